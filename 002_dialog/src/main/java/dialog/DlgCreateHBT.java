package dialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

import language.GuiLanguage;

import server.ClusterHostManager;

import struct.StructHAGroupInfo;
import struct.StructPathBase;
import struct.StructPathObject;

import sys.RoseSys;

/**
 * Adds heartbeat paths to two servers that are a cluster already: the same editor as for a new
 * private network, but OK creates the paths in the cluster's group only, on the small server
 * (and on the big one too while no path of the pair is up to pass them on).
 */
public class DlgCreateHBT extends DlgCreatePrivateNet {
	private static final long serialVersionUID = 1L;

	/**
	 * @param osType OS type of the servers; the paths made here are socket paths, which do not
	 *            depend on it
	 */
	public DlgCreateHBT(Frame owner, int osType) {
		super(owner, "MN_MAIN_MENU_PNET_CREATE");
	}

	/**
	 * @param grp the cluster's group; null takes it from the cluster
	 * @param pathList paths to offer in the list at the start; may be null
	 * @param base name, priority, interval and misses to start the editor with; null gives a free
	 *            name and priority and the default interval and misses
	 */
	public void initial(int clusterId, int smSrvId, int bigSrvId, StructHAGroupInfo grp,
			Vector<StructPathObject> pathList, StructPathBase base) {
		if (null == grp) {
			ClusterHostManager manager = RoseSys.getHostManagerByClusterId(clusterId);
			// With no manager the group stays null and OK is turned off below.
			grp = null == manager ? null : manager.getGroupInfo();
		}
		setServers(RoseSys.getIoServerById(smSrvId), RoseSys.getIoServerById(bigSrvId), grp);
		if (null == grp) {
			btnOk.setEnabled(false);
		}
		if (null != pathList) {
			initData(pathList);
		}
		// With a server missing, setServers leaves the editor empty and Add off, so no base is
		// shown either.
		if (null != base && null != smallServer && null != bigServer) {
			showBase(base);
		}
	}

	@Override
	protected boolean createPaths() {
		// grpInfo is not null here, since initial() turns OK off when no group was found.
		int error = RoseSys.createHeartbeat(smallServer, paths, grpInfo);
		// The big server gets the paths itself only when no path of the group is up on the small
		// server.
		if (0 == error && 0 == RoseSys.getOKPathCount(smallServer, grpInfo.getGuid())) {
			error = RoseSys.createHeartbeat(bigServer, paths, grpInfo);
		}
		if (0 != error) {
			Dlg.showMessage(this, GuiLanguage.wizard_detail_info_create_private_net_faild, error,
					GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
