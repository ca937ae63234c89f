/*
 * Describes a resource by a type code, switch-back setting, default server, group id, dataset
 * flag, a GUID and a name. It is serialized as an 8-byte header of single bytes and padding, then
 * the GUID, then the name. setName keeps the name's byte length in step, because read_object uses
 * that header byte to know how many name bytes to read. getJobTypeString maps the type codes to
 * display labels.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseProduct;

import util.RoseString;

public class StructResBase implements SocketSerializable
{
	public static final int MAX_ITEM_NAME_LEN = 32;

	/* resource type */
	public static final int RES_TYPE_INVALID=-1;
	public static final int RES_TYPE_NFS      =0;
	public static final int RES_TYPE_ORACLE   =1;
	public static final int RES_TYPE_INFORMIX =2;
	public static final int RES_TYPE_SYBASE =3;
	public static final int RES_TYPE_WWW      =4;	
	public static final int RES_TYPE_USERDEF  =5;
	public static final int RES_TYPE_MSSQL    =6;
	public static final int RES_TYPE_IIS      =7;
	public static final int RES_TYPE_EXCHANGE  =8;	
	public static final int RES_TYPE_IIS_MSSQL  =9;
	public static final int RES_TYPE_LOAD_BALANCING = 10;
	public static final int RES_TYPE_MSSQL_ADVANCE = 11;
	public static final int RES_TYPE_TIBERO = 12;
	
	public static final int SwitchBack   = 1;
	public static final int NotSwitchBack = 0;


	private StructRsbGUID guid = new StructRsbGUID();
	/**
	 * Each field is one signed byte on the wire; only getGroupID masks its value to the range 0 to
	 * 255.
	 */
	private byte bType, bSwitchBack, bDefaultActiveServer, bGroupID;
	private byte bUseDataset = 0;
	/**
	 * bNameLen is a signed byte, so a name must stay within 126 encoded bytes for the length
	 * (bytes plus one) to remain positive.
	 */
	private byte bNameLen;
	private String szName;
		
	
	@Override
	public int sizeof(PRCCSocket sock) 
	{
		// Eight header bytes (six fields plus two pad) are added to the GUID's own size and the
		// name's output size.
		int size = guid.sizeof(sock) + 
			8 + PRCCSocket.getANSIOutPutSize(szName, true);
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception 
	{ 	
		out.writeByte(bType);
		out.writeByte(bSwitchBack);
		out.writeByte(bDefaultActiveServer);
		out.writeByte(bGroupID);		
		out.writeByte(bUseDataset);		
		out.writeByte(bNameLen);		
		out.writePadBytes(2);	
		// The GUID comes after the header but before the name, and read_object keeps this same
		// order.
		guid.write_object(sock ,out, tag);
		out.writeANSIString(szName);		
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception 
	{
		bType = in.readByte();
		bSwitchBack   = in.readByte();
		bDefaultActiveServer = in.readByte();
		bGroupID   = in.readByte();
		bUseDataset = in.readByte();
		bNameLen    = in.readByte();
		in.skipBytes(2);
		guid.read_object(sock, in, tag);
		szName = in.readANSIString(bNameLen);
	}
		

	
	public StructRsbGUID getGuid() {		
		return guid;
	}
	public void setGuid(StructRsbGUID guid) {
		this.guid = guid;
	}
	public void setType(int type) {
		this.bType = (byte)type;
	}
	public void setSwitchBack(int switchback) {
		this.bSwitchBack = (byte)switchback;
	}
	public void setDefaultActiveServer(int defaultActiveServer) {
		this.bDefaultActiveServer = (byte)defaultActiveServer;
	}
	public void setGroupId(int groupID) {
		this.bGroupID = (byte)groupID;
	}
	public void setName(String name) {
		szName = name;
		// For example, "db1" gives 4; an absent name gives 0.
		bNameLen = (byte)((RoseString.isNull(szName))?0:szName.getBytes().length+1);	
	}
	public int getType(){
		return bType;
	}		
	public boolean IsSwitchBack(){
		// Only the value 1 counts as switching back; any other nonzero value reads as false.
		return (bSwitchBack==SwitchBack);
	}
	public int getDefauluActiveServer(){
		return bDefaultActiveServer;
	}
	public int getGroupID(){
		// group id is stored as an unsigned byte
		int id = (int)bGroupID;
		// A stored byte of -1 (0xFF) returns 255 rather than -1.
		return 0xFF&id;
	}
	public String getName(){
		return szName.trim();
	}
	
	public String getStringType()
	{
		// bType is signed, so only codes 0 to 127 pass through unchanged.
		return getJobTypeString(bType);
	}
	
	public boolean isThis(String name){
		if (szName == null) {
			return false;
		}
		boolean equals = false;
		// Both sides are lowercased, so "DB1" matches "db1"; a missing stored name gives false.
		String name1 = szName.toLowerCase();
		equals = name1.equals(name.toLowerCase());
		if (equals) return true;
		return false;

	}
	
	public boolean isEquals(StructResBase resBase)
	{
		// Matches on type, unsigned group id and name ignoring case; the other side's name passes
		// through getName, so it is trimmed.
		if (this.bType == resBase.getType() && 
		    this.getGroupID() == resBase.getGroupID() && 
		    this.szName.toLowerCase().equals(resBase.getName().toLowerCase()))
			return true;
		else
		    return false;
	}

	public void setUseDataset(boolean b)
	{
		// Stored as 1 or 0, and isDataset treats any nonzero byte as true.
		this.bUseDataset = (byte) (b? 1:0);
	}

	public boolean isDataset()
	{
		return (bUseDataset != 0);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof StructResBase))
			return false;

		StructResBase structResBase = (StructResBase) obj;

		// Compares every header byte and the exact name, case included; the GUID is not part of
		// the comparison.
		return (this.bType == structResBase.bType && 
			this.bSwitchBack == structResBase.bSwitchBack && 
			this.bDefaultActiveServer == structResBase.bDefaultActiveServer && 
			this.bGroupID == structResBase.bGroupID && 
			this.bUseDataset == structResBase.bUseDataset && 
			this.szName.equals(structResBase.szName));
	}
	
	/**
	 * Any code without a case, including RES_TYPE_INVALID (-1), yields "UNKNOWN"; for example, 11
	 * gives "MSSQL Advance".
	 */
	public static String getJobTypeString(int jobType)
	{
		String strType = new String();
    	switch(jobType)
    	{
    
    	case RES_TYPE_WWW:
    	    strType="WWW";
    	    break;
    	case RES_TYPE_NFS:
    	    strType="NFS";
    	    break;
    	case RES_TYPE_ORACLE:
    	    strType="ORACLE";
    	    break;
    	case RES_TYPE_INFORMIX:
    	    strType="INFORMIX";
    	    break;
    	case RES_TYPE_SYBASE:
    	    strType="SYBASE";
    	    break;		
    	case RES_TYPE_USERDEF:
            if(RoseProduct.OEM_DEF == 0 || "".length() == 0)
                strType="USERDEF";
    	    break;		
    	case RES_TYPE_MSSQL:
    	    strType="MSSQL";
    	    break;	  	
        case RES_TYPE_MSSQL_ADVANCE:
            strType="MSSQL Advance";
            break;
    	case RES_TYPE_IIS:
    	    strType="IIS";
    	    break;	
    	case RES_TYPE_IIS_MSSQL:
    	    strType="IIS_MSSQL";
    	    break;	
    	case RES_TYPE_EXCHANGE:
    	    strType="EXCHANGE";
    	    break;
        case RES_TYPE_LOAD_BALANCING:
            strType="Load balancing";
            break;
    	case RES_TYPE_TIBERO:
    	    strType="TIBERO";
    	    break;
    	default:
    	    strType="UNKNOWN";			
    	}
    	return strType;			
    }
}
