package wizard.snapshot;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key presses on the dataset tree to sp_recover_dataset_tree (the space key ticks a node).
 */
class TreeKeyAdapter extends KeyAdapter {
	sp_recover_dataset_tree adaptee;
	TreeKeyAdapter(sp_recover_dataset_tree adaptee) {
		this.adaptee = adaptee;
	}
	public void keyPressed(KeyEvent e) {
		// Each key press is passed on unfiltered; the adaptee picks the keys it acts on.
		adaptee.responseKeyEvent(e);
	}
}
