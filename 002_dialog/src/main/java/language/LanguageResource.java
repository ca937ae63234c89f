package language;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import util.RoseObject;

/**
 * The language ids of the program and their locale names (as kept in the GUI configuration),
 * and the loading of the text files: one properties file per language on the classpath,
 * "<base>_<locale>.properties" read as UTF-8. A language without a file of its own gets the
 * English file, English being the default.
 */
public class LanguageResource {

	/**
	 * Has no country part, so the English file is "<base>_en.properties".
	 */
	public static final String DEFAULT_LANGUAGE = "en";

	// index = language id: 1 Chinese, 2 English, 3 Japanese, 4 traditional Chinese, 5 Russian,
	// 6 German, 7 Italian, 8 Slovak, 9 French, 10 Portuguese, 11 Spanish, 12 Vietnamese,
	// 13 Brazilian Portuguese, 14 Korean
	private static final String[] LANGUAGES = { null, "zh_CN", DEFAULT_LANGUAGE, "ja_JP", "zh_TW",
			"ru_RU", "de_DE", "it_IT", "sk_SK", "fr_FR", "pt_PT", "es_ES", "vi_VN", "pt_BR",
			"ko_KR" };

	/**
	 * @param lang a locale name such as "zh_CN", "zh" or "en_US"
	 * @return the language id, -1 when the language is unknown
	 */
	public static int get_language_id(String lang) {
		if (lang == null || lang.trim().length() == 0) {
			return -1;
		}
		// Accepts "zh-CN" as "zh_CN".
		String name = lang.trim().replace('-', '_');
		// Index 0 is null, so both loops start at 1.
		for (int i = 1; i < LANGUAGES.length; i++) {
			if (LANGUAGES[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		// only the language part matches, e.g. "en_US" or "zh": the first id of that language
		String part = language_part(name);
		for (int i = 1; i < LANGUAGES.length; i++) {
			if (language_part(LANGUAGES[i]).equalsIgnoreCase(part)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the locale name of a language id, null when the id is unknown
	 */
	public static String get_language_string(int lang_id) {
		// 0 and negative ids are unknown.
		if (lang_id <= 0 || lang_id >= LANGUAGES.length) {
			return null;
		}
		return LANGUAGES[lang_id];
	}

	/**
	 * Reads "<base>_<lang>.properties" from the classpath, or "<base>_<language part>.properties",
	 * or else the English file. A key missing from the file is missing from the result.
	 */
	public static Properties load_resource(String base, String lang) {
		Properties res = new Properties();
		if (lang != null && read(res, base + "_" + lang)) {
			return res;
		}
		// "pt_BR" next tries "<base>_pt"; a name without '_' goes straight to English.
		if (lang != null && lang.indexOf('_') > 0 && read(res, base + "_" + language_part(lang))) {
			return res;
		}
		// When even the English file is missing, the result is empty and every key has no text.
		read(res, base + "_" + DEFAULT_LANGUAGE);
		return res;
	}

	/**
	 * Sets the text of every public static RoseObject field of holder to the text whose key is
	 * the field name; a key without text leaves the field name as its text.
	 */
	public static void install_texts(Class<?> holder, Function<String, String> texts) {
		// getFields gives only public fields, inherited ones included.
		for (Field field : holder.getFields()) {
			// The type must be exactly RoseObject; fields of a subclass type are skipped.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != RoseObject.class) {
				continue;
			}
			try {
				RoseObject text = (RoseObject) field.get(null);
				String value = texts.apply(field.getName());
				// The field name as text makes a missing key visible on screen.
				text.tag_s = value != null ? value : field.getName();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts a text on a component of a {component, "KEY"} table: the text of buttons, menu items,
	 * labels and text areas, the title of titled borders and windows. A null text changes nothing.
	 */
	public static void set_component_text(Object comp, String text) {
		if (comp == null || text == null) {
			return;
		}
		// Order matters: a button or label with a titled border gets its text, and only other
		// JComponents get the border title.
		if (comp instanceof AbstractButton) {
			((AbstractButton) comp).setText(text);
		} else if (comp instanceof JLabel) {
			((JLabel) comp).setText(text);
		} else if (comp instanceof JTextComponent) {
			((JTextComponent) comp).setText(text);
		} else if (comp instanceof TitledBorder) {
			((TitledBorder) comp).setTitle(text);
		} else if (comp instanceof Dialog) {
			((Dialog) comp).setTitle(text);
		} else if (comp instanceof Frame) {
			((Frame) comp).setTitle(text);
		} else if (comp instanceof JInternalFrame) {
			((JInternalFrame) comp).setTitle(text);
		} else if (comp instanceof JComponent
				&& ((JComponent) comp).getBorder() instanceof TitledBorder) {
			((TitledBorder) ((JComponent) comp).getBorder()).setTitle(text);
			((JComponent) comp).repaint();
		}
	}

	private static String language_part(String lang) {
		int index = lang.indexOf('_');
		return index < 0 ? lang : lang.substring(0, index);
	}

	private static boolean read(Properties res, String name) {
		// The leading "/" resolves the name from the classpath root, not from the package
		// "language".
		InputStream in = LanguageResource.class.getResourceAsStream("/" + name + ".properties");
		if (in == null) {
			return false;
		}
		// UTF-8 instead of the ISO-8859-1 of Properties.load(InputStream); the reader closes the
		// stream.
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			res.load(reader);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
