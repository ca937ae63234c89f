package server;

import network.SocketSerializable;

/**
 * Runs a command on a server and, if asked, waits past the server's "going on" answer until the
 * final result of the command has come.
 */
public class PrRawServerAsync {

	/**
	 * @param wait_final when the server answers that the command goes on in the background, wait
	 *            for its final result; if that does not come within the timeout the result fails
	 *            with 573 and, as for any command that timed out, the connection is reset so that
	 *            no later reply is taken for it
	 */
	public static PrServerCmdResult exec_server_cmd(int cmd, SocketSerializable struct,
			boolean wait_accomplished, PrRawServer server, boolean wait_final) {
		PrServerCmdResult result = server.exec_server_cmd(cmd, struct, wait_accomplished);
		if (wait_final && result.is_async()) {
			// The second wait happens only when the first answer said the command goes on.
			result.wait_realComlished();
			// Still going on after the wait means the final result did not come within the
			// timeout.
			if (result.is_async()) {
				// The failure is set before the reset, so the caller gets 573 back.
				result.set_cmd_accomplished(573, PrServerCmdResult.CMD_FAILED);
				server.handle_cmd_timeout();
			}
		}
		return result;
	}
}
