/*
 * Carries one agent script as two IOC strings, path before content, and all three serialization
 * methods keep that order so sizeof matches what write_object emits.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An agent script of a server: its path and its content (IOC each).
 */
public class StructAgentContent implements SocketSerializable {
	/** path of the script */
	private String path = "";
	/** content of the script */
	private String content = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Each term is the full IOC size of one string, so the result grows with both the path and
		// the content.
		return PRCCSocket.getIOCStringOutputSize(path, true) + PRCCSocket.getIOCStringOutputSize(content, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeIOCString(path);
		out.writeIOCString(content);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		path = in.readIOCString();
		content = in.readIOCString();
	}

	public String getPath() {
		return path;
	}

	/**
	 * A null path becomes the empty string so the IOC writer and sizeof always get a string;
	 * setContent does the same.
	 */
	public void setPath(String path) {
		this.path = path == null ? "" : path;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
	}
}
