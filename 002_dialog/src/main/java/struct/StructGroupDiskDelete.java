package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Deletion of an arbitration disk group: its id and the GUID of its cluster.
 */
public class StructGroupDiskDelete implements SocketSerializable {
	/** id of the group */
	private int groupId = -1;
	/** pad 4 bytes */
	/** GUID of the cluster */
	private StructRsbGUID clusterGuid = new StructRsbGUID();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are groupId and its pad.
		return 8 + clusterGuid.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(groupId);
		out.writePadBytes(4);
		clusterGuid.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		// The fields are read in the order they were written: id, pad, GUID.
		groupId = in.readInt();
		in.skipBytes(4);
		clusterGuid.read_object(sock, in, Tag);
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setClusterGuid(StructRsbGUID guid) {
		// A null guid gets a new StructRsbGUID, so write_object always has one.
		clusterGuid = guid == null ? new StructRsbGUID() : guid;
	}
}
