package manager;

import dialog.DlgServerLogon;

import java.awt.Window;

import struct.struct_client_login;

import util.RoseTools;

/**
 * Opens the logon window of a server (DlgServerLogon), one at a time, and can close it when a
 * license window has to take its place.
 */
public class ServerLoginManager
{
	private static final Object lock = new Object();
	private static DlgServerLogon curDialog = null;

	/**
	 * Shows the logon window of the server with the given io id and waits for it to close.
	 *
	 * @param host logon data to start from, null for that of the server's settings
	 * @return true when the server is logged on afterwards
	 */
	public static boolean login(Window parent, struct_client_login host, int ioSrvId)
	{
		DlgServerLogon dlg;
		synchronized (lock)
		{
			// A window still open from an earlier call is brought to the front instead of opening
			// a second one, and the caller gets false because no logon took place.
			if (curDialog != null && curDialog.isDisplayable())
			{
				curDialog.toFront();
				return false;
			}
			dlg = new DlgServerLogon(parent, host);
			curDialog = dlg;
		}
		try
		{
			dlg.initialize(ioSrvId);
			dlg.setNeedCheckLicense(true, false);
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
			return dlg.isLogonSucc();
		}
		finally
		{
			synchronized (lock)
			{
				// The slot is cleared only while it still holds this window, so a window opened
				// after it stays tracked.
				if (curDialog == dlg)
				{
					curDialog = null;
				}
			}
		}
	}

	/**
	 * Closes the logon window if one is open.
	 */
	public static void ensureServerLoginDialogDestroy()
	{
		// The window is taken under the lock but destroyed outside it, so destroy never runs while
		// holding the lock.
		final DlgServerLogon dlg;
		synchronized (lock)
		{
			dlg = curDialog;
		}
		if (dlg != null)
		{
			dlg.destroy();
		}
	}
}
