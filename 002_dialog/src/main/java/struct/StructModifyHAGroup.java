package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A server group that changed: the GUID it had and the group as it is now.
 */
public class StructModifyHAGroup implements SocketSerializable {
	/** GUID of the group before the change */
	private StructRsbGUID guid = new StructRsbGUID();
	/** the group after the change */
	private StructHAGroupInfo newGrp = new StructHAGroupInfo();

	@Override
	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock) + newGrp.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		// Old GUID first, then the new group; read_object must keep the same order.
		guid.write_object(sock, out, Tag);
		newGrp.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		// Both parts are read into the objects held, so objects taken earlier from getGuid and
		// getNewGrp see the new values.
		guid.read_object(sock, in, Tag);
		newGrp.read_object(sock, in, Tag);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public StructHAGroupInfo getNewGrp() {
		return newGrp;
	}
}
