/*
 * Draws one server of a cluster inside a ViewClusterUnit: a rounded title with a state icon and
 * the server name, a NIC pool (with a private-net pool in the classic layout, or a combined
 * NIC/heartbeat pool in the center view), an application-service pool, and the connection lines
 * drawn to the peer server's services. It registers named handler methods with MsgCenter, and each
 * handler first checks that the message's IO server ID belongs to this unit's ClusterHostServer.
 * Matching handlers pull fresh data through refreshServerState and
 * refreshAppServiceAndNicAndPrivateNet. The resulting state is folded into an ActionData snapshot,
 * which is posted through ActionBuilder only when it differs from the last one or focus was
 * gained. dataLock, stateDataLock, haStatusLock and cnntListLock guard the shared fields, and
 * destoryListener undoes registerMsg.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceTBMResponser;

import base.IDManager;

import com.rose.borders.ShadowBorder;
import com.rose.swing.RoundBoundLabel;
import com.rose.swing.RoundBoundLabelPanel;

import dialog.Dlg;
import dialog.DlgComunicate;
import dialog.DlgSetMutexJob;
import dialog.DlgShowServerLog;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiImages;
import gui.GuiMain;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import language.GuiLanguage;
import language.GuiLanguageTools;

import manager.LicenseManager;
import manager.ServerLoginManager;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;
import msg.task.TaskListener;
import msg.task.TaskParam;
import msg.task.TaskTaker;

import rose.ImageUtils;
import rose.RPopupMenuManager;

import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructHAMutexPair;
import struct.StructPathObject;
import struct.StructRsbGUID;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_host_alias;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

import wizard.replace.DlgReplace;

/**
 * Implements InterfaceFocus so GuiCenter can focus this unit and ask it to post state,
 * InterfaceTBMResponser so the popup menu's item IDs arrive through actionPerform, and MsgClient
 * for MsgCenter dispatch.
 */
