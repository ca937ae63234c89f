/*
 * Holds one replication connection's status as received from the socket and turns its raw fields
 * into display strings and comparison results. read_object fills every field in a fixed wire
 * order: ids, flag bits, two addresses, state bytes, 64-bit counters split into high and low int
 * halves, times, settings and three strings. The getters then read that shared state, and most of
 * them return "NA" when connectId is -1. IsSame, IsUsedForSourceDataset and the isThis overloads
 * match this connection against names, host IDs or client ids, and clone copies the fields into a
 * new instance.
 */
package struct;

import java.text.NumberFormat;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.SysTools;

import util.RoseTools;

public class struct_connection_status implements SocketSerializable
{
	/**
	 * Result codes of IsSame, which returns only -1, 0, 1 or 2; the values 3 and 4 are not
	 * produced by any method here.
	 */
	public static int NameNotSame = -1;
	public static int NameAndUsedDatasetNameAndHostIDIsSame = 0;
	public static int NameIsSameButUsedDatasetNameNotSame = 1;
	public static int NameIsSameUsedDatasetNameIsSameButHostIDNotSame = 2;
	public static int NameAndUsedDatasetNameAndHostIDIsSameButDatasetRuleNotSame = 3;
	public static int NameAndUsedDatasetNameAndHostIDAndDatasetRuleSame = 4;
	
	/**
	 * Bit masks tested against flag; only HA_CONNECT_FLAG is checked in this class, by
	 * IsHaConnect.
	 */
	public static final int NORMAL_CONNECT_FLAG = 0x01;	
	public static final int HA_CONNECT_FLAG = 0x02;
	public static final int VIRTUAL_CONNECT_FLAG = 0x04;
	public static final int VIRTUAL_CONNECT_READ_FLAG = 0x08;	
	
	public boolean isCurrentState = true;
	public String SourceServerName = null;
	
	/**
	 * A value of -1 makes most getters return "NA", 0, -1, false or null instead of formatting the
	 * other fields.
	 */
	public short connectId;			
	public byte markBits;
	public int flag;
	public int sourceClientId;	
	public int targetClientId;
	public StructIpAddr sourceIP = new StructIpAddr();
	public StructIpAddr targetIP = new StructIpAddr();
	public short mirrorPercent;
	public short mirrorState;
	public byte targetState;
	public byte repMode;
	public byte connectState;
	public byte repState;	
	public int transmitState;
	/**
	 * Each Lo/Hi pair is one 64-bit counter sent as two 32-bit ints, read low half first.
	 */
	int sendBytesLo;
	int sendBytesHi;
	int repQueueLo;
	int repQueueHi;
	int mirrorBytesLo;
	int mirrorBytesHi;
	int sendMirrorBytesLo;
	int sendMirrorBytesHi;
	int sendRepBytesLo;
	int sendRepBytesHi;
	public int mirrorUsedTime;
	public int mirrorLeftTime;
	public int connectTime;	
	private static final int VERIFY_NO_NEED = 0;
	private static final int VERIFY_NEED_WITH_MANUALLY = 1;
	private static final int VERIFY_WITH_AUTOMATICALLY = 2;
	/**
	 * Read through getIfVerify, where 1 gives "Manually" and 2 gives "Auto", the same values as
	 * the private VERIFY constants.
	 */
	int verifyAgain;
	int bandwidth;
	int ioSpeed;
	int cacheUsed;
	String targetHostID;
	int targetLock;
	private String connectName;
	private String datasetName;
	private String targetName; 
	
	/**
	 * Codes compared against mirrorState, targetState and connectState; getMirrorState maps most
	 * of them to labels.
	 */
	public static final int STATE_INVALID               = -1;
	
