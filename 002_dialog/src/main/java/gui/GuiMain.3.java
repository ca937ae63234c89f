package gui;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ToolButton;
import dialog.DlgProgress;
import dialog.DlgRccLock;
import extend.comp.JCheckBoxMenuItemEx;
import extend.comp.LanguageButton;
import extend.comp.RMenu;
import extend.comp.RToolBar;
import extend.comp.RToolButton;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import language.GuiLanguageTools;
import msg.MsgClient;

import oem.utils.HikMiniConst;
import server.IOServerEventNotification;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import sys.SysProductInfo;
import sys.SysWindowRegistry;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;
import view.ViewMainPanel;

/**
 * 主界面显示类
 */
public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification,
        InterfaceKeyEvent, InterfaceHelpOnline{
    public static final boolean isOemHytc = RoseProduct.OEM_DEF == 15;

    private static GuiMain instance = null;

    ViewMainPanel viewMainPanel;
    private double grpListViewScale;

    JMenu mn_system = new RMenu();
    JMenu mn_view = new RMenu();
    JMenu mn_tools = new RMenu();
    JMenu mn_help = new RMenu();
    //system
    JMenuItem mi_exit = new JMenuItem();
    JMenuItem mi_option = new JMenuItem();
    private JMenuItem mi_license_mgr = new JMenuItem();//license管理
    JMenu mn_language = new JMenu();
    //tools
    JMenuItem mi_verify_log = new JMenuItem();
    JMenuItem mi_fault_warning = new JMenuItem();
    JMenuItem mi_center_license = new JMenuItem();
    JMenuItem mi_backup_configure = new JMenuItem();
    JMenuItem mi_recover_configure = new JMenuItem();
    JMenuItem mi_lock = new JMenuItem();

    //help
    JMenuItem mi_about = new JMenuItem();

    //Tool Bar
    JToolBar toolBar = new RToolBar();
    ToolButton btn_job_new = new RToolButton();
    JPanel pl_online_log = new JPanel();
    JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_online_msg = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();

    JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_japanese = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_chinese = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_korean = new JCheckBoxMenuItem();

    JMenu mi_wizard = new JMenu();
    JMenuItem mi_wizard_config = new JMenuItem();
    JMenuItem miSampleConfig = new JMenuItem();

    JMenuItem mi_communicate = new JMenuItem();
    JMenu mn_private_net = new RMenu();
    JMenuItem mi_pnet_create = new JMenuItem();
    JMenuItem mi_pnet_delete = new JMenuItem();

    JMenu mn_app_service = new RMenu();
    JMenu mn_app_data = new RMenu();
    JMenuItem mi_app_service_create = new JMenuItem();

    JMenu mn_updateOnline = new JMenu();

    private ToolButton btn_conn_srv = new RToolButton();
    private ToolButton btn_switch = new RToolButton();
    private ToolButton btn_lic = new RToolButton();
    ToolButton btn_wizard = new RToolButton();
    ToolButton btn_job_modify = new RToolButton();
    JSeparator sep_1 = new JSeparator();
    ToolButton btn_job_bring_in = new RToolButton();
    ToolButton btn_job_bring_out = new RToolButton();
    JSeparator sep_2 = new JSeparator();
    ToolButton btn_job_move_right = new RToolButton();
    ToolButton btn_job_move_left = new RToolButton();
    JSeparator sep_3 = new JSeparator();
    ToolButton btn_data_verify = new RToolButton();
    ToolButton btn_data_stop_verify = new RToolButton();
    JSeparator sep_4 = new JSeparator();
    ToolButton btn_real_time_res_mon = new RToolButton();
    ToolButton btn_history_res_mon = new RToolButton();
    JSeparator sep_5 = new JSeparator();
    ToolButton btn_force_start = new RToolButton();
    JSeparator sep_6 = new JSeparator();
    ToolButton btn_enlarge = new RToolButton();
    ToolButton btn_narrow = new RToolButton();
    ToolButton btn_about = new RToolButton();

    private LanguageButton languageButton = new LanguageButton();
    private JCheckBoxMenuItemEx chinese =
            new JCheckBoxMenuItemEx(1);
    private JCheckBoxMenuItemEx english =
            new JCheckBoxMenuItemEx(2);
    private JCheckBoxMenuItemEx russian =
            new JCheckBoxMenuItemEx(5);
    private JCheckBoxMenuItemEx german =
            new JCheckBoxMenuItemEx(6);
    private JCheckBoxMenuItemEx italian =
            new JCheckBoxMenuItemEx(7);
    private JCheckBoxMenuItemEx slovake =
            new JCheckBoxMenuItemEx(8);
    private JCheckBoxMenuItemEx france =
            new JCheckBoxMenuItemEx(9);
    private JCheckBoxMenuItemEx portuguese =
            new JCheckBoxMenuItemEx(10);
    private JCheckBoxMenuItemEx spanish =
            new JCheckBoxMenuItemEx(11);
    private JCheckBoxMenuItemEx traditionalChinese =
            new JCheckBoxMenuItemEx(4);
    private JCheckBoxMenuItemEx vietnamese =
            new JCheckBoxMenuItemEx(12);
    private JCheckBoxMenuItemEx japanese =
            new JCheckBoxMenuItemEx(3);
    private JCheckBoxMenuItemEx braPortuguese =
            new JCheckBoxMenuItemEx(13);

    /**
     * Builds the standard toolbar. Buttons and separators are added in display order, and groups
     * appear only when their feature flag allows it.
     */
    private void initToolBarItem() {
        toolBar.add(btn_lic, null);
        btn_lic.setIcon(GuiImages.loadImageIcon("images/optimizeIcon/toolbar/toolbar_license.png"));
        btn_lic.setOpaque(false);

        toolBar.add(btn_wizard, null);
        toolBar.add(btn_job_new, null);
        toolBar.add(btn_job_modify, null);
        toolBar.add(sep_1, null);
        toolBar.add(btn_job_bring_in, null);
        toolBar.add(btn_job_bring_out, null);
        toolBar.add(sep_2, null);
        toolBar.add(btn_job_move_right, null);
        toolBar.add(btn_job_move_left, null);
        toolBar.add(sep_3, null);
        toolBar.add(btn_data_verify, null);
        toolBar.add(btn_data_stop_verify, null);
        toolBar.add(sep_4, null);
        // The resource monitor buttons and their separator are added together, so no stray
        // separator remains when the feature is off.
        if (RoseConst.isSupportSysersMonitor) {
            toolBar.add(btn_real_time_res_mon, null);
            toolBar.add(btn_history_res_mon, null);
            toolBar.add(sep_5, null);
        }
        toolBar.add(btn_force_start, null);
        // The zoom buttons exist only in the Korea build; the scale checks in the toolbar
        // disabling step still run on them when they are not shown.
        if (RoseConst.isOemKorea) {
            toolBar.add(sep_6);
            toolBar.add(btn_enlarge);
            toolBar.add(btn_narrow);
        }
        // The about button is left out when the product OEM ID is 15.
        if (!isOemHytc) {
            toolBar.add(btn_about, null);
        }
        // The online log panel is attached after the buttons in every toolbar layout.
        initOnLineLog();

        setSeperatorSize();
    }

    /**
     * Reduced toolbar: it has no modify, move or import/export job buttons, and sep_1 and sep_3
     * end up next to each other.
     */
    private void initHikToolBarItem() {
        toolBar.add(btn_wizard, null);
        toolBar.add(btn_job_new, null);
        toolBar.add(sep_1, null);
        toolBar.add(sep_3, null);
        toolBar.add(btn_data_verify, null);
        toolBar.add(btn_data_stop_verify, null);
        toolBar.add(sep_4, null);
        toolBar.add(btn_force_start, null);
        initOnLineLog();
    }

    private void setSeperatorSize() {
    }

    private void initOnLineLog() {
        // When no log panel is available the container stays empty rather than failing.
        JPanel pnl = GuiOnlineLog.getOnlineLogPanel();
        if (null != pnl) {
            pl_online_log.add(pnl, BorderLayout.CENTER);
        }
    }

    /**
     * Mini toolbar: each button is made transparent and uses the mini font color, and the connect
     * and switch buttons get their own listeners here.
     */
    private void initHikMiniToolBarItem() {
        btn_conn_srv.setIcon(GuiImages.hik_mini_main_toolbar_cnn_srv);
        btn_conn_srv.setOpaque(false);
        btn_conn_srv.setForeground(HikMiniConst.fontColor);
        btn_conn_srv.addActionListener(new SymActionListener());
        toolBar.add(btn_conn_srv, null);

        btn_wizard.setOpaque(false);
        btn_wizard.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_wizard, null);

        btn_job_bring_in.setOpaque(false);
        btn_job_bring_in.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_job_bring_in, null);

        btn_job_bring_out.setOpaque(false);
        btn_job_bring_out.setForeground(HikMiniConst.fontColor);
        toolBar.add(btn_job_bring_out, null);
        
        btn_switch.setOpaque(false);
        // Switch starts disabled and shows its disabled icon until something enables it.
        btn_switch.setEnabled(false);
        btn_switch.setIcon(GuiImages.opt_icon_toolbar_failover);
        btn_switch.setDisabledIcon(GuiImages.opt_icon_toolbar_failover_disable);
        btn_switch.setForeground(HikMiniConst.fontColor);
        btn_switch.addActionListener(new SymActionListener());
        toolBar.add(btn_switch, null);

        initializeLanguageButton();
        toolBar.add(languageButton);
    }

    /**
     * The language button opens its popup on click; items are listed in the order they are added
     * here, not in ID order.
     */
    private void initializeLanguageButton() {
        languageButton.setIcon(GuiImages.hik_mini_main_toolbar_language);
        languageButton.setOpaque(false);
        languageButton.setForeground(HikMiniConst.fontColor);
        languageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A click only shows the popup; the language is chosen by the menu items
                // themselves.
                languageButton.setPopupMenuVisible(true);
            }
        });
        languageButton.addMenuItem(chinese);
        languageButton.addMenuItem(english);
        languageButton.addMenuItem(russian);
        languageButton.addMenuItem(german);
        languageButton.addMenuItem(italian);
        languageButton.addMenuItem(slovake);
        languageButton.addMenuItem(france);
        languageButton.addMenuItem(portuguese);
        languageButton.addMenuItem(spanish);
        languageButton.addMenuItem(traditionalChinese);
        languageButton.addMenuItem(vietnamese);
        languageButton.addMenuItem(japanese);
        languageButton.addMenuItem(braPortuguese);
    }

    void mi_property_detail_actionPerformed(ActionEvent e) {
        GuiCenter.setViewDetailDisplayState(mi_property_detail.isSelected());
    }

    void mi_online_msg_actionPerformed(ActionEvent e) {
        GuiCenter.setOnlineLogDisplayState(mi_online_msg.isSelected());
    }

    /**
     * The option is committed to the config before the group list is resized and redrawn, so the
     * stored value and the display stay in step.
     */
    void mi_show_group_name_actionPerformed() {
        GuiConfig.getGuiOptions().setShowGroupName(mi_show_group_name.isSelected());
        GuiConfig.commit();
        // Cell size depends on whether group names are shown, so it is reset before invalidate and
        // repaint.
        viewMainPanel.getViewGroupList().resetClusterFixedCellSize();
        viewMainPanel.getViewGroupList().invalidate();
        viewMainPanel.getViewGroupList().repaint();
    }

    void mi_exit_actionPerformed(ActionEvent e) {
        exitPrograme();
    }

    void mi_lock_actionPerformed(ActionEvent e) {
        // The lock dialog is made application modal, so the rest of the UI is blocked until it is
        // closed.
        DlgRccLock lock = new DlgRccLock(this);
        RoseTools.toCenter(lock);
        lock.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        lock.setVisible(true);
    }


    void btn_job_new_actionPerformed(ActionEvent e) {
        // The New Job button reuses the create-service handler; passing null means that handler
        // must not rely on the event.
        mi_app_service_create_actionPerformed(null);
    }

    void mi_korean_actionPerformed(ActionEvent e) {
        // A language item cannot be unchecked by clicking it again: deselecting re-selects it, and
        // only a fresh selection switches the language.
        if (mi_korean.isSelected()) {
            // Language ID 14 is used here; the other menu items use 1 for Chinese, 2 for English
            // and 3 for Japanese, matching the IDs given to the language button items.
            resetLanguage(14);
        } else {
            mi_korean.setSelected(true);
        }
    }

    void mi_english_actionPerformed(ActionEvent e) {
        if (mi_english.isSelected()) {
            resetLanguage(2);
        } else {
            mi_english.setSelected(true);
        }
    }

    void mi_japanese_actionPerformed(ActionEvent e) {
        if (mi_japanese.isSelected()) {
            resetLanguage(3);
        } else {
            mi_japanese.setSelected(true);
        }
    }

    void mi_chinese_actionPerformed(ActionEvent e) {
        if (mi_chinese.isSelected()) {
            resetLanguage(1);
        } else {
            mi_chinese.setSelected(true);
        }
    }

    private void put_components() {
        // The singleton is set before anything else so that code reached from the following init
        // steps can already find this frame.
        instance = this;
        // The progress dialog is created with this frame as owner before the content is built; the
        // instance is not kept here.
        new DlgProgress(this);
        this.initFrameContent();
        this.initToolBar();
        this.registeMessage();
        this.showOrHideOnlineMessage(GuiConfig.isOnlineMessageDisplay());
        // The mini variant drives language through the toolbar language button, so the menu-based
        // language setup and menu state are skipped for it.
        if (RoseConst.isOemHIK_MINI) {
            languageButton.setLanguageType(GuiConfig.getLanguageID());
        } else {
            this.installMultiLanguage();
            this.initMenuState();
        }
        // Server configuration is loaded before the menus and toolbar are disabled, so whatever it
        // enables is overridden next; actions become available only once later events enable them.
        this.loadServerConfig();

        this.disable_some_menu();
        this.disable_some_tool_bar();
        this.setup_menu_manager();
    }

    public Component getMainView() {
        return viewMainPanel.getMainView();
    }

    private String licFrom = "";

    private void reSetMainTitle() {
        String minVersion = "";
        // The minor version is read from the registry only on Windows; elsewhere it stays empty
        // and nothing is appended.
        if (SysDefine.isCurOSWindows) {
            String regKey = "SOFTWARE\\Enterprise\\MirrorHA\\CurrentVersion";
            minVersion =
                    SysWindowRegistry.queryAppointRegValue(SysWindowRegistry.getSystemRoot(), regKey, "MinVersion");
        }

        String string = SysProductInfo.getProductName();
        if (!RoseString.isNull(minVersion)) {
            string = string + minVersion;
        }
        // Title layout: product name, optional minor version, a space, the localized product
        // title, the bracketed license source, then "   -   " and the host name.
        string = string + " " + GuiLanguageTools.getResource("PRODUCT_TITLE");
        string = string + licFrom + "   -   " + RoseTools.getHostName();

        this.setTitle(string);

    }

    public void refreshTitle(String licFrom) {
        // The license source is taken only once: after the first non-empty value is stored, later
        // calls never change the title, and null or empty input is ignored.
        if ((RoseString.isNull(this.licFrom)) && (!RoseString.isNull(licFrom))) {
            // Brackets are added here, so the title shows e.g. "[ X ]" right after the product
            // text and before the host name.
            this.licFrom = "[ " + licFrom + " ]";
            reSetMainTitle();
            repaint();
        }
    }

    /**
     * Sets the initial disabled state of the job, verify and force-start toolbar buttons.
     */
    private void disable_some_tool_bar() {
        btn_job_new.setEnabled(false);
        btn_job_modify.setEnabled(false);
        btn_job_bring_in.setEnabled(false);
        btn_job_bring_out.setEnabled(false);
        btn_job_move_right.setEnabled(false);
        btn_job_move_left.setEnabled(false);

        btn_data_verify.setEnabled(false);
        btn_data_stop_verify.setEnabled(false);

        btn_force_start.setEnabled(false);
        // at the largest or smallest group list scale
        if (1.4 == grpListViewScale) {
            btn_enlarge.setEnabled(false);
        } else if (0.6 == grpListViewScale) {
            btn_narrow.setEnabled(false);
        }
    }

    private void menu_key_setup() {
        // Replicator builds use 'E' as the mnemonic for deleting a group, other builds use 'C'.
        char delGroupKey = RoseConst.isReplicator ? 'E' : 'C';
        // Each entry binds a menu or item to a mnemonic; entries with a long value and false carry
        // an extra key code for that item. Several mnemonics repeat across different menus, which
        // is fine only because they live in separate menus.
        RoseObject[] key_define = new RoseObject[]{new RoseObject(mn_system, KeyEvent.VK_E),
                new RoseObject(mi_wizard, KeyEvent.VK_W),
                new RoseObject(mi_wizard_config, KeyEvent.VK_C, 131159L, false),
                new RoseObject(miSampleConfig, KeyEvent.VK_S, 131155L, false),
                new RoseObject(mi_option, KeyEvent.VK_O, 131152L, false),
                new RoseObject(mi_license_mgr, KeyEvent.VK_L, 131148L, false),
                new RoseObject(mi_create_cluster, KeyEvent.VK_A, 131137L, false),
                new RoseObject(miDeleteCluster, KeyEvent.VK_R, 131154L, false),
                new RoseObject(mi_exit, KeyEvent.VK_X, 131153L, false),
                new RoseObject(mn_server, KeyEvent.VK_S),
                new RoseObject(mi_server_login, KeyEvent.VK_I),
                new RoseObject(mi_server_logout, KeyEvent.VK_O),
                new RoseObject(mi_communicate, KeyEvent.VK_U, 131157L, false),
                new RoseObject(mi_server_property, KeyEvent.VK_P),
                new RoseObject(mi_del_group, delGroupKey),
                new RoseObject(mn_private_net, KeyEvent.VK_N),
                new RoseObject(mi_pnet_create, KeyEvent.VK_C),
                new RoseObject(mi_pnet_delete, KeyEvent.VK_D),
                new RoseObject(mn_app_data, KeyEvent.VK_D),
                new RoseObject(mn_full_mirror, KeyEvent.VK_M),
                new RoseObject(mi_full_mirror_start, KeyEvent.VK_S),
                new RoseObject(mi_full_mirror_stop, KeyEvent.VK_T),
                new RoseObject(mi_full_mirror_pause, KeyEvent.VK_P),
                new RoseObject(mi_full_mirror_resume, KeyEvent.VK_R),
                new RoseObject(mn_verify, KeyEvent.VK_V),
                new RoseObject(mi_verify_start, KeyEvent.VK_S),
                new RoseObject(mi_verify_stop, KeyEvent.VK_T),
                new RoseObject(mn_transmit, KeyEvent.VK_T),
                new RoseObject(mi_pause_trans, KeyEvent.VK_P),
                new RoseObject(mi_resume_trans, KeyEvent.VK_R),
                new RoseObject(mn_target_write, KeyEvent.VK_W),
                new RoseObject(mi_pause_target_write, KeyEvent.VK_P),
                new RoseObject(mi_resume_target_write, KeyEvent.VK_R),

                new RoseObject(mn_app_service, KeyEvent.VK_A),
                new RoseObject(mi_app_service_create, KeyEvent.VK_C, 131150L, false),
                new RoseObject(mi_app_service_modify, KeyEvent.VK_M, 131149L, false),
                new RoseObject(mi_app_service_delete, KeyEvent.VK_D),
                new RoseObject(mi_app_service_bring_in, KeyEvent.VK_I, 131145L, false),
                new RoseObject(mi_app_service_bring_out, KeyEvent.VK_O, 131151L, false),
                new RoseObject(mn_updateOnline, KeyEvent.VK_U),
                new RoseObject(mi_updateOnlineStart, KeyEvent.VK_S),
                new RoseObject(mi_updateOnlineFinish, KeyEvent.VK_F),
                new RoseObject(mi_app_service_switch, KeyEvent.VK_S, 131155L, false),
                new RoseObject(mi_app_service_force_start, KeyEvent.VK_F),
                new RoseObject(mi_app_service_force_bringout, KeyEvent.VK_B),
                new RoseObject(mi_app_service_force_detach, KeyEvent.VK_L),
                new RoseObject(mi_app_service_syn_data, KeyEvent.VK_R),
                new RoseObject(mn_view, KeyEvent.VK_V),
                new RoseObject(mi_property_detail, KeyEvent.VK_D),
                new RoseObject(mi_online_msg, KeyEvent.VK_O),
                new RoseObject(mi_show_group_name, KeyEvent.VK_S),

                new RoseObject(mn_tools, KeyEvent.VK_T),
                new RoseObject(mn_language, KeyEvent.VK_L),
                new RoseObject(mi_chinese, KeyEvent.VK_C),
                new RoseObject(mi_japanese, KeyEvent.VK_J),
                new RoseObject(mi_english, KeyEvent.VK_E),
                new RoseObject(mi_korean, KeyEvent.VK_K),
                new RoseObject(mi_verify_log, KeyEvent.VK_V),
                new RoseObject(mi_fault_warning, KeyEvent.VK_F),
                new RoseObject(mi_center_license, KeyEvent.VK_I),
                new RoseObject(mi_backup_configure, KeyEvent.VK_B),
                new RoseObject(mi_recover_configure, KeyEvent.VK_R),
                new RoseObject(mi_lock, KeyEvent.VK_K),

                new RoseObject(mn_help, KeyEvent.VK_H),
                new RoseObject(mi_about, KeyEvent.VK_A),
        };
        // Registration happens once with the full table; items missing from it get no mnemonic.
        MenyKey.setup(key_define);

    }

    /**
     * Puts every connection-dependent menu item into its initial disabled state; they are enabled
     * again later by other code as state changes.
     */
    private void disable_some_menu() {
        mi_server_login.setEnabled(false);
        mi_server_logout.setEnabled(false);
        mi_communicate.setEnabled(false);
        mi_server_property.setEnabled(false);
        mi_del_group.setEnabled(false);

        mi_pnet_create.setEnabled(false);
        mi_pnet_delete.setEnabled(false);

        mn_full_mirror.setEnabled(false);
        mn_verify.setEnabled(false);
        mn_transmit.setEnabled(false);
        mn_target_write.setEnabled(false);

        mi_full_mirror_start.setEnabled(false);
        mi_full_mirror_stop.setEnabled(false);
        mi_full_mirror_pause.setEnabled(false);
        mi_full_mirror_resume.setEnabled(false);
        mi_verify_start.setEnabled(false);
        mi_verify_stop.setEnabled(false);
        mi_pause_trans.setEnabled(false);
        mi_resume_trans.setEnabled(false);
        mi_pause_target_write.setEnabled(false);
        mi_resume_target_write.setEnabled(false);

        mi_app_service_create.setEnabled(false);
        mi_app_service_modify.setEnabled(false);
        mi_app_service_delete.setEnabled(false);

        mi_app_service_bring_in.setEnabled(false);
        mi_app_service_bring_out.setEnabled(false);
        mi_app_service_switch.setEnabled(false);
        mi_app_service_force_start.setEnabled(false);
        mi_app_service_force_bringout.setEnabled(false);
        mi_app_service_force_detach.setEnabled(false);
        mi_app_service_syn_data.setEnabled(false);

        mn_updateOnline.setEnabled(false);
        mi_updateOnlineStart.setEnabled(false);
        mi_updateOnlineFinish.setEnabled(false);
        mi_backup_configure.setEnabled(false);

    }

}
