/*
 * Builds the bottom strip of a server view from the network card and heartbeat units that
 * ViewNicHbtPoolOptimize supplies, plus a warning label, placed left to right by a flow layout
 * with a 4-pixel gap. The haAlive flag, set by adjustHaStatus, decides whether refreshNicHbt may
 * show the two units after the base class has taken the new data; while it is false, refreshNicHbt
 * does not show them. clearNicHbt and hideAllComponent hide all three parts, the warning included.
 */
package view;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;

import gui.GuiImages;

import language.GuiLanguageTools;

import struct.StructPathObject;
import struct.StructSysNic;
import struct.struct_status_info;

import sys.RoseConst;

/**
 * The strip at the bottom of a server view (center view style): the network card unit and the
 * heartbeat unit side by side, or the "HA service is not running" text while the server's HA is
 * down.
 */
class ViewNicHbtPoolOptimizeStd extends ViewNicHbtPoolOptimize
{
	private static final long serialVersionUID = 1L;
	/**
	 * Height in pixels at scale 1; getRealHeight multiplies it by the cluster list's scale and
	 * rounds up, e.g. 30 × 1.25 = 37.5 gives 38.
	 */
	private static final int POOL_HEIGHT = 30;

	private JLabel lbHaError = new JLabel();
	private FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 4, 0);
	/**
	 * Starts true, so the first refreshNicHbt can show the units before any HA state has been
	 * reported.
	 */
	private boolean haAlive = true;

	public ViewNicHbtPoolOptimizeStd(ViewServerUnit srvUnit)
	{
		super(srvUnit);
		installComponents();
		initMultiLanguage();
	}

	void installComponents()
	{
		setLayout(flowLayout);
		setOpaque(false);
		lbHaError.setIcon(GuiImages.ICON_WARN);
		lbHaError.setVisible(false);
		add(getNicUnitOptimize());
		add(getHbtUnitOptimize());
		add(lbHaError);
		// Both units stay hidden until refreshNicHbt receives a non-null list for them.
		getNicUnitOptimize().setVisible(false);
		getHbtUnitOptimize().setVisible(false);
		setScale();
	}

	public int getRealHeight()
	{
		return (int) Math.ceil(POOL_HEIGHT * ViewClusterList.instance().getSizeChangeScale());
	}

	public void refreshBackground(boolean focusGain)
	{
		setBackground(focusGain ? RoseConst.OPT_SERVER_BORDER_COLOR : RoseConst.NOT_SELECT_BACKGROUND_COLOR);
		repaint();
	}

	public void initMultiLanguage()
	{
		GuiLanguageTools.installMultiLanguage(new Object[][] { {lbHaError, "TEXT_HA_ERROR"} });
	}

	public void adjustHaStatus(boolean isKalive)
	{
		haAlive = isKalive;
		lbHaError.setVisible(!isKalive);
		// When HA comes back, the units are not shown again here; they reappear only on the next
		// refreshNicHbt.
		if (!isKalive)
		{
			getNicUnitOptimize().setVisible(false);
			getHbtUnitOptimize().setVisible(false);
		}
		revalidate();
		repaint();
	}

	@Override
	public void refreshNicHbt(Vector<StructSysNic> nicList, Vector<StructPathObject> hbtList,
			struct_status_info srvStatus)
	{
		super.refreshNicHbt(nicList, hbtList, srvStatus);
		if (haAlive)
		{
			// A null list leaves that unit's visibility as it was, so a unit shown earlier stays
			// shown.
			if (nicList != null)
				getNicUnitOptimize().setVisible(true);
			if (hbtList != null)
				getHbtUnitOptimize().setVisible(true);
		}
		revalidate();
		repaint();
	}

	public void clearNicHbt()
	{
		resetServerUnitPathData();
		hideAllComponent();
	}

	public void hideAllComponent()
	{
		getNicUnitOptimize().setVisible(false);
		getHbtUnitOptimize().setVisible(false);
		lbHaError.setVisible(false);
		revalidate();
		repaint();
	}
}
