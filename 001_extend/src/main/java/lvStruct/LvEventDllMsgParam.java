package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The mail, SMS and SNMP settings of event messages (reply to request 77892, sent with request
 * 12355). The bitmap marks the settings to take (see compareAndBitmap); all three are always
 * written, a missing one as its defaults.
 */
public class LvEventDllMsgParam extends RseAbstractStruct {

	public static final int BITMAP_MAIL = 0x01;
	public static final int BITMAP_SMS = 0x02;
	public static final int BITMAP_SNMP = 0x04;

	/**
	 * All three bits are set until compareAndBitmap runs, so a fresh object marks every setting to
	 * be taken.
	 */
	private byte bitmap = BITMAP_MAIL | BITMAP_SMS | BITMAP_SNMP;
	private LvEventDllMailParam mailParam = null;
	private LvEventDllSMSParam smsParam = null;
	private LvEventDllSNMPParam snmpParam = null;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		bitmap = in.readByte();
		// One bitmap byte plus seven pad bytes give an 8-byte header.
		in.skipBytes(7);
		// All three settings are always read, whatever the bitmap holds.
		mailParam = new LvEventDllMailParam();
		mailParam.readObject(in);
		smsParam = new LvEventDllSMSParam();
		smsParam.readObject(in);
		snmpParam = new LvEventDllSNMPParam();
		snmpParam.readObject(in);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(bitmap);
		out.writePadBytes(7);
		((null == mailParam) ? new LvEventDllMailParam() : mailParam).writeObject(out);
		((null == smsParam) ? new LvEventDllSMSParam() : smsParam).writeObject(out);
		((null == snmpParam) ? new LvEventDllSNMPParam() : snmpParam).writeObject(out);
	}

	/**
	 * Marks in the bitmap the settings held here that differ from oldObject's; true when none
	 * does.
	 */
	public boolean compareAndBitmap(LvEventDllMsgParam oldObject){
		bitmap = 0;
		// A null setting here counts as unchanged and its bit stays clear. Against a null old
		// setting, equals returns false, so the bit is set.
		if(null != mailParam && !mailParam.equals(oldObject.mailParam)){
			bitmap |= BITMAP_MAIL;
		}
		if(null != smsParam && !smsParam.equals(oldObject.smsParam)){
			bitmap |= BITMAP_SMS;
		}
		if(null != snmpParam && !snmpParam.equals(oldObject.snmpParam)){
			bitmap |= BITMAP_SNMP;
		}
		return 0 == bitmap;
	}

	public byte getBitmap(){
		return bitmap;
	}

	public LvEventDllMailParam getMailParam(){
		return mailParam;
	}

	public void setMailParam(LvEventDllMailParam mailParam){
		this.mailParam = mailParam;
	}

	public LvEventDllSMSParam getSMSParam(){
		return smsParam;
	}

	public void setSMSParam(LvEventDllSMSParam smsParam){
		this.smsParam = smsParam;
	}

	public LvEventDllSNMPParam getSNMPParam(){
		return snmpParam;
	}

	public void setSNMPParam(LvEventDllSNMPParam snmpParam){
		this.snmpParam = snmpParam;
	}
}
