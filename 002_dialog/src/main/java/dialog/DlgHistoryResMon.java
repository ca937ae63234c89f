/*
 * Shows recorded resource-monitoring history for one I/O server at a time, chosen from a combo box
 * above a shared history panel. The constructor builds the layout, applies language texts and
 * registers for message 5380, but attaches no listeners. initialize() must be called next: it
 * fills the combo box, attaches one Handler and selects a server, and that selection loads the
 * panel for it. Selecting a server checks that it is online and logged on before the panel is
 * switched, and dispose() releases the panel and the message registration.
 */
package dialog;

import gui.GuiImages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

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

public class DlgHistoryResMon extends JFrame implements MsgClient {
	
	private static final long serialVersionUID = 1L;

	/**
	 * History view taken from ResMonTools when the frame is created; it is initialized for one
	 * server at a time and uninitialized before switching.
	 */
	private ResMonHistoryPanel resourceMonitorLogPane = ResMonTools.getHistoryRecordPanel();
	
	/**
	 * Set true only at the end of initialize(); dispose() uses it to decide whether the panel
	 * needs uninitializing.
	 */
	private boolean	initializeFinished = false;
	/**
	 * Last server accepted for loading; a rejected selection falls back to it, and initialize()
	 * only replaces it while it is null.
	 */
	private RoseObject lastSelectServer = null;
	
	private JLabel		lbServers = new JLabel("Server");
	private JComboBox<RoseObject>	cbServers = new JComboBox<RoseObject>();
	
	private JPanel			bodyPane = new JPanel();
	
	private JButton		btnClose   = new JButton();
	
	/**
	 * Listeners are not attached here, so nothing loads until initialize() runs.
	 */
	public DlgHistoryResMon() throws HeadlessException {
		putComponents();
		installMultiLanguage();
		registerMsg();
	}

