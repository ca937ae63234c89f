package extend;

import server.IOServer;

import struct.StructHAGroupInfo;

/**
 * One entry of StackOpenRelatedGroupServer: an HA group of a server (the source side) and, once
 * the server at the other end of the group is connected, that server and the group as it sees
 * it. An entry is dealt with when the other side has been recorded.
 */
public class StackOpenRelatedNode {
	private IOServer srcSrv = null;
	private StructHAGroupInfo srcGrp = null;
	private IOServer desSrv = null;
	private StructHAGroupInfo desGrp = null;
	/**
	 * Becomes true only through addServerInfo, and nothing sets it back.
	 */
	private boolean deal = false;

	/**
	 * @param srcGrp the group, null for an entry that stands for the server only
	 */
	public StackOpenRelatedNode(IOServer srcSrv, StructHAGroupInfo srcGrp) {
		this.srcSrv = srcSrv;
		this.srcGrp = srcGrp;
	}

	public IOServer getSrcSrv() {
		return srcSrv;
	}

	public StructHAGroupInfo getSrcGrp() {
		return srcGrp;
	}

	/**
	 * Records the server at the other end and its group, which deals with the entry.
	 */
	public void addServerInfo(IOServer srv, StructHAGroupInfo grp) {
		// srv and grp are stored as given, null included; the entry counts as dealt with either
		// way.
		desSrv = srv;
		desGrp = grp;
		deal = true;
	}

	public boolean isDeal() {
		return deal;
	}

	/**
	 * Whether grp is the group of this entry, seen from either end; an entry without a group
	 * matches none.
	 */
	public boolean isThisGroup(StructHAGroupInfo grp) {
		// Matching uses srcGrp.isSameGroup alone; the recorded desGrp is not consulted.
		return null != srcGrp && srcGrp.isSameGroup(grp);
	}
}
