/*
 * Edits the server's page file settings. `initialize` reads them with command 21 and keeps the
 * reply as the baseline `oldPageFile`, taking `osType` from the server for the help page. `commit`
 * validates the fields, compares them with the baseline and sends command 22 only on a change,
 * then adopts what it sent as the new baseline. If nothing was read, the baseline stays null and
 * `commit` returns true without sending, so `initialize` must come first.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;

import dialog.Dlg;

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

import struct.StructPageFile;

import util.RoseString;

/**
 * Page file tab of the server options: the folder where the server keeps replication data that
 * the network cannot take at once, its most size and the size in use (commands 21 get, 22 set).
 */
public class PanelSrvOptBuffer extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	/**
	 * Its title text comes from the language table in `installMultiLanguage`.
	 */
	private TitledBorder tPageFile = new TitledBorder("");
	private JLabel lbPath = new JLabel();
	private JLabel lbMaxSize = new JLabel();
	private JLabel lbUsedSize = new JLabel();
	private RTextField2 tfPath = new RTextField2();
	private RTextField2 tfMaxSize = new RTextField2(8);
	private RReadOnlyTextField tfUsedSize = new RReadOnlyTextField();

	/**
	 * Kept so that `commit` can look the server up again by this id.
	 */
	private int ioServerId = -1;
	private int osType = 0;
	/**
	 * Baseline from the last read or successful commit; null while nothing has been read.
	 */
	private StructPageFile oldPageFile = null;

	public PanelSrvOptBuffer() {
		this.putComponent();
		this.installMultiLanguage();
	}

	private void putComponent() {
		// The path is capped at 255 characters. The size field is limited to nine characters, so
		// nine digits (at most 999,999,999) fit in an int.
		tfPath.setMaxInputLength(255);
		tfMaxSize.setDigtalInput();
		tfMaxSize.setMaxInputLength(9);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(tPageFile);
		pnl.add(lbPath    , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfPath    , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbMaxSize , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// `NONE` fill keeps the size field at its eight-column width, while the path and used-size
		// fields stretch.
		pnl.add(tfMaxSize , new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbUsedSize, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfUsedSize, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		this.setLayout(new GridBagLayout());
		// `NORTH` with weighty 1 keeps the bordered group at the top of a taller tab.
		this.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbPath, "LB_SERVER_OPTIONS_PAGEFILE_PATH"},
			{lbMaxSize, "LB_SERVER_OPTIONS_PAGEFILE_MAX_SIZE"},
			{lbUsedSize, "LB_SERVER_OPTIONS_PAGEFILE_USED_SIZE"},
			{tPageFile, "TABTITLE_SERVER_OPTIONS_PAGEFILE"},
		}
		);
	}

	/**
	 * Reads the page file settings; false when the server is unknown or they could not be read
	 * (an error is logged and the fields stay disabled).
	 */
	public boolean initialize(int serverId) {
		// Stored before the lookup, so a later `commit` uses the same id even after this call
		// failed.
		this.ioServerId = serverId;
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}
		// Read before command 21, so the help page follows the server type even when the read
		// fails.
		osType = server.get_server_type();
		PrServerCmdResult out = server.exec_server_cmd(21, null, true);
		// A failure and an empty reply are treated alike: log entry 61 and locked fields.
		if (out.isFailed() || null == out.getObject()) {
			GuiCenter.addErrorLog(true, 61, out.getError(), server.getServerName(), null);
			tfPath.setEnabled(false);
			tfMaxSize.setEnabled(false);
			return false;
		}
		// This object is the baseline that `commit` compares against.
		oldPageFile = (StructPageFile) out.getObject();
		tfPath.setText(oldPageFile.getPath());
		tfMaxSize.setText(String.valueOf(oldPageFile.getMaxSize()));
		tfUsedSize.setText(String.valueOf(oldPageFile.getUsedSize()));
		return true;
	}

	/**
	 * The folder must be given and the most size must be a number above 0.
	 */
	private boolean checkValid() {
		// Trimmed first, so a path of only blanks counts as empty.
		if (RoseString.isNull(tfPath.getText().trim())) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PATH_EMPTY"), 0, GuiLanguage.msgbox_title_error, 0);
			tfPath.requestFocusInWindow();
			return false;
		}
		// Non-numbers come back as -1, so "", "abc" and "0" are all rejected here.
		if (getMaxSize() <= 0) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			tfMaxSize.requestFocusInWindow();
			return false;
		}
		return true;
	}

	private int getMaxSize() {
		try {
			// For example, " 512 " gives 512, and "12a" gives -1 through the catch.
			return Integer.parseInt(tfMaxSize.getText().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Sends the settings when they changed (command 22); false when they are not valid or the
	 * server refused them (logged and shown).
	 */
	public boolean commit() {
		// Nothing was read, so there is nothing to send; true lets the dialog carry on.
		if (null == oldPageFile) {
			return true;
		}
		// Validation runs inside `commit`, so callers need no separate check.
		if (!checkValid()) {
			return false;
		}
		String path = tfPath.getText().trim();
		int maxSize = getMaxSize();
		// For example, a baseline of 512 and "/data" with fields "512" and "/data " sends nothing,
		// because the path is trimmed.
		if (maxSize == oldPageFile.getMaxSize() && path.equals(oldPageFile.getPath())) {
			return true;
		}
		// Looked up again by id; if the server is gone, `commit` fails without a message.
		IOServer server = IOServerManager.getInstance().findServerByIoId(ioServerId);
		if (null == server) {
			return false;
		}
		// Only the path and the most size are set; the used size is not sent.
		StructPageFile pageFile = new StructPageFile();
		pageFile.setPath(path);
		pageFile.setMaxSize(maxSize);
		PrServerCmdResult out = server.exec_server_cmd(22, pageFile, true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 69, out.getError(), server.getServerName(), null);
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_69"), out.getError(), GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		GuiCenter.addInformationLog(true, 70, 0, server.getServerName(), null);
		// Replaced only after success, so a second `commit` with no further edits sends nothing.
		oldPageFile = pageFile;
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		// `osType` 0 selects the general page; any other type selects the Linux page.
		return (0 == osType) ? PRCCShowCurrentHelp.SERVER_OPTION_BUFFER : PRCCShowCurrentHelp.SERVER_OPTION_BUFFER_FOR_LINUX;
	}
}
