/*
 * Keeps one registry of up to 128 cluster managers, one per array slot, and encodes each cluster's
 * slot in its integer id, so finding a cluster by id is a mask and a shift. Clusters are created
 * from the HA group lists that servers report, from the saved GUI cluster configuration, or as
 * empty groups. On a replicator, a cluster is unregistered once removing a server leaves it
 * invalid. Creation and removal are announced through MsgCenter messages. Slot changes and the
 * counters are guarded by the static cluster_lock, and the messages are sent after that lock is
 * released; initialize must run before getInstance returns an object.
 */
package server;

import gui.GuiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgParam;

import struct.StructHAGroupInfo;
import struct.StructOneServer;
import struct.StructRsbGUID;
import struct.param.param_gui_cluster_config;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;

/**
 * 负责集群管理的类
 */
public class ClusterManager implements MsgClient
{
	// 无群集ID
	public static final int   INVALID_CLUSTER_ID = -1;
	
	// 无效群集SrvID
	public static final int   INVALID_CLUSTER_SERVER_ID = -1;

	// 群集服务器编号的偏移量为0，共4位
	public static final int CLUSTER_SERVER_OFFSET = 0;
	/**
	 * The server index takes bits 0-3, so one cluster id can carry 16 server ids; makeServerId
	 * drops higher bits, e.g. index 17 keeps only 1.
	 */
	public static final int CLUSTER_SERVER_ID_BITS = 4;

	// 群集服务器编号掩码并集屏蔽其他位
	public static final int CLUSTER_SERVER_INDEX_MASK = ((1 << CLUSTER_SERVER_ID_BITS) - 1) << CLUSTER_SERVER_OFFSET;

	// 群集索引偏移量为8，共7位
	public static final int CLUSTER_INDEX_OFFSET = 8;
	public static final int CLUSTER_INDEX_BITS = 7;

	// 最大群集数
	public static final int MAX_CLUSTER_COUNT = 1 << CLUSTER_INDEX_BITS;
	/**
	 * Seven index bits give 128 slots; the mask is 0x7F00 (bits 8-14), and the decoded index is
	 * also the position in mClusterList.
	 */
	public static final int CLUSTER_INDEX_MASK = (MAX_CLUSTER_COUNT - 1) << CLUSTER_INDEX_OFFSET;

	//群集随机变量偏移量16 8位
	public static final int CLUSTER_RANDOM_OFFSET = 16;
	public static final int CLUSTER_RANDOM_BITS = 8;
	/**
	 * A random byte sits in bits 16-23 (mask 0xFF0000), so the same slot can yield different
	 * cluster ids.
	 */
	public static final int CLUSTER_RANDOM_MASK = ((1 << CLUSTER_RANDOM_BITS) - 1) << CLUSTER_RANDOM_OFFSET;

	// 族随机偏移 8 16位
	public static final int CLUSTER_AND_RANDOM_OFFSET = CLUSTER_INDEX_OFFSET;
	public static final int CLUSTER_AND_RANDOM_BITS = 16;
	/**
	 * Covers bits 8-23 (0xFFFF00), the index plus the random byte; masking a server id with it
	 * drops the server index and leaves the cluster id.
	 */
	public static final int CLUSTER_AND_RANDOM_MASK = ((1 << CLUSTER_AND_RANDOM_BITS) - 1) << CLUSTER_AND_RANDOM_OFFSET;

	/**
	 * Server0 SType
	 */
	public static int server0SType = 3;
	
	/**
	 * 单实例
	 */
	private static ClusterManager  instance = null;        

	/**
	 * 保护对象
	 */
	private static Object cluster_lock = new Object();
	
	/**
	 * 集群管理类数组
	 */
	private ClusterHostManager   mClusterList[] = new ClusterHostManager[MAX_CLUSTER_COUNT];
	/**
	 * 当前有效的集群数量
	 */
	private int                  mClusterCnt    = 0;
	/**
	 * 最大group index
	 */
	private int                  maxClusterIndex = 0;
	/**
	 * 集群管理类是否关联到连接初始化
	 */
	private boolean              isFreezingConnRelated = true;
	
	/**
	 * 集群管理类初始化
	 */
	public static void initialize()
	{
		// Creation happens under the lock, so concurrent callers get a single instance and later
		// calls change nothing.
		synchronized(cluster_lock)
		{
			if(null == instance)
			{
				instance = new ClusterManager();
			}
		}		
	}
	
