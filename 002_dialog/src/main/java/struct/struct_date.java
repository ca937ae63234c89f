package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A date and time of day, 8 bytes: year (2), month, day, hour, minute, second, 1 pad byte.
 */
public class struct_date implements SocketSerializable {
	/** year, e.g. 2024 */
	public short year;
	/** month 1..12 */
	public byte month;
	/** day of month 1..31 */
	public byte day;
	/** hour 0..23 */
	public byte hour;
	/** minute 0..59 */
	public byte minute;
	/** second 0..59 */
	public byte second;
	/** pad 1 byte */

	@Override
	public int sizeof(PRCCSocket sock) {
		// A 2-byte year, five single bytes and 1 pad byte: 2 + 5 + 1 = 8.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeShort(year);
		// Bytes are signed, but every month, day, hour, minute and second in range is below 128,
		// so none reads back negative.
		out.writeByte(month);
		out.writeByte(day);
		out.writeByte(hour);
		out.writeByte(minute);
		out.writeByte(second);
		out.writePadBytes(1);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// Read in the same order as written, year first.
		year = in.readShort();
		month = in.readByte();
		day = in.readByte();
		hour = in.readByte();
		minute = in.readByte();
		second = in.readByte();
		in.skipBytes(1);
	}
}
