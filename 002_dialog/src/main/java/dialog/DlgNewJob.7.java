package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;
import panel.PanelArbitralGroup;
import panel.PanelResIp;
import panel.PanelSelectConnIp;
import panel.PanelUseSmartSynSkill;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResIp;
import struct.StructRsbGUID;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;
import struct.struct_res_disk_data;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class DlgNewJob extends JDialog implements InputStringInterface,
        Runnable, InterfaceInputFileShared, InterfaceHelpOnline,
        InterfaceKeyEvent , InputIpAndMaskInterface{
	private String jobName = null;
	private int useTargetLock = 0;
	private int smallCluSrvID = -1;
	private Vector<StructIpAddr> smallServerIP = new Vector<StructIpAddr>();
	private int bigCluSrvID = -1;
	private int osType = 3;
	private Vector<StructIpAddr> bigServerIP = new Vector<StructIpAddr>();
	private boolean isConnectionChanged = false;
	private struct_app_service_object job = null;
	private StructNewConnection conn = null;
	private struct_client_dataset dataset = null;
	private struct_intelligent_sync_tech modifySmartSyncTech = new struct_intelligent_sync_tech();
	private int oldDataFlag = 0;
	private int appType = 0;
	private boolean isPreview = false;

	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();
	private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
	private PanelResIp pnlResIp = new PanelResIp(false);
	RTextField2 tfErrorDelayTime = new RTextField2();
	private PanelArbitralGroup plArbitral = new PanelArbitralGroup();
	private RTextField2 tfArpIpList = new RTextField2();

	/**
	 * Creates, on the small cluster server, each arbitration disk group shown in the panel that
	 * the server does not already hold. It then checks that every group named in jobCreate got a
	 * real id back. Returns false after showing an error, with OK and Cancel re-enabled, so the
	 * dialog stays usable for another attempt.
	 */
	private boolean isNewGroupArbitralSucess(){
		//根据界面上显示的新建的仲裁盘组来新建仲裁盘组  
		StructRsbGUID cluGuid = RoseSys
				.getCluHostServer(smallCluSrvID)
				.getHostGroupInfo().getGuid();  
	    Vector<String> newGroupNames = new Vector<String>();
        //获取当前界面的信息
	    Vector<StructGroupDisk> diskList = plArbitral.getGroupDiskList();
	    //获取之前存在的组信息
	    IOServer server = RoseSys
				.getCluHostServer(smallCluSrvID).getIoServer();
        // Groups are matched by id, not by name. A group id present here means the group already
        // exists and is skipped.
        Vector<StructGroupDisk> existDiskList = server.get_model().getArbitralDiskList().getGroupDisk();
  		for(int i=0;i<diskList.size();i++){
  			//判断这个组是否之前存在：就没有必要新建
  			boolean isInlist = false;
  			for(int j = 0;j<existDiskList.size();j++){
  				if(existDiskList.get(j).getGroupId() == diskList.get(i).getGroupId()){
  					isInlist = true;
  				}
  			}
  			if(isInlist == true){
  				//之前存在不用新建
  				continue;
  			}else{
  				//之前不存在，需要新建
  				StructGroupDisk disk = diskList.get(i).clone();
  				// Id -1 marks the copy as new, so the server assigns the id. The original row in
  				// the panel is left unchanged because only the clone is edited.
  				disk.setGroupId(-1);
		        disk.setGroupGuid(cluGuid);
  				PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2406, disk, true, server, false);
  				if(out.isFailed()){
					btn_ok.setEnabled(true);
					btn_cancel.setEnabled(true);
					Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR")
							+ "(" +diskList.get(i).getGroupName() + ")" , out.getError(),
					GuiLanguage.title_create_new_job.tag_s, 0);
					return false;
  				}
		        // Records only the groups created in this call, so a later rollback deletes these
		        // and leaves groups that were already there.
		        newGroupNames.add(diskList.get(i).getGroupName());
  			}
  		} 
   	 
		// Skipped when the panel has no groups. In that case nothing was created and there are no
		// ids to resolve.
		if(diskList.size()!=0){ 
	        // Re-reads all groups from the server to learn the ids it assigned, because creation
	        // was sent with id -1.
	        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2405, null, true, server, false);
			if(out.isFailed()){ 
				btn_ok.setEnabled(true);
				btn_cancel.setEnabled(true);
				Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_GET_ALL_ARBITRAL_DISK_GROUP_FAILED"), out.getError(),
				GuiLanguage.title_create_new_job.tag_s, 0); 
				return false;  
			} 
	        StructGroupDiskList groupList = (StructGroupDiskList) out.getObject();
			// Copies each server id into jobCreate by matching group names. A name that finds no
			// match keeps id -1, which the next check treats as failure.
			for(int j = 0;jobCreate!=null && j<jobCreate.getJob().getArbitral().getGroupCount();j++){
				//给新增的盘组赋值  
				for(int i = 0;i<groupList.getGroupCount();i++){ 
					if(groupList.getGroupDisk().get(i).getGroupName().equals(jobCreate.getJob().getArbitral().getGroupNames().get(j))){ 
						jobCreate.getJob().getArbitral().setGroupId(j, groupList.getGroupDisk().get(i).getGroupId());
					} 
				} 
				if(jobCreate.getJob().getArbitral().getGroupIdList()[j] == -1){
                    // Holds the last rolled-back group name and is shown in the error message. It
                    // stays empty if no created group matched.
                    String name = new String();
					 //失败了，需要把之前新建的所有的盘组删除
					for(int i = 0;i<groupList.getGroupCount();i++){
						StructGroupDiskDelete delete = new StructGroupDiskDelete(); 
                        for(int m = 0;m<newGroupNames.size();m++){
        					if(newGroupNames.get(m).equals(groupList.getGroupDisk().get(i).getGroupName()) ){
        						// 是之前新建的组中的
        						name = newGroupNames.get(m);
        						delete.setGroupId(groupList.getGroupDisk().get(i).getGroupId());   
        						delete.setClusterGuid(cluGuid);
						        // The result of each delete is ignored. Rollback is best effort,
						        // and the failure message is shown either way.
						        PrRawServerAsync.exec_server_cmd(2408, delete, true, server, false);
        					}
                        }
					}
					 
					btn_ok.setEnabled(true);
					btn_cancel.setEnabled(true);
					Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR")
							+ "(" +name + ")" , out.getError(),
					GuiLanguage.title_create_new_job.tag_s, 0);
					return false;  
				}
			}
		}
		return true;
   }
     
	/**
	 * Collects the disks already in use: all disks of every job except the one whose name matches
	 * exludeJob, plus every table disk except the row at exludeDisk. A null jobList or diskList
	 * contributes nothing. Example: jobs with 2 and 3 disks and a 4-row table with exludeDisk 1
	 * give 2+3+3 = 8 entries.
	 */
	public static Vector<struct_res_disk_data> getUsedDiskList(
			Vector<struct_app_service_object> jobList,
			struct_app_service_object exludeJob,
			Vector<struct_res_disk_data> diskList, int exludeDisk) {
		Vector<struct_res_disk_data> usedList = new Vector<struct_res_disk_data>();
		for (int i = 0; jobList != null && i < jobList.size(); i++) {
			struct_app_service_object job = jobList.get(i);
			if (exludeJob == null
					|| !RoseString.isEqual(exludeJob.getBase().getName(), job
							.getBase().getName())) {
				usedList.addAll(job.getDiskRes().getDiskList());
			}
		}
		for (int i = 0; diskList != null && i < diskList.size(); i++) {
			if (i != exludeDisk) {
				usedList.add(diskList.get(i));
			}
		}
		return usedList;
	}

	/**
	 * selIndex is the table row being edited, so that disk is not counted as used by itself. Pass
	 * -1 when adding a new disk.
	 */
	private Vector<struct_res_disk_data> buildUsedDiskList(int selIndex) {   
		Vector<struct_res_disk_data> usedList = new Vector<struct_res_disk_data>();

		IOServer server = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
		// Falls back to the big cluster server when the small one has no IO server. If both are
		// null, jobList stays null and only table disks count.
		if (server == null)
			server = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
		Vector<struct_app_service_object> jobList = null;
		if (server != null)
			jobList = server.get_model().get_ha_job_list();

		Vector<struct_res_disk_data> allDisk = new Vector<struct_res_disk_data>();
		// Column 0 of each row holds a RoseObject whose tag_o is the disk struct.
		for (int j = 0; j < tb_disk_list.getRowCount(); j++) {
			allDisk.add((struct_res_disk_data) ((RoseObject) tb_disk_model
					.getValueAt(j, 0)).tag_o);
		}
		usedList = getUsedDiskList(jobList, job, allDisk, selIndex);
		return usedList;
	}
     /**
      * True only when the panel has both existing arbitration groups and groups in its table. A
      * null or empty list on either side gives false.
      */
     private boolean existArbitral(){
    	 Vector<StructGroupDisk> exitAri =   plArbitral.getExistArbitralList();
    	Vector<StructGroupDisk> inTable = plArbitral.getGroupDiskList();
    	boolean isExistArbitral = true;
    	if(null == exitAri || exitAri.size() == 0 || null == inTable || inTable.size() == 0){
    		isExistArbitral = false;
    	}
    	return isExistArbitral;
     }

	private void btn_add_disk_actionPerformed() { 
		DlgShareDisk dlgDisk = new DlgShareDisk(this, osType);
		dlgDisk.initData(smallCluSrvID, bigCluSrvID,existArbitral());

		Vector<struct_res_disk_data> usedList = buildUsedDiskList(-1);
		dlgDisk.setUsedList(usedList);
		RoseTools.toCenter(dlgDisk);
		dlgDisk.setVisible(true);
		if (dlgDisk.isCancel())
			return;
		struct_res_disk_data disk = dlgDisk.getDiskStruct();
		// When osType is 0, disks are shown by number as "DiskN"; other values show device names.
		// Example: active disk 2 and standby 5 display as Disk2 and Disk5.
		if (0 == osType) {
			tb_disk_model.addRow(new Object[] {
					new RoseObject(disk.getMountPoint(), disk),
					"Disk" + disk.getActiveDiskNo(),
					"Disk" + disk.getStandbyDiskNo() });
		} else {
			tb_disk_model.addRow(new Object[] {
					new RoseObject(disk.getMountPoint(), disk),
					disk.getActiveDevName(), disk.getStandbyDevName() });
		}
	}

	private void btn_mod_disk_actionPerformed() {
		int index = tb_disk_list.getSelectedRow();
		if (index < 0)
			return;

		DlgShareDisk dlgDisk = new DlgShareDisk(this, osType);
		dlgDisk.initData(smallCluSrvID, bigCluSrvID,existArbitral());
		Vector<struct_res_disk_data> usedList = buildUsedDiskList(index);
		dlgDisk.setUsedList(usedList);
		RoseObject obj = (RoseObject) tb_disk_model.getValueAt(index, 0);
		// Editing is allowed only when the dialog is not in preview.
		dlgDisk.setDiskStruct((struct_res_disk_data) obj.tag_o, !isPreview);
		RoseTools.toCenter(dlgDisk);
		dlgDisk.setVisible(true);
		if (dlgDisk.isCancel())
			return;
		struct_res_disk_data disk = dlgDisk.getDiskStruct();
		// Updates the same RoseObject in place, then sets it again so the model sees a change.
		obj.tag_o = disk;
		obj.tag_s = disk.getMountPoint();
		tb_disk_model.setValueAt(obj, index, 0);
		if (0 == osType) {
			tb_disk_model.setValueAt("Disk" + disk.getActiveDiskNo(), index, 1);
			tb_disk_model.setValueAt("Disk" + disk.getStandbyDiskNo(), index, 2);
		} else {
			tb_disk_model.setValueAt(disk.getActiveDevName(), index, 1);
			tb_disk_model.setValueAt(disk.getStandbyDevName(), index, 2);
		}
	}

	private void btn_del_disk_actionPerformed() {
		int index = tb_disk_list.getSelectedRow();
		if (index >= 0) {
			tb_disk_model.removeRow(index);
			// After removing the last row, the selection moves to the new last row. An emptied
			// table ends with index -1 and no selection.
			if (tb_disk_model.getRowCount() <= index)
				index = index - 1;
			if (index >= 0)
				tb_disk_list.getSelectionModel().setSelectionInterval(index,
						index);
		}
	}
 
	private void buildDatasetStruct(Vector<struct_dataset_rule> ruleVector) {
		dataset = new struct_client_dataset();
		dataset.setDatasetName(jobName);
		dataset.setDRVector(ruleVector);
		dataset.setDsType((short) appType);
		if (dlgDefineRule != null) {
			// Flag bit 2 is always set when rules were defined in this dialog, combined with the
			// value that dialog returns. Otherwise an earlier nonzero flag is kept through
			// setDataFlag.
			dataset.setDsFlag(2 | dlgDefineRule.isRevAppRules());
		} else {
			if (0 == oldDataFlag)
				dataset.setDsFlag(2);
			else
				dataset.setDataFlag(oldDataFlag);
		}
	}

	private boolean buildConnectStruct() {
		if (null == conn)
			return false;
		conn.setConnectionName(jobName);
		conn.setDatasetName(jobName);
		int tmp = 0;
		int mode = 0;
		if (rb_sync.isSelected()) {
			mode = 0;
			if (this.cb_sync_timeout.isSelected())
				tmp = Integer.parseInt(tf_sync_timeout.getValue().toString());
			// The timeout is 0 when the sync timeout box is unchecked. Any differing value marks
			// the connection as changed. isConnectionChanged only accumulates and is never reset
			// here.
			isConnectionChanged = isConnectionChanged || tmp != conn.getSyncTimeout();
			conn.setSyncTimeout(tmp);
		} else {
			mode = 1;
			tmp = Integer.parseInt(tf_async_timeout.getValue().toString());
			isConnectionChanged = isConnectionChanged || tmp != conn.getAsyncTimeout();
			conn.setAsyncTimeout(tmp);
		}
		isConnectionChanged = isConnectionChanged || mode != conn.getReplicationMode();
		conn.setReplicationMode(mode);
	 
		// A new job always counts as a changed connection.
		isConnectionChanged = isConnectionChanged || isCreate;
		if (isConnectionChanged())
			isConnectionChanged = true;
		if (useTargetLock != conn.getTargetLockState())
			isConnectionChanged = true;
		if (RoseConst.isSupportSyncDelOrpan){
			// XOR is true when the checkbox and the stored orphan-delete setting differ.
			if((cb_DelOrphan.isSelected())^(conn.isFunDelOrphan())){
				isConnectionChanged = true;
			}
		}
		if (RoseConst.isSupportMultiConnect){
			if (pnlSelConnIp.isConnAutoSwitch()^conn.isConnIpAutoSwitch()) {
				isConnectionChanged = true;
			}
		}
		conn.setSourceIP(smallServerIP);
		conn.setTargetIP(bigServerIP);
		return true;
	}
 
	private boolean buildSmartSyncStruct() {
		if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0)
			modifySmartSyncTech = pnlSmartSync.getIntellSyncTech();
		return true;
	}
	private struct_dif_verify buildDifVerifyStruct(short cnnId){
		struct_dif_verify difVerify = new struct_dif_verify();
		difVerify.setIsUsed(cbDifVerify.isSelected());
		difVerify.setCnnId(cnnId);
		return difVerify;
	}

	private void buildResIpStruct(StructResIp ip) {
		buildGroupIp(ip);
		pnlResIp.buildData(ip);
		// Entries are separated by ";". An empty field splits to [""], which the check below skips
		// so the list is left unset.
		String[] ipStrList = tfArpIpList.getText().trim().split(";");

		if ((ipStrList != null) && (ipStrList.length > 0)
				&& (!ipStrList[0].equals(""))) {
			ip.setArpIpList(ipStrList);
		}
		// Throws NumberFormatException when the delay field is not an integer.
		ip.setNicErrorDelayTime(Integer.parseInt(tfErrorDelayTime.getText()));
	}
	/**
	 * 构建group ip
	 */
	private void buildGroupIp(StructResIp resIp) {
		if(null == resIp){
			return;
		}
		List<StructResIp.ParamGroupIp> replaceGroupIpList = new ArrayList<>();
		List<StructResIp.ParamGroupIp> groupIpList = new ArrayList<>();
		int rowCount = model_acticve_ip.getRowCount();
		for (int index = 0; index < rowCount; index++) {
			StructResIp.ParamGroupIp param = new StructResIp.ParamGroupIp();
			//设置虚IP信息及其掩码
			param.setIpArray(getActiveIp(index).split(",", -1)); 
			param.setMaskArray(getActiveIpNetmask(index).split(",", -1));

			//设置网卡属性
			param.setActSrvNicName(getActiveIpNicInnerNames(index, 0));
			param.setStdSrvNicName(getActiveIpNicInnerNames(index, 1));
			//设置Mac地址
			param.setMacAddr(getactiveipMac(index));
			//设置标示(主备机标示及是否替换)
			int flag = 0;
			boolean isSource = isSourceIp(index);
			if(isSource){
				flag |= 2;
			}
			boolean isReplace = getActiveIpReplace(index);
			if(isReplace){
				flag |= 1;
				replaceGroupIpList.add(param);
			}else{
				groupIpList.add(param);
			}
			//设置标示
			param.setGroupIpFlag(flag);
		}
		// Replacing IPs are added before the others, so they come first in resIp whatever their
		// row order.
		if(!replaceGroupIpList.isEmpty()){
			for (StructResIp.ParamGroupIp paramGroupIp : replaceGroupIpList) {
				resIp.addActiveIp(paramGroupIp.getIpArray(), paramGroupIp.getMaskArray(),
						paramGroupIp.getActSrvNicName(), paramGroupIp.getStdSrvNicName(),
						paramGroupIp.getMacAddr(), paramGroupIp.getGroupIpFlag(), osType);
			}
		}
		if(!groupIpList.isEmpty()){
			for (StructResIp.ParamGroupIp paramGroupIp : groupIpList) {
				resIp.addActiveIp(paramGroupIp.getIpArray(), paramGroupIp.getMaskArray(),
						paramGroupIp.getActSrvNicName(), paramGroupIp.getStdSrvNicName(),
						paramGroupIp.getMacAddr(), paramGroupIp.getGroupIpFlag(), osType);
			}
		}
	}

	private JTable tb_disk_list = new JTable();
	private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();
	private boolean isCreate = false;
	struct_app_service_create jobCreate;
	private JRadioButton rb_sync = new JRadioButton();
	PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();
	private JCheckBox cb_sync_timeout = new JCheckBox();
	private RSpinner tf_sync_timeout = new RSpinner();
	private RSpinner tf_async_timeout = new RSpinner();
	private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();

	private DlgDefineDsRule dlgDefineRule = null;
	private JCheckBox cb_DelOrphan = new JCheckBox(); 
	private JCheckBox cbDifVerify = new JCheckBox();
}
