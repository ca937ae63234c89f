package msg.timer;

/**
 * Does the work of a PRCCTimer each time it fires.
 */
public interface PRCCTiming {

	/**
	 * Runs in the timer's thread, or in a thread of its own when overlapped, never on the event
	 * thread.
	 */
	void timer_action();
}
