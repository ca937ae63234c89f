package msg;

/**
 * Follows a message posted to MsgCenter: says when its handlers have run and gives their result.
 */
public class MsgTracker {
	private final MsgObject msg;
	private final MsgOut result = new MsgOut();
	private volatile boolean accomplished = false;

	MsgTracker(MsgObject msg) {
		this.msg = msg;
	}

	public MsgObject get_msg_object() {
		return msg;
	}

	/** @return the result; complete only once is_accomplished is true */
	public MsgOut getResult() {
		return result;
	}

	public boolean is_accomplished() {
		return accomplished;
	}

	void set_accomplished() {
		synchronized (this) {
			// accomplished is set before notifyAll, so any thread waiting on this tracker sees it
			// when it wakes.
			accomplished = true;
			notifyAll();
		}
	}
}
