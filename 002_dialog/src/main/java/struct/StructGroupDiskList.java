package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The arbitration disk groups of a server: a count, 4 pad bytes, then the groups.
 */
public class StructGroupDiskList implements SocketSerializable {
	/** the groups */
	private Vector<StructGroupDisk> groupDisk = new Vector<StructGroupDisk>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are the count and its pad.
		int size = 8;
		for (StructGroupDisk g : groupDisk) {
			size += g.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(groupDisk.size());
		out.writePadBytes(4);
		for (StructGroupDisk g : groupDisk) {
			g.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		// A negative count is rejected before anything more is read.
		if (count < 0) {
			throw new IOException("Invalid group count: " + count);
		}
		in.skipBytes(4);
		// The groups are read into a new list that replaces the old one only at the end, so a
		// failed read keeps the old groups.
		Vector<StructGroupDisk> list = new Vector<StructGroupDisk>();
		for (int i = 0; i < count; i++) {
			StructGroupDisk g = new StructGroupDisk();
			g.read_object(sock, in, Tag);
			list.add(g);
		}
		groupDisk = list;
	}

	/**
	 * @return the groups; the list itself, so a caller may replace a group in place
	 */
	public Vector<StructGroupDisk> getGroupDisk() {
		return groupDisk;
	}

	public int getGroupCount() {
		return groupDisk.size();
	}

	public void addGroupDisk(StructGroupDisk disk) {
		groupDisk.add(disk);
	}

	public void deleteGroupDisk(int index) {
		// An index outside the list throws, as Vector.remove does.
		groupDisk.remove(index);
	}

	/**
	 * Removes the groups of the cluster of that server group.
	 */
	public void deleteGroupDisk(StructHAGroupInfo group) {
		if (group == null) {
			return;
		}
		// The loop goes backwards, so removing one group does not skip the next.
		for (int i = groupDisk.size() - 1; i >= 0; i--) {
			// Every group of that cluster goes, not just the first that matches.
			if (groupDisk.get(i).isOfCluster(group.getGuid())) {
				groupDisk.remove(i);
			}
		}
	}
}
