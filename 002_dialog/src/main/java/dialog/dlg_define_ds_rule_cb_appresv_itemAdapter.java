/*
 * ItemListener that passes every selection change unchanged to cb_appresv_itemStateChanged on the
 * DlgDefineDsRule given at construction.
 */
package dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class dlg_define_ds_rule_cb_appresv_itemAdapter implements ItemListener {
	DlgDefineDsRule adaptee;
	dlg_define_ds_rule_cb_appresv_itemAdapter(DlgDefineDsRule adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.cb_appresv_itemStateChanged(e);
	}
}
