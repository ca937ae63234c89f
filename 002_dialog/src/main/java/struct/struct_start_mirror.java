package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Start of a mirror of a connection: the connection id and the mirror mode, 8 bytes.
 */
public class struct_start_mirror implements SocketSerializable {
	/** id of the connection */
	private short cnnId;
	/** mirror mode */
	private byte mirrorMode;
	/** pad 5 bytes */

	public struct_start_mirror(short cnnId) {
		// The mode stays 0 until setMirrorMode is called.
		this.cnnId = cnnId;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// 2-byte id, 1-byte mode and 5 pad bytes make 8.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(cnnId);
		out.writeByte(mirrorMode);
		out.writePadBytes(5);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		cnnId = in.readShort();
		mirrorMode = in.readByte();
		in.skipBytes(5);
	}

	public void setMirrorMode(byte mode) {
		mirrorMode = mode;
	}
}
