package rmintfpanel;

import javax.swing.JPanel;

import rmbase.ResMonHost;

/**
 * A resource-monitor view that the program places in its own window: it shows the values of one
 * server between initialize and uninitialize.
 */
public interface ResMonHistoryPanel
{
	/**
	 * The panel to place in the window.
	 */
	public JPanel getPanel();

	/**
	 * Starts showing the values of host.
	 */
	public void initialize(ResMonHost host);

	/**
	 * Stops showing values and forgets the host.
	 */
	public void uninitialize();

	/**
	 * Sets the texts again after the language changed.
	 */
	public void reloadMultiLanguage();
}
