/*
 * Stand-in for the maker's dialog (com.rose.swing.RDialog), outside code that can't be had. Only
 * what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog owned by a window; modal only when asked (by the constructor or setModal).
 */
public class RDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public RDialog() {
		super();
	}

	public RDialog(Window owner) {
		super(owner);
	}

	public RDialog(Window owner, boolean modal) {
		super(owner, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
	}

	public RDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public RDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
