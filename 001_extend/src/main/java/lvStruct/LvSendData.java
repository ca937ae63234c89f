package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * A numbered request of the log part: the request number, the length of its structure, then the
 * structure's bytes (none when it has no structure). The program sends it inside command 83.
 */
public class LvSendData extends RseAbstractStruct {

	private int cmdId = 0;
	private RseAbstractStruct sendStruct = null;

	public LvSendData(){
	}

	public LvSendData(int cmdId, RseAbstractStruct sendStruct){
		this.cmdId = cmdId;
		this.sendStruct = sendStruct;
	}

	/**
	 * Reads a request as the server gets it; the structure is then held as its bytes (getData).
	 */
	@Override
	public void readObject(RseInputStream in) throws IOException {
		cmdId = in.readInt();
		// The length prefix sizes the buffer and readFully takes exactly that many bytes, so
		// whatever follows starts right after.
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		sendStruct = new RseStructByte(data);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		// A null structure is sent as length 0 with no bytes, as request 8231 needs.
		byte[] data = (null == sendStruct) ? new byte[0] : sendStruct.toByteArray().getByteArray();
		out.writeInt(cmdId);
		out.writeInt(data.length);
		out.write(data);
	}

	public int getCmdId(){
		return cmdId;
	}

	public void setCmdId(int cmdId){
		this.cmdId = cmdId;
	}

	public void setSendStruct(RseAbstractStruct sendStruct){
		this.sendStruct = sendStruct;
	}

	/**
	 * The bytes of the request's structure, to be read with the structure's toObject.
	 */
	public RseStructByte getData(){
		return (null == sendStruct) ? new RseStructByte() : sendStruct.toByteArray();
	}
}
