package lvSys;

import base.InterfaceExtExec;

import lvTools.LvTools;

import extend.lvQuery.LvQueryLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lvLanguage.LvLanguageTools;

import query.InterfaceQueryLog;

import rseStruct.RseStructByte;

import lvStruct.LvLogGotoPage;
import lvStruct.LvLogInfo;
import lvStruct.LvLogPropFile;
import lvStruct.LvLogQueryCond;
import lvStruct.LvLogResFileProp;
import lvStruct.LvLogView;
import lvStruct.LvLogViewPage;
import lvStruct.LvSendData;

/**
 * The server requests of the log part that several classes share: the log's info and version,
 * the download of its text files, and the log views (which are tracked per query so that a query
 * can be released).
 */
public class LvSys
{
	/** Request: the log's info (reply LvLogInfo, no request structure). */
	public static final int CMD_GET_LOG_INFO = 8231;

	/** The lowest log version this viewer reads. */
	public static final int LOG_VERSION_MIN = 1;

	/** Largest piece of a text file asked for at once. */
	private static final int DOWNLOAD_PIECE = 8192;

	/**
	 * Maps each query to the indexes of its views still open; access is guarded by synchronizing
	 * on the map itself.
	 */
	private static Map<InterfaceQueryLog, Set<Integer>> openViews = new HashMap<InterfaceQueryLog, Set<Integer>>();

	/**
	 * The log's info from the server, null when the request fails (no message is shown).
	 */
	public static LvLogInfo getLogInfo(InterfaceExtExec exec)
	{
		RseStructByte recv = new RseStructByte();
		// A null exec counts as a failed request; request 8231 sends no structure.
		if (null == exec || 0 != exec.executeCommand(new LvSendData(CMD_GET_LOG_INFO, null), recv))
		{
			return null;
		}
		LvLogInfo logInfo = new LvLogInfo();
		return logInfo.toObject(recv) ? logInfo : null;
	}

	/**
	 * Whether this viewer can read the log: a version from LOG_VERSION_MIN on, with its text files
	 * named.
	 */
	public static boolean isValidVerionNumber(LvLogInfo logInfo)
	{
		// A null info, an older version or an empty file name each make the log unreadable here.
		return null != logInfo && logInfo.getLogVersion() >= LOG_VERSION_MIN
				&& logInfo.getPropFileName().length() > 0;
	}

	public static boolean isValidVerionNumber(InterfaceExtExec exec)
	{
		return isValidVerionNumber(getLogInfo(exec));
	}

	/** See LvTools.getResFilePath. */
	public static String getResFilePath(String fileName, String lang)
	{
		return LvTools.getResFilePath(fileName, lang);
	}

	/**
	 * Downloads the text files of query's log and writes them where getResFilePath names them; the
	 * third file serves Japanese and Korean both. False when a request or a write fails.
	 */
	public static boolean downloadResource(LvQueryLog query)
	{
		RseStructByte recv = new RseStructByte();
		// The file sizes come first; each download asks for exactly that many bytes.
		if (0 != query.getLogResFileProp(null, recv))
		{
			return false;
		}
		LvLogResFileProp prop = new LvLogResFileProp();
		if (!prop.toObject(recv))
		{
			return false;
		}
		String name = query.getLogPropFileName();
		try
		{
			// Files are fetched in type order 0, 1, 2, and && stops at the first failure, so files
			// written before it stay.
			return download(query, (byte) 0, prop.getEnFileSize(), name, LvLanguageTools.LANG_ENGLISH, null)
					&& download(query, (byte) 1, prop.getCnFileSize(), name, LvLanguageTools.LANG_CHINESE, null)
					&& download(query, (byte) 2, prop.getJpFileSize(), name, LvLanguageTools.LANG_JAPANESE,
							LvLanguageTools.LANG_KOREAN);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private static boolean download(LvQueryLog query, byte type, int size, String name, String lang,
			String lang2) throws IOException
	{
		// The whole file is held in memory before any write, so a failed piece leaves the files on
		// disk as they were.
		byte[] buffer = new byte[size];
		LvLogPropFile lpf = new LvLogPropFile();
		lpf.setFileType(type);
		RseStructByte recv = new RseStructByte();
		for (int offs = 0; offs < size; offs += DOWNLOAD_PIECE)
		{
			// For example, size 10000 asks for 8192 bytes at 0 and 1808 at 8192.
			int len = Math.min(DOWNLOAD_PIECE, size - offs);
			lpf.setOffset(offs);
			lpf.setReadLen(len);
			// A reply shorter than asked is a failure; bytes past len are ignored.
			if (0 != query.downLogResFile(lpf, recv) || recv.getByteArray().length < len)
			{
				return false;
			}
			System.arraycopy(recv.getByteArray(), 0, buffer, offs, len);
		}
		// Type 2 writes the same bytes under both the Japanese and the Korean name; a null lang2
		// is skipped.
		for (String l : new String[] { lang, lang2 })
		{
			if (null != l)
			{
				FileOutputStream fos = new FileOutputStream(new File(getResFilePath(name, l)));
				try
				{
					fos.write(buffer);
				}
				finally
				{
					fos.close();
				}
			}
		}
		return true;
	}

	/**
	 * Creates a log view of the records meeting cond; null when the request fails (query has shown
	 * the error then).
	 */
	public static LvLogView createLogView(InterfaceQueryLog query, LvLogQueryCond cond)
	{
		RseStructByte recv = new RseStructByte();
		if (0 != query.queryLogMessage(cond, recv))
		{
			return null;
		}
		LvLogView view = new LvLogView();
		if (!view.toObject(recv))
		{
			return null;
		}
		// A view is tracked only once the server has created it, so releaseQuery only destroys
		// views that exist.
		synchronized (openViews)
		{
			Set<Integer> views = openViews.get(query);
			if (null == views)
			{
				views = new HashSet<Integer>();
				openViews.put(query, views);
			}
			views.add(view.getViewIndex());
		}
		return view;
	}

	/**
	 * Destroys a log view of query; 0 or the error code.
	 */
	public static int destroyLogView(InterfaceQueryLog query, int viewIndex)
	{
		// The view is untracked before the request, so it is dropped even when the server's
		// destroy fails.
		synchronized (openViews)
		{
			Set<Integer> views = openViews.get(query);
			if (null != views)
			{
				views.remove(viewIndex);
			}
		}
		return query.destroyLogView(new LvLogView(viewIndex), new RseStructByte());
	}

	/**
	 * Destroys the log views of query that are still open.
	 */
	public static void releaseQuery(InterfaceQueryLog query)
	{
		Set<Integer> views;
		synchronized (openViews)
		{
			// Views are removed under the lock but destroyed outside it, so server requests do not
			// hold up other queries.
			views = openViews.remove(query);
		}
		if (null != views)
		{
			for (Integer viewIndex : views)
			{
				query.destroyLogView(new LvLogView(viewIndex), new RseStructByte());
			}
		}
	}

	/**
	 * Moves a log view (see LvLogGotoPage for type and pageNo) and gives the page reached;
	 * null when the request fails (query has shown the error then).
	 */
	public static LvLogViewPage gotoPage(InterfaceQueryLog query, int viewIndex, int type, int pageNo)
	{
		RseStructByte recv = new RseStructByte();
		if (0 != query.goToPage(new LvLogGotoPage(viewIndex, type, pageNo), recv))
		{
			return null;
		}
		LvLogViewPage page = new LvLogViewPage();
		return page.toObject(recv) ? page : null;
	}
}
