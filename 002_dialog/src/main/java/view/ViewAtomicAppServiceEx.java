/*
 * Renders one application service as a Swing panel that pairs a state icon with a description
 * column holding the service name, its active IP and a running-here note. The constructor first
 * strips the inherited mouse listeners. It then fills the name and IP sub-panels, styles and
 * translates the labels, and registers for language changes. The left/right layout is placed only
 * on the first setState call, because it depends on the parent view's alignment. Each
 * setAppServiceData or setState call refreshes the description text, refreshIcon picks an icon set
 * from the job state and a slot from the focus state, and releaseViewID undoes the language
 * registration.
 */
package view;

import Interface.LangauageObserver;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import struct.struct_app_service_object;

import sys.SysDefine;

import util.RoseTools;

/**
 * Acts as a language observer from construction until releaseViewID; updateLanguage re-translates
 * the captions and the active IP placeholder.
 */
final class ViewAtomicAppServiceEx extends ViewAtomicAppService implements LangauageObserver  {
    private static final long serialVersionUID = 1L;
    public static final Dimension JOB_ICON_SIZE = new Dimension(77, 64);
    
    private JLabel lbIcon = new JLabel();
    private JPanel pnlDesc = new JPanel();
    private JPanel pnlActIp = new JPanel();
    private JPanel pnlJob = new JPanel();
    private JLabel lbForJobName = new JLabel();
    private JLabel lbJobName = new JLabel();
    private JLabel lbActIpFor = new JLabel();
    private JLabel lbActIp = new JLabel();
    private JLabel lbRunInThis = new JLabel();
    /**
     * Language resource key for the running-here label. It starts at the offline key so that
     * initComponentsLanguage, called from the constructor before any data arrives, has a key to
     * translate. refreshDesc switches it to the running key once the service is brought in.
     */
    private String appStateLanRes = "APP_OFFLINE";
    /**
     * Set after the first setState has placed the icon and the description panel, so that later
     * calls skip the placement.
     */
    private volatile boolean isViewBuilded = false;

    /** 高度 */
    public static final int ACTIVE_IP_DWIDTH = 25;
    /**
     * Preferred heights chosen by setSizeForScale: 64 without the share-disk line, 86 with it, and
     * 68 with it when this is the last visible view. The width bounds of 223 and 288 become the
     * minimum and maximum sizes set in the constructor.
     */
    public static final int VIEW_NORMAL_HEIGHT = 64;
    private static final int VIEW_WITH_DISK_HEIGHT = 86;
    private static final int LAST_VIEW_WITH_DISK_HEIGHT = 68;
    private static final int VIEW_MIN_WIDTH = 223;
    private static final int VIEW_MAX_WIDTH = 288;

    /** 图标 */
    // 活动服务器图标
    // 正常
    private static final String ACT_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/active/normal/";
    // 鼠标Focus
    private static final String ACT_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/active/focus/";
    // 选中状态
    private static final String ACT_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/active/selected/";

    // 备份服务器图标
    // 正常
    private static final String STD_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/standby/normal/";
    // 鼠标Focus
    private static final String STD_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/standby/focus/";
    // 选中状态
    private static final String STD_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/standby/selected/";

    // 数组下标
    private static final int NORMAL_ICON_INDEX = 0;
    /**
     * Slots into each three-icon array below, which are listed in normal, focus, selected order;
     * refreshIcon picks a slot from the focus state.
     */
    private static final int FOCUSE_ICON_INDEX = 1;
    private static final int SEL_ICON_INDEX = 2;

