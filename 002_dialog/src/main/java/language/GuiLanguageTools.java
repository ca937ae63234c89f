package language;

import java.util.Properties;

import javax.swing.JTabbedPane;

import lvLanguage.LvLanguageTools;
import rmlanguage.RmLanguageTools;

/**
 * The current language of the program and its texts: getResource("KEY") gives the text of a key
 * in the selected language (null when the key has none), installMultiLanguage puts the texts on
 * the components of a {component, "KEY"} table. Selecting a language also switches the static
 * texts of GuiLanguage and the languages of the log viewer and the resource monitor; saving the
 * choice (GuiConfig) and re-installing the texts of open windows is left to the callers.
 */
public class GuiLanguageTools {

	/** base name of the program's language files on the classpath */
	public static final String RESOURCE_BASE = "language/gui";

	/**
	 * Ids are indexes into the language table of LanguageResource, so Korean is 14 there too.
	 */
	private static final int LANGUAGE_CHINESE = 1;
	private static final int LANGUAGE_ENGLISH = 2;
	private static final int LANGUAGE_JAPANESE = 3;
	private static final int LANGUAGE_KOREAN = 14;

	/**
	 * Until select_language runs, the id and the texts are English.
	 */
	private static volatile int cur_language_id = LANGUAGE_ENGLISH;
	private static volatile Properties resource =
			LanguageResource.load_resource(RESOURCE_BASE, LanguageResource.DEFAULT_LANGUAGE);

	/**
	 * Switches the texts to a language id (1 Chinese, 2 English, 3 Japanese, 14 Korean, ...); an
	 * unknown id selects English. A language without a file of its own shows the English texts.
	 */
	public static void select_language(int lang_id) {
		// Ids 4 to 13 have locale names too; only the four ids above have is_language_* checks and
		// log viewer languages.
		String lang = LanguageResource.get_language_string(lang_id);
		if (lang == null) {
			// Replacing the id as well keeps cur_language_id, the log viewer and the resource
			// monitor on English with the texts.
			lang_id = LANGUAGE_ENGLISH;
			lang = LanguageResource.DEFAULT_LANGUAGE;
		}
		// Both change under one lock, so two selections at once cannot leave the texts of one
		// language with the id of the other.
		synchronized (GuiLanguageTools.class) {
			resource = LanguageResource.load_resource(RESOURCE_BASE, lang);
			cur_language_id = lang_id;
		}
		// Runs only after the new texts are in place.
		GuiLanguage.instance().reinitLanguage();
		LvLanguageTools.select_language(get_log_viewer_language(lang_id));
		// Gets the locale name, e.g. id 6 gives "de_DE".
		RmLanguageTools.select_language(getResourceMonitoringSelectLanguage(lang_id));
	}

	/**
	 * @return the text of key in the current language, null when the file has no text for it
	 */
	public static String getResource(String key) {
		// Properties.getProperty throws NullPointerException on a null key.
		if (key == null) {
			return null;
		}
		return resource.getProperty(key);
	}

	public static boolean is_language_english() {
		return cur_language_id == LANGUAGE_ENGLISH;
	}

	public static boolean is_language_chinese() {
		return cur_language_id == LANGUAGE_CHINESE;
	}

	public static boolean is_language_japanese() {
		return cur_language_id == LANGUAGE_JAPANESE;
	}

	public static boolean is_language_korean() {
		return cur_language_id == LANGUAGE_KOREAN;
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
			// Short rows and rows without a key are skipped; a null component is ignored by
			// set_component_text.
			if (row == null || row.length < 2 || row[1] == null) {
				continue;
			}
			LanguageResource.set_component_text(row[0], getResource(row[1].toString()));
		}
	}

	/**
	 * Sets the tab titles of a tabbed pane by position from a list of keys.
	 */
	public static void install_tabbed_panel_title_multi_language(JTabbedPane pane, Object[] keys) {
		if (pane == null || keys == null) {
			return;
		}
		// Extra keys or extra tabs are ignored: 3 tabs and 5 keys set 3 titles.
		int count = Math.min(pane.getTabCount(), keys.length);
		for (int i = 0; i < count; i++) {
			String title = keys[i] == null ? null : getResource(keys[i].toString());
			if (title != null) {
				pane.setTitleAt(i, title);
			}
		}
	}

	/**
	 * @return the text of key for a message, an empty text when the key has none
	 */
	public static String install_online_message_multi_language(String key) {
		String text = getResource(key);
		// Never null, so callers can show the result directly.
		return text == null ? "" : text;
	}

	/**
	 * @return the name of the wizard step that checks the licenses of the two servers
	 */
	public static String getLicenseInfoLanguage() {
		return getResource("WIZARD_NAVIGATION_CHECK_LICENSE");
	}

	/**
	 * @return the language name the resource monitor is given for a language id
	 */
	public static String getResourceMonitoringSelectLanguage(int lang_id) {
		String lang = LanguageResource.get_language_string(lang_id);
		// Unknown ids give "en", as in select_language.
		return lang == null ? LanguageResource.DEFAULT_LANGUAGE : lang;
	}

	// the log viewer knows English, Chinese, Japanese and Korean only
	private static String get_log_viewer_language(int lang_id) {
		switch (lang_id) {
		case LANGUAGE_CHINESE:
			return LvLanguageTools.LANG_CHINESE;
		case LANGUAGE_JAPANESE:
			return LvLanguageTools.LANG_JAPANESE;
		case LANGUAGE_KOREAN:
			return LvLanguageTools.LANG_KOREAN;
		default:
			return LvLanguageTools.LANG_ENGLISH;
		}
	}
}
