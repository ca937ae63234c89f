/*
 * Holds the client's product switches, value ranges, layout sizes, colours and object IDs as
 * static fields, plus two helpers that pick a default service timeout from a service name. Most
 * boolean switches are computed once, when the class loads, from fields of RoseProduct. Later
 * defaults, scales and gaps are then derived from those switches, so fields are initialised top to
 * bottom and many depend on ones declared above them. Non-final fields can be reassigned at
 * runtime, but values already derived from them keep what was computed at load. The root window
 * reference is the one piece of mutable state the methods share, written by setRootFrame and read
 * by getRootFrame.
 */
package sys;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Every member is static, so callers read values as RoseConst.NAME without creating an instance.
 */
public class RoseConst {
    // 是否忽略服务器端版本，如果不进行忽略，客户端连服务器时，会对服务器的版本进行检测。版本不统一，禁止连接
    // 这里忽略，是为了在ExplorerMSS和HDTest中对不同服务器版本进行连接，用于进行快照的拷贝工作。
    public static final boolean ignoreSrv = true;
    // 无效ID值，用于表征该ID无效
    public static final int NULL_ID = -1;

    // 窗口句柄
    public static JFrame rootFrame = null; // 这里将根面板句柄保存，用于数据变更时候进行的刷新

    public static final String PRODUCT_MIN_VERSION = "MinVersion";

    public static int U8_STR_LENGTH_MAX = 254;
    /**
     * Must stay declared above MIRRORHA_VERSION_COMMUNICATION_NO: that initializer reads it
     * through the class name, and a non-final static read that way before its own initializer has
     * run yields 0.
     */
    public static int MIRRORHA_COMM_STRUCT_VER = 20;

    /**
     * The shift binds tighter than |, so the mask lands in bit 16 and up and the struct version 20
     * in the low 16 bits; with a mask of 1, for example, the result is 65536 | 20 = 65556.
     */
    public static int MIRRORHA_VERSION_COMMUNICATION_NO = RoseProduct.MIRRORHA_VERSION_COMMNO_MASK << 16 | RoseConst.MIRRORHA_COMM_STRUCT_VER;

    //
    // 对不同OEM特殊化处理的开关
    //
    public static boolean isOemAnchor = (RoseProduct.OEM_DEF == 27);

    /**
     * Each OEM flag is a single comparison of RoseProduct.OEM_DEF made at class load. The compared
     * values are distinct except 31, so at most one flag is true, apart from the pair noted at
     * isOemHIK.
     */
    public static boolean isOemTDWY = (RoseProduct.OEM_DEF == 8);

    public static boolean isOemTeleSky = (RoseProduct.OEM_DEF == 14);

    public static boolean isOemTxt = (RoseProduct.OEM_DEF == 12);

    public static boolean isOemRtx = (RoseProduct.OEM_DEF == 4);

    public static boolean isOemK3 = (RoseProduct.OEM_DEF == 5);

    public static boolean isOEMHytera = (RoseProduct.OEM_DEF == 9);

    // 特殊OEM产品
    public static boolean isOemHIK = (RoseProduct.OEM_DEF == 18 || RoseProduct.OEM_DEF == 31);
    /**
     * isOemHIK is true for 18 or 31, and isOemHIK_Kylin is also true for 31, so a build with
     * OEM_DEF 31 sets both and takes any branch written for isOemHIK.
     */
    public static boolean isOemHIK_MINI = (RoseProduct.OEM_DEF == 19);

    // 特殊OEM产品
    public static boolean isCAIBAO = (RoseProduct.OEM_DEF == 20);

    // 特殊OEM--韩国
    public static boolean isOemKorea = (RoseProduct.OEM_DEF == 21);
    
    public static boolean isOemGoldWind = (RoseProduct.OEM_DEF == 22);

    public static boolean isOemZhongKong = (RoseProduct.OEM_DEF == 26);
    
    //无OEM标志
    public static boolean isOemNone = (RoseProduct.OEM_DEF == 16);

    public static boolean isOemNic = (RoseProduct.OEM_DEF == 11);
    
    //中心站相关
    public static boolean isCenterViewRep = true;
    /**
     * The two string literals differ, so this is false; the two values below that test it (list
     * view default scale, optimized vertical gap) always take their other branch.
     */
    public static boolean isSupportCenterViewEx = "MirrorHA".equals("Rep");
    /**
     * isCenterViewRep is true when this runs, so the || short-circuits,
     * RoseProduct.SUPPORT_PLUS_VIEW is not read, and isReplicator starts out true; assigning
     * isCenterViewRep later does not recompute it.
     */
    public static boolean isReplicator = isCenterViewRep || (RoseProduct.SUPPORT_PLUS_VIEW == 1); // 是否是中心站

    public static boolean isOemRunChen = (RoseProduct.OEM_DEF == 23);
    public static boolean isOemKunLong = (24 == RoseProduct.OEM_DEF);
    public static boolean isOemGuoTai = (RoseProduct.OEM_DEF == 25);

    public static boolean isOemThunder = (RoseProduct.OEM_DEF == 28);

    public static boolean isOemYG = (RoseProduct.OEM_DEF == 30);

    /**
     * Shares value 31 with isOemHIK, which means isSupportSimpleConfig, derived from this flag, is
     * on exactly when both HIK flags are.
     */
    public static boolean isOemHIK_Kylin = (RoseProduct.OEM_DEF == 31);

    public static boolean isOemEagle = (RoseProduct.OEM_DEF == 33);
    

    // 是否支持虚拟MAC地址
    public static boolean isSupportVirtualMacAddress = ((RoseProduct.SUPPORT_VIRTUAL_MAC != 0));

    // 支持个人服务器端互相反向备份
    public static boolean isSupportOwnerStandby = false;

    ///////////////////////////////////////////////////////////////////////////////////
    // 产品类型: VM | MHA 版本
    ///////////////////////////////////////////////////////////////////////////////////
    public final static boolean IS_VM_PRODUCT = "MirrorHA".equals("VM");
    /**
     * Evaluates to true, while IS_VM_PRODUCT above is false, since each compares the literal
     * "MirrorHA" with a fixed literal.
     */
    public final static boolean IS_MHA_PRODUCT = "MirrorHA".equals("MirrorHA");

