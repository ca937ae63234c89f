/*
 * Carries the path of a folder to list, as one IOWC string; no other field is sent.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Listing of a folder of a server: the folder's path (IOWC).
 */
public class struct_query_dir implements SocketSerializable {
	/** path of the folder */
	private String sourcePath = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The whole size is that of the path string.
		return PRCCSocket.getIOWCStringOutputSize(sourcePath, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeIOWCString(sourcePath);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		sourcePath = in.readIOWCString();
	}

	public void setSourcePath(String path) {
		// Null is stored as the empty string, so sizeof and write_object do not get a null from
		// this setter.
		sourcePath = path == null ? "" : path;
	}
}
