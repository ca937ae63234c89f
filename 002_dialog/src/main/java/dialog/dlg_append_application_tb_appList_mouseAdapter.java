package dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse presses on the application table to DlgAppendApplication.
 */
class dlg_append_application_tb_appList_mouseAdapter extends MouseAdapter {
	DlgAppendApplication adaptee;
	dlg_append_application_tb_appList_mouseAdapter(DlgAppendApplication adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Only presses are forwarded; clicks, releases and moves fall to MouseAdapter's empty methods.
	 */
	public void mousePressed(MouseEvent e) {
		adaptee.tb_appList_mousePressed(e);
	}
}
