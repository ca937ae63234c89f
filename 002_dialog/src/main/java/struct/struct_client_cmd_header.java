package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Header in front of every command and every reply: command code, tag, flags, body length and
 * error code, 16 bytes. A reply carries the tag of the command it answers; tag 65535 marks a
 * message that the server sends by itself.
 */
public class struct_client_cmd_header implements SocketSerializable {
	/** flag bit: the command goes on in the background and its result comes later, same tag */
	public static final int FLAG_ASYNC = 0x0001;
	/** tag of messages sent by the server on its own */
	public static final int SERVER_MSG_TAG = 65535;

	/** last tag given to a command */
	private static int lastTag = 0;

	/** command code, unsigned 2 bytes */
	public int clientCmd;
	/** tag matching a reply to its command, unsigned 2 bytes */
	public int cmdTag;
	/** flag bits (FLAG_ASYNC) */
	private short flags;
	/** pad 2 bytes */
	/** length of the body that follows */
	public int dataLength;
	/** error code of a reply, 0 on success */
	public int error;

	/** A header to be read. */
	public struct_client_cmd_header() {
	}

	/**
	 * Header of a command to send, with the next free tag (1 to 65534).
	 *
	 * @param cmd command code
	 * @param length body length
	 */
	public struct_client_cmd_header(short cmd, int length) {
		// The mask keeps the code as unsigned 16 bits, for example a short of -1 becomes 65535.
		clientCmd = cmd & 0xffff;
		dataLength = length;
		// lastTag is static and shared by every thread, so each header must take its tag under one
		// lock.
		synchronized (struct_client_cmd_header.class) {
			// Tags cycle from 1 to 65534 and never reach 0 or 65535. For example, 65534 % 65534 +
			// 1 = 1.
			lastTag = lastTag % (SERVER_MSG_TAG - 1) + 1;
			cmdTag = lastTag;
		}
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// Three shorts, 2 pad bytes and two ints: 6 + 2 + 8 = 16.
		return 16;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(clientCmd);
		out.writeShort(cmdTag);
		out.writeShort(flags);
		out.writePadBytes(2);
		out.writeInt(dataLength);
		out.writeInt(error);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// Read unsigned, so tag 65535 compares equal to SERVER_MSG_TAG.
		clientCmd = in.readUnsignedShort();
		cmdTag = in.readUnsignedShort();
		flags = in.readShort();
		in.skipBytes(2);
		dataLength = in.readInt();
		error = in.readInt();
	}

	public int get_data_length() {
		return dataLength;
	}

	/**
	 * @return true when this reply only says that the command goes on in the background
	 */
	public boolean isASYC() {
		// Only the FLAG_ASYNC bit is tested. Other flag bits are ignored.
		return (flags & FLAG_ASYNC) != 0;
	}
}
