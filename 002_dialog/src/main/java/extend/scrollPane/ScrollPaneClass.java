package extend.scrollPane;

import javax.swing.JScrollPane;

/**
 * The program's scroll pane: what the component factory hands out for a JScrollPane, and the
 * base of the scroll panes that hold a view of their own (sp_recover_dataset_tree).
 */
public class ScrollPaneClass extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public ScrollPaneClass() {
		// Made with no view; the view is set afterwards.
		super();
	}
}
