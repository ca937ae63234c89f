package rmstruct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The values of one monitor item sampled at one time: the item's guid, the time (seconds since
 * 1970), the submit bits present, then one value per bit from the lowest bit up.
 */
public class RmStructResValue extends RseAbstractStruct
{
	private byte[] guid = new byte[16];
	private int time = 0;
	private int submit = 0;
	private long[] values = new long[32];

	public void readObject(RseInputStream in) throws IOException
	{
		in.readFully(guid);
		time = in.readInt();
		submit = in.readInt();
		values = new long[32];
		for (int i = 0; i < 32; i++)
		{
			// Values follow in rising bit order with no gaps: submit 0b101 carries two longs, for
			// bits 0 and 2.
			if ((submit & (1 << i)) != 0)
			{
				values[i] = in.readLong();
			}
		}
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.write(guid);
		out.writeInt(time);
		out.writeInt(submit);
		for (int i = 0; i < 32; i++)
		{
			if ((submit & (1 << i)) != 0)
			{
				out.writeLong(values[i]);
			}
		}
	}

	public byte[] getGuid()
	{
		return guid;
	}

	public void setGuid(byte[] guid)
	{
		this.guid = Arrays.copyOf(guid, 16);
	}

	public int getTime()
	{
		return time;
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	/**
	 * The bits whose values are present.
	 */
	public int getSubmit()
	{
		return submit;
	}

	/**
	 * The value of one submit bit (0 when absent).
	 */
	public long getValue(int bit)
	{
		// bit is to be a single submit bit, so 4 reads index 2. With several bits set, the lowest
		// one's value is returned.
		return values[Integer.numberOfTrailingZeros(bit)];
	}

	public void setValue(int bit, long value)
	{
		// Adding the bit to submit is what makes writeObject include this value.
		submit |= bit;
		values[Integer.numberOfTrailingZeros(bit)] = value;
	}
}