	public static final int STOP_STATUS					= 0;
	public static final int START_STATUS 				= 0x01;
	public static final int PAUSE_STATUS                = 0x02;
	public static final int IDLE_STATUS             	= 0x03;
	public static final int OK_STATUS 			        = 0x04;
	public static final int DO_OPHANS_STATUS            = 0x05;
	public static final int DO_MIRROR_STATUS            = 0x06;
	public static final int DO_VERIFY_STATUS            = 0x07;
	public static final int DO_REPLICATE_STATUS         = 0x08;
	public static final int ERROR_STATUS      	        = 0x09;
	public static final int ORPHANS_STOPPING            = 0x0A;
	public static final int MIRROR_STOPPING             = 0x0B;
	public static final int VERIFY_STOPPING             = 0x0C;
	public static final int MIRROR_WAITTING             = 0x0D;
	public static final int VERIFY_WAITTING             = 0x0E;
	public static final int RECOVERING_SNAPSHOT_STATUS  = 0x0F;
	public static final int DO_VERIFY_PREPARE_STATUS  = 0x10;
	
	public static final int MARK_BIT_MOUNT_POINT_CHANGE = 0x01;
	/**
	 * Worked size of the fixed head: connectId 2 + markBits 1 + skipped byte 1 + flag 4 + skipped
	 * int 4 + two client ids 8 gives the leading 20; the eighteen 4-byte terms after the four
	 * 1-byte state fields match the eighteen ints that read_object reads from transmitState to
	 * cacheUsed.
	 */
	@Override
	public int sizeof(PRCCSocket sock)
	{
		//20 , markbits 1바이트, flag 4바이트, 소스클라이언트id 4바이트, 타겟 클라이언트id 4바이트
		return 20+	sourceIP.sizeof(sock)+
					targetIP.sizeof(sock)+
					2+	//mirrorpercent
					2+	//mirrorstate
					1+
					1+
					1+					
					1+
					4+
					4+
					4+
					4+
					4+
					4+
					4+
					4+
					4+
					4+					
					4+
					4+
					4+ 
					4+ 
					4+ 
					4+
					4+   
					4+
					32+
					4+
					PRCCSocket.getIOWCStringOutputSize(connectName, true)+
					PRCCSocket.getIOWCStringOutputSize(datasetName, true)+
					PRCCSocket.getIOWCStringOutputSize(targetName, true);
 
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		// Fields must be read in exactly this order, since each read consumes the next bytes of
		// the stream; reordering shifts every later value.
		connectId = in.readShort();
		markBits = in.readByte();
		// Reads and discards the byte between markBits and flag.
		in.readByte();
		flag = in.readInt();
		// Reads and discards the int between flag and sourceClientId.
		in.readInt();
		sourceClientId = in.readInt();
		targetClientId = in.readInt();
		sourceIP.read_object(sock, in, Tag);
		targetIP.read_object(sock, in, Tag);
		mirrorPercent = in.readShort();
		mirrorState = in.readShort();
		targetState = in.readByte();
		repMode = in.readByte();
		connectState = in.readByte();
		repState = in.readByte();
		transmitState = in.readInt(); //isPaused
		sendBytesLo = in.readInt();
		sendBytesHi = in.readInt();
		repQueueLo = in.readInt();
		repQueueHi = in.readInt();
		mirrorBytesLo = in.readInt();
		mirrorBytesHi = in.readInt();
		sendMirrorBytesLo = in.readInt();
		sendMirrorBytesHi = in.readInt();
		sendRepBytesLo = in.readInt();
		sendRepBytesHi = in.readInt();
		mirrorUsedTime = in.readInt();
		mirrorLeftTime = in.readInt();
		connectTime = in.readInt();
		verifyAgain = in.readInt();
		bandwidth = in.readInt();
		ioSpeed = in.readInt();
		cacheUsed = in.readInt();
		// The host ID is read as a fixed 20-unit string.
		targetHostID = in.readUTFString(20);
		targetLock = in.readInt();		
		// connectName, datasetName and targetName follow as variable-length strings, so they come
		// last.
		connectName = in.readIOWCString();

		datasetName = in.readIOWCString();
		targetName = in.readIOWCString();
	}

	//연결Id
	public short getConnectID()
	{
		return connectId;
	}
	
	//연결ID string
	public String getConnectIDString()
	{
		return Integer.toString(connectId);
	}
	
