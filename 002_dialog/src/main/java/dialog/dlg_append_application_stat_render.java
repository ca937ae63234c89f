/*
 * Table cell renderer that sets a cell's text colour from the tag_i flags of its RoseObject value
 * and otherwise keeps the default rendering.
 */
package dialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import util.RoseObject;

class dlg_append_application_stat_render extends DefaultTableCellRenderer {
	public dlg_append_application_stat_render() {
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Every value in the column must be a non-null RoseObject. For example, -1 or 7 gives red,
		// 3 gives green, and 1 or 4 gives black, or white when selected.
		RoseObject obj = (RoseObject) value;
		// tag_i holds status flags: bit 1, bit 4 and bit 2 select the colour
		if (-1 == obj.tag_i) {
			setForeground(Color.RED);
		} else {
			if (0 == (obj.tag_i & 1)) {
				this.setForeground(isSelected ? Color.WHITE : Color.BLACK);
			} else {
				if (0 != (obj.tag_i & 4)) {
					setForeground(Color.RED);
				} else if (0 != (obj.tag_i & 2)) {
					setForeground(Color.GREEN);
				} else {
					this.setForeground(isSelected ? Color.WHITE : Color.BLACK);
				}
			}
		}
		return this;
	}
}
