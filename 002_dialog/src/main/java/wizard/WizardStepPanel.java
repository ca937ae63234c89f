package wizard;

import javax.swing.JPanel;

/**
 * A step (page) of a wizard (DlgWizard, DlgRestore). The dialog shows the panel by its step name
 * and keeps for each step whether the user has arrived at it (done it). That state has a second,
 * additional part: clearArrived(true) takes the arrival back only for now, revertAddArrived gives
 * it back, and only isArrived(true) looks at it.
 */
public abstract class WizardStepPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final InterfWizardParent wizardParent;
	protected int stepIndex;
	protected String stepName = "";

	private boolean arrived = false;
	private boolean additionalCleared = false;
	private boolean initFinished = false;

	public WizardStepPanel(InterfWizardParent parent, int stepIndex) {
		super();
		this.wizardParent = parent;
		this.stepIndex = stepIndex;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	/**
	 * The name the dialog shows the panel by (and in its step tree). A step that sets no name of
	 * its own is known by its index, so that each step of a dialog has its own card.
	 */
	public String getStepName() {
		// Example: stepIndex 3 with no name gives "step3". Null is also treated as no name.
		return (null == stepName || stepName.isEmpty()) ? "step" + stepIndex : stepName;
	}

	/**
	 * The title the dialog shows above the step: its name.
	 */
	public String getStepTitle() {
		// Unlike getStepName this is the raw name, so an unnamed step has an empty title, never
		// "stepN".
		return stepName;
	}

	/**
	 * Checks the data of the step; with showTipBox it tells the user what is wrong.
	 * @return true when the step may be left; a step without checks always may
	 */
	public boolean checkDataValidity(boolean showTipBox) {
		return true;
	}

	/**
	 * Takes the data of the step when it is left, checked first when needCheckData.
	 * @return false when the step may not be left
	 */
	public boolean dealData(boolean needCheckData) {
		// Without needCheckData the step is left unchecked; with it, a failing check shows its tip
		// and blocks leaving.
		return !needCheckData || checkDataValidity(true);
	}

	/**
	 * Puts the focus on the step's first field.
	 * @return false when the step has none, the dialog then puts the focus on its buttons
	 */
	public boolean adjustfocus() {
		return false;
	}

	/**
	 * Empties the step's data (a step without data has nothing to empty).
	 */
	public void clearData() {
	}

	public void setArrived() {
		arrived = true;
		// Arriving again also drops an arrival taken back for now.
		additionalCleared = false;
	}

	/**
	 * @param onlyAdditional true takes the arrival back only for now (revertAddArrived gives it
	 *        back), false takes it back for good
	 */
	public void clearArrived(boolean onlyAdditional) {
		if (onlyAdditional) {
			additionalCleared = true;
		} else {
			arrived = false;
			additionalCleared = false;
		}
	}

	/**
	 * Gives back an arrival taken back by clearArrived(true).
	 */
	public void revertAddArrived() {
		additionalCleared = false;
	}

	/**
	 * @param judgeAditionalFlag true: an arrival taken back for now does not count
	 */
	public boolean isArrived(boolean judgeAditionalFlag) {
		// Example: arrived and additionalCleared both true gives true for false, false for true.
		return arrived && !(judgeAditionalFlag && additionalCleared);
	}

	/**
	 * Whether the step has filled in its data (false makes it fill them in again when shown).
	 */
	public void setInitFinished(boolean finished) {
		initFinished = finished;
	}

	public boolean isInitFinished() {
		return initFinished;
	}

	/**
	 * Tells the dialog that the user changed the step's data.
	 */
	protected void contentChanged() {
		// A panel built without a parent can still change its data; it just tells nobody.
		if (null != wizardParent) {
			wizardParent.contentDataChanged(this);
		}
	}
}
