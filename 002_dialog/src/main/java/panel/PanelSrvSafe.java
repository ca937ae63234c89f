/*
 * Shows and edits the account a server uses for job scripts. initialize(serverId) must run before
 * commit(): it finds the IOServer by its io id, reads the account with command 2310, fills the
 * three fields and keeps the account in oldAccount. commit() checks the two password fields,
 * compares the entries with oldAccount and sends command 2311 only when the user name or password
 * changed. After a successful send, the account sent becomes the new baseline.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import gui.GuiCenter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructScriptAccount;

import sys.RoseConst;

/**
 * Security tab of the server options (Windows servers of a cluster with shared disks): the
 * account the server runs job scripts with, user name and password (commands 2310 get, 2311
 * set).
 */
public class PanelSrvSafe extends JPanel {
	private static final long serialVersionUID = 1L;

	private TitledBorder tAccount = new TitledBorder("");
	private JLabel lbUser = new JLabel();
	private JLabel lbPassword = new JLabel();
	private JLabel lbConfirm = new JLabel();
	private RTextField2 tfUser = new RTextField2();
	private JPasswordField pfPassword = new JPasswordField();
	private JPasswordField pfConfirm = new JPasswordField();

	/**
	 * Stays -1 until initialize runs. commit looks the server up again by this id, so if the
	 * server has gone by then, commit returns false.
	 */
	private int ioServerId = -1;
	/**
	 * Stays null when initialize failed, which makes commit return true without sending anything,
	 * so a tab whose read failed never blocks the dialog.
	 */
	private StructScriptAccount oldAccount = null;

	public PanelSrvSafe() {
		tfUser.setMaxInputLength(255);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(tAccount);
		pnl.add(lbUser    , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(tfUser    , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(pfPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(lbConfirm , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnl.add(pfConfirm , new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		setLayout(new GridBagLayout());
		// The NORTH anchor with HORIZONTAL fill keeps the titled panel at the top at its preferred
		// height while it stretches to the full width.
		add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbUser, "LB_LOGON_USER_NAME"},
			{lbPassword, "LB_LOGON_PASSWORD"},
			{lbConfirm, "LB_CONFIRM_PASSWORD"},
			{tAccount, "TB_SERVER_OPTIONS_SCRIPT_ACCOUNT"},
		});
	}

	/**
	 * Reads the account; false when the server is unknown or the account could not be read (an
	 * error is logged and the fields stay disabled).
	 */
	public boolean initialize(int serverId) {
		this.ioServerId = serverId;
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}
		PrServerCmdResult out = server.exec_server_cmd(2310, null, true);
		// A command that does not fail but returns no object is handled like a failure.
		if (out.isFailed() || null == out.getObject()) {
			GuiCenter.addErrorLog(true, 140, out.getError(), server.getServerName(), null);
			tfUser.setEnabled(false);
			pfPassword.setEnabled(false);
			pfConfirm.setEnabled(false);
			return false;
		}
		oldAccount = (StructScriptAccount) out.getObject();
		tfUser.setText(oldAccount.getUserName());
		// Both password fields get the stored password, so an untouched tab passes the match check
		// in commit and counts as unchanged.
		pfPassword.setText(oldAccount.getPassword());
		pfConfirm.setText(oldAccount.getPassword());
		return true;
	}

	/**
	 * Sends the account when it changed (command 2311); false when the two passwords differ, a
	 * password is too long or the server refused it (logged and shown).
	 */
	public boolean commit() {
		if (null == oldAccount) {
			return true;
		}
		char[] password = pfPassword.getPassword();
		// Arrays.equals compares the characters, so two empty fields match and an empty password
		// gets through.
		if (!Arrays.equals(password, pfConfirm.getPassword())) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PASSWORD_NOT_SAME"), 0, GuiLanguage.msgbox_title_error, 0);
			pfConfirm.requestFocusInWindow();
			return false;
		}
		// This runs after the match check, so when the passwords differ the mismatch message is
		// shown and not this one.
		if (password.length > RoseConst.PASSWORD_MAX_LENGTH) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			pfPassword.requestFocusInWindow();
			return false;
		}
		// Only the user name is trimmed and the password is kept as typed. For example, "admin "
		// with the old password counts as unchanged when the stored name is "admin".
		String user = tfUser.getText().trim();
		String pass = new String(password);
		if (user.equals(oldAccount.getUserName()) && pass.equals(oldAccount.getPassword())) {
			return true;
		}
		IOServer server = IOServerManager.getInstance().findServerByIoId(ioServerId);
		if (null == server) {
			return false;
		}
		// A new object is built and oldAccount is left as it is, so after a failed send the old
		// baseline still holds when the user tries again.
		StructScriptAccount account = new StructScriptAccount();
		account.setUserName(user);
		account.setPassword(pass);
		PrServerCmdResult out = server.exec_server_cmd(2311, account, true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 142, out.getError(), server.getServerName(), null);
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_142"), out.getError(), GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		GuiCenter.addInformationLog(true, 141, 0, server.getServerName(), null);
		// With the sent account as the baseline, a second commit without edits returns at the
		// comparison above and sends nothing.
		oldAccount = account;
		return true;
	}
}
