/*
 * Shows one network card as a label whose icon follows the card's state and the cluster list's
 * zoom, and takes part in the view focus scheme. setData stores the card under dataLock and sets
 * the tooltip. setState looks up the card's state in an HA status by its alias name; only a
 * changed state redraws the icon and, when focused, tells GuiCenter. The focus flag is switched
 * under focusLock, and refreshIcon draws the selection background from it. postState builds an
 * ActionData from the server unit and posts it when focus is gained or the state has changed.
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

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import struct.StructSysNic;
import struct.struct_status_info;

/**
 * One network card of a server in the first view style: its icon by state (ok, error, unknown)
 * and its focus.
 */
public class ViewAtomicNic extends RoundBoundLabel implements InterfaceFocus, InterfaceHelpOnline
{
	private static final long serialVersionUID = 1L;
	private static final int ICON_HEIGHT = 20;

	private ViewNicPool nicPool;
	private StructSysNic data = null;
	/** struct_status_info.NIC_OK, NIC_ERROR or NIC_UNKNOWN */
	private int state = struct_status_info.NIC_UNKNOWN;
	private boolean gainedFocus = false;
	private final Object focusLock = new Object();
	private final Object dataLock = new Object();
	private ActionData stateData = new ActionData(2);

	public ViewAtomicNic(ViewNicPool pool)
	{
		nicPool = pool;
		// The card's state data carries its server unit's view id, not an id of its own.
		stateData.object_id = pool.getServerUnit().getViewID();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A press on an unfocused card hands it the focus through GuiCenter; presses on a
				// focused card are ignored.
				if (!isViewGaindFocus())
					GuiCenter.setFocusView(ViewAtomicNic.this);
			}
		});
		setSizeForScale();
	}

	public ViewNicPool getNicPool()
	{
		return nicPool;
	}

	public void setData(StructSysNic nic)
	{
		synchronized (dataLock)
		{
			data = nic;
		}
		// A null card clears the tooltip.
		setToolTipText(nic == null ? null : nic.getShowName());
	}

	public boolean isThis(String innerName)
	{
		synchronized (dataLock)
		{
			// Matches by inner name, while setState looks the card up by alias name.
			return data != null && data.getInnerName().equals(innerName);
		}
	}

	public String getNicName()
	{
		synchronized (dataLock)
		{
			return data == null ? null : data.getInnerName();
		}
	}

	/**
	 * Takes the card's state from the server's HA status (unknown when there is none).
	 */
	public void setState(struct_status_info status)
	{
		int st;
		synchronized (dataLock)
		{
			st = (status == null || data == null) ? struct_status_info.NIC_UNKNOWN
					: status.getNicState(data.getAliasName());
		}
		// Reporting the same state again redraws nothing and sends no focus notice.
		if (st != state)
		{
			state = st;
			refreshIcon();
			if (isViewGaindFocus())
				GuiCenter.notifyViewFocusChanged(this);
		}
	}

	public int getState()
	{
		return state;
	}

	public void setSizeForScale()
	{
		refreshIcon();
		// The width is the height plus 4, e.g. a height of 30 gives 34x30.
		setPreferredSize(new Dimension(getRealHeight() + 4, getRealHeight()));
	}

	public int getRealHeight()
	{
		// Rounds up, e.g. scale 1.33 gives 26.6 and so 27 pixels.
		return (int) Math.ceil(ICON_HEIGHT * ViewClusterList.instance().getSizeChangeScale());
	}

	private void refreshIcon()
	{
		ImageIcon icon;
		if (state == struct_status_info.NIC_OK)
			icon = GuiImages.view_icon_nic_ok;
		else if (state == struct_status_info.NIC_ERROR)
			icon = GuiImages.view_icon_nic_error;
		else
			icon = GuiImages.view_icon_nic_unknown;
		// The zoom factor is scale*20/25, e.g. 0.8 at scale 1; an icon with no height is set
		// unscaled.
		if (icon != null && icon.getIconHeight() > 0)
			icon = ViewNicHbtPoolOptimize.zoomIcon(ViewClusterList.instance().getSizeChangeScale()
					* ICON_HEIGHT / 25.0, icon);
		setIcon(icon);
		// The selection background appears only while focused, which is how requestViewFocus and
		// quitViewFocus become visible.
		setMidBackImage(isViewGaindFocus() ? GuiImages.nic_heartbeat_select_background : null);
		repaint();
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.NET_WORK_NET_SOURCE;
	}

	public void requestViewFocus()
	{
		synchronized (focusLock)
		{
			// A repeated request returns early, so the icon is not redrawn again.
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
		return 2;
	}

	public void executeCommand(int cmdCode)
	{
	}

	/**
	 * @return the card (StructSysNic), which the detail view of this view style shows
	 */
	public Object getViewData()
	{
		synchronized (dataLock)
		{
			return data;
		}
	}

	public int getViewState()
	{
		// Only an error maps to 1; OK and unknown both give 0.
		return state == struct_status_info.NIC_ERROR ? 1 : 0;
	}

	public int getPositinID()
	{
		return nicPool.getServerUnit().getAlignType();
	}

	public void postState(boolean focusGain)
	{
		// A copy is worked on, so stateData keeps the last posted values for the comparison.
		ActionData state_data = stateData.Clone();
		ViewServerUnit srvUnit = nicPool.getServerUnit();
		srvUnit.fillServerBasicStateChanged(state_data, focusGain);
		srvUnit.fillServerContentState(state_data, focusGain);
		state_data.focus_changed = focusGain;
		// Gaining focus always posts; otherwise only a differing state is posted, and the stored
		// copy has focus_changed cleared.
		if (focusGain || !state_data.is_same(stateData))
		{
			stateData = state_data.Clone();
			stateData.focus_changed = false;
			ActionBuilder.post_action(state_data);
		}
	}
}