    /**
     * A plain false literal, independent of IS_VM_PRODUCT.
     */
    public final static boolean PRODUCT_VM = false;
    /**
     * True because IS_MHA_PRODUCT is true; it selects the larger optimized-view application
     * service size, 156 by 38 instead of 149 by 32.
     */
    public final static boolean PRODUCT_VM_NEW_PIC = (IS_VM_PRODUCT || IS_MHA_PRODUCT);

    //支持集群桌面的数据缩减
    public final static boolean SUPPORT_CLUSTER_BREVIARY = 1 == RoseProduct.SUPPORT_CLUSTER_BREVIARY;

    //支持显示集群名
    public final static boolean SUPPORT_SHOW_CLUSTER_NAME = 1 == RoseProduct.SUPPORT_SHOW_CLUSTER_NAME;

    //支持分组主机
    public final static boolean SUPPORT_GROUPING_HOST = 1 == RoseProduct.SUPPORT_GROUPING_HOST;

    // 是否支持查看服务端日志
    public final static boolean isSupportViewServerLog = (RoseProduct.SUPPORT_VIEW_SERVER_LOG != 0);

    // 是否支持多种语言切换
    public final static boolean isSupportMultiLanguage = (RoseProduct.SUPPORT_MUTI_LANGUAGE != 0);

    // 是否支持中文，默认支持
    public static boolean isSupportChinese = true;
    
    // 向导支持远程模式
    public final static boolean isSupportWizardRemoteMode = (0 != RoseProduct.SUPPORT_WIZARD_REMOTE_MODE);

    // 是否使用第三方IP进行判定
    public final static boolean isSupportThirdPartIP = (RoseProduct.SUPPORT_THIRD_PART_IP != 0);

    // 是否支持替换IP
    public static boolean isSupportReplaceIP = (RoseProduct.SUPPORT_REPLACE_IP != 0);

    // 是否支持IPV6
    public final static boolean isSupportIPV6 = (RoseProduct.SUPPORT_IPV6 != 0);

    // 是否支持别名和文件共享
    public final static boolean isSupportAliasFileShared = (RoseProduct.SUPPORT_ALIAS == 1)
            && (RoseProduct.SUPPORT_FILESHARE == 1);

    // 是否支持共享磁盘
    public final static boolean isSupportShareDisk = RoseProduct.SUPPORT_SHARED_DISK != 0;

    // 是否支持仲裁盘
    public final static boolean isSupportArbitralDisk = RoseProduct.SUPPORT_ARBITRAL_DISK == 1;

    // 是否屏蔽共享盘及仲裁盘
    public final static boolean isHideShareDisk = RoseProduct.HIDE_SHARED_DISK == 1;
    /**
     * Like the other == 1 tests, a RoseProduct value of 2 or -1 leaves the flag false, whereas the
     * != 0 tests above (shared disk, IPv6, server log) would read such a value as on.
     */
    public final static boolean isHideArbitralDisk = RoseProduct.HIDE_ARBITRAL_DISK == 1;

    // 是否支持追加应用
    public final static boolean isSupportAppendAPP = RoseProduct.SUPPORT_APPEND_APP == 1;

    // 是否支持资源监控
    public final static boolean isSupportSysersMonitor = RoseProduct.SUPPORT_SYSRES_MONITOR == 1;

    // 是否支持RS232
    public final static boolean isSupportRS232 = RoseProduct.SUPPORT_RS232 == 1;

    // 是否使用3x3心跳
    public final static boolean isUse3X3HBT = RoseProduct.USE_3X3_HBT == 1;

    // 是否支持快照
    public final static boolean isSupportSnapshot = RoseProduct.SUPPORT_SNAPSHOT == 1;

    // 是否支持高级快照
    public final static boolean isSupportSnapshotAdvance = RoseProduct.SUPPORT_SNAPSHOT_ADVANCE == 1;

    // 是否需要设置主机服务器端的IP
    public final static boolean isNeedActiveIP = (RoseProduct.FORCE_CONFIG_ACTIVE_IP == 1);

    // 是否支持多集群以及跨集群作业互斥和跨集群组恢复
    public final static boolean isSupportMuitlCluster = (RoseProduct.REMOTE_CLUSTER_MODULE == 1);
    /**
     * Read independently of isSupportMuitlCluster; each flag comes from its own RoseProduct field,
     * so one can be true while the other is false.
     */
    public final static boolean isSupportJobBind = (RoseProduct.SUPPORT_JOB_BIND_BETWEEN_CLUSTER == 1);

    // 是否支持指定源端IP
    public static boolean isSupportSourceIp = true;

    // 是否支持扩展参数
    public final static boolean isSupportExtendParam = (RoseProduct.SUPPORT_REMOTE_REPLICATION_DATA == 1);

    // 是否支持样板化配置
    public final static boolean isSupportSampleConfig = false;

    // 是否支持智能技术
    public final static boolean isSupportIntelligentTech = (RoseProduct.SUPPORT_INTELLIGENT_TECH == 1);

    // 是否支持比对
    public final static boolean isSupportDifVerify = (RoseProduct.SUPPORT_DIFF_SYNC == 1 && RoseProduct.HIDE_DIFF_SYNC == 0);

    public final static boolean isSupportSyncDelOrpan = (RoseProduct.SUPPORT_SYNC_DEL_ORPHAN == 1);

    public final static boolean isSupportStandbyReplace = (RoseProduct.SUPPORT_STANDBY_REPLACE == 1);

    public final static boolean isSupportMultiConnect = (RoseProduct.SUPPORT_MULTI_CONNECT == 1);

    public final static boolean isSupportProcRes = (RoseProduct.SUPPORT_PROC_RES == 1);
    
    public final static boolean isSupportStatusLog = (RoseProduct.SUPPORT_STATUS_LOG == 1);
    
    /**
     * A fixed false, not tied to RoseProduct, unlike ONLY_SUPPORT_CENTER_LIC below, which reads
     * RoseProduct.ONLY_SUPPORT_CENTER_LIC.
     */
    public final static boolean isSupportCenterLicense = false;

    public final static boolean isSupportJobMutex = (RoseProduct.SUPPORT_JOB_MUTEX_PAIR == 1);
    public final static boolean isSupportJobUpgrade = ((1 == RoseProduct.SUPPORT_JOB_UPGRADE));

