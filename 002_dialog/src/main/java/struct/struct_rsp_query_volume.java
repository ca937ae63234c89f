/*
 * Holds the volumes of a server, carried as a 4-byte count, 4 pad bytes, then each volume in
 * order.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The volumes of a server: a count, 4 pad bytes, then the items.
 */
public class struct_rsp_query_volume implements SocketSerializable {
	/** the items */
	private Vector<struct_volume> volumes = new Vector<struct_volume>();

	@Override
	public int sizeof(PRCCSocket sock) {
		int size = 8;
		for (struct_volume item : volumes) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(volumes.size());
		// The pad puts the items after an 8-byte header, which read_object skips with
		// skipBytes(4).
		out.writePadBytes(4);
		for (struct_volume item : volumes) {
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
		Vector<struct_volume> list = new Vector<struct_volume>();
		for (int i = 0; i < count; i++) {
			struct_volume item = new struct_volume();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		// The new list replaces the old one only when all items were read.
		volumes = list;
	}

	public Vector<struct_volume> getVolumes() {
		// This is the list itself, not a copy, so changes by callers alter what write_object
		// sends.
		return volumes;
	}
}
