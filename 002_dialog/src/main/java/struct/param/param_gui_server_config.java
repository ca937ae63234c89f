package struct.param;

/**
 * One server of the console's configuration file: name, host id, address and port, its other
 * addresses, whether it is a virtual machine, and the logon to remember. Yes/No texts are the
 * file's form of the switches.
 */
public class param_gui_server_config {
	/**
	 * The file keeps switches as these texts. Reading compares ignoring case, so "yes" also
	 * counts, and any other text, null included, means false.
	 */
	private static final String YES = "Yes";
	private static final String NO = "No";

	/** server name */
	private String serverName = "";
	/** host id */
	private String hostID = "";
	/** address the console connects to */
	private String serverIP = "";
	/** port the console connects to */
	private int serverPort;
	/** all addresses of the server */
	private String[] ipArray = null;
	/** whether the server is a virtual machine */
	private boolean virtualMachine;
	/** whether the logon below is remembered */
	private boolean recordLogonInfo;
	/** whether to log on by itself with the remembered logon */
	private boolean autoLogin;
	/** account type: 0 built-in account, 1 OS account */
	private byte userType;
	/** user name */
	private String userName = "";
	/** password */
	private String password = "";

	public param_gui_server_config() {
	}

	/**
	 * Other fields keep their defaults: no addresses (null), not a virtual machine, no remembered
	 * logon.
	 */
	public param_gui_server_config(String name, String hostId, String ip, int port) {
		serverName = name;
		hostID = hostId;
		serverIP = ip;
		serverPort = port;
	}

	/**
	 * @param hostId host id
	 * @return true when this is the server of that host id
	 */
	public boolean isThis(String hostId) {
		// A null host id on this server never matches, and a null argument gives false too.
		return hostID != null && hostID.equals(hostId);
	}

	/** Remembers a logon. */
	public void setLogonInfo(String userName, String password, byte userType) {
		// Setting a logon marks it remembered; autoLogin is left as it was.
		this.userName = userName;
		this.password = password;
		this.userType = userType;
		recordLogonInfo = true;
	}

	/** Forgets the remembered logon. */
	public void clearLogonInfo() {
		// Also turns off autoLogin, which would otherwise have no logon to use.
		recordLogonInfo = false;
		autoLogin = false;
		userName = "";
		password = "";
		// 0 is the built-in account type.
		userType = 0;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String[] getIpArray() {
		// Null when no addresses were set.
		return ipArray;
	}

	public void setIpArray(String[] ipArray) {
		this.ipArray = ipArray;
	}

	public boolean isVirtualMachine() {
		return virtualMachine;
	}

	public void setVirtualMachine(boolean virtualMachine) {
		this.virtualMachine = virtualMachine;
	}

	public String getVirtualMachine() {
		return virtualMachine ? YES : NO;
	}

	public void setVirtualMachine(String value) {
		// The String setters take the file form; "Yes" in any case sets true.
		virtualMachine = YES.equalsIgnoreCase(value);
	}

	public boolean isRecordLogonInfo() {
		return recordLogonInfo;
	}

	public String getRecordLogonInfoString() {
		return recordLogonInfo ? YES : NO;
	}

	public void setRecordLogInfoState(String value) {
		recordLogonInfo = YES.equalsIgnoreCase(value);
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getAutoLogin() {
		return autoLogin ? YES : NO;
	}

	public void setAutoLogin(String value) {
		autoLogin = YES.equalsIgnoreCase(value);
	}

	public byte getUserType() {
		return userType;
	}

	public void setUserType(byte userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
