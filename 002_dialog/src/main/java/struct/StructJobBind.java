package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A binding between two jobs of different clusters: its id, then the two job names (IOC).
 */
public class StructJobBind implements SocketSerializable {
	/** id of the binding */
	private int bindId;
	/** pad 4 bytes */
	/** name of the first job */
	private String jobName1 = "";
	/** name of the second job */
	private String jobName2 = "";

	/**
	 * Empty binding for read_object to fill.
	 */
	public StructJobBind() {
	}

	/**
	 * A new binding of two jobs; the server gives it its id.
	 */
	public StructJobBind(String jobName1, String jobName2) {
		// Null names become empty so sizeof and write_object always have a string to size and
		// write.
		this.jobName1 = null == jobName1 ? "" : jobName1;
		this.jobName2 = null == jobName2 ? "" : jobName2;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the id and its pad, then both names as IOC strings.
		return 8 + PRCCSocket.getIOCStringOutputSize(jobName1, true)
				+ PRCCSocket.getIOCStringOutputSize(jobName2, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// A binding made from two names sends id 0, since nothing here sets bindId.
		out.writeInt(bindId);
		out.writePadBytes(4);
		out.writeIOCString(jobName1);
		out.writeIOCString(jobName2);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		bindId = in.readInt();
		in.skipBytes(4);
		jobName1 = in.readIOCString();
		jobName2 = in.readIOCString();
	}

	public int getBindId() {
		return bindId;
	}

	public String getJobName1() {
		return jobName1;
	}

	public String getJobName2() {
		return jobName2;
	}
}
