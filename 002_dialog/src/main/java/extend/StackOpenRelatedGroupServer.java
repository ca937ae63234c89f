/*
 * Tracks the high-availability groups reachable from one source IO server as an ordered list of
 * nodes. The constructor seeds the list with one node per HA group of the source server.
 * popStackNode hands out the first unprocessed node, and addServerConnected either attaches a
 * connected server's group data to a matching pending node or appends nodes for groups not yet
 * listed. buildServerGroupsRelation instead rebuilds the list as one group-less node per server
 * reachable through the cluster lists.
 */
package extend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import server.IOServer;

import struct.StructHAGroupInfo;
import struct.StructOneServer;

import sys.RoseSys;

public class StackOpenRelatedGroupServer {
	private IOServer srvIoSrv = null;
	/**
	 * Insertion order matters: popStackNode picks the earliest pending node. getStackNodes returns
	 * this same Vector.
	 */
	Vector<StackOpenRelatedNode> stackNodes = new Vector<StackOpenRelatedNode>();
	
	/***
	 * 构造方法
	 * @param ioSrv 源IO服务器
	 */
	public StackOpenRelatedGroupServer(IOServer ioSrv){
		srvIoSrv = ioSrv;
		
		this.initSrcServerGorupStack();
	}
	
	/**
	 * 从源服务器开始爬树状图得到全部服务器列表
	 */
	public void buildServerGroupsRelation(){
		// Drops every node, including the constructor's seeded ones, so only the server nodes
		// built below remain.
		stackNodes.clear();
		
		Map<String, IOServer> serverMap = new HashMap<String, IOServer>();
		// Marking the source visited first stops it being re-added when a related server lists it
		// back.
		serverMap.put(this.srvIoSrv.get_host_id(), this.srvIoSrv);

		Stack<IOServer> serverStack = new Stack<IOServer>();
		
		List<IOServer> relatedServers = RoseSys.getIOServerListByIdFromClusterList(srvIoSrv.get_host_id());
		pushInStack(serverStack, relatedServers);
		// Depth-first walk: a server is expanded only the first time its host id appears, so
		// cycles end and duplicates already pushed are skipped.
		while(!serverStack.isEmpty()){
			IOServer ioServer = serverStack.pop();
			if(null == serverMap.get(ioServer.get_host_id())){
				//在记录集中找到未记录的服务器
				serverMap.put(ioServer.get_host_id(), ioServer);
				
			}else{
				continue;
			}
			
			relatedServers = RoseSys.getIOServerListByIdFromClusterList(ioServer.get_host_id());
			pushInStack(serverStack, relatedServers);
		}
		
		// HashMap keys have no fixed order, so nodes are not in discovery order; each has a null
		// group.
		Set<String> keys = serverMap.keySet();
		for(String key:keys){
			stackNodes.add(new StackOpenRelatedNode(serverMap.get(key), null));
		}
	}
	
	/**
	 * 服务器推到栈中
	 * @param serverStack 服务器栈
	 * @param serverList 服务器列表
	 */
	private void pushInStack(Stack<IOServer> serverStack, List<IOServer> serverList){
		if(null == serverList){
			return;
		}
		
		for(IOServer ioServer : serverList){
			serverStack.push(ioServer);
		}
	}
	
	/***
	 * 初始化源服务器相关联的堆栈
	 */
	private void initSrcServerGorupStack(){
		Vector<StructHAGroupInfo> grpList = null;
		
		grpList = this.srvIoSrv.get_model().get_ha_group_list();
		if(grpList == null || grpList.size() == 0){
			return;
		}
		
		for(int i=0; i < grpList.size();i++){
			StructHAGroupInfo grp = (StructHAGroupInfo)grpList.get(i);
			this.stackNodes.add(new StackOpenRelatedNode(this.srvIoSrv, grp));
		}
	}

