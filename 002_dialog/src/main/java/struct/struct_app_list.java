/*
 * Serializes a list of strings as an int count, 4 pad bytes, then each string as IOWC.
 * struct_appDataInfo reuses this same layout.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The application objects (instances) found on a server for an application type: a count, 4 pad bytes, then the strings (IOWC).
 */
public class struct_app_list implements SocketSerializable {
	/** the strings */
	protected Vector<String> appNames = new Vector<String>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 covers the count and the pad. For example, two strings add their two IOWC sizes to
		// it.
		int size = 8;
		for (String s : appNames) {
			size += PRCCSocket.getIOWCStringOutputSize(s, true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(appNames.size());
		out.writePadBytes(4);
		for (String s : appNames) {
			out.writeIOWCString(s);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count stops the read before the pad or any string is consumed.
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		// Strings go into a new vector that replaces appNames only after all of them are read, so
		// an exception part way leaves the old list in place.
		Vector<String> list = new Vector<String>();
		for (int i = 0; i < count; i++) {
			list.add(in.readIOWCString());
		}
		appNames = list;
	}
}
