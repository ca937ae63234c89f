package struct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Copies and compares structures through their wire form (written without a connection, so only
 * for structures whose layout does not depend on one).
 */
final class StructBytes {

	private StructBytes() {
	}

	/**
	 * @return the bytes that write_object gives for the structure
	 */
	static byte[] of(SocketSerializable struct) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// No socket and no tag are passed, so a structure that needs either fails here.
			struct.write_object(null, new SocketOutput(bytes), null);
			return bytes.toByteArray();
		} catch (Exception e) {
			// The failure is made unchecked, so callers such as clone need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the wire form of from into to.
	 *
	 * @return to
	 */
	static <T extends SocketSerializable> T copy(SocketSerializable from, T to) {
		try {
			// to is filled in place, so any field that read_object does not set keeps its value.
			to.read_object(null, new SocketInput(new ByteArrayInputStream(of(from))), null);
			return to;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
