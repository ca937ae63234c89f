package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * An event condition: the host raises an event when one value (watchSubmit) of a monitor item
 * reaches the threshold. The item is named by its guid, and by its type, submit bits and private
 * data while it has no guid yet.
 */
public class RmStructResMonEvent extends RseAbstractStruct
{
	private byte[] itemGuid = new byte[16];
	private long threshold = 0;
	private long itemSubmit = 0;
	private int watchSubmit = 0;
	private byte monitorType = 0;
	private String privateData = "";

	public void readObject(RseInputStream in) throws IOException
	{
		in.readFully(itemGuid);
		threshold = in.readLong();
		// Read as unsigned: the mask turns a set top bit into 2147483648 rather than a negative
		// value.
		itemSubmit = in.readInt() & 0xFFFFFFFFL;
		watchSubmit = in.readInt();
		monitorType = in.readByte();
		// The 7 pad bytes bring the fixed part to 16+8+4+4+1+7 = 40 bytes before the string.
		in.skipBytes(7); /* for align */
		privateData = in.readIOWCString();
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.write(itemGuid);
		out.writeLong(threshold);
		// The cast keeps the low 32 bits, which undoes the mask applied on read.
		out.writeInt((int)itemSubmit);
		out.writeInt(watchSubmit);
		out.writeByte(monitorType);
		out.writePadBytes(7);
		out.writeIOWCString(privateData);
	}

	/**
	 * Makes the event watch the value watchSubmit of item.
	 */
	public void setItem(RmStructResMonitorItem item, int watchSubmit)
	{
		// The guid is copied, so later changes to the item's guid array do not reach this event.
		setItemGuid(item.getGuid());
		this.monitorType = item.getMonitorType();
		this.itemSubmit = item.getSubmit();
		this.privateData = item.getPrivateData();
		this.watchSubmit = watchSubmit;
	}

	public byte[] getItemGuid()
	{
		return itemGuid;
	}

	public void setItemGuid(byte[] guid)
	{
		this.itemGuid = Arrays.copyOf(guid, 16);
	}

	public byte getMonitorType()
	{
		return monitorType;
	}

	public long getItemSubmit()
	{
		return itemSubmit;
	}

	public String getPrivateData()
	{
		return privateData;
	}

	public int getWatchSubmit()
	{
		return watchSubmit;
	}

	public long getThreshold()
	{
		return threshold;
	}

	public void setThreshold(long threshold)
	{
		this.threshold = threshold;
	}
}
