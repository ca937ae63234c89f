/*
 * Builds one displayable log line from a message id, its parameters, an error code, a system error
 * code and the host and user it came from. Fields are filled by the constructors or setParameter,
 * with setInterface and setTimeString as needed. installMutilLanguage then picks a text template,
 * either from the InterfaceOnlineLog for local logs or from the LvTools resource "LOGMSG_<id>".
 * format fills the template and appends error, system-error and host sections. The result is
 * stored in LogString under lock, which shouldDisplay, getDisplayString and toString read under
 * the same lock; until installMutilLanguage succeeds LogString stays null.
 */
package lvStruct;

import config.InterfaceOnlineLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import lvLanguage.LvLanguage;

import lvTools.LvTools;

import lvUtil.LvString;

/**
 * LvStruct下的包是管理控制台app和BAP之间交互的数据结构的封装和解析；
 * LvDisplayListLog主要是用于显示运行日志消息的封装
 */
public class LvDisplayListLog{
	/**
	 * Message types are distinct powers of two; getDisplayString turns each one into its bracketed
	 * tag.
	 */
	public static final int LOG_INFORMATION = 1;
	public static final int LOG_WARNING = 2;
	public static final int LOG_ERROR = 4;
	public static final int LOG_DEBUG = 8;
	/**
	 * system error code that is not appended to the log string
	 */
	public int LOCAL_LOG_INVALID_SYSTEM_ERROR_CODE;
	/**
	 * Message id that, while the resource lookup is on, yields an empty template, so the line
	 * shows only its error and host sections.
	 */
	public int LOCAL_LOG_INVALID_CODE;
	public boolean isLocal;
	public InterfaceOnlineLog iol;

	int msgID;
	int msgType;
	int errno;
	int sysErrNo;
	String[] msgParamList;
	String TimeString;
	String serverName;
	String about;
	String LogString;
	
	/**
	 * Guards LogString so readers never see the value between format and the time-prefix step.
	 */
	Object lock;
	/**
	 * True by default; when false the parameters themselves, concatenated, become the text and no
	 * resource lookup happens.
	 */
	boolean isNeedCheckRes;
	
	public LvDisplayListLog(){
		this.iol = null;
		this.isLocal = false;
		this.LOCAL_LOG_INVALID_SYSTEM_ERROR_CODE = 	0;
		this.LOCAL_LOG_INVALID_CODE = 0;
	    this.msgType = LOG_INFORMATION;
	    this.errno = 0;
	    this.sysErrNo = 0;
	    this.TimeString = "";
	    this.LogString = null;
	    this.lock = new Object();
	    this.isNeedCheckRes = true;
	}
	
	/**
	 * 设置日志所在的主机和用户名称
	 * @param serverName
	 * @param about
	 */
	public LvDisplayListLog(String serverName,String about){
		this();
		this.serverName = serverName;
		this.about = about;
	}

	/**
	 * 
	 * @param isLocal 是否是后台产生的日志，为false表示是
	 * @param msgId id
	 * @param msgType 该日志类型
	 * @param errno 语言对应的错误码
	 * @param sysErrNo 系统对应的错误码
	 * @param msgParamList 该日志对应的参数
	 * @param serverName 产生该日志的主机
	 * @param about 产生该日志的用户
	 */
	public LvDisplayListLog(boolean isLocal, int msgId, int msgType,
			int errno, int sysErrNo,String[] msgParamList,
			String serverName, String about) {
		this();
		this.isLocal = isLocal;
		this.msgID = msgId;
		this.msgType = msgType;
		this.errno = errno;
		this.sysErrNo = sysErrNo;
		this.msgParamList = msgParamList;
		this.serverName  = serverName;
		this.about = about;
	}
	
	/**
	 * 设置日志加载时需要用到的接口
	 * @param iol
	 */
	public void  setInterface(InterfaceOnlineLog iol){
		this.iol = iol;
	}
	
	/**
	 * 仅设置单个参数
	 * @param parm1 日志需要显示的内容
	 * @param isNeedFormat 是否需要从资源中获取日志描述
	 */
	public void setParameter(String parm1,boolean isNeedFormat){
		this.msgParamList = new String[1];
		this.msgParamList[0] = parm1;
		this.isNeedCheckRes = isNeedFormat;
	}
	
