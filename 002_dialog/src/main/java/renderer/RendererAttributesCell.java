/*
 * A table cell renderer that draws a NodeRuleAttr as two side-by-side checkboxes, include and
 * recurse, ticked to match the node's flags. The checkboxes are disabled and transparent, so they
 * only display state and the panel background shows through. That background and the checkbox text
 * colour follow the table's selection colours. The constructor builds the layout in jbInit, then
 * put_components replaces the English placeholder texts with localized ones, so it has to run
 * after jbInit.
 */
package renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import language.GuiLanguage;

import node.NodeRuleAttr;

public class RendererAttributesCell extends JPanel implements TableCellRenderer
{

    private static final long serialVersionUID = -6880600138834655393L;
    JCheckBox cb_include = new JCheckBox();
    JCheckBox cb_recurse = new JCheckBox();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();

    public RendererAttributesCell()
    {
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        put_components();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if(isSelected)
        {
            cb_include.setForeground(table.getSelectionForeground());
            cb_recurse.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        }
        else
        {
            cb_include.setForeground(table.getForeground());
            cb_recurse.setForeground(table.getForeground());
            this.setBackground(table.getBackground());
        }

        cb_include.setFont(table.getFont());
        cb_recurse.setFont(table.getFont());
        // With a null value the ticks are not touched and keep whatever the last rendered cell
        // set.
        NodeRuleAttr nd = (NodeRuleAttr) value;
        if(nd != null)
        {
            cb_include.setSelected(nd.include);
            cb_recurse.setSelected(nd.recurse);
        }
        return this;
    }

    private void jbInit() throws Exception
    {
        cb_include.setEnabled(false);
        cb_include.setOpaque(false);
        cb_include.setText("Include");
        this.setLayout(borderLayout1);

        cb_recurse.setEnabled(false);
        cb_recurse.setOpaque(false);
        cb_recurse.setText("Recurse");
        this.setBackground(Color.white);
        this.setAlignmentY((float) 0.5);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(borderLayout2);
        // cb_recurse sits in the west slot of a nested panel, so it stays beside cb_include rather
        // than spreading across the centre.
        this.add(cb_include,  BorderLayout.WEST);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(cb_recurse, BorderLayout.WEST);
    }

    private void put_components()
    {
        cb_include.setText(GuiLanguage.text_dataset_rule_include.tag_s);
        cb_recurse.setText(GuiLanguage.recurse_tring.tag_s);
    }
}
