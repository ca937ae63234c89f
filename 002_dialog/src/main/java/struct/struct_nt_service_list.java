/*
 * Holds the services of a server, carried as a 4-byte count, 4 pad bytes, then each item in order.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The services (NT services or daemons) of a server: a count, 4 pad bytes, then the items.
 */
public class struct_nt_service_list implements SocketSerializable {
	/** the items */
	private Vector<struct_app_service> services = new Vector<struct_app_service>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes of count and pad come first; each item adds its own size.
		int size = 8;
		for (struct_app_service item : services) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(services.size());
		out.writePadBytes(4);
		for (struct_app_service item : services) {
			item.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count is refused before the pad is skipped or any item is read.
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_app_service> list = new Vector<struct_app_service>();
		for (int i = 0; i < count; i++) {
			struct_app_service item = new struct_app_service();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		services = list;
	}

	/**
	 * @return a copy of the list of services
	 */
	public Vector<struct_app_service> getServiceList() {
		// A new Vector is returned, so callers changing it leave this list as it is; the items
		// themselves are shared.
		return new Vector<struct_app_service>(services);
	}
}
