package lvPanel;

import base.InterfaceExtExec;

import lvTools.LvTools;

import lvSys.LvSys;

import notify.InterfaceNotify;

import lvStruct.LvLogInfo;

/**
 * The log part's receiver of program events (its InterfaceNotify): on a logon it loads that
 * server's message texts. The online messages themselves are shown by the program's online log
 * panel; none is kept here.
 */
public class LvPnlOnlineLog implements InterfaceNotify
{
	private static LvPnlOnlineLog pnlOnlineLog = null;

	/**
	 * This is a lazily created single instance. synchronized keeps concurrent first calls from
	 * creating two.
	 */
	public static synchronized LvPnlOnlineLog getPnlOnlineLog()
	{
		if (null == pnlOnlineLog)
		{
			pnlOnlineLog = new LvPnlOnlineLog();
		}
		return pnlOnlineLog;
	}

	private LvPnlOnlineLog()
	{
	}

	/**
	 * Called once the message texts are loaded again; no message is kept here, so none is redone.
	 */
	public void reloadMultiLanguage()
	{
	}

	/**
	 * EVENT_LOGON from a server (an InterfaceExtExec): loads its message texts when its log is one
	 * this viewer reads, so that its messages show in words.
	 */
	public void notifyEvent(Object source, int event)
	{
		// Every other event, and a logon from any other source, is ignored.
		if (EVENT_LOGON != event || !(source instanceof InterfaceExtExec))
		{
			return;
		}
		InterfaceExtExec exec = (InterfaceExtExec) source;
		LvLogInfo logInfo = LvSys.getLogInfo(exec);
		// Only a log with a valid version number has its texts loaded. The interface is set before
		// reload runs.
		if (LvSys.isValidVerionNumber(logInfo))
		{
			LvTools.setInterface(exec);
			LvTools.reload(logInfo);
		}
	}
}
