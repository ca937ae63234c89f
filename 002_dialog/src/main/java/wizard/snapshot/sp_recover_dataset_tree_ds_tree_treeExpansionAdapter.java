package wizard.snapshot;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Sends expansions of the dataset tree to sp_recover_dataset_tree; it has nothing to do on a
 * collapse.
 */
class sp_recover_dataset_tree_ds_tree_treeExpansionAdapter implements TreeExpansionListener {
	sp_recover_dataset_tree adaptee;
	sp_recover_dataset_tree_ds_tree_treeExpansionAdapter(sp_recover_dataset_tree adaptee) {
		this.adaptee = adaptee;
	}
	public void treeExpanded(TreeExpansionEvent e) {
		adaptee.ds_tree_treeExpanded(e);
	}
	/**
	 * Collapses are ignored; the listener interface still requires this method.
	 */
	public void treeCollapsed(TreeExpansionEvent e) {
	}
}
