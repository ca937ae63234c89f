package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import Interface.InputStringInterface;

/**
 * Asks for one line of text under the title of a language key and hands it to the owner: OK
 * has the owner check the text (checkInputStringValid) and take it (DealInputEvent), both with
 * the flag the owner opened the dialog with. When the owner refuses the text, the dialog stays
 * open to correct it unless the owner's InputInvalidDisposeDialog says it closes.
 */
public class DlgInputString extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JTextField tfInput = new JTextField(24);
	private InputStringInterface owner;
	private int flag;

	public DlgInputString(Frame frame, String titleKey, InputStringInterface owner, int flag) {
		super(frame);
		this.owner = owner;
		this.flag = flag;
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, tfInput, 0, 0, 1, true);
		putComponent(pnl, titleKey, new Object[0][]);
		pack();
	}

	/** Starts the dialog with the text to change. */
	public void initValue(String value) {
		tfInput.setText(null == value ? "" : value);
		tfInput.selectAll();
	}

	@Override
	protected void doOk() {
		// The owner only ever sees the trimmed text, so blanks around it never reach
		// checkInputStringValid or DealInputEvent.
		String value = tfInput.getText().trim();
		// DealInputEvent runs only after checkInputStringValid passed. A false from either one
		// counts as a refusal, and the dialog then stays open unless InputInvalidDisposeDialog
		// closes it.
		if (owner.checkInputStringValid(flag, value) && owner.DealInputEvent(flag, value)) {
			close(true);
		} else if (owner.InputInvalidDisposeDialog(flag)) {
			close(false);
		} else {
			tfInput.requestFocus();
		}
	}
}
