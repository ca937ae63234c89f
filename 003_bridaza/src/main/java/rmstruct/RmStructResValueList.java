/*
 * Reads and writes a count-prefixed sequence of sampled values; each RmStructResValue reads only
 * the longs its submit bits name, so the entries have no fixed length.
 */
package rmstruct;

import java.io.IOException;
import java.util.ArrayList;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * A list of sampled values: the count, then the values.
 */
public class RmStructResValueList extends RseAbstractStruct
{
	private ArrayList<RmStructResValue> valueList = new ArrayList<RmStructResValue>();

	public void readObject(RseInputStream in) throws IOException
	{
		int count = in.readInt();
		// Starting from a new list keeps the values of an earlier read out; a count of zero or
		// less gives an empty list.
		valueList = new ArrayList<RmStructResValue>();
		for (int i = 0; i < count; i++)
		{
			RmStructResValue value = new RmStructResValue();
			value.readObject(in);
			valueList.add(value);
		}
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeInt(valueList.size());
		for (RmStructResValue value : valueList)
		{
			value.writeObject(out);
		}
	}

	public ArrayList<RmStructResValue> getValueList()
	{
		return valueList;
	}
}
