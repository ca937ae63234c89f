/*
 * Sends a license file to a server and reads it back. The layout is a 4-byte length, 4 pad bytes,
 * the file's bytes, and then pad bytes up to the aligned length. sizeof returns the same total
 * that write_object emits.
 */
package struct;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A license file to install on a server: its length, 4 pad bytes, then its bytes padded to 8.
 */
public class StructSetLicense implements SocketSerializable {
	/** the license file */
	private byte[] data = new byte[0];

	@Override
	public int sizeof(PRCCSocket sock) {
		// The 8 covers the length int and its 4 pad bytes; getAlignLen rounds the data length up
		// by the same amount that getPadCount adds at the end.
		return 8 + PRCCSocket.getAlignLen(data.length);
	}

	@Override
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) throws IOException {
		out.writeInt(data.length);
		out.writePadBytes(4);
		out.write(data);
		out.writePadBytes(PRCCSocket.getPadCount(data.length));
	}

	@Override
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) throws IOException {
		int length = in.readInt();
		// A negative length is refused before any array is allocated.
		if (length < 0) {
			throw new IOException("Invalid license length: " + length);
		}
		in.skipBytes(4);
		data = new byte[length];
		in.readFully(data);
		in.skipBytes(PRCCSocket.getPadCount(length));
	}

	public void setData(byte[] data) {
		// A null argument becomes an empty array, so sizeof and write_object never see null.
		this.data = data == null ? new byte[0] : data;
	}
}
