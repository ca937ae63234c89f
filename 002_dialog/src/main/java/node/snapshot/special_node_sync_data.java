package node.snapshot;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import struct.struct_file_info;
import struct.snapshot.MR_SnapshotGUID;
import struct.snapshot.MR_SnapshotProperty;

/**
 * A node of the tree of snapshot data to recover: a snapshot set (MR_SnapshotGUID), a volume of it
 * (MR_SnapshotProperty), or a folder or file in it (struct_file_info or a name). It keeps the
 * node's check box state: selected, with everything below it (all selected) or only part of it
 * (half selected).
 */
public class special_node_sync_data extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	/** the node shows a check box */
	public boolean isClickBox;
	/** the node was selected as a whole, by a click or by its parent */
	public boolean autoAllselect;
	/** volume nodes: separator of the volume's paths */
	public char DirSepSymbol;
	/** volume nodes: drive (or mount point) of the volume */
	public String DSymbol = "";

	/** the check box is ticked */
	private boolean selected;
	/** everything below is selected too */
	private boolean allSelected;
	/** only part of what is below is selected */
	private boolean halfSelected;
	/** the check box may be changed */
	private boolean canBeSelected;
	/** the node is a folder */
	private boolean dir;
	/** the node is the root of a file system (a volume) */
	private boolean filesystemRoot;
	/** the node is a drive */
	private boolean drive;
	/** the node is a snapshot set */
	private boolean snapshotSet;
	/** the node holds application data */
	private boolean app;
	/** the folder's entries were listed */
	private boolean discovered;

	public special_node_sync_data(Object userObject) {
		super(userObject);
	}

	/**
	 * @return the name this node adds to a path, before a separator: the file name, the volume's
	 *         drive, the set's creation time, or the text of the node
	 */
	public String getPathName() {
		Object obj = getUserObject();
		if (obj instanceof struct_file_info) {
			return ((struct_file_info) obj).getFilename();
		}
		if (obj instanceof MR_SnapshotProperty) {
			// DSymbol, when set, wins over the volume's own drive string.
			String volume = DSymbol.length() > 0 ? DSymbol : ((MR_SnapshotProperty) obj).getOrigVolumeDriveString();
			// A one-character drive such as "/" is the separator itself, which the path adds.
			return volume.length() == 1 ? "" : volume;
		}
		if (obj instanceof MR_SnapshotGUID) {
			return ((MR_SnapshotGUID) obj).getCreateTimestampString();
		}
		return obj == null ? "" : obj.toString();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public boolean isHalfSelected() {
		return halfSelected;
	}

	public void setHalfSelected(boolean halfSelected) {
		this.halfSelected = halfSelected;
	}

	/**
	 * No method clears this, so a new node may not be changed until this is called.
	 */
	public void setCanBeSelected() {
		canBeSelected = true;
	}

	public boolean isCannotBeSelected() {
		return !canBeSelected;
	}

	public boolean isDir() {
		return dir;
	}

	public void setDir(boolean dir) {
		this.dir = dir;
	}

	public boolean isFilesystemRoot() {
		return filesystemRoot;
	}

	public void setToFilesystemRoot() {
		filesystemRoot = true;
	}

	public boolean isDrive() {
		return drive;
	}

	public void setToDrive() {
		drive = true;
	}

	public void setIsSnapshotSet(boolean snapshotSet) {
		this.snapshotSet = snapshotSet;
	}

	public boolean isApp() {
		return app;
	}

	public void setDiscovered() {
		discovered = true;
	}

	/**
	 * @return true for a folder, drive or volume whose entries were not listed yet
	 */
	public boolean isNeedDiscover() {
		// Snapshot sets are excluded whatever their other flags.
		return !discovered && !snapshotSet && (dir || drive || filesystemRoot);
	}

	/**
	 * Gives every node below this one the same check box state.
	 */
	public void ChangeChildStatus(boolean selected, boolean allSelected) {
		for (int i = 0; i < getChildCount(); i++) {
			TreeNode node = getChildAt(i);
			if (node instanceof special_node_sync_data) {
				special_node_sync_data child = (special_node_sync_data) node;
				child.selected = selected;
				child.allSelected = allSelected;
				// A subtree set at once is never part selected.
				child.halfSelected = false;
				// autoAllselect follows allSelected, so children cleared or ticked together count
				// as chosen as a whole.
				child.autoAllselect = allSelected;
				// The recursion goes as deep as the tree.
				child.ChangeChildStatus(selected, allSelected);
			}
		}
	}

	/**
	 * Sets the state of each node above this one (not the root) from its children with a check
	 * box: all selected when they all are, not selected when none is, half selected otherwise.
	 *
	 * @param selected whether this node was selected or cleared
	 */
	public void ChangeAncestorStatus(boolean selected) {
		TreeNode node = getParent();
		// Stops below the root, which has no parent and is never changed, and at any ancestor of
		// another type.
		while (node instanceof special_node_sync_data && node.getParent() != null) {
			special_node_sync_data parent = (special_node_sync_data) node;
			int boxes = 0;
			int all = 0;
			int some = 0;
			for (int i = 0; i < parent.getChildCount(); i++) {
				TreeNode c = parent.getChildAt(i);
				// Children without a check box count neither way.
				if (c instanceof special_node_sync_data && ((special_node_sync_data) c).isClickBox) {
					special_node_sync_data child = (special_node_sync_data) c;
					boxes++;
					if (child.allSelected) {
						all++;
					} else if (child.selected || child.halfSelected) {
						some++;
					}
				}
			}
			if (boxes > 0) {
				parent.selected = all + some > 0;
				parent.allSelected = all == boxes;
				parent.halfSelected = parent.selected && !parent.allSelected;
				parent.autoAllselect = parent.allSelected;
			} else {
				// With no boxed child the parent takes the changed node's state; its all and half
				// flags stay as they were.
				parent.selected = selected;
			}
			// Each level is set from the states already set on the level below, so the walk must
			// go upward.
			node = parent.getParent();
		}
	}
}
