package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * How the target of a connection retries a failed write: number of retries and seconds between
 * them, 8 bytes.
 */
public class struct_target_io_retry implements SocketSerializable {
	/** number of retries */
	private int retryCount;
	/** seconds between two retries */
	private int retryInterval;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two ints, count then interval, with no pad.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Example: 3 retries 10 seconds apart wait about 30 seconds in all.
		out.writeInt(retryCount);
		out.writeInt(retryInterval);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		retryCount = in.readInt();
		retryInterval = in.readInt();
	}
}