    /**
     * True only for isOemThunder or isOemKorea builds; the ternary yields the same value as the
     * plain || expression.
     */
    public final static boolean isSupportCrossServerRestore = (isOemThunder || isOemKorea ? true : false);

    /**
     * A fixed false, not derived from any RoseProduct field.
     */
    public final static boolean isSupportExtendAppJustMonitor = false;
    // 是否只支持集中授权
    public final static boolean ONLY_SUPPORT_CENTER_LIC = RoseProduct.ONLY_SUPPORT_CENTER_LIC == 1;

    // 判断系统是否是TXT
    public static final String Type_TXT = "RTX";
    // Rtx的服务名
    public final static String Nt_Rtx = "RTX";
    // Rtx的配置名
    public final static String Nt_Rtx_config = "Config";

    ////////////////////////////////////////////////////////////////////////////
    // 各个对象名称和配置长度
    ////////////////////////////////////////////////////////////////////////////

    // 私网常量:名字长度
    public final static int PRIVATE_NET_NAME_MAX_LEN = 32;

    /**
     * Upper bound on private networks. Each per-network setting below comes as default, maximum
     * and minimum, and every default lies inside its range whichever OEM branch is taken.
     */
    public final static int PRIVATE_NET_MAX_COUNT = 3;

    /**
     * Two missed checks for isOemZhongKong builds, otherwise three, inside the range 1 to 10.
     */
    public final static int PRIVATE_NET_MAX_MISS_DEF = (isOemZhongKong)
            ? 2
            : 3;// 默认超时次数
    public final static int PRIVATE_NET_MAX_MISS_MAX = 10;// 超时次数的最大值
    public final static int PRIVATE_NET_MAX_MISS_MIN = 1;// 超时次数的最小值
    /**
     * Two for isOemZhongKong builds, otherwise five, inside the range 1 to 15.
     */
    public final static int PRIVATE_NET_CHECK_INTERVAL_DEF = (isOemZhongKong)
            ? 2
            : 5;// 默认检测间隔
    public final static int PRIVATE_NET_CHECK_INTERVAL_MAX = 15;// 检测间隔的最大值
    public final static int PRIVATE_NET_CHECK_INTERVAL_MIN = 1;// 检测间隔的最小值
    /**
     * The default equals the maximum, so a new private network starts at priority 99 of the 0 to
     * 99 range.
     */
    public final static int PRIVATE_NET_PRIORITY_DEF = 99;// 优先级的默认值
    public final static int PRIVATE_NET_PRIORITY_MAX = 99;// 优先级的最大值
    public final static int PRIVATE_NET_PRIORITY_MIN = 0;// 优先级的最小值
    public final static int PRIVATE_NET_PORT_DEF = 3000;// 端口的默认值
    public final static int PRIVATE_NET_PORT_MAX = 65535;// 端口的最大值
    /**
     * Ports run from 1025 to 65535, the largest 16-bit port number; the default 3000 lies inside.
     */
    public final static int PRIVATE_NET_PORT_MIN = 1025;// 端口的最小值

    // APP Service:名字长度
    public final static int APP_SERVICE_MAX_COUNT = 8;
    /**
     * Longest allowed application service name; at most APP_SERVICE_MAX_COUNT (8) services.
     */
    public final static int APP_SERVICE_NAME_MAX_LEN = 31;
    public final static int APP_SERVICE_GROUP_ID_DEF = 0;// 默认组ID
    public final static int APP_SERVICE_GROUP_ID_MAX = 255;// 组ID的最大值
    public final static int APP_SERVICE_GROUP_ID_MIN = 0;// 组ID的最小值
    public final static int APP_SERVICE_AGENT_TIME_OUT_DEF = 20;// 事务超时的默认值
    public final static int APP_SERVICE_AGENT_TIME_OUT_MAX = 1000;// 事务超时的最大值
    public final static int APP_SERVICE_AGENT_TIME_OUT_MIN = 0;// 事务超时的最小值
    /**
     * 320 for isOemTDWY builds, otherwise 150, within the range 10 to 3600.
     */
    public final static int APP_SERVICE_START_TIME_OUT_DEF = (isOemTDWY)
            ? 320
            : 150;// 启动超时的默认值
    public final static int APP_SERVICE_START_TIME_OUT_MAX = 3600;// 启动超时的最大值
    public final static int APP_SERVICE_START_TIME_OUT_MIN = 10;// 启动超时的最小值
    /**
     * 320 for isOemTDWY builds, otherwise 80, within the same 10 to 3600 range as the start
     * timeout.
     */
    public final static int APP_SERVICE_STOP_TIME_OUT_DEF = (isOemTDWY)
            ? 320
            : 80;// 停止超时的默认值
    public final static int APP_SERVICE_STOP_TIME_OUT_MAX = 3600;// 停止超时的最大值
    public final static int APP_SERVICE_STOP_TIME_OUT_MIN = 10;// 停止超时的最小值
    public final static int PROC_RES_WAIT_TIME_MAX = 3600;
    /**
     * Non-final, and chosen by the first matching OEM: isOemGoldWind gives 3, else isOemZhongKong
     * gives 0, else isOemAnchor gives 2, else 30. Every branch stays within 0 to 3600.
     */
    public static int PROC_RES_WAIT_TIME_DEF = (isOemGoldWind) ? 3 : (isOemZhongKong ? 0 : (isOemAnchor ? 2 : 30));
    public final static int PROC_RES_WAIT_TIME_MIN = 0;
    public final static int PROC_RES_ERR_DELAY_DEF = 5;
    public final static int PROC_RES_ERR_DELAY_MAX = 3600;
    public final static int PROC_RES_ERR_DELAY_MIN = 0;
    /**
     * 5 for isOemKorea builds, otherwise 10, within 1 to 120; APP_SERVICE_AGENT_ERR_DELAY_DEF
     * doubles this value, so it must stay declared above that field.
     */
    public final static int APP_SERVICE_CHECK_INTERVAL_DEF = (isOemKorea) ? 5 : 10;
    public final static int APP_SERVICE_CHECK_INTERVAL_MAX = 120;
    public final static int APP_SERVICE_CHECK_INTERVAL_MIN = 1;
    /**
     * Default of 3 restarts within the range 0 to 5.
     */
    public final static int APP_SERVICE_RESTART_TIMES_DEF = 3;// 重启次数的默认值
    public final static int APP_SERVICE_RESTART_TIMES_MAX = 5;// 重启次数的最大值
    public final static int APP_SERVICE_RESTART_TIMES_MIN = 0;// 重启次数的最小值
    /**
     * 10 for isOemAnchor builds, otherwise 0, within 0 to 255.
     */
    public final static int RESTART_DELAY_TIME_DEF = ((isOemAnchor) ? 10 : 0);
    public final static int RESTART_DELAY_TIME_MIN = 0;// 重启次数间隔的最小值
    public final static int RESTART_DELAY_TIME_MAX = 255;// 重启次数间隔的最大值
    /**
     * Default 600 within the range 1 to 3600.
     */
    public final static int APP_SERVICE_RECOVER_TIMEOUT_DEF = 600;
    public final static int APP_SERVICE_RECOVER_TIMEOUT_MAX = 3600;
    public final static int APP_SERVICE_RECOVER_TIMEOUT_MIN = 1;
    /**
     * Twice the check interval default: 2 × 10 = 20 normally, 2 × 5 = 10 for isOemKorea builds,
     * both within 0 to 3600.
     */
    public final static int APP_SERVICE_AGENT_ERR_DELAY_DEF = 2 * APP_SERVICE_CHECK_INTERVAL_DEF;
    public final static int APP_SERVICE_AGENT_ERR_DELAY_MAX = 3600;
    public final static int APP_SERVICE_AGENT_ERR_DELAY_MIN = 0;
    /**
     * Declared with a default only; no minimum or maximum sits beside it.
     */
    public final static int ARBITRAL_CHECK_TIMEOUT_DEF = 10;

