/*
 * Stand-in for the maker's list (com.rose.swing.RList), outside code that can't be had. The
 * project uses it as a plain list.
 */
package com.rose.swing;

import javax.swing.JList;

/**
 * A list of objects, empty at first.
 */
public class RList extends JList<Object> {

	private static final long serialVersionUID = 1L;

	public RList() {
		super();
	}
}
