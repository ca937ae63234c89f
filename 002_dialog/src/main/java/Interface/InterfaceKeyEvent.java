package Interface;

/**
 * A window (or page) that handles the keys typed in it itself (see Event.PRCCAwtEvent).
 */
public interface InterfaceKeyEvent {

	/**
	 * @param keyID KeyEvent.KEY_PRESSED or KeyEvent.KEY_RELEASED
	 * @param source the component the key was typed in
	 */
	void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source);
}
