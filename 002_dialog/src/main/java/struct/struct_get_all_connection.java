/*
 * Holds the connections of a server, carried as a 4-byte count, 4 pad bytes, then each item's own
 * form; sizing, writing and reading keep that same order.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The connections of a server: a count, 4 pad bytes, then the items.
 */
public class struct_get_all_connection implements SocketSerializable {
	/** the items */
	private Vector<StructNewConnection> connections = new Vector<StructNewConnection>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Starts at 8 for the count and its pad, so an empty list sizes to 8.
		int size = 8;
		for (StructNewConnection item : connections) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(connections.size());
		out.writePadBytes(4);
		for (StructNewConnection item : connections) {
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
		Vector<StructNewConnection> list = new Vector<StructNewConnection>();
		for (int i = 0; i < count; i++) {
			StructNewConnection item = new StructNewConnection();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		// The field is replaced only after every item was read, so a read that throws midway
		// leaves the old list.
		connections = list;
	}
}
