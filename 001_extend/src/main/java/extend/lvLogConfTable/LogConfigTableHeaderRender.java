package extend.lvLogConfTable;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import lvStruct.LvEventDllMsgSupportable;

/**
 * Draws the header of the log list: the mail, SMS and SNMP columns get a check box left of their
 * name, set when every message shown is sent that way (where LogConfTable takes a press on it).
 */
public class LogConfigTableHeaderRender implements TableCellRenderer
{
	private JTable table = null;
	private LvEventDllMsgSupportable isSupport = null;
	private JCheckBox chk = new JCheckBox();
	private JLabel lbl = new JLabel();

	public LogConfigTableHeaderRender(JTable table)
	{
		this.table = table;
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		chk.setHorizontalAlignment(SwingConstants.LEFT);
	}

	public void setSupportAble(LvEventDllMsgSupportable isSupport)
	{
		this.isSupport = isSupport;
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		String text = (null == value) ? "" : value.toString();
		// column counts shown columns only, so it is mapped to the full layout before the range
		// test.
		int full = LogConfigTableRenderer.toFullColumn(isSupport, column);
		// Only MAIL through SNMP get a box; other columns, and a column past the last, get the
		// plain label.
		if (LogConfTable.COLUMN_MAIL > full || LogConfTable.COLUMN_SNMP < full)
		{
			lbl.setText(text);
			lbl.setFont(table.getTableHeader().getFont());
			return lbl;
		}
		boolean checked = true;
		// Class rows are skipped; with no message rows the box stays set.
		for (int i = 0; i < table.getRowCount(); i++)
		{
			LogConfTableObject obj = (LogConfTableObject) table.getValueAt(i, LogConfTable.COLUMN_LOG_ID);
			checked &= obj.isClassifyNode() || LogConfigTableRenderer.isChecked(obj, full);
		}
		//the box starts 13 (SNMP 20) pixels left of the column's middle
		int width = table.getColumnModel().getColumn(column).getWidth();
		// For a 100 pixel column the box starts at 37 pixels (SNMP 30); a column under 26 (SNMP
		// 40) pixels starts at 0.
		int left = Math.max(0, width / 2 - ((LogConfTable.COLUMN_SNMP == full) ? 20 : 13));
		chk.setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),
				BorderFactory.createEmptyBorder(0, left, 0, 0)));
		chk.setBorderPainted(true);
		chk.setText(text);
		chk.setSelected(checked);
		chk.setEnabled(table.getTableHeader().isEnabled());
		chk.setFont(table.getTableHeader().getFont());
		return chk;
	}
}
