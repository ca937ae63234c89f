package rmstruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The request to test the devices of one resource group (job), named by the group.
 */
public class RmStructResmTest extends RseAbstractStruct
{
	private String groupName = "";

	public void readObject(RseInputStream in) throws IOException
	{
		groupName = in.readIOWCString();
	}

	public void writeObject(RseOutputStream out) throws IOException
	{
		out.writeIOWCString(groupName);
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		// A null name is stored as the empty string, so this setter never leaves null for
		// writeObject.
		this.groupName = (groupName == null) ? "" : groupName;
	}
}
