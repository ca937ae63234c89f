package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Common part of a heartbeat path: its type (socket or serial), priority, heartbeats missed before
 * it counts as down, heartbeat interval, the group that owns it and its name.
 */
public class StructPathBase implements SocketSerializable {
	/** a socket (TCP) path */
	public static final byte PATH_TYPE_SOCKET = 0;
	/** a serial (RS232) path */
	public static final byte PATH_TYPE_SERIAL = 1;

	/** type of the path */
	private byte type = PATH_TYPE_SOCKET;
	/** priority, 0..99, higher first */
	private byte priority;
	/** pad 2 bytes */
	/** heartbeats missed before the path counts as down */
	private int maxMiss;
	/** heartbeat interval in seconds */
	private int interval;
	/** pad 4 bytes */
	/** group that owns the path */
	private StructRsbGUID groupOwner = new StructRsbGUID();
	/** name of the path (IOC), null until set */
	private String name = null;

	@Override
	public int sizeof(PRCCSocket sock) {
		// 16 fixed bytes: type and priority (1 each), 2 pad, maxMiss and interval (4 each), 4 pad;
		// then the owner GUID and the name.
		return 16 + groupOwner.sizeof(sock) + PRCCSocket.getIOCStringOutputSize(name, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		// Order and pads must match read_object byte for byte; the type leads because
		// StructPathObject reads it to choose the part that follows.
		out.writeByte(type);
		out.writeByte(priority);
		out.writePadBytes(2);
		out.writeInt(maxMiss);
		out.writeInt(interval);
		out.writePadBytes(4);
		groupOwner.write_object(sock, out, Tag);
		out.writeIOCString(name);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		type = in.readByte();
		priority = in.readByte();
		in.skipBytes(2);
		maxMiss = in.readInt();
		interval = in.readInt();
		in.skipBytes(4);
		groupOwner.read_object(sock, in, Tag);
		name = in.readIOCString();
	}

	/**
	 * Any type other than PATH_TYPE_SOCKET counts as not socket.
	 */
	public boolean IsSocketType() {
		return type == PATH_TYPE_SOCKET;
	}

	/**
	 * Package-private; StructPathObject switches on the raw value.
	 */
	byte getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Unlike setGroupOwner, a null name is kept as null.
		this.name = name;
	}

	public byte getPriority() {
		return priority;
	}

	public void setPriority(byte priority) {
		this.priority = priority;
	}

	public int getMaxMiss() {
		return maxMiss;
	}

	public void setMaxMiss(int maxMiss) {
		this.maxMiss = maxMiss;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public StructRsbGUID getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(StructRsbGUID guid) {
		groupOwner = guid == null ? new StructRsbGUID() : guid;
	}
}
