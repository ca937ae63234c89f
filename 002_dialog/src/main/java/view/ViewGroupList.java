/*
 * Keeps one panel, shared through getInstance, that stacks a ViewGroupUnit per group: the first
 * unit is built from the tree root and the rest from root children of node type 1, each on its own
 * row above a trailing empty label that soaks up spare height. Group tree messages add, rename,
 * move or drop units, and list and pnlGrpNodeList are kept in the same order, so an index in one
 * is the component index in the other. Most server and cluster messages from MsgCenter go to every
 * unit that contains the affected server id or GUID. filter hides the units that do not match the
 * left tree selection.
 */
package view;

import gui.GuiConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.border.Border;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import node.NodeViewLeftClusterTree;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;

import struct.StructModifyGroupName;
import struct.StructRsbGUID;

import util.RoseObject;

/**
 * this is a container :take ViewGroupUnit as member
 * 
 */
public class ViewGroupList extends JPanel implements MsgClient, Scrollable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Guards the lazy creation in getInstance; the second null check inside the block stops two
	 * threads that both saw null from each building an instance.
	 */
	private static Object instanceLock = new Object();
	private static ViewGroupList instance = null;
	
	/**
	 * Units in display order; index 0 is the unit for the tree root, and each index matches the
	 * same position among pnlGrpNodeList's components, which end with an extra placeholder label.
	 */
	private List<ViewGroupUnit> list = new ArrayList<ViewGroupUnit>();
	
	private JPanel pnlGrpNodeList = new JPanel(); // hold ViewGroupUnit List
	
	/**
	 * Lock taken around scans of list in query, queryIndex, refreshHostState and the cluster and
	 * group message handlers.
	 */
	private final Object dataLock = new Object();
	/**
	 * Scale given to every new unit; initScale only stores it, while reSetClusterScale also pushes
	 * it to the existing units.
	 */
	private double curScale = 1.0;
	
	public static ViewGroupList getInstance()
	{
		if (null == instance)
		{
			synchronized (instanceLock) {
				if (null == instance)
				{
					instance = new ViewGroupList();
				}
			}
		}
		return instance;
	}
	
	public void initScale(double scale) {
		curScale = scale;
	}
	
	public void reSetClusterScale(double scale)
	{
		curScale = scale;
		for (int i = list.size() - 1; i >= 0; --i)
		{
			list.get(i).setClusterScale(scale);
		}
	}
	
	public void resetClusterFixedCellSize() {
		for (ViewGroupUnit v : list) {
			v.resetFixedCellSize();
		}
	}
	
	/**
	 * Meant to run once: it fills list from the tree and buildView then puts the units on the
	 * panel, so a second call would append another set of units and another placeholder.
	 */
	public void initialize(NodeViewLeftClusterTree root)
	{
		// construct ViewGroupUnit
		
		// 1. add ALL
		ViewGroupUnit itemUnit = new ViewGroupUnit(root);
		itemUnit.setClusterScale(curScale);
		list.add(itemUnit);
		
		// 2. add others
		int count = root.getChildCount();
		for (int i = 0; i < count; ++i)
		{
			   NodeViewLeftClusterTree child = ((NodeViewLeftClusterTree) root.getChildAt(i));
			   final int nodeType = child.getNodeType();
			    // Only children of node type 1 get a unit; other kinds of child are left out of
			    // the view.
			    if(1 == nodeType)
			    {
			    	itemUnit = new ViewGroupUnit(child);
			    	itemUnit.setClusterScale(curScale);
			    	list.add(itemUnit);
			    }
		}
		
		buildView();
	}
	
	/**
	 * filter view according to the user selected in group tree on the left
	 */
	public void filter(NodeViewLeftClusterTree clickNode)
	{
		// Starts at count - 2 to skip the trailing placeholder label, which is not a ViewGroupUnit
		// and would fail the cast.
		for (int i = pnlGrpNodeList.getComponentCount() - 2; i >= 0; --i)
		{
			// the last component is the placehoder JLabel
			ViewGroupUnit unit = (ViewGroupUnit) pnlGrpNodeList.getComponent(i);
			// A click on the root shows every unit; any other node shows only the unit built for
			// that node, e.g. clicking group B among ALL, A, B leaves just B visible.
			if (clickNode.isRoot()
				  || clickNode.equals(unit.getGrpNode()) )
			{
				unit.setVisible(true);
			}
			else
			{
				unit.setVisible(false);
			}
		}
	}
	
	public void addGroupUnit(final Object owner,final MsgParam arg, final MsgOut result)
	{
		final NodeViewLeftClusterTree grpNode = (NodeViewLeftClusterTree) arg.tag_o;
		if (null == grpNode) {
			return ;
		}
		
		final ViewGroupUnit unit = new ViewGroupUnit(grpNode);
		unit.setClusterScale(curScale);
		// Inserts right after the root unit so it stays first: with list [ALL, A] the new unit
		// lands at 1, giving [ALL, new, A], and an empty list takes index 0. The same index goes
		// to the panel so the components stay aligned with list and the placeholder stays last.
		int index = list.size() >= 1 ? 1 : 0;
		list.add(index, unit);
		
		pnlGrpNodeList.add(unit,
				new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0), index);
	}
	
	public void updateGroupUnit(final Object owner,final MsgParam arg, final MsgOut result)
	{
		// update cluster name associate to the group
		
		final NodeViewLeftClusterTree treeNode = (NodeViewLeftClusterTree) arg.tag_o;
		if (null == treeNode) {
			return ;
		}
		
		// Only node types up to 1 are handled; higher types have no unit of their own.
		if (1 < treeNode.getNodeType()) {
			return ;
		}
		
		final int index = queryIndex(treeNode);
		if (-1 != index)
		{
			final ViewGroupUnit unit = list.get(index);
			unit.updateLabel(); // update group name
		}
	}
	
	public void moveGroupUnit(final Object owner,final MsgParam arg, final MsgOut result)
	{
		// The unit is taken out first, so queryIndex below works on the list without it and the
		// new position is computed after the removal.
		final ViewGroupUnit unit = removeGrpUnit((NodeViewLeftClusterTree) arg.tag_o);
		if (null == unit) {
			return ;
		}
		
		// re-insert
		int index = 1;
		if (null == arg.extend)
		{
			// insert into index 1
			index = 1;
		}
		else
		{
			final NodeViewLeftClusterTree preGrpNode = (NodeViewLeftClusterTree) arg.extend;
			index = queryIndex(preGrpNode);
			// Places the unit just after the given previous group, or right after the root unit
			// when none is given or it is not found. Example: [ALL, A, B, C], moving C behind A:
			// removal gives [ALL, A, B], A is at 1, so C goes to 2, giving [ALL, A, C, B].
			index = -1 == index ? 1 : index + 1;
		}
		
		list.add(index, unit);
		
		pnlGrpNodeList.add(unit,
				new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0), index);
	}
	
	public void deleteGroupUnit(final Object owner,final MsgParam arg, final MsgOut result)
	{
		removeGrpUnit((NodeViewLeftClusterTree) arg.tag_o);
	}
	
	public void insertSrvToGrp(final Object owner,final MsgParam arg, final MsgOut result)
	{
		updateSrvOfGrp(arg, false);
	}
	
	public void rmSrvFromGrp(final Object owner,final MsgParam arg, final MsgOut result)
	{
		updateSrvOfGrp(arg, true);
	}
	
	/** remove & return group unit */
	private ViewGroupUnit removeGrpUnit(final NodeViewLeftClusterTree grpNode)
	{
		final int index = queryIndex(grpNode);
		if (-1 != index)
		{
			// Removes from the panel and from list at the same index, which keeps the two in step.
			pnlGrpNodeList.remove(index);
			return list.remove(index);
		}
		
		return null;
	}
	
	/**
	 * Reads the group node from tag_o and the selected cluster nodes from tag_list, turns each
	 * node's RoseObject tag_i into a server id in the same order, and hands the array to that
	 * group's unit to add or remove; a missing group, child array or unit ends it silently.
	 */
	private void updateSrvOfGrp(final MsgParam arg, final boolean isRemove)
	{
		// this is a notification from ClusterViewTree=>so it is a group node, and selected cluster nodes
		
		// 1. find group
		final NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) arg.tag_o;
		NodeViewLeftClusterTree [] children = (NodeViewLeftClusterTree []) arg.tag_list;
		
		if (null == parent
		  || null == children) {
			return ;
		}
		final ViewGroupUnit unit = query(parent);
		if (null == unit) {
			return ;
		}
		
		final int[] ioSrvIdArry = new int[children.length];
		for (int i = children.length - 1; i >= 0; --i)
		{
			final RoseObject obj = (RoseObject) children[i].getUserObject();
			final int ioSrvId = obj.tag_i;
			ioSrvIdArry[i] = ioSrvId;
		}
		
		unit.updateClusterList(ioSrvIdArry, isRemove);
	}
	
	/* handle cluster  */
	public void handSrvRecnnMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
	}
	
	public void handSrvDiscnnMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
	}
	
	public void handHADiedMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
	}
	
	public void handHARunMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
	}
	
	public void handHAChangedMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);// refresh server state
		refreshHAState(arg.tag_i);// refresh HA icon
	}
	
	public void handConnChangedMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		// Uses refresh kind 2 for a connection change, next to kind 0 for host state and kind 1
		// for the HA icon.
		int ioSrvId = arg.tag_i;
		for (int i = list.size() - 1; i >= 0; --i)
		{
			final ViewGroupUnit unit = list.get(i);
			if (unit.contains(ioSrvId))
			{
				unit.refreshClusterView(ioSrvId, 2);
			}
		}
	}
	

	public void handSrvLogin(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
		refreshHAState(arg.tag_i);
	}
	
	public void handSrvLogout(final Object owner,final MsgParam arg, final MsgOut result)
	{
		refreshHostState(arg.tag_i);
	}
	
	/* handle group  */
	public void handModifyClusterNameMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		// Only the first unit found holding the GUID, scanning from the end, is repainted, and
		// that repaint runs after dataLock is released.
		StructModifyGroupName modGrpName = (StructModifyGroupName)arg.tag_o;
		ViewGroupUnit vgUnit = null;
		synchronized (dataLock) {
			
			for(int i  = list.size() - 1;i >= 0; --i)
			{
				if (list.get(i).contains(modGrpName.getGuid()))
				{
					vgUnit = list.get(i);
					break;
				}
			}
		}
		
		if(null != vgUnit)vgUnit.repaint();
		
		// The config is written out only when updateClusterName reports that it changed something.
		if (GuiConfig.updateClusterName(modGrpName)){
			//modify the config
			GuiConfig.commit();
		}
	}
	
	public void handAddGroupMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		final ClusterHostServer hostSrv = (ClusterHostServer) arg.tag_o;
		if (null == hostSrv
			  || null == hostSrv.getIoServer()) {
			return ;
		}
		
		synchronized (dataLock) {
			// add cluster for group match condition
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				// A unit takes the server if it already holds its id; otherwise the server is
				// still added when the unit holds the partner server of the same cluster, looked
				// up through the cluster's host manager, or, with no partner server present, the
				// remote host id from the group info.
				if (unit.contains(hostSrv.getIoSrvId())) {
					unit.addClusterView(hostSrv, hostSrv.getGuid());
				}
				else
				{
					// add second
					final ClusterHostManager hostMgr = ClusterManager.getInstance().findClusterHostManagerByCluId(hostSrv.getClusterId());
					// With no manager for the cluster there is no partner to test, so this unit is
					// skipped.
					if(null == hostMgr)
					{
						continue;
					}
					
					final ClusterHostServer otherSrv = hostMgr.getOtherServer(hostSrv.get_host_id());
					if (null != otherSrv) 
					{
						if(unit.contains(otherSrv.getIoSrvId())){
							unit.addClusterView(hostSrv, hostSrv.getGuid());
						}
					} 
					else
					{
						final String localId = hostMgr.getGroupInfo().getRemoteServerHostId();
						if(unit.contains(localId)){
							unit.addClusterView(hostSrv, hostSrv.getGuid());
						}
					}
				}
			}
		}
	}
	
	public void handRmGroupMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		synchronized (dataLock) {
			// remove cluster from all group
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				// Every unit holding the server id from tag_i drops that cluster, so a server
				// shown in several groups leaves all of them.
				if (unit.contain(arg.tag_i)) {
					unit.removeCluster(arg.tag_i);
				}
			}
		}
	}
	
	public void handRmGroupViewMsg(final Object owner,final MsgParam arg, final MsgOut result)
	{
		// Only a StructRsbGUID payload is handled; anything else is ignored.
		if (null == arg.tag_o ||
		  !(arg.tag_o instanceof StructRsbGUID) ) {
			return ;
		}

		StructRsbGUID guid = (StructRsbGUID) arg.tag_o;
		
		synchronized (dataLock) {
			// remove cluster from all group
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				if (unit.contains(guid)) {
					unit.removeClusterView(guid);
				}
			}
		}
	}
	
	
	/**
	 * Refresh kind 0 updates the host state in every unit that contains the server.
	 */
	private void refreshHostState(int ioSrvId)
	{
		synchronized (dataLock)
		{
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				if (unit.contains(ioSrvId)) {
					unit.refreshClusterView(ioSrvId, 0);
				}
			}
		}
	}
	
	/**
	 * Same scan as refreshHostState, with refresh kind 1 for the HA icon.
	 */
	private void refreshHAState(int ioSrvId)
	{
		for (int i = list.size() - 1; i >= 0; --i)
		{
			final ViewGroupUnit unit = list.get(i);
			if (unit.contains(ioSrvId)) {
				unit.refreshClusterView(ioSrvId, 1);
			}
		}
	}
	
	/**
	 * Returns the unit whose group node equals grpNode, or null; grpNode must not be null because
	 * equals is called on it.
	 */
	private ViewGroupUnit query(final NodeViewLeftClusterTree grpNode)
	{
		synchronized (dataLock)
		{
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				if (grpNode.equals(unit.getGrpNode())) {
					return unit;
				}
			}
			return null;
		}
	}
	
	
	/**
	 * Index of the unit for grpNode in list, which is also its panel component index, or -1 when
	 * there is none.
	 */
	private int queryIndex(final NodeViewLeftClusterTree grpNode)
	{
		synchronized (dataLock)
		{
			for (int i = list.size() - 1; i >= 0; --i)
			{
				final ViewGroupUnit unit = list.get(i);
				if (grpNode.equals(unit.getGrpNode())) {
					return i;
				}
			}
			return -1;
		}
	}
	
	private ViewGroupList()
	{
		// init componet
		installComponents();
		// The handlers registered next work on pnlGrpNodeList, which installComponents has already
		// attached at this point.
		updateComponents();
		
		registerMsg();
	}
	
	private void buildView()
	{
		int count = list.size();
		// With no units nothing is added, not even the placeholder.
		if(0 == count) return;
		
		for (int i = 0;i < count; ++i)
		{
			// gridwidth REMAINDER puts each unit on its own row, stretched across the width by
			// weightx 1 with no vertical weight and 5 pixels below the one before; the empty label
			// added after them takes weighty 1, so spare height collects below the units and they
			// stay at the top.
			pnlGrpNodeList.add(list.get(i),
					new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		}

		//place holder
		pnlGrpNodeList.add(new JLabel(),
				new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Binds each message id to a handler by its method name as a string, so renaming a handler
	 * means changing its string here too.
	 */
	private void registerMsg()
	{
		// notification from grouptree
		MsgCenter.msg_handle_register(6419, this, "addGroupUnit");
		MsgCenter.msg_handle_register(6422, this, "updateGroupUnit");
		
		
		MsgCenter.msg_handle_register(6421, this, "moveGroupUnit");
		MsgCenter.msg_handle_register(6420, this, "deleteGroupUnit");
		
		MsgCenter.msg_handle_register(6423, this, "insertSrvToGrp");
		MsgCenter.msg_handle_register(6424, this, "rmSrvFromGrp");
		
		// notification from rbs
		MsgCenter.msg_handle_register(4105, this, "handAddGroupMsg");
		MsgCenter.msg_handle_register(4106, this, "handRmGroupMsg");
		MsgCenter.msg_handle_register(6417, this, "handRmGroupViewMsg");
		
		// 状态改变
		MsgCenter.msg_handle_register(4104, this, "handSrvRecnnMsg");
		MsgCenter.msg_handle_register(4103, this, "handSrvDiscnnMsg");
		MsgCenter.msg_handle_register(5137, this, "handHADiedMsg");
		MsgCenter.msg_handle_register(5153, this, "handHARunMsg");
		MsgCenter.msg_handle_register(5134, this, "handHAChangedMsg");
		MsgCenter.msg_handle_register(4107, this, "handConnChangedMsg");
		// 登录信息
		MsgCenter.msg_handle_register(4109, this, "handSrvLogin");
		MsgCenter.msg_handle_register(4102, this, "handSrvLogout");
		// 更改集群名字
		MsgCenter.msg_handle_register(8192, this, "handModifyClusterNameMsg");
		
	}

	private void installComponents()
	{

		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		
		pnlGrpNodeList.setLayout(new GridBagLayout());
		pnlGrpNodeList.setOpaque(false);
		// The inner panel fills this one in both directions; this panel is white and the inner one
		// is transparent, so the white shows through.
		add(pnlGrpNodeList,
				new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void updateComponents()
	{
		 Border border = BorderFactory.createEmptyBorder(10, 20, 5, 25);
		 setBorder(border);
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 0;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 0;
	}

	/**
	 * Width follows the viewport so units stretch to the scroll pane's width, while height does
	 * not, so a tall list scrolls vertically.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}
	
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
