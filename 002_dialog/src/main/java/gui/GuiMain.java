/*
 * Builds and runs the client's main window. jbInit assembles the menus, toolbar, split pane and
 * status bar according to product and OEM flags, and put_components then publishes instance,
 * starts a background loader thread (run) and registers enable rules. The loader registers each
 * configured server, while a glass-pane animation runs until StopProgress is set. focusObject and
 * FocusViewList, guarded by FocusLock, record the selected views. Most handlers copy focusObject
 * and send it a numeric command through executeCommand, and setup_menu_manager declares once,
 * through ActionEcho, when each item is enabled.
 */
package gui;

import Interface.InterfaceDragView;
import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import Interface.LangauageObserver;

import com.rose.swing.ToolButton;
import extend.comp.JCheckBoxMenuItemEx;
import extend.comp.LanguageButton;
import extend.comp.RMenu;
import extend.comp.RMenuBar;
import extend.comp.RToolBar;
import extend.comp.RToolButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import msg.MsgClient;
import oem.utils.HikMiniTools;

import panel.ProgressGlassPane;

import rose.RPopupMenuManager;
import server.IOServerEventNotification;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import util.RoseTools;
import view.ViewClusterUnit;
import view.ViewMainPanel;
import view.ViewPopMenuAppService;
import view.ViewPopMenuClusterUnit;
import view.ViewPopMenuFocusDetail;
import view.ViewPopMenuIOServerUnit;
import view.ViewPopMenuLeftTree;
import view.ViewPopMenuPrivateNet;
import view.ViewPopMenuServerUnit;
import Event.PRCCAwtEvent;
import dialog.Dlg;
import dialog.DlgAbout;
import dialog.DlgConnOrRmServer;
import dialog.DlgGuiOptions;
import dialog.DlgHistoryResMon;
import dialog.DlgLogVerification;
import dialog.DlgProgress;
import dialog.DlgRccLock;
import dialog.DlgRealTimeResMon;
import dialog.DlgSelectCluster;
import extend.PRCCShowCurrentHelp;
import gui.action.ActionActive;
import gui.action.ActionBuilder;
import gui.action.ActionData;
import gui.action.ActionEcho;
import gui.action.ActionObject;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.MenuBarUI;
import javax.swing.plaf.PanelUI;
import language.GuiLanguage;
import language.GuiLanguageTools;
import license.DlgLicenseManager;
import manager.ResStateLogManager;
import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgParam;
import msg.MsgTracker;
import network.SocketAddr;
import oem.utils.HikMiniConst;
import server.ClusterManager;
import server.IOServer;
import server.IOServerManager;
import struct.param.param_gui_option_config;
import struct.param.param_gui_server_config;
import struct.struct_info_online_msg;
import struct.struct_msg_item;
import sys.RoseSys;
import sys.SysProductInfo;
import sys.SysWindowRegistry;
import util.RoseObject;
import util.RoseString;
import view.ViewAtomicAppService;
import view.ViewAtomicNic;
import view.ViewAtomicPrivateNet;
import view.ViewClusterList;
import view.ViewFocusDetail;
import view.ViewGroupList;
import view.ViewHbtUnitOptimize;
import view.ViewLeftJobsTree;
import view.ViewNicUnitOptimize;
import view.ViewServerUnit;
import wizard.backuprestore.DlgBackup;
import wizard.backuprestore.DlgRestore;
import wizard.sampleConfig.DlgSampleConfigWizard;

