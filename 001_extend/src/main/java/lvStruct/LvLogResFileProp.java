package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The sizes in bytes of the log's message text files (reply to request 4099): file type 0
 * English, 1 Chinese, 2 the third file (Japanese/Korean).
 */
public class LvLogResFileProp extends RseAbstractStruct {

	private int enFileSize = 0;
	private int cnFileSize = 0;
	private int jpFileSize = 0;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Three int sizes in file-type order 0, 1, 2, then four pad bytes; writeObject mirrors it.
		enFileSize = in.readInt();
		cnFileSize = in.readInt();
		jpFileSize = in.readInt();
		in.skipBytes(4);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(enFileSize);
		out.writeInt(cnFileSize);
		out.writeInt(jpFileSize);
		out.writePadBytes(4);
	}

	public int getEnFileSize(){
		return enFileSize;
	}

	public int getCnFileSize(){
		return cnFileSize;
	}

	public int getJpFileSize(){
		return jpFileSize;
	}

	/**
	 * Sizes are in bytes; a size of 0 makes the download of that file write an empty file.
	 */
	public void setFileSizes(int enFileSize, int cnFileSize, int jpFileSize){
		this.enFileSize = enFileSize;
		this.cnFileSize = cnFileSize;
		this.jpFileSize = jpFileSize;
	}
}