	public String toIPString(int ip)
    {
        return (ip >>> 24 & 0xFF)+"."+(ip >>> 16 & 0xFF)+"."+(ip >>> 8 & 0xFF)+"."+(ip >>> 0 & 0xFF);
    }
	
	public StructIpAddr getSourceIP()
	{
		return sourceIP;
	}
	
	public String getSourceIPString()
	{	
		// Type 0 is rendered from getIPV4 and type 1 from getIPV6; a zero IPv4 value, a null IPv6
		// value or any other type gives "NA".
		if(sourceIP.getIpType() == 0) 
		{
			if(sourceIP.getIPV4() == 0) return "NA"; 
			return RoseTools.ipv4ToString(sourceIP.getIPV4());
		}
		else if(sourceIP.getIpType() == 1)
		{
			if(sourceIP.getIPV6() == null) return "NA";
			return RoseTools.ipv6ToString(sourceIP.getIPV6());
		} 
		return "NA";
	}
	
	public StructIpAddr getTargetIP()
	{
		return targetIP;
	}
	
	public String getTargetDescription()
	{
		// Always formats the IPv4 field, whatever the address type.
		return targetName + ": "+ toIPString(targetIP.getIPV4());
	}
	
	public String getTargetIPString()
	{
		if(targetIP.getIpType() == 0) 
		{
			if(targetIP.getIPV4() == 0) return "NA"; 
			return RoseTools.ipv4ToString(targetIP.getIPV4());
		}
		else if(targetIP.getIpType() == 1)
		{
			if(targetIP.getIPV6() == null) return "NA";
			return RoseTools.ipv6ToString(targetIP.getIPV6());
		} 
		return "NA";
	}
	
	public String getTargetState()
	{
		// Only OK_STATUS gives "OK"; every other code, including STOP_STATUS, is reported as
		// "Error".
		if(connectId == -1) return "NA";
		
		if(targetState == OK_STATUS)
			return new String("OK");
		else
			return new String("Error");
	}
	
	public String getMirrorState()
	{
		if(connectId == -1) return "NA";
		
		switch(mirrorState)
		{
		// default sits above ERROR_STATUS and falls through to it, so any code not listed below is
		// shown as "Error".
		default:
		case ERROR_STATUS:
		return new String("Error");
		case STOP_STATUS:
			return new String("Stop");
		case IDLE_STATUS:
			return new String("Idle");
		case PAUSE_STATUS:
			return new String("Pause");
		case DO_MIRROR_STATUS:
			return getConnectPercentState("Mirror( ", " )");
		case DO_VERIFY_STATUS:
			return getConnectPercentState("Verifying( ", " )");
			
		case DO_OPHANS_STATUS:
			return new String("Orphaning");
		case ORPHANS_STOPPING:
			return new String("Stopping(orphan)");
		case MIRROR_STOPPING:
			return new String("Stopping(mirror)");
		case VERIFY_STOPPING:
			return new String("Stopping(verify)");
			
		case MIRROR_WAITTING:
			return new String("Waitting(mirror)");
		case VERIFY_WAITTING:
			return new String("Waitting(verify)");
			
		case RECOVERING_SNAPSHOT_STATUS:
			return getConnectPercentState("Recovery(", ")");
			
		case DO_VERIFY_PREPARE_STATUS:
			return "Verifying(prepare)";
		}
	}
	
	public String getTotaleSize()
	{				
		// A mirrorPercent of -1, which getConnectPercentState treats as still analyzing, also
		// hides the total.
		if(connectId == -1 || mirrorPercent==-1) return "NA";
		
		return NumberFormat.getInstance().format(com.rose.util.RoseTools.twoIntToLong(sendBytesHi, sendBytesLo));
	}
	
	public String getFinishSize()
	{
		if(connectId == -1) return "NA";
		
		return NumberFormat.getInstance().format(com.rose.util.RoseTools.twoIntToLong(repQueueHi, repQueueLo));
	}
	
	public String getTotleFiles()
	{				
		if(connectId == -1 || mirrorPercent==-1) return "NA";
		
		// Formats only the high half of the mirror counter, while getFinishFiles formats only the
		// low half.
		return NumberFormat.getInstance().format(mirrorBytesHi);
	}
	
