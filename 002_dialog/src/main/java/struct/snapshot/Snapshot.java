package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A snapshot to take now of the data of a connection: the connection id and a description (IOWC).
 */
public class Snapshot implements SocketSerializable {
	/** id of the connection */
	private short srcCnnId;
	/** pad 6 bytes */
	/** description of the snapshot */
	private String desc = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id plus 6 pad bytes makes 8. The description's IOWC size follows.
		return 8 + PRCCSocket.getIOWCStringOutputSize(desc, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(srcCnnId);
		// This pad matches the 6 bytes that read_object skips.
		out.writePadBytes(6);
		out.writeIOWCString(desc);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		srcCnnId = in.readShort();
		in.skipBytes(6);
		desc = in.readIOWCString();
	}

	public void setSrcCnnId(short id) {
		srcCnnId = id;
	}

	public void setDesc(String desc) {
		// Null is stored as empty, so sizeof and write_object get a string.
		this.desc = desc == null ? "" : desc;
	}
}
