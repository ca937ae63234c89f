package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The settings of the server's event log: the largest size of the log in KB and the days records
 * are kept, 0 for no limit (reply to request 8226, sent with request 8225).
 */
public class LvEventDllEvtSrvInfo extends RseAbstractStruct {

	/**
	 * A structure built with no arguments sends 1024 and 0 until readObject or the other
	 * constructor replaces them.
	 */
	private int maxLogSize = 1024;
	private int keepDays = 0;

	public LvEventDllEvtSrvInfo(){
	}

	public LvEventDllEvtSrvInfo(int maxLogSize, int keepDays){
		this.maxLogSize = maxLogSize;
		this.keepDays = keepDays;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Two 4-byte ints with no padding, in the same order writeObject uses.
		maxLogSize = in.readInt();
		keepDays = in.readInt();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(maxLogSize);
		out.writeInt(keepDays);
	}

	public int getMaxLogSize(){
		return maxLogSize;
	}

	public int getKeepDays(){
		return keepDays;
	}

	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof LvEventDllEvtSrvInfo)){
			return false;
		}
		LvEventDllEvtSrvInfo other = (LvEventDllEvtSrvInfo)obj;
		return maxLogSize == other.maxLogSize && keepDays == other.keepDays;
	}

	@Override
	public int hashCode(){
		// Built from both fields that equals compares, so equal objects always hash alike.
		return maxLogSize * 31 + keepDays;
	}
}
