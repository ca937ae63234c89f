package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.IPEditor;
import com.rose.swing.RTextField2;
import gui.GuiMain;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelArbitralGroup;
import panel.PanelNtServiceList;
import panel.PanelPolicy;
import panel.PanelProcRes;
import panel.PanelSelectConnIp;
import panel.PanelSingleStart;
import server.ClusterManager;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResAgent;
import struct.StructResArbitral;
import struct.StructResDataset;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_res_disk_data;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

import view.ViewAppServicePool;
import view.ViewClusterUnit;

public class DlgNewJob extends JDialog implements InputStringInterface, Runnable,
	InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent,
	InputIpAndMaskInterface{

	private boolean IsNewJob = false;
	private int cluSrvID; //将建立此应用服务的集群服务器索引
	
	private JComboBox<RoseObject> cb_type = new JComboBox<RoseObject>();
	private JCheckBox cb_switch_back = new JCheckBox();
	private JComboBox<RoseObject> cb_active_server = new JComboBox<RoseObject>();
	
	private boolean isJobRigth = false;
	
	private String jobName = null;
	private int useTargetLock = 0;
	private Vector<String> redirectoryDnsServerIP = new Vector<String>(4, 1);
	private int smallCluSrvID = -1;
	private int smallServerCnntID = -1;
	private int smallServerDsID = -1;
	private Vector<StructIpAddr> oldSmallServerIP = new Vector<StructIpAddr>();
	private String activeServer = null;
	private int bigCluSrvID = -1;
	private int bigServerCnntID = -1;
	private int bigServerDsID = -1;
	private int clusterId = -1;
	private int osType = 3;
	private Vector<StructIpAddr> oldBigServerIP = new Vector<StructIpAddr>();
	private int bind_conn_rep_model = -1;
	private int rep_model_sync_time_out = -1;
	private int rep_model_async_time_out = -1;
	private boolean createDataset = false;
	private boolean createConnect = false;
	private boolean isJobChanged = true;
	private boolean isConnectionChanged = false;
	private int jobType = -1;
	private boolean isCreate = false;
	
	// 实时容灾参数
	private JCheckBox cb_bind_data = new JCheckBox();
	private JCheckBox cb_verify_bring_in = new JCheckBox();
	private JCheckBox cb_verify_take_over = new JCheckBox();
	private PanelSingleStart pnlSingleStart = new PanelSingleStart();
	private JCheckBox cb_start_cnn_take_over = new JCheckBox();
	private JCheckBox cbErrorSwitch = new JCheckBox();
	private JCheckBox cbSyncTime = new JCheckBox();
	
	// 备机自动接管逻辑
	private PanelPolicy pnlPolicy = new PanelPolicy(false);
	
	private RTextField2 tf_restart_time = new RTextField2();	
	private JRadioButton rbResetInterval = new JRadioButton("超过时间间隔");
	private RTextField2 tf_reset_interval  = new RTextField2();
	private RTextField2 tfRestartDelayTime = new RTextField2();
	private PanelAgent pnlAgent = new PanelAgent();
	
	// 应用服务建立时的参数
	private struct_app_service_object job = null;
	private StructNewConnection conn = null;
	
	private struct_client_dataset dataset = null;
	private struct_intelligent_sync_tech smartSyncTech = null;
	private struct_intelligent_sync_tech modifySmartSyncTech = new struct_intelligent_sync_tech();
	private struct_dif_verify difVerify = null;
	
	private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule>(10, 2);
	private Vector<struct_dataset_rule> old_rule_vector = new Vector<struct_dataset_rule>(10, 2);
	private Vector<struct_dataset_rule> old_rule_vector_other = new Vector<struct_dataset_rule>(10, 2);
	
	
	private PanelProcRes pnlProcRes = new PanelProcRes();
	
	private RTextField2 tf_groupId = new RTextField2();
	
	// 仲裁数据盘
	private PanelArbitralGroup plArbitral = new PanelArbitralGroup();
	
	// 共享磁盘
	private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();
	
	
	private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
	
	private String FileSharedString = null;
	private String AliasString = null;
	
	struct_app_service_create jobCreate;
	
	PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();
	
	private IPEditor tf_dns_server_left = new IPEditor();
	private IPEditor tf_dns_server_right = new IPEditor();
	private JCheckBox cb_DelOrphan = new JCheckBox();
	private JCheckBox cbDifVerify = new JCheckBox();
		
	private boolean buildAppServieStruct()
	{
		// Windows-only resources (file shares, host alias, NT services) are built only when osType
		// is 0; other values skip them.
		if (0 == osType) {
            if (!ConstructFileSharedString()) {
                Dlg.showMessage(this, GuiLanguage.msg_box_file_shared_name_too_long.tag_s, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                return false;
            }
            if (!ConstructHostAlias()) {
                Dlg.showMessage(this, GuiLanguage.msg_box_host_alias_too_long.tag_s, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                return false;
            }
		}
		
		// Name uniqueness is checked only for new jobs; an edited job keeps its name.
		if (IsNewJob && this.CheckJobNameWethereRepeat(jobName)) {
			Dlg.showMessage(this, GuiLanguage.msg_box_job_name_repeat.tag_s, 0, GuiLanguage.msgbox_title_message.tag_s, 0);
			return false;
		}
				
		//任何东西都不改应该不用上传应用服务
		isJobChanged = isJobChanged();
		
		// An existing unchanged job is uploaded again only when isJobRigth is false, meaning it
		// may not be present on both servers.
		if(!IsNewJob && !isJobChanged)
		{
			if(isJobRigth)
			{
				isJobChanged = false;
				return true;
			}
			else
				isJobChanged = true;
		}
		
		RoseObject obj = (RoseObject) cb_type.getSelectedItem();
		if (obj == null) {
			return false;
		}
		else {
			int JobType = obj.tag_i;
			int SwitchBack;
			
			if(cb_switch_back.isSelected())
				SwitchBack = 1;
			else
				SwitchBack = 0;
			
			int activeServer = cb_active_server.getSelectedIndex();
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and this
            // method does not catch it.
            int groupId = Integer.valueOf(tf_groupId.getText());
            // 填充应用服务基本信息
            StructHAGroupInfo grpInfo = ClusterManager.getInstance(). 
    			findClusterHostManagerByCluId(clusterId).getGroupInfo();

            jobCreate =new struct_app_service_create();
			jobCreate.getJob().getBase().setGuid(grpInfo.getGuid());			
			jobCreate.getJob().getBase().setType(JobType);
			jobCreate.getJob().getBase().setSwitchBack(SwitchBack);
			jobCreate.getJob().getBase().setDefaultActiveServer(activeServer);
			jobCreate.getJob().getBase().setGroupId(groupId);
			jobCreate.getJob().getBase().setName(jobName);
			
			// The upgrade sign is set only when the job struct carries an upgrade part.
			if(null != jobCreate.getJob().getUpgrade())
				jobCreate.getJob().getUpgrade().setSign(getSelectUpgradeSign());
            
			jobCreate.getJob().getIp().clearIpList();
			buildResIpStruct(jobCreate.getJob().getIp());
			
            jobCreate.getJob().getBase().setUseDataset(true);
            
            // 填充实时容灾设置			
			StructResDataset dataSet = jobCreate.getJob().getDataset();
			 
			 // When data binding is on, the dataset refers to the replication connection that
			 // carries the job's name.
			 if(!cb_bind_data.isSelected())
			 {
				 jobCreate.getJob().getDataset().setUsedConnName(null);
			 }
			 else
			 {
				 dataSet.setUsedConnName(jobName);				 
			 }
             
			dataSet.setVerifyBringIn(cb_verify_bring_in.isSelected());
			dataSet.setVerifyTakeOver(cb_verify_take_over.isSelected());
			
			pnlSingleStart.buildValue(dataSet);
			
			dataSet.setTakeoverCnn(cb_start_cnn_take_over.isSelected());
			
			//填充备机自动接管逻辑
			dataSet.setErrorSwitch(cbErrorSwitch.isSelected());
			dataSet.setSyncTime(cbSyncTime.isSelected());
			pnlPolicy.buildData(dataSet);
	
			//填充共享磁盘
			jobCreate.getJob().getDiskRes().setShutdownTakeWaitTime(Integer.parseInt(tf_shutdownTime.getText()));

            // Column 0 of each disk table row holds a RoseObject whose tag_o is the disk struct.
            for (int i = 0; i < tb_disk_model.getRowCount(); i++) {
                obj = (RoseObject) tb_disk_model.getValueAt(i, 0);
                struct_res_disk_data disk = (struct_res_disk_data)obj.tag_o;
                jobCreate.getJob().getDiskRes().addDisk(disk);
            }
            
            //填充仲裁数据盘
            if (RoseConst.isSupportArbitralDisk) {
            	StructResArbitral arbitral = plArbitral.getStruct();
            	// An edited job keeps the arbitral resource group ID of the loaded job, which the
            	// panel does not supply.
            	if(!IsNewJob)
            		arbitral.setResGroupID(job.getArbitral().getResGroupID());
            	jobCreate.getJob().setArbitral(arbitral);
            }
            
			
			if (0 == osType) {
				jobCreate.getJob().setNtservice(pnlNt.getData());
				if(!jobCreate.getJob().getNTService().IsNTServiceStringValid())
				{
					Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_BOX_NT_SERVICE_TOO_LONG"), 0);
					return false;
				}
				
				jobCreate.getJob().getAlias().setAliasName(AliasString);
				jobCreate.getJob().getFileShare().setFileShare(FileSharedString);
			}
			
            if (RoseConst.isSupportProcRes && (0 == osType)) {
            	jobCreate.getJob().setProcRes(pnlProcRes.getStructProcRes());
            }
			
			//填充ClusterAgent
			
			jobCreate.getJob().setAgent(getAgent());
			
			// The DNS redirection settings apply only to job type 8.
			if(jobType == 8)
			{
				String server1DnsIP = tf_dns_server_left.getText();
				String server2DnsIP = tf_dns_server_right.getText();
				if(server1DnsIP.equals("0.0.0.0"))
				{
					server1DnsIP = "";
					server2DnsIP = "";
				}
				jobCreate.getJob().setDnsRedirectoryString(redirectoryDnsServerIP);
				jobCreate.getJob().setServerDns(server1DnsIP,server2DnsIP);
			}
            
			return true;
		}
		
	}
	
	/**
	 * Builds the agent settings from the panel plus the restart fields; empty or non-numeric text
	 * throws NumberFormatException.
	 */
	private StructResAgent getAgent()
	{
		StructResAgent agent = pnlAgent.getResAgent();
		agent.setRestartCount(Integer.valueOf(tf_restart_time.getText()));
		agent.setRecoverTimeout(Integer.valueOf(tf_reset_interval.getText()));
		agent.setRestartReset(rbResetInterval.isSelected());
		int restartDelayTime = Integer.valueOf(tfRestartDelayTime.getText());
		agent.setRestartDelayTime(restartDelayTime);
		return agent;
	}
	
	private void deleteJob()
	{
		IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
		if (server1 != null)
		{
			StructAnsiString OneString = new StructAnsiString();
			OneString.setString(jobCreate.getJob().getName());
			server1.exec_server_cmd(2372, OneString, true);
		}
	}
	
	/**
	 * Deletes the dataset on each side that has an ID and resets that ID to -1 only on success, so
	 * a failed side can be retried; returns true only when no deletion failed.
	 */
	private boolean deleteDataset() {
        int faildCount = 0;
        if (smallServerDsID != -1) {
            struct_dataset_id param = new struct_dataset_id(smallServerDsID);
            IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult result = ioSrv.executeCommand(35, param);
            if (result.isSuccessful()) {
                smallServerDsID = -1;
            } else {
                faildCount++;
            }
        }
        if (bigServerDsID != -1) {
            struct_dataset_id param = new struct_dataset_id(bigServerDsID);
            IOServer ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult result = ioSrv.executeCommand(35, param);
            if (result.isSuccessful()) {
                bigServerDsID = -1;
            } else {
                faildCount++;
            }
        }
        return faildCount == 0;
    }
	
	/**
	 * Same pattern as deleteDataset for connections; the connection status is reloaded after each
	 * successful deletion so the local model drops the connection.
	 */
	private boolean deleteConnection() {
        int faildCount = 0;

        // Small Server
        struct_connection_id param = new struct_connection_id();
        if (smallServerCnntID != -1) {
            param = new struct_connection_id(smallServerCnntID);
            IOServer server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult result = server1.executeCommand(60, param);
            if (result.isSuccessful()) {
                server1.get_model().load_connection_status();
                smallServerCnntID = -1;
            } else {
                faildCount++;
            }
        }

        // Big Server
        if (bigServerCnntID != -1) {
            param = new struct_connection_id(bigServerCnntID);
            IOServer server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult result = server1.executeCommand(60, param);
            if (result.isSuccessful()) {
                server1.get_model().load_connection_status();
                bigServerCnntID = -1;
            } else {
                faildCount++;
            }
        }
        
        RoseTools.sleep(50); 
        return faildCount == 0;
    }
	
	private int executeDatasetCommand() {
        boolean failed = true;
        PrServerCmdResult out = null;
        IOServer smallServer = null;
        IOServer bigServer = null;
        
        // small side
        if (!RoseSys.checkDsRulesChanged(old_rule_vector, new_rule_vector)) {            
            dataset.setDatasetID(smallServerDsID);            
            boolean isModify = old_rule_vector.size() > 0;
            if (isModify) {
                smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                out = smallServer.executeCommand(34, dataset);
            } else {
                // createDataset is set only when the small side is created, not the big side.
                createDataset = true;
                smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                out = smallServer.executeCommand(33, dataset);
                if (out.isSuccessful()) {
                    struct_dataset_id rspDataset = (struct_dataset_id)out.getObject();
                    smallServerDsID = rspDataset.getID();
                }
            }
            failed = out.isFailed();
            if (failed) {
                return out.getError();
            }
        }

        // big side
        if (!RoseSys.checkDsRulesChanged(old_rule_vector_other, new_rule_vector)) {            
            dataset.setDatasetID(bigServerDsID);            
            boolean isModify = old_rule_vector_other.size() > 0;
            if (isModify) {
                bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = bigServer.executeCommand(34, dataset);
            } else {
                bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = bigServer.executeCommand(33, dataset);
                if (out.isSuccessful()) {
                    struct_dataset_id rspDataset = (struct_dataset_id)out.getObject();
                    bigServerDsID = rspDataset.getID();
                }
            }
            // Rollback on the big side only restores the small side when this was a modify; a
            // dataset freshly created on the small side is left in place on failure.
            failed = out.isFailed();
            if (failed) {
                if (isModify) {
                    // Rebuilding from the old rules overwrites the shared dataset struct, so after
                    // a failed big-side change it no longer holds the user's new rules.
                    buildDatasetStruct(old_rule_vector);
                    dataset.setDatasetID(smallServerDsID);
                    smallServer.executeCommand(34, dataset);
                }
                
                return out.getError();
            }
        }
       
        
        return 0;
    }
	
	/**
	 * A connection is torn down and rebuilt only when the settings differ and at least one
	 * previously stored address on either side parses as IPv4 or IPv6; if every old address is
	 * unset, the old connection is updated in place instead.
	 */
	private boolean IsCanDelConn() {
		boolean isConnChanged = isConnectionChanged();
        boolean isCanDel = false;
        for (StructIpAddr addr : oldBigServerIP) {
            if (0 != RoseTools.strToIpv4(addr.getIpString())) {
                isCanDel = true;
                break;
            } else if(null != RoseTools.stringToIpv6(addr.getIpString()))
            {
            	 isCanDel = true;
                 break;
            }
        }
        if (!isCanDel) {
            for (StructIpAddr addr : oldSmallServerIP) {
                if (0 != RoseTools.strToIpv4(addr.getIpString())) {
                    isCanDel = true;
                    break;
                } else if(null != RoseTools.stringToIpv6(addr.getIpString()))
                {
                	isCanDel = true;
                }
            }
        }

        return isCanDel && isConnChanged;
	}
	
	private int executeConnectionCommand() {
        boolean exeDelCnnt = false;
        if (!isConnectionChanged) {
            return 0;
        }
        // The flags value 2 is always set before any create or modify is sent.
        conn.setConnectFlags(2);
        
        // 判断是否需要先删除连接再建立新的连接
        if (IsCanDelConn()) {
            deleteConnection();
            exeDelCnnt = true;
        }

        // 需要判断复制连接是否有改变
        if (!exeDelCnnt) {
        	boolean isSameDelOrphan = true;
			boolean isSameConnIpAutoSwicth = true;
        	if(RoseConst.isSupportSyncDelOrpan)
        		isSameDelOrphan = !(conn.isFunDelOrphan() ^ cb_DelOrphan.isSelected());
        	if(RoseConst.isSupportMultiConnect)
        		 isSameConnIpAutoSwicth = !(conn.isConnIpAutoSwitch() ^ pnlSelConnIp.isConnAutoSwitch());
        	
            // With no rebuild pending, nothing is sent when the mode, target lock, orphan deletion
            // and address auto-switch all match the stored connection.
            if ((conn.getReplicationMode() == bind_conn_rep_model)
                && conn.getTargetLockState() == useTargetLock
                && isSameDelOrphan 
				&& isSameConnIpAutoSwicth) {
                // Only the timeout of the active replication mode is compared: mode 1 checks the
                // async timeout and every other mode checks the sync timeout.
                switch (bind_conn_rep_model) {
                case 1: // 异步复制模式
                    if (rep_model_async_time_out == conn.getAsyncTimeout()) {
                        return 0;
                    }
                    break;

                default:
                    if (rep_model_sync_time_out == conn.getSyncTimeout()) {
                        return 0;
                    }
                    break;
                }
            }
        }

        // 执行命令
        conn.setTargetLock(useTargetLock);
        
        if(RoseConst.isSupportSyncDelOrpan)
        	conn.setFunDelOrphan(cb_DelOrphan.isSelected());
        
        if(RoseConst.isSupportMultiConnect)
        	conn.setConnIpAutoSwitch(pnlSelConnIp.isConnAutoSwitch());
        
        // A missing ID on either side, or a deletion just done, forces creation on both sides,
        // because both servers use the same create-or-modify choice below.
        if (exeDelCnnt || smallServerCnntID == -1 || bigServerCnntID == -1) {
            createConnect = true;
        }

        // small server
        if (createConnect) {
            initHAConnDefaultValue();
        }
        buildConnectionValue(true);
        IOServer smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        conn.setConnGroupGUID(RoseSys.getCluHostServer(smallCluSrvID)
            .getHostGroupInfo().getGuid());

        PrServerCmdResult out = null;
        if (createConnect) {
            out = smallServer.executeCommand(49, conn);
        } else {
            out = smallServer.executeCommand(51, conn);
        }
        if (out.isFailed()) {
            return out.getError();
        }
        // 获取刚刚建立的连接ID
        smallServer.get_model().load_connection_status();
        RoseTools.sleep(50);
        smallServerCnntID = smallServer.get_model().get_connection_id(jobName);
        
        // big server
        buildConnectionValue(false);
        IOServer bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
        if (createConnect) {
            out = bigServer.executeCommand(49, conn);
        } else {
            out = bigServer.executeCommand(51, conn);
        }
        // If the big side fails during an update, the small side is sent its old source and target
        // addresses again so both ends keep matching; after a create nothing is undone here.
        if (out.isFailed()) {
            // 恢复small服务器上的连接IP
            if (!createConnect) {
                buildConnectionValue(true);
                conn.setSourceIP(oldSmallServerIP);
                conn.setTargetIP(oldBigServerIP);
                smallServer.executeCommand(51, conn);
            }

            return out.getError();
        }
        // 获取刚刚建立的连接ID
        bigServer.get_model().load_connection_status();
        RoseTools.sleep(50);
        bigServerCnntID = bigServer.get_model().get_connection_id(jobName);
        return 0;
    }
	
	private int executeSmartSync() {
        if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0) {
            // Smart sync settings are pushed after a job or connection creation, or when the
            // edited copy differs from the loaded one; both sides receive the same struct with
            // their own connection ID.
            if (isCreate || createConnect || !modifySmartSyncTech.equals(smartSyncTech)) {
                //small server
                modifySmartSyncTech.setCnnId((short) smallServerCnntID);                
                IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                PrServerCmdResult out = ioSrv.executeCommand(
                    72, modifySmartSyncTech);
                if (out.isFailed()) {
                    return out.getError();
                }

                // big server
                modifySmartSyncTech.setCnnId((short) bigServerCnntID);
                ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = ioSrv.executeCommand(72,
                    modifySmartSyncTech);
                if (out.isFailed()) {
                    return out.getError();
                }
            }
        }

        return 0;
    }
	
	private int executeDifVerifyCmd() {
        // 服务器不支持该功能时不发送此命令
        if (!RoseConst.isSupportDifVerify) {
            return 0;
        }

        // 如果是新建连接，并且不使用该功能，则不发送该命令
        if (createConnect && !cbDifVerify.isSelected()) {
            return 0;
        }

        // 如果不是新建连接，并且最新的功能配置与以前的相同，则不发送命令
        if (!createConnect && (null != difVerify) 
            && (difVerify.isUsed() == cbDifVerify.isSelected())) {
            return 0;
        }

        // small server
        if (-1 != smallServerCnntID) {
            IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult out = 
                ioSrv.executeCommand(74,
                    buildDifVerifyStruct((short) smallServerCnntID));
            if (out.isFailed()) {
                return out.getError();
            }
        }

        // big server
        if (-1 != bigServerCnntID) {
            IOServer ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult out = 
                ioSrv.executeCommand(74,
                    buildDifVerifyStruct((short) bigServerCnntID));
            if (out.isFailed()) {
                return out.getError();
            }
        }

        return 0;
    }
	
	private int executeAppServiceCommand()
	{
		// An existing job with no changes sends no command and counts as success.
		if (!IsNewJob && !isJobChanged)//没有改变则不发送命令
			return 0;

		PrServerCmdResult out = null;
		ViewClusterUnit cluUnit = null;
		if (IsNewJob) {
			IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
			if (server1 != null) {
                out = PrRawServerAsync.exec_server_cmd(
                    2370, jobCreate, true, server1, false);
			} else {
				out = null;
			}
		}
		else
		{
			cluUnit = GuiMain.instance().getClusterUnitByCluId(clusterId);
			ViewAppServicePool poolLeft = cluUnit.GetViewServer().GetViewPool();
			ViewAppServicePool poolRigth = cluUnit.GetRightServerUnit().GetViewPool();
			
			//servicepool中没有作业信息时需要在另一台服务器上添加
			if((!isJobRigth) && ((!poolLeft.isJobInthisPool(jobName) || !poolRigth.isJobInthisPool(jobName))))
			{
				IOServer server1;
                if (cluSrvID == smallCluSrvID) {
                    server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                } else {
                    server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                }
                if (server1 != null) {
                    out = PrRawServerAsync.exec_server_cmd(
                        2370, jobCreate, true, server1, false);
                } else {
                    out = null;
                }
            } else {
                IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
                if (server1 != null) {
                    out = PrRawServerAsync.exec_server_cmd(
                        2371, jobCreate, true, server1, false);
                } else {
                    out = null;
                }
            }
        }
        // out stays null when no I/O server is available, so this call throws in that case.
        if (out.isFailed()) {
            return out.getError();
        }
        return 0;
	}
}
