package rmstruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * An interface version of the resource monitor (of the UI when sent, of the server in a reply).
 */
public class RmStructVersion extends RseAbstractStruct
{
	private int version = 0;

	public void readObject(RseInputStream in) throws IOException
	{
		// A single 4-byte int. With code 272 the UI sends RmSys.RES_MONITOR_UI_VERSION in it.
		version = in.readInt();
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeInt(version);
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}
}
