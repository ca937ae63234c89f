/*
 * Stand-in for the server agent (not the product's agent): a plain in-memory server that answers
 * the client's own protocol so that each job of the client can be run here end to end.
 */
package agent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.SocketSerializable;

/**
 * One stand-in server: listens on a loopback address and port, authenticates each connection,
 * logs its user on and runs the commands it sends on the state kept by the command families.
 * Started as
 * <pre>java -cp target/classes agent.Agent --port N --name NAME --user U --password P [--ip 127.0.0.2]</pre>
 * Every command runs under the lock of this object, one at a time; the notifications a command
 * causes go to every connection after its reply.
 */
public class Agent {
	/** pushed every few seconds: the client answers with its heartbeat command */
	static final int MSG_HEARTBEAT = 16387;
	/** commands that only read the state: they need no logon and add no record to the event log */
	private static final int[] QUERIES = { 3, 7, 17, 19, 21, 23, 36, 37, 42, 43, 50, 62, 70, 71, 73, 75, 83, 84,
			86, 96, 133, 135, 136, 160, 161, 163, 164, 167, 2304, 2309, 2320, 2336, 2352, 2368, 2385,
			2391, 2393, 2405, 2416, 2451, 2452, 2453, 2454, 2458, 2462 };

	final String ip;
	final String name;
	final String user;
	final String password;
	/** host id: 15 characters, from the name and the port */
	final String hostId;
	private final ServerSocket listener;
	private final List<AgentSession> sessions = new ArrayList<AgentSession>();
	private final Map<Integer, Family> families = new HashMap<Integer, Family>();
	private final List<Object[]> pending = new ArrayList<Object[]>();
	final SysCmds sys;
	final LogCmds log;
	MirrorCmds mirror;
	private volatile boolean stopped;

	/** A command family: the ids it handles and one handler for them. */
	abstract static class Family {
		final Agent a;

		Family(Agent a, int... ids) {
			this.a = a;
			for (int id : ids) {
				a.families.put(id, this);
			}
		}

		abstract Wire.Reply handle(AgentSession s, Wire.Req r) throws Exception;
	}

	public Agent(String ip, int port, String name, String user, String password) throws IOException {
		this.ip = ip;
		this.name = name;
		this.user = user;
		this.password = password;
		this.hostId = String.format("%-10.10s%05d", name.toUpperCase().replaceAll("[^A-Z0-9]", "X"), port)
				.replace(' ', '0');
		listener = new ServerSocket(port, 50, InetAddress.getByName(ip));
		sys = new SysCmds(this);
		log = new LogCmds(this);
		new MirrorCmds(this);
		new HaCmds(this);
		new ResMonCmds(this);
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** Accepts connections in the background, and pings them every 5 seconds. */
	public Agent start() {
		Thread accept = new Thread("agent " + name) {
			public void run() {
				while (!stopped) {
					try {
						Socket s = listener.accept();
						AgentSession session = new AgentSession(Agent.this, s);
						synchronized (sessions) {
							sessions.add(session);
						}
						session.start();
					} catch (IOException e) {
						if (!stopped) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		Thread ping = new Thread("agent ping " + name) {
			public void run() {
				while (!stopped) {
					util.RoseTools.sleep(5000);
					for (AgentSession s : sessions()) {
						s.send(MSG_HEARTBEAT, 65535, 0, new byte[0]);
					}
				}
			}
		};
		ping.setDaemon(true);
		ping.start();
		return this;
	}

	public void stop() {
		stopped = true;
		try {
			listener.close();
		} catch (IOException e) {
		}
		for (AgentSession s : sessions()) {
			s.close();
		}
	}

	private List<AgentSession> sessions() {
		synchronized (sessions) {
			return new ArrayList<AgentSession>(sessions);
		}
	}

	void ended(AgentSession s) {
		synchronized (sessions) {
			sessions.remove(s);
		}
	}

	/** Runs one command; an id the client never sends has no handler and fails with 502. */
	synchronized Wire.Reply execute(AgentSession s, Wire.Req r) {
		Family f = families.get(r.cmd);
		boolean query = r.cmd == 1 || r.cmd == 2 || r.cmd == 112;
		for (int q : QUERIES) {
			query |= q == r.cmd;
		}
		Wire.Reply reply;
		try {
			// a change needs a logged-on connection
			reply = f == null ? Wire.Reply.err(Wire.ERR_PARAM)
					: !query && !s.isLogon() ? Wire.Reply.err(Wire.ERR_LOGON) : f.handle(s, r);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Wire.Reply.err(Wire.ERR_PARAM);
		}
		if (!query) {
			// 603: an operation, its command id, the user and the server
			log.add(reply.error == 0 ? LogCmds.INFO : LogCmds.ERROR, 603, reply.error, s.user(), "" + r.cmd,
					s.user(), name);
		}
		return reply;
	}

	/** Queues a notification for every connection; it goes after the reply being made. */
	synchronized void push(int msg, SocketSerializable s) throws Exception {
		pushRaw(msg, s == null ? null : bodyOf(s));
	}

	/** As push, for a structure that only reads (its write_object is empty): b lays out its bytes. */
	synchronized void pushRaw(int msg, Wire.Body b) throws Exception {
		pending.add(new Object[] { msg, b == null ? new byte[0] : Wire.bytes(b) });
	}

	private static Wire.Body bodyOf(final SocketSerializable s) {
		return new Wire.Body() {
			public void write(network.SocketOutput o) throws Exception {
				s.write_object(Wire.SOCK, o, null);
			}
		};
	}

	/** Sends the queued notifications. */
	void flush() {
		List<Object[]> out;
		synchronized (this) {
			out = new ArrayList<Object[]>(pending);
			pending.clear();
		}
		for (Object[] m : out) {
			for (AgentSession s : sessions()) {
				s.send((Integer) m[0], 65535, 0, (byte[]) m[1]);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> opt = new HashMap<String, String>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			opt.put(args[i], args[i + 1]);
		}
		if (!opt.containsKey("--port") || !opt.containsKey("--name") || !opt.containsKey("--user")
				|| !opt.containsKey("--password")) {
			System.err.println("usage: agent.Agent --port N --name NAME --user U --password P [--ip 127.0.0.1]");
			System.exit(2);
		}
		String ip = opt.containsKey("--ip") ? opt.get("--ip") : "127.0.0.1";
		Agent a = new Agent(ip, Integer.parseInt(opt.get("--port")), opt.get("--name"), opt.get("--user"),
				opt.get("--password")).start();
		System.out.println("stand-in server " + a.name + " (host id " + a.hostId + ") listening on " + ip + ":"
				+ a.getPort());
		Thread.currentThread().join();
	}
}
