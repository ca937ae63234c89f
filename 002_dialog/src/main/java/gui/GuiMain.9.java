package gui;
import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import Interface.LangauageObserver;

import com.rose.swing.ToolButton;

import extend.PRCCShowCurrentHelp;
import extend.comp.RToolButton;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import msg.MsgClient;
import server.IOServerEventNotification;

import view.ViewAtomicAppService;
import view.ViewAtomicNic;
import view.ViewAtomicPrivateNet;
import view.ViewClusterUnit;
import view.ViewHbtUnitOptimize;
import view.ViewNicUnitOptimize;
import view.ViewServerUnit;

/**
 *
 * <p>
 * Title:主画面
 * </p>
 * <p>
 * Description: 管理对象
 * </p>
 */
public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification, InterfaceKeyEvent, InterfaceHelpOnline
{
    //表示集群列表
    Vector<ViewClusterUnit> clusterUnitList = new Vector<ViewClusterUnit>();
    // FocusObject ---> 集群,心跳,节点,应用
    InterfaceFocus focusObject = null;
    /**
     * Starts with capacity 2 and grows by one slot at a time. Access is guarded by FocusLock.
     */
    Vector<InterfaceFocus> FocusViewList = new Vector<InterfaceFocus>(2, 1);
    Object FocusLock = new Object();
    // instance
    private static GuiMain instance = null;
    /**
     * Guards languageObserverList. Registration, removal and the language update all synchronize
     * on it.
     */
    private final Object lanagerObserverLock = new Object();

    // 菜单动作
    JMenuItem mi_exit = new JMenuItem();
    JMenuItem mi_option = new JMenuItem();
    private JMenuItem mi_license_mgr = new JMenuItem();
    JMenuItem mi_verify_log = new JMenuItem();
    JMenuItem mi_fault_warning = new JMenuItem();
    JMenuItem mi_center_license = new JMenuItem();
    JMenuItem mi_backup_configure = new JMenuItem();
    JMenuItem mi_recover_configure = new JMenuItem();
    JMenuItem mi_lock = new JMenuItem();
    JMenuItem mi_about = new JMenuItem();
    
    ToolButton btn_job_new = new RToolButton();
    private JButton btnClose = null;
    private JButton btnMinimise = null;
    
    JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_online_msg = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_english = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_japanese = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_chinese = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_korean = new JCheckBoxMenuItem();

    JMenuItem mi_wizard_config = new JMenuItem();
    JMenuItem miSampleConfig = new JMenuItem();
    JMenuItem mi_communicate = new JMenuItem();
    JMenuItem mi_pnet_create = new JMenuItem();
    JMenuItem mi_pnet_delete = new JMenuItem();
    JMenuItem mi_app_service_create = new JMenuItem();
    JMenuItem mi_app_service_modify = new JMenuItem();
    JMenuItem mi_app_service_delete = new JMenuItem();
    JMenuItem mi_app_service_bring_in = new JMenuItem();
    JMenuItem mi_app_service_bring_out = new JMenuItem();
    JMenuItem mi_updateOnlineStart = new JMenuItem();
    JMenuItem mi_updateOnlineFinish = new JMenuItem();
    JMenuItem mi_app_service_switch = new JMenuItem();
    JMenuItem mi_real_time_res_mon = new JMenuItem();
    JMenuItem mi_history_res_mon = new JMenuItem();
    JMenuItem mi_app_service_force_start = new JMenuItem();
    JMenuItem mi_app_service_force_bringout = new JMenuItem();
    JMenuItem mi_app_service_force_detach = new JMenuItem();
    JMenuItem mi_app_service_syn_data = new JMenuItem();                    //同步数据
    JMenuItem mi_help = new JMenuItem();
    JMenuItem mi_full_mirror_start = new JMenuItem();
    JMenuItem mi_full_mirror_stop = new JMenuItem();
    JMenuItem mi_full_mirror_resume = new JMenuItem();
    JMenuItem mi_full_mirror_pause = new JMenuItem();
    JMenuItem mi_verify_stop = new JMenuItem();
    JMenuItem mi_verify_start = new JMenuItem();
    JMenuItem mi_resume_trans = new JMenuItem();
    JMenuItem mi_pause_trans = new JMenuItem();
    JMenuItem mi_resume_target_write = new JMenuItem();
    JMenuItem mi_pause_target_write = new JMenuItem();
    JMenuItem mi_server_property = new JMenuItem();                 //节点属性
    JMenuItem mi_server_logout = new JMenuItem();                   //logout this server
    JMenuItem mi_server_login = new JMenuItem();                       //连接服务器
    
    private ToolButton btn_conn_srv = new RToolButton();
    private ToolButton btn_switch = new RToolButton();                  //切换按钮
    private ToolButton btn_lic = new RToolButton();
    ToolButton btn_wizard = new RToolButton();                      //向导配置按钮
    ToolButton btn_job_modify = new RToolButton();                  //修改应用按钮
    ToolButton btn_job_bring_in = new RToolButton();                //应用上线按钮
    ToolButton btn_job_bring_out = new RToolButton();               //应用下线按钮
    ToolButton btn_job_move_right = new RToolButton();              //应用移到右边
    ToolButton btn_job_move_left = new RToolButton();               //应用移到左边
    ToolButton btn_data_verify = new RToolButton();                           //开始校验
    ToolButton btn_data_stop_verify = new RToolButton();                      //停止校验
    ToolButton btn_real_time_res_mon = new RToolButton();                     //实时资源监控
    ToolButton btn_history_res_mon = new RToolButton();                       //历史资源监控
    ToolButton btn_force_start = new RToolButton();                           //强制启动
    ToolButton btn_enlarge = new RToolButton();                               //放大
    ToolButton btn_narrow = new RToolButton();                                //缩小
    ToolButton btn_about = new RToolButton();                         //关于按钮

    JMenuItem mi_del_group = new JMenuItem();                               //删除机群中的组
    JMenuItem mi_create_cluster = new JMenuItem();                          //创建机群
    JMenuItem miDeleteCluster = new JMenuItem();                          //删除机群

        
    /**
     * Closing the window from the title bar follows the same exit path as the custom close button.
     */
    private class SymWindowListener extends WindowAdapter
    {

        public void windowClosing(WindowEvent e)
        {
            exitPrograme();
        }
    }

    private class SymActionListener implements ActionListener
    {

        /**
         * Each menu item and toolbar button is told apart by reference comparison with the event
         * source. A component that was never wired to this listener simply falls through with no
         * action.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if (source == mi_property_detail)
            {
                mi_property_detail_actionPerformed(e);
            }
            else if (source == mi_online_msg)
            {
                mi_online_msg_actionPerformed(e);
            }
            else if (source == mi_show_group_name)
            {
                mi_show_group_name_actionPerformed();
            }
            else if (source == mi_exit)
            {
                mi_exit_actionPerformed(e);
            }
            else if (source == mi_lock)
            {
                mi_lock_actionPerformed(e);
            }
            else if (source == btn_job_new)
            {
                btn_job_new_actionPerformed(e);
            }
            else if (source == mi_korean)
            {
                mi_korean_actionPerformed(e);
            }
            else if (source == mi_english)
            {
                mi_english_actionPerformed(e);
            }
            else if (source == mi_japanese)
            {
                mi_japanese_actionPerformed(e);
            }
            else if (source == mi_chinese)
            {
                mi_chinese_actionPerformed(e);
            }
            else if (source == mi_wizard_config)
            {
                mi_wizard_config_actionPerformed(e);
            }
            else if (source == miSampleConfig)
            {
                miSamplConfigactionPerformed(e);
            }
            else if (source == mi_communicate)
            {
                mi_communicate_actionPerformed(e);
            }
            else if (source == mi_option)
            {
                mi_option_actionPerformed(e);
            }
            else if (source == mi_license_mgr)
            {
                manageLicense();
            }
            else if (source == mi_create_cluster)
            {
                mi_create_cluster_actionPerformed(e);
            }
            else if (source == miDeleteCluster)
            {
                miDeleteClusterActionPerformed(e);
            }
            else if (source == mi_pnet_create)
            {
                mi_pnet_HBT_actionPerformed(e);
            }
            else if (source == mi_pnet_delete)
            {
                mi_pnet_delete_actionPerformed(e);
            }
            else if (source == mi_full_mirror_start)
            {
                mi_full_mirror_start_actionPerformed(e);
            }
            else if (source == mi_full_mirror_stop)
            {
                mi_full_mirror_stop_actionPerformed(e);
            }
            else if (source == mi_full_mirror_pause)
            {
                mi_full_mirror_pause_actionPerformed(e);
            }
            else if (source == mi_full_mirror_resume)
            {
                mi_full_mirror_resume_actionPerformed(e);
            }
            else if (source == mi_verify_start)
            {
                mi_verify_start_actionPerformed(e);
            }
            else if (source == mi_verify_stop)
            {
                mi_verify_stop_actionPerformed(e);
            }
            else if (source == mi_pause_trans)
            {
                mi_pause_trans_actionPerformed(e);
            }
            else if (source == mi_resume_trans)
            {
                mi_resume_trans_actionPerformed(e);
            }
            else if (source == mi_pause_target_write)
            {
                mi_pause_target_write_actionPerformed(e);
            }
            else if (source == mi_resume_target_write)
            {
                mi_resume_target_write_actionPerformed(e);
            }
            else if (source == mi_app_service_create)
            {
                mi_app_service_create_actionPerformed(e);
            }
            else if (source == mi_app_service_modify)
            {
                mi_app_service_modify_actionPerformed(e);
            }
            else if (source == mi_app_service_delete)
            {
                mi_app_service_delete_actionPerformed(e);
            }
            else if (source == mi_app_service_bring_in)
            {
                mi_app_service_bring_in_actionPerformed(e);
            }
            else if (source == mi_app_service_bring_out)
            {
                mi_app_service_bring_out_actionPerformed(e);
            }
            else if (source == mi_app_service_switch)
            {
                mi_app_service_switch_actionPerformed(e);
            }
            else if (source == mi_app_service_force_start)
            {
                mi_app_service_force_start_actionPerformed(e);
            }
            else if (source == mi_app_service_force_bringout)
            {
                // Both force items share one handler, and the integer argument selects the
                // variant.
                forceStopAction(80);
            }
            else if (source == mi_app_service_force_detach)
            {
                forceStopAction(81);
            }
            else if (source == mi_app_service_syn_data)
            {
                mi_app_service_syn_data_actionPerformed(e);
            }
            else if (source == mi_real_time_res_mon)
            {
                // The menu items and toolbar buttons for the two monitoring views pass the same
                // codes to one handler. The menu and the toolbar therefore always behave alike.
                mi_btn_action(80);
            }
            else if (source == mi_history_res_mon)
            {
                mi_btn_action(81);
            }
            else if (source == mi_verify_log)
            {
                mi_verify_log_actionPerformed(e);
            }
            else if (source == mi_backup_configure)
            {
                mi_backup_configure_actionPerformed(e);
            }
            else if (source == mi_recover_configure)
            {
                mi_recover_configure_actionPerformed(e);
            }
            else if (source == mi_about)
            {
                mi_about_actionPerformed(e);
            }
            else if (source == mi_server_property)
            {
                mi_server_property_actionPerformed(e);
            }
            else if (source == mi_server_login)
            {
                mi_server_login_actionPerformed(e);
            }
            else if (source == mi_server_logout)
            {
                mi_server_logout_actionPerformed(e);
            }
            else if (source == btn_conn_srv)
            {
                doCnnSrv();
            }
            else if (source == btn_wizard)
            {
                btn_wizard_actionPerformed(e);
            }
            else if (source == btn_lic)
            {
                // The license menu item and toolbar button both lead here.
                manageLicense();
            }
            else if (source == btn_job_modify)
            {
                btn_job_modify_actionPerformed(e);
            }
            else if (source == btn_job_bring_in)
            {
                btn_job_bring_in_actionPerformed(e);
            }
            else if (source == btn_job_bring_out)
            {
                btn_job_bring_out_actionPerformed(e);
            }
            else if (source == btn_job_move_right)
            {
                btn_job_move_right_actionPerformed(e);
            }
            else if (source == btn_job_move_left)
            {
                btn_job_move_left_actionPerformed(e);
            }
            else if (source == btn_switch)
            {
                // The switch button reuses the menu handler, so both paths stay identical.
                mi_app_service_switch_actionPerformed(e);
            }
            else if (source == btn_data_stop_verify)
            {
                btn_data_stop_verify_actionPerformed(e);
            }
            else if (source == btn_data_verify)
            {
                btn_data_verify_actionPerformed(e);
            }
            else if (source == btn_real_time_res_mon)
            {
                mi_btn_action(80);
            }
            else if (source == btn_history_res_mon)
            {
                mi_btn_action(81);
            }
            else if (source == btn_force_start)
            {
                btn_force_start_actionPerformed(e);
            }
            else if (source == btn_enlarge)
            {
                enlarge();
            }
            else if (source == btn_narrow)
            {
                narrow();
            }
            else if (source == btn_about)
            {
                btn_about_actionPerformed(e);
            }
            else if (source == mi_del_group)
            {
                mi_del_group_actionPerformed(e);
            }
            else if (source == mi_help)
            {
                mi_help_actionPerformed(e);
            }
            else if (source == mi_updateOnlineStart)
            {                        
                mi_updateOnlineStart_actionPerformed(e);
            }
            else if (source == mi_updateOnlineFinish)
            {
                mi_updateOnlineFinish_actionPerformed(e);
            }  
            else if(source == mi_fault_warning)
            {
                showFaultWarnDlg();
            }
            else if(source == mi_center_license)
            {
                GuiLicCenterState.showLicenseCenterStateDialog();
            }
        }
    }

    public void addCluster(ViewClusterUnit cluster)
    {
        // Clusters are appended in call order and no check is made for an already present cluster
        // id, so adding the same id twice leaves two entries.
        clusterUnitList.add(cluster);
    }

    /**
     * Scans the list in order and stops at the first unit whose cluster id matches. If nothing
     * matches, the variable still holds the last unit scanned, so the result is the last cluster
     * in the list rather than null. Null is returned only when the list is empty.
     */
    public ViewClusterUnit getClusterUnitByCluId(int clusterId)
    {

        ViewClusterUnit cluUnit = null;
        for (int i = 0; i < clusterUnitList.size(); i++)
        {
            cluUnit = clusterUnitList.get(i);
            if (cluUnit.getClusterId() == clusterId)
            {
                break;
            }
        }
        return cluUnit;
    }

    /**
     * Uses the same scan as the lookup by cluster id. It returns the first unit that reports the
     * server as its own. When no unit does, it returns the last unit in the list, or null if the
     * list is empty.
     */
    public ViewClusterUnit getClusterUnitBySrvId(int srvId)
    {
        ViewClusterUnit cluUnit = null;

        for (int i = 0; i < clusterUnitList.size(); i++)
        {
            cluUnit = clusterUnitList.get(i);
            if (cluUnit.isSrvInThisClusterUnit(srvId) == true)
            {
                break;
            }
        }
        return cluUnit;
    }

    /**
     * 获得集群个数
     *
     * @return 集群个数
     */
    public int getClusterUnitCount()
    {
        return clusterUnitList.size();
    }

    /**
     * 删除集群，同时取消该集群中对象的焦点
     * 
     * @param cluster 被删除的集群
     */
    public void removeCluster(ViewClusterUnit cluster)
    {
        ViewClusterUnit clusterUnit;
        InterfaceFocus focusObj;
        // Matching is by cluster id, not by object identity. A different unit object with the same
        // id therefore removes the stored entry.
        for(int i=0; i<clusterUnitList.size(); i++)
        {
            clusterUnit = clusterUnitList.get(i);
            if (clusterUnit.getClusterId() != cluster.getClusterId())
            {
                continue;
            }
            clusterUnitList.remove(i);
            // FocusLock is held for the whole pass, so focus changes guarded by the same lock
            // cannot interleave with this cleanup.
            synchronized(FocusLock)
            {
                // The list is walked from its end. If removeFocusView shrinks FocusViewList, the
                // entries not yet visited keep their indices.
                for (int j=FocusViewList.size()-1; j>=0; j--)
                {
                    focusObj = FocusViewList.get(j);
                    if (clusterUnit.checkFocusObjInCluster(focusObj))
                    {
                        removeFocusView(focusObj);
                    }
                }
            }
        }
    }

    /**
     * 判断集群是否有焦点
     *
     * @param clusterID 集群id
     * @return 是否集群有焦点
     */
    public boolean checkClusterHasFocus(int clusterID)
    {
        // Returns false when nothing has focus.
        if (focusObject != null)
        {
            // 按焦点对象类型取得其所属集群
            switch (focusObject.getObjType())
            {
                case 1:
                    // An application service reaches its cluster through two parent levels.
                    return ((ViewAtomicAppService) focusObject).getParentView().getParentView().getClusterId() == clusterID;
                case 2:
                    return ((ViewNicUnitOptimize) focusObject).getServerUnit().getClusterId() == clusterID;
                case 3:
                    return ((ViewHbtUnitOptimize) focusObject).getServerUnit().getClusterId() == clusterID;
                case 4:
                    return ((ViewServerUnit) focusObject).getClusterId() == clusterID;
                case 5:
                    return ((ViewClusterUnit) focusObject).getClusterId() == clusterID;
                default:
                    break;
            }
        }
        return false;
    }

    class MyActionLisenter implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Handles only the custom close and minimise buttons. Closing runs the same exit
            // routine as the window listener.
            if (btnClose == e.getSource())
            {
                exitPrograme();
            }
            else if (btnMinimise == e.getSource())
            {
                setExtendedState(JFrame.ICONIFIED);
            }
        }
    }
    
    @Override
    public String getHelpPageIndex()
    {
        // The most specific view type is tested first. Any other focus, including none, falls back
        // to the main index page.
        InterfaceFocus focusView = getViewFocus();
        if(focusView instanceof ViewAtomicNic)
        {
            return PRCCShowCurrentHelp.NET_WORK_NET_SOURCE;
        }
        else if(focusView instanceof ViewAtomicPrivateNet)
        {
            return PRCCShowCurrentHelp.PRIVATE_NET_CONFIG;
        }
        else if(focusView instanceof ViewAtomicAppService)
        {
            return PRCCShowCurrentHelp.APP_SERVICE_DETAIL;
        }
        return PRCCShowCurrentHelp.GUIMAIN_INDEX; //跳转指定index页数
    }

    /**
     * 注册语言观察者
     *
     * @param observer 语言观察者对象
     */
    public static void registerLanguageObserver(LangauageObserver observer)
    {
        // A null observer is ignored rather than stored, so updateObserverLanguage never has a
        // null element to call.
        if (null != observer)
        {
            instance().addObserver(observer);
        }
    }

    /**
     * 删除语言观察者
     *
     * @param observer 语言观察者对象
     */
    public static void unRegisterLanguageObserver(LangauageObserver observer)
    {
        // A null observer is ignored. Removing an observer that was never registered leaves the
        // list unchanged.
        if (null != observer)
        {
            instance().removeObserver(observer);
        }
    }

    /**
     * 添加语言观察者到列表中
     *
     * @param observer 语言观察者对象
     */
    private void addObserver(LangauageObserver observer)
    {
        synchronized (lanagerObserverLock)
        {
            // Duplicates are detected by identity, not equals(), so the same object is notified at
            // most once per update.
            for (LangauageObserver elem : languageObserverList)
            {
                if (elem == observer)
                {
                    return;
                }
            }
            languageObserverList.add(observer);
        }
    }

    /**
     * 从列表中删除语言观察者
     *
     * @param observer 语言观察者对象
     */
    private void removeObserver(LangauageObserver observer)
    {
        synchronized (lanagerObserverLock)
        {
            // Vector.remove(Object) matches by equals() and drops only the first occurrence.
            // Because add refuses duplicates by identity, one removal is normally enough.
            languageObserverList.remove(observer);
        }
    }

    /**
     * 更新列表中注册的对象语言
     */
    private void updateObserverLanguage()
    {
        // Observers are called while the lock is held. An observer that registers or unregisters
        // from another thread during updateLanguage will wait until the loop finishes. The same
        // thread re-enters the lock, but changing the list mid-iteration would make the for-each
        // throw ConcurrentModificationException.
        synchronized (lanagerObserverLock)
        {
            for (LangauageObserver observer : languageObserverList)
            {
                observer.updateLanguage();
            }
        }
    }
    
}
