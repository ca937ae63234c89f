/*
 * Stand-in for the maker's round-cornered label (com.rose.swing.RoundBoundLabel), outside code
 * that can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label whose background has the corners asked for rounded (arc diameter setDiameter, 0: no
 * rounding) and may be drawn from three pictures: left, middle (stretched) and right, or with
 * setOrientation(1) top, middle (stretched) and bottom. The pictures are clipped to the rounded
 * shape; the text and icon are drawn over them.
 */
public class RoundBoundLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/** Pictures side by side (0) or one above the other (1). */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int diameter = 0;
	private boolean leftTop = false;
	private boolean rightTop = false;
	private boolean leftBottom = false;
	private boolean rightBottom = false;
	private int orientation = HORIZONTAL;
	private ImageIcon leftImage = null;
	private ImageIcon midImage = null;
	private ImageIcon rightImage = null;

	public RoundBoundLabel() {
		super();
	}

	public void setDiameter(int d) {
		diameter = Math.max(0, d);
		repaint();
	}

	public void setLeftTopRound(boolean b) {
		leftTop = b;
		repaint();
	}

	public void setRightTopRound(boolean b) {
		rightTop = b;
		repaint();
	}

	public void setLeftBottomRound(boolean b) {
		leftBottom = b;
		repaint();
	}

	public void setRightBottomRound(boolean b) {
		rightBottom = b;
		repaint();
	}

	/** HORIZONTAL (0) or VERTICAL (1). */
	public void setOrientation(int o) {
		orientation = o;
		repaint();
	}

	/** The left (or top) picture; null: none. */
	public void setLeftBackImage(ImageIcon image) {
		leftImage = image;
		repaint();
	}

	/** The middle picture, stretched over what the ends leave; null: none. */
	public void setMidBackImage(ImageIcon image) {
		midImage = image;
		repaint();
	}

	/** The right (or bottom) picture; null: none. */
	public void setRightBackImage(ImageIcon image) {
		rightImage = image;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Shape shape = roundShape(getWidth(), getHeight(), diameter, leftTop, rightTop, rightBottom, leftBottom);
			paintRoundBackground(this, g2, shape, diameter);
			g2.clip(shape);
			paintImages(g2);
		} finally {
			g2.dispose();
		}
		if (null != ui) {
			Graphics cg = g.create();
			try {
				ui.paint(cg, this);
			} finally {
				cg.dispose();
			}
		}
	}

	private void paintImages(Graphics2D g) {
		int w = getWidth();
		int h = getHeight();
		boolean vertical = (VERTICAL == orientation);
		int start = 0;
		int end = vertical ? h : w;
		Image left = (null == leftImage) ? null : leftImage.getImage();
		Image right = (null == rightImage) ? null : rightImage.getImage();
		if (null != left) {
			int size = vertical ? leftImage.getIconHeight() : leftImage.getIconWidth();
			if (vertical) {
				g.drawImage(left, 0, 0, w, size, this);
			} else {
				g.drawImage(left, 0, 0, size, h, this);
			}
			start = size;
		}
		if (null != right) {
			int size = vertical ? rightImage.getIconHeight() : rightImage.getIconWidth();
			end -= size;
			if (vertical) {
				g.drawImage(right, 0, end, w, size, this);
			} else {
				g.drawImage(right, end, 0, size, h, this);
			}
		}
		if (null != midImage && null != midImage.getImage() && end > start) {
			if (vertical) {
				g.drawImage(midImage.getImage(), 0, start, w, end - start, this);
			} else {
				g.drawImage(midImage.getImage(), start, 0, end - start, h, this);
			}
		}
	}

	/**
	 * The w x h rectangle with the named corners rounded by an arc of diameter d (d 0: the plain
	 * rectangle).
	 */
	static Shape roundShape(int w, int h, int d, boolean leftTop, boolean rightTop, boolean rightBottom,
			boolean leftBottom) {
		if (d <= 0) {
			return new Rectangle(0, 0, w, h);
		}
		Area area = new Area(new RoundRectangle2D.Float(0, 0, w, h, d, d));
		int r = Math.min(d, Math.min(w, h));
		if (!leftTop) {
			area.add(new Area(new Rectangle(0, 0, r, r)));
		}
		if (!rightTop) {
			area.add(new Area(new Rectangle(w - r, 0, r, r)));
		}
		if (!rightBottom) {
			area.add(new Area(new Rectangle(w - r, h - r, r, r)));
		}
		if (!leftBottom) {
			area.add(new Area(new Rectangle(0, h - r, r, r)));
		}
		return area;
	}

	/**
	 * For an opaque component: the cut-off corners in the parent's colour, the shape in the
	 * component's own.
	 */
	static void paintRoundBackground(javax.swing.JComponent c, Graphics2D g, Shape shape, int d) {
		if (!c.isOpaque()) {
			return;
		}
		if (d > 0 && null != c.getParent()) {
			g.setColor(c.getParent().getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		Color bg = c.getBackground();
		if (null != bg) {
			g.setColor(bg);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.fill(shape);
		}
	}
}
