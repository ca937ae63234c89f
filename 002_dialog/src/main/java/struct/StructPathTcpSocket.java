package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Socket part of a heartbeat path: a count, 4 pad bytes, then one server socket for each server
 * of the group (index 0 the first server, 1 the second).
 */
public class StructPathTcpSocket implements SocketSerializable {
	/** the server sockets */
	private Vector<StructServerSocket> serverSockets = new Vector<StructServerSocket>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the count and its pad, then each socket's own size.
		int size = 8;
		for (StructServerSocket s : serverSockets) {
			size += s.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		// The count sent is the list size, whatever the number of servers.
		out.writeInt(serverSockets.size());
		out.writePadBytes(4);
		for (StructServerSocket s : serverSockets) {
			s.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid socket count: " + count);
		}
		in.skipBytes(4);
		// Sockets go into a new list that replaces the old one only after all were read.
		Vector<StructServerSocket> list = new Vector<StructServerSocket>();
		for (int i = 0; i < count; i++) {
			StructServerSocket s = new StructServerSocket();
			s.read_object(sock, in, Tag);
			list.add(s);
		}
		serverSockets = list;
	}

	/**
	 * @return the sockets; the list itself, so a caller may change a socket in place
	 */
	public Vector<StructServerSocket> getServerSockets() {
		return serverSockets;
	}
}
