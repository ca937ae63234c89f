/*
 * The editor fields build one StructPathObject at a time. addPath checks it and, through addRow,
 * appends it both to paths and to the table, so table row i always shows paths element i.
 * setServers must run before resetEditor, addPath or initData do any work, since they read both
 * servers; the public constructor calls it at once, while the protected one leaves that to the
 * caller. After every add or delete, resetEditor suggests the next path and stops new ones at the
 * pair maximum. doOk hands the list to the overridable createPaths, and option becomes OK only
 * when that returns true.
 */
package dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

import gui.GuiMain;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructHAGroupInfo;
import struct.StructPathBase;
import struct.StructPathObject;
import struct.StructServerSocket;
import struct.StructSysNic;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;

/**
 * Sets up the private network of two servers that are not paired yet: the heartbeat paths (name,
 * an address and port on each server, priority, interval, misses allowed) are put in a list, and
 * OK pairs the servers (creates their group when none is given) and creates the paths on both.
 * getOptionValue() is 0 when that went through; getHAGroupInfo() is then the group.
 */
public class DlgCreatePrivateNet extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbName = new JLabel();
	private JTextField tfName = new JTextField(12);
	private JLabel lbPriority = new JLabel();
	/**
	 * addPath narrows this value to a byte when it stores the priority, so the spinner bounds are
	 * what keep it in range.
	 */
	private JSpinner spPriority = new JSpinner(new SpinnerNumberModel(RoseConst.PRIVATE_NET_PRIORITY_DEF,
			RoseConst.PRIVATE_NET_PRIORITY_MIN, RoseConst.PRIVATE_NET_PRIORITY_MAX, 1));
	private JLabel lbServer1 = new JLabel();
	private JComboBox<String> cbIp1 = new JComboBox<String>();
	private JSpinner spPort1 = portSpinner();
	private JLabel lbServer2 = new JLabel();
	private JComboBox<String> cbIp2 = new JComboBox<String>();
	private JSpinner spPort2 = portSpinner();
	private JLabel lbInterval = new JLabel();
	private JSpinner spInterval = new JSpinner(new SpinnerNumberModel(RoseConst.PRIVATE_NET_CHECK_INTERVAL_DEF,
			RoseConst.PRIVATE_NET_CHECK_INTERVAL_MIN, RoseConst.PRIVATE_NET_CHECK_INTERVAL_MAX, 1));
	private JLabel lbMaxMiss = new JLabel();
	private JSpinner spMaxMiss = new JSpinner(new SpinnerNumberModel(RoseConst.PRIVATE_NET_MAX_MISS_DEF,
			RoseConst.PRIVATE_NET_MAX_MISS_MIN, RoseConst.PRIVATE_NET_MAX_MISS_MAX, 1));
	private JButton btnAdd = new JButton();
	private JButton btnDelete = new JButton();
	/**
	 * Four columns: path name, small server's address:port, big server's address:port, priority.
	 * No cell is editable, so the table only mirrors paths.
	 */
	private DefaultTableModel model = new DefaultTableModel(0, 4) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	/**
	 * Single selection, because deletePath uses the selected row directly as the index into paths.
	 */
	private JTable tbPaths = new JTable(model);

	protected IOServer smallServer;
	protected IOServer bigServer;
	protected StructHAGroupInfo grpInfo;
	/**
	 * Pending paths in table order; they go to createHeartbeat on OK, and resetEditor passes them
	 * to the name, priority and port suggestions.
	 */
	protected Vector<StructPathObject> paths = new Vector<StructPathObject>();
	/** paths the two servers have already, counted against the most a pair may have */
	protected int existCount = 0;
	/**
	 * Stays CANCEL_OPTION unless createPaths succeeds inside doOk.
	 */
	private int option = JOptionPane.CANCEL_OPTION;

	public DlgCreatePrivateNet(IOServer smallServer, IOServer bigServer, StructHAGroupInfo grpInfo) {
		this(GuiMain.instance(), "MN_POP_CREATE_PRIVATE_NET");
		setServers(smallServer, bigServer, grpInfo);
	}

	/**
	 * Lays out the widgets but sets no servers; a caller of this constructor must call setServers
	 * before the editor is used.
	 */
	protected DlgCreatePrivateNet(Window owner, String titleKey) {
		super(owner);
		JPanel pnlEdit = new JPanel(new GridBagLayout());
		grid(pnlEdit, lbName, 0, 0, 1, false);
		grid(pnlEdit, tfName, 1, 0, 1, true);
		grid(pnlEdit, lbPriority, 2, 0, 1, false);
		grid(pnlEdit, spPriority, 3, 0, 1, false);
		grid(pnlEdit, lbServer1, 0, 1, 1, false);
		grid(pnlEdit, cbIp1, 1, 1, 1, true);
		grid(pnlEdit, spPort1, 3, 1, 1, false);
		grid(pnlEdit, lbServer2, 0, 2, 1, false);
		grid(pnlEdit, cbIp2, 1, 2, 1, true);
		grid(pnlEdit, spPort2, 3, 2, 1, false);
		grid(pnlEdit, lbInterval, 0, 3, 1, false);
		grid(pnlEdit, spInterval, 1, 3, 1, false);
		grid(pnlEdit, lbMaxMiss, 2, 3, 1, false);
		grid(pnlEdit, spMaxMiss, 3, 3, 1, false);
		JPanel pnlListBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlListBtn.add(btnAdd);
		pnlListBtn.add(btnDelete);
		JPanel pnlTop = new JPanel(new BorderLayout());
		pnlTop.add(pnlEdit, BorderLayout.CENTER);
		pnlTop.add(pnlListBtn, BorderLayout.SOUTH);
		tbPaths.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane spTable = new JScrollPane(tbPaths);
		spTable.setPreferredSize(new Dimension(480, 100));
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(pnlTop, BorderLayout.NORTH);
		pnl.add(spTable, BorderLayout.CENTER);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnAdd) {
					addPath();
				} else {
					deletePath();
				}
			}
		};
		btnAdd.addActionListener(listener);
		btnDelete.addActionListener(listener);
		// Only the fixed labels and buttons are keyed here; the server labels and the two address
		// column headers show server names, which setServers fills in.
		putComponent(pnl, titleKey, new Object[][] { { lbName, "LB_PRIVATE_NET_PATH_NAME" },
				{ lbPriority, "LB_PRIVATE_NET_PRIORITY" }, { lbInterval, "LB_PRIVATE_NET_HEARTBET_INTERVAL" },
				{ lbMaxMiss, "LB_PRIVATE_NET_HEARTBET_MAX_MISS" }, { btnAdd, "BTN_ADD" },
				{ btnDelete, "BTN_DELETE" } });
		// Columns 1 and 2 start with empty headers until setServers names them after the servers.
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("LB_PRIVATE_NET_PATH_NAME"), "",
				"", GuiLanguageTools.getResource("LB_PRIVATE_NET_PRIORITY") });
		pack();
	}

	private static JSpinner portSpinner() {
		JSpinner sp = new JSpinner(new SpinnerNumberModel(RoseConst.PRIVATE_NET_PORT_DEF,
				RoseConst.PRIVATE_NET_PORT_MIN, RoseConst.PRIVATE_NET_PORT_MAX, 1));
		// The "#" pattern shows the port without grouping separators, e.g. 8080 rather than 8,080.
		sp.setEditor(new JSpinner.NumberEditor(sp, "#"));
		return sp;
	}

	/** The two servers (small node first) and their group, null when they have none yet. */
	protected void setServers(IOServer smallServer, IOServer bigServer, StructHAGroupInfo grpInfo) {
		this.smallServer = smallServer;
		this.bigServer = bigServer;
		this.grpInfo = grpInfo;
		// With either server missing, OK and Add are turned off and the method returns early, so
		// resetEditor, which reads both server ids, is not reached.
		if (null == smallServer || null == bigServer) {
			btnOk.setEnabled(false);
			btnAdd.setEnabled(false);
			return;
		}
		lbServer1.setText(smallServer.getServerName());
		lbServer2.setText(bigServer.getServerName());
		tbPaths.getColumnModel().getColumn(1).setHeaderValue(smallServer.getServerName());
		tbPaths.getColumnModel().getColumn(2).setHeaderValue(bigServer.getServerName());
		fillIp(cbIp1, smallServer);
		fillIp(cbIp2, bigServer);
		// Paths are counted only for an existing group; otherwise existCount keeps its value, 0 in
		// a new dialog.
		if (null != grpInfo) {
			existCount = RoseSys.getPathCount(smallServer.get_server_io_id(), bigServer.get_server_io_id(),
					grpInfo.getGuid());
		}
		resetEditor();
	}

	private static void fillIp(JComboBox<String> cb, IOServer server) {
		cb.removeAllItems();
		// Offers every address of every HA card, card by card; a server with no HA card leaves the
		// box empty, which initData rejects and addPath reports.
		Vector<StructSysNic> nics = server.get_model().getHANicList();
		for (int i = 0; null != nics && i < nics.size(); i++) {
			for (String ip : nics.get(i).getIpStringList()) {
				cb.addItem(ip);
			}
		}
	}

	/**
	 * Puts a list of paths to create (from a backup) in the dialog.
	 *
	 * @return false when the servers are missing or one of them has no address for a path
	 */
	public boolean initData(Vector<StructPathObject> pathList) {
		// Checked before anything is cleared, so a rejected call leaves the current list as it
		// was.
		if (null == smallServer || null == bigServer || 0 == cbIp1.getItemCount() || 0 == cbIp2.getItemCount()) {
			return false;
		}
		// Replaces the list instead of appending to it.
		paths.clear();
		model.setRowCount(0);
		for (int i = 0; null != pathList && i < pathList.size(); i++) {
			addRow(pathList.get(i));
		}
		resetEditor();
		return true;
	}

	/** Fills the editor with a free name, priority and port for the next path. */
	private void resetEditor() {
		// Needs both servers set; the ids key the suggestions for this pair.
		int id1 = smallServer.get_server_io_id();
		int id2 = bigServer.get_server_io_id();
		showBase(RoseSys.getUsableHbtBase(id1, id2, paths));
		int port = RoseSys.getUsablePort(id1, id2, paths);
		// Both ends start on the same suggested port; the user may change either one.
		spPort1.setValue(port);
		spPort2.setValue(port);
		// Example: with existCount 3 and PRIVATE_NET_MAX_COUNT − 3 pending paths, the sum reaches
		// the maximum and Add and the name field turn off; deleting a row runs resetEditor again
		// and turns them back on.
		boolean canAdd = existCount + paths.size() < RoseConst.PRIVATE_NET_MAX_COUNT;
		btnAdd.setEnabled(canAdd);
		tfName.setEnabled(canAdd);
	}

	/** Shows the name, priority, interval and misses of base in the editor. */
	protected void showBase(StructPathBase base) {
		tfName.setText(base.getName());
		// The byte priority is widened to int so the spinner's Integer model accepts it.
		spPriority.setValue((int) base.getPriority());
		spInterval.setValue(base.getInterval());
		spMaxMiss.setValue(base.getMaxMiss());
	}

	private void addRow(StructPathObject path) {
		paths.add(path);
		Vector<StructServerSocket> sockets = path.getSocketPath().getServerSockets();
		// Socket 0 is the small server's end and socket 1 the big server's, matching the order
		// addPath adds them in; endText gives "" for a missing socket.
		model.addRow(new Object[] { path.GetName(), endText(sockets, 0), endText(sockets, 1),
				path.getBase().getPriority() });
	}

	private static String endText(Vector<StructServerSocket> sockets, int index) {
		return index < sockets.size() ? sockets.get(index).getStringIp() + ":" + sockets.get(index).getPort() : "";
	}

	/** Adds the path of the editor to the list; false (with a message) when it is not valid. */
	private boolean addPath() {
		String name = tfName.getText().trim();
		String msg = null;
		// The first failing check picks the message: an empty or overlong name, then a name
		// already used on either server or in the pending list, then a missing address.
		if (RoseString.isNull(name) || name.length() > RoseConst.PRIVATE_NET_NAME_MAX_LEN) {
			msg = GuiLanguageTools.getResource("MSG_BOX_PRIVATE_NET_NAME_INVALID");
		} else if (RoseSys.isPathNameExist(name, smallServer) || RoseSys.isPathNameExist(name, bigServer)
				|| isPending(name)) {
			msg = GuiLanguageTools.getResource("ERROR_20481");
		} else if (null == cbIp1.getSelectedItem() || null == cbIp2.getSelectedItem()) {
			msg = GuiLanguage.msgbox_source_server_ip_can_not_be_empty.toString();
		}
		if (null != msg) {
			Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		StructPathObject path = new StructPathObject();
		StructPathBase base = path.getBase();
		base.setName(name);
		base.setPriority(((Integer) spPriority.getValue()).byteValue());
		base.setInterval((Integer) spInterval.getValue());
		base.setMaxMiss((Integer) spMaxMiss.getValue());
		// The small server's socket must come first, because endText reads index 0 for column 1
		// and index 1 for column 2.
		path.getSocketPath().getServerSockets().add(socket((String) cbIp1.getSelectedItem(), spPort1));
		path.getSocketPath().getServerSockets().add(socket((String) cbIp2.getSelectedItem(), spPort2));
		addRow(path);
		resetEditor();
		return true;
	}

	private static StructServerSocket socket(String ip, JSpinner port) {
		StructServerSocket socket = new StructServerSocket();
		socket.setIp(ip);
		socket.setPort((Integer) port.getValue());
		return socket;
	}

	private boolean isPending(String name) {
		for (StructPathObject path : paths) {
			if (path.isThis(name)) {
				return true;
			}
		}
		return false;
	}

	private void deletePath() {
		int row = tbPaths.getSelectedRow();
		if (row < 0) {
			return;
		}
		// Removing the same index from paths and from the model keeps the two aligned.
		paths.remove(row);
		model.removeRow(row);
		resetEditor();
	}

	@Override
	protected void doOk() {
		// the path in the editor counts when nothing was added yet
		if (paths.isEmpty() && !addPath()) {
			return;
		}
		if (createPaths()) {
			option = JOptionPane.OK_OPTION;
			close(true);
		}
	}

	/**
	 * Pairs the servers when they have no group yet, then creates the paths on both; a group made
	 * here is taken back when a path fails.
	 */
	protected boolean createPaths() {
		// Works on a local copy, so grpInfo stays null until success; the rollback below uses that
		// null to tell that the group was made here.
		StructHAGroupInfo grp = grpInfo;
		if (null == grp) {
			grp = RoseSys.createGroup(smallServer, bigServer, false, null);
			if (null == grp) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_BOX_CREATE_GROUP_FAILED"), 0,
						GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// The small server goes first; the big server is tried only when the small one returned 0.
		int error = RoseSys.createHeartbeat(smallServer, paths, grp);
		if (0 == error) {
			error = RoseSys.createHeartbeat(bigServer, paths, grp);
		}
		if (0 != error) {
			// Only a group created in this call is rolled back, on both servers; a group passed in
			// is left alone.
			if (null == grpInfo) {
				RoseSys.rollbackGroup(smallServer, grp);
				RoseSys.rollbackGroup(bigServer, grp);
			}
			Dlg.showMessage(this, GuiLanguage.wizard_detail_info_create_private_net_faild, error,
					GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Stored only on success, so getHAGroupInfo returns the newly made group after OK.
		grpInfo = grp;
		return true;
	}

	public int getOptionValue() {
		return option;
	}

	public StructHAGroupInfo getHAGroupInfo() {
		return grpInfo;
	}

	/**
	 * Returns the dialog's own vector, so the caller sees exactly the paths that were sent.
	 */
	public Vector<StructPathObject> getPathList() {
		return paths;
	}
}
