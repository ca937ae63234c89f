/*
 * Drives the running program through its menus and dialogs with Ui, and checks results three ways:
 * in the saved configuration text from Program.conf(), in fields read from live objects with
 * Program.peek, and in the output of second JVMs. java() starts a second JVM with this class path
 * and a chosen working folder, and writes its combined output to a file from temp(). restarted()
 * runs the nested Settings class that way to print what a fresh start reads. The fixed name order
 * runs job01 to job11 in turn, each on the state the earlier ones left, such as saved servers,
 * node1's automatic logon, options and language.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.Agent;
import gui.GuiConfig;
import struct.param.param_gui_option_config;
import sys.RoseProduct;
import view.ViewAtomicAppService;
import view.ViewFocusDetail;
import view.ViewServerUnit;

/**
 * Start and settings, jobs 1 to 11 of shared/jobs.md. The program here is started with -advance;
 * what a restart reads is checked in a second JVM (Settings), and a second program is started as a
 * process where the job needs one (-version, -debug, a start with saved servers, Exit).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndSettingsTest {
	/**
	 * Runs once for the whole class, so every job shares this one program and its two connected
	 * servers.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Program.startAgents(true);
		Program.startProgram("-advance");
		Program.connect(Program.node1);
		Program.connect(Program.node2);
		Program.wizard(true);
	}

	@Test
	public void job01Version() throws Exception {
		// temp() puts the file beside the working folder, not in it.
		File out = temp("version.txt");
		Process p = java(new File("."), out, "ControlCenter", "-version");
		assertTrue("-version exits", p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// The build number is zero-padded to four digits, so build 7 is expected as "build:0007".
		assertEquals("version:" + RoseProduct.PRCC_VERSION_MAJOR + "." + RoseProduct.PRCC_VERSION_MINOR + "."
				+ RoseProduct.PRCC_VERSION_PHASE + " build:" + String.format("%04d", RoseProduct.PRCC_BUILD_NUMBER),
				Program.read(out).trim());
	}

	/** -debug in a second program (which logs on to the saved servers); -advance of this one. */
	@Test
	public void job02DebugAndAdvance() throws Exception {
		final File out = temp("debug.txt");
		Process p = java(new File("."), out, "ControlCenter", "-debug");
		try {
			// Ui.waitFor polls every 100 ms for up to WAIT_MS (20000 ms), rereading the file each
			// time because the second program is still writing it.
			Ui.waitFor("the debug trace of the logon", new Ui.Check() {
				public boolean holds() throws Exception {
					return Program.read(out).contains("Set Debug OK")
							&& Program.read(out).contains("[node1 : " + Program.node1.getPort() + "] ");
				}
			});
		} finally {
			// The finally stops the second program even when the wait fails, so no extra session
			// stays open for later jobs.
			stop(p);
		}
		// Ui.menu waits until the item is enabled, and Create... depends on the focused box, so
		// the focus goes to node1's job box first.
		Program.focus(Program.jobBox(Program.node1));
		Ui.menu(Program.main, "Job(A)", "Create...");
		Window dlg = Ui.window("Create Job");
		tab(dlg, "Data");
		// Ui.select clicks the check box only when it is not already in the wanted state.
		Ui.select(Ui.button(dlg, "Bind data"), true);
		tab(dlg, "Policy");
		assertTrue("unconditional takeover offered", Ui.enabled(Ui.button(dlg, "Take over unconditionally")));
		// Cancelling keeps the dialog from creating a job.
		Ui.click(dlg, "Cancel");
		Ui.closed("Create Job");
	}

	/**
	 * A second program started in the same folder connects the saved servers and logs on to
	 * node1, whose logon is saved to be automatic, not to node2. (With no saved server the wizard
	 * opens: every Program.startProgram waits for it.)
	 */
	@Test
	public void job03StartConnectsAndLogsOnSavedServers() throws Exception {
		// Focusing node1's title label makes the Server menu items act on node1.
		Program.focus((Component) Program.peek(Program.box(Program.node1), "lb_title"));
		Ui.menu(Program.main, "Server", "Log Off");
		Ui.menu(Program.main, "Server", "Log On...(I)");
		Window dlg = Ui.window("Log On to Server");
		// Ui.type sets the text and then sends focusLost to each focus listener, as leaving the
		// field would.
		Ui.type(Ui.get(dlg, JPasswordField.class, 0), Program.PASSWORD);
		Ui.select(Ui.button(dlg, "Log on automatically"), true);
		Ui.click(dlg, "OK");
		Ui.closed("Log On to Server");
		// The three lines must be consecutive under the [node1] section, not merely present
		// somewhere.
		assertTrue(Program.conf(), Program.conf().contains("[node1]\nServer is Record Logon Info = Yes\nAutoLogin = Yes\n"));
		// Counts are taken before the second start, so sessions this program already holds cancel
		// out of the comparison.
		final int one = logons(Program.node1), two = logons(Program.node2);
		// For node2, every session is counted, logged on or not, because the second program only
		// connects there.
		final int connected = ((List<?>) Program.peek(Program.node2, "sessions")).size();
		Process p = java(new File("."), temp("start.txt"), "ControlCenter");
		try {
			Ui.waitFor("a second connection to both servers, logged on to node1", new Ui.Check() {
				public boolean holds() throws Exception {
					return logons(Program.node1) == one + 1
							&& ((List<?>) Program.peek(Program.node2, "sessions")).size() == connected + 1;
				}
			});
			// Gives node2 a second for any late logon before asserting its logon count is
			// unchanged.
			Thread.sleep(1000);
			assertEquals(two, logons(Program.node2));
		} finally {
			stop(p);
		}
	}

	@Test
	public void job04Options() throws Exception {
		String browser = browser().getPath();
		// Refresh 7, heartbeat timeout 45 and reconnect 20, in that order.
		options(7, 45, 20, browser);
		String conf = Program.conf();
		assertTrue(conf, conf.contains("Connection Status Refresh Interval = 7\n"));
		assertTrue(conf, conf.contains("Heartbeat Timeout = 45\n"));
		assertTrue(conf, conf.contains("Reconnect To Service Interval = 20\n"));
		assertTrue(conf, conf.contains("Help Browser Name = " + browser + "\n"));
		Object server = Program.server(Program.node1);
		// The refresh interval of 7 seconds shows on the server object as a timer delay of 7000
		// ms.
		assertEquals(7000L, Program.peek(server, "timer_refresh_connection_status.delay"));
		assertEquals(20, Program.peek(server, "sock.reconnectSeconds"));
		// A heartbeat timeout of 45 is expected to reach node1 as an hbInterval of 15.
		assertEquals(15, Program.peek(Program.node1, "sys.hbInterval"));
		// Settings prints refresh, heartbeat, reconnect and browser separated by spaces, with a
		// space before "detail", hence the trailing space.
		assertTrue(restarted().contains("7 45 20 " + browser + " "));
		final Object sys = Program.peek(Program.node1, "sys");
		// Setting node1's hbInterval to 10 by reflection means the wait below can only succeed
		// once a newly started program sends the saved 15 again.
		java.lang.reflect.Field hb = sys.getClass().getDeclaredField("hbInterval");
		hb.setAccessible(true);
		hb.setInt(sys, 10);
		Process p = java(new File("."), temp("start.txt"), "ControlCenter");
		try {
			Ui.waitFor("the saved heartbeat sent to node1 by a second program", new Ui.Check() {
				public boolean holds() throws Exception {
					// Comparing with Integer.valueOf(15).equals avoids unboxing a null that peek
					// might return.
					return Integer.valueOf(15).equals(Program.peek(sys, "hbInterval"));
				}
			});
		} finally {
			stop(p);
		}
	}

	@Test
	public void job05PropertyDetailsAndOnlineMessages() throws Exception {
		final Component log = (Component) Program.peek(Program.main, "pl_online_log");
		// Each call toggles both menu items once, so it relies on both panes starting in the
		// opposite state.
		panes(false, log);
		assertTrue(Program.conf().contains("View Detail Default Display = No\n"));
		assertTrue(Program.conf().contains("Online Log Display = No\n"));
		// Settings prints "detail <bool> online <bool>" from the saved flags.
		assertTrue(restarted().contains("detail false online false"));
		panes(true, log);
		assertTrue(restarted().contains("detail true online true"));
	}

	/** With a second cluster (node3, node4): a server node shows its cluster only, a job node focuses the job. */
	@Test
	public void job06TreeSelectionShowsThatPart() throws Exception {
		Agent node3 = new Agent("127.0.0.1", 0, "node3", Program.USER, Program.PASSWORD).start();
		Agent node4 = new Agent("127.0.0.1", 0, "node4", Program.USER, Program.PASSWORD).start();
		// Each new server gets a licence before it is connected and clustered.
		node3.installLicenceForTest();
		node4.installLicenceForTest();
		Program.connect(node3);
		Program.connect(node4);
		cluster("node3", "node4");
		final ViewServerUnit one = Program.box(Program.node1), three = Program.box(node3);
		// Selecting node3's tree row must show node3's box and hide node1's.
		select("node3");
		Ui.waitFor("only the cluster of node3 shown", new Ui.Check() {
			public boolean holds() {
				return three.isShowing() && !one.isShowing();
			}
		});
		// The job row must bring node1's cluster back and make node1's job box the focus object.
		select(Program.JOB);
		Ui.waitFor("Job#0 focused, its cluster shown", new Ui.Check() {
			public boolean holds() throws Exception {
				return one.isShowing() && !three.isShowing()
						&& gui.GuiCenter.getFocusObject() == Program.jobBox(Program.node1);
			}
		});
		select("Clusters");
		Ui.waitFor("both clusters shown", new Ui.Check() {
			public boolean holds() {
				return one.isShowing() && three.isShowing();
			}
		});
	}

	@Test
	public void job07SwapServersAndDragAJob() throws Exception {
		ViewServerUnit one = Program.box(Program.node1), two = Program.box(Program.node2);
		// Records which side node1 starts on, so the assertions hold whichever way round the
		// servers were.
		boolean left = one.getX() < two.getX();
		Ui.popup(one.getClusterUnit(), "Swap Servers");
		assertEquals(!left, Program.box(Program.node1).getX() < Program.box(Program.node2).getX());
		// If node1 was on the left before the swap, "right" is expected to be saved, and the
		// reverse.
		assertTrue(Program.conf().contains("SrvOneAlign = " + (left ? "right" : "left") + "\n"));
		// job1() creates Job#1 when it is missing.
		ViewAtomicAppService job0 = Program.jobBox(Program.node1), job1 = job1(one);
		int y0 = job0.getY(), y1 = job1.getY();
		// Dropping Job#0 onto Job#1 should swap their rows: Job#0 takes y1 and Job#1 takes y0.
		drag(job0, job1);
		assertEquals(y1, Program.jobBox(Program.node1).getY());
		assertEquals(y0, job1(one).getY());
		// Job#0's box on node2 must move to the same row as on node1.
		assertEquals(y1, Program.jobBox(Program.node2).getY());
	}

	@Test
	public void job08Language() throws Exception {
		Ui.menu(Program.main, "Tools", "Language", "Chinese");
		// The check compares only the first menu's text on the menu bar.
		Ui.waitFor("Chinese menus", menu("系统(E)"));
		// Settings prints the saved language id: 1 after Chinese and 2 after English.
		assertTrue(restarted().contains("language 1"));
		// The path is given in Chinese because the menus are now in Chinese.
		Ui.menu(Program.main, "工具(T)", "语言(L)", "英文(E)");
		Ui.waitFor("English menus", menu("System"));
		assertTrue(restarted().contains("language 2"));
	}

	@Test
	public void job09Lock() throws Exception {
		Ui.menu(Program.main, "Tools", "Lock");
		JDialog lock = (JDialog) Ui.window("Lock");
		assertTrue(lock.isModal());
		// A wrong password must bring up an Error box and leave the modal Lock dialog showing.
		unlock(lock, "wrong");
		Ui.answer("Error", "OK");
		Ui.closed("Error");
		assertTrue(lock.isShowing());
		unlock(lock, Program.PASSWORD);
		Ui.closed("Lock");
	}

	@Test
	public void job10AboutAndHelpTopics() throws Exception {
		Ui.menu(Program.main, "Help", "About...");
		Window about = Ui.window("About");
		// Only major.minor.phase is required in the About text; the build number is not checked.
		assertTrue(Ui.text(about), Ui.text(about).contains("Version: " + RoseProduct.PRCC_VERSION_MAJOR + "."
				+ RoseProduct.PRCC_VERSION_MINOR + "." + RoseProduct.PRCC_VERSION_PHASE));
		Ui.click(about, "Close");
		Ui.closed("About");
		final File browser = browser();
		// The options are set again, this time with the script as the help browser.
		options(2, 60, 10, browser.getPath());
		Ui.menu(Program.main, "Help", "Help Topics");
		final File arg = new File(browser.getPath() + ".arg");
		// browser() deleted any old .arg file, so a non-empty one can only come from this run.
		Ui.waitFor("the browser run", new Ui.Check() {
			public boolean holds() {
				return arg.length() > 0;
			}
		});
		// Help Topics must pass the file URI of help/index.html, resolved against the working
		// folder.
		assertEquals(new File("help", "index.html").getAbsoluteFile().toURI().toString(), Program.read(arg).trim());
	}

	/** Answered No here (the menu item and closing the window); Yes in a second program, which ends. */
	@Test
	public void job11Exit() throws Exception {
		Ui.menu(Program.main, "System", "Exit");
		Ui.answer("Exit", "No");
		Ui.closed("Exit");
		// The close request is posted later to the event thread, so this thread stays free to
		// answer the modal Exit question.
		Ui.later(new Runnable() {
			public void run() {
				Program.main.dispatchEvent(new WindowEvent(Program.main, WindowEvent.WINDOW_CLOSING));
			}
		});
		Ui.answer("Exit", "No");
		Ui.closed("Exit");
		assertTrue(Program.main.isShowing());
		// A new empty folder keeps the second program away from the settings saved for this one.
		File work = new File(Files.createTempDirectory("exit").toFile(), "work");
		work.mkdirs();
		Process p = java(work, temp("exit.txt"), ExitYes.class.getName());
		assertTrue("Yes ends the program", p.waitFor(60, TimeUnit.SECONDS));
		// The folder is deleted before the exit value is checked, so a failed check still leaves
		// no folder behind.
		Program.delete(work.getParentFile());
		// Exit value 0 means Yes ended the program; 3 means ExitYes reached its own exit. The
		// output file's text becomes the failure message.
		assertEquals(Program.read(temp("exit.txt")), 0, p.exitValue());
	}

	/** Run in a second JVM: the settings a restarted program reads from ../etc/rcc.conf. */
	public static class Settings {
		public static void main(String[] args) {
			// Reads the options as a freshly started JVM sees them, relative to its working
			// folder.
			param_gui_option_config o = GuiConfig.getGuiOptions();
			System.out.println(o.getConnectionStatusRefreshInterval() + " " + o.getHeartbeatTimeout() + " "
					+ o.getServerReconnectInterval() + " " + o.getBrowserName() + " detail " + GuiConfig.isDetailDisplay()
					+ " online " + GuiConfig.isOnlineMessageDisplay() + " language " + GuiConfig.getLanguageID());
			System.exit(0);
		}
	}

	/** Run in a second JVM: System > Exit answered Yes; exits with 3 when the program stays. */
	public static class ExitYes {
		public static void main(String[] args) throws Exception {
			Program.startProgram();
			Ui.menu(Program.main, "System", "Exit");
			Ui.answer("Exit", "Yes");
			// If Yes ends the JVM, this line is never passed; otherwise, after WAIT_MS the JVM
			// exits with 3.
			Thread.sleep(Ui.WAIT_MS);
			System.exit(3);
		}
	}

	/** A second JVM on this class path, started in dir, its output into out. */
	private static Process java(File dir, File out, String... args) throws Exception {
		// Uses the java of the running JVM and the same class path, and sets the default locale to
		// English (US).
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java")
				.getPath(), "-cp", System.getProperty("java.class.path"), "-Duser.language=en", "-Duser.country=US"));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into standard output, and both go to out.
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	}

	private static void stop(Process p) throws Exception {
		// The result of the wait is not checked; after 20 s the method returns anyway.
		p.destroy();
		p.waitFor(20, TimeUnit.SECONDS);
	}

	/** What the restarted program reads (Settings, in a second JVM). */
	private static String restarted() throws Exception {
		File out = temp("settings.txt");
		Process p = java(new File("."), out, Settings.class.getName());
		// Settings must finish within 30 s, or the assertion fails before the output is read.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		return Program.read(out);
	}

	private static File temp(String name) {
		// The path is built on "..", which resolves to the folder above the working folder.
		return new File(new File("..").getAbsoluteFile(), name);
	}

	/** A browser: a script that writes its argument next to itself. */
	private static File browser() throws Exception {
		File f = temp("browser.sh");
		// Removes the argument file from an earlier run, so a fresh one marks a new browser call.
		new File(f.getPath() + ".arg").delete();
		// $0 is the script's own path, so the first argument goes to <script>.arg.
		Files.write(f.toPath(), ("#!/bin/sh\necho \"$1\" > \"$0.arg\"\n").getBytes("UTF-8"));
		f.setExecutable(true);
		return f;
	}

	/** System > Options...: the values set, OK. */
	private static void options(final int refresh, final int heartbeat, final int reconnect, String browser)
			throws Exception {
		Ui.menu(Program.main, "System", "Options...");
		final Window dlg = Ui.window("Options...");
		// Spinner values are set on the event thread, using the showing spinners in layout order.
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				Ui.get(dlg, JSpinner.class, 0).setValue(refresh);
				Ui.get(dlg, JSpinner.class, 1).setValue(heartbeat);
				Ui.get(dlg, JSpinner.class, 2).setValue(reconnect);
				return null;
			}
		});
		// Index 3 counts showing JTextFields; a JSpinner's default editor holds a
		// JFormattedTextField, itself a JTextField, so the three spinners can take indices 0 to 2.
		Ui.type(Ui.get(dlg, JTextField.class, 3), browser);
		Ui.click(dlg, "OK");
		Ui.closed("Options...");
	}

	/** The stand-in's logged-on connections. */
	private static int logons(Agent a) throws Exception {
		int n = 0;
		// Iterates a copy, so sessions added or removed meanwhile do not disturb the loop.
		for (Object s : new ArrayList<Object>((List<?>) Program.peek(a, "sessions"))) {
			n += (Boolean) Program.peek(s, "logon") ? 1 : 0;
		}
		return n;
	}

	/** View > Property Details and Online Messages, until both panes are shown or hidden. */
	private static void panes(final boolean shown, final Component log) throws Exception {
		Ui.menu(Program.main, "View", "Property Details");
		Ui.menu(Program.main, "View", "Online Messages");
		Ui.waitFor("the panes shown: " + shown, new Ui.Check() {
			public boolean holds() {
				// Passes only when the detail view and the online log are both in the wanted
				// state.
				return ViewFocusDetail.getInstance().isShowing() == shown && log.isShowing() == shown;
			}
		});
	}

	/** System > Wizard up to the private network: a cluster of two servers, no job. */
	private static void cluster(String one, String other) throws Exception {
		Ui.menu(Program.main, "System", "Wizard", "Configuration Wizard...");
		Window w = Ui.window("Configuration Wizard");
		Ui.click(w, "Next >");
		// Each pick waits until the server appears in the wizard's list and then selects it.
		pick(w, one);
		Ui.click(w, "Next >");
		pick(w, other);
		Ui.click(w, "Next >");
		Window net = Ui.window("Create Private Network...");
		Ui.click(net, "Add");
		Ui.click(net, "OK");
		Ui.closed("Create Private Network...");
		// Cancelling after the private network leaves the two servers clustered with no job.
		Ui.click(w, "Cancel");
		Ui.answer("Notice", "OK");
		Ui.closed("Configuration Wizard");
	}

	private static void pick(final Window w, final String server) throws Exception {
		Ui.waitFor("server " + server + " listed", new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.edt(new Callable<Boolean>() {
					public Boolean call() throws Exception {
						JList<?> list = Ui.get(w, JList.class, 0);
						for (int i = 0; i < list.getModel().getSize(); i++) {
							// Matches the whole item text; the first match is selected.
							if (list.getModel().getElementAt(i).toString().equals(server)) {
								list.setSelectedIndex(i);
								return true;
							}
						}
						return false;
					}
				});
			}
		});
	}

	/** Selects the first node of that name in the left tree. */
	private static void select(final String node) throws Exception {
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				javax.swing.JTree tree = Program.tree();
				// getRowCount counts only visible rows, so a node inside a collapsed branch is not
				// found.
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (tree.getPathForRow(i).getLastPathComponent().toString().equals(node)) {
						tree.setSelectionRow(i);
						return null;
					}
				}
				throw new AssertionError("no tree node " + node);
			}
		});
	}

	private static void tab(final Window w, final String title) throws Exception {
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				JTabbedPane tabs = Ui.get(w, JTabbedPane.class, 0);
				// An unknown title gives index -1, which setSelectedIndex rejects with an
				// exception while tabs exist.
				tabs.setSelectedIndex(tabs.indexOfTab(title));
				return null;
			}
		});
	}

	private static Ui.Check menu(final String first) {
		return new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.edt(new Callable<Boolean>() {
					public Boolean call() {
						return first.equals(Program.main.getJMenuBar().getMenu(0).getText());
					}
				});
			}
		};
	}

	private static void unlock(Window lock, String password) throws Exception {
		// JPasswordField is itself a JTextField, so index 0 counts it too; the user field must
		// come first in layout order.
		Ui.type(Ui.get(lock, JTextField.class, 0), Program.USER);
		Ui.type(Ui.get(lock, JPasswordField.class, 0), password);
		Ui.click(lock, "OK");
	}

	/** Job#1 on node1, made (Job(A) > Create...) when there is none. */
	private static ViewAtomicAppService job1(final ViewServerUnit unit) throws Exception {
		JobsTest.haveJob1();
		// The lookup is by JobsTest.JOB1 on the given server box.
		return unit.findAppServiceView(JobsTest.JOB1);
	}

	/** Presses the left button on a box, drags it onto another and lets it go there. */
	private static void drag(final Component from, final Component onto) throws Exception {
		Ui.edt(new Callable<Void>() {
			public Void call() {
				// The point (20, 10) inside the target is converted into the source's coordinates,
				// so events sent to the source end over the target.
				java.awt.Point p = javax.swing.SwingUtilities.convertPoint(onto, 20, 10, from);
				int mask = InputEvent.BUTTON1_DOWN_MASK;
				long now = System.currentTimeMillis();
				from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_PRESSED, now, mask, 20, 10, 1, false,
						MouseEvent.BUTTON1));
				// The drag carries a click count of 0, between a press and a release that each
				// have a count of 1.
				from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_DRAGGED, now, mask, p.x, p.y, 0, false,
						MouseEvent.BUTTON1));
				from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_RELEASED, now, mask, p.x, p.y, 1, false,
						MouseEvent.BUTTON1));
				return null;
			}
		});
	}
}
