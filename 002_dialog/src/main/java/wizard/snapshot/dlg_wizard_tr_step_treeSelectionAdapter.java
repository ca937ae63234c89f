/*
 * Passes each selection change to DlgRestoreWizard.tr_step_valueChanged, so the wizard receives
 * every TreeSelectionEvent through its own method rather than implementing the listener.
 */
package wizard.snapshot;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class dlg_wizard_tr_step_treeSelectionAdapter implements TreeSelectionListener {
    DlgRestoreWizard adaptee;
    dlg_wizard_tr_step_treeSelectionAdapter(DlgRestoreWizard adaptee) {
        this.adaptee = adaptee;
    }
    public void valueChanged(TreeSelectionEvent e) {
        adaptee.tr_step_valueChanged(e);
    }
}
