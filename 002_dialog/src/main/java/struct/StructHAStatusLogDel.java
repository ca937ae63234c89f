package struct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Deletion of resource state logs: a count, 4 pad bytes, then the signs of the logs (4 bytes
 * each, padded to 8). The id of the server they belong to is kept here but not sent.
 */
public class StructHAStatusLogDel implements SocketSerializable {
	/** signs of the logs */
	private List<Integer> elemList = new ArrayList<Integer>();
	/** id of the server (not sent) */
	private int ioSrvId;

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the count and its pad, then 4 bytes per sign with the same alignment
		// write_object pads to; the two must agree.
		return 8 + PRCCSocket.getAlignLen(elemList.size() * 4);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(elemList.size());
		out.writePadBytes(4);
		for (Integer sign : elemList) {
			out.writeInt(sign);
		}
		out.writePadBytes(PRCCSocket.getPadCount(elemList.size() * 4));
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid log count: " + count);
		}
		in.skipBytes(4);
		// A new list is swapped in only after every sign was read, so a failed read keeps the old
		// signs.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			list.add(in.readInt());
		}
		in.skipBytes(PRCCSocket.getPadCount(count * 4));
		elemList = list;
	}

	public int getElemCnt() {
		return elemList.size();
	}

	public List<Integer> getElemList() {
		return elemList;
	}

	/**
	 * Copies the list, so later changes to the caller's list are not sent.
	 */
	public void setElemList(List<Integer> list) {
		elemList = new ArrayList<Integer>(list);
	}

	public int getIoSrvId() {
		return ioSrvId;
	}

	public void setIoSrvId(int id) {
		ioSrvId = id;
	}
}
