/*
 * Serializes the datasets a server is the target of as a 4-byte count, 4 pad bytes, then each
 * dataset in turn. read_object builds the new list aside and replaces the held one only once every
 * dataset has been read, so a failing read keeps the earlier list.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The datasets of which a server is the target: a count, 4 pad bytes, then the items.
 */
public class struct_target_dataset_count implements SocketSerializable {
	/** the items */
	private Vector<struct_target_dataset> datasets = new Vector<struct_target_dataset>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the count and the pad; each dataset then adds a size that grows with its
		// name's length.
		int size = 8;
		for (struct_target_dataset item : datasets) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(datasets.size());
		out.writePadBytes(4);
		for (struct_target_dataset item : datasets) {
			item.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_target_dataset> list = new Vector<struct_target_dataset>();
		for (int i = 0; i < count; i++) {
			struct_target_dataset item = new struct_target_dataset();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		datasets = list;
	}

	/**
	 * @return a copy of the list of datasets
	 */
	public Vector<struct_target_dataset> getTargetDatasetArray() {
		// A new list, so callers cannot change which datasets are held; the dataset objects
		// themselves are shared.
		return new Vector<struct_target_dataset>(datasets);
	}
}
