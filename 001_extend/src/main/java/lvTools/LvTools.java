/*
 * Keeps process-wide, per-language Properties tables of log and error texts. Each table is read
 * from <user.dir>/res/<propFileName>_<suffix>.properties. reload loads the English, Chinese and
 * Korean tables when the reported version is newer, fetching missing or empty files from the
 * backend through the InterfaceExtExec set by setInterface. A download first asks for the file
 * sizes, then pulls each file in chunks and writes it through a temporary file. getResource
 * answers lookups from the table matching the current language. setInterface must run before
 * anything downloads, and resLogInfo must be set before downloadLogResourceByType runs.
 */
package lvTools;

import base.InterfaceExtExec;

import extend.lvComponent.LvComponentFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import lvLanguage.LvLanguage;
import lvLanguage.LvLanguageTools;

import lvPanel.LvPnlOnlineLog;

import lvStruct.LvLogInfo;
import lvStruct.LvLogPropFile;
import lvStruct.LvLogResFileProp;
import lvStruct.LvSendData;

import lvSys.LvSys;

import lvUtil.LvString;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * LvTools
 * 
 * 根据语种类型从外部文件中获得相应的资源,没有相应资源文件会重新下载
 * 
 */
public class LvTools {

	private static Properties resource = null;
	private  static Properties enRes = null;
	private static Properties cnRes = null;
	private static Properties jpRes = null;
	private static Properties krRes = null;
	/**
	 * Version of the loaded tables; -1 until the first reload so that any real version compares as
	 * newer.
	 */
	private  static int version = -1;
	private  static LvLogInfo resLogInfo = null;
	private static String logResFileDir = null;
	private static InterfaceExtExec iee = null;
	private static Object lock = new Object();
	
	/**
	 * 重新装载新的资源
	 * @param logInfo
	 */
	public static void reload(LvLogInfo logInfo){
		if(logInfo == null) 
			return;
		// resource is assigned only in getResource, so until the first lookup every non-null
		// reload loads; afterwards only a higher log version does.
		if(resource == null || version < logInfo.getLogVersion()){
			// Set before loading because downloadLogResourceByType reads the property file name
			// from resLogInfo.
			resLogInfo = logInfo;
			loadResource(logInfo);
			version = logInfo.getLogVersion();
		}
	}
	
	public static LvLogInfo getLogInfo(){
		// Fetched lazily through LvSys the first time it is asked for, and only once an interface
		// has been set.
		if(resLogInfo == null && iee != null){
			resLogInfo = LvSys.getLogInfo(iee);
		}
		return resLogInfo;
	}
	
	public static void setInterface(InterfaceExtExec i){
		iee = i;
	}
	
	/**
	 * 资源文件加载函数
	 * @param logInfo
	 */
	private static void loadResource(LvLogInfo logInfo){
		File file = null;
		String resFilePath = null;
		
		if(logInfo == null) {
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_get_log_info_failed.toString());
			return;
		}
		
