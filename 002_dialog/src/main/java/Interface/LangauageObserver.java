package Interface;

/**
 * An object told when the language of the program changes (GuiMain.registerLanguageObserver).
 */
public interface LangauageObserver {

	/**
	 * Puts the texts of the new language on the object.
	 */
	void updateLanguage();
}
