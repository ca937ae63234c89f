package Interface;

import java.awt.event.KeyAdapter;

/**
 * Contract for an application authorization panel: it takes input data and hands back the entered
 * credentials and authorization type.
 */
public interface InterfaceAuthApp {

	/**
	 * 添加响应键盘事件
	 * @param adapter
	 */
	void addKeyRespondAdapter(KeyAdapter adapter);
	
	/**
	 * 设置界面数据
	 * @param modify
	 * @param ds
	 */
	void setModifyAppDs(boolean modify, String ds);
	
	/**
	 * 设置授权码
	 * @param code
	 */
	void setAuthCode(int code);
	
	/**
	 * 检查数据的可用性
	 * @param showDlg
	 * @return
	 */
	boolean checkDataInvalid(boolean showDlg);
	
	/**
	 * 设置样例
	 */
	void setExampleStr(String exampleStr);
	
	/**
	 * 获得授权方式的代码
	 */
	int getAuthTypeCode();
	
	/**
	 * 获得用户名或用户组名
	 */
	String getObjectName();
	
	/**
	 * 获得用户名称
	 * @return
	 */
	String getUserName();
	
	/**
	 * 获得口令
	 * @return
	 */
	String getPassword();
	
	/**
	 * 获得描述
	 * @return
	 */
	String getMemoStr();
	
}
