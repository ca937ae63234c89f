package view;

import Interface.InterfaceDragView;

import dialog.Dlg;
import dialog.DlgVerifyMode;

import gui.GuiCenter;
import gui.GuiImages;
import gui.GuiMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import rose.ImageUtils;
import rose.RLine;

import server.ClusterHostServer;
import server.ClusterManager;
import server.PrServerCmdResult;

import struct.param.param_view_app_service;
import struct.struct_app_service_object;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_start_mirror;
import struct.struct_start_verify;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseObject;
import util.RoseTools;

public class ViewAtomicConnection extends JPanel implements InterfaceDragView
{
	private static final long serialVersionUID = -2056160626163811436L;
	private ViewClusterUnit clusterPane = null;
	private String cnntName = "";

	private boolean needDisplay = true;
	private Object dataLock = new Object();

	//one->the first
	private int cluSrvId1 = -1; //one->source
	private int cnntID1 = -1;
	private int cnntState1 = 0;
	private struct_connection_status srcStatus1 = null; //one->source
	private struct_target_connection_status tgtStatus1 = null; //one->target
	private ViewAtomicAppService appServiceView1 = null;
	private AtomicBoolean isMntPointChanged1 = new AtomicBoolean(false);

	//two->second
	private int cluSrvId2 = -1; //two->target
	private int cnntID2 = -1;
	private int cnntState2 = 0;
	private struct_connection_status srcStatus2 = null; //two->source
	private struct_target_connection_status tgtStatus2 = null; //two->target
	private ViewAtomicAppService appServiceView2 = null;
	private AtomicBoolean isMntPointChanged2 = new AtomicBoolean(false);

	//the active->cluster_id_one is the active_server
	//and cnntID and cnntState is active server's cnntInfo
	//and diff with cnntID1 & cnnState1, cnntID2 & cnntState2.
	private int activeCluSrvID = -1; //server->source
	private int cnntID = -1;
	private int cnntState = -1;

	private ImageIcon mArrowIcon = null;
	private int mArrowDirection = -1; //0 -> left, 1 -> right, other -> no direction
	private RLine mLine = new RLine();
	private JLabel mIconLabel = new JLabel();

	public ViewAtomicConnection(String cnnt_name, ViewClusterUnit cluster_unit)
	{
		cnntName = cnnt_name;
		clusterPane = cluster_unit;

		try {
			jbInit();
		}
		catch	(Exception e) {
			e.printStackTrace();
		}

		put_components();
	}

	private void jbInit()
			throws Exception
	{
		this.setLayout(null);
		this.setOpaque(false);

		reInitSizeAndIcon();

		addMouseListener(new view_atomic_connection_this_mouseAdapter(this));

		return;
	}

	private void put_components()
	{
		mLine.setForeground(RoseConst.COLOR_STOP);
		this.add(mLine);
		if (RoseConst.isCenterViewRep)
		{
			this.add(mIconLabel);
		}
	}

	public boolean isMountPointChanged()
	{
		return isMntPointChanged1.get() || isMntPointChanged2.get();
	}
	/**
	 * if the connection need display.
	 *
	 * @return if the connection need display.
	 */
	public boolean needDisplay()
	{
		synchronized (dataLock) {
			return needDisplay;
		}
	}

	/**
	 * set the connection display or not.
	 *
	 * @param display - if the connection need display.
	 */
	public void setNeedDisplay(boolean display) {
		synchronized (dataLock) {
			// XOR is true only when the value really changes, so setVisible is not called again
			// for an unchanged flag.
			if (needDisplay ^ display) {
				needDisplay = display;
				this.setVisible(needDisplay);
			}
		}
	}

	/**
	 * check if this connection is the same cnntState as given one.
	 *
	 * @param cnnt_name - the given cnntState name
	 * @return true if this connection is the same, else false
	 */
	public boolean isSameCnnt(String cnnt_name)
	{
		if (null == cnnt_name || null == cnntName) {
			return false;
		}

		return cnnt_name.equals(cnntName);
	}

	/**
	 * check if this connection is the same cnntState as given one.
	 *
	 * @param cnnt_id - the given cnntState's id
	 * @return true if this connection is the same, else false
	 */
	public boolean isSameCnnt(int cnnt_id)
	{
		// A slot only matches when its server id is set, so a cleared slot with cnntID -1 never
		// matches an id of -1.
		if (-1 != cluSrvId1 && cnnt_id == cnntID1)
			return true;
		if (-1 != cluSrvId2 && cnnt_id == cnntID2)
			return true;

		return false;
	}

	/**
	 * draw the line when this line is dragged.
	 *
	 * @param g - the JLabel's Graphics
	 */
	@Override
	public void drawDragView(Component com, Graphics g, int dx, int dy)
	{
		// Paints the line, with the arrow in the centre view, at a translated position for drag
		// feedback. The offsets mirror relocationChild.
		int iconPx = 0, iconPy = 0;
		ImageIcon icon = mArrowIcon;
		int width = getWidth();
		int height = getHeight();
		Point pos = SwingUtilities.convertPoint(this, dx, dy, com);

		//如果为设备群中需要画箭头
		if (RoseConst.isCenterViewRep)
		{
			//如果箭头存在则画箭头
			if (icon != null)
			{
				Dimension dim = mIconLabel.getPreferredSize();
				if (mArrowDirection == 1)
				{
					iconPx = pos.x + (width - dim.width);
					iconPy = pos.y;
				}
				else if (mArrowDirection == 0)
				{
					iconPx = pos.x;
					iconPy = pos.y;
					// A left arrow sits at the start of the line, so the line begins 5 px inside
					// the icon's width, overlapping it slightly as relocationChild does.
					pos.x += (dim.width - 5);
				}
				else
				{
					icon = null;
				}
				if (icon != null)
					icon.paintIcon(com, g, iconPx, iconPy);
			}
		}
		// The line is centred vertically, for example height 20 and thickness 2 gives an offset of
		// 9.
		pos.y += (height - mLine.getLineThickness()) / 2;
		mLine.drawView(com, g, pos.x, pos.y);
	}

