/*
 * Gathers one job's resource sections into a single object that is sent over a PRCCSocket
 * connection. sizeof, write_object and read_object walk the sections in the same fixed order and
 * apply the same conditions. That order is base, then upgrade if it exists, then ip and agent,
 * then dataset or volume as chosen by base.isDataset(). Alias, fileshare and ntservice follow only
 * when the socket's OS type is 0, and disk, arbitral and procRes only when their RoseConst
 * switches are on. The remaining helpers pack DNS settings into string fields of the agent
 * section, and clone copies the object by writing it out and reading it back.
 */
package struct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseConst;

/**
 * 应用集合对象结构，因为所有信息都在客户端呈现，这里实际就是一大块结构组建集，
 * 只要获取这个结构便取得所有想要的信息。
 * 可以理解为该结构就是基于整个Job的最顶层结构。
 *
 */
public class struct_app_service_object implements SocketSerializable {
	private StructResBase		base;		// res_base 配置信息
	/**
	 * Stays null unless RoseConst.isSupportJobUpgrade is set when the object is built, and every
	 * serializer and equals check for null before using it.
	 */
	private StructUpgrade		upgrade	= null;		// 升级设置,强制升级列表数组

	private StructResIp 		ip;		// 服务器列表数组
	private StructResAgent	agent;	// Agent 配置信息
	private StructResDataset  dataset;	// dataset 数据库配置项
	private struct_res_volume volume	= new struct_res_volume();		// volume 卷配置项
	private StructResAlias		alias		= new StructResAlias();		// alias 别名配置项
	private StructResFileShare	fileshare  = new StructResFileShare(); 	// fileshare 共享配置项
	private StructResNTService ntservice = new StructResNTService(); //ntservice 配置项
	private struct_res_disk    disk      = new struct_res_disk(); // 共享磁盘
	private StructResArbitral  arbitral  = new StructResArbitral(); // win2008仲裁
	private StructProcRes 	   procRes	 = new StructProcRes();

	public struct_app_service_object()
	{
		// Together with the field initializers, this leaves every section non-null except upgrade;
		// alias, fileshare and ntservice are created a second time here, replacing the initializer
		// instances.
		base		= new StructResBase();
		if (RoseConst.isSupportJobUpgrade)
			upgrade = new StructUpgrade();
		ip			= new StructResIp();
		agent		= new StructResAgent();
		dataset		= new StructResDataset();
		alias 		= new StructResAlias();
		fileshare	= new StructResFileShare();
		ntservice	= new StructResNTService();
	}


