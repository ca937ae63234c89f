package server;

import util.RoseObject;

/**
 * Told by an IOServer's model of changes of the server: 1 host id changed, 2 server name changed,
 * 3 progress of the data loaded after logon.
 */
public interface IOServerEventNotification {

	/**
	 * event_id is one of the numbers above, and obj carries what goes with it.
	 */
	void server_event_notify(IOServer server, int event_id, RoseObject obj);
}
