package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Whether event messages are sent by mail, SMS and SNMP. The bitmap marks the flags that changed
 * (see compareAndBitmap); the server takes only those.
 */
public class LvEvtMsgSetFunc extends RseAbstractStruct {

	public static final int BITMAP_MAIL = 0x01;
	public static final int BITMAP_SMS = 0x02;
	public static final int BITMAP_SNMP = 0x04;

	/**
	 * All three bits start set, so an object written before compareAndBitmap makes the server take
	 * every flag.
	 */
	private byte bitmap = BITMAP_MAIL | BITMAP_SMS | BITMAP_SNMP;
	private boolean mail = false;
	private boolean sms = false;
	private boolean snmp = false;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// One bitmap byte, three flag bytes (nonzero is true), then four pad bytes; writeObject
		// mirrors this order.
		bitmap = in.readByte();
		mail = (0 != in.readByte());
		sms = (0 != in.readByte());
		snmp = (0 != in.readByte());
		in.skipBytes(4);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(bitmap);
		out.writeByte(mail ? 1 : 0);
		out.writeByte(sms ? 1 : 0);
		out.writeByte(snmp ? 1 : 0);
		out.writePadBytes(4);
	}

	public void setMailFlag(boolean b){
		mail = b;
	}

	public boolean isMailStarted(){
		return mail;
	}

	public void setSMSFlag(boolean b){
		sms = b;
	}

	public boolean isSMSStarted(){
		return sms;
	}

	public void setSNMPFlag(boolean b){
		snmp = b;
	}

	public boolean isSNMPStarted(){
		return snmp;
	}

	public byte getBitmap(){
		return bitmap;
	}

	/**
	 * Marks in the bitmap the flags that differ from oldObject; true when none does.
	 */
	public boolean compareAndBitmap(LvEvtMsgSetFunc oldObject){
		// Cleared first, so only flags that differ now are marked; e.g. mail and snmp changed
		// gives 0x05.
		bitmap = 0;
		if(mail != oldObject.mail){
			bitmap |= BITMAP_MAIL;
		}
		if(sms != oldObject.sms){
			bitmap |= BITMAP_SMS;
		}
		if(snmp != oldObject.snmp){
			bitmap |= BITMAP_SNMP;
		}
		return 0 == bitmap;
	}
}
