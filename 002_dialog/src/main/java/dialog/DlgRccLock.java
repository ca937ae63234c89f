package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import language.GuiLanguage;

import server.IOServer;
import server.IOServerLogonModel;
import server.IOServerManager;

/**
 * The lock of the control center: a modal box that cannot be closed or cancelled; it unlocks when
 * the user name and password given are those of a server the center is logged on to (with no
 * server logged on there is nothing to guard and OK unlocks).
 */
public class DlgRccLock extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbDes = new JLabel();
	private JLabel lbUser = new JLabel();
	private JTextField tfUser = new JTextField(16);
	private JLabel lbPassword = new JLabel();
	private JPasswordField pfPassword = new JPasswordField(16);

	public DlgRccLock(Frame owner) {
		super(owner);
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbDes, 0, 0, 2, true);
		grid(pnl, lbUser, 0, 1, 1, false);
		grid(pnl, tfUser, 1, 1, 1, true);
		grid(pnl, lbPassword, 0, 2, 1, false);
		grid(pnl, pfPassword, 1, 2, 1, true);
		putComponent(pnl, "MI_MAIN_MENU_LOCK", new Object[][] { { lbDes, "DLG_RCC_LOCK_DES" },
				{ lbUser, "LB_LOGON_USER_NAME" }, { lbPassword, "LB_LOGON_PASSWORD" } });
		// locked until unlocked: no cancel, no close
		pnlBtn.remove(btnCancel);
		getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		pack();
	}

	@Override
	protected void doOk() {
		// Only the user name is trimmed; the password must match exactly as typed.
		String user = tfUser.getText().trim();
		String password = new String(pfPassword.getPassword());
		Vector<IOServer> servers = IOServerManager.getInstance().getOnlineAndLogonIoSrvList();
		// Starts true only for an empty list; otherwise one server whose user name and password
		// both equal the input is needed.
		boolean match = servers.isEmpty();
		for (IOServer srv : servers) {
			IOServerLogonModel logon = srv.get_logon_model();
			if (user.equals(logon.get_username()) && password.equals(logon.get_password())) {
				match = true;
				break;
			}
		}
		if (!match) {
			// A wrong try clears the password and keeps the user name, and the box stays open.
			pfPassword.setText("");
			Dlg.showMessage(this, GuiLanguage.msgbox_user_or_passwd_error, 0, GuiLanguage.msgbox_title_error, 0);
			return;
		}
		close(true);
	}
}
