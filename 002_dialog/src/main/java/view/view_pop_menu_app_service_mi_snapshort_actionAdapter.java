package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the actions of the snapshot items (and the extend parameter item) to
 * ViewPopMenuAppService.
 */
class view_pop_menu_app_service_mi_snapshort_actionAdapter implements ActionListener {
	ViewPopMenuAppService adaptee;
	view_pop_menu_app_service_mi_snapshort_actionAdapter(ViewPopMenuAppService adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * The adapter makes no choice among the items; the handler gets each event as fired.
	 */
	public void actionPerformed(ActionEvent e) {
		adaptee.mi_snapshort_actionPerformed(e);
	}
}
