package server;

import java.util.Vector;

import msg.MsgCenter;
import msg.MsgObject;

import struct.StructHAGroupInfo;

/**
 * Connects the partner servers of a server's HA groups that the console does not have yet (see
 * ClusterHostManager.TryMirrorPartner), at once or in the background.
 */
public class ConnectClusterRelatedServers {
	/** how the partners come in (IOServerManager.IO_SERVER_INSTALL_*) */
	private final int createSrc;

	public ConnectClusterRelatedServers(int createSrc) {
		this.createSrc = createSrc;
	}

	/**
	 * Connects the partners of ioSrv in this thread.
	 *
	 * @return true when every partner of ioSrv is connected now
	 */
	public boolean connRelatedSrvs(IOServer ioSrv) {
		Vector<StructHAGroupInfo> grps = ioSrv.get_model().get_ha_group_list();
		// A server without a group list connects nothing, and the result is then whatever
		// checkRelatedSrvsExist says.
		for (int i = 0; grps != null && i < grps.size(); i++) {
			// Each group's remote server goes through TryMirrorPartner with this object and the
			// createSrc given at construction.
			ClusterHostManager.TryMirrorPartner(this, grps.get(i).getRemoteServerInfo(), createSrc);
		}
		return IOServerManager.getInstance().checkRelatedSrvsExist(ioSrv);
	}

	/**
	 * Connects the partners of ioSrv in the background and then tells the views to draw its
	 * clusters (message 5153). Nothing starts while ClusterManager holds the connecting back.
	 *
	 * @return true when the connecting has started
	 */
	public boolean startConnect(final IOServer ioSrv) {
		ClusterManager clusters = ClusterManager.getInstance();
		// With no ClusterManager yet, nothing starts either, and the caller gets false.
		if (clusters == null || clusters.isFreezingConnRelated()) {
			return false;
		}
		Thread t = new Thread("connect partners of " + ioSrv.getServerName()) {
			public void run() {
				connRelatedSrvs(ioSrv);
				// The message goes out after every attempt, whether or not every partner got
				// connected; the result of connRelatedSrvs is not looked at.
				MsgObject mobj = new MsgObject(5153, ConnectClusterRelatedServers.this);
				mobj.tag_b = false;
				mobj.tag_i = ioSrv.get_server_io_id();
				mobj.extend = ioSrv;
				MsgCenter.post_message(mobj);
			}
		};
		// A daemon thread, so a connect still running does not keep the program from ending.
		t.setDaemon(true);
		t.start();
		return true;
	}
}