	/**
	 * 设置相关的日志信息
	 * @param isLocal 是否是后台产生的日志，为false表示是
	 * @param msgId id
	 * @param msgType 该日志类型
	 * @param ErrorNo 系统对应的错误码
	 * @param sysErrorNo 语言对应的错误码
	 * @param parm1 该日志要显示的内容
	 */
	public void setParameter(boolean isLocal ,int msgId,int msgType,
			int ErrorNo,int sysErrorNo,String parm1){
		this.isLocal = isLocal;
		// The fourth argument becomes sysErrNo and the fifth becomes errno, following
		// initFixParameter's parameter order.
		initFixParameter(msgId,msgType,ErrorNo,sysErrorNo);
		this.msgParamList = new String[1];
		this.msgParamList[0] = parm1;
	}
	
	/**
	 * 设置相关的日志信息
	 * @param isLocal 是否是后台产生的日志，为false表示是
	 * @param msgId id
	 * @param msgType 该日志类型
	 * @param sysErrorNo 系统对应的错误码
	 * @param selfErrorNo 语言对应的错误码
	 * @param parm1 该日志对应的参数列表
	 */
	public void setParameter(boolean isLocal ,int msgId,int msgType,
			int sysErrorNo,int selfErrorNo,String[] parm1){
		this.isLocal = isLocal;
		initFixParameter(msgId,msgType,sysErrorNo,selfErrorNo);
		this.msgParamList = new String[1];
		// The caller's array is stored by reference, so later changes to it show up in the next
		// installMutilLanguage.
		this.msgParamList = parm1;
	}
	
	/**
	 * 设置时间
	 * @param timeString
	 */
	public void setTimeString(String timeString) {
		this.TimeString = timeString;
	}

	/**
	 * 根据id获得语言对应的日志显示,再将相应的参数添加到该日志描述之中或者仅添加参数
	 */
	public void installMutilLanguage(){
		String buff = "";
		String firstParam = null;
		String[] params = null;
		if(this.msgParamList != null){
			// Works on a copy so that replacing the first parameter for message 603 leaves
			// msgParamList unchanged.
			params = Arrays.copyOf(this.msgParamList, this.msgParamList.length);
		}
		if(msgID == this.LOCAL_LOG_INVALID_CODE
				&& this.isNeedCheckRes == true){
			buff = "";
		}else{
			if(this.isNeedCheckRes == true){
				if(isLocal){
					buff = this.iol.getLocalLog(msgID);
				}else{
					buff = "LOGMSG_" + msgID;
					buff = LvTools.getResource(buff);
					if(buff == null) {
						System.out.println("get resource <LOGMSG_"+msgID+"> failed.");
						// Fallback when the resource is missing: id 12 with parameters {"x","y"}
						// gives "12: x y".
						buff = appendParams(msgID+": ");
					}
				}
				
				if(msgID == 603){		/* get operate text for OPERATE_LOG */
					firstParam = LvTools.getResource("OP_CMD_TEXT_"+this.getParam(0));
					if(firstParam == null || firstParam.length() == 0) {
						firstParam = null;
					}else{
						params[0] = firstParam;
					}
				}
			}else{
				// Concatenates without separators, so {"a","b"} becomes "ab"; the same parameters
				// are still passed to format.
				for(int i=0;i<this.msgParamList.length;i++){
					buff += msgParamList[i];
				}
			}
		}
		synchronized(this.lock){
			this.LogString = format(buff,params);
			// When format returns null, LogString is left null and shouldDisplay reports false.
			if(this.LogString == null) 
				return;
			// With a time "T" the stored line reads "T  |  <text>"; an empty time adds no prefix.
			this.LogString = (LvString.isNull(TimeString)?"":TimeString + "  |  ") + this.LogString;
		}
			
	}
	
	/**
	 * 判断该日志信息是否应该被显示
	 * @return true,表示可以显示,否则为false
	 */
	public boolean shouldDisplay(){
		synchronized(this.lock){
			return this.LogString != null;
		}
	}
	
