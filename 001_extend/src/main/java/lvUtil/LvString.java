package lvUtil;

import base.InterfaceExtExec;

import lvTools.LvTools;

/**
 * Text helpers of the log part.
 */
public class LvString
{
	/**
	 * Only null and "" count as empty; a text of spaces does not.
	 */
	public static boolean isNull(String s)
	{
		return null == s || 0 == s.length();
	}

	/** Whether both are null or both hold the same text. */
	public static boolean isEqual(String s1, String s2)
	{
		return (null == s1) ? (null == s2) : s1.equals(s2);
	}

	/**
	 * Puts the parameters into a message text: %1 stands for params[0], %2 for params[1] and so
	 * on, %% for %. A parameter that is missing gives nothing; a null text gives "".
	 */
	public static String convertFormatString(String format, String[] params)
	{
		if (null == format)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int len = format.length();
		for (int i = 0; i < len; i++)
		{
			char c = format.charAt(i);
			// "%%" is tested before digits, so "%%1" gives the literal "%1" and takes no
			// parameter.
			if ('%' == c && i + 1 < len && '%' == format.charAt(i + 1))
			{
				sb.append('%');
				i++;
			}
			else if ('%' == c && i + 1 < len && Character.isDigit(format.charAt(i + 1)))
			{
				int end = i + 1;
				// All the digits that follow are read, so "%12" is params[11], not params[0]
				// followed by "2".
				while (end < len && Character.isDigit(format.charAt(end)))
				{
					end++;
				}
				int n = Integer.parseInt(format.substring(i + 1, end));
				if (null != params && n >= 1 && n <= params.length && null != params[n - 1])
				{
					sb.append(params[n - 1]);
				}
				// The loop's i++ then lands just after the last digit.
				i = end - 1;
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * "[Error:<code> <text>]": the text from the log's own error texts, else from exec's
	 * getErrorString(int) where exec has one (the program's server does).
	 */
	public static String getErrString(int errno, InterfaceExtExec exec)
	{
		String text = LvTools.getResource("ERROR_" + errno);
		if (isNull(text) && null != exec)
		{
			try
			{
				// Any failure here, such as exec having no getErrorString(int), counts as no text.
				Object o = exec.getClass().getMethod("getErrorString", int.class).invoke(exec, errno);
				text = (null == o) ? null : o.toString();
			}
			catch (Exception e)
			{
				text = null;
			}
		}
		// A text that is only the number itself counts as none, so the result is "[Error:5]", not
		// "[Error:5 5]".
		if (isNull(text) || text.equals(String.valueOf(errno)))
		{
			return "[Error:" + errno + "]";
		}
		return "[Error:" + errno + " " + text + "]";
	}
}
