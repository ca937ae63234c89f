/*
 * Drives paged log views through an executor and supplies localized log resource text. Each
 * command method wraps send in an LvSendData with a fixed numeric code and passes it to
 * exec.executeCommand, which fills recv. A non-zero status shows a localized error dialog.
 * getInstance keeps the object only when the log version check passes, storing the log info that
 * getResource needs to find and download the per-language property files, which are then cached in
 * fields.
 */
package extend.lvQuery;

import base.InterfaceExtExec;

import extend.lvComponent.LvComponentFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import lvLanguage.LvLanguage;
import lvLanguage.LvLanguageTools;

import lvTools.LvTools;

import lvStruct.LvLogInfo;
import lvStruct.LvSendData;

import lvSys.LvSys;

import lvUtil.LvString;

import query.InterfaceQueryLog;
import query.InterfaceQueryLog2;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

public class LvQueryLog implements InterfaceQueryLog
{
	/**
	 * Returns null instead of an instance when the log info from LvSys fails the version check, so
	 * callers must test the result; on success the info is stored, and LvTools is given exec and
	 * reloaded with that info.
	 */
	public static InterfaceQueryLog getInstance(InterfaceQueryLog2 query, InterfaceExtExec exec){
		//创建对象：
		LvQueryLog queryLog = new LvQueryLog(query, exec);
		
		//获取日志信息，版本有效时加载日志管理资源
		LvLogInfo logInfo = LvSys.getLogInfo(exec);
		if(LvSys.isValidVerionNumber(logInfo)){
			queryLog.setLogInfo(logInfo);//设置信息
			LvTools.setInterface(exec);
			LvTools.reload(logInfo);//再次更新
		}
		else{
			return null;
		}
		return queryLog;
	}
	
