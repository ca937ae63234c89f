package sys;

import java.util.List;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;

/**
 * Data operations on a server that the configuration wizard runs as single steps: creating,
 * listing and deleting arbitration disk groups (commands 2406, 2405 and 2408, as the job dialog
 * sends them). Each returns 0 or the server's error code.
 */
public class DataOpTools
{
	/**
	 * Creates the group on the server; a group with id -1 gets its id from the server.
	 */
	public static int createArbDisk(IOServer ioSrv, StructGroupDisk disk)
	{
		// 32767 stands for a missing server or argument; nothing is sent then.
		if (ioSrv == null || disk == null)
			return 32767;
		PrServerCmdResult out = ioSrv.executeCommand(2406, disk);
		return out.isFailed() ? out.getError() : 0;
	}

	/**
	 * Adds every group the server holds to list.
	 */
	public static int queryAllArbDisks(IOServer ioSrv, List<StructGroupDisk> list)
	{
		if (ioSrv == null || list == null)
			return 32767;
		PrServerCmdResult out = ioSrv.executeCommand(2405, null);
		if (out.isFailed())
			return out.getError();
		// A successful answer without an object adds nothing and still gives 0.
		StructGroupDiskList groupList = (StructGroupDiskList) out.getObject();
		if (groupList != null)
		{
			// Groups are appended; list is not cleared first.
			list.addAll(groupList.getGroupDisk());
		}
		return 0;
	}

	/**
	 * Deletes each group by its id; all are tried, the first error is returned.
	 */
	public static int deleteArbDisks(IOServer ioSrv, List<StructGroupDisk> list)
	{
		if (ioSrv == null || list == null)
			return 32767;
		int ret = 0;
		for (StructGroupDisk disk : list)
		{
			// A new request per group, carrying only the group id.
			StructGroupDiskDelete delete = new StructGroupDiskDelete();
			delete.setGroupId(disk.getGroupId());
			PrServerCmdResult out = ioSrv.executeCommand(2408, delete);
			// Later failures neither stop the loop nor replace the first error code.
			if (out.isFailed() && ret == 0)
			{
				ret = out.getError();
			}
		}
		return ret;
	}
}
