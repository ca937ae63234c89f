package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Struct server
 */
public class StructOneServer implements SocketSerializable {
	/** node id */
	private int nodeId = 0;
	/** Network card count */
	private byte nicCnt = 0;
	/** pad0 1byte */
	/** pad0 2byte */
	/** Host id*/
	private String ID;
	/** host name */
	private String name;
	/** Network card list */
	private Vector<StructSysNic> vecNicList = new Vector<StructSysNic>();

	/**
	 * 24 bytes are the node id (4), the card count (1), 3 pad bytes and the 16-byte host id. The
	 * name and each card's size are added to that.
	 */
	@Override
	public int sizeof(PRCCSocket sock) {
		int size = 24 + PRCCSocket.getIOCStringOutputSize(name, true);
		for(int i = 0; i < vecNicList.size(); i++) {
			size += vecNicList.get(i).sizeof(sock);
		}

		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out,
			Object Tag) throws Exception {
		out.writeInt(nodeId);
		// The count comes from the list size at write time, not from nicCnt, and it fills one
		// byte.
		out.write(vecNicList.size());
		out.writePadBytes(3);
		out.writeANSIString(ID, 16);
		out.writeIOCString(name);

		for(int i = 0; i < vecNicList.size(); i++)
			vecNicList.get(i).write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in,
			Object Tag) throws Exception {
		//Read node id
		nodeId = in.readInt();
		//Read network card count 1byte unsigned interger
		nicCnt = (byte) in.readByte();
		//Skip pad
		in.skipBytes(3);
		//Read host id
		ID = in.readFixed(16);
		//Read host name
		name = in.readIOCString();

		// Reads as many cards as the count byte says. Cards are appended to the existing list.
		for(int i = 0; i < nicCnt; i++) {
			StructSysNic nic = new StructSysNic();
			nic.read_object(sock, in, Tag);
			vecNicList.add(nic);
		}
	}

	/**
	 * Set host id
	 *
	 * @param HostId host id
	 */
	public void setHostID(String HostId) {
		ID = HostId;
	}

	/**
	 * Set host name
	 *
	 * @param name host name
	 */
	public void setServerName(String name) {
		this.name = name;
	}

	/**
	 * Get host name
	 *
	 * @return host name
	 */
	public String getServerName() {
		return name;
	}

	/**
	 * Set network card list
	 *
	 * @param nicList network card list
	 */
	public void setNicList(Vector<StructSysNic> nicList) {
		// Copies the list so later changes by the caller do not affect this object. nicCnt is kept
		// in step with the copy.
		vecNicList = new Vector<StructSysNic>(nicList);
		nicCnt = (byte) vecNicList.size();
	}

	/**
	 * Get network card list
	 *
	 * @return network card list
	 */
	public Vector<StructSysNic> getSysNic() {
		// Returns a copy; changing it does not change this server.
		return new Vector<StructSysNic>(vecNicList);
	}

	/**
	 * Whether it is this host
	 *
	 * @param HostId host id
	 * @return true if it is this host,false otherwise
	 */
	public boolean IsThis(String HostId) {
		// With no host id set, nothing matches, including a null argument.
		if (null == ID)
			return false;

		return ID.equals(HostId);
	}

	/**
	 * Whether the host name is less or equal than name
	 *
	 * @param name host name
	 * @return true if the host name is less or equal than name,false otherwise
	 */
	public boolean isLessOrEqualThan(String name) {
		// Compares names with String.compareTo, which is case-sensitive and orders by UTF-16 code
		// units.
		return this.name.compareTo(name) <= 0;
	}

	/**
	 * Whether the host name is greater or equal than name
	 *
	 * @param name host name
	 * @return true if the host name is greater or equal than name,false otherwise
	 */
	public boolean isGreatOrEqualThan(String name) {
		return this.name.compareTo(name) >= 0;
	}

	/**
	 * Get host id
	 *
	 * @return host id
	 */
	public String getHostID() {
		return ID;
	}

	/**
	 * Get node id
	 *
	 * @return node id
	 */
	public int getNodeId() {
		return nodeId;
	}

	/**
	 * Set node id
	 *
	 * @param nodeId node id
	 */
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
}
