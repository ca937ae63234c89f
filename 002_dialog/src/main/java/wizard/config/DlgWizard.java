/*
 * Runs a modal step-by-step dialog that pairs two servers in an HA group and creates a job on
 * them, optionally with heartbeat paths, a bound dataset, mirror connections and arbitration disk
 * groups. Sixteen step panels sit in pl_swap in step-index order, so pl_swap.getComponent(i) is
 * step i. getShouldDisplayPanelStep checks the current panel and picks the next or previous step,
 * and initStepPanel prepares that step. The navigation tree is rebuilt by adjustTree from each
 * panel's arrived mark and a sorted list of invalid steps. Finish runs run() on a new thread,
 * which builds through StartConstruct and rolls back through delConstructObject.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ImagePanel;

import dialog.Dlg;
import dialog.DlgCreatePrivateNet;
import dialog.DlgShareDisk;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import renderer.RenderWizardStepTree;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructPathCreate;
import struct.StructPathObject;
import struct.StructResArbitral;
import struct.StructResDataset;
import struct.StructResNTService;
import struct.StructRsbGUID;
import struct.param.StructParamLog;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_client_login;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_host_alias;
import struct.struct_intelligent_sync_tech;
import struct.struct_res_disk_data;
import struct.struct_status_info;
import struct.struct_test_disk;

import sys.DataOpTools;
import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;
import sys.SysTools;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.TreeStepNode;
import wizard.WizardStepPanel;

/**
 * 完整向导对话框
 * */
