/*
 * Represents one entry of a shared log configuration as a table row object, or acts as a classify
 * node that groups such rows. It holds only an index, and reads and writes flags, priority, user
 * text and classify data through the configuration at that index, so objects sharing one
 * configuration see each other's changes. bulidTableVector creates one leaf per entry, and
 * getLogConfig hands that configuration back from a row list.
 */
package extend.lvLogConfTable;

import config.InterfaceConfigLog;

import java.util.Vector;

import lvTools.LvTools;

import lvStruct.LvEventDllMsgLogConf;

public class LogConfTableObject
{
	private LvEventDllMsgLogConf logConf = null;
	private int index = 0;
	private String logStr = "";
	private boolean isDisplay = true;
	/**
	 * Cached name shown by classify nodes; null until setClassifyName or getClassifyName fills it.
	 */
	private String classifyName = null;
	/**
	 * Starts true, so a classify node counts as expanded until LogConfTable collapses it; its
	 * first toggle removes the child rows.
	 */
	boolean isExpended = true;
	
	boolean isClassifyNode = false;
	
	//Children of a classify node, all of them leaf nodes
	private Vector<LogConfTableObject> vecChildren = new Vector<LogConfTableObject>();
	
	public LogConfTableObject(int index, String logStr, LvEventDllMsgLogConf logConf)	{
		this.index = index;
		this.logStr = logStr;
		this.logConf = logConf;
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public LvEventDllMsgLogConf getConf() {
		return logConf;
	}
	
	public String getDisplayValue(int column)	{
		// A classify node shows its cached name in every column, not the configuration data.
		if(isClassifyNode==true)
		{
			return classifyName;
		}
		else
		{
			switch (column) {
			case LogConfTable.COLUMN_LOG_ID:
				return ""+getLogId();
			case LogConfTable.COLUMN_LOG:
				return logStr;
			case LogConfTable.COLUMN_PRIORITY:
				return ""+getPriority();
			case LogConfTable.COLUMN_USERDEFINE_LOG:
				return getUserdefinedInfo();
			// The mail, SMS and SNMP columns yield empty text.
			default:
				return "";
			}
		}
	}
	
	public void setEditorValue(int column, Object value) {
		switch (column) {
		case LogConfTable.COLUMN_PRIORITY:
			// The value must be an Integer for priority, and a null one fails when unboxed; for
			// user text it must be a String. A wrong type throws ClassCastException, and other
			// columns are ignored.
			setPriority((Integer)value);
			break;
		case LogConfTable.COLUMN_USERDEFINE_LOG:
			setUserdefinedInfo((String)value);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Log id is the configuration's base plus this index: base 1000 and index 5 give 1005.
	 */
	public int getLogId()	{
		return logConf.getBase()+index;
	}
	
	public int getLogType()	{
		return logConf.getLogType(index);
	}
	
	public String getLogInfo()	{
		return logStr;
	}

	/**
	 * @param b the isDisplay to set
	 */
	public void setDisplay(boolean b)
	{
		this.isDisplay = b;
	}

	/**
	 * @return the isDisplay
	 */
	public boolean isDisplay()
	{
		return isDisplay;
		
	}
	
	public String getClassifyName()	{
		// Refreshes the cache from the configuration on each call.
		classifyName = logConf.getClassifyName(index);
		return classifyName;
	}

	public void setClassifyName(String classifyName)	{
		this.classifyName = classifyName;
	}
	
	public String getUserdefinedInfo()	{
		return logConf.getUserdefinedString(index);
	}
	
	public void setUserdefinedInfo(String udfStr)	{
		logConf.setUserdefinedString(index, udfStr);
	}
	
	
	public boolean isSendMail()	{
		return logConf.isSendMail(index);
	}
	
	public void setSendMail(boolean b) {
		logConf.setSendMail(index, b);
	}
	
	public boolean isSendSMS() {
		return logConf.isSendSMS(index);
	}
	
	public void setSendSMS(boolean b) {
		logConf.setSendSMS(index, b);
	}
	
	public boolean isSendSNMP() {
		return logConf.isSendSNMP(index);
	}
	
	public void setSendSNMP(boolean b) {
		logConf.setSendSNMP(index, b);
	}
	
	public int getPriority() {
		return logConf.getPriority(index);
	}
	
	public void setPriority(int priority) {
		logConf.setPriority(index, priority);
	}
	
	public boolean isSelected()	{
		// True when any of the three options is checked for this entry.
		return (logConf.isSendMail(index) || logConf.isSendSMS(index) || logConf.isSendSNMP(index));
	}
	
	public void setDefaults() {
		// Delegates to the configuration as a whole rather than to this entry's index.
		logConf.setDefaults();
	}

	public static Vector<LogConfTableObject> bulidTableVector(InterfaceConfigLog icl, LvEventDllMsgLogConf logConf) {
		int size = logConf.getCount();
		Vector<LogConfTableObject> dataList = new Vector<LogConfTableObject>(size);
		int logIdBase = logConf.getBase();
		for (int i = 0; i < size; i++) {
			LogConfTableObject confObject = 
				new LogConfTableObject(i, LvTools.getResource("LOGMSG_"+(logIdBase+i)), logConf);
			dataList.add(confObject);
		}
		return dataList;
	}

	public static LvEventDllMsgLogConf getLogConfig(Vector<LogConfTableObject> dataList) {
		// An empty list throws ArrayIndexOutOfBoundsException from Vector.get; reset is called on
		// the shared configuration before it is returned.
		LvEventDllMsgLogConf logConf = dataList.get(0).logConf;
		logConf.reset();
		return logConf;
	}
	
	public int getClassifyId()	{
		return logConf.getClassId(index);
	}
	
	public void addChild(LogConfTableObject confObject)	{
		vecChildren.add(confObject);
	}
	
	/**
	 * @return the vecChildren
	 */
	public Vector<LogConfTableObject> getChildVec()
	{
		// Returns the live vector, so LogConfTable's loops see and act on the node's actual
		// children.
		return vecChildren;
	}
	/**
	 * @param vecChildren the vecChildren to set
	 */
	public void setChildVec(Vector<LogConfTableObject> vecChildren)
	{
		this.vecChildren = vecChildren;
	}

	
	/**
	 * @param b the isExpended to set
	 */
	public void setExpend(boolean b)
	{
		this.isExpended = b;
	}

	/**
	 * Set to true when this object is a classify node.
	 * @param b the isClassifyNode to set
	 */
	public void setClassifyNode(boolean b)
	{
		this.isClassifyNode = b;
	}
	
	/**
	 * @return the isClassifyNode
	 */
	public boolean isClassifyNode()
	{
		return isClassifyNode;
	}
	
	/**
	 * @return the isExpended
	 */
	public boolean isExpended()
	{
		return isExpended;
	}
}
