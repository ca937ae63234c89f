package wizard;

/**
 * The dialog of a wizard (DlgWizard, DlgRestore) as its step panels see it.
 */
public interface InterfWizardParent {

	/**
	 * Told by a step panel that the user changed its data, so the later steps may need to be
	 * done again.
	 */
	void contentDataChanged(WizardStepPanel panel);
}
