/*
 * A request body of eight bytes: one byte for each kind asked for, 1 for yes and 0 for no, then
 * five pad bytes.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Which message settings to get (request 77892): mail, SMS, SNMP. The reply is a
 * LvEventDllMsgParam.
 */
public class LvEventDllMsgParamGet extends RseAbstractStruct {

	/**
	 * All three start false, so a new request asks for nothing until a setter is called.
	 */
	private boolean getMail = false;
	private boolean getSMS = false;
	private boolean getSNMP = false;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Any nonzero byte counts as true.
		getMail = (0 != in.readByte());
		getSMS = (0 != in.readByte());
		getSNMP = (0 != in.readByte());
		in.skipBytes(5);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(getMail ? 1 : 0);
		out.writeByte(getSMS ? 1 : 0);
		out.writeByte(getSNMP ? 1 : 0);
		// The pad keeps the body at eight bytes, the same size readObject consumes.
		out.writePadBytes(5);
	}

	public void setGetMail(boolean b){
		getMail = b;
	}

	public boolean isGetMail(){
		return getMail;
	}

	public void setGetSMS(boolean b){
		getSMS = b;
	}

	public boolean isGetSMS(){
		return getSMS;
	}

	public void setGetSNMP(boolean b){
		getSNMP = b;
	}

	public boolean isGetSNMP(){
		return getSNMP;
	}
}
