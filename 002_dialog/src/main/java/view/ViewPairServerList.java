/*
 * Shows clusters as a wrapping grid of scaled icons in a single-selection list, kept in sorted
 * order, and ties a selection to the application's focus handling and left-hand tree. Clusters
 * live in the list model. The cache holds ones created by addCluster until a later addCluster for
 * the same guid drops them. The model and the cache are read and changed only under dataLock.
 * Status refreshes re-sort the model when a cluster reports a change, and then repaint. The cell
 * renderer reads the scaled sizes and the focus flag when each cell is painted, so setClusterSize
 * and the focus methods take effect on the next repaint.
 */
package view;

import Interface.InterfaceFocus;

import dialog.DlgModifyClusterName;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiImages;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import node.NodeViewLeftClusterTree;

import rose.ImageUtils;

import server.ClusterHostServer;
import server.IOServer;

import struct.StructCluster;
import struct.StructRsbGUID;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class ViewPairServerList extends JList<StructCluster> implements InterfaceFocus, ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private static final int DEF_GAP = 10;
	private static final int DEF_ICON_WIDTH = 160;
	private static final int DEF_ICON_HEIGHT = 100;
	private static final int DEF_TXT_HEIGHT = 20;

	/**
	 * Guards both the model and the cache, so that a lookup in one and a change to the other
	 * cannot interleave.
	 */
	private final Object dataLock = new Object();
	private DefaultListModel<StructCluster> dataModel = new DefaultListModel<>();
	/**
	 * Holds clusters created by addCluster until a second addCluster for the same guid removes
	 * them; contains(guid) also looks here.
	 */
	private List<StructCluster> cache = new ArrayList<>();
	private int gap = DEF_GAP;
	private int iconWidth = DEF_ICON_WIDTH;
	private int iconHeight = DEF_ICON_HEIGHT;
	private int txtHeight = DEF_TXT_HEIGHT;
	private boolean isFocused = false;
	private CellRenderEx render = new CellRenderEx();
	private ViewPopMenuViewPairServer popup = null;
	/**
	 * Set to -1 on losing focus so that the next click counts as a change of selection and
	 * registers focus again.
	 */
	private int curSelIndex = -1;

	public ViewPairServerList() {
		initialize();
	}

	/**
	 * Each size is truncated to an int. With a scale of 1.5 the gap becomes 15, the icon 240 by
	 * 150 and the text row 30, so cells are 270 wide and 210 high when group names are shown.
	 */
	public void setClusterSize(double scale) {
		gap = (int) (DEF_GAP * scale);
		iconWidth = (int) (DEF_ICON_WIDTH * scale);
		iconHeight = (int) (DEF_ICON_HEIGHT * scale);
		txtHeight = (int) (DEF_TXT_HEIGHT * scale);
		// The shared renderer builds its border from gap, so it must be rebuilt before the cell
		// size is recomputed.
		render.resetBorder();
		resetFixedCellSize();
		invalidate();
		repaint();
	}

	public void resetFixedCellSize() {
		setFixedCellWidth(iconWidth + 2 * gap);
		setFixedCellHeight(getCellHeight());
	}

	/**
	 * With the default sizes this is 100 + 2 * 10 = 120, or 140 when the group-name option adds
	 * the 20-pixel text row.
	 */
	private int getCellHeight() {
		int height = iconHeight + gap * 2;
		if (GuiConfig.getGuiOptions().isShowGroupName()) {
			height += txtHeight;
		}
		return height;
	}

	public void clear() {
		synchronized (dataLock) {
			cache.clear();
			dataModel.removeAllElements();
		}
	}

	/**
	 * A guid neither shown nor cached is created, cached and inserted in sorted order; a known one
	 * is reinitialised and dropped from the cache without being inserted into the model.
	 */
	public void addCluster(ClusterHostServer cluSrv, StructRsbGUID guid) {
		synchronized (dataLock) {
			StructCluster cluster = queryCluster(guid);
			if (null == cluster)
				cluster = queryClusterFromCache(guid);
			if (null == cluster) {
				cluster = new StructCluster(guid);
				cluster.initData(cluSrv);
				cache.add(cluster);
				addElement(cluster);
			} else {
				cluster.initData(cluSrv);
				cache.remove(cluster);
			}
		}
	}

	/**
	 * Callers hold dataLock. Equal elements keep their order, because the new one goes after them.
	 * Example: model [1, 3, 5] and new 4; index 2 holds 5, which sorts after 4, so the loop goes
	 * on; index 1 holds 3, so it stops and 4 is inserted at 2. If every element sorts after the
	 * new one, index ends at -1 and it goes first.
	 */
	private void addElement(StructCluster cluster) {
		if (dataModel.isEmpty()) {
			dataModel.addElement(cluster);
			return;
		}
		int index = 0;
		// insert after the last element that does not sort after the new one
		for (index = dataModel.getSize() - 1; index >= 0; index--) {
			if (dataModel.getElementAt(index).compareTo(cluster) > 0) {
				continue;
			} else
				break;
		}
		dataModel.insertElementAt(cluster, index + 1);

	}

	/**
	 * Finds the cluster through equals with the boxed id and lets it drop that server's data. The
	 * list entry itself stays in the model, and an unknown id does nothing.
	 */
	public void removeCluster(int cluSrvId) {
		synchronized (dataLock) {
			StructCluster cluster = getCluster(cluSrvId);
			if (null == cluster)
				return;
			cluster.removeData(cluSrvId);
		}
	}

	/**
	 * Removes only the model entry; the cache is left as it is.
	 */
	public void removeClusterView(StructRsbGUID guid) {
		synchronized (dataLock) {
			int index = queryClusterIndex(guid);
			if (-1 != index) {
				dataModel.removeElementAt(index);
			}
		}
	}

	/**
	 * Re-sorts and repaints only when the cluster reports that its host state changed. The repaint
	 * runs after the lock is released.
	 */
	public void refreshSrvStatus(int ioSrvId) {
		synchronized (dataLock) {
			StructCluster cluster = queryCluster(ioSrvId);
			if (null == cluster)
				return;
			if (!cluster.refreshHostState(ioSrvId))
				return;
			adjustElementsIndex();
		}
		repaint();
	}

	public void refreshHAStatus(int ioSrvId) {
		synchronized (dataLock) {
			StructCluster cluster = queryCluster(ioSrvId);
			if (null == cluster)
				return;
			if (!cluster.refreshHAStatus(ioSrvId))
				return;
			adjustElementsIndex();
		}
		repaint();
	}

	public void refreshCnnStatus(int ioSrvId) {
		synchronized (dataLock) {
			StructCluster cluster = queryCluster(ioSrvId);
			if (null == cluster)
				return;
			if (!cluster.refreshCnnStatus(ioSrvId))
				return;
			adjustElementsIndex();
		}
		repaint();
	}

	/**
	 * Callers hold dataLock. For each position the loop swaps in any later element that sorts
	 * before the current key, so the smallest remaining one ends up there. Example [3, 1, 2]: at
	 * i=0, 3 is swapped with 1, giving [1, 3, 2]; at i=1, 3 is swapped with 2, giving [1, 2, 3].
	 * Each swap sets two model slots and fires two change events.
	 */
	private void adjustElementsIndex() {
		int size = dataModel.getSize();
		StructCluster key = null;
		StructCluster tmp = null;
		for (int i = 0; i < size; i++) {
			key = dataModel.getElementAt(i);
			for (int j = i + 1; j < size; j++) {
				tmp = dataModel.getElementAt(j);
				if (key.compareTo(tmp) > 0) {
					dataModel.set(i, tmp);
					dataModel.set(j, key);
					key = tmp;
				}
			}
		}
	}

	/**
	 * Matches by the io server id through the cluster's equal method and returns the last match in
	 * model order, or null.
	 */
	public StructCluster queryCluster(int ioSrvId) {
		synchronized (dataLock) {
			for (int index = dataModel.getSize() - 1; index >= 0; index--) {
				StructCluster cluster = (StructCluster) dataModel.get(index);
				if (cluster.equal(ioSrvId)) {
					return cluster;
				}
			}
			return null;
		}
	}

	public StructCluster queryClusterFromCache(StructRsbGUID guid) {
		synchronized (dataLock) {
			for (int index = cache.size() - 1; index >= 0; index--) {
				StructCluster cluster = cache.get(index);
				if (cluster.equal(guid)) {
					return cluster;
				}
			}
			return null;
		}
	}

	public StructCluster queryCluster(StructRsbGUID guid) {
		synchronized (dataLock) {
			for (int index = dataModel.getSize() - 1; index >= 0; index--) {
				StructCluster cluster = (StructCluster) dataModel.get(index);
				if (cluster.equal(guid)) {
					return cluster;
				}
			}
			return null;
		}
	}

	public int queryClusterIndex(StructRsbGUID guid) {
		synchronized (dataLock) {
			for (int index = dataModel.getSize() - 1; index >= 0; index--) {
				StructCluster cluster = (StructCluster) dataModel.get(index);
				if (cluster.equal(guid)) {
					return index;
				}
			}
			return -1;
		}
	}

	/**
	 * Matches with equals on the boxed id, like getCluster, and not with the equal method that
	 * queryCluster uses.
	 */
	public boolean contains(int cluSrvId) {
		synchronized (dataLock) {
			for (int index = dataModel.getSize() - 1; index >= 0; index--) {
				StructCluster cluster = (StructCluster) dataModel.get(index);
				if (cluster.equals(cluSrvId)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Checks the cache first and then the model, taking the lock separately for each lookup.
	 */
	public boolean contains(StructRsbGUID guid) {
		return null != queryClusterFromCache(guid) || null != queryCluster(guid);
	}

	@Override
	public void requestViewFocus() {
		isFocused = true;
		repaint();
	}

	@Override
	public void quitViewFocus() {
		isFocused = false;
		curSelIndex = -1;
		repaint();
	}

	@Override
	public boolean isViewGaindFocus() {
		return isFocused;
	}

	@Override
	public int getObjType() {
		return 6;
	}

	@Override
	public void executeCommand(int cmdCode) {

	}

	/**
	 * Returns null with no selection. Otherwise returns a RoseObject with the local server in
	 * tag_o and the remote server in extend.
	 */
	@Override
	public Object getViewData() {
		StructCluster selCluster = getSelectedValue();
		if (null == selCluster)
			return null;
		RoseObject obj = new RoseObject();
		obj.tag_o = selCluster.getLocalSrv();
		obj.extend = selCluster.getRemoteSrv();
		return obj;
	}

	@Override
	public int getViewState() {
		return 0;
	}

	@Override
	public int getPositinID() {
		return 0;
	}

	@Override
	public void postState(boolean focusGain) {

	}

	/**
	 * The event is never read, so the mouse handler calls this with null. Focus is re-registered
	 * only when the selected index differs from the last one seen. A view that already has focus
	 * is removed first so that setFocusView registers it again.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		int selIndex = this.getSelectedIndex();
		if (selIndex != curSelIndex) {
			curSelIndex = selIndex;
			if (GuiCenter.getFocusObject() == this) {
				GuiCenter.removeFocusView(this);
			}
			GuiCenter.setFocusView(this);
		}
	}

	public void popupAction(ViewPopMenuViewPairServer.CmdType cmd) {
		switch (cmd) {
		case SWITCH_VIEW:
			switchView();
			break;
		case MODIFY_CLUSTER_NAME:
			modifyClusterName();
			break;
		default:
			break;
		}
	}

	private StructCluster getCluster(int cluSrvId) {
		synchronized (dataLock) {
			for (int index = dataModel.getSize() - 1; index >= 0; index--) {
				StructCluster cluster = (StructCluster) dataModel.get(index);
				if (cluster.equals(cluSrvId)) {
					return cluster;
				}
			}
			return null;
		}
	}

	private void initialize() {
		setModel(dataModel);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setVisibleRowCount(-1);
		setCellRenderer(render);
		addMouseListener(new MouseAdapterEx());
		addListSelectionListener(this);
	}

	private class CellRenderEx extends JPanel implements ListCellRenderer<Object> {
		private static final long serialVersionUID = 1L;
		private JLabel lbIcon = new JLabel();
		private JLabel lbText = new JLabel();
		private EmptyBorder border = null;

		public CellRenderEx() {
			resetBorder();
			setLayout(new BorderLayout());
			setOpaque(false);
			add(lbIcon, BorderLayout.CENTER);
			add(lbText, BorderLayout.SOUTH);
			lbText.setHorizontalAlignment(SwingConstants.CENTER);
			lbText.setVerticalAlignment(SwingConstants.CENTER);
		}

		public void resetBorder() {
			border = (EmptyBorder) BorderFactory.createEmptyBorder(gap, gap, gap, gap);
			setBorder(border);
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// While the list has no focus, every cell is painted unselected.
			if (!isFocused) {
				isSelected = false;
			}
			boolean showText = GuiConfig.getGuiOptions().isShowGroupName();
			StructCluster cluster = (StructCluster) value;
			lbText.setText(cluster.getClusterName());
			lbText.setVisible(showText);
			ImageIcon icon = null;

			// Statuses 0 and 1 show the error icon, 2 the warning icon, 5 the normal icon, and 3,
			// 4 or any other value the unknown icon.
			switch (cluster.getStatus()) {
			case 0:
			case 1:
				icon = isSelected ? GuiImages.cluster_error_selected : GuiImages.cluster_error_normal;
				break;
			case 2:
				icon = isSelected ? GuiImages.cluster_warning_selected : GuiImages.cluster_warning_normal;
				break;
			case 3:
			case 4:
				icon = isSelected ? GuiImages.cluster_unknown_selected : GuiImages.cluster_unknown_normal;
				break;
			case 5:
				icon = isSelected ? GuiImages.cluster_normal_selected : GuiImages.cluster_normal_normal;
				break;
			default:
				icon = isSelected ? GuiImages.cluster_unknown_selected : GuiImages.cluster_unknown_normal;
				break;
			}
			// With a zero-sized icon, the label keeps whatever icon the shared renderer was given
			// for an earlier cell.
			if (iconWidth > 0 && iconHeight > 0) {
				icon = ImageUtils.fillImg(icon, iconWidth, iconHeight);
				lbIcon.setIcon(icon);
			}

			return this;
		}

	}

	private class MouseAdapterEx extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Right-click takes priority over the click count, so a right double-click only opens
			// the popup.
			if (SwingUtilities.isRightMouseButton(e)) {
				showPopup(e);
			} else if (2 == e.getClickCount()) {
				switchView();
			} else if (1 == e.getClickCount()) {
				valueChanged(null);
			}
		}

	}

	private void showPopup(MouseEvent e) {
		// Moves the selection to the cell under the pointer before showing the menu, so its
		// commands act on that cell.
		setSelectedIndex(locationToIndex(e.getPoint()));
		getPopup().show(this, e.getX(), e.getY());
	}

	/**
	 * Builds the menu only once, so it is registered for language changes a single time.
	 */
	private ViewPopMenuViewPairServer getPopup() {
		if (null == popup) {
			popup = new ViewPopMenuViewPairServer();
			popup.setParent(this);
			GuiMain.registerLanguageObserver(popup);
		}
		return popup;
	}

	/**
	 * Prefers the local server and falls back to the remote one. It then expands the server node's
	 * parent and selects the node in the left tree, and does nothing if no server or node is
	 * found.
	 */
	private void switchView() {
		StructCluster cluster = (StructCluster) getSelectedValue();
		if (null == cluster)
			return;
		IOServer ioSrv = cluster.getLocalSrv();
		if (null == ioSrv)
			ioSrv = cluster.getRemoteSrv();
		if (null == ioSrv)
			return;
		ViewLeftJobsTree leftTree = ViewLeftJobsTree.getInstance();
		NodeViewLeftClusterTree srvNode = leftTree.queryServerNode(ioSrv.get_server_io_id());
		if (null == srvNode)
			return;
		JTree tree = leftTree.getmTree();
		NodeViewLeftClusterTree parent = (NodeViewLeftClusterTree) srvNode.getParent();
		tree.expandPath(parent.getNodePath());
		tree.setSelectionPath(srvNode.getNodePath());
	}

	private void modifyClusterName() {
		StructCluster cluster = (StructCluster) getSelectedValue();
		if (null == cluster)
			return;
		String clusterName = cluster.getClusterName();
		DlgModifyClusterName dlg = new DlgModifyClusterName(GuiMain.instance(), clusterName);
		if (!cluster.canModifyCluster()) {
			dlg.disableModify();
		}
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		// The option and the name are read after setVisible returns. Option 0 counts as
		// confirmation, and the cluster is renamed only when the name differs; the list repaints
		// only when the rename returns 0.
		int op = dlg.getOption();
		String newClusterName = dlg.getClusterName();
		if (0 == op) {
			if (!RoseString.isEqual(newClusterName, clusterName)) {
				int ret = cluster.modifyClusterName(newClusterName);
				if (0 == ret) {
					repaint();
				}
			}
		}
	}
}
