/*
 * Serializes an application type and an instance name as a fixed 8-byte head (the int type and 4
 * pad bytes) followed by one IOWC string. sizeof, write_object and read_object must keep this same
 * order. equals and hashCode both use the type and the name, so two objects match only when both
 * agree.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The application of a dataset: its type (0 none) and its instance name (IOWC).
 */
public class struct_app_info implements SocketSerializable {
	/** application type */
	protected int appType;
	/** pad 4 bytes */
	/** instance name */
	private String instanceName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 covers the int type and the 4 pad bytes. The string size comes from
		// getIOWCStringOutputSize with its terminator flag set.
		return 8 + PRCCSocket.getIOWCStringOutputSize(instanceName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(appType);
		out.writePadBytes(4);
		out.writeIOWCString(instanceName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		appType = in.readInt();
		in.skipBytes(4);
		instanceName = in.readIOWCString();
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String name) {
		// Null becomes an empty string, so equals and hashCode never call a method on null.
		instanceName = name == null ? "" : name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof struct_app_info)) {
			return false;
		}
		struct_app_info other = (struct_app_info) obj;
		return appType == other.appType && instanceName.equals(other.instanceName);
	}

	@Override
	public int hashCode() {
		return instanceName.hashCode() * 31 + appType;
	}
}
