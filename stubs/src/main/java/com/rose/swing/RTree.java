/*
 * Stand-in for the maker's tree (com.rose.swing.RTree), outside code that can't be had. The
 * project uses it as a plain tree.
 */
package com.rose.swing;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree, empty at first (not the sample nodes of a bare JTree); the caller sets the model.
 */
public class RTree extends JTree {

	private static final long serialVersionUID = 1L;

	public RTree() {
		super(new DefaultTreeModel(null));
	}
}
