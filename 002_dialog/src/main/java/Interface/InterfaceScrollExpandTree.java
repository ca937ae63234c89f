package Interface;

/**
 * The owner of a PanelScrollExpandTree, told when the selected row changes.
 */
public interface InterfaceScrollExpandTree {

	/**
	 * Called with the row that is now selected.
	 */
	void notifyTreeSelectionChanged(int row);
}
