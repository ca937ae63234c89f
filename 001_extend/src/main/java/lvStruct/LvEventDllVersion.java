/*
 * Holds the event service's three-part version, carried on the wire as three ints followed by four
 * pad bytes.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The version of the server's event service (reply to request 8230).
 */
public class LvEventDllVersion extends RseAbstractStruct {

	/**
	 * All three parts start at 0, so an object that was never read or set prints as "0.0.0".
	 */
	private int major = 0;
	private int minor = 0;
	private int build = 0;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		major = in.readInt();
		minor = in.readInt();
		build = in.readInt();
		// Skips the four pad bytes that writeObject adds, so the next structure read from the
		// stream starts in the right place.
		in.skipBytes(4);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(major);
		out.writeInt(minor);
		out.writeInt(build);
		out.writePadBytes(4);
	}

	public void setVersion(int major, int minor, int build){
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	/** "major.minor.build" */
	@Override
	public String toString(){
		return major + "." + minor + "." + build;
	}
}
