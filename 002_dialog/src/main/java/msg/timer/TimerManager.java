package msg.timer;

import java.util.Vector;

/**
 * Keeps the running PRCCTimers; remove_timer stops one and forgets it.
 */
public class TimerManager {
	private static final Vector<PRCCTimer> timers = new Vector<PRCCTimer>();

	static void add_timer(PRCCTimer timer) {
		// A timer started again after a stop is kept only once.
		if (!timers.contains(timer)) {
			timers.add(timer);
		}
	}

	public static void remove_timer(PRCCTimer timer) {
		if (timer == null) {
			return;
		}
		// The timer is stopped before it is forgotten, so its thread ends even when it is not in
		// the list.
		timer.stop();
		timers.remove(timer);
	}
}
