/*
 * Shows one private network path as a label whose icon depends on its kind (socket or serial) and
 * its state. Each instance takes an id from a shared IDManager and packs it with its server's view
 * id into viewID. setState redraws only on a change and, when focused, posts the state and
 * notifies GuiCenter. A right-click opens a pop-up menu whose commands 30 and 40 are enabled only
 * for an administrator on an online, logged-on server. Command 40 asks for confirmation, deletes
 * the path on its server with command 2355, and, when the cluster has no OK path left, deletes it
 * on the other server too.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceTBMResponser;

import com.rose.swing.RoundBoundLabel;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;
import gui.GuiMain;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import base.IDManager;

import language.GuiLanguage;

import rose.RPopupMenuManager;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructPathObject;
import struct.struct_status_info;

import util.RoseTools;

/**
 * One private network (heartbeat path) of a server in the first view style: its icon by kind
 * (socket or serial) and state, focus, and its pop-up menu (create a private network, delete this
 * one with command 2355 as the detail view does).
 */
public class ViewAtomicPrivateNet extends RoundBoundLabel
	implements InterfaceFocus, InterfaceHelpOnline, InterfaceTBMResponser
{
	private static final long serialVersionUID = 1L;
	private static final int ICON_HEIGHT = 20;

	/**
	 * One manager shared by all instances; its ids go into bits 8 and up of each viewID.
	 */
	private static IDManager idManager = new IDManager(255);
	private int viewID = IDManager.INVALID_ID;

	private ViewPrivateNetPool pool;
	private StructPathObject data = null;
	/** struct_status_info.PRIVATE_NET_UNKNOWN, _OK or _ERROR */
	private int state = struct_status_info.PRIVATE_NET_UNKNOWN;

	private boolean gainedFocus = false;
	private final Object focusLock = new Object();
	private final Object dataLock = new Object();
	private ActionData stateData = new ActionData(3);

	public ViewAtomicPrivateNet(ViewPrivateNetPool pool)
	{
		this.pool = pool;
		// The server's view id is ORed with the pool id shifted left by 8, e.g. server id 5 and
		// pool id 3 give 5 | 768 = 773.
		viewID = pool.getServerViewID() | (idManager.getID() << 8);
		stateData.object_id = viewID;
		addMouseListener(new SymHandler());
		setSizeForScale();
	}

	public void releaseViewID()
	{
		// Recovers the pool id by shifting back and masking 8 bits, e.g. 773 gives 3, and returns
		// it to the shared manager.
		idManager.release((viewID >>> 8) & 0xFF);
	}

	public ViewServerUnit getParentViewServer()
	{
		return pool.getParentView();
	}

	public void setData(StructPathObject path)
	{
		synchronized (dataLock)
		{
			data = path;
		}
		setToolTipText(getPNetName());
		// The icon is redrawn because the path's kind chooses between the socket and serial
		// images.
		refreshIcon();
	}

	public String getPNetName()
	{
		synchronized (dataLock)
		{
			return data == null ? null : data.GetName();
		}
	}

	public boolean isThis(String name)
	{
		String own = getPNetName();
		// A view without data never matches, not even a null name.
		return own != null && own.equals(name);
	}

	public void setState(int state)
	{
		boolean changed;
		synchronized (dataLock)
		{
			// The state is compared and set under dataLock, so refreshIcon reads a consistent
			// value.
			changed = this.state != state;
			this.state = state;
		}
		if (changed)
		{
			refreshIcon();
			if (isViewGaindFocus())
			{
				// Posting first sends the changed OK flag to the actions before GuiCenter is told
				// of the change.
				postState(false);
				GuiCenter.notifyViewFocusChanged(this);
			}
		}
	}

	public int getState()
	{
		synchronized (dataLock)
		{
			return state;
		}
	}

	public void setSizeForScale()
	{
		refreshIcon();
		setPreferredSize(new Dimension(getRealHeight() + 4, getRealHeight()));
	}

	public int getRealHeight()
	{
		return (int) Math.ceil(ICON_HEIGHT * ViewClusterList.instance().getSizeChangeScale());
	}

	private void refreshIcon()
	{
		boolean socket;
		int st;
		synchronized (dataLock)
		{
			// A view without data is drawn with the socket images.
			socket = data == null || data.IsSocketType();
			st = state;
		}
		ImageIcon icon;
		if (st == struct_status_info.PRIVATE_NET_OK)
			icon = socket ? GuiImages.view_icon_private_net_socket_ok : GuiImages.view_icon_private_net_rs232_ok;
		else if (st == struct_status_info.PRIVATE_NET_ERROR)
			icon = socket ? GuiImages.view_icon_private_net_socket_error : GuiImages.view_icon_private_net_rs232_error;
		else
			icon = socket ? GuiImages.view_icon_private_net_socket_unknown : GuiImages.view_icon_private_net_rs232_unknown;
		// Same zoom as the card icons: the factor is scale*20/25.
		if (icon != null && icon.getIconHeight() > 0)
			icon = ViewNicHbtPoolOptimize.zoomIcon(ViewClusterList.instance().getSizeChangeScale()
					* ICON_HEIGHT / 25.0, icon);
		setIcon(icon);
		setMidBackImage(isViewGaindFocus() ? GuiImages.nic_heartbeat_select_background : null);
		repaint();
	}

	/**
	 * Deletes the private network on its server; when no path is OK any more it is deleted on the
	 * other server of the cluster as well.
	 */
	private void deletePrivateNet()
	{
		String name = getPNetName();
		ViewServerUnit srvUnit = getParentViewServer();
		if (name == null || srvUnit == null)
			return;
		Toolkit.getDefaultToolkit().beep();
		int reply = Dlg.showConfirm(GuiMain.instance(), GuiLanguage.msg_box_confirm_delete_path, 0,
				GuiLanguage.msgbox_title_message, 3, 0);
		// Only reply 0, the confirming button, goes on to delete.
		if (reply != 0)
			return;
		// The other server is tried only after the delete succeeded here.
		if (deleteOnServer(srvUnit, name))
		{
			ViewClusterUnit cluUnit = srvUnit.getClusterUnit();
			// The OK path count is read after this server's delete, e.g. a count of 0 deletes on
			// the other server too, while any OK path left skips it.
			if (cluUnit != null && cluUnit.getClusterState().getOkPathCount() == 0)
				deleteOnServer(cluUnit.getOtherServerUnit(srvUnit), name);
		}
	}

	private boolean deleteOnServer(ViewServerUnit srvUnit, String name)
	{
		ClusterHostServer srv = srvUnit == null ? null : srvUnit.getClusterHostServer();
		// A missing server unit or host server returns false without logging anything.
		if (srv == null)
			return false;
		StructAnsiString oneString = new StructAnsiString();
		oneString.setString(name);
		PrServerCmdResult out = srv.exeClusterServerAsyncCmd(2355, oneString, true, true);
		// A failure logs code 118 with the server's error; a success logs code 119. Both logs
		// carry the server name.
		if (out.isFailed())
		{
			GuiCenter.addErrorLog(true, 118, out.getError(), srvUnit.getServerName().toString(), null);
			return false;
		}
		GuiCenter.addInformationLog(true, 119, 0, srvUnit.getServerName().toString(), null);
		return true;
	}

	private void showPopupMenu(int x, int y)
	{
		RPopupMenuManager popMenu = GuiMain.instance().getPrivateNetPopMenu();
		ViewServerUnit srvUnit = getParentViewServer();
		boolean admin = srvUnit != null && srvUnit.isOnline() && srvUnit.isLogon() && srvUnit.isAdmin();
		popMenu.setTBMEnable(30, admin);
		popMenu.setTBMEnable(40, admin);
		// Menu picks come back through actionPerform to executeCommand.
		popMenu.setTBMResponser(0, this);
		RoseTools.showPopmenu(this, popMenu, x, y);
	}

	/* InterfaceTBMResponser */

	public void actionPerform(int cmdID)
	{
		executeCommand(cmdID);
	}

	public void actionPerform(int cmdID, Object[] args)
	{
	}

	public boolean mayAdjustTBMState()
	{
		// The menu never asks this view to adjust item states; they are set in showPopupMenu.
		return false;
	}

	public void adjustTBMState()
	{
	}

	/* InterfaceHelpOnline */

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.PRIVATE_NET_CONFIG;
	}

	/* InterfaceFocus */

	public void requestViewFocus()
	{
		synchronized (focusLock)
		{
			if (gainedFocus)
				return;
			gainedFocus = true;
		}
		refreshIcon();
	}

	public void quitViewFocus()
	{
		synchronized (focusLock)
		{
			if (!gainedFocus)
				return;
			gainedFocus = false;
		}
		refreshIcon();
	}

	public boolean isViewGaindFocus()
	{
		return gainedFocus;
	}

	public int getObjType()
	{
		return 3;
	}

	/**
	 * 30 creates a private network for the cluster, 40 deletes this one.
	 */
	public void executeCommand(int cmdCode)
	{
		switch (cmdCode)
		{
		case 30:
			ViewServerUnit srvUnit = getParentViewServer();
			if (srvUnit != null && srvUnit.getClusterUnit() != null)
				srvUnit.getClusterUnit().actionPopCommand(30);
			break;
		case 40:
			deletePrivateNet();
			break;
		default:
			break;
		}
	}

	public Object getViewData()
	{
		synchronized (dataLock)
		{
			return data;
		}
	}

	public int getViewState()
	{
		return getState() == struct_status_info.PRIVATE_NET_ERROR ? 1 : 0;
	}

	public int getPositinID()
	{
		// The position comes from the pool, not from the server unit as it does for the card
		// views.
		return pool.getAlignType();
	}

	public void postState(boolean focusGain)
	{
		ActionData state_data = stateData.Clone();
		ViewServerUnit srvUnit = getParentViewServer();
		// Without a server unit only the path's own OK flag is filled in.
		if (srvUnit != null)
			srvUnit.fillServerState(state_data, focusGain);
		// True only for PRIVATE_NET_OK; unknown counts as not OK.
		state_data.path_selected_is_ok = getState() == struct_status_info.PRIVATE_NET_OK;
		state_data.focus_changed = focusGain;
		// As for the cards: a focus gain always posts, and otherwise only a changed state is
		// posted.
		if (focusGain || !state_data.is_same(stateData))
		{
			stateData = state_data.Clone();
			stateData.focus_changed = false;
			ActionBuilder.post_action(state_data);
		}
	}

	class SymHandler extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			if (!isViewGaindFocus())
				GuiCenter.setFocusView(ViewAtomicPrivateNet.this);
		}

		public void mouseReleased(MouseEvent e)
		{
			// The menu opens on release of the right button; the press before it has already taken
			// the focus.
			if (SwingUtilities.isRightMouseButton(e))
				showPopupMenu(e.getX(), e.getY());
		}
	}
}
