/*
 * Holds one server status snapshot that is sent over a PRCCSocket: per-job one-byte bit masks, two
 * int words for NIC and heartbeat-path state, eight job state bytes and two semicolon-separated
 * name strings. read_object fills the fields from the stream and then splits the name strings into
 * vectors. Name-based getters use those vectors, through getIndex, to turn a name into a bit
 * position or array slot, so they only work after a read. write_object emits the same layout, and
 * sizeof must agree with it. NIC names come from a separate list given to setNicList, not from the
 * stream.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

/**
 * Most per-job getters exist in pairs: a name overload that resolves the index with getIndex, and
 * an index overload that tests bit "index" of one of the byte masks.
 */
public class struct_status_info implements SocketSerializable
{

	/**
	 * Each path has a 2-bit field in dwPathStatus holding one of these values, read by
	 * getPrivateNetState.
	 */
	public static final int PRIVATE_NET_UNKNOWN = 0x00;	//（未启用）
	public static final int PRIVATE_NET_ERROR = 0x02;		//异常
	public static final int PRIVATE_NET_OK = 0x01;			//正常

	/**
	 * Job states are stored one per byte in bJobStatus. The -1 value is also what
	 * getAppServiceState returns for an index outside 0..bJobCount-1.
	 */
	public static final int S_APP_SERVICE_UNKNOWN = -0x01;			//未知状态
	public static final int S_APP_SERVICE_ACTIVE = 0x30;				//'0' 主服务器Active{被接管}
	public static final int S_APP_SERVICE_STANDBY = 0x31;				//'1' 备机服务器stanby{运行}
	public static final int S_APP_SERVICE_STANDBY_ACTIVE = 0x32;		//'2' 备机服务器为Active
	public static final int S_APP_SERVICE_ACTIVEDOWN = 0x33;			//'3' 主服务器Error
	public static final int S_APP_SERVICE_ACTIVE_ACTIVE = 0x34;		//'4' 主服务器Active
	public static final int S_APP_SERVICE_STANDBYDOWN	= 0x35;			//'5'	一般此应用服务在备机没有配置
	public static final int S_APP_SERVICE_OUTOFHA_ACTIVE = 0x36;	//'6'	主服务器上主动退出了高可用(资源停止成功)
	public static final int S_APP_SERVICE_OUTOFHA_STANDBY = 0x37;	//'7'	备服务器上主动退出了高可用(资源停止成功)
	public static final int S_APP_SERVICE_WILL_ACTIVE = 0x38;		//'8'	将要在主成功
	public static final int S_APP_SERVICE_STANDBY_STOP_ERR = 0x39; //'9'	停止或应用对象失败，但未接管
	public static final int S_APP_SERVICE_WILL_ACTIVE_FOR_IP = 0x3a; //':'	IP冲突 //对于添加、撤销Drbd IP冲突的情况宿命切换不为ERROR，而是此状态。

	static public final int DRMOD = 0;
	/**
	 * The UserID argument is not stored, so every field keeps its declared default until
	 * read_object or the setters run.
	 */
	public struct_status_info(int UserID)
	{
	}
	//返回该结构sizeof的大小
	public int sizeof(PRCCSocket PRCCS) {
		// The 40 fixed bytes match write_object and read_object: 18 flag bytes, 6 pad bytes, two
		// 4-byte ints and 8 job status bytes (18+6+8+8=40). Keep this value in step with both
		// methods.
		return 40 +
				PRCCSocket.getIOCStringOutputSize(szJobNames, true) +
				PRCCSocket.getIOCStringOutputSize(szPathNames, true);

	}
	/**
	 * Two snapshots match only when the counts agree and every indexed job, NIC and path entry
	 * agrees. A null argument gives false.
	 */
	public boolean isTheSameStatus(struct_status_info status){
		if(null == status){
			return false;
		}
		//应用服务数量，网络通信路径数量，网卡数量都需要相同。
		if( status.getAppServiceCount()!=  getAppServiceCount()||
			status.getPrivateNetCount() != getPrivateNetCount() ||
			status.getNicCount() != getNicCount() ){
			return false;
		}

		// The counts are checked first because each helper loops over this object's counts and
		// indexes the other object with the same positions.
		if(!isJobStateSame(status)||
			!isNicStateSame(status)||
			!isPathStateSame(status)){
			return false;
		}

		return true;
	}

