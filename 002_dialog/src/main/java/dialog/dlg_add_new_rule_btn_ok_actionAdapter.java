/*
 * ActionListener that passes each event unchanged to btn_ok_actionPerformed on the DlgAddNewRule
 * given at construction.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dlg_add_new_rule_btn_ok_actionAdapter implements ActionListener {
	DlgAddNewRule adaptee;
	dlg_add_new_rule_btn_ok_actionAdapter(DlgAddNewRule adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_ok_actionPerformed(e);
	}
}
