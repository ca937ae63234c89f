package Interface;

import server.IOServer;

/**
 * The owner of the add-server panel (PaneAddServer): it takes the server the user entered.
 */
public interface InterfaceServerManager {

	/**
	 * Takes a server that was added.
	 * @return 0 when there are servers to go on with, 1 when there is nothing to do
	 */
	int respondAddServer(IOServer ioSrv);

	/**
	 * Told that the server entered is already added.
	 * @return the same codes as respondAddServer
	 */
	int respondAddServerExist(String serverName);
}
