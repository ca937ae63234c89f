package dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import gui.GuiConfig;

import server.IOServerManager;

import struct.param.param_gui_option_config;

/**
 * The options of the control center: how often connection states are refreshed, after how long a
 * silent server counts as lost, how often a lost server is called again (all in seconds), and the
 * browser that shows the online help. OK saves them to the settings file and applies them to every
 * server at once.
 */
public class DlgGuiOptions extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbRefresh = new JLabel();
	/**
	 * All values are seconds: refresh 2 to 3600 (default 5), heartbeat timeout 3 to 3600 (30),
	 * reconnect 1 to 3600 (10).
	 */
	private JSpinner spRefresh = new JSpinner(new SpinnerNumberModel(5, 2, 3600, 1));
	private JLabel lbHeartbeat = new JLabel();
	private JSpinner spHeartbeat = new JSpinner(new SpinnerNumberModel(30, 3, 3600, 1));
	private JLabel lbReconnect = new JLabel();
	private JSpinner spReconnect = new JSpinner(new SpinnerNumberModel(10, 1, 3600, 1));
	private JLabel lbBrowser = new JLabel();
	private JTextField tfBrowser = new JTextField(24);
	private JButton btnBrowse = new JButton("...");

	public DlgGuiOptions(Frame owner) {
		super(owner);
		JPanel pnlBrowser = new JPanel(new BorderLayout(4, 0));
		pnlBrowser.add(tfBrowser, BorderLayout.CENTER);
		pnlBrowser.add(btnBrowse, BorderLayout.EAST);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbRefresh, 0, 0, 1, false);
		grid(pnl, spRefresh, 1, 0, 1, false);
		grid(pnl, lbHeartbeat, 0, 1, 1, false);
		grid(pnl, spHeartbeat, 1, 1, 1, false);
		grid(pnl, lbReconnect, 0, 2, 1, false);
		grid(pnl, spReconnect, 1, 2, 1, false);
		grid(pnl, lbBrowser, 0, 3, 1, false);
		grid(pnl, pnlBrowser, 1, 3, 1, true);
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(tfBrowser.getText().trim());
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(DlgGuiOptions.this)) {
					tfBrowser.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		putComponent(pnl, "MI_MAIN_MENU_OPTION",
				new Object[][] { { lbRefresh, "LB_GUI_OPTIONS_REFRESH_INTERVAL" },
						{ lbHeartbeat, "LB_GUI_OPTIONS_HEARTBEAT_TIMEOUT" },
						{ lbReconnect, "LB_GUI_OPTIONS_RECONNECT_INTERVAL" },
						{ lbBrowser, "LB_GUI_OPTIONS_BROWSER" } });
		pack();
	}

	/** Shows the current values; a value outside the range of its field is brought into it. */
	public void initialize(int refreshInterval, int heartbeatTimeout, int reconnectInterval, String browser) {
		setValue(spRefresh, refreshInterval);
		setValue(spHeartbeat, heartbeatTimeout);
		setValue(spReconnect, reconnectInterval);
		tfBrowser.setText(null == browser ? "" : browser);
	}

	private static void setValue(JSpinner sp, int value) {
		SpinnerNumberModel model = (SpinnerNumberModel) sp.getModel();
		int min = (Integer) model.getMinimum();
		int max = (Integer) model.getMaximum();
		// SpinnerNumberModel.setValue does not check the bounds, so the value is clamped here; a
		// heartbeat of 1 shows as 3, and 7200 shows as 3600.
		model.setValue(Math.max(min, Math.min(max, value)));
	}

	@Override
	protected void doOk() {
		int refresh = (Integer) spRefresh.getValue();
		int heartbeat = (Integer) spHeartbeat.getValue();
		int reconnect = (Integer) spReconnect.getValue();
		// The argument order is refresh, reconnect, heartbeat, which is not the order of the
		// fields.
		GuiConfig.setNetworkOptions(refresh, reconnect, heartbeat);
		GuiConfig.setBrowser(tfBrowser.getText().trim());
		// Saving comes before applyToServers because that reads the values back from GuiConfig.
		GuiConfig.commit();

		applyToServers();
		close(true);
	}

	/**
	 * Applies the saved status refresh interval, heartbeat timeout and reconnect interval to every
	 * server (a server connected during the session gets them this way too).
	 */
	public static void applyToServers() {
		// The values come from the saved options, not from the dialog, so this runs without a
		// dialog too.
		param_gui_option_config options = GuiConfig.getGuiOptions();
		IOServerManager manager = IOServerManager.getInstance();
		manager.set_connection_status_refresh_interval(options.getConnectionStatusRefreshInterval());
		manager.set_server_heartbeat(options.getHeartbeatTimeout());
		manager.set_server_reconnect_interval(options.getServerReconnectInterval());
	}
}
