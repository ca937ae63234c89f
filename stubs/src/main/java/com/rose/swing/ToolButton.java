/*
 * Stand-in for the maker's tool bar button (com.rose.swing.ToolButton), outside code that can't
 * be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A tool bar button: takes no focus, text under the icon, its frame shown only while the mouse
 * is over it.
 */
public class ToolButton extends JButton {

	private static final long serialVersionUID = 1L;

	public ToolButton() {
		super();
		setFocusable(false);
		setRolloverEnabled(true);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setContentAreaFilled(false);
		setBorderPainted(false);
		getModel().addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				boolean over = getModel().isRollover() && isEnabled();
				if (over != isBorderPainted()) {
					setBorderPainted(over);
				}
			}
		});
	}
}
