package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One end of a socket heartbeat path: the address of a server and its port, 32 bytes.
 */
public class StructServerSocket implements SocketSerializable {
	/** address of the server */
	private StructIpAddr ip = new StructIpAddr();
	/** port of the heartbeat */
	private int port;
	/** pad 4 bytes */

	@Override
	public int sizeof(PRCCSocket sock) {
		// The address, then 4 bytes of port and 4 pad bytes.
		return ip.sizeof(sock) + 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		ip.write_object(sock, out, Tag);
		out.writeInt(port);
		// These pad bytes are counted in sizeof, and read_object skips them.
		out.writePadBytes(4);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		ip.read_object(sock, in, Tag);
		port = in.readInt();
		// Skips the pad so the next field starts where the writer put it.
		in.skipBytes(4);
	}

	public String getStringIp() {
		return ip.getIpString();
	}

	public void setIp(String address) {
		ip.setIp(address);
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
