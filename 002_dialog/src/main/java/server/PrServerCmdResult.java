/*
 * Tracks one command's code, request struct, progress state, error code, result object and
 * deadline. States are ordered numbers that only move forward, and waiters poll the monitor in 10
 * ms steps until the state they want is reached or the deadline passes.
 */
package server;

import java.util.concurrent.TimeUnit;

import network.SocketSerializable;

import util.RoseTools;

public class PrServerCmdResult {
	/**
	 * The numeric order matters: set_cmd_state ignores any value that is not higher than the
	 * current one, and wait_state treats any higher state as reached, so waiting for CMD_ASYNC
	 * also returns on CMD_SUCC or CMD_FAILED.
	 */
	public static final int CMD_INVALID = 0;
	public static final int CMD_READY = 1;
	public static final int CMD_QUEUED = 2;
	public static final int CMD_WAIT_RESULT = 3;
	public static final int CMD_ASYNC = 4; //the cmd is no finished so server not return the final data.
	public static final int CMD_SUCC=5; //the cmd finished.
	public static final int CMD_FAILED = 6;

	private int cmd_code;
	private SocketSerializable struct;
	private int cmd_state = CMD_INVALID;
	private Object result_object = null;
	private Object lock = new Object();
	private int errcode = 0;
	private long start = 0;
	private long time_expired = 0;
	private PrServerCmdTracker tracker;

	public PrServerCmdResult(int cmd, SocketSerializable struct) {
		cmd_code = cmd;
		this.struct = struct;
	}
	
	public PrServerCmdTracker getTracker() {
		return tracker;
	}

	public void setTracker(PrServerCmdTracker tracker) {
		this.tracker = tracker;
	}

	public int get_cmd_state() {
		return cmd_state;
	}

	public int get_cmd_code() {
		return cmd_code;
	}

	public SocketSerializable get_struct() {
		return struct;
	}

	/**
	 * Until this is called time_expired stays 0, and is_timeout reports true straight away.
	 */
	public void set_timeout(int timeout_seconds) {
		start = RoseTools.getNanoTime();
		time_expired = TimeUnit.SECONDS.toNanos(timeout_seconds);
	}

	public Object getObject() {
		return result_object;
	}

	public void set_result_object(Object obj) {
		result_object = obj;
	}

	public int getError() {
		return errcode;
	}

	public void set_error_code(int code) {
		errcode = code;
	}

	public void set_cmd_state(int state) {
		synchronized (lock) {
			// For example, after CMD_WAIT_RESULT (3) a later CMD_QUEUED (2) is ignored.
			if (state <= cmd_state) {
				return;
			}
			cmd_state = state;
			if (state >= CMD_QUEUED) {
				try {
					lock.notify();
				} catch (Exception E) {
				}
			}
		}
	}

	/**
	 * Each pass waits at most 10 ms. It returns once the state reaches the target, or, if the
	 * deadline has passed, logs and returns without it. Logging reads tracker, so setTracker must
	 * have been called before a wait can time out.
	 */
	public void wait_state(int state) {
		while (true) {
			synchronized (lock) {
				if (cmd_state < state) {
					try {
						lock.wait(10);
					} catch (Exception E) {
					}
				} else {
					return;
				}
				if (cmd_state < state) {
					if (is_timeout()) {
						if (tracker.get_cmd_header() != null) {
							System.out.println("time out:"
									+ tracker.get_cmd_header().clientCmd);
						}
					} else {
						continue;
					}
				} else {
					return;
				}
			}
			return;
		}
	}

	public void set_cmd_accomplished(int error, int state) {
		synchronized (lock) {
			// The first final outcome wins and later calls change nothing. The error code and the
			// state are set together under the lock.
			if (is_accomplished()) {
				return;
			}
			set_error_code(error);
			set_cmd_state(state);
		}
	}

	public boolean is_timeout() {
		if (0 == time_expired) {
			return true;
		}
		return (RoseTools.getNanoTime() - start >= time_expired);
	}

	public void wait_accomplished() {
		wait_state(CMD_ASYNC);
	}
	
	public void wait_realComlished() {
		wait_state(CMD_SUCC);
	}

	public boolean is_accomplished() {
		// CMD_ASYNC is not final here, but error 10649 counts as finished whatever the state is.
		return (cmd_state == CMD_FAILED) || (cmd_state == CMD_SUCC) || (errcode == 10649);
	}

	public boolean isSuccessful() {
		return cmd_state == CMD_SUCC || cmd_state == CMD_ASYNC;
	}

	public boolean isFailed() {
		return cmd_state == CMD_FAILED;
	}
	public boolean is_async() {
		return (cmd_state == CMD_ASYNC);
	}
}
