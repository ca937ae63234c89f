package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse presses and releases on a job view to ViewAtomicAppService.
 */
class view_atomic_app_service_this_mouseAdapter extends MouseAdapter {
	/**
	 * The job view that every press and release goes to; only the constructor sets it.
	 */
	ViewAtomicAppService adaptee;
	view_atomic_app_service_this_mouseAdapter(ViewAtomicAppService adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.this_mousePressed(e);
	}
	public void mouseReleased(MouseEvent e) {
		adaptee.this_mouseReleased(e);
	}
}
