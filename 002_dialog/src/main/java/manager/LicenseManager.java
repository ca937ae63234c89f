package manager;

import gui.GuiMain;

import javax.swing.SwingUtilities;

import license.DlgLicenseManager;

import msg.MsgOut;

import server.IOServer;

import sys.RoseSys;

import util.RoseTools;

/**
 * Asks the user for a license when a server reports that it has none that is valid (at logon,
 * message 4101, or when the HA license turns invalid): the license manager window opens on that
 * server, where a license file can be sent to it. Whether the server is licensed afterwards is
 * what the server answered (IOServer.isValidLicense); nothing here decides it.
 */
public class LicenseManager
{
	/** result of a 4101 logon check whose server still has no valid license (ERROR_523) */
	public static final int ERROR_NO_VALID_LICENSE = 523;

	/**
	 * Opens the window without waiting for it: the caller may be the thread that reads the
	 * server's replies, which the window needs.
	 */
	public static void setLicense(int ioSrvId)
	{
		// The caller returns at once and gets no answer.
		showDialog(ioSrvId, false);
	}

	/**
	 * As setLicense(ioSrvId), then answers the message: 0 when the server now holds a valid
	 * license, ERROR_NO_VALID_LICENSE when not.
	 */
	public static void setLicense(int ioSrvId, MsgOut result)
	{
		// Blocks until the window closes, so the answer reflects what the server reported
		// meanwhile.
		showDialog(ioSrvId, true);
		IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
		// An unknown server counts as having no valid license.
		boolean valid = ioSrv != null && ioSrv.isValidLicense();
		if (result != null)
		{
			result.set_result(valid ? 0 : ERROR_NO_VALID_LICENSE);
		}
	}

	/**
	 * Shows the modal window on the event thread; with wait, returns when it is closed.
	 */
	private static void showDialog(final int ioSrvId, boolean wait)
	{
		Runnable show = new Runnable() {
			public void run() {
				DlgLicenseManager dlg = new DlgLicenseManager(GuiMain.instance());
				// An id not in the list leaves the first server selected.
				dlg.selectServer(ioSrvId);
				RoseTools.toCenter(dlg);
				dlg.setVisible(true);
			}
		};
		// On the event thread invokeAndWait would throw; the modal setVisible already blocks until
		// the window is closed.
		if (SwingUtilities.isEventDispatchThread())
		{
			show.run();
			return;
		}
		if (!wait)
		{
			SwingUtilities.invokeLater(show);
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(show);
		}
		catch (Exception e)
		{
			// Even when showing fails, the result is still set from the server's current state.
			e.printStackTrace();
		}
	}
}
