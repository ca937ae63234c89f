package lvLanguage;

import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import language.LanguageResource;

/**
 * The language of the server-log viewer: cur_language is one of the LANG_ names (also the suffix
 * of the log resource files the viewer downloads), getResource gives the viewer's own texts
 * (files "lvLanguage/lv_<language>.properties"), null for a key without text.
 */
public class LvLanguageTools {

	public static final String LANG_ENGLISH = "en";
	public static final String LANG_CHINESE = "zh_CN";
	public static final String LANG_JAPANESE = "ja_JP";
	public static final String LANG_KOREAN = "ko_KR";

	/**
	 * Volatile because any thread may read or set it; current_resource compares it with
	 * loaded_language on each lookup.
	 */
	public static volatile String cur_language = LANG_ENGLISH;

	private static final String RESOURCE_BASE = "lvLanguage/lv";

	private static String loaded_language = null;
	private static Properties resource = null;

	public static String getLanguage() {
		return cur_language;
	}

	/**
	 * Switches the viewer to one of the LANG_ languages and refreshes the LvLanguage texts.
	 */
	public static void select_language(String lang) {
		// null falls back to English.
		cur_language = lang == null ? LANG_ENGLISH : lang;
		LanguageResource.install_texts(LvLanguage.class, LvLanguageTools::getResource);
	}

	/**
	 * @return the text of key in the current language, null when the file has no text for it
	 */
	public static String getResource(String key) {
		if (key == null) {
			return null;
		}
		return current_resource().getProperty(key);
	}

	/**
	 * Sets the column headers of a table by position from a list of keys; a key without text
	 * keeps the header it has.
	 */
	public static void installTableHeaderMultiLanguage(JTable table, Object[] keys) {
		if (table == null || keys == null) {
			return;
		}
		TableColumnModel cm = table.getColumnModel();
		// Keys past the last column, or columns past the last key, are left alone.
		int count = Math.min(cm.getColumnCount(), keys.length);
		for (int i = 0; i < count; i++) {
			String text = keys[i] == null ? null : getResource(keys[i].toString());
			if (text != null) {
				cm.getColumn(i).setHeaderValue(text);
			}
		}
		if (table.getTableHeader() != null) {
			// Repainted so the new header values show at once.
			table.getTableHeader().repaint();
		}
	}

	// cur_language is public and may be set directly, so the file follows it on each use
	private static synchronized Properties current_resource() {
		// Read once so the test and the load use the same language, even when another thread
		// changes it meanwhile.
		String lang = cur_language;
		// The file is loaded again only when the language differs from the one loaded.
		if (resource == null || !lang.equals(loaded_language)) {
			resource = LanguageResource.load_resource(RESOURCE_BASE, lang);
			loaded_language = lang;
		}
		return resource;
	}
}
