package rmstruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * One request of the resource monitor, or its reply: the command code and the bytes of its data
 * structure. A reply carries the code of its request.
 * <pre>
 * code  request data            reply data
 * 262   RmStructResMonitorItem  RmStructSetMonitorResult   set (add or modify) a monitor item
 * 263   none                    RmStructResMonitorList     list the monitor items
 * 264   RmDelMonitorItem        none                       delete a monitor item
 * 265   none                    RmStructResMonSetting      read the settings and events
 * 266   RmStructResMonSetting   none                       save the settings and events
 * 267   none                    RmStructResValueList       the latest values of every item
 * 268   RmStructResHistoryQuery RmStructResValueList       the stored values of one item
 * 269   RmStructResmTest        RmStructResMonitorList     test a resource group, gives its devices
 * 271   none                    RmStructVersion            the interface version of the server
 * 272   RmStructVersion         none                       refused unless the server supports it
 * </pre>
 */
public class RmStructResSysCmd extends RseAbstractStruct
{
	private int cmd = 0;
	private RseAbstractStruct data = null;
	private byte[] dataBytes = new byte[0];

	/**
	 * A reply (or request) to be read.
	 */
	public RmStructResSysCmd()
	{
	}

	/**
	 * A request or reply to be written; data may be null.
	 */
	public RmStructResSysCmd(int cmd, RseAbstractStruct data)
	{
		this.cmd = cmd;
		this.data = data;
	}

	public void readObject(RseInputStream in) throws IOException
	{
		cmd = in.readInt();
		// The body is kept as raw bytes, because which structure they hold depends on the code;
		// getData or readData decodes them. A negative length throws here.
		dataBytes = new byte[in.readInt()];
		in.readFully(dataBytes);
		// Drops data given before, so getData decodes the newly read bytes instead.
		data = null;
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		// The data is serialised first so its length can go before it: 4 bytes of code, 4 bytes of
		// length, then the bytes.
		byte[] bytes = (data == null) ? new byte[0] : data.toByteArray().getByteArray();
		out.writeInt(cmd);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	public int getCommand()
	{
		return cmd;
	}

	/**
	 * The data: the one given, or the reply structure of this code read from the bytes read.
	 *
	 * @return null when the code's reply has no data
	 */
	public RseAbstractStruct getData()
	{
		// Decoded once and then cached in data. An empty body, a code newReplyData does not know,
		// or bytes that end too early all give null.
		if (data == null && dataBytes.length > 0)
		{
			data = readData(newReplyData(cmd));
		}
		return data;
	}

	/**
	 * Fills target from the bytes read, as a server reads the data of a request.
	 *
	 * @return target, or null when it is null or the bytes end too early
	 */
	public RseAbstractStruct readData(RseAbstractStruct target)
	{
		if (target == null || !target.toObject(new RseStructByte(dataBytes)))
		{
			return null;
		}
		return target;
	}

	/**
	 * Lists only the codes whose reply has data. 264, 266 and 272 reply with nothing and give
	 * null.
	 */
	private static RseAbstractStruct newReplyData(int cmd)
	{
		switch (cmd)
		{
		case 262:
			return new RmStructSetMonitorResult();
		case 263:
		case 269:
			return new RmStructResMonitorList();
		case 265:
			return new RmStructResMonSetting();
		case 267:
		case 268:
			return new RmStructResValueList();
		case 271:
			return new RmStructVersion();
		default:
			return null;
		}
	}
}
