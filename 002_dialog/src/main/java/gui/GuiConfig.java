/*
 * Loads and saves the GUI's rcc.conf file. The constructor finds the etc directory from the
 * working directory and then reads each section (GUI options, authorization, servers, groups) in
 * its own pass, reopening the file through getReader and scanning to that section's header. The
 * parsed data lives in static fields (serverList, groupList, guiOptions, the user and company
 * names, the tree model and an errcode bitmask), which the public static methods read and change.
 * commit rewrites the whole file from that state, and loadTreeConfig rebuilds the configuration
 * tree for the left jobs tree. All line I/O goes through ReadLine and WriteLine, which apply a
 * per-line nibble-and-XOR transform when the file starts with the encryption header.
 */
package gui;

import extend.comp.GenerateResMonComponents;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.LinkedTransferQueue;

import javax.swing.tree.DefaultTreeModel;

import language.GuiLanguageTools;

import rmtools.ResMonTools;

import server.ClusterHostManager;
import server.IOServer;

import struct.StructHAGroupInfo;
import struct.StructModifyGroupName;
import struct.StructNetworkNic;
import struct.StructSysNic;
import struct.param.ConfigTreeNode;
import struct.param.param_gui_cluster_config;
import struct.param.param_gui_option_config;
import struct.param.param_gui_server_config;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseString;
import util.RoseTools;

import view.ViewLeftJobsTree;

/**
 * All state is static. The guiconf field builds the single instance when the class is initialized,
 * so the first reference to GuiConfig triggers the whole file load.
 */
public class GuiConfig {
    // 配置文件加解密所需变量
    private final static int CONFIG_ENCDOE_DECODE_KEY = 0x524F5345;

    /**
     * Stays null until the first getReader call has run header detection; getReader tests this
     * null to decide whether detection still has to happen, and InitKeyAtWrite creates it with a
     * fixed seed if it is still null.
     */
    private static Random random = null;
    /**
     * key1 to key16 are the per-position XOR values that paraseKey derives from key and getKey
     * chooses between.
     */
    private static int key1;
    private static int key2;
    private static int key3;
    private static int key4;
    private static int key5;
    private static int key6;
    private static int key7;
    private static int key8;
    private static int key9;
    private static int key10;
    private static int key11;
    private static int key12;
    private static int key13;
    private static int key14;
    private static int key15;
    private static int key16;
    /**
     * 64-bit value that key1 to key16 come from; it is rebuilt from the file's second line on read
     * and freshly generated on every encrypted write.
     */
    private static long key;

    // 配置文件etc的路径
    private static final String RCC_CONFIG_FILE_DIR_UNIX = "../etc";
    private static final String RCC_CONFIG_FILE_DIR_WIN = "..\\etc";
    // OEM_DEF为9时配置文件etc的路径
    private static final String RCC_CONFIG_FILE_DIR_UNIX_HYTERA = "./etc";
    private static final String RCC_CONFIG_FILE_DIR_WIN_HYTERA = ".\\etc";

    private static final String RCC_CONFIG_FILENAME = "rcc.conf";
    /**
     * Section headers are matched with indexOf, so a header counts anywhere in a line, and each
     * section reader stops as soon as it meets another section's header.
     */
    private final static String SECTION_AUTH_OPTIONS = "[Autherization Options]";
    /**
     * Keys are also matched as substrings of the trimmed line, and the value is everything after
     * the first '='; the order of the checks in each reader decides which key wins when one name
     * contains another.
     */
    private final static String KEY_AUTH_USER_NAME = "User Name";
    private final static String KEY_AUTH_COMPANY_NAME = "Company Name";
    private final static String SECTION_GUI_OPTIONS = "[GUI Options]";
    /**
     * These three values are parsed as ints and passed together to guiOptions.setNetworkValue.
     */
    private final static String KEY_CONNECTION_STATUS_REFRESH_INTERVAL = "Connection Status Refresh Interval";
    private final static String KEY_SERVER_RECONNECT_INTERVAL = "Reconnect To Service Interval";
    private final static String KEY_GUI_SERVER_HEARTBEAT_TIMEOUT = "Heartbeat Timeout";
    private final static String KEY_HELP_BROWSER_NAME = "Help Browser Name";
    private final static String KEY_GUI_DEFAULT_LANGUAGE = "Gui Default Language";
    private final static String KEY_GUI_ONLINE_LOG_DISPLAY = "Online Log Display";
    private final static String KEY_GUI_ONLINE_LOG_COUNT = "Online Log Count";
    private final static String KEY_GUI_VIEW_DETAILT_DISPLAY = "View Detail Default Display";
    private final static String KEY_GUI_REAL_TIME_NOTIFY_SELECTED = "Real-time Notification";
    private final static String KYE_GUI_CLUSTER_LIST_VIEW_SCALE = "Cluster List View Scale";
    private final static String KYE_GUI_GROUP_LIST_VIEW_SCALE = "Group List View Scale";
    private final static String KYE_GUI_SHOW_GROUP_NAME = "ShowGroupName";

    /**
     * Either server header starts the server section on read, but writeServerSection always writes
     * the Replicator header, so a file using the Mirror header is converted on the next commit.
     */
    private final static String SECTION_SERVER_OPTIONS_REPLICATOR = "[Replicator Servers]";
    private final static String SECTION_SERVER_OPTIONS_MIRROR = "[Mirror Servers]";
    /**
     * On read, the Password value is Base64-decoded and then decoded with
     * CONFIG_ENCDOE_DECODE_KEY; writeServerSection applies the reverse steps.
     */
    private final static String KEY_SERVER_HOST_ID = "HostID";
    private final static String KEY_SERVER_RECORDE_LOGON_INFOR = "Server is Record Logon Info";
    private final static String KEY_SERVER_AUTO_LOGIN = "AutoLogin";
    private final static String KEY_SERVER_USER_TYPE = "UserType";
    private final static String KEY_SERVER_USER_NAME = "UserName";
    private final static String KEY_SERVER_PASSWORD = "Password";
    private final static String KEY_SERVER_VIRTUAL_MACHINE = "VirtualMachine";
    // 组配置
    private final static String SECTION_GROUP_OPTIONS_REPLICATOR = "[Replicator Groups]";
    /**
     * A group survives loading only if its bracketed GUID and all four of these keys were read.
     */
    private final static String KEY_GROUP_NAME = "GroupName";
    private final static String KEY_GROUP_SRV_HOSTID_1 = "SrvHostId1";
    private final static String KEY_GROUP_SRV_HOSTID_2 = "SrvHostId2";
    private final static String KEY_GROUP_SRV_ONE_ALIGN = "SrvOneAlign";
    /**
     * IP, Port and List are matched with startsWith instead of indexOf, so a short key like "IP"
     * does not match inside other key names or values.
     */
    private final static String KEY_SERVER_IP = "IP";
    private final static String KEY_SERVER_PORT = "Port";
    private final static String KEY_SERVER_IP_LIST = "List";
    private final static String REGEX_SERVER_IP = ";";

    /**
     * Guards the find, insert, delete, index and update paths over serverList; the other lookups
     * walk the Vector without taking this lock.
     */
    private static final Object servers_lock = new Object();

    /**
     * The tree section is written last by commit, and readTreeNodes reads until the first line
     * that is not a node header, Parent or Type line.
     */
    private final static String SECTION_CONFIG_TREE = "[Configure Tree]";
    /**
     * The prefixes include " = ", so parsing cuts by prefix length and relies on exactly this
     * spacing, which writeConfigTreeNode produces.
     */
    private final static String KEY_TREE_NODE_PARENT = "Parent = ";
    private final static String KEY_TREE_NODE_TYPE = "Type = ";

    /**
     * Bits ORed into errcode by the loaders; nothing in this class clears them, so they describe
     * every problem seen since the class loaded.
     */
    private final static int SERVER_NAME_FORM_ERROR = 0x01;
    private final static int SERVER_IP_FORM_ERROR = 0x02;
    private final static int SERVER_PORT_FORM_ERROR = 0x04;
    private final static int GUI_CONF_FILE_NONE = 0x08;
    private final static int GUI_CONF_FILE_READ_ERROR = 0x10;
    private final static int GROUP_GUID_FROM_ERROR = 0x20;

    // users' info
    private static String username = "";
    private static String companyname = "";

    // configuration path
    private static String path;
    private static String pathDir;

    private static int errcode = 0;
    /**
     * Shared scratch field for the line being parsed; the section readers and
     * CheckWhetherEncryptFlag all assign it.
     */
    private static String line;
    /**
     * Initial capacity 0 with growth step 1.
     */
    private static Vector<param_gui_server_config> serverList = new Vector<param_gui_server_config>(0, 1);
    private static Vector<param_gui_cluster_config> groupList = new Vector<param_gui_cluster_config>(0, 1);
    /**
     * Stays null until loadTreeConfig runs; while it is null, writeConfigTree writes only the
     * section header.
     */
    private static DefaultTreeModel treeModelCfg = null;
    private static param_gui_option_config guiOptions = new param_gui_option_config();

    /**
     * Building this instance during class initialization runs the constructor and with it every
     * section load.
     */
    static GuiConfig guiconf = new GuiConfig();

    /**
     * Returns the etc directory worked out by the constructor.
     */
    public static String getConfDir() {
        return pathDir;
    }

