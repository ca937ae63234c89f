package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RTextField2;

import config.InterfaceConfigLog;
import config.InterfaceLogConfigPanel;

import dialog.Dlg;

import lvPanel.LvPnlLogInfo;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.struct_log_file_param;

import sys.RoseProduct;

import util.RoseString;

/**
 * Log file tab of the server options: the folder, most file size (KB) and number of the server's
 * log files (commands 17 get, 18 set), and below them the log settings panel of the log part
 * (service, mail, SMS, SNMP, log list), got from lvPanel.LvPnlLogInfo.
 */
public class PanelSrvOptLog extends JPanel implements InterfaceHelpOnline, InterfaceConfigLog {
	private static final long serialVersionUID = 1L;

	private TitledBorder tLogFile = new TitledBorder("");
	private JLabel lbPath = new JLabel();
	private JLabel lbMaxSize = new JLabel();
	private JLabel lbCount = new JLabel();
	private RTextField2 tfPath = new RTextField2();
	private RTextField2 tfMaxSize = new RTextField2(8);
	private RTextField2 tfCount = new RTextField2(8);

	private InterfaceLogConfigPanel pnlConfig = null;

	/**
	 * -1 until initialize runs. commit looks the server up again by this id, so a server removed
	 * in the meantime makes commit return false.
	 */
	private int ioServerId = -1;
	/**
	 * Null when command 17 failed or initialize was not run. checkDataValid and commit then skip
	 * the log file fields, so disabled fields are never checked or sent.
	 */
	private struct_log_file_param oldParam = null;

	public PanelSrvOptLog() {
		this.putComponent();
		this.installMultiLanguage();
	}

	private void putComponent() {
		tfPath.setMaxInputLength(255);
		// The size is kept to 1..1048576 KB (1 GB) and the count, below, to 1..1000.
		tfMaxSize.setInputRange(1, 1048576, 1024);
		tfCount.setInputRange(1, 1000, 10);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(tLogFile);
		pnl.add(lbPath   , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfPath   , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbMaxSize, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfMaxSize, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbCount  , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfCount  , new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		this.setLayout(new GridBagLayout());
		this.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbPath, "LB_SERVER_OPTIONS_LOG_PATH"},
			{lbMaxSize, "LB_SERVER_OPTIONS_LOG_MAX_SIZE"},
			{lbCount, "LB_SERVER_OPTIONS_LOG_COUNT"},
			{tLogFile, "TABTITLE_SERVER_OPTIONS_LOGFILE"},
		}
		);
	}

	/**
	 * Reads the log file parameters and builds the log settings panel over the server; false when
	 * the server is unknown or the parameters could not be read (an error is logged).
	 */
	public boolean initialize(int serverId) {
		this.ioServerId = serverId;
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}
		boolean ok = true;
		PrServerCmdResult out = server.exec_server_cmd(17, null, true);
		// A success without an object counts as a failure, because the fields cannot be filled
		// from it.
		if (out.isFailed() || null == out.getObject()) {
			GuiCenter.addErrorLog(true, 59, out.getError(), server.getServerName(), null);
			tfPath.setEnabled(false);
			tfMaxSize.setEnabled(false);
			tfCount.setEnabled(false);
			// The log settings panel below is still built, so the rest of the tab stays usable.
			ok = false;
		} else {
			oldParam = (struct_log_file_param) out.getObject();
			tfPath.setText(oldParam.getLogPath());
			tfMaxSize.setText(String.valueOf(oldParam.getMaxFileSize()));
			tfCount.setText(String.valueOf(oldParam.getFileCount()));
		}

		// The log part answers null when it does not know this server's version.
		pnlConfig = LvPnlLogInfo.getLogInfoPanel(server, Integer.valueOf(RoseProduct.PRCC_VERSION_MAJOR));
		if (null != pnlConfig) {
			// Only 0 means success. Any other value drops the panel, so checkDataValid and commit
			// treat it as absent.
			if (0 == pnlConfig.initialize(this)) {
				this.add(pnlConfig.getPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
			} else {
				pnlConfig = null;
			}
		}
		// An empty panel takes row 1 with weighty 1.0, so the file fields stay at the top instead
		// of being centred.
		if (null == pnlConfig) {
			this.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
		return ok;
	}

	/**
	 * Every server whose log the console shows keeps the list of its log messages.
	 */
	@Override
	public boolean isSupportLogConfig() {
		return true;
	}

	/**
	 * Returns -1 for empty or non-numeric text, e.g. " 12 " gives 12 and "1.5" gives -1. Callers
	 * refuse any value of 0 or below.
	 */
	private static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The folder must be given and size and count must be numbers above 0; then the log settings
	 * panel checks its own fields.
	 */
	public boolean checkDataValid() {
		if (null != oldParam) {
			if (RoseString.isNull(tfPath.getText().trim())) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PATH_EMPTY"), 0, GuiLanguage.msgbox_title_error, 0);
				tfPath.requestFocusInWindow();
				return false;
			}
			if (parse(tfMaxSize.getText()) <= 0 || parse(tfCount.getText()) <= 0) {
				Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
				return false;
			}
		}
		return null == pnlConfig || pnlConfig.checkValidate();
	}

	/**
	 * Sends the log file parameters when they changed (command 18), then the settings of the log
	 * panel; false when either was refused.
	 */
	public boolean commit() {
		IOServer server = IOServerManager.getInstance().findServerByIoId(ioServerId);
		if (null == server) {
			return false;
		}
		if (null != oldParam) {
			String path = tfPath.getText().trim();
			int maxSize = parse(tfMaxSize.getText());
			int count = parse(tfCount.getText());
			// Only a change is sent. The path is compared after trimming, so added spaces alone do
			// not count as a change.
			if (maxSize != oldParam.getMaxFileSize() || count != oldParam.getFileCount()
					|| !path.equals(oldParam.getLogPath())) {
				struct_log_file_param param = new struct_log_file_param();
				param.setLogPath(path);
				param.setMaxFileSize(maxSize);
				param.setFileCount(count);
				PrServerCmdResult out = server.exec_server_cmd(18, param, true);
				if (out.isFailed()) {
					GuiCenter.addErrorLog(true, 65, out.getError(), server.getServerName(), null);
					Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_65"), out.getError(), GuiLanguage.msgbox_title_error, 0);
					return false;
				}
				GuiCenter.addInformationLog(true, 66, 0, server.getServerName(), null);
				// The sent values become the new base, so a second commit without edits sends
				// nothing.
				oldParam = param;
			}
		}
		if (null != pnlConfig) {
			// Below 0 stops with false, above 0 logs message 200, and 0 passes without a log.
			int ret = pnlConfig.commit();
			if (ret < 0) {
				// The log file parameters may already have been sent at this point and stay sent.
				return false;
			}
			if (ret > 0) {
				GuiCenter.addInformationLog(true, 200, 0, server.getServerName(), null);
			}
		}
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_LOG;
	}
}
