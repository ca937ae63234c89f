package server;

import java.util.Vector;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketSerializable;

import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructModifyGroupName;
import struct.StructPathObject;
import struct.StructRsbGUID;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_append_application_status;
import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

/**
 * One server host of a cluster as the views and dialogs see it: its place in the cluster (cluster
 * server id, left or right), its host id and name, and the IOServer connected to it, if any.
 * What it tells of the server (state, jobs, paths, ...) comes from that IOServer, kept to this
 * cluster; without an IOServer it answers offline and empty.
 */
public class ClusterHostServer {
	/** error of a command to a host that has no connected server */
	public static final int ERROR_NOT_CONNECTED = 16387;

	/** command: give a cluster a new name (the server announces it with 10516) */
	private static final int CMD_MODIFY_GROUP_NAME = 2324;

	/**
	 * ioServer can change at any time, so each method reads it once into a local and uses only
	 * that; a server cleared between a check and its use cannot cause a null dereference.
	 */
	private final ClusterHostManager manager;
	private final int cluSrvId;
	private final String hostId;
	private String serverName = "";
	private int serverType = 0;
	private volatile int align = -1;
	private volatile IOServer ioServer = null;

	/**
	 * Package-private: only ClusterHostManager makes hosts, each with a free cluster server id of
	 * its own.
	 */
	ClusterHostServer(ClusterHostManager manager, int cluSrvId, String hostId) {
		this.manager = manager;
		this.cluSrvId = cluSrvId;
		this.hostId = hostId;
	}

	/* ---------------------------------------------------------------- place in the cluster */

	public int getClusterId() {
		return manager.getClusterId();
	}

	public int getClusterSrvId() {
		return cluSrvId;
	}

	public String getClusterName() {
		return manager.getClusterName();
	}

	public StructRsbGUID getGuid() {
		StructHAGroupInfo grp = manager.getGroupInfo();
		return grp == null ? null : grp.getGuid();
	}

	/** @return 0 when the host is shown on the left, 1 on the right, -1 not placed */
	public int getAlign() {
		return align;
	}

	void setAlign(int align) {
		this.align = align;
	}

	/** Places the host on the left (0) or right (1) and keeps it in the configuration. */
	public void SetAlign(int align) {
		// Unlike setAlign, this also writes the side to the configuration.
		this.align = align;
		manager.saveHostConfig(this);
	}

	/**
	 * @return the group of this cluster as this host has it (its own node is the local one, named
	 *         by this host's name, which the group the server reports does not carry), null while
	 *         the host has not reported it
	 */
	public StructHAGroupInfo getHostGroupInfo() {
		IOServer srv = ioServer;
		StructRsbGUID guid = getGuid();
		if (srv == null || guid == null) {
			return null;
		}
		StructHAGroupInfo grp = srv.get_model().get_ha_group_info(guid);
		if (grp != null) {
			// The group the server reports carries no name for the local node; the server's name
			// is put in.
			grp.setLocalServerName(srv.getServerName());
		}
		return grp;
	}

	/** @return the node id of this host in the group, 0 when unknown */
	public int getHAGroupNodeId() {
		StructHAGroupInfo grp = getHostGroupInfo();
		return grp == null ? StructHAGroupInfo.INVALID_SERVER_NODEID : grp.getLocalNodeId();
	}

	/** @return true when this host has the larger node id of the group */
	public boolean isBigServer() {
		StructHAGroupInfo grp = getHostGroupInfo();
		return grp != null && grp.getLocalNodeId() == grp.getBigNodeID();
	}

	/* ---------------------------------------------------------------- the server */

	public IOServer getIoServer() {
		return ioServer;
	}

	void setIoServer(IOServer server) {
		ioServer = server;
		// Name and type stay when the server is cleared, so an offline host still shows the last
		// known ones.
		if (server != null) {
			serverName = server.getServerName();
			serverType = server.get_server_type();
		}
	}

	/** @return the IOServer of the other host of the cluster, null when it has none */
	public IOServer getRemoteIoServer() {
		ClusterHostServer other = manager.getOtherServer(hostId);
		return other == null ? null : other.getIoServer();
	}

	/** @return the io id of the connected server, IOServer.NULL_ID without one */
	public int getIoSrvId() {
		IOServer srv = ioServer;
		return srv == null ? IOServer.NULL_ID : srv.get_server_io_id();
	}

	public String get_host_id() {
		return hostId;
	}

	public String getServerName() {
		IOServer srv = ioServer;
		return srv == null ? serverName : srv.getServerName();
	}

	void setServerName(String name) {
		// A null name keeps the one known before, as for an offline host without a configured
		// name.
		if (name != null) {
			serverName = name;
		}
	}

	/** @return the OS type of the server (0 Windows), the last one known while not connected */
	public int get_server_type() {
		IOServer srv = ioServer;
		return srv == null ? serverType : srv.get_server_type();
	}