	/**
	 * 获得该日志的类型
	 * @return 整型的型式标注该日志的类型
	 */
	public int getMsgType(){
		return this.msgType;
	}
	
	/**
	 * 获得该日志的id
	 * @return 该日志的id
	 */
	public int getMsgID(){
		return this.msgID;
	}
	
	/**
	 * 获得指定编号的参数的值
	 * @param index
	 * @return 参数的值对应的字符串形式
	 */
	private String  getParam(int index){
		if(this.msgParamList != null 
				&& index<this.msgParamList.length)
			return this.msgParamList[index];
		// Out-of-range or missing parameters yield a single space rather than null.
		return " ";
	}
	
	private String appendParams(String srcStr){
		String tempStr = srcStr;
		// Joins with single spaces and no trailing space; with no parameters the prefix is
		// returned unchanged.
		int paramCount = msgParamList == null ? 0 : msgParamList.length;
		if(paramCount == 0) return tempStr;
		int index = 0;
		for(;index<paramCount -1;index++){
			tempStr += msgParamList[index]+" ";
		}
		tempStr += msgParamList[paramCount-1];
		return tempStr;
	}
	
	private String getErrorFromIol(int err)
	{
		Method m;
		Object obj;
		try {
			// Looks up getErrorLog(Integer) on the runtime class of iol by reflection; any
			// reflective failure falls through to null.
			m = this.iol.getClass().getMethod("getErrorLog", Integer.class);
			if(m == null) return null;
			obj = m.invoke(this.iol, err);
			if(obj == null) return null;
			return obj.toString();
		} catch (SecurityException e) {
		}catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
				
		return null;
	}
	
	private String format(String format, String[] params){
		String output = LvString.convertFormatString(format, params);
		boolean isEmpty = LvString.isNull(output);
		if(this.errno > 0){
			// With text "Disk full", errno 5 and ERROR_5 = "X" this builds "Disk full  [ X : 5 ]";
			// with empty text the brackets are dropped and it gives "X : 5".
			if(!isEmpty)
				output += "  [ ";
			String errLan = LvTools.getResource("ERROR_"+this.errno);
			if(LvString.isNull(errLan)) {
				errLan = getErrorFromIol(this.errno);
			}
			if(!LvString.isNull(errLan))
				output += errLan+ " : ";
			else
				output += LvLanguage.online_message_unknow_error_code.toString();
			output += this.errno;
			if(!isEmpty)
				output += " ]";
		}
		if(this.sysErrNo != this.LOCAL_LOG_INVALID_SYSTEM_ERROR_CODE){
			output += "  [ ";
			output += LvLanguage.online_message_system_error.toString();
			output += this.sysErrNo;
			output += " ]";
		}
		// Checked before the host section, so a line with no text and no error parts is never
		// shown with only a host.
		if(LvString.isNull(output)){
			return null;
		}
		if(serverName != null){
			output += "    [ " + serverName;
			// The user is appended only inside a host section: "    [ host, about ]".
			if(about != null){
				output += ", " + about;
			}
			output += " ]";
		}
		return output;
	}
	
	private void initFixParameter(int msgId,int msgType,int sysErrorNo,int selfErrorNo){
		this.msgID = msgId;
		this.msgType = msgType;
		this.sysErrNo = sysErrorNo;
		this.errno = selfErrorNo;

	}
	
	public void setServer(String name) {
		serverName = name;
	}
	
	public String getDisplayString(){		
		String result = "";
		
		// A type outside the four constants gets no tag; if installMutilLanguage never produced
		// text, string concatenation appends "null".
		switch(this.msgType){
		case LOG_INFORMATION:
			result += "[Info ]";
			break;
		case LOG_WARNING:
			result += "[Warn ]";
			break;
		case LOG_ERROR:
			result += "[Error]";
			break;
		case LOG_DEBUG:
			result += "[Debug]";
			break;
		}
		
		synchronized(this.lock){
			result += LogString;
		}
		
		return result; 
	}

	@Override
	public String toString() {
		synchronized(this.lock){
			return LogString;
		}
	}
}
