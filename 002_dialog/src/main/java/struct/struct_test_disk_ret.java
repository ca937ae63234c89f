package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Result of a shared disk test: 0 when both servers reach the disk as the test wants, otherwise
 * an error code; 8 bytes.
 */
public class struct_test_disk_ret implements SocketSerializable {
	/** result of the test */
	private int result;
	/** pad 4 bytes */

	@Override
	public int sizeof(PRCCSocket sock) {
		// One int and 4 pad bytes.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(result);
		out.writePadBytes(4);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		result = in.readInt();
		// The pad is skipped so whatever follows starts after these 8 bytes.
		in.skipBytes(4);
	}

	public int getResult() {
		return result;
	}
}
