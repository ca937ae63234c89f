package network;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the fields that SocketOutput writes, in the same layout, and counts what it reads so a
 * receiver can check it against the size the header announced.
 */
public class SocketInput extends InputStream {
	private final InputStream in;
	/**
	 * Bytes taken since creation or the last resetCnt; the end of the stream adds nothing.
	 */
	private int count;

	public SocketInput(InputStream in) {
		this.in = in;
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		if (b >= 0) {
			count++;
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		if (n > 0) {
			count += n;
		}
		return n;
	}

	@Override
	public int available() throws IOException {
		return in.available();
	}

	@Override
	public void close() throws IOException {
		in.close();
	}

	/**
	 * Loops because read may return fewer bytes than asked; the end of the stream before b is full
	 * throws EOFException.
	 */
	public void readFully(byte[] b) throws IOException {
		int done = 0;
		while (done < b.length) {
			int n = read(b, done, b.length - done);
			if (n < 0) {
				throw new EOFException();
			}
			done += n;
		}
	}

	private byte[] readBytes(int n) throws IOException {
		// A negative n reads nothing instead of failing on a negative array size.
		byte[] b = new byte[Math.max(n, 0)];
		readFully(b);
		return b;
	}

	public byte readByte() throws IOException {
		int b = read();
		if (b < 0) {
			throw new EOFException();
		}
		return (byte) b;
	}

	public int readUnsignedByte() throws IOException {
		return readByte() & 0xff;
	}

	public int readUnsignedShort() throws IOException {
		// Operands are evaluated left to right, so the first byte read is the low one: 0x34 then
		// 0x12 gives 0x1234.
		return readUnsignedByte() | (readUnsignedByte() << 8);
	}

	public short readShort() throws IOException {
		return (short) readUnsignedShort();
	}

	public int readInt() throws IOException {
		return readUnsignedShort() | (readUnsignedShort() << 16);
	}

	public long readLong() throws IOException {
		// The low word is masked so that its sign does not fill the high half.
		return (readInt() & 0xffffffffL) | ((long) readInt() << 32);
	}

	/** Skips exactly n bytes (n below 1 skips nothing). */
	@Override
	public long skip(long n) throws IOException {
		// The bytes are read and dropped rather than skipped in the stream, so they are counted
		// and a short stream ends in EOFException.
		readBytes((int) n);
		return Math.max(n, 0);
	}

	public int skipBytes(int n) throws IOException {
		return (int) skip(n);
	}

	/**
	 * size bytes holding an ANSI text, up to its first zero; an unset field (a zero first byte)
	 * keeps its size in zeros, which its readers test for (e.g. an unset licence date).
	 */
	public String readFixed(int size) throws IOException {
		byte[] b = readBytes(size);
		return b.length > 0 && b[0] == 0 ? new String(b) : ansi(b);
	}

	/** An ANSI text of len bytes (terminator included) and its pad. */
	public String readANSIString(int len) throws IOException {
		return ansi(readBytes(PRCCSocket.getAlignLen(len)));
	}

	/** chars wide characters and their pad. */
	public String readUTFString(int chars) throws IOException {
		return wide(readBytes(PRCCSocket.getAlignLen(chars * 2)));
	}

	/** An ANSI text up to its terminator, then the pad. */
	public String readIOCString() throws IOException {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		for (int c = readByte(); c != 0; c = readByte()) {
			b.write(c);
		}
		// The pad is reckoned on the text and its terminator together.
		skipBytes(PRCCSocket.getPadCount(b.size() + 1));
		return new String(b.toByteArray());
	}

	/** A wide text up to its terminator, then the pad. */
	public String readIOWCString() throws IOException {
		StringBuilder s = new StringBuilder();
		for (char c = (char) readUnsignedShort(); c != 0; c = (char) readUnsignedShort()) {
			s.append(c);
		}
		// Two bytes per character, terminator included.
		skipBytes(PRCCSocket.getPadCount((s.length() + 1) * 2));
		return s.toString();
	}

	public int getReadCount() {
		return count;
	}

	public void resetCnt() {
		count = 0;
	}

	private static String ansi(byte[] b) {
		int n = 0;
		while (n < b.length && b[n] != 0) {
			n++;
		}
		return new String(b, 0, n);
	}

	private static String wide(byte[] b) {
		int n = 0;
		// Steps in whole characters and stops at a two-byte zero; an odd last byte is dropped.
		while (n + 1 < b.length && (b[n] != 0 || b[n + 1] != 0)) {
			n += 2;
		}
		return new String(b, 0, n, SocketOutput.WIDE);
	}
}
