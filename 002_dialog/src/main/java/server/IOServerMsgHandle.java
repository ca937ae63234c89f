/*
 * Dispatches numeric commands from one IO server connection. Each command updates that server's
 * model or logon state, and most also post a MsgObject notification through MsgCenter.
 * handle_server_msg is the single entry point: each case either posts its own message and returns
 * at once, or sets msg_code and falls through to a shared posting step. That step attaches the
 * server name, the payload, the server IO id and the server itself. HA startup and group changes
 * end by trying to connect the cluster's related servers through one ConnectClusterRelatedServers
 * instance held by this handler.
 */
package server;

import gui.GuiLicCenterState;

import java.util.Iterator;
import java.util.Vector;

import manager.LicenseManager;
import manager.ResStateLogManager;

import msg.MsgCenter;
import msg.MsgObject;

import network.SocketSerializable;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructGetLicense;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructHAGroupInfo;
import struct.StructHAStatusLog;
import struct.StructHAStatusLogDel;
import struct.StructHASysInfo;
import struct.StructJobBind;
import struct.StructModifyGroupName;
import struct.StructModifyHAGroup;
import struct.StructPathCreate;
import struct.StructRsbGUID;
import struct.snapshot.MR_Integer;
import struct.struct_app_service_create;
import struct.struct_client_dataset;
import struct.struct_dataset_id;
import struct.struct_license_state;

import sys.RoseConst;

/**
 * 处理IOServer所得到的各种类型的消息，业务逻辑主要集中在它下面。
 * 
 * @see IOServer
 * @see IOServerModel
 * 
 */
public class IOServerMsgHandle
{
	/** 设置数据多集信息消息 */
	public final static int MSG_SET_DATASET = 2;

	/**
	 * The IO server whose model, logon model, name and IO id every handler reads; it is set once
	 * in the constructor.
	 */
	private IOServer _server;
	
	//实现连接相关的IO服务器
	private ConnectClusterRelatedServers mCnnRelateSrvs;

	public IOServerMsgHandle(IOServer server)
	{
		this._server = server;
		// Built with argument 1; connRelatedSrvs and connectAllRemoteSrvs reuse this same
		// instance.
		mCnnRelateSrvs = new ConnectClusterRelatedServers(1);
	}

