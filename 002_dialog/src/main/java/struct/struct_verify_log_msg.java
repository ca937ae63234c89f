package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A line of the log of a verification: the connection id, the time (seconds) and the text (IOWC).
 */
public class struct_verify_log_msg implements SocketSerializable {
	/** id of the connection */
	private short cnnId;
	/** pad 2 bytes */
	/** time of the line in seconds */
	private int time;
	/** text of the line */
	private String msg = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// 2-byte id, 2 pad bytes and 4-byte time make 8, then the text.
		return 8 + PRCCSocket.getIOWCStringOutputSize(msg, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(cnnId);
		out.writePadBytes(2);
		out.writeInt(time);
		out.writeIOWCString(msg);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		cnnId = in.readShort();
		// Skipping the pad puts the time at offset 4, as write_object writes it.
		in.skipBytes(2);
		time = in.readInt();
		msg = in.readIOWCString();
	}

	/** @return the time of the line in seconds */
	public int getTime() {
		return time;
	}

	public String getMsg() {
		return msg;
	}
}
