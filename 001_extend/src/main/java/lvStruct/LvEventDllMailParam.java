/*
 * Holds the mail settings and moves them to and from the server's wire form; LvEventDllMsgParam
 * carries one, and its compareAndBitmap uses equals to tell whether the mail settings changed.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * How event messages are mailed: the SMTP server and port, whether it needs a logon (user and
 * password), the sender and the receivers (separated by ';').
 */
public class LvEventDllMailParam extends RseAbstractStruct {

	private String smtpServer = "";
	/**
	 * 25 is the standard SMTP port; the mail tab clamps whatever port arrives to 1..65535 before
	 * showing it.
	 */
	private int port = 25;
	private boolean auth = false;
	private String user = "";
	private String password = "";
	private String sender = "";
	private String receivers = "";

	public LvEventDllMailParam(){
	}

	public LvEventDllMailParam(String smtpServer, int port, boolean auth, String user, String password,
			String sender, String receivers){
		this.smtpServer = smtpServer;
		this.port = port;
		this.auth = auth;
		this.user = user;
		this.password = password;
		this.sender = sender;
		this.receivers = receivers;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// The wire order differs from the constructor's: port, an auth byte followed by three pad
		// bytes, then the five strings; writeObject must keep this same order.
		port = in.readInt();
		auth = (0 != in.readByte());
		in.skipBytes(3);
		smtpServer = in.readIOWCString();
		user = in.readIOWCString();
		password = in.readIOWCString();
		sender = in.readIOWCString();
		receivers = in.readIOWCString();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(port);
		out.writeByte(auth ? 1 : 0);
		out.writePadBytes(3);
		out.writeIOWCString(smtpServer);
		out.writeIOWCString(user);
		out.writeIOWCString(password);
		out.writeIOWCString(sender);
		out.writeIOWCString(receivers);
	}

	public String getSmtpServer(){
		return smtpServer;
	}

	public int getPort(){
		return port;
	}

	public boolean isAuth(){
		return auth;
	}

	public String getUser(){
		return user;
	}

	public String getPassword(){
		return password;
	}

	public String getSender(){
		return sender;
	}

	public String getReceivers(){
		return receivers;
	}

	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof LvEventDllMailParam)){
			return false;
		}
		LvEventDllMailParam o = (LvEventDllMailParam)obj;
		// All seven fields take part, so a changed password alone also marks the mail settings as
		// changed.
		return port == o.port && auth == o.auth && smtpServer.equals(o.smtpServer) && user.equals(o.user)
				&& password.equals(o.password) && sender.equals(o.sender) && receivers.equals(o.receivers);
	}

	@Override
	public int hashCode(){
		// Uses only the server and port, a subset of what equals compares, so equal objects still
		// get equal hashes.
		return smtpServer.hashCode() * 31 + port;
	}
}
