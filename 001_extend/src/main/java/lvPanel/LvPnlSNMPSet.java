package lvPanel;

import base.InterfaceExtExec;

import config.InterfaceConfigLog;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import lvStruct.LvEventDllSNMPParam;

/**
 * Log settings tab of SNMP: whether event messages are sent as traps, the receiving host and port
 * and the community.
 */
public class LvPnlSNMPSet extends LvPnlForm
{
	private JCheckBox chkSend = addCheck("PANEL_LOG_CONFIG_SEND_SNMP");
	private JTextField txtHost = addRow("PANEL_LOG_CONFIG_SNMP_HOST", textField());
	/**
	 * The port defaults to 162 and is limited to 1..65535.
	 */
	private JSpinner spnPort = addRow("PANEL_LOG_CONFIG_SNMP_PORT", numberSpinner(162, 1, 65535));
	private JTextField txtCommunity = addRow("PANEL_LOG_CONFIG_SNMP_COMMUNITY", textField());

	public LvPnlSNMPSet()
	{
		endRows();
	}

	/**
	 * Shows param and whether traps are sent (exec is not needed by this tab).
	 */
	public void initialize(InterfaceConfigLog icl, LvEventDllSNMPParam param, boolean isSendSNMP,
			InterfaceExtExec exec)
	{
		chkSend.setSelected(isSendSNMP);
		txtHost.setText(param.getHost());
		// The stored port is clamped into the spinner's range: 0 shows as 1, and 70000 shows as
		// 65535.
		spnPort.setValue(Math.max(1, Math.min(65535, param.getPort())));
		txtCommunity.setText(param.getCommunity());
	}

	/** When traps are sent, the host and the community are needed. */
	public boolean checkValid()
	{
		// The port is checked even when traps are off.
		if (!checkSpinner(spnPort))
		{
			return false;
		}
		// With traps off, empty host and community are accepted.
		if (!chkSend.isSelected())
		{
			return true;
		}
		if (isEmpty(txtHost))
		{
			return invalid(txtHost);
		}
		// Reaching invalid(txtCommunity) means the community is empty. Its result is then
		// returned.
		return !isEmpty(txtCommunity) || invalid(txtCommunity);
	}

	public boolean isSendSNMP()
	{
		return chkSend.isSelected();
	}

	public LvEventDllSNMPParam getSNMPParam()
	{
		return new LvEventDllSNMPParam(txtHost.getText().trim(), getInt(spnPort), txtCommunity.getText().trim());
	}
}