	/**
	 * get the connection's id in given server.
	 *
	 * @param cluSrvId - the server's id.
	 * @return the connection's id in given server
	 */
	public int getCnntID(int cluSrvId) {

		synchronized (dataLock) {
			// Any id other than slot 1's, including an unknown one, returns slot 2's connection
			// id.
			if (cluSrvId1 == cluSrvId)
				return cnntID1;
			else
				return cnntID2;
		}
	}

	/**
	 * get the connection's name.
	 *
	 * @return the connection's name.
	 */
	public String getCnntName()
	{
		synchronized (dataLock) {
			return cnntName;
		}
	}

	public int getMirrorState() {
		return getMirrorState(activeCluSrvID);
	}

	public int getMirrorState(int server_id) {
		synchronized (dataLock) {
			// 3 is returned when no server is given or no source status has arrived yet. Any id
			// that is not slot 1's falls through to slot 2.
			if(server_id == -1) return 3;
			if(cluSrvId1 == server_id) {
				return (srcStatus1==null?3:srcStatus1.mirrorState);
			} else {
				return (srcStatus2==null?3:srcStatus2.mirrorState);
			}
		}
	}
	public void adjustActiveServerID()
	{
		if(checkActSrvIdChanged())
			GuiCenter.notifyRefreshViewFocusDetailState(3);
	}

	/**
	 * adjust the active server.
	 */
	private boolean checkActSrvIdChanged()
	{
		synchronized (dataLock) {
			int cluSrvId_old = activeCluSrvID;
			int cluSrvId_new = -1;

			//任一应用服务视图不存在时，没有活动服务
			if (null == appServiceView1 || null == appServiceView2)
			{
				cluSrvId_new = -1;
			}
			else if (appServiceView1.isAppServiceActive() == appServiceView2.isAppServiceActive())
			{
				// Both sides are equally active or inactive: an existing choice is kept, and only
				// an unset one defaults to slot 1. This keeps the active side from flipping on
				// every refresh.
				if (-1 != cluSrvId_old)
				{
					return false;
				}
				cluSrvId_new = cluSrvId1;
			}
			else if (appServiceView1.isAppServiceActive())
			{
				cluSrvId_new = cluSrvId1;
			}
			else
			{
				cluSrvId_new = cluSrvId2;
			}

			//判断活动服务是否改变
			if (cluSrvId_new != cluSrvId_old)
			{
				activeCluSrvID = cluSrvId_new;
				if (cluSrvId_new == -1) {
					cnntState = 0;
					cnntID = -1;
				}
				else if (cluSrvId_new == cluSrvId1) {
					cnntState = cnntState1;
					cnntID = cnntID1;
				} else {
					cnntState = cnntState2;
					cnntID = cnntID2;
				}
				refreshLineStatus();
				//发送修改title详细信息状态通知
				return needNotifyDetailRefresh();
			}
			return false;
		}
	}

	/**
	 * get the connection source's status in current server.
	 *
	 * @return the connection source's status in current server.
	 */
	public struct_connection_status getCnntSourceStatus()
	{
		synchronized (dataLock) {
			// With no active side, slot 1's status is returned if that slot is filled, otherwise
			// slot 2's. The returned object is flagged as not current so callers can tell it from
			// the active side's status.
			if (activeCluSrvID == -1) {
				if (cluSrvId1 != -1) {
					if(srcStatus1!=null)
					srcStatus1.isCurrentState = false;
					return srcStatus1;
				}
				if(srcStatus2!=null)
				srcStatus2.isCurrentState = false;
				return srcStatus2;
			} else if (activeCluSrvID == cluSrvId1) {
				if(srcStatus1!=null)
					srcStatus1.isCurrentState = true;
				return srcStatus1;
			} else{
				if(srcStatus2!=null)
					srcStatus2.isCurrentState = true;
				return srcStatus2;
			}
		}
	}

	/**
	 * get the connection's target status in current server.
	 *
	 * @return the connection's target status in current server.
	 */
	public struct_target_connection_status getCnntTargetStatus()
	{
		synchronized (dataLock) {
			// The target status lives on the opposite server: when slot 1 is active, slot 2's
			// target status is returned. Any other active id, including -1, yields slot 1's.
			if (activeCluSrvID == cluSrvId1) {
				return tgtStatus2;
			} else {
				return tgtStatus1;
			}
		}
	}

