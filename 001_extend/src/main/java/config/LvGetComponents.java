package config;

import lvTools.LvGetErrorStr;

import lvPanel.LvPnlLogView;
import lvPanel.LvPnlOnlineLog;

import lvSys.LvSys;

import query.InterfaceQueryLog;

/**
 * The factory through which the program reaches the log part by number.
 */
public class LvGetComponents
{
	/** A new log panel (query.InterfaceLogPanel). */
	public static final int ID_LOG_PANEL = 6;
	/** The receiver of program events (notify.InterfaceNotify). */
	public static final int ID_NOTIFY = 51;
	/** The error texts of the log part (query.InterfaceGetErrorStr). */
	public static final int ID_ERROR_STR = 52;
	/** Releases the log query in args[0]: its log views still open on the server are destroyed. */
	public static final int ID_RELEASE_QUERY = 100;

	/**
	 * @throws IllegalArgumentException for an unknown id, or when id 100 gets no query
	 */
	public static Object getComponents(int id, Object[] args)
	{
		switch (id)
		{
		case ID_LOG_PANEL:
			// Every call makes a new panel.
			return new LvPnlLogView();
		case ID_NOTIFY:
			return LvPnlOnlineLog.getPnlOnlineLog();
		case ID_ERROR_STR:
			return LvGetErrorStr.getInstance();
		case ID_RELEASE_QUERY:
			// The argument is checked first, so a missing or wrong one fails with
			// IllegalArgumentException and never with a ClassCastException.
			if (null == args || args.length < 1 || !(args[0] instanceof InterfaceQueryLog))
			{
				throw new IllegalArgumentException("no query to release");
			}
			LvSys.releaseQuery((InterfaceQueryLog) args[0]);
			// Releasing yields no component, so the caller gets null.
			return null;
		default:
			throw new IllegalArgumentException("unknown component id : " + id);
		}
	}
}
