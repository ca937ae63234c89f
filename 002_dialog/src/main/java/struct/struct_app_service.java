package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A service (NT service or daemon) of a server: its start type (2 automatic, 3 on demand, 4
 * disabled) and its name (IOWC).
 */
public class struct_app_service implements SocketSerializable {
	/** start type of the service */
	private int startType;
	/** pad 4 bytes */
	/** name of the service */
	private String serviceName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 4-byte start type plus 4 pad bytes is 8. The name's IOWC size follows.
		return 8 + PRCCSocket.getIOWCStringOutputSize(serviceName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(startType);
		// This pad matches the 4 bytes that read_object skips.
		out.writePadBytes(4);
		out.writeIOWCString(serviceName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		startType = in.readInt();
		in.skipBytes(4);
		serviceName = in.readIOWCString();
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String name) {
		serviceName = name == null ? "" : name;
	}

	public int getStartType() {
		return startType;
	}

	@Override
	public String toString() {
		// Returns only the name. The start type is not part of the text.
		return serviceName;
	}
}
