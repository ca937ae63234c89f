package server;

import network.SocketSerializable;

import struct.struct_client_cmd_header;

/**
 * Follows one command of a PrRawServer from the queue to its reply: the command, the header it
 * was sent with and the PrServerCmdResult that the caller waits on.
 */
public class PrServerCmdTracker {
	/**
	 * Flag bit of a command code: the server sends no reply to it (the client's heartbeat). The
	 * low 16 bits are the code that goes into the header.
	 */
	public static final int CMD_FLAG_NO_RESULT = 0x10000000;

	/**
	 * The code keeps its flag bits; only the low 16 bits go into the header.
	 */
	private final int cmd_code;
	private final SocketSerializable struct;
	private final PrServerCmdResult result;
	/**
	 * volatile, so a header set by one thread is seen by another that reads it.
	 */
	private volatile struct_client_cmd_header header = null;

	public PrServerCmdTracker(int cmd, SocketSerializable struct) {
		cmd_code = cmd;
		this.struct = struct;
		result = new PrServerCmdResult(cmd, struct);
		result.setTracker(this);
		// Only a command whose code fits the 16-bit header field can be sent.
		if ((cmd & 0xffff) != 0) {
			// For example 0x10000012 goes out with code 0x0012 and is ready, while 0x10000000 has
			// no code and stays in the state the result starts with.
			result.set_cmd_state(PrServerCmdResult.CMD_READY);
		}
	}

	public int get_cmd_code() {
		return cmd_code;
	}

	public SocketSerializable get_struct() {
		return struct;
	}

	public PrServerCmdResult get_cmd_result() {
		return result;
	}

	public boolean is_cmd_ready() {
		return result.get_cmd_state() == PrServerCmdResult.CMD_READY;
	}

	/** @return true for a command the server does not answer */
	public boolean is_no_result() {
		// Only the flag bit counts here; the low 16 bits play no part.
		return (cmd_code & CMD_FLAG_NO_RESULT) != 0;
	}

	public boolean need_wait_result() {
		// A command without a reply, such as the heartbeat, is not waited on.
		return !is_no_result();
	}

	public void set_cmd_header(struct_client_cmd_header header) {
		this.header = header;
	}

	public struct_client_cmd_header get_cmd_header() {
		return header;
	}

	public void set_cmd_state(int state) {
		result.set_cmd_state(state);
	}

	public void set_cmd_accomplished(int error, int state) {
		result.set_cmd_accomplished(error, state);
	}

	public void set_result_object(Object obj) {
		result.set_result_object(obj);
	}

	/** @param timeout_seconds how long the caller waits for the reply, from now */
	public void set_cmd_timeout(int timeout_seconds) {
		result.set_timeout(timeout_seconds);
	}

	/** Waits until the command is done (or acknowledged as going on) or its timeout passes. */
	public void wait_cmd_accomplished() {
		result.wait_accomplished();
	}

	/**
	 * Waits until the command reaches state or its timeout passes.
	 *
	 * @return the state then
	 */
	public int wait_cmd_state(int state) {
		result.wait_state(state);
		// The state returned may not be the one asked for when the timeout passed first.
		return result.get_cmd_state();
	}
}
