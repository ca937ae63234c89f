package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Query of the services that belong to a kind of application: the application type and the
 * instance name (IOWC, empty for all).
 */
public class struct_app_srv_info_auth implements SocketSerializable {
	/** application type */
	private int appType;
	/** pad 4 bytes */
	/** instance name */
	private String instanceName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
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

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setInstanceName(String name) {
		instanceName = name == null ? "" : name;
	}
}
