package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One ANSI string, such as the name of a job or a path: its byte length with the terminator, 6
 * pad bytes, then the string padded to 8.
 */
public class StructAnsiString implements SocketSerializable {
	private short len;
	private String string = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are the 2-byte length and the 6 pad bytes.
		return 8 + PRCCSocket.getANSIOutPutSize(string, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeShort(len);
		out.writePadBytes(6);
		out.writeANSIString(string);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		len = in.readShort();
		in.skipBytes(6);
		// len comes from the wire and counts the terminator.
		string = in.readANSIString(len);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string == null ? "" : string;
		// The length is in bytes of the platform's default charset, plus 1 for the terminator:
		// "job1" gives 5, an empty string gives 0.
		len = (short) (this.string.isEmpty() ? 0 : this.string.getBytes().length + 1);
	}
}
