/*
 * Holds a server's host ID, three sets of version numbers, server name, OS text, two flags and a
 * list of network interfaces, filled from the socket stream by read_object and sized by sizeof.
 * The version getters turn each number set into display text, and the build-number getters pass
 * each build number to RoseString.paddingLeft with width four and fill '0'. The NIC list can also
 * be built by hand: SetNICCount allocates an array of that size and AddNicToList fills its slots,
 * so the two must be called in that order.
 */
package struct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

/**
 * 对应于C++结构SYS_INFORMATION 服务器版本号和运行的操作系统信息。
 */

public class StructSysInfo implements SocketSerializable
{

	/**
	 * Read as a fixed 16-byte field, and sizeof counts it as 16 bytes.
	 */
	private String hostIdIn; //服务器的机器序列号

	private int mirrorMajorVer; //服务控制系统的版本号

	private int mirrorMinorVer;	//服务控制系统的子版本号

	private int mirrorFunctVer;	//服务控制系统的特征版本号

	private int mirrorBuildNo;	//服务控制系统的编译信息

	private int driverMajorVer;	//驱动版本号

	private int driverMinorVer;	//驱动子版本号

	private int driverPhaseVer; //驱动特征版本号

	private int driverBuildNo;	//驱动编译信息
	
	/**
	 * A third version set, read after the driver fields and shown by getHAVersion.
	 */
	private int haMajorVer;
	private int haMinorVer;
	private int haPhaseVer;
	private int haBuildNo;

	private String serverName; //服务器名

	private String osInfor; //操作系统信息

	private int nicCount; //网卡的数目

	private boolean isVirtualMachine;
	
	private boolean isNotSupportMixedCluster;		// 是否支持升级窗口集群窗口混合保护
	
	private StructNetworkNic[] networkIpList; //网卡信息列表

	/**
	 * Adds 16 for the host ID, 48 for the twelve version ints and the size of both strings. It
	 * then adds 4 for the NIC count and 4 for the two flag bytes plus two padding bytes, then each
	 * NIC's own size. The loop indexes networkIpList up to nicCount, so the array must hold that
	 * many entries.
	 */
	public int sizeof(PRCCSocket sock)
	{
		int byteLen = 16; // hostID
		
		byteLen += 12 * 4;
		byteLen += PRCCSocket.getUTFOutPutSize(serverName, true);
		byteLen += PRCCSocket.getUTFOutPutSize(osInfor, true); 
		byteLen += 4 + 4;
		
		for (int i = 0; i < nicCount; i++)
		{
			byteLen += networkIpList[i].sizeof(sock);
		}
		
		return byteLen;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag)
			throws Exception
	{
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag)
			throws Exception
	{
		// Fields are read in wire order; reordering any read shifts every later field.
		hostIdIn = in.readFixed(16);

		mirrorMajorVer = in.readInt();
		mirrorMinorVer = in.readInt();
		mirrorFunctVer = in.readInt();
		mirrorBuildNo = in.readInt();

		driverMajorVer = in.readInt();
		driverMinorVer = in.readInt();
		driverPhaseVer = in.readInt();
		driverBuildNo = in.readInt();
		
		haMajorVer = in.readInt();
		haMinorVer = in.readInt();
		haPhaseVer = in.readInt();
		haBuildNo = in.readInt();
		
		serverName = in.readIOWCString();
		osInfor = in.readIOWCString();

		nicCount = in.readInt();
		isVirtualMachine = 0 != in.readByte();
		isNotSupportMixedCluster = 0 != in.readByte();
		// Skips the two padding bytes that follow the two flag bytes, so the NIC records start at
		// the right offset.
		in.skipBytes(2);
		
		// The count is checked only after the fixed part is consumed; a negative value aborts
		// before any NIC is read.
		if (nicCount < 0)
		{
			throw new IOException("Invalid NIC count: " + nicCount);
		}
		
		List<StructNetworkNic> nics = new ArrayList<StructNetworkNic>();
		for (int i = 0; i < nicCount; i++)
		{
			StructNetworkNic nic = new StructNetworkNic();
			nic.read_object(sock, in, Tag);
			nics.add(nic);
		}
		networkIpList = nics.toArray(new StructNetworkNic[nics.size()]);
	}

	// property
	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String srvName)
	{
		serverName = srvName;
	}

	public int getNicCount()
	{
		return nicCount;
	}

	public boolean isVirtualMachine()
	{
		return isVirtualMachine;
	}
	
	public boolean isNotSupportMixedCluster ()
	{
		return isNotSupportMixedCluster;
	}
	
	public StructNetworkNic[] getNetworkIpList()
	{
		// Returns a new array of the first nicCount entries, so replacing slots in it leaves this
		// object's list unchanged; the NIC objects themselves are shared.
		StructNetworkNic[] list = new StructNetworkNic[nicCount];
		System.arraycopy(networkIpList, 0, list, 0, nicCount);
		return list;
	}

	public String getServiceVersion()
	{
		if (!"".equals(""))
		{
			return (new String("(Build: " + mirrorBuildNo + ")"));
		}
		
		// Joins the three parts with dots and appends the raw build, e.g. 3, 1, 2 and 45 give
		// "3.1.2(Build: 45)".
		return (new String(mirrorMajorVer + "." + mirrorMinorVer + "." + mirrorFunctVer 
				+ "(Build: " + mirrorBuildNo + ")"));
	}

	public String getServiceBuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(mirrorBuildNo), 4, '0');
	}

	public String getDriverVersion()
	{
		if (!"".equals(""))
		{
			return (new String("(Build: " + driverBuildNo + ")"));
		}
		return (new String(driverMajorVer + "." + driverMinorVer + "." + driverPhaseVer
				+ "(Build: " + driverBuildNo + ")"));
	}
	
	public String getHAVersion()
	{
		if (!"".equals(""))
		{
			return (new String("(Build: " + haBuildNo + ")"));
		}
		return (new String(haMajorVer + "." + haMinorVer + "." + haPhaseVer
				+ "(Build: " + haBuildNo + ")"));
	}

	public String getDriverBuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(driverBuildNo), 4, '0');
	}
	
	public String getHABuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(haBuildNo), 4, '0');
	}

	public String getServiceNumber()
	{
		// The build appears twice: raw inside getServiceVersion, then again in its padded form.
		return getServiceVersion() + " (Build: " + getServiceBuildNumber() + ")";
	}

	public String getDriverNumber()
	{
		return getDriverVersion() + " (Build: " + getDriverBuildNumber() + ")";
	}
	
	public String getHANumber()
	{
		return getHAVersion() + " (Build: " + getHABuildNumber() + ")";
	}

	public String getHostId()
	{
		return hostIdIn;
	}

	public String getOSInfo()
	{
		return osInfor;
	}

	public void SetHostID(String hostID)
	{
		hostIdIn = hostID;
	}

	/**
	 * Replaces any earlier list with an empty array of this size, dropping NICs added before.
	 */
	public void SetNICCount(int count)
	{
		nicCount = count;
		networkIpList = new StructNetworkNic[nicCount];
	}

	public void AddNicToList(StructNetworkNic nic, int i)
	{
		// The index must lie in 0..count-1 for the last SetNICCount call, otherwise the array
		// access throws.
		networkIpList[i] = nic;
	}

}
