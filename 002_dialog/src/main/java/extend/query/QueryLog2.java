package extend.query;

import extend.lvQuery.LvQueryLog;

import query.InterfaceQueryLog;
import query.InterfaceQueryLog2;

import server.IOServer;

/**
 * The log query of one server: made on the first use through the log part, and kept once the
 * server's log turns out to be readable.
 */
public class QueryLog2 implements InterfaceQueryLog2
{
	private IOServer ioServer = null;
	private InterfaceQueryLog query = null;

	public QueryLog2(IOServer ioServer)
	{
		this.ioServer = ioServer;
	}

	/**
	 * The server's log query, or null when its log cannot be read by this program (it is asked
	 * again on the next call then).
	 */
	public synchronized InterfaceQueryLog getQuery()
	{
		// Asked again on each call while still null, so a log that becomes readable later is
		// picked up. synchronized so that two threads never make two queries.
		if (null == query)
		{
			query = LvQueryLog.getInstance(this, ioServer);
		}
		return query;
	}

	/** The server's name. */
	public String getLogSourceString()
	{
		// ioServer must not be null, or this throws.
		return ioServer.getServerName();
	}
}
