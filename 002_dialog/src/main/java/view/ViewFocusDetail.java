/*
 * Shows details of the object focused in the main view as a two-column tree table: a property tree
 * on the left, paired row by row with a value list on the right, both owned by one
 * PanelScrollExpandTree. DealRequestFocusChanged clears all nodes and builds them for a new focus,
 * and DealRefreshFocusEvent updates them in place; both dispatch on the focus object type. The
 * refreshers find children by node type or by fixed index, so the build and update paths must keep
 * the same child order. Right-clicks set up the shared pop-up menu. actionPerform runs
 * arbitral-disk and heartbeat actions using the server, unit, group name and heartbeat unit stored
 * by earlier refreshes and clicks.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceTBMResponser;

import com.rose.swing.RList;
import com.rose.swing.RTree;

import dialog.Dlg;
import dialog.DlgArbitralDisk;

import extend.ExpandTreeTrNode;
import extend.PanelScrollExpandTree;

import factory.UIFactories;

import gui.GuiCenter;
import gui.GuiImages;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgClient;

import network.SocketAddr;

import node.NodeViewDetailTree;
import node.NodeViewDetailValue;

import renderer.RendererViewDetailList;
import renderer.RendererViewDetailTree;

import server.ClusterHostServer;
import server.IOServer;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructPathBase;
import struct.StructPathObject;
import struct.StructPathSerial;
import struct.StructPathTcpSocket;
import struct.StructResIp;
import struct.StructServerSocket;
import struct.StructSysNic;
import struct.param.param_view_app_service;
import struct.struct_app_service_object;
import struct.struct_append_application_status;
import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_dataset_rule;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * 
 * Focus window detail information
 */
public class ViewFocusDetail extends JPanel implements MsgClient, InterfaceTBMResponser {
	private static final long serialVersionUID = 1989449599805725233L;
	/**
	 * Single shared panel, created lazily by getInstance. The constructor is private, so every
	 * caller reaches the same tree and menu state.
	 */
	private static ViewFocusDetail instance;
	/**
	 * state text: OK
	 */
	private final String STATUS_OK = "OK";
	/**
	 * state text: Error
	 */
	private final String STATUS_ERROR = "Error";
	/**
	 * state text: Warning
	 */
	private final String STATUS_WARNING = "Warning";
	/**
	 * state text: Offline
	 */
	private final String STATUS_OFFLINE = "Offline";
	/**
	 * state text: Unknown(Value)
	 */
	private final String VALUE_UNKNOWN = "Unknown";
	// true: hidden
	private boolean isHide = false;
	/**
	 * Object type of the last focus handled by DealRequestFocusChanged or DealRefreshFocusEvent;
	 * it is -1 before any focus arrives. The mouse listener reads it to pick the pop-up items, for
	 * example 4 for the arbitral items and 3 for the heartbeat items.
	 */
	private int focusType = -1;
	/**
	 * Guards isHide only. It is separate from the monitor taken by the synchronized Deal and
	 * refresh methods, so setHideState and isHide do not wait for a running refresh to finish.
	 */
	private Object synLock = new Object();
	// define node
	private NodeViewDetailTree root_tree = new NodeViewDetailTree(0);
	/**
	 * Invisible roots of the property tree and of the value list. Every top-level detail node is
	 * inserted under root_tree, and findTreeNode(root_tree, type) is how the refreshers find
	 * earlier top-level nodes again.
	 */
	private NodeViewDetailValue root_list = new NodeViewDetailValue(" ");
	// define ScrollPane
	private PanelScrollExpandTree rsp_main = new PanelScrollExpandTree(
			root_tree, root_list, false, false);
	/**
	 * The tree and list are taken from rsp_main once, at construction, so the renderer, selection
	 * and background settings below apply to the components the scroll panel actually shows.
	 */
	private RTree tr_left = rsp_main.getTree();
	private RList lt_right = rsp_main.getList();
	private ViewPopMenuFocusDetail popMenu;
	/**
	 * Server and server unit of the last server-unit focus, set by refreshServerInfo. The arbitral
	 * menu actions and the focus-type 4 right-click branch read them, so a server-unit focus must
	 * have been refreshed before those actions run.
	 */
	private ClusterHostServer focusServer;
	private ViewServerUnit focusServerUnite;
	/**
	 * Heartbeat unit of the last optimised heartbeat focus, set by refreshHbtInfoOptmize. The
	 * heartbeat menu actions, the focus-type 3 right-click branch and canDeleteHbt read it.
	 */
	private ViewHbtUnitOptimize mHbtUnitOpt;
	/**
	 * Text of the last right-clicked type-71 tree node. modifyArbitral and deleteArbitral look up
	 * the arbitral group by this name, so the click has to come before those menu actions.
	 */
	private String groupName;
	/**
	 * Records which connection layout refreshConnection last built: true for the flat
	 * recovery-snapshot layout, false for the nested normal layout. When the mode changes, the
	 * connection node's children are cleared so that the other layout is built from scratch rather
	 * than updated by index.
	 */
	private boolean isReCoverySnapshort = false;

	/**
	 * Creates the panel on the first call and returns the same one afterwards. The constructor
	 * calls GuiMain.instance(), so the main window must already exist at that first call.
	 */
	public static ViewFocusDetail getInstance() {
		if (null == instance) {
			instance = new ViewFocusDetail();
		}
		return instance;
	}

	/**
	 * The pop-up menu is fetched before the components are set up, because updateTreeComponent
	 * installs the mouse listener that uses it.
	 */
	private ViewFocusDetail() {
		this.setLayout(new BorderLayout());
		createPopMenu();
		updateComponents();
	}

	/**
	 * Reuses the focus-detail pop-up menu owned by the main window and registers this panel with
	 * it as a responder.
	 */
	private void createPopMenu() {
		popMenu = GuiMain.instance().getFocusDetailPopMenu();
		popMenu.setTBMResponser(0, this);
	}

	private void updateComponents() {
		updateScrollPanel();
		updateTreeComponent();
		updateListComponent();
	}

	private void updateScrollPanel() {
		// Column reordering is turned off so that column 0 stays the property column and column 1
		// the value column; intallMutiliLanguage relabels the headers by those indexes. The OEM
		// flag only changes the header colour.
		rsp_main.getTableHeader().setReorderingAllowed(false);
		if (RoseConst.isOemHIK) {
			rsp_main.getTableHeader().setBackground(new Color(173, 186, 194));
		}
		rsp_main.getVerticalScrollBar().setUnitIncrement(20);
		add(rsp_main, BorderLayout.CENTER);
		// set initialize data
		rsp_main.initial(160, GuiLanguage.TH_VIEW_DETAIL_PROPERTY.tag_s, 122,
				GuiLanguage.TH_VIEW_DETAIL_VALUE.tag_s);
		rsp_main.getViewport().setBackground(Color.white);
	}

	private void updateTreeComponent() {
		// set tree renderer
		tr_left.setCellRenderer(new RendererViewDetailTree());
		// single selection
		tr_left.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tr_left.setEditable(false);
		tr_left.setShowsRootHandles(true);
		// Every mouse release on the tree goes to SymMouseListener, which selects the node under
		// the pointer and prepares the right-click menu.
		tr_left.addMouseListener(new SymMouseListener());
		// HIK UI
		if (RoseConst.isOemHIK) {
			tr_left.setUI(UIFactories.createBasicTreeUI(new Color(185, 198,
					206)));
		}
		// whether replace the sign
		if (RoseConst.isCenterViewRep) {
			// The expand and collapse icons can only be replaced on a BasicTreeUI, so any other
			// tree UI keeps its own icons. This check runs after the OEM tree UI may have been
			// installed.
			TreeUI ui = tr_left.getUI();
			if (ui instanceof BasicTreeUI) {
				((BasicTreeUI) ui).setExpandedIcon(GuiImages.opt_view_left_sign_show_focus);
				((BasicTreeUI) ui).setCollapsedIcon(GuiImages.opt_view_left_sign_hide_focus);
			}
		}
		// set background
		tr_left.setBackground(RoseConst.VIEW_FOCUS_DETAIL_BACK_GROUND);
	}

	private void updateListComponent() {
		// set list renderer
		lt_right.setCellRenderer(new RendererViewDetailList());
		// single selection
		lt_right.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// set background
		lt_right.setBackground(RoseConst.VIEW_FOCUS_DETAIL_BACK_GROUND);
	}

	/**
	 * install Multilanguage
	 */
	public void intallMutiliLanguage() {
		// Relabels both column headers by index from the current language strings, then repaints
		// the tree and the header so the new text appears.
		tr_left.repaint();
		TableColumnModel columnModel = rsp_main.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		column.setHeaderValue(GuiLanguage.TH_VIEW_DETAIL_PROPERTY.tag_s);
		column = columnModel.getColumn(1);
		column.setHeaderValue(GuiLanguage.TH_VIEW_DETAIL_VALUE.tag_s);
		rsp_main.getTableHeader().repaint();
	}

	/**
	 * Set whether hide the view
	 * 
	 * @param hide
	 */
	public void setHideState(boolean hide) {
		// Only the flag changes; a hidden view keeps its nodes. Both Deal methods return at once
		// while isHide is true, so the display catches up only with the next focus or refresh
		// event after the view is shown again.
		synchronized (synLock) {
			this.isHide = hide;
		}
	}

	/**
	 * is hide or not(true:hide)
	 * */
	public boolean isHide() {
		synchronized (synLock) {
			return isHide;
		}
	}

	/**
	 * deal event used to refresh focus unit event
	 */
	public synchronized void DealRefreshFocusEvent(InterfaceFocus viewFocus,
			Integer flagObj) {
		// Updates the existing detail nodes for the current focus without clearing them. Only
		// focus types 1, 2 and 4 are handled. Any other type, a hidden view or a null focus leaves
		// the display unchanged.
		if (isHide() || viewFocus == null)
			return;
		// flagObj is unboxed here, so it must not be null. For application services it selects
		// which parts refreshAppService refreshes, and -1 means a full first build.
		int flag = flagObj;
		// Repainting is suspended while the nodes change and turned back on in the finally block,
		// so a refresher that throws still leaves the panel able to repaint.
		rsp_main.setInitFinishState(false); // not initialize finish,
											// prohibition repaint
		try {
			this.focusType = viewFocus.getObjType();
			switch (this.focusType) {
			case 1:
				// application service
				this.refreshAppService(viewFocus, flag);
				break;
			case 2:
				// NIC
				if (RoseConst.isCenterViewRep) {
					this.refreshNICInfoOptimize(viewFocus);
				} else {
					this.refreshNICInfo(viewFocus);
				}
				break;
			case 4:
				// server unit
				this.refreshServerInfo(viewFocus);
				break;
			}
		} finally {
			rsp_main.setInitFinishState(true); // initialize finish, allow repaint
		}
		rsp_main.repaint();
	}

	/**
	 * deal event used to request focus change event.
	 */
	public synchronized void DealRequestFocusChanged(InterfaceFocus viewFocus) {
		// Handles a new focus. A hidden view returns before clearing, so it keeps its old nodes.
		// Otherwise all nodes are cleared first, which refreshPrivateNetInfo and refreshGroupUnit
		// rely on because they always insert fresh nodes. A null focus, or a type other than 1, 2,
		// 3, 4 and 6, leaves the panel empty.
		if (isHide())
			return;
		// remove all node
		rsp_main.clearAllNode();
		if (viewFocus == null)
			return;
		rsp_main.setInitFinishState(false); // not initialize finish,
											// prohibition repaint
		try {
			this.focusType = viewFocus.getObjType();
			switch (this.focusType) {
			case 1:
				// flag -1 means the first initialize
				this.refreshAppService(viewFocus, -1);
				break;
			case 2:
				if (RoseConst.isCenterViewRep) {
					this.refreshNICInfoOptimize(viewFocus);
				} else {
					this.refreshNICInfo(viewFocus);
				}
				break;
			case 3:
				// private network (heartbeat)
				if (RoseConst.isCenterViewRep) {
					this.refreshHbtInfoOptmize(viewFocus);
				} else {
					this.refreshPrivateNetInfo(viewFocus);
				}
				break;
			case 4:
				this.refreshServerInfo(viewFocus);
				break;
			case 6:
				// group unit
				this.refreshGroupUnit(viewFocus);
				break;
			}
		} finally {
			rsp_main.setInitFinishState(true); // initialize finish, allow repaint
		}
		rsp_main.repaint();
	}

	/**
	 * Shows the two servers of a group unit from its RoseObject view data: the server in tag_o
	 * first, then the one in extend. Each gets its own top-level row, so null view data yields two
	 * Unknown rows.
	 */
	private synchronized void refreshGroupUnit(InterfaceFocus viewFocus) {
		ViewPairServerList viewPairServer = (ViewPairServerList) viewFocus;
		RoseObject data = (RoseObject) viewPairServer.getViewData();
		IOServer ioSrv = null == data ? null : (IOServer) data.tag_o;
		this.insertSrvNode(ioSrv);
		ioSrv = null == data ? null : (IOServer) data.extend;
		this.insertSrvNode(ioSrv);
	}