    public ViewAtomicAppServiceEx(ViewAppServicePool p) {
        super(p);

        // 清除鼠标事件 - Begin
        for (MouseMotionListener elem : getMouseMotionListeners()) {
            // Any mouse listeners already on the view are dropped, so only the adapter added to
            // the icon label below reacts to the mouse.
            removeMouseMotionListener(elem);
        }
        for (MouseListener elem : getMouseListeners()) {
            removeMouseListener(elem);
        }
        // 清除鼠标事件 - End

        setLayout(new GridBagLayout());
        pnlDesc.setLayout(new GridBagLayout());
        pnlDesc.setOpaque(false);
        // The sub-panels are filled now, but they are not placed into pnlDesc until buildView,
        // because their alignment depends on the parent view.
        installJobPanel();
        installActiveIpPanel();

        lbIcon.addMouseListener(new view_atomic_app_service_this_mouseAdapter(this));
        // Sets the fonts first, then ends by filling in the translated captions.
        initComponents();
        // Balanced by the unregister call in releaseViewID.
        GuiMain.registerLanguageObserver(this);
        
        // 设置视图最大尺寸
        setMaximumSize(new Dimension(VIEW_MAX_WIDTH, VIEW_WITH_DISK_HEIGHT));
        // 设置视图最小尺寸
        setMinimumSize(new Dimension(VIEW_MIN_WIDTH, VIEW_NORMAL_HEIGHT));
    }

    @Override
    public void setAppServiceData(struct_app_service_object appServiceData) {
        super.setAppServiceData(appServiceData);
        refreshDesc();
    }

    @Override
    public void setState(int job, int conf, boolean isJopUpdateOnline, 
                         boolean isDetached, int app, int clearErrFlag,
                         boolean isJobStateStopError, boolean bMonitorError,
                         boolean bJobSysResError, boolean isAppendAppError,
                         boolean isJobMainError, boolean isJobSysResEnable, 
                         boolean isJobShareDiskError, boolean stdSrvCanTakeover) {
        super.setState(job, conf, isJopUpdateOnline, isDetached, app, clearErrFlag,
                       isJobStateStopError, bMonitorError, bJobSysResError, isAppendAppError,
                       isJobMainError, isJobSysResEnable, isJobShareDiskError, stdSrvCanTakeover);
        
        // Layout is deferred to the first state update because buildView reads the parent view's
        // alignment type. Later calls skip it, and reBuildView is the way to lay the view out
        // again.
        if (!isViewBuilded) {
            buildView();
            isViewBuilded = true;
        }
        
        refreshDesc();
    }

    /**
     * Reads the service data without a null check, so data must already be set, unlike
     * refreshIcon, which checks for it. The IP row and the running-here label are shown only while
     * this server is the active one.
     */
    private void refreshDesc() {
        lbJobName.setText(GetData().getAppServiceData().getName());
        boolean isActive = isAppServiceActive();
        lbActIpFor.setVisible(isActive);
        lbActIp.setVisible(isActive);
        lbRunInThis.setVisible(isActive);
        // The key is updated even when the view is inactive, so that updateLanguage translates the
        // current state.
        appStateLanRes =  isAppServiceBringIn() ? "JOB_RUNNING_ON_THIS_SRV" : "APP_OFFLINE";

        if (isActive) {
            refreshRunInThisLabelText();
            // Only the first active IP (index 0) is shown. An empty string is replaced by the
            // translated not-configured text, which updateLanguage later recognises as not a valid
            // IP and re-translates.
            String ip = GetData().getAppServiceData().getIp().getActiveIpString(0);
            if (ip.isEmpty()) {
                ip = GuiLanguageTools.getResource("NOT_CONFIG");
            }
            lbActIp.setText(ip);
        }
    }

    @Override
    public void releaseViewID() {
        super.releaseViewID();
        GuiMain.unRegisterLanguageObserver(this);
    }

    @Override
    public int getRealHeight() {
        // Reports the preferred height, so the result reflects the last setSizeForScale call
        // rather than the laid-out size.
        return this.getPreferredSize().height;
    }

