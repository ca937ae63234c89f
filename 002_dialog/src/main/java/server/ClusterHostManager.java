package server;

import java.util.Vector;

import gui.GuiConfig;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgParam;

import network.SocketAddr;

import struct.StructHAGroupInfo;
import struct.StructOneServer;
import struct.StructRsbGUID;
import struct.StructSysNic;
import struct.param.param_gui_cluster_config;
import struct.param.param_gui_server_config;

import sys.RoseSys;

import util.RoseString;

/**
 * One cluster of ClusterManager: its id and name, its HA group (or a virtual group for a cluster
 * put together by the user) and its two server hosts (ClusterHostServer), each connected to the
 * IOServer of its host when there is one. The views learn of hosts put in and taken out through
 * messages 4105 and 4106.
 */
public class ClusterHostManager implements MsgClient {
	/** GUID of the virtual group of a cluster that is no HA group; it is not a valid GUID */
	public static final StructRsbGUID virGuid = new StructRsbGUID();

	/** a cluster has two hosts */
	private static final int MAX_HOST_COUNT = StructHAGroupInfo.HA_GROUP_SERVER_COUNT;
	/** seconds allowed to connect to a partner server */
	private static final int PARTNER_CONNECT_TIMEOUT = 10;

	private final int clusterId;
	private String clusterName;
	private StructHAGroupInfo groupInfo;
	/** the hosts, at most two; a host's index in the cluster is in its cluster server id */
	private final Vector<ClusterHostServer> hosts = new Vector<ClusterHostServer>();
	/**
	 * Guards hosts, clusterName and groupInfo; the hosts are always searched under it, and callers
	 * outside get a copy.
	 */
	private final Object lock = new Object();

	/**
	 * @param groupInfo the HA group, null for a cluster that gets a virtual group
	 */
	public ClusterHostManager(String clusterName, int clusterId, StructHAGroupInfo groupInfo) {
		this.clusterName = clusterName == null ? "" : clusterName;
		this.clusterId = clusterId;
		this.groupInfo = groupInfo;
	}

	/** Starts following new servers: a server of one of the hosts is put in at once. */
	public void initialize() {
		// The handler is given by its name, which must match the method below.
		MsgCenter.msg_handle_register(4118, this, "handle_new_io_server");
	}

	/** Stops following servers and forgets the hosts. */
	public void unInitialize() {
		MsgCenter.msg_handle_unregister(4118, this);
		synchronized (lock) {
			hosts.clear();
		}
	}

	/** Message 4118, a server was put in (tag_o the IOServer). */
	public void handle_new_io_server(Object owner, MsgParam arg, MsgOut result) {
		if (!(arg.tag_o instanceof IOServer)) {
			return;
		}
		IOServer ioSrv = (IOServer) arg.tag_o;
		// A server belongs here when its host is already a host of the cluster, even a host
		// without a server, or when it reports the cluster's group.
		if (isInThisCluster(ioSrv.get_host_id()) || ioSrv.checkContainsGroup(getGroupInfo())) {
			updateClusterHost(ioSrv, getConfigAlign(ioSrv.get_host_id()));
		}
	}

	/* ---------------------------------------------------------------- the cluster */

	public int getClusterId() {
		return clusterId;
	}

	/** @return the name given to the cluster, else the name of its group */
	public String getClusterName() {
		synchronized (lock) {
			// An empty name falls back to the name of the group.
			if (RoseString.isNull(clusterName) && groupInfo != null) {
				return groupInfo.getClusterName();
			}
			return clusterName;
		}
	}

	void setClusterName(String name) {
		synchronized (lock) {
			clusterName = name;
			if (groupInfo != null) {
				groupInfo.setGroupName(name);
			}
		}
	}

	public StructHAGroupInfo getGroupInfo() {
		synchronized (lock) {
			return groupInfo;
		}
	}

	/**
	 * @return the group as the host hostId has it; the cluster's group when the host has not
	 *         reported it; null when hostId is no host of the cluster
	 */
	public StructHAGroupInfo getGroupInfo(String hostId) {
		ClusterHostServer host = findServerByHostId(hostId);
		if (host == null) {
			return null;
		}
		StructHAGroupInfo grp = host.getHostGroupInfo();
		return grp != null ? grp : getGroupInfo();
	}

