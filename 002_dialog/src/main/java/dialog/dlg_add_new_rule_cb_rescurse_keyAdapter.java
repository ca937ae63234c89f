/*
 * KeyAdapter that passes each key press to cb_rescurse_keyPressed on its DlgAddNewRule; other key
 * events are ignored.
 */
package dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class dlg_add_new_rule_cb_rescurse_keyAdapter extends KeyAdapter {
	DlgAddNewRule adaptee;
	dlg_add_new_rule_cb_rescurse_keyAdapter(DlgAddNewRule adaptee) {
		this.adaptee = adaptee;
	}

	public void keyPressed(KeyEvent e) {
		adaptee.cb_rescurse_keyPressed(e);
	}
}
