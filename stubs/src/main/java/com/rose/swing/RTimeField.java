/*
 * Stand-in for the maker's time field (com.rose.swing.RTimeField), outside code that can't be
 * had. Only what the project calls, on plain Swing.
 */
package com.rose.swing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.rose.event.ValueChangeEvent;
import com.rose.event.ValueChangeListener;

/**
 * Edits a time of day as HH:mm:ss; the arrows spin the part under the caret. Starts at 00:00:00.
 */
public class RTimeField extends JSpinner {

	private static final long serialVersionUID = 1L;

	private final List<ValueChangeListener> valueListeners = new ArrayList<ValueChangeListener>();

	public RTimeField() {
		super(new SpinnerDateModel(startOfToday(), null, null, Calendar.SECOND));
		setEditor(new JSpinner.DateEditor(this, "HH:mm:ss"));
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ValueChangeEvent event = new ValueChangeEvent(RTimeField.this);
				for (ValueChangeListener l : new ArrayList<ValueChangeListener>(valueListeners)) {
					l.ValueChanged(event);
				}
			}
		});
	}

	private static Date startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private int getField(int field) {
		Calendar c = Calendar.getInstance();
		c.setTime((Date) getValue());
		return c.get(field);
	}

	/** Hour of the day, 0..23. */
	public int getHour() {
		return getField(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return getField(Calendar.MINUTE);
	}

	public int getSecond() {
		return getField(Calendar.SECOND);
	}

	/** Shows the time of day of the date; null is ignored. */
	public void setTime(Date time) {
		if (null != time) {
			setValue(time);
		}
	}

	public void setEnable(boolean b) {
		setEnabled(b);
	}

	/** The listener is told each time the time changes. */
	public void addValueChangeListener(ValueChangeListener l) {
		valueListeners.add(l);
	}
}
