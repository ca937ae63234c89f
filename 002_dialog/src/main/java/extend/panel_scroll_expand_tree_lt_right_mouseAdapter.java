package extend;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks on the right-hand list to PanelScrollExpandTree.
 */
class panel_scroll_expand_tree_lt_right_mouseAdapter extends MouseAdapter {
	PanelScrollExpandTree adaptee;
	panel_scroll_expand_tree_lt_right_mouseAdapter(PanelScrollExpandTree adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Only clicks are forwarded; e.getClickCount() tells a single click from a double click.
	 */
	public void mouseClicked(MouseEvent e) {
		adaptee.lt_right_mouseClicked(e);
	}
}
