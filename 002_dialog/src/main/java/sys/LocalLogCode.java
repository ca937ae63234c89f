/*
 * Holds the integer codes of local log events, most of them success and failure pairs for
 * connections, datasets, replication, mirrors, parameters, licenses and HA clusters. The
 * HA-prefixed and unprefixed codes share one number space, and no two constants here have the same
 * value, so an int comparison picks out exactly one event. Declaration order does not follow
 * numeric order, and some values in the range belong to no constant. Each is a static final int
 * set from a literal, so the compiler copies its value into the classes that use it, and those
 * classes must be recompiled when a value changes.
 */
package sys;

/**
 * Only static constants; nothing here needs an instance.
 */
public class LocalLogCode {
	
	/**
	 * Both sentinels sit below every event code, which start at 3; no constant takes 1 or 2.
	 */
	public static final int LOCAL_LOG_INVALID_CODE = -1;
	public static final int INVALID_ERROR_CODE = 0;

	/**
	 * In this pair failure comes before success, while the connect pairs below put success first,
	 * so the order within a pair cannot be assumed.
	 */
	public static final int LOCAL_LOG_MODIFY_DATASET_FAIL = 3;
	public static final int LOCAL_LOG_MODIFY_DATASET_SUCCESS = 4;

	public static final int LOCAL_LOG_START_CONNECT_SUCCESS = 5;
	public static final int LOCAL_LOG_START_CONNECT_FAILED = 6;

	public static final int LOCAL_LOG_STOP_CONNECT_SUCCESS = 7;
	public static final int LOCAL_LOG_STOP_CONNECT_FAILED = 8;

	public static final int LOCAL_LOG_DISCONNECT_SUCCESS = 9;
	public static final int LOCAL_LOG_DISCONNECT_FAILD = 10;

	public static final int LOCAL_LOG_CHANGE_REPLICATION_MODE_SUCCESS = 11;
	public static final int LOCAL_LOG_CHANGE_REPLICATION_MODE_FAILED = 12;
	
	public static final int LOCAL_LOG_START_REPLICATION_SUCCESS = 13;
	public static final int LOCAL_LOG_START_REPLICATION_FAILED = 14;
	
	public static final int LOCAL_LOG_STOP_REPLICATION_SUCCESS = 15;
	public static final int LOCAL_LOG_STOP_REPLICATION_FAILED = 16;
	
	/**
	 * No constant takes 17, so this failure code has no success code right before it.
	 */
	public static final int LOCAL_LOG_STOP_MIRROR_FAILD = 18;
	public static final int LOCAL_LOG_PAUSE_MIRROR_SUCCESS = 19;
	public static final int LOCAL_LOG_PAUSE_MIRROR_FAILED = 20;

	public static final int LOCAL_LOG_RESUME_MIRROR_SUCCESS = 21;
	public static final int LOCAL_LOG_RESUME_MIRROR_FAILD = 22;

	public static final int LOCAL_LOG_STOP_DATA_SET_VERIFY_SUCCESS = 23;
	public static final int LOCAL_LOG_STOP_DATA_SET_VERIFY_FAILD = 24;
	
	public static final int LOCAL_LOG_STOP_ORPHAN_OPERATION_SUCCESS = 25;
	public static final int LOCAL_LOG_STOP_ORPHAN_OPERATION_FAILED = 26;

	/**
	 * Codes 27 to 30 are single events, not success and failure pairs.
	 */
	public static final int LOCAL_LOG_CONFIG_FILE = 27;
	public static final int LOCAL_LOG_SERVER_NOT_EXIST = 28;
	public static final int LOCAL_LOG_SERVER_INSTALL_FAILED = 29;
	public static final int LOCAL_LOG_FIND_SERVER = 30;

	// while start connect, get dataset information
	public static final int LOCAL_LOG_GET_SOURCE_DATASET = 31;
	/**
	 * Code 32, between the source and target dataset codes, belongs to no constant.
	 */
	public static final int LOCAL_LOG_GET_TARGET_DATASET = 33;
	
	public static final int LOCAL_LOG_OTHER_CREATE_DATASET = 35;

	// check dataset status 
	public static final int LOCAL_LOG_DATASET_IS_MODIFIED = 36;
	public static final int LOCAL_LOG_DATASET_IS_DELETED = 37;
	public static final int LOCAL_LOG_TARGET_DATASET_IS_CHANGE = 38;
	
	public static final int LOCAL_LOG_RECONNECTION = 39;
	public static final int LOCAL_LOG_REMOVE_SERVER = 40;
	public static final int LOCAL_LOG_LOGOUT_FAIL = 41;
	public static final int LOCAL_LOG_LOGOUT_SUCCESS = 42;

	/**
	 * No constant takes 44 or 45.
	 */
	public static final int LOCAL_LOG_DELETE_DATASET_FAILED = 43;
	
