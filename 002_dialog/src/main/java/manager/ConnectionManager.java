/*
 * Fetches one connection record from a server, gives a new connection its starting settings, and
 * copies settings from a chosen connection onto another. getConnFromServer wraps the ID in a key,
 * runs a blocking server command and returns null on failure. initDefaultValue and copy only
 * change the StructNewConnection they are passed. copy writes only the basic and advanced fields,
 * so every other field keeps the value it had before the call, such as one set by
 * initDefaultValue.
 */
package manager;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructNewConnection;
import struct.struct_connection_id;

import sys.RoseConst;

import util.RoseString;

public class ConnectionManager {

	public StructNewConnection getConnFromServer(int connID, IOServer ioSrv) {

		struct_connection_id connParam = new struct_connection_id(connID); // 创建连接健

		// 50: 查询连接
		PrServerCmdResult result = ioSrv.exec_server_cmd(50,
				connParam, true);

		// A failed command yields null rather than an exception, so callers must check for null
		// before using the result.
		if (result.isFailed()) {
			return null;
		}

		// The cast assumes the command's result object is a StructNewConnection; any other type
		// throws ClassCastException here.
		return (StructNewConnection) result.getObject();
	}

	/**
	 * 初始化默认值
	 * 
	 * @param newConnection
	 * @param selSrvOsType 0 表示 Windows
	 */
	public void initDefaultValue(StructNewConnection newConnection, int selSrvOsType) {

		// The ID starts at -1 and both start-at-once flags are off, so these defaults never start
		// mirroring or replication on their own.
		newConnection.setConnectionID(-1);
		newConnection.setMirrorStartAtOnce(false);
		newConnection.setReplicationStartAtOnce(false);

		// 安全
		newConnection.setFilesSecurity(1);

		// 异常处理
		newConnection.setRemirrorBitMap(1, true);
		newConnection.setRemirrorMethods(1,
				0, true,
				0);
		newConnection.setMapType(0);
		newConnection.setMapPath(null);

		// The shared defaults above run first; for type 0 the remirror methods are set again with
		// the third argument false, while other types keep true and also get the reconnect
		// settings below.
		if (0 == selSrvOsType) {

			newConnection.setRemirrorBitMap(1, true);
			newConnection.setRemirrorMethods(1,
					0, false,
					0);
		} else {

			// linux新建连接初始化
			newConnection.setRemirrorOnSourceStartup(true);
			newConnection.setRemirrorModeOnReconnect(0);
			newConnection.setRemirrorByIfNewer(false);
			newConnection.setRemirrorAlwaysWithBCS();
		}
	}

	public void copy(StructNewConnection newConnection, StructNewConnection selConn) {

		/***************** 基本选项 ********************/
		newConnection.setConnectFlags(selConn.getConnectFlags());
		newConnection.setDatasetName(selConn.getDatasetName());
		newConnection.setConnectionName(selConn.getConnectionName());
		newConnection.setSourceIP(selConn.getSourceIP());
		newConnection.setTargetIP(selConn.getTargetIP());
		newConnection.setTargetHostID(selConn.getTargetHostID());
		newConnection.setTargetName(selConn.getTargetName());
		newConnection.setReplicationMode(selConn.getReplicationMode());

		/*********************** 高级选项 ***********************/
		newConnection.setSyncTimeout(selConn.getSyncTimeout());
		newConnection.setAsyncTimeout(selConn.getAsyncTimeout());
		newConnection.setTargetLock(selConn.getTargetLockState());
		// Each optional field is copied only when its RoseConst feature flag is on; otherwise the
		// destination keeps its own value.
		if (RoseConst.isSupportSyncDelOrpan) {
			newConnection.setFunDelOrphan(selConn.isFunDelOrphan());
		}
		if (RoseConst.isSupportMultiConnect) {
			newConnection.setConnIpAutoSwitch(selConn.isConnIpAutoSwitch());
		}

		// Any path that RoseString.isNull accepts is stored as a real null, so such a value is
		// never copied across as it is.
		String rebackPath =
				RoseString.isNull(selConn.getOrphanedFileMoveTo()) ? null : selConn
						.getOrphanedFileMoveTo();
		newConnection.setOrphanedFileMoveTo(rebackPath);
	}
}
