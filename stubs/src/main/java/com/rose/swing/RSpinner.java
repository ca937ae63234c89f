/*
 * Stand-in for the maker's number spinner (com.rose.swing.RSpinner), outside code that can't be
 * had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spins a whole number (an Integer value) between a minimum and a maximum by a step; starts at 0
 * with no bounds and step 1.
 */
public class RSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	private final SpinnerNumberModel model;

	public RSpinner() {
		super(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		model = (SpinnerNumberModel) getModel();
		setEditor(new JSpinner.NumberEditor(this, "#"));
	}

	public void setMinimumNum(int min) {
		model.setMinimum(Integer.valueOf(min));
	}

	public void setMaximumNum(int max) {
		model.setMaximum(Integer.valueOf(max));
	}

	public void setIncrement(int step) {
		model.setStepSize(Integer.valueOf(step));
	}
}
