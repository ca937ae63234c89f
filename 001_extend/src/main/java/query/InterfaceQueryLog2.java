package query;

/**
 * The program's side of a log query: it names the source of the log.
 */
public interface InterfaceQueryLog2
{
	/**
	 * What the log comes from, for the log window's title.
	 */
	public String getLogSourceString();
}
