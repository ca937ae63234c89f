/*
 * Keeps the process-wide registry of IOServer objects and answers lookups and bulk operations over
 * it. initialize creates the single instance, whose constructor registers four message handlers
 * with MsgCenter, and then initializes ClusterManager; getInstance returns null before that. The
 * server list is a Vector guarded by the static lock_server: add_server rejects a server whose
 * host id is already registered, remove_server drops and destroys it, and getServerList hands out
 * a copy for callers that loop outside the lock. getServerState and getServerStateIcon turn a
 * server's connection, login, HA and virtual-machine status into an index into a table of tree
 * icons.
 */
package server;

import gui.GuiConfig;
import gui.GuiImages;

import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgParam;

import network.SocketAddr;

import struct.StructHAGroupInfo;

import sys.RoseConst;

import util.RoseObject;

/**
 * 管理所有IO Server的manager。 负责IO Server的进入和退出，并对所有操作提供帮助功能
 */
public class IOServerManager implements MsgClient {

	/**
	 * Guards creation of the instance and every access to server_list that takes a lock; it is
	 * static, so one lock serves the single instance's list.
	 */
	private static Object lock_server = new Object();
	private static IOServerManager instance = null;

	/** IOServer创建来源：连接 */
	public static final int IO_SERVER_INSTALL_FOR_CONNECT = 0;
	/** IOServer创建来源：集群 */
	public static final int IO_SERVER_INSTALL_FOR_MANAGER = 1;
	/** IOServer创建来源：集群组 */
	public static final int IO_SERVER_INSTALL_INTO_GROUP = 2;
	/**
	 * Indices 0 to 10 follow the order of serverImages; VIRTUAL is 11 and TO_VISUAL is 12, so
	 * adding TO_VISUAL to a normal index picks the matching virtual-machine icon.
	 */
	public static final int INDEX_ICON_SERVER_ADMIN_HA_BUSY = 0;
	public static final int INDEX_ICON_SERVER_ADMIN_HA_ERROR = INDEX_ICON_SERVER_ADMIN_HA_BUSY + 1;
	public static final int INDEX_ICON_SERVER_MONITOR_HA_BUSY = INDEX_ICON_SERVER_ADMIN_HA_ERROR + 1;
	public static final int INDEX_ICON_SERVER_MONITOR_HA_ERROR = INDEX_ICON_SERVER_MONITOR_HA_BUSY + 1;
	public static final int INDEX_ICON_SERVER_UNLOGON_HA_ERROR = INDEX_ICON_SERVER_MONITOR_HA_ERROR + 1;
	public static final int INDEX_ICON_SERVER_ON_UNLOGON = INDEX_ICON_SERVER_UNLOGON_HA_ERROR + 1;
	public static final int INDEX_ICON_SERVER_ON_ADMIN = INDEX_ICON_SERVER_ON_UNLOGON + 1;
	public static final int INDEX_ICON_SERVER_ON_MONITOR = INDEX_ICON_SERVER_ON_ADMIN + 1;
	public static final int INDEX_ICON_SERVER_OFF_UNLOGON = INDEX_ICON_SERVER_ON_MONITOR + 1;
	public static final int INDEX_ICON_SERVER_OFF_ADMIN = INDEX_ICON_SERVER_OFF_UNLOGON + 1;
	public static final int INDEX_ICON_SERVER_OFF_MONITOR = INDEX_ICON_SERVER_OFF_ADMIN + 1;
	public static final int INDEX_ICON_SERVER_VIRTUAL = INDEX_ICON_SERVER_OFF_MONITOR + 1;
	// 虚拟机图标相对于普通图标的偏移
	public static final int INDEX_ICON_SERVER_TO_VISUAL = INDEX_ICON_SERVER_VIRTUAL + 1;

