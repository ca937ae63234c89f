/*
 * Edits the snapshot storage of one volume and returns a new MR_SnapshotStorage only when a value
 * changed. The constructor fixes the mode once from the server's OS type. In Windows mode the
 * storage drive combo is shown and the limit is a size; otherwise the combo is left out and the
 * limit is a count. initialize keeps the old storage, which GetSnapshotStorage copies and compares
 * against. A limit of 0 means unlimited in both modes.
 */
package panel;

import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import language.GuiLanguageTools;

import struct.snapshot.MR_NTFSVolumes;
import struct.snapshot.MR_SnapshotStorage;

import sys.RoseSys;

/**
 * Snapshot storage of one volume. On Windows: the volume whose snapshots are kept, the NTFS
 * volume that keeps them and the most space they may take (MB, or unlimited). On other systems:
 * the mount point and how many snapshots are kept (or unlimited).
 */
public class PanelSetSnapshotStorage extends JPanel implements ItemListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor, before the layout is built; putComponents, installMultiLanguage
	 * and GetSnapshotStorage all branch on it.
	 */
	private boolean isWindows = true;

	private JLabel lbVolume = new JLabel();
	private RReadOnlyTextField tfVolume = new RReadOnlyTextField();
	private JLabel lbStorage = new JLabel();
	private JComboBox<String> cbStorage = new JComboBox<String>();
	private JLabel lbLimit = new JLabel();
	private JRadioButton rbUnlimit = new JRadioButton();
	private JRadioButton rbLimit = new JRadioButton();
	private RTextField2 tfLimit = new RTextField2(8);
	private JLabel lbUnit = new JLabel();

	private MR_SnapshotStorage oldStorage = null;

	public PanelSetSnapshotStorage(int clusterSrvId) {
		// OS type 0 selects Windows mode.
		this.isWindows = (0 == RoseSys.getOSType(clusterSrvId));
		putComponents();
		installMultiLanguage();
	}

	private void putComponents() {
		ButtonGroup group = new ButtonGroup();
		group.add(rbUnlimit);
		group.add(rbLimit);
		rbLimit.addItemListener(this);
		// The limit must be at least 1 and defaults to 300 in Windows mode and 10 otherwise.
		tfLimit.setInputRange(1, Integer.MAX_VALUE, isWindows ? 300 : 10);
		// Unlimited is the starting choice, so the limit field starts disabled to match.
		rbUnlimit.setSelected(true);
		tfLimit.setEnabled(false);

		setLayout(new GridBagLayout());
		add(lbVolume , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(tfVolume , new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		// The storage drive row is added only in Windows mode; otherwise grid row 1 stays empty.
		if (isWindows) {
			add(lbStorage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			add(cbStorage, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		}
		add(lbLimit  , new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(rbUnlimit, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(rbLimit  , new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(tfLimit  , new GridBagConstraints(2, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(lbUnit   , new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbVolume, "TH_SNAPSHOT_VOLUME"},
			{lbStorage, "TH_SNAPSHOT_STORAGE"},
			{lbLimit, isWindows ? "TH_SNAPSHOT_MAX_SPACE" : "TH_SNAPSHOT_MAX_COUNT"},
			{rbUnlimit, "RB_SNAPSHOT_STORAGE_UNLIMIT"},
			{rbLimit, "RB_SNAPSHOT_STORAGE_LIMIT"},
		});
		lbUnit.setText(isWindows ? "MB" : "");
	}

	/**
	 * Shows the storage of volume volStr; volumes lists the NTFS volumes that can keep snapshots
	 * (null on other systems). The owner and table are where the caller shows the result.
	 */
	public void initialize(JDialog owner, MR_NTFSVolumes volumes, String volStr, MR_SnapshotStorage storage, JTable table) {
		oldStorage = storage;
		tfVolume.setText(volStr);
		// Each drive code is cast to a char and followed by ":\", so 'D' gives "D:\".
		cbStorage.removeAllItems();
		if (null != volumes) {
			for (int drive : volumes.getDrives()) {
				cbStorage.addItem((char) drive + ":\\");
			}
		}
		// With no storage the controls keep their defaults and oldStorage stays null, so
		// GetSnapshotStorage never returns null.
		if (null == storage) {
			return;
		}
		int limit = isWindows ? storage.getMaxSpace() : storage.getMaxCount();
		if (isWindows) {
			// If the stored drive is not among the offered volumes it is appended, so the
			// selection can still show it.
			String current = (char) storage.getSnapshotStorageDrive() + ":\\";
			boolean found = false;
			for (int i = 0; i < cbStorage.getItemCount(); i++) {
				found |= current.equals(cbStorage.getItemAt(i));
			}
			if (!found) {
				cbStorage.addItem(current);
			}
			cbStorage.setSelectedItem(current);
		}
		// 0 selects unlimited; any other value selects the limit and fills the field.
		if (0 == limit) {
			rbUnlimit.setSelected(true);
		} else {
			rbLimit.setSelected(true);
			tfLimit.setText(String.valueOf(limit));
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only rbLimit is listened to, but it is also deselected when rbUnlimit is chosen in the
		// shared group, so the field follows either choice.
		tfLimit.setEnabled(rbLimit.isSelected());
	}

	/**
	 * The storage as entered; null when nothing changed.
	 */
	public MR_SnapshotStorage GetSnapshotStorage() {
		// Stays 0 (unlimited) when the limit is not chosen or its text is not a number.
		int limit = 0;
		if (rbLimit.isSelected()) {
			try {
				limit = Integer.parseInt(tfLimit.getText().trim());
			} catch (NumberFormatException e) {
				limit = 0;
			}
		}
		MR_SnapshotStorage storage = new MR_SnapshotStorage();
		// Starts from a copy of the old storage, so the fields this panel does not edit are kept.
		if (null != oldStorage) {
			storage.setSnapshotVolumeDrive(oldStorage.getSnapshotVolumeDrive());
			storage.setSnapshotStorageDrive(oldStorage.getSnapshotStorageDrive());
			storage.setMaxSpace(oldStorage.getMaxSpace());
			storage.setAllocatedSpace(oldStorage.getAllocatedSpace());
			storage.setMaxCount(oldStorage.getMaxCount());
			storage.setSrcMountPoint(oldStorage.getSrcMountPoint());
		}
		if (isWindows) {
			Object drive = cbStorage.getSelectedItem();
			if (null != drive && drive.toString().length() > 0) {
				// Only the first character of the item, the drive letter, is stored.
				storage.setSnapshotStorageDrive(drive.toString().charAt(0));
			}
			storage.setMaxSpace(limit);
			// Returns null when both the drive and the space match the old storage; in the other
			// mode only the count is compared.
			if (null != oldStorage && storage.getSnapshotStorageDrive() == oldStorage.getSnapshotStorageDrive()
					&& limit == oldStorage.getMaxSpace()) {
				return null;
			}
		} else {
			storage.setMaxCount(limit);
			if (null != oldStorage && limit == oldStorage.getMaxCount()) {
				return null;
			}
		}
		return storage;
	}
}
