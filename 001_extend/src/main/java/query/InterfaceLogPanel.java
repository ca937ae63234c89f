package query;

import javax.swing.JPanel;

import base.InterfaceExtAsyncExec;

/**
 * The panel of the log window: a paged list of one server's log records.
 */
public interface InterfaceLogPanel
{
	/** Panel state: the server is disconnected. */
	public static final int STATE_DISCONNECTED = 1;
	/** Panel state: the server is connected again. */
	public static final int STATE_RECONNECTED = 2;

	/**
	 * The Swing panel the log window shows.
	 */
	public JPanel getPanel();

	/** Binds the panel to a log query; asyncExec runs the server requests behind a wait dialog. */
	public void initialize(InterfaceQueryLog query, InterfaceExtAsyncExec asyncExec);

	/** Clears the panel and forgets its query. */
	public void unInitialize();

	/**
	 * Puts the texts of the current language on the panel again.
	 */
	public void reloadMultiLanguage();

	/** STATE_DISCONNECTED or STATE_RECONNECTED. */
	public void setPanelState(int state);

	/** Queries the log again with the current filters. */
	public void refreshData();
}
