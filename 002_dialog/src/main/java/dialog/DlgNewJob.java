/*
 * Builds and runs a modal Swing dialog that creates, modifies or previews a cluster job through a
 * tabbed form: general settings, active IP groups, data replication, policy, shared and arbitral
 * disks, NT services, aliases, file shares, process resources and agent settings. The caller
 * constructs it with an OS type, then calls initial(), which reads server, connection and job data
 * into table models and panels. OK runs CheckValidate, builds the dataset, connection and job
 * structures on the event thread, then starts run() on a new thread. run() sends server commands
 * in a fixed order and calls rollback() after the first error. When osType is 0 the form gains
 * alias, file-share and NT-service parts, which shifts active-IP column indexes throughout.
 */
package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RTextField2;
import extend.comp.RLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelArbitralGroup;
import panel.PanelNtServiceList;
import panel.PanelPolicy;
import panel.PanelProcRes;
import panel.PanelResIp;
import panel.PanelSingleStart;

import renderer.RendererAttributesCell;
import renderer.RendererTableActiveIpNicName;
import renderer.RendererTableNotSelectBorder;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import util.RoseObject;
import com.rose.swing.IPEditor;
import com.rose.swing.RSpinner;
import extend.PRCCShowCurrentHelp;
import factory.UIFactories;
import gui.GuiCenter;
import gui.GuiMain;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import language.GuiLanguage;
import language.GuiLanguageTools;
import network.PRCCSocket;
import node.NodeNicList;
import node.NodeRuleAttr;
import panel.PanelSelectConnIp;
import panel.PanelUseSmartSynSkill;
import server.ClusterHostServer;
import server.ClusterManager;
import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;
import struct.StructAnsiString;
import struct.StructGroupDisk;
import struct.StructGroupDiskDelete;
import struct.StructGroupDiskList;
import struct.StructHAGroupInfo;
import struct.StructResAgent;
import struct.StructResAlias;
import struct.StructResArbitral;
import struct.StructResBase;
import struct.StructResDataset;
import struct.StructResIp;
import struct.StructRsbGUID;
import struct.StructSysNic;
import struct.StructUpgrade;
import struct.param.StructParamNic;
import struct.struct_app_service;
import struct.struct_app_service_create;
import struct.struct_connection_id;
import struct.struct_dataset_id;
import struct.struct_res_disk;
import struct.struct_res_disk_data;
import struct.struct_status_info;
import struct.struct_two_string;
import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;
import sys.SysTools;
import util.RoseOemTools;
import util.RoseString;
import util.RoseTools;
import view.ViewAppServicePool;
import view.ViewClusterUnit;

/**
 * Modal dialog for defining a new job. The form is laid out as tabs: General, Active IP, Data and
 * policy always, plus Share Disk, Arbitral Disk, Alias, ProcRes and Agent unless simple
 * configuration is on. NT Service is always added. Which rows and tabs appear depends on the
 * RoseConst and RoseProduct flags read in jbInit.
 *
 * 新建服务
 *
 * Dialog for creating and modifying a job.
 */
