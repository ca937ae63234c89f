package dialog;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import language.GuiLanguageTools;

/**
 * Base of the small modal dialogs of this package: the content over an OK / Cancel row (Enter
 * presses OK, Escape cancels). OK runs doOk, which calls close(true) once its checks and its
 * command went through; isOk() tells afterwards how the dialog was closed.
 */
abstract class DlgOkCancel extends RDialog {
	private static final long serialVersionUID = 1L;

	protected JButton btnOk = new JButton("OK");
	protected JButton btnCancel = new JButton("Cancel");
	protected JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	/**
	 * false until close(true). A window closed by its frame keeps false, as DISPOSE_ON_CLOSE does
	 * not go through close.
	 */
	private boolean ok = false;

	DlgOkCancel(Window owner) {
		// Modal, so setVisible(true) returns only once the dialog is closed, and the caller can
		// read isOk() right after.
		super(owner, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Puts the content and the button row, then the texts of the title key and of the rows of
	 * keys ({component, "KEY"}).
	 */
	protected void putComponent(JComponent content, String titleKey, Object[][] keys) {
		// Call putComponent only once per dialog: each call adds the buttons and their listeners
		// again.
		btnOk.setMnemonic('O');
		btnCancel.setMnemonic('C');
		pnlBtn.add(btnOk);
		pnlBtn.add(btnCancel);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		ActionListener cancel = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		};
		btnCancel.addActionListener(cancel);
		// Enter in a text field presses OK, so doOk also runs from the keyboard.
		getRootPane().setDefaultButton(btnOk);
		getRootPane().registerKeyboardAction(cancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { this, titleKey }, { btnOk, "BTN_OK" },
				{ btnCancel, "BTN_CANCEL" } });
		GuiLanguageTools.installMultiLanguage(keys);
	}

	/** Adds a component to a grid-bag panel at (x, y), w cells wide, stretched when fill. */
	static void grid(JPanel pnl, Component comp, int x, int y, int w, boolean fill) {
		pnl.add(comp, new GridBagConstraints(x, y, w, 1, fill ? 1 : 0, 0, GridBagConstraints.WEST,
				fill ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(4, 8, 4, 8), 0, 0));
	}

	protected abstract void doOk();

	/**
	 * doOk implementations call this only once their checks pass. A failed check returns without
	 * calling it, which leaves the dialog open.
	 */
	protected void close(boolean ok) {
		this.ok = ok;
		dispose();
	}

	public boolean isOk() {
		return ok;
	}
}
