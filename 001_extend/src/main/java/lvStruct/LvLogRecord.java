package lvStruct;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import config.InterfaceOnlineLog;

import lvLanguage.LvLanguageTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * One log record of a server: its number, message id and type (LvDisplayListLog.LOG_*), the
 * error codes, the time in seconds, its source and the message parameters.
 */
public class LvLogRecord extends RseAbstractStruct {

	/** the texts of local messages, in the viewer's language */
	private static final InterfaceOnlineLog LOCAL_LOGS = new InterfaceOnlineLog() {
		// Local messages use the key "LOCAL_LOGMSG_<id>", e.g. id 7 reads "LOCAL_LOGMSG_7".
		public String getLocalLog(int msgID) {
			return LvLanguageTools.getResource("LOCAL_LOGMSG_" + msgID);
		}
	};

	private int recordNo = 0;
	private int msgId = 0;
	private int msgType = LvDisplayListLog.LOG_INFORMATION;
	private int errno = 0;
	private int sysErrNo = 0;
	private long time = 0;
	private String source = "";
	private String[] params = new String[0];

	public LvLogRecord(){
	}

	public LvLogRecord(int recordNo, int msgId, int msgType, int errno, int sysErrNo, long time,
			String source, String[] params){
		this.recordNo = recordNo;
		this.msgId = msgId;
		this.msgType = msgType;
		this.errno = errno;
		this.sysErrNo = sysErrNo;
		this.time = time;
		// Nulls become an empty source and no parameters, so writeObject and saveLogMsgIntoFile
		// can use them directly.
		this.source = (null == source) ? "" : source;
		this.params = (null == params) ? new String[0] : params;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		recordNo = in.readInt();
		msgId = in.readInt();
		msgType = in.readInt();
		errno = in.readInt();
		sysErrNo = in.readInt();
		// The parameter count comes before the time and the strings, so it is held until the
		// source is read.
		int count = in.readInt();
		time = in.readLong();
		source = in.readIOWCString();
		params = new String[count];
		for(int i = 0; i < count; i++){
			params[i] = in.readIOWCString();
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(recordNo);
		out.writeInt(msgId);
		out.writeInt(msgType);
		out.writeInt(errno);
		out.writeInt(sysErrNo);
		// params.length sits where readObject expects the count; these writes must keep
		// readObject's order.
		out.writeInt(params.length);
		out.writeLong(time);
		out.writeIOWCString(source);
		for(String param : params){
			out.writeIOWCString(param);
		}
	}

	/**
	 * The record as the log shows it, its message text in the current language.
	 */
	public LvDisplayListLog getDisplayLog(String serverName){
		// Time, record number and source are not passed; the display log gets the message fields
		// and the server name.
		LvDisplayListLog log = new LvDisplayListLog(false, msgId, msgType, errno, sysErrNo,
				params, serverName, null);
		log.setInterface(LOCAL_LOGS);
		log.installMutilLanguage();
		return log;
	}

	/**
	 * The name of the record's type in the viewer's language, else the number.
	 */
	public String getTypeString(){
		return getTypeString(msgType);
	}

	/**
	 * The name of a type (LvDisplayListLog.LOG_*) in the viewer's language ("Info", "Warn",
	 * "Error" or "Debug" in English), else the number.
	 */
	public static String getTypeString(int msgType){
		String key;
		switch(msgType){
		case LvDisplayListLog.LOG_INFORMATION:
			key = "PANEL_LOG_VIEW_TYPE_INFO";
			break;
		case LvDisplayListLog.LOG_WARNING:
			key = "PANEL_LOG_VIEW_TYPE_WARN";
			break;
		case LvDisplayListLog.LOG_ERROR:
			key = "PANEL_LOG_VIEW_TYPE_ERROR";
			break;
		case LvDisplayListLog.LOG_DEBUG:
			key = "PANEL_LOG_VIEW_TYPE_DEBUG";
			break;
		default:
			return String.valueOf(msgType);
		}
		String name = LvLanguageTools.getResource(key);
		// A key missing from the current language table also falls back to the number.
		return (null == name) ? String.valueOf(msgType) : name;
	}

	public String getTimeString(){
		// time is in seconds and Date takes milliseconds, hence the factor 1000; the text uses the
		// JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
	}

	public int getRecordNo(){
		return recordNo;
	}

	public int getMsgId(){
		return msgId;
	}

	public int getMsgType(){
		return msgType;
	}

	public int getErrno(){
		return errno;
	}

	public long getTime(){
		return time;
	}

	public String getSource(){
		return source;
	}

	public String[] getParams(){
		return params;
	}
}