	private void putComponents() {
		this.setIconImage(GuiImages.loadImageIcon("images/sixteen/toolbar/resource_monitoring_history.png").getImage());
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.btnClose.setMnemonic('C');
		
		this.bodyPane.setLayout(new GridBagLayout());
		
		// Row 0 holds the label and a combo box that takes all extra width; row 1 holds the
		// history panel, which takes all extra space; row 2 holds a bar with the close button on
		// its right.
		GridBagConstraints gbc_lbServer = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 5, 0, 0), 0, 0);
		this.bodyPane.add(lbServers, gbc_lbServer);
		
		GridBagConstraints gbc_cbServer = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(5, 5, 0, 5), 0, 0);
		this.bodyPane.add(cbServers, gbc_cbServer);
		
		GridBagConstraints gbc_realTimePane = new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0);
		this.bodyPane.add(resourceMonitorLogPane.getPanel(), gbc_realTimePane);
		
		JPanel paneBottom = new JPanel(new GridBagLayout());
		GridBagConstraints gbc_btnClose = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(5, 5, 5, 15), 0, 0);
		paneBottom.add(btnClose, gbc_btnClose);
		
		GridBagConstraints gbc_paneBottom = new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 0, 0);
		this.bodyPane.add(paneBottom, gbc_paneBottom);
		
		this.setContentPane(bodyPane);
	}
	
	public void installMultiLanguage() {
		// Each row pairs a component with a language resource key; the frame's own entry is listed
		// first.
		Object[][] list = {
				{ this, "TOOL_TIP_RESOURCE_MONITOR_LOG_VIEWER" }, 
				{ lbServers, "LB_SERVERS" }, 
				{ btnClose, "BTN_CLOSE" }
		};
		
		GuiLanguageTools.installMultiLanguage(list);
		
		// The history panel keeps its own texts, so it is reloaded as well, which lets a
		// language-change message refresh the whole window.
		if (null != resourceMonitorLogPane) {
			resourceMonitorLogPane.reloadMultiLanguage();
		}
	}
	
	/**
	 * One shared instance serves both listener types, so the remove calls in initialize() detach
	 * exactly what initListeners() attached.
	 */
	private class Handler implements ItemListener, ActionListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == cbServers) {
				comboBoxServerActionPerformed(e);
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == btnClose) {
				btnCloseActionPerformed(e);
			}
		}
		
		/**
		 * Routing through dispose() also uninitializes the panel and unregisters the language
		 * message.
		 */
		private void btnCloseActionPerformed(ActionEvent e) {
			DlgHistoryResMon.this.setVisible(false);
			DlgHistoryResMon.this.dispose();
		}
		
	}		
	
	private final Handler handler = new Handler();
	
	private void initListeners() {
		cbServers.addItemListener(handler);
		btnClose.addActionListener(handler);
	}
	
	public void initialize() {
		// Detaching first keeps removeAllItems and the adds below from firing selection handling
		// while the list is rebuilt.
		cbServers.removeItemListener(handler);
		btnClose.removeActionListener(handler);
		this.cbServers.removeAllItems();
		setInitializeFinished(false);
		// Each entry carries the server name and its I/O id; the id is later read back to look the
		// server up.
		Vector<IOServer> ioSrvs = IOServerManager.getInstance().getServerList();
		if (null != ioSrvs && 0 != ioSrvs.size()) {
			for (IOServer ioSrv: ioSrvs) {
				RoseObject item = new RoseObject(ioSrv.getServerName(), ioSrv.get_server_io_id());
				cbServers.addItem(item);
				
				// The first logged-on server becomes the default only when no earlier choice
				// exists; later servers are added without changing it.
				if ((null == this.lastSelectServer) 
						&& ioSrv.get_logon_model().is_logon()) {
					cbServers.setSelectedItem(item);
					this.lastSelectServer = item;
				}
			}
			
		}
		
		// Clearing the selection means the setSelectedItem below is a real change once listeners
		// are back, so it fires a SELECTED event that loads the panel; if lastSelectServer is null
		// nothing is selected and nothing loads.
		this.cbServers.setSelectedIndex(-1);
		
		// Listeners are attached here and not in the constructor, so the selections made while
		// filling the list trigger no loading. The single Handler is detached at the start of
		// each call, so it is attached only once.
		initListeners();
		
		this.cbServers.setSelectedItem(lastSelectServer);
		
		setInitializeFinished(true);
	}
	
	private void initializeServer(int ioSrvId) {
		resourceMonitorLogPane.initialize(ResMonServerManager.getResMonServer(ioSrvId));
	}

	public boolean isInitializeFinished() {
		return initializeFinished;
	}

	public void setInitializeFinished(boolean initializeFinished) {
		this.initializeFinished = initializeFinished;
	}
	
	private void comboBoxServerActionPerformed(ItemEvent event) {
		
		// A selection change fires both DESELECTED and SELECTED events; only SELECTED is handled,
		// so each change loads once.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			RoseObject server = (RoseObject) cbServers.getSelectedItem();
			if (null != server) { 
				IOServer ioSrv = RoseSys.getIoServerById(server.tag_i);
				// The server is looked up again by id, so a server that went offline or logged off
				// after the list was filled is still rejected.
				if ((null == ioSrv)
						|| !ioSrv.is_online() || !ioSrv.get_logon_model().is_logon()) {
					// Reverting fires its own SELECTED event for the earlier server, which comes
					// back through this method; the error names the server that was refused.
					this.cbServers.setSelectedItem(lastSelectServer);
					this.cbServers.setPopupVisible(false);
					Dlg.showMessage(this, GuiLanguageTools.getResource("FSF_WIZARD_SEVER_NOT_ONLIN_OR_NOT_LOGIN"), 
							new String[]{server.tag_s}, 0, GuiLanguage.msgbox_title_error.tag_s, 0);				
					return;
				}
				
				// The old panel state is released before it is initialized for the new server id.
				lastSelectServer = server;
				this.resourceMonitorLogPane.uninitialize();
				this.initializeServer(server.tag_i);
			}
		}
	}
	
	@Override
	public void dispose() {
		// The panel is only uninitialized if initialize() completed; unregistering always happens
		// so the message centre stops calling a disposed frame.
		if (isInitializeFinished()) {
			resourceMonitorLogPane.uninitialize();
		}
		unRegisterMsg();
		super.dispose();
	}

	/**
	 * Called by MsgCenter through the name string given in registerMsg, so the method name and
	 * that string must stay the same.
	 */
	public void reLoadLanguage(Object owner, MsgParam arg, MsgOut result) {
		this.installMultiLanguage();
	}
	
	// 5380: language changed message
	private void registerMsg() {
		MsgCenter.msg_handle_register(5380, this, "reLoadLanguage");
	}
	
	/**
	 * Paired with registerMsg and called from dispose().
	 */
	private void unRegisterMsg() {
		MsgCenter.msg_handle_unregister(5380, this);
	}

}
