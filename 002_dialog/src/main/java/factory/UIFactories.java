package factory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Makes the flat UIs of the HIK build: tabbed panes with flat tabs and trees whose lines have a
 * colour of their own.
 */
public class UIFactories {

	/** colour of the tabs that are not selected (the colour of the HIK menu bar) */
	private static final Color TAB_COLOR = new Color(190, 205, 215);
	/** colour of the tab borders */
	private static final Color TAB_BORDER_COLOR = new Color(150, 165, 175);

	/**
	 * A tabbed pane UI that paints the tabs as flat boxes: the selected tab in the pane's
	 * background colour, the others in the HIK colour, without the raised edges.
	 */
	public static BasicTabbedPaneUI createTabedPanelUI() {
		return new BasicTabbedPaneUI() {
			@Override
			protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
					int h, boolean isSelected) {
				// The whole tab rectangle is filled, so no shading from the look and feel remains.
				g.setColor(isSelected ? tabPane.getBackground() : TAB_COLOR);
				g.fillRect(x, y, w, h);
			}

			@Override
			protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
					boolean isSelected) {
				g.setColor(TAB_BORDER_COLOR);
				// drawRect covers w + 1 by h + 1 pixels, so a 60 by 20 tab is outlined as 59 by 19
				// to stay inside its bounds.
				g.drawRect(x, y, w - 1, h - 1);
			}

			@Override
			protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects,
					int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
				// flat tabs show no focus rectangle
			}
		};
	}

	/**
	 * A tree UI that draws the lines between the nodes in lineColor.
	 */
	public static BasicTreeUI createBasicTreeUI(final Color lineColor) {
		return new BasicTreeUI() {
			@Override
			protected void installDefaults() {
				super.installDefaults();
				// Set after super.installDefaults, which loads the look and feel's own line colour
				// and would otherwise replace this one.
				setHashColor(lineColor);
			}
		};
	}
}
