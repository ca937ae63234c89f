/*
 * Carries a cluster rename as the group's GUID followed by the new name as an IOWC string, handled
 * in that order by sizeof, write_object and read_object.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * New name of a server group (cluster): its GUID and the name (IOWC).
 */
public class StructModifyGroupName implements SocketSerializable {
	/** GUID of the group */
	private StructRsbGUID guid = new StructRsbGUID();
	/** new name of the group */
	private String clusterName = "";

	public StructModifyGroupName() {
	}

	public StructModifyGroupName(StructRsbGUID guid, String clusterName) {
		// Nulls become a new default GUID and an empty name, so serialization never meets null.
		this.guid = guid == null ? new StructRsbGUID() : guid;
		this.clusterName = clusterName == null ? "" : clusterName;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(clusterName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		guid.write_object(sock, out, Tag);
		out.writeIOWCString(clusterName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		// The GUID is read into the existing object rather than replaced, so a GUID passed to the
		// constructor or returned by getGuid is overwritten in place.
		guid.read_object(sock, in, Tag);
		clusterName = in.readIOWCString();
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getClusterName() {
		return clusterName;
	}
}
