/*
 * Holds the product's settings: platform bit masks, numeric OEM identifiers, feature switches,
 * version numbers and branding strings. Fields declared static final are compile-time constants
 * that the compiler copies into the classes using them. The plain static fields can be reassigned
 * at runtime, and every later reader then sees the new value. All switch fields here hold 0 or 1.
 */
package sys;

public class RoseProduct {
	/*
	 * ---------------------------------------------------------------------------------------------------------------------------------------------------------------
	 *                                            全局开关说明
	 * 1. OEM_MIRRORHA_TYPE_ONLY                  是否只支持 预定的OEM版本判断
	 * 2. FOR_WINDOWS                             Windows版本(包括2000/2003/2008/2008r2/2012/2012r2/2016...)
	 * 3. FOR_LINUX						          Linux版本
	 * 4. FOR_SOLARIS                             Solaris版本
	 * 5. OEM_DEF                                 OEM定义
	 * 6. SUPPORT_VIRTUAL_MAC				      是否支持虚拟MAC
	 * 7. SUPPORT_REPLACE_IP				      是否支持代理IP
	 * 8. SUPPORT_FILESHARE						  是否支持分享磁盘
	 * 9. SUPPORT_REMOTE_REPLICATION_DATA		  是否代理数据复制
	 * 10. HIDE_SHARED_DISK                   	  是否隐藏共享磁盘
	 * 11. HIDE_ARBITRAL_DISK                     是否隐藏仲裁磁盘
	 * 12. SUPPORT_SHARED_DISK					  是否支持共享磁盘
	 * 13. SUPPORT_WINDOWS_2K					  是否支持2000						 
	 * 14. SUPPORT_SNAPSHOT					      是否支持snapshot
	 * 15. SUPPORT_LNX_SNAPSHOT					  是否支持Linux snapshot
	 * 16. HIDE_SNAPSHOT_VIEW					  是否隐藏snapshot view              
	 * 17. HIDE_PROC_START_OF_SCRIPT			  是否隐藏程式性启动
	 * 18. SUPPORT_ARBITRAL_DISK				  是否支持仲裁磁盘
	 * 19. SUPPORT_MULTI_GROUP					  是否支持多群组架构
	 * 20. SUPPORT_RS232					      是否支持RS232支持
	 * 21. SUPPORT_SHUTDOWN_TOOL				  是否支持关机工具
	 * 22. SUPPORT_APPEND_APP					  是否支持Append场景
	 * 23. SUPPORT_AUTO_DATA_SOURCE				  是否支持自动判断data source
	 * 24. SUPPORT_SINGLE_START_APP				  是否支持单独应用层启动 (1:允许单独启动,但不提供配置界面 2:允许单独启动,但提供配置界面)
	 * 25. SUPPORT_USBKEY_LIC					  是否支持lic授权
	 * 26. SUPPORT_DIFF_SYNC					  是否支持差异同步
	 * 27. SUPPORT_SYNC_DEL_ORPHAN				  是否支持同步清除孤儿文件
	 * 28. SUPPORT_CONF_BACK_RESTORE			  是否支持配置备份与恢复
	 * 29. SUPPORT_STANDBY_REPLACE				  是否支持备机替换
	 * 30. SUPPORT_MULTI_CONNECT				  是否支持多server node连接
	 * 31. SUPPORT_THIRD_PART_IP				  是否支持第三方IP管理工具
	 * 32. SUPPORT_SYSRES_MONITOR				  是否支持系统诊断监控工具
	 * 33. SUPPORT_MUTI_LANGUAGE				  是否支持多语言版本
	 * 34. SUPPORT_VIEW_SERVER_LOG				  是否能够查看node的日志
	 * 35. SUPPORT_PROC_RES						  是否可配置管理的进程动态监控文件
	 * 36. SUPPORT_STATUS_LOG					  是否输出daemon状态记录
	 * 37. SUPPORT_LOAD_BALANCING				  负载均衡配置
	 * 38. SUPPORT_GROUPING_HOST				  JOB PAIR模块中是否以组的方式显示主机节点
	 * 39. PRCC_VERSION_MAJOR					  产品主版本号
	 * 40. PRCC_VERSION_MINOR					  产品小版本号
	 * 41. PRCC_VERSION_PHASE					  产品阶段号
	 * 42. MIRRORHA_VERSION_COMMNO_MASK			  m版本号用于控制授权用
	 * 43. PRODUCT_FLAG							  产品标识
	 * 44. PRODUCT_NAME							  产品英文名称
	 * 45. PRODUCT_NAME_zh						  产品中文名称
	 * 46. OEM_COMPANY_NAME						  OEM公司名称
	 * 47. OEM_MIRRORHA_ABOUT_NAME				  产品关于名称
	 * 48. OEM_MIRRORHA_ABOUT_NAME_zh			  产品中文关于名称
	 * 49. PRODUCT_REG_NAME						  产品注册名
	 * 50. OEM_MIRRORHA_COPY_RIGHT				  产品版权
	 * 51. MIRRORHA_SUPPORT_MAIL				  产品支持邮箱
	 * 52. MIRRORHA_WEBSITE						  产品网站
	 * 53. MIRRORHA_SUPPORT_TEL					  产品支持电话
	 * 54. SUPPORT_ALIAS                          是否支持共享磁盘备注名
	 * 55. SUPPORT_JOB_BIND_BETWEEN_CLUSTER       是否支持跨群集创建JOB BIND
	 * 56. LOCAL_CLUSTER_MODULE					  本地集群HA模块
	 * 57. SUPPORT_SHOW_CLUSTER_NAME              是否支持自定义显示群集名称(群集节点为远程服务器主机名称+群集名称)
	 * 58. SUPPORT_CLUSTER_BREVIARY               是否支持HA群集栏
	 * 59. OEM_MIRRORHA_TYPE					  产品类型（例如：_FILE）
	---------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
	public static final String EXPORT_TIME = "2017-09-26 08:56:22";

	/**
	 * Each platform mask is one distinct bit (1 << 19, 1 << 16 and 1 << 18), so the masks can be
	 * ORed together and each tested with & without overlap.
	 */
	public static final int FOR_WINDOWS = 0x00080000;
	public static final int FOR_LINUX = 0x00010000;
	public static final int FOR_SOLARIS = 0x00040000;

