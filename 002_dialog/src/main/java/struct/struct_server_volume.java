package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One volume of a job: its mount point and its device on each server, written as a count, the
 * mount point, then the devices (IOC).
 */
public class struct_server_volume implements SocketSerializable {
	/** number of servers */
	private int serverCount;
	/** pad 4 bytes */
	/** mount point (IOC) */
	private String mountPoint = "";
	/** device of the volume on each server */
	private String[] volumeDevs = new String[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 bytes for the count and pad, then the mount point and one device string for each of
		// serverCount servers.
		int size = 8 + PRCCSocket.getIOCStringOutputSize(mountPoint, true);
		for (int i = 0; i < serverCount; i++) {
			size += PRCCSocket.getIOCStringOutputSize(devAt(i), true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(serverCount);
		out.writePadBytes(4);
		out.writeIOCString(mountPoint);
		// serverCount, not volumeDevs.length, sets how many devices go out, so the written count
		// always matches the strings that follow it.
		for (int i = 0; i < serverCount; i++) {
			out.writeIOCString(devAt(i));
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid server count: " + count);
		}
		// The pad is skipped before the mount point, as write_object writes it.
		in.skipBytes(4);
		mountPoint = in.readIOCString();
		String[] devs = new String[count];
		for (int i = 0; i < count; i++) {
			devs[i] = in.readIOCString();
		}
		serverCount = count;
		volumeDevs = devs;
	}

	private String devAt(int index) {
		// An index past the array gives an empty string, so serverCount may be larger than the
		// array.
		return index < volumeDevs.length ? volumeDevs[index] : "";
	}

	public int getServerCount() {
		return serverCount;
	}

	public void setServerCount(int count) {
		// Only the count changes; devices past the end of the array are written as empty strings.
		serverCount = count;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint == null ? "" : mountPoint;
	}

	/**
	 * @return the devices; the array itself
	 */
	public String[] getVolumeDevs() {
		return volumeDevs;
	}

	public void setVolumeDevs(String[] devs) {
		volumeDevs = devs;
	}
}
