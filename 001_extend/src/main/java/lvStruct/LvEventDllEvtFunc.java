package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * <p>Desend: 提供事件触发动作设置：消息发送与实用功能设置的封装和解析   </p>
 */
public class LvEventDllEvtFunc extends RseAbstractStruct {

	/**
	 * 未设置任何标志位
	 */
	public static final int EVENT_DLL_EVT_FUNC_BITMAP_NONE	= 0;
	
	/**
	 * 实用功能设置标志位
	 */
	public static final int EVENT_DLL_EVT_FUNC_BITMAP_UTIL	= 0x01;
	
	/**
	 * 消息发送方式，如：邮件、SMS、SNMP
	 */
	public static final int EVENT_DLL_EVT_FUNC_BITMAP_MSG	= 0x02;	/* msg flag */
	
	/**
	 * Bit 0x01 marks utility settings and 0x02 marks message settings as present.
	 */
	private byte bitmap;		/* marks which settings are present : 0: not, 1: yes                               */
	/**
	 * Both sub-structures are created in the constructor and never replaced, so neither is ever
	 * null here.
	 */
	private LvEvtMsgSetFunc msgFlags;
	private LvEventDllUtilFunc utilFlags;
	
	
	public LvEventDllEvtFunc(){
		msgFlags = new LvEvtMsgSetFunc();
		utilFlags = new LvEventDllUtilFunc();
		// With no bits set, writeObject sends only the 4-byte header until setBitMap or
		// compareAndBitmap flags a section.
		bitmap = EVENT_DLL_EVT_FUNC_BITMAP_NONE;
	}
	
	/**
	 * 负责解析数据
	 * @param in 输入流
	 */
	public void readObject(RseInputStream in) throws IOException {
		bitmap = in.readByte();
		// Three padding bytes keep the following structures 4-byte aligned.
		in.skipBytes(3); /* for align */
		
		// Both sub-structures are always read, whatever the bitmap says.
		msgFlags.readObject(in);
		utilFlags.readObject(in);
	}

	/**
	 * 封装数据
	 * @param out 输出流
	 */
	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(bitmap);
		out.writePadBytes(3);
		
		// Only the sections flagged in the bitmap are written, so the reader of this output must
		// honour the same bits.
		if((bitmap & EVENT_DLL_EVT_FUNC_BITMAP_MSG) == EVENT_DLL_EVT_FUNC_BITMAP_MSG ){
			msgFlags.writeObject(out);
		}
		
		if((bitmap & EVENT_DLL_EVT_FUNC_BITMAP_UTIL) == EVENT_DLL_EVT_FUNC_BITMAP_UTIL) {
			utilFlags.writeObject(out);
		}
	}

	/**
	 * 设置服务同步标志
	 * @param b true：同步，反之false
	 */
	public void setServiceSync(boolean b) {
		// The utility and message setters change only the values. The bitmap stays as it is, so a
		// change is written only once its section is flagged.
		utilFlags.setServiceSync(b);
	}
	
	/**
	 * 判断是否需要服务同步
	 * @return true，同步
	 */
	public boolean isServiceSync() {
		return utilFlags.isServiceSync();
	}
	
	/**
	 * 设置是否需要事件广播标志位
	 * @param b
	 */
	public void setDispatch(boolean b){
		utilFlags.setDispatch(b);
	}
	
	/**
	 * 判断是否需要事件广播
	 * @return true，需要事件广播功能，反之false
	 */
	public boolean isDispatch() {
		return utilFlags.isDispatch();
	}
	
	/**
	 * 设置是否需要将消息以邮件的方式发送出去
	 * @param b true，发送邮件
	 */
	public void setSendMail(boolean b){
		msgFlags.setMailFlag(b);
	}
	
	/**
	 * 判断是否需要将消息以邮件的方式发送出去
	 * @return true需要发送邮件
	 */
	public boolean isSendMail(){
		return  msgFlags.isMailStarted();
	}
	
	/**
	 * 设置是否需要将消息发送到SMS服务器
	 * @param b true 发送到
	 */
	public void setSendSMS(boolean b){
		msgFlags.setSMSFlag(b);
	}
	
	/**
	 * 判断是否需要将消息发送到SMS服务器
	 * @return true需要将信息发送至SMS服务器
	 */
	public boolean isSendSMS(){
		return msgFlags.isSMSStarted();
	}
	
	/**
	 * 设置是否需要将消息发送到SNMP服务器
	 * @param b
	 */
	public void setSendSNMP(boolean b){
		msgFlags.setSNMPFlag(b);
	}
	
	/**
	 * 设置位字段
	 * @param bitMap
	 */
	public void setBitMap(byte bitMap){
		bitmap = bitMap;
	}
	
	/**
	 * 获取事件消息方式设置结构
	 * @return 事件消息方式设置结构
	 */
	public LvEvtMsgSetFunc getMsg(){
		// Returns the held object itself, so edits made through it change this structure.
		return msgFlags;
	}
	
	/**
	 * 判断是否需要将消息发送到SNMP服务器
	 * @return true需要将信息发送至SNMP服务器
	 */
	public boolean isSendSNMP(){
		return msgFlags.isSNMPStarted();
	}
	
	/**
	 * 比较使用设置是否一样
	 * @param oldObject 比较对象
	 * @return true一样
	 */
	public boolean compareAndBitmap(LvEventDllEvtFunc oldObject)
	{
		// Sharing the very same utility object counts as equal without further checks, and the
		// bitmap is then left unchanged.
		if(oldObject.utilFlags == utilFlags) return true;
		
		boolean ret = true;
		// Rebuilds the bitmap so only changed sections are flagged for writing; returns true only
		// when nothing changed.
		bitmap = EVENT_DLL_EVT_FUNC_BITMAP_NONE;
		
		// Both comparisons always run, so each sub-structure rebuilds its own bitmap even when the
		// first one already differs.
		if(!utilFlags.compareAndBitmap(oldObject.utilFlags))
		{
			bitmap |= EVENT_DLL_EVT_FUNC_BITMAP_UTIL;
			ret = false;
		}
		
		if(!msgFlags.compareAndBitmap(oldObject.msgFlags))
		{
			// For example, if only the message settings differ, the bitmap becomes 0x02 and only
			// msgFlags is written.
			bitmap |= EVENT_DLL_EVT_FUNC_BITMAP_MSG;
			ret = false;
		}
		
		return ret;
	}

}
