package dialog;

import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import gui.GuiMain;

import language.GuiLanguage;
import language.GuiLanguageTools;

import node.NodeViewLeftClusterTree;

import util.RoseString;

import view.ViewLeftJobsTree;

/**
 * The name of a group of servers in the left tree: a new group, or a new name for one. A name must
 * not be empty or be that of another group. After OK (isOK) getGrpName() is the name.
 */
public class DlgOpGroup extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbName = new JLabel();
	private JTextField tfName = new JTextField(20);
	private String oldName;

	/** A new group. */
	public DlgOpGroup() {
		this(null);
	}

	/** A new name for the group oldName. */
	public DlgOpGroup(String oldName) {
		super(GuiMain.instance());
		this.oldName = oldName;
		tfName.setText(oldName);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbName, 0, 0, 1, false);
		grid(pnl, tfName, 1, 0, 1, true);
		putComponent(pnl, null == oldName ? "MI_POP_ADD_GROUP" : "MI_POP_RENAME",
				new Object[][] { { lbName, "LB_GROUP_NAME" } });
		pack();
	}

	@Override
	protected void doOk() {
		String name = tfName.getText().trim();
		String key = null;
		if (RoseString.isNull(name)) {
			key = "MSG_BOX_GROUP_NAME_EMPTY";
		} else if (!name.equals(oldName) && isGroupName(name)) {
			key = "MSG_BOX_GROUP_NAME_EXIST";
		}
		if (null != key) {
			Dlg.showMessage(this, GuiLanguageTools.getResource(key), 0, GuiLanguage.msgbox_title_error,
					JOptionPane.ERROR_MESSAGE);
			tfName.requestFocus();
			return;
		}
		// The field is set to the trimmed name because getGrpName() reads the name from there.
		tfName.setText(name);
		close(true);
	}

	/** True when a group of the left tree has that name. */
	private static boolean isGroupName(String name) {
		TreeNode root = (TreeNode) ViewLeftJobsTree.getInstance().getmTreeModel().getRoot();
		for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) e.nextElement();
			// Only groups (type 1) directly under the root count, and the comparison is
			// case-sensitive.
			if (1 == node.getNodeType() && name.equals(node.getName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isOK() {
		return isOk();
	}

	public String getGrpName() {
		// After a cancel this is whatever was typed, untrimmed; read it only when isOK() is true.
		return tfName.getText();
	}
}
