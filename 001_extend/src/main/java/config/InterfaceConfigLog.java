package config;

/**
 * What the program tells the log settings panel about the server being configured.
 */
public interface InterfaceConfigLog
{
	/** Whether the server lets each log message's notification be set (the log list tab). */
	public boolean isSupportLogConfig();
}
