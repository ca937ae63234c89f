package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Deletion of a server group: its GUID (an invalid GUID means every group of the server) and
 * whether its jobs are stopped first.
 */
public class StructDelHAGroup implements SocketSerializable {
	/** GUID of the group */
	public StructRsbGUID guid = new StructRsbGUID();
	/** 1 to stop the jobs of the group first */
	private byte stopJob;
	/** pad 7 bytes */

	public StructDelHAGroup() {
	}

	/**
	 * This form never stops the jobs.
	 */
	public StructDelHAGroup(StructRsbGUID guid) {
		this(guid, false);
	}

	public StructDelHAGroup(StructRsbGUID guid, boolean stopJob) {
		// A null guid gets a new StructRsbGUID, so write_object always has one.
		this.guid = guid == null ? new StructRsbGUID() : guid;
		this.stopJob = (byte) (stopJob ? 1 : 0);
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are the stop flag and the 7 pad bytes.
		return guid.sizeof(sock) + 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		guid.write_object(sock, out, Tag);
		out.writeByte(stopJob);
		out.writePadBytes(7);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		guid.read_object(sock, in, Tag);
		// The byte read is kept as it is, so any nonzero value comes back out unchanged.
		stopJob = in.readByte();
		in.skipBytes(7);
	}
}
