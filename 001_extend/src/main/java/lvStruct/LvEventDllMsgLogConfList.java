/*
 * A list of LvEventDllMsgLogConf runs, read from and written to the wire as a count, four pad
 * bytes and then each run in turn.
 */
package lvStruct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The notification settings of all log messages, as runs of ids (reply to request 77890, sent
 * with request 12353).
 */
public class LvEventDllMsgLogConfList extends RseAbstractStruct implements Cloneable {

	private Vector<LvEventDllMsgLogConf> confList = new Vector<LvEventDllMsgLogConf>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		in.skipBytes(4);
		confList = new Vector<LvEventDllMsgLogConf>(count);
		for(int i = 0; i < count; i++){
			LvEventDllMsgLogConf conf = new LvEventDllMsgLogConf();
			conf.readObject(in);
			confList.add(conf);
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(confList.size());
		out.writePadBytes(4);
		for(LvEventDllMsgLogConf conf : confList){
			conf.writeObject(out);
		}
	}

	/**
	 * Returns the live Vector, so adding or removing runs through it changes this object.
	 */
	public Vector<LvEventDllMsgLogConf> getConfList(){
		return confList;
	}

	public void addConf(LvEventDllMsgLogConf conf){
		confList.add(conf);
	}

	/** A deep copy: editing it leaves this list as it is. */
	@Override
	public LvEventDllMsgLogConfList clone(){
		// Each run is cloned with its own arrays, so setters on the copy leave the originals
		// untouched.
		LvEventDllMsgLogConfList list = new LvEventDllMsgLogConfList();
		for(LvEventDllMsgLogConf conf : confList){
			list.confList.add(conf.clone());
		}
		return list;
	}

	@Override
	public boolean equals(Object obj){
		// Vector.equals compares the runs in order, each by LvEventDllMsgLogConf.equals, so
		// comparing an edited clone with the original shows whether anything changed.
		return (obj instanceof LvEventDllMsgLogConfList)
				&& confList.equals(((LvEventDllMsgLogConfList)obj).confList);
	}

	@Override
	public int hashCode(){
		return confList.hashCode();
	}
}
