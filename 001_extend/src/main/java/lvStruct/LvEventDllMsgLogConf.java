package lvStruct;

import java.io.IOException;

import lvTools.LvTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The notification settings of a run of log messages: ids base to base+count-1. Each message has
 * its class, its type, whether it is sent by mail, SMS and SNMP, a priority and a text of the
 * user's own.
 */
public class LvEventDllMsgLogConf extends RseAbstractStruct implements Cloneable {

	public static final int PRIORITY_MIN = 0;
	public static final int PRIORITY_MAX = 9;
	public static final int PRIORITY_DEFAULT = 0;
	public static final int USERDEFINED_MAX_LEN = 255;

	private static final int FLAG_MAIL = 0x01;
	private static final int FLAG_SMS = 0x02;
	private static final int FLAG_SNMP = 0x04;

	/**
	 * Five parallel arrays of one length. Index i in each describes message id base+i, and
	 * getCount takes its length from classIds.
	 */
	private int base = 0;
	private int[] classIds = new int[0];
	private byte[] logTypes = new byte[0];
	private byte[] flags = new byte[0];
	private short[] priorities = new short[0];
	private String[] userdefined = new String[0];

	public LvEventDllMsgLogConf(){
	}

	/**
	 * count messages from id base, all of class classId and type logType, with default settings.
	 */
	public LvEventDllMsgLogConf(int base, int count, int classId, int logType){
		this.base = base;
		// resize replaces every array, so earlier values are dropped.
		resize(count);
		for(int i = 0; i < count; i++){
			classIds[i] = classId;
			// Only the low 8 bits of logType are kept.
			logTypes[i] = (byte)logType;
		}
		setDefaults();
	}

	/**
	 * New arrays are zero-filled and userdefined entries are null until set. A negative count
	 * throws NegativeArraySizeException.
	 */
	private void resize(int count){
		classIds = new int[count];
		logTypes = new byte[count];
		flags = new byte[count];
		priorities = new short[count];
		userdefined = new String[count];
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		base = in.readInt();
		// The count from the stream sizes all five arrays directly.
		int count = in.readInt();
		resize(count);
		for(int i = 0; i < count; i++){
			classIds[i] = in.readInt();
			logTypes[i] = in.readByte();
			flags[i] = in.readByte();
			// Each record is an int class id, a type byte, a flag byte, a short priority and a
			// string.
			priorities[i] = in.readShort();
			userdefined[i] = in.readIOWCString();
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(base);
		out.writeInt(getCount());
		for(int i = 0; i < getCount(); i++){
			out.writeInt(classIds[i]);
			out.writeByte(logTypes[i]);
			out.writeByte(flags[i]);
			out.writeShort(priorities[i]);
			out.writeIOWCString(userdefined[i]);
		}
	}

	public int getBase(){
		return base;
	}

	public int getCount(){
		return classIds.length;
	}

	public int getClassId(int index){
		return classIds[index];
	}

	/**
	 * The name of the class of message index: the log's text "LOGCLASS_<class id>", else the id.
	 */
	public String getClassifyName(int index){
		String name = LvTools.getResource("LOGCLASS_" + classIds[index]);
		// Falls back to the numeric id when no text is found.
		return (null == name) ? String.valueOf(classIds[index]) : name;
	}

	public int getLogType(int index){
		return logTypes[index];
	}

	private boolean isFlag(int index, int flag){
		return 0 != (flags[index] & flag);
	}

	private void setFlag(int index, int flag, boolean b){
		// For example, flags 0x05 with FLAG_MAIL cleared becomes 0x04, and 0x04 with FLAG_SMS set
		// becomes 0x06.
		flags[index] = (byte)(b ? (flags[index] | flag) : (flags[index] & ~flag));
	}

	public boolean isSendMail(int index){
		return isFlag(index, FLAG_MAIL);
	}

	public void setSendMail(int index, boolean b){
		setFlag(index, FLAG_MAIL, b);
	}

	public boolean isSendSMS(int index){
		return isFlag(index, FLAG_SMS);
	}

	public void setSendSMS(int index, boolean b){
		setFlag(index, FLAG_SMS, b);
	}

	public boolean isSendSNMP(int index){
		return isFlag(index, FLAG_SNMP);
	}

	public void setSendSNMP(int index, boolean b){
		setFlag(index, FLAG_SNMP, b);
	}

	public int getPriority(int index){
		return priorities[index];
	}

	public void setPriority(int index, int priority){
		// No range check is made here; the value is cut to a short and reset clamps it later.
		priorities[index] = (short)priority;
	}

	public String getUserdefinedString(int index){
		return userdefined[index];
	}

	public void setUserdefinedString(int index, String udfStr){
		// null is stored as "".
		userdefined[index] = (null == udfStr) ? "" : udfStr;
	}

	/**
	 * Every message back to the defaults: sent nowhere, default priority, no text of its own.
	 */
	public void setDefaults(){
		for(int i = 0; i < getCount(); i++){
			flags[i] = 0;
			priorities[i] = PRIORITY_DEFAULT;
			userdefined[i] = "";
		}
	}

	/**
	 * Brings the edited values back into their bounds before they are sent: the priority into
	 * PRIORITY_MIN..PRIORITY_MAX, the user's text trimmed and cut to USERDEFINED_MAX_LEN.
	 */
	public void reset(){
		for(int i = 0; i < getCount(); i++){
			// For example, a priority of 12 becomes 9 and -3 becomes 0.
			priorities[i] = (short)Math.max(PRIORITY_MIN, Math.min(PRIORITY_MAX, priorities[i]));
			// Trimmed before cutting, so a 300-character text keeps its first 255 characters after
			// trimming.
			String s = (null == userdefined[i]) ? "" : userdefined[i].trim();
			userdefined[i] = (s.length() > USERDEFINED_MAX_LEN) ? s.substring(0, USERDEFINED_MAX_LEN) : s;
		}
	}

	@Override
	public LvEventDllMsgLogConf clone(){
		LvEventDllMsgLogConf conf = new LvEventDllMsgLogConf();
		conf.base = base;
		// The arrays are copied, so edits to the copy never reach this object. The strings are
		// shared but immutable.
		conf.classIds = classIds.clone();
		conf.logTypes = logTypes.clone();
		conf.flags = flags.clone();
		conf.priorities = priorities.clone();
		conf.userdefined = userdefined.clone();
		return conf;
	}

	@Override
	public boolean equals(Object obj){
		if(!(obj instanceof LvEventDllMsgLogConf)){
			return false;
		}
		LvEventDllMsgLogConf o = (LvEventDllMsgLogConf)obj;
		return base == o.base && java.util.Arrays.equals(classIds, o.classIds)
				&& java.util.Arrays.equals(logTypes, o.logTypes) && java.util.Arrays.equals(flags, o.flags)
				&& java.util.Arrays.equals(priorities, o.priorities)
				&& java.util.Arrays.equals(userdefined, o.userdefined);
	}

	@Override
	public int hashCode(){
		// Uses base and count, which are always the same for equal objects.
		return base * 31 + getCount();
	}
}