    // NT Service:超时及优先级范围
    public final static int NT_SERVICE_START_TIME_OUT_MAX = 600;// 启动超时的最大值
    /**
     * The defaults returned by the two timeout methods below (300, 180 and 40) all fall inside the
     * 0 to 600 range.
     */
    public final static int NT_SERVICE_START_TIME_OUT_MIN = 0;// 启动超时的最小值
    public final static int NT_SERVICE_STOP_TIME_OUT_MAX = 600;// 停止超时的最大值
    public final static int NT_SERVICE_STOP_TIME_OUT_MIN = 0;// 停止超时的最小值
    /**
     * Priority range 1 to 100; no default priority is declared beside it.
     */
    public final static int NT_SERVICE_PRIORITY_MIN = 1;// 优先级的最小值
    public final static int NT_SERVICE_PRIORITY_MAX = 100;// 优先级的最大值

    // NT Service:默认启动及停止超时
    private final static int NT_SERVICE_START_TIME_OUT_OTHER_DEF = 300;// 默认启动超时值
    private final static int NT_SERVICE_START_TIME_OUT_ORACLE_DEF = 300;// ORACLE启动超时值
    private final static int NT_SERVICE_STOP_TIME_OUT_OTHER_DEF = 300;// 默认停止超时值
    /**
     * Used for names beginning with "OracleDBConsole".
     */
    private final static int NT_SERVICE_STOP_TIME_OUT_ORACLE_DEF = 180;// ORACLE停止超时值
    /**
     * Used for names beginning with Nt_Rtx ("RTX").
     */
    private final static int NT_SERVICE_STOP_TIME_OUT_RTX_DEF = 40;// RTX停止超时值

    /**
     * Third-party IP check: lost count defaults to 3 within 0 to 20; timeout defaults to 1 within
     * 0 to 10.
     */
    public final static int THIRD_IP_LOST_DEF = 3;
    public final static int THIRD_IP_LOST_MIN = 0;
    public final static int THIRD_IP_LOST_MAX = 20;
    public final static int THIRD_IP_TIMEOUT_DEF = 1;
    public final static int THIRD_IP_TIMEOUT_MIN = 0;
    public final static int THIRD_IP_TIMEOUT_MAX = 10;

    //关机超时的设定
    public final static int SHUTDOWN_TIMEOUT_DEF = 45;
    /**
     * Default 45 sits within the range 10 to 10000.
     */
    public final static int SHUTDOWN_TIMEOUT_MIN = 10;
    /**
     * 1000 × 10 = 10000.
     */
    public final static int SHUTDOWN_TIMEOUT_MAX = (1000 * 10);

    //数据差异条件的设定
    public final static int DATA_DIFFERENCE_DEF = 1;
    public final static int DATA_DIFFERENCE_MIN = 1;
    /**
     * 0x7fffffff is Integer.MAX_VALUE, so the difference can be set from 1 up to the largest int;
     * the default is 1.
     */
    public final static int DATA_DIFFERENCE_MAX = 0x7fffffff;
    public final static int DATA_UPDATE_TIMEOUT_DEF = 30;//默认更新间隔时间
    public final static int DATA_UPDATE_TIMEOUT_MIN = 1;
    /**
     * 0xffff is 65535; the default of 30 lies within 1 to 65535.
     */
    public final static int DATA_UPDATE_TIMEOUT_MAX = 0xffff;

