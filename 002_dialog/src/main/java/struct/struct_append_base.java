/*
 * The base section of an appended application: a name, then one flag byte, then reserved pad
 * bytes. The flag holds three independent bit constants. The serialized size is the name's size
 * plus 8 with the default reserved value.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;

public class struct_append_base implements SocketSerializable {
	public static final byte APPEND_BASE_FLAG_JUST_MONITOR = 0x01;
	public static final byte APPEND_BASE_FLAG_BOTH_START = 0x02;
	public static final byte APPEND_BASE_FLAG_BEFORE_START = 0x04;
	private struct_append_string name = new struct_append_string();
	private byte flag = 0;
	/**
	 * A pad length rather than data: write_object, read_object and sizeof all use it, so changing
	 * it changes the layout in all three.
	 */
	private byte reserved= 7;

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		name.write_object(sock, out, Tag);
		out.writeByte(flag);
		out.writePadBytes(reserved);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		name.read_object(sock, in, Tag);
		flag = in.readByte();
		in.skipBytes(reserved);
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		return name.sizeof(sock) + 1 + reserved;
	}

	public String getName () {
		return name.getString();
	}

	public void struct_append_string (struct_append_string name) {
		// Replaces the name object itself, whereas setName wraps the string in a new object.
		this.name = name;
	}

	public void setName (String string) {
		// A new name object is built, so a name object passed in earlier through the method above
		// is left unchanged.
		struct_append_string name = new struct_append_string();
		name.setString(string);
		this.name = name;
	}

	public byte getFlag () {
		return flag;
	}

	public void setFlag (byte flag) {
		this.flag = flag;
	}
	
	public boolean equals(Object obj)
	{
		if(null == obj)
		{
			return false;
		}
		struct_append_base base = (struct_append_base)obj;
		// Equal when RoseString.isEqual matches the names and the flag bytes are identical;
		// reserved is not compared.
		return RoseString.isEqual(this.getName(), base.getName()) && (this.flag == base.getFlag());
	}
}
