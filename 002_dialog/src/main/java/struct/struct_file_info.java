package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One entry of a folder of a server: its attributes (Windows file attributes, or the mode bits of
 * other systems), its size and its name (IOWC).
 */
public class struct_file_info implements SocketSerializable {
	/** Windows: the entry is a folder */
	private static final int WIN_ATTRIBUTE_DIRECTORY = 0x10;
	/** Windows: the entry is a link (reparse point) */
	private static final int WIN_ATTRIBUTE_REPARSE_POINT = 0x400;
	/** other systems: mask of the kind of entry in the mode */
	private static final int UNIX_TYPE_MASK = 0170000;
	/** other systems: a regular file */
	private static final int UNIX_TYPE_FILE = 0100000;
	/** other systems: a symbolic link */
	private static final int UNIX_TYPE_LINK = 0120000;

	/** attributes or mode */
	private int attributes;
	/** pad 4 bytes */
	/** size in bytes */
	private long size;
	/** name of the entry */
	private String filename = "";

	@Override
	public int sizeof(PRCCSocket sock) {
		// 4 bytes of attributes, 4 pad bytes and an 8-byte size make the fixed 16, then the name.
		return 16 + PRCCSocket.getIOWCStringOutputSize(filename, true);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(attributes);
		out.writePadBytes(4);
		out.writeLong(size);
		out.writeIOWCString(filename);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		attributes = in.readInt();
		in.skipBytes(4);
		size = in.readLong();
		filename = in.readIOWCString();
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * @param osType OS type of the server, 0 Windows
	 * @return true for a regular file
	 */
	public boolean isFile(int osType) {
		if (osType == 0) {
			// On Windows a regular file has neither the folder bit nor the reparse bit set, so a
			// link to a file is not counted as a file.
			return (attributes & (WIN_ATTRIBUTE_DIRECTORY | WIN_ATTRIBUTE_REPARSE_POINT)) == 0;
		}
		// Any osType other than 0 uses the mode rules. The type bits are compared whole because
		// kinds share bits: a link, 0120000, also has the 0100000 bit set.
		return (attributes & UNIX_TYPE_MASK) == UNIX_TYPE_FILE;
	}

	/**
	 * @param osType OS type of the server, 0 Windows
	 * @return true for a link
	 */
	public boolean isLink(int osType) {
		if (osType == 0) {
			// Any reparse point counts as a link, whether it is a folder or not.
			return (attributes & WIN_ATTRIBUTE_REPARSE_POINT) != 0;
		}
		return (attributes & UNIX_TYPE_MASK) == UNIX_TYPE_LINK;
	}

	@Override
	public String toString() {
		return filename;
	}
}
