/*
 * A list cell renderer that paints each NodeViewDetailValue as an opaque label showing the node
 * text. Colours are picked once in jbInit. In replicator mode it uses white and black text, and
 * the selection background depends on RoseConst.isOemHIK; otherwise it uses product-wide
 * constants. A node's own text colour, when present, overrides the colour chosen for selection.
 */
package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import node.NodeViewDetailValue;

import sys.RoseConst;
import sys.SysDefine;

public class RendererViewDetailList extends JLabel
	implements ListCellRenderer<Object>
{

	private static final long serialVersionUID = -4352279471851302342L;

	private Color selBkgColor;
	private Color selFrgColor;
	private Color unSelFrgColor;
	
	public RendererViewDetailList()
    {
        try	{
            jbInit();
        }
        catch(Exception exception)	{
        	exception.printStackTrace();
        }
    }
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) 
	{
		NodeViewDetailValue nd = (NodeViewDetailValue)value;
		String str = " ";
		
		// A null entry renders as a single space and leaves the foreground as it was.
		if (nd != null)
			str = nd.toString();
		
		this.setText(str);
		
		if (isSelected)	{
            this.setBackground(selBkgColor);
            if(nd != null)
            	setForeground(selFrgColor);
        }
        else {
            this.setBackground(list.getBackground());
            if(nd != null)
            	setForeground(unSelFrgColor);
        }
		
		setFont(SysDefine.GLOABLE_FONT);
		
		if (nd != null) {
			
			Color color = nd.getTxtColor();
			if (color != null) {
				this.setForeground(color);
			}
		}
		
		return this;
	}

	private void jbInit() throws Exception 
	{
		// Opaque is required, because a JLabel does not paint its background otherwise and the
		// selection colour would not show.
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
}
