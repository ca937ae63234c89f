package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Online message of a server (first version): type, message id and the text (IOWC).
 */
public class struct_info_online_msg implements SocketSerializable {
	/** 0 information, 1 warning, 2 error */
	private int msgType;
	/** id of the message */
	private int msgId;
	/** text of the message */
	private String msg = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Two ints, 4 + 4 = 8, then the text. The type codes here are 0, 1 and 2, unlike the 1, 2
		// and 4 of struct_msg_item.
		return 8 + PRCCSocket.getIOWCStringOutputSize(msg, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(msgType);
		out.writeInt(msgId);
		out.writeIOWCString(msg);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		msgType = in.readInt();
		msgId = in.readInt();
		// Read in the order written: type, id, then text.
		msg = in.readIOWCString();
	}

	public int getMsgType() {
		return msgType;
	}

	public int getMsgId() {
		return msgId;
	}

	public String getMsg() {
		return msg;
	}
}
