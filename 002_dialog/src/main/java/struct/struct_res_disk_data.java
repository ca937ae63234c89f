package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One shared disk of a job: flags and checks, its mount point(s), and the disk on the active and
 * on the standby server, by number and id (Windows) or by device name (other systems).
 */
public class struct_res_disk_data implements SocketSerializable {
	/** disk flag */
	private int diskFlag;
	/** kind of file system check */
	private int fsCheckType;
	/** timeout of the disk check, in seconds */
	private int checkTimeout;
	/** 1 to protect the disk by a hardware lock */
	private int hardLock;
	/** number of mount points */
	private int mountPointCnt;
	/** disk number on the active server */
	private int activeDiskNo;
	/** disk number on the standby server */
	private int standbyDiskNo;
	/** pad 4 bytes */
	/** mount point(s): drive letters on Windows ("*" for none), a path elsewhere (IOC) */
	private String mountPoint = "";
	/** disk id on the active server (IOC) */
	private String activeDiskId = "";
	/** disk id on the standby server (IOC) */
	private String standbyDiskId = "";
	/** device name on the active server (IOC) */
	private String activeDevName = "";
	/** device name on the standby server (IOC) */
	private String standbyDevName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Seven ints and 4 pad bytes: 7 * 4 + 4 = 32, then the five strings in the order written.
		return 32 + PRCCSocket.getIOCStringOutputSize(mountPoint, true)
				+ PRCCSocket.getIOCStringOutputSize(activeDiskId, true)
				+ PRCCSocket.getIOCStringOutputSize(standbyDiskId, true)
				+ PRCCSocket.getIOCStringOutputSize(activeDevName, true)
				+ PRCCSocket.getIOCStringOutputSize(standbyDevName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(diskFlag);
		out.writeInt(fsCheckType);
		out.writeInt(checkTimeout);
		out.writeInt(hardLock);
		// Written as stored; it is never worked out from the mountPoint text.
		out.writeInt(mountPointCnt);
		out.writeInt(activeDiskNo);
		out.writeInt(standbyDiskNo);
		// The pad brings the fixed part to 32 bytes, which read_object skips the same way.
		out.writePadBytes(4);
		// The order of the five strings is fixed. Each one's position depends on the lengths of
		// those before it, so read_object must use the same order.
		out.writeIOCString(mountPoint);
		out.writeIOCString(activeDiskId);
		out.writeIOCString(standbyDiskId);
		out.writeIOCString(activeDevName);
		out.writeIOCString(standbyDevName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		diskFlag = in.readInt();
		fsCheckType = in.readInt();
		checkTimeout = in.readInt();
		hardLock = in.readInt();
		mountPointCnt = in.readInt();
		activeDiskNo = in.readInt();
		standbyDiskNo = in.readInt();
		in.skipBytes(4);
		// The same order as write_object: mount point, the two disk ids, then the two device
		// names.
		mountPoint = in.readIOCString();
		activeDiskId = in.readIOCString();
		standbyDiskId = in.readIOCString();
		activeDevName = in.readIOCString();
		standbyDevName = in.readIOCString();
	}

	public int getDiskFlag() {
		return diskFlag;
	}

	public void setDiskFlag(int diskFlag) {
		this.diskFlag = diskFlag;
	}

	public int getFsCheckType() {
		return fsCheckType;
	}

	public void setFsCheckType(int fsCheckType) {
		this.fsCheckType = fsCheckType;
	}

	public int getCheckTimeout() {
		return checkTimeout;
	}

	public void setCheckTimeout(int checkTimeout) {
		this.checkTimeout = checkTimeout;
	}

	public int getHardLock() {
		return hardLock;
	}

	public void setHardLock(int hardLock) {
		this.hardLock = hardLock;
	}

	public int getMountPointCnt() {
		return mountPointCnt;
	}

	public void setMountPointCnt(int mountPointCnt) {
		// Stored as given, with no check against mountPoint.
		this.mountPointCnt = mountPointCnt;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		// null is stored as "", so every string written is non-null.
		this.mountPoint = mountPoint == null ? "" : mountPoint;
	}

	public void setActiveDisk(int diskNo, String diskId) {
		// The number and id are set together. A null id is stored as "".
		activeDiskNo = diskNo;
		activeDiskId = diskId == null ? "" : diskId;
	}

	public void setStandbyDisk(int diskNo, String diskId) {
		// The number and id are set together. A null id is stored as "".
		standbyDiskNo = diskNo;
		standbyDiskId = diskId == null ? "" : diskId;
	}

	public int getActiveDiskNo() {
		return activeDiskNo;
	}

	public int getStandbyDiskNo() {
		return standbyDiskNo;
	}

	public String getActiveDiskId() {
		return activeDiskId;
	}

	public String getStandbyDiskId() {
		return standbyDiskId;
	}

	/**
	 * @return the disk id on the active server as text, as the server's disk list gives it
	 */
	public String getActiveDiskIdStr() {
		// Returns the same string as getActiveDiskId.
		return activeDiskId;
	}

	public String getStandbyDiskIdStr() {
		// Returns the same string as getStandbyDiskId.
		return standbyDiskId;
	}

	public String getActiveDevName() {
		return activeDevName;
	}

	public void setActiveDevName(String name) {
		activeDevName = name == null ? "" : name;
	}

	public String getStandbyDevName() {
		return standbyDevName;
	}

	public void setStandbyDevName(String name) {
		standbyDevName = name == null ? "" : name;
	}
}
