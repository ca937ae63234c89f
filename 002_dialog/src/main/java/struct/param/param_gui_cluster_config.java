/*
 * Holds a two-server cluster's configuration for the GUI: a cluster GUID kept both as text and as
 * a parsed StructRsbGUID, a name, two host ids, and the alignment of the first server. The second
 * server's alignment is not stored; it is derived as the mirror of the first. Host-id lookups use
 * that derived value to answer for whichever of the two hosts is asked about. Alignment is an int
 * where 0 and 1 match the strings "left" and "right", and -1 means unset or invalid.
 */
package struct.param;

import struct.StructRsbGUID;

import util.RoseString;

public class param_gui_cluster_config{

	private int mSrvOneAlign = -1;
	private String mCluGuidStr = "";
	private String mSrvHostId1 = "";
	private String mSrvHostId2 = "";
	
	private String clusterName = "";
	private StructRsbGUID guid = new StructRsbGUID();
	
	public param_gui_cluster_config() {
		super();
	}
	
	public param_gui_cluster_config(String cluGuidStr, String srvHostId1, String srvHostId2, int srvOneAlign) {
		super();
		// Goes through the setter so that the parsed guid is filled in as well as the string.
		setClusterGuidStr(cluGuidStr);
		this.mSrvHostId1 = srvHostId1;
		this.mSrvHostId2 = srvHostId2;
		this.mSrvOneAlign = srvOneAlign;
	}

	public void setClusterGuidStr(String cluGuidStr) {
		mCluGuidStr = cluGuidStr;
		guid.setGuidString(cluGuidStr);
	}
	
	public String getClusterGuidStr() {
		return mCluGuidStr;
	}
	
	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	
	/**
	 * Returns the held object itself, so changing it does not update mCluGuidStr.
	 */
	public StructRsbGUID getGuid() {
		return guid;
	}

	public void setSrvHostId1(String srvHostId1) {
		this.mSrvHostId1 = srvHostId1;
	}
	
	public String getSrvHostId1() {
		return mSrvHostId1;
	}

	public void setSrvHostId2(String srvHostId2) {
		this.mSrvHostId2 = srvHostId2;
	}
	
	public String getSrvHostId2() {
		return mSrvHostId2;
	}

	public void setSrvOneAlign(int srvOneAlign) {
		this.mSrvOneAlign = srvOneAlign;
	}
	
	public int getSrvOneAlign() {
		return mSrvOneAlign;
	}
	
	/**
	 * Mirror of server one: 0 gives 1, 1 gives 0, and -1 or any other value gives -1.
	 */
	public int getSrvTwoAlign()	{
		switch (mSrvOneAlign) 
		{
			case 0: { 
				return 1;
			}
			case 1: {	
				return 0;
			}
			default: {
				return -1;
			}
		}
	}
	
	/**
	 * "left" gives 0 and "right" gives 1; any other text, including null, resets the alignment to
	 * -1.
	 */
	public void setSrvOneAlignStr(String srvOneAlign) {
		
		if (RoseString.isEqual(srvOneAlign, "left")) {
			mSrvOneAlign = 0;
		} else if (RoseString.isEqual(srvOneAlign, "right")) {
			mSrvOneAlign = 1;
		} else {
			mSrvOneAlign = -1;
		}
	}
	
	public String getSrvOneAlignStr() {
		
		switch (mSrvOneAlign) 
		{
			case 0: { 
				return "left";
			}
			case 1: {	
				return "right";
			}
			default: {
				return "invalid";
			}
		}
	}
	
	/**
	 * 
	 * @param srvHostId
	 * @return -1 for invalid
	 */
	public int getSrvAlignByHostId(String srvHostId) {
		// Host 1 is tested first, so if both host ids are equal, the first server's alignment
		// wins.
		if (RoseString.isEqual(srvHostId, mSrvHostId1)) {
			return getSrvOneAlign();
		} else if (RoseString.isEqual(srvHostId, mSrvHostId2)) {
			return getSrvTwoAlign();
		}

		return -1;
	}
	
	public String getOtherHostId(String srvHostId) {
		if (RoseString.isEqual(srvHostId, mSrvHostId1))	{
			return getSrvHostId2();
		} else if (RoseString.isEqual(srvHostId, mSrvHostId2)) {
			return getSrvHostId1();
		}
		
		// Returns an empty string, not null, when the id matches neither host.
		return "";
	}
	
	@Override
	public param_gui_cluster_config clone() {
		// The constructor re-parses the guid string, so the copy gets its own StructRsbGUID rather
		// than sharing this one.
		param_gui_cluster_config cfg = new param_gui_cluster_config(
			this.mCluGuidStr, this.mSrvHostId1, this.mSrvHostId2, this.mSrvOneAlign);
		cfg.setClusterName(clusterName);
		return cfg;
	}
	
	public boolean containsHostId(String hostId) {
		return RoseString.isEqual(hostId, mSrvHostId1) || RoseString.isEqual(hostId, mSrvHostId2);
	}
}
