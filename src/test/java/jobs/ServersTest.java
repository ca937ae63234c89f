package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.Agent;
import server.IOServer;
import server.IOServerManager;

/**
 * The server jobs of shared/jobs.md, 12 to 20, on the cluster of node1 and node2 (job 20 takes both out
 * of it, so it runs last of them), and the refusal of a wrong password.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServersTest {
	@BeforeClass
	public static void start() throws Exception {
		Program.startWithJob(false);
	}

	/** Everything a window shows as text: labels, fields, combo boxes, lists, tables and trees. */
	static String shows(final Container c) throws Exception {
		// The components are collected before the event-thread call, and their texts are read
		// inside it.
		final List<Component> all = Ui.all(c, Component.class);
		return Ui.edt(() -> {
			StringBuilder b = new StringBuilder();
			for (Component k : all) {
				// A hidden component adds nothing, not even its newline; every showing one ends
				// with a newline, even when its type adds no text.
				if (!k.isShowing()) {
					continue;
				} else if (k instanceof JLabel) {
					b.append(((JLabel) k).getText());
				} else if (k instanceof JTextComponent) {
					b.append(((JTextComponent) k).getText());
				} else if (k instanceof JComboBox) {
					// A combo box with no selection appends "null", as StringBuilder does for a
					// null object.
					b.append(((JComboBox<?>) k).getSelectedItem());
				} else if (k instanceof JList) {
					for (int i = 0; i < ((JList<?>) k).getModel().getSize(); i++) {
						b.append(((JList<?>) k).getModel().getElementAt(i)).append('|');
					}
				} else if (k instanceof JTable) {
					// Each cell is followed by a bar and each row by a newline, so a one-row table
					// of a and b gives "a|b|\n" and then the component's own newline.
					JTable t = (JTable) k;
					for (int r = 0; r < t.getRowCount(); r++) {
						for (int col = 0; col < t.getColumnCount(); col++) {
							b.append(t.getValueAt(r, col)).append('|');
						}
						b.append('\n');
					}
				} else if (k instanceof JTree) {
					// Only the tree's expanded rows count, each followed by a bar, so a search for
					// "|name|" can only match a row after the first, since the first row has no
					// bar in front of it.
					for (int r = 0; r < ((JTree) k).getRowCount(); r++) {
						b.append(((JTree) k).getPathForRow(r).getLastPathComponent()).append('|');
					}
				}
				b.append('\n');
			}
			return b.toString();
		});
	}

	/** The title of a server's box: its clicks focus the box and open the server pop-up. */
	static Component title(Agent a) throws Exception {
		// The private lb_title field of the server's box, read by reflection.
		return (Component) Program.peek(Program.box(a), "lb_title");
	}

	/** True when a connection of the stand-in is logged on. */
	static boolean agentLogon(Agent a) throws Exception {
		for (Object s : (List<?>) Program.peek(a, "sessions")) {
			if ((Boolean) Program.peek(s, "logon")) {
				return true;
			}
		}
		return false;
	}

	private static int extras;

	/** Another licensed stand-in, connected and logged on from the Clusters pop-up. */
	static Agent extra() throws Exception {
		// The counter is raised before the name is built, so the first call makes extra1, and
		// job12Connect reads the same counter afterwards to find that name.
		Agent a = new Agent("127.0.0.1", 0, "extra" + ++extras, Program.USER, Program.PASSWORD).start();
		a.installLicenceForTest();
		Program.connect(a);
		return a;
	}

	static void waitLogon(final IOServer s, final boolean on) throws Exception {
		// With on false this waits for the server to be logged off.
		Ui.waitFor(s.getServerName() + (on ? " logged on" : " logged off"),
				() -> s.get_logon_model().is_logon() == on);
	}

	/** The server's pop-up > Log On..., answered with the password. */
	static void logOn(Agent a) throws Exception {
		Program.treePopup(a, "Log On...(I)");
		Program.logon(Program.PASSWORD);
		waitLogon(Program.server(a), true);
	}

	@Test
	public void job12Connect() throws Exception {
		Agent a = extra();
		assertTrue(agentLogon(a));
		assertTrue(shows(Program.tree()).contains("|extra" + extras + "|"));
		assertTrue(Program.conf().contains("[extra" + extras + "]"));
		assertTrue(Program.conf().contains("Port = " + a.getPort()));
	}

	/**
	 * Connected and logged on (saved, automatic) in the Connect dialog, then Cancel: not kept; the
	 * partners found through its cluster with node1, in the program before, stay.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void job12ConnectCancelled() throws Exception {
		Agent a = new Agent("127.0.0.1", 0, "cancelled", Program.USER, Program.PASSWORD).start();
		a.installLicenceForTest();
		((List<Object>) Program.peek(a, "ha.groups")).add(((List<?>) Program.peek(Program.node2, "ha.groups")).get(0));
		Window dlg = Program.connectDialog(a);
		Ui.select(Ui.button(Ui.window("Log On to Server"), "Log on automatically"), true);
		Program.logon(Program.PASSWORD);
		Ui.waitFor("it and its partners in the list", () -> Ui.get(dlg, JList.class, 0).getModel().getSize() == 3);
		// The settings are written before Cancel; Cancel must remove this server's section but
		// keep node1 and node2.
		assertTrue(Program.conf().contains("[cancelled]"));
		Ui.click(dlg, "Cancel");
		Ui.closed("Connect Cluster Servers");
		a.stop();
		assertFalse(Program.conf(), Program.conf().contains("[cancelled]"));
		assertFalse(shows(Program.tree()).contains("|cancelled|"));
		assertTrue(Program.conf(), Program.conf().contains("[node1]") && Program.conf().contains("[node2]"));
		assertTrue(shows(Program.tree()).contains("|node1|"));
	}

	@Test
	public void job13RemoveServer() throws Exception {
		final Agent a = extra();
		final IOServer s = Program.server(a);
		Program.treePopup(a, "Remove Server");
		Window w = Ui.window("Remove Server");
		// The Remove Server dialog lists only the chosen server.
		assertEquals(s.getServerName() + "|\n", shows(Ui.get(w, JList.class, 0)));
		Ui.click(w, "OK");
		Ui.closed("Remove Server");
		Ui.waitFor("the server gone", () -> !IOServerManager.getInstance().getServerList().contains(s)
				&& ((List<?>) Program.peek(a, "sessions")).isEmpty());
		Ui.waitFor("the tree without it", () -> !shows(Program.tree()).contains(s.getServerName()));
		assertFalse(Program.conf().contains("Port = " + a.getPort()));
	}

	@Test
	public void job14LogOn() throws Exception {
		// node2 is logged off first so that Log On applies; the dialog's first text field must
		// hold the server name.
		Program.treePopup(Program.node2, "Log Off");
		waitLogon(Program.server(Program.node2), false);
		Program.treePopup(Program.node2, "Log On...(I)");
		Window dlg = Ui.window("Log On to Server");
		assertEquals("node2", Ui.get(dlg, JTextComponent.class, 0).getText());
		Program.logon(Program.PASSWORD);
		waitLogon(Program.server(Program.node2), true);
		assertTrue(agentLogon(Program.node2));
		Program.jobBox(Program.node2);
	}

	@Test
	public void job15LogOff() throws Exception {
		// Clicking the box title gives the box focus, so the Server menu acts on node1; logOn at
		// the end leaves node1 logged on for later tests.
		Program.focus(title(Program.node1));
		Ui.menu(Program.main, "Server", "Log Off");
		waitLogon(Program.server(Program.node1), false);
		assertFalse(agentLogon(Program.node1));
		assertTrue(Ui.enabled(Ui.rowItem(Program.tree(), "node1", "Log On...(I)")));
		logOn(Program.node1);
	}

	@Test
	public void job16CommunicationSettings() throws Exception {
		Agent a = extra();
		final IOServer s = Program.server(a);
		int unused;
		// The operating system picks a free port and the socket is closed at once, so the program
		// is moved to a port where nothing answers, and its connection drops.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			unused = free.getLocalPort();
		}
		Program.communication(s, unused);
		Ui.waitFor("the connection moved", () -> !s.is_online());
		assertEquals(unused, s.get_sock_info().get_port());
		assertTrue(Program.conf().contains("Port = " + unused));
		Program.communication(s, a.getPort());
		waitLogon(s, true);
		assertTrue(agentLogon(a));
		assertTrue(Program.conf().contains("Port = " + a.getPort()));
	}

	@Test
	public void job17Refresh() throws Exception {
		Object job = ((Map<?, ?>) Program.peek(Program.node1, "ha.jobs")).get(Program.JOB);
		@SuppressWarnings("unchecked")
		Map<Agent, Byte> states = (Map<Agent, Byte>) Program.peek(job, "states");
		final int before = Program.shown(Program.jobBox(Program.node1));
		// Picks whichever of the two values differs from the one shown, so the wait below can only
		// end after Refresh has read the server.
		final byte now = (byte) (before == 0x36 ? 0x34 : 0x36);
		states.put(Program.node1, now); // changed on the server, with no notice to the program
		Ui.popup(title(Program.node1), "Refresh");
		Ui.waitFor("the box shows the server's state", () -> Program.shown(Program.jobBox(Program.node1)) == now);
	}

	@Test
	public void job18UpdateSystemInformation() throws Exception {
		final IOServer s = Program.server(Program.node1);
		final Object before = s.get_model().getHASysInfo();
		Program.treePopup(Program.node1, "Update System Information");
		// The test compares objects by reference: it waits for a new object, not for new content.
		Ui.waitFor("new system information", () -> s.get_model().getHASysInfo() != before);
		assertEquals("C:\\agent\\ha", s.get_model().getHASysInfo().getHaHomePath());
		Ui.waitFor("the online message", () -> shows(Program.main).contains("Command 2314 run by admin on node1"));
	}

	private static Window properties(Agent a) throws Exception {
		Program.treePopup(a, "Server Options...");
		return Ui.window("Server Options");
	}

	/**
	 * Selects a tab by its title in the tabbed pane of that index among the window's tabbed panes.
	 */
	private static void tab(Window w, int pane, final String title) throws Exception {
		final JTabbedPane p = Ui.get(w, JTabbedPane.class, pane);
		Ui.edt(() -> {
			p.setSelectedIndex(p.indexOfTab(title));
			return null;
		});
	}

	@Test
	public void job19ServerProperties() throws Exception {
		Agent a = Program.node1;
		String expiry = new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
		// In each row, the tab title comes first and then the texts that the tab must show.
		String[][] tabs = { { "General", "node1", "Windows Server (stand-in)" },
				{ "License", (String) Program.peek(a, "hostId"), expiry },
				{ "Disk", "C:", "102400", "1024" },
				{ "Network", "127.0.0.1", "" + a.getPort(), "" + (a.getPort() + 1) },
				{ "Log File", "C:\\agent\\log", "10240" }, { "Resource Monitor", "C:\\agent\\resmon" },
				{ "Page File", "C:\\agent\\pagefile", "1024" } };
		Window w = properties(a);
		for (String[] t : tabs) {
			tab(w, 0, t[0]);
			// The Resource Monitor tab holds a second tabbed pane, and its Settings tab shows the
			// path.
			if (t[0].equals("Resource Monitor")) {
				tab(w, 1, "Settings");
			}
			String text = shows(w);
			for (int i = 1; i < t.length; i++) {
				assertTrue(t[0] + " shows " + t[i] + " in " + text, text.contains(t[i]));
			}
		}
		Ui.type(Ui.get(w, JTextComponent.class, 1), "2048");
		Ui.click(w, "OK");
		Ui.closed("Server Options");
		assertEquals(2048, ((struct.StructPageFile) Program.peek(a, "sys.pageFile")).getMaxSize());
		w = properties(a);
		tab(w, 0, "Page File");
		assertEquals("2048", Ui.get(w, JTextComponent.class, 1).getText());
		Ui.click(w, "Cancel");
		Ui.closed("Server Options");
	}

	static List<?> groups(Agent a) throws Exception {
		return (List<?>) Program.peek(a, "ha.groups");
	}

	static int jobRows() throws Exception {
		// Counts the "|Job#0|" rows: with limit -1 the trailing empty piece is kept, so
		// "a|Job#0|b|Job#0|" splits into a, b and an empty string, which is 3 pieces and 2 rows.
		return shows(Program.tree()).split("\\|" + Program.JOB + "\\|", -1).length - 1;
	}

	@Test
	public void job20LeaveCluster() throws Exception {
		// After Leave Cluster, node2 has no groups and one Job#0 row is left; Clear Configuration
		// on node1 then removes its group, its jobs and the last row.
		Program.focus(title(Program.node2));
		Ui.menu(Program.main, "Server", "Leave Cluster");
		Ui.answer("Message", "Yes");
		Ui.waitFor("node2 out of the cluster", () -> groups(Program.node2).isEmpty() && jobRows() == 1);
		assertEquals(1, groups(Program.node1).size());
		Program.treePopup(Program.node1, "Clear Configuration");
		Ui.answer("Message", "Yes");
		Ui.waitFor("node1 out of it", () -> groups(Program.node1).isEmpty() && jobRows() == 0);
		assertTrue(((Map<?, ?>) Program.peek(Program.node1, "ha.jobs")).isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		IOServer s = Program.server(Program.node1);
		Program.treePopup(Program.node1, "Log Off");
		waitLogon(s, false);
		Program.treePopup(Program.node1, "Log On...(I)");
		// The wrong password brings an Error dialog; answering Yes brings back the logon dialog,
		// which the second logon call then answers with the right password.
		Program.logon("wrong");
		Window e = Ui.window("Error");
		assertEquals("The user name or password is wrong. Try again?", Ui.text(e));
		Ui.click(e, "Yes");
		Ui.closed("Error");
		assertFalse(s.get_logon_model().is_logon());
		assertFalse(agentLogon(Program.node1));
		Program.logon(Program.PASSWORD);
		waitLogon(s, true);
	}
}