	/**
	 * 处理服务器发过来的各种消息
	 * 
	 * @param cmd
	 *            服务器消息命令
	 * @param data
	 *            消息的附加数据
	 * @return 0
	 */
	public int handle_server_msg(int cmd, SocketSerializable data)
	{
		struct_client_dataset dataset;
		// -1 means nothing is posted after the switch; any case that sets another code gets the
		// shared posting block at the end.
		int msg_code = -1;
		IOServerModel _model = _server.get_model();
		IOServerLogonModel _logon_model = _server.get_logon_model();

		MsgObject msg;
		switch (cmd)
		{
		case 8198:
			msg_code = 5122;
			break;
		// Posts its own message without tag_s and returns, so the shared block does not post a
		// second one.
		case 8204:
			msg = new MsgObject(5888, this);
			msg.tag_o = data;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;

			MsgCenter.post_message(msg);
			return 0;
		case 8225:
			dataset = (struct_client_dataset) data;
			if (dataset != null)
			{
				// The dataset is added to the model only when logged on, but the refresh and the
				// 4112 notice below run either way.
				if (_logon_model.is_logon())
				{
					_model.add_source_dataset(dataset);
				}
				refresh_a_source_dataset_for_new_dataset(dataset);
			}
			break;
		case 8226:
			dataset = (struct_client_dataset) data;
			if (dataset != null)
			{
				// A result of 0 posts 4113 with the raw payload through the shared block; any
				// other result refreshes the model's copy and posts 4113 from the helper, so both
				// paths notify with the same code.
				int error = _model.update_source_dataset_name(
						dataset.getDatasetID(), dataset.getDatasetName());
				if (error == 0)
					msg_code = 4113;
				else
					refresh_a_source_dataset_for_set_dataset(dataset);
			}
			break;
		case 8227:
			msg_code = 5125;
			// msg_code is set before the null check, so a null payload still posts 5125 with a
			// null tag_o.
			struct_dataset_id del_dataset = (struct_dataset_id) data;
			if (del_dataset != null)
				_model.remove_a_source_dataset(del_dataset.getID());
			break;
		case 8288:

			update_target_dataset_and_all_connection_status();
			break;
		case 10499:
			ha_service_start_event();
			break;
		case 10500:
			// Marking HA as not alive lets a later 10499 run ha_service_start_event again instead
			// of returning early.
			_server.get_model().set_ha_alive(false);
			_server.get_model().remove_ha_job_path_status_info();
			msg_code = 5137;
			break;
		case 10506:
			_server.get_model().setHASysInfo((StructHASysInfo) data);
			break;
		case 10513:
			_model.add_ha_group((StructHAGroupInfo) data);
			
			connectAllRemoteSrvs();

			break;
		case 10514:
			StructRsbGUID guid = ((StructDelHAGroup) data).guid;
			// A valid GUID removes only that group; an invalid one removes every group in the
			// model's list.
			if (guid.isValid())
			{
				deleteGroup(guid);
			} else
			{
				deleteGroupList();
			}
			break;
		case 10546:
			msg_code = 5131;
			_model.add_a_path_to_server((StructPathCreate) data);
			break;
		case 10547:
			msg_code = 5128;
			_model.remove_a_path_from_server((StructAnsiString) data);
			break;
		case 10562:
			msg_code = 5132;
			_model.add_a_job_to_server((struct_app_service_create) data);
			break;
		case 10563:
			msg_code = 5133;
			_model.change_job_config((struct_app_service_create) data);
			break;
		case 10564:
			msg_code = 5129;
			_model.remove_a_job_from_server((StructAnsiString) data);
			break;
		// Both commands post 5633 with tag_b false, while 10580 posts the same code with tag_b
		// true; returning skips the shared block so only one message is posted.
		case 10578:
		case 10579:
			msg = new MsgObject(5633, this);
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_b = false;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;

			MsgCenter.post_message(msg);
			return 0; // 防止重复，直接返回

		case 10580:
			msg = new MsgObject(5633,
					this);
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_b = true;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;

			MsgCenter.post_message(msg);
			return 0;
		case 10583:
			msg_code = 5632;
			break;
		case 10598:
		{
			StructGroupDisk addAbtrlDisk = (StructGroupDisk) data;
			_server.get_model().addArbitralDisk(addAbtrlDisk);
		}
			break;
		case 10599:
		{
			StructGroupDisk updateAbtrlDisk = (StructGroupDisk) data;
			_server.get_model().modifyArbitralDisk(updateAbtrlDisk);
		}
			break;
		case 10600:
		{
			StructGroupDiskDelete delAbtrlDisk = (StructGroupDiskDelete) data;
			_server.get_model().deleteArbiralDisk(delAbtrlDisk);
		}
			break;
		case 10516:
			_server.get_model().updateClusterName((StructModifyGroupName) data);
			msg_code = 8192;
			break;
		case 10572:
		{
			// A modify is handled as delete-by-GUID of the old group, then add of the new one, so
			// the UI gets the removal notice before the reconnect step.
			StructModifyHAGroup grp = (StructModifyHAGroup) data;
			deleteGroup(grp.getGuid());
			
			_model.add_ha_group(grp.getNewGrp());
			connectAllRemoteSrvs();
		}
			break;
		case 10609:
		{
			msg = new MsgObject(
					65554, this);
			
			// HA status is reloaded before the bind list changes and the message is posted; 10610
			// and 10611 follow the same order, with 10611 passing the MR_Integer value to
			// removeBind.
			_server.get_model().load_ha_status_info();
			
			_server.get_model().getJobBindList().addJobBind((StructJobBind)data);
			
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_b = false;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;
			
			MsgCenter.post_message(msg);
			return 0;
		}
		case 10610:
		{
			msg = new MsgObject(
					65555, this);
			
			_server.get_model().load_ha_status_info();
			
			_server.get_model().getJobBindList().modifyBind((StructJobBind)data);
			
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_b = false;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;
			
			MsgCenter.post_message(msg);
			return 0;
		}
		case 10611:
		{
			msg = new MsgObject(
					65556, this);
			
			_server.get_model().load_ha_status_info();
			
			_server.get_model().getJobBindList().removeBind(((MR_Integer)(data)).getValue());
			
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_b = false;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;
			
			MsgCenter.post_message(msg);
			return 0;
		}
		case 10645:
			msg_code = 6418;
			break;
		case 10647:
			// When status logs are not supported the payload is ignored and nothing is posted.
			if (RoseConst.isSupportStatusLog)
			{
				StructHAStatusLogDel structHAStatusLogDel = (StructHAStatusLogDel)data;
				// The delete request is stamped with this server's IO id before it goes to
				// ResStateLogManager; 10648 attaches the server object instead.
				structHAStatusLogDel.setIoSrvId(_server.get_server_io_id());
				
				ResStateLogManager.removeLog(structHAStatusLogDel);
			}
			break;
		case 10648:
			if (RoseConst.isSupportStatusLog)
			{
				StructHAStatusLog structHAStatusLog = (StructHAStatusLog)data;
				structHAStatusLog.setIoSrv(_server);
				
				ResStateLogManager.addLog(structHAStatusLog);
			}
			break;
		case 10656:
			// A payload of any other type is dropped; either way the method returns without the
			// shared posting step.
			if (data instanceof StructGetLicense)
			{
				GuiLicCenterState.addLicAppendState((StructGetLicense)data, _server.get_server_io_id(), _server.getServerName());
				_server.get_model().setLicense((StructGetLicense)data);
			}
			return 0;
		case 8208:
			struct_license_state licenseState = (struct_license_state)data;
			boolean isLicenseValid = licenseState.isValideLicense();
			// XOR is true only when the reported validity differs from the server's current state;
			// for example true ^ true is false, so a repeated valid report does nothing. Only a
			// change updates the logon model, reloads data on becoming valid, and posts 6400
			// carrying the new state.
			if (isLicenseValid ^ _server.isValidLicense())
			{
				_logon_model.update_valid_license(isLicenseValid);
				if (isLicenseValid)//如果为合法的授权，则重新加载服务端的信息
				{
					_server.reloadData();
				}
				int ioSrvId = _server.get_server_io_id();
				msg = new MsgObject(6400, this);
				msg.tag_o = _server;
				msg.tag_i = ioSrvId;
				msg.tag_b = isLicenseValid;
				MsgCenter.post_message(msg);
				// LicenseManager.setLicense receives the IO id only when the license has just
				// turned invalid, after 6400 is posted.
				if (!isLicenseValid)
				{
					LicenseManager.setLicense(ioSrvId);
				}
			}
			return 0;
		default:
			break;
		}

		if (msg_code != -1)
		{
			// tag_b is left unset in this shared message, unlike the per-case messages above.
			msg = new MsgObject(msg_code, this);
			msg.tag_s = _server.getServerName();
			msg.tag_o = data;
			msg.tag_i = _server.get_server_io_id();
			msg.extend = _server;

			MsgCenter.post_message(msg);
		}

		return 0;
	}

