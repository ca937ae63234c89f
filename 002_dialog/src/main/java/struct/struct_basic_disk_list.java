/*
 * Serializes a server's disks as an int count, 4 pad bytes, then each struct_basic_disk_info. Each
 * item supplies its own size and bytes. read_object fills a new vector with one fresh item per
 * count and swaps it in at the end. getDiskList hands out a copy of the list.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The disks of a server: a count, 4 pad bytes, then the items.
 */
public class struct_basic_disk_list implements SocketSerializable {
	/** the items */
	private Vector<struct_basic_disk_info> disks = new Vector<struct_basic_disk_info>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 covers the count and the pad, and each item adds its own sizeof.
		int size = 8;
		for (struct_basic_disk_info item : disks) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(disks.size());
		out.writePadBytes(4);
		for (struct_basic_disk_info item : disks) {
			item.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count is rejected with IOException before anything else is read.
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_basic_disk_info> list = new Vector<struct_basic_disk_info>();
		for (int i = 0; i < count; i++) {
			struct_basic_disk_info item = new struct_basic_disk_info();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		// The swap happens after the whole list has been read, so an exception keeps the previous
		// disks.
		disks = list;
	}

	/**
	 * @return a copy of the list of disks
	 */
	public Vector<struct_basic_disk_info> getDiskList() {
		// The copy holds the same item objects. Adding to or removing from it leaves this list
		// alone, but changes to an item show in both.
		return new Vector<struct_basic_disk_info>(disks);
	}
}
