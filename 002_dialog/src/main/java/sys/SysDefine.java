package sys;

import java.awt.Font;

/**
 * Values fixed for the whole program at its start.
 */
public class SysDefine {
	/** the font of every label, menu and table of the program */
	public static final Font GLOABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

	/** whether the program runs on Windows */
	public static final boolean isCurOSWindows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
}
