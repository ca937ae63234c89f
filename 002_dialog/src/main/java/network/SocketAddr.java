/*
 * Holds the name, ip and port of one server agent; PRCCSocket reads the ip and port each time it
 * connects.
 */
package network;

/**
 * Address of one server agent: its name, ip and port.
 */
public class SocketAddr {
	private String name;
	private String ip;
	private int port;

	/**
	 * The ip also serves as the name.
	 */
	public SocketAddr(String ip, int port) {
		this(ip, ip, port);
	}

	public SocketAddr(String name, String ip, int port) {
		this.name = name;
		this.ip = ip;
		this.port = port;
	}

	public String get_name() {
		return name;
	}

	public void set_name(String name) {
		this.name = name;
	}

	public String get_ip() {
		return ip;
	}

	/**
	 * A changed ip or port is used from the next connect on.
	 */
	public void set_ip(String ip) {
		this.ip = ip;
	}

	public int get_port() {
		return port;
	}

	public void set_port(int port) {
		this.port = port;
	}
}
