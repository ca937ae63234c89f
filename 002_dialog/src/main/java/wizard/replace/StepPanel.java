package wizard.replace;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

import util.RoseObject;

/**
 * A step (page) of the replace-server wizard (DlgReplace). The dialog initializes a step with the
 * data of the steps before it, checks what the user entered (checkValid), lets the step do its work
 * (doWork) and moves on only when checkWorkResult says the work succeeded.
 */
public abstract class StepPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private int     stepIndex;

	/**
	 * Lets DlgReplace keep a step's entries when the user comes back to it.
	 */
	private boolean initialized      = false;

	/**
	 * Stays false until doWork sets it, so Next is refused when doWork does not set it.
	 */
	private boolean workSuccessfully = false;

	public StepPanel(int stepIndex)
	{
		this.stepIndex = stepIndex;
		setLayout(new GridBagLayout());
	}

	public int getStepIndex()
	{
		return stepIndex;
	}

	/**
	 * Fills the step from the data of the steps before it.
	 * @return false when the step cannot be shown
	 */
	public abstract boolean initialize(RoseObject param);

	/** Puts the texts of the current language on the step's components. */
	protected abstract void loadLanguage();

	/** The name of the step, shown in the step tree and as the title. */
	public abstract String getStepName();

	/** Checks what the user entered, telling him what is wrong. */
	public abstract boolean checkValid();

	/** Does the work of the step when the user leaves it forward; it sets the work result. */
	public abstract void doWork();

	public boolean checkWorkResult()
	{
		return workSuccessfully;
	}

	/** Empties the step, so that it is initialized again when shown. */
	public void clearData()
	{
		// Both flags reset, so the step is initialized again and must do its work again before
		// Next.
		initialized = false;
		workSuccessfully = false;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}

	public void setWorkSuccessfully(boolean successfully)
	{
		this.workSuccessfully = successfully;
	}
}
