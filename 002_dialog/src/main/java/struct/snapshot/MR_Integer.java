/*
 * Wraps one int as 8 bytes on the wire: the value, then 4 pad bytes. sizeof is fixed at 8 to match
 * that layout.
 */
package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One integer value, 4 bytes and 4 pad bytes.
 */
public class MR_Integer implements SocketSerializable {
	/** the value */
	private int value;
	/** pad 4 bytes */

	public MR_Integer() {
	}

	public MR_Integer(int value) {
		this.value = value;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(value);
		out.writePadBytes(4);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		value = in.readInt();
		// Skipping the pad leaves the stream at the start of whatever follows.
		in.skipBytes(4);
	}

	public int getValue() {
		return value;
	}
}