	/**
	 * Must equal the byte count write_object produces, so it sums the same sections under the same
	 * conditions; with OS type 1 and every switch off, it is base + ip + agent + (dataset or
	 * volume), plus upgrade if present.
	 */
	public int sizeof(PRCCSocket sock)
	{
		int size = base.sizeof(sock) + ip.sizeof(sock) + agent.sizeof(sock);
		if (null != upgrade)
		{
			size += upgrade.sizeof(sock);
		}

		// Dataset and volume are alternatives: only the one chosen by the flag in base is counted,
		// written or read.
		if (base.isDataset())
			size += dataset.sizeof(sock);
		else
			size += volume.sizeof(sock);

		if (sock.get_os_type() == 0)
		{
			size += alias.sizeof(sock) + fileshare.sizeof(sock) + ntservice.sizeof(sock);
		}

		if (RoseConst.isSupportShareDisk)
		{
			size += disk.sizeof(sock);
		}
		if(RoseConst.isSupportArbitralDisk)
		{
			size += arbitral.sizeof(sock);
		}
		// procRes needs both its switch and OS type 0, while disk and arbitral depend only on
		// their switches.
		if (RoseConst.isSupportProcRes && (0 == sock.get_os_type())) {
			size += procRes.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		// The order of these writes is the wire layout; adding or moving a section means changing
		// sizeof, write_object and read_object together.
		base.write_object(sock, out, Tag);
		if (null != upgrade)
			upgrade.write_object(sock, out, Tag);
		ip.write_object(sock, out, Tag);
		agent.write_object(sock, out, Tag);

		if (base.isDataset())
			dataset.write_object(sock, out, Tag);
		else
			volume.write_object(sock, out, Tag);
		if (sock.get_os_type() == 0)
		{
			alias.write_object(sock, out, Tag);
			fileshare.write_object(sock, out, Tag);
			ntservice.write_object(sock, out, Tag);
		}

		if (RoseConst.isSupportShareDisk)
		{
			disk.write_object(sock, out, Tag);
		}
		if(RoseConst.isSupportArbitralDisk)
		{
			arbitral.write_object(sock, out, Tag);
		}
		if(RoseConst.isSupportProcRes && 0 == sock.get_os_type())
		{
			procRes.write_object(sock, out, Tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		// Base has to come first, because its freshly read isDataset() value decides whether
		// dataset or volume follows in the stream.
		base.read_object(sock, in, Tag);
		// Whether upgrade is read depends on the local RoseConst setting at construction, not on
		// the stream, so both ends must agree on it.
		if (null != upgrade)
			upgrade.read_object(sock, in, Tag);
		ip.read_object(sock, in, Tag);
		agent.read_object(sock, in, Tag);

		if (base.isDataset())
			dataset.read_object(sock, in, Tag);
		else
			volume.read_object(sock, in, Tag);

		if (sock.get_os_type() == 0)
		{
			alias.read_object(sock, in, Tag);
			fileshare.read_object(sock, in, Tag);
			ntservice.read_object(sock, in, Tag);
		}

		if (RoseConst.isSupportShareDisk)
		{
			disk.read_object(sock, in, Tag);
		}
		if(RoseConst.isSupportArbitralDisk)
		{
			arbitral.read_object(sock, in, Tag);
		}
		if(RoseConst.isSupportProcRes && 0 == sock.get_os_type())
		{
			procRes.read_object(sock, in, Tag);
		}
	}

	/**
	 * 数据化智能DNS前后目录字符串
	 * @param ipVec
	 */
	public void setDnsRedirectoryString(Vector<String> ipVec)
	{
		// Items 0 and 1 form the foreground string and the later items form the background string,
		// each joined with ';'; for example ["a","b","c","d"] gives "a;b" and "c;d". A null or
		// empty vector stores two empty strings.
		String foreIPStr = "";
		String backIPStr = "";
		if (ipVec != null && ipVec.size() > 0)
		{
			for (int i = 0; i < ipVec.size(); i ++)
			{
				String item = ipVec.elementAt(i);

				if (i < 2)
				{// 前台目录
					if (i % 2 != 0)
					{
						foreIPStr += ";";
					}
					foreIPStr += item;
				}
				else
				{// 后台目录
					if (i % 2 != 0)
					{
						backIPStr += ";";
					}
					backIPStr += item;
				}
			}
		}

		// The agent's user and install fields hold the two lists, so they travel with the agent
		// section.
		agent.setUser(foreIPStr);
		agent.setInstall(backIPStr);
	}

	/**
	 * 得到智能DNS目录IP
	 * @return
	 */
	public Vector<String> getDnsRedirectoryIPVec()
	{
		// 数据化智能DNS前后目录字符串
		Vector<String> vec = new Vector<String>(4, 1);
		// Splits each stored string on ';', foreground items first, so "a;b" and "c;d" give [a, b,
		// c, d]; a null or empty string adds nothing.
		String foreIPStr = agent.getUser();
		String backIPStr = agent.getInstall();
		if ( (foreIPStr != null && !foreIPStr.equals("")) )
		{
			String item = "";
			while (!foreIPStr.equals(""))
			{
				int index = foreIPStr.indexOf(";");
				if (index != -1)
				{
					item = foreIPStr.substring(0, index);
					foreIPStr = foreIPStr.substring(index + 1);
				}
				else
				{
					item = foreIPStr;
					foreIPStr = "";
				}
				// Doubled or trailing separators yield empty pieces, which are dropped.
				if (item.equals(""))
					continue;
				vec.add(item);
			}
		}
		if ( (backIPStr != null && !backIPStr.equals("")) )
		{
			String item = "";
			while (!backIPStr.equals(""))
			{
				int index = backIPStr.indexOf(";");
				if (index != -1)
				{
					item = backIPStr.substring(0, index);
					backIPStr = backIPStr.substring(index + 1);
				}
				else
				{
					item = backIPStr;
					backIPStr = "";
				}
				if (item.equals(""))
					continue;
				vec.add(item);
			}
		}
		return vec;
	}

	/**
	 * 设置服务器组DNS
	 * @param server1_ip
	 * @param server2_ip
	 */
	public void setServerDns(String server1_ip, String server2_ip)
	{
		// Both addresses share the agent SID field, separated by one space; if either one is null,
		// SID becomes null, and both getters then return "".
		String dns = null;
		if ( (server1_ip != null) && (server2_ip != null) )
		{
			dns = server1_ip + " " + server2_ip;
		}
		agent.setSID(dns);
	}

	public String getServer1DnsIP()
	{
		// Returns the text before the first space of the trimmed SID, or the whole SID if it has
		// no space; "A B" gives "A".
		String dns = agent.getSID();
		if (dns == null)
			return "";
		dns = dns.trim();
		if (dns.length() <= 0)
			return "";
		int index = dns.indexOf(" ");
		if (index == -1)
			return dns;
		else
			return dns.substring(0, index);
	}

	public String getServer2DnsIP()
	{
		// Returns everything after the first space, so "A B" gives "B", and a single stored
		// address gives "".
		String dns = agent.getSID();
		if (dns == null)
			return "";
		dns = dns.trim();
		if (dns.length() <= 0)
			return "";
		int index = dns.indexOf(" ");
		if (index == -1)
			return "";
		else
			return dns.substring(index + 1);
	}

	/**
	 * 获取当前Job作业所在的作业组GUID
	 * @return 作业组GUID
	 */
	public StructRsbGUID getJobGroupOwner()
	{
		return base.getGuid();
	}

	public StructResBase getBase() {
		return base;
	}
	public StructUpgrade getUpgrade() {
		return upgrade;
	}
	public StructResIp getIp() {
		return ip;
	}
	public StructResAgent getAgent() {
		return agent;
	}
	public void setAgent(StructResAgent agent) {
		this.agent = agent;
	}
	public StructResDataset getDataset() {
		return dataset;
	}
	public StructResAlias getAlias() {
		return alias;
	}
	public StructResFileShare getFileShare () {
		return fileshare;
	}
	public StructResNTService getNTService() {
		return ntservice;
	}
	public void setNtservice(StructResNTService ntservice) {
		this.ntservice = ntservice;
	}
	public struct_res_disk getDiskRes() {
		return disk;
	}
	/**
	 * 获取Win2008仲裁盘结构
	 * @return
	 */
	public StructResArbitral getArbitral() {
		return arbitral;
	}
	public void setArbitral(StructResArbitral arbitral) {
		this.arbitral = arbitral;
	}
	public String getUsedConnName() {
		return dataset.getUsedConnName();
	}

	public boolean isThis(String name)
	{
		if (base == null)
			return false;
		return base.isThis(name);
	}

	public boolean isEquals(struct_app_service_object job)
	{
		// Compares only the base sections, unlike equals, which checks every section.
		return base.isEquals(job.getBase());
	}


	public String getName()
	{
		return base.getName();
	}

	public boolean isUseConn()
	{
		if (dataset == null)
			return false;
		return dataset.UseConn();
	}
	public boolean isUsedConn(String conn_name)
	{
		if (dataset.UseConn())
		{
			return dataset.isUsedConn(conn_name);
		}
		return false;
	}
	public boolean UsedConn()
	{
		return dataset.UseConn();
	}

	/**
	 * 作业是否有共享磁盘资源
	 * @return
	 */
	public boolean isExistSharedDisk()
	{
		// When the share-disk switch is off, the disk section is never sent, so the answer is
		// always false.
		if (RoseConst.isSupportShareDisk)
		{
			return (disk.getDiskCount() > 0);
		}
		return false;
	}
	public struct_res_volume getVolume()
	{
		return volume;
	}

	/**
	 * 获取进程检测资源信息
	 * @return
	 */
	public StructProcRes getProcRes() {
		return procRes;
	}
	public void setProcRes(StructProcRes procRes) {
		this.procRes = procRes;
	}

	@Override
	public boolean equals (Object obj)
	{
		// Compares section by section, like serialization, but with no socket: alias, fileshare
		// and ntservice are compared whatever the OS type, and procRes whenever its switch is on.
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof struct_app_service_object)
		{
			struct_app_service_object job = (struct_app_service_object) obj;
			if(!base.equals(job.getBase()))
			{
				return false;
			}
			// Upgrade is compared only when this object has one; the other object's upgrade, which
			// may be null, is passed to isEqual.
			if (null != upgrade)
			{
				if (!upgrade.isEqual(job.getUpgrade()))
					return false;
			}
			boolean b = ip.equals(job.ip) && agent.equals(job.agent);
			if(base.isDataset())
			{
				b = b && dataset.equals(job.dataset);
			}
			else
			{
				b = b && volume.equals(job.volume);
			}
			b = b && alias.equals(job.alias) && fileshare.equals(job.fileshare) && ntservice.equals(job.ntservice);
			if (RoseConst.isSupportShareDisk)
			{
				b = b && disk.equals(job.disk);
			}
			if(RoseConst.isSupportArbitralDisk)
			{
				b = b && arbitral.equals(job.arbitral);
			}
			if (RoseConst.isSupportProcRes)
			{
				b = b && procRes.equals(job.procRes);
			}
			return b;
		}
		return false;
	}

	public struct_app_service_object clone(PRCCSocket sock) 
	{
		// Makes a deep copy through an in-memory buffer, using the given socket's OS type for both
		// the write and the read; exceptions are printed, not thrown, and the new object is
		// returned either way.
		ByteArrayOutputStream outPut = new ByteArrayOutputStream();
		SocketOutput out = new SocketOutput(outPut);
		try {
			this.write_object(sock, out, null); 
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ByteArrayInputStream inPut = new ByteArrayInputStream(outPut.toByteArray());
		SocketInput in = new SocketInput(inPut);
		struct_app_service_object result = new struct_app_service_object();
		try {
			result.read_object(sock, in, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
