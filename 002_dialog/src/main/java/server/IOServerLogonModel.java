/*
 * Tracks one IO server's login and license state: the outcome calls (logon_setup, logon_failed,
 * logout, user_logout) update the current and previous level, the logged-on flag and the success
 * statistics, while two flags keep automatic and user-started logins from running together. Most
 * writes, and several reads, synchronize on the private lock object so that callers on different
 * threads see consistent values. An automatic login is meant to start with try_to_auto_login, use
 * the shared struct from get_login_struct, and end with auto_login_accomplished;
 * is_auto_login_struct then recognizes replies that carry that same struct.
 */
package server;

import network.SocketSerializable;

import struct.StructGetLicense;
import struct.struct_client_login;

/**
 * IO服务器登录操作管理
 */
public class IOServerLogonModel {

	private IOServer _server = null;// 服务器对象
	private boolean need_set_license = true;
	private long time_first_succ_logon = 0;// 首次登录ioserver的时间
	private long time_last_succ_logon = 0; // 最近一次登录ioserver的时间
	private int succ_logon_cnt = 0;// 成功登录当前ioserver的次数
	private int last_logon_level = 0;// 前次登录level
	private int now_logon_level = 0; // 本次登录level
	private boolean now_is_logon = false; // 当前是否是logon状态
	private boolean login_auto_retry = false; // 是否自动重试登录
	/**
	 * Zero means retry without limit, as is_always_retry reports; set_max_retry_cnt turns any
	 * negative value into zero.
	 */
	private int max_retry_cnt = 10; // 最多补偿登录的次数，0代表一直重试
	private int login_retry_cnt = 0; // 补偿登录的次数

	// login info and status
	private String username = null;
	private String password = null;
	private byte account_type = -1;
	private boolean valid_license = false;
	private Object lock = new Object();

	private boolean _doing_auto_login = false;
	private boolean _doing_user_login = false;
	private struct_client_login _login_struct = null;
	private boolean is_deal_show_license_dlg;
	// //////////////////////////////////////////////////////////////////////////
	public IOServerLogonModel(IOServer server) {
		this._server = server;
	}

	/**
	 * Sends command 2336 through the owning server and returns null if the command fails,
	 * otherwise the result object cast to StructGetLicense.
	 */
	public StructGetLicense load_license() {
		PrServerCmdResult result = this._server.executeCommand(2336, null);
		if (result.isFailed()) {
			return null;
		}

		return (StructGetLicense) result.getObject();
	}

	// 仅仅更新一下license的值，不要在此函数中检查license的正确性
	public void update_valid_license(boolean is_license_file_ok) {
		synchronized (this.lock) {
			this.valid_license = is_license_file_ok;
		}
	}

	public void set_valid_license(boolean license) {
		synchronized (this.lock) {
			this.valid_license = license;
		}

		if (false == license) {
			return;
		}

		StructGetLicense sturct_lic = this.load_license();
		synchronized (this.lock) {
			if (sturct_lic != null) {
				return;
			}
		}
		return;
	}

	public void setLogonStatus(boolean status) {
		synchronized (this.lock) {
			this.now_is_logon = status;
		}
	}

	public void setLicenseStatus(boolean status) {
		synchronized (this.lock) {
			this.valid_license = status;
		}
	}

	// 注销时保留上一次登录的level，并清空服务器数据
	public void logout() {
		// Unlike user_logout, this leaves login_auto_retry as it is, so automatic relogin stays
		// possible, and it clears the server's model data after the lock is released.
		synchronized (this.lock) {
			this.last_logon_level = this.now_logon_level;
			this.now_is_logon = false;
			this.now_logon_level = 0;
		}

		this._server.get_model().clear_all_data();
	}

	// 用户手动注销，同时关闭自动重试登录
	public void user_logout() {
		// Unlike logout, this does not clear the server's model data; it only resets the level and
		// turns off automatic retry.
		synchronized (this.lock) {
			this.last_logon_level = this.now_logon_level;
			this.now_is_logon = false;
			this.now_logon_level = 0;

			this.login_auto_retry = false;
		}
	}

	// 登录IO Server失败，更新状态参数
	public void logon_failed() {
		synchronized (this.lock) {
			// A failed login also marks the license as invalid, which logout does not do.
			this.last_logon_level = this.now_logon_level;
			this.valid_license = false;
			this.now_is_logon = false;
			this.now_logon_level = 0;
		}
	}

	// 登录IO Server成功，更新状态参数
	public void logon_setup(struct_client_login logon_info) {

		synchronized (this.lock) {
			// Only the first success sets this time; later successes change only
			// time_last_succ_logon.
			if (this.time_first_succ_logon == 0)
				this.time_first_succ_logon = System.currentTimeMillis();

			this.time_last_succ_logon = System.currentTimeMillis();

			this.username = logon_info.getUserName();
			this.password = logon_info.getPassword();
			this.account_type = logon_info.getType();

			this.succ_logon_cnt++;
			this.now_is_logon = true;
			// The result code of the login reply becomes the level; is_logon_admin reads 2 as
			// admin and is_logon_monitor reads 1 as monitor.
			this.now_logon_level = logon_info.getResult();

			this.login_retry_cnt = 0; // 除非登录成功，否则累计其使用次数
		}
	}

