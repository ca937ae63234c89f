/*
 * Stand-in for the maker's value-change listener (com.rose.event.ValueChangeListener), outside
 * code that can't be had. Only what the project calls.
 */
package com.rose.event;

import java.util.EventListener;

/**
 * Told when the value a field holds changes (see RTimeField).
 */
public interface ValueChangeListener extends EventListener {

	void ValueChanged(ValueChangeEvent e);
}
