package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Online message of a server (second version): type, message id, error code and the parameters
 * filled into the message text, written as a count then the strings (IOWC).
 */
public class struct_msg_item implements SocketSerializable {
	/** 1 information, 2 warning, 4 error */
	private int msgType;
	/** id of the message text */
	private int msgID;
	/** error code shown with the message */
	private int errno;
	/** number of parameters */
	private int paramCount;
	/** parameters of the message text */
	private String[] params = new String[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// Four ints make the fixed 16, then each parameter string.
		int size = 16;
		for (String p : params) {
			size += PRCCSocket.getIOWCStringOutputSize(p, true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(msgType);
		out.writeInt(msgID);
		out.writeInt(errno);
		// The count written is the array length, so it always matches the strings that follow.
		out.writeInt(params.length);
		for (String p : params) {
			out.writeIOWCString(p);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		msgType = in.readInt();
		msgID = in.readInt();
		errno = in.readInt();
		paramCount = in.readInt();
		// A negative count is rejected before allocating. A zero count gives an empty array.
		if (paramCount < 0) {
			throw new IOException("Invalid message parameter count: " + paramCount);
		}
		// The array is replaced before the strings are read, so a read that fails partway leaves
		// the later slots null.
		params = new String[paramCount];
		for (int i = 0; i < paramCount; i++) {
			params[i] = in.readIOWCString();
		}
	}

	public int getMsgType() {
		return msgType;
	}

	public int getMsgID() {
		return msgID;
	}

	public int getErrno() {
		return errno;
	}

	/**
	 * @return the parameters of the message text, in order
	 */
	public String[] getMsgParmList() {
		// Returns a copy, so callers cannot change the array held here.
		return params.clone();
	}
}
