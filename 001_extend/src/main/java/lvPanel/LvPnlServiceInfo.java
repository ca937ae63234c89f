/*
 * Edits the event service settings: initialize fills the rows from the server's version, its log
 * limits and the two flags, checkDataValid checks both spinners, and getEventServerStruct,
 * isDispatch and isServiceSync read the edited values back.
 */
package lvPanel;

import config.InterfaceConfigLog;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import lvStruct.LvEventDllEvtSrvInfo;
import lvStruct.LvEventDllVersion;

/**
 * Log settings tab of the event service: its version, the size and age limits of the log, event
 * broadcast and service sync.
 */
public class LvPnlServiceInfo extends LvPnlForm
{
	private JLabel lblVersion = addRow("PANEL_LOG_CONFIG_SRV_VERSION", new JLabel());
	/**
	 * The 1024 here and the 0 for spnKeepDays are the same as LvEventDllEvtSrvInfo's field
	 * defaults.
	 */
	private JSpinner spnMaxSize = addRow("PANEL_LOG_CONFIG_SRV_MAX_SIZE", numberSpinner(1024, 0,
			Integer.MAX_VALUE));
	private JSpinner spnKeepDays = addRow("PANEL_LOG_CONFIG_SRV_KEEP_DAYS", numberSpinner(0, 0,
			Integer.MAX_VALUE));
	private JCheckBox chkDispatch = addCheck("PANEL_LOG_CONFIG_SRV_DISPATCH");
	private JCheckBox chkSync = addCheck("PANEL_LOG_CONFIG_SRV_SYNC");

	public LvPnlServiceInfo()
	{
		endRows();
	}

	public void initialize(InterfaceConfigLog icl, LvEventDllVersion vern, LvEventDllEvtSrvInfo info,
			boolean isDispatch, boolean isServiceSync)
	{
		lblVersion.setText(vern.toString());
		// Values are set as received, with no clamping like the port spinners of the mail and SNMP
		// tabs have.
		spnMaxSize.setValue(info.getMaxLogSize());
		spnKeepDays.setValue(info.getKeepDays());
		chkDispatch.setSelected(isDispatch);
		chkSync.setSelected(isServiceSync);
	}

	public boolean checkDataValid()
	{
		return checkSpinner(spnMaxSize) && checkSpinner(spnKeepDays);
	}

	/** The log settings as shown. */
	public LvEventDllEvtSrvInfo getEventServerStruct()
	{
		// Only the two limits go into the struct; the check boxes are read separately through
		// isDispatch and isServiceSync.
		return new LvEventDllEvtSrvInfo(getInt(spnMaxSize), getInt(spnKeepDays));
	}

	public boolean isDispatch()
	{
		return chkDispatch.isSelected();
	}

	public boolean isServiceSync()
	{
		return chkSync.isSelected();
	}

	public void installMutiLauguage()
	{
		installMultiLanguage();
	}
}