	/**
	 * Twelve normal icons at indices 0 to 11, then twelve virtual-machine icons at 12 to 23, laid
	 * out so that index + INDEX_ICON_SERVER_TO_VISUAL lands on the virtual counterpart.
	 */
	private static final ImageIcon[] serverImages = { GuiImages.icon_server_admin_ha_busy,
			GuiImages.icon_server_admin_ha_error, GuiImages.icon_server_monitor_ha_busy,
			GuiImages.icon_server_monitor_ha_error, GuiImages.icon_server_unlogon_ha_error,
			GuiImages.icon_server_on_unlogon, GuiImages.icon_server_on_admin, GuiImages.icon_server_on_monitor,
			GuiImages.icon_server_off_unlogon, GuiImages.icon_server_off_admin, GuiImages.icon_server_off_monitor,
			GuiImages.icon_server_off_monitor,
			GuiImages.visual_server_habusy_admin, GuiImages.visual_server_hadied_admin,
			GuiImages.visual_server_habusy_monitor, GuiImages.visual_server_hadied_monitor,
			GuiImages.visual_server_hadied, GuiImages.visual_server_on_unlogon, GuiImages.visual_server_on_admin,
			GuiImages.visual_server_on_monitor, GuiImages.visual_server_off_unlogon,
			GuiImages.visual_server_off_admin, GuiImages.visual_server_off_monitor,
			GuiImages.visual_server_off_monitor };

	public static IOServerManager getInstance() {
		return IOServerManager.instance;
	}

	/**
	 * Only the first call constructs the instance, but ClusterManager.initialize runs on every
	 * call, outside lock_server.
	 */
	public static void initialize() {
		synchronized (IOServerManager.lock_server) {
			if (IOServerManager.instance == null) {
				IOServerManager.instance = new IOServerManager();
			}
		}

		ClusterManager.initialize();
	}

	/**
	 * 获取IOServer状态对应的图标索引，无法判断时返回-1
	 */
	public int getServerState(IOServer ioServer) {
		if (null == ioServer) {
			return -1;
		}

		boolean isOnline = ioServer.is_online();
		boolean isLogon = ioServer.get_logon_model().is_logon();
		boolean isAdmin = ioServer.get_logon_model().is_logon_admin();
		boolean isHAAlive = ioServer.get_model().is_ha_alive();
		boolean isServerIdle = ioServer.get_model().is_ha_server_idle();
		boolean isVirtualMachine = ioServer.get_model().isVirtualMachine();

		// Online servers are split by HA health, offline servers only by login level, and any
		// logged-on level other than 2 takes the monitor branches. Example: online, admin, HA
		// alive but not idle gives ADMIN_HA_BUSY (0); online, admin, HA idle gives ON_ADMIN (6),
		// and on a virtual machine 6 + 12 = 18, the on-admin virtual icon.
		int state = -1;
		if (isOnline) {

			if (isLogon) {

				if (isAdmin) {

					if (isHAAlive) {
						if (isServerIdle) {
							state = IOServerManager.INDEX_ICON_SERVER_ON_ADMIN;
						} else {
							state = IOServerManager.INDEX_ICON_SERVER_ADMIN_HA_BUSY;
						}
					} else {
						state = IOServerManager.INDEX_ICON_SERVER_ADMIN_HA_ERROR;
					}
				} else {

					if (isHAAlive) {
						if (isServerIdle) {
							state = IOServerManager.INDEX_ICON_SERVER_ON_MONITOR;
						} else {
							state = IOServerManager.INDEX_ICON_SERVER_MONITOR_HA_BUSY;
						}
					} else {
						state = IOServerManager.INDEX_ICON_SERVER_MONITOR_HA_ERROR;
					}
				}
			} else {
				state = IOServerManager.INDEX_ICON_SERVER_ON_UNLOGON;
			}
		} else {

			if (isLogon) {

				if (isAdmin) {
					state = IOServerManager.INDEX_ICON_SERVER_OFF_ADMIN;
				} else {
					state = IOServerManager.INDEX_ICON_SERVER_OFF_MONITOR;
				}
			} else {
				state = IOServerManager.INDEX_ICON_SERVER_OFF_UNLOGON;
			}
		}

		if (state == -1) {
			return state;
		}

		if (isVirtualMachine) {
			state += INDEX_ICON_SERVER_TO_VISUAL;
		}
		return state;
	}

	/**
	 * Expects -1 or an index produced by getServerState; -1 gives null and any other value indexes
	 * serverImages directly.
	 */
	public ImageIcon getServerStateIcon(int state) {
		if (-1 == state) {
			return null;
		} else {
			return IOServerManager.serverImages[state];
		}
	}

	private Vector<IOServer> server_list = new Vector<IOServer>();

	private IOServerManager() {

		this.regeditFucntion();
	}