	/**
	 * Private, so objects are built through getInstance; a null query is rejected at once, while
	 * exec is stored without a check.
	 */
	private LvQueryLog(InterfaceQueryLog2 query, InterfaceExtExec exec){
		if(null == query){
			throw new NullPointerException("query is null!");
		}
		this.exec = exec;
		this.query = query;
	}
	/**
	 * 创建Log分页视图
	 * @param send RseAbstractStruct子类对象
	 * @param recv RseStructByte对象
	 * @return 出错返回非0
	 */
	@Override
	public int queryLogMessage(RseAbstractStruct send, RseStructByte recv) {
		// The status is returned unchanged; any non-zero value also shows a dialog whose detail
		// text comes from LvString.getErrString.
		LvSendData sd = new LvSendData(204835, send);
		int ret = exec.executeCommand(sd, recv);
		if(0 != ret){//失败时，提示日志
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_create_log_view_failed.toString(), LvString.getErrString(ret, exec));
		}
		return ret;
	}

	/**
	 * 销毁Log分页视图
	 */
	@Override
	public int destroyLogView(RseAbstractStruct send, RseStructByte recv) {
		LvSendData sd = new LvSendData(8229, send);
		int ret = exec.executeCommand(sd, recv);
		if(0 != ret){//失败时，提示日志
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_destroy_log_view_failed.toString(), LvString.getErrString(ret, exec));
		}
		return ret;
	}

	/**
	 * 定位到视图的某页继而返回
	 */
	@Override
	public int goToPage(RseAbstractStruct send, RseStructByte recv) {
		LvSendData sd = new LvSendData(204836, send);
		int ret = exec.executeCommand(sd, recv);
		if(0 != ret){//失败时，提示日志
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_get_log_view_failed.toString(), LvString.getErrString(ret, exec));
		}
		return ret;
	}
	
	@Override
	public Properties getResource(){
		String resFilePath = null;
		// Loading is lazy and runs while the English, Chinese or Japanese map is still null; it
		// needs logInfo because the property file name comes from it.
		if(null == enRes || null == cnRes || null == jpRes){
			if(null == logInfo){
				LvComponentFactory.showErrorDialog(LvLanguage.msgbox_get_log_info_failed.toString());
				return null;
			}
			// A failed download returns null before any map is created, so the next call tries
			// again.
			if(!LvSys.downloadResource(this)){//下载资源文件
				return null;
			}
			//创建属性文件：英文、中文、日语、朝鲜语
			try{
				// Each map is created just before its load, so an exception stops the remaining
				// loads, and a map made before the failing load keeps whatever it read.
				enRes = new Properties();
				resFilePath = LvSys.getResFilePath(getLogPropFileName(), LvLanguageTools.LANG_ENGLISH);
				enRes.load(new FileInputStream(new File(resFilePath)));//加载
				
				cnRes = new Properties();
				resFilePath = LvSys.getResFilePath(getLogPropFileName(), LvLanguageTools.LANG_CHINESE);
				cnRes.load(new FileInputStream(new File(resFilePath)));//加载
				
				jpRes = new Properties();
				resFilePath = LvSys.getResFilePath(getLogPropFileName(), LvLanguageTools.LANG_JAPANESE);
				jpRes.load(new FileInputStream(new File(resFilePath)));//加载
				
				krRes = new Properties();
				resFilePath = LvSys.getResFilePath(getLogPropFileName(), LvLanguageTools.LANG_KOREAN);
				krRes.load(new FileInputStream(new File(resFilePath)));//加载
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		// The map matching LvLanguageTools.cur_language is returned; a language other than these
		// four yields null.
		if(LvLanguageTools.cur_language.equals(LvLanguageTools.LANG_ENGLISH)){//当前为英文
			return enRes;
		}
		else if(LvLanguageTools.cur_language.equals(LvLanguageTools.LANG_CHINESE)){//当前为中文
			return cnRes;
		}
		else if(LvLanguageTools.cur_language.equals(LvLanguageTools.LANG_JAPANESE)){//当前为日语
			return jpRes;
		}
		else if(LvLanguageTools.cur_language.equals(LvLanguageTools.LANG_KOREAN)){//当前为朝鲜语
			return krRes;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Gives -1 while no log info has been set.
	 */
	public int getLogVersion(){
		if(null == logInfo){
			return -1;
		}
		return logInfo.getLogVersion();
	}
	
	@Override
	public String getLogSourceString(){
		return query.getLogSourceString();
	}
	
	/**
	 * Gives null until logInfo is set; getResource passes this name to LvSys.getResFilePath for
	 * each language.
	 */
	public String getLogPropFileName(){
		if(null == logInfo){
			return null;
		}
		return logInfo.getPropFileName();
	}

	public void setLogInfo(LvLogInfo logInfo){
		this.logInfo = logInfo;
	}
	
	/**
	 * Uses the same send, execute and error-dialog steps as the view commands, with its own
	 * command code and message.
	 */
	public int getLogResFileProp(RseAbstractStruct send, RseStructByte recv){
		LvSendData sd = new LvSendData(4099, send);
		int ret = exec.executeCommand(sd, recv);
		if(0 != ret){//失败时，提示日志
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_get_log_prop_failed.toString(), LvString.getErrString(ret, exec));
		}
		return ret;
	}
	
	public int downLogResFile(RseAbstractStruct send, RseStructByte recv){
		LvSendData sd = new LvSendData(4100, send);
		int ret = exec.executeCommand(sd, recv);
		if(0 != ret){//失败时，提示日志
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_download_res_file_failed.toString(), LvString.getErrString(ret, exec));
		}
		return ret;
	}
	private InterfaceQueryLog2 query = null;
	/**
	 * Set by getInstance after the version check.
	 */
	private LvLogInfo logInfo = null;//缓存信息
	private Properties enRes = null;//英文属性文件
	private Properties cnRes = null;//中文属性文件
	private Properties jpRes = null;//日语属性文件
	private Properties krRes = null;//朝鲜语属性文件

	private InterfaceExtExec exec = null;
}
