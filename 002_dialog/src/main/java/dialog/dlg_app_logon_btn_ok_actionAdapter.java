/*
 * Forwards each ActionEvent unchanged to btn_ok_actionPerformed of the DlgAppAuth given at
 * construction; the listener keeps no other state.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the OK button's action to DlgAppAuth.
 */
class dlg_app_logon_btn_ok_actionAdapter implements ActionListener {
	DlgAppAuth adaptee;
	dlg_app_logon_btn_ok_actionAdapter(DlgAppAuth adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_ok_actionPerformed(e);
	}
}
