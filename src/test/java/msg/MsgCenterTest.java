package msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A message posted to MsgCenter reaches, on the event thread, the handler registered for its id
 * and no other.
 */
public class MsgCenterTest {

	/** Records the messages its handler gets. */
	public static class Client implements MsgClient {
		final List<MsgParam> got = new ArrayList<MsgParam>();
		boolean onEventThread;

		public void handle(Object owner, MsgParam arg, MsgOut result) {
			onEventThread = SwingUtilities.isEventDispatchThread();
			got.add(arg);
			result.set_result(7);
		}
	}

	@Test
	public void postedMessageReachesOnlyItsHandler() throws Exception {
		Client wanted = new Client();
		Client other = new Client();
		MsgCenter.msg_handle_register(900001, wanted, "handle");
		MsgCenter.msg_handle_register(900002, other, "handle");
		try {
			MsgObject msg = new MsgObject(900001, this);
			msg.tag_i = 42;
			MsgTracker tracker = MsgCenter.post_message(msg);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertTrue(tracker.is_accomplished());
			assertEquals(1, wanted.got.size());
			assertSame(msg, wanted.got.get(0));
			assertEquals(42, wanted.got.get(0).tag_i);
			assertTrue(wanted.onEventThread);
			assertEquals(7, tracker.getResult().get_result());
			assertEquals(0, other.got.size());
		} finally {
			MsgCenter.msg_handle_unregister(900001, wanted);
			MsgCenter.msg_handle_unregister(900002, other);
		}
	}
}
