package struct.snapshot;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.SysTools;

import util.RoseTools;

/**
 * One snapshot of a volume: its GUID and the GUID of its set, its creation time (milliseconds,
 * high and low half), the file system type of the volume, then the volume's drive, the snapshot's
 * device name, the volume name and mount point (IOWC each).
 */
public class MR_SnapshotProperty implements SocketSerializable {
	/** GUID of the snapshot */
	private MR_SnapshotGUID snapshotGUID = new MR_SnapshotGUID();
	/** GUID of the set the snapshot was taken in */
	private MR_SnapshotGUID snapshotSetGUID = new MR_SnapshotGUID();
	/** creation time, high 32 bits */
	private int creationTimestampHigh;
	/** creation time, low 32 bits */
	private int creationTimestampLow;
	/** file system type of the volume (MR_SnapshotVolume.VOLUME_FS_TYPE_*) */
	private short wVolFsType = MR_SnapshotVolume.VOLUME_FS_TYPE_WIN;
	/** pad 6 bytes */
	/** drive of the original volume, e.g. "C:" */
	private String origVolumeDrive = "";
	/** device name of the snapshot */
	private String snapshotDeviceName = "";
	/** name of the volume */
	private String szVolumeName = "";
	/** mount point of the volume */
	private String szMountPoint = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two 16-byte GUIDs, 16 bytes of time (8), file system type (2) and pad (6), then four
		// IOWC strings in write order.
		return snapshotGUID.sizeof(sock) + snapshotSetGUID.sizeof(sock) + 16
				+ PRCCSocket.getIOWCStringOutputSize(origVolumeDrive, true)
				+ PRCCSocket.getIOWCStringOutputSize(snapshotDeviceName, true)
				+ PRCCSocket.getIOWCStringOutputSize(szVolumeName, true)
				+ PRCCSocket.getIOWCStringOutputSize(szMountPoint, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		snapshotGUID.write_object(sock, out, Tag);
		snapshotSetGUID.write_object(sock, out, Tag);
		// The high half goes first; read_object reads it back in the same order.
		out.writeInt(creationTimestampHigh);
		out.writeInt(creationTimestampLow);
		out.writeShort(wVolFsType);
		// 2 bytes of type and 6 pad bytes fill 8.
		out.writePadBytes(6);
		out.writeIOWCString(origVolumeDrive);
		out.writeIOWCString(snapshotDeviceName);
		out.writeIOWCString(szVolumeName);
		out.writeIOWCString(szMountPoint);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		snapshotGUID.read_object(sock, in, Tag);
		snapshotSetGUID.read_object(sock, in, Tag);
		creationTimestampHigh = in.readInt();
		creationTimestampLow = in.readInt();
		wVolFsType = in.readShort();
		// Skips the pad so the strings start where the writer put them.
		in.skipBytes(6);
		// The four strings must be read in the order they are written.
		origVolumeDrive = in.readIOWCString();
		snapshotDeviceName = in.readIOWCString();
		szVolumeName = in.readIOWCString();
		szMountPoint = in.readIOWCString();
	}

	public MR_SnapshotGUID getSnapshotGUID() {
		return snapshotGUID;
	}

	public MR_SnapshotGUID getSnapshotSetGUID() {
		return snapshotSetGUID;
	}

	public int getCreationTimestampHigh() {
		return creationTimestampHigh;
	}

	public int getCreationTimestampLow() {
		return creationTimestampLow;
	}

	/**
	 * Package-private; MR_SnapshotGUID.setCreateTimestamp reads it.
	 */
	long getCreationTimestamp() {
		// Joins the high and low halves into one millisecond value.
		return RoseTools.twoIntToLong(creationTimestampHigh, creationTimestampLow);
	}

	/**
	 * @return the creation time as the dataset rules show it: date, two spaces, time
	 */
	public String getCreationTimestampString() {
		// Calendar.getInstance uses the default time zone of the console's machine.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getCreationTimestamp());
		// A new SimpleDateFormat each call, since its instances are not thread-safe to share.
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + "  " + SysTools.getTimeStr(cal);
	}

	public String getOrigVolumeDriveString() {
		return origVolumeDrive;
	}

	public String getSnapshotDeviceName() {
		return snapshotDeviceName;
	}

	public String getSzVolumeName() {
		return szVolumeName;
	}

	public String getSzMountPoint() {
		return szMountPoint;
	}

	public short getwVolFsType() {
		return wVolFsType;
	}

	@Override
	public String toString() {
		// A snapshot is listed by its drive.
		return origVolumeDrive;
	}
}
