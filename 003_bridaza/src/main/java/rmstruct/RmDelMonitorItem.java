package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The request to delete a monitor item: its guid, and whether the events that use it go too.
 */
public class RmDelMonitorItem extends RseAbstractStruct
{
	private byte[] guid = new byte[16];
	private boolean isDeleteEvent = false;

	/**
	 * Reads 16 guid bytes, one flag byte and 3 pad bytes, 20 bytes in all. This is the same layout
	 * writeObject gives.
	 */
	public void readObject(RseInputStream in) throws IOException
	{
		in.readFully(guid);
		isDeleteEvent = in.readByte() != 0;
		in.skipBytes(3); /* for align */
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.write(guid);
		out.writeByte(isDeleteEvent ? 1 : 0);
		out.writePadBytes(3);
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public void setGuid(byte[] guid)
	{
		// Copies the array, so later changes to the caller's array do not reach this object. A
		// shorter array is padded with zeros and a longer one is cut to 16.
		this.guid = Arrays.copyOf(guid, 16);
	}

	public boolean isDeleteEvent()
	{
		return isDeleteEvent;
	}

	public void setIsDeleteEvent(boolean isDeleteEvent)
	{
		this.isDeleteEvent = isDeleteEvent;
	}
}
