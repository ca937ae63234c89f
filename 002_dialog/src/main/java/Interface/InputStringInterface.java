package Interface;

/**
 * The owner of a one-line string input dialog (DlgInputString). flag tells the owner what the
 * string is for; the owner gave it when it opened the dialog.
 */
public interface InputStringInterface {

	/**
	 * @return whether the string may be taken
	 */
	boolean checkInputStringValid(int flag, String string);

	/**
	 * Takes the checked string.
	 * @return whether it was taken
	 */
	boolean DealInputEvent(int flag, String string);

	/**
	 * @return whether the dialog closes after an invalid input (false: it stays open to correct it)
	 */
	boolean InputInvalidDisposeDialog(int flag);
}
