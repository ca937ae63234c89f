/*
 * Stand-in for the maker's utility class (com.rose.util.RoseTools), outside code that can't be
 * had. Only what the project calls: the settings-file encoding, joining two ints, and path tests.
 */
package com.rose.util;

/**
 * Helpers: a reversible encoding for secrets kept in the settings file, 64-bit values sent as two
 * ints, and whether one path lies under another.
 */
public class RoseTools {

	/** Kind of file system a path belongs to; OS_WIN uses '\' and ignores case. */
	public enum EnumOsType {
		OS_WIN, OS_UNIX, OS_SOLIS, OS_UNKNOW
	}

	/**
	 * Encodes the text (bytes of the default charset) by XOR with the four bytes of the key, high
	 * byte first. With a key of no zero byte, every byte of the result differs from the plain one.
	 * A null text gives an empty array.
	 */
	public static byte[] encode(int key, String text) {
		if (null == text) {
			return new byte[0];
		}
		return xor(key, text.getBytes());
	}

	/** Undoes encode: the bytes of the plain text. A null input gives an empty array. */
	public static byte[] decode(int key, byte[] data) {
		if (null == data) {
			return new byte[0];
		}
		return xor(key, data);
	}

	private static byte[] xor(int key, byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			int shift = 24 - 8 * (i % 4);
			out[i] = (byte) (data[i] ^ (key >>> shift));
		}
		return out;
	}

	/** The 64-bit value whose high 32 bits are high and low 32 bits are low. */
	public static long twoIntToLong(int high, int low) {
		return ((long) high << 32) | (low & 0xFFFFFFFFL);
	}

	/**
	 * True when path lies below parent; when it names the same place, the answer is includeSelf.
	 * Trailing separators do not count. On Windows '/' is read as '\' and case is ignored.
	 */
	public static boolean isSubPath(String path, String parent, EnumOsType osType, boolean includeSelf) {
		if (null == path || null == parent) {
			return false;
		}
		boolean win = (EnumOsType.OS_WIN == osType);
		char sep = win ? '\\' : '/';
		String p = normalizePath(path, win, sep);
		String q = normalizePath(parent, win, sep);
		if (p.equals(q)) {
			return includeSelf;
		}
		if (q.length() == 0 || q.charAt(q.length() - 1) != sep) {
			q = q + sep;
		}
		return p.startsWith(q);
	}

	private static String normalizePath(String path, boolean win, char sep) {
		String s = path.trim();
		if (win) {
			s = s.replace('/', '\\').toLowerCase();
		}
		while (s.length() > 1 && s.charAt(s.length() - 1) == sep) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
