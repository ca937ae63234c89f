/*
 * Table model that lets only the Priority and User Defined Info columns be edited, first shifting
 * each visible column index by the hidden-column count from setJumpCount.
 */
package extend.lvLogConfTable;

import javax.swing.table.DefaultTableModel;

public class LogConfTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;
	private int jumpCount = 0;
	@Override
	public boolean isCellEditable(int row, int column)
	{
		//Map the visible column to the full column layout
		column += jumpCount;
		if(column == LogConfTable.COLUMN_USERDEFINE_LOG)
		{
			return true;
		}
		else if(column == LogConfTable.COLUMN_PRIORITY)
		{
			return true;
		}
		
		return false;
	}
	public void setJumpCount(int jumpCount)
	{
		this.jumpCount = jumpCount;
	}
}
