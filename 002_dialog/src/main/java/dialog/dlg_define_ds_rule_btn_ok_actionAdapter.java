/*
 * ActionListener that passes each event unchanged to btn_ok_actionPerformed on the DlgDefineDsRule
 * given at construction.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dlg_define_ds_rule_btn_ok_actionAdapter implements ActionListener {
	DlgDefineDsRule adaptee;
	dlg_define_ds_rule_btn_ok_actionAdapter(DlgDefineDsRule adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_ok_actionPerformed(e);
	}
}
