package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Test of a shared disk from both servers of a cluster: kind of test (1 hardware lock), disk
 * number on this and on the other server, and the cluster's GUID.
 */
public class struct_test_disk implements SocketSerializable {
	/** kind of test */
	private int testType;
	/** disk number on this server */
	private int localDiskNo;
	/** disk number on the other server */
	private int remoteDiskNo;
	/** pad 4 bytes */
	/** GUID of the cluster */
	private StructRsbGUID clusterGuid = new StructRsbGUID();

	@Override
	public int sizeof(PRCCSocket sock) {
		// Three ints and 4 pad bytes make 16, then the GUID's own size.
		return 16 + clusterGuid.sizeof(sock);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws Exception {
		out.writeInt(testType);
		out.writeInt(localDiskNo);
		out.writeInt(remoteDiskNo);
		// Pad after the three ints, so the GUID starts at offset 16.
		out.writePadBytes(4);
		clusterGuid.write_object(sock, out, Tag);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws Exception {
		testType = in.readInt();
		localDiskNo = in.readInt();
		remoteDiskNo = in.readInt();
		in.skipBytes(4);
		// The GUID is read into the object already held, not a new one.
		clusterGuid.read_object(sock, in, Tag);
	}

	public int getTestType() {
		return testType;
	}

	public void setTestType(int testType) {
		this.testType = testType;
	}

	public void setLocalDiskNo(int diskNo) {
		localDiskNo = diskNo;
	}

	public void setRemoteDiskNo(int diskNo) {
		remoteDiskNo = diskNo;
	}

	public void setClusterGuid(StructRsbGUID guid) {
		// A null guid becomes an empty one, so sizeof and write_object never meet null.
		clusterGuid = guid == null ? new StructRsbGUID() : guid;
	}
}