public class DlgWizard extends JDialog implements Runnable, MsgClient, InterfWizardParent,
		InterfaceHelpOnline, InterfaceKeyEvent
{
	private static final long	serialVersionUID				= 6804379361179878103L;			// 版本号
	// 各个页面索引index
	private static final int	INDEX_INVALID_PANEL						= -1;
	/** 欢迎页面index */
	private static final int	INDEX_WELLCOM_PANEL						= 0;
	/** 选择主服务器面板page index */
	private static final int	INDEX_SELECT_ACTIVE_SERVER_PANEL		= 1;
	/** 选择备服务器面板page index */
	private static final int	INDEX_SELECT_STANDBY_SERVER_PANEL		= 2;
	/** license 验证面板page index */
	private static final int	INDEX_CHECK_LICENSE_PANEL				= 3;
	/** 创建心跳page index */
	private static final int	INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL	= 4;
	/** 选择任务类型面板page index */
	private static final int	INDEX_SELECT_JOB_TYPE_PANEL				= 5;
	/** 设置任务数据面板page index */
	private static final int	INDEX_SELECT_APP_SERVICE_DATA_PANEL		= 6;
	/** 设置主服务器IP面板page index */
	private static final int	INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL	= 7;
	/** 设置仲裁盘信息面板page index */
	private static final int	INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL			= 8;
	/** 设置主服务器盘信息面板page index */
	private static final int	INDEX_SET_APP_SERVICE_DISK_PANEL		= 9;
	/** 设置nt service面板page index */
	private static final int	INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL	= 10;
	/** 设置文件共享面板page index */
	private static final int	INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL	= 11;
	/** 设置进程监控信息面板page index */
	private static final int	INDEX_SET_APP_SERVICE_PROC_RES	= 12;
	/** 设置Agent面板page index */
	private static final int	INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL	= 13;
	/** set remote policy */
    private static final int    INDEX_SET_STRATEGY_PANEL                = 14;
	/** 显示详细信息page index */
	private static final int	INDEX_DISPLAY_DETAIL_PANEL				= 15;

	/** 总共的页面个数 */
	private static final int	MAX_STEPS								= 16;
	/** 对话框宽度 */
	private int			dlg_width			= 760;
	/** 对话框高度 */
	private int			dlg_height			= 512;
	/** 当前步骤页面索引 */
	private int				currentStepIndex					= INDEX_INVALID_PANEL;
	/** 数据镜像connection参数 */
	StructNewConnection		connParam							= null;
	/** 创建应用服务的参数 */
	struct_app_service_create appServiceCreate					= null;
	/** 创建RepSet的参数 */
	struct_client_dataset	Rep_set								= null;
	/** 智能标签 */
	struct_intelligent_sync_tech		smartSyncTech						= null;
	/** 绑定的数据规则 */
	Vector<struct_dataset_rule> bindDataRules					= null;
	/** 创建的心跳参数 */
	Vector<StructPathCreate> privateNetCreateList				= new Vector<StructPathCreate>();
	/**
	 * Copied from the data panel when data is bound. buildHADatasetData ORs 4 into the dataset
	 * flag when it is true, so the flag becomes 6 instead of 2.
	 */
	boolean isRevAppRules = true;
	/** 欢迎界面 */
	PanelWizardFirst		pl_welcom			= new PanelWizardFirst(this, INDEX_WELLCOM_PANEL);
	/** 选择主服务器 */
	PanelSelectSourceServer	pl_select_active_server				= new PanelSelectSourceServer(this, INDEX_SELECT_ACTIVE_SERVER_PANEL);
	/** 选择备服务器*/
	PanelSelectDestServer	pl_select_standby_server			= new PanelSelectDestServer(this, INDEX_SELECT_STANDBY_SERVER_PANEL);
	/** 验证license*/
	PanelVerifyLicense		pl_verify_license					= new PanelVerifyLicense(this, INDEX_CHECK_LICENSE_PANEL);
	/** 创建心跳*/
	PanelCreateHBT			pl_create_hbt						= new PanelCreateHBT(this, INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL);
	/** 选择任务类型*/
	PanelSelectJobType		pl_select_job_type					= new PanelSelectJobType(this, INDEX_SELECT_JOB_TYPE_PANEL);
	/** 配置数据规则*/
	PanelJobData			pl_job_data							= new PanelJobData(this, INDEX_SELECT_APP_SERVICE_DATA_PANEL);
	/** 配置网络*/
	PanelActiveIp			pl_active_ip						= new PanelActiveIp(this, INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL);
	/** 配置监控策略*/
	private PanelStrategy	pnlStrategy							= new PanelStrategy(this, INDEX_SET_STRATEGY_PANEL);

	/** 配置仲裁盘*/
	PanelArbitralDisk                   plArbitral                          = new PanelArbitralDisk(this,INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL);
	/** 配置资源盘 */
	panelShareDisk pl_res_disk = new panelShareDisk(this, INDEX_SET_APP_SERVICE_DISK_PANEL,plArbitral);
	/** 配置NT SERVER*/
	PanelSelectNtService				pl_nt_service						= new PanelSelectNtService(this, INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL);
	/** 配置共享文件*/
	PanelFileShared						pl_file_shared						= new PanelFileShared(this, INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL);
	/** 配置进程资源*/
	PanelProcResEx					pl_proc_res 						= new PanelProcResEx(this, INDEX_SET_APP_SERVICE_PROC_RES);
	/** 配置监控Agent*/
	PanelFillAppServiceAgent			pl_fill_app_service_agent			= new PanelFillAppServiceAgent(this, INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL);
	/** 显示配置过程中的详细信息*/
	PanelDisplayDetail		pl_display_detail						= new PanelDisplayDetail(this, INDEX_DISPLAY_DETAIL_PANEL);
	/** 所有向导面板*/
	private WizardStepPanel			stepPanels[]						= { pl_welcom, pl_select_active_server, pl_select_standby_server,
	pl_verify_license, pl_create_hbt,pl_select_job_type, pl_job_data,
	pl_active_ip,plArbitral,pl_res_disk,pl_nt_service,pl_file_shared,pl_proc_res ,pl_fill_app_service_agent,pnlStrategy,pl_display_detail};
   	/** 简化配置的面板*/
	private WizardStepPanel			simpleStepPanels[]					= { pl_welcom, pl_select_active_server, pl_select_standby_server,
					                                            		pl_verify_license, pl_create_hbt,pl_select_job_type, pl_job_data,
					                                            		pl_active_ip,pl_nt_service,pnlStrategy,pl_display_detail};
	/** 需要创建心跳*/
	boolean					createPrivateNet					= false;
	/** 已创建心跳，失败时需删除*/
	boolean			deletePrivateNet					= false;
	/** 已创建镜像，失败时需删除*/
	boolean	deleteHADataset						= false;
	/** 已创建连接，失败时需删除*/
	boolean					deleteConnection					= false;
	/** 已创建任务，失败时需删除*/
	boolean					deleteJob							= false;
	/** 执行删除操作*/
	boolean					executeDeleteOperate				= false;

	/** 是否选择绑定数据 */
	boolean					bindData							= false;
	/** 向导已经完成*/
	boolean					wizardFinshed						= false;

	/** 最后到达的步骤 */
	int		lastArriveStep				=-1;

	/**键盘事件监听器*/
	KeyBoardAdapter SKeyBoardAdapter= new KeyBoardAdapter();
	/** 任务名
	 */
	private String	job_name						= null;

	/**
	 * 设置任务类型
	 */
	private int						jobType							= -1;

	/**
	 * 主窗口
	 */
	private GuiMain			parent							= null;

	/**
	 * 主服务器的IP
	 */
	private Vector<StructIpAddr>		active_server_ip;
	/**
	 * 备服务器的IP
	 */
	private Vector<StructIpAddr>		standby_server_ip;

	/**
	 * Host IDs filled by buildConnectionData. Each end's ID is written into connParam as the
	 * target host of the connection created on the other end.
	 */
	private String			active_server_hostID			= "";
	private String			standby_server_hostID			= "";
	/**
	 * Dataset IDs returned by saveRepset, where -1 marks a failed save. delConstructObject sends a
	 * delete for each ID that is not -1, and resets an ID to -1 when its delete fails.
	 */
	private int						active_server_dataset_id;
	private int						standby_server_dataset_id;
	/**
	 * Target lock status read from the data panel. It is applied to connParam in
	 * dealFinishStepPanelConfig and again in both build_*_conn_value methods, and it is also shown
	 * on the detail page.
	 */
	private int						useTagetLock					= 0;
	/** 保存主服务器的主机信息*/
	private struct_client_login		host1							= new struct_client_login();
	/** 保存备服务器的主机信息*/
	private struct_client_login		host2							= new struct_client_login();
	/**
	 * Online flags of the two chosen servers, captured when each server step is confirmed. They
	 * are passed to the license panel together with host1 and host2.
	 */
	boolean					isServerLogon1				= false;
	boolean					isServerLogon2				= false;
	/**
	 * 活动端id
	 */
	int						activeServerID				= 0;
	/**
	 * Display name of the chosen active server. It is set when the server step is confirmed and
	 * replaced by ha_server_host_alias_changed when an alias notice arrives for the same IO id.
	 */
	String activeServerName=null;
	/**
	 * IDs of the pair as last confirmed on the standby step. adjustArrivedStateAtSelStandbyServer
	 * compares the new choice against them to tell an unchanged pair from a swapped pair or a new
	 * pair.
	 */
	int						oldActiveServerID			= 0;

	/**
	 * 被动端id
	 */
	int						standbyServerID				= 0;
	String standbyServerName=null;
	int						oldStandbyServerID			= 0;

	/** 记录最新的HA组信息 */
	private StructHAGroupInfo		haGroupInfo					= null;
	/**
	 * The group seen the last time the job type step was entered going forward. If haGroupInfo is
	 * a different group at that point, clearBackPageData wipes the data of the later panels.
	 */
	private StructHAGroupInfo		haGroupInfoBak				= null;
	
	/**
	 * -1 when no cluster was given. Otherwise license checks receive it, and disposeWizard marks
	 * all servers of that cluster for a new license check.
	 */
	private int clusterId= -1;
	
	/**
	 * Arbitration disk groups created by createArbDisk, holding the IDs the server assigned.
	 * delConstructObject deletes them on rollback and sets the field back to null only when the
	 * deletion returns 0.
	 */
	private List<StructGroupDisk> newArbDisksCache = null;
	
	/**
	 * 构造函数
	 * 
	 * @param frame
	 *            ，the parent frame
	 * @param clusterId 
	 */
	public DlgWizard(Frame frame,int clusterId)
	{
		super(frame);
		// The parent frame is cast to GuiMain, so the dialog needs a GuiMain as its owner; any
		// other Frame throws ClassCastException here.
		this.parent = (GuiMain) frame;
		this.clusterId=clusterId;
		try
		{
			// Layout errors are printed and ignored, so the dialog still opens with whatever
			// jbInit managed to build.
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();			
		}
		// Each Sym* adapter checks the event source and forwards to one handler. The four buttons
		// share one SymAction that dispatches by source, so a new button needs its own branch
		// there.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		btn_cancel.addActionListener(lSymAction);
        btn_previous.addActionListener(lSymAction);
        btn_next.addActionListener(lSymAction);
        btn_finish.addActionListener(lSymAction);
		SymComponent aSymComponent = new SymComponent();
		this.addComponentListener(aSymComponent);
		SymKey aSymKey = new SymKey();
		this.addKeyListener(aSymKey);
		
		setLocationRelativeTo(null);
		// put_components must run after jbInit: it calls swapManager.show on pl_swap, which
		// CardLayout rejects unless swapManager is already the layout of pl_swap. It also builds
		// the tree and registers the message handlers.
		put_components();
	}

	/**
	 * Builds the static layout: buttons at the bottom, the step tree over a background image on
	 * the left and the pl_swap card panel in the centre. Finish and Previous start disabled, and
	 * the dialog is modal, so showing it blocks the caller until dispose.
	 */
	private void jbInit() throws Exception
	{
		this.setTitle("wizard");
		// Closing the window does nothing by itself; SymWindow routes the close to
		// btn_cancel_actionPerformed, so the user is asked to confirm and partly created objects
		// are removed.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		
		this.setEnabled(true);
		this.setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		this.addComponentListener(new dlg_wizard_this_componentAdapter(this));
		JPanel1.setLayout(new BorderLayout(0, 0));
		jPanel1.setLayout(flowLayout1);
		jPanel2.setLayout(borderLayout2);
		jPanel3.setLayout(flowLayout2);
		flowLayout1.setHgap(5);
		flowLayout1.setVgap(0);
		flowLayout2.setVgap(0);
		jPanel2.setBorder(thread);
		
		imagePanel1.setLayout(borderLayout3);
		tr_step.setOpaque(false);
		tr_step.setRootVisible(false);
		tr_step.setRowHeight(20);
		gl_pl_button.setColumns(4);
		gl_pl_button.setHgap(5);
		btn_finish.setEnabled(false);
		btn_finish.setMnemonic('F');
		btn_finish.setText("\u5b8c\u6210");
		getContentPane().add("South", JPanel1);
		JPanel2.setLayout(new FlowLayout(1, 5, 5));
		JPanel1.add("West", JPanel2);
		JPanel3.setLayout(new FlowLayout(1, 5, 5));
		JPanel1.add("East", JPanel3);
		JPanel4.setLayout(new BorderLayout(0, 0));
		JPanel1.add("Center", JPanel4);
		JPanel5.setLayout(new BorderLayout(0, 0));
		JPanel4.add("North", JPanel5);
		JPanel5.setBackground(Color.white);
		JPanel6.setLayout(new BorderLayout(0, 0));
		JPanel4.add("Center", JPanel6);
		JLabel1.setText("     ");
		JPanel6.add("East", JLabel1);
		pl_bottom.setLayout(new BorderLayout(0, 0));
		JPanel6.add("Center", pl_bottom);
		pl_button.setLayout(gl_pl_button);
		pl_bottom.add("East", pl_button);
		btn_previous.setText("\u4e0a\u4e00\u6b65");
		btn_previous.setActionCommand("jbutton");
		btn_previous.setMnemonic(KeyEvent.VK_P);
		btn_previous.setEnabled(false);
		pl_button.add(btn_previous);
		btn_next.setText("\u4e0b\u4e00\u6b65");
		btn_next.setActionCommand("jbutton");
		btn_next.setMnemonic(KeyEvent.VK_N);
		pl_button.add(btn_next);
		pl_button.add(btn_finish, null);
		btn_cancel.setText("\u53d6\u6d88");
		btn_cancel.setActionCommand("jbutton");
		btn_cancel.setMnemonic(KeyEvent.VK_C);
		pl_button.add(btn_cancel);
		JPanel10.setLayout(new FlowLayout(1, 5, 5));
		pl_bottom.add("South", JPanel10);
		JPanel11.setLayout(new FlowLayout(1, 5, 5));
		pl_bottom.add("North", JPanel11);
		// lb_next and lb_close stay hidden. lb_close holds the localized close caption that run()
		// copies onto the Cancel button after a successful build.
		lb_next.setText("jlabel");
		pl_bottom.add("West", lb_next);
		lb_next.setVisible(false);
		pl_bottom.add("Center", lb_close);
		lb_close.setVisible(false);
		JPanel9.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanel9);
		JPanel12.setLayout(new BorderLayout(0, 0));
		JPanel9.add("West", JPanel12);
		JPanel13.setLayout(new FlowLayout(1, 10, 5));
		JPanel12.add("East", JPanel13);
		JPanel12.add("Center", imagePanel1);
		JPanel15.setLayout(borderLayout1);
		JPanel9.add("South", JPanel15);
		JPanel15.add(jPanel1, "South");
		JPanel15.add(jPanel2, "Center");
		JPanel15.add(jPanel3, "East");
		JPanel15.add(jPanel4, "North");
		// pl_swap uses swapManager as its CardLayout, and every step change goes through
		// swapManager.show with the panel's step name.
		pl_swap.setLayout(swapManager);
		JPanel9.add("Center", pl_swap);
		JPanel16.setLayout(new FlowLayout(1, 5, 5));
		JPanel9.add("East", JPanel16);
		imagePanel1.add(jPanel5, "North");
		imagePanel1.add(tr_step, "Center");
		// Both IP lists start empty, so initDisplayDetail receives non-null vectors even when no
		// data is bound and buildConnectionData never replaces them.
		active_server_ip = new Vector<StructIpAddr>();
		standby_server_ip = new Vector<StructIpAddr>();
	}

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == DlgWizard.this)
				dlg_wizard_WindowClosing(event);
		}
	}

	/**
	 * exitWizard is set once by Cancel and never cleared. waitServerIdle, StartConstruct and run()
	 * read it under this lock, so the worker thread stops at its next check after the user quits.
	 */
	private final Object	exitWizardLock					= new Object();			// 退出向导标志锁
	private boolean					exitWizard						= false;						// 退出向导标志

	void dlg_wizard_WindowClosing(WindowEvent event)
	{
		btn_cancel_actionPerformed(null);
	}

	JPanel	JPanel1	= new JPanel();
	JPanel			JPanel2						= new JPanel();
	JPanel			JPanel3						= new JPanel();
	JPanel			JPanel4						= new JPanel();
	JPanel			JPanel5						= new JPanel();
	JPanel			JPanel6						= new JPanel();
	JLabel			JLabel1						= new JLabel();
	JPanel			pl_bottom					= new JPanel();
	JPanel			pl_button					= new JPanel();
	JButton			btn_previous				= new JButton();
	JButton			btn_next					= new JButton();
	JButton			btn_cancel					= new JButton();
	JPanel			JPanel10					= new JPanel();
	JPanel			JPanel11					= new JPanel();
	JLabel			lb_next						= new JLabel();
	JLabel			lb_close					= new JLabel();
	TitledBorder	titledBorder1				= new TitledBorder("");
	JPanel			JPanel9						= new JPanel();
	JPanel			JPanel12					= new JPanel();
	JPanel			JPanel13					= new JPanel();
	JPanel			JPanel15					= new JPanel();
	JPanel			pl_swap						= new JPanel();
	JPanel			JPanel16					= new JPanel();
	/**
	 * The border of jPanel2 is a top rule made of a darker grey line over a lighter one.
	 */
	Border			inner						= BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230));
	Border			thread						= BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(146,
																						146, 146)), inner);
	BorderLayout	borderLayout1				= new BorderLayout();
	JPanel			jPanel1						= new JPanel();
	JPanel			jPanel2						= new JPanel();
	JPanel			jPanel3						= new JPanel();
	FlowLayout		flowLayout1					= new FlowLayout();
	BorderLayout	borderLayout2				= new BorderLayout();
	FlowLayout		flowLayout2					= new FlowLayout();

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == btn_cancel)
				btn_cancel_actionPerformed(event);
			else if (object == btn_previous)
				btnPrevious_actionPerformed(event);
			else if (object == btn_next)
				btnNext_actionPerformed(event);
			else if (object == btn_finish)
				btnFinish_actionPerformed(event);
		}
	}

	class SymComponent extends ComponentAdapter
	{
		public void componentResized(ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == DlgWizard.this)
				dlgWizard_componentResized(event);
		}
	}

	/**
	 * component已经resized
	 * */
	void dlgWizard_componentResized(ComponentEvent event)
	{
		// Enforces the minimum size set in put_components. Example: with an English interface the
		// minimum is 900x650, so dragging the dialog to 700 wide snaps it back to 900x650.
		if (this.getWidth() < dlg_width ||this.getHeight() < dlg_height)
		{
			this.setSize(dlg_width, dlg_height);
		}
	}

	/**
	 * 添加各种component
	 * */
	private void put_components()
	{				
		// These sizes replace the field defaults of 760x512 and become the minimum that
		// dlgWizard_componentResized enforces. English or Korean adds 105 to the width, giving
		// 900x650.
		dlg_height = 650;
		dlg_width = 795;

		// 如果采用外语 ，则需要调整对话框的大小
		if (GuiLanguageTools.is_language_english() || GuiLanguageTools.is_language_korean())
			dlg_width += 105;

		flowLayout3.setHgap(83);
		flowLayout3.setVgap(0);
		jPanel5.setLayout(flowLayout3);
		imagePanel1.setOvercastAll(true);
		imagePanel1.setBakgroudImgae(GuiImages.icon_wizard_main_left);

		this.setSize(dlg_width, dlg_height);
		
		// 初始化各个面板
		initialComponents();
		
		installMutiLauguage();
		
		//初始化导航树
		initNavigationTree();
		
		//注册消息
		registerMsg();
	}
	
	/** 初始化各个面板 */
	private void initialComponents()
	{
		// 将所有面板增加到card layout
		pl_swap.add(pl_welcom.getStepName(), pl_welcom);
		// Panels must be added in step-index order. The code reads pl_swap.getComponent(i) as the
		// panel for step i everywhere, so inserting or reordering a panel here shifts the meaning
		// of every step.
		pl_swap.add(pl_select_active_server.getStepName(), pl_select_active_server);
		pl_swap.add(pl_select_standby_server.getStepName(), pl_select_standby_server);
		pl_swap.add(pl_verify_license.getStepName(), pl_verify_license);
		pl_swap.add(pl_create_hbt.getStepName(), pl_create_hbt);
		pl_swap.add(pl_select_job_type.getStepName(), pl_select_job_type);
		pl_swap.add(pl_job_data.getStepName(), pl_job_data);
		pl_swap.add(pl_active_ip.getStepName(), pl_active_ip);
		pl_swap.add(plArbitral.getStepName(), plArbitral);
		pl_swap.add(pl_res_disk.getStepName(), pl_res_disk);
		pl_swap.add(pl_nt_service.getStepName(), pl_nt_service);
		pl_swap.add(pl_file_shared.getStepName(), pl_file_shared);
		pl_swap.add(pl_proc_res.getStepName(), pl_proc_res);
		
		pl_swap.add(pl_fill_app_service_agent.getStepName(), pl_fill_app_service_agent);
		pl_swap.add(pnlStrategy.getStepName(), pnlStrategy);
		pl_swap.add(pl_display_detail.getStepName(), pl_display_detail);
		
		// The pl_swap.add calls above already register each panel with the card layout under its
		// step name; these calls register the same name and panel pairs with swapManager directly,
		// so the order here does not matter.
		swapManager.addLayoutComponent(pl_welcom, pl_welcom.getStepName());
		swapManager.addLayoutComponent(pl_select_job_type, pl_select_job_type.getStepName());
		swapManager.addLayoutComponent(pl_select_active_server, pl_select_active_server.getStepName());
		swapManager.addLayoutComponent(pl_select_standby_server, pl_select_standby_server.getStepName());
		swapManager.addLayoutComponent(pl_verify_license, pl_verify_license.getStepName());
		swapManager.addLayoutComponent(pl_create_hbt, pl_create_hbt.getStepName());
		swapManager.addLayoutComponent(pl_job_data, pl_job_data.getStepName());
		swapManager.addLayoutComponent(pl_active_ip, pl_active_ip.getStepName());
		swapManager.addLayoutComponent(pl_res_disk, pl_res_disk.getStepName());
		swapManager.addLayoutComponent(plArbitral, plArbitral.getStepName());
		swapManager.addLayoutComponent(pl_nt_service, pl_nt_service.getStepName());
		swapManager.addLayoutComponent(pl_file_shared, pl_file_shared.getStepName());
		// The process resource card is re-registered only when RoseConst.isSupportProcRes is set;
		// pl_swap.add above has placed that panel in the container in either case.
		if (RoseConst.isSupportProcRes) {
			swapManager.addLayoutComponent(pl_proc_res, pl_proc_res.getStepName());
		}
		swapManager.addLayoutComponent(pl_fill_app_service_agent, pl_fill_app_service_agent.getStepName());
		swapManager.addLayoutComponent(pnlStrategy, pnlStrategy.getStepName());
		swapManager.addLayoutComponent(pl_display_detail, pl_display_detail.getStepName());
		// The welcome card is shown first and currentStepIndex starts at 0. Every later step
		// change must keep currentStepIndex equal to the index of the visible card.
		swapManager.show(pl_swap, pl_welcom.getStepName());
		currentStepIndex = pl_welcom.getStepIndex();
	}

	/** 注册消息 */
	public void registerMsg()
	{
		// The third argument names the handler method to call on this object, so these strings
		// must match the public method names below. unregisterMsg must remove exactly the same
		// message IDs.
		MsgCenter.msg_handle_register(5134, this, "server_ha_status_changed");
		MsgCenter.msg_handle_register(4103, this, "server_disconnect");
		MsgCenter.msg_handle_register(4104, this, "server_reconnected");
		MsgCenter.msg_handle_register(5153, this, "ha_service_is_run");
		MsgCenter.msg_handle_register(5137, this, "ha_service_is_die");		
		MsgCenter.msg_handle_register(5888, this, "ha_server_host_alias_changed");
	}
	
	/** 主机别名改变*/
	public void ha_server_host_alias_changed(Object owner, MsgParam arg, MsgOut result) {
		// The new name comes from the IOServer attached to the message, or from a
		// struct_host_alias notice when none is attached. It is stored only when an IOServer is
		// attached and its IO id matches one of the two chosen servers.
		String name = "";
		IOServer ioServer = (IOServer)arg.extend;
		if (null != ioServer) {
			name = ioServer.getServerName();
		}
		else if (null != arg.tag_o) {
			struct_host_alias notify = (struct_host_alias)arg.tag_o;
			name = notify.getAlias();
		}
		if (null != ioServer && ioServer.get_server_io_id() == activeServerID) {
			activeServerName = name;
		} 
		else if (null != ioServer && ioServer.get_server_io_id() == standbyServerID) {
			standbyServerName = name;
		}
	}

	/** 注销消息 */
	public void unregisterMsg()
	{
		// Called from disposeWizard, so handlers stop reaching this object once the dialog closes.
		MsgCenter.msg_handle_unregister(5134, this);
		MsgCenter.msg_handle_unregister(4103, this);
		MsgCenter.msg_handle_unregister(4104, this);
		MsgCenter.msg_handle_unregister(5153, this);
		MsgCenter.msg_handle_unregister(5137, this);
		MsgCenter.msg_handle_unregister(5888, this);
	}

	/*收到ha服务停止的消息*/
	public void ha_service_is_die(Object owner, MsgParam arg, MsgOut result)
	{		
		// FlipLock serialises these refreshes. Only the two server selection steps show a list
		// that depends on server state, so the message is ignored on any other step.
		synchronized (FlipLock)
		{
			if (currentStepIndex!=INDEX_SELECT_ACTIVE_SERVER_PANEL && currentStepIndex != INDEX_SELECT_STANDBY_SERVER_PANEL)
				return;
			if (currentStepIndex==INDEX_SELECT_ACTIVE_SERVER_PANEL)
				pl_select_active_server.refreshServerList();
			else
				pl_select_standby_server.refreshServerList();
		}
	}

	/*收到ha服务运行的消息*/
	public void ha_service_is_run(Object owner, MsgParam arg, MsgOut result)
	{		
		// Same rule as ha_service_is_die: refresh the list of whichever server selection step is
		// visible, and ignore the message on every other step.
		synchronized (FlipLock)
		{
			if (currentStepIndex!=INDEX_SELECT_ACTIVE_SERVER_PANEL && currentStepIndex != INDEX_SELECT_STANDBY_SERVER_PANEL)
				return;

			if (currentStepIndex==INDEX_SELECT_ACTIVE_SERVER_PANEL)
				pl_select_active_server.refreshServerList();
			else
				pl_select_standby_server.refreshServerList();
		}
	}

	/**
	 * 收到重新连接到服务器的消息
	 * */
	public void server_reconnected(Object owner, MsgParam arg, MsgOut result)
	{
		// A reconnected server whose HA service is not alive is ignored. A message without an
		// attached IOServer still triggers a refresh.
		IOServer _server = (IOServer) arg.extend;
	
		synchronized (FlipLock)
		{
			if (currentStepIndex!=INDEX_SELECT_ACTIVE_SERVER_PANEL && currentStepIndex != INDEX_SELECT_STANDBY_SERVER_PANEL)
				return;

			// 如果服务器不可用，则不刷新服务器列表
			if (_server!=null && !_server.get_model().is_ha_alive())
				return;
			
			if (currentStepIndex==INDEX_SELECT_ACTIVE_SERVER_PANEL)
				pl_select_active_server.refreshServerList();
			else
				pl_select_standby_server.refreshServerList();
		}
	}

	/**
	 * 收到服务器断开的消息
	 * */
	public void server_disconnect(Object owner, MsgParam arg, MsgOut result)
	{
		// A disconnect refreshes the visible server list so the lost server's state is shown;
		// other steps ignore it.
		synchronized (FlipLock)
		{
			if (currentStepIndex!=INDEX_SELECT_ACTIVE_SERVER_PANEL && currentStepIndex != INDEX_SELECT_STANDBY_SERVER_PANEL)
				return;
			
			if (currentStepIndex==INDEX_SELECT_ACTIVE_SERVER_PANEL)
				pl_select_active_server.refreshServerList();
			else
				pl_select_standby_server.refreshServerList();
		}
	}

	// 是否需要等待创建心跳的标志
	private boolean	needJudgePrivateState	= false;

	// 活动端心跳连接状态
	private int						ActiveServerPNetState		= 0;

	// 被动端心跳连接状态
	private int						StandbyServerPNetState		= 0;

	// 用户判断连接状态变量的同步锁
	private Object					StateUnknownLock			= new Object();

	// 判断是否连接成功的同步锁
	private Object					PrivateNetStateLock			= new Object();

	/**
	 * Completes the handshake with StartConstruct. While StartConstruct waits for the heartbeat
	 * path state, each status message for one of the two servers records that end's state, and
	 * once both ends are non-zero the waiting thread is woken through PrivateNetStateLock. A zero
	 * on either end means the state is still unknown, so the wait continues.
	 */
	public void server_ha_status_changed(Object owner, MsgParam arg, MsgOut result)
	{
		if (needJudgePrivateState && createPrivateNet == true)
		{
			int serverID = arg.tag_i;
			if (serverID != activeServerID && serverID != standbyServerID)
				return;
			struct_status_info status = (struct_status_info) arg.tag_o;
			if (status == null)
				return;
			// Only the state of the first path in the HBT panel's list is read from the status
			// message, whatever the number of configured paths.
			int state = status.getPrivateNetState(((StructPathObject) pl_create_hbt.getPathList().get(0)).GetName());
			synchronized (StateUnknownLock)
			{
				if (activeServerID == serverID)
				{
					ActiveServerPNetState = state;
					if (ActiveServerPNetState == 0 || StandbyServerPNetState == 0)
						return;
				} else
				{
					StandbyServerPNetState = state;
					if (ActiveServerPNetState == 0 || StandbyServerPNetState == 0)
						return;
				}
			}			
			
			// notify must be called while holding PrivateNetStateLock, the same monitor
			// StartConstruct waits on; without the lock Java throws IllegalMonitorStateException.
			synchronized (PrivateNetStateLock)
			{
				PrivateNetStateLock.notify();
			}
			return;
		}
	}

	/** 安装多语言 */
	private void installMutiLauguage() {
		/**添加所有需要国际化的的对象*/
		java.lang.Object[][] list={
				{this							,	"DLG_TITLE_WIZARD"					},
				{btn_previous					,	"BTN_PREVIOUS"						},
				{btn_next						,	"BTN_NEXT"							},                                        
				{btn_cancel						,	"BTN_CANCEL"						},                                                
				{lb_next						,	"BTN_NEXT"							},
				{btn_finish							, 	"BTN_FINSHED"},
				{lb_close							, 	"BTN_CLOSE"},
		};
		
		GuiLanguageTools.installMultiLanguage(list);
	}

	/** 取消向导 */
	void btn_cancel_actionPerformed(ActionEvent event)
	{
		
		// After a successful build the dialog closes without asking. Before that, any answer other
		// than OK keeps the wizard open.
		if (wizardFinshed == false)
		{
			int ret = Dlg.showConfirm(this, GuiLanguageTools
					.getResource("MES_EXIT_NOW"),
					0, GuiLanguageTools
							.getResource("TITLE_SNAPSHORT_NOTIC"),
					3, 2);
			if (ret != JOptionPane.OK_OPTION)
				return;
		}
		
		// Raising exitWizard and notifying the heartbeat wait lets a running build thread stop at
		// its next check. delConstructObject then removes partly created objects, unless the build
		// already finished or a rollback already ran.
		synchronized (exitWizardLock)
		{
			exitWizard = true;
		}

		synchronized (PrivateNetStateLock)
		{
			PrivateNetStateLock.notify();
		}
		// 执行删除操作，表示退出向导
		if (executeDeleteOperate == false && wizardFinshed == false)
			delConstructObject();	

		// For each chosen server whose logon model does not hold a valid license, command 2 is
		// sent to that IO server before the dialog closes.
		IOServer activeServer= RoseSys.getIoServerById(pl_select_active_server.getServerID());
		if(null !=activeServer && !activeServer.get_logon_model().is_valid_license()){
			RoseSys.executeIOServerCommand(2, null, activeServer);
		}
		IOServer standbyServer= RoseSys.getIoServerById(pl_select_standby_server.getServerID());
		if(null !=standbyServer && !standbyServer.get_logon_model().is_valid_license()){
			RoseSys.executeIOServerCommand(2, null, standbyServer);
		}
		
		disposeWizard();
	}
	
	/**
	 * Shared by Cancel and by Finish after a successful build. It unregisters the handlers, flags
	 * the cluster's servers for a new license check when a cluster ID was given, and closes the
	 * dialog. After a completed build it also asks RoseSys to bring in the new job on the cluster
	 * that owns the HA group.
	 */
	private void disposeWizard() {
		unregisterMsg();
		if(clusterId!=-1){
			ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId).set_all_server_need_check_license();
		}
		dispose();
		
		if (wizardFinshed && haGroupInfo != null) {
			
			ClusterHostManager clusterHostMgr = ClusterManager.getInstance().findClusterHostManagerByGuid(haGroupInfo.getGuid());
			RoseSys.bringInAppService(clusterHostMgr.getClusterId(), appServiceCreate);
		}
	}

	/** 切换Lock */
	private Object FlipLock = new Object();
	
	/** 回到上一步 */
	void btnPrevious_actionPerformed(ActionEvent event)
	{
		
		
		// getShouldDisplayPanelStep(false) also saves the current panel's data without strict
		// validation. A panel whose data is bad is recorded in the invalid list, so going back
		// never blocks.
		int stepIndex = getShouldDisplayPanelStep(false);//上一步
		
		if (stepIndex == INDEX_INVALID_PANEL)
			return;

		// Relies on pl_swap holding its children in step-index order.
		WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(stepIndex);
		swapManager.show(pl_swap, stepPanel.getStepName());
		// 如果下一步被禁用，则使能
		if (btn_next.isEnabled() == false)			
			btn_next.setEnabled(true);
		// 如果回到WELLCOM的步骤，则禁用向前按钮。
		if (btn_previous.isEnabled() ^ (stepIndex != INDEX_WELLCOM_PANEL)){
			// Previous is disabled only on the welcome step. The XOR test skips setEnabled when
			// the button already has the wanted state.
			btn_previous.setEnabled(stepIndex != INDEX_WELLCOM_PANEL);			
		}
		// When the panel takes no focus itself, focus goes to Finish if it is enabled, otherwise
		// to Next, unless that button is already the default button.
		if (stepPanel.adjustfocus() == false){			
			if (btn_finish.isEnabled()){
				if (btn_finish.isDefaultButton() == false)
					btn_finish.requestFocus();
			}
			else
			{
				if (btn_next.isEnabled() && btn_next.isDefaultButton() == false){
					btn_next.requestFocus();
				}
			}
		}
		currentStepIndex = stepIndex;		
		
		// The tree is rebuilt from the new current step. Nodes up to the smaller of the first
		// invalid step and the last arrived step stay, and later ones are removed.
		int minInvalidStep=getMinInvalidStep();
		int lastArriveStep=getLastArrivedStep(false);
		adjustTree(currentStepIndex,minInvalidStep,lastArriveStep);
		selectNode(currentStepIndex);
	}

	/** 按下完成按钮事件 */
	void btnFinish_actionPerformed(ActionEvent event)
	{		
		// While Next is still enabled the user is not on the detail step yet, so Finish acts as a
		// jump. The current panel is checked, lastArriveStep remembers where Previous should
		// return, and the detail step is built and shown. Once on the detail step, where Next is
		// disabled, Finish starts the build or closes the dialog.
		if (btn_next.isEnabled()){ 
			lastArriveStep=currentStepIndex;
			// A failed check clears lastArriveStep, so Previous from the detail step falls back to
			// the computed previous step.
			boolean flag=DealBackwardSkip(currentStepIndex);
			if (flag==false){ 
				lastArriveStep=-1;
				return;
			}
			btn_next.setEnabled(false);
			// currentStepIndex must be 15 before initStepPanel, which builds all job data and the
			// summary for that step.
			currentStepIndex=MAX_STEPS-1;
			initStepPanel(true, MAX_STEPS-1);
			 //显示 文本信息
					swapManager.show(pl_swap, pl_display_detail.getStepName());
					// The invalid step is passed as MAX_STEPS and the last arrived step as 15, so
					// adjustLastTreeNode uses min(16, 15) = 15. Every applicable node from
					// lastArriveStep up to the detail step is kept, and inserting the detail node
					// sets mayFinish, which enables Finish.
					adjustTree(lastArriveStep,MAX_STEPS,MAX_STEPS-1);				
					insertNodeToTree(currentStepIndex,true);
		}else
		DealFinishEvent();
	}

	/** 按下下一步按钮事件*/
	void btnNext_actionPerformed(ActionEvent event)
	{
		// INDEX_INVALID_PANEL comes back when the current panel fails validation or no next step
		// applies; nothing changes then.
		int stepIndex = getShouldDisplayPanelStep(true);//下一步
		if(stepIndex == INDEX_INVALID_PANEL){
			return;
		}		
		
		// The heartbeat step is never shown through Next: DealCreatePriNet opens its own dialog.
		// On success the wizard goes straight to the job type step (4 + 1 = 5), which is
		// initialised here because getShouldDisplayPanelStep prepared step 4 instead.
		if(INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL == stepIndex) { // 增加判断，如果需要则创建心跳
			if (!DealCreatePriNet()) {
				return;
			}
			stepIndex += 1;
			initStepPanel(true, stepIndex);
		}

		WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(stepIndex);
		swapManager.show(pl_swap, stepPanel.getStepName());
		// 到达最后一步时禁用下一步，否则使能
		if (btn_next.isEnabled() ^ (stepIndex != MAX_STEPS - 1))			
			btn_next.setEnabled(stepIndex != MAX_STEPS - 1);
		// 使能上一步按钮
		if (btn_previous.isEnabled() == false)
			btn_previous.setEnabled(true);
		if (stepPanel.adjustfocus() == false)
		{
			if (btn_finish.isEnabled())
			{
				if (btn_finish.isDefaultButton()==false)
					btn_finish.requestFocus();
			}
			else if (btn_next.isEnabled() && btn_next.isDefaultButton()==false)
				btn_next.requestFocus();
		}
		 
		// The tree is adjusted from the step being left, before currentStepIndex moves, so the
		// departed step's node is refreshed as well. The new step's node is then inserted and
		// selected.
		int minInvalidStep=getMinInvalidStep();
		int lastArriveStep=getLastArrivedStep(false);
		adjustTree(currentStepIndex,minInvalidStep,lastArriveStep);		
		currentStepIndex = stepIndex;
		insertNodeToTree(currentStepIndex,true);
	}
	
	/**
	 * 获取将要显示的步骤
	 * @param isNext 是否向前
	 * @return 返回将要显示的sequence
	 */
    private int getShouldDisplayPanelStep(boolean isNext)
    {
    	//1.判断当前页面配置是否有误
    	if (isNext) {
    		// Going forward requires the current panel to accept and apply its data. Going back
    		// skips this check; the data is saved later through dealPreviousStepPanel.
    		boolean ret = dealFinishStepPanelConfig(currentStepIndex, true, true);
    		if (!ret) {
    			return INDEX_INVALID_PANEL;	
    		}
    	}
    	
	    int stepIndex = INDEX_INVALID_PANEL;
	    
	    // Each case maps the step being left to the step to show. A case that sets nothing, such
	    // as Previous on the welcome step or Next on the detail step, leaves INDEX_INVALID_PANEL,
	    // which callers treat as no move.
	    switch(currentStepIndex) {
	    case INDEX_WELLCOM_PANEL:
	    	if(isNext)
	    		stepIndex = INDEX_SELECT_ACTIVE_SERVER_PANEL;
	    	break;
	    	
	    case INDEX_SELECT_ACTIVE_SERVER_PANEL:
	    	if(isNext)
	    		stepIndex = INDEX_SELECT_STANDBY_SERVER_PANEL;
	    	else
	    		stepIndex = INDEX_WELLCOM_PANEL;
	    	break;
	    	
	    case INDEX_SELECT_STANDBY_SERVER_PANEL:
	    	if (isNext) {
	    		// The license step is entered only when needCheckLicense says the pair needs it.
	    		// Otherwise it is dropped from the invalid list, and the group state of the two
	    		// servers decides the next step.
	    		if (needCheckLicense(activeServerID, standbyServerID)) {
					pl_verify_license.setServerInfo(true, isServerLogon1, host1);
					pl_verify_license.setServerInfo(false, isServerLogon2, host2);
					stepIndex = INDEX_CHECK_LICENSE_PANEL;
	    		}
	    		else {
					removeInvalidStep(INDEX_CHECK_LICENSE_PANEL);
					stepIndex = getStepIndexByGroupInfo();
				}
	    	} else
	    		stepIndex = INDEX_SELECT_ACTIVE_SERVER_PANEL;
	    	break;
	    
	    case INDEX_CHECK_LICENSE_PANEL:
	    	if (isNext) {
	    		stepIndex = getStepIndexByGroupInfo();
	    	} else
	    		stepIndex = INDEX_SELECT_STANDBY_SERVER_PANEL;
	    	break;
	    	
	    // Previous from the heartbeat step, and from the job type step below, goes back to the
	    // standby server step and passes over the license step.
	    case INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL:
	    	if (isNext) {
	    		stepIndex = INDEX_SELECT_JOB_TYPE_PANEL;
	    	} else
	    		stepIndex = INDEX_SELECT_STANDBY_SERVER_PANEL;
	    	break;
	    	
	    case INDEX_SELECT_JOB_TYPE_PANEL:
	    	if (isNext) {
	    		stepIndex = INDEX_SELECT_APP_SERVICE_DATA_PANEL;
	    	} else
	    		stepIndex = INDEX_SELECT_STANDBY_SERVER_PANEL;
	    	break;
	    	
	    case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
	    	if (isNext) {
	    		// Job type 10 skips the IP and disk steps. procLoadBalance marks those panels
	    		// arrived so the tree and getLastArrivedStep treat them as done, and Next goes
	    		// straight to the service step.
	    		if (10 == jobType) {
					procLoadBalance();
	    			stepIndex = INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;
	    		} else {
		    		stepIndex = INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL;
	    		}
	    	} else
	    		if (createPrivateNet) {
					// Previous from the data step returns to the heartbeat step only while
					// createPrivateNet is still set. DealCreatePriNet clears it after a successful
					// creation.
					stepIndex = INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL;
	    		} else {
					stepIndex = INDEX_SELECT_JOB_TYPE_PANEL;
	    		}
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
	    	if (isNext) {
	    		stepIndex = getNextStepIndexOfActiveIP();
	    	} else
	    		stepIndex = INDEX_SELECT_APP_SERVICE_DATA_PANEL;
	    	break;
	    case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL:
	    	if (isNext) {
	    		// The order of tests matters: the shared disk step is taken first when enabled and
	    		// not hidden, then OS type 0 leads to the service step, and everything else goes
	    		// to the agent step.
	    		if(RoseConst.isSupportShareDisk && !RoseConst.isHideShareDisk){
					stepIndex = INDEX_SET_APP_SERVICE_DISK_PANEL;
	    		}
	    		else if (0 == getOsType()) {
					stepIndex = INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;
	    		} else if (RoseConst.isSupportAliasFileShared && 0 == getOsType()) {
					stepIndex = INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL;
	    		} else {
					stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	    			
	    		}	    		
	    	} else
	    		stepIndex = INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL;
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_DISK_PANEL:
	    	if (isNext) {	    		
	    		if (0 == getOsType()) {
					stepIndex = INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;
	    		} else if (RoseConst.isSupportAliasFileShared && 0 == getOsType()) {
					stepIndex = INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL;
	    		} else {
	    			if (RoseConst.isSupportProcRes && 0 == getOsType()) {
						stepIndex = INDEX_SET_APP_SERVICE_PROC_RES;
	    			} else {
    					stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	    			
					}
	    		}
	    	} else
	    		if(RoseConst.isSupportArbitralDisk && !RoseConst.isHideArbitralDisk){
					stepIndex = INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL;	    			
	    		}else{
					stepIndex = INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL;
	    		}
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL:
	    	if (isNext) {
	    		stepIndex = getNextStepIndexOfNTService();
	    	} else {
	    		// For job type 10 the IP and disk steps were skipped on the way in, so Previous
	    		// from the service step returns straight to the data step.
	    		if (10 == jobType) {
		    		stepIndex = INDEX_SELECT_APP_SERVICE_DATA_PANEL;	    			
	    		} else {
					stepIndex = getPreviousStepIndexOfNTService();	    			
	    		}
	    	}
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL:
	    	if (isNext) {
	    		if (RoseConst.isSupportProcRes && 0 == getOsType()) {
					stepIndex = INDEX_SET_APP_SERVICE_PROC_RES;	    			
	    		} else {
					stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	    			
	    		}
	    	} else {
	    		if (0 == getOsType()) {
		    		stepIndex = INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;	    			
	    		} else {
					stepIndex = getPreviousStepIndexOfNTService();	    			
	    		}
	    	}
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_PROC_RES:
	    	if (isNext) {
				stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	    			
	    	} else {
    			stepIndex = getPreviousStepIndexOfProSource();	    			
	    	}
	    	break;
	    	
	    case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL:
	    	if (isNext) {
	    		// The strategy step appears only when remote mode is supported and the job type
	    		// panel's network mode is 1; otherwise the detail step follows the agent step.
	    		if (isSupportSetStrategy()) {
		    		stepIndex = INDEX_SET_STRATEGY_PANEL;
	    		} else {
		    		stepIndex = INDEX_DISPLAY_DETAIL_PANEL;
	    		}
	    	} else
	    		stepIndex = getPreviousStepIndexOfAgent();
	    	break;
		case INDEX_SET_STRATEGY_PANEL:
			if (isNext) {
				stepIndex = INDEX_DISPLAY_DETAIL_PANEL;
			} else
				stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;
			break;
		case INDEX_DISPLAY_DETAIL_PANEL:
	    	if (!isNext) {
	    		// Previous from the detail step returns to the step on which Finish was pressed
	    		// when Finish was used as a jump, and clears that marker so it is used once.
	    		// Otherwise it goes to the last step of the normal path.
	    		if( lastArriveStep!=INDEX_INVALID_PANEL){
	    			 stepIndex=lastArriveStep;
	    			 lastArriveStep=INDEX_INVALID_PANEL;
	    		}else{
	    			if (isSupportSetStrategy()) {
						stepIndex = INDEX_SET_STRATEGY_PANEL;
		    		}else if (RoseConst.isSupportSimpleConfig) {
						stepIndex = INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;
		    		} else {
						stepIndex = INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;		    			
		    		}		    		
	    		}
	    	}
	    	break;
	    }
	    	    
	    // 判断是否需要更新步骤数据
	    if (stepIndex != INDEX_INVALID_PANEL) {
	    	// The target panel is prepared before it is shown. On Previous, the panel being left
	    	// is also saved through dealPreviousStepPanel, so its edits are kept.
	    	initStepPanel(isNext, stepIndex);
	    	if (!isNext) {
	    		dealPreviousStepPanel(currentStepIndex, isNext);	    		
	    	}
	    }

	    return stepIndex;
    }
	
	/** 是否支持设置策略 */
	private boolean isSupportSetStrategy() {
		// Used by navigation, the tree, buildData and the strategy panel checks to decide whether
		// step 14 is on the path.
		return RoseConst.isSupportWizardRemoteMode && 1 == pl_select_job_type.getNetworkMode();
	}
	
	/** 负载均衡的业务类型处理 */
	private void procLoadBalance() {
		// Marks the IP, arbitration and shared disk panels arrived without showing them, so
		// getLastArrivedStep can pass over them for job type 10.
		pl_active_ip.setArrived();
		plArbitral.setArrived();
		pl_res_disk.setArrived();
	}

	/** 获取配置ip页面的下一步 */
	private int getNextStepIndexOfActiveIP() {
		// Simple config always goes to the service step. Otherwise, when a disk step applies but
		// the IP panel asks to skip disk setup, the skipped steps still get tree nodes,
		// initialisation and an arrived mark, so the tree stays continuous and getLastArrivedStep
		// treats them as done.
		if (RoseConst.isSupportSimpleConfig) {
			return INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;
		}
		if (RoseConst.isSupportArbitralDisk 
			&& !RoseConst.isHideArbitralDisk
			&& !RoseConst.isSupportWizardRemoteMode) 
		{
			if (!pl_active_ip.isSkipSetDisk()) {
				return INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL;
			} else {
				// 插入并设置仲裁盘和资源盘的Node,且设置为arrived,方便以后的导航树操作
				insertNodeToTree(INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL, false);
				initStepPanel(true, INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL);
				WizardStepPanel panel = (WizardStepPanel)pl_swap.getComponent(INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL);
				panel.setArrived();
				insertNodeToTree(INDEX_SET_APP_SERVICE_DISK_PANEL, false);
				initStepPanel(true, INDEX_SET_APP_SERVICE_DISK_PANEL);
				panel = (WizardStepPanel)pl_swap.getComponent(INDEX_SET_APP_SERVICE_DISK_PANEL);
				panel.setArrived();
			}	    		
			
		} else if (RoseConst.isSupportShareDisk
				   && !RoseConst.isHideShareDisk
				   && !RoseConst.isSupportWizardRemoteMode) 
		{
			if (!pl_active_ip.isSkipSetDisk()) {
				return INDEX_SET_APP_SERVICE_DISK_PANEL;
			} else {
				insertNodeToTree(INDEX_SET_APP_SERVICE_DISK_PANEL, false);
				initStepPanel(true, INDEX_SET_APP_SERVICE_DISK_PANEL);
				WizardStepPanel panel = (WizardStepPanel)pl_swap.getComponent(INDEX_SET_APP_SERVICE_DISK_PANEL);
				panel.setArrived();
			}
		}
		
		// With no disk step taken, OS type 0 continues to the service step and any other type to
		// the agent step.
		if (0 == getOsType()) {
			return INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;	    			
		} else {
			return INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	    			
		}
	}
	
	/** 获取配置NTService页面的下一步 */
	private int getNextStepIndexOfNTService() {
		// Simple config ends at the detail step after the service step. The file share step needs
		// OS type 0 and no remote mode; process resources need OS type 0 and the feature flag.
		if (RoseConst.isSupportSimpleConfig) {
			return INDEX_DISPLAY_DETAIL_PANEL;
		}
		if (RoseConst.isSupportAliasFileShared 
			&& 0 == getOsType() 
			&& !RoseConst.isSupportWizardRemoteMode) 
		{
			return INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL;
		} else if (RoseConst.isSupportProcRes && 0 == getOsType()) {
			return INDEX_SET_APP_SERVICE_PROC_RES;
		} else {
			return INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL;	
		}
	}
	
	/** 获取配置NTService页面的上一步 */
	private int getPreviousStepIndexOfNTService() {
		// Mirrors getNextStepIndexOfActiveIP backwards: the shared disk step is tried before the
		// arbitration step, and remote mode skips both.
		if (RoseConst.isSupportSimpleConfig) {
			return INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL;
		}
		if (RoseConst.isSupportShareDisk 
			&& !RoseConst.isHideShareDisk 
			&& !RoseConst.isSupportWizardRemoteMode) 
		{
			return INDEX_SET_APP_SERVICE_DISK_PANEL;
		} else if (RoseConst.isSupportArbitralDisk 
			&& !RoseConst.isHideArbitralDisk 
			&& !RoseConst.isSupportWizardRemoteMode) 
		{
			return INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL;
		} else {
    		return INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL;
		}
	}
	
	/** 获取配置proSources页面的上一步 */
	private int getPreviousStepIndexOfProSource() {
		// Mirrors getNextStepIndexOfNTService backwards from the process resource step; other OS
		// types fall back to the step before the service step.
		if (RoseConst.isSupportAliasFileShared 
			&& 0 == getOsType() 
			&& !RoseConst.isSupportWizardRemoteMode) 
		{
			return INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL;
		} else if (0 == getOsType()) {
			return INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;	    			
		} else {
			return getPreviousStepIndexOfNTService();
		}
	}
	
	/** 获取代理面板页面的上一步 */
	private int getPreviousStepIndexOfAgent() {
		// Walks back from the agent step through the optional steps, process resources first, then
		// file share, then the service step.
		if (RoseConst.isSupportProcRes && 0 == getOsType()) {
			return INDEX_SET_APP_SERVICE_PROC_RES;	    			
		} else if (RoseConst.isSupportAliasFileShared && 0 == getOsType() && !RoseConst.isSupportWizardRemoteMode) {
			return INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL;	    			
		} else if (0 == getOsType()) {
			return INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL;	    			
		} else {
			return getPreviousStepIndexOfNTService();
		}
	}
	
	/** 根据group信息设置下一向导步骤 */
	private int getStepIndexByGroupInfo() {
		// Decides where the wizard goes once the server pair is settled, from the HA group each
		// server reports for the other: no group on either side, a group on both, or a group on
		// one side only. A return of INDEX_SELECT_STANDBY_SERVER_PANEL sends the user back to the
		// standby server step after an error or a declined prompt.
		int stepIndex = INDEX_SELECT_JOB_TYPE_PANEL;
		
		IOServer actSrv = RoseSys.getIoServerById(activeServerID);
		IOServer stdSrv = RoseSys.getIoServerById(standbyServerID);
		String errMsg;
		try {
			// An incompatibility message, or an IllegalArgumentException from the check, stops the
			// move here.
			errMsg = RoseSys.get2ServerNotCompatibleMsgStr(actSrv, stdSrv);
			if (null != errMsg) {
				Dlg.showErrMsg(this, errMsg, JOptionPane.OK_OPTION);
				return INDEX_SELECT_STANDBY_SERVER_PANEL;
			}
		} catch (IllegalArgumentException e) {		
			return INDEX_SELECT_STANDBY_SERVER_PANEL;
		}
    	
		//获取两端主机的组信息
		StructHAGroupInfo actGrpInfo = RoseSys.getGroupInfo(actSrv, stdSrv.get_host_id());
		StructHAGroupInfo stdGrpInfo = RoseSys.getGroupInfo(stdSrv, actSrv.get_host_id());
		
		// Neither side has a group with the other, so haGroupInfo is reset and the heartbeat step
		// is next. Outside the replicator product, the first group listed on each server is
		// offered for deletion, active side first. A refusal or failure on the active side returns
		// at once, and the standby side's result becomes the answer.
		if (null == actGrpInfo && null == stdGrpInfo) {
			// 两服务器没有组信息
			
			this.haGroupInfo = null;
			int ret = INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL;
			if (!RoseConst.isReplicator) {
				//HA 需先删除两服务器的组信息再重新配HBT
				Vector<StructHAGroupInfo> grpList = actSrv.get_model().get_ha_group_list();
				if (null != grpList && grpList.size() > 0) {
					StructDelHAGroup delGrpInfo = new StructDelHAGroup(grpList.get(0).getGuid(), true);
					ret = dealNotInSameGroup(delGrpInfo, actSrv);	
					if (INDEX_SELECT_STANDBY_SERVER_PANEL == ret) {
						return ret;
					}
				}
				//还需单独检查standby端
				grpList = stdSrv.get_model().get_ha_group_list();
				if (null != grpList && grpList.size() > 0) {
					StructDelHAGroup delGrpInfo = new StructDelHAGroup(grpList.get(0).getGuid(), true);
					ret = dealNotInSameGroup(delGrpInfo, stdSrv);	
				}
			}
			stepIndex = ret;
			
		} else if (null != actGrpInfo && null != stdGrpInfo) {
			// 两服务器有组信息
			// 检查是否同一管理节点
			if (!actGrpInfo.isSameGroup(this.haGroupInfo)) {
				// haGroupInfo is replaced only when isSameGroup reports a different group.
				this.haGroupInfo = actGrpInfo;
			}
			
			// 取两服务器间的可用心跳个数
			if (getOkPrivateNetCount(activeServerID, standbyServerID) > 0) {
				// 已有可用心跳线，跳转至选择任务类型
				stepIndex = INDEX_SELECT_JOB_TYPE_PANEL;
			} else {
				// 无可用心跳
				if (getPrivateNetCount(activeServerID, standbyServerID) >= 3) {
					// 已达最大心跳线个数
					Dlg.showMessage(this, GuiLanguage.msg_box_wizard_not_have_normal_private_net_and_count_arrive_max.tag_s, 
							               JOptionPane.OK_OPTION,
							               GuiLanguage.msgbox_title_error.tag_s,
							               JOptionPane.ERROR_MESSAGE);
					// With no working path and three or more paths already defined, no new path
					// can be added, so the pair is rejected. Example: 3 paths with 0 OK gives the
					// error; 2 paths with 0 OK sets createPrivateNet and leads to the heartbeat
					// step.
					stepIndex = INDEX_SELECT_STANDBY_SERVER_PANEL;
				} else {
					// 还有心跳接入点，跳转至创建心跳页面
					createPrivateNet = true;
					stepIndex = INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL;
				}
			}	
		} else {
			// 只有一端有组
			StructDelHAGroup delHAGroup = null;
			IOServer ioSrv = null;
			// Only one side still holds a group. That group is offered for deletion, and the
			// heartbeat step follows only if the user agrees and the deletion succeeds.
			if (null == actGrpInfo) {
				delHAGroup = new StructDelHAGroup(stdGrpInfo.getGuid(), false);
				ioSrv = stdSrv;
			} else {
				delHAGroup = new StructDelHAGroup(actGrpInfo.getGuid(), false);
				ioSrv = actSrv;
			}
			
			stepIndex = dealNotInSameGroup(delHAGroup, ioSrv);
		}
		
		return stepIndex;
	}
	
	/**
	 * 两服务器在不同管理节点时的处理操作
	 * @param delGrpInfo  将释放的组信息
	 * @param ioSrv 选择主机
	 * @return 目标流程向导步骤:INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL | INDEX_SELECT_STANDBY_SERVER_PANEL
	 */
	private int dealNotInSameGroup(StructDelHAGroup delGrpInfo, IOServer ioSrv) {
		// Any answer other than Yes, or a failed RoseSys.deleteGroup, returns the standby step;
		// only a successful deletion leads to the heartbeat step.
		int reply = Dlg.showConfirm(GuiMain.instance(), 
				                    GuiLanguage.msgbox_tow_server_not_smae_group_will_release_group,
				                    JOptionPane.YES_NO_OPTION,
				                    GuiLanguage.msgbox_title_message,
				                    0);
		if (JOptionPane.YES_OPTION == reply) {
			if (!RoseSys.deleteGroup(ioSrv, delGrpInfo)) {
				return INDEX_SELECT_STANDBY_SERVER_PANEL;
			} 
		} else {
			return INDEX_SELECT_STANDBY_SERVER_PANEL;
		}
		return INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL;
	}
	
	/**
	 * 检查所选两台服务器是否都需要验证license
	 * @param serverID1
	 * @param serverID2
	 * @return
	 */
	private boolean needCheckLicense(int serverID1, int serverID2) {
		// Delegates to the license panel, which also receives clusterId; callers pass the active
		// ID first and the standby ID second.
		return pl_verify_license.needCheckLicense(serverID1, serverID2, clusterId);
	}
	
	/**
	 * 当前步骤的数据的功能处理
	 * @param stepIndex
	 * @return
	 */
	private boolean dealFinishStepPanelConfig(int stepIndex, boolean needCheckData, boolean isNext) {
		// Applies the data of the panel at stepIndex to the wizard's state. The panel's dealData
		// runs first, with needCheckData deciding whether it validates; a false from it, an
		// invalid index or a missing panel returns false. Most steps then only get marked arrived,
		// while the server, heartbeat, job type and data steps also update the fields other
		// methods depend on.
		if (stepIndex == INDEX_INVALID_PANEL) {
			return false;
		}
    	WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(stepIndex);
    	if (stepPanel== null){
    		return false; // 如果步骤窗口为空
    	}
    	
    	if (!stepPanel.dealData(needCheckData)) {
    		return false; // 步骤窗口检查数据错误
    	}
    	
    	// 根据面板类型，作相应的处理
    	int serverID;
		switch (stepIndex)
		{
			case INDEX_WELLCOM_PANEL:
			case INDEX_CHECK_LICENSE_PANEL:
			case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
			case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL:
			case INDEX_SET_APP_SERVICE_DISK_PANEL:
			case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL:
			case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL:
			case INDEX_SET_APP_SERVICE_PROC_RES:
			case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL:
			case INDEX_SET_STRATEGY_PANEL:
				// setArrived is what getLastArrivedStep and the tree use to know that a step is
				// done.
				stepPanel.setArrived();
				break;
				
				
			case INDEX_SELECT_ACTIVE_SERVER_PANEL:
				serverID = pl_select_active_server.getServerID();
				// When the user picks the current standby as the new active server, the old active
				// becomes the standby. Example: active 5, standby 7, new choice 7 → active 7,
				// standby 5.
				if (activeServerID != serverID)
				{
					// 活动端被非活动端替换
					if (serverID == standbyServerID)
						standbyServerID = activeServerID;
					// A new active server invalidates everything after step 1, so those panels
					// lose their arrived mark and the tree shrinks back.
					clearAllBackStepPagesArrivedState(INDEX_SELECT_ACTIVE_SERVER_PANEL);
					activeServerID = serverID;
				}
				IOServer server1 = IOServerManager.getInstance().findServerByIoId(serverID);
				String str = pl_select_active_server.getSelectServerName();
				adjustArrivedStateAtSelActiveServer(false, serverID, str);
				host1 = pl_select_active_server.getHostInfo();				
				isServerLogon1 = server1.is_online();
				activeServerName=str;
				break;
	        
			case INDEX_SELECT_STANDBY_SERVER_PANEL:
				serverID = pl_select_standby_server.getServerID();
				IOServer server2= IOServerManager.getInstance().findServerByIoId(serverID);
				str = pl_select_standby_server.getSelectServerName();
				// Runs before standbyServerID is updated, so it can compare the new choice with
				// the previous pair.
				adjustArrivedStateAtSelStandbyServer(false, serverID, str);
				if (standbyServerID != serverID)
				{
					standbyServerID = serverID;
					clearAllBackStepPagesArrivedState(INDEX_SELECT_STANDBY_SERVER_PANEL);
				}
				standbyServerName=str;
				host2 = pl_select_standby_server.getHostInfo();
				isServerLogon2= server2.is_online();
				// The confirmed pair is remembered as the old pair for the next comparison on this
				// step.
				oldActiveServerID = activeServerID;
				oldStandbyServerID = standbyServerID;
				//验证两端是否在线
				if (isNext) {
					// Going forward also requires the HA service of both servers to be alive, and
					// the result of that check becomes the result of this step.
					return checkHAStatus();
				}
				break;
				
			case INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL:
				// Going forward from the heartbeat step also runs the panel's strict validity
				// check.
				if (isNext && (stepPanel.checkDataValidity(true) == false))
					return false;
				break;
				
			case INDEX_SELECT_JOB_TYPE_PANEL:
				int value = pl_select_job_type.getAppServiceType();				
				// Changing the job type clears the arrived marks of the later steps; for type 10
				// it also clears their data.
				if (jobType != value) {
					adjustArrivedStateAtJobTypeChanged(value);
					jobType = value;
				}
				job_name = pl_select_job_type.getAppServiceName();
				break;
				
			case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
				bindData = pl_job_data.isBindData();
				// With data binding, the rule list is read and the default connection parameters
				// are loaded. initDefaultConnParam fetches them from the active server only while
				// connParam is null. Without binding, the rule list is emptied.
				if (bindData)
				{
					bindDataRules = pl_job_data.getRuleVec();
					isRevAppRules = pl_job_data.isRevAppRules();
					if(initDefaultConnParam()==false)
						return false;
					useTagetLock = pl_job_data.getTagetLockStatus();
					connParam.setTargetLock(useTagetLock);
					if(RoseConst.isSupportSyncDelOrpan){
						connParam.setFunDelOrphan(pl_job_data.getIsDelOrphanFiles());
					}
				}
				else
				{
					bindDataRules = new Vector<struct_dataset_rule>();
				}
				break;
			default:
		}
    	
		return true;
	}
	
	/**
	 * 验证两端服务器的HA状态
	 * @return
	 */
	private boolean checkHAStatus() {
		// Returns false without a message when either IO server is missing. The active server is
		// checked first, so when both are down only the active server's name appears in the error.
		IOServer actSrv = RoseSys.getIoServerById(activeServerID);
		IOServer stdSrv = RoseSys.getIoServerById(standbyServerID);
		if(null == actSrv || null == stdSrv){
			return false;
		}
		
		StringBuilder errMsg = null;
		if (!actSrv.get_model().is_ha_alive()) {
			errMsg = new StringBuilder(actSrv.getServerName()); 
		} else if (!stdSrv.get_model().is_ha_alive()) {
			errMsg = new StringBuilder(stdSrv.getServerName()); 
		}
		if (null != errMsg) {					
			errMsg.append("  ").append(GuiLanguageTools.getResource("TEXT_HA_ERROR"));
			Dlg.showMessageDialog(this, errMsg.toString(),
					GuiLanguage.msgbox_title_error.toString(),
					JOptionPane.OK_OPTION);
			return false;
		}
		return true;
	}
	
	/**
	 * 清除给定向导面板动作之后的所有操作面板的didArrive状态
	 * @param curPageIndex
	 */
	private void clearAllBackStepPagesArrivedState(int curPageIndex) {
		// Clears the arrived mark of every step after curPageIndex up to step 14; the detail step
		// is never cleared. It indexes stepPanels, whose order matches the step constants.
		// Example: curPageIndex 5 clears steps 6 through 14.
		if (INDEX_INVALID_PANEL == curPageIndex || INDEX_DISPLAY_DETAIL_PANEL == curPageIndex) {
			return;
		}
		
		for (int i = curPageIndex + 1; i < INDEX_DISPLAY_DETAIL_PANEL; i++) {
			if (stepPanels[i].isArrived(false)) {					
				stepPanels[i].clearArrived(false);
			}
		}
	}
	
	/**
	 * 服务器改变时，清除其后面板的didArrive或恢复其didArrive状态
	 * @param adjustAppendFlag
	 * @param serverID
	 * @param str
	 */
	private void adjustArrivedStateAtSelStandbyServer(boolean adjustAppendFlag, int serverID, String str) {
		// 如果仅更换端
		if (serverID == standbyServerID && activeServerID == oldActiveServerID) {
			// Three cases, comparing the chosen standby with the last confirmed pair: the pair is
			// unchanged, active and standby are swapped, or the pair is new. adjustAppendFlag true
			// restores or clears through the panels' append variants. With false, which is how
			// dealFinishStepPanelConfig calls it, only the new-pair case acts.
			if (adjustAppendFlag) {
				//将最后已取消arrived状态的面板的状态还原
				pl_active_ip.revertAddArrived();
				pl_job_data.revertAddArrived();
				pl_verify_license.revertAddArrived();
			}
		} 
		// 主被端互换
		else if (serverID == oldActiveServerID && oldStandbyServerID == activeServerID) {
			if (adjustAppendFlag) {
				 //若原主被两台服务器之间不需要创建心跳
				if (!needCreatePrivateNet(activeServerID, serverID)) {
					//最后显示的数据规则面板的arrived还原
					if (bindData) {
						pl_job_data.revertAddArrived();
					}
					else {
						pl_active_ip.revertAddArrived();
					}
				}
			}
		} 
		// 换为全新的两端
		else {
			if (adjustAppendFlag) {
				//检查原两台服务器之间是否需要验证license
				if (needCheckLicense(activeServerID, serverID)) {
					pl_verify_license.clearArrived(true);
				} //原主被两台服务器之间不需要创建心跳
				else if (!needCreatePrivateNet(activeServerID, serverID)) {
					//且数据面板已arrived
					if (bindData) {
						pl_job_data.clearArrived(true);
					}
					//若不同步数据，则否定arrived状态
					else {
						pl_active_ip.clearArrived(true);
					}
				}				
			} else {
				//检查原两台服务器之间是否需要验证license
				if (needCheckLicense(activeServerID, serverID)) {
					// For a new pair, the license step is cleared if the new pair needs a license
					// check. The IP panel always loses its arrived mark, and the data panel loses
					// it when data is bound.
					pl_verify_license.clearArrived(false);
				}
				if (needCreatePrivateNet(activeServerID, serverID)) {
				}
				//若需要同步数据，否定其数据面板didArrive
				if (bindData) {
					pl_job_data.clearArrived(false);
				}
				pl_active_ip.clearArrived(false);
			}
		}		
	}
	
	/**
	 * Clears the agent and data panels' arrived marks. For job type 10 it also clears the data of
	 * the arrived later panels and empties the invalid list, since an InvalidStepArrayIndex of 16
	 * (= MAX_STEPS) leaves no entries. Every step after the job type step then loses its arrived
	 * mark.
	 */
	private void adjustArrivedStateAtJobTypeChanged(int newType) {
		pl_fill_app_service_agent.clearArrived(false);
		pl_job_data.clearArrived(false);
		//负载均衡类型
		if (10 == newType) {
			//清除原页面数据
			this.clearCurBackPageData(INDEX_SELECT_JOB_TYPE_PANEL);
			InvalidStepArrayIndex = INDEX_DISPLAY_DETAIL_PANEL+1;
		}
		clearAllBackStepPagesArrivedState(INDEX_SELECT_JOB_TYPE_PANEL);
	}
	
	/**
	 * 服务器改变时，清除其后面板的didArrive或恢复其didArrive状态
	 * @param adjustAppendFlag
	 * @param serverID
	 * @param str
	 */
	private void adjustArrivedStateAtSelActiveServer(boolean adjustAppendFlag, int serverID, String str) {
		// A different active server clears the standby step's arrived mark. The same server, with
		// adjustAppendFlag set, restores it.
		if (serverID != activeServerID) {
			pl_select_standby_server.clearArrived(adjustAppendFlag);
		} else {
			if (adjustAppendFlag)
				pl_select_standby_server.revertAddArrived();
		}
	}

	/**
	 * 初始化步骤面板的数据与状态
	 * @param isNext
	 * @param stepIndex
	 */
	private void initStepPanel(boolean isNext, int stepIndex) {
		// Prepares a panel before it is shown. Moving forward removes the step from the invalid
		// list and usually reloads the panel from the current servers and marks it arrived; moving
		// back mostly leaves the panel as the user left it. Several cases put the HA group's small
		// server first before handing the pair to the panel.
		if (isNext)
			removeInvalidStep(stepIndex);
		IOServer ioSrv;
		
		switch (stepIndex) {
		case INDEX_WELLCOM_PANEL:
			pl_welcom.setArrived();
			break;
			
		case INDEX_SELECT_ACTIVE_SERVER_PANEL:
			pl_select_active_server.initData(activeServerID);
			if (isNext) {
				pl_select_active_server.setArrived();
			}
			break;
			
		case INDEX_SELECT_STANDBY_SERVER_PANEL:
			pl_select_standby_server.initData(activeServerID, standbyServerID);
			if (isNext) {
				pl_select_standby_server.setArrived();
			}
			break;
			
		case INDEX_CHECK_LICENSE_PANEL:
			if (isNext) {
				pl_verify_license.initData();
				pl_verify_license.setArrived();	
			}
			break;
		
		case INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL:
			if (isNext) {
				// The servers are looked up again by IO id. If the standby host is the group's
				// small server, the two are swapped so the panel receives the small server first.
				IOServer server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
				IOServer server2=IOServerManager.getInstance().findServerByIoId(standbyServerID);
				//保证HA grp中的小服务器在前
				if(null != haGroupInfo && haGroupInfo.isSmallServer(server2.get_host_id())){
					IOServer tmp=server1;
					server1=server2;
					server2=tmp;
				}
				
				pl_create_hbt.initData(clusterId, server1.get_server_io_id(), server2.get_server_io_id(), parent);
				pl_create_hbt.setArrived();
			}
			break;
		case INDEX_SELECT_JOB_TYPE_PANEL:
			if (isNext) {
				//若HA组改变，则清除后续的一些数据
				if (null != haGroupInfoBak
					&& !haGroupInfoBak.isSameGroup(this.haGroupInfo)) {
					
					// Returning forward to the job type step with a different HA group than last
					// time clears the data of all later panels.
					clearBackPageData();
				}
				IOServer active_server = RoseSys.getIoServerById(activeServerID);
				this.haGroupInfoBak = haGroupInfo;
				pl_select_job_type.initialData(active_server.get_server_type());
				pl_select_job_type.setArrived();				
			}
			break;

		case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
			// Group info is reloaded from both servers before the data panel is filled. The small
			// server's ID and name come first, and the active server ID is always passed last.
			if (isNext && null != haGroupInfo) {
				IOServer activeSrv = IOServerManager.getInstance().findServerByIoId(activeServerID);
				IOServer standbySrv = IOServerManager.getInstance().findServerByIoId(standbyServerID);
				//加载组信息
				activeSrv.get_model().load_ha_group_info();
				standbySrv.get_model().load_ha_group_info();
				
				//小服务器在前
				if (haGroupInfo.isSmallServer(standbySrv.get_host_id())) {
					pl_job_data.initData(standbyServerID, standbySrv.getServerName(), activeServerID, activeSrv.getServerName(), jobType, activeServerID);
				} else {
					pl_job_data.initData(activeServerID, activeSrv.getServerName(), standbyServerID, standbySrv.getServerName(), jobType, activeServerID);
				}
				
				pl_job_data.setArrived();
			}
			break;

		case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
			if (isNext && null != haGroupInfo) {
				IOServer server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
				IOServer server2 = IOServerManager.getInstance().findServerByIoId(standbyServerID);
				//加载组信息
				server1.get_model().load_ha_group_info();
				server2.get_model().load_ha_group_info();
				
				if (haGroupInfo.isSmallServer(server2.get_host_id())) {
					pl_active_ip.initData(jobType,server2,server1);
				} else {
					pl_active_ip.initData(jobType,server1,server2);
				}
				
				pl_active_ip.setArrived();
			}
			break;
		// Unlike most cases, this runs on both Next and Previous. The pair is swapped when the
		// active server's view of the group names the remote node as the small node, and the panel
		// is initialised only when both servers and haGroupInfo exist.
		case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL:
		{
			IOServer server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
			IOServer server2 = IOServerManager.getInstance().findServerByIoId(standbyServerID);
			
			StructHAGroupInfo activeHAGroup = null;
			if(server1 != null && server2 != null && haGroupInfo != null){
				activeHAGroup = server1.get_model().get_ha_group_info(
							haGroupInfo.getGuid());
				if(activeHAGroup !=null && activeHAGroup.getRemoteServerNodeId() == activeHAGroup.getSamllNodeID()){
					IOServer tmp=server1;
					server1=server2;
					server2=tmp;
				}
				plArbitral.initial(server1,server2,haGroupInfo.getGuid());
			}
		}
			break;
		
		case INDEX_SET_APP_SERVICE_DISK_PANEL:		

			if (isNext) {
				IOServer server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
				IOServer server2 = IOServerManager.getInstance().findServerByIoId(standbyServerID);	
				StructHAGroupInfo activeHAGroup = null;
				if(server1 != null && server2 != null && haGroupInfo != null){
					activeHAGroup = server1.get_model().get_ha_group_info(
								haGroupInfo.getGuid());
					if(activeHAGroup !=null && activeHAGroup.getRemoteServerNodeId() == activeHAGroup.getSamllNodeID()){
						IOServer tmp=server1;
						server1=server2;
						server2=tmp;
					}
					// The shared disk panel takes the cluster server IDs of the first two hosts of
					// the cluster that owns the group. It is left untouched when that cluster is
					// not found or has fewer than two hosts.
					ClusterHostManager clusterHostMgr = ClusterManager.getInstance().findClusterHostManagerByGuid(haGroupInfo.getGuid());
					if (null != clusterHostMgr && clusterHostMgr.getClusterHostCnt() >= 2) {
						ClusterHostServer clusterHost1 = clusterHostMgr.getServerList().elementAt(0);
						ClusterHostServer clusterHost2 = clusterHostMgr.getServerList().elementAt(1);
						if (null != clusterHost1 && null != clusterHost2) {
							pl_res_disk.initData(clusterHost1.getClusterSrvId(),clusterHost2.getClusterSrvId());
						}
					}
				}
			}
			break;

		case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL:
			if (isNext) {
				pl_nt_service.initData(activeServerID, standbyServerID,jobType,pl_job_data.getAppInstanceName());				
			}
			break;
			
		case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL:
			if (isNext) {
				pl_file_shared.initData(activeServerID);
			}
			break;
			
		// 配置进程资源	
		case INDEX_SET_APP_SERVICE_PROC_RES:
			if (isNext) {
				pl_proc_res.initialize(activeServerID);
				pl_proc_res.setArrived();
			}
			break;
			
		case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL:
			if (isNext) {
				ioSrv = RoseSys.getIoServerById(activeServerID);
				if (null != ioSrv) {
					pl_fill_app_service_agent.initData(jobType, pl_job_data.getAppInstanceName(), ioSrv);
				}
			}
			break;
			
		case INDEX_SET_STRATEGY_PANEL:
			if (isNext) {
				pnlStrategy.initData(pl_job_data.isBindData());
			}
			break;

		// Entering the detail step forward first builds all creation structures from the panels
		// and then fills the summary from them. initDisplayDetail reads appServiceCreate, so
		// buildData must run first.
		case INDEX_DISPLAY_DETAIL_PANEL:
			if (isNext) {
				// 根据任务配置, 创建任务数据
				buildData();
				// 显示任务详情信息
				initDisplayDetail();
			}
			break;
	}
	}

	/** 初始化配置详情信息 */
	private void initDisplayDetail() {
		// Collects values for the summary page. Heartbeat paths are passed only while
		// createPrivateNet is set, and rules and timeout only when data is bound, with the sync or
		// async timeout chosen by the data panel's sync flag. An unknown active server gives OS
		// type 3.
		boolean			repSync = false;
		int				timeout = 0;
		Vector<String>	selNicStrLeft = null;
		Vector<String>	selNicStrRight = null;
		Vector<StructPathCreate> pNetObj = null;
		struct_app_service_object    jobData = null;
		Vector<struct_dataset_rule> dataRule = null;
		Vector<String>	activeIpList = null;
		Vector<String>	ipReplaceList = null;
		if (createPrivateNet) {
			pNetObj = privateNetCreateList;
		}
		if (bindData) {			
			// The rule vector is copied into a new Vector, so the summary holds its own list of
			// the same rule objects.
			dataRule = new Vector<struct_dataset_rule>(bindDataRules);
			repSync = pl_job_data.isSync();
			if (repSync) {
				timeout = pl_job_data.getSyncTimeOut();
			} else {
				timeout = pl_job_data.getAsyncTimeOut();
			}
		}
		selNicStrLeft = pl_active_ip.getDetailString(0);
		selNicStrRight = pl_active_ip.getDetailString(1);
		activeIpList = pl_active_ip.getActiveIpList();
		ipReplaceList = pl_active_ip.getReplaceFlagList();
		jobData = appServiceCreate.getJob();

		IOServer ioSrv = RoseSys.getIoServerById(activeServerID);
		int osType = null == ioSrv ? 3 : ioSrv.get_server_type();
		pl_display_detail.initData(createPrivateNet, bindData, activeServerName, 
		active_server_ip, standbyServerName, 
		standby_server_ip, repSync, 
		timeout, selNicStrLeft, selNicStrRight, ipReplaceList, pNetObj, 
		jobData, dataRule, activeIpList, useTagetLock,osType);
		
		// 设置是否删除孤立文件
		if (bindData) {
			pl_display_detail.addOrphan(pl_job_data.getIsDelOrphanFiles());
		}
	}

	/**
	 * 处理控制权转移到前页面的事件
	 * @param stepIndex
	 */
	private boolean dealPreviousStepPanel(int stepIndex, boolean isNext) {
		// Saves the panel being left on a backward move. If its data fails the non-strict validity
		// check, the step goes into the invalid list, which also disables Finish, and nothing is
		// applied. Otherwise its data is applied without validation.
		if (stepIndex == INDEX_INVALID_PANEL) {
			return false;
		}
		
    	WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(stepIndex);
    	if (!stepPanel.checkDataValidity(false)){
    		addInvalidStep(stepIndex);
    		return false; // 步骤窗口检查数据错误
    	}

    	return dealFinishStepPanelConfig(stepIndex, false, isNext);
	}

	/**
	 * Once a build has succeeded, Finish or Enter closes the dialog. Until then, each call starts
	 * run() on a new thread.
	 */
	private void DealFinishEvent() {
		if (wizardFinshed)
		{
			disposeWizard();
		}
		else
		{
			Thread thread=new Thread(this);
			thread.start();
		}		
	}
	
	/**处理创建心跳
	 * @return 创建心跳成功 true,false 失败*/
	private boolean DealCreatePriNet(){
		// Creates heartbeat paths through a separate modal dialog rather than in the wizard's own
		// build. Both IO servers must exist and RoseSys.setAlias must succeed first, and the
		// dialog's option value must be 0. On success its HA group becomes haGroupInfo and
		// createPrivateNet is cleared, so StartConstruct does not create the paths again.
		IOServer active_server = RoseSys.getIoServerById(activeServerID);
		IOServer standby_server =RoseSys.getIoServerById(standbyServerID);
		if(null == active_server || null == standby_server){
			return false;
		}
		//设置别名成功才创建心跳
		if(!RoseSys.setAlias(active_server, standby_server)){
			return false;
		}		
		
		DlgCreatePrivateNet dlg=new DlgCreatePrivateNet(active_server, standby_server,haGroupInfo);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		int optionValue=dlg.getOptionValue();
		//没有创建成功心跳，不能继续
		if(0 !=optionValue){
			return false;
		}
		//设置gourpinfo
		this.haGroupInfo=dlg.getHAGroupInfo();		
		createPrivateNet=false;//已经创建，取消标志
		
		return true;
	}
	
	/** 创建新的仲裁盘组 */
	private boolean createArbDisk() {
		// Creates on the active server each arbitration group from the panel whose group ID is not
		// already in the server's list, giving it ID -1 and the HA group's GUID and logging each
		// result. It then reads back all groups to learn the assigned IDs, keeps the new ones for
		// rollback and writes their IDs into the job. Example: panel groups 3 and 7 with the
		// server holding 3 → only 7 is created.
		Vector<StructGroupDisk> diskList = plArbitral.getGroupDiskList();
		IOServer ioSrv = RoseSys.getIoServerById(activeServerID);		
		Vector<StructGroupDisk> existList = ioSrv.get_model().getArbitralDiskList().getGroupDisk();
		List<String> newNameList = new ArrayList<String>();
		for (int i = diskList.size() - 1; i >= 0; i--) {
			StructGroupDisk disk = diskList.get(i);
			boolean isFind = false;
			for (int j = existList.size() - 1; j >= 0; j--) {
				if (existList.get(j).getGroupId() == disk.getGroupId()) {
					isFind = true;
					break;
				}
			}
			
			if (!isFind) {
				disk.setGroupId(-1);
				disk.setGroupGuid(haGroupInfo.getGuid());
				newNameList.add(disk.getGroupName());
				int ret = DataOpTools.createArbDisk(ioSrv, disk);
				if (0 != ret) {
					pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_BOX_SEND_CREATE_ARBITRAL_DISK_GROUP_ERROR") 
							+ "(" + disk.getGroupName() + ")", true) ;
					setBtnStatus(true);
					return false;
				} else {
					pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_SUCCESS") 
							+ "(" + disk.getGroupName() + ")", true);
				}
			}
		}
		List<StructGroupDisk> allArbDiskList = new ArrayList<StructGroupDisk>();
		int ret = DataOpTools.queryAllArbDisks(ioSrv, allArbDiskList);
		if (0 != ret) {
			pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_GET_ALL_ARBITRAL_DISK_GROUP_FAILED"), true);
			setBtnStatus(true);
			return false;
		}
		cacheNewArbDisks(newNameList, allArbDiskList);
		updateArbInfoInJob();
		return true;
	}
	
	/**
	 * 缓存新创建的仲裁盘，以便job或向导失败时删除
	 */
	private void cacheNewArbDisks(List<String> newNameList, List<StructGroupDisk> allArbDiskList) {
		// Matches by group name, since new groups only get their IDs on the server. Every server
		// group whose name is in newNameList is kept. Example: newNameList [g2] and server groups
		// g1 (4) and g2 (9) → the cache holds g2 with ID 9.
		newArbDisksCache = new ArrayList<StructGroupDisk>();
		for (int i = allArbDiskList.size() - 1; i >= 0; i--) {
			StructGroupDisk disk = allArbDiskList.get(i);
			String existName = disk.getGroupName();
			for (int j = newNameList.size() - 1; j >= 0; j--) {
				if (RoseString.isEqual(existName, newNameList.get(j))) {
					newArbDisksCache.add(disk);
					break;
				}
			}
		}
	}
	
	/**
	 * 用新建仲裁盘组的ID更新任务中的仲裁配置
	 */
	private void updateArbInfoInJob() {
		// For each cached group, writes its server ID into the job's arbitration ID array at every
		// position whose group name matches.
		for (int i = newArbDisksCache.size() - 1; i >= 0; i--) {
			StructGroupDisk disk = newArbDisksCache.get(i);
			int grpId = disk.getGroupId();
			String grpName = disk.getGroupName();
			StructResArbitral arb = appServiceCreate.getJob().getArbitral();
			int[] grpIdArray = arb.getGroupIdList();
			List<String> grpNameList = arb.getGroupNames();
			for(int j = grpNameList.size() - 1; j >= 0; j--) {
				if (RoseString.isEqual(grpName, grpNameList.get(j))) {
					grpIdArray[j] = grpId;
				}
			}
		}
	}
	
	/** 设置按钮状态*/
	private void setBtnStatus(boolean isEnable) {
		// Enables or disables Next, Previous, Finish and the step tree together. Cancel is left
		// alone, so the user can always quit.
		btn_next.setEnabled(isEnable);
		btn_previous.setEnabled(isEnable);		
		btn_finish.setEnabled(isEnable);
		tr_step.setEnabled(isEnable);
	}

	/** 是否处理创建仲裁盘成功*/
	public boolean isNewGroupArbitralSucess() {
		// Another way to create new arbitration groups. Each panel group whose ID is not on the
		// active server is cloned, given ID -1 and the group GUID, and sent with command 2406. If
		// the panel had any groups, the server list from command 2405 then supplies IDs, matched
		// by name, for the job's groups. If a job group still has ID -1, the new groups are
		// deleted with command 2408 and false is returned.
		Vector<String> newGroupNames = new Vector<String>();
		Vector<StructGroupDisk> diskList = plArbitral.getGroupDiskList();
		IOServer server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
		Vector<StructGroupDisk> existDiskList = server1.get_model().getArbitralDiskList().getGroupDisk();
		for (int i =0;i<diskList.size();i++) {
			boolean isInlist = false;
			for (int j=0;j<existDiskList.size();j++) {
				if (existDiskList.get(j).getGroupId()==diskList.get(i).getGroupId()) {
					isInlist = true;
				}
			}
			if (!isInlist) {
				// The clone leaves the panel's entry with its original group ID.
				StructGroupDisk disk = (StructGroupDisk)diskList.get(i).clone();
				disk.setGroupId(-1);
				disk.setGroupGuid(haGroupInfo.getGuid());			
				PrServerCmdResult out =PrRawServerAsync.exec_server_cmd(2406, disk, true,
						server1,false);
				if(out.isFailed()) {
					pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_BOX_SEND_CREATE_ARBITRAL_DISK_GROUP_ERROR") 
							+ "(" + diskList.get(i).getGroupName() + ")", true) ;
					btn_next.setEnabled(true);
					btn_previous.setEnabled(true);		
					btn_finish.setEnabled(true);
					tr_step.setEnabled(true);
					return false;
				}else {
					pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_SUCCESS") 
							+ "(" + diskList.get(i).getGroupName() + ")", true);
				}
				newGroupNames.add(diskList.get(i).getGroupName());
			}
		}
		if (diskList.size() != 0) {
			PrServerCmdResult out = server1.executeCommand(2405, null);		
			if (out.isFailed()) {
				btn_next.setEnabled(true);
				btn_previous.setEnabled(true);		
				btn_finish.setEnabled(true);
				tr_step.setEnabled(true);
				pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_GET_ALL_ARBITRAL_DISK_GROUP_FAILED"), true);
				return false;
			}			
			StructGroupDiskList groupList = (StructGroupDiskList)out.getObject();
			
			//根据服务器上的仲裁盘组列表更新任务中的组ID
			for (int j=0;appServiceCreate!=null && j<appServiceCreate.getJob().getArbitral().getGroupCount();j++) {
				for (int i=0;i<groupList.getGroupCount();i++) {
					if (groupList.getGroupDisk().get(i).getGroupName().equals(appServiceCreate.getJob().getArbitral().getGroupNames().get(j))) {
						appServiceCreate.getJob().getArbitral().setGroupId(j, groupList.getGroupDisk().get(i).getGroupId());						
					}
				}
				if (appServiceCreate.getJob().getArbitral().getGroupIdList()[j]==-1) {
					String name=new String();
					for (int i=0;i<groupList.getGroupCount();i++) {						
						StructGroupDiskDelete delete = new StructGroupDiskDelete();
						for (int m=0;m<newGroupNames.size();m++) {
							if (newGroupNames.get(m).equals(groupList.getGroupDisk().get(i).getGroupName())) {
								name = newGroupNames.get(m);
								delete.setGroupId(groupList.getGroupDisk().get(i).getGroupId());						
								server1.executeCommand(2408, delete);
							}						
						}							
					}
					btn_next.setEnabled(true);
					btn_previous.setEnabled(true);		
					btn_finish.setEnabled(true);
					tr_step.setEnabled(true);
					pl_display_detail.AddString(GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR") 
							+ "(" + name + ")", true);
					return false;
				}
			}			
		}
		return true;
	}
	
	/** 等待服务器的数据同步结束 */
	private boolean waitServerIdle() {
		// Polls both servers once a second until both report idle, returning true, or until
		// exitWizard is set, returning false. There is no time limit, so only idleness or Cancel
		// ends the loop.
		boolean activeServerIdle = false;
		boolean standbyServerIdle = false;
		while (true) {
			synchronized (exitWizardLock) {
				if (exitWizard)
					return false;
			}
			IOServer _server1 = IOServerManager.getInstance().findServerByIoId(standbyServerID);
			IOServer _server2 = IOServerManager.getInstance().findServerByIoId(activeServerID);
			standbyServerIdle = _server1.get_model().is_ha_server_idle();
			activeServerIdle = _server2.get_model().is_ha_server_idle();
			if (activeServerIdle && standbyServerIdle){
				return true;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {

			}
		}
	}
	
	/** 构建心跳 */
	private boolean constructPrivateNet()
	{
		// Creates each configured heartbeat path on the active server, then on the standby, once
		// both servers are idle. Each path is stamped with the HA group GUID first. If the standby
		// creation fails, the same path is deleted from the active server by name; a failure on
		// the active side returns at once.
		IOServer activeIOSrv = IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer standIOSrv = IOServerManager.getInstance().findServerByIoId(standbyServerID);
		if(waitServerIdle()){
			if(null!= activeIOSrv && null!= standIOSrv){	
				/**服务器准备就绪*/
			}else{
				/**服务器掉线*/
				return false;
			}
		}else{
			/**用户已退出向导*/
			return false;
		}		
		
		boolean succ = false;
		for (int i = 0; i < pl_create_hbt.getPathList().size(); i++)
		{
			// privateNetCreateList is filled by buildPirvateNetData in the same order as the HBT
			// panel's path list, so position i is path i.
			StructPathCreate path = privateNetCreateList.get(i);
			if(path.getPathObject().getBase().getName()==null){
				return false;
			}
			path.getPathObject().getBase().setGroupOwner(haGroupInfo.getGuid());
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2354, path, true, activeIOSrv,true);
			succ = out.isSuccessful();
			if (succ == false)
			{
				pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
				return false;
			}
			out = PrRawServerAsync.exec_server_cmd(2354, path, true, standIOSrv, true);
			succ = out.isSuccessful();
			if (succ == false)
			{
				// 备端创建失败，删除主端已创建的心跳
				pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError()) + "["+out.getError()+"]", true);
				StructAnsiString OneString=new StructAnsiString();
				OneString.setString( privateNetCreateList.get(i).getPathObject().GetName() );
				out = PrRawServerAsync.exec_server_cmd(2355, OneString, true, activeIOSrv, true);
				return false;
			}
		}
		// succ comes from the last command run. A standby failure stops the loop and returns
		// false.
		return succ;
	}
	
	/**
	 * 创建镜像
	 */
	private boolean constructHADataset()
	{
		// Saves the same dataset on both servers. deleteHADataset is raised after the active save,
		// so a failed standby save still leads rollback to remove the active copy.
		active_server_dataset_id = saveRepset(activeServerID, Rep_set);
		if (active_server_dataset_id == -1)		
			return false;
		deleteHADataset = true;
		standby_server_dataset_id = saveRepset(standbyServerID, Rep_set);
		if (standby_server_dataset_id == -1)
			return false;
		return true;
	}
	
	/**
	 *设置智能同步
	 */
	private boolean constructSmartSynCheckout() {
		//活动端
		IOServer srv= IOServerManager.getInstance().findServerByIoId(activeServerID);
		// Each server has its own connection ID for the job name, so the shared smartSyncTech gets
		// the active ID and is sent, then gets the standby ID and is sent again. The ID is
		// narrowed to short, keeping only its low 16 bits.
		int connId= srv.get_model().get_connection_id(job_name);
		smartSyncTech.setCnnId((short)connId);
		PrServerCmdResult out =RoseSys.executeIOServerCommand(72, smartSyncTech, srv);
		if(!out.isSuccessful()){
			pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
			return false;
		}
		//备端
		srv= IOServerManager.getInstance().findServerByIoId(standbyServerID);
		connId= srv.get_model().get_connection_id(job_name);
		smartSyncTech.setCnnId((short)connId);
		out =RoseSys.executeIOServerCommand(72, smartSyncTech, srv);
		if(!out.isSuccessful()){
			pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
			return false;
		}
		return true;
	}
	
	/**
	 *设置延时校验同步
	 */
	private int setDifVerify(){
		// Same two-step pattern as constructSmartSynCheckout, with a verify setting. Returns the
		// first server error code, or 0 when both succeed; StartConstruct logs a non-zero code.
		struct_dif_verify difVerify=new struct_dif_verify();
		difVerify.setIsUsed(true);
		//活动端
		IOServer srv= IOServerManager.getInstance().findServerByIoId(activeServerID);
		int connId= srv.get_model().get_connection_id(job_name);
		difVerify.setCnnId((short)connId);
		PrServerCmdResult out =RoseSys.executeIOServerCommand(74, difVerify, srv);
		if(!out.isSuccessful()){
			return out.getError();
		}
		//备端
		srv= IOServerManager.getInstance().findServerByIoId(standbyServerID);
		connId= srv.get_model().get_connection_id(job_name);
		difVerify.setCnnId((short)connId);
		out =RoseSys.executeIOServerCommand(74, difVerify, srv);
		if(!out.isSuccessful()){
			return out.getError();
		}
		return 0;
	}
	
	/** 创建镜像连接 */
	private boolean constrctConnection()
	{
		// Creates the mirror connection on both ends with one reused connParam. The active build
		// fills it with the active server as source and it is sent; the standby build then
		// overwrites source, target, host, name and dataset and it is sent again. deleteConnection
		// is raised after the first success, so rollback covers a half-built pair.
		IOServer active_server = IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer standby_server =IOServerManager.getInstance().findServerByIoId(standbyServerID);
		if(null == active_server || null == standby_server || null == haGroupInfo)
		{
			return false;
		}
		connParam.setConnIpAutoSwitch(pl_job_data.isConnIpAutoSwitch());
		connParam.setConnGroupGUID(haGroupInfo.getGuid());
		// 活动端作为主服务器
		this.build_active_server_conn_value();
		// 下发参数
		PrServerCmdResult out = RoseSys.executeIOServerCommand(49, connParam, active_server);
		if (out.isFailed())
		{
			pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
			return false;
		}
		deleteConnection = true;	
		active_server.get_model().load_connection_status();
		// 备服务器作为主服务器
		this.build_standby_server_conn_value();
		// 下发参数
		out = RoseSys.executeIOServerCommand(49, connParam, standby_server);
		if (out.isFailed())
		{
			pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
			return false;
		}
		standby_server.get_model().load_connection_status();		
		
		return true;
	}
	
	/**
	 * 创建任务集
	 */
	private boolean constructApplicationService()
	{
		// Creates the job once both servers are idle. The active server's view of the HA group
		// sets the default active server: 0 when its local node is the group's small node,
		// otherwise 1, and the same test sets the single start conflict flag. At least one working
		// heartbeat path is required, and deleteJob marks a created job for rollback.
		IOServer active_server = IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer standby_server =IOServerManager.getInstance().findServerByIoId(standbyServerID);
		StructHAGroupInfo activeGrpInfo = null;		
		if (waitServerIdle() == true)//同步结束才继续操作
		{
			active_server.get_model().load_ha_group_info();
			standby_server.get_model().load_ha_group_info();
			activeGrpInfo = active_server.get_model().get_ha_group_info(haGroupInfo.getGuid());
			boolean isActSmall;
			//设定默认活动端是否为小服务器
			if (activeGrpInfo.getLocalNodeId() == activeGrpInfo.getSamllNodeID()) {
				isActSmall = true;
				appServiceCreate.getJob().getBase().setDefaultActiveServer(0);
			} else {
				isActSmall = false;
				appServiceCreate.getJob().getBase().setDefaultActiveServer(1);
			}
			appServiceCreate.getJob().getDataset().setSingleStartConflictServers(isActSmall);
			appServiceCreate.getJob().getBase().setGuid(activeGrpInfo.getGuid());
			//检查客户端与服务器间的是否有心跳线(并且状态是正常的)
			if (this.getOkPrivateNetCount(activeServerID, standbyServerID) <= 0) {
				pl_display_detail.AddString(StructParamLog.getErrorStr(1012),true);
				return false;
			}
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2370,
					appServiceCreate, true, active_server,false);
			if (out.isSuccessful()) {
				deleteJob = true;
				return true;
			} else {
				/**提醒任务集因错误而构建失败*/
				pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
				return false;
			}
		}else{
			/**用户已退出向导*/
			return false;
		}
	}
	
	/**
	 * 保存Repset
	 * @param serverID
	 * @param Rep_set
	 * @return
	 */
	public int saveRepset(int serverID, struct_client_dataset Rep_set)
	{
		// Creates the dataset on one server and returns its ID. On failure it logs the error,
		// beeps, shows a message with the code in hex and returns -1. The IO server for serverID
		// must exist.
		IOServer ioSrv = IOServerManager.getInstance().findServerByIoId(serverID);
		PrServerCmdResult out = ioSrv.executeCommand(33, Rep_set);
		if (out.isFailed())
		{
			pl_display_detail.AddString(StructParamLog.getErrorStr(out.getError())+"["+out.getError()+"]",true);
			try {
				Toolkit.getDefaultToolkit().beep();
				String ErrorKey = SysTools.getErrorKey(out.getError());
				Dlg.showMessage(this,
				    		                 RoseTools.toHexString(out.getError())
						                     +GuiLanguageTools.install_online_message_multi_language(ErrorKey)
						                     +GuiLanguage.msgbox_new_dataset_failed
						                     ,JOptionPane.OK_OPTION ,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE );
				return -1;
			} catch (Exception e) {
				Dlg.showMessage(this,"Exception at save dataset"
                        ,JOptionPane.OK_OPTION ,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE );
				return -1;
				}
			}
		struct_dataset_id RepDatasetID = (struct_dataset_id) out.getObject();
		int datasetID = RepDatasetID.getID();
		return datasetID;
	}
	
	/** 初始化默认connection参数 */
	private void initHAConnDefaultValue()
	{
		// Overrides the server defaults with fixed mirror settings, then applies one of two
		// remirror setups chosen by the active server's type: 0 or 2 takes the bitmap setup, any
		// other type the startup and reconnect setup. Does nothing while connParam is null.
		if (connParam != null)
		{
			connParam.setConnectionID(-1);
			connParam.setMirrorStartAtOnce(false);
			connParam.setReplicationStartAtOnce(false);
			connParam.setFilesSecurity(1);
			connParam.setRemirrorBitMap(1, true);
			connParam.setRemirrorMethods(1, 0, true,0);
			connParam.setMapType(0);
			connParam.setMapPath(null);
			IOServer active_server = IOServerManager.getInstance().findServerByIoId(activeServerID);
			int osType = active_server.get_server_type();
			
			if(0 == osType  || 2 == osType){
				connParam.setRemirrorBitMap(1, true);
				connParam.setRemirrorMethods(1, 0, false,0);
			}
			else{
				connParam.setRemirrorOnSourceStartup(true);
				connParam.setRemirrorModeOnReconnect(0);
				connParam.setRemirrorByIfNewer(false);
				connParam.setRemirrorAlwaysWithBCS();
			}
		}
	}
	
	/**
	 * 检查所选两台服务器是否需要创建心跳
	 * 
	 * @param serverID1
	 *            ，要创建心跳的服务器1
	 * @param serverID2
	 *            ，要创建心跳的服务器2
	 * @return t 需要创建心跳 f 不需要创建心跳
	 */
	private boolean needCreatePrivateNet(int serverID1, int serverID2)
	{
		// A new path is needed only when there is no working path between the two servers and
		// fewer than three paths exist. An ID of 0 means no. Example: 2 paths with none OK → true;
		// 3 paths with none OK → false. A count of -1 from getOkPrivateNetCount is treated as no
		// working path.
		if (serverID1 == 0 || serverID2 == 0)
			return false;

		// 取两服务器间的可用心跳个数
		if (this.getOkPrivateNetCount(serverID1, serverID2) > 0)
		{
			// 已有可用心跳线
			return false;
		} else
		{
			// 无可用心跳或达最大心跳个数
			if (getPrivateNetCount(serverID1, serverID2) >= 3)
			{
				// 已达最大心跳线个数
				return false;
			} else
			{
				// 还有心跳接入点
				return true;
			}
		}
	}
	
	/**
	 * 取指定两服务器间的心跳个数
	 * @param ioSrvId1
	 * @param ioSrvId2
	 * @return -1 | n
	 */
	private int getPrivateNetCount(int ioSrvId1, int ioSrvId2) {	
		// The group GUID narrows the count only in the replicator product with a known group;
		// otherwise null is passed.
		StructRsbGUID guid = null;
		if (RoseConst.isReplicator && null != haGroupInfo) {
			guid = haGroupInfo.getGuid(); // KR only
		}
		
		return RoseSys.getPathCount(ioSrvId1, ioSrvId2, guid);
	}

	/**
	 * 取指定两服务器间可用心跳个数
	 * @param ioSrvId1
	 * @param ioSrvId2
	 * @return -1 | n
	 */
	private int getOkPrivateNetCount(int ioSrvId1, int ioSrvId2) {
		// Returns -1 without a group or when either server is missing, which callers handle like
		// zero through their > 0 and <= 0 tests. The count comes from the first server and the
		// group GUID; the second server is only checked for existence.
		if (haGroupInfo == null) {
			return -1;
		}
		
		IOServer ioSrv1 = RoseSys.getIoServerById(ioSrvId1);
		IOServer ioSrv2 = RoseSys.getIoServerById(ioSrvId2); 
		if (null == ioSrv1 || null == ioSrv2) {
			return -1;
		} else {		
			//过滤出正常状态的心跳个数
			return RoseSys.getOKPathCount(ioSrv1, haGroupInfo.getGuid());
		}
	}	
	
	// 对话框下面的按钮
	GridLayout			gl_pl_button				= new GridLayout();
	JButton				btn_finish					= new JButton();
	CardLayout			swapManager					= new CardLayout();
	

	
	class SymKey extends KeyAdapter
	{
		public void keyPressed(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == DlgWizard.this)
				dlgWizard_keyPressed(event);
		}
	}

	/**
	 * Escape pressed on the dialog itself acts as Cancel, including its confirmation.
	 */
	void dlgWizard_keyPressed(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			this.btn_cancel_actionPerformed(null);
	}
	
	void this_componentShown(ComponentEvent e)
	{
		// 下一步获取焦点
		btn_next.requestFocus();
	}


	/**
	 * 根据用户的取消操作删除前面创建的任务集合
	 */
	private void delConstructObject()
	{		
		// Undoes what the build created: connections on both ends, then datasets, then the job,
		// then new arbitration groups. executeDeleteOperate is set first, so Cancel does not run
		// the rollback again. A failed connection delete skips the dataset and job steps, a failed
		// dataset delete skips the job step, and a failed job delete returns before the
		// arbitration groups.
		executeDeleteOperate = true;
		IOServer activeIO =IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer standbyIo =IOServerManager.getInstance().findServerByIoId(standbyServerID);
		// Without both IO servers nothing is deleted.
		if(null == activeIO || null == standbyIo)	return;
		int failedCount =0;
		if (deleteConnection)
		{
			struct_connection_id param = new struct_connection_id();
			// Connections are found by job name on each server, and -1 means none exists on that
			// end.
			int connectId = activeIO.get_model().get_connection_id(job_name);
			if(-1 !=connectId){
				param.setConnID(connectId);
				PrServerCmdResult out = RoseSys.executeIOServerCommand(60, param, activeIO);
				if (out.isSuccessful()){
					// 更新连接
					activeIO.get_model().load_connection_status();
				}else{					
					failedCount++;
				}
			}
			standbyIo =IOServerManager.getInstance().findServerByIoId(standbyServerID);
			
			connectId = standbyIo.get_model().get_connection_id(job_name);
			if(-1 !=connectId){
				param.setConnID(connectId);
				PrServerCmdResult out = RoseSys.executeIOServerCommand(60, param, standbyIo);
				if (out.isSuccessful()){
					// 更新连接
					standbyIo.get_model().load_connection_status();
				}else{						
					failedCount++;
				}
			}
		}
		//上个步骤没有失败才执行
		if (deleteHADataset&& failedCount==0)
		{
			struct_dataset_id param=null;
			if(-1 !=active_server_dataset_id){
				param = new struct_dataset_id(active_server_dataset_id);
				PrServerCmdResult out = RoseSys.executeIOServerCommand(35, param, activeIO);
				if (out.isFailed()){
					// A failed dataset delete sets that ID to -1, so a later rollback does not try
					// it again.
					active_server_dataset_id = -1;
					failedCount++;
				}
			}
			if(-1 !=standby_server_dataset_id){
				param = new struct_dataset_id( standby_server_dataset_id);
				PrServerCmdResult out = RoseSys.executeIOServerCommand(35, param, standbyIo);
				if (out.isFailed()){
					standby_server_dataset_id = -1;
					failedCount++;
				}
			}
		}
		//上个步骤没有失败才执行
		if (deleteJob  && failedCount==0)
		{
			StructAnsiString OneString=new StructAnsiString();
			OneString.setString( appServiceCreate.getJob().getName() );		
			PrServerCmdResult out = activeIO.exec_server_cmd(2372, OneString, true);
			if (out.isFailed()){
				failedCount++;
				return;
			}		
			
		}
		
		if (null != newArbDisksCache) {
			int ret = DataOpTools.deleteArbDisks(activeIO, newArbDisksCache);
			if (0 == ret) {
				newArbDisksCache = null;
			}
		}		
	}

	/**
	 * 构造活动服务器的参数
	 */
	private void build_active_server_conn_value()
	{
		// 只设置特殊属性，其他为默认 
		// 设置连接ID
		connParam.setConnectionID(-1);
		// 主服务器IP
		connParam.setSourceIP(active_server_ip);
		// 备服务器IP
		connParam.setTargetIP(standby_server_ip);
		// 备端主机ID
		connParam.setTargetHostID(standby_server_hostID);
		//备端名称
		connParam.setTargetName(standbyServerName);
		// 使用的数据规则ID
		connParam.setDatasetID(active_server_dataset_id);
		// 目标端锁定状态
		connParam.setTargetLock(useTagetLock);
		connParam.setOrphanedFileMoveTo(null);
	}
	/**
	 * 构造备服务器的参数
	 */
	private void build_standby_server_conn_value()
	{
		// 只设置特殊属性，其他为默认
		// 设置连接ID
		connParam.setConnectionID(-1);		
		// 源端IP
		connParam.setSourceIP(standby_server_ip);
		// 目标端IP
		connParam.setTargetIP(active_server_ip);		
		// 目标端主机ID
		connParam.setTargetHostID(active_server_hostID);
		//目标端名称
		connParam.setTargetName(activeServerName);
		// 使用的数据规则ID
		connParam.setDatasetID(standby_server_dataset_id);
		// 目标端锁定
		connParam.setTargetLock(useTagetLock);
		connParam.setOrphanedFileMoveTo(null);
	}

	// 硬盘锁服务和锁定盘号
	
	private boolean testHardDiskLock()
	{
		// Runs the hard lock test for each job disk whose hard lock type is 1. The test runs on
		// the server whose name sorts first by String.compareTo, with that server's cluster group
		// GUID. Each result is logged with both disk numbers, and the first failure ends the test
		// with false. Example: names nodeA and nodeB → the server named nodeA runs the tests.
		RoseObject errorStr = new RoseObject();
		int serverId= 0;
		if (activeServerName.compareTo(standbyServerName)<0)
			serverId=activeServerID;
		else
			serverId=standbyServerID;
		struct_app_service_object job = this.appServiceCreate.getJob();
		for (int i=0; i<job.getDiskRes().getDiskList().size(); ++i){
			struct_test_disk testDisk = new struct_test_disk();
			testDisk.setTestType(job.getDiskRes().getDiskList().get(i).getHardLock());
			testDisk.setLocalDiskNo(job.getDiskRes().getDiskList().get(i).getActiveDiskNo());
			testDisk.setRemoteDiskNo(job.getDiskRes().getDiskList().get(i).getStandbyDiskNo());
			testDisk.setClusterGuid(RoseSys.getCluHostServer(serverId).getHostGroupInfo().getGuid());
			if (testDisk.getTestType() == 1) {
				if (!DlgShareDisk.excutDetectHardLock(testDisk, serverId, errorStr)) {
					pl_display_detail.AddString(errorStr + "Disk" + job.getDiskRes().getDiskList().get(i).getActiveDiskNo() + "," 
							+ "Disk" + job.getDiskRes().getDiskList().get(i).getStandbyDiskNo(), true);
					return false;
				} else {
					pl_display_detail.AddString(errorStr + "Disk" + job.getDiskRes().getDiskList().get(i).getActiveDiskNo() + "," 
							+ "Disk" + job.getDiskRes().getDiskList().get(i).getStandbyDiskNo(), true);
				}
			}
		}
			return true;
		}

	/**
	 * Builds everything in a fixed order and returns false at the first failure, leaving the
	 * rollback to run(). The order is heartbeat paths with their state wait, arbitration groups,
	 * the job, then with data binding the dataset, connections, smart sync and deferred verify.
	 * exitWizard is checked between stages.
	 */
	private boolean StartConstruct()
	{
		// flag only decides whether a blank line is logged before a stage's header, so every stage
		// after the first is separated on the detail page.
		boolean flag = false;
		
		IOServer _server1 = IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer _server2 = IOServerManager.getInstance().findServerByIoId(standbyServerID);
		
		//如果未成功连接HA服务
		if(null ==_server1 || null ==_server2 || !_server1.get_model().is_ha_alive()
		|| !_server1.is_online() || !_server2.get_model().is_ha_alive() || !_server2.is_online())
		{
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_server_off_line_or_ha_trouble.tag_s, true);
			return false;
		}
	
		synchronized(exitWizardLock){
			if(exitWizard){
				return false;
			}
		}
		/**
		 * 创建心跳
		 */
		if (createPrivateNet == true)
		{
			// 创建心跳
			if (flag)
				pl_display_detail.AddString("",true);
			flag = true;
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_start_create_private_net.tag_s,true);
			if (this.constructPrivateNet() == false)
			{
				pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_private_net_faild.tag_s,true);
				return false;
			}
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_private_net_succ.tag_s,true);
			
			//等待HA通知是否心跳线Ok
			String privateNetName;
			
			boolean needWait=true;
			
			// Status is loaded once before the per-path loop. For each named path both ends'
			// states are read under StateUnknownLock, and when either is 0,
			// server_ha_status_changed is armed through needJudgePrivateState.
			_server1.get_model().load_ha_status_info();
			_server2.get_model().load_ha_status_info();
			for (int i = 0; i < pl_create_hbt.getPathList().size(); i++)
			{
				privateNetName=privateNetCreateList.get(i).getPathObject().GetName();
				if(privateNetName!=null ){
					struct_status_info statusA = _server1.get_model().get_ha_status_info();
					struct_status_info statusB = _server2.get_model().get_ha_status_info();
					//判断心跳是否连接成功
					if(statusA!=null&&statusB!=null){
						//获取Active端心跳状态，并和Stand端进行比较
						synchronized (StateUnknownLock)
						{
							ActiveServerPNetState = statusA.getPrivateNetState(privateNetName);
							StandbyServerPNetState = statusB.getPrivateNetState(privateNetName);
							
							if (ActiveServerPNetState != 0 && StandbyServerPNetState != 0)
							{
								needJudgePrivateState = false;
							}
							// 任意一端状态未知，则等待
							else
							{
								needWait = true;
								needJudgePrivateState = true; // 表示等待状态					
							}
						}
					}
					if (needWait)
					{
						synchronized (PrivateNetStateLock)
						{
							try
							{
								_server1.get_model().load_ha_status_info();
								_server2.get_model().load_ha_status_info();
								// Waits at most 20 seconds for server_ha_status_changed or Cancel
								// to notify. A timeout simply continues with the next path.
								PrivateNetStateLock.wait(20000);//最多等待20秒,等待状态同步
							} catch (Exception e)
							{}
						}
					}
					needJudgePrivateState = false; // 设置状态
				}				
			}
			
			// From here on the created paths count as created objects.
			deletePrivateNet=true;
			
			// After the wait at least one path must be reported OK; otherwise the error text for
			// code 1012 is logged and the build fails.
			if (this.getOkPrivateNetCount(activeServerID, standbyServerID) <= 0) {
				pl_display_detail.AddString(StructParamLog.getErrorStr(1012),true);
				return false;
			}
			
			//硬盘锁测试
			if (!testHardDiskLock()) {
				return false;
			}

		}

		synchronized(exitWizardLock){
			if(exitWizard){
				return false;
			}
		}
		// Arbitration groups are created before the job, so updateArbInfoInJob can put their
		// server IDs into the job that constructApplicationService sends.
		if (RoseConst.isSupportArbitralDisk && createArbDisk() == false) {
			return false;
		}
		
		if (flag)
			pl_display_detail.AddString("",true);
		flag = true;
		pl_display_detail.AddString(GuiLanguage.wizard_detail_info_start_create_app_service.tag_s, true);
		if (this.constructApplicationService()==false)
		{
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_app_service_faild.tag_s,true);
			return false;
		}
		pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_app_service_succ.tag_s,true);
		
		if (this.bindData)
		{	
			synchronized(exitWizardLock){
				if(exitWizard){
					return false;
				}
			}
			if (flag)
				pl_display_detail.AddString("",true);
			flag = true;
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_start_create_dataset.tag_s,true);
			if (this.constructHADataset()==false)
			{
				pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_dataset_faild.tag_s,true);
				return false;
			}
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_dataset_succ.tag_s,true);
			if (flag)
				pl_display_detail.AddString("",true);
			flag = true;
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_start_create_conn.tag_s,true);
			if (this.constrctConnection() == false)
			{
				pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_conn_faild.tag_s,true);
				return false;
			}
			pl_display_detail.AddString(GuiLanguage.wizard_detail_info_create_conn_succ.tag_s,true);		
			
			// Smart sync is applied only when the data panel enabled it and the product constant
			// allows it.
			if(smartSyncTech.isEnable()&&RoseProduct.SUPPORT_INTELLIGENT_TECH==1){
				if(this.constructSmartSynCheckout()==false){
					pl_display_detail.AddString(GuiLanguage.unsucc_enable_smart_sync.tag_s,true);
					return false;
				}
				pl_display_detail.AddString(GuiLanguage.succ_enable_smart_sync.tag_s,true);	
			}
			
			if(RoseConst.isSupportDifVerify && pl_job_data.isUseDifVerify()){
				int ret=this.setDifVerify();
				if(0 !=ret){
					pl_display_detail.AddString(StructParamLog.getErrorStr(ret)+"["+ret+"]",true);
					return false;
				}
				String msg = GuiLanguageTools.getResource("SET_VERIFY_DIFFERENCE_SUCCESS");
				pl_display_detail.AddString(msg, true);
			}
		}
		
		synchronized(exitWizardLock){
			if(exitWizard){
				return false;
			}
		}
		
		pl_display_detail.AddString("",true);
		pl_display_detail.AddString("",true);
		pl_display_detail.AddString(GuiLanguage.wizard_detail_info_all_configure_succ.tag_s,true);
		
		return true;
	}
	
	/**
	 * 创建心跳的资料
	 */
	private void buildPirvateNetData()
	{
		// 设置创建心跳
		privateNetCreateList.clear();
		// The list is reset to exactly three empty entries, then the first ones are filled from
		// the HBT panel's paths in order. Later code indexes it by the same positions.
		privateNetCreateList.add(0, new StructPathCreate());
		privateNetCreateList.add(1, new StructPathCreate());
		privateNetCreateList.add(2, new StructPathCreate());

		for (int i = 0; i < pl_create_hbt.getPathList().size(); i++)
		{
            privateNetCreateList.get(i).SetStruct((StructPathObject) pl_create_hbt.getPathList().get(i));			
		}
	}

	/** 生成RepSet的资料 */
	private void buildHADatasetData()
	{
		// The dataset takes the job name. Flag example: isRevAppRules true gives 2 | 4 = 6, false
		// gives 2.
		Rep_set = new struct_client_dataset();
		Rep_set.setDatasetName(this.job_name);
		Rep_set.setDRVector(this.bindDataRules);
		Rep_set.setDsType(pl_job_data.getDatasetType());
		Rep_set.setDsFlag(2 | ((this.isRevAppRules)?4:0));
	}
	/** 生成智能同步 */
	private void buildIntelligentSyncData() {
		// smartSyncTech is read once here; StartConstruct uses it whenever data is bound.
		smartSyncTech = pl_job_data.getIntellSyncTech();
	}
	
	
	/**生成任务集的资料*/
	private void buildAppServiceData() {
		// Fills a new appServiceCreate from every panel, replacing any earlier one, so each return
		// to the detail step rebuilds the job from the current panel contents.
		String string;
		int value, long1;
		this.appServiceCreate = new struct_app_service_create();
		// 2.1 job 的基本内容
		string = pl_select_job_type.getAppServiceName();
		value = pl_select_job_type.getAppServiceType();
		long1 = pl_select_job_type.getGroupID();
		appServiceCreate.getJob().getBase().setName(string);
		appServiceCreate.getJob().getBase().setType(value);
		appServiceCreate.getJob().getBase().setGroupId(long1);
		if(RoseConst.isSupportJobUpgrade){
			appServiceCreate.getJob().getUpgrade().setSign(pl_select_job_type.getUpgradeSign());
		}
		appServiceCreate.getJob().getDataset().setShutdownTakeTime(0);
		
		string = RoseSys.getServerNameByIoSrvId(activeServerID);
		// setUseDataset is true in both branches; binding data adds the connection name, while not
		// binding clears it.
		if (this.bindData)
		{			
			appServiceCreate.getJob().getDataset().setUsedConnName(job_name);
			appServiceCreate.getJob().getBase().setUseDataset(true);
		}
		else
		{
			appServiceCreate.getJob().getBase().setUseDataset(true);
			appServiceCreate.getJob().getDataset().setUsedConnName(null);
		}
		appServiceCreate.getJob().getDataset().setVerifyBringIn(true);
		appServiceCreate.getJob().getDataset().setVerifyTakeOver(false);
		// 是否协同镜像	
		appServiceCreate.getJob().getDataset().setShutdownTake(true);
		// 错误切换
		appServiceCreate.getJob().getDataset().setErrorSwitch(true);
		
		StructResDataset resDs=appServiceCreate.getJob().getDataset();
		// Single start is enabled only without data binding and when the product supports it.
		if(RoseConst.isSupportSingleStart && !bindData){
			resDs.setSingleStart(true);
		}
		
		// The shutdown take data same value depends on OEM flags in RoseConst: 1 with connection
		// takeover for the first set of flags, 1 alone for the second set, and 0 otherwise.
		if(RoseConst.isOEMHytera || RoseConst.isOemGoldWind || RoseConst.isOemAnchor||RoseConst.isOemEagle){
			resDs.setShutdownTakeDataSame((byte) 1);
			resDs.setShutdownTakeCnn(true);		
		}else if(RoseConst.isOemNone  ||RoseConst.isOemThunder || RoseConst.isOemHIK_Kylin){
			resDs.setShutdownTakeDataSame((byte) 1);
		}
		else{
			resDs.setShutdownTakeDataSame((byte) 0);
		}
		
		// 设置启动时间
		appServiceCreate.getJob().getDataset().setDataStrictSameTime(0);
		// 给初值,需要设置
		appServiceCreate.getJob().getDataset().setdwDataStrictSameValue(0);
		
		IOServer ioSrv = RoseSys.getIoServerById(activeServerID);
		int osType = null == ioSrv ? 3 : ioSrv.get_server_type();
		
		//设置IP	
		pl_active_ip.buildActiveIp(appServiceCreate.getJob().getIp());
		// OS type 0 adds the service, file share and alias settings.
		if(0 == osType) {
			StructResNTService ntStruct = pl_nt_service.getData();
			appServiceCreate.getJob().setNtservice(ntStruct);		
			
			//共享文件
			string = pl_file_shared.getFileSharedString();
			if(null != string){
				appServiceCreate.getJob().getFileShare().setFileShare(string);
			}
			
			//设置Alias
			string="";
			// One alias entry per IP table row, each followed by a semicolon, with * for an empty
			// cell. Example: rows with column 2 values a and empty give a;*;.
			for(int i =0;i<pl_active_ip.getActiveIPTable().getRowCount();i++){				
				if(pl_active_ip.getActiveIPTable().getValueAt(i, 2).toString().equals(""))
					string+="*"+";";
				else
					string+=pl_active_ip.getActiveIPTable().getValueAt(i, 2).toString()+";";
			}
			appServiceCreate.getJob().getAlias().setAliasName(string);			
		}
		appServiceCreate.getJob().getIp().setThirdMaxLost(3);
		appServiceCreate.getJob().getIp().setThirdTimeout(1);
		//盘资源	
		Vector<struct_res_disk_data>  diskList= pl_res_disk.getDiskStructList();
		// The disk list is cleared before the panel's disks are added, so a rebuild does not
		// duplicate them.
		appServiceCreate.getJob().getDiskRes().clearDisk();
		for (int i = 0; i < diskList.size(); i++)
		{
			struct_res_disk_data disk = (struct_res_disk_data) diskList.get(i);
			appServiceCreate.getJob().getDiskRes().addDisk(disk);		
		}
		
		//arbitral disk	
		if(RoseConst.isSupportArbitralDisk){
			appServiceCreate.getJob().setArbitral(plArbitral.getStruct());	
		}
		
		//进程资源
		if (RoseConst.isSupportProcRes && 0 == osType) {
			appServiceCreate.getJob().setProcRes(pl_proc_res.getData());	
		}
		
		//agent
		appServiceCreate.getJob().getAgent().setLicense("");
		// Job type 8 also copies DNS redirection and server DNS data from the IP panel.
		if (jobType == 8) {
			appServiceCreate.getJob().setDnsRedirectoryString(pl_active_ip.getRedirectoryDnsIPVec());
			appServiceCreate.getJob().setServerDns(pl_active_ip.getServer1DnsIP(), pl_active_ip.getServer2DnsIP());
		}
		appServiceCreate.getJob().setAgent(pl_fill_app_service_agent.getResAgent());		
		
		
	}
	
	/**@return boolean */
	private boolean initDefaultConnParam()
	{
		// Fetches default connection parameters from the active server with connection ID -1, only
		// while connParam is null, so later calls keep the values already set. A failure shows the
		// server error and returns false.
		if (connParam == null)
		{
			IOServer actSrv = IOServerManager.getInstance().findServerByIoId(activeServerID);
			// 取默认连接参数
			PrServerCmdResult out = RoseSys.executeIOServerCommand(
					50, new struct_connection_id(-1), actSrv);
			if (out.isFailed())
			{
				Dlg.showMessage(this, GuiLanguage.msgbox_get_default_parameter_faild.toString(), out.getError(),
						GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION);
				return false;
			}
			connParam = (StructNewConnection) out.getObject();

			connParam.setConnectionName(job_name);
			connParam.setConnectFlags(2);
			initHAConnDefaultValue();
		}
		return true;
	}

	/**
	 * 创建主备服务器的连接	 */
	private void buildConnectionData()
	{
		// Fills the host IDs and the IP pair vectors. Index 0 of the data panel's pairs goes to
		// whichever of the two servers is the HA group's small server, and index 1 to the other.
		if (connParam == null)
		{
			initDefaultConnParam();
		}
		
		IOServer activeSrv = RoseSys.getIoServerById(activeServerID);
		IOServer standbySrv = RoseSys.getIoServerById(standbyServerID);
		this.standby_server_hostID =standbySrv.get_host_id();
		this.active_server_hostID =activeSrv.get_host_id();
		
		connParam.setConnectionName(this.job_name);		
		this.connParam.setDatasetName(job_name);
		Vector<Vector<StructIpAddr>> pairs = pl_job_data.getRepConnIpPairs();
		if (haGroupInfo.isSmallServer(active_server_hostID)) {
			this.active_server_ip = pairs.get(0);
			this.standby_server_ip = pairs.get(1);
		}
		else {
			this.active_server_ip = pairs.get(1);
			this.standby_server_ip = pairs.get(0);
		}	
	}
	
	/** 生成资料 */
	private void buildData() {
		// 创建心跳的资源数据
		if (createPrivateNet) {
			// Heartbeat data is built only while a path is still to be created.
			buildPirvateNetData();
		}

		// REPset 的资料
		if (bindData) {
			// Dataset, connection and smart sync data exist only with data binding.
			// appServiceCreate is always rebuilt, and the strategy panel writes into the new job's
			// IP and dataset resources.
			buildHADatasetData();
			// 创建连接的资料
			this.buildConnectionData();
			//创建智能同步
			buildIntelligentSyncData();
		}

		// 设置任务集
		buildAppServiceData();

		//设置策略
		if(isSupportSetStrategy()){
			struct_app_service_object job = appServiceCreate.getJob();
			pnlStrategy.buildData(job.getIp(), job.getDataset());
		}
	}
	
	/** 检查任务集名称是否重名 */
	private boolean CheckJobNameWethereRepeat(String name)
	{
		// Returns true when a job on either server matches name through isThis. If either server
		// or its job list is missing it returns false, so the build goes on.
		Vector<struct_app_service_object> vecAct = null;
		Vector<struct_app_service_object> vecStand = null;
		
		IOServer active = IOServerManager.getInstance().findServerByIoId(activeServerID);
		IOServer standby = IOServerManager.getInstance().findServerByIoId(standbyServerID);
		if (active != null)
			vecAct = active.get_model().get_ha_job_list();
		if (standby != null)
			vecStand = standby.get_model().get_ha_job_list();

		if (vecStand == null || vecAct == null)
			return false;
		struct_app_service_object job;
		int cnt = vecAct.size();
		// 检查主服务器上的job名称
		for (int i = 0; i < cnt; i++)
		{
			job = (struct_app_service_object) vecAct.elementAt(i);
			if (job.isThis(name))
				return true;
		}
		// 检查备服务器上的job名称
		cnt = vecStand.size();
		for (int i = 0; i < cnt; i++)
		{
			job = (struct_app_service_object) vecStand.elementAt(i);
			if (job.isThis(name))
				return true;
		}

		return false;
	}
	
	/**
	 * Rejects a job whose shared disk mount point contains the drive letter of a bound data rule;
	 * server type 1 is exempt. The rule path's first character is upper-cased and compared with
	 * every character of each mount point. Example: rule D:\data with mount point D: is a
	 * conflict.
	 */
	private boolean checkDiskAndRule() {
		IOServer actSrv = RoseSys.getIoServerById(activeServerID);
		if (null == actSrv) {
			return false;
		}
		//该系统类型无需检查
		if (1 == actSrv.get_server_type()) {
			return true;
		}
		
		Vector<struct_res_disk_data> diskList = appServiceCreate.getJob().getDiskRes().getDiskList();
		
		for (int i = 0; i < bindDataRules.size(); i++)
        {
	        struct_dataset_rule rule = (struct_dataset_rule) bindDataRules.get(i);
	        
	        for (int j = 0; j < diskList.size(); j++) 
	        {
	        	struct_res_disk_data diskNew = (struct_res_disk_data) diskList.get(j);
	        	
		        char disk1 = rule.getPath().charAt(0);
		        disk1 = Character.toUpperCase(disk1);
		        String mountPoint = diskNew.getMountPoint();
		        for (int m = 0; m < mountPoint.length(); m++) {
		            char disk2 = mountPoint.charAt(m);
		            if (disk1 == disk2) {
		                Dlg.showMessage(this,
		                                GuiLanguage.msgbox_munt_point_and_rule_is_same,
		                                JOptionPane.OK_OPTION, GuiLanguage.msgbox_title_error,
		                                JOptionPane.ERROR_MESSAGE);
		                return false;
		            }
	            }
            }
        }
		return true;	
	}
	
	/** 开始创建所有的对象 */
	public void run()
	{
		// Runs on the thread started by DealFinishEvent. Buttons and tree stay disabled during the
		// build; a duplicate job name or a disk and rule conflict re-enables Previous, Finish and
		// the tree and returns before anything is created.
		btn_next.setEnabled(false);
		btn_previous.setEnabled(false);
		btn_finish.setEnabled(false);
		tr_step.setEnabled(false);
		pl_display_detail.AddString("",true);
		pl_display_detail.AddString(GuiLanguage.wizard_detail_info_start_configure.tag_s,true);
		
		if (CheckJobNameWethereRepeat(job_name))
		{
			Dlg.showMessage(this, GuiLanguage.msg_box_job_name_repeat.tag_s,
					                JOptionPane.OK_OPTION, GuiLanguage.msgbox_title_error.tag_s,
					                JOptionPane.ERROR_MESSAGE );
			//标签 和 按钮
			tr_step.setEnabled(true);
			btn_previous.setEnabled(true);
			btn_finish.setEnabled(true);
			return;
		}
		
		//检查盘资源与数据规则是否冲突
		if (!checkDiskAndRule()) {
			tr_step.setEnabled(true);
			btn_previous.setEnabled(true);
			btn_finish.setEnabled(true);
			return;
		}
		
		// The delete flags are reset before each attempt, so a rollback touches only objects
		// created by this attempt.
		deleteConnection = false;
		deleteJob = false;
		deleteHADataset = false;
		deletePrivateNet = false;
		executeDeleteOperate = false;
		// 开始创建各个元组
		wizardFinshed = this.StartConstruct();
		//标签 结束
		pl_display_detail.AddString(GuiLanguage.wizard_detail_info_end_configure.tag_s,true);
		// After Cancel, run returns without its own rollback or messages, since Cancel has already
		// run them and closed the dialog.
		synchronized(exitWizardLock)
		{			
			if (exitWizard)
			{
				return;
			}
		}
		
		// On failure everything created is removed and Finish is re-enabled for another try. On
		// success the tip is cleared and Cancel takes the close caption, so the next Cancel closes
		// without asking and disposeWizard brings in the job.
		if (wizardFinshed == false)
		{	
			//如果未成功，则删除内容
			this.delConstructObject();			
			
			//弹出提示
			Dlg.showMessage(this, GuiLanguage.msgbox_wizard_config_faild.tag_s,
         					JOptionPane.OK_OPTION, GuiLanguage.msgbox_title_message.tag_s,
         					JOptionPane.INFORMATION_MESSAGE);			
			btn_finish.setEnabled(true);			
		}
		if (wizardFinshed == false)
		{
			synchronized(exitWizardLock)
			{			
				if(exitWizard)
				{
					return;
				}
			}
			//标签 和 按钮
			tr_step.setEnabled(true);
			btn_previous.setEnabled(true);
		}else
		{
			pl_display_detail.setLabTip(""); //清空提示
			btn_cancel.setText(lb_close.getText()); //取消按钮改为关闭
			btn_cancel.requestFocus();
		}
	}
	public void dealKeyEvent(int key_type, Object object) {
	}

	RenderWizardStepTree renderer = new RenderWizardStepTree();
	TreeStepNode root = new TreeStepNode("root", -1);
	DefaultTreeModel model = new DefaultTreeModel(root);
	
	/**
	 * Steps whose data was found invalid, stored in ascending order in
	 * InvalidStepArray[InvalidStepArrayIndex..15]; an InvalidStepArrayIndex of 16 means the list
	 * is empty. addInvalidStep grows the list downward and removeInvalidStep shrinks it.
	 */
	private int InvalidStepArray[] = new int[16];
    private int InvalidStepArrayIndex = MAX_STEPS;
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    ImagePanel imagePanel1 = new ImagePanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JTree tr_step = new JTree();
    
	/**
	 * The tree uses a custom renderer and a plain BasicTreeUI. Selection changes and mouse moves
	 * drive navigation through the adapters, and the first node is the current, welcome step.
	 */
	private void initNavigationTree() {
		tr_step.setCellRenderer(renderer);
		tr_step.setModel(model);
		tr_step.setLargeModel(true);
		tr_step.setRowHeight(20);
		tr_step.setUI(new BasicTreeUI());
		tr_step.addKeyListener(SKeyBoardAdapter);
		tr_step.addTreeSelectionListener(new dlg_wizard_tr_step_treeSelectionAdapter(this));
		tr_step.addMouseMotionListener(new dlg_wizard_tr_step_mouseMotionAdapter(this));
		
		//初始化节点
		initTreeNode();
	}
	
	/**初始化树节点*/
	private void initTreeNode() {
		//根据当前步骤 生成当前节点
		String string = getStepText(currentStepIndex);			
		TreeStepNode node = new TreeStepNode(string, currentStepIndex);
		model.insertNodeInto(node, root, 0);		
		Object[] path = root.getPath();
		tr_step.expandPath(new TreePath(path));	
		tr_step.setSelectionInterval(0,0);
	}
	
	/**
	 * get last arrived wizard step page from current wizard step page
	 * @param judgeAditionalFlag
	 * @return int
	 */
	private int getLastArrivedStep(boolean judgeAditionalFlag) {
		// Walks the steps on the current path in order and returns the last step of the unbroken
		// run of arrived steps; steps excluded by isNeedSkip count as arrived. Example: 0, 1, 2
		// and 5 arrived, 3 and 4 off the path, 6 not arrived → 5.
		int lastArriveStep = INDEX_INVALID_PANEL;
		for (int i=0; i<MAX_STEPS; i++)
		{
			if (isCurrentPathPanel(i))
			{
				WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(i);
				if (isNeedSkip(i) || stepPanel.isArrived(judgeAditionalFlag)){
					lastArriveStep = i;				
				}			
				else{
					return lastArriveStep;
				}
			}
		}
		return lastArriveStep;
	}
	
	/** 枚举需要跳过的面板*/
	private boolean isNeedSkip(int i) {
		// In remote mode the arbitration, shared disk and file share steps are skipped, and so is
		// the strategy step when it does not apply. Outside remote mode only the strategy step is
		// skipped.
		if (RoseConst.isSupportWizardRemoteMode) {
			if ((INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL == i 	//设仲裁盘
					|| INDEX_SET_APP_SERVICE_DISK_PANEL == i 		//设置资源盘
					|| INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL == i // 设置共享文件
					|| !isSupportSetStrategy() &&  INDEX_SET_STRATEGY_PANEL == i)) {
				return true;
			} 
		} else {
			if (INDEX_SET_STRATEGY_PANEL == i) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 取当前路径上最小的无效步骤
	 * 
	 * @return int
	 */
	private int getMinInvalidStep() {
		// Returns the smallest stored step that is the license step or on the current path, or
		// MAX_STEPS (16) when there is none. Because the list is ascending, the first match is the
		// smallest.
		for (int i = InvalidStepArrayIndex; i < MAX_STEPS; i++) {
			if (InvalidStepArray[i] == INDEX_CHECK_LICENSE_PANEL 
			|| isCurrentPathPanel(InvalidStepArray[i])) {
				return InvalidStepArray[i];
			}
		}
		return MAX_STEPS;
	}
	
	/**
	 * Decides from flags and OS type whether a step belongs to the current path. The license and
	 * heartbeat steps fall to default and are never counted.
	 */
	private boolean isCurrentPathPanel(int step) {
		switch (step) {
			case INDEX_WELLCOM_PANEL:
			case INDEX_SELECT_ACTIVE_SERVER_PANEL:
			case INDEX_SELECT_STANDBY_SERVER_PANEL:
			case INDEX_SELECT_JOB_TYPE_PANEL:
			case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
			case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
			case INDEX_SET_STRATEGY_PANEL: // 设置策略
			case INDEX_DISPLAY_DETAIL_PANEL: // 显示详细信息
				return true;
				
			case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL: // 设置仲裁盘
				return RoseConst.isSupportArbitralDisk 
					   && !RoseConst.isHideArbitralDisk
					   && !RoseConst.isSupportSimpleConfig;
				
			case INDEX_SET_APP_SERVICE_DISK_PANEL: // 设置资源盘		
				return RoseConst.isSupportShareDisk 
					   && !RoseConst.isHideShareDisk
					   && !RoseConst.isSupportSimpleConfig;
	
			case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL: // 设置nt service					
				return 0 == getOsType();
							
			case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL: // 设置共享文件
				return 0 == getOsType()
					   && !RoseConst.isSupportSimpleConfig;
					
			case INDEX_SET_APP_SERVICE_PROC_RES: // 进程监控源
				return RoseConst.isSupportProcRes 
					   && 0 == getOsType()
					   && !RoseConst.isSupportSimpleConfig;
				
			
			case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL: // 设置代理数据
				return !RoseConst.isSupportSimpleConfig;
				
			default:
				return false;
		}
	}
	
	/**
	 * 增加一个invalid步骤顺序 
	 * @param step
	 */	
	private void addInvalidStep(int step)
	{		
		// Inserts step while keeping the list ascending, shifting smaller entries one slot down.
		// Example: list [3, 9] at slots 14 and 15 plus step 12 gives [3, 9, 12] at slots 13 to 15.
		// Adding a step already present stores a second copy.
		int index=InvalidStepArrayIndex;
		while (index < MAX_STEPS) {
			if (InvalidStepArray[index] < step) { 
				InvalidStepArray[index - 1] = InvalidStepArray[index];
				index++;
			} else {
				break;
			}		
		}
		InvalidStepArrayIndex--;
		InvalidStepArray[index - 1] = step;
		btn_finish.setEnabled(false);
	}
	
	
	
	/**
	 * 从缓存中删除步骤顺序
	 * @param step
	 */
	private void removeInvalidStep(int step) {
		// Scans from slot 15 down. After the match, every lower entry moves up one slot over it.
		// Example: [3, 9] at slots 14 and 15 minus 9 gives [3] at slot 15. Only one copy is
		// removed per call.
		boolean find = false;
		// 从数组末尾向InvalidStepArrayIndex查找，找到后将其前面的元素后移
		for (int i = MAX_STEPS-1 ; i >= InvalidStepArrayIndex; i--) {
			if (find) {
				InvalidStepArray[i+1]=InvalidStepArray[i];
				continue;
			}
			if (step == InvalidStepArray[i]) { 
				find = true;
			}
		}
		if (find)
			InvalidStepArrayIndex++;
	}

	/** 删除步骤为node index的节点 */
	private void deleteTreeNode(int node_index)
	{
		// Children of root are kept in ascending step order, so the scan from the end stops as
		// soon as it passes below node_index.
		int cnt = root.getChildCount();
		TreeStepNode node;
		for (int i = cnt-1; i >= 0; i--)
		{
			node = (TreeStepNode) root.getChildAt(i);
			if (node.getStep()<node_index)
				break;
			else if (node.getStep()==node_index)
			{
				model.removeNodeFromParent(node);
				break;
			}
		}
		node = null;
	}
	
	/** 删除步骤在node index之后的全部节点 */
	private void deleteBackNode(int node_index,boolean include_self)
	{
		// Removes from the end every node whose step is greater than node_index, or equal to it
		// when include_self is true.
		int cnt = root.getChildCount();
		TreeStepNode node;
		for (int i = cnt-1; i >= 0; i--)
		{
			node = (TreeStepNode) root.getChildAt(i);
			if (node==null)
				continue;
			int i_step=node.getStep();
			if(i_step<node_index || (i_step==node_index && include_self==false)){
				break;
			}
			model.removeNodeFromParent(node);
			node = null;
		}
	}
	
	/** 向树插入一个节点 */
	private void insertNodeToTree(int p_index, boolean needChangeSelectNode)
	{
		// 先判断是否存在值为index的节点
		TreeStepNode node = getStepNode(p_index);
		// An existing node only gets its text refreshed; a new node goes to the position that
		// keeps the steps ascending.
		String string = getStepText(p_index);
		if (node == null)			// 不存在则新建此节点
		{
			node = new TreeStepNode(string, p_index);
			int index = getInsertNodeIndex(p_index);
			model.insertNodeInto(node, root, index);
		} 
		else 						// 已存在则更新节点名称
		{
			node.setString(string);
		}
		
		// 切换节点
		if (needChangeSelectNode) {
			tr_step.setSelectionPath(new TreePath(node.getPath()));
		}
	}

	/** 取得指定index的节点 */
	private TreeStepNode getStepNode(int index)
	{
		// The early break relies on the ascending order of the children.
		int cnt = root.getChildCount();
		if (cnt == 0)
			return null;
		TreeStepNode node;
		for (int i = 0; i < cnt; i++)
		{
			node = (TreeStepNode) root.getChildAt(i);
			if (node.getStep()>index)
				break;
			else if (node.isThis(index))
				return node;
		}
		return null;
	}
	
	/** 切换到指定节点 */
	private void selectNode(int index) {
		TreeStepNode node = getStepNode(index);
		if (node == null)
			return;
		tr_step.setSelectionPath(new TreePath(node.getPath()));
	}

	/** 取得step步骤的插入位置 */
	private int getInsertNodeIndex(int p_index)
	{
		// Returns the first position whose step is larger. Example: nodes for steps 0, 1, 2 and 5
		// with p_index 3 → position 3, just before step 5.
		TreeStepNode node;
		int cnt = root.getChildCount();
		if (cnt == 0)
			return 0;
		for (int i = 0; i < cnt; i++)
		{
			node = (TreeStepNode) root.getChildAt(i);
			if (node.getStep() > p_index)
				return i;
		}
		return cnt;
	}
	
	/** 根据步骤索引值取得对应的名称 */
	private String getStepText(int stepIndex)
	{
		// Remote mode changes the text of the job type step; an unknown index gives Invalid
		// followed by the number.
		String string;
		switch (stepIndex) {
		case INDEX_WELLCOM_PANEL:
			string = GuiLanguage.wizard_navigation_welcom.tag_s;
			break;

		case INDEX_SELECT_ACTIVE_SERVER_PANEL:
			string = GuiLanguage.wizard_navigation_select_active_server.tag_s;
			break;

		case INDEX_SELECT_STANDBY_SERVER_PANEL:
			string = GuiLanguage.wizard_navigation_select_standby_server.tag_s;
			break;
		
		case INDEX_CHECK_LICENSE_PANEL:
			string = GuiLanguageTools.getLicenseInfoLanguage();			
			break;
			
		case INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL:
			string = GuiLanguage.wizard_navigation_set_private_net_general_param.tag_s;
			break;

		case INDEX_SELECT_JOB_TYPE_PANEL:
			if(RoseConst.isSupportWizardRemoteMode){
				string = GuiLanguageTools.getResource("TEXT_SELECT_APP_AND_NETWORK");
				break;
			}
			string = GuiLanguage.wizard_navigation_select_wizard_type.tag_s;
			break;

		case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
			string = GuiLanguage.wizard_navigation_set_job_data.tag_s;
			break;

		case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
			string = GuiLanguage.wizard_navigation_set_acitve_ip.tag_s;
			break;
			
		case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL:
			string = GuiLanguageTools.getResource("TITLE_ARBITRAL_DISK");
			break;
			
		case INDEX_SET_APP_SERVICE_DISK_PANEL:
			string = GuiLanguage.wizard_navigation_set_disk.tag_s;
			break;
		case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL:
			string = GuiLanguage.wizard_navigation_set_nt_service.tag_s;
			break;

		case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL:
			string = GuiLanguage.wizard_navigation_set_file_shared.tag_s;
			break;
			
		case INDEX_SET_APP_SERVICE_PROC_RES:
			string = GuiLanguageTools.getResource("TEXT_PROC_RES");
			break;


		case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL:
			string = GuiLanguage.wizard_navigation_set_agent_parameter.tag_s;
			break;		
		case INDEX_SET_STRATEGY_PANEL://set remote policy
			string = GuiLanguageTools.getResource("TEXT_SET_REMOTE_POLICY");
			break;
		case INDEX_DISPLAY_DETAIL_PANEL: // 显示详细信息
			string = GuiLanguage.wizard_navigation_display_detail.tag_s;
			break;
		default:
			string = "Invalid" + stepIndex;
			break;
		}

		return string;
	}
	
	/** 检查树节点是否需要新建或删除 */
	private void adjustTree(int start, int minInvalidStep, int lastArriveStep) {
		// The tree is revalidated and repainted after nodes are added or removed.
		adjustLastTreeNode(start, minInvalidStep, lastArriveStep);
		
		tr_step.invalidate();
		tr_step.validate();
		tr_step.repaint();
	}
	
	/**
	 * 调整树上最后节点
	 * @param start
	 * @param minInvalidStep
	 * @param lastArriveStep
	 */
	private void adjustLastTreeNode(int start, int minInvalidStep, int lastArriveStep) {
		// Walks the steps from start upward. A required step gets a node when it is not past index
		// and ends the walk otherwise, after removing its node and all later ones. An optional
		// step that does not apply loses its node, and an applicable one is handled by
		// handTreeNode. Finish is enabled only when the detail node was inserted.
		boolean mayFinish = false;
		boolean shouldExit = false;
		// index is the smaller of the first invalid step and the last arrived step. Example:
		// invalid 16 and last arrived 7 → 7, so nodes up to step 7 stay and the first applicable
		// later step ends the walk.
		int index = minInvalidStep < lastArriveStep ? minInvalidStep : lastArriveStep;
		int osType = getOsType();
		boolean isLoadbalance = 10 == jobType;
		
		for (int i = start; i < MAX_STEPS; i++) {
			switch (i) {
			case INDEX_WELLCOM_PANEL:
			case INDEX_SELECT_ACTIVE_SERVER_PANEL:
			case INDEX_SELECT_STANDBY_SERVER_PANEL:
			case INDEX_SELECT_JOB_TYPE_PANEL:
			case INDEX_SELECT_APP_SERVICE_DATA_PANEL:
			case INDEX_DISPLAY_DETAIL_PANEL:
				// Reaching index 15 here means the detail node is present, which allows Finish.
				if (index >= i) {
					insertNodeToTree(i, false);
					if (MAX_STEPS - 1 == i) {
						mayFinish = true;
					}
				} else {
					deleteBackNode(i, true);
					shouldExit = true;
				}			
				break;
				
			case INDEX_CHECK_LICENSE_PANEL:
				// The license node is kept only when the walk starts on the license step, and then
				// every later node is removed; from any other start it is removed.
				if (start == INDEX_CHECK_LICENSE_PANEL) {
					insertNodeToTree(INDEX_CHECK_LICENSE_PANEL, false);
					deleteBackNode(INDEX_CHECK_LICENSE_PANEL, false);
					shouldExit = true;
				} else {
					deleteTreeNode(INDEX_CHECK_LICENSE_PANEL);
				}
				
				break;
				
			case INDEX_SET_APP_SERVICE_ACTIVE_IP_PANEL:
				// Job type 10 never shows the IP step, so its node is removed.
				if (isLoadbalance) {
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				
				break;
				
			case INDEX_SET_APP_SERVICE_ARBITRAL_DISK_PANEL:
				if (RoseConst.isSupportWizardRemoteMode) {
					break;
				}
				if (RoseConst.isHideArbitralDisk 
					|| !RoseConst.isSupportArbitralDisk 
					|| isLoadbalance
					|| RoseConst.isSupportSimpleConfig)
					
				{
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				break;

			case INDEX_SET_APP_SERVICE_DISK_PANEL:
				if (RoseConst.isSupportWizardRemoteMode) {
					break;
				}
				if (!RoseConst.isSupportShareDisk 
					|| RoseConst.isHideShareDisk 
					|| isLoadbalance
					|| RoseConst.isSupportSimpleConfig)
					
				{
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				break;
				
			case INDEX_SET_APP_SERVICE_NT_SERVICE_PANEL:
				if (0 != osType) {
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				break;
				
			case INDEX_SET_APP_SERVICE_FILE_SHARED_PANEL:
				if (RoseConst.isSupportWizardRemoteMode) {
					break;
				}
				if (0 != osType
					|| RoseConst.isSupportSimpleConfig)
				{
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				break;
				
			case INDEX_SET_APP_SERVICE_PROC_RES:
				if (!RoseConst.isSupportProcRes
					|| 0 != osType
					|| RoseConst.isSupportSimpleConfig)
				{
					deleteTreeNode(i);
				} else {
					shouldExit = handTreeNode(index, i);
				}
				break;
				
			// When the strategy step applies, control falls into the agent case, so step 14
			// follows the same simple config rule with i = 14.
			case INDEX_SET_STRATEGY_PANEL:
				if (!isSupportSetStrategy()) {
					break;
				}
			case INDEX_SET_APP_SERVICE_AGENT_DATA_PANEL:
				if(RoseConst.isSupportSimpleConfig){
					deleteTreeNode(i);
				}else{
					shouldExit = handTreeNode(index, i);
				}
				break;
			}
			
			if (shouldExit)	break;
		}
		
		// The XOR skips setEnabled when the Finish button already has the wanted state.
		if (mayFinish ^ btn_finish.isEnabled()) {
			btn_finish.setEnabled(mayFinish);
		}
	}
	
	/**
	 * 处理树上的节点
	 * @param index
	 * @param stepIndex
	 * @return
	 */
	private boolean handTreeNode(int index, int stepIndex) {
		// Returns true when stepIndex is past index, after removing that node and all later ones,
		// which makes the caller stop its walk.
		if (index >= stepIndex) {
			insertNodeToTree(stepIndex, false);
		} else {
			deleteBackNode(stepIndex, true);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads the server picked on the active server step, even before that step is confirmed, and
	 * returns 3 when it is unknown.
	 */
	public int getOsType() {
		IOServer ioSrv = RoseSys.getIoServerById(pl_select_active_server.getServerID());
		return null == ioSrv ? 3 : ioSrv.get_server_type();
	}
	
	public int getAppType() {
		return pl_select_job_type.getAppServiceType();
	}
	
	/**
	 * 是否已经到达了设置策略界面
	 * @return
	 */
	public boolean isArrivedStategyPanel() {
		// False whenever the strategy step does not apply.
		if(isSupportSetStrategy()){			
			return pnlStrategy.isArrived(true);
		}else{
			return false;
		}
		
	}
	
	// ----------------------------------------------------------
	/**
	 * 当面板上的数据被改变时，需要根据当前面板索引刷新以后的面板 
	 * @param panel
	 */
	public void contentDataChanged(WizardStepPanel panel) {		
		// Called by panels when their content changes. The server steps clear later arrived marks,
		// the job type step clears or restores by what changed, and the tree is then rebuilt.
		// Other steps, and the data step, return without adjusting the tree.
		switch (currentStepIndex) {
			case INDEX_SELECT_ACTIVE_SERVER_PANEL:	//选择主服务器
				clearAllBackStepPagesArrivedState(INDEX_SELECT_ACTIVE_SERVER_PANEL);
				break;
				
			case INDEX_SELECT_STANDBY_SERVER_PANEL:	//选择备服务器
				clearAllBackStepPagesArrivedState(INDEX_SELECT_STANDBY_SERVER_PANEL);
				// The standby ID is taken from the panel at once, before the step is confirmed.
				standbyServerID = pl_select_standby_server.getServerID();
				break;
				
			case INDEX_CREATE_PRIVATE_NET_GENERAL_PANEL:
				break;				

			case INDEX_SELECT_APP_SERVICE_DATA_PANEL: //选择是否同步
				// The binding choice only updates the strategy panel here, and the tree is left
				// unchanged.
				responedBindingData();
				return;
				
			case INDEX_SELECT_JOB_TYPE_PANEL:
				if(pl_select_job_type.isJobTypeChanged()){
					handJobTypeChanged();
				}else{
					handNetworkModeChanged();
				}
				break;
			default:
				return;
		}
		int minInvalidStep=getMinInvalidStep();
		// isArrived is judged with the additional flag here, unlike the navigation buttons.
		int lastArriveStep=getLastArrivedStep(true);
		adjustTree(currentStepIndex, minInvalidStep, lastArriveStep);
	}

	/**
	 * 处理业务类型改变
	 */
	private void handJobTypeChanged() {
		// A new job type clears the agent and data panels and the service data; returning to the
		// stored type restores the arrived marks cleared last.
		if (pl_select_job_type.getAppServiceType() != jobType){			
			pl_fill_app_service_agent.clearArrived(true);
			pl_fill_app_service_agent.clearData();
			pl_nt_service.clearData();
			pl_job_data.clearArrived(true);
		} else {
			//将最后已取消arrived状态的面板的状态还原
			pl_fill_app_service_agent.revertAddArrived();
			pl_job_data.revertAddArrived();
		}
	}

	/**
	 * 处理配置模式的改变
	 */
	private void handNetworkModeChanged() {
		clearAllBackStepPagesArrivedState(INDEX_SELECT_JOB_TYPE_PANEL);	
	}
	
	/**
	 * 响应是否绑定数据的事件
	 */
	private void responedBindingData() {
		if (isSupportSetStrategy()) {
			pnlStrategy.responseBindDataEvent(pl_job_data.isBindData());
		}
	}
	

	/**
	 * 清除向导后续页面的内容
	 */
	private void clearBackPageData() {
		// Resets the job type panel's init state and clears data and init state of the later
		// panels except process resources and the detail page; the strategy panel only has its
		// data cleared.
		pl_select_job_type.setInitFinished(false);
		
		pl_job_data.clearData();
		pl_job_data.setInitFinished(false);
		
		pl_active_ip.clearData();
		pl_active_ip.setInitFinished(false);
		
		plArbitral.clearData();
		plArbitral.setInitFinished(false);
		
		pl_res_disk.clearData();
		pl_res_disk.setInitFinished(false);
		
		pl_nt_service.clearData();
		pl_nt_service.setInitFinished(false);
		
		pl_file_shared.clearData();
		pl_file_shared.setInitFinished(false);
		
		pl_fill_app_service_agent.clearData();
		pl_fill_app_service_agent.setInitFinished(false);
		
		pnlStrategy.clearData();
	}
	
	/**
	 * 清除给定向导面板动作之后的所有操作面板恢复初始状态	
	 * @param curPageIndex
	 */
	private void clearCurBackPageData(int curPageIndex) {
		// Like clearAllBackStepPagesArrivedState, but clears data and init state instead, and only
		// for panels that are marked arrived.
		if (INDEX_INVALID_PANEL == curPageIndex || INDEX_DISPLAY_DETAIL_PANEL == curPageIndex) {
			return;
		}
		
		for (int i = curPageIndex + 1; i < INDEX_DISPLAY_DETAIL_PANEL; i++) {
			if (stepPanels[i].isArrived(false)) {
				stepPanels[i].clearData();	
				stepPanels[i].setInitFinished(false);
			}
		}
	}
	// ---------------------------------------------------------
	
	/**处理用户向导向后跳跃*/
	private boolean DealBackwardSkip(int currentStepIndex) {
		// Validates and applies the current panel as Next does, but with isNext false, so the
		// standby step skips the HA alive check.
		return dealFinishStepPanelConfig(currentStepIndex, true, false);
	}

	/**处理用户向导向前跳跃*/
	private boolean DealForwardSkip(int currentStepIndex) {
		// Saves the current panel the way a backward move does, without blocking.
		return dealPreviousStepPanel(currentStepIndex, false);
	}

	/**
	 * treeSelectionListener
	 * 
	 * @param e
	 *            ，the treeEvent;
	 * */
	void tr_step_valueChanged(TreeSelectionEvent e)
	{
		// Lets the user jump by clicking a node. A jump to a later step requires the current panel
		// to pass validation, and on failure the selection snaps back to the current node. A jump
		// to an earlier step saves the current panel without blocking, and the target is then
		// initialised and shown.
		TreePath treePath = e.getNewLeadSelectionPath();
		if (treePath==null)
			return;
		TreeStepNode node = (TreeStepNode)treePath.getLastPathComponent();
		int index = node.getStep();
		
		if (index == currentStepIndex)
			return;

		if (index > currentStepIndex)
		{
			boolean flag=DealBackwardSkip(currentStepIndex);
			if(flag==false){ 
				node=getStepNode(currentStepIndex);
				if (node!=null)
					tr_step.setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		} 
		else
			DealForwardSkip(currentStepIndex);
		
		// 更新面板数据
		initStepPanel(true, index);

		// initStepPanel is always called with isNext true here, so even a backward jump reloads
		// the target panel and removes it from the invalid list.
		currentStepIndex = index;
		
		int minInvalidStep=getMinInvalidStep();
		int lastArriveStep=getLastArrivedStep(false);
		adjustTree(currentStepIndex, minInvalidStep, lastArriveStep);
		
		WizardStepPanel stepPanel = (WizardStepPanel) pl_swap.getComponent(currentStepIndex);
		swapManager.show(pl_swap, stepPanel.getStepName());
		selectNode(currentStepIndex);		
		
		// Clears the hand cursor set while hovering the node that was just clicked.
		tr_step.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// 如果回到WELLCOM的步骤，则禁用向前按钮。
		if (btn_previous.isEnabled() ^ (currentStepIndex != INDEX_WELLCOM_PANEL))
			btn_previous.setEnabled(currentStepIndex != INDEX_WELLCOM_PANEL);
		// 到达最后一步时禁用下一步，否则使能
		if (btn_next.isEnabled() ^ (currentStepIndex != MAX_STEPS - 1))
			btn_next.setEnabled(currentStepIndex != MAX_STEPS - 1);

		// 设置焦点
		if (stepPanel.adjustfocus() == false)
		{
			if (btn_finish.isEnabled())
			{
				if (btn_finish.isDefaultButton()==false)
					btn_finish.requestFocus();
			}
			else
			{
				if (btn_next.isEnabled() && btn_next.isDefaultButton()==false){
					btn_next.requestFocus();
				}
			}
		}
	}
	
	/**
	 * MouseMotionListener
	 * 
	 * @param e
	 *            the MouseEvent
	 * */
	void tr_step_mouseMoved(MouseEvent e)
	{
		// Shows a hand cursor over any node other than the selected one, and nothing while the
		// tree is disabled during a build.
		if (tr_step.isEnabled() == false) // 如果树不能响应则直接退出
			return;

		int x = e.getX();
		int y = e.getY();

		TreePath path = tr_step.getPathForLocation(x, y);

		TreePath selPath = tr_step.getSelectionPath();

		if (path != null && selPath != null)
		{
			if (path.getLastPathComponent() != selPath.getLastPathComponent())
				tr_step.setCursor(new Cursor(Cursor.HAND_CURSOR));
			else
				tr_step.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else
			tr_step.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/** 响应键盘事件 */
	void keyPressEvent(KeyEvent e)
	{
		dealKeyEvent(e.getKeyCode(),e.getSource());
	}
	
	/**
	 * Attached to the tree; forwards key presses to keyPressEvent, which passes them on to
	 * dealKeyEvent.
	 */
	class KeyBoardAdapter extends KeyAdapter{
		public void keyPressed(KeyEvent e) {
			keyPressEvent(e);
		}
	}

	public String getHelpPageIndex() {
		// Every step panel must implement InterfaceHelpOnline, since the current card is cast to
		// it.
		InterfaceHelpOnline panel=(InterfaceHelpOnline)pl_swap.getComponent(currentStepIndex);
		return panel.getHelpPageIndex();
	}

	public void responeKeyboardEvent(int key_type, int key_code,
			char key_char, Object source) {
		// Only key presses count. Escape acts as Cancel while Cancel is enabled. Enter from a
		// non-button source triggers Next, or Finish when Next is disabled. From a button it acts
		// only when that button is not the focus owner, and any other source is passed to the
		// current panel.
		if(key_type == KeyEvent.KEY_RELEASED)
			return;
		if(key_code== KeyEvent.VK_ESCAPE){
			if(btn_cancel.isEnabled())
				btn_cancel_actionPerformed(null);
		}
		else if(key_code ==KeyEvent.VK_ENTER){
			// Enter typed in a table or text field moves forward.
			if (!(source instanceof JButton)) { //回车键在表格或文本上时，触发下一步或完成操作
				if (btn_next.isEnabled())
					btnNext_actionPerformed(null);
				else if (btn_finish.isEnabled()){
					btnFinish_actionPerformed(null);
				}
				return;
			}
				
			// A button acts here only when it is the event source but not the focus owner.
			if(source==btn_cancel && !btn_cancel.isFocusOwner()){
				btn_cancel_actionPerformed(null);
			}
			else if(source==btn_finish && !btn_finish.isFocusOwner()){
				btnFinish_actionPerformed(null);
			}
			else if(source==btn_next && !btn_next.isFocusOwner()){
				btnNext_actionPerformed(null);
			}
			else if(source==btn_previous && !btn_previous.isFocusOwner()){
				btnPrevious_actionPerformed(null);
			}
			else{			
				Object panel=pl_swap.getComponent(currentStepIndex);
				if(panel instanceof InterfaceKeyEvent){
					((InterfaceKeyEvent)panel).responeKeyboardEvent(key_type, key_code, key_char, source);
				}
			}
		}		
	}

	/**
	 * @param isActSrv true:取主机 | false:取备机
	 * @return
	 */
	public ClusterHostServer getClusterHostServer(boolean isActSrv) {
		// Requires exactly two hosts in the current cluster, otherwise null. The host whose align
		// is 0 is the left one. A host without an IO server is returned first; otherwise isActSrv
		// picks left and false picks right. Example: aligns 1 and 0 → left is index 1.
		int clusterId = ClusterManager.getInstance().getClusterId();
		Vector<ClusterHostServer> cluSrvs = 
			ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId).getServerList();

		if (cluSrvs.size() != 2) {
			return null;
		}
		int leftSrvIndex, rightSrvIndex;
		if (0 == cluSrvs.get(0).getAlign()) {
			leftSrvIndex = 0;
			rightSrvIndex = 1;
		} else {
			leftSrvIndex = 1;
			rightSrvIndex = 0;
		}
		
		if (null == cluSrvs.get(leftSrvIndex).getIoServer()) {
			return cluSrvs.get(leftSrvIndex);
		} else if (null == cluSrvs.get(rightSrvIndex).getIoServer()) {
			return cluSrvs.get(rightSrvIndex);
		} else {
			if (isActSrv) {
				return cluSrvs.get(leftSrvIndex);
			} else {
				return cluSrvs.get(rightSrvIndex);
			}
		}
	}
}
