package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.Agent;
import struct.StructPathList;
import struct.StructPathObject;
import view.ViewClusterUnit;
import view.ViewFocusDetail;
import view.ViewHbtUnitOptimize;

/**
 * The cluster and private network jobs of shared/jobs.md, 21 to 24, and the rule that keeps a job's last
 * private network. The tests that need the cluster make it with the wizard when there is none.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClustersTest {
	@BeforeClass
	public static void start() throws Exception {
		Program.start();
	}

	/** The names of the private networks (paths) a stand-in holds. */
	static List<String> paths(Agent a) throws Exception {
		List<String> names = new ArrayList<String>();
		for (StructPathObject p : ((StructPathList) Program.peek(a, "ha.paths")).getPaths()) {
			names.add(p.GetName());
		}
		return names;
	}

	static Map<?, ?> jobs(Agent a) throws Exception {
		return (Map<?, ?>) Program.peek(a, "ha.jobs");
	}

	/** The cluster of node1 and node2, made by the wizard when there is none. */
	static void cluster() throws Exception {
		// The cluster is built only when node1 has none. Methods run in name order, so the last
		// test rebuilds the cluster that job24 deleted.
		if (ServersTest.groups(Program.node1).isEmpty()) {
			Program.wizard(false);
		}
	}

	static Component unit() throws Exception {
		return Ui.get(Program.main, ViewClusterUnit.class, 0);
	}

	static ViewFocusDetail details() throws Exception {
		return Ui.get(Program.main, ViewFocusDetail.class, 0);
	}

	/** Property Details of a server's private networks: its heartbeat icon clicked. */
	static String details(Agent a) throws Exception {
		Ui.mouse(Ui.get(Program.box(a), ViewHbtUnitOptimize.class, 0), false);
		return ServersTest.shows(details());
	}

	@Test
	public void job21ConfigurationWizard() throws Exception {
		// node2 chosen as the active server: the job comes online there
		Program.wizard(false, 1);
		// wizard(false, 1) makes node2 active, so node1 is expected as standby and node2 as
		// active.
		JobsTest.expect(JobsTest.STANDBY, JobsTest.ACTIVE);
		for (Agent a : new Agent[] { Program.node1, Program.node2 }) {
			assertEquals(1, ServersTest.groups(a).size());
			assertEquals(1, paths(a).size());
			assertTrue(jobs(a).containsKey(Program.JOB));
			// The "|" on both sides makes only a whole path name match, not a name that merely
			// contains it.
			assertTrue(details(a).contains("|" + paths(a).get(0) + "|"));
		}
		String conf = Program.conf();
		assertTrue(conf.contains("SrvHostId1 = " + Program.peek(Program.node1, "hostId")));
		assertTrue(conf.contains("SrvHostId2 = " + Program.peek(Program.node2, "hostId")));
		assertEquals(2, ServersTest.jobRows());
	}

	/** Cluster pop-up > Create Private Network...: the path the dialog offers, added; its name. */
	static String createPath() throws Exception {
		Ui.popup(unit(), "Create Private Network...");
		Window w = Ui.window("Create...");
		final String name = Ui.get(w, JTextComponent.class, 0).getText();
		Ui.click(w, "Add");
		Ui.click(w, "OK");
		Ui.closed("Create...");
		Ui.waitFor("the path on both servers",
				() -> paths(Program.node1).contains(name) && paths(Program.node2).contains(name));
		return name;
	}

	/** Property Details of node1's private networks > the first one's pop-up > Delete. */
	static JMenuItem deleteItem() throws Exception {
		details(Program.node1);
		return Ui.rowItem(Ui.get(details(), JTree.class, 0), "Private network", "Delete");
	}

	@Test
	public void job22CreatePrivateNetwork() throws Exception {
		cluster();
		int before = paths(Program.node1).size();
		final String name = createPath();
		assertEquals(before + 1, paths(Program.node2).size());
		for (final Agent a : new Agent[] { Program.node1, Program.node2 }) {
			Ui.waitFor("the path in Property Details", () -> details(a).contains("|" + name + "|"));
		}
	}

	@Test
	public void job23DeletePrivateNetwork() throws Exception {
		cluster();
		// A second path is made first, because the last path of a job cannot be deleted (see
		// lastPrivateNetworkOfAJobIsKept).
		if (paths(Program.node1).size() < 2) {
			createPath();
		}
		JMenuItem delete = deleteItem();
		// The name is read before the click so the waits below know which path must disappear.
		final String name = Ui.get(details(), JList.class, 0).getModel().getElementAt(1).toString();
		Ui.click(delete);
		Ui.answer("Message", "Yes");
		Ui.waitFor("the path gone from both servers",
				() -> !paths(Program.node1).contains(name) && !paths(Program.node2).contains(name));
		Ui.waitFor("the path gone from Property Details", () -> !details(Program.node1).contains("|" + name + "|"));
	}

	@Test
	public void job24DeleteCluster() throws Exception {
		cluster();
		Ui.popup(unit(), "Delete Cluster");
		Ui.answer("Message", "Yes");
		Ui.waitFor("no cluster on either server",
				() -> ServersTest.groups(Program.node1).isEmpty() && ServersTest.groups(Program.node2).isEmpty());
		for (Agent a : new Agent[] { Program.node1, Program.node2 }) {
			assertTrue(paths(a).isEmpty());
			assertTrue(jobs(a).isEmpty());
		}
		Ui.waitFor("no job in the tree", () -> ServersTest.jobRows() == 0);
		// The leading newline makes only a line that starts with GroupName count.
		assertFalse(Program.conf().contains("\nGroupName = "));
	}

	@Test
	public void lastPrivateNetworkOfAJobIsKept() throws Exception {
		cluster();
		// Deletes one path per pass until one is left. left is a final copy so the lambda can
		// capture it.
		for (int n = paths(Program.node1).size(); n > 1; n--) {
			final int left = n - 1;
			Ui.click(deleteItem());
			Ui.answer("Message", "Yes");
			Ui.waitFor("a path deleted", () -> paths(Program.node2).size() == left);
		}
		assertTrue(jobs(Program.node1).containsKey(Program.JOB));
		// With one path left, the job is kept and its Delete item is disabled.
		assertFalse(Ui.enabled(deleteItem()));
	}
}
