/*
 * Serializes a job's appended applications as an int count, 4 pad bytes, then each
 * struct_append_application in turn. Each element works out its own size and bytes. The count
 * written is the vector's size, so it always matches the elements that follow. read_object creates
 * one new element for each counted entry.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The appended applications of a job: a count, 4 pad bytes, then the applications.
 */
public class struct_append_application_list implements SocketSerializable {
	/** the applications */
	private Vector<struct_append_application> appendList = new Vector<struct_append_application>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 covers the count and the pad. An empty list sizes to 8 and writes only a zero
		// count and the pad.
		int size = 8;
		for (struct_append_application a : appendList) {
			size += a.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(appendList.size());
		out.writePadBytes(4);
		for (struct_append_application a : appendList) {
			a.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		// A negative count fails with IOException before the pad is skipped.
		if (count < 0) {
			throw new IOException("Invalid application count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_append_application> list = new Vector<struct_append_application>();
		for (int i = 0; i < count; i++) {
			struct_append_application a = new struct_append_application();
			a.read_object(sock, in, Tag);
			list.add(a);
		}
		// The field is swapped only after every element has been read, so a failed read keeps the
		// previous list.
		appendList = list;
	}

	/**
	 * @return the applications; the list itself
	 */
	public Vector<struct_append_application> getAppendList() {
		// Changes made to the returned vector change what the next write sends.
		return appendList;
	}

	public void addAppend(struct_append_application application) {
		// Elements are added without checks, so a duplicate is kept and sent as a separate entry.
		appendList.add(application);
	}
}
