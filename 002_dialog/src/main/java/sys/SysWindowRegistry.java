package sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads a value of the Windows registry (the product's MinVersion for the title and the about
 * window) with the system's reg tool. Off Windows, or when the value is missing, the answer is an
 * empty text.
 */
public class SysWindowRegistry
{
	public static final String HKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";

	/**
	 * @return the root key the product's settings are under
	 */
	public static String getSystemRoot()
	{
		return HKEY_LOCAL_MACHINE;
	}

	/**
	 * @return the data of value name under root\key, "" when it cannot be read
	 */
	public static String queryAppointRegValue(String root, String key, String name)
	{
		if (!SysDefine.isCurOSWindows || root == null || key == null || name == null)
			return "";
		try
		{
			// Errors are merged into the one output stream, so there is a single pipe to drain. An
			// error text has no REG_ field and leaves the answer "".
			Process p = new ProcessBuilder("reg", "query", root + "\\" + key, "/v", name)
					.redirectErrorStream(true).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String value = "";
			String line;
			// Reading to the end before waitFor keeps reg from blocking on a full output pipe.
			while ((line = in.readLine()) != null)
			{
				// a value line reads: name  REG_SZ  data
				String[] parts = line.trim().split("\\s{2,}|\\t", 3);
				// Only value lines carry a REG_ type in the middle, so the header line with the
				// key path is skipped. When several lines match, the last one wins.
				if (parts.length == 3 && parts[0].equalsIgnoreCase(name) && parts[1].startsWith("REG_"))
				{
					value = parts[2].trim();
				}
			}
			in.close();
			p.waitFor();
			return value;
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
