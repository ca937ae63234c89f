package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.IPEditor;
import com.rose.swing.RTextField2;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import language.GuiLanguage;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelArbitralGroup;
import panel.PanelNtServiceList;
import panel.PanelPolicy;
import panel.PanelProcRes;
import panel.PanelSelectConnIp;

import server.ClusterHostServer;
import server.IOServer;
import server.PrServerCmdResult;
import struct.StructGroupDisk;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResAgent;
import struct.struct_app_service;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_id;
import struct.struct_dataset_rule;
import struct.struct_res_disk;
import struct.struct_res_disk_data;
import struct.struct_status_info;
import struct.struct_two_string;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseOemTools;

public class DlgNewJob extends JDialog implements InputStringInterface, Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface {
    private JCheckBox cbErrorSwitch = new JCheckBox();
    private JCheckBox cbSyncTime = new JCheckBox();
    private int smallCluSrvID = -1;
    private int activeCluSrvID = -1;
    private String smallServerHostID = null;
    private int smallServerCnntID = -1;
    private int smallServerDsID = -1;
    private String smallServerName = null;
    private Vector<StructIpAddr> oldSmallServerIP = new Vector<>();
    private int bigCluSrvID = -1;
    private String bigServerHostID = null;
    private int bigServerCnntID = -1;
    private int bigServerDsID = -1;
    private String bigServerName = null;
    private int clusterId = -1;
    private int osType = 0x00000003;
    private Vector<StructIpAddr> oldBigServerIP = new Vector<>();
    private int bind_conn_rep_model = -1;
    private int rep_model_sync_time_out = -1;
    private int rep_model_async_time_out = -1;
    private boolean old_job_use_conn = false;
    private boolean oldErrorSwitch = true;
    private boolean isJobRigth = false;
    private int cluSrvID;
    private boolean IsNewJob = false;
    private int jobType = -1;
    private struct_app_service_object job = null;
    private StructNewConnection conn = null;
    private int oldDataFlag = 0;
    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    private int appType = 0;
    private boolean isPreview = false;
    private ModelPartialReadonlyTable alias_model = null;
    private ModelPartialReadonlyTable model_table_file_shared = null;
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<>(10, 2);
    private Vector<struct_dataset_rule> old_rule_vector = new Vector<>(10, 2);
    private Vector<struct_dataset_rule> old_rule_vector_other = new Vector<>(10, 2);
    private JPanel pl_alias_file_shared = new JPanel();
    private JButton btn_file_shared_add = new JButton();
    private JButton btn_alias_add = new JButton();
    private JButton btn_ok = new JButton();
    private String MutilAliasString = "Alias";
    private JTabbedPane tb_main = new JTabbedPane();
    private RTextField2 tf_job_name = new RTextField2();
    private JComboBox<RoseObject> cb_type = new JComboBox<>();
    private RTextField2 tf_groupId = new RTextField2();
    private JComboBox<RoseObject> cb_active_server = new JComboBox<>();
    private JCheckBox cb_switch_back = new JCheckBox();
    private JCheckBox cb_verify_bring_in = new JCheckBox();
    private JCheckBox cb_verify_take_over = new JCheckBox();
    private boolean bOldStartCnnTakeOver = false;
    private JCheckBox cb_start_cnn_take_over = new JCheckBox();
    private PanelProcRes pnlProcRes = new PanelProcRes();
    private PanelPolicy pnlPolicy = new PanelPolicy(false);
    private RTextField2 tf_restart_time = new RTextField2();
    private JRadioButton rbNotResetRestartTime = new JRadioButton("\u4e0d\u6e05\u9664\u5f53\u524d\u91cd\u542f\u6b21\u6570");
    private JRadioButton rbResetInterval = new JRadioButton("\u8d85\u8fc7\u65f6\u95f4\u95f4\u9694");
    private RTextField2 tf_reset_interval = new RTextField2();
    private RTextField2 tfRestartDelayTime = new RTextField2();
    private PanelAgent pnlAgent = new PanelAgent();
    private boolean isAppRevRules = true;
    private PanelArbitralGroup plArbitral = new PanelArbitralGroup();
    private JTable tb_disk_list = new JTable();
    private JButton btn_add_disk = new JButton();
    private JButton btn_mod_disk = new JButton();
    private JButton btn_del_disk = new JButton();
    private JPanel pnl_res_disk = new JPanel(new GridBagLayout());
    private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();
    private boolean isCreate = false;
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
    private JScrollPane sp_data_rule = new JScrollPane();
    PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();
    private JTable tb_rules = new JTable();
    private JCheckBox cb_bind_data = new JCheckBox();
    private RTextField2 tf_dns_server = new RTextField2();
    private IPEditor tf_dns_server_left = new IPEditor();
    private IPEditor tf_dns_server_right = new IPEditor();
    private JCheckBox cb_targetLock = new JCheckBox();
    private JCheckBox cb_DelOrphan = new JCheckBox();
    private JButton btn_modify = new JButton();
    private JButton btn_add = new JButton();
    private JButton btn_delete = new JButton();

