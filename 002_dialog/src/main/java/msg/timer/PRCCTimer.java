package msg.timer;

/**
 * Fires the timer_action of its PRCCTiming every delay milliseconds, in a thread of its own,
 * once started; TimerManager.remove_timer stops it. When not overlapped, the next delay starts
 * only when the action has returned, so two actions never run at once.
 */
public class PRCCTimer {
	private final PRCCTiming timing;
	private volatile long delay;
	private volatile String name = "PRCCTimer";
	private volatile boolean overlapped = true;
	private volatile boolean running = false;
	/**
	 * fire_now and thread are read and written only under lock.
	 */
	private boolean fire_now = false;
	private final Object lock = new Object();
	private Thread thread = null;

	/**
	 * @param delay milliseconds between two firings
	 */
	public PRCCTimer(PRCCTiming timing, long delay) {
		this.timing = timing;
		this.delay = delay;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public String get_name() {
		return name;
	}

	public void set_overlapped(boolean overlapped) {
		this.overlapped = overlapped;
	}

	/** @param delay milliseconds between two firings, from the next one on */
	public void set_delay(long delay) {
		synchronized (lock) {
			this.delay = delay;
			// The wake-up does not shorten the current wait, because next was set from the old
			// delay. The new delay counts from the following firing.
			lock.notifyAll();
		}
	}

	public long get_delay() {
		return delay;
	}

	/** Starts the timer; the first firing comes after one delay. */
	public void start() {
		start(false);
	}

	/** Starts the timer and fires it at once. */
	public void start_immediately() {
		start(true);
	}

	private void start(boolean now) {
		synchronized (lock) {
			// Starting a running timer makes no second thread; start_immediately only fires it.
			if (running) {
				if (now) {
					execute_immediately();
				}
				return;
			}
			running = true;
			fire_now = now;
			thread = new Thread(name) {
				public void run() {
					loop();
				}
			};
			thread.setDaemon(true);
		}
		TimerManager.add_timer(this);
		thread.start();
	}

	/** Fires the timer now, without waiting for the rest of the delay. */
	public void execute_immediately() {
		synchronized (lock) {
			fire_now = true;
			lock.notifyAll();
		}
	}

	/** Stops the timer; an action that runs is not interrupted. */
	public void stop() {
		synchronized (lock) {
			running = false;
			lock.notifyAll();
		}
	}

	public boolean is_running() {
		return running;
	}

	private void loop() {
		while (true) {
			synchronized (lock) {
				long next = System.currentTimeMillis() + delay;
				// A thread that a later start has replaced ends here, so only the current thread
				// fires.
				while (running && thread == Thread.currentThread() && !fire_now) {
					// Recomputed each turn, because wait can return early on notify or spuriously.
					long wait = next - System.currentTimeMillis();
					if (wait <= 0) {
						break;
					}
					try {
						lock.wait(wait);
					} catch (InterruptedException e) {
						// An interrupt stops the timer.
						running = false;
					}
				}
				if (!running || thread != Thread.currentThread()) {
					return;
				}
				// Cleared before firing, so an execute_immediately during the action fires again
				// right after it.
				fire_now = false;
			}
			// Each overlapped action gets its own thread, so a slow action does not hold back the
			// next firing and several may run at once.
			if (overlapped) {
				Thread t = new Thread(name + " action") {
					public void run() {
						fire();
					}
				};
				t.setDaemon(true);
				t.start();
			} else {
				fire();
			}
		}
	}

	private void fire() {
		// Exceptions are printed so the timer keeps firing.
		try {
			timing.timer_action();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