	public static final int LOCAL_LOG_START_MIRROR_FAILED = 46;

	public static final int LOCAL_LOG_LOGON_SERVER_SUCCESS = 47;
	public static final int LOCAL_LOG_LOGON_SERVER_FAILED = 48;

	/**
	 * This is 49, a different code from LOCAL_LOG_SERVER_INSTALL_FAILED at 29 despite the
	 * near-identical name, so the two cannot be swapped.
	 */
	public static final int LOCAL_LOG_INSTALL_SERVER_FAILED = 49;

	public static final int LOCAL_LOG_MANUALLY_SEARCH_SUCCESS = 50;
	
	public static final int LOCAL_LOG_GET_REPLICATE_SET_STATISTIC_FAILED = 51;

	public static final int LOCAL_LOG_GET_VOLUME_INFORMATION_FAILED = 52;
	
	public static final int LOCAL_LOG_START_ORPHAN_FILES_OPERATION_SUCCESS = 53;
	public static final int LOCAL_LOG_START_ORPHAN_FILES_OPERATION_FAILD = 54;

	public static final int LOCAL_LOG_START_REPLICATION_SET_VERIFY_FAIL = 56;
	
	public static final int LOCAL_LOG_GENERAL_INFORMATION_FAILED = 57;
	/**
	 * Codes 58 to 62 report failures to read the detect, logfile, network, pagefile and mail
	 * parameters, and 63 to 72 give the same five groups a set-failure code followed by a
	 * set-success code.
	 */
	public static final int LOCAL_LOG_DETECT_PARAMETER_FAILED = 58;
	public static final int LOCAL_LOG_LOGFILE_PARAMETER_FAILED = 59;
	public static final int LOCAL_LOG_NETWORK_PARAMETER_FAILED = 60;
	public static final int LOCAL_LOG_PAGEFILE_PARAMETER_FAILED = 61;
	public static final int LOCAL_LOG_MAIL_PARAMETER_FAILED = 62;
	public static final int LOCAL_LOG_SET_DETECT_PARAMETER_FAILED = 63;
	public static final int LOCAL_LOG_MSG_SET_DETECT_PARAMETER_SUCCESS = 64;
	public static final int LOCAL_LOG_SET_LOGFILE_PARAMETER_FAILED = 65;
	public static final int LOCAL_LOG_SET_LOGFILE_PARAMETER_SUCCESS = 66;
	public static final int LOCAL_LOG_SET_NETWORK_PARAMETER_FAILED = 67;
	public static final int LOCAL_LOG_SET_NETWORK_PARAMETER_SUCCESS = 68;
	public static final int LOCAL_LOG_SET_PAGEFILE_PARAMETER_FAILED = 69;
	public static final int LOCAL_LOG_SET_PAGEFILE_PARAMETER_SUCCESS = 70;
	public static final int LOCAL_LOG_SET_MAIL_PARAMETER_FAILED = 71;
	public static final int LOCAL_LOG_SET_MAIL_PARAMETER_SUCCESS = 72;
	
	public static final int LOCAL_LOG_RENAME_DNAME_EXECUTE_FAIL = 75;
	
	/**
	 * Setting the license pairs success at 76 with failure at 77; reading it has only a failure
	 * code at 78, and 79 is unused.
	 */
	public static final int LOCAL_LOG_SET_LICENSE_SUCCESS = 76;
	public static final int LOCAL_LOG_SET_LICENSE_FAIL = 77;
	public static final int LOCAL_LOG_GET_LICENSE_FAILED = 78;
	public static final int LOCAL_LOG_NO_RIGHT_SET_LICENSE = 80;
	public static final int LOCAL_LOG_UNMATCHED_VERSION_GUI_AND_SERVICE = 81; 
	public static final int LOCAL_LOG_SERVER_TOO_BUSY = 82;
	public static final int LOCAL_LOG_SERVERNAMEFORMERROR = 83;
	public static final int LOCAL_LOG_IPADDRESSFORMERROR = 84;
	public static final int LOCAL_LOG_PORTFORMERROR = 85;
	public static final int LOCAL_LOG_CONFIGFILENOEXIST = 86;
	public static final int LOCAL_LOG_READCONFIGFILEERROR = 87;
	public static final int LOCAL_LOG_IPORPORTFORMERROR = 88;
	
	public static final int LOCAL_LOG_CHANGE_TDS_SDS_FAILD = 89;
	public static final int LOCAL_LOG_CHANGE_TDS_SDS_SUCCESS = 90;
	public static final int LOCAL_LOG_WRITE_CFG_ERROR = 91;
	/**
	 * No constant takes 92; transmit pause has only a failure code, while transmit resume puts
	 * success at 94 before failure at 95.
	 */
	public static final int LOCAL_LOG_TRANSMIT_PAUSE_FAILD = 93;
	public static final int LOCAL_LOG_TRANSMIT_RESUME_SUCCESSFUL = 94;
	public static final int LOCAL_LOG_TRANSMIT_RESUME_FAILD = 95;
	