    private void init_system_diff() {
        // OS type 0 is the only type that keeps the NT service and alias/file share tabs; any
        // other type loses them.
        if (0x00000000 != osType) {
            tb_main.remove(pnlNt);
            tb_main.remove(pl_alias_file_shared);
        }

        if (!RoseConst.isSupportAliasFileShared || 0x00000000 != osType) {
            tb_main.remove(pl_alias_file_shared);
        }

        // A tab is removed when its feature is unsupported or marked hidden.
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

    private void initAppServiceType() {
        RoseOemTools.initJobType(cb_type, osType);
    }

    private boolean initFinished = false;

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

        if (null != smallServer && null != bigServer) {
            pnlSelConnIp.initServerInfo(smallServer, bigServer);
        }

        if (smallDsData != null) {
            old_rule_vector = smallDsData.getDRVector();
            // Edits go to a copy, so old_rule_vector keeps the loaded rules for comparison.
            new_rule_vector = new Vector<>(old_rule_vector);

            isAppRevRules = smallDsData.isRevAppRule();
            oldDataFlag = smallDsData.getDataFlag();
        }

        // When both datasets are given, the big server's rules, reverse-rule flag and data flag
        // replace the small server's values, while old_rule_vector still holds the small server's
        // rules.
        if (null != bigDsData) {
            old_rule_vector_other = bigDsData.getDRVector();
            new_rule_vector = new Vector<>(old_rule_vector_other);

            isAppRevRules = bigDsData.isRevAppRule();
            oldDataFlag = bigDsData.getDataFlag();
        }

        // A null jobData means create; every later branch keyed on IsNewJob or job == null relies
        // on this.
        IsNewJob = (null == jobData);

        job = jobData;

        if (!IsNewJob) {        //Modify job
            tf_job_name.setEnabled(false);
            tf_job_name.setEditable(false);
            cb_active_server.setEnabled(false);
            tf_groupId.setEnabled(false);
            tf_groupId.setEditable(false);
            tf_groupId.setBackground(getBackground());
            cb_type.setEnabled(false);

            // The take-over setting as loaded is kept separately so a later change can be
            // detected.
            bOldStartCnnTakeOver = job.getDataset().isTakeoverCnn();
            cb_start_cnn_take_over.setSelected(bOldStartCnnTakeOver);
            cbErrorSwitch.setSelected(job.getDataset().isErrorSwitch());

            cbSyncTime.setSelected(job.getDataset().isSyncTime());

            isPreview = Preview;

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

                old_job_use_conn = job.UsedConn();

                oldErrorSwitch = job.getDataset().isErrorSwitch();

                // On modify, the connection-dependent options stay usable only if the job already
                // used a connection.
                cb_verify_take_over.setEnabled(old_job_use_conn);
                cb_start_cnn_take_over.setEnabled(old_job_use_conn);
            }
        } else {
            // For a new job the connection options follow the bind checkbox, which starts out in
            // its default state here.
            boolean isUseCnn = cb_bind_data.isSelected();

            cb_start_cnn_take_over.setEnabled(isUseCnn);

            adjustDataPageEnableState(false);
            setTitle(GuiLanguage.title_create_new_job.tag_s);

            pnlPolicy.initialize(isUseCnn);
        }

        int connectionId;

