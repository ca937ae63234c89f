/*
 * Writes a job definition (base settings, IP groups, agent, dataset or volume, and disk
 * resources), together with an optional replication connection, dataset, smart-check and
 * difference-verify settings and the add-on applications and their status, as indented text made
 * of bracketed section tags and Key=value lines. It also parses that text back into the same
 * structures. An instance is built around either a BufferedWriter, which is filled through the
 * setters and emitted by writeFile, or a BufferedReader, which is run through readFile and then
 * queried through the getters. Each section opens and closes with the same tag. Every reader
 * consumes lines through its closing tag and returns how many it read, and the callers add these
 * counts up.
 */
package wizard.backuprestore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import server.ClusterHostServer;

import struct.StructAgentContent;
import struct.StructGroupDisk;
import struct.StructHASysInfo;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructProcData;
import struct.StructProcRes;
import struct.StructResAgent;
import struct.StructResAlias;
import struct.StructResArbitral;
import struct.StructResBase;
import struct.StructResDataset;
import struct.StructResFileShare;
import struct.StructResIp;
import struct.StructResNTService;
import struct.StructSysNic;
import struct.StructUpgrade;
import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_status;
import struct.struct_append_userdef;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_res_disk;
import struct.struct_res_disk_data;
import struct.struct_res_volume;
import struct.struct_server_volume;
import struct.struct_two_string;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * Job作业结构config
 */
public class JobStructConfig {
	//IP地址前缀分隔符
	public static final String IP_PREFIX_SEPERATOR = "/";	
	
	//配置文件标签常数定义
	//[JobBase]
	private static final String KEY_JOB_SESION_BASE = "[JobBase]";
		/**
		 * Top-level section tags that readFile dispatches on, alongside [JobBase], [Append
		 * application] and [AppendStatus]. Each writer emits the tag, then the body, then the same
		 * tag again, so there is no separate end marker. The caller consumes the first occurrence,
		 * and the section reader stops at the second.
		 */
		private static final String KEY_JOB_SESION_CONNECT ="[Connect]";
		private static final String KEY_JOB_SESION_DATASET = "[Dataset]"; 
		private static final String KEY_JOB_SESION_SMART_CHECK = "[SmartCheck]";
		private static final String KEY_JOB_SESION_DIF_VERIFY = "[DifVerify]";
		//作业类型
		private static final String KEY_JOB_TYPE = "Type=";
		//是否回切
		private static final String KEY_JOB_SWITCH_BACK = "SwitchBack=";
		//默认激活服务器
		private static final String KEY_JOB_ACTIVE_SERVER = "ActiveServer="; 
		//分组ID
		private static final String KEY_JOB_GROUP_ID = "GroupId=";
		//是否使用数据集
		private static final String KEY_JOB_USE_DATASET = "UseDataset=";
		//作业名称
		private static final String KEY_JOB_NAME = "Name=";
		
		//[JobUpgrade]
		private static final String KEY_JOB_SESION_UPGRADE = "[JobUpgrade]";
			//签名
			private static final String KEY_JOB_UPGRADE_SIGN = "Sign=";
		
		//[JobIp]
		private static final String KEY_JOB_SESION_IP = "[JobIp]";
			//ProbeMaxLost
			private static final String KEY_JOB_PROBE_MAX_LOST = "ProbeMaxLost=";
			//探测超时
			private static final String KEY_JOB_PROBE_TIMEOUT = "ProbeTimeout=";
			//网卡故障判别延时时间
			private static final String KEY_JOB_NIC_ERROR_DELAY_TIME = "NicErrorDelayTime=";
			//探测IP列表
			private static final String KEY_JOB_PROBE_IP_LIST = "ProbeIpList=";
			//探测IP标志
			private static final String KEY_JOB_PROBE_IP_FLAG = "ProbeIpFlag=";
			//arp ip地址组
			private static final String KEY_JOB_ARP_IP_LIST = "ArpIpList=";	
			//IP组数量
			private static final String KEY_JOB_IP_GROUP_CNT = "IpGroupCnt=";
			//[JobIpGroup]
			private static final String KEY_JOB_IP_SESION_GROUP = "[JobIpGroup]";
				//IP组标志
				private static final String KEY_JOB_IP_GROUP_IP_FLAG = "GroupIpFlag=";
				//MAC地址
				private static final String KEY_JOB_IP_GROUP_MAC = "IpMac=";
				//正常情况下主机IP地址所需的网卡设备名
				private static final String KEY_JOB_IP_GROUP_NIC1 = "IpNic1=";
				//当设备名为nic1的网络断开的情况下，所需的网卡设备名
				private static final String KEY_JOB_IP_GROUP_NIC2 = "IpNic2=";
				//虚IP地址数量
				private static final String KEY_JOB_IP_GROUP_IP_CNT = "IpCnt=";
				//[Ip]
				private static final String KEY_JOB_IP_GROUP_SESION_IP = "[Ip]";
					//IP
					private static final String KEY_JOB_IP_GROUP_IP_ADDR_IP = "IpAddr=";
					//子网掩码
					private static final String KEY_JOB_IP_GROUP_IP_ADDR_MASK = "IpMask=";
			
		//[JobAgent]
		private static final String KEY_JOB_SESION_AGENT = "[JobAgent]";
		// Start脚本
		private static final String KEY_JOB_AGENT_START_SCRIPT = "StartScript=";
		// StartTimeout
		private static final String KEY_JOB_AGENT_START_TIMEOUT = "StartTimeout=";
		// StartScriptFlag
		private static final String KEY_JOB_AGENT_START_SCRIPT_FLAG = "StartScriptFlag=";
		// StartScriptAccount
		private static final String KEY_JOB_AGENT_START_SCRIPT_ACCOUNT = "StartScriptAccount=";
		// Stop脚本
		private static final String KEY_JOB_AGENT_STOP_SCRIPT = "StopScript=";
		// StopTimeout
		private static final String KEY_JOB_AGENT_STOP_TIMEOUT = "StopTimeout=";
		// StopScriptFlag
		private static final String KEY_JOB_AGENT_STOP_SCRIPT_FLAG = "StopScriptFlag=";
		// StopScriptAccount
		private static final String KEY_JOB_AGENT_STOP_SCRIPT_ACCOUNT = "StopScriptAccount=";
		// 代理脚本检测超时时间
		private static final String KEY_JOB_AGENT_AGENT_TIMEOUT = "AgentTimeout=";
		// 代理检测失败恢复延时
		private static final String KEY_JOB_AGENT_AGENT_ERR_DEALAY = "AgentErrDelay=";
		// 代理脚本
		private static final String KEY_JOB_AGENT_AGENT_SCRIPT = "AgentScript=";
		// 代理检测脚本的类型和存放目录
		private static final String KEY_JOB_AGENT_AGENT_SCRIPT_FLAG = "AgentScriptFlag=";
		// 代理脚本账号描述
		private static final String KEY_JOB_AGENT_AGENT_SCRIPT_ACCOUNT = "AgentScriptAccount=";
		//重启次数
		private static final String KEY_JOB_AGENT_RESTART_CNT="RestartCnt=";
		//重启时间间隔
		private static final String KEY_JOB_AGENT_RESTART_INTERVAL="RestartInterval=";
		//清除当前的重启时间
		private static final String KEY_JOB_AGENT_CLEAR_CURRENT_RESTART_TIME="ClearRestartTime=";
		//重启延迟时间
		private static final String KEY_JOB_AGENT_RESTART_DELAY_TIME="RestartDelayTime=";
		//代理检测间隔
		private static final String KEY_JOB_AGENT_CHECK_INTERVAL="CheckInterval=";
		// 特殊SID描述
		private static final String KEY_JOB_AGENT_SID = "AgentSid=";
		// 用户账号描述
		private static final String KEY_JOB_AGENT_USER = "AgentUser=";
		// 安装账号描述
		private static final String KEY_JOB_AGENT_INSTALL = "AgentInstall=";
		// 许可证
		private static final String KEY_JOB_AGENT_LICENSE = "AgentLicense=";
		
		// 进程端口资源Process
		private final String KEY_JOB_SESION_PROC_RES = "[JobProcRes]";
		// tcp端口
		private final String KEY_PROC_TCP = "Tcp=";
		// udp端口
		private final String KEY_PROC_UDP = "Udp=";
		//端口错误延时
		private final String KEY_PORT_ERR_DELAY = "ErrDelay=";
		//进程等待时间
		private final String KEY_PROC_WAIT_TIME = "WaitTime=";
		//[ProcessList]
		private final String KEY_PROC_LIST = "[ProcessList]";
		//[Process]
		private final String KEY_SESSION_PROC = "[Process]";
		//进程
		private final String KEY_PROC_SCRIPT = "Script=";
		/**
		 * Flag= is also the text of the arbitral-disk and dataset flag keys. This causes no clash,
		 * because each key is matched only inside its own reader: the process branch of readJob,
		 * read_Arbitral_disk or readDataset.
		 */
		private final String KEY_PROC_FLAG = "Flag=";
		private final String KEY_PROC_ACCOUNT = "Account=";
		
		//[ResDataset]
		private static final String KEY_JOB_SESION_RES_DATASET = "[ResDataset]";
		//备机启动前验证数据
		private static final String KEY_JOB_RES_DATASET_VERIFY_BRING_IN = "VerifyBringIn=";
		//备机接管时验证数据
		private static final String KEY_JOB_RES_DATASET_VERIFY_TACK_OVER = "VerifyTaskOver=";
		//备机接管关机时，是否保护现场，使得数据不被覆盖，并可以继续接管
		private static final String KEY_JOB_RES_DATASET_SHUTDOWN_TAKE = "ShutdownTake=";
		//异常切换
		private static final String KEY_JOB_RES_DATASET_ERR_SWITCH = "ErrorSwitch=";
		//关机接管时间
		private static final String KEY_JOB_RES_DATASET_SHUTDOWN_TAKETIME = "ShutdownTakeTime=";
		//单机保护
		private static final String KEY_JOB_RES_DATASET_SINGLE_START = "SingleStart=";
		//单机保护查询源端CNN的时间
		private static final String KEY_JOB_RES_DATASET_SINGLE_START_TIME = "SingleStartTime=";
		//冲突服务器
		private static final String KEY_JOB_RES_DATASET_CONFLICT_SERVER = "ConflictServer=";
		//单机保护是否验证连接失败
		private static final String KEY_JOB_RES_DATASET_SINGLE_START_CNN = "SingleStartCnn=";
		//接管连接失败继续接管
		private static final String KEY_JOB_RES_DATASET_TAKEOVER_CNN = "TakeoverCnn=";
		//作业保持时间一致性
		private static final String KEY_JOB_RES_DATASET_SYNCTIME = "JobSwitchSyncTime=";	
		//关机接管强制数据一致性
		private static final String KEY_JOB_RES_DATASET_VERIFY_SHUTDOWN_TAKE_DATA_SAME = "ShutdownTakeDataSame=";
		//数据严格一致性检测时间
		private static final String KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_TIME = "DataStrictSameTime=";
		//数据严格一致性检测值
		private static final String KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_VALUE = "DataStrictSameValue=";
		//启动备机时检测源端连接失败
		private static final String KEY_JOB_RES_DATASET_VERIFY_START_CNN_FLAG = "StartCnnFlag=";
		//源端使用的连接名
		private static final String KEY_JOB_RES_DATASET_CNN_NAME ="CnnName=";	
		//[ResVolume]
		private static final String KEY_JOB_SESION_RES_VOLUME = "[ResVolume]";
			//卷数量
			private static final String KEY_JOB_RES_VOLUME_COUNT = "VolCount=";
			//普通单机或Oracle单机锁定
			private static final String KEY_JOB_RES_VOLUME_LOCK="VolLock=";
			//[ResVolumeVol]
			private static final String KEY_JOB_RES_VOLUME_SESION_VOL = "[ResVolumeVol]";
				//关联服务器数量
				private static final String KEY_JOB_RES_VOLUME_VOL_SRV_CNT = "VolSrvCnt=";
				//卷挂载点 
				private static final String KEY_JOB_RES_VOLUME_VOL_MOUNT_POINT = "VolMountPoint=";	
				//卷卷标 
				private static final String KEY_JOB_RES_VOLUME_VOL_DEVS = "VolDevs=";
		
		//[JobAlias]
		private static final String KEY_JOB_SESION_ALIAS = "[JobAlias]";
			/**
			 * The only key in the [JobAlias] section. writeAlias gives it an empty value when the
			 * alias name is null, so this line never holds the text null.
			 */
			private static final String KEY_JOB_ALIAS_NAME = "AliasName=";
		//[JobFileShare]
		private static final String KEY_JOB_SESION_FILESHARE = "[JobFileShare]";
			//文件共享
			private static final String KEY_JOB_FILESHARE_PATH = "FileSharePath=";
		
		//[JobNT]
		private static final String KEY_JOB_SESION_NT_SERVICE = "[JobNT]";
			//NT服务个数
			private static final String KEY_JOB_NT_SERVICE_CNT = "NtServiceCnt=";
			//优先级
			private static final String KEY_JOB_NT_SERVICE_PRIORITY = "Priority=";
			
			//[JobNtService]
			private static final String KEY_JOB_NT_SERVICE_SESION_NT = "[JobNtService]";
				//启动等待时间
				private static final String KEY_JOB_NT_SERVICE_START_TIME="NtStartTimeout=";
				//停止等待时间 
				private static final String KEY_JOB_NT_SERVICE_STOP_TIME = "NtStopTimeout=";
				//NT服务名 
				private static final String KEY_JOB_NT_SERVICE_NAME = "NtName=";
				//启动标志
				private static final String KEY_JOB_NT_SERVICE_START_FLAG = "StartFlag=";
		
		//是否支持共享磁盘判别
		//[Share Disk]
		private static final String KEY_JOB_SESION_SHARE_DISK = "[Share Disk]";
			//接管停止磁盘等待时间
			private static final String KEY_JOB_SHARE_DISK_SHUTDOWN_TAKE_WAIT_TIME = "ShutdownTakeWaitTime=";
			//[Data]
			private static final String KEY_JOB_SESION_SHARE_DISK_INFO = "[Data]";
				//接管停止方式 
				private static final String KEY_JOB_SHARE_DISK_INFO_DISK_FLAG = "DiskFlag=";
				//文件系统检测类型 
				private static final String KEY_JOB_SHARE_DISK_INFO_FS_CHECK_TYPE = "fsChkType=";
				//磁盘检测超时 
				private static final String KEY_JOB_SHARE_DISK_INFO_CHECK_TIMEOUT = "checkTimeout=";
				//是否支持硬件单机保护 
				private static final String KEY_JOB_SHARE_DISK_INFO_HARDWARE_LOCK = "hardWareLock=";
				//mount点数量
				private static final String KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT_CNT = "mountPointCnt=";
				//mount点
				private static final String KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT = "mountPoint=";
				
				//[Active]
				private static final String KEY_JOB_SESION_SHARE_DISK_INFO_ACTIVE = "[Active]";
					//磁盘编号 
					private static final String KEY_JOB_SHARE_DISK_INFO_DISK_NO = "DiskNo=";
					//磁盘ID
					private static final String KEY_JOB_SHARE_DISK_INFO_DISK_ID = "diskId=";
					//设备名
					private static final String KEY_JOB_SHARE_DISK_INFO_DEVNAME = "DevName=";
					
				//[Standby]
				private static final String KEY_JOB_SESION_SHARE_DISK_INFO_STANDBY = "[Standby]";
		
