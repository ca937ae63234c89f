/*
 * Holds the entries of a server's folder, carried as a 4-byte count, 4 pad bytes, then each entry
 * in order; callers walk them by index with getFilesCount and getFile.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The entries of a folder of a server: a count, 4 pad bytes, then the items.
 */
public class struct_rsp_query_dir implements SocketSerializable {
	/** the items */
	private Vector<struct_file_info> files = new Vector<struct_file_info>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 for count and pad, plus each entry's size.
		int size = 8;
		for (struct_file_info item : files) {
			size += item.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(files.size());
		out.writePadBytes(4);
		for (struct_file_info item : files) {
			item.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		// A negative count stops the read with an IOException; zero gives an empty list.
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_file_info> list = new Vector<struct_file_info>();
		for (int i = 0; i < count; i++) {
			struct_file_info item = new struct_file_info();
			item.read_object(sock, in, Tag);
			list.add(item);
		}
		files = list;
	}

	public int getFilesCount() {
		return files.size();
	}

	public struct_file_info getFile(int index) {
		// The index must be from 0 to getFilesCount() minus 1, or Vector.get throws
		// ArrayIndexOutOfBoundsException.
		return files.get(index);
	}
}
