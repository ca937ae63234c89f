package base;

/**
 * Runs a method of a panel of the log viewer in the background while the window waits.
 */
public interface InterfaceExtAsyncExec {

	/** @return false when the call could not be started */
	boolean execAsyncMethod(Object obj, String method, Object[] args);
}
