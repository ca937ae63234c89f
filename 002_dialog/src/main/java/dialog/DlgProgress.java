package dialog;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import language.GuiLanguageTools;

/**
 * The "working, please wait" box of the main window: a modal dialog with a running bar that the
 * user cannot close. The main window creates it once; the last one created is kept here
 * (getInstance) for code that shows it while a command runs and hides it when that is done.
 */
public class DlgProgress extends RDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the first dialog is built; each new dialog replaces the one kept here.
	 */
	private static DlgProgress instance = null;

	public DlgProgress(Frame owner) {
		super(owner, "", true);
		setUndecorated(true);
		// With no title bar and the close request ignored, only the code that showed the box can
		// hide it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel pnl = new JPanel(new BorderLayout(0, 8));
		pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(12, 16, 12, 16)));
		pnl.add(new JLabel(GuiLanguageTools.getResource("MSGBOX_ASYNC_TIP")), BorderLayout.CENTER);
		pnl.add(bar, BorderLayout.SOUTH);
		getContentPane().add(pnl);
		setSize(320, 80);
		setLocationRelativeTo(owner);
		// The newest dialog wins: getInstance returns the one built last, for any owner.
		instance = this;
	}

	public static DlgProgress getInstance() {
		return instance;
	}
}
