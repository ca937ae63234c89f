package wizard.render;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import sys.SysDefine;

/**
 * Draws the step tree of a wizard (DlgRestore): each step with the icon of the selected or of the
 * other steps, set once for all wizards by setIcon; a disabled tree (the wizard is working) uses
 * the disabled icons when there are.
 */
public class WizardStepTreeRenderer extends JLabel implements TreeCellRenderer
{
	/**
	 * These icons are shared by every renderer and read on each paint, so a later setIcon also
	 * changes trees already shown. Each stays null until setIcon is called.
	 */
	private static final long serialVersionUID = 1L;

	private static Icon selIcon         = null;
	private static Icon selDisabledIcon = null;
	private static Icon icon            = null;
	private static Icon disabledIcon    = null;

	public WizardStepTreeRenderer()
	{
		setIconTextGap(2);
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	}

	/**
	 * @param selected icon of the selected step, selectedDisabled of it in a disabled tree
	 * @param normal icon of the other steps, normalDisabled of them in a disabled tree
	 */
	public static void setIcon(Icon selected, Icon selectedDisabled, Icon normal, Icon normalDisabled)
	{
		selIcon = selected;
		selDisabledIcon = selectedDisabled;
		icon = normal;
		disabledIcon = normalDisabled;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		setText(String.valueOf(value));
		boolean enabled = tree.isEnabled();
		// A disabled tree falls back to the enabled icon when no disabled one was set. A null icon
		// draws the row with no icon.
		Icon shown = sel ? (enabled || null == selDisabledIcon ? selIcon : selDisabledIcon)
				: (enabled || null == disabledIcon ? icon : disabledIcon);
		setIcon(shown);
		setForeground(sel ? Color.white : Color.black);
		setFont(SysDefine.GLOABLE_FONT);
		// One label paints every row, so each call sets the text, icon, colour and font again.
		return this;
	}
}
