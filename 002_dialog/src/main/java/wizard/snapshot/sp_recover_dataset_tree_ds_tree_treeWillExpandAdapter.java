package wizard.snapshot;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Sends coming expansions of the dataset tree to sp_recover_dataset_tree, which may veto them; it
 * has nothing to do before a collapse.
 */
class sp_recover_dataset_tree_ds_tree_treeWillExpandAdapter implements TreeWillExpandListener {
	sp_recover_dataset_tree adaptee;
	sp_recover_dataset_tree_ds_tree_treeWillExpandAdapter(sp_recover_dataset_tree adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * An ExpandVetoException thrown by the adaptee passes through and stops the expansion.
	 */
	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		adaptee.ds_tree_treeWillExpand(e);
	}
	/**
	 * Collapses are never vetoed here.
	 */
	public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
	}
}
