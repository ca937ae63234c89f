/*
 * Shows a modal dialog that logs the client on to one IO server. initialize binds the server and
 * fills the fields, either from the credentials saved in that server's GUI config or with a
 * default user. OK or ENTER then starts run on a new thread, which sends login command 1. On
 * failure run shows an error and re-enables the buttons; on success it saves the credentials and
 * closes. The userType field is kept in step with the account-type combo box, and oldLoginStruct
 * lets a switch back to the saved type restore the saved name and password. isLogonSucc and
 * getLicenseState report the outcome after the dialog closes.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ImagePanel;
import com.rose.swing.RDialog;
import com.rose.swing.RTextFieldForSun;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiImages;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import oem.utils.HikMiniTools;

import server.IOServer;
import server.PrServerCmdResult;

import struct.param.param_gui_server_config;
import struct.struct_client_login;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseString;

/**
 * Acts as its own login task (Runnable), keyboard handler, help page provider and check-box
 * listener. The inner Sym classes route window, action, key and component events back into its
 * methods.
 */
public class DlgServerLogon extends RDialog implements Runnable, InterfaceKeyEvent, InterfaceHelpOnline, ItemListener {
    private static final long serialVersionUID = -4569788613567920820L;

    /**
     * Default user names: ADMIN for the built-in account type, and ROOT or ADMINISTRATOR for the
     * OS account type depending on the server type (see getDefUserName).
     */
    private final String ADMIN = "admin";
    private final String ROOT = "root";
    private final String ADMINISTRATOR = "Administrator";

    private JLabel lb_login_type = new JLabel();
    private JComboBox<String> cmbAccType = new JComboBox<String>();
    private JLabel lb_server_name = new JLabel();
    private JLabel lb_user_name = new JLabel();
    private JLabel lb_password = new JLabel();
    private RTextFieldForSun tf_server_name = new RTextFieldForSun();
    private RTextFieldForSun tf_user_name = new RTextFieldForSun();
    private JPasswordField tf_password = new JPasswordField(16);
    private JCheckBox cb_save_logon_info = new JCheckBox();
    private JCheckBox cbAutoLogin = new JCheckBox();
    private JButton btn_ok = new JButton();
    private JButton btn_cancel = new JButton();

    private JPanel panel = new JPanel();

    /**
     * isLicenseOk is read back from the logon model after a logon passes the admin check.
     * needCheckLicense and mustLogonAdmin come from setNeedCheckLicense and steer run.
     */
    private boolean isLicenseOk = true;
    private boolean needCheckLicense = true;
    private boolean mustLogonAdmin = false;

    /**
     * Assigned only at the shared end of run, from the logon model's is_logon state.
     */
    boolean logonSucc = false;

    private IOServer ioSrv = null;
    private String serverName = null;
    /**
     * 0 means built-in account and 1 means OS account, matching the combo box indexes.
     * ensureUserTypeChanged compares against it to detect a real change of selection.
     */
    private byte userType = 0;

    /**
     * Replaced in initialize by the struct the logon model returns; run writes the submitted name,
     * password and type into it.
     */
    private struct_client_login host = new struct_client_login();
    /**
     * Holds the saved name, password and type when the config records logon info. It is null
     * otherwise, and then switching account type always fills defaults.
     */
    private struct_client_login oldLoginStruct = null;

    private Point point = null;
    private ImagePanel bgPanel = null;

    /**
     * Builds layout, listeners and texts only; initialize must follow to bind a server and fill
     * the fields.
     */
    public DlgServerLogon(Window parent, struct_client_login host) {
        super(parent);
        init();
    }

