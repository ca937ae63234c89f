/*
 * Shows the server's network cards in a read-only table and edits its two listening ports.
 * `initialize` fills the card table from the caller's list, then reads the ports with command 19
 * into the baseline `oldPort`. `isValide` and `commit` both parse the fields with `parsePort`,
 * which maps anything outside 1025..65535 to -1. `commit` validates, sends command 20 only when a
 * port differs, and adopts the sent ports as the new baseline. With no baseline, both return true
 * and nothing is sent.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructNetworkNic;
import struct.StructServerPort;

/**
 * Network tab of the server options: the network cards of the server (read only) and the ports
 * it listens on for consoles and for connection data (commands 19 get, 20 set).
 */
public class PanelSrvOptNetwork extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	/**
	 * Lowest port accepted; ports at or below 1024 are refused by `parsePort` and the field
	 * ranges.
	 */
	private static final int PORT_MIN = 1025;
	private static final int PORT_MAX = 65535;

	private TitledBorder tNic = new TitledBorder("");
	/**
	 * Two columns, card name and joined addresses; no cell can be edited.
	 */
	private DefaultTableModel nicModel = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	/**
	 * Column reordering is turned off in `putComponent`.
	 */
	private JTable tbNic = new JTable(nicModel);

	private TitledBorder tPort = new TitledBorder("");
	private JLabel lbManagePort = new JLabel();
	private JLabel lbDataPort = new JLabel();
	private RTextField2 tfManagePort = new RTextField2(6);
	private RTextField2 tfDataPort = new RTextField2(6);

	private int ioServerId = -1;
	/**
	 * Null until command 19 succeeds; while null, validation and commit are skipped.
	 */
	private StructServerPort oldPort = null;

	public PanelSrvOptNetwork() {
		this.putComponent();
		this.installMultiLanguage();
	}

	private void putComponent() {
		tfManagePort.setInputRange(PORT_MIN, PORT_MAX, PORT_MIN);
		tfDataPort.setInputRange(PORT_MIN, PORT_MAX, PORT_MIN);
		tbNic.getTableHeader().setReorderingAllowed(false);

		JPanel pnlNic = new JPanel(new GridBagLayout());
		pnlNic.setBorder(tNic);
		// The card table fills its bordered panel and scrolls when there are many cards.
		pnlNic.add(new JScrollPane(tbNic), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		JPanel pnlPort = new JPanel(new GridBagLayout());
		pnlPort.setBorder(tPort);
		pnlPort.add(lbManagePort, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(tfManagePort, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(lbDataPort  , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(tfDataPort  , new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		this.setLayout(new GridBagLayout());
		// The card panel takes the extra height (weighty 1); the port panel below keeps its own
		// height.
		this.add(pnlNic , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		this.add(pnlPort, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbManagePort, "LB_SERVER_OPTIONS_MANAGE_PORT"},
			{lbDataPort, "LB_SERVER_OPTIONS_DATA_PORT"},
			{tNic, "TB_SERVER_OPTIONS_NETWORK_CARD"},
			{tPort, "TB_SERVER_OPTIONS_PORT"},
		}
		);
		// Headers are set here, because `DefaultTableModel` starts with default column names.
		nicModel.setColumnIdentifiers(new Object[] {
				GuiLanguage.text_nic_name.tag_s,
				GuiLanguageTools.getResource("LB_SERVER_OPTIONS_IP_LIST")});
	}

	/**
	 * Shows the cards (taken from the general tab) and reads the ports; false when the server is
	 * unknown or the ports could not be read (an error is logged).
	 */
	public boolean initialize(int serverId, StructNetworkNic[] nicList) {
		this.ioServerId = serverId;
		// Cleared first, so calling `initialize` again does not duplicate the cards.
		nicModel.setRowCount(0);
		// A null list leaves the table empty instead of failing.
		for (int i = 0; null != nicList && i < nicList.length; i++) {
			// For example, a card with the two addresses A and B gets the cell "A; B".
			StringBuilder ips = new StringBuilder();
			for (String ip : nicList[i].getIpStringList()) {
				if (ips.length() > 0) {
					ips.append("; ");
				}
				ips.append(ip);
			}
			nicModel.addRow(new Object[] {nicList[i].getNetworkCardName(), ips.toString()});
		}

		// The cards come from the caller, so they are shown even when the server lookup fails.
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}
		PrServerCmdResult out = server.exec_server_cmd(19, null, true);
		// A failed or empty reply logs entry 60 and locks both port fields.
		if (out.isFailed() || null == out.getObject()) {
			GuiCenter.addErrorLog(true, 60, out.getError(), server.getServerName(), null);
			setAllEnable(false);
			return false;
		}
		// The read ports become the baseline for the change test in `commit`.
		oldPort = (StructServerPort) out.getObject();
		tfManagePort.setText(String.valueOf(oldPort.getManagePort()));
		tfDataPort.setText(String.valueOf(oldPort.getDataPort()));
		return true;
	}

	/**
	 * Only the port fields change; the card table stays as it is.
	 */
	private void setAllEnable(boolean b) {
		tfManagePort.setEnabled(b);
		tfDataPort.setEnabled(b);
	}

	/**
	 * The two ports must be numbers in 1025..65535 and differ from each other.
	 */
	public boolean isValide() {
		// Nothing was read, so there is nothing to check.
		if (null == oldPort) {
			return true;
		}
		// For example, "1024" parses to -1 and is rejected, as are two equal ports such as 5000
		// and 5000.
		int manage = parsePort(tfManagePort.getText());
		int data = parsePort(tfDataPort.getText());
		if (manage < 0 || data < 0 || manage == data) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			(manage < 0 ? tfManagePort : tfDataPort).requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Returns -1 both for text that is not a number and for numbers outside 1025..65535.
	 */
	private static int parsePort(String text) {
		try {
			int port = Integer.parseInt(text.trim());
			// For example, "70000" gives -1 and "8080" gives 8080.
			return (port >= PORT_MIN && port <= PORT_MAX) ? port : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Sends the ports when they changed (command 20); false when they are not valid or the server
	 * refused them (the error is logged and shown).
	 */
	public boolean commit() {
		// Without a baseline, no read happened and nothing is sent.
		if (null == oldPort) {
			return true;
		}
		// Shows its own message on failure, so `commit` just returns false.
		if (!isValide()) {
			return false;
		}
		// Parsed again, because `isValide` returns only a flag.
		int manage = parsePort(tfManagePort.getText());
		int data = parsePort(tfDataPort.getText());
		// Unchanged ports send nothing and count as success.
		if (manage == oldPort.getManagePort() && data == oldPort.getDataPort()) {
			return true;
		}
		// Looked up again by id; a server that is gone gives false without a message.
		IOServer server = IOServerManager.getInstance().findServerByIoId(ioServerId);
		if (null == server) {
			return false;
		}
		StructServerPort port = new StructServerPort();
		port.setManagePort(manage);
		port.setDataPort(data);
		// Command 20 carries both ports, even when only one of them changed.
		PrServerCmdResult out = server.exec_server_cmd(20, port, true);
		if (out.isFailed()) {
			// Entry 67 is logged and shown with the server's error text.
			GuiCenter.addErrorLog(true, 67, out.getError(), server.getServerName(), null);
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_67"), out.getError(), GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		GuiCenter.addInformationLog(true, 68, 0, server.getServerName(), null);
		// Adopted only after success, so a repeat `commit` with the same values sends nothing.
		oldPort = port;
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		// The same help page is used for every server type.
		return PRCCShowCurrentHelp.SERVER_OPTION_NETWORK;
	}
}