		synchronized(lock){
			try {
				enRes = new Properties();
				resFilePath = LvSys.getResFilePath(logInfo.getPropFileName(),
						LvLanguageTools.LANG_ENGLISH);
				file = new File(resFilePath);
				// A missing or zero-length file is removed and downloaded again before loading, so
				// load reads the freshly written file.
				if (!file.exists() || file.length() == 0) {
					if (file.exists())
						file.delete();
					downloadResource(LvLanguageTools.LANG_ENGLISH);
				}
				enRes.load(new FileInputStream(file));
				
				cnRes = new Properties();
				resFilePath = LvSys.getResFilePath(logInfo.getPropFileName(),
						LvLanguageTools.LANG_CHINESE);
				file = new File(resFilePath);
				if (!file.exists() || file.length() == 0) {
					if (file.exists())
						file.delete();
					downloadResource(LvLanguageTools.LANG_CHINESE);
				}
				cnRes.load(new FileInputStream(file));
				
				krRes = new Properties();
				resFilePath = LvSys.getResFilePath(logInfo.getPropFileName(),
						LvLanguageTools.LANG_KOREAN);
				file = new File(resFilePath);
				if (!file.exists() || file.length() == 0) {
					if (file.exists())
						file.delete();
					downloadResource(LvLanguageTools.LANG_KOREAN);
				}
				krRes.load(new FileInputStream(file));
				// The online log panel rebuilds its texts only after all three tables have loaded.
				LvPnlOnlineLog.getPnlOnlineLog().reloadMultiLanguage();
			} catch (Exception e) {
				// A failure leaves the table being loaded empty and the tables not yet reached
				// with their previous contents.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 根据key获得当前语种对应的描述信息,没有相应资源时返回null
	 * @param key
	 * @return key中关键字所对应的信息描述
	 */
	public static String getResource(String key){
		// A language matching none of the branches keeps whichever table the previous call
		// selected.
		String language = LvLanguageTools.getLanguage();
		if (language.equals(LvLanguageTools.LANG_ENGLISH)) {
			resource = enRes;
		} else if (language.equals(LvLanguageTools.LANG_CHINESE))
			resource = cnRes;
		else if(language.equals(LvLanguageTools.LANG_JAPANESE)){
			resource = jpRes;
		}else if(language.equals(LvLanguageTools.LANG_KOREAN)){
			resource = krRes;
		}
		if(resource == null){
			System.out.println("no resource");
			return null;
		}
		return resource.getProperty(key);
	}
	
	private static int getLogResFileProp(RseAbstractStruct send, RseStructByte recv) {
		LvSendData sd = new LvSendData(
				4099, send);
		// Sends the given struct with command code 4099 through the interface; a nonzero code is
		// reported in an error dialog and returned.
		int ret = iee.executeCommand(sd, recv);
		if (ret != 0) {
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_get_log_prop_failed.toString(), LvString
							.getErrString(ret, iee));
		}
		return ret;
	}
	
	/**
	 * 下载资源文件，如果该资源已存在，那么就会重新下载
	 * @param language要下载哪资源对应的语种
	 * @return 下载是成功即为true
	 */
	public static boolean downloadResource(String language){
		RseStructByte recv = new RseStructByte();
		// First obtains the property struct holding each file's size, since the download loop
		// needs the exact byte count.
		int ret = getLogResFileProp(null, recv);
		if (ret != 0) {
			return false;
		}
		LvLogResFileProp lrfp = new LvLogResFileProp();
		lrfp.toObject(recv);
		try {
			if (LvString.isEqual(language, LvLanguageTools.LANG_ENGLISH)) {
				// English uses file type 0 with the English size and Chinese type 1 with the
				// Chinese size; a language matching no branch returns true without downloading.
				if (!downloadLogResourceByType((byte) 0,
						lrfp.getEnFileSize()))
					return false;
			} else if (LvString.isEqual(language, LvLanguageTools.LANG_CHINESE)) {
				if (!downloadLogResourceByType((byte) 1,
						lrfp.getCnFileSize()))
					return false;
			}else if (LvString.isEqual(language, LvLanguageTools.LANG_JAPANESE)) {
				if (!downloadLogResourceByType((byte) 2,
						lrfp.getJpFileSize()))
					return false;
			}else if(LvString.isEqual(language, LvLanguageTools.LANG_KOREAN)){
				if(!downloadLogResourceByType((byte) 2,
						lrfp.getJpFileSize()))
					return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private static int downLogResFile(RseAbstractStruct send, RseStructByte recv) {
		LvSendData sd = new LvSendData(
				4100, send);
		// Same pattern as getLogResFileProp but with command code 4100, returning one chunk of
		// file bytes in recv.
		int ret = iee.executeCommand(sd, recv);
		if (ret != 0) {
			LvComponentFactory.showErrorDialog(LvLanguage.msgbox_download_res_file_failed.toString(),
					LvString.getErrString(ret, iee));
		}
		return ret;
	}
	
	/**
	 * 判断对应日志资源文件是否存在
	 * @return true表示日志资源文件都存在
	 */
	public static boolean isLogResFileExists(String fileName) {
		// True only when all four language files exist; the first missing one short-circuits the
		// rest.
		return isEnResFileExists(fileName) 
				&& isCnResFileExists(fileName)
				&& isJpResFileExists(fileName)
				&& isKrResFileExists(fileName);
	}
	
	private static boolean isEnResFileExists(String fileName) {
		return new File(getResFilePath(fileName,LvLanguageTools.LANG_ENGLISH)).exists();
	}
	
	private static boolean isCnResFileExists(String fileName) {
		return new File(getResFilePath(fileName,LvLanguageTools.LANG_CHINESE)).exists();
	}
	
	private static boolean isJpResFileExists(String fileName) {
		return new File(getResFilePath(fileName,LvLanguageTools.LANG_JAPANESE)).exists();
	}
	
	private static boolean isKrResFileExists(String fileName) {
		return new File(getResFilePath(fileName,LvLanguageTools.LANG_KOREAN)).exists();
	}
	
	private static boolean downloadLogResourceByType(byte type, int size) 	throws IOException {
		LvLogPropFile lpf = new LvLogPropFile();
		lpf.setFileType(type);
		RseStructByte recv  = new RseStructByte();
		byte[] buffer = new byte[size];
		int offs, len;
		offs = 0;
		len = 8192;
		// Reads at most 8192 bytes per request: a size of 20000 is fetched as 8192, 8192 and 3616
		// bytes at offsets 0, 8192 and 16384.
		while (offs < size) {
			lpf.setOffset(offs);
			if (offs + len > size)
				len = size - offs;
			lpf.setReadLen(len);
			int ret = downLogResFile(lpf, recv);
			if (ret != 0){
				return false; 
			}
			System.arraycopy(recv.getByteArray(), 0, buffer, offs, len);
			offs += len;
		}
		String lang = null;
		// The type byte chooses the destination file's language; 2 maps to Korean here, and any
		// other value throws.
		switch(type){
		case 1:
			lang = LvLanguageTools.LANG_CHINESE;
			break;
		case 0:
			lang = LvLanguageTools.LANG_ENGLISH;
			break;
		case 2:
			lang = LvLanguageTools.LANG_KOREAN;
			break;
		default:
			throw new IllegalArgumentException("invalid type : " + type);
		}
		String fileName = getResFilePath(resLogInfo.getPropFileName(),lang);
		File file = new  File(fileName);
		// Writes into a temporary file in the target's directory and renames it onto the target;
		// if the temporary file still exists afterwards it is deleted.
		File tmpFile = File.createTempFile(resLogInfo.getPropFileName(), null, file.getParentFile());
		FileOutputStream fos = new FileOutputStream(tmpFile);
		fos.write(buffer, 0, size);
		fos.close();
		tmpFile.renameTo(file);
		if(tmpFile.exists()){
			tmpFile.delete();
		}
		return true;
	}
	
	/**
	 * 获得相应语种的资源文件路径
	 * @return 资源文件的路径的字符串形式
	 */
	public static String  getResFilePath(String fileName,String lang){
		String appendName =null;
		// The directory is computed and created once, then reused; mkdir creates only the last
		// level.
		if(logResFileDir == null){
			StringBuilder abPath = new StringBuilder(System.getProperty("user.dir"));
			abPath.append(File.separator);
			abPath.append("res");
			logResFileDir = abPath.toString();
			File dir = new File(logResFileDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
		}
		StringBuilder abPath = new StringBuilder(logResFileDir);
		abPath.append(File.separator);
		abPath.append(fileName);
		abPath.append("_");
		// For file name "log" and Chinese this yields <user.dir>/res/log_zh_CN.properties; an
		// unrecognised language falls back to the "_en" suffix.
		if(lang.equals(LvLanguageTools.LANG_CHINESE))
			appendName = "zh_CN";
		else if(lang.equals(LvLanguageTools.LANG_JAPANESE))
			appendName = "ja_JP";
		else if(lang.equals(LvLanguageTools.LANG_KOREAN))
			appendName = "ko_KR";
		else 
			appendName = "en";
		abPath.append(appendName);
		abPath.append(".properties");
		return abPath.toString();		
	}
}
