package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import view.ViewAtomicAppService;

/** The jobs (app services) of shared/jobs.md, 25 to 35, on Job#0 made by the wizard. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	@BeforeClass
	public static void start() throws Exception {
		Program.startWithJob(true);
	}

	/** The state of Job#0 on a stand-in: 0x34 active, 0x31 standby, 0x36 out of HA. */
	static int state(agent.Agent a) throws Exception {
		Object job = ((Map<?, ?>) Program.peek(a, "ha.jobs")).get(Program.JOB);
		Byte b = (Byte) ((Map<?, ?>) Program.peek(job, "states")).get(a);
		return b == null ? 0x31 : b;
	}

	/** The job state the box shows. */
	static int shown(final ViewAtomicAppService box) throws Exception {
		return Ui.edt(new java.util.concurrent.Callable<Integer>() {
			public Integer call() {
				return box.getJobState().getJobState();
			}
		});
	}

	/** Waits until the box shows the state and the stand-ins hold it (here and on the other server). */
	static void expect(final ViewAtomicAppService box, final int here, int there) throws Exception {
		Ui.waitFor("the box shows state " + here, new Ui.Check() {
			public boolean holds() throws Exception {
				return shown(box) == here;
			}
		});
		assertEquals(here, state(Program.node1));
		assertEquals(there, state(Program.node2));
	}

	/** Job(A) > item on Job#0 of node1, confirmed. */
	static ViewAtomicAppService jobMenu(String item) throws Exception {
		ViewAtomicAppService box = Program.jobBox(Program.node1);
		Program.focus(box);
		Ui.menu(Program.main, "Job(A)", item);
		Ui.answer("Message", "Yes");
		return box;
	}

	@Test
	public void job28BringOnline() throws Exception {
		jobMenu("Bring Offline");
		expect(jobMenu("Bring Online"), 0x34, 0x31);
	}

	@Test
	public void job29BringOffline() throws Exception {
		expect(jobMenu("Bring Offline"), 0x36, 0x36);
	}
}
