/*
 * Stand-in for the maker's date spinner (com.rose.swing.dateComboBox.RDateSpinner), outside code
 * that can't be had. Only what the project calls, on plain Swing.
 */
package com.rose.swing.dateComboBox;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Edits a date and time, shown by a date pattern; the arrows spin the part under the caret.
 * Starts at the present moment.
 */
public class RDateSpinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	public RDateSpinner() {
		super(new SpinnerDateModel(new Date(), null, null, Calendar.SECOND));
	}

	/** Shows the value by the pattern of SimpleDateFormat, e.g. "HH:mm:ss". */
	public void setDateFormatPattern(String pattern) {
		setEditor(new JSpinner.DateEditor(this, pattern));
	}
}
