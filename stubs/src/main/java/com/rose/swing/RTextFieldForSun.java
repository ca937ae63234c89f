/*
 * Stand-in for the maker's text field for the Sun runtime (com.rose.swing.RTextFieldForSun),
 * outside code that can't be had. The project uses it as a plain text field.
 */
package com.rose.swing;

import javax.swing.JTextField;

/**
 * A plain one-line text field.
 */
public class RTextFieldForSun extends JTextField {

	private static final long serialVersionUID = 1L;

	public RTextFieldForSun() {
		super();
	}
}
