package gui;

import Event.PRCCAwtEvent;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ToolButton;
import extend.comp.RMenu;
import extend.comp.RMenuBar;
import extend.comp.RToolBar;
import extend.comp.RToolButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.MenuBarUI;
import javax.swing.plaf.PanelUI;
import msg.MsgClient;
import server.IOServerEventNotification;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import util.RoseTools;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification, InterfaceKeyEvent, InterfaceHelpOnline {
	private static final boolean isSupportJobUpdate = RoseProduct.SUPPORT_JOB_UPDATE == 1;

	public static final boolean isOemHytc = RoseProduct.OEM_DEF == 15;

    BorderLayout borderLayout1 = new BorderLayout();
    JMenuBar mainMenu = new RMenuBar();
    JMenu mn_system = new RMenu();
    JMenu mn_view = new RMenu();
    JMenu mn_tools = new RMenu();
    JMenu mn_help = new RMenu();
    JMenuItem mi_exit = new JMenuItem();
    JMenuItem mi_option = new JMenuItem();
    private JMenuItem mi_license_mgr = new JMenuItem();
    JMenu mn_language = new JMenu();
    JMenuItem mi_verify_log = new JMenuItem();
	JMenuItem mi_fault_warning = new JMenuItem();
    JSeparator sep_backup_config = new JSeparator();
    JMenuItem mi_backup_configure = new JMenuItem();
    JMenuItem mi_recover_configure = new JMenuItem();
    JMenuItem mi_lock = new JMenuItem();
    JMenuItem mi_about = new JMenuItem();
    JToolBar toolBar = new RToolBar();
    ToolButton btn_job_new = new RToolButton();

    private JButton btnClose = null;
    private JButton btnMinimise = null;

    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    JLabel lb_state = new JLabel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    Border border1;
    JSplitPane sp_main = new JSplitPane();
    JPanel pl_online_log = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_online_msg = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_japanese = new JCheckBoxMenuItem();
    Border thread = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
        1, 0, 0, 0, new Color(146, 146, 146)), inner);
    JCheckBoxMenuItem mi_chinese = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_korean = new JCheckBoxMenuItem();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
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
    JMenuItem mi_app_service_modify = new JMenuItem();
    JMenuItem mi_app_service_delete = new JMenuItem();
    JMenuItem mi_app_service_bring_in = new JMenuItem();
    JMenuItem mi_app_service_bring_out = new JMenuItem();
    JMenu mn_updateOnline = new JMenu();
    JMenuItem mi_updateOnlineStart = new JMenuItem();
    JMenuItem mi_updateOnlineFinish = new JMenuItem();
    JMenuItem mi_app_service_switch = new JMenuItem();
    JMenuItem mi_real_time_res_mon = new JMenuItem();
    JMenuItem mi_history_res_mon = new JMenuItem();
    JMenuItem mi_app_service_force_start = new JMenuItem();
    JMenuItem mi_app_service_force_bringout = new JMenuItem();
    JMenuItem mi_app_service_force_detach = new JMenuItem();
    JMenuItem mi_app_service_syn_data = new JMenuItem();
    JMenuItem mi_help = new JMenuItem();
    JPanel jPanel6 = new JPanel();
    JMenu mn_full_mirror = new JMenu();
    JMenuItem mi_full_mirror_start = new JMenuItem();
    JMenuItem mi_full_mirror_stop = new JMenuItem();
    JMenuItem mi_full_mirror_resume = new JMenuItem();
    JMenuItem mi_full_mirror_pause = new JMenuItem();
    JMenu mn_verify = new JMenu();

    JSeparator sp_verify = new JSeparator();



    JMenuItem mi_verify_stop = new JMenuItem();
    JMenuItem mi_verify_start = new JMenuItem();
    private void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        // Closing the window does nothing by itself; shutdown is left to the window listener added
        // below and to the Exit item, so removing this line would let the frame close without
        // going through that path.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // The menu bar is only attached when the product is not the HIK_MINI build. That build
        // instead runs undecorated and draws its own close and minimise buttons in the top panel
        // further down.
        if (!RoseConst.isOemHIK_MINI) {
        	setJMenuBar(this.mainMenu);
        } else {
        	// setUndecorated must be called before the frame is first made displayable, so this
        	// method has to run before the frame is shown.
        	setUndecorated(true);
        }
        setState(JFrame.NORMAL);
        setTitle("RoseMirrorHA");
        getToolkit().addAWTEventListener(new PRCCAwtEvent(), 524312L);
        addWindowListener(new SymWindowListener());
        getContentPane().setLayout(borderLayout1);

        // One listener instance is shared by almost every menu item and toolbar button, so it has
        // to tell the source apart on each event.
        SymActionListener l = new SymActionListener();

        mn_system.setMnemonic('S');
        mn_system.setText("System");

        mn_view.setMnemonic('V');
        mn_view.setText("View");

        mn_tools.setMnemonic('T');
        mn_tools.setText("Tools");

        mn_help.setMnemonic('H');
        mn_help.setText("Help");

        mi_exit.setMnemonic('E');
        mi_exit.setText("Exit");
        mi_exit.setAccelerator(javax.swing.KeyStroke.getKeyStroke('X',
           KeyEvent.CTRL_MASK,
            false));
        mi_exit.addActionListener(l);

        mi_option.setMnemonic('O');
        mi_option.setText("Option");
        mi_option.setAccelerator(javax.swing.KeyStroke.getKeyStroke('O',
           KeyEvent.CTRL_MASK,
            false));
        mi_option.addActionListener(l);

        mi_create_cluster.setMnemonic('A');
        mi_create_cluster.setText("CreateCluster");
        mi_create_cluster.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        mi_create_cluster.addActionListener(l);

        miDeleteCluster.setMnemonic('R');
        miDeleteCluster.setText("BindJob");
        miDeleteCluster.setAccelerator(javax.swing.KeyStroke.getKeyStroke('B',
           KeyEvent.CTRL_MASK,
            false));
        miDeleteCluster.addActionListener(l);

        mn_language.setText("Language");

        mi_backup_configure.setText("Backup Configure");
        mi_backup_configure.addActionListener(l);
        mi_recover_configure.setText("Restore Configure");
        mi_recover_configure.addActionListener(l);

        mi_lock.setText("Lock Control Center");
        mi_lock.addActionListener(l);

        mi_about.setText("About");
        mi_about.addActionListener(l);

        jPanel1.setLayout(borderLayout2);
        flowLayout1.setVgap(11);
        flowLayout1.setHgap(0);
        jPanel4.setLayout(borderLayout4);
        lb_state.setBorder(border1);
        lb_state.setText("");
        jPanel2.setLayout(borderLayout3);
        jPanel3.setLayout(flowLayout1);

        sp_main.setOrientation(JSplitPane.VERTICAL_SPLIT);
        sp_main.setEnabled(true);
        pl_online_log.setLayout(borderLayout5);
        pl_online_log.setBackground(Color.WHITE);
        mi_property_detail.setText("Property Detail");
        mi_property_detail.setState(true);
        mi_property_detail.addActionListener(l);
        mi_online_msg.setSelected(true);
        mi_online_msg.setText("Online Message");
        mi_online_msg.addActionListener(l);
        mi_show_group_name.setText("Show Group Name");
        mi_show_group_name.addActionListener(l);
        mi_korean.setText("Korean");
        mi_korean.addActionListener(l);
        mi_english.setText("English");
        mi_english.addActionListener(l);
        mi_japanese.setText("Japanese");
        mi_japanese.addActionListener(l);
        btn_job_new.setMargin(new Insets(2, 2, 2, 2));
        btn_job_new.setText("");
        btn_job_new.addActionListener(l);
        mi_chinese.setText("Chinese");
        mi_chinese.addActionListener(l);
        jPanel5.setLayout(borderLayout6);
        jPanel5.setBorder(thread);
        mi_wizard.setMnemonic('W');
        mi_wizard.setText("Wizard");
        mi_wizard_config.setMnemonic('C');
        mi_wizard_config.setText("Configure");
        mi_wizard_config.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        mi_wizard_config.addActionListener(l);
        miSampleConfig.setMnemonic('s');
        miSampleConfig.setText("Configure");
        miSampleConfig.setAccelerator(javax.swing.KeyStroke.getKeyStroke('C',
           KeyEvent.CTRL_MASK,
            false));
        miSampleConfig.addActionListener(l);
        mi_communicate.setEnabled(false);
        mi_communicate.setMnemonic('M');
        mi_communicate.setText("Communicate");
        mi_communicate.addActionListener(l);
        mn_private_net.setMnemonic('0');
        mn_private_net.setText("Private Net");
        mi_pnet_create.setText("Create");
        mi_pnet_create.addActionListener(new SymActionListener());
        mi_pnet_delete.setText("Delete");
        mi_pnet_delete.addActionListener(l);
        mn_app_data.setMnemonic('D');
        mn_app_data.setText("Data");
        mn_app_service.setMnemonic('A');
        mn_app_service.setText("App Service");
        mi_app_service_create.setText("Create");
        mi_app_service_create.addActionListener(l);
        mi_app_service_modify.setText("Mofiy / Preview");
        mi_app_service_modify.addActionListener(l);
        mi_app_service_delete.setText("Delete");
        mi_app_service_delete.addActionListener(l);
        mi_app_service_bring_in.setText("Bring IN");
        mi_app_service_bring_in.addActionListener(l);
        mi_app_service_bring_out.setText("Bring Out");
        mi_app_service_bring_out.addActionListener(l);
        mi_updateOnlineStart.setText("Start");
        mi_updateOnlineStart.addActionListener(l);
        mi_updateOnlineFinish.setText("Finish");
        mi_updateOnlineFinish.addActionListener(l);
        mi_app_service_switch.setText("Switch");
        mi_app_service_switch.addActionListener(l);
        mi_real_time_res_mon.setText("");
        mi_real_time_res_mon.addActionListener(l);
        mi_history_res_mon.setText("");
        mi_history_res_mon.addActionListener(l);
        mi_app_service_force_start.setText("Force Start");
        mi_app_service_force_start.addActionListener(l);
        mi_app_service_force_bringout.setText("Force Bringout");
        mi_app_service_force_bringout.addActionListener(l);
        mi_app_service_force_detach.setText("Force Detach");
        mi_app_service_force_detach.addActionListener(l);
        mi_app_service_syn_data.setText("Select Data Source");
        mi_app_service_syn_data.addActionListener(l);
        mi_help.setMnemonic('H');
        mi_help.setText("Help");
        mi_help.addActionListener(l);
        mn_full_mirror.setText("Full Mirror");
        mi_full_mirror_start.setText("Start");
        mi_full_mirror_start.addActionListener(l);
        mi_full_mirror_stop.setText("Stop");
        mi_full_mirror_stop.addActionListener(l);
        mi_full_mirror_pause.setText("Pause");
        mi_full_mirror_pause.addActionListener(l);
        mi_full_mirror_resume.setText("Resume");
        mi_full_mirror_resume.addActionListener(l);
        mn_verify.setText("Verify");
        mi_verify_start.setText("Start");
        mi_verify_start.addActionListener(l);
        mi_verify_stop.setText("Stop");
        mi_verify_stop.addActionListener(l);
        mn_transmit.setText("Pause Transmit");
        mi_pause_trans.setText("Start");
        mi_pause_trans.addActionListener(l);
        mi_resume_trans.setText("Stop");
        mi_resume_trans.addActionListener(l);
        mn_target_write.setText("Pause Target");
        mi_pause_target_write.setText("Start");
        mi_pause_target_write.addActionListener(l);
        mi_resume_target_write.setText("Stop");
        mi_resume_target_write.addActionListener(l);
        mn_server.setText("Server");
        mi_server_property.setText("Property");
        mi_server_property.addActionListener(l);
        mi_server_login.setText("Login");
        mi_server_login.addActionListener(l);
        mi_server_logout.setText("Logout");
        mi_server_logout.addActionListener(l);
        btn_lic.setMargin(new Insets(2, 2, 2, 2));
        btn_lic.addActionListener(l);
        btn_wizard.setMargin(new Insets(2, 2, 2, 2));
        btn_wizard.setText("");
        btn_wizard.addActionListener(l);
        btn_job_modify.setMargin(new Insets(2, 2, 2, 2));
        btn_job_modify.setText("");
        btn_job_modify.addActionListener(l);
        btn_job_bring_in.setMargin(new Insets(2, 2, 2, 2));
        btn_job_bring_in.addActionListener(l);
        btn_job_bring_out.setMargin(new Insets(2, 2, 2, 2));
        btn_job_bring_out.addActionListener(l);
        btn_job_move_right.setMargin(new Insets(2, 2, 2, 2));
        btn_job_move_right.addActionListener(l);
        btn_job_move_left.setMargin(new Insets(2, 2, 2, 2));
        btn_job_move_left.addActionListener(l);
        btn_data_verify.setMargin(new Insets(2, 2, 2, 2));
        btn_data_verify.addActionListener(l);
        btn_data_stop_verify.setMargin(new Insets(2, 2, 2, 2));
        btn_data_stop_verify.addActionListener(l);
        sep_4.setOrientation(SwingConstants.VERTICAL);
        sep_4.setMaximumSize(new Dimension(2, 100));
        sep_4.setToolTipText("");
        btn_real_time_res_mon.setMargin(new Insets(2, 2, 2, 2));
        btn_real_time_res_mon.addActionListener(l);
        btn_history_res_mon.setMargin(new Insets(2, 2, 2, 2));
        btn_history_res_mon.addActionListener(l);
        sep_5.setOrientation(SwingConstants.VERTICAL);
        sep_5.setMaximumSize(new Dimension(2, 100));
        sep_5.setToolTipText("");
        btn_force_start.setMargin(new Insets(2, 2, 2, 2));
        btn_force_start.addActionListener(l);
        sep_6.setOrientation(SwingConstants.VERTICAL);
        sep_6.setMaximumSize(new Dimension(2, 100));
        sep_6.setToolTipText("");
        btn_enlarge.setMargin(new Insets(2, 2, 2, 2));
        btn_enlarge.addActionListener(l);
        btn_narrow.setMargin(new Insets(2, 2, 2, 2));
        btn_narrow.addActionListener(l);
        btn_about.setMargin(new Insets(2, 2, 2, 2));
        btn_about.addActionListener(l);
        sep_1.setOrientation(SwingConstants.VERTICAL);
        sep_1.setMaximumSize(new Dimension(2, 100));
        sep_1.setPreferredSize(new Dimension(2, 1));
        sep_2.setOrientation(SwingConstants.VERTICAL);
        sep_2.setMaximumSize(new Dimension(2, 100));
        sep_3.setOrientation(SwingConstants.VERTICAL);
        sep_3.setMaximumSize(new Dimension(2, 100));
        toolBar.setFloatable(false);
        mi_del_group.setText("Clean Configure");
        mi_del_group.addActionListener(l);

        // For the HIK build the default menu bar painting is replaced by a flat fill in a fixed
        // colour. The items themselves are still painted by their own UI.
        if (RoseConst.isOemHIK) {
        	mainMenu.setUI(new MenuBarUI() {
        		public void paint(Graphics g, JComponent c) {
        			g.setColor(new Color(190, 205, 215));
        			g.fillRect(0, 0, c.getWidth(), c.getHeight());
        		}
        	});
        }
        mainMenu.add(mn_system);
        mainMenu.add(mn_server);
        mainMenu.add(mn_private_net);
        mainMenu.add(mn_app_data);
        mainMenu.add(mn_app_service);
        mainMenu.add(mn_view);
        mainMenu.add(mn_tools);
        // The Help menu is left out entirely for the HYTC OEM build. Items are still added to
        // mn_help below, so it stays built but never shown.
        if (!isOemHytc) {
			mainMenu.add(mn_help);
		}
        // The order of add and addSeparator calls here is the order the user sees in the menu, so
        // a conditional block must keep its own trailing separator to avoid two separators in a
        // row.
        mn_system.add(mi_wizard);
        mn_system.addSeparator();
        mn_system.add(mi_option);
        mn_system.addSeparator();
        mi_license_mgr.addActionListener(l);
        mn_system.add(mi_license_mgr);
        mn_system.addSeparator();
        // Cluster create and bind are shown only when multi-cluster is supported. Each brings its
        // own separator, so the menu still ends with a single separator before Exit.
        if (RoseConst.isSupportMuitlCluster) {
        	mn_system.add(mi_create_cluster);
        	mn_system.addSeparator();
        	mn_system.add(miDeleteCluster);
        	mn_system.addSeparator();
        }
        mn_system.add(mi_exit);
        mn_view.add(mi_property_detail);
        mn_view.add(mi_online_msg);
        if (RoseConst.SUPPORT_SHOW_CLUSTER_NAME) {
        	mn_view.add(mi_show_group_name);
        }
        // The language submenu is hidden for HYTC even when multiple languages are supported. The
        // language items are still populated below whether or not the submenu is shown.
        if (!isOemHytc && RoseConst.isSupportMultiLanguage) {
        	mn_tools.add(mn_language);
        	mn_tools.addSeparator();
        }
        if (RoseConst.isSupportSysersMonitor) {
        	mn_tools.add(mi_real_time_res_mon);
        	mn_tools.add(mi_history_res_mon);
        	mn_tools.addSeparator();
        }
        mn_tools.add(mi_verify_log);
		if (RoseConst.isSupportStatusLog) {
        	mn_tools.add(mi_fault_warning);
        }
        
        // Backup and restore share one explicit separator field, which can only sit in one place,
        // so it is added only together with those two items.
        if(RoseProduct.SUPPORT_CONF_BACK_RESTORE != 0){
        	mn_tools.add(sep_backup_config);
        	mn_tools.add(mi_backup_configure);
            mn_tools.add(mi_recover_configure);
        }
        mn_tools.addSeparator();
        mn_tools.add(mi_lock);

        // The Korean choice appears only for the Korea OEM outside the VM product. English is
        // always offered, and Chinese only when it is supported. The Japanese item is created but
        // never added here.
        if (RoseConst.isOemKorea && !RoseConst.IS_VM_PRODUCT) {
			mn_language.add(mi_korean);
		}
		mn_language.add(mi_english);
        if (RoseConst.isSupportChinese) {
			mn_language.add(mi_chinese);
		}
        // On HIK only About remains under Help.
        if (!RoseConst.isOemHIK) {
			mn_help.add(mi_help);
		}
        mn_help.add(mi_about);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel2.add(lb_state, BorderLayout.CENTER);
        jPanel2.add(jPanel3, BorderLayout.WEST);
        // jPanel6 is added before its layout is set; this works because the layout is replaced
        // before any child is added to it.
        getContentPane().add(jPanel6, BorderLayout.NORTH);

        jPanel6.setLayout(new BorderLayout());
        // For both HIK variants the top panel paints a background image scaled to its current
        // size, so the toolbar is made non-opaque to let that image show through.
        if (RoseConst.isOemHIK || RoseConst.isOemHIK_MINI) {
			jPanel6.setUI(new PanelUI() {
			      public void paint(Graphics g, JComponent c) {
			        Dimension size = c.getSize();
			        g.drawImage(GuiImages.icon_tool_bar_bg.getImage(), 0, 0, size.width,
			            size.height, c);
			        super.paint(g, c);
			      }
			});
			toolBar.setOpaque(false);
			toolBar.setRollover(false);
			toolBar.setFloatable(false);
        }
        // HIK_MINI fixes the top strip at 880 by 50, locks the split pane, and puts the custom
        // minimise and close buttons on the east side, minimise first, then close.
        if (RoseConst.isOemHIK_MINI) {
        	// Disabling the split pane stops the user from moving its divider in this build.
        	sp_main.setEnabled(false);
        	jPanel6.setPreferredSize(new Dimension(880, 50));
        	// These buttons use their own listener, not the shared one, because they replace the
        	// window decorations removed above.
        	MyActionLisenter listener = new MyActionLisenter();
        	Dimension preSize = new Dimension(25, 25);
        	btnClose = new JButton(GuiImages.hik_mini_main_btn_close);
        	btnClose.setPreferredSize(preSize);
        	btnClose.setOpaque(false);
        	btnClose.setBorder(null);
        	btnClose.addActionListener(listener);
        	btnMinimise = new JButton(GuiImages.hik_mini_main_btn_mini);
        	btnMinimise.setPreferredSize(preSize);
        	btnMinimise.setOpaque(false);
        	btnMinimise.setBorder(null);
        	btnMinimise.addActionListener(listener);
        	JPanel btnPanel = new JPanel();
        	btnPanel.setOpaque(false);
        	btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
        	btnPanel.add(btnMinimise);
        	btnPanel.add(btnClose);
        	jPanel6.add(btnPanel, BorderLayout.EAST);
        	// This empty non-opaque panel only takes up space on the west side of the strip.
        	JPanel pnl = new JPanel();
        	pnl.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        	pnl.setOpaque(false);
        	jPanel6.add(pnl, BorderLayout.WEST);
        	// Exactly one toolbar setup runs, picked by build: HIK_MINI first, then HIK, then the
        	// default. The HIK_MINI test must stay first because that build also sets up the same
        	// painted background as HIK.
        	initHikMiniToolBarItem();
        } else if (RoseConst.isOemHIK) {
        	initHikToolBarItem();
        } else {
        	initToolBarItem();
        }
        // The toolbar is added after the build-specific items are filled in, and it always takes
        // the centre of the top strip.
        jPanel6.add(toolBar, BorderLayout.CENTER);
        jPanel1.add(jPanel5, BorderLayout.NORTH);
        jPanel1.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(sp_main, BorderLayout.CENTER);
        // The status bar panel holding lb_state is added only outside HIK_MINI.
        if (!RoseConst.isOemHIK_MINI) {
        	jPanel1.add(jPanel2, BorderLayout.SOUTH);
        }
        // The divider starts 300 pixels from the top. Only the bottom component is set here, and
        // that is the online log panel.
        sp_main.setDividerLocation(300);
        sp_main.add(pl_online_log,JSplitPane.BOTTOM);
        mi_wizard.add(mi_wizard_config);
        mn_private_net.add(mi_pnet_create);
        // The Replicator product offers only the create action for private networks, with no
        // separator and no delete.
        if (!RoseConst.isReplicator) {
            mn_private_net.addSeparator();
            mn_private_net.add(mi_pnet_delete);
        }
        mn_app_data.add(mn_full_mirror);
        mn_app_data.add(mn_verify);
        mn_app_data.add(sp_verify);
        mn_app_data.add(mn_transmit);
        mn_app_data.add(mn_target_write);
        mn_app_service.add(mi_app_service_create);
        mn_app_service.add(mi_app_service_modify);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_delete);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_bring_in);
        mn_app_service.add(mi_app_service_bring_out);
        // The online update submenu is included only when SUPPORT_JOB_UPDATE equals 1, checked
        // once when the class loads.
        if (isSupportJobUpdate) {
        	mn_app_service.add(mn_updateOnline);
        	mn_updateOnline.add(mi_updateOnlineStart);
            mn_updateOnline.add(mi_updateOnlineFinish);
        }
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_switch);
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_force_start);
        // The force bring-out and force detach items appear only when force stop is supported.
        // Force start is always present.
        if(RoseConst.isSupportForceStop){
	        mn_app_service.add(mi_app_service_force_bringout);
	        mn_app_service.add(mi_app_service_force_detach);
        }
        mn_app_service.addSeparator();
        mn_app_service.add(mi_app_service_syn_data);
        mn_full_mirror.add(mi_full_mirror_start);
        mn_full_mirror.add(mi_full_mirror_stop);
        mn_full_mirror.addSeparator();
        mn_full_mirror.add(mi_full_mirror_pause);
        mn_full_mirror.add(mi_full_mirror_resume);
        mn_verify.add(mi_verify_start);
        mn_verify.add(mi_verify_stop);
        mn_transmit.add(mi_pause_trans);
        mn_transmit.add(mi_resume_trans);
        mn_target_write.add(mi_pause_target_write);
        mn_target_write.add(mi_resume_target_write);
        mn_server.add(mi_server_login);
        mn_server.add(mi_server_logout);
        mn_server.add(mi_communicate);
        mn_server.add(mi_server_property);
        mn_server.addSeparator();
        mn_server.add(mi_del_group);
        // The global font is applied last, to the whole menu bar tree, so that every menu and item
        // added above picks it up. Menus added after this call would keep their default font.
        RoseTools.updateFont(mainMenu, SysDefine.GLOABLE_FONT);
    }
}
