/*
 * Drives the Data menu against Job#0's connection on node1 and checks each command in two places:
 * the connection object that node1's Agent holds, read with Program.peek, and the matching row of
 * the Property Details tree. data and verify focus the job box, follow a menu path and answer the
 * dialogs; expect then polls until both places agree. Tests run in name order on one program and
 * one box, and each undoes the runs and pauses it starts, so the next test begins from a stopped
 * or idle mirror.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import language.GuiLanguage;
import node.NodeViewDetailTree;
import panel.PanelUseSmartSynSkill;
import server.IOServerManager;
import struct.struct_intelligent_sync_tech;
import view.ViewAtomicAppService;
import view.ViewFocusDetail;

/**
 * The data jobs of shared/jobs.md, 36 to 40, on the connection of Job#0 (node1 to node2), from the
 * Data menu with the job box of node1 focused.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DataTest {
	// the stand-in's mirror states
	static final int STOP = 0, PAUSE = 2, IDLE = 3, MIRROR = 6, VERIFY = 7;
	static ViewAtomicAppService box;

	@BeforeClass
	public static void start() throws Exception {
		Program.startWithJob(true);
		// a status read moves a running mirror on by 25 %: with the timer long (as System >
		// Options sets it), only the read each command makes itself does so
		IOServerManager.getInstance().set_connection_status_refresh_interval(3600);
		box = Program.jobBox(Program.node1);
	}

	/** node1's connection of Job#0 in the stand-in. */
	static Object conn() throws Exception {
		// Takes the first value of node1's mirror.conns map, which is expected to hold only
		// Job#0's connection; an empty map makes next() throw NoSuchElementException.
		return ((Map<?, ?>) Program.peek(Program.node1, "mirror.conns")).values().iterator().next();
	}

	/** The value the Property Details pane shows in the row of that name (the focused job's). */
	static String detail(final String name) throws Exception {
		// Scans the visible rows of the first JTree in the first ViewFocusDetail on the event
		// thread; a row matches when its node's text, trimmed, equals name. Rows under collapsed
		// nodes are not counted, and no match gives null, which expect treats as not shown yet.
		final JTree t = Ui.get(Ui.get(Program.main, ViewFocusDetail.class, 0), JTree.class, 0);
		return Ui.edt(new Callable<String>() {
			public String call() {
				for (int i = 0; i < t.getRowCount(); i++) {
					TreePath p = t.getPathForRow(i);
					if (name.equals(String.valueOf(p.getLastPathComponent()).trim())) {
						return ((NodeViewDetailTree) p.getLastPathComponent()).getValue();
					}
				}
				return null;
			}
		});
	}

	/** Waits until the stand-in's connection field holds value and the row's value starts with shown. */
	static void expect(final String field, final Object value, final String row, final String shown) throws Exception {
		Ui.waitFor(field + " " + value + ", " + row + " shows " + shown, new Ui.Check() {
			public boolean holds() throws Exception {
				String s = detail(row);
				// Both sides must agree in the same check. For example, expect("mirror", MIRROR,
				// "Mirror", "Mirror(") waits until the connection's mirror field equals 6 and the
				// Mirror row starts with Mirror(; a prefix is used because the row carries more
				// text after the state.
				return value.equals(Program.peek(conn(), field)) && s != null && s.startsWith(shown);
			}
		});
	}

	/** A Data menu item on Job#0 of node1, confirmed. */
	static void data(String... path) throws Exception {
		Program.focus(box);
		Ui.menu(Program.main, path);
		Ui.answer("Message", "Yes");
	}

	/** Data > Verification > Start in the mode offered first (full block), confirmed. */
	static void verify() throws Exception {
		Program.focus(box);
		Ui.menu(Program.main, "Data", "Verification", "Start");
		Ui.answer("Select Verification Mode", "OK");
		Ui.answer("Message", "Yes");
		expect("mirror", VERIFY, "Mirror", "Verifying(");
	}

	@Test
	public void job36FullMirror() throws Exception {
		data("Data", "Full Mirror", "Start");
		expect("mirror", MIRROR, "Mirror", "Mirror(");
		data("Data", "Full Mirror", "Pause");
		expect("mirror", PAUSE, "Mirror", "Pause");
		data("Data", "Full Mirror", "Resume");
		expect("mirror", MIRROR, "Mirror", "Mirror(");
		data("Data", "Full Mirror", "Stop");
		expect("mirror", STOP, "Mirror", "Stop");
	}

	@Test
	public void job37Verification() throws Exception {
		Program.focus(box);
		Ui.menu(Program.main, "Data", "Verification", "Start");
		Window mode = Ui.window("Select Verification Mode");
		// Choosing Smart verification opens the Smart Synchronization Settings window over the
		// mode dialog. Its check box is reached through the panel's cbUseSmattSynSkill field, and
		// that window must be closed before OK is pressed on the mode dialog.
		Ui.click(mode, "Smart verification");
		Window smart = Ui.window("Smart Synchronization Settings");
		Ui.select((AbstractButton) Program.peek(Ui.get(smart, PanelUseSmartSynSkill.class, 0), "cbUseSmattSynSkill"),
				true);
		Ui.click(smart, "OK");
		Ui.closed("Smart Synchronization Settings");
		Ui.click(mode, "OK");
		Ui.answer("Message", "Yes");
		expect("mirror", VERIFY, "Mirror", "Verifying(");
		assertTrue(((struct_intelligent_sync_tech) Program.peek(conn(), "smart")).isEnable());
		data("Data", "Verification", "Stop");
		// Stopping a verification leaves the mirror Idle, not Stop as stopping a full mirror does,
		// and adds the log line checked next.
		expect("mirror", IDLE, "Mirror", "Idle");
		assertTrue(((List<?>) Program.peek(conn(), "logTexts")).contains("Verification stopped"));
	}

	@Test
	public void job38Transmission() throws Exception {
		data("Data", "Transmission", "Pause");
		expect("transmitPaused", true, "Send speed", "Pause");
		assertTrue(Ui.enabled(Ui.menuItem(Program.main, "Data", "Transmission", "Resume")));
		data("Data", "Transmission", "Resume");
		expect("transmitPaused", false, "Send speed", "0");
	}

	@Test
	public void job39TargetWriting() throws Exception {
		data("Data", "Target Writing", "Pause");
		expect("targetPaused", true, "Target", "Pause");
		data("Data", "Target Writing", "Resume");
		expect("targetPaused", false, "Target", "Idle");
	}

	@Test
	public void job40VerificationLog() throws Exception {
		verify();
		data("Data", "Verification", "Stop");
		expect("mirror", IDLE, "Mirror", "Idle");
		Ui.menu(Program.main, "Tools", "Verification Log");
		final Window w = Ui.window("Verification Log");
		final JComboBox<?> servers = Ui.get(w, JComboBox.class, 0);
		Ui.edt(new Callable<Void>() {
			public Void call() {
				// Picks node1 in the first combo box of the Verification Log window; with no
				// break, the last matching item wins.
				for (int i = 0; i < servers.getItemCount(); i++) {
					if ("node1".equals(String.valueOf(servers.getItemAt(i)))) {
						servers.setSelectedIndex(i);
					}
				}
				return null;
			}
		});
		Ui.click(w, "Query");
		final JTable t = Ui.get(w, JTable.class, 0);
		// The agent's live log list; each check below compares the table against it as it stands
		// at that moment.
		final List<?> lines = (List<?>) Program.peek(conn(), "logTexts");
		Ui.waitFor("the log of node1's connection", new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.edt(new Callable<Boolean>() {
					public Boolean call() {
						// The table matches when it has as many rows as the log has lines and
						// column 1 holds each line in the same order.
						boolean same = t.getRowCount() == lines.size();
						for (int i = 0; same && i < lines.size(); i++) {
							same = lines.get(i).equals(t.getValueAt(i, 1));
						}
						return same;
					}
				});
			}
		});
		assertEquals("Verification stopped", lines.get(lines.size() - 1));
		Ui.click(w, "Close");
	}

	@Test
	public void verificationStopIsRefusedWhileTransmissionIsPaused() throws Exception {
		verify();
		List<?> log = (List<?>) Program.peek(conn(), "logTexts");
		int lines = log.size();
		data("Data", "Transmission", "Pause");
		expect("transmitPaused", true, "Send speed", "Pause");
		AbstractButton stop = null;
		// The toolbar's Stop Verification button is found by its tooltip; if several match, the
		// last wins, and if none match, stop stays null.
		for (AbstractButton b : Ui.all(Program.main, AbstractButton.class)) {
			stop = "Stop Verification".equals(b.getToolTipText()) ? b : stop;
		}
		Ui.click(stop);
		Window m = Ui.window("Message");
		assertEquals(GuiLanguage.msg_box_transform_pause_cannot_stop_verify.tag_s, Ui.text(m));
		Ui.click(m, "OK");
		Ui.closed("Message");
		// The refused stop changed nothing: the mirror is still verifying and no log line was
		// added.
		assertEquals(VERIFY, Program.peek(conn(), "mirror"));
		assertEquals(lines, log.size());
		data("Data", "Transmission", "Resume");
		expect("transmitPaused", false, "Send speed", "0");
		data("Data", "Verification", "Stop");
		expect("mirror", IDLE, "Mirror", "Idle");
	}
}
