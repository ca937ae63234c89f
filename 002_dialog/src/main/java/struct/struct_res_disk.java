package struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Shared disk resource of a job: the time to wait for the disks when the job is taken over or
 * stopped, then a count and the disks.
 */
public class struct_res_disk implements SocketSerializable {
	/** wait for the disks on takeover or stop, in seconds */
	private int shutdownTakeWaitTime;
	/** number of disks, 4 bytes */
	/** the disks */
	private Vector<struct_res_disk_data> diskList = new Vector<struct_res_disk_data>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 4-byte wait time and the 4-byte count, then each disk's own size.
		int size = 8;
		for (struct_res_disk_data d : diskList) {
			size += d.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(shutdownTakeWaitTime);
		// The count comes from the list size, so it always matches the disks written after it.
		out.writeInt(diskList.size());
		for (struct_res_disk_data d : diskList) {
			d.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		shutdownTakeWaitTime = in.readInt();
		int count = in.readInt();
		// A negative count is rejected. The new list replaces diskList only after every disk is
		// read.
		if (count < 0) {
			throw new IOException("Invalid disk count: " + count);
		}
		Vector<struct_res_disk_data> list = new Vector<struct_res_disk_data>();
		for (int i = 0; i < count; i++) {
			struct_res_disk_data d = new struct_res_disk_data();
			d.read_object(sock, in, Tag);
			list.add(d);
		}
		diskList = list;
	}

	public int getShudownTakeWaitTime() {
		return shutdownTakeWaitTime;
	}

	public void setShutdownTakeWaitTime(int seconds) {
		shutdownTakeWaitTime = seconds;
	}

	public int getDiskCount() {
		return diskList.size();
	}

	/**
	 * @return the disks; the list itself
	 */
	public Vector<struct_res_disk_data> getDiskList() {
		// Changes made through this list change this object, and with it equals and hashCode.
		return diskList;
	}

	public void clearDisk() {
		diskList.clear();
	}

	public void addDisk(struct_res_disk_data disk) {
		diskList.add(disk);
	}

	/**
	 * Equal when the wire forms are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Any two objects whose fields write the same bytes are equal, whatever their other state.
		return obj instanceof struct_res_disk && Arrays.equals(StructBytes.of(this), StructBytes.of((struct_res_disk) obj));
	}

	@Override
	public int hashCode() {
		// Uses the same bytes as equals, so equal objects hash alike. Changing the disks changes
		// the hash while the object sits in a hash set.
		return Arrays.hashCode(StructBytes.of(this));
	}
}