    //对象ID定义
    public final static int OBJECT_ID_ALL = 0;
    public final static int OBJECT_ID_BRING_IN = 1;
    public final static int OBJECT_ID_BRING_OUT = 2;
    public final static int OBJECT_ID_TAKE_OVER = 3;
    public final static int OBJECT_ID_FAIL_OVER = 4;
    public final static int OBJECT_ID_DELETE = 5;
    public final static int OBJECT_ID_MODIFY_OR_PREVIEW = 6;
    public final static int OBJECT_ID_SELECT_DATA_SOURCE = 7;
    public final static int OBJECT_ID_FORCE_START = 8;
    /**
     * Out of sequence with the surrounding IDs, and 80 and 81 are also used by
     * OBJECT_ID_REAL_TIME_RES_MON and OBJECT_ID_HISTORY_RES_MON.
     */
    public final static int OBJECT_ID_FORCE_STOP = 80;
    public final static int OBJECT_ID_FORCE_DETACH = 81;
    public final static int OBJECT_ID_FULL_MIRROR_START = 9;
    public final static int OBJECT_ID_FULL_MIRROR_STOP = 10;
    public final static int OBJECT_ID_FULL_MIRROR_PAUSE = 11;
    public final static int OBJECT_ID_FULL_MIRROR_RESUME = 12;
    public final static int OBJECT_ID_VERIFY_START = 13;
    public final static int OBJECT_ID_VERIFY_STOP = 14;
    public final static int OBJECT_ID_TARGET_WRITE_DISK_PAUSE = 15;
    public final static int OBJECT_ID_TARGET_WRITE_DISK_RESUME = 16;
    public final static int OBJECT_ID_TRANSMIT_PAUSE = 17;
    public final static int OBJECT_ID_TRANSMIT_RESUME = 18;
    public final static int OBJECT_ID_MN_FULL_MIRROR = 19;
    public final static int OBJECT_ID_MN_VERIFY = 20;
    public final static int OBJECT_ID_MN_TRANSMIT = 21;
    public final static int OBJECT_ID_MN_TARGET_WRITE_DISK = 22;
    public final static int OBJECT_ID_MN_ABOUT_CONN = 23;
    public final static int OBJECT_ID_MN_ABOUT_APP_SERVICE = 24;
    public final static int OBJECT_ID_MI_SWITCH = 25;
    public final static int OBJECT_ID_EXTEND_PARAM = 26;
    public final static int OBJECT_ID_MI_APPEND_APP = 27;
    public final static int OBJECT_ID_MI_UPDATE_START = 28;
    public final static int OBJECT_ID_MI_UPDATE_FINISH = 29;
    /**
     * Value 30 is also used by OBJECT_ID_CREATE_HBT.
     */
    public final static int OBJECT_ID_MI_UPDATE = 30;
    public final static int OBJECT_ID_CLEAR_ERROR_FLAG = 31;
    /**
     * Value 32 is also used by OBJECT_ID_CREATE_APP_SERVICE.
     */
    public final static int OBJECT_ID_DETACH = 32;

    /**
     * 80 and 81 repeat OBJECT_ID_FORCE_STOP and OBJECT_ID_FORCE_DETACH. A bare value cannot tell
     * these apart, and one switch cannot carry both as case labels.
     */
    public final static int OBJECT_ID_REAL_TIME_RES_MON = 80;
    public final static int OBJECT_ID_HISTORY_RES_MON = 81;

    /**
     * Repeats value 30 of OBJECT_ID_MI_UPDATE, so the same limits apply here.
     */
    public final static int OBJECT_ID_CREATE_HBT = 30;
    /**
     * Repeats value 32 of OBJECT_ID_DETACH.
     */
    public final static int OBJECT_ID_CREATE_APP_SERVICE = 32;
    public final static int OBJECT_ID_CHANGE_SERVER_POSITION = 33;
    public final static int OBJECT_ID_SHOW_ONLINE_MESSAGE = 34;
    public final static int OBJECT_ID_SHOW_VIEW_DETAIL = 35;
    public final static int OBJECT_ID_MN_CREATE_PNET = 36;
    public final static int OBJECT_ID_BIND_JOB = 37;
    public final static int OBJECT_ID_DELETE_CLUSTER = 39;
    public final static int OBJECT_ID_DELETE_PRIVATE_NET = 40;
    public final static int OBJECT_ID_VIRTUALMACHINE = 41;
    // 服务器高级功能操作
    public final static int OBJECT_ID_SERVER_REFRESH = 45;
    /**
     * Server operations take the unbroken run 45 to 59.
     */
    public final static int OBJECT_ID_SERVER_LOGON = 46;
    public final static int OBJECT_ID_SERVER_LOGOUT = 47;
    public final static int OBJECT_ID_SERVER_CREATE_JOB = 48;
    public final static int OBJECT_ID_SERVER_CONFIG_WIZARD = 49;
    public final static int OBJECT_ID_SERVER_OPTION = 50;
    public final static int OBJECT_ID_SERVER_COMMUNICATE = 51;
    public final static int OBJECT_ID_SERVER_CLEAR_CONFIG = 52;
    public final static int OBJECT_ID_SERVER_SHOW_LOG = 53;
    public final static int OBJECT_ID_SERVER_REPLACE = 54;
    public final static int OBJECT_ID_SERVER_REMOVE = 55;
    public final static int OBJECT_ID_SERVER_EXIT_GROUP = 56;
    public final static int OBJECT_ID_SERVER_UPDATE = 57;
    public final static int OBJECT_ID_SERVER_SET_MUTEX = 58;
    public final static int OBJECT_ID_SERVER_MOVE_TO = 59;
    /**
     * Group operations use 100 to 102, clear of every other ID in the class.
     */
    public final static int OBJECT_ID_ADD_GRP = 100;
    public final static int OBJECT_ID_RENAME_GRP = 101;
    public final static int OBJECT_ID_DEL_GRP = 102;
    /**
     * Snapshot actions take 60 to 65 and arbitral disk actions 70 to 72; neither run collides with
     * another ID.
     */
    public final static int OBJECT_ID_MI_SNAPSHORT = 60;
    public final static int OBJECT_ID_MI_SNAPSHORT_TAKE = 61;// 拍摄
    public final static int OBJECT_ID_MI_SNAPSHORT_MANAGE = 62;// 管理
    public final static int OBJECT_ID_MI_SNAPSHORT_RECOVER = 63;// 恢复
    public final static int OBJECT_ID_MI_SNAPSHORT_SET = 64;// 设置
    public final static int OBJECT_ID_MI_SNAPSHORT_STOP_RECOVER = 65;// 停止恢复
    public final static int OBJECT_ID_MI_CREATE_ARBITRAL = 70;// 创建
    public final static int OBJECT_ID_MI_MODIFY_ARBITRAL = 71;// 修改
    public final static int OBJECT_ID_MI_DELETE_ARBITRAL = 72;// 删除

    /* 安全控制处理*/

    //密码长度定义
    public final static int PASSWORD_MAX_LENGTH = 32;

    /* 授权处理*/
    // Lic部分信息定义
    public final static int LIC_HOSTID_LEN = 16;
    public final static int LIC_SERIALNO_LEN = 16;
    /**
     * Eight characters, matching FOREVERY_LICENSE_EXPIREDATE ("99999999"), the permanent-license
     * date.
     */
    public final static int LIC_DATE_LEN = 8;
    public final static int LIC_LICENSE_LEN = 160;

    //窗口定义
    public final static double MAIN_TOP_PANEL_DEFAULT_HEIGHT_PROPOTION = 0.7;
    /**
     * A fraction of the available size, so 0.7 of an 800-pixel height is 560.
     */
    public final static double VIEW_FLAT_WIDTH_PROPOTION = 0.7;
    public final static double OPTIMIZE_VIEW_FLAG_WIDTH_PROPOTION = 0.8;

