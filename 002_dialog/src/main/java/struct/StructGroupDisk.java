package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An arbitration disk group of a cluster: its id (-1 for a group still to create, the server then
 * gives one), the cluster's GUID, its name and its disk on each server.
 */
public class StructGroupDisk implements SocketSerializable {
	/** id of the group, -1 for a new one */
	private int groupId = -1;
	/** pad 4 bytes */
	/** GUID of the cluster the group belongs to */
	private StructRsbGUID groupGuid = new StructRsbGUID();
	/** name of the group (IOC) */
	private String groupName = "";
	/** the disk on both servers */
	private StructArbitralDisk arbitral = new StructArbitralDisk();
	/** copy of the group as it was when push() was last called, not sent */
	private StructGroupDisk pushed;

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are groupId and its pad; pushed is not sent, so it adds nothing.
		return 8 + groupGuid.sizeof(sock) + PRCCSocket.getIOCStringOutputSize(groupName, true)
				+ arbitral.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		// A new group goes out with -1, which asks the server for an id.
		out.writeInt(groupId);
		out.writePadBytes(4);
		groupGuid.write_object(sock, out, Tag);
		out.writeIOCString(groupName);
		arbitral.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		groupId = in.readInt();
		in.skipBytes(4);
		groupGuid.read_object(sock, in, Tag);
		groupName = in.readIOCString();
		arbitral.read_object(sock, in, Tag);
	}

	/**
	 * @return a deep copy, made by writing this group and reading it back
	 */
	@Override
	public StructGroupDisk clone() {
		// pushed is not on the wire, so the copy never has one.
		return StructBytes.copy(this, new StructGroupDisk());
	}

	/** Keeps a copy of the group as it is now, the state an editor starts from. */
	public void push() {
		// Each push replaces the last copy, and since the copy carries no pushed of its own, no
		// chain of copies builds up.
		pushed = clone();
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setGroupGuid(StructRsbGUID guid) {
		// The GUID object given is stored as it is, so later changes to it change this group.
		groupGuid = guid == null ? new StructRsbGUID() : guid;
	}

	boolean isOfCluster(StructRsbGUID guid) {
		// Only the cluster GUID is compared; the id and name play no part.
		return groupGuid.isEqual(guid);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = null == groupName ? "" : groupName;
	}

	/**
	 * @param name a group name
	 * @return true when it is the name of this group, case ignored
	 */
	public boolean isThis(String name) {
		// A null name gives false.
		return groupName.equalsIgnoreCase(name);
	}

	public StructArbitralDisk getArbitral() {
		return arbitral;
	}
}