	/**
	 * 构造函数私有化
	 */
	private ClusterManager()
	{
		for(int i = 0; i < MAX_CLUSTER_COUNT; i++)
		{
			mClusterList[i] = null;
		}
		
		// Routes messages 5130 and 5152 to this object; the strings name the public handler
		// methods further down.
		regMsgHanlde();
	}
	
	
	/**
	 * 获取ClusterManager的单实例
	 * 
	 * @return	ClusterManager
	 */
	public static ClusterManager getInstance()
	{
		// Reads without the lock and returns null until initialize has run.
		return instance;
	}

	/**
	 * 集群管理类是否关联到连接
	 * @return
	 */
	public boolean isFreezingConnRelated()
	{
		synchronized(cluster_lock)
		{
			return isFreezingConnRelated;
		}
	}
	
	/**
	 * 设置集群管理类是否关联到连接
	 * @param isFreezingConnRelated
	 */
	public void setFreezingConnRelated(boolean isFreezingConnRelated)
	{
		synchronized(cluster_lock)
		{
			this.isFreezingConnRelated = isFreezingConnRelated;
		}
		
		// Only setting the flag to true posts message 6416; setting false just stores it. The post
		// happens after the lock is released.
		if(isFreezingConnRelated)
		{
			//消息抛出
			MsgObject obj = new MsgObject(6416, this, this);
			MsgCenter.post_message(obj);
		}
	}
	
	/**
	 * 获取集群树
	 * @return Vector<RoseObject> 集群树(集群名称,集群id)
	 */
	public Vector<RoseObject> getClusterList()
	{  
		int cluCnt = 0;
		Vector<RoseObject> cluList = new Vector<RoseObject>();

		synchronized (cluster_lock)
		{
			// Copies name and id pairs under the lock, in slot order, so later registry changes do
			// not alter the returned Vector.
			for(int i = 0; (i < MAX_CLUSTER_COUNT) && (cluCnt < mClusterCnt); i++)
			{
				if(null != mClusterList[i])
				{
					cluList.add(new RoseObject(mClusterList[i].getClusterName(), mClusterList[i].getClusterId()));
				}
			}
		}
		return cluList;
	}
	
	/**
	 * 获取单个集群
	 * @return -1失败；集群id
	 */
	public int getClusterId()
	{
		synchronized (cluster_lock)
		{
			// Gives the id of the lowest occupied slot, or -1 when no cluster exists.
			for(int i = 0; i < MAX_CLUSTER_COUNT; i++)
			{
				if(null != mClusterList[i])
				{
					return mClusterList[i].getClusterId();
				}
			}
			return -1;
		}
	}
	
	/**
	 * 获取ClusterHostManager列表
	 * @return ClusterHostManager列表
	 */
	public ClusterHostManager[] getClusterHostManagerList()
	{
		// Hands out the live 128-element array, null slots included, without taking the lock;
		// writes into it change the registry itself.
		return mClusterList;
	}

	/**
	 * 根据host id获取关联的ClusterHostManager列表
	 * @param hostId host id
	 * @return ClusterHostManager列表
	 */
	public Vector<ClusterHostManager> getClusterHostManagerList(String hostId)
	{
		Vector<ClusterHostManager> hostMgrVec = new Vector<ClusterHostManager>();
		// Scans every slot without cluster_lock and collects, in slot order, each manager that
		// reports this host id; the Vector is empty when none does.
		for(int i=0; i< MAX_CLUSTER_COUNT; i++)
		{
			ClusterHostManager hostMgr = mClusterList[i];
			if(null == hostMgr)
			{
				continue;
			}
			if(hostMgr.isInThisCluster(hostId))
			{
				hostMgrVec.add(hostMgr);
			}
		}
		return hostMgrVec;
	}
	
	/**
	 * Same scan as the host id overload, but it matches by server io id.
	 */
	public List<ClusterHostManager> getClusterHostManagerList(int ioSrvId) {
		List<ClusterHostManager> hostMgrVec = new ArrayList<ClusterHostManager>();
		for(int i=0; i< MAX_CLUSTER_COUNT; i++) {
			ClusterHostManager hostMgr = mClusterList[i];
			if(null == hostMgr) {
				continue;
			}
			
			if(hostMgr.isInThisCluster(ioSrvId)) {
				hostMgrVec.add(hostMgr);
			}
		}
		return hostMgrVec;
	}
	
