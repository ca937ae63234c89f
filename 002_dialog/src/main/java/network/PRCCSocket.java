package network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Client TCP connection to one server agent. Structures written are gathered and sent together
 * when write_object(null, null) is called; structures are read straight from the connection.
 * While auto reconnect is on, an I/O failure drops the connection and a background thread
 * connects again, letting its SocketNotification authenticate the new connection.
 */
public class PRCCSocket {
	/** strings and variable parts of the structures are padded to this size */
	public static final int ALIGN = 8;
	/** failure of the connection or of a read or write on it */
	public static final int ERROR_IO = 32767;
	/** a read that timed out before any data came */
	public static final int ERROR_TIMEOUT = 10649;

	private SocketAddr addr;
	private WeakReference<? extends SocketNotification> owner;
	private SocketNotification notification;
	private volatile Socket socket;
	/**
	 * A stream of no bytes until connect, so getInput never returns null.
	 */
	private SocketInput input = new SocketInput(new BufferedInputStream(nothing()));
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private final SocketOutput output = new SocketOutput(pending);
	private int timeoutSeconds = 10;
	private int reconnectSeconds = 5;
	private volatile boolean autoReconnect;
	private volatile boolean authed;
	private volatile boolean authAccomplish = true;
	private volatile boolean closed;
	private volatile Thread reconnecting;
	private int osType;

	public PRCCSocket(SocketAddr addr, WeakReference<? extends SocketNotification> owner) {
		this.addr = addr;
		this.owner = owner;
	}

	public static int getAlignLen(int len) {
		// Rounds up to a multiple of 8: 13 gives 16, 16 stays 16, 0 stays 0.
		return (len + ALIGN - 1) / ALIGN * ALIGN;
	}

	public static int getPadCount(int len) {
		// 13 needs 3 bytes of padding.
		return getAlignLen(len) - len;
	}

	private static int terminated(int len, boolean aligned) {
		return aligned ? getAlignLen(len) : len;
	}

	/** Size of a text whose length is sent apart: nothing when it is empty. */
	public static int getANSIOutPutSize(String s, boolean aligned) {
		int len = SocketOutput.ansi(s).length;
		// Counts the terminating zero: a text of 3 bytes takes 4, or 8 aligned.
		return len == 0 ? 0 : terminated(len + 1, aligned);
	}

	public static int getCStringLength(String s, boolean aligned) {
		return getANSIOutPutSize(s, aligned);
	}

	public static int getIOCStringOutputSize(String s, boolean aligned) {
		// Unlike getANSIOutPutSize, an empty text still takes its terminator: 1 byte, or 8
		// aligned.
		return terminated(SocketOutput.ansi(s).length + 1, aligned);
	}

	public static int getIOWCStringOutputSize(String s, boolean aligned) {
		// Wide texts end with a 2-byte terminator: 10 bytes take 12, or 16 aligned.
		return terminated(SocketOutput.wide(s).length + 2, aligned);
	}

	public static int getUTFOutPutSize(String s, boolean aligned) {
		return getIOWCStringOutputSize(s, aligned);
	}

	private SocketNotification notification() {
		// A notification set directly wins over the weak owner. The owner may be gone, and then
		// this gives null.
		if (notification != null) {
			return notification;
		}
		return owner == null ? null : owner.get();
	}

