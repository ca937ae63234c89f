/*
 * Holds the status of each connection whose source is a server, carried as a 4-byte count, 4 pad
 * bytes, then the items in order. read_object replaces the list, getVector hands out a copy and
 * removeAllData empties it.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Status of the connections of which a server is the source: a count, 4 pad bytes, then the items.
 */
public class struct_rsp_connection_status implements SocketSerializable {
	/** the items */
	private Vector<struct_connection_status> statusList = new Vector<struct_connection_status>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Count and pad take 8 bytes; with no items the size is 8.
		int size = 8;
		for (struct_connection_status item : statusList) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(statusList.size());
		out.writePadBytes(4);
		for (struct_connection_status item : statusList) {
			item.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_connection_status> list = new Vector<struct_connection_status>();
		for (int i = 0; i < count; i++) {
			struct_connection_status item = new struct_connection_status();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		// Assigned only after all items were read, so a failed read keeps the earlier list.
		statusList = list;
	}

	/**
	 * @return a copy of the list of statuses
	 */
	public Vector<struct_connection_status> getVector() {
		// Callers get their own Vector; the items inside are the same objects.
		return new Vector<struct_connection_status>(statusList);
	}

	public void removeAllData() {
		statusList.clear();
	}
}
