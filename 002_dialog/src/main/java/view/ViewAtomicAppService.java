/*
 * Shows one job (app service) of one server as a scaled Swing tile inside an app-service pool, and
 * drives the operations a user can run on it. Job and connection flags live in a ViewJobState, and
 * the job and dataset configuration lives in a param_view_app_service; setState, setDsData,
 * setAppServiceData and the connection setters update them from outside. Painting picks an icon
 * from these flags and draws either the central-view style or the mirror style. While the tile has
 * focus, changes are packed into an ActionData and posted through ActionBuilder, but only when
 * they differ from the last posted snapshot. Mouse handlers manage focus, drag-to-swap within the
 * pool and the shared popup menu: confirmPopMenu enables items from the current state, and
 * actionPopCommand turns a chosen item id into a cluster command or a dialog.
 */
package view;

import Interface.InterfaceDragView;
import Interface.InterfaceFocus;
import Interface.InterfaceTBMResponser;

import base.IDManager;

import dialog.Dlg;
import dialog.DlgAppendApplication;
import dialog.DlgConfirm;
import dialog.DlgJobSyncData;
import dialog.DlgNewJob;
import dialog.DlgSetConnExtendPram;
import dialog.DlgSnapshotManage;
import dialog.DlgSnapshotOption;
import dialog.DlgSnapshotSet;

import gui.GuiCenter;
import gui.GuiImages;
import gui.GuiMain;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguage;
import language.GuiLanguageTools;

import rose.ImageUtils;
import rose.RPopupMenuManager;

import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructHAGroupInfo;
import struct.StructResIp;
import struct.StructSysNic;
import struct.param.StructJobParam;
import struct.param.param_view_app_service;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_connection_status;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseTools;

import wizard.snapshot.DlgRestoreWizard;
import wizard.snapshot.WizardStepPanel;

/**
 * Menu ids reach this panel through the InterfaceTBMResponser and InterfaceFocus callbacks
 * (actionPerform, executeCommand), and both end in actionPopCommand.
 */
public class ViewAtomicAppService extends JPanel implements InterfaceFocus, InterfaceDragView, InterfaceTBMResponser
{

	private static final long serialVersionUID = -2810375857797487708L;
	/**
	 * Owning pool; server ids, alignment, group info and peer lookups are all delegated to it.
	 */
	ViewAppServicePool pool = null;
	/**
	 * Starts at 3, which getOsType treats as "not fetched yet"; the first successful host lookup
	 * replaces and caches it.
	 */
	private int osType = 3;
	// 当job配置了Dataset的时候，对应基础连接配置
	ViewAtomicConnection relateLine = null;
	// 当job配置了共享磁盘的时候，对应的虚线
	ViewSharedDiskDashedLine mShareDiskDashedLine = null;
	/**
	 * Guards the write of mShareDiskDashedLine in setShareDiskDashedLine and the read in
	 * isShareDiskLineVisible.
	 */
	private Object mDashedLineLock = new Object();
	/**
	 * Holds every job and connection flag this tile shows; icons, menus and posted ActionData are
	 * all derived from it.
	 */
	private ViewJobState jobState = new ViewJobState();
	/**
	 * Last ActionData posted for this view, kept so postState and setAppServiceData can post only
	 * real changes; replaced only under stateDataLock.
	 */
	private ActionData stateData = null;
	private Object stateDataLock = new Object();
	private param_view_app_service data = new param_view_app_service();// 本节点JOB和配置的业务数据集
	private Object dataLock = new Object();
	/**
	 * Static, so all tiles share it; the index it hands out is packed into bits 8 and up of each
	 * viewID and must be given back by releaseViewID.
	 */
	private static IDManager idManager = new IDManager(255);
	private int viewID = IDManager.INVALID_ID;
	/**
	 * True for the tile the user clicked, false for its peer that gains focus with it; it picks
	 * the focus background over the plain selected one.
	 */
	private boolean isMainFocus = false;
	/**
	 * Cached icons: refreshIcon compares new choices against them by reference and repaints only
	 * when one changes.
	 */
	private ImageIcon mOwnerIcon = null;
	private ImageIcon jobIcon = null;
	/**
	 * A single menu obtained from GuiMain; each tile re-registers itself as responder before
	 * showing it, so commands reach the tile that opened it.
	 */
	RPopupMenuManager popMenu = GuiMain.instance().getAppServicePopMenu();
	/**
	 * Press position in this component's coordinates; mouse drags report their offset from it.
	 */
	Point mouseP = new Point();
	boolean isDrag = false;
	/**
	 * Set at the end of construction; the repaint Runnable checks it for null, so a repaint
	 * requested before then does nothing.
	 */
	ViewAtomicAppService ins;
	Runnable repaint = new Runnable() {
		@Override
		public void run() {
			if (ins != null) {
				ins.repaint();
			}
		}
	};

	/**
	 * Keeps repaint on the Swing event thread: runs it directly there, otherwise queues it with
	 * invokeLater.
	 */
	private void myRepaint() {
		if (SwingUtilities.isEventDispatchThread()) {
			repaint.run();
		} else {
			SwingUtilities.invokeLater(repaint);
		}
	}

