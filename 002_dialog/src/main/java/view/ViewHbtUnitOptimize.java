/*
 * Shows the heartbeat state of one server unit as an icon label, scaled by the cluster list's size
 * scale. refreshHbt stores a copy of the heartbeat path list, then refreshHbtStatus pulls the host
 * server's HA status, maps it to one of three states for the icon and reports path counts back to
 * the owning ViewServerUnit. A click takes view focus for this label and for the partner heartbeat
 * unit. While it is focused, status refreshes post an ActionData, but only when the computed state
 * differs from the last one stored.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;

import com.rose.swing.RoundBoundLabel;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import server.ClusterHostServer;

import struct.StructPathObject;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;

public class ViewHbtUnitOptimize extends RoundBoundLabel implements InterfaceFocus, InterfaceHelpOnline {

	private static final long serialVersionUID = 1L;
	private ViewServerUnit mSrvUnit = null;
	private Vector<StructPathObject> mHbtList = null;
	private struct_status_info mStatus = null;
	/**
	 * Last mapped heartbeat state; it starts at -1, which matches no icon case, and the icon is
	 * redrawn only when a new value differs from it.
	 */
	private int mHbtStatus = -1;
	
	private boolean mGainedFocus = false;
	private Object mFocusLock = new Object();
	private Object mDataLock = new Object();
	private ActionData mStateData = null ;
	/**
	 * Guards mStateData, the last stored state, across concurrent notifyHbtUnitState calls.
	 */
	private Object mStateDataLock = new Object();
	
	public ViewHbtUnitOptimize(ViewServerUnit srvUnit)
	{
		mSrvUnit = srvUnit;
		
		addMouseListener(new SymHandler());
		
		mStateData =  new ActionData(3);
	}
	
	private synchronized void refreshIconEx()
	{
		// 0: error, 1: normal, 2: partly in error
		switch(mHbtStatus)
		{
		case 0:
			setIcon(isViewGaindFocus() ? 
					GuiImages.opt_icon_view_heartbeat_error_sel : GuiImages.opt_icon_view_heartbeat_error);
			break;
		case 1:
			setIcon(isViewGaindFocus() ?
					GuiImages.opt_icon_view_heartbeat_normal_sel : GuiImages.opt_icon_view_heartbeat_normal);
			break;
		case 2:
			setIcon(isViewGaindFocus() ?
					GuiImages.opt_icon_view_heartbeat_part_error_sel : GuiImages.opt_icon_view_heartbeat_part_error);
			break;
		default:
				break;
		}
		
		repaint();
	}
	
	public void setScale() {
		refreshIcon();
	}
	
	@Override
	public void setIcon(Icon icon) {
		
		// Every icon goes through zoomIcon with the current size scale, so it must be an
		// ImageIcon; null is passed on unscaled.
		if (null != icon) {
			double scale = ViewClusterList.instance().getSizeChangeScale();
			icon = ViewNicHbtPoolOptimize.zoomIcon(scale, (ImageIcon)icon);
			
		}
		
		super.setIcon(icon);
	}
	
	private synchronized void refreshIcon() {
		// With the extended center view the focused look comes from separate selected icons;
		// otherwise focus is drawn with a background image and a rounded bottom-right corner of
		// diameter 10.
		if (RoseConst.isSupportCenterViewEx){
			refreshIconEx();
			return ;
		}

		switch(mHbtStatus)
		{
		case 0:
			setIcon(GuiImages.opt_icon_view_heartbeat_error);
			break;
		case 1:
			setIcon(GuiImages.opt_icon_view_heartbeat_normal);
			break;
		case 2:
			setIcon(GuiImages.opt_icon_view_heartbeat_part_error);
			break;
		default:
				break;
		}
		
		if(isViewGaindFocus()) {
			setMidBackImage(GuiImages.nic_heartbeat_select_background);
			setRightBottomRound(true);
			setDiameter(10);
		} else {
			setRightBottomRound(false);
			setMidBackImage(null);
			setDiameter(0);
		}
		
		repaint();
	}
	
	private int getOkHbtCount(struct_status_info status)
	{
		int count = 0;
		// Counts private nets whose state is 1; the result becomes the server unit's OK path count
		// and decides path_selected_is_ok.
		for (int i = 0;i <= status.getPrivateNetCount();++i) {
			if (status.getPrivateNetState(i) == 1)
				++count;
		}
		return count;
	}
	
	public Vector<StructPathObject> getHbtList()
	{
		synchronized (mDataLock) {
			// Hands out a copy so callers can iterate while refreshHbt replaces the list.
			return new Vector<StructPathObject>(mHbtList);
		}
	}
	
	public struct_status_info getSrvStatus() {
		return mStatus;
	}
	
	public ViewServerUnit getServerUnit()
	{
		return mSrvUnit;
	}
	
	public void refreshHbt(final Vector<StructPathObject> hbtList, final struct_status_info status)
	{
		synchronized (mDataLock) {
			// The copy keeps later changes to the caller's vector out of this unit; its size is
			// reported as the server's local path count.
			mHbtList = new Vector<StructPathObject>(hbtList);
			mSrvUnit.setServerLocalPathCount(mHbtList.size());
		}
		
		refreshHbtStatus(status);
	}
	
	public void refreshHbtStatus(final struct_status_info status)
	{
		if (null == mHbtList) return;
		
		ClusterHostServer hostSrv = mSrvUnit.getClusterHostServer();
		if (null == hostSrv) return;
		
		// Status is read from the host server, and the method stops early while the path list,
		// host server or status is not yet available.
		struct_status_info newStatusInfo = hostSrv.getHaStatusInfo();
		if (null == newStatusInfo) 
			return;
		
		synchronized (mDataLock) {
			mStatus = newStatusInfo;
			final int hbtStatus = mStatus.getPrivateNetStatusEx(mHbtList);
			if (hbtStatus != mHbtStatus)
			{
				mHbtStatus = hbtStatus;
				refreshIcon();
			}
			mSrvUnit.setServerLocalOkPathCount(getOkHbtCount(newStatusInfo));
		}
		
		// Only while focused is the new state posted and the focus listeners told about this view.
		if (isViewGaindFocus())
		{
			notifyHbtUnitState(false);
			GuiCenter.notifyViewFocusChanged(ViewHbtUnitOptimize.this);
		}
	}
	
	private void notifyHbtUnitState(final boolean focusGain)
	{
		ActionData stateData = null;
		boolean bStateChanged = false;
		
		synchronized (mStateDataLock)
		{
			// server basic state
			stateData = mStateData.Clone();
			mSrvUnit.fillServerBasicStateChanged(stateData,focusGain);
			mSrvUnit.fillServerContentState(stateData,focusGain);
			stateData.path_selected_is_ok = getOkHbtCount(mStatus) > 0;
			
			// state changed?
			bStateChanged = !stateData.is_same(mStateData);
			if(bStateChanged)
			{
				mStateData = stateData.Clone();
				mStateData.focus_changed = focusGain;// temp differ
			}
		}
		
		// Posting happens outside the lock and only on a change, so repeated identical refreshes
		// post nothing.
		if(bStateChanged)
		{
			ActionBuilder.post_action(stateData);
		}
	}
	
	private void thisMousePressed(MouseEvent e) {
		if(!isViewGaindFocus())
		{
			GuiCenter.setFocusView(this);
			
			// add other half
			final ViewHbtUnitOptimize otherHbtUnit = mSrvUnit.findOtherHbtUnitOptimize();
			if(otherHbtUnit != null) GuiCenter.addFocusView(otherHbtUnit);
		}
	}
	
	/* implement for InterfaceHelpOnline */
	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.PRIVATE_NET_CONFIG;
	}
	
	/* implementation for InterfaceFocus */
	@Override
	public void requestViewFocus() {
		// The check and the set share mFocusLock, so only the call that flips the flag goes on to
		// redraw the icon.
		synchronized (mFocusLock) {
			if (isViewGaindFocus()) return;
			mGainedFocus = true;
		}
		refreshIcon();
	}

	@Override
	public void quitViewFocus() {
		synchronized (mFocusLock) {
			if (!isViewGaindFocus()) return;
			mGainedFocus = false;
		}
		
		refreshIcon();
	}

	@Override
	public boolean isViewGaindFocus() {

		return mGainedFocus;
	}
	
	class SymHandler extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			thisMousePressed(e);
		}
	}
	
	@Override
	public int getObjType() {
		return 3;
	}

	@Override
	public void executeCommand(int cmdCode) {
	}


	@Override
	public Object getViewData() {
		return RoseSys.getCluHostServer(mSrvUnit.getCluServerId());
	}

	@Override
	public int getViewState() {
		return 0;
	}
	
	@Override
	public int getPositinID() {
		return mSrvUnit.getAlignType();
	}

	@Override
	public void postState(final boolean focusGain) {
		notifyHbtUnitState(focusGain);
	}
}
