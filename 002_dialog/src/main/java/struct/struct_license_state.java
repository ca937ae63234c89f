package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Message of the server that its license became valid or invalid: 1 state byte, 7 pad bytes.
 */
public class struct_license_state implements SocketSerializable {
	/** 1 valid, 0 invalid */
	private byte state;
	/** pad 7 bytes */

	@Override
	public int sizeof(PRCCSocket sock) {
		// 1 state byte plus 7 pad bytes.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeByte(state);
		out.writePadBytes(7);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		state = in.readByte();
		in.skipBytes(7);
	}

	public boolean isValideLicense() {
		// Any nonzero byte counts as valid, not only 1.
		return state != 0;
	}
}
