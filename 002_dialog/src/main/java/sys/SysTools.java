package sys;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import util.RoseString;
import util.RoseTools;

/**
 * Small helpers of the program: numbers and names as shown, and window geometry.
 */
public class SysTools {
	/** height of the title bar of the main window, added to the dialogs' content height */
	private static int rootTitleHeight;

	/** The unsigned 64-bit number made of two ints, as text. */
	public static String twoIntToString(int high, int low) {
		long value = RoseTools.twoIntToLong(high, low);
		if (value >= 0) {
			return Long.toString(value);
		}
		// A negative long means the top bit is set; adding 2^64 gives the unsigned value. Example:
		// -1 becomes 18446744073709551615.
		return java.math.BigInteger.valueOf(value).add(java.math.BigInteger.ONE.shiftLeft(64)).toString();
	}

	public static String stringToMathString(String text) {
		return RoseString.stringToMathString(text);
	}

	/** The resource key of an error number. */
	public static String getErrorKey(int errno) {
		return "ERROR_" + errno;
	}

	/** The character of the first serial port: ports are named from it on. */
	public static char getRS232No(int osType) {
		// OS type 0 numbers ports from 1 (COM1), others from 0 (/dev/ttyS0).
		return osType == 0 ? '1' : '0';
	}

	/** The device name a serial port's character follows: COM on Windows, /dev/ttyS elsewhere. */
	public static String getPreRS232Name(int osType) {
		return osType == 0 ? "COM" : "/dev/ttyS";
	}

	/** The time of day of cal as HH:mm:ss. */
	public static String getTimeStr(Calendar cal) {
		return String.format("%02d:%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				cal.get(Calendar.SECOND));
	}

	/** A directory path as a rule path: it ends with its separator. */
	public static String fullrulepath(String path) {
		// Null or empty paths, and paths already ending in either separator, come back unchanged.
		if (RoseString.isNull(path) || path.endsWith("\\") || path.endsWith("/")) {
			return path;
		}
		// The added separator follows the path's own: any backslash means a backslash. Example:
		// C:\data gets \, /data gets /.
		return path + (path.indexOf('\\') >= 0 ? "\\" : "/");
	}

	/**
	 * Where the line from center (the middle of view) towards other leaves the bounds of view.
	 */
	public static Point getLinePoint(Component view, Point center, Point other) {
		double dx = other.x - center.x;
		double dy = other.y - center.y;
		// No direction to follow, so the center itself is returned.
		if (dx == 0 && dy == 0) {
			return new Point(center);
		}
		double halfW = view.getWidth() / 2.0;
		double halfH = view.getHeight() / 2.0;
		// The smaller scale hits the nearer edge first; a zero component never limits. Example:
		// 200x100 view, dx 200, dy 50: scales 0.5 and 1.0, point at center plus (100, 25).
		double scale = Math.min(dx == 0 ? Double.MAX_VALUE : halfW / Math.abs(dx),
				dy == 0 ? Double.MAX_VALUE : halfH / Math.abs(dy));
		// Capped at 1 so a point already inside the view is returned as is, not pushed out to the
		// edge.
		scale = Math.min(scale, 1.0);
		return new Point((int) Math.round(center.x + dx * scale), (int) Math.round(center.y + dy * scale));
	}

	/**
	 * Sizes a dialog so its content is width by height below its title bar, or larger when its
	 * content needs more once it is opened (fonts and look and feel differ between systems).
	 */
	public static void setDialogSize(final Window dialog, int width, int height) {
		// rootTitleHeight stays 0 until setRootTitleHeight is called, so set it before sizing
		// dialogs.
		dialog.setSize(width, height + rootTitleHeight);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				Dimension need = dialog.getPreferredSize();
				Dimension size = dialog.getSize();
				// The dialog only grows here, never shrinks, and only when it first opens.
				if (need.width > size.width || need.height > size.height) {
					dialog.setSize(Math.max(need.width, size.width), Math.max(need.height, size.height));
				}
			}
		});
	}

	public static void setRootTitleHeight(int height) {
		rootTitleHeight = height;
	}
}