	private void deleteGroup(StructRsbGUID guid)
	{
		IOServerModel ioServerModel = _server.get_model();
		
		// The group found by GUID is removed, then datasets are reloaded before the UI is told
		// about the removal.
		StructHAGroupInfo group = ioServerModel.get_ha_group_info(guid);
		ioServerModel.remove_ha_group(group);

		ioServerModel.load_dataset();

		notifyUIRemoveServerUnitFromCluster(group);
	}

	private void deleteGroupList()
	{
		Vector<StructHAGroupInfo> groupInfoList = _server
				.get_model().get_ha_group_list();
		if (null != groupInfoList)
		{
			// Each group goes through deleteGroup, so each one gets its own dataset reload and
			// removal notice.
			Iterator<StructHAGroupInfo> iter = groupInfoList.iterator();
			while (iter.hasNext())
			{
				StructHAGroupInfo groupInfo = iter.next();

				deleteGroup(groupInfo.getGuid());
			}
		}
	}

	/**
	 * 当IOServrt通知更新数据集信息时，触发此消息响应 根据IOServer传过来的数据集信息，刷新模型中数据集信息，并通知界面所有的GetDataSetInfo完毕。
	 * 
	 * @param ds
	 *            数据集信息
	 * @param msg_for
	 *            消息的用途
	 */
	private void __refresh_a_source_dataset_from_server(
			struct_client_dataset ds, int msg_for)
	{
		// A null dataset refreshes nothing and posts nothing.
		if (ds == null)
			return;

		int ds_id = ds.getDatasetID();
		_server.get_model().refresh_source_dataset(ds_id, ds);

		MsgObject mobj = new MsgObject(msg_for, this);
		mobj.tag_s = _server.getServerName();
		mobj.tag_o = ds;
		mobj.tag_i = _server.get_server_io_id();
		mobj.extend = _server;

		MsgCenter.post_message(mobj);
	}

	/**
	 * 用于获取新的数据集信息时通知界面刷新源数据集界面
	 * 
	 * @param ds
	 *            数据集信息
	 */
	public void refresh_a_source_dataset_for_new_dataset(
			struct_client_dataset ds)
	{
		__refresh_a_source_dataset_from_server(ds,
				4112);
	}

	/**
	 * 用于获取设置数据集时设置结果时通知界面刷新源数据集界面
	 * 
	 * @param ds
	 *            数据集信息
	 */
	public void refresh_a_source_dataset_for_set_dataset(
			struct_client_dataset ds)
	{
		__refresh_a_source_dataset_from_server(ds,
				4113);
	}

