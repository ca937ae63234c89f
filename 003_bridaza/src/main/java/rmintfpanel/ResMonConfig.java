package rmintfpanel;

/**
 * What the program tells the resource-monitor settings about the server being configured.
 */
public interface ResMonConfig
{
	/**
	 * The folder on the server where history data is kept unless another one is set.
	 */
	public String getDefaultDataSavePath();

	/**
	 * The names of the server's resource groups (jobs).
	 */
	public String[] getPrivateData();

	/**
	 * The mount points of the server's resource groups, which mount point items may watch.
	 */
	public String[] getMountpointList();
}