	/**
	 * OEM identifiers run from 0 to 31 and then 33; no constant takes 32.
	 */
	public static final int OEM_ROSE = 0;
	public static final int OEM_HISTOR = 1;
	public static final int OEM_ZGYD = 2;
	public static final int OEM_SRIE = 3;
	public static final int OEM_RTX = 4;
	public static final int OEM_K3 = 5;
	public static final int OEM_YIRI = 6;
	public static final int OEM_REP = 7;
	public static final int OEM_TDWY = 8;
	public static final int OEM_Hytera = 9;
	public static final int OEM_DELL = 10;
	public static final int OEM_NCI = 11;
	public static final int OEM_TXT = 12;
	public static final int OEM_REP_LITE = 13;
	public static final int OEM_TELESKY = 14;
	public static final int OEM_REP_HYTC = 15;
	/**
	 * OEM_NONE is 16, not zero, and zero belongs to the first OEM constant, so checking for no OEM
	 * means comparing against this constant rather than against 0.
	 */
	public static final int OEM_NONE = 16;
	public static final int OEM_REP_PRO = 17;
	public static final int OEM_REP_HIK = 18;
	public static final int OEM_REP_HIK_MINI = 19;
	public static final int OEM_CAIBAO = 20;
	public static final int OEM_KOREA = 21;
	public static final int OEM_GOLDWIND = 22;
	public static final int OEM_RUNCHEN = 23;
	public static final int OEM_KUNLONG = 24;
	public static final int OEM_GUOTAI = 25;
	public static final int OEM_ZHONGKONG = 26;
	public static final int OEM_ANCHOR = 27;
	public static final int OEM_THUNDER = 28;
	public static final int OEM_HITE = 29;
	public static final int OEM_YG = 30;
	public static final int OEM_REP_HIK_KYLIN = 31;
	public static final int OEM_EAGLE = 33;
	/**
	 * Final and fixed at 0, unlike the switches that follow, which can be reassigned at runtime.
	 */
	public static final int SUPPORT_CENTER_LICENSE = 0;