        // The connection ID is chosen by which side owns the job: the small server's ID only when
        // cluSrvId matches it, otherwise the big server's.
        if (cluSrvId == smallCluSrvID) {
            connectionId = smallServerCnntID;
        } else {
            connectionId = bigServerCnntID;
        }

        // Leaves the dialog partly set up on failure; the caller must not show it when false is
        // returned.
        if (!initConnectionConfigure(cluSrvId, connectionId)) {
            return false;
        }

        initial_ip();
        initial_dataset();
        initSmartSync();
        initDifVerify();
        initial_disk();
        initial_arbitral();
        initial_general();

        // The Windows-only pages (NT services, file shares, aliases) are filled only for OS type
        // 0, matching init_system_diff, which removes those tabs otherwise.
        if (0x00000000 == osType) {
            initNtService();
            initial_file_shared();
            inital_alias();
        }

        if (RoseConst.isSupportProcRes && 0x00000000 == osType) {
            initProcRes();
        }

        initAgent(host.getIoServer());

        // Preview already disabled the data page in set_state_is_preview, so the state is only
        // re-synced to the bind checkbox when editing.
        if (!isPreview) {
            this.adjustDataPageEnableState(cb_bind_data.isSelected());
        }

        // Set before the online-update limit is applied so that step sees a fully initialised
        // dialog.
        initFinished = true;

        appUpdateOperateLimit();

        // Done last so no earlier initialisation step can enable the policy panel again in
        // preview.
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

        // Asks the small server first and falls back to the big server, so the status reflects
        // whichever side is online; with neither online no limits are applied.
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

        // A job being updated online or detached keeps its disk, rule and arbitral settings
        // viewable but not editable.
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

        // A new job gets the defaults for jobType; an existing job shows its saved services.
        if (null == job) {
            pnlNt.setDefaultValue(jobType, null);
        } else {
            pnlNt.setData(job.getNTService());
        }

        // Services already used by any job on either server are filtered out so two jobs cannot
        // pick the same service.
        List<String> usedNts = RoseSys.queryAllJobUsedNtServices(curServer, remoteServer);