	/**
	 * Job states are compared through getAppServiceState, so a stored ':' and a stored '8' count
	 * as equal. Job names are compared with equals on the parsed name list, so both objects must
	 * have been filled by read_object.
	 */
	private boolean isJobStateSame(struct_status_info status) {
		for(int i = 0; i < bJobCount; i++){
			if(! (
			    getAppServiceName(i).equals(status.getAppServiceName(i)) &&
			    getAppServiceState(i) ==status.getAppServiceState(i) &&
			    getJobConfState(i) == status.getJobConfState(i) &&
			    getJobAppState(i) == status.getJobAppState(i) &&
			    getJobMonitorError(i) == status.getJobMonitorError(i) &&
			    getJobSysResError(i) == status.getJobSysResError(i) &&
			    isStandbyServerCanTakeover(i) == status.isStandbyServerCanTakeover(i) &&
			    getJobSysResMonitorStatus(i) == status.getJobSysResMonitorStatus(i) &&
			    getJobVolumeError(i) == status.getJobVolumeError(i) &&
			    getClearErrorFlag(i) == status.getClearErrorFlag(i) &&
			    isJobMainError(i) == status.isJobMainError(i) &&
			    isJobSysResEnable(i) == status.isJobSysResEnable(i)
			    )) {
				return false;
			}
		}
		return true;
	}

