/*
 * Writes and reads a tab-indented text format in which each section is framed by the same tag line
 * at its start and its end, and values are "Key=value" lines. Writing is static: writeCluster
 * first, then writeJob once per job. read fills this object's fields by looping over top-level
 * lines and dispatching on the tag. Each section reader consumes lines up to and including the
 * closing tag through nextLine, which trims each line and throws at end of file. Heartbeat paths
 * and disk groups are stored as base64 of their socket serialization, so no per-field keys are
 * needed.
 */
package wizard.backuprestore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import network.SocketSerializable;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import struct.StructGroupDisk;
import struct.StructIpAddr;
import struct.StructNetworkNic;
import struct.StructPathObject;
import struct.StructSysInfo;

import util.RoseTools;

/**
 * The configuration file of a cluster that DlgBackup writes and the restore wizard reads
 * (PanelBrowerFile): the OS type, the two servers (the small one first) with their cards and
 * addresses, the private networks and arbitration disk groups (each in its wire form, base64), then
 * the jobs as JobStructConfig writes them. Each section opens and closes with its tag.
 */
public class BackupConfigFile
{
	/**
	 * Each tag serves as both the opening and the closing line; reading compares the whole trimmed
	 * line, so a tag must stand alone on its line.
	 */
	private static final String SESSION_CLUSTER   = "[Cluster]";
	private static final String KEY_OS_TYPE       = "OsType=";
	private static final String SESSION_SERVER    = "[Server]";
	private static final String KEY_HOST_ID       = "HostId=";
	private static final String KEY_NAME          = "Name=";
	private static final String SESSION_NIC       = "[Nic]";
	private static final String KEY_IP            = "Ip=";
	private static final String SESSION_HEARTBEAT = "[HeartBeat]";
	private static final String KEY_PATH          = "Path=";
	private static final String SESSION_ARBITRAL  = "[ArbitralDisk]";
	private static final String KEY_GROUP         = "Group=";
	private static final String SESSION_JOB       = "[Job]";

	/**
	 * read fills these fields; a second read appends to the same vectors and overwrites only
	 * osType. The getters return these live vectors.
	 */
	private int                          osType    = 0;
	private Vector<StructSysInfo>        servers   = new Vector<StructSysInfo>();
	private Vector<StructPathObject>     paths     = new Vector<StructPathObject>();
	private Vector<StructGroupDisk>      groups    = new Vector<StructGroupDisk>();
	private Vector<JobStructConfig>      jobs      = new Vector<JobStructConfig>();

	public int getOsType()
	{
		return osType;
	}

	/** @return the two servers, the small one first */
	public Vector<StructSysInfo> getServers()
	{
		return servers;
	}

	public Vector<StructPathObject> getPaths()
	{
		return paths;
	}

	public Vector<StructGroupDisk> getGroups()
	{
		return groups;
	}

	public Vector<JobStructConfig> getJobs()
	{
		return jobs;
	}

	/**
	 * Writes everything but the jobs, which the caller writes after it, each by writeJob.
	 * @param servers the small server first
	 */
	public static void writeCluster(BufferedWriter out, int osType, StructSysInfo servers[],
			List<StructPathObject> paths, List<StructGroupDisk> groups) throws IOException
	{
		writeLine(out, 0, SESSION_CLUSTER);
		writeLine(out, 1, KEY_OS_TYPE + osType);
		writeLine(out, 0, SESSION_CLUSTER);
		for (StructSysInfo server : servers)
		{
			writeLine(out, 0, SESSION_SERVER);
			writeLine(out, 1, KEY_HOST_ID + server.getHostId());
			writeLine(out, 1, KEY_NAME + server.getServerName());
			StructNetworkNic nics[] = server.getNetworkIpList();
			// A server with a null card array is written with no Nic sections.
			for (int n = 0; null != nics && n < nics.length; n++)
			{
				StructNetworkNic nic = nics[n];
				writeLine(out, 1, SESSION_NIC);
				writeLine(out, 2, KEY_NAME + nic.getNetworkCardName());
				for (int i = 0; i < nic.getIpCount(); i++)
				{
					// Each address is written as its IP, the separator, and the mask entry at the
					// same index; readNic splits on the separator and parses the second part as a
					// number.
					writeLine(out, 2, KEY_IP + nic.getIpList()[i].getIpString() + JobStructConfig.IP_PREFIX_SEPERATOR
							+ nic.getMaskList()[i]);
				}
				writeLine(out, 1, SESSION_NIC);
			}
			writeLine(out, 0, SESSION_SERVER);
		}
		writeLine(out, 0, SESSION_HEARTBEAT);
		for (StructPathObject path : paths)
		{
			writeLine(out, 1, KEY_PATH + toText(path));
		}
		writeLine(out, 0, SESSION_HEARTBEAT);
		writeLine(out, 0, SESSION_ARBITRAL);
		for (StructGroupDisk group : groups)
		{
			writeLine(out, 1, KEY_GROUP + toText(group));
		}
		writeLine(out, 0, SESSION_ARBITRAL);
	}

	/** Writes a job with what it uses, which the caller has set on the job config. */
	public static void writeJob(BufferedWriter out, JobStructConfig job, int osType) throws IOException
	{
		writeLine(out, 0, SESSION_JOB);
		// The two tags frame the job's own output, so the job must write between them.
		job.writeFile(osType);
		writeLine(out, 0, SESSION_JOB);
	}

