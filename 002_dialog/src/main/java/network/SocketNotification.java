package network;

/**
 * Told by a PRCCSocket of the changes of its connection.
 */
public interface SocketNotification {

	/** @return 0 when the new connection may be used (e.g. it has been authenticated) */
	int socket_connected(PRCCSocket sock);

	int socket_disconnected(PRCCSocket sock);

	int socket_closed(PRCCSocket sock);

	/**
	 * Told of the exception E the connection raised.
	 */
	int socket_io_exception(PRCCSocket sock, Exception E);
}