	/**
	 * Construction order matters: the id and state snapshot come first, listeners and ins next,
	 * then sizing and icon, and finally registration as menu responder.
	 */
	public ViewAtomicAppService(ViewAppServicePool appServicePool) {
		pool = appServicePool;
		// Low byte is the server view id and the managed index sits above it; for example server
		// view id 0x05 with index 3 gives 0x305.
		viewID = appServicePool.getServerViewID() | (idManager.getID() << 8);
		stateData = new ActionData(1);
		stateData.object_id = viewID;

		// Seeds the job state with the parent server's state so the first icon and posted state
		// reflect it.
		jobState.setServerState(appServicePool.getParentView().getServerState());
		try {
			jbInit();
			ins = this;
			//这里将this转化为成员ins可以使得，
			//在不使用内部匿名类对象repaint时，去除掉this.可以让代码看起来更简洁
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must be transparent because paint draws a scaled background image instead of filling the
		// panel.
		setOpaque(false); //强制透明
		put_components();
		popMenu.setTBMResponser(0, this);
	}

	private void jbInit() throws Exception {
		this.addMouseMotionListener(new view_atomic_app_service_this_mouseMotionAdapter(this));
		this.addMouseListener(new view_atomic_app_service_this_mouseAdapter(this));
	}

	public ViewAppServicePool getParentView() {
		return pool;
	}

	public int getViewID() {
		return viewID;
	}

	/**
	 * Extracts the index from bits 8 to 15 (0x305 gives 3) and returns it to the shared manager;
	 * only this call frees the slot.
	 */
	public void releaseViewID() {
		idManager.release((viewID >>> 8) & 0xFF);
	}

	/**
	 * 放置该组件。
	 */
	private void put_components() {
		// Sizing runs before refreshIcon so the first paint already uses the scaled preferred
		// size.
		setSizeForScale();
		refreshIcon();
	}

	/**
	 * 根据当前缩放比例重新设置该组件大小。
	 */
	public void setSizeForScale() {
		// Scale comes from the cluster list; sizes are rounded up, for example 127 x 41 at scale
		// 1.5 gives 191 x 62.
		double scale = ViewClusterList.instance().getSizeChangeScale();
		int width;
		int height;
		if(RoseConst.isCenterViewRep){
			width = RoseConst.OPTIMIZE_VIEW_APP_SERVICE_WIDTH;
			height = RoseConst.OPTIMIZE_VIEW_APP_SERVICE_HEIGHT;
		}else{
			width = 127;
			height = 41;
		}

		int w = (int) Math.ceil(width * scale);
		int h = (int) Math.ceil(height * scale);
		setPreferredSize(new Dimension(w, h));
		// Icon choice does not depend on the scale; this call only ensures the cached icon is
		// current after resizing.
		refreshIcon();
		
		ViewAtomicConnection cnnLine = getRelateLine();
		// Only a visible connection line is rescaled; a hidden one keeps its old size until it is
		// resized again.
		if (null != cnnLine && cnnLine.isVisible()) {
			cnnLine.setSizeForScale();
		}
	}

	// ================job&connect state====================//
	public void setCnntSrcState(int state) {
		// The unchanged-value return avoids reposting state; a post happens only while this tile
		// has focus.
		if (jobState.getCnntSrcState() == state) {
			return;
		}
		jobState.setCnntSrcState(state);
		if (isViewGaindFocus()) {
			notifyCnntStateChanged();
		}
	}

	public void setCnntMirrorState(int state) {
		if (jobState.getCnntMirrorState() == state) {
			return;
		}
		jobState.setCnntMirrorState(state);
		if (isViewGaindFocus()) {
			notifyCnntStateChanged();
		}
	}

	public void setCnntTgtState(int state) {
		if (jobState.getCnntTgtState() == state) {
			return;
		}
		jobState.setCnntTgtState(state);
		if (isViewGaindFocus()) {
			notifyCnntStateChanged();
		}
	}

	/**
	 * relateLine is written under dataLock, but the state setters that follow are not.
	 */
	public void setRelationLine(ViewAtomicConnection line) {
		synchronized (dataLock) {
			relateLine = line;
		}
		if (line != null) {
			setCnntSrcState(line.getCnntState());
			setCnntMirrorState(line.getMirrorState());
			setCnntTgtState(line.getTargetState());
		} else {
			// Reset values for no line: source 0, target 8 and mirror -1; fillConnState reads
			// mirror -1 as "no connection line".
			setCnntSrcState(0);
			setCnntTgtState(8);
			setCnntMirrorState(-1);
		}
	}

	/**
	 * 当前dataset和job所配置的所有连接是否均需要显示.
	 * 	<p>返回true时所对应的数据集才会被绑定显示
	 * @return
	 */
	public boolean isRelateCnntNeedDisplay() {
		// A hidden tile or a missing line reports false before the line's own display rule is
		// asked.
		if (!this.isVisible()) {
			return false;
		}
		if (relateLine == null) {
			return false;
		}
		return relateLine.isLineNeedDisplay();
	}

	/**
	 * 组件是否可见，判断js是否配置镜像.
	 * @return
	 */
	public boolean isCnntLineNeedDisplay() {
		// Delegates to the data's own rule; a hidden tile always reports false.
		if (!this.isVisible() || data == null) {
			return false;
		}
		return data.isCnntLineNeedDisplay();
	}

	/**
	 * The line's visibility is recomputed, not copied: when the tile is hidden,
	 * isCnntLineNeedDisplay returns false, so the line hides too.
	 */
	public void setViewAppAndCnnLineVisible(boolean visible) {
		this.setVisible(visible);
		if (mShareDiskDashedLine != null) {
			mShareDiskDashedLine.setVisible(visible);
		}
		if (relateLine != null) {
			relateLine.setVisible(isCnntLineNeedDisplay());
		}
	}

	public void setShareDiskDashedLine(ViewSharedDiskDashedLine dashedLine) {
		synchronized (mDashedLineLock) {
			mShareDiskDashedLine = dashedLine;
		}
	}

	public ViewSharedDiskDashedLine getSharedDiskDashedLine() {
		return mShareDiskDashedLine;
	}

	/**
	 * Reads the field under its lock so a concurrent setShareDiskDashedLine cannot swap it between
	 * the null check and isVisible.
	 */
	public boolean isShareDiskLineVisible() {
		boolean z;
		synchronized (mDashedLineLock) {
			z = null == mShareDiskDashedLine ? false : mShareDiskDashedLine.isVisible();
		}
		return z;
	}

	/**
	 * 根据js的配置判断是否存在共享盘
	 * @return
	 */
	public boolean checkDiskDashedLineNeedDisplay() {
		if (data == null) {
			return false;
		}
		return data.isExistSharedDisk();
	}

	/**
	 * 重定位其下对应的连接线和虚线
	 */
	public void relocationLines() {
		// The dashed line is repositioned only in central-view mode, while the connection line is
		// recalculated in both modes.
		if(RoseConst.isCenterViewRep){
			ViewSharedDiskDashedLine dashedLine = getSharedDiskDashedLine();
			if (dashedLine != null) {
				dashedLine.reCalculatePosition();
			}
		}
		ViewAtomicConnection cnnLine = getRelateLine();
		if (cnnLine != null) {
			cnnLine.reCalculateCooridinate();
		}
	}

	// 连接目标端状态
	public struct_target_connection_status getTargetCnntStatus() {
		// Returns null unless there is data, a related line and the data says the line should be
		// shown.
		if (data != null && relateLine != null && data.isCnntLineNeedDisplay()) {
			return relateLine.getCnntTargetStatus();
		}
		return null;
	}

	// 连接源端状态
	public struct_connection_status getSourceCnntStatus() {
		if (data != null && relateLine != null && data.isCnntLineNeedDisplay()) {
			return relateLine.getCnntSourceStatus();
		}
		return null;
	}

	// 连接线镜像状态
	public int getCnntMirrorState() {
		return jobState.getCnntMirrorState();
	}

	// 连接目标端状态
	public int getCnntTargetState() {
		return jobState.getCnntTgtState();
	}

	/**
	 * Both IO and cluster ids belong to the server that owns the pool, not to the job itself.
	 */
	public int getIOServerID() {
		return pool.getIOServerID();
	}

	/**
	 * 获取本地服务器的集群ID
	 * 
	 * @return
	 */
	public int getCluServerId() {
		return pool.getCluSrvId();
	}

	/**
	 * 获取服务器对模的集群ID 在水平对称组，可能是本地服务器的镜像服务器的集群ID
	 * 
	 * @return
	 */
	public int getOtherCluServerId() {
		return pool.getOtherCluSrvId();
	}

	/**
	 * 获取默认运行服务器的信息
	 * @return
	 */
	private int getDefaultServerId() {
		// Returns -1 when there is no data or the local cluster host is unknown. Otherwise the two
		// cluster ids are ordered into small and big by node id. For example, local node 1 and
		// remote node 2 make the local id the small one; a job default-active value of 0 then
		// returns that small id, and any other value returns the peer's id.
		if (null == data) {
			return -1;
		}
		int cluSrvId = getCluServerId();
		int otherCluSrvId = getOtherCluServerId();
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
		if (null == cluSrv) {
			return -1;
		}
		int smCluSrvId;
		int bigCluSrvId;
		if (isSmallServer(cluSrv)) {
			smCluSrvId = cluSrvId;
			bigCluSrvId = otherCluSrvId;
		} else {
			smCluSrvId = otherCluSrvId;
			bigCluSrvId = cluSrvId;
		}
		struct_app_service_object job = data.getAppServiceData();
		//默认小ID先运行
		if (0 == job.getBase().getDefauluActiveServer()) {
			return smCluSrvId;
		}
		return bigCluSrvId;
	}

	/**
	 * A server without group info counts as not small, so getDefaultServerId then treats the peer
	 * as the small one.
	 */
	private boolean isSmallServer(ClusterHostServer cluSrv) {
		StructHAGroupInfo grpInfo = cluSrv.getHostGroupInfo();
		if (null == grpInfo) {
			return false;
		}
		return grpInfo.getLocalNodeId() < grpInfo.getRemoteServerNodeId();
	}

	public int getOsType() {
		// 3 表示尚未获取到系统类型
		if (3 == osType) {
			// Looked up only while the value is still 3; if the host is missing the method keeps
			// returning 3 and retries on the next call.
			ClusterHostServer host = RoseSys.getCluHostServer(pool.getCluSrvId());
			if (null != host) {
				osType = host.get_server_type();
			}
		}
		return osType;
	}
	/**
	 * 返回连接的状态信息 发送状态等,对应于图标的显示
	 * @return - the cnnState
	 */
	public int getCnntState() {
		return jobState.getCnntSrcState();
	}

	/**
	 * 获取当前值对应应该显示的图标
	 * @return
	 */
	private ImageIcon getShouldDisplayIcon() {
		// 绑定dataset
		boolean bindData = bindData();
		// Monitor, system-resource and appended-app errors are merged into one flag that selects
		// the "down" variant in several job states.
		boolean isMonAndSysResErr = 
			jobState.isJobMonitorError() || jobState.isJobSysResError() || jobState.isAppendAppError();
		// Each job state picks a dataset-bound or a no-dataset icon; states without a case fall
		// through to the unknown icons.
		switch (jobState.getJobState()) {
		case 48:
		case 52:
			if (bindData) {
				return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_Active_Down_dataset_Source
						: GuiImages.icon_view_small_app_service_Active_Active_dataset_Source;
			} 
			return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_active_down_source_no_ds
					: GuiImages.icon_view_small_app_service_active_active_source_no_ds;
			 
		case 49:
			if (bindData) {
				// Target state 6 is the value fillConnState reports as target write paused, so the
				// pause variant replaces the normal standby icon.
				if (getCnntTargetState() == 6) {
					return GuiImages.icon_view_small_app_service_Standby_Standby_dataset_Target_Pause;
				}
				return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_Standby_Down_dataset_Target
						: GuiImages.icon_view_small_app_service_Standby_Standby_dataset_Target;
			} 
			return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_standby_down_target_no_ds
					: GuiImages.icon_view_small_app_service_standby_standby_target_no_ds;
			 
		case 50:
			if (bindData) {
				return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_Standby_Down_dataset_Source
				 		: GuiImages.icon_view_small_app_service_Standby_Active_dataset_Source;
			}
			return isMonAndSysResErr ? GuiImages.icon_view_small_app_service_standby_down_target_no_ds
					: GuiImages.icon_view_small_app_service_standby_active_source_no_ds;
			 
		case 51:
			if (bindData){
				// A stop error takes priority over the pause check in this state, for both bound
				// and unbound jobs.
				if (jobState.isJobStateStopError()) {
					return GuiImages.icon_view_small_app_service_standby_stop_error;
				} 
				if (getCnntTargetState() == 6) {
					return GuiImages.icon_view_small_app_service_Active_Down_dataset_Target_Pause;
				}
				return GuiImages.icon_view_small_app_service_Active_Down_dataset_Target;
			}

			if (jobState.isJobStateStopError()) {
				return GuiImages.icon_view_small_app_service_standby_stop_error_no_ds;
			}
			return GuiImages.icon_view_small_app_service_active_down_target_no_ds;
			
		case 53:
			if (bindData) {
				if (getCnntTargetState() == 6) {
					return GuiImages.icon_view_small_app_service_Standby_Down_dataset_Target_Pause;
				}
				return GuiImages.icon_view_small_app_service_Standby_Down_dataset_Target;
			} 
			return GuiImages.icon_view_small_app_service_standby_down_target_no_ds;
			 
		case 54:
			if (bindData) {
				return GuiImages.icon_view_small_app_service_Active_Out_dataset_Source;
			} 
			return GuiImages.icon_view_small_app_service_active_out_source_no_ds;
			
		case 55:
			if (bindData) {
				return GuiImages.icon_view_small_app_service_Standby_Out_dataset_Target;
			} 
			return GuiImages.icon_view_small_app_service_standby_out_target_no_ds;
			
		case 56:
			if (bindData) {
				return GuiImages.icon_view_small_app_service_will_Active_dataset_source;
			} 
			return GuiImages.icon_view_small_app_service_will_active_source_no_ds;
			 
		default:
			if (bindData) {
				return GuiImages.icon_view_small_app_service_Unknown_dataset_Source;
			} 
			return GuiImages.icon_view_small_app_service_unknown_source_no_ds;
			 
		}
	}
	
	/**
	 * isTarget comes from refreshIcon and is true when no owner icon applies; only then can the
	 * write-pause icons be chosen.
	 */
	private ImageIcon getOptJobStatusIcon(boolean isTarget) {
		switch (jobState.getJobState()) {
		case 54:
		case 55:
			return GuiImages.opt_icon_view_app_service_offline;
			
		case 57:
			return GuiImages.opt_icon_view_app_service_online_error;
		default:
			// Target state 6 selects a pause icon, and the monitor error flag picks its error
			// variant.
			if (isTarget && getCnntTargetState() == 6) {
				if (jobState.isJobMonitorError()) {
					return GuiImages.opt_icon_view_app_service_write_pause_error;
				} 
				return GuiImages.opt_icon_view_app_service_write_pause_ok;				
			}
			
			if (jobState.isJobMonitorError()) {
				return GuiImages.opt_icon_view_app_service_online_error;
			} 
			return GuiImages.opt_icon_view_app_service_online;
			
		}
	}
	
	/**
	 * 获取中央视图显示相关job的图标
	 * @return
	 */
	private ImageIcon getOptJobOwnerIcon() {
		// Returns null for the non-owner states unless isSupportOwnerStandby is set; refreshIcon
		// reads that null as "this side is the target".
		switch (jobState.getJobState()) {
		case 48:
		case 50:
		case 52:			
			return RoseConst.isSupportOwnerStandby ? GuiImages.opt_icon_view_app_service_metro_online_active
					: GuiImages.opt_icon_view_app_service_online_owner;
			
		case 49:
		case 51:
		case 53:
			return RoseConst.isSupportOwnerStandby ? GuiImages.opt_icon_view_app_service_metro_online_standby : null;

		case 54:
			return RoseConst.isSupportOwnerStandby ? GuiImages.opt_icon_view_app_service_metro_offline_active
					: GuiImages.opt_icon_view_app_service_offline_owner;

		case 55:
			return RoseConst.isSupportOwnerStandby ? GuiImages.opt_icon_view_app_service_metro_offline_standby : null;

		case 56:
			return RoseConst.isSupportOwnerStandby ? GuiImages.opt_icon_view_app_service_metro_will_active
					: GuiImages.opt_icon_view_app_service_will_owner;

		default:
			return null;
		}
	}

	/**
	 * 刷新job显示图标
	 */	
	public void refreshIcon() {
		// GuiImages icons are static fields, so reference comparison is enough to detect that a
		// different image was chosen.
		if (RoseConst.isCenterViewRep) {
			ImageIcon ownerIcon = getOptJobOwnerIcon();
			boolean isTgt = null == ownerIcon;
			ImageIcon icon = getOptJobStatusIcon(isTgt);
			if(icon == null) return;
			// In central-view mode both the status icon and the owner icon are compared, since
			// either one changes the drawing.
			if (icon != jobIcon || ownerIcon != mOwnerIcon) {
				jobIcon = icon;
				mOwnerIcon = ownerIcon;
				myRepaint();
			}
		} else {
			ImageIcon icon = getShouldDisplayIcon();
			if(icon == null) return;
			if (jobIcon != icon) {
				jobIcon = icon;
				myRepaint();
			}
		}
	}

	public void deleteRelationAndConnection() {
		// The line forgets this server's connection first; setRelationLine(null) then resets the
		// three connection states to their no-line values.
		if (relateLine != null) {
			relateLine.removeCnntInfo(getCluServerId());
			setRelationLine(null);
		}
	}

	public void deleteDiskDashedLine() {
		// Same order as for the connection line: detach this server's info from the dashed line,
		// then drop the reference.
		if (mShareDiskDashedLine != null) {
			mShareDiskDashedLine.removeServerInfo(getCluServerId());
			setShareDiskDashedLine(null);
		}
	}

	/**
	 * 获取组员相对于传入组件的位置
	 * 
	 * @param destination
	 * @return
	 */
	public Point getCenterLocation(Component destination) {
		// Center of this tile converted to the destination's coordinates, so lines can attach to
		// it.
		Point pos = new Point(getWidth() / 2, getHeight() / 2);
		pos = SwingUtilities.convertPoint(this, pos, destination);
		return pos;
	}

	/**
	 * 画组件时，拖动的视图--拖动时的视图.传入的dx和dy是鼠标单击点相对组件而言的。
	 */
	@Override
	public void drawDragView(Component com, Graphics g, int dx, int dy) {
		// Converts the offset into the target component's coordinates so the drag image follows
		// the pointer there.
		Point pos = SwingUtilities.convertPoint(this, dx, dy, com);
		drawView(com, g, pos.x, pos.y);
	}

	/**
	 * 在指定组件的（x，y）处绘制视图.
	 * @param comp
	 * @param g
	 * @param x
	 * @param y
	 */
	private void drawView(Component comp, Graphics g, int x, int y) {
		if(RoseConst.isCenterViewRep){
			drawReplusView(comp, g, x, y);
		}else{
			drawMirrorView(comp, g, x, y);
		}
	}
	
	/**
	 * 绘制中央视图JOB视图样式，缩放以适应图片大小
	 * @param comp
	 * @param g
	 * @param x
	 * @param y
	 */
	private void drawReplusView(Component comp, Graphics g, int x, int y) {
		ImageIcon backgroundIcon = getBackgroundIcon();
		String jobName = getAppServiceName();
		// Without a background or a name, plain panel painting is used instead of the custom
		// drawing.
		if (null == backgroundIcon || null == jobName) {
			super.paint(g);
			return;
		}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		double scale = ViewClusterList.instance().getSizeChangeScale();
		int bWidth = (int) Math.ceil(
				RoseConst.OPTIMIZE_VIEW_APP_SERVICE_WIDTH * scale);
		int bHeight = (int) Math.ceil(
				RoseConst.OPTIMIZE_VIEW_APP_SERVICE_HEIGHT * scale);
		// Left and right gaps are scaled and rounded up like the box itself, for example 8 at
		// scale 1.5 gives 12.
		int leftGap = (int) Math.ceil(8.0 * scale);
		int rightGap = (int) Math.ceil(10.0 * scale);
		//画背景
		ImageIcon newImgIcon = ImageUtils.fillImg(backgroundIcon, bWidth, bHeight);
		if(null == newImgIcon){
			return;
		}
		newImgIcon.paintIcon(comp, g, x, y);
		
		if (null == jobIcon) {
			super.paint(g);
			return;
		}
		//画右边图标
		int topBottomGap = (int) Math.ceil(4.0 * scale);
		// The status icon fills the height minus a 4-unit margin top and bottom and keeps its
		// aspect ratio: a 64 x 32 icon in a 40-high box at scale 1 becomes 64 x 32 (height 40 -
		// 8).
		int newIconHeight = bHeight - (2 * topBottomGap);
		int newIconWidth = (int) Math.ceil(jobIcon.getIconWidth() * newIconHeight/jobIcon.getIconHeight());
		newImgIcon = ImageUtils.fillImg(jobIcon, newIconWidth, newIconHeight);
		// Right-aligned: its left edge is the box width minus the right gap minus the scaled icon
		// width.
		int pointX = x + (bWidth - rightGap - newImgIcon.getIconWidth());
		int pointY = y + topBottomGap;
		newImgIcon.paintIcon(comp, g, pointX, pointY);

		//画左边图标
		if (null != mOwnerIcon) {
			// The owner icon is square, with a larger 6-unit margin, and sits at the left gap.
			topBottomGap = (int) Math.ceil(6.0 * scale);
			newIconHeight = bHeight - 2 * topBottomGap;
			newImgIcon = ImageUtils.fillImg(mOwnerIcon, newIconHeight, newIconHeight);

			pointY = y + topBottomGap;
			newImgIcon.paintIcon(comp, g, (x + leftGap), pointY);
		}
		//设置字体
		Font font = getFont();
		float newFontSize = (float) Math.ceil(font.getSize() * scale);
		font = font.deriveFont(newFontSize);
		g.setFont(font);
		//设置字体颜色,焦点加亮显示当前选择组
		if (isViewGaindFocus()) {
			g.setColor(RoseConst.DATASET_FORGROUND_COLOR_FOCUS);
		} else {
			g.setColor(RoseConst.DATASET_FORGROUND_COLOR_NOT_FOCUS);
		}
		//名字过长以“..."显示
		int nameGap = (int) Math.ceil(5.0 * scale);
		// The name starts at the left gap, or right after the owner icon plus a 5-unit gap when
		// that icon is present.
		int namePointX = x + leftGap;
		if (null != mOwnerIcon) {
			namePointX += newImgIcon.getIconWidth() + nameGap;
		}
		FontMetrics fm = this.getFontMetrics(font);
		int nameWidth = fm.stringWidth(jobName);
		// Truncation starts when the name's end plus 18 pixels reaches the status icon's left
		// edge; the four-argument getPreNameToView uses the same 18-pixel reserve.
		int jobNameWidth = (namePointX + nameWidth) + 18;
		if (jobNameWidth >= pointX ) {
			jobName = getPreNameToView(jobName, fm, namePointX, pointX);
		}
		// Centers the text vertically: with box height 40, font height 16 and ascent 12, the
		// baseline lands at y + 12 + 12.
		int namePointY = y + (bHeight - fm.getHeight()) / 2  + fm.getAscent();
		g.drawString(jobName, namePointX, namePointY);
	}
	
	/**
	 * 绘制镜像界面JOB视图样式
	 * @param comp
	 * @param g
	 * @param x
	 * @param y
	 */
	private void drawMirrorView(Component comp, Graphics g, int x, int y) {
		double scale = ViewClusterList.instance().getSizeChangeScale();
		ImageIcon backgroundIcon = getBackgroundIcon();
		String jobName = getAppServiceName();
		if (null == backgroundIcon || null == jobName) {
			super.paint(g);
			return;
		}

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The mirror style uses the fixed 127 x 41 base size, scaled and rounded up.
		int rectangleW = (int) Math.ceil(127.0 * scale);
		int rectangleH = (int) Math.ceil(41.0 * scale);
		ImageIcon newImgIcon = ImageUtils.fillImg(backgroundIcon, rectangleW, rectangleH);
		if(null == newImgIcon){
			return;
		}
		newImgIcon.paintIcon(comp, g, x, y);
		if (null == jobIcon) {
			super.paint(g);
			return;
		}
		
		//绘制job图标
		int bordHeight = (int) Math.ceil(5.0 * scale);
		int height = (int) Math.ceil(41.0 * scale) - (2 * bordHeight);
		// The scaled copy is stored back into jobIcon, so the width read a few lines below is the
		// scaled width.
		jobIcon = ImageUtils.fillImg(jobIcon, height, height);
		jobIcon.paintIcon(comp, g, (x + bordHeight), (y + bordHeight));

		// 组名显示
		if (isViewGaindFocus()) {// 焦点加亮显示当前选择组
			g.setColor(RoseConst.DATASET_FORGROUND_COLOR_FOCUS);
		} else {
			g.setColor(RoseConst.DATASET_FORGROUND_COLOR_NOT_FOCUS);
		}
		Font font = getFont();
		float newFontSize = (float) Math.ceil(font.getSize() * scale);
		font = font.deriveFont(newFontSize);
		
		FontMetrics fm = this.getFontMetrics(font);
		int nameWidth = fm.stringWidth(jobName);
		int lbHeight = (int) Math.ceil(41.0 * scale);
		int namePointY = ((lbHeight - fm.getHeight()) / 2) + fm.getAscent();
		namePointY += y;
		
		int offset = (int) Math.ceil(10.0 * scale);
		int newJobIconWidth = jobIcon.getIconWidth();
		// The name must fit between the icon plus a 10-unit offset and the right border; otherwise
		// it is cut to the width that remains.
		if (newJobIconWidth + offset + nameWidth >= rectangleW - 2 * bordHeight) {
			jobName = getPreNameToView(jobName, fm, 
					rectangleW - 2 * bordHeight - newJobIconWidth - offset);
		}
		int namePointX = x + offset
				+ newJobIconWidth;
		
		g.setFont(font);
		g.drawString(jobName, namePointX,namePointY);
	}
	
	/**
	 * Adds characters while the running x stays within pEnd minus 18, then appends "...". At least
	 * one character is always kept. For example, with pStart 30, pEnd 100 and 7-pixel characters
	 * the limit is 82, and x goes 37, 44 and so on to 86, so eight characters are kept.
	 */
	private String getPreNameToView(String name, FontMetrics fm, int pStart, int pEnd) {
		char[] temps = name.toCharArray();
		StringBuffer buff = new StringBuffer();
		int width = 0;
		int i = 0;
		do {
			char ch = temps[i];
			width = fm.charWidth(ch);
			buff.append(ch);
			pStart += width;
			i++;
		} while(i < temps.length && pStart <= pEnd - 18);

		buff.append("...");
		return buff.toString();
	}
	
	/**
	 * Checks before each character whether the used width plus the width of "..." reaches
	 * maxLength. For example, with "..." 9 wide, maxLength 60 and 7-pixel characters, it stops at
	 * 56 + 9 and keeps eight characters. A name that fits comes back with no suffix.
	 */
	private String getPreNameToView(String name, FontMetrics fm, int maxLength) {
		char[] temps = name.toCharArray();
		String postfix = "...";
		StringBuilder strBuilder = new StringBuilder();
		int length = 0, postfixLength = fm.stringWidth(postfix);
		for (char charater : temps) {
			if (length + postfixLength >= maxLength) {
				strBuilder.append(postfix);
				break;
			}
			length += fm.charWidth(charater);
			strBuilder.append(charater);
		}
		return strBuilder.toString();
	}

	@Override
	public void paint(Graphics g) {
		// When isSupportCenterViewEx is set, default panel painting is used; otherwise the tile
		// draws itself at its own origin.
		if (RoseConst.isSupportCenterViewEx) {
			super.paint(g);
		} else {
			drawView(this, g, 0, 0);
		}
	}

	/**
	 * These data queries and removals run under dataLock so they do not interleave with setDsData
	 * or setAppServiceData.
	 */
	public boolean isOnlyDataset() {
		synchronized (dataLock) {
			return data.isOnlyDataset();
		}
	}

	public boolean isOnlyAppService() {
		synchronized (dataLock) {
			return data.isOnlyAppService();
		}
	}

	public boolean isThis(String job_name) {
		synchronized (dataLock) {
			return data.isThis(job_name);
		}
	}

	/**
	 * 移出dataset数据
	 */
	public void removeDsData() {
		synchronized (dataLock) {
			data.removeDataset();
		}
	}

	/**
	 * 移除job数据
	 */
	public void removeAppServiceData() {
		synchronized (dataLock) {
			data.removeAppService();
		}
	}

	public boolean needRemove() {
		synchronized (dataLock) {
			return data.needRemove();
		}
	}

	public int getAppServiceState() {
		return jobState.getJobState();
	}

	public String getAppServiceName() {
		synchronized (dataLock) {
			return data.getName();
		}
	}

	/**
	 * Copies every flag into jobState first, then derives the shared-disk flag from the current
	 * job data, so the icon and state post see a complete set.
	 */
	public void setState(int job, int conf, boolean isJopUpdateOnline, boolean isDetached, int app,
			int clearErrFlag, boolean isJobStateStopError,
			boolean bMonitorError, boolean bJobSysResError, boolean isAppendAppError, boolean isJobMainError, 
			boolean isJobSysResEnable, boolean isJobShareDiskError, boolean stdSrvCanTakeover){
		jobState.setJobState(job);
		jobState.setJobConfState(conf);
		jobState.setJobAppState(app);
		jobState.setJobUpdateOnline(isJopUpdateOnline);
		jobState.setJobIsDetached(isDetached);
		jobState.setJobClearErrorFlag(clearErrFlag);
		jobState.setJobStateStopErr(isJobStateStopError);
		jobState.setJobMonitorError(bMonitorError);
		jobState.setJobSysResError(bJobSysResError);
		jobState.setAppendAppError(isAppendAppError);
		jobState.setJobMainError(isJobMainError);
		jobState.setJobSysResEnable(isJobSysResEnable);
		jobState.setJobShareDiskError(isJobShareDiskError);
		jobState.setStandbyServerCanTakeover(stdSrvCanTakeover);
		
		struct_app_service_object appService = null;
		synchronized(dataLock){
			if(null != data){
				appService = data.getAppServiceData();
			}
		}
		// With no job data the shared-disk flag is cleared rather than left at its previous value.
		jobState.setJobShareDiskEnable(null != appService ? appService.isExistSharedDisk() : false);
		
		refreshIcon();
		// The detail panel refresh and the state post happen only for the focused tile; other
		// tiles just update their icon.
		if (isViewGaindFocus()) {
			GuiCenter.notifyRefreshViewFocusDetailState(0);
			notifyJobStateChanged();
		}

		// relateLine is copied into a local so a concurrent setRelationLine(null) between the
		// check and the call cannot cause a null dereference.
		ViewAtomicConnection line = relateLine;
		if(line != null){
			line.adjustActiveServerID();
		}
	}

	/**
	 * A dataset-only entry always counts as active; otherwise only the five listed job states do.
	 */
	public boolean isAppServiceActive() {
		if (isOnlyDataset()) {
			return true;
		}
		switch (jobState.getJobState()) {
		case 48:
		case 50:
		case 52:
		case 54:
		case 56:
			return true;
		default:
			return false;
		}
	}

	public boolean isAppServiceBringIn() {
		switch (jobState.getJobState()) {
		case 48:
		case 50:
		case 52:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Force start is refused only in job states 50 and 52, and never for a dataset-only entry.
	 */
	private boolean isAppServiceAllowForceStart() {
		if (isOnlyDataset()) {
			return true;
		}
		switch (jobState.getJobState()) {
		case 50:
		case 52:
			return false;
		default:
			return true;
		}
	}

	/**
	 * 通知job的状态改变
	 */
	public synchronized void notifyJobStateChanged() {
		postState(false);
	}

	/**
	 * 通知连接之间的状态改变
	 */
	public synchronized void notifyCnntStateChanged() {
		postState(false);
	}

	/**
	 * Returns without side effects when data is null; otherwise stores the dataset, updates the
	 * line's display flag and refreshes detail section 2 if this tile has focus.
	 */
	public void setDsData(struct_client_dataset dsData) {
		synchronized (dataLock) {
			if (data == null) {
				return;
			}
			data.setDsData(dsData);
		}

		if (relateLine != null) {
			relateLine.setNeedDisplay(data.isCnntLineNeedDisplay());
		}

		if (isViewGaindFocus()) {
			GuiCenter.notifyRefreshViewFocusDetailState(2);
		}
	}

	public void setAppServiceData(struct_app_service_object appServiceData) {
		synchronized (dataLock) {
			if (data == null) {
				return;
			}
			boolean initAppServiceData = data.isOnlyDataset();
			data.setAppServiceData(appServiceData);
		}
		// 是否需要显示连接线
		if (relateLine != null) {
			relateLine.setNeedDisplay(data.isCnntLineNeedDisplay());
		}
		if (isViewGaindFocus()) {
			GuiCenter.notifyRefreshViewFocusDetailState(1);
			ActionData state_data;
			synchronized (stateDataLock) {
				state_data = stateData.Clone();
			}
			// job_with_dataset becomes 0 only for a null job on a dataset-only entry, 2 when the
			// job uses a connection and 1 otherwise. A null job on an entry that is not
			// dataset-only keeps the cloned value.
			if (appServiceData == null) {
				// 有dataset而无appservice
				if (data.isOnlyDataset()) {
					state_data.job_with_dataset = 0;
				}
			} else if (appServiceData.isUseConn()) {
				state_data.job_with_dataset = 2;
			} else {
				state_data.job_with_dataset = 1;
			}
			boolean state_changed;
			// Comparison and replacement happen under one lock so two concurrent updates cannot
			// both believe they changed the state.
			synchronized (stateDataLock) {
				state_changed = !state_data.is_same(stateData);
				if (state_changed) {
					stateData = state_data;
				}
			}
			if (state_changed) {
				ActionBuilder.post_action(state_data);
			}
		}

	}
	/**
	 * 图标背景图标
	 * @return
	 */
	private ImageIcon getBackgroundIcon() {
		// Central-view backgrounds are used only in central-view mode and only when neither
		// IS_VM_PRODUCT nor IS_MHA_PRODUCT is set.
		return (!RoseConst.IS_VM_PRODUCT && !RoseConst.IS_MHA_PRODUCT && RoseConst.isCenterViewRep) ?
				getPlusJobBackgroundIcon() : getMirrorJobBackgroundIcon();
	}
	
	/**
	 * 支持中央视图时的背景
	 * @return
	 */
	private ImageIcon getPlusJobBackgroundIcon() {
		if (isViewGaindFocus()) {
			if (isMainFocus) {
				return GuiImages.opt_icon_view_app_service_focus_backgroud;
			}
			return GuiImages.opt_icon_view_app_service_select_backgroud;
		}
		return GuiImages.opt_icon_view_app_service_unselect_backgroud;
	}
	
	/**
	 * 镜像界面的job背景图标
	 * @return
	 */
	private ImageIcon getMirrorJobBackgroundIcon() {
		// In the mirror style, active jobs (as RoseSys.isActiveJob reports) get owner backgrounds,
		// and focus selects one of the selected variants.
		boolean isActiveJOB = RoseSys.isActiveJob(jobState.getJobState());
		if (isViewGaindFocus()) {
			return getMirrorJobSelectedBackgroundIcon(isActiveJOB);
		}
		return isActiveJOB ? GuiImages.icon_view_background_owner_not_sel
				: GuiImages.icon_view_background_not_sel;
	}
	
	/**
	 * 图标选中时业务节点所应该支持的背景图标，主要分为是否是本身选中节点来切换图标
	 */
	private ImageIcon getMirrorJobSelectedBackgroundIcon(boolean isActiveJOB) {
		if (isMainFocus) {
			return  isActiveJOB ? GuiImages.icon_view_background_owner_sel_focus
					: GuiImages.icon_view_background_sel_focus;
		}
		return isActiveJOB ? GuiImages.icon_view_background_owner_sel
				: GuiImages.icon_view_background_sel;
	}

	
	// FOR Focus

	@Override
	public void requestViewFocus() {
		// With isSupportCenterViewEx set, the pool refreshes focus on its whole list; otherwise
		// repainting the pool is enough.
		jobState.setJobFocusState(true);
		if (RoseConst.isSupportCenterViewEx) {
			pool.refreshViewAppServiceListFocuseStatus();
		} else {
			pool.repaint();
		}
	}

	@Override
	public void quitViewFocus() {
		// Losing focus also clears main focus, so the next focus starts as a secondary selection.
		jobState.setJobFocusState(false);
		setMainFocus(false);
		if (RoseConst.isSupportCenterViewEx) {
			pool.refreshViewAppServiceListFocuseStatus();
		} else {
			pool.repaint();
		}
	}

	@Override
	public boolean isViewGaindFocus() {
		return jobState.isJobGainFocus();
	}

	@Override
	public int getObjType() {
		return 1;
	}

	@Override
	public void executeCommand(int cmdCode) {
		actionPopCommand(cmdCode);
	}

	@Override
	public Object getViewData() {
		synchronized (dataLock) {
			return data;
		}
	}

	@Override
	public int getViewState() {
		return getAppServiceState();
	}

	public ViewJobState getJobState() {
		return jobState;
	}

	public byte getSysResMonState() {
		return (byte) (jobState.isJobSysResError() ? 1 : 0);
	}

	public byte getAppendAppState() {
		return (byte) (jobState.isAppendAppError() ? 1 : 0);
	}

	/**
	 * Clones the last snapshot, lets the pool, job and connection fillers overwrite it, then
	 * compares it. The stored copy has focus_changed cleared so a focus flag alone does not count
	 * as a change next time, yet a focus gain still forces a post.
	 */
	@Override
	public void postState(boolean focusGain) {
		ActionData state_data;
		synchronized (stateDataLock) {
			state_data = stateData.Clone();
		}
		pool.fillServerState(state_data, focusGain);
		fillJobState(state_data, focusGain);
		fillConnState(state_data, focusGain);
		boolean state_changed;
		synchronized (stateDataLock) {
			state_changed = !state_data.is_same(stateData);
			if (state_changed) {
				stateData = state_data.Clone();
				stateData.focus_changed = false;
			}
		}
		if (state_changed || focusGain) {
			ActionBuilder.post_action(state_data);
		}
	}

	public void fillJobState(ActionData state_data, boolean focusGain) {
		synchronized (stateDataLock) {
			// job_is_ok is true only when both the app state and the configuration state are 0.
			state_data.job_state = jobState.getJobState();
			state_data.job_is_ok = (jobState.getJobAppState() == 0)
					&& (jobState.getJobConfState() == 0);
			state_data.job_doing_updateOnline = jobState.isJobUpdateOnline();
			state_data.focus_changed = focusGain;
			if (bindData()) {
				state_data.job_with_dataset = 2;
			} else {
				state_data.job_with_dataset = 1;
			}
			state_data.job_detached = jobState.isJobDetached();
			
			// job_type is -1 for base type 10 and 1 otherwise; without job data the cloned value
			// stays.
			struct_app_service_object job = GetData().getAppServiceData();
			if (null != job) {
				int jobType = job.getBase().getType();
				if (10 == jobType) {
					state_data.job_type = -1;
				} else {
					state_data.job_type = 1;
				}
			}
		}
	}

	public void fillConnState(ActionData state_data, boolean focusGain) {
		synchronized (stateDataLock) {
			int value;
			value = jobState.getCnntMirrorState();
			// Mirror states 0 and 3 collapse to 0, 2 stays 2, 6 becomes 1, and any other value
			// passes through unchanged.
			switch (value) {
			case 0:
			case 3:
				value = 0;
				break;
			case 2:
				value = 2;
				break;
			case 6:
				value = 1;
				break;
			default:
				break;
			}
			state_data.connection_full_mirror_status = value;
			// 初始化连接是否是暂停状态
			value = jobState.getCnntSrcState();
			// Source state 2 is published as connection status 1 with the transmit-paused flag
			// set; any other value passes through unpaused.
			if (value == 2) {
				state_data.connection_status = 1;
				state_data.connection_transmit_paused = true;
			} else {
				state_data.connection_status = value;
				state_data.connection_transmit_paused = false;
			}

			// An unbound job reports its own target state; a bound job asks the line and falls
			// back to 8 when there is none.
			if (!bindData()) {// JOB没有绑定dataset
				state_data.connection_target_state = jobState.getCnntTgtState();
			} else {
				if (relateLine != null) {
					state_data.connection_target_state = relateLine.getCurCnnTargetState();
				} else {
					state_data.connection_target_state = 8;
				}
			}

			state_data.connection_target_write_paused = (state_data.connection_target_state == 6);

			// 是否有连接
			value = getCnntMirrorState();
			// Mirror state -1 means no line: the method returns early, leaving the verify flag as
			// it was in the clone.
			if (value == -1) {
				state_data.connection_is_have_line = false;
				state_data.focus_changed = focusGain;
				return;
			}

			state_data.connection_is_have_line = true;

			// Mirror states 7, 12 and 14 are reported as verification in progress.
			if ((value == 7) || (value == 12) || (value == 14)) {
				state_data.connection_verify_doing = true;
			} else {
				state_data.connection_verify_doing = false;
			}

			state_data.focus_changed = focusGain;
		}
	}

	@Override
	public int getPositinID() {
		return pool.getAlignType();
	}

	public int getAlignType() {
		return pool.getAlignType();
	}

	public StructHAGroupInfo getGroupInfo() {
		return pool.getGroupInfo();
	}

	public void setMainFocus(boolean isMainFocus) {
		this.isMainFocus = isMainFocus;
	}

	public boolean isMainFocus() {
		return isMainFocus;
	}

	void this_mousePressed(MouseEvent e) {
		// A left press focuses this tile and its peer; dragging starts only when both servers are
		// in the same group and the peer tile exists.
		if (SwingUtilities.isLeftMouseButton(e)) {
			ViewAtomicAppService otherView = pool.findOtherAppServiceView(getAppServiceName());
			setFocus(otherView);

			if (jobState.TwoServerInSameGroup()) {
				// The peer is looked up again after setFocus, and that result decides whether a
				// drag can start.
				otherView = pool.findOtherAppServiceView(getAppServiceName());
				if (otherView != null) {
					GuiCenter.setDragView(this);
					GuiCenter.addDragView(otherView);
					// The connection line and a complete shared-disk dashed line are added to the
					// drag set so they move with the two tiles.
					if (relateLine != null && isCnntLineNeedDisplay()) {
						GuiCenter.addDragView(relateLine);
					}
					if (RoseConst.isSupportShareDisk && mShareDiskDashedLine != null
							&& mShareDiskDashedLine.isCompleteLine()) {
						GuiCenter.addDragView(mShareDiskDashedLine);
					}
					isDrag = true;
				} else {
					isDrag = false;
				}
			} else {
				isDrag = false;
			}
		}
		// The press point is recorded for every button, but only a left drag uses it.
		mouseP.x = e.getX();
		mouseP.y = e.getY();
	}

	private void setFocus(ViewAtomicAppService otherView) {
		// An already focused tile that is not main takes main focus, posts with focus gain and
		// demotes its peer; an unfocused tile becomes the focus view and adds the peer.
		if (isViewGaindFocus()) {
			// if not main , request focuse for this group
			if (!isMainFocus) {
				setMainFocus(true);
				GuiCenter.setFocusView(this);
				postState(true);
				this.requestViewFocus();
				if (null != otherView) {
					otherView.setMainFocus(false);
					otherView.requestViewFocus();
				}
				GuiCenter.notifyViewFocusChanged(this);
			}
		} else {
			setMainFocus(true);
			GuiCenter.setFocusView(this);
			if (null != otherView) {
				GuiCenter.addFocusView(otherView);
			}
		}
	}

	void this_mouseDragged(MouseEvent e) {
		// Only the offset from the press point is published; GuiCenter repaints the main window,
		// which draws the drag views at that offset.
		if (SwingUtilities.isLeftMouseButton(e) && isDrag) {
			int dx = e.getX() - mouseP.x;
			int dy = e.getY() - mouseP.y;
			GuiCenter.setDragDx(dx);
			GuiCenter.setDragDy(dy);
			GuiCenter.repaintGuiMain();
		}
	}
	
	/**
	 * 显示主界面视图右键菜单.
	 * @param co - 请求显示的组件
	 * @param x - 父组件坐标x
	 * @param y - 父组件坐标y
	 */
	public void showJobPopupMenu(Component co, int x, int y) {
		// Opening the menu on an unfocused tile focuses it and its peer first, so confirmPopMenu
		// and the commands act on this job.
		if (!isViewGaindFocus()) {
			GuiCenter.setFocusView(this);
			GuiCenter.addFocusView(pool.findOtherAppServiceView(getAppServiceName()));
		}
		if (confirmPopMenu()) {
			popMenu.setTBMResponser(0, this);
			popMenu.show(co, x, y);
		}
	}

	void this_mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			// On drop, the release point is converted into pool coordinates; if it lands on
			// another app-service tile, the pool swaps the two positions.
			if (isDrag) {
				Point pos = SwingUtilities.convertPoint(this, e.getX(), e.getY(), pool);
				Component comp = SwingUtilities.getDeepestComponentAt(pool, pos.x, pos.y);
				if (comp != null && comp instanceof ViewAtomicAppService) {
					if (comp != this) {
						ViewAtomicAppService appServiceView = (ViewAtomicAppService)comp;
						pool.chaneViewPosition(this, appServiceView);
					}
				}
			}
			// Drag state is always cleared after a left release, including drops that land outside
			// any tile.
			GuiCenter.clearDragView();
			GuiCenter.repaintGuiMain();
			isDrag = false;
		} else {
			// Any other button focuses the tile and shows the menu at the pointer within the
			// source component.
			ViewAtomicAppService otherView = pool.findOtherAppServiceView(getAppServiceName());
			setFocus(otherView);
			if (confirmPopMenu()) {
				JComponent parent = (JComponent) e.getSource();
				popMenu.setTBMResponser(0, this);
				RoseTools.showPopmenu(parent, popMenu, e.getX(), e.getY());
			}
		}
	}

	public boolean isExistCnntLine() {
		synchronized (dataLock) {
			return relateLine != null;
		}
	}

	/**
	 * 当前job是否绑定了data.
	 * 
	 * @return
	 */
	public boolean bindData() {
		if (isOnlyDataset() || data == null) {
			return false;
		}
		return data.isAppServiceBindData();
	}

	/**
	 * 确认需要显示的弹出菜单.
	 * @return
	 */
	private boolean confirmPopMenu() {
		// Item ids are those dispatched by actionPopCommand, for example 1 bring in, 3 take over,
		// 5 delete and 8 force start. The menu is shared by all tiles, so each item this method
		// cares about must be set explicitly on every call. After the data and parent checks it
		// always returns true.
		boolean conn_is_pause = false;
		boolean serverStateFlag = false;
		boolean connNotPause = true;
		boolean isUpdateEnable = false;
		boolean canDelete = true;
		
		// Under this OEM flag, delete is refused for jobs that RoseSys.isBringInJob reports.
		if (RoseConst.isOemKorea) {
			if (RoseSys.isBringInJob(jobState.getJobState())) {
				canDelete = false;
			}
		}
		if (data == null) {
			return false;
		}
		
		ViewServerUnit oneServer = pool.getParentView();
		if (oneServer == null) {
			return false;
		}
		ViewServerUnit otherServer = oneServer.getOtherServerUnitViewDirect();
		boolean flag;
		boolean flagcnnt;
		if (otherServer == null) {
			flag = false;
			serverStateFlag = false;
			flagcnnt = false;
		} else {
			// flagcnnt needs both servers online, logged on and admin; flag also needs both
			// servers idle, and it is later narrowed further.
			flagcnnt = oneServer.isOnline() && oneServer.isLogon() && oneServer.isAdmin() && otherServer.isOnline()
					&& otherServer.isLogon() && otherServer.isAdmin();
			flag = flagcnnt && oneServer.isServerIdle() && otherServer.isServerIdle();
			serverStateFlag = flag;
		}

		// Dataset-only entries show item 23 and hide item 24; delete is enabled only when flag
		// holds, and otherwise keeps its previous setting.
		if (data.isOnlyDataset()) {
			popMenu.setTBMVisible(23, true);
			popMenu.setTBMVisible(24, false);
			popMenu.setTBMEnable(0, false);
			if (flag) {
				popMenu.setTBMEnable(5, canDelete);
			}
		} else {// job 可能有连接
			popMenu.setTBMVisible(24, true);
			if (data.isOnlyAppService()) {
				popMenu.setTBMVisible(23, false);
			} else {
				popMenu.setTBMVisible(23, true);
				// 连接是否启用
				if (flagcnnt) {							
					// Source states 1 and 2 enable the connection items; state 2 (published as
					// transmit paused) enables resume transmit (18) and disables pause (17).
					int value1 = getCnntState();
					switch (value1) {
					case 1:
					case 2:
						popMenu.setTBMEnable(21, true);
						if (value1 == 2) {
							popMenu.setTBMEnable(17, false);
							popMenu.setTBMEnable(18, true);
							connNotPause = false;
						} else {
							popMenu.setTBMEnable(17, true);
							popMenu.setTBMEnable(18, false);
						}

						popMenu.setTBMEnable(22, true);
						// Target state 6 is write paused, so resume write (16) is enabled and
						// pause write (15) disabled.
						if (getCnntTargetState() == 6) {
							popMenu.setTBMEnable(15, false);
							popMenu.setTBMEnable(16, true);
						} else {
							popMenu.setTBMEnable(15, true);
							popMenu.setTBMEnable(16, false);
						}

						popMenu.setTBMEnable(19, connNotPause);
						popMenu.setTBMEnable(20, connNotPause);

						// The mirror state selects among the full-mirror items 9 to 12 (start,
						// stop, pause, resume) and the verify items 13 and 14.
						int value2 = getCnntMirrorState();
						switch (value2) {
						case 0:
							popMenu.setTBMEnable(19, connNotPause);
							popMenu.setTBMEnable(20, connNotPause);
							popMenu.setTBMEnable(9, true);
							popMenu.setTBMEnable(10, false);
							popMenu.setTBMEnable(11, false);
							popMenu.setTBMEnable(12, false);
							popMenu.setTBMEnable(13, true);
							popMenu.setTBMEnable(14, false);
							break;

						case 2:
							popMenu.setTBMEnable(9, false);
							popMenu.setTBMEnable(10, true);
							popMenu.setTBMEnable(11, false);
							popMenu.setTBMEnable(12, true);
							popMenu.setTBMEnable(20, false);
							break;

						case 3:
							popMenu.setTBMEnable(13, true);
							popMenu.setTBMEnable(14, false);
							popMenu.setTBMEnable(19, connNotPause);
							popMenu.setTBMEnable(9, true);
							popMenu.setTBMEnable(10, false);
							popMenu.setTBMEnable(11, false);
							popMenu.setTBMEnable(12, false);
							break;

						// The verifying states allow only stop verify; items 19 and 13 are
						// disabled.
						case 7:
						case 12:
						case 14:
						case 16:
							popMenu.setTBMEnable(19, false);
							popMenu.setTBMEnable(13, false);
							popMenu.setTBMEnable(14, true);
							break;
						default:
							popMenu.setTBMEnable(9, false);
							popMenu.setTBMEnable(10, true);
							popMenu.setTBMEnable(11, true);
							popMenu.setTBMEnable(12, false);
							popMenu.setTBMEnable(20, false);
							break;
						}
						break;
					case 9:// 连接失败
					// A failed or unknown source state disables all four connection-level items.
					default:
						popMenu.setTBMEnable(21, false);
						popMenu.setTBMEnable(22, false);
						popMenu.setTBMEnable(19, false);
						popMenu.setTBMEnable(20, false);
						break;
					}
				} else {// 不是管理员和在线状态
					popMenu.setTBMEnable(19, false);
					popMenu.setTBMEnable(22, false);
					popMenu.setTBMEnable(20, false);
					popMenu.setTBMEnable(21, false);
				}
			}

			// 至少要有一个有效的通道
			int ok_path_cnt = jobState.getOkPathCount();
			// Lifecycle operations below also require at least one good path.
			flag = flag && ok_path_cnt > 0;

			// These lifecycle items start disabled and are re-enabled per job state below, since
			// the shared menu still holds the previous tile's choices.
			popMenu.setTBMEnable(1, false);
			popMenu.setTBMEnable(2, false);
			popMenu.setTBMEnable(32, false);
			popMenu.setTBMEnable(4, false);
			popMenu.setTBMEnable(3, false);
			popMenu.setTBMEnable(7, false);
			int job_state;
			synchronized (dataLock) {
				job_state = jobState.getJobState();
			}
			if (oneServer.isOnline() && oneServer.isAdmin() && oneServer.isServerIdle()) {
				ok_path_cnt = jobState.getOkPathCount();
				/** 如果两个服务器在同一个集群，或者至少有一条通道，则不允许强制启动 */
				if ((otherServer != null && otherServer.isHAAlive() && otherServer.isOnline() && IOServerManager
						.getInstance().isInSameGroup(otherServer.getIOServerID(), oneServer.getIOServerID()))
						|| ok_path_cnt > 0) {
					popMenu.setTBMEnable(8, false);
					popMenu.setTBMEnable(80, false);
					popMenu.setTBMEnable(81, false);
				} else {
					// Force start also needs a job state outside 48, 50 and 52 and, for a bound
					// job, a connection target state that isCnnAllowForceStart accepts.
					boolean isForceStart = job_state != 48
							&& job_state != 52 
							&& job_state != 50 
							&& (!bindData() || isCnnAllowForceStart(getCluServerId()));
					boolean isJobBringIn = RoseSys.isBringInJob(jobState.getJobState());
					popMenu.setTBMEnable(8, isForceStart);
					popMenu.setTBMEnable(80, isJobBringIn);
					popMenu.setTBMEnable(81, isJobBringIn);
				}
			} else {
				popMenu.setTBMEnable(8, false);
				popMenu.setTBMEnable(80, false);
				popMenu.setTBMEnable(81, false);
			}

			if (flag) {
				// 当前job所配置的dataset必须存在通道
				if (bindData()) {
					// Selecting a data source (7) needs a bound job with a line whose source state
					// is not 1, 2 or 9.
					if (relateLine != null) {
						int value1 = getCnntState();
						int value2 = getCnntTargetState();
						// A paused transmit (source 2) or paused target write (target 6) disables
						// the lifecycle items chosen below.
						conn_is_pause = (value1 == 2) || (value2 == 6);
						if ((value1 == 1) 
								|| (value1 == 2) 
								|| (value1 == 9)) {
							flag = false;
						}
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}

				// 允许选择数据源
				popMenu.setTBMEnable(7, flag);
				// Per job state, the matching operations are enabled: bring out, detach and fail
				// over in the first group; bring out, detach and take over in the second; bring in
				// with fail over or take over for the two remaining states.
				switch (job_state) {
				case 48:
				case 50:
				case 52:
				case 56:
					popMenu.setTBMEnable(2, !conn_is_pause);
					popMenu.setTBMEnable(32, !conn_is_pause);
					popMenu.setTBMEnable(4, !conn_is_pause);
					isUpdateEnable = !conn_is_pause;
					break;
				case 49:
				case 51:
				case 53:
					popMenu.setTBMEnable(2, !conn_is_pause);
					popMenu.setTBMEnable(32, !conn_is_pause);
					popMenu.setTBMEnable(3, !conn_is_pause);
					isUpdateEnable = !conn_is_pause;
					break;
				case 54:
					popMenu.setTBMEnable(4, !conn_is_pause);
					popMenu.setTBMEnable(1, !conn_is_pause);
					isUpdateEnable = !conn_is_pause;
					break;
				case 55:
					popMenu.setTBMEnable(1, !conn_is_pause);
					popMenu.setTBMEnable(3, !conn_is_pause);
					isUpdateEnable = !conn_is_pause;
					break;
				default:
					break;
				}
				// 允许删除操作
				popMenu.setTBMEnable(5, canDelete);
			} else {
				popMenu.setTBMEnable(5, false);
			}
			popMenu.setTBMEnable(6, true);
		}

		// Mirror state 15 is the state doManageSnapshot refuses to modify. It hides recover
		// snapshot (63), shows stop recovery (65), enables that only in job state 54 and blocks
		// bring in, take over and fail over.
		if (jobState.getCnntMirrorState() == 15) {
			popMenu.setTBMEnable(61, false);
			popMenu.setTBMEnable(63, false);
			popMenu.setTBMVisible(63, false);
			popMenu.setTBMVisible(65, true);
			if (jobState.getJobState() == 54) {
				popMenu.setTBMEnable(65, true);
			} else {
				popMenu.setTBMEnable(65, false);
			}
			popMenu.setTBMEnable(1, false);
			popMenu.setTBMEnable(3, false);
			popMenu.setTBMEnable(4, false);
			isUpdateEnable = false;
		} else {
			popMenu.setTBMEnable(61, oneServer.isAdmin());
			// Recover snapshot needs both servers idle and admin, no paused target write and a
			// mirror state other than 2.
			popMenu.setTBMEnable(63, serverStateFlag && jobState.getCnntTgtState() != 6 && jobState.getCnntMirrorState() != 2);
			popMenu.setTBMVisible(63, true);
			popMenu.setTBMVisible(65, false);
		}

		// Item 27 (view appended applications) needs at least one of the two servers online and
		// logged on.
		if ((oneServer != null && oneServer.isOnline() && oneServer.isLogon())
				|| (otherServer != null && otherServer.isOnline() && otherServer.isLogon())) {
			popMenu.setTBMEnable(27, true);
		} else {
			popMenu.setTBMEnable(27, false);
		}

		popMenu.setTBMEnable(60, isRelateCnntNeedDisplay());

		// 对应连接是否存在
		if (getCnntID(pool.getCluSrvId()) == -1) {
			popMenu.setTBMEnable(26, false);
		} else {
			popMenu.setTBMEnable(26, true);
		}

		// job状态不合法的时候,不允许修改
		if ((jobState.getJobAppState() != 0)
				|| (jobState.getJobConfState() != 0)) {
			popMenu.setTBMEnable(19, false);
			popMenu.setTBMEnable(20, false);
			popMenu.setTBMEnable(21, false);
			popMenu.setTBMEnable(22, false);
			popMenu.setTBMEnable(23, false);
			popMenu.setTBMEnable(24, false);
			popMenu.setTBMEnable(25, false);
			popMenu.setTBMEnable(1, false);
			popMenu.setTBMEnable(2, false);
			popMenu.setTBMEnable(32, false);
			popMenu.setTBMEnable(3, false);
			popMenu.setTBMEnable(4, false);
			popMenu.setTBMEnable(60, false);
			popMenu.setTBMEnable(7, false);
			isUpdateEnable = false;
		}

		// 当job状态为强制启动状态时允许用户取消当前状态
		popMenu.setTBMVisible(31, jobState.isJobNeedClearErrorFlag());
		// 服务处于detach状态时禁用部分操作
		if (jobState.isJobDetached()) {
			popMenu.setTBMEnable(32, false);
			popMenu.setTBMEnable(4, false);
			popMenu.setTBMEnable(3, false);
			popMenu.setTBMEnable(7, false);
		}

		// During an online update, start (28) is disabled, finish (29) enabled, and the items that
		// would disturb the update are turned off.
		if (jobState.isJobUpdateOnline()) {
			popMenu.setTBMEnable(28, false);
			popMenu.setTBMEnable(29, true);

			popMenu.setTBMEnable(1, false);
			popMenu.setTBMEnable(2, false);
			popMenu.setTBMEnable(32, false);
			popMenu.setTBMEnable(19, false);
			popMenu.setTBMEnable(20, false);
			popMenu.setTBMEnable(21, false);
			popMenu.setTBMEnable(22, false);
			popMenu.setTBMEnable(60, false);
			popMenu.setTBMEnable(63, false);
			popMenu.setTBMEnable(7, false);
			
			popMenu.setTBMEnable(31, false);
		} else{
			popMenu.setTBMEnable(29, false);
			popMenu.setTBMEnable(28, true);
			popMenu.setTBMEnable(31, true);
		}

		// Item 30 follows isUpdateEnable, which the job-state switch set and the later checks may
		// have cleared.
		popMenu.setTBMEnable(30, isUpdateEnable);
		
		// Job type 10 disables fail over, take over, data source and the connection items, after
		// all the other rules.
		int jobType = data.isOnlyDataset() ? 0 : GetData().getAppServiceData().getBase().getType();
		if (10 == jobType) {
			popMenu.setTBMEnable(4, false);
			popMenu.setTBMEnable(3, false);
			popMenu.setTBMEnable(7, false);
			popMenu.setTBMEnable(21, false);
			popMenu.setTBMEnable(22, false);
			popMenu.setTBMEnable(19, false);
			popMenu.setTBMEnable(20, false);
		}
		
		if (2 == getSrcCnnTranslateState()) {
			popMenu.setTBMEnable(63, false);
		}
		
		// Item 60 is hidden on servers with a non-zero OS type unless SUPPORT_LNX_SNAPSHOT is set.
		if(0 != getOsType() && 0 == RoseProduct.SUPPORT_LNX_SNAPSHOT){
			popMenu.setTBMVisible(60, false);
		}else{
			popMenu.setTBMVisible(60, true);
		}
		return true;
	}

	/**
	 * 返回连接源端的传输状态
	 * @return
	 */
	public int getSrcCnnTranslateState() {
		// 0 is returned when the source status is unavailable, so callers cannot tell that case
		// apart from a real state 0.
		struct_connection_status status = getSourceCnntStatus();
		if (null == status) {
			return 0;
		}
		return status.getTransState();
	}

	/** 
	 * 判断连接状态是否允许强制启动操作。
	 * @param cluSrvId
	 * @return
	 */
	private boolean isCnnAllowForceStart(int cluSrvId) {
		ViewAtomicConnection line = relateLine;
		// Without a line the state is -1, and then the job-state rule decides; target states 8 and
		// 9 always allow force start.
		int state = null == line ? -1 : line.getCnnTargetState(cluSrvId);
		if (state == -1 && isAppServiceAllowForceStart()) {
			return true;
		}
		if (state == 9 || state == 8) {
			return true;
		}
		return false;
	}

	/**
	 * 业务的活动IP是否已存在于本组服务器的HA网卡上
	 * 
	 * @return
	 */
	private boolean isActiveIpInGroup() {
		// Checks both the local and the remote IO server of this cluster host; an unknown host
		// reports false.
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(getCluServerId());
		if (cluSrv == null) {
			return false;
		}
		return isActiveIpInSrv(cluSrv.getIoServer()) || isActiveIpInSrv(cluSrv.getRemoteIoServer());
	}

	private boolean isActiveIpInSrv(IOServer ioServer) {
		// Compares each active IP string for exact equality against every IP on every HA NIC,
		// returning at the first match.
		StructResIp ipRes = GetData().getAppServiceData().getIp();
		Vector<StructSysNic> nic_list = ioServer.get_model().getHANicList();
		for (int index_a = 0; index_a < ipRes.getActiveIpCount(); index_a++) {
			String activeIp = ipRes.getActiveIpString(index_a);
			for (int index_n = 0; index_n < nic_list.size(); index_n++) {
				StructSysNic nic = nic_list.elementAt(index_n);
				for (int index_i = 0; index_i < nic.getIpCount(); index_i++) {
					if (nic.getIpString(index_i).equals(activeIp)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 激活
	 * <p>发送2373命令，并跟进命令结果提示<br>
	 * 
	 */
	private void bringInAppService() {
		PrServerCmdResult out = null;
		if (data == null) {
			return;
		}
		// Bring-in is refused with an error message when an active IP is already present on a
		// server of this group.
		if (isActiveIpInGroup()) {
			Dlg.showMessage(this,GuiLanguage.msg_box_active_ip_error.tag_s , 0, 
					GuiLanguage.msgbox_title_error.tag_s, 0);
			return;
		}

		try {
			Toolkit.getDefaultToolkit().beep();
			// The message depends on an OEM flag first, then on whether the job uses a connection.
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT")
					: !GetData().getAppServiceData().UsedConn() ? GuiLanguageTools.getResource("CONFIRM_BRINGIN_JOB")
							: GuiLanguage.msg_box_confirm_bring_in_job.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg, 0,
					GuiLanguage.msgbox_title_message, 2, 0);
			// Only reply 0 continues; any other reply cancels before a command is sent.
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer server1 = RoseSys.getCluHostServer(cluSrvId);
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(2373, OneString, true, true);
		}
		// Command 2373 runs for this job's name; a missing host leaves out null, and then nothing
		// is logged.
		if (out != null && out.isSuccessful()) {
			GuiCenter.addInformationLog(true, 121, out.getError(),
					RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
		} else if (out != null) {
			GuiCenter.addErrorLog(true, 120, out.getError(),
					RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
		}
	}

	/**
	 * 去激活service.
	 * <p>发送2374命令，并跟进命令结果提示
	 */
	private void bringOutAppService() {
		if (data == null) {
			return;
		}
		// Command 2374 after confirmation, logged as 123 on success or 122 with the error code.
		try {
			Toolkit.getDefaultToolkit().beep();
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT")
					: GuiLanguage.msg_box_confirm_bring_out_job.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg, 0,
					GuiLanguage.msgbox_title_message, 3, 0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer server1 = RoseSys.getCluHostServer(cluSrvId);
		PrServerCmdResult out = null;
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(2374, OneString, true, true);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 123, 0,
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			} else {
				GuiCenter.addErrorLog(true, 122, out.getError(),
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			}
		}

	}
	
	private void DetachAppService(){
		int cmdId = 2384;
		if (data == null) {
			return;
		}
		
		// A job that uses a connection gets a three-way prompt: reply 0 sends 2384, reply 1
		// switches to 2399, and any other reply cancels.
		if (data.getAppServiceData().isUseConn()) {
			String msg = GuiLanguageTools.getResource("TXT_CFM_DETACH");
			int reply = Dlg.showConfirm(GuiMain.instance(), msg, 0,
					GuiLanguage.msgbox_title_message, 3, 1);
			if (reply == 1) {
				cmdId = 2399;
			}else if(reply != 0){
				return;
			}
		} else {
			String msg = GuiLanguage.msg_box_confirm_detach.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg,
					0,GuiLanguage.msgbox_title_message,
					3, 
					0);
			if (reply != 0) {
				return;
			}
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer server1 = RoseSys.getCluHostServer(cluSrvId);
		PrServerCmdResult out = null;
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(cmdId, OneString, true, true);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 123, 0,
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			} else {
				GuiCenter.addErrorLog(true, 122, out.getError(),
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			}
		}
	}
	/**
	 * 接管
	 * <p>发送2375命令，并跟进命令结果提示
	 */
	private void takeOverAppService() {
		if (data == null) {
			return;
		}
		// Command 2375 after confirmation, logged as 125 or 124.
		try {
			Toolkit.getDefaultToolkit().beep();
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT")
					: GuiLanguage.msg_box_confirm_take_over_job.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg,0,
					GuiLanguage.msgbox_title_message,3 , 0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer server1 = RoseSys.getCluHostServer(cluSrvId);
		PrServerCmdResult out = null;
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(2375, OneString, true, true);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 125, out.getError(),
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			} else {
				GuiCenter.addErrorLog(true, 124, out.getError(),
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			}
		}
	}

	/**
	 * 切换.
	 * <p>发送2376命令，并跟进命令结果提示
	 */
	private void failOverAppService() {
		if (data == null) {
			return;
		}
		// Command 2376 after confirmation, logged as 127 or 126.
		try {
			Toolkit.getDefaultToolkit().beep();
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT")
					: GuiLanguage.msg_box_confirm_fail_over_job.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg, 0,
					GuiLanguage.msgbox_title_message, 3 , 0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer server1 = RoseSys.getCluHostServer(cluSrvId);
		PrServerCmdResult out = null;
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(2376, OneString, true, true);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 127, 0,
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			} else {
				GuiCenter.addErrorLog(true, 126, out.getError(),
						RoseSys.getServerNameByCluSrvId(cluSrvId), job_name);
			}
		}
	}

	/**
	 * 开始在线更新
	 */
	private void UpdateOnlineStart() {
		// After confirmation, command 2382 runs for this job; nothing happens when the cluster
		// host is unknown.
		try {
			Toolkit.getDefaultToolkit().beep();
			int reply = Dlg.showConfirm(
					GuiMain.instance(),
					GuiLanguage.msg_box_confirm_update_online_job,
					0,
					GuiLanguage.msgbox_title_message,
					3,
					0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString jobNameString = new StructAnsiString();
		jobNameString.setString(job_name);
		ClusterHostServer srv = RoseSys.getCluHostServer(cluSrvId);
		if(srv == null){
			return;
		}
		PrServerCmdResult out = srv.exeClusterServerAsyncCmd(2382, 
				jobNameString, true, true);
		if (out.isSuccessful()) {
			GuiCenter.addInformationLog(true, 152, 
					0, RoseSys.getServerNameByCluSrvId(cluSrvId), jobNameString.getString());
		} else {
			GuiCenter.addErrorLog(true, 153, out.getError(),
					RoseSys.getServerNameByCluSrvId(cluSrvId), jobNameString.getString());
		}
	}

	// 结束在线更新
	private void UpdateOnlineFinish() {
		// Finishing is done through DlgJobSyncData created with 2383 and needs the peer server
		// view; dataset-only entries are ignored.
		if (data == null || data.isOnlyDataset()) {
			return;
		}

		DlgJobSyncData dlgJobSyncData = new DlgJobSyncData(GuiMain.instance(),
				2383);
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		ViewServerUnit otherServer = pool.getOtherServerUnitView();
		if (otherServer == null) {
			return;
		}
		int otherCluSrvId = otherServer.getCluServerId();
		if (dlgJobSyncData.Initial(job_name, cluSrvId, otherCluSrvId)) {
			RoseTools.toCenter(dlgJobSyncData);
			dlgJobSyncData.setVisible(true);
		}
	}

	/**
	 * Sends 2372 for this job and reports true only when the host exists and the command succeeds;
	 * both log entries name the server, not the job.
	 */
	private boolean deleteJob() {
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(getAppServiceName());
		ClusterHostServer server1 = RoseSys.getCluHostServer(getCluServerId());
		PrServerCmdResult out = null;
		if (server1 != null) {
			out = server1.exeClusterServerAsyncCmd(2372, OneString, true, true);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 117,
						out.getError(), server1.getServerName(), null);
				return true;
			} else {
				GuiCenter.addErrorLog(true, 116,
						out.getError(), server1.getServerName(), null);
			}
		}
		return false;
	}

	private void deleteAppService() {

		// Unlike the other operations, an exception while confirming cancels here.
		try {
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("MSGBOX_SOFT_EXIT") : GuiLanguage.msg_box_confirm_delete_job.tag_s;
			Toolkit.getDefaultToolkit().beep();
			int reply = Dlg.showConfirm(GuiMain.instance(), msg, 0,
										GuiLanguage.msgbox_title_message, 
										3, 
										0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
			return;
		}
		// The delete command runs on a new thread so the Swing thread is not held while it waits
		// for the result.
		Thread th = new Thread() {
			@Override
			public void run() {
				deleteJob();
			}
		};
		th.start();
	}

	private void clearErrorFlag() {
		// The whole command, including the name and host lookups, runs on a background thread
		// using 2381, logged as 175 or 174.
		Thread thread = new Thread() {
			@Override
			public void run() {
				StructAnsiString stringName = new StructAnsiString();
				stringName.setString(getAppServiceName());

				ClusterHostServer cluSrv = RoseSys.getCluHostServer(getCluServerId());
				if (cluSrv != null) {
					PrServerCmdResult out = RoseSys.executeCluHostServerCommand(2381, stringName, cluSrv);
					if (out.isSuccessful()) {
						GuiCenter.addInformationLog(true, 
								175, 0,
								RoseSys.getServerNameByCluSrvId(getCluServerId()), getAppServiceName());
					} else {
						GuiCenter.addErrorLog(true, 174,
								out.getError(), RoseSys
										.getServerNameByCluSrvId(getCluServerId()),
								getAppServiceName());
					}

				}
			}
		};
		thread.start();
	}

	public int getDatasetID() {
		synchronized (dataLock) {
			if (data == null) {
				return -1;
			}
			return data.getDatasetID();
		}
	}

	public int getCnntID(int cluSrvId) {
		if (relateLine == null) {
			return -1;
		}
		return relateLine.getCnntID(cluSrvId);
	}

	/**
	 * 向导修改，即以新建向导的方式建立，用户填入的信息认为是非全部正确配置
	 * <p>不同{@link #modifyOrPreviewAppService()}方法。
	 */
	private void modifyAction() {
		// Builds wizard parameters ordered by server size rather than by which tile was clicked,
		// so the peer's dataset id goes to whichever side the peer is on.
		ViewServerUnit srv_A = pool.getParentView();
		ViewServerUnit srv_B = pool.getOtherServerUnitView();

		ViewAtomicAppService otherAppView = pool.findOtherAppServiceView(getAppServiceName());
		int otherDsId = otherAppView == null ? -1 : otherAppView.getDatasetID();

		StructJobParam jobParam = new StructJobParam();
		if (srv_A.isSmallSrv()) {
			jobParam.setSmSrvId(srv_A.getIOServerID());
			jobParam.setSmCnnId(getCnntID(srv_A.getCluServerId()));
			jobParam.setSmDsId(getDatasetID());

			jobParam.setBigSrvId(srv_B.getIOServerID());
			jobParam.setBigCnnId(getCnntID(srv_B.getCluServerId()));
			jobParam.setBigDsId(otherDsId);
		} else {
			jobParam.setSmSrvId(srv_B.getIOServerID());
			jobParam.setSmCnnId(getCnntID(srv_B.getCluServerId()));
			jobParam.setSmDsId(otherDsId);

			jobParam.setBigSrvId(srv_A.getIOServerID());
			jobParam.setBigCnnId(getCnntID(srv_A.getCluServerId()));
			jobParam.setBigDsId(getDatasetID());
		}

		jobParam.setJobStruct(data.getAppServiceData());
		jobParam.setDataset(data.getDsData());

		RoseSys.configureWizard(jobParam);
	}

	/**
	 * 业务和数据源的期望配置
	 * <p>不同{@link #modifyAction()}方法，使用{@link DlgNewJob}。
	 */
	private void modifyOrPreviewAppService() {
		struct_client_dataset smallDsData = null;
		struct_client_dataset bigDsData = null;
		int smallCluSrvId = -1;
		int bigCluSrvId = -1;
		int defCluSrvId = -1;
		int small_server_ds_id = -1;
		int big_server_ds_id = -1;
		int small_server_cnnt_id = -1;
		int big_server_cnnt_id = -1;
		String small_server_name = "";
		String big_server_name = "";
		String small_server_host_id = "";
		String big_server_host_id = "";
		boolean AppServicePreview = false;
		boolean isJobRigth = false;
		if (data == null) {
			return;
		}
		struct_app_service_object addServiceObj = data.getAppServiceData();
		if (addServiceObj == null) {
			return;
		}
		// An early return here leaves mayNotShowDialog unpaired; the dialogShowFinished call at
		// the end matches it only after the dialog was shown.
		if (RoseSys.mayNotShowDialog()) {
			return;
		}
		ViewServerUnit oneServer = pool.getParentView();
		ViewServerUnit otherServer = oneServer.getOtherServerUnitViewDirect();
		// Group info must exist on at least one of the two servers, and the cluster host used
		// later is switched to the peer's when the local one lacks it.
		if (null == oneServer.getGroupInfo() && (null == otherServer || null == otherServer.getGroupInfo())) {
			return;
		}
		ClusterHostServer oneClusterSrv = RoseSys.getCluHostServer(oneServer.getCluServerId());
		if (null == oneClusterSrv.getHostGroupInfo() && null != otherServer) {
			oneClusterSrv = RoseSys.getCluHostServer(otherServer.getCluServerId());
		}
		if (null == oneClusterSrv.getHostGroupInfo()) {
			return;
		}
		// 另外的界面
		ViewAtomicAppService otherAppServiceView = pool.findOtherAppServiceView(getAppServiceName());

		int cluSrvId = getCluServerId();
		defCluSrvId = getDefaultServerId();
		int count = jobState.getOkPathCount();
		// The dialog edits only when both servers are online, logged on, admin, idle and HA-alive,
		// at least one path is good and the job state is neither 54 nor 55; otherwise it opens in
		// preview mode.
		if (oneServer != null && otherServer != null && count > 0 && oneServer.isOnline() && oneServer.isLogon()
				&& oneServer.isAdmin() && oneServer.isServerIdle() && oneServer.isHAAlive() && otherServer.isOnline()
				&& otherServer.isLogon() && otherServer.isAdmin() && otherServer.isServerIdle()
				&& otherServer.isHAAlive()) {
			int job_state = jobState.getJobState();
			if (job_state != 55 && job_state != 54) {
				AppServicePreview = true;
			}
		} else {
			AppServicePreview = true;
		}

		// The small node id decides which server supplies the small-side name, host id, dataset id
		// and connection id; the peer tile, if any, supplies the other dataset.
		int smallNodeID = oneClusterSrv.getHostGroupInfo().getSamllNodeID();
		if (oneServer.isThis(smallNodeID)) {
			small_server_name = oneServer.getServerName().toString();
			smallCluSrvId = oneServer.getCluServerId();
			small_server_host_id = oneServer.getServerHostID();
			small_server_ds_id = getDatasetID();
			small_server_cnnt_id = getCnntID(smallCluSrvId);
			smallDsData = data.getDsData();
			// 当另一台较大server存在的时候
			if (otherServer != null) {
				big_server_name = otherServer.getServerName().tag_s;
				bigCluSrvId = otherServer.getCluServerId();
				big_server_host_id = otherServer.getServerHostID();
				big_server_cnnt_id = getCnntID(bigCluSrvId);
			}
			// 当另一台较大server同时对应另一个业务数据集的时候
			if (otherAppServiceView != null) {
				big_server_ds_id = otherAppServiceView.getDatasetID();
				bigDsData = otherAppServiceView.GetData().getDsData();
			} else {
				big_server_ds_id = -1;
			}
		} else {// 当前的server为较大server
			big_server_name = oneServer.getServerName().tag_s;
			bigCluSrvId = oneServer.getCluServerId();
			big_server_host_id = oneServer.getServerHostID();
			big_server_ds_id = getDatasetID();
			big_server_cnnt_id = getCnntID(bigCluSrvId);
			bigDsData = data.getDsData();
			// 当另一台较小server存在的时候
			if (otherServer != null) {
				small_server_name = otherServer.getServerName().tag_s;
				smallCluSrvId = otherServer.getCluServerId();
				small_server_host_id = otherServer.getServerHostID();
				small_server_cnnt_id = getCnntID(smallCluSrvId);
			}
			// 当另一台较小server同时对应另一个业务数据集的时候
			if (otherAppServiceView != null) {
				small_server_ds_id = otherAppServiceView.getDatasetID();
				smallDsData = otherAppServiceView.GetData().getDsData();
			} else {
				small_server_ds_id = -1;
			}
		}
		// The dialog is told whether the configuration state is valid (0) so it can flag a faulty
		// job.
		isJobRigth = (jobState.getJobConfState() == 0);
		ClusterHostServer host = RoseSys.getCluHostServer(cluSrvId);
		// Falls back to OS type 3, the same "unknown" value getOsType uses, when the host is
		// missing.
		int osType = null == host ? 3 : host.get_server_type();
		DlgNewJob modify_job = new DlgNewJob(GuiMain.instance(), osType);
		modify_job.initial(cluSrvId, addServiceObj, smallDsData, bigDsData, smallCluSrvId, small_server_cnnt_id,
				small_server_ds_id, small_server_name, small_server_host_id, bigCluSrvId, big_server_cnnt_id,
				big_server_ds_id, big_server_name, big_server_host_id, AppServicePreview, false, isJobRigth, 
				defCluSrvId, pool.getParentView().getClusterId());
		RoseTools.toCenter(modify_job);
		modify_job.setVisible(true);
		RoseSys.dialogShowFinished();
	}

	/**
	 * 选择数据源
	 */
	private void selectDataSource() {
		if (data == null || data.isOnlyDataset()) {
			return;
		}
		// Jobs that RoseSys.isBringInJob reports skip the extra confirmation; others must confirm
		// before the 2377 sync dialog opens.
		if(!RoseSys.isBringInJob(jobState.getJobState())){
			int ret = Dlg.showConfirm(this, GuiLanguageTools.getResource("MSG_SELECT_DS_CFM"), 
					0, GuiLanguage.msgbox_title_message, 2);
			if(ret != 0){
				return;
			}
		}
		DlgJobSyncData dlgJobSyncData = new DlgJobSyncData(GuiMain.instance(),
				2377);
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		ViewServerUnit otherServer = pool.getOtherServerUnitView();
		if (otherServer == null) {
			return;
		}
		int otherCluSrvId = otherServer.getCluServerId();
		if (dlgJobSyncData.Initial(job_name, cluSrvId, otherCluSrvId)) {
			RoseTools.toCenter(dlgJobSyncData);
			dlgJobSyncData.setVisible(true);
		}
	}

	/**
	 * 强制启动service.
	 * <p>发送2306命令，并跟进命令结果提示
	 */
	private void forceStartAppService() {
		if (data == null) {
			return;
		}

		// Command 2306 after confirmation, logged as 129 or 128 with the server name from the
		// cluster id.
		try {
			Toolkit.getDefaultToolkit().beep();
			String msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools
					.getResource("MSGBOX_SOFT_EXIT") : GuiLanguage.msg_box_configm_start_job.tag_s;
			int reply = Dlg.showConfirm(GuiMain.instance(), msg,
					0,
					GuiLanguage.msgbox_title_message, 3, 0);
			if (reply != 0) {
				return;
			}
		} catch (Exception ex) {
		}
		int cluSrvId = getCluServerId();
		String job_name = getAppServiceName();
		StructAnsiString OneString = new StructAnsiString();
		OneString.setString(job_name);
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
		if (cluSrv != null) {
			PrServerCmdResult out = cluSrv.exeClusterServerAsyncCmd(2306, 
					OneString, true, true);
			String server_name = RoseSys.getServerNameByCluSrvId(cluSrvId);
			if (out.isSuccessful()) {
				GuiCenter.addInformationLog(true, 
						129, 
						out.getError(), server_name, job_name);
			} else {
				GuiCenter.addErrorLog(true, 128, 
						out.getError(), server_name, job_name);
			}
		}
	}
	/**
	 * 强制停止
	 * <p>确认操作后，发送指定的命令<br>
	 * {@link #confirm()}
	 * @param cmd - <code>2305</code>/<code>2459</code>
	 */
	private void forceStop(int cmd) {
		if (null == data) {
			return;
		}
		
		// The dangerous-operation dialog must be confirmed; an unknown cluster host then ends the
		// call quietly.
		if (!confirm()) {
			return;
		}
		
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(getCluServerId());
		if (null == cluSrv) {
			return;
		}
		String jobName = getAppServiceName();
		StructAnsiString ansiStr = new StructAnsiString();
		ansiStr.setString(jobName);
		
		PrServerCmdResult out = cluSrv.exeClusterServerAsyncCmd(cmd, ansiStr, true, true);
		int errCode = out.getError();
		// Error code 0 counts as success; each of the two commands has its own pair of log ids,
		// and any other command sends but logs nothing.
		switch (cmd) {
		case 2305:
			if (0 == errCode) {
				GuiCenter.addInformationLog(true, 191, 
						errCode, cluSrv.getServerName(), jobName);
			} else {
				GuiCenter.addErrorLog(true, 190, 
						errCode, cluSrv.getServerName(), jobName);
			}
			break;
		case 2459:
			if (0 == errCode) {
				GuiCenter.addInformationLog(true, 193, 
						errCode, cluSrv.getServerName(), jobName);
			} else {
				GuiCenter.addErrorLog(true, 192, 
						errCode, cluSrv.getServerName(), jobName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹框确认危险操作
	 * <p>{@link #forceStop(int)}
	 * @return - <code>true</code>/<code>false</code>
	 */
	private boolean confirm() {
		// Blocks until the dialog closes, then reports whether the user confirmed.
		String desc = GuiLanguageTools.getResource("MSG_CFM_OPERATION");
		String title = GuiLanguageTools.getResource("TITLE_FOR_DANGEROUS_OP");
		DlgConfirm dlgCfm = new DlgConfirm(desc, title);
		RoseTools.toCenter(dlgCfm);
		dlgCfm.setVisible(true);
		return dlgCfm.isConfirmed();
	}

	private void startFullMirror() {
		// Full-mirror, verify, write and transmit operations all delegate to the related line with
		// this server's name; without a line they do nothing.
		if (relateLine != null) {
			relateLine.cnntFullMirrorStart(pool.getServerName().toString());
		}
	}

	private void stopFullMirror() {
		if (relateLine != null) {
			relateLine.cnntFullMirrorStop(pool.getServerName().toString());
		}
	}

	private void pauseFullMirror() {
		if (relateLine != null) {
			relateLine.cnntFullMirrorPause(pool.getServerName().toString());
		}
	}

	private void resumeFullMirror() {
		if (relateLine != null) {
			relateLine.cnntFullMirrorResume(pool.getServerName().toString());
		}
	}

	private void startVerify() {
		if (relateLine != null) {
			relateLine.cnntVerifyStart();
		}
	}

	private void stopVerify() {
		// Verification cannot be stopped while the transmit is paused (source state 2); the user
		// gets a message instead.
		int cnnState = getCnntState();
		if(cnnState == 2){
			Dlg.showMessage(GuiMain.instance(), GuiLanguage.msg_box_transform_pause_cannot_stop_verify.tag_s,
					0, GuiLanguage.msgbox_title_message.tag_s, 0);
			return;
		}
		if (relateLine != null) {
			relateLine.cnntVerifyStop(pool.getServerName().toString());
		}
	}

	private void pauseTargetWriteDisk() {
		if (relateLine != null) {
			relateLine.cnntTargetDiskWritePause(pool.getServerName().toString());
		}
	}

	private void resumeTargetWriteDisk() {
		if (relateLine != null) {
			relateLine.cnntTargetDiskWriteResume(pool.getServerName().toString());
		}
	}

	private void pauseTransmit() {
		if (relateLine != null) {
			relateLine.cnntTransmitPause(pool.getServerName().toString());
		}
	}

	private void resumeTransmit() {
		if (relateLine != null) {
			relateLine.cnntTransmitResume(pool.getServerName().toString());
		}
	}

	// Switch Data Source
	private void switchAppService() {
		// Job states 49, 51, 53 and 55 take over; every other state fails over.
		int job_state = getAppServiceState();
		switch (job_state) {
		case 49:
		case 51:
		case 53:
		case 55:
			takeOverAppService();
			break;
		default:
			failOverAppService();
			break;
		}
	}

	/**
	 * 创建/修改快照界面.
	 * 	<p>{@link #doManageSnapshot()}
	 */
	private void manageSnapshort() {
		doManageSnapshot();
	}
	/**
	 * 创建/修改快照界面.
	 * 	<p>非管理员或服务处于快照恢复状态时不可修改
	 */
	public void doManageSnapshot() {
		ViewServerUnit oneServer = pool.getParentView();
		if (null == oneServer) {
			return;
		}

		int cluSrvId = oneServer.getCluServerId();
		boolean canModify = oneServer.isAdmin() 
				&& (jobState.getCnntMirrorState() != 15);
		DlgSnapshotManage dlg = new DlgSnapshotManage(GuiMain.getDlgParent(), 
				RoseSys.getOSType(cluSrvId));
		int dataSetId = getCnntID(cluSrvId);
		dlg.initialize(cluSrvId, dataSetId, canModify);
		dlg.installMultiLanguage();
		dlg.LoadConfig();
		dlg.setVisible(true);
	}
	
	/**
	 * The snapshot dialog receives the connection ids of both servers and the peer's cluster id.
	 */
	private void takeSnapshot() {
		int cluSrvId = getCluServerId();
		int otherCluSrvId = getOtherCluServerId();

		DlgSnapshotOption dlg = new DlgSnapshotOption(GuiMain.instance(), "TEXT_CREATE_SNAPSHOT", cluSrvId);
		dlg.initialize(getCnntID(cluSrvId), getCnntID(otherCluSrvId), otherCluSrvId);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * 快照向导
	 */
	public void recoverSnapshort() {
		ViewServerUnit oneServer = pool.getParentView();
		ViewServerUnit otherServer = pool.getOtherServerUnitView(); 
		//判断两端是否同时登陆
		boolean isBothLogon = false;
		if(oneServer != null 
				&& otherServer != null 
				&& oneServer.isLogon() 
				&& otherServer.isLogon()){
			isBothLogon = true;
		}else{
			isBothLogon = false;
		}
		
		int cluSrvId = getCluServerId();
		int otherCluSrvId = getOtherCluServerId();
		DlgRestoreWizard dlg = new DlgRestoreWizard(
				GuiMain.instance(),
				jobState, 
				data.getAppServiceData(), 
				cluSrvId, 
				otherCluSrvId, 
				getCnntID(cluSrvId),
				getCnntID(otherCluSrvId),
				isBothLogon, pool.getParentView().getClusterId()) {
			private static final long serialVersionUID = 1L;

			@Override
			public int executeCommand() {
				return 0;
			}

			@Override
			public void exitWizard() {
			}

			@Override
			public int updateData(WizardStepPanel panel, boolean isNext) {
				return 0;
			}
		};
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * 修改连接扩展参数
	 */
	private void setConnectionExtendParam() {
		ViewServerUnit oneServer = pool.getParentView();
		ViewServerUnit otherServer = oneServer.getOtherServerUnitViewDirect();
		final StructHAGroupInfo groupInfo = oneServer.getGroupInfo();
		if (null == groupInfo) {
			return;
		}
		ClusterHostServer host = oneServer.getClusterHostServer();
		int osType = null == host ? 3 : host.get_server_type();
		DlgSetConnExtendPram dlg = new DlgSetConnExtendPram(GuiMain.instance(), osType);
		int smallCluSrvId = oneServer.getCluServerId();
		int smallConnectId = getCnntID(smallCluSrvId);
		int bigCluSrvId = otherServer.getCluServerId();
		int bigConnectId = getCnntID(bigCluSrvId);

		// The parameters are editable only when this server is admin and the peer is admin, online
		// and idle.
		boolean canModify = oneServer.isAdmin() && otherServer.isAdmin() && otherServer.isOnline()
				&& otherServer.isServerIdle();
		if (dlg.initialize(smallCluSrvId, bigCluSrvId, smallConnectId, bigConnectId, canModify)) {
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
		}
	}
	/**
	 * 配置快照参数
	 */
	public void setSnapshort() {
		ViewServerUnit oneServer = pool.getParentView();
		ViewServerUnit otherServer = oneServer.getOtherServerUnitViewDirect();
		if (null == otherServer) {
			return;
		}
		int clusterSrvId = getCluServerId();
		int otherClusterSrvId = getOtherCluServerId();
		boolean canModify = oneServer.isAdmin() && otherServer.isAdmin() && otherServer.isOnline()
				&& otherServer.isServerIdle();
		DlgSnapshotSet dlg = new DlgSnapshotSet(GuiMain.instance(), 
				clusterSrvId, otherClusterSrvId, getCnntID(clusterSrvId), getCnntID(otherClusterSrvId), canModify);
		dlg.init_snapshort_set();
		// All controls are enabled only when both servers are logged on and online and the mirror
		// state is not 15.
		if (oneServer.isLogon() && otherServer.isLogon() && oneServer.isOnline() && otherServer.isOnline()
				&& jobState.getCnntMirrorState() != 15) {
			dlg.setAllEnable(true);
		} else {
			dlg.setAllEnable(false);
		}

		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}
	
	public void stopRecovery(){
		// Command 173 takes this server's connection id rather than the job name, after the
		// confirmation returns 0.
		struct_connection_id cnn = new struct_connection_id();
		cnn.setConnID(getCnntID(getCluServerId()));
		
		int ret = 0;
		ret = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguageTools.getResource("MSG_STOP_RECOVER_SNAPSHORT_BEFORE"), 
				0,GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"),
				3 ,2);
		if(ret == 0){
			ClusterHostServer cluSrv = RoseSys.getCluHostServer(getCluServerId());
			if(cluSrv != null){
				PrServerCmdResult out = cluSrv.exeClusterServerAsyncCmd
					(173, cnn, true, true);
				if(out.isSuccessful()){
					GuiCenter.addInformationLog(true, 150, 
							out.getError(), cluSrv.getServerName(), getAppServiceName());
				}else{
					GuiCenter.addErrorLog(true, 151, 
							out.getError(), cluSrv.getServerName(), getAppServiceName());
				}
			}
		}
	}
	
	/**
	 * 显示mirror->append application
	 */
	private void viewAppendApplication(){
		ViewServerUnit oneServer = pool.getParentView();
		ViewServerUnit otherServer = oneServer.getOtherServerUnitViewDirect();
		if (null == otherServer) {
			return;
		}
		
		// Needs the peer server view; the dialog gets both cluster ids and the current job data.
		DlgAppendApplication dlgAppend = new DlgAppendApplication(GuiMain.getDlgParent());
		dlgAppend.initData(getCluServerId(), getOtherCluServerId(), data.getAppServiceData());
		dlgAppend.refreshLang();
		
		RoseTools.toCenter(dlgAppend);
		dlgAppend.setVisible(true);
	}
	
	/**
	 * 主要集中列出了GUI中该组的所有操作
	 * 
	 * @param popCmdID
	 */
	public void actionPopCommand(int popCmdID) {
		switch (popCmdID) {
		case 1:
			bringInAppService();
			break;
		case 2:
			bringOutAppService();
			break;
		case 3:
			takeOverAppService();
			break;
		case 4:
			failOverAppService();
			break;
		case 5:
			deleteAppService();
			break;
		case 6:
			// An OEM flag selects the configuration wizard; otherwise the edit-or-preview dialog
			// opens.
			if(RoseConst.isOemHIK_MINI){
				this.modifyAction();
			}else{
				this.modifyOrPreviewAppService();
			}
			break;
		case 7:
			this.selectDataSource();
			break;
		case 8:
			forceStartAppService();
			break;
		case 9:
			startFullMirror();
			break;
		case 10:
			stopFullMirror();
			break;
		case 11:
			pauseFullMirror();
			break;
		case 12:
			resumeFullMirror();
			break;
		case 13:
			startVerify();
			break;
		case 14:
			stopVerify();
			break;
		case 15:
			pauseTargetWriteDisk();
			break;
		case 16:
			resumeTargetWriteDisk();
			break;
		case 17:
			pauseTransmit();
			break;
		case 18:
			resumeTransmit();
			break;
		case 25:
			switchAppService();
			break;
		case 26:
			setConnectionExtendParam();
			break;
		case 27:
			viewAppendApplication();
			break;
		case 28:
			UpdateOnlineStart();
			break;
		case 29:
			UpdateOnlineFinish();
			break;
		case 31:
			clearErrorFlag();
			break;
		case 32:
			DetachAppService();
			break;
		case 61:
			takeSnapshot();
			break;
		case 62:
			manageSnapshort();
			break;
		case 63:
			recoverSnapshort();
			break;
		case 64:
			setSnapshort();
			break;
		case 65:
			stopRecovery();
			break;
		case 80:
			forceStop(2305);
			break;
		case 81:
			forceStop(2459);
			break;
		default:
			break;
		}
	}

	public void movePosition(int destIndex) {
		pool.movePosition(this, destIndex);
	}

	@Override
	public void actionPerform(int cmdID) {
		actionPopCommand(cmdID);
	}

	/**
	 * Commands with arguments are ignored; only the id-only variant dispatches.
	 */
	@Override
	public void actionPerform(int cmdID, Object[] args) {

	}

	/**
	 * Returns false and leaves adjustTBMState empty, so this tile never adjusts menu state through
	 * that route; confirmPopMenu does it instead.
	 */
	@Override
	public boolean mayAdjustTBMState() {
		return false;
	}

	@Override
	public void adjustTBMState() {

	}

	/**
	 * Returns the live data object without taking dataLock.
	 */
	public param_view_app_service GetData() {
		return data;
	}

	public ViewAtomicConnection getRelateLine() {
		return relateLine;
	}

	/**
	 * Returns the unscaled base height for the current view mode, not the scaled preferred height.
	 */
	public int getRealHeight() {
		return RoseConst.isCenterViewRep ? 
				RoseConst.OPTIMIZE_VIEW_APP_SERVICE_HEIGHT : 41;
	}
}
