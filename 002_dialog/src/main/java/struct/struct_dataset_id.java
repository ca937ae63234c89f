/*
 * Encodes a dataset id in a fixed 8 bytes: a 2-byte short followed by 6 pad bytes. An object built
 * without an id holds -1, and getID and setID read and replace the short directly.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Id of a dataset: 2 bytes and 6 pad bytes.
 */
public class struct_dataset_id implements SocketSerializable {
	/** Id of a dataset, -1 for none */
	private short datasetID = -1;
	/** pad 6 bytes */

	public struct_dataset_id() {
	}

	public struct_dataset_id(int id) {
		// The int is narrowed to a short, keeping its low 16 bits. For example, 32768 becomes
		// -32768 and 65535 becomes -1.
		datasetID = (short) id;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(datasetID);
		out.writePadBytes(6);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// The 6 pad bytes are skipped so the stream stays aligned for the next field.
		datasetID = in.readShort();
		in.skipBytes(6);
	}

	public short getID() {
		return datasetID;
	}

	/**
	 * Unlike the int constructor, this setter takes a short, so no narrowing happens here.
	 */
	public void setID(short id) {
		datasetID = id;
	}
}
