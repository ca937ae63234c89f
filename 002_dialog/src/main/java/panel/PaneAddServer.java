package panel;

import Interface.InterfaceServerManager;

import com.rose.swing.RTextField2;

import dialog.Dlg;
import dialog.DlgGuiOptions;

import gui.GuiCenter;
import gui.GuiConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;

import network.SocketAddr;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * The address part of the add-server dialog: the user enters the name or IP address and port of
 * a server and presses Connect. The server is found (message 4097), put in the server list
 * (message 4098), logged on, and handed to the owner (InterfaceServerManager), which then shows
 * the servers related to it. A server already in the list is only reported to the owner.
 */
public class PaneAddServer extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private static final int DEF_PORT = 7330;

	private JLabel lbServer = new JLabel();
	private RTextField2 tfServer = new RTextField2();
	private JLabel lbPort = new JLabel();
	private RTextField2 tfPort = new RTextField2(6);
	private JButton btConnect = new JButton();

	private Window owner = null;
	private InterfaceServerManager manager = null;

	/** outcome of doConnect, read after the asynchronous call returns */
	private RoseObject workResult = null;

	public PaneAddServer(Window owner, InterfaceServerManager manager) {
		this.owner = owner;
		this.manager = manager;
		putComponents();
		installMultiLanguage();
	}

	private void putComponents() {
		tfServer.setMaxInputLength(255);
		tfPort.setInputRange(1025, 65535, DEF_PORT);
		btConnect.setMnemonic('N');
		btConnect.addActionListener(this);

		setLayout(new GridBagLayout());
		// two rows, so that the fields keep their width in the narrow dialog
		tfPort.setMinimumSize(tfPort.getPreferredSize());
		add(lbServer , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		add(tfServer , new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 5), 0, 0));
		add(lbPort   , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		add(tfPort   , new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
		add(btConnect, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbServer, "LB_ADD_SERVER_NAME_OR_IP"},
			{lbPort, "LB_REPLACE_PORT"},
			{btConnect, "BTN_CONNECT_SERVER"},
		});
	}

	public JButton getButtonConnect() {
		return btConnect;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() != btConnect) {
			return;
		}
		String ip = checkAddress();
		if (null == ip) {
			return;
		}
		// An empty field means DEF_PORT.
		int port = RoseString.isNull(tfPort.getText()) ? DEF_PORT : Integer.parseInt(tfPort.getText());
		// workResult is read right after, so this relies on the call returning only once doConnect
		// has run; null means no result.
		RoseTools.executeAsyncMethod(owner, this, "doConnect", ip, Integer.valueOf(port));
		if (null == workResult) {
			return;
		}
		if (!workResult.tag_b) {
			if (null != workResult.tag_o) {
				Dlg.showMessage(this, workResult.tag_o, workResult.tag_i, GuiLanguage.msgbox_title_error, 0);
			}
			return;
		}
		IOServer ioSrv = (IOServer) workResult.tag_list[0];
		// 20481 marks a server already in the list: the owner is told its name and no logon is
		// tried.
		if (workResult.tag_i == 20481) {
			manager.respondAddServerExist(ioSrv.getServerName());
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_182"), 0, GuiLanguage.msgbox_title_message, 1);
			return;
		}
		// A server that is not logged on cannot tell its cluster partners. The logon keeps the
		// user in the server's configuration entry, so the entry is made first (OK commits it).
		if (!ioSrv.get_logon_model().is_logon()) {
			GuiConfig.insertServer(ioSrv);
			if (!RoseSys.doLogin(owner, ioSrv)) {
				// taken out of the saved settings (the logon may have saved it) and of the list,
				// so that Connect can try it again
				GuiConfig.deleteServer(ioSrv.get_host_id());
				GuiConfig.commit();
				RoseSys.removeIOServerFromList(ioSrv);
				return;
			}
		}
		// The owner looks up the related servers over the network, so this runs off the event
		// thread too.
		RoseTools.executeAsyncMethod(owner, this, "doRespond", ioSrv);
	}

	/**
	 * Called by name through executeAsyncMethod after the server was logged on.
	 */
	public void doRespond(IOServer ioSrv) {
		manager.respondAddServer(ioSrv);
	}

	/**
	 * The name or address must be given and resolve; returns the numeric address or null after
	 * showing why not.
	 */
	private String checkAddress() {
		String ip = tfServer.getText().trim();
		if (RoseString.isNull(ip)) {
			Dlg.showMessage(this, GuiLanguage.msgbox_server_name_or_ip_can_not_be_emtpy, 0, GuiLanguage.msgbox_title_error, 0);
			tfServer.requestFocusInWindow();
			return null;
		}
		try {
			// A name becomes its numeric address here, so doConnect and its log entries get the
			// IP.
			return InetAddress.getByName(ip).getHostAddress();
		} catch (UnknownHostException e) {
			Toolkit.getDefaultToolkit().beep();
			Dlg.showMessage(this, GuiLanguage.msgbox_resolve_name_fail, 0, GuiLanguage.msgbox_title_error, 0);
			tfServer.requestFocusInWindow();
			tfServer.selectAll();
			return null;
		}
	}

	/**
	 * Called by name through executeAsyncMethod. Always replaces workResult: tag_b tells success
	 * and tag_list[0] holds the server; tag_i is 20481 when the server was already in the list.
	 * On failure tag_o holds the message and tag_i the code.
	 */
	public void doConnect(String ip, Integer port) {
		// Replaced first, so that the result of an earlier Connect never remains.
		workResult = new RoseObject();

		// Runs off the event thread, so the find may block.
		MsgObject msg = new MsgObject(4097, this, new SocketAddr(ip, port.intValue()));
		msg.tag_i = 10;
		MsgOut result = MsgCenter.send_message(msg);
		IOServer tmpSrv = (IOServer) result.get_object();
		if (!result.is_successful() || null == tmpSrv) {
			if (null != tmpSrv) {
				// Destroyed before returning, since nothing else takes this object over.
				tmpSrv.destroy();
			}
			int ret = result.get_result();
			workResult.tag_b = false;
			// This result gets the too-busy message and code 0 instead of its own code.
			if (ret == 0x1F9) {
				workResult.tag_i = 0;
				workResult.tag_o = GuiLanguage.msgbox_server_too_busy;
			} else {
				workResult.tag_i = ret;
				workResult.tag_o = GuiLanguage.msgbox_server_no_exist;
			}
			GuiCenter.addErrorLog(true, 180, ret, ip + " : " + port, null);
			return;
		}

		// Matched by host id, not by address, so a server reached by another name or IP is still
		// found.
		IOServer known = RoseSys.getServerByHostId(tmpSrv.get_host_id());
		if (null != known) {
			// The new object is dropped and the listed one handed back, so the list keeps one
			// object per host.
			tmpSrv.destroy();
			workResult.tag_b = true;
			workResult.tag_i = 20481;
			workResult.tag_list = new Object[] {known};
			GuiCenter.addWarningLog(true, 182, known.getServerName(), null);
			return;
		}

		msg = new MsgObject(4098, this);
		msg.tag_o = tmpSrv;
		msg.tag_i = RoseConst.isReplicator ? 0 : 1;
		result = MsgCenter.send_message(msg);
		if (!result.is_successful()) {
			// Destroyed because the list did not take it.
			tmpSrv.destroy();
			workResult.tag_b = false;
			workResult.tag_i = result.get_result();
			workResult.tag_o = GuiLanguage.msgbox_install_server_failed;
			GuiCenter.addErrorLog(true, 180, result.get_result(), tmpSrv.getServerName(), null);
			return;
		}
		// Done once the server is in the list, so the options are applied with the new server
		// among the servers.
		DlgGuiOptions.applyToServers();
		GuiCenter.addInformationLog(true, 181, 0, tmpSrv.getServerName(), null);
		workResult.tag_b = true;
		workResult.tag_list = new Object[] {tmpSrv};
	}
}
