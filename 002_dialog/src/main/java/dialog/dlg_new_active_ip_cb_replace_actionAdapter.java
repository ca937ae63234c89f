/*
 * ActionListener that hands each action event unchanged to cd_replace_itemStateChanged on the
 * DlgNewActiveIp given at construction.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dlg_new_active_ip_cb_replace_actionAdapter implements ActionListener {
	DlgNewActiveIp adaptee;
	dlg_new_active_ip_cb_replace_actionAdapter(DlgNewActiveIp adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cd_replace_itemStateChanged(e);
	}
}
