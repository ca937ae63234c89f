package rmlanguage;

import java.util.Properties;

import language.LanguageResource;

/**
 * The language of the resource monitor: its texts come from the files
 * "rmlanguage/rm_<language>.properties" (English when the language has no file of its own);
 * getResource gives null for a key without text.
 */
public class RmLanguageTools {

	private static final String RESOURCE_BASE = "rmlanguage/rm";

	/**
	 * Volatile, so a language chosen on one thread is seen by getResource on any other.
	 */
	private static volatile Properties resource =
			LanguageResource.load_resource(RESOURCE_BASE, LanguageResource.DEFAULT_LANGUAGE);

	/**
	 * Switches the monitor to a language (a locale name such as "zh_CN" or "en") and refreshes
	 * the RmLanguage texts.
	 */
	public static void select_language(String lang) {
		// The new properties must be in place before install_texts, which reads them through
		// getResource.
		resource = LanguageResource.load_resource(RESOURCE_BASE, lang);
		LanguageResource.install_texts(RmLanguage.class, RmLanguageTools::getResource);
	}

	/**
	 * @return the text of key in the current language, null when the file has no text for it
	 */
	public static String getResource(String key) {
		if (key == null) {
			return null;
		}
		return resource.getProperty(key);
	}

	/**
	 * Puts the text of each row's key on the row's component ({component, "KEY"}); a row whose
	 * key has no text keeps the component's current text.
	 */
	public static void installMultiLanguage(Object[][] list) {
		if (list == null) {
			return;
		}
		for (Object[] row : list) {
			// Rows without a component and key pair are skipped, not reported.
			if (row == null || row.length < 2 || row[1] == null) {
				continue;
			}
			LanguageResource.set_component_text(row[0], getResource(row[1].toString()));
		}
	}
}
