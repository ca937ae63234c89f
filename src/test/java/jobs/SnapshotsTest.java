package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.rose.swing.RTextField2;

import server.IOServerManager;
import struct.snapshot.MR_SnapshotSchedule;
import struct.snapshot.MR_SnapshotStorage;
import view.ViewAtomicAppService;
import wizard.snapshot.sp_recover_dataset_tree;

/**
 * The snapshot jobs of shared/jobs.md, 41 to 45, from the pop-up of Job#0's box on node1 >
 * Snapshot, on the job's connection.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnapshotsTest {
	// the stand-in's mirror states
	static final int IDLE = 3, RECOVER = 15;
	/**
	 * Job#0's box on node1, set once in start and shared by every test that does not pass its own
	 * box.
	 */
	static ViewAtomicAppService box;

	@BeforeClass
	public static void start() throws Exception {
		Program.startWithJob(true);
		// each status read moves a recovery on by 25 %: 3 s between reads (System > Options) leave
		// time to stop one
		IOServerManager.getInstance().set_connection_status_refresh_interval(3);
		// Fetched only after the program has started with the job, because the box exists only
		// then.
		box = Program.jobBox(Program.node1);
	}

	/** The connection of Job#0 in a stand-in. */
	static Object conn(agent.Agent a) throws Exception {
		// Returns the first value of the agent's mirror.conns map, so it relies on the map holding
		// just Job#0's connection; an empty map makes next() throw NoSuchElementException.
		return ((Map<?, ?>) Program.peek(a, "mirror.conns")).values().iterator().next();
	}

	static List<?> snaps() throws Exception {
		return snaps(Program.node1);
	}

	/**
	 * The agent's live snapshot list; callers compare its size before and after a dialog, e.g.
	 * job41 expects before + 1.
	 */
	static List<?> snaps(agent.Agent a) throws Exception {
		return (List<?>) Program.peek(a, "mirror.snaps");
	}

	/** Answers the Take Snapshot dialog with a description and the message that follows. */
	static void take(String desc) throws Exception {
		// The first RTextField2 of the dialog takes the description; after OK the Message window
		// must carry this exact text, and the Take Snapshot window must be closed before the
		// caller opens the next pop-up.
		Window w = Ui.window("Take Snapshot");
		Ui.type(Ui.get(w, RTextField2.class, 0), desc);
		Ui.click(w, "OK");
		Window m = Ui.window("Message");
		assertEquals("The snapshot was taken.", Ui.text(m));
		Ui.click(m, "OK");
		Ui.closed("Take Snapshot");
	}

	static void expect(int state, String shown) throws Exception {
		expect(Program.node1, state, shown);
	}

	/** Waits until the stand-in's connection is in that state and the Mirror row shows text starting so. */
	static void expect(final agent.Agent a, final int state, final String shown) throws Exception {
		// Both conditions are checked in the same poll, so a test goes on only once the agent's
		// connection state and the Mirror row agree; the row is compared by prefix because it can
		// continue past the given text, as "Recovery(" does.
		Ui.waitFor("mirror state " + state + ", shown " + shown, new Ui.Check() {
			public boolean holds() throws Exception {
				String s = DataTest.detail("Mirror");
				// The cast to Integer unboxes, so the state is compared by value; a missing Mirror
				// row gives false rather than an exception.
				return state == (Integer) Program.peek(conn(a), "mirror") && s != null
						&& s.startsWith(shown);
			}
		});
	}

	static void restore() throws Exception {
		restore(box, Program.node1);
	}

	/**
	 * Restore from Snapshot from that box of the server a: the job brought offline, main.mdf of the
	 * first snapshot picked, Finish.
	 */
	static void restore(final ViewAtomicAppService box, agent.Agent a) throws Exception {
		// A restore needs at least one snapshot, so when the agent has none one is taken first,
		// described as "restore point".
		if (snaps(a).isEmpty()) {
			Ui.popup(box, "Snapshot", "Take Snapshot...");
			take("restore point");
		}
		// The restore is started only from an idle mirror, so an earlier recovery must have
		// finished or been stopped.
		expect(a, IDLE, "Idle");
		// The job state is read on the event thread; it decides below whether a Notice appears
		// after the first Next.
		int job = Ui.edt(new Callable<Integer>() {
			public Integer call() {
				return box.getJobState().getJobState();
			}
		});
		Ui.popup(box, "Snapshot", "Restore from Snapshot...");
		final Window w = Ui.window("Restore from Snapshot");
		Ui.click(w, "Next >");
		// For any job state other than 0x36 and 0x37, the wizard shows a Notice that has to be
		// acknowledged before the data step.
		if (job != 0x36 && job != 0x37) {
			Ui.answer("Notice", "OK");
		}
		Ui.waitFor("the data step", new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.all(w, sp_recover_dataset_tree.class).get(0).isShowing();
			}
		});
		final JTree t = Ui.get(Ui.get(w, sp_recover_dataset_tree.class, 0), JTree.class, 0);
		// Names are handled in order because a folder's entries become rows only after the folder
		// is expanded; after the loop the deepest match, main.mdf, is the selected row.
		Ui.edt(new Callable<Void>() {
			public Void call() {
				// the volume and its folders opened (each lists its entries from the server)
				for (String name : new String[] { "C:", "data", "db", "main.mdf" }) {
					for (int i = 0; i < t.getRowCount(); i++) {
						if (name.equals(t.getPathForRow(i).getLastPathComponent().toString().trim())) {
							t.expandRow(i);
							t.setSelectionRow(i);
						}
					}
				}
				// A left-button press is sent 4 pixels inside the selected row's left edge at half
				// its height, so the tree's own mouse listeners treat it as a click on main.mdf.
				int row = t.getSelectionRows()[0];
				Rectangle r = t.getRowBounds(row);
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON1_DOWN_MASK, r.x + 4, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				return null;
			}
		});
		Ui.click(w, "Next >");
		Ui.click(w, "Finish");
		Ui.closed("Restore from Snapshot");
		// After Finish, the recovery has to show both in the agent's state (RECOVER) and in the
		// Mirror row.
		expect(a, RECOVER, "Recovery(");
	}

	@Test
	public void job41TakeSnapshot() throws Exception {
		// Counting first lets the test tolerate snapshots left by earlier tests; the new one is
		// expected at index before.
		int before = snaps().size();
		Ui.popup(box, "Snapshot", "Take Snapshot...");
		take("before the upgrade");
		assertEquals(before + 1, snaps().size());
		assertEquals("before the upgrade", Program.peek(snaps().get(before), "desc"));
	}

	@Test
	public void job42ManageSnapshots() throws Exception {
		Ui.popup(box, "Snapshot", "Manage Snapshots...");
		Window w = Ui.window("node1 Snapshot Management");
		Ui.click(w, "Take Snapshot");
		take("from the list");
		final JTable t = Ui.get(w, JTable.class, 0);
		// The table fills from the server, so the test polls until its row count matches the
		// agent's list and the last row's third column ends with "ShadowCopy" plus that count,
		// e.g. "ShadowCopy3" when three exist.
		Ui.waitFor("the new snapshot listed", new Ui.Check() {
			public boolean holds() throws Exception {
				return t.getRowCount() == snaps().size()
						&& String.valueOf(t.getValueAt(t.getRowCount() - 1, 2)).endsWith("ShadowCopy" + snaps().size());
			}
		});
		assertEquals("from the list", Program.peek(snaps().get(snaps().size() - 1), "desc"));
		// the description of the selected snapshot changed
		Ui.edt(new Callable<Void>() {
			// The last row is selected on the event thread so that Modify acts on the snapshot
			// just taken.
			public Void call() {
				t.setRowSelectionInterval(t.getRowCount() - 1, t.getRowCount() - 1);
				return null;
			}
		});
		Ui.click(w, "Modify");
		Window d = Ui.window("Modify");
		Ui.type(Ui.get(d, RTextField2.class, 0), "described again");
		Ui.click(d, "OK");
		Window m = Ui.window("Message");
		assertEquals("The snapshot was set.", Ui.text(m));
		Ui.click(m, "OK");
		assertEquals("described again", Program.peek(snaps().get(snaps().size() - 1), "desc"));
		Ui.click(w, "Close");
		Ui.closed("node1 Snapshot Management");
	}

	@Test
	public void job42SnapshotStorage() throws Exception {
		Ui.popup(box, "Snapshot", "Snapshot Settings...");
		Window w = Ui.window("Snapshot Settings");
		final JTable t = Ui.get(w, JTable.class, 0);
		Ui.edt(new Callable<Void>() {
			public Void call() {
				t.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		Ui.click(w, "Modify");
		final Window s = Ui.window("Snapshot Storage[node1]");
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				Ui.get(s, JComboBox.class, 0).setSelectedItem("D:\\");
				return null;
			}
		});
		// Once "Limit to:" is ticked, the second text component is the limit field; 500 must show
		// as "500M" and be stored as a maximum space of 500.
		Ui.select(Ui.button(s, "Limit to:"), true);
		Ui.type(Ui.get(s, JTextComponent.class, 1), "500");
		Ui.click(s, "OK");
		Ui.closed("Snapshot Storage[node1]");
		Ui.waitFor("the storage of C: shown", new Ui.Check() {
			public boolean holds() throws Exception {
				return "D:\\".equals(String.valueOf(t.getValueAt(0, 1))) && "500M".equals(String.valueOf(t.getValueAt(0, 2)));
			}
		});
		// The agent keys storages by drive letter as an int, so (int) 'C', which is 67, finds the
		// storage of C:.
		MR_SnapshotStorage st = (MR_SnapshotStorage) ((Map<?, ?>) Program.peek(Program.node1, "mirror.storages")).get((int) 'C');
		assertEquals('D', st.getSnapshotStorageDrive());
		assertEquals(500, st.getMaxSpace());
		// Cancel only closes the settings dialog; the storage was already saved by the storage
		// dialog's OK, as the assertions above show.
		Ui.click(w, "Cancel");
		Ui.closed("Snapshot Settings");
	}

	@Test
	public void job43RecoverFromSnapshot() throws Exception {
		restore();
		// what was chosen: main.mdf alone, of the data set's main.mdf and main.ldf
		assertEquals("50331648", DataTest.detail("Size to restore").replace(",", ""));
		assertEquals("1", DataTest.detail("Files to restore"));
		assertEquals(0x36, JobsTest.state(Program.node1));
		expect(IDLE, "Idle");
		// The recovery is left to run, so it reaches 100 percent and the mirror goes back to Idle.
		assertEquals(100, Program.peek(conn(Program.node1), "percent"));
		// from node2's box while the job runs on node1: node2's data is restored, its box shows it
		// and offers to stop it
		JobsTest.online();
		ViewAtomicAppService two = Program.jobBox(Program.node2);
		restore(two, Program.node2);
		assertEquals(0x36, JobsTest.state(Program.node2));
		// While node2 is recovering, Stop Restoring must be enabled in node2's box; answering the
		// Notice stops it, and node2 goes back to Idle.
		JMenuItem stop = Ui.popupItem(two, "Snapshot", "Stop Restoring");
		assertTrue(stop.isEnabled());
		Ui.click(stop);
		Ui.answer("Notice", "OK");
		expect(Program.node2, IDLE, "Idle");
	}

	@Test
	public void job44StopRecovery() throws Exception {
		restore();
		// Stopping as soon as the recovery shows, before the status reads can carry it to 100
		// percent, leaves percent below 100.
		Ui.popup(box, "Snapshot", "Stop Restoring");
		Ui.answer("Notice", "OK");
		expect(IDLE, "Idle");
		assertTrue((Integer) Program.peek(conn(Program.node1), "percent") < 100);
	}

	@Test
	public void job45SnapshotSchedule() throws Exception {
		Ui.popup(box, "Snapshot", "Snapshot Settings...");
		Window w = Ui.window("Snapshot Settings");
		// The first text field is the interval (30) and the second the keep count (5); both agents
		// must hold the same schedule afterwards.
		Ui.select(Ui.button(w, "Take snapshots on schedule"), true);
		Ui.type(Ui.get(w, JTextComponent.class, 0), "30");
		Ui.type(Ui.get(w, JTextComponent.class, 1), "5");
		Ui.click(w, "OK");
		Ui.closed("Snapshot Settings");
		for (agent.Agent a : new agent.Agent[] { Program.node1, Program.node2 }) {
			MR_SnapshotSchedule s = (MR_SnapshotSchedule) Program.peek(conn(a), "schedule");
			assertTrue(s.isEnable());
			assertEquals(30, s.getInterval());
			assertEquals(5, s.getKeepCount());
		}
		// Reopening the dialog checks that the settings are read back from the agents, not kept
		// from the last dialog.
		Ui.popup(box, "Snapshot", "Snapshot Settings...");
		w = Ui.window("Snapshot Settings");
		assertTrue(Ui.button(w, "Take snapshots on schedule").isSelected());
		assertEquals("30", Ui.get(w, JTextComponent.class, 0).getText());
		// the second server refuses the schedule: that is told and the dialog stays open
		@SuppressWarnings("unchecked")
		Map<Object, Object> conns = (Map<Object, Object>) Program.peek(Program.node2, "mirror.conns");
		// The copy is taken before clearing so that node2's connections can be put back.
		Map<Object, Object> kept = new java.util.HashMap<Object, Object>(conns);
		Object lock = Program.peek(agent.Agent.class, "LOCK");
		// The clear and the putAll both hold the agent class's LOCK, so neither runs in the middle
		// of other code synchronized on it; with an empty map node2 has no connection to take the
		// schedule.
		synchronized (lock) {
			conns.clear();
		}
		try {
			Ui.type(Ui.get(w, JTextComponent.class, 0), "40");
			Ui.click(w, "OK");
			Window error = Ui.window("Error");
			assertTrue(Ui.text(error), Ui.text(error).contains("Failed to set the snapshot settings(node2)"));
			Ui.click(error, "OK");
			assertTrue(w.isShowing());
		} finally {
			synchronized (lock) {
				conns.putAll(kept);
			}
		}
		Ui.click(w, "Cancel");
		Ui.closed("Snapshot Settings");
	}
}