	public static final int LOCAL_LOG_TARGET_PAUSE_SUCCESSFUL = 96;
	public static final int LOCAL_LOG_TARGET_PAUSE_FAILD = 97;
	public static final int LOCAL_LOG_TARGET_RESUME_SUCCESSFUL = 98;
	public static final int LOCAL_LOG_TARGET_RESUME_FAILD = 99;
	
	public static final int LOCAL_LOG_SET_TARGET_RETRY_PARAMETER_SUCCESSFUL = 100;
	public static final int LOCAL_LOG_SET_TARGET_RETRY_PARAMETER_FAILD = 101;
	public static final int LOCAL_LOG_GET_TARGET_IO_RETRY_PARAMETER_FAILD = 102;
	
	public static final int LOCAL_LOG_LICENSE_IS_INVALID = 103;
	
	/**
	 * Declared before the HA block but numerically the highest codes; numbering resumes at 104
	 * below.
	 */
	public static final int LOCAL_LOG_SET_LOG_PARAM_SUCCESS = 200;
	public static final int LOCAL_LOG_SET_RES_MONITOR_PARAM_SUCCESS = 201;
	/*********************** HA ******************************************************************************/
	
	public static final int HA_LOCAL_LOG_SEND_CREATE_PATH_COMMAND_FAILD = 104;
	/**
	 * From 104 through 129 the HA codes come in pairs whose failure code is even and whose success
	 * code is the next odd number, for example 120 and 121.
	 */
	public static final int HA_LOCAL_LOG_SEND_CREATE_PATH_COMMAND_SUCC = 105;
	public static final int HA_LOCAL_LOG_SEND_CREATE_CLUSTER_COMMAND_FAILD = 106;
	public static final int HA_LOCAL_LOG_SEND_CREATE_CLUSTER_COMMAND_SUCC = 107;
	public static final int HA_LOCAL_LOG_SEND_EXECUTE_SYNC_DATA_FAILD = 108;
	public static final int HA_LOCAL_LOG_SEND_EXECUTE_SYNC_DATA_SUCCESSFUL = 109;
	public static final int HA_LOCAL_LOG_SEND_MODIFY_JOG_FAILD = 110;
	public static final int HA_LOCAL_LOG_SEND_MODIFY_JOG_SUCC = 111;
	public static final int HA_LOCAL_LOG_SEND_CREATE_JOG_FAILD = 112;
	public static final int HA_LOCAL_LOG_SEND_CREATE_JOG_SUCC = 113;
	public static final int HA_LOCAL_LOG_SEND_DELETE_CLUSTER_COMMAND_FAILD = 114;
	public static final int HA_LOCAL_LOG_SEND_DELETE_CLUSTER_COMMAND_SUCC = 115;
	public static final int HA_LOCAL_LOG_SEND_DELETE_APP_SERVICE_FAILD = 116;
	public static final int HA_LOCAL_LOG_SEND_DELETE_APP_SERVICE_SUCC = 117;

	public static final int HA_LOCAL_LOG_SEND_DELETE_PRIVATE_NET_FAILD = 118;
	public static final int HA_LOCAL_LOG_SEND_DELETE_PRIVATE_NET_SUCC = 119;
	
	public static final int HA_LOCAL_LOG_SEND_BRING_IN_APP_SERVICE_FAILD = 120;
	public static final int HA_LOCAL_LOG_SEND_BRING_IN_APP_SERVICE_SUCC = 121;
	
	public static final int HA_LOCAL_LOG_SEND_BRING_OUT_APP_SERVICE_FAILD = 122;
	public static final int HA_LOCAL_LOG_SEND_BRING_OUT_APP_SERVICE_SUCC = 123;
	
	public static final int HA_LOCAL_LOG_SEND_TAKE_OVER_APP_SERVICE_FAILD = 124;
	public static final int HA_LOCAL_LOG_SEND_TAKE_OVER_APP_SERVICE_SUCC = 125;
	public static final int HA_LOCAL_LOG_SEND_FAIL_OVER_APP_SERVICE_FAILD = 126;
	public static final int HA_LOCAL_LOG_SEND_FAIL_OVER_APP_SERVICE_SUCC = 127;
	
	public static final int HA_LOCAL_LOG_SEND_FORCE_START_APP_SERVICE_FAILD = 128;
	public static final int HA_LOCAL_LOG_SEND_FORCE_START_APP_SERVICE_SUCC = 129;
	