	/**
	 * Binds message codes 4097, 4098, 4099 and 4110 to handler methods named by string, so these
	 * strings must keep matching the method names below.
	 */
	private void regeditFucntion() {
		MsgCenter.msg_handle_register(4097, this, "handle_msg_server_test");
		MsgCenter.msg_handle_register(4098, this, "handle_msg_install_server");
		MsgCenter.msg_handle_register(4099, this, "handle_msg_release_server");
		MsgCenter.msg_handle_register(4110, this,
				"handle_msg_change_server_communication_param");
	}

	/**
	 * Builds and initializes a new IOServer for the address in tag_o with the timeout in tag_i,
	 * and returns both the error code and the server without adding it to server_list; adding
	 * happens in the 4098 handler.
	 */
	public void handle_msg_server_test(Object from, MsgParam param, MsgOut out) {
		int timeout = param.tag_i;
		SocketAddr sa = (SocketAddr) param.tag_o;

		IOServer server = new IOServer(sa);
		int error = server.initialize(timeout);

		out.set_result(error);
		out.set_object(server);
	}

	/**
	 * tag_o carries the server and tag_i its creation source, one of the IO_SERVER_INSTALL
	 * constants; a null server gives 502, otherwise the code from add_server, including 20481 for
	 * a duplicate host id.
	 */
	public void handle_msg_install_server(Object owner, MsgParam arg, MsgOut result) {
		IOServer server = (IOServer) arg.tag_o;
		if (server == null) {
			result.set_result(502);
			return;
		}

		server.setCreateSrc(arg.tag_i);

		int error = this.add_server(server);
		result.set_result(error);
	}

	public void handle_msg_release_server(Object owner, MsgParam arg, MsgOut result) {
		// tag_o takes precedence; when it is null the server is looked up by the io id in tag_i.
		int server_io_id = arg.tag_i;
		IOServer server = (IOServer) arg.tag_o;

		if (server == null) {
			server = this.findServerByIoId(server_io_id);
		}

		// 先从集群中删除
		if (server != null) {
			ClusterManager.getInstance().releaseAllClusterManagerOfSrv(server);

			// The saved configuration entry for the host is deleted and committed before the
			// server is removed and destroyed.
			GuiConfig.deleteServer(server.get_host_id());
			GuiConfig.commit();
		}

		// A server found by neither route reaches remove_server as null and yields 502.
		int error = this.remove_server(server);
		result.set_result(error);
	}

	public void handle_msg_change_server_communication_param(Object owner, MsgParam arg, MsgOut result) {
		// Returns 3 when no server has the io id in tag_i; otherwise the new ip comes from tag_s
		// and the port from tag_l, narrowed to int.
		IOServer _server = this.findServerByIoId(arg.tag_i);
		if (_server == null) {
			result.set_result(3);
			return;
		} else {
			String ip = arg.tag_s;
			int port = (int) arg.tag_l;

			int error = _server.change_server_communication_parameter(ip, port);
			result.set_result(error);

			return;
		}
	}