		//[Arbitral Disk]
		private static final String KEY_JOB_SESION_ATBITRAL_DISK = "[Arbitral Disk]";
		//仲裁磁盘方式 
		private static final String KEY_JOB_ATBITRAL_DISK_FLAG = "Flag=";
		//仲裁磁盘超时
		private static final String KEY_JOB_ATBITRAL_DISK_CHECK_TIMEOUT = "CheckTimeout=";
		//仲裁磁盘
		private static final String KEY_JOB_ATBITRAL_DISK_NAME="Name=";
		
		//[AgentContentList]
		private static final String KEY_SESION_AGENT_CONTENT_LIST = "[AgentContentList]";
		//[AgentContent]
		private static final String KEY_SESION_AGENT_CONTENT = "[AgentContent]";
			//路径
			private static final String KEY_AGENT_CONTENT_PATH = "Path=";
			//内容
			private static final String KEY_AGENT_CONTENT_CONTENT = "Content=";
		
	//[Connect]
		//连接标志位
		private static final String KEY_CONN_FLAGS = "Flags=";
		//连接名称
		private static final String KEY_CONN_NAME = "Name=";	
		//源端IP
		private static final String KEY_CONN_IP_SOURCE = "SourceIp=";
		//目标端IP
		private static final String KEY_CONN_IP_TARGET = "TargetIp=";
		//目标端ID
		private static final String KEY_CONN_TARGET_HOST_ID = "TargetHostId=";
		//目标端名
		private static final String KEY_CONN_TARGET_HOST_NAME = "TargetHostName=";
		//复制模式 
		private static final String KEY_CONN_REPLICATE_MODE = "ReplicateMode=";
		//同步超时时间
		private static final String KEY_CONN_SYNC_TIMEOUT = "SyncTimeout=";
		//异步超时时间
		private static final String KEY_CONN_ASYNC_TIMEOUT = "AsyncTimeout=";
		//目标锁定 
		private static final String KEY_CONN_TARGET_LOCK = "TargetLock=";
		//同步删除孤儿文件
		private static final String KEY_CONN_DEL_ORPHAN = "DelOrphan=";
		//源端IP自动切换
		private static final String KEY_CONN_IP_AUTO_SWITCH = "ConnIpAutoSwitch=";
		//孤儿文件存放路径
		private static final String KEY_CONN_ORPHANED_FILE_PATH = "OrphanedPath=";
		
	//[Dataset]
		//规则ID
		private static final String KEY_DATASET_RULE_ID = "RuleId=";  
		//包含此规则
		private static final String KEY_DATASET_RULE_INCLUDE = "Include=";
		//递归子目录
		private static final String KEY_DATASET_RULE_REC_SUB = "RecSub=";
		//规则可见
		private static final String KEY_DATASET_RULE_VISIABLE = "Visiable=";
		//是应用程序关联规则
		private static final String KEY_DATASET_RULE_APP = "App=";
		//可应用程序映射
	    private static final String KEY_DATASET_RULE_CAN_MAP_APP = "CanMapApp=";
		//数据路径
		private static final String KEY_DATASET_RULE_PATH = "Path=";
		//[Rules]
		private static final String KEY_DATASET_SESION_RULE = "[Rules]";
			//数据集ID
			private static final String KEY_DATASET_ID = "Id=";
			//数据集类型
			private static final String KEY_DATASET_TYPE = "Type=";
			//数据集标志
		    private static final String KEY_DATASET_FLAG = "Flag=";
			//数据集名
			private static final String KEY_DATASET_NAME = "Name=";
			//应用实例名
			private static final String KEY_DATASET_APP_INSTANCE = "AppInstance=";
			//规则数量
			private static final String KEY_DATASET_RULE_CNT = "RuleCnt=";
	
	//[SmartCheck]
		//连接ID
		private static final String KEY_CONNECT_ID = "ConnectId=";
		//是否启用
		private static final String KEY_ENABLE_SMART_CHECK = "Enable=";
		//文件类型
		private static final String KEY_SMART_CHECK_FILE_TYPE = "FileType=";
	
	//[DifVerify]
		//连接ID
		private static final String KEY_DIF_CHECK_CONNECT_ID = "DifCheck ConnectId=";
		//是否启用
		private static final String KEY_ENABLE_DIF_CHECK = "Enable DifCheck=";
	
	//job结构体
	private struct_app_service_object job = null;
	//数据集
	private struct_client_dataset dataset = null;	
	//连接
	private StructNewConnection conn = null;
	//代理脚本内容
	private List<StructAgentContent> agentContentList = null;
	//源端信息
	private StructHASysInfo actSrvSysInfo = null;
	//灾备端信息
	private StructHASysInfo stdSrvSysInfo = null;
	
	/**
	 * Set only by the writing constructor. Every write method prints through writeLine to this
	 * writer, so writeFile needs an instance built with that constructor.
	 */
	private BufferedWriter out = null;
	/**
	 * Set only by the reading constructor. readFile and every section reader pull lines from this
	 * one stream and share its position. Each reader must therefore stop right after its own
	 * closing tag, so the next reader starts on the right line.
	 */
	private BufferedReader input = null;
	
	/**
	 * writeFile emits [SmartCheck] only when this is non-null. readFile creates it at the first
	 * [SmartCheck] tag and then hands over to readSmartCheck.
	 */
	private struct_intelligent_sync_tech smartSyncTech = null;
	/**
	 * Handled like smartSyncTech: [DifVerify] is written only when this is set, and it is created
	 * on demand when that tag is read.
	 */
	private struct_dif_verify		difVerify = null;
	
	//集群服务器ID
	private int clusterHostId;
		  
	/**
	 * Starts as an empty list, so writeAppendApp always has something to iterate and the [Append
	 * application] pair is written even when there are no add-on applications. readFileAppend adds
	 * each parsed application to this list.
	 */
	private struct_append_application_list 	appList=new struct_append_application_list();
    /**
     * Like appList, this is non-null by default. writeFile always ends with an [AppendStatus]
     * block built from it, and readFileAppendStatus fills it.
     */
    private struct_append_application_status  status=new struct_append_application_status();
    /**
     * 写配置文件用
     * @param out 输出
     * @param clusterHostId 集群服务器ID
     */
	public JobStructConfig(BufferedWriter out,int clusterHostId){
		// Only writeArbitralDisk uses this id, to find the cluster host server through RoseSys.
		// The reading constructor leaves it at 0.
		this.clusterHostId = clusterHostId;
		this.out = out;
	}
	
    /**
     * @param input 读取的配置文件
     */
	public JobStructConfig(BufferedReader input){
		// A reading instance starts with every structure null except appList and status. readFile
		// creates job, and creates conn, dataset, smartSyncTech and difVerify when their sections
		// appear.
		this.input = input;
	}
	
	/**
	 * @param actSrvSysInfo the actSrvSysInfo to set
	 */
	public void setActSrvSysInfo(StructHASysInfo actSrvSysInfo) {
		// Used, together with stdSrvSysInfo, only when RoseConst.isOemThunder makes writeConnect
		// append a prefix length to each address.
		this.actSrvSysInfo = actSrvSysInfo;
	}

	/**
	 * @param stdSrvSysInfo the stdSrvSysInfo to set
	 */
	public void setStdSrvSysInfo(StructHASysInfo stdSrvSysInfo) {
		this.stdSrvSysInfo = stdSrvSysInfo;
	}	
	
	/**
	 * @param tech     智能同步参数
	 */
	public void setIntelligentSyncTech(struct_intelligent_sync_tech tech) {
		this.smartSyncTech = tech;
	}
	/**
	 * @param ds 设置数据集
	 */
	public void setDataset(struct_client_dataset ds){
		this.dataset = ds;
	}
	/**
	 * @param connection 设置连接
	 */
	public void setConn(StructNewConnection connection){
		this.conn = connection;
	}
	/**
	 * Must be set before writeFile, because writeJobContent reads the base, agent and dataset or
	 * volume resources from it without checking for null. readFile replaces it with a fresh
	 * struct_app_service_object.
	 */
	public void setJob(struct_app_service_object job){
		this.job = job;
	}
	/**
	 * @return job
	 */
	public struct_app_service_object getJob(){
		return this.job;
	}
	/**
	 * @return 数据集
	 */
	public struct_client_dataset getDataset(){
		return this.dataset;
	}
	/**
	 * @return 连接
	 */
	public StructNewConnection getConn(){
		return this.conn;
	}
	
	/**
	 * @return 代理脚本内容
	 */
	public List<StructAgentContent> getAgentContentList() {
		return agentContentList;
	}
	/**
	 * @param agentContentList 代理脚本内容
	 */
	public void setAgentContentList(List<StructAgentContent> agentContentList) {
		this.agentContentList = agentContentList;
	}
	
	/**
	 * @return the smartCheckTech
	 */
	public struct_intelligent_sync_tech getSmartCheckTech() {
		return smartSyncTech;
	}
	
	/**
	 * 
	 * @return 增值应用列表
	 */
	public struct_append_application_list getAppList()
	{
		return appList;
	}
	
	/**
	 * 
	 * @param appList 增值应用列表
	 */
	public void  setAppList(struct_append_application_list appList)
	{
		this.appList=appList;
	}
	
	/**
	 * 
	 * @return 增值应用状态列表
	 */
	public struct_append_application_status  getAppStatusList()
	{
		return status;
	}
	
	/**
	 * 
	 * @param status 增值应用状态列表
	 */
	public void  setAppStatusList(struct_append_application_status status)
	{
		this.status=status;
	}
	
	/**
	 * @return the difVerify
	 */
	public struct_dif_verify getDifVerify() {
		return difVerify;
	}
	public void setDifVerify(struct_dif_verify difVerify) {
		this.difVerify = difVerify;
	}
	
	//写行，使用level个tab
	private void writeLine(int level,String content) throws IOException{
		// Each line is one tab per level, then the content with surrounding whitespace removed,
		// then the line separator from newLine. Because of the trim, leading and trailing spaces
		// in a value are lost on the round trip. The indent is only cosmetic, since every reader
		// trims a line before matching it.
		String ident = "	";
		//作成用同步器
		Object o = new Object();
		synchronized (o) {
			for(int i=0;i<level;i++){
				out.write(ident);
			}
			out.write(content.trim());
			out.newLine();
		}
	}
	
	/**
	 * 写job+connection+dataset
	 * 异常抛给客户处理
	 * @throws IOException
	 */
	public void writeFile(int osType) throws IOException{
		// Sections are written in a fixed order: [JobBase], then [Connect], [Dataset],
		// [SmartCheck] and [DifVerify] each only when its structure is set, then [Append
		// application] and [AppendStatus] always. readFile accepts the sections in any order,
		// because it dispatches on each tag.
		writeJob(osType);
		if(null != conn){
			writeConnect();
		}	
		if(null != dataset){
			writeDataset();
		}
		if (smartSyncTech != null) {
			writeSmartCheck();
		}
		if (null != difVerify) {
			this.writeDifVerify();
		}
		writeAppendApp(osType);
		writeFileAppendStatus(status);
	}
	
	/**
	 * 读取先job后conn再dataset
	 * @return 共读入多少行
	 * @throws IOException
	 */
	public int readFile(int osType) throws IOException{
		// Counts every line consumed: the tags this loop dispatches on plus the counts reported by
		// the section readers. The caller thus learns how many lines of the stream this
		// configuration used.
		int ret = 0;
		// A new job is created on every call, so an earlier readFile result for the job is
		// dropped. conn, dataset and the other optional structures are reused and updated when
		// they already exist.
		job = new struct_app_service_object();
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			// Lines are trimmed before matching, so the tab indentation added by writeLine has no
			// effect on parsing.
			str = str.trim();
			ret++;			
			if (str.startsWith(KEY_JOB_SESION_BASE)) {
				// readJob reads up to and including the closing [JobBase], so this loop resumes on
				// the line after the job section.
				ret += readJob(osType);
				continue;
			}
			if(str.startsWith(KEY_JOB_SESION_CONNECT)){
				// The connection is created only when a [Connect] section is present. Otherwise
				// getConn returns whatever was there before, which is null on a fresh reading
				// instance.
				if(null == conn){
					conn = new StructNewConnection();
				}
				try {
					ret += readConnect();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				continue;
			}
			if(str.startsWith(KEY_JOB_SESION_DATASET)){
				if(null == dataset){
					dataset = new struct_client_dataset();
				}
				ret += readDataset();					
				continue;
			}
			if (str.startsWith(KEY_JOB_SESION_SMART_CHECK)) {
				if(null == smartSyncTech){
					smartSyncTech = new struct_intelligent_sync_tech();
				}
				ret += readSmartCheck();
				continue;
			}
			
			if (str.startsWith(KEY_JOB_SESION_DIF_VERIFY)) {
				if(null == difVerify){
					difVerify = new struct_dif_verify();
				}
				ret += this.readDifVerify();
				continue;
			}
			if(str.startsWith(KEY_SESION_APPEND))
			{
				// The opening [Append application] tag was consumed here, so readFileAppend stops
				// at the next occurrence, which is the closing tag.
				ret+=readFileAppend(appList);
				continue;
			}
			if(str.startsWith(KEY_SESION_APPEND_STATUS))
			{
				// As with the add-on section, the opening [AppendStatus] was consumed here, and
				// readFileAppendStatus ends at the closing one.
				ret+=readFileAppendStatus(status);
				continue;
			}
			
			// Any other line, including an empty one, ends parsing. That line has already been
			// read and counted, so a caller that keeps using the same reader continues after it.
			break;
		}
		return ret;
	}
		
	//写Job
	private void writeJob(int osType) throws IOException{
		// The job body is framed by [JobBase] at level 0 on both sides, and readJob breaks on the
		// second one.
		writeLine(0, KEY_JOB_SESION_BASE);
		writeJobContent(osType);
		writeLine(0, KEY_JOB_SESION_BASE);
	}
	
