/*
 * Edits a table of heartbeat paths between one pair of servers, each row holding a path name, one
 * address for each server and a port. initData resets the table and the two address drop-downs
 * when the server pair changes and proposes a first row; the add button appends further rows, up
 * to three, and the delete button removes the selected one. getPathList turns the rows into
 * StructPathObject values, and checkDataValidity checks those values against each other and
 * against the paths the servers already have. The pair kept in srvIds is read by every step, so
 * initData must run before rows are added or paths are read.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructPathBase;
import struct.StructPathObject;
import struct.StructServerSocket;
import struct.StructSysNic;

import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard): the private networks (socket heartbeat paths) to create
 * between the two servers: name, address of each server and port of each path.
 */
public class PanelCreateHBT extends WizardStepPanel implements InterfaceHelpOnline, ActionListener
{
	private static final long serialVersionUID = 1L;

	/** most paths between two servers */
	private static final int  MAX_PATH_COUNT   = 3;
	/**
	 * Model column indexes; getPathList loops from COL_IP1 to COL_IP2, so the two address columns
	 * must stay adjacent and in this order.
	 */
	private static final int  COL_NAME         = 0;
	private static final int  COL_IP1          = 1;
	private static final int  COL_IP2          = 2;
	private static final int  COL_PORT         = 3;

	private JLabel            lbTitle          = new JLabel();
	private RLabel            taDes            = new RLabel();
	/**
	 * Starts with no rows and four columns; the headers are set in initData once the server names
	 * are known. DefaultTableModel cells are editable, so names and ports are typed and addresses
	 * are picked from the combo editors.
	 */
	private DefaultTableModel pathModel        = new DefaultTableModel(0, 4);
	private JTable            tbPath           = new JTable(pathModel);
	private JButton           btnAdd           = new JButton();
	private JButton           btnDelete        = new JButton();
	/** io ids of the two servers */
	private int               srvIds[]         = { 0, 0 };