	/** Gives a cluster that is no HA group its virtual group, named like the cluster. */
	public void virtualGroupInfo() {
		StructHAGroupInfo grp = new StructHAGroupInfo();
		// A clone, so that no group shares the one static virGuid object.
		grp.setGuid(virGuid.clone());
		synchronized (lock) {
			grp.setGroupName(clusterName);
			groupInfo = grp;
		}
	}

	public boolean checkSameGroup(StructHAGroupInfo grp) {
		StructHAGroupInfo own = getGroupInfo();
		return own != null && own.isSameGroup(grp);
	}

	public boolean checkSameGroup(StructRsbGUID guid) {
		StructHAGroupInfo own = getGroupInfo();
		return own != null && guid != null && own.getGuid().isEqual(guid);
	}

	/** @return true while a host of the cluster has a server */
	public boolean isClusterValid() {
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				if (host.getIoServer() != null) {
					return true;
				}
			}
			return false;
		}
	}

	/* ---------------------------------------------------------------- the hosts */

	public Vector<ClusterHostServer> getServerList() {
		synchronized (lock) {
			// A copy, so that callers can iterate it without the lock while hosts change.
			return new Vector<ClusterHostServer>(hosts);
		}
	}

	public int getClusterHostCnt() {
		synchronized (lock) {
			return hosts.size();
		}
	}

	public boolean isInThisCluster(String hostId) {
		return findServerByHostId(hostId) != null;
	}

	/** @return true when a host of the cluster has the server ioSrvId */
	public boolean isInThisCluster(int ioSrvId) {
		return checkExistIOServer(ioSrvId);
	}

	public boolean checkExistIOServer(int ioSrvId) {
		return findServerByIoSrvId(ioSrvId) != null;
	}

	public ClusterHostServer findServerByHostId(String hostId) {
		if (hostId == null) {
			return null;
		}
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				if (hostId.equals(host.get_host_id())) {
					return host;
				}
			}
			return null;
		}
	}

	private ClusterHostServer findServerByIoSrvId(int ioSrvId) {
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				// Hosts without a server are skipped; their io id is IOServer.NULL_ID and would
				// otherwise match a search for NULL_ID.
				if (host.getIoServer() != null && host.getIoSrvId() == ioSrvId) {
					return host;
				}
			}
			return null;
		}
	}

	public ClusterHostServer findServerByCluSrvId(int cluSrvId) {
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				if (host.getClusterSrvId() == cluSrvId) {
					return host;
				}
			}
			return null;
		}
	}

	public ClusterHostServer getHostServer(int cluSrvId) {
		return findServerByCluSrvId(cluSrvId);
	}

	/** @return the host that is not cluSrvId */
	public ClusterHostServer findOtherServerByCluSrvId(int cluSrvId) {
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				// With two hosts this is the other one; with only cluSrvId present it is null.
				if (host.getClusterSrvId() != cluSrvId) {
					return host;
				}
			}
			return null;
		}
	}

	/** @return the host that is not hostId */
	public ClusterHostServer getOtherServer(String hostId) {
		synchronized (lock) {
			for (ClusterHostServer host : hosts) {
				if (!RoseString.isEqual(host.get_host_id(), hostId)) {
					return host;
				}
			}
			return null;
		}
	}

	/** @return the host with node id nodeId in the group */
	public ClusterHostServer findServerByNodeId(int nodeId) {
		// First a host whose own reported group gives it this node id, then the partner named by
		// the cluster's group, found by its host id.
		for (ClusterHostServer host : getServerList()) {
			if (host.getHAGroupNodeId() == nodeId) {
				return host;
			}
		}
		StructHAGroupInfo grp = getGroupInfo();
		if (grp != null && grp.getRemoteServerNodeId() == nodeId) {
			return findServerByHostId(grp.getRemoteHostID());
		}
		return null;
	}

	/**
	 * Puts the server ioSrv into the cluster as the host of its host id (a new host when the
	 * cluster has a free place) and tells the views (message 4105).
	 *
	 * @param align 0 left, 1 right, -1 the free side
	 */
	public void updateClusterHost(IOServer ioSrv, int align) {
		if (ioSrv == null || RoseString.isNull(ioSrv.get_host_id())) {
			return;
		}
		ClusterHostServer host;
		boolean same;
		// Finding, adding and updating the host under one lock keeps two servers of the same host
		// id from making two hosts; the lock is reentrant, so findServerByHostId may take it
		// again.
		synchronized (lock) {
			host = findServerByHostId(ioSrv.get_host_id());
			if (host == null) {
				host = addHost(ioSrv.get_host_id());
				if (host == null) {
					return;
				}
			}
			// Any side other than 0 or 1 keeps the host's side, or takes the side the other host
			// leaves free.
			if (align != 0 && align != 1) {
				align = host.getAlign() != -1 ? host.getAlign() : freeAlign(host);
			}
			// Measured before the update, so the configuration is written only when the server or
			// the side changed; the views are told in every case.
			same = host.getIoServer() == ioSrv && host.getAlign() == align;
			host.setIoServer(ioSrv);
			host.setAlign(align);
		}
		if (!same) {
			saveHostConfig(host);
		}
		postHostInstalled(host);
	}

	/**
	 * Takes the host of server ioSrvId out of the cluster; the views are told first (message
	 * 4106, tag_i the cluster server id, tag_o the group removed).
	 */
	public void removeClusterHost(StructHAGroupInfo grp, int ioSrvId) {
		ClusterHostServer host = findServerByIoSrvId(ioSrvId);
		if (host == null) {
			return;
		}
		// Sent before the host is removed, so the views can still find it by its cluster server
		// id.
		MsgObject mobj = new MsgObject(4106, this);
		mobj.tag_i = host.getClusterSrvId();
		mobj.tag_o = grp;
		mobj.extend = host.getIoServer();
		MsgCenter.send_message(mobj);
		synchronized (lock) {
			hosts.remove(host);
		}
	}

	/**
	 * Puts in the hosts of the cluster's configuration that are not in yet, without a server, so
	 * that a cluster of which only one server is known shows both.
	 */
	public void createClusterHost() {
		StructHAGroupInfo grp = getGroupInfo();
		param_gui_cluster_config cfg = grp == null ? null : GuiConfig.getCluConfig(grp.getGuid().getGuidString());
		if (cfg == null) {
			return;
		}
		// Ids that are empty or already in are skipped; in a full cluster addOfflineHost adds
		// nothing and posts no message.
		String[] hostIds = { cfg.getSrvHostId1(), cfg.getSrvHostId2() };
		for (String hostId : hostIds) {
			if (RoseString.isNull(hostId) || isInThisCluster(hostId)) {
				continue;
			}
			param_gui_server_config srvCfg = GuiConfig.getServerParameter(hostId);
			addOfflineHost(hostId, srvCfg == null ? null : srvCfg.getServerName(), cfg.getSrvAlignByHostId(hostId));
		}
	}

	/**
	 * Puts in the partner host of the group when it is not in yet, and gives every host without
	 * a server the server of its host id if one is connected now.
	 */
	public void completeRemoteServerNode() {
		StructHAGroupInfo grp = getGroupInfo();
		if (grp != null && grp.isValid() && !RoseString.isNull(grp.getRemoteHostID())
				&& !isInThisCluster(grp.getRemoteHostID())) {
			addOfflineHost(grp.getRemoteHostID(), grp.getRemoteServerName(), getConfigAlign(grp.getRemoteHostID()));
		}
		// Iterates a copy, because updateClusterHost takes the lock and may change hosts.
		for (ClusterHostServer host : getServerList()) {
			if (host.getIoServer() == null) {
				IOServer ioSrv = IOServerManager.getInstance()._find_server_by_hostid(host.get_host_id());
				if (ioSrv != null) {
					// Passes the host's own side, so an offline host keeps its place when its
					// server comes.
					updateClusterHost(ioSrv, host.getAlign());
				}
			}
		}
	}

	/** Puts in every connected server that has the cluster's group. */
	public void update() {
		StructHAGroupInfo grp = getGroupInfo();
		if (grp == null || IOServerManager.getInstance() == null) {
			return;
		}
		for (IOServer ioSrv : IOServerManager.getInstance().getServerList()) {
			if (ioSrv.checkContainsGroup(grp)) {
				updateClusterHost(ioSrv, getConfigAlign(ioSrv.get_host_id()));
			}
		}
	}

	public void refresh_connect_status_from_all_server_immediately() {
		for (ClusterHostServer host : getServerList()) {
			IOServer ioSrv = host.getIoServer();
			if (ioSrv != null) {
				ioSrv.refresh_connecton_status_immediately();
			}
		}
	}

	public void set_all_server_need_check_license() {
		for (ClusterHostServer host : getServerList()) {
			IOServer ioSrv = host.getIoServer();
			if (ioSrv != null) {
				ioSrv.get_logon_model().set_check_license_flag(true);
			}
		}
	}

	/** Keeps the host and its side in the configuration of the cluster. */
	void saveHostConfig(ClusterHostServer host) {
		StructHAGroupInfo grp = getGroupInfo();
		if (grp == null || RoseString.isNull(host.get_host_id())) {
			return;
		}
		ClusterHostServer other = getOtherServer(host.get_host_id());
		// An empty id stands for a cluster that has one host so far.
		GuiConfig.setClusterSrvHostId(grp, host.get_host_id(), other == null ? "" : other.get_host_id(),
				host.getAlign());
		GuiConfig.commit();
	}

	private int getConfigAlign(String hostId) {
		StructHAGroupInfo grp = getGroupInfo();
		param_gui_cluster_config cfg = grp == null ? null : GuiConfig.getCluConfig(grp.getGuid().getGuidString());
		// No configuration gives -1, which lets updateClusterHost pick the free side.
		return cfg == null ? -1 : cfg.getSrvAlignByHostId(hostId);
	}

	private void addOfflineHost(String hostId, String name, int align) {
		ClusterHostServer host;
		synchronized (lock) {
			host = addHost(hostId);
			if (host == null) {
				return;
			}
			host.setServerName(name);
			host.setAlign(align == 0 || align == 1 ? align : freeAlign(host));
		}
		postHostInstalled(host);
	}

	/** A new host at the free index of the cluster; null when the cluster is full. Under lock. */
	private ClusterHostServer addHost(String hostId) {
		// Needs the caller to hold the lock, since it reads hosts and adds to it.
		if (hosts.size() >= MAX_HOST_COUNT) {
			return null;
		}
		// Takes the lowest free index: with only the host of index 1 left, a new host gets index
		// 0.
		for (int index = 0; index < MAX_HOST_COUNT; index++) {
			int cluSrvId = ClusterManager.makeServerId(clusterId, index);
			if (findServerByCluSrvId(cluSrvId) == null) {
				ClusterHostServer host = new ClusterHostServer(this, cluSrvId, hostId);
				hosts.add(host);
				return host;
			}
		}
		return null;
	}

	/** The side the other host does not take. Under lock. */
	private int freeAlign(ClusterHostServer host) {
		// Only the left side counts as taken: when the other host is on the right or not placed,
		// this one goes to the left (0). Of two unplaced hosts, the first goes left and the second
		// right.
		for (ClusterHostServer other : hosts) {
			if (other != host && other.getAlign() == 0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Message 4105: tag_o the host, tag_l its side, tag_b false when its server has not reported
	 * the HA group of the cluster.
	 */
	private void postHostInstalled(ClusterHostServer host) {
		StructHAGroupInfo grp = getGroupInfo();
		MsgObject mobj = new MsgObject(4105, this);
		mobj.tag_o = host;
		mobj.tag_i = host.getClusterSrvId();
		mobj.tag_l = host.getAlign();
		// False only when a server is connected, the cluster's group is valid and the server has
		// not reported it yet.
		mobj.tag_b = host.getIoServer() == null || grp == null || !grp.isValid()
				|| host.getHostGroupInfo() != null;
		mobj.extend = host.getIoServer();
		MsgCenter.post_message(mobj);
	}

	/* ---------------------------------------------------------------- rules between two hosts */

	/**
	 * @return true when both hosts have reported the same HA group and each is the other's
	 *         partner in it
	 */
	public static boolean isTwoHostInSameGroup(ClusterHostServer one, ClusterHostServer other) {
		if (one == null || other == null || one == other) {
			return false;
		}
		StructHAGroupInfo g1 = one.getHostGroupInfo();
		StructHAGroupInfo g2 = other.getHostGroupInfo();
		return g1 != null && g2 != null && g1.isSameGroup(g2) && g1.IsRemoteInGroup(other.get_host_id())
				&& g2.IsRemoteInGroup(one.get_host_id());
	}

	/**
	 * @return the private networks of the cluster that both hosts see working (state 1); a host
	 *         without a server does not count
	 */
	public static int getOKPrivateNetCount(ClusterHostServer one, ClusterHostServer other) {
		Vector<String> ok = null;
		// The first counted host's networks, narrowed to those of the other: {a, b, c} and {b, c,
		// d} give 2. When only one host has a server, its own count is returned.
		for (ClusterHostServer host : new ClusterHostServer[] { one, other }) {
			if (host == null || host.getIoServer() == null) {
				continue;
			}
			Vector<String> names = RoseSys.getOkPathVec(host.getIoServer(), host.getGuid());
			if (ok == null) {
				ok = names;
			} else {
				ok.retainAll(names);
			}
		}
		return ok == null ? 0 : ok.size();
	}

	/**
	 * Connects to the partner server remote (at the addresses of its heartbeat network cards, on
	 * the port of the server that has it as partner) and puts it in as a server of the console
	 * (messages 4097 and 4098), unless it is connected already.
	 *
	 * @param owner the sender of the messages
	 * @param createSrc how the server came in (IOServerManager.IO_SERVER_INSTALL_*)
	 * @return the partner's server, null when it could not be reached
	 */
	public static IOServer TryMirrorPartner(Object owner, StructOneServer remote, int createSrc) {
		if (remote == null || RoseString.isNull(remote.getHostID())) {
			return null;
		}
		IOServerManager mgr = IOServerManager.getInstance();
		// A partner that is connected already is returned without connecting again.
		IOServer known = mgr._find_server_by_hostid(remote.getHostID());
		if (known != null) {
			return known;
		}
		int port = -1;
		for (IOServer srv : mgr.getServerList()) {
			Vector<StructHAGroupInfo> grps = srv.get_model().get_ha_group_list();
			// The port of the last server whose group names remote as partner; without one the
			// port stays -1 and nothing is tried.
			for (int i = 0; grps != null && i < grps.size(); i++) {
				if (grps.get(i).IsRemoteInGroup(remote.getHostID())) {
					port = srv.get_sock_info().get_port();
				}
			}
		}
		Vector<StructSysNic> nics = remote.getSysNic();
		if (port < 0 || nics == null) {
			return null;
		}
		// Every address of every card is tried in order; the first one that connects to this very
		// host wins.
		for (StructSysNic nic : nics) {
			String[] ips = nic.getIpArray();
			for (int i = 0; ips != null && i < ips.length; i++) {
				IOServer srv = tryConnect(owner, remote, ips[i], port, createSrc);
				if (srv != null) {
					return srv;
				}
			}
		}
		return null;
	}

	private static IOServer tryConnect(Object owner, StructOneServer remote, String ip, int port, int createSrc) {
		MsgObject test = new MsgObject(4097, owner, new SocketAddr(remote.getServerName(), ip, port));
		// tag_i is the timeout in seconds.
		test.tag_i = PARTNER_CONNECT_TIMEOUT;
		MsgOut out = MsgCenter.send_message(test);
		IOServer srv = (IOServer) out.get_object();
		if (srv == null) {
			return null;
		}
		// A connection that failed, or reached a server with another host id, is closed so that no
		// stray server is left.
		if (out.is_failed() || !remote.getHostID().equals(srv.get_host_id())) {
			srv.destroy();
			return null;
		}
		MsgObject install = new MsgObject(4098, owner);
		install.tag_o = srv;
		install.tag_i = createSrc;
		out = MsgCenter.send_message(install);
		// When installing fails, the server known for this host id is returned, null if none.
		if (out.is_failed()) {
			srv.destroy();
			return IOServerManager.getInstance()._find_server_by_hostid(remote.getHostID());
		}
		return srv;
	}
}
