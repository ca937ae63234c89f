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

/**
 * Main Window of the client.
 * 
 */
public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification,
		InterfaceKeyEvent, InterfaceHelpOnline {

	private static final long serialVersionUID = -4709256670684806865L;
	/**
	 * Both flags are fixed when the class loads, from the product constants; changing those
	 * constants at run time has no effect on them.
	 */
	private static final boolean isSupportJobUpdate = RoseProduct.SUPPORT_JOB_UPDATE == 1;
	/**
	 * True only when the OEM definition equals 15.
	 */
	public static final boolean isOemHytc = (RoseProduct.OEM_DEF == 15) ? true
			: false;
	private boolean rccExiting = false;

	// ===================================================================================
	int dividerLocation = -1;
	Vector<ViewClusterUnit> clusterUnitList = new Vector<ViewClusterUnit>();

	// ===================================================================================
	InterfaceFocus focusObject = null;
	/**
	 * Initial capacity 2, growing by one element at a time; FocusLock is the monitor meant to
	 * guard focus changes made from more than one thread.
	 */
	Vector<InterfaceFocus> FocusViewList = new Vector<InterfaceFocus>(2, 1);
	/**
	 * Defaults to -1 for the previous focus type.
	 */
	int oldFocusType = -1;
	Object FocusLock = new Object();

	// ===================================================================================
	private static GuiMain instance = null;
	ViewMainPanel viewMainPanel;

	// 鼠标左键点击时的坐标X
	private int dragDx = 0;
	// 鼠标左键点击时的坐标Y
	private int dragDy = 0;

	// 右键弹出菜单
	private ViewPopMenuClusterUnit pop_menu_cluster_unit = new ViewPopMenuClusterUnit();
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
	 */
	private final Object lanagerObserverLock = new Object();
	private List<LangauageObserver> languageObserverList = new ArrayList<LangauageObserver>();

	private double cluListViewScale, grpListViewScale;

	Object dragItemLock = new Object();
	/**
	 * Starts with room for 10 views and grows by one; dragItemLock is the monitor that goes with
	 * this list.
	 */
	Vector<InterfaceDragView> dragItemList = new Vector<InterfaceDragView>(10, 1);

	BorderLayout borderLayout1 = new BorderLayout();
	JMenuBar mainMenu = new RMenuBar();
	JMenu mn_system = new RMenu();
	JMenu mn_view = new RMenu();
	JMenu mn_tools = new RMenu();
	JMenu mn_help = new RMenu();
	JMenuItem mi_exit = new JMenuItem();
	JMenuItem mi_option = new JMenuItem();
	private JMenuItem mi_license_mgr = new JMenuItem();
	JMenu mn_language = new JMenu();
	JMenuItem mi_verify_log = new JMenuItem();
	JMenuItem mi_fault_warning = new JMenuItem();
	JMenuItem mi_center_license = new JMenuItem();
	JSeparator sep_backup_config = new JSeparator();
	JMenuItem mi_backup_configure = new JMenuItem();
	JMenuItem mi_recover_configure = new JMenuItem();
	JMenuItem mi_lock = new JMenuItem();
	JMenuItem mi_about = new JMenuItem();

	JToolBar toolBar = new RToolBar();

	ToolButton btn_job_new = new RToolButton();

	private JButton btnClose = null;
	private JButton btnMinimise = null;
	/**
	 * Shared with HikMiniTools.doDrag; it holds the mouse point used while the window is dragged.
	 */
	private Point point = new Point();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();

	FlowLayout flowLayout1 = new FlowLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JLabel lb_state = new JLabel();
	JPanel jPanel2 = new JPanel();

	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	Border border1;
	JSplitPane sp_main = new JSplitPane();
	JPanel pl_online_log = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_online_msg = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_japanese = new JCheckBoxMenuItem();
	/**
	 * The status border stacks a darker top line, gray 146, over a lighter one, gray 230, giving a
	 * two-pixel top edge.
	 */
	Border inner = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230));
	Border thread = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
			new Color(146, 146, 146)), inner);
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
	JMenuItem mi_pnet_create = new JMenuItem();
	JMenuItem mi_pnet_delete = new JMenuItem();
	JMenu mn_app_service = new RMenu();
	JMenu mn_app_data = new RMenu();
	JMenuItem mi_app_service_create = new JMenuItem();
	JMenuItem mi_app_service_modify = new JMenuItem();
	JMenuItem mi_app_service_delete = new JMenuItem();
	JMenuItem mi_app_service_bring_in = new JMenuItem();
	JMenuItem mi_app_service_bring_out = new JMenuItem();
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
	boolean StopProgress = false;
	private LanguageButton languageButton = new LanguageButton();
	/**
	 * The integer passed to each language item is that language's id; ids run from 1 to 13 with
	 * none repeated, and the items are declared out of id order.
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
	private JCheckBoxMenuItemEx vietnamese = new JCheckBoxMenuItemEx(12);
	private JCheckBoxMenuItemEx japanese = new JCheckBoxMenuItemEx(3);
	private JCheckBoxMenuItemEx braPortuguese = new JCheckBoxMenuItemEx(13);
	private String licFrom = "";

	public GuiMain() {
		// In the mini OEM build the frame gets a fixed 886 x 546 size and the toolbar becomes the
		// drag handle for the window; the shared point object receives the press position used
		// while dragging.
		if (RoseConst.isOemHIK_MINI) {
			setSize(886, 546);
			HikMiniTools.doDrag(toolBar, this, point);
		}
		try {
			jbInit();
			// glassPane is only assigned when jbInit returns normally; if jbInit throws, the
			// exception is printed and construction continues, leaving glassPane null, so later
			// calls to showMainGlassPane would throw NullPointerException.
			setGlassPane(glassPane = new ProgressGlassPane());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The two list scales are read from GuiConfig after jbInit, so anything built inside
		// jbInit sees both scales still at 0.0.
		cluListViewScale = GuiConfig.getCluListViewScale();
		grpListViewScale = GuiConfig.getGrpListViewScale();
		// put_components runs last, after jbInit, the glass pane and the scale values are set, and
		// it runs even when jbInit has failed.
		put_components();
	}

	ProgressGlassPane glassPane;

	public ProgressGlassPane getMainGlassPane() {
		return glassPane;
	}

	public void showMainGlassPane(boolean show) {
		glassPane.setVisible(show);
	}

	/**
	 * Returns the static instance field; nothing shown in this file assigns it, so callers must
	 * handle null until it has been set elsewhere.
	 */
	public static GuiMain instance() {
		return instance;
	}

	/**
	 * Title bar height is the frame height minus the root pane height, for example 546 - 516 = 30
	 * pixels; before the frame is laid out both heights are 0 and the result is 0.
	 */
	public int getTitleHeight() {
		return getHeight() - getRootPane().getHeight();
	}

	public Dimension getMenuSize() {
		return mainMenu.getPreferredSize();
	}

	/**
	 * Dialogs are parented to the same static instance, so a dialog opened before it is set gets a
	 * null owner.
	 */
	public static JFrame getDlgParent() {
		return instance;
	}


	/**
	 * Every popup getter reapplies the global font before returning the shared menu, so a font
	 * change made after startup shows up the next time a menu is requested; the same menu object
	 * is returned on each call.
	 */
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


}
