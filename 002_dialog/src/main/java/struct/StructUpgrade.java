/*
 * Carries one upgrade sign string, written and read as a length byte, seven padding bytes and the
 * terminated string.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class StructUpgrade implements SocketSerializable
{
	private final static int SIGN_MAX_LENGTH = 31;
	private final static byte SKIP_BYTES = 7;
	
	private String sign = "";
	
	/**
	 * Counts the encoded bytes plus one terminator against 31, so a 31-byte sign gives 32 and is
	 * too long while 30 bytes fits; signs for which RoseString.isNull holds return false.
	 */
	public static boolean isExceedMaxLength(String sign)
	{
		if (RoseString.isNull(sign)) return false;
		
		return sign.getBytes().length + 1 > SIGN_MAX_LENGTH;
	}
	
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception
	{
		final int signLength = getSignLength();
		
		out.writeByte(signLength);
		out.writePadBytes(SKIP_BYTES);
		
		// A null sign writes only the length byte and the padding.
		if (0 == signLength) return;
		
		out.writeANSIString(sign, signLength);
		out.writePadBytes(PRCCSocket.getPadCount(signLength));
	}

	
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception
	{
		final byte signLength = in.readByte();
		in.skipBytes(SKIP_BYTES);
		sign = in.readANSIString(signLength);
	}

	
	public int sizeof(PRCCSocket sock)
	{
		return SKIP_BYTES + 1 + PRCCSocket.getCStringLength(sign, true);
	}
	
	public String getSign()
	{
		return sign;
	}
	
	public void setSign(String sign)
	{
		this.sign = sign;
	}
	
	public boolean isEqual(StructUpgrade upgrade)
	{
		if (null == upgrade) return false;
		
		if (upgrade == this) return true;
		
		return RoseString.isEqual(upgrade.getSign(), this.sign);
	}

	private int getSignLength()
	{
		if (null == sign) return 0;
		
		// Encoded byte count plus the terminator, so "" gives 1.
		return sign.getBytes().length + 1;
	}
}
