package struct;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Arbitration disk resource of a job: flag, check timeout, id of the resource group, then a count
 * and for each arbitration disk group its id (-1 while unknown) and its name.
 */
public class StructResArbitral implements SocketSerializable {
	/** flag of the resource */
	private int flag;
	/** timeout of the disk check, in seconds */
	private int checkTimeout;
	/** id of the resource group on the server */
	private int resGroupID;
	/** number of groups */
	private int groupCount;
	/** id of each group */
	private int[] groupIds = new int[0];
	/** name of each group (IOC), as many as known */
	private Vector<String> groupNames = new Vector<String>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// 16 for the four leading ints, then 8 per group for its id and pad plus its name; e.g. 3
		// groups take 16 + 24 + the three name sizes.
		int size = 16 + groupCount * 8;
		for (int i = 0; i < groupCount; i++) {
			size += PRCCSocket.getIOCStringOutputSize(nameAt(i), true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(flag);
		out.writeInt(checkTimeout);
		out.writeInt(resGroupID);
		out.writeInt(groupCount);
		// groupCount, not the number of names, decides how many entries go out; groupIds must hold
		// at least that many.
		for (int i = 0; i < groupCount; i++) {
			out.writeInt(groupIds[i]);
			out.writePadBytes(4);
			out.writeIOCString(nameAt(i));
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		flag = in.readInt();
		checkTimeout = in.readInt();
		resGroupID = in.readInt();
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid arbitral group count: " + count);
		}
		// Read into locals and set together at the end, so a failed read keeps the old groups.
		int[] ids = new int[count];
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < count; i++) {
			ids[i] = in.readInt();
			in.skipBytes(4);
			names.add(in.readIOCString());
		}
		groupCount = count;
		groupIds = ids;
		groupNames = names;
	}

	private String nameAt(int index) {
		// Groups beyond the known names go out with an empty name.
		return index < groupNames.size() ? groupNames.get(index) : "";
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getCheckTimeout() {
		return checkTimeout;
	}

	public void setCheckTimeout(int checkTimeout) {
		this.checkTimeout = checkTimeout;
	}

	public int getResGroupID() {
		return resGroupID;
	}

	public void setResGroupID(int resGroupID) {
		this.resGroupID = resGroupID;
	}

	public int getGroupCount() {
		return groupCount;
	}

	/**
	 * Sets the number of groups; ids kept, new ones -1.
	 */
	public void setGroupCount(int count) {
		int old = groupIds.length;
		// Arrays.copyOf cuts when shrinking and pads with 0 when growing; the loop turns the new
		// entries to -1. E.g. [5, 7] grown to 4 gives [5, 7, -1, -1]. A negative count throws.
		groupIds = Arrays.copyOf(groupIds, count);
		for (int i = old; i < count; i++) {
			groupIds[i] = -1;
		}
		groupCount = count;
	}

	/**
	 * @return the ids of the groups; the array itself, so a caller may set an id in it
	 */
	public int[] getGroupIdList() {
		return groupIds;
	}

	public void setGroupId(int index, int id) {
		groupIds[index] = id;
	}

	/**
	 * @return the names of the groups; the list itself
	 */
	public Vector<String> getGroupNames() {
		return groupNames;
	}

	public void addGroupName(String name) {
		groupNames.add(name);
	}

	/**
	 * Equal when flag, check timeout and the group ids are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StructResArbitral)) {
			return false;
		}
		StructResArbitral other = (StructResArbitral) obj;
		// resGroupID and the names are not compared.
		return flag == other.flag && checkTimeout == other.checkTimeout
				&& Arrays.equals(groupIds, other.groupIds);
	}

	@Override
	public int hashCode() {
		// Uses only fields equals compares, so equal objects hash alike.
		return Arrays.hashCode(groupIds) * 31 + flag;
	}
}
