package node.snapshot;

import gui.GuiImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import struct.snapshot.MR_SnapshotGUID;

/**
 * Renderer of the tree of snapshot data to recover (special_node_sync_data nodes): a three-state
 * check box (cleared, selected with everything below, half selected) at the left edge of the
 * cell, then the node's icon and text. The tree toggles a node when a click falls within
 * getCKWidth() of the row start.
 */
public class renderer_sync_dataset extends JPanel implements TreeCellRenderer {
	private static final long serialVersionUID = 1L;

	/** side of the drawn box */
	private static final int BOX_SIZE = 12;
	/** width taken by the check box, the box and a gap */
	private static final int CK_WIDTH = BOX_SIZE + 6;

	/** check boxes are drawn for the nodes that have one */
	private final boolean showCheckBox;
	private final CheckBox ck = new CheckBox();
	private final JLabel lb_text = new JLabel();

	public renderer_sync_dataset(boolean showCheckBox) {
		super(new BorderLayout());
		this.showCheckBox = showCheckBox;
		setOpaque(false);
		ck.setOpaque(false);
		// The fixed width keeps the label at the offset getCKWidth reports, which the tree's click
		// test depends on.
		ck.setPreferredSize(new Dimension(CK_WIDTH, BOX_SIZE));
		lb_text.setOpaque(true);
		lb_text.setIconTextGap(4);
		add(ck, BorderLayout.WEST);
		add(lb_text, BorderLayout.CENTER);
	}

	/**
	 * @return the width of the check box at the start of each cell, 0 when none is drawn
	 */
	public int getCKWidth() {
		return showCheckBox ? CK_WIDTH : 0;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// One component serves every row, so each property is set again on every call.
		lb_text.setText(null == value ? "" : value.toString());
		lb_text.setFont(tree.getFont());
		lb_text.setEnabled(tree.isEnabled());
		if (sel) {
			lb_text.setBackground(UIManager.getColor("Tree.selectionBackground"));
			lb_text.setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			lb_text.setBackground(tree.getBackground());
			lb_text.setForeground(tree.getForeground());
		}
		Icon icon = null;
		// Reset each call so that a row without a box does not show the previous row's box.
		ck.state = CheckBox.NONE;
		if (value instanceof special_node_sync_data) {
			special_node_sync_data node = (special_node_sync_data) value;
			icon = iconOf(node);
			if (node.isClickBox) {
				if (!node.isSelected()) {
					ck.state = CheckBox.CLEARED;
				} else if (node.isHalfSelected() && !node.isAllSelected()) {
					ck.state = CheckBox.HALF;
				} else {
					ck.state = CheckBox.SELECTED;
				}
				// The box is drawn disabled when the tree is disabled or the node may not be
				// changed.
				ck.enabled = tree.isEnabled() && !node.isCannotBeSelected();
			}
		}
		lb_text.setIcon(icon);
		// BorderLayout leaves out an invisible component, so the label then starts at the row
		// edge, matching a getCKWidth of 0.
		ck.setVisible(showCheckBox);
		return this;
	}

	private static Icon iconOf(special_node_sync_data node) {
		// Checked first: the level-0 root takes the server icon whatever its user object.
		if (node.getLevel() == 0) {
			return GuiImages.svrIcon;
		}
		if (node.getUserObject() instanceof MR_SnapshotGUID) {
			return GuiImages.ICON_root;
		}
		if (node.isDrive() || node.isFilesystemRoot()) {
			return GuiImages.ICON_drive;
		}
		return node.isDir() ? GuiImages.ICON_dir : GuiImages.ICON_file;
	}

	/** The drawn check box: nothing, an empty box, a ticked box or a half-filled box. */
	private static class CheckBox extends JComponent {
		private static final long serialVersionUID = 1L;
		static final int NONE = 0;
		static final int CLEARED = 1;
		static final int SELECTED = 2;
		static final int HALF = 3;

		int state = NONE;
		boolean enabled = true;

		@Override
		protected void paintComponent(Graphics g) {
			if (NONE == state) {
				return;
			}
			int x = 1;
			// Centered vertically in the row; x of 1 leaves a one-pixel margin.
			int y = (getHeight() - BOX_SIZE) / 2;
			g.setColor(enabled ? Color.white : new Color(230, 230, 230));
			g.fillRect(x, y, BOX_SIZE, BOX_SIZE);
			g.setColor(enabled ? Color.darkGray : Color.gray);
			// drawRect covers width plus one pixel, so BOX_SIZE - 1 keeps the outline on the
			// filled square.
			g.drawRect(x, y, BOX_SIZE - 1, BOX_SIZE - 1);
			if (SELECTED == state) {
				// a tick from the left middle down to the lower third and up to the right corner
				for (int i = 0; i < 2; i++) {
					// Each line is drawn twice, one pixel apart, for a two-pixel stroke.
					g.drawLine(x + 3, y + 5 + i, x + 5, y + 7 + i);
					g.drawLine(x + 5, y + 7 + i, x + 9, y + 3 + i);
				}
			} else if (HALF == state) {
				// A 6 by 6 square, 3 pixels in from each side of the 12-pixel box.
				g.fillRect(x + 3, y + 3, BOX_SIZE - 6, BOX_SIZE - 6);
			}
		}
	}
}
