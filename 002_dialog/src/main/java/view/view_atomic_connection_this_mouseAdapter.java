package view;

import java.awt.event.MouseAdapter;

/**
 * The mouse listener of a connection line. ViewAtomicConnection has no mouse handler of its own,
 * so nothing is forwarded; being a mouse listener makes the line take the mouse events over it
 * instead of passing them to the view below.
 */
class view_atomic_connection_this_mouseAdapter extends MouseAdapter {
	/**
	 * No method of this adapter reads it; registering the listener is what takes the events.
	 */
	ViewAtomicConnection adaptee;
	view_atomic_connection_this_mouseAdapter(ViewAtomicConnection adaptee) {
		this.adaptee = adaptee;
	}
}
