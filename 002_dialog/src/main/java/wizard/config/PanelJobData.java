/*
 * Builds and runs one step of a setup wizard, where the user chooses whether a job copies data,
 * which connection addresses it uses, whether target writes are synchronous or asynchronous with
 * their timeouts, and which dataset rules apply. jbInit lays out the widgets, addListener and
 * put_components wire them and load their ranges and texts, and initData, called with the chosen
 * servers and application type, resets rules and reloads connection defaults only when those
 * inputs change. The bind-data checkbox drives adjustDataPageEnableState, which switches the whole
 * page on or off. Rules are edited in a separate dialog, copied back into new_rule_vector and
 * shown in the table. Getters expose the final choices to the wizard.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RSpinner;

import dialog.Dlg;
import dialog.DlgDefineDsRule;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import node.NodeRuleAttr;

import panel.PanelSelectConnIp;
import panel.PanelUseSmartSynSkill;

import renderer.RendererAttributesCell;
import renderer.RendererTableNotSelectBorder;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.struct_connection_id;
import struct.struct_dataset_rule;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

public class PanelJobData extends WizardStepPanel implements
        InterfaceHelpOnline, InterfaceKeyEvent{
    private static final long serialVersionUID = 1514203272343144563L;

    /**
     * Three type codes kept as package-level constants; this class itself never reads them.
     */
    static final int TYPE_NEW_DATASET = 0;
    static final int TYPE_SEL_DATASET = 1;
    static final int TYPE_SEL_CONN = 2;

    /**
     * Two-column table model, path and attribute node, filled by installDataRule and emptied by
     * clearRules.
     */
    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    private RendererAttributesCell data_rule_attr_render = new RendererAttributesCell();
    private RendererTableNotSelectBorder render_tb_no_sel_border = new RendererTableNotSelectBorder();
    
    /**
     * Server ids from the last initData call; initData compares against them to skip reloading
     * when the same pair arrives again, and 0 is the value after clearData.
     */
    private int smallSrvId = 0;
    private int bigSrvId = 0;
    private int activeSrvId = 0;
    /**
     * -1 means no application type has been set, so the first initData with any other type clears
     * rules and sets the bind-data default.
     */
    private int appType = -1;
    /**
     * Server type of the small server, set in initData; 0 and 2 block synchronous mode and 0
     * selects the non-Linux help page.
     */
    private int osType = 3;
    
    /**
     * Working copy of the job's dataset rules; only btn_rule_define_actionPerformed fills it, and
     * getRuleVec hands out a copy of the list.
     */
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule>(10, 2);
    /**
     * Holds whether the rule dialog's isRevAppRules result was 4; it starts true and is passed
     * back into the dialog each time it opens.
     */
    boolean isAppRevRules = true;
    
    //成员变量
    DlgDefineDsRule dlgDefineRule = null;
    /**
     * The wizard dialog, set by the constructor's cast; the rule dialog uses it as owner, and its
     * service-agent panel receives the chosen instance name.
     */
    DlgWizard parent = null;
    String appInstanceName = "";
    
    // 组件声明
    private JLabel        lbTitle             = new JLabel();
    private RLabel      lbDesc              = new RLabel();
    private JCheckBox   cbBindData          = new JCheckBox();
    private PanelSelectConnIp pnlIpSelect   = new PanelSelectConnIp();
    
    private JPanel      pnlDataModel        = new JPanel();
    private JLabel      lbSelDataModel      = new JLabel();
    private JPanel      pnlDataModelSet     = new JPanel();
    private JRadioButton rbSync             = new JRadioButton();
      private JCheckBox    cbDesAnswerTimeout  = new JCheckBox(); 
      private RSpinner     spSyncTimeout       = new RSpinner();
      private JLabel       lbSyncTimeUnit      = new JLabel();
    private JRadioButton  rbAsync             = new JRadioButton();
      private JLabel       lbSendDataTimeout   = new JLabel();
      private RSpinner     spAsyncTimeout      = new RSpinner();
      private JLabel        lbAsyncTimeUnit    = new JLabel();

    private PanelUseSmartSynSkill pnlSmartCheckout      = new PanelUseSmartSynSkill();
    
    private JPanel      pnlDataSet          = new JPanel();
    private JLabel        lbRuleDescrib         = new JLabel();
    private JScrollPane    spTabelRule = new JScrollPane();
    private JTable      tbDataRule = new JTable();
    private JButton      btnRuleModify = new JButton();
    
    private JPanel        pnlDataParam        = new JPanel();
    private JCheckBox    cbUseDataLock       = new JCheckBox();
    private JCheckBox    cbDelOrphan         = new JCheckBox();
    private JCheckBox    cbDifVerify         = new JCheckBox();

    /**
     * An exception from jbInit or addListener is only printed, and put_components still runs
     * because it sits outside the try.
     */
    public PanelJobData(InterfWizardParent parent,int stepIndex) {    	
        super(parent,stepIndex);
        try {
            jbInit();
            addListener();
            this.parent = (DlgWizard)parent;
        } catch(Exception e) {
            e.printStackTrace();
        }
        put_components();
    }

    // 组建初始化
    private void jbInit() throws Exception {
        // Buttons share common size limits from RoseConst so the Modify button lines up with other
        // dialogs.
        btnRuleModify.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnRuleModify.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        btnRuleModify.setPreferredSize(RoseConst.BTN_PRE_SIZE);
        spTabelRule.setPreferredSize(new Dimension(350, 100));
        
        // 1.数据同步
            // 1.1同步模式组
        pnlDataModel.setLayout(new GridBagLayout());        
          // The synchronous radio button and its timeout widgets are never added to a container
          // here; only the asynchronous timeout row and, when enabled, the smart checkout panel
          // are placed.
          pnlDataModel.add(pnlDataModelSet,        new GridBagConstraints(0, 1, 1, 1, 1.0, 0, 
                   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 10, 0, 1), 0, 0));
          // The smart checkout panel is only laid out when the build supports intelligent sync,
          // although the getters below still read it.
          if (RoseConst.isSupportIntelligentTech)
            pnlDataModel.add(pnlSmartCheckout,     new GridBagConstraints(0, 2, 1, 1, 1.0, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 3), 0, 0));

            // 1.2同步模式内部
        pnlDataModelSet.setLayout(new GridBagLayout());
        // Grid x and y of -1 are GridBagConstraints.RELATIVE, so each widget goes right after the
        // previous one on the same row.
        pnlDataModelSet.add(lbSendDataTimeout,         new GridBagConstraints(-1, -1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
        pnlDataModelSet.add(spAsyncTimeout,   new GridBagConstraints(-1, -1, 1, 1, 1.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 2), 0, 0));
        // A grid width of 0 is REMAINDER, making the time-unit label close the row.
        pnlDataModelSet.add(lbAsyncTimeUnit,           new GridBagConstraints(-1, -1, 0, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 2), 0, 0));

        // 2.数据对应关系面板
        spTabelRule.getViewport().setBackground(Color.white);
        spTabelRule.getViewport().setView(tbDataRule);
        // With auto-resize off, the table keeps the column widths set in put_components (300 and
        // 170) and scrolls sideways instead of squeezing them.
        tbDataRule.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        pnlDataSet.setLayout(new GridBagLayout());
        pnlDataSet.add(lbRuleDescrib,       new GridBagConstraints(0, 0, 2, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 2), 0, 0));
        pnlDataSet.add(spTabelRule,       new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 2, 0, 2), 0, 0));
        pnlDataSet.add(btnRuleModify,    new GridBagConstraints(1, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
        // The option checkboxes span both columns below the table and the Modify button.
        pnlDataSet.add(pnlDataParam,     new GridBagConstraints(0, 2, 2, 2, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
            // 2.1
        pnlDataParam.setLayout(new GridBagLayout());
        pnlDataParam.add(cbUseDataLock,      new GridBagConstraints(-1, -1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Delete-orphan and difference-verify checkboxes are only shown when RoseConst enables
        // those features, but they are always enabled and read in code.
        if (RoseConst.isSupportSyncDelOrpan)
            pnlDataParam.add(cbDelOrphan,        new GridBagConstraints(-1, -1, 1, 1, 0, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        if (RoseConst.isSupportDifVerify)
            pnlDataParam.add(cbDifVerify,        new GridBagConstraints(-1, -1, 1, 1, 0, 0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        // Empty filler panel with weight 1 and REMAINDER width takes the spare space so the
        // checkboxes stay packed to the left.
        pnlDataParam.add(new JPanel(),        new GridBagConstraints(-1, -1, 0, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));        
        
        // 主面板
        this.setSize(new Dimension(497, 615));
        this.setLayout(new GridBagLayout());
        
        lbTitle.setFont(new Font("Dialog", 1, 20));
        this.add(lbTitle,             new GridBagConstraints(0, 0, 1, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 3, 2, 3), 0, 0));
        this.add(lbDesc,             new GridBagConstraints(0, 1, 1, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 3, 0, 3), 0, 0));
        this.add(cbBindData,         new GridBagConstraints(0, 2, 1, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 3, 0, 3), 0, 0));
        this.add(pnlIpSelect,         new GridBagConstraints(0, 3, 1, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 6, 0, 3), 0, 0));
        this.add(pnlDataModel,         new GridBagConstraints(0, 4, 1, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 6, 0, 3), 0, 0));
        // Only the rule panel has a vertical weight, so extra height goes to the rule table.
        this.add(pnlDataSet,         new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 6, 0, 3), 0, 0));
     
        // Asynchronous mode is the default, so the synchronous timeout controls start disabled.
        rbAsync.setSelected(true);
        cbDesAnswerTimeout.setEnabled(false);
        spSyncTimeout.setEnabled(false);
        
        // One listener serves both radio buttons and the synchronous-timeout checkbox and tells
        // them apart by event source.
        ReadioListener rl = new ReadioListener();
        rbAsync.addActionListener(rl);
        rbSync.addActionListener(rl);
        cbDesAnswerTimeout.addActionListener(rl);
    }
    
    // 添加监听
    private void addListener() {
        cbBindData.addItemListener(new panel_job_data_cb_bind_data_itemAdapter(this));
        btnRuleModify.addActionListener(new panel_job_data_btn_rule_define_actionAdapter(this));
    }
    
    /**
     * Only the first flag is used; it sets the checkbox, which fires the item listener and thus
     * updates the page's enabled state.
     */
    private void forceBindData(boolean isbindData, boolean isForce) {
        cbBindData.setSelected(isbindData);
    }
    
    // 组件初始化
    private void put_components() {
        // The group makes the two mode buttons mutually exclusive.
        ButtonGroup bg_data_rep_model = new ButtonGroup();
        bg_data_rep_model.add(rbAsync);
        bg_data_rep_model.add(rbSync);
        
        // Each RoseConst timeout array is read as minimum, maximum, default value and step, in
        // that order.
        spSyncTimeout.setMinimumNum(RoseConst.targetReplyTimeout[0]);
        spSyncTimeout.setMaximumNum(RoseConst.targetReplyTimeout[1]);
        spSyncTimeout.setValue(RoseConst.targetReplyTimeout[2]);
        spSyncTimeout.setIncrement(RoseConst.targetReplyTimeout[3]);

        spAsyncTimeout.setMinimumNum(RoseConst.buildPackageTimeout[0]);
        spAsyncTimeout.setMaximumNum(RoseConst.buildPackageTimeout[1]);
        spAsyncTimeout.setValue(RoseConst.buildPackageTimeout[2]);
        spAsyncTimeout.setIncrement(RoseConst.buildPackageTimeout[3]);
        cbUseDataLock.setSelected(true);
        
        cbDifVerify.setSelected(false);
        
        // Column headers come from resource keys, so columns must exist before the renderers and
        // widths below are set on indexes 0 and 1.
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_PATH"));
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_ATTR"));
        tbDataRule.setModel(data_rule_model);
        
        TableColumnModel column_model = tbDataRule.getColumnModel();
        TableColumn column = null;
        
        column = column_model.getColumn(0);
        column.setPreferredWidth(300);
        column.setCellRenderer(render_tb_no_sel_border);

        column = column_model.getColumn(1);
        column.setPreferredWidth(170);
        column.setCellRenderer(data_rule_attr_render);
        // Labels are filled after the table setup; the list pairs each widget with a resource key.
        installMutiLauguage();
        
        tbDataRule.getTableHeader().setReorderingAllowed(false);
        
        // The page starts fully disabled until the bind-data checkbox is turned on.
        adjustDataPageEnableState(false);
    }
    
    private void installMutiLauguage() {
        Object[][] list = {
                            {lbDesc, "EP_WIZARD_SET_JOB_DATA"},
                            {lbTitle, "LB_TITLE_PANEL_JOB_DATA"},
                            
                            {cbBindData, "CB_NEW_JOB_BIND_DATA"},
                            
                            {lbSelDataModel, "LB_NEW_JOB_SEL_MODEL"},
                            {rbSync, "RB_NEW_JOB_SYNC"},
                            {cbDesAnswerTimeout, "CB_NEW_JOB_SYNC_TIMEOUT"},
                            {lbSyncTimeUnit, "LB_NEW_JOB_SYNC_TIME_UNIT"},
                            {rbAsync, "RB_NEW_JOB_ASYNC"},
                            {lbSendDataTimeout, "LB_NEW_JOB_ASYNC_TIMEOUT"},
                            {lbAsyncTimeUnit, "LB_NEW_JOB_ASYNC_TIME_UNIT"},
                            {lbRuleDescrib, "LB_NEW_JOB_SEL_RULE"},
                            {btnRuleModify, "BTN_MODIFY"},
                            {cbUseDataLock, "CB_TARGETLOCK"},
                            {cbDelOrphan, "CB_DELORPHAN"},
                            {cbDifVerify, "USE_VERIFY_DIFFERENCE"},
                            };
        
        GuiLanguageTools.installMultiLanguage(list);
    }
    
    /**
     * Returns the page to its first state: rules gone, bind-data off, and ids and application type
     * set to their sentinels, so the next initData reloads everything.
     */
    public void clearData() {
        clearRules();
        resetAuth();
        forceBindData(false, false);
        setDefaultFileType();
        pnlIpSelect.clearData();
        appType = -1;
        smallSrvId = 0;
        bigSrvId = 0;
    }
    
    // 1.初始化界面数据
    // 1.1是否绑定数据
    public void initData(int smallServerId, 
            String smallServerName, 
            int bigServerId, 
            String bigServerName, 
            int appType, 
            int activeSrvId) {

        // A new application type invalidates the rules chosen for the old one, so they and the
        // rule dialog's auth state are cleared and the bind-data default is set again.
        if (this.appType != appType) {
            this.appType = appType;
            clearRules();
            resetAuth();
            initBindDataCheckbox(appType);
            setDefaultFileType();
        }
        
        // Stored on every call, even when the rest is skipped, because the rule dialog is opened
        // against this server.
        this.activeSrvId = activeSrvId;
        
        // Same server pair as last time: connection defaults and the address panel stay as the
        // user left them.
        if (smallSrvId == smallServerId && bigSrvId == bigServerId)
            return;

        smallSrvId = smallServerId;
        bigSrvId = bigServerId;
        setDefaultFileType();
        
        // Asks the small server for its default connection; a null result leaves the delete-orphan
        // checkbox as it was and is passed on to the address panel.
        StructNewConnection defConn = initConnectParam(smallSrvId);
        if (RoseConst.isSupportSyncDelOrpan && null != defConn)
            cbDelOrphan.setSelected(defConn.isFunDelOrphan());
        
        IOServer smallServer = RoseSys.getIoServerById(smallSrvId);
        IOServer bigServer = RoseSys.getIoServerById(bigSrvId);
        
        if (null != smallServer && null != bigServer) {
            pnlIpSelect.initServerInfo(smallServer, bigServer);
            // osType must be set before adjustDataPageEnableState, which disables synchronous mode
            // for types 0 and 2.
            osType = smallServer.get_server_type();
            adjustDataPageEnableState(cbBindData.isSelected());
        }
        pnlIpSelect.initialize(false,
                false,
                cbBindData.isSelected(), 
                defConn, 
                null, null, -1, -1);
    }

    /**
     * Sets the bind-data default per application type: type 10 starts unchecked, any type not
     * listed starts checked, and type 5 depends on a string comparison.
     */
    private void initBindDataCheckbox(int appType){
            switch(appType) {
            case 5:
                if ("Brightline".equalsIgnoreCase(""))
                    forceBindData(true, true);
                else 
                    forceBindData(false, false);
                break;
            case 10:
                forceBindData(false, false);
                break;
            default:
                forceBindData(true, true);
            }
    }
    
    /**
     * Runs server command 50 with an empty connection id and returns its object as the default
     * connection, or null when the call fails or returns nothing.
     */
    private StructNewConnection initConnectParam(int srvId) {
        IOServer ioSrv = IOServerManager.getInstance().findServerByIoId(srvId);
        PrServerCmdResult out = ioSrv.executeCommand(50,
                new struct_connection_id());
        if (out != null && out.isSuccessful()) {
            return (StructNewConnection) out.getObject();
        }
        return null;
    }
    
    private void setDefaultFileType(){
        pnlSmartCheckout.setDefaultFileType(appType);
    }

    /**
     * When data is not bound every check is skipped; otherwise the address panel, the smart
     * checkout panel and a non-empty rule list are checked in that order, stopping at the first
     * failure.
     */
    public boolean checkDataValidity(boolean showTipBox) {
        if (!cbBindData.isSelected()) {
            return true;
        }
        
        if (!pnlIpSelect.checkData(null, showTipBox)){
            return false;
        }

        if (!pnlSmartCheckout.checkDataValid(showTipBox)){
            return false;
        }
        
        // At least one rule is required; the message box only appears when showTipBox is true, but
        // false is returned either way.
        if (new_rule_vector == null || (new_rule_vector.size() == 0)) {
            if (showTipBox)
                Dlg.showMessage(this, 
                                GuiLanguage.msgbox_have_a_include_rule, 
                                0, 
                                GuiLanguage.msgbox_title_error, 
                                0);
            return false;
        }
        
        return true;
    }
    
    /**
     * Always validates with message boxes shown, whatever needCheckData says.
     */
    public boolean dealData(boolean needCheckData) {
        return checkDataValidity(true);
    }

    public boolean isBindData() {
        return cbBindData.isSelected();
    }

    private void clearRules() {
        new_rule_vector.clear();
        // Empties the list and the table together so they stay in step.
        data_rule_model.setRowCount(0);
    }

    /**
     * Returns null when data is not bound, so callers must test for it; otherwise a new list
     * holding the same rule objects, so adding or removing entries does not touch the panel's
     * list.
     */
    public Vector<struct_dataset_rule> getRuleVec(){
        if (!cbBindData.isSelected()) {
            return null;
        }
        return new Vector<struct_dataset_rule>(new_rule_vector);
    }

    // 获取当前的关联规则类型
    public short getDatasetType() {
        return dlgDefineRule.getAppType();
    }
    
    public boolean isRevAppRules() {
        return isAppRevRules;
    }

    public struct_intelligent_sync_tech getIntellSyncTech(){
        return pnlSmartCheckout.getIntellSyncTech();
    }
    
    // 当前是否为插入式
    public boolean isSync() {
        return rbSync.isSelected();
    }

    // 获取插入式的超时间隔
    public int getSyncTimeOut() {
        if (cbDesAnswerTimeout.isSelected()) {
            return Integer.parseInt(spSyncTimeout.getValue().toString());
        } else {
            return 0;
        }
    }
    
    // 获取当前目标端是否封锁状态
    public int getTagetLockStatus() {
        if (cbUseDataLock.isSelected()) {
            return 1;
        } else {
            return 0;
        }
    }
    
    public boolean isUseDifVerify() {
        return cbDifVerify.isSelected();
    }
    
    // 获取删除文件的状态
    public boolean getIsDelOrphanFiles() {
        return cbDelOrphan.isSelected();
    }

    // 获取延时式间隔
    public int getAsyncTimeOut() {
        return Integer.parseInt(spAsyncTimeout.getValue().toString());
    }
    
    /**
     * Central switch for the page; when binding, the mode controls are refined by
     * adjustDataModelEnableState, and when not binding, every control is disabled whatever mode is
     * chosen.
     */
    private void adjustDataPageEnableState(boolean bind_data) {
        pnlIpSelect.updateIpSelButtonStatus(bind_data);
        
        if (bind_data) {
            lbSelDataModel.setEnabled(true);
            // 服务器类型 0 和 2 不支持插入式
            if (0 == osType
                    || 2 == osType) {
                rbSync.setEnabled(false);
                rbAsync.setSelected(true); 
            }
            else
                rbSync.setEnabled(true);
            rbAsync.setEnabled(true); 
            cbUseDataLock.setEnabled(true);
            cbDelOrphan.setEnabled(true);
            cbDifVerify.setEnabled(true);

            adjustDataModelEnableState();
            
            lbRuleDescrib.setEnabled(true);
            spTabelRule.setEnabled(true);
            tbDataRule.setEnabled(true);
            btnRuleModify.setEnabled(true);
        } else {
            lbSelDataModel.setEnabled(false);
            rbSync.setEnabled(false);
            cbUseDataLock.setEnabled(false);
            cbDelOrphan.setEnabled(false);
            cbDifVerify.setEnabled(false);

            cbDesAnswerTimeout.setEnabled(false);
            spSyncTimeout.setEnabled(false);
            lbSyncTimeUnit.setEnabled(false);
            rbAsync.setEnabled(false);
            lbSendDataTimeout.setEnabled(false);
            spAsyncTimeout.setEnabled(false);
            lbAsyncTimeUnit.setEnabled(false);

            lbRuleDescrib.setEnabled(false);
            spTabelRule.setEnabled(false);
            tbDataRule.setEnabled(false);
            btnRuleModify.setEnabled(false);
        }
        // Done after both branches so the smart checkout panel follows the bind state in either
        // case.
        pnlSmartCheckout.setEnabled(bind_data);
    }
    
    /**
     * Enables only the timeout widgets of the selected mode; the synchronous spinner also needs
     * its checkbox ticked.
     */
    private void adjustDataModelEnableState() {
        if (rbSync.isSelected()) {
            lbSendDataTimeout.setEnabled(false);
            spAsyncTimeout.setEnabled(false);
            lbAsyncTimeUnit.setEnabled(false);
            
            cbDesAnswerTimeout.setEnabled(true);
            lbSyncTimeUnit.setEnabled(true);
            spSyncTimeout.setEnabled(cbDesAnswerTimeout.isSelected());
        } else {
            cbDesAnswerTimeout.setEnabled(false);
            spSyncTimeout.setEnabled(false);
            lbSyncTimeUnit.setEnabled(false);

            lbSendDataTimeout.setEnabled(true);
            spAsyncTimeout.setEnabled(true);
            lbAsyncTimeUnit.setEnabled(true);
        }
    }
    
    // 同步的选择事件
    void rb_sync_itemStateChanged(ItemEvent e) {
        adjustDataModelEnableState();
    }
    
    // 同步超时的选择事件
    void cb_sync_timeout_itemStateChanged(ItemEvent e) {
        // The checkbox only unlocks the spinner while synchronous mode is selected.
        if (rbSync.isSelected()) {
            spSyncTimeout.setEnabled(cbDesAnswerTimeout.isSelected());
        }
    }

    /**
     * Does nothing until the rule dialog has been created once.
     */
    private void resetAuth() {
        if (dlgDefineRule != null) {
            dlgDefineRule.resetAuth();
        }
    }
    
    // 点击规则定义事件
    void btn_rule_define_actionPerformed(ActionEvent e) {
        // The dialog is created on first use and kept, so later openings reuse it and reset its
        // application-select flag instead.
        if (dlgDefineRule == null) {
            dlgDefineRule = new DlgDefineDsRule(parent,
                    "Sel Rules",
                    true);
        } else {
            dlgDefineRule.setCbappSelect(false);
        }

        // The dialog gets clones of the rules, so edits made and then cancelled never reach
        // new_rule_vector.
        Vector<struct_dataset_rule> vec = new Vector<struct_dataset_rule>(10, 2);
        for (int i = 0; i < new_rule_vector.size(); i++) {
            struct_dataset_rule rule = (struct_dataset_rule) new_rule_vector.elementAt(i);
            vec.add(rule.Clone());
        }
        
        // The dialog is only shown if it accepts the type, server and rules; otherwise nothing
        // changes.
        if (dlgDefineRule.initial(appType, activeSrvId, vec, isAppRevRules)) {
            RoseTools.toCenter(dlgDefineRule);
            // The result is read right after setVisible, which depends on the dialog blocking
            // until it is closed.
            dlgDefineRule.setVisible(true);
            
            dlgDefineRule.setAuthFlags(false, true);
            
            if (dlgDefineRule.isCancled()) {
                return;
            }

            appInstanceName = dlgDefineRule.getAppInstanceName();

            // The dialog reports a numeric code; only 4 counts as true.
            isAppRevRules = (dlgDefineRule.isRevAppRules() == 4) ? true : false;
            // The chosen instance name is pushed to the wizard's service-agent panel even when the
            // rules come back unchanged.
            parent.pl_fill_app_service_agent.setSid(appInstanceName);
            
            vec = dlgDefineRule.getRuleVec();

            // Unchanged rules leave both the list and the table alone.
            if (compareRuleNotChanged(vec, new_rule_vector)) {
                return;
            }

            new_rule_vector.removeAllElements();
            if (vec != null) {
                new_rule_vector.addAll(vec);
            }
            // The table is rebuilt from the returned vector, which may be null and then leaves the
            // table empty.
            installDataRule(vec);
        }
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }
    
    /**
     * Returns true only if both lists are non-null, have the same size, and each rule of the first
     * finds its first same-path rule in the second with IsSame true; order does not matter, e.g.
     * [A,B] against [B,A] matches, while a path missing from the second list stops the scan early.
     */
    boolean compareRuleNotChanged(Vector<struct_dataset_rule> old_vector, Vector<struct_dataset_rule> new_vector) {
        if (old_vector == null || new_vector == null) {
            return false;
        }

        int i = 0, j = 0;
        int old_size = old_vector.size();
        int new_size = new_vector.size();
        if (old_size != new_size) {
            return false;
        }

        struct_dataset_rule odr, ndr;
fit: {
            for (i = 0; i < old_size; ++i) {
                odr = (struct_dataset_rule) old_vector.elementAt(i);
                
wfor:
                for (j = 0; j < new_size; ++j) {
                    ndr = (struct_dataset_rule) new_vector.elementAt(j);

                    if (!ndr.getPath().equals(odr.getPath())) {
                        // Reaching the last element without a path match means this old rule has
                        // no counterpart, so the outer scan ends with i below old_size.
                        if (j + 1 == new_size) {
                            break fit;
                        } else {
                            continue wfor;
                        }
                    }

                    if (!ndr.IsSame(odr)) {
                        break fit;
                    }
                    // First rule with the same path matched, so move on to the next old rule.
                    break;
                }
            }
        }

        // i equals old_size only when every old rule found a match; two empty lists also give
        // true.
        if (i < old_size) {
            return false;
        }
        return true;
    }
    
    void job_type_itemStateChanged(String appName) {
        // Only for product code 14: an empty application name checks bind-data and any other name
        // unchecks it.
        if (RoseProduct.OEM_DEF == 14) {
            if ("".equals(appName)) {
                cbBindData.setSelected(true);
            } else {
                cbBindData.setSelected(false);
            }
        }
    }

    // 同步表格内容
    private void installDataRule(Vector<struct_dataset_rule> ruleVec) {
        data_rule_model.setRowCount(0);
        if (ruleVec != null && ruleVec.size() > 0) {
            for (int i = ruleVec.size() - 1; i >= 0; i--) {
                struct_dataset_rule dsRule = ruleVec.elementAt(i);
                if (dsRule != null && dsRule.isCanMapApp()) {
                    NodeRuleAttr attr = new NodeRuleAttr();
                    attr.include     = dsRule.isInclude();
                    attr.recurse     = dsRule.isRecsub();
                    // The attribute node stores hidden as the inverse of the rule's visible flag.
                    attr.hidden      = !dsRule.isVisiable();

                    final String path = dsRule.getPath();
                    Vector<Object> vec = new Vector<Object>(2, 1);
                    vec.add(path);
                    vec.add(attr);

                    data_rule_model.addRow(vec);
                }
            }
        }
    }
    
    /**
     * Item handler for the bind-data checkbox; after updating the page it tells the wizard base
     * that the content changed.
     */
    void cb_bind_data_itemStateChanged(ItemEvent e) {
        adjustDataPageEnableState(cbBindData.isSelected());
        super.contentChanged();
    }

    /**
     * Only the synchronous timeout checkbox and spinner are touched here; the asynchronous widgets
     * keep their state.
     */
    private class ReadioListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == rbAsync) {
                cbDesAnswerTimeout.setEnabled(false);
                spSyncTimeout.setEnabled(false);
            } else if (e.getSource() == rbSync) {
                cbDesAnswerTimeout.setEnabled(true);
                spSyncTimeout.setEnabled(cbDesAnswerTimeout.isSelected());
            } else {
                // The source is the timeout checkbox, so the spinner follows its ticked state.
                spSyncTimeout.setEnabled(cbDesAnswerTimeout.isSelected());
            }
        }
    }

    @Override
    public String getHelpPageIndex() {
        if (0 == osType)
            return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA;
        else
            return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA_FOR_LINUX;
    }
    
    /**
     * Address pairs chosen in the connection panel, returned as that panel gives them.
     */
    public Vector<Vector<StructIpAddr>> getRepConnIpPairs () {
        return pnlIpSelect.getSelectIpPairs();
    }
    
    public boolean isConnIpAutoSwitch() {
        return pnlIpSelect.isConnAutoSwitch();
    }

    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        // Key releases are ignored so one press of Enter opens the rule dialog once, not twice.
        if (keyID == KeyEvent.KEY_RELEASED)
            return;
        
        if ((keyCode == KeyEvent.VK_ENTER)) {
            // Enter on the Modify button acts like a click; the null event is fine because the
            // handler never reads it.
            if (source == btnRuleModify) {
                btn_rule_define_actionPerformed(null);
            }
        }
    }
}
