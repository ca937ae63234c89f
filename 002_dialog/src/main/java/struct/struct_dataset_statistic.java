package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Statistics of a dataset: its id, the number of files and of bytes it holds.
 */
public class struct_dataset_statistic implements SocketSerializable {
	/** id of the dataset */
	private short datasetID;
	/** pad 6 bytes */
	/** number of files */
	private long fileCount;
	/** number of bytes */
	private long byteCount;

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id, 6 pad bytes, then two longs: 2 + 6 + 8 + 8 = 24.
		return 24;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(datasetID);
		// The pad puts fileCount at offset 8 and byteCount at 16; read_object skips the same 6
		// bytes.
		out.writePadBytes(6);
		out.writeLong(fileCount);
		out.writeLong(byteCount);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		datasetID = in.readShort();
		in.skipBytes(6);
		fileCount = in.readLong();
		byteCount = in.readLong();
	}
}