	/**
	 * get the connection's target state in current server. <br></br>
	 * @return the current connection's target state, -1 when timeout.
	 **/
	public int getTargetState() {
		synchronized (dataLock) {
			// Same side-crossing as getCnntTargetStatus. Returns -1 when the relevant target
			// status has not been received.
			if (activeCluSrvID == -1) {
				if (cluSrvId1 != -1) {
					if (tgtStatus1 == null)
						return -1;
					return tgtStatus1.getState();
				}
				if (tgtStatus2 == null)
					return -1;
				return tgtStatus2.getState();
			} else if (activeCluSrvID == cluSrvId1) {
				if (tgtStatus2 == null)
					return -1;
				return tgtStatus2.getState();
			} else {
				if (tgtStatus1 == null)
					return -1;
				return tgtStatus1.getState();
			}
		}
	}
	/**
	 * get the connection's target state in the server with cluSrvID.
	 *
	 * @param cluSrvId - the view cluster server's id.
	 * @return the connection's target state, or -1 when unknown the connnection
	 * state.
	 */
	public int getCnnTargetState(int cluSrvId) {
		// Reads the target status without dataLock, so the value can be stale against a concurrent
		// update.
		if (cluSrvId == cluSrvId1 && tgtStatus1 != null)
			return tgtStatus1.getState();
		if (cluSrvId == cluSrvId2 && tgtStatus2 != null)
			return tgtStatus2.getState();

		return -1;
	}
	/**
	 * get the current connection's target state in the server.
	 *
	 * @return the currrent server's connection's target state, or -1 when
	 * unknown the connection's state.
	 */
	public int getCurCnnTargetState() {
		// -1 also when no side is active, because neither comparison then matches a filled slot
		// id.
		if (activeCluSrvID == cluSrvId1 && tgtStatus2 != null)
			return tgtStatus2.getState();
		if (activeCluSrvID == cluSrvId2 && tgtStatus1 != null)
			return tgtStatus1.getState();

		return -1;
	}
	/**
	 * get the current cnntState's state.
	 *
	 * @return the current cnntState's state.
	 */
	public int getCnntState()
	{
		synchronized (dataLock) {
			return cnntState;
		}
	}

	/**
	 * get another application service view.
	 */
	public ViewAtomicAppService getOtherAppServiceView(ViewAtomicAppService one)
	{
		if ( null == one )
		{
			return null;
		}
		if (one == appServiceView1)
		{
			return appServiceView2;
		}
		return appServiceView1;
	}

	/**
	 * get application service view, which relations the connection.
	 * @return
	 */
	public ViewAtomicAppService getRelatedView(){
		if(appServiceView1 != null)
			return appServiceView1;
		else
			return appServiceView2;
	}

	@Deprecated
	public boolean deleteCnnt(){
		ClusterHostServer oneServer = RoseSys.getCluHostServer(cluSrvId1);
		ClusterHostServer otherServer = RoseSys.getCluHostServer(cluSrvId2);
		if ((null != oneServer) && (null != otherServer))
		{
			//删除连接
			PrServerCmdResult out = null;
			if ( -1 != cnntID1 )
			{
				struct_connection_id param = new struct_connection_id();
				param.setConnID(cnntID1);
				out = RoseSys.executeCluHostServerCommand(60, param, oneServer);
				if (!out.isSuccessful())
				{
					//删除失败
					GuiCenter.addErrorLog(true, 10, out.getError(), oneServer.getServerName(), cnntName);
					return false;
				}
				//删除成功
				GuiCenter.addInformationLog(true, 9, out.getError(), oneServer.getServerName(), cnntName);
			}

			if ( -1 != cnntID2 )
			{
				struct_connection_id param = new struct_connection_id();
				param.setConnID(cnntID2);
				out = RoseSys.executeCluHostServerCommand(60, param, otherServer);
				if (!out.isSuccessful())
				{
					//删除失败
					GuiCenter.addErrorLog(true, 10, out.getError(), otherServer.getServerName(), cnntName);
					return false;
				}
				//删除成功
				GuiCenter.addInformationLog(true, 9, out.getError(), otherServer.getServerName(), cnntName);
			}
			return true;
		}
		return false;
	}

