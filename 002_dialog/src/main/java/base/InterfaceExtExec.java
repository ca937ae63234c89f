package base;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * Runs a command of the log viewer on a server: the bytes of sendBuffer go out, the bytes of the
 * reply come back in recvBuffer.
 */
public interface InterfaceExtExec {

	/** @return 0 on success, otherwise the error code */
	int executeCommand(RseAbstractStruct sendBuffer, RseStructByte recvBuffer);
}
