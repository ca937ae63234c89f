/*
 * Runs one client session with a remote server over a PRCCSocket: it connects and authenticates,
 * then starts a sender thread and a receiver thread. Callers queue command trackers, and the
 * sender drains them onto the socket. The receiver reads each response header and matches it to
 * the oldest waiting tracker, or by tag to the head of the async list; headers tagged 65535 are
 * messages pushed by the server. The required order is initialize (or
 * only_initial_connection_parameter), then runup, and destroy at the end. A heartbeat timeout or a
 * command timeout resets the socket and fails every command still waiting.
 */
package server;

import gui.GuiCenter;

import java.lang.ref.WeakReference;
import java.util.Vector;

import msg.MsgClient;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketNotification;
import network.SocketSerializable;

import struct.struct_auth;
import struct.struct_bytes;
import struct.struct_client_cmd_header;
import struct.struct_rsp_auth;

import sys.RoseConst;

public class PrRawServer implements SocketNotification, MsgClient,
		PrServerHeartbeatListener {
	/**
	 * Static counter: each constructor takes the next value under the class-wide lock, so ids run
	 * 1, 2, 3 and so on for each instance created in the process.
	 */
	private static int SERVER_ID = 1;
	/**
	 * Static, so one monitor is shared by all instances; it guards the id counter as well as each
	 * instance's sock, hb_entry, host id and server name and type.
	 */
	private static Object lock = new Object();
	protected PRCCSocket sock = null;
	private int valid_timeout_connected = 10;
	private SocketAddr sa_info = null;
	private String server_name = null;

	private String host_id = null;

	private int server_io_id;
	private int server_type;
	private char dir_char;

	/**
	 * cmds_queue_lock guards cmds_queue_list and is the monitor the sender thread waits on;
	 * cmds_wait_lock guards both wait lists.
	 */
	private Object cmds_queue_lock = new Object();
	private Object cmds_wait_lock = new Object();

	/**
	 * Commands accepted but not yet written; _add_server_cmd fills it and __thread_cmds_send
	 * drains it.
	 */
	private Vector<PrServerCmdTracker> cmds_queue_list = new Vector<PrServerCmdTracker>();
	/**
	 * Commands written and awaiting a reply, in send order; handle_cmd_rsp pops the head, so
	 * replies are matched purely by arrival order.
	 */
	private Vector<PrServerCmdTracker> cmds_wait_list = new Vector<PrServerCmdTracker>();

	/**
	 * Trackers whose reply header was flagged asynchronous; a later header carrying the same
	 * cmdTag as the head entry completes it.
	 */
	private Vector<PrServerCmdTracker> cmds_asyc_wait_list = new Vector<PrServerCmdTracker>();

	private PrServerCmdTracker asycCmd;

	/**
	 * While non-null the worker loops keep running; cmd_handle_system_stop ends them by setting
	 * both fields to null.
	 */
	private Thread thread_cmd_out = null;
	private Thread thread_cmd_in = null;

	private PrServerHeartbeatEntry hb_entry = null;

	/**
	 * Overwritten with the version from the authentication response, but only when authentication
	 * succeeds.
	 */
	private int communicationVersion = RoseConst.MIRRORHA_COMM_STRUCT_VER;

	public PrRawServer(SocketAddr info) {
		synchronized (lock) {
			server_io_id = SERVER_ID++;
		}
		sa_info = info;
	}

	/**
	 * Prefers the name the server reported during authentication, then the address's name, and
	 * otherwise returns an empty string.
	 */
	public String getServerName() {
		if (server_name != null)
			return server_name;
		if (sa_info != null)
			return sa_info.get_name();
		return "";
	}

	/**
	 * the server is support modify group name
	 */
	public boolean isSupportModifyGroupName() {
		return true;
	}

	public String get_host_id() {
		return host_id;
	}

	public void set_host_id(String hostid) {
		synchronized (lock) {
			host_id = hostid;
		}
	}

	public int get_server_io_id() {
		return server_io_id;
	}

	public int get_server_type() {
		return server_type;
	}

	public boolean is_this(int _io_id) {
		return server_io_id == _io_id;
	}

	public SocketAddr get_sock_info() {
		return sa_info;
	}

	/**
	 * The heartbeat parameters are filled in only once runup has created hb_entry, so the
	 * authentication done by initialize sends the struct with its default values.
	 */
	private struct_auth construct_auth_info() {
		struct_auth auth = new struct_auth();
		synchronized (lock) {
			if (hb_entry != null) {
				auth.set_heartbeat_param(hb_entry.get_max_hb_interval(),
						hb_entry.get_max_missed_times());
			}
		}
		return auth;
	}

	// supporse the sock has been connected
	private int authenticate(PRCCSocket sock) {
		// The flag is false only during the exchange; it is set back to true whatever the result,
		// because doAuthenticate catches its own exceptions.
		sock.set_auth_accomplish(false);
		int ret = doAuthenticate(sock);
		sock.set_auth_accomplish(true);
		return ret;
	}

	/**
	 * Result codes: response result 1 gives 500 and 3 gives 505; an auth-code mismatch or result 2
	 * gives 605; any exception gives 16385. On success it copies the name, OS type and host id
	 * onto this object and the socket, then marks the socket authed.
	 */
	private int doAuthenticate(PRCCSocket sock) {
		struct_auth auth = construct_auth_info();
		struct_rsp_auth rsp = new struct_rsp_auth();
		try {
			int error = sock.write_object(auth, null);
			if (error != 0) {
				return error;
			}
			error = sock.write_object(null, null);
			if (error != 0) {
				return error;
			}
			// Auto-reconnect is switched off only while the reply header is read, and the finally
			// block turns it back on even if the read throws; that read's return code is not
			// checked.
			sock.set_auto_reconnect(false);
			try {
				sock.read_object(new struct_client_cmd_header(), null);// read Head
			} finally {
				sock.set_auto_reconnect(true);
			}
			error = sock.read_object(rsp, null);
			if (error != 0) {
				return error;
			}
			if (rsp.get_auth_result() == 1) {
				return 500;
			}
			if (rsp.get_auth_result() == 3) {
				return 505;
			}
			if (!rsp.is_auth_code_success(auth.get_auth_code())) {
				return 605;
			}
			if (rsp.get_auth_result() == 2) {
				return 605;
			}
			set_server_name(rsp.get_server_name());
			set_server_type(rsp.get_server_os_type());
			sock.set_os_type(rsp.get_server_os_type());
			host_id = rsp.get_hostid();
			sock.set_authed();
		} catch (Exception E) {
			return 16385;
		}
		this.communicationVersion = rsp.getCommunicationVersion();
		return 0;
	}

	public void set_server_name(String name) {
		synchronized (lock) {
			server_name = name;
			sa_info.set_name(name);
		}
	}

	/**
	 * Type 0 selects a backslash separator; any other value selects a forward slash.
	 */
	public void set_server_type(int type) {
		synchronized (lock) {
			server_type = type;
			if (type == 0) {
				dir_char = '\\';
			} else {
				dir_char = '/';
			}
		}
	}

	@SuppressWarnings("deprecation")
	private int cmd_handle_system_setup() {
		synchronized (lock) {
			if (thread_cmd_out != null) {
				return 20481;
			}
			thread_cmd_out = new Thread() {
				public void run() {
					__thread_cmds_send();
				}
			};
			thread_cmd_in = new Thread() {
				public void run() {
					__thread_cmds_recv();
				}
			};
		}
		thread_cmd_out.start();
		thread_cmd_in.start();
		return 0;
	}

	/**
	 * Nulling the fields makes each loop exit at its next check, and the notify wakes a sender
	 * blocked in wait. The receiver checks thread_cmd_in only between calls to _cmds_recv, so it
	 * keeps reading until that call returns.
	 */
	private void cmd_handle_system_stop() {
		thread_cmd_out = null;
		thread_cmd_in = null;
		synchronized (cmds_queue_lock) {
			try {
				cmds_queue_lock.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		synchronized (cmds_wait_lock) {
			try {
				cmds_wait_lock.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets up the socket the same way initialize does, but only asks it to reconnect and returns 0
	 * without connecting or authenticating here.
	 */
	public int only_initial_connection_parameter(int timeout_seconds) {
		synchronized (lock) {
			if (sock == null) {
				sock = new PRCCSocket(sa_info, new WeakReference<>(this));
			} else {
				sock.set_sock_addr(sa_info);
			}
		}
		sock.set_socket_timeout(timeout_seconds);
		sock.try_to_reconnect();
		return 0;
	}

	/**
	 * The socket is created once and reused on later calls, with its address refreshed. A failed
	 * connect returns 32767. A failed authentication disconnects, except for 606 and the exception
	 * code 16385, where the connection is left open.
	 */
	public int initialize(int timeout_seconds) {
		synchronized (lock) {
			if (sock == null) {
				sock = new PRCCSocket(sa_info, new WeakReference<>(this));
			} else {
				sock.set_sock_addr(sa_info);
			}
		}
		sock.set_socket_timeout(timeout_seconds);
		if (!sock.connect()) {
			return 32767;
		}
		int result = authenticate(sock);
		if (result != 0) {
			if (result != 606
					&& result != 16385) {
				sock.disconnect();
			}
			return result;
		}
		valid_timeout_connected = timeout_seconds;
		return 0;
	}

	/**
	 * initialize, then runup, then run.
	 */
	public int runup() {
		// Returns 16387 if neither initialize nor only_initial_connection_parameter has created
		// the socket.
		synchronized (lock) {
			if (sock == null) {
				return 16387;
			}
		}
		sock.set_auto_reconnect(true);
		// Once this object is registered, every reconnect calls socket_connected, which
		// authenticates again.
		sock.set_socket_notification(this);
		sock.runup();
		int error = cmd_handle_system_setup();
		if (error != 0) {
			return error;
		}

		synchronized (lock) {
			// This runs only if the threads started, and it sets the default heartbeat of a 10
			// second interval with 3 missed beats.
			hb_entry = PrServerHeartbeatManager
					.create_heartbeat_entry(this);
			hb_entry
					.set_heartbeat_param(10, 3);
		}
		return 0;
	}

	public int set_heartbeat_param(int hb_interval, int hb_max_missed) {
		synchronized (lock) {
			if (hb_entry == null) {
				// Returns 16387 until runup has created the heartbeat entry.
				return 16387;
			}
			return hb_entry.set_heartbeat_param(hb_interval, hb_max_missed);
		}
	}

	public void set_reconnect_interval(int seconds) {
		synchronized (lock) {
			if (sock != null) {
				sock.set_reconnect_interval(seconds);
			}
		}
	}

	/**
	 * The heartbeat entry is removed from the manager but the field keeps it, so __cal_cmd_timeout
	 * still uses its values. The socket is closed only when both_sock is true, and the sock field
	 * is never cleared.
	 */
	public void destroy(boolean both_sock) {
		// second sock is going to be destroyed will stop heartbeat
		synchronized (lock) {
			if (hb_entry != null) {
				PrServerHeartbeatManager.remove_heartbeat_entry(hb_entry);
			}
		}
		cmd_handle_system_stop();
		if (both_sock) {
			synchronized (lock) {
				if (sock != null) {
					sock.close();
				}
			}
		}
	}

	protected void stop_socket() {
		synchronized (lock) {
			if (sock != null) {
				sock.disconnect();
			}
		}
	}

	protected int restart_socket() {
		// Requires a socket already created by initialize or only_initial_connection_parameter.
		sock.try_to_reconnect();
		return 0;
	}

	public char get_dir_char() {
		return dir_char;
	}

	public boolean is_online() {
		return sock != null ? (sock.is_online()) : false;
	}

	/**
	 * Creating, enqueuing and notifying all happen under cmds_queue_lock, so the sender cannot
	 * check for an empty queue between the add and the notify. A tracker that is not ready fails
	 * at once with 502 and is never queued.
	 */
	private PrServerCmdTracker _add_server_cmd(int cmd, SocketSerializable struct) {
		PrServerCmdTracker tracker = null;
		synchronized (cmds_queue_lock) {
			tracker = new PrServerCmdTracker(cmd, struct);
			tracker.get_cmd_result();
			if (tracker.is_cmd_ready()) {
				cmds_queue_list.add(tracker);
				tracker.set_cmd_state(PrServerCmdResult.CMD_QUEUED);
				try {
					cmds_queue_lock.notify();
				} catch (Exception E) {
				}
			} else {
				tracker.set_cmd_accomplished(
						502,
						PrServerCmdResult.CMD_FAILED);
			}
		}
		return tracker;
	}

	/**
	 * Computes interval times missed beats, for example 10 × 3 = 30 seconds with the defaults set
	 * by runup, and 60 seconds before runup.
	 */
	private int __cal_cmd_timeout() {
		synchronized (lock) {
			if (hb_entry != null) {
				return hb_entry.get_max_hb_interval()
						* hb_entry.get_max_missed_times();
			}
		}
		return 60;
	}

	/*
	 * try to combine. just override it seems it is easier to manage than add a
	 * round of thread to modify the mechanism
	 */
	public void before_cmd_execute(int cmd_code, SocketSerializable struct) {
	}

	/*
	 * try to combine. just override it seems it is easier to manage than add a
	 * round of thread to modify the mechanism
	 */
	public void after_cmd_accomplished(int cmd_code,
			SocketSerializable struct, PrServerCmdResult result) {
	}

	/**
	 * Fails every waiting command with 573, not only the one that timed out, and resets the socket
	 * if it is online.
	 */
	public void handle_cmd_timeout() {
		action_while_cmd_error(573);
	}

	/**
	 * The timeout is applied only to a tracker that has not already finished, for example one
	 * rejected with 502. The call blocks only when the tracker needs a result and the caller asks
	 * to wait; after the wait, a deadline that has passed marks 573 and triggers the full reset.
	 * after_cmd_accomplished runs even when the call does not wait, so the result may still be
	 * pending.
	 */
	public PrServerCmdResult exec_server_cmd(int cmd,
			SocketSerializable struct, boolean wait_accomplished) {
		int timeout = __cal_cmd_timeout();
		before_cmd_execute(cmd, struct);
		PrServerCmdTracker tracker = _add_server_cmd(cmd, struct);
		PrServerCmdResult result = tracker.get_cmd_result();
		result.setTracker(tracker);
		if (!result.is_accomplished()) {
			tracker.set_cmd_timeout(timeout);

			if (tracker.need_wait_result() && wait_accomplished) {
				tracker.wait_cmd_accomplished();
				if (result.is_timeout()) {
					System.err.println("execute cmd<" + cmd
							+ "> timeout on server: " + getServerName());
					tracker.set_cmd_accomplished(
							573,
							PrServerCmdResult.CMD_FAILED);
					handle_cmd_timeout();
				}
			}
		}
		after_cmd_accomplished(tracker.get_cmd_code(), tracker.get_struct(),
				tracker.get_cmd_result());
		return result;
	}

	public PrServerCmdResult executeCommand(int cmd, SocketSerializable struct) {
		return exec_server_cmd(cmd, struct, true);
	}

	/**
	 * Runs on the sender thread. An absent or offline socket fails the tracker with 16387. Casting
	 * the code to short keeps its low 16 bits, so 268451843 is sent as 16387. The body length
	 * comes from sizeof, or is 0 when there is no struct.
	 */
	private void _send_cmd(PrServerCmdTracker tracker) {
		PRCCSocket _sock = sock;
		if (_sock == null || (!_sock.is_online())) {
			tracker.set_cmd_accomplished(16387,
					PrServerCmdResult.CMD_FAILED);
			return;
		}
		short client_cmd = (short) tracker.get_cmd_code();
		SocketSerializable struct = tracker.get_struct();
		struct_client_cmd_header header = new struct_client_cmd_header(
				client_cmd, struct == null ? 0 : struct.sizeof(_sock));
		// The tracker joins the wait list before the header is written, so a reply that arrives
		// immediately can be matched. If any write fails, the tracker is removed again below.
		synchronized (cmds_wait_lock) {
			if (!tracker.is_no_result()) {
				cmds_wait_list.add(tracker);
			}
		}
		int error = _sock.write_object(header, null);
		if (error == 0) {
			error = _sock.write_object(null, null);
			if (null != struct && error == 0) {
				// The output counter is reset just before the body is written, so the byte count
				// compared below covers only the body. A mismatch with the header length is only
				// logged.
				sock.getOutput().reSetCount();
				error = _sock.write_object(struct, null);
				if (error == 0) {
					error = _sock.write_object(null, null);
				}
				if (error == 0) {
					if (header.get_data_length() != sock.getOutput()
							.getWriteCount()) {
						System.out.println("Send Cmd "
								+ header.clientCmd
								+ ", account the struct size error![header dataLen:"
								+ header.dataLength + "]" + " [wtite to stream dataLen:"
								+ sock.getOutput().getWriteCount() + "]");
					}
				}
			}
		}
		if (error == 0) {
			// Commands that expect no reply are marked successful as soon as they are written. The
			// others get their header stored for tag checks and move to CMD_WAIT_RESULT, which
			// handle_cmd_rsp waits for.
			if (tracker.is_no_result()) {
				tracker.set_cmd_accomplished(0,
						PrServerCmdResult.CMD_SUCC);
			} else {
				tracker.set_cmd_header(header);
				tracker.set_cmd_state(PrServerCmdResult.CMD_WAIT_RESULT);
			}
		} else {
			synchronized (cmds_wait_lock) {
				cmds_wait_list.remove(tracker);
			}
			tracker.set_cmd_accomplished(error, PrServerCmdResult.CMD_FAILED);
		}
	}

	@SuppressWarnings("unchecked")
	private void __thread_cmds_send() {
		Vector<PrServerCmdTracker> cmds = new Vector<PrServerCmdTracker>();
		while (thread_cmd_out != null) {
			synchronized (cmds_queue_lock) {
				if (cmds_queue_list.isEmpty()) {
					try {
						cmds_queue_lock.wait();
					} catch (Exception E) {
					}
				}
				cmds.addAll(cmds_queue_list);
				cmds_queue_list.removeAllElements();
			}
			PrServerCmdTracker tracker = null;
			while (!cmds.isEmpty()) {
				tracker = cmds.remove(0);
				_send_cmd(tracker);
			}
		}
	}

	/**
	 * Only 16387 is handled, by queuing a heartbeat. Any other code returns -268374015, which
	 * _cmds_recv turns into 504 and which ends the receive pass.
	 */
	public int handle_server_msg(int cmd, SocketSerializable struct) {
		switch (cmd) {
		case 16387: {
			send_cmd_heartbeat();
			return 0;
		}
		}
		return -268374015;
	}

	private int parse_server_msg(struct_client_cmd_header header) {
		PrServerCmdResult result = new PrServerCmdResult(header.clientCmd,
				null);
		int error = read_cmd_struct(header, result);
		if (error != 0) {
			return error;
		}
		SocketSerializable struct = (SocketSerializable) result.getObject();
		return handle_server_msg(header.clientCmd, struct);
	}

	/**
	 * If PrServerCmdToStruct does not accept the code, the body is skipped by the header length
	 * and the code is rewritten to 16387, so parse_server_msg answers with a heartbeat. A skip
	 * that throws gives 32767. A null struct means no body is read and the result object becomes
	 * null.
	 */
	private int read_cmd_struct(struct_client_cmd_header header,
			PrServerCmdResult result) {
		PrServerCmdToStruct c2s = new PrServerCmdToStruct(this);
		int error = c2s.set_cmd(header.clientCmd, header);
		if (error != 0) {
			header.clientCmd = 16387;
			try {
				sock.getInput().skipBytes(header.get_data_length());
				error = 0;
			} catch (Exception e) {
				error = 32767;
			}
			return error;
		}
		SocketSerializable struct = c2s.get_struct();
		Object tag = c2s.get_tag();
		if (struct != null) {
			try {
				sock.getInput().resetCnt();
				error = sock.read_object(struct, tag);
				// A read-count mismatch is only logged; the return value of read_object alone
				// decides success.
				if(sock.getInput().getReadCount()!=header.get_data_length()){
					
					System.out.println("[Error] " +sock.getSockAddr().get_ip() + " Send CMD : 0x"+ Integer.toHexString(header.clientCmd) +" Struct Name :" + struct.getClass().getName() +" Server data length :" + header.get_data_length() + " Client read data length is :"+sock.getInput().getReadCount()+ "Error:" + error +" __Report by robin__");
				}
			} catch (Exception e) {
				error = 32767;
			}
			if (error != 0) {
				return error;
			}
		}
		result.set_result_object(struct);
		return 0;
	}

	/**
	 * The head of the async list is tried first, matched by tag; otherwise the oldest entry of the
	 * wait list is taken. With no candidate it returns 16389.
	 */
	private int handle_cmd_rsp(struct_client_cmd_header header) {
		boolean isAsync = false;
		PrServerCmdTracker tracker = null;
		PrServerCmdTracker asycTracker = null;
		synchronized (cmds_wait_lock) {
			if (this.cmds_asyc_wait_list.size() > 0) {
				asycTracker = this.cmds_asyc_wait_list.elementAt(0);
			}

			if (asycTracker != null
					&& asycTracker.get_cmd_header().cmdTag == header.cmdTag) {
				if(GuiCenter.isDebug){
					System.out.println("[Info] "+sock.getSockAddr().get_ip() + " send asyc cmd(2) :" +Integer.toHexString(header.clientCmd)+" __Report by robin__");
				}
				tracker = asycTracker;
				isAsync = true;
				cmds_asyc_wait_list.removeElementAt(0);
			} else if (cmds_wait_list != null && cmds_wait_list.size() != 0) {
				tracker = cmds_wait_list.remove(0);
			}
		}
		if (tracker == null) {
			System.out.println("[Error] CMD: " + Integer.toHexString(header.clientCmd) +" Can not be find __Report by robin__");
			return 16389;
		}
		int state;
		if(isAsync){
			// Blocks until the sender has finished writing and moved the tracker to the expected
			// state. If the tracker ended in another state, for example failed, it returns 0 and
			// leaves the tracker as it is.
			state = tracker.wait_cmd_state(PrServerCmdResult.CMD_ASYNC);
			if (state != PrServerCmdResult.CMD_ASYNC) {
				return 0;
			}
		}
		else{
			state = tracker.wait_cmd_state(PrServerCmdResult.CMD_WAIT_RESULT);
			if (state != PrServerCmdResult.CMD_WAIT_RESULT) {
				return 0;
			}
		}

		// Returning 16389 makes _cmds_recv return that code, so __thread_cmds_recv then resets the
		// socket and fails every waiting command.
		if (tracker.get_cmd_header().cmdTag != header.cmdTag) {
			/*
			 * Mark the tracker falied. But do not mark the sock
			 */
			tracker.set_cmd_accomplished(16389,
					PrServerCmdResult.CMD_FAILED);
			System.out.println("Cmd rsp unmatch: tracker(tag: "
					+ tracker.get_cmd_header().cmdTag + ", cmd: "
					+ tracker.get_cmd_header().clientCmd + "), recv(tag: "
					+ header.cmdTag + ", cmd: " + header.clientCmd
					+ getServerName() + ")");
			return 16389;
		}
		if (header.error != 0) {
			// The error body is read raw into struct_bytes of the header's length, which keeps the
			// stream aligned for the next header; the tracker then fails with the server's error
			// code.
			struct_bytes sb = new struct_bytes(header.dataLength);
			if (header.dataLength > 0) {
				sock.read_object(sb, null);
			}
			tracker.set_result_object(sb);
			tracker.set_cmd_accomplished(header.error,
					PrServerCmdResult.CMD_FAILED);
			return 0;
		}
		
		if(header.isASYC()){
			// CMD_ASYNC (4) is above CMD_WAIT_RESULT but is not a final state, so a later reply
			// with the same tag can still move the tracker to success or failure within the 300
			// second timeout.
			tracker.set_cmd_timeout(300);
			this.cmds_asyc_wait_list.addElement(tracker);
			tracker.set_cmd_accomplished(0, PrServerCmdResult.CMD_ASYNC);
			return 0;
		}

		int error = read_cmd_struct(header, tracker.get_cmd_result());
		if(error==0){
			tracker.set_cmd_accomplished(error, PrServerCmdResult.CMD_SUCC);
		}else{
			tracker.set_cmd_accomplished(error, PrServerCmdResult.CMD_FAILED);
		}

		return error;
	}

	/**
	 * The loop condition reads the field sock, but all reads use the socket captured at entry.
	 * Error 10649 from a reply does not end the loop. Each message processed resets the heartbeat,
	 * so any traffic counts as a sign that the server is alive.
	 */
	private int _cmds_recv() { /* Note: this function is a infinite loop */
		int error = 0;
		PRCCSocket _sock = sock;
		if (_sock == null) {
			return 16387;
		}
		while (sock != null) {
			struct_client_cmd_header header = new struct_client_cmd_header();
			try {
				error = _sock.read_object(header, null);
			} catch (Exception e) {
				// If header reading throws, the current value of error is returned, which is 0 on
				// the first pass, so no reset follows.
				return error;
			}
			if (error != 0) {
				return error;
			}
			if (header.cmdTag == 65535) {
				error = parse_server_msg(header);
				if (error != 0) {
					error = 504;
					return error;
				}
			} else {
				error = handle_cmd_rsp(header);
				if (error != 0
						&& error != 10649) {
					return error;
				}
			}
			synchronized (lock) {
				if (hb_entry != null) {
					hb_entry.reset_heartbeat();
				}
			}
		}
		return error;
	}

	/**
	 * Fails entries in both wait lists under cmds_wait_lock with the given code; queued commands
	 * that have not been sent yet are not touched.
	 */
	private void _failed_all_the_wait_result_cmd(int error) {
		synchronized (cmds_wait_lock) {
			PrServerCmdTracker tracker = null;
			while (!cmds_wait_list.isEmpty()) {
				tracker = cmds_wait_list.remove(0);
				tracker.set_cmd_accomplished(error,
						PrServerCmdResult.CMD_FAILED);
			}
			
			while(!cmds_asyc_wait_list.isEmpty()){
				tracker = cmds_asyc_wait_list.remove(0);
				tracker.set_cmd_accomplished(error,
						PrServerCmdResult.CMD_FAILED);
			}
		}
	}

	private void action_while_cmd_error(int error) {
		if (sock == null) {
			return;
		}
		if (sock.is_online()) {
			sock.reset();
		}
		_failed_all_the_wait_result_cmd(error);
	}

	/**
	 * Polls every 50 ms until the socket is online, then runs _cmds_recv until it returns. Any
	 * error other than 0 or 10649 resets the socket and fails the waiting commands before the
	 * thread goes back to waiting.
	 */
	private void __thread_cmds_recv() {
		while (thread_cmd_in != null) { /* this is non-busy-waiting */
			/* wait until the socket is online */
			while (thread_cmd_in != null) { /* this is non-busy-waiting */
				synchronized (lock) {
					if (sock != null && sock.is_online())
						break;
				}
				try {
					Thread.sleep(50);
				} catch (Exception E) {
				}
			}
			if (thread_cmd_in == null)
				return;
			int error = _cmds_recv();
			if (error != 0
					&& error != 10649) {
				action_while_cmd_error(error);
			}
		}
	}

	/***************************************************************************
	 * implement socket notification
	 **************************************************************************/

	public int socket_disconnected(PRCCSocket sock) {
		return 0;
	}

	public int socket_connected(PRCCSocket sock) {
		// Each connect or reconnect authenticates again, and the result code is handed back to the
		// socket.
		return authenticate(sock);
	}

	public int socket_closed(PRCCSocket sock) {
		return 0;
	}

	public int socket_io_exception(PRCCSocket sock, Exception E) {
		return 0;
	}

	public void send_cmd_heartbeat() {
		// The returned tracker is discarded, so nothing waits on the heartbeat command.
		_add_server_cmd(268451843, null);
	}

	// implement PrServerHeartbeatListener
	public void action_heartbeat_timeout() {
		action_while_cmd_error(573);
	}

	public boolean is_heartbeat_stopped() {
		// A heartbeat counts as stopped whenever the socket is offline.
		return !is_online();
	}
}
