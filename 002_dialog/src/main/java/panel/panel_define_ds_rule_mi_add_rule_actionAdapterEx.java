/*
 * Forwards each action event it receives to mi_add_rule_actionPerformed on the PanelDefineDsRule
 * it was built with.
 */
package panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class panel_define_ds_rule_mi_add_rule_actionAdapterEx implements ActionListener {
	PanelDefineDsRule adaptee;

	panel_define_ds_rule_mi_add_rule_actionAdapterEx(PanelDefineDsRule adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		adaptee.mi_add_rule_actionPerformed(e);
	}
}
