package network;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes the fields of the structures in the wire layout: numbers little-endian, strings
 * NUL-terminated and padded to PRCCSocket.ALIGN bytes unless a fixed size is given (an empty ANSI
 * string whose length is sent apart takes no bytes). Counts what it
 * writes so a sender can check it against the size it announced.
 */
public class SocketOutput extends OutputStream {
	/**
	 * Two bytes per character, low byte first, with no byte order mark.
	 */
	static final Charset WIDE = Charset.forName("UTF-16LE");

	private final OutputStream out;
	/**
	 * Bytes written since creation or the last reSetCount.
	 */
	private int count;

	public SocketOutput(OutputStream out) {
		this.out = out;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// OutputStream.write sends all len bytes or throws, so len is the exact count.
		count += len;
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	public void writeByte(int v) throws IOException {
		write(v);
	}

	public void writeShort(int v) throws IOException {
		// Low byte first; only the low 16 bits of v are sent.
		write(v & 0xff);
		write((v >>> 8) & 0xff);
	}

	public void writeInt(int v) throws IOException {
		writeShort(v);
		writeShort(v >>> 16);
	}

	public void writeLong(long v) throws IOException {
		writeInt((int) v);
		writeInt((int) (v >>> 32));
	}

	public void writePadBytes(int n) throws IOException {
		for (int i = 0; i < n; i++) {
			write(0);
		}
	}

	/** Exactly size bytes: the text cut or filled with zeros. */
	private void writeFixed(byte[] data, int size) throws IOException {
		// A text of size bytes or more is cut at size, with no terminator left in the field.
		int n = Math.min(data.length, size);
		write(data, 0, n);
		writePadBytes(size - n);
	}

	/** The text, its terminator and the pad to the next aligned size. */
	private void writeTerminated(byte[] data, int terminator) throws IOException {
		// The terminator is never written itself: it is one of the zeros of the pad.
		writeFixed(data, PRCCSocket.getAlignLen(data.length + terminator));
	}

	public void writeANSIString(String s) throws IOException {
		writeANSIString(s, true);
	}

	/** An empty or null text takes no bytes: its length field says 0. */
	public void writeANSIString(String s, boolean aligned) throws IOException {
		writeFixed(ansi(s), PRCCSocket.getANSIOutPutSize(s, aligned));
	}

	public void writeANSIString(String s, int size) throws IOException {
		writeFixed(ansi(s), size);
	}

	public void writeIOCString(String s) throws IOException {
		writeTerminated(ansi(s), 1);
	}

	public void writeIOWCString(String s) throws IOException {
		writeTerminated(wide(s), 2);
	}

	public void writeUTFString(String s) throws IOException {
		writeTerminated(wide(s), 2);
	}

	/** Exactly chars wide characters. */
	public void writeUTFString(String s, int chars) throws IOException {
		writeFixed(wide(s), chars * 2);
	}

	public int getWriteCount() {
		return count;
	}

	public void reSetCount() {
		count = 0;
	}

	static byte[] ansi(String s) {
		// null is written as an empty text; the platform's default charset is used, which
		// SocketInput's readers use too.
		return s == null ? new byte[0] : s.getBytes();
	}

	static byte[] wide(String s) {
		return s == null ? new byte[0] : s.getBytes(WIDE);
	}
}
