package base;

/**
 * Hands out small ids, 1 to a maximum, each to one user at a time; a released id can be handed
 * out again.
 */
public class IDManager {
	/** no id: given when every id is taken */
	public static final int INVALID_ID = 0;

	/**
	 * Index 0 is never handed out, so INVALID_ID cannot be a real id.
	 */
	private final boolean[] used;

	/** @param max the highest id */
	public IDManager(int max) {
		// max + 1 so that ids 1 to max fit.
		used = new boolean[max + 1];
	}

	/** @return the lowest free id, or INVALID_ID when all are taken */
	public synchronized int getID() {
		for (int i = 1; i < used.length; i++) {
			if (!used[i]) {
				used[i] = true;
				return i;
			}
		}
		return INVALID_ID;
	}

	public synchronized void release(int id) {
		// Ids out of range, INVALID_ID among them, are ignored.
		if (id > 0 && id < used.length) {
			used[id] = false;
		}
	}
}
