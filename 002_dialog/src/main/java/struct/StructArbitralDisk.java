package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The arbitration disk of a group on both servers: entry 0 for the server with the smaller node
 * id, entry 1 for the other.
 */
public class StructArbitralDisk implements SocketSerializable {
	/** the disk on each of the two servers */
	private StructArbitralDiskData[] diskData = { new StructArbitralDiskData(), new StructArbitralDiskData() };

	@Override
	public int sizeof(PRCCSocket sock) {
		// There are always exactly two entries, and no count goes on the wire.
		return diskData[0].sizeof(sock) + diskData[1].sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		diskData[0].write_object(sock, out, Tag);
		diskData[1].write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		// The entries are read in place, so an array taken from getDiskData still shows the new
		// values.
		diskData[0].read_object(sock, in, Tag);
		diskData[1].read_object(sock, in, Tag);
	}

	public StructArbitralDiskData[] getDiskData() {
		// This is the array itself, so changes to it change this structure.
		return diskData;
	}
}
