/*
 * Enumerates job kinds, each pairing a display label with an integer code, with UNKNOWN at -1; the
 * label is kept apart from the enum's built-in name().
 */
package sys;

public enum JobType {
    
	NFS("NFS", 0),
	ORACLE("ORACLE", 1),
	INFORMIX("INFORMIX", 2),
	SYBASE("SYBASE", 3),
	WWW("WWW", 4),
	USERDEF("USERDEF", 5),
	/**
	 * Shares code 5 with USERDEF, so a code can match more than one constant.
	 */
	USERDEF_OEM("", 5),
	MSSQL("MSSQL", 6),
	IIS("IIS", 7),
	EXCHANGE("EXCHANGE", 8),
	IIS_MSSQL("IIS_MSSQL", 9),
	LOAD_BALANCING("Load balancing", 10),
	MSSQL_EX("MSSQL_EX", 11),
	UNKNOWN("<Unknown>", -1);

	private String name;
	private int value;
	
	private JobType(String _name, int _val){
		name = _name;
		value = _val;
	}
	
	public String getName(){
		return name;
	}
    
 public void setName(String _name){
		name = _name;
	}

	public int getValue(){
		return value;
	}
}
