/*
 * Reads and writes a count-prefixed sequence of monitor items, in list order, and leaves each
 * item's own layout to RmStructResMonitorItem.readObject and writeObject.
 */
package rmstruct;

import java.io.IOException;
import java.util.ArrayList;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * A list of monitor items: the count, then the items.
 */
public class RmStructResMonitorList extends RseAbstractStruct
{
	private ArrayList<RmStructResMonitorItem> monitorItemList = new ArrayList<RmStructResMonitorItem>();

	public void readObject(RseInputStream in) throws IOException
	{
		int count = in.readInt();
		// A new list replaces the old one, so a second read never adds to the items of an earlier
		// one; a count of zero or less leaves the list empty because the loop does not run.
		monitorItemList = new ArrayList<RmStructResMonitorItem>();
		for (int i = 0; i < count; i++)
		{
			RmStructResMonitorItem item = new RmStructResMonitorItem();
			item.readObject(in);
			monitorItemList.add(item);
		}
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeInt(monitorItemList.size());
		for (RmStructResMonitorItem item : monitorItemList)
		{
			item.writeObject(out);
		}
	}

	public ArrayList<RmStructResMonitorItem> getMonitorItemList()
	{
		return monitorItemList;
	}

	public void setMonitorItemList(ArrayList<RmStructResMonitorItem> list)
	{
		// A null list becomes an empty one, so writeObject can always call size(); any other list
		// is kept as given, so the caller's later changes to it are written too.
		monitorItemList = (list == null) ? new ArrayList<RmStructResMonitorItem>() : list;
	}
}