	public SocketAddr get_sock_info() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_sock_info();
	}

	public PRCCSocket getSocket() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.getSocket();
	}

	public String getServerHostIdFromSysInfo() {
		IOServer srv = ioServer;
		// Without a server the host id given to this host is returned.
		return srv == null ? hostId : srv.get_model().getServerHostIdFromSysInfo();
	}

	public boolean isServerOnline() {
		IOServer srv = ioServer;
		return srv != null && srv.is_online();
	}

	public boolean isServerLogon() {
		IOServer srv = ioServer;
		return srv != null && srv.get_logon_model().is_logon();
	}

	public boolean is_logon_admin() {
		IOServer srv = ioServer;
		return srv != null && srv.get_logon_model().is_logon_admin();
	}

	public boolean is_valid_license() {
		IOServer srv = ioServer;
		return srv != null && srv.get_logon_model().is_valid_license();
	}

	public boolean is_need_check_license() {
		IOServer srv = ioServer;
		return srv != null && srv.get_logon_model().is_need_check_license();
	}

	/** Sets the flag of the license dialog of the server if it is old_deal. */
	public boolean exchange_set_license_dlg(boolean new_deal, boolean old_deal) {
		IOServer srv = ioServer;
		return srv != null && srv.get_logon_model().exchange_set_license_dlg(new_deal, old_deal);
	}

	public boolean isHaAlive() {
		IOServer srv = ioServer;
		return srv != null && srv.get_model().is_ha_alive();
	}

	public boolean isHaServerIdle() {
		IOServer srv = ioServer;
		return srv != null && srv.get_model().is_ha_server_idle();
	}

	public boolean isVirtualMachine() {
		IOServer srv = ioServer;
		return srv != null && srv.get_model().isVirtualMachine();
	}

	public int do_login_automatically(String serverName) {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.do_login_automatically(serverName);
	}

	/* ---------------------------------------------------------------- data of this cluster */

	/** @return the jobs of this cluster on the server, empty without a server */
	public Vector<struct_app_service_object> getAppServerObjects() {
		Vector<struct_app_service_object> jobs = new Vector<struct_app_service_object>();
		IOServer srv = ioServer;
		StructRsbGUID guid = getGuid();
		Vector<struct_app_service_object> all = srv == null ? null : srv.get_model().get_ha_job_list();
		// Keeps only the jobs whose owner is this cluster's GUID; without a group the list is
		// empty.
		for (int i = 0; all != null && guid != null && i < all.size(); i++) {
			struct_app_service_object job = all.get(i);
			if (job.getJobGroupOwner().isEqual(guid)) {
				jobs.add(job);
			}
		}
		return jobs;
	}

	/** @return the private network paths of this cluster on the server, empty without a server */
	public Vector<StructPathObject> getHaPathList() {
		IOServer srv = ioServer;
		StructRsbGUID guid = getGuid();
		if (srv == null || guid == null) {
			return new Vector<StructPathObject>();
		}
		return srv.get_model().get_cluster_ha_path(guid);
	}

	public struct_status_info getHaStatusInfo() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().get_ha_status_info();
	}

	public Vector<StructSysNic> getHANicList() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().getHANicList();
	}

	public Vector<struct_client_dataset> get_source_dataset_list() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().get_source_dataset_list();
	}

	public Vector<struct_connection_status> getConnSrcStatus() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().get_source_connect_status();
	}

	public Vector<struct_target_connection_status> getTargetConnectStatus() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().get_target_connect_status();
	}

	public struct_append_application_status getAppStatus(String jobName) {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().getAppStatus(jobName);
	}

	public void clearAppList() {
		IOServer srv = ioServer;
		if (srv != null) {
			srv.get_model().clearAppList();
		}
	}

	public StructGroupDiskList getArbitralDiskList() {
		IOServer srv = ioServer;
		return srv == null ? null : srv.get_model().getArbitralDiskList();
	}

	public int loadArbitralDiskList() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().loadArbitralDiskList();
	}

	public int load_sys_info() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_sys_info();
	}

	public int load_dataset() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_dataset();
	}

	public int load_connection_status() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_connection_status();
	}

	public int load_ha_job_info() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_ha_job_info();
	}

	public int load_ha_path_info() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_ha_path_info();
	}

	public int load_ha_status_info() {
		IOServer srv = ioServer;
		return srv == null ? ERROR_NOT_CONNECTED : srv.get_model().load_ha_status_info();
	}

	/* ---------------------------------------------------------------- commands */

	/** Runs a command on the server; without a server the result fails with 16387. */
	public PrServerCmdResult execClusterHostCmd(int cmd, SocketSerializable struct, boolean wait) {
		IOServer srv = ioServer;
		if (srv == null) {
			// A failed result rather than null, so callers check isSuccessful and getError the
			// same way with or without a server.
			return notConnected(cmd, struct);
		}
		return srv.exec_server_cmd(cmd, struct, wait);
	}

	/**
	 * Runs a command on the server, waiting for its final result if waitFinal (see
	 * PrRawServerAsync); without a server the result fails with 16387.
	 */
	public PrServerCmdResult exeClusterServerAsyncCmd(int cmd, SocketSerializable struct, boolean wait,
			boolean waitFinal) {
		IOServer srv = ioServer;
		if (srv == null) {
			return notConnected(cmd, struct);
		}
		return PrRawServerAsync.exec_server_cmd(cmd, struct, wait, srv, waitFinal);
	}

	/**
	 * Gives the cluster a new name on this host's server.
	 *
	 * @return 0, or the error code
	 */
	public int modifyClusterName(String clusterName) {
		StructRsbGUID guid = getGuid();
		// Without a group there is no GUID to name in the command.
		if (guid == null) {
			return ERROR_NOT_CONNECTED;
		}
		PrServerCmdResult out = execClusterHostCmd(CMD_MODIFY_GROUP_NAME,
				new StructModifyGroupName(guid, clusterName), true);
		// The name changes here only after the server accepted it; the manager also renames its
		// group.
		if (out.isSuccessful()) {
			manager.setClusterName(clusterName);
		}
		return out.getError();
	}

	private static PrServerCmdResult notConnected(int cmd, SocketSerializable struct) {
		PrServerCmdResult r = new PrServerCmdResult(cmd, struct);
		r.set_cmd_accomplished(ERROR_NOT_CONNECTED, PrServerCmdResult.CMD_FAILED);
		return r;
	}
}
