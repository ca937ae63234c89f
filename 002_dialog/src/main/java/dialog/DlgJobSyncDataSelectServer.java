package dialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import util.RoseString;

/**
 * Asks the user to confirm the direction of a data synchronization: the data of the source server
 * overwrites that of the target server. isCancel() tells whether the user declined.
 */
public class DlgJobSyncDataSelectServer extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbDes = new JLabel();

	public DlgJobSyncDataSelectServer(JDialog owner) {
		super(owner);
		lbDes.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(lbDes, BorderLayout.CENTER);
		putComponent(pnl, "DLG_TITLE_SYNC_DATA", null);
	}

	public void initData(String source, String target) {
		// The html wrapping lets the label break the text over lines. source and target fill the
		// message in that order.
		lbDes.setText("<html>" + RoseString.convertFormatString(
				GuiLanguageTools.getResource("DLG_SYNC_DATA_SELECT_DES"), new String[] { source, target }) + "</html>");
		// Packed here rather than in the constructor, because the size depends on this text.
		pack();
	}

	@Override
	protected void doOk() {
		close(true);
	}

	/**
	 * Closing by the window frame or by Escape also reads as cancel, as only OK sets the flag.
	 */
	public boolean isCancel() {
		return !isOk();
	}
}
