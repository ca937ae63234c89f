/*
 * Caches one server's state for the control and GUI layers: host identity, system and HA system
 * info, connection status in both directions, source and target datasets, and HA groups, paths,
 * jobs, status and NT services. It also keeps arbitral disks, job bindings, append-application
 * status and the license. Loading pairs a _post_cmd_* method, which sends a command through
 * IOServer.exec_server_cmd and returns the pending result, with a _parse_* method that waits on
 * that result, checks for failure and swaps the reply into a field under the shared lock.
 * _data_loading posts every request first, then parses them in a fixed order through __data_parse,
 * reporting progress to the one registered IOServerEventNotification. loadData wraps this and
 * loads the license only on full success.
 */
package server;

import gui.GuiCenter;
import gui.GuiConfig;

import java.util.List;
import java.util.Vector;

import language.GuiLanguage;

import msg.MsgCenter;
import msg.MsgObject;
import msg.task.TaskTaker;

import network.SocketSerializable;

import struct.StructAnsiString;
import struct.StructGetLicense;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructHAGroupInfoList;
import struct.StructHASysInfo;
import struct.StructJobBindList;
import struct.StructModifyGroupName;
import struct.StructNetworkNic;
import struct.StructPathCreate;
import struct.StructPathList;
import struct.StructPathObject;
import struct.StructRsbGUID;
import struct.StructStructByte;
import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_app_service;
import struct.struct_app_service_create;
import struct.struct_app_service_list;
import struct.struct_app_service_object;
import struct.struct_append_application_status;
import struct.struct_append_string;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_dataset_id;
import struct.struct_dataset_or_rules_count;
import struct.struct_nt_service_list;
import struct.struct_rsp_connection_status;
import struct.struct_rsp_target_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;
import struct.struct_target_dataset;
import struct.struct_target_dataset_count;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;

/**
 * 用于维护服务器的数据，为控制层和界面层提供支持
 * 
 */
public class IOServerModel {
	/**
	 * Owning server; every load in this model runs its commands through it.
	 */
	private IOServer _server = null;
	/**
	 * Guards most mutable fields below; listener callbacks and GUI refreshes are made after it is
	 * released.
	 */
	private Object lock = new Object();

	public IOServerModel(IOServer svr) {
		_server = svr;
	}

	/**
	 * Single listener, replaced by set_event_notification; while it is null, property and progress
	 * events are dropped.
	 */
	private IOServerEventNotification notification = null;

	public void set_event_notification(IOServerEventNotification notify) {
		synchronized (lock) {
			notification = notify;
		}
	}

	/**
	 * Copies the listener under the lock and calls it outside, so the callback runs without the
	 * model's lock held.
	 */
	private void notification_of_server_property_changed(int property_id,
			RoseObject param) {
		IOServerEventNotification _n = null;
		synchronized (lock) {
			_n = notification;
		}
		if (_n == null)
			return;
		_n.server_event_notify(_server, property_id, param);
	}

	// 与服务器的HOST_ID和Name相关
	private String host_id = new String();
	/**
	 * Starts null, so the first data_sync_from_server can never report a name change.
	 */
	private String host_name = null;

	/**
	 * Reads the ID and name from the server, swaps both into the cache under the lock, then fires
	 * events outside it. An event fires only when the old and new values are both non-null and
	 * differ. Event 1 carries the old ID in tag_s and the new ID in tag_o; event 2 carries the new
	 * name in tag_o.
	 */
	public void data_sync_from_server() {
		String _new_host_id = _server.get_host_id();
		String _new_host_name = _server.getServerName();
		String _old_host_id = null;
		String _old_host_name = null;
		synchronized (lock) {
			_old_host_id = host_id;
			_old_host_name = host_name;
			host_id = _new_host_id;
			host_name = _new_host_name;
		}
		if ((_old_host_id != null && _new_host_id != null)
				&& !_old_host_id.equals(_new_host_id)) {
			RoseObject obj = new RoseObject();
			obj.tag_s = _old_host_id;
			obj.tag_o = _new_host_id;
			// 1: 主机ID改变
			notification_of_server_property_changed(1, obj);
		}
		if ((_old_host_name != null && _new_host_name != null)
				&& !_old_host_name.equals(_new_host_name)) {
			RoseObject obj = new RoseObject();
			obj.tag_s = _old_host_id;
			obj.tag_o = _new_host_name;
			// 2: 主机名称改变
			notification_of_server_property_changed(2, obj);
		}
	}

	/**
	 * Returns the value cached by the last data_sync_from_server, not a fresh query.
	 */
	public String get_host_id() {
		return host_id;
	}

	/**
	 * Prefers the ID in the loaded StructSysInfo and falls back to asking the server until
	 * load_sys_info has succeeded.
	 */
	public String getServerHostIdFromSysInfo() {
		if (sys_info == null) {
			return _server.get_host_id();
		} else {
			return sys_info.getHostId();
		}
	}

	public String get_server_name() {
		return host_name;
	}

	/**
	 * Null until load_sys_info succeeds; get_sys_info loads it lazily on first use.
	 */
	private StructSysInfo sys_info = null;

	/**
	 * Set by load_ha_sysinfo or by slot 512 of data loading, and cleared when either load fails;
	 * __ha_status_info_setup copies its NIC list into the HA status.
	 */
	private StructHASysInfo haSysInfo = null;

	// 提供 连接代理信息
	private struct_rsp_connection_status source_connection_status = null;
	/**
	 * Both connection snapshots are replaced as a whole by their parse methods, never merged.
	 */
	private struct_rsp_target_connection_status target_connection_status = null;
	// 虚拟机
	private boolean isVirtualMachine = false;
	// 服务器的数据集列表
	private Vector<struct_client_dataset> source_dataset_list = null;
	/**
	 * The dataset lists are null after a failed load and an empty Vector after a load that
	 * returned nothing.
	 */
	private Vector<struct_target_dataset> target_dataset_list = null;
	// HA模块
	private StructHAGroupInfoList ha_group_list = null;
	/**
	 * Gates every HA slot in _data_loading; it is cleared when the HA group load fails and set
	 * from outside through set_ha_alive.
	 */
	private boolean is_ha_alive = false;

	/**
	 * Paths, jobs, status and NT services below are each replaced or nulled by their own parse
	 * method.
	 */
	private StructPathList ha_path_list = null;
	private struct_app_service_list ha_job_list = null;
	private struct_status_info ha_status_info = null;
	private boolean is_ha_server_idle = true; // 当确保没有HA对象时，应当保持此项为true;
	private struct_nt_service_list ha_nt_service_info = null;

	// 跳过许可检测的剩余次数
	private int skipLicenseCount = 3;

	// 追加保护信息
	private Vector<struct_append_application_status> appStatusList = new Vector<struct_append_application_status>();

	// 仲裁盘信息
	private StructGroupDiskList arbitralDiskList = new StructGroupDiskList();
	
	// 作业绑定信息
	private StructJobBindList jobBindList = new StructJobBindList();

	/**
	 * Restores the budget of three skipped license checks that set_ha_status counts down.
	 */
	public void resetSkipLicenseCount() {
		skipLicenseCount = 3;
	}

	/**
	 * Returns the cached object itself, not a copy.
	 */
	public StructJobBindList getJobBindList() {
		return jobBindList;
	}

	/**
	 * Runs the command synchronously. On failure the previous binding list stays and the server's
	 * error code is returned; on success the reply replaces it.
	 */
	public int loadJobBindList() {
		PrServerCmdResult result = _server.executeCommand(2416, null);
		if (result.isFailed()) {
			return result.getError();
		}
		// 将获取的作业关联信息复制为服务器model的成员属性
		synchronized (lock) {
			jobBindList = (StructJobBindList) result.getObject();
		}
		return 0;
	}

