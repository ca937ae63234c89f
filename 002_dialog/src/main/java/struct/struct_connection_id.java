/*
 * Encodes a connection id in a fixed 8 bytes: a 2-byte short followed by 6 pad bytes. An object
 * built without an id holds -1.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Id of a connection: 2 bytes and 6 pad bytes.
 */
public class struct_connection_id implements SocketSerializable {
	/** Id of a connection, -1 for none */
	private short connID = -1;
	/** pad 6 bytes */

	public struct_connection_id() {
	}

	public struct_connection_id(int id) {
		// The int is narrowed to a short, keeping its low 16 bits. For example, 65535 becomes -1
		// and 70000 becomes 4464.
		connID = (short) id;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(connID);
		out.writePadBytes(6);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// The 6 pad bytes are skipped so the stream ends on the next field.
		connID = in.readShort();
		in.skipBytes(6);
	}

	public void setConnID(int id) {
		connID = (short) id;
	}
}
