package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The heartbeat paths of a server: a count, 4 pad bytes, then the paths.
 */
public class StructPathList implements SocketSerializable {
	/** the paths */
	private Vector<StructPathObject> paths = new Vector<StructPathObject>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the count and its pad, then each path's own size.
		int size = 8;
		for (StructPathObject p : paths) {
			size += p.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(paths.size());
		out.writePadBytes(4);
		for (StructPathObject p : paths) {
			p.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid path count: " + count);
		}
		in.skipBytes(4);
		// Paths go into a new list that replaces the old one only after all were read.
		Vector<StructPathObject> list = new Vector<StructPathObject>();
		for (int i = 0; i < count; i++) {
			StructPathObject p = new StructPathObject();
			p.read_object(sock, in, Tag);
			list.add(p);
		}
		paths = list;
	}

	public Vector<StructPathObject> getPaths() {
		return paths;
	}

	/**
	 * No check for an existing path of the same name.
	 */
	public void add_a_path(StructPathObject path) {
		paths.add(path);
	}

	/**
	 * Removes every path of that name.
	 */
	public void remove_a_path(String name) {
		// Walks from the end so a removal does not shift paths still to be checked.
		for (int i = paths.size() - 1; i >= 0; i--) {
			if (paths.get(i).isThis(name)) {
				paths.remove(i);
			}
		}
	}

	/**
	 * Removes the paths owned by that group.
	 */
	public void removeHAPaths(StructHAGroupInfo group) {
		// A null group removes nothing.
		if (group == null) {
			return;
		}
		for (int i = paths.size() - 1; i >= 0; i--) {
			if (paths.get(i).getPathOwnerGroup().isEqual(group.getGuid())) {
				paths.remove(i);
			}
		}
	}

	/**
	 * @return a deep copy, made by writing this list and reading it back
	 */
	public StructPathList Clone() {
		return StructBytes.copy(this, new StructPathList());
	}
}
