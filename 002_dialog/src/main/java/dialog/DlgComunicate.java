package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import gui.GuiCenter;
import gui.GuiConfig;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;

import network.SocketAddr;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

/**
 * The address (IP and port) the center reaches a server at. For a server the center has, OK
 * moves its connection to the new address (message 4110) and saves it in the settings. For a
 * cluster member the center has no connection to yet, OK connects to the address, installs the
 * server (4097, 4098), saves it and puts it in the cluster at the side it is shown on.
 */
public class DlgComunicate extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbServer = new JLabel();
	private JLabel lbServerName = new JLabel();
	private JLabel lbIp = new JLabel();
	private JTextField tfIp = new JTextField(20);
	private JLabel lbPort = new JLabel();
	/**
	 * The port starts at 1 until initial() puts the server's port in; the model allows only 1 to
	 * 65535.
	 */
	private JSpinner spPort = new JSpinner(new SpinnerNumberModel(1, 1, 65535, 1));

	private IOServer ioSrv;
	private ClusterHostServer cluSrv;
	private int alignType;

	public DlgComunicate(Frame owner, String title, boolean modal) {
		super(owner);
		setTitle(title);
		setModal(modal);
		// The "#" pattern shows the port without a grouping separator, so 8080 does not show as
		// 8,080.
		spPort.setEditor(new JSpinner.NumberEditor(spPort, "#"));
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbServer, 0, 0, 1, false);
		grid(pnl, lbServerName, 1, 0, 1, true);
		grid(pnl, lbIp, 0, 1, 1, false);
		grid(pnl, tfIp, 1, 1, 1, true);
		grid(pnl, lbPort, 0, 2, 1, false);
		grid(pnl, spPort, 1, 2, 1, false);
		putComponent(pnl, "DLG_TITLE_COMMUNICATE", new Object[][] { { lbServer, "LB_LOGON_SERVER_NAME" },
				{ lbIp, "LB_SERVICE_DETAIL_IP" }, { lbPort, "LB_REPLACE_PORT" } });
		pack();
	}

	/**
	 * @param ioSrv the server, null when the center has no connection to it
	 * @param cluSrv the cluster member it is shown as, may be null when ioSrv is given
	 * @param alignType the side of the cluster view it is shown on
	 */
	public void initial(IOServer ioSrv, ClusterHostServer cluSrv, int alignType) {
		this.ioSrv = ioSrv;
		this.cluSrv = cluSrv;
		this.alignType = alignType;
		if (null != ioSrv) {
			lbServerName.setText(ioSrv.getServerName());
			tfIp.setText(ioSrv.get_sock_info().get_ip());
			spPort.setValue(ioSrv.get_sock_info().get_port());
		} else if (null != cluSrv) {
			lbServerName.setText(cluSrv.getServerName());
			// the other member is reached on the same agent port
			ClusterHostServer other = RoseSys.getOtherCluHostServer(cluSrv.getClusterSrvId());
			if (null != other && null != other.getIoServer()) {
				spPort.setValue(other.getIoServer().get_sock_info().get_port());
			}
		}
		// OK stays off when neither server is given, because connectServer reads cluSrv.
		btnOk.setEnabled(null != ioSrv || null != cluSrv);
	}

	@Override
	protected void doOk() {
		String ip = tfIp.getText().trim();
		// The spinner model was built from ints, so its value is an Integer.
		int port = (Integer) spPort.getValue();
		if (!RoseTools.isValidIpString(ip)) {
			Dlg.showMessage(this, "[" + ip + "] " + GuiLanguage.msgbox_invlid_ip_address, 0,
					GuiLanguage.msgbox_title_error, 0);
			tfIp.requestFocus();
			return;
		}
		// A server with a connection gets its address moved; otherwise a new connection is made to
		// the address.
		if (null != ioSrv ? changeAddress(ip, port) : connectServer(ip, port)) {
			close(true);
		}
	}

	private boolean changeAddress(String ip, int port) {
		MsgObject msg = new MsgObject(4110, this);
		msg.tag_i = ioSrv.get_server_io_id();
		msg.tag_s = ip;
		msg.tag_l = port;
		int error = MsgCenter.send_message(msg).get_result();
		// -268374014: the address is the one in use already
		if (0 != error && -268374014 != error) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_BOX_CHANGE_COMMUNICATION_FAILED"), error,
					GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		// The settings change only after the center took the new address or already had it.
		GuiConfig.modifyServerInfo(ioSrv.get_host_id(), ip, port);
		GuiConfig.commit();
		return true;
	}

	private boolean connectServer(String ip, int port) {
		MsgObject msg = new MsgObject(4097, this, new SocketAddr(cluSrv.getServerName(), ip, port));
		msg.tag_i = 10;
		MsgOut out = MsgCenter.send_message(msg);
		IOServer server = (IOServer) out.get_object();
		// A server object that comes back offline is destroyed, so no dead connection stays
		// behind.
		if (out.is_failed() || null == server || !server.is_online()) {
			if (null != server) {
				server.destroy();
			}
			Dlg.showMessage(this, GuiLanguage.msgbox_server_no_exist, out.get_result(),
					GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		msg = new MsgObject(4098, this);
		msg.tag_o = server;
		msg.tag_i = RoseConst.isReplicator ? 0 : 1;
		out = MsgCenter.send_message(msg);
		if (out.is_failed()) {
			GuiCenter.addErrorLog(true, 49, out.get_result(), server.getServerName(), null);
			Dlg.showMessage(this, GuiLanguage.msgbox_install_server_failed, out.get_result(),
					GuiLanguage.msgbox_title_error, 0);
			// When the install fails, the connected server is dropped and nothing is written to
			// the settings.
			server.destroy();
			return false;
		}
		// The server is saved only after it was installed.
		GuiConfig.insertServer(server);
		GuiConfig.commit();
		ClusterHostManager manager = RoseSys.getClusterHostManagerByCluSrvId(cluSrv.getClusterSrvId());
		// With no manager for the cluster, the server stays installed and saved but is not put in
		// the cluster view.
		if (null != manager) {
			manager.updateClusterHost(server, alignType);
		}
		return true;
	}
}
