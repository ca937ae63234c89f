/*
 * Stand-in for the maker's value-change event (com.rose.event.ValueChangeEvent), outside code
 * that can't be had. Only what the project calls.
 */
package com.rose.event;

import java.util.EventObject;

/**
 * The value of the source field has changed.
 */
public class ValueChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ValueChangeEvent(Object source) {
		super(source);
	}
}
