package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The log of a server: its version and the name of its message text files (reply to request
 * 8231, LvSys.CMD_GET_LOG_INFO).
 */
public class LvLogInfo extends RseAbstractStruct {

	private int logVersion = 0;
	private String propFileName = "";

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// The version, four pad bytes, then the name as an IOC string; writeObject keeps the same
		// order.
		logVersion = in.readInt();
		in.skipBytes(4);
		propFileName = in.readIOCString();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(logVersion);
		out.writePadBytes(4);
		out.writeIOCString(propFileName);
	}

	public int getLogVersion(){
		return logVersion;
	}

	public void setLogVersion(int logVersion){
		this.logVersion = logVersion;
	}

	/**
	 * The base name of the text files: "<name>_en.properties" and so on.
	 */
	public String getPropFileName(){
		return propFileName;
	}

	public void setPropFileName(String propFileName){
		// A null name is stored as empty, which LvSys.isValidVerionNumber treats as no files
		// named.
		this.propFileName = (null == propFileName) ? "" : propFileName;
	}
}
