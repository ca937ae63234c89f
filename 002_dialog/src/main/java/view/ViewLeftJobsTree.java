/*
 * Builds and maintains the left-hand Swing tree that shows the root, group nodes, server nodes and
 * each server's job nodes, driven by a config tree and by server and HA messages from MsgCenter.
 * Node types are 0 for the root, 1 for a group, 2 for a server and 3 for a job. Each node's user
 * object is a RoseObject: tag_i holds the server io id, tag_s the display name, tag_l a state and
 * tag_o the config node or job. Message handlers run on arbitrary threads and queue their tree
 * edits with SwingUtilities.invokeLater. A per-node state count is kept in step through
 * refreshNodeStateArray, which pushes every change up to each ancestor. Group moves and server
 * moves are mirrored into GuiConfig and committed.
 */
package view;

import Interface.InterfaceTBMResponser;

import dialog.Dlg;
import dialog.DlgComunicate;
import dialog.DlgConnOrRmServer;
import dialog.DlgOpGroup;
import dialog.DlgShowServerLog;

import factory.UIFactories;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiImages;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedTransferQueue;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import language.GuiLanguage;
import language.GuiLanguageTools;

import manager.LicenseManager;
import manager.ServerLoginManager;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgObject;
import msg.MsgOut;
import msg.MsgParam;

import node.NodeViewLeftClusterTree;

import renderer.RendererViewLeftClusterTree;

import server.IOServer;
import server.IOServerLogonModel;
import server.IOServerManager;
import server.IOServerModel;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructRsbGUID;
import struct.param.ConfigTreeNode;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;
import util.TreeUtil;

/**
 * One shared panel that is both the tree's message client and the responder for the group and
 * server popup menus; it also listens for tree expansion so that expanding a node acts like a
 * double-click on it.
 */
