/*
 * Shows a modal dialog listing the two servers and the jobs of a cluster, lets the user tick jobs
 * and pick a file, then writes the cluster's configuration to that file. initData puts the small
 * server first and adds one table row per job, so row i of jobModel matches jobs.get(i). On OK,
 * backup checks the servers, the ticked jobs and the path, then hands doBackup to
 * RoseTools.executeAsyncMethod. doBackup writes the cluster section and then one section per
 * ticked job, reading each job's connection, appended applications and agent scripts from the
 * small server. A failure comes back through the shared error field, which backup reads once that
 * call returns.
 */
package wizard.backuprestore;

import com.rose.swing.RDialog;

import dialog.Dlg;

import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;
import server.IOServerModel;
import server.PrServerCmdResult;

import struct.StructAgentContent;
import struct.StructGroupDisk;
import struct.StructHASysInfo;
import struct.StructNewConnection;
import struct.StructPathObject;
import struct.StructSysInfo;
import struct.struct_app_service_object;
import struct.struct_append_application_list;
import struct.struct_append_application_status;
import struct.struct_append_string;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

import wizard.render.WizardLayout;

/**
 * Backs up the configuration of a cluster (main menu "Back Up Configuration") into a file the
 * restore wizard (DlgRestore) reads back: the two servers, the private networks, the arbitration
 * disk groups and the jobs the user ticks, with their data sets, connections and appended
 * applications (BackupConfigFile, JobStructConfig).
 */
