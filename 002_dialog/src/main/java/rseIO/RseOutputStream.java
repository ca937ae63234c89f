package rseIO;

import java.io.ByteArrayOutputStream;

import network.SocketOutput;

/**
 * Writes a structure of the log viewer or the resource monitor into bytes, in the same layout as
 * the socket structures.
 */
public class RseOutputStream extends SocketOutput {
	private final ByteArrayOutputStream bytes;

	public RseOutputStream() {
		this(new ByteArrayOutputStream());
	}

	/**
	 * Keeps the buffer that SocketOutput writes into, so toByteArray returns everything written so
	 * far.
	 */
	private RseOutputStream(ByteArrayOutputStream bytes) {
		super(bytes);
		this.bytes = bytes;
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}
}