	/**
	 * 判断两个ioServer是否在同一个集群中
	 */
	public boolean isInSameGroup(IOServer ioServer1, IOServer ioServer2) {
		// Only ioServer1's HA group list is searched for an entry whose remote host id equals
		// ioServer2's host id, so swapping the arguments can change the answer.
		if (null == ioServer1 || null == ioServer2) {
			return false;
		} else {
			Vector<StructHAGroupInfo> groupInfos = ioServer1.get_model().get_ha_group_list();
			if (null == groupInfos) {
				return false;
			}
			for (StructHAGroupInfo groupInfo : groupInfos) {
				if (groupInfo.getRemoteHostID().equals(ioServer2.get_host_id())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 判断两个ioServer是否在同一个集群中
	 */
	public boolean isInSameGroup(int ioServer1Id, int ioServer2Id) {
		// An id that matches no server makes that argument null, and the answer is then false.
		return isInSameGroup(this.findServerByIoId(ioServer1Id), this.findServerByIoId(ioServer2Id));
	}

	/**
	 * 根据serverID找出serverObj
	 */
	public IOServer findServerByIoId(int ioSrvId) {
		// Linear scan by io id that returns the first match, or null if none matches.
		IOServer server = null;

		for (int i = 0; i < this.server_list.size(); i++) {
			server = this.server_list.elementAt(i);
			if (server.get_server_io_id() == ioSrvId)
				return server;
		}
		return null;
	}

	/**
	 * 根据serverName找出serverObj
	 */
	public IOServer findServerByName(String serverName) {
		synchronized (IOServerManager.lock_server) {
			IOServer server = null;

			for (int i = 0; i < this.server_list.size(); i++) {
				server = this.server_list.elementAt(i);

				// 服务器名字相同，认为服务器相同
				if (server.getServerName().equals(serverName)) {
					return server;
				}
			}
			return null;
		}
	}

	// 根据主机id，找到服务器对象
	public IOServer _find_server_by_hostid(String hostid) {
		// A null or empty host id returns null at once; matching uses the host id from the model's
		// system info, not get_host_id.
		if (hostid == null || hostid.equals(""))
			return null;

		IOServer server = null;
		// Java monitors are reentrant, so this also works when add_server already holds
		// lock_server and calls in here.
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				server = this.server_list.elementAt(i);

				// 主机id相同，认为服务器相同
				if (hostid.equals(server.get_model().getServerHostIdFromSysInfo()))
					return server;
			}

			return null;
		}
	}

	public int add_server(IOServer server) {
		if (server == null)
			return 502;

		synchronized (IOServerManager.lock_server) {
			// The duplicate check and the insertion happen under one hold of the lock, so two
			// threads adding the same host cannot both succeed; a duplicate returns 20481 without
			// running up the server.
			IOServer _server = this._find_server_by_hostid(server.get_host_id());
			if (_server != null) {
				return 20481;
			}

			// runup is called before the server becomes visible in the list.
			server.runup();
			this.server_list.add(server);
		}

		return 0;
	}

	public int remove_server(IOServer server) {
		if (server == null)
			return 502;

		synchronized (IOServerManager.lock_server) {
			// destroy runs after the lock is released; a server that was not in the list is still
			// destroyed, and 0 is returned.
			this.server_list.remove(server);
		}

		server.destroy();

		return 0;
	}

	public int get_server_id_by_hostid(String hostID) {
		// Returns -1 when the host id is null, empty or matches no server.
		IOServer server = this._find_server_by_hostid(hostID);
		if (server == null)
			return -1;
		else
			return server.get_server_io_id();
	}

	public int set_server_heartbeat(int interval) {
		// Applies the same interval to every registered server and always returns 0; the two
		// setters below and the immediate refresh follow the same pattern.
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				IOServer server = this.server_list.elementAt(i);

				server.set_heartbeat_param(interval);
			}
		}

		return 0;
	}

