package wizard.snapshot;

/**
 * The dialog of the snapshot restore wizard (DlgRestoreWizard) as its step panels see it; the
 * one who opens the wizard says what it does (see ViewAtomicAppService).
 */
public interface InterfWizardParent {

	/**
	 * Carries out the wizard when it is finished.
	 * @return 0 when it succeeded
	 */
	int executeCommand();

	/**
	 * Told when the wizard is left.
	 */
	void exitWizard();

	/**
	 * Takes the data of a step panel when the user leaves it forward (isNext) or back.
	 * @return 0 when the step may be left
	 */
	int updateData(WizardStepPanel panel, boolean isNext);
}
