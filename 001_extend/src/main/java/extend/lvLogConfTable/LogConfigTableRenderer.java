package extend.lvLogConfTable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import lvStruct.LvEventDllMsgSupportable;

/**
 * Draws the cells of the log list: check boxes for mail, SMS and SNMP, texts for the rest. Every
 * row holds its LogConfTableObject in column 0; a class row shows +/- and its name, and its check
 * boxes are set when all its messages are.
 */
public class LogConfigTableRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private LvEventDllMsgSupportable isSupport = null;
	private JCheckBox chk = new JCheckBox();

	public LogConfigTableRenderer()
	{
		chk.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setSupportAble(LvEventDllMsgSupportable isSupport)
	{
		this.isSupport = isSupport;
	}

	/**
	 * The column of the full layout (LogConfTable.COLUMN_*) shown at visible column, the options not
	 * supported left out.
	 */
	static int toFullColumn(LvEventDllMsgSupportable isSupport, int column)
	{
		int full = 0;
		// visible starts at -1 so the first shown column counts as 0. With isSupport null every
		// column counts as shown.
		for (int visible = -1; full <= LogConfTable.COLUMN_USERDEFINE_LOG; full++)
		{
			boolean shown = null == isSupport || (LogConfTable.COLUMN_MAIL == full ? isSupport.isSupportMail()
					: LogConfTable.COLUMN_SMS == full ? isSupport.isSupportSMS()
							: LogConfTable.COLUMN_SNMP != full || isSupport.isSupportSNMP());
			// Example: with mail not supported, the shown column at COLUMN_MAIL holds the next
			// supported column after it.
			if (shown && ++visible == column)
			{
				return full;
			}
		}
		// A column past the last shown one gives COLUMN_USERDEFINE_LOG + 1.
		return full;
	}

	/** Whether obj (a message) is sent the way of the check box column fullColumn. */
	static boolean isChecked(LogConfTableObject obj, int fullColumn)
	{
		switch (fullColumn)
		{
		case LogConfTable.COLUMN_MAIL:
			return obj.isSendMail();
		case LogConfTable.COLUMN_SMS:
			return obj.isSendSMS();
		// Any other column is taken as SNMP, so call this only for MAIL, SMS or SNMP.
		default:
			return obj.isSendSNMP();
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		LogConfTableObject obj = (LogConfTableObject) table.getValueAt(row, LogConfTable.COLUMN_LOG_ID);
		int full = toFullColumn(isSupport, column);
		if (LogConfTable.COLUMN_MAIL <= full && LogConfTable.COLUMN_SNMP >= full)
		{
			// A class row without messages shows an unchecked box; a message row tests only
			// itself.
			boolean checked = !obj.isClassifyNode() || !obj.getChildVec().isEmpty();
			for (LogConfTableObject child : obj.isClassifyNode() ? obj.getChildVec() : java.util.Collections.singletonList(obj))
			{
				checked &= isChecked(child, full);
			}
			chk.setSelected(checked);
			chk.setEnabled(table.isEnabled());
			chk.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return chk;
		}
		String text;
		if (obj.isClassifyNode())
		{
			// Class rows show +/- in the id column and their name in the log column, and nothing
			// elsewhere.
			text = (LogConfTable.COLUMN_LOG_ID == full) ? (obj.isExpended() ? "-" : "+")
					: (LogConfTable.COLUMN_LOG == full) ? obj.getDisplayValue(full) : "";
		}
		else
		{
			text = obj.getDisplayValue(full);
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
