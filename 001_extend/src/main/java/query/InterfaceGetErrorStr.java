package query;

/**
 * Gives the text of an error code of the log part.
 */
public interface InterfaceGetErrorStr
{
	/** The text of errID, or null when there is none. */
	public String getErrorStr(int errID);
}
