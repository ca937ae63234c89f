package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Start of a verification of a connection: the connection id, whether differences are mirrored
 * and logged, and how differences are found by date and by checksum, 8 bytes.
 */
public class struct_start_verify implements SocketSerializable {
	/** id of the connection */
	private short cnnId;
	/** 1 to mirror the differences */
	private byte isMirror;
	/** 1 to log the differences */
	private byte recordLog;
	/** how dates are compared */
	private byte dateOnDifferences;
	/** how checksums are compared (2 fast, 3 accurate, 4 full) */
	private byte checksumOnDifferences;
	/** pad 2 bytes */

	public struct_start_verify(short cnnId) {
		// Every flag and mode stays 0 until its setter is called.
		this.cnnId = cnnId;
	}

	@Override
	public int sizeof(PRCCSocket sock) {
		// 2-byte id, four single bytes and 2 pad bytes make 8.
		return 8;
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		// Fixed order: id, mirror, log, date mode, checksum mode, pad; read_object reads in the
		// same order.
		out.writeShort(cnnId);
		out.writeByte(isMirror);
		out.writeByte(recordLog);
		out.writeByte(dateOnDifferences);
		out.writeByte(checksumOnDifferences);
		out.writePadBytes(2);
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		cnnId = in.readShort();
		isMirror = in.readByte();
		recordLog = in.readByte();
		dateOnDifferences = in.readByte();
		checksumOnDifferences = in.readByte();
		in.skipBytes(2);
	}

	public void setisMirror(boolean mirror) {
		// Booleans go out as 1 or 0.
		isMirror = (byte) (mirror ? 1 : 0);
	}

	public void setRecordLog(boolean log) {
		recordLog = (byte) (log ? 1 : 0);
	}

	public void setDateOnDifferences(byte mode) {
		dateOnDifferences = mode;
	}

	public void setChecksumOnDifferences(byte mode) {
		checksumOnDifferences = mode;
	}
}
