/*
 * The server's reply, read as eight bytes: the mail, SMS and SNMP flags, each nonzero when
 * offered, followed by five pad bytes.
 */
package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Which ways of sending event messages the server offers: mail, SMS, SNMP (reply to request
 * 12358).
 */
public class LvEventDllMsgSupportable extends RseAbstractStruct {

	/**
	 * Each is false until read or set, so an unread instance reports no way as offered.
	 */
	private boolean supportMail = false;
	private boolean supportSMS = false;
	private boolean supportSNMP = false;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		supportMail = (0 != in.readByte());
		supportSMS = (0 != in.readByte());
		supportSNMP = (0 != in.readByte());
		in.skipBytes(5);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(supportMail ? 1 : 0);
		out.writeByte(supportSMS ? 1 : 0);
		out.writeByte(supportSNMP ? 1 : 0);
		out.writePadBytes(5);
	}

	public boolean isSupportMail(){
		return supportMail;
	}

	public boolean isSupportSMS(){
		return supportSMS;
	}

	public boolean isSupportSNMP(){
		return supportSNMP;
	}

	/**
	 * Sets all three flags at once; writeObject then sends them as 1 or 0 in this same order.
	 */
	public void setSupport(boolean mail, boolean sms, boolean snmp){
		supportMail = mail;
		supportSMS = sms;
		supportSNMP = snmp;
	}
}