	public String getFinishFiles()
	{
		if(connectId == -1) return "NA";
		
		return NumberFormat.getInstance().format(mirrorBytesLo);
	}
	
	
	private String getConnectPercentState(String pre, String bak)
	{
		// Example: pre "Mirror( " and bak " )" with 45 give "Mirror( 45%  )", and with -1 give
		// "Mirror( analyzing )".
		if(mirrorPercent == -1) //analyzing percent
		return pre+"analyzing"+bak;
		return pre+mirrorPercent+"% "+bak;
	}
	
	//미러모드
	public String getRepMode()
	{
		if(connectId==-1) return "NA";
		
			
		switch(repMode)
		{
		case 0:
			return new String("Sync");
		case 1:
			return new String("Async");
		case 2:
			return new String("Sync(Async)");
		}
					
		// Any repMode other than 0, 1 or 2 yields an empty string, not "NA".
		return "";
	}
	
	//컨넥트 state
	public String getConnectState()
	{
		if(connectId==-1) return "NA";
		// 9 is the value of ERROR_STATUS and 0 that of STOP_STATUS; every other code, including
		// START_STATUS, counts as "OK".
		if(connectState == 9)
		{
			return "Error";
		}
		if(connectState == 0)
			return "Stop";

		return "OK";
			
	}
	
	//IOSpeed
	public String getIOSpeedString()
	{
		int speed = getIOSpeed();
		// Returns null when there is no connection, since getIOSpeed gives -1 then; a paused
		// transmit wins over any speed value.
		if(speed < 0) return null;
		
		if(isTransmitPause()) return "Pause";
		
		return ""+speed;
	}
	
	//replication state
	public String getRepState()
	{
		if(connectId==-1) return "NA";
		
		// 3 and 8 equal IDLE_STATUS and DO_REPLICATE_STATUS; any other value is shown as "Stop".
		if(repState == 3)
			return new String("Idle");
		if(repState == 8)
			return new String("Replicating");
		return new String("Stop");

	}
	
	public int getTransState()
	{
		return transmitState;
	}
	
	//컨넥트 state 반환
	public int getCnntState()
	{
		return connectState;
	}
	
	//전송
	public String getTransmitState()
	{
		if(connectId == -1) return "NA";
		
		// 2 is the value of PAUSE_STATUS.
		if(transmitState == 2) return "Pause";
		return "OK";
	}
	
	//전송이 pause
	public boolean isTransmitPause()
	{
		if(connectId == -1) return false;
		
		return transmitState == 2;
	}
	
	//sendbytes string
	public String getsendBytes()
	{
		if(connectId==-1) return "NA";
		
		return SysTools.twoIntToString(sendBytesHi, sendBytesLo);

	}
	
	public long getReplicationLeft()
	{
		if(connectId == -1 ) return 0;
		
		// When both queue halves are zero the cache usage is reported instead.
		if(repQueueHi ==0 && repQueueLo == 0)
			return cacheUsed;
		
		// Masking the low half stops its sign bit from spreading into the high word; for example
		// hi 1 and lo -1 give 4294967296 + 4294967295 = 8589934591.
		return ((long)repQueueHi << 32)|(0xFFFFFFFFL&((long)repQueueLo)); 
	}
	
	public String getrepQueue()
	{
		if(connectId==-1) return "NA";
		
		// Same fallback to cacheUsed as getReplicationLeft, but returned as text.
		if(repQueueHi ==0 && repQueueLo == 0)
			return ""+cacheUsed;

		return SysTools.twoIntToString(repQueueHi, repQueueLo);

	}
	
	public String getmirrorLeft()
	{
		if(connectId==-1 || mirrorPercent == -1) return "NA";
			
		return SysTools.twoIntToString(mirrorBytesHi, mirrorBytesLo);

	}
	
	public String getsendMirrorBytes()
	{
		if(connectId==-1) return "NA";
		
		return SysTools.twoIntToString(sendMirrorBytesHi, sendMirrorBytesLo);

	}
	
