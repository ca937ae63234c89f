package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RTextField2;

import factory.UIFactories;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;
import panel.PanelSingleStart;

import sys.RoseConst;
import sys.RoseProduct;

import util.RoseObject;

/**
 * Modal dialog for defining a new job. The form is laid out as tabs: General, Active IP, Data and
 * policy always, plus Share Disk, Arbitral Disk, Alias, ProcRes and Agent unless simple
 * configuration is on. NT Service is always added. Which rows and tabs appear depends on the
 * RoseConst and RoseProduct flags read in jbInit.
 */
public class DlgNewJob extends JDialog implements
		InputStringInterface, Runnable, InterfaceInputFileShared,
		InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface {
	private PanelSingleStart pnlSingleStart = new PanelSingleStart();
	private JCheckBox cbErrorSwitch = new JCheckBox();
	private JCheckBox cbSyncTime = new JCheckBox();
	private JPanel pl_alias_file_shared = new JPanel();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel7 = new JPanel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel jPanel10 = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel jPanel11 = new JPanel();
	private BorderLayout borderLayout3 = new BorderLayout();
	private JButton btn_file_shared_add = new JButton();
	private JButton btn_file_shared_delete = new JButton();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JTable tb_file_shared = new JTable();
	private JPanel jPanel24 = new JPanel();
	private JButton btn_alias_delete = new JButton();
	private JButton btn_alias_add = new JButton();
	private JButton btn_alias_modify = new JButton();
	private JPanel jPanel110 = new JPanel();
	private BorderLayout borderLayout9 = new BorderLayout();
	private JPanel jPanel112 = new JPanel();
	private JScrollPane jScrollPane3 = new JScrollPane();
	private JTable tb_alias = new JTable();
	private JPanel jPanel25 = new JPanel();
	private JPanel jPanel26 = new JPanel();
	private TitledBorder title_border_host_alias;
	private BorderLayout borderLayout8 = new BorderLayout();
	private TitledBorder title_border_file_shared;
	private JPanel jPanel27 = new JPanel();
	private JPanel jPanel28 = new JPanel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel jPanel29 = new JPanel();
	private JPanel jPanel30 = new JPanel();
	private BorderLayout borderLayout12 = new BorderLayout();
	private GridLayout gridLayout5 = new GridLayout();
	private BorderLayout borderLayout13 = new BorderLayout();
	private JPanel jPanel35 = new JPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JPanel jPanel37 = new JPanel();
	private GridLayout gridLayout3 = new GridLayout();
	private JPanel JPanel1 = new JPanel();
	private JPanel JPanel2 = new JPanel();
	private JPanel JPanel3 = new JPanel();
	private JPanel JPanel4 = new JPanel();
	private JPanel JPanel40 = new JPanel();
	private JPanel JPanel5 = new JPanel();
	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();
	private JButton btn_file_shared_modify = new JButton();
	private JPanel JPanel41 = new JPanel();
	private JPanel JPanel90 = new JPanel();
	private JPanel JPanel91 = new JPanel();
	private JPanel JPanel6 = new JPanel();
	private JTabbedPane tb_main = new JTabbedPane();
	private JPanel pl_general = new JPanel();
	private JPanel JPanel11 = new JPanel();
	private JPanel JPanel12 = new JPanel();
	private JPanel JPanel13 = new JPanel();
	private JPanel JPanel14 = new JPanel();
	private JPanel JPanel15 = new JPanel();
	private JPanel JPanel16 = new JPanel();
	private JPanel JPanel17 = new JPanel();
	private JPanel JPanel18 = new JPanel();
	private JLabel lb_job_name = new JLabel();
	private JLabel lb_type = new JLabel();
	private JLabel lb_group_id = new JLabel();
	private JLabel lb_active_server = new JLabel();
	private JLabel lbUpgradeSign = new JLabel();
	private JPanel JPanel19 = new JPanel();
	private RTextField2 tf_job_name = new RTextField2();
	private JComboBox<RoseObject> cb_type = new JComboBox();
	private RTextField2 tf_groupId = new RTextField2();
	private JComboBox<RoseObject> cb_active_server = new JComboBox();
	private JComboBox<String> cmbUpgradeSign = new JComboBox<String>();
	private JPanel JPanel20 = new JPanel();
	private JPanel JPanel75 = new JPanel();
	private JPanel JPanel76 = new JPanel();
	private JCheckBox cb_switch_back = new JCheckBox();
	private JPanel pl_active_ip = new JPanel();
	private JPanel JPanel39 = new JPanel();
	private JPanel JPanel38 = new JPanel();
	private JPanel pl_bind_data = new JPanel();
	private JPanel JPanel33 = new JPanel();
	private JPanel JPanel34 = new JPanel();
	private JPanel JPanel35 = new JPanel();
	private JPanel JPanel36 = new JPanel();
	private JPanel JPanel37 = new JPanel();
	private JPanel JPanel77 = new JPanel();
	private JCheckBox cb_verify_bring_in = new JCheckBox();
	private JCheckBox cb_verify_take_over = new JCheckBox();
	private JPanel pl_Policy = new JPanel();

	/**
	 * Builds the whole component tree and wires the listeners. Every flag-dependent add happens
	 * here, so the row and tab layout is fixed once this returns. Flags changed later have no
	 * effect on an open dialog.
	 */
	private void jbInit() throws Exception {

		SymActionListener symAction = new SymActionListener();
		SymItemListener symItem = new SymItemListener();
		title_border_host_alias = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				"Host Alias");

		title_border_file_shared = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				"File Shared");
		// Created with an empty title here. The real title is set later, before the border is
		// shown.
		title_border_dns_redirect = new TitledBorder("");
		this.setTitle("Creat New Job");
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden.
		this.setModal(true);
		this.setResizable(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// not allowed to close:
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The dialog stays hidden while it is built. Showing it is left to the caller.
		setVisible(false);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		jPanel7.setLayout(borderLayout2);
		jPanel7.setMinimumSize(new Dimension(0, 0));

		jPanel10.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(10);
		jPanel11.setLayout(borderLayout3);
		btn_file_shared_add.setMnemonic('A');
		btn_file_shared_add.setText("New");
		btn_file_shared_add.addActionListener(symAction);
		// The Delete and Modify buttons start disabled. They only make sense once a table row is
		// selected.
		btn_file_shared_delete.setEnabled(false);
		btn_file_shared_delete.setMnemonic('D');
		btn_file_shared_delete.setText("Delete");
		btn_file_shared_delete.addActionListener(symAction);
		pl_alias_file_shared.setLayout(new GridBagLayout());

		jPanel24.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
		jPanel24.setLayout(new GridBagLayout());

		// Starts disabled, like the other row-dependent alias buttons.
		btn_alias_delete.setEnabled(false);
		btn_alias_delete.setMnemonic('L');
		btn_alias_delete.setText("Delete");
		btn_alias_delete.addActionListener(symAction);
		btn_alias_add.setMnemonic('A');
		btn_alias_add.setText("Add");
		btn_alias_add.addActionListener(symAction);
		jPanel110.setLayout(borderLayout9);
		btn_alias_modify.setEnabled(false);
		btn_alias_modify.setMnemonic('I');
		btn_alias_modify.setText("Modify");
		btn_alias_modify.addActionListener(symAction);
		cb_active_server.addItemListener(symItem);
		pl_alias_file_shared.setEnabled(true);
		jPanel25.setBorder(title_border_host_alias);
		jPanel25.setLayout(borderLayout8);
		jPanel26.setLayout(new GridBagLayout());
		jPanel27.setLayout(new GridBagLayout());
		jPanel28.setLayout(gridBagLayout1);
		jPanel30.setLayout(borderLayout12);
		jPanel29.setLayout(gridLayout5);
		gridLayout5.setColumns(1);
		gridLayout5.setRows(3);
		gridLayout5.setVgap(10);
		jPanel112.setLayout(borderLayout13);
		jPanel35.setLayout(gridBagLayout2);
		jPanel37.setLayout(gridLayout3);
		gridLayout3.setColumns(1);
		gridLayout3.setRows(3);
		gridLayout3.setVgap(10);
		// A maximum size of Integer.MAX_VALUE lets a layout that honours maximum size stretch the
		// field without limit.
		tf_groupId.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		btn_ok.setMnemonic('O');
		btn_cancel.setMnemonic('C');

		btn_file_shared_modify.setEnabled(false);
		btn_file_shared_modify.setMargin(new Insets(2, 14, 2, 14));
		btn_file_shared_modify.setMnemonic('M');
		btn_file_shared_modify.setText("Modify");
		btn_file_shared_modify.addActionListener(symAction);

		gridLayout2.setColumns(1);
		gridLayout2.setHgap(0);
		gridLayout2.setRows(5);
		gridLayout2.setVgap(0);
		jPanel16.setLayout(borderLayout14);
		jPanel59.setLayout(borderLayout31);
		jPanel54.setLayout(borderLayout26);
		jPanel48.setLayout(borderLayout24);
		jPanel53.setLayout(borderLayout25);
		jPanel42.setLayout(borderLayout21);
		// The sync and async radio buttons keep item listeners while hidden, so code can still
		// drive their selection.
		rb_sync.setVisible(false);
		rb_sync.setText("Sync");
		rb_sync.addItemListener(symItem);
		jPanel39.setLayout(borderLayout18);
		gridLayout7.setColumns(2);
		gridLayout7.setRows(2);
		jPanel41.setLayout(borderLayout20);
		gridLayout9.setColumns(1);
		gridLayout9.setRows(2);
		gridLayout8.setColumns(1);
		gridLayout8.setRows(2);
		jPanel58.setLayout(borderLayout29);
		jPanel46.setLayout(borderLayout23);

		rb_async.setVisible(false);
		rb_async.setText("ASync");
		rb_async.addItemListener(symItem);
		lb_sync_time_unit.setToolTipText("");
		lb_sync_time_unit.setText("Seconds");
		jPanel44.setLayout(borderLayout22);
		jPanel44.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
		jPanel56.setLayout(new GridBagLayout());
		lb_sel_rule.setText("Select Data Replicating Sets");
		lb_sel_model.setText("Select replication model");
		jPanel47.setLayout(gridLayout8);
		jPanel40.setLayout(borderLayout19);
		jPanel49.setLayout(gridLayout9);
		jPanel38.setLayout(borderLayout17);
		jPanel36.setLayout(borderLayoutIpSel);
		gridLayout10.setColumns(1);
		gridLayout10.setRows(2);
		lb_async_time_unit.setText("MillSeconds");
		jPanel50.setLayout(gridLayout10);
		jPanel18.setLayout(borderLayout16);
		jPanel17.setLayout(borderLayout15);
		cb_sync_timeout.setHorizontalAlignment(SwingConstants.TRAILING);
		cb_sync_timeout.setText("Target Reply Timeout:");
		cb_sync_timeout.addItemListener(symItem);
		jPanel45.setLayout(gridLayout7);
		jPanel60.setLayout(borderLayout30);
		cb_bind_data.setText("Bind Data");
		cb_bind_data.addItemListener(symItem);
		cb_bind_data.addActionListener(symAction);
		jPanel61.setLayout(borderLayout32);
		jPanel61.setBorder(thread);
		jPanel63.setLayout(borderLayout33);
		jPanel65.setLayout(flowLayout3);
		flowLayout3.setVgap(2);
		borderLayout18.setHgap(5);
		borderLayout18.setVgap(0);
		borderLayout17.setHgap(5);
		borderLayout24.setHgap(5);
		borderLayout24.setVgap(0);
		jPanel66.setLayout(borderLayout34);
		jPanel67.setLayout(borderLayout35);
		jPanel68.setLayout(flowLayout4);
		flowLayout4.setVgap(2);

		borderLayout23.setHgap(5);
		borderLayout23.setVgap(0);
		jPanel69.setLayout(gridBagLayout3);
		borderLayout27.setHgap(8);
		borderLayout27.setVgap(0);
		btn_rule_define.setMargin(new Insets(0, 5, 0, 5));
		btn_rule_define.setMnemonic('M');
		btn_rule_define.setText("Modify");
		btn_rule_define.addActionListener(symAction);

		panel_dns_server.setLayout(new GridBagLayout());
		borderLayout40.setVgap(5);
		jPanel74.setLayout(borderLayout40);
		jPanel73.setBorder(thread);
		jPanel74.setBorder(title_border_dns_redirect);
		title_border_dns_redirect.setTitle("DNS Redirect");
		lb_dns_server.setLabelFor(tf_dns_server);
		lb_dns_server.setText("DNS Server");
		lb_dns_server_right.setText("Server B");
		lb_dns_server_right.setLabelFor(tf_dns_server_right);
		lb_dns_server_right.setFont(new java.awt.Font("Monospaced", 0, 12));
		jPanel311.setLayout(borderLayout112);
		flowLayout16.setHgap(80);
		flowLayout16.setVgap(0);
		gridLayout11.setColumns(1);
		gridLayout11.setHgap(0);
		gridLayout11.setRows(2);
		gridLayout11.setVgap(5);
		borderLayout210.setHgap(10);
		jPanel312.setLayout(flowLayout16);
		jPanel210.setLayout(borderLayout111);

		lb_dns_server_left.setLabelFor(tf_dns_server_left);
		lb_dns_server_left.setText("Server A");
		borderLayout111.setHgap(10);
		gridLayout12.setColumns(1);
		gridLayout12.setRows(2);
		gridLayout12.setVgap(5);
		borderLayout112.setHgap(160);
		borderLayout112.setVgap(0);
		tf_dns_server.setFont(new java.awt.Font("Monospaced", 0, 12));
		tf_dns_server.addShowSpecialString("", GuiLanguage.text_tip_dns_redirection_input.tag_s);

		tf_dns_server_left.setPreferredSize(new Dimension(52, 22));
		tf_dns_server_left.setFont(new java.awt.Font("Monospaced", 0, 12));
		jPanel212.setLayout(gridLayout11);

		tf_dns_server_right.setPreferredSize(new Dimension(52, 22));
		tf_dns_server_right.setFont(new java.awt.Font("Monospaced", 0, 12));
		JPanel77.setAlignmentY((float) 0.5);
		JPanel34.setLayout(borderLayout38);
		jPanel75.setLayout(borderLayout41);
		// A null layout means jPanel72 places children by absolute bounds only.
		jPanel72.setLayout(null);
		jPanel72.setOpaque(true);
		jPanel42.setAlignmentX((float) 0.5);
		flowLayout5.setHgap(70);
		flowLayout6.setHgap(19);
		flowLayout6.setVgap(5);

		jPanel43.setLayout(flowLayout7);
		flowLayout7.setHgap(19);
		flowLayout8.setHgap(70);
		jPanel77.setLayout(flowLayout8);
		jPanel3.setLayout(flowLayout9);
		flowLayout9.setHgap(19);
		flowLayout9.setVgap(5);
		jPanel82.setLayout(borderLayout43);
		jPanel83.setLayout(flowLayout11);
		flowLayout11.setHgap(25);
		flowLayout11.setVgap(0);

		// Target lock is on by default.
		cb_targetLock.setSelected(true);
		cb_targetLock.setText("Use Target Lock");
		jPanel79.setLayout(borderLayout44);
		jPanel55.setPreferredSize(new java.awt.Dimension(51, 10));
		btn_modify.addActionListener(symAction);
		btn_modify.setText("修改(M)");
		btn_modify.setMnemonic('M');
		btn_modify.setMaximumSize(new java.awt.Dimension(51, 27));
		btn_modify.setEnabled(false);
		flowLayout1.setVgap(2);
		btn_add.addActionListener(symAction);
		btn_add.setText("添加(A)");
		btn_add.setMnemonic('A');
		btn_add.setMaximumSize(new java.awt.Dimension(49, 27));
		jScrollPane5.setPreferredSize(new java.awt.Dimension(50, 80));
		flowLayout2.setVgap(2);
		btn_delete.setEnabled(false);
		btn_delete.setMaximumSize(new java.awt.Dimension(51, 27));
		btn_delete.setMnemonic('D');
		btn_delete.setText("删除(D)");
		btn_delete.addActionListener(symAction);

		getContentPane().add("West", JPanel1);

		getContentPane().add("East", JPanel2);

		JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("North", JPanel3);
		getContentPane().add("South", JPanel4);
		JPanel4.setLayout(new BorderLayout(0, 0));
		JPanel40.setLayout(new BorderLayout(0, 0));
		JPanel4.add("East", JPanel40);
		JPanel5.setLayout(new GridLayout(1, 2, 8, 0));
		JPanel40.add("Center", JPanel5);
		btn_ok.setText("OK");
		btn_ok.setActionCommand("Cancel");
		JPanel5.add(btn_ok);
		btn_cancel.setText("Cancel");
		btn_cancel.setActionCommand("OK");
		JPanel5.add(btn_cancel);
		JPanel41.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel40.add("East", JPanel41);
		JPanel90.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel4.add("North", JPanel90);
		JPanel91.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel4.add("South", JPanel91);
		JPanel6.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanel6);
		JPanel6.add("Center", tb_main);
		// Only this OEM variant replaces the tab look, through the factory UI.
		if (RoseConst.isOemHIK) {
			tb_main.setUI(UIFactories.createTabedPanelUI());
		}
		pl_general.setLayout(new BorderLayout(0, 0));
		tb_main.add(pl_general, "General");

		// These bounds are replaced by the BorderLayout of the tab container once it is laid out.
		// The same applies to the other tab panels.
		pl_general.setBounds(2, 23, 575, 327);
		// The tabbed pane controls the visibility of its tab components itself, so this initial
		// hidden state is overridden when a tab is selected.
		pl_general.setVisible(false);
		JPanel11.setLayout(flowLayout6);
		pl_general.add("West", JPanel11);
		JPanel12.setLayout(flowLayout5);
		pl_general.add("East", JPanel12);
		JPanel13.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pl_general.add("North", JPanel13);
		JPanel14.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pl_general.add("South", JPanel14);
		JPanel15.setLayout(new BorderLayout(0, 0));
		pl_general.add("Center", JPanel15);
		JPanel16.setLayout(new BorderLayout(0, 0));
		JPanel15.add("Center", JPanel16);
		JPanel17.setLayout(new BorderLayout(0, 0));
		JPanel16.add("North", JPanel17);
		JPanel18.setLayout(new GridLayout(5, 1, 0, 5));
		JPanel17.add("West", JPanel18);
		lb_job_name.setText("Job Name:");
		JPanel18.add(lb_job_name);
		// The label and the combo in JPanel19 below are added under the same flag. This keeps the
		// two 5-row grids aligned line for line. If one is added without the other, every label
		// lands beside the wrong field.
		if (RoseConst.isSupportJobUpgrade) {
			JPanel18.add(lbUpgradeSign);
		}
		lb_type.setText("Type:");
		JPanel18.add(lb_type);
		// The group ID label and field get text and colour, but neither is added to the grids. The
		// grids still declare 5 rows, which leaves room for one more pair.
		lb_group_id.setText("Group ID:");
		lb_active_server.setText("Active Server:");
		JPanel18.add(lb_active_server);
		JPanel19.setLayout(new GridLayout(5, 1, 0, 5));
		JPanel17.add("Center", JPanel19);
		tf_job_name.setDisabledTextColor(Color.black);
		JPanel19.add(tf_job_name);
		// This must match the lbUpgradeSign add above, at the same position in the grid.
		if (RoseConst.isSupportJobUpgrade) {
			JPanel19.add(cmbUpgradeSign);
		}
		cb_type.setModel(model_cb_type);
		JPanel19.add(cb_type);
		tf_groupId.setDisabledTextColor(Color.black);
		cb_active_server.setModel(model_cb_switch_back);
		JPanel19.add(cb_active_server);
		JPanel20.setLayout(new BorderLayout(0, 0));
		JPanel16.add("Center", JPanel20);
		JPanel75.setLayout(new BorderLayout(0, 0));
		JPanel20.add("North", JPanel75);
		JPanel76.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel75.add("West", JPanel76);
		cb_switch_back.setText("Switch Back");
		// Switch back starts disabled. Its state is meant to follow other selections.
		cb_switch_back.setEnabled(false);
		cb_switch_back.setActionCommand("Switch Back");
		JPanel75.add("Center", cb_switch_back);
		pl_active_ip.setLayout(new GridBagLayout());
		tb_main.add(pl_active_ip, "Active IP");

		pl_active_ip.setBounds(2, 23, 575, 327);
		pl_active_ip.setVisible(false);
		jPanel1.setLayout(new BorderLayout());
		// Weights of 1.0 with fill BOTH let jPanel1 take the whole Active IP tab, minus a 10 pixel
		// margin.
		pl_active_ip.add(jPanel1,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 10), 0, 0));
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jScrollPane5.getViewport().add(tb_active_ip, null);

		tfArpIpList.setFont(new java.awt.Font("Monospaced", 0, 12));
		tfArpIpList.addShowSpecialString("", GuiLanguage.text_tip_dns_redirection_input.tag_s);
		jPanel78.setLayout(new GridBagLayout());
		jPanel78.add(btn_add, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(3, 3, 3, 3), 0, 0));
		jPanel78.add(btn_modify, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(3, 3, 3, 3), 0, 0));
		jPanel78.add(btn_delete, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(3, 3, 3, 3), 0, 0));

		JPanel pnlResIp = new JPanel(new GridBagLayout());
		pnlResIp.add(
				jScrollPane5,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		// Weight 0 and fill NONE keep the button column at its preferred size next to the table,
		// which takes the extra space.
		pnlResIp.add(
				jPanel78,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,
						0));
		pnlResIp.add(plErrorTime, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		pnlResIp.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_RES_IP")));
		jPanel2.setLayout(new GridBagLayout());
		jPanel2.add(pnlResIp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));

		// the field panel, not the local one built above
		if (RoseConst.isSupportThirdPartIP) {
			// This adds a second row to jPanel2 at gridy 1, below the local pnlResIp at gridy 0.
			// The ARP list is then at gridy 2. With the flag off, row 1 stays empty and
			// GridBagLayout closes the gap.
			jPanel2.add(this.pnlResIp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 5, 5, 5), 0, 0));
		}
		jPanel2.add(plArpIpList, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		plArpIpList.setLayout(new GridBagLayout());
		plArpIpList.setBorder(new TitledBorder(GuiLanguageTools.getResource("BORDER_ARP_IP_LIST")));
		plArpIpList.add(lbArpIp, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		plArpIpList.add(tfArpIpList, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		JPanel39.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		JPanel38.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		panel_dns_server
				.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_DNS_SERVER")));
		// The DNS panel sits in the south of jPanel1, under the resource IP panels in the centre.
		jPanel1.add(panel_dns_server, BorderLayout.SOUTH);
		panel_dns_server.add(lb_dns_server, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		// Spans columns 1 to 3 so the single DNS field lines up with the Server A and B row below.
		panel_dns_server.add(tf_dns_server, new GridBagConstraints(1, 0, 3, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		panel_dns_server.add(lb_dns_server_left, new GridBagConstraints(0, 1, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		panel_dns_server.add(tf_dns_server_left, new GridBagConstraints(1, 1, 1,
				1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		panel_dns_server.add(lb_dns_server_right,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(3, 3, 3, 3), 0, 0));
		panel_dns_server.add(tf_dns_server_right,
				new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3),
						0, 0));
		// Only digits from 0 to 255 are accepted, with 0 as the fallback value. The unit label
		// reads S, so the value is in seconds.
		tfErrorDelayTime.setDigtalInput();
		tfErrorDelayTime.setInputRange(0, 255, 0);
		tfErrorDelayTime.setColumns(3);
		lbErrorDelayTime1.setText("S");
		btnBox.setLayout(new GridBagLayout());
		plErrorTime.setLayout(new GridBagLayout());
		// The field and the unit share the row width 0.1 to 0.9. This keeps the field narrow and
		// lets the "S" label take the slack.
		plErrorTime.add(lbErrorDelayTime, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		plErrorTime.add(tfErrorDelayTime, new GridBagConstraints(1, 1, 1, 1,
				0.1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		plErrorTime.add(lbErrorDelayTime1, new GridBagConstraints(2, 1, 1, 1,
				0.9, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		pl_bind_data.setLayout(new BorderLayout(0, 0));
		tb_main.add(pl_bind_data, "Data");

		pl_bind_data.setBounds(2, 23, 575, 327);
		pl_bind_data.setVisible(false);
		JPanel33.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pl_bind_data.add("North", JPanel33);
		pl_bind_data.add("South", JPanel34);
		JPanel35.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pl_bind_data.add("West", JPanel35);
		JPanel36.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pl_bind_data.add("East", JPanel36);
		JPanel37.setLayout(borderLayout28);
		pl_bind_data.add("Center", JPanel37);
		JPanel77.setAlignmentX((float) 0.0);
		JPanel77.setLayout(new GridBagLayout());
		cb_verify_bring_in.setText("Verify At Bring In");
		cb_verify_bring_in.setActionCommand("jcheckBox");
		// Checked and disabled, so this starts as a fixed setting the user cannot change. The
		// lSymItem listener attached later reacts if it is changed from code.
		cb_verify_bring_in.setSelected(true);
		cb_verify_bring_in.setEnabled(false);
		JPanel77.add(
				cb_verify_take_over,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		JPanel77.add(
				cb_verify_bring_in,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		JPanel77.add(
				cb_targetLock,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		// The fixed gridy values 3 and 4 leave an empty row when a flag is off. GridBagLayout
		// gives that row no height, so the filler at gridy 5 still sits last.
		if (RoseConst.isSupportSyncDelOrpan) {
			JPanel77.add(
					cb_DelOrphan,
					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
							0, 0));
		}
		if (RoseConst.isSupportDifVerify) {
			JPanel77.add(
					cbDifVerify,
					new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
							0, 0));
		}
		// Filler with weightx 1.0. It takes the spare width so the checkboxes above stay
		// left-aligned.
		JPanel77.add(
				pl_targetLockFill,
				new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		jPanel75.add(jPanel72, "South");

		jPanel16.add(jPanel59, "Center");

		jPanel41.setLayout(new GridBagLayout());

		// All three cells use RELATIVE, so they sit on one row left to right. The unit label has
		// gridwidth REMAINDER and weight 1.0, which ends the row and absorbs spare width.
		jPanel41.add(lb_async_timeout, new GridBagConstraints(-1, -1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
		jPanel41.add(tf_async_timeout, new GridBagConstraints(-1, -1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
		jPanel41.add(lb_async_time_unit, new GridBagConstraints(-1, -1, 0, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));

		jPanel42.add(jPanel43, "West");
		jPanel42.add(jPanel44, "Center");
		jPanel82.add(jPanel45, "West");
		jPanel82.add(jPanel46, "Center");
		jPanel44.add(jPanel82, "West");

		jPanel42.add(jPanel77, "East");

		jPanel46.add(jPanel48, "Center");

		jPanel46.add(jPanel47, "West");

		jPanel50.add(jPanel66, null);
		jPanel66.add(jPanel83, "North");

		jPanel50.add(jPanel67, null);
		jPanel48.add(jPanel49, "East");

		jPanel48.add(jPanel50, "Center");

		jPanel16.add(jPanel75, "South");

		jPanel75.add(JPanel77, BorderLayout.CENTER);
		jPanel63.add(jPanel64, "West");
		JPanel37.add(jPanel60, "North");

		jPanel60.add(cb_bind_data, "North");
		jPanel60.add(jPanel61, "Center");
		jPanel60.add(jPanel62, "South");

		JPanel37.add(jPanel63, "Center");
		jPanel63.add(jPanel16, "Center");

		jPanel40.add(jPanel53, "Center");
		jPanel53.add(jPanel58, "Center");

		jPanel40.add(jPanel41, "North");
		jPanel58.add(jPanel57, "South");

		jPanel58.add(jPanel54, "Center");
		jPanel54.add(jPanel56, "Center");

		// The smart-sync row at gridy 0 is added only when the feature value is non-zero. The rule
		// table at gridy 1 then moves up because an empty row has no height.
		if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0) {
			jPanel56.add(
					pnlSmartSync,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5,
									5), 0, 0));
		}

		jPanel56.add(
				sp_data_rule,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		jPanel56.add(
				btn_rule_define,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));

		jPanel54.add(jPanel68, "North");
		jPanel59.add(jPanel17, "North");

		sp_data_rule.getViewport().add(tb_rules, null);

		jPanel17.add(jPanel18, "Center");
		jPanel18.add(jPanel36, "Center");
		jPanel17.add(jPanel51, "South");

		jPanel59.add(jPanel40, "Center");
		jPanel36.add(pnlSelConnIp, BorderLayout.CENTER);

		// policy
		tb_main.add(pl_Policy, "policy");
		pl_Policy.setLayout(new GridBagLayout());
		// This second listener is added beside SymItemListener on cb_active_server. A change of
		// active server therefore triggers both handlers.
		SymItem lSymItem = new SymItem();
		cb_verify_bring_in.addItemListener(lSymItem);
		cb_type.addItemListener(lSymItem);
		cb_active_server.addItemListener(lSymItem);
		pl_PolicyRestart.setLayout(new GridBagLayout());
		// The restart panel is installed and its component states set before the panel goes into
		// pl_Policy. Calling it afterwards would leave the restart controls in their initial
		// state.
		installAppRestartPanel();
		updateAppRestartComponents();
		// Gridx and gridy of -1 mean RELATIVE and gridwidth 0 means REMAINDER. So each policy row
		// takes a full line in the order it is added, and conditional rows need no fixed index.
		pl_Policy.add(
				pnlPolicy,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 10, 0, 10), 0, 0));
		pl_Policy.add(
				pl_PolicyRestart,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(4, 10, 0, 10), 0, 0));
		if (RoseConst.isSupportSingleStart) {
			pl_Policy.add(
					pnlSingleStart,
					new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0,
									10), 0, 0));
		}
		cb_start_cnn_take_over.setSelected(true);
		cb_start_cnn_take_over.setText(GuiLanguageTools.getResource("DLG_CNN_AUTO_START_AFTER_SWITCH_APP"));
		pl_Policy.add(
				cb_start_cnn_take_over,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 8, 0, 10), 0, 0));
		cbErrorSwitch.setSelected(true);
		cbErrorSwitch.setText(GuiLanguageTools.getResource("DLG_CNN_FAILOVER_CB_AUTO_FIALOVER"));
		pl_Policy.add(cbErrorSwitch, new GridBagConstraints(-1, -1, 0, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 10), 0, 0));

		// This is the only policy row with weights 1.0 and gridheight REMAINDER. It takes all the
		// leftover space, which keeps the rows above packed at the top-left. If another row is
		// added after it, it should keep these weights so the rows stay pinned.
		pl_Policy.add(cbSyncTime, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 10), 0, 0));

		lb_shutdownTime.setText("Shutdown take wait time");
		tf_shutdownTime.setDigtalInput();
		// Accepts 0 to 28800; at one unit per second that is up to 8 hours. Five columns fit the
		// widest value.
		tf_shutdownTime.setInputRange(0, 28800, 0);
		tf_shutdownTime.setColumns(5);
		JPanel pnlShutdownTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlShutdownTime.add(this.lb_shutdownTime);
		pnlShutdownTime.add(this.tf_shutdownTime);
		pnlShutdownTime.add(this.lb_timeUnit);

		btn_add_disk.setMnemonic('A');
		// Mnemonics A, M and D match the letters shown in the button texts.
		btn_add_disk.setText("添加(A)");
		btn_mod_disk.setMnemonic('M');
		btn_mod_disk.setText("修改(M)");
		btn_del_disk.setMnemonic('D');
		btn_del_disk.setText("添加(D)");

		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(this.btn_add_disk);
		pnlBtn.add(this.btn_mod_disk);
		pnlBtn.add(this.btn_del_disk);

		JScrollPane pnlSp = new JScrollPane();
		// Shared-disk table. It is placed in row 1 with weighty 1, so it takes the vertical slack
		// between the shutdown row and the buttons.
		pnlSp.setViewportView(tb_disk_list);
		pnlSp.getViewport().setBackground(Color.white);

		this.pnl_res_disk.add(pnlShutdownTime, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5,5,5,5), 0, 0));
		this.pnl_res_disk.add(pnlSp,new GridBagConstraints(0, 1, 1, 1,
				1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0,10,1,10), 0, 0));
		this.pnl_res_disk.add(pnlBtn,new GridBagConstraints(0, 2, 1, 1,
				1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(1,10,10,10), 0, 0));

		// In simple configuration these tabs are left out. Their panels are still built and filled
		// below, so code that reads them must not assume they are shown.
		if (!RoseConst.isSupportSimpleConfig) {
			tb_main.add(pnl_res_disk, "Share Disk");
			tb_main.add(plArbitral, "Arbitral Disk");
		}
		tb_main.add(pnlNt, "NT Service");
		// The file-shared table is placed in its scroll pane whether or not the Alias tab is
		// shown.
		jScrollPane2.getViewport().add(tb_file_shared, null);
		if (!RoseConst.isSupportSimpleConfig) {
			tb_main.add(pl_alias_file_shared, "Alias");
		}

		// Spans all four columns of the button row below, so the table is as wide as the buttons
		// plus the filler.
		pl_alias_file_shared.add(jScrollPane2, new GridBagConstraints(0, 0, 4,
				1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(1, 10, 10, 10), 0, 0));
		pl_alias_file_shared.add(btn_file_shared_add, new GridBagConstraints(1,
				1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(1, 10, 10, 0), 0, 0));
		pl_alias_file_shared.add(btn_file_shared_modify,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(1, 5, 10, 0), 0, 0));
		pl_alias_file_shared.add(btn_file_shared_delete,
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(1, 5, 10, 10), 0, 0));
		// An empty label at column 0 with weightx 1.0 pushes the three buttons in columns 1 to 3
		// to the right edge.
		pl_alias_file_shared.add(new JLabel(), new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 10, 10, 10), 0,
				0));

		jPanel25.add(jPanel110, "Center");
		jPanel110.add(jScrollPane3, "Center");
		jPanel25.add(jPanel112, "East");

		jScrollPane3.getViewport().add(tb_alias, null);

		if (!RoseConst.isSupportSimpleConfig) {
			tb_main.add(pnlProcRes, "ProcRes");
			tb_main.add(pl_agent, "Agent");
		}
		// The agent panel is filled even when its tab is skipped in simple configuration.
		pl_agent.setLayout(new BorderLayout());
		pl_agent.add(pnlAgent);
		// Index 1 is selected first and then the General panel. The second call decides, so the
		// dialog always opens on General whatever tabs were added.
		tb_main.setSelectedIndex(1);
		tb_main.setSelectedComponent(pl_general);
		tb_border_active_ip.setTitle("Active IP");
		tb_holding_nic.setTitle("Holding NIC");
	}

}
