package jobs;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import agent.Agent;
import gui.GuiMain;
import server.IOServer;
import server.IOServerManager;
import view.ViewAtomicAppService;
import view.ViewServerUnit;

/**
 * The program as the job tests run it, once for each test class (each class runs in a JVM of its
 * own, in target/program/work, so the settings land in target/program/etc): two stand-in servers
 * started here and given a licence by the stand-in's test-only call, ControlCenter started with
 * no settings, both servers connected and logged on from the Clusters node pop-up, and, for the
 * tests that need them, a cluster and a job made with the configuration wizard.
 */
public class Program {
	/**
	 * Every agent is started with USER and PASSWORD, so logon(PASSWORD) succeeds and any other
	 * password is refused. JOB is the name looked for in boxes, tree rows and the agent's ha.jobs
	 * map.
	 */
	static final String USER = "admin", PASSWORD = "secret", JOB = "Job#0";
	/**
	 * Set by startAgents and null before it; connect, wizard and the tests read them.
	 */
	static Agent node1, node2;
	/**
	 * Set once the main window shows; tree, box and the menus search inside it, so nothing here
	 * works before startProgram.
	 */
	static JFrame main;

	/** Two licensed stand-ins and the program on empty settings, both servers logged on. */
	static void start() throws Exception {
		// The agents come first, because connect types their ports.
		startAgents(true);
		startProgram();
		connect(node1);
		connect(node2);
	}

	/** As start, then the cluster of the two servers, a private network and Job#0 (bound data when bind). */
	static void startWithJob(boolean bind) throws Exception {
		start();
		wizard(bind);
	}

	static void startAgents(boolean licensed) throws Exception {
		// getPort, not the 0 passed here, gives the port that every later step types or matches
		// on.
		node1 = new Agent("127.0.0.1", 0, "node1", USER, PASSWORD).start();
		node2 = new Agent("127.0.0.1", 0, "node2", USER, PASSWORD).start();
		if (licensed) {
			// connect waits for the program to report a valid licence, so the licence is installed
			// before any connection.
			node1.installLicenceForTest();
			node2.installLicenceForTest();
		}
	}

	/** Starts ControlCenter with no settings; its first-start wizard is left with Cancel. */
	static void startProgram(String... args) throws Exception {
		// From target/program/work this is target/program/etc. Emptying it before main runs is
		// what makes the first-start wizard appear.
		delete(new File("../etc"));
		// A class in the unnamed package cannot be imported, so it is loaded by name. The cast to
		// Object passes args as the one String[] parameter instead of spreading it as varargs.
		Class.forName("ControlCenter").getMethod("main", String[].class).invoke(null, (Object) args);
		Ui.waitFor("the main window", new Ui.Check() {
			public boolean holds() throws Exception {
				return GuiMain.instance() != null && GuiMain.instance().isShowing();
			}
		});
		main = GuiMain.instance();
		// The order matters: Cancel, then the Notice it raises, then the wizard's close is waited
		// on, so later window lookups cannot find it.
		Ui.answer("Configuration Wizard", "Cancel");
		Ui.answer("Notice", "OK");
		Ui.closed("Configuration Wizard");
	}

	/**
	 * Depth first: a directory's entries go before the directory itself, as File.delete removes
	 * only empty ones. listFiles gives null for a plain or missing file, which skips the loop. The
	 * result of delete is not checked.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	/** The left tree of the main window. */
	static JTree tree() throws Exception {
		return Ui.get(main, JTree.class, 0);
	}

	/** Clusters node pop-up > Connect: the server's address and port, then its logon. */
	static void connect(Agent a) throws Exception {
		Window dlg = connectDialog(a);
		logon(PASSWORD);
		// OK is pressed only once the logon has put the server in the dialog's list.
		Ui.waitFor("the server in the list", listed(dlg));
		Ui.click(dlg, "OK");
		Ui.closed("Connect Cluster Servers");
		// The dialog closing is not taken as proof of logon; the logon flag and the licence are
		// both polled.
		final IOServer s = server(a);
		Ui.waitFor("logged on to " + a.getPort(), new Ui.Check() {
			public boolean holds() {
				return s.get_logon_model().is_logon() && s.isValidLicense();
			}
		});
	}

