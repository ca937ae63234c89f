package resource.monitor;

/**
 * Gives the resource-monitor host of a server of the program.
 */
public class ResMonServerManager
{
	/**
	 * A host for the server of this io id; it finds the server when made, so it is made anew on
	 * every call.
	 */
	public static ResMonServer getResMonServer(int ioSrvId)
	{
		// Nothing is cached; each call returns its own instance.
		return new ResMonServer(ioSrvId);
	}
}
