package lvPanel;

import base.InterfaceExtExec;

import config.InterfaceConfigLog;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import lvStruct.LvEventDllSMSParam;

/**
 * Log settings tab of SMS: whether event messages are sent as SMS, the modem's serial port on the
 * server and the phone numbers.
 */
public class LvPnlSMSSet extends LvPnlForm
{
	private JCheckBox chkSend = addCheck("PANEL_LOG_CONFIG_SEND_SMS");
	private JTextField txtDevice = addRow("PANEL_LOG_CONFIG_SMS_DEVICE", textField());
	private JTextField txtPhones = addRow("PANEL_LOG_CONFIG_SMS_PHONES", textField());

	public LvPnlSMSSet()
	{
		// The rows come from the field initializers, which run before this body.
		endRows();
	}

	/**
	 * Shows param and whether SMS are sent (exec is not needed by this tab).
	 */
	public void initialize(InterfaceConfigLog icl, LvEventDllSMSParam param, boolean isSendSMS,
			InterfaceExtExec exec)
	{
		chkSend.setSelected(isSendSMS);
		txtDevice.setText(param.getDevice());
		txtPhones.setText(param.getPhones());
	}

	/** When SMS are sent, the port and the phone numbers are needed. */
	public boolean checkValid()
	{
		// With SMS off, empty fields are accepted.
		if (!chkSend.isSelected())
		{
			return true;
		}
		if (isEmpty(txtDevice))
		{
			return invalid(txtDevice);
		}
		// Reaching invalid(txtPhones) means the phone numbers are empty. Its result is then
		// returned.
		return !isEmpty(txtPhones) || invalid(txtPhones);
	}

	public boolean isSendSMS()
	{
		return chkSend.isSelected();
	}

	public LvEventDllSMSParam getSMSParam()
	{
		// Both values are trimmed, so spaces alone count as empty.
		return new LvEventDllSMSParam(txtDevice.getText().trim(), txtPhones.getText().trim());
	}
}
