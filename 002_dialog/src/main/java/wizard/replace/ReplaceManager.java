package wizard.replace;

import dialog.DlgCreatePrivateNet;

import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResIp;
import struct.StructSysNic;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_set;
import struct.struct_append_string;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * The work of the replace-server wizard (DlgReplace): the jobs of the cluster are read from the
 * server that stays, the old cluster (with the old server) is released, a cluster of the staying
 * and the new server is made, and the jobs, their data sets, connections and appended applications
 * are made again on it, the cards of the new server put in place of the old server's.
 */
public class ReplaceManager
{
	/** the server that stays */
	private IOServer                                actSrv;
	/** the server that comes in place of the old one */
	private IOServer                                newSrv;
	private StructHAGroupInfo                       oldGroup;
	private StructHAGroupInfo                       newGroup     = null;
	private Vector<struct_app_service_object>       jobs;
	private HashMap<String, StructNewConnection>    connMap;
	private HashMap<String, struct_client_dataset>  datasets     = new HashMap<String, struct_client_dataset>();
	private HashMap<String, struct_intelligent_sync_tech> smartTechs = new HashMap<String, struct_intelligent_sync_tech>();
	private HashMap<String, struct_dif_verify>      difVerifies  = new HashMap<String, struct_dif_verify>();
	private HashMap<String, struct_append_application_list> appends = new HashMap<String, struct_append_application_list>();
	private Vector<StepDetail.StepDetailParam>      results      = new Vector<StepDetail.StepDetailParam>();
	/** the failure of the last step: tag_o the message, tag_i the error code; null when it succeeded */
	private RoseObject                              error        = null;

	public ReplaceManager(IOServer actSrv, IOServer newSrv, StructHAGroupInfo oldGroup,
			Vector<struct_app_service_object> jobs, HashMap<String, StructNewConnection> connMap)
	{
		this.actSrv = actSrv;
		this.newSrv = newSrv;
		this.oldGroup = oldGroup;
		this.jobs = jobs;
		this.connMap = null == connMap ? new HashMap<String, StructNewConnection>() : connMap;
	}

	/**
	 * @return the alias (shown name) of the card nicName of the server, nicName itself when the
	 *         server has no such card
	 */
	public static String getNicAliasName(String nicName, IOServer ioSrv)
	{
		Vector<StructSysNic> nics = null == ioSrv ? null : ioSrv.get_model().getHANicList();
		if (null != nics)
		{
			for (StructSysNic nic : nics)
			{
				if (RoseString.isEqual(nic.getInnerName(), nicName))
				{
					return nic.getAliasName();
				}
			}
		}
		return nicName;
	}

	public RoseObject getError()
	{
		return error;
	}

	public Vector<StepDetail.StepDetailParam> getResults()
	{
		return results;
	}

	public StructHAGroupInfo getNewGroup()
	{
		return newGroup;
	}

	/**
	 * Runs in the background (RoseTools.executeAsyncMethod): reads what the jobs use besides the job
	 * itself from the staying server, then removes their connections and data sets and releases the
	 * old cluster there. Sets the error when a step fails.
	 */
	public void releaseOldCluster()
	{
		error = null;
		for (struct_app_service_object job : jobs)
		{
			String jobName = job.getName();
			appends.put(jobName, readAppends(jobName));
			if (!job.isUseConn())
			{
				continue;
			}
			String connName = job.getUsedConnName();
			int connId = actSrv.get_model().get_connection_id(connName);
			StructNewConnection conn = connMap.get(connName);
			if (-1 == connId || null == conn)
			{
				continue;
			}
			struct_client_dataset ds = actSrv.get_model().get_source_dataset(conn.getDatasetID());
			if (null != ds)
			{
				datasets.put(connName, (struct_client_dataset) ds.clone());
			}
			PrServerCmdResult out = actSrv.executeCommand(73, new struct_connection_id(connId));
			if (out.isSuccessful())
			{
				smartTechs.put(connName, (struct_intelligent_sync_tech) out.getObject());
			}
			out = actSrv.executeCommand(75, new struct_connection_id(connId));
			if (out.isSuccessful())
			{
				difVerifies.put(connName, (struct_dif_verify) out.getObject());
			}
			// the connection and its data set belong to the old pair: they go with it
			out = actSrv.executeCommand(60, new struct_connection_id(connId));
			if (out.isFailed())
			{
				setError(GuiLanguage.wizard_detail_info_create_conn_faild, out.getError());
				return;
			}
			if (null != ds)
			{
				out = actSrv.executeCommand(35, new struct_dataset_id(ds.getDatasetID()));
				if (out.isFailed())
				{
					setError(GuiLanguage.msgbox_new_dataset_failed, out.getError());
					return;
				}
			}
			actSrv.get_model().load_connection_status();
		}
		int ret = RoseSys.deleteGrp(actSrv, new StructDelHAGroup(oldGroup.getGuid(), true));
		if (0 != ret)
		{
			setError(GuiLanguageTools.getResource("LOCAL_LOGMSG_114"), ret);
			return;
		}
		RoseSys.waitIoSrvIdle(actSrv);
	}

