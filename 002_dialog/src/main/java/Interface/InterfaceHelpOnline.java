package Interface;

/**
 * A window or page with a page of its own in the online help (F1 opens it, see
 * PRCCShowCurrentHelp).
 */
public interface InterfaceHelpOnline {

	/**
	 * @return the help page of the window (a PRCCShowCurrentHelp page), null for the start page
	 */
	String getHelpPageIndex();
}
