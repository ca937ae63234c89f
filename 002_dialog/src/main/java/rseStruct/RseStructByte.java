package rseStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * Raw bytes of a structure: what is sent, or the reply that a structure is then read from.
 */
public class RseStructByte extends RseAbstractStruct {
	private byte[] data = new byte[0];

	public RseStructByte() {
	}

	public RseStructByte(byte[] data) {
		setByteArray(data);
	}

	public byte[] getByteArray() {
		return data;
	}

	public void setByteArray(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		// There is no length here: every byte up to the end of the stream is taken, so this must
		// be read last or alone.
		for (int c = in.read(); c >= 0; c = in.read()) {
			b.write(c);
		}
		data = b.toByteArray();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.write(data);
	}
}
