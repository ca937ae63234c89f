/*
 * Hands each tree selection event, unchanged, to tr_left_valueChanged of the panel given to the
 * constructor; nothing is filtered.
 */
package extend;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Sends selection changes of the left-hand tree to PanelScrollExpandTree.
 */
class panel_scroll_expand_tree_tr_left_treeSelectionAdapter implements TreeSelectionListener {
	/**
	 * Within this class it is set only by the constructor.
	 */
	PanelScrollExpandTree adaptee;
	panel_scroll_expand_tree_tr_left_treeSelectionAdapter(PanelScrollExpandTree adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(TreeSelectionEvent e) {
		adaptee.tr_left_valueChanged(e);
	}
}
