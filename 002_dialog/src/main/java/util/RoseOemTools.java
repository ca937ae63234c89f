/*
 * Picks default application services and job-type lists according to the OEM flags in RoseConst
 * and RoseProduct. getDefaultNts asks the server for the services of a job type or instance
 * through PrRawServerAsync command 135. getOemDefaultAppServices then filters that list and
 * assigns priorities according to whichever OEM flag is set. initJobType fills a Swing combo box
 * with RoseObject items, each carrying the job type in tag_i and its label in tag_s.
 */
package util;

import entities.NtService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructResBase;
import struct.struct_app_service;
import struct.struct_app_srv_info_auth;
import struct.struct_nt_service_list;

import sys.RoseConst;
import sys.RoseProduct;

public class RoseOemTools {

	/**
	 * Prefix and exact names matched case-sensitively in getTeleSkyDefaultAppServices; any name
	 * with the prefix is kept, and the exact names get the lowest priority numbers.
	 */
	private static final String	TYPE_TELESKY_VSMP						= "VSMP_";
	private static final String	TYPE_TELESKY_VSMP_MYSQL					= "VSMP_MySQL";

	private static final String	TYPE_TELESKY_VSMP_ACSERVICE				= "VSMP_\u8ba4\u8bc1\u4e2d\u5fc3\u670d\u52a1\u5668";
	private static final String	TYPE_TELESKY_IIS_ADMIN					= "IISADMIN";
	private static final String	TYPE_TELESKY_IIS_HTTP					= "HTTPFilter";
	private static final String	TYPE_TELESKY_IIS_WWW					= "W3SVC";

	/**
	 * Returns the fixed SID literal only when osType is nonzero, isOemKorea is set and appType is
	 * 12; every other combination gives an empty string, never null.
	 */
	public static String getDefaultSid(int osType, int appType) {
		String sid = "";
		if (0 != osType) {
			if (RoseConst.isOemKorea) {
				if (12 == appType) {
					sid = "tibero";
				}
			}
		}
		return sid;
	}

	/**
	 * Txt and Rtx builds always qualify; isOemTeleSky qualifies only when server_uuid is exactly
	 * the empty string, so a null uuid gives false.
	 */
	public static boolean isSetDefaultNtsForOem(String server_uuid) {
		return RoseConst.isOemTxt || RoseConst.isOemRtx || (RoseConst.isOemTeleSky && "".equals(server_uuid));
	}

	/**
	 * True only for job types 1, 6, 7, 8 and 9.
	 */
	public static boolean isSetDefaultNtsForJobType(int jobType) {
		if (1 == jobType) {
			return true;
		}
		else if (8 == jobType) {
			return true;
		}
		else if (7 == jobType) {
			return true;
		}
		else if (6 == jobType) {
			return true;
		}
		else if (9 == jobType) {
			return true;
		}
		return false;
	}

	/**
	 * Job type 9 merges two server queries; every other job type is queried with its own number as
	 * the app type, and a null instName is sent as an empty string.
	 */
	public static List<struct_app_service> getDefaultNts(int jobType, String instName, IOServer ioServer) {
		List<struct_app_service> allNts = null;
		if (9 == jobType) {
			allNts = getIISMSSQLAppServiceList(ioServer, instName);
		}
		else {
			allNts = getCommonAppServiceList(ioServer, jobType, instName);
		}
		return allNts;
	}

	/**
	 * The first query uses app type 6 with the given instance; the second reuses the same auth
	 * object with app type 7, and its services are appended after the first batch.
	 */
	private static List<struct_app_service> getIISMSSQLAppServiceList(IOServer ioServer, String instName) {
		struct_app_srv_info_auth auth = new struct_app_srv_info_auth();
		auth.setAppType(6);
		auth.setInstanceName(null == instName ? "" : instName);
		List<struct_app_service> allNts = getAppServiceList(ioServer, auth);
		// 获取 HTTPFilter 和 IISADMIN 服务
		auth.setAppType(7);
		auth.setInstanceName(("")); // 添加后两个服务时，InstanceName 为 空
		allNts.addAll(getAppServiceList(ioServer, auth));
		return allNts;
	}

	/**
	 * 获取除 MSSQL 以外的所有可用应用服务
	 * @param ioServer
	 * @param jobType
	 * @param instName
	 * @return
	 */
	private static List<struct_app_service> getCommonAppServiceList(IOServer ioServer, int jobType, String instName) {
		struct_app_srv_info_auth auth = new struct_app_srv_info_auth();
		auth.setAppType(jobType);
		auth.setInstanceName((null == instName ? "" : instName));
		return getAppServiceList(ioServer, auth);
	}

