package struct.snapshot;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * New description of a snapshot: the connection id, the snapshot's GUID (16 bytes) and the
 * description (IOWC).
 */
public class SnapshotMod implements SocketSerializable {
	/** id of the connection */
	private short srcCnnId;
	/** pad 6 bytes */
	/** GUID of the snapshot */
	private byte[] guid = new byte[16];
	/** description of the snapshot */
	private String desc = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte id plus 6 pad bytes is 8. The 16-byte GUID brings it to 24, then the
		// description.
		return 24 + PRCCSocket.getIOWCStringOutputSize(desc, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(srcCnnId);
		out.writePadBytes(6);
		// Writes the whole array. Every path that sets guid keeps it at 16 bytes, matching sizeof.
		out.write(guid);
		out.writeIOWCString(desc);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		srcCnnId = in.readShort();
		in.skipBytes(6);
		// A fresh array on each read, so an array passed in earlier is not overwritten.
		guid = new byte[16];
		in.readFully(guid);
		desc = in.readIOWCString();
	}

	public void setSrcCnnId(short id) {
		srcCnnId = id;
	}

	/**
	 * @param guid GUID of the snapshot, 16 bytes (a shorter one is filled with zeros)
	 */
	public void setGuid(byte[] guid) {
		// copyOf pads a shorter array with zeros and cuts a longer one to 16. A null argument
		// throws.
		this.guid = java.util.Arrays.copyOf(guid, 16);
	}

	public void setDesc(String desc) {
		this.desc = desc == null ? "" : desc;
	}
}
