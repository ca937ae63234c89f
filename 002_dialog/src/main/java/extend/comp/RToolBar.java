package extend.comp;

import gui.GuiImages;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * The main window's tool bar: while it is opaque it shows the tool bar image over its whole
 * size as its background (a build that paints the background behind it makes it not opaque).
 */
public class RToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;

	public RToolBar() {
		super();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// super first, so the image is drawn over the plain background, not under it.
		super.paintComponent(g);
		// When not opaque, the image is skipped and whatever is behind the bar shows.
		if (isOpaque() && null != GuiImages.toolbar_bg) {
			g.drawImage(GuiImages.toolbar_bg.getImage(), 0, 0, getWidth(), getHeight(), this);
		}
	}
}
