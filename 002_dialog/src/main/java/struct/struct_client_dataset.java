/*
 * Describes one dataset: a short id, a short type, an int of flag bits, app info, a name and a
 * rule list. It is sent over a PRCCSocket as id, type and flags, then 32 padding bytes, then
 * appInfo, the name as an IOWC string, and the rules; read_object reads back in the same order and
 * skips the padding. IsSame checks a name and rule list against this dataset and reports one of
 * three result codes, while equals compares every field.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class struct_client_dataset implements SocketSerializable {
	public static final int DS_FLAG_COPY_BIT   = 0x00000001;
	public static final int DS_FLAG_HA_BIT    = 0x00000002;
	public static final int DS_FLAG_REVERSE_BIT = 0x00000004;
	
	/**
	 * Result codes returned by IsSame.
	 */
	public static int NameNotSame = -1;
	public static int NameAndRuleIsSame = 0;
	public static int NameIsSameButRuleNotSame = 1;
	
	private short id = 0;

	private short dsType = 0;

	/**
	 * New datasets start with only the HA bit set, so isHaDataset is true and the no-argument
	 * hasParent is false until the flags change.
	 */
	private int dsFlag = DS_FLAG_HA_BIT;

	private struct_app_info appInfo = new struct_app_info();

	private String Name = null;

	private struct_dataset_or_rules_count rules = new struct_dataset_or_rules_count(false);

	
	@Override
	public int sizeof(PRCCSocket sock) {
		// The 40 fixed bytes are id 2, type 2, flags 4 and padding 32.
		return 40 + appInfo.sizeof(sock) + 
			PRCCSocket.getIOWCStringOutputSize(Name, true)
				+ rules.sizeof(sock);
	}

	public boolean isRevAppRule()
	{
		return (( dsFlag & DS_FLAG_REVERSE_BIT ) != 0 )  ;
	}
	
	public void setAppInfo(struct_app_info _appInfo) {
	    appInfo = _appInfo;
	}
	
	public void setDsFlag( int dsFlag ) {
	    this.dsFlag = dsFlag;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception {
		out.writeShort(id);
		out.writeShort(dsType);
		out.writeInt(dsFlag);
		out.writePadBytes(32);
		
		appInfo.write_object(sock, out, Tag);
		out.writeIOWCString(Name);
		rules.write_object(sock, out,Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception {
		id = in.readShort();
	    dsType = in.readShort();
	    dsFlag = in.readInt();
	    in.skipBytes(32);
	    appInfo.read_object(sock, in, Tag);
	    Name = in.readIOWCString();
	    rules.read_object(sock, in, Tag);
	}

	public boolean isAppDataset()
	{
		return ( dsType > 0 ) ;
	}
	
	public void setDsType( short dsType) {
	  this.dsType = dsType;
	}
	
	public boolean isRelay() {
		// Tests bit 0x1, the same bit as DS_FLAG_COPY_BIT.
		return ((dsFlag & 1) != 0) ;
	}

	public void setDatasetName(String name ) {
	    // A null name is ignored and the previous name stays.
	    if( name != null )
	    	Name = name ;
	  }

	public String getDatasetName() {
	    return Name;
	}

	public short getDatasetID() {
	    return id;
	}
	
	static public boolean hasParent( int parent_ID )
	{
		// True for any id other than 0 and 1; unrelated to the instance hasParent, which checks
		// that dsFlag has no bits set at all.
		return (parent_ID != 0 && parent_ID != 1 ) ;
	}
	
	public boolean hasParent(  ) {
	    return ( dsFlag == 0 )  ;
	}
	
	public void setDatasetID( int id  ) {
	    this.id = (short) id;
	  }


	public void setDRVector( Vector<struct_dataset_rule> vector  ) {
		rules .setRules( new Vector<SocketSerializable>(vector)) ;
	  }
	
	public void setDataSetRuleList( Vector<SocketSerializable> list )
	{
		rules.setRules(list);
	}

	/**
	 * Builds a new vector on each call, keeping only the entries that are struct_dataset_rule.
	 */
	public Vector<struct_dataset_rule> getDRVector( ){
		Vector<struct_dataset_rule> list = new Vector<struct_dataset_rule>() ;
		for (SocketSerializable obj : rules.getVector()) 
		{
				if ( obj instanceof struct_dataset_rule )
				{
					list.add( (struct_dataset_rule) obj ) ;
				}
		}
		return list ;
	  }

	@Override
	public Object clone()
	{
		struct_client_dataset new_cds = new struct_client_dataset() ;
		
		new_cds.setDatasetName( getDatasetName() ) ;
		
		new_cds.dsType = dsType  ;
		new_cds.dsFlag  = dsFlag ;
		
		new_cds.id = id ;

		// The copy gets the same rules and appInfo objects, not copies, so a change to either
		// dataset's rules or app info shows in both.
		new_cds.rules = rules ;
		new_cds.rules.setRules( rules.getVector()) ;
		new_cds.appInfo = appInfo ;
		return new_cds ;
	}
	
	public boolean isThis( String ds_name )
	{
		// Null, empty or blank names never match; both sides are trimmed before comparison.
		if( ds_name == null || Name == null )
			return false ;
		
		ds_name = ds_name.trim();
		if (ds_name.equals("")) {
			return false;
		}

		return ds_name.equals(Name.trim());
	}
	
	public boolean isHaDataset() {
		return ((dsFlag & DS_FLAG_HA_BIT) != 0);
	}
	
	public int IsSame( struct_client_dataset ds )
	{
		if( ds == null )
			return NameNotSame ;
		return IsSame( ds.getDatasetName() , ds.getDRVector() ) ;
	}
	public int IsSame( String ds_name , Vector<struct_dataset_rule> dr_vec )
	{
		Vector<struct_dataset_rule> vec = new Vector<struct_dataset_rule>() ;
		if( ds_name == null || Name == null ||
				rules == null || dr_vec == null )
			return NameNotSame ;
		ds_name = ds_name.trim() ;
		// Trims and stores this dataset's own name as a side effect. The comparison then uses the
		// whole stored name.
		Name  = Name.trim() ;
		if (!ds_name.equals(Name))
			return NameNotSame;
		int cnt = dr_vec.size();
		// Rule counts must agree before any rule is matched.
		if (cnt != rules.getRulesCount()) 
			return NameIsSameButRuleNotSame;
		Vector<SocketSerializable> rlist = rules.getVector() ;
		for ( SocketSerializable obj : rlist )
		{
			if ( obj instanceof struct_dataset_rule )
			{
				vec.add( (struct_dataset_rule) obj ) ;
			}
		}
		// Each incoming rule must match a still-unused rule of this dataset; a match is removed
		// from the working copy, so duplicates pair one to one. Example: own rules [A, A] against
		// incoming [A, B]: A takes one A, B finds nothing, and NameIsSameButRuleNotSame is
		// returned.
		for (int i = 0; i < rules.getRulesCount(); i++) {
			struct_dataset_rule dataset_rule = (struct_dataset_rule) dr_vec
					.elementAt(i);
			boolean find = false;

			cnt = vec.size();

			for (int j = 0; j < cnt; j++) {
				struct_dataset_rule ds_rule = (struct_dataset_rule) vec.elementAt(j);

				if (dataset_rule.IsSame(ds_rule)) {
					vec.remove(j);
					find = true;
					break;
				}

			}

			if (find == false) {

				return NameIsSameButRuleNotSame;
			}

		}
		return NameAndRuleIsSame;
	}
	/**
	 * Same effect as setDsFlag.
	 */
	public void setDataFlag(int dsFlag) {
		this.dsFlag = dsFlag;
		
	}
	public int getDataFlag() {
		return this.dsFlag;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof struct_client_dataset))
			return false;
		struct_client_dataset cds = (struct_client_dataset)obj;
		if (id != cds.id || dsType != cds.dsType || dsFlag != cds.dsFlag
				|| !appInfo.equals(cds.appInfo) || !Name.equals(cds.Name)
				|| !rules.equals(cds.rules))
			return false;
		return true;
	}

	public short getDsType() {
		return dsType;
	}
	public struct_app_info getAppInfo() {
		return appInfo;
	}
}