    @Override
    public void setSizeForScale() {
        if (isShareDiskLineVisible()) {
            // Example: with the share-disk line shown, the last visible view gets 288x68 and every
            // other view gets 288x86; without the line, every view gets 288x64.
            int height = pool.isLastIndexOfVisibleViews(this) ? LAST_VIEW_WITH_DISK_HEIGHT
                                                             : VIEW_WITH_DISK_HEIGHT;
            this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH, height));
        } else {
            this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH, VIEW_NORMAL_HEIGHT));
        }
    }

    @Override
    public void refreshIcon() {
        if (null == this.GetData().getAppServiceData()) {
            // 应用服务的数据为空, 不做任何操作
            return;
        }

        ImageIcon[] icons;
        // States 54 to 57 map straight to a fixed icon set, and -1 leaves the current icon
        // untouched. Any other state is resolved from the server role, the target connection
        // state, and the monitor and takeover flags.
        switch (this.getJobState().getJobState()) {
            case -1: {
                // 作业状态未知, 不做任何操作
                return;
            }
            case 54: { // 活动服务器离线
                icons = ACT_OFFLINE_ICONS;
                break;
            }
            case 55: { // 备份服务器离线
                icons = STD_OFFLINE_ICONS;
                break;
            }
            case 56: { // 正在上线
                icons = ACT_WILL_ICONS;
                break;
            }
            case 57: { // 备份服务器在线错误
                icons = STD_ONLINE_ERR_ICONS;
                break;
            }
            default: { // Other
                boolean isMonitorErr = this.getJobState().isJobMonitorError();
                boolean isStdSrvCanTakeover = this.getJobState()
                    .isStandbyServerCanTakeover();
                // Example: a standby view whose target state is not 6, with no monitor error and
                // no possible takeover, gets the warning set. With a monitor error it gets the
                // error set whatever the takeover flag says.
                if (isAppServiceActive()) {
                    // 当前服务器为活动服务器
                    icons = isMonitorErr ? ACT_ONLINE_ERR_ICONS
                                        : ACT_ONLINE_OK_ICONS;
                } else {
                    // 当前服务器为备份服务器
                    if (getCnntTargetState() == 6) {
                        // 等待暂停目标端
                        icons = isMonitorErr ? STD_TGT_WPAUSE_ERR_ICONS
                                            : STD_TGT_WPAUSE_OK_ICONS;
                    } else {
                        // 视图状态: 监控错误 > 警告
                        icons = isMonitorErr ? STD_ONLINE_ERR_ICONS
                                             : (isStdSrvCanTakeover ? STD_ONLINE_OK_ICONS
                                                              : STD_ONLINE_WARNING_ICONS);
                    }
                }
            }
        }

        // 焦点动作
        int selStateIndex = this.isMainFocus() ? SEL_ICON_INDEX
                                                  : (this.isViewGaindFocus() ? FOCUSE_ICON_INDEX
                                                                          : NORMAL_ICON_INDEX);
        // Main focus wins over hover focus: a view with both gets slot 2, a view that is only
        // hovered gets slot 1, and any other view gets slot 0.
        lbIcon.setIcon(icons[selStateIndex]);
    }

    /**
     * Lays the view out again using the parent's current alignment. Clearing first matters because
     * installDescPanel creates a new filler label on each run, and those labels would otherwise
     * pile up in pnlDesc.
     */
    public void reBuildView() {
        this.clearAllChildren();
        this.buildView();
    }

    private void buildView() {
        // 服务状态面板
        boolean isLeft = this.getParentView().getAlignType() == 0;
        // Alignment 0 puts the description in column 0 with the icon on its right, and any other
        // value mirrors this. In both cases the description panel has weight 1.0 and fills its
        // cell, so it absorbs spare width while the icon keeps its own size, with a 16-pixel inset
        // between the two.
        if (isLeft) {
            this.add(pnlDesc, new GridBagConstraints(0, 0, 1, 1, 1.0,
                                                    1.0, GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0,
                                                    0));
            this.add(lbIcon, new GridBagConstraints(1, 0, 1, 1, 0.0,
                                                   0.0, GridBagConstraints.NORTHEAST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 16, 0, 0), 0,
                                                   0));
        } else {
            this.add(lbIcon, new GridBagConstraints(0, 0, 1, 1, 0.0,
                                                   0.0, GridBagConstraints.NORTHWEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 0,
                                                   0));
            this.add(pnlDesc, new GridBagConstraints(1, 0, 1, 1, 1.0,
                                                    1.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 16, 0, 0), 0,
                                                    0));
        }

        // Rows are anchored to the same side as the description panel itself.
        installDescPanel(isLeft);
    }

    private void installDescPanel(boolean isLeft) {
        int align = isLeft ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTHWEST;

        // A width of 0 is GridBagConstraints.REMAINDER, so with RELATIVE placement each component
        // ends its row. The three rows therefore stack vertically: name, active IP, running-here
        // note.
        pnlDesc.add(pnlJob, new GridBagConstraints(
                                    GridBagConstraints.RELATIVE,
                                    GridBagConstraints.RELATIVE, 0, 1, 0.0,
                                    0.0, align,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));
        pnlDesc.add(pnlActIp, new GridBagConstraints(
                                    GridBagConstraints.RELATIVE,
                                    GridBagConstraints.RELATIVE, 0, 1, 0.0,
                                    0.0, align,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));
        // The blank filler added after this takes the remaining rows and all the weight, which
        // pushes the three rows to the top of pnlDesc.
        pnlDesc.add(lbRunInThis, new GridBagConstraints(
                                    GridBagConstraints.RELATIVE,
                                    GridBagConstraints.RELATIVE, 0, 1, 0.0,
                                    0.0, align,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0), 0, 0));

        // 填充
        pnlDesc.add(new JLabel(), new GridBagConstraints(
                                    GridBagConstraints.RELATIVE,
                                    GridBagConstraints.RELATIVE, 0,
                                    0, 1.0, 1.0,
                                    GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.BOTH, new Insets(2, 5, 0,
                                            0), 0, 0));
    }

    /**
     * 安装作业面板
     */
    private void installJobPanel() {
        pnlJob.setOpaque(false);
        pnlJob.setLayout(new GridBagLayout());
        // Both labels get 5 pixels of internal vertical padding. The name label has weight 1.0, so
        // it takes the extra width and sits 5 pixels to the right of its caption.
        pnlJob.add(lbForJobName, new GridBagConstraints(0, 0, 1, 1,
                                                       0.0, 0.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 0, 0, 0), 0,
                                                       5));
        pnlJob.add(lbJobName, new GridBagConstraints(1, 0, 1, 1,
                                                    1.0, 1.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 5, 0, 0), 0,
                                                    5));
    }

    /**
     * 安装活动IP面板
     */
    private void installActiveIpPanel() {
        pnlActIp.setOpaque(false);
        pnlActIp.setLayout(new GridBagLayout());
        // Same caption-and-value pair as the job panel, but without the vertical padding.
        pnlActIp.add(lbActIpFor, new GridBagConstraints(0, 0, 1, 1,
                                                       0.0, 0.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 0, 0, 0), 0,
                                                       0));
        pnlActIp.add(lbActIp, new GridBagConstraints(1, 0, 1, 1,
                                                    1.0, 1.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 5, 0, 0), 0,
                                                    0));
    }

    /**
     * Removes the icon and the description from this view, and the rows and filler from pnlDesc.
     * The sub-panels keep their own labels, so buildView can add them back directly.
     */
    private void clearAllChildren() {
        this.removeAll();
        pnlDesc.removeAll();
    }

    private void initComponents() {
        // Panel-wide fonts are applied first. The two name labels then read their current font and
        // derive a bold one 4 points larger, so 12 pt becomes 16 pt bold.
        RoseTools.updateFont(pnlJob, SysDefine.GLOABLE_FONT);
        RoseTools.updateFont(pnlActIp, SysDefine.GLOABLE_FONT);
        lbRunInThis.setFont(SysDefine.GLOABLE_FONT);
        Font font = lbForJobName.getFont();
        lbForJobName.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4));
        font = lbJobName.getFont();
        lbJobName.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4));
        initComponentsLanguage();
    }

    /**
     * Sets only the language-dependent captions and is shared by construction and updateLanguage.
     */
    private void initComponentsLanguage() {
        lbActIpFor.setText(GuiLanguageTools.getResource("DETAIL_TXT_ACTIVE_IP"));
        lbForJobName.setText(GuiLanguageTools.getResource("GROUP_NAME"));
        refreshRunInThisLabelText();
    }

    /**
     * Translates whichever key refreshDesc last chose, or the initial offline key.
     */
    private void refreshRunInThisLabelText() {
        lbRunInThis.setText(GuiLanguageTools.getResource(appStateLanRes));
    }

    /*
     * (non-Javadoc)
     * 
     * @see Interface.LangauageObserver#updateLanguage()
     */
    @Override
    public void updateLanguage() {
        initComponentsLanguage();
        // After re-translation, an IP label whose trimmed text is not a valid IP string, such as
        // the not-configured text in the old language, is reset to the not-configured text in the
        // new language. A real IP stays as it is.
        if (!RoseTools.isValidIpString(lbActIp.getText().trim())) {
            lbActIp.setText(GuiLanguageTools.getResource("NOT_CONFIG"));
        }
    }

    /** 图标（静态） */
    // 活动服务器已离线
    private static final ImageIcon[] ACT_OFFLINE_ICONS = {
        GuiImages.loadImageIcon(ACT_NORMAL_ICON_DIR + "offline.png"),
        GuiImages.loadImageIcon(ACT_FOCUS_ICON_DIR + "offline.png"),
        GuiImages.loadImageIcon(ACT_SEL_ICON_DIR + "offline.png") };
    // 备份服务器离线
    private static final ImageIcon[] STD_OFFLINE_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "offline.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "offline.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "offline.png") };

    // 将要上线
    private static final ImageIcon[] ACT_WILL_ICONS = {
        GuiImages.loadImageIcon(ACT_NORMAL_ICON_DIR + "will.gif"),
        GuiImages.loadImageIcon(ACT_FOCUS_ICON_DIR + "will.gif"),
        GuiImages.loadImageIcon(ACT_SEL_ICON_DIR + "will.gif") };

    // 在线（活动服务器）
    private static final ImageIcon[] ACT_ONLINE_OK_ICONS = {
        GuiImages.loadImageIcon(ACT_NORMAL_ICON_DIR + "online_ok.png"),
        GuiImages.loadImageIcon(ACT_FOCUS_ICON_DIR + "online_ok.png"),
        GuiImages.loadImageIcon(ACT_SEL_ICON_DIR + "online_ok.png") };
    /**
     * Each icon array is loaded once for the class from three directories, in normal, focus,
     * selected order to match the slot constants.
     */
    private static final ImageIcon[] ACT_ONLINE_ERR_ICONS = {
        GuiImages.loadImageIcon(ACT_NORMAL_ICON_DIR + "online_err.png"),
        GuiImages.loadImageIcon(ACT_FOCUS_ICON_DIR + "online_err.png"),
        GuiImages.loadImageIcon(ACT_SEL_ICON_DIR + "online_err.png") };

    // 在线（备份服务器）
    private static final ImageIcon[] STD_ONLINE_OK_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_ok.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_ok.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_ok.png") };
    /**
     * Used for a standby server that is online with no monitor error but cannot take over.
     */
    private static final ImageIcon[] STD_ONLINE_WARNING_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_warning.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_warning.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_warning.png") };
    private static final ImageIcon[] STD_ONLINE_ERR_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_err.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_err.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_err.png") };

    // 目标端等待暂停
    private static final ImageIcon[] STD_TGT_WPAUSE_OK_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_ok.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_ok.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_ok.png") };
    /**
     * Used in the waiting-to-pause target state when the job monitor reports an error.
     */
    private static final ImageIcon[] STD_TGT_WPAUSE_ERR_ICONS = {
        GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_err.png"),
        GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_err.png"),
        GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_err.png") };
}
