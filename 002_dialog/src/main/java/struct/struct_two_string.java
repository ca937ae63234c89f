package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A pair of strings, such as a file share's name and path (IOC each).
 */
public class struct_two_string implements SocketSerializable {
	/** first string */
	public String string1 = "";
	/** second string */
	public String string2 = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// No fixed part: the size is just the two IOC strings, in the order written.
		return PRCCSocket.getIOCStringOutputSize(string1, true) + PRCCSocket.getIOCStringOutputSize(string2, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeIOCString(string1);
		out.writeIOCString(string2);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		string1 = in.readIOCString();
		string2 = in.readIOCString();
	}

	/**
	 * @return true when s is the first string, case ignored (names and paths of Windows)
	 */
	public boolean string1IsSame(String s) {
		// A null s gives false; a null string1 gives false without calling equalsIgnoreCase.
		return string1 != null && string1.equalsIgnoreCase(s);
	}

	/**
	 * @return true when s is the second string, case ignored
	 */
	public boolean string2IsSame(String s) {
		// Same rule as string1IsSame, for the second string.
		return string2 != null && string2.equalsIgnoreCase(s);
	}
}
