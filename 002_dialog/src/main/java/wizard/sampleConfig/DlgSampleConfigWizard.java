/*
 * Builds a new job, and optionally its replication data, on a two-server cluster from a single
 * dialog page. init orders the cluster's servers (the small server at index 0) and fills the
 * combos, so index 0 or 1 picks the same server in servers, cbActive, lbNics and cbNics. On OK,
 * actionPerformed runs checkData, then runs createJob through RoseTools.executeAsyncMethod and
 * reads the error field afterwards. createJob uses createData to build the data set and connection
 * on both servers and deleteData to remove them again, with dsIds passed between them to record
 * what exists.
 */
package wizard.sampleConfig;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelDefineDsRule;
import panel.PanelSelectConnIp;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructHAGroupInfo;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructSysNic;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_dataset_rule;

import sys.RoseSys;

import util.RoseObject;
import util.RoseOemTools;
import util.RoseString;
import util.RoseTools;

import wizard.render.WizardLayout;

/**
 * Quick configuration (main menu "Quick Configuration"): makes a job on a cluster whose servers are
 * paired already, on one page: its type, name and active server, one active IP address with the
 * card of each server, and, when it protects data, the replication addresses and the data rules.
 * On OK the data set and connection (on both servers) and the job are made, and the job may be
 * brought online.
 */
