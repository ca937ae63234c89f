package gui;
import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ToolButton;
import dialog.DlgAbout;
import dialog.DlgConnOrRmServer;
import dialog.DlgHistoryResMon;
import dialog.DlgLogVerification;
import dialog.DlgRealTimeResMon;

import extend.PRCCShowCurrentHelp;
import extend.comp.RToolButton;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import manager.ResStateLogManager;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import panel.ProgressGlassPane;
import server.IOServerEventNotification;
import struct.struct_info_online_msg;
import struct.struct_msg_item;

import sys.RoseConst;
import sys.RoseSys;
import util.RoseTools;
import view.ViewClusterList;
import view.ViewClusterUnit;
import view.ViewGroupList;
import view.ViewMainPanel;

import wizard.backuprestore.DlgBackup;
import wizard.backuprestore.DlgRestore;

/**
 *
 * 系统主窗口
 *
 */
public class GuiMain extends JFrame implements Runnable, MsgClient,IOServerEventNotification,InterfaceKeyEvent,InterfaceHelpOnline {

    /**
     * Indexed by the operation cluster id in the non-replicator paths, so ids must stay valid
     * positions in this list.
     */
    Vector<ViewClusterUnit> clusterUnitList = new Vector<>();

    // 根据当前选择被焦点的对象动态调用菜单项
    InterfaceFocus focusObject = null;
    /**
     * Guards reads of focusObject, which can change from other focus handlers while menu actions
     * run.
     */
    Object FocusLock = new Object();
    private static GuiMain instance = null;

    ViewMainPanel viewMainPanel;
    private double cluListViewScale;
    private double grpListViewScale;

    ToolButton btn_job_new = new RToolButton();
    private ToolButton btn_lic = new RToolButton();
    ToolButton btn_wizard = new RToolButton();
    ToolButton btn_job_modify = new RToolButton();
    ToolButton btn_job_bring_in = new RToolButton();
    ToolButton btn_job_bring_out = new RToolButton();
    ToolButton btn_job_move_right = new RToolButton();
    ToolButton btn_job_move_left = new RToolButton();
    ToolButton btn_data_verify = new RToolButton();
    ToolButton btn_data_stop_verify = new RToolButton();
    ToolButton btn_force_start = new RToolButton();
    ToolButton btn_enlarge = new RToolButton();
    ToolButton btn_narrow = new RToolButton();
    ToolButton btn_about = new RToolButton();

    ProgressGlassPane glassPane;
    boolean StopProgress = false;

