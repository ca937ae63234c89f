/*
 * Runs a modal wizard that restores a saved HA configuration file onto two servers and rebuilds
 * the group and its jobs there. Step panels sit as cards in one panel, and a side tree mirrors
 * them. next() validates and processes the visible page before advancing: server choice, reading
 * the file, remapping addresses and NIC names in cross-server mode, login, deleting the old group
 * and creating the new one. Finish runs run() on a new thread, which creates arbitral disk groups
 * and each job with its dataset, connection and extras, and rolls the group back on failure. The
 * small/big server pair, pathList, jobList and haGroupInfo are shared state. The file step must
 * succeed before the job list and finish steps, because only it sets these fields.
 */
package wizard.backuprestore;

import Interface.InterfaceHelpOnline;

import com.rose.swing.ImagePanel;
import com.rose.swing.RDialog;

import dialog.Dlg;
import dialog.DlgCreatePrivateNet;

import extend.PRCCShowCurrentHelp;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import manager.ConnectionManager;
import manager.ServerLoginManager;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAgentContent;
import struct.StructDelHAGroup;
import struct.StructGroupDisk;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNetworkNic;
import struct.StructNewConnection;
import struct.StructPathObject;
import struct.StructResIp;
import struct.StructServerSocket;
import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_mark;
import struct.struct_append_application_set;
import struct.struct_append_application_status;
import struct.struct_client_dataset;
import struct.struct_dataset_id;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.TreeStepNode;
import wizard.WizardStepPanel;

/**
 * Dialog of restore wizard  
 */