        pnlNt.filter(usedNts);
    }

    private void initial_file_shared() {
        if (null == this.job)
            return;

        Vector<struct_two_string> FileSharedVec = this.job.getFileShare().getFileSharedVec();

        if (null == FileSharedVec || 0 == FileSharedVec.size()) {
            return;
        }

        // Null entries are skipped, so the table can have fewer rows than the stored vector.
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

    private void inital_alias() {
        if (null == this.job) {
            return;
        }

        Vector<String> aliasVec = this.job.getAlias().getAliasNameVec();

        if (null == aliasVec || 0 == aliasVec.size()) {
            return;
        }

        int cnt = aliasVec.size();

        // index numbers only non-null aliases, so labels stay consecutive (Alias1, Alias2, ...)
        // even when null entries are skipped.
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
            // Both reloads run before either result is checked, so a failure on one server does
            // not stop the other from reloading.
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

        // Walks oneVec backwards so removing index i never shifts an element that has not been
        // visited yet; the inner loop does the same for otherVec.
        for (int i = oneCnt - 1; i >= 0; i--) {
            int otherCnt = otherVec.size();

            // Once otherVec has been used up by earlier matches, every remaining entry of oneVec
            // has no partner and is dropped.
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
                    // Each matched service is taken out of otherVec so it can pair with only one
                    // entry of oneVec; a name listed twice on the first server survives only as
                    // often as it appears on the second.
                    otherVec.remove(j);
                    break;
                }
            }

            if (!find) {
                oneVec.remove(i);
            }
        }

        // Returns the first server's cached vector itself, reduced in place to the common names,
        // and the second server's cached vector is reduced as well; both caches are changed by
        // this call.
        return oneVec;
    }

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

    private void initProcRes() {
        IOServer ioSrv = RoseSys.getIOServerByClusterServerId(clusterId);

        if (null == ioSrv) {
            return;
        }

        if (null == job) {
            pnlProcRes.initialize(null, ioSrv);
        } else {
            pnlProcRes.initialize(job.getProcRes(), ioSrv);
        }
    }

    private void initAgent(IOServer ioSrv) {
        // A new job starts with an empty agent; an existing job without an agent leaves the panel
        // and restart fields uninitialised.
        if (IsNewJob || job == null) {
            pnlAgent.initialize(appType, "", ioSrv);
        } else {
            StructResAgent agent = this.job.getAgent();

            if (agent != null) {
                pnlAgent.initialize(appType, agent, ioSrv);

                tf_restart_time.setText("" + agent.getRestartCount());
                tf_reset_interval.setText("" + agent.getRecoverTimeout());
                // The two radio buttons are set as opposites of the same flag, so exactly one is
                // selected.
                rbNotResetRestartTime.setSelected(!agent.isRestartReset());
                rbResetInterval.setSelected(agent.isRestartReset());
                tfRestartDelayTime.setText("" + agent.getRestartDelayTime());
            }
        }
    }

    public void initial_disk() {
        // Columns 1 and 2 are labelled with the small and big server names and hold that side's
        // disk or device in each row.
        tb_disk_list.getColumnModel().getColumn(1).setHeaderValue(smallServerName);
        tb_disk_list.getColumnModel().getColumn(2).setHeaderValue(bigServerName);

        if (IsNewJob || null == job) {
            return;
        }

        struct_res_disk disk = job.getDiskRes();

        tf_shutdownTime.setText("" + disk.getShudownTakeWaitTime());

        Vector<struct_res_disk_data> list = disk.getDiskList();

        struct_res_disk_data item;

        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);

            RoseObject obj = new RoseObject();

            // The row's first cell keeps the full disk record in tag_o and displays the mount
            // point.
            obj.tag_o = item;
            obj.tag_s = item.getMountPoint();

            // On OS type 0 disks are shown by number, e.g. active disk 2 gives "Disk2"; other
            // types show device names.
            if (0 == osType) {
                tb_disk_model.addRow(new Object[]{obj, "Disk" + item.getActiveDiskNo(),
                        "Disk" + item.getStandbyDiskNo()});
            } else {
                tb_disk_model.addRow(new Object[]{obj, item.getActiveDevName(),
                        item.getStandbyDevName()});
            }
        }
    }

    public void initial_arbitral() {
        int i;
        Vector<StructGroupDisk> existArbitralList = new Vector<>();
        IOServer smallServer = RoseSys.getCluHostServer(smallCluSrvID).getIoServer();
        IOServer bigServer = RoseSys.getCluHostServer(bigCluSrvID).getIoServer();

        // Existing arbitral disk groups, from the big server if the small one has none
        if (null != smallServer) {
            // Copied into a new vector so the panel works on its own list rather than the server
            // model's list.
            existArbitralList = new Vector<>(smallServer.get_model().getArbitralDiskList().getGroupDisk());
        }

        if (existArbitralList.isEmpty() && null != bigServer) {
            existArbitralList = new Vector<>(bigServer.get_model().getArbitralDiskList().getGroupDisk());
        }

        plArbitral.initial(smallServer, bigServer, RoseSys.getCluHostServer(cluSrvID).getHostGroupInfo().getGuid());

        for (i = 0; i < existArbitralList.size(); i++) {
            // Each existing group is pushed before it is handed to the panel.
            existArbitralList.get(i).push();
        }

        plArbitral.setExistArbitralList(existArbitralList);

        if (null != job) {
            plArbitral.initialData(job.getArbitral());
        }
    }

    private boolean initConnectionConfigure(int cluSrvId, int cnnt_id) {
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);

        if (cluSrv == null) {
            return false;
        }

        // Command 50 is run with the chosen connection ID; the result object is cast to
        // StructNewConnection and assumed to be present when the command succeeds.
        PrServerCmdResult out = RoseSys.executeCluHostServerCommand(
                50,
                new struct_connection_id(cnnt_id),
                cluSrv);

        if (out.isFailed()) {
            return false;
        }

        conn = (StructNewConnection) out.getObject();

        // An ID of -1 means no connection is bound, so only the delete-orphan default is read and
        // the stored IPs and replication settings keep their -1 or empty defaults.
        if (cnnt_id == -1)  {
            if (RoseConst.isSupportSyncDelOrpan) {
                cb_DelOrphan.setSelected(conn.isFunDelOrphan());
            }
        } else {
            // Source and target are seen from the queried server, so on the big server the target
            // IP belongs to the small server and the mapping is swapped.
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

}