	/**
	 * Adds one top-level type-1 row for a server. Given a server, it also adds the IP (type 2) and
	 * port (type 3) children and expands the row. Given null, only the Unknown value is shown.
	 */
	private void insertSrvNode(IOServer ioSrv) {
		NodeViewDetailTree srvNode = new NodeViewDetailTree(1);
		if (null == ioSrv) {
			NodeViewDetailValue valueNode = new NodeViewDetailValue(
					VALUE_UNKNOWN);
			this.rsp_main.insertNode(this.root_tree, srvNode, valueNode, -1);
		} else {
			NodeViewDetailValue valueNode = new NodeViewDetailValue(ioSrv.getServerName());
			this.rsp_main.insertNode(this.root_tree, srvNode, valueNode, -1);

			SocketAddr socket = ioSrv.get_sock_info();
			// IP node
			NodeViewDetailTree socketIpNode = new NodeViewDetailTree(2);
			NodeViewDetailValue ipValueNode = new NodeViewDetailValue(
					socket.get_ip()); 
			this.rsp_main.insertNode(srvNode, socketIpNode, ipValueNode, -1);
			// port node
			NodeViewDetailTree portNode = new NodeViewDetailTree(3);
			NodeViewDetailValue portValueNode = new NodeViewDetailValue(
					"" + socket.get_port()); 
			this.rsp_main.insertNode(srvNode, portNode, portValueNode, -1);
			// expand 
			this.rsp_main.ExpandNode(srvNode); 
		}
	}

	/**
	 * deal with application
	 * 
	 * @param viewFocus
	 * @param flag
	 */
	private synchronized void refreshAppService(InterfaceFocus viewFocus, int flag) {
		// Builds or updates the application-service details from three top-level nodes:
		// connection, job and a standalone dataset. Afterwards the tree shows one of these shapes:
		// connection alone, connection with job, job alone, dataset alone, or nothing. flag -1
		// refreshes everything, and other flags limit what is refreshed. Missing view data clears
		// all nodes.
		ViewAtomicAppService appServiceView = (ViewAtomicAppService) viewFocus;
		param_view_app_service data = (param_view_app_service) viewFocus
				.getViewData();
		if (data == null || appServiceView == null) {
			rsp_main.clearAllNode();
			return;
		}
		struct_app_service_object jobData = data.getAppServiceData();
		StructHAGroupInfo groupInfo = appServiceView.getGroupInfo();

		int serverID = appServiceView.getCluServerId();

		// Existing top-level nodes are looked up by type (15 for connection, 11 for dataset and 35
		// for job, as used below), so a refresh updates them instead of adding duplicates.
		NodeViewDetailTree tree_node_conn = findTreeNode(this.root_tree, 15);
		NodeViewDetailTree tree_node_ds = findTreeNode(this.root_tree, 11);
		NodeViewDetailTree tree_node_job = findTreeNode(this.root_tree, 35);
		int job_state = viewFocus.getViewState();

		String serverName = RoseSys.getServerNameByCluSrvId(serverID);

		// refresh connection info
		struct_target_connection_status tgtCs = null;
		struct_connection_status srcCs = appServiceView
				.getSourceCnntStatus();
		struct_client_dataset srcDs = null;
		boolean isFillConn = false; // record connection status is displayed or not
		// connection information
		if (appServiceView.isRelateCnntNeedDisplay() && srcCs != null) {
			// An existing connection node is left untouched for any flag other than -1, 2 and 3,
			// but it still counts as shown. For example, flag 1 with a shown connection skips
			// straight to the job part.
			if (flag != -1 && flag != 3 && flag != 2 && tree_node_conn != null) {
				isFillConn = true;
			} else {
				if (tree_node_ds != null) {
					rsp_main.removeNode(tree_node_ds);
					tree_node_ds = null;
				}
				// This branch runs only for flags 2 and 3 with an existing connection node. Flag 2
				// refreshes just the dataset rules and drops srcCs. Flag 3 refreshes just the
				// target status. The first build, or a missing connection node, fetches both the
				// target status and the dataset.
				if (tree_node_conn != null && flag != -1) {
					// only fresh data set
					if (flag == 2) {
						srcCs = null;
						tgtCs = null;
						srcDs = data.getDsData();
					} else {
						// only state changed
						tgtCs = appServiceView
								.getTargetCnntStatus();
						srcDs = null;
					}
				} else {
					tgtCs = appServiceView
							.getTargetCnntStatus();
					srcDs = data.getDsData();
				}
				// Both values can only be null here for flag 2 without dataset data, since srcCs
				// is non-null on every other path. Leaving isFillConn false lets the branch below
				// remove the connection node when the service is dataset-only.
				if (srcCs == null && srcDs == null) {
					isFillConn = false;
				} else {
					// The connection node is created only when it was missing. On that path srcCs
					// was not cleared, so its connection name can be read.
					if (tree_node_conn == null) {
						tree_node_conn = new NodeViewDetailTree(15);
						NodeViewDetailValue list_node_conn = new NodeViewDetailValue(
								srcCs.getConnectName());
						rsp_main.insertNode(root_tree, tree_node_conn,
								list_node_conn, -1);
						rsp_main.ExpandNode(root_tree);
					}
					refreshConnection(tree_node_conn, srcCs, tgtCs, srcDs,
							job_state);
					isFillConn = true;
				}
			}
		} else {
			// remove connection node
			if (tree_node_conn != null) {
				rsp_main.removeNode(tree_node_conn);
				tree_node_conn = null;
			}
		}
		// data set information
		if (isFillConn && data.isOnlyDataset()) {
			// Dataset-only service with a shown connection: its dataset already sits under the
			// connection node, so any separate job and dataset nodes are removed.
			if (tree_node_job != null) {
				rsp_main.removeNode(tree_node_job);
				tree_node_job = null;
			}
			if (tree_node_ds != null) {
				rsp_main.removeNode(tree_node_ds);
				tree_node_ds = null;
			}
		} else if (!data.isOnlyDataset()) {
			// Service with a job: the standalone dataset node is dropped. The job node is
			// refreshed on flags -1, 0 and 1, or whenever it is missing. Flags 2 and 3 leave an
			// existing job node as it is.
			if (tree_node_ds != null) {
				rsp_main.removeNode(tree_node_ds);
				tree_node_ds = null;
			}
			// job information
			if (flag == -1 || flag == 1 || flag == 0 || tree_node_job == null) {
				if (tree_node_job == null) {
					// begin initialize node
					tree_node_job = new NodeViewDetailTree(35);
					NodeViewDetailValue list_node_job = new NodeViewDetailValue(
							jobData.getName());
					// The job node is inserted at index 0 so that it sits above the connection
					// node. The root is expanded here only when no connection was filled.
					rsp_main.insertNode(root_tree, tree_node_job, list_node_job,
							0);
					if (!isFillConn) {
						rsp_main.ExpandNode(root_tree);
					}
				}
				this.refreshJob(tree_node_job, flag, serverName, groupInfo,
						jobData, job_state, appServiceView,
						appServiceView.getParentView().getParentView()
								.getClusterId());
			}
		} else {
			// remove connection and job
			if (tree_node_conn != null) {
				rsp_main.removeNode(tree_node_conn);
				tree_node_conn = null;
			}
			if (tree_node_job != null) {
				rsp_main.removeNode(tree_node_job);
				tree_node_job = null;
			}
			// Dataset-only service without a shown connection: the connection and job nodes go,
			// and the dataset becomes its own top-level node. It is refreshed on flags -1 and 2 or
			// when first created. Without dataset data, the node is removed.
			srcDs = data.getDsData();
			if (srcDs != null) {
				if (flag == -1 || flag == 2 || tree_node_ds == null) {
					if (tree_node_ds == null) {
						// begin initialize node
						tree_node_ds = new NodeViewDetailTree(11);
						NodeViewDetailValue list_node_ds = new NodeViewDetailValue(
								srcDs.getDatasetName());
						rsp_main.insertNode(root_tree, tree_node_ds,
								list_node_ds, -1);
						rsp_main.ExpandNode(root_tree);
					}
					this.refreshSourceDataset(tree_node_ds, true, srcDs);
				}
			} else {
				if (tree_node_ds != null) {
					rsp_main.removeTreeNode(tree_node_ds);
					tree_node_ds = null;
				}
			}
		}
		// must refresh
		repaint();
	}

	/**
	 * Refreshes the job's rows in a fixed sequence: active server, active IPs, main service
	 * status, shared disk and resource monitor when enabled, then attached applications. Each
	 * helper finds its row by node type, so the same calls work for a first build and for updates.
	 */
	private void refreshJob(NodeViewDetailTree tree_parent, int changFlag,
			String serverName, StructHAGroupInfo groupInfo,
			struct_app_service_object jobData, int job_state,
			ViewAtomicAppService appView, int clusterId) {
		// refresh active server; job type 10 does not display the active server
		int jobType = jobData.getBase().getType();
		// Job type 10 gets no active-server row.
		if (10 != jobType) {
			String actSrvName = this.getActiveServer(groupInfo, serverName,
					job_state);
			this.refreshActSrv(tree_parent, actSrvName);
		}
		// refresh active IP
		refreshJobActiveIP(tree_parent, groupInfo, jobData, appView, clusterId);
		// refresh application main service status
		refreshAppMain(tree_parent, appView.getJobState());
		if (RoseConst.isSupportShareDisk && !RoseConst.isCenterViewRep) {
			// refresh share disk
			refreshShareDisk(tree_parent, appView.getJobState());
		}
		// refresh System resource monitor status
		if (RoseConst.isSupportSysersMonitor) {
			refreshSysResMon(tree_parent, appView.getIOServerID(),
					jobData.getName());
		}
		// refresh append application information
		refreshAppendAppList(tree_parent, groupInfo, jobData, appView);
		rsp_main.ExpandNode(tree_parent);
	}

	/**
	 * Creates the active-server row (type 38) on first use. After that it rewrites the text only
	 * when the name changed. It returns early when the job node has no value node.
	 */
	private void refreshActSrv(NodeViewDetailTree tree_parent, String actSrvName) {
		if (null == tree_parent.getListNode()) {
			return;
		}
		NodeViewDetailTree propertyNode = findTreeNode(tree_parent, 38);
		if (propertyNode == null) {
			propertyNode = new NodeViewDetailTree(38);
			NodeViewDetailValue valueNode = new NodeViewDetailValue(actSrvName);
			this.rsp_main.insertNode(tree_parent, propertyNode, valueNode, -1);
		} else {
			NodeViewDetailValue valueNode = (NodeViewDetailValue) propertyNode
					.getListNode();
			if (!valueNode.getText().equals(actSrvName)) {
				valueNode.setText(actSrvName);
			}
		}
	}

	/**
	 * Keeps the active-IP row (type 41) in step with the active count. There is no row while the
	 * count is 0, the row is removed when the count drops to 0, and otherwise it shows a
	 * semicolon-joined list that is rewritten only when it changed.
	 */
	private void refreshJobActiveIP(NodeViewDetailTree tree_parent,
			StructHAGroupInfo groupInfo, 
			struct_app_service_object jobData,
			ViewAtomicAppService appServiceView, int clusterId) {
		if (null == tree_parent.getListNode()) {
			return;
		}
		StructResIp actIp = jobData.getIp();
		int actIpCount = actIp.getActiveIpCount();
		// find current node
		NodeViewDetailTree propertyNode = findTreeNode(tree_parent, 41);
		if (null == propertyNode) {
			// does not exist
			if (0 == actIpCount) {
				// active IP count is 0, it will not be displayed
				return;
			}
			propertyNode = new NodeViewDetailTree(41);
			String value = this.getActIpString(actIp);
			this.rsp_main.insertNode(tree_parent, propertyNode,
					new NodeViewDetailValue(value), -1);
		} else {
			// exists
			if (0 == actIpCount) {
				// active IP count is 0, remove the node
				this.rsp_main.removeNode(propertyNode);
				return;
			}
			String oldValue = propertyNode.getValue();
			String newValue = this.getActIpString(actIp);
			if (!RoseString.isEqual(oldValue, newValue)) {
				propertyNode.setValue(newValue);
			}
		}
	}

	/**
	 * Joins the active IPs with semicolons, so two addresses give "first;second". Index 0 is read
	 * unconditionally, so this is called only when the count is above 0, as refreshJobActiveIP
	 * ensures.
	 */
	private String getActIpString(StructResIp actIp) {
		String actIpStr = null;
		int actIpCount = actIp.getActiveIpCount();
		actIpStr = actIp.getActiveIpString(0);
		for (int index = 1; index < actIpCount; ++index) {
			actIpStr += ";" + actIp.getActiveIpString(index);
		}
		return actIpStr;
	}