	/**
	 * 当IOServrt通知更新服务器信息时，触发此消息响应 本方法用于从IOServer中得到所有目标服务器的信息，并告知IOServer更新所有的目标数据集和连接状态
	 */
	public void update_target_dataset_and_all_connection_status()
	{
		// Target datasets are reloaded and connection status refreshed before 4111 is posted, so
		// listeners read the updated state; tag_o carries the server, not a payload.
		_server.get_model().load_target_dataset();
		_server.refresh_connecton_status_immediately();

		MsgObject mobj;
		mobj = new MsgObject(4111, this);
		mobj.tag_s = _server.getServerName();
		mobj.tag_i = _server.get_server_io_id();
		mobj.tag_o = _server;
		MsgCenter.post_message(mobj);
	}

	public void notifyUIRemoveServerUnitFromCluster(StructHAGroupInfo groupInfo)
	{
		// Servers whose create source is 2 never post 5152; connectAllRemoteSrvs applies the same
		// check before calling postHARunMsg.
		if (2 != _server.getCreateSrc())
		{
			MsgObject mobj = new MsgObject(
					5152, this);
			mobj.tag_o = groupInfo;
			mobj.tag_i = _server.get_server_io_id();
			MsgCenter.post_message(mobj);
		}
	}
	
	/**
	 * 连接所有相关的IO服务器
	 */
	public void connRelatedSrvs()
	{
		// Connecting is tried only when isReplicator is set and the related servers are not all
		// present; 5153 is posted only when connRelatedSrvs returns true.
		if (RoseConst.isReplicator && !IOServerManager.getInstance().checkRelatedSrvsExist(_server))//是Rose软件且未连接集群内的所有服务器
		{
			if (mCnnRelateSrvs.connRelatedSrvs(_server))//连接集群内所有的IO服务器
			{
				//需要通知UI开始画集群
				postHARunMsg();
			}
		}
	}

	/**
	 * 触发当高可用服务开启时，对数据进行加载并与lb服务器进行连接与画图
	 */
	public synchronized void ha_service_start_event()
	{
		// Because the method is synchronized and checks the alive flag first, a second concurrent
		// start event waits, then returns early once the first has set alive.
		IOServerModel _model = _server.get_model();
		//当高可用服务已经启动，则直接返回
		if (_model.is_ha_alive())
		{
			return;
		}
		
		IOServerLogonModel _logon_model = _server.get_logon_model();

		// Group info, system info and license are always loaded; status, job and path info load
		// only when logged on with a valid license.
		_model.load_ha_group_info();
		_model.load_ha_sysinfo();
		_model.loadLicense();
		// 仅在已登录且授权合法时加载状态、任务与路径信息
		if (_logon_model.is_logon() && _logon_model.is_valid_license())
		{
			_model.load_ha_status_info();
			_model.load_ha_job_info();
			_model.load_ha_path_info();
			_server.bcastCenterLicenseState();
		}
		// The alive flag is set after loading and before connecting and posting 5135.
		_model.set_ha_alive(true);

		connectAllRemoteSrvs();
		
		// 需要通知UI开始画集群
		MsgObject mobj = new MsgObject(5135, this);

		mobj.extend = _server;
		// tag_b carries the first-start flag, which is cleared right after posting, so later 5135
		// messages from this path carry false.
		mobj.tag_b = _server.isFirstHAStart();
		mobj.tag_i = _server.get_server_io_id();

		MsgCenter.post_message(mobj);

		if (_server.isFirstHAStart())
		{
			_server.setFirstHAStart(false);
		}
	}
	
	private void connectAllRemoteSrvs()
	{
		boolean bPostMsg = true;
		// Create source 0 does nothing. Otherwise bPostMsg turns false only when startConnect
		// returns true. For example, with related servers already present and create source 1,
		// 5153 is posted here. Create source 2 never posts.
		if (0 != _server.getCreateSrc())//如果是从中心管理服务器建立的IO服务器，则坚决不能用此
		{
			// 连接相关的lb
			if (!IOServerManager.getInstance().checkRelatedSrvsExist(_server) && RoseConst.isReplicator)//是Rose软件且未连接集群内的所有服务器
			{
				bPostMsg = !mCnnRelateSrvs.startConnect(_server);
			}

			if (bPostMsg && 2 != _server.getCreateSrc())
			{
				//需要通知UI开始画集群
				postHARunMsg();
			}
		}
	}

	private void postHARunMsg()
	{
		// 5153 carries tag_b false, the IO id and the server, with no tag_o.
		MsgObject mobj = new MsgObject(5153, this);

		mobj.tag_b = false;
		mobj.tag_i = _server.get_server_io_id();
		mobj.extend = _server;

		MsgCenter.post_message(mobj);
	}
}