	/**
	 * 获取集群管理类列表(注:用于GUI显示)
	 * @return
	 */
	public Vector<ClusterHostManager> cloneIOManagerList()
	{
		Vector<ClusterHostManager> list = new Vector<ClusterHostManager>();
		
		synchronized (cluster_lock)
		{
			// Stops once mClusterCnt managers are collected, which skips the trailing empty slots;
			// the Vector holds the registry's own manager objects.
			for(int i=0; (i < MAX_CLUSTER_COUNT) && (list.size() < mClusterCnt) ; i++)
			{
				if(null != mClusterList[i])
				{
					list.add(mClusterList[i]);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取有效的集群组个数
	 * @return
	 */
	public int getClusterCount()
	{
		synchronized (cluster_lock)
		{
			return mClusterCnt;
		}
	}
	
	/**
	 * 获取最大的group index
	 * @return
	 */
	public int getMaxClusterIndex()
	{
		synchronized (cluster_lock)
		{
			// In this class the value only grows: both creation paths raise it, and FreeClusterId
			// does not lower it.
			return maxClusterIndex;
		}
	}

	/**
	 * 注销集群管理类，如果没有包含当前服务以及其他服务则直接删除当前服务
	 * 
	 * @param groupInfo
	 * @param ioServerId
	 * @return ClusterHostManager
	 */
	private ClusterHostManager removeClusterGroupAtLastRemoveSrv(StructHAGroupInfo groupInfo, int ioServerId) {
		ClusterHostManager clustGrp = null;
		synchronized(cluster_lock) {
			int i = 0;
			// Only the first slot whose manager matches the group is used.
			for(i = 0; i < MAX_CLUSTER_COUNT; i++) {
				if(null != mClusterList[i] && mClusterList[i].checkSameGroup(groupInfo)) {
					clustGrp = mClusterList[i];
					break;
				}
			}
			
			if(clustGrp != null) {
				clustGrp.removeClusterHost(groupInfo, ioServerId);
				// On a replicator, a cluster that the removal left invalid is unregistered at
				// once, still under the lock: unInitialize, slot cleared, count decremented.
				if(!clustGrp.isClusterValid() && RoseConst.isReplicator)
				{
					FreeClusterId(clustGrp.getClusterId());
				}
			}
		}
		
		// Message 6417 carries the cluster id and guid and is sent after the lock is released. The
		// saved GUI configuration drops the cluster and is committed only when that send reports
		// success. The manager is returned even when it was unregistered, and null comes back when
		// no group matched.
		if(RoseConst.isReplicator && null != clustGrp && !clustGrp.isClusterValid()) {
			MsgObject obj = new MsgObject(6417, this, this);
			obj.tag_i = clustGrp.getClusterId();
			obj.tag_o = clustGrp.getGroupInfo().getGuid();
			MsgOut out = MsgCenter.send_message(obj);
			// 如果业务服务器删除集群失败，则不需要修改配置文件
			if(out.is_successful()) {
				GuiConfig.removeCluster(clustGrp.getGroupInfo().getGuid().getGuidString());
				GuiConfig.commit();
			}
		}
		
		return clustGrp;
	}

	/**
	 * 创建一个空集群
	 * @param clusterName 
	 */
	public boolean createFreeGroup(String clusterName)
	{
		ClusterHostManager manager = null;
		int clusterId=INVALID_CLUSTER_ID;
		synchronized(cluster_lock)
		{
			// GenerateClusterId relies on the lock being held, so the slot it picks is still free
			// when the manager is stored. INVALID_CLUSTER_ID means all 128 slots are taken.
			clusterId = GenerateClusterId();
			if(INVALID_CLUSTER_ID == clusterId)
			{
				return false;
			}
			// An empty group is a manager with null group info.
			manager = new ClusterHostManager(clusterName, clusterId, null);
			
			int clusterIndex = getClusterIndexFromId(clusterId);
			if(clusterIndex > maxClusterIndex)
			{
				maxClusterIndex = clusterIndex;
			}
			
			// The slot comes back out of the id, e.g. id 0x2A0500 goes to slot 5.
			mClusterList[clusterIndex] = manager;
			mClusterCnt++;  
			manager.initialize();
		}
		//通知集群创建
		MsgObject obj = new MsgObject(4117, this, this);
		obj.tag_i = clusterId;
		// Notice 4117 carries the new id. On failure the method returns false, but the manager
		// stays registered; virtualGroupInfo runs only on success.
		MsgOut out = MsgCenter.send_message(obj);
		if(out.is_failed())
		{
			return false;
		}
		manager.virtualGroupInfo();
		
		return true;
	}
	
	/**
	 * 创建集群
	 * 
	 * @param clusterName 集群名称
	 * @param groupInfo 用户输入的group info
	 * @param srvParam 
	 * <ul>
	 * 	<li> srvParam.tag_s: host id</li>
	 *  <li> srvParam.tag_i: server io id</li>
	 *  </ul>
	 * @return 集群管理类
	 */
	public ClusterHostManager haGroupCreate(String clusterName, StructHAGroupInfo groupInfo, RoseObject srvParam)
	{
		ClusterHostManager manager = null;
		int cluID = INVALID_CLUSTER_ID;

		// A null group returns null before anything is locked or allocated.
		if(null == groupInfo)
		{			
			return null;
		}  

		synchronized(cluster_lock)
		{     
			//同一集群已存在时直接返回，除非该集群包含此主机但不包含此服务器
			for (int i = 0; i < MAX_CLUSTER_COUNT; i++)
			{
				if (null != mClusterList[i] && null != mClusterList[i].getGroupInfo())
				{
					StructHAGroupInfo exitGrp = mClusterList[i].getGroupInfo();
					if (exitGrp.isSameGroup(groupInfo))
					{
						ClusterHostManager hostMgr = mClusterList[i];
						// A matching cluster is reused unless the caller's host is already in it
						// while its server io id is not. In that case the search goes on, and if
						// no other slot matches, a second cluster for the same group is created.
						// With null srvParam the first match is always reused.
						if (null != srvParam && hostMgr.isInThisCluster(srvParam.tag_s) && !hostMgr.isInThisCluster(srvParam.tag_i))
						{
							continue;
						}
						return mClusterList[i];
					}
				}
			}  

			//分配ID
			cluID = GenerateClusterId();
			if(INVALID_CLUSTER_ID == cluID)
			{     
				return null;
			}    

			manager = new ClusterHostManager(clusterName, cluID, groupInfo);
			int clusterIndex = getClusterIndexFromId(cluID);
			if(clusterIndex > maxClusterIndex)
			{
				maxClusterIndex = clusterIndex;
			}
			mClusterList[clusterIndex] = manager;
			mClusterCnt++;  
			manager.initialize();
		}

		//通知集群创建
		MsgObject obj = new MsgObject(4117, this, this);
		obj.tag_i = cluID;
		// Unlike createFreeGroup, the 4117 result is ignored, and update runs regardless.
		MsgCenter.send_message(obj);
		manager.update();

		return manager;
	}

	/**
	 * 根据集群名获取集群ID
	 * @param cluName 集群名称
	 * @return 集群ID
	 */
	public int GetClusterIdByName(String cluName){
		int cluId = INVALID_CLUSTER_ID;
		synchronized(cluster_lock)
		{
			for (int i = 0; i < MAX_CLUSTER_COUNT; i++) {
				// The first slot whose name equals cluName wins; INVALID_CLUSTER_ID comes back
				// when none does.
				if ((null != mClusterList[i]) && mClusterList[i].getClusterName().equals(cluName)) {
					cluId = mClusterList[i].getClusterId();
					break;
				}
			}
			return cluId;
		}
	}

	/**
	 * 根据集群id获取集群管理类
	 * @param clusterId 集群id
	 * @return	集群管理类
	 */
	public ClusterHostManager findClusterHostManagerByCluId(int clusterId)
	{
		synchronized (cluster_lock)
		{
			// Only the index bits are used, so the random part of clusterId is never compared. Any
			// int maps to a slot 0-127, e.g. -1 maps to 127.
			return mClusterList[getClusterIndexFromId(clusterId)];
		}
	}
	
	/**
	 * 根据集群的guid获取集群管理类
	 * @param guid guid 集群的guid
	 * @return	集群管理类
	 */
	public ClusterHostManager findClusterHostManagerByGuid(StructRsbGUID guid)
	{
		synchronized(cluster_lock)
		{
			for(int i = 0; i < MAX_CLUSTER_COUNT; i++)
			{
				// Returns the first manager whose group matches the guid, or null.
				if(null != mClusterList[i] && mClusterList[i].checkSameGroup(guid))
				{
					return mClusterList[i];
				}
			}
			return null;
		}
	}
	
	/**
	 * 构建群集ID
	 * @param clusterIndex 群集索引 
	 * @param random 随机种子
	 * @return 群集ID
	 */
	public static int makeClusterId(int clusterIndex, int random) 
	{
		// Shift binds tighter than &, so each part is shifted and then masked: index 5 and random
		// 0x2A give 0x500 | 0x2A0000 = 0x2A0500. A negative byte such as -3 still yields 0xFD0000,
		// because the mask keeps eight bits.
		return (clusterIndex << CLUSTER_INDEX_OFFSET & CLUSTER_INDEX_MASK) | 
			   (random << CLUSTER_RANDOM_OFFSET & CLUSTER_RANDOM_MASK);
	}
	
	/**
	 * 构建服务器ID
	 * @param clusterId 群集id
	 * @param serverIndex 服务器索引
	 * @return 服务器ID
	 */
	public static int makeServerId(int clusterId, int serverIndex) 
	{
		// ORs the index into the low four bits, which makeClusterId leaves zero: 0x2A0500 with
		// index 3 gives 0x2A0503.
		return (clusterId | (serverIndex << CLUSTER_SERVER_OFFSET & CLUSTER_SERVER_INDEX_MASK));
	}
	
	/**
	 * 根据群集ID获取索引号
	 * @param id 群集ID
	 * @return 索引号
	 */
	public static int getClusterIndexFromId(int id) 
	{
		// Example: 0x2A0503 gives (0x0500) >> 8 = 5.
		return (id & ClusterManager.CLUSTER_INDEX_MASK) >> ClusterManager.CLUSTER_INDEX_OFFSET;
	}
	
	/**
	 * 根据群集服务器ID获取群集ID
	 * @param cluSrvId 群集服务器ID
	 * @return 群集ID
	 */
	public static int getClusterIdFromCluSrvId(int cluSrvId) 
	{
		// Example: 0x2A0503 gives 0x2A0500.
		return cluSrvId & ClusterManager.CLUSTER_AND_RANDOM_MASK;
	}
	
	/**
	 * 根据群集服务器ID获取服务器index
	 * @param cluSrvId 群集服务器ID
	 * @return 服务器index
	 */
	public static int getServerIndexFromCluSrvId(int cluSrvId) 
	{
		// Example: 0x2A0503 gives 3.
		return (cluSrvId & ClusterManager.CLUSTER_SERVER_INDEX_MASK) >> ClusterManager.CLUSTER_SERVER_OFFSET;
	}
	
	/**
	 * 生成群集ID
	 * @return 群集ID
	 */
	private int GenerateClusterId()
	{
		int cluId = INVALID_CLUSTER_ID;
		byte rand[] = new byte[1];
		Random r = new Random();
		// Takes the lowest empty slot and returns INVALID_CLUSTER_ID when none is free. It does
		// not lock; both callers already hold cluster_lock.
		for(int i = 0; i < MAX_CLUSTER_COUNT; i++)
		{
			if(mClusterList[i] == null)
			{
				// One random byte per id, drawn from a new Random on each call.
				r.nextBytes(rand);
				cluId = makeClusterId(i, rand[0]);
				break;
			}
		}
		return cluId;
	}

	/**
	 * 释放集群ID
	 */
	private void FreeClusterId(int cluId)
	{
		int index = getClusterIndexFromId(cluId);

		// The slot must be occupied and the lock held; the only caller is
		// removeClusterGroupAtLastRemoveSrv, inside its synchronized block.
		mClusterList[index].unInitialize();
		mClusterList[index] = null;
		mClusterCnt--;
	}
	
	/**
	 * 将服务器从不再关联的集群中移除
	 * 
	 * @param ioSrv 服务器
	 */
	public void removeSrvFromNotRelatedCluster(IOServer ioSrv) {
		int serverId = ioSrv.get_server_io_id();
		// The list is a snapshot taken under the lock. Each removal below takes the lock again on
		// its own.
		List<ClusterHostManager> managerList = getServerRelatedClusterHostManagers(serverId);
		if(managerList.isEmpty()) { return; }

		for(ClusterHostManager manager : managerList) {
			StructHAGroupInfo grpInfo = manager.getGroupInfo();
			// The server leaves only clusters whose group its current model no longer lists; on a
			// replicator this can unregister the cluster.
			if(!ioSrv.checkContainsGroup(grpInfo)) {
				removeClusterGroupAtLastRemoveSrv(grpInfo, serverId);
			}
		}
	}
	
	private List<ClusterHostManager> getServerRelatedClusterHostManagers(int serverId) {
		List<ClusterHostManager> clusterHostManagerList = new ArrayList<ClusterHostManager>();
		synchronized(cluster_lock) {
			for(int i=0; i<MAX_CLUSTER_COUNT; i++) {
				ClusterHostManager clusterHostManager = mClusterList[i];
				if(null!=clusterHostManager && clusterHostManager.checkExistIOServer(serverId)) {
					clusterHostManagerList.add(clusterHostManager);
				}
			}
		}
		return clusterHostManagerList;
	}
	
	/**
	 * Server Join处理创建新Group操作
	 * 
	 * @param ioSrv 新添加的Server
	 */
	public void dealCreateGroup(IOServer ioSrv) {
		Vector<StructHAGroupInfo> grpHaInfoList = null;
		StructHAGroupInfo grp = null;
		ClusterHostManager cluster = null;
		
		grpHaInfoList = ioSrv.get_model().get_ha_group_list();
		// A null group list means there is nothing to create.
		for (int i = 0; grpHaInfoList != null && i < grpHaInfoList.size(); i++)
		{
			grp = grpHaInfoList.get(i);
			// Passing the host and io id lets haGroupCreate build a separate cluster when this
			// host already sits in a matching one under another server.
			cluster = haGroupCreate("", grp,new RoseObject(ioSrv.get_host_id(),ioSrv.get_server_io_id()));
			if (cluster != null)
			{
				//配置文件中没有此集群时对齐方式使用默认值-1
				param_gui_cluster_config cluConfig = GuiConfig.getCluConfig(grp.getGuid().getGuidString());
				if(cluConfig != null) {
					// Alignment comes from the saved config entry for this host, or -1 when the
					// guid has no saved entry.
					cluster.updateClusterHost(ioSrv, cluConfig.getSrvAlignByHostId(ioSrv.get_host_id()));
				} else {
					cluster.updateClusterHost(ioSrv, -1);
				}
			}
		}
	}
	
	
	/**
	 * 注册消息处理接口
	 */
	private void regMsgHanlde()
	{		
		MsgCenter.msg_handle_register(5130, this, "handle_add_server_to_cluster");	
		MsgCenter.msg_handle_register(5152, this, "handle_remove_server_from_cluster");	
	}

	@Override
	public void msg_handle_ha_service_is_run(Object owner, MsgParam arg,
			MsgOut reslut)
	{
		// arg.extend must hold the IOServer whose HA service is running.
		IOServer ioSrv = (IOServer)(arg.extend);
		
		// Clusters for the reported groups are created or joined first, and then the server is
		// pruned from the rest. The groups just joined are still listed by the server, so pruning
		// keeps them.
		dealCreateGroup(ioSrv);
		removeSrvFromNotRelatedCluster(ioSrv);
	}
	
	/**
	 * 服务器从群集移除
	 * @param arg tag_o:StructHAGroupInfo(服务器所在的群集);tag_i:服务器id
	 * @param reslut 忽略
	 */
	public void handle_remove_server_from_cluster(Object owner, MsgParam arg, MsgOut reslut)
	{
		// Message 5152 also arrives here from releaseAllClusterManagerOfSrv.
		removeClusterGroupAtLastRemoveSrv((StructHAGroupInfo)arg.tag_o, arg.tag_i);
	}
	
	/**
	 * 服务器添加到群集
	 * @param arg tag_o:StructHAGroupInfo(服务器新添加的群集);extend:IO服务器(新添加的群集)
	 * @param result 忽略
	 */
	public void handle_add_server_to_cluster(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostManager cluster = null;

		StructHAGroupInfo grpAdd = (StructHAGroupInfo)arg.tag_o;
		IOServer ioSrv = (IOServer)arg.extend;
		
		// With null srvParam, any existing cluster for the group is reused, and the default
		// alignment -1 applies.
		cluster = haGroupCreate("", grpAdd,null);
		if(cluster != null)
		{
			cluster.updateClusterHost(ioSrv, -1);
		}
	}
	
	/**
	 * 根据配置文件创建集群之间的关系
	 * @param groupList 集群关系列表
	 */
	public void createClustersByCfg(Vector<param_gui_cluster_config> groupList)
	{
		for(int i = 0; i < groupList.size(); i++)
		{
			param_gui_cluster_config cluConfig = groupList.get(i);
			// Clusters whose guid is already registered are skipped, so running the same list
			// twice adds nothing.
			if(findClusterHostManagerByGuid(cluConfig.getGuid()) == null)
			{
				//创建集群并关联主从机器
				createCluster(cluConfig);
			}
		}		
	}
	
	/**
	 * 创建集群
	 * @param grpCfg 用户输入的集群配置
	 */
	private void createCluster(param_gui_cluster_config grpCfg) {
		// Outside replicator mode, only configs whose guid is not valid are built here.
		if (!RoseConst.isReplicator) {
			if (grpCfg.getGuid().isValid()) {
				return;
			}
		}
		
		String oneHostId = grpCfg.getSrvHostId1();
		String otherHostId = grpCfg.getSrvHostId2();
		
		IOServer oneSrv = RoseSys.getServerByHostId(oneHostId);
		IOServer otherSrv = RoseSys.getServerByHostId(otherHostId);
		
		// At least one of the two configured hosts must have a server now.
		if (null == oneSrv && null == otherSrv) {
			return;
		}
		
		//创建GroupInfo
		StructHAGroupInfo grp = new StructHAGroupInfo();		
		grp.setGroupName(grpCfg.getClusterName());
		grp.setGuid(grpCfg.getGuid().clone());
		
		if(null != oneSrv) {
			grp.setLocalServerName(oneSrv.getServerName()); 
		}
	
		if(null != otherSrv) {
			// The second host becomes the remote entry at position 0, with node id 0.
			StructOneServer remoteSrvInfo = new StructOneServer();
			remoteSrvInfo.setHostID(otherHostId);
			remoteSrvInfo.setNodeId(0);
			remoteSrvInfo.setServerName(otherSrv.getServerName());
			grp.SetGroupInfoCreate(0, remoteSrvInfo);
		}
		
		
		ClusterHostManager cluster = haGroupCreate("", grp,null);
		if(cluster != null) {
			if(null != oneSrv) {
				cluster.updateClusterHost(oneSrv, grpCfg.getSrvAlignByHostId(oneHostId));
			}
			if(null != otherSrv) {
				cluster.updateClusterHost(otherSrv, grpCfg.getSrvAlignByHostId(otherHostId));
			}
			// With only one server present, createClusterHost runs after that server's alignment
			// is set.
			if(null == oneSrv || null == otherSrv) {
				cluster.createClusterHost();
			}
		}
	}
	
	/**
	  * 完善集群管理器关联的非主服务器信息节点，并从业务服务器更新
	  */
	public void adjustClusterWithIoServerRelation() 
	{
		synchronized(cluster_lock)
		{
			for(int i =0; i < MAX_CLUSTER_COUNT; i++)
			{
				if(mClusterList[i] != null)
				{
					// Each manager fills in its remote server node while the lock is held.
					mClusterList[i].completeRemoteServerNode();
				}
			}
		}
	}

	/**
	 * 释放所有关联此服务器的集群
	 * @param ioSrv 服务器
	 */
	public void releaseAllClusterManagerOfSrv(IOServer ioSrv) {
		Vector<StructHAGroupInfo> grpList = ioSrv.get_model().get_ha_group_list();
		if(null == grpList) {
			// When the model has no group list, the list that RoseSys keeps for this host is used
			// instead.
			grpList = RoseSys.getGroupInfoList(ioSrv.get_host_id());
		}
		
		for(int i = 0; i <grpList.size(); i++) {
			// Each group becomes a 5152 message with tag_o set to the group and tag_i set to the
			// io id; the constructor routed 5152 to handle_remove_server_from_cluster.
			MsgObject mObj =new MsgObject(5152, this);
			mObj.tag_o = grpList.get(i);
			mObj.tag_i = ioSrv.get_server_io_id();
			MsgCenter.send_message(mObj);
		}	
	}
}
