package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The snapshots of one volume: a count, 4 pad bytes, then the snapshots.
 */
public class MR_SnapshotVolume implements SocketSerializable {
	/** file system of Windows volumes (snapshots by the volume shadow copy service) */
	public static final short VOLUME_FS_TYPE_WIN = 0;
	/** Btrfs file system */
	public static final short VOLUME_FS_TYPE_BTRFS = 1;

	/** the snapshots */
	private MR_SnapshotProperty[] snapshots = new MR_SnapshotProperty[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 is the count int plus 4 pad bytes. Each snapshot adds its own size.
		int size = 8;
		for (MR_SnapshotProperty p : snapshots) {
			size += p.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(snapshots.length);
		out.writePadBytes(4);
		for (MR_SnapshotProperty p : snapshots) {
			p.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count would otherwise fail the array allocation. It is reported as an
		// IOException instead.
		if (count < 0) {
			throw new IOException("Invalid snapshot count: " + count);
		}
		in.skipBytes(4);
		MR_SnapshotProperty[] list = new MR_SnapshotProperty[count];
		for (int i = 0; i < count; i++) {
			list[i] = new MR_SnapshotProperty();
			list[i].read_object(sock, in, Tag);
		}
		// The field is replaced only after every snapshot is read, so a failed read keeps the old
		// array.
		snapshots = list;
	}

	public MR_SnapshotProperty[] getAllSnapshots() {
		// A shallow copy: callers cannot change the array, but the snapshot objects are shared.
		return snapshots.clone();
	}
}
