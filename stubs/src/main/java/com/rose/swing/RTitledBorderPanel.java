/*
 * Stand-in for the maker's titled border (com.rose.swing.RTitledBorderPanel), outside code that
 * can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An etched border whose title is a component (e.g. a check box) drawn in the top line of the
 * panel. A change of the title repaints the panel; a click on a button title clicks the button,
 * so its listeners run as if it were in the panel.
 */
public class RTitledBorderPanel implements Border {

	private static final int TITLE_LEFT = 8;

	private final JComponent title;
	private final JComponent panel;
	private final Border line = BorderFactory.createEtchedBorder();

	public RTitledBorderPanel(JComponent title, JComponent panel) {
		this.title = title;
		this.panel = panel;
		// The title has no parent of its own: what changes it must repaint the panel.
		title.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				RTitledBorderPanel.this.panel.repaint();
			}
		});
		if (title instanceof AbstractButton) {
			((AbstractButton) title).addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					RTitledBorderPanel.this.panel.repaint();
				}
			});
		}
		panel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (RTitledBorderPanel.this.title instanceof AbstractButton
						&& RTitledBorderPanel.this.title.isEnabled()
						&& getTitleBounds().contains(e.getPoint())
						&& RTitledBorderPanel.this.panel.getBorder() == RTitledBorderPanel.this) {
					((AbstractButton) RTitledBorderPanel.this.title).doClick();
					RTitledBorderPanel.this.panel.repaint();
				}
			}
		});
	}

	/** Where the title sits in the panel. */
	private Rectangle getTitleBounds() {
		Dimension size = title.getPreferredSize();
		int w = Math.max(0, Math.min(size.width, panel.getWidth() - 2 * TITLE_LEFT));
		return new Rectangle(TITLE_LEFT, 0, w, size.height);
	}

	public Insets getBorderInsets(Component c) {
		Insets in = line.getBorderInsets(c);
		int titleHeight = title.getPreferredSize().height;
		return new Insets(Math.max(in.top, titleHeight) + 2, in.left + 2, in.bottom + 2, in.right + 2);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Rectangle r = getTitleBounds();
		int lineY = y + r.height / 2;
		line.paintBorder(c, g, x, lineY, w, h - r.height / 2);
		if (r.width <= 0) {
			return;
		}
		title.setBounds(r);
		title.doLayout();
		Graphics tg = g.create(x + r.x, y + r.y, r.width, r.height);
		try {
			tg.setColor(c.getBackground());
			tg.fillRect(0, 0, r.width, r.height);
			title.paint(tg);
		} finally {
			tg.dispose();
		}
	}
}
