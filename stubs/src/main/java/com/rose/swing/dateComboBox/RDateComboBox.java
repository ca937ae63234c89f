/*
 * Stand-in for the maker's date chooser (com.rose.swing.dateComboBox.RDateComboBox), outside
 * code that can't be had. The project only makes one; here it is a date spinner by days.
 */
package com.rose.swing.dateComboBox;

/**
 * Chooses a day, shown as yyyy-MM-dd; starts at today.
 */
public class RDateComboBox extends RDateSpinner {

	private static final long serialVersionUID = 1L;

	public RDateComboBox() {
		setDateFormatPattern("yyyy-MM-dd");
	}
}
