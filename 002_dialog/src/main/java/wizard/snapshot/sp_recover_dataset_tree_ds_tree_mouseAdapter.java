package wizard.snapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks and presses on the dataset tree to sp_recover_dataset_tree.
 */
class sp_recover_dataset_tree_ds_tree_mouseAdapter extends MouseAdapter {
	sp_recover_dataset_tree adaptee;
	sp_recover_dataset_tree_ds_tree_mouseAdapter(sp_recover_dataset_tree adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Clicks and presses are both passed on. A click arrives after its press and release.
	 */
	public void mouseClicked(MouseEvent e) {
		adaptee.ds_tree_mouseClicked(e);
	}
	public void mousePressed(MouseEvent e) {
		adaptee.ds_tree_mousePressed(e);
	}
}