	/****
	 * 把服务器的高可用组信息记录到栈节点中
	 * @return 0 已记录到未处理的已有节点; 32767 其他情况
	 */
	public int addServerConnected(StackOpenRelatedNode curStackNode, IOServer addSrv){
		//得到远程服务器对自己的连接列表
		Vector<StructHAGroupInfo> grpList = addSrv.get_model().get_ha_group_list();
		int ret = 32767;
		
		// The remote side reports no HA groups, so a mirror of the current node's source group is
		// built for it; the result stays 32767 here.
		if(grpList == null || grpList.size() == 0){//没有获取到高可用组信息
			if(!curStackNode.isDeal()){
				//按源服务器的高可用组信息构造远程服务器一侧的高可用组
				IOServer srcIoSrv = curStackNode.getSrcSrv();
				StructHAGroupInfo srcHaGrpInfo = curStackNode.getSrcGrp();
				
				StructHAGroupInfo remoteHaGrpInfo = new StructHAGroupInfo();
				StructOneServer remoteSrv = new StructOneServer();
				remoteSrv.setHostID(srcIoSrv.get_model().get_host_id());
				remoteSrv.setNodeId(srcIoSrv.get_model().getNodeId());
				remoteSrv.setServerName(srcIoSrv.get_model().get_server_name());
				remoteSrv.setNicList(srcIoSrv.get_model().getHANicList());
				
				// Local and remote are swapped: the source group's remote node id and name become
				// local, and the only member entry describes the source server.
				remoteHaGrpInfo.setGroupName(srcHaGrpInfo.getClusterName());
				remoteHaGrpInfo.setGuid(srcHaGrpInfo.getGuid().clone());
				remoteHaGrpInfo.setLocalNodeId(srcHaGrpInfo.getRemoteServerNodeId());
				remoteHaGrpInfo.setLocalServerName(srcHaGrpInfo.getRemoteServerName());
				remoteHaGrpInfo.SetGroupInfoCreate(srcHaGrpInfo.getRemoteServerNodeId(), remoteSrv);
				
				curStackNode.addServerInfo(addSrv, remoteHaGrpInfo);
			}
		}else{//获取到服务器高可用组信息。
			boolean isGrpInQueue = false;
			
			Vector<StructHAGroupInfo> myGrp = new Vector<StructHAGroupInfo>();
			// Scanned last to first, so new groups are appended in reverse order; each group is
			// checked only against the first node that accepts it.
			for(int i= grpList.size()-1; i >= 0; i-- ){
				StructHAGroupInfo grp = grpList.get(i);
				isGrpInQueue = false;
				
				for(int j=0; j < this.stackNodes.size(); j++){
					StackOpenRelatedNode stackNode = this.stackNodes.get(j);
					if(stackNode.isThisGroup(grp)){
						isGrpInQueue = true;
						// A matching node already processed takes no data, yet the group still
						// counts as known.
						if(!stackNode.isDeal()){
							stackNode.addServerInfo(addSrv, grp);
							ret = 0;
						}
						
						break;
					}
				}
				
				if(!isGrpInQueue){
					//新的高可用组
					myGrp.add(grp);
				}
			}
			
			// Nodes are appended after the scan, so groups from this call are never matched
			// against each other; addSrv becomes their source server.
			for(int i=0; i< myGrp.size(); i++){
				StackOpenRelatedNode myNode = new StackOpenRelatedNode(addSrv, myGrp.get(i));
				stackNodes.add(myNode);
					
			}
		}
		
		return ret;
	}
	
	/***
	 * 从服务器连接树中弹出一个节点
	 * @return null 没有了
	 */
	public StackOpenRelatedNode popStackNode(){
		StackOpenRelatedNode topNode = null;
		
		// Nothing is removed: the same first unprocessed node keeps coming back until its isDeal
		// turns true, which this class never sets; null when all are processed.
		for(int j=0; j < this.stackNodes.size(); j++){
			StackOpenRelatedNode stackNode = this.stackNodes.get(j);
			if(!stackNode.isDeal()){
				topNode = this.stackNodes.get(j);
				break;
			}
		}

		return topNode;
	}
	
	public IOServer getSrvIoSrv() {
		return srvIoSrv;
	}

	public void setSrvIoSrv(IOServer srvIoSrv) {
		this.srvIoSrv = srvIoSrv;
	}

	public Vector<StackOpenRelatedNode> getStackNodes() {
		return stackNodes;
	}

	public void setStackNodes(Vector<StackOpenRelatedNode> stackNodes) {
		this.stackNodes = stackNodes;
	}
	
}