public class DlgRestore extends RDialog implements Runnable, InterfWizardParent, InterfaceHelpOnline, ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Step indexes are given to each panel's constructor, and dealCurrentPageData, initPanel and
	 * setSelectTreeNode switch on them. They are not card positions, because some variants leave
	 * panels out: the common variant has no server-selection cards, so the file panel is card 1
	 * there although its step index is 3.
	 */
	private static final int INDEX_WELCOME_PANEL = 0;
	private static final int INDEX_SELECT_ACT_SERVER = 1;
	private static final int INDEX_SELECT_STD_SERVER = 2;
	private static final int INDEX_BROWFILE_PANEL = 3;
	private static final int INDEX_SELECTE_HOST_PANEL = 4;
	private static final int INDEX_JOB_LIST_PANEL = 5;
	private static final int INDEX_FINISH_PANEL = 6;
	//results of matching an ip against the ips of a server
	private static final int CONTAINS_SAME_IP=0;
	/**
	 * Lower means a better match. Math.min in matchSmallServerOfConfig and the comparisons in
	 * decideSmallServer and updateConnect depend on CONTAINS_SAME_IP < CONTAINS_SAME_SEGMENT_IP <
	 * CONTAINS_NOTHING. matchIpByServer returns Integer.MAX_VALUE when a server has no system
	 * info, which ranks below all three.
	 */
	private static final int CONTAINS_SAME_SEGMENT_IP=1;
	private static final int CONTAINS_NOTHING=2;
	
	/**
	 * the label that show the step title 
	 */
	protected JLabel lb_step_title;
	/**
	 * the panel that holds the step pages 
	 */
	private JPanel pl_swap;
	/**
	 * The tree that show the step list
	 */
	private JTree tr_step;
	/**
	 * the cancel button
	 */
	protected JButton btn_cancel;
	/**
	 * the finish button
	 */
	protected JButton btn_finish;
	/**
	 * the next button
	 */
	protected JButton btn_next;
	/**
	 * the previous button
	 */
	protected JButton btn_previous;
	/**
	 * Never added to the layout. It only carries the localized close text set by
	 * installMutiLauguage. cancel() compares the cancel button's text with it to decide whether to
	 * ask before closing, and setBtnState copies it onto the cancel button once the restore has
	 * run.
	 */
	private JLabel lb_close = new JLabel();
	/**
	 * Cards are keyed by step name, so showStepPanel switches by name, while getComponent lookups
	 * go by position in add order.
	 */
	private CardLayout swapManager = new CardLayout();
	/**
	 * Cast in the constructor, so a parent that is not a GuiMain fails there with
	 * ClassCastException. It is later handed to the job list panel's initalize.
	 */
	private GuiMain parent = null;
	/**
	 * the current step panel index
	 */
	protected int currentIndex = 0;
	private wizard.render.WizardStepTreeRenderer renderer = new wizard.render.WizardStepTreeRenderer();
	/**
	 * Hidden root; initTreeNode gives it one child per card, each tagged with that card's step
	 * index.
	 */
	private TreeStepNode root = new TreeStepNode("root", -1);
	private DefaultTreeModel model = new DefaultTreeModel(root);
	//the config file path read last time
	private String oldfilePath = "";
	private boolean isWizardFinish = false;
	/**
	 * Written by deleteOldGroup, which dealCreateHAGroup runs through
	 * RoseTools.executeAsyncMethod, and read by dealCreateHAGroup right after that call returns.
	 */
	private transient boolean deleteOldGroupResult  = true;
	/**
	 * Set by createGroup. Its GUID is stamped on new arbitral disk groups, jobs and connections,
	 * and it is the group handed to rollbackGroup if the restore fails.
	 */
	private StructHAGroupInfo haGroupInfo = null;
	/**
	 * The two target servers. Wherever the code indexes a side, "small" is index 0 and "big" is
	 * index 1: the config's system info list, resource NIC name lists and getNicList.
	 * decideSmallServer may swap the two.
	 */
	private IOServer smallServer = null;
	private IOServer bigServer = null;
	/**
	 * Set when the user picks a different active or standby server, so the file step re-reads the
	 * config against the new pair.
	 */
	private boolean needReadConfig = false;
	private Vector<JobStructConfig> jobList = null;
	/**
	 * Per-job working fields. createApplicatonList fills job, dataset, conn, smartSyncTech,
	 * difVerify, appList and status before calling helpers that read these fields instead of
	 * taking parameters. createDataset and excConn fill the dataset and connection ids, and
	 * resetDsIdAndConnId clears them after each job.
	 */
	private struct_app_service_object job;
	private struct_client_dataset dataset;
	private struct_dataset_id smallDsId, bigDsId;
	private StructNewConnection conn;
	private ConnectionManager connMgr;
	private int smallCnnId = -1;
	private int bigCnnId = -1;
	private struct_intelligent_sync_tech smartSyncTech;
	private struct_dif_verify difVerify;
	private struct_append_application_list appList;
	private struct_append_application_status status;
	/**
	 * Each panel is built once with its fixed step index; createStepPagePanel decides which of
	 * them become cards.
	 */
	private PanelWelcome plWelcome = new PanelWelcome(this,INDEX_WELCOME_PANEL);
	private PanelSelectActiveServer plSelectActSrv = new PanelSelectActiveServer(this, INDEX_SELECT_ACT_SERVER);
	private PanelSelectStandbyServer plSelectStdSrv = new PanelSelectStandbyServer(this, INDEX_SELECT_STD_SERVER);
	private PanelBrowerFile plBrowFile = new PanelBrowerFile(this, INDEX_BROWFILE_PANEL);
	private PanelSelectHost plSelecteHost = new PanelSelectHost(this,INDEX_SELECTE_HOST_PANEL);
	private PanelJobList plJobList = new PanelJobList(this, INDEX_JOB_LIST_PANEL);
	private PanelFinish plFinish = new PanelFinish(this,INDEX_FINISH_PANEL);
	/**
	 * Heartbeat paths from the config. updatePathList rewrites their ports and IPs in cross-server
	 * mode, and createGroup replaces the list with the one its dialog returns.
	 */
	private Vector<StructPathObject> pathList;
	private int osType = 0;
	/**
	 * Constructor with the Dialog's parent Window's object
	 * @param parent the <code>Window</code> object, the main gui window
	 * @param clusterId the cluster id
	 */
	public DlgRestore(Window parent,int clusterId) {
		super(parent);
		this.parent = (GuiMain)parent;
		this.setModal(true);		
		// The default close is switched off; the listener below routes window closing through
		// cancel's confirmation instead.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e){
				cancel();
			}
		});		
		createComponents();
		installComponents();
		initNavigationTree();
		updateComponents();					
		showFirstStep();	
		installMutiLauguage();
    }
	
	private void createComponents(){
		createTitle();		
		createTree();
		createStepPagePanel();
		createButtons();
	}
	
	/**
	 * The title starts with the welcome panel's title and is replaced by showStepPanel on every
	 * card change.
	 */
	private void createTitle(){
    	lb_step_title = new JLabel();
    	lb_step_title.setFont(new Font("Dialog", Font.BOLD, 20));  
    	lb_step_title.setText(plWelcome.getStepTitle());            	        
	}
	
	private void createTree(){
		tr_step = new JTree();
		tr_step.setRowHeight(20);
		tr_step.setRootVisible(false);
		tr_step.setOpaque(false);
		tr_step.setLargeModel(true);
		tr_step.setUI(new BasicTreeUI());  
		// Icons are set through a static method of the renderer class, with one icon for selected
		// steps and one for unselected steps.
		wizard.render.WizardStepTreeRenderer.setIcon(GuiImages.icon_wizard_step_sel, 
				null,GuiImages.icon_wizard_step_not_sel, null);
	}
	
	/**
	 * Chooses one of three card sequences. The anchor flag wins if both flags are set. The add
	 * order in each builder fixes the card positions, and so the order of Next/Previous and of the
	 * tree nodes. Anchor: welcome, file, jobs, finish. Cross-server: welcome, active server,
	 * standby server, file, jobs, finish. Common: welcome, file, host, jobs, finish.
	 */
	private void createStepPagePanel(){
		if(RoseConst.isOemAnchor){
			createOemAnchorStepPagePanel();
		}else if(RoseConst.isSupportCrossServerRestore){
			createOemThunderStepPagePanel();
		}else{
			createCommonStepPagePanel();
		}
		pl_swap.setOpaque(false);
		pl_swap.setPreferredSize(new Dimension(450,350));
	}
	
	private void createOemThunderStepPagePanel(){
		pl_swap = new JPanel();
		pl_swap.setLayout(swapManager);
		// The step name is the card key, so showStepPanel can only tell the panels apart if their
		// names differ.
		pl_swap.add(plWelcome.getStepName(), plWelcome);
		pl_swap.add(plSelectActSrv.getStepName(), plSelectActSrv);
	    pl_swap.add(plSelectStdSrv.getStepName(), plSelectStdSrv);
		pl_swap.add(plBrowFile.getStepName(), plBrowFile);	    
	    pl_swap.add(plJobList.getStepName(),plJobList);
	    pl_swap.add(plFinish.getStepName(), plFinish);
	}
	
	private void createOemAnchorStepPagePanel(){
		pl_swap = new JPanel();
		pl_swap.setLayout(swapManager);
		pl_swap.add(plWelcome.getStepName(), plWelcome);
		pl_swap.add(plBrowFile.getStepName(), plBrowFile);	    
	    pl_swap.add(plJobList.getStepName(),plJobList);
	    pl_swap.add(plFinish.getStepName(), plFinish);
	}
	
	private void createCommonStepPagePanel(){
		pl_swap = new JPanel();
		pl_swap.setLayout(swapManager);
		pl_swap.add(plWelcome.getStepName(), plWelcome);
		pl_swap.add(plBrowFile.getStepName(), plBrowFile);
		pl_swap.add(plSelecteHost.getStepName(), plSelecteHost);
	    pl_swap.add(plJobList.getStepName(),plJobList);
	    pl_swap.add(plFinish.getStepName(), plFinish);
	}
	
	/**
	 * Only mnemonics are set here; installMutiLauguage supplies the button texts.
	 */
	private void createButtons(){		
		btn_previous = new JButton();
		btn_previous.setMnemonic('P');		
		btn_next=new JButton();
		btn_next.setMnemonic('N');
		btn_finish=new JButton();
		btn_finish.setMnemonic('F');
		btn_cancel=new JButton();
		btn_cancel.setMnemonic('C');		
	}
	
	private void installComponents(){
		//set Layout
		this.setLayout(new GridBagLayout());
		ImagePanel imgPnl = new ImagePanel();
		initLeftImgPanel(imgPnl);		
		this.add(imgPnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0
				,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JPanel rightPnl = new JPanel();
		rightPnl.setLayout(new GridBagLayout());
		rightPnl.add(lb_step_title, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,1,0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		rightPnl.add(pl_swap, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));		
		this.add(rightPnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(30, 15, 0, 10), 0, 0));
		//add seperator
		this.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 
				1, 1, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 15), 0, 0));
		JPanel btnPnl = new JPanel();
		this.initBtnPanel(btnPnl);
		//add button panel
		this.add(btnPnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER
				, 0, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(10, 0, 5, 0), 0, 0));
	}
	
	private void initLeftImgPanel(ImagePanel imgPanel){
		imgPanel.setLayout(new GridBagLayout());
		imgPanel.setPreferredSize(new Dimension(178, 435));
		imgPanel.setBakgroudImgae(GuiImages.icon_wizard_main_left);		
		imgPanel.add(tr_step, new GridBagConstraints(GridBagConstraints.RELATIVE
				, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,1.0,1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(30, 15, 0, 0), 0, 0));
	}
	
	private void initBtnPanel(JPanel btnPnl){
		btnPnl.setOpaque(false);
		btnPnl.setLayout(new GridBagLayout());
		btnPnl.add(btn_previous, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0,0.0
		, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5,0,5), 0, 0));
		btnPnl.add(btn_next, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5,0,5), 0, 0));
		btnPnl.add(btn_finish, new GridBagConstraints(GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE , 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5,0,5), 0, 0));
		btnPnl.add(btn_cancel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,5,0,15), 0, 0));
	}
	
	/**
	 * Previous is enabled on any card but the first. Next and Finish are mutually exclusive on the
	 * last card. Example: the anchor variant has 4 cards, so at currentIndex 3 Finish is on and
	 * Next is off.
	 */
	private void adjustBtnState(){
		
		btn_previous.setEnabled(currentIndex > 0);
		boolean isLastStepPanel = (currentIndex == pl_swap.getComponentCount() - 1);
		btn_next.setEnabled(!isLastStepPanel);
		btn_finish.setEnabled(isLastStepPanel);
	}
	
	/**
	 * After a restore the cancel button shows the close text, and the dialog disposes without
	 * asking. Otherwise the user must confirm, and only reply 0 disposes; any other reply keeps
	 * the wizard open.
	 */
	private void cancel(){
		if(!btn_cancel.getText().equals(lb_close.getText())){
			int ret = Dlg.showConfirm(this, GuiLanguageTools.getResource("MES_EXIT_NOW"),
					0, GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"), 3, 2);
			if(0 != ret){
				return;
			}			
		}
		this.dispose();
	}
	
	/**
	 * Locks the navigation and shows a wait cursor, then runs run() on a new thread. run()
	 * restores the buttons and cursor when it ends.
	 */
	private void startRestore(){
		setBtnState(true);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new Thread(this).start();
	}
	
	/**
	 * Going back does no validation and no page init. It just moves one card left, as long as
	 * getPreviousStepPanel returns a panel.
	 */
	private void previous(){
		WizardStepPanel stepPanel = getPreviousStepPanel();
		if(null == stepPanel){
			return;
		}
		showStepPanel(stepPanel);
		setSelectTreeNode(stepPanel.getStepIndex());
		adjustBtnState();
	}
	
	/**
	 * The order is fixed: the visible panel validates its input, then dealCurrentPageData
	 * processes it, which can contact servers and open dialogs. Only when both pass does
	 * currentIndex advance. A failure leaves the user on the same card with the index unchanged.
	 * The new panel is initialised before it is shown, so it appears with data.
	 */
	public void next(){
		WizardStepPanel currentPanel = getCurrentStepPanel();
		if(null == currentPanel){
			return;
		}		
		if(!currentPanel.checkDataValidity(true)){
			return;
		}
		if(!dealCurrentPageData(currentPanel.getStepIndex())){
			return;
		}
		// This call advances currentIndex itself.
		WizardStepPanel stepPanel = getNextStepPanel();
		if(null == stepPanel){
			return;
		}
		 
		initPanel(stepPanel);
		showStepPanel(stepPanel);
		setSelectTreeNode(stepPanel.getStepIndex());
		adjustBtnState();
	}
	
	/**
	 * Only the server-selection and file steps need processing; every other step passes straight
	 * through.
	 */
	private boolean dealCurrentPageData(int stepIndex){
		switch (stepIndex){
		case INDEX_SELECT_ACT_SERVER:
			return dealSelectActServerPageData();
		case INDEX_SELECT_STD_SERVER:			
	        return dealSelectStdServerPageData();
		case INDEX_BROWFILE_PANEL:
			return dealBrowserFilePageData();
		default:
			return true;
		}
	}
	
	/**
	 * A new active server invalidates the loaded config and the standby page. That page is built
	 * from the active server (initSelectStdServerPage passes smallServer), so it is cleared here
	 * if it was initialised, and the next visit builds it again.
	 */
	private boolean dealSelectActServerPageData(){
		IOServer ioServer = plSelectActSrv.getIoServer();
		if(!isSameServer(ioServer, smallServer)){
			needReadConfig = true;
			if(plSelectStdSrv.isInitalized()){
				plSelectStdSrv.clear();
			}
			smallServer = ioServer;
		}
		return true;
	}
	
	/**
	 * A different standby server only flags the config for re-reading; nothing else depends on it
	 * at this point.
	 */
	private boolean dealSelectStdServerPageData(){
		IOServer ioServer = plSelectStdSrv.getIoServer();
		if(!isSameServer(ioServer, bigServer)){
			needReadConfig = true;
			bigServer = ioServer;
		}
		return true;
	}
	
	/**
	 * Compares server IO ids. A null destServer counts as different, so the first pick always sets
	 * the field. srcServer must be non-null.
	 */
	private boolean isSameServer(IOServer srcServer, IOServer destServer){
		if(null == destServer){
			return false;
		}
		return srcServer.get_server_io_id() == destServer.get_server_io_id();
	}
	
	/**
	 * Heavy processing runs only when the file path changed or a server changed. Returning to this
	 * page with nothing changed goes straight to returning true. Any failure returns false before
	 * oldfilePath is updated, so the next click retries the whole step.
	 */
	private boolean dealBrowserFilePageData(){
		if(!oldfilePath.equals(plBrowFile.getFilePath()) || needReadConfig){
			if(needReadConfig){
				// After a server change the file is read again before mapping, instead of reusing
				// what was parsed for the previous pair.
				plBrowFile.readConfigAgain();
			}
			if(! plBrowFile.isReadFileSuc() ||!isServersUsable()){
				return false;
			}
			List<StructSysInfo> sysInfoList = plBrowFile.getServerSysInfoList();
			// The config must describe exactly two servers. Entry 0 is the small side and entry 1
			// the big side in every mapping method below.
			if(sysInfoList.isEmpty() || 2 != sysInfoList.size()){
				return false;
			}
						
			pathList = plBrowFile.getHeartBeatList();
			jobList= plBrowFile.getJobList();
			if(null == jobList || jobList.isEmpty()){
				System.err.println("the config has none job");
				return false;
			}
			// Only in cross-server mode, where the user picked the servers: the roles are aligned
			// with the config's small side, then heartbeat paths and job addresses are remapped
			// onto the chosen machines.
			if(RoseConst.isSupportCrossServerRestore){
				decideSmallServer(sysInfoList.get(0));
				updatePathList(sysInfoList.get(0), sysInfoList.get(1));
				updateJobList();
			}
			if(!ensureServerLogin() || !dealCreateHAGroup()){
				// In cross-server mode a failed login or group step forces the file to be read
				// again next time, so the mapping is rebuilt from the file; the common mode does
				// not set this flag.
				needReadConfig = RoseConst.isSupportCrossServerRestore;
				return false;
			}
			oldfilePath = plBrowFile.getFilePath();					
		}
		needReadConfig = false;
		return true;
	}
	
	/**
	 * In common mode the servers come from the config's host ids (true asks for the small side,
	 * false for the big side). Each must be known, online and HA-alive, and both fields are
	 * assigned only if both pass. In cross-server mode the earlier pages already chose them.
	 */
	private boolean isServersUsable(){
		if(RoseConst.isSupportCrossServerRestore){
			return true;
		}else{
			String hostId = plBrowFile.getServerHostId(true);
			IOServer tmpSmallSrv = getValidServer(hostId);
			if(null == tmpSmallSrv){
				return false;
			}
			hostId = plBrowFile.getServerHostId(false);
			IOServer tmpBigSrv = getValidServer(hostId);
			if(null == tmpBigSrv){
				return false;
			}
			smallServer = tmpSmallSrv;
			bigServer = tmpBigSrv;
			return true;
		}
	}
	
	/**
	 * Returns null and shows an error naming the server in two cases. An unknown host id is
	 * reported with the name from the config. An offline server, or one whose HA is not alive, is
	 * reported with its own name.
	 */
	private IOServer getValidServer(String hostId){
		IOServer ioSrv = RoseSys.getServerByHostId(hostId);
		String errMsg = null;
		String srvName = "";
		if(null == ioSrv){
			srvName = plBrowFile.getServerName(hostId);
			errMsg = GuiLanguageTools.getResource("LOCAL_LOGMSG_28");
		}else if(!ioSrv.is_online() || !ioSrv.get_model().is_ha_alive()){
			srvName = ioSrv.getServerName();
			errMsg = GuiLanguageTools.getResource("WIZARD_DETAIL_INFO_SERVER_OFF_LINE_OR_HA_TROUBLE");
			ioSrv = null;
		}
		if(null != errMsg){
			Dlg.showErrMsg(this, srvName + " " + errMsg, 0);
		}				
		return ioSrv;
	}
	
	/**
	 * Makes smallServer the server that best matches the config's small side. An exact IP match
	 * keeps the current order. Otherwise the servers are swapped only if bigServer scores strictly
	 * better. Example: smallServer scores CONTAINS_NOTHING (2) and bigServer
	 * CONTAINS_SAME_SEGMENT_IP (1); since 1 < 2 they swap. A tie keeps the order.
	 */
	private void decideSmallServer(StructSysInfo smSrvSysInfo){
		int smFlag = matchSmallServerOfConfig(smallServer, smSrvSysInfo);
		if(CONTAINS_SAME_IP == smFlag){
			return;
		}
		int bigFlag = matchSmallServerOfConfig(bigServer, smSrvSysInfo);
		if(bigFlag < smFlag){
			IOServer tmp = smallServer;
			smallServer = bigServer;
			bigServer =tmp;
		}
	}

	
	/**
	 * Returns the best (lowest) score any non-null config IP reaches against the server, and stops
	 * early on an exact match. It starts at Integer.MAX_VALUE, so a config side with no IPs
	 * returns that value.
	 */
	private int matchSmallServerOfConfig(IOServer ioServer, StructSysInfo smSrvCfg){
		int flag = Integer.MAX_VALUE;
		StructNetworkNic[] list = smSrvCfg.getNetworkIpList();
		for(StructNetworkNic nic : list){
			for(StructIpAddr ipAddr : nic.getIpList()){
				if(null != ipAddr){
					flag = Math.min(flag, matchIpByServer(ipAddr,ioServer) );
					if(CONTAINS_SAME_IP == flag){
						return CONTAINS_SAME_IP;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * For each socket-type path, server socket 0 is the small side and 1 the big side. Ports are
	 * handed out one after another from each server's usable port: if that is 5000, the first
	 * socket path gets 5000 and the next 5001. The config IP record (with its prefix) is looked
	 * up, and the nearest address on each new server is chosen.
	 */
	private void updatePathList(StructSysInfo smSrvSysInfo, StructSysInfo bigSrvSysInfo){
		int smallSrvPort = RoseSys.getUsablePort(smallServer);
		int bigSrvPort = RoseSys.getUsablePort(bigServer);	
		for(StructPathObject path : pathList){
			if(path.IsSocketType()){
				StructServerSocket smSrvSocket = (StructServerSocket) path.getSocketPath().getServerSockets().get(0);
				StructServerSocket bigSrvSocket = (StructServerSocket) path.getSocketPath().getServerSockets().get(1);
				smSrvSocket.setPort(smallSrvPort++);
				bigSrvSocket.setPort(bigSrvPort++);
				StructIpAddr smSrvIpAddr = getIpAddr(smSrvSocket.getStringIp(), smSrvSysInfo);
				StructIpAddr bigSrvIpAddr = getIpAddr(bigSrvSocket.getStringIp(), bigSrvSysInfo);
				String[] ipArray = getNewIpArray(smSrvIpAddr,bigSrvIpAddr);
				smSrvSocket.setIp(ipArray[0]);
				bigSrvSocket.setIp(ipArray[1]);
			}
		}
	}
	
	/**
	 * Returns {small IP, big IP}. If both sides find a near address, both are used. If only one
	 * does, the other falls back to its server's first IP, or "" if that server has none. If
	 * neither does, getSameSegmentIpOfNewServer pairs the new servers with each other.
	 */
	private String[] getNewIpArray(StructIpAddr smIpAddr, StructIpAddr bigIpAddr){
		String[] ipArray = new String[2];
		String smSrvIp = getNearIpString(smIpAddr,smallServer);
		String bigSrvIp = getNearIpString(bigIpAddr, bigServer);
		if(null == smSrvIp){
			if(null == bigSrvIp){
				return getSameSegmentIpOfNewServer();
			}else{
				StructIpAddr ipAddr = getFirstIpOfServer(smallServer);
				smSrvIp = null == ipAddr ? "" : ipAddr.getIpString();
			}
		}else if(null == bigSrvIp){
			StructIpAddr ipAddr = getFirstIpOfServer(bigServer);
			bigSrvIp = null == ipAddr ? "" : ipAddr.getIpString();
		}	
		ipArray[0] = smSrvIp;
		ipArray[1] = bigSrvIp;
		return ipArray;
	}
	
	/**
	 * Uses smallServer's first IP and looks for a bigServer address in the same segment, falling
	 * back to bigServer's first IP or "". If smallServer has no IP, the small side becomes "".
	 */
	private String[] getSameSegmentIpOfNewServer(){
		String smSrvIp;
		String bigSrvIp;
		String[] ipArray =new String[2];
		StructIpAddr ipAddr = getFirstIpOfServer(smallServer);
		if(null == ipAddr){
			smSrvIp = "";
			ipAddr = getFirstIpOfServer(bigServer);
			bigSrvIp = null == ipAddr ? "" : ipAddr.getIpString();
		}else{
			smSrvIp = ipAddr.getIpString();
			bigSrvIp = getNearIpString(ipAddr,bigServer);
			if(null == bigSrvIp){
				ipAddr = getFirstIpOfServer(bigServer);
				bigSrvIp = null == ipAddr ? "" : ipAddr.getIpString();
				
			}	
		}
		ipArray[0] = smSrvIp;
		ipArray[1] = bigSrvIp;
		return ipArray;
	}
	
	/**
	 * Finds the config's own record for an IP string, so its prefix length is available for
	 * segment matching; null if the string is not listed.
	 */
	private StructIpAddr getIpAddr(String ip, StructSysInfo sysInfo){
		for(StructNetworkNic nic : sysInfo.getNetworkIpList()){
			for(StructIpAddr ipAddr : nic.getIpList()){
				if(null != ipAddr && RoseString.isEqual(ipAddr.getIpString(), ip)){
					return ipAddr;
				}
			}
		}
		return null;
	}
	
	/**
	 * Loads the server's system info on demand. An exact IP match returns at once. Otherwise the
	 * result is the last same-segment address met in NIC order, or null if none exists or the info
	 * cannot be loaded.
	 */
	private String getNearIpString(StructIpAddr ip, IOServer ioServer){
		StructSysInfo sysInfo = ioServer.get_model().get_sys_info();
		if(null == sysInfo){
			ioServer.get_model().load_sys_info();
			sysInfo = ioServer.get_model().get_sys_info();
			if(null == sysInfo){
				return null;
			}
		}
		String nearIp  = null;
		for(StructNetworkNic nic : sysInfo.getNetworkIpList()){
			for(StructIpAddr ipAddr : nic.getIpList()){
				if(null != ipAddr ){
					if(RoseString.isEqual(ipAddr.getIpString(), ip.getIpString())){
						return ipAddr.getIpString();
					}else if(RoseTools.isInSameNetSegment(ip, ip.getPrefix(), ipAddr, ipAddr.getPrefix())){
						nearIp = ipAddr.getIpString();
					}
				}
			}
		}
		return nearIp;
	}
	
	/**
	 * Returns the first non-null address in NIC order. Unlike getNearIpString it never loads
	 * missing system info; it returns null instead.
	 */
	private StructIpAddr getFirstIpOfServer(IOServer ioServer){
		StructSysInfo sysInfo = ioServer.get_model().get_sys_info();
		if(null == sysInfo){
			return null;
		}
		for(StructNetworkNic nic : sysInfo.getNetworkIpList()){
			for(StructIpAddr ipAddr : nic.getIpList()){
				if(null != ipAddr ){
					return ipAddr;
				}
			}
		}
		return null;
	}
	
	/**
	 * For each config job, rewrites the resource IP's NIC names for both sides and remaps the
	 * connection's addresses and target server.
	 */
	private void updateJobList(){
		for(JobStructConfig jobConfig : jobList){
			updateResIp(jobConfig.getJob().getIp());
			updateConnect(jobConfig.getConn());
		}
	}
	
	private void updateResIp(StructResIp resIp){
		//update the nic names on the small server side
		updateNicNameOfResIp(resIp,0);
		//update the nic names on the big server side
		updateNicNameOfResIp(resIp,1);
	}
	
	/**
	 * The NIC list is semicolon-separated, and each name is replaced by the matching NIC on the
	 * new server. The result always ends with ';', so "a;b" becomes something like "x;y;". If an
	 * exception stops the loop, whatever was built so far is still written back.
	 */
	private void updateNicNameOfResIp(StructResIp resIp,int index){
		String nicNames = resIp.getNicNameList(index);
		if(RoseString.isNull(nicNames)){
			return;
		}
		String[] nicNameArray = nicNames.split(";");
		StringBuilder builder = new StringBuilder();
		try{
			for(String nicName : nicNameArray){
				// A name that cannot be mapped adds an empty entry, so the list can hold ";;".
				builder.append(getNearNicName(nicName,index));
				builder.append(";");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		resIp.setNicNameList(builder.toString(), index);				
	}
	
	/**
	 * Looks up the config NIC with this name on the given side and takes its IPs. The first IP
	 * that fits one of the new server's HA NICs picks that NIC. If none fits, the first HA NIC is
	 * used. Returns "" when the server has no HA NICs or the config has no NIC of that name.
	 */
	private String getNearNicName(String nicName, int index){
		List<StructSysNic> nicArray = getNicList(index);
		if(null == nicArray || nicArray.isEmpty()){
			return "";
		}
		StructIpAddr[] ipAddrArray =  getStructIpAddr(nicName,index);
		if(null == ipAddrArray){
			return "";
		}
		StructSysNic suitedNic = null;
		for(StructIpAddr ipAddr : ipAddrArray){
			if(null != ipAddr){
				suitedNic = getSuitedNic(ipAddr,nicArray);
				if(null != suitedNic){
					break;
				}
			}
		}
		
		if(null == suitedNic){
			return nicArray.get(0).getInnerName();
		}
		return suitedNic.getInnerName();
	}

	/**
	 * index selects the side in the config's system info list; anything outside 0..size-1 returns
	 * null. Only the first NIC whose name equals nicName counts.
	 */
	private StructIpAddr[] getStructIpAddr(String nicName,int index){
		List<StructSysInfo> sysInfoList = plBrowFile.getServerSysInfoList();
		if(index < 0 || index >= sysInfoList.size()){
			return null;
		}
		StructSysInfo sysInfo = sysInfoList.get(index);
		StructNetworkNic[] nicArray = sysInfo.getNetworkIpList();
		StructNetworkNic fitNic = null;
		for(StructNetworkNic nic : nicArray){
			if(RoseString.isEqual(nicName, nic.getNetworkCardName())){
				fitNic =nic;
				break;
			}
		}
		if(null == fitNic){
			return null;
		}
		return fitNic.getIpList();
	}
	
	/**
	 * An HA NIC holding the exact IP is returned at once. Otherwise the last NIC holding a
	 * same-segment IP is kept, and null means no NIC matched.
	 */
	private StructSysNic getSuitedNic(StructIpAddr ipAddr,List<StructSysNic> nicArray){
		StructSysNic suitedNic = null;
		int queryResult = -1;
		for(StructSysNic nic : nicArray){
			queryResult = -1;
			// Each NIC's addresses are scanned from last to first. An exact match ends the scan of
			// that NIC early.
			for(int index = nic.getIpCount() -1 ; index >=0; --index){
				String ip = nic.getIpString(index);
			    int prefix = nic.getPrefixLen(index);
			    if(RoseString.isEqual(ipAddr.getIpString(), ip)){
			    	queryResult = CONTAINS_SAME_IP;
			    	break;
			    }else if(RoseTools.isInSameNetSegment(ipAddr, ipAddr.getPrefix(), parse2IPAddr(ip), prefix)){
			    	queryResult = CONTAINS_SAME_SEGMENT_IP;			
			    }
			}
			// queryResult is reset for each NIC, so only a NIC with its own match is chosen.
			if(CONTAINS_SAME_IP == queryResult){
				return nic;
			}else if(CONTAINS_SAME_SEGMENT_IP == queryResult){
				suitedNic =nic;
			}
		}
		return suitedNic;
	}
	
	/**
	 * index 0 means smallServer and any other value means bigServer. Null is returned when the
	 * server has no HA NIC list.
	 */
	private List<StructSysNic> getNicList(int index){
		IOServer ioServer = (index == 0) ? smallServer : bigServer;
		List<StructSysNic> sysNicList = ioServer.get_model().getHANicList();
		if(null == sysNicList){
			return null;
		}
		return sysNicList;
	}
	
	/**
	 * Wraps a bare IP string in a StructIpAddr so it can be passed to
	 * RoseTools.isInSameNetSegment.
	 */
	private StructIpAddr parse2IPAddr(String ip){
		StructIpAddr ipAddr = new StructIpAddr();
		ipAddr.setIp(ip);
		return ipAddr;
	}
	
	/**
	 * Skipped when there is no connection or either side has no IPs. The first source IP decides
	 * the direction: it is scored against both servers, and bigServer becomes the source only if
	 * smallServer scores strictly worse. Example: small 2 (nothing), big 0 (same IP) gives 2 > 0,
	 * so big is the source.
	 */
	private void updateConnect(StructNewConnection connect){
		if(null ==connect || 0 == connect.getSourceIpCount() || 0 == connect.getTargetIpCount()){
			return;
		}
		boolean isSmallServerSource = true;
		StructIpAddr sourceIp = (StructIpAddr) connect.getSourceIP().get(0);
		if(matchIpByServer(sourceIp, smallServer) > matchIpByServer(sourceIp, bigServer)){
			isSmallServerSource = false;
		}		
		updateConnectionIpList(connect,isSmallServerSource);
		updateTargetServerInfo(connect,isSmallServerSource);
	}
	
	/**
	 * Returns 0 for an exact IP, 1 if only a same-segment address exists, and 2 otherwise. It
	 * returns Integer.MAX_VALUE when the system info is not loaded; it does not try to load it.
	 */
	private int matchIpByServer(StructIpAddr ipAddr, IOServer ioServer){
		StructSysInfo sysInfo = ioServer.get_model().get_sys_info();
		if(null == sysInfo){
			return Integer.MAX_VALUE;
		}
		int ret = CONTAINS_NOTHING;
		for(StructNetworkNic nic : sysInfo.getNetworkIpList()){
			if(null == nic){
				continue;
			}
			for(StructIpAddr addr : nic.getIpList()){
				if(RoseString.isEqual(ipAddr.getIpString(), addr.getIpString())){
					return CONTAINS_SAME_IP;
				}else if(RoseTools.isInSameNetSegment(ipAddr, ipAddr.getPrefix(), addr, addr.getPrefix())){
					ret = CONTAINS_SAME_SEGMENT_IP;
				}
			}
		}
		return ret;
	}
	
	/**
	 * With lists of equal length, each source/target pair is remapped together. getNewIpArray
	 * always takes and returns (small, big), so when bigServer is the source the arguments and
	 * results are swapped. With lists of unequal length, each address is remapped on its own
	 * against its side's server.
	 */
	private void updateConnectionIpList(StructNewConnection conn, boolean isSmallServerSource){
		List<StructIpAddr> sourceIpList = conn.getSourceIP();
		List<StructIpAddr> targetIpList = conn.getTargetIP();
		StructIpAddr sourceIpAddr = null;
		StructIpAddr targetIpAddr = null;
		String[] ipArray =new String[2];
		if(sourceIpList.size() == targetIpList.size()){
			for(int index = sourceIpList.size() -1; index >= 0 ; --index){
				sourceIpAddr = sourceIpList.get(index);
				targetIpAddr = targetIpList.get(index);
				if(isSmallServerSource){
					ipArray = getNewIpArray(sourceIpAddr,targetIpAddr);
					sourceIpAddr.setIp(ipArray[0]);
					targetIpAddr.setIp(ipArray[1]);
				}else{
					ipArray = getNewIpArray(targetIpAddr,sourceIpAddr);
					sourceIpAddr.setIp(ipArray[1]);
					targetIpAddr.setIp(ipArray[0]);
				}
			}		
		}else{
			if(isSmallServerSource){
				updateSourceIP(conn,smallServer);
				updateTargetIp(conn,bigServer);
			}else{
				updateSourceIP(conn,bigServer);
				updateTargetIp(conn,smallServer);
			}
		}
	}
	
	private void updateSourceIP(StructNewConnection conn, IOServer ioServer){
		for(StructIpAddr ipAddr : conn.getSourceIP()){
			updateStructIpAddr(ipAddr,ioServer);
		}
	}
	
	private void updateTargetIp(StructNewConnection conn, IOServer ioServer){
		for(StructIpAddr ipAddr : conn.getTargetIP()){
			updateStructIpAddr(ipAddr,ioServer);
		}
	}
	
	/**
	 * Replaces the address with the nearest IP on the server, or with its first IP, or with "" if
	 * the server has none.
	 */
	private void updateStructIpAddr(StructIpAddr ipAddr,IOServer ioServer){
		String ip = getNearIpString(ipAddr, ioServer);
		if(null == ip){
			StructIpAddr firstIpAddr = getFirstIpOfServer(ioServer);
			ip = null == firstIpAddr ? "" : firstIpAddr.getIpString();
		}
		ipAddr.setIp(ip);
	}
	
	/**
	 * The target is always the server opposite the source chosen in updateConnect.
	 */
	private void updateTargetServerInfo(StructNewConnection conn, boolean isSmallServerSource){
		IOServer ioServer = isSmallServerSource ? bigServer : smallServer;
		conn.setTargetHostID(ioServer.get_host_id());
		conn.setTargetName(ioServer.getServerName());
	}
	
	/**
	 * Asks for a login on each server that is not logged on, small first. The state is checked
	 * again afterwards, because the login dialog can end without a logon, and that stops the step.
	 */
	private boolean ensureServerLogin(){
		if(!smallServer.get_logon_model().is_logon()){
			ServerLoginManager.login(this, null, smallServer.get_server_io_id());
			if(!smallServer.get_logon_model().is_logon()){
				return false;
			}	
		}
		if(!bigServer.get_logon_model().is_logon()){
			ServerLoginManager.login(this, null, bigServer.get_server_io_id());
			if(!bigServer.get_logon_model().is_logon()){
				return false;
			}	
		}
		return true;
	}
	
	/**
	 * Runs only after the user confirms the rebuild for both server names (reply 0). It then
	 * deletes any old group between the two servers and creates a new one through a dialog. A
	 * failure at any point returns false, and the wizard stays on the file page.
	 */
	private boolean dealCreateHAGroup(){
		String[] serverNames ={smallServer.getServerName(),bigServer.getServerName()};
		int reply = Dlg.showConfirm(this, GuiLanguage.msg_box_confirm_resume_group,serverNames,
				0, GuiLanguage.msgbox_title_message, 0);
		if(reply != 0){
			return false;
		}
		// The method is found by its name string, so renaming deleteOldGroup or making it
		// non-public breaks this call; its outcome is read from deleteOldGroupResult right after.
		RoseTools.executeAsyncMethod(this, this, "deleteOldGroup");
		if(!deleteOldGroupResult){
			return false;
		}
		if(!createGroup()){
			return false;
		}
		return true;
	}
	
	/**
	 * It's a async method to delete old HA groups for restore 
	 */
	public void deleteOldGroup(){
		// Reset first, so a failure from an earlier attempt does not carry over.
		deleteOldGroupResult = true;
		StructHAGroupInfo smGrpInfo = RoseSys.getGroupInfo(smallServer, bigServer.get_host_id());
		StructHAGroupInfo bigGrpInfo = RoseSys.getGroupInfo(bigServer, smallServer.get_host_id());
		if(null == smGrpInfo  && null == bigGrpInfo){
			return;
		}		
		if(null != smGrpInfo && !RoseSys.deleteGroup(smallServer, new StructDelHAGroup(smGrpInfo.getGuid()))){
			deleteOldGroupResult = false;
			return;
		}
		if(null != bigGrpInfo && !RoseSys.deleteGroup(bigServer, new StructDelHAGroup(bigGrpInfo.getGuid()))){
			deleteOldGroupResult = false;
			return;
		}
		RoseSys.waitGroupIdle(smallServer,bigServer);
	}
	
	/**
	 * Called by panels when their data changes; this wizard does not react to it.
	 */
	public void contentDataChanged(WizardStepPanel panel) {		
	}
	
	/*
	 * Method that get current step panel on currentIndex
	 */
	private WizardStepPanel getCurrentStepPanel(){
		if(currentIndex < 0 || currentIndex >= pl_swap.getComponentCount()){
			return null;
		}
		return (WizardStepPanel)pl_swap.getComponent(currentIndex);
	}
	
	/*
	 * Method that get the next step panel
	 */
	private WizardStepPanel getNextStepPanel(){
		// currentIndex moves before the lookup. Next is disabled on the last card by
		// adjustBtnState, which keeps the button from going past the end.
		currentIndex ++;
		WizardStepPanel stepPanel = (WizardStepPanel)pl_swap.getComponent(currentIndex);		
		if(null == stepPanel){
			currentIndex --;
		}
		return stepPanel;
	}
	
	/*
	 * Method that get the previous step panel
	 */
	private WizardStepPanel getPreviousStepPanel(){
		// Previous is disabled on card 0 by adjustBtnState, which keeps currentIndex from going
		// below zero through the button.
		currentIndex --; 
		WizardStepPanel stepPanel = (WizardStepPanel)pl_swap.getComponent(currentIndex);		
		if(null == stepPanel){
			currentIndex ++; 
		}
		return stepPanel;
	}
	
	/**
	 * Must run after createStepPagePanel has filled pl_swap, because the tree nodes are built from
	 * its cards.
	 */
	private void initNavigationTree(){		
		tr_step.setModel(model);
		tr_step.setCellRenderer(renderer);
		tr_step.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		initTreeNode();				
	}
	
	/**
	 * Initialises the next page from its step index. Welcome and file panels need no setup here.
	 */
	private void initPanel(WizardStepPanel panel){
		switch (panel.getStepIndex()){
		case INDEX_SELECT_ACT_SERVER:
			initSelectActServerPage();
			break;
		case INDEX_SELECT_STD_SERVER:
			initSelectStdServerPage();
			break;
		case INDEX_SELECTE_HOST_PANEL:
			initSelectHostPage();
			break;
		case INDEX_JOB_LIST_PANEL:
			initJobListPage();
			break;
		case INDEX_FINISH_PANEL :
			initFinishPage();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Walks the cards from last to first and inserts each at position 0, so the tree ends up in
	 * card order. With 4 cards it inserts 3, then 2 before it, and so on, giving 0,1,2,3.
	 */
	private void initTreeNode(){			
		for(int index = pl_swap.getComponentCount()-1; index >=0 ; --index){
			WizardStepPanel stepPanel = (WizardStepPanel)pl_swap.getComponent(index);			
			model.insertNodeInto(new TreeStepNode(stepPanel.getStepName(), stepPanel.getStepIndex()), root, 0);
		}
	}
	
	/**
	 * Listeners go on only after all buttons exist. The dialog is fixed at 620x450 and centered on
	 * screen.
	 */
	private void updateComponents(){
		btn_previous.addActionListener(this);
		btn_next.addActionListener(this);
		btn_finish.addActionListener(this);
		btn_cancel.addActionListener(this);
		this.setSize(620, 450);
		this.setLocationRelativeTo(null);
	}

	/**
	 * Body of the thread started by Finish. It waits for both servers to be idle, then creates
	 * everything, and rolls back the HA group on both servers if any stage fails.
	 */
	public void run() {
		//1.wait for server idle		
		RoseSys.waitGroupIdle(smallServer,bigServer);
		//2.show message
		plFinish.AddString(GuiLanguage.wizard_detail_info_start_configure.tag_s, true);
		//3.begin transaction
		if(!beginRestoreTransaction()){
			//4.rollback			
			rollbackRestoreTransaction();
		}
		// Set whether or not the restore succeeded, so setBtnState turns Cancel into Close and no
		// second run can start.
		isWizardFinish = true;
		//5.show message
		plFinish.AddString(GuiLanguage.wizard_detail_info_end_configure.tag_s, true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setBtnState(false);
	}
	
	/**
	 * Both servers must report 0 for the path list. The && skips bigServer when smallServer
	 * already fails.
	 */
	private boolean isPathStatusOK(){
		return 0 == RoseSys.waitSrvPathState(smallServer, pathList) &&
				0 == RoseSys.waitSrvPathState(bigServer, pathList);
	}
	
	/**
	 * Stages run in order: path check, arbitral disk groups (only if any were chosen), then jobs.
	 * The first failure shows its error and returns false, which makes run() roll back.
	 */
	private boolean beginRestoreTransaction(){
		//1.check path state
		if(!isPathStatusOK()){
			Dlg.showErrMsg(this, 
					GuiLanguageTools.getResource("MSGBOX_WIZARD_PATH_STATUS_ERR"), 0);
			return false;
		}
		//2.create arbitral disk groups
		if(!plJobList.getArbitralDiskList().isEmpty()){
			if(!createArbitralDiskGroup()){
				Dlg.showErrMsg(this, 
						GuiLanguageTools.getResource("MSGBOX_WIZARD_CREATE_ABT_DISK_FAIL"), 0);
				return false;
			}else{
				// Adds an empty line to the finish log after the arbitral groups are created.
				plFinish.AddString("", true);
			}
		}
		//3.create job list
		if(!createApplicatonList()){
			Dlg.showErrMsg(this, 
					GuiLanguageTools.getResource("MSGBOX_WIZARD_CREATE_JOB_LIST_FAIL"), 0);
			return false;
		}
		return true;
	}
	
	/**
	 * The same group info is rolled back on both servers.
	 */
	private void rollbackRestoreTransaction(){
		RoseSys.rollbackGroup(smallServer, haGroupInfo);
		RoseSys.rollbackGroup(bigServer, haGroupInfo);		
	}
	
	/**
	 * While busy, the tree, Cancel and all navigation are disabled. When idle after a restore,
	 * Cancel becomes a focused Close and navigation stays off. When idle before a restore, the
	 * normal card-based state returns.
	 */
	private void setBtnState(boolean isBusy){
		tr_step.setEnabled(!isBusy);
		btn_cancel.setEnabled(!isBusy);
		if(isBusy){
			disableBtn();
		}else{
			if(isWizardFinish){
				btn_cancel.requestFocus();
				btn_cancel.setText(lb_close.getText());
				disableBtn();
			}else{
				adjustBtnState();					
			}			
		}
	}
	
	private void disableBtn(){		
		btn_next.setEnabled(false);
		btn_previous.setEnabled(false);
		btn_finish.setEnabled(false);			
	}
	
	/**
	 * Takes a step index, not a card position; steps without a tree node are ignored.
	 * showFirstStep passes 0, which is INDEX_WELCOME_PANEL.
	 */
	private void setSelectTreeNode(int stepPanelIndex){
		TreeStepNode node = getTreeNodeByStepIndex(stepPanelIndex);
		if(null == node){
			return;
		}
		tr_step.setSelectionPath(new TreePath(node.getPath()));
	}
	
	private TreeStepNode getTreeNodeByStepIndex(int stepIndex){
		for(int index = root.getChildCount() -1 ; index >=0 ; --index){
			TreeStepNode node = (TreeStepNode)root.getChildAt(index);
			if(stepIndex == node.getStep()){
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Opens on the welcome card. Only Previous and Finish are switched off, so Next stays enabled.
	 */
	private void showFirstStep(){		
		showStepPanel(plWelcome);
		setSelectTreeNode(0);
		btn_previous.setEnabled(false);
		btn_finish.setEnabled(false);
	}	
	
	/**
	 * Show the given step panel
	 * @param stepPanel <code>WizardStepPanel</code> object, the step panel to show
	 */
	private void showStepPanel(WizardStepPanel stepPanel){
		if(null == stepPanel){
			return;
		}
		// The title follows the panel; the card switch below is done while holding the AWT tree
		// lock.
		lb_step_title.setText(stepPanel.getStepTitle());
		synchronized (getTreeLock()) {
			swapManager.show(pl_swap, stepPanel.getStepName());
		}		
	}
	
	/**
	 * Opens the private-network dialog for the two servers, filled with the heartbeat paths; it
	 * stops without showing if initData fails. Only option 0 is accepted. The group info and path
	 * list are then taken from the dialog, and a null group info still counts as failure.
	 */
	private boolean  createGroup(){		
		DlgCreatePrivateNet dlg = 
			new DlgCreatePrivateNet(smallServer,bigServer,null);
		if(!dlg.initData(pathList)){
			return false;
		}
		RoseTools.toCenter(dlg);
        dlg.setVisible(true);
        int optionValue = dlg.getOptionValue();
        if(0 == optionValue){
        	haGroupInfo = dlg.getHAGroupInfo();
        	pathList = dlg.getPathList();
        	return null != haGroupInfo;
        }else{
        	return false;
        }		
	}
	
	/**
	 * Initialised once, with no server passed.
	 */
	private void initSelectActServerPage(){
		if(!plSelectActSrv.isInitalized()){
			plSelectActSrv.initalize(null);
		}
	}
	
	/**
	 * Builds the standby list from the chosen active server. dealSelectActServerPageData clears
	 * the panel when the active server changes, so this runs again.
	 */
	private void initSelectStdServerPage(){
		if(!plSelectStdSrv.isInitalized()){
			plSelectStdSrv.initalize(smallServer);
		}	
	}
	
	/**
	 * Initialised once with the two server names. A later server change does not rebuild it here.
	 */
	private void initSelectHostPage(){
		if(!plSelecteHost.isInitialized()){
			plSelecteHost.initalize(smallServer.getServerName(),bigServer.getServerName());
		}		
	}
	
	/**
	 * Rebuilt on the first visit, or when the file panel flags that jobs were reloaded. The flag
	 * is cleared afterwards, so later visits keep the user's edits.
	 */
	private void initJobListPage(){
		if(!plJobList.isInitalized() 
				|| plBrowFile.getIsReloadJob()){
			plJobList.initalize(parent, jobList,getSysInfoList(),
					plBrowFile.getGroupDiskList(), haGroupInfo);
			plBrowFile.setIsReloadJob(false);
		}
	}
	
	/**
	 * Runs on every visit, so the summary reflects the current paths and jobs, and Finish gets
	 * focus.
	 */
	private void initFinishPage(){
		plFinish.initalze(pathList,jobList);
		btn_finish.requestFocus();
		btn_finish.setEnabled(true);
	}
	
	/**
	 * Order is small then big, which matches the side indexes used elsewhere; an entry is null if
	 * that server's system info is not loaded.
	 */
	private Vector<StructSysInfo> getSysInfoList(){
		Vector<StructSysInfo> sysInfoList =new Vector<StructSysInfo>();
		sysInfoList.add(smallServer.get_model().get_sys_info());
		sysInfoList.add(bigServer.get_model().get_sys_info());	
		return sysInfoList;
	}
	
	/**
	 * Each chosen disk whose group id is not already among smallServer's arbitral groups is
	 * created on smallServer, tagged with the new group's GUID; the first error is logged and
	 * returns false. Afterwards the full group list is fetched again, and every job's arbitral
	 * group ids are filled in by name. An empty or missing list returns false.
	 */
	private boolean createArbitralDiskGroup(){
		Vector<String> newGroupNames = new Vector<String>();
		Vector<StructGroupDisk> diskList = 
			new Vector<StructGroupDisk>(plJobList.getArbitralDiskList());
		Vector<StructGroupDisk> existDiskList = 
			smallServer.get_model().getArbitralDiskList().getGroupDisk();
		boolean isInlist;
		for (int i = 0; i < diskList.size(); i++) {
			 isInlist = false;
			for (int j = 0; j < existDiskList.size(); j++) {
				if (existDiskList.get(j).getGroupId()
						== diskList.get(i).getGroupId())
					isInlist = true;
			}
			if(!isInlist){
				RoseSys.waitGroupIdle(smallServer,bigServer);
				StructGroupDisk disk = diskList.get(i);
				disk.setGroupId(-1);
				disk.setGroupGuid(haGroupInfo.getGuid());
				//create the arbitral disk group
				PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2406, 
						disk, true, smallServer, false);
				int errorCode= out.getError();
				String groupName = disk.getGroupName();
				if(0 != errorCode){
					String errorMsg = GuiLanguageTools
						.getResource("MSG_BOX_SEND_CREATE_ARBITRAL_DISK_GROUP_ERROR")
						+ "(" + groupName + ")"
						+ RoseString.getErrMsg(errorCode);
				
					plFinish.AddString(errorMsg, true);
					return false;
				}else{
					plFinish.AddString(
							GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_SUCCESS")
							+ "(" + groupName + ")", true);
				}
				newGroupNames.add(diskList.get(i).getGroupName());
			}			
		}
		//read back all arbitral disk groups
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2405,
				null, true, smallServer, false);
		int errorCode = out.getError();
		if (0 != errorCode) {
			String errorMsg = GuiLanguageTools
					.getResource("MSG_GET_ALL_ARBITRAL_DISK_GROUP_FAILED")
					+ RoseString.getErrMsg(errorCode);
			plFinish.AddString(errorMsg, true);
			return false;
		} else {
			StructGroupDiskList groupList = (StructGroupDiskList)out.getObject();			
			if(null == groupList || 0 == groupList.getGroupCount()){
				return false;
			}
			// Every job resolves its arbitral group names against the list just fetched.
			for(JobStructConfig job : jobList){
				setJobGroupId(job.getJob(),groupList.getGroupDisk());
			}
			return true;
		}
	}
	
	/**
	 * For each group name the job uses, a disk with the same name is looked up and its id is
	 * written at the same position in the job's arbitral settings. The matched disk is then
	 * removed from the passed list. The scan runs from the end and does not stop, so with
	 * duplicate names at 3 and 1 the id from position 1 is the one kept.
	 */
	private void setJobGroupId(struct_app_service_object appService, 
			Vector<StructGroupDisk> diskList) {
		Vector<String> diskNames = appService.getArbitral().getGroupNames();
		if(null == diskNames || 0 == diskNames.size()){
			return;
		}
		for (int index = 0; index < diskNames.size(); index++) {
			String diskName = diskNames.elementAt(index);
			for (int diskIndex = diskList.size()-1; diskIndex>=0; --diskIndex) {
				StructGroupDisk disk = diskList.get(diskIndex);
				if (diskName.equals(disk.getGroupName())) {
					appService.getArbitral().setGroupId(index, disk.getGroupId());
					diskList.removeElementAt(diskIndex);					
				}
			}
		}		
	}
	
	/**
	 * For each job from the job list page, the job is stamped with the group GUID and, if the host
	 * page exists, the chosen active server. Its steps run in order, each after waiting for idle:
	 * agents, job, dataset, connection, smart sync, difference verify, appends, append status. The
	 * first failing step leaves the labelled block; the per-job ids are cleared and false is
	 * returned, so later jobs are not created.
	 */
	private boolean createApplicatonList(){
		Vector<JobStructConfig> jobs = plJobList.getJobList();
		int ret = 0;
		// Only the common variant has the host page, so only there is the default active server
		// set from the user's choice.
		boolean containSelectHostPage =  containsStepPanel(INDEX_SELECTE_HOST_PANEL);
		for(int index =0;  index < jobs.size(); index++){
			JobStructConfig jobStruct = jobs.elementAt(index);
			job = jobStruct.getJob();
			job.getBase().setGuid(haGroupInfo.getGuid());
			if(containSelectHostPage){
				job.getBase().setDefaultActiveServer(plSelecteHost.getActSrvIndex());
			}
			String stepMsg = GuiLanguage.wizard_detail_info_start_create_app_service.tag_s +
			"[" + job.getName() + "]"; 
			plFinish.AddString(stepMsg, true);
			RoseSys.waitGroupIdle(smallServer,bigServer);
			// The label lets any failing step skip the rest of this job's steps with break while
			// still reaching the id reset below.
			createSteps: {
				if(RoseConst.isSupportCrossServerRestore){
					ret = restoreAgent(jobStruct);
					if(0 != ret){
						break createSteps;
					}
				}
				ret = createJob(smallServer);
				if(0 != ret){
					String errMsg = GuiLanguage.wizard_detail_info_create_app_service_faild.tag_s
					+ RoseString.getErrMsg(ret);
					plFinish.AddString(errMsg, true);
					break createSteps;
				}else{
					plFinish.AddString(GuiLanguage.wizard_detail_info_create_app_service_succ.tag_s, true);
				}			
				//server has dataset, need to create
				if(!RoseString.isNull(job.getDataset().getUsedConnName())){
					dataset = jobStruct.getDataset();
					if(null != dataset){
						RoseSys.waitGroupIdle(smallServer,bigServer);
						ret = createDataset(smallServer,bigServer);
						if (0 != ret) {
							String errMsg = GuiLanguage.wizard_detail_info_create_dataset_faild.tag_s
							+ RoseString.getErrMsg(ret);
							plFinish.AddString(errMsg, true);
							break createSteps;
						} else {
							plFinish.AddString(GuiLanguage.wizard_detail_info_create_dataset_succ.tag_s, true);
						}
						//server has connection, need to create
						StructNewConnection connection = jobStruct.getConn();
						if(null != connection){
							if(null == connMgr){
								connMgr = new ConnectionManager();
							}
							// The connection starts from a template obtained from smallServer and
							// filled with defaults. The config's values are then copied over it,
							// so they override the defaults, and finally the new group GUID is
							// set.
							conn = connMgr.getConnFromServer(-1, smallServer);
							connMgr.initDefaultValue(conn,osType);
							connMgr.copy(conn, connection);
							conn.setConnGroupGUID(haGroupInfo.getGuid());
							RoseSys.waitGroupIdle(smallServer,bigServer);
							ret = createConnection(smallServer, bigServer);
							if (0 != ret) {
								String errMsg = GuiLanguage.wizard_detail_info_create_conn_faild.tag_s 
								+ RoseString.getErrMsg(ret);
								plFinish.AddString(errMsg, true);
								break createSteps;
							} else {
								plFinish.AddString(GuiLanguage.wizard_detail_info_create_conn_succ.tag_s, true);
							}
							//set smart check
							if(RoseConst.isSupportIntelligentTech){
								// Only when the intelligent sync feature is on; the finish log
								// says enable or disable to match the config's setting.
								smartSyncTech = jobStruct.getSmartCheckTech();
								RoseSys.waitGroupIdle(smallServer,bigServer);
								ret = setSmartCheck(smallServer,bigServer);
								if (0 != ret) {
									String errMsg = 
										smartSyncTech.isEnable() ? GuiLanguage.unsucc_enable_smart_sync.tag_s 
												: GuiLanguage.unsucc_disable_smart_sync.tag_s ;
									errMsg += RoseString.getErrMsg(ret);
									plFinish.AddString(errMsg, true);
									break createSteps;
								} else {
									if(smartSyncTech.isEnable()){
										plFinish.AddString(GuiLanguage.succ_enable_smart_sync.tag_s, true);
									}else{
										plFinish.AddString(GuiLanguage.succ_disable_smart_sync.tag_s, true);
									}
								}
							}
							//set verify difference file
							difVerify = jobStruct.getDifVerify();
							if(null != difVerify && difVerify.isUsed()){
								RoseSys.waitGroupIdle(smallServer,bigServer);
								ret = setDifVerify();
								if (0 != ret) {
									String errMsg = GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_FAILED");
									errMsg += RoseString.getErrMsg(ret);
									plFinish.AddString(errMsg, true);
									break createSteps;
								} else {
									String errMsg = GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_SUCCESS");
									plFinish.AddString(errMsg, true);
								}
							}
						}	
					}
				}
				
				//server contains appends,create the appends
				appList = jobStruct.getAppList();
				if(null != appList && !appList.getAppendList().isEmpty()){
					RoseSys.waitGroupIdle(smallServer,bigServer);
					// createAppendApplication logs its own error, so only success is reported
					// here.
					ret = createAppendApplication(smallServer);
					if (0 != ret) {
						break createSteps;
					}else{
						plFinish.AddString(GuiLanguageTools.getResource("MSGBOX_CREAT_APPEND_SUCC"), true);
					}
				}
				
				//server contains appStatusList
				status = jobStruct.getAppStatusList();
				if (null != status) {
					RoseSys.waitGroupIdle(smallServer,bigServer);
					// Its result is not checked, so append status never fails a job.
					createAppendApplicationStatus(smallServer);
				}
			}
			// Runs for every job, so dataset and connection ids from one job never reach the next.
			resetDsIdAndConnId();
			if(0 != ret){
				return false;
			}
		}
		
		return 0 == ret;
	}
	
	/**
	 * Sends each agent entry to smallServer and then to bigServer. The first failure is logged
	 * with the agent's path and the loop stops, and its error code is returned. No entries return
	 * 0.
	 */
	private int restoreAgent(JobStructConfig config){
		List<StructAgentContent> agentContentList = config.getAgentContentList();
		if(null == agentContentList || agentContentList.isEmpty()){
			return 0;
		}
		int ret = 0;
		PrServerCmdResult result;
		for(StructAgentContent agentContent : agentContentList){
			result = 
				RoseSys.executeIOServerCommand(2394, agentContent, smallServer);
			ret =  result.getError();
			if(0 == ret){
				result = RoseSys.executeIOServerCommand(2394, agentContent, bigServer);
				ret = result.getError();
				if(0 == ret){
					continue;
				}
			}
			String[] params ={agentContent.getPath()};
			String errMsg = GuiLanguageTools.getResource("MSG_RESTORE_AGENT_FAILED");
			errMsg = RoseString.convertFormatString(errMsg, params) 
				+ RoseString.getErrMsg(ret);
			plFinish.AddString(errMsg, true);
			break;
		}
		return ret;
	}
	
	/**
	 * Sends the current job field, wrapped in a create request, to the given server; it returns
	 * the server's error code on failure and 0 otherwise.
	 */
	private int createJob(IOServer ioServer){
		struct_app_service_create jobCreate = new struct_app_service_create();	
		jobCreate.setJob(job);		
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2370, 
        		jobCreate, true,ioServer, false);	
        if (out.isFailed())
        {   
            return out.getError();
        }
        return 0;
	}
	
	/**
	 * Scans the cards for one whose step index matches, since the variants hold different panels.
	 */
	private boolean containsStepPanel(int stepIndex){
		int stepPanelCount = pl_swap.getComponentCount();
		WizardStepPanel stepPanel;
		for(int index = 0; index < stepPanelCount ; ++index){
			stepPanel =(WizardStepPanel)pl_swap.getComponent(index);
			if(stepPanel.getStepIndex() == stepIndex){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The parameters shadow the fields of the same name. The same dataset is created first on
	 * smallServer, then on bigServer, and each returned id is kept for createConnection. A failure
	 * on either returns its error code.
	 */
	private int createDataset(IOServer smallServer,IOServer bigServer){		
		dataset.setDatasetID(-1);
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(33, 
        		dataset, true, smallServer, false);
        if (out.isFailed())
		{
            return out.getError();
		}
        smallDsId = (struct_dataset_id)out.getObject();
        out = PrRawServerAsync.exec_server_cmd(33, 
        		dataset, true, bigServer, false);
        if (out.isFailed())
		{
            return out.getError();
		}
        bigDsId = (struct_dataset_id)out.getObject();
        return 0;		
	}
	
	/**
	 * If the target host is not smallServer, smallServer is the source: the connection is created
	 * there with its dataset id, then RoseSys.switchConnData is applied and it is created on
	 * bigServer with bigDsId. Otherwise the order is reversed. The second create is skipped if the
	 * first fails.
	 */
	private int createConnection(IOServer smallServer,IOServer bigServer){
		int ret = 0;
		conn.setConnectionID(-1);
		if (!RoseString.isEqual(conn.getTargetHostID(), smallServer.get_host_id())) {
			conn.setDatasetID(smallDsId.getID());
			ret = excConn(conn,false);
			if(0 != ret){
				return ret;
			}
			conn.setDatasetID(bigDsId.getID());
			RoseSys.switchConnData(conn, smallServer);
			ret = excConn(conn,true);		
		}else{
			conn.setDatasetID(bigDsId.getID());
			ret = excConn(conn, true);
			if(0 != ret){
				return ret;
			}
			conn.setDatasetID(smallDsId.getID());
			RoseSys.switchConnData(conn, bigServer);
			ret = excConn(conn, false);			
		}
		return ret;		
	}
	
	/**
	 * Creates the connection on the chosen server. On success it reloads that server's connection
	 * status and looks the id up by connection name. The id, or -1 after a failure, goes into
	 * smallCnnId or bigCnnId for the later smart-sync and verify steps.
	 */
	private int excConn(StructNewConnection conn,boolean isBig){
		int ret = 0;
		int cnnId =-1;
		IOServer ioSrv = isBig?bigServer:smallServer;
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(49, 
				conn, true, ioSrv,false);		
		if (out.isFailed()){
			ret = out.getError();
		}else{
			ioSrv.get_model().load_connection_status();
			String jobName = conn.getConnectionName();
			cnnId = ioSrv.get_model().get_connection_id(jobName);			
		}
		if(isBig){
			bigCnnId = cnnId;
		}else{
			smallCnnId = cnnId;
		}		
		return ret;
	}
	
	private void resetDsIdAndConnId(){
		smallCnnId= -1;
		bigCnnId = -1;
		smallDsId = null;
		bigDsId = null;
	}
	
	/**
	 * The same settings object is sent to each server with that server's own connection id,
	 * narrowed to short; the first failure returns its code.
	 */
	private int setSmartCheck(IOServer smallServer, IOServer bigServer)
	{
	    smartSyncTech.setCnnId((short)smallCnnId);
	    PrServerCmdResult	out = PrRawServerAsync.exec_server_cmd(
	    		72,smartSyncTech, true, smallServer, false);
	    if(out.isFailed()){
	    	return out.getError();
	    }
	    smartSyncTech.setCnnId((short)bigCnnId);
	    out = PrRawServerAsync.exec_server_cmd(
	    		72,smartSyncTech, true, bigServer, false);
	    if(out.isFailed())
	        return out.getError();
	    return 0;
	}
	
	/**
	 * Follows the same pattern as setSmartCheck: smallServer with smallCnnId first, then bigServer
	 * with bigCnnId.
	 */
	private int setDifVerify() {
		difVerify.setCnnId((short)smallCnnId);
    	PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(74, 
    			   difVerify, true, smallServer, false);
    	if(out.isFailed())
           return out.getError();
        difVerify.setCnnId((short)bigCnnId);
        out = PrRawServerAsync.exec_server_cmd(74, 
 			   difVerify, true, bigServer, false);
        if(out.isFailed())
           return out.getError();
        return 0;
	}
	
	/**
	 * One request per append, each carrying the current job's name. The first error is logged and
	 * returned, so the remaining appends are not sent.
	 */
	private int createAppendApplication(IOServer ioServer) {
		for (int i = 0; i < appList.getAppendList().size(); i++) {
			struct_append_application_set appNew = new struct_append_application_set();
			appNew.setJobName(job.getName());
			appNew.setAppend((struct_append_application) appList.getAppendList().get(i));
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(
					2386, 
					 appNew, true,ioServer, false);
			int errNo = out.getError();
			if (0 != errNo) {
				String errMsg = GuiLanguage.msg_box_create_append_faild.tag_s 
				+ RoseString.getErrMsg(errNo);
				plFinish.AddString(errMsg, true);
			    return errNo;
			}
		}
		return 0;
	}
	
	/**
	 * Marks only appends whose status has the lowest bit set: a status of 3 is marked, a status of
	 * 2 is skipped. Command results are not checked and the method always returns 0.
	 */
	private int createAppendApplicationStatus(IOServer ioServer) {
		struct_append_application_mark appOn = new struct_append_application_mark();
		appOn.setJobName(status.getJobName());
		for (int i = 0; i < status.getAppendCount(); i++) {
			if ((status.getAppendStatus(i) & 1) != 0) {
				appOn.setAppendName(status.getAppendName(i));
				ioServer.exec_server_cmd(2389, appOn, true);
			}
		}
		return 0;
	}
	/**
	 * Method that define treating to press ESC key event
	 */
	public void ProcessESCKeyEvent(ActionEvent actionEvent) {
		if (btn_cancel.isEnabled()) {
			cancel();
		}
	}
	
	/**
	 * Each row pairs a component with its resource key. lb_close receives the close text that
	 * cancel() and setBtnState depend on.
	 */
	private void installMutiLauguage(){
		Object[][] list = { { this, "DLG_TITLE_WIZARD" },
				{ btn_previous, "BTN_PREVIOUS" }, { btn_next, "BTN_NEXT" },
				{ btn_cancel, "BTN_CANCEL" }, { btn_finish, "BTN_FINSHED" },
				{lb_close,"BTN_CLOSE"}};
		GuiLanguageTools.installMultiLanguage(list);
	}
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.RESTORE;
	}
	
	/**
	 * Routes the four buttons: Finish starts the restore thread, and the others navigate or close.
	 */
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if(object == btn_cancel){
			cancel();
		}else if(object == btn_previous){
			previous();
		}else if(object == btn_next){
			next();
		}else if(object == btn_finish){
			startRestore();
		}
	}
	
}
