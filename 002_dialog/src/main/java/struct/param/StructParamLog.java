package struct.param;

import language.GuiLanguageTools;

import sys.SysTools;

/**
 * Texts of the error codes that the wizard writes into its log.
 */
public class StructParamLog {

	/**
	 * Only static methods; no instances.
	 */
	private StructParamLog() {
	}

	/**
	 * @param errno error code of a command
	 * @return the text of that code in the current language
	 */
	public static String getErrorStr(int errno) {
		// Looks up the message key for the code, then its text in the current language.
		return GuiLanguageTools.getResource(SysTools.getErrorKey(errno));
	}
}