    /**
     * The components must exist in the layout before listeners are attached. initMultiLanguage
     * runs last, after initComponents has set the English placeholder texts.
     */
    private void init() {
        initLayout();
        initComponents();

        // add listener
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction listener = new SymAction();
        // Action events from the combo box, both text fields and both buttons go to one SymAction,
        // which dispatches by source.
        cmbAccType.addActionListener(listener);
        tf_user_name.addActionListener(listener);
        btn_ok.addActionListener(listener);
        btn_cancel.addActionListener(listener);
        SymKey aSymKey = new SymKey();
        // Key releases in the user-name field re-evaluate whether OK may be enabled.
        tf_user_name.addKeyListener(aSymKey);
        tf_password.addActionListener(listener);
        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);
        initMultiLanguage();
    }

    /**
     * Builds a GridBag form where each label takes one cell and its field uses gridwidth 0
     * (REMAINDER) to end the row, so rows stack without explicit coordinates.
     */
    private void initLayout() {
        this.setLayout(new GridBagLayout());
        if (RoseConst.isOemHIK_MINI)
            SysTools.setDialogSize(this, 340, 200);
        else
            SysTools.setDialogSize(this, 300, 153);
        this.setResizable(false);
        this.setModal(true);
        // Closing through the window frame goes to SymWindow, which disposes only while Cancel is
        // enabled. Cancel is disabled during a login, so the frame cannot close the dialog
        // mid-login.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        panel.setLayout(new GridBagLayout());
        panel.setOpaque(false);
        panel.add(lb_server_name, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(tf_server_name, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0,
                1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // The account-type row is added only when SUPPORT_SELECT_ACCOUNT_TYPE is set. The combo
        // box is still read by run either way, so without the row its index stays whatever
        // updateComponents selected.
        if (RoseConst.SUPPORT_SELECT_ACCOUNT_TYPE) {
            // add account type combobox
            panel.add(lb_login_type, new GridBagConstraints(GridBagConstraints.RELATIVE,
                    GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0,
                    new Insets(5, 0, 0, 0), 0, 0));
            panel.add(cmbAccType, new GridBagConstraints(GridBagConstraints.RELATIVE,
                    GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        }

        panel.add(lb_user_name, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(5, 0, 0, 0), 0, 0));
        panel.add(tf_user_name, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0,
                        0), 0, 0));
        panel.add(lb_password, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, 0, new Insets(5, 0, 0, 0), 0, 0));
        panel.add(tf_password, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0,
                        0), 0, 0));
        // The two check boxes share a nested row so they sit side by side. The first spans
        // RELATIVE (next-to-last) and the second REMAINDER.
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.add(cb_save_logon_info, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, 1, 0.0, 0.0, GridBagConstraints.WEST, 0,
                new Insets(5, 0, 0, 0), 0, 0));
        pnl.add(cbAutoLogin, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 1.0, GridBagConstraints.WEST, 0, new Insets(5, 0, 0, 0),
                0, 0));
        panel.add(pnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0,
                0.0, GridBagConstraints.WEST, 0, new Insets(5, 0, 0, 0), 0, 0));
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());
        btnPanel.add(btn_ok, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                1.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 5), 0, 0));
        btnPanel.add(btn_cancel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, 0, new Insets(0, 0, 0, 0), 0, 0));
        // gridheight 0 makes the button row the last row, and weighty 1.0 with SOUTH anchoring
        // pushes it to the bottom of the form.
        panel.add(btnPanel,
                new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
                        1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(5, 0, 0,
                                0), 0, 0));
        // Without decorations the dialog has no title bar, so the form is nested inside an image
        // background panel, and doDrag is handed the panel, the dialog and the point instance.
        if (RoseConst.isOemHIK_MINI) {
            setUndecorated(true);
            // Document modality blocks only windows under the same top-level owner, replacing the
            // application modality that setModal(true) chose above.
            setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
            point = new Point();
            bgPanel = new ImagePanel();
            bgPanel.setBakgroudImgae(GuiImages.hik_mini_dlg_bg);
            HikMiniTools.doDrag(panel, this, point);
            add(bgPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                    1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                    0, 0));
            bgPanel.setLayout(new GridBagLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(30, 20, 10, 20));
            bgPanel.add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1,
                    1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                    0));
            HikMiniTools.initComponentStyle(panel);
        } else {
            add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 15, 10, 15), 0, 0));
        }
    }

    /**
     * Texts here are English defaults. initMultiLanguage later installs resource keys for the
     * labels, the save check box, the buttons and the title. The combo items and cbAutoLogin take
     * their resources directly here instead.
     */
    private void initComponents() {
        lb_login_type.setText("Login Type:");
        lb_login_type.setLabelFor(cmbAccType);
        lb_login_type.setDisplayedMnemonic('T');
        // Item order fixes the index meaning: 0 is the built-in account and 1 the OS account.
        // userType and run both depend on this order.
        cmbAccType.addItem(GuiLanguageTools.getResource("TEXT_BUILT-IN_ACCOUNT"));
        cmbAccType.addItem(GuiLanguageTools.getResource("TEXT_OS_ACCOUNT"));

        lb_user_name.setText("User name");
        lb_user_name.setDisplayedMnemonic('U');
        lb_user_name.setLabelFor(tf_user_name);

        lb_password.setText("Password");
        lb_password.setDisplayedMnemonic('P');
        lb_password.setLabelFor(tf_password);

        lb_server_name.setText("Server name");
        lb_server_name.setDisplayedMnemonic('E');
        lb_server_name.setLabelFor(tf_server_name);
        // Display only; the text is the bound server's name, set in initialize.
        tf_server_name.setEditable(false);

        cb_save_logon_info.setMnemonic('S');
        cb_save_logon_info.setText("Save Logon information");
        cb_save_logon_info.setOpaque(false);
        cb_save_logon_info.addItemListener(this);

        cbAutoLogin.setMnemonic('A');
        cbAutoLogin.setText(GuiLanguageTools.getResource("TEXT_AUTO_LOGIN"));
        cbAutoLogin.addItemListener(this);

        tf_password.enableInputMethods(true);

        btn_ok.setText("OK");
        btn_ok.setActionCommand("OK");
        btn_ok.setMnemonic(KeyEvent.VK_O);
        // OK starts disabled. dlgLogon_componentShown enables it when the dialog appears, and
        // changeBottomStatus then tracks whether the user name is blank.
        btn_ok.setEnabled(false);

        btn_cancel.setText("Cancel");
        btn_cancel.setActionCommand("Cancel");
        btn_cancel.setMnemonic(KeyEvent.VK_C);
    }

    /**
     * Ignores key releases and acts on presses. ESC closes only while Cancel is enabled. ENTER on
     * a non-button submits if OK is enabled, unless it comes from a combo box with its popup open.
     * ENTER on a button acts as that button.
     */
    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        if (keyID == KeyEvent.KEY_RELEASED)
            return;

        if (keyCode == KeyEvent.VK_ESCAPE) { // 判断当前按键是否为ESC
            // 判断窗口是否被允许关闭
            if (btn_cancel.isEnabled()) {
                this.dispose();
            }
        } else if (keyCode == KeyEvent.VK_ENTER) { // 判断当前按键是否为ENTER
            if (!(source instanceof JButton)) { // 判断当前焦点所在控件是否为JButton
                // 判断当前焦点所在控件是否为JComboBox，且ComboBox是否下拉
                if (source instanceof JComboBox)
                    if (((JComboBox<?>)source).isPopupVisible()) {
                        // Lets the open popup take ENTER to choose an entry instead of submitting
                        // the form.
                        return;
                    }

                // 判断确认按钮是否可用
                if (btn_ok.isEnabled()) {
                    // Passing a null event is harmless because OKBtn_actionPerformed never reads
                    // its argument.
                    OKBtn_actionPerformed(null);
                }
            } else {// 当前焦点所在控件为JButton
                    // 判断当前焦点所在控件是否为取消按钮
                if (source == btn_cancel) {
                    this.dispose();
                } // 判断当前焦点所在控件是否为确认按钮
                else if (source == btn_ok) {
                    OKBtn_actionPerformed(null);
                }
            }

        }
    }

    /**
     * Routes the frame close request to dlg_Logon_WindowClosing. With DO_NOTHING_ON_CLOSE the
     * dialog stays open unless that method disposes it.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DlgServerLogon.this)
                dlg_Logon_WindowClosing(event);
        }
    }

    /**
     * Cancel is disabled while run is logging on, so close requests during a login are ignored.
     */
    void dlg_Logon_WindowClosing(java.awt.event.WindowEvent event) {
        if (btn_cancel.isEnabled()) {
            this.dispose();
        }
    }

    /**
     * Each pair binds a component to a language resource key; the dialog itself gets the title
     * key.
     */
    private void initMultiLanguage() {
        Object[][] list = { { lb_login_type, "TEXT_ACCOUNT_TYPE" }, { lb_server_name, "LB_LOGON_SERVER_NAME" },
                { lb_user_name, "LB_LOGON_USER_NAME" }, { lb_password, "LB_LOGON_PASSWORD" },
                { cb_save_logon_info, "CB_SAVE_LOGON_INFO" }, { btn_ok, "BTN_OK" }, { btn_cancel, "BTN_CANCEL" },
                { this, "DLG_TITLE_LOGON_SERVER" } };
        GuiLanguageTools.installMultiLanguage(list);
    }

    /**
     * When no server has this id the method returns quietly, leaving ioSrv null and the fields
     * unfilled.
     */
    public void initialize(int ioSrvId) {
        IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
        if (null == ioSrv) {
            return;
        }
        this.initialize(ioSrv);
    }

    /**
     * The saved credentials are cached only when the config records logon info; otherwise
     * oldLoginStruct stays null and updateComponents falls back to a default user.
     */
    public void initialize(IOServer ioSrv) {
        this.ioSrv = ioSrv;
        host = ioSrv.get_logon_model().get_login_struct();
        param_gui_server_config config = GuiConfig.getServerConfig(ioSrv.get_host_id());
        serverName = ioSrv.getServerName();
        tf_server_name.setText(serverName);

        if (null != config && config.isRecordLogonInfo()) {
            cacheConfig(config);
        }
        updateComponents(config);
    }

    private void updateComponents(param_gui_server_config config) {
        if (null != config && config.isRecordLogonInfo()) {
            cb_save_logon_info.setSelected(true);
            userType = config.getUserType();
            // userType is assigned before the selection. The action event that setSelectedIndex
            // sends to SymAction then finds userType already matching, so doSelectUserType does
            // not overwrite the name and password loaded here.
            cmbAccType.setSelectedIndex(userType == 0 ? 0 : 1);
            tf_user_name.setText(config.getUserName());
            tf_password.setText(config.getPassword());
            if (config.isAutoLogin()) {
                cbAutoLogin.setSelected(true);
            }
        } else if (RoseConst.SUPPORT_SELECT_ACCOUNT_TYPE) {
            // Same ordering as above: userType first, so the combo box action event changes
            // nothing.
            userType = 0;// default select built-in account
            tf_user_name.setText(ADMIN);
            // select built-in account
            cmbAccType.setSelectedIndex(0);
        } else {
            // select os account
            userType = 1;
            cmbAccType.setSelectedIndex(userType);
            tf_user_name.setText(getDefUserName());
        }
    }

    /**
     * Any nonzero server type yields ROOT; type 0 or no bound server yields ADMINISTRATOR. Only
     * the OS account type uses this.
     */
    private String getDefUserName() {
        // 服务器类型不为0时,默认用户为root
        if (null != ioSrv && 0 != ioSrv.get_server_type()) {
            return ROOT;
        }
        return ADMINISTRATOR;
    }

    /**
     * Builds a separate struct from the saved name, password and type, so doSelectUserType can
     * restore them when the user switches back to that type after editing the fields.
     */
    private void cacheConfig(param_gui_server_config config) {
        oldLoginStruct = new struct_client_login();
        oldLoginStruct.setUsername(config.getUserName());
        oldLoginStruct.setPassword(config.getPassword());
        oldLoginStruct.setType(config.getUserType());
    }

    public boolean isLogonSucc() {
        return logonSucc;
    }

    /**
     * run reads both flags on the login thread, so they take effect only if set before OK is
     * pressed.
     */
    public void setNeedCheckLicense(boolean needCheck, boolean mustLogAdmin) {
        needCheckLicense = needCheck;
        mustLogonAdmin = mustLogAdmin;
    }

    /**
     * Whitespace-only names count as empty, matching run, which trims the name before sending it.
     */
    private void changeBottomStatus() {
        // 如果用户名为空，设置按钮状态为不可点击
        if (tf_user_name.getText().trim().length() == 0) {
            btn_ok.setEnabled(false);
        } else {
            btn_ok.setEnabled(true);
        }
    }

    /**
     * Attached only to the user-name field. ESC released there closes the dialog; any other key
     * release re-checks OK's state.
     */
    class SymKey extends java.awt.event.KeyAdapter {
        @Override
        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();

            // 如果按ESC键则取消登陆
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                DlgServerLogon.this.dispose();
            }
            // 如果是在用户名文本框里，设置按钮状态的可用性
            else if (object == tf_user_name) {
                changeBottomStatus();
            }
        }
    }

    /**
     * Example: saved credentials are for the OS account (type 1) and the user picks built-in (0),
     * so the fields become ADMIN and an empty password. Picking OS again restores the saved name
     * and password.
     */
    private void doSelectUserType() {
        if (!ensureUserTypeChanged()) {
            return;
        }
        // 如果上次保存过对应登录类型的密码则用户名密码都还原，否则设置为默认用户名和密码
        if (null != oldLoginStruct && oldLoginStruct.getType() == userType) {
            tf_user_name.setText(oldLoginStruct.getUserName());
            tf_password.setText(oldLoginStruct.getPassword());
        } else {
            if (1 == userType) {
                tf_user_name.setText(getDefUserName());
            } else {
                tf_user_name.setText(ADMIN);
            }
            tf_password.setText("");
        }
        // 并且让焦点闪烁在密码框上
        tf_password.requestFocusInWindow();
    }

    /**
     * Syncs userType to the combo index (index 0 gives 0, any other index gives 1) and reports
     * whether it differed. A repeated action event for the same selection therefore leaves the
     * fields untouched.
     */
    private boolean ensureUserTypeChanged() {
        if (0 == cmbAccType.getSelectedIndex()) {
            if (0 == userType) {
                return false;
            }
            userType = 0;
        } else {
            if (1 == userType) {
                return false;
            }
            userType = 1;
        }

        return true;
    }

    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == tf_user_name)
                UNameTf_actionPerformed(event);
            else if (object == tf_password)
                UPasswdTf_actionPerformed(event);
            else if (object == btn_ok)
                OKBtn_actionPerformed(event);
            else if (object == btn_cancel)
                dispose();
            else if (object == cmbAccType)
                doSelectUserType();
        }
    }

    /**
     * ENTER in the user-name field only moves focus to the password field; it never submits.
     */
    void UNameTf_actionPerformed(java.awt.event.ActionEvent event) {
        tf_password.requestFocus();
    }

    /**
     * ENTER in the password field submits only when OK is enabled, which is not the case while a
     * login is running.
     */
    void UPasswdTf_actionPerformed(java.awt.event.ActionEvent event) {
        if (btn_ok.isEnabled())
            OKBtn_actionPerformed(event);
    }

    /**
     * Runs on the thread started by OKBtn_actionPerformed, with OK and Cancel already disabled.
     * Every exit either re-enables both buttons for another try or disposes the dialog.
     */
    @Override
    public void run() {
        // 获取登录的用户名和密码以及获得HostID
        String password = null;
        String username = null;
        String hostID = null;

        // 提交一个登陆命令, 设置登陆命令结构参数对象
        struct_client_login lgn = new struct_client_login();
        try {
            // getPassword returns a char array; the String built from it is what gets sent and
            // saved.
            password = new String(tf_password.getPassword());
        } catch (Exception e) {
        }
        username = tf_user_name.getText().trim();
        // Recomputed from the combo box so the sent type matches the visible selection, whatever
        // userType held before.
        userType = (byte)(cmbAccType.getSelectedIndex() == 0 ? 0 : 1);

        lgn.setType(userType);
        lgn.setPassword(password);
        lgn.setUsername(username);
        lgn.setSource(this);

        host.setPassword(password);
        host.setUsername(username);
        host.setType(userType);

        // Tells the logon model, before command 1 is sent, whether this logon must validate the
        // license.
        ioSrv.get_logon_model().set_check_license_flag(needCheckLicense);

        // 发送登录指令
        PrServerCmdResult out = ioSrv.executeCommand(1, lgn);
        // The reply object replaces lgn and may be null; the failure branch treats null as a
        // server error.
        lgn = (struct_client_login)out.getObject();

        String msg;
        // Failure means the command failed or the reply reports result 0. Logon error type 1
        // selects the user-or-password message, and any other type the not-in-group message.
        if (out.isFailed() || (lgn != null && lgn.getResult() == 0)) {
            // 输出错误信息
            try {
                // If anything in this block throws, control passes over the else to the shared
                // ending, which reads is_logon and closes the dialog.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                Toolkit.getDefaultToolkit().beep();
                int reply = -1;
                if (lgn == null) {
                    msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("TEXT_CMD_EXC_ERROR")
                            : GuiLanguage.msgbox_server_error.toString();
                    reply = Dlg.showConfirm(this, msg, 0, GuiLanguage.msgbox_title_error,
                            0, 0);
                    GuiCenter.addErrorLog(true, 48, out.getError(), serverName, null);
                } else if (lgn.getLogonErrType() == 1) {
                    msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("TEXT_CMD_EXC_ERROR")
                            : GuiLanguage.msgbox_user_or_passwd_error.toString();
                    reply = Dlg.showConfirm(this, msg, 0,
                            GuiLanguage.msgbox_title_error.toString(), 0,
                            0);
                    GuiCenter.addErrorLog(true, 48, out.getError(), serverName, null);
                } else {
                    msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("TEXT_CMD_EXC_ERROR")
                            : GuiLanguage.msgbox_user_not_in_group_error.toString();
                    reply = Dlg.showConfirm(this, msg, 0,
                            GuiLanguage.msgbox_title_error.toString(), 0,
                            0);
                    GuiCenter.addErrorLog(true, 48, out.getError(), serverName, null);

                }

                // A reply other than 0 from the confirm dialog closes the logon dialog. A reply of
                // 0 keeps it open for another attempt with both buttons enabled again.
                if (reply != 0) {
                    this.dispose();
                    return;
                }
                tf_user_name.requestFocus();
                btn_ok.setEnabled(true);
                btn_cancel.setEnabled(true);
                return;
            } catch (Exception e) {
            }
        } else {
            // A logon without admin rights when admin is required is followed by command 2 and an
            // error message. The dialog stays open for another try, and the credentials are not
            // saved.
            if (mustLogonAdmin && !lgn.isLogonAdmin()) {
                ioSrv.executeCommand(2, null);
                msg = RoseConst.isOemHIK_MINI ? GuiLanguageTools.getResource("TEXT_CMD_EXC_ERROR")
                        : GuiLanguage.msgbox_must_logon_as_administrator.toString();
                Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);

                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                btn_ok.setEnabled(true);
                btn_cancel.setEnabled(true);
                return;
            }

            // 保存当前服务器的登录用户名和密码
            hostID = ioSrv.get_host_id();
            // Credentials are saved for any logon that passed the admin check, even if the error
            // or license checks below then close the dialog.
            updateSrvCfg(hostID, username, password);

            // Captured before the early exits below, so getLicenseState reflects the model even
            // when the dialog closes for a license or device error.
            isLicenseOk = ioSrv.get_logon_model().is_valid_license();

            // These early exits skip the information log and never reach the logonSucc assignment.
            if (lgn.getErrorType() != 0)// 设备或服务器错误
            {
                this.dispose();
                return;
            }

            if (!lgn.isValidLicense() && needCheckLicense) {
                this.dispose();
                return;
            }
            GuiCenter.addInformationLog(true, 47, 0, serverName + " : "
                    + (lgn.isLogonAdmin() ? "ADMIN" : "MONITOR"), null);
        }

        // Reached after a full success or when the failure block throws; the result comes from the
        // logon model rather than from lgn.
        logonSucc = ioSrv.get_logon_model().is_logon();
        this.destroy();
    }

    /**
     * Resets the wait cursor set by OKBtn_actionPerformed before closing.
     */
    public void destroy() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.dispose();
    }

    /**
     * Compares the check boxes and submitted values with the stored config and commits only on a
     * change. Example: Save is checked, the stored name is admin, the submitted name is root and
     * auto-login is unchanged; only the name is updated and one commit follows. With Save
     * unchecked and nothing stored, nothing is committed.
     */
    private void updateSrvCfg(String hostId, String username, String password) {
        boolean isDiff = false;
        // 若勾选记住登入信息
        param_gui_server_config srvCfg = GuiConfig.getServerConfig(hostId);
        if (null == srvCfg) {
            return;
        }
        boolean isAutoLogin = cbAutoLogin.isSelected();
        if (cb_save_logon_info.isSelected()) {
            // 配置中无登入信息
            if (!srvCfg.isRecordLogonInfo()) {
                isDiff = true;
                srvCfg.setLogonInfo(username, password, userType);
                srvCfg.setAutoLogin(isAutoLogin);
            } else { // 配置中有登入信息
                // XOR is true only when the stored and the checked auto-login states differ.
                if (srvCfg.isAutoLogin() ^ isAutoLogin) {
                    isDiff = true;
                    srvCfg.setAutoLogin(isAutoLogin);
                }
                if (!RoseString.isEqual(username, srvCfg.getUserName())) {
                    isDiff = true;
                    srvCfg.setUserName(username);
                }
                if (!RoseString.isEqual(password, srvCfg.getPassword())) {
                    isDiff = true;
                    srvCfg.setPassword(password);
                }
                if (userType != srvCfg.getUserType()) {
                    isDiff = true;
                    srvCfg.setUserType(userType);
                }
            }
        } else {
            // 若不勾选记住登入信息，配置中有登入信息,则清除登入
            if (srvCfg.isRecordLogonInfo()) {
                isDiff = true;
                srvCfg.clearLogonInfo();
            }
        }
        // GuiConfig.commit is called at most once per logon, however many fields changed.
        if (isDiff) {
            GuiConfig.commit();
        }
    }

    public boolean getLicenseState() {
        return isLicenseOk;
    }

    /**
     * Disables both buttons before starting the thread. This prevents a second submit, and also a
     * close through Cancel, the frame or ESC in responeKeyboardEvent. run later re-enables the
     * buttons or disposes the dialog.
     */
    void OKBtn_actionPerformed(java.awt.event.ActionEvent event) {
        final Thread loginThread = new Thread(this);
        btn_ok.setEnabled(false);
        btn_cancel.setEnabled(false);
        loginThread.start();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    }

    class SymComponent extends java.awt.event.ComponentAdapter {
        @Override
        public void componentShown(java.awt.event.ComponentEvent event) {
            Object object = event.getSource();
            if (object == DlgServerLogon.this)
                dlgLogon_componentShown(event);
        }
    }

    /**
     * Runs each time the dialog is shown. It enables OK even if the name is blank, and focuses the
     * password field since updateComponents has already filled the user name.
     */
    void dlgLogon_componentShown(java.awt.event.ComponentEvent event) {
        // 设置按钮初始状态为可点击
        btn_ok.setEnabled(true);
        btn_cancel.setEnabled(true);
        // 让密码框获取焦点
        tf_password.requestFocus();
    }

    /**
     * Supplies the help page key for this dialog through the online-help interface.
     */
    @Override
    public String getHelpPageIndex() {
        return PRCCShowCurrentHelp.LOGIN_LOGOUT;
    }

    /*
     * (non-Javadoc) @see
     * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Keeps the two check boxes consistent: clearing Save also clears Auto login, and checking
        // Auto login also checks Save. Each setSelected fires another item event, but that second
        // pass finds the pair already consistent and changes nothing.
        Object source = e.getSource();
        if (source == cb_save_logon_info) {
            // 不记住登入信息，则去掉自动登录
            if (!cb_save_logon_info.isSelected()) {
                cbAutoLogin.setSelected(false);
            }
        } else if (source == cbAutoLogin) {
            // 选择自动登录，相应的必须记住登入信息
            if (cbAutoLogin.isSelected() && !cb_save_logon_info.isSelected()) {
                cb_save_logon_info.setSelected(true);
            }
        }
    }
}
