/*
 * A table cell renderer for process rows whose column 0 holds a StructProcData. Column 0 shows its
 * script left-aligned, column 1 a checked or unchecked box icon, and column 2 its account
 * left-aligned. Selection is passed to the default renderer only for column 0, so the other cells
 * render as unselected.
 */
package renderer;

import gui.GuiImages;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import struct.StructProcData;

public class RenderProcListTable extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
		
		//default rendering, selection is only shown in the first column
		Component	cmpRet = (JLabel) super.getTableCellRendererComponent(table, value, column == 0? isSelected:false, hasFocus, row, column);
		
		//convert to JLabel
		JLabel		objlbCell	= (JLabel)cmpRet;
		
		//get the source
		Object		obj			= table.getValueAt(row, 0);
		
		//the object not null?
		if (obj instanceof StructProcData) {
			
			//convert
			StructProcData	procData	= (StructProcData)obj;
			
			//clear data
			objlbCell.setIcon(null);
			// The icon and alignment are reset for every cell because the label is reused; columns
			// beyond 2 keep the default text, centred.
			objlbCell.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			
			if (column == 0) {
				
				objlbCell.setText(procData.getScript());
				objlbCell.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
				
			} else if (column == 1) {
				
				// Bit value 2 of the flag drives the box. A flag of 3 gives 3 & 2 = 2 and a
				// checked box, while a flag of 1 gives 0 and an unchecked one.
				if (0 != (procData.getScriptFlag() & 2)) {
					
					objlbCell.setIcon(GuiImages.icon_check_box_select);
				}
				else
					objlbCell.setIcon(GuiImages.icon_check_box_unselect);
				
			} else if (column == 2) {
				
				objlbCell.setText(procData.getAccount());
				objlbCell.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			}
		}
					
		//return
		return objlbCell;
	}
}
