package rose.async;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * The dialog an RSwingWorker shows while its task runs; the worker hides it when the task ends
 * and passes the task's progress to it.
 */
public abstract class AbstractAsyncDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * @param parent the owner of the dialog
     */
    public AbstractAsyncDialog (Window parent)
    {
        // The dialog is owned by parent, so it stays above parent and goes away with it.
        super(parent);
    }

    /**
     * Shows the progress of the task, 0 to 100.
     */
    public abstract void setProgressValue (int progressValue);
}
