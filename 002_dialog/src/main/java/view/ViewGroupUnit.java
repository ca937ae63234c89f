package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;

import gui.GuiImages;

import node.NodeViewLeftClusterTree;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;

import struct.StructCluster;
import struct.StructRsbGUID;

import util.RoseObject;

/**
 * One group of the group list (ViewGroupList): the name of a group of the left tree (or "all" for
 * the root) over the clusters of the servers in it (ViewPairServerList).
 */
public class ViewGroupUnit extends JPanel
{
	private static final long serialVersionUID = 1L;

	private NodeViewLeftClusterTree grpNode;
	private JLabel lbTitle = new JLabel();
	private ViewPairServerList clusterList = new ViewPairServerList();

	public ViewGroupUnit(NodeViewLeftClusterTree grpNode)
	{
		this.grpNode = grpNode;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		updateLabel();
	}

	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		setOpaque(false);
		lbTitle.setIcon(grpNode != null && grpNode.isRoot() ? GuiImages.root_normal : GuiImages.grp_normal);
		lbTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		clusterList.setOpaque(false);
		add(lbTitle, BorderLayout.NORTH);
		add(clusterList, BorderLayout.CENTER);
	}

	public NodeViewLeftClusterTree getGrpNode()
	{
		return grpNode;
	}

	public void updateLabel()
	{
		lbTitle.setText(grpNode == null ? "" : grpNode.getName());
	}

	public void setClusterScale(double scale)
	{
		clusterList.setClusterSize(scale);
	}

	public void resetFixedCellSize()
	{
		clusterList.resetFixedCellSize();
	}

	/**
	 * True when the server with this io id is in the group (for the root: in the tree at all).
	 */
	public boolean contains(int ioSrvId)
	{
		if (grpNode == null)
			return false;
		Enumeration<?> e = grpNode.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) e.nextElement();
			if (node.getNodeType() == 2 && ((RoseObject) node.getUserObject()).tag_i == ioSrvId)
				return true;
		}
		return false;
	}

	/**
	 * True when the server with this host id is in the group (for the root: in the tree at all).
	 */
	public boolean contains(String hostId)
	{
		if (grpNode == null || hostId == null)
			return false;
		Enumeration<?> e = grpNode.depthFirstEnumeration();
		while (e.hasMoreElements())
		{
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) e.nextElement();
			if (node.getNodeType() == 2 && node.getCfgTreeNode() != null
					&& hostId.equals(node.getCfgTreeNode().getName()))
				return true;
		}
		return false;
	}

	/**
	 * True when the cluster with this guid is shown.
	 */
	public boolean contains(StructRsbGUID guid)
	{
		return clusterList.contains(guid);
	}

	/**
	 * True when a shown cluster holds the cluster server cluSrvId.
	 */
	public boolean contain(int cluSrvId)
	{
		return clusterList.contains(cluSrvId);
	}

	public void addClusterView(ClusterHostServer hostSrv, StructRsbGUID guid)
	{
		clusterList.addCluster(hostSrv, guid);
		revalidate();
		repaint();
	}

	public void removeCluster(int cluSrvId)
	{
		clusterList.removeCluster(cluSrvId);
		repaint();
	}

	public void removeClusterView(StructRsbGUID guid)
	{
		clusterList.removeClusterView(guid);
		revalidate();
		repaint();
	}

	/**
	 * kind: 0 the server's state, 1 its HA state, 2 its connections.
	 */
	public void refreshClusterView(int ioSrvId, int kind)
	{
		switch (kind)
		{
		case 0:
			clusterList.refreshSrvStatus(ioSrvId);
			break;
		case 1:
			clusterList.refreshHAStatus(ioSrvId);
			break;
		case 2:
			clusterList.refreshCnnStatus(ioSrvId);
			break;
		default:
			break;
		}
	}

	/**
	 * The servers with these io ids were put into (isRemove false) or taken out of the group: the
	 * clusters they are in are shown or dropped; a cluster whose other server stays in the group
	 * is kept.
	 */
	public void updateClusterList(int[] ioSrvIds, boolean isRemove)
	{
		for (int ioSrvId : ioSrvIds)
		{
			if (isRemove)
			{
				removeClustersOf(ioSrvId);
			}
			else
			{
				List<ClusterHostManager> managers = ClusterManager.getInstance().getClusterHostManagerList(ioSrvId);
				for (ClusterHostManager manager : managers)
				{
					for (ClusterHostServer hostSrv : manager.getServerList())
					{
						if (hostSrv != null && hostSrv.getIoSrvId() == ioSrvId)
							clusterList.addCluster(hostSrv, hostSrv.getGuid());
					}
				}
			}
		}
		revalidate();
		repaint();
	}

	private void removeClustersOf(int ioSrvId)
	{
		ListModel<StructCluster> model = clusterList.getModel();
		for (int n = model.getSize() - 1; n >= 0; n--)
		{
			StructCluster cluster = model.getElementAt(n);
			if (!cluster.equal(ioSrvId))
				continue;
			IOServer other = cluster.getLocalSrv();
			if (other == null || other.get_server_io_id() == ioSrvId)
				other = cluster.getRemoteSrv();
			if (other != null && other.get_server_io_id() != ioSrvId && contains(other.get_server_io_id()))
				continue;
			clusterList.removeClusterView(cluster.getGuid());
		}
	}
}
