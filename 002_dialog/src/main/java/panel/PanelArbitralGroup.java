package panel;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import server.IOServer;

import struct.StructArbitralDiskData;
import struct.StructGroupDisk;
import struct.StructResArbitral;
import struct.StructRsbGUID;

/**
 * The arbitration disk groups a job uses: every group the cluster's servers hold is listed with
 * its disk on the small and on the big server, and the groups ticked belong to the job.
 */
public class PanelArbitralGroup extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	private JLabel lbDesc = new JLabel();
	private boolean canEdit = true;
	/**
	 * Four columns: the tick, the group name, the disk on the small server and the disk on the big
	 * one.
	 */
	private DefaultTableModel model = new DefaultTableModel(0, 4) {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column) {
			// The Boolean class makes column 0 render and edit as a check box.
			return 0 == column ? Boolean.class : Object.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return 0 == column && canEdit;
		}
	};
	private JTable tbGroup = new JTable(model);

	/**
	 * Taken from the small server. 0 shows disks by number, other types by device name.
	 */
	private int osType = 0;
	/** the groups the servers hold, one row each */
	private Vector<StructGroupDisk> existList = new Vector<StructGroupDisk>();
	/** the arbitration part of the job as loaded; its flag and timeout are kept */
	private StructResArbitral oldArbitral = null;

	public PanelArbitralGroup() {
		tbGroup.getTableHeader().setReorderingAllowed(false);
		tbGroup.getColumnModel().getColumn(0).setMaxWidth(40);
		setLayout(new BorderLayout(0, 5));
		add(lbDesc, BorderLayout.NORTH);
		add(new JScrollPane(tbGroup), BorderLayout.CENTER);
		lbDesc.setText(GuiLanguageTools.getResource("LB_ARBITRAL_GROUP_DESC"));
	}

	/**
	 * Sets the servers of the job; their names head the disk columns (the groups of the list
	 * already belong to the cluster guid).
	 */
	public void initial(IOServer smallServer, IOServer bigServer, StructRsbGUID guid) {
		if (null != smallServer) {
			osType = smallServer.get_server_type();
		}
		model.setColumnIdentifiers(new Object[] {"", GuiLanguageTools.getResource("TITLE_ARBITRAL_DISK"),
				null == smallServer ? "" : smallServer.getServerName(),
				null == bigServer ? "" : bigServer.getServerName()});
		// setColumnIdentifiers rebuilds the columns, so the width of the tick column is set again.
		tbGroup.getColumnModel().getColumn(0).setMaxWidth(40);
	}

	/**
	 * The groups that exist on the servers, all unticked.
	 */
	public void setExistArbitralList(Vector<StructGroupDisk> list) {
		existList = (null == list) ? new Vector<StructGroupDisk>() : list;
		// Rows are rebuilt in list order; row i stays bound to existList element i.
		model.setRowCount(0);
		for (StructGroupDisk group : existList) {
			StructArbitralDiskData[] disks = group.getArbitral().getDiskData();
			// Each group's disk data needs at least two entries: index 0 for the small server, 1
			// for the big one.
			model.addRow(new Object[] {Boolean.FALSE, group.getGroupName(), diskText(disks[0]), diskText(disks[1])});
		}
	}

	private String diskText(StructArbitralDiskData disk) {
		return (0 == osType) ? "Disk" + disk.getDiskNo() : disk.getDevName();
	}

	public Vector<StructGroupDisk> getExistArbitralList() {
		return existList;
	}

	/**
	 * Ticks the groups of the job's arbitration part.
	 */
	public void initialData(StructResArbitral arbitral) {
		// Call after setExistArbitralList, since only listed rows can be ticked; the job's groups
		// missing from the list are dropped. A null is kept so getStruct uses defaults.
		oldArbitral = arbitral;
		if (null == arbitral) {
			return;
		}
		int[] ids = arbitral.getGroupIdList();
		for (int row = 0; row < existList.size(); row++) {
			int id = existList.get(row).getGroupId();
			boolean used = false;
			// Only the first getGroupCount ids count.
			for (int i = 0; i < arbitral.getGroupCount(); i++) {
				used |= (ids[i] == id);
			}
			model.setValueAt(Boolean.valueOf(used), row, 0);
		}
	}

	/**
	 * The ticked groups.
	 */
	public Vector<StructGroupDisk> getGroupDiskList() {
		if (tbGroup.isEditing()) {
			// Ends a running edit so a tick just clicked is read.
			tbGroup.getCellEditor().stopCellEditing();
		}
		Vector<StructGroupDisk> list = new Vector<StructGroupDisk>();
		for (int row = 0; row < existList.size(); row++) {
			if (Boolean.TRUE.equals(model.getValueAt(row, 0))) {
				list.add(existList.get(row));
			}
		}
		return list;
	}

	/**
	 * The job's arbitration part: the ticked groups, with flag and timeout of the loaded one.
	 */
	public StructResArbitral getStruct() {
		StructResArbitral arbitral = new StructResArbitral();
		if (null != oldArbitral) {
			arbitral.setFlag(oldArbitral.getFlag());
			arbitral.setCheckTimeout(oldArbitral.getCheckTimeout());
		}
		Vector<StructGroupDisk> groups = getGroupDiskList();
		// Ids and names are added in table order, so index i of each belongs to the same group.
		arbitral.setGroupCount(groups.size());
		for (int i = 0; i < groups.size(); i++) {
			StructGroupDisk group = groups.get(i);
			arbitral.setGroupId(i, group.getGroupId());
			arbitral.addGroupName(group.getGroupName());
		}
		return arbitral;
	}

	/**
	 * While the job runs its groups cannot change.
	 */
	public void setIsJobOnline() {
		setAllButtonEnable(false);
	}

	public void setAllButtonEnable(boolean b) {
		canEdit = b;
		tbGroup.setEnabled(b);
	}

	@Override
	public String getHelpPageIndex() {
		return (0 == osType) ? PRCCShowCurrentHelp.APP_SHARE_DISK : PRCCShowCurrentHelp.APP_SHARE_DISK_FOR_LINUX;
	}
}
