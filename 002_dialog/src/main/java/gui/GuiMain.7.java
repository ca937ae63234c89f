package gui;

import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import dialog.DlgGuiOptions;
import dialog.DlgSelectCluster;
import extend.comp.JCheckBoxMenuItemEx;
import extend.comp.LanguageButton;
import java.awt.event.ActionEvent;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;

import language.GuiLanguage;
import language.GuiLanguageTools;

import license.DlgLicenseManager;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgTracker;

import network.SocketAddr;

import server.ClusterManager;
import server.IOServer;
import server.IOServerEventNotification;
import server.IOServerManager;

import struct.param.param_gui_option_config;
import struct.param.param_gui_server_config;

import sys.RoseConst;
import sys.RoseSys;
import util.RoseTools;

import view.ViewAtomicAppService;
import view.ViewAtomicNic;
import view.ViewAtomicPrivateNet;
import view.ViewClusterUnit;
import view.ViewFocusDetail;
import view.ViewHbtUnitOptimize;
import view.ViewLeftJobsTree;
import view.ViewNicUnitOptimize;
import view.ViewPopMenuAppService;
import view.ViewPopMenuClusterUnit;
import view.ViewPopMenuFocusDetail;
import view.ViewPopMenuIOServerUnit;
import view.ViewPopMenuLeftTree;
import view.ViewPopMenuPrivateNet;
import view.ViewPopMenuServerUnit;
import view.ViewServerUnit;
import wizard.sampleConfig.DlgSampleConfigWizard;

