/*
 * Serializes a dataset's rules as an int count, 4 pad bytes, and then each struct_dataset_rule in
 * order. Each rule reads and writes itself, and sizeof adds each rule's size to the 8-byte header.
 */
package struct.snapshot;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import struct.struct_dataset_rule;

/**
 * The rules of a dataset to recover from snapshots: a count, 4 pad bytes, then the rules.
 */
public class MR_DataSetRuleList implements SocketSerializable {
	/** the rules */
	private Vector<struct_dataset_rule> ruleList = new Vector<struct_dataset_rule>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 is the count plus its pad bytes.
		int size = 8;
		for (struct_dataset_rule r : ruleList) {
			size += r.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(ruleList.size());
		out.writePadBytes(4);
		for (struct_dataset_rule r : ruleList) {
			r.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		// A negative count throws before any rule is read.
		if (count < 0) {
			throw new IOException("Invalid rule count: " + count);
		}
		in.skipBytes(4);
		Vector<struct_dataset_rule> list = new Vector<struct_dataset_rule>();
		for (int i = 0; i < count; i++) {
			struct_dataset_rule r = new struct_dataset_rule();
			r.read_object(sock, in, Tag);
			list.add(r);
		}
		// The field is swapped only after every rule has been read, so a failure partway through
		// keeps the old list.
		ruleList = list;
	}

	/**
	 * @return the rules; the list itself
	 */
	public Vector<struct_dataset_rule> getRuleList() {
		// Changes made to this vector change what write_object sends next.
		return ruleList;
	}
}
