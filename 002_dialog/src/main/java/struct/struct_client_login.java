package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Logon to a server. Sent, it carries the account type, user name and password; read with the tag
 * 1 (the reply), it carries the result, the kind of failure, the account rights and whether the
 * server's license is valid. sizeof gives the size of the form last read or written.
 */
public class struct_client_login implements SocketSerializable {
	/** tag that selects the reply form */
	public static final int TAG_REPLY = 1;

	/** account type: 0 built-in account, 1 OS account */
	private byte type;
	/** pad 7 bytes */
	/** user name (IOC) */
	private String userName = "";
	/** password (IOC) */
	private String password = "";

	/** reply: 0 logon failed, otherwise succeeded */
	private int result;
	/** reply: 0 none, 1 wrong user or password, 2 user not in a permitted group */
	private int logonErrType;
	/** reply: 0 none, otherwise a device or server error */
	private int errorType;
	/** reply: 1 logged on as administrator, 0 as monitor */
	private byte admin;
	/** reply: 1 when the server's license is valid */
	private byte licenseState;
	/** pad 2 bytes */

	/** true when the object was last read or written in the reply form */
	private boolean reply;
	/** the dialog that started this logon, not sent */
	private Object source;

	/**
	 * Only an Integer equal to TAG_REPLY selects the reply form. Null, any other number or any
	 * other type selects the request form.
	 */
	private static boolean isReplyTag(Object Tag) {
		return Tag instanceof Integer && ((Integer) Tag).intValue() == TAG_REPLY;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// The size follows the form last read or written, so it is right only for that form. A new
		// object, or one after reset, gives the request size.
		if (reply) {
			// Reply: three ints, then the admin byte, the license byte and 2 pad bytes: 4 + 4 + 4
			// + 1 + 1 + 2 = 16.
			return 16;
		}
		// Request: the type byte and 7 pad bytes make the fixed 8, then the two strings.
		return 8 + PRCCSocket.getIOCStringOutputSize(userName, true)
				+ PRCCSocket.getIOCStringOutputSize(password, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Set before writing, so that sizeof afterwards gives the size of the form just written.
		reply = isReplyTag(Tag);
		if (reply) {
			out.writeInt(result);
			out.writeInt(logonErrType);
			out.writeInt(errorType);
			out.writeByte(admin);
			out.writeByte(licenseState);
			out.writePadBytes(2);
		} else {
			out.writeByte(type);
			out.writePadBytes(7);
			out.writeIOCString(userName);
			out.writeIOCString(password);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		reply = isReplyTag(Tag);
		if (reply) {
			result = in.readInt();
			logonErrType = in.readInt();
			errorType = in.readInt();
			admin = in.readByte();
			licenseState = in.readByte();
			// The pad is skipped so the stream stays in step with what follows.
			in.skipBytes(2);
		} else {
			type = in.readByte();
			in.skipBytes(7);
			userName = in.readIOCString();
			password = in.readIOCString();
		}
	}

	/** Clears the request and the reply, ready for a new logon. */
	public void reset() {
		type = 0;
		userName = "";
		password = "";
		result = 0;
		logonErrType = 0;
		errorType = 0;
		admin = 0;
		licenseState = 0;
		reply = false;
		// source is cleared too, so the dialog is no longer held.
		source = null;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUsername(String userName) {
		// null is stored as "", so sizeof and write_object always get a string.
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public int getResult() {
		return result;
	}

	public int getLogonErrType() {
		return logonErrType;
	}

	public int getErrorType() {
		return errorType;
	}

	public boolean isLogonAdmin() {
		return admin != 0;
	}

	public boolean isValidLicense() {
		return licenseState != 0;
	}

	public void setLicenseState(boolean valid) {
		licenseState = (byte) (valid ? 1 : 0);
	}
}
