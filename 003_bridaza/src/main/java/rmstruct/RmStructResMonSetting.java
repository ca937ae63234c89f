package rmstruct;

import java.io.IOException;
import java.util.ArrayList;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The resource-monitor settings of a server: where and how many days history is kept, and the
 * event conditions.
 */
public class RmStructResMonSetting extends RseAbstractStruct
{
	private int keepDays = 0;
	private String dataPath = "";
	private ArrayList<RmStructResMonEvent> eventList = new ArrayList<RmStructResMonEvent>();

	public void readObject(RseInputStream in) throws IOException
	{
		keepDays = in.readInt();
		// The count comes before the data path on the wire, but the events come after it.
		// writeObject keeps this order.
		int count = in.readInt();
		dataPath = in.readIOWCString();
		// A fresh list, so an object that is read again does not keep the events of an earlier
		// read.
		eventList = new ArrayList<RmStructResMonEvent>();
		for (int i = 0; i < count; i++)
		{
			RmStructResMonEvent event = new RmStructResMonEvent();
			event.readObject(in);
			eventList.add(event);
		}
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeInt(keepDays);
		out.writeInt(eventList.size());
		out.writeIOWCString(dataPath);
		for (RmStructResMonEvent event : eventList)
		{
			event.writeObject(out);
		}
	}

	public int getKeepDays()
	{
		return keepDays;
	}

	public void setKeepDays(int keepDays)
	{
		this.keepDays = keepDays;
	}

	/**
	 * The folder on the server that holds the history; empty when none is set.
	 */
	public String getDataPath()
	{
		return dataPath;
	}

	public void setDataPath(String dataPath)
	{
		this.dataPath = (dataPath == null) ? "" : dataPath;
	}

	public ArrayList<RmStructResMonEvent> getEventList()
	{
		// The live list, not a copy: whatever it holds is what the next writeObject writes.
		return eventList;
	}

	public void setEventList(ArrayList<RmStructResMonEvent> list)
	{
		eventList = (list == null) ? new ArrayList<RmStructResMonEvent>() : list;
	}
}
