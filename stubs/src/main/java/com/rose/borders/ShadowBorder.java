/*
 * Stand-in for the maker's picture border (com.rose.borders.ShadowBorder), outside code that
 * can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * A border drawn from eight pictures, any of them null: the four sides (stretched along the side)
 * and the four corners (at their own size). Each side is as thick as its picture plus its gap, an
 * empty strip between the pictures and the inside. setIsDrawIcon(false) leaves the border empty.
 */
public class ShadowBorder implements Border {

	private final ImageIcon top;
	private final ImageIcon topRight;
	private final ImageIcon right;
	private final ImageIcon bottomRight;
	private final ImageIcon bottom;
	private final ImageIcon bottomLeft;
	private final ImageIcon left;
	private final ImageIcon topLeft;
	private int topGap = 0;
	private int leftGap = 0;
	private int bottomGap = 0;
	private int rightGap = 0;
	private boolean drawIcon = true;

	/** The pictures clockwise from the top side. */
	public ShadowBorder(ImageIcon top, ImageIcon topRight, ImageIcon right, ImageIcon bottomRight,
			ImageIcon bottom, ImageIcon bottomLeft, ImageIcon left, ImageIcon topLeft) {
		this.top = top;
		this.topRight = topRight;
		this.right = right;
		this.bottomRight = bottomRight;
		this.bottom = bottom;
		this.bottomLeft = bottomLeft;
		this.left = left;
		this.topLeft = topLeft;
	}

	public void setTopGap(int gap) {
		topGap = gap;
	}

	public void setRightGap(int gap) {
		rightGap = gap;
	}

	public void setBottomGap(int gap) {
		bottomGap = gap;
	}

	/** False: nothing is drawn (the border keeps its size). */
	public void setIsDrawIcon(boolean b) {
		drawIcon = b;
	}

	private static int width(ImageIcon icon) {
		return (null == icon) ? 0 : Math.max(0, icon.getIconWidth());
	}

	private static int height(ImageIcon icon) {
		return (null == icon) ? 0 : Math.max(0, icon.getIconHeight());
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(height(top) + topGap, width(left) + leftGap, height(bottom) + bottomGap,
				width(right) + rightGap);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		if (!drawIcon) {
			return;
		}
		int tlW = width(topLeft), tlH = height(topLeft);
		int trW = width(topRight), trH = height(topRight);
		int blW = width(bottomLeft), blH = height(bottomLeft);
		int brW = width(bottomRight), brH = height(bottomRight);
		draw(c, g, top, x + tlW, y, w - tlW - trW, height(top));
		draw(c, g, bottom, x + blW, y + h - height(bottom), w - blW - brW, height(bottom));
		draw(c, g, left, x, y + tlH, width(left), h - tlH - blH);
		draw(c, g, right, x + w - width(right), y + trH, width(right), h - trH - brH);
		draw(c, g, topLeft, x, y, tlW, tlH);
		draw(c, g, topRight, x + w - trW, y, trW, trH);
		draw(c, g, bottomLeft, x, y + h - blH, blW, blH);
		draw(c, g, bottomRight, x + w - brW, y + h - brH, brW, brH);
	}

	private static void draw(Component c, Graphics g, ImageIcon icon, int x, int y, int w, int h) {
		if (null != icon && null != icon.getImage() && w > 0 && h > 0) {
			g.drawImage(icon.getImage(), x, y, w, h, c);
		}
	}
}
