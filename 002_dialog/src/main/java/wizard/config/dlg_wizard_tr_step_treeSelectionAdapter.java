package wizard.config;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards step tree selection changes to the wizard dialog's tr_step_valueChanged.
 */
class dlg_wizard_tr_step_treeSelectionAdapter implements TreeSelectionListener {
	DlgWizard adaptee;
	dlg_wizard_tr_step_treeSelectionAdapter(DlgWizard adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(TreeSelectionEvent e) {
		// Every selection change goes on, including those made by code and not by the user.
		adaptee.tr_step_valueChanged(e);
	}
}