	/**
	 * Makes the cluster of the staying and the new server with its private networks, in the
	 * private network dialog; runs on the event thread.
	 * @return false when the user cancelled or it failed
	 */
	public boolean createNewCluster(Window parent)
	{
		if (!RoseSys.setAlias(actSrv, newSrv))
		{
			return false;
		}
		DlgCreatePrivateNet dlg = new DlgCreatePrivateNet(actSrv, newSrv, null);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		if (0 != dlg.getOptionValue())
		{
			return false;
		}
		newGroup = dlg.getHAGroupInfo();
		return null != newGroup;
	}

	/**
	 * Runs in the background: makes the jobs again on the new cluster. Stops at the first failure,
	 * with the error set.
	 */
	public void createJobs()
	{
		error = null;
		results.clear();
		// the cards of a job are kept by the index of the server in its cluster (0 the small one)
		int oldActIndex = oldGroup.isSmallServer(actSrv.get_host_id()) ? 0 : 1;
		int newActIndex = newGroup.isSmallServer(actSrv.get_host_id()) ? 0 : 1;
		for (struct_app_service_object oldJob : jobs)
		{
			struct_app_service_object job = oldJob.clone(actSrv.getSocket());
			job.getBase().setGuid(newGroup.getGuid());
			job.getBase().setDefaultActiveServer(newActIndex);
			moveNics(job.getIp(), oldActIndex, newActIndex);
			RoseSys.waitGroupIdle(actSrv, newSrv);
			struct_app_service_create create = new struct_app_service_create();
			create.setJob(job);
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2370, create, true, actSrv, false);
			if (out.isFailed())
			{
				setError(GuiLanguage.wizard_detail_info_create_app_service_faild, out.getError());
				return;
			}
			struct_client_dataset dataset = datasets.get(job.getUsedConnName());
			StructNewConnection conn = connMap.get(job.getUsedConnName());
			// listed as soon as it is made, so that rollback deletes it when a later step fails
			results.add(new StepDetail.StepDetailParam(job, dataset, conn));
			if (job.isUseConn() && null != dataset && null != conn && !createConnection(dataset, conn))
			{
				return;
			}
			if (!createAppends(job.getName()))
			{
				return;
			}
		}
	}

	/** The cards of the new server take the place of the old server's, matched by network. */
	private void moveNics(StructResIp resIp, int oldActIndex, int newActIndex)
	{
		int count = resIp.getIpGroupCount();
		String[] actNics = new String[count];
		for (int g = 0; g < count; g++)
		{
			actNics[g] = resIp.getNicName(g, oldActIndex);
		}
		for (int g = 0; g < count; g++)
		{
			resIp.setNicNameList(actNics[g], newActIndex, g);
			resIp.setNicNameList(getMatchedNic(resIp.getGroupIpString(g).split(",")[0]), 1 - newActIndex, g);
		}
	}

	/**
	 * @return the card of the new server in the network of ip, its first card when none is
	 */
	private String getMatchedNic(String ip)
	{
		Vector<StructSysNic> nics = newSrv.get_model().getHANicList();
		if (null == nics || nics.isEmpty())
		{
			return "";
		}
		StructIpAddr addr = new StructIpAddr();
		addr.setIp(ip);
		for (StructSysNic nic : nics)
		{
			for (int i = 0; i < nic.getIpCount(); i++)
			{
				StructIpAddr nicAddr = new StructIpAddr();
				nicAddr.setIp(nic.getIpString(i));
				if (RoseTools.isInSameNetSegment(addr, nic.getPrefixLen(i), nicAddr, nic.getPrefixLen(i)))
				{
					return nic.getInnerName();
				}
			}
		}
		return nics.get(0).getInnerName();
	}

	/**
	 * The data set on both servers, the connection from the new server (as StepJobList gave it) and
	 * from the staying one, then their smart sync and difference verify settings.
	 */
	private boolean createConnection(struct_client_dataset dataset, StructNewConnection conn)
	{
		dataset.setDatasetID(-1);
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(33, dataset, true, newSrv, false);
		if (out.isFailed())
		{
			setError(GuiLanguage.wizard_detail_info_create_dataset_faild, out.getError());
			return false;
		}
		int newDsId = ((struct_dataset_id) out.getObject()).getID();
		out = PrRawServerAsync.exec_server_cmd(33, dataset, true, actSrv, false);
		if (out.isFailed())
		{
			setError(GuiLanguage.wizard_detail_info_create_dataset_faild, out.getError());
			return false;
		}
		int actDsId = ((struct_dataset_id) out.getObject()).getID();

		conn.setConnectionID(-1);
		conn.setConnGroupGUID(newGroup.getGuid());
		conn.setDatasetID(newDsId);
		out = PrRawServerAsync.exec_server_cmd(49, conn, true, newSrv, false);
		if (out.isFailed())
		{
			setError(GuiLanguage.wizard_detail_info_create_conn_faild, out.getError());
			return false;
		}
		// the same connection seen from the staying server
		RoseSys.switchConnData(conn, newSrv);
		conn.setDatasetID(actDsId);
		out = PrRawServerAsync.exec_server_cmd(49, conn, true, actSrv, false);
		if (out.isFailed())
		{
			setError(GuiLanguage.wizard_detail_info_create_conn_faild, out.getError());
			return false;
		}
		newSrv.get_model().load_connection_status();
		actSrv.get_model().load_connection_status();

		String connName = conn.getConnectionName();
		IOServer[] servers = { newSrv, actSrv };
		for (IOServer ioSrv : servers)
		{
			short connId = (short) ioSrv.get_model().get_connection_id(connName);
			struct_intelligent_sync_tech tech = smartTechs.get(connName);
			if (RoseConst.isSupportIntelligentTech && null != tech)
			{
				tech.setCnnId(connId);
				out = PrRawServerAsync.exec_server_cmd(72, tech, true, ioSrv, false);
				if (out.isFailed())
				{
					setError(GuiLanguage.unsucc_enable_smart_sync, out.getError());
					return false;
				}
			}
			struct_dif_verify difVerify = difVerifies.get(connName);
			if (null != difVerify && difVerify.isUsed())
			{
				difVerify.setCnnId(connId);
				out = PrRawServerAsync.exec_server_cmd(74, difVerify, true, ioSrv, false);
				if (out.isFailed())
				{
					setError(GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_FAILED"), out.getError());
					return false;
				}
			}
		}
		return true;
	}

	private struct_append_application_list readAppends(String jobName)
	{
		struct_append_string name = new struct_append_string();
		name.setString(jobName);
		PrServerCmdResult out = actSrv.executeCommand(2385, name);
		return out.isSuccessful() ? (struct_append_application_list) out.getObject() : null;
	}

	private boolean createAppends(String jobName)
	{
		struct_append_application_list list = appends.get(jobName);
		if (null == list)
		{
			return true;
		}
		for (struct_append_application append : list.getAppendList())
		{
			struct_append_application_set appNew = new struct_append_application_set();
			appNew.setJobName(jobName);
			appNew.setAppend(append);
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2386, appNew, true, actSrv, false);
			if (out.isFailed())
			{
				setError(GuiLanguage.msg_box_create_append_faild, out.getError());
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes back the new cluster when the jobs could not be made on it.
	 */
	public void rollback()
	{
		if (null == newGroup)
		{
			return;
		}
		for (StepDetail.StepDetailParam param : results)
		{
			StructAnsiString name = new StructAnsiString();
			name.setString(param.getJob().getName());
			actSrv.exec_server_cmd(2372, name, true);
		}
		RoseSys.rollbackGroup(actSrv, newGroup);
		RoseSys.rollbackGroup(newSrv, newGroup);
	}

	private void setError(Object msg, int errNo)
	{
		error = new RoseObject(errNo, msg);
	}
}