	/**
	 * Main service status row (type 90). A main-service error shows Error in red. Otherwise, job
	 * states 54 and 55 show Offline with no colour set, and every other state shows OK in green.
	 */
	private void refreshAppMain(NodeViewDetailTree tree_parent,
			ViewJobState jobState) {
		if (null == tree_parent.getListNode()) {
			return;
		}
		// get current necessary information
		NodeViewDetailTree appMainNode = findTreeNode(tree_parent, 90);
		String value = null;
		Color txtColor = null;
		if (jobState.isJobMainError()) {
			value = STATUS_ERROR;
			txtColor = Color.RED;
		} else {
			int state = jobState.getJobState();
			if (54 == state || 55 == state) {
				value = STATUS_OFFLINE;
			} else {
				value = STATUS_OK;
				txtColor = Color.GREEN;
			}
		}
		if (null == appMainNode) {
			// application main service node not exists
			appMainNode = new NodeViewDetailTree(90);
			NodeViewDetailValue valueNode = new NodeViewDetailValue(value);
			valueNode.setTxtColor(txtColor);
			this.rsp_main
					.insertNode(tree_parent, appMainNode, valueNode, -1);
		} else {
			// exists, update application main service node status
			this.updateAppMain(appMainNode, value, txtColor);
		}
	}

	/**
	 * Callers derive the colour from the status text, so comparing the text alone decides whether
	 * both text and colour need rewriting.
	 */
	private void updateAppMain(NodeViewDetailTree appMainNode, String status,
			Color txtColor) {
		if (!RoseString.isEqual(status, appMainNode.getValue())) {
			// not equal, update node status
			NodeViewDetailValue valueNode = (NodeViewDetailValue) appMainNode
					.getListNode();
			valueNode.setTxtColor(txtColor);
			valueNode.setText(status);
		}
	}

	/**
	 * The shared-disk row (type 91) follows the same Error/Offline/OK rule as the main service. It
	 * is removed, or never created, while the job's shared disk is not enabled.
	 */
	private void refreshShareDisk(NodeViewDetailTree tree_parent,
			ViewJobState jobState) {
		if (null == tree_parent.getListNode()) {
			return;
		}
		// get current necessary information
		NodeViewDetailTree shareDiskNode = findTreeNode(tree_parent, 91);

		if (!jobState.isJobShareDiskEnable()) {
			if (null != shareDiskNode) {
				this.rsp_main.removeNode(shareDiskNode);
			}
			return;
		}

		String value = null;
		Color txtColor = null;
		boolean isError = jobState.isJobShareDiskError();
		if (isError) {
			value = STATUS_ERROR;
			txtColor = Color.RED;
		} else {
			int state = jobState.getJobState();
			if (54 == state || 55 == state) {
				value = STATUS_OFFLINE;
			} else {
				value = STATUS_OK;
				txtColor = Color.GREEN;
			}
		}
		// visible
		if (null == shareDiskNode) {
			// share disk node not exists
			shareDiskNode = new NodeViewDetailTree(91);
			NodeViewDetailValue valueNode = new NodeViewDetailValue(value);
			valueNode.setTxtColor(txtColor);
			this.rsp_main
					.insertNode(tree_parent, shareDiskNode, valueNode, -1);
		} else {
			// exists, update share disk status
			this.updateShareDiskStatus(shareDiskNode, value, txtColor);
		}
	}

	/**
	 * refresh system resource monitor
	 * 
	 * @param parent
	 *            parent node
	 * @param ioSrvId
	 *            IO Server unique ID
	 * @param jobName
	 *            job name
	 */
	private void refreshSysResMon(NodeViewDetailTree parent, int ioSrvId,
			String jobName) {
		// Shows the system resource monitor row (type 51) under a job or server node. The row
		// appears only when the HA status reports monitoring enabled for jobName and the IO server
		// is logged on; otherwise an existing row is removed. A missing IO server or HA status
		// returns without touching the row. refreshServerInfo passes a null jobName.
		if (null == parent.getListNode()) {
			return;
		}
		IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
		if (null == ioSrv) {
			return;
		}
		struct_status_info haStatus = ioSrv.get_model().get_ha_status_info();
		if (null == haStatus) {
			return;
		}
		NodeViewDetailTree resMonNode = findTreeNode(parent, 51);
		boolean isSysResMonitorEnable = haStatus
				.isSysResMonitorEnable(jobName)
				&& ioSrv.get_logon_model().is_logon();
		if (!isSysResMonitorEnable) {
			if (null != resMonNode) {
				this.rsp_main.removeNode(resMonNode);
			}
			return;
		}
		// begin
		struct_status_info.SysResMonitorStatus sysResMonStatus = haStatus
				.getSysResMonitorStatus(jobName);
		RoseObject statusValue = this.getSysResMonitorValue(sysResMonStatus);
		if (null == resMonNode) {
			// does not exist, insert node
			this.insertSysResMonitorNode(parent, statusValue);
		} else {
			// exists, update node 
			this.updateSysResMonitorNode(resMonNode, statusValue);
		}
	}

	/**
	 * Maps the monitor status to text and colour, packed into a RoseObject as tag_s and tag_o.
	 * ERROR gives a red Error, WARNING a yellow Warning, and every other value a green OK.
	 */
	private RoseObject getSysResMonitorValue(struct_status_info.SysResMonitorStatus sysResMonStatus) {
		RoseObject obj = new RoseObject();
		switch (sysResMonStatus) {
		case ERROR:
			obj.tag_s = STATUS_ERROR;
			obj.tag_o = Color.RED;
			break;
		case WARNING:
			obj.tag_s = STATUS_WARNING;
			obj.tag_o = Color.YELLOW;
			break;
		default:
			obj.tag_s = STATUS_OK;
			obj.tag_o = Color.GREEN;
			break;
		}
		return obj;
	}

	private void insertSysResMonitorNode(NodeViewDetailTree parent,
			RoseObject statusValue) {
		NodeViewDetailTree resMonNode = new NodeViewDetailTree(51);
		String value = statusValue.tag_s;
		Color txtColor = (Color) statusValue.tag_o;
		NodeViewDetailValue valueNode = new NodeViewDetailValue(value);
		valueNode.setTxtColor(txtColor);
		this.rsp_main.insertNode(parent, resMonNode, valueNode, -1);
	}

	private void updateSysResMonitorNode(NodeViewDetailTree resMonNode,
			RoseObject statusValue) {
		// As with the other status rows, text and colour are rewritten only when the text changed.
		// That is enough because each text maps to a single colour.
		if (!RoseString.isEqual(statusValue.tag_s,
				resMonNode.getValue())) {
			NodeViewDetailValue valueNode = (NodeViewDetailValue) resMonNode
					.getListNode();
			valueNode.setText(statusValue.tag_s);
			valueNode.setTxtColor((Color) statusValue.tag_o);
		}
	}

	private void updateShareDiskStatus(NodeViewDetailTree shareDiskNode,
			String value, Color txtColor) {
		if (!RoseString.isEqual(value, shareDiskNode.getValue())) {
			NodeViewDetailValue valueNode = (NodeViewDetailValue) shareDiskNode
					.getListNode();
			valueNode.setText(value);
			valueNode.setTxtColor(txtColor);
		}
	}

	/**
	 * Keeps the attached-application list (type 53, value "Status") in step with the host's append
	 * status. Without a status, or with no attached applications, the list node is removed.
	 * Existing children are matched by name: matches update their status, unmatched children are
	 * removed, and leftover entries become new type-54 children.
	 */
	private void refreshAppendAppList(NodeViewDetailTree tree_parent,
			StructHAGroupInfo groupInfo, struct_app_service_object jobData,
			ViewAtomicAppService appView) {
		struct_append_application_status appendAppStatus = this
				.getAppendAppStatus(appView.getCluServerId(), jobData.getName());
		// find current node
		NodeViewDetailTree appendAppListNode = findTreeNode(tree_parent, 53);
		if (null == appendAppStatus) {
			// null, need remove node
			if (null != appendAppListNode) {
				this.rsp_main.removeNode(appendAppListNode);
			}
			return;
		}

		if (null == appendAppListNode) {
			appendAppListNode = new NodeViewDetailTree(53);
			this.rsp_main.insertNode(tree_parent, appendAppListNode,
					new NodeViewDetailValue("Status"), -1);
		}
		// add or remove append application node
		List<RoseObject> statusList = appendAppStatus.getStatusList();
		NodeViewDetailTree appendAppNode;
		// Iterating from the end keeps the indexes of children not yet visited valid when a child
		// is removed during the loop.
		for (int i = appendAppListNode.getChildCount() - 1; i >= 0; i--) {
			appendAppNode = (NodeViewDetailTree) appendAppListNode
					.getChildAt(i);
			boolean isFind = false;
			String status = "Detached";
			for (int j = statusList.size() - 1; j >= 0; j--) {
				RoseObject obj = statusList.get(j);
				if (RoseString.isEqual(appendAppNode.getText(), obj.tag_s)) {
					status = obj.tag_o.toString();
					// Matched entries are taken out of statusList, so after this loop it holds
					// only applications without a node. For example, nodes A and B with statuses B
					// and C: B is updated, A is removed, and C is left to insert.
					statusList.remove(j);
					isFind = true;
					break;
				}
			}
			if (isFind) {
				this.updateAppendAppStatus(appendAppNode, status);
			} else {
				// remove node
				this.rsp_main.removeNode(appendAppNode);
			}
		}
		// insert node
		int count = statusList.size();
		for (int index = 0; index < count; index++) {
			RoseObject obj = statusList.get(index);
			appendAppNode = new NodeViewDetailTree(obj.tag_s, 54);
			String value = obj.tag_o.toString();
			NodeViewDetailValue valueNode = new NodeViewDetailValue(value);
			valueNode
					.setTxtColor(struct_append_application_status
							.getStatusColor(value));
			this.rsp_main
					.insertNode(appendAppListNode, appendAppNode, valueNode, -1);
		}
		rsp_main.ExpandNode(appendAppListNode);
	}

	private void updateAppendAppStatus(NodeViewDetailTree appendAppNode,
			String status) {
		if (!RoseString.isEqual(status, appendAppNode.getValue())) {
			NodeViewDetailValue valueNode = (NodeViewDetailValue) appendAppNode
					.getListNode();
			valueNode.setTxtColor(struct_append_application_status
					.getStatusColor(status));
			valueNode.setText(status);
		}
	}

	/**
	 * Returns the append status of jobName on the host. It returns null when the host or status is
	 * missing, or when the status lists no attached applications; a null result makes
	 * refreshAppendAppList remove its node.
	 */
	private struct_append_application_status getAppendAppStatus(int cluSrvId,
			String jobName) {
		ClusterHostServer hostSrv = RoseSys
				.getCluHostServer(cluSrvId);
		if (null == hostSrv) {
			return null;
		}
		struct_append_application_status status = hostSrv
				.getAppStatus(jobName);
		if (null == status) {
			return null;
		}
		if (0 == status.getAppendCount()) {
			return null;
		}
		return status;
	}

	/**
	 * get active server
	 * 
	 * @param groupInfo
	 * @param server_name
	 * @param state
	 * @return
	 */
	private String getActiveServer(StructHAGroupInfo groupInfo,
			String server_name, int state) {
		// Derives the active server's name from the job state. States 48, 50, 52, 54 and 56 name
		// the local server. States 49, 51, 53 and 55 name the peer taken from groupInfo. Any other
		// state, or a missing groupInfo on the peer path, gives Unknown.
		String actServerName = null;
		switch (state) {
		case 48:
		case 50:
		case 52:
		case 54:
		case 56:
			// current server is active
			actServerName = server_name;
			break;
		case 49:
		case 51:
		case 53:
		case 55:
			// The peer is group server 0 unless that name is null or equals the local name,
			// ignoring case; in that case server 1 is used. Example: local "a" with group names
			// "A","B" gives "B", and names "B","A" also give "B".
			if (groupInfo != null) {
				String string = groupInfo.getServerName(0);
				if (string != null && !string.equalsIgnoreCase(server_name)) {
					actServerName = string;
				} else {
					actServerName = groupInfo.getServerName(1);
				}
			} else {
				actServerName = VALUE_UNKNOWN;
			}
			break;
		default:
			actServerName = VALUE_UNKNOWN;
			break;
		}
		return actServerName;
	}