public class DlgBackup extends RDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private RLabel            taDes      = new RLabel();
	private JLabel            lbServers  = new JLabel();
	private JLabel            lbServerNames = new JLabel();
	private JLabel            lbJobList  = new JLabel();
	/**
	 * Column 0 holds a Boolean tick box and is the only editable cell; column 1 holds the job
	 * name. Rows are added only in initData, in the order of jobs, so backup can map row i to
	 * jobs.get(i).
	 */
	private DefaultTableModel jobModel   = new DefaultTableModel(0, 2)
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column)
		{
			return 0 == column ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return 0 == column;
		}
	};
	private JTable            tbJob      = new JTable(jobModel);
	private JLabel            lbPath     = new JLabel();
	private JTextField        tfPath     = new JTextField();
	private JButton           btnBrowse  = new JButton();
	private JButton           btnOk      = new JButton();
	private JButton           btnCancel  = new JButton();

	/** the two servers of the cluster, the small one first */
	private ClusterHostServer servers[]  = null;
	private Vector<struct_app_service_object> jobs = new Vector<struct_app_service_object>();
	/** the failure of the backup: tag_o the message, tag_i the error code; null when it succeeded */
	private RoseObject        error      = null;

	public DlgBackup(GuiMain parent, int clusterId)
	{
		// Modal, so the parent window is blocked until the dialog is disposed.
		super(parent, true);
		jbInit();
		installMultiLanguage();
		initData(clusterId);
	}

	private void jbInit()
	{
		// With no header, the tick column is capped at 30 pixels and the name column takes the
		// rest of the width.
		tbJob.setTableHeader(null);
		tbJob.getColumnModel().getColumn(0).setMaxWidth(30);
		btnBrowse.addActionListener(this);

		JPanel pnlButton = WizardLayout.buttonRow(this, btnOk, btnCancel);

		// Three-column grid of label, stretching field and button. The description, job table and
		// button row span all three columns, and only the table row grows vertically.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(taDes, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(lbServers, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		getContentPane().add(lbServerNames, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
		getContentPane().add(lbJobList, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		getContentPane().add(new JScrollPane(tbJob), new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(lbPath, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		getContentPane().add(tfPath, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		getContentPane().add(btnBrowse, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 10), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 10, 10, 10), 0, 0));
		setSize(480, 400);
	}

	private void installMultiLanguage()
	{
		// Each pair binds a component to the resource key of its text; the dialog's own entry sets
		// its title.
		Object list[][] = { { this, "DLG_TITLE_BACKUP_CONFIGURE" }, { taDes, "LB_DES_BACKUP_CONFIGURE" },
				{ lbServers, "LB_SERVERS" }, { lbJobList, "LB_JOB_LIST" }, { lbPath, "LB_PATH" },
				{ btnBrowse, "BTN_BROWSE" }, { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/** Lists the servers and jobs of the cluster. */
	private void initData(int clusterId)
	{
		ClusterHostManager cluMgr = ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId);
		// Any count other than exactly two hosts leaves servers null and the table empty, and
		// backup then reports the servers as offline when OK is pressed.
		if (null == cluMgr || 2 != cluMgr.getClusterHostCnt())
		{
			return;
		}
		ClusterHostServer one = cluMgr.getServerList().get(0);
		ClusterHostServer other = cluMgr.getServerList().get(1);
		// Example: a list [A, B] where A is big gives servers [B, A]; when A is not big, the list
		// order is kept.
		servers = one.isBigServer() ? new ClusterHostServer[] { other, one } : new ClusterHostServer[] { one, other };
		lbServerNames.setText(servers[0].getServerName() + ", " + servers[1].getServerName());
		// Jobs are taken from the small server only.
		Vector<struct_app_service_object> list = servers[0].getAppServerObjects();
		if (null != list)
		{
			jobs.addAll(list);
		}
		for (struct_app_service_object job : jobs)
		{
			// Every job starts ticked.
			jobModel.addRow(new Object[] { Boolean.TRUE, job.getName() });
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == btnBrowse)
		{
			// The chooser starts from whatever path is typed in the field.
			JFileChooser chooser = new JFileChooser(tfPath.getText().trim());
			if (JFileChooser.APPROVE_OPTION == chooser.showSaveDialog(this))
			{
				tfPath.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		}
		else if (source == btnOk)
		{
			backup();
		}
		else if (source == btnCancel)
		{
			dispose();
		}
	}

	private void backup()
	{
		List<struct_app_service_object> selected = new ArrayList<struct_app_service_object>();
		for (int i = 0; i < jobModel.getRowCount(); i++)
		{
			// Boolean.TRUE.equals treats a null cell as unticked.
			if (Boolean.TRUE.equals(jobModel.getValueAt(i, 0)))
			{
				selected.add(jobs.get(i));
			}
		}
		String path = tfPath.getText().trim();
		String msg = null;
		// The checks run in this order and only the first failing one is shown: missing or
		// logged-off servers, then no ticked job, then an empty path.
		if (null == servers || null == servers[0].getIoServer() || null == servers[1].getIoServer()
				|| !servers[0].isServerLogon() || !servers[1].isServerLogon())
		{
			msg = GuiLanguage.wizard_detail_info_server_off_line_or_ha_trouble.tag_s;
		}
		else if (selected.isEmpty())
		{
			msg = GuiLanguageTools.getResource("MSGBOX_SELECT_BACKUP_JOB");
		}
		else if (RoseString.isNull(path))
		{
			msg = GuiLanguageTools.getResource("MSGBOX_SELECT_CONFIG_FILE");
		}
		if (null != msg)
		{
			Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
			return;
		}
		// doBackup is named here by a string, so it must stay public with this name and parameter
		// list. error is read as soon as this call returns.
		RoseTools.executeAsyncMethod(this, this, "doBackup", path, selected);
		if (null != error)
		{
			// tag_i carries the server error code set by checkResult, or 0 for the other failures;
			// the path is passed along with the message.
			Dlg.showMessage(this, error.tag_o, new String[] { path }, error.tag_i, GuiLanguage.msgbox_title_error, 0);
			return;
		}
		Dlg.showMessageDialog(this, GuiLanguageTools.getResource("MSGBOX_BACKUP_CONFIGURE_SUCC"));
		dispose();
	}

	/**
	 * Runs in the background (RoseTools.executeAsyncMethod): reads the configuration from the
	 * servers and writes the file. Sets the error when it fails.
	 */
	public void doBackup(String path, List<struct_app_service_object> selected)
	{
		// Reset first, so that a failure left over from an earlier attempt is not reported for
		// this one.
		error = null;
		IOServer small = servers[0].getIoServer();
		IOServer big = servers[1].getIoServer();
		// Index 0 is the small server and index 1 the big one, the same order as servers.
		StructSysInfo sysInfos[] = { getSysInfo(small), getSysInfo(big) };
		if (null == sysInfos[0] || null == sysInfos[1])
		{
			error = new RoseObject(0, GuiLanguageTools.getResource("MSGBOX_BACKUP_CONFIGURE_FAILED"));
			return;
		}
		// The small server's type is used for the whole file.
		int osType = small.get_server_type();
		BufferedWriter out = null;
		try
		{
			// The restore step reads this file back as UTF-8, so the two charsets must match.
			// FileOutputStream replaces any existing file at the path.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
			Vector<StructPathObject> paths = servers[0].getHaPathList();
			// The cluster section comes first, then one section per ticked job in table order.
			BackupConfigFile.writeCluster(out, osType, sysInfos, paths, getUsedGroups(selected));
			for (struct_app_service_object job : selected)
			{
				// A new config is made for each job, so no value carries over from the previous
				// job.
				JobStructConfig config = new JobStructConfig(out, servers[0].getClusterSrvId());
				if (!readJob(config, job, small, big))
				{
					// error was already set by checkResult; the finally block still closes the
					// writer, so what was written up to this job stays in the file.
					return;
				}
				BackupConfigFile.writeJob(out, config, osType);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			error = new RoseObject(0, GuiLanguageTools.getResource("MSGBOX_BACKUP_CONFIGURE_FAILED"));
		}
		finally
		{
			try
			{
				if (null != out)
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Keeps the first error: a failure to close is reported only when the writing
				// itself went through.
				if (null == error)
				{
					error = new RoseObject(0, GuiLanguageTools.getResource("MSGBOX_BACKUP_CONFIGURE_FAILED"));
				}
			}
		}
	}

	private StructSysInfo getSysInfo(IOServer ioSrv)
	{
		// The system info is loaded only on first use and then kept on the model. It can still be
		// null after loading, which doBackup checks.
		if (null == ioSrv.get_model().get_sys_info())
		{
			ioSrv.get_model().load_sys_info();
		}
		return ioSrv.get_model().get_sys_info();
	}

	private StructHASysInfo getHASysInfo(IOServer ioSrv)
	{
		// Loads the HA system info lazily, the same way getSysInfo does.
		if (null == ioSrv.get_model().getHASysInfo())
		{
			ioSrv.get_model().load_ha_sysinfo();
		}
		return ioSrv.get_model().getHASysInfo();
	}

	/** @return the arbitration disk groups the jobs use */
	private List<StructGroupDisk> getUsedGroups(List<struct_app_service_object> selected)
	{
		List<StructGroupDisk> used = new ArrayList<StructGroupDisk>();
		if (null == servers[0].getArbitralDiskList())
		{
			return used;
		}
		// Each group is added at most once, because break search leaves the job loop at the first
		// matching job. Example: groups 1 and 2 with jobs using [2] and [2, 1] give [1, 2], each
		// once, in the server's group order.
		for (StructGroupDisk group : servers[0].getArbitralDiskList().getGroupDisk())
		{
			search: for (struct_app_service_object job : selected)
			{
				int ids[] = job.getArbitral().getGroupIdList();
				// Only the first getGroupCount() entries of the id array are compared.
				for (int i = 0; i < job.getArbitral().getGroupCount(); i++)
				{
					if (ids[i] == group.getGroupId())
					{
						used.add(group);
						break search;
					}
				}
			}
		}
		return used;
	}

	/**
	 * Puts on the config the job and what it uses, read from the small server.
	 * @return false, with the error set, when a command failed
	 */
	private boolean readJob(JobStructConfig config, struct_app_service_object job, IOServer small, IOServer big)
	{
		IOServerModel model = small.get_model();
		config.setJob(job);
		config.setActSrvSysInfo(getHASysInfo(small));
		config.setStdSrvSysInfo(getHASysInfo(big));
		// Without a connection, connId is -1, and the connection, data set and sync settings are
		// all skipped.
		int connId = job.isUseConn() ? model.get_connection_id(job.getUsedConnName()) : -1;
		if (-1 != connId)
		{
			// Only a failure of this command aborts the job. The two commands after it are
			// optional, and their failure just leaves the value unset.
			PrServerCmdResult out = small.executeCommand(50, new struct_connection_id(connId));
			if (!checkResult(out))
			{
				return false;
			}
			StructNewConnection conn = (StructNewConnection) out.getObject();
			config.setConn(conn);
			// The data set is looked up on the local model by the connection's data set id.
			struct_client_dataset dataset = model.get_source_dataset(conn.getDatasetID());
			config.setDataset(dataset);
			out = small.executeCommand(73, new struct_connection_id(connId));
			if (out.isSuccessful())
			{
				config.setIntelligentSyncTech((struct_intelligent_sync_tech) out.getObject());
			}
			if (RoseConst.isSupportDifVerify)
			{
				out = small.executeCommand(75, new struct_connection_id(connId));
				if (out.isSuccessful())
				{
					config.setDifVerify((struct_dif_verify) out.getObject());
				}
			}
		}
		struct_append_string name = new struct_append_string();
		name.setString(job.getName());
		// Both application queries send the job name, and a failed or empty answer to either one
		// is not treated as an error.
		PrServerCmdResult out = small.executeCommand(2385, name);
		if (out.isSuccessful() && null != out.getObject())
		{
			config.setAppList((struct_append_application_list) out.getObject());
		}
		out = small.executeCommand(2391, name);
		if (out.isSuccessful() && null != out.getObject())
		{
			config.setAppStatusList((struct_append_application_status) out.getObject());
		}
		else
		{
			// When no status comes back, the default status list still gets the job name, so the
			// written section names its job.
			config.getAppStatusList().setJobName(job.getName());
		}
		// Agent scripts are read only when cross-server restore is enabled, and a failure there
		// fails the whole job.
		if (RoseConst.isSupportCrossServerRestore)
		{
			return readAgentContents(config, job, small);
		}
		return true;
	}

	/** The scripts of the job's agent, to put on other servers when restoring. */
	private boolean readAgentContents(JobStructConfig config, struct_app_service_object job, IOServer small)
	{
		List<StructAgentContent> contents = new ArrayList<StructAgentContent>();
		// The scripts are taken as start, stop and agent script, in that order. Empty paths are
		// skipped, so the list can hold fewer than three entries, or none.
		String scripts[] = { job.getAgent().getStartScript(), job.getAgent().getStopScript(),
				job.getAgent().getAgentScript() };
		for (String script : scripts)
		{
			if (RoseString.isNull(script))
			{
				continue;
			}
			StructAgentContent content = new StructAgentContent();
			content.setPath(script);
			// Sends the script path and stores the object that comes back as its content; reading
			// stops at the first script that fails.
			PrServerCmdResult out = small.executeCommand(2393, content);
			if (!checkResult(out))
			{
				return false;
			}
			contents.add((StructAgentContent) out.getObject());
		}
		config.setAgentContentList(contents);
		return true;
	}

	private boolean checkResult(PrServerCmdResult out)
	{
		if (out.isFailed())
		{
			// The server's error code goes into tag_i, and backup shows it alongside the message.
			error = new RoseObject(out.getError(), GuiLanguageTools.getResource("MSGBOX_BACKUP_CONFIGURE_FAILED"));
			return false;
		}
		return true;
	}
}
