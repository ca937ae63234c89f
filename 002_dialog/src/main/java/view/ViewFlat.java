package view;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import sys.RoseConst;

/**
 * The area of one cluster in the cluster list: it holds the ViewClusterUnit and gives it the size
 * its two servers need in the space the list offers.
 */
public class ViewFlat extends JPanel
{
	private static final long serialVersionUID = 1L;

	private ViewClusterUnit clusterUnit = null;

	public ViewFlat()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// No layout manager; reAdjust places the unit with setBounds.
		setLayout(null);
		setBackground(Color.WHITE);
	}

	public void setClusterUnit(ViewClusterUnit unit)
	{
		if (clusterUnit != null)
			remove(clusterUnit);
		clusterUnit = unit;
		if (unit != null)
			add(unit);
	}

	public ViewClusterUnit getClusterUnit()
	{
		return clusterUnit;
	}

	/**
	 * Shows or hides the area together with its cluster unit.
	 */
	public void SetClusterUnitVisiable(boolean visible)
	{
		// The unit is hidden with the area, so ViewClusterList counts it as not shown.
		if (clusterUnit != null)
			clusterUnit.setVisible(visible);
		setVisible(visible);
	}

	/**
	 * Lays the cluster unit out in width x height and takes the size it asks for (larger when the
	 * space is too small, so the list scrolls).
	 */
	public void reAdjust(int width, int height)
	{
		if (clusterUnit == null)
			return;
		Dimension size;
		// the server views of the center view style are laid out by the plus view layout
		if (RoseConst.isCenterViewRep)
			size = clusterUnit.getLocationForPlusView(width, height);
		else
			size = clusterUnit.getLocationForMirrorView(width, height);
		// The size the unit returns can exceed width or height; the list then scrolls.
		clusterUnit.setBounds(0, 0, size.width, size.height);
		setPreferredSize(size);
		setMinimumSize(size);
		// Unbounded width lets the vertical BoxLayout stretch the area sideways, while its height
		// stays the unit's.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, size.height));
		revalidate();
		repaint();
	}
}