	/**
	 * Caches the reply and copies its virtual-machine flag into isVirtualMachine, which
	 * setVirtualMachine may override until the next load. GuiConfig is then updated with the
	 * host_id cached by data_sync_from_server, not with the ID in the new reply.
	 */
	public int load_sys_info() {
		PrServerCmdResult result = _server.executeCommand(7, null);
		if (result.isFailed()) {
			return result.getError();
		}
		synchronized (lock) {
			sys_info = (StructSysInfo) result.getObject();
			isVirtualMachine = sys_info.isVirtualMachine();
		}
		GuiConfig.updateSrvInfo(host_id);
		return 0;
	}

	/**
	 * Sends an 8-byte payload, the same one _post_cmd_load_ha_sys_info builds. It blocks until the
	 * reply arrives, and a failure clears haSysInfo so getHANicList returns null.
	 */
	public int load_ha_sysinfo() {
		byte[] buf = new byte[8];
		buf[0] = 0;
		StructStructByte aByte = new StructStructByte(buf);
		PrServerCmdResult result = _server.executeCommand(2309, aByte);
		if (result.isFailed()) {
			haSysInfo = null;
			return result.getError();
		}
		haSysInfo = (StructHASysInfo) result.getObject();
		return 0;
	}

	/**
	 * Loads on first use and returns null if that load fails; while sys_info stays null, each
	 * later call retries the load.
	 */
	public StructSysInfo get_sys_info() {
		if (sys_info == null) {
			int error = load_sys_info();
			if (error != 0)
				return null;
		}
		return sys_info;
	}