	/**
	 * find tree node
	 * 
	 * @param parent
	 * @param type
	 * @return
	 */
	private NodeViewDetailTree findTreeNode(NodeViewDetailTree parent, int type) {
		// Returns the direct child of parent that has the given node type. Children are scanned
		// from the last one, so with several matches the last wins. Only one level is searched. A
		// null parent or type -1 gives null.
		if (parent == null || type == -1)
			return null;
		NodeViewDetailTree node;
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			node = (NodeViewDetailTree) parent.getChildAt(i);
			if (node.getNodeType() == type) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Refresh connection status information
	 * 
	 * @param tree_parent
	 * @param srcCs
	 * @param tgtCs
	 * @param srcDs
	 * @param jobState
	 */
	private void refreshConnection(NodeViewDetailTree tree_parent,
			struct_connection_status srcCs,
			struct_target_connection_status tgtCs,
			struct_client_dataset srcDs, int jobState) {
		// Fills the connection node in one of two layouts. With a recovery snapshot it holds five
		// flat rows: the state, then four size and file counters. Otherwise it holds four groups:
		// connection state (dataset, source IP, recovery IP, IO speed), mirror mode (left, left
		// time, verify), replication status (send bytes, queue, mode) and target feedback
		// (pagefile, orphan count). Update passes address rows by fixed child index, so the
		// insertion order below must not change.
		if (tree_parent == null)
			return;
		if (srcCs != null && srcCs.isRecoverySnapshort()) {
			if (!isReCoverySnapshort) {
				rsp_main.removeAllChild(tree_parent);
				isReCoverySnapshort = true;
			}
			// Any existing child means this layout was already built, so the values are updated at
			// indexes 0 to 4 instead of inserted.
			boolean isModifyValue = tree_parent.getChildCount() > 0;
			// State
			String mirrorState = srcCs.getMirrorState();
			Color txtColor = RoseSys.getStateColor(mirrorState, jobState);
			if (isModifyValue) {
				NodeViewDetailTree tree_node_2 = (NodeViewDetailTree) tree_parent
						.getChildAt(0);
				NodeViewDetailValue list_node_2 = (NodeViewDetailValue) tree_node_2
						.getListNode();
				list_node_2.setText(mirrorState);
				list_node_2.setTxtColor(txtColor);
				// Total bytes
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(1);
				tree_node_2.setValue(srcCs.getTotaleSize());
				// Send Bytes
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(2);
				tree_node_2.setValue(srcCs.getFinishSize());
				// Total files
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(3);
				tree_node_2.setValue(srcCs.getTotleFiles());
				// Send files
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(4);
				tree_node_2.setValue(srcCs.getFinishFiles());
			} else {
				// State
				NodeViewDetailTree tree_node_2 = new NodeViewDetailTree(21);
				NodeViewDetailValue list_node_2 = new NodeViewDetailValue(
						mirrorState);
				list_node_2.setTxtColor(txtColor);
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);

				// Total bytes
				tree_node_2 = new NodeViewDetailTree(61);
				list_node_2 = new NodeViewDetailValue(srcCs.getsendBytes());
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);

				// Send Bytes
				tree_node_2 = new NodeViewDetailTree(62);
				list_node_2 = new NodeViewDetailValue(srcCs.getrepQueue());
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);

				// Total files
				tree_node_2 = new NodeViewDetailTree(63);
				list_node_2 = new NodeViewDetailValue(srcCs.getTotleFiles());
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
				// Send files
				tree_node_2 = new NodeViewDetailTree(64);
				list_node_2 = new NodeViewDetailValue(srcCs.getFinishFiles());
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
				rsp_main.ExpandNode(tree_parent);
			}
		} else {
			// Leaving recovery-snapshot mode clears the flat rows so that the nested layout is
			// rebuilt from scratch.
			if (isReCoverySnapshort) {
				rsp_main.removeAllChild(tree_parent);
				isReCoverySnapshort = false;
			}
			boolean isModifyValue = tree_parent.getChildCount() > 0;
			// A dataset-only refresh (flag 2 in refreshAppService, with srcCs null) updates just
			// the rules under the dataset node. That node is the first child of the
			// connection-state row.
			if (isModifyValue && srcCs == null && srcDs != null) {
				NodeViewDetailTree tree_node_2 = (NodeViewDetailTree) tree_parent
						.getChildAt(0);
				NodeViewDetailTree tree_node_3 = (NodeViewDetailTree) tree_node_2
						.getChildAt(0);
				this.refreshSourceDataset(tree_node_3, false, srcDs);
				return;
			}
			// Without source status, nothing is inserted or updated past this point.
			if (srcCs == null)
				return;
			// connection node
			String s_value = this.getConnectionState(srcCs, tgtCs);
			NodeViewDetailTree tree_node_2;
			NodeViewDetailValue list_node_2;
			if (isModifyValue) {
				// modify
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(0);
				list_node_2 = (NodeViewDetailValue) tree_node_2.getListNode();
				list_node_2.setText(s_value);
			} else {
				// jobs connection 1
				tree_node_2 = new NodeViewDetailTree(16);
				list_node_2 = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
				rsp_main.ExpandNode(tree_parent);
			}
			list_node_2.setTxtColor(RoseSys.getStateColor(s_value, jobState));
			// source data set node
			String ds_name = srcCs.getDatasetName();
			NodeViewDetailTree tree_node_3;
			if (isModifyValue) {
				// modify
				tree_node_3 = (NodeViewDetailTree) tree_node_2.getChildAt(0);
			} else {
				tree_node_3 = new NodeViewDetailTree(11);
				NodeViewDetailValue list_node_3 = new NodeViewDetailValue(
						ds_name);
				rsp_main.insertNode(tree_node_2, tree_node_3, list_node_3, -1);
				rsp_main.ExpandNode(tree_node_2);
			}
			// display dataset
			if (srcDs != null) {
				this.refreshSourceDataset(tree_node_3, false, srcDs);
			}
			// source IP node
			NodeViewDetailTree tree_node;
			// When isCurrentState is false, the source and recovery rows swap: the first shows the
			// target IP and the second the source IP.
			if (srcCs.isCurrentState) {
				s_value = srcCs.getSourceIPString();
			} else {
				s_value = srcCs.getTargetIPString();
			}
			if (isModifyValue) {
				// modify
				NodeViewDetailTree tree_node1 = (NodeViewDetailTree) tree_node_2
						.getChildAt(1);
				tree_node1.setValue(s_value);
			} else {
				// Source IP
				tree_node = new NodeViewDetailTree(17);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// Recovery IP node
			if (srcCs.isCurrentState) {
				s_value = srcCs.getTargetIPString();
			} else {
				s_value = srcCs.getSourceIPString();
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(2);
				tree_node.setValue(s_value);
			} else {
				// Recovery IP
				tree_node = new NodeViewDetailTree(18);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// IO speed node
			if (srcCs.isCurrentState) {
				// The text "pause" (in any case) is shown as it is, and other speeds are formatted
				// by SysTools.stringToMathString. A status that is not current shows NA.
				s_value = srcCs.getIOSpeedString();
				if (!s_value.equalsIgnoreCase("pause")) {
					s_value = SysTools.stringToMathString(s_value);
				}
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(3);
				tree_node.setValue(s_value);
			} else {
				// IO Speed
				tree_node = new NodeViewDetailTree(19);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// mirror mode
			Color txtColor = null;
			if (srcCs.isCurrentState) {
				// Mirror mode, left, left time, verify, replication status, send bytes and queue
				// all show NA when the status is not current. Queue mode is always shown.
				s_value = srcCs.getMirrorState();
			} else {
				s_value = "NA";
			}
			txtColor = RoseSys.getStateColor(s_value, jobState);
			if (isModifyValue) {
				// modify
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(1);
				list_node_2 = (NodeViewDetailValue) tree_node_2.getListNode();
				list_node_2.setText(s_value);
			} else {
				// Mirror Mode
				tree_node_2 = new NodeViewDetailTree(21);
				list_node_2 = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
			}
			list_node_2.setTxtColor(txtColor);
			// Mirror Left node
			if (srcCs.isCurrentState) {
				s_value = SysTools.stringToMathString(srcCs.getmirrorLeft());
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(0);
				tree_node.setValue(s_value);
			} else {
				// Mirror Left
				tree_node = new NodeViewDetailTree(22);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
				rsp_main.ExpandNode(tree_node_2);
			}
			// Mirror Left Time node
			if (srcCs.isCurrentState) {
				s_value = srcCs.getmirrorLeftTime();
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(1);
				tree_node.setValue(s_value);
			} else {
				// Mirror Left Time
				tree_node = new NodeViewDetailTree(23);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// Verify node
			if (srcCs.isCurrentState) {
				s_value = srcCs.getIfVerify();
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(2);
				tree_node.setValue(s_value);
			} else {
				// Verify
				tree_node = new NodeViewDetailTree(24);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// Replication status
			txtColor = null;
			if (srcCs.isCurrentState) {
				s_value = srcCs.getRepState();
			} else {
				s_value = "NA";
			}
			txtColor = RoseSys.getStateColor(s_value, jobState);
			if (isModifyValue) {
				// modify
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(2);
				list_node_2 = (NodeViewDetailValue) tree_node_2.getListNode();
				list_node_2.setText(s_value);
				list_node_2.setTxtColor(txtColor);
			} else {
				// Replication Status
				tree_node_2 = new NodeViewDetailTree(25);
				list_node_2 = new NodeViewDetailValue(s_value);
				list_node_2.setTxtColor(txtColor);
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
			}
			// Send Bytes node
			if (srcCs.isCurrentState) {
				s_value = SysTools.stringToMathString(srcCs.getsendBytes());
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(0);
				tree_node.setValue(s_value);
			} else {
				// Send Bytes
				tree_node = new NodeViewDetailTree(26);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
				rsp_main.ExpandNode(tree_node_2);
			}
			// Replicate Queue node
			if (srcCs.isCurrentState) {
				s_value = SysTools.stringToMathString(srcCs.getrepQueue());
			} else {
				s_value = "NA";
			}
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(1);
				tree_node.setValue(s_value);
			} else {
				// Replicate Queue
				tree_node = new NodeViewDetailTree(27);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// Queue Mode node
			s_value = srcCs.getRepMode();
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(2);
				tree_node.setValue(s_value);
			} else {
				// Queue Mode
				tree_node = new NodeViewDetailTree(28);
				NodeViewDetailValue list_node = new NodeViewDetailValue(s_value);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
			}
			// target feedback information
			String target_state, target_pagefile, target_orphanTraverseCnt;
			// A missing target status shows Absent, with NA for pagefile and orphan count; it also
			// hides the orphan row below.
			if (tgtCs == null) {
				target_state = "Absent";
				target_pagefile = "NA";
				target_orphanTraverseCnt = "NA";
			} else {
				target_state = tgtCs.getStatusString();
				target_pagefile = SysTools.stringToMathString(tgtCs
						.getPagefileUsed());
				target_orphanTraverseCnt = SysTools.stringToMathString(""
						+ tgtCs.getDelOrphanTraverseFileCnt());
			}
			// target feedback 1
			if (isModifyValue) {
				// modify
				tree_node_2 = (NodeViewDetailTree) tree_parent.getChildAt(3);
				list_node_2 = (NodeViewDetailValue) tree_node_2.getListNode();
				list_node_2.setText(target_state);
			} else {
				// Target feedback 1
				tree_node_2 = new NodeViewDetailTree(29);
				list_node_2 = new NodeViewDetailValue(target_state);
				rsp_main.insertNode(tree_parent, tree_node_2, list_node_2, -1);
			}
			list_node_2.setTxtColor(RoseSys.getStateColor(target_state,
					jobState));
			// Pagefile Used node
			if (isModifyValue) {
				// modify
				tree_node = (NodeViewDetailTree) tree_node_2.getChildAt(0);
				tree_node.setValue(target_pagefile);
			} else {
				// Pagefile Used
				tree_node = new NodeViewDetailTree(30);
				NodeViewDetailValue list_node = new NodeViewDetailValue(
						target_pagefile);
				rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
				rsp_main.ExpandNode(tree_node_2);
			}
			// Orphan Traverse Count node
			if ((null == tgtCs) || (0 == tgtCs.getDelOrphanTraverseFileCnt())) {
				// does not display, remove the orphan traverse count node
				if (tree_node_2.getChildCount() > 1) {
					// With no target, or a zero orphan count, the orphan row (child 1 of target
					// feedback) is removed if it is present.
					this.rsp_main
							.removeNode((ExpandTreeTrNode) tree_node_2
									.getChildAt(1));
				}
			} else {
				// need display Orphan Traverse Count node
				if (isModifyValue) {
					// On an update pass the orphan row is refreshed only when it exists. It is
					// created only on a first build, so once removed it stays hidden until the
					// layout is rebuilt.
					if (tree_node_2.getChildCount() > 1) {
						tree_node = (NodeViewDetailTree) tree_node_2
								.getChildAt(1);
						tree_node.setValue(target_orphanTraverseCnt);
					}
				} else {
					// orphan traverse count
					tree_node = new NodeViewDetailTree(31);
					NodeViewDetailValue list_node = new NodeViewDetailValue(
							target_orphanTraverseCnt);
					rsp_main.insertNode(tree_node_2, tree_node, list_node, -1);
				}
			}
		}
	}

	private String getConnectionState(struct_connection_status srcCs,
			struct_target_connection_status tgtCs) {
		String state;
		// A mount-point change reported by the source, or else by the target when present,
		// replaces the connection state text. A status that is not current gives NA.
		if (srcCs.isCurrentState) {
			boolean isMountpointChanged = srcCs.isMountPointChange();
			if ((!isMountpointChanged) && (null != tgtCs)) {
				isMountpointChanged = tgtCs.isMountPointChange();
			}
			state = isMountpointChanged ? "Mount point changed"
					: srcCs.getConnectState();
		} else {
			state = "NA";
		}
		return state;
	}

	/**
	 * Refresh source data set tree information
	 * 
	 * @param tree_node_ds
	 * @param needExpand
	 * @param srcData
	 */
	private void refreshSourceDataset(NodeViewDetailTree tree_node_ds,
			boolean needExpand, struct_client_dataset srcData) {
		int rule_type, i;
		String rule_string;
		NodeViewDetailTree tree_node;
		NodeViewDetailValue list_node;
		struct_dataset_rule path;
		boolean find;
		// Synchronises the rule children of a dataset node with the dataset's visible,
		// app-mappable rules. Nodes that match a rule stay and that rule is taken out of list.
		// Unmatched nodes are removed. The remaining rules are added as include (type 32) or
		// exclude (type 33) nodes.
		Vector<struct_dataset_rule> list = srcData.getDRVector();
		// remove the rule that does not exists
		for (i = tree_node_ds.getChildCount() - 1; i >= 0; i--) {
			tree_node = (NodeViewDetailTree) tree_node_ds.getChildAt(i);
			rule_type = tree_node.getNodeType();
			rule_string = tree_node.getValue();
			find = false;
			for (int j = 0; j < list.size(); j++) {
				path = list.elementAt(j);
				// Hidden or non-mappable rules never match, so their nodes are removed. Because ^
				// binds tighter than &&, a match needs the same path and a rule kind that agrees
				// with the node: an include rule with a non-33 node, or an exclude rule with a 33
				// node. For example, an exclude rule whose path equals an include node's path does
				// not match; that node is removed and the rule is re-added as type 33.
				if (!path.isVisiable() || !path.isCanMapApp())
					continue;
				// 33 is the exclude rule node type
				if (path.isThis(rule_string) && path.isInclude()
						^ (rule_type == 33)) {
					list.remove(j);
					find = true;
					break;
				}
			}
			if (!find) {
				// remove the node
				rsp_main.removeNode(tree_node);
			}
		}
		// add the new rule
		if (list != null && list.size() > 0) {
			for (i = 0; i < list.size(); i++) {
				path = list.elementAt(i);
				if (path == null)
					continue;
				if (!path.isVisiable() || !path.isCanMapApp())
					continue;
				rule_string = path.getPath();
				if (rule_string != null) {
					if (path.isInclude()) {
						tree_node = new NodeViewDetailTree(32);
					} else {
						tree_node = new NodeViewDetailTree(33);
					}
					list_node = new NodeViewDetailValue(rule_string);
					rsp_main.insertNode(tree_node_ds, tree_node, list_node, -1);
					// The dataset node is expanded only when the caller asked for it and the
					// element at index 0 of list passes the filters and has a path.
					if (i == 0 && needExpand) {
						rsp_main.ExpandNode(tree_node_ds);
					}
				}
			}
		}
		tr_left.repaint();
		lt_right.repaint();
	}

	/**
	 * Refresh Nic information
	 * 
	 * @param viewFocus
	 */
	private synchronized void refreshNICInfo(InterfaceFocus viewFocus) {
		// Non-optimised NIC view: one NIC node (type 14) under the root, with one type-6 child per
		// IP. The first call creates and expands it. Later calls remove IP children that are
		// missing from the new list or have a null value, then add the IPs not yet shown.
		StructSysNic nic = null;
		boolean find = false;
		boolean isAutoExpand = false;
		tr_left.setShowsRootHandles(true);
		nic = (StructSysNic) viewFocus.getViewData();
		if (nic == null) {
			rsp_main.clearAllNode();
			return;
		}
		Vector<String> ipVec = nic.getIpStringList();
		NodeViewDetailTree tree_node;
		if (root_tree.getChildCount() <= 0) {
			// begin initialize node
			tree_node = new NodeViewDetailTree(14);
			NodeViewDetailValue list_node = new NodeViewDetailValue(
					nic.getShowName());
			rsp_main.insertNode(root_tree, tree_node, list_node, -1);
			isAutoExpand = true;
		} else {
			// remove node
			tree_node = (NodeViewDetailTree) root_tree.getChildAt(0);
			NodeViewDetailTree tmp_node;
			for (int i = tree_node.getChildCount() - 1; i >= 0; i--) {
				tmp_node = (NodeViewDetailTree) tree_node.getChildAt(i);
				String string = tmp_node.getValue();
				if (string != null) {
					find = false;
					// Matched IPs are removed from ipVec, so the add loop below inserts only new
					// ones. For example, shown 1 and 2 with new 2 and 3 removes 1 and adds 3.
					for (int index = ipVec.size() - 1; index >= 0; index--) {
						if (string.equals(ipVec.elementAt(index))) {
							ipVec.remove(index);
							find = true;
							break;
						}
					}
					if (!find) {
						rsp_main.removeNode(tmp_node);
					}
				} else {
					rsp_main.removeNode(tmp_node);
				}
			}
		}
		// add node
		NodeViewDetailTree tree_node_ip;
		NodeViewDetailValue list_node_ip;
		for (int i = 0; i < ipVec.size(); i++) {
			tree_node_ip = new NodeViewDetailTree(6);
			list_node_ip = new NodeViewDetailValue(ipVec.elementAt(i));
			rsp_main.insertNode(tree_node, tree_node_ip, list_node_ip, -1);
		}
		if (isAutoExpand) {
			rsp_main.ExpandNode(root_tree);
			rsp_main.ExpandNode(tree_node);
		}
	}

	private synchronized void refreshNICInfoOptimize(InterfaceFocus viewFocus) {
		// Optimised NIC view: one NIC-list node (type 80) under the root holds one type-81 node
		// per NIC. A missing server, NIC list or status clears everything. The list node and the
		// root are expanded only when the list node is first created; later refreshes do not
		// expand them again.
		tr_left.setShowsRootHandles(true);
		ViewNicUnitOptimize nicUnit = (ViewNicUnitOptimize) viewFocus;
		ClusterHostServer server1 = (ClusterHostServer) viewFocus.getViewData();
		if (server1 == null) {
			rsp_main.clearAllNode();
			return;
		}
		Vector<StructSysNic> nicList = nicUnit.getNicList();
		struct_status_info status = nicUnit.getSrvStatus();
		if ((null == nicList) || (null == status)) {
			rsp_main.clearAllNode();
			return;
		}

		NodeViewDetailTree nicListTreeNode;
		boolean bNew;
		if (root_tree.getChildCount() <= 0) {
			nicListTreeNode = new NodeViewDetailTree(80);
			rsp_main.insertNode(root_tree, nicListTreeNode,
					new NodeViewDetailValue(), -1);
			bNew = true;
		} else {
			nicListTreeNode = (NodeViewDetailTree) root_tree.getChildAt(0);
			bNew = false;
		}
		this.refreshNicList(nicListTreeNode, nicList, status);
		if (bNew) {
			// 首次需要展开NIC ListTreeNode和root_tree节点
			rsp_main.ExpandNode(nicListTreeNode);
			rsp_main.ExpandNode(root_tree);
		}

	}

	private void refreshNicList(NodeViewDetailTree nicListTreeNode,
			Vector<StructSysNic> nicList, struct_status_info status) {
		// Matches shown NIC nodes to NICs by display name. A match refreshes that NIC's state and
		// IP rows and is removed from nicList. A shown NIC with no match is removed. The NICs left
		// in nicList are then inserted and expanded.
		for (int i = nicListTreeNode.getChildCount() - 1; i >= 0; i--) {
			NodeViewDetailTree nicTreeNode = (NodeViewDetailTree) nicListTreeNode
					.getChildAt(i);
			NodeViewDetailValue nicListNode = (NodeViewDetailValue) nicTreeNode
					.getListNode();
			boolean bFind = false;
			StructSysNic nicInfo;
			for (int j = nicList.size() - 1; j >= 0; --j) {
				nicInfo = nicList.get(j);
				if (nicListNode.isThis(nicInfo.getShowName())) {
					this.refreshNicIpList(nicTreeNode,
							nicInfo.getIpStringList(),
							status.getNicStateStr(nicInfo.getAliasName()));
					nicList.remove(j);
					bFind = true;
					break;
				}
			}
			if (!bFind) {
				// 删除不存在的网卡节点
				this.rsp_main.removeNode(nicTreeNode);
			}
		}
		// 添加GUI上不存在的网卡节点
		NodeViewDetailTree nicTreeNode;
		NodeViewDetailValue nicListNode;
		StructSysNic nicInfo;
		for (int i = 0; i < nicList.size(); ++i) {
			nicInfo = nicList.get(i);
			nicTreeNode = new NodeViewDetailTree(81);
			nicListNode = new NodeViewDetailValue(nicInfo.getShowName());
			this.rsp_main.insertNode(nicListTreeNode, nicTreeNode,
					nicListNode, -1);
			this.refreshNicIpList(nicTreeNode, nicInfo.getIpStringList(),
					status.getNicStateStr(nicInfo.getAliasName()));
			rsp_main.ExpandNode(nicTreeNode);
		}
	}

	private void refreshNicIpList(NodeViewDetailTree nicTreeNode,
			Vector<String> ipList, String stateStr) {
		// Set Nic State
		boolean insertStateNode = (nicTreeNode.getChildCount() <= 0);
		// Child 0 of a NIC node is always the state row (type 85), and IP rows follow from index
		// 1. A changed state text removes the state row and reinserts it at index 0 rather than
		// editing it. A NIC with no children gets a new state row.
		if (nicTreeNode.getChildCount() > 0) {
			NodeViewDetailTree nicStateTreeNode = (NodeViewDetailTree) nicTreeNode
					.getChildAt(0);
			NodeViewDetailValue nicStateDetailNode = (NodeViewDetailValue) nicStateTreeNode
					.getListNode();
			if ((null != nicStateDetailNode)
					&& !nicStateDetailNode.isThis(stateStr)) {
				// Error state. Need remove then insert state node again which display correct
				// state
				insertStateNode = true;
				this.rsp_main.removeNode(nicStateTreeNode);
			}
		}

		if (insertStateNode) {
			// 先只展开NIC Info节点，不展开NIC State节点
			NodeViewDetailTree nicStateTreeNode = new NodeViewDetailTree(85);
			this.rsp_main.insertNode(nicTreeNode, nicStateTreeNode,
					new NodeViewDetailValue(stateStr), 0);
		}
		// 移除GUI上多余的IP点
		for (int i = nicTreeNode.getChildCount() - 1; i >= 1; --i) {
			// The loop stops at index 1 so the state row is never compared with IPs. Matched IPs
			// leave ipList, so only new ones are inserted afterwards.
			NodeViewDetailTree ipTreeNode = (NodeViewDetailTree) nicTreeNode
					.getChildAt(i);
			NodeViewDetailValue ipListNode = (NodeViewDetailValue) ipTreeNode
					.getListNode();
			boolean bFind = false;
			for (int j = ipList.size() - 1; j >= 0; -- j) {
				if (ipListNode.isThis(ipList.get(j))) {
					bFind = true;
					ipList.remove(j);
					break;
				}
			}
			if (!bFind) {
				this.rsp_main.removeNode(ipTreeNode);
			}
		}
		// 添加GUI上没有的IP点
		for (int i = 0; i < ipList.size(); ++i) {
			NodeViewDetailTree ipTreeNode = new NodeViewDetailTree(6);
			NodeViewDetailValue ipListNode = new NodeViewDetailValue(
					ipList.get(i));
			this.rsp_main.insertNode(nicTreeNode, ipTreeNode, ipListNode, -1);
		}
	}

	/**
	 * refresh private network information
	 * 
	 * @param viewFocus
	 */
	private synchronized void refreshPrivateNetInfo(InterfaceFocus viewFocus) {
		// Non-optimised heartbeat view. It always inserts new nodes and has no update path, so it
		// depends on DealRequestFocusChanged having cleared the tree. Rows: name, then type
		// (Socket or RS232), priority, interval with "Sec.", max miss, and one endpoint row per
		// group server.
		ViewAtomicPrivateNet pNetView = (ViewAtomicPrivateNet) viewFocus;
		if (pNetView == null) {
			rsp_main.clearAllNode();
			return;
		}
		ViewServerUnit serverUnit = pNetView.getParentViewServer();
		if (serverUnit == null) {
			rsp_main.clearAllNode();
			return;
		}
		StructHAGroupInfo groupInfo = serverUnit.getGroupInfo();
		StructPathObject pNetData = (StructPathObject) viewFocus.getViewData();
		if (pNetData == null || groupInfo == null) {
			rsp_main.clearAllNode();
			return;
		}
		tr_left.setShowsRootHandles(true);
		// private network name
		NodeViewDetailTree tree_node_parent = new NodeViewDetailTree(8);
		NodeViewDetailValue list_node_parent = new NodeViewDetailValue(
				pNetData.GetName());
		rsp_main.insertNode(root_tree, tree_node_parent, list_node_parent, -1);
		rsp_main.ExpandNode(root_tree);

		// private network type
		NodeViewDetailTree tree_node = new NodeViewDetailTree(9);
		NodeViewDetailValue list_node = new NodeViewDetailValue(
				pNetData.IsSocketType() ? "Socket" : "RS232");
		rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);
		rsp_main.ExpandNode(tree_node_parent);

		// private network priority
		tree_node = new NodeViewDetailTree(10);
		list_node = new NodeViewDetailValue(pNetData.getBase().getPriority());
		rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);

		// private network time interval
		tree_node = new NodeViewDetailTree(12);
		list_node = new NodeViewDetailValue(pNetData.getBase().getInterval()
				+ "Sec.");
		rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);

		// private network max lost
		tree_node = new NodeViewDetailTree(13);
		list_node = new NodeViewDetailValue(pNetData.getBase().getMaxMiss());
		rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);
		ClusterHostServer host = RoseSys.getCluHostServer(serverUnit
				.getClusterId());
		// Without a host, the OS type defaults to 3. The OS type picks the serial device prefix
		// and the base character for port numbers.
		int osType = null == host ? 3 : host
				.get_server_type();
		// server type
		char rs232No = SysTools.getRS232No(osType);
		String preRS232Name = SysTools.getPreRS232Name(osType);
		// data
		if (pNetData.IsSocketType()) {
			Vector<StructServerSocket> vec = pNetData.getSocketPath()
					.getServerSockets();
			// Socket heartbeats show the server socket at index 0 under group server 0 and the one
			// at index 1 under group server 1. A null socket skips its row.
			StructServerSocket serverSock = vec.elementAt(0);
			if (serverSock != null) {
			    tree_node = new NodeViewDetailTree(groupInfo.getServerName(0), 44);
			    list_node = new NodeViewDetailValue(serverSock.getStringIp() + " : "
				    + serverSock.getPort());
			    rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);
			}
			serverSock = vec.elementAt(1);
			if (serverSock != null) {
			    tree_node = new NodeViewDetailTree(groupInfo.getServerName(1), 44);
			    list_node = new NodeViewDetailValue(serverSock.getStringIp() + " : "
				    + serverSock.getPort());
			    rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);
			}
		} else {
			StructPathSerial serial = pNetData.getSerialPath();

			tree_node = new NodeViewDetailTree(groupInfo.getServerName(0), 44);
			// Serial port names are built from the prefix plus the base character offset by the
			// port index, so port index 2 gives the character two places after the base; the baud
			// rate follows.
			list_node = new NodeViewDetailValue(preRS232Name
					+ (char) (rs232No + serial.getPorts()[0]) + " : "
					+ serial.getBandrate());
			rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);

			tree_node = new NodeViewDetailTree(groupInfo.getServerName(1), 44);
			list_node = new NodeViewDetailValue(preRS232Name
					+ (char) (rs232No + serial.getPorts()[1]) + " : "
					+ serial.getBandrate());
			rsp_main.insertNode(tree_node_parent, tree_node, list_node, -1);
		}
		// must refresh
		repaint();
	}

	private synchronized void refreshHbtInfoOptmize(InterfaceFocus viewFocus) {
		// Optimised heartbeat view: one list node (type 82) under the root holds one type-83 node
		// per heartbeat. The focused unit is remembered for the heartbeat menu actions. A missing
		// server, heartbeat list, status or group info clears all nodes. The list node and the
		// root are expanded only when first created.
		ViewHbtUnitOptimize hbtUnit = (ViewHbtUnitOptimize) viewFocus;
		ClusterHostServer server1 = (ClusterHostServer) viewFocus.getViewData();
		if (server1 == null) {
			rsp_main.clearAllNode();
			return;
		}
		this.mHbtUnitOpt = hbtUnit;
		Vector<StructPathObject> hbtList = hbtUnit.getHbtList();
		struct_status_info status = hbtUnit.getSrvStatus();
		StructHAGroupInfo groupInfo = server1.getHostGroupInfo();
		if ((null == hbtList) || (null == status) || (null == groupInfo)) {
			rsp_main.clearAllNode();
			return;
		}

		NodeViewDetailTree hbtListTreeNode;
		boolean bNew;
		if (root_tree.getChildCount() <= 0) {
			hbtListTreeNode = new NodeViewDetailTree(82);
			rsp_main.insertNode(root_tree, hbtListTreeNode,
					new NodeViewDetailValue(), -1);
			bNew = true;
		} else {
			hbtListTreeNode = (NodeViewDetailTree) root_tree.getChildAt(0);
			bNew = false;
		}
		this.refreshHbtList(hbtListTreeNode, hbtList, status, groupInfo,
				server1);
		if (bNew) {
			// 首次需要展开HBT List节点和root_tree节点
			rsp_main.ExpandNode(hbtListTreeNode);
			rsp_main.ExpandNode(root_tree);
		}

	}

	private void refreshHbtList(NodeViewDetailTree hbtListTreeNode,
			Vector<StructPathObject> hbtList, struct_status_info status,
			StructHAGroupInfo groupInfo, ClusterHostServer server1) {
		// 移除已显示的心跳
		for (int i = hbtListTreeNode.getChildCount() - 1; i >= 0; --i) {
			// Shown heartbeats are matched by name. A match keeps its node and only its state row
			// is refreshed; its type, priority, interval, max miss and endpoint rows are not
			// rewritten. Unmatched nodes are removed, and each match leaves hbtList so the loop
			// below inserts only new heartbeats.
			NodeViewDetailTree hbtTreeNode = (NodeViewDetailTree) hbtListTreeNode
					.getChildAt(i);
			NodeViewDetailValue hbtListNode = (NodeViewDetailValue) hbtTreeNode
					.getListNode();
			StructPathObject hbtInfo;
			boolean bFind = false;
			for (int j = hbtList.size() - 1; j >= 0; --j) {
				hbtInfo = hbtList.get(j);
				if (hbtListNode.isThis(hbtInfo.GetName())) {
					// A shown heartbeat keeps its node; its state, the first child, is replaced
					// when it changed.
					NodeViewDetailTree hbtStateTreeNode = (NodeViewDetailTree) hbtTreeNode.getChildAt(0);
					String state = status.getPrivateNetStringState(hbtInfo.GetName());
					if (!((NodeViewDetailValue) hbtStateTreeNode.getListNode()).isThis(state)) {
						this.rsp_main.removeNode(hbtStateTreeNode);
						this.rsp_main.insertNode(hbtTreeNode, new NodeViewDetailTree(84),
								new NodeViewDetailValue(state), 0);
					}
					hbtList.remove(j);
					bFind = true;
					break;
				}
			}
			if (!bFind) {
				this.rsp_main.removeNode(hbtTreeNode);
			}
		}

		// Serial names for new heartbeats use this server's OS type, so both endpoint rows of a
		// serial heartbeat share one prefix.
		int osType = server1.get_server_type();
		char rs232No = SysTools.getRS232No(osType);
		String preRS232Name = SysTools.getPreRS232Name(osType);
		for (int i = 0; i < hbtList.size(); ++i) {
			StructPathObject hbtInfo = hbtList.get(i);
			// Rows for a new heartbeat go in this order: state (type 84) first, because the update
			// path above reads the state from child 0; then type, priority, interval, max miss and
			// the endpoint rows.
			NodeViewDetailTree hbtTreeNode = new NodeViewDetailTree(83);
			NodeViewDetailValue hbtListNode = new NodeViewDetailValue(
					hbtInfo.GetName());
			this.rsp_main
					.insertNode(hbtListTreeNode, hbtTreeNode, hbtListNode, -1);
			// state
			NodeViewDetailTree hbtStateTreeNode = new NodeViewDetailTree(84);
			NodeViewDetailValue hbtStateListNode = new NodeViewDetailValue(
					status.getPrivateNetStringState(hbtInfo.GetName()));
			this.rsp_main.insertNode(hbtTreeNode, hbtStateTreeNode,
					hbtStateListNode, -1);
			// hbt type
			NodeViewDetailTree hbtTypeTreeNode = new NodeViewDetailTree(9);
			NodeViewDetailValue hbtTypeListNode = new NodeViewDetailValue(
					hbtInfo.getPathTypeString());
			this.rsp_main.insertNode(hbtTreeNode, hbtTypeTreeNode,
					hbtTypeListNode, -1);
			// hbt priority interval maxlost
			StructPathBase hbtBaseInfo = hbtInfo.getBase();
			NodeViewDetailTree hbtPriorityTreeNode = new NodeViewDetailTree(10);
			NodeViewDetailValue hbtPriorityListNode = new NodeViewDetailValue(
					hbtBaseInfo.getPriority());
			this.rsp_main.insertNode(hbtTreeNode, hbtPriorityTreeNode,
					hbtPriorityListNode, -1);
			NodeViewDetailTree hbtIntervalTreeNode = new NodeViewDetailTree(12);
			NodeViewDetailValue hbtIntervalListNode = new NodeViewDetailValue(
					hbtBaseInfo.getInterval());
			this.rsp_main.insertNode(hbtTreeNode, hbtIntervalTreeNode,
					hbtIntervalListNode, -1);
			// hbt lost
			NodeViewDetailTree hbtLostTreeNode = new NodeViewDetailTree(13);
			NodeViewDetailValue hbtLostListNode = new NodeViewDetailValue(
					hbtBaseInfo.getMaxMiss());
			this.rsp_main.insertNode(hbtTreeNode, hbtLostTreeNode,
					hbtLostListNode, -1);

			// hbt service
			if (hbtInfo.IsSocketType()) {
				StructPathTcpSocket hbtSocketInfo = hbtInfo.getSocketPath();
				Vector<StructServerSocket> hbtSrvList = hbtSocketInfo
						.getServerSockets();
				StructServerSocket hbtSrvSock = hbtSrvList.get(0);
				if (hbtSrvSock != null) {
				    NodeViewDetailTree hbtSrvTreeNode = new NodeViewDetailTree(
					    groupInfo.getServerName(0), 44);
				    NodeViewDetailValue hbtSrvListNode = new NodeViewDetailValue(
					    hbtSrvSock.getStringIp() + ":" + hbtSrvSock.getPort());
				    this.rsp_main.insertNode(hbtTreeNode, hbtSrvTreeNode,
					    hbtSrvListNode, -1);
				}
				hbtSrvSock = hbtSrvList.get(1);
				if (hbtSrvSock != null) {
					NodeViewDetailTree hbtSrvTreeNode = new NodeViewDetailTree(
							groupInfo.getServerName(1), 44);
					NodeViewDetailValue hbtSrvListNode = new NodeViewDetailValue(
							hbtSrvSock.getStringIp() + ":"
									+ hbtSrvSock.getPort());
					this.rsp_main.insertNode(hbtTreeNode, hbtSrvTreeNode,
							hbtSrvListNode, -1);
				}
			} else {
				StructPathSerial hbtSerialInfo = hbtInfo.getSerialPath();
				NodeViewDetailTree hbtSrvTreeNode = new NodeViewDetailTree(
						groupInfo.getServerName(0), 44);
				NodeViewDetailValue hbtSrvListNode = new NodeViewDetailValue(
						preRS232Name
								+ (char) (rs232No + hbtSerialInfo.getPorts()[0])
								+ " : " + hbtSerialInfo.getBandrate());
				this.rsp_main.insertNode(hbtTreeNode, hbtSrvTreeNode,
						hbtSrvListNode, -1);

				hbtSrvTreeNode = new NodeViewDetailTree(
						groupInfo.getServerName(1), 44);
				hbtSrvListNode = new NodeViewDetailValue(preRS232Name
						+ (char) (rs232No + hbtSerialInfo.getPorts()[1])
						+ " : " + hbtSerialInfo.getBandrate());
				this.rsp_main.insertNode(hbtTreeNode, hbtSrvTreeNode,
						hbtSrvListNode, -1);
			}
			rsp_main.ExpandNode(hbtTreeNode);
		}
	}

	/**
	 * refresh Server Info
	 * 
	 * @param viewFocus
	 */
	private synchronized void refreshServerInfo(InterfaceFocus viewFocus) {
		// Server details: a type-1 node with IP (type 2) and port (type 3) children and the
		// optional resource monitor row. With arbitral disks enabled there is also a separate
		// top-level arbitral node (type 70). The server and unit are stored for the arbitral menu
		// actions even when the server turns out to be missing.
		ViewServerUnit serverUnit = (ViewServerUnit) viewFocus.getViewData();
		if (serverUnit == null) {
			rsp_main.clearAllNode();
			return;
		}
		ClusterHostServer server1 = RoseSys.getCluHostServer(serverUnit
				.getCluServerId());
		this.focusServer = server1;
		this.focusServerUnite = serverUnit;
		ViewClusterUnit cluUnit=GuiMain.instance().getClusterUnitByCluId(this.focusServerUnite.getClusterId());
		NodeViewDetailTree tr_node_p = findTreeNode(this.root_tree, 1); // server node
		// Without a host or IO server, the server node is emptied, or created with Unknown, and
		// the root handles are hidden.
		if (server1 == null || null == server1.getIoServer())
		{
			tr_left.setShowsRootHandles(false);
			if (tr_node_p != null) {
				rsp_main.removeAllChild(tr_node_p);
			} else {
				tr_node_p = new NodeViewDetailTree(1);
				NodeViewDetailValue lt_node_p = new NodeViewDetailValue(
						VALUE_UNKNOWN);
				this.rsp_main.insertNode(this.root_tree, tr_node_p, lt_node_p, -1);
			}
			return;
		}
		
		tr_left.setShowsRootHandles(true);
		// server node
		if (tr_node_p != null) {
			NodeViewDetailValue lt_node_p = (NodeViewDetailValue) tr_node_p
					.getListNode();
			lt_node_p.setText(server1.getServerName());
		} else {
			tr_node_p = new NodeViewDetailTree(1);
			NodeViewDetailValue lt_node_p = new NodeViewDetailValue(
					server1.getServerName());
			this.rsp_main.insertNode(this.root_tree, tr_node_p, lt_node_p, -1);
		}
		// Existing server nodes are updated by index: child 0 is the IP and child 1 the port,
		// matching the insertion order in the else branch.
		NodeViewDetailTree tr_node;
		NodeViewDetailValue lt_node;
		// server IP and server Port
		if (tr_node_p.getChildCount() > 0) {
			// modify
			// server IP
			NodeViewDetailTree tr_node1 = (NodeViewDetailTree) tr_node_p
					.getChildAt(0);
			NodeViewDetailValue lt_node1 = (NodeViewDetailValue) tr_node1
					.getListNode();
			lt_node1.setText(server1.get_sock_info().get_ip());
			// server port
			tr_node1 = (NodeViewDetailTree) tr_node_p.getChildAt(1);
			lt_node1 = (NodeViewDetailValue) tr_node1.getListNode();
			lt_node1.setText("" + server1.get_sock_info().get_port());
		} else {
			// server IP
			tr_node = new NodeViewDetailTree(2);
			lt_node = new NodeViewDetailValue(server1.get_sock_info().get_ip());
			this.rsp_main.insertNode(tr_node_p, tr_node, lt_node, -1);
			// server port
			tr_node = new NodeViewDetailTree(3);
			lt_node = new NodeViewDetailValue("" + server1.get_sock_info().get_port());
			this.rsp_main.insertNode(tr_node_p, tr_node, lt_node, -1);
			rsp_main.ExpandNode(tr_node_p);
		}
		// System resource monitor
		if (RoseConst.isSupportSysersMonitor) {
			// A null jobName is passed for the server-level monitor row.
			refreshSysResMon(tr_node_p, server1.getIoSrvId(), null);
		}
		
		// arbitral
		if (RoseConst.isSupportArbitralDisk && !RoseConst.isHideArbitralDisk) {
			// The arbitral node is top-level, not under the server node. It exists only while the
			// server is logged on, and it is removed, with a repaint, when logon is lost.
			tr_node_p = findTreeNode(this.root_tree, 70);
			// server is logon	
			if (server1.isServerLogon()) {
				if (tr_node_p == null) {
					tr_node_p = new NodeViewDetailTree(70);
					lt_node = new NodeViewDetailValue();
					this.rsp_main.insertNode(this.root_tree, tr_node_p,
							lt_node, -1);
				}
				if ((server1.getArbitralDiskList() != null)) {
					// rebuild all group nodes
					rsp_main.removeAllChild(tr_node_p);
					for (int i = 0; i < server1.getArbitralDiskList()
							.getGroupCount(); i++) {
						// group node
						tr_node = new NodeViewDetailTree(server1
								.getArbitralDiskList().getGroupDisk().get(i)
								.getGroupName(), 71);
						lt_node = new NodeViewDetailValue(GuiLanguageTools
								.getResource("TXT_TYPE_ARBITRAL"));
						lt_node.setText("Arbitral");
						this.rsp_main.insertNode(tr_node_p, tr_node, lt_node,
								-1);
						// findTreeNode scans from the last child, so this returns the last type-71
						// child of the arbitral node, and both disk rows go under it.
						NodeViewDetailTree trGroupNode = findTreeNode(tr_node_p, 71);
						// The server with the smaller node ID is listed first, with disk data [0];
						// the other gets disk data [1]. For example, node IDs 1 and 2 put the name
						// of the unit with ID 1 on disk [0]. Server type 0 shows "Disk" plus the
						// number, with the ID in brackets; other types show the device name.
						if (cluUnit.GetViewServer().getNodeID() < cluUnit.GetRightServerUnit().getNodeID()) {
							// server small node
							tr_node = new NodeViewDetailTree(cluUnit.GetViewServer()
									.getServerName().toString(), 72);
							if (0 == server1.get_server_type()) {
								lt_node = new NodeViewDetailValue("Disk"
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[0]
												.getDiskNo()
										+ "("
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[0]
												.getDiskId() + ")");
							} else {
								lt_node = new NodeViewDetailValue(server1
										.getArbitralDiskList().getGroupDisk()
										.get(i).getArbitral().getDiskData()[0]
										.getDevName());
							}
							this.rsp_main.insertNode(trGroupNode, tr_node,
									lt_node, -1);
							// server big node
							tr_node = new NodeViewDetailTree(cluUnit.GetRightServerUnit()
									.getServerName().toString(), 72);
							if (0 == server1.get_server_type()) {

								lt_node = new NodeViewDetailValue("Disk"
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[1]
												.getDiskNo()
										+ "("
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[1]
												.getDiskId() + ")");
							} else {
								lt_node = new NodeViewDetailValue(server1
										.getArbitralDiskList().getGroupDisk()
										.get(i).getArbitral().getDiskData()[1]
										.getDevName());
							}
							this.rsp_main.insertNode(trGroupNode, tr_node,
									lt_node, -1);
						} else {
							// server small node
							tr_node = new NodeViewDetailTree(cluUnit.GetRightServerUnit().getServerName()
									.toString(), 72);
							if (0 == server1.get_server_type()) {
								lt_node = new NodeViewDetailValue("Disk"
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[0]
												.getDiskNo()
										+ "("
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[0]
												.getDiskId() + ")");
							} else {
								lt_node = new NodeViewDetailValue(server1
										.getArbitralDiskList().getGroupDisk()
										.get(i).getArbitral().getDiskData()[0]
										.getDevName());
							}
							this.rsp_main.insertNode(trGroupNode, tr_node,
									lt_node, -1);
							// server big node
							tr_node = new NodeViewDetailTree(cluUnit.GetViewServer().getServerName()
									.toString(), 72);
							if (0 == server1.get_server_type()) {

								lt_node = new NodeViewDetailValue("Disk"
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[1]
												.getDiskNo()
										+ "("
										+ server1.getArbitralDiskList()
												.getGroupDisk().get(i)
												.getArbitral().getDiskData()[1]
												.getDiskId() + ")");
							} else {
								lt_node = new NodeViewDetailValue(server1
										.getArbitralDiskList().getGroupDisk()
										.get(i).getArbitral().getDiskData()[1]
										.getDevName());
							}
							this.rsp_main.insertNode(trGroupNode, tr_node,
									lt_node, -1);
						}

					}
					this.rsp_main.ExpandNode(tr_node_p);
				}
			} else 
			{	
				if (tr_node_p != null) {
					rsp_main.removeNode(tr_node_p);
				}
				repaint();
			}
		}
	}

	private void createArbitralDisk() {
		// Opens the create dialog for the focused server. Of the two units, the one with the
		// smaller node ID is the small server. The dialog is enabled only when both hosts exist
		// and are logged on and online. A missing host returns without showing a dialog.
		ClusterHostServer smallServer, bigServer;
		if (this.focusServerUnite.getNodeID() < this.focusServerUnite
				.getOtherServerUnitView().getNodeID()) {
			smallServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getCluServerId());
			bigServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getOtherServerUnitView().getCluServerId());
		} else {
			smallServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getOtherServerUnitView().getCluServerId());
			bigServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getCluServerId());
		}
		boolean isEnable = false;
		if ((null != smallServer) && (null != bigServer)
				&& smallServer.isServerLogon() && bigServer.isServerLogon()
				&& smallServer.isServerOnline() && bigServer.isServerOnline()) {
			isEnable = true;
		}
		if ((null == smallServer) || (null == bigServer)) {
			return;
		}
		DlgArbitralDisk arbDisk = new DlgArbitralDisk(
				this.focusServerUnite.getGroupInfo().getGuid(),
				GuiMain.instance(),focusServer.get_server_type());
		arbDisk.setExistArbitralList(this.focusServer.getArbitralDiskList()
				.getGroupDisk());
		arbDisk.inititialCreateData(this.focusServer.getIoServer(),
				smallServer.getIoServer(), bigServer.getIoServer());
		arbDisk.setStatus(isEnable);
		RoseTools.toCenter(arbDisk);
		arbDisk.setVisible(true);
	}

	private void modifyArbitral() {
		// Opens the modify dialog for the group named by the last right-click. Small and big
		// server come from the group info here rather than from node IDs. Missing hosts, no
		// groups, or no group with that name return quietly.
		ClusterHostServer smallServer = null;
		ClusterHostServer bigServer = null;
		boolean isCurSrvSmallSrv = this.focusServerUnite.getGroupInfo()
				.isSmallServer(this.focusServerUnite.getHostID());
		if (isCurSrvSmallSrv) {
			smallServer = this.focusServer;
			bigServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getOtherServerUnitViewDirect().getCluServerId());
		} else {
			bigServer = this.focusServer;
			smallServer = RoseSys.getCluHostServer(this.focusServerUnite
					.getOtherServerUnitViewDirect().getCluServerId());
		}
		if ((null == smallServer) || (null == bigServer)) {
			return;
		}
		Vector<StructGroupDisk> groupArbitalDiskList = this.focusServer
				.getArbitralDiskList().getGroupDisk();
		if ((null == groupArbitalDiskList)
				|| (0 == groupArbitalDiskList.size())) {
			return;
		}

		// The group list is copied so that removing the edited group below changes only the list
		// handed to the dialog as existing groups.
		Vector<StructGroupDisk> existGroupDiskList = new Vector<StructGroupDisk>(
				groupArbitalDiskList);
		StructGroupDisk groupDisk = this.getGroupDisk(existGroupDiskList);
		if (null == groupDisk) {
			return;
		}
		boolean isUsed = false;
		Vector<struct_app_service_object> appServices = this.focusServer
				.getAppServerObjects();
		if (null == appServices) {
			appServices = new Vector<struct_app_service_object>();
		}
		struct_status_info haStatus = this.focusServer.getHaStatusInfo();
		int appServiceState;
		for (struct_app_service_object appService : appServices) {
			if (this.containsGroupDisk(appService, groupDisk.getGroupId())) {
				appServiceState = haStatus.getAppServiceState(appService
						.getName());
				// Only the first app service that references the group is checked. The group
				// counts as in use unless that service's state is 54 or 55, and an in-use group
				// opens the dialog disabled.
				isUsed = ((appServiceState != 54) && (appServiceState != 55));
				break;
			}
		}
		DlgArbitralDisk arbDisk = new DlgArbitralDisk(
				this.focusServerUnite.getGroupInfo().getGuid(),
				GuiMain.instance(),focusServer.get_server_type());
		existGroupDiskList.removeElement(groupDisk);
		arbDisk.setExistArbitralList(existGroupDiskList);
		arbDisk.setStatus(!isUsed);
		arbDisk.initialModifyData(this.focusServer.getIoServer(),
				smallServer.getIoServer(), bigServer.getIoServer(), groupDisk);
		RoseTools.toCenter(arbDisk);
		arbDisk.setVisible(true);
	}

	private StructGroupDisk getGroupDisk(Vector<StructGroupDisk> existGroupDiskList) {
		// Finds the group whose name exactly equals groupName and returns the first match, or
		// null.
		for (StructGroupDisk structGroupDisk : existGroupDiskList) {
			if (this.groupName.equals(structGroupDisk.getGroupName())) {
				return structGroupDisk;
			}
		}
		return null;
	}

	private boolean containsGroupDisk(struct_app_service_object appService,
			int groupDiskId) {
		// True when the app service's arbitral group ID list contains the ID; an empty list gives
		// false.
		int[] groupDiskIdArry = appService.getArbitral().getGroupIdList();
		for (int index = 0; index < groupDiskIdArry.length; ++index) {
			if (groupDiskId == groupDiskIdArry[index]) {
				return true;
			}
		}
		return false;
	}

	private void deleteArbitral() {
		// Deletes the arbitral group named by the last right-click after a confirm dialog, where
		// reply 0 proceeds. It fetches the current group list with command 2405 and picks the
		// group by name. If any app service on the server references that group's ID, it shows a
		// message and stops; otherwise it sends command 2408 with the group ID and cluster GUID.
		Toolkit.getDefaultToolkit().beep();
		int reply = Dlg.showConfirm(GuiMain.instance(),
				GuiLanguageTools.getResource("MSG_IS_DELETE_ARBITRAL_DISK"),
				0, GuiLanguage.msgbox_title_message,
				3, 0);

		if (reply != 0) {
			return;
		}
		PrServerCmdResult out = this.focusServer.exeClusterServerAsyncCmd(
				2405, null, true, false);
		if (out.isFailed()) {
			return;
		}
		StructGroupDiskDelete del = new StructGroupDiskDelete();
		StructGroupDiskList groupList = (StructGroupDiskList) out.getObject();
		// match the group by its name
		for (int i = 0; i < groupList.getGroupCount(); i++) {
			// The loop does not stop at a match, so if several groups share the name, the last one
			// wins.
			if (this.groupName.equals(groupList.getGroupDisk().get(i)
					.getGroupName())) {
				del.setGroupId(groupList.getGroupDisk().get(i).getGroupId());
				del.setClusterGuid(this.focusServer.getHostGroupInfo()
						.getGuid());
			}

		}
		// check the group is used
		if (this.focusServer.getAppServerObjects() != null) {
			for (int i = 0; i < this.focusServer.getAppServerObjects().size(); i++) {
				int[] idList = this.focusServer.getAppServerObjects().get(i)
						.getArbitral().getGroupIdList();
				for (int j = 0; j < idList.length; j++) {
					if (idList[j] == del.getGroupId()) {
						Dlg.showMessage(
								GuiMain.instance(),
								"("
										+ this.focusServer.getAppServerObjects()
												.get(i).getName()
										+ ")"
										+ GuiLanguageTools
												.getResource("MSG_ARBITRAL_DISK_IS_USED"),
								out.getError(),
								GuiLanguageTools
										.getResource("TITLE_ARBITRAL_DISK"),
								0);
						return;
					}
				}
			}
		}
		out = this.focusServer.exeClusterServerAsyncCmd(
				2408, del, true, false);
	}

	private boolean deleteSrvHbt(ViewServerUnit srvUnit, String hbtName) {
		// Sends command 2355 with the heartbeat name to the unit's host, logs success (119) or
		// failure (118) against the server name, and returns whether it succeeded. A missing unit
		// or host returns false without logging.
		ClusterHostServer srv = null;
		if (srvUnit != null)
			srv = srvUnit.getClusterHostServer();
		if (srv != null) {
			StructAnsiString OneString = new StructAnsiString();
			OneString.setString(hbtName);
			PrServerCmdResult out = srv.exeClusterServerAsyncCmd(
					2355, OneString,
					true, true);
			if (!out.isFailed()) {
				GuiCenter.addInformationLog(true, 119,
						0, srvUnit
								.getServerName().toString(), null);
				return true;
			} else {
				GuiCenter.addErrorLog(true, 118,
						out.getError(), srvUnit.getServerName().toString(),
						null);
			}
		}
		return false;
	}

	private void deleteHbt() {
		// Deletes the heartbeat whose type-83 node is selected, after confirmation. It needs the
		// remembered heartbeat unit, its server unit and its cluster unit. After a successful
		// delete, if the cluster reports no OK path left, the same name is deleted on the other
		// server too.
		ViewServerUnit srvUnit = null;
		ViewClusterUnit cluUnit = null;
		if (this.mHbtUnitOpt != null) {
			srvUnit = this.mHbtUnitOpt.getServerUnit();
			if (srvUnit != null)
				cluUnit = srvUnit.getClusterUnit();
		}
		TreePath selPath = this.tr_left.getSelectionPath();
		NodeViewDetailTree node;
		if (selPath == null || srvUnit == null || cluUnit == null)
			return;
		node = (NodeViewDetailTree) selPath.getLastPathComponent();
		if (node != null && 83 == node.getNodeType()) {
			String pathName = node.getListNode().getText();
			// confirm delete
			try {
				Toolkit.getDefaultToolkit().beep();
				int reply = Dlg.showConfirm(GuiMain.instance(),
						GuiLanguage.msg_box_confirm_delete_path,
						0,
						GuiLanguage.msgbox_title_message, 3,
						0);
				if (reply != 0)
					return;
			} catch (Exception errStr) {
			}
			// delete operation
			if (this.deleteSrvHbt(srvUnit, pathName)) {
				// when no path is OK, delete the path on the other server as well
				if (cluUnit.getClusterState().getOkPathCount() == 0) {
					this.deleteSrvHbt(cluUnit.getOtherServerUnit(srvUnit),
							pathName);
				}
			}
		}
	}

	/**
	 * Menu state is set in the mouse listener instead; these two hooks do nothing.
	 */
	@Override
	public void adjustTBMState() {
	}

	@Override
	public boolean mayAdjustTBMState() {
		return false;
	}

	@Override
	public void actionPerform(int menuId) {
		// Other menu ids are ignored. The arbitral actions use the server stored by
		// refreshServerInfo and the group name stored by the mouse listener. Ids 30 and 40 use the
		// heartbeat unit stored by refreshHbtInfoOptmize.
		if (menuId == 70) {
			// create arbitral disk
			createArbitralDisk();
		} else if (menuId == 71) {
			// modify arbitral disk
			modifyArbitral();
		} else if (menuId == 72) {
			// delete arbitral disk
			deleteArbitral();
		}
		else if (menuId == 30) {
			// create heartbeat
			if (this.mHbtUnitOpt != null) {
				ViewClusterUnit cluUnit = this.mHbtUnitOpt.getServerUnit()
						.getClusterUnit();
				if (cluUnit != null) {
					cluUnit.actionPerform(30);
				}
			}
		} else if (menuId == 40) {
			// delete heartbeat
			this.deleteHbt();
		}

	}

	@Override
	public void actionPerform(int menuId, Object[] arg1) {
	}

	/**
	 * Right-click handling for the detail tree. On every release it selects the node under the
	 * pointer; over empty space setSelectionPath(null) clears the selection. On the right button
	 * it then hides item 0 and shows the items that fit the focus type and the clicked node type.
	 */
	class SymMouseListener extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			tr_left.setSelectionPath(tr_left.getPathForLocation(e.getX(),
					e.getY()));
			if (SwingUtilities.isRightMouseButton(e)) {
				popMenu.setMenuVisable(0, false);
				// Server focus: the three arbitral items are made visible. Enabling them depends
				// below on logon and on the clicked node.
				if (focusType == 4) {
					popMenu.setMenuEnabel(0, false);
					popMenu.setMenuVisable(70, true);
					popMenu.setMenuVisable(72, true);
					popMenu.setMenuVisable(71, true);
					if ((focusServer != null) && focusServer.isServerLogon()) {
						TreePath clickPath = tr_left.getPathForLocation(e.getX(), e.getY());
						if (clickPath == null) {
							return;
						}
						NodeViewDetailTree node = (NodeViewDetailTree) clickPath
								.getLastPathComponent();
						// A group node (type 71) stores its name for modify and delete. Delete is
						// enabled only when the peer server unit is known.
						if (node.getNodeType() == 71) {
							groupName = node.getText();
							if ((focusServerUnite == null)
									|| (focusServerUnite
											.getOtherServerUnitView() == null)) {
								popMenu.setMenuEnabel(71, true);
								popMenu.show(e.getComponent(), e.getX(),
										e.getY());
								return;
							}
							popMenu.setMenuEnabel(71, true);
							popMenu.setMenuEnabel(72, true);
							popMenu.show(e.getComponent(), e.getX(), e.getY());
						} else if (node.getNodeType() == 70) {
							if ((focusServerUnite == null)
									|| (focusServerUnite
											.getOtherServerUnitView() == null)) {
								popMenu.show(e.getComponent(), e.getX(),
										e.getY());
								return;
							}
							tr_left.setSelectionPath(tr_left
									.getPathForLocation(e.getX(), e.getY()));
							// On the arbitral node (type 70), create is enabled only when the peer
							// is known and the server has HA paths.
							if ((focusServer.getHaPathList() != null)
									&& (focusServer.getHaPathList().size() != 0)) {
								popMenu.setMenuEnabel(70, true);
							}
							popMenu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				} else if (RoseConst.isCenterViewRep
						&& focusType == 3) {
					// Heartbeat focus in the optimised view: both server units must exist and be
					// valid before any menu is shown. The list node (82) offers create, and a
					// heartbeat node (83) offers create and delete.
					ViewServerUnit leftSrvUnit = mHbtUnitOpt.getServerUnit();
					if (null == leftSrvUnit) {
						return;
					}
					ViewServerUnit rightSrvUnit = leftSrvUnit.getOtherServerUnitViewDirect();
					if (null == rightSrvUnit) {
						return;
					}
					TreePath clickPath = tr_left.getPathForLocation(e.getX(), e.getY());
					if (clickPath == null) {
						return;
					}
					NodeViewDetailTree node = (NodeViewDetailTree) clickPath
							.getLastPathComponent();
					if (!RoseSys.isSrvUnitValid(leftSrvUnit) || !RoseSys.isSrvUnitValid(rightSrvUnit)) {
						return;
					}
					if (node.getNodeType() == 82) {
						popMenu.setMenuVisable(30, true);
						this.setCreateHbtMenuEnable(leftSrvUnit, rightSrvUnit);
						popMenu.show(e.getComponent(), e.getX(), e.getY());
					} else if (node.getNodeType() == 83) {
						popMenu.setMenuVisable(30, true);
						popMenu.setMenuVisable(40, true);
						this.setCreateHbtMenuEnable(leftSrvUnit, rightSrvUnit);
						String pathName = node.getListNode().getText();
						popMenu.setMenuEnabel(40, 
								this.canDeleteHbt(pathName, leftSrvUnit, rightSrvUnit));
						popMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		}
		
		/**
		 * Create is enabled only while both units have fewer than 3 paths; for example, counts 2
		 * and 3 disable it.
		 */
		private void setCreateHbtMenuEnable(ViewServerUnit srv_unit_1, ViewServerUnit srv_unit_2) {
			// at most 3 heartbeat paths per server
			if ((srv_unit_1.getPathCount() < 3)
					&& (srv_unit_2.getPathCount() < 3)) {
				popMenu.setMenuEnabel(30, true);
			} else {
				popMenu.setMenuEnabel(30, false);
			}
		}

		private boolean canDeleteHbt(String curPathName, ViewServerUnit srv_unit_1, 
				ViewServerUnit srv_unit_2) {
			// Deletion is always allowed when the first unit has no app services. Otherwise both
			// hosts must exist and at least one private net must be OK. With exactly one OK path,
			// the selected path can be deleted only when its state value is not 1.
			struct_status_info srvStatus = mHbtUnitOpt.getSrvStatus();
			if (0 == srv_unit_1.getAppServiceCount()) {
				return true;
			}
			ClusterHostServer host_srv_1 = srv_unit_1
					.getClusterHostServer();
			ClusterHostServer host_srv_2 = srv_unit_2
					.getClusterHostServer();
			if ((null == host_srv_1) || (null == host_srv_2)) {
				return false;
			}
			int okPathCount = RoseSys.getOKPrivateNetCount(host_srv_1, host_srv_2);
			if (0 == okPathCount) {
				return false;
			}else if (1 == okPathCount) {
				// the last OK path must not be deleted
				return (1 != srvStatus.getPrivateNetState(curPathName));
			}
			return true;
		}
	}

}
