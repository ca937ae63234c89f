package Interface;

import javax.swing.tree.TreeCellRenderer;

/**
 * A tree cell renderer that also says whether its rows show expanded.
 */
public interface RTreeRenderInterface extends TreeCellRenderer {

	/**
	 * Whether the rows this renderer draws show expanded.
	 */
	boolean isExpandRow();
}
