package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The ports a server listens on: for consoles and for the data of its connections, 8 bytes.
 */
public class StructServerPort implements SocketSerializable {
	/** port for consoles */
	private int managePort;
	/** port for connection data */
	private int dataPort;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two 4-byte ints, manage port then data port; keep in step with write_object and
		// read_object.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The manage port goes first; the reader expects the same order.
		out.writeInt(managePort);
		out.writeInt(dataPort);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		managePort = in.readInt();
		dataPort = in.readInt();
	}

	public int getManagePort() {
		return managePort;
	}

	public void setManagePort(int managePort) {
		this.managePort = managePort;
	}

	public int getDataPort() {
		return dataPort;
	}

	public void setDataPort(int dataPort) {
		this.dataPort = dataPort;
	}
}