    //背景色
    public static Color SELECT_BACKGROUND_COLOR = new Color(10, 36, 106);
    /**
     * These colours are non-final: assigning one changes what every later reader gets, but not
     * copies taken earlier.
     */
    public static Color SELECT_FOREGROUND_COLOR = Color.white;
    public static Color NOT_SELECT_BACKGROUND_COLOR = Color.white;
    public static Color NOT_SELECT_FOREGROUND_COLOR = Color.black;
    public static Color GUI_ONLINE_LOG_BACKGROUND = Color.white;
    public static Color VIEW_FOCUS_DETAIL_BACK_GROUND = Color.white;
    public static Color VIEW_FLAT_BACKGROUND = Color.white;
    /**
     * Server titles are mid grey (158,158,158) and turn nearly black (10,10,10) when active.
     */
    public static Color SERVER_TITLE_BACKGROUND_COLOR = new Color(158, 158, 158);
    public static Color SERVER_TITLE_ACTIVE_BACKGROUND_COLOR = new Color(10, 10, 10);
    public static Color SERVER_TITLE_FOREGROUND_COLOR = Color.black;
    public static Color NIC_POOL_COLOR = new Color(200, 200, 200);
    public static Color PRIVATE_NET_POOL_COLOR = Color.white;
    public static Color APP_SERVICE_POOL_COLOR = Color.white;
    public static Color SERVER_BORDER_COLOR = new Color(119, 115, 112);
    public static Color OPT_SERVER_BORDER_COLOR = new Color(224, 224, 224);

    public static Color DATASET_FORGROUND_COLOR_FOCUS = Color.white;
    public static Color DATASET_FORGROUND_COLOR_NOT_FOCUS = Color.darkGray;

    /**
     * Status colours are final: green (0,192,0) for normal, grey (128,128,128) for stopped, red
     * for error.
     */
    public final static Color COLOR_NORMAL = new Color(0, 192, 0);
    public final static Color COLOR_STOP = new Color(128, 128, 128);
    public final static Color COLOR_ERROR = Color.red;
    /**
     * Amber (249,190,0), distinct from the orange COLOR_DARK_YELLOW (246,138,20).
     */
    public final static Color COLOR_PAUSE = new Color(249, 190, 0);
    public final static Color COLOR_DARK_YELLOW = new Color(246, 138, 20);

    //TREE 大小
    public final static int SERVER_BORDER_WIDTH = 1;

    //刷新
    public final static int CLIENT_REFRESH_CONNECTION_INTERVAL = 2;
    public final static int CLIENT_CHECK_SERVER_ALIVE_INTERVAL = 10;

    // 常量定义
    public final static int MAX_APPEND_APPLICATION_CNT = 32;

    //一些适合用于字符串空间定义的值定义
    public final static int MAX_NAMEBUF = 512;
    /**
     * MAX_NAMEBUF is 512; service names get 4096, with up to 128 services.
     */
    public final static int MAX_NTSERVICE_NAMEBUF = 4096;
    public final static int MAX_NTSERVICE_COUNT = 128;
    /**
     * Up to 8 active IPs and up to 4 IP groups.
     */
    public final static int ACTIVE_IP_MAX_COUNT = 8;
    public final static int ACTIVE_IP_GROUP_MAX_CNT = 4;

    //复制方式常量定义
    public final static int REPLICATION_MODE_SYNC = 0;// 同步复制
    /**
     * Modes 0 to 2, matching the indexes of the two four-entry timeout arrays below only for those
     * three values; index 3 has no named mode here.
     */
    public final static int REPLICATION_MODE_ASYNC = 1;// 异步复制
    public final static int REPLICATION_MODE_ASYNC_TO_SYNC = 2;// 转同步复制

    /**
     * The two arrays below each hold four entries read by index, so an index of 4 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int targetReplyNeverTimeout = 0;

    //目标端响应超时定义
    public final static int[] targetReplyTimeout = {
            30,
            30000,
            60,
            10};

    // 同步时构建包超时
    public final static int[] buildPackageTimeout = {
            0,
            100,
            50,
            1};

    //目标端写数据选项
    public final static int TARGET_WRITE_TO_DISK = 0;
    /**
     * Target write option: 0 writes to disk, 1 to the page file.
     */
    public final static int TARGET_WRITE_TO_PAGEFILE = 1;

    //一对一方式的常量定义.一对一
    public final static int MAP_ONE_TO_ONE = 0;
    public final static int MAP_ALL_TO_ONE = 1;//多对一
    /**
     * Mapping modes run 0 to 2: one-to-one, all-to-one, many-to-many.
     */
    public final static int MAP_MANY_TO_MANY = 2;//多对多

    //同步开始后对原有状态的安全定义
    public final static int FILES_SECURITY_BY_ID = 0;
    /**
     * Security mode: 0 by ID, 1 by name.
     */
    public final static int FILES_SECURITY_BY_NAME = 1;

    //日志文件和负载文件后缀定义
    public final static String REPLICATOR_LOG_FILE_SUFFIX = ".log";
    /**
     * Suffixes include the leading dot, so they can be appended to a base name directly.
     */
    public final static String POWER_LOAD_BACK_UP_FILE_SUFFIX = ".pcn";
    public final static String LOAD_LOG_FILE_SUFFIX = ".txt";

    //定义别名和文件共享中非法的字符
    public final static char[] Alias_FileSharedName_Invalid_Char = new char[]{
            '!',
            '@',
            '#',
            '$',
            '%',
            '^',
            '&',
            '*',
            '(',
            ')',
            '+',
            '=',
            '|',
            '\\',
            '{',
            '}',
            '[',
            ']',
            ':',
            ';',
            '"',
            '\'',
            '<',
            ',',
            '>',
            '?', '/'};

