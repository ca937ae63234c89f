/*
 * Runs a one-connection loopback server on a background thread, and points a PrRawServer at it.
 * The server answers the 64-byte authentication block, then replies to the next command header
 * with error 605 and no body. The test initializes the client, runs it up and sends command 2. It
 * checks that the result is failed and carries that error and command code. The finally block
 * destroys the client and closes the listening socket.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import network.SocketAddr;

/**
 * A command sent through PrRawServer to a loopback server comes back as the PrServerCmdResult
 * its reply header makes of it.
 */
public class PrRawServerTest {
	private static final int CMD = 2;
	private static final int REPLY_ERROR = 605;

	/** header: command, tag, flags, pad, body length, error (16 bytes, little-endian) */
	private static byte[] header(int cmd, int tag, int length, int error) {
		// 16 bytes: four shorts, then two ints; for example, header(2, 7, 0, 605) puts 605 in the
		// last four bytes.
		return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort((short) cmd)
				.putShort((short) tag).putShort((short) 0).putShort((short) 0).putInt(length)
				.putInt(error).array();
	}

	/** Answers the authentication block, then answers one command with REPLY_ERROR. */
	private static void serve(ServerSocket ss) throws Exception {
		Socket s = ss.accept();
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		byte[] auth = new byte[64];
		in.readFully(auth);
		ByteBuffer rsp = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
		// 72 bytes in all: int 0, the 32 echoed auth bytes and three ints make 48; the
		// 15-character host id plus a 0 byte make 64; "srv" plus five zero bytes make 72, the
		// length in its header.
		rsp.putInt(0).put(auth, 0, 32).putInt(1).putInt(1).putInt(0);
		rsp.put("HOST-ID-0000001".getBytes("US-ASCII")).put((byte) 0);
		rsp.put("srv".getBytes("US-ASCII")).put(new byte[5]);
		out.write(header(0, 0, 72, 0));
		out.write(rsp.array());
		out.flush();
		byte[] h = new byte[16];
		in.readFully(h);
		ByteBuffer cmd = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		int code = cmd.getShort() & 0xffff;
		int tag = cmd.getShort() & 0xffff;
		// Echoes the code and tag read from the command header, so the reply answers that command.
		out.write(header(code, tag, 0, REPLY_ERROR));
		out.flush();
		// Blocks until the client sends more or closes, so the socket stays open while the reply
		// is read.
		in.read();
		s.close();
	}

	@Test
	public void commandComesBackAsResultOfReplyHeader() throws Exception {
		// Port 0 takes a free port; backlog 1 on the loopback address only.
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread server = new Thread() {
			public void run() {
				try {
					serve(ss);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		server.setDaemon(true);
		server.start();
		PrRawServer srv = new PrRawServer(new SocketAddr("test", "127.0.0.1", ss.getLocalPort()));
		try {
			assertEquals(0, srv.initialize(5));
			assertEquals("srv", srv.getServerName());
			assertEquals(0, srv.runup());
			PrServerCmdResult result = srv.exec_server_cmd(CMD, null, true);
			assertTrue(result.isFailed());
			assertEquals(REPLY_ERROR, result.getError());
			assertEquals(CMD, result.get_cmd_code());
		} finally {
			srv.destroy(true);
			ss.close();
		}
	}
}
