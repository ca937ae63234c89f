package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RTextField2;

import gui.GuiCenter;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.table.TableColumnModel;

import model.ModelPartialReadonlyTable;

import node.NodeNicList;
import node.NodeRuleAttr;
import panel.PanelNtServiceList;
import panel.PanelPolicy;
import panel.PanelProcRes;
import panel.PanelResIp;
import panel.PanelSelectConnIp;
import panel.PanelSingleStart;
import panel.PanelUseSmartSynSkill;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResAlias;
import struct.StructResBase;
import struct.StructResDataset;
import struct.StructResIp;
import struct.StructSysNic;
import struct.StructUpgrade;
import struct.param.StructParamNic;
import struct.struct_app_service_object;
import struct.struct_connection_id;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;

/**
 * 新建服务
 */
public class DlgNewJob extends javax.swing.JDialog
    implements InputStringInterface, Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface {

	private PanelSingleStart pnlSingleStart = new PanelSingleStart();

    private Vector<String> oldRedirectoryDnsServerIP = null;
    
    private int smallCluSrvID = -1;
    private int activeCluSrvID= -1;
    private String smallServerHostID = null;
    private int smallServerCnntID = -1;
    private String smallServerName = null;
    private Vector<StructIpAddr> oldSmallServerIP = new Vector<StructIpAddr>();
    
    private String activeServer = null;

    private int bigCluSrvID = -1;
    private String bigServerHostID = null;
    private int bigServerCnntID = -1;
    private String bigServerName = null;

    private int clusterId = -1;
    
    private int osType = 3;
    private Vector<StructIpAddr> oldBigServerIP = new Vector<StructIpAddr>();
    
    private int old_async_timeout = 0;
    
    private int cluSrvID;
    private boolean IsNewJob = false;
    private boolean isJobChanged = true;
    private boolean isConnectionChanged = false;
    private struct_app_service_object job = null;
    private StructNewConnection conn = null;
    
    private struct_intelligent_sync_tech smartSyncTech = null;
    
    private struct_dif_verify difVerify = null;

    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    
    private int appType = 0; 
    private boolean isPreview = false;
    //当前配置的序列
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule>(10, 2);
    //以前存在服务的配置序列
    private Vector<struct_dataset_rule> old_rule_vector = new Vector<struct_dataset_rule>(10, 2);
    
    private Vector<struct_dataset_rule> old_rule_vector_other = new Vector<struct_dataset_rule>(10, 2);

    
    private javax.swing.JButton btn_ok = new javax.swing.JButton();
    private javax.swing.JButton btn_cancel = new javax.swing.JButton();

    private com.rose.swing.RTextField2 tf_job_name = new com.rose.swing.RTextField2();

    private javax.swing.JComboBox<RoseObject> cb_type = new javax.swing.JComboBox<RoseObject>();

    private com.rose.swing.RTextField2 tf_groupId= new com.rose.swing.RTextField2();
    
    private javax.swing.JComboBox<RoseObject> cb_active_server = new javax.swing.JComboBox<RoseObject>();

    //类型
    private javax.swing.JComboBox<String> cmbUpgradeSign = new javax.swing.JComboBox<String>();
    //切换回
    private javax.swing.JCheckBox cb_switch_back = new javax.swing.JCheckBox();
    //触发接管
    private javax.swing.JCheckBox cb_verify_bring_in = new javax.swing.JCheckBox();
    //校验接管
    private javax.swing.JCheckBox cb_verify_take_over = new javax.swing.JCheckBox();
    //校验接管入当前变量
    private boolean bOldStartCnnTakeOver = false;
    //启动发送
    private javax.swing.JCheckBox cb_start_cnn_take_over = new javax.swing.JCheckBox();
    //进程资源
    private PanelProcRes pnlProcRes = new PanelProcRes();
    //资源策略
    private PanelPolicy pnlPolicy = new PanelPolicy(false);
    //重启服务清除重启次数
    private JRadioButton rbNotResetRestartTime = new JRadioButton("不清除当前重启次数");

    private javax.swing.DefaultComboBoxModel<RoseObject> model_cb_switch_back
	= new javax.swing.DefaultComboBoxModel<RoseObject>();
    private javax.swing.DefaultComboBoxModel<RoseObject> model_cb_type
	= new javax.swing.DefaultComboBoxModel<RoseObject>();
    
    private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
    
    private PanelResIp pnlResIp = new PanelResIp(false);
    
    RTextField2 tfErrorDelayTime = new RTextField2();
    private RTextField2 tfArpIpList = new RTextField2();

    private javax.swing.JButton btn_add_disk = new javax.swing.JButton();
    private javax.swing.JButton btn_mod_disk = new javax.swing.JButton();
    private javax.swing.JButton btn_del_disk = new javax.swing.JButton();
    
    private boolean isCreate = false;
    
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
    
    private javax.swing.JRadioButton rb_sync = new javax.swing.JRadioButton(); 
    private javax.swing.JRadioButton rb_async = new javax.swing.JRadioButton();
    
    PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();
	private JCheckBox cb_sync_timeout = new JCheckBox();
    private JCheckBox cb_bind_data = new JCheckBox();

    private com.rose.swing.RSpinner tf_sync_timeout = new com.rose.swing.RSpinner(); 
    private com.rose.swing.RSpinner tf_async_timeout = new com.rose.swing.RSpinner(); 
    
    //智能同步
    private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();

    
    private DlgDefineDsRule dlgDefineRule = null;
    
    private javax.swing.JLabel lb_dns_server_right = new javax.swing.JLabel();
    private javax.swing.JLabel lb_dns_server_left = new javax.swing.JLabel();
    private com.rose.swing.RTextField2 tf_dns_server = new com.rose.swing.RTextField2();
    private com.rose.swing.IPEditor tf_dns_server_left = new com.rose.swing.IPEditor();
    private com.rose.swing.IPEditor tf_dns_server_right = new com.rose.swing.IPEditor();
    //目标锁定
    private JCheckBox cb_targetLock = new JCheckBox();
    //删除多余文件
    private JCheckBox cb_DelOrphan = new JCheckBox();

    private JCheckBox cbDifVerify = new JCheckBox();//差异校验

    private javax.swing.JButton btn_add = new javax.swing.JButton();
    private javax.swing.JTable tb_active_ip = new javax.swing.JTable();
   
    
    
    
private void initSmartSync(){
    	
    	if(RoseProduct.SUPPORT_INTELLIGENT_TECH != 0){
    		// The panel can only be edited when data binding is selected and the dialog is not a
    		// read-only preview.
    		pnlSmartSync.setEnabled(cb_bind_data.isSelected() && !isPreview);
    		if(!isCreate && job.UsedConn()){
    			// The connection id depends on which of the two cluster servers this dialog works
    			// for; -1 means that side has no connection, so nothing is loaded.
    			int cnntId = (cluSrvID == smallCluSrvID)? smallServerCnntID:bigServerCnntID;
    			if ( -1 == cnntId ){return;}
    			struct_connection_id idStruct = new struct_connection_id(cnntId);
    			IOServer ioSrv = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    			// Command 73 fetches the smart sync settings for the connection; on failure the
    			// panel keeps its current state and an error is logged.
    			PrServerCmdResult out = ioSrv.executeCommand(73, idStruct);
    			if(!out.isSuccessful()){
    				GuiCenter.addErrorLog(true, 171, 0, ioSrv.getServerName(),"GUI");
    				return;
    			}
    			smartSyncTech = (struct_intelligent_sync_tech)out.getObject();
    			pnlSmartSync.iniitFromStruct(smartSyncTech);
    		}else{
    			// A new job, or one without a bound connection, gets default file types for the
    			// current application type.
    			pnlSmartSync.setDefaultFileType(appType);
    		}
    	}
    	
    }
    
    //初始化差异校验
    private void initDifVerify(){
    	
    	if(RoseConst.isSupportDifVerify){
    		if(!isCreate){
    			int cnntId = (cluSrvID == smallCluSrvID)? smallServerCnntID:bigServerCnntID;
    			if ( -1 == cnntId ){return;}
    			struct_connection_id idStruct = new struct_connection_id(cnntId);
    			IOServer ioSrv = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    			// Command 75 fetches the difference verify settings; on failure the checkbox is
    			// left as it was.
    			PrServerCmdResult out = ioSrv.executeCommand(75, idStruct);
    			if(out.isSuccessful()){
    				difVerify = (struct_dif_verify)out.getObject();
    				cbDifVerify.setSelected(difVerify.isUsed());
    			}else{
    				GuiCenter.addErrorLog(true, 185 , 0, ioSrv.getServerName(),"GUI");
    			}
    		}else{
    			cbDifVerify.setSelected(false);
    		}
    	}
    }

    private void initial_dataset() {
        StructResDataset dataSet = null;
        if (!IsNewJob) 
        {
            if (job != null) {
            	dataSet = job.getDataset();
            	 if (dataSet != null)
                 {
                     cb_verify_bring_in.setSelected(dataSet.isVerifyBringIn());
                     cb_verify_take_over.setSelected(dataSet.isVerifyTakeOver());
                     pnlPolicy.setData(dataSet);
                 }
                
                boolean isUsedConn = job.UsedConn();
                // Toggling to the opposite state first makes the final setSelected below always
                // change the value, so item listeners fire even when the box already matched the
                // job.
                if(cb_bind_data.isSelected() == isUsedConn){
                	cb_bind_data.setSelected(!isUsedConn);
                }
                cb_bind_data.setSelected(isUsedConn);
            }
        }
        pnlSingleStart.initialize(dataSet, clusterId, isPreview);
        
        //新建时按当前活动服务器刷新单点启动面板
        if (IsNewJob) {
        	pnlSingleStart.respondActSrvChanged(activeCluSrvID);
		}
        
        
        //初始化连接选择面板
        pnlSelConnIp.initialize(false, isPreview, cb_bind_data.isSelected(),conn,oldSmallServerIP,oldBigServerIP,smallServerCnntID,bigServerCnntID);
        
        if (conn != null )
        {
            if(conn.getReplicationMode() == 0)
            {
                rb_sync.setSelected(true);
                rb_async.setSelected(false);
                if(conn.isSyncNeverTimeout()){
                	cb_sync_timeout.setSelected(false);
                }else{
                	cb_sync_timeout.setSelected(true);
                    tf_sync_timeout.setValue(conn.getSyncTimeout());
                }
            }
            else
            {
                rb_sync.setSelected(false);
                rb_async.setSelected(true);
                old_async_timeout = conn.getAsyncTimeout();
                tf_async_timeout.setValue(old_async_timeout);
            }
            cb_targetLock.setSelected(conn.isUseTargetLock());
            if(RoseConst.isSupportSyncDelOrpan){
            	cb_DelOrphan.setSelected(conn.isFunDelOrphan());
            }
        }
        
        /**
         * 等于二者中最多的一个
         */
        if(old_rule_vector.size() > old_rule_vector_other.size()){
        	installDataRule(old_rule_vector);
            new_rule_vector = new Vector<struct_dataset_rule>(old_rule_vector);
        }else{
        	installDataRule(old_rule_vector_other);
            new_rule_vector = new Vector<struct_dataset_rule>(old_rule_vector_other);
        }
    }

    
    private void installDataRule(Vector<struct_dataset_rule> ruleVec) {
        // Clears the table first, so an empty or null list leaves it empty.
        data_rule_model.setRowCount(0);
        if (ruleVec != null && ruleVec.size() > 0) 
        {
            // Rows are added from last to first, so the table lists rules in reverse order. Null
            // rules and rules not visible to the mapped application are skipped.
            for( int i = ruleVec.size() - 1; i >= 0; i-- ) 
            	{
                struct_dataset_rule dsRule = ruleVec.elementAt(i);
                if(dsRule != null && dsRule.isCanMapApp()){ //返回是否对映射应用可见的paths
		                NodeRuleAttr node1 = new NodeRuleAttr();
		                node1.include = dsRule.isInclude();
		                node1.recurse = dsRule.isRecsub();
		                node1.hidden = !dsRule.isVisiable();

		                String string = dsRule.getPath();
		
		                Vector<Object> vec = new Vector<Object>(2, 1);
		                vec.add(string);
		                vec.add(node1);
		                data_rule_model.addRow(vec);
                	}
            	}
        }
    }

    public void initial_general() {
        String server_name = "";

        //加入集群服务器的服务器列表
        if (smallCluSrvID == 0 && bigCluSrvID == 0) {
            return;
        }
        IOServer _server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        if (_server1 != null) {
            server_name = _server1.getServerName();
        }
        else{
            server_name = "";
        }
        RoseObject obj = new RoseObject(server_name, smallCluSrvID);
        model_cb_switch_back.addElement(obj);
        int index = -1;
        // For a new job the active server defaults to the server this dialog was opened from; an
        // existing job uses its recorded active server instead.
        if (smallCluSrvID == cluSrvID && IsNewJob ) {
            index = 0;
        }
        _server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
        if ( _server1 != null) {
            server_name = _server1.getServerName();
        }
        else{
            server_name = "";
        }
        obj = new RoseObject(server_name, bigCluSrvID);
        model_cb_switch_back.addElement(obj);
        if (bigCluSrvID == cluSrvID && IsNewJob ) {
            index = 1;
        }

        String job_name;
        if (!IsNewJob) {
        	//rose中的一个数据结构，用于存放服务的基本信息
            StructResBase base = job.getBase();
            if (smallCluSrvID == activeCluSrvID) {
                index = 0;
            }
            else if (bigCluSrvID == activeCluSrvID) {
                index = 1;
            }
            job_name = base.getName();
            int type = base.getType();

            cb_switch_back.setSelected(base.IsSwitchBack());
            int tmpGroupId = base.getGroupID();
            // Only the low 8 bits of the group id are shown, e.g. 0x1203 displays as 3.
            tf_groupId.setText(""+(tmpGroupId&0xFF));

            int itemIndex;
            // Searches the type list from the end; itemIndex ends at -1 when no entry matches.
            for (itemIndex = model_cb_type.getSize() - 1; itemIndex >= 0; itemIndex--) {
                obj = model_cb_type.getElementAt(itemIndex);
                if (obj.tag_i == type) {
                    cb_type.setSelectedIndex(itemIndex);
                    break;
                }
            }
            // A type missing from the list is added as "<Unknown>", so the stored value is kept
            // and shown rather than lost.
            if( itemIndex < 0 ) {
                cb_type.addItem( new RoseObject( "<Unknown>", type ) );
                cb_type.setSelectedIndex( cb_type.getItemCount() - 1 );
            }
            
            initUpgrade();
        }
        else {
            _server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
            IOServer _server2 = RoseSys.getOtherCluHostServer(cluSrvID).getIoServer();
            if (_server1 != null && _server2 != null) {
                // A suggested job name is built from both servers; if either server is missing,
                // "Job#" is used instead.
                job_name = RoseSys.getUsbaleJobName(
                    _server1.get_server_io_id(), _server2.get_server_io_id());
            }
            else{
                job_name = "Job#";
            }

        }

        // Only index 0 or 1 is valid, because the switch-back model holds just the two servers;
        // anything else falls back to the first entry.
        if (index >= 0 && index < 2 && index < model_cb_switch_back.getSize()) {
            cb_active_server.setSelectedIndex(index);
        }
        else{
            cb_active_server.setSelectedIndex(0);
        }
        
        activeServer = ((RoseObject)cb_active_server.getSelectedItem()).tag_s;

        tf_job_name.setText(job_name);
    }
    
    /**
	 * 功能:初始化升级工具标志
	 */
	private void initUpgrade()
	{
		// Only an existing job has a stored upgrade sign to show.
		if(IsNewJob||null==job){return;}
		
		StructUpgrade upgrade=job.getUpgrade();
		if(null!=upgrade){
			cmbUpgradeSign.setSelectedItem(upgrade.getSign());
		}
	}
	
    private void initial_ip() {
        StructResIp ResIp = null;
        StructResAlias ResAlias = null;
        // System info is loaded for both servers before the table is filled, because
        // getServerParamNic reads each server's HA NIC list.
        IOServer server1=IOServerManager.getInstance()._find_server_by_hostid(smallServerHostID);
        if(null!=server1){
        	//加载系统信息，便于获取网卡
        	server1.get_model().load_sys_info();
        }
        server1=IOServerManager.getInstance()._find_server_by_hostid(bigServerHostID);
        if(null!=server1){
        	server1.get_model().load_sys_info();
        }

        if(!IsNewJob)
        {
	        if(job!=null){
			    ResIp = job.getIp();
			    ResAlias = job.getAlias();
		
		        int ipg_cnt = ResIp.getIpNicCount();
		
		        model_acticve_ip.setRowCount(0);
		        for(int i=0;i<ipg_cnt;i++){
		            Vector<Object> vec = new Vector<Object>();
		            vec.add(ResIp.getGroupIpString(i));
		            vec.add(ResIp.getGroupMaskString(i));
	            	// Only for osType 0 does the row get an alias column, which shifts the server
	            	// NIC columns to 3 and 4; otherwise they are 2 and 3. The header code below
	            	// must match this layout.
	            	if(0==osType) {
                    	if(ResAlias.getAliasNameVec().isEmpty()) {
	            		    vec.add("");
                    	}
	                	else {
		                	// An alias of "*" is shown as an empty cell.
		                	if(((String)ResAlias.getAliasNameVec().get(i)).toString().equals("*")) {
		                	    vec.add("");
		                	}
		                	else {
		                		vec.add(((String)ResAlias.getAliasNameVec().get(i)).toString());
		                	}
	                	}
        		}
		            
		            String nic1 = ResIp.getNicName(i,0);
		            // The stored NIC name is a comma separated list, e.g. "eth0,eth1" becomes two
		            // entries.
		            Vector<String> nicList1 = new Vector<String>(Arrays.asList(nic1.split(",")));
		            vec.add(getServerParamNic(nicList1, smallServerHostID));
	
		            String nic2 = ResIp.getNicName(i,1);
		            Vector<String> nicList2 = new Vector<String>(Arrays.asList(nic2.split(",")));
		            vec.add(getServerParamNic(nicList2, bigServerHostID));
	
		    
		            if(RoseConst.isSupportReplaceIP){
		            	vec.add(ResIp.isReplace(i) ? "yes": "no");
		            }
		            if(RoseConst.isSupportSourceIp&&0==osType){
		            	vec.add(ResIp.isSource(i) ? "yes": "no");
		            }
		            if(RoseConst.isSupportVirtualMacAddress){
		            	vec.add(ResIp.getMacString(i,osType));
		            }
		            model_acticve_ip.addRow(vec);
		        }
		        tfArpIpList.setText(ResIp.getArpIpListString());
	
		        // Adding is limited to fewer than 4 IP groups and fewer than 8 active IPs in
		        // total, and is off in preview.
		        btn_add.setEnabled(ipg_cnt < 4 && getActiveIpCount() < 8 && !isPreview);
		        
		        tfErrorDelayTime.setText(ResIp.getNicErrorDelayTime()+"");
	        
	        pnlResIp.setData(ResIp);
	        
        	}
        }

		TableColumnModel column_model = tb_active_ip.getColumnModel();
		if(0==osType) {
			column_model.getColumn(3 ).setHeaderValue(smallServerName);
			column_model.getColumn(4).setHeaderValue(bigServerName);
		}
		else {
			column_model.getColumn(2 ).setHeaderValue(smallServerName);
			column_model.getColumn(3).setHeaderValue(bigServerName);
		}
		

        lb_dns_server_left.setText(smallServerName + ":");
        lb_dns_server_right.setText(bigServerName + ":");
        // DNS redirect fields apply only to existing jobs of type 8.
        if(IsNewJob || job.getBase().getType() != 8){
        	return;
        }     
        oldRedirectoryDnsServerIP = job.getDnsRedirectoryIPVec();
        String string = "";
        // The redirect IPs are joined with ";", e.g. two entries give "a;b".
        for(int i = 0; i < oldRedirectoryDnsServerIP.size(); i++)
        {
            if(i != 0)
                string += ";";
            string += oldRedirectoryDnsServerIP.elementAt(i);        
        }
        tf_dns_server.setText(string);
        
        string = job.getServer1DnsIP();
        if(!RoseString.isNull(string))
        	tf_dns_server_left.setText(string);
        string = job.getServer2DnsIP();
        if(!RoseString.isNull(string))
        	tf_dns_server_right.setText(string);
    }
    
    /**
     * Returns null when the host is unknown or either list is missing. Names not found among the
     * HA NICs are skipped, and the result keeps the order of nicList.
     */
    private StructParamNic getServerParamNic(Vector<String> nicList, String hostId){
		StructParamNic paramNic = new StructParamNic();
		IOServer server1=IOServerManager.getInstance()._find_server_by_hostid(hostId);
		if(null==server1){return null;}
		Vector<StructSysNic> haNicList = server1.get_model().getHANicList();
		if(haNicList == null || nicList == null){
			return null;
		}
		
		for(String str : nicList){
			for(StructSysNic sysNic : haNicList){
				if(str.equals(sysNic.getInnerName())){
					// The break stops at the first HA NIC whose inner name matches, so each name
					// is added at most once.
					paramNic.addNicNode(new NodeNicList(sysNic.getInnerName(), sysNic.getAliasName(), sysNic.getIpString(0)));
					break;
				}
			}
		}
		
		return paramNic;
	}

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听处理
    ///////////////////////////////////////////////////////////////////////////
    //按钮动作监听
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == btn_cancel) {
                btnCancel_actionPerformed(event);
            }
            else if (object == btn_ok) {
                btnOk_actionPerformed(event);
            }
            else if(object == btn_add_disk){
            	btn_add_disk_actionPerformed();
            }
            else if(object == btn_mod_disk){
            	btn_mod_disk_actionPerformed();
            }
            else if(object == btn_del_disk){
            	btn_del_disk_actionPerformed();
            }
        }
    }

    //下拉列表框关联此动作监听
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == cb_verify_bring_in) { //verify bring in
                cbVerifyBringIn_itemStateChanged(event);
            }
            else if(object == cb_type){
            	responseJobTypeChanged(event);
            }
            else if(object == cb_active_server){
                actSrvChanged(event);
            }
            else if(object == rbNotResetRestartTime){
            	cbNotResetRestartTime_itemStateChanged(event);
            }
        }
    }

    void btnCancel_actionPerformed(java.awt.event.ActionEvent event) { //when cancel is pressed
    	// The rule dialog's application selection is cleared before this dialog is closed.
    	if (dlgDefineRule != null) {
			dlgDefineRule.setCbappSelect(false);
		}
        dispose();
    }

    /**
     * Checks the job list of this server, then of the other cluster server. If the first server
     * has no list, the check returns false without looking at the second.
     */
    private boolean CheckJobNameWethereRepeat(String name) {
        IOServer _server = RoseSys.getCluHostServer(cluSrvID).getIoServer();

        Vector<struct_app_service_object> vec = null;
        if (_server != null)
            vec = _server.get_model().get_ha_job_list();
        if (vec == null) {
            return false;
        }

        int cnt = vec.size();
        for (int i = 0; i < cnt; i++) {
            struct_app_service_object job = (struct_app_service_object) vec.elementAt(i);
            if (job.isThis(name)) {
                return true;
            }
        }

        _server = RoseSys.getOtherCluHostServer(cluSrvID).getIoServer();
        vec = null;
        if (_server != null)
            vec = _server.get_model().get_ha_job_list();
        if (vec == null) {
            return false;
        }

        cnt = vec.size();
        for (int i = 0; i < cnt; i++) {
            struct_app_service_object job = (struct_app_service_object) vec.elementAt(i);
            if (job.isThis(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run from cheapest to costliest and stop at the first difference. A null job, meaning
     * a new one, always counts as changed.
     */
    private boolean isJobChanged() {
        if(job == null)
            return true;
        //校验接管
        if(cb_start_cnn_take_over.isSelected() != bOldStartCnnTakeOver){
        	return true;
        }
        if(job.getBase().IsSwitchBack() != cb_switch_back.isSelected())
            return true;
        
        /**
         * 类型
         */
        StructUpgrade upgrade=job.getUpgrade();
        if(null!=upgrade){
        	if(isUpgradeSignChanged(upgrade.getSign())){return true;}
        }
        
        if(isResIpChanged() || isDNSIpChanged())
            return true;
        
        if(isJobDataChanged() || isConnectionChanged)
            return true;
        
        // NT services, file shares and aliases are compared only for osType 0.
        if(0==osType) {
			if(isNTServiceChanged())
				return true;
			if(CheckFileSharedWhethereChanged())
				return true;
			if(CheckAliasWhethereChanged())
				return true;
        }

        //进程资源
        if(RoseConst.isSupportProcRes && 0==osType){
        	if(null!=job && !pnlProcRes.getStructProcRes().equals(job.getProcRes())){
        		return true;
        	}
        }
        
        //监测代理
        if(isAgentChanged()){
			return true;
		}
		
		//共享盘
		if(shareDiskIsChanged()){
			return true;
		}
		
		//仲裁盘
		if(isArbitralDiskChanged()){
			return true;
		}
        
		return false;
    }

	private boolean isUpgradeSignChanged(String upgradeSign)
	{
		return !RoseString.isEqual(getSelectUpgradeSign(), upgradeSign);
	}

	/**
	 * When nothing is selected this returns "" so the comparison with the stored sign never gets
	 * null.
	 */
	private String getSelectUpgradeSign()
	{
		String sign=(String)cmbUpgradeSign.getSelectedItem();
		if(null==sign){return "";}
		
		return sign;
	}

    //NT服务列表是否变化
    private boolean isNTServiceChanged() {
        return !job.getNTService().equals(pnlNt.getData());
    }

}
