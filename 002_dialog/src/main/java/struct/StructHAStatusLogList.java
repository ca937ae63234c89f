/*
 * Reads and writes a list of StructHAStatusLog behind an 8-byte header, leaving each log's layout
 * to the log itself.
 */
package struct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The resource state logs of a server: a count, 4 pad bytes, then the logs.
 */
public class StructHAStatusLogList implements SocketSerializable {
	/** the logs */
	private List<StructHAStatusLog> logList = new ArrayList<StructHAStatusLog>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// 8 covers the int count and its 4 pad bytes; e.g. two logs of 24 bytes each give 8 + 48 =
		// 56.
		int size = 8;
		for (StructHAStatusLog log : logList) {
			size += log.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(logList.size());
		out.writePadBytes(4);
		for (StructHAStatusLog log : logList) {
			log.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		int count = in.readInt();
		// A negative count means a corrupt stream, so it is rejected before anything is skipped or
		// allocated.
		if (count < 0) {
			throw new IOException("Invalid log count: " + count);
		}
		in.skipBytes(4);
		// Logs go into a new list that replaces logList only after all were read, so a read that
		// throws partway keeps the previous logs.
		List<StructHAStatusLog> list = new ArrayList<StructHAStatusLog>();
		for (int i = 0; i < count; i++) {
			StructHAStatusLog log = new StructHAStatusLog();
			log.read_object(sock, in, Tag);
			list.add(log);
		}
		logList = list;
	}

	/**
	 * @return the logs; the list itself
	 */
	public List<StructHAStatusLog> getLogList() {
		return logList;
	}
}
