package struct.snapshot;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A recovery to start from a snapshot on a connection: the connection id, the GUID of the snapshot
 * (16 bytes) and the rules of the data to recover (MR_DataSetRuleList; each rule names the snapshot
 * volume's device and creation time).
 */
public class SnapshotRecover implements SocketSerializable {
	/** id of the connection */
	private short srcCnnId;
	/** pad 6 bytes */
	/** GUID of the snapshot */
	private MR_SnapshotGUID guid = new MR_SnapshotGUID();
	/** the rules of the data to recover */
	private MR_DataSetRuleList rules = new MR_DataSetRuleList();

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 is the 2-byte id plus 6 pad bytes. The GUID and the rules add their own sizes.
		return 8 + guid.sizeof(sock) + rules.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeShort(srcCnnId);
		out.writePadBytes(6);
		// GUID before rules. read_object reads them in the same order.
		guid.write_object(sock, out, Tag);
		rules.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		srcCnnId = in.readShort();
		in.skipBytes(6);
		// Reads into the existing GUID and rule objects rather than new ones.
		guid.read_object(sock, in, Tag);
		rules.read_object(sock, in, Tag);
	}

	public void setSrcCnnId(short id) {
		srcCnnId = id;
	}

	/**
	 * @param guid GUID of the snapshot (none: zeros)
	 */
	public void setGuid(MR_SnapshotGUID guid) {
		// Null becomes a fresh GUID, so sizeof and write_object never call on null.
		this.guid = guid == null ? new MR_SnapshotGUID() : guid;
	}

	/**
	 * @return the rules; the list itself
	 */
	public MR_DataSetRuleList getRules() {
		// Rules added through this reference go out on the next write_object.
		return rules;
	}
}
