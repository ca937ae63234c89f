package util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import extend.async.PRCCAsyncExec;
import language.GuiLanguageTools;
import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;
import rose.async.RDefaultLabelDialog;
import server.IOServer;
import struct.StructIpAddr;
import struct.StructSysNic;

/**
 * Helpers of the program: ip addresses, numbers and times, paths, windows and components, calls
 * run in the background.
 */
public class RoseTools {

	/** OS of a server, for path comparison: paths on OS_WIN compare without case */
	public enum EnumOsType {
		OS_WIN, OS_UNIX, OS_SOLIS, OS_UNKNOW
	}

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
		// The limit -1 keeps trailing empty parts, so "1.2.3.4." has five parts and is refused.
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return 0;
		}
		int value = 0;
		for (String part : parts) {
			// The pattern refuses signs and spaces. Three digits at most keep parseInt in range.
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
		// Only address texts, never host names, reach getByName: a colon is needed, and only hex
		// digits, colons and dots are allowed.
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
		// ip must hold at least 16 bytes.
		int[] g = new int[8];
		for (int i = 0; i < 8; i++) {
			g[i] = ((ip[2 * i] & 0xff) << 8) | (ip[2 * i + 1] & 0xff);
		}
		// bestLen starts at 1, so a single zero group is never written as "::". Of equal runs, the
		// first wins. For example, 2001:db8:0:0:1:0:0:1 gives 2001:db8::1:0:0:1.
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
			// Jump past a run of zeros, or step one group.
			i = j == i ? i + 1 : j;
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == bestStart) {
				s.append("::");
				i += bestLen - 1;
				continue;
			}
			// A colon is added between groups, but not after "::".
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
		// Only the first three octets are compared. A bad text is never in a segment.
		return a != 0 && b != 0 && (a & 0xffffff00) == (b & 0xffffff00);
	}

	/** Whether two addresses lie in the same network, each under its own prefix length. */
	public static boolean isInSameNetSegment(StructIpAddr ip1, int prefix1, StructIpAddr ip2, int prefix2) {
		if (ip1 == null || ip2 == null || ip1.getIpType() != ip2.getIpType()) {
			return false;
		}
		byte[] a = ip1.isIPV4() ? intBytes(ip1.getIPV4()) : ip1.getIPV6();
		byte[] b = ip2.isIPV4() ? intBytes(ip2.getIPV4()) : ip2.getIPV6();
		// Only the shorter prefix is compared, capped at the address length. For example, prefixes
		// 24 and 16 compare 16 bits. A prefix of 0 or less compares nothing and matches.
		int bits = Math.min(Math.min(prefix1, prefix2), a.length * 8);
		for (int i = 0; i < bits; i++) {
			// Bits are counted from the high bit of each byte.
			int mask = 0x80 >> (i % 8);
			if ((a[i / 8] & mask) != (b[i / 8] & mask)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the IPv4 address of a card of the server that lies in the network of ip under that
	 *         address's prefix length, -1 when the server has none there
	 */
	public static int findMatchedIpV4(IOServer ioSrv, int ip) {
		Vector<StructSysNic> nics = null == ioSrv ? null : ioSrv.get_model().getHANicList();
		if (null == nics) {
			return -1;
		}
		StructIpAddr addr = new StructIpAddr();
		addr.setIPV4Address(ip);
		for (StructSysNic nic : nics) {
			for (int i = 0; i < nic.getIpv4Count(); i++) {
				StructIpAddr nicAddr = new StructIpAddr();
				nicAddr.setIPV4Address(nic.getIPV4(i));
				int prefix = nic.getPrefixLen(i);
				// A prefix of 0 is skipped, since it would match every address.
				if (prefix > 0 && isInSameNetSegment(addr, prefix, nicAddr, prefix)) {
					return nic.getIPV4(i);
				}
			}
		}
		return -1;
	}

	/**
	 * @return the IPv6 address (16 bytes) of a card of the server that lies in the network of ip
	 *         under that address's prefix length, null when the server has none there
	 */
	public static byte[] findMatchedIpV6(IOServer ioSrv, byte[] ip) {
		Vector<StructSysNic> nics = null == ioSrv ? null : ioSrv.get_model().getHANicList();
		if (null == nics || null == ip) {
			return null;
		}
		StructIpAddr addr = new StructIpAddr();
		addr.setIPV6Address(ip);
		for (StructSysNic nic : nics) {
			// Entries from getIpv4Count up to getIpCount are taken as the card's ipv6 addresses.
			for (int i = nic.getIpv4Count(); i < nic.getIpCount(); i++) {
				StructIpAddr nicAddr = new StructIpAddr();
				nicAddr.setIPV6Address(nic.getIP6Array(i));
				int prefix = nic.getPrefixLen(i);
				if (prefix > 0 && isInSameNetSegment(addr, prefix, nicAddr, prefix)) {
					return nic.getIP6Array(i);
				}
			}
		}
		return null;
	}

	private static byte[] intBytes(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** text filled with fill up to len characters, on the left when atLeft. */
	public static String getFixedString(String text, char fill, int len, boolean atLeft) {
		// A text already len long or longer is returned unchanged, never cut.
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
		// low is taken as unsigned, so a negative low does not fill the high half. For example,
		// (1, -1) gives 0x1FFFFFFFF.
		return ((long) high << 32) | (low & 0xffffffffL);
	}

	/** Seconds since 1970. */
	public static int getCurrentTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static String getCurTime(String pattern) {
		// A new SimpleDateFormat is made on each call, since one instance must not be shared
		// between threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static long getNanoTime() {
		return System.nanoTime();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is set again, so callers can still see it.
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

	/* ---------------------------------------------------------------- paths and lists */

	/**
	 * @param includeSelf true when path equal to parent counts as below it
	 * @return true when path lies below parent (or is parent, with includeSelf)
	 */
	public static boolean isSubPath(String path, String parent, EnumOsType osType, boolean includeSelf) {
		if (path == null || parent == null) {
			return false;
		}
		char sep = osType == EnumOsType.OS_WIN ? '\\' : '/';
		// Windows paths compare without case.
		if (osType == EnumOsType.OS_WIN) {
			path = path.toLowerCase();
			parent = parent.toLowerCase();
		}
		// Trailing separators are dropped, but a lone root "/" stays.
		while (parent.length() > 1 && parent.charAt(parent.length() - 1) == sep) {
			parent = parent.substring(0, parent.length() - 1);
		}
		while (path.length() > 1 && path.charAt(path.length() - 1) == sep) {
			path = path.substring(0, path.length() - 1);
		}
		if (path.equals(parent)) {
			return includeSelf;
		}
		if (!path.startsWith(parent)) {
			return false;
		}
		// A bare prefix match is not enough: "/data2" is not below "/data", but "/data/x" is.
		// Under the root "/", everything is below.
		return parent.charAt(parent.length() - 1) == sep || path.charAt(parent.length()) == sep;
	}

	/**
	 * Checks the form of a path rule typed by the user.
	 *
	 * @param beep beep on a fault
	 * @param sep the separator of the server's paths
	 * @return 0 good, 1 empty, 2 not absolute ('/' paths), 3 a backslash not followed by '\\', '*'
	 *         or '?' ('/' paths), 4 a character a path may not hold, 5 not a drive path like C:\
	 */
	public static int checkpathvalid(Component parent, boolean beep, String path, char sep) {
		int res = 0;
		if (path == null || path.trim().length() == 0) {
			res = 1;
		} else if (sep == '/') {
			// This code is set here, but the loop below runs only while res is 0.
			if (path.indexOf('/') != 0) {
				res = 2;
			}
			for (int i = 0; res == 0 && i < path.length(); i++) {
				if (path.charAt(i) == '\\') {
					if (i + 1 == path.length() || (path.charAt(i + 1) != '\\' && path.charAt(i + 1) != '*'
							&& path.charAt(i + 1) != '?')) {
						res = 3;
					}
					// A backslash escapes the next character, which is skipped, so "\\\\" is one
					// escaped backslash.
					i++;
				}
			}
		} else if (path.indexOf('/') != -1 || (path.indexOf(':') != -1 && path.lastIndexOf(':') != 1)
				|| path.indexOf('"') != -1 || path.indexOf('<') != -1 || path.indexOf('>') != -1
				|| path.indexOf('|') != -1) {
			res = 4;
		} else if (Character.toUpperCase(path.charAt(0)) < 'C' || Character.toUpperCase(path.charAt(0)) > 'Z'
				|| path.indexOf(":\\") != 1) {
			res = 5;
		}
		if (res != 0 && beep) {
			(parent == null ? Toolkit.getDefaultToolkit() : parent.getToolkit()).beep();
		}
		return res;
	}

	/** Adds to list the items of other that list does not hold yet. */
	public static <T> void merge(List<T> list, List<T> other) {
		if (list == null || other == null) {
			return;
		}
		for (T item : other) {
			// contains uses equals. A duplicate within other is added once.
			if (!list.contains(item)) {
				list.add(item);
			}
		}
	}

	/**
	 * A copy of struct made by writing it and reading the bytes back into a new object of its
	 * class.
	 *
	 * @return null when sock is null or the copy fails
	 */
	public static SocketSerializable cloneStruct(SocketSerializable struct, PRCCSocket sock) {
		if (struct == null || sock == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			struct.write_object(sock, new SocketOutput(bytes), null);
			// The class needs a constructor without arguments; setAccessible lets a private one be
			// used.
			Constructor<? extends SocketSerializable> c = struct.getClass().getDeclaredConstructor();
			c.setAccessible(true);
			SocketSerializable copy = c.newInstance();
			copy.read_object(sock, new SocketInput(new ByteArrayInputStream(bytes.toByteArray())), null);
			return copy;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/* ---------------------------------------------------------------- windows and components */

	public static int getScreenWidth() {
		return Toolkit.getDefaultToolkit().getScreenSize().width;
	}

	public static int getScreenHeight() {
		return Toolkit.getDefaultToolkit().getScreenSize().height;
	}

	/** @return the width of the screen of gc */
	public static int getScreenWidth(GraphicsConfiguration gc) {
		return gc == null ? getScreenWidth() : gc.getBounds().width;
	}

	public static int getScreenHeight(GraphicsConfiguration gc) {
		return gc == null ? getScreenHeight() : gc.getBounds().height;
	}

	/** The part of the screen of window that windows may use (without task bars). */
	private static Rectangle getUsableScreen(Window window) {
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		if (gc == null) {
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration();
		}
		// Work on a copy, since the insets are subtracted from it below.
		Rectangle r = new Rectangle(gc.getBounds());
		Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		r.x += in.left;
		r.y += in.top;
		r.width -= in.left + in.right;
		r.height -= in.top + in.bottom;
		return r;
	}

	/** Puts window in the middle of its screen. */
	public static void toCenter(Window window) {
		Rectangle r = getUsableScreen(window);
		Dimension d = window.getSize();
		// With max(0, ...), a window larger than the usable area is placed at its top-left corner,
		// not pushed off the screen.
		window.setLocation(r.x + Math.max(0, (r.width - d.width) / 2), r.y + Math.max(0, (r.height - d.height) / 2));
	}

	/** Puts window in the top right corner of its screen. */
	public static void toTopRight(Window window) {
		Rectangle r = getUsableScreen(window);
		window.setLocation(r.x + Math.max(0, r.width - window.getWidth()), r.y);
	}

	/** Makes window as large as the usable part of its screen. */
	public static void fullScreen(Window window) {
		window.setBounds(getUsableScreen(window));
	}

	/** Gives c and everything in it (the items of menus too) font. */
	public static void updateFont(Component c, Font font) {
		if (c == null) {
			return;
		}
		c.setFont(font);
		if (c instanceof JMenu) {
			// A menu's items sit in its popup, not in getComponents, so they are walked apart.
			for (Component item : ((JMenu) c).getMenuComponents()) {
				updateFont(item, font);
			}
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				updateFont(child, font);
			}
		}
	}

	/** Enables or disables panel and everything in it. */
	public static void setPanelEnabled(Container panel, boolean enabled) {
		setPanelEnabled(panel, null, enabled);
	}

	/** Enables or disables panel and everything in it except the part except. */
	public static void setPanelEnabled(Container panel, Container except, boolean enabled) {
		// except, and everything inside it, keeps its state.
		if (panel == null || panel == except) {
			return;
		}
		panel.setEnabled(enabled);
		for (Component child : panel.getComponents()) {
			if (child instanceof Container) {
				setPanelEnabled((Container) child, except, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}

	/** Shows menu at x, y of invoker, moved so that it stays on the screen. */
	public static void showPopmenu(Component invoker, JPopupMenu menu, int x, int y) {
		Dimension size = menu.getPreferredSize();
		Point p = new Point(x, y);
		SwingUtilities.convertPointToScreen(p, invoker);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// A menu that would leave the right edge is moved left by the overflow. One that would
		// leave the bottom opens above the point. The default screen's size is used.
		if (p.x + size.width > screen.width) {
			x -= p.x + size.width - screen.width;
		}
		if (p.y + size.height > screen.height) {
			y -= size.height;
		}
		menu.show(invoker, x, y);
	}

	/* ---------------------------------------------------------------- background calls */

	/**
	 * Calls obj.method(args) in the background while a wait box over the window of obj holds the
	 * user; returns when the call has returned.
	 *
	 * @return false when the call could not be started
	 */
	public static boolean executeAsyncMethod(Object obj, String method, Object... args) {
		Window parent = null;
		if (obj instanceof Window) {
			parent = (Window) obj;
		} else if (obj instanceof Component) {
			parent = SwingUtilities.getWindowAncestor((Component) obj);
		}
		if (parent == null) {
			// With no window from obj, the wait box goes over the active window, or none.
			parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		}
		return executeAsyncMethod(parent, obj, method, args);
	}

	/**
	 * Calls obj.method(args) in the background while a wait box over parent holds the user;
	 * returns when the call has returned.
	 *
	 * @return false when the call could not be started
	 */
	public static boolean executeAsyncMethod(Window parent, Object obj, String method, Object... args) {
		try {
			RDefaultLabelDialog dlg = new RDefaultLabelDialog(parent);
			dlg.setShowText(GuiLanguageTools.getResource("MSGBOX_ASYNC_TIP"));
			// The call is started before the box is shown. The javadoc ties the return of
			// setVisible to the end of the call.
			new PRCCAsyncExec(dlg, obj, method, args).execute();
			dlg.setVisible(true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// false covers only failure to create the box or start the call. Failures inside the
			// call are not seen here.
			return false;
		}
	}
}
