/*
 * Edits where the server watches free space. `initialize` reads volume, total and least free space
 * with command 23 into the baseline `oldDetect`. `isValide` checks the fields against that
 * baseline. `commit` sends command 24 only when the volume or free space differs, and keeps the
 * sent values as the new baseline. `commit` does no validation itself, so callers run `isValide`
 * before it. With no baseline, both return true.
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

import struct.StructDetectFreeSpace;

import util.RoseString;

/**
 * Disk tab of the server options: the detection parameters of the server, the volume whose free
 * space it watches and the least free space (MB) it allows there (commands 23 get, 24 set).
 */
public class PanelSrvOptDisk extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	private TitledBorder tDetect = new TitledBorder("");
	private JLabel lbVolume = new JLabel();
	private JLabel lbFreeSpace = new JLabel();
	private JLabel lbTotalSpace = new JLabel();
	private RTextField2 tfVolume = new RTextField2();
	/**
	 * Ten columns wide; at most twelve digits are accepted, parsed as a long in `getFreeSpace`.
	 */
	private RTextField2 tfFreeSpace = new RTextField2(10);
	/**
	 * The total is shown but never edited; `commit` takes it from the baseline.
	 */
	private RReadOnlyTextField tfTotalSpace = new RReadOnlyTextField();

	private int ioServerId = -1;
	/**
	 * Null until command 23 succeeds; while null, nothing is validated or sent.
	 */
	private StructDetectFreeSpace oldDetect = null;

	public PanelSrvOptDisk() {
		this.putComponent();
		this.installMultiLanguage();
	}

	private void putComponent() {
		tfVolume.setMaxInputLength(255);
		tfFreeSpace.setDigtalInput();
		tfFreeSpace.setMaxInputLength(12);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(tDetect);
		pnl.add(lbVolume    , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfVolume    , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbTotalSpace, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfTotalSpace, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbFreeSpace , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfFreeSpace , new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		this.setLayout(new GridBagLayout());
		this.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbVolume, "LB_SERVER_OPTIONS_DETECT_VOLUME"},
			{lbTotalSpace, "LB_SERVER_OPTIONS_DETECT_TOTAL_SPACE"},
			{lbFreeSpace, "LB_SERVER_OPTIONS_DETECT_FREE_SPACE"},
			{tDetect, "TB_SERVER_OPTIONS_DETECT"},
		}
		);
	}

	/**
	 * Reads the detection parameters; false when the server is unknown or they could not be read
	 * (an error is logged and the fields stay disabled).
	 */
	public boolean initialize(int serverId) {
		// Kept even on failure, so `commit` looks up the same server.
		this.ioServerId = serverId;
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}
		PrServerCmdResult out = server.exec_server_cmd(23, null, true);
		// A failed command and an empty reply both log entry 58 and disable the two editable
		// fields.
		if (out.isFailed() || null == out.getObject()) {
			GuiCenter.addErrorLog(true, 58, out.getError(), server.getServerName(), null);
			tfVolume.setEnabled(false);
			tfFreeSpace.setEnabled(false);
			return false;
		}
		// Baseline for both the bound check in `isValide` and the change test in `commit`.
		oldDetect = (StructDetectFreeSpace) out.getObject();
		tfVolume.setText(oldDetect.getVolume());
		tfTotalSpace.setText(String.valueOf(oldDetect.getTotalSpace()));
		tfFreeSpace.setText(String.valueOf(oldDetect.getFreeSpace()));
		return true;
	}

	private long getFreeSpace() {
		try {
			// For example, " 2048 " gives 2048; blank or non-numeric text gives -1, which
			// `isValide` rejects.
			return Long.parseLong(tfFreeSpace.getText().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The volume must be given, and the least free space must be a number not above the size of
	 * the volume (when the server told it).
	 */
	public boolean isValide() {
		if (null == oldDetect) {
			return true;
		}
		if (RoseString.isNull(tfVolume.getText().trim())) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PATH_EMPTY"), 0, GuiLanguage.msgbox_title_error, 0);
			tfVolume.requestFocusInWindow();
			return false;
		}
		long free = getFreeSpace();
		// For example, a total of 1000 and a free space of 1200 is rejected. With a total of 0
		// (unknown), only negative values fail.
		if (free < 0 || (oldDetect.getTotalSpace() > 0 && free > oldDetect.getTotalSpace())) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			tfFreeSpace.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Sends the parameters when they changed (command 24); false when the server refused them
	 * (logged and shown).
	 */
	public boolean commit() {
		// Call `isValide` first; this method only tests for a change before sending.
		if (null == oldDetect) {
			return true;
		}
		String volume = tfVolume.getText().trim();
		long free = getFreeSpace();
		// Both values are compared after trimming or parsing, so a volume with trailing blanks
		// counts as unchanged.
		if (free == oldDetect.getFreeSpace() && volume.equals(oldDetect.getVolume())) {
			return true;
		}
		// Fails silently when the server has gone since `initialize`.
		IOServer server = IOServerManager.getInstance().findServerByIoId(ioServerId);
		if (null == server) {
			return false;
		}
		StructDetectFreeSpace detect = new StructDetectFreeSpace();
		detect.setVolume(volume);
		// The total is not editable here, so the read value is echoed back unchanged.
		detect.setTotalSpace(oldDetect.getTotalSpace());
		detect.setFreeSpace(free);
		PrServerCmdResult out = server.exec_server_cmd(24, detect, true);
		if (out.isFailed()) {
			// Entry 63 is logged and the same message is shown with the server's error.
			GuiCenter.addErrorLog(true, 63, out.getError(), server.getServerName(), null);
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_63"), out.getError(), GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		GuiCenter.addInformationLog(true, 64, 0, server.getServerName(), null);
		// The new baseline keeps the read total, so later change tests still work.
		oldDetect = detect;
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_OPTION_DISK;
	}
}