    /**
     * The separator is picked by whether user.dir contains '/', and the OS and OEM_DEF checks then
     * pick the directory constant. For example, user.dir "/opt/app/bin" on a non-Windows system
     * with OEM_DEF other than 9 gives dirname "/opt/app/bin/../etc" and path
     * "/opt/app/bin/../etc/rcc.conf".
     */
    public GuiConfig() {
        path = System.getProperty("user.dir");
        String dirname = "";
        if (path.indexOf('/') != -1) {
            if (SysDefine.isCurOSWindows) {
                if (RoseProduct.OEM_DEF == 9) {
                    dirname = path + "/" + RCC_CONFIG_FILE_DIR_WIN_HYTERA;
                } else {
                    dirname = path + "/" + RCC_CONFIG_FILE_DIR_WIN;
                }
            } else {
                if (RoseProduct.OEM_DEF == 9) {
                    dirname = path + "/" + RCC_CONFIG_FILE_DIR_UNIX_HYTERA;
                } else {
                    dirname = path + "/" + RCC_CONFIG_FILE_DIR_UNIX;
                }
            }
            path = dirname + "/" + RCC_CONFIG_FILENAME;
        } else {
            if (SysDefine.isCurOSWindows) {
                if (RoseProduct.OEM_DEF == 9) {
                    dirname = path + "\\" + RCC_CONFIG_FILE_DIR_WIN_HYTERA;
                } else {
                    dirname = path + "\\" + RCC_CONFIG_FILE_DIR_WIN;
                }
            } else {
                if (RoseProduct.OEM_DEF == 9) {
                    dirname = path + "\\" + RCC_CONFIG_FILE_DIR_UNIX_HYTERA;
                } else {
                    dirname = path + "\\" + RCC_CONFIG_FILE_DIR_UNIX;
                }
            }
            path = dirname + "\\" + RCC_CONFIG_FILENAME;
        }
        pathDir = dirname;
        // If the directory is missing it is created, and any failure is ignored; a missing file
        // later shows up as the GUI_CONF_FILE_NONE bit.
        try {
            File dir = new File(dirname);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        } catch (Exception E) {

        }
        // Each loader reopens the file through getReader. The resource monitor load comes last
        // because it asks getLanguageID, which needs guiOptions from read_RCC_options.
        read_RCC_options();
        read_authorization();
        loadMirrorServerConfig();
        loadGroupListConfig();
        read_resource_moniter();
    }

    private static boolean isEncryptFile = false;

    /**
     * Loads the resource monitoring components from the lib directory under user.dir and, on
     * success, sets their language from the GUI language ID; a failure is only printed.
     */
    private void read_resource_moniter() {
        // lib目录路径
        String libDir = "";
        if (SysDefine.isCurOSWindows) {
            libDir = System.getProperty("user.dir") + "\\lib";
        } else {
            libDir = System.getProperty("user.dir") + "/lib";
        }

        if (ResMonTools.loadResMonBean(libDir, new GenerateResMonComponents())) {
            ResMonTools.selectLanguage(GuiLanguageTools.getResourceMonitoringSelectLanguage(getLanguageID()));
        } else {
            System.out.println("load resMon failed.");
        }
    }

