/*
 * Holds one history query and writes it in a fixed order: a 16-byte item guid, then the start time
 * and the end time as ints. readObject reads the same order back.
 */
package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The request for the stored values of one monitor item between two times (seconds since 1970).
 */
public class RmStructResHistoryQuery extends RseAbstractStruct
{
	/**
	 * setGuid stores a copy resized to 16 bytes, padded with zeros when shorter and cut when
	 * longer.
	 */
	private byte[] guid = new byte[16];
	private int startTime = 0;
	private int endTime = 0;

	public void readObject(RseInputStream in) throws IOException
	{
		in.readFully(guid);
		startTime = in.readInt();
		endTime = in.readInt();
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.write(guid);
		out.writeInt(startTime);
		out.writeInt(endTime);
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public void setGuid(byte[] guid)
	{
		this.guid = Arrays.copyOf(guid, 16);
	}

	public int getStartTime()
	{
		return startTime;
	}

	public void setStartTime(int startTime)
	{
		this.startTime = startTime;
	}

	public int getEndTime()
	{
		return endTime;
	}

	public void setEndTime(int endTime)
	{
		this.endTime = endTime;
	}
}
