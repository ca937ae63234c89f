package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The arbitration disk of a group as one server sees it: disk number and disk id (Windows) or
 * device name (other systems).
 */
public class StructArbitralDiskData implements SocketSerializable {
	/** disk number */
	private int diskNo;
	/** pad 4 bytes */
	/** disk id (IOC) */
	private String diskId = "";
	/** device name (IOC) */
	private String devName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are diskNo and the 4 pad bytes.
		return 8 + PRCCSocket.getIOCStringOutputSize(diskId, true)
				+ PRCCSocket.getIOCStringOutputSize(devName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(diskNo);
		out.writePadBytes(4);
		// Both strings always go on the wire, whichever one the system uses.
		out.writeIOCString(diskId);
		out.writeIOCString(devName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		diskNo = in.readInt();
		// The pad is not kept; write_object puts pad bytes there again.
		in.skipBytes(4);
		diskId = in.readIOCString();
		devName = in.readIOCString();
	}

	public int getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(int diskNo) {
		this.diskNo = diskNo;
	}

	public String getDiskId() {
		return diskId;
	}

	public void setDiskId(String diskId) {
		// null is kept as an empty string, so sizeof and write_object always get a string.
		this.diskId = null == diskId ? "" : diskId;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = null == devName ? "" : devName;
	}
}
