/*
 * Moves every volume's snapshots as an int count, 4 pad bytes, and then one MR_SnapshotVolume
 * each, which nests its own count and snapshots. sizeof walks the same nesting, so the header and
 * the data agree.
 */
package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The volumes that have snapshots, each with its snapshots: a count, 4 pad bytes, then the
 * volumes.
 */
public class MR_SnapshotVolumeAll implements SocketSerializable {
	/** the volumes */
	private MR_SnapshotVolume[] volumes = new MR_SnapshotVolume[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		int size = 8;
		for (MR_SnapshotVolume v : volumes) {
			size += v.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(volumes.length);
		out.writePadBytes(4);
		for (MR_SnapshotVolume v : volumes) {
			v.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count is rejected before allocation.
		if (count < 0) {
			throw new IOException("Invalid volume count: " + count);
		}
		in.skipBytes(4);
		MR_SnapshotVolume[] list = new MR_SnapshotVolume[count];
		for (int i = 0; i < count; i++) {
			list[i] = new MR_SnapshotVolume();
			list[i].read_object(sock, in, Tag);
		}
		// The array is replaced only once all volumes are read, so a failure leaves the old one.
		volumes = list;
	}

	public MR_SnapshotVolume[] getAllSnapshotVolume() {
		// This is a shallow copy: callers cannot reorder this array, but the volume objects are
		// shared.
		return volumes.clone();
	}
}
