package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.Agent;
import server.IOServer;
import struct.struct_app_service_object;
import view.ViewAtomicAppService;

/** The jobs (app services) of shared/jobs.md, 25 to 35, on Job#0 made by the wizard and Job#1 made here. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	static final String JOB1 = "Job#1";
	// out of HA: on the server holding the job's data (its source), and on the other
	static final int ACTIVE = 0x34, STANDBY = 0x31, OUT = 0x36, OUT_STANDBY = 0x37;

	@BeforeClass
	public static void start() throws Exception {
		Program.startWithJob(true);
	}

	/** The stand-in's job of that name on a server (a HaCmds.Job), or null. */
	static Object job(Agent a, String name) throws Exception {
		return ((Map<?, ?>) Program.peek(a, "ha.jobs")).get(name);
	}

	/** The state of a job on a stand-in: ACTIVE, STANDBY, OUT or OUT_STANDBY. */
	static int state(Agent a, String name) throws Exception {
		Object job = job(a, name);
		// The state is read through the job's private state(Agent) method because the same job
		// object answers differently for each server.
		java.lang.reflect.Method m = job.getClass().getDeclaredMethod("state", Agent.class);
		m.setAccessible(true);
		// The Byte unboxes and widens to int, so it compares directly with the constants. They are
		// all positive, so no sign is lost.
		return (Byte) m.invoke(job, a);
	}

	static int state(Agent a) throws Exception {
		return state(a, Program.JOB);
	}

	/** The showing box of a job on a server, or null. */
	static ViewAtomicAppService box(Agent a, String name) throws Exception {
		ViewAtomicAppService v = Ui.edt(() -> Program.box(a).findAppServiceView(name));
		return v != null && v.isShowing() ? v : null;
	}

	/** Waits until the boxes of Job#0 show the states and the stand-ins hold them. */
	static void expect(int one, int two) throws Exception {
		ViewAtomicAppService b1 = Program.jobBox(Program.node1), b2 = Program.jobBox(Program.node2);
		// This waits only on the boxes. The agents are then checked once, so a mismatch between
		// what is shown and what the agents hold fails at once instead of waiting.
		Ui.waitFor("the boxes show states " + one + ", " + two,
				() -> Program.shown(b1) == one && Program.shown(b2) == two);
		assertEquals(one, state(Program.node1));
		assertEquals(two, state(Program.node2));
	}

	/** Job(A) > item on a job box, confirmed. */
	static void jobMenu(ViewAtomicAppService box, String item) throws Exception {
		Program.focus(box);
		Ui.menu(Program.main, "Job(A)", item);
		Ui.answer("Message", "Yes");
	}

	/** Job(A) > item on Job#0 of node1, confirmed. */
	static void jobMenu(String item) throws Exception {
		jobMenu(Program.jobBox(Program.node1), item);
	}

	/**
	 * Job#0 out of HA on both servers, the source where it was active: job box pop-up > Bring
	 * Offline (offered on a detached job too).
	 */
	static void offline() throws Exception {
		int one = state(Program.node1);
		// A job that is already out of HA is left alone. Otherwise the active end becomes the
		// source (OUT) and the other end OUT_STANDBY, so a job active on node2 ends as OUT_STANDBY
		// on node1.
		if (one != OUT && one != OUT_STANDBY) {
			Ui.popup(Program.jobBox(Program.node1), "Bring Offline");
			Ui.answer("Message", "Yes");
			expect(one == ACTIVE ? OUT : OUT_STANDBY, one == ACTIVE ? OUT_STANDBY : OUT);
		}
	}

	/** Job#0 active on node1, standby on node2, attached: brought offline and online again. */
	static void online() throws Exception {
		offline();
		// This goes through popup(), which retries until Bring Online is enabled, because the
		// pop-up may still reflect the state from before the job went offline.
		popup(Program.jobBox(Program.node1), "Bring Online");
		Ui.answer("Message", "Yes");
		expect(ACTIVE, STANDBY);
	}

	/** Right-clicks the box until the rules of its pop-up enable the item, and clicks it. */
	static void popup(Component box, String item) throws Exception {
		// A one-element array lets the lambda hand the item it found back to this method.
		JMenuItem[] it = new JMenuItem[1];
		Ui.waitFor(item + " enabled", () -> {
			it[0] = Ui.popupItem(box, item);
			if (!it[0].isEnabled()) {
				// The pop-up of a disabled item is closed before the next right-click, so menus do
				// not pile up between tries.
				hide(it[0]);
			}
			return it[0].isEnabled();
		});
		// The item clicked is the one from the last try, whose menu is still open.
		Ui.click(it[0]);
	}

	/**
	 * Job(A) > Create... on node1: Job#1 with the active IP 10.0.0.51 on both servers' cards and the
	 * data C:\data\db\ bound, not brought online.
	 */
	static void createJob1() throws Exception {
		Program.focus(Program.jobBox(Program.node1));
		Ui.menu(Program.main, "Job(A)", "Create...");
		Window dlg = Ui.window("Create Job");
		Ui.type(Ui.get(dlg, JTextComponent.class, 0), JOB1);
		Ui.edt(() -> {
			Ui.get(dlg, JTabbedPane.class, 0).setSelectedIndex(1);
			return null;
		});
		Ui.click(dlg, "Add");
		Window ip = Ui.window("Add IP Address and Mask");
		Ui.type(Ui.get(ip, JTextField.class, 0), "10.0.0.51");
		Ui.type(Ui.get(ip, JTextField.class, 1), "255.255.255.0");
		Ui.edt(() -> {
			// Every list gets its first entry, which puts the IP on the card of each server.
			for (JList<?> l : Ui.all(ip, JList.class)) {
				l.setSelectedIndex(0);
			}
			return null;
		});
		Ui.click(ip, "OK");
		// The IP dialog must be gone before the tab changes, or the next step would act on the
		// wrong window.
		Ui.closed("Add IP Address and Mask");
		Ui.edt(() -> {
			Ui.get(dlg, JTabbedPane.class, 0).setSelectedIndex(2);
			return null;
		});
		Program.bindData(dlg);
		Ui.click(dlg, "OK");
		// Answering No leaves the new job out of HA.
		Ui.answer("Question", "No");
		Ui.closed("Create Job");
		Ui.waitFor("Job#1 on both servers", () -> box(Program.node1, JOB1) != null && box(Program.node2, JOB1) != null);
	}

	static void haveJob1() throws Exception {
		// This lets job26 and job27 run alone or after job27 has deleted Job#1.
		if (job(Program.node1, JOB1) == null) {
			createJob1();
		}
	}

	/**
	 * Methods run in name order, so this test runs before the other Job#1 tests. It asserts that
	 * Job#1 is absent, so it fails if a test that calls haveJob1 has run before it.
	 */
	@Test
	public void job25CreateJob() throws Exception {
		assertNull(job(Program.node1, JOB1));
		createJob1();
		Object made = job(Program.node1, JOB1);
		assertNotNull(made);
		// Both agents hold one and the same job object, so the test uses identity (==) rather than
		// equals.
		assertTrue("the same job on both ends", made == job(Program.node2, JOB1));
		struct_app_service_object obj = (struct_app_service_object) Program.peek(made, "obj");
		assertEquals("10.0.0.51", obj.getIp().getActiveIpString(0));
		assertEquals(JOB1, obj.getUsedConnName());
		// out of HA until it is brought online, node1 (its default active server) the source
		ViewAtomicAppService b1 = box(Program.node1, JOB1), b2 = box(Program.node2, JOB1);
		// A new job is out of HA, with node1 as the source (OUT) and node2 as OUT_STANDBY.
		Ui.waitFor("Job#1 out of HA on both boxes", () -> Program.shown(b1) == OUT && Program.shown(b2) == OUT_STANDBY);
	}

	@Test
	public void job26ModifyJob() throws Exception {
		haveJob1();
		// a job is changed only while it is out of HA, as a new job is; otherwise the dialog only shows it
		Program.focus(box(Program.node1, JOB1));
		Ui.menu(Program.main, "Job(A)", "Modify...");
		Window dlg = Ui.window("Modify Job");
		Ui.type((JTextComponent) Program.peek(dlg, "tf_restart_time"), "5");
		Ui.click(dlg, "OK");
		Ui.answer("Question", "No");
		Ui.closed("Modify Job");
		// The change reaches the agent asynchronously, so the test waits on the job's obj field
		// rather than reading it once.
		Object job = job(Program.node1, JOB1);
		Ui.waitFor("the new restart count on the stand-in",
				() -> ((struct_app_service_object) Program.peek(job, "obj")).getAgent().getRestartCount() == 5);
		// Job#1's box still has the focus, so the menu acts on Job#1 again.
		Ui.menu(Program.main, "Job(A)", "Modify...");
		dlg = Ui.window("Modify Job");
		assertEquals("5", ((JTextComponent) Program.peek(dlg, "tf_restart_time")).getText());
		Ui.click(dlg, "Cancel");
		Ui.closed("Modify Job");
	}

	/** The names of the datasets of a stand-in. */
	static List<String> datasets(Agent a) throws Exception {
		List<String> names = new java.util.ArrayList<String>();
		for (Object ds : ((Map<?, ?>) Program.peek(a, "mirror.datasets")).values()) {
			names.add(((struct.struct_client_dataset) ds).getDatasetName());
		}
		return names;
	}

	@Test
	public void job27DeleteJob() throws Exception {
		haveJob1();
		jobMenu(box(Program.node1, JOB1), "Delete");
		Ui.waitFor("Job#1 gone, its data set left", () -> job(Program.node1, JOB1) == null
				&& job(Program.node2, JOB1) == null && box(Program.node1, JOB1).isOnlyDataset());
		// Deleting Job#1 leaves Job#0 in place.
		assertNotNull(job(Program.node1, Program.JOB));
		// its data set's box: Delete removes the data set and its connections on both servers
		popup(box(Program.node1, JOB1), "Delete");
		Ui.answer("Message", "Yes");
		Ui.waitFor("the data set gone", () -> !datasets(Program.node1).contains(JOB1)
				&& !datasets(Program.node2).contains(JOB1) && box(Program.node1, JOB1) == null
				&& box(Program.node2, JOB1) == null);
		assertTrue(datasets(Program.node2).contains(Program.JOB));
	}

	@Test
	public void job28BringOnline() throws Exception {
		// Taking the job offline first makes Bring Online valid whatever state earlier tests left.
		offline();
		jobMenu("Bring Online");
		expect(ACTIVE, STANDBY);
	}

	@Test
	public void job29BringOffline() throws Exception {
		online();
		jobMenu("Bring Offline");
		// out on node1, where it was active, as the source: both boxes name node1, only its box fails over
		expect(OUT, OUT_STANDBY);
		for (Agent a : new Agent[] { Program.node1, Program.node2 }) {
			Program.focus(Program.jobBox(a));
			// The detail panel follows the focused box and updates after the focus moves, so the
			// test waits for it.
			Ui.waitFor("node1 the active server", () -> "node1".equals(DataTest.detail("Active server")));
			JMenuItem failOver = Ui.popupItem(Program.jobBox(a), "Fail Over");
			// The pop-up is closed before the next box is right-clicked, and the item keeps its
			// enabled state.
			hide(failOver);
			assertEquals(a == Program.node1, failOver.isEnabled());
		}
	}

	@Test
	public void job30Detach() throws Exception {
		online();
		ViewAtomicAppService box = Program.jobBox(Program.node1);
		Ui.popup(box, "Detach");
		Ui.answer("Message", "Yes");
		Object job = job(Program.node1, Program.JOB);
		Ui.waitFor("Job#0 detached", () -> (Boolean) Program.peek(job, "detached")
				&& Ui.edt(() -> box.getJobState().isJobDetached()));
		// Detaching leaves the HA states as they were.
		expect(ACTIVE, STANDBY);
	}

	@Test
	public void job31Switch() throws Exception {
		online();
		// fail over from the menu (Switch on the active end), take over from the pop-up
		jobMenu("Switch");
		expect(STANDBY, ACTIVE);
		Ui.popup(Program.jobBox(Program.node1), "Take Over");
		Ui.answer("Message", "Yes");
		expect(ACTIVE, STANDBY);
	}

	/**
	 * Force start is offered only when the other server cannot take part: node2 is cut off by
	 * pointing its communication settings at a port nobody listens on, and set back after.
	 */
	static void forceStart() throws Exception {
		offline();
		IOServer two = Program.server(Program.node2);
		// Port 0 gives a port that is free at that moment. The socket is closed at once, so
		// nothing listens on that port.
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		free.close();
		Program.communication(two, free.getLocalPort());
		try {
			Ui.waitFor("node2 offline", () -> !two.is_online());
			jobMenu(Program.jobBox(Program.node1), "Force Start");
			Object job = job(Program.node1, Program.JOB);
			Ui.waitFor("Job#0 forced to start", () -> (Boolean) Program.peek(job, "error")
					&& state(Program.node1) == ACTIVE);
		} finally {
			// The port is restored in finally, so node2 is reachable for later tests even if a
			// wait above fails.
			Program.communication(two, Program.node2.getPort());
		}
		// The states are compared only after node2 has reconnected and logged on again.
		Ui.waitFor("node2 back", () -> two.is_online() && two.get_logon_model().is_logon());
		expect(ACTIVE, STANDBY);
	}

	@Test
	public void job32ForceStart() throws Exception {
		forceStart();
		assertTrue(Ui.edt(() -> Program.jobBox(Program.node1).getJobState().isJobNeedClearErrorFlag()));
	}

	@Test
	public void job33ClearErrorFlag() throws Exception {
		Object job = job(Program.node1, Program.JOB);
		// When run alone, the test first forces the start so that there is an error flag to clear.
		if (!(Boolean) Program.peek(job, "error")) {
			forceStart();
		}
		ViewAtomicAppService box = Program.jobBox(Program.node1);
		JMenuItem item = Ui.popupItem(box, "Clear Error Flag");
		assertTrue("offered while in error", item.isVisible());
		Ui.click(item);
		Ui.waitFor("the error flag cleared", () -> !(Boolean) Program.peek(job, "error")
				&& !Ui.edt(() -> box.getJobState().isJobNeedClearErrorFlag()));
	}

	@Test
	public void job34AdditionalApplications() throws Exception {
		if (state(Program.node1) != ACTIVE) {
			online();
		}
		Ui.popup(Program.jobBox(Program.node1), "Additional Applications...");
		Window first = Ui.window("Additional Applications");
		JTable before = Ui.get(first, JTable.class, 0);
		Object job = job(Program.node1, Program.JOB);
		addApp(first, "APP#0");
		addApp(first, "APP#1");
		Ui.waitFor("two applications", () -> before.getRowCount() == 2 && apps(job).size() == 2);
		select(before, 0);
		Ui.click(first, "Start");
		// it runs on node1 (Server1), where the job is active
		Ui.waitFor("APP#0 started", () -> "Started".equals("" + before.getValueAt(0, 1))
				&& "Detached".equals("" + before.getValueAt(0, 2))
				&& Program.peek(job, "appState").toString().equals("[3, 0]"));
		Ui.click(first, "Close");
		Ui.closed("Additional Applications");
		// after a switch it runs on node2, with nothing else done
		jobMenu("Switch");
		expect(STANDBY, ACTIVE);
		Ui.popup(Program.jobBox(Program.node1), "Additional Applications...");
		Window dlg = Ui.window("Additional Applications");
		JTable table = Ui.get(dlg, JTable.class, 0);
		Ui.waitFor("APP#0 running on node2", () -> "Detached".equals("" + table.getValueAt(0, 1))
				&& "Started".equals("" + table.getValueAt(0, 2)));
		select(table, 0);
		Ui.click(dlg, "Stop");
		Ui.waitFor("APP#0 stopped", () -> "Detached".equals("" + table.getValueAt(0, 2))
				&& Program.peek(job, "appState").toString().equals("[0, 0]"));
		// Down moves the selected APP#0 below APP#1, so row 1 is APP#0 when Delete runs.
		Ui.click(dlg, "Down");
		Ui.waitFor("APP#0 moved down", () -> "APP#1".equals("" + table.getValueAt(0, 0))
				&& apps(job).get(0).getAppendName().equals("APP#1"));
		select(table, 1);
		Ui.click(dlg, "Delete");
		Ui.answer("Question", "Yes");
		Ui.waitFor("APP#0 deleted", () -> table.getRowCount() == 1 && apps(job).size() == 1
				&& apps(job).get(0).getAppendName().equals("APP#1"));
		Ui.click(dlg, "Close");
		Ui.closed("Additional Applications");
	}

	@SuppressWarnings("unchecked")
	static List<struct.struct_append_application> apps(Object job) throws Exception {
		return (List<struct.struct_append_application>) Program.peek(job, "apps");
	}

	static void select(JTable table, int row) throws Exception {
		Ui.edt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
	}

	/** Add: the proposed name, the first free Windows service. */
	static void addApp(Window dlg, String name) throws Exception {
		Ui.click(dlg, "Add");
		Window add = Ui.window("Add Additional Application");
		// The proposed name counts up, so the calls must come in the order APP#0, then APP#1.
		assertEquals(name, Ui.get(add, JTextComponent.class, 0).getText());
		Ui.click(add, "Add");
		Window services = Ui.window("Select Services");
		Ui.edt(() -> {
			Ui.get(services, JList.class, 0).setSelectedIndex(0);
			return null;
		});
		Ui.click(services, "OK");
		Ui.closed("Select Services");
		Ui.click(add, "OK");
		Ui.closed("Add Additional Application");
	}

	@Test
	public void job35SynchronizeData() throws Exception {
		// offered while the job's connection is stopped: the job out of HA
		offline();
		Program.focus(Program.jobBox(Program.node1));
		Ui.menu(Program.main, "Job(A)", "Synchronize Data...");
		Ui.answer("Message", "OK");
		syncFrom("node2");
		expect(STANDBY, ACTIVE);
		offline();
		popup(Program.jobBox(Program.node1), "Synchronize Data...");
		Ui.answer("Message", "OK");
		syncFrom("node1");
		expect(ACTIVE, STANDBY);
	}

	/** Answers Synchronize Data: the source server, confirmed. */
	static void syncFrom(String source) throws Exception {
		Window dlg = Ui.window("Synchronize Data");
		for (JRadioButton b : Ui.all(dlg, JRadioButton.class)) {
			// The name plus a space matches only that server's button, not one whose name merely
			// starts with it.
			if (b.getText().startsWith(source + " ")) {
				Ui.select(b, true);
			}
		}
		// The confirmation is another window with the same title, so the test waits until the
		// window found is no longer the dialog.
		Ui.waitFor("the confirmation", () -> Ui.find("Synchronize Data") != dlg);
		Ui.answer("Synchronize Data", "OK");
		Ui.closed("Synchronize Data");
	}

	/** The stand-in busy, as while it carries out a change, and its status (10496) pushed as after one. */
	static void busy(Agent a, boolean on) throws Exception {
		// busy is private, so it is set through reflection.
		java.lang.reflect.Field f = Agent.class.getDeclaredField("busy");
		f.setAccessible(true);
		f.setBoolean(a, on);
		Object ha = Program.peek(a, "ha");
		java.lang.reflect.Method body = ha.getClass().getDeclaredMethod("statusBody");
		java.lang.reflect.Method push = Agent.class.getDeclaredMethod("pushRaw", int.class, body.getReturnType());
		java.lang.reflect.Method flush = Agent.class.getDeclaredMethod("flush");
		body.setAccessible(true);
		push.setAccessible(true);
		flush.setAccessible(true);
		push.invoke(a, 10496, body.invoke(ha));
		// flush is static, so it is invoked with a null target.
		flush.invoke(null);
	}

	/** Hides the pop-up menu an item shows in. */
	static void hide(JMenuItem item) throws Exception {
		Ui.edt(() -> {
			// The item's parent is the pop-up menu that holds it.
			item.getParent().setVisible(false);
			return null;
		});
	}

	@Test
	public void jobCannotBeCreatedOnBusyServer() throws Exception {
		Program.focus(Program.jobBox(Program.node1));
		JMenuItem create = Ui.menuItem(Program.main, "Job(A)", "Create...");
		Component title = (Component) Program.peek(Program.box(Program.node1), "lb_title");
		Ui.waitFor("Create enabled", () -> Ui.enabled(create));
		busy(Program.node1, true);
		try {
			Ui.waitFor("Create refused while node1 is busy", () -> !Ui.enabled(create));
			JMenuItem item = Ui.popupItem(title, "Create Job...");
			hide(item);
			assertFalse("the server pop-up refuses it too", item.isEnabled());
		} finally {
			// Resetting busy in finally keeps node1 from refusing changes in later tests if a wait
			// above fails.
			busy(Program.node1, false);
		}
		Ui.waitFor("Create enabled again", () -> Ui.enabled(create));
		JMenuItem item = Ui.popupItem(title, "Create Job...");
		hide(item);
		assertTrue(item.isEnabled());
	}
}
