package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One disk of a server: its number, its size in MB and its id (IOC).
 */
public class struct_basic_disk_info implements SocketSerializable {
	/** disk number */
	private int diskNo;
	/** size in MB */
	private int sizeMB;
	/** disk id */
	private String diskID = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two ints are 8 bytes. The disk id's IOC size follows.
		return 8 + PRCCSocket.getIOCStringOutputSize(diskID, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(diskNo);
		out.writeInt(sizeMB);
		// Number, size, then id. read_object reads the same order.
		out.writeIOCString(diskID);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		diskNo = in.readInt();
		sizeMB = in.readInt();
		diskID = in.readIOCString();
	}

	public int getDiskNo() {
		return diskNo;
	}

	public String getDiskID() {
		return diskID;
	}
}
