/*
 * Stand-in for the maker's read-only text area (com.rose.swing.RReadOnlyTextArea), outside code
 * that can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import javax.swing.JTextArea;

/**
 * Lines of text the user can select and copy but not change.
 */
public class RReadOnlyTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public RReadOnlyTextArea() {
		super();
		setEditable(false);
	}
}
