package resource.monitor;

import rseStruct.RseAbstractStruct;

import struct.StructStructByte;

/**
 * The data of command 2453: the bytes of a resource-monitor request, or of its reply.
 */
public class ResMonStruct extends StructStructByte
{
	/**
	 * A request holding the bytes of send.
	 */
	public ResMonStruct(RseAbstractStruct send)
	{
		// The request holds the bytes that send serialises to at this moment.
		super(send.toByteArray().getByteArray());
	}

	/**
	 * A reply of length bytes, to be read.
	 */
	public ResMonStruct(int length)
	{
		super(length);
	}

	public byte[] getData()
	{
		return getBytes();
	}
}
