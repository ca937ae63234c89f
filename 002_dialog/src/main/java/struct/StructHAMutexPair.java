package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The mutually exclusive jobs of a server (jobs that must not run on the same server): a count, 4
 * pad bytes, then for each pair its two job names (IOC).
 */
public class StructHAMutexPair implements SocketSerializable {
	/** first job of each pair */
	private Vector<String> jobNames1 = new Vector<String>();
	/** second job of each pair */
	private Vector<String> jobNames2 = new Vector<String>();

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 bytes are the count and its pad.
		int size = 8;
		// Both lists always have the same length, since addPair adds to both, so index i of each
		// is one pair.
		for (int i = 0; i < jobNames1.size(); i++) {
			size += PRCCSocket.getIOCStringOutputSize(jobNames1.get(i), true)
					+ PRCCSocket.getIOCStringOutputSize(jobNames2.get(i), true);
		}
		return size;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// The count is of pairs, not of strings: 2 pairs are followed by 4 strings.
		out.writeInt(jobNames1.size());
		out.writePadBytes(4);
		for (int i = 0; i < jobNames1.size(); i++) {
			out.writeIOCString(jobNames1.get(i));
			out.writeIOCString(jobNames2.get(i));
		}
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int count = in.readInt();
		if (count < 0) {
			throw new IOException("Invalid mutex pair count: " + count);
		}
		in.skipBytes(4);
		// New lists replace the old ones only at the end, so a failed read keeps the old pairs.
		Vector<String> names1 = new Vector<String>();
		Vector<String> names2 = new Vector<String>();
		for (int i = 0; i < count; i++) {
			// The names of a pair are read together, first job then second.
			names1.add(in.readIOCString());
			names2.add(in.readIOCString());
		}
		jobNames1 = names1;
		jobNames2 = names2;
	}

	/** @return the number of pairs */
	public int getCount() {
		return jobNames1.size();
	}

	public String getJobName1(int index) {
		return jobNames1.get(index);
	}

	public String getJobName2(int index) {
		return jobNames2.get(index);
	}

	public void addPair(String jobName1, String jobName2) {
		// null is stored as an empty string, so sizeof and write_object always get a string.
		jobNames1.add(null == jobName1 ? "" : jobName1);
		jobNames2.add(null == jobName2 ? "" : jobName2);
	}
}
