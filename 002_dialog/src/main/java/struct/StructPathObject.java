package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A heartbeat path: its common part, then the socket part or the serial part, as the type in the
 * common part says.
 */
public class StructPathObject implements SocketSerializable {
	/** common part */
	private StructPathBase base = new StructPathBase();
	/** socket part, used when the base says socket */
	private StructPathTcpSocket socketPath = new StructPathTcpSocket();
	/** serial part, used when the base says serial */
	private StructPathSerial serialPath = new StructPathSerial();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Only the part the type selects is counted or sent; the other part stays in memory
		// untouched.
		return base.sizeof(sock) + (base.IsSocketType() ? socketPath.sizeof(sock) : serialPath.sizeof(sock));
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		base.write_object(sock, out, Tag);
		if (base.IsSocketType()) {
			socketPath.write_object(sock, out, Tag);
		} else {
			serialPath.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		base.read_object(sock, in, Tag);
		// The type just read decides which part follows; an unknown type throws, as the size of
		// what follows cannot be known.
		switch (base.getType()) {
		case StructPathBase.PATH_TYPE_SOCKET:
			// Reading one part leaves the other as it was.
			socketPath.read_object(sock, in, Tag);
			break;
		case StructPathBase.PATH_TYPE_SERIAL:
			serialPath.read_object(sock, in, Tag);
			break;
		default:
			throw new IOException("Invalid path type: " + base.getType());
		}
	}

	public StructPathBase getBase() {
		return base;
	}

	public String GetName() {
		return base.getName();
	}

	public boolean IsSocketType() {
		return base.IsSocketType();
	}

	/**
	 * @return "Socket" or "RS232"
	 */
	public String getPathTypeString() {
		return base.IsSocketType() ? "Socket" : "RS232";
	}

	public StructPathTcpSocket getSocketPath() {
		return socketPath;
	}

	public StructPathSerial getSerialPath() {
		return serialPath;
	}

	public StructRsbGUID getPathOwnerGroup() {
		return base.getGroupOwner();
	}

	/**
	 * @param name path name
	 * @return true when this path has that name
	 */
	public boolean isThis(String name) {
		// A null name matches no path, even one whose name is null.
		return name != null && name.equals(base.getName());
	}
}