	public int set_connection_status_refresh_interval(int interval) {
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				IOServer _server = this.server_list.elementAt(i);

				_server.set_connection_status_refresh_interval(interval);
			}
		}

		return 0;
	}

	public int set_server_reconnect_interval(int interval) {
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				IOServer _server = this.server_list.elementAt(i);

				_server.set_reconnect_interval(interval);
			}
		}

		return 0;
	}

	public Vector<RoseObject> getStateOKServerList() {
		IOServer _server = null;
		Vector<RoseObject> list = new Vector<RoseObject>();

		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				_server = this.server_list.elementAt(i);

				// A server is listed only when it is online, licensed, logged on as admin and has
				// HA alive; each entry pairs the server name with its io id.
				if (_server != null && _server.is_online() && _server.get_logon_model().is_valid_license()
						&& _server.get_logon_model().is_logon() && _server.get_logon_model().is_logon_admin()
						&& _server.get_model().is_ha_alive()) {
					RoseObject item = new RoseObject(_server.getServerName(), _server.get_server_io_id());

					list.add(item);
				}
			}
		}

		return list;
	}

	public void set_all_server_need_check_license() {
		IOServer _server = null;

		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				_server = this.server_list.elementAt(i);

				if (_server != null) {
					_server.get_logon_model().set_check_license_flag(true);
				}
			}
		}
	}

	public Vector<IOServer> getServerList() {
		IOServer _server = null;
		Vector<IOServer> list = new Vector<IOServer>();

		// The copy is made under the lock, so callers can iterate or change the returned Vector
		// while servers are added or removed.
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				_server = this.server_list.elementAt(i);
				list.add(_server);
			}
		}
		return list;
	}

	/**
	 * 获取连接状态正常并且登录成功的IO服务器列表
	 * 
	 * @return Vector<IOServer>
	 */
	public Vector<IOServer> getOnlineAndLogonIoSrvList() {

		Vector<IOServer> list = new Vector<IOServer>();

		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				IOServer _server = this.server_list.elementAt(i);

				// Unlike getStateOKServerList, any login level and any license state qualifies
				// here.
				if (_server.is_online() && _server.get_logon_model().is_logon()) {
					list.add(_server);
				}
			}
		}
		return list;
	}

	public int refresh_connect_status_from_all_server_immediately() {
		synchronized (IOServerManager.lock_server) {
			for (int i = 0; i < this.server_list.size(); i++) {
				IOServer _server = this.server_list.elementAt(i);

				_server.refresh_connecton_status_immediately();
			}
		}

		return 0;
	}

	/** 初始化左侧树 */
	public void initLeftTreeView() {

		List<IOServer> ioSrvList = this.getServerList();
		if (ioSrvList.isEmpty()) {
			return;
		}

		// Each server is marked as created into a group, and a 4118 message is posted carrying the
		// server in tag_o and that creation source in tag_i.
		for (IOServer ioSrv : ioSrvList) {
			ioSrv.setCreateSrc(IOServerManager.IO_SERVER_INSTALL_INTO_GROUP);
			MsgObject mobj = new MsgObject(4118, this);
			mobj.tag_o = ioSrv;
			mobj.tag_i = ioSrv.getCreateSrc();
			MsgCenter.post_message(mobj);
		}
	}

	/** 初始化集群信息，目的：确保只在集群中的ioSrv会成功创建集群相关的信息 */
	public void adjustClusters() {

		List<IOServer> serverList = this.getServerList();
		ClusterManager manager = ClusterManager.getInstance();
		// In replicator mode only servers that are online with HA alive are pruned from unrelated
		// clusters and get groups created, and the cluster-wide adjustment then runs once after
		// the loop; otherwise only the creation source is set.
		if (RoseConst.isReplicator) {
			for (IOServer server : serverList) {
				server.setCreateSrc(IOServerManager.IO_SERVER_INSTALL_FOR_MANAGER);
				// 会删除异常集群（某IOServer的RemoteHostID变化）和多余集群（不为同一个IOServer的remoteHostID，仅有单台主机的情况）
				if (server.is_online() && server.get_model().is_ha_alive()) {
					manager.removeSrvFromNotRelatedCluster(server);
					manager.dealCreateGroup(server);
				}
			}

			manager.adjustClusterWithIoServerRelation();
		} else {
			for (IOServer server : serverList) {
				server.setCreateSrc(IOServerManager.IO_SERVER_INSTALL_FOR_MANAGER);
			}
		}
	}

	/** 添加关联的IOSrv */
	public void connRelatedSrvs() {
		Vector<IOServer> srvList = this.getServerList();
		// Works on a snapshot from getServerList, so servers added during the loop are not
		// visited.
		for (int index = 0; index < srvList.size(); index++) {
			IOServer ioSrv = srvList.get(index);
			ioSrv.connRelatedSrvs();
		}
	}

	/** 自动重新登录的IOServer */
	public void autoLogin() {

		// Walks server_list from last to first and starts an automatic login, passing the server
		// name, only for online servers whose logon model has automatic retry enabled.
		for (int index = this.server_list.size() - 1; index >= 0; index--) {
			IOServer ioSrv = this.server_list.get(index);
			// 判断是否需要重连
			if (ioSrv.is_online() && ioSrv.get_logon_model().is_logon_auto_retry()) {
				ioSrv.do_login_automatically(ioSrv.getServerName());
			}
		}
	}

	/**
	 * 检测关联的IOServer是否都已存在
	 */
	public boolean checkRelatedSrvsExist(IOServer ioSrv) {
		Vector<StructHAGroupInfo> grpList = ioSrv.get_model().get_ha_group_list();
		// True when the HA group list is null or empty; otherwise false at the first remote host
		// id that no registered server has.
		if (grpList != null) {
			for (int i = 0; i < grpList.size(); i++) {
				StructHAGroupInfo grpInfo = grpList.get(i);
				IOServer remoteIoSrv = this._find_server_by_hostid(grpInfo.getRemoteHostID());
				if (remoteIoSrv == null) {
					return false;
				}
			}
		}
		return true;
	}
}