public class ViewServerUnit
    extends RoundBoundLabelPanel implements InterfaceFocus, InterfaceTBMResponser,MsgClient
{


	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 6868530067326449764L;
	/**
	 * Align type 0 (SERVER_ALIGN_LEFT) makes the state fill methods treat this unit as the left
	 * server; any other value, including -1, makes it the right one.
	 */
	public static final int SERVER_ALIGN_INVALID = -1;
	public static final int SERVER_ALIGN_LEFT = 0;
	public static final int SERVER_ALIGN_RIGHT = 1;
    /**
     * Unscaled title height in the classic layout; reSetTitleLabelFont, reSizeTitleLabelIcon and
     * reAdjustBounds multiply it by the cluster list's scale.
     */
    public static final int TITLE_HEIGHT = 23;
    public static final int BORDER_GAP = 1;
    public static final int BORDER_SHADOW_RIGHT_WIDTH = 10;
    /**
     * Added below the pools in reAdjustBounds for the classic layout; at scale 1.0 it adds 10
     * pixels, at 1.5 it adds 15.
     */
    public static final int BORDER_SHADOW_BOTTOM_HEIGHT = 10;
    
    /** 服务器的宽 */
    public static final int SERVER_UNIT_WIDTH = 149;
    
    /**
     * Current classic-layout height, recomputed by reAdjustBounds and returned by getUnitHeight;
     * it holds only the bare title height until the pools have been measured.
     */
    private int SERVER_UNIT_HEIGHT=TITLE_HEIGHT;

    /**
     * Pixels trimmed above and below the title icon: the icon side is (title height - 2*4) times
     * the scale, so 15 pixels for the 23-pixel title at scale 1.0.
     */
    private static final int TITLE_ICON_TOP_BOTTOM_GAP=4;

    /**
     * 34 or 30 pixels depending on RoseConst.PRODUCT_VM_NEW_PIC; used in place of TITLE_HEIGHT
     * whenever RoseConst.isCenterViewRep is set.
     */
    public static final int OPTIMIZE_TITLE_HEIGHT=RoseConst.PRODUCT_VM_NEW_PIC?34:30;   // 服务器标题的高度
    public static final int OPTIMIZE_BORDER_SHADOW_RIGHT_WIDTH=12;    // 右边框的宽度
    public static final int OPTIMIZE_BORDER_SHADOW_BOTTOM_HEIGHT=6;   // 底部边框的高度
    /**
     * Unscaled center-view width: the app service pool width plus 10 + 10 pixels; reAdjustBounds
     * scales it with Math.ceil.
     */
    public static int OPTIMIZE_SERVER_UNIT_WIDTH=RoseConst.OPTIMIZE_VIEW_APP_SERVICE_POOL_WIDTH+10+10;
    /**
     * Center-view height, recomputed by reAdjustBounds from the scaled title and the pools' real
     * heights.
     */
    int OPTIMIZE_SERVER_UNIT_HEIGHT=OPTIMIZE_TITLE_HEIGHT;
    
    /**
     * Seconds between repeated pirate-license warnings; HALicensePirateHandler waits 7200 * 1000 =
     * 7,200,000 ms between dialogs.
     */
    private int HA_LIC_WARNING_INTERVAL = 7200;  /* 2 hours. */
    
	/* Dirty state data protect by: stateDataLock */
	private ActionData stateData=null;
	
	/**
	 * Guards stateData, the last snapshot posted to the task bar; notifyServerState,
	 * refreshHAStatus and rmSrvInfo clone it under this lock before filling a new copy.
	 */
	private Object stateDataLock = new Object();
	
	/**
	 * Serializes the compare-and-store of oldHAStatus and the refreshHAStatus call in
	 * ha_status_changed_event, so two events cannot interleave on the last seen status.
	 */
	private Object haStatusLock = new Object();
	
	/**
	 * Owning cluster pane; it supplies the low bits of viewID, the peer server unit and
	 * cluster-wide state, and holds the connection lines this unit builds.
	 */
	private ViewClusterUnit clusterPane = null;
	private ViewNicPool nicPool;
	private ViewPrivateNetPool privateNetPool;
	private ViewAppServicePool appServicePool;

	/**
	 * HA group of this server, replaced from ClusterHostServer.getHostGroupInfo in
	 * refreshServerState; null means no group, which blocks every pool and connection refresh.
	 */
	private StructHAGroupInfo groupInfo = null;
	private ViewServerState serverState= new ViewServerState();
	/**
	 * IO server ID, 0 until install_server_to_control_center assigns it;
	 * server_handle_host_alias_changed compares message tag_i with it directly.
	 */
	private int ioSrvId=0;
	/**
	 * Cluster host server ID; -1 means no server is installed, and getClusterHostServer then
	 * returns null without a lookup.
	 */
	private int clusterServerId=-1;
	/**
	 * tag_s carries the displayed server name and tag_i the local node ID from the group info,
	 * which isThis and getNodeID read.
	 */
	private RoseObject serverName=new RoseObject();
	private String hostID="";
	
	/* Lock protect data: serverName, hostID, serverState, groupInfo & clusterServerId */
	private Object dataLock = new Object();
	
	/**
	 * Set by clearServerInfo so that a refresh pass running in
	 * refreshAppServiceAndNicAndPrivateNet notices the pools were cleared under it and repeats.
	 */
	private boolean refreshNeedRedo = false;
	
	/**
	 * Guards licPirateHandler and is also the monitor the warning task waits on between dialogs.
	 */
	private Object haLicWarningLock = new Object();
	/**
	 * Non-null while a warning task runs; the task resets it to null once the license is no longer
	 * flagged, which lets a later event start a new task.
	 */
	private HALicensePirateHandler licPirateHandler = null;
	/**
	 * Reference to this unit, used as the dialog parent inside the inner task class.
	 */
	private ViewServerUnit viewServerUnit = this;
	
	/**
	 * Connection lines owned by this unit, initial capacity 3 growing by 5; every access below
	 * holds cnntListLock.
	 */
	private Vector<ViewAtomicConnection> cnntList=new Vector<ViewAtomicConnection>(3,5);
	private Object cnntListLock = new Object();
	
	/**
	 * Shared by every server unit; the ID it hands out is stored from bit 16 of viewID and handed
	 * back by releaseViewID.
	 */
	private static IDManager idManager=new IDManager(255);
	/**
	 * Holds INVALID_ID only until the constructor combines the cluster view ID with a managed ID.
	 */
	private int viewID=IDManager.INVALID_ID;
	Border border2;
	/**
	 * Popup menu taken from the main window; showPopupMenu resets its item states and passes this
	 * unit as responder before each show.
	 */
	RPopupMenuManager popMenu = GuiMain.instance().getServerUnitPopMenu();
	BorderLayout borderLayout1 = new BorderLayout();
    RoundBoundLabelPanel pl_title = new RoundBoundLabelPanel();
    JPanel pl_left = new JPanel();
	RoundBoundLabel labelLeft = new RoundBoundLabel();
	JPanel pl_right = new JPanel();
	RoundBoundLabel labelRight = new RoundBoundLabel();
    JPanel pl_bottom = new JPanel();
    JPanel pl_main = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    RoundBoundLabel lb_title = new RoundBoundLabel();
    /**
     * Unscaled base font of the title; reSetTitleLabelFont always scales from this value, so
     * repeated rescaling does not compound.
     */
    Font lbTitleFont = lb_title.getFont();
    Border gapBorder;
    Border border1;
    JPanel pl_nic = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
	JPanel pl_private_net = new JPanel();
	JPanel pl_app_service = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();

	/**
	 * Shadow border around the whole unit; its image set depends on RoseConst.isCenterViewRep.
	 */
	private ShadowBorder mServerUnitBorder = null;
	/**
	 * Combined NIC and heartbeat pool, used in place of nicPool and privateNetPool whenever
	 * RoseConst.isCenterViewRep is set.
	 */
	private ViewNicHbtPoolOptimize mNicHbtPoolOpt=null;
	/**
	 @brief 服务器看图的构造函数。
	 @param clusterPane 服务器看图要显示到的集群看图中。
	*/
	public ViewServerUnit(ViewClusterUnit clusterPane)
	{
		this.clusterPane = clusterPane;
		// The cluster pane's view ID fills the low bits and a fresh managed ID is shifted to bit
		// 16; e.g. cluster view 3 with managed ID 5 gives 3 | (5 << 16) = 327683, and
		// releaseViewID recovers 5 as (327683 >>> 16) & 0xff.
		viewID = clusterPane.getViewID() | (idManager.getID() << 16);
		// Initial snapshot against which notifyServerState detects changes; object_id ties the
		// posted actions to this view.
		stateData  = new ActionData(4);
		stateData.object_id = viewID;
		serverState.setServerViewID(viewID);
		serverState.setClusterState(clusterPane.getClusterState());
		// Layout errors are only printed, so put_components still runs if jbInit fails partway.
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Must follow jbInit because it adds the pools into the panels jbInit created and laid
		// out.
		put_components();
	}
	
	/**
	@brief Init components.
	*/
	void jbInit() throws Exception
	{
		// Builds the fixed panel tree: title on top, a bottom strip, and a main panel holding the
		// NIC panel at the bottom, the app service and private net panels in the center, and side
		// panels at west and east.
		this.setLayout(borderLayout1);
		this.setOpaque(true);
		setDiameter(20);
		setLeftTopRound(true);
		setRightTopRound(true);
		pl_left.setLayout(borderLayout3);
		pl_right.setLayout(borderLayout4);
		this.setBackground(Color.WHITE);
		// Center view: all four corners are rounded and the side panels hold vertically stretched
		// image labels that act as the left and right border; refreshBackground swaps these normal
		// images for the focus ones.
		if (RoseConst.isCenterViewRep) {
			setLeftBottomRound(true);
			setRightBottomRound(true);
			pl_left.setLayout(new GridBagLayout());			
			pl_left.setOpaque(false);			
			pl_right.setLayout(new GridBagLayout());		
			pl_right.setOpaque(false);
			
			labelLeft.setPreferredSize(new Dimension(8, 10));
			labelLeft.setOrientation(1);
			labelLeft.setMidBackImage(GuiImages.view_server_center_left_normal_border);
	
			labelRight.setPreferredSize(new Dimension(8, 10));
			labelRight.setOrientation(1);
			labelRight.setMidBackImage(GuiImages.view_server_center_right_normal_border);
					
			pl_left.add(labelLeft, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
					new Insets(0, 0, 0, 0), 0, 0));
			pl_right.add(labelRight, new GridBagConstraints(0, 0,
					1, 1, 0.0, 1.0, GridBagConstraints.EAST,
					GridBagConstraints.VERTICAL,
					new Insets(0, 0, 0, 0), 0, 0));
			
			border1 = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		} else {
			// Classic layout: a 1-pixel left gap on both side panels and a 1-pixel top gap on the
			// bottom strip stand in for the image borders.
			gapBorder = BorderFactory.createEmptyBorder(0, 1, 0, 0);
			
			pl_left.setBorder(gapBorder);
			pl_right.setBorder(gapBorder);
			
			border1 = BorderFactory.createEmptyBorder(1, 0, 0, 0);
		}
		// Indents the title text 7 pixels from the left edge.
		border2 = BorderFactory.createEmptyBorder(0, 7, 0, 0);
		
		
		// The adapters are given this unit; lb_title_mouseReleased and lb_title_mouseClicked below
		// are the title-click handlers in this class.
		this.addMouseListener(new view_server_unit_this_mouseAdapter(this));
		pl_title.setLayout(borderLayout2);
		pl_bottom.setLayout(borderLayout5);
		pl_main.setLayout(borderLayout6);
		pl_main.setBorder(null);
		pl_main.setOpaque(false);
		lb_title.setBorder(border2);
		lb_title.setDiameter(20);
		lb_title.setLeftTopRound(true);
		lb_title.setRightTopRound(true);
		lb_title.addMouseListener(new view_server_unit_lb_title_mouseAdapter(this));
		pl_title.setOpaque(false);
		pl_title.setDiameter(20);
		pl_bottom.setBorder(border1);
		
		jPanel1.setLayout(borderLayout7);
		pl_app_service.setLayout(borderLayout8);
		pl_private_net.setLayout(borderLayout9);
		pl_nic.setLayout(borderLayout10);
		
		pl_nic.setOpaque(false);
		jPanel1.setOpaque(false);
		pl_private_net.setOpaque(false);
		pl_app_service.setOpaque(false);				
        this.add(pl_title, BorderLayout.NORTH);
        pl_title.add(lb_title,  BorderLayout.CENTER);
        this.add(pl_bottom, BorderLayout.SOUTH);
        this.add(pl_main, BorderLayout.CENTER);
        pl_main.add(pl_nic, BorderLayout.SOUTH);
        pl_main.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(pl_private_net, BorderLayout.SOUTH);
        jPanel1.add(pl_app_service,  BorderLayout.CENTER);
        pl_main.add(pl_left, BorderLayout.WEST);
        pl_main.add(pl_right, BorderLayout.EAST);
	}
	
	private void put_components()
	{
		// All four pools are created in both layouts, but only those matching
		// RoseConst.isCenterViewRep are added to panels; calls such as nicPool.repaint() in
		// view_server_language_reload therefore find an object in either layout.
		nicPool = new ViewNicPool(this);
		privateNetPool = new ViewPrivateNetPool(this);
		appServicePool = new ViewAppServicePool(this);
		mNicHbtPoolOpt=ViewFactory.createNicHbtView(this);
		
		// Border construction errors are printed and leave the previous border in place.
		try
		{
			if(RoseConst.isCenterViewRep){
				mServerUnitBorder=new ShadowBorder(GuiImages.opt_icon_view_server_border_top_mid_focus_background, 
						GuiImages.opt_icon_view_server_border_top_right_focus_background, 
						GuiImages.opt_icon_view_server_border_right_focus_background,
						GuiImages.opt_icon_view_server_border_bottom_right_focus_background,
						GuiImages.opt_icon_view_server_border_bottom_mid_focus_background,
						GuiImages.opt_icon_view_server_border_bottom_left_focus_background,
						GuiImages.opt_icon_view_server_border_left_focus_background,
						GuiImages.opt_icon_view_server_border_top_left_focus_background);							
			}				
			else{
				// Classic shadow draws only the right and bottom edges, with the top, left and
				// top-left images null, and gaps of 4 top, 1 right and 2 bottom.
				mServerUnitBorder=new ShadowBorder(null, GuiImages.icon_shadow_border_right_top, 
						GuiImages.icon_shadow_border_right,
						GuiImages.icon_shadow_border_right_bottom,
						GuiImages.icon_shadow_border_bottom,
						GuiImages.icon_shadow_border_left_bottom,
						null,
						null);
					mServerUnitBorder.setTopGap(4);
					mServerUnitBorder.setRightGap(1);
					mServerUnitBorder.setBottomGap(2);
					pl_right.setOpaque(false);
					pl_left.setBackground(RoseConst.SERVER_BORDER_COLOR);
					pl_right.setBackground(RoseConst.SERVER_BORDER_COLOR);
			}				
			setBorder(mServerUnitBorder);
				
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		pl_bottom.setOpaque(false);
		pl_bottom.setBackground(RoseConst.SERVER_BORDER_COLOR);
		// The center view puts the combined pool in pl_nic and leaves pl_private_net empty; the
		// classic view fills both, and the title height follows the same choice.
		if(RoseConst.isCenterViewRep){
			pl_nic.add(mNicHbtPoolOpt,  BorderLayout.CENTER);
			lb_title.setPreferredSize(new Dimension(100, OPTIMIZE_TITLE_HEIGHT));
		}else{			
			pl_nic.add(nicPool, BorderLayout.CENTER);			
			pl_private_net.add(privateNetPool, BorderLayout.CENTER);
			lb_title.setPreferredSize(new Dimension(100, TITLE_HEIGHT));
		}		
		pl_app_service.add(appServicePool,  BorderLayout.CENTER);
		
		lb_title.setForeground(RoseConst.SERVER_TITLE_FOREGROUND_COLOR);
		// Initial paint sequence: unfocused background, state icon, then name; the center view
		// shows "<Unknown>" until a server is installed.
		refreshBackground(false);
		refreshTitleIcon();
		if(RoseConst.isCenterViewRep){
			setServerName("<Unknown>");
		}
		refreshTitleName();
		// Applies the current zoom and sizes the unit through reAdjustBounds.
		setSizeForScale();
		// Handlers are registered last, so no message reaches this unit before its pools and
		// border exist.
		registerMsg();
	}

	/**
	 @brief 向消息中心注册消息。
	*/
	private void registerMsg()
	{
		// Each call binds a message code to the public method of that name on this object;
		// destoryListener unregisters exactly the same codes, so a code added here must be added
		// there too.
		MsgCenter.msg_handle_register(4105, this, "install_server_to_control_center");
		MsgCenter.msg_handle_register(4106, this, "remove_server_from_cluster_unit");
        //注册服务器登录时。
		MsgCenter.msg_handle_register(4109, this, "view_server_handle_server_logon");
		//注册当用户主动注销服务器时
		MsgCenter.msg_handle_register(4102, this, "view_server_handle_user_logout_server");	
		
		MsgCenter.msg_handle_register(4103, this, "view_server_handle_server_disconnect_status");
		
		MsgCenter.msg_handle_register(5380, this, "view_server_language_reload");

		// License recheck handlers are bound only outside the center view; destoryListener applies
		// the same condition.
		if(!RoseConst.isCenterViewRep){
			MsgCenter.msg_handle_register(5377, this, "server_recheck_ha_license_state");
			MsgCenter.msg_handle_register(4101, this, "server_recheck_ha_license_state");
		}
		MsgCenter.msg_handle_register(4112, this, "server_handle_new_dataset_event");
		MsgCenter.msg_handle_register(4113, this, "server_handle_modify_source_dataset_event");		
		MsgCenter.msg_handle_register(5125, this, "server_handle_delete_source_dataset_event");
		
		MsgCenter.msg_handle_register(5132, this, "server_handle_add_job_event");
		MsgCenter.msg_handle_register(5129, this, "server_handle_remove_job_event");
		MsgCenter.msg_handle_register(5133, this, "server_handle_job_modify_event");
		
		MsgCenter.msg_handle_register(5128,this, "server_handle_remove_private_net_form_server_event");
		MsgCenter.msg_handle_register(5131,this, "server_handle_add_private_net_to_server_event");

		MsgCenter.msg_handle_register(5888,this, "server_handle_host_alias_changed");

		MsgCenter.msg_handle_register(4104, this, "view_server_handle_server_reconnected");
		MsgCenter.msg_handle_register(4107, this, "view_server_handle_refresh_connection_status");
		MsgCenter.msg_handle_register(5121, this, "view_server_handle_ha_busy_or_idle");
		MsgCenter.msg_handle_register(5134, this, "ha_status_changed_event");
		MsgCenter.msg_handle_register(5137, this, "view_server_handle_ha_died");
		MsgCenter.msg_handle_register(5153, this, "view_server_handle_ha_running");
		MsgCenter.msg_handle_register(6400, this, "view_server_server_ha_license_state_changed");
	}

	public void server_handle_host_alias_changed(Object msgowner, MsgParam param, MsgOut out)
	{
		// Matches on the cached IO server ID rather than through checkIsThisIOServer, so the name
		// can change even when no host server is found.
		if (ioSrvId != param.tag_i)
		{
			return ;
		}
		String name = "";
		// Name resolution order: the cluster host server's name, else the alias carried in tag_o,
		// else an empty string.
		ClusterHostServer server = RoseSys.getCluHostServer(clusterServerId);
		if (server != null)
		{
			name = server.getServerName();
		}
		else
		{
			if (param.tag_o != null)
			{
				struct_host_alias alias = (struct_host_alias) param.tag_o;
				name = alias.getAlias();
			}
		}
		// Only tag_s of serverName changes; the node ID in tag_i is kept.
		setServerName(name);
		refreshTitleName();

	}

	public void install_server_to_control_center(Object msgowner, MsgParam param, MsgOut out)
	{

		// tag_o must carry the ClusterHostServer being installed; a null payload is ignored.
		Object obj = param.tag_o;
		if(null == obj){
			return ;
		}
		ClusterHostServer clustHost = (ClusterHostServer)obj;
		// Every registered unit receives this message; only the unit whose cluster ID matches and
		// whose align type equals tag_l takes the server, which is how the left and right units
		// are filled separately.
		if((clusterPane.getClusterId() == clustHost.getClusterId()) &&
				(serverState.getAlignType()== param.tag_l))
		{			
			synchronized (dataLock)
			{
				// clusterServerId is set before the IO server check, so a host without an IO
				// server leaves this unit bound to the host while ioSrvId and groupInfo keep their
				// old values.
				clusterServerId = clustHost.getClusterSrvId();
				if(null == clustHost.getIoServer()){
					return ;
				}
				ioSrvId = clustHost.getIoServer().get_server_io_id();
				groupInfo = clustHost.getHostGroupInfo();
			}			
			// The cluster pane is told first, then this unit pulls state, pools and connections
			// from the host.
			clusterPane.installNewServerIntoCluster();
			refreshServerInfo(clustHost);
			
			if (param.tag_b == false && !RoseConst.isOemHIK_MINI)
			{
				/*
				 * Group info exception: didnot receive in time. Report error log!
				 */
					clusterPane.reportGroupInfoException(serverName.toString());
			}
			
			// Only a focused unit asks GuiCenter to refresh the detail state, with the same -1
			// argument the other handlers pass.
			if (isViewGaindFocus())
			{
				GuiCenter.notifyRefreshViewFocusDetailState(-1);
			}
			
		}		
	}
	
	public void remove_server_from_cluster_unit(Object msgowner, MsgParam param, MsgOut out)
	{

		// Acts only when tag_i names this unit's cluster server and that host can still be found
		// through getClusterHostServer.
		if((clusterServerId == param.tag_i) &&
				(null != getClusterHostServer()))
		{
			// Replicator builds clear the unit only if the deleted group in tag_o is the one held
			// here; needRefreshCnnt is turned off so connection-status messages are dropped until
			// refreshServerState reads a group again.
			if (RoseConst.isReplicator)
			{
				StructHAGroupInfo groupInfoDel = (StructHAGroupInfo) param.tag_o;
				if (null == groupInfoDel)
					return;
	
				boolean equals = false;
				synchronized (dataLock)
				{
					if (groupInfoDel.isSameGroup(groupInfo))
					{
						groupInfo = null;
						equals = true;
						needRefreshCnnt = false;
					}
				}
				if (equals)
				{
					clearServerInfo();
					mNicHbtPoolOpt.clearNicHbt();
					notifyServerState(false);
				}
			}
			else
			{
				// Other builds drop everything unconditionally through rmSrvInfo before clearing
				// groupInfo.
				rmSrvInfo();
				notifyServerState(false);
				groupInfo = null;
			}
			clusterPane.refreshClusterState();
			if(isViewGaindFocus()) {
				GuiCenter.notifyRefreshViewFocusDetailState(-1);
			}
			
			// The reply carries this unit's align type and host ID back to the sender.
			out.set_object(new RoseObject(serverState.getAlignType(), hostID));
		}		
	}
	/**
	 * Linear search of the host's application service objects by exact name; false when no host is
	 * installed.
	 */
	private boolean checkIsJobInClusterHost(String jobName)
	{
		ClusterHostServer server = getClusterHostServer();
		if(null == server){
			return false;
		}
		Vector<struct_app_service_object> clusterJobs = server.getAppServerObjects();
		for(int i=0; i<clusterJobs.size(); ++i){
			if(clusterJobs.get(i).getName().equals(jobName)){
				return true;
			}
		}
		return false;
	}
	/**
	 * True only when a host is installed, it has an IO server, and that IO server's ID equals the
	 * argument; the handlers below use it to ignore messages about other servers.
	 */
	private boolean checkIsThisIOServer(int ioSrvId){
		ClusterHostServer server = getClusterHostServer();
		if((null==server) || (null == server.getIoServer()) || (server.getIoServer().get_server_io_id() != ioSrvId)){
			return false;
		}
		return true;
	}
    /**
     * @brief 服务器登录时，该函数被调用。
     * @param owner object register the msg.
     * @param arg parameters for the msg.
     * @param result result of execute the msg, ignored.
     */
    public void view_server_handle_server_logon(Object owner,
            MsgParam arg,
            MsgOut result)
    {
    	// Non-replicator builds reload HA status, datasets, jobs, paths and connection status from
    	// the server before redrawing; replicator builds redraw from what the host already holds.
    	ClusterHostServer server = getClusterHostServer();
    	if((null==server) || (null == server.getIoServer()) || (server.getIoServer().get_server_io_id() != arg.tag_i)){
    		return ;
    	}
    	if (!RoseConst.isReplicator)
		{
            reloadAllData(server);
		}

		refreshServerInfo(server);
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
    }
    
	public void view_server_handle_server_reconnected(Object owner, MsgParam arg,
			MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if (null == server)
		{
			return;
		}
		// Only state and title are refreshed here; the pools stay as they are until a fuller
		// refresh.
		if (!checkIsThisIOServer(arg.tag_i))
		{
			return;
		}

		refreshServerState(server);

	}
	/**
	 * Description:当用户主动注销服务器时，或者由于网络等外来因素导致断开服务器连接时,该函数将被调用
	 * @param owner  对象所Register的MSG.
	       arg    for the msg.
	 */
	public void view_server_handle_user_logout_server(Object owner,
            MsgParam arg,
            MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(null==server) return ;
		if(!checkIsThisIOServer(arg.tag_i))
		{
			return ;
		}		
		// The host's application list is emptied before refreshServerInfo, so the refresh cannot
		// read back the jobs held before logout.
		server.clearAppList();		
        refreshServerInfo(server);
		GuiCenter.notifyRefreshViewFocusDetailState(-1);
	}

	/**
	 * 断开连接后更新视图
	 * @param owner
	 * @param arg
	 * @param result
	 */
	public void view_server_handle_server_disconnect_status(Object owner,
			MsgParam arg,
			MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(null==server) return ;
		if(!checkIsThisIOServer(arg.tag_i))
		{
			return ;
		}

		server.clearAppList();
		refreshServerInfo(server);
	}
	
	public void view_server_language_reload(Object owner, MsgParam param,
			MsgOut out)
	{
		// The center view re-reads the texts of the combined pool; the classic view re-reads only
		// the HA error text of the NIC pool.
		if(RoseConst.isCenterViewRep){
			mNicHbtPoolOpt.initMultiLanguage();
		}else{
			nicPool.initHAErrorMultiLanguage();
		}
		nicPool.repaint();
	}

	/**
	 * Cleared when a replicator group is removed and set again whenever refreshServerState reads a
	 * non-null group; the connection-status handler reads it under dataLock.
	 */
	private boolean needRefreshCnnt = true;
	/**
	 * Last HA status seen by ha_status_changed_event, compared with isTheSameStatus to decide
	 * whether system info must be reloaded; guarded by haStatusLock.
	 */
	private struct_status_info oldHAStatus;
	
	public void view_server_handle_refresh_connection_status(Object owner,
			MsgParam arg, MsgOut result)
	{

		// Copies are taken because refresh_connection_list removes matched entries; the message's
		// own vectors stay untouched for any other receiver.
		Vector<struct_connection_status> cloneSrcList = new Vector<struct_connection_status>();
		Vector<struct_target_connection_status> cloneTgtList = new Vector<struct_target_connection_status>();

		if (!checkIsThisIOServer(arg.tag_i))
			return ;

		synchronized(dataLock) {
			if (!needRefreshCnnt)
				return ;
		}

		// Connection lines are only updated while the server is logged on, online, HA alive and
		// licensed.
		if (!isLogon() || !isOnline() || !isHAAlive() || ! isValidLicense() )
			return;
		
		Vector<struct_connection_status> oriSrcList =(Vector<struct_connection_status>) arg.tag_o;
		Vector<struct_target_connection_status> oriTagList = (Vector<struct_target_connection_status>) arg.extend;
		
		if (oriSrcList != null)
			cloneSrcList.addAll(oriSrcList);
		if (oriTagList != null)
			cloneTgtList.addAll(oriTagList);
		
        // Repaints the whole cluster pane only if a line was added or removed or the list was
        // empty.
        boolean flag = refresh_connection_list(cloneSrcList, cloneTgtList);
        if (flag)
        	clusterPane.repaint();
	}
	

	public void view_server_handle_ha_died(Object owner,
			MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if (null == server) return ;
		if (!checkIsThisIOServer(arg.tag_i))
			return ;
    	refreshServerInfo(server);
	}

	public void view_server_handle_ha_running(Object owner, MsgParam arg, MsgOut result) {
		ClusterHostServer server = getClusterHostServer();
		if (null == server) return ;
		if (!checkIsThisIOServer(arg.tag_i))
			return ;
		
		if (!RoseConst.isReplicator)
		{
			// Non-replicator builds take the host's group info directly here; refreshServerState
			// then reads it again under dataLock.
			groupInfo = server.getHostGroupInfo();
		}
		refreshServerInfo(server);
	}


	public void view_server_handle_ha_busy_or_idle(Object owner, MsgParam arg, MsgOut result) {
		ClusterHostServer server = getClusterHostServer();
		if (null == server) return ;
		if (!checkIsThisIOServer(arg.tag_i))
			return ;
		// The center view rebuilds pools as well; the classic view updates only state and title.
		if(RoseConst.isCenterViewRep){
			refreshServerInfo(server);
		}else{
			refreshServerState(server);
		}
	}
	
	public void view_server_server_ha_license_state_changed(Object owner, MsgParam arg, MsgOut result) {
		ClusterHostServer sever = getClusterHostServer();
		if (null == sever) return ;		
		if (!checkIsThisIOServer(arg.tag_i))
			return ;
    	refreshServerInfo(sever);
	}
	
	/**
	@brief execute when the ha status was change.
	*/
	public void ha_status_changed_event(Object owner, MsgParam arg, MsgOut result)
	{
		// Matches through the host's getIoSrvId instead of checkIsThisIOServer.
		ClusterHostServer server = getClusterHostServer();		
		if((null != server) && (server.getIoSrvId() == arg.tag_i))
		{			
			refreshServerState(server);
			// Nothing more happens while offline, HA dead or logged off; refreshServerState above
			// has already updated the title.
			if(!isOnline()||!isHAAlive()||!isLogon()){
				return ;
			}
			/*
			 *  检查一下LicensePirate.
			 */
			
			boolean isChanged = false;
			struct_status_info status;
			// The compare and store share haStatusLock, so only the first event carrying a new
			// status sets isChanged.
			synchronized (haStatusLock) {
				status = server.getHaStatusInfo();
				if (null == status) {
					return;
				}

				if (!status.isTheSameStatus(oldHAStatus)){
					oldHAStatus = status;
					isChanged = true;
				}
			}
			
			// A pirate flag starts the warning task; handleHALicentsePirate lets at most one run
			// per unit at a time.
			if (status.isServerHaLicensePirate()){
				handleHALicentsePirate();
			}
			
			// A changed status reloads system info and, when arbitration disks are supported, the
			// disk list; a return value of 6 from either stops this handler before refreshHAStatus
			// runs.
			if (isChanged){
				if (6 == server.load_sys_info())
					return;
				
                if (RoseConst.isSupportArbitralDisk) {
                	if (6 == server.loadArbitralDiskList())
                		return;
                }				
			}
			
			synchronized (haStatusLock) {
				refreshHAStatus(status);
			}
			GuiCenter.notifyRefreshViewFocusDetailState(4);
		}		
	}

	/**
	 * Starts the task through TaskTaker only when none is registered; the null check and
	 * assignment share haLicWarningLock, so two events cannot both start one.
	 */
	private void handleHALicentsePirate(){
		synchronized(haLicWarningLock){
			if (null == licPirateHandler) {
				licPirateHandler = new HALicensePirateHandler();
				TaskTaker.working_start(licPirateHandler);
			}
		}		
	}
	/**
	 * Shows the pirate-license message for this server, then waits HA_LIC_WARNING_INTERVAL
	 * seconds; it repeats until the HA status no longer reports pirate or the wait is interrupted.
	 */
	class HALicensePirateHandler implements TaskListener {
		
		public int task_performed(TaskParam param)
		{			
			// The host is read once at start; its name and HA status are then read from that same
			// object each round.
			ClusterHostServer server = getClusterHostServer();
			while (true) {
				Dlg.showMessage(viewServerUnit, 
						GuiLanguageTools.getResource("TXT_LIC_IS_PIRATE"), new String[]{"RoseMirrorHA",
								"Sample Software Corp.",
								"www.vendor.example",
								"support@vendor.example"},
								0, 
								"Server: " + server.getServerName(), 
								0);
				synchronized(haLicWarningLock){
				    try {
						// wait releases haLicWarningLock for the pause, so handleHALicentsePirate
						// can take it meanwhile; a notify on this lock would end the pause early.
						haLicWarningLock.wait(HA_LIC_WARNING_INTERVAL * 1000);
					} catch (InterruptedException e) {
						// Interruption ends the loop and the task returns 0.
						break;
					}
				    // Clearing licPirateHandler under the lock lets a later pirate event start a
				    // fresh task.
				    if(!server.getHaStatusInfo().isServerHaLicensePirate()) {
				    	licPirateHandler = null;
				    	break;
				    }
				}
			}

			return 0;
		}
	};
	
	public void server_recheck_ha_license_state(Object owner, MsgParam arg, MsgOut result) {
		/*
		 * server_recheck_ha_license_state - Recheck the HA license state in {evt_ha_status_changed - time out event}, 
		 * {license exept event}, {source dataset. alloc license}. 
		 */
		int ioSrvId = arg.tag_i;
		ClusterHostServer server = getClusterHostServer();
		if (!checkIsThisIOServer(ioSrvId)) {
			return;
		}
		
		if (server == null)
			return ;
		
		// Skipped when the host reports that no license check is needed.
		if (!server.is_need_check_license())
			return;
		
		// Proceeds only when the first exchange_set_license_dlg call returns false; the matching
		// call with (false, true) follows once LicenseManager.setLicense returns.
		if (false != server.exchange_set_license_dlg(true, false))
			return ;
		ServerLoginManager.ensureServerLoginDialogDestroy(); /* Make my self free of dialog */
		LicenseManager.setLicense(ioSrvId, result);
		server.exchange_set_license_dlg(false, true);
	}
	
	public void server_handle_new_dataset_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}
		// tag_o must be a struct_client_dataset.
		struct_client_dataset ds = (struct_client_dataset)arg.tag_o;
		// Only a dataset whose name matches an application service on this host triggers a
		// refresh.
		if(!checkIsJobInClusterHost(ds.getDatasetName())){
			return ;
		}
		refreshDatasetList(server);
	}
	
	public void server_handle_modify_source_dataset_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}
		refreshDatasetList(server);
	}
	
	public void server_handle_delete_source_dataset_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}		
		refreshDatasetList(server);
	}
	
	/**
	 * Adding a job also refreshes state, pools and size through refreshServerInfo; removing or
	 * modifying one refreshes only the service list.
	 */
	public void server_handle_add_job_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}
		refreshAppServiceList(server);
		refreshServerInfo(server);
		notifyServerState(false);
	}
	
	public void server_handle_remove_job_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}		
		refreshAppServiceList(server);
		notifyServerState(false);
	}
	
	public void server_handle_job_modify_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}		
		refreshAppServiceList(server);
	}
	
	public void server_handle_remove_private_net_form_server_event(Object owner, MsgParam arg, MsgOut result)
	{
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}		
		refreshPrivateNet(server);
		notifyServerState(false);
	}
	
	public void server_handle_add_private_net_to_server_event(Object owner, MsgParam arg, MsgOut result)
	{		
		ClusterHostServer server = getClusterHostServer();
		if(!checkIsThisIOServer(arg.tag_i)){
			return ;
		}	
		refreshPrivateNet(server);
		notifyServerState(false);
	}
	
	/**
	 * Requires a host that is logged on, online, HA alive and licensed, and a group; otherwise
	 * nothing changes. The center view passes null as the NIC list.
	 */
	private void refreshPrivateNet(ClusterHostServer server)
	{		
		if((null != server) && isLogon() && isOnline() && isHAAlive() && isValidLicense())
		{
			if((null != groupInfo) && groupInfo.IsGroup())
			{				
				struct_status_info status = server.getHaStatusInfo();
				Vector<StructPathObject> list = server.getHaPathList();				
				if(RoseConst.isCenterViewRep){
					mNicHbtPoolOpt.refreshNicHbt(null, list, status);
				}else{
					privateNetPool.refreshPrivateNet(list, status);
				}				
			}
			else{
				return ;
			}
		}
	}
	/**
	 * Same guards as refreshPrivateNet plus a non-null HA status; the unit is resized only when
	 * the pool reports a change.
	 */
	private void refreshAppServiceList(ClusterHostServer server)
	{
		if((null != server) && isLogon() && isOnline() && isHAAlive() && isValidLicense())
		{
			if((null != groupInfo) && groupInfo.IsGroup())
			{
			   struct_status_info status = server.getHaStatusInfo();
			   if(null ==  status){
				   return ;
			   }
			   Vector<struct_app_service_object> list = server.getAppServerObjects();
			   if(appServicePool.refreshJob(list, status)){
				   reAdjustBounds();
			   }
			}
		}
	}
	/**
	 * Same guards as refreshPrivateNet; resizes only when the pool reports the dataset list
	 * changed.
	 */
	private void refreshDatasetList(ClusterHostServer server)
	{
		if((null != server) && isLogon() && isOnline() && isHAAlive() && isValidLicense())
		{
			if((null != groupInfo) && groupInfo.IsGroup())
			{
				Vector<struct_client_dataset> list = server.get_source_dataset_list();
				if(appServicePool.refreshDataset(list)){
				   reAdjustBounds();
				}
			}
		}
	}

	/**
	 * check a server is in this server unit.
	 * @param nodeID the node ID of the server to be checked.
	 * @return if the node ID is in this server unit, return true, else, return false.
	 */
	public boolean isThis(int nodeID)
	{
		// tag_i holds the group's local node ID, which refreshServerState sets only when group
		// info exists.
		return (serverName.tag_i == nodeID) ;
	}
	
	/**
	 @brief 测试集群中的两个服务器是否在同一个了组中。
	 @return if the two servers are in same group, return true, else return false.
	*/
	public boolean isTwoServerInSameGroup()
	{
		return clusterPane.isTwoServerInSameGroup();
	}
	
	/**
	 set the align type.
	 @param type the align type to set.
	*/
	public void setAlignType(int type)
	{
		serverState.setAlignType(type);		
	}
	
	public void setLicenseState(boolean valid)
	{
		serverState.setLicenseState(valid);
	}
	/**
	 get cluster host server.
	 @return the cluster host server.
	*/
	public ClusterHostServer getClusterHostServer()
	{
		// Each call looks the host up in RoseSys; nothing is cached in this unit.
		if(-1 == clusterServerId){
			return null;
		}
		return RoseSys.getCluHostServer(clusterServerId);
	}
	
	/**
	@brief get how many application services on this server.
	@return how many application services on this server.
	*/
	public int getAppServiceCount()
	{
		return serverState.getJobCount();
	}

	/**
	@brief get how many path on this server.
	@return how many path on this server.
	*/
	public int getPathCount()
	{
		return serverState.getLocalPathCount();
	}
	/**
	@brief check is valid license.
	@return if is valid license,return true,else not.
	*/
	public boolean isValidLicense(){
		return serverState.isLicenseValid();
	}
	
	/**
	 get the host ID of this server.
	 * @return the host ID.
	*/
	public String getHostID()
	{
		synchronized (dataLock)
		{			
			return hostID;
		}
	}
	
	public ViewServerState getServerState()
	{
		synchronized (dataLock)
		{
			return serverState;
		}
	}
	
	/**
	 get the align type.
	 @return the align type.
	*/
	public int getAlignType()
	{
		return serverState.getAlignType();
	}
	
	/**
	 get the server name.
	 @return ths server name.
	*/
	public RoseObject getServerName()
	{
		synchronized (dataLock)
		{
			return serverName;
		}
	}
	
	/**
	@brief get the host ID of this server.
	@return the host ID.
	*/
	public String getServerHostID()
	{
		return hostID;
	}
	
	
	/**
	 * get the cluster server ID.
	 * @return the cluster server ID.
	 */
	public int getCluServerId()
	{
		return clusterServerId;
	}

	/**
	 * get the I/O server ID
	 * @return the I/O server ID
	 */
	public int getIOServerID()
	{
		return ioSrvId;
	}
	
	/**
	 * <p>set the cluster server ID.</p>
	 * <p>设置集群服务的ID.</p>
	 * @param cluSrvId the cluster server ID to set.
	 */
	public void setCluServerId(int cluSrvId)
	{
		clusterServerId = cluSrvId;
	}
	
	/**
	 set the server name.
	 @param name the server name to set.
	 */
	 public void setServerName(String name)
	 {
		 // Does not repaint; callers follow it with refreshTitleName.
		 serverName.tag_s = name;
	 }	 
	 
	 /*
	  * Description: assert if this view in the group.
	  */
	public boolean existGroup() {
		// False for no group info or a group info that is not a group; it gates every pool and
		// connection refresh.
		if (groupInfo == null)
			return false;
		else
			return groupInfo.IsGroup();
	}
	
	/*
	 * Description: Return HA group information.
	 */
	public StructHAGroupInfo getGroupInfo()
	{
		synchronized (dataLock)
		{
			if (groupInfo == null)
				return null;
			// Returns a clone, so callers cannot change the group held by this unit.
			return groupInfo.Clone();
		}
	}
	
	/**
	 @brief 创建组。
	 @param groupInfo		组信息
	 @return 创建的组信息，失败返回 null。
	*/
	public StructHAGroupInfo createGroup(StructHAGroupInfo groupInfo)
	{
		// Sends the group to the host through exeClusterServerAsyncCmd; on failure it logs error
		// 106 with the server name and returns null, otherwise returns the group object the
		// command produced.
		ClusterHostServer server = RoseSys.getCluHostServer(clusterServerId) ;
		if (server == null)
			return null;
		
		PrServerCmdResult out = server.exeClusterServerAsyncCmd(2321, groupInfo, true, true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 106,
					out.getError(), serverName.toString(), null);
			return null;
		} else {
			return (StructHAGroupInfo)out.getObject();
		}
	}
	
	/**
	 @brief 删除该服务器所在的组。
	 @param needStopJob 是否停止服务。
	 @param showBox 是否显示确认对话框。
	 @return 删除成功, return true; 删除失败, return false;
	*/
	public boolean deleteGroup(boolean needStopJob,boolean showBox)
	{
		// Config mode is any layout other than the center view.
		boolean isConfig = !RoseConst.isCenterViewRep; 
		if(showBox){ 
			int reply;
			RoseObject lanaguage;
			if (RoseConst.isOemHIK_MINI) {
				lanaguage = new RoseObject(GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT"));
			} else {
				if(isConfig){
					lanaguage = GuiLanguage.msg_box_confirm_clear_config;
				} else{
					lanaguage = GuiLanguage.msg_box_confirm_exit_relation;
				}
			}
			// Any reply other than 0 cancels without touching the group.
			reply =	Dlg.showConfirm(GuiMain.instance(), lanaguage,
							0,
							GuiLanguage.msgbox_title_message, 3,
							0);
			if(reply != 0)
				return false;
		}	
		StructRsbGUID guid;
		synchronized (dataLock)
		{
			// No group means nothing to delete, which is reported as success.
			if(groupInfo == null || !groupInfo.IsGroup())
				return true;
			
			// Config mode sends a freshly constructed GUID; the center view sends the group's own
			// GUID.
			if(isConfig){
				guid=new StructRsbGUID();
			}else{				
				guid=groupInfo.getGuid();				
			}
		}		
		StructDelHAGroup delHAGroup = new StructDelHAGroup(guid,needStopJob);
		ClusterHostServer server = RoseSys.getCluHostServer(clusterServerId);
		if(null == server){
			return false;
		}
		// Returns RoseSys.deleteGroup's result; a host that cannot be found returns false before
		// this.
		return RoseSys.deleteGroup(server.getIoServer(), delHAGroup);
	}
	
	/**
	 * Walks backwards so removing index i never shifts entries still to be visited; each line is
	 * also detached from the cluster pane.
	 */
	private void removeAllConnect()
	{
		synchronized (cnntListLock) {
			for(int i=cnntList.size()-1;i>=0;i--)
			{
				ViewAtomicConnection line=cnntList.elementAt(i);
				clusterPane.removeConnectionFromServer(clusterServerId,line);
				cnntList.remove(i);
			}
		}		
	}

    /**
     * Pairs each line with the target status of the same name, removing the matched status so it
     * cannot pair with a second line; lines without a match get a null target state. Nothing
     * happens when there are no lines.
     */
    private void refresh_connect_target_state(Vector<struct_target_connection_status> oritnlTargetStateList)
	{
		
		synchronized(cnntListLock) {
			if(cnntList == null || cnntList.size()==0)
				return;
			for(int i=cnntList.size()-1;i>=0;i--)
			{
				ViewAtomicConnection cnnt=cnntList.elementAt(i);
				if(cnnt == null)
					continue;	
				
				boolean found_connect = false;
				if (oritnlTargetStateList != null && oritnlTargetStateList.size() > 0)
				{
					String cnntName = cnnt.getCnntName();
					cnnt.getCnntSrcID(clusterServerId);
					cnnt.getCnntTgtID(clusterServerId);
					// Walking the status list backwards keeps remove(j) from shifting entries
					// still to be checked.
					for (int j = oritnlTargetStateList.size()-1; j>=0; j--) {
						struct_target_connection_status conn_tgt_status = oritnlTargetStateList.elementAt(j);
						if (conn_tgt_status == null) continue;
						
						if (conn_tgt_status.isThis(cnntName)) {
							cnnt.setCnntTargetState(clusterServerId, conn_tgt_status);
							oritnlTargetStateList.remove(j);
							found_connect = true;
							break;
						}				
					}
				}

				if (!found_connect)
				{
					cnnt.setCnntTargetState(clusterServerId, null);
				}
			}
		}
	}
	
	public void releaseViewID()
	{
		// Hands the managed part of viewID, bits 16 to 23, back to the shared IDManager.
		idManager.release((viewID>>>16)&0xff);
	}
	
	public int getViewID()
	{
		return viewID;
	}

	/*
	 * oriSrcList and oriTagList will be modified.
	 */
	private boolean refresh_connection_list(Vector<struct_connection_status> oriSrcList, Vector<struct_target_connection_status> oriTagList)
	{
		// Without a group or an installed host nothing is drawn and false is returned; otherwise
		// source lines are rebuilt first, then target states are applied to the resulting lines.
		if (!existGroup() || clusterServerId == -1)
			return false;

		boolean flag = do_refresh_connection_status(oriSrcList);
		refresh_connect_target_state(oriTagList);
		return flag;
	}
	
	/**
	 * A null or empty list removes every line. Otherwise each line looks for the status of its
	 * name; matched statuses leave the list, unmatched lines are removed, and the statuses left
	 * over become new lines. Returns true when a line was added or removed, or the list was empty.
	 */
	private boolean do_refresh_connection_status(Vector<struct_connection_status> list)
	{
        boolean notify = false;
		if(list == null || list.size()==0)
		{
			removeAllConnect();
			notify = true;
		} else
			synchronized(cnntListLock) {
				for (int i = cnntList.size()-1; i >= 0; i--)
				{
                    ViewAtomicConnection cnnt = cnntList.elementAt(i);
					if(cnnt == null) continue;

					String cnntName = cnnt.getCnntName();
					boolean found_conn = false;

					for(int j=list.size()-1; j>=0; j--)
					{
						struct_connection_status cs =list.elementAt(j);
						if(cs.isThis(cnntName))
						{
							found_conn = true;
							cnnt.setCnntState(clusterServerId,cs.getConnectID(),cs.getCnntState(), cs.getTransState(), cs) ;
							list.removeElementAt(j);
							break;
						}
					}	
					if(found_conn)
					{
						// Missing service views at either end are looked up by connection name and
						// attached; views still not found stay unset until a later pass.
						if (cnnt.getAppServiceView(clusterServerId) == null) {
							ViewAtomicAppService viewService = findAppServiceView(cnntName);
							if (viewService != null)
								cnnt.setAppServiceView(clusterServerId, viewService);
						}

						if (cnnt.getOtherAppServiceView(clusterServerId) == null) {
							ViewAtomicAppService viewService = findOtherAppServiceView(cnntName);
							if (viewService != null)
								cnnt.setAppServiceView(viewService.getCluServerId(), viewService);
						}	
						
						ViewAtomicAppService relatedAps = cnnt.getRelatedView();
						if (relatedAps != null)
						{
							// XOR is true only when the service's wish and the line's current flag
							// differ, so setNeedDisplay runs only on a real change.
							boolean display = relatedAps.isCnntLineNeedDisplay();

							/* 与当前连线状态不一致，修改之。 */
							if (display ^ cnnt.needDisplay())
							{
								cnnt.setNeedDisplay(display);
							}
						}
					} else {
						// A line with no status of its name is dropped from this list and from the
						// cluster pane.
						cnntList.remove(cnnt);
						clusterPane.removeConnectionFromServer(clusterServerId,cnnt);
						notify = true;
					}
				}

				/*
				 * Build lines for the remaining connections.
				 */
				if (list != null && list.size() >0) {
					for(int i=list.size()-1;i>=0;i--) {
						struct_connection_status cs=list.get(i);
						String cnntName = cs.getConnectName();
						// A new line is built only when this server has a service view of that
						// name; otherwise the status is skipped in this pass.
						ViewAtomicAppService viewService = appServicePool.findAppServiceView(cnntName);
						if (viewService == null) continue;
						ViewAtomicConnection newLine = clusterPane.buildConnect(clusterServerId, cnntName, cs.getConnectID(),cs.getCnntState(), cs.getTransState(), cs);
						newLine.setAppServiceView(clusterServerId, viewService);
						viewService = findOtherAppServiceView(cnntName);
						// The peer end gets the peer's cluster server ID, or -1 with a null view
						// when the peer has no such service.
						newLine.setAppServiceView(viewService == null? -1: viewService.getCluServerId(), viewService);
												
						ViewAtomicAppService relatedAps = newLine.getRelatedView();
						if (relatedAps != null)
						{
							boolean display = relatedAps.isCnntLineNeedDisplay();

							/* 与当前连线状态不一致，修改之。 */
							if (display ^ newLine.needDisplay())
							{
								newLine.setNeedDisplay(display);
							}
						}
						
						cnntList.add(newLine);
						// Once both ends exist, the related service view re-lays out its lines.
						if (newLine.isFullConnection()) {
							relatedAps.relocationLines();
						}
						/* Added line, must repaint. */
						notify = true;
					}
				}
			}

		return notify;
	}
	
	public int getPairAppServiceCount()
	{
		return clusterPane.getPairAppServiceCount();		
	}	
	public void addPairAppService()
	{
		clusterPane.addPairAppService();		
	}
	public Object getClusterAppServiceGloablLock()
	{
		return clusterPane.getClusterAppServiceGloablLock();		
	}	
	public void decPairAppService()
	{
		clusterPane.decPairAppService();		
	}	
	public void resetPairAppService()
	{
		clusterPane.resetPairAppService();		
	}

	/**
	 * Copies the host's online, logon, admin level, idle, license, HA and virtual machine flags
	 * into serverState under dataLock; a null host marks the unit offline, logged off and
	 * unlicensed. Outside the lock it then refreshes the cluster pane, title, HA indicator and
	 * logon count and posts a snapshot.
	 */
	private void refreshServerState(ClusterHostServer server)
	{	
    	synchronized (dataLock)
    	{  
			if(server == null)
			{
				serverState.setOnlineState(false);				
				serverState.setLogonState(false);
				serverState.setLicenseState(false);				
			}
			else
			{				
				serverState.setOnlineState(server.isServerOnline());
				// The displayed name follows the host on every state refresh.
				serverName.tag_s = server.getServerName();
				serverState.setLogonState(server.isServerLogon());
				serverState.setLogonLevel(server.is_logon_admin());
				serverState.setServerState(server.isHaServerIdle());	
				serverState.setLicenseState(server.is_valid_license());
				serverState.setHAState(server.isHaAlive());
				serverState.setVirtualMachine(server.isVirtualMachine());
				// The host ID is re-read only while online, so an offline server keeps its last
				// known ID.
				if(serverState.isOnline()){
					hostID=server.getServerHostIdFromSysInfo();
				}				
				// A non-null group re-enables connection refreshes and sets the node ID that
				// isThis compares.
				groupInfo = server.getHostGroupInfo();
				if(null!= groupInfo)
				{
					needRefreshCnnt = true;
					serverName.tag_i = groupInfo.getLocalNodeId();
				}
			}
    	}
    	clusterPane.refreshClusterState();
    	refreshTitleIcon();
    	refreshTitleName();
    	if(RoseConst.isCenterViewRep){
    		// A logged-off server is shown as HA alive, so the HA error display appears only for
    		// logged-on servers.
    		mNicHbtPoolOpt.adjustHaStatus(isLogon()?isHAAlive():true);
    	}else{
    		nicPool.adjustHAState(isLogon()?isHAAlive():true);
    	}
    	clusterPane.refreshLogonServerCount();

		notifyServerState(false);
	}
	

	/**
	 * Fills path and job counts and their limits: a server is at its maximum with 3 local paths or
	 * 8 jobs. A missing peer marks its side as at the maximum; e.g. a lone left server with 2
	 * paths gives path_left_count_reach_max false and path_right_count_reach_max true.
	 */
	public void fillServerContentState(ActionData state_data, boolean focusGained)
	{
		/* focus change. */
		state_data.focus_changed = focusGained;
		
		/* path state info */
		state_data.path_count = serverState.getLocalPathCount();
        state_data.path_count_reach_max = state_data.path_count >= 3;
		state_data.path_ok_count = serverState.getOkPathCount();
		
		/* job state info */
		/* 不能在此处，服务器看图信息中填写集群看图的信息。（需要自行调整策略）*/
		state_data.job_count = serverState.getJobCount();
		state_data.job_count_reach_max = serverState.getJobCount() >= 8;
		state_data.local_path_count_equal_0 = (serverState.getLocalOkPathCount() == 0);

		// The peer may be null for a single-server cluster; both sides below handle that.
		ViewServerUnit otherServerUnit = this.getOtherServerUnitViewDirect();
		ViewServerUnit leftServer = null;
		ViewServerUnit rigthServer = null;
		// Align type 0 places this unit on the left and the peer on the right; any other value
		// swaps them.
		if (getAlignType() == 0) {
			leftServer = this;
			rigthServer = otherServerUnit;
		} else {
			rigthServer = this;
			leftServer = otherServerUnit;
		}
		
		if (null != leftServer) {
			state_data.job_left_count_reach_max = (leftServer.serverState.getJobCount() >= 8);
			state_data.path_left_count_reach_max = (leftServer.serverState.getLocalPathCount() >= 3);
		}else {
			state_data.job_left_count_reach_max = true;
			state_data.path_left_count_reach_max = true;
		}
		
		if (null != rigthServer) {
			state_data.path_right_count_reach_max = (rigthServer.serverState.getLocalPathCount() >= 3);
			state_data.job_right_count_reach_max   = (rigthServer.serverState.getJobCount() >= 8);
		}else {
			state_data.path_right_count_reach_max = true;
			state_data.job_right_count_reach_max  = true;
		}
	}

	/**
	 * Fills basic, content and cluster state into the caller's ActionData without comparing or
	 * posting it.
	 */
	public void fillServerState(ActionData state_data, boolean focusGained) {
		fillServerBasicStateChanged(state_data, focusGained);
		
		fillServerContentState(state_data, focusGained);
		clusterPane.fillClusterState(state_data, focusGained);	
	}
	
	/**
	 * Logon level is 2 for admin and 1 otherwise; a missing peer side gets level 0 and every other
	 * flag false.
	 */
	public void fillServerBasicStateChanged(ActionData state_data, boolean focusGained)
	{
		ViewServerUnit otherServerUnit = this.getOtherServerUnitViewDirect();
		int count = (isLogon() && isOnline())?1:0;
		if(otherServerUnit != null){
			count += (otherServerUnit.isLogon() && otherServerUnit.isOnline())?1:0;
		}
		state_data.focus_changed = focusGained;
		state_data.server_logon_count = count;
		state_data.server_is_online = isOnline();
		state_data.server_is_logon = serverState.isLogon();
		state_data.server_logon_level = isAdmin()?2:1;
		state_data.server_is_valid_license = isValidLicense();
		state_data.server_ha_is_idle = isServerIdle();
		state_data.ha_is_alive = isHAAlive();
		state_data.server_logon_count = serverState.getServerLogonCount();
		state_data.set_server_align(getAlignType());
		state_data.is_in_group = existGroup();
		
		ViewServerUnit leftServer = null;
		ViewServerUnit rigthServer = null;
		if (0 == getAlignType()) {
			leftServer = this;
			rigthServer = otherServerUnit;
		} else {
			rigthServer = this;
			leftServer = otherServerUnit;
		}
		
		if (null != leftServer) {
			state_data.server_left_is_oneline = leftServer.isOnline();
			state_data.server_left_is_logon = leftServer.isLogon();
			state_data.server_left_logon_level = leftServer.isAdmin()? 2 : 1;
			state_data.server_left_is_valid_license = leftServer.isValidLicense();
			state_data.server_left_ha_is_idle = leftServer.isServerIdle();
			state_data.ha_left_is_alive = leftServer.isHAAlive();
		} else {
			state_data.server_left_is_oneline = false;
			state_data.server_left_is_logon = false;
			state_data.server_left_logon_level = 0;
			state_data.server_left_is_valid_license = false;
			state_data.server_left_ha_is_idle = false;
			state_data.ha_left_is_alive = false;
		}
		
		if (null != rigthServer) {
			state_data.server_right_is_oneline = rigthServer.isOnline();
			state_data.server_right_is_logon = rigthServer.isLogon();
			state_data.server_right_logon_level = rigthServer.isAdmin()? 2 : 1;
			state_data.server_right_is_valid_license = rigthServer.isValidLicense();
			state_data.server_right_ha_is_idle = rigthServer.isServerIdle();
			state_data.ha_right_is_alive = rigthServer.isHAAlive();
		} else {
			state_data.server_right_is_oneline = false;
			state_data.server_right_is_logon = false;
			state_data.server_right_logon_level = 0;
			state_data.server_right_is_valid_license = false;
			state_data.server_right_ha_is_idle = false;
			state_data.ha_right_is_alive = false;
		}
		
	}

    /**
     * Clones the last snapshot, refills it from content, cluster and basic state, and compares
     * with is_same; the snapshot is replaced only on a change. Concurrent callers are serialized
     * by the synchronized method.
     */
    public synchronized void notifyServerState(boolean focusGained) {
    	/* Clone data for Item changed check. */
    	ActionData state_data ;
    	synchronized (stateDataLock) {
    		state_data = stateData.Clone();
    	}

		fillServerContentState(state_data, focusGained);
		clusterPane.fillClusterState(state_data, focusGained);
		fillServerBasicStateChanged(state_data, focusGained);

    	boolean state_changed;
    	
		synchronized(dataLock) {
			/* check if any state changed. */
			state_changed =  !state_data.is_same(stateData);
			if (state_changed)
			{
				/* refresh current information. */
				stateData = state_data.Clone();
				// Stored with focus_changed false, so the next comparison ignores focus and counts
				// only real state changes.
				stateData.focus_changed = false;
			}
		}

		// Posts on any change, and also on every focus gain even when nothing changed.
		if (state_changed || focusGained) {
			/* changed state to taskbar for update state info. */
			ActionBuilder.post_action(state_data);
		}

		/* 
		 * notify painter. 
		 */
		if (!focusGained &&
		    GuiCenter.getFocusType() == 1)
		{
			// With focus type 1 the focused object is asked to post with focusGained true; for a
			// server unit that call posts unconditionally and skips this branch, so the chain
			// stops there.
			InterfaceFocus  focusObj = GuiCenter.getFocusObject();
			focusObj.postState(true);
		}
    }
    
    /* Ha Status changed. */
	private void refreshHAStatus(struct_status_info status)
	{
	    // Pushes one HA status into the pools and the cluster's private-net state, then rebuilds
	    // the snapshot from content and basic state only; offline, HA-dead or logged-off servers
	    // are skipped.
	    boolean state_changed = false;

	    if (!isOnline() || !isHAAlive() || !isLogon())
	    {
	    	return;
	    }

    	ActionData state_data ; 
    	synchronized (stateDataLock) {
    		state_data = stateData.Clone();
    	}
		
		if(RoseConst.isCenterViewRep){
			mNicHbtPoolOpt.refreshNicHbtStatus(status);
		}else{
			nicPool.refreshNicState(status);
			privateNetPool.refreshPrivateNetState(status);
		}		
		appServicePool.refreshAppServiceState(status);
		clusterPane.refreshPrivateNetState();
		
		fillServerContentState(state_data, false);
		fillServerBasicStateChanged(state_data, false);

       	synchronized (stateDataLock) {
       		// Here the filled object itself becomes stateData, without the focus_changed reset
       		// done in notifyServerState.
       		if (!state_data.is_same(stateData)) {
       			state_changed = true;
       			stateData = state_data;
       		}
       	}

    	if (state_changed) {
    		ActionBuilder.post_action(state_data);
    		/* 
    		 * notify painter. 
    		 */
    		if (GuiCenter.getFocusType() == 1)
    		{
    			InterfaceFocus  focusObj = GuiCenter.getFocusObject();
    			focusObj.postState(true);
    		}
    	}
	}
    

	/**
	 * Ignored unless the given IO server ID is that of this unit's host.
	 */
	public void refresh(int ioSrvId)
	{		
		ClusterHostServer cluSrv = getClusterHostServer();
		if(null != cluSrv && ioSrvId == cluSrv.getIoSrvId()){
			refreshServerInfo(cluSrv);
		}
		return;
	}
		
	/**
	 * State is refreshed first because the pool loop tests the flags it sets; pools and
	 * connections follow, then the size.
	 */
	public void refreshServerInfo(ClusterHostServer server){
		refreshServerState(server);
		refreshAppServiceAndNicAndPrivateNet(server);
		reAdjustBounds();
	}

	private void refreshAppServiceAndNicAndPrivateNet(ClusterHostServer server)
	{
		// Repeats while the server stays online, logged on, HA alive, licensed and grouped.
		// refreshNeedRedo is cleared at the start of each pass and set by clearServerInfo, so a
		// clear that lands during a pass forces another pass; a pass without one posts state and
		// returns.
		while (isOnline() && isLogon() && isHAAlive() && isValidLicense() && existGroup()) {
			
			refreshNeedRedo = false;

			Vector<StructSysNic> nicList = server.getHANicList();
			Vector<StructPathObject> pNetList = server.getHaPathList();
			struct_status_info status = server.getHaStatusInfo();
			Vector<struct_client_dataset> dsList = server.get_source_dataset_list();
			Vector<struct_app_service_object> appServiceList = server.getAppServerObjects();
			Vector<struct_connection_status> cnntStateList = server.getConnSrcStatus();
			Vector<struct_target_connection_status> tgtCnntStateList = server.getTargetConnectStatus();
			
			if(RoseConst.isCenterViewRep){
				mNicHbtPoolOpt.refreshNicHbt(nicList, pNetList, status);
			}else{
				nicPool.refreshNic(nicList, status);
				privateNetPool.refreshPrivateNet(pNetList, status);
			}
			
			appServicePool.refreshAppService(dsList, appServiceList, status);
			refresh_connection_list(cnntStateList, tgtCnntStateList);
			
			clusterPane.refreshPrivateNetState();
			/* Redo the refresh if the server info was cleared meanwhile. */
			if (!refreshNeedRedo) {
				notifyServerState(false);
				return;
			}
		}

		// Reached when any condition fails, at once or on a later pass: pools and lines are
		// cleared and state is posted.
		clearServerInfo();
		notifyServerState(false);
	}
	
	public void clearServerInfo()
	{
		// The flag is set both before and after clearing, so a refresh pass reading it at any
		// point after the clear began will repeat.
		refreshNeedRedo = true;
		appServicePool.clearAllAppService();
		if (RoseConst.isCenterViewRep) {
			mNicHbtPoolOpt.hideAllComponent();
		} else {
			privateNetPool.clearAllPrivateNet();
			nicPool.clearAllNic();
		}
		removeAllConnect();
		reAdjustBounds();
		clusterPane.refreshPrivateNetState();
		refreshNeedRedo = true;
	}
	
	/**
	 * Clears the pools, then posts a copy of the last snapshot with path counts zeroed if that
	 * copy differs; stateData itself is not replaced.
	 */
	private void rmSrvInfo()
	{
		clearServerInfo();
		refreshTitleIcon();
		reAdjustBounds();	
 		/* post to taskbar. */
    	ActionData state_data ;
    	synchronized (stateDataLock) {
    		state_data = stateData.Clone();
    	}
		// Only the path fields are zeroed; jobs and the other fields keep the last snapshot's
		// values.
		state_data.path_count = 0;
		state_data.path_count_reach_max = false;
		state_data.path_ok_count = 0;
    	boolean state_changed = false;
		synchronized(dataLock) {
			state_changed =  !state_data.is_same(stateData);
		}
		if (state_changed) {
			ActionBuilder.post_action(state_data);
		}
	}
	public int getUnitHeight(){
		return RoseConst.isCenterViewRep?OPTIMIZE_SERVER_UNIT_HEIGHT:SERVER_UNIT_HEIGHT;
	}
	/**
	@brief 重新调整server unit的大小。
	@return 无返回指。
	*/
	public void reAdjustBounds()
	{
		// Height is the scaled title plus the pools' real heights. Classic example at scale 1.5
		// with pools of 40, 20 and 60: ceil(34.5)=35 + ceil(15)=15 + 120 = 170, and width
		// ceil(223.5)=224.
		double changeSize=ViewClusterList.instance().getSizeChangeScale();
		int w,h;
		if(RoseConst.isCenterViewRep){
			// Center view adds 6 pixels to the title before scaling and no shadow; e.g. the
			// 34-pixel title at scale 1.0 with pools of 50 and 80 gives 40 + 50 + 80 = 170.
			OPTIMIZE_SERVER_UNIT_HEIGHT=(int)Math.ceil((OPTIMIZE_TITLE_HEIGHT+6)*changeSize)
					+mNicHbtPoolOpt.getRealHeight()+appServicePool.getRealHeight();
			w=(int)Math.ceil(OPTIMIZE_SERVER_UNIT_WIDTH*changeSize);
			h=OPTIMIZE_SERVER_UNIT_HEIGHT;
		}else{
			SERVER_UNIT_HEIGHT = (int)Math.ceil(TITLE_HEIGHT*changeSize) + (int)Math.ceil(BORDER_SHADOW_BOTTOM_HEIGHT*changeSize)
				+ nicPool.getRealHeight() + privateNetPool.getRealHeight()+appServicePool.getRealHeight();	
			w=(int)Math.ceil(SERVER_UNIT_WIDTH*changeSize);
			h=SERVER_UNIT_HEIGHT;
		}		
		setSize(w, h);
		// The cluster pane then resizes around this unit's new size.
		clusterPane.reSizeClusterUnit();
	}
	/**
	 * Applies the cluster list's zoom factor to the title font, icon and every pool of the current
	 * layout, then resizes.
	 */
	public void setSizeForScale()
	{
		double changeSize=ViewClusterList.instance().getSizeChangeScale();
		reSetTitleLabelFont(changeSize);
		reSizeTitleLabelIcon(changeSize);
		appServicePool.setSizeForScale();
		if(RoseConst.isCenterViewRep){
			mNicHbtPoolOpt.setScale();
		}else{
			nicPool.setSizeForScale();
			privateNetPool.setSizeForScale();
		}		
		reAdjustBounds();
	}
	private void reSetTitleLabelFont(double changeSize)
	{
		// Example at scale 1.25 with a 12-point base font and the 23-pixel title: 125 by
		// ceil(28.75)=29 pixels and ceil(15)=15 points.
		int w=(int)Math.ceil(100*changeSize);
		int h=(int)Math.ceil((RoseConst.isCenterViewRep?OPTIMIZE_TITLE_HEIGHT:TITLE_HEIGHT)*changeSize);
		Font font=new Font(lbTitleFont.getName(),lbTitleFont.getStyle(),(int)Math.ceil(lbTitleFont.getSize()*changeSize));
		lb_title.setPreferredSize(new Dimension(w,h));
		lb_title.setFont(font);
	}
	private void reSizeTitleLabelIcon(double changeSize)
	{
		// The icon follows IOServerManager's state for the cached IO server ID, falling back to
		// the off-monitor icon when none is returned; e.g. a 23-pixel title at scale 2.0 gives a
		// (23-8)*2 = 30-pixel square.
		IOServer ioSrv=RoseSys.getIoServerById(ioSrvId);
		int state=IOServerManager.getInstance().getServerState(ioSrv);
		ImageIcon icon=IOServerManager.getInstance().getServerStateIcon(state);
		if(null==icon){
			icon=GuiImages.icon_server_off_monitor;
		}
		int orginW=RoseConst.isCenterViewRep?OPTIMIZE_TITLE_HEIGHT:TITLE_HEIGHT;
		int w=(int)Math.ceil((orginW-TITLE_ICON_TOP_BOTTOM_GAP*2)*changeSize);
		icon=ImageUtils.fillImg(icon, w,w);
		lb_title.setIcon(icon);
	}
	/**
	@brief 显示服务器状态图标。
	*/
	void refreshTitleIcon()
	{
		double changeSize=ViewClusterList.instance().getSizeChangeScale();
		reSizeTitleLabelIcon(changeSize);		
	}
	
	/**
	@brief 显示服务器名称。
	*/
	void refreshTitleName()
	{
		lb_title.setText(serverName.toString());
	}
	
	/**
	 @brief 判断该服务器是否处于闲置状态。
	 @return if is idle return true, else return false.
	*/
	public boolean isServerIdle()
	{
		return serverState.isServerIdle();
	}
	
	
	/**
	 @brief 返回该server是否是个小服务器。
	 @return 小服务器，return true, else return false;
	*/
	public boolean isSmallSrv()
	{
		// Delegates to the group info with this host ID; groupInfo must be non-null here.
		return groupInfo.isSmallServer(hostID);
	}
	
	/**
	 @brief 测试服务器是否存活。
	 @return is alive return true, else return false.
	*/
	public boolean isHAAlive()
	{
		// An offline server counts as HA alive, so only an online server can be shown with a dead
		// HA.
		if(!serverState.isOnline())
			return true;
		return  serverState.isHaAlive();
	}
	/**
	 @brief 服务器是否为虚拟机平台
	 @return 是否为虚拟机平台
	 */
	public boolean isVirtualMachine()
	{
		return serverState.isVirtualMachine();
	}	
	/**
	 @brief 服务器是否在线。在线定义：连接是connected状态。
	 @return If the server is online, return true, else return false.
	*/
	public boolean isOnline()
	{
		return serverState.isOnline();
	}
	
	/**
	 @brief 服务器是否登录。在线定义：服务器是否登录。
	 @return If the server is logon, return true, else return false.
	*/
	public boolean isLogon()
	{
		return serverState.isLogon() ;
	}
	
	/**
	 @brief 服务器是否是管理员级别登录。
	 @return 管理员登录true, else false;
	*/
	public boolean isAdmin()
	{
		return serverState.isAdmin();
	}

	/**
	@brief change view position.
	@param fromViewPosition source view index.
	@param toViewPosition target view index.
	*/
	public void changViewPositionInCluster(int fromViewPosition,int toViewPosition)
	{
		clusterPane.changAppServiceViewPositin(fromViewPosition,toViewPosition);
	}
	
	public void movePosition(ViewAtomicAppService appView,int toIndex)
	{
		appServicePool.movePosition(appView,toIndex);
	}
	
	/**
	@brief change view position.
	@param srcIndex source view index.
	@param destIndex target view index.
	*/
	public void changeAppServiceViewPositin(int srcIndex,int destIndex)
	{
		appServicePool.changPosition(srcIndex, destIndex);
	}
	
	
	/**
	@brief find the private net view in this server.
	@param pNetName the private net name.
	@return private name's view.
	*/
	public ViewAtomicPrivateNet findPrivateNet(String pNetName)
	{
		return privateNetPool.findPrivateNet(pNetName);
	}
	
	public ViewAtomicPrivateNet findOtherPrivateNetView(String pNetName) {
		
		return clusterPane.findOtherPrivateNetView(this, pNetName);
	}
	/**
	@brief find app service in this sever.
	@param appServiceName application service name.
	@return application service's view.
	*/
	public ViewAtomicAppService findAppServiceView(String appServiceName)
	{
		return appServicePool.findAppServiceView(appServiceName);
	}	

	public ViewAtomicAppService findOtherAppServiceView(String appServiceName)
	{
		return clusterPane.findOtherAppServiceView(this, appServiceName);
	}

	/**
	 @brief get HBT unit.
	 @return HBT unit.
	*/
	public ViewHbtUnitOptimize getHbtUnitOptimize()
	{
		return mNicHbtPoolOpt.getHbtUnitOptimize();
	}
	
	ViewNicHbtPoolOptimize getNicHbtPoolView()
	{			
		return mNicHbtPoolOpt;	
	}
	
	/**
	 @brief 寻找另一个服务器的HBT 看图。
	 @return 另一个服务的HBT 看图。
	*/
	public ViewHbtUnitOptimize findOtherHbtUnitOptimize() {
		return clusterPane.findOtherHbtUnitOptimize(this);
	}
	
	/**
	 @brief 显示popup menu。
	 @param co the component belong to.
	 @param x the x coordination.
	 @param y the y coordination.
	*/
	public void showPopupMenu(Component co, int x, int y)
	{
		/* confirm the popup menu items. */
		if (confirmMenu()) {	
			// Passes this unit to the menu as responder before showing it; actionPerform maps the
			// chosen item through actionPopCommand.
			popMenu.setTBMResponser(0, this);
			popMenu.show(co, x, y);
		}
	}
	
	/**
	 @brief 鼠标按键释放事件处理。
	 @return 无返回值。
	*/
	void lb_title_mouseReleased(MouseEvent e)
	{
		// A title release of any button focuses this unit; a right button also opens the menu.
		GuiCenter.setFocusView(this);

		if (SwingUtilities.isRightMouseButton(e)) {
			showPopupMenu(e.getComponent(), e.getX(), e.getY());			
		}
	}
	
	/**
	 @brief 确认弹出菜单。
	*/
	private boolean confirmMenu()
	{
		// No installed host or offline: item 0 off, communicate (51) and configure wizard (49) on,
		// and logout (47) on if still logged on; replace and mutex items keep their previous
		// state.
		if((-1 == clusterServerId) || (false == isOnline())){
			popMenu.setTBMEnable(0, false);
			popMenu.setTBMEnable(51, true);
			popMenu.setTBMEnable(49, true);
			if(isLogon()){
				popMenu.setTBMEnable(47, true);
			}
			return true;
		}
		
		/* Logon actions. */
		if(isLogon()){
		    // Logged on: item 0 on and logon (46) off; group delete (56) goes off without admin
		    // rights or a group, refresh (45) without a group or a live HA.
		    popMenu.setTBMEnable(0, true);
		    if(!isAdmin() || !existGroup()) popMenu.setTBMEnable(56, false);
		    if (groupInfo == null || !groupInfo.IsGroup() || !isHAAlive())
		        popMenu.setTBMEnable(45, false);
		    // Create app service (48) keeps its state only when both servers are not free, share a
		    // group and have an OK path, and both are installed, online, logged on, admin,
		    // licensed and idle.
		    if(serverState.TwoServerIsFree() == false && serverState.TwoServerInSameGroup() && serverState.getOkPathCount() != 0) {
		    	ViewServerUnit otherServer = clusterPane.getOtherServerUnit(this);
		    	if((-1 == otherServer.getCluServerId()) 
		    			|| (false == otherServer.isOnline())
		    			|| (false == otherServer.isLogon())
		    			|| (false == otherServer.isAdmin())
		    			|| (false == otherServer.isValidLicense())
		    			|| (false == otherServer.isServerIdle())
		    			|| (false == isAdmin())
		    			|| (false == isValidLicense())
		    			|| (false == isServerIdle()))
		    	{
			    	popMenu.setTBMEnable(48, false);					    					    		
				}
				
			} else {
				popMenu.setTBMEnable(48, false);
			}
		    popMenu.setTBMEnable(46, false);
		} else {
			/* Logoff Actions. */
		    popMenu.setTBMEnable(0, false);
		    // Logged off: logon (46), communicate (51) and configure wizard (49) on.
		    popMenu.setTBMEnable(46, true);
		    popMenu.setTBMEnable(51, true);
		    popMenu.setTBMEnable(49, true);
		}
		
		setReplaceItemState();
		setMutexItemState();
		return true;
	}
	/**
	 * Replace (54) is enabled only when the peer exists, has group info, is online, logged on,
	 * admin, licensed and idle, and has at least one application service view with every one
	 * active.
	 */
	private void setReplaceItemState(){
		//是否支持更换功能：如果是单服务器，或者集群有未激活的服务，不支持更换功能。
		ViewServerUnit otherServerUnit = this.getOtherServerUnitViewDirect();//有可能为空
    	boolean isSupportReplace=true;    	
    	if(null == otherServerUnit
    			|| null == otherServerUnit.getGroupInfo() || false ==otherServerUnit.isOnline() 
    			|| false ==otherServerUnit.isLogon() 
    			|| false ==otherServerUnit.isAdmin() 
    			|| false ==otherServerUnit.isValidLicense() 
    			|| false ==otherServerUnit.isServerIdle()){
    		isSupportReplace = false;
    	}

    	if(true == isSupportReplace){
    		Vector<ViewAtomicAppService> appList = otherServerUnit.GetViewPool().GetViewList();
    		if(null == appList || 0 >= appList.size()){
    			isSupportReplace =false;
    		} else {
	    		for(int i=0; i<appList.size(); ++i){
	    			if(false == appList.get(i).isAppServiceActive()){
	    				isSupportReplace=false;
	    				break;
	    			}
	    		}
    		}
    	}
		popMenu.setTBMEnable(54, isSupportReplace);
	}
	/**
	 * Mutex item (58) is on only when HA alive, online and logged on all hold.
	 */
	private void setMutexItemState(){
		if(isHAAlive() && isOnline() && isLogon()){ /* Server Aliveness */
			popMenu.setTBMEnable(58, true);
		}else{
			popMenu.setTBMEnable(58, false);
		}
	}
	
	/**
	 * Reloads all data from the host before redrawing; nothing happens without a host.
	 */
	private void refreshServer()
	{
		ClusterHostServer server = getClusterHostServer();
		if(null != server){
			reloadAllData(server);	
			refreshServerInfo(server);
			refreshAppServiceAndNicAndPrivateNet(server);
		}		
	}
	/**
	 * Loads HA status first, then datasets, jobs, paths and connection status, all into the host
	 * object the refresh methods read from.
	 */
	private void reloadAllData(ClusterHostServer server)
	{
		if(null == server) return ;
		server.load_ha_status_info();
		server.load_dataset();
		server.load_ha_job_info();
		server.load_ha_path_info();
		server.load_connection_status();		
	}
 	
	/**
	 @brief 登录服务器。
	*/
	private void logonServer()
	{
		// Returns without a dialog when RoseSys.mayNotShowDialog says so; otherwise opens the
		// login dialog for this IO server and then reports the dialog finished.
		if ( RoseSys.mayNotShowDialog() )
			return ;
		ServerLoginManager.login(GuiMain.instance(),null, ioSrvId);
		RoseSys.dialogShowFinished();
	}
	
	/**
	 @brief 注销登录服务器。
	*/
	private void logoutServer()
	{
		/* 
		Command: 登出服务器。
		*/
		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(2, null, RoseSys.getCluHostServer(clusterServerId));
		// Failure logs error 41 and success information 42, each tagged with the server name and
		// ADMIN or MONITOR by logon level.
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 41, out.getError(), 
					serverName + " : " + (isAdmin()?"ADMIN" : "MONITOR"), null);
		} else {
			GuiCenter.addInformationLog(true, 42, out.getError(), 
					serverName + " : " + (isAdmin()?"ADMIN" : "MONITOR"), null);
		}
	}
	
	/**
	 @brief 创建应用服务。
	*/
	private void createAppService()
	{
		// The cluster pane creates the service based on this server's cluster ID.
		clusterPane.createAppServiceBasedActiveServer(this.getCluServerId());
	}
	
	/**
	 @brief 显示服务器日志。
	*/
	private void showServerLog()
	{
		// Reuses the dialog for this IO server; initialize runs only when it is not already
		// visible, and clearing the ICONIFIED bit restores a minimized window before it is brought
		// to front.
		DlgShowServerLog dlgLog = DlgShowServerLog.getInstance(getIOServerID());
		if (dlgLog == null)
			return;
		else if (!dlgLog.isVisible()) {
			dlgLog.initialize();
			dlgLog.setVisible(true);
		}

		dlgLog.setExtendedState(dlgLog.getExtendedState() & ~JFrame.ICONIFIED);
		dlgLog.toFront();
	}
	
	/**
	 @brief 通信对话框。
	*/
	private void serverCommunicate()
	{
		ClusterHostServer cluSrv = getClusterHostServer();
		IOServer ioSrv = null;
		if(null != cluSrv){
			ioSrv = cluSrv.getIoServer();
		}
		// The third argument is true when this unit has no IO server.
		DlgComunicate dlgCommunicate = new DlgComunicate(GuiMain.instance(), "Communicate", (null==ioSrv)?true:false);
		dlgCommunicate.initial(ioSrv, cluSrv, getAlignType());
		RoseTools.toCenter(dlgCommunicate);	
		dlgCommunicate.setVisible(true);
	}
	
	
    public void setServerJobCount(int count) {
    	serverState.setJobCount(count) ;
    }
    
    public void setServerLocalPathCount(int count) {
    	serverState.setLocalPathCount(count) ;
    }
    
    public void setServerLocalOkPathCount(int count) {
    	serverState.setLocalOkPathCount(count) ;
    }
   
	public ViewServerUnit getOtherServerUnitView()
	{
		return clusterPane.getOtherServerUnit(this);
	}
	
	
	public ViewServerUnit getOtherServerUnitViewDirect()
	{
		return clusterPane.getOtherServerUnitDirect(this);
	}

	public void actionPopCommand(int menuID)
	{
		// Maps popup and task bar command IDs to actions; executeCommand and actionPerform both
		// route here, and unknown IDs are ignored.
		switch (menuID) {
		case 46: {
			logonServer();
			break;
		}
		case 45: {
			refreshServer();
			break;
		}
		case 47: {
			logoutServer();
			break;
		}
		case 48: {
			createAppService();
			break;
		}
		case 49: {
			RoseSys.configureWizard();
			break;
		}
		case 50: {
			// OEM mini builds open license setting for this IO server only when one is assigned
			// (non-zero); other builds open the server options.
			if (RoseConst.isOemHIK_MINI) {
				if (0 != ioSrvId) {
    				LicenseManager.setLicense(ioSrvId);
    			}
			} else {
				/* ACTION: Global - Server Setting */
				RoseSys.serverOption(getIOServerID());
			}
			break;
		}
		case 51: {
			/* ACTION: Communicate */
			serverCommunicate();
			break;
		}
		case 53: {
			showServerLog();
			break;
		}
		case 54: {
			doReplace();
			break;
		}
		case 56:{
			deleteGroup(true,true);
			break;
		}
		case 58: {
			doSetMutex();
			break;
		}
		default: {
			break;
		}
		}
	}
	
	private void doReplace()
	{
		DlgReplace dlgReplace = new DlgReplace();
		
		// A failed init prints to stderr and shows nothing.
		if(false == dlgReplace.init(this.getClusterId(), this.getCluServerId())){
			System.err.println("failed to initialize replace dialog");
			return ;
		}
		RoseTools.toCenter(dlgReplace);
		dlgReplace.setVisible(true);		
	}
	
	private void doSetMutex()
	{
    	IOServer ioSrv = RoseSys.getIoServerById( this.getIOServerID() );
    	if ( null == ioSrv )
    		return ;
		// Fetches the mutex pair from the IO server; on failure the error is shown, otherwise the
		// mutex dialog opens prefilled with it. No IO server means nothing happens.
		PrServerCmdResult result = ioSrv.exec_server_cmd(2458, null, true);

		if ( result.isFailed() )
		{
			Dlg.showMessage(this,
					GuiLanguageTools.getResource("MSG_CMD_EXC_FAILED"), result.getError(),
					GuiLanguageTools.getResource("TITLE_CONFIGURE_MUTEX"), 0);
		}
		else
		{
			StructHAMutexPair mutexPair = (StructHAMutexPair)result.getObject();
			DlgSetMutexJob dlg = new DlgSetMutexJob(ioSrv);
			dlg.initialzie(mutexPair);
			RoseTools.toCenter(dlg);
			dlg.setVisible( true );
		}
	}

    
	/**
	 * Swaps title and side images between focus and normal sets; the center view also updates the
	 * combined pool, hides the border icon and repaints, while the classic view swaps only the
	 * three title images.
	 */
	void refreshBackground(boolean requestFocus)
	{		
		if(RoseConst.isCenterViewRep){
			mServerUnitBorder.setIsDrawIcon(false);
			mNicHbtPoolOpt.refreshBackground(requestFocus);
			if(requestFocus){
				lb_title.setLeftBackImage(GuiImages.opt_icon_view_server_title_round_left_focus_background);
				lb_title.setMidBackImage(GuiImages.opt_icon_view_server_title_round_mid_focus_background);
				lb_title.setRightBackImage(GuiImages.opt_icon_view_server_title_round_right_focus_background);
				labelLeft.setMidBackImage(GuiImages.view_server_center_left_select_border);
				labelRight.setMidBackImage(GuiImages.view_server_center_right_select_border);
			}else{
				lb_title.setLeftBackImage(GuiImages.opt_icon_view_server_title_round_left_normal_background);
				lb_title.setMidBackImage(GuiImages.opt_icon_view_server_title_round_mid_normal_background);
				lb_title.setRightBackImage(GuiImages.opt_icon_view_server_title_round_right_normal_background);
				labelLeft.setMidBackImage(GuiImages.view_server_center_left_normal_border);
				labelRight.setMidBackImage(GuiImages.view_server_center_right_normal_border);
			}
			this.repaint();
		}else{
			if(requestFocus)
			{
				lb_title.setLeftBackImage(GuiImages.icon_server_title_round_left_focus_background);
				lb_title.setMidBackImage(GuiImages.icon_server_title_round_mid_focus_background);
				lb_title.setRightBackImage(GuiImages.icon_server_title_round_right_focus_background);			
			}
			else
			{
				lb_title.setLeftBackImage(GuiImages.icon_server_title_round_left_background);
				lb_title.setMidBackImage(GuiImages.icon_server_title_round_mid_background);
				lb_title.setRightBackImage(GuiImages.icon_server_title_round_right_background);
			}
		}
	}
	
	
    /* ----------------------------------------------------------------------
     * 
     * Methods of "InterfaceFocus"
     * 
     * ----------------------------------------------------------------------
     */
    
    public void requestViewFocus()
	{
		// Returns early when already focused, so repeated requests do not reload images.
		if (serverState.isServerGainFocus()) {
			return;
		}
    	serverState.setServerFocusState( true );
    	refreshBackground(true);
    	lb_title.repaint();
	}
    
    public void quitViewFocus()
	{
		if (!serverState.isServerGainFocus()) {
			return ;
		}
    	serverState.setServerFocusState( false );
    	refreshBackground(false);
    	lb_title.repaint();
	}
    
    public boolean isViewGaindFocus()
	{
		return serverState.isServerGainFocus();
	}
    
    /**
     * Type code 4, the same value the constructor gives to its ActionData.
     */
    public int getObjType()
	{
		return 4;
	}
    
    public void executeCommand(int cmdCode)
	{
    	actionPopCommand(cmdCode);
	}

    /**
     * Returns this unit itself; the lock only orders the read with other dataLock holders.
     */
    public Object getViewData()
	{
    	synchronized (dataLock) {
	    	return this;
	    	
		}
	}
    
    public int getViewState()
	{     
		return -1;
	}
    
	public int getPositinID() {            
		return getAlignType();
	}
    
    /**
     * Called by notifyServerState on the focused object.
     */
    public void postState(boolean focusGained) {
    	notifyServerState(focusGained);
    }

    public int getClusterId() {
    	return clusterPane.getClusterId();
    }
    
    public String getClusterName() {
    	return clusterPane.getClusterName();
    }
    
    public ViewClusterUnit getClusterUnit() {
           return clusterPane;
    }
    
	/**
	 * An installed, online, logged-off server logs on, automatically through the host when
	 * GuiConfig has recorded logon info for this host ID, otherwise through the login dialog; an
	 * uninstalled or offline server opens the communicate dialog; a logged-on server does nothing.
	 */
	public void doLogonAction() {
		if (clusterServerId != -1 && isOnline()) {
		    if(isLogon()) 
		    	return;
			
			/* Auto Login support. */
			if (GuiConfig.isServerRecordeLogonInfo(hostID) == false) {
		        logonServer();
			} else {
                ClusterHostServer server = RoseSys.getCluHostServer(clusterServerId);
                if (server != null) {
                	server.do_login_automatically(serverName.toString());
                } else {
                	logonServer();
                }
			}
		} else {
			/* ACION: Server Communication. */
			serverCommunicate();
			
		}
	}
	
	void lb_title_mouseClicked(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e)) {
			/* left mouse double clicked. */
			if (e.getClickCount() >= 2) {
				
				doLogonAction();
				
			}
		}
		
	}

	public int getNodeID()
	{
		return serverName.tag_i;
	}

	public void actionPerform(int cmdID)
	{
		actionPopCommand(cmdID);
	}

	/**
	 * Calls with arguments are ignored.
	 */
	public void actionPerform(int cmdID, Object[] args)
	{
	}

	/**
	 * Always false; adjustTBMState below does nothing either.
	 */
	public boolean mayAdjustTBMState()
	{
		return false;
	}

	public void adjustTBMState()
	{
		return ;
	}

	public ViewAppServicePool GetViewPool()
	{
		return appServicePool;
	}

	public ViewPrivateNetPool GetNetPool()
	{
		return privateNetPool;
	}
	
	/**
	 * The center view returns the heartbeat unit's list; the classic view collects the
	 * StructPathObject behind each private net view into a new vector, skipping nulls, and returns
	 * it empty when there are no views.
	 */
	public Vector<StructPathObject> getPrivateNetList()
	{
		if (RoseConst.isCenterViewRep) {
			return mNicHbtPoolOpt.getHbtUnitOptimize().getHbtList();
		} else {
			Vector<ViewAtomicPrivateNet> privateNets = privateNetPool.GetNetList();
			Vector<StructPathObject> paths = new Vector<StructPathObject>();
			if (null == privateNets) {
				return paths;
			}
			for (ViewAtomicPrivateNet view : privateNets) {
				Object obj = view.getViewData();
				StructPathObject path = (StructPathObject) obj;
				if (null != path) {
					paths.add(path);
				}
			}
			return paths;
		}
	}

	/**
	 * Unregisters every code bound in registerMsg, with the same layout condition on the two
	 * license codes; after it MsgCenter no longer dispatches these codes to this unit.
	 */
	public void destoryListener() {
		MsgCenter.msg_handle_unregister(4105, this);
		MsgCenter.msg_handle_unregister(4106, this);
		MsgCenter.msg_handle_unregister(4109, this);
		MsgCenter.msg_handle_unregister(4102, this);
		MsgCenter.msg_handle_unregister(4103, this);
		MsgCenter.msg_handle_unregister(5380, this);
		if (!RoseConst.isCenterViewRep) {
			MsgCenter.msg_handle_unregister(5377, this);
			MsgCenter.msg_handle_unregister(4101, this);
		}
		MsgCenter.msg_handle_unregister(4112, this);
		MsgCenter.msg_handle_unregister(4113, this);
		MsgCenter.msg_handle_unregister(5125, this);
		MsgCenter.msg_handle_unregister(5132, this);
		MsgCenter.msg_handle_unregister(5129, this);
		MsgCenter.msg_handle_unregister(5133, this);
		MsgCenter.msg_handle_unregister(5128, this);
		MsgCenter.msg_handle_unregister(5131, this);
		MsgCenter.msg_handle_unregister(5888, this);
		MsgCenter.msg_handle_unregister(4104, this);
		MsgCenter.msg_handle_unregister(4107, this);
		MsgCenter.msg_handle_unregister(5121, this);
		MsgCenter.msg_handle_unregister(5134, this);
		MsgCenter.msg_handle_unregister(5137, this);
		MsgCenter.msg_handle_unregister(5153, this);
		MsgCenter.msg_handle_unregister(6400, this);
	}
}
