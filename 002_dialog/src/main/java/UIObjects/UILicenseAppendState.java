/*
 * Holds one license notice for a server: its name, id, message kind and a timestamp taken at
 * construction. getMsg turns the kind into localized text with the center host IP as its single
 * format parameter. setCenterHostIp should therefore be called before getMsg.
 */
package UIObjects;

import language.GuiLanguageTools;

import util.RoseString;
import util.RoseTools;

public class UILicenseAppendState {
	
	/**
	 * Message kinds for the constructor's type argument; any other value makes getMsg return an
	 * empty string.
	 */
	public static final int CONN_STATE_MSG = 0;
	
	public static final int GETTED_STATE_MSG = 1;
	
	public static final int UKEY_OK_MSG = 2;

	private int srvId;
	private int msgType;
	private String srvName;
	private String time;
	
	private String centerHostIp;
	
	
	public UILicenseAppendState(String srvName, int srvId, int type) {
		this.srvName = srvName;
		this.srvId = srvId;
		msgType = type;
		// Time is fixed when the object is created, not when the message is displayed.
		time = RoseTools.getCurTime("yyyy-MM-dd HH:mm:ss");
	}

	
	public String getMsg() {
		// If setCenterHostIp was never called, the array's only element is null.
		String []param = new String[]{centerHostIp}; 

		switch(msgType) {
		case CONN_STATE_MSG:
			return RoseString.convertFormatString(GuiLanguageTools.getResource("DISCONNECT_LICENSE_CENTER")
													,param );
			
			
		case GETTED_STATE_MSG:
			return RoseString.convertFormatString(GuiLanguageTools.getResource("MSG_FAILD_TO_GET_LIC_FROM_CENTER")
													,param);

		case UKEY_OK_MSG:
			return RoseString.convertFormatString(GuiLanguageTools.getResource("MSG_UKEY_LOST")
													,param);
			
		default:
			break;
		}
		
		return "";
		
	}
	
	public boolean isConnStateMsg() {
		return CONN_STATE_MSG == msgType;
	}
	
	public boolean isGettedStateMsg() {
		return GETTED_STATE_MSG == msgType;
	}
	
	public int getSrvId() {
		return srvId;
	}
	
	public String getSrvName() {
		return srvName;
	}
	
	public String getTime() {
		return time;
	}

	public String getCenterHostIp() {
		return centerHostIp;
	}

	public void setCenterHostIp(String centerHostIp) {
		this.centerHostIp = centerHostIp;
	}
	
	public String toString() {
		return srvName;
	}
	
	
}