/**
 * Main Window of the client.
 *
 * 主界面显示类
 *
 * 系统主窗口
 *
 * <p>
 * Title:主画面
 * </p>
 * <p>
 * Description: 管理对象
 * </p>
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification,
		InterfaceKeyEvent, InterfaceHelpOnline {

	private static final long serialVersionUID = -4709256670684806865L;
	// Read once when the class loads. When false, jbInit leaves the online-update submenu out of
	// the App Service menu, although setup_menu_manager still registers enable rules for its
	// items.
	private static final boolean isSupportJobUpdate = RoseProduct.SUPPORT_JOB_UPDATE == 1;
	/**
	 * True only when the OEM definition equals 15.
	 * This flag is true only when the product OEM definition equals 15. In that case initMenuState
	 * forces the language to ID 1.
	 */
	public static final boolean isOemHytc = (RoseProduct.OEM_DEF == 15) ? true
			: false;
	// Re-entry guard for exitPrograme. It is set while the exit confirmation is open, so a second
	// close request from the window, the Exit item or the close button returns at once instead of
	// opening another dialog. It is cleared again when the user declines.
	private boolean rccExiting = false;

	// ===================================================================================
   	/**
   	 * This holds -1 until initFrameContent computes the real divider position.
	 * -1 means no divider position has been saved yet. showOrHideOnlineMessage stores the position
	 * here when it hides the log panel.
   	 */
	int dividerLocation = -1;
    //表示集群列表
	Vector<ViewClusterUnit> clusterUnitList = new Vector<ViewClusterUnit>();

	// ===================================================================================
	/*******************************************************
	 * View Focus Arithmetic
	 ***************************************/
    // 根据当前选择被焦点的对象动态调用菜单项
    // FocusObject ---> 集群,心跳,节点,应用
	InterfaceFocus focusObject = null;
	/**
	 * Initial capacity 2, growing by one element at a time; FocusLock is the monitor meant to
	 * guard focus changes made from more than one thread.
	 * This list is guarded by FocusLock. It holds every view that currently has view focus, and
	 * focusObject is one of them or null.
     * Starts with capacity 2 and grows by one slot at a time. Access is guarded by FocusLock.
	 */
	Vector<InterfaceFocus> FocusViewList = new Vector<InterfaceFocus>(2, 1);
	// Object type of the previous focus, taken by setFocusView just before it switches to a new
	// view; -1 when nothing had focus at that moment.
	int oldFocusType = -1;
	// Monitor for focusObject and FocusViewList. Command handlers copy focusObject inside it and
	// call executeCommand outside it, so a slow command does not hold the lock while it runs.
	Object FocusLock = new Object();

	// ===================================================================================
    // instance
	private static GuiMain instance = null;
	// Created in initFrameContent and placed in the top half of sp_main. It stays null until
	// put_components has run, so handlers that use it, such as switchView or the zoom actions,
	// must not run earlier.
	ViewMainPanel viewMainPanel;

	// 鼠标左键点击时的坐标X
	/*******************************************************
	 * View Drag Arithmetic
	 ***************************************/
	private int dragDx = 0;
	// 鼠标左键点击时的坐标Y
	private int dragDy = 0;

	// 右键弹出菜单
	private ViewPopMenuClusterUnit pop_menu_cluster_unit = new ViewPopMenuClusterUnit();
	// Each popup is built once with the frame and reused. The getters below reapply the global
	// font each time they are asked, and the language reload paths reinstall the popup texts.
	private ViewPopMenuAppService pop_menu_app_service = new ViewPopMenuAppService();
	private ViewPopMenuPrivateNet pop_menu_private_net = new ViewPopMenuPrivateNet();
	private ViewPopMenuServerUnit pop_menu_server_unit = new ViewPopMenuServerUnit();
	private ViewPopMenuIOServerUnit pop_menu_io_server_unit = new ViewPopMenuIOServerUnit();
	private ViewPopMenuFocusDetail pop_menu_focus_detail = new ViewPopMenuFocusDetail();
	// 左侧导航树右键菜单
	private ViewPopMenuLeftTree mPopupMenuLeftTree = new ViewPopMenuLeftTree();

	/**
	 * Monitor that guards languageObserverList, which is a plain ArrayList and therefore not
	 * synchronized by itself.
     * Guards languageObserverList. Registration, removal and the language update all synchronize
     * on it.
	 */
	private final Object lanagerObserverLock = new Object();
	// Holds each registered observer at most once, because addObserver skips an observer that is
	// already present by identity. updateObserverLanguage walks it in registration order while
	// holding the lock, so an observer's updateLanguage must not register or unregister observers
	// during that walk.
	private List<LangauageObserver> languageObserverList = new ArrayList<LangauageObserver>();

	// Zoom factors of the cluster list and group list views. The constructor loads them from
	// GuiConfig, and every zoom step saves them back. The cluster list stays within 1.2 to 2.0 and
	// the group list within 0.6 to 1.4, moving in steps of 0.1.
	private double cluListViewScale, grpListViewScale;

	// Monitor for dragItemList and for the drag offsets dragDx and dragDy. paint copies the list
	// under it and then draws without holding it.
	Object dragItemLock = new Object();
	/**
	 * Starts with room for 10 views and grows by one; dragItemLock is the monitor that goes with
	 * this list.
	 * This list is guarded by dragItemLock. It holds several entries when several tree items are
	 * dragged at once, and paint draws all of them.
	 */
	Vector<InterfaceDragView> dragItemList = new Vector<InterfaceDragView>(10, 1);

	BorderLayout borderLayout1 = new BorderLayout();
	// Installed as the frame's menu bar unless the mini layout is active; in that layout the frame
	// is undecorated and no menu bar is set, but the menus are still built and getMenuSize still
	// reports the bar's preferred size.
	JMenuBar mainMenu = new RMenuBar();
    /////////////////////// menu
    // system
	JMenu mn_system = new RMenu();
    // view
	JMenu mn_view = new RMenu();
    // tools
	JMenu mn_tools = new RMenu();
	JMenu mn_help = new RMenu();
    //system
    // exit
    // 菜单动作
	JMenuItem mi_exit = new JMenuItem();
	JMenuItem mi_option = new JMenuItem();
	private JMenuItem mi_license_mgr = new JMenuItem();
	JMenu mn_language = new JMenu();
    //tools
	JMenuItem mi_verify_log = new JMenuItem();
	// Added to Tools only when status logging is supported. Its listener is attached at the end of
	// setup_menu_manager, not in jbInit.
	JMenuItem mi_fault_warning = new JMenuItem();
	JMenuItem mi_center_license = new JMenuItem();
	// Added only together with the backup and restore items, so it appears only when those items
	// do.
	JSeparator sep_backup_config = new JSeparator();
	JMenuItem mi_backup_configure = new JMenuItem();
	JMenuItem mi_recover_configure = new JMenuItem();
	JMenuItem mi_lock = new JMenuItem();
    //help
	JMenuItem mi_about = new JMenuItem();

    //Tool Bar
	JToolBar toolBar = new RToolBar();

	/*******************************************************
	 * Tool bar and menu items
	 ***************************************/
	ToolButton btn_job_new = new RToolButton();

	// Created only for the mini layout, whose undecorated frame has no title-bar buttons; they
	// stay null otherwise. MyActionLisenter compares event sources against them.
	private JButton btnClose = null;
	private JButton btnMinimise = null;
	// Shared with the drag helper that the constructor sets up for the undecorated mini frame.
	private Point point = new Point();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();

	FlowLayout flowLayout1 = new FlowLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	// Status-bar text shown through setStateStr. Its container jPanel2 is added to the frame only
	// outside the mini layout.
	JLabel lb_state = new JLabel();
	JPanel jPanel2 = new JPanel();

	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	Border border1;
	// Vertical split with the main view on top (added in initFrameContent) and the online log
	// panel at the bottom. showOrHideOnlineMessage collapses it by setting the divider size to
	// zero and moving the divider to the frame height.
	JSplitPane sp_main = new JSplitPane();
	// Bottom half of sp_main. initOnLineLog fills it with the shared log panel, but only the
	// toolbar setups for the standard and isOemHIK layouts call initOnLineLog.
	JPanel pl_online_log = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_online_msg = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();
	// The language check items act like radio buttons. Each handler re-checks its item if a click
	// tried to uncheck it, and resetLanguage clears the other items. The language ids used here
	// are 1 for Chinese, 2 for English, 3 for Japanese and 14 for Korean.
	JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_japanese = new JCheckBoxMenuItem();
	Border inner = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230));
	// Two 1-pixel top lines, darker over lighter, used as the top edge of jPanel5 under the
	// toolbar area.
	Border thread = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
			new Color(146, 146, 146)), inner);
	// Whether the log panel is shown right now. setOnlineLogDisplayState compares the request
	// against it, so the split pane is only laid out again, and the config only saved, when the
	// state really changes.
	private boolean onlineMsgShow = true;
	JCheckBoxMenuItem mi_chinese = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_korean = new JCheckBoxMenuItem();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout6 = new BorderLayout();
	JMenu mi_wizard = new JMenu();
	JMenuItem mi_wizard_config = new JMenuItem();
	JMenuItem miSampleConfig = new JMenuItem();
	JMenuItem mi_communicate = new JMenuItem();
	JMenu mn_private_net = new RMenu();
	/* PNET */
	JMenuItem mi_pnet_create = new JMenuItem();
	JMenuItem mi_pnet_delete = new JMenuItem();
	JMenu mn_app_service = new RMenu();
	JMenu mn_app_data = new RMenu();
	/* APP */
	JMenuItem mi_app_service_create = new JMenuItem();
	JMenuItem mi_app_service_modify = new JMenuItem();
	JMenuItem mi_app_service_delete = new JMenuItem();
	JMenuItem mi_app_service_bring_in = new JMenuItem();
	JMenuItem mi_app_service_bring_out = new JMenuItem();
	// Added to App Service only when job update is supported. disable_some_menu still disables it
	// and its two items either way.
	JMenu mn_updateOnline = new JMenu();
	JMenuItem mi_updateOnlineStart = new JMenuItem();
	JMenuItem mi_updateOnlineFinish = new JMenuItem();
	JMenuItem mi_app_service_switch = new JMenuItem();
	JMenuItem mi_real_time_res_mon = new JMenuItem();
	JMenuItem mi_history_res_mon = new JMenuItem();
	JMenuItem mi_app_service_force_start = new JMenuItem();
	JMenuItem mi_app_service_force_bringout = new JMenuItem();
	JMenuItem mi_app_service_force_detach = new JMenuItem();
	JMenuItem mi_app_service_syn_data = new JMenuItem();
	JMenuItem mi_help = new JMenuItem();
	JPanel jPanel6 = new JPanel();
	JMenu mn_full_mirror = new JMenu();
	JMenuItem mi_full_mirror_start = new JMenuItem();
	JMenuItem mi_full_mirror_stop = new JMenuItem();
	JMenuItem mi_full_mirror_resume = new JMenuItem();
	JMenuItem mi_full_mirror_pause = new JMenuItem();
	JMenu mn_verify = new JMenu();
	JSeparator sp_verify = new JSeparator();
	JMenuItem mi_verify_stop = new JMenuItem();
	JMenuItem mi_verify_start = new JMenuItem();
	JMenu mn_transmit = new JMenu();
	JMenuItem mi_resume_trans = new JMenuItem();
	JMenuItem mi_pause_trans = new JMenuItem();
	JMenu mn_target_write = new JMenu();
	JMenuItem mi_resume_target_write = new JMenuItem();
	JMenuItem mi_pause_target_write = new JMenuItem();
	JMenu mn_server = new RMenu();
	JMenuItem mi_server_property = new JMenuItem();
	JMenuItem mi_server_logout = new JMenuItem();
	JMenuItem mi_server_login = new JMenuItem();
	// btn_conn_srv and btn_switch are placed only by initHikMiniToolBarItem, and btn_lic only by
	// initToolBarItem. SymActionListener handles all three whichever layout is active.
	private ToolButton btn_conn_srv = new RToolButton();
	private ToolButton btn_switch = new RToolButton();
	private ToolButton btn_lic = new RToolButton();
	ToolButton btn_wizard = new RToolButton();
	ToolButton btn_job_modify = new RToolButton();
	JSeparator sep_1 = new JSeparator();
	ToolButton btn_job_bring_in = new RToolButton();
	ToolButton btn_job_bring_out = new RToolButton();
	JSeparator sep_2 = new JSeparator();
	ToolButton btn_job_move_right = new RToolButton();
	ToolButton btn_job_move_left = new RToolButton();
	JSeparator sep_3 = new JSeparator();
	ToolButton btn_data_verify = new RToolButton();
	ToolButton btn_data_stop_verify = new RToolButton();
	JSeparator sep_4 = new JSeparator();
	ToolButton btn_real_time_res_mon = new RToolButton();
	ToolButton btn_history_res_mon = new RToolButton();
	JSeparator sep_5 = new JSeparator();
	ToolButton btn_force_start = new RToolButton();
	JSeparator sep_6 = new JSeparator();
	ToolButton btn_enlarge = new RToolButton();
	ToolButton btn_narrow = new RToolButton();
	ToolButton btn_about = new RToolButton();
	JMenuItem mi_del_group = new JMenuItem();
	JMenuItem mi_create_cluster = new JMenuItem();
	JMenuItem miDeleteCluster = new JMenuItem();
	// Written once, by the loader thread in the finally block of run, and polled by the glass-pane
	// animation thread as its stop signal.
	boolean StopProgress = false;
	//language menu items
	private LanguageButton languageButton = new LanguageButton();
	/**
	 * The integer passed to each language item is that language's id; ids run from 1 to 13 with
	 * none repeated, and the items are declared out of id order.
	 * The number passed to each item is its language ID. The IDs are not in menu order, for
	 * example traditionalChinese uses 4 and japanese uses 3.
	 */
	private JCheckBoxMenuItemEx chinese = new JCheckBoxMenuItemEx(1);
	// These entries belong to the toolbar language button of the mini layout;
	// initializeLanguageButton adds them. The menu-bar check items serve the other layouts, and
	// put_components only gives languageButton the stored language id in the mini layout.
	private JCheckBoxMenuItemEx english = new JCheckBoxMenuItemEx(2);
	private JCheckBoxMenuItemEx russian = new JCheckBoxMenuItemEx(5);
	private JCheckBoxMenuItemEx german = new JCheckBoxMenuItemEx(6);
	private JCheckBoxMenuItemEx italian = new JCheckBoxMenuItemEx(7);
	private JCheckBoxMenuItemEx slovake = new JCheckBoxMenuItemEx(8);
	private JCheckBoxMenuItemEx france = new JCheckBoxMenuItemEx(9);
	private JCheckBoxMenuItemEx portuguese = new JCheckBoxMenuItemEx(10);
	private JCheckBoxMenuItemEx spanish = new JCheckBoxMenuItemEx(11);
	private JCheckBoxMenuItemEx traditionalChinese = new JCheckBoxMenuItemEx(4);
	private JCheckBoxMenuItemEx vietnamese = new JCheckBoxMenuItemEx(12);
	private JCheckBoxMenuItemEx japanese = new JCheckBoxMenuItemEx(3);
	private JCheckBoxMenuItemEx braPortuguese = new JCheckBoxMenuItemEx(13);
	// Stays empty until refreshTitle first receives a non-empty source. It then holds that source
	// wrapped as "[ source ]" and is not replaced later, because refreshTitle acts only while this
	// is still empty.
	private String licFrom = "";

	// The order matters: jbInit builds the components, the glass pane is installed, the saved zoom
	// scales are read, and only then does put_components publish instance and start loading. An
	// exception thrown from jbInit is printed and construction goes on.
	public GuiMain() {
		// The mini layout uses a fixed 886 by 546 window and hands the toolbar, the frame and the
		// shared point to its drag helper before any component is laid out.
		if (RoseConst.isOemHIK_MINI) {
			setSize(886, 546);
			HikMiniTools.doDrag(toolBar, this, point);
		}
		try {
			jbInit();
			// If jbInit throws, this assignment is skipped as well, and glassPane stays null.
			setGlassPane(glassPane = new ProgressGlassPane());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read before put_components, because disable_some_tool_bar uses grpListViewScale to set
		// the zoom buttons.
		cluListViewScale = GuiConfig.getCluListViewScale();
		grpListViewScale = GuiConfig.getGrpListViewScale();
		put_components();
	}

	// Set by the constructor. The progress thread clears it to null once startup loading ends, so
	// getMainGlassPane returns null from then on.
	ProgressGlassPane glassPane;

	public ProgressGlassPane getMainGlassPane() {
		return glassPane;
	}

	public void showMainGlassPane(boolean show) {
		glassPane.setVisible(show);
	}

	// Returns null until the constructor reaches put_components, which sets the static reference
	// before any other startup step.
	public static GuiMain instance() {
		return instance;
	}

	// The frame height minus the root pane height, that is the space taken by the top and bottom
	// decorations together. For example, a 600-pixel frame with a 570-pixel root pane gives 30.
	public int getTitleHeight() {
		return getHeight() - getRootPane().getHeight();
	}

	public Dimension getMenuSize() {
		return mainMenu.getPreferredSize();
	}

	// The same frame as instance(), typed as JFrame so dialogs can take it as their owner.
	public static JFrame getDlgParent() {
		return instance;
	}


	// Each popup getter applies SysDefine.GLOABLE_FONT again before returning the shared popup, so
	// a font change shows the next time the popup is fetched.
	public RPopupMenuManager getAppServicePopMenu() {
		RoseTools.updateFont(pop_menu_app_service, SysDefine.GLOABLE_FONT);
		return pop_menu_app_service;
	}

	public RPopupMenuManager getCluterUnitPopMenu() {
		RoseTools.updateFont(pop_menu_cluster_unit, SysDefine.GLOABLE_FONT);
		return pop_menu_cluster_unit;
	}

	public RPopupMenuManager getPrivateNetPopMenu() {
		RoseTools.updateFont(pop_menu_private_net, SysDefine.GLOABLE_FONT);
		return pop_menu_private_net;
	}

	public RPopupMenuManager getServerUnitPopMenu() {
		RoseTools.updateFont(pop_menu_server_unit, SysDefine.GLOABLE_FONT);
		return pop_menu_server_unit;
	}

	public ViewPopMenuIOServerUnit getIOServerUnitPopMenu() {
		RoseTools.updateFont(pop_menu_io_server_unit, SysDefine.GLOABLE_FONT);
		return pop_menu_io_server_unit;
	}

	public ViewPopMenuFocusDetail getFocusDetailPopMenu() {
		RoseTools.updateFont(pop_menu_focus_detail, SysDefine.GLOABLE_FONT);
		return pop_menu_focus_detail;
	}

	public ViewPopMenuLeftTree getLeftTreePopupMenu() {
		RoseTools.updateFont(mPopupMenuLeftTree, SysDefine.GLOABLE_FONT);
		return mPopupMenuLeftTree;
	}
    // Builds the whole component tree in one pass. Every menu and toolbar item gets its text,
    // mnemonic or accelerator and a listener. The OEM and product flags decide which items,
    // separators and toolbar variant are added. Finally the global font is applied to the whole
    // menu bar. installMultiLanguage later replaces these English texts from the language
    // resources outside the mini layout.
    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        // With DO_NOTHING_ON_CLOSE the close button does not close the window by itself;
        // SymWindowListener routes it to exitPrograme, which asks for confirmation first.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        if (!RoseConst.isOemHIK_MINI) {
        	setJMenuBar(this.mainMenu);
        } else {
        	setUndecorated(true);
        }
        setState(JFrame.NORMAL);
        setTitle("RoseMirrorHA");
        // Registers a PRCCAwtEvent listener on the toolkit for the event kinds selected by the
        // mask, so it sees those events for every window of the application.
        getToolkit().addAWTEventListener(new PRCCAwtEvent(), 524312L);
        // This is the only route from the window's close button to exitPrograme.
        addWindowListener(new SymWindowListener());
        getContentPane().setLayout(borderLayout1);

        // One dispatcher shared by nearly every item. It tells the events apart by source
        // identity, so a separate instance given to a few items behaves the same way.
        SymActionListener l = new SymActionListener();

        mn_system.setMnemonic('S');
        mn_system.setText("System");

        mn_view.setMnemonic('V');
        mn_view.setText("View");

        mn_tools.setMnemonic('T');
        mn_tools.setText("Tools");

        mn_help.setMnemonic('H');
        mn_help.setText("Help");

        mi_exit.setMnemonic('E');
        mi_exit.setText("Exit");
        mi_exit.setAccelerator(javax.swing.KeyStroke.getKeyStroke('X',
           KeyEvent.CTRL_MASK,
            false));
        mi_exit.addActionListener(l);

        mi_option.setMnemonic('O');
        mi_option.setText("Option");
        mi_option.setAccelerator(javax.swing.KeyStroke.getKeyStroke('O',
           KeyEvent.CTRL_MASK,
            false));
        mi_option.addActionListener(l);

        mi_create_cluster.setMnemonic('A');
        mi_create_cluster.setText("CreateCluster");
        mi_create_cluster.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        mi_create_cluster.addActionListener(l);

        miDeleteCluster.setMnemonic('R');
        miDeleteCluster.setText("BindJob");
        miDeleteCluster.setAccelerator(javax.swing.KeyStroke.getKeyStroke('B',
           KeyEvent.CTRL_MASK,
            false));
        miDeleteCluster.addActionListener(l);

        mn_language.setText("Language");

        mi_backup_configure.setText("Backup Configure");
        mi_backup_configure.addActionListener(l);
        mi_recover_configure.setText("Restore Configure");
        mi_recover_configure.addActionListener(l);

        mi_lock.setText("Lock Control Center");
        mi_lock.addActionListener(l);

        mi_about.setText("About");
        mi_about.addActionListener(l);

        jPanel1.setLayout(borderLayout2);
        flowLayout1.setVgap(11);
        flowLayout1.setHgap(0);
        jPanel4.setLayout(borderLayout4);
        lb_state.setBorder(border1);
        lb_state.setText("");
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);

        // Vertical split: the main view goes on top and the log panel at the bottom. The divider
        // is placed by initFrameContent and by showOrHideOnlineMessage.
        sp_main.setOrientation(JSplitPane.VERTICAL_SPLIT);
        sp_main.setEnabled(true);
        pl_online_log.setLayout(borderLayout5);
        pl_online_log.setBackground(Color.WHITE);
        mi_property_detail.setText("Property Detail");
        mi_property_detail.setState(true);
        mi_property_detail.addActionListener(l);
        // Starts checked. initMenuState later sets it from the saved configuration, outside the
        // mini layout.
        mi_online_msg.setSelected(true);
        mi_online_msg.setText("Online Message");
        mi_online_msg.addActionListener(l);
        mi_show_group_name.setText("Show Group Name");
        mi_show_group_name.addActionListener(l);
        mi_korean.setText("Korean");
        mi_korean.addActionListener(l);
        mi_english.setText("English");
        mi_english.addActionListener(l);
        mi_japanese.setText("Japanese");
        mi_japanese.addActionListener(l);
        btn_job_new.setMargin(new Insets(2, 2, 2, 2));
        btn_job_new.setText("");
        btn_job_new.addActionListener(l);
        mi_chinese.setText("Chinese");
        mi_chinese.addActionListener(l);
        jPanel5.setLayout(borderLayout6);
        jPanel5.setBorder(thread);
        mi_wizard.setMnemonic('W');
        mi_wizard.setText("Wizard");
        mi_wizard_config.setMnemonic('C');
        mi_wizard_config.setText("Configure");
        mi_wizard_config.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        mi_wizard_config.addActionListener(l);
        miSampleConfig.setMnemonic('s');
        miSampleConfig.setText("Configure");
        miSampleConfig.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        miSampleConfig.addActionListener(l);
        mi_communicate.setEnabled(false);
        mi_communicate.setMnemonic('M');
        mi_communicate.setText("Communicate");
        mi_communicate.addActionListener(l);
        mn_private_net.setMnemonic('0');
        mn_private_net.setText("Private Net");
        mi_pnet_create.setText("Create");
        mi_pnet_create.addActionListener(new SymActionListener());
        mi_pnet_delete.setText("Delete");
        mi_pnet_delete.addActionListener(l);
        mn_app_data.setMnemonic('D');
        mn_app_data.setText("Data");
        mn_app_service.setMnemonic('A');
        mn_app_service.setText("App Service");
        mi_app_service_create.setText("Create");
        mi_app_service_create.addActionListener(l);
        mi_app_service_modify.setText("Mofiy / Preview");
        mi_app_service_modify.addActionListener(l);
        mi_app_service_delete.setText("Delete");
        mi_app_service_delete.addActionListener(l);
        mi_app_service_bring_in.setText("Bring IN");
        mi_app_service_bring_in.addActionListener(l);
        mi_app_service_bring_out.setText("Bring Out");
        mi_app_service_bring_out.addActionListener(l);
        mi_updateOnlineStart.setText("Start");
        mi_updateOnlineStart.addActionListener(l);
        mi_updateOnlineFinish.setText("Finish");
        mi_updateOnlineFinish.addActionListener(l);
        mi_app_service_switch.setText("Switch");
        mi_app_service_switch.addActionListener(l);
        // Left blank here; installMultiLanguage supplies the resource-monitor texts.
        mi_real_time_res_mon.setText("");
        mi_real_time_res_mon.addActionListener(l);
        mi_history_res_mon.setText("");
        mi_history_res_mon.addActionListener(l);
        mi_app_service_force_start.setText("Force Start");
        mi_app_service_force_start.addActionListener(l);
        mi_app_service_force_bringout.setText("Force Bringout");
        mi_app_service_force_bringout.addActionListener(l);
        mi_app_service_force_detach.setText("Force Detach");
        mi_app_service_force_detach.addActionListener(l);
        mi_app_service_syn_data.setText("Select Data Source");
        mi_app_service_syn_data.addActionListener(l);
        mi_help.setMnemonic('H');
        mi_help.setText("Help");
        mi_help.addActionListener(l);
        mn_full_mirror.setText("Full Mirror");
        mi_full_mirror_start.setText("Start");
        mi_full_mirror_start.addActionListener(l);
        mi_full_mirror_stop.setText("Stop");
        mi_full_mirror_stop.addActionListener(l);
        mi_full_mirror_pause.setText("Pause");
        mi_full_mirror_pause.addActionListener(l);
        mi_full_mirror_resume.setText("Resume");
        mi_full_mirror_resume.addActionListener(l);
        mn_verify.setText("Verify");
        mi_verify_start.setText("Start");
        mi_verify_start.addActionListener(l);
        mi_verify_stop.setText("Stop");
        mi_verify_stop.addActionListener(l);
        mn_transmit.setText("Pause Transmit");
        mi_pause_trans.setText("Start");
        mi_pause_trans.addActionListener(l);
        mi_resume_trans.setText("Stop");
        mi_resume_trans.addActionListener(l);
        mn_target_write.setText("Pause Target");
        mi_pause_target_write.setText("Start");
        mi_pause_target_write.addActionListener(l);
        mi_resume_target_write.setText("Stop");
        mi_resume_target_write.addActionListener(l);
        mn_server.setText("Server");
        mi_server_property.setText("Property");
        mi_server_property.addActionListener(l);
        mi_server_login.setText("Login");
        mi_server_login.addActionListener(l);
        mi_server_logout.setText("Logout");
        mi_server_logout.addActionListener(l);
        btn_lic.setMargin(new Insets(2, 2, 2, 2));
        btn_lic.addActionListener(l);
        btn_wizard.setMargin(new Insets(2, 2, 2, 2));
        btn_wizard.setText("");
        btn_wizard.addActionListener(l);
        btn_job_modify.setMargin(new Insets(2, 2, 2, 2));
        btn_job_modify.setText("");
        btn_job_modify.addActionListener(l);
        btn_job_bring_in.setMargin(new Insets(2, 2, 2, 2));
        btn_job_bring_in.addActionListener(l);
        btn_job_bring_out.setMargin(new Insets(2, 2, 2, 2));
        btn_job_bring_out.addActionListener(l);
        btn_job_move_right.setMargin(new Insets(2, 2, 2, 2));
        btn_job_move_right.addActionListener(l);
        btn_job_move_left.setMargin(new Insets(2, 2, 2, 2));
        btn_job_move_left.addActionListener(l);
        btn_data_verify.setMargin(new Insets(2, 2, 2, 2));
        btn_data_verify.addActionListener(l);
        btn_data_stop_verify.setMargin(new Insets(2, 2, 2, 2));
        btn_data_stop_verify.addActionListener(l);
        sep_4.setOrientation(SwingConstants.VERTICAL);
        sep_4.setMaximumSize(new Dimension(2, 100));
        sep_4.setToolTipText("");
        btn_real_time_res_mon.setMargin(new Insets(2, 2, 2, 2));
        btn_real_time_res_mon.addActionListener(l);
        btn_history_res_mon.setMargin(new Insets(2, 2, 2, 2));
        btn_history_res_mon.addActionListener(l);
        sep_5.setOrientation(SwingConstants.VERTICAL);
        sep_5.setMaximumSize(new Dimension(2, 100));
        sep_5.setToolTipText("");
        btn_force_start.setMargin(new Insets(2, 2, 2, 2));
        btn_force_start.addActionListener(l);
        sep_6.setOrientation(SwingConstants.VERTICAL);
        sep_6.setMaximumSize(new Dimension(2, 100));
        sep_6.setToolTipText("");
        btn_enlarge.setMargin(new Insets(2, 2, 2, 2));
        btn_enlarge.addActionListener(l);
        btn_narrow.setMargin(new Insets(2, 2, 2, 2));
        btn_narrow.addActionListener(l);
        btn_about.setMargin(new Insets(2, 2, 2, 2));
        btn_about.addActionListener(l);
        sep_1.setOrientation(SwingConstants.VERTICAL);
        sep_1.setMaximumSize(new Dimension(2, 100));
        sep_1.setPreferredSize(new Dimension(2, 1));
        sep_2.setOrientation(SwingConstants.VERTICAL);
        sep_2.setMaximumSize(new Dimension(2, 100));
        sep_3.setOrientation(SwingConstants.VERTICAL);
        sep_3.setMaximumSize(new Dimension(2, 100));
        toolBar.setFloatable(false);
        mi_del_group.setText("Clean Configure");
        mi_del_group.addActionListener(l);

        // Replaces the menu bar UI with one that only fills the bar with a flat color. The menus
        // themselves are still drawn by their own UIs.
        if (RoseConst.isOemHIK) {
        	mainMenu.setUI(new MenuBarUI() {
        		public void paint(Graphics g, JComponent c) {
        			g.setColor(new Color(190, 205, 215));
        			g.fillRect(0, 0, c.getWidth(), c.getHeight());
        		}
        	});
        }
        mainMenu.add(mn_system);
        mainMenu.add(mn_server);
        mainMenu.add(mn_private_net);
        mainMenu.add(mn_app_data);
        mainMenu.add(mn_app_service);
        mainMenu.add(mn_view);
        mainMenu.add(mn_tools);
        // The Help menu is left out entirely when isOemHytc is set, and initToolBarItem also
        // leaves out the About button in that case.
        if (!isOemHytc) {
			mainMenu.add(mn_help);
		}
        mn_system.add(mi_wizard);
        mn_system.addSeparator();
        mn_system.add(mi_option);
        mn_system.addSeparator();
        mi_license_mgr.addActionListener(l);
        mn_system.add(mi_license_mgr);
        mn_system.addSeparator();
        // The cluster create and delete items, with their separators, exist only when
        // multi-cluster support is on.
        if (RoseConst.isSupportMuitlCluster) {
        	mn_system.add(mi_create_cluster);
        	mn_system.addSeparator();
        	mn_system.add(miDeleteCluster);
        	mn_system.addSeparator();
        }
        mn_system.add(mi_exit);
        mn_view.add(mi_property_detail);
        mn_view.add(mi_online_msg);
        if (RoseConst.SUPPORT_SHOW_CLUSTER_NAME) {
        	mn_view.add(mi_show_group_name);
        }
        // The language submenu is hidden for isOemHytc, which is also locked to language 1 in
        // initMenuState.
        if (!isOemHytc && RoseConst.isSupportMultiLanguage) {
        	mn_tools.add(mn_language);
        	mn_tools.addSeparator();
        }
        if (RoseConst.isSupportSysersMonitor) {
        	mn_tools.add(mi_real_time_res_mon);
        	mn_tools.add(mi_history_res_mon);
        	mn_tools.addSeparator();
        }
        mn_tools.add(mi_verify_log);
		if (RoseConst.isSupportStatusLog) {
        	mn_tools.add(mi_fault_warning);
        }
        
        // Backup and restore appear only when that product capability is non-zero; the separator
        // is added with them so it does not appear alone.
        if(RoseProduct.SUPPORT_CONF_BACK_RESTORE != 0){
        	mn_tools.add(sep_backup_config);
        	mn_tools.add(mi_backup_configure);
            mn_tools.add(mi_recover_configure);
        }
        mn_tools.addSeparator();
        mn_tools.add(mi_lock);

        // Korean is offered only in the Korea OEM build and only when the product is not the VM
        // variant.
        if (RoseConst.isOemKorea && !RoseConst.IS_VM_PRODUCT) {
			mn_language.add(mi_korean);
		}
		mn_language.add(mi_english);
        if (RoseConst.isSupportChinese) {
			mn_language.add(mi_chinese);
		}
        if (!RoseConst.isOemHIK) {
			mn_help.add(mi_help);
		}
        mn_help.add(mi_about);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel2.add(lb_state, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        getContentPane().add(jPanel6, BorderLayout.NORTH);

        jPanel6.setLayout(new BorderLayout());
        // Both isOemHIK layouts paint a stretched background image behind jPanel6 and make the
        // toolbar transparent so that the image shows through.
        if (RoseConst.isOemHIK || RoseConst.isOemHIK_MINI) {
			jPanel6.setUI(new PanelUI() {
			      public void paint(Graphics g, JComponent c) {
			        Dimension size = c.getSize();
			        g.drawImage(GuiImages.icon_tool_bar_bg.getImage(), 0, 0, size.width,
			            size.height, c);
			        super.paint(g, c);
			      }
			});
			toolBar.setOpaque(false);
			toolBar.setRollover(false);
			toolBar.setFloatable(false);
        }
        // In the mini layout the split divider cannot be dragged. Custom minimise and close
        // buttons take the place of the missing title bar, and the mini toolbar is built. The two
        // other layouts each get their own toolbar setup.
        if (RoseConst.isOemHIK_MINI) {
        	sp_main.setEnabled(false);
        	jPanel6.setPreferredSize(new Dimension(880, 50));
        	MyActionLisenter listener = new MyActionLisenter();
        	Dimension preSize = new Dimension(25, 25);
        	btnClose = new JButton(GuiImages.hik_mini_main_btn_close);
        	btnClose.setPreferredSize(preSize);
        	btnClose.setOpaque(false);
        	btnClose.setBorder(null);
        	btnClose.addActionListener(listener);
        	btnMinimise = new JButton(GuiImages.hik_mini_main_btn_mini);
        	btnMinimise.setPreferredSize(preSize);
        	btnMinimise.setOpaque(false);
        	btnMinimise.setBorder(null);
        	btnMinimise.addActionListener(listener);
        	JPanel btnPanel = new JPanel();
        	btnPanel.setOpaque(false);
        	btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
        	btnPanel.add(btnMinimise);
        	btnPanel.add(btnClose);
        	jPanel6.add(btnPanel, BorderLayout.EAST);
        	JPanel pnl = new JPanel();
        	pnl.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        	pnl.setOpaque(false);
        	jPanel6.add(pnl, BorderLayout.WEST);
        	initHikMiniToolBarItem();
        } else if (RoseConst.isOemHIK) {
        	initHikToolBarItem();
        } else {
        	initToolBarItem();
        }
        // The toolbar always sits in the center of jPanel6, whichever layout filled it.
        jPanel6.add(toolBar, BorderLayout.CENTER);
        jPanel1.add(jPanel5, BorderLayout.NORTH);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(sp_main, BorderLayout.CENTER);
        // The status bar (jPanel2 with lb_state) is left out of the mini layout.
        if (!RoseConst.isOemHIK_MINI) {
        	jPanel1.add(jPanel2, BorderLayout.SOUTH);
        }
        // This position of 300 is replaced in initFrameContent by one derived from the screen
        // height.
        sp_main.setDividerLocation(300);
        sp_main.add(pl_online_log,JSplitPane.BOTTOM);
        mi_wizard.add(mi_wizard_config);
        mn_private_net.add(mi_pnet_create);
        // Replicator builds offer only Create under Private Net.
        if (!RoseConst.isReplicator) {
            mn_private_net.addSeparator();
            mn_private_net.add(mi_pnet_delete);
        }
        mn_app_data.add(mn_full_mirror);
        mn_app_data.add(mn_verify);
        mn_app_data.add(sp_verify);
        mn_app_data.add(mn_transmit);
        mn_app_data.add(mn_target_write);
        mn_app_service.add(mi_app_service_create);
        mn_app_service.add(mi_app_service_modify);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_delete);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_bring_in);
        mn_app_service.add(mi_app_service_bring_out);
        // The online-update submenu and its two items are attached only when job update is
        // supported.
        if (isSupportJobUpdate) {
        	mn_app_service.add(mn_updateOnline);
        	mn_updateOnline.add(mi_updateOnlineStart);
            mn_updateOnline.add(mi_updateOnlineFinish);
        }
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_switch);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_force_start);
        if(RoseConst.isSupportForceStop){
	        mn_app_service.add(mi_app_service_force_bringout);
	        mn_app_service.add(mi_app_service_force_detach);
        }
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_syn_data);
        mn_full_mirror.add(mi_full_mirror_start);
        mn_full_mirror.add(mi_full_mirror_stop);
        mn_full_mirror.addSeparator();
        mn_full_mirror.add(mi_full_mirror_pause);
        mn_full_mirror.add(mi_full_mirror_resume);
        mn_verify.add(mi_verify_start);
        mn_verify.add(mi_verify_stop);
        mn_transmit.add(mi_pause_trans);
        mn_transmit.add(mi_resume_trans);
        mn_target_write.add(mi_pause_target_write);
        mn_target_write.add(mi_resume_target_write);
        mn_server.add(mi_server_login);
        mn_server.add(mi_server_logout);
        mn_server.add(mi_communicate);
        mn_server.add(mi_server_property);
        mn_server.addSeparator();
        mn_server.add(mi_del_group);
        // Applied last so that every menu added above picks up the global font.
        RoseTools.updateFont(mainMenu, SysDefine.GLOABLE_FONT);
    }

    // Toolbar for the standard layout. The resource-monitor buttons depend on monitor support, the
    // zoom buttons appear only in the Korea OEM build, and About is left out for isOemHytc. The
    // log panel is filled from here, so the bottom of the split stays empty in a layout that does
    // not call initOnLineLog.
    private void initToolBarItem() {
        toolBar.add(btn_lic, null);
        btn_lic.setIcon(GuiImages.loadImageIcon("images/optimizeIcon/toolbar/toolbar_license.png"));
        btn_lic.setOpaque(false);

        toolBar.add(btn_wizard, null);
        toolBar.add(btn_job_new, null);
        toolBar.add(btn_job_modify, null);
        toolBar.add(sep_1, null);
        toolBar.add(btn_job_bring_in, null);
        toolBar.add(btn_job_bring_out, null);
        toolBar.add(sep_2, null);
        toolBar.add(btn_job_move_right, null);
        toolBar.add(btn_job_move_left, null);
        toolBar.add(sep_3, null);
        toolBar.add(btn_data_verify, null);
        toolBar.add(btn_data_stop_verify, null);
        toolBar.add(sep_4, null);
        if (RoseConst.isSupportSysersMonitor) {
            toolBar.add(btn_real_time_res_mon, null);
            toolBar.add(btn_history_res_mon, null);
            toolBar.add(sep_5, null);
        }
        toolBar.add(btn_force_start, null);
        if (RoseConst.isOemKorea) {
            toolBar.add(sep_6);
            toolBar.add(btn_enlarge);
            toolBar.add(btn_narrow);
        }
        if (!isOemHytc) {
            toolBar.add(btn_about, null);
        }
        // Fills the bottom of the split pane with the shared log panel.
        initOnLineLog();

        setSeperatorSize();
    }

    // Reduced toolbar for the isOemHIK layout. It also fills the log panel.
    private void initHikToolBarItem() {
        toolBar.add(btn_wizard, null);
        toolBar.add(btn_job_new, null);
        toolBar.add(sep_1, null);
        toolBar.add(sep_3, null);
        toolBar.add(btn_data_verify, null);
        toolBar.add(btn_data_stop_verify, null);
        toolBar.add(sep_4, null);
        toolBar.add(btn_force_start, null);
        initOnLineLog();
    }

    private void setSeperatorSize() {
    }

    // GuiOnlineLog may provide no panel, in which case the bottom of the split stays empty.
    private void initOnLineLog() {
        JPanel pnl = GuiOnlineLog.getOnlineLogPanel();
        if (null != pnl) {
            pl_online_log.add(pnl, BorderLayout.CENTER);
        }
    }

    // Toolbar for the mini layout: connect, wizard, bring in, bring out, switch and the language
    // button, with text drawn in the OEM font color. setTextForToolBar later gives these buttons
    // their labels.
    private void initHikMiniToolBarItem() {
        btn_conn_srv.setIcon(GuiImages.hik_mini_main_toolbar_cnn_srv);
        btn_conn_srv.setOpaque(false);
        btn_conn_srv.setForeground(HikMiniConst.fontColor);
        btn_conn_srv.addActionListener(new SymActionListener());
        toolBar.add(btn_conn_srv, null);

        btn_wizard.setOpaque(false);
        btn_wizard.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_wizard, null);

        btn_job_bring_in.setOpaque(false);
        btn_job_bring_in.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_job_bring_in, null);

        btn_job_bring_out.setOpaque(false);
        btn_job_bring_out.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_job_bring_out, null);
        
        btn_switch.setOpaque(false);
        // Starts disabled; the rule registered for btn_switch in setup_menu_manager, only in this
        // layout, enables it.
        btn_switch.setEnabled(false);
        btn_switch.setIcon(GuiImages.opt_icon_toolbar_failover);
        btn_switch.setDisabledIcon(GuiImages.opt_icon_toolbar_failover_disable);
        btn_switch.setForeground(HikMiniConst.fontColor);
        btn_switch.addActionListener(new SymActionListener());
        toolBar.add(btn_switch, null);

        initializeLanguageButton();
        toolBar.add(languageButton);
    }

    // Fills the toolbar language popup with the thirteen language entries in menu order. Their ids
    // are set on the items themselves, not by their position here.
    private void initializeLanguageButton() {
        languageButton.setIcon(GuiImages.hik_mini_main_toolbar_language);
        languageButton.setOpaque(false);
        languageButton.setForeground(HikMiniConst.fontColor);
        languageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the button only opens its popup; choosing an entry is handled by the
                // LanguageButton itself.
                languageButton.setPopupMenuVisible(true);
            }
        });
        languageButton.addMenuItem(chinese);
        languageButton.addMenuItem(english);
        languageButton.addMenuItem(russian);
        languageButton.addMenuItem(german);
        languageButton.addMenuItem(italian);
        languageButton.addMenuItem(slovake);
        languageButton.addMenuItem(france);
        languageButton.addMenuItem(portuguese);
        languageButton.addMenuItem(spanish);
        languageButton.addMenuItem(traditionalChinese);
        languageButton.addMenuItem(vietnamese);
        languageButton.addMenuItem(japanese);
        languageButton.addMenuItem(braPortuguese);
    }

    // The check item has already toggled when this runs, so isSelected gives the state the user
    // asked for.
    void mi_property_detail_actionPerformed(ActionEvent e) {
        GuiCenter.setViewDetailDisplayState(mi_property_detail.isSelected());
    }

    void mi_online_msg_actionPerformed(ActionEvent e) {
        GuiCenter.setOnlineLogDisplayState(mi_online_msg.isSelected());
    }

    // Saves the option first, then makes the group list recompute its cell size and lay itself out
    // again, so the new label setting takes effect without restarting.
    void mi_show_group_name_actionPerformed() {
        GuiConfig.getGuiOptions().setShowGroupName(mi_show_group_name.isSelected());
        GuiConfig.commit();
        // viewMainPanel must exist, which is true only once put_components has run.
        viewMainPanel.getViewGroupList().resetClusterFixedCellSize();
        viewMainPanel.getViewGroupList().invalidate();
        viewMainPanel.getViewGroupList().repaint();
    }

    void mi_exit_actionPerformed(ActionEvent e) {
        exitPrograme();
    }

    // Application-modal, so every other window of the application is blocked until the lock dialog
    // closes.
    void mi_lock_actionPerformed(ActionEvent e) {
        DlgRccLock lock = new DlgRccLock(this);
        RoseTools.toCenter(lock);
        lock.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        lock.setVisible(true);
    }


    // Uses the same cluster-selection path as the App Service Create menu item.
    void btn_job_new_actionPerformed(ActionEvent e) {
        mi_app_service_create_actionPerformed(null);
    }

    // A check item flips on every click. When the click checks the item, resetLanguage switches to
    // that language (14 here). When it unchecks the current language, the item is simply checked
    // again, so a click never leaves every language unchecked. The English, Japanese and Chinese
    // handlers below do the same with ids 2, 3 and 1.
    void mi_korean_actionPerformed(ActionEvent e) {
        if (mi_korean.isSelected()) {
            resetLanguage(14);
        } else {
            mi_korean.setSelected(true);
        }
    }

    void mi_english_actionPerformed(ActionEvent e) {
        if (mi_english.isSelected()) {
            resetLanguage(2);
        } else {
            mi_english.setSelected(true);
        }
    }

    void mi_japanese_actionPerformed(ActionEvent e) {
        if (mi_japanese.isSelected()) {
            resetLanguage(3);
        } else {
            mi_japanese.setSelected(true);
        }
    }

    void mi_chinese_actionPerformed(ActionEvent e) {
        if (mi_chinese.isSelected()) {
            resetLanguage(1);
        } else {
            mi_chinese.setSelected(true);
        }
    }

    // The startup order matters. instance is set first, the view is created before the toolbar
    // icons and the message registration, the log pane state is applied before the texts, and the
    // loader thread starts before the initial disabling and the enable rules are set up. The
    // loader therefore runs at the same time as the last three calls.
    private void put_components() {
        // Published first so that dialogs and views created during the rest of startup can reach
        // the frame through GuiMain.instance().
        instance = this;
        // Created only for its effect; no reference to it is kept here.
        new DlgProgress(this);
        this.initFrameContent();
        this.initToolBar();
        this.registeMessage();
        // Applies the saved visibility of the log pane before any language or menu state is set.
        this.showOrHideOnlineMessage(GuiConfig.isOnlineMessageDisplay());
        // The mini layout only tells its language button the saved language id. The other layouts
        // install every menu text and restore the check states from the saved configuration.
        if (RoseConst.isOemHIK_MINI) {
            languageButton.setLanguageType(GuiConfig.getLanguageID());
        } else {
            this.installMultiLanguage();
            this.initMenuState();
        }
        // Starts run on a new thread and returns at once.
        this.loadServerConfig();

        this.disable_some_menu();
        this.disable_some_tool_bar();
        // Declares the enable rules last, after the initial disabled state has been set.
        this.setup_menu_manager();
    }

    public Component getMainView() {
        return viewMainPanel.getMainView();
    }

    // Builds the title as product name, optional minor version, the localized title, the license
    // source and the host name. For example, name "P", minor version "2", resource "T", licFrom "[
    // L ]" and host "h" give "P2 T[ L ]   -   h".
    private void reSetMainTitle() {
        String minVersion = "";
        // Only Windows reads a minor-version value from the registry; elsewhere minVersion stays
        // empty and adds nothing to the title.
        if (SysDefine.isCurOSWindows) {
            String regKey = "SOFTWARE\\Enterprise\\MirrorHA\\CurrentVersion";
            minVersion =
                    SysWindowRegistry.queryAppointRegValue(SysWindowRegistry.getSystemRoot(), regKey, "MinVersion");
        }

        String string = SysProductInfo.getProductName();
        if (!RoseString.isNull(minVersion)) {
            string = string + minVersion;
        }
        // The localized part comes from the current language, which is why installMultiLanguage
        // rebuilds the title on every language change.
        string = string + " " + GuiLanguageTools.getResource("PRODUCT_TITLE");
        string = string + licFrom + "   -   " + RoseTools.getHostName();

        this.setTitle(string);

    }

    // Acts only on the first non-empty source. Later calls, and calls with an empty or null
    // source, leave the title unchanged.
    public void refreshTitle(String licFrom) {
        if ((RoseString.isNull(this.licFrom)) && (!RoseString.isNull(licFrom))) {
            this.licFrom = "[ " + licFrom + " ]";
            reSetMainTitle();
            repaint();
        }
    }

    // Every job and verify button starts disabled until the ActionEcho rules enable them. The zoom
    // buttons are set from the group scale only, and the exact comparison works because the zoom
    // methods pin the value to 1.4 or 0.6 before saving it. switchView sets the zoom buttons again
    // later.
    private void disable_some_tool_bar() {
        btn_job_new.setEnabled(false);
        btn_job_modify.setEnabled(false);
        btn_job_bring_in.setEnabled(false);
        btn_job_bring_out.setEnabled(false);
        btn_job_move_right.setEnabled(false);
        btn_job_move_left.setEnabled(false);

        btn_data_verify.setEnabled(false);
        btn_data_stop_verify.setEnabled(false);

        btn_force_start.setEnabled(false);
        // at the largest or smallest group list scale
        if (1.4 == grpListViewScale) {
            btn_enlarge.setEnabled(false);
        } else if (0.6 == grpListViewScale) {
            btn_narrow.setEnabled(false);
        }
    }

    // Gives every menu and item its keyboard key through one table that MenyKey.setup processes.
    // Each entry holds the component and its key code; some entries also carry a long value and a
    // flag. installMultiLanguage calls this after setting the texts, so it runs again on every
    // language change.
    private void menu_key_setup() {
        // A char is used as the key code; for capital letters Java's KeyEvent.VK_ values equal the
        // character codes, so 'E' is KeyEvent.VK_E.
        char delGroupKey = RoseConst.isReplicator ? 'E' : 'C';
        RoseObject[] key_define = new RoseObject[]{new RoseObject(mn_system, KeyEvent.VK_E),
                new RoseObject(mi_wizard, KeyEvent.VK_W),
                new RoseObject(mi_wizard_config, KeyEvent.VK_C, 131159L, false),
                new RoseObject(miSampleConfig, KeyEvent.VK_S, 131155L, false),
                new RoseObject(mi_option, KeyEvent.VK_O, 131152L, false),
                new RoseObject(mi_license_mgr, KeyEvent.VK_L, 131148L, false),
                new RoseObject(mi_create_cluster, KeyEvent.VK_A, 131137L, false),
                new RoseObject(miDeleteCluster, KeyEvent.VK_R, 131154L, false),
                new RoseObject(mi_exit, KeyEvent.VK_X, 131153L, false),
                new RoseObject(mn_server, KeyEvent.VK_S),
                new RoseObject(mi_server_login, KeyEvent.VK_I),
                new RoseObject(mi_server_logout, KeyEvent.VK_O),
                new RoseObject(mi_communicate, KeyEvent.VK_U, 131157L, false),
                new RoseObject(mi_server_property, KeyEvent.VK_P),
                new RoseObject(mi_del_group, delGroupKey),
                new RoseObject(mn_private_net, KeyEvent.VK_N),
                new RoseObject(mi_pnet_create, KeyEvent.VK_C),
                new RoseObject(mi_pnet_delete, KeyEvent.VK_D),
                new RoseObject(mn_app_data, KeyEvent.VK_D),
                new RoseObject(mn_full_mirror, KeyEvent.VK_M),
                new RoseObject(mi_full_mirror_start, KeyEvent.VK_S),
                new RoseObject(mi_full_mirror_stop, KeyEvent.VK_T),
                new RoseObject(mi_full_mirror_pause, KeyEvent.VK_P),
                new RoseObject(mi_full_mirror_resume, KeyEvent.VK_R),
                new RoseObject(mn_verify, KeyEvent.VK_V),
                new RoseObject(mi_verify_start, KeyEvent.VK_S),
                new RoseObject(mi_verify_stop, KeyEvent.VK_T),
                new RoseObject(mn_transmit, KeyEvent.VK_T),
                new RoseObject(mi_pause_trans, KeyEvent.VK_P),
                new RoseObject(mi_resume_trans, KeyEvent.VK_R),
                new RoseObject(mn_target_write, KeyEvent.VK_W),
                new RoseObject(mi_pause_target_write, KeyEvent.VK_P),
                new RoseObject(mi_resume_target_write, KeyEvent.VK_R),

                new RoseObject(mn_app_service, KeyEvent.VK_A),
                new RoseObject(mi_app_service_create, KeyEvent.VK_C, 131150L, false),
                new RoseObject(mi_app_service_modify, KeyEvent.VK_M, 131149L, false),
                new RoseObject(mi_app_service_delete, KeyEvent.VK_D),
                new RoseObject(mi_app_service_bring_in, KeyEvent.VK_I, 131145L, false),
                new RoseObject(mi_app_service_bring_out, KeyEvent.VK_O, 131151L, false),
                new RoseObject(mn_updateOnline, KeyEvent.VK_U),
                new RoseObject(mi_updateOnlineStart, KeyEvent.VK_S),
                new RoseObject(mi_updateOnlineFinish, KeyEvent.VK_F),
                new RoseObject(mi_app_service_switch, KeyEvent.VK_S, 131155L, false),
                new RoseObject(mi_app_service_force_start, KeyEvent.VK_F),
                new RoseObject(mi_app_service_force_bringout, KeyEvent.VK_B),
                new RoseObject(mi_app_service_force_detach, KeyEvent.VK_L),
                new RoseObject(mi_app_service_syn_data, KeyEvent.VK_R),
                new RoseObject(mn_view, KeyEvent.VK_V),
                new RoseObject(mi_property_detail, KeyEvent.VK_D),
                new RoseObject(mi_online_msg, KeyEvent.VK_O),
                new RoseObject(mi_show_group_name, KeyEvent.VK_S),

                new RoseObject(mn_tools, KeyEvent.VK_T),
                new RoseObject(mn_language, KeyEvent.VK_L),
                new RoseObject(mi_chinese, KeyEvent.VK_C),
                new RoseObject(mi_japanese, KeyEvent.VK_J),
                new RoseObject(mi_english, KeyEvent.VK_E),
                new RoseObject(mi_korean, KeyEvent.VK_K),
                new RoseObject(mi_verify_log, KeyEvent.VK_V),
                new RoseObject(mi_fault_warning, KeyEvent.VK_F),
                new RoseObject(mi_center_license, KeyEvent.VK_I),
                new RoseObject(mi_backup_configure, KeyEvent.VK_B),
                new RoseObject(mi_recover_configure, KeyEvent.VK_R),
                new RoseObject(mi_lock, KeyEvent.VK_K),

                new RoseObject(mn_help, KeyEvent.VK_H),
                new RoseObject(mi_about, KeyEvent.VK_A),
        };
        // The whole table is handed over in one call; the order of entries within a menu is kept
        // as written.
        MenyKey.setup(key_define);

    }

    // Items that need a focused object start disabled. The rules set up in setup_menu_manager
    // enable them later through ActionEcho.
    private void disable_some_menu() {
        mi_server_login.setEnabled(false);
        mi_server_logout.setEnabled(false);
        mi_communicate.setEnabled(false);
        mi_server_property.setEnabled(false);
        mi_del_group.setEnabled(false);

        mi_pnet_create.setEnabled(false);
        mi_pnet_delete.setEnabled(false);

        mn_full_mirror.setEnabled(false);
        mn_verify.setEnabled(false);
        mn_transmit.setEnabled(false);
        mn_target_write.setEnabled(false);

        mi_full_mirror_start.setEnabled(false);
        mi_full_mirror_stop.setEnabled(false);
        mi_full_mirror_pause.setEnabled(false);
        mi_full_mirror_resume.setEnabled(false);
        mi_verify_start.setEnabled(false);
        mi_verify_stop.setEnabled(false);
        mi_pause_trans.setEnabled(false);
        mi_resume_trans.setEnabled(false);
        mi_pause_target_write.setEnabled(false);
        mi_resume_target_write.setEnabled(false);

        mi_app_service_create.setEnabled(false);
        mi_app_service_modify.setEnabled(false);
        mi_app_service_delete.setEnabled(false);

        mi_app_service_bring_in.setEnabled(false);
        mi_app_service_bring_out.setEnabled(false);
        mi_app_service_switch.setEnabled(false);
        mi_app_service_force_start.setEnabled(false);
        mi_app_service_force_bringout.setEnabled(false);
        mi_app_service_force_detach.setEnabled(false);
        mi_app_service_syn_data.setEnabled(false);

        mn_updateOnline.setEnabled(false);
        mi_updateOnlineStart.setEnabled(false);
        mi_updateOnlineFinish.setEnabled(false);
        mi_backup_configure.setEnabled(false);

    }

	/* Registers the enable conditions of the menu items and tool buttons */
	private void setup_menu_manager(){
		// Each block follows one pattern. ao is reset and loaded with conditions through
		// setup_bit(index, value) and setup_id, aa.setup_action stores those conditions in slot 0
		// or in a numbered slot, and ActionEcho.add_action_receiver binds a component to aa. The
		// index and value codes belong to ActionObject and are not interpreted here. Components
		// registered with the same aa share one rule set, so a menu item and its toolbar button
		// are enabled together.
		ActionObject ao = new ActionObject();
		ActionActive aa = new ActionActive();
		aa.setup_action(ao);
		
	    /* Service Identification And Register */
		ao.reset(); aa.reset();
		// The login and logout rules differ only in the value at index 5 (2 for login, 1 for
		// logout), so the two items are enabled under different server states.
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_login, aa);
		
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_logout, aa);
		
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		aa.setup_action(ao);
		// Communicate has the single condition at index 0 and no id.
		ActionEcho.add_action_receiver(mi_communicate, aa);

		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_property, aa);
		
		// The clean-configuration rule takes the property conditions and adds the further indices
		// 8, 11, 40, 43 and 14.
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(43, 1);
		ao.setup_bit(14, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_del_group, aa);
		
		/* PNET create */
		ao.reset(); aa.reset();
		// Private-net create is a single rule in slot 0, with a combined value at index 0 unlike
		// the smaller values used in the other blocks.
		ao.setup_bit(0, 16777231);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(18, 2);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(19, 2);
		ao.setup_bit(42, 1);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_pnet_create, aa);
		
		/* PNET delete */
		ao.reset();
		aa.reset();
		// Private-net delete starts with value 4 at index 0, different from the create rule.
		ao.setup_bit(0, 4);
		ao.setup_bit(37, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(30, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		// The later slots build on the same ao without a reset, so their changes add up. Slot 1
		// has index 30 set to 2 and index 32 set to 4. Slot 2 keeps those and sets 31 to 2, 32 to
		// 1 and 33 to 2. Slot 3 differs from slot 2 only in setting 32 to 2.
		ao.setup_bit(30, 2);
		ao.setup_bit(32, 4);
		aa.setup_action(1, ao);
		ao.setup_bit(31, 2);
		ao.setup_bit(32, 1);
		ao.setup_bit(33, 2);
		aa.setup_action(2, ao);
		ao.setup_bit(31, 2);
		ao.setup_bit(32, 2);
		ao.setup_bit(33, 2);
		aa.setup_action(3, ao);
		ActionEcho.add_action_receiver(mi_pnet_delete, aa);
		
		/* Full mirror menu */
		aa.reset();
		ao.reset();
		// The full-mirror submenu gets one rule; its four items below get their own.
		ao.setup_bit(0, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 67108866);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 67108866);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(36, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_full_mirror, aa);
		
		/* Start full mirror */
		ao.reset();
		aa.reset();
		// The start, pause, resume and stop items share these conditions and differ only at index
		// 21.
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(21, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_start, aa);
		
		/* Pause full mirror */
		ao.setup_bit(21, 2);
		// Built on the start conditions: pause uses 2 at index 21 and resume uses 4. Stop gets 2
		// in slot 0 and 4 in slot 1.
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_pause, aa);
		/* resume full mirror */
		ao.setup_bit(21, 4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_resume, aa);
		
		/* stop full mirror */
		ao.setup_bit(21, 2);
		// ao still carries 4 at index 21 from the resume rule; stop sets it to 2 for slot 0 and
		// back to 4 for slot 1.
		aa.setup_action(ao);
		ao.setup_bit(21, 4);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_full_mirror_stop, aa);
		
		/* Data verify */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(21, 1);
		ao.setup_bit(45, 1);
		ao.setup_bit(36, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_verify, aa);
		
		// ao is not reset here, so the verify menu's conditions carry over and only indices 20,
		// 22, 45 and 0 are set again for the start rule.
		aa.reset();
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(0, 2);
		aa.setup_action(ao);
		
		ActionEcho.add_action_receiver(mi_verify_start, aa);
		// The toolbar button shares the menu item's rule, so the two are enabled and disabled
		// together.
		ActionEcho.add_action_receiver(this.btn_data_verify, aa);
		
		// The stop rule starts from a reset ao and sets only indices 22 and 45.
		aa.reset();
		ao.reset();
		ao.setup_bit(22, 1);
		ao.setup_bit(22, 3);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
		
		ActionEcho.add_action_receiver(mi_verify_stop, aa);
		ActionEcho.add_action_receiver(btn_data_stop_verify, aa);
		
		/* Data transmission control */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(45, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_transmit, aa);
		
		// Pause and resume transmit differ only at index 36 (2 for pause, 1 for resume); both also
		// need index 45.
		ao.reset();
		aa.reset();
		ao.setup_bit(36, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_pause_trans, aa);
		
		ao.reset();
		aa.reset();
		ao.setup_bit(36, 1);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_resume_trans, aa);
    	
		/* Target write control */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		// The target-write menu uses a combined value at index 20, where the transmit menu uses 1.
		ao.setup_bit(20, 16777233);
		ao.setup_bit(45, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_target_write, aa);
		
		ao.reset();
		aa.reset();
		// Pause and resume of target write differ only at index 23, 2 against 1.
		ao.setup_bit(23, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_pause_target_write, aa);		
		
		ao.reset();
		aa.reset();
		ao.setup_bit(23, 1);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_resume_target_write, aa);
    	
		/* APP service create */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 16777231);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(28, 2);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(29, 2);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(32, 2);
		aa.setup_action(ao);
		// Slot 1 repeats slot 0 with index 32 set to 4 instead of 2.
		ao.setup_bit(32, 4);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_app_service_create, aa);
		// The create toolbar button shares the menu item's rules.
		ActionEcho.add_action_receiver(this.btn_job_new, aa);
		
		/* APP service modify */
		ao.reset(); aa.reset();
		// Modify needs only index 0, index 34 and the id, so it is enabled for a wider range of
		// focus states than delete.
		ao.setup_bit(0, 2);
		ao.setup_bit(34, 67108865);
		ao.setup_id(4);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_app_service_modify, aa);
    	ActionEcho.add_action_receiver(this.btn_job_modify, aa);
    	
		/* APP service delete */
		ao.reset(); aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(32, 67108865);
		// The Korea OEM build adds index 35 in two slots (64, then 128); other builds register the
		// base rule alone.
		if( RoseConst.isOemKorea )
		{
			ao.setup_bit(35, 64);
			aa.setup_action(ao);
			ao.setup_bit(35, 128);
			aa.setup_action(1, ao);
		}
		else{
			aa.setup_action(ao);
		}
		ActionEcho.add_action_receiver(mi_app_service_delete, aa);

		/* APP service bring in */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(35, 64);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		aa.setup_action(ao);
		// Slot 1 of bring in differs from slot 0 only at index 35, 128 against 64.
		ao.setup_bit(35, 128);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_app_service_bring_in, aa);
		ActionEcho.add_action_receiver(this.btn_job_bring_in, aa);		
		
		/* APP service bring out */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(35, 1);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		aa.setup_action(ao);
		// Slots 1 to 5 of bring out repeat slot 0 and change only index 35, to 16, 8, 2, 4 and 32
		// in turn.
		ao.setup_bit(35, 16);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 2);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 4);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(5, ao);
		ActionEcho.add_action_receiver(mi_app_service_bring_out, aa);
		ActionEcho.add_action_receiver(this.btn_job_bring_out, aa);		
		
		/* Online update menu */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_updateOnline, aa);		
		
		/* APP service switch */
		aa.reset();
		// ao is not reset, so the switch rules start from the online-update conditions and add
		// indices 47 and 48. Slots 0 to 7 then change index 35 through 1, 16, 8, 2, 4, 32, 64 and
		// 128.
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		ao.setup_bit(35, 1);
		aa.setup_action(ao);
		ao.setup_bit(35, 16);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 2);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 4);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(5, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(6, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(7, ao);
		ActionEcho.add_action_receiver(mi_app_service_switch, aa);
		
		// Update start is registered in slot 1 only, with index 0 set to 2 and index 46 set to 1;
		// update finish uses slot 0 with index 46 set to 2.
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(46, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_updateOnlineStart, aa);
		
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(46, 2);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_updateOnlineFinish, aa);
		
		/* Move job left */
		aa.reset();
		// Move left has two slots. Slot 0 uses 2 at index 25 with one value at index 35, and slot
		// 1 uses 1 at index 25 with the other value. Move right below uses the same pair of index
		// 35 values the other way round, so for a given job state the two buttons are enabled by
		// mirrored conditions.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_id(4);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(25, 2);
		ao.setup_bit(35, 16777301);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(ao);
		// The second slot of move left is built on the first without a reset; only indices 25 and
		// 35 change, and 47 and 48 are set to the same values again.
		ao.setup_bit(25, 1);
		ao.setup_bit(35, 16777386);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(btn_job_move_left, aa);
		
		/* Move job right */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_id(4);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(35, 128);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(25, 2);
		ao.setup_bit(35, 16777386);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(ao);
		ao.setup_bit(25, 1);
		// Mirror of move left's slot 1: index 25 is set to 1 and index 35 to the value that move
		// left uses in slot 0.
		ao.setup_bit(35, 16777301);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(btn_job_move_right, aa);
		aa.reset();
		
		// btn_switch exists on a toolbar only in the mini layout, so it gets a rule only there.
		if( RoseConst.isOemHIK_MINI )
		{
			ao.reset();
			ao.setup_bit(0, 2);
			ao.setup_id(4);
			ao.setup_bit(3, 1);
			ao.setup_bit(6, 1);
			ao.setup_bit(9, 1);
			ao.setup_bit(12, 1);
			ao.setup_bit(15, 1);
			ao.setup_bit(41, 1);
			ao.setup_bit(4, 1);
			ao.setup_bit(7, 1);
			ao.setup_bit(10, 1);
			ao.setup_bit(13, 1);
			ao.setup_bit(16, 1);
			ao.setup_bit(42, 1);
			ao.setup_bit(37, 1);
			ao.setup_bit(36, 2);
			ao.setup_bit(23, 2);
			ao.setup_bit(32, 67108865);
			ao.setup_bit(44, 2);
			ao.setup_bit(45, 1);
			ao.setup_bit(35, 16777471);
			aa.setup_action(ao);
			ActionEcho.add_action_receiver(btn_switch, aa);
			aa.reset();
		}
		
		/* APP service force start */
		ao.reset();
		// The force-start rules fill slots 0 to 35 in six groups of six. Inside each group index
		// 35 steps through 2, 8, 32, 64, 128 and 256. The groups differ in index 34 (2 or 4), in
		// index 37, in the swap of indices 3 and 4, and in the extra indices 20 and 24 used in the
		// second half.
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(4, 2);
		ao.setup_bit(35, 2);
		aa.setup_action(ao);
		ao.setup_bit(35, 8);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(5, ao);
		// Indices 3 and 4 swap from 1 and 2 to 2 and 1 for slots 6 to 11, and index 35 starts
		// again at 2.
		ao.setup_bit(3, 2);
		ao.setup_bit(4, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(6, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(7, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(8, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(9, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(10, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(11, ao);
		
		// Slots 12 to 17 use 2 at index 37 and set neither index 3 nor index 4.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 2);
		ao.setup_bit(37, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(12, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(13, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(14, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(15, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(16, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(17, ao);
		
		// Slots 18 to 29 set index 34 to 4 and add indices 20 and 24, again in two halves of six
		// with indices 3 and 4 swapped.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 4);
		ao.setup_bit(20, 67108865);
		ao.setup_bit(24, 67108868);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(4, 2);
		ao.setup_bit(35, 2);
		aa.setup_action(18, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(19, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(20, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(21, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(22, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(23, ao);
		ao.setup_bit(3, 2);
		ao.setup_bit(4, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(24, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(25, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(26, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(27, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(28, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(29, ao);
		
		// Slots 30 to 35 combine 4 at index 34 with 2 at index 37, with no index 3 or 4.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 4);
		ao.setup_bit(37, 2);
		ao.setup_bit(20, 67108865);
		ao.setup_bit(24, 67108868);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(30, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(31, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(32, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(33, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(34, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(35, ao);
		// The menu item and the toolbar button share all 36 slots.
		ActionEcho.add_action_receiver(mi_app_service_force_start, aa);
		ActionEcho.add_action_receiver(btn_force_start, aa);
		aa.reset();
		
		/* APP service force bring out / detach */
		if( RoseConst.isSupportForceStop )
		{
			// Force stop and force detach share one rule set in slots 1 to 9; slot 0 is not set.
			// Slots 1 to 7 set index 35 to 2, 2, 4, 8, 16, 32 and 256; slots 8 and 9 then change
			// indices 41 and 3, and after them indices 42 and 4, to 2.
			ao.reset();
			ao.setup_bit(0, 2);
			ao.setup_bit(32, 1);
			ao.setup_bit(2, 1);
			ao.setup_bit(5, 1);
			ao.setup_bit(8, 1);
			ao.setup_bit(11, 1);
			ao.setup_bit(14, 1);
			ao.setup_bit(40, 1);
			ao.setup_bit(35, 2);
			aa.setup_action(1, ao);
			ao.setup_bit(35, 2);
			aa.setup_action(2, ao);
			ao.setup_bit(35, 4);
			aa.setup_action(3, ao);
			ao.setup_bit(35, 8);
			aa.setup_action(4, ao);
			ao.setup_bit(35, 16);
			aa.setup_action(5, ao);
			ao.setup_bit(35, 32);
			aa.setup_action(6, ao);
			ao.setup_bit(35, 256);
			aa.setup_action(7, ao);
			// Slots 8 and 9 keep the last index 35 value, 256, and change only the private-net and
			// NIC related indices.
			ao.setup_bit(41, 2);
			ao.setup_bit(3, 2);
			aa.setup_action(8, ao);
			ao.setup_bit(42, 2);
			ao.setup_bit(4, 2);
			aa.setup_action(9, ao);
			ActionEcho.add_action_receiver(mi_app_service_force_bringout, aa);
			ActionEcho.add_action_receiver(mi_app_service_force_detach, aa);
			aa.reset();
		}
		
		/* Data synchronization */
		ao.reset();
		// Data synchronisation is a single rule, including index 34 set to 4 and index 47 set to
		// 2.
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(34, 4);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		ao.setup_bit(47, 2);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_app_service_syn_data, aa);
		
		/* Backup configuration */
		aa.reset(); ao.reset();
		// Only replicator builds add the index 0 condition; every build gets the remaining
		// conditions.
		if( RoseConst.isReplicator )
			ao.setup_bit(0, 16777229);
		ao.setup_bit(37, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_backup_configure, aa);
    	
		/* Recover configuration */
		aa.reset(); ao.reset();
		// For a replicator build ao stays reset here, so the restore item gets a rule with no
		// conditions set.
		if(!RoseConst.isReplicator)
		{
			ao.setup_bit(0, 16777229);
			ao.setup_bit(3, 1);
			ao.setup_bit(6, 1);
			ao.setup_bit(9, 1);
			ao.setup_bit(12, 1);
			ao.setup_bit(41, 1);
			ao.setup_bit(4, 1);
			ao.setup_bit(7, 1);
			ao.setup_bit(10, 1);
			ao.setup_bit(13, 1);
			ao.setup_bit(42, 1);
		}
		// Registered in both builds, with whatever conditions the branch above set.
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_recover_configure, aa);
    	
		aa.reset();
		
		// These three items get their listeners here rather than in jbInit, each with a new
		// SymActionListener, which dispatches the same way as the shared one.
		mi_verify_log.addActionListener(new SymActionListener());		
		mi_fault_warning.addActionListener(new SymActionListener());
		mi_center_license.addActionListener(new SymActionListener());
	}


 

    //////////////////////////////////////////////////////////////////
    private void initFrameContent(){
	    // Places the view and sets the divider. Runs after jbInit, so it replaces the divider
	    // position set there.
	    this.setIconImage(GuiImages.icon_prcc_title.getImage());

	    // For example, a 1080-pixel-high screen gives (int)(0.7 * 1080) = 756. The value is also
	    // kept in dividerLocation, so hiding and then showing the log pane comes back to it.
	    dividerLocation=(int)(0.7 * RoseTools.getScreenHeight( this.getGraphicsConfiguration( )));
	    sp_main.setDividerLocation( dividerLocation );

		// Created after jbInit has added pl_online_log to the bottom, so the main view takes the
		// top half.
		viewMainPanel = new ViewMainPanel( );
		sp_main.add( viewMainPanel,JSplitPane.TOP );
    }
    private void loadServerConfig( ){

        // The loader runs on a plain new thread, not on the Swing event thread; the rest of
        // put_components runs at the same time.
        Thread thread = new Thread( this );
    	thread.start();
    }
    // Called by each IOServer that run registered through set_event_notification. Event 1 updates
    // the stored host id, 2 the stored server name and 3 reports a logon step; any other id is
    // ignored.
    @Override
    public void server_event_notify( IOServer server , int event_id , RoseObject obj){
    	// 1: host id changed, 2: server name changed, 3: initial logon step
    	switch( event_id ){
    	case	1:
    			dealHostIDChangedEvent( obj );
    		break;
    	case	2:
    			dealServerNameChangedEvent( obj );
    		break;
    	case 	3:
    			dealInitLogonStepEvent( server.getServerName( ) , obj );
    		break;
    	}
    }
    // obj.tag_s selects the stored server config and tag_o holds the new name. A server with no
    // stored config is ignored, and a change is saved at once.
    private void dealServerNameChangedEvent(RoseObject obj){
    	param_gui_server_config gsc= GuiConfig.getServerConfig( obj.tag_s );
    	if( gsc == null)
    		return;
    	gsc.setServerName( (String )obj.tag_o );

    	GuiConfig.commit( );
    }
    // The same as the name handler but for the host id, also saved at once.
    private void dealHostIDChangedEvent( RoseObject obj ){
    	param_gui_server_config gsc= GuiConfig.getServerConfig( obj.tag_s );
    	if( gsc == null)
    		return;
    	gsc.setHostID( (String )obj.tag_o );

    	GuiConfig.commit( );
    }
    // tag_i carries the step with an optional end bit. For example, 0x10004 is step 4 finished and
    // clears the status bar, while 4 alone shows "<tag_s>  " followed by the source dataset text.
    // When tag_b is false, steps 1 to 128 also log an error code; steps 1 and 2 share one code,
    // and so do 4 and 8.
    private void dealInitLogonStepEvent( String serverName,RoseObject obj ){

    	// bit 0x10000 marks the end of a step, the rest is the step itself
    	int step = obj.tag_i & ~0x10000;
  		// Step 256 has no error entry; a failed 256 step only changes the status text.
  		if( !obj.tag_b ){
  			switch( step ){
	      	case    1:
	      	case	2:
	      		GuiCenter.addErrorLog( true,130,0,serverName,null );
	      		break;
	      	case  4:
	      	case  8:
	      		GuiCenter.addErrorLog( true,131,0,serverName,null );
	      		break;
	      	case  16:
	      		GuiCenter.addErrorLog( true,133,0,serverName,null );
	      		break;
	      	case  32:
	      		GuiCenter.addErrorLog( true,134,0,serverName,null );
	      		break;
	      	case  64:
	      		GuiCenter.addErrorLog( true,135,0,serverName,null );
	      		break;
	      	case	128:
	      		GuiCenter.addErrorLog( true,136,0,serverName,null );
	      		break;
  			}

  		}

  		// True exactly when the end bit was set, because only then does the masked step differ
  		// from tag_i.
  		boolean isStatus=(step != obj.tag_i );

		if(isStatus){
			// step finished: clear the status bar
			GuiCenter.setStateText( "");
		}else{
					// status bar
		    switch( step){
		      	case    1:
		      	case	2:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_conn_status.tag_s);
		      		break;
		      	case  4:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_source_dataset_list.tag_s);
		      		break;
		      	case  8:
		      		GuiCenter.setStateText(obj.tag_s + "  " + GuiLanguage.status_init_target_dataset_list.tag_s);
		      		break;
		      	case  16:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_group_infor.tag_s);
		      		break;
		      	case  32:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_path_list.tag_s);
		      		break;
		      	case  64:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_job_list.tag_s);
		      		break;
		      	case	128:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_ha_status.tag_s);
		      		break;
		      	case	256:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_nt_service_list.tag_s);
		      		break;
		      }
	    }
    }
    // Message 5122 delivers online log entries. The handler is named by string, so
    // gui_main_deal_online_msg_event must keep this exact name.
    private void registeMessage(){
    	MsgCenter.msg_handle_register( 5122 , this , "gui_main_deal_online_msg_event" );
    }
    ////////////////////
    private void installMultiLanguage(){

    	// The clean-configuration item takes a different text resource in the centre view build.
    	String delGroupLanguage= RoseConst.isCenterViewRep ? "MI_POP_SHOW_EXIT_CLUSTER" : "MI_MAIN_MENU_SERVER_CLEAN_UP_CONFIGURE";
    	// Pairs of component and resource key. Items absent from the menus for this build are
    	// still listed and get their texts anyway.
    	Object[][] list ={
			    	{	mn_system							,"MN_MAIN_MENU_SYSTEM"						},
			    	{	mi_wizard							,"MN_MAIN_MENU_WIZARD"						},
			    	{	mi_wizard_config 					,"MI_MAIN_MENU_WIZARD_CONFIG"				},
			    	{	miSampleConfig 						,"MI_MAIN_MENU_WIZARD_SAMPLE_CONFIG"		},
			    	{	mi_option							,"MI_MAIN_MENU_OPTION"						},
			    	{	mi_create_cluster					,"MI_MAIN_MENU_CREATE_CLUSTER"				},
			    	{	miDeleteCluster  			        ,"MI_MAIN_MENU_DELETE_CLUSTER"	            },
			    	{	mi_license_mgr						,"LICENSE_MANAGER"							},
			    	{	mi_exit								,"MI_MAIN_MENU_EXIT"						},
			    	{	mn_server							,"MN_MAIN_MENU_SERVER"						},
			    	{	mi_server_login						,"MI_MAIN_MENU_SERVER_LOGIN"				},
			    	{	mi_server_logout					,"MI_MAIN_MENU_SERVER_LOGOUT"				},
			    	{	mi_communicate						,"MI_MAIN_MENU_COMMUNICATE"					},
			    	{	mi_server_property					,"MI_MAIN_MENU_SERVER_PROPERTY"				},
			    	{	mi_del_group	            		,delGroupLanguage							},
			    	{	mn_private_net						,"MN_MAIN_MENU_PRIVATE_NET"					},
			    	{	mi_pnet_create						,"MN_MAIN_MENU_PNET_CREATE"					},
			    	{	mi_pnet_delete						,"MI_MAIN_MENU_PNET_DELETE"					},
			    	{	mn_app_data							,"MN_MAIN_MENU_APP_DATA"					},
			    	{	mn_full_mirror						,"MN_MAIN_MENU_FULL_MIRROR"					},
			    	{	mi_full_mirror_pause				,"MI_MAIN_MENU_FULL_MIRROR_PAUSE"			},
			    	{	mi_full_mirror_resume				,"MI_MAIN_MENU_FULL_MIRROR_RESUME"			},
			    	{	mi_full_mirror_stop					,"MI_MAIN_MENU_FULL_MIRROR_STOP"			},
			    	{	mi_full_mirror_start				,"MI_MAIN_MENU_FULL_MIRROR_START"			},
			    	{	mn_verify							,"MN_MAIN_MENU_VERIFY"						},
			    	{	mi_verify_start						,"MI_MAIN_MENU_VERIFY_START"				},
			    	{	mi_verify_stop						,"MI_MAIN_MENU_VERIFY_STOP"					},
			    	{	mn_transmit							,"MN_MAIN_MENU_TRANSMIT"					},
			    	{	mi_pause_trans						,"MI_MAIN_MENU_PAUSE_TRANS"					},
			    	{	mi_resume_trans						,"MI_MAIN_MENU_RESUME_TRANS"				},
			    	{	mn_target_write						,"MN_MAIN_MENU_TARGET_WRITE"				},
			    	{	mi_pause_target_write				,"MI_MAIN_MENU_PAUSE_TARGET_WRITE"			},
			    	{	mi_resume_target_write				,"MI_MAIN_MENU_RESUME_TARGET_WRITE"			},
			    	{	mn_app_service						,"MN_MAIN_MENU_APP_SERVICE"					},
			    	{	mi_app_service_bring_in				,"MI_MAIN_MENU_APP_SERVICE_BRING_IN"		},
			    	{	mi_app_service_bring_out			,"MI_MAIN_MENU_APP_SERVICE_BRING_OUT"		},
			    	{	mn_updateOnline			     		,"MN_POP_JOB_UPDATE_ONLINE"     			},
			    	{	mi_updateOnlineStart			    ,"MN_POP_JOB_UPDATE_START"     			    },
			    	{	mi_updateOnlineFinish			    ,"MN_POP_JOB_UPDATE_FINISH"     			},
			    	{	mi_app_service_create				,"MI_MAIN_MENU_APP_SERVICE_CREATE"			},
			    	{	mi_app_service_delete				,"MI_MAIN_MENU_APP_SERVICE_DELETE"			},
			    	{	mi_app_service_force_start			,"MI_MAIN_MENU_APP_SERVICE_FORCE_START" 	},
			    	{	mi_app_service_force_bringout       ,"MI_POP_JOB_FORCE_STOP"                },
			    	{	mi_app_service_force_detach         ,"MI_POP_JOB_FORCE_DETACH"              },

			    	{	mi_app_service_modify				,"MI_MAIN_MENU_APP_SERVICE_MODIFY"			},
			    	{	mi_app_service_switch				,"MI_MAIN_MENU_APP_SERVICE_SWITCH"			},
			    	{	mi_app_service_syn_data				,"MI_MAIN_MENU_APP_SERVICE_SYN_DATA"		},

			    	{	mn_view								,"MN_MAIN_MENU_VIEW"						},
			    	{	mi_online_msg						,"MI_MAIN_MENU_ONLINE_MSG"					},
			    	{	mi_show_group_name       			,"SHOW_CLUSTER_NAME"            			},
			    	{	mi_property_detail  				,"MI_MAIN_MENU_PROPERTY_DETAIL"				},
			    	{	mn_tools							,"MN_MAIN_MENU_TOOLS"						},
			    	{	mn_language							,"MN_MAIN_MENU_LANGUAGE"					},
			    	{	mi_chinese							,"MI_MAIN_MENU_CHINESE"						},
			    	{	mi_english							,"MI_MAIN_MENU_ENGLISH"						},
			    	{	mi_korean							,"MI_MAIN_MENU_KOREAN"						},
			    	{	mi_japanese							,"MI_MAIN_MENU_JAPANESE"					},

			    	{	mi_real_time_res_mon					,"MAIN_MI_RESOURCE_MONITORING"			},
			    	{	mi_history_res_mon					,"MAIN_MI_RESOURCE_MONITOR_LOG"				},
			    	{	mi_verify_log						,"MI_MAIN_MENU_VERIFY_LOG"					},
			    	{	mi_fault_warning					,"MENU_WARN_AND_FAULT"				        },
			    	{	mi_center_license					,"LICENSE_CENTER_TITLE"					    },
			    	{	mi_backup_configure					,"MI_MAIN_MENU_BACKUP_CONFIGURE"			},
			    	{	mi_recover_configure				,"MI_MAIN_MENU_RECOVER_CONFIGURE"			},
			    	{	mi_lock								,"MI_MAIN_MENU_LOCK"						},
			    	{	mn_help								,"MN_MAIN_MENU_HELP"						},
                    {	mi_help								,"MI_MAIN_MENU_HELP"						},
			    	{	mi_about							,"MI_MAIN_MENU_ABOUT"						}
    	};

    	// Installs every pair in one call; it runs at startup and again on every language change.
    	GuiLanguageTools.installMultiLanguage( list );
    	// Mnemonics are set after the texts, on each call.
    	menu_key_setup( );

    	// Both isOemHIK layouts show text on their toolbar buttons; the standard layout shows
    	// tooltips instead.
    	if( RoseConst.isOemHIK || RoseConst.isOemHIK_MINI ){
    		setTextForToolBar( );
    	}else{
    		if( !RoseConst.isOemHIK_MINI )
    			reSetToolBarTipString( );
    	}

    	// Rebuilt here because the title contains a localized resource.
    	reSetMainTitle( );
    }

	/*******************************************************
	 * tool bar icons
	 ***************************************/
	private void initToolBar() {
		// Two icon sets: the classic enabled and disabled images, or, in the centre view build,
		// the optimized set with transparent buttons. The zoom buttons get the same icons in both
		// cases.
		if (!RoseConst.isCenterViewRep) {
			btn_wizard.setIcon(GuiImages.icon_tool_bar_wizard_enable);
			btn_job_new.setIcon(GuiImages.icon_tool_bar_new_job_enable);
			btn_job_new.setDisabledIcon(GuiImages.icon_tool_bar_new_job_disable);
			btn_job_modify.setIcon(GuiImages.icon_tool_bar_modify_job_enable);
			btn_job_modify.setDisabledIcon(GuiImages.icon_tool_bar_modify_job_disable);
			btn_job_bring_in.setIcon(GuiImages.icon_tool_bar_bring_in_job_enable);
			btn_job_bring_in.setDisabledIcon(GuiImages.icon_tool_bar_bring_in_job_disable);
			btn_job_bring_out.setIcon(GuiImages.icon_tool_bar_bring_out_job_enable);
			btn_job_bring_out.setDisabledIcon(GuiImages.icon_tool_bar_bring_out_job_disable);
			btn_job_move_right.setIcon(GuiImages.icon_tool_bar_fail_over_job_enable);
			btn_job_move_right.setDisabledIcon(GuiImages.icon_tool_bar_fail_over_job_disable);
			btn_job_move_left.setIcon(GuiImages.icon_tool_bar_take_over_job_enable);
			btn_job_move_left.setDisabledIcon(GuiImages.icon_tool_bar_take_over_job_disable);
			btn_data_verify.setIcon(GuiImages.icon_tool_bar_verify_data_enable);
			btn_data_verify.setDisabledIcon(GuiImages.icon_tool_bar_verify_data_disable);
			btn_data_stop_verify.setIcon(GuiImages.icon_tool_bar_stop_verify_data_enable);
			btn_data_stop_verify.setDisabledIcon(GuiImages.icon_tool_bar_stop_verify_data_disable);
			btn_real_time_res_mon.setIcon(GuiImages.icon_tool_bar_real_time_res_mon_enable);
			btn_real_time_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_real_time_res_mon_disable);
			btn_history_res_mon.setIcon(GuiImages.icon_tool_bar_history_res_mon_enable);
			btn_history_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_history_res_mon_disable);
			btn_force_start.setIcon(GuiImages.icon_tool_bar_force_start_job_enable);
			btn_force_start.setDisabledIcon(GuiImages.icon_tool_bar_force_start_job_disable);
			btn_about.setIcon(GuiImages.icon_tool_bar_about_enable);
		} else {
			/*RepCenter CodeReuse Bof.
		
			 */
			{
				btn_wizard.setIcon(GuiImages.opt_icon_toolbar_job_wizard);
				btn_wizard.setOpaque(false);
			}
			{
				btn_job_new.setIcon(GuiImages.opt_icon_toolbar_job_new);
				btn_job_new.setDisabledIcon(GuiImages.opt_icon_toolbar_job_new_disable);
				btn_job_new.setOpaque(false);
			}
			{
				btn_job_modify.setIcon(GuiImages.opt_icon_toolbar_job_modify);
				btn_job_modify.setDisabledIcon(GuiImages.opt_icon_toolbar_job_modify_disable);
				btn_job_modify.setOpaque(false);
			}
			{
				btn_job_bring_in.setIcon(GuiImages.opt_icon_toolbar_bring_in);
				btn_job_bring_in.setDisabledIcon(GuiImages.opt_icon_toolbar_bring_in_disable);
				btn_job_bring_in.setOpaque(false);
			}
			{
				btn_job_bring_out.setIcon(GuiImages.opt_icon_toolbar_bring_out);
				btn_job_bring_out.setDisabledIcon(GuiImages.opt_icon_toolbar_bring_out_disable);
				btn_job_bring_out.setOpaque(false);
			}
			{
				btn_job_move_right.setIcon(GuiImages.opt_icon_toolbar_failover);
				btn_job_move_right.setDisabledIcon(GuiImages.opt_icon_toolbar_failover_disable);
				btn_job_move_right.setOpaque(false);
			}
			{
				btn_job_move_left.setIcon(GuiImages.opt_icon_toolbar_takeover);
				btn_job_move_left.setDisabledIcon(GuiImages.opt_icon_toolbar_takeover_disable);
				btn_job_move_left.setOpaque(false);
			}
			{
				btn_data_verify.setIcon(GuiImages.opt_icon_toolbar_start_verify);
				btn_data_verify.setDisabledIcon(GuiImages.opt_icon_toolbar_start_verify_disable);
				btn_data_verify.setOpaque(false);
			}
			{
				btn_data_stop_verify.setIcon(GuiImages.opt_icon_toolbar_stop_verify);
				btn_data_stop_verify.setDisabledIcon(GuiImages.opt_icon_toolbar_stop_verify_disable);
				btn_data_stop_verify.setOpaque(false);
			}
			{
				btn_real_time_res_mon.setIcon(GuiImages.icon_tool_bar_real_time_res_mon_enable);
				btn_real_time_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_real_time_res_mon_disable);
				btn_real_time_res_mon.setOpaque(false);
			}
			{
				btn_history_res_mon.setIcon(GuiImages.icon_tool_bar_history_res_mon_enable);
				btn_history_res_mon.setDisabledIcon(GuiImages.icon_tool_bar_history_res_mon_disable);
				btn_history_res_mon.setOpaque(false);
			}
			{
				btn_force_start.setIcon(GuiImages.opt_icon_toolbar_force_to_start);
				btn_force_start.setDisabledIcon(GuiImages.opt_icon_toolbar_force_to_start_disable);
				btn_force_start.setOpaque(false);
			}
			{
				btn_about.setIcon(GuiImages.opt_icon_toolbar_help);
				btn_about.setOpaque(false);
			}
			/*RepCenter CodeReuse Eof.
			 */
		}
		{
//			表格放大，表格缩小.
			btn_enlarge.setIcon(GuiImages.enlarge_enable);
			// The zoom buttons get their icons whether or not they were placed on a toolbar.
			btn_enlarge.setDisabledIcon(GuiImages.enlarge_disable);
			btn_enlarge.setOpaque(false);
			btn_narrow.setIcon(GuiImages.narrow_enable);
			btn_narrow.setDisabledIcon(GuiImages.narrow_disable);
			btn_narrow.setOpaque(false);
		}
	}


	// Tooltips for the standard toolbar. All buttons get them, including ones that are not shown
	// in this build.
	private void reSetToolBarTipString() {
		btn_lic.setToolTipText(GuiLanguageTools.getResource("LICENSE_MANAGER"));
		btn_wizard.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_WIZARD"));
		btn_job_new.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_NEW"));
		btn_job_modify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MODIFY"));
		btn_job_bring_in.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_IN"));
		btn_job_bring_out.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_OUT"));
		btn_job_move_right.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_RIGHT"));
		btn_job_move_left.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_LEFT"));
		btn_data_verify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_START_VERIFY"));
		btn_data_stop_verify.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_STOP_VERIFY"));
		btn_real_time_res_mon.setToolTipText(GuiLanguageTools.getResource("TOOL_TIP_REALTIME_RESOURCE_MONITOR"));
		btn_history_res_mon.setToolTipText(GuiLanguageTools.getResource("TOOL_TIP_RESOURCE_MONITOR_LOG_VIEWER"));
		btn_force_start.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_FORCE_START"));
		btn_about.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ABOUT"));
		btn_enlarge.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ENLARGE"));
		btn_narrow.setToolTipText(GuiLanguageTools.getResource("TOOL_BAR_TIP_NARROW"));

	}

	// Gives toolbar buttons visible labels. isOemHIK labels most job, verify and monitor buttons;
	// the mini layout labels only its connect, switch and wizard buttons, besides bring in and
	// bring out.
	private void setTextForToolBar() {
		{
			btn_job_bring_in.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_IN"));
			btn_job_bring_out.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_BRING_OUT"));

			// Both layouts share the bring in and bring out labels above; this branch chooses the
			// other labels.
			if (RoseConst.isOemHIK) {
				btn_job_move_right.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_RIGHT"));
				btn_job_move_left.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MOVE_TO_LEFT"));
				btn_job_new.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_NEW"));
				btn_job_modify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_MODIFY"));

				btn_data_verify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_START_VERIFY"));
				btn_data_stop_verify.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_DATA_STOP_VERIFY"));

				btn_real_time_res_mon.setText(GuiLanguageTools.getResource("TOOL_TIP_REALTIME_RESOURCE_MONITOR"));

				btn_history_res_mon.setText(GuiLanguageTools.getResource("TOOL_TIP_RESOURCE_MONITOR_LOG_VIEWER"));

				btn_force_start.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_JOB_FORCE_START"));
				btn_about.setText(GuiLanguageTools.getResource("TOOL_BAR_TIP_ABOUT"));
				btn_wizard.setText(GuiLanguageTools.getResource("MI_MAIN_MENU_WIZARD_CONFIG"));
			} else {
				btn_conn_srv.setText(GuiLanguageTools.getResource("MI_POP_SERVER_CONN"));//"连接"
				btn_switch.setText(GuiLanguageTools.getResource("MI_MAIN_MENU_APP_SERVICE_SWITCH"));//"切换"
				btn_wizard.setText(GuiLanguageTools.getResource("GUI_CONFIG"));//"配置"
			}
		}

	}

	/*******************************************************
	 * State operator
	 ***************************************/
	private void initMenuState() {
		// Restores the view options and the language check from the saved configuration. Called
		// only outside the mini layout.
		mi_property_detail.setSelected(GuiConfig.isDetailDisplay());
		mi_online_msg.setSelected(GuiConfig.isOnlineMessageDisplay());
		mi_show_group_name.setSelected(GuiConfig.getGuiOptions().isShowGroupName());
		int value = GuiConfig.getLanguageID();

		//OEM_HYTC (非中文版时，禁用其它语言)
		if (isOemHytc && value != 1) {
			// For isOemHytc a stored language other than 1 is switched to 1 and saved, so it does
			// not come back on the next start.
			resetLanguage(1);
			value = 1;
		}

		// A stored id that is not 1, 2, 3 or 14 leaves every language item unchecked.
		mi_chinese.setSelected(value == 1);
		mi_english.setSelected(value == 2);
		mi_japanese.setSelected(value == 3);
		mi_korean.setSelected(value == 14);
	}

	/*******************************************************
	 * View Focus operator
	 ***************************************/
	public void setFocusView(InterfaceFocus obj) {
		// Makes obj the only focused view: every view in FocusViewList loses focus, newest first,
		// then obj is added, becomes focusObject and requests focus. Setting the current focus
		// again returns at once, before postState.
		if (focusObject == obj) {
			return;
		}
		// Called before the lock is taken, so the new view's state goes out before the old focus
		// is cleared.
		obj.postState(true);
		synchronized (FocusLock) {
			if (focusObject == null) {
				oldFocusType = -1;
			} else {
				oldFocusType = focusObject.getObjType();
			}

			if (FocusViewList.size() > 0) {
				// Walks from the end so removing element i leaves the lower indices unchanged.
				for (int i = FocusViewList.size() - 1; i >= 0; i--) {
					InterfaceFocus old_obj = (InterfaceFocus) FocusViewList.elementAt(i);
					if (old_obj != null) {
						old_obj.quitViewFocus();
					}
					FocusViewList.remove(i);
				}
			}
			// focusObject and the list are updated together under the lock, so readers never see
			// the list without its focused view.
			focusObject = obj;
			FocusViewList.add(obj);
			obj.requestViewFocus();
		}
		// Notified outside the lock, with the new view as argument.
		GuiCenter.notifyViewFocusChanged(obj);
	}

	public void removeFocusView(InterfaceFocus obj) {
		// A view that does not report focus is ignored, even if it is still in the list.
		if (obj.isViewGaindFocus() == false) {
			return;
		}
		synchronized (FocusLock) {
			FocusViewList.remove(obj);
			obj.quitViewFocus();

			if (focusObject == obj) {
				focusObject = null;
			}
			// When the last focused view is removed, listeners get a null focus and an ActionData
			// of -1 with focus_changed set returns the toolbar to its default state.
			if (FocusViewList.size() <= 0) {
				GuiCenter.notifyViewFocusChanged(null);

				//change the tool bar to default state
				ActionData state_data = new ActionData(-1);
				state_data.focus_changed = true;
				ActionBuilder.post_action(state_data);
			} else {
				// Otherwise the oldest remaining view becomes focusObject and posts its state, so
				// the menus follow it.
				focusObject = (InterfaceFocus) FocusViewList.elementAt(0);
				focusObject.postState(true);
			}
		}
	}

	public void removeAllFocusView() {
		// removeFocusView takes FocusLock again inside this block; Java monitors are reentrant, so
		// the nested lock does not block.
		synchronized (FocusLock) {
			while (FocusViewList.size() > 0) {
				removeFocusView((InterfaceFocus) FocusViewList.get(0));
			}
		}
	}

	public void addFocusView(InterfaceFocus obj) {
		// Adds a view to a multi-selection without clearing the others. It becomes focusObject
		// only when nothing was focused; a null view or one already focused is ignored.
		if (obj == null || obj.isViewGaindFocus() == true) {
			return;
		}
		synchronized (FocusLock) {
			FocusViewList.add(obj);
			obj.requestViewFocus();
			if (focusObject == null) {
				focusObject = obj;
			}
		}
	}

	public InterfaceFocus getViewFocus() {
		// Read under the lock so the caller sees a value consistent with FocusViewList.
		synchronized (FocusLock) {
			return focusObject;
		}
	}

	public int getFocusType() {
		synchronized (FocusLock) {
			// -1 means no focus, the same marker oldFocusType uses.
			if (focusObject == null) {
				return -1;
			}
			return focusObject.getObjType();
		}
	}

	/*******************************************************
	 * State operator
	 ***************************************/
	public void setStateStr(String str) {
		lb_state.setText(str);
	}

	public void setViewDetailDisplayState(boolean display) {
		// The XOR is true only when the check item and the requested state disagree, so the item
		// is only changed when needed; the panel is told in every case.
		if (mi_property_detail.isSelected() ^ display) {
			mi_property_detail.setSelected(display);
		}
		ViewMainPanel.instance().setViewDetailState(display);
	}

	// Synchronized on the frame, like setOnlineLogCount, so concurrent callers cannot interleave
	// the compare, the relayout and the config save.
	public synchronized void setOnlineLogDisplayState(boolean display) {
		if (mi_online_msg.isSelected() ^ display) {
			mi_online_msg.setSelected(display);
		}
		// onlineMsgShow rather than the check item decides whether work is needed; the config is
		// saved only on a real change.
		if (onlineMsgShow ^ display) {
			showOrHideOnlineMessage(display);
			GuiConfig.setOnlineMessageDisplay(display);
			GuiConfig.commit();
		}
	}

	public synchronized void setOnlineLogCount(int count) {
		// The count is saved at once; getOnlineLogCount reads it back from GuiConfig rather than
		// from a field.
		GuiConfig.setOnlineMessageCount(count);
		GuiConfig.commit();
	}

	public int getOnlineLogCount() {
		return GuiConfig.getOnlineMessageCount();
	}

	private void showOrHideOnlineMessage(boolean display) {
		// Hiding saves the current divider position and collapses the split: for example, with the
		// divider at 756 in an 800-pixel frame it moves to 800 with size 0. Showing restores 756
		// with a 5-pixel divider.
		onlineMsgShow = display;
		pl_online_log.setVisible(display);

		if (display) {
			sp_main.setDividerLocation(dividerLocation);
			sp_main.setDividerSize(5);
		} else {
			// Taken from the live split pane, so a divider the user dragged is remembered rather
			// than the startup value.
			dividerLocation = sp_main.getDividerLocation();
			sp_main.setDividerSize(0);
			sp_main.setDividerLocation(this.getHeight());
		}
	}

	/*******************************************************
	 * program control operator
	 ***************************************/
	private void exitPrograme() {
		// The guard is cleared only when the user declines, because a confirmed exit ends the
		// process.
		if (rccExiting) {
			return;
		}
		rccExiting = true;

		Toolkit.getDefaultToolkit().beep();
		String title = RoseConst.isOemHIK_MINI ?
				"MSGBOX_TITLE_MESSAGE"
				: "MSGBOX_TITLE_EXIT_CENTER";
		// A reply of 0 confirms; any other reply keeps the program running. The mini layout uses a
		// different title resource for the same question.
		int reply = Dlg.showConfirm(
				this,
				GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT"),
				0,
				GuiLanguageTools.getResource(title),
				3,
				0);
		if (reply == 0) {
			System.exit(0);
		}
		// Cleared only after the dialog returns, so clicks made while it is open are ignored.
		rccExiting = false;
	}

	/*******************************************************
	 * 拖动Tree Node 显示对象控制，在GuiMain的paint方法内，绘制每个drag key
	 ***************************************/
	public void setDragDx(int dx) {
		// The drag offsets are written under dragItemLock, the same monitor that guards the item
		// list.
		synchronized (dragItemLock) {
			dragDx = dx;
		}
	}

	public void setDragDy(int dy) {
		synchronized (dragItemLock) {
			dragDy = dy;
		}
	}

	public void setDragItem(InterfaceDragView view) {
		synchronized (dragItemLock) {
			// Replaces any earlier drag items with this single one; addDragItem is for multi-item
			// drags.
			dragItemList.removeAllElements();
			dragItemList.add(view);
		}
	}

	//set multi drag item
	public void addDragItem(InterfaceDragView view) {
		synchronized (dragItemLock) {
			// Appends without a duplicate check, so a view added twice is drawn twice.
			dragItemList.add(view);
		}

	}

	public void clearDragItem() {
		synchronized (dragItemLock) {
			dragItemList.removeAllElements();
		}
	}

	/**
	 * draw the drag items
	 *
	 * @param g Graphics
	 */
	@Override
	public void paint(Graphics g) {
		// The frame is painted first so the drag images appear on top. Nothing more is drawn when
		// no drag is in progress.
		super.paint(g);
		Vector<InterfaceDragView> vec;
		synchronized (dragItemLock) {
			if (dragItemList.size() == 0) {
				return;
			}
			// A copy is drawn so that drawing, which can be slow, happens outside the lock and the
			// list can change meanwhile.
			vec = new Vector<InterfaceDragView>(dragItemList);
		}

		// Drawn from the end, so the first item added is drawn last and appears on top.
		for (int i = vec.size() - 1; i >= 0; i--) {
			InterfaceDragView dragItem = vec.elementAt(i);
			if (dragItem != null) {
				dragItem.drawDragView(this, g, dragDx, dragDy);
			}
		}
	}//end of paint


	/**
	 * reload language.
	 *
	 * @param languageType int
	 */
	public void reloadLanguage(int languageType) {

		// The order matters: select the language, save it, notify other components through message
		// 5380, reinstall the texts of this frame and its popups, then reinitialise the shared
		// GuiLanguage. This path does not call updateObserverLanguage.
		GuiLanguageTools.select_language(languageType);

		saveToConfig(languageType);

		sendReloadLanguageMessage();

		// Reinstalls the menu texts, the mini language button texts and five popup menus.
		updateViewPageLanguage();

		// Runs last, after the message and the frame texts.
		GuiLanguage.instance().reinitLanguage();
	}

	/**
	 * save to config.
	 *
	 * @param languageType int
	 */
	private void saveToConfig(int languageType) {
		GuiConfig.setLanguage(languageType);
		GuiConfig.commit();
	}

	/**
	 * send reload language message.
	 */
	private void sendReloadLanguageMessage() {
		// Message 5380 tells other components that the language changed; resetLanguage sends the
		// same message.
		MsgObject obj = new MsgObject(
				5380, this);
		MsgCenter.send_message(obj);
	}
	
	/**
	 *	update language of all UI object
	 */
	private void updateViewPageLanguage(){
		// Also rebuilds the title and the toolbar texts, because installMultiLanguage does both.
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
		// Updated in every layout, although these items are shown only in the mini toolbar.
		languageButton.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE"));
		chinese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_CHINESE"));
		english.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_ENGLISH"));
		russian.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_RUSSINA"));
		german.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_GERMAN"));
		italian.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_ITALIAN"));
		slovake.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_SLOVAKE"));
		france.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_FRANCE"));
		portuguese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_PORTUGUESE"));
		spanish.setText(GuiLanguageTools.getResource("TEXT_LANGUGAE_SPANISH"));
		traditionalChinese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_TRA_CHINESE"));
		vietnamese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_VIETNAMESE"));
		japanese.setText(GuiLanguageTools.getResource("TEXT_LANGUGAE_JAPANESE"));
		braPortuguese.setText(GuiLanguageTools.getResource("TEXT_LANGUAGE_BR_PORTUGUESE"));
	}
	
	private void resetLanguage(int langID)
	{
		try
		{
			// Clears the other check items first. For example, choosing English (2) while Chinese
			// is active clears Chinese, Japanese and Korean; if English is already active it
			// returns right after clearing. Any id other than 1, 2, 3 or 14 returns without
			// changing anything.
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
			// Saved before the reload, so the choice is kept even if reloading throws.
			GuiConfig.commit();
			//reload resources
			reloadLanguage();
			//notify the language change
			MsgObject obj = new MsgObject(5380,this);
			// Sent after the reload.
			MsgCenter.send_message(obj);
		}catch(Exception ex)
		{
			// Any failure is shown to the user; the check items keep whatever state they had
			// reached.
			GuiCenter.showException(ex);
		}
	}
	
	/**
	 *	reload language components, called after language change
	 */
	public void reloadLanguage()
	{
		try
		{
			// Reinstalls the menus and title, then notifies registered observers, then
			// reinitialises GuiLanguage and refreshes every popup, the focus-detail view and the
			// online log.
			installMultiLanguage();
			
			// Only this no-argument reload notifies the registered observers.
			updateObserverLanguage();

			GuiLanguage.instance().reinitLanguage();
			pop_menu_app_service.installMutiLanguage();
			pop_menu_cluster_unit.installMutiLanguage();
			pop_menu_private_net.installMutiLanguage();
			pop_menu_server_unit.installMutiLanguage();
			pop_menu_io_server_unit.installMutiLanguage();
			// The focus-detail popup and view have their own reload methods, called here but not
			// in updateViewPageLanguage.
			pop_menu_focus_detail.initMutilLanguge();
			mPopupMenuLeftTree.installMutiLanguage();
			ViewFocusDetail.getInstance().intallMutiliLanguage();
			
			// The online log is refreshed last.
			GuiOnlineLog.reloadMultiLanguage();
		}catch (Exception ex)
		{
			GuiCenter.showException(ex);
		}
	}
	
	// Body of the loader thread. It logs configuration errors, then either handles the no-server
	// case or registers every configured server. After that it builds the tree or thumbnail view,
	// applies options, saves the config, creates clusters, links related servers and starts
	// auto-login. StopProgress is set on every exit.
	@Override
	public void run()
	{
		try{
			//check the static configurations		
			if (GuiConfig.isErrorWithServerName()){
				// Each detected configuration problem adds its own error entry; loading goes on
				// regardless.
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
			// True only when the mini layout added a local server because none was configured; an
			// offline result for that server then ends loading without keeping it.
			boolean autoAddSrv=false;
			Vector<param_gui_server_config> ioSrvList = GuiConfig.getVector();
			int ioSrvListSize = ioSrvList.size();
			// The progress animation runs only when servers are configured.
			if (ioSrvListSize > 0)
			{
				getGlassPane().setVisible(true);
				startProgressGlassThread();
			}
			else
			{
				if (!RoseConst.isReplicator){
					// Without servers, non-replicator builds get a first free group named
					// "cluster#1".
					ClusterManager.getInstance().createFreeGroup("cluster#1");
				}
				
				if (RoseConst.isOemHIK_MINI){
					// The mini layout adds a loopback server entry so it can try a local
					// connection instead of opening the wizard.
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
					// The other layouts open the configuration wizard and stop loading here; the
					// finally block still sets StopProgress.
					return ;
				}
			}
			//create the server views in the message thread
			Vector<MsgTracker> msg_list=new Vector<MsgTracker>();
			// Posts message 4097 for each server, with the connection address, value 10 in tag_i
			// and the config attached as extend. Each tracker is inserted at the front, so for
			// servers A, B and C the list holds C, B, A, and scanning from the end visits them in
			// config order.
			for (int i=0;i<ioSrvListSize;i++)
			{
				param_gui_server_config mgc = ioSrvList.elementAt(i);
				SocketAddr sa=new SocketAddr(mgc.getServerName(),mgc.getServerIP(),mgc.getServerPort());
				MsgObject obj = new MsgObject(4097,this,sa);
				obj.tag_i=10;
				obj.extend=mgc;
				MsgTracker traker=MsgCenter.post_message(obj);
				// Inserting at the front keeps the scan below in the original server order.
				msg_list.insertElementAt(traker,0);
			}
			
			// Up to seven rounds with a one-second pause between them. For example, with three
			// servers where two finish in round one and the third in round three, the loop breaks
			// after round three, having slept about two seconds.
			for (int i=0; (msg_list!=null)&&(i<7);i++)
			{
				for (int j=msg_list.size()-1;j>=0;j--)
				{
					MsgTracker traker=msg_list.elementAt(j);
					// Unfinished trackers are skipped until a later round; finished ones are
					// removed and handled at once.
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
					// An offline server still takes its host id and virtual-machine flag from the
					// config, so it can be shown before it connects.
					if (ioSrv.is_online()==false)
					{
						// The auto-added local server is dropped entirely when it is offline: the
						// list is cleared, the server destroyed and loading ends.
						if (autoAddSrv){
							ioSrvList.clear();
							ioSrv.destroy();
							return;
						}
						ioSrv.set_host_id(mgc.getHostID());
						ioSrv.get_model().setVirtualMachine(mgc.isVirtualMachine());
					}
					// Applies the refresh, heartbeat and reconnect settings and the stored login
					// before registration.
					initServerByConfig(ioSrv, mgc);
					MsgObject _mobj = new MsgObject(4098,this);
					_mobj.tag_o=ioSrv;
					// Message 4098 registers the server; tag_i is 0 for replicator builds and 1
					// otherwise.
					if (RoseConst.isReplicator){
						_mobj.tag_i=0;
					}else {
						_mobj.tag_i=1;
					}
					MsgOut _out = MsgCenter.send_message(_mobj);
					// A failed registration is logged with the server name and port, and the
					// server is removed from the config and saved at once.
					if (_out.is_failed())
					{
						GuiCenter.addErrorLog(true,29,_out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
						GuiConfig.deleteServer(mgc.getHostID());
						GuiConfig.commit();
					}
					else
					{
						// On success this frame receives the server's events, and the server's
						// real host id and name are copied back into the config so the later
						// commit saves them.
						ioSrv.set_event_notification(this);
						mgc.setHostID(ioSrv.get_host_id());
						mgc.setServerName(ioSrv.getServerName());
						GuiCenter.addInformationLog(true,30,out.get_result(),
								mgc.getServerName()+" : "+mgc.getServerPort(),null);
					}
				}
				// Stops early once every tracker has been handled.
				if (msg_list.isEmpty())
				{
					break;					
				}
				RoseTools.sleep(1000);//waiting a moment
			}
			
			//create the servers whose views were not created in time
			if ((msg_list!=null)&&(msg_list.isEmpty()==false)){
				// The auto-added local server is not built as a fallback when it did not answer in
				// time.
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
					// Servers that did not answer in time are built directly with only their
					// connection parameters, value 10, so they can still be shown and registered.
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
						// Removed from the config without its own commit; the GuiConfig.commit
						// after the view setup saves the removal.
						GuiConfig.deleteServer(mgc.getHostID());
					}else{
						// Here the settings are applied after registration succeeds, the reverse
						// of the order used for servers that answered in time.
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
			
			//the heartbeat is set once the servers are installed
			DlgGuiOptions.applyToServers();
			//save gui configuration
			GuiConfig.commit();
			
			//create clusters in ClusterManager
			ClusterManager.getInstance().createClustersByCfg(GuiConfig.getGroupList());
			//build connection related servers
			IOServerManager.getInstance().connRelatedSrvs();
			//adjust the cluster unit
			IOServerManager.getInstance().adjustClusters();
			// Only replicator builds release the freeze on linking related servers, after the
			// clusters have been adjusted.
			if (RoseConst.isReplicator){
				ClusterManager.getInstance().setFreezingConnRelated(false);
			}
			//auto login server
			IOServerManager.getInstance().autoLogin();
		}catch(Exception err){
			// Any failure in loading is printed, and the rest of the sequence is skipped.
			err.printStackTrace();
		}
		finally{
			// Set on every exit from run, including the early returns and any exception, so a
			// started progress animation stops.
			StopProgress = true;
		}
	}
	
	// Copies the three connection timings from the GUI options onto the server. The stored user
	// name, password and type are installed only when the config records login info, and
	// auto-retry is turned on only when auto-login is set as well.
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

	// Finds the cluster unit owning the focused view by walking up from it according to its object
	// type. The result is null when there is no focus or the type is not 1 to 5.
	private ViewClusterUnit getFocusClusterUnit(){
		ViewClusterUnit cluUnit=null;
		InterfaceFocus focusObj=null;
		// Only the reference is read under the lock; the parent chain is walked outside it.
		synchronized (FocusLock) {
			focusObj=focusObject;
		}

		if (focusObj!=null){
			// Type 5 is the cluster unit itself, 4 a server unit, 1 an app service two levels
			// under it, and 3 and 2 go through their server unit. The centre view build uses
			// optimized view classes for types 3 and 2.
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
				// The view class for this type depends on the build, so the cast must follow
				// RoseConst.isCenterViewRep.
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
	
	// With multi-cluster support the user picks a cluster in a dialog, and cancelling gives -1;
	// otherwise the single cluster is index 0. Callers use the result as a position in
	// clusterUnitList.
	private int getOperationclusterId(){
		int index = -1;
		if (RoseConst.isSupportMuitlCluster ){
			DlgSelectCluster dlgSelectCluster = new DlgSelectCluster(this);
			dlgSelectCluster.initlize();
			RoseTools.toCenter(dlgSelectCluster);
			dlgSelectCluster.setVisible(true);
			index = dlgSelectCluster.getclusterId();// If the command is cancel, the index will be -1
		}else{
			// A single-cluster build never shows the dialog.
			index = 0;
		}
		return index;
	}
	
	// Either loads the grouped tree from config or builds the default left tree, then builds the
	// thumbnail list.
	private void initCenterBreviary() {
		if (RoseConst.SUPPORT_GROUPING_HOST)
			GuiConfig.loadTreeConfig();
		else
			IOServerManager.getInstance().initLeftTreeView();
		
		// Runs after the tree exists, in both branches.
		ViewLeftJobsTree.getInstance().initThumbListView();
	}
	
	// Used by the menu item, the toolbar button and the no-server path of run, which calls it from
	// the loader thread.
	void mi_wizard_config_actionPerformed(ActionEvent e)
	{
		RoseSys.configureWizard();
	}	
	

    
  void miSamplConfigactionPerformed(ActionEvent e) {
		// Once past the mayNotShowDialog gate, every return calls RoseSys.dialogShowFinished,
		// including the path where the wizard's init fails.
		if (RoseSys.mayNotShowDialog())
			return;
		ViewClusterUnit cluUnit=null;
		if (RoseConst.isReplicator){
			cluUnit=getFocusClusterUnit();
			if (cluUnit!=null) 	cluUnit.getClusterId();
		}else{
			getOperationclusterId();
		}
		int index = getOperationclusterId();
		if(index != -1)
		{
			DlgSampleConfigWizard dlgWizard=new DlgSampleConfigWizard(this,index);
			// A wizard that fails to initialise is not shown, and the gate is released.
			if(!dlgWizard.init())
			{
				RoseSys.dialogShowFinished();
				return;
			}
			RoseTools.toCenter(dlgWizard);
			dlgWizard.setVisible(true);
		}
		RoseSys.dialogShowFinished();
	}

    // Command 51 goes to the focused view; without a focus nothing happens.
    void mi_communicate_actionPerformed(ActionEvent e)
	{
		InterfaceFocus obj=null;
		synchronized (FocusLock) {
			obj=focusObject;
		}
		if (obj==null) 
			return;
		obj.executeCommand(51);
	}
	// Fills the dialog from the current options. Like the other dialog handlers it is gated by
	// mayNotShowDialog and releases the gate afterwards.
	void mi_option_actionPerformed(ActionEvent e)
	{
		if (RoseSys.mayNotShowDialog())
			return;
		DlgGuiOptions guiOption = new DlgGuiOptions(this);
		// The dialog is given only the three timings and the browser name; it is not handed the
		// whole options object.
		param_gui_option_config param = GuiConfig.getGuiOptions();  
		guiOption.initialize(param.getConnectionStatusRefreshInterval(),
							 param.getHeartbeatTimeout(),
							 param.getServerReconnectInterval(),
							 param.getBrowserName());
		RoseTools.toCenter(guiOption);
		guiOption.setVisible(true);
		RoseSys.dialogShowFinished();
	}

	// Reached from the System menu, the license toolbar button and the Enter key on that button.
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
	
	// Private-net create: replicator builds take the cluster of the focused view; others let the
	// user choose a cluster and index clusterUnitList with the result. A cancelled choice or a
	// missing cluster does nothing; otherwise the unit gets command 30.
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
			// -1 from a cancelled dialog must not reach clusterUnitList.get.
			if(index != -1)
				cluUnit=clusterUnitList.get(index);
		}
		if (cluUnit!=null) cluUnit.actionPopCommand(30);
	}

    // 删除P_NET
    void mi_pnet_delete_actionPerformed(ActionEvent e) {
        // Each of these handlers copies focusObject under FocusLock and then sends the focused
        // view a numeric command outside it; without a focus nothing happens. The view decides
        // what the code does, and the enable rules decide when the item can be clicked at all.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(40);
        }
    }

    // Full-mirror start, stop, pause and resume send 9, 10, 11 and 12.
    void mi_full_mirror_start_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(9);
        }
    }

    void mi_full_mirror_stop_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(10);
        }
    }

    void mi_full_mirror_pause_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(11);
        }
    }

    void mi_full_mirror_resume_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(12);
        }
    }

    /** 启动数据校验 */
    void mi_verify_start_actionPerformed(ActionEvent e) {
        // Verify start and stop send 13 and 14; the toolbar verify buttons route here as well.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(13);
        }
    }

    /** 停止数据校验 */
    void mi_verify_stop_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(14);
        }
    }

    /** 暂停数据传送 */
    void mi_pause_trans_actionPerformed(ActionEvent e) {
        // Transmit pause and resume send 17 and 18.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(17);
        }
    }

    /** 恢复数据传送 */
    void mi_resume_trans_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(18);
        }
    }

    /** 暂停写目标 */
    void mi_pause_target_write_actionPerformed(ActionEvent e) {
        // Target-write pause and resume send 15 and 16.
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(15);
        }
    }

    /** 继续写目标 */
    void mi_resume_target_write_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(16);
        }
    }
    /**建立应用服务*/
	void mi_app_service_create_actionPerformed(ActionEvent e) {
		// Chooses the cluster the same way as private-net create, then sends command 32 to the
		// cluster unit rather than to the focused view. The toolbar new-job button ends up here as
		// well.
		ViewClusterUnit cluUnit = null;
		int index = -1;
		if (RoseConst.isReplicator) {
			cluUnit = getFocusClusterUnit();
		} else {
			index = getOperationclusterId();
			if (index!=-1) {
				cluUnit = clusterUnitList.get(index);
			}
		}

		if (cluUnit!=null) {
			cluUnit.actionPopCommand(32);
		}
	}
    /**修改应用服务*/
    void mi_app_service_modify_actionPerformed(ActionEvent e) {
        // Modify, delete, bring in and bring out send 6, 5, 1 and 2 to the focused view.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(6);
        }
    }
    /**删除应用服务*/
    void mi_app_service_delete_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(5);
        }
    }
    /**激活应用服务*/
    void mi_app_service_bring_in_actionPerformed(ActionEvent e) {
        // The bring-in toolbar button routes here too, so both share this command and the enable
        // rule.
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(1);
        }
    }
    /**去激活应用服务*/
    void mi_app_service_bring_out_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(2);
        }
    }

    // Online update start and finish send 28 and 29.
    void mi_updateOnlineStart_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(28);
        }
    }

    void mi_updateOnlineFinish_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(29);
        }
    }

    // 故障预警
    private void showFaultWarnDlg() {
        // Opens the fault-warning display; reached only through the Tools item.
        ResStateLogManager.display();
    }

    /**应用服务切换*/
    void mi_app_service_switch_actionPerformed(ActionEvent e) {
        // Switch sends 25; the menu item, both move buttons and the mini switch button all end
        // here.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(25);
        }
    }

    /**响应资源监控菜单项命令*/
    void mi_btn_action(int objId) {
        // 80 opens the real-time monitor and 81 the history monitor; any other value does nothing.
        // These numbers select dialogs here, unlike forceStopAction, where 80 and 81 are commands
        // sent to the focused view.
        if (80 == objId) {
            DlgRealTimeResMon dlgRTResMon = new DlgRealTimeResMon();
            // The dialog is sized to full screen before initialize and before it is shown.
            RoseTools.fullScreen(dlgRTResMon);
            dlgRTResMon.initialize();
            dlgRTResMon.setVisible(true);
        } else if (81 == objId) {
            DlgHistoryResMon dlgHistoryResMon = new DlgHistoryResMon();
            RoseTools.fullScreen(dlgHistoryResMon);
            dlgHistoryResMon.initialize();
            dlgHistoryResMon.setVisible(true);
        }
    }

    /**应用服务激活（强制启动）*/
    void mi_app_service_force_start_actionPerformed(ActionEvent e) {
        // Force start sends 8; the toolbar force-start button routes here.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(8);
        }
    }

    // Sends the given command to the focused view, used for force stop (80) and force detach (81).
    private void forceStopAction(int objId) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (null != obj) {
            obj.executeCommand(objId);
        }
    }

    /**数据同步*/
    void mi_app_service_syn_data_actionPerformed(ActionEvent e) {
        // Data source selection sends 7.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(7);
        }
    }

    /**数据校验*/
    void mi_verify_log_actionPerformed(ActionEvent e) {
        // Sized from the screen: for a 1920 by 1080 screen the dialog is 4 * 1920 / 5 + 10 = 1546
        // wide and 9 * 1080 / 10 = 972 high, then centred.
        DlgLogVerification dlg = new DlgLogVerification(this);
        dlg.initialize();
        int w = RoseTools.getScreenWidth(getGraphicsConfiguration());
        int h = RoseTools.getScreenHeight(getGraphicsConfiguration());
        // Integer division happens after the multiplication, so the result is rounded down once.
        dlg.setSize(4 * w / 5 + 10, 9 * h / 10);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
    }

    /**备份配置*/
    void mi_backup_configure_actionPerformed(ActionEvent e) {
        // Replicator builds back up the cluster of the focused view; others ask the user for one.
        // A -1 index means no dialog is shown, but the gate is still released.
        int index = -1;
        if (RoseSys.mayNotShowDialog()) {
            return;
        }
        if (RoseConst.isReplicator) {
            ViewClusterUnit cluUnit = getFocusClusterUnit();
            if (cluUnit!=null) {
            	index=cluUnit.getClusterId();
            }
        } else {
        	index = getOperationclusterId();
        }
		// -1 comes from a cancelled choice or from a replicator focus with no cluster.
		if (index!=-1) {
			DlgBackup digbackup = new DlgBackup(this,index);
			RoseTools.toCenter(digbackup);
			digbackup.setVisible(true);
		}
		RoseSys.dialogShowFinished();
    }

    /**恢复配置*/
    void mi_recover_configure_actionPerformed(ActionEvent e) {
        // Restore follows the same cluster choice and gate rules as backup.
        int index = -1;
        if (RoseSys.mayNotShowDialog()) {
            return;
        }
        if (RoseConst.isReplicator) {
            ViewClusterUnit cluUnit = getFocusClusterUnit();
            if (cluUnit!=null) {
            	index=cluUnit.getClusterId();
            }
        } else {
        	index = getOperationclusterId();
        }
		if (index!=-1) {
			JDialog digRestore = new DlgRestore(this,index);
			RoseTools.toCenter(digRestore);
			digRestore.setVisible(true);
		}
		RoseSys.dialogShowFinished();
    }

    /**关于*/
    void mi_about_actionPerformed(ActionEvent e) {
        // Reached from the Help menu, the About toolbar button and the Enter key on it.
        DlgAbout dlg = new DlgAbout(this);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
    }

    // Newer message form: type 1 is information, 2 warning and 4 error. Other types and a null
    // message add nothing, and the method returns 0 in every case.
    private int add_online_msg_v2(struct_msg_item onlineMsg, String serverName) {
        if (onlineMsg != null) {
            int type = onlineMsg.getMsgType();
            switch (type) {
                case 1: {
                    GuiCenter.addInformationLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
                case 2: {
                    GuiCenter.addWarningLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
                case 4: {
                    GuiCenter.addErrorLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
            }
        }

        // The return value carries no status.
        return 0;
    }

    // Older message form, with a different numbering: 0 is information, 1 warning and 2 error. The
    // information and error calls also pass the type value as their third argument.
    private int add_online_msg_v1(struct_info_online_msg onlineMsg, String serverName) {
        if (onlineMsg != null) {
            int type = onlineMsg.getMsgType();
            switch (type) {
                case 0: {
                    // The v1 entries carry their text in getMsg, unlike v2, which passes a
                    // parameter list.
                    GuiCenter.addInformationLog(false, onlineMsg.getMsgId(), type, serverName, onlineMsg.getMsg());
                    break;
                }
                case 1: {
                    GuiCenter.addWarningLog(false, onlineMsg.getMsgId(), serverName, onlineMsg.getMsg());
                    break;
                }
                case 2: {
                    GuiCenter.addErrorLog(false, onlineMsg.getMsgId(), type, serverName, onlineMsg.getMsg());
                    break;
                }
            }
        }
        return 0;
    }

    // Handler for message 5122. tag_s is the server name and tag_o the message; the object's class
    // decides between the newer and older form, and a null or unknown object is ignored.
    public void gui_main_deal_online_msg_event(Object owner, MsgParam arg, MsgOut result) {
        String serverName = arg.tag_s;
        if (arg.tag_o!=null) {
            if (arg.tag_o instanceof struct_msg_item) {
                add_online_msg_v2((struct_msg_item) arg.tag_o, serverName);
            } else if (arg.tag_o instanceof struct_info_online_msg) {
                add_online_msg_v1((struct_info_online_msg) arg.tag_o, serverName);
            }
        }
    }

    // Server property, login and logout send 50, 46 and 47 to the focused view.
    void mi_server_property_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(50);
        }
     }
    void mi_server_login_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(46);
        }
    }
    void mi_server_logout_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(47);
        }

    }

    // The connect dialog is modal, so dispose runs only after it closes; the false argument is
    // passed to its constructor.
    private void doCnnSrv() {
        DlgConnOrRmServer dlg = new DlgConnOrRmServer(this, false);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
        // Releases the dialog once the modal call returns, because no reference is kept.
        dlg.dispose();
    }

    // The toolbar handlers below only forward to the matching menu handler with a null event, so
    // both paths behave the same.
    void btn_wizard_actionPerformed(ActionEvent e) {
        mi_wizard_config_actionPerformed(null);
    }

    void btn_job_modify_actionPerformed(ActionEvent e) {
        mi_app_service_modify_actionPerformed(null);
    }

    void btn_job_bring_in_actionPerformed(ActionEvent e) {
        mi_app_service_bring_in_actionPerformed(null);
    }

    void btn_job_bring_out_actionPerformed(ActionEvent e) {
        mi_app_service_bring_out_actionPerformed(null);
    }

    // Both move buttons send the same switch command; only their mirrored enable rules tell them
    // apart.
    void btn_job_move_right_actionPerformed(ActionEvent e) {
        mi_app_service_switch_actionPerformed(null);
    }

    void btn_job_move_left_actionPerformed(ActionEvent e) {
        mi_app_service_switch_actionPerformed(null);
    }

    void btn_data_verify_actionPerformed(ActionEvent e) {
        mi_verify_start_actionPerformed(null);
    }

    void btn_data_stop_verify_actionPerformed(ActionEvent e) {
        mi_verify_stop_actionPerformed(null);
    }

    void btn_force_start_actionPerformed(ActionEvent e) {
        mi_app_service_force_start_actionPerformed(null);
    }

    // Shows the group list or the cluster list and sets the zoom buttons from that view's scale
    // and bounds: group 0.6 to 1.4, cluster 1.2 to 2.0. For example, a group scale of 1.4 disables
    // enlarge and enables narrow.
    public void switchView(boolean showGrpListView) {
        viewMainPanel.showViewGroupNodeList(showGrpListView);

        // 切换视图时重新设置放大缩小的按钮状态
        if (showGrpListView) {
            // Strict comparisons: at a bound exactly the matching button is disabled.
            btn_enlarge.setEnabled(grpListViewScale < 1.4);
            btn_narrow.setEnabled(grpListViewScale > 0.6);
        } else {
            btn_enlarge.setEnabled(cluListViewScale < 2.0);
            btn_narrow.setEnabled(cluListViewScale > 1.2);
        }
    }

    // The zoom acts on whichever list view is showing; the other keeps its scale.
    private void enlarge() {
        if (viewMainPanel.isGrpListViewShowing()) {
            enlargeGroupListView();
        } else {
            enlargeClusterListView();
        }
    }


    // 放大集群列表视图
    private void enlargeClusterListView() {
        // Each click adds 0.1. Starting from 1.9 one click reaches 2.0 or a value within rounding
        // of it. The >= test pins the value to exactly 2.0 and disables enlarging; if rounding
        // leaves it just below, one more click goes above 2.0 and is pinned back.
        cluListViewScale += 0.1;
        // Pinning to exactly 2.0 is what lets switchView and disable_some_tool_bar compare against
        // the bound.
        if (cluListViewScale >= 2.0) {
            cluListViewScale = 2.0;
            btn_enlarge.setEnabled(false);
        }

        // Any enlarge step leaves room to narrow again.
        if (!btn_narrow.isEnabled()) btn_narrow.setEnabled(true);

        ViewClusterList viewClusterList = ViewClusterList.instance();
        viewClusterList.setSizeChangeScale(cluListViewScale);
        // Saved on every step, so the scale comes back at the next start.
        GuiConfig.setCluListViewScale(cluListViewScale);
        GuiConfig.commit();
    }

    // 放大群组列表试图
    private void enlargeGroupListView() {
        // Group-list version of the same step, bounded at 1.4.
        grpListViewScale += 0.1;
        if (grpListViewScale >= 1.4) {
            grpListViewScale = 1.4;
            btn_enlarge.setEnabled(false);
        }

        if (!btn_narrow.isEnabled()) btn_narrow.setEnabled(true);

        ViewGroupList viewGroupList = ViewGroupList.getInstance();
        viewGroupList.reSetClusterScale(grpListViewScale);
        GuiConfig.setGrpListViewScale(grpListViewScale);
        GuiConfig.commit();
    }

    // The narrow mirror of enlarge, again following the view that is showing.
    private void narrow() {
        if (viewMainPanel.isGrpListViewShowing()) {
            narrowGroupListView();
        } else {
            narrowClusterListView();
        }
    }

    // 缩小集群列表视图
    private void narrowClusterListView() {
        // Subtracts 0.1 and pins at 1.2 using the same rounding rule as enlarging.
        cluListViewScale -= 0.1;
        if (cluListViewScale <= 1.2) {
            cluListViewScale = 1.2;
            btn_narrow.setEnabled(false);
        }

        if (!btn_enlarge.isEnabled()) btn_enlarge.setEnabled(true);

        ViewClusterList viewClusterList = ViewClusterList.instance();
        viewClusterList.setSizeChangeScale(cluListViewScale);
        GuiConfig.setCluListViewScale(cluListViewScale);
        GuiConfig.commit();
    }

    // 缩小群组列表视图
    private void narrowGroupListView() {
        // Group list narrowing stops at 0.6.
        grpListViewScale -= 0.1;
        if (grpListViewScale <= 0.6) {
            grpListViewScale = 0.6;
            btn_narrow.setEnabled(false);
        }

        if (!btn_enlarge.isEnabled()) btn_enlarge.setEnabled(true);

        ViewGroupList viewGroupList = ViewGroupList.getInstance();
        viewGroupList.reSetClusterScale(grpListViewScale);
        GuiConfig.setGrpListViewScale(grpListViewScale);
        GuiConfig.commit();
    }

    // Forwards with a null event, like the other toolbar handlers.
    void btn_about_actionPerformed(ActionEvent e) {
        mi_about_actionPerformed(null);
    }

    /**删除群组*/
    void mi_del_group_actionPerformed(ActionEvent e) {
        // Clean configuration sends 56 to the focused view.
        InterfaceFocus viewFocus;
        synchronized (FocusLock) {
        	viewFocus = focusObject;
        }

        if (viewFocus != null) {
        	viewFocus.executeCommand(56);
        }
    }

    // Both the key and the action handler open the help index page.
    void mi_help_keyReleased(KeyEvent e) {
        PRCCShowCurrentHelp.showCurrentHelpPage("index.html");
    }

    void mi_help_actionPerformed(ActionEvent e) {
        PRCCShowCurrentHelp.showCurrentHelpPage("index.html");
    }

    void mi_pnet_socket_stateChanged(ChangeEvent e) {
    }

    // Animation loop on its own thread until StopProgress is set. Each pass sleeps 30 to 329 ms
    // and adds 0 to 4 to the progress. The value restarts at 0 only after it has passed 100, so
    // setProgress can receive up to 104. At the end the pane is reset, hidden and released, and
    // the frame is repainted on the Swing thread.
    private void startProgressGlassThread() {
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // do-while, so at least one step is shown even if loading has already finished.
                do {
                    if (i > 100) {
                        i = 0;
                    }
                    try {
                        // (int) (Math.random() * 300) gives 0 to 299, so a pass sleeps 30 to 329
                        // ms. An interrupt only ends that sleep early.
                        Thread.sleep(30 + (int) (Math.random()*300));
                    } catch (InterruptedException e){}
                    // (int) (Math.random() * 5) gives 0 to 4, so some passes leave the progress
                    // unchanged.
                    i += (int) (Math.random()*5);
                    glassPane.setProgress(i);
                } while (!StopProgress);

                // The pane is reset and hidden before the reference is dropped.
                glassPane.setProgress(0);
                glassPane.setVisible(false);
                // From here getMainGlassPane returns null.
                glassPane = null;
                // The Thread object only serves as the Runnable for invokeLater; it is not
                // started, so the repaint runs on the Swing event thread.
                SwingUtilities.invokeLater(new Thread(){
                    @Override
                    public void run() {
                        instance.update(instance.getGraphics());
                    }
                });
            }
        });

        progressThread.start();
    }


    // Lets Enter trigger the focused toolbar button. Key releases are ignored, and buttons not
    // listed here (monitors, zoom, connect and switch) get nothing from this path.
    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,Object source) {
        // Only press and typed events get past this check; there is no separate typed-event check.
        if (keyID==KeyEvent.KEY_RELEASED) return;
        if (keyCode==KeyEvent.VK_ENTER) {
            if (source==this.btn_about) {
                btn_about_actionPerformed(null);
            }else if (source==this.btn_data_stop_verify) {
                btn_data_stop_verify_actionPerformed(null);
            }else if (source ==this.btn_data_verify) {
                btn_data_verify_actionPerformed(null);
            }else if (source ==this.btn_force_start) {
                btn_force_start_actionPerformed(null);
            }else if (source==this.btn_job_bring_in) {
                btn_job_bring_in_actionPerformed(null);
            }else if (source==this.btn_job_bring_out) {
                btn_job_bring_out_actionPerformed(null);
            }else if (source==this.btn_job_modify) {
                btn_job_modify_actionPerformed(null);
            }else if (source==this.btn_job_move_left) {
                btn_job_move_left_actionPerformed(null);
            }else if(source==this.btn_job_move_right) {
                btn_job_move_right_actionPerformed(null);
            }else if (source==this.btn_job_new) {
                btn_job_new_actionPerformed(null);
            }else if (source ==this.btn_wizard) {
                btn_wizard_actionPerformed(null);
            } else if (source ==this.btn_lic) {
                manageLicense();
            }

        }
    }

        
    // Closing the window runs the same confirmed exit as the Exit item.
    private class SymWindowListener extends WindowAdapter
    {

        public void windowClosing(WindowEvent e)
        {
            exitPrograme();
        }
    }

    // One dispatcher for nearly every item. It compares the source by identity and the first match
    // wins; a source not listed does nothing. Menu items and buttons with the same meaning call
    // the same handler.
    private class SymActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            // Sources are compared by reference, not by text or action command.
            Object source = e.getSource();
            if (source == mi_property_detail)
            {
                mi_property_detail_actionPerformed(e);
            }
            else if (source == mi_online_msg)
            {
                mi_online_msg_actionPerformed(e);
            }
            else if (source == mi_show_group_name)
            {
                mi_show_group_name_actionPerformed();
            }
            else if (source == mi_exit)
            {
                mi_exit_actionPerformed(e);
            }
            else if (source == mi_lock)
            {
                mi_lock_actionPerformed(e);
            }
            else if (source == btn_job_new)
            {
                btn_job_new_actionPerformed(e);
            }
            else if (source == mi_korean)
            {
                mi_korean_actionPerformed(e);
            }
            else if (source == mi_english)
            {
                mi_english_actionPerformed(e);
            }
            else if (source == mi_japanese)
            {
                mi_japanese_actionPerformed(e);
            }
            else if (source == mi_chinese)
            {
                mi_chinese_actionPerformed(e);
            }
            else if (source == mi_wizard_config)
            {
                mi_wizard_config_actionPerformed(e);
            }
            else if (source == miSampleConfig)
            {
                miSamplConfigactionPerformed(e);
            }
            else if (source == mi_communicate)
            {
                mi_communicate_actionPerformed(e);
            }
            else if (source == mi_option)
            {
                mi_option_actionPerformed(e);
            }
            else if (source == mi_license_mgr)
            {
                manageLicense();
            }
            else if (source == mi_create_cluster)
            {
                mi_create_cluster_actionPerformed(e);
            }
            else if (source == miDeleteCluster)
            {
                miDeleteClusterActionPerformed(e);
            }
            else if (source == mi_pnet_create)
            {
                mi_pnet_HBT_actionPerformed(e);
            }
            else if (source == mi_pnet_delete)
            {
                mi_pnet_delete_actionPerformed(e);
            }
            else if (source == mi_full_mirror_start)
            {
                mi_full_mirror_start_actionPerformed(e);
            }
            else if (source == mi_full_mirror_stop)
            {
                mi_full_mirror_stop_actionPerformed(e);
            }
            else if (source == mi_full_mirror_pause)
            {
                mi_full_mirror_pause_actionPerformed(e);
            }
            else if (source == mi_full_mirror_resume)
            {
                mi_full_mirror_resume_actionPerformed(e);
            }
            else if (source == mi_verify_start)
            {
                mi_verify_start_actionPerformed(e);
            }
            else if (source == mi_verify_stop)
            {
                mi_verify_stop_actionPerformed(e);
            }
            else if (source == mi_pause_trans)
            {
                mi_pause_trans_actionPerformed(e);
            }
            else if (source == mi_resume_trans)
            {
                mi_resume_trans_actionPerformed(e);
            }
            else if (source == mi_pause_target_write)
            {
                mi_pause_target_write_actionPerformed(e);
            }
            else if (source == mi_resume_target_write)
            {
                mi_resume_target_write_actionPerformed(e);
            }
            else if (source == mi_app_service_create)
            {
                mi_app_service_create_actionPerformed(e);
            }
            else if (source == mi_app_service_modify)
            {
                mi_app_service_modify_actionPerformed(e);
            }
            else if (source == mi_app_service_delete)
            {
                mi_app_service_delete_actionPerformed(e);
            }
            else if (source == mi_app_service_bring_in)
            {
                mi_app_service_bring_in_actionPerformed(e);
            }
            else if (source == mi_app_service_bring_out)
            {
                mi_app_service_bring_out_actionPerformed(e);
            }
            else if (source == mi_app_service_switch)
            {
                mi_app_service_switch_actionPerformed(e);
            }
            else if (source == mi_app_service_force_start)
            {
                mi_app_service_force_start_actionPerformed(e);
            }
            else if (source == mi_app_service_force_bringout)
            {
                // Force stop and force detach send 80 and 81 as commands to the focused view.
                forceStopAction(80);
            }
            else if (source == mi_app_service_force_detach)
            {
                forceStopAction(81);
            }
            else if (source == mi_app_service_syn_data)
            {
                mi_app_service_syn_data_actionPerformed(e);
            }
            else if (source == mi_real_time_res_mon)
            {
                // Here 80 and 81 choose the monitor dialog; the toolbar monitor buttons below do
                // the same.
                mi_btn_action(80);
            }
            else if (source == mi_history_res_mon)
            {
                mi_btn_action(81);
            }
            else if (source == mi_verify_log)
            {
                mi_verify_log_actionPerformed(e);
            }
            else if (source == mi_backup_configure)
            {
                mi_backup_configure_actionPerformed(e);
            }
            else if (source == mi_recover_configure)
            {
                mi_recover_configure_actionPerformed(e);
            }
            else if (source == mi_about)
            {
                mi_about_actionPerformed(e);
            }
            else if (source == mi_server_property)
            {
                mi_server_property_actionPerformed(e);
            }
            else if (source == mi_server_login)
            {
                mi_server_login_actionPerformed(e);
            }
            else if (source == mi_server_logout)
            {
                mi_server_logout_actionPerformed(e);
            }
            else if (source == btn_conn_srv)
            {
                // btn_conn_srv is on the mini toolbar only.
                doCnnSrv();
            }
            else if (source == btn_wizard)
            {
                btn_wizard_actionPerformed(e);
            }
            else if (source == btn_lic)
            {
                manageLicense();
            }
            else if (source == btn_job_modify)
            {
                btn_job_modify_actionPerformed(e);
            }
            else if (source == btn_job_bring_in)
            {
                btn_job_bring_in_actionPerformed(e);
            }
            else if (source == btn_job_bring_out)
            {
                btn_job_bring_out_actionPerformed(e);
            }
            else if (source == btn_job_move_right)
            {
                btn_job_move_right_actionPerformed(e);
            }
            else if (source == btn_job_move_left)
            {
                btn_job_move_left_actionPerformed(e);
            }
            else if (source == btn_switch)
            {
                // The mini switch button uses the same switch command as the menu item.
                mi_app_service_switch_actionPerformed(e);
            }
            else if (source == btn_data_stop_verify)
            {
                btn_data_stop_verify_actionPerformed(e);
            }
            else if (source == btn_data_verify)
            {
                btn_data_verify_actionPerformed(e);
            }
            else if (source == btn_real_time_res_mon)
            {
                mi_btn_action(80);
            }
            else if (source == btn_history_res_mon)
            {
                mi_btn_action(81);
            }
            else if (source == btn_force_start)
            {
                btn_force_start_actionPerformed(e);
            }
            else if (source == btn_enlarge)
            {
                enlarge();
            }
            else if (source == btn_narrow)
            {
                narrow();
            }
            else if (source == btn_about)
            {
                btn_about_actionPerformed(e);
            }
            else if (source == mi_del_group)
            {
                mi_del_group_actionPerformed(e);
            }
            else if (source == mi_help)
            {
                mi_help_actionPerformed(e);
            }
            else if (source == mi_updateOnlineStart)
            {                        
                mi_updateOnlineStart_actionPerformed(e);
            }
            else if (source == mi_updateOnlineFinish)
            {
                mi_updateOnlineFinish_actionPerformed(e);
            }  
            else if(source == mi_fault_warning)
            {
                showFaultWarnDlg();
            }
            else if(source == mi_center_license)
            {
                // Opens the license centre state dialog.
                GuiLicCenterState.showLicenseCenterStateDialog();
            }
        }
    }

    // Appends to the end. getOperationclusterId's result is used as a position in this list, so
    // the order of additions matters.
    public void addCluster(ViewClusterUnit cluster)
    {
        clusterUnitList.add(cluster);
    }

    // Returns the first unit whose id matches. When none matches, the loop finishes with cluUnit
    // holding the last element examined, so the result is the last unit, or null only for an empty
    // list.
    public ViewClusterUnit getClusterUnitByCluId(int clusterId)
    {

        ViewClusterUnit cluUnit = null;
        // A linear scan; the list holds one entry per cluster.
        for (int i = 0; i < clusterUnitList.size(); i++)
        {
            cluUnit = clusterUnitList.get(i);
            if (cluUnit.getClusterId() == clusterId)
            {
                break;
            }
        }
        return cluUnit;
    }

    // Same scan by server id, with the same result when nothing matches: the last unit, or null
    // for an empty list.
    public ViewClusterUnit getClusterUnitBySrvId(int srvId)
    {
        ViewClusterUnit cluUnit = null;

        for (int i = 0; i < clusterUnitList.size(); i++)
        {
            cluUnit = clusterUnitList.get(i);
            if (cluUnit.isSrvInThisClusterUnit(srvId) == true)
            {
                break;
            }
        }
        return cluUnit;
    }

    /**
     * 获得集群个数
     *
     * @return 集群个数
     */
    public int getClusterUnitCount()
    {
        return clusterUnitList.size();
    }

    /**
     * 删除集群，同时取消该集群中对象的焦点
     * 
     * @param cluster 被删除的集群
     */
    public void removeCluster(ViewClusterUnit cluster)
    {
        // Removes the unit whose id matches the given cluster and takes focus away from every
        // focused view that belongs to it.
        ViewClusterUnit clusterUnit;
        InterfaceFocus focusObj;
        for(int i=0; i<clusterUnitList.size(); i++)
        {
            clusterUnit = clusterUnitList.get(i);
            if (clusterUnit.getClusterId() != cluster.getClusterId())
            {
                continue;
            }
            clusterUnitList.remove(i);
            // removeFocusView takes FocusLock again inside this block, which Java allows. Walking
            // j downward keeps the lower indices valid while entries are removed.
            synchronized(FocusLock)
            {
                for (int j=FocusViewList.size()-1; j>=0; j--)
                {
                    focusObj = FocusViewList.get(j);
                    if (clusterUnit.checkFocusObjInCluster(focusObj))
                    {
                        removeFocusView(focusObj);
                    }
                }
            }
        }
    }

    /**
     * 判断集群是否有焦点
     *
     * @param clusterID 集群id
     * @return 是否集群有焦点
     */
    public boolean checkClusterHasFocus(int clusterID)
    {
        // Maps the focused view to its cluster id the same way getFocusClusterUnit does, then
        // compares it with clusterID. No focus, or an object type other than 1 to 5, gives false.
        if (focusObject != null)
        {
            // 按焦点对象类型取得其所属集群
            switch (focusObject.getObjType())
            {
                case 1:
                    return ((ViewAtomicAppService) focusObject).getParentView().getParentView().getClusterId() == clusterID;
                case 2:
                    if (RoseConst.isCenterViewRep)
                    {
                        return ((ViewNicUnitOptimize) focusObject).getServerUnit().getClusterId() == clusterID;
                    }
                    return ((ViewAtomicNic) focusObject).getNicPool().getServerUnit().getClusterUnit().getClusterId() == clusterID;
                case 3:
                    if (RoseConst.isCenterViewRep)
                    {
                        return ((ViewHbtUnitOptimize) focusObject).getServerUnit().getClusterId() == clusterID;
                    }
                    return ((ViewAtomicPrivateNet) focusObject).getParentViewServer().getClusterUnit().getClusterId() == clusterID;
                case 4:
                    return ((ViewServerUnit) focusObject).getClusterId() == clusterID;
                case 5:
                    return ((ViewClusterUnit) focusObject).getClusterId() == clusterID;
                default:
                    break;
            }
        }
        return false;
    }

    // Used only by the mini layout's custom buttons. Close goes through the confirmed exit and
    // minimise iconifies the frame.
    class MyActionLisenter implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (btnClose == e.getSource())
            {
                exitPrograme();
            }
            else if (btnMinimise == e.getSource())
            {
                // Iconifies the frame; the close button, by contrast, goes through the exit
                // confirmation.
                setExtendedState(JFrame.ICONIFIED);
            }
        }
    }
    
    @Override
    public String getHelpPageIndex()
    {
        // The most specific view type is tested first, then a view that names its own page. Any
        // other focus, including none, falls back to the main index page.
        InterfaceFocus focusView = getViewFocus();
        if(focusView instanceof ViewAtomicNic)
        {
            return PRCCShowCurrentHelp.NET_WORK_NET_SOURCE;
        }
        else if(focusView instanceof ViewAtomicPrivateNet)
        {
            return PRCCShowCurrentHelp.PRIVATE_NET_CONFIG;
        }
        else if(focusView instanceof ViewAtomicAppService)
        {
            return PRCCShowCurrentHelp.APP_SERVICE_DETAIL;
        }
        else if(focusView instanceof InterfaceHelpOnline)
        {
            return ((InterfaceHelpOnline) focusView).getHelpPageIndex();
        }
        return PRCCShowCurrentHelp.GUIMAIN_INDEX; //跳转指定index页数
    }

    /**
     * 注册语言观察者
     *
     * @param observer 语言观察者对象
     */
    public static void registerLanguageObserver(LangauageObserver observer)
    {
        // Static entry points so views can register without a reference to the frame. A null
        // observer is ignored, and the frame must exist because instance() is used.
        if (null != observer)
        {
            instance().addObserver(observer);
        }
    }

    /**
     * 删除语言观察者
     *
     * @param observer 语言观察者对象
     */
    public static void unRegisterLanguageObserver(LangauageObserver observer)
    {
        // Unregistering a null observer is ignored as well.
        if (null != observer)
        {
            instance().removeObserver(observer);
        }
    }

    /**
     * 添加语言观察者到列表中
     *
     * @param observer 语言观察者对象
     */
    private void addObserver(LangauageObserver observer)
    {
        // Checked by identity under the lock, so registering the same object twice keeps a single
        // entry.
        synchronized (lanagerObserverLock)
        {
            for (LangauageObserver elem : languageObserverList)
            {
                if (elem == observer)
                {
                    return;
                }
            }
            languageObserverList.add(observer);
        }
    }

    /**
     * 从列表中删除语言观察者
     *
     * @param observer 语言观察者对象
     */
    private void removeObserver(LangauageObserver observer)
    {
        synchronized (lanagerObserverLock)
        {
            // ArrayList.remove(Object) removes the first entry equal to the argument; an observer
            // class that keeps Object's equals removes exactly the single entry addObserver
            // stored.
            languageObserverList.remove(observer);
        }
    }

    /**
     * 更新列表中注册的对象语言
     */
    private void updateObserverLanguage()
    {
        // Called only from reloadLanguage() without arguments; reloadLanguage(int) and
        // updateViewPageLanguage do not reach it.
        synchronized (lanagerObserverLock)
        {
            for (LangauageObserver observer : languageObserverList)
            {
                observer.updateLanguage();
            }
        }
    }


}//end of GuiMain
