/*
 * Reads a volume name and label from a PRCCSocket stream and formats them for display. read_object
 * takes the fixed-length name, then the label, then the socket's OS type. toString shows "label
 * (name)" when that OS type is 0 and a label exists; otherwise it shows the bare name.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

/**
 * volume name
 *
 */
public class struct_volume implements SocketSerializable
{
	private static final int VOLUME_LEN = 8; 
	private String volume = null;
	private String volLabel =  null;
	/**
	 * Replaced by the socket's OS type on read; the initial 3 never produces the labelled form.
	 */
	private int osType = 3; 	
	@Override
	public int sizeof(PRCCSocket sock)
	{
		return VOLUME_LEN*2+PRCCSocket.getUTFOutPutSize(volLabel, true);  
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		volume = in.readUTFString(VOLUME_LEN);
		volLabel = in.readIOWCString();
		osType = sock.get_os_type();
	}

	public String getVolumeName() 
	{
		return volume;
	}
	
	public String getVolumeLabel() {
		return volLabel;
	}

	@Override
	public String toString()
	{
		if ((0 == osType) && !RoseString.isNull(volLabel)) {
			return volLabel + " (" + volume + ")";
		}
		
		return volume;
	}
	
}
