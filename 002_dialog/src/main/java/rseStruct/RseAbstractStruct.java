package rseStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A structure that the log viewer and the resource monitor send to a server agent, or read from
 * its reply, as raw bytes carried inside a socket command.
 */
public abstract class RseAbstractStruct {

	public abstract void readObject(RseInputStream in) throws IOException;

	public abstract void writeObject(RseOutputStream out) throws IOException;

	/** The bytes of this structure. */
	public RseStructByte toByteArray() {
		RseOutputStream out = new RseOutputStream();
		try {
			// On an IOException the bytes written before it are still returned.
			writeObject(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new RseStructByte(out.toByteArray());
	}

	/**
	 * Fills this structure from the bytes of a reply.
	 *
	 * @return false when the bytes end too early
	 */
	public boolean toObject(RseStructByte data) {
		try {
			// The result is true only when readObject read everything it asked for; a reply that
			// ends too early gives false.
			readObject(new RseInputStream(data.getByteArray()));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
