package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Serial (RS232) part of a heartbeat path: the port number on each of the two servers (0 is the
 * first port) and the baud rate, 8 bytes.
 */
public class StructPathSerial implements SocketSerializable {
	/** port number on the first and on the second server */
	private byte[] ports = new byte[2];
	/** pad 2 bytes */
	/** baud rate */
	private int bandrate = 9600;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Fixed: 2 port bytes, 2 pad, 4 for the baud rate.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// ports must stay 2 bytes long for that size to hold.
		out.write(ports);
		out.writePadBytes(2);
		out.writeInt(bandrate);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// A new array on each read, so one taken from getPorts before keeps the old ports.
		ports = new byte[2];
		in.readFully(ports);
		in.skipBytes(2);
		bandrate = in.readInt();
	}

	public byte[] getPorts() {
		return ports;
	}

	public int getBandrate() {
		return bandrate;
	}
}
