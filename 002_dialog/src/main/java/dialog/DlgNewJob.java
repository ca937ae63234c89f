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

public class DlgNewJob extends JDialog
    implements InputStringInterface,
               Runnable,
               InterfaceInputFileShared,
        InterfaceHelpOnline,
        InterfaceKeyEvent,
        InputIpAndMaskInterface {
    private JTable tb_rules = new JTable();
    private JCheckBox cb_bind_data = new JCheckBox();
    private JButton btn_rule_define = new JButton();
    /**
     * Sends each table's selection event to that table's handler by comparing the event source
     * with the table's selection model; sources with no matching branch are ignored.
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
    /**
     * Fixed serialVersionUID; keep it unchanged so serialized instances of this dialog stay
     * compatible.
     */
    private static final long serialVersionUID = -7440683289184982019L;
    private static final String SIGN_ERP = "ERP";
    /**
     * Input modes: 0 for entering an IP, 1 for adding an alias, 2 for modifying an alias.
     */
    private static final int TYPE_INPUT_IP = 0;
    private static final int TYPE_INPUT_ADD_ALIAS = 1;
    private static final int TYPE_INPUT_MODIFY_ALIAS = 2;
    private static final int originalWidth = 726;
    private static final int originalHeigth = 720;

    private int server1ColumnIndex;
    private int server2ColumnIndex;

    private PanelSingleStart pnlSingleStart = new PanelSingleStart();
    private JCheckBox cbErrorSwitch = new JCheckBox();
    private JCheckBox cbSyncTime = new JCheckBox();

    private String jobName = null;
    private int useTargetLock = 0;

    /**
     * Starts with capacity 4 and grows by 1, so memory grows one slot at a time as entries are
     * added.
     */
    private Vector<String> redirectoryDnsServerIP = new Vector<String>(4, 1); //用户输入的DNS 服务器的IP
    private Vector<String> oldRedirectoryDnsServerIP = null;

    /**
     * -1 means no value has been assigned yet; the other -1 IDs below use the same rule.
     */
    private int smallCluSrvID = -1; //小机节点的CluSrvID
    private int activeCluSrvID = -1; //双机的CluSrvID
    private String smallServerHostID = null;
    private int smallServerCnntID = -1;
    private int smallServerDsID = -1;
    private String smallServerName = null;
    private Vector<StructIpAddr> smallServerIP = new Vector<StructIpAddr>(); //用户输入的小机的IP
    private Vector<StructIpAddr> oldSmallServerIP = new Vector<StructIpAddr>();


    private String activeServer = null; //活动服务器
    private int bigCluSrvID = -1; //大机节点的CluSrvID
    private String bigServerHostID = null;
    private int bigServerCnntID = -1;
    private int bigServerDsID = -1;
    private String bigServerName = null;
    private int clusterId = -1; //cluster ID。
    /**
     * Defaults to 3, but the constructor always overwrites it with the osType argument.
     */
    private int osType = 3;
    private Vector<StructIpAddr> bigServerIP = new Vector<StructIpAddr>(); //用户输入的大机的IP
    private Vector<StructIpAddr> oldBigServerIP = new Vector<StructIpAddr>();

    private int bind_conn_rep_model = -1;
    private int rep_model_sync_time_out = -1;
    private int rep_model_async_time_out = -1;
    private boolean old_job_use_conn = false;
    private boolean oldErrorSwitch = true;
    private int old_async_timeout = 0;
    /**
     * 是否新建了连接和规则
     */
    private boolean createDataset = false;
    private boolean createConnect = false;
    /**
     * The spelling of this field name is kept as it is, because other code refers to it.
     */
    private boolean isJobRigth = false;
    private int cluSrvID;
    private boolean IsNewJob = false;
    private boolean isJobChanged = true;
    private boolean isConnectionChanged = false;
    private int jobType = -1; //job_type
    private struct_app_service_object job = null;
    private StructNewConnection conn = null;
    private struct_client_dataset dataset = null;
    private struct_intelligent_sync_tech smartSyncTech = null;
    private struct_intelligent_sync_tech modifySmartSyncTech = new struct_intelligent_sync_tech();
    private struct_dif_verify difVerify = null;
    private int oldDataFlag = 0;
    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    private int appType = 0;
    private RendererAttributesCell data_rule_attr_render = new RendererAttributesCell();
    private RendererTableNotSelectBorder render_tb_no_sel_border = new RendererTableNotSelectBorder();
    private boolean isPreview = false;
    private boolean DiplayFinish = false;

    private RendererTableNotSelectBorder table_render_no_border = new RendererTableNotSelectBorder();
    private RendererTableActiveIpNicName  table_render_nic  = new RendererTableActiveIpNicName();
    private ModelPartialReadonlyTable alias_model;
    private ModelPartialReadonlyTable model_table_file_shared;
    /**
     * Starts with capacity 10 and grows by 2 as rules are added; the two old-rule vectors use the
     * same sizing.
     */
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule> (10, 2);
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
    private JButton btn_ok = new JButton();
    private JButton btn_cancel = new JButton();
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
    private boolean bOldStartCnnTakeOver = false;
    private JCheckBox cb_start_cnn_take_over = new JCheckBox();
    private JPanel pl_Policy = new JPanel();
    private JPanel pl_agent = new JPanel();
    private PanelProcRes pnlProcRes = new PanelProcRes();
    private PanelPolicy  pnlPolicy  = new PanelPolicy(false);
    private JPanel pl_PolicyRestart = new JPanel();
    private RLabel lbNotice = new RLabel();
    private JLabel lbRestartTime = new JLabel("最大重启次数");
    private RTextField2 tf_restart_time = new RTextField2();
    private JRadioButton rbNotResetRestartTime = new JRadioButton("不清除当前重启次数");
    private JRadioButton rbResetInterval = new JRadioButton("超过时间间隔");
    private RTextField2 tf_reset_interval = new RTextField2();
    private JLabel lbIntervalUnit = new JLabel("秒，将自动清除重启次数计数");
    private JLabel lbRestartDelayTime = new JLabel();
    private RTextField2 tfRestartDelayTime = new RTextField2();
    private JLabel lbRestartDelayTimeUnit = new JLabel();
    private PanelAgent pnlAgent = new PanelAgent();

    private TitledBorder tb_border_active_ip = new TitledBorder("");
    private TitledBorder tb_holding_nic = new TitledBorder("");

    private DefaultComboBoxModel<RoseObject> model_cb_switch_back = new DefaultComboBoxModel<RoseObject>();
    private DefaultComboBoxModel<RoseObject> model_cb_type = new DefaultComboBoxModel<RoseObject>();

    /**
     * Light 1-pixel top line; thread wraps it under a darker 1-pixel line, giving a two-tone
     * separator.
     */
    private Border inner =
            BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230));
    private Border thread =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(146, 146, 146)), inner);

    private boolean isAppRevRules = true;

    private DlgNewActiveIp dlg_ip_input;
    private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);

    private PanelResIp pnlResIp = new PanelResIp(false);

    JLabel lbErrorDelayTime = new JLabel(); // 服务错误时间
    RTextField2 tfErrorDelayTime = new RTextField2();
    JLabel lbErrorDelayTime1 = new JLabel();// 秒 单位

    private JPanel btnBox = new JPanel();
    private JPanel plErrorTime = new JPanel();

    private PanelArbitralGroup plArbitral = new PanelArbitralGroup();

    private RLabel lbArpIp = new RLabel();
    private RTextField2 tfArpIpList = new RTextField2();
    private JPanel plArpIpList = new JPanel();

    //提供停服时长的配置选项
    private JLabel lb_shutdownTime = new JLabel();
    /**
     * Text field that, when it is not being edited and its value parses to 0, draws a gray
     * "Default" placeholder instead of the number; any nonzero value is painted normally.
     */
    private RTextField2 tf_shutdownTime = new RTextField2(){
    	private JTextField tfMapShow = null;
    	public void paint(Graphics g) {
    		// The placeholder is only drawn when the field is disabled, read-only or unfocused;
    		// while the user is typing, the real text is always shown.
    		if(!isEnabled() || !isEditable() || !isFocusOwner()) {
    			// 不可用或不可编辑或失去了焦点，说明是映射前，映射之后Text一定不能为空
    			int value = Integer.parseInt(getText());
    			if(0 != value) {
    				super.paint(g);
    				return;
    			}
    			// The placeholder field and the focus listener are created once, on the first
    			// paint of a zero value, so repeated paints do not stack extra listeners.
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
    			// The placeholder is never added to a container, so it gets this field's size and
    			// enabled/editable state by hand before painting into the same Graphics.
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
    private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();

    private boolean isCreate = false;

    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);

    /**
     * osType 0 adds two table columns before the server columns, so the server columns sit at
     * indexes 3 and 4; for any other osType they sit at 2 and 3.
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
        // Layout errors are only printed; construction goes on, and the listeners below are still
        // attached to whatever jbInit built.
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

        SymAction lSymAction = new SymAction();
        btn_add.addActionListener(lSymAction);

        SymListSelection lSymListSelection = new SymListSelection();
        tb_active_ip.getSelectionModel().addListSelectionListener(
                lSymListSelection);
        // The alias and file-shared tables only get the selection listener when osType is 0; for
        // other types their selection changes are never routed through SymListSelection.
        if(0 == osType){
          tb_alias.getSelectionModel().addListSelectionListener(
                  lSymListSelection);
          tb_file_shared.getSelectionModel().addListSelectionListener(lSymListSelection);
        }
        tb_disk_list.getSelectionModel().addListSelectionListener(lSymListSelection);
        // tb_rules shares the listener, but SymListSelection has no branch for its selection
        // model, so its selection changes reach no handler.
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

        // This runs after all listeners are attached, so any selection or focus events it fires
        // during setup already reach their handlers.
        put_components();

        // The rule-define button starts out enabled only if the bind-data box is already checked.
        btn_rule_define.setEnabled(cb_bind_data.isSelected());
        // The size is set last so the componentResized handler sees a fully built dialog; 726 x
        // 720 is the dialog's initial size.
        setSize(originalWidth, originalHeigth);
    }

    /**
     * Only closing events from this dialog itself are forwarded to the closing handler.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DlgNewJob.this) {
                dlg_new_job_WindowClosing(event);
            }
        }
    }

    /**
     * One listener serves every button; each event is sent on by comparing its source, and sources
     * with no matching branch are ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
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

    class SymFocus extends java.awt.event.FocusAdapter {
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == tf_job_name) {
                tfJobName_focusGained(event);
            }
        }
    }

    /**
     * Shown and resized events are handled only when they come from this dialog, not from child
     * components.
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

}
