package query;

import java.util.Properties;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * The log queries of one server: log views paged on the server side, and the message texts of its
 * log. Each request returns 0 or the server's error code.
 */
public interface InterfaceQueryLog
{
	/** Creates a paged log view from the conditions in send; recv gets the view. */
	public int queryLogMessage(RseAbstractStruct send, RseStructByte recv);

	/** Destroys the log view named in send. */
	public int destroyLogView(RseAbstractStruct send, RseStructByte recv);

	/** Moves a log view to the page named in send; recv gets that page. */
	public int goToPage(RseAbstractStruct send, RseStructByte recv);

	/** The message texts of the log in the current language, or null when they cannot be had. */
	public Properties getResource();

	/** What the log comes from, shown in the title of the log window. */
	public String getLogSourceString();
}
