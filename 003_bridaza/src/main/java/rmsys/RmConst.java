package rmsys;

import java.awt.Dimension;
import java.awt.Font;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

/**
 * Constants of the resource monitor: sizes, the invalid guid, which monitor types this build
 * offers, and the names of the monitor types and their values (submit bits).
 */
public class RmConst
{
	/**
	 * Not final: RmSys.setDefaultFontStyle replaces it, and RmSys.updateFont leaves components
	 * that hold this font unchanged.
	 */
	public static Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	public static final Dimension DIM_BUTTON_MAX_SIZE = new Dimension(120, 25);
	public static final Dimension DIM_BUTTON_MIN_SIZE = new Dimension(80, 25);
	public static final Dimension DIM_BUTTON_PRE_SIZE = new Dimension(90, 25);

	/**
	 * The guid of an item the host does not hold yet.
	 */
	public static final byte[] INVALID_GUID = new byte[16];

	/**
	 * The name of each monitor type (index = type).
	 */
	private static final String[] TYPE_KEYS = {null, "MENU_ALL_HOST", "MENU_PROCESS", "MENU_MOUNT_POINT", "MENU_FILE", "RES_TYPE_LOCAL_DEVICE"};

	/**
	 * The submit bits of each monitor type (index = type) and their names. Type 5 also has bit 1,
	 * which the host keeps for itself and which has no name.
	 */
	private static final int[][] SUBMIT_BITS = { {}, {1, 2, 4}, {1, 2, 4}, {1, 2}, {1}, {2} };
	/**
	 * Each row lines up with the same row of SUBMIT_BITS, so SUBMIT_KEYS[t][i] names bit
	 * SUBMIT_BITS[t][i]. Row 0 stays empty because type 0 is not used.
	 */
	private static final String[][] SUBMIT_KEYS = { {},
			{"RES_SUBMIT_CPU_USAGE", "RES_SUBMIT_MEMORY_USAGE", "RES_SUBMIT_PROCESS_COUNT"},
			{"RES_SUBMIT_CPU_USAGE", "RES_SUBMIT_MEMORY_USED", "RES_SUBMIT_THREAD_COUNT"},
			{"RES_SUBMIT_DISK_USAGE", "RES_SUBMIT_FREE_SPACE"},
			{"RES_SUBMIT_SIZE"},
			{"RES_SUBMIT_STATE"} };

	/**
	 * The build's resource-monitor flag from the program: bit (type - 1) set when the type is
	 * offered, bit 0x100 set in the Korea build.
	 */
	private static int resMonFlag = -257;

	/**
	 * The default, -257, has every bit set except 0x100: every type is offered and the Korea bit
	 * is clear.
	 */
	public static void setResMonFlag(int flag)
	{
		resMonFlag = flag;
	}

	public static boolean IsVerisonKorea()
	{
		return (resMonFlag & 0x100) != 0;
	}

	public static boolean isSupportMonitorType(byte monitorType)
	{
		// Type t is tested at bit t - 1, so type 3 needs 0x4. The range check runs first, so the
		// shift count is never negative.
		return monitorType >= 1 && monitorType < SUBMIT_BITS.length
				&& (resMonFlag & (1 << (monitorType - 1))) != 0;
	}

	/**
	 * The submit bits that the user may choose for a monitor type.
	 */
	public static int[] getSubmitBits(byte monitorType)
	{
		if (monitorType < 1 || monitorType >= SUBMIT_BITS.length)
		{
			return new int[0];
		}
		// The shared table row is returned; callers must not change it.
		return SUBMIT_BITS[monitorType];
	}

	/**
	 * The name of a monitor type.
	 */
	public static String getResMonitorItemString(byte monitorType)
	{
		if (monitorType < 1 || monitorType >= TYPE_KEYS.length)
		{
			return "";
		}
		return RmLanguageTools.getResource(TYPE_KEYS[monitorType]);
	}

	/**
	 * The name of one submit bit of a monitor type, empty when the bit has no name.
	 */
	public static String getResMonitorSubmitString(byte monitorType, int submit)
	{
		int[] bits = getSubmitBits(monitorType);
		for (int i = 0; i < bits.length; i++)
		{
			// Matched by exact value, so a combined mask such as 3 finds no name and gives empty.
			if (bits[i] == submit)
			{
				return RmLanguageTools.getResource(SUBMIT_KEYS[monitorType][i]);
			}
		}
		return "";
	}

	/**
	 * How a monitor item is named in lists: the whole machine, or its process, mount point or path.
	 */
	public static String getMonitorItemName(byte monitorType, String privateData)
	{
		return (monitorType == 1) ? RmLanguage.resAllHost.tag_s : privateData;
	}

	/**
	 * The text of an error code, or "ERROR_" and the code when the language has none.
	 */
	public static String getErrorString(int errNo)
	{
		String errStr = RmLanguageTools.getResource("ERROR_" + errNo);
		return RmString.isNull(errStr) ? "ERROR_" + errNo : errStr;
	}
}