    //常用的按钮及微调框大小
    public final static Dimension BTN_MAX_SIZE = new Dimension(200, 25);
    /**
     * Widths satisfy minimum ≤ preferred ≤ maximum (78 ≤ 80 ≤ 200) at a fixed height of 25.
     */
    public final static Dimension BTN_MIN_SIZE = new Dimension(78, 25);
    public final static Dimension BTN_PRE_SIZE = new Dimension(80, 25);
    public final static Dimension SPIN_MAX_SIZE = new Dimension(80, 22);
    /**
     * Spinner widths likewise run 40 ≤ 50 ≤ 80 at a height of 22.
     */
    public final static Dimension SPIN_MIN_SIZE = new Dimension(40, 22);
    public final static Dimension SPIN_PRE_SIZE = new Dimension(50, 22);

    //默认的作业名前缀定义
    public final static String DEFAULT_PREFIX_OF_DATASET = "dataset#";

    //定义在TREE上的网卡状态,这些定义参考UIFieldData的定义!!!
    public final static int NIC_OK = 0;
    /**
     * NIC states use 0 ok, 1 error, 2 unknown.
     */
    public final static int NIC_ERROR = 1;
    public final static int NIC_UNKNOWN = 2;

    //定义私网状态（因为不使用UIFieldData，所以状态值和网卡状态不一样
    public final static int PRIVATE_NET_OK = 1;
    /**
     * Private network states use 1 ok, 2 error, 0 unknown, so a NIC state must not be compared
     * with these.
     */
    public final static int PRIVATE_NET_ERROR = 2;
    public final static int PRIVATE_NET_UNKNOWN = 0;

    //应用服务相关
    public final static int VIEW_APP_SERVICE_WIDTH = 127;
    public final static int VIEW_APP_SERVICE_HEIGHT = 41;
    public final static int VIEW_APP_SERVICE_VERTICAL_GAP = 5;
    public final static int VIEW_APP_SERVICE_HORIZON_GAP = 5;
    /**
     * 127 + 5 × 2 = 137 pixels: one service box with a horizontal gap on each side.
     */
    public final static int VIEW_APP_SERVICE_POOL_WIDTH =
            VIEW_APP_SERVICE_WIDTH + VIEW_APP_SERVICE_HORIZON_GAP * 2;

    //用于单个整数坐标画点
    public final static int LESS_WIDTH = 4;
    /**
     * A single point is drawn as a 4 by 4 area.
     */
    public final static int LESS_HEIGHT = 4;

    //可视化连接点在图元连接中的高度
    public final static int CNN_LINE_HEIGHT = 4;

    //根据界面大小，调整树的大小值
    public final static int SCALE_CLU_LIST_VIEW_MIN_SIZE = 600;

    //对集群，组的放大，缩小进行定义
    public final static double CLUSTER_LIST_VIEW_DEF_SCALE =
            (isSupportCenterViewEx) ? 1.0 : ((isOemKorea) ? 1.6 : 1.2);
    /**
     * The cluster default is 1.2, or 1.6 for isOemKorea, since isSupportCenterViewEx is false;
     * both lie within 1.2 to 2.0.
     */
    public final static double CLUSTER_LIST_VIEW_MAX_SCALE = 2.0;
    public final static double CLUSTER_LIST_VIEW_MIN_SCALE = 1.2;
    /**
     * The group default 1.0 lies within 0.6 to 1.4.
     */
    public final static double GROUP_LIST_VIEW_DEF_SCALE = 1.0;
    public final static double GROUP_LIST_VIEW_MAX_SCALE = 1.4;
    public final static double GROUP_LIST_VIEW_MIN_SCALE = 0.6;

    //优化界面的应用服务尺寸
    public final static int OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP =
            (isSupportCenterViewEx) ? 11 : 8;
    /**
     * The vertical gap above resolves to 8 because isSupportCenterViewEx is false.
     */
    public final static int OPTIMIZE_VIEW_APP_SERVICE_HORIZON_GAP = 8;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_WIDTH = (PRODUCT_VM_NEW_PIC) ? 156 : 149;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_HEIGHT = (PRODUCT_VM_NEW_PIC) ? 38 : 32;
    /**
     * 156 + 2 × 8 = 172 in this build, or 149 + 16 = 165 if PRODUCT_VM_NEW_PIC were false.
     */
    public final static int OPTIMIZE_VIEW_APP_SERVICE_POOL_WIDTH =
            OPTIMIZE_VIEW_APP_SERVICE_WIDTH + 2 * OPTIMIZE_VIEW_APP_SERVICE_HORIZON_GAP;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_LEFT_GAP = 8;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_RIGHT_GAP = 10;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_ACTIVE_NAME_GAP = 5;
    public final static int OPTIMIZE_VIEW_APP_SERVICE_NAME_GAP = 3;
    /**
     * Pixel offsets used when placing and cutting service names in the optimized view.
     */
    public final static int OPTIMIZE_VIEW_APP_SERVICE_NAME_CUT_GAP = 18;

    //定义箭头的方向
    public final static int ARROW_DIRECTION_INVALID = -1;
    /**
     * Directions run from -1 (invalid) through 0 to 3 for the four compass points, with 4 meaning
     * no arrow.
     */
    public final static int ARROW_DIRECTION_WEST = 0;
    public final static int ARROW_DIRECTION_EAST = 1;
    public final static int ARROW_DIRECTION_SOUTH = 2;
    public final static int ARROW_DIRECTION_NORTH = 3;
    public final static int ARROW_DIRECTION_NONE = 4; //没箭头

    //部分像素点
    public final static int OPTIMIZE_VIEW_ARROW_LINE_GAP = 5;

    //心跳的区域像素点
    public final static int OPTIMIZE_VIEW_NIC_HBT_POOL_HEIGHT = 30;
    /**
     * The background image is 28 pixels, two less than the 30-pixel heartbeat area.
     */
    public final static int OPTIMIZE_NIC_HBT_POOL_BGIMG_HEIGHT = 28;

    //虚断点
    public final static int OPTIMIZE_CNN_DASHED_LINE_GAP = 5;
    public final static int OPTIMIZE_SHARE_DISK_CNN_LINE_OFFSET = 8;
    /**
     * Connection lines are 2 pixels thick, and arrowheads are 8 pixels.
     */
    public final static int OPTIMIZE_CNN_LINE_HEIGHT = 2;
    //箭头的高度点
    public final static int OPTIMIZE_CNN_ARROW_HEIGHT = 8;