	public void cnntTransmitResume(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_resume_transmit,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		// Each operation below acts only after the confirm dialog returns 0.
		if (reply != 0) {
			return;
		}

		// Commands always go to the active server with the shared cnntID, so they need an active
		// side to be set.
		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(120, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 95,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntTransmitPause(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_pause_transmit,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(119, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 93,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntVerifyStart() {
		boolean showVerifyDlg = true;
		byte verifyModel = 0; //0 fast model,1 accurate model,2 full model

		if (RoseConst.isSupportIntelligentTech || RoseConst.isSupportDifVerify)
		{
			//是否支持一次性策略或者flr策略, 若支持则直接显示校验模式窗口
			struct_app_service_object appSrvObj = ((param_view_app_service) appServiceView1.getViewData()).getAppServiceData();
			int appType = appSrvObj.getBase().getType();

			DlgVerifyMode dlgVerifyMode = new DlgVerifyMode(GuiMain.getDlgParent());

			//calculate the ids of two servers
			int standbyCluSrvId = (activeCluSrvID == cluSrvId1) ? cluSrvId2 : cluSrvId1;
			if (dlgVerifyMode.initialize(activeCluSrvID, standbyCluSrvId, 
							getCnntID(activeCluSrvID), getCnntID(standbyCluSrvId), appType) == false){
				//generate model dialog failed.
				return;
			}
			RoseTools.toCenter(dlgVerifyMode);
			dlgVerifyMode.setVisible(true);

			// The mode dialog is shown only when one of these features is supported; otherwise the
			// fast mode (0) is used after the plain confirmation.
			showVerifyDlg = !dlgVerifyMode.isCancel();
			verifyModel = dlgVerifyMode.getVerifyModel();
		}
		if (false == showVerifyDlg)
		{
			//user cancels model dialog.
			return;
		}

		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_start_verify,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) 
			return;

		// The connection id is narrowed to short for the verify request; values above 32767 would
		// wrap.
		struct_start_verify sverify = new struct_start_verify((short)cnntID);
		sverify.setisMirror(true);
		sverify.setRecordLog(true);
		sverify.setDateOnDifferences((byte)0);
		if (0 == verifyModel)
		{
			//fast model
			sverify.setChecksumOnDifferences((byte)2);
		}
		else if (1 == verifyModel)
		{
			//accurrt model
			sverify.setChecksumOnDifferences((byte)3);
		}
		else
		{
			//full model
			sverify.setChecksumOnDifferences((byte)4);
		}
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(66, sverify,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 56, out
					.getError(), RoseSys
					.getServerNameByCluSrvId(activeCluSrvID),
					"" + cnntID);
		} else {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		}
	}

	public void cnntVerifyStop(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_stop_verify,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(
						67, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 24,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntTargetDiskWritePause(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_pause_target_write_disk,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(
						117, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 97,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntTargetDiskWriteResume(String serverName) {
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_resume_target_write_disk,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(
						118, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 99,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntFullMirrorStart(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_start_full_mirror,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		// Mirror mode 1 is what this method sends; it logs the numeric cnntID rather than the name
		// on failure.
		struct_start_mirror mirror = new struct_start_mirror((short)cnntID);
		mirror.setMirrorMode((byte)1);
		PrServerCmdResult out = RoseSys
				.executeCluHostServerCommand(
						52, mirror,
						RoseSys.getCluHostServer(activeCluSrvID));

		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 46,
					out.getError(), serverName, "" + cnntID);
		}
	}

	public void cnntFullMirrorStop(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_stop_full_mirror,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(53, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 18,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntFullMirrorPause(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_pause_full_mirror,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(54, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 20,
					out.getError(), serverName, cnntName);
		}
	}

	public void cnntFullMirrorResume(String serverName){
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguage.msg_box_configm_resume_full_mirror,
				0,
				GuiLanguage.msgbox_title_message, 3,
				0);
		if (reply != 0) {
			return;
		}

		struct_connection_id param = new struct_connection_id(cnntID);
		PrServerCmdResult out =
				RoseSys.executeCluHostServerCommand(55, param,
						RoseSys.getCluHostServer(activeCluSrvID));
		if (out.isSuccessful()) {
			ClusterManager.getInstance().findClusterHostManagerByCluId(
					clusterPane.getClusterId()).
					refresh_connect_status_from_all_server_immediately();
		} else {
			GuiCenter.addErrorLog(true, 22,
					out.getError(), serverName, cnntName);
		}
	}


	/**
	 * get the other application service view, which relations the connection,
	 * but it's not the given cluster server's application service.
	 *
	 * @param cluSrvId - the view server's id.
	 * @return -  the other application service view, otherwise  return null.
	 */
	public ViewAtomicAppService getOtherAppServiceView(int cluSrvId) {
		if (cluSrvId1 == cluSrvId)
			return appServiceView2;
		else
			return appServiceView1;
	}

	/**
	 * get the server's application service view, which relations the connection.
	 *
	 * @param cluSrvId - the view server's id.
	 * @return -  the server's application service view, otherwise  return null.
	 */
	public ViewAtomicAppService getAppServiceView(int cluSrvId)
	{
		if (cluSrvId1 == cluSrvId)
			return appServiceView1;
		else
			return appServiceView2;
	}

	/**
	 * set connection's application service view.
	 *
	 * @param cluSrvId - the application service view's server id.
	 * @param appServiceView - the server's application service view.
	 */
	public void setAppServiceView(int cluSrvId, ViewAtomicAppService appServiceView)
	{
		// Ignores null views and unset servers. An id that is not slot 1's binds slot 2, even if
		// that slot's server was never set.
		if (null == appServiceView || -1 == cluSrvId) {
			return;
		}

		synchronized (dataLock) {
			if (cluSrvId1 == cluSrvId)
				appServiceView1 = appServiceView;
			else
				appServiceView2 = appServiceView;

			// The line stays hidden until both ends are bound; after that it shows only if
			// needDisplay allows it.
			if (null == appServiceView1 ||
					null == appServiceView2)
				this.setVisible(false);
			else if (needDisplay)
				this.setVisible(true);
		}
		//set the relation connection.
		appServiceView.setRelationLine(this);
		// The active side and the relocation are recomputed outside dataLock because they may
		// notify other views.
		adjustActiveServerID();

		//relation changed, relocation userObject.
		appServiceView.relocationLines();

		if ((appServiceView instanceof ViewAtomicAppService) &&
				((ViewAtomicAppService)appServiceView).isViewGaindFocus())
			GuiCenter.notifyRefreshViewFocusDetailState(3);
	}

	/**
	 * get whether cnntID and cnntState line need or not need display at same time.
	 *
	 * @return true if need display, else false.
	 */
	public boolean isLineNeedDisplay()
	{
		// Either bound end can veto drawing the line; an unbound end does not.
		if (null != appServiceView1 && !appServiceView1.isCnntLineNeedDisplay())
		{
			return false;
		}
		if (null != appServiceView2 && !appServiceView2.isCnntLineNeedDisplay())
		{
			return false;
		}
		return true;
	}

	/*
	 * delete the all relations and application service.
	 */
	public void deleteRelationAndAppService()
	{
		boolean flag = false;
		synchronized (dataLock) {
			//remove the connection if one connection-end's application service view
			//was removed, and it was gaind focus.
			if (null != appServiceView1) {
				// Plain assignment first and |= second, so a focus on either end triggers the
				// detail refresh.
				flag = appServiceView1.isViewGaindFocus();
				appServiceView1.setRelationLine(null);
				appServiceView1 = null;
			}
			if (null != appServiceView2) {
				flag |= appServiceView2.isViewGaindFocus();
				appServiceView2.setRelationLine(null);
				appServiceView2 = null;
			}
		}
		if (flag)
			GuiCenter.notifyRefreshViewFocusDetailState(3);
		this.setVisible(false);
	}

	/**
	 * check if two sides are null.
	 *
	 * @return true if two sides are null, else false.
	 */
	public boolean needRemove()
	{
		synchronized (dataLock) {
			return (cluSrvId1 == -1 && cluSrvId2 == -1);
		}
	}

	/**
	 * get the connection source id in current server.
	 *
	 * @param serverId - the current server's id.
	 * @return the connection source id, or -1 if not found.
	 */
	public int getCnntSrcID(int serverId)
	{
		synchronized (dataLock) {
			if (cluSrvId1 == serverId) {
				// Asking for slot 1's server reads the ids from slot 2's source status, and asking
				// for any other server reads slot 1's, which gives the peer side's view.
				if (cluSrvId2 != -1 && null != srcStatus2)
					return srcStatus2.getCnntSrcID();
			} else if (cluSrvId1 != -1 && null != srcStatus1) {
				return srcStatus1.getCnntSrcID();
			}
			return -1;
		}
	}

	/**
	 * get the connection target id in current server.
	 *
	 * @param serverId - the current server's id.
	 * @return the connection target id,  or -1 if not found.
	 */
	public int getCnntTgtID(int serverId)
	{
		synchronized (dataLock) {
			if (cluSrvId1 == serverId) {
				if (cluSrvId2 != -1 && null != srcStatus2)
					return srcStatus2.getCnntTgtID();
			} else if (cluSrvId1 != -1 && null != srcStatus1) {
				return srcStatus1.getCnntTgtID();
			}
			return -1;
		}
	}

	public boolean isFullConnection()
	{
		synchronized (dataLock) {
			return (cluSrvId1 != -1 && cluSrvId2 != -1);
		}
	}

	/**
	 * remove the connection's information in given Clsuter Server.
	 *
	 * @param cluSrvId - the server's id
	 */
	public void removeCnntInfo(int cluSrvId)
	{
		boolean refreshDetailInfor = false;

		if (-1 == cluSrvId)
		{
			return;
		}
		synchronized(dataLock) {
			if (cluSrvId1 == cluSrvId) {
				cluSrvId1 = -1;
				// A removed slot's state becomes -1, while the shared cnntState resets to 0 (stop)
				// below; the two resets differ.
				cnntState1 = -1;
				srcStatus1 = null;
				tgtStatus1 = null;
				cnntID1 = -1;
			} else if(cluSrvId2 == cluSrvId) {
				cluSrvId2 = -1;
				cnntState2 = -1;
				srcStatus2 = null;
				tgtStatus2 = null;
				cnntID2 = -1;
			}

			// Losing the active server clears the shared state and the state indicators on both
			// ends.
			if (activeCluSrvID == cluSrvId) {
				activeCluSrvID = -1;
				cnntState = 0;
				cnntID = -1;

				if(appServiceView1 != null) {
					appServiceView1.setCnntMirrorState(-1);
					appServiceView1.setCnntSrcState(-1);
				}
				if(appServiceView2 != null) {
					appServiceView2.setCnntMirrorState(-1);
					appServiceView2.setCnntSrcState(-1);
				}

				//and the information display changed on detail window.
				refreshDetailInfor = (null != appServiceView1 && appServiceView1.isViewGaindFocus()) ||
						(null != appServiceView2 && appServiceView2.isViewGaindFocus());
			}

		}

		if (refreshDetailInfor)
		{
			GuiCenter.notifyRefreshViewFocusDetailState(3);
		}
	}

	// control the syn->cluster_icon/cluster_opt_window center relation.
	public void setCnntState(int server_id,int cluster_cnnt_id,
			int cluster_cnnt_state,int cluster_cnnt_src_status,
			struct_connection_status src_status)
	{
		boolean fillFirstServer = false;
		boolean refreshDetailInfor = false;

		if (-1 == server_id)
		{
			return;
		}

		int tmp_cluster_cnnt_state = cluster_cnnt_state;
		// A source status of 2 while the connection reports 1 overrides it, so a connection that
		// is up but whose source side is paused is stored and drawn as paused.
		if (1 == cluster_cnnt_state &&
				2 == cluster_cnnt_src_status)
		{
			tmp_cluster_cnnt_state = cluster_cnnt_src_status;
		}

		synchronized (dataLock) {
			// Slot choice: reuse the slot already holding this server; otherwise take slot 1 if it
			// is free, else slot 2. A third distinct server id therefore overwrites slot 2.
			if (cluSrvId1 == server_id) {
				fillFirstServer = true;
			} else if (cluSrvId2 == server_id) {
				fillFirstServer = false;
			} else if (-1 == cluSrvId1) {
				fillFirstServer = true;
			} else {
				fillFirstServer = false;
			}

			if (fillFirstServer) {
				cluSrvId1 = server_id;
				cnntID1 = cluster_cnnt_id;
				cnntState1 = tmp_cluster_cnnt_state;
				srcStatus1 = src_status;
			} else {
				cluSrvId2 = server_id;
				cnntID2 = cluster_cnnt_id;
				cnntState2 = tmp_cluster_cnnt_state;
				srcStatus2 = src_status;
			}

			// Only the active server's report drives the shared cnntID/cnntState and the line
			// colour; reports from the other server update just their own slot.
			if (activeCluSrvID == server_id) {
				cnntID = cluster_cnnt_id;

				if (cnntState != tmp_cluster_cnnt_state) {
					cnntState = tmp_cluster_cnnt_state;
					refreshLineStatus();
				}

				//refresh two view's cnntState state display.
				if (null != appServiceView1)
				{
					appServiceView1.setCnntSrcState(cnntState);
					// src_status is dereferenced here without a null check, so a report for the
					// active server must carry a status object.
					appServiceView1.setCnntMirrorState(src_status.mirrorState);
				}
				if (null != appServiceView2)
				{
					appServiceView2.setCnntSrcState(cnntState);
					appServiceView2.setCnntMirrorState(src_status.mirrorState);
				}
				refreshDetailInfor = needNotifyDetailRefresh();
			} else {
				//判断活动服务是否改变
				if (0 != cluster_cnnt_state && isActSrvId(server_id))
				{
					dealActSrvIdChanged(server_id, src_status);
					refreshDetailInfor = needNotifyDetailRefresh();
				}
				//检查活动服务是否改变
				else if (cluSrvId1 != activeCluSrvID && cluSrvId2 != activeCluSrvID)
				{
					//the active server may still be unset while both servers are displayed.
					refreshDetailInfor = checkActSrvIdChanged();
				}
			}

			// Uses activeCluSrvID after the branches above, so a server that just became active
			// also records its mount-point flag from this report.
			if(activeCluSrvID == server_id) {
				if(fillFirstServer) isMntPointChanged1.set(src_status.isMountPointChange());
				else isMntPointChanged2.set(src_status.isMountPointChange());
			}
		}

		// The detail refresh is sent outside dataLock so that listeners never run while this
		// view's lock is held.
		if(refreshDetailInfor)
			GuiCenter.notifyRefreshViewFocusDetailState(3);
	}

	/**
	 * 判断给定的设备端口是否活动服务端口，该方法不加锁。
	 * @param clusterSrvId
	 * @return
	 */
	boolean isActSrvId(int clusterSrvId)
	{
		boolean appActive1 = false;
		boolean appActive2 = false;
		if(null != appServiceView1)
		{
			appActive1 = appServiceView1.isAppServiceActive();
		}
		if(null != appServiceView2)
		{
			appActive2 = appServiceView2.isAppServiceActive();
		}
		if(appActive1 != appActive2)
		{
			// True only when exactly one end is active and the given id owns that end. Any id that
			// is not slot 1's is tested against end 2. This reads shared fields without taking the
			// lock, so callers must hold dataLock.
			return (clusterSrvId == cluSrvId1 ? appActive1 : appActive2);
		}
		return false;
	}
	/**
	 * Caller must hold dataLock; the shared state is taken from the new active server's status.
	 */
	private void dealActSrvIdChanged(int clusterSrvId, struct_connection_status status)
	{
		activeCluSrvID = clusterSrvId;
		cnntState = status.getCnntState();
		cnntID = status.getConnectID();
		refreshLineStatus();
	}
	private boolean needNotifyDetailRefresh()
	{
		if ((null != appServiceView1 && appServiceView1.isViewGaindFocus()) ||
				(null != appServiceView2 && appServiceView2.isViewGaindFocus()))
		{
			return true;
		}
		return false;
	}

	/**
	 * set connection's target state.
	 * @param server_id - the server's id.
	 * @param tgt_status - the target status.
	 * */
	public void setCnntTargetState(int server_id,
			struct_target_connection_status tgt_status) {
		int state;
		synchronized (dataLock) {
			//判断状态值
			state = tgt_status == null ? 8
					: tgt_status.getState();

			// An id that is not slot 1's is stored in slot 2 even if it matches neither server.
			if (cluSrvId1 == server_id) {
				tgtStatus1 = tgt_status;
			} else {
				tgtStatus2 = tgt_status;
			}
			//非活动服务时记录挂载点是否改变
			if (activeCluSrvID != server_id && null!=tgt_status) {
				if (cluSrvId1 == server_id) {
					isMntPointChanged1.set(tgt_status.isMountPointChange());
				} else {
					isMntPointChanged2.set(tgt_status.isMountPointChange());
				}
			}
		}

		if (null == appServiceView1 && null == appServiceView2)
			return;

		// Reports from the active server change no view; only a target update on the passive side
		// is pushed to the ends.
		if (activeCluSrvID != server_id) {
			// only two things will change. target state & bmp state
			if (null != appServiceView1) {
				appServiceView1.setCnntTgtState(state);
				//if current server is not active view, need refresh direction
				if (activeCluSrvID != cluSrvId1)
					appServiceView1.refreshIcon();
			}
			if (null != appServiceView2) {
				appServiceView2.setCnntTgtState(state);
				//if current server is not active view, need refresh direction
				if (activeCluSrvID != cluSrvId2)
					appServiceView2.refreshIcon();
			}

			//if any view gaind focus, need refresh detail info.
			if ((null != appServiceView1 && appServiceView1.isViewGaindFocus()) ||
					(null != appServiceView2 && appServiceView2.isViewGaindFocus()))
			{
				GuiCenter.notifyRefreshViewFocusDetailState(3);
			}
		}
	}

	//change the line's color by the connection state.
	private void refreshLineStatus()
	{
		Color color = null;
		// Colours: 1 normal, 2 pause, 9 error; every other state, including 0 and -1, is drawn as
		// stopped.
		switch(cnntState) {
		case 1:
			color = RoseConst.COLOR_NORMAL;
			break;
		case 2:
			color = RoseConst.COLOR_PAUSE;
			break;
		case 9:
			color = RoseConst.COLOR_ERROR;
			break;
		default:
			color = RoseConst.COLOR_STOP;
			break;
		}

		mLine.setForeground(color);
		AdjustArrow();
	}

	public boolean reCalculateCooridinate()
	{
		ViewAtomicAppService src;
		ViewAtomicAppService tgt;
		synchronized (dataLock)  {
			//在没有完全确认关系之前，不重画
			if (null == clusterPane || null == appServiceView1 || null == appServiceView2)
			{
				return false;
			}
			src = appServiceView1;
			tgt = appServiceView2;
		}

		//根据源和目标控件, 获取另一个控件相对于它的位置的起始点和终止点
		Point src_pos = src.getCenterLocation(clusterPane);
		Point tgt_pos = tgt.getCenterLocation(clusterPane);
		// The end points are clipped to each view's edge toward the other, so the line runs
		// between the boxes rather than between their centres.
		Point start_pos = SysTools.getLinePoint(src, src_pos, tgt_pos);
		Point end_pos = SysTools.getLinePoint(tgt, tgt_pos, src_pos);

		if (RoseConst.ADD_EXTRA_COLOR_AROUND_JOB_SELECT_BACKGROUND)
		{
			adJustExtraColorArroundBackground(start_pos, end_pos);
		}

		//重新定位线和图标的位置
		relocation(start_pos,end_pos,src.getPreferredSize());
		AdjustArrow();
		return true;
	}

	private void adJustExtraColorArroundBackground(Point start_pos, Point end_pos)
	{
		double scale = ViewClusterList.instance().getSizeChangeScale();
		if(start_pos.x > end_pos.x)
		{
			// Extends each end outward by ceil(4*scale); at scale 1.25 that is 5 px per end.
			start_pos.x += (int)Math.ceil(4 * scale);
			end_pos.x -= (int)Math.ceil(4 * scale);
		}
		else
		{
			start_pos.x -= (int)Math.ceil(4 * scale);
			end_pos.x += (int)Math.ceil(4 * scale);
		}
	}
	/**
	 * recalculate the line's new position when drag the cluster view.
	 *
	 * @param sloc - 源设备的中心点坐标
	 * @param tloc - 目标设备的中心点坐标
	 * @param size - 源设备的大小
	 */
	private void relocation(Point sloc, Point tloc, Dimension size) {

		//判断线的斜率类型
		int slopeType = 0;
		if (sloc.y == tloc.y) {
			slopeType = 2;
		} else if (sloc.x == tloc.x) {
			slopeType = 3;
		} else {
			// Type 0 is drawn when the end on the right is the higher one (up-right), type 1 for
			// down-right, 2 for horizontal and 3 for vertical.
			boolean flag = (tloc.x > sloc.x &&  tloc.y < sloc.y);
			flag |= (sloc.x > tloc.x &&  sloc.y < tloc.y);

			slopeType = (flag) ? 0 : 1;
		}

		// An exception from the slope setter is swallowed, so the previous slope stays in effect.
		try {
			if (mLine.getPositiveSlope() != slopeType)
				mLine.setPositiveSlope(slopeType);
		}
		catch (Exception E) {
		}

		//判断设备块的大小
		Dimension dim = mIconLabel.getPreferredSize();
		Rectangle rect = new Rectangle(sloc.x, sloc.y,
				Math.abs(tloc.x - sloc.x),
				Math.abs(tloc.y - sloc.y));
		if (sloc.x > tloc.x)
		{
			rect.x = tloc.x;
		}
		if (sloc.y > tloc.y)
		{
			rect.y = tloc.y;
		}

		//修改图标或连接线的边界坐标
		if (RoseConst.isCenterViewRep)
		{
			//如果已连接共享磁盘, 则需要调整位置
			ViewSharedDiskDashedLine dashedLine = appServiceView1.getSharedDiskDashedLine();
			if ((null != dashedLine) && dashedLine.isCompleteLine()) {
				// With a shared-disk line attached, the row is shifted down to centre the icon on
				// the box less 8 px; otherwise the row is centred on the end points.
				rect.y += (size.height - dim.height) / 2 - 8;
			}
			else {
				rect.y -= (dim.height / 2);
			}

			// The bounds are at least the icon plus one line thickness wide, so the arrow always
			// fits even for near-vertical lines.
			if (rect.width < dim.width + mLine.getLineThickness()) {
				rect.width = dim.width + mLine.getLineThickness();
			}
			int compHeight = Math.max(dim.height, mLine.getLineThickness());
			if (rect.height < compHeight) {
				rect.height = compHeight;
			}
		}
		else
		{
			if (rect.width < mLine.getLineThickness()) {
				rect.width = mLine.getLineThickness();
			}

			if (rect.height < mLine.getLineThickness()) {
				rect.height = mLine.getLineThickness();
			}
		}
		//根据Size的大小修改坐标并变化物件相对位置
		setBounds(rect);
	}

	/**
	 * when this line has been moved, the line's element also need relocation.
	 */
	void relocationChild()
	{
		Rectangle rect = new Rectangle();
		getBounds(rect);

		if (RoseConst.isCenterViewRep)
		{
			Dimension dim = mIconLabel.getPreferredSize();
			//箭头向右，线在左边 ，箭头在右边
			if (mArrowDirection == 1)
			{
				int px = 0;
				int py = (rect.height - mLine.getLineThickness()) / 2;
				// The line is 5 px wider than the space left, so it runs under the icon edge and
				// leaves no gap.
				mLine.setBounds(px, py,
						rect.width - dim.width + 5,
						mLine.getLineThickness());
				px = rect.width - dim.width;
				py = (rect.height - dim.height) / 2;
				mIconLabel.setBounds(px, py, dim.width, dim.height);
			}
			//箭头向左，线在右边 ，箭头在左边
			else if (mArrowDirection == 0)
			{
				int px = 0;
				int py = (rect.height - dim.height) / 2;
				mIconLabel.setBounds(px, py, dim.width, dim.height);
				px = dim.width - 5;
				py = (rect.height - mLine.getLineThickness()) / 2;
				mLine.setBounds(px, py,
						rect.width - dim.width + 5,
						mLine.getLineThickness());
			}
			else
			{
				mLine.setBounds(0, 0, rect.width, rect.height);
			}
		}
		else
		{
			mLine.setBounds(0, 0, rect.width, rect.height);
		}
	}

	/**
	 * recalculate the arrow's direction.
	 */
	public void AdjustArrow() {
		Point src_pos;
		Point tgt_pos;
		synchronized (dataLock)  {
			//在没有完全确认关系之前，不重画
			if (null == clusterPane || null == appServiceView1 || null == appServiceView2)
			{
				return;
			}
			src_pos = appServiceView1.getCenterLocation(clusterPane);
			tgt_pos = appServiceView2.getCenterLocation(clusterPane);
		}

		//两端活动状态相同且连接未处于启动状态时，不绘制箭头
		if (RoseConst.isCenterViewRep)
		{
			// Reads the end views outside dataLock; a concurrent unbind between the two blocks
			// could leave one null.
			if (appServiceView1.isAppServiceActive() == appServiceView2.isAppServiceActive() &&
				1 != cnntState)
			{
				// Any value other than 0 or 1 means no arrow; 4 is used here.
				mArrowDirection = 4;
			}
			else
			{
				if (cluSrvId1 == activeCluSrvID) {
					// The arrow points away from the active end. Example: with slot 1 active and
					// to the left of slot 2, the arrow points right (1).
					mArrowDirection = (src_pos.x < tgt_pos.x) ? 1 : 0;
				}
				else
				{
					mArrowDirection = (src_pos.x < tgt_pos.x) ? 0 : 1;
				}
			}

			//如果箭头向右
			if (mArrowDirection == 1) {
				switch (cnntState)
				{
				case 1:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_right_start;
					break;

				case 2:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_right_pause;
					break;

				case 9:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_right_err;
					break;

				default: //stop
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_right_stop;
					break;
				}
			}
			//如果箭头向左
			else if (mArrowDirection == 0) {
				switch (cnntState)
				{
				case 1:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_left_start;
					break;

				case 2:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_left_pause;
					break;

				case 9:
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_left_err;
					break;

				default: //stop
					mArrowIcon = GuiImages.opt_icon_view_cnn_arrow_left_stop;
					break;
				}
			}
			//如果箭头不定向
			else {
				mArrowIcon = null;
				mIconLabel.setIcon(null);
			}

			//缩放箭头图标大小
			if (null != mArrowIcon) {
				double scale = ViewClusterList.instance().getSizeChangeScale();
				ImageIcon newIcon = ImageUtils.zoomIcon(mArrowIcon, scale);
				// The preferred size follows the zoomed icon, which relocationChild and
				// getLineHeight rely on.
				mIconLabel.setIcon(newIcon);
				mIconLabel.setPreferredSize(new Dimension(newIcon.getIconWidth(), newIcon.getIconHeight()));
			}
		}

		relocationChild();
		this.repaint();
	}

	/**
	 * reset this line's size when add or remove a view.
	 */
	public void setSizeForScale()
	{
		reInitSizeAndIcon();
		reCalculateCooridinate();
	}

	private void reInitSizeAndIcon()
	{
		//按缩放比例设置线宽
		int thickness = 0;
		double scale = ViewClusterList.instance().getSizeChangeScale();
		if (RoseConst.isCenterViewRep)
		{
			// Line thickness is ceil(scale*2) in the centre view, otherwise ceil(scale*4); scale
			// 1.5 gives 3 or 6.
			thickness = (int)Math.ceil(scale * 2);
		}
		else
		{
			thickness = (int)Math.ceil(scale * 4);
		}

		mLine.setLineThickness(thickness);
	}

	/**
	 * save start point and  width, the detail value will use in draw view.
	 *
	 * @return RoseObject-tag_i属性保存的是线的宽度（width）, and tag_o属性保存的是开始点
	 */
	RoseObject getStartPointAndRectangleWidth()
	{
		if ( null == appServiceView1 || null == appServiceView2 )
		{
			return null;
		}
		RoseObject retObj = new RoseObject();

		//根据源和目标控件, 获取另一个控件相对于它的位置的起始点和终止点
		ViewAtomicAppService src = appServiceView1;
		ViewAtomicAppService tgt = appServiceView2;
		Point src_pos = src.getCenterLocation(clusterPane);
		Point tgt_pos = tgt.getCenterLocation(clusterPane);
		src_pos = SysTools.getLinePoint(src, src_pos, tgt_pos);
		// The target point is clipped against the already clipped source point, not against the
		// source centre.
		tgt_pos = SysTools.getLinePoint(tgt, tgt_pos, src_pos);

		//线的宽度
		retObj.tag_i = Math.abs(src_pos.x - tgt_pos.x);

		// tag_o is the right edge, top, of whichever end lies further left on the computed line,
		// converted into clusterPane coordinates.
		if (src_pos.x > tgt_pos.x)
		{
			src = tgt;
		}

		Point pos = new Point(src.getWidth(), 0);
		pos = SwingUtilities.convertPoint(src, pos, clusterPane);
		retObj.tag_o = pos;

		return retObj;
	}

	int getLineHeight()
	{
		if (RoseConst.isCenterViewRep)
		{
			return Math.max(mIconLabel.getPreferredSize().height, mLine.getLineThickness());
		}
		return mLine.getLineThickness();
	}
	int getArrowDirection()
	{
		return mArrowDirection;
	}
	JLabel getArrow()
	{
		return mIconLabel;
	}
	RLine getLine()
	{
		return mLine;
	}
}
