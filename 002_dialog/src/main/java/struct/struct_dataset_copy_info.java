package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Progress of copying a dataset: its id, the bytes copied and the bytes to copy.
 */
public class struct_dataset_copy_info implements SocketSerializable {
	/** id of the dataset */
	private short datasetID;
	/** pad 6 bytes */
	/** bytes copied */
	private long copiedBytes;
	/** bytes to copy */
	private long totalBytes;

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id, 6 pad bytes, then two longs: 2 + 6 + 8 + 8 = 24.
		return 24;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(datasetID);
		// The pad puts the two longs at offsets 8 and 16; read_object skips the same 6 bytes.
		out.writePadBytes(6);
		out.writeLong(copiedBytes);
		out.writeLong(totalBytes);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		datasetID = in.readShort();
		in.skipBytes(6);
		copiedBytes = in.readLong();
		totalBytes = in.readLong();
	}
}
