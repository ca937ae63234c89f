/*
 * Moves the snapshot storage settings of every volume as an int count, 4 pad bytes, and one
 * MR_SnapshotStorage per volume. Each entry reads and writes its own fields, and sizeof adds their
 * sizes to the 8-byte header.
 */
package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The snapshot storage of every volume: a count, 4 pad bytes, then the storages.
 */
public class MR_SnapshotAllStorage implements SocketSerializable {
	/** the storages */
	private MR_SnapshotStorage[] storages = new MR_SnapshotStorage[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		int size = 8;
		for (MR_SnapshotStorage s : storages) {
			size += s.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(storages.length);
		out.writePadBytes(4);
		for (MR_SnapshotStorage s : storages) {
			s.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count is refused before the array is allocated.
		if (count < 0) {
			throw new IOException("Invalid storage count: " + count);
		}
		in.skipBytes(4);
		MR_SnapshotStorage[] list = new MR_SnapshotStorage[count];
		for (int i = 0; i < count; i++) {
			list[i] = new MR_SnapshotStorage();
			list[i].read_object(sock, in, Tag);
		}
		// The field is assigned only after all entries are read, so a failed read keeps the
		// previous storages.
		storages = list;
	}

	public MR_SnapshotStorage[] getAllStorage() {
		return storages;
	}
}
