package lvTools;

import query.InterfaceGetErrorStr;

/**
 * lvResource包下的类实现对本公用件里大多数公用功能的描述字符串的功能
 * 
 */
public class LvGetErrorStr implements InterfaceGetErrorStr {
	/**
	 * 获得该类的实例
	 * @return 该类的实例
	 */
	public static LvGetErrorStr getInstance(){
		return new LvGetErrorStr();
	}
	
	/**
	 * 通过errID获得相应错误信息的描述
	 * @param errID
	 * @return errID所表示的描述信息
	 */
	public String getErrorStr(int errID){
		// Keys take the form "ERROR_<id>", e.g. errID 12 reads "ERROR_12"; a missing key or an
		// unloaded language yields null.
		String key = "ERROR_" +errID;
		return LvTools.getResource(key);
	}
}
