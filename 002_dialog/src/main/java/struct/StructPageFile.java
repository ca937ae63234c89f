package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The page file a server keeps replication data in when the network is slow: its most size and
 * size in use (MB) and its folder (IOWC).
 */
public class StructPageFile implements SocketSerializable {
	/** most size in MB */
	private int maxSize;
	/** size in use in MB */
	private int usedSize;
	/** folder of the page file */
	private String path = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two 4-byte ints, then the folder as an IOWC string.
		return 8 + PRCCSocket.getIOWCStringOutputSize(path, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(maxSize);
		out.writeInt(usedSize);
		out.writeIOWCString(path);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		maxSize = in.readInt();
		// usedSize has no setter; only read_object sets it.
		usedSize = in.readInt();
		path = in.readIOWCString();
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getUsedSize() {
		return usedSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		// A null folder becomes empty so sizeof and write_object always have a string.
		this.path = path == null ? "" : path;
	}
}
