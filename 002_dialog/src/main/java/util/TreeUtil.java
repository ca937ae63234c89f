package util;

import java.util.LinkedList;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps which parts of a tree branch are expanded, so the branch can be expanded the same way
 * again after it has been moved.
 */
public class TreeUtil {

	/**
	 * @return the rows of node's branch that are expanded, counted from node's row, e.g. "0,2,"
	 */
	public static String getExpansionState(JTree tree, TreeNode node) {
		LinkedList<TreeNode> nodes = new LinkedList<TreeNode>();
		// A TreePath runs from the root down, so the parents are put first.
		for (TreeNode n = node; n != null; n = n.getParent()) {
			nodes.addFirst(n);
		}
		TreePath path = new TreePath(nodes.toArray());
		int row = tree.getRowForPath(path);
		// A node under a collapsed parent has no row and gives an empty state.
		if (row < 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = row; i < tree.getRowCount(); i++) {
			TreePath p = tree.getPathForRow(i);
			// The branch's rows follow node's row directly, so the first row outside the branch
			// ends the walk.
			if (i != row && !path.isDescendant(p)) {
				break;
			}
			if (tree.isExpanded(i)) {
				// Offsets count from node's row, so the state stays good after the branch moves to
				// another row.
				sb.append(i - row).append(',');
			}
		}
		return sb.toString();
	}

	/** Expands the rows of state (from getExpansionState) again, counted from row. */
	public static void restoreExpanstionState(JTree tree, int row, String state) {
		if (row < 0 || state == null) {
			return;
		}
		// Offsets are expanded in ascending order. Each expansion adds rows only below itself, so
		// later offsets land where they were recorded.
		for (String s : state.split(",")) {
			if (s.length() > 0) {
				tree.expandRow(row + Integer.parseInt(s));
			}
		}
	}
}
