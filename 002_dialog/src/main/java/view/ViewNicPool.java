package view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import gui.GuiCenter;
import gui.GuiImages;

import language.GuiLanguageTools;

import struct.StructSysNic;
import struct.struct_status_info;

import sys.RoseConst;

/**
 * Left-aligned strip inside a server unit (first view style) that holds one ViewAtomicNic per
 * network card of the HA service, or the "HA service is not running" text while it is down. The
 * list nicList and the child components are kept in the same order.
 */
public class ViewNicPool extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final int POOL_HEIGHT = 24;

	private ViewServerUnit serverUnit;
	/**
	 * Holds the card views only. lbHaError is always the last child, after all of them.
	 */
	private Vector<ViewAtomicNic> nicList = new Vector<ViewAtomicNic>(5, 2);
	private final Object dataLock = new Object();
	private JLabel lbHaError = new JLabel();
	private FlowLayout flowLayout1 = new FlowLayout();

	public ViewNicPool(ViewServerUnit unit)
	{
		serverUnit = unit;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		initHAErrorMultiLanguage();
		setSizeForScale();
	}

	void jbInit() throws Exception
	{
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(2);
		flowLayout1.setVgap(2);
		setLayout(flowLayout1);
		setBackground(RoseConst.NIC_POOL_COLOR);
		lbHaError.setIcon(GuiImages.ICON_WARN);
		lbHaError.setVisible(false);
		// Added first; new cards are inserted before it, so it stays last.
		add(lbHaError);
	}

	public ViewServerUnit getServerUnit()
	{
		return serverUnit;
	}

	public void initHAErrorMultiLanguage()
	{
		GuiLanguageTools.installMultiLanguage(new Object[][] { {lbHaError, "TEXT_HA_ERROR"} });
	}

	/**
	 * Shows the cards while HA runs, the HA error text while it does not.
	 */
	public void adjustHAState(boolean alive)
	{
		lbHaError.setVisible(!alive);
		synchronized (dataLock)
		{
			for (ViewAtomicNic nic : nicList)
				nic.setVisible(alive);
		}
		revalidate();
		repaint();
	}

	/**
	 * Keeps the views of the cards in the list (in its order) and drops the others.
	 */
	public void refreshNic(Vector<StructSysNic> list, struct_status_info status)
	{
		// A null or empty list drops every card view.
		if (list == null || list.size() == 0)
		{
			clearAllNic();
			return;
		}
		synchronized (dataLock)
		{
			// Runs backwards so that removing a view does not skip the next one.
			for (int i = nicList.size() - 1; i >= 0; i--)
			{
				ViewAtomicNic view = nicList.elementAt(i);
				boolean find = false;
				for (StructSysNic nic : list)
				{
					if (nic != null && view.isThis(nic.getInnerName()))
					{
						view.setData(nic);
						find = true;
						break;
					}
				}
				if (!find)
					removeNicView(view);
			}
			for (int i = 0; i < list.size(); i++)
			{
				StructSysNic nic = list.elementAt(i);
				// Skips null entries and cards already shown, which the first pass updated.
				if (nic == null || findNic(nic.getInnerName()) != null)
					continue;
				ViewAtomicNic view = new ViewAtomicNic(this);
				view.setData(nic);
				nicList.add(view);
				// Inserted just before lbHaError. Kept cards keep their places and new ones follow
				// them.
				add(view, getComponentCount() - 1);
			}
		}
		// Runs after the list changes, so new cards get the status as well.
		refreshNicState(status);
		revalidate();
		repaint();
	}

	public void refreshNicState(struct_status_info status)
	{
		synchronized (dataLock)
		{
			for (ViewAtomicNic nic : nicList)
				nic.setState(status);
		}
	}

	public void clearAllNic()
	{
		synchronized (dataLock)
		{
			for (int i = nicList.size() - 1; i >= 0; i--)
				removeNicView(nicList.elementAt(i));
		}
		revalidate();
		repaint();
	}

	/**
	 * Called with dataLock held; it takes no lock of its own.
	 */
	private ViewAtomicNic findNic(String innerName)
	{
		for (ViewAtomicNic nic : nicList)
		{
			if (nic.isThis(innerName))
				return nic;
		}
		return null;
	}

	private void removeNicView(ViewAtomicNic view)
	{
		// The focus is released before the view leaves the pool.
		if (view.isViewGaindFocus())
			GuiCenter.removeFocusView(view);
		nicList.remove(view);
		remove(view);
	}

	public void setSizeForScale()
	{
		synchronized (dataLock)
		{
			for (ViewAtomicNic nic : nicList)
				nic.setSizeForScale();
		}
		// Width 0 leaves the width to the FlowLayout and parent; only the height is set, e.g. 24
		// at scale 1.5 gives 36.
		setPreferredSize(new Dimension(0, getRealHeight()));
	}

	public int getRealHeight()
	{
		return (int) Math.ceil(POOL_HEIGHT * ViewClusterList.instance().getSizeChangeScale());
	}
}
