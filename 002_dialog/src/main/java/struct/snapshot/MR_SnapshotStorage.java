package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Where the snapshots of a volume are kept. Windows: the volume's drive and the storage drive
 * (character codes, e.g. 67 for C), the most space they may take and the space taken (MB, 0 for no
 * limit). Other systems: the most snapshots kept (0 for no limit) and the mount point (IOWC).
 */
public class MR_SnapshotStorage implements SocketSerializable {
	/** drive of the volume, as a character code */
	private int snapshotVolumeDrive;
	/** drive keeping the snapshots, as a character code */
	private int snapshotStorageDrive;
	/** most space in MB, 0 for no limit */
	private int maxSpace;
	/** space taken in MB */
	private int allocatedSpace;
	/** most snapshots kept, 0 for no limit */
	private int maxCount;
	/** pad 4 bytes */
	/** mount point of the volume */
	private String srcMountPoint = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Five ints (20 bytes) plus 4 pad bytes makes 24. The mount point's IOWC size follows.
		return 24 + PRCCSocket.getIOWCStringOutputSize(srcMountPoint, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(snapshotVolumeDrive);
		out.writeInt(snapshotStorageDrive);
		out.writeInt(maxSpace);
		out.writeInt(allocatedSpace);
		out.writeInt(maxCount);
		// Pad brings the string to offset 24. read_object skips the same 4 bytes.
		out.writePadBytes(4);
		// The variable-length string goes last, so the fixed fields keep fixed offsets.
		out.writeIOWCString(srcMountPoint);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		snapshotVolumeDrive = in.readInt();
		snapshotStorageDrive = in.readInt();
		maxSpace = in.readInt();
		allocatedSpace = in.readInt();
		maxCount = in.readInt();
		in.skipBytes(4);
		srcMountPoint = in.readIOWCString();
	}

	public int getSnapshotVolumeDrive() {
		return snapshotVolumeDrive;
	}

	public int getSnapshotStorageDrive() {
		return snapshotStorageDrive;
	}

	public int getMaxSpace() {
		return maxSpace;
	}

	public int getAllocatedSpace() {
		return allocatedSpace;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getSrcMountPoint() {
		return srcMountPoint;
	}

	public void setSnapshotVolumeDrive(int snapshotVolumeDrive) {
		this.snapshotVolumeDrive = snapshotVolumeDrive;
	}

	public void setSnapshotStorageDrive(int snapshotStorageDrive) {
		this.snapshotStorageDrive = snapshotStorageDrive;
	}

	public void setMaxSpace(int maxSpace) {
		this.maxSpace = maxSpace;
	}

	public void setAllocatedSpace(int allocatedSpace) {
		this.allocatedSpace = allocatedSpace;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setSrcMountPoint(String srcMountPoint) {
		// Null is kept as empty, so sizeof and write_object always get a string from this setter.
		this.srcMountPoint = srcMountPoint == null ? "" : srcMountPoint;
	}
}
