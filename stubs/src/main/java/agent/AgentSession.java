/*
 * Stand-in for the server agent (not the product's agent): one client connection.
 */
package agent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import network.SocketInput;
import network.SocketOutput;
import struct.struct_client_cmd_header;
import struct.struct_rsp_auth;

/**
 * One connection: the handshake PrRawServer.doAuthenticate expects (struct_auth in, a header and
 * struct_rsp_auth out), then each command header and body in, the header of its reply (command +
 * 4096, same tag, error, body length) and the reply body out. The client's heartbeat (command
 * 16387, sent without waiting for a reply) gets no reply.
 */
class AgentSession extends Thread {
	private final Agent a;
	private final Socket socket;
	private final OutputStream out;
	private volatile boolean logon;
	private volatile String user = "";

	AgentSession(Agent a, Socket socket) throws IOException {
		super("agent session " + socket.getRemoteSocketAddress());
		setDaemon(true);
		this.a = a;
		this.socket = socket;
		out = socket.getOutputStream();
	}

	boolean isLogon() {
		return logon;
	}

	String user() {
		return user;
	}

	void setLogon(boolean on, String name) {
		logon = on;
		user = on ? name : "";
	}

	public void run() {
		try {
			SocketInput in = new SocketInput(new BufferedInputStream(socket.getInputStream()));
			// struct_auth: 32 bytes of auth code, then client type, versions, heartbeat, reserved
			final byte[] code = new byte[32];
			in.readFully(code);
			in.skipBytes(32);
			struct_rsp_auth rsp = Wire.make(new struct_rsp_auth(), null, new Wire.Body() {
				public void write(SocketOutput o) throws Exception {
					o.writeInt(0); // accepted
					o.write(code);
					o.writeInt(0); // Windows
					o.writeInt(sys.RoseConst.MIRRORHA_COMM_STRUCT_VER);
					o.writePadBytes(4);
					o.writeANSIString(a.hostId, 16);
					o.writeIOCString(a.name);
				}
			});
			send(0, 0, 0, Wire.Reply.of(rsp).body);
			while (true) {
				struct_client_cmd_header h = new struct_client_cmd_header();
				h.read_object(Wire.SOCK, in, null);
				byte[] body = new byte[Math.max(h.dataLength, 0)];
				in.readFully(body);
				if (h.clientCmd == Agent.MSG_HEARTBEAT) {
					continue;
				}
				Wire.Reply r = a.execute(this, new Wire.Req(h.clientCmd, body));
				send(h.clientCmd + 4096, h.cmdTag, r.error, r.body);
				Agent.flush();
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			close();
			a.ended(this);
		}
	}

	/** Writes a header and its body in one piece. */
	synchronized void send(int cmd, int tag, int error, byte[] body) {
		try {
			struct_client_cmd_header h = new struct_client_cmd_header();
			h.clientCmd = cmd;
			h.cmdTag = tag;
			h.dataLength = body.length;
			h.error = error;
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			h.write_object(Wire.SOCK, new SocketOutput(b), null);
			b.write(body);
			out.write(b.toByteArray());
			out.flush();
		} catch (Exception e) {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