	/**
	 * Reads a whole file.
	 * @throws IOException also when a section cannot be understood
	 */
	public void read(BufferedReader input) throws IOException
	{
		String line;
		while (null != (line = input.readLine()))
		{
			// Trimming removes the indentation added by writeLine. Blank lines are skipped, and
			// any other line outside a known section throws.
			line = line.trim();
			if (line.equals(SESSION_CLUSTER))
			{
				// Keys other than OsType inside the Cluster section are ignored.
				while (!SESSION_CLUSTER.equals(line = nextLine(input)))
				{
					if (line.startsWith(KEY_OS_TYPE))
					{
						osType = Integer.parseInt(value(line, KEY_OS_TYPE));
					}
				}
			}
			else if (line.equals(SESSION_SERVER))
			{
				servers.add(readServer(input));
			}
			else if (line.equals(SESSION_HEARTBEAT))
			{
				while (!SESSION_HEARTBEAT.equals(line = nextLine(input)))
				{
					// Every line inside this section must start with Path=, or value throws; an
					// empty section adds no paths.
					paths.add(fromText(value(line, KEY_PATH), new StructPathObject()));
				}
			}
			else if (line.equals(SESSION_ARBITRAL))
			{
				while (!SESSION_ARBITRAL.equals(line = nextLine(input)))
				{
					groups.add(fromText(value(line, KEY_GROUP), new StructGroupDisk()));
				}
			}
			else if (line.equals(SESSION_JOB))
			{
				// the job config reads up to its closing tag, and that tag too
				JobStructConfig job = new JobStructConfig(input);
				// The jobs are read with the osType already taken from the Cluster section; if
				// that section has not come earlier in the file, the default 0 is used.
				job.readFile(osType);
				jobs.add(job);
			}
			else if (0 != line.length())
			{
				throw new IOException("Unknown line: " + line);
			}
		}
	}

	private StructSysInfo readServer(BufferedReader input) throws IOException
	{
		StructSysInfo server = new StructSysInfo();
		Vector<StructNetworkNic> nics = new Vector<StructNetworkNic>();
		String line;
		// Keys may come in any order and unknown lines are ignored; a Nic tag hands control to
		// readNic until its closing tag.
		while (!SESSION_SERVER.equals(line = nextLine(input)))
		{
			if (line.startsWith(KEY_HOST_ID))
			{
				server.SetHostID(value(line, KEY_HOST_ID));
			}
			else if (line.startsWith(KEY_NAME))
			{
				server.setServerName(value(line, KEY_NAME));
			}
			else if (line.equals(SESSION_NIC))
			{
				nics.add(readNic(input));
			}
		}
		// The card count is set before the cards are placed at their indexes 0..n-1.
		server.SetNICCount(nics.size());
		for (int i = 0; i < nics.size(); i++)
		{
			server.AddNicToList(nics.get(i), i);
		}
		return server;
	}

	private StructNetworkNic readNic(BufferedReader input) throws IOException
	{
		StructNetworkNic nic = new StructNetworkNic();
		int count = 0;
		String line;
		while (!SESSION_NIC.equals(line = nextLine(input)))
		{
			if (line.startsWith(KEY_NAME))
			{
				nic.setNetworkCardName(value(line, KEY_NAME));
			}
			else if (line.startsWith(KEY_IP) && count < nic.getIpList().length)
			{
				String ip[] = value(line, KEY_IP).split(JobStructConfig.IP_PREFIX_SEPERATOR);
				StructIpAddr addr = new StructIpAddr();
				addr.setIp(ip[0]);
				nic.getIpList()[count] = addr;
				// the list keeps prefix lengths, for both kinds of address
				nic.setIPV6Prefix(count, (byte) Integer.parseInt(ip[1]));
				count++;
			}
		}
		nic.setIpCount(count);
		nic.updateStructIpAddr();
		return nic;
	}

	/**
	 * Throwing at end of file makes an unclosed section fail instead of looping on null lines.
	 */
	private static String nextLine(BufferedReader input) throws IOException
	{
		String line = input.readLine();
		if (null == line)
		{
			throw new IOException("Unexpected end of file");
		}
		return line.trim();
	}

	/**
	 * Strips the key, e.g. value("Name=eth0", "Name=") gives "eth0"; a line without the key
	 * throws.
	 */
	private static String value(String line, String key) throws IOException
	{
		if (!line.startsWith(key))
		{
			throw new IOException("Expected " + key + " in: " + line);
		}
		return line.substring(key.length());
	}

	/**
	 * Indents by level tabs, e.g. level 2 writes "\t\tName=eth0".
	 */
	private static void writeLine(BufferedWriter out, int level, String content) throws IOException
	{
		for (int i = 0; i < level; i++)
		{
			out.write('\t');
		}
		out.write(content);
		out.newLine();
	}

	private static String toText(SocketSerializable struct) throws IOException
	{
		// IOExceptions pass through unchanged and any other exception is wrapped, so callers only
		// have to handle IOException.
		try
		{
			RseOutputStream out = new RseOutputStream();
			struct.write_object(null, out, null);
			return RoseTools.encodeBase64(out.toByteArray());
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * Fills and returns the struct it is given, which lets read write add(fromText(..., new X()))
	 * in one call.
	 */
	private static <T extends SocketSerializable> T fromText(String text, T struct) throws IOException
	{
		try
		{
			struct.read_object(null, new RseInputStream(RoseTools.decodeBase64(text)), null);
			return struct;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e);
		}
	}
}
