/*
 * Holds the user name and password that a server runs job scripts with, and moves them over a
 * PRCCSocket as two IOC strings, user name first. read_object must read them in the same order
 * that write_object writes them, and sizeof must add the sizes of both strings.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The account a server runs job scripts with: user name and password (IOC each).
 */
public class StructScriptAccount implements SocketSerializable {
	/** user name */
	private String userName = "";
	/** password */
	private String password = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		return PRCCSocket.getIOCStringOutputSize(userName, true) + PRCCSocket.getIOCStringOutputSize(password, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeIOCString(userName);
		out.writeIOCString(password);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		userName = in.readIOCString();
		password = in.readIOCString();
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Null becomes "", so these setters never leave a null for write_object and sizeof.
	 */
	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}
}
