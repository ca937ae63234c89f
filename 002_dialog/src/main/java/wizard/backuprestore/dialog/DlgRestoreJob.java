package wizard.backuprestore.dialog;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import dialog.Dlg;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructGroupDisk;
import struct.StructHAGroupInfo;
import struct.StructResIp;
import struct.StructSysNic;
import struct.struct_app_service_object;


import util.RoseString;
import util.RoseTools;

import wizard.backuprestore.JobStructConfig;
import wizard.backuprestore.PanelJobList;
import wizard.render.WizardLayout;

/**
 * Changes a job read from a configuration file before the restore wizard makes it (PanelJobList's
 * Modify button): its name (with the connection and data set named after it) and, for each group
 * of active IP addresses, the addresses, masks and the card of each of the two servers.
 */
public class DlgRestoreJob extends RDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private static final int  COL_IP    = 0;
	private static final int  COL_MASK  = 1;
	private static final int  COL_NIC1  = 2;
	private static final int  COL_NIC2  = 3;

	private JLabel            lbName    = new JLabel();
	private RTextField2       tfName    = new RTextField2();
	private JLabel            lbIp      = new JLabel();
	private DefaultTableModel ipModel   = new DefaultTableModel(0, 4);
	private JTable            tbIp      = new JTable(ipModel);
	private JButton           btnOk     = new JButton();
	private JButton           btnCancel = new JButton();

	private int               osType;
	private JobStructConfig   jobConfig = null;
	private PanelJobList      panel     = null;
	/** the servers of the cluster, the one of card index 0 first */
	private IOServer          servers[] = null;

	public DlgRestoreJob(GuiMain parent, int osType)
	{
		super(parent, true);
		this.osType = osType;
		jbInit();
		installMultiLanguage();
	}

	private void jbInit()
	{
		// a job name as the job dialog (DlgNewJob) takes it: at most 31 letters, digits, '_', '-', '#'
		tfName.setMaxInputLength(31);
		tfName.addLimitChar('_');
		tfName.addLimitChar('-');
		tfName.addLimitChar('#');
		tfName.setIncludeLimit(true);
		tbIp.getTableHeader().setReorderingAllowed(false);
		tbIp.setRowHeight(22);
		JPanel pnlButton = WizardLayout.buttonRow(this, btnOk, btnCancel);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(lbName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		getContentPane().add(tfName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
		getContentPane().add(lbIp, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		getContentPane().add(new JScrollPane(tbIp), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 10, 10, 10), 0, 0));
		setSize(560, 360);
	}

	private void installMultiLanguage()
	{
		Object list[][] = { { this, "title_modify_job" }, { lbName, "GROUP_NAME" },
				{ lbIp, "text_app_service_active_ip" }, { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * @param smallServer the first server of the configuration (card index 0), bigServer the second
	 * @param job the job to change, changed in place
	 * @param panel the job step, told when the job changed
	 * @param arbitralDiskList the arbitration disk groups of the configuration
	 * @param groupInfo the cluster the jobs are restored to
	 * @return false when the job cannot be changed here
	 */
	public boolean initial(IOServer smallServer, IOServer bigServer, JobStructConfig job, PanelJobList panel,
			Vector<StructGroupDisk> arbitralDiskList, StructHAGroupInfo groupInfo)
	{
		// Without a job there is nothing to change; the caller is told so and the dialog is not
		// filled.
		if (null == job || null == job.getJob())
		{
			return false;
		}
		this.jobConfig = job;
		this.panel = panel;
		// servers[i] must be the server of card index i, because the column headers, the card
		// editors and the error messages all follow this order.
		servers = new IOServer[] { smallServer, bigServer };
		// the cluster made for the restore decides which server has card index 0
		if (null != groupInfo && groupInfo.isSmallServer(bigServer.get_host_id()))
		{
			servers = new IOServer[] { bigServer, smallServer };
		}
		struct_app_service_object appService = job.getJob();
		tfName.setText(appService.getName());

		ipModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("text_app_service_active_ip"),
				GuiLanguageTools.getResource("LB_SERVICE_DETAIL_SUBNET_MASK"), servers[0].getServerName(), servers[1].getServerName() });
		StructResIp resIp = appService.getIp();
		// One row per address group; the card names come from card index 0 and card index 1.
		for (int g = 0; g < resIp.getIpGroupCount(); g++)
		{
			ipModel.addRow(new Object[] { resIp.getGroupIpString(g), resIp.getGroupMaskString(g),
					resIp.getNicName(g, 0), resIp.getNicName(g, 1) });
		}
		// Each card column offers only the HA cards of its own server.
		tbIp.getColumnModel().getColumn(COL_NIC1).setCellEditor(new DefaultCellEditor(getNicCombo(servers[0])));
		tbIp.getColumnModel().getColumn(COL_NIC2).setCellEditor(new DefaultCellEditor(getNicCombo(servers[1])));
		return true;
	}

	private JComboBox<String> getNicCombo(IOServer ioSrv)
	{
		JComboBox<String> combo = new JComboBox<String>();
		Vector<StructSysNic> nics = ioSrv.get_model().getHANicList();
		for (int i = 0; null != nics && i < nics.size(); i++)
		{
			combo.addItem(nics.get(i).getInnerName());
		}
		return combo;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnOk)
		{
			// Commits a cell still being edited, so the typed value is the one checked and saved.
			if (tbIp.isEditing())
			{
				tbIp.getCellEditor().stopCellEditing();
			}
			if (checkData())
			{
				saveData();
				// The job table is refreshed before the dialog closes.
				panel.updateJobTable();
				dispose();
			}
		}
		else
		{
			dispose();
		}
	}

	private boolean checkData()
	{
		String name = tfName.getText().trim();
		if (RoseString.isNull(name))
		{
			return showError(GuiLanguage.msg_box_job_name_not_null);
		}
		for (JobStructConfig other : panel.getJobList())
		{
			// Names must be unique among the other jobs; the edited job is skipped by identity, so
			// keeping its own name passes.
			if (other != jobConfig && name.equals(other.getJob().getName()))
			{
				return showError(GuiLanguage.msg_box_job_name_repeat);
			}
		}
		for (int row = 0; row < ipModel.getRowCount(); row++)
		{
			String ips[] = ipModel.getValueAt(row, COL_IP).toString().split(",");
			String masks[] = ipModel.getValueAt(row, COL_MASK).toString().split(",");
			if (ips.length != masks.length)
			{
				return showError(GuiLanguage.msgbox_invlid_ip_address);
			}
			for (int i = 0; i < ips.length; i++)
			{
				if (!RoseTools.isValidIpString(ips[i].trim()))
				{
					return showError("[" + ips[i] + "] " + GuiLanguage.msgbox_invlid_ip_address);
				}
			}
			for (int col = COL_NIC1; col <= COL_NIC2; col++)
			{
				if (RoseString.isNull(String.valueOf(ipModel.getValueAt(row, col))))
				{
					// col - COL_NIC1 is the server index, 0 or 1.
					return showError(servers[col - COL_NIC1].getServerName() + GuiLanguage.msgbox_active_server_nic_not_found);
				}
			}
		}
		return true;
	}

	private boolean showError(Object msg)
	{
		Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
		return false;
	}

	/** Puts the name and the addresses on the job and on what is named after it. */
	private void saveData()
	{
		struct_app_service_object job = jobConfig.getJob();
		String oldName = job.getName();
		String name = tfName.getText().trim();
		job.getBase().setName(name);
		// The connection and data set are renamed only when they were named after the job.
		// Otherwise their names are kept.
		if (RoseString.isEqual(oldName, job.getDataset().getUsedConnName()))
		{
			job.getDataset().setUsedConnName(name);
			if (null != jobConfig.getConn())
			{
				jobConfig.getConn().setConnectionName(name);
			}
			if (null != jobConfig.getDataset())
			{
				jobConfig.getDataset().setDatasetName(name);
			}
		}
		// The status list always follows the job name.
		jobConfig.getAppStatusList().setJobName(name);

		StructResIp resIp = job.getIp();
		Vector<String> macs = new Vector<String>();
		Vector<Integer> flags = new Vector<Integer>();
		// MAC and flag are kept per group and put back by row index. This relies on rows matching
		// groups one to one, which holds because the dialog adds and removes no rows.
		for (int g = 0; g < resIp.getIpGroupCount(); g++)
		{
			macs.add(resIp.getMacString(g, osType));
			flags.add(resIp.getGroupIpFlag(g));
		}
		// clearIpList also clears the probe and ARP addresses, which stay as they are
		String thirdIps = resIp.getThirdIpListStr();
		String arpIps = resIp.getArpIpListString();
		resIp.clearIpList();
		for (int row = 0; row < ipModel.getRowCount(); row++)
		{
			String ips[] = ipModel.getValueAt(row, COL_IP).toString().split(",");
			String masks[] = ipModel.getValueAt(row, COL_MASK).toString().split(",");
			for (int i = 0; i < ips.length; i++)
			{
				// checkData has already ensured masks has as many entries as ips.
				ips[i] = ips[i].trim();
				masks[i] = masks[i].trim();
			}
			resIp.addActiveIp(ips, masks, String.valueOf(ipModel.getValueAt(row, COL_NIC1)),
					String.valueOf(ipModel.getValueAt(row, COL_NIC2)), macs.get(row), flags.get(row), osType);
		}
		resIp.setThirdIpListStr(thirdIps);
		// The ARP list is stored ';'-separated; an empty one gives an empty array.
		resIp.setArpIpList(RoseString.isNull(arpIps) ? new String[0] : arpIps.split(";"));
	}
}