	public PanelCreateHBT(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_set_private_net_general_param.tag_s;
		btnAdd.addActionListener(this);
		btnDelete.addActionListener(this);
		// getColumnModel().getColumn works on view positions while the COL_ values are model
		// indexes; with reordering off the two stay equal, so the combo editors land on the
		// address columns.
		tbPath.getTableHeader().setReorderingAllowed(false);
		tbPath.setRowHeight(22);
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		// The table spans two grid rows so both buttons sit beside it; the delete button's weighty
		// of 1.0 takes the spare height and keeps the buttons at the top.
		add(new JScrollPane(tbPath), new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		add(btnAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 2, 2), 0, 0));
		add(btnDelete, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 2), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_CREATE_PRIVATE_NET" }, { btnAdd, "BTN_ADD" },
				{ btnDelete, "BTN_DELETE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Proposes a path between the two servers when they are not the ones of before.
	 * @param srvId1 the small server of the pair, srvId2 the big one
	 */
	public void initData(int clusterId, int srvId1, int srvId2, GuiMain parent)
	{
		// Returning to the step with the same pair keeps the rows the user edited; an empty table,
		// whether on the first call or after every row was deleted, is refilled with one proposal.
		// Going from pair (1,2) to (1,3) clears the table.
		if (srvIds[0] == srvId1 && srvIds[1] == srvId2 && 0 != pathModel.getRowCount())
		{
			return;
		}
		srvIds[0] = srvId1;
		srvIds[1] = srvId2;
		pathModel.setRowCount(0);
		// setColumnIdentifiers makes the JTable rebuild its columns, which drops any cell editors,
		// so the editors are installed only after the headers are set.
		pathModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("LB_PRIVATE_NET_PATH_NAME"),
				RoseSys.getServerNameByIoSrvId(srvId1), RoseSys.getServerNameByIoSrvId(srvId2),
				GuiLanguageTools.getResource("text_host_connect_port") });
		tbPath.getColumnModel().getColumn(COL_IP1).setCellEditor(new DefaultCellEditor(getIpCombo(srvId1)));
		tbPath.getColumnModel().getColumn(COL_IP2).setCellEditor(new DefaultCellEditor(getIpCombo(srvId2)));
		addPath();
	}

	private JComboBox<String> getIpCombo(int srvId)
	{
		JComboBox<String> combo = new JComboBox<String>();
		for (String ip : getIps(srvId))
		{
			combo.addItem(ip);
		}
		return combo;
	}

	/** @return the addresses of the server's HA cards */
	private Vector<String> getIps(int srvId)
	{
		// An unknown server id or a server with no HA card list gives an empty vector, and the
		// combo and the proposal then have no address.
		Vector<String> ips = new Vector<String>();
		IOServer ioSrv = RoseSys.getIoServerById(srvId);
		Vector<StructSysNic> nics = null == ioSrv ? null : ioSrv.get_model().getHANicList();
		for (int i = 0; null != nics && i < nics.size(); i++)
		{
			ips.addAll(nics.get(i).getIpStringList());
		}
		return ips;
	}

	/** Adds a path with a free name and port, on addresses of the two servers in one network. */
	private void addPath()
	{
		// The rows already in the table are handed to RoseSys with the server pair when it picks
		// the name base and the port of the new row.
		Vector<StructPathObject> paths = getPathList();
		StructPathBase base = RoseSys.getUsableHbtBase(srvIds[0], srvIds[1], paths);
		int port = RoseSys.getUsablePort(srvIds[0], srvIds[1], paths);
		Vector<String> ips1 = getIps(srvIds[0]);
		Vector<String> ips2 = getIps(srvIds[1]);
		String ip1 = ips1.isEmpty() ? "" : ips1.get(0);
		String ip2 = ips2.isEmpty() ? "" : ips2.get(0);
		// The labelled break leaves both loops at the first match, taking ips1 in order and, for
		// each, ips2 in order.
		search: for (String one : ips1)
		{
			for (String other : ips2)
			{
				if (RoseTools.isSameNetSegment(one, other))
				{
					ip1 = one;
					ip2 = other;
					break search;
				}
			}
		}
		// The port is stored as text, like a typed one, and getPort parses it back.
		pathModel.addRow(new Object[] { base.getName(), ip1, ip2, String.valueOf(port) });
	}

	public void actionPerformed(ActionEvent e)
	{
		// Commits a cell still being edited before rows are counted or removed, so the typed value
		// is not lost.
		stopEditing();
		if (e.getSource() == btnAdd)
		{
			// With three rows present, a fourth add shows the error with 3 filled in and leaves
			// contentChanged uncalled.
			if (pathModel.getRowCount() >= MAX_PATH_COUNT)
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PRIVATE_NET_COUNT_MAX"),
						new String[] { String.valueOf(MAX_PATH_COUNT) }, 0, GuiLanguage.msgbox_title_error, 0);
				return;
			}
			addPath();
		}
		else if (tbPath.getSelectedRow() >= 0)
		{
			pathModel.removeRow(tbPath.getSelectedRow());
		}
		contentChanged();
	}

	private void stopEditing()
	{
		if (tbPath.isEditing())
		{
			tbPath.getCellEditor().stopCellEditing();
		}
	}

	/** @return the paths to create, as the table holds them */
	public Vector<StructPathObject> getPathList()
	{
		// Stops editing so that a value still in the editor is part of the result.
		stopEditing();
		Vector<StructPathObject> paths = new Vector<StructPathObject>();
		for (int row = 0; row < pathModel.getRowCount(); row++)
		{
			// The base is asked for with the paths built so far, but only its priority, interval
			// and max miss are used; the name comes from the table.
			StructPathBase base = RoseSys.getUsableHbtBase(srvIds[0], srvIds[1], paths);
			StructPathObject path = new StructPathObject();
			path.getBase().setName(String.valueOf(pathModel.getValueAt(row, COL_NAME)).trim());
			path.getBase().setPriority(base.getPriority());
			path.getBase().setInterval(base.getInterval());
			path.getBase().setMaxMiss(base.getMaxMiss());
			// A non-numeric port becomes -1 in both sockets, and checkDataValidity rejects it.
			int port = getPort(row);
			// Socket 0 holds the first server's address and socket 1 the second's;
			// checkDataValidity reads them in this order.
			for (int col = COL_IP1; col <= COL_IP2; col++)
			{
				StructServerSocket socket = new StructServerSocket();
				socket.setIp(String.valueOf(pathModel.getValueAt(row, col)));
				socket.setPort(port);
				path.getSocketPath().getServerSockets().add(socket);
			}
			paths.add(path);
		}
		return paths;
	}

	private int getPort(int row)
	{
		try
		{
			// " 8080 " gives 8080 after trimming, while "80a" or an empty cell gives -1; the range
			// is checked by checkDataValidity.
			return Integer.parseInt(String.valueOf(pathModel.getValueAt(row, COL_PORT)).trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		// Only the first problem found is reported, since every loop stops once msg is set; a
		// table with no rows fails at once.
		Vector<StructPathObject> paths = getPathList();
		String msg = paths.isEmpty() ? GuiLanguageTools.getResource("ERROR_1012") : null;
		for (int row = 0; null == msg && row < paths.size(); row++)
		{
			String name = paths.get(row).GetName();
			String ip1 = paths.get(row).getSocketPath().getServerSockets().get(0).getStringIp();
			String ip2 = paths.get(row).getSocketPath().getServerSockets().get(1).getStringIp();
			// Row indexes of paths match the table rows because getPathList adds them in table
			// order.
			int port = getPort(row);
			// A name fails when it is empty or already used by a path of either server; then the
			// addresses must be valid and the port must lie within 1 to 65535; then the two
			// addresses must differ.
			if (RoseString.isNull(name) || RoseSys.isPathNameExist(name, RoseSys.getIoServerById(srvIds[0]))
					|| RoseSys.isPathNameExist(name, RoseSys.getIoServerById(srvIds[1])))
			{
				msg = "[" + name + "] " + GuiLanguage.msg_box_value_is_invalidate;
			}
			else if (!RoseTools.isValidIpString(ip1) || !RoseTools.isValidIpString(ip2) || port <= 0 || port > 65535)
			{
				msg = GuiLanguageTools.getResource("LOCAL_LOGMSG_88");
			}
			else if (ip1.equals(ip2))
			{
				msg = GuiLanguage.msg_box_ip_diff_when_create_path.tag_s;
			}
			// Compares the name with each earlier row, case-sensitively, so a repeat is reported
			// at its second occurrence.
			for (int other = 0; null == msg && other < row; other++)
			{
				if (name.equals(paths.get(other).GetName()))
				{
					msg = "[" + name + "] " + GuiLanguage.msg_box_value_is_invalidate;
				}
			}
		}
		if (null != msg)
		{
			if (showTipBox)
			{
				Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
			}
			// With showTipBox false the step just reports failure without a message.
			return false;
		}
		return true;
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.PRIVATE_NET_CONFIG;
	}
}
