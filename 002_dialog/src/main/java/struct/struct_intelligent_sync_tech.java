package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Smart synchronization of a connection (files of the listed types are compared by blocks): the
 * connection id, a flag, then the file types (IOWC, e.g. "*.mdf;*.ldf").
 */
public class struct_intelligent_sync_tech implements SocketSerializable {
	/** id of the connection */
	private short cnnId = -1;
	/** 1 when enabled */
	private byte enable;
	/** pad 5 bytes */
	/** file types */
	private String fileTypeStr = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id, 1 flag byte and 5 pad bytes: 2 + 1 + 5 = 8, then the file types.
		return 8 + PRCCSocket.getIOWCStringOutputSize(fileTypeStr, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(cnnId);
		out.writeByte(enable);
		out.writePadBytes(5);
		// The string always starts after the 8 fixed bytes, whatever the flag is.
		out.writeIOWCString(fileTypeStr);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		cnnId = in.readShort();
		enable = in.readByte();
		in.skipBytes(5);
		fileTypeStr = in.readIOWCString();
	}

	public short getCnnId() {
		return cnnId;
	}

	public void setCnnId(short cnnId) {
		this.cnnId = cnnId;
	}

	public boolean isEnable() {
		// Any nonzero byte read counts as enabled, not only 1.
		return enable != 0;
	}

	public void setEnable(boolean enable) {
		this.enable = (byte) (enable ? 1 : 0);
	}

	public String getFileTypeStr() {
		return fileTypeStr;
	}

	public void setFileTypeStr(String types) {
		// null is stored as "", so sizeof and write_object always get a string.
		fileTypeStr = types == null ? "" : types;
	}
}