	// 使用1次自动登录
	public void inc_auto_login_cnt() {
		synchronized (this.lock) {
			this.login_retry_cnt++;
		}
	}

	public int get_auto_login_cnt() {
		synchronized (this.lock) {
			return this.login_retry_cnt;
		}
	}

	// 服务器是否曾经登录成功过
	public boolean was_logon_ok() {
		return this.succ_logon_cnt > 0;
	}

	// 服务器第一次登录成功的时间
	public long get_first_logon_time() {
		return this.time_first_succ_logon;
	}

	// 服务器最后一次登录成功的时间
	public long get_last_logon_time() {
		return this.time_last_succ_logon;
	}

	// 服务器成功登录的次数
	public int get_logon_count() {
		return this.succ_logon_cnt;
	}

	// 上次登录成功的level
	public int get_last_logon_level() {
		return this.last_logon_level;
	}

	// 当前登录成功的level
	public int get_logon_level() {
		return this.now_logon_level;
	}

	public boolean is_logon_admin() {
		return this.now_logon_level == 2;
	}

	public boolean is_logon_monitor() {
		return this.now_logon_level == 1;
	}

	// 当前是否在登录状态
	public boolean is_logon() {
		synchronized (this.lock) {
			return this.now_is_logon;
		}
	}

	public boolean is_logon_auto_retry() {
		return this.login_auto_retry;
	}

	public void set_logon_auto_retry(boolean auto) {
		synchronized (this.lock) {
			this.login_auto_retry = auto;
		}
	}

	public int get_max_retry_cnt() {
		return this.max_retry_cnt;
	}

	public boolean is_always_retry() {
		return this.max_retry_cnt == 0;
	}

	public void set_max_retry_cnt(int max_retry_cnt) {
		synchronized (this.lock) {
			// Example: a value of -3 is stored as 0, which switches to unlimited retries.
			if (max_retry_cnt < 0)
				max_retry_cnt = 0;

			this.max_retry_cnt = max_retry_cnt;
		}
	}

	public byte getAccType() {
		return this.account_type;
	}

	public void setAccType(byte acc_type) {
		synchronized (this.lock) {
			this.account_type = acc_type;
		}
	}

	public String get_username() {
		return this.username;
	}

	public void set_username(String username) {
		synchronized (this.lock) {
			this.username = username;
		}
	}

	public String get_password() {
		return this.password;
	}

	public void set_password(String password) {
		synchronized (this.lock) {
			this.password = password;
		}
	}

	public boolean is_valid_license() {
		return this.valid_license;
	}

	public boolean try_to_auto_login() {
		synchronized (this.lock) {
			// Refuses while either an automatic or a user login is in progress; on true the caller
			// holds the slot until auto_login_accomplished clears it.
			if (this._doing_auto_login || this._doing_user_login)
				return false;

			this._doing_auto_login = true;

			return true;
		}
	}

	public void auto_login_accomplished() {
		synchronized (this.lock) {
			this._doing_auto_login = false;
		}
	}

	public void user_login_notify(boolean do_login) {
		synchronized (this.lock) {
			this._doing_user_login = do_login;
		}
	}

	public boolean is_user_login_doing() {
		synchronized (this.lock) {
			return this._doing_user_login;
		}
	}

	public struct_client_login get_login_struct() {
		synchronized (this.lock) {
			// One instance is reused: it is created on the first call and reset on later calls, so
			// only the most recently prepared login struct is matched by is_auto_login_struct.
			if (this._login_struct == null)
				this._login_struct = new struct_client_login();
			else
				this._login_struct.reset();

			return this._login_struct;
		}
	}

	public boolean is_auto_login_struct(SocketSerializable _struct) {
		synchronized (this.lock) {
			// Identity comparison, not equals: only the exact object handed out by
			// get_login_struct counts.
			return _struct == this._login_struct;
		}
	}

	public boolean is_need_check_license() {
		synchronized (this.lock) {
			return this.need_set_license;
		}
	}

	public void set_check_license_flag(boolean need) {
		synchronized (this.lock) {
			this.need_set_license = need;
		}
	}

	public boolean is_deal_show_license_dlg() {
		synchronized (this.lock) {
			return this.is_deal_show_license_dlg;
		}
	}

	public void set_deal_show_license_dlg(boolean is_deal) {
		synchronized (this.lock) {
			this.is_deal_show_license_dlg = is_deal;
		}
	}

	public boolean exchange_set_license_dlg(boolean new_deal, boolean old_deal) {
		synchronized (this.lock) {
			// Compare-and-set: the new value is stored only if the flag still equals old_deal, and
			// either way the return value is the flag as it was before the call. Example: with the
			// flag false, exchange_set_license_dlg(true, false) stores true and returns false; a
			// second identical call returns true and changes nothing.
			if (old_deal == this.is_deal_show_license_dlg) {
				this.is_deal_show_license_dlg = new_deal;

				return old_deal;
			}

			return this.is_deal_show_license_dlg;
		}
	}
}
