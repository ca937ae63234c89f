/*
 * Holds a server's job bindings and serializes them behind an 8-byte count header, each binding
 * writing its own id and names; modifyBind and removeBind find bindings by their id.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The job bindings of a server: a count, 4 pad bytes, then the bindings.
 */
public class StructJobBindList implements SocketSerializable {
	/** the bindings */
	private Vector<StructJobBind> binds = new Vector<StructJobBind>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// An empty list still takes 8 bytes, the count and its pad.
		int size = 8;
		for (StructJobBind b : binds) {
			size += b.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(binds.size());
		out.writePadBytes(4);
		for (StructJobBind b : binds) {
			b.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid bind count: " + count);
		}
		in.skipBytes(4);
		// Filled separately and swapped in at the end, so a failed read leaves the old bindings.
		Vector<StructJobBind> list = new Vector<StructJobBind>();
		for (int i = 0; i < count; i++) {
			StructJobBind b = new StructJobBind();
			b.read_object(sock, in, Tag);
			list.add(b);
		}
		binds = list;
	}

	public Vector<StructJobBind> getBindList() {
		return binds;
	}

	public synchronized void addJobBind(StructJobBind bind) {
		binds.add(bind);
	}

	/**
	 * Replaces the binding of the same id; adds it when there is none.
	 */
	public synchronized void modifyBind(StructJobBind bind) {
		// Only the first match is replaced; e.g. with ids 3 and 5, a binding of id 5 replaces
		// index 1, while one of id 7 is appended.
		for (int i = 0; i < binds.size(); i++) {
			if (binds.get(i).getBindId() == bind.getBindId()) {
				binds.set(i, bind);
				return;
			}
		}
		binds.add(bind);
	}

	/**
	 * Removes the binding of that id.
	 */
	public synchronized void removeBind(int bindId) {
		// Walks backward so a removal does not shift entries still to check, and drops every
		// binding with that id, not just the first.
		for (int i = binds.size() - 1; i >= 0; i--) {
			if (binds.get(i).getBindId() == bindId) {
				binds.remove(i);
			}
		}
	}
}
