package extend.comp;

import javax.swing.JCheckBoxMenuItem;

/**
 * A menu item of the language button (LanguageButton): it stands for one language id (as
 * GuiLanguageTools.select_language takes it: 1 Chinese, 2 English, 3 Japanese, ...).
 */
public class JCheckBoxMenuItemEx extends JCheckBoxMenuItem {
	private static final long serialVersionUID = 1L;

	private final int languageType;

	public JCheckBoxMenuItemEx(int languageType) {
		super();
		// Fixed for the item's life. LanguageButton compares it with its current type to set the
		// check mark and to decide whether to switch.
		this.languageType = languageType;
	}

	public int getLanguageType() {
		return languageType;
	}
}
