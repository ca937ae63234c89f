/*
 * Keeps a list of primary/standby groups read from the socket stream and supports lookup,
 * duplicate-checked insertion and removal. read_object reads a one-byte count and seven pad bytes,
 * then that many StructHAGroupInfo records, which it appends to the existing vector. sizeof adds
 * the 8-byte header to each group's size. Insertion and removal match through
 * StructHAGroupInfo.isSameGroup, so a group and its mirrored view from the peer count as one,
 * while getGroupByGUID compares GUIDs only.
 */
package struct;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * 暂不创建服务端输出
 */
public class StructHAGroupInfoList implements SocketSerializable
{
    private byte count = 0;
    private Vector<StructHAGroupInfo> groupInfoList = new Vector<StructHAGroupInfo>();

    public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
    {
        assert false;
    }

    public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception
    {
        // Records are appended rather than replacing the list, so reading twice into one object
        // keeps the earlier groups.
        count = in.readByte();
        in.skipBytes(7);

        for (int i = 0; i < count; i++)
        {
            StructHAGroupInfo group = new StructHAGroupInfo();
            group.read_object(sock, in, tag);
            groupInfoList.add(group);
        }
    }

    public int sizeof(PRCCSocket sock)
    {
        // The 8-byte header is one count byte plus seven pad bytes.
        int size = 8;
        for (int i = 0; i < groupInfoList.size(); i++)
        {
            size += groupInfoList.get(i).sizeof(sock);
        }
        return size;
    }

    public void AddGroupInfo(StructHAGroupInfo newGroup)
    {
        // No duplicate check here, unlike addHAGroupInfo.
        groupInfoList.add(newGroup);
        // count is refreshed only here and in read_object; addHAGroupInfo, remogeHAGroup and
        // setGroupInfoList leave it unchanged.
        count = (byte) groupInfoList.size();
    }

    public Vector<StructHAGroupInfo> getGroupInfoList()
    {
        return groupInfoList;
    }

    public void setGroupInfoList(Vector<StructHAGroupInfo> groupInfoList)
    {
        this.groupInfoList = groupInfoList;
    }

    /**
     * 返回是否有主备关系
     * 
     * @return boolen
     */
    public boolean isExistGroup()
    {
        if (groupInfoList == null || groupInfoList.size() == 0)
        {
            return false;
        }
        return true;
    }

    public boolean isExistGroupInfo(StructHAGroupInfo groupInfo)
    {
        int cnt = groupInfoList.size();
        if (null == groupInfo)
        {
            return false;
        }
        for (int i = 0; i < cnt; i++)
        {
            if (groupInfoList.get(i).isSameGroup(groupInfo))
            {
                return true;
            }
        }
        return false;
    }

    public boolean addHAGroupInfo(StructHAGroupInfo groupInfo)
    {
        // Returns false without adding when an equal or mirrored group is already present.
        if (isExistGroupInfo(groupInfo))
        {
            return false;
        }
        groupInfoList.add(groupInfo);
        return true;
    }

    public boolean remogeHAGroup(StructHAGroupInfo delGrp)
    {
        if (null == delGrp)
        {
            return false;
        }
        for (int i = 0; i < groupInfoList.size(); i++)
        {
            if (groupInfoList.get(i).isSameGroup(delGrp))
            {
                // Removes only the first matching group, then stops.
                groupInfoList.remove(i);
                return true;
            }
        }
        return false;
    }

    public StructHAGroupInfo getGroupByGUID(StructRsbGUID guid)
    {
        if (guid == null)
        {
            return null;
        }
        for (int i = 0; i < groupInfoList.size(); i++)
        {
            // Returns the first group with an equal GUID; returns null when nothing matches or
            // when guid is null.
            if (groupInfoList.get(i).getGuid().isEqual(guid))
            {
                return groupInfoList.get(i);
            }
        }
        return null;
    }

}
