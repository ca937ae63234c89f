/*
 * Relays each expansion and each collapse of a tree, unchanged, to the matching tr_left handler of
 * the PanelScrollExpandTree given at construction.
 */
package extend;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Sends expansions and collapses of the left-hand tree to PanelScrollExpandTree.
 */
class panel_scroll_expand_tree_tr_left_treeExpansionAdapter implements TreeExpansionListener {
	/**
	 * The only state; both kinds of event go to this one panel.
	 */
	PanelScrollExpandTree adaptee;
	panel_scroll_expand_tree_tr_left_treeExpansionAdapter(PanelScrollExpandTree adaptee) {
		this.adaptee = adaptee;
	}
	public void treeExpanded(TreeExpansionEvent e) {
		adaptee.tr_left_treeExpanded(e);
	}
	public void treeCollapsed(TreeExpansionEvent e) {
		adaptee.tr_left_treeCollapsed(e);
	}
}