	/**
	 * Reads sys_info directly, so load_sys_info or get_sys_info must have run first; a null NIC
	 * array yields an empty Vector.
	 */
	public Vector<StructNetworkNic> getReplicatorNicList() {
		StructNetworkNic[] list = sys_info.getNetworkIpList();
		Vector<StructNetworkNic> vec = new Vector<StructNetworkNic>();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				vec.add(list[i]);
			}
		}
		return vec;
	}

	/**
	 * Returns a new Vector over the HA NIC list, or null while no HA system info is cached.
	 */
	public Vector<StructSysNic> getHANicList() {
		if (haSysInfo == null) {
			return null;
		}

		return new Vector<StructSysNic>(haSysInfo.getNicList());
	}

	/**
	 * Returns a clone, so the caller's changes never reach the cached group; null when groups are
	 * not loaded or no group has that GUID.
	 */
	public StructHAGroupInfo get_ha_group_info(StructRsbGUID guid) {
		synchronized (lock) {
			if (ha_group_list != null) {
				StructHAGroupInfo haGroupInfo = ha_group_list
						.getGroupByGUID(guid);
				if (null != haGroupInfo) {
					return haGroupInfo.Clone();
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * Finds the group under the lock, then renames the cached object in place after releasing it;
	 * no-op when groups are not loaded or the GUID is unknown.
	 */
	public void updateClusterName(StructModifyGroupName modGrpName) {
		StructHAGroupInfo haGroupInfo = null;
		synchronized (lock) {
			if (null != ha_group_list) {
				haGroupInfo = ha_group_list
						.getGroupByGUID(modGrpName.getGuid());
			}
		}

		if (null != haGroupInfo) {
			haGroupInfo.setGroupName(modGrpName.getClusterName());
		}
	}

	/**
	 * Shallow copy: the Vector is new but the group objects in it are the cached ones.
	 */
	public Vector<StructHAGroupInfo> get_ha_group_list() {
		synchronized (lock) {
			if (ha_group_list != null) {
				return new Vector<StructHAGroupInfo>(
						ha_group_list.getGroupInfoList());
			} else {
				return null;
			}
		}
	}

	public boolean is_ha_alive() {
		synchronized (lock) {
			return is_ha_alive;
		}
	}
	
	// 虚拟机
	public boolean isVirtualMachine() {
		synchronized (lock) {
			return isVirtualMachine;
		}
	}

	// 虚拟机
	public void setVirtualMachine(boolean isVirtual) {
		synchronized (lock) {
			isVirtualMachine = isVirtual;
		}
	}

	public void set_ha_alive(boolean flag) {
		synchronized (lock) {
			is_ha_alive = flag;
		}
	}

	public boolean is_ha_server_idle() {
		synchronized (lock) {
			return is_ha_server_idle;
		}
	}

	public struct_rsp_connection_status get_connection_source_status() {
		synchronized (lock) {
			return source_connection_status;
		}
	}

	public struct_rsp_target_connection_status get_connection_target_status() {
		synchronized (lock) {
			return target_connection_status;
		}
	}

	/**
	 * The caller's flag is ignored whenever a loaded group list is empty; see
	 * fix_ha_server_idle_state.
	 */
	public void set_ha_server_idle(boolean flag) {
		synchronized (lock) {
			fix_ha_server_idle_state(flag);
		}
	}

	/**
	 * Caller must hold the lock. A loaded group list with no groups forces idle to true, and
	 * otherwise the flag applies. Example: empty list and flag false gives true; null list and
	 * flag false gives false.
	 */
	private void fix_ha_server_idle_state(boolean flag) {
		// 确认服务器是空闲状态的判断因素
		if (ha_group_list != null) {
			if (ha_group_list.getGroupInfoList().size() == 0) {
				is_ha_server_idle = true;
				return;
			}
		}
		is_ha_server_idle = flag;
	}

	/**
	 * Always passes false to exec_server_cmd; each caller's matching _parse_* method later waits
	 * on the returned result.
	 */
	private PrServerCmdResult _post_cmd(int cmd,
			network.SocketSerializable struct) {
		return _server.exec_server_cmd(cmd, struct, false);
	}

	private PrServerCmdResult _post_cmd_load_connection_source_status() {
		// Queries with a connection ID of -1.
		struct_connection_id queryConn = new struct_connection_id(-1);
		return _post_cmd(70, queryConn);
	}

	/**
	 * Blocks until the reply arrives. A failure keeps the previous snapshot and returns the
	 * server's error code.
	 */
	private int _parse_connection_source_status(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				return result.getError();
			}
			source_connection_status = (struct_rsp_connection_status) result
					.getObject();
		}
		return 0;
	}

	/**
	 * Synchronous form: posts the request and parses it straight away.
	 */
	private int load_connection_source_status() {
		PrServerCmdResult result = _post_cmd_load_connection_source_status();
		return _parse_connection_source_status(result);
	}

	private PrServerCmdResult _post_cmd_load_connection_target_status() {
		return _post_cmd(71, null);
	}

	private int _parse_connection_target_status(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				return result.getError();
			}
			target_connection_status = (struct_rsp_target_connection_status) result
					.getObject();
		}
		return 0;
	}

	private int load_connection_target_status() {
		PrServerCmdResult result = _post_cmd_load_connection_target_status();
		return _parse_connection_target_status(result);
	}

	/**
	 * Loads the target side first and stops at the first error. Only after both succeed does it
	 * push both status lists to the server's update message; it returns 0 then.
	 */
	public int load_connection_status() {
		int error = load_connection_target_status();
		if (error != 0)
			return error;
		error = load_connection_source_status();
		if (error != 0)
			return error;
		_server.post_update_connection_status_message(
				get_source_connect_status(), get_target_connect_status());
		return error;
	}

	private PrServerCmdResult _post_cmd_load_source_dataset() {
		return _post_cmd(36, null);
	}

	/**
	 * A failed reply nulls the list. A null payload installs an empty list but still returns 526.
	 * Only struct_client_dataset entries are kept, and each then needs one blocking rule query. If
	 * any rule query fails, the whole list is nulled and that error returned, discarding datasets
	 * already filled. A null rule reply leaves that dataset's rules unset. The finished list is
	 * published only at the end, so readers never see a half-filled list.
	 */
	private int _parse_source_dataset(PrServerCmdResult result) {
		result.wait_accomplished();
		if (result.isFailed()) {
			synchronized (lock) {
				source_dataset_list = null;
				return result.getError();
			}
		}
		struct_dataset_or_rules_count src_ds_list = (struct_dataset_or_rules_count) result
				.getObject();
		if (src_ds_list == null) {
			synchronized (lock) {
				source_dataset_list = new Vector<struct_client_dataset>();
			}
			return 526;
		}
		Vector<network.SocketSerializable> list = src_ds_list.getVector();

		Vector<struct_client_dataset> dataset_list = new Vector<struct_client_dataset>();
		for (SocketSerializable obj : list) {
			if (obj instanceof struct_client_dataset) {
				dataset_list.add((struct_client_dataset) obj);
			}
		}

		int dsID;
		// Walks from last to first; each step only fills in its own dataset's rules.
		for (int i = dataset_list.size() - 1; i >= 0; i--) {
			struct_client_dataset src_ds = dataset_list.elementAt(i);
			dsID = src_ds.getDatasetID();

			struct_dataset_id get_src_ds_param = new struct_dataset_id(dsID);
			// One blocking round trip per dataset, so load time grows with the number of datasets.
			result = _server.executeCommand(37, get_src_ds_param);
			if (result.isFailed()) {
				synchronized (lock) {
					source_dataset_list = null;
					return result.getError();
				}
			}
			struct_dataset_or_rules_count src_ds_rule_list = (struct_dataset_or_rules_count) result
					.getObject();
			if (src_ds_rule_list != null) {
				src_ds.setDataSetRuleList(src_ds_rule_list.getVector());
			}
		}

		synchronized (lock) {
			source_dataset_list = dataset_list;
		}
		return 0;
	}

	public int load_source_dataset() {
		PrServerCmdResult result = _post_cmd_load_source_dataset();
		return _parse_source_dataset(result);
	}

	public int loadArbitralDiskList() {
		PrServerCmdResult result = _post_cmd_load_arbitral_disk_list();
		return _parse_arbitral_disk_list(result);
	}

	private PrServerCmdResult _post_cmd_load_target_dataset() {
		return _post_cmd(96, null);
	}

	/**
	 * A failure nulls the list. A null payload yields an empty list and returns 0, unlike the
	 * source side, which returns 526 in that case.
	 */
	private int _parse_target_dataset(PrServerCmdResult result) {
		Vector<struct_target_dataset> dataset_list = new Vector<struct_target_dataset>();
		result.wait_accomplished();
		if (result.isFailed()) {
			synchronized (lock) {
				target_dataset_list = null;
				return result.getError();
			}
		}
		struct_target_dataset_count tgt_ds_list = (struct_target_dataset_count) result
				.getObject();
		// Copies the elements into a new Vector, so later changes to the cached list don't touch
		// the reply's Vector.
		if (tgt_ds_list != null) {
			Vector<struct_target_dataset> vector = tgt_ds_list
					.getTargetDatasetArray();
			struct_target_dataset tgt_ds;
			int cnt = vector.size();
			for (int i = 0; i < cnt; i++) {
				tgt_ds = vector.elementAt(i);
				dataset_list.add(tgt_ds);
			}
		}
		synchronized (lock) {
			target_dataset_list = dataset_list;
		}
		return 0;
	}

	public int load_target_dataset() {
		PrServerCmdResult result = _post_cmd_load_target_dataset();
		return _parse_target_dataset(result);
	}

	/**
	 * The target datasets are not loaded when the source load fails.
	 */
	public int load_dataset() {
		int error = load_source_dataset();
		if (error != 0)
			return error;
		return load_target_dataset();
	}

	// 以下是针对HA服务器的
	private PrServerCmdResult _post_cmd_load_ha_group_info() {
		return _post_cmd(2320, null);
	}

	/**
	 * A failure also clears is_ha_alive, which makes _data_loading skip every later HA slot.
	 */
	private int _parse_ha_group_info(PrServerCmdResult result) {
		result.wait_accomplished();
		if (result.isFailed()) {
			synchronized (lock) {
				is_ha_alive = false;
				ha_group_list = null;
			}
			return result.getError();
		}
		synchronized (lock) {
			ha_group_list = (StructHAGroupInfoList) result.getObject();
		}
		return 0;
	}

	public int load_ha_group_info() {
		PrServerCmdResult result = _post_cmd_load_ha_group_info();
		return _parse_ha_group_info(result);
	}

	private PrServerCmdResult _post_cmd_load_ha_path_info() {
		return _post_cmd(2352, null);
	}

	/**
	 * Filled by loadLicense after a successful loadData, cleared by clearLicense, or set directly
	 * through setLicense.
	 */
	private StructGetLicense license = null;

	/**
	 * Replaces the stored license with whatever RoseSys.queryLicenseFromService returns.
	 */
	public void loadLicense() {
		license = RoseSys.queryLicenseFromService(_server);
	}

	public StructGetLicense getLicense() {
		return license;
	}

	public void setLicense(StructGetLicense license) {
		this.license = license;
	}

	/**
	 * A failure nulls the path list, so get_ha_path_list and get_cluster_ha_path then see no
	 * paths.
	 */
	private int _parse_ha_path_info(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				ha_path_list = null;
				return result.getError();
			}
			ha_path_list = (StructPathList) result.getObject();
		}
		return 0;
	}

	public int load_ha_path_info() {
		PrServerCmdResult result = _post_cmd_load_ha_path_info();
		return _parse_ha_path_info(result);
	}

	private PrServerCmdResult _post_cmd_load_ha_job_info() {
		return _post_cmd(2368, null);
	}

	private PrServerCmdResult _post_cmd_load_ha_sys_info() {
		byte[] buf = new byte[8];
		buf[0] = 0;
		StructStructByte aByte = new StructStructByte(buf);
		return _post_cmd(2309, aByte);
	}

	/**
	 * A failure nulls the job list. On success, when append-application support is on, each job's
	 * status is also fetched, after the lock is released, with one blocking command per job.
	 */
	private int _parse_ha_job_info(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				ha_job_list = null;
				return result.getError();
			}
			ha_job_list = (struct_app_service_list) result.getObject();
		}
		
		// 由于追加进程保护的状态是通过命令获取server端的状态获得，所以主动下发GET_STATUS命令
		if(RoseConst.isSupportAppendAPP) {
			parse_load_append_status();
		}
		
		return 0;
	}

	public int load_ha_job_info() {
		PrServerCmdResult result = _post_cmd_load_ha_job_info();
		return _parse_ha_job_info(result);
	}

	private PrServerCmdResult _post_cmd_load_ha_status_info() {
		return _post_cmd(2304, null);
	}

	private PrServerCmdResult _post_cmd_load_arbitral_disk_list() {
		return _post_cmd(2405, null);
	}

	/**
	 * Works on a copy of the job list and returns 0 when no jobs are loaded. For each job it sends
	 * its name. A null result stops the loop with 32767 and leaves the remaining jobs unqueried. A
	 * failed result is printed to stdout and the loop goes on; for example, error 26 prints
	 * "[0x1a]". A successful non-null status is upserted through setAppStatus.
	 */
	private int parse_load_append_status() {

		// 获取追加进程名称
		Vector<struct_app_service_object> job_list = get_ha_job_list();
		if (job_list == null) {
			return 0;
		}

		for (int i = 0; i < job_list.size(); i++) {
			struct_append_string jobName = new struct_append_string();
			jobName.setString(job_list.get(i).getName());

			PrServerCmdResult out = _server.executeCommand(2391, jobName);
			if (out == null) {
				return 32767;
			}
			if (out.isFailed()) {
				System.out.println(GuiLanguage.msg_box_get_status_faild
						.toString()
						+ "["
						+ "0x" + Integer.toHexString(out.getError()) + "]");
			} else { // 请求状态成功
				if (out.getObject() != null) {
					struct_append_application_status status = (struct_append_application_status) out
							.getObject();
					setAppStatus(status);
				}
			}
		}

		return 0;
	}

	// 主机状态中添加nic列表信息
	private struct_status_info __ha_status_info_setup(
			struct_status_info status) {
		if (status != null) {
			if (haSysInfo == null) {
				status.setNicList(null);
			} else {
				status.setNicList(haSysInfo.getNicList());
			}
		}
		return status;
	}


	/**
	 * A failure clears haSysInfo, so a status parsed after it carries a null NIC list.
	 */
	private int _parse_ha_sys_info(PrServerCmdResult result) {
		result.wait_accomplished();
		if (result.isFailed()) {
			haSysInfo = null;
			return result.getError();
		}

		haSysInfo = (StructHASysInfo) result.getObject();
		return 0;
	}

	/**
	 * A failure drops the status and forces idle to true. On success the NIC list is attached and
	 * the idle flag comes from the status through fix_ha_server_idle_state, so an empty group list
	 * still forces idle.
	 */
	private int _parse_ha_status_info(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				ha_status_info = null;
				is_ha_server_idle = true; // 修正标识, 当确保没有HA对象时，应当保持此项为true;
				return result.getError();
			}
			ha_status_info = __ha_status_info_setup((struct_status_info) result
					.getObject());
			fix_ha_server_idle_state(ha_status_info.isServerIdle());
		}
		return 0;
	}

	/**
	 * With arbitral-disk support off, it returns 0 at once without waiting on or reading the
	 * result; _data_loading relies on this when it never posted the request. A failure resets the
	 * list to an empty one rather than null. On success the view is refreshed after the lock is
	 * released.
	 */
	private int _parse_arbitral_disk_list(PrServerCmdResult result) {
		if (!RoseConst.isSupportArbitralDisk) {
			return 0;
		}
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				arbitralDiskList = new StructGroupDiskList();
				return result.getError();
			}
			arbitralDiskList = (StructGroupDiskList) result.getObject();
		}
		GuiCenter.notifyRefreshViewFocusDetailState(-1);

		return 0;
	}

	public int load_ha_status_info() {
		PrServerCmdResult result = _post_cmd_load_ha_status_info();
		return _parse_ha_status_info(result);
	}

	private PrServerCmdResult _post_cmd_load_nt_service_info() {
		return _post_cmd(136, null);
	}

	/**
	 * A failure nulls the cached service list, so get_ha_nt_service_list returns null.
	 */
	private int _parse_nt_service_info(PrServerCmdResult result) {
		result.wait_accomplished();
		synchronized (lock) {
			if (result.isFailed()) {
				ha_nt_service_info = null;
				return result.getError();
			}
			ha_nt_service_info = (struct_nt_service_list) result.getObject();
		}
		return 0;
	}

	/**
	 * 设置追加进程状态
	 * 
	 * @param appStatus
	 */
	public void setAppStatus(struct_append_application_status appStatus) {
		if (appStatus == null) {
			return;
		}
		synchronized (lock) {

			if (appStatusList == null) {
				appStatusList = new Vector<struct_append_application_status>();
			}

			for (int i = 0; i < appStatusList.size(); i++) {
				if (appStatusList.get(i) != null) {
					if (appStatusList.get(i).getJobName()
							.equals(appStatus.getJobName())) {
						appStatusList.set(i, appStatus);
						return;
					}
				}
			}

			appStatusList.add(appStatus);
		}
	}

	/**
	 * 获取追加状态
	 * 
	 * @param name
	 */
	public struct_append_application_status getAppStatus(String name) {

		if (appStatusList == null) {
			appStatusList = new Vector<struct_append_application_status>();
		}

		for (int i = 0; i < appStatusList.size(); i++) {
			if (appStatusList.get(i) != null) {
				if (appStatusList.get(i).getJobName().equals(name)) {
					return appStatusList.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * 获取追加进程列表
	 */
	public Vector<struct_append_application_status> getAppStatusList() {
		if (null == appStatusList) {
			return null;
		}
		Vector<struct_append_application_status> retList = new Vector<struct_append_application_status>(appStatusList);
		return retList;
	}

	/**
	 * A null argument keeps the current list. Unlike add, modify and delete, this does not refresh
	 * the view.
	 */
	public void setArbitralDiskList(StructGroupDiskList arbitralDiskList) {
		if (arbitralDiskList == null) {
			return;
		}

		this.arbitralDiskList = arbitralDiskList;
	}

	public StructGroupDiskList getArbitralDiskList() {
		return arbitralDiskList;
	}
	
	/**
	 * Replaces the list with an empty one rather than null, so the add, modify and delete methods
	 * can keep using it.
	 */
	public void clearArbitralList(){
		arbitralDiskList = new StructGroupDiskList();
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
	}

	/**
	 * The view refresh runs after the lock is released.
	 */
	public void addArbitralDisk(StructGroupDisk disk) {
		synchronized (lock) {
			arbitralDiskList.addGroupDisk(disk);
		}
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
	}
	
	/**
	 * Replaces only the first entry whose group name matches; when nothing matches the list is
	 * unchanged, but the view is still refreshed.
	 */
	public void modifyArbitralDisk(StructGroupDisk disk) {
		synchronized (lock) {
			for (int i = 0; i < arbitralDiskList.getGroupCount(); i++) {
				if (((StructGroupDisk) arbitralDiskList.getGroupDisk().get(i)).getGroupName()
						.equals(disk.getGroupName())) {
					arbitralDiskList.getGroupDisk().set(i, disk);
					break;
				}
			}
		}
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
	}

	/**
	 * Removes only the first entry with the same group ID; the view is refreshed either way.
	 */
	public void deleteArbiralDisk(StructGroupDiskDelete disk) {
		synchronized (lock) {
			for (int i = 0; i < arbitralDiskList.getGroupCount(); i++) {
				if (((StructGroupDisk) arbitralDiskList.getGroupDisk().get(i)).getGroupId() == disk.getGroupId()) {
					arbitralDiskList.deleteGroupDisk(i);
					break;
				}
			}
		}
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
	}

	public int load_nt_service_info() {
		PrServerCmdResult result = _post_cmd_load_nt_service_info();
		return _parse_nt_service_info(result);
	}

	/**
	 * Event 3 carries the progress value in both tag_l and tag_i, a success flag in tag_b and the
	 * server name in tag_s. Example: slot 4 posts 4 when it starts and 0x10004 (65540) when it
	 * ends.
	 */
	private void post_data_loading_progress(int progress, boolean succ) {
		IOServerEventNotification _n = null;
		synchronized (lock) {
			_n = notification;
		}
		if (_n == null)
			return;
		RoseObject obj = new RoseObject();
		obj.tag_l = progress;
		obj.tag_i = progress;
		obj.tag_b = succ;
		obj.tag_s = get_server_name();
		// 3: 数据加载进度
		_n.server_event_notify(_server, 3, obj);
	}

	/**
	 * Posts a start event that always reports success, runs the parser chosen by the slot's bit
	 * value, then posts the same ID with 0x10000 set and the real outcome. Slot 256's error is
	 * reported in that event but returned as 0, so a failed NT service load never stops loading.
	 * An unknown ID parses nothing and returns 0.
	 */
	private int __data_parse(int id, PrServerCmdResult result) {
		int error = 0;
		post_data_loading_progress(id, true);
		switch (id) {
		case 1:
			error = _parse_connection_source_status(result);
			break;
		case 2:
			error = _parse_connection_target_status(result);
			break;
		case 4:
			error = _parse_source_dataset(result);
			break;
		case 8:
			error = _parse_target_dataset(result);
			break;
		case 16: // HA
			error = _parse_ha_group_info(result);
			break;
		case 32:
			error = _parse_ha_path_info(result);
			break;
		case 64:
			error = _parse_ha_job_info(result);
			break;
		case 128:
			error = _parse_ha_status_info(result);
			break;
		case 256:
			error = _parse_nt_service_info(result);
			break;
		case 512:
			error = _parse_ha_sys_info(result);
			break;
		case 1024:
			error = _parse_arbitral_disk_list(result);
			break;
		default:
			break;
		}
		boolean succ = (error == 0);
		// 0x10000: 加载完成标志
		post_data_loading_progress(id | 0x10000, succ);
		if (id == 256)
			return 0;
		return error;
	}

	/**
	 * Asks the server to refresh connection status, then posts every request before parsing any;
	 * each parse waits only on its own result. The job-binding load runs synchronously inside this
	 * step. The arbitral-disk request is posted only when supported, and the NT service request
	 * only when the server type is 0.
	 */
	private int _data_loading(RoseObject compatible) {
		PrServerCmdResult result_nt_service_info = null;
		PrServerCmdResult result_ha_sys_info = null;
		PrServerCmdResult result_arbitral_disk = null;
		IOServerModel _model = this;
		_server.refresh_connecton_status_immediately();
		PrServerCmdResult result_cnnt_src_status = _post_cmd_load_connection_source_status();
		PrServerCmdResult result_cnnt_tgt_status = _post_cmd_load_connection_target_status();
		PrServerCmdResult result_src_dataset = _post_cmd_load_source_dataset();
		PrServerCmdResult result_tgt_dataset = _post_cmd_load_target_dataset();
		PrServerCmdResult result_ha_group_info = _post_cmd_load_ha_group_info();
		PrServerCmdResult result_ha_path_info = _post_cmd_load_ha_path_info();
		PrServerCmdResult result_ha_job_info = _post_cmd_load_ha_job_info();
		result_ha_sys_info = _post_cmd_load_ha_sys_info();
		PrServerCmdResult result_ha_status_info = _post_cmd_load_ha_status_info();
		if(RoseConst.isSupportArbitralDisk){
			result_arbitral_disk = _post_cmd_load_arbitral_disk_list();
		}
		if(RoseConst.isSupportJobBind){
			loadJobBindList();
		}

		if (_server.get_server_type() == 0)
			result_nt_service_info = _post_cmd_load_nt_service_info();
		// Parse order follows this array, not the bit values: slot 512 comes before slot 128 so
		// the HA status picks up the freshly loaded NIC list. The trailing null is the NT service
		// slot, filled only for server type 0.
		RoseObject[] _data = {
				new RoseObject(1, result_cnnt_src_status),
				new RoseObject(2, result_cnnt_tgt_status),
				new RoseObject(4, result_src_dataset),
				new RoseObject(8, result_tgt_dataset),
				new RoseObject(16, result_ha_group_info),
				new RoseObject(32, result_ha_path_info),
				new RoseObject(64, result_ha_job_info),
				new RoseObject(512, result_ha_sys_info),
				new RoseObject(128, result_ha_status_info),
			    new RoseObject(1024, result_arbitral_disk),
				null };
		if (_server.get_server_type() == 0)
			_data[_data.length - 1] = new RoseObject(256,
					result_nt_service_info);
		int error = 0;
		for (int i = 0; i < _data.length; i++) {
			if (_data[i] == null)
				continue;
			// Slots 16 and 512 need HA alive and a valid license. Slots 32, 64, 128 and 1024 also
			// need that, and are skipped too when a loaded group list has no groups; a null group
			// list lets them run.
			if (_data[i].tag_i == 16
					|| _data[i].tag_i == 512) {
				if (!is_ha_alive || !_server.get_logon_model().is_valid_license()) {
					continue;
				}
			}
			else if (_data[i].tag_i == 32
					|| _data[i].tag_i == 64
					|| _data[i].tag_i == 128
					|| _data[i].tag_i == 1024) {
				if (is_ha_alive
						&& _server.get_logon_model().is_valid_license()) {
					StructHAGroupInfoList groupList = null;
					synchronized (lock) {
						groupList = ha_group_list;
					}
					if (null != groupList && !groupList.isExistGroup()) {
						continue;
					}
				} else {
					continue;
				}
			}
			// The first failure ends the loop, and later results are never parsed. Example: a
			// source dataset reply with a null payload returns 526 at slot 4, leaving
			// compatible.tag_l 4 and tag_i 526, and slot 8 onward is skipped.
			error = _model.__data_parse(_data[i].tag_i,
					(PrServerCmdResult) _data[i].tag_o);
			if (error == 0)
				continue;
			compatible.tag_l = _data[i].tag_i;
			compatible.tag_i = error;
			break;
		}

		// 异步发送加载HA状态消息
		MsgObject mobj = new MsgObject(5134, this);
		mobj.tag_o = get_ha_status_info();
		mobj.tag_i = _server.get_server_io_id();
		mobj.extend = _server;
		MsgCenter.post_message(mobj);

		// Returns the error of the first failing slot, which is also stored in compatible.tag_i.
		return error;
	}

	/**
	 * Only a fully successful load fetches the license and posts message 5154 with tag_b true.
	 */
	public int loadData(RoseObject compatible) {
		int ret = data_load(compatible);
		// 若数据导入成功，则加载许可并发送消息．
		if (0 == ret) {
			loadLicense();

			MsgObject msgObj = new MsgObject(5154, this);
			msgObj.tag_i = this._server.get_server_io_id();
			msgObj.tag_o = this._server;
			msgObj.tag_b = true;
			MsgCenter.post_message(msgObj);
		}

		return ret;
	}

	/**
	 * On failure compatible keeps the failing slot in tag_l and its error in tag_i; on success
	 * tag_i is reset to 0, since _data_loading leaves it untouched then.
	 */
	public int data_load(RoseObject compatible) {
		int error = _data_loading(compatible);
		if (error != 0)
			return error;
		compatible.tag_i = 0;
		return 0;
	}

	/**
	 * Returns 502 for a null dataset and creates the list if absent. A dataset whose ID is already
	 * cached returns 20481 and is not added.
	 */
	public int add_source_dataset(struct_client_dataset dataset) {
		if (dataset == null)
			return 502;
		int dsID = dataset.getDatasetID();
		synchronized (lock) {
			if (null == source_dataset_list) {
				source_dataset_list = new Vector<struct_client_dataset>();
			}
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.getDatasetID() == dsID) {
					return 20481;
				}
			}
			source_dataset_list.add(dataset);
		}
		return 0;
	}

	/**
	 * Removes the first dataset with that ID; returns 3 when the list is absent or no dataset has
	 * the ID.
	 */
	public int remove_a_source_dataset(int dsID) {
		synchronized (lock) {
			if (source_dataset_list == null) {
				return 3;
			}
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.getDatasetID() == dsID) {
					source_dataset_list.remove(i);
					return 0;
				}
			}
			return 3;
		}
	}

	/**
	 * Expects the source list to be loaded. Returns 502 for a null name, 20481 when the name
	 * equals the current one and 3 when the ID is unknown.
	 */
	public int update_source_dataset_name(int dsID, String dsName) {
		if (dsName == null)
			return 502;
		synchronized (lock) {
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.getDatasetID() == dsID) {
					if (dsName.equals(src_ds.getDatasetName()))
						return 20481;
					src_ds.setDatasetName(dsName);
					return 0;
				}
			}
		}
		return 3;
	}

	/**
	 * Expects the source list to be loaded. Copies the flag and a new Vector of rules from src_ds
	 * into the cached entry, then returns a clone of the argument, not of the cached entry; null
	 * when the ID is unknown.
	 */
	public struct_client_dataset refresh_source_dataset(int dsID,
			struct_client_dataset src_ds) {
		synchronized (lock) {
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset old_src_ds = source_dataset_list
						.elementAt(i);
				if (old_src_ds.getDatasetID() == dsID) {
					old_src_ds.setDataFlag(src_ds.getDataFlag());
					old_src_ds.setDataSetRuleList(new Vector<>(
							src_ds.getDRVector()));
					return (struct_client_dataset) src_ds.clone();
				}
			}
			return null;
		}
	}

	/**
	 * Expects groups to be loaded. Under one lock it removes the group, its jobs and their
	 * append-application statuses, its paths and its arbitral disk entries.
	 */
	public void remove_ha_group(StructHAGroupInfo delGrp) {
		synchronized (lock) {
			ha_group_list.remogeHAGroup(delGrp);

			if (ha_job_list != null) {
				List<String> jobNameList = ha_job_list.removeHAJobs(delGrp);
			
				// 删除追加进程关联
				if (null != jobNameList) {
					for (int index = 0; index < jobNameList.size(); index++) {
						remove_append_application(jobNameList.get(index));
					}
				}
			}
			
			
			if (ha_path_list != null) {
				ha_path_list.removeHAPaths(delGrp);
			}

			// 删除仲裁盘信息
			if (arbitralDiskList != null) {
				arbitralDiskList.deleteGroupDisk(delGrp);
			}
		}
	}

	/**
	 * No-op while groups are not loaded, unlike the path and job adders, which create their lists.
	 */
	public void add_ha_group(StructHAGroupInfo groupInfo) {
		synchronized (lock) {
			if (null != ha_group_list) {
				ha_group_list.addHAGroupInfo(groupInfo);
			}
		}
	}

	public void remove_a_path_from_server(StructAnsiString OneString) {
		synchronized (lock) {
			if (ha_path_list == null)
				return;
			ha_path_list.remove_a_path(OneString.getString());
		}
	}

	/**
	 * Drops the job and its cached append-application status in the same locked step.
	 */
	public void remove_a_job_from_server(StructAnsiString OneString) {
		synchronized (lock) {
			if (ha_job_list == null)
				return;
			
			String jobName = OneString.getString();
			ha_job_list.remove_a_job(jobName);
			
			// 删除追加进程缓存
			remove_append_application(jobName);
		}
	}

	/**
	 * Both callers hold the lock. Only the first status with a matching job name is removed.
	 */
	private void remove_append_application(String jobName) {
		if (null == appStatusList) {
			return;
		}

		// 删除追加进程缓存
		for (int index = 0; index < appStatusList.size(); index++) {
			struct_append_application_status appendAppStatus = appStatusList
					.get(index);
			if (RoseString.isEqual(jobName, appendAppStatus.getJobName())) {
				appStatusList.removeElementAt(index);
				break;
			}
		}
	}

	/**
	 * Creates the path list when it is absent, so a path can be added before any path load.
	 */
	public void add_a_path_to_server(StructPathCreate pathCreate) {
		synchronized (lock) {
			if (ha_path_list == null)
				ha_path_list = new StructPathList();
			ha_path_list.add_a_path(pathCreate.getPathObject());
		}
	}

	/**
	 * Creates an empty job list even when jobCreate is null and nothing is added.
	 */
	public void add_a_job_to_server(struct_app_service_create jobCreate) {
		synchronized (lock) {
			if (ha_job_list == null)
				ha_job_list = new struct_app_service_list();
			if (jobCreate == null)
				return;
			ha_job_list.add_a_job(jobCreate.getJob());
		}
	}

	/**
	 * No-op while jobs are not loaded; change_a_app_service on the job list decides which job to
	 * update.
	 */
	public void change_job_config(struct_app_service_create jobCreate) {
		if (jobCreate == null)
			return;
		synchronized (lock) {
			if (ha_job_list == null)
				return;
			ha_job_list.change_a_app_service(jobCreate.getJob());
		}
	}
	
	/**
	 * Replaces the status and attaches NICs, but unlike _parse_ha_status_info it leaves the idle
	 * flag as it is.
	 */
	public void updateHAStatus( struct_status_info status) {
		if( null == status) {
			return;
		}
		synchronized (lock) {
			ha_status_info = __ha_status_info_setup(status);
		}
	}

	/**
	 * flag holds the license validity before this status is applied. The skip counter drops by one
	 * per call down to 0; while it is still above 0 after the decrement and the license was valid,
	 * the status's license report is ignored. Example from 3: calls one and two leave 2 and 1 and
	 * skip, call three reaches 0 and applies it. An invalid license is updated at once.
	 */
	@Deprecated
	public void set_ha_status(struct_status_info status) {
		if (status == null)
			return;
		IOServerLogonModel _logon_model = _server.get_logon_model();
		synchronized (lock) {
			ha_status_info = __ha_status_info_setup(status);
			// 更新前的许可有效性
			boolean flag = _logon_model.is_valid_license();
			// 默认跳过3次许可的检测
			if (skipLicenseCount > 0) {
				skipLicenseCount--;
			}
			if (skipLicenseCount > 0 && flag) {
				// 跳过
			} else {
				_logon_model.update_valid_license(status
						.isServerHaLicenseValid());
			}
			// 发送许可有效状态改变消息
			if (flag && !_logon_model.is_valid_license()
					&& _logon_model.is_logon()) {
				// 有效->无效
				MsgObject mobj = new MsgObject(5377, this);
				mobj.tag_i = _server.get_server_io_id();
				mobj.tag_o = _server;
				MsgCenter.post_message(mobj);

				mobj = new MsgObject(5154, this);
				mobj.tag_i = _server.get_server_io_id();
				mobj.tag_o = _server;
				mobj.tag_b = false;
				MsgCenter.post_message(mobj);
			} else if (!flag && _logon_model.is_valid_license()
					&& _logon_model.is_logon()) {
				// 无效->有效，后台线程重新加载数据
				Object[] param = new Object[1];
				param[0] = new RoseObject();
				// Invalid to valid while logged on hands "loadData" to TaskTaker with a fresh
				// RoseObject in param.
				TaskTaker.working_start("loadData", this, param);
			}
		}
	}

	/**
	 * 许可变为有效后重新加载HA路径、作业和状态信息，并发送数据加载状态改变消息
	 */
	public void ha_license_change_valid() {
		// Reloads paths, jobs and status synchronously through the server's model and ignores
		// their errors, then posts 5154 with the current license validity.
		IOServerModel _model = _server.get_model();
		_model.load_ha_path_info();
		_model.load_ha_job_info();
		_model.load_ha_status_info();

		MsgObject mobj = new MsgObject(5154, this);
		mobj.tag_i = _server.get_server_io_id();
		mobj.tag_b = _server.get_logon_model().is_valid_license();
		mobj.tag_o = _server;
		MsgCenter.post_message(mobj);
	}

	/**
	 * Empties the connection and dataset containers in place rather than nulling them, and drops
	 * HA paths and jobs. Groups, HA status, arbitral disks, license and append statuses stay.
	 */
	public void clear_all_data() {
		synchronized (lock) {
			if (source_connection_status != null)
				source_connection_status.removeAllData();
			if (target_connection_status != null)
				target_connection_status.removeAllData();
			if (source_dataset_list != null)
				source_dataset_list.removeAllElements();
			if (target_dataset_list != null)
				target_dataset_list.removeAllElements();
			remove_ha_path_job_info();
		}
	}

	public void clearLicense() {
		synchronized (lock) {
			license = null;
		}
	}

	// 清空追加保护信息集合
	public void clearAppList() {
		// setAppStatus and getAppStatus recreate the list lazily; getAppStatusList returns null
		// until then.
		appStatusList = null;
	}

	/**
	 * Unlike remove_ha_path_job_info, this also drops the status and groups, which turns
	 * is_cluster_server false.
	 */
	public void remove_ha_job_path_status_info() {
		synchronized (lock) {
			ha_path_list = null;
			ha_job_list = null;
			ha_status_info = null;
			ha_group_list = null;
		}
	}

	public void remove_ha_path_job_info() {
		synchronized (lock) {
			ha_path_list = null;
			ha_job_list = null;
		}
	}

	/**
	 * Returns a clone, so callers cannot change the cached dataset; null when none matches.
	 */
	public struct_client_dataset get_source_dataset(int dsID) {
		synchronized (lock) {
			if (source_dataset_list == null || source_dataset_list.isEmpty())
				return null;
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.getDatasetID() == dsID)
					return (struct_client_dataset) src_ds.clone();
			}
			return null;
		}
	}

	/**
	 * Matches through isThis and returns a clone of the first hit.
	 */
	public struct_client_dataset get_source_dataset(String ds_name) {
		synchronized (lock) {
			if (source_dataset_list == null || source_dataset_list.isEmpty())
				return null;
			for (int i = 0; i < source_dataset_list.size(); i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.isThis(ds_name))
					return (struct_client_dataset) src_ds.clone();
			}
			return null;
		}
	}

	public String get_source_dataset_name(int dsID) {
		struct_client_dataset ds = get_source_dataset(dsID);
		if (ds == null)
			return null;
		return ds.getDatasetName();
	}

	public struct_target_dataset get_target_dataset(int dsID) {
		synchronized (lock) {
			if (target_dataset_list == null || target_dataset_list.isEmpty())
				return null;
			for (int i = 0; i < target_dataset_list.size(); i++) {
				struct_target_dataset tgt_ds = target_dataset_list
						.elementAt(i);
				if (tgt_ds.getDatasetID() == dsID)
					return (struct_target_dataset) tgt_ds.clone();
			}
			return null;
		}
	}

	public struct_target_dataset get_target_dataset(String ds_name) {
		synchronized (lock) {
			if (target_dataset_list == null || target_dataset_list.isEmpty())
				return null;
			for (int i = 0; i < target_dataset_list.size(); i++) {
				struct_target_dataset tgt_ds = target_dataset_list
						.elementAt(i);
				if (tgt_ds.isThis(ds_name))
					return (struct_target_dataset) tgt_ds.clone();
			}
			return null;
		}
	}

	/**
	 * Returns the source-side dataset name stored in the target dataset, not the name of a cached
	 * source dataset.
	 */
	public String get_target_dataset_name(int dsID) {
		struct_target_dataset ds = get_target_dataset(dsID);
		if (ds == null)
			return null;
		return ds.getSourceDatasetName();
	}

	public int get_source_dataset_count() {
		synchronized (lock) {
			if (source_dataset_list == null || source_dataset_list.isEmpty())
				return 0;
			return source_dataset_list.size();
		}
	}

	public int get_target_dataset_count() {
		synchronized (lock) {
			if (target_dataset_list == null || target_dataset_list.isEmpty())
				return 0;
			return target_dataset_list.size();
		}
	}

	/**
	 * An ID of -1 counts every connection. Any other ID is resolved to a source dataset name, and
	 * connections using that exact name are counted; an unknown ID gives 0. Example: three
	 * connections, two on dataset 5: count(5) is 2, count(-1) is 3. The nested lookup takes the
	 * same lock again, which Java's reentrant monitors allow.
	 */
	public int get_connection_count(int datasetID) {
		synchronized (lock) {
			if (source_connection_status == null)
				return 0;
			Vector<struct_connection_status> list = source_connection_status
					.getVector();
			if (list == null)
				return 0;
			if (datasetID == -1)
				return list.size();
			int cnt = 0;
			String dsName = get_source_dataset_name(datasetID);
			if (RoseString.isNull(dsName))
				return 0;
			for (int i = 0; i < list.size(); i++) {
				struct_connection_status cs = list.elementAt(i);
				if (cs == null)
					continue;
				if (dsName.equals(cs.getDatasetName())) {
					cnt++;
				}
			}
			return cnt;
		}
	}

	/**
	 * Returns the cached connection itself, first match by isThis.
	 */
	public struct_connection_status get_source_connection(String connName) {
		Vector<struct_connection_status> list = null;
		synchronized (lock) {
			if (source_connection_status != null)
				list = source_connection_status.getVector();
			if (list == null)
				return null;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status src_cs = list.elementAt(i);
				if (src_cs.isThis(connName))
					return src_cs;
			}
			return null;
		}
	}

	/**
	 * Compares getConnectName exactly, skips null entries and returns -1 when not found.
	 */
	public int get_source_connection_id(String conn_name) {
		synchronized (lock) {
			if (source_connection_status == null)
				return -1;
			Vector<struct_connection_status> list = source_connection_status
					.getVector();
			if (list == null)
				return -1;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status cs = list.elementAt(i);
				if (cs == null)
					continue;
				if (conn_name.equals(cs.getConnectName()))
					return cs.getConnectID();
			}
			return -1;
		}
	}

	/**
	 * The match needs both the source host ID and the connection name, through isThis.
	 */
	public struct_target_connection_status get_target_connection(
			String srcHostID, String connName) {
		Vector<struct_target_connection_status> list = null;
		synchronized (lock) {
			if (target_connection_status != null)
				list = target_connection_status.getStatusList();
			if (list == null)
				return null;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_target_connection_status tgt_cs = list.elementAt(i);
				if (tgt_cs.isThis(srcHostID, connName))
					return tgt_cs;
			}
			return null;
		}
	}

	/**
	 * 根据连接名称cnntName查找连接，存在返回1，否则返回0
	 */
	public int find_connection(int sip, int tip, String dsName, String cnntName) {
		Vector<struct_connection_status> list = null;
		synchronized (lock) {
			if (source_connection_status == null)
				return 0;
			list = source_connection_status.getVector();
			if (list == null || list.isEmpty())
				return 0;
			for (int i = 0; i < list.size(); i++) {
				struct_connection_status cs = list.elementAt(i);
				if (cnntName == null)
					continue;
				if (cnntName.equals(cs.getConnectName()))
					return 1;
			}
			return 0;
		}
	}

	public Vector<struct_connection_status> get_connection_list() {
		synchronized (lock) {
			if (source_connection_status == null)
				return null;
			return source_connection_status.getVector();
		}
	}

	/**
	 * Returns the first HA connection that uses the named source dataset, or null.
	 */
	public struct_connection_status get_ha_connection_based_dataset_name(
			String ds_name) {
		if (ds_name == null)
			return null;
		synchronized (lock) {
			if (source_connection_status == null)
				return null;
			Vector<struct_connection_status> list = source_connection_status
					.getVector();
			if (list == null)
				return null;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status cs = list.elementAt(i);
				if (cs == null)
					continue;
				if (cs.IsHaConnect() && cs.IsUsedForSourceDataset(ds_name))
					return cs;
			}
			return null;
		}
	}

	public struct_target_connection_status get_target_connection(String conn_name) {
		if (conn_name == null)
			return null;
		synchronized (lock) {
			if (target_connection_status == null)
				return null;
			Vector<struct_target_connection_status> list = target_connection_status
					.getStatusList();
			if (list == null)
				return null;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_target_connection_status cs = list.elementAt(i);
				if (cs != null && cs.isThis(conn_name))
					return cs;
			}
			return null;
		}
	}

	/**
	 * The name is trimmed first, and a blank name returns false.
	 */
	public boolean is_dataset_used_by_source_connection(String datasetName) {
		synchronized (lock) {
			if (source_connection_status == null || datasetName == null)
				return false;
			Vector<struct_connection_status> vec = source_connection_status
					.getVector();
			datasetName = datasetName.trim();
			if (vec == null || vec.size() == 0 || datasetName.equals(""))
				return false;

			int cnt = vec.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status cs = vec.elementAt(i);
				if (cs.IsUsedForSourceDataset(datasetName))
					return true;
			}
			return false;
		}
	}

	/**
	 * Expects source connection status to be loaded; returns an empty Vector when no connection
	 * uses the dataset.
	 */
	public Vector<String> get_connection_list_use_data(String datasetName) {
		Vector<String> conn_name_vec = new Vector<String>();
		synchronized (lock) {
			Vector<struct_connection_status> vec = source_connection_status
					.getVector();
			if (vec == null)
				return conn_name_vec;
			int cnt = vec.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status conn = vec.elementAt(i);
				if (conn.IsUsedForSourceDataset(datasetName))
					conn_name_vec.add(conn.getConnectName());
			}
			return conn_name_vec;
		}
	}

	public boolean is_dataset_used_by_target_connection(String datasetName) {
		synchronized (lock) {
			if (target_connection_status == null || datasetName == null)
				return false;
			Vector<struct_target_connection_status> vec = target_connection_status
					.getStatusList();
			datasetName = datasetName.trim();
			if (vec == null || vec.size() == 0 || datasetName.equals(""))
				return false;

			int cnt = vec.size();
			for (int i = 0; i < cnt; i++) {
				struct_target_connection_status cs = vec.elementAt(i);
				if (cs.IsUsedForSourceDataset(datasetName))
					return true;
			}
			return false;
		}
	}

	/**
	 * True as soon as any cached source dataset reports isHaDataset.
	 */
	public boolean is_have_ha_dataset() {
		synchronized (lock) {
			if (source_dataset_list == null)
				return false;
			int cnt = source_dataset_list.size();
			if (cnt == 0)
				return false;
			for (int i = 0; i < cnt; i++) {
				struct_client_dataset src_ds = source_dataset_list
						.elementAt(i);
				if (src_ds.isHaDataset())
					return true;
			}
			return false;
		}
	}

	// 加载数据集之后，检测是否已经创建过此数据集
	// NameNotSame名称不相同，其它为相应类型
	public int is_have_dataset(struct_client_dataset dataset) {
		// Iterates a copy and returns the first result from IsSame other than NameNotSame.
		synchronized (lock) {
			if (dataset == null || source_dataset_list == null)
				return struct_client_dataset.NameNotSame;

			Vector<struct_client_dataset> vec = new Vector<struct_client_dataset>(
					source_dataset_list);
			int cnt = vec.size();
			struct_client_dataset ds;
			for (int i = 0; i < cnt; i++) {
				ds = vec.elementAt(i);
				int flag = dataset.IsSame(ds);
				if (flag != struct_client_dataset.NameNotSame)
					return flag;
			}
			return struct_client_dataset.NameNotSame;
		}
	}

	/**
	 * ds must not be null. Trimmed names are checked against each connection. Any partial match
	 * other than a full name, dataset and host match returns at once. A full match defers to the
	 * dataset's rules through is_have_dataset: NameAndRuleIsSame gives the rule-same result, and
	 * anything else gives the rule-different one.
	 */
	public int is_have_connection(String conn_name, String target_host_id,
			struct_client_dataset ds) {
		boolean need_check_dataset = false;
		synchronized (lock) {
			String ds_name = ds.getDatasetName();
			if (get_connection_list() == null)
				return struct_connection_status.NameNotSame;
			Vector<struct_connection_status> vec = new Vector<struct_connection_status>(
					get_connection_list());
			if (vec == null || conn_name == null || ds_name == null)
				return struct_connection_status.NameNotSame;

			conn_name = conn_name.trim();
			ds_name = ds_name.trim();
			int cnt = vec.size();
			struct_connection_status conn_status;
			for (int i = 0; i < cnt; i++) {
				conn_status = vec.elementAt(i);
				int flag = conn_status.IsSame(conn_name, ds_name,
						target_host_id);
				if (flag == struct_connection_status.NameNotSame)
					continue;
				if (flag != struct_connection_status.NameAndUsedDatasetNameAndHostIDIsSame) {
					return flag;
				} else {
					need_check_dataset = true;
				}
			}
			if (need_check_dataset) {
				int flag = is_have_dataset(ds);
				if (flag == struct_client_dataset.NameAndRuleIsSame) {
					return struct_connection_status.NameAndUsedDatasetNameAndHostIDAndDatasetRuleSame;
				} else {
					return struct_connection_status.NameAndUsedDatasetNameAndHostIDIsSameButDatasetRuleNotSame;
				}
			}
			return struct_connection_status.NameNotSame;
		}
	}

	public int is_have_connection(struct_connection_status conn,
			String target_host_id, struct_client_dataset ds) {
		// Returns NameNotSame for a null connection or host ID; otherwise compares by the
		// connection's name.
		synchronized (lock) {
			if (conn == null || target_host_id == null)
				return struct_connection_status.NameNotSame;
			String conn_name = conn.getConnectName();
			return is_have_connection(conn_name, target_host_id, ds);
		}
	}

	/**
	 * False unless this is a cluster server, meaning groups are loaded with at least one, and the
	 * group is found there.
	 */
	public boolean is_belong_to(StructHAGroupInfo groupInfo) {
		synchronized (lock) {
			if (ha_group_list == null || !is_cluster_server()
					|| groupInfo == null) {
				return false;
			}

			return ha_group_list.isExistGroupInfo(groupInfo);
		}
	}

	public boolean is_cluster_server() {
		synchronized (lock) {
			if (ha_group_list != null && ha_group_list.isExistGroup()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Matches with isThis, unlike get_source_connection_id, which compares getConnectName; both
	 * return -1 when not found.
	 */
	public int get_connection_id(String conn_name) {
		synchronized (lock) {
			if (source_connection_status == null)
				return -1;
			Vector<struct_connection_status> list = source_connection_status
					.getVector();
			if (list == null)
				return -1;
			int cnt = list.size();
			for (int i = 0; i < cnt; i++) {
				struct_connection_status cs = list.elementAt(i);
				if (cs != null && cs.isThis(conn_name))
					return cs.getConnectID();
			}
			return -1;
		}
	}

	/**
	 * 获取HA状态信息
	 * 
	 * @return
	 */
	public struct_status_info get_ha_status_info() {
		synchronized (lock) {
			return ha_status_info;
		}
	}

	/**
	 * Filters a cloned path list by owner-group GUID; returns an empty Vector when paths are not
	 * loaded or none belong to the group.
	 */
	public Vector<StructPathObject> get_cluster_ha_path(StructRsbGUID guid) {
		Vector<StructPathObject> vecPaths = get_ha_path_list();
		Vector<StructPathObject> retPaths = new Vector<StructPathObject>();

		StructPathObject path = null;
		for (int i = 0; null != vecPaths && i < vecPaths.size(); i++) {
			path = vecPaths.get(i);

			if (path != null) {
				if (path.getPathOwnerGroup().isEqual(guid))
					retPaths.add(path);
			}
		}

		return retPaths;
	}

	/**
	 * Clones the whole path list under the lock, so callers get path objects detached from the
	 * cache.
	 */
	public Vector<StructPathObject> get_ha_path_list() {
		synchronized (lock) {
			if (ha_path_list == null)
				return null;
			return ha_path_list.Clone().getPaths();
		}
	}

	public Vector<struct_client_dataset> get_source_dataset_list() {
		synchronized (lock) {
			if (source_dataset_list == null)
				return null;
			return new Vector<struct_client_dataset>(source_dataset_list);
		}
	}

	public Vector<struct_target_dataset> get_target_dataset_list() {
		synchronized (lock) {
			if (target_dataset_list == null)
				return null;
			return new Vector<struct_target_dataset>(target_dataset_list);
		}
	}

	public Vector<struct_app_service_object> get_ha_job_list() {
		synchronized (lock) {
			if (ha_job_list == null)
				return null;
			return new Vector<struct_app_service_object>(
					ha_job_list.getJobList());
		}
	}

	public Vector<struct_connection_status> get_source_connect_status() {
		synchronized (lock) {
			if (source_connection_status == null)
				return null;
			return source_connection_status.getVector();
		}
	}

	public Vector<struct_target_connection_status> get_target_connect_status() {
		synchronized (lock) {
			if (target_connection_status == null)
				return null;
			return target_connection_status.getStatusList();
		}
	}

	public Vector<struct_app_service> get_ha_nt_service_list() {
		synchronized (lock) {
			if (ha_nt_service_info == null)
				return null;
			return new Vector<struct_app_service>(
					ha_nt_service_info.getServiceList());
		}
	}

	/**
	 * Get the property "haSysInfo".
	 *
	 * @return Returns the haSysInfo.
	 */
	public StructHASysInfo getHASysInfo() {
		return haSysInfo;
	}

	/**
	 * Set the property "haSysInfo".
	 *
	 * @param haSysInfo
	 *            The haSysInfo to set.
	 */
	public void setHASysInfo(StructHASysInfo haSysInfo) {
		this.haSysInfo = haSysInfo;
	}

	/**
	 * Always returns 0; the model keeps no node state.
	 */
	public int getNodeId() {
		return 0;
	}
}
