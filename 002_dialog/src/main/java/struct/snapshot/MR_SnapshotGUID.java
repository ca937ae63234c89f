package struct.snapshot;

import java.io.IOException;
import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * GUID of a snapshot or of a snapshot set, 16 bytes. A set shown in the console also keeps the
 * creation time of its first snapshot (not sent).
 */
public class MR_SnapshotGUID implements SocketSerializable {
	/** the GUID */
	private byte[] guid = new byte[16];
	/** creation time in milliseconds, not sent */
	private long createTimestamp;
	/** creation time as text, not sent */
	private String createTimestampString = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// Only the 16 GUID bytes travel; the creation time fields stay in the console.
		return 16;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.write(guid);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// A fresh array, so an array handed out earlier by getGuid is not overwritten.
		guid = new byte[16];
		in.readFully(guid);
	}

	public byte[] getGuid() {
		return guid;
	}

	public boolean isSameGUID(MR_SnapshotGUID other) {
		// Compares the GUID bytes only; the creation times play no part. Null gives false.
		return other != null && Arrays.equals(guid, other.guid);
	}

	/** Takes the creation time of that snapshot. */
	public void setCreateTimestamp(MR_SnapshotProperty property) {
		// Fills only the console-side fields; nothing here changes what is sent.
		createTimestamp = property.getCreationTimestamp();
		createTimestampString = property.getCreationTimestampString();
	}

	public long getCreateTimestamp() {
		return createTimestamp;
	}

	public String getCreateTimestampString() {
		return createTimestampString;
	}

	@Override
	public String toString() {
		// A set is listed by its creation time; empty until setCreateTimestamp is called.
		return createTimestampString;
	}
}
