/*
 * Lists every snapshot of every volume in a read-only table, one row per snapshot, and keeps
 * `rows` in the same order so that a selected row index finds its snapshot. `initSnapshotManager`
 * stores the server id and the modify permission, then refills the table on the event thread. Take
 * is enabled only with that permission and a source connection id from a `DlgSnapshotManage`
 * owner. Modify also needs a selected row. Take and Modify open `DlgSnapshotOption` and, when it
 * gives a result, end like Refresh: by calling `LoadConfig` on that owner.
 */
package panel;

import dialog.DlgSnapshotManage;
import dialog.DlgSnapshotOption;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import struct.snapshot.MR_SnapshotProperty;
import struct.snapshot.MR_SnapshotVolume;
import struct.snapshot.MR_SnapshotVolumeAll;

import util.RoseTools;

/**
 * The snapshots a server keeps (of all volumes, or of one connection's data): the volume, when
 * each was taken and its device. A new snapshot of the connection can be taken from here, or the
 * description of the selected one changed (DlgSnapshotOption), after which the list is read again.
 */
public class PanelSnapshotManager extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Owner window for the option dialog; only a `DlgSnapshotManage` owner gives a connection id
	 * and can be asked to reload.
	 */
	private JDialog owner = null;
	/**
	 * 0 makes the volume column show the origin drive string; any other value shows the mount
	 * point.
	 */
	private int osType = 0;
	/**
	 * Passed to every `DlgSnapshotOption` opened from here; -1 until `initSnapshotManager` runs.
	 */
	private int clusterSrvId = -1;
	/**
	 * Gates the Take button in `fill`, and through it the Modify button.
	 */
	private boolean canModify = false;

	/**
	 * Three columns (volume, creation time, device); no cell can be edited, so the table only
	 * displays.
	 */
	private DefaultTableModel model = new DefaultTableModel(0, 3) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable tbSnapshot = new JTable(model);
	private JButton btnTake = new JButton();
	private JButton btnModify = new JButton();
	private JButton btnRefresh = new JButton();
	/** the snapshot of each row */
	private java.util.List<MR_SnapshotProperty> rows = new java.util.ArrayList<MR_SnapshotProperty>();

	public PanelSnapshotManager(JDialog owner, int osType) {
		this.owner = owner;
		this.osType = osType;
		tbSnapshot.getTableHeader().setReorderingAllowed(false);
		btnTake.addActionListener(this);
		btnModify.addActionListener(this);
		btnRefresh.addActionListener(this);
		// Both buttons stay off until `fill` knows the permission and the connection id.
		btnTake.setEnabled(false);
		btnModify.setEnabled(false);
		tbSnapshot.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// Recomputed on each selection change, reading Take's state at that moment: no
				// Take means no Modify, whatever is selected.
				btnModify.setEnabled(btnTake.isEnabled() && tbSnapshot.getSelectedRow() >= 0);
			}
		});

		setLayout(new GridBagLayout());
		add(new JScrollPane(tbSnapshot), new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(btnTake, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(btnModify, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(btnRefresh, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{btnTake, "TEXT_CREATE_SNAPSHOT"},
			{btnModify, "BTN_MODIFY"},
			{btnRefresh, "BTN_REFRESH"},
		});
		// The header order must match the order of values that `fill` passes to `addRow`.
		model.setColumnIdentifiers(new Object[] {
				GuiLanguageTools.getResource("TH_SNAPSHOT_VOLUME"),
				GuiLanguageTools.getResource("TH_SNAPSHOT_CREATE_TIME"),
				GuiLanguageTools.getResource("TH_SNAPSHOT_DEVICE")});
	}

	/**
	 * Shows the snapshots read by the owner; may be called off the event thread.
	 */
	public void initSnapshotManager(int cluSrvId, final MR_SnapshotVolumeAll volumes, boolean canModify) {
		// Stored on the calling thread, then read by `fill` and `actionPerformed` on the event
		// thread.
		this.clusterSrvId = cluSrvId;
		this.canModify = canModify;
		// The table model is only changed on the event thread, because callers may be on another
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fill(volumes);
			}
		});
	}

	private void fill(MR_SnapshotVolumeAll volumes) {
		// Model and `rows` are cleared together; row i of the table is always `rows.get(i)`, since
		// the table has no sorter.
		model.setRowCount(0);
		rows.clear();
		// A null list leaves an empty table but still updates the Take button.
		if (null != volumes) {
			for (MR_SnapshotVolume volume : volumes.getAllSnapshotVolume()) {
				for (MR_SnapshotProperty snapshot : volume.getAllSnapshots()) {
					// For example, with `osType` 0 the origin volume's drive string is shown; with
					// 1 its mount point.
					String vol = (0 == osType) ? snapshot.getOrigVolumeDriveString() : snapshot.getSzMountPoint();
					model.addRow(new Object[] {vol, snapshot.getCreationTimestampString(), snapshot.getSnapshotDeviceName()});
					rows.add(snapshot);
				}
			}
		}
		// `getSrcCnnId` gives -1 when the owner is not a `DlgSnapshotManage`, so Take stays off
		// then.
		btnTake.setEnabled(canModify && getSrcCnnId() >= 0);
	}

	private int getSrcCnnId() {
		return (owner instanceof DlgSnapshotManage) ? ((DlgSnapshotManage) owner).getSrcCnnId() : -1;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnTake) {
			DlgSnapshotOption dlg = new DlgSnapshotOption(owner, "TEXT_CREATE_SNAPSHOT", clusterSrvId);
			dlg.initialize(getSrcCnnId(), -1, -1);
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
			if (null == dlg.getResult()) {
				return;
			}
		} else if (e.getSource() == btnModify) {
			DlgSnapshotOption dlg = new DlgSnapshotOption(owner, "BTN_MODIFY", clusterSrvId);
			// Relies on Modify being enabled only with a selected row; the id is narrowed to short
			// for this `initialize` overload.
			dlg.initialize(rows.get(tbSnapshot.getSelectedRow()).getSnapshotGUID().getGuid(), (short) getSrcCnnId(), "");
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
			if (null == dlg.getResult()) {
				return;
			}
		}
		// Refresh falls straight through to here; Take and Modify reach it only after the dialog
		// returned a result.
		if (owner instanceof DlgSnapshotManage) {
			((DlgSnapshotManage) owner).LoadConfig();
		}
	}
}