	private static List<struct_app_service> getAppServiceList(IOServer ioServer, struct_app_srv_info_auth auth) {
		// A failed command or a null result object both yield a new empty list, so this method
		// never returns null.
		PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(135, auth, true, ioServer, false);
		if (result.isFailed()) {
			return new ArrayList<struct_app_service>();
		}
		struct_nt_service_list all_appList = (struct_nt_service_list) result.getObject();
		if (null == all_appList) {
			return new ArrayList<struct_app_service>();
		}
		return all_appList.getServiceList();
	}

	/**
	 * Flags are tested in the order Txt, Rtx, TeleSky, so the first set flag decides the filter;
	 * with none set, or with null or empty input, the result is empty.
	 */
	public static List<NtService> getOemDefaultAppServices(List<struct_app_service> allNts) {
		if (null == allNts || allNts.isEmpty()) {
			return new ArrayList<NtService>();
		}

		if (RoseConst.isOemTxt) {
			return getTxtDefaultAppServices(allNts);
		}
		else if (RoseConst.isOemRtx) {
			return getRtxDefaultAppServices(allNts);
		}
		else if (RoseConst.isOemTeleSky) {
			return getTeleSkyDefaultAppServices(allNts);
		}

		return new ArrayList<NtService>();
	}

	private static List<NtService> getTxtDefaultAppServices(List<struct_app_service> allNts) {
		List<NtService> list = new ArrayList<NtService>();
		int count = 1;
		// Keeps names starting with RTX in any letter case and numbers them 1, 2, 3 in input
		// order.
		for (struct_app_service nts : allNts) {
			String ntsName = nts.getServiceName();
			if (ntsName.toUpperCase().startsWith("RTX")) {
				NtService ntService = new NtService(nts);
				ntService.setPriority(count++);
				list.add(ntService);
			}
		}
		return list;
	}

	private static List<NtService> getRtxDefaultAppServices(List<struct_app_service> allNts) {
		List<NtService> list = new ArrayList<NtService>();
		for (struct_app_service nts : allNts) {
			String ntsName = nts.getServiceName();
			if (ntsName.toUpperCase().startsWith("RTX")) {
				NtService ntService = new NtService(nts);
				// A name containing Config after its first character goes to the front, so several
				// such services end up in reverse input order ahead of the rest; priorities are
				// then renumbered from 1 over the final order.
				if (ntsName.indexOf("Config") > 0) {
					list.add(0, ntService);
				}
				else {
					list.add(ntService);
				}
			}
		}
		setPriorityForNts(list);
		return list;
	}

	private static void setPriorityForNts(List<NtService> list) {
		int count = 1;
		for (NtService ntsService : list) {
			ntsService.setPriority(count++);
		}
	}

	/**
	 * 针对TeleSky 的特殊要求进行设置，原则如下： 【特殊要求】 要求如下软件 按列出的先后顺序备份排列在前面 VSMP_MySQL
	 * VSMP_认证中心服务器 IISADMIN HTTPFilter W3SVC
	 */
	private static List<NtService> getTeleSkyDefaultAppServices(List<struct_app_service> allNts) {
		NtServiceList list = new NtServiceList();
		// With startPriority 1 the values are 1 for the two exact VSMP names, 11 for other VSMP_
		// names, and 21, 26 and 31 for the three fixed names; add2FittedIndex receives each
		// service with that priority and decides where it lands.
		int startPriority = 1;
		for (struct_app_service nts : allNts) {
			NtService ntsService = null;
			String ntsName = nts.getServiceName();
			if (ntsName.startsWith(TYPE_TELESKY_VSMP)) {
				ntsService = new NtService(nts);
				if (TYPE_TELESKY_VSMP_MYSQL.equals(ntsName) || TYPE_TELESKY_VSMP_ACSERVICE.equals(ntsName)) {
					ntsService.setPriority(startPriority);
				}
				else {
					ntsService.setPriority(startPriority + 10);
				}
			}
			else if (TYPE_TELESKY_IIS_ADMIN.equals(ntsName)) {
				ntsService = new NtService(nts);
				ntsService.setPriority(startPriority + 20);
			}
			else if (TYPE_TELESKY_IIS_HTTP.equals(ntsName)) {
				ntsService = new NtService(nts);
				ntsService.setPriority(startPriority + 25);
			}
			else if (TYPE_TELESKY_IIS_WWW.equals(ntsName)) {
				ntsService = new NtService(nts);
				ntsService.setPriority(startPriority + 30);
			}
			else {
				continue;
			}
			list.add2FittedIndex(ntsService);
		}
		return list;
	}