	/**
	 * NIC names are taken from nicList, not from the stream, so this comparison depends on
	 * setNicList having been called on both objects.
	 */
	private boolean isNicStateSame(struct_status_info status) {
		for(int i =0; i < bNICCount; i++) {
			if(!(getNicName(i).equals(status.getNicName(i)) &&
					getNicState(i) == status.getNicState(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares the parsed path names and each 2-bit path state, one position at a time, up to
	 * bPathCount.
	 */
	private boolean isPathStateSame(struct_status_info status) {
		for(int i = 0; i < bPathCount; i++) {
			if(! (
				getPrivateNetName(i).equals(status.getPrivateNetName(i)) &&
				getPrivateNetState(i) == status.getPrivateNetState(i)
					)) {
				return false;}
		}
		return true;
	}

	/**
	 * Treats the primary-active, standby-active, active-active and will-active codes as active.
	 * Every other code, including -1, gives false.
	 */
	public boolean isActiveAndBringIn(int jobState)
	{
		switch(jobState)
		{
		case S_APP_SERVICE_ACTIVE:
		case S_APP_SERVICE_STANDBY_ACTIVE:
		case S_APP_SERVICE_ACTIVE_ACTIVE:
		case S_APP_SERVICE_WILL_ACTIVE:
			return true;
		default:
			return false;
		}
	}
	/**
	 * Layout: 18 single flag bytes, 6 pad bytes, two ints, 8 job state bytes, then the path-name
	 * string and the job-name string. read_object reads the same order, and sizeof counts the same
	 * bytes.
	 */
	public void write_object(PRCCSocket PRCCS,SocketOutput out,Object ptr) throws Exception
	{
			out.writeByte(bServerStatus); //服务器状态（是否闲置等）。
			out.writeByte(bNICCount);   //网卡数量。
			out.writeByte(bPathCount);	//路径数量,心跳线
			out.writeByte(bJobCount);	//应用服务个数（包含无内容对象）。 //服务数量

			out.writeByte(bJobConfStatus); 	//应用服务 配置状态
			out.writeByte(bJobAppStatus);  	//应用服务 主备状态
			out.writeByte(bJobBindStatus); 	//网卡 绑定状态

			out.writeByte(bClearErrorFlags);   //各Job清理错误标志
			out.writeByte(bJobUpdateStarted);//提供在线升级功能：用于通知客户端 资源正在初始化.

			out.writeByte(bJobIsDetached);
			out.writeByte(bJobVolumeError);   //共享磁盘异常
			out.writeByte(bJobMonitorError);  //资源自身故障
			out.writeByte(bJobSysResError);   //系统资源异常
			out.writeByte(bAppendAppError);   //附属应用资源异常
			out.writeByte(bJobMainError);     //总体状态
			out.writeByte(bJobSysResEnable);  //系统资源监控启用状态
			out.writeByte(bJobSysResWarning); //预警状态
			out.writeByte(bJobStbNoTake);     //备机不接管标识
			//reserve_info_len2 //保留 作为对齐

			out.writePadBytes(3*2);

			// These two ints start at offset 24, after the 18 flag bytes and the 6 padding bytes.
			out.writeInt(dwNICStatus); //网卡  Up情况
			out.writeInt(dwPathStatus); //路径  状态情况

			// 固定8个应用服务状态字节，不足部分补0
			for(int i=0; i <8; i++){
				// The state block is always 8 bytes long. For example, with bJobCount 3 it writes
				// bJobStatus[0..2] and then five zero bytes, so bJobStatus needs at least
				// bJobCount entries.
				if(i< bJobCount){
					out.writeByte(bJobStatus[i]); //应用服务状态
				}else{
					out.writeByte(0);
				}
			}

			// Path names go before job names, and read_object relies on that order.
			out.writeIOCString(szPathNames); //路径名
			out.writeIOCString(szJobNames); //对象名
	}
	/**
	 * Reads the layout that write_object produces: 18 flag bytes, then 6 pad bytes that are
	 * skipped, before the two ints and the later fields.
	 */
	public void read_object(PRCCSocket PRCCS,SocketInput in,Object ptr) throws Exception
	{

		// Each byte is read in exactly the order write_object writes it. Moving one field shifts
		// every field after it.
		bServerStatus = in.readByte();	//服务器状态（是否闲置等）。
		bNICCount = in.readByte();	//网卡数量。
		bPathCount = in.readByte();	//路径数量,心跳线
		bJobCount = in.readByte();	//应用服务个数（包含无内容对象）。

		bJobConfStatus = in.readByte();	//应用服务 配置状态
		bJobAppStatus = in.readByte(); 	//应用服务 主备状态
		bJobBindStatus = in.readByte(); 	//网卡 绑定状态
		bClearErrorFlags = in.readByte(); //各Job清理错误标志
		bJobUpdateStarted = in.readByte();//各JOB状态

		//对象状态字段
		this.bJobIsDetached = in.readByte();          //对象与系统脱离状态
		this.bJobVolumeError = in.readByte();        //共享磁盘异常
		this.bJobMonitorError = in.readByte();//资源自身故障
		this.bJobSysResError = in.readByte();//系统资源异常
		this.bAppendAppError = in.readByte();//附属应用资源异常
		this.bJobMainError = in.readByte();//总体状态
		this.bJobSysResEnable = in.readByte();//系统资源监控启用状态
		this.bJobSysResWarning = in.readByte();//预警状态
		this.bJobStbNoTake = in.readByte();//备机不接管标识
		// Skips the same 6 padding bytes that write_object emits, so the two ints line up.
		in.skipBytes(2*3);

		dwNICStatus = in.readInt(); //网卡  Up情况
		dwPathStatus = in.readInt(); //路径  状态情况

		// Both arrays are allocated fresh on each read with a fixed length of 8, whatever
		// bJobCount says. Before the first read they are null.
		bJobStatus = new byte[8];
		bJobStatusStopError = new byte[8];
		for(int i=0; i<8; i++)
		{
			bJobStatus[i] = in.readByte(); //应用服务状态

			// A stored '9' (stop failed, not taken over) is rewritten to '3' (active server
			// error), and the failure is kept in bJobStatusStopError. After a read,
			// getAppServiceState never returns '9'; isAppServiceStateStopError tells the two cases
			// apart.
			if(bJobStatus[i] == (byte)S_APP_SERVICE_STANDBY_STOP_ERR ){
				bJobStatus[i] = (byte)S_APP_SERVICE_ACTIVEDOWN;
				bJobStatusStopError[i] =1;
			}
		}
		szPathNames = in.readIOCString(); //路径名
		szJobNames = in.readIOCString(); //对象名

		// A ';' is appended so the last name is captured even without a trailing separator. For
		// example, "p1;p2" with count 2 becomes "p1;p2;", which gives [p1, p2]. A string that
		// already ends in ';' still gives two names, because getList stops at the count.
		PrivateNetNames = getList(szPathNames +";", bPathCount);
		AppServiceNames = getList(szJobNames +";", bJobCount);
	}

	public static final int S_SERVER_NONE = 0x000;
	public static final int S_SERVER_BUSY = 0x001;
	public static final int S_SERVER_LICERR = 0x002;
	public static final int S_SERVER_LICPIRATE = 0x004;	//许可序列号盗版了

	public static final int S_SERVER_SYSRES_ENABLE = 0x008;	//系统资源监控是否开启。
	public static final int S_SERVER_SYSRES_ERROR = 0x010;	//系统资源监控异常。
	public static final int S_SERVER_SYSRES_WARNING = 0x012;	//系统资源监控预警。

	public static final int NIC_OK = 0x00;
	public static final int NIC_ERROR = 0x01;
	public static final int NIC_UNKNOWN = 0x02;

	public static final int OPTIMIZE_NIC_UNIT_STATUS_INVALID = -0x01;		//网卡状态未知，一般为未启用。
	public static final int OPTIMIZE_NIC_UNIT_STATUS_ERROR = 0x00;			//网卡状态异常。
	public static final int OPTIMIZE_NIC_UNIT_STATUS_OK = 0x01;				//网卡状态正常。
	public static final int OPTIMIZE_NIC_UNIT_STATUS_PART_ERROR = 0x02;		//网卡状态为链路部分异常。


	public static final int OPTIMIZE_HBT_UNIT_STATUS_INVALID = -0x01;			//心跳通路状态未知
	public static final int OPTIMIZE_HBT_UNIT_STATUS_ERROR = 0x00;				//心跳通路状态异常。
	public static final int OPTIMIZE_HBT_UNIT_STATUS_OK = 0x01;					//心跳通路状态正常。
	public static final int OPTIMIZE_HBT_UNIT_STATUS_PART_ERROR = 0x02;			//心跳通路状态为部分心跳异常。

	/**
	 * Bit flags tested through the S_SERVER_* masks: bit 0 busy, bit 1 licence error, bit 2
	 * pirate, and the system-resource enable, error and warning masks.
	 */
	private byte bServerStatus;		//服务器状态（是否闲置等）。  //8个bit

	private byte bNICCount;   //网卡数量。
	private byte bPathCount;	//路径数量,心跳线
	/**
	 * In each per-job byte mask below, bit i belongs to the job at position i in AppServiceNames.
	 * At most 8 jobs fit in a byte.
	 */
	private byte bJobCount = 0;	//应用服务个数（包含无内容对象）。
	private byte bJobConfStatus; 	//应用服务 配置状态
	private byte bJobAppStatus;  	//应用服务 主备状态
	private byte bJobBindStatus = 0; 	//网卡 绑定状态

	private byte bClearErrorFlags;//各Job清理错误标志
	/**
	 * One bit per NIC, with 1 meaning NIC_ERROR. dwPathStatus uses two bits per path.
	 */
	private int dwNICStatus;  //网卡  Up情况
	private int dwPathStatus; //路径  状态情况
	/**
	 * Indexed by job position, and filled only by read_object.
	 */
	private byte[] bJobStatus;      //应用服务状态  //8个bit  //状态类型
	private byte bJobUpdateStarted; //提供在线升级功能：用于通知客户端 资源正在初始化.
	private byte[] bJobStatusStopError; //停资源失败的情况
// 对象状态字段
	private byte bJobIsDetached;    //对象与系统脱离
	private byte bJobVolumeError;   //卷组资源异常
	private byte bJobMonitorError;  //监控资源异常
	private byte bJobSysResError;   //系统资源异常
	private byte bAppendAppError;   //附属应用异常
	private byte bJobMainError = 0; //总体状态
	private byte bJobSysResEnable = 0;//系统资源监控状态
	private byte bJobSysResWarning = 0;//系统资源监控预警
	private byte bJobStbNoTake = 0; //备机不允许接管

	/**
	 * Sent as-is on write. On read they are also split into PrivateNetNames and AppServiceNames,
	 * which stay null until the first read_object.
	 */
	private String szPathNames = new String();  //命名规则： 路径1; 路径2;   注意分号作为分隔符。
	private String szJobNames = new String();   //对象的名字。名字命名规则同上一条。

	private Vector<String> PrivateNetNames= null;
	private Vector<String> AppServiceNames= null;
	/**
	 * Filled only by setNicList and used for NIC name lookups. Its positions are assumed to match
	 * the bit positions in dwNICStatus.
	 */
	private Vector<StructSysNic> nicList= new Vector<StructSysNic>();

	public int getServerStatus() {
		return (int)bServerStatus;
	}
	public int getNicCount() {
		return bNICCount;
	}
	public int getPrivateNetCount(){
			return bPathCount;
	}
	public int getAppServiceCount(){
			return bJobCount;
	}
	public int getNicStatus(){
			return dwNICStatus;
	}

	public int getNicStatusEx(){
		// Each NIC bit is either 0 or 1, so every NIC counts as OK or ERROR. For example, 3 NICs
		// with dwNICStatus 0b010 give ok=2 and err=1, which is PART_ERROR. With zero NICs, okCnt 0
		// equals the count, so the result is OK.
		int okCnt = 0;
		int errCnt = 0;
		for(int i= 0; i< bNICCount; i++){
			switch(getNicState(i)){
			case NIC_OK:
				++okCnt;
				break;
			case NIC_ERROR:
				++errCnt;
				break;
			}
		}
		if(okCnt == bNICCount){
			return OPTIMIZE_NIC_UNIT_STATUS_OK;
		}
		else if (   errCnt == bNICCount){
			return OPTIMIZE_NIC_UNIT_STATUS_ERROR;
		}else{
			return OPTIMIZE_NIC_UNIT_STATUS_PART_ERROR;
		}
	}
	public int getPrivateNetStatus(){
			return dwPathStatus;
	}
	public int getPrivateNetStatusEx(Vector<StructPathObject>hbtList){
		// Only entries of hbtList whose name matches a parsed path name are counted. An entry with
		// no match or with an unknown state counts as neither, which gives PART_ERROR. For
		// example, size 2 with one OK and one unmatched entry is PART_ERROR, and an empty list
		// gives OK.
		int okCnt = 0;
		int errCnt = 0;
		for(int i= 0; i< hbtList.size(); i++){
			StructPathObject hbtObj = hbtList.get(i);

			for(int j =0; j< bPathCount; j++){//对比名称
				if(RoseString.isEqual(PrivateNetNames.get(j), hbtObj.GetName())){
					switch(getPrivateNetState(j)){
					case PRIVATE_NET_OK:
						++okCnt;
						break;
					case PRIVATE_NET_ERROR:
						++errCnt;
						break;
					}
				}
			}
		}

		if(okCnt == hbtList.size()){
			return OPTIMIZE_HBT_UNIT_STATUS_OK;
		}else if(errCnt == hbtList.size()){
			return OPTIMIZE_HBT_UNIT_STATUS_ERROR;
		}else{
			return OPTIMIZE_HBT_UNIT_STATUS_PART_ERROR;
		}

	}

	//路径名
	public String getPrivateNetNames(){
			return szPathNames;
	}
	//应用服务名
	public String getAppServiceNames(){
			return szJobNames;
	}
	public void setServerStatus(int ServerStatus){
			this.bServerStatus = (byte)ServerStatus;
	}
	public void setNICCount(int NicCount){
			this.bNICCount = (byte)NicCount;
	}

	/**
	 * Passing null leaves nicList null, and then getNicIndex and getNicName return -1 and null.
	 * Otherwise the vector is copied, so later changes to the caller's vector do not affect this
	 * object.
	 */
	public void setNicList(Vector<StructSysNic> list){
		if(nicList == null ) {
			nicList = new Vector<StructSysNic>();
		}
		if(list == null ) {
			nicList = null;
		}
		else {
			nicList = new Vector<StructSysNic>(list);
		}
	}
	public void setPrivateNetCount(int PrivateNetCount){
			this.bPathCount = (byte)PrivateNetCount;
	}
	public void setAppServiceCount(int AppServiceCount){
			this.bJobCount = (byte)AppServiceCount;
	}
	public void setNicStatus(int NicStatus){
			this.dwNICStatus = NicStatus;
	}
	public void setPrivateNetStatus(int PrivateNetStatus){
			this.dwPathStatus = PrivateNetStatus;
	}
	public void setPrivateNetNames( String PrivateNetNames){
			this.szPathNames = PrivateNetNames;
	}
	public void setAppServiceNames( String AppServiceNames){
			this.szJobNames = AppServiceNames;
	}
	////////////////////////////////////////////////bit bytes 操作 ///////////////////////////////

	public int getNicState(int pos)
	{
		// Returns bit pos of dwNICStatus as 0 (NIC_OK) or 1 (NIC_ERROR).
		int mask = 0x1;
		return (((dwNICStatus>>pos)&mask));
	}
	public int getJobConfState(int pos)
	{
		int mask = 0x1;
		// pos should lie in 0..7. The byte is widened to int before the shift, so a set top bit
		// also fills the higher bits.
		return (((bJobConfStatus>>pos)&mask));
	}

	public int getJobAppState(int pos)
	{
		int mask = 0x01;
		return (((bJobAppStatus>>pos)&mask));
	}

	public boolean isJobUpdateOnline(int pos)
	{
		int mask = 0x01;
		return (((bJobUpdateStarted>>pos)&mask)!=0);
	}

	public boolean isJobDetached(String jobName) {
		// An unknown name gives index -1, which is passed straight to the index overload.
		int index = getIndex(AppServiceNames, jobName);
		return isJobDetached(index);
	}

	public boolean isJobDetached(int pos) {
		int mask = 0x01;
		return( ((bJobIsDetached>>pos)&mask) !=0);
	}
	//网卡
	public int getNicIndex(String nicName){
		// Scans from the end, so when several entries match, the one with the highest position
		// wins. It returns -1 when there is no list or no match.
		if(null == nicList || nicList.size() ==0) {
			return -1;
		}
		for(int i=nicList.size()-1; i>=0; i--){
			StructSysNic nic = nicList.elementAt(i);
			if(nic == null) continue;
			if(nic.isThisBaseExternerName(nicName)){
				return i;
			}
		}
		return -1;
	}

	public String getNicName(int index)	{
		if(null == nicList || nicList.size() ==0) {
			return null;
		}
		// Vector.get throws ArrayIndexOutOfBoundsException for an index outside the list, so
		// callers must keep index below nicList.size().
		if(nicList.get(index)!=null) {
			return nicList.get(index).getAliasName();
		}
		return null;
	}

	public int getNicState(String nicName){
		// A null or empty name gives NIC_UNKNOWN without a lookup. Any other name is resolved with
		// getNicIndex and then read as a bit.
		if(nicName == null || nicName.equals("")){
			return NIC_UNKNOWN;
		}
		int index = getNicIndex(nicName);
		return getNicState(index);
	}

	public String getNicStateStr(String nicName){
		int state = getNicState(nicName);
		return ConverNicStageString(state);
	}

	public String getNicStateStr(int nicIndex){
		int state = getNicState(nicIndex);
		return ConverNicStageString(state);
	}

	//心跳线
	public int getPrivateNetState(int pos)
	{
		// Two bits per path. For example, pos 2 reads bits 4–5: with dwPathStatus 0x20,
		// (0x20>>4)&3 = 2, which is PRIVATE_NET_ERROR. A position outside the range, including -1
		// from a failed name lookup, gives PRIVATE_NET_UNKNOWN.
		if(pos <0 || pos >= bPathCount) {
			return PRIVATE_NET_UNKNOWN;
		}else {
			int mask = 0x03;
			return (((dwPathStatus>>(pos*2))&mask));
		}
	}

	public int getPrivateNetState(String pathName){
		int index = getIndex(PrivateNetNames, pathName);
		return getPrivateNetState(index);
	}

	public String getPrivateNetStringState(int nIndex){
		int state = getPrivateNetState(nIndex);
		return ConverPrivateNetStateString(state);
	}

	public String getPrivateNetStringState(String pathName){
		int state = getPrivateNetState(pathName);
		return ConverPrivateNetStateString(state);
	}

	//应用服务
	public int getAppServiceState(int index)
	{
		// The -1 result is rendered as "Unknown" by ConverAppServiceStateToString.
		if(index < 0 || index>= bJobCount) return -1;
		int status = bJobStatus[index];
		// The ':' IP-conflict state is reported as '8' (will become active), so callers see it as
		// an activation in progress.
		status = (S_APP_SERVICE_WILL_ACTIVE_FOR_IP==status) ? S_APP_SERVICE_WILL_ACTIVE : status;
		return status;
	}
	
	public boolean isAppServiceStateStopError(int index) {
		if(index < 0 || index>= bJobCount) return false;
		// Reads the flag that read_object sets when it rewrites a '9' state.
		return (bJobStatusStopError[index] != 0 ? true : false);
	}
	
	public int getAppServiceState(String AppServiceName)
	{
		int index = getIndex(AppServiceNames, AppServiceName);
		return getAppServiceState(index);
	}

	public boolean isAppServiceStateStopError(String appServiceName) {
		int index = getIndex(AppServiceNames, appServiceName);
		return isAppServiceStateStopError(index);
	}
	public int getClearErrorFlag(String AppServicename) {
		int index = getIndex(AppServiceNames, AppServicename);
		return getClearErrorFlag(index);
	}
	public int getClearErrorFlag(int index){
		// Returns bit index of bClearErrorFlags as 0 or 1.
		return (bClearErrorFlags >> index) & 1;
	}

	public int getJobConfState(String AppServiceName)	{
		int index = getIndex(AppServiceNames, AppServiceName);
		return getJobConfState(index);
	}

	public int getJobAppState(String AppServiceName)	{
		int index = getIndex(AppServiceNames, AppServiceName);
		return getJobAppState(index);
	}

	public boolean isJobUpdateOnline(String appServiceName) {
		int index = getIndex(AppServiceNames, appServiceName);
		return isJobUpdateOnline(index);
	}

	public String getAppServiceStringState(String appServiceName){
		int state = getAppServiceState(appServiceName);
		return ConverAppServiceStateToString(state);
	}

	public String getAppServiceStringState(int nIndex){
		int state = getAppServiceState(nIndex);
		return ConverAppServiceStateToString(state);
	}

	public Vector<String> getAppServiceNameList(){
		// Returns a copy, so callers can change the result freely. AppServiceNames is null until
		// read_object runs, so this needs a prior read.
		return new Vector<String>(AppServiceNames);
	}

	public Vector<String> getPrivateNetNameList(){
		return new Vector<String>(PrivateNetNames);
	}

	//路径名
	public String getPrivateNetName(int i){
		// Returns null before any read or for an index outside the parsed list.
		if(PrivateNetNames == null) return null;
		int cnt = PrivateNetNames.size();
		if(i<0 || i> cnt-1) return null;
		return PrivateNetNames.elementAt(i);
	}

	public int getPrivateNetIndex(String pathName) {
		return getIndex(PrivateNetNames, pathName);
	}

	//应用服务名
	public String getAppServiceName(int i){
		if(AppServiceNames == null) return null;
		int cnt = AppServiceNames.size();
		if(i < 0 || i >= cnt) return null;
		return AppServiceNames.get(i);
	}

	public int getJobIndex(String jobName) {
		return getIndex(AppServiceNames, jobName);
	}

	//////////////////////////////////私有接口/////////////////////////////////////////

	private int getIndex(Vector<String> vec, String name){
		// Both sides are trimmed before comparison, so " p1 " matches "p1". It returns the first
		// match, or -1 for a null vector, a null name or no match.
		int index = -1;
		if(vec == null || name == null) return -1;
		name = name.trim();
		int cnt = vec.size();
		for(int i=0; i<cnt; i++){
			String string = vec.elementAt(i);
			if(string != null){
				string = string.trim();
				if(string.equals(name)){
					return index =i;
				}
			}
		}
		return index;
	}

	//分析所有名称
	private Vector<String> getList(String string, int cnt){
		// Takes at most cnt ';'-terminated pieces and stops early when no ';' is left, so the
		// result can be shorter than cnt.
		Vector<String> vec= new Vector<String>();
		for(int i=0; i<cnt; i++){
			int index = string.indexOf(";");
			if(index ==  -1) break;
			vec.add(string.substring(0, index));
			string = string.substring(index + 1);
		}
		return vec;
	}

	 //服务器是否闲置
	public boolean isServerIdle(){
		int mask = 0x01;
		// Bit 0 is S_SERVER_BUSY, so the server counts as idle only while that bit is clear.
		return (((bServerStatus & mask) == 0));
	}
	//是否通过许可验证
	public boolean isServerHaLicenseValid(){
		// Bit 1 is S_SERVER_LICERR, so the licence counts as valid only while that bit is clear.
		int mask = 0x02;
		return ((bServerStatus & mask) == 0);
	}
	//许可序列号盗版了
	public boolean isServerHaLicensePirate(){
		int mask = 0x04;
		return ((bServerStatus & mask) != 0);
	}

	//系统资源监控是否启用（若未启用，则不看系统资源监控状态）
	public boolean isSysResMonitorEnable(String jobName) {
		// A null job name means the server-wide setting in bServerStatus. Otherwise the job's bit
		// in bJobSysResEnable is used.
		if(null == jobName) {
			return isServerSysMonitorEnable();
		}
		return isJobSysResEnable(indexOfJobName(jobName));
	}

	//系统资源监控状态   包括 OK/warning/error
	public SysResMonitorStatus getSysResMonitorStatus(String jobName) {
		if(null == jobName) {
			return getServerSysResMonitorStatus();
		}
		return getJobSysResMonitorStatus(indexOfJobName(jobName));
	}


	private boolean isServerSysMonitorEnable(){
		int mask = S_SERVER_SYSRES_ENABLE;
		return (bServerStatus & mask) !=  0;
	}

	private SysResMonitorStatus getJobSysResMonitorStatus(int index){
		// The error bit wins over the warning bit, so a job with both set reports ERROR.
		int mask = 1<<index;
		if ((bJobSysResError & mask) != 0) {
			return SysResMonitorStatus.ERROR;
		}
		if ((bJobSysResWarning & mask)  != 0) {
			return SysResMonitorStatus.WARNING;
		}
		return SysResMonitorStatus.OK;
	}

	private SysResMonitorStatus getServerSysResMonitorStatus() {
		// Tests the S_SERVER_SYSRES_ERROR mask before the warning mask, so an error takes
		// precedence.
		if ((bServerStatus & S_SERVER_SYSRES_ERROR) != 0) {
			return SysResMonitorStatus.ERROR;
		}
		if ((bServerStatus & S_SERVER_SYSRES_WARNING) != 0) {
			return SysResMonitorStatus.WARNING;
		}
		return SysResMonitorStatus.OK;
	}

	public static enum SysResMonitorStatus {
		ERROR,
		WARNING,
		OK,
	}


/////////////////////////////////////////////内部通用接口/////////////////////////////////////////
	public static String ConverPrivateNetStateString(int state){
		switch(state)
		{
		case PRIVATE_NET_OK:
			return "OK";
		case PRIVATE_NET_ERROR:
			return "Error";
		default:
			return "Unknown";
		}
	}

	public static String ConverNicStageString(int state){
		switch(state)
		{
		case NIC_OK:
			return "OK";
		case NIC_ERROR:
			return "Error";
		case NIC_UNKNOWN:
			return "Unknown";
		default:
			return "Unknown";
		}
	}

	public static String ConverAppServiceStateToString(int state){
		// Both primary-active codes ('0' and '4') give the same text. Any code not listed,
		// including -1, gives "Unknown".
		String str;
		switch(state)
		{
		case S_APP_SERVICE_ACTIVE:
			str = "Active Server Active";
			break;
		case S_APP_SERVICE_STANDBY:
			str = "Standby Server Standby";
			break;
		case S_APP_SERVICE_STANDBY_ACTIVE:
			str = "Standby Server Active";
			break;
		case S_APP_SERVICE_ACTIVEDOWN:
			str = "Active Server Error";
			break;
		case S_APP_SERVICE_ACTIVE_ACTIVE:
			str = "Active Server Active";
			break;
		case S_APP_SERVICE_STANDBYDOWN:
			str = "Standby Server Error";
			break;
		case  S_APP_SERVICE_OUTOFHA_ACTIVE:
			str = "Active Server Out";
			break;
		case S_APP_SERVICE_OUTOFHA_STANDBY:
			str = "Standby Server Out";
			break;
		case S_APP_SERVICE_WILL_ACTIVE:
			str = "Will Active";
			break;
		default:
			str = "Unknown";
			break;
		}
		return str;
	}

/////////////////////内部调试接口///////////////////
	public void print() {
		// Prints one line per parsed job name, so it must run after read_object.
		for(int i =0; i< AppServiceNames.size(); i++){
			String job_name = AppServiceNames.elementAt(i);
			System.out.println("Job:"+job_name+"  state:"+ConverAppServiceStateToString(getAppServiceState(i)));
		}
	}

	public byte getJobBindStatus(){

		return bJobBindStatus;
	}
	public int getJobVolumeError(String appName){

		int index = getIndex(AppServiceNames,appName);
		return getJobVolumeError(index);
	}
	public int getJobVolumeError(int index){
		// Returns the masked bit value rather than 0 or 1: for example, index 2 with that bit set
		// gives 4. isJobShareDiskError turns it into a boolean.
		int mask = (1<<index);
		return (((bJobVolumeError & mask)));
	}
	public boolean getJobMonitorError(String appName){

		int index = getIndex(AppServiceNames,appName);

		return getJobMonitorError(index);
	}
	public boolean getJobMonitorError(int index){
		int mask = (1<<index);
		return (((bJobMonitorError & mask))!=0);
	}
	public boolean isStandbyServerCanTakeover(int index){

		int mask = (1<<index);
		// The sense is inverted: a set bit in bJobStbNoTake means the standby must not take over,
		// so this returns false.
		return (((bJobStbNoTake & mask))==0);
	}

	public boolean getJobSysResError(String appName){

		int index = getIndex(AppServiceNames,appName);
		return getJobSysResError(index);
	}
	public boolean getJobSysResError(int index){
		int mask = (1<<index);
		return ((bJobSysResError & mask)!= 0);
	}
	public boolean getAppendAppError(String appName){
		int index = getIndex(AppServiceNames,appName);
		return getAppendAppError(index);
	}
	public boolean getAppendAppError(int index){
		int mask = (1<<index);
		return ((bAppendAppError & mask)!= 0);
	}
	public int indexOfJobName(String jobName) {

		return getIndex(AppServiceNames, jobName);
	}

	/**
	 * Bit index of bJobMainError carries the job's overall error flag.
	 */
	public boolean isJobMainError(int index) {
		int mask = 1 << index;
		return (bJobMainError & mask)!= 0;
	}

	public boolean isJobSysResEnable(int index) {
		int mask = 1 << index;
		return (bJobSysResEnable & mask)!= 0;
	}

	public boolean isJobShareDiskError(int index) {

		return getJobVolumeError(index) != 0;
	}

}
