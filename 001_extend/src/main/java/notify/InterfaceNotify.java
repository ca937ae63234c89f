package notify;

/**
 * Receives events of the program that the log part acts on.
 */
public interface InterfaceNotify
{
	/** Event: a logon to the server given as source has succeeded. */
	public static final int EVENT_LOGON = 1;

	/**
	 * @param source the object the event is about (for EVENT_LOGON the server, an InterfaceExtExec)
	 * @param event the event code
	 */
	public void notifyEvent(Object source, int event);
}
