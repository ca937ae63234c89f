package renderer;

import gui.GuiImages;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import struct.StructHAStatusLog;

/**
 * Renderer of the resource state log table (GuiResStateLog): the log itself (column 0) shows
 * its server with the icon of its type (warning or error), and every cell shows its whole text
 * as its tool tip, as long contents do not fit the column.
 */
public class RenderResStateLog extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The renderer is shared by all cells, so the icon is reset. Without this a previous
		// cell's icon would stay.
		setIcon(null);
		if (value instanceof StructHAStatusLog) {
			int type = ((StructHAStatusLog) value).getElemType();
			if (StructHAStatusLog.HOST_LOG_TYPE_ERROR == type) {
				setIcon(GuiImages.icon_event_error);
			} else if (StructHAStatusLog.HOST_LOG_TYPE_WARNING == type) {
				setIcon(GuiImages.icon_event_warning);
			}
		}
		String text = getText();
		// Empty text gives no tool tip rather than an empty one.
		setToolTipText((null == text || text.length() == 0) ? null : text);
		return this;
	}
}