    //服务进程相关关键字定义
    public final static byte RES_PROC_DATA_FLAG_NONE = (byte) (0x00000000);
    /**
     * Single-bit flags, so ACCOUNT | FOREGROUND is 3 and NONE (0) sets no bit.
     */
    public final static byte RES_PROC_DATA_FLAG_ACCOUNT = ((byte) (0x00000001));
    public final static byte RES_PROC_DATA_FLAG_FOREGROUND = ((byte) (0x00000002));

    //进程端口和进行列表数量最大值定义
    public final static byte RES_PROC_PORT_COUNT_MAX = (byte) 64;
    /**
     * A byte holds at most 127, so 64 and 32 fit without wrapping negative.
     */
    public final static byte RES_PROC_LIST_COUNT_MAX = (byte) 32;
    //进程名称最大长度
    public final static int RES_PROC_NAME_MAX_LEN = (65535);

    //应用服务相关标识
    public final static int AGENT_BACKGROUND_BIT = 1 << 1;//启动应用在后台运行
    /**
     * 1 << 2 is 4 and AGENT_BACKGROUND_BIT is 1 << 1 = 2; being distinct bits, they combine with |
     * and are tested with &.
     */
    public final static int AGENT_FAILRESTART_BIT = 1 << 2;

    //判定是否支持"单机启动"
    public final static boolean isSupportSingleStart = (RoseProduct.SUPPORT_SINGLE_START_APP == 1 && !isOemNone);

    //判定是否支持负载均衡
    public final static boolean isSupportLB = (RoseProduct.SUPPORT_LOAD_BALANCING == 1);

    //判定是否屏蔽"enterprise"版本前的更高版本
    public final static boolean isSupportMSSQLADVANCE = (RoseProduct.SUPPORT_MSSQL_ADVANCE == 1);

    //判定是否支持升级工具
    public final static boolean isSupportUpdate = (RoseProduct.SUPPORT_UPDATE_TOOL == 1);

    /**
     * Exact text "Load balancing", with that case and spacing.
     */
    public static final String LOAD_BALANCING = "Load balancing";

    //是否支持强制停止
    public final static boolean isSupportForceStop = (isOemKorea) ;
    
    //是否支持简单配置
    public static  boolean isSupportSimpleConfig = (isOemHIK_Kylin);
    //是否支持选择账户类型
    public final static boolean SUPPORT_SELECT_ACCOUNT_TYPE = (!isOemKorea && !isOemHIK_MINI);

    //是否支持授权管理
    public final static boolean SUPPORT_LICENSE_MANAGER = (true);

    //运行监测中的状态图标定义
    public final static int STATUS_DANGEROUS = 0;
    /**
     * Severity rises as the value falls: 0 is dangerous and 5 is ok.
     */
    public final static int STATUS_SERIOUS = 1;
    public final static int STATUS_WARNING = 2;
    public final static int STATUS_UNKNOWN = 3;
    public final static int STATUS_UNKNOWN_UNLOGIN = 4;
    public final static int STATUS_OK = 5;
    public final static int STATUS_INVALID = -1;
    /**
     * Counts the states 0 through 5; STATUS_INVALID (-1) lies outside that range.
     */
    public final static int STATUS_LENGTH = 6;

    //比对的默认值
    public static final boolean defaultValueOfDiffVerify = false;

    //##网络模式##//
    public final static int NETWORK_MODE_LOCAL = 0;//局域网环境
    /**
     * 0 is the LAN environment, 1 the external network.
     */
    public final static int NETWORK_MODE_REMOTE = 1;//外网环境

    //默认的永久授权，未授权的日期
    public final static String FOREVERY_LICENSE_EXPIREDATE = "99999999";
    public final static String INVALID_EXPIRE_DATE = "";

    //增加post fix,对商业版，中心版，U8版进行区分
    public static String R3_TYPE_SERIALNUMBER_POSTFIX = " (USB)";
    /**
     * Each postfix begins with a space, so it can be appended to a serial number directly; being
     * non-final, each can be reassigned.
     */
    public static String COMMONLY_TYPE_SERIALNUMBER_POSTFIX = " (COMMON)";
    public static String CENTER_TYPE_SERIALNUMBER_POSTFIX = " (CENTER)";

    /**
     * 作业选中背景周围是否添加额外颜色
     */
    public final static boolean ADD_EXTRA_COLOR_AROUND_JOB_SELECT_BACKGROUND = IS_MHA_PRODUCT ||
            IS_VM_PRODUCT;

    /**
     * 获取服务默认启动超时时间
     *
     * @param ServiceName 服务名
     *
     * @return 超时时间(秒)
     */
    public static int getNTServiceDefaultStartTimeOut(String ServiceName) {

        // ORACLE启动超时
        if (ServiceName.indexOf("OracleDBConsole") == 0) {
            // indexOf(...) == 0 means the name starts with "OracleDBConsole", case-sensitive; a
            // null name throws NullPointerException. Both branches yield 300 seconds.
            return NT_SERVICE_START_TIME_OUT_ORACLE_DEF;
        }

        // Any other name, including one that only contains "OracleDBConsole" later on, falls
        // through to 300 seconds.
        return NT_SERVICE_START_TIME_OUT_OTHER_DEF;
    }

    /**
     * Overwrites any earlier root frame; there is no synchronization around this shared field.
     */
    public static void setRootFrame(JFrame root) {
        rootFrame = root;
    }

    /**
     * Returns null until setRootFrame has been called.
     */
    public static JFrame getRootFrame() {
        return rootFrame;
    }

    /**
     * 获取服务默认停止超时时间
     *
     * @param ServiceName 服务名
     *
     * @return 超时时间(秒)
     */
    public static int getNTServiceDefaultStopTimeOut(String ServiceName) {

        // ORACLE停止超时
        if (ServiceName.indexOf("OracleDBConsole") == 0) {
            // Example: "OracleDBConsoleorcl" gives 180. Because the Oracle test runs first and the
            // prefixes differ, the RTX branch only sees names that do not start with it.
            return NT_SERVICE_STOP_TIME_OUT_ORACLE_DEF;
        } else if (ServiceName.startsWith(RoseConst.Nt_Rtx)) {

            // RTX停止超时
            return NT_SERVICE_STOP_TIME_OUT_RTX_DEF;
        }

        // Example: "RTXServer" gives 40 from the branch above, but "rtxServer" gives 300 here,
        // since startsWith is case-sensitive.
        return NT_SERVICE_STOP_TIME_OUT_OTHER_DEF;
    }

}
