/*
 * Draws and manages one two-server cluster panel. It holds two ViewServerUnit children placed left
 * and right, plus the connection lines and shared-disk dashed lines drawn between them. Each line
 * is built from per-server reports: a half-built line waits in an unused list until both servers
 * have reported, then moves to a used list and becomes a child component, and removal reverses
 * this. refreshClusterState works out the "same group" and "free" flags from both servers' group
 * info, and the other-server lookups and free-list searches test those flags. Popup commands come
 * back through actionPerform into actionPopCommand, and the layout methods place both servers for
 * the current scale and then move every line to match.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceTBMResponser;

import base.IDManager;

import dialog.Dlg;
import dialog.DlgBindJobList;
import dialog.DlgNewJob;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import rose.RPopupMenuManager;

import server.ClusterHostServer;
import server.IOServer;

import struct.StructHAGroupInfo;
import struct.struct_connection_status;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

/**
 * Keeps several separate locks: dataLock guards usedCnntList, pairAppServiceCount and the
 * left/right swap; usedDiskLineLock guards usedDiskLineList; the two unused locks guard the
 * pending lists. When two are held, the unused lock is always taken before the matching used lock.
 */
public class ViewClusterUnit extends JPanel
implements InterfaceTBMResponser
{
	private static final long serialVersionUID = -6841180929838728197L;
	/**
	 * Minimum left and right margin before scaling: 12 when the extended centre view is on,
	 * otherwise 50.
	 */
	public static final int SERVER_LEFT_RIGHT_MIN_GAP = RoseConst.isSupportCenterViewEx ? 12 : 50;	
	public static final int SERVER_TOP_BOTTOM_MIN_GAP = 60;
	public static final int OPT_SERVER_TOP_BOTTOM_MIN_GAP = 10;
    /**
     * Minimum gap between the two server views before scaling: 150 with the extended centre view,
     * otherwise 100.
     */
    public static final int SERVER_HORIZON_MIN_GAP = RoseConst.isSupportCenterViewEx ? 100+50: 100;

	/**
	 * Added to the preferred height, and taken off the mirror-view size, to leave room for a
	 * scroll bar.
	 */
	private static final int SCROLL_BAR_WIDHT = 20;
	
    /**
     * Static, so every cluster panel draws its view id from the same pool; releaseViewID returns
     * the id to it.
     */
    private static IDManager idManager = new IDManager(255);
    
    /**
     * Puts the pool id in the top byte. For example, id 3 gives 0x03000000. releaseViewID undoes
     * this with an unsigned shift, so ids of 128 and above, which make the int negative, still
     * come back whole.
     */
    private int viewID = idManager.getID() << 24;    

    /**
     * Set the first time reportGroupInfoException shows its message, so that message appears at
     * most once for this panel; nothing in this class clears it.
     */
    private boolean reportedTwoServerNotInSameGroup = false;
    /**
     * Last state that was posted for this view. refreshClusterState compares a new snapshot
     * against it and posts only when they differ; guarded by stateDataLock.
     */
    private ActionData stateData = new ActionData(5);
    private Object stateDataLock = new Object();
    
    /// 拥有2个视图，视图中从左到右可能为小到大，也可能是大到小，主要看serverNodeID的大小
    private ViewServerUnit leftServerUnit = null;
    private ViewServerUnit rightServerUnit = null;
    
    private ViewClusterState clusterState = new ViewClusterState();

    private Object dataLock = new Object();
    private Object clusterAppServiceGlobalLock = new Object();
    /**
     * Lines whose both ends are known and which are added as child components; lines still waiting
     * for the other server stay in the unused lists below.
     */
    private Vector<ViewAtomicConnection> usedCnntList = new Vector<ViewAtomicConnection>(5, 1);
    private Vector<ViewSharedDiskDashedLine> usedDiskLineList = new Vector<ViewSharedDiskDashedLine>(5, 1);
    
    private Object usedDiskLineLock = new Object();
    
    /**
     * Connections that so far have state from only one server, or that are kept after one server
     * dropped them; looked up by name in getCnntFromLoneLists.
     */
    private Vector<ViewAtomicConnection> unusedCnnList = new Vector<ViewAtomicConnection>(5, 1);
    private Object unusedCnnListLock = new Object();
    
    /**
     * Same role as unusedCnnList, for shared-disk lines keyed by job name.
     */
    private Vector<ViewSharedDiskDashedLine> unusedDiskLineList = new Vector<ViewSharedDiskDashedLine>(5, 1);
    private Object unusedDiskLineLock = new Object();
    
    private ViewFlat viewFlat = null;

    /**
     * One popup menu shared across the application; showPopupMenu registers this panel as its
     * responder again before each display, so commands reach the panel that was clicked.
     */
    RPopupMenuManager popMenu =  GuiMain.instance().getCluterUnitPopMenu();
    
    /// 当前群集的clusterId
    private int clusterId = -1;
    
    /// 群集名字
    private String clusterName = "";
    
    /// 连线调整原因
    private static final int ADJUST_LINE_ALL = 0;
    /**
     * ADJUST_LINE_STATUS only refreshes arrows or disk status. Any other reason, such as
     * ADJUST_LINE_ALL or ADJUST_LINE_LOCATION, makes the related app-service view lay out its
     * lines again.
     */
    private static final int ADJUST_LINE_LOCATION = 1;
    private static final int ADJUST_LINE_STATUS = 2;
    
    /**
     * The parent must be set, and stateData tagged with viewID, before the children are created,
     * because the views and posted actions refer back to them.
     */
    public ViewClusterUnit(ViewFlat parent)
    {        
    	viewFlat = parent;
    	stateData.object_id = viewID;
        try
        {        	
            // A failure in jbInit is only printed; the server views are still created below.
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        put_components();
        
        // Registers this panel as the responder for the shared menu so its commands route to
        // actionPerform.
        popMenu.setTBMResponser(0, this);
    }

    void jbInit() throws Exception
    {    	        
    	/// 设置透明
    	this.setOpaque(false);
    	this.addMouseListener(new view_cluster_unit_this_mouseAdapter(this));
        // Null layout: children keep the positions set by setBounds or setLocation in the layout
        // methods, and nothing moves them automatically.
        this.setLayout(null);        
    }

    /**
     * Creates both server views. Each gets starting bounds that reAdjustBounds then corrects, and
     * align type 0 marks the left view and 1 the right; changeServerPosition keeps the same
     * mapping after a swap.
     */
    private void put_components()
    {
    	leftServerUnit = ViewFactory.createServerUnitView(this);
        leftServerUnit.setBounds(new Rectangle(50, 60, 0, 0));
        this.add(leftServerUnit, null);
        leftServerUnit.reAdjustBounds();
        
        rightServerUnit = ViewFactory.createServerUnitView(this);
        rightServerUnit.setBounds(new Rectangle(400, 60, 147, 153));
        this.add(rightServerUnit, null);
        rightServerUnit.reAdjustBounds();
        
        leftServerUnit.setAlignType(0);
        rightServerUnit.setAlignType(1);
        
        // The fixed 800x400 size applies only without the extended centre view; otherwise the size
        // comes from the layout methods.
        if(!RoseConst.isSupportCenterViewEx)
        {
	        this.setPreferredSize(new Dimension(800, 400));
	        this.setMaximumSize(new Dimension(800, 400));
	        this.setMinimumSize(new Dimension(800, 400));
        }
    }
    
    public Object getClusterAppServiceGloablLock()
    {
    	return clusterAppServiceGlobalLock;
    }
    
    public ViewClusterState getClusterState()
    {
    	return clusterState;
    }
    
    /**
     * Maps menu command ids to actions. Any id not listed, including 36 and 41 which
     * confirmMenuState toggles, does nothing here.
     */
    public void actionPopCommand(int cmdID)
    {
    	switch(cmdID)
    	{
    		case 30:
    			createHeartbeat();
    			break;
    		case 32:
    			createAppService();
    			break;
    		case 33:
    			changeServerPosition();
    			break;
    			
    		case 34:
    			showOnlineMessage();
    			break;
    			
    		case 35:
    			showViewDetail();
    			break;
    			
    		case 37:
    			displayJobBind();
    			break;
    			
    		case 39:
    			deleteCluster();
    			break;
    			
    			default:
    				break;
    	}
    }
    
    /**
     * Has two paths. If the servers are not in one valid group, it links them, clearing old groups
     * first when needed, and opens the private-network dialog. If they are, it opens the heartbeat
     * dialog.
     */
    private void createHeartbeat()
    {
    	ClusterHostServer leftSrv = RoseSys.getCluHostServer(leftServerUnit.getCluServerId());
    	ClusterHostServer rightSrv = RoseSys.getCluHostServer(rightServerUnit.getCluServerId());
    	// Both host servers must be known, otherwise the command silently does nothing.
    	if(null == leftSrv || null == rightSrv)
    	{
    		return;
    	}
    	
    	StructHAGroupInfo leftGrpInfo = leftSrv.getHostGroupInfo();
    	StructHAGroupInfo rightGrpInfo = rightSrv.getHostGroupInfo();
    	
    	if(!equals(leftGrpInfo, rightGrpInfo))
    	{
    		/* 两台服务器可能尚未关联起来
             * 如果其中有一台未关联则直接设置关联
             */
    		IOServer leftIoSrv = leftSrv.getIoServer();
    		IOServer rightIoSrv = rightSrv.getIoServer();
    		// The old groups are cleared only when a group info is missing or either one is valid.
    		// When both are present but invalid, it goes straight to setAlias.
    		if(null == leftGrpInfo || null == rightGrpInfo || leftGrpInfo.isValid() || rightGrpInfo.isValid())
    		{
    			//两台服务器不在一个组，需要先把服务器的群集信息清除
                int reply = Dlg.showConfirm(GuiMain.instance(), GuiLanguage.msgbox_tow_server_not_smae_group_will_release_group, JOptionPane.YES_NO_OPTION, GuiLanguage.msgbox_title_message, JOptionPane.ERROR_MESSAGE);
                
                // JOptionPane.YES_OPTION is 0, so any other reply, including closing the dialog,
                // cancels.
                if (reply != 0)
                {
                    return;
                }  
                
            	if(!deleteGroup())
            	{
            		return;
            	}
            	//等待群集计算完成，否则设置失败
            	RoseSys.waitGroupIdle(leftIoSrv, rightIoSrv);
    		}
    		// If linking fails, the network dialog is not opened.
    		if(!RoseSys.setAlias(leftIoSrv, rightIoSrv))
    		{
    			return;
    		}
            //可进行网络的设置，创建心跳
            RoseSys.showPrivateNetDlg(leftIoSrv, rightIoSrv, null);
    		return;
    	}
    	//两台服务器在一个组，则显示心跳设置
    	
    	//避免客户选择点击走错的服务器,根据关联的顺序调整
    	int smSrvId, bigSrvId;
    	// The dialog expects the small-id server first, whichever side it is drawn on after a
    	// swap.
    	if (leftServerUnit.isSmallSrv())
        {
            smSrvId = leftServerUnit.getIOServerID();
            bigSrvId = rightServerUnit.getIOServerID();
        }
        else
        {
        	bigSrvId = leftServerUnit.getIOServerID();
            smSrvId = rightServerUnit.getIOServerID();
        }
        RoseSys.showHeartbeatDlg(this.clusterId, smSrvId, bigSrvId);
    }
    
    /**
     * Two servers count as one group only when both infos exist, both are valid, and isSameGroup
     * agrees; a missing or invalid info always gives false.
     */
    private boolean equals(StructHAGroupInfo grpInfo1, StructHAGroupInfo grpInfo2)
    {
    	if(null == grpInfo1 || null == grpInfo2)
		{
			//认为两台服务器不在一个组
			return false;
		}
		else
		{
			if(grpInfo1.isValid() && grpInfo2.isValid())
			{
				return grpInfo1.isSameGroup(grpInfo2);
			}
			else
			{
				return false;
			}
		}
    }
    
    /**
     * Tells whether a focused view belongs to this cluster panel by walking up to its server unit.
     * Null, or a focus type not listed, gives false.
     */
    public boolean checkFocusObjInCluster(InterfaceFocus focusObj)
    {
    	if(null == focusObj)
    	{
    		return false;
    	}
    	if (focusObj instanceof ViewServerUnit)
        {
            ViewServerUnit serverView = (ViewServerUnit)focusObj;
            return (serverView.getClusterUnit() == this);
        }
    	else if(focusObj instanceof ViewAtomicAppService)
    	{
    		ViewAtomicAppService appServiceView = (ViewAtomicAppService)focusObj;
    		// An app-service view reaches its server unit through two parent steps, whereas the
    		// NIC and heartbeat views hold it directly.
    		return (appServiceView.getParentView().getParentView().getClusterUnit() == this);
    	}
    	else if(focusObj instanceof ViewNicUnitOptimize)
    	{
    		ViewNicUnitOptimize nicUnitOptView = (ViewNicUnitOptimize)focusObj;
    		return (nicUnitOptView.getServerUnit().getClusterUnit() == this);
    	}
    	else if(focusObj instanceof ViewHbtUnitOptimize)
    	{
    		ViewHbtUnitOptimize hbtUnitOptView = (ViewHbtUnitOptimize)focusObj;
    		return (hbtUnitOptView.getServerUnit().getClusterUnit() == this);
    	}
    	return false;
    }

    /**
     *@param activeCluSrvId : Cluster Server ID
     */
    public void createAppServiceBasedActiveServer(int activeCluSrvId)
    {
    	// 判断是否进入上传对话框
    	if(RoseSys.mayNotShowDialog())
    	{
    		// Returning here also skips dialogShowFinished at the end, which runs only after the
    		// dialog has been shown.
    		return;
    	}
    	int smallCluSrvId;
    	int bigCluSrvId;
    	String small_server_host_id;
    	String big_server_host_id;
    	String small_server_name;
    	String big_server_name;
    	// The server with the lower node id goes into the "small" slots. On equal node ids the
    	// else branch runs, so the right view becomes small.
    	if(leftServerUnit.getNodeID() < rightServerUnit.getNodeID())
    	{
    		smallCluSrvId = leftServerUnit.getCluServerId();
    		small_server_host_id = leftServerUnit.getServerHostID();
    		small_server_name = leftServerUnit.getServerName().tag_s;
    		bigCluSrvId = rightServerUnit.getCluServerId();
    		big_server_host_id = rightServerUnit.getServerHostID();
    		big_server_name = rightServerUnit.getServerName().tag_s;
    	}
    	else
    	{
    		bigCluSrvId = leftServerUnit.getCluServerId();
    		big_server_host_id = leftServerUnit.getServerHostID();
    		big_server_name = leftServerUnit.getServerName().tag_s;
    		smallCluSrvId = rightServerUnit.getCluServerId();
    		small_server_host_id = rightServerUnit.getServerHostID();
    		small_server_name = rightServerUnit.getServerName().tag_s;
    	}
    	
    	ClusterHostServer host = RoseSys.getCluHostServer(activeCluSrvId);
    	// When the active host is unknown, the dialog gets the fixed type 3 instead of a server
    	// type.
    	int osType = null==host?3:host.get_server_type();
    	
    	DlgNewJob dlg = new DlgNewJob(GuiMain.instance(), osType);
        // Passes the active id, the small and big ids with names and host ids, a run of literal
        // flags and -1 values, and this panel's cluster id.
        dlg.initial(activeCluSrvId, null, null, null, smallCluSrvId, -1, -1, small_server_name, small_server_host_id, 
        		    bigCluSrvId, -1, -1,big_server_name, big_server_host_id, false, true, true, -1, getClusterId());
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
        
        RoseSys.dialogShowFinished();
    }
    
    
    /**
     * The left server is the active node unless the right server view currently holds focus.
     */
    private void createAppService()
    {
        int activeCluSrvId;
        
        // 默认选择左节点作为激活节点
        activeCluSrvId = leftServerUnit.getCluServerId();
                
        // 选中右节点作为激活节点
        if (rightServerUnit.isViewGaindFocus())
        {
            activeCluSrvId = rightServerUnit.getCluServerId();
        }
        createAppServiceBasedActiveServer(activeCluSrvId);
    }
    
    /**
     * Opens the job binding list. It does nothing when either side has no server id, and it opens
     * read-only (preview) unless both servers are idle and each is online, logged on, admin,
     * licensed and HA-alive.
     */
    private void displayJobBind()
    {
        DlgBindJobList dlg = new DlgBindJobList(GuiMain.instance());
        if(leftServerUnit.getCluServerId() == -1 || rightServerUnit.getCluServerId() == -1)
        {
        	return;
        }
        if(!(leftServerUnit.isServerIdle() && rightServerUnit.isServerIdle()) ||
        	!(leftServerUnit.isOnline() && leftServerUnit.isLogon() && leftServerUnit.isAdmin()&&leftServerUnit.isValidLicense()&&leftServerUnit.isHAAlive()) ||
            !(rightServerUnit.isOnline() && rightServerUnit.isLogon() && rightServerUnit.isAdmin()&&rightServerUnit.isValidLicense()&&rightServerUnit.isHAAlive()))
        {
        	dlg.setIsPreview();
        }
        // The dialog always receives the lower-node-id server first.
        if(leftServerUnit.getNodeID() < rightServerUnit.getNodeID())
        {
        	dlg.initilze(clusterId, leftServerUnit.getCluServerId(), rightServerUnit.getCluServerId());
        }
        else
        {
        	dlg.initilze(clusterId, rightServerUnit.getCluServerId(), leftServerUnit.getCluServerId());
        }
        RoseTools.toCenter(dlg);
        dlg.setVisible(true); 
    }
    
    /**
     * Clears the group on the left server, then on the right. If the left fails, the right is not
     * attempted and the result is false.
     */
    private boolean deleteGroup()
    {
        if(!leftServerUnit.deleteGroup(true, false))
        {
            return false;
        }
        
        if(!rightServerUnit.deleteGroup(true, false))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Swaps the two views. Positions and references are exchanged under dataLock so a concurrent
     * reLocateAllConnection never sees them half swapped. Align types 0 and 1 are then set again
     * and pushed to the matching host servers, if known.
     */
    private void changeServerPosition()
    {
    	// 交换左右两个服务器视图的位置
    	synchronized(dataLock)
    	{    		
    		Point tempP = rightServerUnit.getLocation();
    		rightServerUnit.setLocation(leftServerUnit.getLocation());
    		leftServerUnit.setLocation(tempP);
    		
    		ViewServerUnit temp = leftServerUnit;
    		leftServerUnit = rightServerUnit;
    		rightServerUnit = temp;
    		leftServerUnit.setAlignType(0);
    		if(leftServerUnit.getCluServerId() != -1)
    		{
	    		ClusterHostServer cluHostSrv = RoseSys.getHostServerByCluSrvId(leftServerUnit.getCluServerId());
	    		if(cluHostSrv != null)
	    			cluHostSrv.SetAlign(0);
    		}
    		rightServerUnit.setAlignType(1);
    		if(rightServerUnit.getCluServerId() != -1)
    		{
	    		ClusterHostServer cluHostSrv = RoseSys.getHostServerByCluSrvId(rightServerUnit.getCluServerId());
	    		if(cluHostSrv != null)
	    			cluHostSrv.SetAlign(1);
    		}
    	}
    	
    	// The state is posted outside the lock, after the swap, so each view reports from its new
    	// side.
    	rightServerUnit.postState(false);
    	InterfaceFocus focusView = GuiCenter.getFocusObject();
    	leftServerUnit.postState(false);
    	// A focused app service is told to post again, since its focus update may arrive later.
    	if(focusView instanceof ViewAtomicAppService)
    	{
    		 // 焦点对象更新的通知可能稍后才到达
            ((ViewAtomicAppService)focusView).postState(true);
    	}
    	
    	// STATUS reason: the lines only refresh arrows and disk status for the swapped sides;
    	// their positions follow the app-service views.
    	adjustAllShareDiskLine(ADJUST_LINE_STATUS);
    	reLocateAllConnection(ADJUST_LINE_STATUS);
    	this.invalidate();
    	this.validate();
    	this.repaint();
    }
    
    /**
     * Asks for confirmation with a beep, and returns if the dialog throws. The group deletion then
     * runs on a new thread, so the UI does not wait, and its result is not checked.
     */
    private void deleteCluster()
    {
    	try
    	{
	    	Toolkit.getDefaultToolkit().beep();
	        int reply = Dlg.showConfirm(GuiMain.instance(), GuiLanguage.msg_box_confirm_delete_group, JOptionPane.YES_NO_OPTION, GuiLanguage.msgbox_title_message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_OPTION);
            
            if (reply != JOptionPane.YES_OPTION)
            {
                return;
            }      
    	}
    	catch(Exception e)
    	{
    		return;
    	}
        
        Thread th = new Thread()
        {
        	@Override
        	public void run()
        	{
        		deleteGroup();
        	}
        };
        
        th.start();
    }
    
    /**
     * Works out the cluster flags. If either server id is -1 or either group info is missing, both
     * flags are false. Otherwise "same group" comes from isSameGroup, and "free" is true only when
     * neither info IsGroup. For example, both infos present and neither grouped gives free = true.
     * A changed state snapshot is then posted.
     */
    public synchronized void refreshClusterState()
    {
    	boolean state_changed = false;
    	int serverID1 = leftServerUnit.getCluServerId();
        int serverID2 = rightServerUnit.getCluServerId();
        
        if(serverID1 == -1 || serverID2 == -1)
        {
            clusterState.setTwoServerFreeState(false);
            clusterState.setTwoServerGroupState(false);
        }
        else
        {
	        StructHAGroupInfo groupInfo1 = leftServerUnit.getGroupInfo();
	        StructHAGroupInfo groupInfo2 = rightServerUnit.getGroupInfo();
	        
	        /// 只要任何一台未收到，可能不在一个组里
	        if (groupInfo1 == null || groupInfo2 == null)
	        {
	        	clusterState.setTwoServerFreeState(false);
	            clusterState.setTwoServerGroupState(false);
	        }
	        else
	        {
	            clusterState.setTwoServerGroupState(groupInfo1.isSameGroup(groupInfo2));
	            // 如果两个服务器都有效，且两个服务器都不在组里
	            if (!groupInfo1.IsGroup() && !groupInfo2.IsGroup())
	            {
	            	clusterState.setTwoServerFreeState(true);
	            }
	            else
	            {
	            	clusterState.setTwoServerFreeState(false);
	            }            
	        }        
        }       
        
        // Takes a copy under the lock and fills it outside, so stateData is never half updated
        // while another thread compares against it.
        ActionData state_data;
        synchronized(stateDataLock)
        {
        	state_data = stateData.Clone();
        }
        fillClusterState(state_data, false);

        // 比较是否变动
        synchronized(stateDataLock)
        {
        	// Only a real change replaces stateData and posts the action, so repeated refreshes
        	// with the same state post nothing.
        	state_changed = !state_data.is_same(stateData);
        	if (state_changed)
            {
        		stateData = state_data.Clone();
            }
        }
                         
        if (state_changed)
        {
            ActionBuilder.post_action(state_data);            
        }
    }
    
    /**
     * Counts servers that have an id and are logged on, giving 0, 1 or 2.
     */
    public void refreshLogonServerCount()
    {
    	int count = 0;
        if (leftServerUnit.getCluServerId() != -1 && leftServerUnit.isLogon())
        {
            count++;
        }        
        if (rightServerUnit.getCluServerId() != -1 && rightServerUnit.isLogon())
        {
            count++;
        } 
        
        clusterState.setLogonServerCount(count);
    }
    
    public void refreshPrivateNetState()
    {
    	// 心跳通道是否有效
        if (clusterState.TwoServerInSameGroup() && !clusterState.TwoServerIsFree())
        {
        	clusterState.setOkPathCount(RoseSys.getOKPrivateNetCount(leftServerUnit.getClusterHostServer(), rightServerUnit.getClusterHostServer()));
        }
        else
        {
        	clusterState.setOkPathCount(0);
        }
    }
    
    public void refeshServerInfo()
    {
    	// GetViewServer returns the left view, so this refreshes the left server and then the
    	// right, each from its own host server.
    	GetViewServer().refreshServerInfo(GetViewServer().getClusterHostServer());
    	GetRightServerUnit().refreshServerInfo(GetRightServerUnit().getClusterHostServer());        
    }
    
    /**
     * Copies only the same-group flag, the focus flag and the healthy path count; other ActionData
     * fields keep what the caller passed in.
     */
    public void fillClusterState(ActionData state_data, boolean focusGain)
    {        
    	state_data.server_twos_in_same_group = clusterState.TwoServerInSameGroup();
        state_data.focus_changed  = focusGain;
        state_data.path_ok_count = clusterState.getOkPathCount();
    }
    
    public void installNewServerIntoCluster()
    {
        // Sets the parent flat view's visibility to this panel's current visibility.
        viewFlat.SetClusterUnitVisiable(this.isVisible());        
    }
    
    /**
     * 向GUI层报告群集设置异常
     * @param serverName
     */
    public void reportGroupInfoException(String serverName)
    {
    	// Warns only when both hosts are known, online and HA-alive; in any other case it returns
    	// without a message.
    	ClusterHostServer hostSrv1 = RoseSys.getCluHostServer(leftServerUnit.getCluServerId());
    	ClusterHostServer hostSrv2 = RoseSys.getCluHostServer(rightServerUnit.getCluServerId());
    	
    	if(null == hostSrv1 || null == hostSrv2)
    	{
    		return;
    	}
    	
    	if(!hostSrv1.isServerOnline() || !hostSrv2.isServerOnline())
    	{
    		return;
    	}
    	
    	if(!hostSrv1.isHaAlive() || !hostSrv2.isHaAlive())
    	{
    		return;
    	}
    	
		StructHAGroupInfo groupInfo1 = leftServerUnit.getGroupInfo();
        StructHAGroupInfo groupInfo2 = rightServerUnit.getGroupInfo();
	
        // Two missing group infos mean standalone servers, so there is no warning.
        if(null == groupInfo1 && null == groupInfo2)
        {
        	//两个服务器均没有群集信息，属于单机，不报警
        	return;
        }
        
        // Both infos present but neither in a group, for example after a group was uninstalled,
        // also gives no warning.
        if(null != groupInfo1 && null != groupInfo2 && !groupInfo1.IsGroup() && !groupInfo2.IsGroup())
        {
        	//两个服务器虽然有群集信息，但不在群集，不报警（可能是因为卸载群集造成的）
        	return;
        }
        
        RoseObject msg;
        String[] paramList = null;
        // In CenterViewRep mode the message names both servers; otherwise a fixed message with no
        // parameters is used.
        if(RoseConst.isCenterViewRep)
        {
        	msg = GuiLanguage.msgbox_two_server_relationshhip_is_incomplete;   
        	paramList = new String[2];
        	paramList[0] = hostSrv1.getServerName();
        	paramList[1] = hostSrv2.getServerName();
        }
        else
        {
        	msg = GuiLanguage.msgbox_tow_server_is_not_smae_group;
        }
        
		// Warns when an info is missing or the groups differ, but only once for this panel because
		// of the flag.
		if((groupInfo1 == null || groupInfo2 == null || !groupInfo1.isSameGroup(groupInfo2)) && !this.reportedTwoServerNotInSameGroup)
		{
			reportedTwoServerNotInSameGroup = true;
			Dlg.showMessage(GuiMain.instance(), msg, paramList, JOptionPane.OK_OPTION, GuiLanguage.msgbox_title_message, JOptionPane.INFORMATION_MESSAGE);		
		}   
    }
    
    private void showOnlineMessage()
    {
    	// Uses the check state that item 34 has after the click as the new on/off state for online
    	// messages.
    	GuiCenter.setOnlineLogDisplayState(popMenu.isTBMSelected(34));
    }
    
    private void showViewDetail()
    {
    	// Same as showOnlineMessage for item 35 and the detail display.
    	GuiCenter.setViewDetailDisplayState(popMenu.isTBMSelected(35));
    }
    
    public boolean isTwoServerFree()
    {
        return clusterState.TwoServerIsFree();
    }

    public boolean isTwoServerInSameGroup()
    {
        return clusterState.TwoServerInSameGroup();
    }
    
    /**
     *
     * @param cluSrvId int
     * @param jobName String
     * @param volumeState int
     */
    public ViewSharedDiskDashedLine buildShareDiskDashLine(int cluSrvId, String jobName, int volumeState)
    {
    	// Finds or creates the disk line for a job and records this server's volume state on it.
    	// Everything runs under unusedDiskLineLock, and addDiskDashedLine takes usedDiskLineLock
    	// inside it. A complete line moves to the used list and is shown. An incomplete one is
    	// added to the pending list only when new, since a reused line is already there.
    	ViewSharedDiskDashedLine dashedLine;
    	boolean bNew = false;
        synchronized (unusedDiskLineLock)
        {
        	// A pending line is reused only while the servers share a group and are not free;
        	// otherwise a new line is made.
        	dashedLine = getDiskLineFromFreeList(jobName);
            if (dashedLine == null)
            {
            	bNew = true;
            	dashedLine = ViewFactory.createShareDiskView(this, jobName);
            }
        	
            dashedLine.setShareDiskState(cluSrvId, volumeState);
            
            // 是否完整的线
            if (dashedLine.isCompleteLine())
            {
            	/// 添加到有效队列中，并删除自由对象中记录
            	unusedDiskLineList.remove(dashedLine);
            	addDiskDashedLine(dashedLine);
            }
            else
            {
            	// 是否新加入列表
            	if (bNew)
            	{
            		// 加入到自由对象中
            		unusedDiskLineList.add(dashedLine);            		            		            	
            	}            	
            }            
        }
        
        return dashedLine;
    }
    
    /**
     * Finds a pending connection by name, or creates one, then records this server's connection
     * state on it. A line with both ends is moved from the pending list to the used list and
     * shown. A partial line is appended to the pending list. Holds unusedCnnListLock and then
     * dataLock inside addConnection.
     */
    public ViewAtomicConnection buildConnect(int cluSrvId, String cnntName, int cnntID, int cnntState, int transState, struct_connection_status srcStatus)
    {
        /// 1.check if unusedCnntList.
        ///   if yes create new JobServer line.
        ///   if no, update line ext. status.
        synchronized (unusedCnnListLock)
        {
        	ViewAtomicConnection line = getCnntFromLoneLists(cnntName);
            if (line == null)
            {
                line = ViewFactory.createConnectionView(cnntName, this);
            }
            line.setCnntState(cluSrvId, cnntID, cnntState, transState, srcStatus);

            /// check if it is full completed line.
            if (line.isFullConnection())
            {
                // remove it from unused list,
                unusedCnnList.remove(line);
                /// add it to used list in completed form.
                addConnection(line);
            }
            else
            {
                unusedCnnList.add(line);
            }
            
            return line;
        }
    }
    
    /**
     * Removes one server's data from a line and takes the line off screen. If nothing keeps it, it
     * is dropped with its relation and app service; otherwise it goes back to the pending list,
     * and indexOf stops a second entry.
     */
    public void removeConnectionFromServer(int cluSrvId, ViewAtomicConnection line)
    {
    	synchronized(unusedCnnListLock)
    	{
    		line.removeCnntInfo(cluSrvId);
            removeConnection(line);
            if (line.needRemove())
            {
                unusedCnnList.remove(line);
                line.deleteRelationAndAppService();
            }
            else if (unusedCnnList.indexOf(line) == -1)
            {
                unusedCnnList.add(line);
            }
    	}               
    }
    
    /**
     * Disk-line counterpart of removeConnectionFromServer: the line is always removed from display
     * and kept pending unless checkNeedRemove says it can go.
     */
    public void removeDiskLineFromServer(int cluSrvId, ViewSharedDiskDashedLine diskLine)
    {
    	synchronized(unusedDiskLineLock)
    	{   
    		diskLine.removeServerInfo(cluSrvId);
            removeDiskDashedLine(diskLine);
            if (diskLine.checkNeedRemove())
            {            	
                unusedDiskLineList.remove(diskLine);
            }
            else if (unusedDiskLineList.indexOf(diskLine) == -1)
            {
                unusedDiskLineList.add(diskLine);
            }
    	}
		//视图版本2，共享磁盘不显示在群集区域
    	if(RoseConst.isSupportCenterViewEx)
    	{
    		// With the extended centre view, the line is also hidden and the cluster list
    		// rescaled, whether or not the line stays pending.
    		diskLine.setVisible(false);
    		ViewClusterList.instance().responseScaleChange();
    	}
    }
    
    /**
     * Looks in the used list first, then the pending list. The nested locks follow the usual
     * unused-then-used order. An unknown job name does nothing.
     */
    public void removeDiskLineFromServer(int cluSrvId, String jobName)
    {    	
    	synchronized(unusedDiskLineLock)
    	{   
    		ViewSharedDiskDashedLine diskLine = this.getDiskDashedLineByJobName(jobName);
    		if(diskLine == null)
    		{
    			diskLine = this.getDiskLineFromFreeList(jobName);
    		}
    		
    		if(diskLine != null)
    		{
    			removeDiskLineFromServer(cluSrvId, diskLine);
    		}
    	}        
    }
    
    /**
     * Searches only while the servers share a group and are not free. It scans from the end, so
     * the most recently added match wins, and returns null when nothing matches.
     */
    private ViewAtomicConnection getCnntFromLoneLists(String cnntName)
    {
        if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {

            for (int i = unusedCnnList.size()-1; i >= 0; i--)
            {
            	ViewAtomicConnection line = (ViewAtomicConnection) unusedCnnList.elementAt(i);
                if (line.isSameCnnt(cnntName))
                {
                    return line;
                }
            }
        }

        return null;
    }

    /**
     * Same rule as getCnntFromLoneLists, matching disk lines by job name.
     */
    private ViewSharedDiskDashedLine getDiskLineFromFreeList(String jobName)
    {
        if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {
        	ViewSharedDiskDashedLine diskLine;
            for (int i = unusedDiskLineList.size() - 1; i >= 0; i--)
            {
            	diskLine = (ViewSharedDiskDashedLine) unusedDiskLineList.elementAt(i);
                if (diskLine.isSameJob(jobName))
                {
                    return diskLine;
                }
            }
        }

        return null;
    }
    
    
    /**
     * Both servers move the same index pair so their app-service rows stay aligned, then every
     * line is relocated for the new rows.
     */
    public void changAppServiceViewPositin(int srcIndex, int destIndex)
    {
    	leftServerUnit.changeAppServiceViewPositin(srcIndex, destIndex);
    	rightServerUnit.changeAppServiceViewPositin(srcIndex, destIndex);
    	
        adjustAllShareDiskLine(ADJUST_LINE_LOCATION);
        reLocateAllConnection(ADJUST_LINE_LOCATION);
    }
    
    /**
     * Under dataLock, walks the used connections from the end. STATUS only fixes arrows; any other
     * reason makes each line's related app service lay out its lines again, skipping lines without
     * one.
     */
    public void reLocateAllConnection(int adjustReason)
    {
        synchronized (dataLock)
        {
        	ViewAtomicConnection line;
        	ViewAtomicAppService jobServer;
            for (int i = usedCnntList.size() - 1; i >= 0; i--)
            {
                line = (ViewAtomicConnection) usedCnntList.elementAt(i);
                switch(adjustReason)
                {
                	case ADJUST_LINE_STATUS:
                		 line.AdjustArrow();
                		 break;
                	default:
                	{
	                	jobServer = line.getRelatedView();
		                if (jobServer != null)
		                {
		                    jobServer.relocationLines();
		                }
                	}
                }
            }
        }
    }
    
    /**
     * Disk-line counterpart of reLocateAllConnection, under usedDiskLineLock and walking forward.
     */
    public void adjustAllShareDiskLine(int adjustReason)
    {
    	synchronized (usedDiskLineLock)
        {
    		ViewSharedDiskDashedLine diskLine;
    		ViewAtomicAppService jobServer;
            for (int i = 0; i < usedDiskLineList.size(); i++)
            {
                diskLine = (ViewSharedDiskDashedLine)usedDiskLineList.get(i);
                switch(adjustReason)
                {
                	case ADJUST_LINE_STATUS:
                		diskLine.adjustDiskLineStatus();
                		break;
                	default:
                	{
                		jobServer = diskLine.getRelatedView();
                		if(jobServer != null)
                		{
                			jobServer.relocationLines();
                		}
                	}
                	break;
                }
            }            
        }
    }
    
    /**
     * Returns the peer only while the servers share a group and are not free, otherwise null. Any
     * argument that is not the left view gets the left view.
     */
    public ViewServerUnit getOtherServerUnit(ViewServerUnit serverUnit)
    {
        if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {
            if (leftServerUnit == serverUnit)
            {
                return rightServerUnit;
            }
            else
            {
                return leftServerUnit;
            }
        }
        return null;
    }
    
    /**
     * 不管两台服务器是否有关系都可以取另一台
     * @param serverUnit
     * @return
     */
    public ViewServerUnit getOtherServerUnitDirect(ViewServerUnit serverUnit)
    {
    	// Same choice as getOtherServerUnit without the group test, so it never returns null as
    	// long as both views exist.
    	if (leftServerUnit == serverUnit)
        {
            return rightServerUnit;
        }
        else
        {
            return leftServerUnit;
        }
    }
    
    /**
     * Looks up the named private net on the peer, with the same group condition as
     * getOtherServerUnit; null when the servers are not grouped.
     */
    public ViewAtomicPrivateNet findOtherPrivateNetView(ViewServerUnit serverUnit, String pNetName)
    {
        if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {
            if (leftServerUnit == serverUnit)
            {
                return rightServerUnit.findPrivateNet(pNetName);
            }
            else
            {
                return leftServerUnit.findPrivateNet(pNetName);
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Beyond the group test, the peer must be online, logged on and HA-alive, otherwise null.
     */
    public ViewAtomicAppService findOtherAppServiceView(ViewServerUnit serverUnit, String appServiceName)
    {
    	if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {
            if (leftServerUnit == serverUnit)
            {
            	if(rightServerUnit.isOnline() && rightServerUnit.isLogon() && rightServerUnit.isHAAlive())
            	{
            		return rightServerUnit.findAppServiceView(appServiceName);
            	}
            	else
            	{
            		return null;
            	}
            }
            else
            {
            	if(leftServerUnit.isOnline() && leftServerUnit.isLogon() && leftServerUnit.isHAAlive())
            	{
            		return leftServerUnit.findAppServiceView(appServiceName);
            	}
            	else
            	{
            		return null;
            	}
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns the peer's heartbeat view under the same group condition, else null.
     */
    public ViewHbtUnitOptimize findOtherHbtUnitOptimize(ViewServerUnit serverUnit)
    {
    	if (this.isTwoServerInSameGroup() && !this.isTwoServerFree())
        {
            if (leftServerUnit == serverUnit)
            {
            	return rightServerUnit.getHbtUnitOptimize();
            }
            else
            {
            	return leftServerUnit.getHbtUnitOptimize();
            }
        }
        else
        {
            return null;
        }
    }
    
    /// 对该视图大小的调整，会触发ViewFlat对其子视图大小的调整
    public void reSizeClusterUnit()
    {
        // The whole cluster list redoes its flat-view sizes and the main panel is told, rather
        // than this panel resizing itself.
        ViewClusterList.instance().reAdjustAllViewFlat();
        ViewMainPanel.instance().notifyClusterSizeChanged();        
    }
    
    /**
     * Adding the same line twice is ignored. The component is added outside the lock at index 0,
     * which Swing paints above the server views.
     */
    public void addConnection(ViewAtomicConnection line)
    {
        synchronized (dataLock)
        {
            if (usedCnntList.indexOf(line) != -1)
            {
                return;
            }
            
            usedCnntList.add(line);
        }
        this.add(line, 0);
   }
    
    /**
     * Linear search of the used disk lines by job name; null when none matches.
     */
    private ViewSharedDiskDashedLine getDiskDashedLineByJobName(String jobName)
    {
    	synchronized(usedDiskLineLock)
		{
    		ViewSharedDiskDashedLine diskLine;
			for(int i = 0;i < usedDiskLineList.size(); i++)
			{
				diskLine = (ViewSharedDiskDashedLine)usedDiskLineList.get(i);
				if(diskLine.isSameJob(jobName))
				{
					return diskLine;
				}
			}
		}
    	return null;
    }
    
    private void addDiskDashedLine(ViewSharedDiskDashedLine diskLine)
    {
    	synchronized(usedDiskLineLock)
		{
	    	if(usedDiskLineList.indexOf(diskLine) != -1)
	    	{
	    		return;
	    	}
	    	usedDiskLineList.add(diskLine);
    	}
    	this.add(diskLine, 0);
    }
    
    /**
     * A line not in the used list is left alone; otherwise it is removed from the list and then
     * from the panel.
     */
    public void removeDiskDashedLine(ViewSharedDiskDashedLine diskLine)
    {
    	synchronized(usedDiskLineLock)
		{    		
    		if(usedDiskLineList.indexOf(diskLine) == -1)
        	{
        		return;
        	}
        	
        	usedDiskLineList.remove(diskLine);        	
    	}        
    	this.remove(diskLine);
    }
    
    /**
     * Mirror of addConnection: unknown lines are ignored, and the component is removed outside the
     * lock.
     */
    public void removeConnection(ViewAtomicConnection line)
    {
        synchronized (dataLock)
        {
            if (usedCnntList.indexOf(line) == -1)
            {
                return;
            }
            usedCnntList.removeElement(line);
        }

        this.remove(line);
    }
    
    /**
     * 取控件的首选高度
     * @return
     */
    public int getPreferredHeight()
    {
    	// Taller of the two views plus the scroll-bar allowance; a missing view counts as 0. For
    	// example, heights 300 and 250 give 320.
    	int leftHei = 0;
    	int rightHei = 0;
    	
    	if(leftServerUnit != null)
    	{
    		leftHei = leftServerUnit.getUnitHeight();
    	}
    	
    	if(rightServerUnit != null)
    	{
    		rightHei = rightServerUnit.getUnitHeight();
    	}
    	
    	return (leftHei > rightHei ? leftHei : rightHei) + SCROLL_BAR_WIDHT;
    }
    
    public Dimension getLocationForPlusView(int width, int height)
    {
    	// Lays out the compact view. All gaps and widths are scaled and rounded up, and the
    	// returned size is what the flat view should become.
    	double scale = ViewClusterList.instance().getSizeChangeScale();
    	int serverUnitWidth = (int)Math.ceil(ViewServerUnit.OPTIMIZE_SERVER_UNIT_WIDTH * scale);
    	int serverUnitHeight = 0;
    	if(null != leftServerUnit)
    		serverUnitHeight = leftServerUnit.getUnitHeight();
    	if(null != rightServerUnit)
    		serverUnitHeight = Math.max(serverUnitHeight, rightServerUnit.getUnitHeight());
    	
    	int topBottomGap = (int)Math.ceil(OPT_SERVER_TOP_BOTTOM_MIN_GAP * scale);
    	int leftRightGap = (int)Math.ceil(SERVER_LEFT_RIGHT_MIN_GAP * scale);
    	int hGap = (int)Math.ceil(SERVER_HORIZON_MIN_GAP * scale);
    	
    	//重新计算大小
    	Dimension flatSize = new Dimension();
    	//计算高度
    	int pointY = (height - serverUnitHeight ) / 2;
    	// Centres vertically if room allows. For example, unit height 300 and height 500 give
    	// pointY 100 and a flat height of 480. Height 305 gives pointY 2, below the scaled gap of
    	// 10, so pointY becomes 0 and the flat height 300 + 20 - 20 = 300.
    	if(pointY < topBottomGap)
    	{
    		pointY = topBottomGap - 10;
    		flatSize.height = serverUnitHeight + 2 * topBottomGap - 20;
    	}
    	else
    	{
    		flatSize.height = height - 20;
    	}
    	
    	//计算宽度(少于此宽度时，不进行压缩)
    	int extraWidth = width - ( serverUnitWidth * 2 + hGap);
    	int leftSrvPointX;
    	int rightSrvPointX;
    	// When the spare width is under two margins, the margins are fixed and the content width
    	// is returned. Otherwise the spare width is split in thirds by integer division. For
    	// example, unit width 150, gap 100 and width 700 give spare 300, dw 100, left x 100, right
    	// x 450, flat width 680.
    	if(extraWidth < ( leftRightGap * 2 ) )
    	{
    		leftSrvPointX = leftRightGap - 10;
    		rightSrvPointX = leftSrvPointX + serverUnitWidth + hGap;
    		flatSize.width =  2 * ( leftRightGap + serverUnitWidth ) + hGap - 20;
    	}
    	else
    	{
    		int dw = (int)Math.ceil(extraWidth / 3);
    		leftSrvPointX = dw;
    		rightSrvPointX = leftSrvPointX + serverUnitWidth + hGap + dw;
    		flatSize.width = width - 20;
    	}
    	
    	//调整控件大小
    	int dh = 0;
    	if(null != leftServerUnit)
    	{
    		if(RoseConst.isSupportCenterViewEx)
    		{
    			// With the extended centre view, the shorter unit moves down by the height
    			// difference so both bottoms line up; without it dh stays 0.
    			dh = serverUnitHeight - leftServerUnit.getUnitHeight();
    		}
    		leftServerUnit.setLocation(leftSrvPointX, pointY + dh);
    	}
    	
    	if(null != rightServerUnit)
    	{
    		if(RoseConst.isSupportCenterViewEx)
    		{
    			dh = serverUnitHeight - rightServerUnit.getUnitHeight();
    		}
    		rightServerUnit.setLocation(rightSrvPointX, pointY + dh);
    	}
    	
    	
    	// Lines are laid out again only after both units have their final positions.
    	this.adjustAllShareDiskLine(ADJUST_LINE_ALL);
    	this.reLocateAllConnection(ADJUST_LINE_ALL);
    	
    	this.invalidate();
    	this.validate();
    	this.repaint();
    	
    	return flatSize;
    }
    
    /**
     * 取两个ServerUnit移动的位置
     * @return
     */
    public Dimension getLocationForMirrorView(int width, int height)
    {
    	// Lays out the standard view with a fixed 149-pixel unit width before scale. At scale 1
    	// with width 820 and height 520, the flat size is 800x500. A unit height of 300 gives y
    	// 100, minus a third of the 10-pixel shadow, so 97. minWidth is 498, so w = 302 and dw =
    	// 100, giving x1 = 147 and x2 = 496.
    	double scale = ViewClusterList.instance().getSizeChangeScale();
    	int serverUnitWidth = (int)Math.ceil(149 * scale);
    	
    	int srvBdrSdwRightW = (int)Math.ceil(10 * scale); //采样有阴影部分，减掉阴影部分的宽度
        int srvBdrSdwBottomH = (int)Math.ceil(10 * scale); //采样有阴影部分，减掉阴影部分的高度
        int srvHGap = (int)Math.ceil(SERVER_HORIZON_MIN_GAP * scale);                  //最少宽度+字符串的宽度
        
        //重新计算大小
        Dimension flatSize = this.getSize();
        flatSize.width = width - SCROLL_BAR_WIDHT;
    	flatSize.height = height - SCROLL_BAR_WIDHT;
    	
    	boolean resizeViewFlat = false ;
        boolean verticalScroll = false;
        boolean horizonScroll = false;
        
        //内部高度
    	int leftHei = 0;
    	int rightHei = 0;
    	
    	if(null != leftServerUnit)
    	{
    		leftHei = leftServerUnit.getUnitHeight();
    	}
    	
    	if(null != rightServerUnit)
    	{
    		rightHei = rightServerUnit.getUnitHeight();
    	}
    	
    	int h = leftHei > rightHei ? leftHei : rightHei; 
                
                //计算高度
                int y = (flatSize.height - h ) / 2;
                int topBottomGap = (int)Math.ceil(SERVER_TOP_BOTTOM_MIN_GAP * scale);       //60
                // Too little height: y is pinned to the top gap and the flat height grows to fit,
                // which marks a vertical scroll.
                if(y < topBottomGap)
                {
                	y = topBottomGap;
                	flatSize.height = h + 2 * topBottomGap;
                	resizeViewFlat = true;
                	verticalScroll = true;
                }
                
                //计算位置y坐标
                y = y - srvBdrSdwBottomH / 3;

                
                
                //计算宽度 
                int leftRightGap = (int)Math.ceil(SERVER_LEFT_RIGHT_MIN_GAP * scale);
                int minWidth = 2 * (leftRightGap + serverUnitWidth) + srvHGap;
                int w = flatSize.width - minWidth;
                
                //按3等分计算
                int dw = 0;
                // No spare width: the flat width grows to minWidth and dw stays 0, which marks a
                // horizontal scroll.
                if(w <= 0)
                {
                	flatSize.width = minWidth;
                	resizeViewFlat = true;
                	horizonScroll = true;
                }
                else
                {
                	dw = w / 3;
                }
                
                //计算位置x坐标
                int x1 = leftRightGap + dw - srvBdrSdwRightW / 3;
                int x2 = leftRightGap + serverUnitWidth + srvHGap + 2 * dw - srvBdrSdwRightW / 3;
                
                
                //调整控件大小
                if(leftServerUnit != null)
                {
                	leftServerUnit.setLocation(x1, y);
                }
                
                if(rightServerUnit != null)
                {
                	rightServerUnit.setLocation(x2, y);
                }
                
                
                this.adjustAllShareDiskLine(ADJUST_LINE_ALL);
                this.reLocateAllConnection(ADJUST_LINE_ALL);
                
                this.invalidate();
                this.validate();
                this.repaint();
                // When exactly one direction scrolls, SCROLL_BAR_WIDHT is taken off the other
                // dimension; with both or neither the size is returned as computed.
                if(resizeViewFlat && horizonScroll ^ verticalScroll)
                {
                	if(verticalScroll)
                	{
                		flatSize.width = flatSize.width - SCROLL_BAR_WIDHT;
                	}
                	else
                	{
                		flatSize.height = flatSize.height - SCROLL_BAR_WIDHT;
                	}
                }
                return flatSize;
    }
    
    /**
     * 按当前缩放比例设置两个服务器视图的大小
     */
    public void setScale()
    {    
    	// Each view sizes itself from the current scale; views that do not exist are skipped.
    	if(null != leftServerUnit)
    	{
    		leftServerUnit.setSizeForScale();
    	}
    	
    	if(null != rightServerUnit)
    	{
    		rightServerUnit.setSizeForScale();
    	}
    }

    private boolean confirmMenuState()
    {
    	// Sets the enabled and checked state of each menu item before display and always returns
    	// true. Items 34 and 35 mirror the saved display settings. Several checks write item 37 in
    	// turn, so the last one that runs decides it.
    	popMenu.setTBMSelected(34, GuiConfig.isOnlineMessageDisplay());
    	popMenu.setTBMSelected(35, GuiConfig.isDetailDisplay());
    	
    	if(this.leftServerUnit.getCluServerId() == -1 && this.rightServerUnit.getCluServerId() == -1)
    	{
    		popMenu.setTBMEnable(37, false);
    	}
    	else
    	{   
    		popMenu.setTBMEnable(37, true);
    	}
    	
    	//当有一个服务器可用，就允许
    	if((leftServerUnit.isOnline() && leftServerUnit.isLogon() && leftServerUnit.isAdmin() && leftServerUnit.isValidLicense() && leftServerUnit.isServerIdle() && leftServerUnit.isHAAlive()) || 
			(rightServerUnit.isOnline() && rightServerUnit.isLogon() && rightServerUnit.isAdmin() && rightServerUnit.isValidLicense() && rightServerUnit.isServerIdle() && rightServerUnit.isHAAlive()) )
    	{
    		popMenu.setTBMEnable(37, true);
    	}
    	else
    	{
    		popMenu.setTBMEnable(37, false);
    	}
    	
    	if(leftServerUnit.getCluServerId() != -1 && rightServerUnit.getCluServerId() != -1)
    	{
	    	// Items 36 and 32 are enabled only when both servers have ids and both are fully
	    	// usable (online, logged on, admin, licensed, idle, HA-alive). 36 also needs fewer
	    	// than 3 paths on each side; 32 needs one group, at least one healthy path and fewer
	    	// than 8 app services on each side.
	    	if((leftServerUnit.isOnline() && leftServerUnit.isLogon() && leftServerUnit.isAdmin() && leftServerUnit.isValidLicense() && leftServerUnit.isServerIdle() && leftServerUnit.isHAAlive()) && 
				(rightServerUnit.isOnline() && rightServerUnit.isLogon() && rightServerUnit.isAdmin() && rightServerUnit.isValidLicense() && rightServerUnit.isServerIdle() && rightServerUnit.isHAAlive()) )
	    	{
				if(leftServerUnit.getPathCount() < 3 && rightServerUnit.getPathCount() < 3)
				{
					popMenu.setTBMEnable(36, true);
				}
				else
				{
					popMenu.setTBMEnable(36, false);
				}
				
				//群集任务
		    	if(this.isTwoServerInSameGroup() && this.clusterState.getOkPathCount() > 0  && leftServerUnit.getAppServiceCount() < 8 && rightServerUnit.getAppServiceCount() < 8)
		    	{
		    		popMenu.setTBMEnable(32, true);
		    	}
		    	else
		    	{
		    		popMenu.setTBMEnable(32, false);
		    	}
		    	
		    	// Item 37 is disabled when the left server has at most one app service and the
		    	// application has at most one cluster panel.
		    	if(leftServerUnit.getAppServiceCount() <= 1
		    			&&GuiMain.instance().getClusterUnitCount()<=1)
		    	{
		    		popMenu.setTBMEnable(37, false);
		    	}
		    	else
		    	{
		    		popMenu.setTBMEnable(37, true);
		    	}
	    	}
	    	else
	    	{
	    		popMenu.setTBMEnable(36, false);
	    		popMenu.setTBMEnable(32, false);
	    	}
	    	
    	}
    	else
    	{
    		popMenu.setTBMEnable(36, false);
    		popMenu.setTBMEnable(32, false);
    		popMenu.setTBMEnable(37, false);
    	}  
    	
    	/// 虚拟服务器下禁用该菜单项
    	if(leftServerUnit.isVirtualMachine() || rightServerUnit.isVirtualMachine())
    	{
    		// Item 41 is only ever disabled here, whenever either side is a virtual machine.
    		popMenu.setTBMEnable(41, false);
    	}
    	if(RoseConst.isCenterViewRep)
    	{
	    	// In CenterViewRep mode, item 39 (delete cluster) needs both servers online, logged on
	    	// and admin.
	    	if(leftServerUnit.isOnline() && leftServerUnit.isLogon() &&
				leftServerUnit.isAdmin() && 
				rightServerUnit.isOnline() && rightServerUnit.isLogon() &&
				rightServerUnit.isAdmin() )
	    	{
	    		popMenu.setTBMEnable(39, true);
	    	}
	    	else
	    		popMenu.setTBMEnable(39, false);
    	}
    	return true;
    }

    public boolean isExitVirtualMachine()
    {
    	// True when either side is a virtual machine.
    	if(!leftServerUnit.isVirtualMachine() && !rightServerUnit.isVirtualMachine())
    		return false;
    	else
    		return true;
    }
    
    /**
     * Guarded by dataLock; decPairAppService has no lower bound, so callers must keep increments
     * and decrements paired.
     */
    private int pairAppServiceCount = 0;
    public int getPairAppServiceCount()
    {
    	synchronized (dataLock)
        {
            return pairAppServiceCount;
        }
    }
    
    public void addPairAppService()
    {
    	synchronized (dataLock)
        {
            pairAppServiceCount++;
        }
    }
    
    public void decPairAppService()
    {
    	synchronized (dataLock)
        {
            pairAppServiceCount--;
        }
    }
    
    public void resetPairAppService()
    {
    	synchronized (dataLock)
        {
            pairAppServiceCount = 0;
        }
    }
    
    public void releaseViewID()
    {
        // Recovers the pool id from the top byte and returns it to the shared IDManager. It should
        // be called once per panel, because getViewID keeps returning the old value.
        idManager.release(viewID >>> 24);
    }
    
    public int  getViewID()
    {
        return viewID;
    }
    
    public void showPopupMenu(Component co, int x, int y)
    {
    	// Menu states are set first so the items shown match the current server states.
    	if(confirmMenuState())
    	{
    		popMenu.setTBMResponser(0, this);
    		RoseTools.showPopmenu(co, popMenu, x, y);
    	}
    }
    
    void this_mouseReleased(MouseEvent e)
    {
    	// Only a right-button release opens the menu, and not at all when RoseConst.isOemHIK_MINI
    	// is set.
    	if(SwingUtilities.isRightMouseButton(e) && !RoseConst.isOemHIK_MINI)
    	{
    		this.showPopupMenu(e.getComponent(), e.getX(), e.getY() );
    	}
    }
    
    public int getClusterId()
    {
    	return this.clusterId;
    }
    
    public String getClusterName()
    {
    	return this.clusterName;
    }
    
    public void setClusterId(int clusterId)
    {
    	this.clusterId = clusterId;
    }

	@Override
	public void actionPerform(int cmdID) {
		// Menu commands from the shared popup arrive here and go to actionPopCommand.
		actionPopCommand(cmdID);
	}

	/**
	 * Commands with arguments are ignored by this panel.
	 */
	@Override
	public void actionPerform(int cmdID, Object[] args) {

	}

	/**
	 * Returning false means adjustTBMState, which is empty, has nothing to do.
	 */
	@Override
	public boolean mayAdjustTBMState() {
		return false;
	}
	
	@Override
	public void adjustTBMState() {

		
	}
	
	public ViewServerUnit GetViewServer()
	{
		// Returns the left server view, whichever server is currently drawn there.
		return leftServerUnit;
	}
	
	public ViewServerUnit GetRightServerUnit()
	{
		return rightServerUnit;
	}
	
	
	/**
	 * 判断某个服务器是否在当前群集
	 * 
	 */
	public boolean isSrvInThisClusterUnit(int srvId)
	{
		// Compares against both sides' cluster server ids, so passing -1 matches a side with no
		// server yet.
		if(leftServerUnit.getCluServerId() == srvId)
		{
			return true;
		}
		if(rightServerUnit.getCluServerId() == srvId)
		{
			return true;
		}
		return false;
	}
	
	public void delCluster()
	{
		// Stops both server views' listeners; the views themselves stay in the panel.
		leftServerUnit.destoryListener();
		rightServerUnit.destoryListener();
	}
}