public class DlgNewJob extends JDialog
    implements InputStringInterface,
               Runnable,
               InterfaceInputFileShared,
        InterfaceHelpOnline,
        InterfaceKeyEvent,
        InputIpAndMaskInterface {
    /**
     * Shows the dataset rules, with the path in column 0 and a NodeRuleAttr in column 1. Rows are
     * redrawn by installDataRule, but what OK sends is new_rule_vector, not the table contents.
     */
    private JTable tb_rules = new JTable();
	// 实时容灾参数
    private JCheckBox cb_bind_data = new JCheckBox();
    /**
     * Opens DlgDefineDsRule. Its enabled state follows cb_bind_data, set at the end of the
     * constructor and again in cb_bind_data_itemStateChanged.
     */
    private JButton btn_rule_define = new JButton();
    /**
     * Routes selection events by comparing the event source with each table's selection model, so
     * one listener instance can serve the active IP, alias, file-share and disk tables.
     */
    class SymListSelection implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            Object object = e.getSource();

            if (object == tb_active_ip.getSelectionModel()) {
                tb_active_ip_valueChanged(e);
            }
            else if (object == tb_alias.getSelectionModel()) {
                tb_alias_select_value_changed(e);
            }
            else if (object == tb_file_shared.getSelectionModel()) {
                tb_file_shared_select_value_changed(e);
            }
            else if (object == tb_disk_list.getSelectionModel()) {
                tb_disk_list_select_value_changed(e);
            }
        }
    } // end of SymListSelection
    private JButton btn_add = new JButton();
    private JTable tb_active_ip = new JTable();
    private static final long serialVersionUID = -7440683289184982019L;
    private static final String SIGN_ERP = "ERP";
    /**
     * The three flag values that DlgInputString and DlgNewActiveIp pass back;
     * checkInputStringValid and DealInputEvent switch on the same values 0, 1 and 2.
     */
    private static final int TYPE_INPUT_IP = 0;
    private static final int TYPE_INPUT_ADD_ALIAS = 1;
    private static final int TYPE_INPUT_MODIFY_ALIAS = 2;
    /**
     * Size the constructor applies last; dlgNewJob_componentResized uses the same 726 by 720
     * literals to enlarge the dialog again whenever it becomes smaller in either direction.
     */
    private static final int originalWidth = 726;
    private static final int originalHeigth = 720;

    /**
     * Active-IP table column that holds the small server's StructParamNic. It is 3 when osType is
     * 0, because the alias column sits at index 2, and 2 otherwise; the next field is the big
     * server's column, one to the right.
     */
    private int server1ColumnIndex;
    private int server2ColumnIndex;

    private PanelSingleStart pnlSingleStart = new PanelSingleStart();
    private JCheckBox cbErrorSwitch = new JCheckBox();
    private JCheckBox cbSyncTime = new JCheckBox();

    /**
     * Trimmed job name captured by btnOk_actionPerformed. It is reused as the dataset name and
     * connection name, and as the key for reading connection ids back after each connection
     * command.
     */
    private String jobName = null;
    /**
     * Becomes 1 when target lock is ticked at OK time; buildConnectStruct and
     * executeConnectionCommand compare it with conn.getTargetLockState() to decide whether the
     * connection must be resent.
     */
    private int useTargetLock = 0;

    /**
     * Filled by CheckIp from the semicolon-separated tf_dns_server text for job type 8; validation
     * rejects more than four entries. The list is sent with the job and compared with the old
     * list.
     */
    private Vector<String> redirectoryDnsServerIP = new Vector<String>(4, 1); //用户输入的DNS 服务器的IP
    /**
     * DNS list of the loaded job, set in initial_ip only for type-8 jobs; it stays null otherwise,
     * which redirectoryDnsIPChanged counts as zero entries.
     */
    private Vector<String> oldRedirectoryDnsServerIP = null;

    /**
     * Cluster server ids of the two members and of the server where the job runs; -1 until
     * initial() copies them in. ensureActiveServerChanged updates activeCluSrvID when a new job's
     * active server changes.
     */
    private int smallCluSrvID = -1; //小机节点的CluSrvID
    private int activeCluSrvID = -1; //双机的CluSrvID
	/* 用于集群(本地)的数据 */
    private String smallServerHostID = null;
    /**
     * Connection id on the small server, -1 when none exists. deleteConnection resets it to -1 on
     * success and executeConnectionCommand reads it back by job name after each command.
     */
    private int smallServerCnntID = -1;
    /**
     * Dataset id on the small server, -1 when none exists; executeDatasetCommand sets it from the
     * reply of command 33 and deleteDataset resets it after a successful delete.
     */
    private int smallServerDsID = -1;
    private String smallServerName = null;
    /**
     * Replication IPs chosen in pnlSelConnIp, replaced by CheckData on each OK. The old vectors
     * hold what the loaded connection used and are compared with these in isConnectionChanged.
     */
    private Vector<StructIpAddr> smallServerIP = new Vector<StructIpAddr>(); //用户输入的小机的IP
    private Vector<StructIpAddr> oldSmallServerIP = new Vector<StructIpAddr>();


    /**
     * Name of the selected active server, taken from the combo item's tag_s; run() writes it to
     * the information log after a successful save.
     */
    private String activeServer = null; //活动服务器
    private int bigCluSrvID = -1; //大机节点的CluSrvID
	/* 用于节点(远程)的数据 */
    private String bigServerHostID = null;
    private int bigServerCnntID = -1;
    private int bigServerDsID = -1;
    private String bigServerName = null;
    private int clusterId = -1; //cluster ID。
    /**
     * Set by the constructor. 0 selects the layout with alias, file-share, NT-service and
     * process-resource parts; other values remove them and shift the active-IP columns left by
     * one.
     */
    private int osType = 3;
    private Vector<StructIpAddr> bigServerIP = new Vector<StructIpAddr>(); //用户输入的大机的IP
    private Vector<StructIpAddr> oldBigServerIP = new Vector<StructIpAddr>();

    /**
     * Replication mode and timeouts of the loaded connection, read in initConnectionConfigure; -1
     * means no existing connection was read. executeConnectionCommand skips the update when the
     * edited connection still matches them.
     */
    private int bind_conn_rep_model = -1;
    private int rep_model_sync_time_out = -1;
    private int rep_model_async_time_out = -1;
    /**
     * Whether the loaded job used a connection; set only when modifying rather than previewing.
     * isJobDataChanged compares cb_bind_data with it and skips the verify and policy checks when
     * it is false.
     */
    private boolean old_job_use_conn = false;
    private boolean oldErrorSwitch = true;
    /**
     * Baseline for the async-timeout comparison in isJobDataChanged. It starts as
     * RoseConst.buildPackageTimeout[2] and is replaced by the connection's value when the loaded
     * connection is asynchronous, so an untouched spinner compares equal.
     */
    private int old_async_timeout = 0;
    /**
     * 是否新建了连接和规则
     */
    private boolean createDataset = false;
    /**
     * Reset at the start of run() and set when executeConnectionCommand deleted the old connection
     * or found either connection id at -1. rollback deletes connections only when it is set, and
     * executeSmartSync and executeDifVerifyCmd send their settings for new connections.
     */
    private boolean createConnect = false;
    /**
     * Passed in by initial(). When true, an unchanged modification returns from
     * buildAppServieStruct without a job command, and executeAppServiceCommand skips the branch
     * that sends the job to the other server.
     */
    private boolean isJobRigth = false;
    /**
     * Server the dialog works against. initial() sets it, and cb_active_server_itemStateChanged
     * replaces it with the selected item's id once initFinished is set.
     */
    private int cluSrvID;
    private boolean IsNewJob = false;
    /**
     * Starts true; buildAppServieStruct overwrites it with isJobChanged() and
     * executeAppServiceCommand sends nothing for a modification when it is false.
     */
    private boolean isJobChanged = true;
    /**
     * buildConnectStruct only ORs into this flag, so a change found on one OK press stays recorded
     * for later presses; executeConnectionCommand returns at once while it is false.
     */
    private boolean isConnectionChanged = false;
    /**
     * Type tag of the selected cb_type item, -1 until responseJobTypeChanged first runs. Type 8
     * enables DNS redirection handling and type 10 takes the load-balancing path that disables
     * most tabs.
     */
    private int jobType = -1; //job_type
	// 应用服务建立时的参数
    private struct_app_service_object job = null;
	// 连接
    private StructNewConnection conn = null;
    /**
     * Built by buildDatasetStruct on OK; executeDatasetCommand sends the same object to both
     * servers, changing only its dataset id between sends.
     */
    private struct_client_dataset dataset = null;
    /**
     * Settings loaded by initSmartSync for an existing connection, null otherwise. The next field
     * receives the panel's values at OK time, and executeSmartSync sends them only when the two
     * differ or a connection is new.
     */
    private struct_intelligent_sync_tech smartSyncTech = null;
    private struct_intelligent_sync_tech modifySmartSyncTech = new struct_intelligent_sync_tech();
    /**
     * Difference-verify setting loaded by initDifVerify; stays null when creating or when the load
     * fails, and executeDifVerifyCmd then sends the current checkbox state.
     */
    private struct_dif_verify difVerify = null;
    /**
     * Data flag of the loaded dataset; 0 means none was loaded. buildDatasetStruct reuses it when
     * the rule dialog was never opened.
     */
    private int oldDataFlag = 0;
    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    /**
     * Kept equal to jobType after each type change; btn_rule_define also refreshes it from
     * cb_type. It selects the dataset type, agent defaults and smart-sync file type.
     */
    private int appType = 0;
    private RendererAttributesCell data_rule_attr_render = new RendererAttributesCell();
    private RendererTableNotSelectBorder render_tb_no_sel_border = new RendererTableNotSelectBorder();
    /**
     * True when an existing job is opened read-only; many handlers return early or keep buttons
     * disabled while it is set.
     */
    private boolean isPreview = false;
    /**
     * Set when the dialog is first shown. Before that, cbVerifyBringIn_itemStateChanged ignores
     * deselection, so values set during initial() do not raise a confirmation.
     */
    private boolean DiplayFinish = false;

    private RendererTableNotSelectBorder table_render_no_border = new RendererTableNotSelectBorder();
    private RendererTableActiveIpNicName  table_render_nic  = new RendererTableActiveIpNicName();
    private ModelPartialReadonlyTable alias_model;
    private ModelPartialReadonlyTable model_table_file_shared;
    //当前配置的序列
	// 数据集的策略列表
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule> (10, 2);
    //以前存在服务的配置序列
    private Vector<struct_dataset_rule> old_rule_vector = new Vector<struct_dataset_rule> (10, 2);
    private Vector<struct_dataset_rule> old_rule_vector_other = new Vector<struct_dataset_rule> (10, 2);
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
	// 界面部件声明
    private JButton btn_ok = new JButton();
    private JButton btn_cancel = new JButton();
    /**
     * Prefix for the alias index column, such as Alias1; put_components replaces it with the
     * language text before any alias row is added.
     */
    private String MutilAliasString = "Alias";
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
    private JComboBox<RoseObject> cb_type = new JComboBox<RoseObject>();
    private RTextField2 tf_groupId = new RTextField2();
    private JComboBox<RoseObject> cb_active_server = new JComboBox<RoseObject>();
    //类型
    private JComboBox<String> cmbUpgradeSign = new JComboBox<String>();
    private JPanel JPanel20 = new JPanel();
    private JPanel JPanel75 = new JPanel();
    private JPanel JPanel76 = new JPanel();
    //切换回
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
    //触发接管
	// 数据集验证的相关布组件
    private JCheckBox cb_verify_bring_in = new JCheckBox();
    private JCheckBox cb_verify_take_over = new JCheckBox();
    //校验接管入当前变量
    private boolean bOldStartCnnTakeOver = false;
    //启动发送
    private JCheckBox cb_start_cnn_take_over = new JCheckBox();
    private JPanel pl_Policy = new JPanel();
    private JPanel pl_agent = new JPanel();
    private PanelProcRes pnlProcRes = new PanelProcRes();
    //资源策略
	// 备机自动接管逻辑
    private PanelPolicy  pnlPolicy  = new PanelPolicy(false);
    private JPanel pl_PolicyRestart = new JPanel();
    private RLabel lbNotice = new RLabel();
    private JLabel lbRestartTime = new JLabel("最大重启次数");
	// 运维选项
    private RTextField2 tf_restart_time = new RTextField2();
    //重启服务清除重启次数
    private JRadioButton rbNotResetRestartTime = new JRadioButton("不清除当前重启次数");
    private JRadioButton rbResetInterval = new JRadioButton("超过时间间隔");
    private RTextField2 tf_reset_interval = new RTextField2();
    private JLabel lbIntervalUnit = new JLabel("秒，将自动清除重启次数计数");
    private JLabel lbRestartDelayTime = new JLabel();
    private RTextField2 tfRestartDelayTime = new RTextField2();
    private JLabel lbRestartDelayTimeUnit = new JLabel();
	// 服务策略相关UI
    private PanelAgent pnlAgent = new PanelAgent();

    private TitledBorder tb_border_active_ip = new TitledBorder("");
    private TitledBorder tb_holding_nic = new TitledBorder("");

    private DefaultComboBoxModel<RoseObject> model_cb_switch_back = new DefaultComboBoxModel<RoseObject>();
    private DefaultComboBoxModel<RoseObject> model_cb_type = new DefaultComboBoxModel<RoseObject>();

    /**
     * A one-pixel light top line; the next field wraps it under a darker one-pixel line to form a
     * double separator used on jPanel61 and jPanel73.
     */
    private Border inner =
            BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230));
    private Border thread =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(146, 146, 146)), inner);

    /**
     * Taken from the loaded dataset and passed to DlgDefineDsRule; it becomes true only when the
     * dialog's isRevAppRules() returns 4.
     */
    private boolean isAppRevRules = true;

    /**
     * Dialog for adding or modifying an active IP row. It calls back DealAddNetAndMask,
     * ModifyNetAndMask and CheckIsValid on this dialog.
     */
    private DlgNewActiveIp dlg_ip_input;
    private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);

    private PanelResIp pnlResIp = new PanelResIp(false);

    /**
     * Delay for NIC errors in seconds, 0 to 255. initial_ip fills it from the job and
     * buildResIpStruct parses it into the IP structure.
     */
    JLabel lbErrorDelayTime = new JLabel(); // 服务错误时间
    RTextField2 tfErrorDelayTime = new RTextField2();
    JLabel lbErrorDelayTime1 = new JLabel();// 秒 单位

    private JPanel btnBox = new JPanel();
    private JPanel plErrorTime = new JPanel();

	// 仲裁数据盘
    private PanelArbitralGroup plArbitral = new PanelArbitralGroup();

    private RLabel lbArpIp = new RLabel();
    private RTextField2 tfArpIpList = new RTextField2();
    private JPanel plArpIpList = new JPanel();

    //提供停服时长的配置选项
    private JLabel lb_shutdownTime = new JLabel();
    /**
     * Shutdown wait field that, when disabled, read-only or unfocused, paints a grey Default
     * placeholder over a value of 0. The value is parsed with Integer.parseInt, so its text must
     * hold digits whenever it paints in that state.
     */
    private RTextField2 tf_shutdownTime = new RTextField2(){
    	// Helper field that is created on the first placeholder paint; it is not added to any
    	// container and is only painted into this field's Graphics.
    	private JTextField tfMapShow = null;
    	public void paint(Graphics g) {
    		// Only while the field is enabled, editable and focused does the user see the real
    		// digits, so typing 0 is possible; any other state shows the placeholder for 0.
    		if(!isEnabled() || !isEditable() || !isFocusOwner()) {
    			// 不可用或不可编辑或失去了焦点，说明是映射前，映射之后Text一定不能为空
    			int value = Integer.parseInt(getText());
    			if(0 != value) {
    				super.paint(g);
    				return;
    			}
    			// The null check also guards the focus listener, so it is attached once rather
    			// than on every paint.
    			if(null == tfMapShow) {
    				tfMapShow = new JTextField();
    				tfMapShow.setFont(getFont());
    				tfMapShow.setBackground(getBackground());
    				tfMapShow.setForeground(Color.GRAY);
    				// focuskeyListener
    				addFocusListener(new FocusListener(){
    	        		public void focusGained(FocusEvent arg0) {
    	        			// 获取到焦点，去掉映射属性框
    	        			repaint();
    	        		}
    	        		public void focusLost(FocusEvent arg0) {
    	        			// 失去焦点，显示映射属性
    	        			repaint();
    	        		}
    	        	});
    			}
    			tfMapShow.setText("Default");
    			// Matching this field's size lets the helper draw the placeholder over exactly the
    			// same bounds.
    			tfMapShow.setSize(this.getSize());
    			tfMapShow.setEnabled(super.isEnabled());
    			tfMapShow.setEditable(super.isEditable());
    			tfMapShow.paint(g);			
    	    } else {
    	        super.paint(g);
    	    } 
    	}
    };
    private JLabel lb_timeUnit = new JLabel("S");

    //磁盘资源对象
    private JTable tb_disk_list = new JTable();
    private JButton btn_add_disk = new JButton();
    private JButton btn_mod_disk = new JButton();
    private JButton btn_del_disk = new JButton();

    private JPanel 		pnl_res_disk  = new JPanel(new GridBagLayout());
	// 共享磁盘
    private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();

    /**
     * True when creating. It makes buildConnectStruct mark the connection as changed and makes
     * initSmartSync and initDifVerify skip loading the existing settings.
     */
    private boolean isCreate = false;

    //NT业务
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
    private JRadioButton rb_sync = new JRadioButton();
    private JRadioButton rb_async = new JRadioButton();
    private RSpinner tf_sync_timeout = new RSpinner();
    private RSpinner tf_async_timeout = new RSpinner();
    private RTextField2 tf_dns_server = new RTextField2();
    /**
     * Guard for addNotify, so the inset adjustment happens once even if the peer is created again.
     */
    boolean fComponentsAdjusted = false;
    private JScrollPane sp_data_rule = new JScrollPane();
    PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();
    private IPEditor tf_dns_server_left = new IPEditor();
    private IPEditor tf_dns_server_right = new IPEditor();
    //目标锁定
    private JCheckBox cb_targetLock = new JCheckBox();
    //删除多余文件
    private JCheckBox cb_DelOrphan = new JCheckBox();
    private JButton btn_modify = new JButton();
    private JButton btn_delete = new JButton();

    /**
     * Set at the end of initial(); cb_active_server_itemStateChanged ignores events before it, so
     * filling the combo does not overwrite cluSrvID.
     */
    private boolean initFinished = false;
	private JCheckBox cb_sync_timeout = new JCheckBox();
    
    //智能同步
    private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();

    
    /**
     * Created on the first rule edit and reused afterwards. Its presence changes how
     * buildDatasetStruct computes the dataset flag, and Cancel calls setCbappSelect(false) on it.
     */
    private DlgDefineDsRule dlgDefineRule = null;
    
    private javax.swing.JLabel lb_dns_server_right = new javax.swing.JLabel();
    private javax.swing.JLabel lb_dns_server_left = new javax.swing.JLabel();

	/**
	 * Strings built by ConstructFileSharedString and ConstructHostAlias on OK;
	 * buildAppServieStruct copies them into the job for osType 0.
	 */
	private String FileSharedString = null;
	private String AliasString = null;
	/**
	 * Job structure built on the event thread by buildAppServieStruct; run() and
	 * isNewGroupArbitralSucess read it on the worker thread, and RoseSys.bringInAppService
	 * receives it after success.
	 */
	struct_app_service_create jobCreate;
	DlgFileSharedInput dlgFileShared;

	private DlgInputString dlgInputString;
	private JCheckBox cbDifVerify = new JCheckBox();
    private JPanel panel_dns_server = new JPanel();
	
	private GridLayout gridLayout2 = new GridLayout();
	private JPanel jPanel16 = new JPanel();
	private BorderLayout borderLayout14 = new BorderLayout();

	private BorderLayout borderLayout28 = new BorderLayout();
	private JPanel jPanel59 = new JPanel();
	private BorderLayout borderLayout31 = new BorderLayout();
	private JPanel jPanel54 = new JPanel();
	private JPanel jPanel48 = new JPanel();

	private BorderLayout borderLayout15 = new BorderLayout();
	private JPanel jPanel53 = new JPanel();
	private JPanel jPanel42 = new JPanel();
	private BorderLayout borderLayout21 = new BorderLayout();
	private JPanel jPanel39 = new JPanel();
	private GridLayout gridLayout7 = new GridLayout();

	private JPanel jPanel41 = new JPanel();
	private JPanel jPanel43 = new JPanel();
	private GridLayout gridLayout9 = new GridLayout();
	private GridLayout gridLayout8 = new GridLayout();
	private JPanel jPanel57 = new JPanel();
	private JPanel jPanel58 = new JPanel();
	private JPanel jPanel46 = new JPanel();

	private BorderLayout borderLayout22 = new BorderLayout();
	private BorderLayout borderLayout25 = new BorderLayout();
	private BorderLayout borderLayoutIpSel = new BorderLayout();


	private JPanel jPanel36 = new JPanel();

	private JLabel lb_sync_time_unit = new JLabel();
	private JPanel jPanel51 = new JPanel();
	private BorderLayout borderLayout26 = new BorderLayout();

	private JPanel jPanel44 = new JPanel();
	private JPanel jPanel56 = new JPanel();
	private BorderLayout borderLayout19 = new BorderLayout();

	
	private JLabel lb_async_timeout = new JLabel();
	private JLabel lb_sel_rule = new JLabel();
	private JLabel lb_sel_model = new JLabel();

	
	private BorderLayout borderLayout29 = new BorderLayout();
	private JPanel jPanel47 = new JPanel();

	private BorderLayout borderLayout17 = new BorderLayout();
	private BorderLayout borderLayout20 = new BorderLayout();
	private JPanel jPanel40 = new JPanel();
	private JPanel jPanel49 = new JPanel();

	private JPanel jPanel38 = new JPanel();
	private BorderLayout borderLayout27 = new BorderLayout();
	private BorderLayout borderLayout16 = new BorderLayout();
	private BorderLayout borderLayout18 = new BorderLayout();

	private GridLayout gridLayout10 = new GridLayout();
	private JLabel lb_async_time_unit = new JLabel();
	private JPanel jPanel50 = new JPanel();

	private JPanel jPanel18 = new JPanel();
	private JPanel jPanel17 = new JPanel();
	private BorderLayout borderLayout23 = new BorderLayout();
	private BorderLayout borderLayout24 = new BorderLayout();
	private JPanel jPanel45 = new JPanel();
	private JPanel jPanel60 = new JPanel();
	private BorderLayout borderLayout30 = new BorderLayout();

	private JPanel jPanel61 = new JPanel();
	private JPanel jPanel62 = new JPanel();
	private BorderLayout borderLayout32 = new BorderLayout();
	private JPanel jPanel63 = new JPanel();
	private BorderLayout borderLayout33 = new BorderLayout();
	private JPanel jPanel64 = new JPanel();
	private JPanel jPanel65 = new JPanel();
	private FlowLayout flowLayout3 = new FlowLayout();
	private JPanel jPanel66 = new JPanel();
	private JPanel jPanel67 = new JPanel();
	private BorderLayout borderLayout34 = new BorderLayout();
	private BorderLayout borderLayout35 = new BorderLayout();
	private JPanel jPanel68 = new JPanel();
	private FlowLayout flowLayout4 = new FlowLayout();
	private JPanel jPanel69 = new JPanel();
  private BorderLayout borderLayout40 = new BorderLayout();
  private JPanel jPanel73 = new JPanel();
  private JPanel jPanel74 = new JPanel();
  private TitledBorder title_border_dns_redirect;
  private JLabel lb_dns_server = new JLabel();
  private JPanel jPanel311 = new JPanel();
  private FlowLayout flowLayout16 = new FlowLayout();
  private GridLayout gridLayout11 = new GridLayout();
  private BorderLayout borderLayout210 = new BorderLayout();
  private JPanel jPanel312 = new JPanel();
  private JPanel jPanel210 = new JPanel();
  private BorderLayout borderLayout111 = new BorderLayout();
  private GridLayout gridLayout12 = new GridLayout();
  private BorderLayout borderLayout112 = new BorderLayout();
  private JPanel jPanel212 = new JPanel();


  private BorderLayout borderLayout38 = new BorderLayout();
  private JPanel jPanel75 = new JPanel();
  private BorderLayout borderLayout41 = new BorderLayout();
  private JPanel jPanel72 = new JPanel();
  private JPanel jPanel77 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  private FlowLayout flowLayout5 = new FlowLayout();
  private FlowLayout flowLayout6 = new FlowLayout();
  private FlowLayout flowLayout7 = new FlowLayout();
  private FlowLayout flowLayout8 = new FlowLayout();
  private FlowLayout flowLayout9 = new FlowLayout();
  private JPanel jPanel82 = new JPanel();
  private BorderLayout borderLayout43 = new BorderLayout();
  private JPanel jPanel83 = new JPanel();
  private FlowLayout flowLayout11 = new FlowLayout();
  private JPanel pl_targetLockFill = new JPanel();
  private JPanel jPanel79 = new JPanel();
  private BorderLayout borderLayout44 = new BorderLayout();
  private JPanel jPanel55 = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JScrollPane jScrollPane5 = new JScrollPane();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel78 = new JPanel();

    /**
     * osType 0 tables carry an alias column at index 2, so the NIC columns start one position
     * later. jbInit builds the layout, listeners are then wired, and put_components fills models,
     * renderers and texts.
     */
    public DlgNewJob(Frame frame, int osType) {
        super(frame);
        this.osType = osType;
        if(0 == osType){
          server1ColumnIndex = 3;
          server2ColumnIndex = 4;
        }
        else{
          server1ColumnIndex = 2;
          server2ColumnIndex = 3;
        }
        // A layout failure is printed rather than thrown, so the caller still receives a dialog
        // object.
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Window closing is routed to dlg_new_job_WindowClosing, which disposes only while Cancel
        // is enabled; together with DO_NOTHING_ON_CLOSE this keeps the dialog open while run() is
        // saving.
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

        SymAction lSymAction = new SymAction();
        // btn_add also reaches SymAction, which has no branch for it; its handler runs through the
        // SymActionListener that jbInit attached.
        btn_add.addActionListener(lSymAction);

        SymListSelection lSymListSelection = new SymListSelection();
        tb_active_ip.getSelectionModel().addListSelectionListener(
                lSymListSelection);
        // The alias and file-share tables get a selection listener only for osType 0, the same
        // condition under which initModel creates their models.
        if(0 == osType){
          tb_alias.getSelectionModel().addListSelectionListener(
                  lSymListSelection);
          tb_file_shared.getSelectionModel().addListSelectionListener(lSymListSelection);
        }
        tb_disk_list.getSelectionModel().addListSelectionListener(lSymListSelection);
        tb_rules.getSelectionModel().addListSelectionListener(lSymListSelection);
        btn_cancel.addActionListener(lSymAction);
        btn_ok.addActionListener(lSymAction);

        btn_add_disk.addActionListener(lSymAction);
        btn_mod_disk.addActionListener(lSymAction);
        btn_del_disk.addActionListener(lSymAction);

        SymFocus aSymFocus = new SymFocus();
        tf_job_name.addFocusListener(aSymFocus);

        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);

        // Runs after jbInit because it fills the tables and combos that jbInit placed; initModel
        // inside it must also precede the column and renderer setup.
        put_components();

        // Syncs the rule button with the bind-data box's initial state, which jbInit does not do.
        btn_rule_define.setEnabled(cb_bind_data.isSelected());
        // Applied after put_components, so this size replaces the 690 by 550 that put_components
        // set through SysTools.setDialogSize.
        setSize(originalWidth, originalHeigth);
    }

    /**
     * Closing from the title bar behaves like Cancel but checks btn_cancel first; run() disables
     * Cancel while saving.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DlgNewJob.this) {
                dlg_new_job_WindowClosing(event);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听处理
    ///////////////////////////////////////////////////////////////////////////
    //按钮动作监听
    class SymAction implements java.awt.event.ActionListener {
        /**
         * Handles Cancel, OK and the three share-disk buttons by comparing the event source.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == btn_cancel) {
                btnCancel_actionPerformed(event);
            } else if (object == btn_ok) {
                btnOk_actionPerformed(event);
            } else if (object == btn_add_disk) {
                btn_add_disk_actionPerformed();
            } else if (object == btn_mod_disk) {
                btn_mod_disk_actionPerformed();
            } else if (object == btn_del_disk) {
                btn_del_disk_actionPerformed();
            }
        }
    }

    /**
     * Selecting all text on focus lets the user overwrite the generated job name in one step.
     */
    class SymFocus extends java.awt.event.FocusAdapter {
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == tf_job_name) {
                tfJobName_focusGained(event);
            }
        }
    }

    /**
     * componentShown marks the dialog as displayed for the verify-at-bring-in confirmation;
     * componentResized enforces the minimum size.
     */
    class SymComponent extends java.awt.event.ComponentAdapter {
        public void componentShown(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == DlgNewJob.this) {
                dlgNewJob_componentShown(event);
            }
        }

        public void componentResized(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == DlgNewJob.this) {
                dlgNewJob_componentResized(event);
            }
        }
    }

	/**
	 * Builds the component tree once. Tabs are added in a fixed order, General, Active IP, Data,
	 * policy, then the optional ones, and that order matters: CheckValidate counts tab positions
	 * to pick the failing tab, and initMultiLanguage assigns titles by position. Many texts set
	 * here are placeholders that initMultiLanguage replaces.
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
		title_border_dns_redirect = new TitledBorder("");
		// Placeholder title; initial() sets the create, modify or preview title.
		this.setTitle("Creat New Job");
		this.setModal(true);
		this.setResizable(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// not allowed to close:
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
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
		btn_file_shared_delete.setEnabled(false);
		btn_file_shared_delete.setMnemonic('D');
		btn_file_shared_delete.setText("Delete");
		btn_file_shared_delete.addActionListener(symAction);
		pl_alias_file_shared.setLayout(new GridBagLayout());

		jPanel24.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
		jPanel24.setLayout(new GridBagLayout());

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
		if (RoseConst.isOemHIK) {
			tb_main.setUI(UIFactories.createTabedPanelUI());
		}
		pl_general.setLayout(new BorderLayout(0, 0));
		tb_main.add(pl_general, "General");

		pl_general.setBounds(2, 23, 575, 327);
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
		// The upgrade row is added to both the label grid and the field grid under the same flag,
		// so the two five-row grids stay aligned.
		if (RoseConst.isSupportJobUpgrade) {
			JPanel18.add(lbUpgradeSign);
		}
		lb_type.setText("Type:");
		JPanel18.add(lb_type);
		lb_group_id.setText("Group ID:");
		lb_active_server.setText("Active Server:");
		JPanel18.add(lb_active_server);
		JPanel19.setLayout(new GridLayout(5, 1, 0, 5));
		JPanel17.add("Center", JPanel19);
		tf_job_name.setDisabledTextColor(Color.black);
		JPanel19.add(tf_job_name);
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
		cb_switch_back.setEnabled(false);
		cb_switch_back.setActionCommand("Switch Back");
		JPanel75.add("Center", cb_switch_back);
		pl_active_ip.setLayout(new GridBagLayout());
		tb_main.add(pl_active_ip, "Active IP");

		pl_active_ip.setBounds(2, 23, 575, 327);
		pl_active_ip.setVisible(false);
		jPanel1.setLayout(new BorderLayout());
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

		// This local panel holds the active-IP table, its three buttons and the NIC error delay
		// row; it shadows the pnlResIp field, which is added below only when third-party IP is
		// supported.
		JPanel pnlResIp = new JPanel(new GridBagLayout());
		pnlResIp.add(
				jScrollPane5,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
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
		jPanel1.add(panel_dns_server, BorderLayout.SOUTH);
		panel_dns_server.add(lb_dns_server, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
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
		// Digits only, range 0 to 255, default 0; buildResIpStruct parses the text with
		// Integer.parseInt.
		tfErrorDelayTime.setDigtalInput();
		tfErrorDelayTime.setInputRange(0, 255, 0);
		tfErrorDelayTime.setColumns(3);
		lbErrorDelayTime1.setText("S");
		btnBox.setLayout(new GridBagLayout());
		plErrorTime.setLayout(new GridBagLayout());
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
		JPanel77.add(
				pl_targetLockFill,
				new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		jPanel75.add(jPanel72, "South");

		jPanel16.add(jPanel59, "Center");

		jPanel41.setLayout(new GridBagLayout());

		// Gridx and gridy of -1 place each component after the previous one; a width of 0 on the
		// unit label ends the row.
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

		// The smart-sync panel is shown only when the product supports it; initSmartSync,
		// buildSmartSyncStruct and executeSmartSync test the same product value.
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
		// cb_active_server now has two item listeners, SymItemListener from earlier and this
		// SymItem, so one selection change runs both cb_active_server_itemStateChanged and
		// actSrvChanged.
		SymItem lSymItem = new SymItem();
		cb_verify_bring_in.addItemListener(lSymItem);
		cb_type.addItemListener(lSymItem);
		cb_active_server.addItemListener(lSymItem);
		pl_PolicyRestart.setLayout(new GridBagLayout());
		// installAppRestartPanel places the restart controls and updateAppRestartComponents then
		// sets their texts, ranges and radio group.
		installAppRestartPanel();
		updateAppRestartComponents();
		// Each policy item uses a width of 0, so every one sits on its own row.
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

		// The last row takes all extra vertical space, which keeps the rows above it packed at the
		// top.
		pl_Policy.add(cbSyncTime, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 8, 0, 10), 0, 0));

		lb_shutdownTime.setText("Shutdown take wait time");
		tf_shutdownTime.setDigtalInput();
		// Range 0 to 28800 seconds with default 0, which the custom paint shows as Default.
		tf_shutdownTime.setInputRange(0, 28800, 0);
		tf_shutdownTime.setColumns(5);
		JPanel pnlShutdownTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlShutdownTime.add(this.lb_shutdownTime);
		pnlShutdownTime.add(this.tf_shutdownTime);
		pnlShutdownTime.add(this.lb_timeUnit);

		btn_add_disk.setMnemonic('A');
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

		// Simple configuration leaves out the share disk, arbitral disk, alias, process and agent
		// tabs; init_system_diff later removes more tabs by flag and OS type.
		if (!RoseConst.isSupportSimpleConfig) {
			tb_main.add(pnl_res_disk, "Share Disk");
			tb_main.add(plArbitral, "Arbitral Disk");
		}
		tb_main.add(pnlNt, "NT Service");
		jScrollPane2.getViewport().add(tb_file_shared, null);
		if (!RoseConst.isSupportSimpleConfig) {
			tb_main.add(pl_alias_file_shared, "Alias");
		}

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
		pl_agent.setLayout(new BorderLayout());
		pl_agent.add(pnlAgent);
		// Selecting index 1 and then pl_general leaves the General tab selected when the dialog
		// opens.
		tb_main.setSelectedIndex(1);
		tb_main.setSelectedComponent(pl_general);
		tb_border_active_ip.setTitle("Active IP");
		tb_holding_nic.setTitle("Holding NIC");
	}

    /**
     * 安装应用重启策略面板组件
     */
    private void installAppRestartPanel()
    {
        // Lays out the restart notice, maximum restart count, the two reset choices and the
        // restart delay row; GridBagConstraints.REMAINDER ends each row.
        pl_PolicyRestart.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_APPLICATION_RESTART_POLICY")));
        pl_PolicyRestart.add(lbNotice, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(lbRestartTime, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(tf_restart_time, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(rbNotResetRestartTime, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        JPanel pnlClearCount = new JPanel(new GridBagLayout());
        pnlClearCount.add(rbResetInterval, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClearCount.add(tf_reset_interval, new GridBagConstraints(-1, -1, -1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        pnlClearCount.add(lbIntervalUnit, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(pnlClearCount, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, -1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        JPanel pnlRestartDelayTime = new JPanel(new GridBagLayout());
        pnlRestartDelayTime.add(lbRestartDelayTime, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pnlRestartDelayTime.add(tfRestartDelayTime, new GridBagConstraints(-1, -1, -1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pnlRestartDelayTime.add(lbRestartDelayTimeUnit, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(pnlRestartDelayTime, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
    }
    /**
     * 更新应用重启策略面板组件的文本与取值范围
     */
    private void updateAppRestartComponents()
    {
        lbRestartDelayTime.setText(GuiLanguageTools.getResource("TEXT_RESTART_DELAY_TIME"));
        lbRestartDelayTimeUnit.setText(GuiLanguageTools.getResource("LB_SERVER_OPTIONS_DISK_CHECK_INTERVAL_SECOND"));
        // Restart count 0 to 5 with default 3, reset interval 1 to 3600 seconds with default 600,
        // restart delay 0 to 255 with the RoseConst default.
        tf_restart_time.setInputRange(0, 5, 3);
        tf_restart_time.setColumns(5);
        tf_reset_interval.setInputRange(1, 3600, 600);
        tf_reset_interval.setColumns(5);
        tfRestartDelayTime.setInputRange(0, 255, RoseConst.RESTART_DELAY_TIME_DEF);
        tfRestartDelayTime.setColumns(5);
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(rbNotResetRestartTime);
        btnGrp.add(rbResetInterval);
        // Interval reset is the initial choice, so tf_reset_interval starts editable.
        rbResetInterval.setSelected(true);
        // Only the other radio gets a listener. In a ButtonGroup, choosing either button changes
        // this one's state, so the interval field's editability follows both directions.
        rbNotResetRestartTime.addItemListener(new SymItem());
    }
    /**
     * 禁用重启策略面板组件
     */
    private void disableAppRestartComponents()
    {
        // Called for preview to grey out every restart control, labels included.
        lbRestartTime.setEnabled(false);
        tf_restart_time.setEnabled(false);
        rbNotResetRestartTime.setEnabled(false);
        rbResetInterval.setEnabled(false);
        tf_reset_interval.setEnabled(false);
        lbIntervalUnit.setEnabled(false);
        lbRestartDelayTime.setEnabled(false);
        tfRestartDelayTime.setEnabled(false);
        lbRestartDelayTimeUnit.setEnabled(false);
    }
    @Override
    public void addNotify()
    {
        // The size is read before super.addNotify because the insets used below are read after the
        // peer exists.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
        { return; }
        // Grows the dialog by its insets and shifts each content-pane child by the left and top
        // inset, so the layout sizes refer to the client area.
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        // Stops a second addNotify from growing the dialog again.
        fComponentsAdjusted = true;
    }

    void dlg_new_job_WindowClosing(WindowEvent event)
    {
        // Matches the SymWindow behaviour: the close request is ignored while run() has Cancel
        // disabled.
        if (btn_cancel.isEnabled())
        {
            dispose();
        }
    }

    private void put_components()
    {
        MutilAliasString = GuiLanguage.text_app_service_alias.tag_s;
        SysTools.setDialogSize(this, 690, 550);
        jScrollPane2.getViewport().setBackground(Color.white);
        jScrollPane3.getViewport().setBackground(Color.white);
        ButtonGroup bg_data_rep_model = new ButtonGroup();
        bg_data_rep_model.add(rb_sync);
        bg_data_rep_model.add(rb_async);
        // rb_sync starts selected; adjustDataPageEnableState switches to async for osType 0 and 2
        // when data is bound.
        rb_sync.setSelected(true);
        tb_rules.getTableHeader().setReorderingAllowed(false);
        tb_rules.setRowHeight(20);
        tb_rules.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        cb_switch_back.setVisible(false);
        // Alias and file-share tables take single-row selection only on osType 0, the only case
        // where they have models.
        if (0 == osType)
        {
            tb_file_shared.getTableHeader().setReorderingAllowed(false);
            tb_file_shared.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tb_alias.getTableHeader().setReorderingAllowed(false);
            tb_alias.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tf_dns_server.setToolTipText(GuiLanguage.text_tip_dns_redirection_input.tag_s);
        }
        // initModel creates the models, initFrame adds their columns, and init_render_editor sets
        // renderers on those columns, so the three calls must keep this order.
        initModel();
        initFrame();
        init_render_editor();
        updateUpgradeComponents();
        initMultiLanguage();
        init_system_diff();
        // Filling cb_type selects an item, which fires responseJobTypeChanged and sets jobType and
        // appType.
        initAppServiceType();
        initValueRange();
        tf_job_name.requestFocus();
        init_disk_component();
    }
    /**
     * An editable combo with an empty entry first; getSelectUpgradeSign returns "" when nothing is
     * selected. A RoseConst flag adds and preselects the string ERP.
     */
    private void updateUpgradeComponents()
    {
        lbUpgradeSign.setText(GuiLanguageTools.getResource("TEXT_UPGRADE_SIGN"));
        cmbUpgradeSign.setEditable(true);
        cmbUpgradeSign.addItem("");
        if (RoseConst.isOemThunder)
        {
            cmbUpgradeSign.addItem("ERP");
            cmbUpgradeSign.setSelectedItem("ERP");
        }
    }
    /**
     * Three columns: mount point, then one per server; initial_disk renames the server headers to
     * the real server names.
     */
    private void init_disk_component()
    {
        tb_disk_model.setEditable(false);
        tb_disk_list.getTableHeader().setReorderingAllowed(false);
        tb_disk_list.setRowHeight(20);
        tb_disk_list.setModel(tb_disk_model);
        tb_disk_list.setColumnSelectionAllowed(false);
        tb_disk_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tb_disk_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_MOUNT_POINT"));
        tb_disk_model.addColumn("server1");
        tb_disk_model.addColumn("server2");
        tb_disk_list.getColumnModel().getColumn(0).setPreferredWidth(50);
        tb_disk_list.getColumnModel().getColumn(1).setPreferredWidth(200);
        tb_disk_list.getColumnModel().getColumn(2).setPreferredWidth(200);
        btn_mod_disk.setEnabled(false);
        btn_del_disk.setEnabled(false);
    }
    private void initValueRange()
    {
        // Job names are limited to 31 characters, with the characters _, - and # registered
        // through addLimitChar and setIncludeLimit(true).
        tf_job_name.setMaxInputLength(31);
        tf_job_name.addLimitChar('_');
        tf_job_name.addLimitChar('-');
        tf_job_name.addLimitChar('#');
        tf_job_name.setIncludeLimit(true);
        tf_groupId.setInputRange(0, 255, 0);
        // Each RoseConst array is read as minimum, maximum, default and step, in that order.
        tf_sync_timeout.setMinimumNum(RoseConst.targetReplyTimeout[0]);
        tf_sync_timeout.setMaximumNum(RoseConst.targetReplyTimeout[1]);
        tf_sync_timeout.setValue(RoseConst.targetReplyTimeout[2]);
        tf_sync_timeout.setIncrement(RoseConst.targetReplyTimeout[3]);
        tf_async_timeout.setMinimumNum(RoseConst.buildPackageTimeout[0]);
        tf_async_timeout.setMaximumNum(RoseConst.buildPackageTimeout[1]);
        // Seeding old_async_timeout with the spinner default lets isJobDataChanged treat an
        // untouched spinner as unchanged.
        old_async_timeout = RoseConst.buildPackageTimeout[2];
        tf_async_timeout.setValue(old_async_timeout);
        tf_async_timeout.setIncrement(RoseConst.buildPackageTimeout[3]);
    }

    /**
     * Maps the selected tab to a help page id, choosing the Linux page for pages that have one
     * when osType is not 0; the arbitral tab asks its panel, and an unmatched tab returns null.
     */
    @Override
    public String getHelpPageIndex()
    {
        Component component = tb_main.getSelectedComponent();
        if (component == pl_general)
        {
            return PRCCShowCurrentHelp.APP_GENERAL;
        }
        if (component == pl_active_ip)
        {
            return ((0 == osType) ? PRCCShowCurrentHelp.APP_ACTIVE_IP : PRCCShowCurrentHelp.APP_ACTIVE_IP_FOR_LINUX);
        }
        if (component == pl_bind_data)
        {
            return ((0 == osType) ? PRCCShowCurrentHelp.APP_DATA : PRCCShowCurrentHelp.APP_DATA_FOR_LINUX);
        }
        if (component == pl_Policy)
        {
            return ((0 == osType) ? PRCCShowCurrentHelp.APP_POLICY : PRCCShowCurrentHelp.APP_POLICY_FOR_LINUX);
        }
        if (component == pnl_res_disk)
        {
            return ((0 == osType) ? PRCCShowCurrentHelp.APP_SHARE_DISK : PRCCShowCurrentHelp.APP_SHARE_DISK_FOR_LINUX);
        }
        if (component == plArbitral)
        {
            return plArbitral.getHelpPageIndex();
        }
        if (component == pnlNt)
        {
            return PRCCShowCurrentHelp.APP_NT_SERVICE;
        }
        if (component == pl_alias_file_shared)
        {
            return PRCCShowCurrentHelp.APP_SHARE_FILE;
        }
        if(component == pnlProcRes)
        {
            return PRCCShowCurrentHelp.APP_PROCESS;
        }
        if (component == pl_agent)
        {
            return ((0 == osType) ? PRCCShowCurrentHelp.APP_AGENT : PRCCShowCurrentHelp.APP_AGENT_FOR_LINUX);
        }
        return null;
    }
    /**
     * Builds the active-IP columns. For osType 0: IP, mask, alias, Server1, Server2, then optional
     * Replace, Source IP and Virtual MAC; for example with all three options MAC lands at column
     * 7. Otherwise: IP, mask, Server1, Server2, then optional Replace and MAC.
     */
    private void initColumn()
    {
        if(0 == osType)
        {
            String string = GuiLanguageTools.getResource("LB_SERVICE_DETAIL_IP");
            model_acticve_ip.addColumn(string);
            string = GuiLanguageTools.getResource("LB_SERVICE_DETAIL_SUBNET_MASK");
            model_acticve_ip.addColumn(string);
            string = GuiLanguageTools.getResource("LB_ALIAS");
            model_acticve_ip.addColumn(string);
            model_acticve_ip.addColumn("Server1");
            model_acticve_ip.addColumn("Server2");
            if (RoseConst.isSupportReplaceIP)
            {
                string = GuiLanguageTools.getResource("CB_REPLACE");
                model_acticve_ip.addColumn(string);
            }
            if (RoseConst.isSupportSourceIp)
            {
                model_acticve_ip.addColumn(GuiLanguageTools.getResource("TEXT_ACTIVE_SOURCE_IP"));
            }
            if (RoseConst.isSupportVirtualMacAddress)
            {
                string = GuiLanguageTools.getResource("CB_VIRTUAL_MAC");
                model_acticve_ip.addColumn(string);
            }
            TableColumnModel column_model = tb_active_ip.getColumnModel();
            int i = column_model.getColumnCount() - 1;
            for (; i >= 0; i--)
            {
                TableColumn column = column_model.getColumn(i);
                // Columns 3 and 4 hold StructParamNic values and get the NIC renderer; all others
                // get the borderless renderer.
                if (i!=3 && i!=4)
                {
                    column.setCellRenderer(table_render_no_border);
                }
                else
                {
                    column.setCellRenderer(table_render_nic);
                }
                column.setPreferredWidth(100);
            }
        }
        else
        {
            String string = GuiLanguageTools.getResource("LB_SERVICE_DETAIL_IP");
            model_acticve_ip.addColumn(string);
            string = GuiLanguageTools.getResource("LB_SERVICE_DETAIL_SUBNET_MASK");
            model_acticve_ip.addColumn(string);
            model_acticve_ip.addColumn("Server1");
            model_acticve_ip.addColumn("Server2");
            if (RoseConst.isSupportReplaceIP)
            {
                string = GuiLanguageTools.getResource("CB_REPLACE");
                model_acticve_ip.addColumn(string);
            }
            if (RoseConst.isSupportVirtualMacAddress)
            {
                string = GuiLanguageTools.getResource("CB_VIRTUAL_MAC");
                model_acticve_ip.addColumn(string);
            }
            TableColumnModel column_model = tb_active_ip.getColumnModel();
            for (int i = column_model.getColumnCount() - 1; i >= 0; i--)
            {
                TableColumn column = column_model.getColumn(i);
                // Without the alias column the NIC columns are 2 and 3.
                if (i != 2 && i != 3)
                {
                    column.setCellRenderer(table_render_no_border);
                }
                else
                {
                    column.setCellRenderer(table_render_nic);
                }
                column.setPreferredWidth(110);
            }
        }
    }
    /**
     * Alias and file-share models exist only for osType 0; initFrame and init_render_editor test
     * the same condition before touching them.
     */
    private void initModel()
    {
        if (RoseConst.isOemHIK)
        {
            tb_active_ip.setBackground(Color.WHITE);
        }
        tb_active_ip.setModel(model_acticve_ip);
        initColumn();
        tb_active_ip.getTableHeader().setReorderingAllowed(false);
        tb_active_ip.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tb_active_ip.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tb_rules.setModel(data_rule_model);
        if (0 == osType)
        {
            alias_model = new ModelPartialReadonlyTable(null);
            model_table_file_shared = new ModelPartialReadonlyTable(null);
            tb_file_shared.setModel(model_table_file_shared);
            tb_alias.setModel(alias_model);
        }
    }
    /**
     * Adds the rule table columns, then returns early for other OS types because their alias and
     * file-share models are null.
     */
    private void initFrame()
    {
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_PATH"));
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_ATTR"));
        TableColumnModel ruleColumnModel = tb_rules.getColumnModel();
        ruleColumnModel.getColumn(0).setPreferredWidth(150);
        ruleColumnModel.getColumn(1).setPreferredWidth(400);
        if (0 != osType)
        {
            return;
        }
        model_table_file_shared.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_SHARED_NAME"));
        model_table_file_shared.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_SHARED_PATH"));
        alias_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_ALIAS_INDEX"));
        alias_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_ALIAS_NAME"));
    }
    /**
     * Sets borderless renderers and wider non-first columns on the osType 0 tables, then the path
     * and attribute renderers on the rule table.
     */
    private void init_render_editor()
    {
        if (0 == osType)
        {
            TableColumnModel column_model = tb_file_shared.getColumnModel();
            int cnt = column_model.getColumnCount();
            for (int i = 0; i < cnt; i++)
            {
                TableColumn column = column_model.getColumn(i);
                if (column != null)
                {
                    if (i != 0)
                    {
                        column.setPreferredWidth(300);
                    }
                    column.setCellRenderer(table_render_no_border);
                }
            }
            column_model = tb_alias.getColumnModel();
            cnt = column_model.getColumnCount();
            for (int i = 0; i < cnt; i++)
            {
                TableColumn column = column_model.getColumn(i);
                if (column != null)
                {
                    if (i != 0)
                    {
                        column.setPreferredWidth(300);
                    }
                    column.setCellRenderer(table_render_no_border);
                }
            }
        }
        TableColumnModel column_model = tb_rules.getColumnModel();
        TableColumn column = column_model.getColumn(0);
        column.setWidth(300);
        column.setCellRenderer(render_tb_no_sel_border);
        column = column_model.getColumn(1);
        column.setWidth(100);
        column.setCellRenderer(data_rule_attr_render);
    }

    /**
     * Removes tabs the current OS or RoseConst flags do not support. JTabbedPane.remove on a
     * component that is no longer a tab leaves the pane unchanged, so the repeated removal of the
     * alias tab is harmless.
     */
    private void init_system_diff() {
        if (0x00000000 != osType) {
            tb_main.remove(pnlNt);
            tb_main.remove(pl_alias_file_shared);
        }

        if (!RoseConst.isSupportAliasFileShared || 0x00000000 != osType) {
            tb_main.remove(pl_alias_file_shared);
        }

        if (!RoseConst.isSupportShareDisk || RoseConst.isHideShareDisk) {
            tb_main.remove(pnl_res_disk);
        }

        if (!RoseConst.isSupportArbitralDisk || RoseConst.isHideArbitralDisk) {
            tb_main.remove(plArbitral);
        }

        if (!RoseConst.isSupportProcRes || 0 != osType) {
            tb_main.remove(pnlProcRes);
        }
    }

    /**
     * RoseOemTools.initJobType fills cb_type for this OS type; the resulting selection reaches
     * responseJobTypeChanged through SymItem.
     */
    private void initAppServiceType() {
        RoseOemTools.initJobType(cb_type, osType);
    }

    /**
     * Show dialog initialization
     *
     * @param cluSrvId              The server to which the job belongs
     * @param jobData               The job to modify or preview; null creates a new job
     * @param smallDsData           Dataset of the small server, may be null
     * @param bigDsData             Dataset of the big server, may be null
     * @param smallCluSrvId         Cluster server ID of the small server
     * @param small_server_cnnt_id  Connection ID of the small server
     * @param small_server_name     Name of the small server
     * @param bigCluSrvId           Cluster server ID of the big server
     * @param big_server_cnnt_id    Connection ID of the big server
     * @param big_server_ds_id      Dataset ID of the big server
     * @param big_server_name       Name of the big server
     * @param Preview               true shows an existing job read-only
     * @param isCreate              true is create; false is modify
     * @param activeCluSrvID        Cluster server ID of the active server
     * @return false if the server or its connection configuration can't be obtained
     */
    public boolean initial(int cluSrvId, struct_app_service_object jobData, struct_client_dataset smallDsData,
                           struct_client_dataset bigDsData, int smallCluSrvId, int small_server_cnnt_id, int small_server_ds_id,
                           String small_server_name, String small_server_host_id, int bigCluSrvId, int big_server_cnnt_id,
                           int big_server_ds_id, String big_server_name, String big_server_host_id, boolean Preview, boolean isCreate, boolean isJobRigth, int activeCluSrvID, int clusterId) {
        // -1 means no server; the method returns before touching any field.
        if (cluSrvId == -1) {
            return false;
        }

        ClusterHostServer host = RoseSys.getCluHostServer(cluSrvId);

        if (null == host) {
            return false;
        }

        this.clusterId = clusterId;
        this.isCreate = isCreate;
        this.activeCluSrvID = activeCluSrvID;
        this.isJobRigth = isJobRigth;
        this.smallCluSrvID = smallCluSrvId;
        this.smallServerCnntID = small_server_cnnt_id;
        this.smallServerName = small_server_name;
        this.smallServerDsID = small_server_ds_id;
        this.smallServerHostID = small_server_host_id;

        this.bigCluSrvID = bigCluSrvId;
        this.bigServerCnntID = big_server_cnnt_id;
        this.bigServerDsID = big_server_ds_id;
        this.bigServerName = big_server_name;
        this.bigServerHostID = big_server_host_id;
        this.cluSrvID = cluSrvId;

        IOServer smallServer = RoseSys.getIOServerByClusterServerId(smallCluSrvId);
        IOServer bigServer = RoseSys.getIOServerByClusterServerId(bigCluSrvID);

        // The connection IP panel is set up only when both I/O servers are present.
        if (null != smallServer && null != bigServer) {
            pnlSelConnIp.initServerInfo(smallServer, bigServer);
        }

        // When both datasets are given, the big server's values win for isAppRevRules and
        // oldDataFlag; initial_dataset later recopies new_rule_vector from the longer list anyway.
        if (smallDsData != null) {
            old_rule_vector = smallDsData.getDRVector();
            new_rule_vector = new Vector<>(old_rule_vector);

            isAppRevRules = smallDsData.isRevAppRule();
            oldDataFlag = smallDsData.getDataFlag();
        }

        if (null != bigDsData) {
            old_rule_vector_other = bigDsData.getDRVector();
            new_rule_vector = new Vector<>(old_rule_vector_other);

            isAppRevRules = bigDsData.isRevAppRule();
            oldDataFlag = bigDsData.getDataFlag();
        }

        IsNewJob = (null == jobData);

        job = jobData;

        // Modifying locks name, active server, group id and type, because those identify the
        // existing job.
        if (!IsNewJob) {        //Modify job
            tf_job_name.setEnabled(false);
            tf_job_name.setEditable(false);
            cb_active_server.setEnabled(false);
            tf_groupId.setEnabled(false);
            tf_groupId.setEditable(false);
            tf_groupId.setBackground(getBackground());
            cb_type.setEnabled(false);

            bOldStartCnnTakeOver = job.getDataset().isTakeoverCnn();
            cb_start_cnn_take_over.setSelected(bOldStartCnnTakeOver);
            cbErrorSwitch.setSelected(job.getDataset().isErrorSwitch());

            cbSyncTime.setSelected(job.getDataset().isSyncTime());

            isPreview = Preview;

            // Preview disables every editing path, including the data rule model and the arbitral
            // panel.
            if (Preview) {        // Preview Job information, only you can view not to edit
                this.data_rule_model.setEditable(false);
                set_state_is_preview();
                tf_dns_server.setEditable(false);
                tf_dns_server_left.setEditable(false);
                tf_dns_server_right.setEditable(false);
                cb_bind_data.setEnabled(false);
                cbErrorSwitch.setEnabled(false);
                cbSyncTime.setEnabled(false);
                cb_verify_take_over.setEnabled(false);
                cb_verify_bring_in.setEnabled(false);
                cb_start_cnn_take_over.setEnabled(false);
                plArbitral.setIsJobOnline();
            } else {
                setTitle(GuiLanguage.title_modify_job.tag_s);

                // These baselines are recorded only for a real modification, since preview never
                // reaches the change checks.
                old_job_use_conn = job.UsedConn();

                oldErrorSwitch = job.getDataset().isErrorSwitch();

                cb_verify_take_over.setEnabled(old_job_use_conn);
                cb_start_cnn_take_over.setEnabled(old_job_use_conn);
            }
        } else {
            // A new job starts with take-over tied to the bind-data box and the data page disabled
            // until binding is chosen.
            boolean isUseCnn = cb_bind_data.isSelected();

            cb_start_cnn_take_over.setEnabled(isUseCnn);

            adjustDataPageEnableState(false);
            setTitle(GuiLanguage.title_create_new_job.tag_s);

            pnlPolicy.initialize(isUseCnn);
        }

        int connectionId;

        // The connection id of whichever member matches cluSrvId is used to fetch the connection.
        if (cluSrvId == smallCluSrvID) {
            connectionId = smallServerCnntID;
        } else {
            connectionId = bigServerCnntID;
        }

        // Must precede initial_dataset, which reads conn and the old IP vectors set here; failure
        // makes the whole initial() fail.
        if (!initConnectionConfigure(cluSrvId, connectionId)) {
            return false;
        }

        // Each initial_ method fills one tab. Order matters where a later step reads earlier
        // state: initial_general runs after the datasets, and the osType 0 tabs need job and the
        // alias model.
        initial_ip();
        initial_dataset();
        initSmartSync();
        initDifVerify();
        initial_disk();
        initial_arbitral();
        initial_general();

        if (0x00000000 == osType) {
            initNtService();
            initial_file_shared();
            inital_alias();
        }

        if (RoseConst.isSupportProcRes && 0x00000000 == osType) {
            initProcRes();
        }

        initAgent(host.getIoServer());

        // initial_dataset may have changed cb_bind_data, so the data page is re-enabled to match.
        if (!isPreview) {
            this.adjustDataPageEnableState(cb_bind_data.isSelected());
        }

        initFinished = true;

        // Runs after all tabs are filled so it can disable buttons that the fill enabled.
        appUpdateOperateLimit();

        // Disabled after initAgent and the other fills, which may have re-enabled parts of the
        // policy panel.
        if (isPreview) {
            pnlPolicy.setEnable(false);
        }

        return true;
    }

    /**
     * Disables the resource edit buttons while the job is being updated online or is detached
     */
    private void appUpdateOperateLimit() {
        if (job == null) {
            return;
        }

        IOServer srv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();

        if (null == srv || !srv.is_online()) {
            srv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();

            if (null == srv || !srv.is_online()) {
                return;
            }
        }

        struct_status_info statusInfo = srv.get_model().get_ha_status_info();

        if (null == statusInfo) {
            return;
        }

        boolean isUpdate = statusInfo.isJobUpdateOnline(job.getBase().getName());

        boolean isDetached = statusInfo.isJobDetached(job.getBase().getName());

        if (isUpdate || isDetached) {
            btn_add_disk.setEnabled(false);
            btn_mod_disk.setEnabled(false);
            btn_del_disk.setEnabled(false);

            btn_add.setEnabled(false);
            btn_modify.setEnabled(false);
            btn_delete.setEnabled(false);

            plArbitral.setAllButtonEnable(false);
        }
    }

    /**
     * Initialize NT service
     */
    private void initNtService() {
        ClusterHostServer cluHost;
        IOServer curServer;
        IOServer remoteServer;

        cluHost = RoseSys.getCluHostServer(activeCluSrvID);

        if (null == cluHost || null == cluHost.getIoServer()) {
            return;
        }

        curServer = cluHost.getIoServer();
        remoteServer = cluHost.getRemoteIoServer();
        pnlNt.initialize(curServer, remoteServer);

        if (null == job) {
            pnlNt.setDefaultValue(jobType, null);
        } else {
            pnlNt.setData(job.getNTService());
        }

        List<String> usedNts = RoseSys.queryAllJobUsedNtServices(curServer, remoteServer);

        pnlNt.filter(usedNts);
    }

    /**
     * Each non-null name and path pair of the job becomes one row, name first.
     */
    private void initial_file_shared() {
        if (null == this.job)
            return;

        Vector<struct_two_string> FileSharedVec = this.job.getFileShare().getFileSharedVec();

        if (null == FileSharedVec || 0 == FileSharedVec.size()) {
            return;
        }

        int cnt = FileSharedVec.size();

        for (int i = 0; i < cnt; i++) {
            struct_two_string fileSharedObj = FileSharedVec.elementAt(i);

            if (null == fileSharedObj) {
                continue;
            }

            Vector<String> vec = new Vector<>(2, 1);

            vec.add(fileSharedObj.string1);
            vec.add(fileSharedObj.string2);

            this.model_table_file_shared.addRow(vec);
        }
    }

    /**
     * The index counts only non-null entries, so names a, null, b become rows Alias1 a and Alias2
     * b.
     */
    private void inital_alias() {
        if (null == this.job) {
            return;
        }

        Vector<String> aliasVec = this.job.getAlias().getAliasNameVec();

        if (null == aliasVec || 0 == aliasVec.size()) {
            return;
        }

        int cnt = aliasVec.size();

        for (int i = 0, index = 1; i < cnt; i++) {
            String aliasName = aliasVec.elementAt(i);

            if (null == aliasName) {
                continue;
            }

            Vector<String> vec = new Vector<>(2, 1);

            vec.add(this.MutilAliasString + index);
            vec.add(aliasName);

            this.alias_model.addRow(vec);
            index++;
        }
    }

    /**
     * Returns the NT services present on both servers, by service name.
     *
     * @param oneServerID   cluster server ID of the first server
     * @param otherServerID cluster server ID of the second server
     * @param reload        true - reload from the server, false - from the cache
     * @return the common services, or null if a server or its list is missing or empty, or reloading fails
     */
    public Vector<struct_app_service> getNTServiceList(int oneServerID,
                                                       int otherServerID,
                                                       boolean reload) {
        IOServer oneServer = RoseSys.getCluHostServer(oneServerID).getIoServer();
        IOServer otherServer = RoseSys.getCluHostServer(otherServerID).getIoServer();

        if (oneServer == null || otherServer == null) {
            return null;
        }

        if (reload) {
            int error1 = oneServer.get_model().load_nt_service_info();
            int error2 = otherServer.get_model().load_nt_service_info();
            if (error1 != 0 || error2 != 0) {
                return null;
            }
        }

        Vector<struct_app_service> oneVec = oneServer.get_model().
                get_ha_nt_service_list();

        Vector<struct_app_service> otherVec = otherServer.get_model().
                get_ha_nt_service_list();

        if (null == oneVec || null == otherVec || 0 == oneVec.size() || 0 == otherVec.size()) {
            return null;
        }

        int oneCnt = oneVec.size();

        for (int i = oneCnt - 1; i >= 0; i--) {
            int otherCnt = otherVec.size();

            // Once the second list is used up, every remaining first-list item has no partner and
            // is dropped.
            if (0 >= otherCnt) {
                oneVec.remove(i);
                continue;
            }

            struct_app_service oneItem = oneVec.elementAt(i);

            if (null == oneItem) {
                oneVec.remove(i);
                continue;
            }

            boolean find = false;

            for (int j = otherCnt - 1; j >= 0; j--) {
                struct_app_service otherItem = otherVec.elementAt(j);

                if (null == otherItem) {
                    otherVec.remove(j);
                    continue;
                }

                if (otherItem.getServiceName().equals(oneItem.getServiceName())) {
                    find = true;
                    otherVec.remove(j);
                    break;
                }
            }

            if (!find) {
                oneVec.remove(i);
            }
        }

        return oneVec;
    }

    /**
     * Disables OK, every add, modify and delete path and the restart and agent controls, then sets
     * the preview title.
     */
    private void set_state_is_preview() {
        btn_ok.setEnabled(false);

        cb_switch_back.setEnabled(false);

        btn_modify.setEnabled(false);
        btn_delete.setEnabled(false);

        cb_bind_data.setEnabled(false);
        adjustDataPageEnableState(false);
        sp_data_rule.setEnabled(false);
        tb_rules.setEnabled(false);
        cb_targetLock.setEnabled(false);
        cb_DelOrphan.setEnabled(false);

        cb_verify_bring_in.setEnabled(false);
        cb_verify_take_over.setEnabled(false);

        btn_add_disk.setEnabled(false);
        btn_mod_disk.setEnabled(false);
        btn_del_disk.setEnabled(false);

        if (0 == osType) {
            pnlNt.setEditable(false);

            model_table_file_shared.setEditable(false);
            btn_file_shared_add.setEnabled(false);

            alias_model.setEditable(false);
            btn_alias_add.setEnabled(false);
        }

        tf_groupId.setEnabled(false);

        disableAppRestartComponents();

        pnlAgent.setAllEnable(false);

        setTitle(GuiLanguage.title_preview_job.tag_s);
    }

    /**
     * Process resources are read for cluSrvID's I/O server; a new job passes null so the panel
     * starts empty.
     */
    private void initProcRes() {
        IOServer ioSrv = RoseSys.getIOServerByClusterServerId(cluSrvID);

        if (null == ioSrv) {
            return;
        }

        if (null == job) {
            pnlProcRes.initialize(null, ioSrv);
        } else {
            pnlProcRes.initialize(job.getProcRes(), ioSrv);
        }
    }

    /**
     * A new job or a missing job gets an empty agent; otherwise the panel and the restart fields
     * are loaded from the job's agent. The two radios are set from the same flag, so one is
     * selected.
     */
    private void initAgent(IOServer ioSrv) {
        if (IsNewJob || job == null) {
            pnlAgent.initialize(appType, "", ioSrv);
        } else {
            StructResAgent agent = this.job.getAgent();

            if (agent != null) {
                pnlAgent.initialize(appType, agent, ioSrv);

                tf_restart_time.setText("" + agent.getRestartCount());
                tf_reset_interval.setText("" + agent.getRecoverTimeout());
                rbNotResetRestartTime.setSelected(!agent.isRestartReset());
                rbResetInterval.setSelected(agent.isRestartReset());
                tfRestartDelayTime.setText("" + agent.getRestartDelayTime());
            }
        }
    }

    /**
     * Column headers become the server names before any row is added. Windows-style rows show Disk
     * plus the disk number; other systems show device names.
     */
    public void initial_disk() {
        tb_disk_list.getColumnModel().getColumn(1).setHeaderValue(smallServerName);
        tb_disk_list.getColumnModel().getColumn(2).setHeaderValue(bigServerName);

        if (IsNewJob || null == job) {
            return;
        }

        // The shutdown wait time is written first; a value of 0 is drawn as Default by the custom
        // field.
        struct_res_disk disk = job.getDiskRes();

        tf_shutdownTime.setText("" + disk.getShudownTakeWaitTime());

        Vector<struct_res_disk_data> list = disk.getDiskList();

        struct_res_disk_data item;

        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);

            RoseObject obj = new RoseObject();

            obj.tag_o = item;
            obj.tag_s = item.getMountPoint();

            if (0 == osType) {
                tb_disk_model.addRow(new Object[]{obj, "Disk" + item.getActiveDiskNo(),
                        "Disk" + item.getStandbyDiskNo()});
            } else {
                tb_disk_model.addRow(new Object[]{obj, item.getActiveDevName(),
                        item.getStandbyDevName()});
            }
        }
    }

    /**
     * Collects existing arbitral disk groups from the small server, or from the big server when
     * the small one has none, calls push() on each, and hands them to the panel before the job's
     * own arbitral data.
     */
    public void initial_arbitral() {
        int i;
        Vector<StructGroupDisk> existArbitralList = new Vector<>();
        IOServer smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        IOServer bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();

        // Existing arbitral disk groups, from the big server if the small one has none
        if (null != smallServer) {
            existArbitralList = new Vector<>(smallServer.get_model().getArbitralDiskList().getGroupDisk());
        }

        if (existArbitralList.isEmpty() && null != bigServer) {
            existArbitralList = new Vector<>(bigServer.get_model().getArbitralDiskList().getGroupDisk());
        }

        plArbitral.initial(smallServer, bigServer, RoseSys.getCluHostServer(cluSrvID).getHostGroupInfo().getGuid());

        for (i = 0; i < existArbitralList.size(); i++) {
            existArbitralList.get(i).push();
        }

        plArbitral.setExistArbitralList(existArbitralList);

        if (null != job) {
            plArbitral.initialData(job.getArbitral());
        }
    }

    /**
     * Sends command 50 with the connection id and keeps the returned StructNewConnection. With id
     * -1 only the delete-orphan default is copied; otherwise the source IPs belong to the server
     * that owns the connection, so for a big server the source list becomes oldBigServerIP.
     */
    private boolean initConnectionConfigure(int cluSrvId, int cnnt_id) {
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);

        if (cluSrv == null) {
            return false;
        }

        PrServerCmdResult out = RoseSys.executeCluHostServerCommand(
                50,
                new struct_connection_id(cnnt_id),
                cluSrv);

        if (out.isFailed()) {
            return false;
        }

        conn = (StructNewConnection) out.getObject();

        if (cnnt_id == -1)  {
            if (RoseConst.isSupportSyncDelOrpan) {
                cb_DelOrphan.setSelected(conn.isFunDelOrphan());
            }
        } else {
            if (cluSrv.isBigServer()) {
                oldSmallServerIP = conn.getTargetIP();
                oldBigServerIP = conn.getSourceIP();
            } else {
                oldSmallServerIP = conn.getSourceIP();
                oldBigServerIP = conn.getTargetIP();
            }

            bind_conn_rep_model = conn.getReplicationMode();

            rep_model_async_time_out = conn.getAsyncTimeout();
            rep_model_sync_time_out = conn.getSyncTimeout();
        }

        return true;
    }
   
    
    
    
/**
 * For an existing job that used a connection, command 73 loads the settings for this server's
 * connection; failure logs error 171 and leaves smartSyncTech null. Other cases get defaults for
 * appType.
 */
private void initSmartSync(){
    	
    	if(RoseProduct.SUPPORT_INTELLIGENT_TECH != 0){
    		pnlSmartSync.setEnabled(cb_bind_data.isSelected() && !isPreview);
    		if(!isCreate && job.UsedConn()){
    			int cnntId = (cluSrvID == smallCluSrvID)? smallServerCnntID:bigServerCnntID;
    			if ( -1 == cnntId ){return;}
    			struct_connection_id idStruct = new struct_connection_id(cnntId);
    			IOServer ioSrv = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    			PrServerCmdResult out = ioSrv.executeCommand(73, idStruct);
    			if(!out.isSuccessful()){
    				GuiCenter.addErrorLog(true, 171, 0, ioSrv.getServerName(),"GUI");
    				return;
    			}
    			smartSyncTech = (struct_intelligent_sync_tech)out.getObject();
    			pnlSmartSync.iniitFromStruct(smartSyncTech);
    		}else{
    			pnlSmartSync.setDefaultFileType(appType);
    		}
    	}
    	
    }
    
    //初始化差异校验
    private void initDifVerify(){
    	
    	if(RoseConst.isSupportDifVerify){
    		if(!isCreate){
    			int cnntId = (cluSrvID == smallCluSrvID)? smallServerCnntID:bigServerCnntID;
    			if ( -1 == cnntId ){return;}
    			struct_connection_id idStruct = new struct_connection_id(cnntId);
    			IOServer ioSrv = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    			PrServerCmdResult out = ioSrv.executeCommand(75, idStruct);
    			if(out.isSuccessful()){
    				difVerify = (struct_dif_verify)out.getObject();
    				cbDifVerify.setSelected(difVerify.isUsed());
    			}else{
    				GuiCenter.addErrorLog(true, 185 , 0, ioSrv.getServerName(),"GUI");
    			}
    		}else{
    			cbDifVerify.setSelected(false);
    		}
    	}
    }

    /**
     * Loads verify flags, policy, single start, connection choice, replication mode and rules for
     * an existing job, or defaults for a new one.
     */
    private void initial_dataset() {
        StructResDataset dataSet = null;
        if (!IsNewJob) 
        {
            if (job != null) {
            	dataSet = job.getDataset();
            	 if (dataSet != null)
                 {
                     cb_verify_bring_in.setSelected(dataSet.isVerifyBringIn());
                     cb_verify_take_over.setSelected(dataSet.isVerifyTakeOver());
                     pnlPolicy.setData(dataSet);
                 }
                
                boolean isUsedConn = job.UsedConn();
                // Setting the box to the opposite value first ensures the final setSelected
                // changes state, so the item listener fires and cb_bind_data_itemStateChanged
                // updates the dependent controls even when the box already held the target value.
                if(cb_bind_data.isSelected() == isUsedConn){
                	cb_bind_data.setSelected(!isUsedConn);
                }
                cb_bind_data.setSelected(isUsedConn);
            }
        }
        // dataSet stays null for a new job and the panel then starts from its defaults.
        pnlSingleStart.initialize(dataSet, clusterId, isPreview);
        
        //新建时按当前活动服务器刷新单点启动面板
        if (IsNewJob) {
        	pnlSingleStart.respondActSrvChanged(activeCluSrvID);
		}
        
        
        //初始化连接选择面板
        pnlSelConnIp.initialize(false, isPreview, cb_bind_data.isSelected(),conn,oldSmallServerIP,oldBigServerIP,smallServerCnntID,bigServerCnntID);
        
        if (conn != null )
        {
            // Mode 0 is synchronous. A connection that never times out clears the timeout box;
            // otherwise its timeout fills the spinner.
            if(conn.getReplicationMode() == 0)
            {
                rb_sync.setSelected(true);
                rb_async.setSelected(false);
                if(conn.isSyncNeverTimeout()){
                	cb_sync_timeout.setSelected(false);
                }else{
                	cb_sync_timeout.setSelected(true);
                    tf_sync_timeout.setValue(conn.getSyncTimeout());
                }
            }
            else
            {
                rb_sync.setSelected(false);
                rb_async.setSelected(true);
                // The async timeout also becomes the change-check baseline.
                old_async_timeout = conn.getAsyncTimeout();
                tf_async_timeout.setValue(old_async_timeout);
            }
            cb_targetLock.setSelected(conn.isUseTargetLock());
            if(RoseConst.isSupportSyncDelOrpan){
            	cb_DelOrphan.setSelected(conn.isFunDelOrphan());
            }
        }
        
        /**
         * 等于二者中最多的一个
         */
        if(old_rule_vector.size() > old_rule_vector_other.size()){
        	installDataRule(old_rule_vector);
            new_rule_vector = new Vector<struct_dataset_rule>(old_rule_vector);
        }else{
        	installDataRule(old_rule_vector_other);
            new_rule_vector = new Vector<struct_dataset_rule>(old_rule_vector_other);
        }
    }

    
    /**
     * Clears the table and adds one row per rule that isCanMapApp reports. It walks from the last
     * rule to the first, so a vector r0, r1, r2 is shown as r2, r1, r0; hidden is the inverse of
     * isVisiable.
     */
    private void installDataRule(Vector<struct_dataset_rule> ruleVec) {
        data_rule_model.setRowCount(0);
        if (ruleVec != null && ruleVec.size() > 0) 
        {
            for( int i = ruleVec.size() - 1; i >= 0; i-- ) 
            	{
                struct_dataset_rule dsRule = ruleVec.elementAt(i);
                if(dsRule != null && dsRule.isCanMapApp()){ //返回是否对映射应用可见的paths
		                NodeRuleAttr node1 = new NodeRuleAttr();
		                node1.include = dsRule.isInclude();
		                node1.recurse = dsRule.isRecsub();
		                node1.hidden = !dsRule.isVisiable();

		                String string = dsRule.getPath();
		
		                Vector<Object> vec = new Vector<Object>(2, 1);
		                vec.add(string);
		                vec.add(node1);
		                data_rule_model.addRow(vec);
                	}
            	}
        }
    }

    /**
     * Fills the active-server combo with the small server first and the big server second; a
     * server without an I/O server gets an empty name. A new job preselects cluSrvID's entry; a
     * modification selects the entry matching activeCluSrvID.
     */
    public void initial_general() {
        String server_name = "";

        //加入集群服务器的服务器列表
        if (smallCluSrvID == 0 && bigCluSrvID == 0) {
            return;
        }
        IOServer _server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        if (_server1 != null) {
            server_name = _server1.getServerName();
        }
        else{
            server_name = "";
        }
        RoseObject obj = new RoseObject(server_name, smallCluSrvID);
        model_cb_switch_back.addElement(obj);
        int index = -1;
        if (smallCluSrvID == cluSrvID && IsNewJob ) {
            index = 0;
        }
        _server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
        if ( _server1 != null) {
            server_name = _server1.getServerName();
        }
        else{
            server_name = "";
        }
        obj = new RoseObject(server_name, bigCluSrvID);
        model_cb_switch_back.addElement(obj);
        if (bigCluSrvID == cluSrvID && IsNewJob ) {
            index = 1;
        }

        String job_name;
        if (!IsNewJob) {
        	//rose中的一个数据结构，用于存放服务的基本信息
            StructResBase base = job.getBase();
            if (smallCluSrvID == activeCluSrvID) {
                index = 0;
            }
            else if (bigCluSrvID == activeCluSrvID) {
                index = 1;
            }
            job_name = base.getName();
            int type = base.getType();

            cb_switch_back.setSelected(base.IsSwitchBack());
            int tmpGroupId = base.getGroupID();
            // Only the low eight bits are shown, so a stored 0x1FF appears as 255, inside
            // tf_groupId's 0 to 255 range.
            tf_groupId.setText(""+(tmpGroupId&0xFF));

            int itemIndex;
            // The combo is searched from the end for the job's type; an unlisted type is appended
            // as <Unknown> and selected so the saved type is kept.
            for (itemIndex = model_cb_type.getSize() - 1; itemIndex >= 0; itemIndex--) {
                obj = model_cb_type.getElementAt(itemIndex);
                if (obj.tag_i == type) {
                    cb_type.setSelectedIndex(itemIndex);
                    break;
                }
            }
            if( itemIndex < 0 ) {
                cb_type.addItem( new RoseObject( "<Unknown>", type ) );
                cb_type.setSelectedIndex( cb_type.getItemCount() - 1 );
            }
            
            initUpgrade();
        }
        else {
            _server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
            IOServer _server2 = RoseSys.getOtherCluHostServer(cluSrvID).getIoServer();
            if (_server1 != null && _server2 != null) {
                // A new job gets a free name from both servers' I/O ids, or Job# when either is
                // missing.
                job_name = RoseSys.getUsbaleJobName(
                    _server1.get_server_io_id(), _server2.get_server_io_id());
            }
            else{
                job_name = "Job#";
            }

        }

        // An index outside the two entries falls back to the first entry.
        if (index >= 0 && index < 2 && index < model_cb_switch_back.getSize()) {
            cb_active_server.setSelectedIndex(index);
        }
        else{
            cb_active_server.setSelectedIndex(0);
        }
        
        activeServer = ((RoseObject)cb_active_server.getSelectedItem()).tag_s;

        tf_job_name.setText(job_name);
    }
    
    /**
	 * 功能:初始化升级工具标志
	 */
	private void initUpgrade()
	{
		if(IsNewJob||null==job){return;}
		
		StructUpgrade upgrade=job.getUpgrade();
		if(null!=upgrade){
			cmbUpgradeSign.setSelectedItem(upgrade.getSign());
		}
	}
	
    /**
     * Refreshes system info on both servers so NIC lists are current, then rebuilds the active-IP
     * rows of an existing job: IP and mask strings, alias for osType 0, a StructParamNic per
     * server, and the optional columns in the order initColumn created them.
     */
    private void initial_ip() {
        StructResIp ResIp = null;
        StructResAlias ResAlias = null;
        IOServer server1=IOServerManager.getInstance()._find_server_by_hostid(smallServerHostID);
        if(null!=server1){
        	//加载系统信息，便于获取网卡
        	server1.get_model().load_sys_info();
        }
        server1=IOServerManager.getInstance()._find_server_by_hostid(bigServerHostID);
        if(null!=server1){
        	server1.get_model().load_sys_info();
        }

        if(!IsNewJob)
        {
	        if(job!=null){
			    ResIp = job.getIp();
			    ResAlias = job.getAlias();
		
		        int ipg_cnt = ResIp.getIpNicCount();
		
		        model_acticve_ip.setRowCount(0);
		        for(int i=0;i<ipg_cnt;i++){
		            Vector<Object> vec = new Vector<Object>();
		            vec.add(ResIp.getGroupIpString(i));
		            vec.add(ResIp.getGroupMaskString(i));
	            	if(0==osType) {
                    	if(ResAlias.getAliasNameVec().isEmpty()) {
	            		    vec.add("");
                    	}
	                	else {
		                	// A stored alias of * means none and is shown blank;
		                	// ConstructHostAlias and CheckAliasWhethereChanged turn blank back
		                	// into *.
		                	if(((String)ResAlias.getAliasNameVec().get(i)).toString().equals("*")) {
		                	    vec.add("");
		                	}
		                	else {
		                		vec.add(((String)ResAlias.getAliasNameVec().get(i)).toString());
		                	}
	                	}
        		}
		            
		            String nic1 = ResIp.getNicName(i,0);
		            // Saved NIC names are comma-separated; getServerParamNic keeps only names
		            // present on that server.
		            Vector<String> nicList1 = new Vector<String>(Arrays.asList(nic1.split(",")));
		            vec.add(getServerParamNic(nicList1, smallServerHostID));
	
		            String nic2 = ResIp.getNicName(i,1);
		            Vector<String> nicList2 = new Vector<String>(Arrays.asList(nic2.split(",")));
		            vec.add(getServerParamNic(nicList2, bigServerHostID));
	
		    
		            if(RoseConst.isSupportReplaceIP){
		            	vec.add(ResIp.isReplace(i) ? "yes": "no");
		            }
		            if(RoseConst.isSupportSourceIp&&0==osType){
		            	vec.add(ResIp.isSource(i) ? "yes": "no");
		            }
		            if(RoseConst.isSupportVirtualMacAddress){
		            	vec.add(ResIp.getMacString(i,osType));
		            }
		            model_acticve_ip.addRow(vec);
		        }
		        tfArpIpList.setText(ResIp.getArpIpListString());
	
		        // Adding stays enabled while there are fewer than four groups and fewer than eight
		        // IPs in total; groups of 2, 2 and 3 IPs give seven, so adding is still allowed.
		        btn_add.setEnabled(ipg_cnt < 4 && getActiveIpCount() < 8 && !isPreview);
		        
		        tfErrorDelayTime.setText(ResIp.getNicErrorDelayTime()+"");
	        
	        pnlResIp.setData(ResIp);
	        
        	}
        }

		TableColumnModel column_model = tb_active_ip.getColumnModel();
		if(0==osType) {
			column_model.getColumn(3 ).setHeaderValue(smallServerName);
			column_model.getColumn(4).setHeaderValue(bigServerName);
		}
		else {
			column_model.getColumn(2 ).setHeaderValue(smallServerName);
			column_model.getColumn(3).setHeaderValue(bigServerName);
		}
		

        lb_dns_server_left.setText(smallServerName + ":");
        lb_dns_server_right.setText(bigServerName + ":");
        // DNS redirection is loaded only for existing jobs of type 8.
        if(IsNewJob || job.getBase().getType() != 8){
        	return;
        }     
        oldRedirectoryDnsServerIP = job.getDnsRedirectoryIPVec();
        String string = "";
        // Stored DNS servers are joined with semicolons, for example a and b become a;b, the
        // format CheckIp parses back.
        for(int i = 0; i < oldRedirectoryDnsServerIP.size(); i++)
        {
            if(i != 0)
                string += ";";
            string += oldRedirectoryDnsServerIP.elementAt(i);        
        }
        tf_dns_server.setText(string);
        
        string = job.getServer1DnsIP();
        if(!RoseString.isNull(string))
        	tf_dns_server_left.setText(string);
        string = job.getServer2DnsIP();
        if(!RoseString.isNull(string))
        	tf_dns_server_right.setText(string);
    }
    
    /**
     * Builds a StructParamNic from NIC inner names, keeping the order of nicList. Names absent
     * from the server's HA NIC list are dropped; a missing server or list returns null.
     */
    private StructParamNic getServerParamNic(Vector<String> nicList, String hostId){
		StructParamNic paramNic = new StructParamNic();
		IOServer server1=IOServerManager.getInstance()._find_server_by_hostid(hostId);
		if(null==server1){return null;}
		Vector<StructSysNic> haNicList = server1.get_model().getHANicList();
		if(haNicList == null || nicList == null){
			return null;
		}
		
		for(String str : nicList){
			for(StructSysNic sysNic : haNicList){
				if(str.equals(sysNic.getInnerName())){
					paramNic.addNicNode(new NodeNicList(sysNic.getInnerName(), sysNic.getAliasName(), sysNic.getIpString(0)));
					break;
				}
			}
		}
		
		return paramNic;
	}

    //下拉列表框关联此动作监听
    // Routes item events to the handler of the component that fired them
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == cb_verify_bring_in) { //verify bring in
                cbVerifyBringIn_itemStateChanged(event);
            }
            else if(object == cb_type){
            	responseJobTypeChanged(event);
            }
            else if(object == cb_active_server){
                actSrvChanged(event);
            }
            else if(object == rbNotResetRestartTime){
            	cbNotResetRestartTime_itemStateChanged(event);
            }
        }
    }

    void btnCancel_actionPerformed(java.awt.event.ActionEvent event) { //when cancel is pressed
    	// Clears the app selection in the rule dialog before closing, since that dialog is reused.
    	if (dlgDefineRule != null) {
			dlgDefineRule.setCbappSelect(false);
		}
        dispose();
    }

    /**
     * Looks for the name in this server's job list, then the other member's. It returns false as
     * soon as either list is unavailable, so a missing first list also skips the second.
     */
    private boolean CheckJobNameWethereRepeat(String name) {
        IOServer _server = RoseSys.getCluHostServer(cluSrvID).getIoServer();

        Vector<struct_app_service_object> vec = null;
        if (_server != null)
            vec = _server.get_model().get_ha_job_list();
        if (vec == null) {
            return false;
        }

        int cnt = vec.size();
        for (int i = 0; i < cnt; i++) {
            struct_app_service_object job = (struct_app_service_object) vec.elementAt(i);
            if (job.isThis(name)) {
                return true;
            }
        }

        _server = RoseSys.getOtherCluHostServer(cluSrvID).getIoServer();
        vec = null;
        if (_server != null)
            vec = _server.get_model().get_ha_job_list();
        if (vec == null) {
            return false;
        }

        cnt = vec.size();
        for (int i = 0; i < cnt; i++) {
            struct_app_service_object job = (struct_app_service_object) vec.elementAt(i);
            if (job.isThis(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at the first difference found, in this order: take-over, switch back, upgrade sign,
     * IPs and DNS, data and connection, the osType 0 tabs, process resources, agent, share disks
     * and arbitral disks. A missing job counts as changed.
     */
    private boolean isJobChanged() {
        if(job == null)
            return true;
        //校验接管
        if(cb_start_cnn_take_over.isSelected() != bOldStartCnnTakeOver){
        	return true;
        }
        if(job.getBase().IsSwitchBack() != cb_switch_back.isSelected())
            return true;
        
        /**
         * 类型
         */
        StructUpgrade upgrade=job.getUpgrade();
        if(null!=upgrade){
        	if(isUpgradeSignChanged(upgrade.getSign())){return true;}
        }
        
        if(isResIpChanged() || isDNSIpChanged())
            return true;
        
        if(isJobDataChanged() || isConnectionChanged)
            return true;
        
        if(0==osType) {
			if(isNTServiceChanged())
				return true;
			if(CheckFileSharedWhethereChanged())
				return true;
			if(CheckAliasWhethereChanged())
				return true;
        }

        //进程资源
        if(RoseConst.isSupportProcRes && 0==osType){
        	if(null!=job && !pnlProcRes.getStructProcRes().equals(job.getProcRes())){
        		return true;
        	}
        }
        
        //监测代理
        if(isAgentChanged()){
			return true;
		}
		
		//共享盘
		if(shareDiskIsChanged()){
			return true;
		}
		
		//仲裁盘
		if(isArbitralDiskChanged()){
			return true;
		}
        
		return false;
    }

	/**
	 * RoseString.isEqual compares the selected sign, with null mapped to "", against the saved
	 * one.
	 */
	private boolean isUpgradeSignChanged(String upgradeSign)
	{
		return !RoseString.isEqual(getSelectUpgradeSign(), upgradeSign);
	}

	private String getSelectUpgradeSign()
	{
		String sign=(String)cmbUpgradeSign.getSelectedItem();
		if(null==sign){return "";}
		
		return sign;
	}

    //NT服务列表是否变化
    private boolean isNTServiceChanged() {
        return !job.getNTService().equals(pnlNt.getData());
    }

	/**
	 * Reports a change when exactly one side is empty; for example no old shares and two rows
	 * gives true. Otherwise each row must match an old entry on both name and path; a match on
	 * only one of them, no match, or old entries left over all count as changes.
	 */
	private boolean CheckFileSharedWhethereChanged() {
		Vector<struct_two_string> old_vec = job.getFileShare().getFileSharedVec();
		int cnt = model_table_file_shared.getRowCount();
		String name;
		String path;
		if (((old_vec != null && old_vec.size() > 0) || cnt <= 0)
				&& (cnt > 0 || old_vec == null || old_vec.size() <= 0)) {
			for (int i = 0; i < cnt; i++) {
				name = (String) model_table_file_shared.getValueAt(i, 0);
				path = (String) model_table_file_shared.getValueAt(i, 1);
				struct_two_string fileShareObj;
				boolean nameSame = false;
				boolean pathSame = false;
				// Walk backwards so that remove(j) cannot shift an entry that has not been visited
				// yet. Matched entries are removed from a copy of the job's vector, so each old share
				// can pair with only one row.
				for (int j = old_vec.size() - 1; j >= 0; j--) {
					fileShareObj = old_vec.elementAt(j);
					nameSame = fileShareObj.string1IsSame(name);
					pathSame = fileShareObj.string2IsSame(path);
					if (nameSame || pathSame) {
						if (!nameSame || !pathSame) {
							return true;
						}
						old_vec.remove(j);
						break;
					}
				}

				if (!nameSame) {// 如果模型里的名称没有和原来的相同,则表示有变化
					return true;
				}
			}

			if (old_vec != null && old_vec.size() > 0)// 到剩下的每一项都没有和新设置中的项目相同时， 表示有变化
				return true;
			return false;
		}
		return true;
	}

	/**
	 * Compares the alias column of the active-IP table with the job's alias list, treating a blank
	 * cell as *. Example: rows blank and web against old * and web match both and leave nothing
	 * over, so unchanged.
	 */
	private boolean CheckAliasWhethereChanged() {
		Vector<String> old_vec = job.getAlias().getAliasNameVec();
		int cnt = model_acticve_ip.getRowCount();
		String alias;
		// Same emptiness rule as the file-share check. The inner loop also removes matched aliases
		// from a copy of the job's vector.
		if (((old_vec != null && old_vec.size() > 0) || cnt <= 0) && (cnt > 0 || old_vec == null || old_vec.size() <= 0)) {
			for (int i = 0; i < cnt; i++) {
				alias = (String) model_acticve_ip.getValueAt(i, 2);
				if (alias.equals("")) {// 空别名按 * 比较
					alias = "*";
				}
				boolean find = false;
				for (int j = old_vec.size() - 1; j >= 0; j--) {
					if (alias.equals(old_vec.elementAt(j))) {
						old_vec.remove(j);
						find = true;
						break;
					}
				}

				if (!find) {// 如果模型里的名称没有和原来的相同,则表示有变化
					return true;
				}
			}

			if (old_vec != null && old_vec.size() > 0)// 到剩下的每一项都没有和新设置中的项目相同时， 表示有变化
				return true;
			return false;
		}
		return true;
	}

	/**
	 * The panel is checked first, then restart count, reset interval, reset mode and restart
	 * delay. The interval is compared only when interval reset is selected; the exclusive-or flags
	 * a differing reset mode.
	 */
	private boolean isAgentChanged() {
		if (pnlAgent.isDataUpdated()) {
			return true;
		}
		long value;
		if (job.getAgent() == null) {
			return true;
		}
		value = Integer.valueOf(tf_restart_time.getText()).intValue();
		if (value != job.getAgent().getRestartCount()) {
			return true;
		}
		if (rbNotResetRestartTime.isSelected() == false) {
			value = Integer.valueOf(tf_reset_interval.getText()).intValue();
			if (value != job.getAgent().getRecoverTimeout()) {
				return true;
			}
		}
		if (rbResetInterval.isSelected() ^ job.getAgent().isRestartReset()) {
			return true;
		}

		int restartDelayTime = Integer.valueOf(tfRestartDelayTime.getText());
		if (job.getAgent().getRestartDelayTime() != restartDelayTime) {
			return true;
		}

		return false;
	}

	// 检查共享磁盘信息是否变化
	private boolean shareDiskIsChanged() {
		// The shutdown wait time is compared first, then the disk count, then each disk field by
		// field in table order.
		int shutdown = Integer.parseInt(tf_shutdownTime.getText());
		if (shutdown != job.getDiskRes().getShudownTakeWaitTime()) {
			return true;
		}
		Vector<struct_res_disk_data> diskList = job.getDiskRes().getDiskList();
		struct_res_disk_data diskOld;
		struct_res_disk_data diskNew;
		if (tb_disk_list.getRowCount() != diskList.size()) {
			return true;
		}

		// 逐个比较每一条数据
		for (int i = 0; i < diskList.size(); i++) {
			diskOld = diskList.get(i);

			diskNew = (struct_res_disk_data) ((RoseObject) tb_disk_model.getValueAt(i, 0)).tag_o;// 列表中是放在第一列的

			if (!diskOld.getActiveDevName().equals(diskNew.getActiveDevName()))
				return true;

			if (!diskOld.getActiveDiskId().equals(diskNew.getActiveDiskId()))
				return true;

			if (!diskOld.getActiveDiskIdStr().equals(diskNew.getActiveDiskIdStr()))
				return true;

			if (diskOld.getActiveDiskNo() != diskNew.getActiveDiskNo())
				return true;

			if (diskOld.getCheckTimeout() != diskNew.getCheckTimeout())
				return true;

			if (diskOld.getDiskFlag() != diskNew.getDiskFlag())
				return true;

			if (diskOld.getFsCheckType() != diskNew.getFsCheckType())
				return true;

			if (diskOld.getHardLock() != diskNew.getHardLock())
				return true;

			if (!diskOld.getMountPoint().equals(diskNew.getMountPoint()))
				return true;

			if (diskOld.getMountPointCnt() != diskNew.getMountPointCnt())
				return true;

			if (!diskOld.getStandbyDevName().equals(diskNew.getStandbyDevName()))
				return true;

			if (!diskOld.getStandbyDiskId().equals(diskNew.getStandbyDiskId()))
				return true;

			if (!diskOld.getStandbyDiskIdStr().equals(diskNew.getStandbyDiskIdStr()))
				return true;

			if (diskOld.getStandbyDiskNo() != diskNew.getStandbyDiskNo())
				return true;
		}

		return false;
	}

	private boolean isArbitralDiskChanged() {
		StructResArbitral diskList = job.getArbitral();
		// Equality is delegated to the arbitral structure's equals against the panel's rebuilt
		// structure.
		if (plArbitral.getStruct().equals(diskList))
			return false;

		return true;
	}

	/**
	 * Compares the chosen replication IPs with the loaded ones by IP string and by position; old
	 * a, b against new b, a counts as changed.
	 */
	private boolean isConnectionChanged() {
		if (oldSmallServerIP.size() != smallServerIP.size())
			return true;

		if (oldBigServerIP.size() != bigServerIP.size())
			return true;

		for (int i = 0; i < smallServerIP.size(); i++) {
			if (!oldSmallServerIP.elementAt(i).getIpString().equals(smallServerIP.elementAt(i).getIpString()))
				return true;
		}

		for (int i = 0; i < bigServerIP.size(); i++) {
			if (!oldBigServerIP.elementAt(i).getIpString().equals(bigServerIP.elementAt(i).getIpString()))
				return true;
		}

		return false;
	}

	private boolean isJobDataChanged() {
		// Each check returns at the first difference, in order: binding, auto failover, async
		// timeout and smart-sync settings.
		if (cb_bind_data.isSelected() != old_job_use_conn)
			return true;
		if (cbErrorSwitch.isSelected() != oldErrorSwitch)
			return true;
		if (Integer.parseInt(tf_async_timeout.getValue().toString()) != old_async_timeout)
			return true;
		if (RoseConst.isSupportIntelligentTech) {
			if (!modifySmartSyncTech.equals(smartSyncTech))
				return true;
		}

		// 比较数据集策略，按旧策略列表中较长的一个进行比较
		boolean isDatasetRulesChanged = false;
		if (old_rule_vector.size() > old_rule_vector_other.size()) {
			isDatasetRulesChanged = RoseSys.checkDsRulesChanged(old_rule_vector, new_rule_vector);
		} else {// old_rule_vector.size()<=old_rule_vector_other.size()
			isDatasetRulesChanged = RoseSys.checkDsRulesChanged(old_rule_vector_other, new_rule_vector);
		}
		// RoseSys.checkDsRulesChanged is used here, as in executeDatasetCommand and
		// btn_rule_define, with false meaning the rule lists differ, so false reports a change.
		if (!isDatasetRulesChanged)
			return true;

		StructResDataset dataSet = job.getDataset();
		if (dataSet.isSyncTime() != cbSyncTime.isSelected()) {
			return true;
		}
		if (pnlSingleStart.isDataChange(dataSet)) {
			return true;
		}
		if (!old_job_use_conn) {// 原数据集没有绑定数据，不用进行以下的对比
			return false;
		}

		if (dataSet.isVerifyBringIn() != cb_verify_bring_in.isSelected()
				|| dataSet.isVerifyTakeOver() != cb_verify_take_over.isSelected())
			return true;
		// An exception while comparing the take-over policy is printed and treated as no change.
		try {
			return isShutdownTakeoverPolicyChanged(dataSet);// 最后比较关机接管策略
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制数据集并填入界面上的策略，判断关机接管策略是否变化
	 */
	private boolean isShutdownTakeoverPolicyChanged(StructResDataset dataSet) {
		StructResDataset copy = (StructResDataset) (RoseTools.cloneStruct(
				dataSet, getSocket()));
		if (null == copy) {
			return false;
		} else {
			pnlPolicy.buildData(copy);
			return !dataSet.equals(copy);
		}
	}

	private PRCCSocket getSocket() {
		ClusterHostServer hostServer = RoseSys.getCluHostServer(cluSrvID);
		if (null == hostServer)
			return null;
		return hostServer.getSocket();
	}

	// 计算所有的IP地址数量。
	private int getActiveIpCount() {
		int cnt = 0;
		String ip;
		for (int i = 0; i < model_acticve_ip.getRowCount(); i++) {
			ip = getActiveIp(i);
			cnt += ip.split(",", -1).length;
		}
		return cnt;
	}

	// 得到IP地址列表中的某一行的IP地址。
	// @参数 第几行.
	private String getActiveIp(int i) {
		return model_acticve_ip.getValueAt(i, 0).toString();
	}

	// 得到IP地址列表中的某一行的别名。
	// @参数 第几行.
	private String getAlias(int i) {
		return model_acticve_ip.getValueAt(i, 2).toString();
	}

	private String getActiveIpNetmask(int i) {
		return model_acticve_ip.getValueAt(i, 1).toString();
	}

	/**
	 * Inner names identify NICs to the server; display names are used in error messages.
	 */
	private String getActiveIpNicInnerNames(int row, int col) {
		return getActiveIpNicNames(row, col, true);
	}

	private String getActiveIpNicDisplaceNames(int row, int col) {
		return getActiveIpNicNames(row, col, false);
	}

	private Vector<String> getActiveIpNicDisplayNameList(int i, int si) {
		String nic = getActiveIpNicDisplaceNames(i, si);
		return new Vector<String>( Arrays.asList(nic.split(",")));
	}

	private Vector<String> getActiveIpNicInnerNameList(int i, int si) {
		String nic = getActiveIpNicInnerNames(i, si);
		return new Vector<String> (Arrays.asList(nic.split(",")));
	}

	/**
	 *
	 * @param row
	 * @param col
	 * @return * 表示不限制网卡
	 */
	private String getActiveIpNicNames(int row, int col, boolean innerName) {
		String value = "";
		StructParamNic paramNic;
		if (0 == osType)
			paramNic = (StructParamNic) model_acticve_ip.getValueAt(row,
					3 + col);
		else
			paramNic = (StructParamNic) model_acticve_ip.getValueAt(row,
					2 + col);

		if (paramNic != null) {
			Vector<NodeNicList> nicList = paramNic.getNicList();
			int nicSize = nicList.size();
			for (int i = 0; i < nicSize; i++) {
				NodeNicList nic = (NodeNicList) nicList.get(i);
				if (innerName) {
					value += nic.InnerName;
				} else {
					value += nic.ExtenerName;
				}
				if (i != nicSize - 1)
					value += ",";
			}
		}

		if (RoseString.isNull(value))
			value = "*";

		return value;
	}

	/**
	 * 得到IP地址列表中的某一行的替换IP地址
	 *
	 * @param i
	 *            行号
	 * @return 是否替换该IP
	 */
	private boolean getActiveIpReplace(int i) {
		if (!RoseConst.isSupportReplaceIP) {
			return false;
		}
		if (0 == osType) {
			return RoseString
					.isEqual((String) model_acticve_ip.getValueAt(i, 5), "yes");
		} else {
			return RoseString
					.isEqual((String) model_acticve_ip.getValueAt(i, 4), "yes");
		}
	}


	/**
	 * 返回第index行中，是否选中源IP选项框
	 * @param index 行数
	 * @return 是否选中
	 */
	private boolean isSourceIp(int index){
		if(RoseConst.isSupportSourceIp && 0 == osType){
			return RoseString.isEqual((String) model_acticve_ip.getValueAt(index, getSourceIpColumnIndex()), "yes");
		}
		return false;

	}


	/**
	 * 取得虚拟MAC地址
	 *
	 * @param i
	 *            行号
	 * @return
	 */
	private String getactiveipMac(int i) {
		// Without virtual MAC support every row reports an empty MAC.
		if (RoseConst.isSupportVirtualMacAddress) {
			return (String) model_acticve_ip.getValueAt(i, getVirtualMacAddrColumnIndex());
		}
		return "";
	}

	/**
	 * For osType 0 the MAC column follows the optional Replace and Source columns: base 5 plus one
	 * for each, so 7 with both. Otherwise it is 5 with Replace and 4 without.
	 */
	private int getVirtualMacAddrColumnIndex() {
		if (0 == osType) {
			int index = 5;
			if (RoseConst.isSupportReplaceIP) {
				index++;
			}
			if (RoseConst.isSupportSourceIp) {
				index++;
			}

			return index;
		} else {
			return RoseConst.isSupportReplaceIP ? 5 : 4;
		}
	}

	/**
	 * Used only on osType 0 paths, where Source IP follows the alias, server and Replace columns.
	 */
	private int getSourceIpColumnIndex(){
		return RoseConst.isSupportReplaceIP? 6 : 5;

	}


	/**
	 * @return 是否资源地址信息发生变化
	 */
	private boolean isResIpChanged() {
		// 地址信息变化
		StructResIp resIp = job.getIp();
		// Rebuilds an IP structure from the current table and fields with the same code OK uses,
		// so the comparison uses the job structure's equals.
		StructResIp newIp = new StructResIp();
		buildResIpStruct(newIp);
		return !resIp.equals(newIp);
	}

	private boolean isDNSIpChanged() {
		// 地址信息变化
		if (jobType == 8) {
			if(redirectoryDnsIPChanged(oldRedirectoryDnsServerIP, redirectoryDnsServerIP)){
				return true;
			}
			// 界面上的 0.0.0.0 视为空
			String old_string = job.getServer1DnsIP();
			String new_string = tf_dns_server_left.getText();
			if (new_string.equals("0.0.0.0")) {
				new_string = "";
			}
			if (!old_string.equals(new_string)) {
				return true;
			}
			old_string = job.getServer2DnsIP();
			new_string = tf_dns_server_right.getText();
			if (new_string.equals("0.0.0.0")) {
				new_string = "";
			}
			if (!old_string.equals(new_string)) {
				return true;
			}
		}
		return false;
	}

	// 判断DNS地址列表是否变化，空列表视为有变化
	private boolean redirectoryDnsIPChanged(Vector<String> old_vec, Vector<String> new_vec){
		int old_cnt, new_cnt;
		if(old_vec == null)
			old_cnt = 0;
		else
			old_cnt = old_vec.size();
		if(new_vec == null)
			new_cnt = 0;
		else
			new_cnt = new_vec.size();

		if(new_cnt != old_cnt || old_cnt == 0){
			return true;
		}

		for (int i = 0; i < new_cnt; i++) {
			String string1 = new_vec.elementAt(i);
			boolean find = false;
			for (int j = 0; j < old_cnt; j++) {
				String string2 = old_vec.elementAt(j);
				if (string1.equals(string2)) {
					find = true;
					break;
				}
			}
			if(!find)
				return true;
		}
		return false;
	}

	/**
	 * Resets the connection to id -1 and fixed default settings before a connection is created;
	 * osType 0 then repeats the bitmap call and sets the remirror methods with false in the third
	 * argument, while other systems set the startup and reconnect remirror options instead.
	 */
	private void initHAConnDefaultValue() {
		conn.setConnectionID(-1);
		conn.setMirrorStartAtOnce(false);
		conn.setReplicationStartAtOnce(false);
		conn.setFilesSecurity(1);
		conn.setRemirrorBitMap(1, true);//同步位图
		conn.setRemirrorMethods(1, 0, true,0);
		conn.setMapType(0);
		conn.setMapPath(null);

		if (0 == osType) {

			conn.setRemirrorBitMap(1, true);
			conn.setRemirrorMethods(1, 0, false, 0);
		} else {
			conn.setRemirrorOnSourceStartup(  true );
			conn.setRemirrorModeOnReconnect(  0 );
			conn.setRemirrorByIfNewer(  false );
			conn.setRemirrorAlwaysWithBCS();
		}
	}

	// 根据输入的数据构造一个连接结构。
	private void buildConnectionValue(boolean isSmallServer) {
		if (isSmallServer) {// 是主机成员
			conn.setConnectionID(smallServerCnntID);
			conn.setSourceIP(smallServerIP);
			conn.setTargetIP(bigServerIP);
			conn.setTargetHostID(bigServerHostID);
			conn.setTargetName(bigServerName);
			conn.setDatasetID(smallServerDsID);
		} else {// 当前服务器为节点
			conn.setConnectionID(bigServerCnntID);
			conn.setSourceIP(bigServerIP);
			conn.setTargetIP(smallServerIP);
			conn.setTargetHostID(smallServerHostID);
			conn.setTargetName(smallServerName);
			conn.setDatasetID(bigServerDsID);
		}
		conn.setDatasetName(jobName);
		conn.setOrphanedFileMoveTo(null);
	}

	void btnOk_actionPerformed(ActionEvent event) {
		// 检查是否输入了错误的内容。
		int index = CheckValidate();
		if (index >= 0) {
			tb_main.setSelectedIndex(index);
			return;
		}

		jobName = tf_job_name.getText().trim();

		// Dataset, connection and smart-sync structures are built only when data is bound; a false
		// result stops OK without sending anything.
		if (cb_bind_data.isSelected()) {// 是HA结构
			if (cb_targetLock.isSelected()) {
				useTargetLock = 1;
			}
			buildDatasetStruct(new_rule_vector);
			if (!buildConnectStruct()) {
				return;
			}
			if (!buildSmartSyncStruct()) {
				return;
			}
		}

		// Builds jobCreate; a false result has already shown its message or found nothing to save.
		if (!buildAppServieStruct()) {
			return;
		}

		// 应用按钮置灰
		btn_ok.setEnabled(false);
		btn_cancel.setEnabled(false);

		// Server commands run on a new thread so the dialog stays responsive while they block.
		new Thread(this).start();
	}

	/**
	 * Sends command 2406 for each panel group whose id is not already on the small server, with id
	 * -1 and the cluster GUID; a failure shows the group-create error. When the panel has groups,
	 * command 2405 returns all groups and their ids are copied into jobCreate by name. A job group
	 * still at -1 makes the groups sent in this pass go out with command 2408 and fails.
	 */
	private boolean isNewGroupArbitralSucess(){
		//根据界面上显示的新建的仲裁盘组来新建仲裁盘组  
		StructRsbGUID cluGuid = RoseSys
				.getCluHostServer(smallCluSrvID)
				.getHostGroupInfo().getGuid();  
	    Vector<String> newGroupNames = new Vector<String>();
        //获取当前界面的信息
	    Vector<StructGroupDisk> diskList = plArbitral.getGroupDiskList();
	    //获取之前存在的组信息
	    IOServer server = RoseSys
				.getCluHostServer(smallCluSrvID).getIoServer();
        Vector<StructGroupDisk> existDiskList = server.get_model().getArbitralDiskList().getGroupDisk();
  		// A group counts as existing when any existing group has the same id, for example panel
  		// group 3 with existing groups 1 and 3.
  		for(int i=0;i<diskList.size();i++){
  			//判断这个组是否之前存在：就没有必要新建
  			boolean isInlist = false;
  			for(int j = 0;j<existDiskList.size();j++){
  				if(existDiskList.get(j).getGroupId() == diskList.get(i).getGroupId()){
  					isInlist = true;
  				}
  			}
  			if(isInlist == true){
  				//之前存在不用新建
  				continue;
  			}else{
  				//之前不存在，需要新建
  				StructGroupDisk disk = diskList.get(i).clone();
  				disk.setGroupId(-1);
		        disk.setGroupGuid(cluGuid);
  				PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2406, disk, true, server, false);
  				if(out.isFailed()){
					btn_ok.setEnabled(true);
					btn_cancel.setEnabled(true);
					Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR")
							+ "(" +diskList.get(i).getGroupName() + ")" , out.getError(),
					GuiLanguage.title_create_new_job.tag_s, 0);
					return false;
  				}
		        newGroupNames.add(diskList.get(i).getGroupName());
  			}
  		} 
   	 
		if(diskList.size()!=0){ 
	        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2405, null, true, server, false);
			if(out.isFailed()){ 
				btn_ok.setEnabled(true);
				btn_cancel.setEnabled(true);
				Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_GET_ALL_ARBITRAL_DISK_GROUP_FAILED"), out.getError(),
				GuiLanguage.title_create_new_job.tag_s, 0); 
				return false;  
			} 
	        StructGroupDiskList groupList = (StructGroupDiskList) out.getObject();
			// Guarded by jobCreate, which buildAppServieStruct set before run() started; each job
			// group name is matched against the returned list to fill its id.
			for(int j = 0;jobCreate!=null && j<jobCreate.getJob().getArbitral().getGroupCount();j++){
				//给新增的盘组赋值  
				for(int i = 0;i<groupList.getGroupCount();i++){ 
					if(groupList.getGroupDisk().get(i).getGroupName().equals(jobCreate.getJob().getArbitral().getGroupNames().get(j))){ 
						jobCreate.getJob().getArbitral().setGroupId(j, groupList.getGroupDisk().get(i).getGroupId());
					} 
				} 
				if(jobCreate.getJob().getArbitral().getGroupIdList()[j] == -1){
                    String name = new String();
					 //失败了，需要把之前新建的所有的盘组删除
					for(int i = 0;i<groupList.getGroupCount();i++){
						StructGroupDiskDelete delete = new StructGroupDiskDelete(); 
                        for(int m = 0;m<newGroupNames.size();m++){
        					if(newGroupNames.get(m).equals(groupList.getGroupDisk().get(i).getGroupName()) ){
        						// 是之前新建的组中的
        						name = newGroupNames.get(m);
        						delete.setGroupId(groupList.getGroupDisk().get(i).getGroupId());   
        						delete.setClusterGuid(cluGuid);
						        PrRawServerAsync.exec_server_cmd(2408, delete, true, server, false);
        					}
                        }
					}
					 
					btn_ok.setEnabled(true);
					btn_cancel.setEnabled(true);
					Dlg.showMessage(this, language.GuiLanguageTools.getResource("MSG_BOX_CREATE_ARBITRAL_DISK_GROUP_ERROR")
							+ "(" +name + ")" , out.getError(),
					GuiLanguage.title_create_new_job.tag_s, 0);
					return false;  
				}
			}
		}
		return true;
   }
     
	/**
	 * Collects the disks of every job except the one named like exludeJob, then this job's table
	 * disks except the row at exludeDisk. Adding passes -1, so every table disk is kept; modifying
	 * row 2 leaves row 2 out.
	 */
	public static Vector<struct_res_disk_data> getUsedDiskList(
			Vector<struct_app_service_object> jobList,
			struct_app_service_object exludeJob,
			Vector<struct_res_disk_data> diskList, int exludeDisk) {
		Vector<struct_res_disk_data> usedList = new Vector<struct_res_disk_data>();
		for (int i = 0; jobList != null && i < jobList.size(); i++) {
			struct_app_service_object job = jobList.get(i);
			if (exludeJob == null
					|| !RoseString.isEqual(exludeJob.getBase().getName(), job
							.getBase().getName())) {
				usedList.addAll(job.getDiskRes().getDiskList());
			}
		}
		for (int i = 0; diskList != null && i < diskList.size(); i++) {
			if (i != exludeDisk) {
				usedList.add(diskList.get(i));
			}
		}
		return usedList;
	}

	/**
	 * The job list comes from the small server's I/O server, or the big one when the small one is
	 * missing; with neither, only this table's disks are returned.
	 */
	private Vector<struct_res_disk_data> buildUsedDiskList(int selIndex) {   
		Vector<struct_res_disk_data> usedList = new Vector<struct_res_disk_data>();

		IOServer server = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
		if (server == null)
			server = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
		Vector<struct_app_service_object> jobList = null;
		if (server != null)
			jobList = server.get_model().get_ha_job_list();

		Vector<struct_res_disk_data> allDisk = new Vector<struct_res_disk_data>();
		for (int j = 0; j < tb_disk_list.getRowCount(); j++) {
			allDisk.add((struct_res_disk_data) ((RoseObject) tb_disk_model
					.getValueAt(j, 0)).tag_o);
		}
		usedList = getUsedDiskList(jobList, job, allDisk, selIndex);
		return usedList;
	}
     /**
      * True only when both the existing group list and the panel's group list are non-empty.
      */
     private boolean existArbitral(){
    	 Vector<StructGroupDisk> exitAri =   plArbitral.getExistArbitralList();
    	Vector<StructGroupDisk> inTable = plArbitral.getGroupDiskList();
    	boolean isExistArbitral = true;
    	if(null == exitAri || exitAri.size() == 0 || null == inTable || inTable.size() == 0){
    		isExistArbitral = false;
    	}
    	return isExistArbitral;
     }

	/**
	 * The share-disk dialog gets the used disks of other jobs and of this table; on OK a new row
	 * is added in the same layout initial_disk uses.
	 */
	private void btn_add_disk_actionPerformed() { 
		DlgShareDisk dlgDisk = new DlgShareDisk(this, osType);
		dlgDisk.initData(smallCluSrvID, bigCluSrvID,existArbitral());

		Vector<struct_res_disk_data> usedList = buildUsedDiskList(-1);
		dlgDisk.setUsedList(usedList);
		RoseTools.toCenter(dlgDisk);
		dlgDisk.setVisible(true);
		if (dlgDisk.isCancel())
			return;
		struct_res_disk_data disk = dlgDisk.getDiskStruct();
		if (0 == osType) {
			tb_disk_model.addRow(new Object[] {
					new RoseObject(disk.getMountPoint(), disk),
					"Disk" + disk.getActiveDiskNo(),
					"Disk" + disk.getStandbyDiskNo() });
		} else {
			tb_disk_model.addRow(new Object[] {
					new RoseObject(disk.getMountPoint(), disk),
					disk.getActiveDevName(), disk.getStandbyDevName() });
		}
	}

	/**
	 * The selected row is left out of the used list so it can keep its own disk; the same
	 * RoseObject is updated in place with the edited structure.
	 */
	private void btn_mod_disk_actionPerformed() {
		int index = tb_disk_list.getSelectedRow();
		if (index < 0)
			return;

		DlgShareDisk dlgDisk = new DlgShareDisk(this, osType);
		dlgDisk.initData(smallCluSrvID, bigCluSrvID,existArbitral());
		Vector<struct_res_disk_data> usedList = buildUsedDiskList(index);
		dlgDisk.setUsedList(usedList);
		RoseObject obj = (RoseObject) tb_disk_model.getValueAt(index, 0);
		dlgDisk.setDiskStruct((struct_res_disk_data) obj.tag_o, !isPreview);
		RoseTools.toCenter(dlgDisk);
		dlgDisk.setVisible(true);
		if (dlgDisk.isCancel())
			return;
		struct_res_disk_data disk = dlgDisk.getDiskStruct();
		obj.tag_o = disk;
		obj.tag_s = disk.getMountPoint();
		tb_disk_model.setValueAt(obj, index, 0);
		if (0 == osType) {
			tb_disk_model.setValueAt("Disk" + disk.getActiveDiskNo(), index, 1);
			tb_disk_model.setValueAt("Disk" + disk.getStandbyDiskNo(), index, 2);
		} else {
			tb_disk_model.setValueAt(disk.getActiveDevName(), index, 1);
			tb_disk_model.setValueAt(disk.getStandbyDevName(), index, 2);
		}
	}

	/**
	 * After a removal the selection moves to the same index, or the previous one when the last row
	 * was removed: deleting index 2 of three rows selects index 1.
	 */
	private void btn_del_disk_actionPerformed() {
		int index = tb_disk_list.getSelectedRow();
		if (index >= 0) {
			tb_disk_model.removeRow(index);
			if (tb_disk_model.getRowCount() <= index)
				index = index - 1;
			if (index >= 0)
				tb_disk_list.getSelectionModel().setSelectionInterval(index,
						index);
		}
	}
 
	/**
	 * The flag is 2 OR the rule dialog's value when that dialog was used, so a value of 4 gives 6;
	 * otherwise it is 2 when no old flag exists, or the old flag unchanged.
	 */
	private void buildDatasetStruct(Vector<struct_dataset_rule> ruleVector) {
		dataset = new struct_client_dataset();
		dataset.setDatasetName(jobName);
		dataset.setDRVector(ruleVector);
		dataset.setDsType((short) appType);
		if (dlgDefineRule != null) {
			dataset.setDsFlag(2 | dlgDefineRule.isRevAppRules());
		} else {
			if (0 == oldDataFlag)
				dataset.setDsFlag(2);
			else
				dataset.setDataFlag(oldDataFlag);
		}
	}

	/**
	 * Copies the name, replication mode and timeout onto the connection while ORing every
	 * difference into isConnectionChanged. A synchronous connection gets timeout 0 when the
	 * timeout box is unticked; creating always counts as a change.
	 */
	private boolean buildConnectStruct() {
		if (null == conn)
			return false;
		conn.setConnectionName(jobName);
		conn.setDatasetName(jobName);
		int tmp = 0;
		int mode = 0;
		if (rb_sync.isSelected()) {
			mode = 0;
			if (this.cb_sync_timeout.isSelected())
				tmp = Integer.parseInt(tf_sync_timeout.getValue().toString());
			isConnectionChanged = isConnectionChanged || tmp != conn.getSyncTimeout();
			conn.setSyncTimeout(tmp);
		} else {
			mode = 1;
			tmp = Integer.parseInt(tf_async_timeout.getValue().toString());
			isConnectionChanged = isConnectionChanged || tmp != conn.getAsyncTimeout();
			conn.setAsyncTimeout(tmp);
		}
		isConnectionChanged = isConnectionChanged || mode != conn.getReplicationMode();
		conn.setReplicationMode(mode);
	 
		isConnectionChanged = isConnectionChanged || isCreate;
		if (isConnectionChanged())
			isConnectionChanged = true;
		if (useTargetLock != conn.getTargetLockState())
			isConnectionChanged = true;
		if (RoseConst.isSupportSyncDelOrpan){
			if((cb_DelOrphan.isSelected())^(conn.isFunDelOrphan())){
				isConnectionChanged = true;
			}
		}
		if (RoseConst.isSupportMultiConnect){
			if (pnlSelConnIp.isConnAutoSwitch()^conn.isConnIpAutoSwitch()) {
				isConnectionChanged = true;
			}
		}
		// Source and target are set to small and big here; buildConnectionValue later reorients
		// them for each server.
		conn.setSourceIP(smallServerIP);
		conn.setTargetIP(bigServerIP);
		return true;
	}
 
	private boolean buildSmartSyncStruct() {
		// Without product support the previous value is kept, so the smart-sync comparison sees no
		// change.
		if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0)
			modifySmartSyncTech = pnlSmartSync.getIntellSyncTech();
		return true;
	}
	private struct_dif_verify buildDifVerifyStruct(short cnnId){
		struct_dif_verify difVerify = new struct_dif_verify();
		difVerify.setIsUsed(cbDifVerify.isSelected());
		difVerify.setCnnId(cnnId);
		return difVerify;
	}

	/**
	 * Adds the group IPs, then the extra IP panel data, the ARP list and the NIC error delay; the
	 * same method feeds both OK and isResIpChanged.
	 */
	private void buildResIpStruct(StructResIp ip) {
		buildGroupIp(ip);
		pnlResIp.buildData(ip);
		String[] ipStrList = tfArpIpList.getText().trim().split(";");

		// Splitting an empty string yields one empty element, hence the test on element 0 before
		// the list is set.
		if ((ipStrList != null) && (ipStrList.length > 0)
				&& (!ipStrList[0].equals(""))) {
			ip.setArpIpList(ipStrList);
		}
		ip.setNicErrorDelayTime(Integer.parseInt(tfErrorDelayTime.getText()));
	}
	/**
	 * 构建group ip
	 */
	private void buildGroupIp(StructResIp resIp) {
		if(null == resIp){
			return;
		}
		List<StructResIp.ParamGroupIp> replaceGroupIpList = new ArrayList<>();
		List<StructResIp.ParamGroupIp> groupIpList = new ArrayList<>();
		int rowCount = model_acticve_ip.getRowCount();
		for (int index = 0; index < rowCount; index++) {
			StructResIp.ParamGroupIp param = new StructResIp.ParamGroupIp();
			//设置虚IP信息及其掩码
			param.setIpArray(getActiveIp(index).split(",", -1)); 
			param.setMaskArray(getActiveIpNetmask(index).split(",", -1));

			//设置网卡属性
			param.setActSrvNicName(getActiveIpNicInnerNames(index, 0));
			param.setStdSrvNicName(getActiveIpNicInnerNames(index, 1));
			//设置Mac地址
			param.setMacAddr(getactiveipMac(index));
			//设置标示(主备机标示及是否替换)
			int flag = 0;
			boolean isSource = isSourceIp(index);
			if(isSource){
				flag |= 2;
			}
			boolean isReplace = getActiveIpReplace(index);
			if(isReplace){
				flag |= 1;
				replaceGroupIpList.add(param);
			}else{
				groupIpList.add(param);
			}
			//设置标示
			param.setGroupIpFlag(flag);
		}
		if(!replaceGroupIpList.isEmpty()){
			for (StructResIp.ParamGroupIp paramGroupIp : replaceGroupIpList) {
				resIp.addActiveIp(paramGroupIp.getIpArray(), paramGroupIp.getMaskArray(),
						paramGroupIp.getActSrvNicName(), paramGroupIp.getStdSrvNicName(),
						paramGroupIp.getMacAddr(), paramGroupIp.getGroupIpFlag(), osType);
			}
		}
		if(!groupIpList.isEmpty()){
			for (StructResIp.ParamGroupIp paramGroupIp : groupIpList) {
				resIp.addActiveIp(paramGroupIp.getIpArray(), paramGroupIp.getMaskArray(),
						paramGroupIp.getActSrvNicName(), paramGroupIp.getStdSrvNicName(),
						paramGroupIp.getMacAddr(), paramGroupIp.getGroupIpFlag(), osType);
			}
		}
	}
		
	private boolean buildAppServieStruct()
	{
		if (0 == osType) {
            // Length limits apply only to osType 0, where aliases and file shares exist.
            if (!ConstructFileSharedString()) {
                Dlg.showMessage(this, GuiLanguage.msg_box_file_shared_name_too_long.tag_s, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                return false;
            }
            if (!ConstructHostAlias()) {
                Dlg.showMessage(this, GuiLanguage.msg_box_host_alias_too_long.tag_s, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                return false;
            }
		}
		
		// Only new jobs check for duplicate names, since a modified job keeps its name.
		if (IsNewJob && this.CheckJobNameWethereRepeat(jobName)) {
			Dlg.showMessage(this, GuiLanguage.msg_box_job_name_repeat.tag_s, 0, GuiLanguage.msgbox_title_message.tag_s, 0);
			return false;
		}
				
		//任何东西都不改应该不用上传应用服务
		isJobChanged = isJobChanged();
		
		// An unchanged modification saves nothing when isJobRigth is true; otherwise isJobChanged
		// is forced true so the job is sent again.
		if(!IsNewJob && !isJobChanged)
		{
			if(isJobRigth)
			{
				isJobChanged = false;
				return true;
			}
			else
				isJobChanged = true;
		}
		
		RoseObject obj = (RoseObject) cb_type.getSelectedItem();
		if (obj == null) {
			return false;
		}
		else {
			int JobType = obj.tag_i;
			int SwitchBack;
			
			if(cb_switch_back.isSelected())
				SwitchBack = 1;
			else
				SwitchBack = 0;
			
			// A local that shadows the field: the combo index, where 0 is the small server and 1
			// the big server in initial_general's order.
			int activeServer = cb_active_server.getSelectedIndex();
            // tf_groupId limits input to digits from 0 to 255.
            int groupId = Integer.valueOf(tf_groupId.getText());
            // 填充应用服务基本信息
            StructHAGroupInfo grpInfo = ClusterManager.getInstance(). 
    			findClusterHostManagerByCluId(clusterId).getGroupInfo();

            jobCreate =new struct_app_service_create();
			jobCreate.getJob().getBase().setGuid(grpInfo.getGuid());			
			jobCreate.getJob().getBase().setType(JobType);
			jobCreate.getJob().getBase().setSwitchBack(SwitchBack);
			jobCreate.getJob().getBase().setDefaultActiveServer(activeServer);
			jobCreate.getJob().getBase().setGroupId(groupId);
			jobCreate.getJob().getBase().setName(jobName);
			
			if(null != jobCreate.getJob().getUpgrade())
				jobCreate.getJob().getUpgrade().setSign(getSelectUpgradeSign());
            
			// The IP list is cleared before rebuilding so the structure holds only the table's
			// rows.
			jobCreate.getJob().getIp().clearIpList();
			buildResIpStruct(jobCreate.getJob().getIp());
			
            jobCreate.getJob().getBase().setUseDataset(true);
            
            // 填充实时容灾设置			
			StructResDataset dataSet = jobCreate.getJob().getDataset();
			 
			 // A null used-connection name records a job without bound data; otherwise the
			 // connection is named after the job.
			 if(!cb_bind_data.isSelected())
			 {
				 jobCreate.getJob().getDataset().setUsedConnName(null);
			 }
			 else
			 {
				 dataSet.setUsedConnName(jobName);				 
			 }
             
			dataSet.setVerifyBringIn(cb_verify_bring_in.isSelected());
			dataSet.setVerifyTakeOver(cb_verify_take_over.isSelected());
			
			pnlSingleStart.buildValue(dataSet);
			
			dataSet.setTakeoverCnn(cb_start_cnn_take_over.isSelected());
			
			//填充备机自动接管逻辑
			dataSet.setErrorSwitch(cbErrorSwitch.isSelected());
			dataSet.setSyncTime(cbSyncTime.isSelected());
			pnlPolicy.buildData(dataSet);
	
			//填充共享磁盘
			jobCreate.getJob().getDiskRes().setShutdownTakeWaitTime(Integer.parseInt(tf_shutdownTime.getText()));

            // The disk structure stored in each row's RoseObject is sent as is.
            for (int i = 0; i < tb_disk_model.getRowCount(); i++) {
                obj = (RoseObject) tb_disk_model.getValueAt(i, 0);
                struct_res_disk_data disk = (struct_res_disk_data)obj.tag_o;
                jobCreate.getJob().getDiskRes().addDisk(disk);
            }
            
            //填充仲裁数据盘
            if (RoseConst.isSupportArbitralDisk) {
            	StructResArbitral arbitral = plArbitral.getStruct();
            	// An existing job keeps its resource group id, which the panel's structure does
            	// not carry.
            	if(!IsNewJob)
            		arbitral.setResGroupID(job.getArbitral().getResGroupID());
            	jobCreate.getJob().setArbitral(arbitral);
            }
            
			
			if (0 == osType) {
				jobCreate.getJob().setNtservice(pnlNt.getData());
				// The service list is checked for length after it is stored; a too-long list stops
				// the save with an error.
				if(!jobCreate.getJob().getNTService().IsNTServiceStringValid())
				{
					Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_BOX_NT_SERVICE_TOO_LONG"), 0);
					return false;
				}
				
				jobCreate.getJob().getAlias().setAliasName(AliasString);
				jobCreate.getJob().getFileShare().setFileShare(FileSharedString);
			}
			
            if (RoseConst.isSupportProcRes && (0 == osType)) {
            	jobCreate.getJob().setProcRes(pnlProcRes.getStructProcRes());
            }
			
			//填充ClusterAgent
			
			jobCreate.getJob().setAgent(getAgent());
			
			if(jobType == 8)
			{
				String server1DnsIP = tf_dns_server_left.getText();
				String server2DnsIP = tf_dns_server_right.getText();
				if(server1DnsIP.equals("0.0.0.0"))
				{
					server1DnsIP = "";
					server2DnsIP = "";
				}
				jobCreate.getJob().setDnsRedirectoryString(redirectoryDnsServerIP);
				jobCreate.getJob().setServerDns(server1DnsIP,server2DnsIP);
			}
            
			return true;
		}
		
	}
	
	/**
	 * Takes the agent from its panel and adds the restart settings; the numeric fields hold digits
	 * because of their input ranges.
	 */
	private StructResAgent getAgent()
	{
		StructResAgent agent = pnlAgent.getResAgent();
		agent.setRestartCount(Integer.valueOf(tf_restart_time.getText()));
		agent.setRecoverTimeout(Integer.valueOf(tf_reset_interval.getText()));
		agent.setRestartReset(rbResetInterval.isSelected());
		int restartDelayTime = Integer.valueOf(tfRestartDelayTime.getText());
		agent.setRestartDelayTime(restartDelayTime);
		return agent;
	}
	
	/**
	 * Sends command 2372 with the job name to cluSrvID's server; rollback calls it only for a new
	 * job whose datasets were deleted.
	 */
	private void deleteJob()
	{
		IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
		if (server1 != null)
		{
			StructAnsiString OneString = new StructAnsiString();
			OneString.setString(jobCreate.getJob().getName());
			server1.exec_server_cmd(2372, OneString, true);
		}
	}
	
	/**
	 * Sends command 35 for each side that has a dataset id and resets that id to -1 on success.
	 * Returns true only when no command failed; a skipped side counts as success.
	 */
	private boolean deleteDataset() {
        int faildCount = 0;
        if (smallServerDsID != -1) {
            struct_dataset_id param = new struct_dataset_id(smallServerDsID);
            IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult result = ioSrv.executeCommand(35, param);
            if (result.isSuccessful()) {
                smallServerDsID = -1;
            } else {
                faildCount++;
            }
        }
        if (bigServerDsID != -1) {
            struct_dataset_id param = new struct_dataset_id(bigServerDsID);
            IOServer ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult result = ioSrv.executeCommand(35, param);
            if (result.isSuccessful()) {
                bigServerDsID = -1;
            } else {
                faildCount++;
            }
        }
        return faildCount == 0;
    }
	
	/**
	 * Sends command 60 for each side with a connection id, reloads that server's connection status
	 * and resets the id on success, then pauses 50 ms. Returns true only when no command failed.
	 */
	private boolean deleteConnection() {
        int faildCount = 0;

        // Small Server
        struct_connection_id param = new struct_connection_id();
        if (smallServerCnntID != -1) {
            param = new struct_connection_id(smallServerCnntID);
            IOServer server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult result = server1.executeCommand(60, param);
            if (result.isSuccessful()) {
                server1.get_model().load_connection_status();
                smallServerCnntID = -1;
            } else {
                faildCount++;
            }
        }

        // Big Server
        if (bigServerCnntID != -1) {
            param = new struct_connection_id(bigServerCnntID);
            IOServer server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult result = server1.executeCommand(60, param);
            if (result.isSuccessful()) {
                server1.get_model().load_connection_status();
                bigServerCnntID = -1;
            } else {
                faildCount++;
            }
        }
        
        RoseTools.sleep(50); 
        return faildCount == 0;
    }
	
	/**
	 * Each side acts only when its old rules differ from new_rule_vector: command 34 when it
	 * already had rules, otherwise command 33, whose reply carries a new dataset id. Returns the
	 * server error code or 0. createDataset is set only for the small side.
	 */
	private int executeDatasetCommand() {
        boolean failed = true;
        PrServerCmdResult out = null;
        IOServer smallServer = null;
        IOServer bigServer = null;
        
        // small side
        if (!RoseSys.checkDsRulesChanged(old_rule_vector, new_rule_vector)) {            
            dataset.setDatasetID(smallServerDsID);            
            boolean isModify = old_rule_vector.size() > 0;
            if (isModify) {
                smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                out = smallServer.executeCommand(34, dataset);
            } else {
                createDataset = true;
                smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                out = smallServer.executeCommand(33, dataset);
                if (out.isSuccessful()) {
                    struct_dataset_id rspDataset = (struct_dataset_id)out.getObject();
                    smallServerDsID = rspDataset.getID();
                }
            }
            failed = out.isFailed();
            if (failed) {
                return out.getError();
            }
        }

        // big side
        if (!RoseSys.checkDsRulesChanged(old_rule_vector_other, new_rule_vector)) {            
            dataset.setDatasetID(bigServerDsID);            
            boolean isModify = old_rule_vector_other.size() > 0;
            if (isModify) {
                bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = bigServer.executeCommand(34, dataset);
            } else {
                bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = bigServer.executeCommand(33, dataset);
                if (out.isSuccessful()) {
                    struct_dataset_id rspDataset = (struct_dataset_id)out.getObject();
                    bigServerDsID = rspDataset.getID();
                }
            }
            failed = out.isFailed();
            if (failed) {
                // When the big side fails after the small side was modified, the small side is
                // sent its old rules again so both servers agree.
                if (isModify && smallServer != null) {
                    buildDatasetStruct(old_rule_vector);
                    dataset.setDatasetID(smallServerDsID);
                    smallServer.executeCommand(34, dataset);
                }
                
                return out.getError();
            }
        }
       
        
        return 0;
    }
	
	/**
	 * True when the IPs changed and the old connection had, on either side, an address that
	 * strToIpv4 turns into a non-zero value or that stringToIpv6 parses.
	 */
	private boolean IsCanDelConn() {
		boolean isConnChanged = isConnectionChanged();
        boolean isCanDel = false;
        for (StructIpAddr addr : oldBigServerIP) {
            if (0 != RoseTools.strToIpv4(addr.getIpString())) {
                isCanDel = true;
                break;
            } else if(null != RoseTools.stringToIpv6(addr.getIpString()))
            {
            	 isCanDel = true;
                 break;
            }
        }
        if (!isCanDel) {
            for (StructIpAddr addr : oldSmallServerIP) {
                if (0 != RoseTools.strToIpv4(addr.getIpString())) {
                    isCanDel = true;
                    break;
                } else if(null != RoseTools.stringToIpv6(addr.getIpString()))
                {
                	isCanDel = true;
                }
            }
        }

        return isCanDel && isConnChanged;
	}
	
	/**
	 * Returns 0 at once when nothing changed. If the IPs changed, the old connections are deleted
	 * and recreated; otherwise the update is skipped when mode, lock, orphan and auto-switch
	 * settings and the relevant timeout match the loaded connection. Creation uses command 49, an
	 * update 51, small server first, and each id is read back by job name after a 50 ms pause.
	 */
	private int executeConnectionCommand() {
        boolean exeDelCnnt = false;
        if (!isConnectionChanged) {
            return 0;
        }
        conn.setConnectFlags(2);
        
        // 判断是否需要先删除连接再建立新的连接
        if (IsCanDelConn()) {
            deleteConnection();
            exeDelCnnt = true;
        }

        // 需要判断复制连接是否有改变
        if (!exeDelCnnt) {
        	boolean isSameDelOrphan = true;
			boolean isSameConnIpAutoSwicth = true;
        	if(RoseConst.isSupportSyncDelOrpan)
        		isSameDelOrphan = !(conn.isFunDelOrphan() ^ cb_DelOrphan.isSelected());
        	if(RoseConst.isSupportMultiConnect)
        		 isSameConnIpAutoSwicth = !(conn.isConnIpAutoSwitch() ^ pnlSelConnIp.isConnAutoSwitch());
        	
            if ((conn.getReplicationMode() == bind_conn_rep_model)
                && conn.getTargetLockState() == useTargetLock
                && isSameDelOrphan 
				&& isSameConnIpAutoSwicth) {
                // Mode 1 compares the async timeout; every other mode compares the sync timeout.
                switch (bind_conn_rep_model) {
                case 1: // 异步复制模式
                    if (rep_model_async_time_out == conn.getAsyncTimeout()) {
                        return 0;
                    }
                    break;

                default:
                    if (rep_model_sync_time_out == conn.getSyncTimeout()) {
                        return 0;
                    }
                    break;
                }
            }
        }

        // 执行命令
        conn.setTargetLock(useTargetLock);
        
        if(RoseConst.isSupportSyncDelOrpan)
        	conn.setFunDelOrphan(cb_DelOrphan.isSelected());
        
        if(RoseConst.isSupportMultiConnect)
        	conn.setConnIpAutoSwitch(pnlSelConnIp.isConnAutoSwitch());
        
        // A new connection is needed after a delete or when either side has no connection id.
        if (exeDelCnnt || smallServerCnntID == -1 || bigServerCnntID == -1) {
            createConnect = true;
        }

        // small server
        if (createConnect) {
            initHAConnDefaultValue();
        }
        buildConnectionValue(true);
        IOServer smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        conn.setConnGroupGUID(RoseSys.getCluHostServer(smallCluSrvID)
            .getHostGroupInfo().getGuid());

        PrServerCmdResult out = null;
        if (createConnect) {
            out = smallServer.executeCommand(49, conn);
        } else {
            out = smallServer.executeCommand(51, conn);
        }
        if (out.isFailed()) {
            return out.getError();
        }
        // 获取刚刚建立的连接ID
        smallServer.get_model().load_connection_status();
        RoseTools.sleep(50);
        smallServerCnntID = smallServer.get_model().get_connection_id(jobName);
        
        // big server
        buildConnectionValue(false);
        IOServer bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
        if (createConnect) {
            out = bigServer.executeCommand(49, conn);
        } else {
            out = bigServer.executeCommand(51, conn);
        }
        // When the big side fails on an update, the small side is sent the old IPs again; a
        // created small connection is left for rollback to delete.
        if (out.isFailed()) {
            // 恢复small服务器上的连接IP
            if (!createConnect) {
                buildConnectionValue(true);
                conn.setSourceIP(oldSmallServerIP);
                conn.setTargetIP(oldBigServerIP);
                smallServer.executeCommand(51, conn);
            }

            return out.getError();
        }
        // 获取刚刚建立的连接ID
        bigServer.get_model().load_connection_status();
        RoseTools.sleep(50);
        bigServerCnntID = bigServer.get_model().get_connection_id(jobName);
        return 0;
    }
	
	/**
	 * Sends the settings with command 72 to both servers when creating, when a connection was just
	 * made, or when the panel differs from what was loaded; the connection id is cast to short.
	 */
	private int executeSmartSync() {
        if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0) {
            if (isCreate || createConnect || !modifySmartSyncTech.equals(smartSyncTech)) {
                //small server
                modifySmartSyncTech.setCnnId((short) smallServerCnntID);                
                IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                PrServerCmdResult out = ioSrv.executeCommand(
                    72, modifySmartSyncTech);
                if (out.isFailed()) {
                    return out.getError();
                }

                // big server
                modifySmartSyncTech.setCnnId((short) bigServerCnntID);
                ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                out = ioSrv.executeCommand(72,
                    modifySmartSyncTech);
                if (out.isFailed()) {
                    return out.getError();
                }
            }
        }

        return 0;
    }
	
	/**
	 * Sends command 74 to each side that has a connection id, unless a new connection would only
	 * get an unused setting, or an existing connection's loaded setting already matches the box.
	 */
	private int executeDifVerifyCmd() {
        // 服务器不支持该功能时不发送此命令
        if (!RoseConst.isSupportDifVerify) {
            return 0;
        }

        // 如果是新建连接，并且不使用该功能，则不发送该命令
        if (createConnect && !cbDifVerify.isSelected()) {
            return 0;
        }

        // 如果不是新建连接，并且最新的功能配置与以前的相同，则不发送命令
        if (!createConnect && (null != difVerify) 
            && (difVerify.isUsed() == cbDifVerify.isSelected())) {
            return 0;
        }

        // small server
        if (-1 != smallServerCnntID) {
            IOServer ioSrv = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
            PrServerCmdResult out = 
                ioSrv.executeCommand(74,
                    buildDifVerifyStruct((short) smallServerCnntID));
            if (out.isFailed()) {
                return out.getError();
            }
        }

        // big server
        if (-1 != bigServerCnntID) {
            IOServer ioSrv = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
            PrServerCmdResult out = 
                ioSrv.executeCommand(74,
                    buildDifVerifyStruct((short) bigServerCnntID));
            if (out.isFailed()) {
                return out.getError();
            }
        }

        return 0;
    }
	
	/**
	 * A new job goes to cluSrvID's server with command 2370. A modification uses 2371 on that
	 * server, except when isJobRigth is false and either pool view lacks the job; then 2370 goes
	 * to the other member.
	 */
	private int executeAppServiceCommand()
	{
		if (!IsNewJob && !isJobChanged)//没有改变则不发送命令
			return 0;

		PrServerCmdResult out = null;
		ViewClusterUnit cluUnit = null;
		if (IsNewJob) {
			IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
			if (server1 != null) {
                out = PrRawServerAsync.exec_server_cmd(
                    2370, jobCreate, true, server1, false);
			} else {
				out = null;
			}
		}
		else
		{
			cluUnit = GuiMain.instance().getClusterUnitByCluId(clusterId);
			ViewAppServicePool poolLeft = cluUnit.GetViewServer().GetViewPool();
			ViewAppServicePool poolRigth = cluUnit.GetRightServerUnit().GetViewPool();
			
			//servicepool中没有作业信息时需要在另一台服务器上添加
			if((!isJobRigth) && ((!poolLeft.isJobInthisPool(jobName) || !poolRigth.isJobInthisPool(jobName))))
			{
				IOServer server1;
                if (cluSrvID == smallCluSrvID) {
                    server1 = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();
                } else {
                    server1 = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
                }
                if (server1 != null) {
                    out = PrRawServerAsync.exec_server_cmd(
                        2370, jobCreate, true, server1, false);
                } else {
                    out = null;
                }
            } else {
                IOServer server1 = RoseSys.getCluHostServer(cluSrvID).getIoServer();
                if (server1 != null) {
                    out = PrRawServerAsync.exec_server_cmd(
                        2371, jobCreate, true, server1, false);
                } else {
                    out = null;
                }
            }
        }
        // out stays null when no I/O server is available: the save fails as not connected.
        if (out == null) {
            return ClusterHostServer.ERROR_NOT_CONNECTED;
        }
        if (out.isFailed()) {
            return out.getError();
        }
        return 0;
	}

    /**
     * Returns the tab index of the first failing page, or -1 when all pass, by counting tab
     * positions. Example: osType 0 with share and arbitral disks supported and an invalid NT list
     * returns 6: General 0, Active IP 1, Data 2, policy 3, share disk 4, arbitral 5, NT 6.
     */
    private int CheckValidate()
    {
        int result = 0;
        if (!CheckGeneral())return result;
        result++;
        if (!CheckIp())  return result;
        result++;
        if (!CheckData())return result;
        result++;
		 if (!chekcPolicy()) return result;
		 result++;
       if (0 == osType)
       {
       	// Share disk and arbitral disk have no checks here; their positions are only counted.
       	if(RoseConst.isSupportShareDisk)result++;
           if(RoseConst.isSupportArbitralDisk)
		   	result++;
           
		   if (!pnlNt.isDataValid(StructResBase.getJobTypeString(jobType)))
			{
				return result;
			}
		   result++;
       }
       // One more position is skipped unconditionally; on osType 0 that is the Alias tab, which
       // has no check.
       result++;
		 if (RoseConst.isSupportProcRes && 0 == osType)
		{
			if (!pnlProcRes.checkDataValid())
			{
				return result;
			}
			result++;		
		}

        if (!pnlAgent.checkDataValidity(true))
        {
            return result;
        }
        result++;

        return -1;
    }
   


    /**
     * Builds name;path; for each row, so a share docs at C:\d gives docs;C:\d;. More than 1024
     * bytes in the default charset fails.
     */
    private boolean ConstructFileSharedString()
    {
        int cnt = model_table_file_shared.getRowCount();
        FileSharedString = "";
        if (cnt == 0) return true;

        String sharedName;
        String path;
        for (int i = 0; i < cnt; i++)
        {
            sharedName = (String)model_table_file_shared.getValueAt(i, 0);
            path = (String)model_table_file_shared.getValueAt(i, 1);
            FileSharedString += sharedName + ";";
            FileSharedString += path + ";";
        }

        if (FileSharedString.getBytes().length > 1024)
        {
            return false;
        }
        return true;
    }

   //填写生成同步数据的Mirror Alias : Alias1;Alias2;……
   //当空白时填“*”
    private boolean ConstructHostAlias()
    {
        AliasString = "";
        String string;
        int cnt = model_acticve_ip.getRowCount();
        if (cnt == 0) return true;

        for (int i = 0; i < cnt; i++)
        {
            if (model_acticve_ip.getValueAt(i, 2).toString().equals("")) //默认
                string = "*";
            else
                string = (String)model_acticve_ip.getValueAt(i, 2);

            AliasString += string + ";";
        }

        if (AliasString.getBytes().length > 512)
        {
            return false;
        }
        else
            return true;
    }

    /**
     * Runs only with bound data: checks the IP selection panel, takes its small and big IP lists,
     * checks smart sync and then the rules.
     */
    private boolean CheckData()
    {
        if (!cb_bind_data.isSelected()) return true;
        if (!pnlSelConnIp.checkData(null, true))
        {
            return false;
        }
        smallServerIP.clear();
        bigServerIP.clear();
        Vector<Vector<StructIpAddr>> ipVector = pnlSelConnIp.getSelectIpPairs();
        smallServerIP = ipVector.get(0);
        bigServerIP  = ipVector.get(1);

        if (!pnlSmartSync.checkDataValid())
        {
            return false;
        }

        if (checkRulesValidity())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean CheckActiveIp(int cluSrvId)
    {
        int ip_count;
        Vector<StructSysNic> nic_list = null;
    	IOServer server1 = RoseSys.getCluHostServer(cluSrvId).getIoServer();
    	if (null != server1)
    	{
    		nic_list = server1.get_model().getHANicList();
    	}
        for (int index_a = 0; index_a < model_acticve_ip.getRowCount(); index_a++)
        {
            String activeIp = getActiveIp(index_a);
            for (int index_n = 0; index_n < nic_list.size(); index_n++)
            {
                StructSysNic nic = nic_list.elementAt(index_n);
                ip_count = nic.getIpCount();
                for (int index_i = 0; index_i < ip_count; index_i++)
                {
                    if( nic.getIpString(index_i).equals(activeIp))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Among rows marked Replace, a NIC inner name may be used once per server. Duplicates are
	 * collected by display name per server; the first row that adds one shows the error and is
	 * selected. A row without NICs counts as *, so two such Replace rows collide.
	 */
	private boolean checkIpReplae()
    {
    	Vector<String> nicR1 = new Vector<String>(0, 1);
		Vector<String> nicR2 = new Vector<String>(0, 1);
		
		String nicError1 = "";
		String nicError2 = "";
		boolean error1;
		boolean error2;
		Vector<String> nicDis, nicInner;
		boolean isReplace;
		String message;
		int i, j;
		for (i = 0; i < model_acticve_ip.getRowCount(); i++)
        {
        	isReplace = getActiveIpReplace(i);
        	if (isReplace)
			{
				nicDis = getActiveIpNicDisplayNameList(i, 0);
				nicInner = getActiveIpNicInnerNameList(i, 0);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicR1.contains(nicInner.elementAt(j))) {
						if (!RoseString.isNull(nicError1))
							nicError1 += ",";
						nicError1 += nicDis.elementAt(j);
					}
				}
				nicR1.addAll(nicInner);
				nicDis = getActiveIpNicDisplayNameList(i, 1);
				nicInner = getActiveIpNicInnerNameList(i, 1);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicR2.contains(nicInner.elementAt(j))) {
						if (!RoseString.isNull(nicError2))
							nicError2 += ",";
						nicError2 += nicDis.elementAt(j);
					}
				}
				nicR2.addAll(nicInner);
                error1 = !RoseString.isNull(nicError1);
                error2 = !RoseString.isNull(nicError2);
                if (error1 || error2)
                {
					message = (error1 ? (smallServerName + ":" + nicError1 + (error2 ? "  " : "")) : "")
							+ (error2 ? (bigServerName + ":" + nicError2) : "");
                    Dlg.showMessage(this,
                                    GuiLanguage.msg_box_active_ip_replace_error.tag_s,
                                    new String[]{message},
                                    0,
                                    GuiLanguage.msgbox_title_error.tag_s,
                                    0);
                    tb_active_ip.getSelectionModel().setSelectionInterval(i, i);
                    btn_modify.requestFocusInWindow();
                    return false;
                }
			}
        }
		return true;
	}
    
    /**
     * Applies the same one-use-per-NIC rule as checkIpReplae to rows that carry a virtual MAC,
     * skipping the check without MAC support.
     */
    private boolean checkIpMac()
    {
    	if(!RoseConst.isSupportVirtualMacAddress)
    		return true;
		Vector<String> nicM1 = new java.util.Vector<String>(0, 1);
		Vector<String> nicM2 = new java.util.Vector<String>(0, 1);
		String macError1 = "";
		String macError2 = "";
		boolean error1;
		boolean error2;
		Vector<String> nicDes, nicInner;
		String mac;
		String message;
		int i, j;
		for (i = 0; i < model_acticve_ip.getRowCount(); i++) {
			mac = getactiveipMac(i);
			if (!RoseString.isNull(mac)) {
				nicDes = getActiveIpNicDisplayNameList(i, 0);
				nicInner = getActiveIpNicInnerNameList(i, 0);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicM1.contains(nicInner.get(j))) {
						if (!RoseString.isNull(macError1))
							macError1 += ",";
						macError1 += nicDes.get(j);
					}
				}
				nicM1.addAll(nicInner);
				nicDes = getActiveIpNicDisplayNameList(i, 1);
				nicInner = getActiveIpNicInnerNameList(i, 1);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicM2.contains(nicInner.get(j))) {
						if (!RoseString.isNull(macError2))
							macError2 += ",";
						macError2 += nicDes.get(j);
					}
				}
				nicM2.addAll(nicInner);
                error1 = !RoseString.isNull(macError1);
				error2 = !RoseString.isNull(macError2);
				if (error1 || error2) 
				{
					message = (error1 ? (smallServerName + ":" + macError1 + (error2 ? "  " : "")) : "")
							+ (error2 ? (bigServerName + ":" + macError2) : "");
                    Dlg.showMessage(this,
                    		GuiLanguage.msg_box_active_ip_mac_error.tag_s,
                                    new String[]{message},
                                    0,
                                    GuiLanguage.msgbox_title_error.tag_s,
                                    0);
					tb_active_ip.getSelectionModel().setSelectionInterval(i, i);
					btn_modify.requestFocusInWindow();
					return false;
				}
			}
        }
		return true;
	}
    private boolean chekcPolicy()
    {
    	return true;
    }
    
    /**
     * Checks in order: IPs on each server when active IPs are required, replace and MAC NIC reuse,
     * the extra IP panel, the ARP list, then for type 8 the DNS settings. The ARP list allows at
     * most eight entries, each accepted by strToIpv4 with a non-zero result.
     */
    private boolean CheckIp()
    {
    	if (RoseConst.isNeedActiveIP)
		{
			if (!checkActiveIpCountOfServer(true))
			{
				return false;
			}
		}
    	if (!checkIpReplae())
    	{
			return false;
		}

    	if (!checkIpMac())
    	{
			return false;
		}
		
		if (!pnlResIp.isDataValid())
		{
			return false;
		}
       if(!tfArpIpList.getText().equals(""))
       {
       	String ipStrList[] = tfArpIpList.getText().trim().split(";");
       	if(ipStrList != null && 8 < ipStrList.length)
		{
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_ARP_IP_OVER_FLOW"),0,GuiLanguage.msgbox_title_message.tag_s,0);
			return false;
		}
		for(int i = 0; i < ipStrList.length; i++)
		{
			if(0 == RoseTools.strToIpv4(ipStrList[i]))
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_ARP_IP_A_IP_IS_ERROR"),0,GuiLanguage.msgbox_title_message.tag_s,0);
				return false;
			}
		}
       }

        if(jobType == 8)
        {
            // The DNS list is refilled from the text on each OK, so an earlier attempt leaves no
            // stale entries.
            redirectoryDnsServerIP.removeAllElements();
            String tempStr = tf_dns_server.getText();
            if( RoseString.isNull(tempStr) ||
                tempStr.equals(GuiLanguage.text_tip_dns_redirection_input.tag_s))
            {
                return true;
            }
            String strIp = null;
            int    pos   = 0;
            int    dns_serverCount = 0;
            // Splits on semicolons and trims each piece; empty pieces are skipped, so a;;b gives a
            // and b. A fifth valid entry fails.
            while(tempStr.equals("") == false)
            {
                if( (pos=tempStr.indexOf(";")) == -1 )
                {
                    strIp  = tempStr;
                    tempStr = "";
                }
                else
                {
                    strIp = tempStr.substring(0,pos);
                    tempStr = tempStr.substring(pos+1);
                }

                if( RoseString.isNull(strIp) )continue;
                strIp = strIp.trim();

                if( !RoseString.isNull(strIp) && !RoseTools.isValidIpString(strIp) )
                {
                    Dlg.showMessage(this,("[" + strIp + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server.requestFocus();
                    return false;
                }

                redirectoryDnsServerIP.add(strIp);
                dns_serverCount++;

                if( dns_serverCount > 4)
                {
                    Dlg.showMessage(this
                        ,GuiLanguage.msgbox_dns_redirectory_ip_count_must_less_or_equal_than_4
                        ,0
                        ,GuiLanguage.msgbox_title_error
                        ,0);
                    return false;
                }
            }//end while

            String server1DnsIP = tf_dns_server_left.getText();
            if( !RoseString.isNull(server1DnsIP) &&
                !server1DnsIP.equals("0.0.0.0") &&
                !RoseTools.isValidIpString(server1DnsIP))
            {
                    Dlg.showMessage(this,("[" + server1DnsIP + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server_left.requestFocus();
                    return false;
            }
            if( server1DnsIP.equals("0.0.0.0") )
            {
                server1DnsIP = "";
            }

            String server2DnsIP = tf_dns_server_right.getText();
            if( !RoseString.isNull(server2DnsIP) &&
                !server2DnsIP.equals("0.0.0.0") &&
                !RoseTools.isValidIpString(server2DnsIP))
            {
                    Dlg.showMessage(this,("[" + server2DnsIP + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server_right.requestFocus();
                    return false;
            }
            if( server2DnsIP.equals("0.0.0.0") )
            {
                server2DnsIP = "";
            }

            // Either both server DNS addresses are set or neither.
            if( RoseString.isNull(server1DnsIP) ^ RoseString.isNull(server2DnsIP) )
            {
                Dlg.showMessage(this,
                                GuiLanguage.msgbox_server_dns_not_allowed_set_one_server,
                                0,
                                GuiLanguage.msgbox_title_error,
                                0);
                return false;
            }

        }//end if DNS 重定向

        return true;
    }

	/**
	 * Type 10 is exempt; every other type needs at least one row with NICs chosen on each server,
	 * checked for the small server first.
	 */
	private boolean checkActiveIpCountOfServer(boolean showTipBox)
	{
		if (10 == this.jobType)
		{
			return true;
		}
		if (0 == this.getActiveIpCountOfServer(server1ColumnIndex))
		{
			if (showTipBox)
			{
                Dlg.showMessage(this, GuiLanguage.msg_box_active_ip_must_more_than_one.tag_s,
                        new String[] {smallServerName}, 0, GuiLanguage.msgbox_title_error.tag_s,
                        0);
				btn_add.requestFocusInWindow();
			}
			return false;
		}
		if (0 == this.getActiveIpCountOfServer(server2ColumnIndex))
		{
			if (showTipBox)
			{
                Dlg.showMessage(this, GuiLanguage.msg_box_active_ip_must_more_than_one.tag_s,
                        new String[] {bigServerName}, 0, GuiLanguage.msgbox_title_error.tag_s,
                        0);
				btn_add.requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

    /**
     * Counts rows whose StructParamNic in the given column lists at least one NIC.
     */
    private int getActiveIpCountOfServer(int index)
    {
        int rowCount = model_acticve_ip.getRowCount();
        if (0 >= rowCount)
        {
            return 0;
        }

        int count = 0;
        StructParamNic nic;
        for (int i = 0; i < rowCount; i++)
        {
            nic = (StructParamNic)model_acticve_ip.getValueAt(i, index);
            if (nic.getNicList().size() > 0)
            {
                count++;
            }
        }
        return count;
    }

    private boolean CheckGeneral()
    {
        String string = tf_job_name.getText().trim();
        // The name is trimmed first, so only inner spaces fail: " a b " becomes "a b" and is
        // rejected.
        if (string.equals("") || (string.indexOf(" ")!= -1) )
        {
            Dlg.showMessage(DlgNewJob.this
                            ,GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space.tag_s
                            ,0
                            ,GuiLanguage.msgbox_title_error.tag_s
                            ,0);
            tf_job_name.requestFocus();
            return false;
        }
		if(RoseConst.isSupportJobUpgrade)
		{
			String upgradeSign = getSelectUpgradeSign();
			if(StructUpgrade.isExceedMaxLength(upgradeSign))
			{
				Dlg.showMessage(this,GuiLanguageTools.getResource("UPGRADE_SING_LENGTH_LIMITED"),
						0, GuiLanguage.msgbox_title_error, 0);
				cmbUpgradeSign.requestFocusInWindow();
				return false;
			}				
		}

        return true;
    }


    void tfJobName_focusGained(java.awt.event.FocusEvent event)
    {
        tf_job_name.selectAll();
    }

    void dlgNewJob_componentResized(java.awt.event.ComponentEvent event)
    {
    	// The dialog cannot be resized by the user, but any programmatic shrink below 726 by 720
    	// is undone here.
    	if (this.getWidth() < 726 || this.getHeight() < 720)
    	{
    		this.setSize(726, 720);
    	}
    }

    void cbVerifyBringIn_itemStateChanged(java.awt.event.ItemEvent event)
    {
        // Only a deselection after the dialog is shown asks the user; the confirmation runs on a
        // new thread, and reply 0 keeps the box cleared while any other reply ticks it again.
        // Re-ticking fires a selection event, which does not ask again.
        if ((event.getStateChange() != ItemEvent.SELECTED) && DiplayFinish)
            new Thread()
            {
                public void run()
                {
                    int reply = Dlg.showConfirm(DlgNewJob.this,
                                                GuiLanguage.msg_box_remove_verify_at_bring_in_operate_tip.tag_s,
                                                0,
                                                GuiLanguage.msgbox_title_warn.tag_s,
                                                2,
                                                0);
                    if (reply == 0)
                        cb_verify_bring_in.setSelected(false);
                    else
                        cb_verify_bring_in.setSelected(true);
                }
            }.start();
    }

    void dlgNewJob_componentShown(java.awt.event.ComponentEvent event)
    {
        DiplayFinish = true;
    }

    /**
     * Runs on selection. A new job clears rules and NT data; type 11 first asks for confirmation.
     * Type 10 resets the IP data of a new job and disables most pages; leaving type 10 re-enables
     * them. Other types except 5 bind data and set NT defaults for a new job. jobType and appType
     * are then updated and the agent and smart-sync panels refreshed.
     */
    private void responseJobTypeChanged(ItemEvent e)
    {
        if (ItemEvent.SELECTED == e.getStateChange())
        {
            RoseObject pItem = (RoseObject)cb_type.getSelectedItem();
            // Reselecting the current type does nothing, which also stops the revert in
            // handMSSQLExJob from clearing data again.
            if (jobType == pItem.tag_i)
            {
                return;
            }
            panel_dns_server.setVisible(8 == pItem.tag_i);
            // 新建时切换业务类型清空数据
            boolean needUpdatePanelAgent = false;
            if (this.IsNewJob)
            {
                if(11 == pItem.tag_i)
                {
                    cb_type.setPopupVisible(false);
                    if(!handMSSQLExJob())return;
                    needUpdatePanelAgent = true;
                }
                clearAllData();
            }
            // LoadBalancing
            if (10 == pItem.tag_i)
            {
                if (this.IsNewJob)
                {
                    this.resetActiveIpData();
                }
                handLoadBalancing(false);
            }
            else
            {
                if (10 == this.jobType)
                {
                    handLoadBalancing(true);
                }
                if (5 != pItem.tag_i)
                {
                    if (this.IsNewJob)
                    {
                        this.cb_bind_data.setSelected(true);
                        this.pnlNt.setDefaultValue(pItem.tag_i, null);
                    }
                }
            }

            this.jobType = pItem.tag_i;
            this.appType = this.jobType;
            pnlAgent.initCompState(this.jobType);
            if (this.IsNewJob)
            {
                if (0 != osType || needUpdatePanelAgent)
                {
                    this.pnlAgent.initialize(this.jobType);
                    this.pnlAgent.setSid(RoseOemTools.getDefaultSid(this.osType, this.appType));
                }
                this.pnlSmartSync.setDefaultFileType(this.jobType);
            }
        }
    }


    /**
     * On any reply other than 0 the combo is set back to the previous type; jobType has not
     * changed yet, so that selection event returns early in responseJobTypeChanged.
     */
    private boolean handMSSQLExJob()
	{
        String msg = GuiLanguageTools.getResource("MSG_ABOUT_MSSQL_EX");
		int ret =Dlg.showConfirm(this,msg,0,GuiLanguage.msgbox_title_message,2);
		if(0 == ret)
		{
			return true;
		}
		cb_type.setSelectedIndex(this.getJobTypeItemIndex());
		return false;
	}

    /**
     * Falls back to index 0 when the current type is not in the combo.
     */
    private int getJobTypeItemIndex()
    {
        RoseObject item;
        for(int i = model_cb_type.getSize() - 1; 0 <= i; i--)
        {
            item = model_cb_type.getElementAt(i);
            if(item.tag_i == this.jobType)
            {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Enables or disables the IP, data (when updates are unsupported), policy and disk pages
     * together. Re-enabling replays cb_bind_data_itemStateChanged with a null event, which that
     * method does not read.
     */
    private void handLoadBalancing(boolean enabled)
    {
        RoseTools.setPanelEnabled(pl_active_ip, enabled);
        if (!RoseConst.isSupportUpdate)
            RoseTools.setPanelEnabled(pl_bind_data, enabled);
        RoseTools.setPanelEnabled(pl_Policy, pl_PolicyRestart,enabled);
        this.pnlPolicy.setEnabled(enabled);
        if (0 == osType)
        {
            RoseTools.setPanelEnabled(this.pnl_res_disk,enabled);
            if(RoseConst.isSupportArbitralDisk)
                RoseTools.setPanelEnabled(this.plArbitral, enabled);
        }
        if (enabled)
        {
            this.cb_bind_data_itemStateChanged(null);
        }
    }

    /**
     * Only a new job reacts, and only when the selected server really changed: single start, agent
     * and, on osType 0, the NT service panel are refreshed for the new server.
     */
    private void actSrvChanged(ItemEvent e)
    {
        if (ItemEvent.SELECTED != e.getStateChange())
            return;

        if (this.IsNewJob)
        {
            if (this.ensureActiveServerChanged())
            {
                this.refreshSingleStartPanel();
                this.refreshAgentPanel();
                if (0 == osType)
                {
                    IOServer server = RoseSys.getIOServerByClusterServerId(this.activeCluSrvID);
					if (null != server) {
						pnlNt.updateCurServerInfo(server);
					}
                }
            }
        }
    }
	
	/**
	 * 更新当前运行的服务器ID
	 * @return
	 */
	private boolean ensureActiveServerChanged(){
		RoseObject item = (RoseObject)model_cb_switch_back.getSelectedItem();
		if (null != item && activeCluSrvID != item.tag_i){
			//更新当前
			activeCluSrvID = item.tag_i;
			return true;
		}
		return false;
	}
	
	/**
	 * 刷新高速服务面板
	 */
	private void refreshSingleStartPanel(){
		//刷新高速服务器面板
		if (RoseConst.isSupportSingleStart){
			pnlSingleStart.respondActSrvChanged(activeCluSrvID);
		}
	}//~refreshSingleStartPanel()
	
	/**
	 * 按当前运行的服务器刷新Agent面板
	 */
	private void refreshAgentPanel(){
		// The agent panel is cleared and reinitialised for the new server's I/O server; a missing
		// server leaves the panel as is.
		ClusterHostServer newActiveServer = RoseSys.getCluHostServer(activeCluSrvID);
		if (null != newActiveServer){
			pnlAgent.clearData();
			pnlAgent.initialize(appType, "", newActiveServer.getIoServer());
		}
	}

	/**
	 * Shows the error on dlg_ip_input, the dialog the value came from.
	 */
	private boolean check_input_ip(String ip) 
	{
		if(	RoseTools.isValidIpString(ip) )
		{
			return true;
		}

		Dlg.showMessage(dlg_ip_input,"[" + ip + "] " + GuiLanguage.msg_box_value_is_invalidate.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
		return false;
	}

	/**
	 * Accepts any non-blank name without a message; duplicates are checked later in
	 * modify_a_alias.
	 */
	private boolean check_modify_alias(String name)
	{
		if(name == null)
			return false;
		name =name.trim();
		if(name.equals(""))
		{
			return false;
		}
        
		return true;
	}

	/**
	 * Rejects a blank name or one containing any character from
	 * RoseConst.Alias_FileSharedName_Invalid_Char, naming the first offending character.
	 */
	private boolean check_add_alias(String name)
	{
		if(name == null)
			return false;
		name =name.trim();
		if(name.equals(""))
		{
			Dlg.showMessage(dlgInputString,GuiLanguage.msg_box_host_alias_can_not_be_empty.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
			return false;
		}
        
		int cnt = RoseConst.Alias_FileSharedName_Invalid_Char.length;
		for(int i = 0;i < cnt; i++)
		{
			int index =  name.indexOf(RoseConst.Alias_FileSharedName_Invalid_Char[i]);
			if(index != -1)
			{
				Dlg.showMessage(dlgInputString,GuiLanguage.msg_box_host_alias_include_invalid_character.tag_s + " " + RoseConst.Alias_FileSharedName_Invalid_Char[i],0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;
			}
		}
		return true;	
	}
	
	/**
	 * Rejects a name already used by another row, skipping the selected row being edited, then
	 * writes it into column 1 of that row.
	 */
	public boolean modify_a_alias(String name)
	{
		if(RoseString.isNull(name))
			return false;

		int cnt = alias_model.getRowCount();
		String alias;
		int sel = tb_alias.getSelectedRow();
		for(int i = 0;i < cnt;i++)
		{
			if(i != sel)
			{
				alias = (String)tb_alias.getValueAt(i,1);
				if(name.equals(alias))
				{
					Dlg.showMessage(dlgInputString,"[" + name + "] " + GuiLanguage.msg_box_host_alias_alread_exist.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
					return false;
				}
			}
		}
		tb_alias.setValueAt(name,sel,1);
		tb_alias.repaint();
		return true;
	}
	
	public boolean add_a_alias(String name)
	{
		if(RoseString.isNull(name))
			return false;

		
		int cnt = tb_alias.getRowCount();	
		int cnt_active_ip = model_acticve_ip.getRowCount();
		// Warns when aliases already number at least the active-IP rows and are not zero; reply 1
		// cancels the add.
		if(cnt >= cnt_active_ip && cnt != 0)
		{
			int reply = Dlg.showConfirm(dlgInputString,GuiLanguage.msg_box_host_alias_more_than_activeip.tag_s,0,GuiLanguage.msgbox_title_warn.tag_s,2,0);
			if(reply == 1)
				return false;
		}   	     
		 	     
		String alias;
		for(int i = 0;i < cnt;i++)
		{
			alias = (String)tb_alias.getValueAt(i,1);
			if(name.equals(alias))
			{
				Dlg.showMessage(dlgInputString,"[" + name + "] " + GuiLanguage.msg_box_host_alias_alread_exist.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;
			}
		}

		Vector<String> vec = new Vector<String>(2,1);
		// The new label continues the sequence, so the fourth alias is labelled Alias4.
		vec.add(this.MutilAliasString + (cnt + 1));
		vec.add(name);
		alias_model.addRow(vec);	
		return true;
	}
	
	public boolean checkInputStringValid(int flag,String string)
	{
		// Flags 0, 1 and 2 match TYPE_INPUT_IP, TYPE_INPUT_ADD_ALIAS and TYPE_INPUT_MODIFY_ALIAS;
		// any other flag is rejected.
		switch(flag)
		{
			case 0:	return check_input_ip(string);
			case 1:	return check_add_alias(string);
			case 2:	return check_modify_alias(string);
			
		}
		return false;
	}
	
	public boolean DealInputEvent(int flag,String string)
	{
		switch(flag)
		{
			case 1:
	    		return add_a_alias(string);
			case 2:
				return modify_a_alias(string);
		}
		return false;
	}
	
	/**
	 * Returns false for the three flags this dialog uses and true for any other.
	 */
	public boolean InputInvalidDisposeDialog(int flag)
	{
		switch(flag)
		{
			case 0:		//dlg_ip_input
			case 1:		//add
			case 2:		//modify
				return false;
		}
		return true;
	}
	
	void btn_alias_add_actionPerformed(ActionEvent e) {
		dlgInputString = new DlgInputString(GuiMain.getDlgParent(),"FR_INPUT_ADD_ALIAS",this,1);
		RoseTools.toCenter(dlgInputString);
		dlgInputString.setVisible(true);
		
		
	}

	void btn_alias_modify_actionPerformed(ActionEvent e) {
		int row = tb_alias.getSelectedRow();
		if(row == -1)
			return;
		String string = (String)alias_model.getValueAt(row,1);
		
		dlgInputString = new DlgInputString(GuiMain.getDlgParent(),"FR_INPUT_MODIFY_ALIAS",this,2);
		dlgInputString.initValue(string);
		RoseTools.toCenter(dlgInputString);
		dlgInputString.setVisible(true);
		
		
	}

	/**
	 * Removes the selected alias and relabels the rows after it, so deleting Alias1 of three
	 * leaves Alias1 and Alias2. Deleting the last remaining row disables the buttons; otherwise
	 * the same or the previous row is selected.
	 */
	void btn_alias_delete_actionPerformed(ActionEvent e) {
		int row = tb_alias.getSelectedRow();
		int cnt = tb_alias.getRowCount();
		if(row < 0)
			return;
		alias_model.removeRow(row);

		for(int i = row;i < cnt - 1;i++)
			alias_model.setValueAt(MutilAliasString + (i + 1),i,0);
		
		if(cnt == 1)
		{
			btn_alias_delete.setEnabled(false);
			btn_alias_modify.setEnabled(false);
			return;
		}
		if(row == 0)
			tb_alias.setRowSelectionInterval(0,0);
		else
			tb_alias.setRowSelectionInterval(row - 1,row - 1);		
	}
		
	/**
	 * Runs on the worker thread. The steps stop at the first non-zero error: arbitral groups, job,
	 * then with bound data the dataset, connection, smart sync and difference verify. On error it
	 * reports, rolls back and re-enables the buttons; on success it logs, closes and brings the
	 * job into service.
	 */
	public void run() {
		//仲裁盘检测
		createConnect = false; 
		createDataset = false;
		if(RoseConst.isSupportArbitralDisk && !isNewGroupArbitralSucess())
		{
			btn_ok.setEnabled(true);
			btn_cancel.setEnabled(true);
			return;
		}
		
		int errorNo  = executeAppServiceCommand();
		//绑定数据集 
		if(0 == errorNo && cb_bind_data.isSelected())
		{
			errorNo = executeDatasetCommand();
			if(errorNo == 0)
			{
				errorNo = executeConnectionCommand();
				if(errorNo == 0)
				{
					errorNo = executeSmartSync();
					//数据校验
					if(errorNo == 0){
						errorNo = executeDifVerifyCmd();
					}
				}
			}
		}	
		
		if(0 != errorNo){
			String logString;
			if(IsNewJob){
				logString = GuiLanguage.msg_box_create_job_error.tag_s;
			}else{
				logString = GuiLanguage.msg_box_modify_job_error.tag_s;
			}
			Dlg.showMessage(this,logString,errorNo,GuiLanguage.title_create_new_job.tag_s,0);
			rollback();
			btn_ok.setEnabled(true);
			btn_cancel.setEnabled(true);
		}
		else { 
			int logCode;
			if(IsNewJob){
				// 113 is logged for a new job and 111 for a modification.
				logCode = 113;
			}else{
				logCode = 111;
			}
			GuiCenter.addInformationLog(true,logCode,0,activeServer,jobName);
			dispose();
			//将作业加入服务
			RoseSys.bringInAppService(cluSrvID, jobCreate);
		}	
	}


	/**
	 * Connections are deleted first and a failed delete stops the rollback there. Datasets are
	 * deleted only when one was created, and a new job's definition only after its datasets are
	 * gone.
	 */
	private void rollback()
	{
		if(createConnect)
		{
			if(!deleteConnection())
				return;
		}//~if(createConnect)
		
		if(createDataset)
		{
			if(deleteDataset())
				if(IsNewJob)
					deleteJob();
		}
	}
	

	/**
	 * Operation type 0 tells DlgFileSharedInput to add; it calls back addFileSharedNameAndPath.
	 */
	void btn_file_shared_add_actionPerformed(ActionEvent e) {
		IOServer ioServer = RoseSys.getIOServerByClusterServerId(cluSrvID);
		if(null == ioServer)
			return;
		
		dlgFileShared = new DlgFileSharedInput(GuiMain.getDlgParent(),this,ioServer.get_server_io_id(),0,"FR_ADD_FILE_SHARED");
		RoseTools.toCenter(dlgFileShared);
		dlgFileShared.setVisible(true);	
	}

	/**
	 * Ignores deselection and anything before initFinished, so filling the combo in
	 * initial_general does not move cluSrvID.
	 */
	void cb_active_server_itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.DESELECTED || !initFinished)
			return;


		RoseObject obj = (RoseObject)cb_active_server.getSelectedItem();
		if(obj == null)
			return;
		
		this.cluSrvID = obj.tag_i; 
		this.activeServer = obj.tag_s;
	}

	/**
	 * Removes the selected share. When one row was left, the buttons are disabled; otherwise the
	 * same or the previous row is selected.
	 */
	void btn_file_shared_delete_actionPerformed(ActionEvent e) {
		int row = tb_file_shared.getSelectedRow();
		int cnt = tb_file_shared.getRowCount();
		if(row >= 0)
		{
			model_table_file_shared.removeRow(row);	
		}

		if(cnt == 1)
		{
			btn_file_shared_delete.setEnabled(false);
			btn_file_shared_modify.setEnabled(false);
			return;
		}
		if(row == 0)
			tb_file_shared.setRowSelectionInterval(0,0);
		else
			tb_file_shared.setRowSelectionInterval(row - 1,row - 1);		
	}
	/**
	 * Selection enables modify and delete, then appUpdateOperateLimit may disable them again for a
	 * job being updated or detached.
	 */
	void tb_active_ip_valueChanged(ListSelectionEvent event) {
		int row = tb_active_ip.getSelectedRow();
		btn_modify.setEnabled(row >= 0);
		btn_delete.setEnabled(row >= 0);
		
		appUpdateOperateLimit();
	}
	
	void tb_alias_select_value_changed(ListSelectionEvent event) {
		if(isPreview)
			return;
		int row = tb_alias.getSelectedRow();
		btn_alias_delete.setEnabled(row >= 0);
		btn_alias_modify.setEnabled(row >= 0);
	}
	
	void tb_file_shared_select_value_changed(ListSelectionEvent event) {
		if(isPreview)
			return;
		int row = tb_file_shared.getSelectedRow();
		btn_file_shared_delete.setEnabled(row >= 0);
		btn_file_shared_modify.setEnabled(row >= 0);
		// A cell being edited is revalidated and repainted so the editor redraws for the new
		// selection.
		if(tb_file_shared.isEditing())
		{
			tb_file_shared.invalidate();
			tb_file_shared.validate();
			tb_file_shared.repaint();
		}
	}
	
	void tb_disk_list_select_value_changed(ListSelectionEvent event) {
		int index = tb_disk_list.getSelectedRow();
		btn_mod_disk.setEnabled(index >=0 && !isPreview);
		btn_del_disk.setEnabled(index >=0 && !isPreview);
		
		appUpdateOperateLimit();
	}

	/**
	 * Operation type 1 tells DlgFileSharedInput to modify the selected row.
	 */
	void btn_file_shared_modify_actionPerformed(ActionEvent e) {
		IOServer ioServer = RoseSys.getIOServerByClusterServerId(cluSrvID);
		int row = tb_file_shared.getSelectedRow();
		if(null == ioServer || row < 0)
			return;
		
		String name = (String)model_table_file_shared.getValueAt(row,0);
		String path = (String)model_table_file_shared.getValueAt(row,1);
	
		dlgFileShared = new DlgFileSharedInput(GuiMain.getDlgParent(),this,ioServer.get_server_io_id(),1,"FR_MODIFY_FILE_SHARED");
		dlgFileShared.initNameAndPath(name, path);
		RoseTools.toCenter(dlgFileShared);
		dlgFileShared.setVisible(true);	
	}

	/**
	 * Checks every row, from the last, for the same name and then the same path, ignoring case, so
	 * Docs and docs clash; when modifying, the selected row is skipped. A passed check updates
	 * that row or appends a new one.
	 */
	public boolean addFileSharedNameAndPath(int OPType,String SharedName,String sharedPath)
	{
		int row = tb_file_shared.getSelectedRow();
		String name,path;
		for(int i = model_table_file_shared.getRowCount() - 1;i >= 0;i--)
		{
			name = (String)model_table_file_shared.getValueAt(i,0);
			path = (String)model_table_file_shared.getValueAt(i,1);

			//修改时跳过当前选中行
			if(OPType == 1 && i == row)
				continue;

			if(name.toLowerCase().equals(SharedName.toLowerCase()))
			{
				Dlg.showMessage(dlgFileShared," [" + SharedName + "] " + GuiLanguage.msg_box_file_shared_name_repeat.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;	
			}

			if(path.toLowerCase().equals(sharedPath.toLowerCase()))
			{
				Dlg.showMessage(dlgFileShared," [" + sharedPath + "] " + GuiLanguage.msg_box_file_shared_path_repeat.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;	
			}
		}
			
		if(OPType == 1)
		{
			model_table_file_shared.setValueAt(SharedName,row,0);
			model_table_file_shared.setValueAt(sharedPath,row,1);
		}
		else{
			Vector<Object> vec = new Vector<Object>(2,1);
			vec.add(SharedName);
			vec.add(sharedPath);
			model_table_file_shared.addRow(vec);
		}

		return true;
	}
	
	void cb_bind_data_actionPerformed(ActionEvent e) {
		if(isPreview)
			return;
		
		boolean isSelected = cb_bind_data.isSelected();
		// Binding data while single start is on asks the user: reply 2 cancels the binding, reply
		// 0 turns single start off, any other reply keeps it.
		if(isSelected && pnlSingleStart.isSingleStart()){
			int replay = Dlg.showConfirm(this, GuiLanguageTools.getResource("TXT_CFM_DATA_SINGLE_START"), 0, 
					GuiLanguage.msgbox_title_message, 1);
			if(replay==2){
				cb_bind_data.setSelected(false);
				return;
			}
			pnlSingleStart.setSingleStart(replay != 0);
		}
	}
	
	void cb_bind_data_itemStateChanged(ItemEvent e) {
		if(isPreview)
			return;

		boolean isSelected = cb_bind_data.isSelected();
		// Type 10 jobs keep verify, take-over, policy and single start as load balancing set them.
		if(10 != this.jobType){
			cb_verify_take_over.setEnabled(isSelected);
			cb_start_cnn_take_over.setEnabled(isSelected);
			//支持应用管理策略
			pnlPolicy.handDataBindEvent(isSelected);
			//高速启动
			pnlSingleStart.updateBindData(isSelected);
		}
		//支持高速复制
		pnlSmartSync.setEnabled(isSelected);

		//参数定义按钮
		btn_rule_define.setEnabled(isSelected);
			
		adjustDataPageEnableState(isSelected);
	}


  /**
   * Each timeout control is enabled only when its mode button is both selected and enabled; the
   * sync spinner also needs its box ticked.
   */
  private void adjustDataModelEnableState(){
     boolean bSync = (rb_sync.isSelected()&& rb_sync.isEnabled());
     boolean bAsync = (rb_async.isSelected()&& rb_async.isEnabled());
     
     cb_sync_timeout.setEnabled(bSync);
     tf_sync_timeout.setEnabled(bSync && cb_sync_timeout.isSelected());
     lb_sync_time_unit.setEnabled(bSync);

     lb_async_timeout.setEnabled(bAsync);
     tf_async_timeout.setEnabled(bAsync);
     lb_async_time_unit.setEnabled(bAsync);
  }


  /**
   * Example: osType 0 with data bound disables sync and selects async, so only the async timeout
   * stays editable.
   */
  private void adjustDataPageEnableState(boolean bind_data){
     pnlSelConnIp.updateIpSelButtonStatus(bind_data);
	  lb_sel_model.setEnabled(bind_data);
	  lb_sel_rule.setEnabled(bind_data);
	  sp_data_rule.setEnabled(bind_data);
	  tb_rules.setEnabled(bind_data);
	  cb_targetLock.setEnabled(bind_data);
	  cb_DelOrphan.setEnabled(bind_data);
	  cbDifVerify.setEnabled(bind_data);
	  tf_sync_timeout.setEnabled(bind_data);
	  
	  if(bind_data==true){
	  	if(0 == osType || 2 == osType){
            // synchronous mode is not available for these system types
	  		rb_sync.setEnabled(false);
	  		rb_async.setSelected(true);
	  	}else{
	        rb_sync.setEnabled(true);
	  	}
        	rb_async.setEnabled(true);		
	  }else{
		rb_sync.setEnabled(false);
		rb_async.setEnabled(false);	
	  }
	  adjustDataModelEnableState();
  }

  void cb_sync_timeout_itemStateChanged(ItemEvent e)
  {
   // Changes apply only in sync mode, where the timeout spinner follows its box.
   if(rb_sync.isSelected()){
     if(cb_sync_timeout.isSelected()){
       tf_sync_timeout.setEnabled(true);
     }
     else{
       tf_sync_timeout.setEnabled(false);
     }
   }
  }

  /**
   * Passes clones of new_rule_vector so a cancelled edit leaves it untouched. After OK, unchanged
   * rules return early; otherwise the vector and table are replaced, NT defaults are applied when
   * the server type is 0 and the NT list is empty, and a non-empty instance name becomes the agent
   * SID.
   */
  void btn_rule_define_actionPerformed(ActionEvent e)
  {
    if(dlgDefineRule == null){
      dlgDefineRule = new DlgDefineDsRule(this,"Sel Rules",true);
    }else{
    	dlgDefineRule.setCbappSelect(false);
    }
    Vector<struct_dataset_rule> vec=new Vector<struct_dataset_rule>(10,2);
    struct_dataset_rule rule;
    for(int i = 0 ; i < new_rule_vector.size() ; i++){
    	 rule =  new_rule_vector.elementAt(i);

    	 vec.add( rule.Clone() );
    }
    
    // appType is refreshed from the combo so the rule dialog sees the current type.
    appType=((RoseObject) cb_type.getSelectedItem()).tag_i;
    IOServer ioServer = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    int cluIoSrvID = ioServer.get_server_io_id();
    if( dlgDefineRule.initial(appType, cluIoSrvID ,vec,isAppRevRules)){

      RoseTools.toCenter(dlgDefineRule);
      dlgDefineRule.setVisible(true);
      
      dlgDefineRule.setAuthFlags( false , true );
      
      if(dlgDefineRule.isCancled())return;
      isAppRevRules = (dlgDefineRule.isRevAppRules() == 4)?true:false;
      vec = dlgDefineRule.getRuleVec();
      
      if (RoseSys.checkDsRulesChanged(vec, new_rule_vector)) return; 

      new_rule_vector.removeAllElements();
      if(vec!=null)
	      new_rule_vector.addAll(vec); 
      installDataRule(vec);
      if((0 == ioServer.get_server_type()) && (pnlNt.isEmpty()==true)){
          pnlNt.setDefaultValue(appType,dlgDefineRule.getAppInstanceName());
      }
      if(dlgDefineRule.getAppInstanceName().length() > 0){
          pnlAgent.setSid(dlgDefineRule.getAppInstanceName());
      }
    }
  }
    /**
     * Requires at least one rule. Except on osType 1, it fails when the uppercased first character
     * of any rule path appears anywhere in a disk's mount point, such as rule d:\data with mount
     * point D:.
     */
    boolean checkRulesValidity()
    {
        if(new_rule_vector.size()==0)
        {
            Toolkit.getDefaultToolkit().beep();
            Dlg.showMessage(this, GuiLanguage.msgbox_have_a_include_rule, 0,
                    GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if(1==osType) return true;
        final int num = new_rule_vector.size();
        for(int i = 0 ; i < num ; i++){
            struct_dataset_rule rule = new_rule_vector.get(i);
            for( int j = 0 ; j < tb_disk_list.getRowCount() ; j++){
            	struct_res_disk_data diskNew = (struct_res_disk_data)(((RoseObject) tb_disk_model.getValueAt(j,0)).tag_o);
                char disk1 = rule.getPath().charAt(0);
                disk1 = Character.toUpperCase( disk1 );
                String mountPoint = diskNew.getMountPoint();
                for(int m = 0; m < mountPoint.length();m++){
                    char disk2 = mountPoint.charAt(m);
                        if(disk1 == disk2){
                            Dlg.showMessage(this, GuiLanguage.msgbox_munt_point_and_rule_is_same, 0,
                            GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                }
            }
        }

        return true;
    }

  /**
   * Removes dr from the vector, then decides whether to re-add it at the front. Step 1 finds the
   * longest other path that is a proper prefix of dr's path and drops dr when that rule already
   * covers or conflicts with it, for example C:\data\ under an existing recursive include of C:\.
   * With no covering rule an exclude is dropped. Step 2 resolves rules on the same path.
   */
  void optimizeRulesCollection (struct_dataset_rule dr, Vector<struct_dataset_rule> vector)
  {
	int   i;
	String path = dr.getPath();
	boolean isInclude = dr.isInclude();
	// True when the path's last character is File.separatorChar.
	boolean isFile = ( path.lastIndexOf (File.separatorChar) == (path.length() - 1) );
	int v_count = 0;
	int    location = -1;
	int    pathLen = 0;
	
	struct_dataset_rule ds_L = null;
	struct_dataset_rule ds = null;
	boolean againadd = true;

	vector.removeElement (dr);
	v_count = vector.size ();

	// > step 1: check if current rule covered by another rule
	for (i = 0; i < v_count; i++) {
	    ds_L = vector.elementAt (i);
	    if ( (path.indexOf (ds_L.getPath ()) == 0)
		&& !path.equals (ds_L.getPath ()) && (ds_L.getPath ().length () > pathLen)) {
		pathLen = ds_L.getPath ().length ();
		location = i;
	    }
	}
	if (location != -1) {
	    ds_L = vector.elementAt (location);
	    if ( !ds_L.isInclude () && ds_L.isRecsub () && !isInclude) {
		againadd = false;
	    }
	    else if (ds_L.isInclude () && ds_L.isRecsub () && isInclude) {
		againadd = false;
	    }
	    else if (!ds_L.isInclude () && !ds_L.isRecsub () && isInclude && dr.isRecsub ()) {
		againadd = false;
	    }
	    else if (ds_L.isInclude () && !ds_L.isRecsub () && !isInclude) {

		againadd = false;
	    }
	}
	else if ( !isInclude) {
	    againadd = false;
	}
	if ( !againadd) {
	    return;
	}

	// > step 2: resolve conflicts with rules on the same path
	for (i = 0; i < v_count; i++) {
	    ds = vector.elementAt (i);
	    if (ds.getPath ().equals (path)) {

		if (isFile
		&& ( (isInclude && ds.isInclude ()) || (!isInclude && !ds.isInclude ()))) {
		    againadd = false;
		}
		else if (isFile) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		}
		else if (isInclude && dr.isRecsub () && ds.isInclude () && ds.isRecsub ()) {

		    againadd = false;
		}
		// delete old add new
		else if (isInclude && dr.isRecsub () && ds.isInclude () && !ds.isRecsub ()) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		}
		else if (isInclude && !dr.isRecsub () && ds.isInclude () && ds.isRecsub ()) {

		    againadd = false;
		}
		else if (isInclude && ds.isInclude ()) {

		    againadd = false;
		}
		// delete old, do not add new
		else if ( (isInclude && dr.isRecsub () && !ds.isInclude () && ds.isRecsub ())
		     || ( !isInclude && dr.isRecsub () && ds.isInclude () && ds.isRecsub ())) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		    againadd = false;
		}
		// delete old, do not add new
		else if ( (isInclude && !dr.isRecsub () && !ds.isInclude ())
			 || ( !isInclude && ds.isInclude () && !ds.isRecsub ())) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		    againadd = false;
		}
	    }
	}

	if (againadd) {
	    vector.insertElementAt (dr, 0);
	}
	return;
  }

/**
 * With a / separator the path must start with / and each backslash must be followed by \, * or ?.
 * Otherwise it may not contain /, ", <, > or | and a colon only at index 1, and must begin with a
 * drive C to Z followed by :\, so D:\x passes and A:\x fails.
 */
boolean checkpathvalid(String path){
		if (path == null || path.trim().length()==0){
			Toolkit.getDefaultToolkit().beep();
			Dlg.showMessageDialog(this, GuiLanguage.msgbox_rule_path_is_null,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	if ( File.separatorChar == '/' && path.indexOf("/") != 0)
        {
                Toolkit.getDefaultToolkit().beep();
                Dlg.showMessageDialog(this, GuiLanguage.msgbox_invalid_rule_path ,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
                return false;
        }
        if (File.separatorChar == '/' && path != null)
		{
        	for (int i = 0;i < path.length();i++){
        		if (path.charAt(i) == '\\'){
        			if (i+1 == path.length() || (path.charAt(i+1) != '\\' && path.charAt(i+1) != '*' && path.charAt(i+1) != '?')){
        	            Toolkit.getDefaultToolkit().beep();
        	            Dlg.showMessageDialog(this, GuiLanguage.msgbox_character_pair_error);
        	            return false;
        			}else
        				i++;
        		}
        	}
		} 
        else{
	        if (( File.separatorChar != '/' && path.indexOf("/") != -1)
	                             || (path.indexOf(":") != -1 && path.lastIndexOf(":") != 1)
	                             || path.indexOf("\"") != -1
	                             || path.indexOf("<") != -1
	                             || path.indexOf(">") != -1
	                             || path.indexOf("|") != -1 ){
	            Toolkit.getDefaultToolkit().beep();
	            Dlg.showMessageDialog(this, GuiLanguage.msgbox_filename_include_particular_character,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
	        else if ((Character.toUpperCase(path.charAt(0)) < 'C') 
	                         || (Character.toUpperCase(path.charAt(0)) > 'Z')       
	                         || (path.indexOf(":\\") != 1))
	        {
	            Toolkit.getDefaultToolkit().beep();
	            Dlg.showMessage(this, GuiLanguage.msgbox_have_a_include_rule,0,
	                            GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
        }
    return true;
  } 

    void initMultiLanguage(){
        Object[][] list = new Object[][]{
                {lbArpIp,"LB_ARP_IP_LIST"},
                {btn_add,"BTN_ADD"},
                {btn_delete,"BTN_DEL"},
                {btn_modify,"BTN_MODIFY"},
                {btn_ok,"BTN_OK"},
                {btn_cancel,"BTN_CANCEL"},
                {btn_file_shared_add,"BTN_ADD"},
                {btn_file_shared_modify,"BTN_MODIFY"},
                {btn_file_shared_delete,"BTN_DEL"},

                {btn_alias_add,"BTN_ADD"},
                {btn_alias_modify,"BTN_MODIFY_I"},
                {btn_alias_delete,"BTN_DEL_L"},

                {lb_job_name,"LB_NAME"},
                {lb_type,"LB_TYPE"},
                {lb_group_id,"LB_GROUP_ID"},
                {lb_active_server,"LB_DEFAULT_SERVER"},
                {cb_switch_back,"CB_SWITCH_BACK"},
                {tb_border_active_ip,"TB_ACTIVE_IP"},
                {tb_holding_nic,"TB_HOLDING_NIC"},
                {lb_dns_server,"LB_DNS_SERVER"},


                {cb_verify_bring_in,"CB_VERIFY_BRING_IN"},
                {cb_verify_take_over,"CB_VERIFY_TAKE_OVER"},
                {cbErrorSwitch,"DLG_CNN_FAILOVER_CB_AUTO_FIALOVER"},
                {cbSyncTime,"TEXT_SWITCH_SYNC_TIME"},
                {lbRestartTime, "LB_RESTART_TIMES"},
                {title_border_file_shared,"TITLE_BORDER_FILE_SHARED"},
                {title_border_host_alias,"TITLE_BORDER_HOST_ALIAS"},
                {title_border_dns_redirect,"TITLE_BORDER_DNS_REDIRECT"},
                {cb_targetLock, "CB_TARGETLOCK"},
                {cb_DelOrphan, "CB_DELORPHAN"},
                {cbDifVerify, "USE_VERIFY_DIFFERENCE"},
	            {cb_bind_data,"CB_NEW_JOB_BIND_DATA"},
	            {lb_sel_model,"LB_NEW_JOB_SEL_MODEL"},
	            {rb_sync,"RB_NEW_JOB_SYNC"},
	            {cb_sync_timeout,"CB_NEW_JOB_SYNC_TIMEOUT"},
	            {lb_sync_time_unit,"LB_NEW_JOB_SYNC_TIME_UNIT"},
	            {rb_async,"RB_NEW_JOB_ASYNC"},
	            {lb_async_timeout,"LB_NEW_JOB_ASYNC_TIMEOUT"},
	            {lb_async_time_unit,"LB_NEW_JOB_ASYNC_TIME_UNIT"},
	            {lb_sel_rule,"LB_NEW_JOB_SEL_RULE"},
	            {btn_rule_define,"BTN_MODIFY"},
	            {btn_add_disk,"BTN_ADD"},
	            {btn_mod_disk,"BTN_MODIFY"},
	            {btn_del_disk,"BTN_DELETE"},
	            {lb_shutdownTime,"LB_SHUTDOWN_TIME"},
	            {lb_timeUnit,"LB_SERVER_OPTIONS_DISK_CHECK_INTERVAL_SECOND"},
	            {lbErrorDelayTime,"LB_ERROR_DELAY_TIME"},
	            {lbNotice,"TA_POLICY_RESTART_NOTICE"},
	            {lbRestartTime,"LB_MAX_RESTART_TIME"},
	            {rbNotResetRestartTime,"RB_NOT_CLEAR_CURRENT_RESTART_TIME"},
	            {rbResetInterval,"LB_CREAR_RESTART_TIME_INTERVAL"},
	            {lbIntervalUnit,"LB_CLEAR_CURRENT_RESTART_TIME_UNIT"}
        };
        // Pairs each component with its resource key; tab titles are then assigned by position, so
        // each list must match the tab order jbInit created.
        GuiLanguageTools.installMultiLanguage(list);
        Object[] List={	"TABTITLE_GENERAL",
			"TABTITLE_IP",
			"TABTITLE_DATA",
			"TABTITLE_POLICY",
			"TABTITLE_SHARE_DISK",
			"TABTITLE_ARBITRAL_DISK",
			"TABTITLE_NT_SERVICE",
			"TABTITLE_FILE_SHARED_AND_ALIAS",
			"TEXT_PROC_RES",
			"TABTITLE_AGENT"
		};
        Object[] SimpleList={	"TABTITLE_GENERAL",
    			"TABTITLE_IP",
    			"TABTITLE_DATA",
    			"TABTITLE_POLICY",
    			"TABTITLE_NT_SERVICE"
    		};
        if(!RoseConst.isSupportSimpleConfig)
        	GuiLanguageTools.install_tabbed_panel_title_multi_language(tb_main,List);
        else
        	GuiLanguageTools.install_tabbed_panel_title_multi_language(tb_main,SimpleList);
    }

	void cbNotResetRestartTime_itemStateChanged(ItemEvent e){
		// Not clearing the count makes the interval irrelevant, so its field becomes read-only.
		boolean b = rbNotResetRestartTime.isSelected();
		tf_reset_interval.setEditable(!b);
		
	}

    /**
     * Used when a new job's type changes: rules, NT services and the rule dialog's authorisation
     * are reset.
     */
    private void clearAllData() {
        if (data_rule_model != null) {
            data_rule_model.setRowCount(0);
            new_rule_vector.clear();
        }
        if (0 == osType) {
            pnlNt.clearData();
        }
        if (dlgDefineRule != null) {
            dlgDefineRule.resetAuth();
        }

    }

    /**
     * Used when a new job switches to type 10: rows, ARP list and error delay go back to empty
     * defaults.
     */
    private void resetActiveIpData() {
        model_acticve_ip.setRowCount(0);
        tfArpIpList.setText("");
        tfErrorDelayTime.setText("0");
        pnlResIp.resetData();
    }

    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        // Only key presses act, so one key stroke triggers once.
        if (keyID == KeyEvent.KEY_RELEASED) {
            return;
        }
        // Escape behaves like Cancel and is ignored while Cancel is disabled.
        if (keyCode == KeyEvent.VK_ESCAPE) {
            if (btn_cancel.isEnabled()) {
                btnCancel_actionPerformed(null);
            }
        } else if (keyCode == KeyEvent.VK_ENTER) {
            if (source == btn_add) {
                btn_add_actionPerformed(null);
            } else if (source == btn_delete) {
                btn_delete_actionPerformed(null);
            } else if (source == btn_modify) {
                btn_modify_actionPerformed(null);
            } else if (source == btn_cancel) {
                btnCancel_actionPerformed(null);
            } else if (source == btn_alias_add) {
                btn_alias_add_actionPerformed(null);
            } else if (source == btn_alias_delete) {
                btn_alias_delete_actionPerformed(null);
            } else if (source == btn_alias_modify) {
                btn_alias_modify_actionPerformed(null);
            } else if (source == btn_file_shared_add) {
                btn_file_shared_add_actionPerformed(null);
            } else if (source == btn_file_shared_delete) {
                btn_file_shared_delete_actionPerformed(null);
            } else if (source == btn_file_shared_modify) {
                btn_file_shared_modify_actionPerformed(null);
            } else if (source == btn_rule_define) {
                btn_rule_define_actionPerformed(null);
            } else {
                // Enter anywhere else acts as OK, but only while OK is enabled.
                if (btn_ok.isEnabled()) {
                    btnOk_actionPerformed(null);
                }
            }
        }

    }

    /**
     * Handles the alias, file-share, rule, active-IP and bind-data buttons by comparing the event
     * source.
     */
    private class SymActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == btn_file_shared_add) {
                btn_file_shared_add_actionPerformed(e);
            } else if (source == btn_file_shared_delete) {
                btn_file_shared_delete_actionPerformed(e);
            } else if (source == btn_alias_add) {
                btn_alias_add_actionPerformed(e);
            } else if (source == btn_alias_delete) {
                btn_alias_delete_actionPerformed(e);
            } else if (source == btn_alias_modify) {
                btn_alias_modify_actionPerformed(e);
            } else if (source == btn_file_shared_modify) {
                btn_file_shared_modify_actionPerformed(e);
            } else if (source == btn_rule_define) {
                btn_rule_define_actionPerformed(e);
            } else if (source == btn_add) {
                btn_add_actionPerformed(e);
            } else if (source == btn_modify) {
                btn_modify_actionPerformed(e);
            } else if (source == btn_delete) {
                btn_delete_actionPerformed(e);
            } else if (source == cb_bind_data) {
                cb_bind_data_actionPerformed(e);
            }
        }

    }

    /**
     * Mode buttons react only on selection, since the group deselects the other button at the same
     * time.
     */
    private class SymItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (source == cb_active_server) {
                cb_active_server_itemStateChanged(e);
            } else if (source == rb_sync) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    adjustDataModelEnableState();
                }
            } else if (source == rb_async) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    adjustDataModelEnableState();
                }
            } else if (source == cb_sync_timeout) {
                cb_sync_timeout_itemStateChanged(e);
            } else if (source == cb_bind_data) {
                cb_bind_data_itemStateChanged(e);
            }
        }

    }

    /**
     * Removes the selected row and selects the same or previous row; deleting the only row
     * disables modify and delete. Adding is enabled again while fewer than four groups and eight
     * IPs remain.
     */
    void btn_delete_actionPerformed(ActionEvent e) {
        int row = tb_active_ip.getSelectedRow();
        int cnt = tb_active_ip.getRowCount();
        if (row < 0 || row >= model_acticve_ip.getRowCount()) {
            return;
        }
        model_acticve_ip.removeRow(row);
        if (cnt == 1) {
            btn_delete.setEnabled(false);
            btn_modify.setEnabled(false);
        } else {
            if (row == 0) {
                tb_active_ip.setRowSelectionInterval(0, 0);
            } else {
                tb_active_ip.setRowSelectionInterval(row - 1, row - 1);
            }
        }
        cnt--;
        btn_add.setEnabled(cnt < 4 && getActiveIpCount() < 8);
    }

    /**
     * The count of IPs already used is passed so the IP dialog can enforce the limit of eight.
     */
    void btn_add_actionPerformed(ActionEvent e) {
        dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_ADD_IP_AND_MASK"),this,0,osType);
        dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
        RoseTools.toCenter(dlg_ip_input);
        dlg_ip_input.setVisible(true);
    }

    /**
     * Reads every column of the selected row, including NIC inner names and the optional flags,
     * and passes them to the dialog; osType 0 adds alias and source IP values.
     */
    void btn_modify_initData(int row) {
        if (0 == osType) {
            if (row == -1 || row >= model_acticve_ip.getRowCount()) {
                return;
            }
            dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_MODIFY_IP_AND_MASK"),this,1,osType);

            String ip = getActiveIp(row);
            String alias = getAlias(row);
            String mask = getActiveIpNetmask(row);
            String nic1 = getActiveIpNicInnerNames(row, 0);
            String nic2 = getActiveIpNicInnerNames(row, 1);
            boolean replace = getActiveIpReplace(row);
            boolean isSource = isSourceIp(row);
            String mac = getactiveipMac(row);
            dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
            dlg_ip_input.initIpData(ip, mask, alias, nic1, nic2, replace, isSource, mac);
        } else {
            if (row == -1 || row >= model_acticve_ip.getRowCount()) {
                return;
            }
            dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_MODIFY_IP_AND_MASK"),this,1,osType);

            String ip = getActiveIp(row);
            String mask = getActiveIpNetmask(row);
            String nic1 = getActiveIpNicInnerNames(row, 0);
            String nic2 = getActiveIpNicInnerNames(row, 1);
            boolean replace = getActiveIpReplace(row);
            String mac = getactiveipMac(row);
            dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
            dlg_ip_input.initIpDataForLinux(ip, mask, nic1, nic2, replace, mac);
        }
    }

    void btn_modify_actionPerformed(ActionEvent e) {
        int row = tb_active_ip.getSelectedRow();
        if (row == -1 || row >= model_acticve_ip.getRowCount()) {
            return;
        }
        btn_modify_initData(row);
        RoseTools.toCenter(dlg_ip_input);
        dlg_ip_input.setVisible(true);
    }

    /**
     * Place 0 appends a row with blank cells for every column the table has, so later places can
     * write by index into the last row: 1 the NIC objects, 2 Replace, 3 Source IP, 4 MAC and 5 the
     * alias. Adding is disabled at four groups or eight IPs.
     */
    @Override
    public void DealAddNetAndMask(int OPlace, Object obj1, Object obj2) {
        if(0 == osType){
            if (OPlace == 0) {
                Vector<String> vec = new Vector<>(2, 1);
                vec.add(obj1.toString());
                vec.add(obj2.toString());
                vec.add("");
                vec.add("");
                vec.add("");
                if(RoseConst.isSupportReplaceIP){
                    vec.add("");
                }
                if(RoseConst.isSupportSourceIp){
                    vec.add("");
                }
                if(RoseConst.isSupportVirtualMacAddress){
                    vec.add("");
                }
                model_acticve_ip.addRow(vec);
                if (model_acticve_ip.getRowCount() >= 4 || getActiveIpCount() >= 8) {
                    btn_add.setEnabled(false);
                }
            }else if(OPlace == 1){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 3);
                model_acticve_ip.setValueAt(obj2, index, 4);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, 5);
                }
            }else if(3 == OPlace){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, getSourceIpColumnIndex());
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, getVirtualMacAddrColumnIndex());
                }
            }else if(OPlace == 5){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 2);
            }
        } else {
            if (OPlace == 0) {
                Vector<String> vec = new Vector<>(2, 1);
                vec.add(obj1.toString());
                vec.add(obj2.toString());
                vec.add("");
                vec.add("");
                if(RoseConst.isSupportReplaceIP){
                    vec.add("");
                }
                if(RoseConst.isSupportVirtualMacAddress){
                    vec.add("");
                }
                model_acticve_ip.addRow(vec);
                if (model_acticve_ip.getRowCount() >= 4 || getActiveIpCount() >= 8) {
                    btn_add.setEnabled(false);
                }
            }else if(OPlace == 1){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 2);
                model_acticve_ip.setValueAt(obj2, index, 3);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, 4);
                }
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, getVirtualMacAddrColumnIndex());
                }
            }
        }
    }

    /**
     * Uses the same place-to-column map as DealAddNetAndMask but writes to the selected row; place
     * 3 and 5 exist only on osType 0.
     */
    @Override
    public void ModifyNetAndMask(int OPlace, Object obj1, Object obj2) {
        int row = tb_active_ip.getSelectedRow();
        if(row == -1){
            return;
        }
        if(0 == osType){
            if(OPlace == 0){
                model_acticve_ip.setValueAt(obj1, row, 0);
                model_acticve_ip.setValueAt(obj2, row, 1);
            }else if(OPlace == 1){
                model_acticve_ip.setValueAt(obj1, row, 3);
                model_acticve_ip.setValueAt(obj2, row, 4);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    model_acticve_ip.setValueAt(obj1, row, 5);
                }
            }else if(3 == OPlace){
                model_acticve_ip.setValueAt(obj1, row, getSourceIpColumnIndex());
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    model_acticve_ip.setValueAt(obj1, row, getVirtualMacAddrColumnIndex());
                }
            }else if(OPlace == 5){
                model_acticve_ip.setValueAt(obj1, row, 2);
            }
        }else{
            if(OPlace == 0){
                model_acticve_ip.setValueAt(obj1, row, 0);
                model_acticve_ip.setValueAt(obj2, row, 1);
            }else if(OPlace == 1){
                model_acticve_ip.setValueAt(obj1, row, 2);
                model_acticve_ip.setValueAt(obj2, row, 3);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    model_acticve_ip.setValueAt(obj1, row, 4);
                }
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    model_acticve_ip.setValueAt(obj1, row, getVirtualMacAddrColumnIndex());
                }
            }
        }
    }

    /**
     * Rejects obj1 when another row already has it: for place 4 the row's MAC, otherwise one of
     * the row's comma-separated IPs. Type 1, modifying, skips the selected row so a row may keep
     * its own value.
     */
    @Override
    public boolean CheckIsValid(int OPlace,int Otype, Object obj1, Object obj2) {
        int row = -1;
        Vector<String> string = new Vector<>(0, 1);
        if(Otype == 1){
            row = tb_active_ip.getSelectedRow();
        }
        int cnt = model_acticve_ip.getRowCount();
        for (int i = 0; i < cnt; i++) {
            if (i != row) {
                string.clear();
                String message;
                if(OPlace == 4){
                    string.add(getactiveipMac(i));
                    message = GuiLanguage.msg_box_mac_alread_exist.tag_s;
                } else {
                    string.addAll(Arrays.asList(getActiveIp(i).split(",", -1)));
                    message = GuiLanguage.msg_box_ip_alread_exist.tag_s;
                }

                if (string.contains(obj1.toString())) {

                    Dlg.showMessage(dlg_ip_input, "[" + obj1.toString() + "] " + message, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                    return false;
                }
            }
        }
        return true;
    }

}
