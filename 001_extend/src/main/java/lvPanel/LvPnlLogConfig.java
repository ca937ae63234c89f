package lvPanel;

import base.InterfaceExtExec;

import config.InterfaceConfigLog;

import extend.lvComponent.LvComponentFactory;
import extend.lvLogConfTable.LogConfTable;
import extend.lvLogConfTable.LogConfTableObject;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import lvStruct.LvEventDllMsgLogConf;
import lvStruct.LvEventDllMsgLogConfList;
import lvStruct.LvEventDllMsgSupportable;

/**
 * Log settings tab of the log list: for each log message, grouped under its class, whether it is
 * sent by mail, SMS and SNMP, its priority and a text of the user's own.
 */
public class LvPnlLogConfig
{
	private JPanel pnl = (JPanel) LvComponentFactory.getComponent(JPanel.class);
	private LogConfTable confTable = new LogConfTable();
	private InterfaceConfigLog icl = null;
	private LvEventDllMsgLogConfList logConfList = null;
	//the message rows of each run of the list
	private Vector<Vector<LogConfTableObject>> confRows = new Vector<Vector<LogConfTableObject>>();

	public LvPnlLogConfig()
	{
		pnl.setLayout(new BorderLayout());
		pnl.add(new JScrollPane(confTable.getTable()), BorderLayout.CENTER);
		confTable.setColumnWidth();
	}

	public JPanel getPanel()
	{
		return pnl;
	}

	/**
	 * Shows logConfList, which this tab then edits (exec is not needed by this tab).
	 */
	public void initialize(InterfaceConfigLog icl, LvEventDllMsgLogConfList logConfList,
			LvEventDllMsgSupportable supportAble, InterfaceExtExec exec)
	{
		this.icl = icl;
		this.logConfList = logConfList;
		// The table learns the supported options before the rows are filled, so the columns match
		// them.
		confTable.initialize(supportAble);
		confTable.setColumnWidth();
		fillRows();
	}

	/**
	 * One row per message, after a row for its class whenever the class changes.
	 */
	private void fillRows()
	{
		DefaultTableModel model = (DefaultTableModel) confTable.getTable().getModel();
		// Emptied first so a repeated call does not add the rows twice; with no list the table
		// stays empty.
		model.setRowCount(0);
		confRows.clear();
		if (null == logConfList)
		{
			return;
		}
		for (LvEventDllMsgLogConf conf : logConfList.getConfList())
		{
			Vector<LogConfTableObject> rows = LogConfTableObject.bulidTableVector(icl, conf);
			confRows.add(rows);
			LogConfTableObject node = null;
			for (LogConfTableObject row : rows)
			{
				// A class row starts whenever the class id differs from the previous message's. A
				// class whose messages are not adjacent gets one class row per group.
				if (null == node || node.getClassifyId() != row.getClassifyId())
				{
					// The class row takes the index of its first message.
					node = new LogConfTableObject(row.getIndex(), null, conf);
					node.setClassifyNode(true);
					node.getClassifyName();
					model.addRow(new Object[] { node });
				}
				// The children let the renderer set a class row's boxes from its messages.
				node.addChild(row);
				model.addRow(new Object[] { row });
			}
		}
	}

	/** Ends an edit still open in the table; false when its value is not taken. */
	public boolean checkValid()
	{
		TableCellEditor editor = confTable.getTable().getCellEditor();
		return null == editor || editor.stopCellEditing();
	}

	/** The edited list, its values brought into their bounds. */
	public LvEventDllMsgLogConfList getLogConfig()
	{
		for (Vector<LogConfTableObject> rows : confRows)
		{
			if (!rows.isEmpty())
			{
				LogConfTableObject.getLogConfig(rows);
			}
		}
		return logConfList;
	}

	public void setAllEnabled(boolean b)
	{
		confTable.setAllEnabled(b);
	}

	public void installMultiLanguage()
	{
		// An open edit is ended before the rows are rebuilt from the list.
		checkValid();
		confTable.setColumnWidth();
		fillRows();
	}
}
