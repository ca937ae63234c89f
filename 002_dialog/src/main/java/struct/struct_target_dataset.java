package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A dataset of which a server is the target: its id and the name of the source dataset (IOWC).
 */
public class struct_target_dataset implements SocketSerializable, Cloneable {
	/** id of the dataset */
	private short datasetID = -1;
	/** pad 6 bytes */
	/** name of the dataset on the source */
	private String sourceDatasetName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 2-byte id and 6 pad bytes make the fixed 8, then the name's IOWC size.
		return 8 + PRCCSocket.getIOWCStringOutputSize(sourceDatasetName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(datasetID);
		out.writePadBytes(6);
		out.writeIOWCString(sourceDatasetName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		datasetID = in.readShort();
		// The pad is skipped so the name starts at offset 8.
		in.skipBytes(6);
		sourceDatasetName = in.readIOWCString();
	}

	public short getDatasetID() {
		return datasetID;
	}

	public String getSourceDatasetName() {
		return sourceDatasetName;
	}

	/**
	 * @return true when name is the source dataset's name
	 */
	public boolean isThis(String name) {
		// Case matters here, unlike struct_two_string; a null name gives false.
		return sourceDatasetName.equals(name);
	}

	@Override
	public struct_target_dataset clone() {
		try {
			// A shallow copy is enough: the only reference field is a String, which cannot change.
			return (struct_target_dataset) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
