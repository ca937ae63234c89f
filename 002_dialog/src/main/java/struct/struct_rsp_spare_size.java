package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Spare space of the target of a connection: total and spare space in MB, 16 bytes.
 */
public class struct_rsp_spare_size implements SocketSerializable {
	/** total space in MB */
	private long totalSize;
	/** spare space in MB */
	private long spareSize;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two 8-byte longs with no pad; must match write_object and read_object.
		return 16;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Total before spare, both in MB, in the same order read_object expects.
		out.writeLong(totalSize);
		out.writeLong(spareSize);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		totalSize = in.readLong();
		spareSize = in.readLong();
	}
}
