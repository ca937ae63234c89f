/*
 * Stand-in for the server agent (not the product's agent): a plain in-memory server that answers
 * the client's own protocol. It has no licence: a logon to it stops at the client's licence check.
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
 * Several can run in one process (a --port and --name pair each); the servers of one cluster then
 * share what a real pair shares (see HaCmds). Every command of every server of the process runs
 * under one lock, one at a time; the notifications a command causes go to the connections of the
 * servers it changed, after its reply.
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
	/** the servers started in this process, and the one lock of their commands */
	private static final List<Agent> RUNNING = new ArrayList<Agent>();
	static final Object LOCK = new Object();
	/** true while a command that changes the state runs (status bit 0x01) */
	volatile boolean busy;
	/** the expiry date (MMddyyyy) of an installed licence; null: no licence, as at every start */
	volatile String licenceExpiry;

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
		ha = new HaCmds(this);
		new ResMonCmds(this);
	}

	final HaCmds ha;

	/**
	 * For tests only: gives this server an installed licence that expires in a year, so that a
	 * test's logon passes the client's licence check. No start option, setting or key calls it.
	 */
	public void installLicenceForTest() {
		licenceExpiry = new java.text.SimpleDateFormat("MMddyyyy")
				.format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** Accepts connections in the background, and pings them every 5 seconds. */
	public Agent start() {
		synchronized (LOCK) {
			RUNNING.add(this);
		}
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
		synchronized (LOCK) {
			RUNNING.remove(this);
		}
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

	/** The servers of this process (under the lock). */
	static List<Agent> running() {
		return RUNNING;
	}

	/** The server of this process with that host id, or null. */
	static Agent byHostId(String hostId) {
		for (Agent x : RUNNING) {
			if (hostId != null && x.hostId.equals(hostId.trim())) {
				return x;
			}
		}
		return null;
	}

	/** Runs one command; an id the client never sends has no handler and fails with 502. */
	Wire.Reply execute(AgentSession s, Wire.Req r) {
		Family f = families.get(r.cmd);
		boolean query = r.cmd == 1 || r.cmd == 2 || r.cmd == 112;
		for (int q : QUERIES) {
			query |= q == r.cmd;
		}
		Wire.Reply reply;
		synchronized (LOCK) {
			busy = !query;
			try {
				// a change needs a logged-on connection
				reply = f == null ? Wire.Reply.err(Wire.ERR_PARAM)
						: !query && !s.isLogon() ? Wire.Reply.err(Wire.ERR_LOGON) : f.handle(s, r);
			} catch (Exception e) {
				e.printStackTrace();
				reply = Wire.Reply.err(Wire.ERR_PARAM);
			}
			busy = false;
			if (!query) {
				// 603: an operation, its command id, the user and the server
				log.add(reply.error == 0 ? LogCmds.INFO : LogCmds.ERROR, 603, reply.error, s.user(), "" + r.cmd,
						s.user(), name);
				// back to idle: the status of this server and of its partners
				try {
					for (Agent x : ha.withPartners()) {
						x.pushRaw(10496, x.ha.statusBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return reply;
	}

	/** Queues a notification for every connection; it goes after the reply being made. */
	void push(int msg, SocketSerializable s) throws Exception {
		pushRaw(msg, s == null ? null : bodyOf(s));
	}

	/** As push, for a structure that only reads (its write_object is empty): b lays out its bytes. */
	void pushRaw(int msg, Wire.Body b) throws Exception {
		synchronized (LOCK) {
			pending.add(new Object[] { msg, b == null ? new byte[0] : Wire.bytes(b) });
		}
	}

	private static Wire.Body bodyOf(final SocketSerializable s) {
		return new Wire.Body() {
			public void write(network.SocketOutput o) throws Exception {
				s.write_object(Wire.SOCK, o, null);
			}
		};
	}

	/** Sends the queued notifications of every server of the process to its connections. */
	static void flush() {
		Map<Agent, List<Object[]>> out = new HashMap<Agent, List<Object[]>>();
		synchronized (LOCK) {
			for (Agent x : RUNNING) {
				out.put(x, new ArrayList<Object[]>(x.pending));
				x.pending.clear();
			}
		}
		for (Map.Entry<Agent, List<Object[]>> e : out.entrySet()) {
			for (Object[] m : e.getValue()) {
				for (AgentSession s : e.getKey().sessions()) {
					s.send((Integer) m[0], 65535, 0, (byte[]) m[1]);
				}
			}
		}
	}

	/**
	 * Starts one server for each --port; the options after a --port (--name, --user, --password,
	 * --ip) are its own, the --user and --password of the first serve the ones that give none.
	 */
	public static void main(String[] args) throws Exception {
		List<Map<String, String>> servers = new ArrayList<Map<String, String>>();
		Map<String, String> opt = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port") || opt == null) {
				opt = new HashMap<String, String>(servers.isEmpty() ? new HashMap<String, String>() : servers.get(0));
				opt.remove("--ip");
				servers.add(opt);
			}
			opt.put(args[i], args[i + 1]);
		}
		for (Map<String, String> o : servers) {
			if (!o.containsKey("--port") || !o.containsKey("--name") || !o.containsKey("--user")
					|| !o.containsKey("--password")) {
				servers.clear();
			}
		}
		if (servers.isEmpty()) {
			System.err.println("usage: agent.Agent --port N --name NAME --user U --password P [--ip 127.0.0.1]"
					+ " [--port N --name NAME ...]");
			System.exit(2);
		}
		for (Map<String, String> o : servers) {
			String ip = o.containsKey("--ip") ? o.get("--ip") : "127.0.0.1";
			Agent a = new Agent(ip, Integer.parseInt(o.get("--port")), o.get("--name"), o.get("--user"),
					o.get("--password")).start();
			System.out.println("stand-in server " + a.name + " (host id " + a.hostId + ") listening on " + ip + ":"
					+ a.getPort());
		}
		Thread.currentThread().join();
	}
}
