/*
 * Shows the live resource-monitor panel for one server picked from a combo of all known servers,
 * starting with the first logged-on one. Each accepted pick tears the panel down and builds it
 * again for that server, while a refused pick restores the previous choice. The window re-reads
 * its texts on message 5380 and, when disposed by the close button or the window frame, releases
 * the panel and drops that registration.
 */
package dialog;

import gui.GuiImages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import resource.monitor.ResMonServerManager;

import rmintfpanel.ResMonHistoryPanel;

import rmtools.ResMonTools;

import server.IOServer;
import server.IOServerManager;

import sys.RoseSys;

import util.RoseObject;

/**
 * The live values of the resource monitor, for a server chosen among the logged-on ones.
 */
public class DlgRealTimeResMon extends JFrame implements MsgClient, ItemListener, ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The panel comes from the resource-monitor tools and is reused for every server chosen.
	 */
	private ResMonHistoryPanel realTimePane = ResMonTools.getRealTimePanel();
	private RoseObject lastSelectServer = null;

	private JLabel lbServers = new JLabel();
	private JComboBox<RoseObject> cbServers = new JComboBox<RoseObject>();
	private JButton btnClose = new JButton();

	public DlgRealTimeResMon() {
		this.setIconImage(GuiImages.loadImageIcon("images/sixteen/toolbar/real_time_resource_monitoring.png").getImage());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.btnClose.setMnemonic('C');

		JPanel paneTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		paneTop.add(lbServers);
		paneTop.add(cbServers);
		JPanel paneBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		paneBottom.add(btnClose);

		JPanel bodyPane = new JPanel(new BorderLayout());
		bodyPane.add(paneTop, BorderLayout.NORTH);
		bodyPane.add(realTimePane.getPanel(), BorderLayout.CENTER);
		bodyPane.add(paneBottom, BorderLayout.SOUTH);
		this.setContentPane(bodyPane);

		installMultiLanguage();
		MsgCenter.msg_handle_register(5380, this, "reLoadLanguage"); // 5380: language changed
	}

	public void installMultiLanguage() {
		Object[][] list = {
				{ this, "TOOL_TIP_REALTIME_RESOURCE_MONITOR" },
				{ lbServers, "LB_SERVERS" },
				{ btnClose, "BTN_CLOSE" }
		};
		GuiLanguageTools.installMultiLanguage(list);
		realTimePane.reloadMultiLanguage();
	}

	public void reLoadLanguage(Object owner, MsgParam arg, MsgOut result) {
		this.installMultiLanguage();
	}

	/**
	 * Lists the servers and shows the first logged-on one.
	 */
	public void initialize() {
		for (IOServer ioSrv : IOServerManager.getInstance().getServerList()) {
			RoseObject item = new RoseObject(ioSrv.getServerName(), ioSrv.get_server_io_id());
			cbServers.addItem(item);
			if (null == lastSelectServer && ioSrv.get_logon_model().is_logon()) {
				lastSelectServer = item;
			}
		}
		// Clearing the selection before the listener is added makes the following setSelectedItem
		// a real change, so it fires the SELECTED event that loads the panel; with no logged-on
		// server nothing is selected and the panel stays empty.
		cbServers.setSelectedIndex(-1);
		cbServers.addItemListener(this);
		btnClose.addActionListener(this);
		cbServers.setSelectedItem(lastSelectServer);
	}

	/**
	 * A server that is missing, offline or not logged on is refused and the last one chosen again.
	 */
	public void itemStateChanged(ItemEvent e) {
		RoseObject server = (RoseObject) cbServers.getSelectedItem();
		// Deselection events of the previous item also arrive here and are ignored.
		if (e.getStateChange() != ItemEvent.SELECTED || null == server) {
			return;
		}
		IOServer ioSrv = RoseSys.getIoServerById(server.tag_i);
		if (null == ioSrv || !ioSrv.is_online() || !ioSrv.get_logon_model().is_logon()) {
			// Reselecting the previous server fires a nested SELECTED event that runs the same
			// checks and reloads the panel for it.
			cbServers.setSelectedItem(lastSelectServer);
			Dlg.showMessage(this, GuiLanguageTools.getResource("FSF_WIZARD_SEVER_NOT_ONLIN_OR_NOT_LOGIN"),
					new String[]{server.tag_s}, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
			return;
		}
		lastSelectServer = server;
		// The panel is released before it is built for the new server id.
		realTimePane.uninitialize();
		realTimePane.initialize(ResMonServerManager.getResMonServer(server.tag_i));
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	@Override
	public void dispose() {
		// The panel and the message registration are released before the window goes, for both the
		// button and the frame's close.
		realTimePane.uninitialize();
		MsgCenter.msg_handle_unregister(5380, this);
		super.dispose();
	}
}
