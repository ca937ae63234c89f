/*
 * Takes the selected left-tree node only when its type is 2, and offers as destinations the root
 * and each type-1 child of the root, leaving out the node's current parent. OK detaches the node
 * from its parent's state count and its tree position, attaches both under the chosen destination,
 * repeats the move in the settings tree and commits it, then sends a message for the old parent
 * before posting one for the new parent, each with the moved node in a one-element list.
 */
package dialog;

import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import gui.GuiConfig;
import gui.GuiMain;

import msg.MsgCenter;
import msg.MsgObject;

import node.NodeViewLeftClusterTree;

import view.ViewLeftJobsTree;

/**
 * Moves the server chosen in the left tree into a group (or back to the top level): the tree,
 * the saved tree of the settings and the group views follow, as when the server is dragged there.
 */
public class DlgMoveSrv extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbGroup = new JLabel();
	private JComboBox<NodeViewLeftClusterTree> cbGroup = new JComboBox<NodeViewLeftClusterTree>();
	private NodeViewLeftClusterTree srvNode = null;

	public DlgMoveSrv() {
		super(GuiMain.instance());
		JTree tree = ViewLeftJobsTree.getInstance().getmTree();
		TreePath path = tree.getSelectionPath();
		// Any other selection, or none, leaves srvNode null; OK then stays disabled and doOk
		// returns at once.
		if (null != path && 2 == ((NodeViewLeftClusterTree) path.getLastPathComponent()).getNodeType()) {
			srvNode = (NodeViewLeftClusterTree) path.getLastPathComponent();
		}
		// the top level, then its groups; not the group the server is in
		NodeViewLeftClusterTree root = (NodeViewLeftClusterTree) tree.getModel().getRoot();
		// With no server the parent is null, which never equals the root, so the root is still
		// offered.
		Object parent = null == srvNode ? null : srvNode.getParent();
		if (root != parent) {
			cbGroup.addItem(root);
		}
		for (Enumeration<?> e = root.children(); e.hasMoreElements();) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) e.nextElement();
			if (1 == node.getNodeType() && node != parent) {
				cbGroup.addItem(node);
			}
		}
		// A server already at the top level with no groups yields an empty list, so OK stays off.
		btnOk.setEnabled(null != srvNode && cbGroup.getItemCount() > 0);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbGroup, 0, 0, 1, false);
		grid(pnl, cbGroup, 1, 0, 1, true);
		putComponent(pnl, "MENU_ITEM_MOVE_TO", new Object[][] { { lbGroup, "LB_GROUP_NAME" } });
		pack();
	}

	@Override
	protected void doOk() {
		NodeViewLeftClusterTree dest = (NodeViewLeftClusterTree) cbGroup.getSelectedItem();
		if (null == dest || null == srvNode) {
			return;
		}
		ViewLeftJobsTree leftTree = ViewLeftJobsTree.getInstance();
		NodeViewLeftClusterTree src = (NodeViewLeftClusterTree) srvNode.getParent();
		// The state is read once so the same value leaves the old parent's count and joins the new
		// one's.
		int state = srvNode.getState();
		leftTree.removeFromNodeStateArray(src, state);
		leftTree.removeNode(srvNode);
		leftTree.insertNodeInto(srvNode, dest);
		leftTree.add2NodeStateArray(dest, state);
		GuiConfig.insertConfigTreeNode(srvNode.getCfgTreeNode(), dest.getCfgTreeNode());
		GuiConfig.commit();

		NodeViewLeftClusterTree[] nodes = { srvNode };
		MsgObject msg = new MsgObject(6424, this);
		msg.tag_o = src;
		msg.tag_list = nodes;
		MsgCenter.send_message(msg);
		msg = new MsgObject(6423, this);
		msg.tag_o = dest;
		msg.tag_list = nodes;
		MsgCenter.post_message(msg);
		close(true);
	}
}
