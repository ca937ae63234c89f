package manager;

import java.util.Properties;

import language.GuiLanguageTools;
import language.LanguageResource;

/**
 * The texts of the HA status log messages (StructHAStatusLog) by message id, in Chinese
 * (lanResId 0) or in the other language (lanResId 1, English): the keys "STATE_LOG_<id>" of the
 * program's language files. %1, %2 ... in a text stand for the message's parameters.
 */
public class StateLogLanguageRes {

	private static final String[] LANGUAGES = { "zh_CN", LanguageResource.DEFAULT_LANGUAGE };

	private static final Properties[] resources = new Properties[LANGUAGES.length];

	/**
	 * @return the text of message id; a message without text is shown as unknown with its id
	 */
	public static String findLanRes(int id, int lanResId) {
		// Every lanResId other than 0 picks the second language.
		Properties res = get_resource(lanResId == 0 ? 0 : 1);
		String text = res.getProperty("STATE_LOG_" + id);
		if (text == null) {
			// With no STATE_LOG_UNKNOWN text either, only the id is left, e.g. " [7]".
			text = res.getProperty("STATE_LOG_UNKNOWN", "") + " [" + id + "]";
		}
		return text;
	}

	/**
	 * Each language is loaded once, on first use. Synchronized so two threads do not both load it.
	 */
	private static synchronized Properties get_resource(int index) {
		if (resources[index] == null) {
			resources[index] =
					LanguageResource.load_resource(GuiLanguageTools.RESOURCE_BASE, LANGUAGES[index]);
		}
		return resources[index];
	}
}
