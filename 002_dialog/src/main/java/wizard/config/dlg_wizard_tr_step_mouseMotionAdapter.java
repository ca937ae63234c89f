/*
 * Forwards mouse moves over the wizard's step tree to DlgWizard's tr_step_mouseMoved.
 */
package wizard.config;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class dlg_wizard_tr_step_mouseMotionAdapter extends MouseMotionAdapter {
	DlgWizard adaptee;
	dlg_wizard_tr_step_mouseMotionAdapter(DlgWizard adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseMoved(MouseEvent e) {
		adaptee.tr_step_mouseMoved(e);
	}
}
