package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Raw bytes sent as they are, or a reply of a known length kept as bytes.
 */
public class StructStructByte implements SocketSerializable {
	private byte[] bytes;

	public StructStructByte(byte[] bytes) {
		this.bytes = bytes == null ? new byte[0] : bytes;
	}

	/** A reply of length bytes, to be read. */
	public StructStructByte(int length) {
		// A negative length gives an empty buffer instead of an exception from the allocation.
		this.bytes = new byte[Math.max(length, 0)];
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return bytes.length;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.write(bytes);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		// Reads exactly as many bytes as the buffer holds, so the length given at construction
		// decides how much is consumed.
		in.readFully(bytes);
	}

	public byte[] getBytes() {
		return bytes;
	}
}
