package view;

import gui.GuiCenter;
import gui.GuiMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

/**
 * The cluster list in the middle of the main window: one ViewFlat with its ViewClusterUnit per
 * cluster, one under the other. A cluster unit is made when ClusterManager announces a new
 * cluster (message 4117) and removed when its view is dropped (6417). It also holds the zoom of
 * the cluster views (getSizeChangeScale) and shows only the clusters of the server or job chosen
 * in the left tree.
 */
public class ViewClusterList extends JPanel implements MsgClient, Scrollable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The list built last; instance() returns it. The pool views read the zoom through it while
	 * they are being built, so a list must exist before them.
	 */
	private static ViewClusterList instance = null;

	/**
	 * Guards flatList only. The Swing children are added and removed outside it.
	 */
	private final Object dataLock = new Object();
	private List<ViewFlat> flatList = new ArrayList<ViewFlat>();
	private JScrollPane scrollPane;
	private double sizeChangeScale = 1.0;

	public static ViewClusterList instance()
	{
		return instance;
	}

	public ViewClusterList(JScrollPane sp, double scale)
	{
		instance = this;
		scrollPane = sp;
		// A zero or negative scale becomes 1.0, so scaled heights stay positive.
		sizeChangeScale = scale > 0 ? scale : 1.0;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		registerMsg();
	}

	private void jbInit() throws Exception
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		if (scrollPane != null)
		{
			// A resize of the viewport shares the visible height out again.
			scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					reAdjustAllViewFlat();
				}
			});
		}
	}

	private void registerMsg()
	{
		MsgCenter.msg_handle_register(4117, this, "handle_cluster_created");
		MsgCenter.msg_handle_register(6417, this, "handle_cluster_view_removed");
	}

	/**
	 * Message 4117: a cluster with id tag_i was made; its (still empty) cluster unit is added.
	 */
	public void handle_cluster_created(Object owner, MsgParam arg, MsgOut result)
	{
		// A repeated 4117 for an id that already has a unit is ignored, so a cluster never gets
		// two units.
		if (findFlat(arg.tag_i) != null)
			return;
		ViewFlat flat = new ViewFlat();
		ViewClusterUnit unit = new ViewClusterUnit(flat);
		unit.setClusterId(arg.tag_i);
		flat.setClusterUnit(unit);
		synchronized (dataLock)
		{
			// The area goes into flatList before the Swing add, so findFlat already finds it.
			flatList.add(flat);
		}
		add(flat);
		GuiMain.instance().addCluster(unit);
		// The zoom is applied before the layout, so the layout uses the current scale.
		unit.setScale();
		reAdjustAllViewFlat();
	}

	/**
	 * Message 6417: the cluster with id tag_i is gone; its unit and its focus are removed.
	 */
	public void handle_cluster_view_removed(Object owner, MsgParam arg, MsgOut result)
	{
		ViewFlat flat = findFlat(arg.tag_i);
		if (flat == null)
			return;
		ViewClusterUnit unit = flat.getClusterUnit();
		// The unit leaves GuiMain before its cluster data and view id are released.
		GuiMain.instance().removeCluster(unit);
		unit.delCluster();
		unit.releaseViewID();
		synchronized (dataLock)
		{
			flatList.remove(flat);
		}
		remove(flat);
		reAdjustAllViewFlat();
	}

	private ViewFlat findFlat(int clusterId)
	{
		synchronized (dataLock)
		{
			for (ViewFlat flat : flatList)
			{
				if (flat.getClusterUnit() != null && flat.getClusterUnit().getClusterId() == clusterId)
					return flat;
			}
		}
		return null;
	}

	private List<ViewFlat> getFlats()
	{
		synchronized (dataLock)
		{
			// A copy, so callers can walk it and call into views without holding dataLock, and
			// changes made meanwhile do not break their loop.
			return new ArrayList<ViewFlat>(flatList);
		}
	}

	public double getSizeChangeScale()
	{
		return sizeChangeScale;
	}

	/**
	 * Zooms every cluster view to scale.
	 */
	public void setSizeChangeScale(double scale)
	{
		// A zero or negative scale is ignored and the old zoom stays.
		if (scale <= 0)
			return;
		sizeChangeScale = scale;
		for (ViewFlat flat : getFlats())
		{
			if (flat.getClusterUnit() != null)
				flat.getClusterUnit().setScale();
		}
		responseScaleChange();
	}

	public void responseScaleChange()
	{
		reAdjustAllViewFlat();
		repaint();
	}

	/**
	 * Shares the visible height among the shown clusters and lays each one out again.
	 */
	public void reAdjustAllViewFlat()
	{
		int width = getWidth();
		int height = getHeight();
		if (scrollPane != null)
		{
			Dimension d = scrollPane.getViewport().getExtentSize();
			width = d.width;
			height = d.height;
		}
		List<ViewFlat> flats = getFlats();
		int shown = 0;
		for (ViewFlat flat : flats)
		{
			if (flat.isVisible())
				shown++;
		}
		// Nothing shown, or the viewport not laid out yet: the layout is skipped, which also
		// avoids dividing by zero.
		if (shown == 0 || width <= 0 || height <= 0)
		{
			revalidate();
			return;
		}
		for (ViewFlat flat : flats)
		{
			// Each shown cluster gets an equal share; e.g. height 601 with 3 shown gives 200 each
			// and drops the remainder.
			if (flat.isVisible())
				flat.reAdjust(width, height / shown);
		}
		revalidate();
		repaint();
	}

	/**
	 * Shows the clusters that hold the server with io id ioSrvId (all of them for 0); with a job
	 * name the job's view of that server takes the focus.
	 */
	public void setClusterUnitAndJobVisible(int ioSrvId, String jobName)
	{
		List<ViewFlat> flats = getFlats();
		// First pass: does any cluster hold the server at all? If none does, every cluster stays
		// shown rather than none.
		boolean found = false;
		for (ViewFlat flat : flats)
		{
			if (ioSrvId == 0 || findServerUnit(flat, ioSrvId) != null)
				found = true;
		}
		for (ViewFlat flat : flats)
		{
			ViewServerUnit srvUnit = (ioSrvId == 0) ? null : findServerUnit(flat, ioSrvId);
			flat.SetClusterUnitVisiable(!found || ioSrvId == 0 || srvUnit != null);
			if (srvUnit != null && jobName != null)
			{
				ViewAtomicAppService job = srvUnit.findAppServiceView(jobName);
				if (job != null)
					GuiCenter.setFocusView(job);
			}
		}
		reAdjustAllViewFlat();
	}

	private ViewServerUnit findServerUnit(ViewFlat flat, int ioSrvId)
	{
		ViewClusterUnit unit = flat.getClusterUnit();
		if (unit == null)
			return null;
		// Only the two server views of the unit are compared.
		if (unit.GetViewServer().getIOServerID() == ioSrvId)
			return unit.GetViewServer();
		if (unit.GetRightServerUnit().getIOServerID() == ioSrvId)
			return unit.GetRightServerUnit();
		return null;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		return 40;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// A block scroll moves one visible page.
		return visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		// wider clusters scroll sideways
		return getParent() == null || getPreferredSize().width <= getParent().getWidth();
	}

	public boolean getScrollableTracksViewportHeight()
	{
		// The height follows the viewport only while the clusters fit; taller content scrolls.
		return getParent() == null || getPreferredSize().height <= getParent().getHeight();
	}
}
