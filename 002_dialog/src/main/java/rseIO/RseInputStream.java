package rseIO;

import java.io.ByteArrayInputStream;

import network.SocketInput;

/**
 * Reads a structure of the log viewer or the resource monitor from the bytes of a reply, in the
 * same layout as the socket structures.
 */
public class RseInputStream extends SocketInput {

	public RseInputStream(byte[] data) {
		// Null data reads as no bytes, so a read hits the end of the stream at once.
		super(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}
}