	public synchronized boolean connect() {
		// The old connection is dropped first, so its disconnected notice comes before the new
		// connection is used.
		disconnect();
		closed = false;
		try {
			Socket s = new Socket();
			// The same timeout bounds both connecting and each read.
			s.connect(new InetSocketAddress(addr.get_ip(), addr.get_port()), timeoutSeconds * 1000);
			s.setSoTimeout(timeoutSeconds * 1000);
			s.setTcpNoDelay(true);
			input = new SocketInput(new BufferedInputStream(s.getInputStream()));
			// Bytes gathered for the old connection are discarded.
			pending.reset();
			// authed stays false from disconnect, so is_online stays false until set_authed.
			socket = s;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void disconnect() {
		Socket s;
		synchronized (this) {
			// Taking and clearing the socket under the lock means only one caller closes and
			// reports a given connection.
			s = socket;
			socket = null;
			authed = false;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
			SocketNotification n = notification();
			if (n != null) {
				n.socket_disconnected(this);
			}
		}
	}

	public void close() {
		// closed is set first so a reconnect thread stops instead of connecting again.
		closed = true;
		disconnect();
		SocketNotification n = notification();
		if (n != null) {
			n.socket_closed(this);
		}
	}

	/** Drops the connection after an error; it is made again while auto reconnect is on. */
	public void reset() {
		disconnect();
		if (autoReconnect) {
			try_to_reconnect();
		}
	}

	/** Connects in the background, again every reconnect interval, until a connection is accepted. */
	public synchronized void try_to_reconnect() {
		// At most one reconnect thread runs per socket.
		if (reconnecting != null) {
			return;
		}
		reconnecting = new Thread("reconnect " + addr.get_ip() + ":" + addr.get_port()) {
			public void run() {
				try {
					while (!closed && !is_online()) {
						if (connect()) {
							SocketNotification n = notification();
							// socket_connected returning 0 accepts the connection. Without a
							// notification, the connection counts as authed at once.
							if (n == null || n.socket_connected(PRCCSocket.this) == 0) {
								if (n == null) {
									set_authed();
								}
								return;
							}
							// A refused connection is dropped and tried again after the interval.
							disconnect();
						}
						Thread.sleep(reconnectSeconds * 1000L);
					}
				} catch (InterruptedException e) {
				} finally {
					reconnecting = null;
				}
			}
		};
		reconnecting.setDaemon(true);
		reconnecting.start();
	}

	/** Starts keeping the connection up. */
	public void runup() {
		closed = false;
		if (!is_online() && autoReconnect) {
			try_to_reconnect();
		}
	}

	/** Sends what has been written since the last call when struct is null. */
	public int write_object(SocketSerializable struct, Object tag) {
		// Read once so a concurrent disconnect cannot null it during this call.
		Socket s = socket;
		if (s == null) {
			return ERROR_IO;
		}
		try {
			if (struct != null) {
				// The structure only writes into pending. Nothing is sent until write_object(null,
				// null).
				struct.write_object(this, output, tag);
			} else {
				synchronized (pending) {
					// Sent and emptied together, so each send carries exactly what was gathered
					// since the last one.
					pending.writeTo(s.getOutputStream());
					pending.reset();
				}
				s.getOutputStream().flush();
			}
			return 0;
		} catch (Exception e) {
			// After a failure, the gathered bytes are discarded so a half-built request is never
			// sent later.
			pending.reset();
			return failed(e);
		}
	}

	public int read_object(SocketSerializable struct, Object tag) {
		if (socket == null) {
			return ERROR_IO;
		}
		// A null structure reads nothing and succeeds.
		if (struct == null) {
			return 0;
		}
		int before = input.getReadCount();
		try {
			struct.read_object(this, input, tag);
			return 0;
		} catch (SocketTimeoutException e) {
			// A timeout before any byte came is only a timeout and keeps the connection. Once part
			// of a structure is read, the stream is out of step, so it counts as a failure.
			if (input.getReadCount() == before) {
				return ERROR_TIMEOUT;
			}
			return failed(e);
		} catch (Exception e) {
			return failed(e);
		}
	}

	private int failed(Exception e) {
		// The notification hears of the error before the connection is dropped.
		SocketNotification n = notification();
		if (n != null) {
			n.socket_io_exception(this, e);
		}
		if (autoReconnect) {
			reset();
		}
		return ERROR_IO;
	}

	public boolean is_online() {
		// Online needs all three: a connection, authentication of it, and auth accomplished.
		return socket != null && authed && authAccomplish;
	}

	public SocketInput getInput() {
		return input;
	}

	public SocketOutput getOutput() {
		return output;
	}

	public SocketAddr getSockAddr() {
		return addr;
	}

	public void set_sock_addr(SocketAddr addr) {
		this.addr = addr;
	}

	public void set_socket_timeout(int seconds) {
		timeoutSeconds = seconds;
	}

	public void set_reconnect_interval(int seconds) {
		reconnectSeconds = seconds;
	}

	public void set_auto_reconnect(boolean on) {
		autoReconnect = on;
	}

	public void set_socket_notification(SocketNotification notification) {
		this.notification = notification;
	}

	public void set_auth_accomplish(boolean done) {
		authAccomplish = done;
	}

	public void set_authed() {
		authed = true;
	}

	public void set_os_type(int type) {
		osType = type;
	}

	public int get_os_type() {
		return osType;
	}

	/** Group names travel as wide strings. */
	public boolean isSupportModifyGroupName() {
		return true;
	}

	private static java.io.InputStream nothing() {
		return new java.io.ByteArrayInputStream(new byte[0]);
	}
}
