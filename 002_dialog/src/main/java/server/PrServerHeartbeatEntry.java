package server;

import util.RoseTools;

/**
 * Heartbeat state of one connection: after each interval without anything from the server a
 * heartbeat is sent; when more than the allowed number of intervals went by that way, the
 * connection is told that it timed out.
 */
public class PrServerHeartbeatEntry {
	/** set_heartbeat_param: the values were already the same */
	public static final int ERROR_PARAM_UNCHANGED = -268374014;

	private final PrServerHeartbeatListener listener;
	private int max_hb_interval = 10;
	private int max_missed_times = 3;
	private int missed = 0;
	/**
	 * Counting starts when the entry is made, so the first heartbeat is due one interval later.
	 */
	private long last_seconds = RoseTools.getCurrentTime();

	PrServerHeartbeatEntry(PrServerHeartbeatListener listener) {
		this.listener = listener;
	}

	public PrServerHeartbeatListener get_listener() {
		return listener;
	}

	/**
	 * @param hb_interval seconds between two heartbeats (at least 1)
	 * @param hb_max_missed heartbeats that may go unanswered (at least 1)
	 * @return 0, or ERROR_PARAM_UNCHANGED when both values were already set
	 */
	public synchronized int set_heartbeat_param(int hb_interval, int hb_max_missed) {
		// Values below 1 are raised before the comparison, so with interval 1 already set, 0
		// counts as unchanged.
		hb_interval = Math.max(1, hb_interval);
		hb_max_missed = Math.max(1, hb_max_missed);
		if (hb_interval == max_hb_interval && hb_max_missed == max_missed_times) {
			return ERROR_PARAM_UNCHANGED;
		}
		max_hb_interval = hb_interval;
		max_missed_times = hb_max_missed;
		return 0;
	}

	public synchronized int get_max_hb_interval() {
		return max_hb_interval;
	}

	public synchronized int get_max_missed_times() {
		return max_missed_times;
	}

	/** Something came from the server: the connection is alive. */
	public synchronized void reset_heartbeat() {
		missed = 0;
		last_seconds = RoseTools.getCurrentTime();
	}

	/** One tick of PrServerHeartbeatManager. */
	void check(long now) {
		boolean send = false;
		boolean timeout = false;
		synchronized (this) {
			// While the connection is down, counting starts over from now, so no missed heartbeats
			// build up.
			if (listener.is_heartbeat_stopped()) {
				missed = 0;
				last_seconds = now;
				return;
			}
			// With interval 10 and 3 allowed, heartbeats go out after 10, 20 and 30 seconds
			// without anything from the server, and the timeout comes at 40 when missed is 4.
			if (now - last_seconds < max_hb_interval) {
				return;
			}
			last_seconds = now;
			missed++;
			if (missed > max_missed_times) {
				// The count starts over after a timeout, so a connection that stays silent times
				// out again 4 intervals later.
				missed = 0;
				timeout = true;
			} else {
				send = true;
			}
		}
		// The listener is called outside the lock, so a slow send or timeout does not hold up
		// reset_heartbeat from other threads.
		if (timeout) {
			listener.action_heartbeat_timeout();
		} else if (send) {
			listener.send_cmd_heartbeat();
		}
	}
}
