/*
 * Shows a server's monitor values in one of two modes fixed by the constructor. The live mode runs
 * a daemon thread from initialize. The thread reads the items and latest values off the event
 * thread, hands them to the event thread to show, and waits up to REFRESH_INTERVAL seconds on
 * RmSys.refreshMonitor_obj. The history mode offers the items that keep history, and each query
 * reads the values of one item over the chosen hours. refreshThread is the shared token: a loop
 * and its pending updates stop once refreshThread refers to another thread or null. showValues
 * matches values to items by guid.
 */
package rmpanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import rmbase.ResMonHost;

import rmintfpanel.ResMonHistoryPanel;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

import rmstruct.RmStructResHistoryQuery;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResMonitorList;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructResValue;
import rmstruct.RmStructResValueList;

import rmsys.RmConst;
import rmsys.RmObject;
import rmsys.RmString;
import rmsys.RmSys;

/**
 * The values of a server's monitor items: live (refreshed every few seconds, and at once after
 * the items were changed), or the history of one item over a chosen time.
 */
public class RmPnlResMonView extends JPanel implements ResMonHistoryPanel, ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Seconds between two refreshes of the live values. */
	private static final int REFRESH_INTERVAL = 5;
	/** The history times offered, in hours. */
	private static final int[] HISTORY_HOURS = {1, 24, 24 * 7, 24 * 30};
	/**
	 * These are the text keys of the time box, at the same indices as HISTORY_HOURS.
	 * actionPerformed uses the box's selected index in both arrays.
	 */
	private static final String[] HISTORY_KEYS = {"RES_VIEW_LAST_HOUR", "RES_VIEW_LAST_DAY", "RES_VIEW_LAST_WEEK", "RES_VIEW_LAST_MONTH"};

	private final boolean isRealTime;
	/**
	 * Volatile because the refresh thread reads host between its reads of the server, while
	 * uninitialize clears it on the event thread.
	 */
	private volatile ResMonHost host = null;
	private volatile Thread refreshThread = null;
	/**
	 * The items whose guids showValues matches. It is only written on the event thread, by
	 * initialize or by the refresh thread's invokeLater task.
	 */
	private List<RmStructResMonitorItem> itemList = null;

	private DefaultTableModel tbModel = new DefaultTableModel()
	{
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private JLabel lbItem = new JLabel();
	private JComboBox<RmObject> cbItem = new JComboBox<RmObject>();
	private JLabel lbTime = new JLabel();
	private JComboBox<String> cbTime = new JComboBox<String>();
	private JButton btnQuery = new JButton();

	/**
	 * @param isRealTime true for the live values, false for the history
	 */
	public RmPnlResMonView(boolean isRealTime)
	{
		this.isRealTime = isRealTime;
		setLayout(new GridBagLayout());
		// Only the history mode has the item box, the time box and the query button. The live mode
		// shows just the table.
		if (!isRealTime)
		{
			JPanel pnlQuery = new JPanel();
			pnlQuery.add(lbItem);
			pnlQuery.add(cbItem);
			pnlQuery.add(lbTime);
			pnlQuery.add(cbTime);
			pnlQuery.add(btnQuery);
			add(pnlQuery, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
			btnQuery.addActionListener(this);
		}
		add(new JScrollPane(new JTable(tbModel)), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		reloadMultiLanguage();
	}

	public JPanel getPanel()
	{
		return this;
	}

	public void reloadMultiLanguage()
	{
		tbModel.setColumnIdentifiers(new Object[] {RmLanguage.resItem, RmLanguageTools.getResource("RES_VIEW_TIME"), RmLanguageTools.getResource("RES_VIEW_VALUES")});
		lbItem.setText(RmLanguage.resItem.tag_s);
		lbTime.setText(RmLanguageTools.getResource("RES_VIEW_TIME"));
		btnQuery.setText(RmLanguageTools.getResource("RES_VIEW_BTN_QUERY"));
		// The selected time survives the rebuild of the box. Before the first fill the index is
		// -1, and Math.max turns it into 0, the last hour.
		int index = cbTime.getSelectedIndex();
		cbTime.removeAllItems();
		for (String key : HISTORY_KEYS)
		{
			cbTime.addItem(RmLanguageTools.getResource(key));
		}
		cbTime.setSelectedIndex(Math.max(index, 0));
		//the whole machine is named in the language too
		for (int i = 0; i < cbItem.getItemCount(); i++)
		{
			RmStructResMonitorItem item = (RmStructResMonitorItem)cbItem.getItemAt(i).tag_o;
			cbItem.getItemAt(i).tag_s = RmConst.getMonitorItemName(item.getMonitorType(), item.getPrivateData());
		}
		cbItem.repaint();
		RmSys.updateFont(this, RmConst.DEFAULT_FONT);
	}

	public void initialize(ResMonHost host)
	{
		// If the server's version is unsupported, host stays null, so the query does nothing and
		// no thread starts.
		if (!RmSys.isVersionSupported(host, this))
		{
			return;
		}
		this.host = host;
		if (isRealTime)
		{
			// A new thread is started on each initialize. The thread passes itself to refreshLoop
			// as its token. Daemon, so the thread does not keep the JVM running.
			refreshThread = new Thread("resource monitor refresh")
			{
				public void run()
				{
					refreshLoop(this);
				}
			};
			refreshThread.setDaemon(true);
			refreshThread.start();
			return;
		}

		cbItem.removeAllItems();
		itemList = readItems(host);
		for (RmStructResMonitorItem item : itemList)
		{
			// Only items that keep history are offered, since the others have no stored values to
			// query.
			if (item.isSaveHistory())
			{
				RmObject o = new RmObject();
				o.tag_s = RmConst.getMonitorItemName(item.getMonitorType(), item.getPrivateData());
				o.tag_o = item;
				cbItem.addItem(o);
			}
		}
		btnQuery.setEnabled(cbItem.getItemCount() > 0);
	}

	public void uninitialize()
	{
		// Clearing host and refreshThread ends the loop at its next check. interrupt ends a wait
		// that is in progress. Updates still queued for the event thread are dropped by their own
		// token check.
		host = null;
		if (refreshThread != null)
		{
			refreshThread.interrupt();
			refreshThread = null;
		}
		cbItem.removeAllItems();
		tbModel.setRowCount(0);
	}

	/**
	 * Reads the items and their latest values until the panel is uninitialized or shows another
	 * server; waits between two reads, or less when a commit of the items wakes it.
	 */
	private void refreshLoop(final Thread me)
	{
		ResMonHost h = host;
		// Stops when the panel is uninitialized (host null) or initialized again (another thread
		// is the token).
		while (h != null && refreshThread == me)
		{
			// Both reads from the server run here, off the event thread, and only the results go
			// to invokeLater.
			final List<RmStructResMonitorItem> items = readItems(h);
			RmObject out = RmSys.executeCommand(h, new RmStructResSysCmd(267, null)); //获取实时数据
			final List<RmStructResValue> values = (out.tag_i == 0 && out.tag_o != null)
					? ((RmStructResValueList)out.tag_o).getValueList() : null;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// A view uninitialized or showing another server meanwhile keeps its rows.
					if (refreshThread == me)
					{
						itemList = items;
						showValues(values);
					}
				}
			});
			try
			{
				// The monitor must be held to call wait. A notify on RmSys.refreshMonitor_obj ends
				// the wait before the 5 seconds (5 × 1000 ms) have passed.
				synchronized (RmSys.refreshMonitor_obj)
				{
					RmSys.refreshMonitor_obj.wait(REFRESH_INTERVAL * 1000L);
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt from uninitialize ends the thread at once.
				return;
			}
			h = host;
		}
	}

	private static List<RmStructResMonitorItem> readItems(ResMonHost host)
	{
		RmObject out = RmSys.executeCommand(host, new RmStructResSysCmd(263, null)); //获取监视项列表
		// A failed or empty reply gives an empty item list rather than null.
		RmStructResMonitorList list = (out.tag_i == 0 && out.tag_o != null) ? (RmStructResMonitorList)out.tag_o : new RmStructResMonitorList();
		return list.getMonitorItemList();
	}

	public void actionPerformed(ActionEvent e)
	{
		// The query button is the only source registered with this listener.
		RmObject o = (RmObject)cbItem.getSelectedItem();
		if (host == null || o == null)
		{
			return;
		}
		RmStructResHistoryQuery query = new RmStructResHistoryQuery();
		query.setGuid(((RmStructResMonitorItem)o.tag_o).getGuid());
		// The current time in whole seconds since 1970, cast to int as the query's fields are.
		query.setEndTime((int)(System.currentTimeMillis() / 1000));
		// For example, with "last week" selected the start is 24 × 7 × 3600 = 604800 seconds
		// before the end.
		query.setStartTime(query.getEndTime() - HISTORY_HOURS[cbTime.getSelectedIndex()] * 3600);
		RmObject out = RmSys.executeCommand(host, new RmStructResSysCmd(268, query)); //获取历史数据
		// The query runs on the event thread, so the table is filled directly, without
		// invokeLater.
		showValues((out.tag_i == 0 && out.tag_o != null) ? ((RmStructResValueList)out.tag_o).getValueList() : null);
	}

	/**
	 * One row per value set: the item, the time and the named values.
	 */
	private void showValues(List<RmStructResValue> values)
	{
		tbModel.setRowCount(0);
		// A failed read leaves the table empty instead of keeping the old rows.
		if (values == null || itemList == null)
		{
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (RmStructResValue value : values)
		{
			RmStructResMonitorItem item = null;
			// The whole item list is searched, so when two items share a guid the last one wins. A
			// value whose guid matches no item is skipped.
			for (RmStructResMonitorItem i : itemList)
			{
				if (Arrays.equals(i.getGuid(), value.getGuid()))
				{
					item = i;
				}
			}
			if (item == null)
			{
				continue;
			}
			StringBuilder text = new StringBuilder();
			// Each of the 32 bits is tested. For example, a submit of 0x5 lists the values of bits
			// 0x1 and 0x4, in that order, when their type gives both bits a name.
			for (int index = 0; index < 32; index++)
			{
				int bit = 1 << index;
				String name = RmConst.getResMonitorSubmitString(item.getMonitorType(), bit);
				if ((value.getSubmit() & bit) != 0 && !RmString.isNull(name))
				{
					text.append(text.length() > 0 ? ", " : "").append(name).append(" = ").append(value.getValue(bit));
				}
			}
			tbModel.addRow(new Object[] {RmConst.getMonitorItemName(item.getMonitorType(), item.getPrivateData()),
					format.format(new Date(value.getTime() * 1000L)), text.toString()});
		}
	}
}
