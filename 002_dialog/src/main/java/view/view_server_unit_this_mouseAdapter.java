package view;

import java.awt.event.MouseAdapter;

/**
 * The mouse listener of a server view. ViewServerUnit has no mouse handler of its own (its title
 * has one, see view_server_unit_lb_title_mouseAdapter), so nothing is forwarded; being a mouse
 * listener makes the view take the mouse events over it instead of passing them to the view
 * below.
 */
class view_server_unit_this_mouseAdapter extends MouseAdapter {
	/**
	 * No method reads this; the adapter only has to be registered to take the events.
	 */
	ViewServerUnit adaptee;
	view_server_unit_this_mouseAdapter(ViewServerUnit adaptee) {
		this.adaptee = adaptee;
	}
}
