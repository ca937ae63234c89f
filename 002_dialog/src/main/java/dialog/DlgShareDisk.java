package dialog;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.IOServer;
import server.PrServerCmdResult;

import struct.struct_basic_disk_info;
import struct.struct_basic_disk_list;
import struct.struct_res_disk_data;
import struct.struct_test_disk;
import struct.struct_test_disk_ret;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;

/**
 * A shared disk of a job: its mount point(s) (drive letters on Windows, a path elsewhere), the
 * disk on the active and on the standby server, and whether a hardware lock guards it. A disk or
 * drive another disk of the cluster uses is refused. The caller reads getDiskStruct() unless
 * isCancel().
 */
public class DlgShareDisk extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbMountPoint = new JLabel();
	private JTextField tfMountPoint = new JTextField(16);
	private JLabel lbActive = new JLabel();
	private JComboBox<RoseObject> cbActive = new JComboBox<RoseObject>();
	private JLabel lbStandby = new JLabel();
	private JComboBox<RoseObject> cbStandby = new JComboBox<RoseObject>();
	private JCheckBox cbHardLock = new JCheckBox();

	private int osType;
	private Vector<struct_res_disk_data> usedList = new Vector<struct_res_disk_data>();
	private struct_res_disk_data disk = null;

	public DlgShareDisk(Window owner, int osType) {
		super(owner);
		this.osType = osType;
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbMountPoint, 0, 0, 1, false);
		grid(pnl, tfMountPoint, 1, 0, 1, true);
		grid(pnl, lbActive, 0, 1, 1, false);
		grid(pnl, cbActive, 1, 1, 1, true);
		grid(pnl, lbStandby, 0, 2, 1, false);
		grid(pnl, cbStandby, 1, 2, 1, true);
		grid(pnl, cbHardLock, 0, 3, 2, false);
		putComponent(pnl, "TABTITLE_SHARE_DISK", new Object[][] { { lbMountPoint, "LB_SHARE_DISK_MOUNT_POINT" },
				{ cbHardLock, "CB_SHARE_DISK_HARD_LOCK" } });
		setSize(380, 200);
	}

	/**
	 * Lists the disks of the two servers (small one active); with an arbitration disk in the
	 * cluster there is no hardware lock to choose.
	 */
	public void initData(int smallCluSrvId, int bigCluSrvId, boolean existArbitral) {
		// The small cluster server is the active side, the big one the standby side.
		fillDisks(cbActive, lbActive, ioServer(smallCluSrvId), osType);
		fillDisks(cbStandby, lbStandby, ioServer(bigCluSrvId), osType);
		if (existArbitral) {
			// Cleared before disabling so no lock stays chosen that cannot be changed.
			cbHardLock.setSelected(false);
			cbHardLock.setEnabled(false);
		}
	}

	private static IOServer ioServer(int cluSrvId) {
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
		return null == cluSrv ? null : cluSrv.getIoServer();
	}

	/** Puts the disks of a server in cb ("DiskN" on Windows, the disk id elsewhere). */
	static void fillDisks(JComboBox<RoseObject> cb, JLabel lb, IOServer ioSrv, int osType) {
		// Cleared first so a refill does not append; an unknown server leaves the list empty and
		// the label as it was.
		cb.removeAllItems();
		if (null == ioSrv) {
			return;
		}
		lb.setText(ioSrv.getServerName() + ":");
		PrServerCmdResult out = ioSrv.exec_server_cmd(2451, null, true);
		if (out.isFailed() || null == out.getObject()) {
			Dlg.showMessage(cb, GuiLanguage.msg_box_list_disk_faild + "(" + ioSrv.getServerName() + ")",
					out.getError(), GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (struct_basic_disk_info info : ((struct_basic_disk_list) out.getObject()).getDiskList()) {
			// tag_o carries the disk info; selectDisk, doOk and isUsed cast it back.
			cb.addItem(new RoseObject(diskText(info.getDiskNo(), info.getDiskID(), osType), info));
		}
	}

	static String diskText(int diskNo, String diskId, int osType) {
		// Disk number 2 on Windows shows as "Disk2".
		return 0 == osType ? "Disk" + diskNo : diskId;
	}

	/** Selects the item of cb whose disk has that id. */
	static void selectDisk(JComboBox<RoseObject> cb, String diskId) {
		// With no matching id the selection is left as it was.
		for (int i = 0; i < cb.getItemCount(); i++) {
			if (RoseString.isEqual(((struct_basic_disk_info) cb.getItemAt(i).tag_o).getDiskID(), diskId)) {
				cb.setSelectedIndex(i);
				return;
			}
		}
	}

	/** The disks of the cluster's other shared disks, which this one may not use again. */
	public void setUsedList(Vector<struct_res_disk_data> usedList) {
		// Null becomes an empty list, so isUsed needs no null check.
		this.usedList = null == usedList ? new Vector<struct_res_disk_data>() : usedList;
	}

	/** Shows a disk to change; with editable false it is shown only. */
	public void setDiskStruct(struct_res_disk_data disk, boolean editable) {
		// disk must not be null; its flag, check type and timeout are carried into the result by
		// doOk.
		this.disk = disk;
		tfMountPoint.setText(disk.getMountPoint());
		selectDisk(cbActive, disk.getActiveDiskId());
		selectDisk(cbStandby, disk.getStandbyDiskId());
		cbHardLock.setSelected(1 == disk.getHardLock());
		tfMountPoint.setEditable(editable);
		cbActive.setEnabled(editable);
		cbStandby.setEnabled(editable);
		// Stays disabled when initData disabled it, so initData must run first.
		cbHardLock.setEnabled(editable && cbHardLock.isEnabled());
		btnOk.setEnabled(editable);
	}

	public struct_res_disk_data getDiskStruct() {
		return disk;
	}

	public boolean isCancel() {
		return !isOk();
	}

	@Override
	protected void doOk() {
		String mountPoint = tfMountPoint.getText().trim();
		// drive letters are kept as letters only: "e:, f:" is "EF"
		if (0 == osType && !"*".equals(mountPoint)) {
			// Removes colons, commas, semicolons, spaces and backslashes: "e:\ f;" becomes "EF".
			// "*" is kept as it is.
			mountPoint = mountPoint.toUpperCase().replaceAll("[:,;\\s\\\\]", "");
		}
		RoseObject active = (RoseObject) cbActive.getSelectedItem();
		RoseObject standby = (RoseObject) cbStandby.getSelectedItem();
		String key = null;
		// On Windows only "*" or letters are allowed, so "E1" is refused; elsewhere any non-empty
		// path is accepted.
		if (RoseString.isNull(mountPoint) || (0 == osType && !mountPoint.matches("\\*|[A-Z]+"))) {
			key = "MSG_BOX_SHARE_DISK_MOUNT_POINT_INVALID";
		} else if (null == active || null == standby) {
			key = "MSG_BOX_SHARE_DISK_NOT_SELECT";
		} else if (isUsed(mountPoint, (struct_basic_disk_info) active.tag_o,
				(struct_basic_disk_info) standby.tag_o)) {
			key = "MSG_BOX_SHARE_DISK_USED";
		}
		if (null != key) {
			Dlg.showMessage(this, GuiLanguageTools.getResource(key), 0, GuiLanguage.msgbox_title_error,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		struct_basic_disk_info activeDisk = (struct_basic_disk_info) active.tag_o;
		struct_basic_disk_info standbyDisk = (struct_basic_disk_info) standby.tag_o;
		struct_res_disk_data data = new struct_res_disk_data();
		if (null != disk) {
			data.setDiskFlag(disk.getDiskFlag());
			data.setFsCheckType(disk.getFsCheckType());
			data.setCheckTimeout(disk.getCheckTimeout());
		} else {
			// A new disk gets the default timeout; its other fields are left as the struct starts
			// them.
			data.setCheckTimeout(RoseConst.ARBITRAL_CHECK_TIMEOUT_DEF);
		}
		data.setMountPoint(mountPoint);
		// "EF" gives 2; "*" or a path gives 1.
		data.setMountPointCnt(0 == osType && !"*".equals(mountPoint) ? mountPoint.length() : 1);
		data.setActiveDisk(activeDisk.getDiskNo(), activeDisk.getDiskID());
		data.setStandbyDisk(standbyDisk.getDiskNo(), standbyDisk.getDiskID());
		// Device names are set only outside Windows, from the disk ids.
		if (0 != osType) {
			data.setActiveDevName(activeDisk.getDiskID());
			data.setStandbyDevName(standbyDisk.getDiskID());
		}
		data.setHardLock(cbHardLock.isSelected() ? 1 : 0);
		disk = data;
		close(true);
	}

	/** True when another shared disk uses one of the disks or (Windows) one of the drives. */
	private boolean isUsed(String mountPoint, struct_basic_disk_info active, struct_basic_disk_info standby) {
		// usedList should hold only the other disks; the disk being edited would match itself.
		// Active ids are compared with active ids, standby with standby.
		for (struct_res_disk_data used : usedList) {
			if (RoseString.isEqual(used.getActiveDiskId(), active.getDiskID())
					|| RoseString.isEqual(used.getStandbyDiskId(), standby.getDiskID())) {
				return true;
			}
			if (0 == osType && !"*".equals(mountPoint)) {
				for (char drive : mountPoint.toCharArray()) {
					// Any shared letter is a clash: "EF" against "fg" finds F, since the used
					// mount point is upper-cased.
					if (used.getMountPoint().toUpperCase().indexOf(drive) >= 0) {
						return true;
					}
				}
			} else if (0 != osType && RoseString.isEqual(used.getMountPoint(), mountPoint)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests the hardware lock of a shared disk from the cluster server cluSrvId.
	 *
	 * @param errorStr gets the text that tells the outcome
	 * @return true when the lock works
	 */
	public static boolean excutDetectHardLock(struct_test_disk testDisk, int cluSrvId, RoseObject errorStr) {
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
		// Stays 32767 when no cluster server has that id, and is shown as such.
		int error = 32767;
		if (null != cluSrv) {
			PrServerCmdResult out = cluSrv.exeClusterServerAsyncCmd(2452, testDisk, true, false);
			error = out.getError();
			// The test result decides only when the command itself returned 0.
			if (0 == error && out.getObject() instanceof struct_test_disk_ret) {
				error = ((struct_test_disk_ret) out.getObject()).getResult();
			}
		}
		if (0 == error) {
			errorStr.tag_s = GuiLanguageTools.getResource("MSG_TEST_HARD_LOCK_SUCC");
		} else {
			errorStr.tag_s = GuiLanguageTools.getResource("MSG_TEST_HARD_LOCK_FAILED") + RoseString.getErrMsg(error);
		}
		return 0 == error;
	}
}
