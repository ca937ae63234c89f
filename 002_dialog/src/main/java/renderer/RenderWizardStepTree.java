/*
 * A tree renderer for wizard steps that reuses one label for every node. It shows the node text
 * with a selected or unselected step icon, white text when selected and black otherwise. The
 * constructor adds a 5-pixel empty left border and a 2-pixel gap between icon and text.
 */
package renderer;

import gui.GuiImages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import sys.SysDefine;

public class RenderWizardStepTree extends JLabel implements TreeCellRenderer
{

    private static final long serialVersionUID = 6629688068224192722L;
    Border border1;

    public RenderWizardStepTree()
    {
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        String stringValue = value.toString();
        setText(stringValue);
        
        if(sel)
        {
            setIcon(GuiImages.icon_wizard_step_sel);
            setForeground(Color.white);
        }
        else
        {
            setIcon(GuiImages.icon_wizard_step_not_sel);
            setForeground(Color.black);
        }
        
        // The global font is applied on each call rather than the tree's own font.
        setFont(SysDefine.GLOABLE_FONT);
        return this;
    }

    private void jbInit() throws Exception
    {
        this.setIconTextGap(2);
        border1 = BorderFactory.createEmptyBorder(0,5,0,0);
        this.setBorder(border1);
    }
}
