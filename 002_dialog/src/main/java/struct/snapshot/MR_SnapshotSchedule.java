package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Schedule of the snapshots of a target dataset: the dataset's id, whether snapshots are taken
 * on schedule, the interval between them (minutes) and how many are kept (0 for no limit).
 */
public class MR_SnapshotSchedule implements SocketSerializable {
	/** id of the target dataset (connection) */
	private int tsdID;
	/** 1 when snapshots are taken on schedule */
	private int enable;
	/** minutes between two snapshots */
	private int interval;
	/** most snapshots kept, 0 for no limit */
	private int keepCount;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Four ints of 4 bytes each, 4 x 4 = 16. This must change together with write_object and
		// read_object.
		return 16;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// This field order is the wire layout. read_object reads the same order, so a swap here
		// would shift every later field.
		out.writeInt(tsdID);
		out.writeInt(enable);
		out.writeInt(interval);
		out.writeInt(keepCount);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		tsdID = in.readInt();
		enable = in.readInt();
		interval = in.readInt();
		keepCount = in.readInt();
	}

	public void setTsdID(int id) {
		tsdID = id;
	}

	public int getTsdID() {
		return tsdID;
	}

	/**
	 * True when snapshots are taken on schedule.
	 */
	public boolean isEnable() {
		// Any nonzero value read from the wire counts as enabled, not only 1.
		return 0 != enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable ? 1 : 0;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getKeepCount() {
		return keepCount;
	}

	public void setKeepCount(int keepCount) {
		this.keepCount = keepCount;
	}

	/**
	 * Equal when all fields are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MR_SnapshotSchedule)) {
			return false;
		}
		MR_SnapshotSchedule other = (MR_SnapshotSchedule) obj;
		return tsdID == other.tsdID && enable == other.enable && interval == other.interval
				&& keepCount == other.keepCount;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal schedules hash alike.
		// Overflow only wraps.
		return ((tsdID * 31 + enable) * 31 + interval) * 31 + keepCount;
	}
}
