/*
 * Wraps one heartbeat path so it can be sent or received on its own; it adds nothing to the wire
 * form, since sizeof, write_object and read_object all pass straight to the held path object.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A heartbeat path to create, or one that the server reports created.
 */
public class StructPathCreate implements SocketSerializable {
	/** the path */
	private StructPathObject pathObject = new StructPathObject();

	public StructPathCreate() {
	}

	public StructPathCreate(StructPathObject path) {
		SetStruct(path);
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return pathObject.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		pathObject.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		pathObject.read_object(sock, in, Tag);
	}

	public StructPathObject getPathObject() {
		return pathObject;
	}

	/**
	 * A null path becomes an empty path object, so the delegating methods never meet a null field.
	 */
	public void SetStruct(StructPathObject path) {
		pathObject = path == null ? new StructPathObject() : path;
	}
}