	public static int SUPPORT_VIRTUAL_MAC = 1;
	public static int SUPPORT_REPLACE_IP = 1;
	public static int SUPPORT_FILESHARE = 1;
	public static int SUPPORT_ALIAS = 1;
	/**
	 * FORCE_CONFIG_ACTIVE_IP, like SUPPORT_SNAPSHOT_ADVANCE, REMOTE_CLUSTER_MODULE, USE_3X3_HBT
	 * and several later switches, has no entry in the numbered list above.
	 */
	public static int FORCE_CONFIG_ACTIVE_IP = 1;
	public static int SUPPORT_REMOTE_REPLICATION_DATA = 0;
	public static int HIDE_SHARED_DISK = 0;
	public static int HIDE_ARBITRAL_DISK = 0;
	public static int SUPPORT_SHARED_DISK = 0;
	public static int SUPPORT_WINDOWS_2K = 0;
	public static int SUPPORT_SNAPSHOT = 1;
	public static int SUPPORT_SNAPSHOT_ADVANCE = 1;
	public static int SUPPORT_LNX_SNAPSHOT = 0;
	public static int HIDE_SNAPSHOT_VIEW = 0;
	public static int HIDE_PROC_START_OF_SCRIPT = 1;
	public static int SUPPORT_ARBITRAL_DISK = 0;
	public static int LOCAL_CLUSTER_MODULE = 0;
	public static int REMOTE_CLUSTER_MODULE = 0;
	public static int SUPPORT_JOB_BIND_BETWEEN_CLUSTER = 0;
	public static int SUPPORT_MULTI_GROUP = 0;
	public static int SUPPORT_RS232 = 1;
	public static int SUPPORT_SHUTDOWN_TOOL = 1;
	public static int SUPPORT_APPEND_APP = 1;
	public static int USE_3X3_HBT = 0;
	public static int SUPPORT_AUTO_DATA_SOURCE = 0;
	/**
	 * Set to 0 here, which is neither of the two values the list above gives for this switch.
	 */
	public static int SUPPORT_SINGLE_START_APP = 0;
	public static int SUPPORT_USBKEY_LIC = 0;
	public static int SUPPORT_INTELLIGENT_TECH = 1;
	public static int SUPPORT_DIFF_SYNC = 1;
	/**
	 * Both this and SUPPORT_DIFF_SYNC default to 1; they are separate fields and are set
	 * independently.
	 */
	public static int HIDE_DIFF_SYNC = 1;
	public static int SUPPORT_SYNC_DEL_ORPHAN = 1;
	public static int SUPPORT_JOB_UPDATE = 0;
	public static int SUPPORT_JOB_UPGRADE = 0;
	public static int SUPPORT_WIZARD_REMOTE_MODE = 0;
	public static int SUPPORT_CONF_BACK_RESTORE = 1;
	public static int SUPPORT_STANDBY_REPLACE = 0;
	public static int SUPPORT_MULTI_CONNECT = 1;
	public static int SUPPORT_THIRD_PART_IP = 1;
	public static int SUPPORT_SYSRES_MONITOR = 1;
	public static int SUPPORT_MUTI_LANGUAGE = 1;
	public static int SUPPORT_VIEW_SERVER_LOG = 1;
	public static int SUPPORT_IPV6 = 1;
	public static int SUPPORT_PROC_RES = 1;
	public static int SUPPORT_STATUS_LOG = 0;
	public static int SUPPORT_LOAD_BALANCING = 0;
	public static int SUPPORT_MSSQL_ADVANCE = 0;
	public static int SUPPORT_UPDATE_TOOL = 0;
	public static int SUPPORT_JOB_MUTEX_PAIR = 0;
	public static int SUPPORT_PLUS_VIEW = 1;
	public static int SUPPORT_GROUPING_HOST = 0;
	public static int SUPPORT_SHOW_CLUSTER_NAME = 0;
	public static int SUPPORT_CLUSTER_BREVIARY = 0;
	/* 定义最终使用的lic版本 */
	public static int USED_LIC_VER = 1;
	/**
	 * This mutable int is separate from the final SUPPORT_CENTER_LICENSE above; changing one does
	 * not affect the other.
	 */
	public static int ONLY_SUPPORT_CENTER_LIC = 0;

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 产品版本号
	//
	public static int PRCC_VERSION_MAJOR = 6;
	public static int PRCC_VERSION_MINOR = 0;
	public static int PRCC_VERSION_PHASE = 0;
	/**
	 * A plain int with only its lowest bit set by default; since it is not final, it can be
	 * replaced at runtime.
	 */
	public static int MIRRORHA_VERSION_COMMNO_MASK = 0x01;
	/**
	 * The default 20 equals one of the OEM_ identifiers above, so a comparison with that constant
	 * holds until the field is reassigned.
	 */
	public static int OEM_DEF = 20;//默认值
	/** Name of the OEM product, empty when none is set. */
	public static String OEM_NAME = "";
	/**
	 * The build number is mutable like the version parts, while PRCC_COMPILE_YEAR below is a final
	 * string.
	 */
	public static int PRCC_BUILD_NUMBER = 461;
	public static boolean PRCC_VERSION_WITH_BETA = false; // 带 BETA 号，否则为正式版
	public static final String PRODUCT_FLAG = "MirrorHA";
	public static final String PRODUCT_NAME = "RoseMirrorHA";
	public static final String PRODUCT_NAME_zh = "";
	public static final String OEM_COMPANY_NAME = "Example Vendor Inc.";
	/**
	 * Copied from PRODUCT_NAME at compile time, so changing PRODUCT_NAME also changes this value
	 * once the classes using it are recompiled.
	 */
	public static final String OEM_MIRRORHA_ABOUT_NAME = PRODUCT_NAME;
	/**
	 * The class-qualified reference behaves like the unqualified one on the line above; this is
	 * also a compile-time constant.
	 */
	public static final String OEM_MIRRORHA_ABOUT_NAME_zh = RoseProduct.PRODUCT_NAME_zh;
	public static final String OEM_MIRRORHA_COPY_RIGHT = "Copyright (C) Example Vendor Inc.";
	public static final String OEM_MIRRORHA_TYPE = "";
	/**
	 * A mutable int switch, stored apart from the final OEM_MIRRORHA_TYPE string above it.
	 */
	public static int OEM_MIRRORHA_TYPE_ONLY = 0;
	public static final String PRCC_COMPILE_YEAR = "2017";
	public static final String PRODUCT_REG_NAME = "MirrorHA";
	public static final String MIRRORHA_SUPPORT_MAIL = "support@vendor.example";
	public static final String MIRRORHA_WEBSITE = "www.vendor.example";
	public static final String MIRRORHA_SUPPORT_TEL = "";
	public static final String MIRRORHA_VERSION_ALIAS = "";
	/**
	 * These last switches are final, unlike most earlier ones, so they cannot be reassigned at
	 * runtime and their values are copied into using classes at compile time.
	 */
	public static final int SUPPORT_TEMPLATE_CONF = 0;
	public static final int SUPPORT_EXTEND_APP_JUST_MONITOR = 0;
	public static final String MIRRORHA_FUNC_FOR_COMPANY = "";
}
