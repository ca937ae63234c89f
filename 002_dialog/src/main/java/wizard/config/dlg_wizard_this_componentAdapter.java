package wizard.config;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tells DlgWizard that its window has been shown.
 */
class dlg_wizard_this_componentAdapter extends ComponentAdapter {
	DlgWizard adaptee;
	dlg_wizard_this_componentAdapter(DlgWizard adaptee) {
		this.adaptee = adaptee;
	}
	public void componentShown(ComponentEvent e) {
		// Only the shown event goes on. The other component events are ignored.
		adaptee.this_componentShown(e);
	}
}
