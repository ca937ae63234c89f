package rmsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.Test;

import rmbase.ResMonHost;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructVersion;
import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * The version check: a server whose interface version is older than the UI's refuses it, the UI
 * refuses the server, and the check is not sent again.
 */
public class RmSysVersionTest {

	static final int ERR_VERSION = 20001;

	/** A host of one interface version that refuses newer UIs. */
	static class VersionHost implements ResMonHost {
		final int version;
		int checks = 0;

		VersionHost(int version) {
			this.version = version;
		}

		public int executeCommand(RseAbstractStruct send, RseStructByte recv) {
			RmStructResSysCmd cmd = new RmStructResSysCmd();
			cmd.toObject(send.toByteArray());
			// Any command other than 272 fails the test, so the version check must send only that
			// command.
			assertEquals(272, cmd.getCommand());
			checks++;
			RmStructVersion ui = (RmStructVersion) cmd.readData(new RmStructVersion());
			// Only a UI version above the host's is refused; an equal one passes.
			if (ui.getVersion() > version) {
				return ERR_VERSION;
			}
			// The accepted reply echoes the command with no data.
			recv.setByteArray(new RmStructResSysCmd(272, null).toByteArray().getByteArray());
			return 0;
		}

		public String getHostName() {
			return "host";
		}
	}

	@Test
	public void tooOldServerIsRefusedOnce() throws Exception {
		// The refusal shows an error box; it is closed as soon as it shows.
		Thread closer = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							w.dispose();
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// The closer polls every 50 ms and disposes any dialog shown during the check; as a daemon
		// it cannot keep the JVM running.
		closer.setDaemon(true);
		closer.start();
		try {
			// The check is remembered in a static flag, so it is cleared first, or a check made by
			// an earlier test would skip this one.
			RmSys.g_bAlreadyCheckVersion = false;
			VersionHost old = new VersionHost(RmSys.RESMON_INTERFACE_VERSION - 1);
			assertFalse(RmSys.isVersionSupported(old, new JPanel()));
			assertEquals(ERR_VERSION, RmSys.g_checkVersionErrno);
			// The second call must give the same answer without asking the host, so checks stays
			// at 1.
			assertFalse(RmSys.isVersionSupported(old, new JPanel()));
			assertEquals(1, old.checks);

			// Cleared again, or the current host would never be asked.
			RmSys.g_bAlreadyCheckVersion = false;
			VersionHost current = new VersionHost(RmSys.RESMON_INTERFACE_VERSION);
			assertTrue(RmSys.isVersionSupported(current, new JPanel()));
		} finally {
			closer.interrupt();
		}
	}
}