	/**
	 * These follow the same even-failure, odd-success rule, yet at 190 to 193 they lie above the
	 * diff-verify codes at 185 to 187.
	 */
	public static final int HA_LOCAL_LOG_SEND_FORCE_BRINGOUT_APP_SERVICE_FAILD = 190;
	public static final int HA_LOCAL_LOG_SEND_FORCE_BRINGOUT_APP_SERVICE_SUCC = 191;
	
	public static final int HA_LOCAL_LOG_SEND_FORCE_DETACH_APP_SERVICE_FAILD = 192;
	public static final int HA_LOCAL_LOG_SEND_FORCE_DETACH_APP_SERVICE_SUCC = 193;

	/**
	 * Codes 130 and 131 have no HA prefix but share the numbering of the HA codes around them; 132
	 * is unused.
	 */
	public static final int LOCAL_LOG_LOGON_READ_CONN_STATE_FAILD = 130;
	public static final int LOCAL_LOG_LOGON_READ_DATASET_LIST_FAILD = 131;

	public static final int HA_LOCAL_LOG_LOGON_READ_GROUP_INFOR_FAILD = 133;
	public static final int HA_LOCAL_LOG_LOGON_READ_PATH_LIST_FAILD = 134;
	public static final int HA_LOCAL_LOG_LOGON_READ_JOB_LIST_FAILD = 135;
	public static final int HA_LOCAL_LOG_LOGON_READ_HA_STATUS_FAILD = 136;

	public static final int LOCAL_LOG_REMOVE_SERVER_SUCC = 137;
	public static final int LOCAL_LOG_APP_LIST = 138;
	public static final int LOCAL_LOG_QUERY_DIR = 139;
	
	/**
	 * Reading the user account has only a failure code, while setting it pairs success at 141 with
	 * failure at 142.
	 */
	public static final int LOCAL_LOG_GET_USER_ACCOUNT_FAILED = 140;
	public static final int LOCAL_LOG_SET_USER_ACCOUNT_SUCCESS = 141;
	public static final int LOCAL_LOG_SET_USER_ACCOUNT_FAILED = 142;
	
	public static final int LOCAL_LOG_SET_SERVER_SAFE_PARAMETER_FAILED = 143;
	public static final int LOCAL_LOG_SET_SERVER_SAFE_PARAMETER_SUCCESS = 144;

	/**
	 * Unlike the pairs from 104 to 129, these snapshot and online-update pairs put success on the
	 * even code and failure on the odd one.
	 */
	public static final int HA_LOCAL_LOG_SEND_STOP_SNAPSHORT_SUCCESS = 150;
	public static final int HA_LOCAL_LOG_SEND_STOP_SNAPSHORT_FAILED = 151;

	public static final int HA_LOCAL_LOG_SEND_UPDATE_ONLINE_START_SUCCESS = 152;
	public static final int HA_LOCAL_LOG_SEND_UPDATE_ONLINE_START_FAILED = 153;

	public static final int HA_LOCAL_LOG_SEND_UPDATE_ONLINE_FINISH_SUCCESS = 154;
	public static final int HA_LOCAL_LOG_SEND_UPDATE_ONLINE_FINISH_FAILED = 155;

	/**
	 * No constant takes 156 to 159 or 161 to 169.
	 */
	public static final int HA_LOCAL_LOG_SEND_DELETE_JOB_BIND_FAILED = 160;


	public static final int HA_LOCAL_LOG_SET_CNN_EXTEND_PARAMETER = 170;
	
	/**
	 * A read failure at 171, then a set-success and set-failure pair at 172 and 173.
	 */
	public static final int LOCAL_LOG_GET_SMART_SYNC_SKILL_INFO_FAILED = 171;
	public static final int LOCAL_LOG_SET_SMART_SYNC_SKILL_SUCC = 172;
	public static final int LOCAL_LOG_SET_SMART_SYNC_SKILL_FAILED = 173;
	
	/**
	 * Back to failure on the even code and success on the odd code.
	 */
	public static final int HA_LOCAL_LOG_MANUAL_CLEAR_ERROR_FLAG_FAILD = 174;
	public static final int	HA_LOCAL_LOG_MANUAL_CLEAR_ERROR_FLAG_SUCC = 175;
	
	/**
	 * Adding a server has failure at 180, success at 181 and a separate code, 182, for a server
	 * that already exists.
	 */
	public static final int LOCAL_LOG_ADD_SRV_FAILED = 180;	
	public static final int LOCAL_LOG_ADD_SRV_SUCCSS = 181;
	public static final int LOCAL_LOG_SRV_EXISTED = 182;
	
	/**
	 * Same layout as the smart-sync codes: a read failure, then set success, then set failure.
	 */
	public static final int LOCAL_LOG_GET_DIFF_VERIFY_INFO_FAILED = 185;
	public static final int LOCAL_LOG_SET_DIFF_VERIFY_SUCC = 186;
	public static final int LOCAL_LOG_SET_DIFF_VERIFY_FAILED = 187;
	
}
