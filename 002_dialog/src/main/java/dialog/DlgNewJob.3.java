package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.ButtonGroup;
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
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;
import panel.PanelArbitralGroup;
import panel.PanelNtServiceList;
import panel.PanelProcRes;

import renderer.RendererAttributesCell;
import renderer.RendererTableActiveIpNicName;
import renderer.RendererTableNotSelectBorder;

import sys.RoseConst;
import sys.SysTools;

public class DlgNewJob extends JDialog
        implements InputStringInterface, Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface
{
    private int osType = 3;
    private int old_async_timeout =0;
    private ModelPartialReadonlyTable data_rule_model   = new ModelPartialReadonlyTable(null);
    private RendererAttributesCell    data_rule_attr_render   = new RendererAttributesCell();
    private RendererTableNotSelectBorder render_tb_no_sel_border = new RendererTableNotSelectBorder();
    private RendererTableNotSelectBorder table_render_no_border = new RendererTableNotSelectBorder();
    private RendererTableActiveIpNicName table_render_nic = new RendererTableActiveIpNicName();
    private ModelPartialReadonlyTable alias_model;
    private ModelPartialReadonlyTable model_table_file_shared;
    private JPanel pl_alias_file_shared = new JPanel();
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTable tb_file_shared = new JTable();
    private JScrollPane jScrollPane3 = new JScrollPane();
    private JTable tb_alias = new JTable();
    private JButton btn_cancel = new JButton();
    private String MutilAliasString = "Alias";
    private JTabbedPane tb_main = new JTabbedPane();
    private JPanel pl_general = new JPanel();
    private JLabel lbUpgradeSign = new JLabel();
    private RTextField2 tf_job_name = new RTextField2();
    private RTextField2 tf_groupId = new RTextField2();
    private JComboBox<String> cmbUpgradeSign = new JComboBox<>();
    private JCheckBox cb_switch_back = new JCheckBox();
    private JPanel pl_active_ip = new JPanel();
    private JPanel pl_bind_data = new JPanel();
    private JPanel pl_Policy = new JPanel();
    private JPanel pl_agent = new JPanel();
    private PanelProcRes pnlProcRes = new PanelProcRes();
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
    private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
    private PanelArbitralGroup plArbitral = new PanelArbitralGroup();
    private JTable tb_disk_list = new JTable();
    private JButton btn_mod_disk = new JButton();
    private JButton btn_del_disk = new JButton();
    private JPanel pnl_res_disk = new JPanel(new GridBagLayout());
    private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);

    // Routes item events to the handler of the component that fired them
    class SymItem implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            // Dispatches by source identity. A component that registers this listener but is not
            // matched here is silently ignored.
            Object object = event.getSource();
            if (object == DlgNewJob.this.cb_verify_bring_in)
            {
                DlgNewJob.this.cbVerifyBringIn_itemStateChanged(event);
            }
            else if (object == DlgNewJob.this.cb_type)
            {
                DlgNewJob.this.responseJobTypeChanged(event);
            }
            else if (object == DlgNewJob.this.cb_active_server)
            {
                DlgNewJob.this.actSrvChanged(event);
            }
            else if (object == DlgNewJob.this.rbNotResetRestartTime)
            {
                DlgNewJob.this.cbNotResetRestartTime_itemStateChanged(event);
            }
        }
    }
    private JRadioButton rb_sync = new JRadioButton();
    private JRadioButton rb_async = new JRadioButton();
    private JTable tb_rules = new JTable();
    private RSpinner tf_sync_timeout = new RSpinner();
    private RSpinner tf_async_timeout = new RSpinner();
    private RTextField2 tf_dns_server = new RTextField2();
    private JTable tb_active_ip = new JTable();

    /**
     * 安装应用重启策略面板组件
     */
    private void installAppRestartPanel()
    {
        pl_PolicyRestart.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_APPLICATION_RESTART_POLICY")));
        pl_PolicyRestart.add(lbNotice, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(lbRestartTime, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(tf_restart_time, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(rbNotResetRestartTime, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        JPanel pnlClearCount = new JPanel(new GridBagLayout());
        // Within each sub-panel, the last cell takes weight 1.0 so that spare width collects on
        // the right and the fields stay packed to the left.
        pnlClearCount.add(rbResetInterval, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlClearCount.add(tf_reset_interval, new GridBagConstraints(-1, -1, -1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        pnlClearCount.add(lbIntervalUnit, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        pl_PolicyRestart.add(pnlClearCount, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, -1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        JPanel pnlRestartDelayTime = new JPanel(new GridBagLayout());
        pnlRestartDelayTime.add(lbRestartDelayTime, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pnlRestartDelayTime.add(tfRestartDelayTime, new GridBagConstraints(-1, -1, -1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        pnlRestartDelayTime.add(lbRestartDelayTimeUnit, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        // The delay row spans the remaining rows and gets full weight, which pushes the rows above
        // it to the top of the panel.
        pl_PolicyRestart.add(pnlRestartDelayTime, new GridBagConstraints(-1, -1, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
    }
    /**
     * 更新应用重启策略面板组件的文本与取值范围
     */
    private void updateAppRestartComponents()
    {
        lbRestartDelayTime.setText(GuiLanguageTools.getResource("TEXT_RESTART_DELAY_TIME"));
        lbRestartDelayTimeUnit.setText(GuiLanguageTools.getResource("LB_SERVER_OPTIONS_DISK_CHECK_INTERVAL_SECOND"));
        // The maximum restart count is 0 to 5 with a default of 3. The reset interval is 1 to 3600
        // seconds, defaulting to 600. The restart delay is 0 to 255.
        tf_restart_time.setInputRange(0, 5, 3);
        tf_restart_time.setColumns(5);
        tf_reset_interval.setInputRange(1, 3600, 600);
        tf_reset_interval.setColumns(5);
        tfRestartDelayTime.setInputRange(0, 255, RoseConst.RESTART_DELAY_TIME_DEF);
        tfRestartDelayTime.setColumns(5);
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(rbNotResetRestartTime);
        btnGrp.add(rbResetInterval);
        // Both radio buttons share one ButtonGroup, so only one is ever selected. Clearing by
        // interval is the default choice.
        rbResetInterval.setSelected(true);
        // Only rbNotResetRestartTime gets a listener. Because the two buttons are grouped, its
        // deselection event also reports when rbResetInterval is chosen.
        rbNotResetRestartTime.addItemListener(new SymItem());
    }
    /**
     * 禁用重启策略面板组件
     */
    private void disableAppRestartComponents()
    {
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
        // The size has to be read before super.addNotify(), because the insets only become known
        // once the peer exists and the design size excludes them.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
        { return; }
        Insets ins = getInsets();
        // Grows the window by the border insets so the content keeps its designed size. For
        // example, a 690x550 design with insets left 8, right 8, top 30, bottom 8 becomes 706x588.
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            // Every child is shifted by the top-left inset so that coordinates laid out from the
            // window origin land inside the border.
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    boolean fComponentsAdjusted = false;

    class SymWindow extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == DlgNewJob.this)
            {
                dlg_new_job_WindowClosing(event);
            }
        }
    }

    void dlg_new_job_WindowClosing(WindowEvent event)
    {
        // Closing the window counts as Cancel, so it is ignored while the cancel button is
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
        rb_sync.setSelected(true);
        tb_rules.getTableHeader().setReorderingAllowed(false);
        tb_rules.setRowHeight(20);
        tb_rules.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        cb_switch_back.setVisible(false);
        if (0 == osType)
        {
            tb_file_shared.getTableHeader().setReorderingAllowed(false);
            tb_file_shared.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tb_alias.getTableHeader().setReorderingAllowed(false);
            tb_alias.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tf_dns_server.setToolTipText(GuiLanguage.text_tip_dns_redirection_input.tag_s);
        }
        // The call order matters. initModel attaches the models before initFrame adds columns, and
        // init_render_editor can only reach the columns once they exist.
        initModel();
        initFrame();
        init_render_editor();
        updateUpgradeComponents();
        initMultiLanguage();
        init_system_diff();
        initAppServiceType();
        initValueRange();
        tf_job_name.requestFocus();
        init_disk_component();
    }
    private void updateUpgradeComponents()
    {
        lbUpgradeSign.setText(GuiLanguageTools.getResource("TEXT_UPGRADE_SIGN"));
        cmbUpgradeSign.setEditable(true);
        cmbUpgradeSign.addItem("");
        // The combo box always begins with an empty entry. The ERP entry is added and preselected
        // only when isOemThunder is set, and the box stays editable so other values can be typed.
        if (RoseConst.isOemThunder)
        {
            cmbUpgradeSign.addItem("ERP");
            cmbUpgradeSign.setSelectedItem("ERP");
        }
    }
    private void init_disk_component()
    {
        tb_disk_model.setEditable(false);
        tb_disk_list.getTableHeader().setReorderingAllowed(false);
        tb_disk_list.setRowHeight(20);
        tb_disk_list.setModel(tb_disk_model);
        tb_disk_list.setColumnSelectionAllowed(false);
        tb_disk_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tb_disk_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_MOUNT_POINT"));
        // The disk table always has three columns: mount point at 0, then server1 and server2,
        // which are given wider preferred widths.
        tb_disk_model.addColumn("server1");
        tb_disk_model.addColumn("server2");
        tb_disk_list.getColumnModel().getColumn(0).setPreferredWidth(50);
        tb_disk_list.getColumnModel().getColumn(1).setPreferredWidth(200);
        tb_disk_list.getColumnModel().getColumn(2).setPreferredWidth(200);
        // Modify and delete stay disabled until a disk row is selected.
        btn_mod_disk.setEnabled(false);
        btn_del_disk.setEnabled(false);
    }
    private void initValueRange()
    {
        // A job name is at most 31 characters. Together with setIncludeLimit(true), the characters
        // '_', '-' and '#' are added to the accepted set.
        tf_job_name.setMaxInputLength(31);
        tf_job_name.addLimitChar('_');
        tf_job_name.addLimitChar('-');
        tf_job_name.addLimitChar('#');
        tf_job_name.setIncludeLimit(true);
        // The group id accepts 0 to 255 and defaults to 0.
        tf_groupId.setInputRange(0, 255, 0);
        // Index 0 of targetReplyTimeout is the minimum, 1 the maximum, 2 the default and 3 the
        // step. buildPackageTimeout below is read the same way.
        tf_sync_timeout.setMinimumNum(RoseConst.targetReplyTimeout[0]);
        tf_sync_timeout.setMaximumNum(RoseConst.targetReplyTimeout[1]);
        tf_sync_timeout.setValue(RoseConst.targetReplyTimeout[2]);
        tf_sync_timeout.setIncrement(RoseConst.targetReplyTimeout[3]);
        tf_async_timeout.setMinimumNum(RoseConst.buildPackageTimeout[0]);
        tf_async_timeout.setMaximumNum(RoseConst.buildPackageTimeout[1]);
        // The starting async timeout is kept in old_async_timeout so that the later value can be
        // compared with it.
        old_async_timeout = RoseConst.buildPackageTimeout[2];
        tf_async_timeout.setValue(old_async_timeout);
        tf_async_timeout.setIncrement(RoseConst.buildPackageTimeout[3]);
    }

    @Override
    public String getHelpPageIndex()
    {
        // The help page follows the selected tab. Several tabs map to a different page when osType
        // is not 0, and an unknown tab gives null.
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
            // The arbitration tab hands the choice of help page to its own panel.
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
            // Column indexes here follow the fixed order of addColumn in the branch above: IP 0,
            // mask 1, alias 2, Server1 3, Server2 4. The optional columns always come after those,
            // so 3 and 4 stay the server columns.
            int i = column_model.getColumnCount() - 1;
            for (; i >= 0; i--)
            {
                TableColumn column = column_model.getColumn(i);
                // Only the two per-server columns get the NIC-name renderer. Every other column,
                // optional ones included, uses the plain no-border renderer.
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
                // This branch has no alias column, so the server columns move to 2 and 3. The test
                // has to change whenever the column order above changes.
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
    private void initModel()
    {
        if (RoseConst.isOemHIK)
        {
            tb_active_ip.setBackground(Color.WHITE);
        }
        tb_active_ip.setModel(model_acticve_ip);
        // initColumn must run after setModel. The table builds its TableColumns from the model, so
        // the renderers set there attach to the columns of this model.
        initColumn();
        tb_active_ip.getTableHeader().setReorderingAllowed(false);
        tb_active_ip.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tb_active_ip.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tb_rules.setModel(data_rule_model);
        // The file-share and alias models are created only when osType is 0. With any other osType
        // they stay null, and initFrame and init_render_editor only touch them inside the same
        // osType check.
        if (0 == osType)
        {
            alias_model = new ModelPartialReadonlyTable(null);
            model_table_file_shared = new ModelPartialReadonlyTable(null);
            tb_file_shared.setModel(model_table_file_shared);
            tb_alias.setModel(alias_model);
        }
    }
    private void initFrame()
    {
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_PATH"));
        data_rule_model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_ATTR"));
        // The preferred widths here are applied to the columns that the addColumn calls just above
        // created on tb_rules. Without those columns, getColumn(1) would throw.
        TableColumnModel ruleColumnModel = tb_rules.getColumnModel();
        ruleColumnModel.getColumn(0).setPreferredWidth(150);
        ruleColumnModel.getColumn(1).setPreferredWidth(400);
        // Leaves early when osType is not 0. The shared-file and alias models are null in that
        // case, and adding columns to them would throw.
        if (0 != osType)
        {
            return;
        }
        model_table_file_shared.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_SHARED_NAME"));
        model_table_file_shared.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_SHARED_PATH"));
        alias_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_ALIAS_INDEX"));
        alias_model.addColumn(GuiLanguageTools.getResource("TH_DLG_NEW_APP_SERVICE_COLUMN_ALIAS_NAME"));
    }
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
                    // Column 0 keeps its default width. Every column after it is widened to 300 so
                    // that names and paths fit.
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
        // tb_rules has auto-resize turned off, so the widths given here and in initFrame decide
        // how the columns are sized.
        TableColumnModel column_model = tb_rules.getColumnModel();
        TableColumn column = column_model.getColumn(0);
        column.setWidth(300);
        column.setCellRenderer(render_tb_no_sel_border);
        column = column_model.getColumn(1);
        column.setWidth(100);
        column.setCellRenderer(data_rule_attr_render);
    }
}
