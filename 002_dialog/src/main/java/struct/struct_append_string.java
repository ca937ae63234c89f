package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A name used by the appended applications (of a job or an application): its byte length with
 * the terminator, 6 pad bytes, then the ANSI string padded to 8.
 */
public class struct_append_string implements SocketSerializable {
	/** byte length of the string with its terminator */
	private short len = 1;
	/** pad 6 bytes */
	/** the string */
	private String string = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte length plus 6 pad bytes is 8. The string's ANSI size follows.
		return 8 + PRCCSocket.getANSIOutPutSize(string, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(len);
		out.writePadBytes(6);
		out.writeANSIString(string);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		len = in.readShort();
		// The length counts the terminator, so a valid value is at least 1.
		if (len < 1) {
			throw new IOException("Invalid string length: " + len);
		}
		in.skipBytes(6);
		string = in.readANSIString(len);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string == null ? "" : string;
		// Byte length in the default charset plus the terminator, for example "abc" gives 4. The
		// cast to short wraps values above 32767.
		len = (short) (this.string.getBytes().length + 1);
	}
}
