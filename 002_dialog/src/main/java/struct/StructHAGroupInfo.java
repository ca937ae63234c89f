/*
 * Describes one two-server primary/standby group as seen from the local server: the group GUID,
 * the group name, the local node ID and name, and a StructOneServer for the peer. It serializes in
 * one of two layouts chosen by sock.isSupportModifyGroupName(): either a byte length plus a UTF
 * name, or a two-byte tag slot plus an IOC string. sizeof, write_object and read_object branch on
 * that same call and must stay aligned, and localSrvName and localHostID are never written to the
 * stream. Node IDs order the pair, with the smaller ID as server 0 and the larger as server 1.
 * isSameGroup compares GUIDs and node pairs in either orientation, and createRemoteGrpInfo builds
 * the mirrored view of the same group held by the peer.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

public class StructHAGroupInfo implements SocketSerializable
{

    /** 主备组中的服务器数目前支持两个*/
    public final static int HA_GROUP_SERVER_COUNT = 2;

    /** 最大为32个UNICODE字符 */
    public final static int MAX_ITEM_NAME_LEN = 31;

    /** 无效的nodid */
    public final static int INVALID_SERVER_NODEID = 0;

    /**
     * 主备关系的主备双服务器GUID字段
     */
    private StructRsbGUID guid = new StructRsbGUID();

    /**
     * StructHAGroupInfo数据区大小
     */
    private short wDataLen;

    /**
     * 主备组名称<br>
     * 最大为32个UNICODE字符
     */
    private String szGroupName = "";

    /**
     * 本服务器在组中的NodeID
     */
    private int localNodeId = 0;

    /**
     * 对端服务器信息
     */
    private StructOneServer remoteSrvInfo = new StructOneServer();

    /**
     * 本地服务器主机名称
     */
    private String localSrvName = "";

    /**
     * 本地服务器主机ID
     */
    private String localHostID = "";

    /**
     * The 8 extra bytes are the wDataLen short, the name-length or tag short and the node ID int;
     * the name size depends on the branch, and the peer record is added last.
     */
    public int sizeof(PRCCSocket sock)
    {
        int size = guid.sizeof(sock) + 8;
        // Must pick the same branch as write_object and read_object, because the two name
        // encodings have different sizes.
        if (sock.isSupportModifyGroupName())
        {
            size += PRCCSocket.getUTFOutPutSize(szGroupName, true);
        }
        else
        {
            size += PRCCSocket.getIOCStringOutputSize(szGroupName, true);
        }
        size += remoteSrvInfo.sizeof(sock);
        return size;
    }

    public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception
    {
        guid.write_object(sock, out, tag);

        // write remaining data length.
        wDataLen = (short) sizeof(sock);
        out.writeShort(wDataLen);

        if (sock.isSupportModifyGroupName())
        {
            // Name length in bytes including the terminator; read_object halves it back into a
            // character count.
            out.writeShort(getGroupNameLen());
            out.writeInt(localNodeId);
            out.writeUTFString(szGroupName);
        }
        else
        {
            // Two pad bytes keep localNodeId at the same offset as in the other branch.
            out.writePadBytes(2); // systen 2 byte called tag
            out.writeInt(localNodeId); // nodeid

            out.writeIOCString(szGroupName);
        }

        remoteSrvInfo.write_object(sock, out, tag);
    }

    /**
     * @return 组名称的字节长度(含结束符)
     */
    private int getGroupNameLen()
    {
        // Two bytes per character plus a two-byte terminator; for example, "AB" gives (2+1)*2 = 6.
        return (szGroupName.length() + 1) * 2;
    }

    public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception
    {
        guid.read_object(sock, in, tag);
        // Stored but not used to bound parsing; the field order alone drives the reads that
        // follow.
        wDataLen = in.readShort();

        if (sock.isSupportModifyGroupName())
        {
            int groupNameLen = in.readShort();
            localNodeId = in.readInt();
            // The byte length is halved into a character count, so 6 reads 3.
            szGroupName = in.readUTFString(groupNameLen / 2);
        }
        else
        {
            in.skipBytes(2);
            localNodeId = in.readInt();// nodeid

            szGroupName = in.readIOCString();
        }

        remoteSrvInfo.read_object(sock, in, tag);
    }

    public void setGroupName(String groupName)
    {
        this.szGroupName = groupName;
    }

    public String getGroupName()
    {
        return szGroupName;
    }

    public StructOneServer getRemoteServerInfo()
    {
        return remoteSrvInfo;
    }

    /**
     * 返回以下台服务器是否是主备组
     * 
     * @return boolen
     */
    public boolean IsGroup()
    {
        // A group exists exactly when its GUID is valid; isValid applies the same test.
        return guid.isValid();
    }

    /**
     * 返回对象是否有效
     * 
     * @return boolen
     */
    public boolean isValid()
    {
        return guid.isValid();
    }

    /**
     * 获取另一台服务器的服务器名称
     * 
     * @return 主备组中另外一台服务器的名称
     */
    public String getRemoteServerName()
    {
        // remoteSrvInfo is non-null after construction, but SetGroupInfoCreate can replace it with
        // null, hence these checks.
        if (remoteSrvInfo == null)
        {
            return null;
        }

        return remoteSrvInfo.getServerName();
    }

    /**
     * 获取另一台服务器的HostId
     * 
     * @return 主备组中另外一台服务器的HostId
     */
    public String getRemoteServerHostId()
    {
        if (remoteSrvInfo == null)
        {
            return null;
        }

        return remoteSrvInfo.getHostID();
    }

    /**
     * 获取另台一服务器的nodeid
     * 
     * @return 主备组中另一台服务器的nodeid
     */
    public int getRemoteServerNodeId()
    {
        if (remoteSrvInfo == null)
        {
            return INVALID_SERVER_NODEID;
        }

        return remoteSrvInfo.getNodeId();
    }

    /**
     * 给定的HostId是否是主备组中的服务器
     * 
     * @param RemoteHostId
     *            主机HostId
     * @return boolean 当主备组中存在HostID相同的时候返回true
     */
    public boolean IsRemoteInGroup(String RemoteHostId)
    {
        if (remoteSrvInfo == null)
        {
            return false;
        }

        return remoteSrvInfo.IsThis(RemoteHostId);
    }

    /**
     * 克隆一份结构。注：StructOneServer不做克隆。
     * 
     * @return StructHAGroupInfo 克隆出的数据
     */
    public StructHAGroupInfo Clone()
    {
        // Shallow copy: remoteSrvInfo and guid are the same objects as in the original, so changes
        // to either are seen through both copies.
        StructHAGroupInfo other = new StructHAGroupInfo();

        other.wDataLen = this.wDataLen;
        other.szGroupName = this.szGroupName;
        other.remoteSrvInfo = this.remoteSrvInfo;
        other.guid = this.guid;
        other.localNodeId = this.localNodeId;
        other.localHostID = this.localHostID;
        other.localSrvName = this.localSrvName;
        return other;
    }

    /**
     * 获取主备组的名称，主要用于兼容其它代码
     * 
     * @return String 主备组的名称
     */
    public String getClusterName()
    {
        return szGroupName;
    }

    public String getRemoteHostID()
    {
        if (remoteSrvInfo == null)
        {
            return null;
        }

        return remoteSrvInfo.getHostID();
    }

    /**
     * 判断给定的主备组是否与本主备组相同
     * 
     * @return 相同时返回true
     */
    public boolean isSameGroup(StructHAGroupInfo groupInfor)
    {
        // Either side without a valid GUID never matches, and neither does a null argument.
        if (groupInfor == null || !groupInfor.IsGroup() || !IsGroup())
        {
            return false;
        }
        if (!guid.isEqual(groupInfor.guid))
        {
            return false;
        }
        // Node pairs match in the same orientation or swapped, so a group matches its mirror from
        // the peer; for example, local 1/remote 2 matches local 2/remote 1.
        if (remoteSrvInfo != null && groupInfor.remoteSrvInfo != null)
        {
            if (localNodeId == groupInfor.localNodeId
                    && getRemoteServerNodeId() == groupInfor.getRemoteServerNodeId())
            {
                return true;
            }
            else
            {
                if (localNodeId == groupInfor.getRemoteServerNodeId()
                        && getRemoteServerNodeId() == groupInfor.localNodeId)
                {
                    return true;
                }
            }
        }
        // Reached when no pair matched. If all four node IDs are known, the groups differ; if any
        // is INVALID_SERVER_NODEID, the equal GUIDs alone make them the same.
        if (localNodeId != INVALID_SERVER_NODEID && groupInfor.localNodeId != INVALID_SERVER_NODEID
                && getRemoteServerNodeId() != INVALID_SERVER_NODEID
                && groupInfor.getRemoteServerNodeId() != INVALID_SERVER_NODEID)
        {
            return false;
        }
        return true;
    }

    public StructRsbGUID getGuid()
    {
        return guid;
    }

    public void setGuid(StructRsbGUID guid)
    {
        this.guid = guid;
    }

    /**
     * Sets the local node and the peer together; the peer object is stored as given.
     */
    public void SetGroupInfoCreate(int locaNodeId, StructOneServer remoteSrv)
    {
        this.localNodeId = locaNodeId;
        this.remoteSrvInfo = remoteSrv;
    }

    public int getBigNodeID()
    {
        // With equal IDs the remote one is returned; unlike the getters above, this method and
        // those below it dereference remoteSrvInfo without a null check.
        if (localNodeId > remoteSrvInfo.getNodeId())
        {
            return localNodeId;
        }
        return remoteSrvInfo.getNodeId();
    }

    public int getSamllNodeID()
    {
        if (localNodeId < remoteSrvInfo.getNodeId())
        {
            return localNodeId;
        }
        return remoteSrvInfo.getNodeId();
    }

    public boolean isSmallSrv(int nodeId)
    {
        int remoteNodeId = remoteSrvInfo.getNodeId();
        // True only when nodeId is no greater than both node IDs; for example, with nodes 3 and 5,
        // nodeId 3 gives true and 4 gives false.
        if (localNodeId < nodeId || remoteNodeId < nodeId)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public boolean isSmallServer(String hostId)
    {
        // If hostId belongs to the peer, this asks whether the peer has the smaller ID; any other
        // hostId is treated as the local server. Equal IDs give false either way.
        if (hostId.equals(remoteSrvInfo.getHostID()))
        {
            return remoteSrvInfo.getNodeId() < this.localNodeId ? true : false;
        }
        else
        {
            return this.localNodeId < remoteSrvInfo.getNodeId() ? true : false;
        }
    }

    public void setLocalNodeId(int localNodeId)
    {
        this.localNodeId = localNodeId;
    }

    public int getLocalNodeId()
    {
        return localNodeId;
    }

    public void setLocalServerName(String serverName)
    {
        localSrvName = serverName;
    }

    public String getServerName(int i)
    {
        // Index 0 is the server with the smaller node ID and index 1 the one with the larger. With
        // equal IDs both indexes return the peer name, and any other index returns an empty
        // string.
        if (i == 0)
        {
            if (this.localNodeId < this.remoteSrvInfo.getNodeId())
            {
                return localSrvName;
            }
            else
            {
                return this.remoteSrvInfo.getServerName();
            }
        }
        else if (i == 1)
        {
            if (this.localNodeId > this.remoteSrvInfo.getNodeId())
            {
                return localSrvName;
            }
            else
            {
                return this.remoteSrvInfo.getServerName();
            }
        }
        return "";
    }

    public int getServerCount()
    {
        // Counts only servers with a nonzero node ID, so the result is 0, 1 or 2.
        int cnt = 0;
        if (this.localNodeId != INVALID_SERVER_NODEID)
        {
            cnt++;
        }
        if (remoteSrvInfo != null && remoteSrvInfo.getNodeId() != INVALID_SERVER_NODEID)
        {
            cnt++;
        }
        return cnt;
    }

    /**
     * 返回对端的主备组
     * 
     * @param ioSrv
     *            本机服务器
     * @return 对端的主备组,没有心跳网卡时返回null
     */
    public StructHAGroupInfo createRemoteGrpInfo(IOServer ioSrv)
    {
        // 获取心跳网卡
        Vector<StructSysNic> nicList = ioSrv.get_model().getHANicList();
        if (nicList == null || nicList.size() == 0)
        {
            return null;
        }

        StructHAGroupInfo remoteGrpInfo = new StructHAGroupInfo();
        // The peer's view swaps roles: this server, with our host ID, local node ID, name and HA
        // NIC list, becomes its remote server, while our remote node ID and name become its local
        // ones.
        StructOneServer remoteSrv = new StructOneServer();
        remoteSrv.setHostID(ioSrv.get_model().get_host_id());// 本地HostID
        remoteSrv.setNodeId(this.localNodeId);// NodeID
        remoteSrv.setServerName(ioSrv.get_model().get_server_name());
        remoteSrv.setNicList(nicList);
        remoteGrpInfo.setGroupName(this.getClusterName());
        remoteGrpInfo.setGuid(this.getGuid().clone());
        remoteGrpInfo.setLocalNodeId(this.getRemoteServerNodeId());
        remoteGrpInfo.setLocalServerName(this.getRemoteServerName());
        // Sets localNodeId again to the value given to setLocalNodeId above, then attaches the new
        // peer record.
        remoteGrpInfo.SetGroupInfoCreate(this.getRemoteServerNodeId(), remoteSrv);
        return remoteGrpInfo;
    }
}
