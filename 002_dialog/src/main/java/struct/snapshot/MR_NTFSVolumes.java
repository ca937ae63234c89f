package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The NTFS volumes of a Windows server, which can keep snapshots: a count, 4 pad bytes, then the
 * drive of each as a character code (4 bytes, e.g. 67 for C).
 */
public class MR_NTFSVolumes implements SocketSerializable {
	/** drives of the volumes */
	private int[] drives = new int[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// 4 bytes per drive, rounded up by getAlignLen; e.g. 3 drives give 12 bytes of data plus
		// their pad.
		return 8 + PRCCSocket.getAlignLen(drives.length * 4);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(drives.length);
		out.writePadBytes(4);
		for (int d : drives) {
			out.writeInt(d);
		}
		out.writePadBytes(PRCCSocket.getPadCount(drives.length * 4));
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// Rejected before the array is made, since a negative length would throw from the
		// allocation.
		if (count < 0) {
			throw new IOException("Invalid volume count: " + count);
		}
		in.skipBytes(4);
		int[] list = new int[count];
		for (int i = 0; i < count; i++) {
			list[i] = in.readInt();
		}
		// Skips the pad after the drives, the same count the writer adds.
		in.skipBytes(PRCCSocket.getPadCount(count * 4));
		// Replaced only after all drives are read.
		drives = list;
	}

	public int[] getDrives() {
		// The array itself, not a copy.
		return drives;
	}
}
