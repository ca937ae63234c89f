/*
 * Keeps one group between the caller and the OK button: the caller gives the other groups with
 * setExistArbitralList, then calls inititialCreateData or initialModifyData before showing the
 * dialog. Either one fills both disk boxes through DlgShareDisk, and initialModifyData also puts
 * the group's name and disks in place. doOk checks the entries, builds the group from them and
 * closes only when the server takes it.
 */
package dialog;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructArbitralDiskData;
import struct.StructGroupDisk;
import struct.StructRsbGUID;
import struct.struct_basic_disk_info;

import util.RoseObject;
import util.RoseString;

/**
 * Creates or changes an arbitration disk group of a cluster: its name and the disk it uses on the
 * small and on the big server. A name or disk another group of the cluster has is refused. OK
 * sends the group to the focused server (2406 create, 2407 change), which tells the center of the
 * change.
 */
public class DlgArbitralDisk extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbName = new JLabel();
	private JTextField tfName = new JTextField(20);
	private JLabel lbDisk1 = new JLabel();
	private JComboBox<RoseObject> cbDisk1 = new JComboBox<RoseObject>();
	private JLabel lbDisk2 = new JLabel();
	private JComboBox<RoseObject> cbDisk2 = new JComboBox<RoseObject>();

	private StructRsbGUID guid;
	private int osType;
	/**
	 * Starts empty, so doOk's check loop runs zero times when setExistArbitralList is never
	 * called.
	 */
	private Vector<StructGroupDisk> existList = new Vector<StructGroupDisk>();
	private IOServer focusServer;
	/**
	 * Stays null in create mode; initialModifyData sets it, and doOk picks the command and the
	 * error text by it.
	 */
	private StructGroupDisk groupDisk = null;

	public DlgArbitralDisk(StructRsbGUID guid, Frame owner, int osType) {
		super(owner);
		this.guid = guid;
		this.osType = osType;
		JPanel pnl = new JPanel(new GridBagLayout());
		grid(pnl, lbName, 0, 0, 1, false);
		grid(pnl, tfName, 1, 0, 1, true);
		grid(pnl, lbDisk1, 0, 1, 1, false);
		grid(pnl, cbDisk1, 1, 1, 1, true);
		grid(pnl, lbDisk2, 0, 2, 1, false);
		grid(pnl, cbDisk2, 1, 2, 1, true);
		putComponent(pnl, "TITLE_ARBITRAL_DISK", new Object[][] { { lbName, "TXT_DISK_GROUP" } });
		setSize(380, 180);
	}

	/** The other groups of the cluster, whose names and disks this one may not take. */
	public void setExistArbitralList(Vector<StructGroupDisk> existList) {
		// A null list is turned into an empty one for the same reason.
		this.existList = null == existList ? new Vector<StructGroupDisk>() : existList;
	}

	public void inititialCreateData(IOServer focusServer, IOServer smallServer, IOServer bigServer) {
		this.focusServer = focusServer;
		fillDisks(smallServer, bigServer);
	}

	public void initialModifyData(IOServer focusServer, IOServer smallServer, IOServer bigServer,
			StructGroupDisk groupDisk) {
		this.focusServer = focusServer;
		this.groupDisk = groupDisk;
		fillDisks(smallServer, bigServer);
		tfName.setText(groupDisk.getGroupName());
		// data[0] is the small server's disk and data[1] the big server's, the same order as
		// cbDisk1 and cbDisk2 in fillDisks.
		StructArbitralDiskData[] data = groupDisk.getArbitral().getDiskData();
		DlgShareDisk.selectDisk(cbDisk1, data[0].getDiskId());
		DlgShareDisk.selectDisk(cbDisk2, data[1].getDiskId());
	}

	private void fillDisks(IOServer smallServer, IOServer bigServer) {
		DlgShareDisk.fillDisks(cbDisk1, lbDisk1, smallServer, osType);
		DlgShareDisk.fillDisks(cbDisk2, lbDisk2, bigServer, osType);
	}

	/** With enable false the group is shown only (its servers are not ready, or a job uses it). */
	public void setStatus(boolean enable) {
		tfName.setEditable(enable);
		cbDisk1.setEnabled(enable);
		cbDisk2.setEnabled(enable);
		btnOk.setEnabled(enable);
	}

	@Override
	protected void doOk() {
		String name = tfName.getText().trim();
		RoseObject disk1 = (RoseObject) cbDisk1.getSelectedItem();
		RoseObject disk2 = (RoseObject) cbDisk2.getSelectedItem();
		String key = null;
		if (RoseString.isNull(name)) {
			key = "MSG_BOX_ARBITRAL_DISK_NAME_EMPTY";
		} else if (null == disk1 || null == disk2) {
			key = "MSG_BOX_SHARE_DISK_NOT_SELECT";
		} else {
			// A disk counts as used only when another group has it on the same side: data[0] is
			// compared with the small server's choice, and data[1] with the big one's.
			for (StructGroupDisk exist : existList) {
				StructArbitralDiskData[] data = exist.getArbitral().getDiskData();
				if (exist.isThis(name)) {
					key = "MSG_TXT_NAME_REPEAT";
				} else if (RoseString.isEqual(data[0].getDiskId(), diskId(disk1))
						|| RoseString.isEqual(data[1].getDiskId(), diskId(disk2))) {
					key = "MSG_BOX_SHARE_DISK_USED";
				}
				// The first conflict found ends the loop, so only that one reason is shown.
				if (null != key) {
					break;
				}
			}
		}
		if (null != key) {
			Dlg.showMessage(this, GuiLanguageTools.getResource(key), 0, GuiLanguage.msgbox_title_error,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// In change mode the edits go to the object groupDisk.clone() returns rather than to
		// groupDisk itself.
		StructGroupDisk group = null == groupDisk ? new StructGroupDisk() : groupDisk.clone();
		group.setGroupName(name);
		group.setGroupGuid(guid);
		// The casts expect each box item's tag_o to hold the struct_basic_disk_info it stands for.
		setDisk(group.getArbitral().getDiskData()[0], (struct_basic_disk_info) disk1.tag_o);
		setDisk(group.getArbitral().getDiskData()[1], (struct_basic_disk_info) disk2.tag_o);
		int cmd = null == groupDisk ? 2406 : 2407;
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(cmd, group, true, focusServer, false);
		if (out.isFailed()) {
			key = null == groupDisk ? "MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR"
					: "MSG_BOX_MODIFY_ARBITRAL_DISK_GROUP_ERROR";
			// For example, a failed create of group "g1" shows the create error text, then "(g1)",
			// then the server's error text on a line of its own, as Dlg.getErrorMessage adds it.
			Dlg.showMessage(this, GuiLanguageTools.getResource(key) + "(" + name + ")", out.getError(),
					GuiLanguageTools.getResource("TITLE_ARBITRAL_DISK"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Every refusal above returns before this line, leaving the dialog open so the user can
		// correct the entries.
		close(true);
	}

	private static String diskId(RoseObject item) {
		return ((struct_basic_disk_info) item.tag_o).getDiskID();
	}

	private void setDisk(StructArbitralDiskData data, struct_basic_disk_info disk) {
		data.setDiskNo(disk.getDiskNo());
		data.setDiskId(disk.getDiskID());
		// With osType 0 the device name is empty; any other osType stores the disk id as the
		// device name too.
		data.setDevName(0 == osType ? "" : disk.getDiskID());
	}
}
