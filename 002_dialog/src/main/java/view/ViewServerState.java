package view;

/**
 * State of one server view (ViewServerUnit): online, logged on, admin, licence, HA alive and idle,
 * focus, position and its job and path counts. The cluster-wide questions are passed to the
 * ViewClusterState of its cluster unit; ViewJobState and ViewPathState read the server through it.
 */
public class ViewServerState
{
	/**
	 * Guards every field below except clusterState.
	 */
	private Object lock = new Object();
	/**
	 * Not under lock. Null means no cluster, and the cluster questions then answer false or 0.
	 */
	private ViewClusterState clusterState = null;

	/**
	 * 0 until setServerViewID is called.
	 */
	private int serverViewID = 0;
	private boolean serverFocusGain = false;
	/**
	 * Every flag starts false, so a new state reads as offline, not logged on and HA down until
	 * set.
	 */
	private boolean isOnline = false;
	private boolean isLogon = false;
	private boolean isAdmin = false;
	private boolean isServerIdle = false;
	private boolean isLicenseValid = false;
	private boolean isHaAlive = false;
	private boolean isVirtualMachine = false;
	/** 0 left, 1 right */
	private int alignType = 0;
	/**
	 * Counts are stored as given; nothing checks that localOkPathCount stays at or below
	 * localPathCount.
	 */
	private int jobCount = 0;
	private int localPathCount = 0;
	private int localOkPathCount = 0;

	public ViewServerState()
	{
	}

	public void setClusterState(ViewClusterState state)
	{
		clusterState = state;
	}

	public void setServerViewID(int id)
	{
		synchronized(lock)
		{
			serverViewID = id;
		}
	}

	/**
	 * Every getter locks on its own, so two calls give no combined snapshot.
	 */
	public int getServerViewID()
	{
		synchronized(lock)
		{
			return serverViewID;
		}
	}

	public void setServerFocusState(boolean gain)
	{
		synchronized(lock)
		{
			serverFocusGain = gain;
		}
	}

	public boolean isServerGainFocus()
	{
		synchronized(lock)
		{
			return serverFocusGain;
		}
	}

	public void setOnlineState(boolean online)
	{
		synchronized(lock)
		{
			isOnline = online;
		}
	}

	public boolean isOnline()
	{
		synchronized(lock)
		{
			return isOnline;
		}
	}

	public void setLogonState(boolean logon)
	{
		synchronized(lock)
		{
			isLogon = logon;
		}
	}

	public boolean isLogon()
	{
		synchronized(lock)
		{
			return isLogon;
		}
	}

	/**
	 * @param admin true when the user logged on as administrator
	 */
	public void setLogonLevel(boolean admin)
	{
		synchronized(lock)
		{
			isAdmin = admin;
		}
	}

	public boolean isAdmin()
	{
		synchronized(lock)
		{
			return isAdmin;
		}
	}

	/**
	 * @param idle true when the HA service of the server is idle (not busy computing)
	 */
	public void setServerState(boolean idle)
	{
		synchronized(lock)
		{
			isServerIdle = idle;
		}
	}

	public boolean isServerIdle()
	{
		synchronized(lock)
		{
			return isServerIdle;
		}
	}

	public void setLicenseState(boolean valid)
	{
		synchronized(lock)
		{
			isLicenseValid = valid;
		}
	}

	public boolean isLicenseValid()
	{
		synchronized(lock)
		{
			return isLicenseValid;
		}
	}

	public void setHAState(boolean alive)
	{
		synchronized(lock)
		{
			isHaAlive = alive;
		}
	}

	public boolean isHaAlive()
	{
		synchronized(lock)
		{
			return isHaAlive;
		}
	}

	public void setVirtualMachine(boolean virtual)
	{
		synchronized(lock)
		{
			isVirtualMachine = virtual;
		}
	}

	public boolean isVirtualMachine()
	{
		synchronized(lock)
		{
			return isVirtualMachine;
		}
	}

	public void setAlignType(int type)
	{
		synchronized(lock)
		{
			alignType = type;
		}
	}

	public int getAlignType()
	{
		synchronized(lock)
		{
			return alignType;
		}
	}

	public void setJobCount(int count)
	{
		synchronized(lock)
		{
			jobCount = count;
		}
	}

	public int getJobCount()
	{
		synchronized(lock)
		{
			return jobCount;
		}
	}

	public void setLocalPathCount(int count)
	{
		synchronized(lock)
		{
			localPathCount = count;
		}
	}

	public int getLocalPathCount()
	{
		synchronized(lock)
		{
			return localPathCount;
		}
	}

	public void setLocalOkPathCount(int count)
	{
		synchronized(lock)
		{
			localOkPathCount = count;
		}
	}

	public int getLocalOkPathCount()
	{
		synchronized(lock)
		{
			return localOkPathCount;
		}
	}

	/**
	 * With no cluster state every cluster question answers false and every count 0.
	 */
	public boolean TwoServerInSameGroup()
	{
		if (null != clusterState)
			return clusterState.TwoServerInSameGroup();
		return false;
	}

	public boolean TwoServerIsFree()
	{
		if (null != clusterState)
			return clusterState.TwoServerIsFree();
		return false;
	}

	/**
	 * OK heartbeat paths between the two servers of the cluster.
	 */
	public int getOkPathCount()
	{
		if (null != clusterState)
			return clusterState.getOkPathCount();
		return 0;
	}

	/**
	 * Servers of the cluster that are logged on (0 to 2).
	 */
	public int getServerLogonCount()
	{
		if (null != clusterState)
			return clusterState.getLogonServerCount();
		return 0;
	}
}
