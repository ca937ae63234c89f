package lvPanel;

import base.InterfaceExtExec;

import config.InterfaceConfigLog;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import lvStruct.LvEventDllMailParam;

/**
 * Log settings tab of mail: whether event messages are mailed, and the SMTP server, its logon,
 * the sender and the receivers.
 */
public class LvPnlMailSet extends LvPnlForm
{
	private JCheckBox chkSend = addCheck("PANEL_LOG_CONFIG_SEND_MAIL");
	private JTextField txtServer = addRow("PANEL_LOG_CONFIG_MAIL_SERVER", textField());
	/**
	 * The port defaults to 25 and is limited to 1..65535.
	 */
	private JSpinner spnPort = addRow("PANEL_LOG_CONFIG_MAIL_PORT", numberSpinner(25, 1, 65535));
	private JCheckBox chkAuth = addCheck("PANEL_LOG_CONFIG_MAIL_AUTH");
	private JTextField txtUser = addRow("PANEL_LOG_CONFIG_MAIL_USER", textField());
	private JPasswordField txtPassword = addRow("PANEL_LOG_CONFIG_MAIL_PASSWORD", new JPasswordField());
	private JTextField txtSender = addRow("PANEL_LOG_CONFIG_MAIL_SENDER", textField());
	private JTextField txtReceivers = addRow("PANEL_LOG_CONFIG_MAIL_RECEIVERS", textField());

	/**
	 * @param productVersion the product version of the server; the mail settings are the same for
	 *            every version
	 */
	public LvPnlMailSet(int productVersion)
	{
		// The field initializers have already added every row by this point. endRows closes the
		// form after them. productVersion is not used.
		endRows();
	}

	/**
	 * Shows param and whether mail is sent (exec is not needed by this tab).
	 */
	public void initialize(InterfaceConfigLog icl, LvEventDllMailParam param, boolean isSendMail,
			InterfaceExtExec exec)
	{
		chkSend.setSelected(isSendMail);
		txtServer.setText(param.getSmtpServer());
		// The stored port is clamped into the spinner's range, so 0 shows as 1 and 70000 as 65535.
		spnPort.setValue(Math.max(1, Math.min(65535, param.getPort())));
		chkAuth.setSelected(param.isAuth());
		txtUser.setText(param.getUser());
		txtPassword.setText(param.getPassword());
		txtSender.setText(param.getSender());
		txtReceivers.setText(param.getReceivers());
	}

	/**
	 * When mail is sent: server, sender and receivers are needed, and the user when a logon is.
	 */
	public boolean checkDataValid()
	{
		// The port is checked even when mail is off.
		if (!checkSpinner(spnPort))
		{
			return false;
		}
		if (!chkSend.isSelected())
		{
			return true;
		}
		for (JTextField txt : new JTextField[] { txtServer, txtSender, txtReceivers })
		{
			if (isEmpty(txt))
			{
				return invalid(txt);
			}
		}
		// The result of invalid(txtUser) is returned only when a logon is required and the user is
		// empty. The password is never checked.
		return !chkAuth.isSelected() || !isEmpty(txtUser) || invalid(txtUser);
	}

	public boolean isSendMail()
	{
		return chkSend.isSelected();
	}

	public LvEventDllMailParam getMailParam()
	{
		// The text fields are trimmed. The password is passed exactly as typed.
		return new LvEventDllMailParam(txtServer.getText().trim(), getInt(spnPort), chkAuth.isSelected(),
				txtUser.getText().trim(), new String(txtPassword.getPassword()), txtSender.getText().trim(),
				txtReceivers.getText().trim());
	}

	public void installMutiLauguage()
	{
		installMultiLanguage();
	}
}
