/*
 * Passes each list selection event, unchanged, to lt_right_valueChanged of the panel it was built
 * with.
 */
package extend;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Sends selection changes of the right-hand list to PanelScrollExpandTree.
 */
class panel_scroll_expand_tree_lt_right_listSelectionAdapter implements ListSelectionListener {
	/**
	 * Set only by the constructor; a null target makes valueChanged throw a NullPointerException.
	 */
	PanelScrollExpandTree adaptee;
	panel_scroll_expand_tree_lt_right_listSelectionAdapter(PanelScrollExpandTree adaptee) {
		this.adaptee = adaptee;
	}
	public void valueChanged(ListSelectionEvent e) {
		adaptee.lt_right_valueChanged(e);
	}
}
