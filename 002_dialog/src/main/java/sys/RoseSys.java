/*
 * Static helpers the GUI calls to find servers and clusters, send numbered commands to servers,
 * and derive names, ports, priorities and status codes from each server's cached model. Lookups go
 * through the IOServerManager and ClusterManager singletons, and -1, null or an empty string mark
 * "not found", so callers must check for them. Command helpers send a request through
 * PrRawServerAsync or the server object, log success or failure through GuiCenter with a message
 * id, and return the reply object, an error code or null. The job-name, path, disk-group and port
 * searches scan both servers' lists and step through candidates until one is free on every side.
 * Status helpers reduce many states to small codes and combine them with Math.min, and a shared
 * flag lets only one guarded dialog open at a time, so every mayNotShowDialog that returns false
 * must be paired with dialogShowFinished.
 */
package sys;

import dialog.Dlg;
import dialog.DlgCreateHBT;
import dialog.DlgCreatePrivateNet;
import dialog.DlgRemoteDirectory;
import dialog.DlgServerLogon;
import dialog.DlgServerProperties;
import dialog.DlgSetServerAlias;

import extend.RFileChooser;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import language.GuiLanguage;
import language.GuiLanguageTools;

import license.LicenseFileFilter;

import msg.MsgCenter;
import msg.MsgObject;

import network.SocketSerializable;

import oem.dialog.DlgHikMiniWizard;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructGetLicense;
import struct.StructGroupDisk;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNetworkNic;
import struct.StructNewConnection;
import struct.StructOneServer;
import struct.StructPathBase;
import struct.StructPathCreate;
import struct.StructPathObject;
import struct.StructResIp;
import struct.StructRsbGUID;
import struct.StructScriptAccounts;
import struct.StructServerSocket;
import struct.StructSetLicense;
import struct.StructSysNic;
import struct.param.StructJobParam;
import struct.struct_app_service;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_string;
import struct.struct_connection_status;
import struct.struct_dataset_rule;
import struct.struct_nt_service_list;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

import view.ViewServerUnit;

import wizard.config.DlgWizard;

public class RoseSys {
	
    public static int getIndexOfNIC(int nSrvID, String strNICName)
    {
        return 0;
    }
	
	// 每次调用时记得做非空处理。
    public static ClusterHostServer getCluHostServer(int cluSrvID){
        // -1 is the "no cluster server" value and returns null without touching ClusterManager.
        // Otherwise the cluster id is derived from the cluster-server id, and the result is null
        // when that cluster has no host manager or the manager has no server with this id.
        if(-1!=cluSrvID){
            ClusterHostManager hostMgr = ClusterManager.getInstance().findClusterHostManagerByCluId(ClusterManager.getClusterIdFromCluSrvId(cluSrvID));
            if(hostMgr!=null)
                return hostMgr.findServerByCluSrvId(cluSrvID);
        }
        return null;
    }

    // 每次调用时记得做非空处理。
    public static ClusterHostServer getOtherCluHostServer(int cluSrvId){
        // Same lookup chain as getCluHostServer(int), but the host manager is asked for the server
        // paired with cluSrvId in that cluster, the other end, rather than the server itself.
        if(-1!=cluSrvId){
            ClusterHostManager hostMgr = ClusterManager.getInstance().findClusterHostManagerByCluId(ClusterManager.getClusterIdFromCluSrvId(cluSrvId));

            if(hostMgr!=null)
                return hostMgr.findOtherServerByCluSrvId(cluSrvId);
        }
        return null;
    }

    //有可能返回空
    public static ClusterHostManager getClusterHostManagerByCluSrvId(int cluSrvId){
        // Only the cluster part of cluSrvId is used, so any server id within the same cluster
        // yields the same manager.
        if(-1!=cluSrvId){
            int nCluId = ClusterManager.getClusterIdFromCluSrvId(cluSrvId);
            return ClusterManager.getInstance().findClusterHostManagerByCluId(nCluId);
        }
        return null;
    }

    /**
     * 根据clusterID得到集群管理管理器
     * @param clusterID
     * @return
     */
    public static ClusterHostManager findCluserById(int clusterID){
    	// Unlike the cluster-server-id lookups above there is no -1 guard; the id goes straight to
    	// ClusterManager and an unknown id gives whatever it returns.
    	return ClusterManager.getInstance().findClusterHostManagerByCluId(clusterID);
    }
    /**
     * 回滚组
     * @param ioSrv
     * @return
     */
    public static int rollbackGroup(IOServer ioSrv,StructHAGroupInfo groupInfo){
    	// A rollback is a deletion of the group by its GUID through deleteGrp, with false as the
    	// second StructDelHAGroup argument. With a null server or group nothing is sent and 0 is
    	// returned, the same value deleteGrp uses for success.
    	if(null != ioSrv && null != groupInfo)
    	{
    		return deleteGrp(ioSrv, new StructDelHAGroup(groupInfo.getGuid(),false));
    	}
    	return 0;
    }

    public static boolean deleteGroup(IOServer ioSrv,StructDelHAGroup delGrp)
    {
        // This null check is needed because deleteGrp returns 0, its success code, for a null
        // server; without it a missing server would be reported as a successful delete.
        if(null == ioSrv)
            return false;
        int errorCode = deleteGrp(ioSrv,delGrp);
        return (0 == errorCode) ? true :false;
    }

