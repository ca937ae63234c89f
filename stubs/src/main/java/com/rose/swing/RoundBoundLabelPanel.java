/*
 * Stand-in for the maker's round-cornered panel (com.rose.swing.RoundBoundLabelPanel), outside
 * code that can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * A panel whose background has the corners asked for rounded (arc diameter setDiameter, 0: no
 * rounding); the children are drawn as usual.
 */
public class RoundBoundLabelPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private int diameter = 0;
	private boolean leftTop = false;
	private boolean rightTop = false;
	private boolean leftBottom = false;
	private boolean rightBottom = false;

	public RoundBoundLabelPanel() {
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

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			Shape shape = RoundBoundLabel.roundShape(getWidth(), getHeight(), diameter, leftTop, rightTop,
					rightBottom, leftBottom);
			RoundBoundLabel.paintRoundBackground(this, g2, shape, diameter);
		} finally {
			g2.dispose();
		}
	}
}
