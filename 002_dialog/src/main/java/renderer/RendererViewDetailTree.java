/*
 * A tree cell renderer for NodeViewDetailTree nodes that reuses one opaque label for every row. It
 * picks selection colours once at construction, the same way the detail list renderer does. The
 * icon is either supplied by the node or chosen from leaf and expanded state. Each call also sets
 * a preferred size that narrows with the node's depth.
 */
package renderer;

import Interface.RTreeRenderInterface;

import gui.GuiImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import node.NodeViewDetailTree;

import sys.RoseConst;
import sys.SysDefine;

public class RendererViewDetailTree extends JLabel
	implements TreeCellRenderer, RTreeRenderInterface
{

	private static final long serialVersionUID = 1234222229324456090L;

	private Color selBkgColor;
	private Color selFrgColor;
	private Color unSelFrgColor;
	
	public RendererViewDetailTree()
    {
        try {
            jbInit();
        } catch(Exception exception) {
        	exception.printStackTrace();
        }
    }
	
	private void jbInit() throws Exception 
	{
		this.setOpaque(true);
	
		if (RoseConst.isReplicator) {
			
			selBkgColor = RoseConst.isOemHIK ? new Color(185,198,206) : UIManager.getColor("Table.selectionBackground");
			selFrgColor = Color.white;
			unSelFrgColor = Color.black;
		} else {
			selBkgColor = RoseConst.SELECT_BACKGROUND_COLOR;
			selFrgColor = RoseConst.SELECT_FOREGROUND_COLOR;
			unSelFrgColor = RoseConst.NOT_SELECT_FOREGROUND_COLOR;
		}
	}
	
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) 
	{
		Dimension size = new Dimension();
		NodeViewDetailTree nd = (NodeViewDetailTree)value;
		
		this.setText(nd.toString());
		
		// With RoseConst.isCenterViewRep the node supplies its own icon. Otherwise a level-1 leaf
		// gets the expanded icon, deeper leaves get the leaf icon, and inner nodes get the
		// expanded or collapsed icon.
		if (RoseConst.isCenterViewRep) {
			
			setIcon(nd.getDisplayTreeIcon());
		} else {
			
			if (leaf) {
				
				if (nd.getLevel() == 1)
					setIcon(GuiImages.icon_view_detail_expand_tree_node);
				else
					setIcon(GuiImages.icon_view_detail_leaf_tree_node);
			} else {
				
				if (expanded)
					setIcon(GuiImages.icon_view_detail_expand_tree_node);
				else
					setIcon(GuiImages.icon_view_detail_collaps_tree_node);
			}
		}
		
		if (sel) {
			
            this.setBackground(selBkgColor);
            setForeground(selFrgColor);
        }
        else {
        	
            this.setBackground(tree.getBackground());
            setForeground(unSelFrgColor);
        }
		
		
		size.width = tree.getWidth();
		// The height stays 0 unless the tree reports a positive fixed row height.
		if (tree.getRowHeight() > 0) {
			size.height = tree.getRowHeight();
		}
		
		// A tree that reports width 0 is treated as 160 wide. At level 2 that becomes 160 - 40 =
		// 120, and 140 when root handles are hidden, since 20 is added back.
		size.width = (0 == size.width)?160:size.width;
		size.width -= 20*nd.getLevel();
		if (!tree.getShowsRootHandles())
		{
			size.width += 20;
		}
		
		this.setPreferredSize(size);//must set a prefered size for it
		setFont(SysDefine.GLOABLE_FONT);
		
		return this;
	}

	@Override
	public boolean isExpandRow()
	{
		return true;
	}
}