	public String getsendRepBytes()
	{
		if(connectId==-1) return "NA";
		
		return SysTools.twoIntToString(sendRepBytesHi, sendRepBytesLo);

	}
	
	public String getmirrorUsedTime()
	{
		if(connectId==-1) return "NA";
		
		String str = "";
		// Seconds are split into hours, minutes and seconds, and zero hours or minutes are left
		// out; 3725 gives "1h:2m:5s" and 3605 gives "1h:5s".
		int hour = mirrorUsedTime/(60*60);
		int min = (mirrorUsedTime%(60*60))/(60);
		int sec = (mirrorUsedTime%(60*60))%60;
		
		if(hour > 0)
		str += Integer.toString(hour)+"h:";
		
		if(min > 0)
		str += Integer.toString(min)+"m:";
		
		str += Integer.toString(sec)+"s";

		return str;
	}
	
	public String getmirrorLeftTime()
	{
		// Unlike the used time, the remaining time is hidden while mirrorPercent is -1.
		if(connectId==-1 || mirrorPercent == -1) return "NA";

		String str = "";
		int hour = mirrorLeftTime/(60*60);
		int min = (mirrorLeftTime%(60*60))/(60);
		int sec = (mirrorLeftTime%(60*60))%60;
		
		if(hour > 0)
		str += Integer.toString(hour)+"h:";
		
		if(min > 0)
		str += Integer.toString(min)+"m:";
	
		str += Integer.toString(sec)+"s";

		return str;
	}
	
	public String getconnectTime() 
	{
		if(connectId==-1) return "NA";

		String str = "";
		int hour = connectTime/(60*60);
		int min = (connectTime%(60*60))/(60);
		int sec = (connectTime%(60*60))%60;
		
		if(hour > 0)
		str += Integer.toString(hour)+"h:";
		
		if(min > 0)
		str += Integer.toString(min)+"m:";
		
		str += Integer.toString(sec)+"s";

		return str;
	}
	
	//컨넥트 네임
	public String getConnectName()
	{
		return connectName;
	}
	
	public String getDatasetName()
	{
		return datasetName;
	}
	public void setTargetName(String server_name)
	{
		targetName = server_name;
	}
	
	public String getTargetName()
	{
		return targetName;
	}
	
	public int getCacheUsed()
	{
		if(connectId == -1) return -1;
		
		return cacheUsed;
	}
	
	//전송사용Bandwidth제한
	public String getBandWidth() 
	{
		if(connectId == -1) return "NA";
		else if(bandwidth<=0)
			return "Unlimited";
		else
			return ""+(bandwidth/1024);//1024(kbps) 단위 변환.. 
	}
	
	//verify
	public String getIfVerify()
	{
		if(connectId==-1) return "NA";
		
			
		switch(verifyAgain)
		{
		case 1:
			return "Manually";
		case 2:
			return "Auto";
		default:
			return "No";
		}
					
	}
	
	public int getIOSpeed() 
	{
		if(connectId==-1) return -1;
		
		return ioSpeed;
	}
	
	public void setTargetHostID(String hostid)
	{
		targetHostID = hostid;
	}
	
	public String getTargetHostID()
	{
		return targetHostID;
	}
	
	/**
	 * Tests bit 0x01 of markBits.
	 */
	public boolean isMountPointChange()
	{
		return (markBits & MARK_BIT_MOUNT_POINT_CHANGE) != 0;
	}
	
