/*
 * Wizard step that keeps the new job's shared disks in a list and in a read-only table whose rows
 * match that list one for one by index. initData sets the server pair and the table headers,
 * emptying both when the pair changes. Add and Modify open the shared disk dialog and store its
 * result at the same index in list and table, while Delete drops the selected index from both. The
 * finished list is handed out as a copy by getDiskStructList.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import dialog.DlgNewJob;
import dialog.DlgShareDisk;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostServer;

import struct.struct_app_service_object;
import struct.struct_res_disk_data;

import sys.RoseSys;

import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard): the shared disks of the new job, each added or modified in
 * the shared disk dialog (DlgShareDisk); disks other jobs or the arbitration groups use are not
 * offered there.
 */
public class panelShareDisk extends WizardStepPanel implements InterfaceHelpOnline, ActionListener
{
	private static final long serialVersionUID = 1L;

	private JLabel            lbTitle          = new JLabel();
	private RLabel            taDes            = new RLabel();
	/**
	 * Three columns, the disk group (mount point) and the disk on each server; cells are never
	 * editable, so changes go only through the dialog.
	 */
	private DefaultTableModel diskModel        = new DefaultTableModel(0, 3)
	{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private JTable            tbDisk           = new JTable(diskModel);
	private JButton           btnAdd           = new JButton();
	private JButton           btnModify        = new JButton();
	private JButton           btnDelete        = new JButton();

	private DlgWizard         parent;
	private PanelArbitralDisk plArbitral;
	private Vector<struct_res_disk_data> disks = new Vector<struct_res_disk_data>();
	/** the cluster servers of the small and the big server */
	private int               cluSrvIds[]      = { -1, -1 };

	public panelShareDisk(InterfWizardParent parent, int step, PanelArbitralDisk plArbitral)
	{
		super(parent, step);
		this.parent = (DlgWizard) parent;
		this.plArbitral = plArbitral;
		stepName = GuiLanguage.wizard_navigation_set_disk.tag_s;
		btnAdd.addActionListener(this);
		btnModify.addActionListener(this);
		btnDelete.addActionListener(this);
		tbDisk.getTableHeader().setReorderingAllowed(false);
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(new JScrollPane(tbDisk), new GridBagConstraints(0, 2, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		JButton buttons[] = { btnAdd, btnModify, btnDelete };
		for (int i = 0; i < buttons.length; i++)
		{
			// Buttons stack in column 1 from row 2; only Delete (i == 2) gets vertical weight, so
			// spare height falls below it, and Add gets a 10-pixel top inset to line up with the
			// table.
			add(buttons[i], new GridBagConstraints(1, 2 + i, 1, 1, 0.0, 2 == i ? 1.0 : 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(0 == i ? 10 : 5, 5, 2, 2), 0, 0));
		}
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SET_SHARE_DISK" }, { btnAdd, "BTN_ADD" },
				{ btnModify, "BTN_MODIFY" }, { btnDelete, "BTN_DELETE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * @param cluSrvId1 the cluster server of the small server, cluSrvId2 of the big one
	 */
	public void initData(int cluSrvId1, int cluSrvId2)
	{
		// Only a different server pair empties the disks, so coming back with the same pair keeps
		// what was entered; the first call with real ids differs from the initial -1 pair.
		if (cluSrvIds[0] != cluSrvId1 || cluSrvIds[1] != cluSrvId2)
		{
			clearData();
			cluSrvIds[0] = cluSrvId1;
			cluSrvIds[1] = cluSrvId2;
		}
		// Headers are set on every call, so they always carry the names of the current two
		// servers.
		diskModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("TXT_DISK_GROUP"),
				RoseSys.getServerNameByCluSrvId(cluSrvId1), RoseSys.getServerNameByCluSrvId(cluSrvId2) });
		setInitFinished(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Row is -1 when nothing is selected; Delete and Modify then do nothing, while Add does
		// not use it.
		int row = tbDisk.getSelectedRow();
		if (e.getSource() == btnDelete)
		{
			if (row >= 0)
			{
				disks.remove(row);
				diskModel.removeRow(row);
			}
			return;
		}
		if (e.getSource() == btnModify && row < 0)
		{
			return;
		}
		int osType = parent.getOsType();
		DlgShareDisk dlgDisk = new DlgShareDisk((Window) SwingUtilities.getWindowAncestor(this), osType);
		// The dialog learns of arbitration disks only when both lists of the arbitration step are
		// non-empty.
		boolean existArbitral = !plArbitral.getExistArbitralList().isEmpty() && !plArbitral.getGroupDiskList().isEmpty();
		dlgDisk.initData(cluSrvIds[0], cluSrvIds[1], existArbitral);
		// Modify passes the edited row's index, Add passes -1.
		dlgDisk.setUsedList(DlgNewJob.getUsedDiskList(getJobList(), null, disks, e.getSource() == btnModify ? row : -1));
		if (e.getSource() == btnModify)
		{
			dlgDisk.setDiskStruct(disks.get(row), true);
		}
		RoseTools.toCenter(dlgDisk);
		dlgDisk.setVisible(true);
		// A cancelled dialog leaves list and table untouched.
		if (dlgDisk.isCancel())
		{
			return;
		}
		struct_res_disk_data disk = dlgDisk.getDiskStruct();
		// With OS type 0 disks show as numbers, e.g. active disk number 2 gives "Disk2"; other
		// types show device names.
		Object rowData[] = { disk.getMountPoint(), 0 == osType ? "Disk" + disk.getActiveDiskNo() : disk.getActiveDevName(),
				0 == osType ? "Disk" + disk.getStandbyDiskNo() : disk.getStandbyDevName() };
		if (e.getSource() == btnModify)
		{
			disks.set(row, disk);
			for (int col = 0; col < rowData.length; col++)
			{
				diskModel.setValueAt(rowData[col], row, col);
			}
		}
		else
		{
			disks.add(disk);
			diskModel.addRow(rowData);
		}
	}

	/** @return the jobs of the cluster, whose disks cannot be taken again */
	private Vector<struct_app_service_object> getJobList()
	{
		// Jobs are read from the first server's cluster host; null is passed on when that host is
		// not found.
		ClusterHostServer server = RoseSys.getCluHostServer(cluSrvIds[0]);
		return null == server ? null : server.getAppServerObjects();
	}

	/** @return the shared disks of the job */
	public Vector<struct_res_disk_data> getDiskStructList()
	{
		return new Vector<struct_res_disk_data>(disks);
	}

	@Override
	public void clearData()
	{
		disks.clear();
		// Clearing the rows together with the list keeps table row i and disks.get(i) in step.
		diskModel.setRowCount(0);
	}

	public String getHelpPageIndex()
	{
		return 0 == parent.getOsType() ? PRCCShowCurrentHelp.APP_SHARE_DISK : PRCCShowCurrentHelp.APP_SHARE_DISK_FOR_LINUX;
	}
}