public class DlgSampleConfigWizard extends RDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private RLabel            taDes       = new RLabel();
	private JLabel            lbActive    = new JLabel();
	private JComboBox<RoseObject> cbActive = new JComboBox<RoseObject>();
	private JLabel            lbType      = new JLabel();
	private JComboBox<RoseObject> cbType  = new JComboBox<RoseObject>();
	private JLabel            lbName      = new JLabel();
	private RTextField2       tfName      = new RTextField2();
	private JLabel            lbIp        = new JLabel();
	private JTextField        tfIp        = new JTextField();
	private JLabel            lbMask      = new JLabel();
	/**
	 * Only checked and used when tfIp is not empty, so an unused mask is never validated.
	 */
	private JTextField        tfMask      = new JTextField("255.255.255.0");
	/**
	 * Indexed like servers: entry 0 belongs to the small server and entry 1 to the big one, and
	 * init writes the server names into the labels.
	 */
	private JLabel            lbNics[]    = { new JLabel(), new JLabel() };
	@SuppressWarnings("unchecked")
	private JComboBox<String> cbNics[]    = new JComboBox[] { new JComboBox<String>(), new JComboBox<String>() };
	/**
	 * When cleared, createJob makes no data set or connection, and checkData skips the rule and
	 * connection IP checks.
	 */
	private JCheckBox         cbBindData  = new JCheckBox();
	private PanelSelectConnIp pnlConnIp   = new PanelSelectConnIp();
	private PanelDefineDsRule pnlRule     = new PanelDefineDsRule(this, 400, 150);
	private JButton           btnOk       = new JButton();
	private JButton           btnCancel   = new JButton();

	private int               clusterId;
	/** the two servers of the cluster, the small one first */
	private ClusterHostServer servers[]   = null;
	private StructHAGroupInfo groupInfo   = null;
	/**
	 * Set by createJob, which runs in the background, and passed to RoseSys.bringInAppService once
	 * the job has been made.
	 */
	private struct_app_service_create jobCreate = null;
	/** the failure of the configuration: tag_o the message, tag_i the error code; null when it succeeded */
	private RoseObject        error       = null;

	public DlgSampleConfigWizard(GuiMain parent, int clusterId)
	{
		super(parent, true);
		this.clusterId = clusterId;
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
		cbBindData.setSelected(true);
		cbBindData.addActionListener(this);
		cbActive.addActionListener(this);
		cbType.addActionListener(this);

		JPanel pnlJob = new JPanel(new GridBagLayout());
		// labels[i] and fields[i] share grid row i, so both arrays must keep the same length and
		// order.
		java.awt.Component labels[] = { lbActive, lbType, lbName, lbIp, lbMask, lbNics[0], lbNics[1] };
		java.awt.Component fields[] = { cbActive, cbType, tfName, tfIp, tfMask, cbNics[0], cbNics[1] };
		for (int i = 0; i < labels.length; i++)
		{
			pnlJob.add(labels[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
			pnlJob.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
		}
		JPanel pnlData = new JPanel(new GridBagLayout());
		pnlData.setBorder(BorderFactory.createEtchedBorder());
		pnlData.add(cbBindData, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
		pnlData.add(pnlConnIp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2), 0, 0));
		pnlData.add(pnlRule, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		JPanel pnlButton = WizardLayout.buttonRow(this, btnOk, btnCancel);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(pnlJob, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		getContentPane().add(pnlData, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		setSize(620, 640);
	}

	private void installMultiLanguage()
	{
		// lbNics are left out here because init sets their text to the server names.
		Object list[][] = { { this, "DLG_TITLE_SAMPLE_CONFIG" }, { taDes, "EP_SAMPLE_CONFIG" },
				{ lbActive, "LB_ACTIVE_SERVER" }, { lbType, "LB_TYPE" }, { lbName, "GROUP_NAME" },
				{ lbIp, "TB_ACTIVE_IP" }, { lbMask, "LB_SERVICE_DETAIL_SUBNET_MASK" },
				{ cbBindData, "CB_NEW_JOB_BIND_DATA" }, { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Fills the page for the cluster.
	 * @return false when its two servers are not both online and logged on
	 */
	public boolean init()
	{
		ClusterHostManager manager = ClusterManager.getInstance().findClusterHostManagerByCluId(clusterId);
		// Returns false with no message when the cluster is not found or does not have exactly two
		// hosts.
		if (null == manager || 2 != manager.getClusterHostCnt())
		{
			return false;
		}
		ClusterHostServer one = manager.getServerList().get(0);
		ClusterHostServer other = manager.getServerList().get(1);
		// Puts the small server first whatever order the manager lists them in. For example, a
		// list of [big, small] becomes {small, big}.
		servers = one.isBigServer() ? new ClusterHostServer[] { other, one } : new ClusterHostServer[] { one, other };
		groupInfo = manager.getGroupInfo();
		// Checks each server in turn; the first one that has no IO server, is offline, is not
		// logged on or is not HA-alive is named in an error message.
		for (ClusterHostServer server : servers)
		{
			if (null == server.getIoServer() || !server.isServerOnline() || !server.isServerLogon() || !server.isHaAlive())
			{
				Dlg.showMessage(GuiMain.instance(), GuiLanguageTools.getResource("FSF_WIZARD_SEVER_NOT_ONLIN_OR_NOT_LOGIN"),
						new String[] { server.getServerName() }, 0, GuiLanguage.msgbox_title_error, 0);
				return false;
			}
		}
		IOServer small = servers[0].getIoServer();
		IOServer big = servers[1].getIoServer();
		for (int i = 0; i < servers.length; i++)
		{
			// tag_i holds the index into servers, which getActiveIndex reads back.
			cbActive.addItem(new RoseObject(servers[i].getServerName(), i));
			lbNics[i].setText(servers[i].getServerName());
			Vector<StructSysNic> nics = servers[i].getHANicList();
			// A null NIC list leaves that combo empty, so createJob would pass a null card name
			// for that server.
			for (int n = 0; null != nics && n < nics.size(); n++)
			{
				cbNics[i].addItem(nics.get(n).getInnerName());
			}
		}
		RoseOemTools.initJobType(cbType, small.get_server_type());
		tfName.setText(RoseSys.getUsbaleJobName(small, big));
		// defConn stays null when this command fails and is still handed to pnlConnIp.
		PrServerCmdResult out = small.executeCommand(50, new struct_connection_id(-1));
		StructNewConnection defConn = out.isSuccessful() ? (StructNewConnection) out.getObject() : null;
		pnlConnIp.initServerInfo(small, big);
		pnlConnIp.initialize(false, false, true, defConn, null, null, -1, -1);
		// The first fill passes no rule list; later refills in actionPerformed pass the current
		// rules back in.
		pnlRule.initial(getJobType(), getActiveServer().get_server_io_id(), true, null);
		return true;
	}

	private int getActiveIndex()
	{
		// Assumes an item is selected; the first addItem in init selects one.
		return ((RoseObject) cbActive.getSelectedItem()).tag_i;
	}

	private IOServer getActiveServer()
	{
		return servers[getActiveIndex()].getIoServer();
	}

	private int getJobType()
	{
		RoseObject type = (RoseObject) cbType.getSelectedItem();
		// Returns -1 while cbType has no selection.
		return null == type ? -1 : type.tag_i;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == cbBindData)
		{
			pnlConnIp.updateIpSelButtonStatus(cbBindData.isSelected());
			pnlRule.setEnabled(cbBindData.isSelected());
		}
		else if ((source == cbActive || source == cbType) && null != cbActive.getSelectedItem())
		{
			// the rules offered depend on the application and on the server that runs it
			pnlRule.initial(getJobType(), getActiveServer().get_server_io_id(), true, pnlRule.getRuleList());
		}
		else if (source == btnOk)
		{
			if (!checkData())
			{
				return;
			}
			// createJob is named here by a string, so renaming that method also needs this string
			// changed.
			RoseTools.executeAsyncMethod(this, this, "createJob");
			// createJob clears error at its start, so a failure left by an earlier attempt is not
			// reported again.
			if (null != error)
			{
				Dlg.showMessage(this, error.tag_o, error.tag_i, GuiLanguage.msgbox_title_error, 0);
				return;
			}
			dispose();
			// Uses the cluster server id of the server chosen in cbActive, together with the
			// jobCreate that createJob built.
			RoseSys.bringInAppService(servers[getActiveIndex()].getClusterSrvId(), jobCreate);
		}
		else if (source == btnCancel)
		{
			dispose();
		}
	}

	private boolean checkData()
	{
		// Checks run in order and only the first failure is shown. Trimming removes outer spaces
		// only, so "my job" is still rejected by the space test.
		String name = tfName.getText().trim();
		Object msg = null;
		if (RoseString.isNull(name) || -1 != name.indexOf(' '))
		{
			msg = GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space;
		}
		else if (RoseSys.isJobNameExsit(name, servers[0].getIoServer()) || RoseSys.isJobNameExsit(name, servers[1].getIoServer()))
		{
			msg = GuiLanguage.msg_box_job_name_repeat;
		}
		else if (!RoseString.isNull(tfIp.getText()) && (!RoseTools.isValidIpString(tfIp.getText().trim())
				|| !RoseTools.isValidIpString(tfMask.getText().trim())))
		{
			msg = GuiLanguage.msgbox_invlid_ip_address;
		}
		else if (cbBindData.isSelected() && pnlRule.getRuleList().isEmpty())
		{
			msg = GuiLanguage.msgbox_have_a_include_rule;
		}
		if (null != msg)
		{
			Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		// The connection IP check runs only after all the checks above have passed, and only when
		// data is bound.
		return !cbBindData.isSelected() || pnlConnIp.checkData(name, true);
	}

	/**
	 * Runs in the background (RoseTools.executeAsyncMethod): makes the data set and connection on
	 * both servers when the job protects data, then the job; what was made is taken back when a
	 * later step fails.
	 */
	public void createJob()
	{
		error = null;
		String name = tfName.getText().trim();
		IOServer small = servers[0].getIoServer();
		IOServer big = servers[1].getIoServer();
		// -1 marks a data set not yet made on that server (index 0 small, 1 big), and deleteData
		// skips those entries.
		int dsIds[] = { -1, -1 };
		if (cbBindData.isSelected() && !createData(name, small, big, dsIds))
		{
			// Undoes partial work. For example, if the data set was made on the small server as id
			// 7 but failed on the big one, dsIds is {7, -1}, so only id 7 is removed, along with
			// any connection already made under this name.
			deleteData(name, small, big, dsIds);
			return;
		}
		jobCreate = new struct_app_service_create();
		struct_app_service_object job = jobCreate.getJob();
		job.getBase().setName(name);
		job.getBase().setType(getJobType());
		job.getBase().setGroupId(0);
		job.getBase().setGuid(groupInfo.getGuid());
		job.getBase().setDefaultActiveServer(getActiveIndex());
		job.getBase().setUseDataset(cbBindData.isSelected());
		// The connection gets the job's name in createData, so this name links the job to it.
		job.getDataset().setUsedConnName(cbBindData.isSelected() ? name : null);
		job.getDataset().setVerifyBringIn(true);
		job.getDataset().setShutdownTake(true);
		job.getDataset().setErrorSwitch(true);
		if (!RoseString.isNull(tfIp.getText()))
		{
			// cbNics[0] is passed as the small server's card and cbNics[1] as the big server's,
			// matching their order in servers.
			job.getIp().addActiveIp(new String[] { tfIp.getText().trim() }, new String[] { tfMask.getText().trim() },
					(String) cbNics[0].getSelectedItem(), (String) cbNics[1].getSelectedItem(), "", 0,
					small.get_server_type());
		}
		job.getIp().setThirdMaxLost(3);
		job.getIp().setThirdTimeout(1);
		RoseSys.waitGroupIdle(small, big);
		// The job is created through the server chosen as active in cbActive.
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2370, jobCreate, true, getActiveServer(), false);
		if (out.isFailed())
		{
			error = new RoseObject(out.getError(), GuiLanguage.wizard_detail_info_create_app_service_faild);
			// When the job cannot be made, the data set and connection created for it are removed,
			// so nothing is left half built.
			deleteData(name, small, big, dsIds);
		}
	}

	/** The data set and the connection, on the small server and then on the big one. */
	private boolean createData(String name, IOServer small, IOServer big, int dsIds[])
	{
		struct_client_dataset dataset = new struct_client_dataset();
		dataset.setDatasetName(name);
		dataset.setDRVector(new Vector<struct_dataset_rule>(pnlRule.getRuleList()));
		dataset.setDsType((short) pnlRule.getCurrentAppType());
		// The same dataset object is sent to both servers; only its id is reset between the two
		// sends.
		dataset.setDsFlag(2 | pnlRule.isRevAppRules());
		IOServer srvs[] = { small, big };
		for (int i = 0; i < srvs.length; i++)
		{
			// The id is reset before each send, because the same object goes to both servers.
			dataset.setDatasetID(-1);
			PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(33, dataset, true, srvs[i], false);
			if (out.isFailed())
			{
				error = new RoseObject(out.getError(), GuiLanguage.wizard_detail_info_create_dataset_faild);
				return false;
			}
			// Records ids in server order so that deleteData can remove the data set on the
			// matching server.
			dsIds[i] = ((struct_dataset_id) out.getObject()).getID();
		}
		// The connection starts from the same default parameters that init fetched for pnlConnIp.
		PrServerCmdResult out = small.executeCommand(50, new struct_connection_id(-1));
		if (out.isFailed())
		{
			error = new RoseObject(out.getError(), GuiLanguage.msgbox_get_default_parameter_faild);
			return false;
		}
		StructNewConnection conn = (StructNewConnection) out.getObject();
		conn.setConnectionID(-1);
		conn.setConnectionName(name);
		conn.setDatasetName(name);
		conn.setConnectFlags(2);
		conn.setMirrorStartAtOnce(false);
		conn.setReplicationStartAtOnce(false);
		conn.setFilesSecurity(1);
		conn.setMapType(0);
		conn.setMapPath(null);
		conn.setTargetLock(1);
		conn.setConnGroupGUID(groupInfo.getGuid());
		conn.setConnIpAutoSwitch(pnlConnIp.isConnAutoSwitch());
		Vector<Vector<StructIpAddr>> pairs = pnlConnIp.getSelectIpPairs();
		// pairs holds the small server's addresses at index 0 and the big server's at index 1, so
		// the connection is first described from the small server with the big server as its
		// target.
		conn.setSourceIP(pairs.get(0));
		conn.setTargetIP(pairs.get(1));
		conn.setTargetHostID(big.get_host_id());
		conn.setTargetName(big.getServerName());
		for (int i = 0; i < srvs.length; i++)
		{
			if (1 == i)
			{
				// the same connection seen from the big server
				RoseSys.switchConnData(conn, small);
			}
			// Each server's connection points at the data set that was made on that same server.
			conn.setDatasetID(dsIds[i]);
			out = PrRawServerAsync.exec_server_cmd(49, conn, true, srvs[i], false);
			if (out.isFailed())
			{
				error = new RoseObject(out.getError(), GuiLanguage.wizard_detail_info_create_conn_faild);
				return false;
			}
			// Status is reloaded after each connection, before deleteData may look connections up
			// by name in this model.
			srvs[i].get_model().load_connection_status();
		}
		return true;
	}

	/** Takes back the connections and data sets made for the job. */
	private void deleteData(String name, IOServer small, IOServer big, int dsIds[])
	{
		IOServer srvs[] = { small, big };
		// For each server the connection is removed before its data set, and the results of both
		// commands are ignored.
		for (int i = 0; i < srvs.length; i++)
		{
			int connId = srvs[i].get_model().get_connection_id(name);
			if (-1 != connId)
			{
				srvs[i].executeCommand(60, new struct_connection_id(connId));
				srvs[i].get_model().load_connection_status();
			}
			if (-1 != dsIds[i])
			{
				srvs[i].executeCommand(35, new struct_dataset_id(dsIds[i]));
			}
		}
	}
}
