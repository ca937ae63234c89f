/*
 * Drives the running program's Swing windows through Ui and checks the results against the
 * servers' state read with Program.peek and against the program's saved settings. The cluster is
 * made once by the wizard in start, before any test. NAME_ASCENDING runs backUpRefusesAnEmptyPath
 * first, then jobs 51, 52 and 53, then the unlicensed-server test, so job53 and the last test see
 * the cluster that job52 restored. Helper backUp opens the backup dialog with node1 focused; temp
 * gives a fresh file in the parent of the working directory.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.Agent;
import server.IOServer;
import server.IOServerManager;
import struct.StructHAGroupInfo;

/** Configuration and licence, jobs 51 to 53 of shared/jobs.md, on the cluster and Job#0 of the wizard. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationAndLicenceTest {
	@BeforeClass
	public static void start() throws Exception {
		Program.start();
		Program.wizard(true);
	}

	@Test
	public void job51BackUpConfiguration() throws Exception {
		// temp deletes any earlier file, so what is read later comes only from this backup.
		File file = temp("backup.cfg");
		Window dlg = backUp();
		// Passing the dialog text as the message shows what was listed when the check fails.
		assertTrue(Ui.text(dlg), Ui.text(dlg).contains("node1, node2"));
		assertEquals(Program.JOB, Ui.get(dlg, JTable.class, 0).getValueAt(0, 1));
		Ui.type(Ui.get(dlg, JTextField.class, 0), file.getPath());
		Ui.click(dlg, "OK");
		Window msg = Ui.window("Message");
		assertEquals("The configuration was backed up.", Ui.text(msg));
		Ui.click(msg, "OK");
		Ui.closed("Back Up Configuration");
		// The trailing newline makes each match cover the whole value, so a host id that only
		// begins another one does not pass.
		String text = Program.read(file);
		assertTrue(text, text.contains("HostId=" + Program.peek(Program.node1, "hostId") + "\n"));
		assertTrue(text, text.contains("HostId=" + Program.peek(Program.node2, "hostId") + "\n"));
		assertTrue(text, text.contains("Name=" + Program.JOB + "\n"));
		assertTrue(text, text.contains("IpAddr=10.0.0.50\n"));
	}

	/**
	 * The cluster is made again from a backup of Job#0 and Job#1, after Job#0 was deleted (its
	 * bound data set left): a new cluster on both servers, with both jobs.
	 */
	@Test
	public void job52RestoreConfiguration() throws Exception {
		// A second job is needed so that the backup holds both jobs the restore is checked for.
		JobsTest.haveJob1();
		File file = temp("restore.cfg");
		Window dlg = backUp();
		Ui.type(Ui.get(dlg, JTextField.class, 0), file.getPath());
		Ui.click(dlg, "OK");
		Ui.answer("Message", "OK");
		Ui.closed("Back Up Configuration");
		// The deletion is awaited on node2, so it has reached the other server before the restore
		// starts.
		JobsTest.jobMenu(Program.jobBox(Program.node1), "Delete");
		Ui.waitFor("Job#0 deleted", () -> JobsTest.job(Program.node2, Program.JOB) == null);
		// The cluster GUID before the restore, compared afterwards to show that a new cluster was
		// made.
		String old = guid(Program.node1);
		Ui.menu(Program.main, "Tools", "Restore Configuration...");
		final Window w = Ui.window("Configuration Wizard");
		Ui.click(w, "Next >");
		Ui.type(Ui.get(w, JTextField.class, 0), file.getPath());
		Ui.click(w, "Next >");
		Ui.answer("Message", "Yes");
		Ui.answer("Create Private Network...", "OK");
		Ui.closed("Create Private Network...");
		Ui.waitFor("the step PanelSelectHost", Program.step(w, "PanelSelectHost"));
		Ui.click(w, "Next >");
		Ui.waitFor("the step PanelJobList", Program.step(w, "PanelJobList"));
		Ui.click(w, "Next >");
		Ui.waitFor("the step PanelFinish", Program.step(w, "PanelFinish"));
		Ui.click(w, "Finish");
		// An AssertionError from Ui.button is taken as not done yet rather than as a failure, and
		// the check is repeated until Close is enabled.
		Ui.waitFor("the restore done", new Ui.Check() {
			public boolean holds() throws Exception {
				try {
					return Ui.button(w, "Close").isEnabled();
				} catch (AssertionError stillCancel) {
					return false;
				}
			}
		});
		Ui.click(w, "Close");
		Ui.closed("Configuration Wizard");
		assertNotEquals(old, guid(Program.node1));
		// Both servers must hold the same new cluster.
		assertEquals(guid(Program.node1), guid(Program.node2));
		for (Agent a : new Agent[] { Program.node1, Program.node2 }) {
			assertTrue(((Map<?, ?>) Program.peek(a, "ha.jobs")).keySet().containsAll(
					java.util.Arrays.asList(Program.JOB, JobsTest.JOB1)));
		}
		Program.jobBox(Program.node1);
		Program.jobBox(Program.node2);
	}

	@Test
	public void job53LicenseManager() throws Exception {
		Ui.menu(Program.main, "System", "License Manager");
		Window dlg = Ui.window("License Manager");
		JList<?> servers = Ui.get(dlg, JList.class, 0);
		assertEquals(2, servers.getModel().getSize());
		assertEquals("node1", String.valueOf(servers.getSelectedValue()));
		assertEquals(Program.peek(Program.node1, "hostId"), Ui.get(dlg, JTextComponent.class, 0).getText());
		// The server keeps the expiry as MMddyyyy and the dialog shows it as yyyy-MM-dd, so the
		// value is converted before the texts are compared.
		String expiry = new SimpleDateFormat("yyyy-MM-dd").format(
				new SimpleDateFormat("MMddyyyy").parse((String) Program.peek(Program.node1, "licenceExpiry")));
		assertEquals(expiry, Ui.get(dlg, JTextComponent.class, 1).getText());
		Ui.click(dlg, "Close");
		Ui.closed("License Manager");
	}

	@Test
	public void backUpRefusesAnEmptyPath() throws Exception {
		Window dlg = backUp();
		// With the path field left empty, OK must give an error and leave the dialog open.
		Ui.click(dlg, "OK");
		Window err = Ui.window("Error");
		assertEquals("Select the configuration file.", Ui.text(err));
		Ui.click(err, "OK");
		Ui.closed("Error");
		assertTrue(dlg.isShowing());
		Ui.click(dlg, "Cancel");
		Ui.closed("Back Up Configuration");
	}

	/**
	 * A stand-in without a licence, connected from the Clusters pop-up: the logon stops at the
	 * licence check (the License Manager opens on it), a key given there is refused, and the
	 * server is neither licensed nor logged on nor kept in the settings.
	 */
	@Test
	public void unlicensedServerStopsAtTheLicenceCheckAndRefusesAKey() throws Exception {
		// A third server outside the cluster; later checks find it by the port read back from it.
		final Agent node3 = new Agent("127.0.0.1", 0, "node3", Program.USER, Program.PASSWORD).start();
		Window connect = Program.connectDialog(node3);
		Program.logon(Program.PASSWORD);
		Window dlg = Ui.window("License Manager");
		assertEquals("node3", String.valueOf(Ui.get(dlg, JList.class, 0).getSelectedValue()));
		final File key = temp(Program.peek(node3, "hostId") + ".lic");
		Files.write(key.toPath(), "ANY-KEY-0000".getBytes("UTF-8"));
		Ui.click(dlg, "License (S)");
		final Window open = Ui.window("Open");
		// The file chooser is changed on the Swing event thread through Ui.edt.
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				Ui.get(open, JFileChooser.class, 0).setSelectedFile(key);
				return null;
			}
		});
		Ui.click(open, "Open");
		// The refusal shows only in the online message log, where columns 2 and 3 hold the server
		// name and the message; the check is repeated until one row matches.
		Ui.waitFor("the key refused in the online messages", new Ui.Check() {
			public boolean holds() throws Exception {
				JTable log = Ui.get((Container) Program.peek(Program.main, "pl_online_log"), JTable.class, 0);
				boolean refused = false;
				for (int i = 0; i < log.getRowCount(); i++) {
					refused |= "node3".equals(String.valueOf(log.getValueAt(i, 2)))
							&& String.valueOf(log.getValueAt(i, 3)).startsWith("Failed to set the license. [523");
				}
				return refused;
			}
		});
		// The key changed nothing: node3 still has no expiry and the dialog's expiry field is
		// empty.
		assertNull(Program.peek(node3, "licenceExpiry"));
		assertEquals("", Ui.get(dlg, JTextComponent.class, 1).getText());
		Ui.click(dlg, "Close");
		Ui.closed("License Manager");
		// Gives the program time to act on the closed License Manager, since the checks below are
		// not repeated.
		Thread.sleep(500);
		assertEquals(0, Ui.get(connect, JList.class, 0).getModel().getSize());
		// No server entry on node3's port may be logged on.
		for (IOServer s : IOServerManager.getInstance().getServerList()) {
			assertFalse(s.get_sock_info().get_port() == node3.getPort() && s.get_logon_model().is_logon());
		}
		String conf = Program.conf();
		assertFalse("not kept in the settings: " + conf, conf.contains("[node3]"));
		Ui.click(connect, "Cancel");
		Ui.closed("Connect Cluster Servers");
	}

	/** Tools > Back Up Configuration... with node1 focused. */
	private static Window backUp() throws Exception {
		// Focusing node1's title label makes node1 the server the backup is made from.
		Program.focus((Component) Program.peek(Program.box(Program.node1), "lb_title"));
		Ui.menu(Program.main, "Tools", "Back Up Configuration...");
		return Ui.window("Back Up Configuration");
	}

	/** The GUID of the stand-in's cluster. */
	private static String guid(Agent a) throws Exception {
		List<?> groups = (List<?>) Program.peek(a, "ha.groups");
		assertEquals(1, groups.size());
		return ((StructHAGroupInfo) groups.get(0)).getGuid().getGuidString();
	}

	private static File temp(String name) {
		// delete only returns false when there is no file, so a first run does not fail here.
		File f = new File(new File("..").getAbsoluteFile(), name);
		f.delete();
		return f;
	}
}
