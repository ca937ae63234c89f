package valteVik;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The notification settings of all log messages, as runs of ids (reply to request 77890, sent
 * with request 12353).
 */
public class ValteVikEventDllMsgLogConfList extends RseAbstractStruct implements Cloneable {

	private Vector<ValteVikEventDllMsgLogConf> confList = new Vector<ValteVikEventDllMsgLogConf>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		in.skipBytes(4);
		confList = new Vector<ValteVikEventDllMsgLogConf>(count);
		for(int i = 0; i < count; i++){
			ValteVikEventDllMsgLogConf conf = new ValteVikEventDllMsgLogConf();
			conf.readObject(in);
			confList.add(conf);
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(confList.size());
		out.writePadBytes(4);
		for(ValteVikEventDllMsgLogConf conf : confList){
			conf.writeObject(out);
		}
	}

	public Vector<ValteVikEventDllMsgLogConf> getConfList(){
		return confList;
	}

	public void addConf(ValteVikEventDllMsgLogConf conf){
		confList.add(conf);
	}

	/** A deep copy: editing it leaves this list as it is. */
	@Override
	public ValteVikEventDllMsgLogConfList clone(){
		ValteVikEventDllMsgLogConfList list = new ValteVikEventDllMsgLogConfList();
		for(ValteVikEventDllMsgLogConf conf : confList){
			list.confList.add(conf.clone());
		}
		return list;
	}

	@Override
	public boolean equals(Object obj){
		return (obj instanceof ValteVikEventDllMsgLogConfList)
				&& confList.equals(((ValteVikEventDllMsgLogConfList)obj).confList);
	}

	@Override
	public int hashCode(){
		return confList.hashCode();
	}
}
