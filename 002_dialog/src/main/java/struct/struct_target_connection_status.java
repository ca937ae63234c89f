/*
 * Carries one target connection's status as read from a PRCCSocket stream: client ids, a numeric
 * status, pagefile usage split into two ints, run time in seconds, several names and a mark byte.
 * read_object fills the fields in a fixed order that sizeof mirrors. The rest of the class turns
 * these fields into display text, or answers matching queries by connection name, host id, dataset
 * name or client id pair.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.SysTools;

public class struct_target_connection_status implements SocketSerializable
{
	public final static int TAR_INVALID			= -1;
	public final static int TARGET_IDLE_STATUS 		= 0;		//target target_connection   
	public final static int TARGET_VERIFY_STATUS 	= 1;		//target target_connection   
	public final static int TARGET_FULL_MIR_STATUS 	= 2;		//target target_connection   
	public final static int TARGET_ORPHAN_STATUS	= 3;		//target target_connection   
	public final static int TARGET_REFRESH_STATUS   = 4;		//target target_connection   
	public final static int TARGET_IO_BUSY_STATUS 	= 5;		//target target_connection   
	public final static int TAR_PAUSE				= 6;
	public final static int TAR_RESUMEING			= 7;		
	public final static int TAR_STOP				= 8;		//target target_connection   
	public final static int TAR_ERROR				= 9;		//target target_connection   

	int sourceClientId;
	int targetClientId;
	int status;
	int targetLock;
	int pagefileUsedLo;
	int pagefileUsedHi;
	int runTime;
	int delOrphanTraverseFileCnt;
	String hostID;
    String sourceHostName;
    String connectName;
    String sourceDatasetName;
    String hostName;
    byte markBits; //bit[0] - mount point changed

	@Override
	public int sizeof(PRCCSocket sock)
	{
		// A fixed 64 for the leading fixed-size fields, plus the four variable-length strings, one
		// byte for markBits and the 15 bytes skipped after it; this must stay in step with
		// read_object.
		return 64+ PRCCSocket.getIOWCStringOutputSize(sourceHostName, true)+ 
                PRCCSocket.getIOWCStringOutputSize(connectName, true)+ 
                PRCCSocket.getIOWCStringOutputSize(sourceDatasetName, true)+ 
                PRCCSocket.getIOWCStringOutputSize(hostName, true) + 1 + 15;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{		
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		// The order of these reads is the wire order; reordering any of them misaligns every field
		// read after it.
		sourceClientId = in.readInt();
		targetClientId = in.readInt();
		status = in.readInt();
		targetLock = in.readInt();
		pagefileUsedLo = in.readInt();
		pagefileUsedHi = in.readInt();
		runTime = in.readInt();
		delOrphanTraverseFileCnt = in.readInt();
		hostID = in.readUTFString(16);
        sourceHostName = in.readIOWCString();
		connectName = in.readIOWCString();
		sourceDatasetName = in.readIOWCString();
		hostName = in.readIOWCString();
        markBits = in.readByte();
        // Skips the 15 trailing bytes so that the stream is positioned past this record.
        in.skipBytes(15);
	}

	public String getStatusString()
	{
		String statusStr = "";
		switch(status)
		{
			case TARGET_IDLE_STATUS:
				statusStr = "Idle";
				break;
				
			case TARGET_VERIFY_STATUS:
				statusStr = "Verifying";
				break;
				
			case TARGET_FULL_MIR_STATUS:
				statusStr = "Full Mirror";
				break;
				
			case TARGET_ORPHAN_STATUS:
				statusStr = "Orphaning";
				break;
				
			case TARGET_REFRESH_STATUS:
				statusStr = "Refresh Data";
				break;
				
			case TARGET_IO_BUSY_STATUS:
				statusStr = "I/O Busy";
				break;
				
			case TAR_PAUSE:
				statusStr = "Pause";
				break;
				
			case TAR_RESUMEING:
				statusStr = "Resuming";
				break;
				
			case TAR_STOP:
				statusStr = "Stop";
				break;
				
			case TAR_ERROR:
				statusStr = "Error";
				break;
				
			// Any code outside 0 to 9, including TAR_INVALID, is shown as "Absent".
			default:
				statusStr = "Absent";
				break;
		}
	
		return statusStr;
	}
	
	public int getState() {
		return status;
	}
	
	public boolean isTargetPause() {
		return status == TAR_PAUSE;
	}
	
	public boolean connIsStopOrError()
	{
		return status == TAR_STOP || status == TAR_ERROR;
	}

	public String getPagefileUsed() {
		// The high half is passed first, then the low half.
		String strPagefileUsed =  SysTools.twoIntToString(pagefileUsedHi,pagefileUsedLo);
		return strPagefileUsed;
	}

	public int getDelOrphanTraverseFileCnt()
	{
	    return delOrphanTraverseFileCnt;
	}
	
	public String getSourceName() 
	{
		return sourceHostName;
	}
	
	public String getConnectionName() 
	{
		return connectName;
	}
	
	public String getSourceDatasetName()
	{
		return sourceDatasetName;
	}
	
	public String getTargetName() 
	{
		return hostName;
	}
	
	public String getConnctTime() 
	{
		// Example: a runTime of 3725 gives "1h:2m:5s". A runTime of 3605 gives "1h:5s", because a
		// zero minute is dropped while seconds always appear. A runTime of 5 gives "5s".
		int hour = runTime / 3600;
		int minute = (runTime % 3600 )/ 60;
		int second = (runTime % 3600 ) % 60;
		String str = "";
		if (hour > 0) {
			str += Integer.toString(hour) + "h:";
		}
		if (minute > 0)  {
			str += Integer.toString(minute) + "m:";
		}
		str +=  Integer.toString(second) + "s";
		return str;
	}
	
	public String getSourceHostID() {
		return hostID;
	}
	
	public boolean isThis(String srcHostID, String conn_name)
	{
		// conn_name must be non-null and hostID must already have been read, because equals is
		// called on them directly; the one-argument overload returns false on nulls instead.
		return conn_name.equals(connectName) && hostID.equals(srcHostID);
	}
	
	public boolean isThis(String conn_name)
	{
		if (connectName == null || conn_name == null) {
			return false;
		}
		
		return conn_name.equals(connectName); 
	}
	
	public boolean IsUsedForSourceDataset(String dataset_name) 
	{
		if (dataset_name == null || sourceDatasetName == null) {
			return false;
		}
		
		// Trims the name and stores it back into the field, so later reads see the trimmed name.
		sourceDatasetName = sourceDatasetName.trim();
		dataset_name = dataset_name.trim();
		// Blank names never match, even when both names are blank.
		if (dataset_name.equals("") || sourceDatasetName.equals("")) {
			return false;
		}
		return dataset_name.equals(sourceDatasetName);
	}
	
	public int getSourceClientId()
	{
		return sourceClientId;
	}

	public int getTargetClientId() 
	{
		return targetClientId;
	}
	
    public boolean isMountPointChange()
    {
    	// Only the lowest bit is tested; the other bits are ignored here.
    	return (markBits & 0x1) != 0;
    }	

	public boolean isThis(int src_cnnt_id, int tgt_cnnt_id) {
		
		// Matches only when both the source and the target client ids are equal.
		return (sourceClientId == src_cnnt_id) && (tgt_cnnt_id == targetClientId);
	}

}
