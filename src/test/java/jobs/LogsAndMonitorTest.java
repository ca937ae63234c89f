/*
 * Exercises node1's server log viewer, the log notification settings of Server Options and the
 * resource monitor windows, comparing what they show with the objects node1's Agent keeps, read
 * through Program.peek. Log records are added straight into the agent's record list under the
 * Agent class's LOCK. The viewer is then opened from the tree and followed through its 100-row
 * pages, refresh, export, type filter and end buttons. Monitor items are added, changed and
 * removed through the Resource Monitor tab and checked against the agent's items and kept history.
 * Tests run in name order on one program, so records and items one test leaves are seen by later
 * ones; this is why totals are computed from the current record list.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import agent.Agent;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResValue;
import lvStruct.LvDisplayListLog;
import lvStruct.LvEventDllEvtFunc;
import lvStruct.LvEventDllMsgLogConf;
import lvStruct.LvEventDllMsgLogConfList;
import lvStruct.LvEventDllMsgParam;
import lvStruct.LvLogRecord;

/**
 * Logs and monitoring, jobs 46 to 50 of shared/jobs.md (the server log viewer, its notification
 * settings, the resource monitor), on node1 opened from its node in the left tree; then the rules
 * of the log viewer's paging.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogsAndMonitorTest {
	static final int INFO = LvDisplayListLog.LOG_INFORMATION, ERROR = LvDisplayListLog.LOG_ERROR;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		Program.start();
	}

	/** Selects the tab of that title in a window and gives its panel. */
	static Container tab(Container w, final String title) throws Exception {
		// Only showing panes are searched, so a nested pane is found only after its outer tab is
		// selected; that is why options selects the Log File tab before tab(w, "Mail") is called.
		// Selection happens on the event thread, and the selected component is returned.
		for (final JTabbedPane p : Ui.all(w, JTabbedPane.class)) {
			if (p.isShowing() && p.indexOfTab(title) >= 0) {
				return Ui.edt(() -> {
					p.setSelectedIndex(p.indexOfTab(title));
					return (Container) p.getSelectedComponent();
				});
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Server pop-up > Server Options..., on a tab. */
	static Window options(Agent a, String tab) throws Exception {
		Program.treePopup(a, "Server Options...");
		Window w = Ui.window("Server Options");
		tab(w, tab);
		return w;
	}

	static void ok(Window w) throws Exception {
		Ui.click(w, "OK");
		Ui.closed("Server Options");
		Ui.noError();
	}

	/** The field after its label in a form. */
	static Component field(Container form, String label) throws Exception {
		// Assumes Ui.all lists components in form order, so the field is the component right after
		// the label whose text equals label exactly, colon included. The loop stops one short of
		// the end because a last label has nothing after it.
		List<Component> l = Ui.all(form, Component.class);
		for (int i = 0; i < l.size() - 1; i++) {
			if (l.get(i) instanceof JLabel && label.equals(((JLabel) l.get(i)).getText())) {
				return l.get(i + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	static Object cell(final JTable t, final int row, final int column) throws Exception {
		return Ui.edt(() -> t.getValueAt(row, column));
	}

	/** What a table shows in a cell: its renderer's component. */
	static Component rendered(final JTable t, final int row, final int column) throws Exception {
		// prepareRenderer gives the component configured for that cell, so tests see what is
		// displayed, such as a check box's state or formatted text, rather than the model value
		// that cell returns.
		return Ui.edt(() -> t.prepareRenderer(t.getCellRenderer(row, column), row, column));
	}

	static String shown(JTable t, int row, int column) throws Exception {
		return ((JLabel) rendered(t, row, column)).getText();
	}

	static int rows(final JTable t) throws Exception {
		return Ui.edt(() -> t.getRowCount());
	}

	static void close(final Window w) throws Exception {
		Ui.edt(() -> {
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			return null;
		});
	}

	// ---- the server log

	/** The event log node1 keeps, oldest first. */
	@SuppressWarnings("unchecked")
	static List<LvLogRecord> records() throws Exception {
		// The agent's live list, not a copy; the loops below that walk it iterate over a copy
		// instead.
		return (List<LvLogRecord>) Program.peek(Program.node1, "log.records");
	}

	/** A record of the stand-in's own kind on node1: a command run by admin, of a type and error. */
	static void log(int type, int errno, String command) throws Exception {
		synchronized (Program.peek(Agent.class, "LOCK")) {
			List<LvLogRecord> l = records();
			// Under the lock, reading size() and appending happen together, so the new record's
			// number is one past the records already held. Each record has message 603, the
			// current time in seconds and three parameters the viewer shows as "Command <command>
			// run by admin on node1".
			l.add(new LvLogRecord(l.size() + 1, 603, type, errno, 0, System.currentTimeMillis() / 1000, "admin",
					new String[] { command, "admin", "node1" }));
		}
	}

	/** Server pop-up > Server Log... on node1. */
	static Window openLog() throws Exception {
		Program.treePopup(Program.node1, "Server Log...");
		return Ui.window("Replication Log - node1");
	}

	/** The page label of the log viewer, "page / pages". */
	static String page(Window w) throws Exception {
		for (JLabel l : Ui.all(w, JLabel.class)) {
			// Matches texts like "2 / 3" or "0 / 0"; returns null when none is found, which expect
			// treats as not yet shown.
			if (l.getText() != null && l.getText().matches("\\d+ / \\d+")) {
				return l.getText();
			}
		}
		return null;
	}

	/** Waits until the viewer shows that page and, in its first row, the record of that number. */
	static void expect(final Window w, final String page, final int firstNo) throws Exception {
		final JTable t = Ui.get(w, JTable.class, 0);
		// Column 0 holds the record number, newest first; with 151 records, page 1 starts with 151
		// and page 2 with 51.
		Ui.waitFor("page " + page + " from record " + firstNo, () -> page.equals(page(w)) && rows(t) > 0
				&& Integer.valueOf(firstNo).equals(cell(t, 0, 0)));
	}

	/** Sets the type filter and presses Query. */
	static void filter(Window w, boolean info, boolean warn, boolean error, boolean debug) throws Exception {
		Ui.select(Ui.button(w, "Info"), info);
		Ui.select(Ui.button(w, "Warn"), warn);
		Ui.select(Ui.button(w, "Error"), error);
		Ui.select(Ui.button(w, "Debug"), debug);
		Ui.click(w, "Query");
	}

	@Test
	public void job46ServerLog() throws Exception {
		for (int i = 1; i <= 150; i++) {
			log(INFO, 0, "" + (9000 + i));
		}
		log(ERROR, 523, "9151");
		// With no earlier records, this makes 151 records with the error newest, and pages = (151
		// + 99) / 100 = 2; the ceiling division counts a partly filled last page.
		final int total = records().size(), pages = (total + 99) / 100;
		final Window w = openLog();
		final JTable t = Ui.get(w, JTable.class, 0);
		// newest first, 100 a page
		expect(w, "1 / " + pages, total);
		assertEquals(100, rows(t));
		assertEquals("Error", cell(t, 0, 1));
		// The error's errno is shown after the command in brackets, with its text and number.
		assertEquals("Command 9151 run by admin on node1  [ The server has no valid license. : 523 ]", cell(t, 0, 4));
		assertEquals("Command 9150 run by admin on node1", cell(t, 1, 4));
		Ui.click(w, ">");
		expect(w, "2 / " + pages, total - 100);
		assertEquals(Math.min(100, total - 100), rows(t));

		// refresh (F5): the record logged since then comes first
		log(INFO, 0, "9152");
		Ui.edt(() -> {
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F5,
					KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		// (total + 100) / 100 is the page count for total + 1 records: 151 becomes 152, which
		// still fills 2 pages.
		expect(w, "1 / " + (total + 100) / 100, total + 1);
		assertEquals("Command 9152 run by admin on node1", cell(t, 0, 4));

		// export: every record of every page goes to the file chosen
		final File file = new File(tmp.getRoot(), "node1.log");
		Ui.click(w, "Export...");
		final JFileChooser chooser = Ui.get(Ui.window("Save"), JFileChooser.class, 0);
		// Setting the file and approving it on the event thread acts as pressing Save in the
		// chooser.
		Ui.edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		// The file is complete once it has total + 2 lines: the total + 1 records held since the
		// refresh, plus one more line. The viewer must also be back on page 1 with no Export...
		// window left.
		Ui.waitFor("the export written", () -> file.exists() && Files.readAllLines(file.toPath()).size() == total + 2
				&& page(w).startsWith("1 /") && Ui.find("Export...") == null);
		String text = new String(Files.readAllBytes(file.toPath()));
		// Every record that log() made carries message 603 and must appear with its command.
		for (LvLogRecord r : new ArrayList<LvLogRecord>(records())) {
			if (r.getMsgId() == 603) {
				assertTrue(text.contains("Command " + r.getParams()[0] + " run by admin on node1"));
			}
		}
		assertTrue(text.contains("[ The server has no valid license. : 523 ]"));

		// filter: the errors alone
		int errors = 0;
		for (LvLogRecord r : new ArrayList<LvLogRecord>(records())) {
			errors += r.getMsgType() == ERROR ? 1 : 0;
		}
		// Warn and Error only: the count below includes just ERROR records, so it holds while
		// node1 has no warning records, and 1 / 1 needs no more than 100 errors. The newest error,
		// number total, comes first.
		filter(w, false, true, true, false);
		expect(w, "1 / 1", total);
		assertEquals(errors, rows(t));
		close(w);
	}

	// ---- the log notification settings

	@Test
	public void job47LogNotificationSettings() throws Exception {
		Window w = options(Program.node1, "Log File");
		Container mail = tab(w, "Mail");
		Ui.select(Ui.button(mail, "Send by mail"), true);
		Ui.type((JTextComponent) field(mail, "Mail server (SMTP):"), "smtp.example.com");
		Ui.type((JTextComponent) field(mail, "Sender:"), "ha@example.com");
		Ui.type((JTextComponent) field(mail, "Receivers (separated by ;):"), "ops@example.com");
		Container sms = tab(w, "SMS");
		Ui.select(Ui.button(sms, "Send by SMS"), true);
		Ui.type((JTextComponent) field(sms, "SMS device (serial port):"), "COM3");
		Ui.type((JTextComponent) field(sms, "Phone numbers (separated by ;):"), "5550100");
		Container snmp = tab(w, "SNMP");
		Ui.select(Ui.button(snmp, "Send by SNMP"), true);
		Ui.type((JTextComponent) field(snmp, "SNMP host:"), "10.0.0.9");
		// per entry: message 601 sent by mail, priority 3
		final JTable t = Ui.get(tab(w, "Log List"), JTable.class, 0);
		final int row = confRow(t, 601);
		Ui.edt(() -> {
			Rectangle r = t.getCellRect(row, 2, true);
			// A press at the centre of column 2 toggles the mail check box as a mouse would;
			// column 5 edits through a JSpinner, and stopCellEditing commits 3 into the model
			// before OK.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			t.editCellAt(row, 5);
			((JSpinner) t.getEditorComponent()).setValue(3);
			return t.getCellEditor().stopCellEditing();
		});
		ok(w);

		Object log = Program.peek(Program.node1, "log");
		LvEventDllEvtFunc func = (LvEventDllEvtFunc) Program.peek(log, "func");
		assertTrue(func.isSendMail() && func.isSendSMS() && func.isSendSNMP());
		LvEventDllMsgParam param = (LvEventDllMsgParam) Program.peek(log, "msgParam");
		assertEquals("smtp.example.com", param.getMailParam().getSmtpServer());
		assertEquals("ops@example.com", param.getMailParam().getReceivers());
		assertEquals("5550100", param.getSMSParam().getPhones());
		assertEquals("10.0.0.9", param.getSNMPParam().getHost());
		// The per-message choices are read back from index 0 of the first list in logConf.
		LvEventDllMsgLogConf conf = ((LvEventDllMsgLogConfList) Program.peek(log, "logConf"))
				.getConfList().get(0);
		assertTrue(conf.isSendMail(0) && !conf.isSendSMS(0));
		assertEquals(3, conf.getPriority(0));

		// shown again on reopening
		w = options(Program.node1, "Log File");
		mail = tab(w, "Mail");
		assertTrue(Ui.button(mail, "Send by mail").isSelected());
		assertEquals("smtp.example.com", ((JTextComponent) field(mail, "Mail server (SMTP):")).getText());
		assertEquals("COM3", ((JTextComponent) field(tab(w, "SMS"), "SMS device (serial port):")).getText());
		assertEquals("10.0.0.9", ((JTextComponent) field(tab(w, "SNMP"), "SNMP host:")).getText());
		JTable t2 = Ui.get(tab(w, "Log List"), JTable.class, 0);
		// The reopened list shows 601's mail box ticked and priority 3, read through the
		// renderers.
		assertTrue(((JCheckBox) rendered(t2, confRow(t2, 601), 2)).isSelected());
		assertEquals("3", shown(t2, confRow(t2, 601), 5));
		Ui.click(w, "Cancel");
		Ui.closed("Server Options");
	}

	/** The row of a message in the log list. */
	static int confRow(JTable t, int id) throws Exception {
		for (int r = 0; r < rows(t); r++) {
			// Compares the rendered text of column 0 with the id; an AssertionError is thrown when
			// no row has it.
			if (shown(t, r, 0).equals("" + id)) {
				return r;
			}
		}
		throw new AssertionError("no row " + id);
	}

	// ---- the resource monitor

	/** The monitor items a stand-in keeps. */
	@SuppressWarnings("unchecked")
	static List<RmStructResMonitorItem> items(Agent a) throws Exception {
		Object family = ((Map<?, ?>) Program.peek(a, "families")).get(2453);
		// Copied, so callers work on a snapshot of the items of the family stored under key 2453.
		return new ArrayList<RmStructResMonitorItem>((List<RmStructResMonitorItem>) Program.peek(family, "items"));
	}

	static RmStructResMonitorItem item(Agent a, String process) throws Exception {
		for (RmStructResMonitorItem i : items(a)) {
			// Process items are those of monitor type 2 whose private data is the process name;
			// returns null when there is none.
			if (i.getMonitorType() == 2 && process.equals(i.getPrivateData())) {
				return i;
			}
		}
		return null;
	}

	/** The row of a process item in the resource-monitor tab, or -1. */
	static int itemRow(JTable t, String process) throws Exception {
		for (int r = 0; r < rows(t); r++) {
			// Column 0 holds the item object itself, not its name.
			if (process.equals(((RmStructResMonitorItem) cell(t, r, 0)).getPrivateData())) {
				return r;
			}
		}
		return -1;
	}

	/** Selects the row of a process item in the resource-monitor tab; gives the row. */
	static int select(Window w, String process) throws Exception {
		final JTable t = Ui.get(w, JTable.class, 0);
		final int row = itemRow(t, process);
		Ui.edt(() -> {
			// A missing process gives row -1, which makes setRowSelectionInterval throw
			// IllegalArgumentException.
			t.setRowSelectionInterval(row, row);
			return null;
		});
		return row;
	}

	/** Server properties > Resource Monitor > Add > Process: a process item on node1, as offered. */
	static RmStructResMonitorItem addItem(String process) throws Exception {
		Window w = options(Program.node1, "Resource Monitor");
		Ui.click(w, "Add");
		Ui.click(Ui.popupItem("Process"));
		Window d = Ui.window("Process");
		Ui.type(Ui.get(d, JTextField.class, 0), process);
		Ui.click(d, "OK");
		Ui.closed("Process");
		ok(w);
		return item(Program.node1, process);
	}

	/** A process item on node1 that keeps history (added when missing). */
	static RmStructResMonitorItem monitored(String process) throws Exception {
		RmStructResMonitorItem i = item(Program.node1, process);
		// Reusing an existing item keeps repeated runs from adding the same process twice.
		return i != null ? i : addItem(process);
	}

	@Test
	public void job48RealTimeResourceMonitor() throws Exception {
		monitored("java");
		Ui.menu(Program.main, "Tools", "Real-Time Resource Monitor");
		Window w = Ui.window("Real-Time Resource Monitor");
		final JTable t = Ui.get(w, JTable.class, 0);
		Ui.waitFor("the live values of java", () -> rows(t) > 0 && "java".equals(cell(t, 0, 0)));
		// The window lists one row per monitor item node1 keeps, and the first row's values column
		// has CPU, memory and thread figures.
		assertEquals(items(Program.node1).size(), rows(t));
		assertTrue((String) cell(t, 0, 2),
				((String) cell(t, 0, 2)).matches("CPU usage \\(%\\) = \\d+, Memory used \\(KB\\) = \\d+, Threads = \\d+"));
		Ui.click(w, "Close");
		Ui.closed("Real-Time Resource Monitor");
	}

	@Test
	public void job49ResourceMonitorLog() throws Exception {
		final RmStructResMonitorItem item = monitored("java");
		final Object family = ((Map<?, ?>) Program.peek(Program.node1, "families")).get(2453);
		final List<RmStructResValue> kept = new ArrayList<RmStructResValue>();
		// Polls until the family's history holds at least one value whose guid matches the item's,
		// rebuilding kept from a copy of the history each time; kept then holds the values the log
		// window should list.
		Ui.waitFor("a value kept", () -> {
			kept.clear();
			for (Object v : new ArrayList<Object>((List<?>) Program.peek(family, "history"))) {
				if (java.util.Arrays.equals(item.getGuid(), ((RmStructResValue) v).getGuid())) {
					kept.add((RmStructResValue) v);
				}
			}
			return !kept.isEmpty();
		});
		Ui.menu(Program.main, "Tools", "Resource Monitor Log");
		Window w = Ui.window("Resource Monitor Log");
		final JComboBox<?> items = Ui.get(w, JComboBox.class, 1);
		Ui.edt(() -> {
			for (int i = 0; i < items.getItemCount(); i++) {
				if ("java".equals(String.valueOf(items.getItemAt(i)))) {
					items.setSelectedIndex(i);
				}
			}
			return null;
		});
		Ui.click(w, "Query");
		final JTable t = Ui.get(w, JTable.class, 0);
		Ui.waitFor("the kept values", () -> rows(t) == kept.size());
		assertEquals("java", cell(t, 0, 0));
		// The time column formats the first kept value's seconds, times 1000, in the local time
		// zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(kept.get(0).getTime() * 1000L)),
				cell(t, 0, 1));
		assertTrue(((String) cell(t, 0, 2)).endsWith("Threads = " + kept.get(0).getValue(4)));
		Ui.click(w, "Close");
		Ui.closed("Resource Monitor Log");
	}

	@Test
	public void job50ResourceMonitorItems() throws Exception {
		RmStructResMonitorItem added = addItem("httpd");
		// A new process item defaults to a 30-minute interval (1800 seconds) and keeps history.
		assertEquals(30 * 60, added.getInterval());
		assertEquals(7, added.getSubmit());
		assertTrue(added.isSaveHistory());

		// change: 10 s, without the threads
		Window w = options(Program.node1, "Resource Monitor");
		assertEquals("30m", shown(Ui.get(w, JTable.class, 0), select(w, "httpd"), 2));
		Ui.click(w, "Modify");
		final Window d = Ui.window("Process");
		Ui.select(Ui.button(d, "Threads"), false);
		Ui.edt(() -> {
			Ui.get(d, JSpinner.class, 0).setValue(10);
			Ui.get(d, JComboBox.class, 0).setSelectedItem("s");
			return null;
		});
		Ui.click(d, "OK");
		Ui.closed("Process");
		ok(w);
		RmStructResMonitorItem changed = item(Program.node1, "httpd");
		// Modify keeps the item's guid, so the same item was changed rather than replaced.
		assertArrayEquals(added.getGuid(), changed.getGuid());
		assertEquals(10, changed.getInterval());
		assertEquals(3, changed.getSubmit());

		// delete, after a change not yet saved: the item stays deleted
		w = options(Program.node1, "Resource Monitor");
		int row = select(w, "httpd");
		assertEquals("10s", shown(Ui.get(w, JTable.class, 0), row, 2));
		assertEquals("CPU usage (%),Memory used (KB)", shown(Ui.get(w, JTable.class, 0), row, 3));
		Ui.click(w, "Modify");
		Window e = Ui.window("Process");
		Ui.select(Ui.button(e, "Threads"), true);
		Ui.click(e, "OK");
		Ui.closed("Process");
		// Remove acts on the row still selected, after the pending change to it.
		Ui.click(w, "Remove");
		ok(w);
		assertNull(item(Program.node1, "httpd"));
		w = options(Program.node1, "Resource Monitor");
		assertEquals(-1, itemRow(Ui.get(w, JTable.class, 0), "httpd"));
		Ui.click(w, "Cancel");
		Ui.closed("Server Options");
	}

	// ---- rules

	/**
	 * The log viewer's paging: the end buttons reach the ends; a page the server refuses leaves the
	 * page shown (and the error is told); a view without records offers no paging or export.
	 */
	@Test
	public void logPagingEndsRefusedPageAndEmptyView() throws Exception {
		// At least 201 records means at least 3 pages, so the first, last and middle pages all
		// differ.
		while (records().size() < 201) {
			log(INFO, 0, "1");
		}
		final int total = records().size(), pages = (total + 99) / 100;
		Window w = openLog();
		filter(w, true, true, true, false);
		expect(w, "1 / " + pages, total);
		Ui.click(w, ">|");
		// The last page starts at total - 100 * (pages - 1): with 201 records and 3 pages, it
		// starts at record 1.
		expect(w, pages + " / " + pages, total - 100 * (pages - 1));
		Ui.click(w, "|<");
		expect(w, "1 / " + pages, total);

		// the server lost its view: the next page is refused
		@SuppressWarnings("unchecked")
		Map<Integer, Object[]> views = (Map<Integer, Object[]>) Program.peek(Program.node1, "log.views");
		Object lock = Program.peek(Agent.class, "LOCK");
		Map<Integer, Object[]> lost;
		// Clearing the agent's views under LOCK makes it refuse the next page request; a copy is
		// kept to restore them after the error is dismissed.
		synchronized (lock) {
			lost = new HashMap<Integer, Object[]>(views);
			views.clear();
		}
		Ui.click(w, ">");
		Window error = Ui.window("Message");
		assertTrue(Ui.text(error), Ui.text(error).contains("Invalid parameter."));
		Ui.click(error, "OK");
		synchronized (lock) {
			views.putAll(lost);
		}
		Ui.waitFor("the page kept", () -> Ui.find("Message") == null);
		// The refused request left page 1 and its 100 rows in place.
		expect(w, "1 / " + pages, total);
		assertEquals(100, rows(Ui.get(w, JTable.class, 0)));

		// no record of the filter
		filter(w, false, false, false, true);
		Ui.waitFor("an empty view", () -> "0 / 0".equals(page(w)));
		assertEquals(0, rows(Ui.get(w, JTable.class, 0)));
		for (String b : new String[] { "|<", "<", ">", ">|", "Export..." }) {
			assertFalse(b, Ui.enabled(Ui.button(w, b)));
		}
		close(w);
	}
}