public class ViewLeftJobsTree extends JPanel implements MsgClient, InterfaceTBMResponser, TreeExpansionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Guards the lazy creation in getInstance only; the tree itself is guarded by the event
	 * thread, not by this lock.
	 */
	private static final Object instanceLock = new Object();
	private static ViewLeftJobsTree instance = null;
	/**
	 * Held only while handConnChangedMsg walks a server's job nodes and updates their
	 * connection-state slot.
	 */
	private Object dataLock = new Object();

	private JTree mTree = new JTree();
	private DefaultTreeModel mTreeModel = new DefaultTreeModel(null);
	/**
	 * Type-0 root built in initTree; its tag_o is later set to the config root so getCfgTreeNode
	 * can return it.
	 */
	private NodeViewLeftClusterTree mRoot = null;
	/**
	 * Count of group nodes under the root. Groups are always inserted before servers at the root,
	 * so this is also the root index where the first server sits; importData relies on that when
	 * it clamps drop indexes, and confirmIOSrvPop uses it to enable command 59.
	 */
	private int grpCount = 0;

	/**
	 * True from createTransferable until exportDone, so that expansions caused by a drag do not
	 * trigger the double-click logic in treeExpanded.
	 */
	private boolean isDragging = false;

	/**
	 * Creates the panel on the first call. The second null check inside the lock stops two racing
	 * threads from each building a panel and registering a second set of message handlers.
	 */
	public static ViewLeftJobsTree getInstance() {
		if (null == instance) {
			synchronized (instanceLock) {
				if (null == instance)
					instance = new ViewLeftJobsTree();
			}
		}

		return instance;
	}

	public DefaultTreeModel getmTreeModel() {
		return mTreeModel;
	}

	public JTree getmTree() {
		return mTree;
	}

	/**
	 * Mirrors the given config tree into the view tree breadth-first, starting at mRoot. Each
	 * config child becomes a view node through toViewTreeNode, which also takes matching servers
	 * out of the local server list. Groups are queued so that their own children get built, and
	 * each node's state is added into its ancestors' counts. Servers that no config node claimed
	 * are appended at the end.
	 */
	public void initTreeModel(DefaultTreeModel treeModel) {
		// 取得服务器列表的拷贝
		List<IOServer> ioSrvList = copyServerList();

		// Attaching the config root to mRoot's user object is what lets the first poll below find
		// children through getCfgTreeNode.
		ConfigTreeNode cfgRootNode = (ConfigTreeNode) treeModel.getRoot();
		((RoseObject) mRoot.getUserObject()).tag_o = cfgRootNode;

		// A plain FIFO for the breadth-first walk; it is only touched on this thread.
		LinkedTransferQueue<NodeViewLeftClusterTree> queue = new LinkedTransferQueue<NodeViewLeftClusterTree>();
		queue.put(mRoot);

		while (!queue.isEmpty()) {
			NodeViewLeftClusterTree viewTreeNode = queue.poll();
			ConfigTreeNode cfgTreeNode = viewTreeNode.getCfgTreeNode();
			// Server and job nodes that have no config node end the walk on that branch.
			if (null == cfgTreeNode)
				continue;

			int childCount = cfgTreeNode.getChildCount();
			int childIndex = 0;
			for (int index = 0; index < childCount; index++) {
				ConfigTreeNode cfgChild = (ConfigTreeNode) cfgTreeNode.getChildAt(index);
				NodeViewLeftClusterTree viewChild = toViewTreeNode(cfgChild, ioSrvList);
				if (null == viewChild)
					continue;

				// Only groups (type 1) have children in the config tree, so only they are queued.
				// The same check keeps grpCount equal to the number of groups built.
				if (1 == viewChild.getNodeType()) {
					queue.put(viewChild);
					this.grpCount++;
				}

				// childIndex advances only for nodes that were actually inserted. A config server
				// whose host is no longer in the server list leaves no gap in the view indexes.
				mTreeModel.insertNodeInto(viewChild, viewTreeNode, childIndex++);

				// The state chosen in toViewTreeNode (5 for a group, the queried server status for
				// a server) is counted into the new node and all its ancestors.
				int state = (int) ((RoseObject) viewChild.getUserObject()).tag_l;
				add2NodeStateArray(viewChild, state);
				mTree.expandPath(viewTreeNode.getNodePath());
			}
		}

		// 安装剩下的服务器节点
		for (int index = ioSrvList.size() - 1; index >= 0; index--)
			installServer(ioSrvList.get(index));
	}

	// 初始化分组缩略列表
	public void initThumbListView() {
		ViewGroupList.getInstance().initialize(mRoot);
	}

	/**
	 * Returns a reversed snapshot of the manager's server list. Each server is marked with create
	 * source 1 so that installServer will accept it if it is left over.
	 */
	private List<IOServer> copyServerList() {
		List<IOServer> ioSrvList = new ArrayList<IOServer>();
		Vector<IOServer> list = IOServerManager.getInstance().getServerList();

		for (int index = list.size() - 1; index >= 0; index--) {
			IOServer ioSrv = list.get(index);
			// Sets the flag on the shared IOServer object itself, not on a copy.
			ioSrv.setCreateSrc(1);
			ioSrvList.add(list.get(index));
		}

		return ioSrvList;
	}

	/**
	 * Finds the first server from the end whose host id equals hostId, removes it from the list
	 * and returns it, or returns null. Removing it keeps a server that is claimed by a config node
	 * from being installed again as a leftover.
	 */
	private IOServer removeServer(String hostId, List<IOServer> list) {
		IOServer ioSrv = null;

		for (int index = list.size() - 1; index >= 0; index--) {
			ioSrv = list.get(index);

			if (RoseString.isEqual(hostId, ioSrv.get_host_id()))
				return list.remove(index);
		}

		return null;
	}

	/**
	 * Builds a view node for a config node of type 1 (group) or 2 (server). Any other type returns
	 * null, and so does a server whose host id is not in the list; in both cases the caller skips
	 * the config node.
	 */
	private NodeViewLeftClusterTree toViewTreeNode(ConfigTreeNode cfgTreeNode, List<IOServer> list) {
		int type = cfgTreeNode.getType();
		RoseObject userObj = new RoseObject();

		NodeViewLeftClusterTree treeNode = null;
		switch (type) {
		case 1:
			userObj.tag_s = cfgTreeNode.getName();
			userObj.tag_o = cfgTreeNode;
			// Groups carry a fixed state of 5, the same value addGroup and the root use.
			userObj.tag_l = 5L;
			treeNode = new NodeViewLeftClusterTree(type, userObj);
			break;

		case 2: {
			String hostId = cfgTreeNode.getName();
			// The config node stores the host id as its name, while the view node shows the
			// server's display name.
			IOServer ioSrv = removeServer(hostId, list);
			if (null == ioSrv)
				break;

			int state = RoseSys.querySrvSatus(ioSrv);
			userObj.tag_i = ioSrv.get_server_io_id();
			userObj.tag_s = ioSrv.getServerName();
			userObj.tag_l = state;
			userObj.tag_o = cfgTreeNode;
			treeNode = new NodeViewLeftClusterTree(type, userObj);

		}
			break;

		default:
			break;
		}

		return treeNode;
	}

	/**
	 * Only reachable through getInstance.
	 */
	private ViewLeftJobsTree() {
		putComponent();
	}

	/**
	 * Message handler that resets the root label, using the localized resource when the OEM mini
	 * flag is set and the default root text otherwise. nodeChanged then repaints the root.
	 */
	public void updateRootNode(Object owner, MsgParam arg, MsgOut result) {
		RoseObject obj = (RoseObject) mRoot.getUserObject();
		String rootStr = !RoseConst.isOemHIK_MINI ? GuiLanguage.text_host_tree_root.tag_s : GuiLanguageTools.getResource("TITLE_SRV_LST_RELATED");
		obj.tag_s = rootStr;

		mTreeModel.nodeChanged(this.mRoot);
	}

	/**
	 * Field initializers run before the constructor body, so mScrollPane and both popup menus
	 * already exist when putComponent runs.
	 */
	private JScrollPane mScrollPane = new JScrollPane();
	ViewPopMenuIOServerUnit ioSrvPopMenu = GuiMain.instance().getIOServerUnitPopMenu();
	ViewPopMenuLeftTree groupMenu = GuiMain.instance().getLeftTreePopupMenu();

	/**
	 * The tree must be configured before handlers are registered, because a message arriving early
	 * would query mTreeModel's root.
	 */
	private void putComponent() {
		setLayout(new BorderLayout());
		add(mScrollPane, BorderLayout.CENTER);
		mScrollPane.setViewportView(mTree);

		initTree();
		registerMsg();
		addListener();
	}

	/**
	 * Sets up the root, the model, the look, single selection, drag and drop, and key handling.
	 */
	private void initTree() {
		RoseObject obj = !RoseConst.isOemHIK_MINI ? GuiLanguage.text_host_tree_root : new RoseObject(GuiLanguageTools.getResource("TITLE_SRV_LST_RELATED"));
		mRoot = new NodeViewLeftClusterTree(0, obj);
		// The root starts with state 5, the same value each group starts with.
		add2NodeStateArray(mRoot, 5);

		mTreeModel.setRoot(mRoot);
		// Makes the model ask nodes for getAllowsChildren when deciding whether a node is a leaf.
		mTreeModel.setAsksAllowsChildren(true);
		if (RoseConst.isOemHIK) {
			mTree.setUI(UIFactories.createBasicTreeUI(new Color(185, 198, 206)));
		}
		mTree.setModel(mTreeModel);
		mTree.setEditable(false);
		mTree.setDragEnabled(true);
		mTree.setDropMode(DropMode.ON_OR_INSERT);
		if (RoseConst.SUPPORT_GROUPING_HOST) {
			// Drag and drop between groups is only installed when host grouping is supported;
			// without it, setDragEnabled alone gives no drop target.
			mTree.setTransferHandler(new TreeTransferHandler());
		}
		mTree.setCellRenderer(new RendererViewLeftClusterTree());
		mTree.setShowsRootHandles(true);
		mTree.setRowHeight(18);

		DefaultTreeSelectionModel treeSelectionMode = new DefaultTreeSelectionModel();
		// Single selection keeps drags to one node, which importData relies on when it reads only
		// nodes[0].
		treeSelectionMode.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.setSelectionModel(treeSelectionMode);

		mTree.setSelectionRow(0);
		// Routes every expansion to treeExpanded, which treats it like a double-click.
		mTree.addTreeExpansionListener(this);

		TreeUI ui = mTree.getUI();
		if (ui instanceof BasicTreeUI) {
			((BasicTreeUI) ui).setExpandedIcon(GuiImages.opt_view_left_sign_show_focus);
			((BasicTreeUI) ui).setCollapsedIcon(GuiImages.opt_view_left_sign_hide_focus);
		}

		// F2 renames the selected group. rename itself ignores nodes that are not groups.
		if (RoseConst.SUPPORT_GROUPING_HOST) {
			mTree.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyPressed(KeyEvent e) {
					if (KeyEvent.VK_F2 == e.getKeyCode()) {
						rename();
					}
				}
			});
		}
	}

	/**
	 * Binds MsgCenter message ids to the handler methods of this panel by name, so renaming a
	 * handler breaks its binding.
	 */
	private void registerMsg() {
		MsgCenter.msg_handle_register(4109, this, "msg_handle_server_login");
		MsgCenter.msg_handle_register(4102, this, "msg_handle_server_logout");
		// Two different ids are bound to the same license-recheck handler.
		MsgCenter.msg_handle_register(5377, this, "server_recheck_ha_license_state");
		MsgCenter.msg_handle_register(4101, this, "server_recheck_ha_license_state");
		MsgCenter.msg_handle_register(4118, this, "msg_handle_new_io_server_added");
		MsgCenter.msg_handle_register(4099, this, "msg_handle_del_io_server_added");
		MsgCenter.msg_handle_register(5132, this, "msg_handle_add_server_app_service");
		MsgCenter.msg_handle_register(5129, this, "msg_handle_del_server_app_service");
		MsgCenter.msg_handle_register(5134, this, "msg_handle_ha_status_changed_event");
		MsgCenter.msg_handle_register(5121, this, "msg_handle_ha_busy_or_idle");
		MsgCenter.msg_handle_register(5137, this, "msg_handle_ha_died");
		MsgCenter.msg_handle_register(5153, this, "msg_handle_ha_start");
		MsgCenter.msg_handle_register(4103, this, "msg_handle_server_disconnected");
		MsgCenter.msg_handle_register(4104, this, "msg_handle_server_reconnected");
		MsgCenter.msg_handle_register(4107, this, "handConnChangedMsg");

		MsgCenter.msg_handle_register(5380, this, "updateRootNode");
		MsgCenter.msg_handle_register(5888, this, "server_handle_host_alias_changed");
		MsgCenter.msg_handle_register(6400, this, "hand_msg_license_valid");
	}

	/**
	 * One SymHandler serves both mouse events and selection events.
	 */
	private void addListener() {
		SymHandler handler = new SymHandler();
		mTree.addMouseListener(handler);
		mTree.addTreeSelectionListener(handler);
	}

	/**
	 * Breadth-first search from the root that descends only into group nodes and checks only
	 * server nodes. It returns the first server whose tag_i equals serverId, or null. Job nodes
	 * are never checked, and a server nested under another server is never found.
	 */
	public NodeViewLeftClusterTree queryServerNode(int serverId) {
		NodeViewLeftClusterTree root = (NodeViewLeftClusterTree) mTreeModel.getRoot();
		LinkedTransferQueue<NodeViewLeftClusterTree> queue = new LinkedTransferQueue<NodeViewLeftClusterTree>();
		if (null == root)
			return null;

		queue.put(root);
		while (!queue.isEmpty()) {
			NodeViewLeftClusterTree treeNode = queue.poll();
			int childCount = treeNode.getChildCount();
			for (int index = 0; index < childCount; ++index) {
				NodeViewLeftClusterTree child = (NodeViewLeftClusterTree) treeNode.getChildAt(index);
				// Only groups can hold servers, so only groups are queued.
				if (1 == child.getNodeType())
					queue.put(child);
				else if (2 == child.getNodeType()) {
					int ioSrvId = ((RoseObject) child.getUserObject()).tag_i;
					if (serverId == ioSrvId)
						return child;
				}
			}
		}

		return null;
	}

	/**
	 * @param serverId
	 * @Description 选中指定服务器节点, JobName 不为空时选中其下的任务节点
	 */
	public synchronized void setLeftTreeSelection(final int serverId, final String JobName) {
		// The lookup and the selection run later on the event thread. serverId picks the server;
		// when JobName is non-null, only a job of that name under the server is selected, and
		// nothing is selected if no such job exists.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				NodeViewLeftClusterTree serverNode = queryServerNode(serverId);
				if (serverNode != null) {
					if (JobName != null) {
						// The match is made on the node name (String.equals), so a null JobName is
						// never passed down to the search.
						NodeViewLeftClusterTree JobNode = getServerJob(serverNode, JobName);
						if (JobNode != null) {
							mTree.setSelectionPath(JobNode.getNodePath());
						}
					} else {
						mTree.setSelectionPath(serverNode.getNodePath());
					}
				}

			}

			/**
			 * @param serverNode
			 * @param jobName
			 * @return
			 * @Description 按名称查找服务器下的任务节点
			 */
			private NodeViewLeftClusterTree getServerJob(NodeViewLeftClusterTree serverNode, String jobName) {
				// Linear scan of the server's direct children, returning the first exact name
				// match or null.
				int childCount = serverNode.getChildCount();
				for (int i = 0; i < childCount; i++) {
					NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) serverNode.getChildAt(i);
					if (jobName.equals(node.getName())) {
						return node;
					}
				}
				return null;
			}
		});
	}

	/**
	 * Queues insertServerNode on the event thread, but only for create source 1 or 2. The
	 * synchronized keyword covers only the scheduling; the insertion itself runs later.
	 */
	private synchronized void installServer(final IOServer ioSrv) {
		if (1 == ioSrv.getCreateSrc() || 2 == ioSrv.getCreateSrc()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					insertServerNode(ioSrv);
				}
			});
		}
	}

	/**
	 * Schedules removal of the server node and always returns true, before the removal has
	 * happened. If the node or its parent is gone by then, nothing is done.
	 */
	public synchronized boolean delServerNode(final int ioServerId) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NodeViewLeftClusterTree serverNode = queryServerNode(ioServerId);
				if (null == serverNode)
					return;

				NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) serverNode.getParent();
				if (null == parent)
					return;

				// The server's state is subtracted from its parent chain before the node is
				// detached, because afterwards getParent would no longer reach the ancestors.
				removeFromNodeStateArray(parent, serverNode.getState());

				if (RoseConst.SUPPORT_GROUPING_HOST) {
					// The config node is deleted and committed only when grouping is supported,
					// matching insertServerNode.
					GuiConfig.deleteConfigTreeNode(serverNode.getCfgTreeNode());
					GuiConfig.commit();
				}

				// If the removed server was selected, selection moves to its parent first, so the
				// selection never points at a detached node.
				if (serverNode.equals(mTree.getLastSelectedPathComponent())) {
					mTree.setSelectionPath(parent.getNodePath());
				}

				mTreeModel.removeNodeFromParent(serverNode);
				// Posted with the old parent in tag_o and the removed node in tag_list, the same
				// shape importData sends when a server leaves its old parent.
				MsgObject msgObj = new MsgObject(6424, this);
				msgObj.tag_o = parent;
				NodeViewLeftClusterTree children[] = { serverNode };
				msgObj.tag_list = children;
				MsgCenter.post_message(msgObj);
			}
		});
		return true;
	}

	/**
	 * Updates only the display name of the server node from the current IOServer, on the event
	 * thread. A missing node or server is ignored.
	 */
	private void refreshSrvName(final int serverId) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NodeViewLeftClusterTree serverNode = queryServerNode(serverId);
				if (null == serverNode)
					return;

				IOServer ioSrv = RoseSys.getIoServerById(serverId);
				if (null == ioSrv)
					return;

				RoseObject usrObj = (RoseObject) serverNode.getUserObject();
				usrObj.tag_s = ioSrv.getServerName();
				// reload rebuilds the view of the subtree under the server node, not just the row,
				// so the expansion below it can change.
				mTreeModel.reload(serverNode);
			}
		});
	}

	/**
	 * Brings a server node's status and its job children in line with the server model, on the
	 * event thread. If the server no longer exists, the node is dropped. Otherwise the status is
	 * refreshed, and the jobs are reconciled against a copy of the HA job list: existing nodes are
	 * updated or deleted, and missing ones are added.
	 */
	private void refreshServerJobs(final int serverId) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NodeViewLeftClusterTree serverNode = queryServerNode(serverId);
				if (null == serverNode)
					return;

				NodeViewLeftClusterTree lastSelectedNode = (NodeViewLeftClusterTree) mTree.getLastSelectedPathComponent();
				IOServer server = RoseSys.getIoServerById(serverId);
				// removeAllChildren bypasses the model and the state counts. Selection falls back
				// to row 0 if the removed server was selected.
				if (null == server) {
					serverNode.removeAllChildren();
					if (serverNode.equals(lastSelectedNode)) {
						mTree.removeSelectionPath(serverNode.getNodePath());
						mTree.setSelectionRow(0);
					}
					mTreeModel.removeNodeFromParent(serverNode);
					return;
				}

				// The state is compared as an int against RoseSys.querySrvSatus; only a change
				// touches the ancestor counts.
				int oldState = (int) ((RoseObject) serverNode.getUserObject()).tag_l;
				int newState = RoseSys.querySrvSatus(server);
				if (newState != oldState)
					refreshServerNode(serverNode, oldState, newState);

				Vector<struct_app_service_object> serverJobs = null;
				// The job list is used only while HA is alive, and it is copied so that matched
				// entries can be removed without changing the model's own list.
				if (server.get_model().is_ha_alive()) {
					Vector<struct_app_service_object> jobList = server.get_model().get_ha_job_list();
					if (null != jobList)
						serverJobs = new Vector<struct_app_service_object>(jobList);
				}
				// An empty or unavailable job list means no job nodes. If a job of this server was
				// selected, selection moves to the server first, then every job node is removed
				// along with its state counts.
				if (null == serverJobs || 0 == serverJobs.size()) {
					if (null != lastSelectedNode && serverId == ((RoseObject) lastSelectedNode.getUserObject()).tag_i && 3 == lastSelectedNode.getNodeType())
						mTree.setSelectionPath(serverNode.getNodePath());
					if (serverNode.getChildCount() > 0) {
						rmAllJobNodes(serverNode);
						mTreeModel.reload(serverNode);
					}
					return;
				}

				// 更新已有的任务节点, 删除多余的任务节点
				for (int i = serverNode.getChildCount() - 1; i >= 0; i--) {
					NodeViewLeftClusterTree jobNode = (NodeViewLeftClusterTree) serverNode.getChildAt(i);
					boolean isFind = false;

					// Matching is by name. For example, with nodes [a,b] and jobs [b,c], b is
					// refreshed and removed from the copy, a finds no match and is deleted, and c
					// is what the next loop inserts.
					for (int j = serverJobs.size() - 1; j >= 0; j--) {
						struct_app_service_object jobItem = serverJobs.get(j);
						if (!jobItem.getName().equals(jobNode.getName()))
							continue;

						((RoseObject) jobNode.getUserObject()).tag_o = jobItem;
						refreshJobNode(server, jobNode);
						// Removing the matched job leaves only unmatched jobs in serverJobs for
						// the insert loop.
						serverJobs.remove(j);
						isFind = true;
						break;
					}

					if (!isFind)
						deleteJobNode(jobNode);
				}

				// 添加未显示的任务节点
				for (int i = 0; i < serverJobs.size(); i++) {
					struct_app_service_object jobItem = serverJobs.get(i);
					insertJobNode(serverNode, jobItem);
				}
			}
		});
	}

	/**
	 * Stores the new status on the server node, then moves the node and its ancestors from
	 * oldState to newState in the state counts.
	 */
	private void refreshServerNode(NodeViewLeftClusterTree serverNode, int oldState, int newState) {
		RoseObject dataObj = (RoseObject) serverNode.getUserObject();
		dataObj.tag_l = newState;
		serverNode.setUserObject(dataObj);

		refreshNodeStateArray(serverNode, oldState, newState);
	}

	/**
	 * Refreshes one job from the server's HA status. tag_l holds the app-service state, and
	 * list[0] holds the HA state that counts toward the ancestors. Nothing changes when the status
	 * info or the user object is missing.
	 */
	private void refreshJobNode(IOServer server, NodeViewLeftClusterTree jobNode) {
		RoseObject dataObj = (RoseObject) jobNode.getUserObject();
		struct_status_info status = server.get_model().get_ha_status_info();
		if (null == status || null == dataObj)
			return;

		boolean stateChanged = false;
		// The app-service state is looked up by job name and only affects this row's display.
		int newState = status.getAppServiceState(dataObj.tag_s);
		if (dataObj.tag_l != newState) {
			dataObj.tag_l = newState;
			stateChanged = true;
		}

		// list[0] is always set by insertJobNode, so it is read here as an Integer. A change there
		// moves the job and its ancestors' counts from the old HA state to the new one.
		int oldState = ((Integer) dataObj.list[0]).intValue();
		int state = RoseSys.queryHAStatus(status, status.getJobIndex(dataObj.tag_s));
		if (oldState != state) {
			dataObj.list[0] = state;
			refreshNodeStateArray(jobNode, oldState, state);
		}

		// A repaint is needed here only for a tag_l change; a list[0] change already queued
		// nodeChanged through refreshNodeStateArray.
		if (stateChanged) {
			jobNode.setUserObject(dataObj);
			mTreeModel.nodeChanged(jobNode);
		}
	}

	/**
	 * Adds a server node unless one with the same io id is already shown. It goes to the end of
	 * the selected group, or to the end of the root when nothing is selected or the selection is
	 * not a group.
	 */
	private void insertServerNode(IOServer server) {
		if (null != queryServerNode(server.get_server_io_id()))
			return;

		// For example, with a job node selected, the type check fails and the server lands under
		// the root.
		TreePath selPath = mTree.getSelectionPath();
		NodeViewLeftClusterTree parent = null;
		if (null == selPath)
			parent = (NodeViewLeftClusterTree) mTreeModel.getRoot();
		else {
			parent = (NodeViewLeftClusterTree) selPath.getLastPathComponent();
			if (1 != parent.getNodeType())
				parent = (NodeViewLeftClusterTree) mTreeModel.getRoot();
		}

		ConfigTreeNode cfgTreeNode = new ConfigTreeNode();
		cfgTreeNode.setName(server.get_host_id());
		cfgTreeNode.setParentName(parent.getName());
		cfgTreeNode.setType(2);

		int state = RoseSys.querySrvSatus(server);
		RoseObject obj = new RoseObject();
		obj.tag_i = server.get_server_io_id();
		obj.tag_s = server.getServerName();
		obj.tag_l = state;
		obj.tag_o = cfgTreeNode;
		NodeViewLeftClusterTree serverNode = new NodeViewLeftClusterTree(2, obj);

		// The public two-argument insert appends and expands the parent but does not write config;
		// the config write follows below when grouping is on.
		insertNodeInto(serverNode, parent);
		add2NodeStateArray(serverNode, state);
		if (RoseConst.SUPPORT_GROUPING_HOST) {
			GuiConfig.insertConfigTreeNode(serverNode.getCfgTreeNode(), parent.getCfgTreeNode());
			GuiConfig.commit();
		}
	}

	/**
	 * Appends newChild as the last child of parent (the root when parent is null) and expands the
	 * parent so the new node is visible.
	 */
	public void insertNodeInto(NodeViewLeftClusterTree newChild, NodeViewLeftClusterTree parent) {
		if (null == parent)
			parent = (NodeViewLeftClusterTree) mTreeModel.getRoot();

		mTreeModel.insertNodeInto(newChild, parent, parent.getChildCount());
		mTree.expandPath(parent.getNodePath());
	}

	/**
	 * Detaches the node through the model only; it changes neither the state counts nor the
	 * config.
	 */
	public void removeNode(NodeViewLeftClusterTree node) {
		if (null == node.getParent())
			return;

		mTreeModel.removeNodeFromParent(node);
	}

	/*
	 * 插入节点到树的指定位置
	 * @parameter: newChild 需要插入的节点
	 * @parameter: parent 父节点
	 * @parameter: index 需要插入到的位置
	 */
	private void insertNodeInto(NodeViewLeftClusterTree newChild, NodeViewLeftClusterTree parent, int index) {
		// A null parent falls back to the root, the same as the public overload.
		if (null == parent)
			parent = (NodeViewLeftClusterTree) mTreeModel.getRoot();

		mTreeModel.insertNodeInto(newChild, parent, index);

		// Job nodes (type 3) are view-only and never written to the config tree.
		if (RoseConst.SUPPORT_GROUPING_HOST) {
			if (3 != newChild.getNodeType()) {
				GuiConfig.insertConfigTreeNode(newChild.getCfgTreeNode(), parent.getCfgTreeNode(), index);
				GuiConfig.commit();
			}
		}
	}

	/**
	 * Creates a job node under a server from the server's current HA status and appends it.
	 * Nothing is added when the server, the job or the status info is missing.
	 */
	private void insertJobNode(NodeViewLeftClusterTree serverNode, struct_app_service_object job) {
		int ioSrvId = ((RoseObject) serverNode.getUserObject()).tag_i;
		IOServer server = RoseSys.getIoServerById(ioSrvId);
		if (null == server || null == job)
			return;

		struct_status_info status = server.get_model().get_ha_status_info();
		if (null == status)
			return;

		String jobName = job.getName();
		int state = RoseSys.queryHAStatus(status, status.getJobIndex(jobName));
		// Slot 0 is the HA state counted in the ancestors; slot 1 is the connection state, which
		// starts empty and is filled by handConnChangedMsg.
		Object[] stateArray = { state, null };
		RoseObject obj = new RoseObject();
		obj.tag_i = server.get_server_io_id();
		obj.tag_s = jobName;
		obj.tag_o = job;
		obj.tag_l = status.getAppServiceState(jobName);
		obj.list = stateArray;

		NodeViewLeftClusterTree jobNode = new NodeViewLeftClusterTree(3, obj);
		insertNodeInto(jobNode, serverNode);
		add2NodeStateArray(jobNode, state);
	}

	/**
	 * Schedules deletion of the named job under the given server. If that job is selected,
	 * selection moves to its server first.
	 */
	private synchronized void delJobNode(final IOServer ioSrv, final String jobName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int ioSrvId = ioSrv.get_server_io_id();
				NodeViewLeftClusterTree ioSrvTreeNode = queryServerNode(ioSrvId);
				if (null == ioSrvTreeNode)
					return;

				NodeViewLeftClusterTree jobNode = findJobNodeByName(ioSrvTreeNode, jobName);
				if (null == jobNode)
					return;

				NodeViewLeftClusterTree lastSelected = (NodeViewLeftClusterTree) mTree.getLastSelectedPathComponent();
				// The selected node counts as this job only if both its name and its server io id
				// match, since different servers can have jobs with the same name.
				if (null != lastSelected && RoseString.isEqual(jobName, lastSelected.getName()) && ioSrvId == ((RoseObject) lastSelected.getUserObject()).tag_i) {
					mTree.removeSelectionPath(jobNode.getNodePath());
					mTree.setSelectionPath(ioSrvTreeNode.getNodePath());
				}

				deleteJobNode(jobNode);
			}
		});
	}

	/**
	 * Subtracts the job's state from its parent chain, then detaches it. A job that has no parent
	 * is ignored.
	 */
	private synchronized void deleteJobNode(NodeViewLeftClusterTree jobNode) {
		NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) jobNode.getParent();
		if (null == parent)
			return;

		// The state must be removed while the node is still attached, so that the walk up reaches
		// every ancestor.
		removeFromNodeStateArray(parent, jobNode.getState());
		mTreeModel.removeNodeFromParent(jobNode);
	}

	/**
	 * Walks backwards because each deletion shifts the later children down by one index.
	 */
	private synchronized void rmAllJobNodes(NodeViewLeftClusterTree treeNode) {
		for (int index = treeNode.getChildCount() - 1; index >= 0; --index) {
			NodeViewLeftClusterTree jobNode = (NodeViewLeftClusterTree) treeNode.getChildAt(index);
			deleteJobNode(jobNode);
		}
	}

	/**
	 * Exact, case-sensitive name match among the server's direct children; the first hit wins.
	 */
	private NodeViewLeftClusterTree findJobNodeByName(NodeViewLeftClusterTree serverNode, String jobName) {
		int childCount = serverNode.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			NodeViewLeftClusterTree jobNode = (NodeViewLeftClusterTree) serverNode.getChildAt(i);
			if (jobName.equals(jobNode.getName()))
				return jobNode;
		}

		return null;
	}

	/**
	 * On the event thread, adds the job under its server, or, if a job of that name already
	 * exists, replaces its job object and refreshes its states.
	 */
	private void addIoSrvJob(final IOServer ioServer, final struct_app_service_object job) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NodeViewLeftClusterTree ioServerNode = queryServerNode(ioServer.get_server_io_id());
				if (null == ioServerNode)
					return;

				String jobName = job.getName();
				NodeViewLeftClusterTree jobNode = findJobNodeByName(ioServerNode, jobName);
				if (null == jobNode)
					insertJobNode(ioServerNode, job);
				else {
					((RoseObject) jobNode.getUserObject()).tag_o = job;
					refreshJobNode(ioServer, jobNode);
				}
			}
		});
	}

	/**
	 * True only when the first selected row is row 0, which is the root row. A null or empty
	 * result counts as no selection.
	 */
	public boolean checkRootNodeSelected() {
		int[] rows = mTree.getSelectionRows();

		if (rows != null && rows.length > 0) {
			// getSelectionRows can return an empty array, which counts as no selection.
			return 0 == rows[0];
		}

		return false;
	}

	/**
	 * Only server nodes react. An offline server opens the communicate dialog, a logged-on server
	 * does nothing, a server with recorded logon info logs in automatically, and any other server
	 * opens the login dialog.
	 */
	private void doubleClickLeftMouse(NodeViewLeftClusterTree node) {
		if (node.getNodeType() == 2) {
			int ioSrvId = ((RoseObject) node.getUserObject()).tag_i;
			IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);

			if (!ioSrv.is_online()) {
				serverCommunicate(ioSrv);
				return;
			}

			if (ioSrv.get_logon_model().is_logon())
				return;

			if (GuiConfig.isServerRecordeLogonInfo(ioSrv.get_host_id()))
				ioSrv.do_login_automatically(ioSrv.getServerName());
			else
				logonServer(ioSrv);
		}
	}

	/**
	 * A left double-click on a node runs the double-click logic. Any other button just selects the
	 * node under the pointer.
	 */
	private void mTree_mouseClicked(MouseEvent e) {
		TreePath path = mTree.getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) path.getLastPathComponent();

			if (SwingUtilities.isLeftMouseButton(e)) {
				if (node != null && e.getClickCount() >= 2) {
					doubleClickLeftMouse(node);
				}
			} else {
				mTree.setSelectionPath(path);
			}
		}
	}

	/**
	 * 说明 : 弹出groupMenu， nodeType == -1 代表空白处右键
	 */
	private void popupGroupMenu(int nodeType, MouseEvent e) {
		// The menu records the node type and the click point; addGroup and rename later use that
		// point to place their dialog.
		groupMenu.setTBMResponser(nodeType, this);
		groupMenu.setPointX(e.getX());
		groupMenu.setPointY(e.getY());

		// A click on empty space has no node component to anchor to, so the menu is shown relative
		// to this panel.
		if (-1 == nodeType)
			groupMenu.show(this, e.getX(), e.getY());
		else
			groupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Enables menu items to suit the server's state, then shows the server menu at the click
	 * point. Nothing is shown if the server cannot be found.
	 */
	private void showIoServerPop(int ioSrvId, Component component, int x, int y) {
		IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
		if (null == ioSrv || !confirmIOSrvPop(ioSrv))
			return;

		ioSrvPopMenu.setPoint(new Point(x, y));
		ioSrvPopMenu.setTBMResponser(0, this);
		ioSrvPopMenu.show(component, x, y);
		RoseTools.showPopmenu(this, ioSrvPopMenu, x, y);
	}

	/**
	 * Sets which server menu items are enabled for the server's connection and logon state, and
	 * always returns true. The ids match the cases in actionPopCommand: for example, 47 is logout,
	 * 46 logon, 45 refresh and 52 clear config.
	 */
	private boolean confirmIOSrvPop(IOServer ioSrv) {
		IOServerModel srvModel = ioSrv.get_model();
		IOServerLogonModel logonModel = ioSrv.get_logon_model();

		if (!ioSrv.is_online()) { // 服务器未连接时,先禁用所有菜单,再启用其中几项
			ioSrvPopMenu.setTBMEnable(0, false);
			ioSrvPopMenu.setTBMEnable(51, true);
			ioSrvPopMenu.setTBMEnable(49, true);
			if (ioSrv.get_logon_model().is_logon())
				ioSrvPopMenu.setTBMEnable(47, true);

			return true;
		}

		// When logged on, everything is enabled, then clear config is turned off for non-admin
		// users or servers with no HA groups, refresh is turned off without live HA groups, and
		// logon is turned off.
		if (logonModel.is_logon()) {
			ioSrvPopMenu.setTBMEnable(0, true);
			if (!logonModel.is_logon_admin() || !isExistGroup(ioSrv))
				ioSrvPopMenu.setTBMEnable(52, false);

			if (null == srvModel.get_ha_group_list() || srvModel.get_ha_group_list().size() == 0 || !srvModel.is_ha_alive())
				ioSrvPopMenu.setTBMEnable(45, false);

			ioSrvPopMenu.setTBMEnable(46, false);
		}else{
			ioSrvPopMenu.setTBMEnable(0, false);
			ioSrvPopMenu.setTBMEnable(46, true);
			ioSrvPopMenu.setTBMEnable(51, true);
			ioSrvPopMenu.setTBMEnable(49, true);
		}
		// Command 59 is enabled only while at least one group exists.
		ioSrvPopMenu.setTBMEnable(59,grpCount != 0);
		return true;
	}

	/**
	 * A right release first selects the node under the pointer, which lets later menu commands
	 * read the target through the selection. The menu then depends on the node type: root and
	 * group get the group menu, a server gets the server menu, and a job gets none.
	 */
	private void mTree_mouseReleased(MouseEvent e) {
		TreePath path = mTree.getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) path.getLastPathComponent();

			if (SwingUtilities.isRightMouseButton(e)) {
				mTree.setSelectionPath(path);
				switch (node.getNodeType()) {
				case 0:
				case 1:
					popupGroupMenu(node.getNodeType(), e);
					break;

				case 2: {
					final int ioSrvId = ((RoseObject) node.getUserObject()).tag_i;
					showIoServerPop(ioSrvId, e.getComponent(), e.getX(), e.getY());
				}
					break;

				default:
					break;
				}
			}
		} else if (SwingUtilities.isRightMouseButton(e)) {
			// A right release on empty space opens the group menu with type -1.
			popupGroupMenu(-1, e);
		}
	}

	/**
	 * True only when the server model has a non-null, non-empty HA group list.
	 */
	private boolean isExistGroup(IOServer server) {
		Vector<StructHAGroupInfo> groupList = server.get_model().get_ha_group_list();
		if (null == groupList)
			return false;
		return !groupList.isEmpty();
	}

	/**
	 * Ignores events from any other source. A selection change clears the focused views and
	 * refreshes the center view for the new node.
	 */
	class SymHandler extends MouseAdapter implements TreeSelectionListener {
		public void mouseClicked(MouseEvent e) {
			if (mTree == e.getSource()) {
				mTree_mouseClicked(e);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (mTree == e.getSource()) {
				mTree_mouseReleased(e);
			}
		}

		public void valueChanged(TreeSelectionEvent e) {
			if (mTree == e.getSource()) {
				TreePath path = e.getPath();
				if (null == path)
					return;

				NodeViewLeftClusterTree selectedNode = (NodeViewLeftClusterTree) path.getLastPathComponent();
				if (null == selectedNode)
					return;

				// Focus views are cleared before the center view is re-filtered, so views from the
				// previous node do not stay focused.
				GuiCenter.removeAllFocusView();
				refreshCenterView(selectedNode);
			}
		}
	}

	/**
	 * Switches the center view by node type: a job or a server filters the cluster list to that
	 * server (and job). The root or a group shows either the group list or an unfiltered cluster
	 * list, depending on the breviary flag.
	 */
	private void refreshCenterView(NodeViewLeftClusterTree node) {
		int nodeType = node.getNodeType();

		// With the breviary flag, the root and groups (type 1 or lower) switch to the group view
		// and servers and jobs switch away from it.
		if (RoseConst.SUPPORT_CLUSTER_BREVIARY)
			GuiMain.instance().switchView(nodeType <= 1);

		if (3 == nodeType)
			filterByJobNode(node);
		else if (2 == nodeType)
			filterByServerNode(node);
		else {
			if (RoseConst.SUPPORT_CLUSTER_BREVIARY)
				ViewGroupList.getInstance().filter(node);
			else
				ViewClusterList.instance().setClusterUnitAndJobVisible(0, null);
		}
	}

	/**
	 * Passing null as the job name shows the whole server.
	 */
	private void filterByServerNode(NodeViewLeftClusterTree node) {
		RoseObject userObj = (RoseObject) node.getUserObject();
		if (null != userObj)
			ViewClusterList.instance().setClusterUnitAndJobVisible(userObj.tag_i, null);
	}

	private void filterByJobNode(NodeViewLeftClusterTree node) {
		RoseObject userObj = (RoseObject) node.getUserObject();
		if (null != userObj)
			ViewClusterList.instance().setClusterUnitAndJobVisible(userObj.tag_i, userObj.tag_s);
	}

	/**
	 * Both logout and login re-run the full job reconciliation for the server carried in tag_o.
	 */
	public void msg_handle_server_logout(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioSrv = (IOServer) arg.tag_o;
		refreshServerJobs(ioSrv.get_server_io_id());
	}

	public void msg_handle_server_login(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioSrv = (IOServer) arg.tag_o;
		refreshServerJobs(ioSrv.get_server_io_id());
	}

	/**
	 * Runs only when the server's logon model asks for a license check. The first exchange call
	 * gates the step: a true result returns at once. Otherwise the login dialog is torn down
	 * before the license is set, and the flag is exchanged back afterwards.
	 */
	public void server_recheck_ha_license_state(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioServer = (IOServer) arg.tag_o;
		if (ioServer == null)
			return;

		IOServerLogonModel logonModel = ioServer.get_logon_model();
		if (null != logonModel && logonModel.is_need_check_license()) {
			if (false != logonModel.exchange_set_license_dlg(true, false))
				return;

			ServerLoginManager.ensureServerLoginDialogDestroy();
			LicenseManager.setLicense(ioServer.get_server_io_id(), result);
			ioServer.get_logon_model().exchange_set_license_dlg(false, true);
			return;
		}
	}

	/**
	 * The server arrives in extend and the created job in tag_o; addIoSrvJob both adds new jobs
	 * and updates existing ones.
	 */
	public void msg_handle_add_server_app_service(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioSrv = (IOServer) arg.extend;
		final struct_app_service_object job = ((struct_app_service_create) arg.tag_o).getJob();

		addIoSrvJob(ioSrv, job);
	}

	/**
	 * The deleted job's name arrives as an ANSI string in tag_o.
	 */
	public void msg_handle_del_server_app_service(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioSrv = (IOServer) arg.extend;
		final StructAnsiString job = (StructAnsiString) arg.tag_o;

		delJobNode(ioSrv, job.getString());
	}

	/**
	 * New servers go through installServer, so only those with create source 1 or 2 are shown.
	 */
	public void msg_handle_new_io_server_added(Object owner, MsgParam arg, MsgOut result) {
		IOServer ioSrv = (IOServer) arg.tag_o;

		if (null != ioSrv) {
			installServer(ioSrv);
		}
	}

	/**
	 * The removed server's io id arrives in tag_i.
	 */
	public void msg_handle_del_io_server_added(Object owner, MsgParam arg, MsgOut result) {
		delServerNode(arg.tag_i);
	}

	/**
	 * Each HA event carries the server io id in tag_i, and each one triggers a full reconciliation
	 * of that server's jobs.
	 */
	public void msg_handle_ha_start(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	public void msg_handle_ha_busy_or_idle(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	public void msg_handle_ha_status_changed_event(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	/**
	 * Updates the connection-state slot (list[1]) of each job under the server that uses a
	 * connection. Active jobs read the source connection status, and other jobs read the target
	 * status. A result of -1 means no status: a stored value is then removed from the counts and
	 * cleared.
	 */
	public void handConnChangedMsg(Object owner, MsgParam arg, MsgOut result) {
		final Vector<struct_connection_status> cnnStatus = (Vector<struct_connection_status>) arg.tag_o;
		final Vector<struct_target_connection_status> tarStatus = (Vector<struct_target_connection_status>) arg.extend;
		final int ioSrvId = arg.tag_i;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// dataLock is held while list[1] is read and written, on the event thread.
				synchronized (dataLock) {
					NodeViewLeftClusterTree srvNode = queryServerNode(ioSrvId);
					if (null == srvNode)
						return;

					for (int i = srvNode.getChildCount() - 1; i >= 0; --i) {
						NodeViewLeftClusterTree jobNode = (NodeViewLeftClusterTree) srvNode.getChildAt(i);
						RoseObject userObj = (RoseObject) jobNode.getUserObject();
						String jobName = userObj.tag_s;
						struct_app_service_object job = (struct_app_service_object) userObj.tag_o;
						// Only jobs that use a connection get a connection state; the user
						// object's tag_o must be a job object here.
						if (job.isUsedConn(jobName)) {
							int jobState = jobNode.getAppState();
							int cnnState = -1;
							if (RoseSys.isActiveJob(jobState)) {
								struct_connection_status status = RoseSys.querySrcStatus(jobName, cnnStatus);
								if (null != status) {
									cnnState = RoseSys.queryCnnStatus(status, jobState);
									// For jobs of base type 10, a connection state of 0 is shown
									// as 5; other values are kept.
									if (10 == job.getBase().getType())
										cnnState = (0 == cnnState) ? 5 : cnnState;
								}
							} else {
								struct_target_connection_status status = RoseSys.queryTarStatus(jobName, tarStatus);
								if (null != status)
									cnnState = RoseSys.queryTarCnnStatus(status, jobState);
							}

							if (-1 == cnnState) {
								if (null != userObj.list[1]) {
									removeFromNodeStateArray(jobNode, (Integer) userObj.list[1]);
									userObj.list[1] = null;
								}
							} else {
								// The first known state is added to the counts; after that, only
								// real changes move the counts from the old state to the new one.
								if (null == userObj.list[1]) {
									userObj.list[1] = cnnState;
									add2NodeStateArray(jobNode, cnnState);
								} else {
									int oldState = ((Integer) userObj.list[1]).intValue();
									if (oldState != cnnState) {
										userObj.list[1] = cnnState;
										refreshNodeStateArray(jobNode, oldState, cnnState);
									}
								}
							}
						}
					}
				}
			}
		});
	}

	public void msg_handle_ha_died(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	public void msg_handle_server_disconnected(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	public void msg_handle_server_reconnected(Object owner, MsgParam arg, MsgOut result) {
		refreshServerJobs(arg.tag_i);
	}

	public void server_handle_host_alias_changed(Object msgowner, MsgParam param, MsgOut out) {
		refreshSrvName(param.tag_i);
	}

	/**
	 * A license message with tag_b false is ignored.
	 */
	public void hand_msg_license_valid(Object owner, MsgParam arg, MsgOut result) {
		if (!arg.tag_b)
			return;

		refreshServerJobs(arg.tag_i);
	}

	/**
	 * Returns the IOServer of the selected server node. It returns null when nothing is selected,
	 * when the selection is not a server, or when the io id is no longer known.
	 */
	private IOServer getSelServer() {
		IOServer iosrv = null;

		TreePath path = mTree.getSelectionPath();
		if (path != null) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) path.getLastPathComponent();

			if (null == node || node.getNodeType() != 2)
				return null;

			int ioSrvId = ((RoseObject) node.getUserObject()).tag_i;
			iosrv = RoseSys.getIoServerById(ioSrvId);
		}

		return iosrv;
	}

	private void updateSysInfo(IOServer iosrv) {
		if (iosrv == null)
			return;

		// Asynchronous command request (the last argument is false); the tree is not refreshed
		// here.
		iosrv.exec_server_cmd(2314, null, false); // 更新系统信息
	}

	/**
	 * Reloads each part of the server model the tree reads from, then reconciles the job nodes
	 * against the new data.
	 */
	private void refreshServer(IOServer iosrv) {
		if (iosrv == null)
			return;

		iosrv.get_model().load_ha_status_info();
		iosrv.get_model().load_dataset();
		iosrv.get_model().load_ha_job_info();
		iosrv.get_model().load_ha_path_info();
		iosrv.get_model().load_connection_status();
		refreshServerJobs(iosrv.get_server_io_id());
	}

	/**
	 * Skips when no dialog may be shown right now; after login returns, dialogShowFinished reports
	 * that the dialog is done.
	 */
	private void logonServer(IOServer ioSrv) {
		if (ioSrv == null || RoseSys.mayNotShowDialog())
			return;

		ServerLoginManager.login(GuiMain.instance(), null, ioSrv.get_server_io_id());
		RoseSys.dialogShowFinished();
	}

	private void logoutServer(IOServer ioSrv) {
		// The admin flag is read before the logout command, because the log line names the role
		// the user had before logging out.
		boolean oldAdmin = ioSrv.get_logon_model().is_logon_admin();
		PrServerCmdResult out = ioSrv.executeCommand(2, null);

		if (out.isFailed())
			GuiCenter.addErrorLog(true, 41, out.getError(), ioSrv.getServerName() + " : " + (oldAdmin ? "ADMIN" : "MONITOR"), null);
		else
			GuiCenter.addInformationLog(true, 42, out.getError(), ioSrv.getServerName() + " : " + (oldAdmin ? "ADMIN" : "MONITOR"), null);
	}

	private void serverCommunicate(IOServer ioSrv) {
		DlgComunicate dlgCommunicate = new DlgComunicate(GuiMain.instance(), "Communicate", false);
		dlgCommunicate.initial(ioSrv, null, 0);
		RoseTools.toCenter(dlgCommunicate);
		dlgCommunicate.setVisible(true);

	}

	/**
	 * Reuses the server's log dialog. It is initialized only when it is not already visible, then
	 * brought out of the iconified state and to the front.
	 */
	private void showServerLog(IOServer ioServer) {
		DlgShowServerLog dlgLog = DlgShowServerLog.getInstance(ioServer);
		if (dlgLog == null)
			return;

		if (!dlgLog.isVisible()) {
			dlgLog.initialize();
			dlgLog.setVisible(true);
		}
		// Clearing only the ICONIFIED bit keeps any maximized state.
		dlgLog.setExtendedState(dlgLog.getExtendedState() & ~Frame.ICONIFIED);
		dlgLog.toFront();
	}

	private void serverRemove(IOServer ioSrv) {
		DlgConnOrRmServer dlgRm = new DlgConnOrRmServer(GuiMain.instance(), true);
		dlgRm.initRmSrvList(ioSrv);
		RoseTools.toCenter(dlgRm);
		dlgRm.setVisible(true);
	}

	/**
	 * Deletes the server's HA group configuration only when the confirmation returns 0.
	 */
	private void clearServerConfig(IOServer ioSrv) {
		int reply = Dlg.showConfirm(GuiMain.instance(), GuiLanguage.msg_box_confirm_clear_config, 0, GuiLanguage.msgbox_title_message, 3, 0);

		if (reply == 0) {
			RoseSys.deleteGroup(ioSrv, new StructDelHAGroup(new StructRsbGUID(), true));
		}
	}

	/**
	 * Runs a server menu command on the selected server. Selection was set on right-release, so
	 * this is the node the menu was opened for. Unknown ids, and cases with no server selected, do
	 * nothing.
	 */
	private void actionPopCommand(int cmdID) {
		IOServer ioServer = getSelServer();
		if (null == ioServer) {
			return;
		}

		switch (cmdID) {
		case 45: {
			refreshServer(ioServer);
			break;
		}

		case 46: {
			logonServer(ioServer);
			break;
		}

		case 47: {
			logoutServer(ioServer);
			break;
		}

		case 49: {
			RoseSys.configureWizard();
			break;
		}

		// With the OEM mini flag set, this opens the license setup for a non-zero server id;
		// otherwise it opens the server options.
		case 50: {
			if (RoseConst.isOemHIK_MINI) {
				int serverId = ioServer.get_server_io_id();
				if (0 != serverId)
					LicenseManager.setLicense(serverId);
			} else {
				RoseSys.serverOption(ioServer);
			}
			break;
		}

		case 51: {
			serverCommunicate(ioServer);
			break;
		}

		case 52: {
			clearServerConfig(ioServer);
			break;
		}

		case 53: {
			showServerLog(ioServer);
			break;
		}

		case 55: {
			serverRemove(ioServer);
			break;
		}

		case 57: {
			updateSysInfo(ioServer);
			break;
		}
		}
	}

	// 增加分组
	private void addGroup() {
		// Asks for a name, then adds a new group as the first child of the root, so groups stay
		// ahead of servers.
		DlgOpGroup opGrp = new DlgOpGroup();
		opGrp.setLocation(groupMenu.getPointX(), groupMenu.getPointY());
		opGrp.setVisible(true);
		if (!opGrp.isOK())
			return;

		String grpName = opGrp.getGrpName();
		NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) mTreeModel.getRoot();
		int type = 1;

		ConfigTreeNode cfgTreeNode = new ConfigTreeNode();
		cfgTreeNode.setName(grpName);
		cfgTreeNode.setType(type);
		cfgTreeNode.setParentName(parent.getName());

		RoseObject obj = new RoseObject(grpName);
		obj.tag_o = cfgTreeNode;
		obj.tag_l = 5L;
		NodeViewLeftClusterTree viewTreeNode = new NodeViewLeftClusterTree(type, obj);

		// If the insert or its config write throws, the group is not counted and no message is
		// sent.
		try {
			insertNodeInto(viewTreeNode, parent, 0);
		} catch (Exception e) {
			return;
		}
		// The count is raised only after a successful insert, so grpCount stays equal to the
		// number of groups present.
		grpCount++;
		add2NodeStateArray(viewTreeNode, 5);
		MsgObject msgObj = new MsgObject(6419, this);
		msgObj.tag_o = viewTreeNode;

		// The new-group message is sent, not posted, so its handlers run before this method
		// returns.
		MsgCenter.send_message(msgObj);
	}

	private void rename() {
		// Renames the selected node only if it is a group. The view name and the config name are
		// both changed, and the config is updated through renameConfigTreeNode.
		TreePath treePath = mTree.getSelectionPath();
		if (null == treePath)
			return;

		NodeViewLeftClusterTree selGrpNode = (NodeViewLeftClusterTree) treePath.getLastPathComponent();
		if (1 != selGrpNode.getNodeType())
			return;

		DlgOpGroup opGrp = new DlgOpGroup(selGrpNode.getName());
		opGrp.setLocation(groupMenu.getPointX(), groupMenu.getPointY());
		opGrp.setVisible(true);
		if (!opGrp.isOK())
			return;

		String newGrpName = opGrp.getGrpName();
		selGrpNode.setName(newGrpName);
		mTreeModel.nodeChanged(selGrpNode);

		ConfigTreeNode cfgTreeNode = selGrpNode.getCfgTreeNode();
		cfgTreeNode.setName(newGrpName);
		GuiConfig.renameConfigTreeNode(cfgTreeNode);

		MsgObject msgObj = new MsgObject(6422, this);
		msgObj.tag_o = selGrpNode;
		MsgCenter.post_message(msgObj);
	}

	// 删除分组
	private void deleteGroup() {
		// Deletes the selected group after confirmation, moves its servers to the end of the root,
		// and persists the result. Listeners first hear of the deleted group, then of the moved
		// children.
		TreePath treePath = mTree.getSelectionPath();
		if (null == treePath)
			return;

		// Any answer other than 0 cancels the delete.
		int op = Dlg.showConfirm(this, GuiLanguageTools.getResource("MSG_BOX_CONFIRM_DELETE_GRP"), 0, GuiLanguageTools.getResource("MI_POP_DELETE"), 2);

		if (0 != op) {
			return;
		}

		NodeViewLeftClusterTree selGrpNode = (NodeViewLeftClusterTree) treePath.getLastPathComponent();
		NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) selGrpNode.getParent();
		// The group's whole state is subtracted from the root before it is detached; each child's
		// state is added back to the root below.
		removeFromNodeStateArray(parent, selGrpNode.getState());
		mTreeModel.removeNodeFromParent(selGrpNode);
		GuiConfig.deleteConfigTreeNode(selGrpNode.getCfgTreeNode());
		this.grpCount--;

		// The children are copied into an array first, because inserting each child under the root
		// removes it from the group and would shift the remaining indexes.
		int childCount = selGrpNode.getChildCount();
		NodeViewLeftClusterTree children[] = new NodeViewLeftClusterTree[childCount];
		for (int index = 0; index < childCount; index++) {
			NodeViewLeftClusterTree child = (NodeViewLeftClusterTree) selGrpNode.getChildAt(index);
			children[index] = child;
		}

		ConfigTreeNode rootCfgNode = mRoot.getCfgTreeNode();
		for (int index = 0; index < childCount; index++) {
			NodeViewLeftClusterTree child = children[index];
			int state = child.getState();
			// The public insert appends at the end of the root, after every group.
			insertNodeInto(child, mRoot);
			add2NodeStateArray(mRoot, state);
			GuiConfig.insertConfigTreeNode(child.getCfgTreeNode(), rootCfgNode);
		}
		GuiConfig.commit();

		MsgObject msgObj = new MsgObject(6420, this);
		msgObj.tag_o = selGrpNode;
		MsgCenter.send_message(msgObj);

		msgObj = new MsgObject(6423, this);
		msgObj.tag_o = mRoot;
		msgObj.tag_list = children;
		MsgCenter.post_message(msgObj);
	}

	/**
	 * -1 stands for no state; adding means moving from -1 to the given state.
	 */
	public void add2NodeStateArray(NodeViewLeftClusterTree node, int state) {
		refreshNodeStateArray(node, -1, state);
	}

	/**
	 * Removing means moving the given state to -1.
	 */
	public void removeFromNodeStateArray(NodeViewLeftClusterTree node, int state) {
		refreshNodeStateArray(node, state, -1);
	}

	/**
	 * Moves one count on node from oldState to newState, then repeats the same move on each
	 * ancestor up to the root. For example, a job going from 2 to 3 moves a count from 2 to 3 on
	 * the job, its server, the server's group and the root. When the two values are equal, nothing
	 * is repainted and nothing propagates.
	 */
	public void refreshNodeStateArray(final NodeViewLeftClusterTree node, int oldState, int newState) {
		RoseObject status = new RoseObject();
		status.tag_i = oldState;
		status.tag_l = newState;
		node.updateStaus(status);

		// The repaint is queued on the event thread because this method may also be reached from
		// outside the event thread.
		if (status.tag_i != status.tag_l) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mTreeModel.nodeChanged(node);
				}
			});

			// The walk stops at a node that has no parent.
			NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) node.getParent();
			if (null != parent)
				refreshNodeStateArray(parent, (int) status.tag_i, (int) status.tag_l);
		}
	}

	/**
	 * Ids 100 to 102 are the group menu's add, rename and delete commands; every other id is a
	 * server menu command.
	 */
	public void actionPerform(int cmdID) {
		if (100 == cmdID)
			addGroup();
		else if (101 == cmdID)
			rename();
		else if (102 == cmdID)
			deleteGroup();
		else
			actionPopCommand(cmdID);
	}

	/**
	 * Commands with arguments are ignored.
	 */
	public void actionPerform(int cmdID, Object[] args) {

	}

	/**
	 * Returning false tells the menu not to call adjustTBMState.
	 */
	public boolean mayAdjustTBMState() {
		return false;
	}

	public void adjustTBMState() {

	}

	/**
	 * Drag-and-drop support for moving groups and servers inside the tree. Both the tree and the
	 * config are updated, and listeners are notified of the move.
	 */
	class TreeTransferHandler extends TransferHandler {
		private static final long serialVersionUID = 1L;

		/**
		 * A JVM-local flavor whose type is the node-array class, so drags carry live node
		 * references, not copies.
		 */
		private DataFlavor nodesFlavor;
		private DataFlavor flavors[] = new DataFlavor[1];

		/**
		 * The nodes picked up by the last createTransferable.
		 */
		private NodeViewLeftClusterTree nodesToRemove[];

		/**
		 * If the class lookup fails, nodesFlavor stays null.
		 */
		public TreeTransferHandler() {
			try {
				String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + (NodeViewLeftClusterTree[].class).getName() + "\"";
				nodesFlavor = new DataFlavor(mimeType);
				flavors[0] = nodesFlavor;
			} catch (ClassNotFoundException e) {
				System.out.println("ClassNotFound: " + e.getMessage());
			}
		}

		/**
		 * Accepts a drop only onto a node of a lower type than the dragged node: the root (0)
		 * takes groups and servers, a group (1) takes servers, and servers and jobs take nothing.
		 * A drop row equal to any selected row is refused.
		 */
		@Override
		public boolean canImport(TransferSupport support) {
			if (!support.isDrop()) {
				return false;
			}

			// The drop location is shown even when the drop is then refused.
			support.setShowDropLocation(true);
			if (!support.isDataFlavorSupported(nodesFlavor)) {
				return false;
			}

			JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
			TreePath destPath = location.getPath();

			JTree tree = (JTree) support.getComponent();
			int dropRow = tree.getRowForPath(destPath);

			// 不能拖拽到被拖拽的节点自身
			int[] selRows = tree.getSelectionRows();
			for (int index = 0; index < selRows.length; index++)
				if (selRows[index] == dropRow)
					return false;

			NodeViewLeftClusterTree targetNode = (NodeViewLeftClusterTree) destPath.getLastPathComponent();
			TreePath srcPath = tree.getSelectionPath();
			NodeViewLeftClusterTree srcNode = (NodeViewLeftClusterTree) srcPath.getLastPathComponent();

			// For example, dragging a server (2) onto a group (1) is allowed, while dragging a
			// group onto a group is refused.
			return targetNode.getNodeType() < srcNode.getNodeType();
		}

		/**
		 * Starts a drag with the selected nodes. It returns null, so no drag, unless all selected
		 * nodes share one type no higher than 2, which means jobs can never be dragged.
		 */
		@Override
		protected Transferable createTransferable(JComponent c) {
			isDragging = true;
			JTree tree = (JTree) c;
			TreePath paths[] = tree.getSelectionPaths();
			int selCount = 0;
			if (null == paths || 0 >= (selCount = paths.length))
				return null;

			List<NodeViewLeftClusterTree> toRemoves = new ArrayList<NodeViewLeftClusterTree>();
			int type = ((NodeViewLeftClusterTree) paths[0].getLastPathComponent()).getNodeType();

			for (int index = selCount - 1; index >= 0; index--) {
				NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) paths[index].getLastPathComponent();

				int nodeType = node.getNodeType();
				if (type != nodeType || 2 < nodeType)
					return null;

				toRemoves.add(node);
			}

			// The nodes are gathered from last to first, so the array is in reverse selection
			// order.
			nodesToRemove = (NodeViewLeftClusterTree[]) toRemoves.toArray(new NodeViewLeftClusterTree[selCount]);
			return new NodesTransferable(nodesToRemove);
		}

		/**
		 * Called when the drag ends, whether the drop succeeded or not, so isDragging is always
		 * cleared.
		 */
		@Override
		protected void exportDone(JComponent source, Transferable data, int action) {
			isDragging = false;
		}

		public int getSourceActions(JComponent c) {
			return COPY_OR_MOVE;
		}

		/**
		 * Moves the first dragged node into the drop target and works out the final index, so that
		 * groups stay before servers at the root. After the move, listeners get a group-moved
		 * message or a pair of removed and added messages for a server.
		 */
		public boolean importData(TransferSupport support) {
			if (!canImport(support))
				return false;

			// Extract transfer data.
			NodeViewLeftClusterTree[] nodes = null;
			try {
				Transferable transferable = support.getTransferable();
				nodes = (NodeViewLeftClusterTree[]) (NodeViewLeftClusterTree[]) transferable.getTransferData(nodesFlavor);
			} catch (UnsupportedFlavorException ufe) {
				System.out.println("UnsupportedFlavor: " + ufe.getMessage());
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			JTree.DropLocation location = (JTree.DropLocation) support.getDropLocation();
			int childIndex = location.getChildIndex();
			TreePath dest = location.getPath();
			NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) dest.getLastPathComponent();

			JTree tree = (JTree) support.getComponent();
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

			NodeViewLeftClusterTree treeNode = nodes[0];
			NodeViewLeftClusterTree srcParent = (NodeViewLeftClusterTree) treeNode.getParent();
			int nodeType = treeNode.getNodeType();

			// Configure for drop mode.
			int index = childIndex; // DropMode.INSERT
			// Dropping onto a node (child index -1) appends to the end of it.
			if (-1 == index) { // DropMode.ON
				index = parent.getChildCount();
			} else if (2 == nodeType) { // servers go after all the groups
				if (parent.isRoot()) {
					if (!srcParent.isRoot()) {
						index = parent.getChildCount();
					} else if (index < grpCount)
						index = grpCount;
				}
			} else if (1 == nodeType) {
				// A group insert index beyond the last group is pulled back to grpCount.
				if (index > grpCount)
					index = grpCount; // keep groups before the servers
			}

			// Within the same parent, the node is removed before it is reinserted, so a target
			// after its old position moves down by one. For example, G1 at 0 dropped at 2 in
			// [G1,G2,S1,S2] becomes index 1, giving [G2,G1,S1,S2].
			if (srcParent == parent) {
				int oldChildIndex = srcParent.getIndex(treeNode);
				if (index > oldChildIndex)
					index--;
			}

			// Add data to model.
			int ret = insertNode(model, treeNode, parent, index);
			// Any non-zero result means the move was rolled back, so the drop reports failure and
			// sends no message.
			if (0 != ret) {
				return false;
			}

			MsgObject msgObj = null;

			if (1 == nodeType) {
				msgObj = new MsgObject(6421, this);
				msgObj.tag_o = treeNode;
				// For a group, extend carries the root child before it after the move; that is
				// null when the group is now first.
				msgObj.extend = mRoot.getChildBefore(treeNode);// previous sibling
			} else {
				msgObj = new MsgObject(6424, this);
				msgObj.tag_o = srcParent;
				msgObj.tag_list = nodes;
				// The removed message is sent at once; the added message for the new parent is
				// posted after the branch below.
				MsgCenter.send_message(msgObj);

				msgObj = new MsgObject(6423, this);
				msgObj.tag_o = parent;
				msgObj.tag_list = nodes;
			}

			MsgCenter.post_message(msgObj);

			return true;
		}

		// 移动节点并同步配置, 失败时还原到原位置
		private int insertNode(DefaultTreeModel model, NodeViewLeftClusterTree curSelNode, NodeViewLeftClusterTree destParent, int index) {
			// Captures the old view index, the old config index and the expansion state, then
			// moves the node in both the model and the config. On an exception, it reinserts at
			// the old positions and returns 32767. On success, it commits, restores expansion,
			// selects the moved row, and moves the node's state count from the old parent chain to
			// the new one.
			NodeViewLeftClusterTree srcParent = (NodeViewLeftClusterTree) curSelNode.getParent();
			ConfigTreeNode srcCfgParent = srcParent.getCfgTreeNode();
			ConfigTreeNode cfgNode = curSelNode.getCfgTreeNode();

			int srcIndex = srcParent.getIndex(curSelNode);
			int srcCfgIndex = srcCfgParent.getIndex(cfgNode);
			// The expansion state must be read while the node is still in place, before it is
			// detached and its subtree collapses.
			String expansionState = TreeUtil.getExpansionState(mTree, curSelNode);

			try {
				model.removeNodeFromParent(curSelNode);
				// The parent is cleared explicitly after removal, before insertNodeInto attaches
				// the node under destParent.
				curSelNode.setParent(null);
				model.insertNodeInto(curSelNode, destParent, index);

				GuiConfig.deleteConfigTreeNode(cfgNode);
				cfgNode.setParent(null);
				GuiConfig.insertConfigTreeNode(cfgNode, destParent.getCfgTreeNode(), index);
			} catch (Exception e) {
				model.insertNodeInto(curSelNode, srcParent, srcIndex);
				GuiConfig.insertConfigTreeNode(cfgNode, srcCfgParent, srcCfgIndex);
				return 32767;
			}

			// The commit happens only after both the view move and the config move succeed.
			GuiConfig.commit();

			int row = mTree.getRowForPath(curSelNode.getNodePath());
			TreeUtil.restoreExpanstionState(mTree, row, expansionState);

			mTree.expandPath(destParent.getNodePath());
			mTree.setSelectionRow(row);

			// The state is moved only after a successful move; the same value leaves the old
			// ancestors and enters the new ones.
			int state = curSelNode.getState();
			removeFromNodeStateArray(srcParent, state);
			add2NodeStateArray(destParent, state);

			return 0;
		}

		public String toString() {
			return getClass().getName();
		}

		/**
		 * Carries the dragged node array by reference and offers only nodesFlavor. Asking for any
		 * other flavor throws UnsupportedFlavorException.
		 */
		public class NodesTransferable implements Transferable {
			private NodeViewLeftClusterTree[] nodes;

			public NodesTransferable(NodeViewLeftClusterTree[] nodes) {
				this.nodes = nodes;
			}

			public NodeViewLeftClusterTree[] getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);
				return nodes;
			}

			/**
			 * Returns the handler's shared flavors array itself.
			 */
			public DataFlavor[] getTransferDataFlavors() {
				return flavors;
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return nodesFlavor.equals(flavor);
			}
		}
	}

	/**
	 * Expanding any node, unless a drag is in progress, runs the same logic as a left
	 * double-click. In practice this means expanding a server can open the communicate or login
	 * dialog.
	 */
	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		TreePath path = event.getPath();

		// Drag-and-drop expands the destination in insertNode, and this check keeps that expansion
		// from firing login prompts.
		if (isDragging)
			return;

		if (null != path) {
			NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) path.getLastPathComponent();
			doubleClickLeftMouse(node);
		}
	}

	/**
	 * Collapsing a node has no effect.
	 */
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