	/** Clusters node pop-up > Connect: the server's address and port, Connect; the dialog. */
	static Window connectDialog(Agent a) throws Exception {
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				// The Clusters node is row 0. It is selected on the event thread before the
				// pop-up, so Connect acts on it.
				tree().setSelectionRow(0);
				return null;
			}
		});
		Ui.popup(tree(), "Connect");
		Window dlg = Ui.window("Connect Cluster Servers");
		// Field 0 is the address and field 1 the port, in the dialog's component order.
		Ui.type(Ui.get(dlg, JTextComponent.class, 0), "127.0.0.1");
		Ui.type(Ui.get(dlg, JTextComponent.class, 1), "" + a.getPort());
		Ui.click(dlg, "Connect");
		return dlg;
	}

	private static Ui.Check listed(final Window dlg) {
		return new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.get(dlg, JList.class, 0).getModel().getSize() > 0;
			}
		};
	}

	/** Answers the logon dialog with the user and that password, the logon saved. */
	static void logon(String password) throws Exception {
		Window dlg = Ui.window("Log On to Server");
		Ui.type(Ui.get(dlg, JPasswordField.class, 0), password);
		// Every logon is saved, so the server's section is kept in the settings file.
		Ui.select(Ui.button(dlg, "Save the logon information"), true);
		Ui.click(dlg, "OK");
	}

	/** The program's connection to a stand-in, by its port. */
	static IOServer server(final Agent a) throws Exception {
		// A one-element array carries the result out, since the anonymous class can capture only
		// effectively final locals.
		final IOServer[] s = new IOServer[1];
		Ui.waitFor("server on port " + a.getPort(), new Ui.Check() {
			public boolean holds() {
				// Only the port is compared, as every agent listens on 127.0.0.1. If two servers
				// match, the last one wins.
				for (IOServer each : IOServerManager.getInstance().getServerList()) {
					if (each.get_sock_info().get_port() == a.getPort()) {
						s[0] = each;
					}
				}
				return s[0] != null;
			}
		});
		return s[0];
	}

	/**
	 * A field of an object by a dotted path, read by reflection: what a stand-in holds, e.g.
	 * peek(node1, "ha.jobs"), or what a window holds that it shows no other way.
	 */
	static Object peek(Object o, String path) throws Exception {
		// Each dotted name is read on the value of the one before it: "ha.jobs" reads field ha of
		// the agent, then jobs of that.
		for (String name : path.split("\\.")) {
			// A Class as the start means its static fields, read with get(null).
			Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
			java.lang.reflect.Field f = null;
			// Superclasses are searched too, so inherited private fields are found. The first
			// class that declares the name ends the search, so a subclass field hides one of the
			// same name above it.
			for (; f == null && c != null; c = c.getSuperclass()) {
				for (java.lang.reflect.Field each : c.getDeclaredFields()) {
					f = each.getName().equals(name) ? each : f;
				}
			}
			// A null value partway along the path fails with a NullPointerException at getClass
			// instead.
			if (f == null) {
				throw new AssertionError("no field " + name + " in " + o);
			}
			f.setAccessible(true);
			o = f.get(o instanceof Class ? null : o);
		}
		return o;
	}

	/** Left-clicks a box in the cluster view: the menu bar then acts on it. */
	static void focus(java.awt.Component box) throws Exception {
		Ui.mouse(box, false);
	}

	/** The box of a server in the cluster view. */
	static ViewServerUnit box(final Agent a) throws Exception {
		final ViewServerUnit[] v = new ViewServerUnit[1];
		// The id is read once, before polling. A box counts only while it is showing, and the last
		// match wins.
		final int id = server(a).get_server_io_id();
		Ui.waitFor("the box of server " + a.getPort(), new Ui.Check() {
			public boolean holds() throws Exception {
				for (ViewServerUnit each : Ui.all(main, ViewServerUnit.class)) {
					if (each.getIOServerID() == id && each.isShowing()) {
						v[0] = each;
					}
				}
				return v[0] != null;
			}
		});
		return v[0];
	}

	/** The box of Job#0 on a server. */
	static ViewAtomicAppService jobBox(final Agent a) throws Exception {
		final ViewServerUnit unit = box(a);
		final ViewAtomicAppService[] v = new ViewAtomicAppService[1];
		Ui.waitFor("the job box on " + a.getPort(), new Ui.Check() {
			public boolean holds() throws Exception {
				// The lookup runs on the event thread. The assignment inside the condition keeps
				// the last result, which is null until the box exists.
				return (v[0] = Ui.edt(new Callable<ViewAtomicAppService>() {
					public ViewAtomicAppService call() {
						return unit.findAppServiceView(JOB);
					}
				})) != null && v[0].isShowing();
			}
		});
		return v[0];
	}

	/**
	 * System > Wizard > Configuration Wizard: node1 active, node2 standby, one private network,
	 * Job#0 with the active IP 10.0.0.50 and, when bind, the data C:\data\db\ bound; brought
	 * online at the end.
	 */
	static void wizard(boolean bind) throws Exception {
		wizard(bind, 0);
	}

	/** As wizard(bind), the server of that row of the wizard's list (0 node1, 1 node2) chosen as active. */
	static void wizard(boolean bind, final int active) throws Exception {
		Ui.menu(main, "System", "Wizard", "Configuration Wizard...");
		final Window w = Ui.window("Configuration Wizard");
		next(w);
		Ui.edt(new Callable<Void>() {
			public Void call() throws Exception {
				// active is a row of the wizard's server list, set on the event thread.
				Ui.get(w, JList.class, 0).setSelectedIndex(active);
				return null;
			}
		});
		// After these two steps the Create Private Network dialog opens; Add then OK gives one
		// network.
		next(w);
		next(w);
		Window net = Ui.window("Create Private Network...");
		Ui.click(net, "Add");
		Ui.click(net, "OK");
		Ui.closed("Create Private Network...");
		// The step panel is waited on here, as next's fixed pause may not cover the network dialog
		// closing.
		Ui.waitFor("the job type step", step(w, "PanelSelectJobType"));
		next(w);
		Ui.waitFor("the job data step", step(w, "PanelJobData"));
		if (bind) {
			bindData(w);
		}
		next(w);
		Ui.waitFor("the active IP step", step(w, "PanelActiveIp"));
		final JTable ips = Ui.get(w, JTable.class, 0);
		Ui.edt(new Callable<Void>() {
			public Void call() {
				ips.setValueAt("10.0.0.50", 0, 0);
				return null;
			}
		});
		// Steps with nothing to set are passed while Next is enabled. The bound of 8 ends the loop
		// even if it never disables.
		for (int i = 0; i < 8 && Ui.enabled(Ui.button(w, "Next >")); i++) {
			next(w);
		}
		Ui.click(w, "Finish");
		Ui.waitFor("the wizard done", new Ui.Check() {
			public boolean holds() throws Exception {
				return Ui.button(w, "Close").isEnabled();
			}
		});
		Ui.click(w, "Close");
		Ui.answer("Question", "Yes");
		Ui.answer("Message", "Yes");
		Ui.closed("Configuration Wizard");
		// jobBox waits by itself, so this returns once both boxes show.
		Ui.waitFor("Job#0 on both servers", new Ui.Check() {
			public boolean holds() throws Exception {
				return jobBox(node1) != null && jobBox(node2) != null;
			}
		});
	}

	/** On the data page of the wizard or the job dialog: Bind data, a connection and the rule C:\data\db\. */
	static void bindData(Container w) throws Exception {
		Ui.select(Ui.button(w, "Bind data"), true);
		Ui.click(w, "Add");
		Ui.answer("Connection IP addresses:", "OK");
		Ui.closed("Connection IP addresses:");
		Ui.click(rulesButton(w));
		Window rules = Ui.window("Data Set Rules");
		Ui.click(rules, "Add");
		Window rule = Ui.window("Add Rule");
		Ui.type(Ui.get(rule, JTextComponent.class, 0), "C:\\data\\db\\");
		Ui.click(rule, "OK");
		Ui.closed("Add Rule");
		Ui.click(rules, "OK");
		Ui.closed("Data Set Rules");
	}

	/** The Modify button of the data rules (the connection IPs have one too). */
	private static javax.swing.AbstractButton rulesButton(Container w) throws Exception {
		// The last showing Modify button in component order is taken as the rules' one; it is null
		// when none shows.
		javax.swing.AbstractButton last = null;
		for (javax.swing.AbstractButton b : Ui.all(w, javax.swing.AbstractButton.class)) {
			last = "Modify".equals(b.getText()) && b.isShowing() ? b : last;
		}
		return last;
	}

	/**
	 * The 300 ms pause gives the step time to change before Ui.noError is checked.
	 */
	private static void next(Container w) throws Exception {
		Ui.click(w, "Next >");
		Thread.sleep(300);
		Ui.noError();
	}

	/** The server's node pop-up in the left tree: that item clicked. */
	static void treePopup(IOServer s, String item) throws Exception {
		Ui.click(Ui.rowItem(tree(), s.getServerName(), item));
	}

	static void treePopup(Agent a, String item) throws Exception {
		treePopup(server(a), item);
	}

	/** The server's node pop-up > Communication Settings...: the address kept, the port changed. */
	static void communication(IOServer s, final int port) throws Exception {
		treePopup(s, "Communication Settings...");
		Window w = Ui.window("Communication Settings");
		final javax.swing.JSpinner p = Ui.get(w, javax.swing.JSpinner.class, 0);
		Ui.edt(new Callable<Void>() {
			public Void call() {
				p.setValue(port);
				return null;
			}
		});
		Ui.click(w, "OK");
		Ui.closed("Communication Settings");
	}

	/** The job state a job box shows. */
	static int shown(final ViewAtomicAppService box) throws Exception {
		return Ui.edt(new Callable<Integer>() {
			public Integer call() {
				return box.getJobState().getJobState();
			}
		});
	}

	static String read(File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** The program's settings file. */
	static String conf() throws Exception {
		return read(new File(gui.GuiConfig.getConfDir(), "rcc.conf"));
	}

	/** Holds while the wizard shows the step of that panel class. */
	static Ui.Check step(final Container w, final String panel) {
		return new Ui.Check() {
			public boolean holds() throws Exception {
				for (Container c : Ui.all(w, Container.class)) {
					// Panels are matched by simple class name, so their classes need not be
					// imported.
					if (c.getClass().getSimpleName().equals(panel) && c.isShowing()) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