    /**
     * The locals start as the defaults: refresh 2, reconnect 10, heartbeat 60, log count 50,
     * details and online log shown. A value that fails to parse throws into the outer catch, which
     * ends the scan, but the setters after it still apply whatever was read up to that point.
     */
    private void read_RCC_options() {
        int csri = 2;
        int aci = 10;
        int chi = 60;
        String language = "";
        String brsname = "";
        String online_message_display = "Yes";
        int online_message_count = 50;
        String view_detail_default_display = "Yes";
        double cluListViewScale = RoseConst.CLUSTER_LIST_VIEW_DEF_SCALE;
        double grpListViewScale = 1.0;

        if ("".equals("YIRI")) {
            language = "zh";
        }
        try {
            BufferedReader in = getReader();
            // Skips to the GUI Options header; if there is none, the next loop gets null at once
            // and only the defaults are applied.
            while ((line = ReadLine(in)) != null) // search GUI Options
            {
                if (line.indexOf(SECTION_GUI_OPTIONS) != -1) {
                    break;
                }
            }
            while ((line = ReadLine(in)) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }

                // A '#' at the start of the trimmed line marks a comment line.
                if (line.indexOf('#') == 0) {
                    continue;
                }
                // Any other section header ends this section, so the keys must form one block
                // under their header.
                if (line.indexOf(SECTION_AUTH_OPTIONS) != -1) // Autherization
                    // Options
                {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_MIRROR) != -1) // Mirror
                    // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_REPLICATOR) != -1) // Replicator
                    // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_GROUP_OPTIONS_REPLICATOR) != -1) // Replicator
                    // Groups
                {
                    break;
                }

                // Position of the first '='; for "Heartbeat Timeout = 90" it is 18, so
                // substring(19).trim() gives "90". Without an '=', index is -1 and the whole line
                // is parsed as the value.
                int index = line.indexOf("=");
                if (line.indexOf(KEY_CONNECTION_STATUS_REFRESH_INTERVAL) != -1) {
                    csri = Integer
                            .parseInt((line.substring(index + 1)).trim());
                    continue;
                }
                if (line.indexOf(KEY_SERVER_RECONNECT_INTERVAL) != -1) {
                    aci = Integer.parseInt((line.substring(index + 1)).trim());
                    continue;
                }
                if (line.indexOf(KEY_GUI_SERVER_HEARTBEAT_TIMEOUT) != -1) {
                    chi = Integer.parseInt((line.substring(index + 1)).trim());
                    continue;
                }
                if (line.indexOf(KEY_GUI_DEFAULT_LANGUAGE) != -1) {
                    language = (line.substring(index + 1)).trim();
                    continue;
                }
                if (line.indexOf(KEY_GUI_ONLINE_LOG_DISPLAY) != -1) {
                    online_message_display = (line.substring(index + 1)).trim();
                    continue;
                }
                if (line.indexOf(KEY_GUI_ONLINE_LOG_COUNT) != -1) {
                    online_message_count = Integer.valueOf((line
                            .substring(index + 1)).trim());
                    continue;
                }
                if (line.indexOf(KEY_GUI_VIEW_DETAILT_DISPLAY) != -1) {
                    view_detail_default_display = (line.substring(index + 1))
                            .trim();
                    continue;
                }
                // Scales are read as doubles and written back by writeRCCOptionsSection through
                // RoseString.format with one decimal place.
                if (-1 != line.indexOf(KYE_GUI_CLUSTER_LIST_VIEW_SCALE)) {
                    cluListViewScale = Double
                            .parseDouble((line.substring(index + 1)).trim());
                    continue;
                }
                if (-1 != line.indexOf(KYE_GUI_GROUP_LIST_VIEW_SCALE)) {
                    grpListViewScale = Double
                            .parseDouble((line.substring(index + 1).trim()));
                    continue;
                }
                // ShowGroupName changes guiOptions only when a value is present;
                // Boolean.parseBoolean gives true only for "true" in any letter case.
                if (-1 != line.indexOf(KYE_GUI_SHOW_GROUP_NAME)) {
                    String value = (line.substring(index + 1)).trim();
                    if (!RoseString.isNull(value)) {
                        guiOptions.setShowGroupName(Boolean.parseBoolean(value));
                    }
                    continue;
                }
                // There is no continue here, so a browser line also goes through the real-time
                // check below.
                if (line.indexOf(KEY_HELP_BROWSER_NAME) != -1) {
                    brsname = (line.substring(index + 1)).trim();
                }
                // GUI 实时同步参数
                if (line.indexOf(KEY_GUI_REAL_TIME_NOTIFY_SELECTED) != -1) {
                    // Every value except exactly "No" turns real-time notification on; if the key
                    // is absent, guiOptions keeps its own default.
                    String value = (line.substring(index + 1)).trim();
                    guiOptions.setRealtimeNotify(!"No".equals(value));
                }
            }
            in.close();
        } catch (Exception E) {
        }
        // Runs after the loop even when an exception ended parsing early, so defaults always fill
        // any key that was not read.
        guiOptions.setNetworkValue(csri, aci, chi);
        guiOptions.setLanguage(language);
        guiOptions.setOnlineMessageDisplay(online_message_display);
        guiOptions.setViewDetailDisplay(view_detail_default_display);
        guiOptions.setLimitOnlineLogCount(online_message_count);
        guiOptions.setCluListViewScale(cluListViewScale);
        guiOptions.setGrpListViewScale(grpListViewScale);
        guiOptions.setBrowser(brsname);
    }

    /**
     * Reads User Name and Company Name from the authorization section; each keeps the trimmed text
     * after the first '='.
     */
    private void read_authorization() {
        try {
            BufferedReader in = getReader();
            while ((line = ReadLine(in)) != null) // search Autherization
            // Options
            {
                if (line.indexOf(SECTION_AUTH_OPTIONS) != -1) {
                    break;
                }
            }
            // The same stop rules as the GUI section: blank and '#' lines are skipped, and any
            // other section header ends the scan.
            while ((line = ReadLine(in)) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                if (line.indexOf('#') == 0) {
                    continue;
                }
                if (line.indexOf(SECTION_GUI_OPTIONS) != -1) // GUI Options
                {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_MIRROR) != -1) // Mirror
                // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_REPLICATOR) != -1) // Replicator
                // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_GROUP_OPTIONS_REPLICATOR) != -1) // Replicator
                // Groups
                {
                    break;
                }

                int index = line.indexOf("=");
                if (line.indexOf(KEY_AUTH_USER_NAME) != -1) {
                    username = line.substring(index + 1);
                    username = username.trim();
                    continue;
                }
                if (line.indexOf(KEY_AUTH_COMPANY_NAME) != -1) {
                    companyname = line.substring(index + 1);
                    companyname = companyname.trim();
                }
            }
            in.close();
        } catch (Exception E) {
        }
    }

    /**
     * dlt marks the current server as invalid (bad IP or port) and hostIdNull marks that no HostID
     * has been seen yet. Both are checked when the next bracketed server name arrives, and the
     * previous entry is then removed from serverList.
     */
    private void loadMirrorServerConfig() {
        boolean dlt = false;
        boolean hostIdNull = false;
        try {
            BufferedReader in = getReader();
            param_gui_server_config mgc = null;
            // The scan starts at whichever server header comes first.
            while ((line = ReadLine(in)) != null) {
                // search Servers
                if (line.indexOf(SECTION_SERVER_OPTIONS_REPLICATOR) != -1) {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_MIRROR) != -1) {
                    break;
                }
            }
            while ((line = ReadLine(in)) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }

                if (line.indexOf('#') == 0) {
                    continue;
                }
                if (line.indexOf(SECTION_GUI_OPTIONS) != -1) // GUI Options
                {
                    break;
                }
                if (line.indexOf(SECTION_AUTH_OPTIONS) != -1) // Autherization
                // Options
                {
                    break;
                }

                if (line.indexOf(SECTION_GROUP_OPTIONS_REPLICATOR) != -1) // Replicator
                // Groups
                {
                    break;
                }
                if (line.indexOf(SECTION_CONFIG_TREE) != -1) {
                    break;
                }

                // A bracketed line that is not a known section header starts a new server entry,
                // named by the text between '[' and the last ']'.
                if (line.indexOf('[') == 0) // servername
                {
                    // Deciding about the previous entry here works because its keys can only
                    // appear between its own header and this one.
                    if (dlt || hostIdNull) {
                        serverList.removeElement(mgc);
                    }
                    dlt = false;
                    hostIdNull = true;
                    // An empty name such as "[ ]" only sets the name error bit and creates no
                    // entry.
                    if (line.substring(1, line.lastIndexOf(']')).trim()
                            .length() == 0) {
                        errcode = errcode | SERVER_NAME_FORM_ERROR;
                        continue;
                    }
                    mgc = new param_gui_server_config();
                    mgc.setServerName(line.substring(1, line.lastIndexOf(']'))
                            .trim());
                    serverList.addElement(mgc);
                    continue;
                }
                // Both the exact key and its all-lowercase form are accepted for this key and
                // several others below.
                if (line.indexOf(KEY_SERVER_RECORDE_LOGON_INFOR) != -1
                        || line.indexOf(KEY_SERVER_RECORDE_LOGON_INFOR
                        .toLowerCase()) != -1) {
                    mgc.setRecordLogInfoState(line.substring(
                            line.indexOf('=') + 1).trim());
                    continue;
                }
                if (-1 != line.indexOf(KEY_SERVER_AUTO_LOGIN)) {
                    mgc.setAutoLogin(line.substring(line.indexOf('=') + 1)
                            .trim());
                    continue;
                }

                // The value goes through Byte.parseByte; text outside -128 to 127 throws into the
                // outer catch and ends the server load.
                if (line.indexOf(KEY_SERVER_USER_TYPE) != -1) {
                    mgc.setUserType(Byte.parseByte(line
                            .substring(line.indexOf('=') + 1).trim()));
                    continue;
                }

                if (line.indexOf(KEY_SERVER_USER_NAME) != -1
                        || line.indexOf(KEY_SERVER_USER_NAME.toLowerCase()) != -1) {

                    mgc.setUserName(line.substring(line.indexOf('=') + 1).trim());
                    continue;
                }
                if (line.indexOf(KEY_SERVER_PASSWORD) != -1
                        || line.indexOf(KEY_SERVER_PASSWORD.toLowerCase()) != -1) {

                    // The stored form is Base64 of the encoded bytes; the decoded bytes become a
                    // String in the platform default charset.
                    mgc.setPassword(new String(com.rose.util.RoseTools.decode(
                            CONFIG_ENCDOE_DECODE_KEY, RoseTools.decodeBase64(line
                                    .substring(line.indexOf('=') + 1).trim()))));
                    continue;
                }
                // Seeing a HostID clears hostIdNull, so an entry without one is removed when the
                // next server header is reached.
                if (line.indexOf(KEY_SERVER_HOST_ID) != -1
                        || line.indexOf(KEY_SERVER_HOST_ID.toLowerCase()) != -1) {
                    mgc.setHostID((line.substring(line.indexOf('=') + 1))
                            .trim());
                    hostIdNull = false;
                    continue;
                }
                if (-1 != line.indexOf(KEY_SERVER_VIRTUAL_MACHINE)) {
                    mgc.setVirtualMachine(line.substring(line.indexOf('=') + 1)
                            .trim());
                    continue;
                }

                if (line.startsWith(KEY_SERVER_IP) || line.startsWith(KEY_SERVER_IP.toLowerCase())) {
                    // An address must pass either the IPv4 or the IPv6 check; otherwise the entry
                    // is marked with dlt and the IP error bit, and no IP is stored.
                    String ipAddress = (line.substring(line.indexOf('=') + 1)).trim();
                    // 服务器配置文件中IP地址合法性检测
                    if (!RoseTools.isValidIpv4String(ipAddress) && !RoseTools.isIPV6(ipAddress)) {
                        dlt = true;
                        errcode = errcode | SERVER_IP_FORM_ERROR;
                    } else {
                        mgc.setServerIP((line.substring(line.indexOf('=') + 1)).trim());
                    }
                    continue;
                }
                if (line.startsWith(KEY_SERVER_PORT)) {
                    try {
                        int value = Integer.parseInt((line.substring(line.indexOf('=') + 1)).trim());
                        // Accepted ports run from 1025 to 65534: 1024 and 65535 are rejected and
                        // 8080 is kept. Non-numeric text takes the NumberFormatException path with
                        // the same result.
                        if (value <= 1024 || value >= 65535) {
                            dlt = true;
                            errcode = errcode | SERVER_PORT_FORM_ERROR;
                        } else {
                            mgc.setServerPort(value);
                        }
                    } catch (NumberFormatException E) {
                        dlt = true;
                        errcode = errcode | SERVER_PORT_FORM_ERROR;
                    }
                    continue;
                }
                // The List value is split on ';' without validation; an empty value leaves the
                // entry's IP array untouched.
                if (line.startsWith(KEY_SERVER_IP_LIST)) {
                    String ips = (line.substring(line.indexOf('=') + 1)).trim();
                    if (!RoseString.isNull(ips)) {
                        mgc.setIpArray(ips.split(REGEX_SERVER_IP));
                    }
                }

            }
            in.close();
        } catch (FileNotFoundException FNFE) {
            // FileNotFoundException is a subclass of IOException, so its catch comes first and
            // sets the missing-file bit; other read errors set the read bit, and anything else is
            // ignored.
            errcode = errcode | GUI_CONF_FILE_NONE;
        } catch (IOException IOE) {
            errcode = errcode | GUI_CONF_FILE_READ_ERROR;
        } catch (Exception E) {
        }
    }

    /**
     * Each bit records one required part of the current group: its GUID header, name, both host
     * IDs and the one-align value. All five must be set or the group is dropped.
     */
    private void loadGroupListConfig() {
        final int GROUP_READ_FLAG_GUID = 1;
        final int GROUP_READ_FLAG_NAME = 2;
        final int GROUP_READ_FLAG_SRV_HOSTID_1 = 4;
        final int GROUP_READ_FLAG_SRV_HOSTID_2 = 8;
        final int GROUP_READ_FLAG_SRV_ONE_ALIGN = 16;

        int hasReadFlag = 0;

        // Becomes true at the first group header, so the completeness check does not run before
        // any group exists.
        boolean hasBegan = false;
        try {

            BufferedReader in = getReader();
            param_gui_cluster_config cluConfig = null;
            // Unlike the other readers, this scan looks only for the Replicator Groups header.
            while ((line = ReadLine(in)) != null) {
                // search Groups
                if (line.indexOf(SECTION_GROUP_OPTIONS_REPLICATOR) != -1) {
                    break;
                }
            }

            while ((line = ReadLine(in)) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }

                if (line.indexOf('#') == 0) {
                    continue;
                }
                if (line.indexOf(SECTION_GUI_OPTIONS) != -1) // GUI Options
                {
                    break;
                }
                if (line.indexOf(SECTION_AUTH_OPTIONS) != -1) // Autherization
                // Options
                {
                    break;
                }

                if (line.indexOf(SECTION_SERVER_OPTIONS_MIRROR) != -1) // Mirror
                // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_SERVER_OPTIONS_REPLICATOR) != -1) // Replicator
                // Servers
                {
                    break;
                }
                if (line.indexOf(SECTION_CONFIG_TREE) != -1) {
                    break;
                }

                // When a new header arrives, the previous group is removed unless all five bits
                // are set. For example, a group with GroupName, SrvHostId1 and SrvHostId2 but no
                // SrvOneAlign has flags 1|2|4|8 = 15; bit 16 is missing, so it is removed.
                if (line.indexOf('[') == 0) // group guid
                {
                    // 上一个组的配置不完整则移除
                    if (hasBegan
                            && ((hasReadFlag & GROUP_READ_FLAG_GUID) == 0
                            || (hasReadFlag & GROUP_READ_FLAG_NAME) == 0
                            || (hasReadFlag & GROUP_READ_FLAG_SRV_HOSTID_1) == 0
                            || (hasReadFlag & GROUP_READ_FLAG_SRV_HOSTID_2) == 0
                            || (hasReadFlag & GROUP_READ_FLAG_SRV_ONE_ALIGN) == 0)) {
                        groupList.remove(cluConfig);
                    } else {
                        hasBegan = true;
                    }
                    // Reset for the group that starts on this line.
                    hasReadFlag = 0;
                    // An empty GUID sets the group error bit and adds no group.
                    if (line.substring(1, line.lastIndexOf(']')).trim()
                            .length() == 0) {
                        errcode = errcode | GROUP_GUID_FROM_ERROR;
                        continue;
                    }
                    // The group is added at once and removed later if it turns out incomplete.
                    cluConfig = new param_gui_cluster_config();
                    cluConfig.setClusterGuidStr(line.substring(1,
                            line.lastIndexOf(']')).trim());
                    groupList.add(cluConfig);
                    hasReadFlag |= GROUP_READ_FLAG_GUID;
                    continue;
                }
                // Each recognized key sets its bit so that the next header can check completeness.
                if (line.indexOf(KEY_GROUP_NAME) != -1
                        || line.indexOf(KEY_GROUP_NAME.toLowerCase()) != -1) {
                    cluConfig.setClusterName(line
                            .substring(line.indexOf('=') + 1).trim());
                    hasReadFlag |= GROUP_READ_FLAG_NAME;
                    continue;
                }

                if (line.indexOf(KEY_GROUP_SRV_HOSTID_1) != -1
                        || line.indexOf(KEY_GROUP_SRV_HOSTID_1.toLowerCase()) != -1) {
                    cluConfig.setSrvHostId1((line.substring(
                            line.indexOf('=') + 1).trim()));
                    hasReadFlag |= GROUP_READ_FLAG_SRV_HOSTID_1;
                    continue;
                }
                if (line.indexOf(KEY_GROUP_SRV_HOSTID_2) != -1
                        || line.indexOf(KEY_GROUP_SRV_HOSTID_2.toLowerCase()) != -1) {
                    cluConfig.setSrvHostId2((line.substring(
                            line.indexOf('=') + 1).trim()));
                    hasReadFlag |= GROUP_READ_FLAG_SRV_HOSTID_2;
                    continue;
                }
                if (line.indexOf(KEY_GROUP_SRV_ONE_ALIGN) != -1
                        || line.indexOf(KEY_GROUP_SRV_ONE_ALIGN.toLowerCase()) != -1) {
                    cluConfig.setSrvOneAlignStr(line.substring(
                            line.indexOf('=') + 1).trim());
                    hasReadFlag |= GROUP_READ_FLAG_SRV_ONE_ALIGN;
                    continue;
                }

            }
            in.close();
        } catch (FileNotFoundException FNFE) {
            errcode = errcode | GUI_CONF_FILE_NONE;
        } catch (IOException IOE) {
            errcode = errcode | GUI_CONF_FILE_READ_ERROR;
        } catch (Exception E) {
        }
    }

    /**
     * Each getter tests one bit of errcode, so several may be true at once.
     */
    public static boolean isErrorWithServerName() {
        return (errcode & SERVER_NAME_FORM_ERROR) > 0;
    }

    public static boolean isErrorWithServerIP() {
        return (errcode & SERVER_IP_FORM_ERROR) > 0;
    }

    public static boolean isErrorWithServerPort() {
        return (errcode & SERVER_PORT_FORM_ERROR) > 0;
    }

    public static boolean isErrorWithNoConfigFile() {
        return (errcode & GUI_CONF_FILE_NONE) > 0;
    }

    public static boolean isErrorWithReadConfig() {
        return (errcode & GUI_CONF_FILE_READ_ERROR) > 0;
    }

    /**
     * Returns a new Vector holding the same element objects: adding or removing entries in it
     * leaves serverList alone, but changing an element also changes the stored one.
     */
    public static Vector<param_gui_server_config> getVector() {
        return new Vector<param_gui_server_config>(serverList);
    }

    /**
     * Writes "key = value", which the readers split at the first '='.
     */
    private static void writeValue(OutputStreamWriter out, String key,
                                   String value) throws IOException {
        WriteLine(out, key + " = " + value);
    }

    private static void writeValue(OutputStreamWriter out, String key, int value)
            throws IOException {
        WriteLine(out, key + " = " + value);
    }

    /**
     * Writes the authorization section from the username and companyname fields.
     */
    private static void writeAuthSection(OutputStreamWriter out)
            throws IOException {
        // begin with AUTHERIZATION OPTIONS
        WriteLine(out, SECTION_AUTH_OPTIONS);
        writeValue(out, KEY_AUTH_USER_NAME, username);
        writeValue(out, KEY_AUTH_COMPANY_NAME, companyname);
    }

    private static void writeRCCOptionsSection(OutputStreamWriter out)
            throws IOException {
        // begin with GUI OPTIONS
        WriteLine(out, SECTION_GUI_OPTIONS);
        // Each guiOptions value is written under the same key its reader looks for, so a save
        // followed by a load keeps the settings.
        writeValue(out, KEY_GUI_DEFAULT_LANGUAGE, guiOptions.getLanguageName());
        writeValue(out, KEY_GUI_ONLINE_LOG_DISPLAY,
                guiOptions.getOnlineMessageWhetherDisplayString());
        writeValue(out, KEY_GUI_ONLINE_LOG_COUNT,
                guiOptions.getLiimitOnlineLogCount());
        writeValue(out, KEY_GUI_VIEW_DETAILT_DISPLAY,
                guiOptions.getDetailWehtherDisplayString());
        writeValue(out, KEY_CONNECTION_STATUS_REFRESH_INTERVAL, guiOptions
                .getConnectionStatusRefreshInterval());
        writeValue(out, KEY_SERVER_RECONNECT_INTERVAL,
                guiOptions.getServerReconnectInterval());
        writeValue(out, KEY_GUI_SERVER_HEARTBEAT_TIMEOUT,
                guiOptions.getHeartbeatTimeout());
        writeValue(out, KEY_HELP_BROWSER_NAME, guiOptions.getBrowserName());
        // Written as Yes or No, since the reader treats only "No" as off.
        String value = guiOptions.isRealtimeNotify() ? "Yes" : "No";
        writeValue(out, KEY_GUI_REAL_TIME_NOTIFY_SELECTED, value);
        writeValue(out, KYE_GUI_CLUSTER_LIST_VIEW_SCALE,
                RoseString.format(guiOptions.getCluListViewScale(), 1));
        writeValue(out, KYE_GUI_GROUP_LIST_VIEW_SCALE,
                RoseString.format(guiOptions.getGrpListViewScale(), 1));
        writeValue(out, KYE_GUI_SHOW_GROUP_NAME,
                String.valueOf(guiOptions.isShowGroupName()));
    }

    /**
     * Looks up the first server whose isThis matches hostID and returns false when none does.
     */
    public static boolean isServerRecordeLogonInfo(final String hostID) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(hostID)) {
                return gsc.isRecordLogonInfo();
            }
        }
        return false;
    }

    /**
     * Changes only the in-memory entry; the file keeps the old data until commit runs.
     */
    public static boolean modifyServerLogon(final String hostId,
                                            final String userName, final String passWord,
                                            final byte userType) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(hostId)) {
                gsc.setLogonInfo(userName, passWord, userType);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the stored logon data of the first matching server, in memory only.
     */
    public static boolean clearServerLogonInfor(String hostId) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(hostId)) {
                gsc.clearLogonInfo();
                return true;
            }
        }
        return false;
    }

    /**
     * Renames the server and replaces its host ID; later lookups must then use new_hostId.
     */
    public static boolean modifyServerInfo(String old_hostId, String new_hostId,
                                           String name) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(old_hostId)) {
                gsc.setHostID(new_hostId);
                gsc.setServerName(name);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored object itself, not a copy, or null when no server matches.
     */
    public static param_gui_server_config getServerConfig(String hostID) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(hostID)) {
                return gsc;
            }
        }
        return null;
    }

    /**
     * Updates address and port in memory with no range or format check; the bounds in
     * loadMirrorServerConfig apply only when reading the file.
     */
    public static boolean modifyServerInfo(String HostId, String ip, int port) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(HostId)) {
                gsc.setServerIP(ip);
                gsc.setServerPort(port);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes every server in list order with all of its keys, including empty values, so a later
     * load sees the same entries.
     */
    private static void writeServerSection(OutputStreamWriter out)
            throws IOException {
        int count = serverList.size();
        // Always the Replicator header, whichever server header the file was read from.
        WriteLine(out, SECTION_SERVER_OPTIONS_REPLICATOR);
        for (int i = 0; i < count; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            WriteLine(out, "[" + gsc.getServerName() + "]");
            writeValue(out, KEY_SERVER_RECORDE_LOGON_INFOR,
                    gsc.getRecordLogonInfoString());
            writeValue(out, KEY_SERVER_AUTO_LOGIN, gsc.getAutoLogin());
            writeValue(out, KEY_SERVER_USER_TYPE, gsc.getUserType());
            writeValue(out, KEY_SERVER_USER_NAME, gsc.getUserName());
            // Reverse of the read path: encode with the shared key, then Base64, so the file never
            // holds the plain password.
            writeValue(out, KEY_SERVER_PASSWORD, RoseTools.encodeBase64(com.rose.util.RoseTools
                    .encode(CONFIG_ENCDOE_DECODE_KEY, gsc.getPassword())));
            writeValue(out, KEY_SERVER_HOST_ID, gsc.getHostID());
            writeValue(out, KEY_SERVER_VIRTUAL_MACHINE, gsc
                    .getVirtualMachine());
            writeValue(out, KEY_SERVER_IP, gsc.getServerIP());
            writeValue(out, KEY_SERVER_PORT, gsc.getServerPort());
            // Joins the IP array with ';' and no trailing separator, so {"a","b"} becomes "a;b"; a
            // null array writes an empty value.
            String ips = "";
            String[] ipList = gsc.getIpArray();
            if (null != ipList) {
                int size = ipList.length;
                for (int index = 0; index < size; ++index) {
                    ips = ips + ipList[index];
                    if (index != size - 1) {
                        ips = ips + REGEX_SERVER_IP;
                    }
                }
            }
            writeValue(out, KEY_SERVER_IP_LIST, ips);
        }
    }

    /**
     * Writes each group's GUID header and its four keys, which makes every written group complete
     * for loadGroupListConfig.
     */
    private static void writeGroupSection(OutputStreamWriter out)
            throws IOException {
        int count = groupList.size();
        WriteLine(out, SECTION_GROUP_OPTIONS_REPLICATOR);
        for (int i = 0; i < count; i++) {
            param_gui_cluster_config cluConfig = groupList.get(i);
            WriteLine(out, "[" + cluConfig.getClusterGuidStr() + "]");
            writeValue(out, KEY_GROUP_NAME, cluConfig.getClusterName());
            writeValue(out, KEY_GROUP_SRV_HOSTID_1, cluConfig.getSrvHostId1());
            writeValue(out, KEY_GROUP_SRV_HOSTID_2, cluConfig.getSrvHostId2());
            writeValue(out, KEY_GROUP_SRV_ONE_ALIGN,
                    cluConfig.getSrvOneAlignStr());
        }
    }

    /**
     * Walks the tree breadth-first from the root, writing each child before any deeper node, so a
     * node's parent always appears earlier in the file. The root itself is never written.
     */
    private static void writeConfigTree(OutputStreamWriter writer)
            throws IOException {
        WriteLine(writer, SECTION_CONFIG_TREE);

        // Without a loaded tree model only the header is written, and the next loadTreeConfig
        // finds an empty section.
        if (null == treeModelCfg) {
            return;
        }

        ConfigTreeNode treeNode = (ConfigTreeNode) treeModelCfg.getRoot();
        LinkedTransferQueue<ConfigTreeNode> queue = new LinkedTransferQueue<ConfigTreeNode>();
        queue.put(treeNode);
        while (!queue.isEmpty()) {
            treeNode = queue.poll();
            int childCount = treeNode.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                ConfigTreeNode child = (ConfigTreeNode) treeNode
                        .getChildAt(index);
                writeConfigTreeNode(child, writer);
                // 类型为2的节点不再展开子节点
                if (2 != child.getType()) {
                    // Only nodes whose type is not 2 are queued, so the children of a type-2 node
                    // are neither written nor visited.
                    queue.put(child);
                }
            }
        }

    }

    /**
     * Each node takes three lines: "[name]", "Parent = name" and "Type = n".
     */
    private static void writeConfigTreeNode(ConfigTreeNode treeNode,
                                            OutputStreamWriter writer) throws IOException {
        WriteLine(writer, "[" + treeNode.getName() + "]");
        WriteLine(writer, KEY_TREE_NODE_PARENT + treeNode.getParentName());
        WriteLine(writer, KEY_TREE_NODE_TYPE + treeNode.getType());
    }

    /**
     * Rebuilds the tree model from the Configure Tree section and passes it to the left jobs tree,
     * even when reading failed, so the view always gets at least the empty root.
     */
    public static void loadTreeConfig() {
        // first set the root
        ConfigTreeNode root = new ConfigTreeNode();
        root.setName("");
        root.setParentName("");
        root.setType(0);
        // The root has an empty name, so top-level nodes are written with an empty parent name.
        treeModelCfg = new DefaultTreeModel(root);

        try {
            // 读取配置文件
            BufferedReader reader = getReader();
            // This local line shadows the static field, so the scan here does not change it.
            String line = ReadLine(reader);
            while (null != line) {
                if (-1 != line.indexOf(SECTION_CONFIG_TREE)) {
                    break;
                }
                line = ReadLine(reader);
            }

            // Holds the nodes that can still be parents, in the order they were added;
            // getParentNode uses it up from the front.
            LinkedTransferQueue<ConfigTreeNode> queue = new LinkedTransferQueue<ConfigTreeNode>();
            List<ConfigTreeNode> treeNodeList = readTreeNodes(reader);

            int size = treeNodeList.size();
            for (int index = 0; index < size; ++index) {
                ConfigTreeNode treeNode = treeNodeList.get(index);
                ConfigTreeNode parentNode = null;
                String parentName = treeNode.getParentName();
                // An empty parent name attaches the node to the root, and so does a name that is
                // not found in the queue.
                if (RoseString.isNull(parentName)) {
                    parentNode = root;
                } else {
                    // This works with the breadth-first order from writeConfigTree. With nodes A,
                    // B (both under root), A1 (parent A) and B1 (parent B), the queue is A, B. A1
                    // finds A at the front; for B1, A is taken off and B matches.
                    parentNode = getParentNode(parentName, queue);
                    if (null == parentNode) {
                        parentNode = root;
                    }
                }

                // insertConfigTreeNode also overwrites the node's parent name with the parent it
                // actually got.
                insertConfigTreeNode(treeNode, parentNode);
                // Type-2 nodes are never queued, matching the writer, so nothing is attached under
                // them.
                if (2 != treeNode.getType()) {
                    queue.put(treeNode);
                }
            }

        } catch (FileNotFoundException FNFE) {
            // Unexpected errors, such as a malformed Type value, are printed, and the nodes
            // inserted so far stay in the model.
            errcode = errcode | GUI_CONF_FILE_NONE;
        } catch (IOException IOE) {
            errcode = errcode | GUI_CONF_FILE_READ_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将配置树模型设置到左侧树
        ViewLeftJobsTree leftTree = ViewLeftJobsTree.getInstance();
        // Runs on every path, including after a read failure.
        leftTree.initTreeModel(treeModelCfg);
    }

    /**
     * Opens rcc.conf as UTF-8. The first call runs header detection; later calls on an encrypted
     * file skip the two header lines and reset the line counter so decryption starts in step with
     * the writer.
     */
    private static BufferedReader getReader() throws IOException {
        // 读取配置文件
        File file = new File(path);
        // Reading the header consumes lines, so the file may need reopening below.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(file), "UTF-8"));
        if (random == null) {
            // Reads the flag line and, if it matches, the key line, leaving the reader at the
            // first data line.
            InitKeyAtRead(reader);
            // 判断是否加密，否则重新加载一次文件
            if (!isEncryptFile) {
                // For a plain file the lines read during detection would be lost, so the file is
                // opened again from the start.
                reader.close();
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), "UTF-8"));
            }
        } else if (isEncryptFile) {
            // Restarts line numbering because Crypt derives keys from lineCnt; the two header
            // lines are read directly and do not advance it.
            lineCnt = 0;
            reader.readLine();
            reader.readLine();
        }

        return reader;
    }

    /**
     * Collects tree nodes until the first line that is not a node header, Parent line or Type
     * line, then closes the reader.
     */
    private static List<ConfigTreeNode> readTreeNodes(BufferedReader reader)
            throws Exception {
        List<ConfigTreeNode> list = new ArrayList<ConfigTreeNode>();
        ConfigTreeNode treeNode = null;
        String line = null;
        while (null != (line = ReadLine(reader))) {
            if (line.startsWith("[")) {
                treeNode = new ConfigTreeNode();
                // The name is the text between the first and last characters, which assumes the
                // header ends with ']'.
                treeNode.setName(line.substring(1, line.length() - 1));
                list.add(treeNode);
            } else if (line.startsWith(KEY_TREE_NODE_PARENT)) {
                // Parent and Type lines apply to the most recent header.
                treeNode.setParentName(line.substring(KEY_TREE_NODE_PARENT
                        .length()));
            } else if (line.startsWith(KEY_TREE_NODE_TYPE)) {
                // A non-numeric Type throws, and loadTreeConfig catches it.
                treeNode.setType(Integer.parseInt(line
                        .substring(KEY_TREE_NODE_TYPE.length())));
            } else {
                // The first other line ends the tree section.
                break;
            }
        }
        // The caller never reuses this reader, so it is closed here.
        reader.close();
        return list;
    }

    /**
     * Returns the first queued node whose name equals parentName. Non-matching nodes are taken off
     * the front of the queue for good, and the match stays, so its later siblings find it too.
     */
    private static ConfigTreeNode getParentNode(String parentName,
                                                LinkedTransferQueue<ConfigTreeNode> queue) {
        if (null != treeModelCfg) {
            while (!queue.isEmpty()) {
                // peek rather than poll, so the matching parent stays available for the next
                // child.
                ConfigTreeNode treeNode = queue.peek();
                if (RoseString.isEqual(parentName, treeNode.getName())) {
                    return treeNode;
                }
                queue.poll();
            }
        }
        return null;
    }

    /**
     * Appends the child as the parent's last child.
     */
    public static void insertConfigTreeNode(ConfigTreeNode newChild,
                                            ConfigTreeNode parent) {
        insertConfigTreeNode(newChild, parent, -1);
    }

    /**
     * An index of -1 means append. The child's parent name is set before insertion so that it
     * matches the tree when saved.
     */
    public static void insertConfigTreeNode(ConfigTreeNode newChild,
                                            ConfigTreeNode parent, int index) {
        if (-1 == index) {
            index = parent.getChildCount();
        }
        newChild.setParentName(parent.getName());
        treeModelCfg.insertNodeInto(newChild, parent, index);

    }

    /**
     * After a node is renamed, each child's stored parent name is updated to the new name and the
     * whole file is saved, so the children reattach on the next load.
     */
    public static void renameConfigTreeNode(ConfigTreeNode treeNode) {
        if (null != treeNode) {
            for (int index = treeNode.getChildCount() - 1; index >= 0; --index) {
                ConfigTreeNode child = (ConfigTreeNode) treeNode
                        .getChildAt(index);
                child.setParentName(treeNode.getName());
            }
            commit();
        }
    }

    /**
     * Detaches the node and its subtree from the model only; the file changes at the next commit.
     */
    public static void deleteConfigTreeNode(ConfigTreeNode treeNode) {
        if (null != treeNode) {
            treeModelCfg.removeNodeFromParent(treeNode);
        }
    }

    /**
     * Synchronized on the class, the same lock as the group methods. It truncates and rewrites
     * rcc.conf in a fixed order, with the tree last because readTreeNodes reads to the end of its
     * section.
     */
    public synchronized static void commit() {
        try {
            OutputStreamWriter out = new OutputStreamWriter(
                    new FileOutputStream(path), "UTF-8");
            // An encrypted file gets fresh header lines and a new key on every save, so its bytes
            // change even when nothing else did.
            if (GuiConfig.isEncryptFile) {
                InitKeyAtWrite(out);
            }

            writeAuthSection(out);
            writeRCCOptionsSection(out);
            writeServerSection(out);
            writeGroupSection(out);
            writeConfigTree(out);
            out.close();
        } catch (IOException K) {
            // Write failures are logged through GuiCenter; the partly written file is left as it
            // is.
            GuiCenter.addErrorLog(true, 91);
        }
    }

    /**
     * Reports whether any server matches hostId, checked under servers_lock.
     */
    public static boolean findServer(final String hostId) {
        boolean isExist = false;
        synchronized (servers_lock) {
            int count = serverList.size();
            for (int i = 0; i < count; i++) {
                param_gui_server_config gsc = serverList.elementAt(i);
                if (gsc.isThis(hostId)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Returns the position of the first match or -1; updateSrvInfo and getIPArray use it.
     */
    public static int findServerIndex(final String hostId) {
        int ret = -1;
        synchronized (servers_lock) {
            int count = serverList.size();
            for (int index = 0; index < count; index++) {
                param_gui_server_config gsc = serverList.elementAt(index);
                if (gsc.isThis(hostId)) {
                    ret = index;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the entry's own array, or null when the host is unknown. findServerIndex takes
     * servers_lock again, which is allowed because Java monitors are reentrant.
     */
    public static String[] getIPArray(final String hostId) {
        param_gui_server_config gsc;
        synchronized (servers_lock) {
            int index = findServerIndex(hostId);
            if (-1 == index || index > serverList.size()) {
                return null;
            }
            gsc = serverList.elementAt(index);
        }
        return gsc.getIpArray();
    }

    /**
     * Refreshes one server's IP list and virtual-machine flag from the live server data and saves
     * the file only when one of them changed.
     */
    public static void updateSrvInfo(final String hostId) {
        int index = findServerIndex(hostId);
        if (-1 == index) {
            return;
        }

        boolean changed = false;
        synchronized (servers_lock) {
            param_gui_server_config gsc = serverList.elementAt(index);
            // A null result, meaning no live or group data, leaves the stored list as it is
            // instead of clearing it.
            String[] ipArray = getIPArrayByHostId(gsc.getHostID());
            if (null != ipArray && !Arrays.equals(ipArray, gsc.getIpArray())) {
                gsc.setIpArray(ipArray);
                changed = true;
            }

            boolean isVirtualMachine = isHostVirutalMachine(gsc.getHostID());
            if (gsc.isVirtualMachine() != isVirtualMachine) {
                gsc.setVirtualMachine(isVirtualMachine);
                changed = true;
            }
        }

        // commit runs outside servers_lock, so the file write does not hold the server lock.
        if (changed) {
            commit();
        }
    }

    /**
     * Adds a server marked as not a virtual machine.
     */
    public static void insertServer(final String name, final String hostId,
                                    final String ip, final int port) {
        insertServer(name, hostId, ip, port, false);
    }

    public static void insertServer(final String name, final String hostId,
                                    final String ip, final int port, boolean isVirutalMachine) {
        // A duplicate host ID is ignored, so the first entry for a host is kept.
        if (findServer(hostId)) {
            return;
        }

        param_gui_server_config gsc = new param_gui_server_config(name, hostId,
                ip, port);
        gsc.setVirtualMachine(isVirutalMachine);
        // Fills the IP list from the live server or group data when either is available.
        String[] ipArray = getIPArrayByHostId(hostId);
        if (null != ipArray) {
            gsc.setIpArray(ipArray);
        }
        synchronized (servers_lock) {
            serverList.addElement(gsc);
        }
    }

    /**
     * Adds a server from a connected IOServer's name, host ID and socket address; null is ignored.
     */
    public static void insertServer(IOServer ioSrv) {
        if (null == ioSrv) {
            return;
        }

        insertServer(ioSrv.getServerName(), ioSrv.get_host_id(), ioSrv
                .get_sock_info().get_ip(), ioSrv.get_sock_info().get_port());
    }

    /**
     * Replaces name, host ID, address and port of the first match, in memory only.
     */
    public static boolean modifyServerInfo(String old_hostID,
                                           String new_hostID, String name, String ip, int port) {
        int count = serverList.size();
        for (int i = 0; i < count; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(old_hostID)) {
                gsc.setServerName(name);
                gsc.setHostID(new_hostID);
                gsc.setServerIP(ip);
                gsc.setServerPort(port);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry matching hostid; the file changes on the next commit.
     */
    public static void deleteServer(String hostid) {
        synchronized (servers_lock) {
            for (int index = 0; index < serverList.size(); index++) {
                if (serverList.elementAt(index).isThis(hostid)) {
                    serverList.remove(index);
                    break;
                }
            }
        }
    }

    /**
     * Removes the group with this GUID string, if any, in memory.
     */
    public static synchronized void removeCluster(String cluGuidStr) {
        param_gui_cluster_config cluConfig = getCluConfig(cluGuidStr);
        if (cluConfig != null) {
            groupList.remove(cluConfig);
        }
    }

    public static param_gui_option_config getGuiOptions() {
        return guiOptions;
    }

    /**
     * The option setters below change guiOptions only; commit writes them out.
     */
    public static void setNetworkOptions(int connection_status_refresh_interval,
                                         int server_reconnect_interval, int gui_server_heartbeat_timeout) {
        guiOptions.setNetworkValue(connection_status_refresh_interval,
                server_reconnect_interval, gui_server_heartbeat_timeout);
    }

    public static void setLanguage(int lang_id) {
        guiOptions.setLanguage(lang_id);
    }

    public static void setBrowser(String name) {
        guiOptions.setBrowser(name);
    }

    public static void setViewDetailDisplay(boolean isDisplay) {
        guiOptions.setViewDetailDisplay(isDisplay);
    }

    public static void setOnlineMessageDisplay(boolean isDisplay) {
        guiOptions.setOnlineMessageDisplay(isDisplay);
    }

    public static void setOnlineMessageCount(final int count) {
        guiOptions.setLimitOnlineLogCount(count);
    }

    public static int getOnlineMessageCount() {
        return guiOptions.getLiimitOnlineLogCount();
    }

    public static double getCluListViewScale() {
        return guiOptions.getCluListViewScale();
    }

    public static void setCluListViewScale(final double scale) {
        guiOptions.setCluListViewScale(scale);
    }

    public static double getGrpListViewScale() {
        return guiOptions.getGrpListViewScale();
    }

    public static void setGrpListViewScale(final double scale) {
        guiOptions.setGrpListViewScale(scale);
    }

    public static void setRealtimeNotify(final boolean isRealtimeNotify) {
        guiOptions.setRealtimeNotify(isRealtimeNotify);
    }

    public static boolean isRealtimeNotify() {
        return guiOptions.isRealtimeNotify();
    }

    public static String getUserName() {
        return username;
    }

    public static String getCompanyName() {
        return companyname;
    }

    /**
     * When RoseConst.isOemHIK is set, the fixed ID 1 is returned and the configured language is
     * ignored.
     */
    public static int getLanguageID() {
        if (RoseConst.isOemHIK) {
            return 1;
        } else {
            return guiOptions.getLanguageID();
        }
    }

    public static String getBrowser() {
        return guiOptions.getBrowserName();
    }

    /**
     * When RoseConst.isOemHIK_MINI is set, details are never shown, whatever the file says;
     * isOnlineMessageDisplay follows the same rule.
     */
    public static boolean isDetailDisplay() {
        if (RoseConst.isOemHIK_MINI) {
            return false;
        }
        return guiOptions.isDetailDisplay();
    }

    public static boolean isOnlineMessageDisplay() {
        if (RoseConst.isOemHIK_MINI) {
            return false;
        } else {
            return guiOptions.isOnlineMessageDisplay();
        }
    }

    public static param_gui_server_config getServerParameter(String hostID) {
        int cnt = serverList.size();
        for (int i = 0; i < cnt; i++) {
            param_gui_server_config gsc = serverList.elementAt(i);
            if (gsc.isThis(hostID)) {
                return gsc;
            }
        }
        return null;
    }

    /**
     * Returns true only when a stored group exists and its name actually changed, so the caller
     * can skip saving otherwise.
     */
    public static boolean updateClusterName(final StructModifyGroupName group) {
        String guidStr = group.getGuid().getGuidString();
        param_gui_cluster_config cluConfig = getCluConfig(guidStr);
        if (null != cluConfig
                && !RoseString.isEqual(cluConfig.getClusterName(),
                group.getClusterName())) {
            cluConfig.setClusterName(group.getClusterName());
            return true;
        }
        return false;
    }

    /**
     * A new group stores both host IDs as given. For an existing group in replicator mode,
     * srvHostId goes into slot 1 (with the align value) when both slots are empty or it already is
     * slot 1, and into slot 2 otherwise. In other modes a matching align value picks slot 1. For
     * example, empty slots and "H1" fill slot 1; a later "H2" goes to slot 2.
     */
    public synchronized static void setClusterSrvHostId(
            final StructHAGroupInfo group, final String srvHostId,
            final String remoteSrvHostId, final int srvOneAlign) {
        String guidStr = group.getGuid().getGuidString();
        param_gui_cluster_config cluConfig = getCluConfig(guidStr);
        if (cluConfig == null) {
            cluConfig = new param_gui_cluster_config(guidStr, srvHostId,
                    remoteSrvHostId, srvOneAlign);
            cluConfig.setClusterName(group.getClusterName());
            groupList.add(cluConfig);
        } else {
            if (RoseConst.isReplicator) {
                if ((RoseString.isNull(cluConfig.getSrvHostId1()) && RoseString
                        .isNull(cluConfig.getSrvHostId2()))
                        || RoseString.isEqual(srvHostId, cluConfig
                        .getSrvHostId1())) {
                    cluConfig.setSrvHostId1(srvHostId);
                    cluConfig.setSrvOneAlign(srvOneAlign);
                } else {
                    cluConfig.setSrvHostId2(srvHostId);
                }
            } else {
                if (srvOneAlign == cluConfig.getSrvOneAlign()) {
                    cluConfig.setSrvHostId1(srvHostId);
                } else {
                    cluConfig.setSrvHostId2(srvHostId);
                }
            }
        }
    }

    /**
     * Works on the group identified by ClusterHostManager.virGuid: slot 2 is replaced when it
     * holds oldHostId, and otherwise slot 1 is overwritten.
     */
    public synchronized static void replaceHostId(final String oldHostId, final String newHostId) {
        param_gui_cluster_config cluConfig = getCluConfig(ClusterHostManager.virGuid.getGuidString());

        if (oldHostId.equals(cluConfig.getSrvHostId2())) {
            cluConfig.setSrvHostId2(newHostId);
        } else {
            cluConfig.setSrvHostId1(newHostId);
        }
    }

    /**
     * Linear search by GUID string; returns the stored object or null.
     */
    public synchronized static param_gui_cluster_config getCluConfig(
            String cluGuidStr) {
        int count = groupList.size();
        for (int i = 0; i < count; ++i) {
            param_gui_cluster_config cluConfig = groupList.get(i);
            if (RoseString.isEqual(cluGuidStr, cluConfig.getClusterGuidStr())) {
                return cluConfig;
            }
        }
        return null;
    }

    /**
     * Returns the name of the first group whose host IDs include hostId, or an empty string.
     */
    public static synchronized String getClusterName(final String hostId) {
        String clusterName = "";
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).containsHostId(hostId)) {
                clusterName = groupList.get(i).getClusterName();
                break;
            }
        }

        return clusterName;
    }

    /**
     * Each group is cloned, so callers can change the copies without touching groupList.
     */
    public static synchronized Vector<param_gui_cluster_config> getGroupList() {
        Vector<param_gui_cluster_config> newGrpList = new Vector<param_gui_cluster_config>();
        for (int i = 0; i < groupList.size(); i++) {
            newGrpList.add(groupList.get(i).clone());
        }
        return newGrpList;
    }

    public static synchronized boolean checkCluExist(final String cluGuidStr) {
        return getCluConfig(cluGuidStr) != null;
    }

    /**
     * An unknown host counts as not a virtual machine.
     */
    private static boolean isHostVirutalMachine(final String hostId) {
        IOServer ioSrv = RoseSys.getServerByHostId(hostId);
        if (null == ioSrv) {
            return false;
        }

        return ioSrv.get_model().isVirtualMachine();
    }

    /**
     * Returns null when there is no data source. An online server's addresses come from its system
     * info, loaded on demand; an offline host's come from the remote server info of its group.
     */
    private static String[] getIPArrayByHostId(final String hostId) {
        IOServer ioSrv = RoseSys.getServerByHostId(hostId);
        if (null == ioSrv) {
            return null;
        }

        List<String> ipList = new ArrayList<String>();
        if (ioSrv.is_online()) {
            // System info is loaded only when missing, and a non-zero load result means no address
            // list.
            if (null == ioSrv.get_model().get_sys_info()) {
                int ret = ioSrv.get_model().load_sys_info();
                if (0 != ret) {
                    return null;
                }
            }

            StructNetworkNic[] nicArray = ioSrv.get_model().get_sys_info()
                    .getNetworkIpList();
            for (int nicIndex = 0; nicIndex < nicArray.length; ++nicIndex) {
                StructNetworkNic nic = nicArray[nicIndex];
                String[] ipArray = nic.getIpStringList();
                for (int ipIndex = 0; ipIndex < ipArray.length; ++ipIndex) {
                    ipList.add(ipArray[ipIndex]);
                }
            }
        } else {
            StructHAGroupInfo grpInfo = RoseSys.getGrpInfoByRmHostId(hostId);
            if (null == grpInfo) {
                return null;
            }

            Vector<StructSysNic> nicVec = grpInfo.getRemoteServerInfo()
                    .getSysNic();
            for (int index = 0; index < nicVec.size(); ++index) {
                StructSysNic nic = nicVec.elementAt(index);
                String[] ipArray = nic.getIpArray();
                for (int ipIndex = 0; ipIndex < ipArray.length; ++ipIndex) {
                    ipList.add(ipArray[ipIndex]);
                }
            }
        }

        // May be an empty array when the source lists no NICs; that differs from null, which
        // updateSrvInfo treats as "leave unchanged".
        return ipList.toArray(new String[0]);
    }

    // 对配置文件进行加密解密

    private static String ReadLine(BufferedReader br) throws Exception {
        // Plain files pass through unchanged, and a null end of file is returned without
        // decryption.
        String String = br.readLine();
        if (GuiConfig.isEncryptFile && null != String) {
            String = Crypt(String);
        }
        return String;
    }

    /**
     * The newline is added after encryption, and encrypted bytes never include a newline, so each
     * line stays one line in the file.
     */
    private static void WriteLine(OutputStreamWriter bw, String String)
            throws IOException {
        if (GuiConfig.isEncryptFile) {
            String = Encrypt(String);
        }
        bw.write(String + "\n");
    }

    /**
     * Counts data lines since the last reset. Crypt and Encrypt both use it in their keys, so the
     * read and write line numbering must match exactly.
     */
    private static int lineCnt = 0;

    // 解密
    private static String Crypt(String String) {
        // Reverses Encrypt: each byte is XORed with the same key sequence, then byte pairs are
        // joined back into one byte.
        int value = 0;
        boolean flag = true;
        // Every third line (lineCnt 3, 6, ...) starts with flag true, and the others start false.
        lineCnt++;
        if ((lineCnt % 3) != 0) {
            flag = false;
        }
        // The bytes of the encrypted line in the platform default charset, the same conversion
        // Encrypt used.
        byte[] bbb = String.getBytes();
        int len = bbb.length;
        for (int i = 0; i < len; i++) {
            byte ccc = bbb[i];
            value = getKey(flag, i, lineCnt);
            if ((i % 3) == 0) {
                flag = (!flag);
            }
            ccc ^= value;
            bbb[i] = ccc;
        }
        // Two stored bytes make one output byte, so an odd trailing byte is dropped.
        byte[] aaa = new byte[len / 2];
        int j = 0;
        for (int i = 0; i < (len / 2); i++) {
            aaa[i] = 0;
            // The masks keep only the low nibble of each XORed byte, so the key's high bits cancel
            // out. 0x34 and 0x31 rebuild 0x41.
            aaa[i] |= ((bbb[j] << 4) & 0x00F0);
            j++;
            aaa[i] |= bbb[j] & 0x000F;
            j++;
        }
        String packed = new String(aaa);
        return packed;
    }

    // 加密
    private static String Encrypt(String String) {
        // The flag and line counting match Crypt exactly, so decoding the same line number yields
        // the same keys.
        int value = 0;
        boolean flag = true;
        lineCnt++;
        if ((lineCnt % 3) != 0) {
            flag = false;
        }
        // Encoded in the platform default charset, which Crypt must share to rebuild the text.
        byte[] aaa = String.getBytes();
        int len = aaa.length;
        byte[] bbb = new byte[len * 2];
        int j = 0;
        for (int i = 0; i < len; i++) {
            byte ccc = aaa[i];
            // Each byte becomes two bytes holding its high and low nibble: 0x41 becomes 0x04 and
            // 0x01.
            bbb[j] = (byte) ((ccc >> 4) & 0x000F);
            j++;
            bbb[j] = (byte) (ccc & 0x000F);
            j++;
        }
        // Every key value ORs a high nibble from 0x30 to 0x70 over a low nibble, so a nibble XORed
        // with it falls between 0x30 and 0x7F and never forms a line break.
        for (int i = 0; i < (2 * len); i++) {
            byte ccc = bbb[i];
            value = getKey(flag, i, lineCnt);
            if ((i % 3) == 0) {
                flag = (!flag);
            }
            ccc ^= value;
            bbb[i] = ccc;
        }
        String encrypted = new String(bbb);
        return encrypted;
    }

    // 在保存配置文件时初始化加密密钥
    private static void InitKeyAtWrite(OutputStreamWriter bw) {
        // Resets line numbering for the new file and builds a new key for every save.
        byte[] b = new byte[16];
        lineCnt = 0;
        // If no reader ever set random, a generator with a fixed seed is created here.
        if (random == null) {
            random = new Random(123456L);
        }
        // The next random long is XORed with the current time after masking the time with
        // ~0xFF0F0FL.
        GuiConfig.key = random.nextLong();
        key ^= System.currentTimeMillis() & ~0xFF0F0FL;
        paraseKey(key);
        // 写加密类型标识
        WriteEncryptFlag(bw);
        // The key's 16 nibbles are stored highest first, one per byte, then XORed with 0x75 plus
        // the position modulo 8; InitKeyAtRead undoes both steps.
        for (int i = 15, j = 0; i >= 0; i--, j++) {
            b[j] = (byte) ((GuiConfig.key >> (i * 4)) & 0x0F);
        }
        for (int i = 0; i < 16; i++) {
            b[i] ^= (0x75 + (i % 8));
        }
        String string = new String(b);
        try {
            // Written directly instead of through WriteLine, so this line is not transformed and
            // does not advance lineCnt.
            bw.write(string + "\n");
        } catch (Exception io) {
        }
    }

    // 在读取配置文件时判断是否是加密文件
    private static boolean CheckWhetherEncryptFlag(BufferedReader br) {
        // Reads the first line and checks whether it holds the encryption marker. On any mismatch,
        // random is set so later getReader calls skip detection.
        try {
            line = br.readLine();
        } catch (Exception E) {
            GuiConfig.isEncryptFile = false;
            random = new Random(123456L);
            return false;
        }
        // An empty file returns false without setting random, so detection runs again on the next
        // getReader.
        if (null == line) {
            return false;
        }
        byte[] b = line.getBytes();
        // A flag line always has 9 bytes, so shorter first lines mark a plain file.
        if (b.length < 9) {
            random = new Random(123456L);
            GuiConfig.isEncryptFile = false;
            return false;
        }
        // Byte 0 is the base from which the XOR offsets for bytes 1 to 8 are taken. Positions 3
        // and 6 use offset 2; positions 1, 2, 4, 5, 7 and 8 use 1, 2, 4, 0, 2 and 3.
        byte Key = b[0];
        for (int i = 1; i < 9; i++) {
            int value;
            if ((i % 3) == 0) {
                value = (Key + ((i + 2) % 3));
            } else {
                value = (Key + (i % 5));
            }
            b[i] ^= value;
        }
        int flag = 0;
        // The low nibbles of bytes 1 to 8 are put together, first byte highest, into one int that
        // is compared with the value WriteEncryptFlag stores.
        for (int i = 7, j = 1; i >= 0; i--, j++) {
            flag <<= 4;
            flag |= (b[j] & 0x0F);
        }
        if (flag == 0xE89) {
            GuiConfig.isEncryptFile = true;
        } else {
            // For a plain file getReader reopens the file anyway, so the lost first line is read
            // again.
            random = new Random(123456L);
            GuiConfig.isEncryptFile = false;
            try {
                br.reset();
            } catch (Exception e) {

            }
            return false;
        }
        return true;
    }

    // 在写加密文件之前先写入一行，用于加密、解密校验
    private static void WriteEncryptFlag(OutputStreamWriter bw) {
        // Builds the 9-byte marker line that CheckWhetherEncryptFlag looks for at the start of an
        // encrypted file.
        int flag = 0xE89;
        byte[] b = new byte[9];
        long l = System.currentTimeMillis();
        // The base byte is 0x20 ORed with the low four bits of the time, so it lies between 0x20
        // and 0x2F and changes from save to save.
        byte Key = (byte) (0x20 | (l & 0x0F));
        b[0] = Key;
        // The marker value is split into 8 nibbles, highest first, placed in bytes 1 to 8.
        for (int i = 7, j = 1; i >= 0; i--, j++) {
            b[j] = (byte) ((flag >> (i * 4)) & 0x0F);
        }
        // The same offsets as in CheckWhetherEncryptFlag, so XORing again on read restores the
        // nibbles.
        for (int i = 1; i < 9; i++) {
            int value;
            if ((i % 3) == 0) {
                value = (Key + ((i + 2) % 3));
            } else {
                value = (Key + (i % 5));
            }
            b[i] ^= value;
        }
        String string = new String(b);
        try {
            bw.write(string + "\n");
        } catch (Exception io) {
        }
    }

    // 在读配置文件时初始化解密密钥
    private static void InitKeyAtRead(BufferedReader br) {
        // 先进行加密校验
        lineCnt = 0;
        // Without the marker the file is plain and no keys are derived.
        if (!CheckWhetherEncryptFlag(br)) {
            return;
        }
        String line;
        try {
            // The second line holds the key written by InitKeyAtWrite.
            line = br.readLine();
        } catch (Exception E) {
            return;
        }
        byte[] b = line.getBytes();
        // Undoes the position-based XOR applied in InitKeyAtWrite.
        for (int i = 0; i < b.length; i++) {
            b[i] ^= (0x75 + (i % 8));
        }
        GuiConfig.key = 0L;
        // Shifts in one low nibble per byte, first byte highest; the 16 bytes that InitKeyAtWrite
        // writes give the full 64-bit key.
        for (int i = b.length - 1, j = 0; i >= 0; i--, j++) {
            GuiConfig.key <<= 4;
            GuiConfig.key |= (b[j] & 0xF);
        }
        // Seeding random with the key also marks detection as done for getReader.
        random = new Random(key);
        paraseKey(key);
    }

    private static int getKey(boolean flag, int index, int line) {
        index += (line % 5);
        switch (index % 16) {
            case 0:
                return flag ? key1 : key16;
            case 1:
                return flag ? key2 : key15;
            case 2:
                return flag ? key3 : key14;
            case 3:
                return flag ? key4 : key13;
            case 4:
                return flag ? key5 : key12;
            case 5:
                return flag ? key6 : key11;
            case 6:
                return flag ? key7 : key10;
            case 7:
                return flag ? key8 : key9;
            case 8:
                return flag ? key9 : key8;
            case 9:
                return flag ? key10 : key7;
            case 10:
                return flag ? key11 : key6;
            case 11:
                return flag ? key12 : key5;
            case 12:
                return flag ? key13 : key4;
            case 13:
                return flag ? key14 : key3;
            case 14:
                return flag ? key15 : key2;
            case 15:
                return flag ? key16 : key1;
            default:
                return key1;
        }
    }

    /**
     * Each key takes 4 bits from a different shift of Key and ORs in a fixed high nibble from 0x30
     * to 0x70; some shifts overlap, so some keys share bits. With a low byte of 0x2A, key1 = 0x3A
     * and key2 = (0x15 & 0x0F) | 0x40 = 0x45.
     */
    private static void paraseKey(long Key) {
        key1 = (int) ((Key & 0x0F) | 0x30);
        key2 = (int) (((Key >> 1) & 0x0F) | 0x40);
        key3 = (int) (((Key >> 3) & 0x0F) | 0x50);
        key4 = (int) (((Key >> 5) & 0x0F) | 0x60);
        key5 = (int) (((Key >> 7) & 0x0F) | 0x70);
        key6 = (int) (((Key >> 2) & 0x0F) | 0x70);
        key7 = (int) (((Key >> 4) & 0x0F) | 0x50);
        key8 = (int) (((Key >> 6) & 0x0F) | 0x40);
        key9 = (int) (((Key >> 8) & 0x0F) | 0x30);
        key10 = (int) (((Key >> 10) & 0x0F) | 0x70);
        key11 = (int) (((Key >> 18) & 0x0F) | 0x40);
        key12 = (int) (((Key >> 26) & 0x0F) | 0x30);
        key13 = (int) (((Key >> 32) & 0x0F) | 0x60);
        key14 = (int) (((Key >> 40) & 0x0F) | 0x70);
        key15 = (int) (((Key >> 48) & 0x0F) | 0x30);
        key16 = (int) (((Key >> 56) & 0x0F) | 0x40);
    }
}
