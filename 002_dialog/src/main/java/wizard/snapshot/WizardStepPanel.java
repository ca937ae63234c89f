package wizard.snapshot;

import javax.swing.JPanel;

/**
 * A step (page) of the snapshot restore wizard (DlgRestoreWizard), known by its index and name.
 */
public abstract class WizardStepPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected int stepIndex;
    protected String stepName = "";

    public WizardStepPanel(InterfWizardParent parent, int stepIndex)
    {
        // The parent is not kept here, and stepName stays "" until a subclass sets it.
        super();
        // This must equal the panel's position in the wizard's steps array.
        this.stepIndex = stepIndex;
    }

    public int getStepIndex()
    {
        return stepIndex;
    }

    public String getStepName()
    {
        return stepName;
    }

    /**
     * Checks the data of the step; with showTipBox it tells the user what is wrong.
     * @return true when the step may be left; a step without checks always may
     */
    public boolean checkDataValidity(boolean showTipBox)
    {
        return true;
    }
}
