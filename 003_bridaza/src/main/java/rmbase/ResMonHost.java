package rmbase;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * A server that the resource monitor works on: it runs one request and hands back the reply bytes.
 */
public interface ResMonHost
{
	/**
	 * Sends the request and waits for its reply.
	 *
	 * @return 0 when recvStruct holds the reply, otherwise the error code
	 */
	public int executeCommand(RseAbstractStruct sendStruct, RseStructByte recvStruct);

	/**
	 * The name of the server, or null when it is not known.
	 */
	public String getHostName();
}