public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification, InterfaceKeyEvent, InterfaceHelpOnline {
	
	Vector<ViewClusterUnit> clusterUnitList=new Vector<ViewClusterUnit>();
	InterfaceFocus focusObject=null;
	Object FocusLock=new Object();
	private ViewPopMenuClusterUnit  pop_menu_cluster_unit=new ViewPopMenuClusterUnit();
	private ViewPopMenuAppService   pop_menu_app_service=new ViewPopMenuAppService();
	private ViewPopMenuPrivateNet   pop_menu_private_net=new ViewPopMenuPrivateNet();
	private ViewPopMenuServerUnit   pop_menu_server_unit=new ViewPopMenuServerUnit();
	private ViewPopMenuIOServerUnit pop_menu_io_server_unit=new ViewPopMenuIOServerUnit();
	private ViewPopMenuFocusDetail  pop_menu_focus_detail=new ViewPopMenuFocusDetail();
	private ViewPopMenuLeftTree mPopupMenuLeftTree=new ViewPopMenuLeftTree();
	
	
	JCheckBoxMenuItem mi_english=new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_japanese=new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_chinese=new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_korean=new JCheckBoxMenuItem();
	boolean StopProgress=false;
	
	//language menu items
	private LanguageButton languageButton = new LanguageButton();
	/**
	 * The number passed to each item is its language ID. The IDs are not in menu order, for
	 * example traditionalChinese uses 4 and japanese uses 3.
	 */
	private JCheckBoxMenuItemEx chinese = new JCheckBoxMenuItemEx(1);
	private JCheckBoxMenuItemEx english = new JCheckBoxMenuItemEx(2);
	private JCheckBoxMenuItemEx russian = new JCheckBoxMenuItemEx(5);
	private JCheckBoxMenuItemEx german = new JCheckBoxMenuItemEx(6);
	private JCheckBoxMenuItemEx italian = new JCheckBoxMenuItemEx(7);
	private JCheckBoxMenuItemEx slovake = new JCheckBoxMenuItemEx(8);
	private JCheckBoxMenuItemEx france = new JCheckBoxMenuItemEx(9);
	private JCheckBoxMenuItemEx portuguese = new JCheckBoxMenuItemEx(10);
	private JCheckBoxMenuItemEx spanish = new JCheckBoxMenuItemEx(11);
	private JCheckBoxMenuItemEx traditionalChinese = new JCheckBoxMenuItemEx(4);
	private JCheckBoxMenuItemEx vietnamese=new JCheckBoxMenuItemEx(12);
	private JCheckBoxMenuItemEx japanese=new JCheckBoxMenuItemEx(3);
	private JCheckBoxMenuItemEx braPortuguese = new JCheckBoxMenuItemEx(13);
	
	/**
	 *	update language of all UI object
	 */
	private void updateViewPageLanguage(){
		installMultiLanguage();
		//update language component
		updateLanguageComponents();
		
		//update the popup menus
		pop_menu_app_service.installMutiLanguage();
		pop_menu_cluster_unit.installMutiLanguage();
		pop_menu_private_net.installMutiLanguage();
		pop_menu_server_unit.installMutiLanguage();
		pop_menu_io_server_unit.installMutiLanguage();
		mPopupMenuLeftTree.installMutiLanguage();
	}
	
	private void updateLanguageComponents(){
		languageButton.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE"));
		chinese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_CHINESE"));
		english.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_ENGLISH"));
		russian.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_RUSSINA"));
		german.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_GERMAN"));
		italian.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_ITALIAN"));
		slovake.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_SLOVAKE"));
		france.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_FRANCE"));
		portuguese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_PORTUGUESE"));
		// The resource key is spelled TEXT_LANGUGAE_SPANISH, and the lookup needs that exact
		// spelling. The same applies to TEXT_LANGUGAE_JAPANESE and TEXT_LANGUAGE_RUSSINA.
		spanish.setText(GuiLanguageTools.getResource("TEXT_LANGUGAE_SPANISH"));
		traditionalChinese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_TRA_CHINESE"));
		vietnamese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_VIETNAMESE"));
		japanese.setText(GuiLanguageTools.getResource("TEXT_LANGUGAE_JAPANESE"));
		braPortuguese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_BR_PORTUGUESE"));
	}
	
	/**
	 * Handles only IDs 2, 1, 14 and 3, and any other ID returns without changes. The other three
	 * legacy menu items are cleared first. If the requested language is already active, it returns
	 * before saving or reloading.
	 */
	private void resetLanguage(int langID)
	{
		try
		{
			switch(langID)
			{
			case 2:
				mi_chinese.setSelected(false);
				mi_japanese.setSelected(false);
				mi_korean.setSelected(false);
				if (GuiLanguageTools.is_language_english())
					return;
				break;
			case 1:
				mi_english.setSelected(false);
				mi_japanese.setSelected(false);
				mi_korean.setSelected(false);
				if (GuiLanguageTools.is_language_chinese())
					return;
				break;
			case 14 :	
				mi_english.setSelected(false);
				mi_japanese.setSelected(false);
				mi_chinese.setSelected(false);
				if(GuiLanguageTools.is_language_korean()){
					return;
				}
				break;
			case 3:
				mi_english.setSelected(false);
				mi_chinese.setSelected(false);
				mi_korean.setSelected(false);
				if (GuiLanguageTools.is_language_japanese())
					return;
				break;
			default:
				return;			
			}
			//change current language
			GuiLanguageTools.select_language(langID);
			//update the gui configuration
			GuiConfig.setLanguage(langID);
			// The language choice is committed to the configuration before resources reload. A
			// failure in the reload then does not lose the saved choice.
			GuiConfig.commit();
			//reload resources
			reloadLanguage();
			//notify the language change
			MsgObject obj = new MsgObject(5380,this);
			// Message 5380 tells other listeners the language has changed, after this window has
			// reloaded its own text.
			MsgCenter.send_message(obj);
		}catch(Exception ex)
		{
			GuiCenter.showException(ex);
		}
	}
	
	/**
	 *	reload language components, called after language change
	 */
	public void reloadLanguage()
	{
		// Window text and observers are updated first. The language data is then reinitialised
		// before the popup menus, focus detail and online log reload their text.
		try
		{
			installMultiLanguage();
			
			updateObserverLanguage();

			GuiLanguage.instance().reinitLanguage();
			pop_menu_app_service.installMutiLanguage();
			pop_menu_cluster_unit.installMutiLanguage();
			pop_menu_private_net.installMutiLanguage();
			pop_menu_server_unit.installMutiLanguage();
			pop_menu_io_server_unit.installMutiLanguage();
			pop_menu_focus_detail.initMutilLanguge();
			mPopupMenuLeftTree.installMutiLanguage();
			ViewFocusDetail.getInstance().intallMutiliLanguage();
			
			GuiOnlineLog.reloadMultiLanguage();
		}catch (Exception ex)
		{
			GuiCenter.showException(ex);
		}
	}
	
	/**
	 * Startup sequence, meant to run off the event thread. It logs bad static settings, then posts
	 * one create request per configured server. It polls up to 7 times, one second apart, for the
	 * replies. Servers that have not answered by then are built directly. The finally block always
	 * sets StopProgress, even after an exception, so the progress glass started below can stop.
	 */
	@Override
	public void run()
	{
		try{
			//check the static configurations		
			if (GuiConfig.isErrorWithServerName()){
				GuiCenter.addErrorLog(true,83);
			}
			if (GuiConfig.isErrorWithServerIP()){
				GuiCenter.addErrorLog(true,84);
			}
			if (GuiConfig.isErrorWithServerPort()){
				GuiCenter.addErrorLog(true,85);
			}
			if (GuiConfig.isErrorWithReadConfig()){
				GuiCenter.addErrorLog(true,87);
			}
			boolean autoAddSrv=false;
			Vector<param_gui_server_config> ioSrvList = GuiConfig.getVector();
			int ioSrvListSize = ioSrvList.size();
			if (ioSrvListSize > 0)
			{
				getGlassPane().setVisible(true);
				startProgressGlassThread();
			}
			else
			{
				// Outside replicator mode, an empty configuration still gets a default free group
				// named "cluster#1".
				if (!RoseConst.isReplicator){
					ClusterManager.getInstance().createFreeGroup("cluster#1");
				}
				
				if (RoseConst.isOemHIK_MINI){
					param_gui_server_config ioSrvCfg=new param_gui_server_config();
					ioSrvCfg.setServerIP("127.0.0.1");
					ioSrvList.add(ioSrvCfg);
					ioSrvListSize++;
					autoAddSrv=true;
				}else{
					//show empty breviary
					if (RoseConst.SUPPORT_CLUSTER_BREVIARY)
						initCenterBreviary();
					
					//display the configuration wizard
					this.mi_wizard_config_actionPerformed(null);
					return ;
				}
			}
			//create the server views in the message thread
			Vector<MsgTracker> msg_list=new Vector<MsgTracker>();
			for (int i=0;i<ioSrvListSize;i++)
			{
				param_gui_server_config mgc = ioSrvList.elementAt(i);
				SocketAddr sa=new SocketAddr(mgc.getServerName(),mgc.getServerIP(),mgc.getServerPort());
				MsgObject obj = new MsgObject(4097,this,sa);
				obj.tag_i=10;
				obj.extend=mgc;
				MsgTracker traker=MsgCenter.post_message(obj);
				// Trackers are inserted at the front, so msg_list holds them in reverse config
				// order. The backward walk above therefore handles servers in config order.
				msg_list.insertElementAt(traker,0);
			}
			
			// At most 7 polling rounds, sleeping 1000 ms after each round that leaves work. So
			// this waits about 7 seconds in the worst case before the fallback below takes over.
			for (int i=0; (msg_list!=null)&&(i<7);i++)
			{
				// Walks backwards because finished trackers are removed inside the loop. Going
				// forward would skip the element after each removal.
				for (int j=msg_list.size()-1;j>=0;j--)
				{
					MsgTracker traker=msg_list.elementAt(j);
					if (traker.is_accomplished()==true)
					{
						msg_list.remove(j);
					}
					else
					{
						continue;
					}
					//try to connect this server
					MsgOut out = traker.getResult();
					MsgObject obj = traker.get_msg_object();
					param_gui_server_config mgc=(param_gui_server_config)obj.extend;
					IOServer ioSrv = (IOServer)out.get_object();
					if (ioSrv.is_online()==false)
					{
						// The auto-added local server is only kept if it came online. Otherwise
						// the list is cleared and startup stops before any views or config commit.
						if (autoAddSrv){
							ioSrvList.clear();
							ioSrv.destroy();
							return;
						}
						ioSrv.set_host_id(mgc.getHostID());
						ioSrv.get_model().setVirtualMachine(mgc.isVirtualMachine());
					}
					initServerByConfig(ioSrv, mgc);
					MsgObject _mobj = new MsgObject(4098,this);
					_mobj.tag_o=ioSrv;
					if (RoseConst.isReplicator){
						_mobj.tag_i=0;
					}else {
						_mobj.tag_i=1;
					}
					// send_message is used here, so the 4098 request waits for its result. tag_i
					// is 0 in replicator mode and 1 otherwise, and the fallback path below sets
					// the same flag.
					MsgOut _out = MsgCenter.send_message(_mobj);
					if (_out.is_failed())
					{
						GuiCenter.addErrorLog(true,29,_out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
						// A server whose view could not be added is removed from the stored
						// configuration and committed at once.
						GuiConfig.deleteServer(mgc.getHostID());
						GuiConfig.commit();
					}
					else
					{
						ioSrv.set_event_notification(this);
						// Host ID and name are copied back from the live server so the commit
						// further down stores what the server reported.
						mgc.setHostID(ioSrv.get_host_id());
						mgc.setServerName(ioSrv.getServerName());
						GuiCenter.addInformationLog(true,30,out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
					}
				}
				if (msg_list.isEmpty())
				{
					break;					
				}
				RoseTools.sleep(1000);//waiting a moment
			}
			
			//create the servers whose views were not created in time
			if ((msg_list!=null)&&(msg_list.isEmpty()==false)){
				// On the auto-added path, a server that did not answer in time is dropped and
				// nothing else is initialised.
				if (autoAddSrv){
					ioSrvList.clear();
					return;
				}
				for (int i=0; i<msg_list.size();i++){
					MsgTracker traker=msg_list.elementAt(i);
					MsgObject obj = traker.get_msg_object();
					param_gui_server_config mgc=(param_gui_server_config)obj.extend;
					SocketAddr sa=new SocketAddr(mgc.getServerName(),mgc.getServerIP(),mgc.getServerPort());
					IOServer ioSrv=new IOServer(sa);
					ioSrv.set_host_id(mgc.getHostID());
					ioSrv.get_model().setVirtualMachine(mgc.isVirtualMachine());
					// This server never answered the create request, so only its connection
					// parameters are set up. The view is still added and takes the same 4098 path
					// as the loop above.
					ioSrv.only_initial_connection_parameter(10);
					MsgObject _mobj = new MsgObject(4098,this);
					if (RoseConst.isReplicator){
						_mobj.tag_i=0;
					}else {
						_mobj.tag_i=1;
					}
					_mobj.tag_o=ioSrv;
					MsgOut _out=MsgCenter.send_message(_mobj);
					if (_out.is_failed()){
						GuiCenter.addErrorLog(true,29,_out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
						GuiConfig.deleteServer(mgc.getHostID());
					}else{
						initServerByConfig(ioSrv,mgc);
						ioSrv.set_event_notification(this);
						GuiCenter.addInformationLog(true,28,_out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
					}
				}
			}
			
			//Creat First page breviary
			if (RoseConst.SUPPORT_CLUSTER_BREVIARY)
				initCenterBreviary();
			else
				IOServerManager.getInstance().initLeftTreeView();
			
			//save gui configuration
			GuiConfig.commit();
			
			//create clusters in ClusterManager
			ClusterManager.getInstance().createClustersByCfg(GuiConfig.getGroupList());
			//build connection related servers
			IOServerManager.getInstance().connRelatedSrvs();
			//adjust the cluster unit
			IOServerManager.getInstance().adjustClusters();
			if (RoseConst.isReplicator){
				ClusterManager.getInstance().setFreezingConnRelated(false);
			}
			//auto login server
			IOServerManager.getInstance().autoLogin();
		}catch(Exception err){
			err.printStackTrace();
		}
		finally{
			StopProgress = true;
		}
	}
	
	/**
	 * Applies the global GUI options to one server: status refresh, heartbeat timeout and
	 * reconnect interval. Stored logon data is used only when the config records it, and auto
	 * retry is set only when auto login is also on.
	 */
	private void initServerByConfig(IOServer ioSrv, param_gui_server_config config){
		//Server refresh state interval and Server heartbeat and Server reconnect interval
		ioSrv.set_connection_status_refresh_interval(GuiConfig.getGuiOptions().getConnectionStatusRefreshInterval());
		
		ioSrv.set_heartbeat_param(GuiConfig.getGuiOptions().getHeartbeatTimeout());
		
		ioSrv.set_reconnect_interval(GuiConfig.getGuiOptions().getServerReconnectInterval());
		
		if (config.isRecordLogonInfo()){
			ioSrv.setup_default_login_info(config.getUserName(),config.getPassword(),config.getUserType());
			if (config.isAutoLogin()){
				ioSrv.get_logon_model().set_logon_auto_retry(true);
			}
		}		
	}

	/**
	 * Maps the focused view to its cluster unit using getObjType. Types 5, 1 and 4 map directly.
	 * For 3 and 2 the cast depends on isCenterViewRep. Any other type, or no focus, returns null.
	 */
	private ViewClusterUnit getFocusClusterUnit(){
		ViewClusterUnit cluUnit=null;
		InterfaceFocus focusObj=null;
		// Only the read of focusObject is guarded by the lock. The cast and lookup below work on
		// the local copy.
		synchronized (FocusLock) {
			focusObj=focusObject;
		}

		if (focusObj!=null){
			switch (focusObj.getObjType()){
			case 5:
				cluUnit=(ViewClusterUnit)focusObj;
				break;
			case 1:
				cluUnit=((ViewAtomicAppService)focusObj).getParentView().getParentView().getClusterUnit();
				break;
			case 4:
				cluUnit=((ViewServerUnit)focusObj).getClusterUnit();
				break;
			case 3:
				if (RoseConst.isCenterViewRep)
				{
					cluUnit=((ViewHbtUnitOptimize)focusObj).getServerUnit().getClusterUnit();
				}
				else
				{
					cluUnit=((ViewAtomicPrivateNet)focusObj).getParentViewServer().getClusterUnit();
				}
				
				break;
			case 2:
				if (RoseConst.isCenterViewRep)
				{
					cluUnit=((ViewNicUnitOptimize)focusObj).getServerUnit().getClusterUnit();
				}
				else
				{
					cluUnit=((ViewAtomicNic)focusObj).getNicPool().getServerUnit().getClusterUnit();
				}
				break;
			default:
					break;
			}
		}
		return cluUnit;
	}
	
	/**
	 * Returns the chosen cluster index, or -1 if the dialog is cancelled. Without multi-cluster
	 * support it is always 0 and no dialog is shown.
	 */
	private int getOperationclusterId(){
		int index = -1;
		if (RoseConst.isSupportMuitlCluster ){
			DlgSelectCluster dlgSelectCluster = new DlgSelectCluster(this);
			dlgSelectCluster.initlize();
			RoseTools.toCenter(dlgSelectCluster);
			dlgSelectCluster.setVisible(true);
			index = dlgSelectCluster.getclusterId();// If the command is cancel, the index will be -1
		}else{
			index = 0;
		}
		return index;
	}
	
	private void initCenterBreviary() {
		if (RoseConst.SUPPORT_GROUPING_HOST)
			GuiConfig.loadTreeConfig();
		else
			IOServerManager.getInstance().initLeftTreeView();
		
		ViewLeftJobsTree.getInstance().initThumbListView();
	}
	
	void mi_wizard_config_actionPerformed(ActionEvent e)
	{
		RoseSys.configureWizard();
	}	
	

    
  void miSamplConfigactionPerformed(ActionEvent e) {
		if (RoseSys.mayNotShowDialog())
			return;
		ViewClusterUnit cluUnit=null;
		if (RoseConst.isReplicator){
			cluUnit=getFocusClusterUnit();
			if (cluUnit!=null) 	cluUnit.getClusterId();
		}else{
			getOperationclusterId();
		}
		// This dialog call decides the index used. It runs after any branch above, so with
		// multi-cluster support the selection dialog can appear twice on the non-replicator path.
		int index = getOperationclusterId();
		if(index != -1)
		{
			DlgSampleConfigWizard dlgWizard=new DlgSampleConfigWizard(this,index);
			if(!dlgWizard.init())
			{
				// dialogShowFinished must pair with the mayNotShowDialog check on every exit path
				// that got past it, including a failed wizard init.
				RoseSys.dialogShowFinished();
				return;
			}
			RoseTools.toCenter(dlgWizard);
			dlgWizard.setVisible(true);
		}
		RoseSys.dialogShowFinished();
	}

    void mi_communicate_actionPerformed(ActionEvent e)
	{
		InterfaceFocus obj=null;
		synchronized (FocusLock) {
			obj=focusObject;
		}
		// With nothing focused, the command is ignored.
		if (obj==null) 
			return;
		obj.executeCommand(51);
	}
	void mi_option_actionPerformed(ActionEvent e)
	{
		if (RoseSys.mayNotShowDialog())
			return;
		DlgGuiOptions guiOption = new DlgGuiOptions(this);
		param_gui_option_config param = GuiConfig.getGuiOptions();  
		guiOption.initialize(param.getConnectionStatusRefreshInterval(),
							 param.getHeartbeatTimeout(),
							 param.getServerReconnectInterval(),
							 param.getBrowserName());
		RoseTools.toCenter(guiOption);
		guiOption.setVisible(true);
		RoseSys.dialogShowFinished();
	}

	private void manageLicense() {
		DlgLicenseManager dlg = new DlgLicenseManager(this);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}
	
  
    void mi_create_cluster_actionPerformed(ActionEvent e) {
	}
	void miDeleteClusterActionPerformed(ActionEvent e){
		String clusterName=null;
		if (RoseConst.isSupportMuitlCluster)
		{
			DlgSelectCluster dlgSelectCluster = new DlgSelectCluster(this);
			dlgSelectCluster.setDelete();
			dlgSelectCluster.initlize();
			RoseTools.toCenter(dlgSelectCluster);
			dlgSelectCluster.setVisible(true);
			// Cancelling the dialog returns a null name, which ends the action.
			clusterName= dlgSelectCluster.getSelectName();//if the command is cancel, the clustername will be null;
			if (null==clusterName)
			{
				return;
			}
		}
		else
		{
			clusterName="cluster#1";
		}
	}
	
	/**
	 * In replicator mode the cluster comes from the focused view. Otherwise it comes from the
	 * selection dialog, and the index is used directly into clusterUnitList. Nothing happens if no
	 * cluster is found.
	 */
	void mi_pnet_HBT_actionPerformed(ActionEvent e) 
	{
		ViewClusterUnit cluUnit=null;
		if (RoseConst.isReplicator)
		{
			cluUnit=getFocusClusterUnit();
			
		}
		else
		{
			int index=-1;
			index = getOperationclusterId();
			if(index != -1)
				cluUnit=clusterUnitList.get(index);
		}
		if (cluUnit!=null) cluUnit.actionPopCommand(30);
	}
}
