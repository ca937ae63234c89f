/*
 * Forwards each action event unchanged to the menu's mi_append_app_actionPerformed; the menu it
 * serves is fixed when the adapter is constructed.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the append application item's action to ViewPopMenuAppService.
 */
class view_pop_menu_app_service_mi_append_app_actionAdapter implements ActionListener {
	ViewPopMenuAppService adaptee;
	view_pop_menu_app_service_mi_append_app_actionAdapter(ViewPopMenuAppService adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.mi_append_app_actionPerformed(e);
	}
}
