/*
 * Carries the display name of a server as one IOWC string, with no other field.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Alias (display name) of a server (IOWC string).
 */
public class struct_host_alias implements SocketSerializable {
	/** alias of the server */
	private String alias = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// The wire form is the string alone, so its size is the whole size.
		return PRCCSocket.getIOWCStringOutputSize(alias, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeIOWCString(alias);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		alias = in.readIOWCString();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		// Null becomes the empty string, so sizing and writing get a string from this setter.
		this.alias = alias == null ? "" : alias;
	}
}
