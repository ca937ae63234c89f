package lvDlg;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal progress box of a log export: a worker thread moves it one step per page (increase) and
 * closes it when done (full).
 */
public class LvDlgDoAsyncExport extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JProgressBar bar = new JProgressBar();
	private int total = 0;

	/**
	 * @param total the number of steps (pages) of the export
	 */
	public LvDlgDoAsyncExport(Window owner, String title, int total)
	{
		// Application modal, so setVisible in execute blocks until full disposes the box.
		super(owner, title, ModalityType.APPLICATION_MODAL);
		this.total = total;
		bar.setMaximum(total);
		bar.setStringPainted(true);
		getContentPane().add(bar, BorderLayout.CENTER);
		((javax.swing.JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The user cannot close the box; only full does.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(360, 90);
		setLocationRelativeTo(owner);
	}

	/**
	 * Starts worker and shows the box until the worker calls full. Call it on the event thread.
	 */
	public void execute(Thread worker)
	{
		// The worker starts first because setVisible does not return while the box is shown. A
		// full called early still closes the box, since its task runs on the event thread after
		// the box opens.
		worker.start();
		setVisible(true);
	}

	public int getTotal()
	{
		return total;
	}

	/** One more step done; may be called from any thread. */
	public void increase()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// Steps past total leave the bar full.
				bar.setValue(bar.getValue() + 1);
			}
		});
	}

	/** The work is over: fills the bar and closes the box; may be called from any thread. */
	public void full()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				bar.setValue(total);
				dispose();
			}
		});
	}
}