	//写Job内容
	private void writeJobContent(int osType) throws IOException{
		//[JobBase]
		StructResBase resBase = job.getBase();
		//作业类型
		writeLine(1, KEY_JOB_TYPE + resBase.getType());
		// Booleans here are written in Java's default string form. When reading, readJob treats
		// exactly false as off and any other text as on. SwitchBack is stored as 0 for false and 1
		// otherwise.
		writeLine(1, KEY_JOB_SWITCH_BACK + resBase.IsSwitchBack());
		writeLine(1, KEY_JOB_ACTIVE_SERVER + resBase.getDefauluActiveServer());
		writeLine(1, KEY_JOB_GROUP_ID + resBase.getGroupID());
		writeLine(1, KEY_JOB_USE_DATASET + resBase.isDataset());	
		writeLine(1, KEY_JOB_NAME + resBase.getName());
			//[JobUpgrade]
			StructUpgrade upgrade = job.getUpgrade();
			// The upgrade section is written only when the job has a StructUpgrade. readJob
			// likewise stores Sign only when the job it fills has one.
			if(null != upgrade){
				writeUpgrade(upgrade);
			}	
			//[JobIp]
			StructResIp resIp = job.getIp();
			if(null != resIp){		
				writeResIp(resIp,osType);
			}
			//进程端口资源
			if(RoseConst.isSupportProcRes&&0==osType) {
				// Process and port resources are written only when RoseConst.isSupportProcRes is
				// set and osType is 0. They go under [JobProcRes] at level 1; the same helper
				// writes add-on process resources under [ProcRes].
				writeProcessResource(1,KEY_JOB_SESION_PROC_RES,job.getProcRes());
			}
			//代理设置
			writeAgentData();
			//判断是否使用数据集
			if (resBase.isDataset()){
				//[ResDataset]
				writeLine(1, KEY_JOB_SESION_RES_DATASET);
				// Reached only when UseDataset is true; otherwise the [ResVolume] branch runs.
				// Exactly one of the two sections is written, and readJob fills whichever one it
				// finds.
				StructResDataset resDataset = job.getDataset();
				//备机是否启动前验证数据
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_BRING_IN + resDataset.isVerifyBringIn());
				//备机接管时是否验证数据
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_TACK_OVER + resDataset.isVerifyTakeOver());
				//备机接管关机时，是否保护现场，使得数据不被覆盖，并可以继续接管
				writeLine(2, KEY_JOB_RES_DATASET_SHUTDOWN_TAKE + resDataset.isShutdownTake());
				//是否启用异常切换
				writeLine(2, KEY_JOB_RES_DATASET_ERR_SWITCH + resDataset.isErrorSwitch());
				//备机要求接管关机无数据丢失，强制数据严格一致性
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_SHUTDOWN_TAKE_DATA_SAME + resDataset.getShutdownTakeDataSame());
				//数据严格一致性检测时间
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_TIME + resDataset.getDataStrictSameTime());
				//数据严格一致性检测值
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_VALUE + resDataset.getdwDataStrictSameValue());
				//关机接管时间
				writeLine(2, KEY_JOB_RES_DATASET_SHUTDOWN_TAKETIME + resDataset.getShutdownTakeTime());
				//是否启用单机保护
				writeLine(2, KEY_JOB_RES_DATASET_SINGLE_START + resDataset.isSingleStart());
				//单机保护查询源端CNN的时间
				writeLine(2, KEY_JOB_RES_DATASET_SINGLE_START_TIME + resDataset.getSingleStartTime());
				//单机保护是否检查到冲突服务器停止作业
				writeLine(2, KEY_JOB_RES_DATASET_CONFLICT_SERVER + resDataset.isConflictSrvSmall());
				//单机保护是否验证连接失败
				writeLine(2, KEY_JOB_RES_DATASET_SINGLE_START_CNN + resDataset.isSingleStartCnn());
				//启动备机时检测源端连接失败
				writeLine(2, KEY_JOB_RES_DATASET_VERIFY_START_CNN_FLAG + resDataset.isShutdownTakeCnn());
				writeLine(2, KEY_JOB_RES_DATASET_TAKEOVER_CNN + resDataset.isTakeoverCnn());
				writeLine(2, KEY_JOB_RES_DATASET_SYNCTIME + resDataset.isSyncTime());
				// A null connection name becomes the text null through string concatenation.
				// readJob maps that exact text back to null, so null survives the round trip.
				writeLine(2, KEY_JOB_RES_DATASET_CNN_NAME + resDataset.getUsedConnName());
				writeLine(1, KEY_JOB_SESION_RES_DATASET);			
			}
			else{			
				//[ResVolume]
				writeLine(1, KEY_JOB_SESION_RES_VOLUME);
				struct_res_volume resVol = job.getVolume();
				//卷数量
				writeLine(2, KEY_JOB_RES_VOLUME_COUNT + resVol.getVolumeCount());
				//卷锁定
				writeLine(2, KEY_JOB_RES_VOLUME_LOCK + resVol.getVolumeLock());
				// One [ResVolumeVol] block is written per volume, in index order 0 to VolCount-1.
				// readJob stores the blocks by position, moving its index forward at each closing
				// tag, so block order must match array order.
				for(int i = 0; i<resVol.getVolumeCount(); i++){
					//[ResVolumeVol]
					struct_server_volume sVol = resVol.getVolumes()[i];
					writeLine(2, KEY_JOB_RES_VOLUME_SESION_VOL);
					//关联服务器数量
					writeLine(2, KEY_JOB_RES_VOLUME_VOL_SRV_CNT + sVol.getServerCount());
					//卷挂载点
					writeLine(2, KEY_JOB_RES_VOLUME_VOL_MOUNT_POINT + sVol.getMountPoint());
					//卷卷标
					String devs = "";
					for(int j = 0; j<sVol.getServerCount(); j++){
						devs = devs + sVol.getVolumeDevs()[j];
						// This condition holds for every j inside the loop, so each device name,
						// the last one included, is followed by a comma: devices a and b give
						// a,b,. readJob splits on commas, and String.split drops the trailing
						// empty piece, giving back [a, b].
						if(j < sVol.getServerCount()){
							devs = devs + ",";
						}
					}
					writeLine(2, KEY_JOB_RES_VOLUME_VOL_DEVS + devs);
					writeLine(2, KEY_JOB_RES_VOLUME_SESION_VOL);
				}
				writeLine(1, KEY_JOB_SESION_RES_VOLUME);	
			}
			//osType为0时写别名、文件共享和NT服务
			if(0==osType) {
				//[JobAlias]
				writeLine(1, KEY_JOB_SESION_ALIAS);
				// The alias, file share and NT service sections are written only when osType is 0.
				// readJob reads them whenever their tags appear and does not check osType.
				writeAlias();
				writeLine(1, KEY_JOB_SESION_ALIAS);
				//[JobFileShare]
				writeLine(1, KEY_JOB_SESION_FILESHARE);
				writeFileShare();
				writeLine(1, KEY_JOB_SESION_FILESHARE);	
				
				//[JobNT]
				writeLine(1, KEY_JOB_SESION_NT_SERVICE);
				writeNTService();
				writeLine(1, KEY_JOB_SESION_NT_SERVICE);
			}
			// The share-disk and arbitral-disk sections depend on build-wide RoseConst switches,
			// not on osType.
			if(RoseConst.isSupportShareDisk){
				//支持共享磁盘判别
				writeLine(1, KEY_JOB_SESION_SHARE_DISK);
				writeShareDisk(osType);
				writeLine(1, KEY_JOB_SESION_SHARE_DISK);
			}
			if(RoseConst.isSupportArbitralDisk){
				writeLine(1, KEY_JOB_SESION_ATBITRAL_DISK);
				writeArbitralDisk();
				writeLine(1, KEY_JOB_SESION_ATBITRAL_DISK);
			}
			//代理脚本内容
			writeAgentContents();
		}
	
	//写Upgrade
	private void writeUpgrade(StructUpgrade upgrade) throws IOException{
		//[JobUpgrade]
		writeLine(1, KEY_JOB_SESION_UPGRADE);
		//Sign=
		writeLine(2, KEY_JOB_UPGRADE_SIGN + upgrade.getSign());
		//[JobUpgrade]
		writeLine(1, KEY_JOB_SESION_UPGRADE);
	}
	
	//写ResIp
	private void writeResIp(StructResIp resIp,int osType) throws IOException{
		//[JobIp]
		writeLine(1, KEY_JOB_SESION_IP);
		//IP组数量
		writeLine(2, KEY_JOB_IP_GROUP_CNT + resIp.getIpGroupCount());
		//ProbeMaxLost
		writeLine(2, KEY_JOB_PROBE_MAX_LOST + resIp.getThirdMaxLost());
		//探测超时
		writeLine(2, KEY_JOB_PROBE_TIMEOUT + resIp.getThirdTimeout());
		//网卡故障判别延时时间
		writeLine(2, KEY_JOB_NIC_ERROR_DELAY_TIME + resIp.getNicErrorDelayTime());
		//探测IP列表
		writeLine(2, KEY_JOB_PROBE_IP_LIST + resIp.getThirdIpListStr());
		//探测IP标志
		writeLine(2,KEY_JOB_PROBE_IP_FLAG + resIp.getThirdFlag());
		//ARP IP地址列表
		writeLine(2, KEY_JOB_ARP_IP_LIST+resIp.getArpIpListString());
		// Groups are written by index from 0 to IpGroupCnt-1. readJob ignores the IpGroupCnt value
		// and adds one active IP group for each closing [JobIpGroup] it reads.
		for(int i = 0; i<resIp.getIpGroupCount(); i++){
			//[JobIpGroup]
			writeLine(2, KEY_JOB_IP_SESION_GROUP);
			//IP组标志
			writeLine(3, KEY_JOB_IP_GROUP_IP_FLAG + resIp.getGroupIpFlag(i));
			//MAC地址
			writeLine(3, KEY_JOB_IP_GROUP_MAC + resIp.getMacString(i,osType));
			//正常情况下主机IP地址所需的网卡设备名
			writeLine(3, KEY_JOB_IP_GROUP_NIC1 + resIp.getNicName(i, 0));
		    //当设备名为nic1的网络断开的情况下，所需的网卡设备名,
			writeLine(3, KEY_JOB_IP_GROUP_NIC2 + resIp.getNicName(i, 1));
			
			
			//IP地址数量
			String[] ips = resIp.getGroupIpString(i).split(",");
			// Addresses and masks come as comma-separated strings and are paired by position.
			// IpCnt is the number of addresses, but the loop writes one [Ip] block per complete
			// pair. For example, two addresses and one mask give IpCnt=2 followed by a single [Ip]
			// block, and readJob fills only the first slot.
			String[] netmasks = resIp.getGroupMaskString(i).split(",");
			writeLine(3, KEY_JOB_IP_GROUP_IP_CNT + ips.length);
			for(int j = 0; j<ips.length && j<netmasks.length; j++){
				//[Ip]
				writeLine(3, KEY_JOB_IP_GROUP_SESION_IP);
				//IP地址
				writeLine(4, KEY_JOB_IP_GROUP_IP_ADDR_IP + ips[j]);			
				//子网掩码
				writeLine(4, KEY_JOB_IP_GROUP_IP_ADDR_MASK + netmasks[j]);	
				//[Ip]
				writeLine(3, KEY_JOB_IP_GROUP_SESION_IP);
			}
			//[JobIpGroup]
			writeLine(2, KEY_JOB_IP_SESION_GROUP);
		}
		//[JobIp]
		writeLine(1, KEY_JOB_SESION_IP);
	}
	
	//写AgentContents
	private void writeAgentContents() throws IOException{
		//[AgentContentList]
		writeLine(1, KEY_SESION_AGENT_CONTENT_LIST);
		// The list tags are written even when there is no content, so every job section carries an
		// [AgentContentList] pair. Each entry holds one path line and one content line, and both
		// pass through writeLine's trim.
		if(null!=agentContentList&&!agentContentList.isEmpty()){
			for(StructAgentContent content:agentContentList){
				writeLine(2, KEY_SESION_AGENT_CONTENT);
				writeLine(3, KEY_AGENT_CONTENT_PATH+content.getPath());
				writeLine(3, KEY_AGENT_CONTENT_CONTENT+content.getContent());
				writeLine(2, KEY_SESION_AGENT_CONTENT);
			}
		}
		writeLine(1, KEY_SESION_AGENT_CONTENT_LIST);
	}
	
	//getPrefixByIp前缀
	private int getPrefixByIp(String ip){
		// Searches the active server's NICs first. The standby's NICs are searched only when the
		// active info has NICs but none of them holds this address.
		int ret = getPrefixByIp(ip,actSrvSysInfo);
		if(-1 == ret){
			ret = getPrefixByIp(ip,stdSrvSysInfo);
		}
		return ret;
	}
	
	//getPrefixByIp前缀
	private int getPrefixByIp(String ip,StructHASysInfo sysInfo){
		//都没取得信息的情况下，默认写8
		if(null == sysInfo || 0 == sysInfo.getNicCount()){
			// Missing or NIC-less system info gives 8 rather than -1. So when actSrvSysInfo is
			// null, the answer is 8 straight away and the standby list is never searched.
			return 8;
		}
		for(StructSysNic nic : sysInfo.getNicList()){
			for(int i=0;i<nic.getIpCount();i++){
				if(RoseString.isEqual(nic.getIpString(i),ip)){
					return nic.getPrefixLen(i);
				}
			}
		}
		// -1 means the info was present but no NIC carries this address. If both lookups end here,
		// writeConnect writes the address followed by /-1.
		return -1;
	}
	//写进程和端口资源
	private void writeProcessResource(int level,String section,StructProcRes procRes) throws IOException{
		//[JobProcRes]
	    writeLine(level, section);
	    
	    // Nested levels follow the caller's base level. Called with 1 for a job, the lines go at
	    // tab depths 2, 3 and 4; called with 2 for an add-on application, they go at 3, 4 and 5.
	    int l_line1 =level+1;
	    int l_line2 =level+2;
	    int l_line3 =level+3;
	    //Tcp=
	    writeLine(l_line1, KEY_PROC_TCP + procRes.getTcpString());
	    //Udp=
	    writeLine(l_line1, KEY_PROC_UDP + procRes.getUdpString());
	    //ErrDelay=
	    writeLine(l_line1, KEY_PORT_ERR_DELAY + procRes.getPortErrDelay());
	    //WaitTime=
	    writeLine(l_line1,KEY_PROC_WAIT_TIME+procRes.getProcTimeout());
	    //[ProcessList]
	    writeLine(l_line1,KEY_PROC_LIST);
	    // Each process is framed by [Process] on both sides inside a [ProcessList] pair. Both
	    // readers rely on this pairing to tell an opening tag from a closing one.
	    for(int i=0;i<procRes.getProcCount();i++) {
	    	//[Process]
	    	writeLine(l_line2, KEY_SESSION_PROC);
	    	//Script
	    	writeLine(l_line3, KEY_PROC_SCRIPT+procRes.getProcList()[i].getScript());
	    	//Flag
	    	writeLine(l_line3, KEY_PROC_FLAG+procRes.getProcList()[i].getScriptFlag());
	    	//Account
	    	writeLine(l_line3, KEY_PROC_ACCOUNT+procRes.getProcList()[i].getAccount());
	    	//[Process]
	    	writeLine(l_line2, KEY_SESSION_PROC);
	    }
	    //[ProcessList]
	    writeLine(l_line1, KEY_PROC_LIST);
	   //[JobProcRes]
	    writeLine(level, section);
	}
	
	//写Agent
	private void writeAgentData() throws IOException {
		// Agent settings are always written, so every job contains a [JobAgent] block. The four
		// helpers only split the keys into start-script, stop-script, check-script and other
		// groups inside that one section.
		StructResAgent resAgent = job.getAgent();
		
		//[JobAgent]
		writeLine(1, KEY_JOB_SESION_AGENT);
		// 写AgentStartData
		writeAgentStartScriptData(resAgent);
		// 写AgentStopScriptData
		writeAgentStopScriptData(resAgent);
		// 写AgentAgentData
		writeAgentAgentScriptData(resAgent);
		//写入其他代理信息
		writeAgentOtherData(resAgent);
		//[JobAgent]
		writeLine(1, KEY_JOB_SESION_AGENT);
	}
	
	// 写AgentStartData
	private void writeAgentStartScriptData(StructResAgent resAgent) throws IOException{
		// StartScript=
		writeLine(2, KEY_JOB_AGENT_START_SCRIPT + resAgent.getStartScript());
		// StartTimeout=
		writeLine(2, KEY_JOB_AGENT_START_TIMEOUT + resAgent.getStartTimeOut());
		// StartScriptFlag=
		writeLine(2, KEY_JOB_AGENT_START_SCRIPT_FLAG + resAgent.getStartScriptFlag());
		// StartScriptAccount=
		writeLine(2, KEY_JOB_AGENT_START_SCRIPT_ACCOUNT + resAgent.getStartScriptAccount());
	}
	// 写AgentStopScriptData
	private void writeAgentStopScriptData(StructResAgent resAgent) throws IOException{
		// StopScript=
		writeLine(2, KEY_JOB_AGENT_STOP_SCRIPT + resAgent.getStopScript());
		// StopTimeout=
		writeLine(2, KEY_JOB_AGENT_STOP_TIMEOUT + resAgent.getStopTimeOut());
		// StopScriptFlag=
		writeLine(2, KEY_JOB_AGENT_STOP_SCRIPT_FLAG + resAgent.getStopScriptFlag());
		// StopScriptAccount=
		writeLine(2, KEY_JOB_AGENT_STOP_SCRIPT_ACCOUNT + resAgent.getStopScriptAccount());
	}
	// 写AgentAgentData
	private void writeAgentAgentScriptData(StructResAgent resAgent) throws IOException {
		// AgentScript=
		writeLine(2, KEY_JOB_AGENT_AGENT_SCRIPT + resAgent.getAgentScript());
		// AgentTimeout=
		writeLine(2, KEY_JOB_AGENT_AGENT_TIMEOUT + resAgent.getAgentTimeOut());
		// AgentErrDelay=
		writeLine(2, KEY_JOB_AGENT_AGENT_ERR_DEALAY + resAgent.getAgentErrDelay());
		// AgentScriptFlag=
		writeLine(2, KEY_JOB_AGENT_AGENT_SCRIPT_FLAG + resAgent.getAgentScriptFlag());
		// AgentScriptAccount=
		writeLine(2, KEY_JOB_AGENT_AGENT_SCRIPT_ACCOUNT + resAgent.getAgentScriptAccount());
	}	
	//写入其他代理信息
	private void writeAgentOtherData(StructResAgent resAgent) throws IOException{
		//RestartCnt=
		writeLine(2, KEY_JOB_AGENT_RESTART_CNT + resAgent.getRestartCount());		
		//RestartInterval=
		writeLine(2, KEY_JOB_AGENT_RESTART_INTERVAL + resAgent.getRecoverTimeout());		
		//ClearRestartTime=
		writeLine(2, KEY_JOB_AGENT_CLEAR_CURRENT_RESTART_TIME + (resAgent.isRestartReset() ? 1 : 0));		
		//RestartDelayTime=
		writeLine(2, KEY_JOB_AGENT_RESTART_DELAY_TIME + resAgent.getRestartDelayTime());		
		//CheckInterval=
		writeLine(2,KEY_JOB_AGENT_CHECK_INTERVAL+resAgent.getbAgentCheckInterval());		
		// AgentSid=
		writeLine(2, KEY_JOB_AGENT_SID + resAgent.getSID());
		// AgentUser=
		writeLine(2, KEY_JOB_AGENT_USER + resAgent.getUser());
		// AgentInstall=
		writeLine(2, KEY_JOB_AGENT_INSTALL + resAgent.getInstall());
		// AgentLicense=
		writeLine(2, KEY_JOB_AGENT_LICENSE + resAgent.getLicense());
	}
	
	//读取job
	private int readJob(int osType) throws IOException{
		// Resets the agent-content list so that the [AgentContentList] of this job is parsed
		// afresh. readAgentContents skips parsing when the list is already set.
		clearOldData();
		int ret = 0;
		// readJob is a single loop driven by these flags. A section tag read at the top level
		// turns its flag on, and the same tag read again inside the section turns it off. While a
		// flag is on, lines are matched only against that section's keys. The first branch whose
		// flag is set wins, so the order of the if-else chain decides which section claims a line.
		boolean isUpgrade = false;
		boolean isJobIp = false;
		boolean isProcRes =false;
		boolean isJobAgent = false;
		boolean isJobDataset = false;
		boolean isJobVolume = false;
		boolean isJobVolumeVol = false;
		int jobVolIndex = 0;
		int ipIndex = 0;
		// ip and mask hold the addresses of the IP group being read; they are sized by IpCnt and
		// filled at ipIndex. Together with nicName1, nicName2, mac and ipGroupFlag, they keep
		// their values from one group to the next unless overwritten.
		String[] ip = null;
		String[] mask = null;
		String nicName1 = "";
		String nicName2 = "";
		String mac = "";
		boolean isJobIpGroup = false;
		boolean isJobIpGroupIp = false;
		int ipGroupFlag = 0;
		/*--进程数据--*/
		//进程列表
		List<StructProcData> procDataList=null;
		// procDataList and procData double as state markers. When one is null, the next
		// [ProcessList] or [Process] tag opens a block; when it is non-null, the tag closes one.
		StructProcData procData=null;
		/* --/进程数据-- */
		//[JobBase]
		StructResBase resBase = job.getBase();
		//[JobUpgrade]
		StructUpgrade upgrade = job.getUpgrade();
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			// Takes everything after the first equals sign, trimmed. A tag line has no equals
			// sign, so indexOf gives -1 and the whole line is taken; this is harmless because tags
			// are matched on str. A value containing '=' is kept whole, so Name=a=b gives a=b.
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			
			// This branch takes effect only when the job has a StructUpgrade. Every line inside
			// the section is consumed here, and the closing [JobUpgrade] clears the flag.
			if(isUpgrade&&null!=upgrade){
				if(str.startsWith(KEY_JOB_UPGRADE_SIGN)){
					upgrade.setSign(value);
				}else if(str.startsWith(KEY_JOB_SESION_UPGRADE)){
					isUpgrade = false;
				}
				continue;
			}else if(isJobIp){
				if(isJobIpGroup){
					if(isJobIpGroupIp){
						//IP地址组
						if(str.startsWith(KEY_JOB_IP_GROUP_IP_ADDR_IP)){
							// Slots are indexed by ipIndex within arrays sized by the preceding
							// IpCnt. An [Ip] block beyond that count exceeds the array and throws
							// ArrayIndexOutOfBoundsException.
							ip[ipIndex] = value;
						}
						//子网掩码
						else if(str.startsWith(KEY_JOB_IP_GROUP_IP_ADDR_MASK)){
							mask[ipIndex] = value;
						}
						//[Ip]
						else if(str.startsWith(KEY_JOB_IP_GROUP_SESION_IP)){
							isJobIpGroupIp = false;
							ipIndex++;
						}
					}else{
						if(str.startsWith(KEY_JOB_IP_GROUP_IP_FLAG)){
							if( !RoseString.isNull(value))
							{
								// An empty GroupIpFlag keeps the previous group's flag, which is 0
								// for the first group, instead of failing in parseInt.
								ipGroupFlag =Integer.parseInt(value);
							}
							
						}else if(str.startsWith(KEY_JOB_IP_GROUP_MAC)){
							mac = value;
						}else if(str.startsWith(KEY_JOB_IP_GROUP_NIC1)){
							nicName1 = value;
						}else if(str.startsWith(KEY_JOB_IP_GROUP_NIC2)){
							nicName2 = value;
						}else if(str.startsWith(KEY_JOB_IP_GROUP_IP_CNT)){
							// IpCnt allocates new arrays and resets ipIndex, so it begins each
							// group's address list. A non-numeric count throws
							// NumberFormatException, which propagates out of readFile.
							int ipCnt = Integer.parseInt(value);
							ip = new String[ipCnt];
							mask = new String[ipCnt];
							ipIndex=0;
						}else if(str.startsWith(KEY_JOB_IP_GROUP_SESION_IP)){
							isJobIpGroupIp = true;
						}else if(str.startsWith(KEY_JOB_IP_SESION_GROUP)){
							// The group is added only if an IpCnt line was seen at some point. The
							// arrays are not cleared afterwards, so a later group without its own
							// IpCnt line would reuse them.
							if((ip != null) && (mask != null)){
								job.getIp().addActiveIp(ip, mask, nicName1, nicName2,mac,ipGroupFlag,osType);
							}
							isJobIpGroup = false;
						}
					}
				}else{
					// The IpGroupCnt value is ignored; groups are counted by their blocks instead.
					if(str.startsWith(KEY_JOB_IP_GROUP_CNT)){
						//分组数量
					}else if(str.startsWith(KEY_JOB_PROBE_MAX_LOST)){
						//ProbeMaxLost
						job.getIp().setThirdMaxLost(Integer.parseInt(value.trim()));
					}else if(str.startsWith(KEY_JOB_PROBE_TIMEOUT)){
						//探测超时
						job.getIp().setThirdTimeout(Integer.parseInt(value.trim()));
					}else if(str.startsWith(KEY_JOB_NIC_ERROR_DELAY_TIME)){
						//网卡故障判别延时时间
						job.getIp().setNicErrorDelayTime(Integer.parseInt(value.trim()));
					}else if(str.startsWith(KEY_JOB_PROBE_IP_FLAG)){
						job.getIp().setThirdFlag(Integer.parseInt(value.trim()));
					}
					else if(str.startsWith(KEY_JOB_PROBE_IP_LIST)){
						//探测IP列表
						job.getIp().setThirdIpListStr(value.trim());
					}else if(str.startsWith(KEY_JOB_ARP_IP_LIST)){
						if( !RoseString.isNull(value))
						{
							// ArpIpList is split on semicolons. An empty value leaves the existing
							// ARP list untouched.
							job.getIp().setArpIpList(value.trim().split(";"));
						}												
					}else if(str.startsWith(KEY_JOB_SESION_IP)){
					//回到上一级
						isJobIp = false;
					}else if(str.startsWith(KEY_JOB_IP_SESION_GROUP)){
						isJobIpGroup = true;
					}
				}
			}
			   //添加进程端口检测
			else if(isProcRes) {
				if(str.startsWith(KEY_PROC_TCP)) {
					if( !RoseString.isNull(value))
					{
						// Empty Tcp and Udp values are skipped, which keeps the job's current port
						// arrays. Non-empty values are converted by StructProcRes.parseStr2Array.
						job.getProcRes().setTcpPort(StructProcRes.parseStr2Array(value));
					}				
				}else if(str.startsWith(KEY_PROC_UDP)) {
					if( !RoseString.isNull(value))
					{
						job.getProcRes().setUdpPort(StructProcRes.parseStr2Array(value));
					}									
				}else if(str.startsWith(KEY_PORT_ERR_DELAY)) {
					if( !RoseString.isNull(value))
					{
						job.getProcRes().setPortErrDelay(Integer.valueOf(value));
					}					
				}else if(str.startsWith(KEY_PROC_WAIT_TIME)) {
					if( !RoseString.isNull(value))
					{
						job.getProcRes().setProcTimeout(Integer.parseInt(value));
					}					
				
				}
				//首次出现为开始标签
				else if(str.startsWith(KEY_PROC_LIST) && null==procDataList) {
					// The same tag opens and closes a block, and the null test tells the two
					// apart. The first [ProcessList] finds procDataList null and creates it; the
					// second falls through to the later branch, which stores the list and clears
					// it. [Process] works the same way with procData, which is why these branches
					// must stay ahead of the closing ones.
					procDataList=new ArrayList<StructProcData>();
				}else if(str.startsWith(KEY_SESSION_PROC) && null==procData) {
					procData=new StructProcData();
				}else if(str.startsWith(KEY_PROC_SCRIPT)) {
					// Script, Flag and Account are stored into the process opened by the last
					// [Process] tag, so they must appear inside such a block.
					procData.setScript(value);
				}else if(str.startsWith(KEY_PROC_FLAG)) {
					procData.setScriptFlag(Integer.parseInt(value));
				}else if(str.startsWith(KEY_PROC_ACCOUNT)) {
					procData.setAccount(value);
				}else if(str.startsWith(KEY_SESSION_PROC)) {
					procDataList.add(procData);
					procData=null;
				}
				else if(str.startsWith(KEY_PROC_LIST)) {
					// The list reaches the job's process resources only at the closing
					// [ProcessList], so processes read before a missing closing tag are not
					// applied.
					job.getProcRes().setProcList(procDataList);
					procDataList=null;
				}
				else if(str.startsWith(KEY_JOB_SESION_PROC_RES)) {
					isProcRes =false;
				}
				
			}
			
			
			else if(isJobAgent){
				// Each agent key appears once per job. Timeouts, flags, counts and intervals go
				// through parseInt, so an empty or non-numeric value throws NumberFormatException
				// out of readFile.
				if (str.startsWith(KEY_JOB_AGENT_START_SCRIPT)) {
					job.getAgent().setStartScript(value);
				} else if (str.startsWith(KEY_JOB_AGENT_START_TIMEOUT)) {
					job.getAgent().setStartTimeOut(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_START_SCRIPT_FLAG)) {
					job.getAgent().setStartScriptFlag(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_START_SCRIPT_ACCOUNT)) {
					job.getAgent().setStartScriptAccount(value);
				}else if (str.startsWith(KEY_JOB_AGENT_STOP_SCRIPT)) {
					job.getAgent().setStopScript(value);
				} else if (str.startsWith(KEY_JOB_AGENT_STOP_TIMEOUT)) {
					job.getAgent().setStopTimeOut(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_STOP_SCRIPT_FLAG)) {
					job.getAgent().setStopScriptFlag(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_STOP_SCRIPT_ACCOUNT)) {
					job.getAgent().setStopScriptAccount(value);
				}else if (str.startsWith(KEY_JOB_AGENT_AGENT_SCRIPT)) {
					job.getAgent().setAgentScript(value);
				} else if (str.startsWith(KEY_JOB_AGENT_AGENT_TIMEOUT)) {
					job.getAgent().setAgentTimeOut(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_AGENT_ERR_DEALAY)) {
					job.getAgent().setAgentErrDelay(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_AGENT_SCRIPT_FLAG)) {
					job.getAgent().setAgentScriptFlag(Integer.parseInt(value));
				} else if (str.startsWith(KEY_JOB_AGENT_AGENT_SCRIPT_ACCOUNT)) {
					job.getAgent().setAgentScriptAccount(value);
				}else if(str.startsWith(KEY_JOB_AGENT_RESTART_CNT)) {
						job.getAgent().setRestartCount(Integer.parseInt(value));
				}else if(str.startsWith(KEY_JOB_AGENT_RESTART_INTERVAL)) {
						job.getAgent().setRecoverTimeout(Integer.parseInt(value));
				}else if(str.startsWith(KEY_JOB_AGENT_CLEAR_CURRENT_RESTART_TIME)) {
						// ClearRestartTime is written as 1 or 0, and any non-zero number reads as
						// true.
						job.getAgent().setRestartReset(Integer.parseInt(value)==0?false:true);
				}else if(str.startsWith(KEY_JOB_AGENT_RESTART_DELAY_TIME)) {
						job.getAgent().setRestartDelayTime(Integer.parseInt(value));
				}else if(str.startsWith(KEY_JOB_AGENT_CHECK_INTERVAL)) {
					    job.getAgent().setbAgentCheckInterval(Integer.parseInt(value));
				}else if (str.startsWith(KEY_JOB_AGENT_SID)) {
					job.getAgent().setSID(value);
				} else if (str.startsWith(KEY_JOB_AGENT_USER)) {
					job.getAgent().setUser(value);
				} else if (str.startsWith(KEY_JOB_AGENT_INSTALL)) {
					job.getAgent().setInstall(value);
				}
				 else if (str.startsWith(KEY_JOB_AGENT_LICENSE)) {
					job.getAgent().setLicense(value);
				}
				 else if (str.startsWith(KEY_JOB_SESION_AGENT)) {
						isJobAgent = false;
				}
				
			}else if(isJobDataset){
				//备机启动前验证数据
				if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_BRING_IN)){
					// Dataset booleans use two conventions. These first four treat exactly false
					// as off and anything else, even empty text, as on. The later ones use
					// Boolean.parseBoolean, where only true in any letter case is on.
					if(value.equals("false")){
						job.getDataset().setVerifyBringIn(false);
					}
					else{
						job.getDataset().setVerifyBringIn(true);
					}
				}
				//备机接管时验证数据
				else if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_TACK_OVER)){
					if(value.equals("false")){
						job.getDataset().setVerifyTakeOver(false);
					}
					else{
						job.getDataset().setVerifyTakeOver(true);
					}
				}
				//备机接管关机时，是否保护现场，使得数据不被覆盖，并可以继续接管
				else if(str.startsWith(KEY_JOB_RES_DATASET_SHUTDOWN_TAKE)){
					boolean bShutdownTake = value.equals("false") ? false : true;
					if(bShutdownTake)
					{
						job.getDataset().setShutdownTake(true);
					}
					else
						job.getDataset().setShutdownTake(false);
				}
				//异常切换
				else if(str.startsWith(KEY_JOB_RES_DATASET_ERR_SWITCH)){
					boolean bErrSwitch = value.equals("false") ? false : true;
					if(bErrSwitch)
					{
						job.getDataset().setErrorSwitch(true);
					}
					else
						job.getDataset().setErrorSwitch(false);					
				}
				//备机要求接管关机无数据丢失，强制数据严格一致性
				else if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_SHUTDOWN_TAKE_DATA_SAME)){
					// Byte.parseByte accepts only -128 to 127; a larger value throws
					// NumberFormatException.
					job.getDataset().setShutdownTakeDataSame((Byte.parseByte(value)));
				}
				//数据严格一致性检测时间
				else if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_TIME)) {
					job.getDataset().setDataStrictSameTime(Integer.parseInt(value));
				}
				//数据严格一致性检测值
				else if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_DATA_STRICT_SAME_VALUE)) {
					job.getDataset().setdwDataStrictSameValue(Integer.parseInt(value));
				}
				
				//关机接管时间
				else if(str.startsWith(KEY_JOB_RES_DATASET_SHUTDOWN_TAKETIME)){
					job.getDataset().setShutdownTakeTime(Integer.parseInt(value));
				}
				//是否启用单机保护
				else if(str.startsWith(KEY_JOB_RES_DATASET_SINGLE_START)){
					// With Boolean.parseBoolean, a misspelled or empty value reads as false.
					job.getDataset().setSingleStart(Boolean.parseBoolean(value));
				}
				//单机保护查询源端CNN的时间
				else if(str.startsWith(KEY_JOB_RES_DATASET_SINGLE_START_TIME)) {
					job.getDataset().setSingleStartTime(Integer.parseInt(value));
				}
				//单机保护是否检查到冲突服务器停止作业
				else if(str.startsWith(KEY_JOB_RES_DATASET_CONFLICT_SERVER))
				{
					job.getDataset().setSingleStartConflictServers(Boolean.parseBoolean(value));
				}
				//单机保护是否验证连接失败
				else if(str.startsWith(KEY_JOB_RES_DATASET_SINGLE_START_CNN))
				{
					job.getDataset().setSingleStartCnn(Boolean.parseBoolean(value));
				}
				//启动备机时检测源端连接失败
				else if(str.startsWith(KEY_JOB_RES_DATASET_VERIFY_START_CNN_FLAG)){
					job.getDataset().setShutdownTakeCnn(Boolean.parseBoolean(value));
				}
				//接管连接失败继续接管
				else if(str.startsWith(KEY_JOB_RES_DATASET_TAKEOVER_CNN)){
					job.getDataset().setTakeoverCnn(Boolean.parseBoolean(value));
				}
				//作业保持时间一致性
				else if(str.startsWith(KEY_JOB_RES_DATASET_SYNCTIME)){
					job.getDataset().setSyncTime(Boolean.parseBoolean(value));
				}
				//源端使用的连接名
				else if(str.startsWith(KEY_JOB_RES_DATASET_CNN_NAME)) {
					// Matches writeJobContent, which writes a null connection name as the text
					// null.
					if(value.equals("null"))
					{
						job.getDataset().setUsedConnName(null);
					}
					else
					{
						job.getDataset().setUsedConnName(value);	
					}
				}
				//[ResDataset]
				else if(str.startsWith(KEY_JOB_SESION_RES_DATASET)){
					isJobDataset = false;
				}
				
			}else if(isJobVolume){
				if(isJobVolumeVol){
					if(str.startsWith(KEY_JOB_RES_VOLUME_VOL_SRV_CNT)){
						// Volume fields are stored at jobVolIndex, which starts at 0 and advances
						// only at the closing [ResVolumeVol]. The first block therefore fills
						// volumes[0], the second volumes[1], and so on.
						job.getVolume().getVolumes()[jobVolIndex].setServerCount(Integer.parseInt(value));
					}else if(str.startsWith(KEY_JOB_RES_VOLUME_VOL_MOUNT_POINT)){
						job.getVolume().getVolumes()[jobVolIndex].setMountPoint(value);
					}else if(str.startsWith(KEY_JOB_RES_VOLUME_VOL_DEVS)){
						// Devices are split on commas. The trailing comma written by
						// writeJobContent adds no empty last element, because String.split drops
						// trailing empty strings.
						job.getVolume().getVolumes()[jobVolIndex].setVolumeDevs(value.split(","));
					}else if(str.startsWith(KEY_JOB_RES_VOLUME_SESION_VOL)){
						isJobVolumeVol = false;
						jobVolIndex++;
					}
				}   
				else if(str.startsWith(KEY_JOB_RES_VOLUME_COUNT)){
					job.getVolume().setVolumeCount(Integer.parseInt(value));
				}
				//普通单机或Oracle单机锁定
				else if(str.startsWith(KEY_JOB_RES_VOLUME_LOCK))
				{
					job.getVolume().setVolumeLock(Integer.parseInt(value));
				}
				else if(str.startsWith(KEY_JOB_RES_VOLUME_SESION_VOL)){
					isJobVolumeVol = true;
				}else if(str.startsWith(KEY_JOB_SESION_RES_VOLUME)){
					isJobVolume = false;
				}
			}else if(str.startsWith(KEY_JOB_TYPE)){
				//作业类型
				resBase.setType(Integer.parseInt(value));
			}else if(str.startsWith(KEY_JOB_SWITCH_BACK)){
				// These base keys are reached only when no sub-section flag is on. Type= and Name=
				// here are therefore the job's own keys, unlike the dataset and connection keys
				// with the same text. Exactly false gives SwitchBack 0, and any other text gives
				// 1.
				if(value.equals("false")){
					resBase.setSwitchBack(0);
				}else{
					resBase.setSwitchBack(1);
				}			
			}else if(str.startsWith(KEY_JOB_ACTIVE_SERVER)){
				//默认激活服务器
				resBase.setDefaultActiveServer(Integer.parseInt(value));
			}else if(str.startsWith(KEY_JOB_GROUP_ID)){
				//分组ID
				resBase.setGroupId(Integer.parseInt(value));
			}else if(str.startsWith(KEY_JOB_USE_DATASET)){
				//是否使用数据集
				if(value.equals("false")){
					resBase.setUseDataset(false);
				}else{
					resBase.setUseDataset(true);
				}
			}else if(str.startsWith(KEY_JOB_NAME)){
				//作业名称
				resBase.setName(value);
			}else if(str.startsWith(KEY_JOB_SESION_UPGRADE)){
				isUpgrade = true;
			}else if(str.startsWith(KEY_JOB_SESION_IP)){
				isJobIp = true;
			}
			//添加进程端口检测
			else if(str.startsWith(KEY_JOB_SESION_PROC_RES)) {
				isProcRes=true;
			}
			//代理配置记录
			else if(str.startsWith(KEY_JOB_SESION_AGENT)) {
				isJobAgent=true;
			}
			
			else if(str.startsWith(KEY_JOB_SESION_RES_DATASET)){
				//[ResDataset]
				isJobDataset = true;
			}else if(str.startsWith(KEY_JOB_SESION_RES_VOLUME)){
				//[ResVolume]
				isJobVolume = true;
			}
			//[JobAlias]
			else if(str.startsWith(KEY_JOB_SESION_ALIAS)){
				// These sub-sections have their own readers, which consume lines through their
				// closing tags. Their counts are added so that ret stays the number of lines taken
				// from the stream.
				ret += readAlias();
			}
			//[JobFileShare]
			else if(str.startsWith(KEY_JOB_SESION_FILESHARE)){
				ret += readFileShare();
			}
			//[JobNT]
			else if(str.startsWith(KEY_JOB_SESION_NT_SERVICE)){
				ret += readNTService();
			}
			else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK)){
				//共享磁盘判别
				ret += readShareDisk();
			}
			else if(str.startsWith(KEY_JOB_SESION_ATBITRAL_DISK)){
				ret += read_Arbitral_disk();
			}
			else if(str.startsWith(KEY_SESION_AGENT_CONTENT_LIST)){
				//代理脚本内容
				ret += readAgentContents();		
			}else if(str.startsWith(KEY_JOB_SESION_BASE)){
				//退出
				break;
			}
		}
		// The loop ends either at the closing [JobBase] or at end of stream, and both cases return
		// the count in the same way.
		return ret;
	}

	//清除原来的数据
	private void clearOldData(){
		// Only the agent-content list is reset, because readFile has already replaced the job
		// struct before readJob runs.
		agentContentList = null;
	}
	//读取alias
	private int readAlias() throws IOException{
		int ret = 0;
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			// Reads until the closing [JobAlias]; the opening tag was consumed by readJob. A later
			// AliasName= line overrides an earlier one.
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			if(str.startsWith(KEY_JOB_ALIAS_NAME)){
				job.getAlias().setAliasName(value);
			}else if(str.startsWith(KEY_JOB_SESION_ALIAS)){
				break;
			}
		}
		return ret;
	}
	private void writeAlias() throws IOException
	{
		StructResAlias alias = job.getAlias();
		// A null alias is written as an empty value, so the file never contains the text null for
		// it.
		String str = alias.getAliasName();
		if(str == null)
		{
			str = "";
		}
		writeLine(2, KEY_JOB_ALIAS_NAME+str);
	}
	//读取FileShare 字符串输入为多个";"分割
	private int readFileShare() throws IOException{
		int ret = 0;
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			if(str.startsWith(KEY_JOB_FILESHARE_PATH)){
				// The whole semicolon-separated value is passed to setFileShare unparsed.
				// writeFileShare produces it as string1;string2; pairs.
				job.getFileShare().setFileShare(value);
			}else if(str.startsWith(KEY_JOB_SESION_FILESHARE)){
				break;
			}
		}
		return ret;
	}
	private void writeFileShare() throws IOException
	{
		StructResFileShare fileShare = job.getFileShare();
		String str="";
		Vector<struct_two_string> vec = fileShare.getFileSharedVec();
		if(vec != null && vec.size()>0)
		{
			for(int i=0; i<vec.size(); i++)
			{
				struct_two_string twoString = vec.get(i);
				// Each pair contributes both strings, each followed by a semicolon. Two pairs
				// therefore give a;b;c;d; with a trailing separator.
				str += twoString.string1+";"+twoString.string2 +";";
			}
		}
		if(str == null)
		{
			str = "";
		}
		writeLine(2, KEY_JOB_FILESHARE_PATH+str);
	}
	//读取NT服务
	private int readNTService() throws IOException{
		int ret = 0;
		boolean isJobNtService = false;
		int stopTime = 0;
		int startTime = 0;
		// Service fields are collected in these locals while inside a [JobNtService] block and
		// turned into a service at its closing tag. They are not reset between services, so a key
		// missing from a later block keeps the previous block's value.
		int priority = 0;
		int ntStartFlag = 0;
		String ntName = "";
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			if(isJobNtService){
				if(str.startsWith(KEY_JOB_NT_SERVICE_START_TIME)){
					startTime = Integer.parseInt(value);
				}
				else if(str.startsWith(KEY_JOB_NT_SERVICE_STOP_TIME)){
					stopTime = Integer.parseInt(value);
				}
				else if(str.startsWith(KEY_JOB_NT_SERVICE_NAME)){
					ntName = value;
				}
				else if(str.startsWith(KEY_JOB_NT_SERVICE_START_FLAG)){
					ntStartFlag = Integer.parseInt(value);
				}
				else if(str.startsWith(KEY_JOB_NT_SERVICE_PRIORITY)){
					priority = Integer.parseInt(value);
				}
				else if(str.startsWith(KEY_JOB_NT_SERVICE_SESION_NT)){
					isJobNtService = false;
					// Services are added in block order. This matters because writeNTService
					// writes start order and priority by index.
					job.getNTService().addAService(ntName, startTime, stopTime, ntStartFlag, priority);
				}
			}else if(str.startsWith(KEY_JOB_NT_SERVICE_CNT)){
				//NT服务个数
			}
			else if(str.startsWith(KEY_JOB_NT_SERVICE_SESION_NT)){
				// NtServiceCnt is ignored; each opening [JobNtService] starts a service, so the
				// number of blocks decides the count.
				isJobNtService = true;
			}
			else if(str.startsWith(KEY_JOB_SESION_NT_SERVICE)){
				break;
			}
		}
		return ret;
	}
	private void writeNTService() throws IOException
	{
		StructResNTService	ntService	= job.getNTService();
		writeLine(2, KEY_JOB_NT_SERVICE_CNT+ntService.getServiceCount());
		for(int i= 0; i<ntService.getServiceCount(); i++)
		{
			// The vector holds RoseObject nodes. The keys beside them show that tag_i is the start
			// timeout, tag_l the stop timeout and tag_s the service name. readNTService passes
			// them back to addAService in that order.
			RoseObject node = (RoseObject) ntService.getNTServiceVec().get(i);
			//[JobNtService]
			writeLine(2, KEY_JOB_NT_SERVICE_SESION_NT);
			//启动等待时间
			writeLine(3, KEY_JOB_NT_SERVICE_START_TIME+node.tag_i);
			//停止等待时间
			writeLine(3, KEY_JOB_NT_SERVICE_STOP_TIME+node.tag_l);
			//NT服务名
			writeLine(3, KEY_JOB_NT_SERVICE_NAME+node.tag_s);	
			//启动状态
			writeLine(3, KEY_JOB_NT_SERVICE_START_FLAG+ntService.getStartOrder(i));
			//优先级
			writeLine(3, KEY_JOB_NT_SERVICE_PRIORITY+ntService.getPriority(i));
			//[JobNtService]
			writeLine(2, KEY_JOB_NT_SERVICE_SESION_NT);
		}
		
	}
	
	//写ShareDisk
	private void writeShareDisk(int osType) throws IOException{
		struct_res_disk resDisk = job.getDiskRes();
		//接管停止磁盘等待时间
		writeLine(2, KEY_JOB_SHARE_DISK_SHUTDOWN_TAKE_WAIT_TIME + resDisk.getShudownTakeWaitTime());
		
		// Each disk in the list gets its own [Data] block. readShareDisk creates one
		// struct_res_disk_data per block and adds it, so disk order is preserved.
		for(int i = 0; i < resDisk.getDiskList().size(); i ++) {
			//[Data]
			writeLine(2, KEY_JOB_SESION_SHARE_DISK_INFO);
			writeShareDiskData((struct_res_disk_data) resDisk.getDiskList().get(i),osType);
			//[Data]
			writeLine(2, KEY_JOB_SESION_SHARE_DISK_INFO);
		}

	}
	private void writeArbitralDisk() throws IOException
	{
		
		// Collects the names of the job's arbitral groups. It walks the cluster host's arbitral
		// disk groups and keeps those whose id appears in the job's id list. Names follow the
		// cluster's order, not the job's, and each is followed by a semicolon: groups A and B give
		// A;B;.
		String name = new String();
		
		StructResArbitral resDisk = job.getArbitral();
		
		//仲裁磁盘检测超时
		writeLine(2, KEY_JOB_ATBITRAL_DISK_CHECK_TIMEOUT + resDisk.getCheckTimeout());
		// With no groups, only CheckTimeout is written. Flag and Name are left out, and
		// read_Arbitral_disk then keeps the job's existing values for them.
		if(job.getArbitral().getGroupCount() > 0)
		{
			//仲裁磁盘标志
			writeLine(2, KEY_JOB_ATBITRAL_DISK_FLAG + resDisk.getFlag());
					
			int gid[] = resDisk.getGroupIdList();
			
			// Uses the clusterHostId passed to the writing constructor to find the host whose
			// arbitral disk list supplies the names.
			ClusterHostServer hostServer = RoseSys.getCluHostServer(clusterHostId);
			for(int i = 0; i < hostServer.getArbitralDiskList().getGroupCount(); i ++)
			{
				StructGroupDisk groupDisk = (StructGroupDisk) hostServer.getArbitralDiskList().getGroupDisk().get(i);
				for(int j = 0; j < gid.length; j ++)
				{
					if(gid[j] == groupDisk.getGroupId())
					{
						name += groupDisk.getGroupName() + ";";
					}
				}
				
			}
		
			writeLine(2, KEY_JOB_ATBITRAL_DISK_NAME + name);
		}
		
	}
	
	//写ShareDiskData
	private void writeShareDiskData(struct_res_disk_data resDiskData,int osType) throws IOException{
		//磁盘标志
		writeLine(3, KEY_JOB_SHARE_DISK_INFO_DISK_FLAG + resDiskData.getDiskFlag());
		//文件系统检测类型
		writeLine(3, KEY_JOB_SHARE_DISK_INFO_FS_CHECK_TYPE + resDiskData.getFsCheckType());
		//磁盘检测超时
		writeLine(3, KEY_JOB_SHARE_DISK_INFO_CHECK_TIMEOUT + resDiskData.getCheckTimeout());
		// For osType 0, the hardware lock and the mount point count are written as well as the
		// mount point. readShareDiskData stores whichever keys appear, without knowing osType.
		if(0==osType){		
			//是否支持硬件单机保护
			writeLine(3, KEY_JOB_SHARE_DISK_INFO_HARDWARE_LOCK + resDiskData.getHardLock());
			//mount点数量
			writeLine(3, KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT_CNT + resDiskData.getMountPointCnt());
			//mount点
			writeLine(3, KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT + resDiskData.getMountPoint());
		}else{
			//mount点
			writeLine(3, KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT + resDiskData.getMountPoint());
		}
		//[Active]
		writeLine(3, KEY_JOB_SESION_SHARE_DISK_INFO_ACTIVE);
		// For osType 0, active and standby disks are identified by disk number and id; otherwise
		// they are identified by device name. The reader applies number and id at the closing tag,
		// but applies a device name as soon as it reads it.
		if(0==osType){
			//磁盘编号
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DISK_NO + resDiskData.getActiveDiskNo());
			//磁盘ID
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DISK_ID + resDiskData.getActiveDiskIdStr());
		}else{
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DEVNAME + resDiskData.getActiveDevName());
		}
		//[Active]
		writeLine(3, KEY_JOB_SESION_SHARE_DISK_INFO_ACTIVE);
		
		//[Standby]
		writeLine(3, KEY_JOB_SESION_SHARE_DISK_INFO_STANDBY);
		if(0==osType){
			//磁盘编号
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DISK_NO + resDiskData.getStandbyDiskNo());
			//磁盘ID
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DISK_ID +resDiskData.getStandbyDiskIdStr());
		}else{
			writeLine(4, KEY_JOB_SHARE_DISK_INFO_DEVNAME +resDiskData.getStandbyDevName());
		}
		//[Standby]
		writeLine(3, KEY_JOB_SESION_SHARE_DISK_INFO_STANDBY);
		
	}
	
	//读取ShareDisk
	private int readShareDisk() throws IOException{
		int ret = 0;
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			//接管停止磁盘等待时间
			if(str.startsWith(KEY_JOB_SHARE_DISK_SHUTDOWN_TAKE_WAIT_TIME)){
				// The shutdown wait time is the only scalar in [Share Disk]; every [Data] block is
				// delegated to readShareDiskData.
				job.getDiskRes().setShutdownTakeWaitTime(Integer.parseInt(value.trim()));
			} else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK_INFO)){
				// A new disk object is created per [Data] tag. readShareDiskData consumes lines
				// through the closing [Data], so this branch only ever sees opening tags.
				struct_res_disk_data resDataDisk = new struct_res_disk_data();
				ret += readShareDiskData(resDataDisk);
				job.getDiskRes().addDisk(resDataDisk);
			} else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK)){
				break;
			}
		}
		return ret;
	}
	
	private int read_Arbitral_disk() throws IOException
	{
		int ret = 0;
		while(true)
		{
			String str = input.readLine();
			if(str == null)
			{
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			
			if(str.startsWith(KEY_JOB_ATBITRAL_DISK_FLAG)){
				job.getArbitral().setFlag(Integer.parseInt(value.trim()));
			}else if(str.startsWith(KEY_JOB_ATBITRAL_DISK_CHECK_TIMEOUT)){
				job.getArbitral().setCheckTimeout(Integer.parseInt(value.trim()));
			} else if(str.startsWith(KEY_JOB_ATBITRAL_DISK_NAME)){
				
				// Names are split on semicolons. The trailing separator adds no empty name,
				// because String.split drops trailing empty strings: A;B; gives two names and a
				// group count of 2.
				String[] groupNames = value.trim().split(";");
				int groupCount = 0;
				for(int i = 0; i < groupNames.length; i ++)
				{
				    job.getArbitral().addGroupName(groupNames[i]);
				    groupCount ++;
				}
				//仲裁磁盘组数量
				job.getArbitral().setGroupCount(groupCount);
			} else if(str.startsWith(KEY_JOB_SESION_ATBITRAL_DISK)){
				break;
			}
		}
		return ret;
	}
	//读取代理脚本内容
	private int readAgentContents() throws IOException{
		int ret = 0;
		// Returns without reading when the list already exists. readJob clears the list first, so
		// the first [AgentContentList] of each job is parsed; a second one in the same job would
		// leave its lines to readJob.
		if(null!=agentContentList){
			return 0;
		}
		agentContentList = new ArrayList<StructAgentContent>();
		StructAgentContent content = null;
		String str = null;
		while(true){
			str = input.readLine();
			if(null == str){
				break;
			}
			ret++;
			str = str.trim();
			if(str.startsWith(KEY_SESION_AGENT_CONTENT)){
				// [AgentContent] is written on both sides of each entry. Null content marks an
				// opening tag; non-null content marks a closing tag, at which the entry is added.
				if(null==content){
					content = new StructAgentContent();
				}else{
					agentContentList.add(content);
					content = null;
				}
			}else if(str.startsWith(KEY_AGENT_CONTENT_PATH)){
				// Path and content are taken after the first equals sign only, so content that
				// contains '=' is kept whole.
				content.setPath(str.substring(str.indexOf("=")+1).trim());
			}else if(str.startsWith(KEY_AGENT_CONTENT_CONTENT)){
				content.setContent(str.substring(str.indexOf("=")+1).trim());
			}else if(str.startsWith(KEY_SESION_AGENT_CONTENT_LIST)){
				break;
			}
		}
		return ret;
	}
	//读取共享磁盘数据
	private int readShareDiskData(struct_res_disk_data resDataDisk) throws IOException{
		int ret = 0;
		
		// These flags mark whether the reader is inside the [Active] or [Standby] block. DiskNo
		// and diskId are routed by them and applied together at the closing tag: [Active],
		// DiskNo=1, diskId=x, [Active] calls setActiveDisk(1, x).
		boolean bActiveBengin = false;
		boolean bStandbyBengin = false;
		
		int activeDiskNumber = 0;
		String activeDiskID = new String();
		
		int standbyDiskNumber = 0;
		String standbyDiskID = new String();
		
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			//磁盘标志
			if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_DISK_FLAG)){
				resDataDisk.setDiskFlag(Integer.parseInt(value.trim()));
			}
			//文件系统检测类型
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_FS_CHECK_TYPE)){
				resDataDisk.setFsCheckType(Integer.parseInt(value.trim()));
			}
			//磁盘检测超时
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_CHECK_TIMEOUT)){
				resDataDisk.setCheckTimeout(Integer.parseInt(value.trim()));
			}
			//是否支持硬件单机保护
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_HARDWARE_LOCK)){
				resDataDisk.setHardLock(Integer.parseInt(value.trim()));
			}
			//mount点数量
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT_CNT)){
				resDataDisk.setMountPointCnt(Integer.parseInt(value.trim()));
			}
			//mount点
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_MOUNT_POINT)){
				resDataDisk.setMountPoint(value.trim());
			}//[Active]
			else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK_INFO_ACTIVE)){
				if(bActiveBengin) {
					bActiveBengin = false;
					// The active disk number and id are stored only when the block closes; the
					// standby values are handled the same way below.
					resDataDisk.setActiveDisk(activeDiskNumber, activeDiskID);
				} else {
					bActiveBengin = true;
				}
				
			} else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK_INFO_STANDBY))  { //[Standby]
				if(bStandbyBengin) {
					bStandbyBengin = false;
					resDataDisk.setStandbyDisk(standbyDiskNumber, standbyDiskID);
				} else {
					bStandbyBengin = true;
				}
			} 
			//磁盘编号
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_DISK_NO)){
				if(bActiveBengin) {
					activeDiskNumber = Integer.parseInt(value.trim());
				} else if(bStandbyBengin) {
					standbyDiskNumber = Integer.parseInt(value.trim());
				}
			}
			//磁盘ID
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_DISK_ID))  {
				if(bActiveBengin) {
					activeDiskID = value.trim();
				} else if(bStandbyBengin) {
					standbyDiskID = value.trim();
				}
			}
			//设备名
			else if(str.startsWith(KEY_JOB_SHARE_DISK_INFO_DEVNAME))  {
				// Unlike disk number and id, device names are applied as soon as they are read.
				if(bActiveBengin) {
					resDataDisk.setActiveDevName(value.trim());
				} else if(bStandbyBengin) {
					resDataDisk.setStandbyDevName(value.trim());
				}
			}			
			else if(str.startsWith(KEY_JOB_SESION_SHARE_DISK_INFO))  {
				// The closing [Data] ends this disk; the opening tag was consumed by
				// readShareDisk.
				break;
			} 
			
		}
		return ret;
	}
	
	//写Connect
	private void writeConnect() throws IOException{
		//[Connect]
		writeLine(0, KEY_JOB_SESION_CONNECT);
		//连接标志位
		writeLine(1, KEY_CONN_FLAGS+conn.getConnectFlags());
		//连接名称 
		writeLine(1, KEY_CONN_NAME+conn.getConnectionName());
		//源端IP
		if (RoseConst.isOemThunder) {
			// With RoseConst.isOemThunder set, each address carries a slash and a prefix length
			// found by getPrefixByIp. That method uses the system info given through
			// setActSrvSysInfo and setStdSrvSysInfo, so an address on a NIC with prefix 24 is
			// written with /24 appended. readConnect splits it again with parseIpAndPrefix.
			for (StructIpAddr sourceIP : conn.getSourceIP()) {
				String strIp = sourceIP.getIpString();
				String strIpAndPrefix = strIp + IP_PREFIX_SEPERATOR + getPrefixByIp(strIp);
				writeLine(1, KEY_CONN_IP_SOURCE + strIpAndPrefix);
			}
			//目标端IP
			for (StructIpAddr targetIp : conn.getTargetIP()) {
				String strIp = targetIp.getIpString();
				String writeIpAndPrefix = strIp + IP_PREFIX_SEPERATOR + getPrefixByIp(strIp);
				writeLine(1, KEY_CONN_IP_TARGET + writeIpAndPrefix);
			}
		}else{
			// Without that option, only the address text is written, and readConnect tells IPv4
			// from IPv6 by trying the IPv6 parser first.
			for (StructIpAddr sourceIP : conn.getSourceIP()) {
				writeLine(1, KEY_CONN_IP_SOURCE + sourceIP.getIpString());
			}
			//目标端IP
			for (StructIpAddr targetIp : conn.getTargetIP()) {
				writeLine(1, KEY_CONN_IP_TARGET + targetIp.getIpString());
			}
		}
		//目标端ID
		writeLine(1, KEY_CONN_TARGET_HOST_ID + conn.getTargetHostID());
		//目标端名
		writeLine(1, KEY_CONN_TARGET_HOST_NAME + conn.getTargetName());
		//复制模式 
		writeLine(1, KEY_CONN_REPLICATE_MODE + conn.getReplicationMode());
		//同步超时时间
		writeLine(1, KEY_CONN_SYNC_TIMEOUT + conn.getSyncTimeout());
		//异步超时时间
		writeLine(1, KEY_CONN_ASYNC_TIMEOUT + conn.getAsyncTimeout());
		//目标锁定 
		writeLine(1, KEY_CONN_TARGET_LOCK + conn.getTargetLockState());
		//同步删除孤儿文件
		if(RoseConst.isSupportSyncDelOrpan)
			{
			// Written only when the build supports it, while readConnect accepts the key whenever
			// it is present. The value is the literal true or false.
			String value = conn.isFunDelOrphan()?"true":"false"; 
			writeLine(1, KEY_CONN_DEL_ORPHAN +value);
			}
		//源端IP自动切换
		if(RoseConst.isSupportMultiConnect)
	    {
			String value = conn.isConnIpAutoSwitch()?"true":"false";
			writeLine(1, KEY_CONN_IP_AUTO_SWITCH + value);
		}
		//孤儿文件存放路径
		String  str= conn.getOrphanedFileMoveTo();
		// A null orphaned-file path is written as an empty value, so readConnect then stores an
		// empty string rather than null.
		if(str == null)
		{
			str = "";
		}
		writeLine(1, KEY_CONN_ORPHANED_FILE_PATH+str);		
		
		
		//[Connect]
		writeLine(0, KEY_JOB_SESION_CONNECT);
	}
	
	//读取连接信息
	private int readConnect() throws IOException, ParseException{
		int ret = 0;
		// Addresses are gathered into these local vectors and assigned after the loop. The
		// connection's source and target lists are thus replaced by what this section holds, which
		// is empty if it lists none.
		Vector<StructIpAddr> sourceIP = new Vector<StructIpAddr>();
		Vector<StructIpAddr> targetIP = new Vector<StructIpAddr>();
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			// Takes everything after the first equals sign. Name= in this section is the
			// connection's name, because this reader sees only [Connect] lines.
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			//连接标志位
			if(str.startsWith(KEY_CONN_FLAGS)){
				conn.setConnectFlags(Integer.parseInt(value));
			}
			//连接名称 
			else if(str.startsWith(KEY_CONN_NAME)){
				conn.setConnectionName(value);
			}
			//源端IP	
			else if(str.startsWith(KEY_CONN_IP_SOURCE)){
				StructIpAddr addr = new StructIpAddr();
				// The address form depends on the same RoseConst.isOemThunder switch the writer
				// used. A file must therefore be read with the setting it was written with.
				if (RoseConst.isOemThunder) {
					parseIpAndPrefix(value, addr);
				} else {
					//判断是IPv4还是IPv6
					if(RoseTools.stringToIpv6(value) == null) {
						//IPv4
						long ipv4 = RoseTools.strToIpv4(value);
						// A null from stringToIpv6 is taken to mean the text is not IPv6, so it is
						// parsed as IPv4. The long result is narrowed to int for setIPV4Address.
						addr.setIPV4Address((int) ipv4);
					} else {
						//IPv6
						byte[] ipv6 = RoseTools.stringToIpv6(value);
						addr.setIPV6Address(ipv6);
					}
				}
				sourceIP.add(addr);
			}
			//目标端IP
			else if(str.startsWith(KEY_CONN_IP_TARGET)){
				StructIpAddr addr = new StructIpAddr();
				if (RoseConst.isOemThunder) {
					parseIpAndPrefix(value, addr);
				} else {
					//判断是IPv4还是IPv6
					if(RoseTools.stringToIpv6(value) == null) {
						//IPv4
						long ipv4 = RoseTools.strToIpv4(value);
						addr.setIPV4Address((int) ipv4);
					} else {
						//IPv6
						byte[] ipv6 = RoseTools.stringToIpv6(value);
						addr.setIPV6Address(ipv6);
					}
				}
				targetIP.add(addr);
			}
			//目标端ID
			else if(str.startsWith(KEY_CONN_TARGET_HOST_ID)){
				conn.setTargetHostID(value);
			}
			//目标端名
			else if(str.startsWith(KEY_CONN_TARGET_HOST_NAME)){
				conn.setTargetName(value);
			}	
			//复制模式
			else if(str.startsWith(KEY_CONN_REPLICATE_MODE)){
				conn.setReplicationMode(Integer.parseInt(value));
			}
			//同步超时时间
			else if(str.startsWith(KEY_CONN_SYNC_TIMEOUT)){
				conn.setSyncTimeout(Integer.parseInt(value));
			}
			//异步超时时间
			else if(str.startsWith(KEY_CONN_ASYNC_TIMEOUT)){
				conn.setAsyncTimeout(Integer.parseInt(value));
			}
			//目标锁定 
			else if(str.startsWith(KEY_CONN_TARGET_LOCK)){
				conn.setTargetLock(Integer.parseInt(value));
			}
			else if(str.startsWith(KEY_CONN_DEL_ORPHAN)) {
				// Only the text true, as compared by RoseString.isEqual, turns these options on.
				// The writer emits the literal true or false.
				boolean ret1=RoseString.isEqual("true", value);
				conn.setFunDelOrphan(ret1);
			} else if(str.startsWith(KEY_CONN_IP_AUTO_SWITCH)) {
				boolean ret1=RoseString.isEqual("true", value);
				conn.setConnIpAutoSwitch(ret1);
			}
			//孤儿文件存放路径
			else if(str.startsWith(KEY_CONN_ORPHANED_FILE_PATH)) {
				conn.setOrphanedFileMoveTo(value);
			}
			else if(str.startsWith(KEY_JOB_SESION_CONNECT)){
				break;
			}	
		}
		conn.setSourceIP(sourceIP);
		conn.setTargetIP(targetIP);
		return ret;
	}

	private void parseIpAndPrefix(String strIpAndPrefix, StructIpAddr addr) {
		// Text before the first slash becomes the address, and text after it becomes the prefix. A
		// missing prefix leaves addr's prefix unchanged. A non-numeric prefix prints the exception
		// and sets nothing: x/24 sets prefix 24, while x/ab sets no prefix.
		String[] result = strIpAndPrefix.split(IP_PREFIX_SEPERATOR);
		if(0 < result.length) {
			addr.setIp(result[0]);
		}
		
		try {
			if (1 < result.length) {
				addr.setPrefix(Integer.valueOf(result[1]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//写Dataset
	private void writeDataset() throws IOException{
		//[Dataset]
		writeLine(0, KEY_JOB_SESION_DATASET);
		//数据集ID
		writeLine(1, KEY_DATASET_ID + dataset.getDatasetID());
		//数据集类型
		writeLine(1, KEY_DATASET_TYPE + dataset.getDsType());
		//数据集标志
		writeLine(1, KEY_DATASET_FLAG + dataset.getDataFlag());
		//数据集名称
		writeLine(1, KEY_DATASET_NAME + dataset.getDatasetName());
		
		//应用实例名称
		writeLine(1, KEY_DATASET_APP_INSTANCE + dataset.getAppInfo().getInstanceName());

		//规则列表
		Vector ruleVec = dataset.getDRVector();
		//规则数量
		writeLine(1, KEY_DATASET_RULE_CNT + ruleVec.size());
		// Rules are written after RuleCnt, each framed by [Rules]. readDataset ignores the count
		// and adds one rule per block.
		for(int i=0;i<ruleVec.size();i++)
		{
			struct_dataset_rule rule = (struct_dataset_rule)ruleVec.get(i);
			//[Rules]
			writeLine(1, KEY_DATASET_SESION_RULE);
			writeDatasetRule(rule);
			//[Rules]
			writeLine(1, KEY_DATASET_SESION_RULE);
		}	
		//[Dataset]
		writeLine(0, KEY_JOB_SESION_DATASET);
	}
	/**
	 * Reads dataset fields until the closing [Dataset]. Each [Rules] block is delegated to
	 * readDatasetRule, which consumes lines through its closing tag, and the rule is appended to a
	 * fresh vector. That vector replaces the dataset's rule list from the first rule on, while a
	 * section with no rules leaves the existing list alone.
	 */
	@SuppressWarnings("unchecked")
	//读取Dataset
	private int readDataset() throws IOException{
		Vector ruleVec = new Vector();
		int ret = 0;
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();

			ret++;
			// Type= is cast to short, so values beyond -32768 to 32767 wrap: 40000 becomes -25536.
			if(str.startsWith(KEY_DATASET_ID)){
				//数据集ID
				dataset.setDatasetID(Integer.parseInt(value));
			}else if(str.startsWith(KEY_DATASET_TYPE)){
				//数据集类型
				dataset.setDsType((short)Integer.parseInt(value));
			}else if(str.startsWith(KEY_DATASET_FLAG)){
				//数据集标志
				dataset.setDataFlag(Integer.parseInt(value));
			}else if(str.startsWith(KEY_DATASET_NAME)){
				//数据集名称
				dataset.setDatasetName(value);
				
			}else if(str.startsWith(KEY_DATASET_APP_INSTANCE)){
				//应用实例名称
				dataset.getAppInfo().setInstanceName(value);
			}else if(str.startsWith(KEY_DATASET_RULE_CNT)){
				//规则数量
				continue;
				
			}else if(str.startsWith(KEY_DATASET_SESION_RULE)){
				//规则列表
				struct_dataset_rule rule = new struct_dataset_rule();
				ret += readDatasetRule(rule);				
				ruleVec.add(rule);
				dataset.setDRVector(ruleVec);
				
			}else if(str.startsWith(KEY_JOB_SESION_DATASET)){
				break;
			}	
		}
		
		return ret;
	}

	//写SmartCheck
	private void writeSmartCheck() throws IOException {
		// Enable is written as 1 or 0 and read back as true for any non-zero number. ConnectId is
		// parsed back as a short.
		writeLine(0, KEY_JOB_SESION_SMART_CHECK);
		//连接ID
		writeLine(1, KEY_CONNECT_ID + smartSyncTech.getCnnId());
		//是否启用
		writeLine(1, KEY_ENABLE_SMART_CHECK + (smartSyncTech.isEnable() ? 1 : 0));
		//文件类型
		writeLine(1, KEY_SMART_CHECK_FILE_TYPE + smartSyncTech.getFileTypeStr());
		writeLine(0, KEY_JOB_SESION_SMART_CHECK);
	}
	
	//读取SmartCheck
	private int readSmartCheck() throws IOException {
		int ret = 0;
		while (true) {
			String str = input.readLine();
			if (str == null) {
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=") + 1).trim();
			ret++;
			// ConnectId must fit in a short; otherwise Short.parseShort throws
			// NumberFormatException out of readFile.
			if (str.startsWith(KEY_CONNECT_ID)) {
				//连接ID
				smartSyncTech.setCnnId(Short.parseShort(value));
			} else if (str.startsWith(KEY_SMART_CHECK_FILE_TYPE)) {
				//文件类型
				smartSyncTech.setFileTypeStr(value);
			} else if (str.startsWith(KEY_ENABLE_SMART_CHECK)) {
				//是否启用
				smartSyncTech.setEnable(Integer.parseInt(value) == 0 ? false : true);
			} else if (str.startsWith(KEY_JOB_SESION_SMART_CHECK)) {
				break;
			}
		}
		return ret;
	}
	
	//写DifVerify
	private void writeDifVerify() throws IOException {
		// The keys in this section contain a space. writeLine's trim leaves inner spaces alone, so
		// the reader's startsWith still matches them.
		writeLine(0, KEY_JOB_SESION_DIF_VERIFY);
		//连接ID
		writeLine(1, KEY_DIF_CHECK_CONNECT_ID + difVerify.getCnnId());
		//是否启用
		writeLine(1, KEY_ENABLE_DIF_CHECK + (difVerify.isUsed() ? 1 : 0));

		writeLine(0, KEY_JOB_SESION_DIF_VERIFY);
	}
		
	//读DifVerify
	private int readDifVerify() throws IOException {
		int ret = 0;
		while (true) {
			String str = input.readLine();
			if (str == null) {
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=") + 1).trim();
			ret++;
			if (str.startsWith(KEY_DIF_CHECK_CONNECT_ID)) {
				//连接ID
				difVerify.setCnnId(Short.parseShort(value));
			} else if (str.startsWith(KEY_ENABLE_DIF_CHECK)) {
				//是否启用
				difVerify.setIsUsed(Integer.parseInt(value) == 0 ? false : true);
			}  else if (str.startsWith(KEY_JOB_SESION_DIF_VERIFY)) {
				break;
			}
		}
		return ret;		
	}

	//写DatasetRule
	private void writeDatasetRule(struct_dataset_rule rule) throws IOException{
		//规则ID
		writeLine(2, KEY_DATASET_RULE_ID + rule.ruleId);
		//包含此规则
		writeLine(2, KEY_DATASET_RULE_INCLUDE + rule.isInclude());
		//递归子目录
		writeLine(2, KEY_DATASET_RULE_REC_SUB + rule.isRecsub());
		//规则可见性
		writeLine(2, KEY_DATASET_RULE_VISIABLE + rule.isVisiable());
		//是应用程序关联规则
		writeLine(2, KEY_DATASET_RULE_APP + rule.isApp());
		//可应用程序映射
		writeLine(2,KEY_DATASET_RULE_CAN_MAP_APP + rule.isCanMapApp());	
		//数据路径
		writeLine(2, KEY_DATASET_RULE_PATH + rule.getPath());
	}
	
	//读取DatasetRule
	private int readDatasetRule(struct_dataset_rule rule) throws IOException{
		int ret = 0;
		while(true){
			String str = input.readLine();
			if(str == null){
				break;
			}
			str = str.trim();
			
			String value = str.substring(str.indexOf("=")+1).trim();
			ret++;
			// RuleId is cast to byte, so 200 reads back as -56.
			if(str.startsWith(KEY_DATASET_RULE_ID)){
				//规则ID
				rule.ruleId = (byte)Integer.parseInt(value);
			}else if(str.startsWith(KEY_DATASET_RULE_INCLUDE)){
				//包含规则
				if(value.equals("false")){
					// Rule booleans are off only for the exact text false; any other value,
					// including empty text, turns them on.
					rule.setInclude(false);
				}else{
					rule.setInclude(true);
				}
			}else if(str.startsWith(KEY_DATASET_RULE_REC_SUB)){
				//递归子目录
				if(value.equals("false")){
					rule.setRecsub(false);
				}else{
					rule.setRecsub(true);
				}
			}else if(str.startsWith(KEY_DATASET_RULE_VISIABLE)){
				//规则可见性
				if(value.equals("false")){
					rule.setVisiable(false);
				}else{
					rule.setVisiable(true);
				}
			}else if(str.startsWith(KEY_DATASET_RULE_APP)){
				//是应用程序关联规则
				if(value.equals("false")){
					rule.setApp(false);
				}else{
					rule.setApp(true);
				}
			}else if(str.startsWith(KEY_DATASET_RULE_CAN_MAP_APP)) {
				// 可应用程序映射
				if (value.equals("false")) {
					rule.setMapAppFlag(false);
				} else {
					rule.setMapAppFlag(true);
				}
			}else if(str.startsWith(KEY_DATASET_RULE_PATH)){
				//数据路径
				rule.setPath(value);
			}else if(str.startsWith(KEY_DATASET_SESION_RULE)){
				break;
			}
		}
		return ret;
	}
	
	//Append application
	private final String KEY_APPEND_SESION_PROC_RES="[ProcRes]";
	
	/**
	 * Keys for the add-on application section. Several repeat texts used in the job section, such
	 * as StartScript=, Priority= and StartFlag=. readFileAppend matches them only inside [Append
	 * application], so the shared text does not clash.
	 */
	public final static String KEY_SESION_APPEND="[Append application]";
	public final static String KEY_APPEND_SESION_APPEND="[Application]";
	public final static String KEY_APPEND_NAME="name=";
	public final static String KEY_APPEND_SESION_SCRIPT="[Script]";
	public final static String KEY_APPEND_START_SCRIPT="StartScript=";
	public final static String KEY_APPEND_START_TIMEOUT="AppendStartTimeout=";
	public final static String KEY_APPEND_START_SCRIPT_FLAG="StartScriptFlag=";
	public final static String KEY_APPEND_START_SCRIPT_ACCOUNT="StartScriptAccount=";
	public final static String KEY_APPEND_STOP_SCRIPT="StopScript=";
	public final static String KEY_APPEND_STOP_TIMEOUT="AppendStopTimeout=";
	public final static String KEY_APPEND_STOP_SCRIPT_FLAG="StopScriptFlag=";
	public final static String KEY_APPEND_STOP_SCRIPT_ACCOUNT="StopScriptAccount=";
	public final static String KEY_APPEND_AGENT_SCRIPT="AgentScript=";
	public final static String KEY_APPEND_AGENT_TIMEOUT="AgentTimeout=";
	public final static String KEY_APPEND_AGENT_SCRIPT_FLAG="AgentScriptFlag=";
	public final static String KEY_APPEND_AGENT_SCRIPT_ACCOUNT="AgentScriptAccount=";
	public final static String KEY_APPEND_INTERVAL="Interval=";
	public final static String KEY_APPEND_RESTART_COUNT="RestartCount=";
	public final static String KEY_APPEND_SESION_NT_SERVICE="[NTService]";
	
	public final static String KEY_APPEND_SERVICE="Service=";
	public final static String KEY_APPEND_NT_START_TIMEOUT="AppendNTStartTimeout=";
	public final static String KEY_APPEND_NT_STOP_TIMEOUT="AppendNTStopTimeout=";
	public final static String KEY_APPEND_NT_STOP_PRIORITY="Priority=";
	public final static String KEY_APPEND_NT_SERVICE_START_FLAG="StartFlag=";
	public final static String KEY_APPEND_APP_FLAG="AppFlag=";
	
	/**
	 * Each application is framed by [Application] at level 1, with its name first. readFileAppend
	 * depends on name= coming before the other keys, because that line creates the object they are
	 * stored into.
	 */
	public void writeFileAppend(struct_append_application append, int osType) throws IOException{
		//[Application]
		writeLine(1, KEY_APPEND_SESION_APPEND);
		writeLine(2, KEY_APPEND_NAME+append.getAppendName());
		writeAppendAppUserDefineData(append.getUserdef());
		writeAppendAppNTServiceData(append);
		// Uses the same condition as the job's own process resources; here the block goes under
		// [ProcRes] at level 2.
		if(RoseConst.isSupportProcRes &&0==osType) {
			this.writeProcessResource(2,KEY_APPEND_SESION_PROC_RES ,append.getProcRes());
		}
		
		writeLine(2, KEY_APPEND_APP_FLAG+append.getBase().getFlag());		
		//[Application]
		writeLine(1, KEY_APPEND_SESION_APPEND);
	}
	private void writeAppendAppUserDefineData(struct_append_userdef userDefine) throws IOException{
		//[SCRIPT]
		writeLine(2, KEY_APPEND_SESION_SCRIPT);
		//StartScript=
		writeAppendAppStartScriptData(userDefine);
		//StopScript=
		writeAppendAppStopScriptData(userDefine);
		//AgentScript=
		writeAppendAppAgentScriptData(userDefine);
		//其它参数
		writeAppendAppOtherData(userDefine);
		//[SCRIPT]
		writeLine(2, KEY_APPEND_SESION_SCRIPT);
	}
	
	
	private void writeAppendAppNTServiceData(struct_append_application append) throws IOException{
		//NT服务
		for(int i=0;i<append.getNtService().getServiceCount();i++){
			// One [NTService] pair is written per service, by index. readFileAppend toggles on the
			// tag and adds the collected service at each closing tag.
			writeLine(2, KEY_APPEND_SESION_NT_SERVICE);
			writeLine(3, KEY_APPEND_SERVICE+((RoseObject) append.getNtService().getNTServiceVec().get(i)).tag_s);
			writeLine(3, KEY_APPEND_NT_START_TIMEOUT+((RoseObject) append.getNtService().getNTServiceVec().get(i)).tag_i);
			writeLine(3, KEY_APPEND_NT_STOP_TIMEOUT+((RoseObject) append.getNtService().getNTServiceVec().get(i)).tag_l);
			writeLine(3, KEY_APPEND_NT_SERVICE_START_FLAG+append.getNtService().getStartOrder(i));
			writeLine(3, KEY_APPEND_NT_STOP_PRIORITY+append.getNtService().getPriority(i));
			writeLine(2, KEY_APPEND_SESION_NT_SERVICE);
		}
	}
	
	private void writeAppendAppStartScriptData(struct_append_userdef userDefine) throws IOException{
		//StartScript=
		writeLine(3, KEY_APPEND_START_SCRIPT+userDefine.getStartScript());
		//StartTimeout=
		writeLine(3, KEY_APPEND_START_TIMEOUT+userDefine.getStartTimeout());
		//StartScriptFlag=
		writeLine(3, KEY_APPEND_START_SCRIPT_FLAG+userDefine.getStartScriptFlag());
		//StartScriptAccount=
		writeLine(3, KEY_APPEND_START_SCRIPT_ACCOUNT+userDefine.getStartScriptAccount());

	}
	
	private void writeAppendAppStopScriptData(struct_append_userdef userDefine) throws IOException{
		//StopScript=
		writeLine(3, KEY_APPEND_STOP_SCRIPT+userDefine.getStopScript());
		//StopTimeout=
		writeLine(3, KEY_APPEND_STOP_TIMEOUT+userDefine.getStopTimeout());
		//StopScriptFlag=
		writeLine(3, KEY_APPEND_STOP_SCRIPT_FLAG+userDefine.getStopScriptFlag());
		//StopScriptAccount=
		writeLine(3, KEY_APPEND_STOP_SCRIPT_ACCOUNT+userDefine.getStopScriptAccount());
	}
	
	private void writeAppendAppAgentScriptData(struct_append_userdef userDefine) throws IOException{
		//AgentScript=
		writeLine(3, KEY_APPEND_AGENT_SCRIPT+userDefine.getAgentScript());
		//AgentTimeout=
		writeLine(3, KEY_APPEND_AGENT_TIMEOUT+userDefine.getAgentTimeout());
		//AgentScriptFlag=
		writeLine(3, KEY_APPEND_AGENT_SCRIPT_FLAG+userDefine.getAgentScriptFlag());
		//AgentScriptAccount=
		writeLine(3, KEY_APPEND_AGENT_SCRIPT_ACCOUNT+userDefine.getAgentScriptAccount());
	}	
	
	private void writeAppendAppOtherData(struct_append_userdef userDefine) throws IOException{
		//Interval=
		writeLine(3, KEY_APPEND_INTERVAL+userDefine.getCheckInterval());
	}
	
	/**
	 * Reads add-on applications until the closing [Append application]; the opening tag was
	 * consumed by readFile. Unlike the job readers, each key is tested by its own if. The value is
	 * cut off after the key's length rather than at the first equals sign.
	 */
	public int readFileAppend(struct_append_application_list appList) throws IOException {
		int ret=0;
		// Tracks [NTService] pairs: true means the next tag opens a service, and false means it
		// closes one.
		boolean NT=true;
		String str=null;
		String value=null;
		
		struct_append_application application=null;
		
		List<StructProcData> procList=null;
		StructProcData procData=null;
		
		String service = null;
		int startSerTimeout = 0;
		int stopsSerTimeout = 0;
		int startFlag = 0;
		int priority = 0;
		
		while (true) {
			// There is no null check here, unlike in the other readers. Reaching end of stream
			// before the closing tag throws NullPointerException from trim.
			str=input.readLine().trim();
			ret++;
			if (str.startsWith(KEY_APPEND_NAME)) {
				// A name= line starts a new application. The keys that follow are stored into it
				// until the closing [Application] adds it to the list.
				application=new struct_append_application();
				application.setAppendName(str.substring(KEY_APPEND_NAME.length()).trim());
			}
			if (str.startsWith(KEY_APPEND_START_SCRIPT)) {
				application.getUserdef().setStartScript(str.substring(KEY_APPEND_START_SCRIPT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_START_TIMEOUT)) {
				value=str.substring(KEY_APPEND_START_TIMEOUT.length()).trim();
				application.getUserdef().setStartTimeout(Integer.parseInt(value));
			}
			if (str.startsWith(KEY_APPEND_START_SCRIPT_FLAG)) {
				value=str.substring(KEY_APPEND_START_SCRIPT_FLAG.length()).trim();
				application.getUserdef().setStartScriptFlag(Integer.parseInt(value));
			}
			
			if (str.startsWith(KEY_APPEND_START_SCRIPT_ACCOUNT)) {
				application.getUserdef().setStartScriptAccount
				(str.substring(KEY_APPEND_START_SCRIPT_ACCOUNT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_STOP_SCRIPT)) {
				application.getUserdef().setStopScript(str.substring(KEY_APPEND_STOP_SCRIPT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_STOP_TIMEOUT)) {
				value=str.substring(KEY_APPEND_STOP_TIMEOUT.length()).trim();
				application.getUserdef().setStopTimeout(Integer.parseInt(value));
			}
			
			if (str.startsWith(KEY_APPEND_STOP_SCRIPT_FLAG)) {
				value=str.substring(KEY_APPEND_STOP_SCRIPT_FLAG.length()).trim();
				application.getUserdef().setStopScriptFlag(Integer.parseInt(value));
			}
			
			if (str.startsWith(KEY_APPEND_STOP_SCRIPT_ACCOUNT)) {
				application.getUserdef().setStopScriptAccount(str.substring(KEY_APPEND_STOP_SCRIPT_ACCOUNT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_AGENT_SCRIPT)) {
				application.getUserdef().setAgentScript(str.substring(KEY_APPEND_AGENT_SCRIPT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_AGENT_TIMEOUT)) {
				value=str.substring(KEY_APPEND_AGENT_TIMEOUT.length()).trim();
				application.getUserdef().setAgentTimeout(Integer.parseInt(value));
			}
			
			if (str.startsWith(KEY_APPEND_AGENT_SCRIPT_FLAG)) {
				value=str.substring(KEY_APPEND_AGENT_SCRIPT_FLAG.length()).trim();
				application.getUserdef().setAgentScriptFlag(Integer.parseInt(value));
			}
			
			if (str.startsWith(KEY_APPEND_AGENT_SCRIPT_ACCOUNT)) {
				application.getUserdef().setAgentScriptAccount(str.substring(KEY_APPEND_AGENT_SCRIPT_ACCOUNT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_INTERVAL)) {
				value=str.substring(KEY_APPEND_INTERVAL.length()).trim();
				application.getUserdef().setCheckInterval(Integer.parseInt(value));
			}
			//[NTService]开始标签与结束标签交替出现，结束时加入服务
			if(str.startsWith(KEY_APPEND_SESION_NT_SERVICE)) {
				// The first [NTService] only flips NT. The second adds a service built from the
				// values collected in between. Those values are not reset, so a later service
				// missing a key inherits the previous one's value.
				if(NT) {
					NT=false;
				}
				else {
					NT=true;
					application.getNtService().addAService
					(service, startSerTimeout, stopsSerTimeout, startFlag, priority);
				}
			}
			
			if(str.startsWith(KEY_APPEND_SESION_PROC_RES)) {
				// procList is non-null only between an opening [ProcessList] and the closing
				// [ProcRes]. Clearing it at the closing [ProcRes] gives the next application a
				// fresh list; at the opening [ProcRes] it is still null, so that line matches
				// nothing.
				if(null!=procList) {
					procList=null;
					continue;
				}
			}
			
			if (str.startsWith(KEY_PROC_TCP)) {			
					value=str.substring(KEY_PROC_TCP.length()).trim();
					if(!RoseString.isNull(value)) {
						application.getProcRes().setTcpPort(StructProcRes.parseStr2Array(value));
					}				
			}else if(str.startsWith(KEY_PROC_UDP)) {	
				value=str.substring(KEY_PROC_UDP.length()).trim();
				if( !RoseString.isNull(value))
				{
					application.getProcRes().setUdpPort(StructProcRes.parseStr2Array(value));
				}									
			}else if(str.startsWith(KEY_PORT_ERR_DELAY)) {
				value=str.substring(KEY_PORT_ERR_DELAY.length()).trim();
				if( !RoseString.isNull(value))
				{
					application.getProcRes().setPortErrDelay(Integer.valueOf(value));
				}
			}else if(str.startsWith(KEY_PROC_WAIT_TIME)) {
				value=str.substring(KEY_PROC_WAIT_TIME.length()).trim();
				if( !RoseString.isNull(value))
				{
					application.getProcRes().setProcTimeout(Integer.parseInt(value));
				}					
			
			}
			else if(str.startsWith(KEY_PROC_LIST)) {
				// The opening [ProcessList] creates the list, and the closing one hands it to the
				// application's process resources. procList stays set until [ProcRes] closes.
				if(null==procList) {
					procList=new ArrayList<StructProcData>();
				}else{
					application.getProcRes().setProcList(procList);
				}
			}else if(str.startsWith(KEY_SESSION_PROC)) {
				// [Process] toggles on procData: null opens a new entry, while non-null adds the
				// finished entry to procList and clears procData.
				if(null==procData) {
					procData=new StructProcData();
				}else{
					procList.add(procData);
					procData=null;
				}
			}else if(str.startsWith(KEY_PROC_SCRIPT)) {
				value=str.substring(KEY_PROC_SCRIPT.length()).trim();
				// Empty Script, Flag and Account values leave the entry's defaults in place.
				if(!RoseString.isNull(value)) {
					procData.setScript(value);
				}
			}else if(str.startsWith(KEY_PROC_FLAG)) {
				value=str.substring(KEY_PROC_FLAG.length()).trim();
				if(!RoseString.isNull(value)) {
					procData.setScriptFlag(Integer.parseInt(value));
				}
			}else if(str.startsWith(KEY_PROC_ACCOUNT)) {
				value=str.substring(KEY_PROC_ACCOUNT.length()).trim();
				if(!RoseString.isNull(value)) {
					procData.setAccount(value);
				}
			}
			
			if (str.startsWith(KEY_APPEND_SERVICE)) {
				service=str.substring(KEY_APPEND_SERVICE.length()).trim();
			}
			
			if (str.startsWith(KEY_APPEND_NT_START_TIMEOUT)) {
				startSerTimeout=Integer.parseInt
				(str.substring(KEY_APPEND_NT_START_TIMEOUT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_NT_STOP_TIMEOUT)) {
				stopsSerTimeout=Integer.parseInt
				(str.substring(KEY_APPEND_NT_STOP_TIMEOUT.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_NT_STOP_PRIORITY)) {
				priority=Integer.parseInt(str.substring(KEY_APPEND_NT_STOP_PRIORITY.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_NT_SERVICE_START_FLAG)) {
				startFlag=Integer.parseInt
				(str.substring(KEY_APPEND_NT_SERVICE_START_FLAG.length()).trim());
			}
			
			if (str.startsWith(KEY_APPEND_APP_FLAG)) {
				// AppFlag goes through Byte.valueOf, so it must lie in -128 to 127.
				application.getBase()
				.setFlag(Byte.valueOf(str.substring(KEY_APPEND_APP_FLAG.length()).trim()));
			}
			
			//存入list
			if(str.startsWith(KEY_APPEND_SESION_APPEND)&&application!=null){
				// Only the closing [Application] gets here with an application. At the opening
				// tag, application is still null because name= has not been read yet.
				appList.addAppend(application);
				application=null;
			}
			//退出读取
			if(str.startsWith(KEY_SESION_APPEND)){
				// Here [Append application] can only be the closing tag, because readFile consumed
				// the opening one.
				break;
			}
		}
		
		return ret;
		
	}
	
	private void writeAppendApp(int osType) throws IOException {
		//[Append application]
		writeLine(0, JobStructConfig.KEY_SESION_APPEND);
		// Writes each application in list order. An empty list still produces the pair of [Append
		// application] tags, which readFile passes to readFileAppend.
		for (int i=0; i<appList.getAppendList().size(); i++)
		{
			writeFileAppend((struct_append_application) appList.getAppendList().get(i), osType);
		}	
		//[Append application]
		writeLine(0, JobStructConfig.KEY_SESION_APPEND);
	}
	
	//append application status
	public final static String KEY_SESION_APPEND_STATUS="[AppendStatus]";
	/**
	 * Keys of the status section: JobName= appears once, and AppendName= and Appendstatus= appear
	 * once per [State] block.
	 */
	public final static String KEY_APPEND_JOB_NAME="JobName=";
	public final static String KEY_SESION_APPEND_STATUS_STATE="[State]";
	public final static String KEY_APPEND_STATUS_NAME="AppendName=";
	public final static String KEY_APPEND_STATUS_STATUS="Appendstatus=";
	
	//writeFileAppendStatus
	public void writeFileAppendStatus(struct_append_application_status status) throws IOException{
		
		
		// The block always has a JobName line and one [State] pair per add-on, each holding the
		// add-on's name and status.
		writeLine(0, KEY_SESION_APPEND_STATUS);
		writeLine(1, KEY_APPEND_JOB_NAME+status.getJobName());
		
		for(int i=0;i<status.getAppendCount();i++) {
			writeLine(1, KEY_SESION_APPEND_STATUS_STATE);
			writeLine(2, KEY_APPEND_STATUS_NAME+status.getAppendName(i));
			writeLine(2, KEY_APPEND_STATUS_STATUS+status.getAppendStatus(i));
			writeLine(1, KEY_SESION_APPEND_STATUS_STATE);
		}
		
		writeLine(0, KEY_SESION_APPEND_STATUS);
		
	}
	
	//readFileAppendStatus
	public int readFileAppendStatus(struct_append_application_status status) throws IOException{
		// Name and status lines are passed to setAppendName and setAppendStatus in file order, so
		// each status follows the name it belongs to. [State] tags match no key and are skipped.
		// The loop stops at [AppendStatus], which here is the closing tag.
		int ret=0;
		
		String str=null;	
		
		while (true) {
			str=input.readLine().trim();		
			ret++;
			if (str.startsWith(KEY_APPEND_JOB_NAME)) {
				
				status.setJobName(str.substring(KEY_APPEND_JOB_NAME.length()).trim());
				continue;
			}
			
			if (str.startsWith(KEY_APPEND_STATUS_NAME)) {
				status.setAppendName(str.substring(KEY_APPEND_STATUS_NAME.length()).trim());
				continue;
			}
			
			if (str.startsWith(KEY_APPEND_STATUS_STATUS)) {
				// Integer.valueOf throws NumberFormatException on a non-numeric status, and the
				// exception propagates out of readFile.
				status.setAppendStatus(Integer.valueOf(str.substring(KEY_APPEND_STATUS_STATUS.length()).trim()));
				continue;
			}
			
			//退出读取
			if(str.startsWith(KEY_SESION_APPEND_STATUS)){
				break;
			}
			
			
		}
		
		return ret;
		
	}
}
