package struct;

import java.io.IOException;
import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The server's answer to struct_auth: the result, the auth code sent back, the server's OS type,
 * protocol version, host id and name.
 */
public class struct_rsp_auth implements SocketSerializable {
	/** result: 0 accepted, 1 refused, 2 bad code, 3 version not supported */
	private int authResult;
	/** auth code of the request, sent back, 32 bytes */
	private byte[] authCode = new byte[32];
	/** OS type of the server, 0 = Windows */
	private int serverOsType;
	/** version of the communication structures */
	private int communicationVersion;
	/** pad 4 bytes */
	/** host id, 16 bytes */
	private String hostId = "";
	/** server name (IOC) */
	private String serverName = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// 4 + 32 + 4 + 4 + 4 pad + 16
		return 64 + PRCCSocket.getIOCStringOutputSize(serverName, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(authResult);
		// authCode must be exactly 32 bytes, or the fixed 64-byte part no longer matches sizeof.
		out.write(authCode);
		out.writeInt(serverOsType);
		out.writeInt(communicationVersion);
		out.writePadBytes(4);
		out.writeANSIString(hostId, 16);
		out.writeIOCString(serverName);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		authResult = in.readInt();
		// A fresh 32-byte array on each read; the fixed length keeps every later field at its
		// offset.
		authCode = new byte[32];
		in.readFully(authCode);
		serverOsType = in.readInt();
		communicationVersion = in.readInt();
		// 4 + 32 + 4 + 4 is 44; skipping the 4 pad bytes puts the host id at offset 48.
		in.skipBytes(4);
		hostId = in.readFixed(16);
		serverName = in.readIOCString();
	}

	public int get_auth_result() {
		return authResult;
	}

	/**
	 * @param code the auth code that was sent
	 * @return true when the server sent the same code back
	 */
	public boolean is_auth_code_success(byte[] code) {
		// False when code is null or of another length; true only when every byte matches.
		return Arrays.equals(authCode, code);
	}

	public String get_server_name() {
		return serverName;
	}

	public int get_server_os_type() {
		return serverOsType;
	}

	public String get_hostid() {
		return hostId;
	}

	public int getCommunicationVersion() {
		return communicationVersion;
	}
}
