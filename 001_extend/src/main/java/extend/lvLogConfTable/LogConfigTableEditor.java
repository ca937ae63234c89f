package extend.lvLogConfTable;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

import lvStruct.LvEventDllMsgLogConf;

/**
 * Edits the priority (a number field) and the user's own text of a message in the log list, and
 * puts the value into the message's LogConfTableObject. Class rows are not edited.
 */
public class LogConfigTableEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private int jumpColum = 0;
	private JSpinner spnPriority = new JSpinner(new SpinnerNumberModel(LvEventDllMsgLogConf.PRIORITY_DEFAULT,
			LvEventDllMsgLogConf.PRIORITY_MIN, LvEventDllMsgLogConf.PRIORITY_MAX, 1));
	private JTextField txtUserdefined = new JTextField();
	private LogConfTableObject editObj = null;
	private int editColumn = 0;

	/**
	 * The number of columns left out before the editable ones (see LogConfTableModel).
	 */
	public void setJumpColum(int jumpColum)
	{
		this.jumpColum = jumpColum;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Every row keeps its object in column COLUMN_LOG_ID; the cell's own value is not used.
		LogConfTableObject obj = (LogConfTableObject) table.getValueAt(row, LogConfTable.COLUMN_LOG_ID);
		// column counts only the shown columns. Adding jumpColum gives the column of the full
		// layout that LogConfTable.COLUMN_* name.
		editColumn = column + jumpColum;
		// A class row gets an empty label, and a null editObj makes stopCellEditing write nothing.
		editObj = obj.isClassifyNode() ? null : obj;
		if (null == editObj)
		{
			return new JLabel();
		}
		if (LogConfTable.COLUMN_PRIORITY == editColumn)
		{
			// A stored priority outside PRIORITY_MIN..PRIORITY_MAX is shown at the nearer bound.
			spnPriority.setValue(Math.max(LvEventDllMsgLogConf.PRIORITY_MIN,
					Math.min(LvEventDllMsgLogConf.PRIORITY_MAX, obj.getPriority())));
			return spnPriority;
		}
		txtUserdefined.setText(obj.getUserdefinedInfo());
		return txtUserdefined;
	}

	public Object getCellEditorValue()
	{
		return (LogConfTable.COLUMN_PRIORITY == editColumn) ? spnPriority.getValue() : txtUserdefined.getText();
	}

	/**
	 * Takes the value into the message; false while the priority typed is no valid number.
	 */
	@Override
	public boolean stopCellEditing()
	{
		if (null != editObj)
		{
			if (LogConfTable.COLUMN_PRIORITY == editColumn)
			{
				try
				{
					spnPriority.commitEdit();
				}
				catch (ParseException e)
				{
					// Returning false keeps the editor open with the text as typed.
					return false;
				}
				editObj.setEditorValue(editColumn, ((Number) spnPriority.getValue()).intValue());
			}
			else
			{
				String s = txtUserdefined.getText();
				// Text longer than USERDEFINED_MAX_LEN is cut to its first USERDEFINED_MAX_LEN
				// characters.
				editObj.setEditorValue(editColumn, (s.length() > LvEventDllMsgLogConf.USERDEFINED_MAX_LEN)
						? s.substring(0, LvEventDllMsgLogConf.USERDEFINED_MAX_LEN) : s);
			}
		}
		return super.stopCellEditing();
	}
}