    public static int deleteGrp(IOServer ioSrv,StructDelHAGroup delGrp)
    {
        if(null == ioSrv)
            return 0;
        
        // Command 2322 is sent with the delete structure. The result is dereferenced directly, so
        // the code relies on exec_server_cmd handing back a result object; its failure flag
        // chooses the log entry and its error code is what gets returned.
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2322, delGrp, true,ioSrv, true);
        // 114 and 115 are the failure and success log message ids; the one variable is reused so
        // the success branch only has to change its value.
        int language = 114;
        boolean isError = out.isFailed();
        String server_name = ioSrv.getServerName();
        if (isError)
        { 
            GuiCenter.addErrorLog(true,language, out.getError(), server_name, null);
            // The server's error code is returned on failure, while the success branch returns 0
            // whatever getError holds.
            return out.getError();
        }
        else
        {
            language = 115;	
            GuiCenter.addInformationLog(true,language, out.getError(), server_name, null);
            return 0;
        }
    }
    /**
     * 创建组
     * 单机创建组
     * @param smallServer -小ID一端服务器相对IServer
     * @param bigServer -大ID一端服务器相对IServer
     * @return
     */
    public static StructHAGroupInfo createGroup(IOServer smallServer,IOServer bigServer,boolean isSingle,String groupName)
    {   
        // Creation runs in two phases. The small server is told about the big one (host id, name,
        // HA NIC list) with node id 0 and creates its half; the group it returns is then sent to
        // the big server with the small server described as the remote end. Both servers are
        // dereferenced before any command, so neither may be null. A failure in either phase logs
        // 106 against that server and returns null; success logs 107.
        StructHAGroupInfo groupInfo = new StructHAGroupInfo();
        StructOneServer remoteServerInfo = new StructOneServer();
        remoteServerInfo.setHostID(bigServer.get_host_id());
        remoteServerInfo.setServerName(bigServer.getServerName());
        remoteServerInfo.setNicList(bigServer.get_model().getHANicList());
       
        groupInfo.SetGroupInfoCreate(0, remoteServerInfo);
        // When RoseString.isNull reports the name as missing, the default "group" is used.
        groupInfo.setGroupName(RoseString.isNull(groupName) ? "group" : groupName);
        
        // create the group
        int res = 106;
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2321, groupInfo, true, smallServer, false);
        if (out.isFailed()) {
            GuiCenter.addErrorLog(true,res, out.getError(), smallServer.getServerName(), null);
            return null;
        } else {
            res = 107;
            GuiCenter.addInformationLog(true,res, out.getError(), smallServer.getServerName(), null);
        }
        
        // The reply replaces the locally built object, so the second phase works on the small
        // server's view of the group, with its GUID and node ids. With isSingle only that half
        // exists: it is returned and the big server is never contacted.
        groupInfo = (StructHAGroupInfo) out.getObject();
        
        // if create the group in local end
        if(isSingle)
        	return groupInfo;

        // remoteServerInfo is reused and now describes the small server; its node id is the id the
        // small server reported for itself, so the big server records the same ids as its peer.
        remoteServerInfo.setHostID(smallServer.get_host_id());
        remoteServerInfo.setServerName(smallServer.getServerName());
        remoteServerInfo.setNicList(smallServer.get_model().getHANicList());
        remoteServerInfo.setNodeId(groupInfo.getLocalNodeId());
        
        // The node id given here is the one the small server assigned to its remote end, in place
        // of the 0 used in the first phase.
        groupInfo.SetGroupInfoCreate(groupInfo.getRemoteServerNodeId(), remoteServerInfo);
        
        // create the group
        res = 106;
        out = PrRawServerAsync.exec_server_cmd(2321, groupInfo, true, bigServer, false);
        if (out.isFailed()) {
            GuiCenter.addErrorLog(true,res, out.getError(), bigServer.getServerName(), null);
            return null;
        } else {
            res = 107;
            GuiCenter.addInformationLog(true,res, out.getError(), bigServer.getServerName(), null);
        }
        
        return (StructHAGroupInfo) out.getObject();
    }

    /**
     * 创建组
     * @param smallServer
     * @param bigServer
     * @return
     */
    public static RoseObject createGrp(IOServer smallServer, IOServer bigServer){
    	// Same two-phase creation as createGroup with the fixed name "group" and no single-end
    	// option. Success is judged by a zero error code rather than isFailed, and the result is
    	// wrapped in a RoseObject carrying that code, so callers can report the reason; on a
    	// failure in either phase the wrapped object is null and the code is the server's error.
    	StructHAGroupInfo groupInfo = new StructHAGroupInfo();
        
        StructOneServer remoteServerInfo = new StructOneServer();
        remoteServerInfo.setHostID(bigServer.get_host_id());
        remoteServerInfo.setServerName(bigServer.getServerName());
        remoteServerInfo.setNicList(bigServer.get_model().getHANicList());
       
        groupInfo.SetGroupInfoCreate(0, remoteServerInfo);
        groupInfo.setGroupName("group");
        
        // send the command
        int res = 106;
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2321, groupInfo, true, smallServer, false);
        int ret = out.getError();
        if (0 != ret) {
            GuiCenter.addErrorLog(true,res, out.getError(), smallServer.getServerName(), null);
            return new RoseObject(null,ret);
        } else {
            res = 107;
            GuiCenter.addInformationLog(true,res, out.getError(), smallServer.getServerName(), null);
        }
        
        groupInfo = (StructHAGroupInfo) out.getObject();
        remoteServerInfo.setHostID(smallServer.get_host_id());
        remoteServerInfo.setServerName(smallServer.getServerName());
        remoteServerInfo.setNicList(smallServer.get_model().getHANicList());
        remoteServerInfo.setNodeId(groupInfo.getLocalNodeId());
        
        groupInfo.SetGroupInfoCreate(groupInfo.getRemoteServerNodeId(), remoteServerInfo);
        
        // create the group
        res = 106;
        out = PrRawServerAsync.exec_server_cmd(2321, groupInfo, true, bigServer, false);
        ret = out.getError();
        if (0 != ret) {
            GuiCenter.addErrorLog(true,res, out.getError(), bigServer.getServerName(), null);
            return new RoseObject(null,ret);
        } else {
            res = 107;
            GuiCenter.addInformationLog(true,res, out.getError(), bigServer.getServerName(), null);
        }
        
        // ret is 0 here, because any non-zero code has already returned.
        return new RoseObject((StructHAGroupInfo) out.getObject(),ret);
    }
    
    /**
     * 私有网,兼容老的接口
     * @param server
     * @param paths
     * @return
     */
    public static boolean createPrivateNet(IOServer server, Vector<StructPathObject> paths,StructHAGroupInfo groupInfo)
    {
    	// Adapter for older callers: it reports only whether every heartbeat path was created and
    	// drops the error code.
    	return 0 == createHeartbeat(server,paths,groupInfo) ? true : false;
    }
    
    /**
     * 创建心跳
     * @param server
     * @param paths
     * @return
     */
    public static int createHeartbeat(IOServer server,Vector<StructPathObject> paths,
			StructHAGroupInfo groupInfo)
	{
		// set info
		for (StructPathObject pathObj : paths) {
			// Each path is stamped with the group's GUID as owner before being wrapped in a create
			// request, so the caller's StructPathObject instances are modified in place. Paths are
			// sent one at a time with command 2354; the first failure is logged (104) and its
			// error returned, and paths earlier in the vector stay created because nothing here
			// deletes them. An empty vector returns 0 without sending anything.
			pathObj.getBase().setGroupOwner(groupInfo.getGuid());
			StructPathCreate path = new StructPathCreate(pathObj);
			// created path
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(
					2354, path, true, server,
					false);
			if (out.isFailed()) {
				GuiCenter.addErrorLog(true,
						104, out.getError(),
						server.getServerName(), null);
				return out.getError();
			} else {
				GuiCenter.addInformationLog(true,
						105,
						out.getError(), server.getServerName(), null);
			}
		}
		
		
		return 0;
	}
    
    /**
     * 判断两台服务是否在同一组
     * @param source
     * @param target
     * @return
     */
    public static boolean isInSameGroup(IOServer ioSrv1,IOServer ioSrv2)
    {
    	if(null == ioSrv1 || null == ioSrv2)
    		return false;
    	
    	// An identical IO id means one server, which counts as in the same group. Servers of
    	// different types are never grouped. Otherwise both sides must hold a group whose remote
    	// host is the other server; a group known to only one side gives false.
    	if(ioSrv1.get_server_io_id()==ioSrv2.get_server_io_id())
    		return true;
    	if(ioSrv1.get_server_type()!=ioSrv2.get_server_type())
    	{
    		return false;
    	}else if(null != getGroupInfo(ioSrv1, ioSrv2.get_host_id()))
    	{
    		if(null != getGroupInfo(ioSrv2, ioSrv1.get_host_id()))
    			return true;
    	}
    	
    	return false;
    }

    /**
     * 得到组内数据
     * @param ioSrv
     * @param rmtSrvHostID
     * @return
     */
	public static StructHAGroupInfo getGroupInfo(IOServer ioSrv,
			String rmtSrvHostID) {
		if (null == ioSrv)
			return null;
		StructHAGroupInfo grpInfo = null;

		Vector<StructHAGroupInfo> grpInfoList = ioSrv.get_model()
				.get_ha_group_list();
		// no group info
		if (null == grpInfoList || 0 == grpInfoList.size())
			return null;
		
		// Returns the first group in the server's cached list whose remote host id equals
		// rmtSrvHostID. equals is called on the group's id, so a null rmtSrvHostID simply matches
		// nothing and yields null.
		for (StructHAGroupInfo grpInfoTemp : grpInfoList) {
			grpInfo = grpInfoTemp;
		
			// find the group of the remote host
			if (grpInfo.getRemoteHostID().equals(rmtSrvHostID))
				return grpInfo;
		}
		
		return null;
	}
    

    /**
     * 根据集群中服务器Id得到对应的组信息
     * @param clusterSrvId
     * @return
     */
    public static StructHAGroupInfo getGroupInfoByClusterServerId(int clusterSrvId){
        // There is no -1 guard here: the cluster id is derived from clusterSrvId, and any server
        // of that cluster gives the same manager group info.
        ClusterManager clusterMgr = ClusterManager.getInstance();
        ClusterHostManager clusterHostMgr = clusterMgr.findClusterHostManagerByCluId(ClusterManager.getClusterIdFromCluSrvId(clusterSrvId));
        if(null == clusterHostMgr){
            return null;
        }else
            return clusterHostMgr.getGroupInfo();
    }

    /**
     * 根据服务器的集群Id得到其所同集群中的GUID
     * @param clusterSrvId
     * @return
     */
    public static StructRsbGUID getGuidByClusterServerId(int clusterSrvId){
        // Null when the server's cluster has no manager or the manager holds no group info.
        StructHAGroupInfo grpInfo = getGroupInfoByClusterServerId(clusterSrvId);
        if(null == grpInfo){
        	return null;
        }else
            return grpInfo.getGuid();
    }
    
    /**
     * 根据远端HostID来获取组信息
     * @param remoteHistId
     * @return
     */
    public static StructHAGroupInfo getGrpInfoByRmHostId(String remoteHistId) {
        Vector<StructHAGroupInfo> grpInfoList = null;
        StructHAGroupInfo grpInfo = null;
        
        // Searches each online server other than the remote host itself for a group whose remote
        // end is remoteHistId, so the answer comes from a peer that sees that host; the first
        // match in server-list order wins. remoteHistId must not be null because equals is called
        // on it, and offline servers are skipped without reading their group lists.
        IOServerManager ioSrvMgr = IOServerManager.getInstance();
        Vector<IOServer> vecIOSer = ioSrvMgr.getServerList();
        if(null==vecIOSer) return grpInfo;

        for(int loop=0;loop<vecIOSer.size();loop++){
            IOServer ioServer = vecIOSer.elementAt(loop);
            String localHostId = ioServer.get_host_id();
            if (ioServer.is_online() && !remoteHistId.equals(localHostId)) {
                grpInfoList = ioServer.get_model().get_ha_group_list();
                for (int loop2 = 0; loop2 < grpInfoList.size(); loop2++) {
                    grpInfo = grpInfoList.elementAt(loop2);
                    if (grpInfo.getRemoteHostID().equals(remoteHistId)) {
                        return grpInfo;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * 判断一个IP是不是属于此服务器
     * @param ip
     * @param ioSrv
     * @return
     */
    public static boolean isIpBelongToServer(String ip,IOServer ioSrv)
    {
    	if(null == ioSrv || null == ip)
    		return false;
    	
    	// The IP string is compared exactly with each address on each NIC the server reported;
    	// NICs with zero addresses are skipped before their list is read. Because this is string
    	// equality, the same address written another way does not match.
    	StructNetworkNic[] nicArry = ioSrv.get_model().get_sys_info().getNetworkIpList();
    	if(null == nicArry || 0 == nicArry.length)
    		return false;
    	
    	// check for result
    	for(StructNetworkNic nic : nicArry)
    	{
    		if(0 == nic.getIpCount())
    			continue;
    		// get ip list
    		StructIpAddr[] ipArry = nic.getIpList();
    		for(StructIpAddr ipAddr : ipArry)
    		{
    			if(ipAddr.getIpString().equals(ip))
    				return true;
    		}
    	}
    	
    	return false;
    }

    /**
     * 根据HostId在集群管理器中找出连接的IOServer列表
     * @param hostId
     * @return IOServer List Instance
     */
    public static List<IOServer> getIOServerListByIdFromClusterList(String hostId){
        // Walks the cluster manager array from index 0 through getMaxClusterIndex inclusive. For
        // each cluster that contains hostId the peer server's IOServer is collected; null slots,
        // clusters without hostId and peers with no IOServer are skipped. The result is a new list
        // and is empty when nothing matches.
        int maxClusterIndex = ClusterManager.getInstance().getMaxClusterIndex();
        List<IOServer> ioServerList = new ArrayList<IOServer>();
        for(int i = 0;i <= maxClusterIndex;++i){
            ClusterHostManager otherClusterHostMgr = ClusterManager.getInstance().getClusterHostManagerList()[i];
            //如果输入的serverId在这个集群中直接找另外一台服务器,并去掉为空的服务器
            if(null != otherClusterHostMgr && otherClusterHostMgr.isInThisCluster(hostId) && null != otherClusterHostMgr.getOtherServer(hostId)){
                IOServer remoteServer = otherClusterHostMgr.getOtherServer(hostId).getIoServer();
                if(null != remoteServer)
                    ioServerList.add(remoteServer);
            }
        }
        return ioServerList;
    }

    /**
     * 根据HostID在集群管理器中取得组数据
     * @param hostId
     * @return StructHAGroupInfo数据的列表
     */
    public static Vector<StructHAGroupInfo> getGroupInfoList(String hostId){
        // Collects, from each cluster hostId belongs to, the group info that manager holds for
        // that host; null answers are left out, so the vector can be shorter than the manager
        // list.
        Vector<ClusterHostManager> hostMgrVec = ClusterManager.getInstance().getClusterHostManagerList(hostId);
        Vector<StructHAGroupInfo> groupInfoList = new Vector<StructHAGroupInfo>();
        for(ClusterHostManager hostMgr:hostMgrVec){
            StructHAGroupInfo groupInfo = hostMgr.getGroupInfo(hostId);
            if(null != groupInfo){
                groupInfoList.add(groupInfo);
            }
        }
        return groupInfoList;
    }

    /**
     * 根据集群中服务器ID找出IOServer实例
     * @param clusterServerId
     * @return
     */
    public static IOServer getIOServerByClusterServerId(int clusterServerId){
        // Null when the cluster server is unknown (including id -1) or has no IOServer attached.
        ClusterHostServer clusterServer = getCluHostServer(clusterServerId);
        if(null != clusterServer)
            return clusterServer.getIoServer();
        return null;
    }

    /**
     * 根据集群ID与服务器ID取得CluhosterServer实例
     * @param clusterId
     * @param hostID
     * @return ClusterHostServer指示的实例
     */
    public static ClusterHostServer getCluHostServer(int clusterId,String hostID){
        // Lookup by host id inside one cluster; null when the cluster has no manager or no server
        // with that host id.
        ClusterHostManager cluManager = ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId);
        if (cluManager != null){
            return cluManager.findServerByHostId(hostID);
        }
        return null;
    }

    /**
     * 根据集群ID与服务器NodeID得到ClusterHostServer实例
     * @param clusterId
     * @param nodeId
     * @return ClusterHostServer
     */
    public static ClusterHostServer getCluHostServerByNodeId(int clusterId,int nodeId){
        // Same as the host-id lookup above, but the server is matched by its node id within the
        // cluster.
        ClusterHostManager cluManager = ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId);
        if (cluManager != null){
            return cluManager.findServerByNodeId(nodeId);
        }
        return null;
    }

    /**
     * 根据集群中的服务器ID得到ClusterHostServer实例
     * @param cluSrvId
     * @return ClusterHostServer
     */
    public static ClusterHostServer getHostServerByCluSrvId(int cluSrvId){
        // Same chain as getCluHostServer(int) without the -1 guard, and the manager is asked
        // through getHostServer instead of findServerByCluSrvId.
        ClusterHostManager cluHostManager = ClusterManager.getInstance().findClusterHostManagerByCluId(ClusterManager.getClusterIdFromCluSrvId(cluSrvId));
        if(null != cluHostManager)
            return cluHostManager.getHostServer(cluSrvId);
        return null;
    }

    /**
     * 执行IOServer的通讯命令
     * @param cmdId
     * @param cmdData
     * @param ioSrv
     * @return PrServerCmdResult
     */
    public static PrServerCmdResult executeIOServerCommand(int cmdId, SocketSerializable cmdData,IOServer ioSrv){
        // A null server gives null instead of a failed result, so callers must test for null
        // before reading the result.
        if(ioSrv != null)
            return ioSrv.executeCommand(cmdId, cmdData);
        return null;
    }

    /**
     * 执行ClusterHostServer的通讯命令
     * @param cmdId
     * @param cmdData
     * @param cluHostServer
     * @return PrServerCmdResult
     */
    public static PrServerCmdResult executeCluHostServerCommand(int cmdId, SocketSerializable cmdData,ClusterHostServer cluHostServer){
        // Null for a missing cluster server; otherwise the command runs with the third argument of
        // execClusterHostCmd fixed to true.
        if(cluHostServer == null)
            return null;
        return cluHostServer.execClusterHostCmd(cmdId, cmdData, true);
    }

    /**
     * 根据IOServer的ID找到服务器名称
     * @param ioSrvID
     * @return
     */
    public static String getServerNameByIoSrvId(int ioSrvID){
        // An unknown id gives an empty string, while getServerNameByCluSrvId gives null; callers
        // comparing names must handle both.
        IOServer ioSrv = IOServerManager.getInstance().findServerByIoId(ioSrvID);
        if (ioSrv != null){
            return ioSrv.getServerName();
        }
        return "";
    }

    /**
     * 取得服务器名称
     * @param cluSrvId
     * @return
     */
    public static String getServerNameByCluSrvId(int cluSrvId){
        ClusterHostServer server = getCluHostServer(cluSrvId);
        if(null == server){
        	return null;
        }else
            return server.getServerName();
    }
    
    /**
     * 根据ID获取服务器实例
     * @param ioSrvId
     * @return IOServer
     */
    public static IOServer getIoServerById(int ioSrvId){
    	return IOServerManager.getInstance().findServerByIoId(ioSrvId);
    }
    
    /**
     * 验证服务器是否为商业版 
     * @param ioSrvId
     * @return
     */
    public static boolean isLicenseValid(int ioSrvId){
    	// An unknown server id counts as not licensed.
    	IOServer server = getIoServerById(ioSrvId);
    	if(null == server)
    		return false;
    	else 
    		return server.isValidLicense();
    }
    
    
    /**
     * 根据HostID获取服务器实例
     * @param hostId
     * @return IOServer
     */
    public static IOServer getServerByHostId(String hostId){
        return IOServerManager.getInstance()._find_server_by_hostid(hostId);
    }
    
    /**
     * 把失去连接的服务器从正常服务器列表中去掉
     * @param ioServer
     * @return
     */
    public static boolean removeIOServerFromList(IOServer ioServer){
        // remove_server reports success with 0; any other value becomes false.
        return IOServerManager.getInstance().remove_server(ioServer)==0;
    }
    
    /**
     * 取正常的和已登录的服务器
     */
    public static Vector<IOServer> getOnlineAndLogonIoSrvList(){
    	return IOServerManager.getInstance().getOnlineAndLogonIoSrvList();
    }
    
    /**
     * 根据ID号应用服务器ID取得可用的JOB名称
     * @param srcSrvID - 源端服务器ID号码
     * @param dstSrvID - 目标端服务器ID号码
     * @return 可用的JOB名称
     */
    public static String getUsbaleJobName(int srcSrvID,int dstSrvID)
    {
        // Both ids are resolved first; if either is unknown the IOServer overload returns "Job#0"
        // without checking any names.
        final IOServer srcServer = RoseSys.getIoServerById(srcSrvID);
        final IOServer dstServer = RoseSys.getIoServerById(dstSrvID);
        return getUsbaleJobName(srcServer, dstServer);
    }
    
    /**
     * 根据两台IO服务器取得可用的Job名称
     * @param srcServer- 服务器1
     * @param dstServer- 服务器2
     * @return 可用的Job名称
     */
    public static String getUsbaleJobName(IOServer srcServer,IOServer dstServer)
    {
        if (srcServer == null || dstServer == null)
            return "Job#0";
        // Tries Job#0, Job#1 and so on, stopping at the first number used by neither server's job
        // list. Example: the source has Job#0 and the target has Job#1, so 0 and 1 are rejected
        // and "Job#2" is returned. The loop ends because each server holds a finite job list.
        String prefixString = "Job#";
        int nResult = 0;
        while(true)
        {
            String strDoTest = prefixString + nResult;
            int exist = 0;
            
            if(isJobNameExsit(strDoTest,srcServer) || isJobNameExsit(strDoTest,dstServer))
            	exist = 1;
	
            if(exist == 0)
                break;
            nResult ++;
        }
        return prefixString + nResult;
    }
    /**
     * 判断作业名字是否存在
     * @param jobName
     * @param hostId
     * @return
     */
    public static boolean isJobNameExist(String jobName,String hostId){
        // The host id is resolved to a server first; an unknown host yields false, so the name is
        // treated as free.
        return isJobNameExsit(jobName, getServerByHostId(hostId));
    }
    /**
     * 判断作业名字是否存在
     * @param jobname
     * @param ioSrv
     * @return
     */
    public static boolean isJobNameExsit(String jobName,IOServer ioSrv){
    	if(null == ioSrv)
    		return false;

    	// A missing job list counts as no jobs; matching uses each job's isThis with the given
    	// name.
    	Vector<struct_app_service_object> jobVec = ioSrv.get_model().get_ha_job_list();
    	// 暂时认为不存在作业
        if(null == jobVec)
        	return false;
        
        for (int index = 0; index < jobVec.size(); index++)
        {
            struct_app_service_object job = (struct_app_service_object) jobVec.get(index);
            
            if (job.isThis(jobName))
                return true;
        }
        
        return false;
    }
    /**
     * 组名是否重复
     * @param diskGroupName
     * @param ioServer
     * @return
     */
    public static boolean isArbDiskGroupNameRepeat(String diskGroupName,IOServer ioSrv)
    {
    	if(null == ioSrv)
    		return false;
    	
    	// Only this server's cached arbitration disk groups are compared; a null server or a
    	// missing list reports no repeat.
    	StructGroupDiskList diskGroupList = ioSrv.get_model()
				.getArbitralDiskList();
		if (null == diskGroupList)
			return false;
		for (StructGroupDisk grpDisk : diskGroupList.getGroupDisk()) {
			if (RoseString.isEqual(diskGroupName, grpDisk.getGroupName()))
				return true;
		}
    	
    	return false;
    }
    public static boolean isPathNameExist(String pathName,IOServer ioSrv) {
    	// Only this server's cached path list is searched, using each path's isThis; a null server
    	// or an empty or missing list means the name is free.
    	if(null == ioSrv)
    		return false;
    	
    	// get messages
    	Vector<StructPathObject> paths = ioSrv.get_model().get_ha_path_list();
    	if(null == paths || paths.isEmpty())
    	    return false;
    	
    	// check for result
    	for(StructPathObject path : paths)
    		if(path.isThis(pathName))
    			return true;
    	
    	return false;
    }
    
    public static StructPathBase getUsableHbtBase(IOServer srcServer,IOServer destServer)
    {
    	// Both servers must be non-null; only their IO ids are passed, so the search below
    	// re-resolves them through IOServerManager.
    	return getUsableHbtBase(srcServer.get_server_io_id(), destServer.get_server_io_id());
    }

    public static StructPathBase getUsableHbtBase(int nSrvID1,int nSrvID2)
    {
       return getUsableHbtBase(nSrvID1, nSrvID2, null);
    }

    /**
     * Builds a heartbeat path template with the default miss count and check interval, then picks
     * a name and a priority used neither by either server nor by hbtList, extra paths not yet on a
     * server. If either server id is unknown the defaults "path#0" and priority 99 are returned
     * unchecked; null path lists are treated as empty.
     */
    public static StructPathBase getUsableHbtBase(int nSrvID1,int nSrvID2,Vector<StructPathObject> hbtList )
    {
       boolean bExisted = false;
       String hbtName = "path#0";
       byte priority = 99;
       StructPathBase hbtBase = new StructPathBase();
       hbtBase.setName(hbtName) ;
       hbtBase.setMaxMiss(RoseConst.PRIVATE_NET_MAX_MISS_DEF);
       hbtBase.setInterval(RoseConst.PRIVATE_NET_CHECK_INTERVAL_DEF);
       hbtBase.setPriority(priority);
       IOServer srv1 =  RoseSys.getIoServerById(nSrvID1);
       IOServer srv2 =  RoseSys.getIoServerById(nSrvID2);
       if (srv1 == null || srv2 == null)
            return hbtBase;
       Vector<StructPathObject> hbtList1 = srv1.get_model().get_ha_path_list() ,
                         hbtList2 = srv2.get_model().get_ha_path_list();
       if (hbtList1 == null)
           hbtList1 = new Vector<StructPathObject>();
       if (hbtList2 == null)
           hbtList2 = new Vector<StructPathObject>();
       
       // Name search: i rises from 0 until "path#i" is absent from both servers' paths and from
       // hbtList. Example: server 1 has path#0 and server 2 has path#1, so path#2 is chosen.
       int i = 0;
       while (true)
       {
           hbtName = "path#"+i;
           bExisted = false;
           for (int j = 0; j < hbtList1.size() ; j++)
           {
                StructPathObject obj = hbtList1.get(j);
                if (obj.isThis(hbtName))
                {
                    bExisted = true;
                    break;
                }
           }
           if (bExisted){
                i++;
                continue;
           }
           bExisted = false;
           for (int j = 0; j < hbtList2.size() ; j++)
           {
                StructPathObject obj = hbtList2.get(j);
                if (obj.isThis(hbtName))
                {
                    bExisted = true;
                    break;
                }
           }
           if (bExisted)
           {
                i++;
                continue;
           }
           bExisted = false;
           if (null != hbtList)
           {
                for (int j = 0; j < hbtList.size() ; j++)
                {
                    StructPathObject obj = hbtList.get(j);
                    if (obj.isThis(hbtName))
                    {
                    	bExisted = true;
                    	break;
                    }
                }
                if (bExisted)
                {
                   i++;
                   continue;
                }
           }
           break;
       }
       // Priority search runs downward from 99, apart from the name search: any priority found on
       // a path of either server or in hbtList is skipped. Example: 99 and 98 in use gives 97.
       i = 0;
       while (true)
       {
           bExisted = false;
           for (int j = 0; j < hbtList1.size() ; j++)
           {
                StructPathObject obj = hbtList1.get(j);
                if (obj.getBase().getPriority() == priority)
                {
                    bExisted = true;
                    break;
                }
           }
           
           if (bExisted)
           {
                priority--;
                continue;
           }
           bExisted = false;
           for (int j = 0; j < hbtList2.size() ; j++)
           {
                StructPathObject obj = hbtList2.get(j);
                if (obj.getBase().getPriority() == priority)
                {
                    bExisted = true;
                    break;
                }
           }
           if (bExisted)
           {
                priority--;
                continue;
           }
           bExisted = false;
           if (null != hbtList)
           {
                for (int j = 0; j < hbtList.size() ; j++)
                {
                    StructPathObject obj = hbtList.get(j);
                    if (obj.getBase().getPriority() == priority)
                    {
                        bExisted = true;
                        break;
                    }
                }
                if (bExisted)
                {
                    priority--;
                    continue;
                }
           }
           break;
       }
       hbtBase.setName(hbtName);
       // priority is a byte; when the downward search leaves 0..99 the template keeps the 99 set
       // at the start, so only a value inside the range replaces it.
       if (priority <= 99 && priority >= 0)
           hbtBase.setPriority(priority);
       return hbtBase;
    }

    public static int getUsablePort(IOServer ioServer)
    {
    	 // check for result
    	if(null == ioServer)
    		return 3000; // 默认从3000开始
    	
    	Vector<StructPathObject> paths = ioServer.get_model().get_ha_path_list();
    	// With no server the search is skipped and 3000 is returned; otherwise the result is the
    	// first port from 3000 upward not used by this server's socket paths, and an empty path
    	// list also gives 3000.
    	return getPortByPaths(paths, 3000);
    }
    
    public static int getUsablePort(int nSrvID1,int nSrvID2)
    {
        return getUsablePort(nSrvID1, nSrvID2, null);
    }
    /**
     * 得到可用的端口, 已考虑了第三方路径(附加路径)
     */
    public static int getUsablePort(int nSrvID1,int nSrvID2,Vector<StructPathObject> paths )
    {
    	// The search starts at 3000 and an unknown server id returns 3000 without checking any
    	// list.
    	int port = 3000; // 从3000开始
        IOServer srv1 =  RoseSys.getIoServerById(nSrvID1);
        IOServer srv2 =  RoseSys.getIoServerById(nSrvID2); 
        if (srv1 == null || srv2 == null)
             return port;
        
        Vector<StructPathObject> paths_1 = srv1.get_model().get_ha_path_list() ,
                          paths_2 = srv2.get_model().get_ha_path_list();
        int prevPort;
        // A bump caused by a later list can land on a port an earlier list uses, so the three
        // checks repeat until a whole pass leaves the port unchanged. Example: list 1 uses 3001
        // and list 2 uses 3000: pass one gives 3001 (from list 2), pass two moves it to 3002 (from
        // list 1), pass three stays at 3002. Empty or null lists are skipped so getPortByPaths
        // cannot reset the port to 3000.
        do {
        	prevPort = port;
            if(null != paths_1 && paths_1.size()>0)
            	port = getPortByPaths(paths_1, port);
            if(null != paths_2 && paths_2.size()>0)
            	port = getPortByPaths(paths_2, port);
            if(null != paths && paths.size()>0)
            	port = getPortByPaths(paths,port);
        } while (prevPort != port);
        
        return port;
    }
    
    /**
     * 根据所有路径获得可用的端口
     * @param paths
     * @param port
     * @return
     */
    private static int getPortByPaths(Vector<StructPathObject> paths,int port){
        // An empty or null list returns 3000 rather than the input port, which is why
        // getUsablePort(int,int,Vector) never passes one.
        if(null == paths || paths.isEmpty())
        	return 3000;
        
        // used for check for port
        Vector<StructServerSocket> srvSockets = null;
        boolean isExist;
    	// Only socket paths are checked, and each is expected to hold two server sockets, one per
    	// end; a port equal to either end's port is taken. On a hit the port rises by one and the
    	// scan restarts from the first path, so the result is the lowest port at or above the
    	// input that no socket path uses.
    	do{
    		isExist = false;
    		for(StructPathObject path : paths)
    		{
    			// must be a socket path the port must be in same type
    			if(!path.IsSocketType())
    				continue;
    			srvSockets = path.getSocketPath().getServerSockets();
    			if(srvSockets.get(0).getPort()==port || srvSockets.get(1).getPort()==port){
    				++port;
    				isExist = true;
    				break;
    			}
    		}
    	}while(isExist);
    	
    	return port;
    }

    public static String getUsableArbitralDiskGroupName(int nSrvID1,int nSrvID2)
    {
        // An unknown server id returns "DiskGroup#0" unchecked; null disk lists are treated as
        // empty.
        boolean bExisted = false;
        String diskGrpName = "DiskGroup#0";
        int i = 0;
        Vector<StructGroupDisk> vecDiskGrp1 = new Vector<StructGroupDisk>(),
                      vecDiskGrp2 = new Vector<StructGroupDisk>();
        IOServer srv1 =  RoseSys.getIoServerById(nSrvID1);
        IOServer srv2 =  RoseSys.getIoServerById(nSrvID2);
        if (srv1 == null || srv2 == null)
            return diskGrpName;
        StructGroupDiskList diskGroupList1 = srv1.get_model().getArbitralDiskList() ,
                diskGroupList2 = srv2.get_model().getArbitralDiskList();
        if (diskGroupList1 != null)
            vecDiskGrp1.addAll(diskGroupList1.getGroupDisk());
        if (diskGroupList2 != null)
            vecDiskGrp2.addAll(diskGroupList2.getGroupDisk());
        
        // Same incrementing search as the job and path names over both servers' arbitration disk
        // groups: the first "DiskGroup#i" used by neither is returned. Names are compared here
        // with equals, while checkArbitralDiskGroupNameExist uses isThis.
        while(true)
        {
            diskGrpName = "DiskGroup#"+i;
            bExisted = false;
            for (int j = 0; j < vecDiskGrp1.size() ; j++)
            {
                StructGroupDisk temp = vecDiskGrp1.get(j);
                if (temp.getGroupName().equals(diskGrpName))
                {
                     bExisted = true;
                     break; 
                }
            }
            if (bExisted){
            	i++;
            	continue;
            }
            bExisted = false;
            for (int j = 0; j < vecDiskGrp2.size() ; j++)
            {
                StructGroupDisk temp = vecDiskGrp2.get(j);
                if (temp.getGroupName().equals(diskGrpName))
                {
                    bExisted = true;
                    break; 
                }
            }
            if (bExisted){
                i++;
                continue;
            }
            break;
        }
        return diskGrpName;
    } 
    
    public static boolean checkArbitralDiskGroupNameExist(int nSrvID1,int nSrvID2,String groupName)
    {
        // True when either server has an arbitration disk group that isThis matches; an unknown
        // server id yields false, so the name is treated as unused.
        Vector<StructGroupDisk> vecDiskGrp1 = new Vector<StructGroupDisk>(),
                      vecDiskGrp2 = new Vector<StructGroupDisk>();
        IOServer srv1 =  RoseSys.getIoServerById(nSrvID1);
        IOServer srv2 =  RoseSys.getIoServerById(nSrvID2);
        if (srv1 == null || srv2 == null)
            return false;
        StructGroupDiskList diskGroupList1 = srv1.get_model().getArbitralDiskList() ,
                diskGroupList2 = srv2.get_model().getArbitralDiskList();
        if (diskGroupList1 != null)
            vecDiskGrp1.addAll(diskGroupList1.getGroupDisk());
        if (diskGroupList2 != null)
            vecDiskGrp2.addAll(diskGroupList2.getGroupDisk());
        
        for (int j = 0; j < vecDiskGrp1.size() ; j++)
        {
            StructGroupDisk temp = vecDiskGrp1.get(j);
            if (temp.isThis(groupName))
                 return true; 
        }
        for (int j = 0; j < vecDiskGrp2.size() ; j++)
        {
            StructGroupDisk temp = vecDiskGrp2.get(j);
            if (temp.isThis(groupName))
                return true; 
        }
        return false;
    }

    /**
     * Lock guarding dlgIsShow; both flag methods synchronize on it so the test-and-set in
     * mayNotShowDialog is atomic across threads.
     */
    static private Object dlgLock = new Object();
    /**
     * True while a dialog guarded by mayNotShowDialog is open; only dialogShowFinished clears it.
     */
    static private boolean dlgIsShow = false;
    /**
     * Test-and-set: returns true (do not show) when a guarded dialog is already open, otherwise
     * claims the flag and returns false. Each caller that gets false must call dialogShowFinished
     * on every exit path once its dialog closes, or all later guarded dialogs stay blocked.
     */
    public static boolean mayNotShowDialog(){
        synchronized(dlgLock){
            if(dlgIsShow)
                return true;
            dlgIsShow = true;
            return false;
        }
    }
    public static void dialogShowFinished(){
        synchronized(dlgLock){
            dlgIsShow = false;
        }
    }

    public static DlgRemoteDirectory showRemoteDir(Window parent, int serverID){
        return new DlgRemoteDirectory(parent,serverID, 1, null,false);
    }
    /**
     * 取得可用私有网个数 
     */
    public static int getOKPrivateNetCount(ClusterHostServer srcServer, ClusterHostServer dstServer)
    {
        // Zero unless ClusterHostManager reports both servers in the same group; only then is the
        // count of working private nets asked for.
        int count = 0;
        if (ClusterHostManager.isTwoHostInSameGroup(srcServer,dstServer))
            count = ClusterHostManager.getOKPrivateNetCount(srcServer, dstServer);
        return count;
    } 
    
    public static String getDefaultDatasetName(short clusterId,int serverID){
        return "";
    }
    
    /**
     * With a GUID the paths of that cluster are counted, otherwise all HA paths of the server. The
     * result is the larger of the two servers' counts, not their sum, and an unknown server adds
     * nothing. Example: 2 paths on server 1 and 3 on server 2 gives 3.
     */
    public static int getPathCount(int nSrvID1,int nSrvID2,StructRsbGUID guid)
    {
        int pathCount = 0;
        IOServer server1     = RoseSys.getIoServerById(nSrvID1);
        IOServer server2     = RoseSys.getIoServerById(nSrvID2);
        Vector<StructPathObject> vecPath1 = null,vecPath2 = null;
        if (null != server1) {
        	if(null != guid)
        		vecPath1 = server1.get_model().get_cluster_ha_path(guid);
        	else
                vecPath1 = server1.get_model().get_ha_path_list();
		}
        if (null != server2) {
        	if(null != guid)
        		vecPath2 = server2.get_model().get_cluster_ha_path(guid);
                                     
        	else
                vecPath2 = server2.get_model().get_ha_path_list();
		}
        
        if (null != vecPath1)
            pathCount = vecPath1.size();
        if (null != vecPath2)
            pathCount = (vecPath2.size()>pathCount)?vecPath2.size():pathCount;
        return pathCount;
    } 
    /**
     * 取得可用的路径数目
     * @param ioServer
     * @return
     */
    public static int getOKPathCount(IOServer ioServer,StructRsbGUID guid)
    {
       // Counts the names from getOkPathVec, so a null server or GUID gives 0.
       return getOkPathVec(ioServer, guid).size();
    }

    /**
     * An empty list is returned for a null server or GUID, and also when the server has no HA
     * status.
     */
    public static Vector<String> getOkPathVec(IOServer ioServer,StructRsbGUID guid) {
        Vector<String> okPathList = new Vector<String>();

        if (ioServer == null || guid == null)
            return okPathList;

        Vector<StructPathObject> vecPaths = ioServer.get_model().get_cluster_ha_path(guid);
        struct_status_info status = ioServer.get_model().get_ha_status_info();
        if (null == status)
            return okPathList;
        // A path counts as working when a private net with the same name has state 1 in the
        // server's HA status. Example: paths A and B with status A=1, B=2 gives [A]. Each path is
        // added at most once because the inner loop stops at its first name match.
        for(int loopPath = 0;loopPath<vecPaths.size();loopPath ++){
            String pathName = vecPaths.get(loopPath).GetName();
            for (int i = 0; i < status.getPrivateNetCount(); i++) {
                String privateNetName = status.getPrivateNetName(i);
                int privateNetState   = status.getPrivateNetState(i);
                if (pathName.equals(privateNetName) && 1 == privateNetState){
                    okPathList.add(pathName);
                    break;
                }
            }
        }
        return okPathList;
    }

    
    /**
     * 检查IP重复
     * @param ip
     * @param port
     * @param ioSrv
     * @return
     */
    public static boolean checkIpPortWhereRepeat(String ip,int port,IOServer ioSrv)
    {
    	// check for ignore
    	if(null == ioSrv)
    		return false;
    	
    	// Only socket paths are compared. True as soon as either end of an existing socket path
    	// has both the same IP string and the same port; checkRepeat's message is only tested for
    	// null. A match on IP alone or port alone is not a repeat.
    	Vector<StructPathObject> pathList = ioSrv.get_model().get_ha_path_list();
    	if(null==pathList || pathList.size()==0) 
    		return false;
    	
    	// used to checkfor err
    	String errStr = null;
    	// check for result
    	for(StructPathObject path : pathList){
    		if(!path.IsSocketType())
    			continue;
    		errStr = checkRepeat(ioSrv.getServerName(),ip,port, path);
    		if(null != errStr)
    			return true;
    	}
        return false;
    }
    
    /**
     * 检查路径是否重复
     * @return
     */
    private static String checkRepeat(String serverName,String newIp,int newPort,StructPathObject existPath)
    {
    	
        // Reads the two server sockets at indexes 0 and 1 of the socket path. Returns a text
        // naming the server and the clashing IP and port, or null when neither end matches.
        String existOneIp = existPath.getSocketPath().getServerSockets().get(0).getStringIp();
        int existOnePort = existPath.getSocketPath().getServerSockets().get(0).getPort();
        String existOtherIp = existPath.getSocketPath().getServerSockets().get(1).getStringIp();
        int existOtherPort = existPath.getSocketPath().getServerSockets().get(1).getPort();
        if ((existOneIp.equals(newIp) && existOnePort == newPort) || 
        		(existOtherIp.equals(newIp) && existOtherPort == newPort)) {
            return serverName + " [IP:" + newIp + ",Port:" + newPort + "] ";
        } else
            return null;
    }

    /**
     * 删除指定服务器的老的集群记录
     * @param ioSrv
     * @return
     */
    public static ClusterHostServer rmOldSrv(IOServer ioSrv,Object parent) {
        // Looks the server up by host id in the cluster ClusterManager reports as current; a
        // server not in it returns null and nothing is removed. Otherwise message 4106 with the
        // cluster server id goes out, then 4099 with the IOServer, both tagged with parent; the
        // removal is logged (137), the host is deleted from GuiConfig and the configuration is
        // committed. ioSrv must not be null.
        int clusterId = ClusterManager.getInstance().getClusterId();
        ClusterHostServer cluHostSrv = getCluHostServer(clusterId, ioSrv.get_host_id());
        if (null == cluHostSrv)
            return null;
        MsgObject obj = new MsgObject(4106, parent);
        obj.tag_i = cluHostSrv.getClusterSrvId();
        MsgCenter.send_message(obj);

        obj = new MsgObject(4099, parent);
        obj.tag_o = ioSrv;
        MsgCenter.send_message(obj);
        GuiCenter.addInformationLog(true,137, 0, ioSrv.getServerName(), null);
        GuiConfig.deleteServer(ioSrv.get_host_id());
        GuiConfig.commit();
        return cluHostSrv;
    }
    
    public static void setComponentOpaque(JComponent component){
        // A null component is ignored.
        if(null != component)
            component.setOpaque(false);
    }
    
    public static void configureWizard(){
    	RoseSys.configureWizard(null);
    }
    
    
    public static void configureWizard(StructJobParam param) {
        // Returns at once when another guarded dialog is open. The build selected by the OEM flag
        // gets its own wizard, and there a null param is replaced by an empty StructJobParam; the
        // standard wizard does not use param. The flag is released after setVisible returns.
        if (RoseSys.mayNotShowDialog())
            return; 
        if(RoseConst.isOemHIK_MINI){
        	param = null==param ? new StructJobParam() : param;
        	DlgHikMiniWizard dlg = new DlgHikMiniWizard(true,param);
        	RoseTools.toCenter(dlg);
        	dlg.setVisible(true);
        }else{
        	DlgWizard dlgWizard = new DlgWizard(GuiMain.instance(), -1);
        	RoseTools.toCenter(dlgWizard);
        	dlgWizard.setVisible(true);
        }
        RoseSys.dialogShowFinished();
	}
    
    public static void serverOption(IOServer ioSrv){
        if(null==ioSrv)
            return;
        
        // Editing is allowed only for an admin logon. The dialog is built with the server's HA
        // liveness and type, then RoseTools.executeAsyncMethod receives the dialog, the method
        // name "initialize", the IO id and the edit flag.
        boolean canModify = ioSrv.get_logon_model().is_logon_admin();
        DlgServerProperties dlg = new DlgServerProperties(GuiMain.instance(), ioSrv.get_model().is_ha_alive(),ioSrv.get_server_type());
        RoseTools.executeAsyncMethod(dlg, "initialize", ioSrv.get_server_io_id(), canModify);
    }
    
    public static void serverOption(int ioSrvId){
    	// An unknown id resolves to null, which the overload ignores.
    	RoseSys.serverOption(RoseSys.getIoServerById(ioSrvId));
    }

    /**
     * 比较两个集群上的规则
     * @param oldRules  集群A上的规则.
     * @param newRules  集群B上的规则.
     * @return 两个集群上的规则相同时返回true，否则返回false．
     */
    public static boolean  checkDsRulesChanged(Vector<struct_dataset_rule> oldRules,Vector<struct_dataset_rule> newRules){
    	
    	// true means the two rule sets match: equal size and, for each old rule, a new rule with
    	// the same path for which IsSame holds. Null on either side or different sizes give false.
    	// Example: old [A], new [B] with different paths: the inner loop reaches the last index
    	// without a path match and returns false.
    	if(oldRules == null || newRules == null)
    		return false;
    	int lenA = oldRules.size();
    	int lenB = newRules.size();
    	if(lenA != lenB)
    		return false;
    	for(int i = 0;i<lenA;i++){
    		struct_dataset_rule odr  = oldRules.elementAt(i);
    		for(int j = 0;j<lenB;j++){
    			//系统规则为自动创建的。并不会太多，效率可接受
    			struct_dataset_rule ndr  = newRules.elementAt(j);
    			if(!ndr.getPath().equals(odr.getPath())){
    				// A path mismatch at the last index means no rule in newRules has this rule's
    				// path.
    				if(j == lenB-1)
    					return false;
    				continue;
    			}			
    			if(!ndr.IsSame(odr))
    				return false;
    			break;
    		}
    	}
    	return true;
    }
    
    public static boolean showPrivateNetDlg(IOServer ioSrv1,IOServer ioSrv2, StructHAGroupInfo grpInfo)
    {
    	// True only when the dialog's option value is 0 after setVisible returns.
    	DlgCreatePrivateNet dlg  = new DlgCreatePrivateNet(ioSrv1, ioSrv2, grpInfo);
    	RoseTools.toCenter(dlg);
    	dlg.setVisible(true);
    	return 0 == dlg.getOptionValue() ? true : false;
    }
    
    /**
     * 合并时显示心跳设置对话框
     * @param clusterId 集群号
     * @param smSrvId
     * @param bigSrvId
     */
    public static void showHeartbeatDlg(int clusterId,int smSrvId,int bigSrvId){
        if (RoseSys.mayNotShowDialog())
            return;
        IOServer smSrv = getIoServerById(smSrvId);
        // Returning here releases the flag first, so later guarded dialogs can still open.
        if(null==smSrv){
            RoseSys.dialogShowFinished();
            return;
        }
        
    	// The dialog is built for the small server's OS type and initialised with the cluster id
    	// and both server ids; the three trailing arguments are null. The flag is released after
    	// setVisible returns.
    	DlgCreateHBT dlgCreateHBT = new DlgCreateHBT(GuiMain.instance(),smSrv.get_server_type());
    	dlgCreateHBT.initial(clusterId, smSrvId, bigSrvId, null, null, null);
    	RoseTools.toCenter(dlgCreateHBT);
    	dlgCreateHBT.setVisible(true);
        RoseSys.dialogShowFinished();
    }
    
    /**
     * true:重命名成功or不需要重命名<br/>
     * false:重命名失败
     * @param ioSrv1
     * @param ioSrv2
     * @return
     */
    public static boolean setAlias(IOServer ioSrv1,IOServer ioSrv2){
    	 // A null server gives false. Servers with different names need no alias and give true at
    	 // once; only equal names open the alias dialog, and then the result is true unless the
    	 // user cancelled it.
    	 if(null == ioSrv1 || null == ioSrv2)
    		 return false;
    	 
    	 // if not same name
    	 if(!RoseString.isEqual(ioSrv1.getServerName(), ioSrv2.getServerName()))
    		 return true;
    	 
    	 // set alias
    	 DlgSetServerAlias dlgAlias = new DlgSetServerAlias(GuiMain.getDlgParent());
    	 dlgAlias.init(ioSrv1, ioSrv2);
    	 dlgAlias.setVisible(true);

    	 return !dlgAlias.isCancel();
    }
    /**
     * 
     * @param ioSrv1
     * @param ioSrv2
     * @see 等待同步空闲
     */
    public static void waitGroupIdle(IOServer ioSrv1,IOServer ioSrv2)
    {
    	// Both servers must be given; a null argument returns at once without waiting.
    	if(null == ioSrv1 || null == ioSrv2)
    		return;
    	
    	// Polls once a second while both servers are online and HA-alive and returns when both
    	// report idle. It also returns, without idle, when either server becomes invalid or the
    	// sleep throws, for example on interrupt.
    	while(true && checkIoSrvValid(ioSrv1) && checkIoSrvValid(ioSrv2))
    	{
    		try {
				Thread.sleep(1000);
			} catch (Exception e) {
				return;
			}
    		
    		if(ioSrv1.get_model().is_ha_server_idle() &&
    				ioSrv2.get_model().is_ha_server_idle())
    			return;
    	}
    }
    
    /**
     * 等待IO控制服务群众空闲
     * @param ioSrv
     */
    public static void waitIoSrvIdle(IOServer ioSrv){
    	if(null == ioSrv)
    		return;
    	
    	// Single-server form of waitGroupIdle: returns when the server is idle, when it goes
    	// offline or HA-dead, or when the sleep throws. The first idle check follows the first
    	// one-second sleep, so an already idle server still costs a second.
    	while(true && checkIoSrvValid(ioSrv))
    	{
    		try {
				Thread.sleep(1000);
			} catch (Exception e) {
				return;
			}
    		
    		if(ioSrv.get_model().is_ha_server_idle())
    			return;
    	}
    }

    /*
     * 按destNtServiceVec过滤srcNtServiceVec：exist为true时只保留两者都有的服务，为false时去掉dest中已有的服务
     */
    public static void doFilter(Vector<struct_app_service> srcNtServiceVec, Vector<struct_app_service> destNtServiceVec, boolean exist) {
        // Works backward so removing index i does not shift entries still to be visited. flag
        // records whether the current name appears in dest, and an entry is removed when flag
        // differs from exist. Example with exist true: a name found in dest gives true^true=false
        // and stays, a missing one is removed; with exist false the opposite holds. Names are
        // compared with equals and srcNtServiceVec is modified in place.
        boolean flag = false;
        for (int i = srcNtServiceVec.size() - 1; i >= 0; i--) {
            String currentServiceName = srcNtServiceVec.get(i).getServiceName();
            for (int j = 0; j < destNtServiceVec.size(); j++) {
                String remoteServiceName = destNtServiceVec.get(j).getServiceName();
                if (currentServiceName.equals(remoteServiceName)) {
                    flag = true;
                    break;
                }
            }
            if (flag ^ exist) {
                srcNtServiceVec.remove(i);
            }
            // flag is declared outside the loop, so it must be reset before the next source entry.
            flag = false;
        }
    }
    /**
     * 取两台服务器上都能搜索到的服务--普通管理员
     * @param smallServer
     * @param bigServer
     * @return
     */
    public static List<struct_app_service> getClusterNtServices(IOServer smallServer,IOServer bigServer) {
        // If the small server returns no services, the big server's list is returned unfiltered,
        // possibly null. Otherwise the small server's list is cut in place to names the big server
        // also lists; an empty or missing big list leaves it unfiltered.
        Vector<struct_app_service> srcNtServiceVec = RoseSys.getNtServiceVec(smallServer);
        if(null==srcNtServiceVec || srcNtServiceVec.isEmpty())return RoseSys.getNtServiceVec(bigServer);
        Vector<struct_app_service> destNtServiceVec = RoseSys.getNtServiceVec(bigServer);
        if(null!=destNtServiceVec && !destNtServiceVec.isEmpty())
            doFilter(srcNtServiceVec, destNtServiceVec, true);
        return srcNtServiceVec;
    }
    
    public static Vector<struct_app_service> getNtServiceVec(int clusterServerId){
        // Null for an unknown cluster server id.
        ClusterHostServer clusterSrv = getCluHostServer(clusterServerId);
        if(null==clusterSrv)return null;
        return getNtServiceVec(clusterSrv.getIoServer());
    }
    
    public static Vector<struct_app_service> getNtServiceVec(IOServer ioServer){
    	// Only a logged-on server is asked; command 136 returns the service list object. A null
    	// server, a server not logged on, or a failed command all give null, and a failure also
    	// prints the error code to standard output.
    	if(null!=ioServer && ioServer.get_logon_model().is_logon()){
            PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(136, null, true, ioServer, false);
            if (out.isFailed()) {
            	System.out.println("get nt service failed errcode = " + out.getError());
                return null;
            }
            struct_nt_service_list ntservices = (struct_nt_service_list) out.getObject();
            return ntservices.getServiceList();
    	}
        return null;
    }
    
    /**
     * 得到两台服务器上的可用服务
     * @param clusterServerId
     * @return
     */
    public static Vector<struct_app_service> getUsableNtServices(int clusterServerId,struct_app_service_object job) {
    	// Starts from the services usable on this server and its remote peer for the job. When a
    	// job is given, this server is asked (command 2385 via getAppendApplicationVecByJob) for
    	// the job's appended applications, and services they already use are removed; a failed
    	// query leaves the list as it was.
    	ClusterHostServer hostSrv = getCluHostServer(clusterServerId);
        if(null==hostSrv || null == hostSrv.getIoServer())return null;
        
        Vector<struct_app_service> usableNtServiceVec = getUsableNtServices(hostSrv.getIoServer(),hostSrv.getRemoteIoServer(),job);
        if(null == usableNtServiceVec)
        	return null;
        if(null!=job) {
            Vector<struct_append_application> appAppVector = getAppendApplicationVecByJob(job.getName(), hostSrv.getIoServer());
            if(null != appAppVector){
                Vector<struct_app_service> varAppSerice = getNtServiceVecByAppendApplications(appAppVector);
                doFilter(usableNtServiceVec, varAppSerice, false);
            }
        }

        return usableNtServiceVec;
    }
    
    public static Vector<struct_app_service> getUsableNtServices(int nSrvID1,int nSrvID2){
    	// No job is passed, so services used by any job on either server are all filtered out.
    	return RoseSys.getUsableNtServices(RoseSys.getIoServerById(nSrvID1), RoseSys.getIoServerById(nSrvID2),null);
    }
    /**
     * 得到两台服务器上的可用数据 
     * 过滤掉其他JOB中已使用的服务
     * 都拿选定服务器A的去除作业中其他作业的服务
     * @param srcIoSrv
     * @param destIoSrv
     * @return
     */
    public static Vector<struct_app_service> getUsableNtServices(IOServer srcIoSrv, IOServer destIoSrv, struct_app_service_object job) {
        // srcIoSrv is non-null past this check, since getNtServiceVec returns null for a null
        // server. Steps: list the source's services, drop those used by the jobs on both servers
        // except job itself, then keep only services the destination also lists. Example: source
        // A,B,C; another job uses B; destination lists A,C,D; the result is A,C.
        Vector<struct_app_service> srcNtServiceVec = getNtServiceVec(srcIoSrv);
        if(null == srcNtServiceVec) return null;

        Vector<struct_app_service_object> srcJobVec = srcIoSrv.get_model().get_ha_job_list();
        if (null != destIoSrv) {//目标端可能为null(普通管理员)
            // The merge target is srcJobVec, the vector returned by the source model.
            RoseTools.merge(srcJobVec, destIoSrv.get_model().get_ha_job_list());
        }
        if(null != srcJobVec){
            // Removing the current job keeps its own services selectable while it is being edited.
            removeJob(srcJobVec, job);

            //选定服务器A的去除作业中其他作业的服务
            Vector<struct_app_service> usedNtServiceVec = getNtServiceVecByJobs(srcJobVec);
            doFilter(srcNtServiceVec, usedNtServiceVec, false);
        }

        //只保留目标端也有的服务
        Vector<struct_app_service> destNtServiceVec = getNtServiceVec(destIoSrv);
        // An empty or missing destination list skips the intersection instead of emptying the
        // result.
        if(null != destNtServiceVec && destNtServiceVec.size()!=0)
        	doFilter(srcNtServiceVec, destNtServiceVec, true);
        
        return srcNtServiceVec;
    }

    /**
     * Gathers the service names of each job into one RoseObject vector with RoseTools.merge, then
     * wraps each name in a new struct_app_service; only the name is set, which is all doFilter
     * compares.
     */
    public static Vector<struct_app_service> getNtServiceVecByJobs(Vector<struct_app_service_object> jobVector) {
        Vector<RoseObject> roseObjVec = new Vector<RoseObject>();
        for (int i = 0; i < jobVector.size(); i++) {
            RoseTools.merge(roseObjVec, jobVector.elementAt(i).getNTService().getNTServiceVec());
        }
        return getNtServiceVec(roseObjVec);
    }

    public static Vector<struct_append_application> getAppendApplicationVecByJob(String job_name,IOServer ioServer){
        struct_append_string name = new struct_append_string();
        name.setString(job_name);
        // Command 2385 with the job name; a failed result gives null, which getUsableNtServices
        // treats as no appended applications.
        PrServerCmdResult out = ioServer.exec_server_cmd(2385,name,true);
        if(out.isSuccessful()){
            struct_append_application_list appendApplicationList = (struct_append_application_list)(out.getObject());
            return appendApplicationList.getAppendList();
        }else
            return null;
    }

    /**
     * Same conversion as getNtServiceVecByJobs, over the services of appended applications.
     */
    public static Vector<struct_app_service> getNtServiceVecByAppendApplications(Vector<struct_append_application> appendApplicationVector) {
        Vector<RoseObject> roseObjVec = new Vector<RoseObject>();
        for (int i = 0; i < appendApplicationVector.size(); i++) {
            RoseTools.merge(roseObjVec, appendApplicationVector.elementAt(i).getNtService().getNTServiceVec());
        }
        return getNtServiceVec(roseObjVec);
    }

    private static Vector<struct_app_service> getNtServiceVec(Vector<RoseObject> roseObjVec){
        // Each tag_s becomes the service name of a fresh struct_app_service; no other field is
        // filled.
        Vector<struct_app_service> ntServiceVec =  new Vector<struct_app_service>();
        for (int i = 0; i < roseObjVec.size(); i++) {
            struct_app_service ntService = new struct_app_service();
            ntService.setServiceName(roseObjVec.elementAt(i).tag_s);
            ntServiceVec.add(ntService);
        }
        return ntServiceVec;
    }

    private static void removeJob(Vector<struct_app_service_object> srcJobVec,struct_app_service_object job) {
        // Removes at most one job with the same name, the last such in the vector because the scan
        // runs from the end; a null list or job removes nothing.
        if(null == srcJobVec || null == job) return;
        for (int i = srcJobVec.size() - 1; i >= 0; i--) {
            if (RoseString.isEqual(job.getName(), srcJobVec.get(i).getName())) {
                srcJobVec.remove(i);
                break;
            }
        }
    }
    /**
     * Scans array slots 0 through getMaxClusterIndex inclusive, skipping empty slots, and returns
     * the first manager whose cluster id matches.
     */
    public static ClusterHostManager getHostManagerByClusterId(int clusterId) {
        ClusterManager clusterMgr = ClusterManager.getInstance();
        ClusterHostManager[] hostMgrVec = clusterMgr.getClusterHostManagerList();
        for (int i = 0; i <= clusterMgr.getMaxClusterIndex(); i++)
        {
        	if(null == hostMgrVec[i])
        		continue;
            if (hostMgrVec[i].getClusterId() == clusterId)
                return hostMgrVec[i];
        }
        
        return null;
    }
    public static ClusterHostManager getClusterHostManagerByGroupInfo(StructHAGroupInfo groupInfo)
    {
    	if(null == groupInfo){
    		return null;
    	}
        ClusterManager clusterMgr = ClusterManager.getInstance();
        // Walks the whole manager array, skipping null slots, and returns the first manager whose
        // group isSameGroup reports as the given one; null when none does.
        for(ClusterHostManager manager : clusterMgr.getClusterHostManagerList())
        {
        	if(null == manager)
        		continue;
        	
        	if(groupInfo.isSameGroup(manager.getGroupInfo()))
        	    return manager;
        }
        
        return null;
    }
	/**
	 * 获取磁盘信息
	 */
    public static RoseObject getDisks(IOServer curSrv){
        // Command 2451. tag_i carries the error code and tag_o is set to the disk data only when
        // that code is 0, so callers test tag_i first. curSrv must not be null.
        PrServerCmdResult out = curSrv.executeCommand(2451, null);
        RoseObject ret = new RoseObject();
        ret.tag_i = out.getError();
        if(0 == ret.tag_i)
            ret.tag_o = out.getObject();
        return ret;
    }
    /**
     * 打开登陆窗口登陆
     * @param curSrv
     */
    public static boolean doLogin(Window parent, IOServer curSrv){
        // Opens the logon dialog centred on screen, then waits until the server is idle or no
        // longer valid before reporting whether the server now counts as logged on. That wait
        // lasts as long as the server stays online, HA-alive and busy.
        DlgServerLogon dlg = new DlgServerLogon(parent,null);
        dlg.initialize(curSrv);
        dlg.setLocationRelativeTo(parent);
        RoseTools.toCenter(dlg);	//显示在中间
        dlg.setVisible(true);
        RoseSys.waitIoSrvIdle(curSrv);
        return curSrv.get_logon_model().is_logon();
    }
    
    /**
     * 检测服务器是否可用
     * @param ioSrv
     * @return
     */
    public static boolean checkIoSrvValid(IOServer ioSrv){
    	// Requires a non-null server: valid means online and with HA reported alive.
    	return ioSrv.is_online() && ioSrv.get_model().is_ha_alive();
    }
    
    /**
     * 等待路径状态：有路径正常时返回0，超时或所有路径都错误时返回Short.MAX_VALUE
     * @param ioSrv
     * @param paths
     * @return
     */
    public static int waitSrvPathState(IOServer ioSrv,Vector<StructPathObject> paths){
    	// Returns -1 for null arguments. Otherwise polls once a second; in each poll paths missing
    	// from the status are skipped, state 0 counts for nothing, state 2 counts as an error, and
    	// any other non-zero state returns 0 at once. When every path has state 2, Short.MAX_VALUE
    	// is returned early; the same value is returned when time runs out.
    	if(null==ioSrv || null == paths){
    		return -1;
    	}
    	
    	
    	// The default check interval doubles as the number of one-second polls before giving up.
    	int time = RoseConst.PRIVATE_NET_CHECK_INTERVAL_DEF;
    	while(true){
    		RoseTools.sleep(1000);
    		time--;
    		if(checkIoSrvValid(ioSrv)){
    			struct_status_info status = ioSrv.get_model().get_ha_status_info();
    			if(null != status){
    				int errStateCount = 0;
    				for(int index=paths.size()-1; index>=0; index--){
    					String pathName = paths.get(index).GetName();
    					int pvtNetIndex = status.getPrivateNetIndex(pathName);
    					if(-1 == pvtNetIndex)
    						continue;
    					int state =  status.getPrivateNetState(pvtNetIndex);
    					if(0 != state){
    						if(2 != state)
    							return 0;
    						++errStateCount;
    					}
    				}//end for
    				// The count can only reach paths.size() when every path was found in the
    				// status with state 2; a missing path keeps it short.
    				if(errStateCount == paths.size())//所有路径都错误
    					return Short.MAX_VALUE;
    			}
    		}
    		if(time<=0){
    			break;
    		}
    	}
    	
    	return Short.MAX_VALUE;
    }
    
    /**
     * Copies the manager's server list into a new list in reverse order, calling setCreateSrc(1)
     * on each server on the way.
     */
    public static List<IOServer> getAllServer(){
    	List<IOServer> ioSrvList = new ArrayList<IOServer>();
    	Vector<IOServer> list = IOServerManager.getInstance().getServerList();
    	for(int index = list.size()-1; index>=0; --index){
        	IOServer ioSrv = list.get(index);
        	ioSrv.setCreateSrc(1);
    		ioSrvList.add(list.get(index));
    	}
    	return ioSrvList;
    }
    
    /**
     * A unit is usable only when it has a cluster server id other than -1, is online, HA-alive,
     * logged on as admin, licensed and idle; the first failing check returns false.
     */
    public static boolean isSrvUnitValid(ViewServerUnit srvUnit){
    	if(-1 == srvUnit.getCluServerId())
    		return false;
    	if(!srvUnit.isOnline() || !srvUnit.isHAAlive())
    		return false;
    	if(!srvUnit.isLogon() || !srvUnit.isAdmin())
    		return false;
    	if(!srvUnit.isValidLicense() || !srvUnit.isServerIdle())
    		return false;
    	return true; 
    }
    /**
     * 处理登陆是商业版,但在其他地方被移除授权的服务器,使其登陆被其自动降级
     * @param ioSrvId
     */
    public static void dealInvalidLicenseSrv(int ioSrvId){
    	// Sends command 2 to a server whose logon model reports the license as invalid; unknown
    	// ids and licensed servers are left untouched.
    	IOServer ioSrv = getIoServerById(ioSrvId);
    	if(null == ioSrv)
    		return;
    	if(!ioSrv.get_logon_model().is_valid_license()){
    		ioSrv.executeCommand(2, null);
    	}
    }
    
    /**
     * 对调源端与目标端的ip
     * @param conn
     * @param ioSrv
     */
    public static void switchConnData(StructNewConnection conn,IOServer ioSrv){
        // Re-targets conn at ioSrv and exchanges the two IP vectors through srcIps; the vectors
        // themselves are swapped, not their contents.
        conn.setTargetName(ioSrv.getServerName());
        conn.setTargetHostID(ioSrv.get_host_id());
        Vector<StructIpAddr> srcIps = conn.getSourceIP();
        conn.setSourceIP(conn.getTargetIP());
        conn.setTargetIP(srcIps);
    }
    
    
    /**
     * 在源端状态列表中查找指定的连接状态
     * @param jobName
     * @param srcStatusList
     * @return
     */
    public static struct_connection_status querySrcStatus(String jobName,Vector<struct_connection_status> srcStatusList){
    	// Scans from the end, so when several statuses share the name the last one in the list is
    	// returned; null or empty lists give null.
    	if(null!=srcStatusList && !srcStatusList.isEmpty())
    		for(int index=srcStatusList.size()-1; index>=0; --index){
    			struct_connection_status status = srcStatusList.elementAt(index);
    			if(RoseString.isEqual(jobName,status.getConnectName()))
    				return status;
    		}
    	return null;
    }
    
    
    /**
     * 在目标端状态列表中查找指定的连接状态
     * @param jobName
     * @param tarStatusList
     * @return
     */
    public static struct_target_connection_status queryTarStatus(String jobName,Vector<struct_target_connection_status> tarStatusList){
    	// Scans from the end as querySrcStatus does, matching on the target-side connection name.
    	if(null!=tarStatusList && !tarStatusList.isEmpty())
    		for(int index=tarStatusList.size()-1; index>=0; --index){
    			struct_target_connection_status status = tarStatusList.elementAt(index);
    			if(RoseString.isEqual(jobName,status.getConnectionName()))
    				return status;
    		}
    	return null;
    }
    
    /**
     * 查询源端连接状态
     * @param cnnStatus
     * @return
     */
    public static int queryCnnStatus(struct_connection_status cnnStatus,int jobState) {
    	// Returns 0 or 5. 0 when the connection state is 9, when it is 1 with transfer state 2, or
    	// when it is 0 and isBringInJob allows the job state; anything else is 5. Example:
    	// connection state 0 with job state 54 gives 5, since 54 blocks bring-in.
    	int cnnState = cnnStatus.getCnntState();
    	int tranState = cnnStatus.getTransState();
    	if(9 == cnnState)
    		return 0;
    	if(1 == cnnState 
    			&& 2 == tranState
    			) return 0;
    	if (isBringInJob(jobState) && 0 == cnnState ) {
    		return 0;
    	}else {
    		return 5;
    	}
    }
    
    /**
     * 查询目标端连接状态
     * @param tarStatus
     * @param jobState
     * @return
     */
    public static int queryTarCnnStatus(struct_target_connection_status tarStatus,int jobState) {
    	// Same reduction for the target side: 0 for state 9, or for state 8 when isBringInJob
    	// allows the job state, otherwise 5.
    	int state = tarStatus.getState();
    	if(9==state)
    		return 0;
    	if (isBringInJob(jobState) && 8==state) {
    		return 0;
    	}else {
    		return 5;
    	}
    }
    
    /**
     * 是否为主动状态,可以修改
     * @param jobState
     * @return
     */
    public static boolean isActiveJob(int jobState){
    	// Only the even states from 48 through 56 count as active; odd states such as 55 do not.
    	switch(jobState){
        case 48:
        case 50:
        case 52:
        case 54:
        case 56:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Nothing is sent for a null job or cluster id -1. The user must accept two confirmations;
     * between them the request is refused when the job's active IP already belongs to this server
     * or its peer. The second prompt's text depends on the OEM flag and on whether the job uses a
     * connection. On acceptance command 2373 goes asynchronously to the cluster server with the
     * job name, logged as 121 or 120; an unknown cluster server leaves out null and nothing is
     * logged.
     */
    public static void bringInAppService(int cluSrvID, struct_app_service_create jobcreate) {
        PrServerCmdResult out = null;

        if (jobcreate == null)
            return;
        if (cluSrvID == -1)
            return;
        String job_name = jobcreate.getJob().getName();
        int bringin_state = Dlg.showConfirm(GuiMain.instance(),
        		GuiLanguageTools.getResource("MSG_BOX_BRING_IN_APPLICATION_SERVICE"), new String[] { job_name }, 0,
                GuiLanguage.msgbox_title_query, 0);
        if (bringin_state != 0)
            return;

        if (isActiveIpInGroup(cluSrvID, jobcreate.getJob().getIp())) {
        	Dlg.showMessage(GuiMain.instance(), GuiLanguage.msg_box_active_ip_error.tag_s, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
            return;
        }
        int reply = 0;
        // Any exception in this block is swallowed and reply keeps 0, so the bring-in still goes
        // ahead.
        try {
            Toolkit.getDefaultToolkit().beep();
            String msg = "";
            if (RoseConst.isOemHIK_MINI)
            	msg = GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT");
            else if (!jobcreate.getJob().UsedConn())
            	msg = GuiLanguageTools.getResource("CONFIRM_BRINGIN_JOB");
            else
            	msg = GuiLanguage.msg_box_confirm_bring_in_job.tag_s;
            
            reply = Dlg.showConfirm(GuiMain.instance(), msg, 0, GuiLanguage.msgbox_title_message,2, 0);
            if (reply != 0)
                return;
        } catch (Exception ex) {
        }

        StructAnsiString OneString = new StructAnsiString();
        OneString.setString(job_name);
        ClusterHostServer server = getCluHostServer(cluSrvID);
        if (server != null){
            out =  server.exeClusterServerAsyncCmd(2373,OneString,true,true);
        }
        if (out != null) {
            if (out.isSuccessful()) {
                GuiCenter.addInformationLog(true,121, out.getError(), RoseSys.getServerNameByCluSrvId(cluSrvID), job_name);
            } else {
                GuiCenter.addErrorLog(true,120, out.getError(), RoseSys.getServerNameByCluSrvId(cluSrvID), job_name);
            }
        }
    }
    private static boolean isActiveIpInGroup(int cluSrvID, StructResIp ipRes) {
        // Both this server and its remote peer are checked; either may be null and then counts as
        // no match.
        ClusterHostServer cluSrv = getCluHostServer(cluSrvID);
        if (cluSrv == null){
            return false;
        }
        
        return isActiveIpInSrv(cluSrv.getIoServer(),ipRes) || isActiveIpInSrv(cluSrv.getRemoteIoServer(), ipRes);
    }
    /**
     * 检测虚拟ip是不是该服务器的真实ip
     * @param ioServer
     * @param ipRes
     * @return
     */
    private static boolean isActiveIpInSrv(IOServer ioServer,StructResIp ipRes)
    {
    	// True when any active IP of the resource equals any IP on any of the server's HA NICs,
    	// compared as strings; ipRes must not be null.
    	if(null == ioServer)
    		return false;
    	Vector<StructSysNic> nic_list = ioServer.get_model().getHANicList();
    	for (int index_a = 0; index_a < ipRes.getActiveIpCount(); index_a++) {
            String activeIp = ipRes.getActiveIpString(index_a);
            for (int index_n = 0; index_n < nic_list.size(); index_n++) {
                StructSysNic nic = nic_list.elementAt(index_n);
                for (int index_i = 0; index_i < nic.getIpCount(); index_i++) {
                    if (nic.getIpString(index_i).equals(activeIp))
                        return true;
                }
            }
        }
    	return false;
    }
    /**
     * 判断是否可以接管作业
     * @param jobState
     * @return
     */
    public static boolean isBringInJob(int jobState){
    	// Only states 54 and 55 block a bring-in; every other value, unknown ones included, allows
    	// it.
    	switch(jobState){
    	case 54:
    	case 55:
    		return false;
    		default:
    			return true;
    	}
    }
    
    /**
     * 接管作业状态
     * @param status
     * @param index
     * @return
     */
    public static int queryHAStatus(struct_status_info status,int index){
    	// Any of the three error flags for this job index gives 0. Otherwise state 54 or 55, or a
    	// standby that cannot take over, gives 2, and everything else 5. The checks run in this
    	// order, so an error flag wins over the state.
    	if(status.getJobMonitorError(index)){
    		return 0;
    	}else if (status.getJobSysResError(index)){
    		return 0;
    	}else if (status.getAppendAppError(index)){
    		return 0;
    	}else if(54 == status.getAppServiceState(index) ||
    			 55 == status.getAppServiceState(index)||
    			 !status.isStandbyServerCanTakeover(index)){
    		return 2;
    	}
    	
    	return 5;
    }
    /**
     * 查询服务器的接管状态(仅针对具体接管服务)
     */
    public static int querySrvSatus(IOServer ioSrv){
    	// check is valid
    	if(null==ioSrv || !ioSrv.is_online())
    		return 3;
    	else if(!ioSrv.get_logon_model().is_logon())
    		return 4;
    	else if(!ioSrv.get_model().is_ha_alive())
    		return 0;
    	
    	// get group info
    	Vector<StructHAGroupInfo> haGrpVec = ioSrv.get_model().get_ha_group_list();
    	// Past the checks above, a server with no groups gives 2. Otherwise each group contributes
    	// its path state, capped at 2 when no job belongs to it, and the minimum over all groups
    	// is returned. Example: one group with all paths working but no jobs gives 2, another with
    	// no working path gives 0, so the result is 0.
    	if(null == haGrpVec || haGrpVec.isEmpty())
    		return 2;
    	int clusterStatus = 5;
    	StructRsbGUID guid = null;
    	for(int index=haGrpVec.size()-1; index>=0; --index){
    		guid = haGrpVec.elementAt(index).getGuid();
    		// 空集群
    		if(isEmptyCluster(guid,ioSrv))
    			clusterStatus  = Math.min(clusterStatus, 2);
    		clusterStatus = Math.min(clusterStatus, getClusterPathState(ioSrv,guid));
    	}
    	return clusterStatus;
    }

	/**
	 * 获取集群下的路径状态
	 * 
	 * @param ioSrv
	 * @param guid
	 * @return
	 */
	private static int getClusterPathState(IOServer ioSrv, StructRsbGUID guid) {
		// 获取所有路径的个数
		int allCount = ioSrv.get_model().get_cluster_ha_path(guid).size();
		// allCount comes from the GUID's path list and okCount from getOkPathVec. No paths gives
		// 2, no working path 0, some working 2, all working 5. Example: 3 paths with 1 working
		// gives 2.
		int okCount = RoseSys.getOKPathCount(ioSrv, guid);
		if (0 == allCount)
			return 2;
		// 所有路径都失败
		else if (0 == okCount)
			return 0;
		// 部分路径可用
		else if (allCount > okCount)
			return 2;
		// 所有路径可用
		return 5;
	}
    /**
     * 判断集群自身是否为空集群
     * @param guid
     * @param ioSrv
     * @return
     */
    private static boolean isEmptyCluster(StructRsbGUID guid,IOServer ioSrv){
    	// True when the job list is missing or empty, or when no job's base GUID equals guid.
    	Vector<struct_app_service_object> jobList = ioSrv.get_model().get_ha_job_list();
    	if(null==jobList || jobList.isEmpty())
    		return true;
    	for(int index=jobList.size()-1; index>=0; --index){
    		struct_app_service_object job = jobList.elementAt(index);
    		if(guid.isEqual(job.getBase().getGuid()))
    			return false;
    	}
    	
    	return true;
    }
    
    /**
     * 查询集群服务器的状态
     */
    public static int querySrvSatus(ClusterHostServer cluSrv){
    	// Same codes as the IOServer version: 3 for null or offline, 4 when not logged on, 0 when
    	// HA is not alive. After that a server without app service objects is capped at 2, and the
    	// path state is 2 for no paths or some failing, 0 when paths exist but none works, else 5;
    	// the lower of the two is returned. Example: 4 paths all working and no jobs gives
    	// min(5,2)=2.
    	if(null == cluSrv || !cluSrv.isServerOnline())
    		return 3;
    	if(!cluSrv.isServerLogon())
    		return 4;
    	if(!cluSrv.isHaAlive())
    		return 0;
    	
    	int clusterStatus = 5;
    	
    	if (cluSrv.getAppServerObjects().isEmpty()) {
			clusterStatus = 2;
		}
		// get the status of the path
		int pathStatus = 5;
		Vector<StructPathObject> pathList = cluSrv.getHaPathList();
		int allCount = pathList.size();
		int okCount = getOKPathCount(
				cluSrv.getIoServer(), cluSrv.getGuid());
		if (0 == allCount || 0 == okCount || okCount < allCount) {
			pathStatus = 2;
		}
		// 全部路径都失败
		if (0 != allCount && 0 == okCount) {
			pathStatus = 0;
		}
    	return Math.min(pathStatus, clusterStatus);
    }
    /**
     * 得到服务器系统类型
     * @param srvID
     * @return
     */
    public static int getOSType(int srvID){
        // srvID is tried first as a cluster server id, then as an IO server id; if neither
        // resolves, 0 is returned.
        ClusterHostServer clusterSrv = RoseSys.getCluHostServer(srvID);
        if(null==clusterSrv){
            IOServer ioSrv = RoseSys.getIoServerById(srvID);
        	if(null == ioSrv)
        		return 0;
        	else
        		return ioSrv.get_server_type();
        }
        else
            return clusterSrv.get_server_type();
    }
    
    /**
     * 根据状态得文本颜色
     * @param stateStr
     * @param jobState
     * @return
     */
    public static Color getStateColor(String stateStr ,int jobState){
    	//普通状态
        if(RoseString.isEqual("OK", stateStr)
        	|| RoseString.isEqual("Idle", stateStr)
        	|| RoseString.isEqual("Replicating", stateStr)
        	|| RoseString.isEqual("I/O Busy", stateStr)
        ) return Color.GREEN;
        else if(RoseString.isEqual("Error", stateStr)) return Color.RED;
        else if((54==jobState || 55==jobState) && RoseString.isEqual("Stop", stateStr))
        	return null;
        
        // Green for OK, Idle, Replicating and I/O Busy, red for Error, and null for Stop when the
        // job state is 54 or 55; every other text, including Stop in other job states, falls
        // through to dark yellow.
        return RoseConst.COLOR_DARK_YELLOW;
    }
    /**
     * 查询当前服务的脚本用户帐号
     * @param curSrv
     * @return
     */
    public static StructScriptAccounts getScriptAccounts(IOServer curSrv){
		if(null == curSrv) return null;
		
    	// Command 2462; null for a null server or a failed command.
    	PrServerCmdResult result = curSrv.exec_server_cmd(2462, null, true);
    	if(result.isSuccessful())
    		return (StructScriptAccounts)result.getObject();
    	return null;
    }
    
    /**
     * //所有job中使用的服务
     * @param curServer
     * @param remoteServer
     * @return
     */
    public static List<String> queryAllJobUsedNtServices(IOServer curServer,IOServer remoteServer){
    	// The merge target is the fresh list built for curServer; a null server on either side
    	// contributes an empty list.
    	List<String> list = queryAllJobUsedNtServices(curServer);
    	RoseTools.merge(list, queryAllJobUsedNtServices(remoteServer));
    	return list;
    }
    /**
     * //所有job中使用的服务
     * @param ioServer
     * @return
     */
    public static List<String> queryAllJobUsedNtServices(IOServer ioServer){
    	// Collects each distinct service name used by any job on the server, in first-seen order;
    	// jobs with zero services are skipped and a name shared by several jobs appears once.
    	List<String> list = new ArrayList<String>();
    	if(null == ioServer)
    		return list;
    	// 获取所有作业信息
    	List<struct_app_service_object> jobs = ioServer.get_model().get_ha_job_list();
    	if(null == jobs)
    		return list;
    	String name = null;
    	// 循环所有作业下所使用的服务信息
    	for(struct_app_service_object job : jobs){
    		if(0 == job.getNTService().getServiceCount()){
    			continue;
    		}
    		for(RoseObject obj : job.getNTService().getNTServiceVec()){
    			name = obj.tag_s;
    			if(list.contains(name))
    				continue;
    			list.add(name);
    		}
    	}
    	
    	return list;
    }
    /**
     * 获取附加程序列表中的所有服务名称集合
     * @param appList
     * @return
     */
    public static List<String> getAllServiceNameFromAppendAppList(List<struct_append_application> appList){
    	// Distinct service names across all appended applications, in first-seen order; a null
    	// list gives an empty one.
    	List<String> list = new ArrayList<String>();
    	if(null == appList)
    		return list;
    	String name;
    	for(struct_append_application app : appList){
    		for(RoseObject obj : app.getNtService().getNTServiceVec()){
    			name = obj.tag_s;
    			if(list.contains(name))
    				continue;
    			list.add(name);
    		}
    	}
    	return list;
    }
    /**
     * 合并两个集合
     * @param list1
     * @param list2
     * @return
     */
    public static List<String> merger(List<String> list1,List<String> list2){
    	// When one side is null the other list itself is returned, not a copy, and both null gives
    	// a new empty list. Otherwise a new list holds list1 as is, duplicates included, followed
    	// by the names of list2 not already present. Example: [a,a,b] and [b,c] gives [a,a,b,c].
    	if(null == list1) return null==list2 ? new ArrayList<String>() : list2;
    	else if(null == list2) return list1;
    	List<String> list = new ArrayList<String>();
    	list.addAll(list1);
    	for(String name : list2){
    		if(list.contains(name))
    			continue;
    		list.add(name);
    	}
    	return list;
    }
    /**
     * Returns 3 when RoseConst.isCAIBAO is set, -1 when RoseConst.isOemKorea is set, and -257
     * otherwise; the isCAIBAO check comes first.
     */
    public static int getFlagForResMonitor() {
		if (RoseConst.isCAIBAO || 
                    "MirrorHA".equals("VM")){
			return 3;
		}
        if (RoseConst.isOemKorea) {
			return -1;
		}
		return -257;
	}
    
	public static StructGetLicense queryLicenseFromService(IOServer ioSrv) {
		// Command 2336; a failure is logged (78) and gives null. ioSrv must not be null.
		PrServerCmdResult out = ioSrv.exec_server_cmd(2336, null, true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 78, out.getError(), ioSrv.getServerName(), null);
			return null;
		}
		return (StructGetLicense) out.getObject();
	}
	/**
	 * 进入对话框
	 * @param parent
	 * @param hostId
	 * @return
	 */
	public static RFileChooser showSelectLicenseDialog(Component parent,String hostId){
		// Only builds the chooser: a general license filter, selected by default, plus a filter
		// built from hostId. The caller shows it and reads the chosen file.
		RFileChooser dlgChooseFile = new RFileChooser();
		dlgChooseFile.setDialogType(JFileChooser.OPEN_DIALOG);
		LicenseFileFilter filter = new LicenseFileFilter();
		dlgChooseFile.addChoosableFileFilter(filter);
		dlgChooseFile.setFileFilter(filter);
		//增加文件名相关的过滤
		dlgChooseFile.addChoosableFileFilter(new LicenseFileFilter(hostId));
		return dlgChooseFile;
	}
	public static StructGetLicense doSetLicense(IOServer ioSrv,String filePath) {
		// 指定路径的文件
		File file = new File(filePath);
		DataInputStream input = null;
		try {
			// Null is returned when the file cannot be opened.
			input = new DataInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		// The whole file is read one byte at a time until readByte throws EOFException, which is
		// the normal way out of the loop.
		Vector<Byte> byteStream = new Vector<Byte>();
		byte[] byteArry = null;

		try {
			byte onebyte = 0;
			while (true) {
				onebyte = input.readByte();
				byteStream.add(Byte.valueOf(onebyte));
			}
		} catch (EOFException e2) {
			// 去掉末尾的回车换行
			int realByteLen = 0;
			// Finds the last byte that is neither CR (0x0d) nor LF (0x0a) and keeps everything up
			// to it. Example: bytes A, B, CR, LF give realByteLen 2. Index 0 is never examined, so
			// when every byte after the first is CR or LF, realByteLen stays 0 and an empty array
			// is sent.
			for (int i = byteStream.size() - 1; i > 0; i--) {
				if (byteStream.get(i) != 0x0d && byteStream.get(i) != 0x0a) {
					realByteLen = i + 1;
					break;
				}
			}

			byteArry = new byte[realByteLen];
			for (int i = 0; i < realByteLen; i++)
				byteArry[i] = byteStream.get(i);
		} catch (Exception e3) {
		}
		try {
			input.close();
		} catch (IOException e) {
			return null;
		}
		// byteArry is still null here when reading ended with an exception other than
		// EOFException, and it is passed on as it is.
		StructSetLicense license = new StructSetLicense();
		license.setData(byteArry);
		// Command 2337 installs the license data; on a non-zero code 77 is logged and null
		// returned. On success 76 is logged, the model reloads its license, and that reloaded
		// license is returned.
		PrServerCmdResult out = ioSrv.exec_server_cmd(2337,license, true);
		String srvName = ioSrv.getServerName();
		int ret = out.getError();
		if (0 != ret) {
			GuiCenter.addErrorLog(true, 77, ret, srvName, null);
			return null;
		}
		GuiCenter.addInformationLog(true, 76, 0, srvName, null);
		ioSrv.get_model().loadLicense();
		return ioSrv.get_model().getLicense();
	}
	   /**
     * 得到两台服务器无法建立集群的原因
     * @param oneSrv
     * @param otherSrv
     * @return
     */
    public static String get2ServerNotCompatibleMsgStr(IOServer oneSrv,IOServer otherSrv){
    	// Null arguments throw IllegalArgumentException instead of returning a message. Different
    	// server types give the platform message; a physical and a virtual server together give
    	// the mixed-cluster message only when either one does not support mixed clusters. Null
    	// means the pair is compatible.
    	if(null == oneSrv || null == otherSrv)
    		throw new IllegalArgumentException("illegal arguments");
    	
        if(oneSrv.get_server_type()!=otherSrv.get_server_type())
            return GuiLanguageTools.getResource("MSG_TWO_SERVER_NOT_IN_SAME_PLATFORM");
        else if((oneSrv.isVirtualMachine() ^ otherSrv.isVirtualMachine()) 
        		&&(oneSrv.isNotSupportMixedCluster() || otherSrv.isNotSupportMixedCluster()))
            return GuiLanguageTools.getResource("NOT_SUPPORT_MIXED_CLUSTER");
        
        // 兼容
        return null;
    }
}
