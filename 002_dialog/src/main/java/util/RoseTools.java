package util;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import struct.StructIpAddr;

/**
 * Helpers of the program: ip addresses, numbers and times.
 */
public class RoseTools {

	/** 1 when an unconditional takeover may be offered (set at the start) */
	public static int showNoneTakeOver = 0;

	/** The dotted text of an ipv4 address held as a.b.c.d = 0xaabbccdd. */
	public static String ipv4ToString(int ip) {
		return ((ip >>> 24) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + (ip & 0xff);
	}

	/** The ipv4 address of a dotted text, 0 when the text is none. */
	public static int strToIpv4(String ip) {
		if (ip == null) {
			return 0;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return 0;
		}
		int value = 0;
		for (String part : parts) {
			if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+")) {
				return 0;
			}
			int n = Integer.parseInt(part);
			if (n > 255) {
				return 0;
			}
			value = (value << 8) | n;
		}
		return value;
	}

	public static boolean isValidIpv4String(String ip) {
		return strToIpv4(ip) != 0;
	}

	/** The 16 bytes of an ipv6 text, null when the text is none. */
	public static byte[] stringToIpv6(String ip) {
		if (ip == null || ip.indexOf(':') < 0 || !ip.trim().matches("[0-9a-fA-F:.]+")) {
			return null;
		}
		try {
			byte[] b = InetAddress.getByName(ip.trim()).getAddress();
			if (b.length == 16) {
				return b;
			}
			// an ipv4-mapped text: keep its 16-byte form
			byte[] mapped = new byte[16];
			mapped[10] = (byte) 0xff;
			mapped[11] = (byte) 0xff;
			System.arraycopy(b, 0, mapped, 12, 4);
			return mapped;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isIPV6(String ip) {
		return stringToIpv6(ip) != null;
	}

	public static boolean isValidIpString(String ip) {
		return isValidIpv4String(ip) || isIPV6(ip);
	}

	/** The text of an ipv6 address, its longest run of zero groups written as "::". */
	public static String ipv6ToString(byte[] ip) {
		int[] g = new int[8];
		for (int i = 0; i < 8; i++) {
			g[i] = ((ip[2 * i] & 0xff) << 8) | (ip[2 * i + 1] & 0xff);
		}
		int bestStart = -1, bestLen = 1;
		for (int i = 0; i < 8;) {
			int j = i;
			while (j < 8 && g[j] == 0) {
				j++;
			}
			if (j - i > bestLen) {
				bestStart = i;
				bestLen = j - i;
			}
			i = j == i ? i + 1 : j;
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == bestStart) {
				s.append("::");
				i += bestLen - 1;
				continue;
			}
			if (s.length() > 0 && s.charAt(s.length() - 1) != ':') {
				s.append(':');
			}
			s.append(Integer.toHexString(g[i]));
		}
		return s.toString();
	}

	/** Whether two ipv4 texts lie in the same class C network. */
	public static boolean isSameNetSegment(String ip1, String ip2) {
		int a = strToIpv4(ip1), b = strToIpv4(ip2);
		return a != 0 && b != 0 && (a & 0xffffff00) == (b & 0xffffff00);
	}

	/** Whether two addresses lie in the same network, each under its own prefix length. */
	public static boolean isInSameNetSegment(StructIpAddr ip1, int prefix1, StructIpAddr ip2, int prefix2) {
		if (ip1 == null || ip2 == null || ip1.getIpType() != ip2.getIpType()) {
			return false;
		}
		byte[] a = ip1.isIPV4() ? intBytes(ip1.getIPV4()) : ip1.getIPV6();
		byte[] b = ip2.isIPV4() ? intBytes(ip2.getIPV4()) : ip2.getIPV6();
		int bits = Math.min(Math.min(prefix1, prefix2), a.length * 8);
		for (int i = 0; i < bits; i++) {
			int mask = 0x80 >> (i % 8);
			if ((a[i / 8] & mask) != (b[i / 8] & mask)) {
				return false;
			}
		}
		return true;
	}

	private static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** text filled with fill up to len characters, on the left when atLeft. */
	public static String getFixedString(String text, char fill, int len, boolean atLeft) {
		StringBuilder s = new StringBuilder(text == null ? "" : text);
		while (s.length() < len) {
			if (atLeft) {
				s.insert(0, fill);
			} else {
				s.append(fill);
			}
		}
		return s.toString();
	}

	public static long twoIntToLong(int high, int low) {
		return ((long) high << 32) | (low & 0xffffffffL);
	}

	/** Seconds since 1970. */
	public static int getCurrentTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static String getCurTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static long getNanoTime() {
		return System.nanoTime();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static String toHexString(int value) {
		return "[0x" + Integer.toHexString(value) + "]";
	}

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decodeBase64(String text) {
		return Base64.getDecoder().decode(text);
	}
}