	/**
	 * Items are appended to whatever the combo already holds, and the first is selected only when
	 * the list is non-empty; isOemRunChen and isOemKunLong take precedence over osType.
	 */
	public static void initJobType(JComboBox<RoseObject> cmbType, int osType) {
		List<RoseObject> types = null;
		if (RoseConst.isOemRunChen) {
			types = getRunChenJobTypeItems();
		}
		else if (RoseConst.isOemKunLong) {
			types = getKunLongJobTypeItems();
		}
		else {
			types = getOtherOemJobTypeItems(osType);
		}

		if (!types.isEmpty()) {
			for (RoseObject rsObj : types) {
				cmbType.addItem(rsObj);
			}
			cmbType.setSelectedIndex(0);
		}
	}

	private static List<RoseObject> getRunChenJobTypeItems() {
		List<RoseObject> types = new ArrayList<RoseObject>();
		types.add(conver2ComboboxItem(5));
		types.add(conver2ComboboxItem(7));
		types.add(conver2ComboboxItem(6));
		types.add(conver2ComboboxItem(9));
		return types;
	}

	private static List<RoseObject> getKunLongJobTypeItems() {
		List<RoseObject> types = new ArrayList<RoseObject>();
		types.add(conver2ComboboxItem(5));
		types.add(conver2ComboboxItem(7));
		types.add(conver2ComboboxItem(6));
		return types;
	}

	/**
	 * <pre>
	 * 任务类型列表(共8)：
	 *     （1）RDB
	 *     （2）ORACLE
	 *     （3）INFOMIX
	 *     （4）DB2
	 *     （5）MYSQL
	 *     （6）MS-SQL SERVER (当前界面仅用于windows专用，与IIS同一页面)
	 *     （7）LOGIC VOLUME
	 *     （8）IIS
	 * windows:RDB、ORACLE、INFOMIX、MYSQL、MSSQL、LOGIC、IIS
	 * AIX\HPUX\LINUX\SUN:RDB、ORACLE、DB2
	 * </pre>
	 */
	private static List<RoseObject> getOtherOemJobTypeItems(int osType) {
		// With default OEM settings and osType 0 the list is 5, 1, 7, 3, 6, then 11 and 10 if
		// their support flags are set; with a nonzero osType it is 5, 1, 12 (isOemKorea only), 4,
		// 3, then 10.
		List<RoseObject> types = new ArrayList<RoseObject>();

		//根据参数配置是否启用远程镜像HA-单机版
		if (RoseProduct.OEM_DEF == 0 || "".equals(RoseProduct.OEM_NAME)) {
			types.add(conver2ComboboxItem(5));
		}
		else {
			// Job type 5 is labelled with OEM_NAME; when OEM_MIRRORHA_TYPE_ONLY is nonzero the
			// list stops at this one item, otherwise a second type-5 item labelled USERDEF
			// follows.
			types.add(conver2ComboboxItem(5, RoseProduct.OEM_NAME));
			//不启用远程镜像HA则仅显示定制化版本的执行器名称
			if (RoseProduct.OEM_MIRRORHA_TYPE_ONLY != 0) {
				return types;
			}

			types.add(conver2ComboboxItem(5, "USERDEF"));
		}

		types.add(conver2ComboboxItem(1));

		// oem-tibero，只在非 Windows 环境下显示 Tibero.
		if (RoseConst.isOemKorea && (0 != osType)) {
			types.add(conver2ComboboxItem(12));
		}

		if (0 != osType) {
			types.add(conver2ComboboxItem(4));
		}
		else {
			types.add(conver2ComboboxItem(7));
		}

		types.add(conver2ComboboxItem(3));
		if (0 == osType) {
			types.add(conver2ComboboxItem(6));
			//支持MSSQL-ADVANCE
			if (RoseConst.isSupportMSSQLADVANCE) {
				types.add(conver2ComboboxItem(11));
			}
		}

		// Lb
		if (RoseConst.isSupportLB) {
			types.add(conver2ComboboxItem(10));
		}
		return types;
	}

	/**
	 * A null label makes the two-argument overload fall back to StructResBase.getJobTypeString.
	 */
	private static RoseObject conver2ComboboxItem(int jobType) {
		return conver2ComboboxItem(jobType, null);
	}

	private static RoseObject conver2ComboboxItem(int jobType, String itemName) {
		RoseObject item = new RoseObject();
		item.tag_i = jobType;
		item.tag_s = (null == itemName ? StructResBase.getJobTypeString(jobType) : itemName);

		return item;
	}
}
