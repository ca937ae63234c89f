package network;

/**
 * A structure that travels between the client and a server agent in the fixed binary layout:
 * write_object and read_object must move exactly sizeof bytes.
 */
public interface SocketSerializable {

	void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception;

	void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception;

	/**
	 * Must equal the bytes the two other methods move for this sock.
	 */
	int sizeof(PRCCSocket sock);
}
