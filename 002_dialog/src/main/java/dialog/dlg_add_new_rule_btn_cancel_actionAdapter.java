/*
 * ActionListener that passes each event unchanged to btn_cancel_actionPerformed on the
 * DlgAddNewRule given at construction.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dlg_add_new_rule_btn_cancel_actionAdapter implements ActionListener {
	DlgAddNewRule adaptee;
	dlg_add_new_rule_btn_cancel_actionAdapter(DlgAddNewRule adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_cancel_actionPerformed(e);
	}
}