    // 删除P_NET
    void mi_pnet_delete_actionPerformed(ActionEvent e) {
        // The focus object is read under FocusLock and the command runs outside the lock, so a
        // slow command cannot block focus changes. The same pattern is used by every
        // focus-dispatched handler below.
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            // The menu handlers differ only in the integer command passed to the focused object.
            // Its meaning is decided by the InterfaceFocus implementation.
            obj.executeCommand(40);
        }
    }

    void mi_full_mirror_start_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(9);
        }
    }

    void mi_full_mirror_stop_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(10);
        }
    }

    void mi_full_mirror_pause_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(11);
        }
    }

    void mi_full_mirror_resume_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(12);
        }
    }

    /** 启动数据校验 */
    void mi_verify_start_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(13);
        }
    }

    /** 停止数据校验 */
    void mi_verify_stop_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(14);
        }
    }

    /** 暂停数据传送 */
    void mi_pause_trans_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(17);
        }
    }

    /** 恢复数据传送 */
    void mi_resume_trans_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(18);
        }
    }

    /** 暂停写目标 */
    void mi_pause_target_write_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(15);
        }
    }

    /** 继续写目标 */
    void mi_resume_target_write_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(16);
        }
    }
    /**建立应用服务*/
	void mi_app_service_create_actionPerformed(ActionEvent e) {
		// In replicator mode the target cluster comes from focus. Otherwise it comes from the
		// operation cluster id, where -1 means none is selected and nothing happens.
		ViewClusterUnit cluUnit = null;
		int index = -1;
		if (RoseConst.isReplicator) {
			cluUnit = getFocusClusterUnit();
		} else {
			index = getOperationclusterId();
			if (index!=-1) {
				cluUnit = clusterUnitList.get(index);
			}
		}

		if (cluUnit!=null) {
			cluUnit.actionPopCommand(32);
		}
	}
    /**修改应用服务*/
    void mi_app_service_modify_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(6);
        }
    }
    /**删除应用服务*/
    void mi_app_service_delete_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(5);
        }
    }
    /**激活应用服务*/
    void mi_app_service_bring_in_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(1);
        }
    }
    /**去激活应用服务*/
    void mi_app_service_bring_out_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
    	synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(2);
        }
    }

    void mi_updateOnlineStart_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(28);
        }
    }

    void mi_updateOnlineFinish_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj != null) {
            obj.executeCommand(29);
        }
    }

    // 故障预警
    private void showFaultWarnDlg() {
        ResStateLogManager.display();
    }

    /**应用服务切换*/
    void mi_app_service_switch_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(25);
        }
    }

    /**响应资源监控菜单项命令*/
    void mi_btn_action(int objId) {
        // 80 opens the real-time dialog and 81 opens the history dialog. Any other id is ignored.
        if (80 == objId) {
            DlgRealTimeResMon dlgRTResMon = new DlgRealTimeResMon();
            RoseTools.fullScreen(dlgRTResMon);
            dlgRTResMon.initialize();
            dlgRTResMon.setVisible(true);
        } else if (81 == objId) {
            DlgHistoryResMon dlgHistoryResMon = new DlgHistoryResMon();
            RoseTools.fullScreen(dlgHistoryResMon);
            dlgHistoryResMon.initialize();
            dlgHistoryResMon.setVisible(true);
        }
    }

    /**应用服务激活（强制启动）*/
    void mi_app_service_force_start_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(8);
        }
    }

    /**
     * Generic variant of the focus-dispatch handlers. Unlike them, the caller supplies the command
     * id.
     */
    private void forceStopAction(int objId) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (null != obj) {
            obj.executeCommand(objId);
        }
    }

    /**数据同步*/
    void mi_app_service_syn_data_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(7);
        }
    }

    /**数据校验*/
    void mi_verify_log_actionPerformed(ActionEvent e) {
        DlgLogVerification dlg = new DlgLogVerification(this);
        dlg.initialize();
        int w = RoseTools.getScreenWidth(getGraphicsConfiguration());
        int h = RoseTools.getScreenHeight(getGraphicsConfiguration());
        // The dialog is sized to 4/5 of the screen width plus 10 and 9/10 of its height. On a
        // 1920x1080 screen that gives 1546x972, and it is then centered.
        dlg.setSize(4 * w / 5 + 10, 9 * h / 10);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
    }

    /**备份配置*/
    void mi_backup_configure_actionPerformed(ActionEvent e) {
        int index = -1;
        // The guard check returns early without calling dialogShowFinished. Once past the guard,
        // dialogShowFinished is always reached, even when no cluster resolves and no dialog is
        // shown.
        if (RoseSys.mayNotShowDialog()) {
            return;
        }
        if (RoseConst.isReplicator) {
            ViewClusterUnit cluUnit = getFocusClusterUnit();
            if (cluUnit!=null) {
            	// In replicator mode an unfocused cluster leaves index at -1, so no backup dialog
            	// opens.
            	index=cluUnit.getClusterId();
            }
        } else {
        	index = getOperationclusterId();
        }
		if (index!=-1) {
			DlgBackup digbackup = new DlgBackup(this,index);
			RoseTools.toCenter(digbackup);
			digbackup.setVisible(true);
		}
		RoseSys.dialogShowFinished();
    }

    /**恢复配置*/
    void mi_recover_configure_actionPerformed(ActionEvent e) {
        int index = -1;
        // Same guard and release pairing as the backup handler.
        if (RoseSys.mayNotShowDialog()) {
            return;
        }
        if (RoseConst.isReplicator) {
            ViewClusterUnit cluUnit = getFocusClusterUnit();
            if (cluUnit!=null) {
            	index=cluUnit.getClusterId();
            }
        } else {
        	index = getOperationclusterId();
        }
		if (index!=-1) {
			JDialog digRestore = new DlgRestore(this,index);
			RoseTools.toCenter(digRestore);
			digRestore.setVisible(true);
		}
		RoseSys.dialogShowFinished();
    }

    /**关于*/
    void mi_about_actionPerformed(ActionEvent e) {
        DlgAbout dlg = new DlgAbout(this);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
    }

    /**
     * Version-2 messages use type 1 for information, 2 for warning and 4 for error. Any other type
     * is silently dropped, and the method always returns 0.
     */
    private int add_online_msg_v2(struct_msg_item onlineMsg, String serverName) {
        if (onlineMsg != null) {
            int type = onlineMsg.getMsgType();
            switch (type) {
                case 1: {
                    GuiCenter.addInformationLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
                case 2: {
                    GuiCenter.addWarningLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
                case 4: {
                    GuiCenter.addErrorLog(false, onlineMsg.getMsgID(), onlineMsg.getErrno(), onlineMsg.getMsgParmList(), serverName, null);
                    break;
                }
            }
        }

        return 0;
    }

    /**
     * Version-1 messages use a different numbering: 0 for information, 1 for warning and 2 for
     * error. Other types are dropped.
     */
    private int add_online_msg_v1(struct_info_online_msg onlineMsg, String serverName) {
        if (onlineMsg != null) {
            int type = onlineMsg.getMsgType();
            switch (type) {
                case 0: {
                    GuiCenter.addInformationLog(false, onlineMsg.getMsgId(), type, serverName, onlineMsg.getMsg());
                    break;
                }
                case 1: {
                    GuiCenter.addWarningLog(false, onlineMsg.getMsgId(), serverName, onlineMsg.getMsg());
                    break;
                }
                case 2: {
                    GuiCenter.addErrorLog(false, onlineMsg.getMsgId(), type, serverName, onlineMsg.getMsg());
                    break;
                }
            }
        }
        return 0;
    }

    /**
     * The payload type chooses the decoder. The server name travels in tag_s. A null tag_o, or a
     * payload of any other class, is ignored.
     */
    public void gui_main_deal_online_msg_event(Object owner, MsgParam arg, MsgOut result) {
        String serverName = arg.tag_s;
        if (arg.tag_o!=null) {
            if (arg.tag_o instanceof struct_msg_item) {
                add_online_msg_v2((struct_msg_item) arg.tag_o, serverName);
            } else if (arg.tag_o instanceof struct_info_online_msg) {
                add_online_msg_v1((struct_info_online_msg) arg.tag_o, serverName);
            }
        }
    }

    void mi_server_property_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(50);
        }
     }
    void mi_server_login_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(46);
        }
    }
    void mi_server_logout_actionPerformed(ActionEvent e) {
        InterfaceFocus obj;
        synchronized (FocusLock) {
            obj = focusObject;
        }
        if (obj!=null) {
            obj.executeCommand(47);
        }

    }

    private void doCnnSrv() {
        // The dialog is disposed right after setVisible returns, which relies on it being modal.
        DlgConnOrRmServer dlg = new DlgConnOrRmServer(this, false);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);
        dlg.dispose();
    }

    void btn_wizard_actionPerformed(ActionEvent e) {
        mi_wizard_config_actionPerformed(null);
    }

    void btn_job_modify_actionPerformed(ActionEvent e) {
        mi_app_service_modify_actionPerformed(null);
    }

    void btn_job_bring_in_actionPerformed(ActionEvent e) {
        mi_app_service_bring_in_actionPerformed(null);
    }

    void btn_job_bring_out_actionPerformed(ActionEvent e) {
        mi_app_service_bring_out_actionPerformed(null);
    }

    /**
     * Move-left and move-right both issue the same switch command. Direction is not passed on.
     */
    void btn_job_move_right_actionPerformed(ActionEvent e) {
        mi_app_service_switch_actionPerformed(null);
    }

    void btn_job_move_left_actionPerformed(ActionEvent e) {
        mi_app_service_switch_actionPerformed(null);
    }

    void btn_data_verify_actionPerformed(ActionEvent e) {
        mi_verify_start_actionPerformed(null);
    }

    void btn_data_stop_verify_actionPerformed(ActionEvent e) {
        mi_verify_stop_actionPerformed(null);
    }

    void btn_force_start_actionPerformed(ActionEvent e) {
        mi_app_service_force_start_actionPerformed(null);
    }

    /**
     * The enlarge/narrow button bounds differ per view: the group list allows 0.6 to 1.4 and the
     * cluster list allows 1.2 to 2.0. They must match the clamps in the enlarge and narrow
     * methods, or a button can stay enabled at a limit.
     */
    public void switchView(boolean showGrpListView) {
        viewMainPanel.showViewGroupNodeList(showGrpListView);

        // 切换视图时重新设置放大缩小的按钮状态
        if (showGrpListView) {
            btn_enlarge.setEnabled(grpListViewScale < 1.4);
            btn_narrow.setEnabled(grpListViewScale > 0.6);
        } else {
            btn_enlarge.setEnabled(cluListViewScale < 2.0);
            btn_narrow.setEnabled(cluListViewScale > 1.2);
        }
    }

    private void enlarge() {
        if (viewMainPanel.isGrpListViewShowing()) {
            enlargeGroupListView();
        } else {
            enlargeClusterListView();
        }
    }


    // 放大集群列表视图
    private void enlargeClusterListView() {
        // The 0.1 steps are doubles and accumulate rounding error, which is why the limit tests
        // use >= and then snap to exactly 2.0. Starting from 1.2, eight steps reach the cap.
        cluListViewScale += 0.1;
        if (cluListViewScale >= 2.0) {
            cluListViewScale = 2.0;
            btn_enlarge.setEnabled(false);
        }

        // Any step away from the lower limit makes narrowing possible again.
        if (!btn_narrow.isEnabled()) btn_narrow.setEnabled(true);

        ViewClusterList viewClusterList = ViewClusterList.instance();
        viewClusterList.setSizeChangeScale(cluListViewScale);
        // Every step is written and committed to GuiConfig immediately, so each click causes one
        // persist.
        GuiConfig.setCluListViewScale(cluListViewScale);
        GuiConfig.commit();
    }

    // 放大群组列表试图
    private void enlargeGroupListView() {
        // Capped at 1.4, matching switchView. From 0.6 it takes eight steps to reach the cap.
        grpListViewScale += 0.1;
        if (grpListViewScale >= 1.4) {
            grpListViewScale = 1.4;
            btn_enlarge.setEnabled(false);
        }

        if (!btn_narrow.isEnabled()) btn_narrow.setEnabled(true);

        ViewGroupList viewGroupList = ViewGroupList.getInstance();
        viewGroupList.reSetClusterScale(grpListViewScale);
        GuiConfig.setGrpListViewScale(grpListViewScale);
        GuiConfig.commit();
    }

    private void narrow() {
        if (viewMainPanel.isGrpListViewShowing()) {
            narrowGroupListView();
        } else {
            narrowClusterListView();
        }
    }

    // 缩小集群列表视图
    private void narrowClusterListView() {
        // Floored at 1.2, matching switchView, and snapped exactly to remove accumulated rounding
        // drift.
        cluListViewScale -= 0.1;
        if (cluListViewScale <= 1.2) {
            cluListViewScale = 1.2;
            btn_narrow.setEnabled(false);
        }

        if (!btn_enlarge.isEnabled()) btn_enlarge.setEnabled(true);

        ViewClusterList viewClusterList = ViewClusterList.instance();
        viewClusterList.setSizeChangeScale(cluListViewScale);
        GuiConfig.setCluListViewScale(cluListViewScale);
        GuiConfig.commit();
    }

    // 缩小群组列表视图
    private void narrowGroupListView() {
        // Floored at 0.6, matching switchView.
        grpListViewScale -= 0.1;
        if (grpListViewScale <= 0.6) {
            grpListViewScale = 0.6;
            btn_narrow.setEnabled(false);
        }

        if (!btn_enlarge.isEnabled()) btn_enlarge.setEnabled(true);

        ViewGroupList viewGroupList = ViewGroupList.getInstance();
        viewGroupList.reSetClusterScale(grpListViewScale);
        GuiConfig.setGrpListViewScale(grpListViewScale);
        GuiConfig.commit();
    }

    void btn_about_actionPerformed(ActionEvent e) {
        mi_about_actionPerformed(null);
    }

    /**删除群组*/
    void mi_del_group_actionPerformed(ActionEvent e) {
        InterfaceFocus viewFocus;
        synchronized (FocusLock) {
        	viewFocus = focusObject;
        }

        if (viewFocus != null) {
        	viewFocus.executeCommand(56);
        }
    }

    void mi_help_keyReleased(KeyEvent e) {
        PRCCShowCurrentHelp.showCurrentHelpPage("index.html");
    }

    void mi_help_actionPerformed(ActionEvent e) {
        PRCCShowCurrentHelp.showCurrentHelpPage("index.html");
    }

    void mi_pnet_socket_stateChanged(ChangeEvent e) {
    }

    private void startProgressGlassThread() {
        // Spins a fake progress animation on a background thread until StopProgress becomes true.
        // Each pass sleeps 30 to 329 ms and advances by 0 to 4, wrapping to 0 once past 100, so
        // the bar never reaches a real end. StopProgress is a plain boolean with no lock or
        // volatile, so another thread's write to it carries no visibility guarantee.
        Thread progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                do {
                    if (i > 100) {
                        i = 0;
                    }
                    try {
                        Thread.sleep(30 + (int) (Math.random()*300));
                    } catch (InterruptedException e){}
                    i += (int) (Math.random()*5);
                    glassPane.setProgress(i);
                } while (!StopProgress);

                // Cleanup runs once, after the loop exits. The glass pane is hidden and the field
                // is cleared, so any later use of glassPane has to expect null.
                glassPane.setProgress(0);
                glassPane.setVisible(false);
                glassPane = null;
                // The frame repaint is posted to the Swing event thread because the cleanup above
                // runs off it. The Thread passed here is only used as a Runnable and is never
                // started.
                SwingUtilities.invokeLater(new Thread(){
                    @Override
                    public void run() {
                        instance.update(instance.getGraphics());
                    }
                });
            }
        });

        progressThread.start();
    }


    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,Object source) {
        // Only non-release key events are handled. Enter on a focused toolbar button fires that
        // button's action once instead of twice.
        if (keyID==KeyEvent.KEY_RELEASED) return;
        // Source is compared by identity against each button field, so the dispatch matches only
        // these exact component instances.
        if (keyCode==KeyEvent.VK_ENTER) {
            if (source==this.btn_about) {
                btn_about_actionPerformed(null);
            }else if (source==this.btn_data_stop_verify) {
                btn_data_stop_verify_actionPerformed(null);
            }else if (source ==this.btn_data_verify) {
                btn_data_verify_actionPerformed(null);
            }else if (source ==this.btn_force_start) {
                btn_force_start_actionPerformed(null);
            }else if (source==this.btn_job_bring_in) {
                btn_job_bring_in_actionPerformed(null);
            }else if (source==this.btn_job_bring_out) {
                btn_job_bring_out_actionPerformed(null);
            }else if (source==this.btn_job_modify) {
                btn_job_modify_actionPerformed(null);
            }else if (source==this.btn_job_move_left) {
                btn_job_move_left_actionPerformed(null);
            }else if(source==this.btn_job_move_right) {
                btn_job_move_right_actionPerformed(null);
            }else if (source==this.btn_job_new) {
                btn_job_new_actionPerformed(null);
            }else if (source ==this.btn_wizard) {
                btn_wizard_actionPerformed(null);
            } else if (source ==this.btn_lic) {
                manageLicense();
            }

        }
    }

}