	@Override
	public Object clone()
	{		
		// Shallow copy: the two address objects are shared rather than duplicated, and
		// targetLock and isCurrentState are not copied and keep their defaults.
		struct_connection_status cs = new struct_connection_status();
		
		cs.connectId = connectId;		
        cs.markBits = markBits;
        cs.flag = flag;
        cs.sourceClientId = sourceClientId;
		cs.targetClientId = targetClientId;
		cs.sourceIP = sourceIP;
		cs.targetIP = targetIP;		
		cs.mirrorPercent = mirrorPercent;		
		cs.mirrorState = mirrorState;
        cs.targetState = targetState;
		cs.repMode = repMode;
		cs.connectState = connectState;
		cs.repState = repState;
        cs.transmitState = transmitState;		
		cs.sendBytesLo = sendBytesLo;
		cs.sendBytesHi = sendBytesHi;
		cs.repQueueLo = repQueueLo;
		cs.repQueueHi = repQueueHi;
		cs.mirrorBytesLo = mirrorBytesLo;
		cs.mirrorBytesHi = mirrorBytesHi;
		cs.sendMirrorBytesLo = sendMirrorBytesLo;
        cs.sendMirrorBytesHi = sendMirrorBytesHi;
        cs.sendRepBytesLo = sendRepBytesLo;
        cs.sendRepBytesHi = sendRepBytesHi;
        cs.mirrorUsedTime = mirrorUsedTime;
        cs.mirrorLeftTime = mirrorLeftTime;
		cs.connectTime = connectTime;	
        cs.verifyAgain = verifyAgain;
		cs.bandwidth = bandwidth;
		cs.ioSpeed = ioSpeed;
		cs.cacheUsed = cacheUsed;
		cs.targetHostID = targetHostID;
		cs.datasetName = datasetName;	
		cs.connectName = connectName;
		cs.targetName = targetName;
	
		return cs;
	}
	
	public boolean isThis(String conn_name)
	{
		// Exact, case-sensitive comparison with no trimming; a null on either side gives false.
		if(connectName != null && conn_name != null)
		return conn_name.equals(connectName);	
		else
		return false;
	}
	
	public int getCnntSrcID()
	{
		return sourceClientId;
	}
	
	public int getCnntTgtID()
	{
		return targetClientId;
	}
	
	public boolean isThis(int src_cnnt_id, int tgt_cnnt_id)
	{
		// Both client ids must match.
		return ((sourceClientId == src_cnnt_id) && (tgt_cnnt_id == targetClientId));
		
	}

	public boolean IsHaConnect() {	
		return ( (flag & HA_CONNECT_FLAG) != 0);
		
	}
	
	public boolean IsUsedForSourceDataset(String dataset_name)
	{
		if(dataset_name != null && this.datasetName != null)
		{
			// Trimming writes the trimmed name back into datasetName, so this call changes the
			// stored field.
			this.datasetName = this.datasetName.trim();
			dataset_name = dataset_name.trim();
			
			// A name that is blank after trimming never matches, even against another blank name.
			if(dataset_name.equals("") || this.datasetName.equals("")){
				return false;
			}
			else{
				return dataset_name.equals(this.datasetName);
			}	 		
		}
		return false;
	}
	
	public int IsSame(String conn_name, String ds_name, String HostId) {
		if(conn_name != null && ds_name != null && this.datasetName != null && this.connectName != null && HostId != null && this.targetHostID != null)
		{
			// Stored names are trimmed in place and their first two characters are dropped before
			// comparing, so they must be at least two characters long or substring throws; for
			// example a stored " xxConn1" matches "Conn1".
			this.connectName = this.connectName.trim();
			conn_name = conn_name.trim();
			if(!conn_name.equals(this.connectName.substring(2)))
				return NameNotSame;
			this.datasetName = this.datasetName.trim();
			ds_name = ds_name.trim();
			if(!ds_name.equals(this.datasetName.substring(2))) {
				return NameIsSameButUsedDatasetNameNotSame;
			}
				
			this.targetHostID = this.targetHostID.trim();
			HostId = HostId.trim();
			// Host IDs are compared whole after trimming, with no prefix dropped.
			if(!HostId.equals(this.targetHostID)) {
				return NameIsSameUsedDatasetNameIsSameButHostIDNotSame;
			}
			
			return NameAndUsedDatasetNameAndHostIDIsSame;
		}
		return NameNotSame; 
	}
	
	
	public boolean isConnStart() {
		return this.connectState == START_STATUS ;
	}
	
	public boolean isRecoverySnapshort() { 
		return this.mirrorState == RECOVERING_SNAPSHOT_STATUS;
	}
}
