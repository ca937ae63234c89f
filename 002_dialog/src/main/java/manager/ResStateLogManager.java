/*
 * Moves resource state-switch logs between servers and the single GuiResStateLog window, using
 * static methods only. A log is added either one at a time or by querying every log from one
 * server; each queried log is stamped with its server and the view is refreshed once. Removals
 * either follow deletions sent by a server, or group the user's chosen logs by server and ask each
 * server to delete them. refresh redraws only when the window's real-time notification is on and
 * holds a shared lock while it redraws, whereas display redraws without either.
 */
package manager;

import dialog.Dlg;

import gui.GuiResStateLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructHAStatusLog;
import struct.StructHAStatusLogDel;
import struct.StructHAStatusLogList;

/**
 * 资源状态切换日志管理器
 *
 *
 */
public class ResStateLogManager {

	/**
	 * Shared monitor so that concurrent refresh calls don't run notifyServiceStatus at the same
	 * time; display does not take it.
	 */
	private static volatile Object showLock = new Object();

	/**
	 * 添加日志
	 *
	 * @param log
	 */
	public static void addLog(StructHAStatusLog log) {

		if (null == log) {
			return;
		}

		GuiResStateLog.getInstance().addLog(log);

		// Refreshes after every single log, unlike the bulk overload, which refreshes once.
		refresh();
	}

	/**
	 * 为单一服务器加载所有当前的自有日志到界面和缓存
	 *
	 * @param ioSrv
	 */
	public static void addLog(IOServer ioSrv) {

		int count = 0;
		List<StructHAStatusLog> logList = queryAll(ioSrv);
		// A null from queryAll, when HA is down or the query failed, and an empty list both return
		// without a refresh.
		if (null == logList || 0 == (count = logList.size())) {
			return;
		}

		// 添加到界面上
		for (int index = 0; index < count; index++) {
			StructHAStatusLog log = logList.get(index);
			// Stamping the server lets removeServiceLogs group this log by server later.
			log.setIoSrv(ioSrv); // 设置IO承载
			GuiResStateLog.getInstance().addLog(log);
		}

		// 只刷新一次界面
		refresh();
	}

	/**
	 * 从缓存和界面上同步删除日志
	 *
	 * @param logDel
	 */
	public static void removeLog(StructHAStatusLogDel logDel) {
		if (null == logDel || 0 == logDel.getElemCnt()) {
			return;
		}

		for (int index = 0; index < logDel.getElemCnt(); index++) {
			// Each element is cast to Integer and removed from the window one at a time; no
			// refresh follows the removal.
			GuiResStateLog.getInstance().removeLog(logDel.getIoSrvId(), (Integer) logDel.getElemList().get(index));
		}
	}

	/**
	 * 此方法用于从选中的资源状态日志中删除
	 *
	 * @param logs
	 */
	public static void removeServiceLogs(List<StructHAStatusLog> logs) {

		// 按服务分类日志标识
		HashMap<IOServer, List<Integer>> map = new HashMap<IOServer, List<Integer>>();
		// Grouping by IOServer sends one delete command to each server, carrying all of its
		// identifiers.
		for (int index = 0; index < logs.size(); index++) {
			StructHAStatusLog log = logs.get(index);
			List<Integer> signList = map.get(log.getIoSrv());
			if (null == signList) {
				signList = new ArrayList<Integer>();
				map.put(log.getIoSrv(), signList);
			}

			signList.add(log.getElemSign());
		}

		// 按服务器删除所选定的日志
		for (IOServer ioSrv : map.keySet()) {
			// 如果ha服务不存在或服务器上删除失败，则只在列表中删除相应日志

			// 删除日志参数体
			boolean isServerDelOK = false;
			// Server deletion is tried only while HA is alive; otherwise a message is shown and
			// isServerDelOK stays false.
			if (ensureHAServiceAlive(ioSrv)) {
				StructHAStatusLogDel logDel = new StructHAStatusLogDel();
				logDel.setElemList(map.get(ioSrv));
				isServerDelOK = removeLogFromServer(ioSrv, logDel);
			}

			// When deletion fails on a server, that server's logs are removed from the caller's
			// list, so the list ends up holding only logs whose server deletion succeeded.
			if (!isServerDelOK) {
				// 从本地删除
				filter(logs, ioSrv.get_server_io_id());
			}
		}
	}

	private static boolean ensureHAServiceAlive(IOServer ioSrv) {
		// 检查是否存在HA
		if (ioSrv.get_model().is_ha_alive()) {
			return true;
		}

		String errMsg = "[" + ioSrv.getServerName() + "]";
		errMsg += GuiLanguageTools.getResource("TEXT_HA_ERROR");

		Dlg.showMessage(GuiResStateLog.getInstance(), errMsg, 0, GuiLanguage.msgbox_title_error, 0);

		return false;
	}

	private static void filter(List<StructHAStatusLog> logs, int ioServerId) {

		int logCount = logs.size();
		if (logCount <= 0) {
			return;
		}

		StructHAStatusLog log = null;
		// Walks backwards so that removing by index doesn't skip the next log; logs match by
		// server IO ID, not by object identity.
		for (int index = logCount - 1; index >= 0; index--) {
			log = logs.get(index);
			if (log.getIoSrv().get_server_io_id() == ioServerId) {
				logs.remove(index);
			}
		}
	}

	/**
	 * 从服务器上查询状态切换日志
	 *
	 * @param ioSrv
	 * @return
	 */
	private static List<StructHAStatusLog> queryAll(IOServer ioSrv) {

		// Returns null with no message when HA is down; addLog treats this like an empty result.
		if (!ioSrv.get_model().is_ha_alive()) {
			return null;
		}

		// 2454: 查询全部状态切换日志
		PrServerCmdResult result = ioSrv.exec_server_cmd(2454, null, true);
		if (result.isFailed()) {
			Dlg.showMessage(GuiResStateLog.getInstance(), GuiLanguageTools.getResource("MSG_QUERY_FAILT_WARN_FAILED"), result.getError(), GuiLanguage.msgbox_title_error, 0);
			return null;
		}

		return ((StructHAStatusLogList) result.getObject()).getLogList();
	}

	/**
	 * 从服务器上删除所选定的日志
	 *
	 * @param ioSrv
	 * @param logSign
	 */
	private static boolean removeLogFromServer(IOServer ioSrv, StructHAStatusLogDel logSign) {

		// 删除服务端上的状态切换日志
		PrServerCmdResult result = ioSrv.exec_server_cmd(2455, logSign, true);

		// 错误处理
		int ret = result.getError();
		// Any non-zero error code counts as failure and is shown in the error dialog with that
		// code.
		if (0 != ret) {
			Dlg.showMessage(GuiResStateLog.getInstance(), GuiLanguageTools.getResource("MSG_DEL_FAILT_WARN_FAILED"), ret, GuiLanguage.msgbox_title_error, 0);

			return false;
		}

		return true;
	}

	public static void refresh() {

		GuiResStateLog instance = GuiResStateLog.getInstance();
		if (!instance.isRealtimeNotification())
			return;

		synchronized (showLock) {
			instance.notifyServiceStatus();
		}

	}

	public static void display() {

		GuiResStateLog.getInstance().notifyServiceStatus();

	}

}
