package config;

import javax.swing.JPanel;

/**
 * The log settings of a server (service, mail, SMS, SNMP and log list), shown in the server
 * properties.
 */
public interface InterfaceLogConfigPanel
{
	/** Loads the settings from the server; 0 or the error code of the failed request. */
	public int initialize(InterfaceConfigLog icl);

	/**
	 * True when every setting holds a valid value; otherwise commit gives a value below 0.
	 */
	public boolean checkValidate();

	/** 1 when settings were sent, 0 when nothing changed, below 0 when a check or request failed. */
	public int commit();

	public void setAllEnabled(boolean b);

	public JPanel getPanel();

	/**
	 * Renews the shown texts after the language was switched.
	 */
	public void reloadMultiLanguage();

	/** The shown tab: 1 service info, 2 mail, 3 SMS, 4 SNMP, 5 log list, 0 none. */
	public int getSelectTab();
}
