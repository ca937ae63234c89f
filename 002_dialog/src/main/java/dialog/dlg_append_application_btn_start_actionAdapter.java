/*
 * Forwards each ActionEvent unchanged to btn_start_actionPerformed of the DlgAppendApplication
 * passed to the constructor; the adapter keeps no state besides that dialog.
 */
package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Start button's action to DlgAppendApplication.
 */
class dlg_append_application_btn_start_actionAdapter implements ActionListener {
	DlgAppendApplication adaptee;
	dlg_append_application_btn_start_actionAdapter(DlgAppendApplication adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn_start_actionPerformed(e);
	}
}
