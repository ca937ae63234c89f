package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Heartbeat parameters sent to the server: interval in seconds and beats missed before the
 * connection counts as lost.
 */
public class struct_set_timeout implements SocketSerializable {
	/** heartbeat interval in seconds */
	public int HB_interval;
	/** heartbeats missed before the connection is lost */
	public int HB_max_missed;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two ints, interval then missed count, read back in the same order.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Example: an interval of 5 and 3 missed beats mean about 15 seconds without a beat before
		// the connection counts as lost.
		out.writeInt(HB_interval);
		out.writeInt(HB_max_missed);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		HB_interval = in.readInt();
		HB_max_missed = in.readInt();
	}
}
