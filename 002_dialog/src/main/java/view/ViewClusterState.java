package view;

/**
 * State shared by the two servers of one cluster unit: whether they are free (in no group) or in
 * the same group, the OK heartbeat paths between them and how many of them are logged on. The
 * ViewServerState of each server reads it.
 */
public class ViewClusterState
{
	/**
	 * One lock for all four fields. Each get or set is atomic, but two reads do not form a
	 * snapshot.
	 */
	private Object lock = new Object();

	private boolean twoServerFree = false;
	private boolean twoServerInSameGroup = false;
	private int okPathCount = 0;
	/**
	 * Stored as given, with no range check.
	 */
	private int logonServerCount = 0;

	public ViewClusterState()
	{
	}

	public void setTwoServerFreeState(boolean free)
	{
		synchronized(lock)
		{
			twoServerFree = free;
		}
	}

	public void setTwoServerGroupState(boolean sameGroup)
	{
		synchronized(lock)
		{
			twoServerInSameGroup = sameGroup;
		}
	}

	public void setOkPathCount(int count)
	{
		synchronized(lock)
		{
			okPathCount = count;
		}
	}

	public void setLogonServerCount(int count)
	{
		synchronized(lock)
		{
			logonServerCount = count;
		}
	}

	public boolean TwoServerIsFree()
	{
		synchronized(lock)
		{
			return twoServerFree;
		}
	}

	public boolean TwoServerInSameGroup()
	{
		synchronized(lock)
		{
			return twoServerInSameGroup;
		}
	}

	public int getOkPathCount()
	{
		synchronized(lock)
		{
			return okPathCount;
		}
	}

	public int getLogonServerCount()
	{
		synchronized(lock)
		{
			return logonServerCount;
		}
	}
}
