package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * One monitor item: what is watched (type and private data: process name, mount point or path),
 * which values (submit bits), how often, and whether the values are kept as history.
 * Types: 1 whole machine, 2 process, 3 mount point, 4 file or folder, 5 local device of a
 * resource group.
 */
public class RmStructResMonitorItem extends RseAbstractStruct
{
	/** Flag bit: the values of the item are kept as history. */
	public static final byte FLAG_SAVE_HISTORY = 0x01;

	private byte monitorType = 0;
	private byte flag = 0;
	private boolean isNew = false;
	private int interval = 0;
	private long submit = 0;
	private byte[] guid = new byte[16];
	private String privateData = "";

	public void readObject(RseInputStream in) throws IOException
	{
		monitorType = in.readByte();
		flag = in.readByte();
		isNew = in.readByte() != 0;
		// One pad byte after the three one-byte fields, so interval starts at offset 4.
		in.skipBytes(1); /* for align */
		interval = in.readInt();
		// Unsigned read, as in setSubmit, so all 32 bits can be used as submit bits.
		submit = in.readInt() & 0xFFFFFFFFL;
		in.readFully(guid);
		privateData = in.readIOWCString();
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeByte(monitorType);
		out.writeByte(flag);
		out.writeByte(isNew ? 1 : 0);
		out.writePadBytes(1);
		out.writeInt(interval);
		out.writeInt((int)submit);
		out.write(guid);
		out.writeIOWCString(privateData);
	}

	public byte getMonitorType()
	{
		return monitorType;
	}

	public void setMonitorType(byte monitorType)
	{
		this.monitorType = monitorType;
	}

	public byte getFlag()
	{
		return flag;
	}

	public void setFlag(byte flag)
	{
		this.flag = flag;
	}

	public boolean isSaveHistory()
	{
		return (flag & FLAG_SAVE_HISTORY) != 0;
	}

	public void setSaveHistory(boolean b)
	{
		// Only the history bit changes and the other flag bits are kept. The cast is needed
		// because | and & give an int.
		flag = (byte)(b ? (flag | FLAG_SAVE_HISTORY) : (flag & ~FLAG_SAVE_HISTORY));
	}

	/**
	 * Whether the host is to add the item (true) or change the item of the same guid.
	 */
	public boolean isNew()
	{
		return isNew;
	}

	public void setIsNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	/**
	 * Seconds between two samples.
	 */
	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	/**
	 * The watched values, one bit each (see RmConst.getResMonitorSubmitString).
	 */
	public long getSubmit()
	{
		return submit;
	}

	public void setSubmit(long submit)
	{
		// Keeps only the low 32 bits, the width on the wire: 0x100000001 becomes 1.
		this.submit = submit & 0xFFFFFFFFL;
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public void setGuid(byte[] guid)
	{
		this.guid = Arrays.copyOf(guid, 16);
	}

	public String getPrivateData()
	{
		return privateData;
	}

	public void setPrivateData(String privateData)
	{
		this.privateData = (privateData == null) ? "" : privateData;
	}

	/**
	 * A new item with the same fields.
	 */
	public RmStructResMonitorItem copy()
	{
		// The guid is cloned so the copy and the original can change apart. The string is shared
		// because strings are immutable.
		RmStructResMonitorItem item = new RmStructResMonitorItem();
		item.monitorType = monitorType;
		item.flag = flag;
		item.isNew = isNew;
		item.interval = interval;
		item.submit = submit;
		item.guid = guid.clone();
		item.privateData = privateData;
		return item;
	}

	/**
	 * Items are equal when everything the host keeps is equal (isNew is only an instruction).
	 */
	public boolean equals(Object o)
	{
		// Also false for null, since instanceof is false on null.
		if (!(o instanceof RmStructResMonitorItem))
		{
			return false;
		}
		RmStructResMonitorItem item = (RmStructResMonitorItem)o;
		return monitorType == item.monitorType && flag == item.flag && interval == item.interval
				&& submit == item.submit && Arrays.equals(guid, item.guid)
				&& privateData.equals(item.privateData);
	}

	public int hashCode()
	{
		// Uses only guid and private data, both of which equals also compares, so equal items
		// always hash alike.
		return Arrays.hashCode(guid) * 31 + privateData.hashCode();
	}
}
