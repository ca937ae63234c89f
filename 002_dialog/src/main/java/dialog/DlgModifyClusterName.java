package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructHAGroupInfo;

import sys.RoseConst;

import util.RoseString;

/**
 * Edits the name of a cluster; the caller renames it when getOption() is 0 (OK) and the name
 * changed. A name must not be empty, longer than a group name may be, or hold a character that
 * names may not hold.
 */
public class DlgModifyClusterName extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbName = new JLabel();
	private JTextField tfName = new JTextField(24);
	/**
	 * Stays CANCEL_OPTION unless doOk accepts a name, so Cancel, Escape or the window frame all
	 * read as cancel.
	 */
	private int option = JOptionPane.CANCEL_OPTION;
	private String clusterName;

	public DlgModifyClusterName(Frame owner, String clusterName) {
		super(owner);
		this.clusterName = clusterName;
		tfName.setText(clusterName);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbName, 0, 0, 1, false);
		grid(pnl, tfName, 1, 0, 1, true);
		putComponent(pnl, "DLG_TITLE_MODIFY_CLUSTER_NAME", new Object[][] { { lbName, "LB_CLUSTER_NAME" } });
		pack();
	}

	/** Shows the name only: renaming is not possible now. */
	public void disableModify() {
		tfName.setEditable(false);
		btnOk.setEnabled(false);
	}

	@Override
	protected void doOk() {
		String name = tfName.getText().trim();
		String msg = null;
		if (RoseString.isNull(name)) {
			msg = GuiLanguageTools.getResource("MSG_BOX_CLUSTER_NAME_EMPTY");
		} else if (name.getBytes().length > StructHAGroupInfo.MAX_ITEM_NAME_LEN) {
			msg = GuiLanguageTools.getResource("MSG_BOX_CLUSTER_NAME_TOO_LONG");
		} else if (RoseString.containsChar(name, RoseConst.Alias_FileSharedName_Invalid_Char)) {
			msg = GuiLanguageTools.getResource("MSG_BOX_CLUSTER_NAME_INVALID_CHAR");
		}
		if (null != msg) {
			Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			tfName.requestFocus();
			return;
		}
		// clusterName changes only on OK; after a cancel, getClusterName() returns the name passed
		// in.
		clusterName = name;
		option = JOptionPane.OK_OPTION;
		close(true);
	}

	public int getOption() {
		return option;
	}

	public String getClusterName() {
		return clusterName;
	}
}
