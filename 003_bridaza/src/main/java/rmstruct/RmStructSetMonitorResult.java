package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The reply to setting a monitor item: the result code, the submit bits the host refused, and
 * the guid under which the host keeps the item.
 */
public class RmStructSetMonitorResult extends RseAbstractStruct
{
	private int result = 0;
	private long errSubmit = 0;
	private byte[] guid = new byte[16];

	public void readObject(RseInputStream in) throws IOException
	{
		result = in.readInt();
		// Unsigned read of the refused bits, matching the 32-bit submit masks of
		// RmStructResMonitorItem.
		errSubmit = in.readInt() & 0xFFFFFFFFL;
		// The guid comes last: result, refused bits and guid make a fixed 24 bytes.
		in.readFully(guid);
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeInt(result);
		out.writeInt((int)errSubmit);
		out.write(guid);
	}

	/**
	 * 0 when the item was set, otherwise the error code.
	 */
	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public long getErrSubmit()
	{
		return errSubmit;
	}

	public void setErrSubmit(long errSubmit)
	{
		// Kept to the 32 bits that writeObject sends.
		this.errSubmit = errSubmit & 0xFFFFFFFFL;
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public void setGuid(byte[] guid)
	{
		this.guid = Arrays.copyOf(guid, 16);
	}
}
