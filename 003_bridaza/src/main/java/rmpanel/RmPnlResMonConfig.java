/*
 * Edits the resource-monitor settings of one server in two tabs: the monitor-item panel, and a tab
 * for the history folder, the days history is kept and the event conditions. initialize reads the
 * host's setting and fills the fields. eventList and isEventChanged then hold the user's edits
 * until commit. commit first commits the item panel, then sends a new setting only when the path,
 * the days or the events differ from the last setting read or saved. The public methods that take
 * a guid, or a type, submit bits and private data, keep events in step with the items they watch.
 * checkValidate is meant to run before commit.
 */
package rmpanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import rmbase.ResMonHost;

import rmintfpanel.ResChooseFileDialog;
import rmintfpanel.ResMonConfig;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

import rmstruct.RmStructResMonEvent;
import rmstruct.RmStructResMonSetting;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResSysCmd;

import rmsys.RmComponentFactory;
import rmsys.RmConst;
import rmsys.RmObject;
import rmsys.RmString;
import rmsys.RmSys;

/**
 * The resource-monitor settings of one server: the monitor items (RmPnlSetMonitorItem), and where
 * and how long history is kept with the event conditions on the items' values.
 */
public class RmPnlResMonConfig extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private JTabbedPane tabPane = (JTabbedPane)RmComponentFactory.getComponent(JTabbedPane.class);
	/**
	 * The item panel is built with this panel as its argument.
	 */
	private RmPnlSetMonitorItem pnlSetMonitorItem = new RmPnlSetMonitorItem(this);

	private JTextField tfDataPath = new JTextField();
	private JButton btnBrowse = new JButton("...");
	/**
	 * The spinner starts at 30 days and only allows 1 to 3650 days, in steps of 1.
	 */
	private JSpinner spKeepDays = new JSpinner(new SpinnerNumberModel(30, 1, 3650, 1));
	/**
	 * The three column headers (item, value, threshold) are read once, in the language active when
	 * the panel is built. Cells are read-only because events are only added or removed through the
	 * buttons.
	 */
	private DefaultTableModel tbEventModel = new DefaultTableModel(new Object[] {RmLanguage.resItem,
			RmLanguageTools.getResource("DLG_CONFIG_EVENT_VALUE"), RmLanguageTools.getResource("DLG_CONFIG_EVENT_THRESHOLD")}, 0)
	{
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private JTable tableEvent = new JTable(tbEventModel);
	private JButton btnAddEvent = (JButton)RmComponentFactory.getComponent(JButton.class);
	private JButton btnRemoveEvent = (JButton)RmComponentFactory.getComponent(JButton.class);

	/**
	 * host, resConfig and itfChooseFileDlg stay null until initialize. The browse, commit and
	 * mount point paths dereference them.
	 */
	private ResMonHost host = null;
	private ResMonConfig resConfig = null;
	private ResChooseFileDialog itfChooseFileDlg = null;
	//从主机读到的设置，及当前编辑的事件条件
	private RmStructResMonSetting setting = new RmStructResMonSetting();
	/**
	 * A working copy of the setting's events. Each row of tableEvent is the entry at the same
	 * index, because refreshEventTable rebuilds the rows in list order.
	 */
	private ArrayList<RmStructResMonEvent> eventList = new ArrayList<RmStructResMonEvent>();
	/**
	 * Set by every edit of eventList, or of an event's guid. Read by commit to decide whether the
	 * setting must be resent even when the path and days are unchanged.
	 */
	private boolean isEventChanged = false;

	public RmPnlResMonConfig()
	{
		JPanel pnlSetting = new JPanel(new GridBagLayout());
		pnlSetting.add(new JLabel(RmLanguageTools.getResource("DLG_CONFIG_DATA_PATH")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		pnlSetting.add(tfDataPath, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		pnlSetting.add(btnBrowse, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 3, 3), 0, 0));
		pnlSetting.add(new JLabel(RmLanguageTools.getResource("DLG_CONFIG_KEEP_DAYS")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		pnlSetting.add(spKeepDays, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

		JPanel pnlEvent = new JPanel(new GridBagLayout());
		pnlEvent.setBorder(new TitledBorder(RmLanguageTools.getResource("DLG_CONFIG_EVENTS")));
		pnlEvent.add(new JScrollPane(tableEvent), new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		pnlEvent.add(btnAddEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		pnlEvent.add(btnRemoveEvent, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		pnlSetting.add(pnlEvent, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));

		btnAddEvent.setText(RmLanguageTools.getResource("DLG_CONFIG_BTN_ADD"));
		btnRemoveEvent.setText(RmLanguageTools.getResource("DLG_CONFIG_BTN_REMOVE"));
		btnBrowse.addActionListener(this);
		btnAddEvent.addActionListener(this);
		btnRemoveEvent.addActionListener(this);

		// The item tab is added first and the settings tab second, so index 1 is the settings tab
		// that checkValidate selects.
		tabPane.add(RmLanguageTools.getResource("DLG_CONFIG_TAB_MONITOR"), pnlSetMonitorItem);
		tabPane.add(RmLanguageTools.getResource("DLG_CONFIG_TAB_SETTING"), pnlSetting);
		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);
		RmSys.updateFont(this, RmConst.DEFAULT_FONT);
	}

	/**
	 * Reads the items and settings of host.
	 *
	 * @param itfChoolseFileDlg the program's chooser of server paths, or null to type them only
	 */
	public void initialize(ResMonHost host, ResMonConfig resConfig, ResChooseFileDialog itfChoolseFileDlg)
	{
		this.host = host;
		this.resConfig = resConfig;
		this.itfChooseFileDlg = itfChoolseFileDlg;
		// The browse button is shown only when a chooser exists. This is what keeps
		// actionPerformed from reaching a null itfChooseFileDlg.
		btnBrowse.setVisible(itfChoolseFileDlg != null);

		RmObject out = RmSys.executeCommand(host, new RmStructResSysCmd(265, null)); //获取设置
		// A failed or empty reply falls back to a new setting, which has 0 days, an empty path and
		// no events. The checks below then fill it with defaults.
		setting = (out.tag_i == 0 && out.tag_o != null) ? (RmStructResMonSetting)out.tag_o : new RmStructResMonSetting();
		// A missing or nonpositive day count becomes 30. It is written into setting itself, so
		// commit compares the spinner with 30, and an untouched spinner counts as no change.
		if (setting.getKeepDays() <= 0)
		{
			setting.setKeepDays(30);
		}
		if (RmString.isNull(setting.getDataPath()))
		{
			// An empty path takes the server's default folder. As with the days, this default
			// alone does not make commit resend the setting.
			setting.setDataPath(resConfig.getDefaultDataSavePath());
		}
		tfDataPath.setText(setting.getDataPath());
		spKeepDays.setValue(setting.getKeepDays());
		// Copies the list so that adding or removing events does not touch setting's list before a
		// save. The event objects in both lists are the same.
		eventList = new ArrayList<RmStructResMonEvent>(setting.getEventList());
		isEventChanged = false;
		refreshEventTable();

		// The item panel is initialized after the event table is filled.
		pnlSetMonitorItem.initialize(host, resConfig, itfChoolseFileDlg);
	}

	/**
	 * The mount points that mount point items may watch.
	 */
	public String[] getMountpointList()
	{
		return resConfig.getMountpointList();
	}

	/**
	 * Whether the settings may be saved; tells the user what is wrong otherwise.
	 */
	public boolean checkValidate()
	{
		// Only an empty or missing path is rejected. The user is switched to the settings tab,
		// shown an error and given the focus on the field.
		if (RmString.isNull(tfDataPath.getText()))
		{
			tabPane.setSelectedIndex(1);
			RmComponentFactory.showMessageDialog(this, RmLanguageTools.getResource("MSGBOX_DATA_PATH_EMPTY"), RmLanguage.msgbox_error.tag_s
					,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			tfDataPath.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Sets the changed items on the host, then the settings and events when they changed.
	 *
	 * @return 0 nothing changed; 1 changed; -1 error (already shown)
	 */
	public int commit()
	{
		// The items are committed first. A negative result ends the commit before any setting is
		// sent.
		int retValue = pnlSetMonitorItem.commit();
		if (retValue < 0)
		{
			return retValue;
		}

		String dataPath = tfDataPath.getText().trim();
		int keepDays = ((Number)spKeepDays.getValue()).intValue();
		// Nothing to send: the item panel's result is passed on. For example, if items changed (1)
		// but the path, days and events did not, commit returns 1.
		if (!isEventChanged && dataPath.equals(setting.getDataPath()) && keepDays == setting.getKeepDays())
		{
			return retValue;
		}
		// The version check runs only when a setting is actually about to be sent.
		if (!RmSys.isVersionSupported(host, this))
		{
			return -1;
		}

		RmStructResMonSetting newSetting = new RmStructResMonSetting();
		newSetting.setDataPath(dataPath);
		newSetting.setKeepDays(keepDays);
		// The new setting gets its own copy of the event list, so later edits of eventList do not
		// change what was sent.
		newSetting.setEventList(new ArrayList<RmStructResMonEvent>(eventList));
		RmObject out = RmSys.executeCommand(host, new RmStructResSysCmd(266, newSetting)); //保存设置
		if (out.tag_i != 0)
		{
			RmComponentFactory.showMessageDialog(this, RmLanguageTools.getResource("MSGBOX_SAVE_SETTING_FAILED") + " [" + RmConst.getErrorString(out.tag_i) + "]"
					,RmLanguage.msgbox_error.tag_s, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			return -1;
		}
		// setting is replaced only after the host accepted it. After a failure, the next commit
		// still compares against the values the host has and tries again.
		setting = newSetting;
		isEventChanged = false;
		return 1;
	}

	/**
	 * Hands the guid the host gave a newly set item to the events that name the item by type,
	 * submit bits and private data.
	 */
	public void updateEventItemCondGuid(byte monitorType, byte submit, String privateData, byte[] guid)
	{
		for (RmStructResMonEvent event : eventList)
		{
			// Only events whose item has no valid guid yet are matched. The event's submit bits
			// are cast to byte, so only their low 8 bits are compared with submit.
			if (RmSys.isInvalidGuid(event.getItemGuid()) && (byte)event.getItemSubmit() == submit
					&& isEventOfItem(event, monitorType, privateData))
			{
				// Every matching event takes the guid, and the flag makes the next commit resend
				// the events with it.
				event.setItemGuid(guid);
				isEventChanged = true;
			}
		}
	}

	/**
	 * Whether an event watches the item of this guid.
	 */
	public boolean isEventUseThisMonitor(byte[] guid)
	{
		for (RmStructResMonEvent event : eventList)
		{
			// The guids are compared byte for byte with Arrays.equals.
			if (Arrays.equals(event.getItemGuid(), guid))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the events that watch the item of this guid.
	 */
	public void delEventUseThisMonitor(byte[] guid)
	{
		// Removing through the iterator lets matching events be dropped while the loop walks the
		// list.
		for (Iterator<RmStructResMonEvent> it = eventList.iterator(); it.hasNext();)
		{
			if (Arrays.equals(it.next().getItemGuid(), guid))
			{
				it.remove();
				isEventChanged = true;
			}
		}
		// The table is rebuilt even when nothing was removed.
		refreshEventTable();
	}

	/**
	 * Removes the events that watch an item not set on the host yet, named by type, submit bits
	 * and private data.
	 */
	public void delEventUseThisMonitor(byte monitorType, int submit, String privateData)
	{
		for (Iterator<RmStructResMonEvent> it = eventList.iterator(); it.hasNext();)
		{
			RmStructResMonEvent event = it.next();
			// Unlike updateEventItemCondGuid, this compares the event's submit bits cast to int,
			// that is their low 32 bits, with submit.
			if (RmSys.isInvalidGuid(event.getItemGuid()) && (int)event.getItemSubmit() == submit
					&& isEventOfItem(event, monitorType, privateData))
			{
				it.remove();
				isEventChanged = true;
			}
		}
		refreshEventTable();
	}

	private boolean isEventOfItem(RmStructResMonEvent event, byte monitorType, String privateData)
	{
		return event.getMonitorType() == monitorType && RmString.isEqual(event.getPrivateData(), privateData);
	}

	private void refreshEventTable()
	{
		// The rows are cleared and rebuilt in list order, so a row index stays equal to its
		// event's index in eventList.
		tbEventModel.setRowCount(0);
		for (RmStructResMonEvent event : eventList)
		{
			tbEventModel.addRow(new Object[] {RmConst.getMonitorItemName(event.getMonitorType(), event.getPrivateData()),
					RmConst.getResMonitorSubmitString(event.getMonitorType(), event.getWatchSubmit()), event.getThreshold()});
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnBrowse)
		{
			// The chooser starts at the trimmed path. A null result means the choice was cancelled
			// and the field keeps its text.
			String path = itfChooseFileDlg.chooseFile(this, tfDataPath.getText().trim());
			if (path != null)
			{
				tfDataPath.setText(path);
			}
		}
		else if (e.getSource() == btnAddEvent)
		{
			addEvent();
		}
		else if (e.getSource() == btnRemoveEvent && tableEvent.getSelectedRow() != -1)
		{
			// The table has no sorter set, so the selected row is also the event's index in
			// eventList.
			eventList.remove(tableEvent.getSelectedRow());
			isEventChanged = true;
			refreshEventTable();
		}
	}

	/**
	 * Asks for the item, the value and the threshold of a new event.
	 */
	private void addEvent()
	{
		final JComboBox<RmObject> cbItem = new JComboBox<RmObject>();
		final JComboBox<RmObject> cbValue = new JComboBox<RmObject>();
		// The threshold is a long that starts at 80 and ranges from 0 to Long.MAX_VALUE.
		JSpinner spThreshold = new JSpinner(new SpinnerNumberModel(Long.valueOf(80), Long.valueOf(0), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1)));
		// The item choices come from the item panel's current list, each wrapped in an RmObject
		// whose tag_o is the item.
		for (RmStructResMonitorItem item : pnlSetMonitorItem.getMonitorItemList().getMonitorItemList())
		{
			RmObject o = new RmObject();
			o.tag_s = RmConst.getMonitorItemName(item.getMonitorType(), item.getPrivateData());
			o.tag_o = item;
			cbItem.addItem(o);
		}
		// With no items there is nothing to watch, so no dialog is shown.
		if (cbItem.getItemCount() == 0)
		{
			return;
		}
		// Fills the value box with only those bits of the item's type that are set in the item's
		// submit mask, in the order RmConst.getSubmitBits gives them. Each bit is stored in tag_i.
		ActionListener itemChanged = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cbValue.removeAllItems();
				RmStructResMonitorItem item = (RmStructResMonitorItem)((RmObject)cbItem.getSelectedItem()).tag_o;
				for (int bit : RmConst.getSubmitBits(item.getMonitorType()))
				{
					if ((item.getSubmit() & bit) != 0)
					{
						RmObject o = new RmObject();
						o.tag_s = RmConst.getResMonitorSubmitString(item.getMonitorType(), bit);
						o.tag_i = bit;
						cbValue.addItem(o);
					}
				}
			}
		};
		cbItem.addActionListener(itemChanged);
		// Filling the item box has already selected the first item, so calling the listener once
		// fills the values for that item before the dialog opens.
		itemChanged.actionPerformed(null);

		JPanel pnl = new JPanel(new GridBagLayout());
		Object[][] rows = { {RmLanguage.resItem.tag_s, cbItem}, {RmLanguageTools.getResource("DLG_CONFIG_EVENT_VALUE"), cbValue},
				{RmLanguageTools.getResource("DLG_CONFIG_EVENT_THRESHOLD"), spThreshold} };
		for (int i = 0; i < rows.length; i++)
		{
			pnl.add(new JLabel((String)rows[i][0]), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
			pnl.add((java.awt.Component)rows[i][1], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		}
		int ret = JOptionPane.showConfirmDialog(this, pnl, RmLanguageTools.getResource("DLG_CONFIG_EVENTS"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, or an item with none of its bits set (an empty value box), adds no event.
		if (ret != JOptionPane.OK_OPTION || cbValue.getSelectedItem() == null)
		{
			return;
		}
		RmStructResMonEvent event = new RmStructResMonEvent();
		// setItem copies the item's guid, type, submit bits and private data, and the chosen bit
		// becomes the value the event watches.
		event.setItem((RmStructResMonitorItem)((RmObject)cbItem.getSelectedItem()).tag_o, ((RmObject)cbValue.getSelectedItem()).tag_i);
		event.setThreshold(((Number)spThreshold.getValue()).longValue());
		eventList.add(event);
		isEventChanged = true;
		refreshEventTable();
	}
}
