package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Asks for a piece of a message text file (request 4100): the file type (see
 * LvLogResFileProp), the offset and the length. The reply is the bytes themselves.
 */
public class LvLogPropFile extends RseAbstractStruct {

	private byte fileType = 0;
	private int offset = 0;
	/**
	 * readLen is the byte count of one piece; at most 8192 is asked at once.
	 */
	private int readLen = 0;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Layout: type byte, three pad bytes, offset and length ints, four pad bytes; writeObject
		// must match it.
		fileType = in.readByte();
		in.skipBytes(3);
		offset = in.readInt();
		readLen = in.readInt();
		in.skipBytes(4);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(fileType);
		out.writePadBytes(3);
		out.writeInt(offset);
		out.writeInt(readLen);
		out.writePadBytes(4);
	}

	public byte getFileType(){
		return fileType;
	}

	public void setFileType(byte fileType){
		this.fileType = fileType;
	}

	public int getOffset(){
		return offset;
	}

	public void setOffset(int offset){
		this.offset = offset;
	}

	public int getReadLen(){
		return readLen;
	}

	public void setReadLen(int readLen){
		this.readLen = readLen;
	}
}
