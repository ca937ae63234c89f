/*
 * Holds the ordered list of appended application names. setAppendNameList fills the count, the
 * per-name lengths and the names together, so write_object and sizeof see consistent values.
 * read_object rebuilds the same three values from the stream.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

public class struct_append_application_order implements SocketSerializable{
	/**
	 * Held as a signed byte, so a list longer than 127 names does not survive the cast in
	 * setAppendNameList.
	 */
	private byte appendCount = 0;
	private byte[] bAppendNameLen;
	private Vector<String> appendName = new Vector<String>(0, 1);

	/**
	 * Layout is a count byte plus 7 pad bytes, then one length byte per name padded to 8, then the
	 * names. read_object uses getPadCount for the same gap.
	 */
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeByte(appendCount);
		out.writePadBytes(7);
		// bAppendNameLen is filled only by setAppendNameList or read_object, so one of them must
		// run before this call.
		out.write(bAppendNameLen);
		out.writePadBytes(PRCCSocket.getPadCount(appendCount));
		for (int i = 0; i < appendCount; i++) {
			out.writeANSIString(appendName.get(i).toString(), true);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		appendCount = in.readByte();
		in.skipBytes(7);
		// With a count of zero, no lengths or names are read and bAppendNameLen keeps its earlier
		// value.
		if (appendCount > 0) {
			// 附加策略名称长度
			bAppendNameLen = new byte[appendCount];
			for (int i = 0; i < appendCount; i++) {
				bAppendNameLen[i] = in.readByte();
			}
			in.skipBytes(PRCCSocket.getPadCount(appendCount));
			// 附加策略名字符串
			for (int i = 0; i < appendCount; i++) {
				// Each name is read using exactly its stored length byte as the size.
				appendName.add(in.readANSIString(bAppendNameLen[i]));
			}
		}
	}


	public Vector<String> getAppendNameList () {
		return appendName;
	}

	public void setAppendNameList(Vector<String> appendNameList) {
		this.appendCount = (byte)appendNameList.size();
		this.bAppendNameLen = new byte[appendCount];
		this.appendName = new Vector<String>(0, 1);
		for (int i = 0; i < appendCount; i++) {
			this.appendName.add(appendNameList.get(i).toString());
			// The stored length is String.length(), a count of characters.
			this.bAppendNameLen[i] = (byte)appendNameList.get(i).toString().length();
		}
	}

	public int getAppendCount () {
		return appendCount;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		int len = 0;
		//payload[8] + bAppendNameLen[alignlen(appendcount)]
		len = 8 + PRCCSocket.getAlignLen(bAppendNameLen.length);
		for (int i = 0; i < appendCount; i++) {
			len += PRCCSocket.getAlignLen(appendName.get(i).toString().length());
		}
		return len;
	}
}
