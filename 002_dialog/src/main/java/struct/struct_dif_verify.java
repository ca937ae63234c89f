package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Whether a connection verifies the differences left after a switch over: the connection id and a
 * flag, 8 bytes.
 */
public class struct_dif_verify implements SocketSerializable {
	/** id of the connection */
	private short cnnId = -1;
	/** 1 when used */
	private byte used;
	/** pad 5 bytes */

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id, 1 flag byte and 5 pad bytes: 2 + 1 + 5 = 8.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(cnnId);
		out.writeByte(used);
		out.writePadBytes(5);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		cnnId = in.readShort();
		used = in.readByte();
		in.skipBytes(5);
	}

	public short getCnnId() {
		return cnnId;
	}

	public void setCnnId(short cnnId) {
		this.cnnId = cnnId;
	}

	public boolean isUsed() {
		// Any nonzero byte read counts as used, not only 1.
		return used != 0;
	}

	public void setIsUsed(boolean used) {
		// Always written as exactly 1 or 0.
		this.used = (byte) (used ? 1 : 0);
	}
}
