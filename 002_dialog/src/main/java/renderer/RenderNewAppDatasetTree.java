/*
 * A tree cell renderer for NodeNewAppDsTree nodes. Each node is drawn as a state icon to the left
 * of a content panel, which holds a type icon, the node text and a recursion or include label. One
 * instance is reused for every row, so each call resets enabled state, texts, colours, icons and
 * preferred size before returning itself. Excluded application datasets are dimmed, colours depend
 * on selection and node kind, and the state icon appears only for selectable nodes of some types.
 */
package renderer;

import Interface.RTreeRenderInterface;

import gui.GuiImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

import language.GuiLanguage;

import node.NodeNewAppDsTree;

import sys.RoseConst;

public class RenderNewAppDatasetTree extends JPanel implements RTreeRenderInterface
{
	private static final long serialVersionUID = 3177588264393714424L;
	BorderLayout borderLayout1 = new BorderLayout();
    JLabel lb_image_state = new JLabel();
    JPanel pl_content = new JPanel();
    JLabel lb_image_type = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel lb_text = new JLabel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JLabel lb_recurs = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();

    public RenderNewAppDatasetTree() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
						  boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Dimension size = new Dimension();

        ImageIcon st_image = null;
        ImageIcon type_image = null;

        NodeNewAppDsTree nd_tree = (NodeNewAppDsTree)value;

        // Reset first, because the previous row may have left these labels disabled.
        lb_recurs.setEnabled(true);
        lb_text.setEnabled(true);
        lb_image_state.setEnabled(true);
        
        lb_text.setText(nd_tree.toString());
        
        // The branch order matters: an excluded application dataset shows no recursion text even
        // when it is also a rule node.
        if(!nd_tree.isInclude() && nd_tree.isAppDs()) {  // excluded application dataset nodes are shown greyed out
        	lb_recurs.setText("");
        	lb_recurs.setEnabled(false);
        	lb_text.setEnabled(false);
        	lb_image_state.setEnabled(false);
        } else if (nd_tree.isRuleNode() && nd_tree.isCommonRule()) {
        	lb_recurs.setText(nd_tree.isRecursion()?GuiLanguage.recurse_tring.tag_s:GuiLanguage.unrecurse_tring.tag_s);
        } else {
        	lb_recurs.setText("");
        }
        
        Color foreGround;
        if (sel) {
            // Selection fills only the content panel, since the renderer itself is not opaque. On
            // that background rule nodes are orange and all others white.
            Color bgColor = RoseConst.isOemHIK ? new Color(185,198,206) : new Color(34, 120, 197);
        	pl_content.setBackground(bgColor);
        	if (nd_tree.isRuleNode())
        		foreGround = Color.orange;
        	else
        		foreGround = Color.white;
        } else {
            pl_content.setBackground(Color.white);
        	// Unselected rule nodes that are not application datasets are blue; everything else is
        	// black.
        	if (nd_tree.isRuleNode() && 
        		!nd_tree.isAppDs())
        		foreGround = Color.blue;
        	else
        		foreGround = Color.black;
        }
        
        // This runs after the selection colours, so a logic-extended application dataset is always
        // orange and shows the include text, replacing any recursion text set above.
        if (nd_tree.isAppDs() && nd_tree.isLogicExtend()) {
        	lb_recurs.setText(GuiLanguage.app_include_tring.tag_s);
        	foreGround = Color.orange;
        }
        
        lb_text.setForeground(foreGround);
        lb_recurs.setForeground(foreGround);
        
        lb_text.setFont(tree.getFont());
        lb_recurs.setFont(tree.getFont());

        size.width = tree.getWidth();
        size.height = tree.getRowHeight();

        // The width shrinks by 20 pixels per level; a 300-pixel tree and a level-2 node give 260.
        size.width -= 20*nd_tree.getLevel();
        
        this.setPreferredSize(size);//must set a prefered size for it
        
        int node_type = nd_tree.getNodeType();

        // Types 3, 5, 4 and 6 each get their own icon; any other type clears the icon left by the
        // previous row.
        switch (node_type) {
	        case 3:
	            type_image = GuiImages.svrIcon;
	            break;
	        case 5:
	            type_image = GuiImages.dssts_f;
	            break;
	        case 4:
	            type_image=GuiImages.dssts_d;
	            break;
	        case 6:
	            type_image=GuiImages.ICON_drive;
	            break;
	        default:
	        	type_image = null;
	        	break;
        }

        // There is no state icon for types 3, -2 and 2 or for nodes that cannot be selected.
        // Otherwise states 0, 1 and 2 each map to one icon, and any other state clears it.
        if (node_type != 3
            && node_type != -2
            && node_type != 2 && nd_tree.isMaySel()) {
        
	        switch(nd_tree.getSelState()) {
	        	case 0:
	        		st_image = GuiImages.dssts_33;
	        		break;

	        	case 1:
	        		st_image = GuiImages.dssts_11;
	        		break;
	
	        	case 2:
	        		st_image = GuiImages.dssts_22;
	        		break;
	        	default:
	        		st_image = null;
        	}
        }
        lb_image_type.setIcon(type_image);
        lb_image_state.setIcon(st_image);
        
        return this;

    }
    /**
     * Builds the nested BorderLayout panels. The placeholder texts are replaced on every render,
     * and the 30-pixel gap separates the node text from the recursion label.
     */
    private void jbInit() throws Exception {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
        pl_content.setLayout(borderLayout2);
        lb_image_state.setText("");
        lb_image_type.setText("");
        jPanel1.setLayout(borderLayout3);
        lb_text.setText("FileName");
        jPanel1.setOpaque(false);
        pl_content.setOpaque(true);
        lb_recurs.setText("(Recur)");
        jPanel2.setLayout(borderLayout4);
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setHgap(80);
        flowLayout1.setVgap(0);
        jPanel2.setOpaque(false);
        jPanel3.setOpaque(false);
        borderLayout3.setHgap(30);
        this.add(lb_image_state,  BorderLayout.WEST);
        this.add(pl_content,  BorderLayout.CENTER);
        pl_content.add(lb_image_type,  BorderLayout.WEST);
        pl_content.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(lb_text, BorderLayout.WEST);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(lb_recurs,  BorderLayout.CENTER);
        jPanel2.add(jPanel3,  BorderLayout.NORTH);
    }

    @Override
    public boolean isExpandRow() {
    	return true;
    }
}
