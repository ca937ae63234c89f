package config;

/**
 * Gives the texts of log messages that the program makes itself (local messages).
 */
public interface InterfaceOnlineLog
{
	/** The text of local message msgID; %1, %2 ... stand for its parameters. */
	public String getLocalLog(int msgID);
}
