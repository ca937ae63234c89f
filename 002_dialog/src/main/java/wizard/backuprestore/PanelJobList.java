/*
 * Wizard step panel that lists the jobs being restored, lets the user open one of them in a
 * restore-job dialog, and validates the whole list before the wizard moves on. initalize must run
 * first: it fills the list model from the job configs and stores the two servers, the arbitration
 * disk groups and the group info that every later check reads. checkDataValidity matches each
 * job's NIC names and connection addresses against the HA NIC lists of server 0 (source side) and
 * server 1 (target side). When showTipBox is true it rewrites names and addresses that match only
 * by subnet, updating both the job and serverList in place. It then runs the disk and job-name
 * checks, which act only when RoseConst.isOemThunder is set.
 */
package wizard.backuprestore;

import dialog.Dlg;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructGroupDisk;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNetworkNic;
import struct.StructResIp;
import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_basic_disk_info;
import struct.struct_basic_disk_list;
import struct.struct_res_disk_data;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;
import wizard.backuprestore.dialog.DlgRestoreJob;

/**
 * Shares jobList, serverList and diskList between initalize, the validation chain and the modify
 * dialog; serverList is read as entry 0 and entry 1 throughout, so checkDataValidity and the
 * modify button need at least two servers.
 */
public class PanelJobList extends WizardStepPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Owner window handed to DlgRestoreJob; stays null until initalize runs.
	 */
	private GuiMain parent = null;
	
	private JLabel lbDes = new JLabel();
	private JPanel plJobList = new JPanel();
	private JLabel lbJobList = new JLabel();
	private JList<String> lsJobList = new JList<String>();
	private JButton btModifyJob = new JButton();
	/**
	 * The caller's own vector, stored without a copy in initalize; checkDataValidity edits its NIC
	 * names and IP entries in place, so getJobList returns those edits. Null until initalize, so
	 * updateJobTable must not run earlier.
	 */
	private Vector<JobStructConfig> jobList = null;
	/**
	 * Holds one display name per jobList entry in the same order, so a list index selects the
	 * matching job config.
	 */
	private DefaultListModel<String> listJobModel = new DefaultListModel<String>();
	
	private  JScrollPane spBox = new JScrollPane();
	/**
	 * Set only at the end of initalize; the constructor clears it.
	 */
	private boolean isInitalized = false;
	private JLabel lbStepName = new JLabel();
	/**
	 * Entry 0 is the side that source IPs and NIC index 0 are checked against, entry 1 the target
	 * side; its recorded network cards may be rewritten by checkDataValidity.
	 */
	private Vector<StructSysInfo> serverList = new Vector<StructSysInfo>();
	/**
	 * Arbitration disk groups; initalize stores the caller's vector directly, while
	 * setArbitralDiskList stores a copy.
	 */
	private Vector<StructGroupDisk> diskList = new Vector<StructGroupDisk>();
	private StructHAGroupInfo groupInfo = null;
	
	public PanelJobList(InterfWizardParent parent, int step) {
		super(parent,step);
		stepIndex = step;
		// Binding the model here lets initalize and updateJobTable refresh the visible list just
		// by editing listJobModel.
		lsJobList.setModel(listJobModel);
		initMultiLanguage();
		// Must follow initMultiLanguage, which sets the lbStepName text that becomes the step
		// name.
		stepName = lbStepName.getText();
		isInitalized = false;
		initPageLayout();
	}
	
	public Vector<JobStructConfig> getJobList(){
		return this.jobList;
	}
	
	/**
	 * Must be called before the panel is validated or its button is used; it keeps references to
	 * every vector and object passed in rather than copies.
	 */
	public void initalize(GuiMain parent,Vector<JobStructConfig> list,Vector<StructSysInfo> serverList,Vector<StructGroupDisk> groupDiskList,StructHAGroupInfo groupInfo){
		this.listJobModel.clear();
		this.groupInfo = groupInfo;
		this.jobList = list;
		diskList = groupDiskList;
		for (int i = 0; i < list.size(); i++){
			this.listJobModel.addElement(list.get(i).getJob().getName());
		}
		this.serverList = serverList;
		
		this.parent = parent;
		isInitalized = true;
	}
	
	/**
	 * Rebuilds the visible names from jobList so a changed job name shows after a re-call; jobList
	 * must already be set by initalize.
	 */
	public void updateJobTable() {
		this.listJobModel.clear();
        for (int i = 0; i < this.jobList.size(); i++){
            this.listJobModel.addElement(jobList.get(i).getJob().getName());
        }
	}
	
	public boolean isInitalized(){
		return this.isInitalized;
	}

	
	/**
	 * Each row pairs a component with the language key whose text GuiLanguageTools applies to it.
	 */
	private void initMultiLanguage(){
		Object[][] list = new Object[][]{
			{this.lbJobList,"LB_JOB_LIST"},
			{this.lbStepName,"STR_STEP_NAME_JOB"},
			{this.lbDes,"LB_DES_JOB"},
			{this.btModifyJob,"BTN_MOTIFY"},
		};
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Returns false at the first failed rule, in order: empty list, missing server 0 or 1, NIC
	 * names (only when RoseConst.isNeedActiveIP), source IPs against server 0, target IPs against
	 * server 1, disks, then job names. With showTipBox false the NIC and IP stages neither show a
	 * dialog, reject, nor rewrite anything; the disk and job-name stages still show messages and
	 * can reject.
	 */
	@Override
	public boolean checkDataValidity(boolean showTipBox) {
		// Also rejects a list whose first name is null.
		if (this.listJobModel.isEmpty() || this.listJobModel.getElementAt(0) == null){
			return false;
		}
		
		
		IOServer ioSrv1,ioSrv2;

		boolean isNicExist1 = false;
		boolean isIpExist1 = false;
		boolean isMaskExist1 = false;
		
		boolean isNicExist2 = false;
		boolean isIpExist2 = false;
		boolean isMaskExist2 = false;
		
		// Recorded network cards of each server, used to find the address and subnet behind a
		// job's NIC name or IP; nicList1 and nicList2 below are the HA NIC lists they are compared
		// with.
		StructNetworkNic[] nicArr1 = this.serverList.get(0).getNetworkIpList();
		StructNetworkNic[] nicArr2 = this.serverList.get(1).getNetworkIpList();

		String nicMainIp1 = "";
		String nicMainIp2 = "";
		
		int nicMainMask1 = -1;
		int nicMainMask2 = -1;
		
		
		// Unlike checkDiskInfo, a server that cannot be found here fails validation.
		ioSrv1 = RoseSys.getServerByHostId(this.serverList.get(0).getHostId());
		ioSrv2 = RoseSys.getServerByHostId(this.serverList.get(1).getHostId());
		 if(null == ioSrv1 || null == ioSrv2) {
			 return false;
		 }
		 
		 Vector<StructSysNic> nicList1 = ioSrv1.get_model().getHANicList();
		 Vector<StructSysNic> nicList2 = ioSrv2.get_model().getHANicList();
		 
		 // First pass: NIC names at index 0 of each job's IP resource are checked against server
		 // 0; the second loop repeats this with index 1 against server 1.
		 if (RoseConst.isNeedActiveIP) {
			 //先检查enu中配置的nic还在不在
			 
			 for (int j = 0; j < this.jobList.size(); j++){
				 int jobType = this.jobList.get(j).getJob().getBase().getType();
				 //data磁盘复制不检查IP
	     		if (10 == jobType
	     			){
	     			continue;
	     		}
	     		
				StructResIp resIP = this.jobList.get(j).getJob().getIp();
				
				// For each NIC name, nicMainIp1 and nicMainMask1 come from the first address of
				// the same-named card in nicArr1; they stay empty and -1 when no card has that
				// name, so the same-IP rule cannot match.
				for (int k = 0; k < resIP.getNicNameCount(0); k++){
					isNicExist1 = false;
					nicMainIp1 = "";
					nicMainMask1 = -1;
					for (int i = 0; i < nicArr1.length; i++){
						if (resIP.getNicNameRecover(k, 0).equals(nicArr1[i].getNetworkCardName())){
							nicMainIp1 = nicArr1[i].getIpList()[0].getIpString();
							if (nicArr1[i].getIpList()[0].isIPV4()) {
								nicMainMask1 = nicArr1[i].getNetMask(0) & nicArr1[i].getIpList()[0].getIPV4();
							} else {
								nicMainMask1 = nicArr1[i].getNetMask(0);
							}
							break;
						}
					}
					
					for (int i = 0; i < nicList1.size(); i++){
						if (nicList1.get(i).getInnerName().equals(resIP.getNicNameRecover(k, 0))){
							isNicExist1 = true;
							break;
						}else if (nicList1.get(i).getIpString(0).equals(nicMainIp1) && !nicMainIp1.equals("") && showTipBox){
							resIP.setNicNameList(nicList1.get(i).getInnerName(), 0, k);
							isNicExist1 = true;
							break;
						}else if (nicList1.get(i).getIpString(0).indexOf(":") == -1) {
							if (nicMainMask1 == (nicList1.get(i).getIpv4List()[0] & nicList1.get(i).getNetMask(0)) && showTipBox) {
								resIP.setNicNameList(nicList1.get(i).getInnerName(), 0, k);
								isNicExist1 = true;
								break;
							}
						}else {
							if (nicMainMask1 == nicList1.get(i).getNetMask(nicList1.get(i).getIpCount()-1) && showTipBox) {
								resIP.setNicNameList(nicList1.get(i).getInnerName(), 0, k);
								isNicExist1 = true;
								break;
							}
						}
					}
					
					// The first unmatched NIC name stops validation with an error naming server 0.
					if (isNicExist1 == false && showTipBox){
							Dlg.showMessage(this,this.serverList.get(0).getServerName() + GuiLanguage.msgbox_active_server_nic_not_found, 0, GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
						return false;
					}
				}

			 }
						

			 
			 // Same rules as the pass above, for NIC index 1 and server 1.
			 for (int j = 0; j < this.jobList.size(); j++){
				 int jobType = this.jobList.get(j).getJob().getBase().getType();
				 //data磁盘复制不检查IP
	     		if (10 == jobType
	     			){
	     			continue;
	     		}
	     		 
				StructResIp resIP = this.jobList.get(j).getJob().getIp();
				
				for (int k = 0; k < resIP.getNicNameCount(1); k++){
					isNicExist2 = false;
					nicMainIp2 = "";
					nicMainMask2 = -1;
					// This scan has no break, so if several cards share the name the last one sets
					// nicMainIp2 and nicMainMask2.
					for (int i = 0; i < nicArr2.length; i++){
						if (resIP.getNicNameRecover(k, 1).equals(nicArr2[i].getNetworkCardName())){
							nicMainIp2 = nicArr2[i].getIpList()[0].getIpString();
							if (nicArr2[i].getIpList()[0].isIPV4()) {
								nicMainMask2 = nicArr2[i].getNetMask(0) & nicArr2[i].getIpList()[0].getIPV4();
							} else {
								nicMainMask2 = nicArr2[i].getNetMask(0);
							}
						}
					}					
					
					for (int i = 0; i < nicList2.size(); i++){
						if (nicList2.get(i).getInnerName().equals(resIP.getNicNameRecover(k, 1))){
							isNicExist2 = true;
							break;
						}else if (nicList2.get(i).getIpString(0).equals(nicMainIp2) && !nicMainIp2.equals("") && showTipBox){
							resIP.setNicNameList(nicList2.get(i).getInnerName(), 1, k);
							isNicExist2 = true;
							break;
						}else if (nicList2.get(i).getIpString(0).indexOf(":") == -1) {
							if (nicMainMask2 == (nicList2.get(i).getIpv4List()[0] & nicList2.get(i).getNetMask(0)) && showTipBox) {
								resIP.setNicNameList(nicList2.get(i).getInnerName(), 1, k);
								isNicExist2 = true;
								break;
							}
						}else {
							if (nicMainMask2 == nicList2.get(i).getNetMask(nicList2.get(i).getIpCount()-1) && showTipBox) {
								resIP.setNicNameList(nicList2.get(i).getInnerName(), 1, k);
								isNicExist2 = true;
								break;
							}
						}
					}
					
					// Error names server 1.
					if (isNicExist2 == false && showTipBox){
							Dlg.showMessage(this,this.serverList.get(1).getServerName() + GuiLanguage.msgbox_active_server_nic_not_found, 0, GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
						return false;
					}
				}
			 }		 
		 }

		 
		 
		 // Source addresses of each job's connection must exist on server 0's HA NICs, either
		 // exactly or by a subnet match that then rewrites the address; jobs without a connection
		 // are skipped.
		 for (int j = 0; j < this.jobList.size(); j++){
    		if (null != this.jobList.get(j).getConn()) {
    			Vector<StructIpAddr> ips = this.jobList.get(j).getConn().getSourceIP();
				 boolean isIpNull = true;
				 for (StructIpAddr addr : ips) {
					if (RoseString.isNull(addr.getIpString())) {
						continue;
					}
					if (addr.getIpString().equals("0.0.0.0")) {
						continue;
					}
					
					isIpNull = false;
					break;
				 }
				 

				 if (isIpNull == false) {
	    			for (int x = 0; x < this.jobList.get(j).getConn().getSourceIP().size(); x++) {
	    				boolean isIPV4 = this.jobList.get(j).getConn().getSourceIP().elementAt(x).isIPV4();
	    				String ip = this.jobList.get(j).getConn().getSourceIP().elementAt(x).getIpString();
	    				String newIp = null;
	    				int mask = -1;
	    				isIpExist1 = false;
	    				isMaskExist1 = false;
	    				
	    				boolean isNicIpv4 = false;
	    				
	    				// Remember which recorded card and address held this IP so the same entry
	    				// in serverList can be given the new address.
	    				int nicListIndex = 0;
	    				int ipLlistIndex = 0;
	    				boolean isFoundFirst = false;
	    				// Look up the subnet of the IP in server 0's recorded cards; mask staying
	    				// -1 means not found there and triggers the search in server 1's cards.
	    				// isFoundFirst tells which server's list the indexes refer to.
	    				for (int m = 0; m < nicArr1.length; m++) {
	    					for (int n = 0; n < nicArr1[m].getIpCount(); n++) {
	    						if (ip.equals(nicArr1[m].getIpList()[n].getIpString())) {
	    							nicListIndex = m;
	    							ipLlistIndex = n;
	    							
	    							isFoundFirst = true;
	    							if (isIPV4) {
	    								mask = nicArr1[m].getNetMask(n) & nicArr1[m].getIpList()[n].getIPV4();
	    							} else {
	    								mask = nicArr1[m].getNetMask(n);
	    							}
	    						}
	    					}
	    				}
	    				
	    				if (mask == -1) {
	    					for (int m = 0; m < nicArr2.length; m++) {
		    					for (int n = 0; n < nicArr2[m].getIpCount(); n++) {
		    						if (ip.equals(nicArr2[m].getIpList()[n].getIpString())) {
		    							nicListIndex = m;
		    							ipLlistIndex = n;
		    							if (isIPV4) {
		    								mask = nicArr2[m].getNetMask(n) & nicArr2[m].getIpList()[n].getIPV4();
		    							} else {
		    								mask = nicArr2[m].getNetMask(n);
		    							}
		    						}
		    					}
		    				}
	    				}
	    				
    					// An exact match of the IP on any HA NIC of server 0 accepts the entry
    					// without change.
    					for (int i = 0; i < nicList1.size(); i++){
    						Vector<String> ipList = nicList1.get(i).getIpStringList();
    						for (int k = 0; k < ipList.size(); k++) {
    						   if (ip.equals(ipList.get(k))) {
    							   isIpExist1 = true;
    							   break;
    						   }	
    						}
    						
    						if (isIpExist1 == true) {
    							break;
    						}	
    					}
    					
    					if (isIpExist1 == true) {
							continue;
						}	    					
    					
    					for (int i = 0; i < nicList1.size(); i++){
    						Vector<String> ipList = nicList1.get(i).getIpStringList();
    						for (int k = 0; k < ipList.size(); k++) {
    						   if (isIPV4 && (ipList.get(k).indexOf(":") == -1)) {
    							   if ((nicList1.get(i).getNetMask(k) & nicList1.get(i).getIpv4List()[k]) == mask) {
    								   newIp = ipList.get(k);
    								   isNicIpv4 = true;
    								   isMaskExist1 = true;
    								   break;
    							   }
    						   } else {
    							   if (mask == nicList1.get(i).getNetMask(k)) {
    								   newIp = ipList.get(k);
    								   isMaskExist1 = true;
    								   break;
    							   }
    						   }
    						}
    						if (isMaskExist1 == true) {
    							break;
    						}	
    					}
    					
	    				// No exact and no subnet match: stop with an error naming the address.
	    				if (isIpExist1 == false && isMaskExist1 == false && showTipBox){
	    						Dlg.showMessage(this,this.jobList.get(j).getConn().getSourceIP().elementAt(x).getIpString() + GuiLanguage.msgbox_active_server_parameter_not_found, 0, GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
	    					return false;
	    				}
	    				// A subnet match replaces the job's address with the HA address and writes
	    				// the same value into the recorded card it was looked up in, so later
	    				// lookups see the new address. IPv4 is used only when both the job and the
	    				// HA address are IPv4; otherwise newIp is parsed as IPv6.
	    				if (isIpExist1 == false && isMaskExist1 == true && showTipBox){
	    					if (isIPV4 && isNicIpv4) {
	    						this.jobList.get(j).getConn().getSourceIP().elementAt(x).setIPV4Address(RoseTools.strToIpv4(newIp));
								if (isFoundFirst) {
									this.serverList.get(0).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV4Address(RoseTools.strToIpv4(newIp));
								} else {
									this.serverList.get(1).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV4Address(RoseTools.strToIpv4(newIp));
								}
						    } else {
						    	this.jobList.get(j).getConn().getSourceIP().elementAt(x).setIPV6Address(RoseTools.stringToIpv6(newIp));
						    	if (isFoundFirst) {
									serverList.get(0).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV6Address(RoseTools.stringToIpv6(newIp));
								} else {
									serverList.get(1).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV6Address(RoseTools.stringToIpv6(newIp));
								}
						    }

	    				}
	    			}
				 }
    		}
    	}

		
		
		 // Target addresses get the same treatment as the source ones but are matched against
		 // server 1's HA NICs; the recorded-card lookup still tries server 0 first.
		 for (int j = 0; j < this.jobList.size(); j++){
			isIpExist2 = false;
			isMaskExist2 = false;
			boolean isIpNull = true;
    		if (null != this.jobList.get(j).getConn()) {
    			
    		     /*
    			  * 自动过滤目标IP为0的情况
    			  */
    			 Vector<StructIpAddr> ips = this.jobList.get(j).getConn().getTargetIP();
				 for (StructIpAddr addr : ips) {
					if (RoseString.isNull(addr.getIpString())) {
						continue;
					}
					if (addr.getIpString().equals("0.0.0.0")) {
						continue;
					}
					
					isIpNull = false;
					break;
				 }  
			
				 if (isIpNull == false) {
	    			for (int x = 0; x < this.jobList.get(j).getConn().getTargetIP().size(); x++) {
	    				boolean isIPV4 = this.jobList.get(j).getConn().getTargetIP().elementAt(x).isIPV4();
	    				String ip = this.jobList.get(j).getConn().getTargetIP().elementAt(x).getIpString();
	    				String newIp = null;
	    				boolean isNicIpv4 = false;
	    				int mask = -1;
	    				isIpExist2 = false;
	    				isMaskExist2 = false;
	    				
	    				int nicListIndex = 0;
	    				int ipLlistIndex = 0;
	    				boolean isFoundFirst = false;
	    				for (int m = 0; m < nicArr1.length; m++) {
	    					for (int n = 0; n < nicArr1[m].getIpCount(); n++) {
	    						if (ip.equals(nicArr1[m].getIpList()[n].getIpString())) {
	    							nicListIndex = m;
	    							ipLlistIndex = n;
	    							
	    							isFoundFirst = true;
	    							if (isIPV4) {
	    								mask = nicArr1[m].getNetMask(n) & nicArr1[m].getIpList()[n].getIPV4();
	    							} else {
	    								mask = nicArr1[m].getNetMask(n);
	    							}
	    						}
	    					}
	    				}
	    				
	    				if (mask == -1) {
	    					for (int m = 0; m < nicArr2.length; m++) {
		    					for (int n = 0; n < nicArr2[m].getIpCount(); n++) {
		    						if (ip.equals(nicArr2[m].getIpList()[n].getIpString())) {
		    							nicListIndex = m;
		    							ipLlistIndex = n;
		    							if (isIPV4) {
		    								mask = nicArr2[m].getNetMask(n) & nicArr2[m].getIpList()[n].getIPV4();
		    							} else {
		    								mask = nicArr2[m].getNetMask(n);
		    							}
		    						}
		    					}
		    				}
	    				}

	    				// Exact match on any HA NIC of server 1 keeps the entry.
	    				for (int i = 0; i < nicList2.size(); i++){
    						Vector<String> ipList = nicList2.get(i).getIpStringList();
    						for (int k = 0; k < ipList.size(); k++) {
    						   if (ip.equals(ipList.get(k))) {
    							   isIpExist2 = true;
    							   break;
    						   }	
    						}
    						
    						if (isIpExist2 == true) {
    							break;
    						}	
    					}
    					
    					if (isIpExist2 == true) {
							continue;
						}
    					
    					// Subnet match against server 1's HA addresses, same rules as the source
    					// pass.
    					for (int i = 0; i < nicList2.size(); i++){
    						Vector<String> ipList = nicList2.get(i).getIpStringList();
    						for (int k = 0; k < ipList.size(); k++) {
    						   if (isIPV4 && (ipList.get(k).indexOf(":") == -1)) {
    							   if ((nicList2.get(i).getNetMask(k) & nicList2.get(i).getIpv4List()[k]) == mask) {
    								   newIp = ipList.get(k);
    								   isNicIpv4 = true;
    								   isMaskExist2 = true;
    								   break;
    							   }
    						   } else {
    							   if (mask == nicList2.get(i).getNetMask(k)) {
    								   newIp = ipList.get(k);
    								   isMaskExist2 = true;
    								   break;
    							   }
    						   }
    						}
    						if (isMaskExist2 == true) {
    							break;
    						}	
    					}
    					
	    				if (isIpExist2 == false && isMaskExist2 == false && showTipBox){
	    						Dlg.showMessage(this,this.jobList.get(j).getConn().getTargetIP().elementAt(x).getIpString() + GuiLanguage.msgbox_active_server_parameter_not_found, 0, GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
	    					return false;
	    				}
	    				// Rewrite both the job's target address and the recorded card entry, as in
	    				// the source pass.
	    				if (isIpExist2 == false && isMaskExist2 == true && showTipBox){
	    					if (isIPV4 && isNicIpv4) {
	    						this.jobList.get(j).getConn().getTargetIP().elementAt(x).setIPV4Address(RoseTools.strToIpv4(newIp));
	    						if (isFoundFirst) {
									this.serverList.get(0).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV4Address(RoseTools.strToIpv4(newIp));
								} else {
									this.serverList.get(1).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV4Address(RoseTools.strToIpv4(newIp));
								}
						    } else {
						    	this.jobList.get(j).getConn().getTargetIP().elementAt(x).setIPV6Address(RoseTools.stringToIpv6(newIp));
						    	if (isFoundFirst) {
									this.serverList.get(0).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV6Address(RoseTools.stringToIpv6(newIp));
								} else {
									this.serverList.get(1).getNetworkIpList()[nicListIndex].getIpList()[ipLlistIndex].setIPV6Address(RoseTools.stringToIpv6(newIp));
								}
						    }

	    				}
	    			}
				 }
  			}
    	}
		
		// Disk and name checks run only after every address is settled.
		if (!checkDiskInfo()) {
			return false;
		}
		
		return checkJobName();
	}
	
	/**
	 * Acts only when RoseConst.isOemThunder is set; the first job whose name already exists on
	 * either server stops validation with an error showing that name.
	 */
	private boolean checkJobName() {
		if (!RoseConst.isOemThunder) {
			return true;
		}
		
		for (JobStructConfig jobConfig : jobList) {
			String jobName = jobConfig.getJob().getBase().getName();
			if (isJobNameRepeated(jobName)) {
				String errMsg = "[" + jobName + "]"
						+ GuiLanguage.msg_box_job_name_repeat.tag_s;
				
				Dlg.showMessage(this, errMsg, 0,
						GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
				return false;
			}
		}
		return true;
	}

	/**
	 * True if RoseSys reports the name on any server in serverList, checked in list order.
	 */
	private boolean isJobNameRepeated(String jobName) {
		for (StructSysInfo sysInfo : serverList) {
			if (RoseSys.isJobNameExist(jobName, sysInfo.getHostId())) {
				return true;
			}
		}
		return false;
	}
	
	/*
	 * 获取磁盘列表，检查任务所用的磁盘id是否存在
	 */
	private boolean checkDiskInfo() {
		// Passes without checking when the flag is off, when fewer than two servers are listed, or
		// when either server is not found; otherwise every job's disks must exist on both servers
		// and no arbitration group name may repeat.
		if (!RoseConst.isOemThunder) {
			return true;
		}
		
		if (serverList.size() < 2) {
			return true;
		}	

		IOServer smallServer = RoseSys.getServerByHostId(serverList.get(0).getHostId());
		IOServer bigServer = RoseSys.getServerByHostId(serverList.get(1).getHostId());
		 if(null == smallServer || null == bigServer) {
			 return true;
		 }
		 
		 if (!isDiskExist(smallServer, bigServer)) {
			 return false;
		 }
		 
		 if (!checkArbDiskGroupName(smallServer, bigServer)) {
			 Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_TXT_NAME_REPEAT"), 0,
						GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
			 return false;
		 }
		 return true;
	}

	/**
	 * Fetches each server's disk list in turn; a failed fetch has already shown its own message,
	 * so it just returns false.
	 */
	private boolean isDiskExist(IOServer smallServer, IOServer bigServer) {
		List<struct_basic_disk_info> smSrvDiskList = getBasicDiskInfo(smallServer);
		if (null == smSrvDiskList) {
			return false;
		}
		
		List<struct_basic_disk_info> bigSrvDiskList = getBasicDiskInfo(bigServer);
		if (null == bigSrvDiskList) {
			return false;
		}
		
		String errMsgParam = checkDiskOfJobExist(smSrvDiskList, bigSrvDiskList);
		if (null != errMsgParam) {
			showDiskNotExistMsg(errMsgParam);
			return false;
		}
		return true;
	}

	/**
	 * Returns the name of the first job that uses a disk missing on either server, checking the
	 * small server first, or null when all are found.
	 */
	private String checkDiskOfJobExist(List<struct_basic_disk_info> smSrvDiskList,
			List<struct_basic_disk_info> bigSrvDiskList) {
		for (JobStructConfig jobConfig : jobList) {
			struct_app_service_object job = jobConfig.getJob();
			
			if (!isDiskOfJobExist(job, smSrvDiskList)) {
				return job.getName();
			}
			
			if (!isDiskOfJobExist(job, bigSrvDiskList)) {
				return job.getName();
			}
		}
		// 所有磁盘都存在
		return null;
	}

	/**
	 * Both the job's active disk ids and the arbitration disk ids of its groups must appear in
	 * diskInfoList; any miss returns false.
	 */
	private boolean isDiskOfJobExist(struct_app_service_object job, List<struct_basic_disk_info> diskInfoList) {
		for(struct_res_disk_data diskData : job.getDiskRes().getDiskList()) {
			String diskId = diskData.getActiveDiskIdStr();
			if (!isServerExistDisk(diskId, diskInfoList)) {
				return false;
			}
		}
		
		for (String diskId : getArbDiskIdsOfJob(job)) {
			if (!isServerExistDisk(diskId, diskInfoList)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Maps each arbitration group name of the job to the first arbitration disk of every diskList
	 * entry with that name; a name with no entry adds nothing, and duplicate entries add one id
	 * each.
	 */
	private List<String> getArbDiskIdsOfJob(struct_app_service_object job) {
		List<String> diskIdList = new ArrayList<String>();
		if (0 == job.getArbitral().getGroupCount()) {
			return diskIdList;
		}
		
		for (String string : job.getArbitral().getGroupNames()) {
			for (StructGroupDisk disk : diskList) {
				if (RoseString.isEqual(string, disk.getGroupName())) {
					//没有第2个，所以只能用第一个
					diskIdList.add(disk.getArbitral().getDiskData()[0].getDiskId());
				}
			}
		}
		
		return diskIdList;
	}

	/**
	 * Linear scan comparing ids with RoseString.isEqual.
	 */
	private boolean isServerExistDisk(String diskId, List<struct_basic_disk_info> diskList) {
		for (struct_basic_disk_info diskInfo : diskList) {
			if (RoseString.isEqual(diskInfo.getDiskID(), diskId)) {
				return true;
			}
		 }
		return false;
	}

	/**
	 * Callers pass the job name here, which fills the placeholder of the ERR_GRP_DISK_NOTEXIST
	 * text.
	 */
	private void showDiskNotExistMsg(String srvName) {
		String [] params = {srvName};
		String errMsg = GuiLanguageTools.getResource("ERR_GRP_DISK_NOTEXIST");
		errMsg = RoseString.convertFormatString(errMsg, params);
		Dlg.showMessage(this, errMsg, 0,
				GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
	}

	/**
	 * Sends server command 2451 and expects a struct_basic_disk_list; a non-zero error, or a null
	 * result object with error 0, shows a failure message carrying the error code and server name
	 * and returns null.
	 */
	private List<struct_basic_disk_info> getBasicDiskInfo(IOServer ioSrv) {
		PrServerCmdResult result = ioSrv.exec_server_cmd(2451, null, true);
		int ret = result.getError();
		if (0 == ret) {
			struct_basic_disk_list diskList = (struct_basic_disk_list) result.getObject();
			if (null != diskList) {
				return diskList.getDiskList();
			}
		}
		String errMsg = GuiLanguage.msg_box_list_disk_faild.tag_s + "(" + ioSrv.getServerName() +  ")";
		Dlg.showMessage(this, errMsg, ret,GuiLanguage.msgbox_title_error,JOptionPane.OK_OPTION);
		return null;
	}

	/**
	 * False as soon as RoseSys reports any diskList group name as repeated on either server;
	 * checkDiskInfo then shows the name-repeat message.
	 */
	private boolean checkArbDiskGroupName(IOServer smallServer, IOServer bigServer) {
		for (StructGroupDisk disk : diskList) {
			String groupName = disk.getGroupName();
			if (RoseSys.isArbDiskGroupNameRepeat(groupName, smallServer)) {
				return false;
			}
			if (RoseSys.isArbDiskGroupNameRepeat(groupName, bigServer)) {
				return false;
			}
		} 
		return true;
	}

	/**
	 * Two-level GridBag: plJobList holds the label over the scrolling list with the modify button
	 * beside it, and the outer panel stacks the description over plJobList. The empty panel in row
	 * 2 takes all extra height (weighty 1), keeping the content at the top.
	 */
	private void initPageLayout() {     
        this.setLayout(new GridBagLayout());  
        
        this.plJobList.setLayout(new GridBagLayout());
        
		SymAction aAction = new SymAction();
		this.btModifyJob.addActionListener(aAction);
		// Disabled until a row is selected; SymSelectionListener keeps it in step, which
		// btJobListPerformed relies on for a valid selected index.
		this.btModifyJob.setEnabled(false);
		this.lsJobList.addListSelectionListener(new SymSelectionListener());
		
	    this.spBox.setBorder(BorderFactory.createLoweredBevelBorder());
	    this.spBox.setOpaque(true);
	    this.spBox.setViewportView(lsJobList);
	    
        this.plJobList.add(this.lbJobList, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
        this.plJobList.add(this.spBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
        this.plJobList.add(this.btModifyJob, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0,5,0,0), 0,0));
        
        this.add(this.lbDes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
        this.add(this.plJobList, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0,0));
        this.add(new JPanel(), new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0,5,0,0), 0,0));
        this.add(new JPanel(), new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0,5,0,0), 0,0));
    }

	/**
	 * Routes clicks of the modify button to btJobListPerformed; any other source is ignored.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object =event.getSource();
			if (object == btModifyJob){
				btJobListPerformed(event);
			}
		}
	}
	
    /**
     * Opens DlgRestoreJob for the selected job with both servers, a copy of the arbitration disk
     * list, the group info and this panel; if either server is not found nothing happens, and a
     * failed dialog init only prints to stderr.
     */
    private void btJobListPerformed(ActionEvent event)
    {
		IOServer smallServer;
		IOServer bidServer;
		
    	smallServer = IOServerManager.getInstance()._find_server_by_hostid(this.serverList.get(0).getHostId());
    	bidServer = IOServerManager.getInstance()._find_server_by_hostid(this.serverList.get(1).getHostId());
    	if(null == smallServer || null == bidServer) {
    		return;
    	}
    	
		DlgRestoreJob modifyJob = new DlgRestoreJob(this.parent,smallServer.get_server_type());
		boolean initialize = modifyJob.initial(smallServer, bidServer, this.jobList.get(this.lsJobList.getSelectedIndex()), this,getArbitralDiskList(),groupInfo);
		if (initialize){
            RoseTools.toCenter(modifyJob);
	    	modifyJob.setVisible(true);
			RoseSys.dialogShowFinished();
		} else {
			System.err.println("init failed!!!");
		}
    }
    
    /**
     * Stores a copy so later changes to the caller's vector do not reach this panel; the
     * StructGroupDisk objects themselves are shared.
     */
    public void setArbitralDiskList(Vector<StructGroupDisk> diskList){
		this.diskList = new Vector<StructGroupDisk>(diskList);
	}
    
    /**
     * Returns a fresh vector over the same elements, so adding or removing entries in it does not
     * change this panel.
     */
    public Vector<StructGroupDisk> getArbitralDiskList() {
		return new Vector<StructGroupDisk>(this.diskList);
	}
    
    /**
     * Enables the modify button exactly while the list has a selection.
     */
    class SymSelectionListener implements ListSelectionListener {
	    public void valueChanged(ListSelectionEvent e) {
	    	if (e.getSource() == lsJobList) {
	    		if (lsJobList.getSelectedIndex() != -1){
	    			btModifyJob.setEnabled(true);
	    		}else{
	    			btModifyJob.setEnabled(false);
	    		}
	    	}
	    }
    }




}
