/*
 * Only windowClosed is overridden, so other window events do nothing here; each closed event goes
 * unchanged to this_windowClosed of the DlgAppendApplication passed in.
 */
package dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tells DlgAppendApplication that its window has been closed.
 */
class dlg_append_application_this_windowAdapter extends WindowAdapter {
	DlgAppendApplication adaptee;
	dlg_append_application_this_windowAdapter(DlgAppendApplication adaptee) {
		this.adaptee = adaptee;
	}
	public void windowClosed(WindowEvent e) {
		adaptee.this_windowClosed(e);
	}
}
