package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Free space found on a volume of a server: total and free space in MB and the volume (IOWC).
 */
public class StructDetectFreeSpace implements SocketSerializable {
	/** total space in MB */
	private long totalSpace;
	/** free space in MB */
	private long freeSpace;
	/** the volume */
	private String volume = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 16 bytes are the two 8-byte totals.
		return 16 + PRCCSocket.getIOWCStringOutputSize(volume, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeLong(totalSpace);
		out.writeLong(freeSpace);
		// The volume goes out as IOWC, not IOC, so sizeof must use the IOWC size.
		out.writeIOWCString(volume);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// The order is fixed: total space, free space, then the volume.
		totalSpace = in.readLong();
		freeSpace = in.readLong();
		volume = in.readIOWCString();
	}

	public long getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(long totalSpace) {
		this.totalSpace = totalSpace;
	}

	public long getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(long freeSpace) {
		this.freeSpace = freeSpace;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume == null ? "" : volume;
	}
}
