package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Logon to an application of a server, to list its objects or data: application type, kind of
 * authentication, then note, user, password and object name (IOWC each).
 */
public class struct_appAuth implements SocketSerializable {
	/** application type */
	private int appTypeCode;
	/** kind of authentication */
	private int appAuthTypeCode;
	/** note */
	private String memo = "";
	/** user name */
	private String userName = "";
	/** password */
	private String pass = "";
	/** name of the application object */
	private String appObjName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 is the two ints. Each of the four strings adds its IOWC size.
		return 8 + PRCCSocket.getIOWCStringOutputSize(memo, true)
				+ PRCCSocket.getIOWCStringOutputSize(userName, true)
				+ PRCCSocket.getIOWCStringOutputSize(pass, true)
				+ PRCCSocket.getIOWCStringOutputSize(appObjName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(appTypeCode);
		out.writeInt(appAuthTypeCode);
		// The strings go memo, user, password, object name. read_object reads this order, and a
		// swap would shift every string after it.
		out.writeIOWCString(memo);
		out.writeIOWCString(userName);
		out.writeIOWCString(pass);
		out.writeIOWCString(appObjName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		appTypeCode = in.readInt();
		appAuthTypeCode = in.readInt();
		memo = in.readIOWCString();
		userName = in.readIOWCString();
		pass = in.readIOWCString();
		appObjName = in.readIOWCString();
	}

	public void setAppTypeCode(int code) {
		appTypeCode = code;
	}

	public void setAppAuthTypeCode(int code) {
		appAuthTypeCode = code;
	}

	public void setMemo(String memo) {
		// Null is stored as empty so the IOWC size and write get a string. The other setters do
		// the same.
		this.memo = memo == null ? "" : memo;
	}

	/**
	 * Null becomes empty, as in the other string setters.
	 */
	public void setuserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	/**
	 * Null becomes empty, like the other strings.
	 */
	public void setPass(String pass) {
		this.pass = pass == null ? "" : pass;
	}

	public void setAppObjName(String name) {
		appObjName = name == null ? "" : name;
	}
}
