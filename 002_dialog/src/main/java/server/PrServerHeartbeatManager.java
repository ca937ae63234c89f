/*
 * Keeps every heartbeat entry in one shared static list and ticks all of them from a single daemon
 * thread, which the first create_heartbeat_entry call starts; remove_heartbeat_entry only drops an
 * entry from that list.
 */
package server;

import java.util.Vector;

import util.RoseTools;

/**
 * Keeps the heartbeat entries of all connections and checks them once a second in one thread.
 */
public class PrServerHeartbeatManager {
	private static final Vector<PrServerHeartbeatEntry> entries = new Vector<PrServerHeartbeatEntry>();
	private static Thread thread = null;

	public static PrServerHeartbeatEntry create_heartbeat_entry(PrServerHeartbeatListener listener) {
		PrServerHeartbeatEntry entry = new PrServerHeartbeatEntry(listener);
		entries.add(entry);
		// The lock stops two first callers from each starting a thread; thread is never reset to
		// null, so the loop is started once.
		synchronized (PrServerHeartbeatManager.class) {
			if (thread == null) {
				thread = new Thread("heartbeat") {
					public void run() {
						loop();
					}
				};
				thread.setDaemon(true);
				thread.start();
			}
		}
		return entry;
	}

	public static void remove_heartbeat_entry(PrServerHeartbeatEntry entry) {
		entries.remove(entry);
	}

	private static void loop() {
		while (true) {
			RoseTools.sleep(1000);
			long now = RoseTools.getCurrentTime();
			// Works on a toArray snapshot, so entries added or removed meanwhile don't disturb the
			// pass; one time value serves every entry.
			for (Object e : entries.toArray()) {
				try {
					((PrServerHeartbeatEntry) e).check(now);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
