package server;

/**
 * A connection kept alive by a PrServerHeartbeatEntry.
 */
public interface PrServerHeartbeatListener {

	/** Sends one heartbeat to the server. */
	void send_cmd_heartbeat();

	/** Called when too many heartbeats went by without anything from the server. */
	void action_heartbeat_timeout();

	/** @return true while the connection is down, so no heartbeat is due */
	boolean is_heartbeat_stopped();
}
