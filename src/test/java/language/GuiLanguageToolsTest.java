package language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Selecting a language switches the texts of GuiLanguageTools.getResource and GuiLanguage; a key
 * without text gives null, on which the callers (e.g. IOServer.getErrorString) fall back.
 */
public class GuiLanguageToolsTest {

	@After
	public void backToEnglish() {
		GuiLanguageTools.select_language(2);
	}

	@Test
	public void selectingALanguageSwitchesTheTexts() {
		GuiLanguageTools.select_language(2);
		String english = GuiLanguageTools.getResource("BTN_CANCEL");
		String englishTitle = GuiLanguage.msgbox_title_error.toString();
		assertEquals("Cancel", english);
		assertEquals(englishTitle, GuiLanguage.msgbox_title_error.tag_s);
		assertTrue(GuiLanguageTools.is_language_english());

		GuiLanguageTools.select_language(LanguageResource.get_language_id("zh_CN"));
		assertTrue(GuiLanguageTools.is_language_chinese());
		assertEquals("取消", GuiLanguageTools.getResource("BTN_CANCEL"));
		assertFalse(englishTitle.equals(GuiLanguage.msgbox_title_error.tag_s));
		assertEquals("错误", GuiLanguage.msgbox_title_error.toString());

		// Korean has no file of its own: the English texts are shown
		GuiLanguageTools.select_language(14);
		assertTrue(GuiLanguageTools.is_language_korean());
		assertEquals(english, GuiLanguageTools.getResource("BTN_CANCEL"));
		assertEquals(englishTitle, GuiLanguage.msgbox_title_error.tag_s);
	}

	@Test
	public void aKeyWithoutTextGivesNull() {
		assertNotNull(GuiLanguageTools.getResource("ERROR_32767"));
		assertNull(GuiLanguageTools.getResource("ERROR_" + 123456));
	}
}
