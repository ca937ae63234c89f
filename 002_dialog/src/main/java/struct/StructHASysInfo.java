package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * System information of the HA service of a server: its home folder and its network cards,
 * written as a count then the cards.
 */
public class StructHASysInfo implements SocketSerializable {
	/** number of network cards */
	private int nicCount;
	/** pad 4 bytes */
	/** home folder of the HA service, ending with a separator (IOC) */
	private String haHomePath = "";
	/** the network cards */
	private Vector<StructSysNic> nicList = new Vector<StructSysNic>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Eight bytes for the card count and its pad, then the home folder as an IOC string, then
		// each card.
		int size = 8 + PRCCSocket.getIOCStringOutputSize(haHomePath, true);
		for (StructSysNic nic : nicList) {
			size += nic.sizeof(sock);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The count sent is the list size; nicCount is set only by read_object.
		out.writeInt(nicList.size());
		out.writePadBytes(4);
		out.writeIOCString(haHomePath);
		for (StructSysNic nic : nicList) {
			nic.write_object(sock, out, Tag);
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid nic count: " + count);
		}
		in.skipBytes(4);
		// The folder is set before the cards are read, so a failure among the cards leaves the new
		// folder with the old cards.
		haHomePath = in.readIOCString();
		Vector<StructSysNic> list = new Vector<StructSysNic>();
		for (int i = 0; i < count; i++) {
			StructSysNic nic = new StructSysNic();
			nic.read_object(sock, in, Tag);
			list.add(nic);
		}
		nicList = list;
		nicCount = count;
	}

	public String getHaHomePath() {
		return haHomePath;
	}

	public int getNicCount() {
		return nicCount;
	}

	/**
	 * @return the cards; the list itself, callers copy it
	 */
	public Vector<StructSysNic> getNicList() {
		return nicList;
	}
}
