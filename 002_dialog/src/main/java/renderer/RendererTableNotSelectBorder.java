package renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that never draws the focus border around the cell that has the focus,
 * so a selected row looks the same in every cell.
 */
public class RendererTableNotSelectBorder extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// hasFocus is always passed as false, so no cell ever gets the focus border or focus
		// colours.
		return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
	}
}
