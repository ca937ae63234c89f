/*
 * Stand-in for the maker's read-only text field (com.rose.swing.RReadOnlyTextField), outside code
 * that can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import javax.swing.JTextField;

/**
 * A one-line text the user can select and copy but not change.
 */
public class RReadOnlyTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public RReadOnlyTextField() {
		super();
		setEditable(false);
	}
}
