/*
 * Edits the snapshot settings of one cluster server connection. The constructor stores the owner
 * dialog, server id and modify right, reads the server's OS type, builds both panels and hides the
 * storage panel until the caller shows it. The caller loads the schedule with initFromStruct and
 * the per-volume storage with installSnapshotStorage. A double click on a row or the button opens
 * DlgSnapshotStorage for the selected row. updateState ties every control's enabled state to the
 * enabled flag, the modify right, the schedule box and the row count, and getSnapshotSch builds
 * the edited schedule under the loaded connection id.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.DlgSnapshotStorage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import server.PrServerCmdResult;

import struct.snapshot.MR_SnapshotAllStorage;
import struct.snapshot.MR_SnapshotSchedule;
import struct.snapshot.MR_SnapshotStorage;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

/**
 * Snapshot settings of a connection. Without advanced snapshots only a note is shown (the
 * primary panel). With them: the schedule (snapshots every so many minutes, how many are kept)
 * and the snapshot storage of each volume of the server (command 161), set through
 * DlgSnapshotStorage.
 */
public class PanelCnnSnapshot extends JPanel implements ActionListener, ItemListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Parent of the DlgSnapshotStorage opened from setStorage.
	 */
	private JDialog owner = null;
	private int clusterSrvId = -1;
	private boolean canModify = false;
	/**
	 * Set through setAllEnable and combined with canModify in updateState, so either being false
	 * locks all inputs.
	 */
	private boolean enabled = true;
	/**
	 * 0 chooses the drive-letter layout with four table columns; any other value chooses the
	 * mount-point layout with three.
	 */
	private int osType = 0;

	private JPanel pnlPrimary = new JPanel(new GridBagLayout());
	private JLabel lbPrimary = new JLabel();

	private JPanel pnlStorage = new JPanel(new GridBagLayout());
	private TitledBorder tSchedule = new TitledBorder("");
	private JCheckBox cbSchedule = new JCheckBox();
	private JLabel lbInterval = new JLabel();
	private RTextField2 tfInterval = new RTextField2(6);
	private JLabel lbKeepCount = new JLabel();
	private RTextField2 tfKeepCount = new RTextField2(6);

	private TitledBorder tStorage = new TitledBorder("");
	/**
	 * Created with four columns, but installMultiLanguage replaces the headers, and
	 * setColumnIdentifiers resets the column count to their number: four or three depending on
	 * osType.
	 */
	private DefaultTableModel storageModel = new DefaultTableModel(0, 4) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// No cell is edited in place; a row changes only through the storage dialog.
			return false;
		}
	};
	private JTable tbStorage = new JTable(storageModel);
	private JScrollPane spStorage = new JScrollPane(tbStorage);
	private JButton btnSet = new JButton();

	/** the schedule as loaded; its connection id goes with the edited one */
	private MR_SnapshotSchedule oldSchedule = new MR_SnapshotSchedule();

	public PanelCnnSnapshot(JDialog owner, int clusterSrvId, boolean canModify) {
		this.owner = owner;
		this.clusterSrvId = clusterSrvId;
		this.canModify = canModify;
		this.osType = RoseSys.getOSType(clusterSrvId);
		putComponents();
		installMultiLanguage();
		// The storage panel starts hidden; the caller decides whether the note, the storage
		// settings or both are shown.
		setStoragePanelVisible(false);
	}

	private void putComponents() {
		tfInterval.setInputRange(0, 65535, 60);
		tfKeepCount.setInputRange(0, 65535, 0);
		cbSchedule.addItemListener(this);
		btnSet.addActionListener(this);
		tbStorage.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbStorage.getTableHeader().setReorderingAllowed(false);
		tbStorage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click acts only while the button is enabled, so the same rights and
				// non-empty-table rule apply as for the button.
				if (2 == e.getClickCount() && btnSet.isEnabled()) {
					setStorage();
				}
			}
		});

		pnlPrimary.add(lbPrimary, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		JPanel pnlSchedule = new JPanel(new GridBagLayout());
		pnlSchedule.setBorder(tSchedule);
		pnlSchedule.add(cbSchedule , new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSchedule.add(lbInterval , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		pnlSchedule.add(tfInterval , new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSchedule.add(lbKeepCount, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 2, 2), 0, 0));
		pnlSchedule.add(tfKeepCount, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		JPanel pnlTable = new JPanel(new GridBagLayout());
		pnlTable.setBorder(tStorage);
		pnlTable.add(spStorage, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnlTable.add(btnSet   , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		pnlStorage.add(pnlSchedule, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlStorage.add(pnlTable   , new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		setLayout(new GridBagLayout());
		add(pnlPrimary, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(pnlStorage, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbPrimary, "TXT_SNAPSHOT_TAKE_BY_MENU"},
			{cbSchedule, "CB_SNAPSHOT_SCHEDULE"},
			{lbInterval, "LB_SNAPSHOT_SCHEDULE_INTERVAL"},
			{lbKeepCount, "LB_SNAPSHOT_SCHEDULE_KEEP_COUNT"},
			{btnSet, "BTN_MODIFY"},
			{tSchedule, "TB_SNAPSHOT_SCHEDULE"},
			{tStorage, "DLG_SNAPSHOT_STORAGE"},
		});
		// The header count must match the rows built in installSnapshotStorage: four cells for
		// drive letters, three for mount points.
		if (0 == osType) {
			storageModel.setColumnIdentifiers(new Object[] {
					GuiLanguageTools.getResource("TH_SNAPSHOT_VOLUME"),
					GuiLanguageTools.getResource("TH_SNAPSHOT_STORAGE"),
					GuiLanguageTools.getResource("TH_SNAPSHOT_MAX_SPACE"),
					GuiLanguageTools.getResource("TH_SNAPSHOT_ALLOCATED_SPACE")});
		} else {
			storageModel.setColumnIdentifiers(new Object[] {
					GuiLanguageTools.getResource("TH_SNAPSHOT_VOLUME"),
					GuiLanguageTools.getResource("TH_SNAPSHOT_STORAGE"),
					GuiLanguageTools.getResource("TH_SNAPSHOT_MAX_COUNT")});
		}
	}

	public void setPrimaryPanelVisible(boolean b) {
		pnlPrimary.setVisible(b);
	}

	public void setStoragePanelVisible(boolean b) {
		pnlStorage.setVisible(b);
	}

	public void setStoragePanelPreSize(Dimension d) {
		spStorage.setPreferredSize(d);
	}

	/**
	 * Shows the schedule read from the server.
	 */
	public void initFromStruct(MR_SnapshotSchedule schedule) {
		// The schedule must not be null. It is kept so getSnapshotSch can reuse its connection id.
		oldSchedule = schedule;
		cbSchedule.setSelected(schedule.isEnable());
		tfInterval.setText(String.valueOf(schedule.getInterval()));
		tfKeepCount.setText(String.valueOf(schedule.getKeepCount()));
		// setSelected fires an item event only when the value changes, so updateState is called
		// directly for the unchanged case.
		updateState();
	}

	/**
	 * Reads the snapshot storage of every volume of the server (command 161) into the table, and
	 * fits the dialog around what is now shown.
	 */
	public void installSnapshotStorage() {
		// Emptying first means a failed command leaves the table empty, and updateState then
		// disables the button.
		storageModel.setRowCount(0);
		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(161, null, RoseSys.getCluHostServer(clusterSrvId));
		if (out.isSuccessful() && null != out.getObject()) {
			String unlimit = GuiLanguageTools.getResource("RB_SNAPSHOT_STORAGE_UNLIMIT");
			for (MR_SnapshotStorage storage : ((MR_SnapshotAllStorage) out.getObject()).getAllStorage()) {
				if (0 == osType) {
					// The drive is held as a character code; casting to char and appending ":\"
					// turns, for example, 67 into C:\.
					String vol = (char) storage.getSnapshotVolumeDrive() + ":\\";
					// Column 0 holds the RoseObject whose tag_s and tag_o setStorage hands to the
					// dialog; the other cells only display text.
					storageModel.addRow(new Object[] {
							new RoseObject(storage, 0, vol, false),
							new RoseObject((char) storage.getSnapshotStorageDrive() + ":\\", false),
							new RoseObject(0 == storage.getMaxSpace() ? unlimit : storage.getMaxSpace() + "M", false),
							new RoseObject(storage.getAllocatedSpace() + "M", false)});
				} else {
					storageModel.addRow(new Object[] {
							new RoseObject(storage.getSrcMountPoint(), storage),
							new RoseObject(storage.getSrcMountPoint()),
							new RoseObject(0 == storage.getMaxCount() ? unlimit : String.valueOf(storage.getMaxCount()))});
				}
			}
		}
		// Runs after the rows are filled, so the button is enabled only when there is a row to
		// edit.
		updateState();
		Window win = SwingUtilities.getWindowAncestor(this);
		if (null != win) {
			// pack resizes the dialog to the new table content, and it is centred again because
			// its size changed.
			win.pack();
			RoseTools.toCenter(win);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnSet) {
			setStorage();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateState();
	}

	/**
	 * Opens the storage dialog for the chosen volume; it writes the result back into the row.
	 */
	private void setStorage() {
		// Without a selected row there is no storage to edit, so nothing opens.
		int row = tbStorage.getSelectedRow();
		if (row < 0) {
			return;
		}
		RoseObject item = (RoseObject) storageModel.getValueAt(row, 0);
		DlgSnapshotStorage dlg = new DlgSnapshotStorage(owner, clusterSrvId);
		dlg.initialize(item.tag_s, (MR_SnapshotStorage) item.tag_o, tbStorage);
		dlg.LoadConfig();
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		// Frees the dialog once setVisible returns.
		dlg.dispose();
	}

	public void setAllEnable(boolean b) {
		enabled = b;
		updateState();
	}

	private void updateState() {
		// Every input needs both the enabled flag and the modify right. Interval and kept count
		// also need the schedule box ticked, and the button needs at least one row.
		boolean on = enabled && canModify;
		cbSchedule.setEnabled(on);
		tfInterval.setEnabled(on && cbSchedule.isSelected());
		tfKeepCount.setEnabled(on && cbSchedule.isSelected());
		btnSet.setEnabled(on && storageModel.getRowCount() > 0);
	}

	private static int parse(String text) {
		try {
			// Trims, then parses; any non-number, including an empty field, gives 0.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Scheduled snapshots need an interval above 0.
	 */
	public boolean isScheduleSnapshotValid() {
		// An unticked schedule passes unchecked; when ticked, an interval of 0 or non-numeric text
		// fails.
		return !cbSchedule.isSelected() || parse(tfInterval.getText()) > 0;
	}

	/**
	 * The schedule as entered, for the connection of the loaded one.
	 */
	public MR_SnapshotSchedule getSnapshotSch() {
		MR_SnapshotSchedule schedule = new MR_SnapshotSchedule();
		// Only the connection id comes from the loaded schedule; call initFromStruct first, or the
		// id is that of the empty schedule built with the field.
		schedule.setTsdID(oldSchedule.getTsdID());
		schedule.setEnable(cbSchedule.isSelected());
		schedule.setInterval(parse(tfInterval.getText()));
		// Like the interval, an empty or non-numeric kept count is stored as 0.
		schedule.setKeepCount(parse(tfKeepCount.getText()));
		return schedule;
	}
}
