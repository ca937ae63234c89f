/*
 * Choosing a server refills the connection list from the connection status already held in that
 * server's model, and Query is enabled only while a connection is listed. query passes the server
 * and connection id to doQuery through executeAsyncMethod. Right after that call returns, it reads
 * lines and queryError, copies the lines into the table and shows an error when queryError is not
 * 0. Those two fields are the only way results get from doQuery back to the table.
 */
package dialog;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_rsp_connection_status;
import struct.struct_verify_log_msg;

import util.RoseObject;
import util.RoseTools;

/**
 * The logs of the data verifications of the servers: choose a logged-on server and one of its
 * connections, Query reads the lines of the connection's verification log from the server (84
 * gives the first line, 86 each next one, until the server has no more) and lists them with their
 * time.
 */
public class DlgLogVerification extends RDialog {
	private static final long serialVersionUID = 1L;

	private JLabel lbServer = new JLabel();
	private JComboBox<RoseObject> cbServer = new JComboBox<RoseObject>();
	private JLabel lbConn = new JLabel();
	private JComboBox<RoseObject> cbConn = new JComboBox<RoseObject>();
	private JButton btnQuery = new JButton();
	private JButton btnClose = new JButton();
	private DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	/**
	 * Written by doQuery, which replaces the vector rather than clearing it, and read by query.
	 */
	private Vector<Object[]> lines = new Vector<Object[]>();
	private int queryError = 0;

	public DlgLogVerification(Frame owner) {
		super(owner, "", false);
		JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlTop.add(lbServer);
		pnlTop.add(cbServer);
		pnlTop.add(lbConn);
		pnlTop.add(cbConn);
		pnlTop.add(btnQuery);
		JTable table = new JTable(model);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnClose);
		getContentPane().add(pnlTop, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Adding the first item to an empty JComboBox selects it and fires an action
				// event, so this branch also runs while initialize fills the server list.
				if (e.getSource() == cbServer) {
					fillConnections();
				} else if (e.getSource() == btnQuery) {
					query();
				} else {
					dispose();
				}
			}
		};
		cbServer.addActionListener(listener);
		btnQuery.addActionListener(listener);
		btnClose.addActionListener(listener);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { this, "MI_MAIN_MENU_VERIFY_LOG" },
				{ lbServer, "LB_LOGON_SERVER_NAME" }, { lbConn, "TITLE_BORDER_CONN" },
				{ btnQuery, "RES_VIEW_BTN_QUERY" }, { btnClose, "BTN_CLOSE" } });
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("TH_VERIFY_LOG_TIME"),
				GuiLanguageTools.getResource("TH_VERIFY_LOG_TEXT") });
		table.getColumnModel().getColumn(0).setMaxWidth(160);
	}

	/** Lists the servers the center is logged on to. */
	public void initialize() {
		cbServer.removeAllItems();
		for (IOServer server : IOServerManager.getInstance().getOnlineAndLogonIoSrvList()) {
			cbServer.addItem(new RoseObject(server.getServerName(), server));
		}
		// Runs once more after filling so that an empty server list still clears the connections
		// and turns Query off.
		fillConnections();
	}

	private IOServer getServer() {
		RoseObject item = (RoseObject) cbServer.getSelectedItem();
		return null == item ? null : (IOServer) item.tag_o;
	}

	private void fillConnections() {
		cbConn.removeAllItems();
		IOServer server = getServer();
		struct_rsp_connection_status status = null == server ? null : server.get_model()
				.get_connection_source_status();
		for (int i = 0; null != status && i < status.getVector().size(); i++) {
			struct_connection_status conn = status.getVector().get(i);
			// The connection id is kept as an int in the item's tag and reaches doQuery as the
			// Integer cnnId.
			cbConn.addItem(new RoseObject(conn.getConnectName(), (int) conn.connectId));
		}
		btnQuery.setEnabled(cbConn.getItemCount() > 0);
	}

	private void query() {
		RoseObject conn = (RoseObject) cbConn.getSelectedItem();
		if (null == getServer() || null == conn) {
			return;
		}
		RoseTools.executeAsyncMethod(this, this, "doQuery", getServer(), conn.tag_i);
		// The table is refilled even when the query failed, so it shows whatever lines doQuery
		// collected.
		model.setRowCount(0);
		for (Object[] line : lines) {
			model.addRow(line);
		}
		if (0 != queryError) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_BOX_QUERY_VERIFY_LOG_FAILED"), queryError,
					GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reads the lines of the verification log of connection cnnId from server. Public because it
	 * runs by name in the background (executeAsyncMethod).
	 */
	public void doQuery(IOServer server, Integer cnnId) {
		lines = new Vector<Object[]>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		PrServerCmdResult out = server.exec_server_cmd(84, new struct_connection_id(cnnId), true);
		// Only the result of command 84 is kept; a failing 86 ends the loop without changing
		// queryError, so the lines read so far are shown with no message.
		queryError = out.getError();
		while (out.isSuccessful() && out.getObject() instanceof struct_verify_log_msg) {
			struct_verify_log_msg msg = (struct_verify_log_msg) out.getObject();
			// The message time is in seconds and Date wants milliseconds; 1000L makes the product
			// a long, e.g. 60 becomes 60000 ms, one minute after the epoch, formatted in the local
			// time zone.
			lines.add(new Object[] { format.format(new Date(msg.getTime() * 1000L)), msg.getMsg() });
			out = server.exec_server_cmd(86, new struct_connection_id(cnnId), true);
		}
	}
}
