/*
 * Stand-in for the maker's picture panel (com.rose.swing.ImagePanel), outside code that can't be
 * had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel with a background picture: drawn at its own size from the top left corner, or
 * stretched over the whole panel when setOvercastAll(true). No picture: a plain panel.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private ImageIcon background = null;
	private boolean overcastAll = false;

	public ImagePanel() {
		super();
	}

	public void setBakgroudImgae(ImageIcon image) {
		background = image;
		repaint();
	}

	/** True: the picture is stretched over the whole panel. */
	public void setOvercastAll(boolean b) {
		overcastAll = b;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (null == background || null == background.getImage()) {
			return;
		}
		if (overcastAll) {
			g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
		} else {
			g.drawImage(background.getImage(), 0, 0, this);
		}
	}
}
