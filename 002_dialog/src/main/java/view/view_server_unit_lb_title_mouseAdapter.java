package view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks and releases on a server view's title to ViewServerUnit.
 */
class view_server_unit_lb_title_mouseAdapter extends MouseAdapter {
	ViewServerUnit adaptee;
	view_server_unit_lb_title_mouseAdapter(ViewServerUnit adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * A click arrives after its release, so one click runs both handlers, release first.
	 */
	public void mouseClicked(MouseEvent e) {
		adaptee.lb_title_mouseClicked(e);
	}
	public void mouseReleased(MouseEvent e) {
		adaptee.lb_title_mouseReleased(e);
	}
}
