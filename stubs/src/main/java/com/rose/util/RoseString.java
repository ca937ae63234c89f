/*
 * Stand-in for the maker's string helper (com.rose.util.RoseString), outside code that can't be
 * had. Only what the project calls.
 */
package com.rose.util;

/**
 * String helpers.
 */
public class RoseString {

	/** True when both are null or both hold the same text (case counts). */
	public static boolean isEqual(String src, String tgt) {
		if (null == src) {
			return (null == tgt);
		}
		return src.equals(tgt);
	}
}
