/*
 * Forwards each selection change of the dataset tree to sp_recover_dataset_tree, keeping only the
 * target it was built with and adding no logic of its own.
 */
package wizard.snapshot;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Sends selection changes of the dataset tree to sp_recover_dataset_tree.
 */
class sp_recover_dataset_tree_ds_tree_treeSelectionAdapter implements TreeSelectionListener {
	sp_recover_dataset_tree adaptee;
	sp_recover_dataset_tree_ds_tree_treeSelectionAdapter(sp_recover_dataset_tree adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(TreeSelectionEvent e) {
		adaptee.ds_tree_valueChanged(e);
	}
}
