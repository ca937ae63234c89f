package extend.comp;

import gui.GuiImages;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
 * The main window's menu bar: its UI shows the menu bar image over its whole size as its
 * background (a build may put a UI of its own in place of it).
 */
public class RMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public RMenuBar() {
		super();
	}

	@Override
	public void updateUI() {
		// super.updateUI is not called, so the look and feel's menu bar UI is never installed;
		// every UI change installs ImageMenuBarUI.
		setUI(new ImageMenuBarUI());
	}

	/** paints the menu bar image after the plain background */
	private static class ImageMenuBarUI extends BasicMenuBarUI {
		@Override
		public void paint(Graphics g, JComponent c) {
			if (null != GuiImages.menu_bg) {
				// Stretched to the bar's current size on every paint; without the image only the
				// plain background is left.
				g.drawImage(GuiImages.menu_bg.getImage(), 0, 0, c.getWidth(), c.getHeight(), c);
			}
		}
	}
}
