package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A path mapping of a connection: a source path and the target path it is copied to (IOWC each).
 */
public class struct_map_rule implements SocketSerializable {
	/** path on the source */
	private String sourcePath = "";
	/** path on the target */
	private String targetPath = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two strings and no fixed part, summed in the order they are written.
		return PRCCSocket.getIOWCStringOutputSize(sourcePath, true)
				+ PRCCSocket.getIOWCStringOutputSize(targetPath, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Source comes before target; read_object takes them in the same order, and swapping them
		// swaps the mapping.
		out.writeIOWCString(sourcePath);
		out.writeIOWCString(targetPath);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		sourcePath = in.readIOWCString();
		targetPath = in.readIOWCString();
	}
}
