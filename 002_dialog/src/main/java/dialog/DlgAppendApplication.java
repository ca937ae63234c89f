/*
 * Shows the append resources of one job in a modal dialog, as a table with one name column and one
 * status column per cluster server, and lets the user add, modify, delete, start, stop and reorder
 * them. initData must be called after construction: it records the two servers, fills the table
 * from cached or freshly queried status, registers message handlers and computes the operable,
 * force and idle flags. Server notifications reach the message handlers, which map the IO server
 * id to column 1 or 2 and rebuild rows through refreshAppendStatus on the Swing event thread.
 * Button enablement is derived in btnStatusSet from the flags guarded by stateLock and the status
 * bits of the selected row. The add, modify, delete, start, stop and reorder commands are all sent
 * to the first server, and the table changes only when status is refreshed.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import server.ClusterHostServer;
import server.IOServer;
import server.PrServerCmdResult;

import struct.struct_app_service_object;
import struct.struct_append_application;
import struct.struct_append_application_list;
import struct.struct_append_application_mark;
import struct.struct_append_application_order;
import struct.struct_append_application_order_set;
import struct.struct_append_application_set;
import struct.struct_append_application_status;
import struct.struct_append_string;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * 追加资源监视主组件
 */
public class DlgAppendApplication extends JDialog implements InterfaceKeyEvent, MsgClient, InterfaceHelpOnline
{
    private static final long serialVersionUID = 1L;
    /**
     * TABLE
     */
    private JTable tb_appList = new JTable()
    {
        private static final long serialVersionUID = 1L;
        // Every cell is read-only, so the table changes only through the model updates made in
        // refreshAppendStatus.
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
    };
    /**
     * model
     */
    private DefaultTableModel model_appList = new DefaultTableModel();
    /**
     * 添加按钮
     */
    private JButton btn_add = new JButton();
    /**
     * 修改按钮
     */
    private JButton btn_mod = new JButton();
    /**
     * 删除按钮
     */
    private JButton btn_del = new JButton();
    /**
     * 启动按钮
     */
    private JButton btn_attach = new JButton();
    /**
     * 停止按钮
     */
    private JButton btn_detach = new JButton();
    /**
     * 关闭按钮
     */
    private JButton btn_ok = new JButton();
    /**
     * 上移按钮
     */
    private JButton btn_up = new JButton();
    /**
     * 下移按钮
     */
    private JButton btn_down = new JButton();
    
    /**
     * 集群服务器1
     */
    private int mCluSrvId1 = -1;
    /**
     * 集群服务器2
     */
    private int mCluSrvId2 = -1;
    /**
     * IO服务器1
     */
    private int mIoSrvId1 = -1;
    /**
     * IO服务器2
     */
    private int mIoSrvId2 = -1;
    /**
     * 操作系统类型
     */
    private int osType = 3;

    /**
     * 作业名称
     */
    private String m_jobName = "";
    /**
     * 作业类型
     */
    private int jobType = -1;
    /**
     * 是否已启动
     */
    private boolean isStarted = false;

    /**
     * Server-side order of this job's append names. refreshAppendStatus replaces it with the
     * latest status list, and the up and down buttons edit it and send it back.
     */
    private struct_append_application_order appendList = new struct_append_application_order();
    /**
     * 追加资源总个数
     */
    private int cnt = 0;    
    /**
     * 锁，用于追加资源更改通知时，刷新界面以及刷新成员变量cnt
     */
    private Object lock = new Object();
    /**
     * 远程管理对话框空闲标志
     */
    private boolean isServerIdle = false;
    /**
     * 远程管理对话框可操作标志
     */
    private boolean operable = false;
    /**
     * 远程管理对话框强制可操作标志
     */
    private boolean isForceOperable = false;
    /**
     * 远程管理标志同步锁对象
     */
    private final Object stateLock = new Object();
    /**
     * 作业已使用的服务
     */
    private List<String> usedNtServices = null;
    /**
     * 构造函数
     */
    public DlgAppendApplication(Frame parent)
    {
        // The dialog is modal; its title is replaced by the localized resource in refreshLang.
        super(parent, "Append Application Monitor", true);
        try
        {
            // Layout errors are printed and construction goes on, so the dialog may appear only
            // partly built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Registered so that closing the window can reach this_windowClosed, which unregisters the
        // message handlers.
        addWindowListener(new dlg_append_application_this_windowAdapter(this));
        // Must run after jbInit: it adds the model's three columns and installs renderers on
        // columns 1 and 2, which initData later retitles.
        installMutilLanguage();
    }
    /**
     * 初始化界面 
     */
    private void jbInit()
    {
        // 关闭时释放本对话框
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // 设置对话框大小
        SysTools.setDialogSize(this, 600, 300);

        // 下面完成GRID的初始化
        tb_appList.setModel(model_appList);
        // Cell selection is on but column selection is off, and the single-selection mode below
        // allows one row at a time, so the selected row is the only selection state the handlers
        // read.
        tb_appList.setCellSelectionEnabled(true);
        tb_appList.setColumnSelectionAllowed(false);
        tb_appList.setOpaque(false);
        tb_appList.getTableHeader().setReorderingAllowed(false);
        tb_appList.setRowHeight(20);
        tb_appList.addMouseListener(new dlg_append_application_tb_appList_mouseAdapter(this));
        tb_appList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change recomputes the row-dependent buttons from the newly selected row.
        tb_appList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                btnStatusSet();
            }

        });
        // A second mouse listener runs setBtnState on each press inside the table, which also
        // re-evaluates the add button.
        tb_appList.addMouseListener(new dlg_append_application_table_mouseListener());

        // 添加按钮
        btn_add.setText("Add");
        btn_add.addActionListener(new dlg_append_application_btn_add_actionAdapter(this));
        btn_add.setMnemonic('A');
        // 修改按钮
        btn_mod.setText("Modify");
        btn_mod.addActionListener(new dlg_append_application_btn_mod_actionAdapter(this));
        btn_mod.setMnemonic('M');
        // 删除按钮
        btn_del.setText("Delete");
        btn_del.addActionListener(new dlg_append_application_btn_del_actionAdapter(this));
        btn_del.setMnemonic('D');
        // 启动按钮
        btn_attach.setText("Start");
        btn_attach.addActionListener(new dlg_append_application_btn_start_actionAdapter(this));
        btn_attach.setMnemonic('T');
        // 停止按钮
        btn_detach.setText("Stop");
        btn_detach.addActionListener(new dlg_append_application_btn_stop_actionAdapter(this));
        btn_detach.setMnemonic('E');
        // 关闭按钮
        btn_ok.setText("close");
        btn_ok.addActionListener(new dlg_append_application_btn_ok_actionAdapter(this));
        btn_ok.setMnemonic('C');
        
        // Up and down reorder the selected append; their handlers send the new order to the first
        // server.
        btn_up.setText("UP");
        btn_up.addActionListener(new dlg_append_application_btn_up_actionAdapter(this));
        btn_up.setMnemonic('U');
        
        btn_down.setText("DOWN");
        btn_down.addActionListener(new dlg_append_application_btn_down_actionAdapter(this));
        btn_down.setMnemonic('W');

        // 下面描BUTTOM区
        JPanel pnlAppendRes = new JPanel(new GridBagLayout());
        // Bottom strip: a weighted empty panel in column 0 pushes the close button to the right
        // edge.
        JPanel pnlButton = new JPanel(new GridBagLayout());
        pnlButton.add(new JPanel(new BorderLayout()), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButton.add(btn_ok, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));

        JPanel pnlMain = new JPanel(new GridBagLayout());
        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setViewportView(tb_appList);
        jScrollPane1.getViewport().setBackground(Color.white);
        // The table spans ten grid rows on the left. The right column stacks buttons in rows 0 to
        // 8, with filler panels that split them into three groups: start/stop, up/down and
        // add/modify/delete.
        pnlAppendRes.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pnlAppendRes.add(btn_attach, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_detach, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        // The 0.5-weight fillers in rows 2 and 5 share spare height between the groups, and the
        // 1.0-weight filler in row 9 takes the rest below delete.
        pnlAppendRes.add(new JPanel(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_up, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_down, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(new JPanel(), new GridBagConstraints(1, 5, 1, 1, 0.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_add, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_mod, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(btn_del, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5), 0, 0));
        pnlAppendRes.add(new JPanel(new BorderLayout()), new GridBagConstraints(1, 9, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlMain.add(pnlAppendRes, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlMain.add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(pnlMain);
    }
    /**
     * 设置多语言
     */
    public void refreshLang()
    {
        // Only column 0 is retitled here. Columns 1 and 2 carry the server names set by initData,
        // so a language refresh leaves them as they are.
        tb_appList.getColumnModel().getColumn(0).setHeaderValue(GuiLanguage.TH_NAME.toString());
        
        // Each pair maps a component to a resource key that installMultiLanguage applies; the
        // dialog itself is included so that its title is localized.
        Object[][] list =
        {
            { this, "DLG_APPEND_TITLE" },
            { btn_add, "BTN_ADD" },
            { btn_mod, "BTN_MODIFY" },
            { btn_del, "BTN_DELETE" },
            { btn_ok, "BTN_CLOSE" },
            { btn_attach, "BTN_START" },
            { btn_detach, "BTN_STOP" },
            { btn_up, "BTN_UP" },
            { btn_down, "BTN_DOWN" }
        };
        GuiLanguageTools.installMultiLanguage(list);
    }
    /**
     * 设置多语言
     */
    private void installMutilLanguage()
    {
        // The three columns must exist before the renderers below are set, because getColumn(1)
        // and getColumn(2) would otherwise throw.
        model_appList.addColumn(GuiLanguage.TH_NAME.toString());
        model_appList.addColumn("Server1");
        model_appList.addColumn("Server2");

        // The status columns use a custom renderer. Their cells hold RoseObject values whose tag_i
        // carries the status bits that btnStatusSet reads.
        tb_appList.getColumnModel().getColumn(1).setCellRenderer(new dlg_append_application_stat_render());
        tb_appList.getColumnModel().getColumn(2).setCellRenderer(new dlg_append_application_stat_render());
        refreshLang();
    }
    /**
     * 设置按钮状态
     */
    private synchronized void setBtnState()
    {
        // Add needs servers that are both idle and operable. The other buttons depend on the
        // selected row and are set in btnStatusSet.
        btn_add.setEnabled(isServerIdle && operable);
        btnStatusSet();
    }
    /**
     * 刷新远程管理操作标志
     */
    private void refreshOperableState()
    {
        // operable ends up true only when both servers pass isSrvOperable. The second server is
        // checked only after the first passes, so a failing first server leaves the flag false.
        boolean isSrvOperable = isSrvOperable(mCluSrvId1);
        boolean isForceOperable = false;
        if(isSrvOperable)
        {
            // Force operation is possible only when the first server is fully operable and the
            // second server is missing, offline, has no live HA service, or is logged on with zero
            // OK paths to its IO server.
            if (RoseConst.isSupportForceStop)
            {
                ClusterHostServer cluSrv = RoseSys.getCluHostServer(mCluSrvId2);
                if (null == cluSrv || !cluSrv.isServerOnline())
                {
                    isForceOperable = true;
                }
                else if (!cluSrv.isHaAlive())
                {
                    isForceOperable = true;
                }
                else if (cluSrv.isServerLogon() && 0 == RoseSys.getOKPathCount(cluSrv.getIoServer(), cluSrv.getGuid()))
                {
                    isForceOperable = true;
                }
                else
                {
                    isForceOperable = false;
                }
            }
            else
            {
                isForceOperable = false;
            }
            isSrvOperable = isSrvOperable(mCluSrvId2);
        }

        boolean isChanged = false;
        // Both flags are compared and stored under stateLock. setBtnState runs after the lock is
        // released, and only when one of the flags changed.
        synchronized (stateLock)
        {
            if (operable != isSrvOperable)
            {
                operable = isSrvOperable;
                isChanged = true;
            }
            if (this.isForceOperable != isForceOperable)
            {
                this.isForceOperable = isForceOperable;
                isChanged = true;
            }
        }
        if (isChanged)
        {
            setBtnState();
        }
    }
    /**
     * 判断远程管理是否可操作
     * 
     * @param cluSrvId
     * @return
     */
    private boolean isSrvOperable(int cluSrvId)
    {
        // Returns true only for a known, online server whose HA service is alive and whose session
        // is logged on as admin. An id such as -1 gives false whenever getCluHostServer returns
        // null for it.
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(cluSrvId);
        if (null != cluSrv && cluSrv.isServerOnline())
        {
            if (cluSrv.isHaAlive() && cluSrv.is_logon_admin())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    /**
     * 刷新远程管理状态
     */
    private void refreshServerState()
    {
        // The check starts from the stored flag, so a server that is offline or has no live HA
        // service leaves the previous idle value in place.
        boolean isSrvIdle;
        synchronized (stateLock)
        {
            isSrvIdle = isServerIdle;
        }
        ClusterHostServer cluSrv = RoseSys.getCluHostServer(mCluSrvId1);
        if (null != cluSrv && cluSrv.isServerOnline())
        {
            if (cluSrv.isHaAlive())
            {
                isSrvIdle = cluSrv.isHaServerIdle();
            }
        }
        // The second server is consulted only when the first reads as idle, so the combined result
        // is idle only if no reachable server reports busy.
        if (isSrvIdle)
        {
            cluSrv = RoseSys.getCluHostServer(mCluSrvId2);
            if (null != cluSrv && cluSrv.isServerOnline())
            {
                if (cluSrv.isHaAlive())
                {
                    isSrvIdle = cluSrv.isHaServerIdle();
                }
            }
        }
        synchronized (stateLock)
        {
            // XOR acts as inequality here. setBtnState runs only when the idle flag actually
            // flips, and it runs while stateLock is held.
            if (isServerIdle ^ isSrvIdle)
            {
                isServerIdle = isSrvIdle;
                setBtnState();
            }
        }
    }
    /**
     * 根据local1与local2 初始主备服务器
     * 
     */
    public void initData(int cluSrvId1, int cluSrvId2, struct_app_service_object job)
    {
        ClusterHostServer srv1 = RoseSys.getCluHostServer(cluSrvId1);
        ClusterHostServer srv2 = RoseSys.getCluHostServer(cluSrvId2);
        // When neither server is known, nothing is initialized: no handlers are registered and the
        // ids stay at -1.
        if (null == srv1 && null == srv2)
        {
            return;
        }
        IOServer curServer = null;
        IOServer remoteServer = null;
        // The job name keys every status lookup and command below. The job type is passed on to
        // the new/modify dialog.
        m_jobName = job.getName();
        jobType = job.getBase().getType();
        if (srv1 != null)
        {
            mCluSrvId1 = srv1.getClusterSrvId();
            curServer = srv1.getIoServer();
            mIoSrvId1 = curServer.get_server_io_id();
            tb_appList.getColumnModel().getColumn(1).setHeaderValue(srv1.getServerName());
            // osType starts at 3 and takes the first server's type; the second server's type is
            // used only if osType is still 3. A value of 0 turns on NT service handling,
            // case-insensitive names and the help page other than the Linux one.
            osType = srv1.get_server_type();
        }
        else
        {
            mCluSrvId1 = -1;
            // For a missing server, its column is titled with the remote server name from the
            // other server's host group info, and its cluster id stays -1 so the cached status
            // lookup skips it.
            tb_appList.getColumnModel().getColumn(1).setHeaderValue(srv2.getHostGroupInfo().getRemoteServerName());
        }
        if (srv2 != null)
        {
            mCluSrvId2 = srv2.getClusterSrvId();
            remoteServer = srv2.getIoServer();
            mIoSrvId2 = remoteServer.get_server_io_id();
            tb_appList.getColumnModel().getColumn(2).setHeaderValue(srv2.getServerName());
            if (3 == osType)
            {
                osType = srv2.get_server_type();
            }
        }
        else
        {
            mCluSrvId2 = -1;
            tb_appList.getColumnModel().getColumn(2).setHeaderValue(srv1.getHostGroupInfo().getRemoteServerName());
        }
        if (0 == osType)
        {
            // Services already used by the job on either server. These are later merged with the
            // services of other appends to filter the choices offered in the add/modify dialog.
            usedNtServices = RoseSys.queryAllJobUsedNtServices(curServer, remoteServer);
        }
        // Order matters here. The table is filled before button state is set, and handlers are
        // registered before the operable and idle flags are computed.
        initAppendList();
        setBtnState();
        registerMsg();
        refreshOperableState();
        refreshServerState();
    }
    /**
     * 获取操作系统类型
     * 
     * @return
     */
    public int getOSType()
    {
        return osType;
    }

    /**
     * 初始化数据，获取所有追加资源
     */
    private void initAppendList()
    {
        // All rows are cleared so that initAppendApplicationStatus rebuilds the table from
        // scratch.
        model_appList.setRowCount(0);
        initAppendApplicationStatus();
    }
    /**
     * 获取一个job的追加资源状态信息
     */
    private void initAppendApplicationStatus()
    {
        PrServerCmdResult out;
        struct_append_application_status appStatus1 = null;
        struct_append_application_status appStatus2 = null;

        // Cached statuses come from each server's model. A cluster id of -1 leaves that server's
        // status null.
        if (mCluSrvId1 != -1)
        {
            appStatus1 = RoseSys.getCluHostServer(mCluSrvId1).getAppStatus(m_jobName);
        }
        if (mCluSrvId2 != -1)
        {
            appStatus2 = RoseSys.getCluHostServer(mCluSrvId2).getAppStatus(m_jobName);
        }

        // When both cached statuses are present, no command is sent. Each status is shown only if
        // its server is online, and server 2's pass runs last, so rows end in server 2's order.
        if (appStatus1 != null && appStatus2 != null)
        {
            /*
             * 状态信息完整，直接刷新
             */
            if (RoseSys.getCluHostServer(mCluSrvId1).isServerOnline())
            {
                refreshAppendStatus(appStatus1, 1);
            }

            if (RoseSys.getCluHostServer(mCluSrvId2).isServerOnline())
            {
                refreshAppendStatus(appStatus2, 2);
            }
            return;
        }

        struct_append_string jobName = new struct_append_string();
        jobName.setString(m_jobName);

        /*
         * 如果状态信息不完整，先向服务器1查询，再向服务器2查询
         */
        out = RoseSys.executeCluHostServerCommand(2391, jobName, RoseSys.getCluHostServer(mCluSrvId1));
        if (out == null)
        {
            out = RoseSys.executeCluHostServerCommand(2391, jobName, RoseSys.getCluHostServer(mCluSrvId2));
            if (out == null)
            {
                return;
            }

            if (out.isFailed())
            {
                // Failures are only printed to standard output, with the error code in hex, and
                // the table keeps its current rows.
                System.out.println(GuiLanguage.msg_box_get_status_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
            }
            else
            {
                appStatus2 = (struct_append_application_status) out.getObject();
                refreshAppendStatus(appStatus2, 2);
            }

            return;
        }
        if (out.isFailed())
        {
            System.out.println(GuiLanguage.msg_box_get_status_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
        }
        else
        {
            appStatus1 = (struct_append_application_status) out.getObject();
            refreshAppendStatus(appStatus1, 1);
        }

        out = RoseSys.executeCluHostServerCommand(2391, jobName, RoseSys.getCluHostServer(mCluSrvId2));
        if (out == null)
        {
            return;
        }

        if (out.isFailed())
        {
            System.out.println(GuiLanguage.msg_box_get_status_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
        }
        else
        {
            appStatus2 = (struct_append_application_status) out.getObject();
            refreshAppendStatus(appStatus2, 2);
        }
    }

    /**
     * 刷新追加资源状态信息; 第2个参数：当为1时，第1个参数设置左边；为2，则右边。
     * @param appStatus：状态信息; @param srvIndex：服务器序号;
     */
    private void refreshAppendStatus(struct_append_application_status appStatus, int srvIndex)
    {
        // 覆盖本地值
        synchronized (lock)
        {
            // cnt and the add button follow the latest server count. At 32 or more appends, add is
            // disabled, matching the row limit in btn_add_actionPerformed.
            cnt = appStatus.getAppendCount();
            btn_add.setEnabled(true);
            if (cnt >= 32)
            {
                btn_add.setEnabled(false);
            }

            // Pass 1 runs backwards so that removeRow does not shift rows not yet visited. It
            // drops every row whose name is not in this server's list.
            for (int i = model_appList.getRowCount() - 1; i >= 0; i--)
            {
                RoseObject obj = (RoseObject) model_appList.getValueAt(i, 0);
                boolean isFound = false;
                for (int j = 0; j < appStatus.getAppendCount(); j++)
                {
                    if (obj.tag_s.equals(appStatus.getAppendName(j)))
                    {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound)
                {
                    model_appList.removeRow(i);
                }
            }

            // Pass 2 updates this server's column for names already shown, or appends a new row
            // for names not yet in the table.
            int size = model_appList.getRowCount();
            for (int i = 0; i < appStatus.getAppendCount(); i++)
            {
                boolean isFound = false;
                for (int j = 0; j < size; j++)
                {
                    RoseObject obj = (RoseObject) model_appList.getValueAt(j, 0);
                    if (obj.tag_s.equals(appStatus.getAppendName(i)))
                    {
                        // Column srvIndex gets a RoseObject holding the display text and the raw
                        // status; the other server's column is left untouched.
                        model_appList.setValueAt(new RoseObject(appStatus.getAppendStatusString(i), appStatus.getAppendStatus(i)), j, srvIndex);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound)
                {
                    // In a new row the name cell keeps tag -1, and the other server's cell reads
                    // NA with tag -1, so btnStatusSet ignores that cell.
                    if (1 == srvIndex)
                    {
                        model_appList.addRow(new Object[] {
                                new RoseObject(appStatus.getAppendName(i), -1),
                                new RoseObject(appStatus.getAppendStatusString(i), appStatus.getAppendStatus(i)),
                                new RoseObject("NA", -1)
                        });
                    }
                    else if (2 == srvIndex)
                    {
                        model_appList.addRow(new Object[] {
                                new RoseObject(appStatus.getAppendName(i), -1),
                                new RoseObject("NA", -1),
                                new RoseObject(appStatus.getAppendStatusString(i), appStatus.getAppendStatus(i))
                        });
                    }
                }
            }

            // Pass 3 rewrites the rows in the server's name order. Example: rows [A,B] and server
            // 2 reports [B,C]. Pass 1 removes A, pass 2 updates B's column 2 and adds C with NA in
            // column 1, and pass 3 writes the rows back as B, C.
            Vector<RoseObject> appNameList = new Vector<RoseObject>();
            Vector<RoseObject> appStateLeftList = new Vector<RoseObject>();
            Vector<RoseObject> appStateRigthList = new Vector<RoseObject>();

            for (int i = 0; i < appStatus.getAppendCount(); i++)
            {
                for (int j = 0; j < model_appList.getRowCount(); j++)
                {
                    RoseObject obj = (RoseObject) model_appList.getValueAt(j, 0);
                    if (obj.tag_s.equals(appStatus.getAppendName(i)))
                    {
                        appNameList.add(obj);
                        appStateLeftList.add((RoseObject) model_appList.getValueAt(j, 1));
                        appStateRigthList.add((RoseObject) model_appList.getValueAt(j, 2));
                    }
                }
            }

            // When the server's names are distinct, passes 1 and 2 leave exactly one row per name,
            // so the collected vectors line up with the rows and can be written back by index.
            for (int i = 0; i < model_appList.getRowCount(); i++)
            {
                model_appList.setValueAt(appNameList.get(i), i, 0);
                model_appList.setValueAt(appStateLeftList.get(i), i, 1);
                model_appList.setValueAt(appStateRigthList.get(i), i, 2);
            }
            // Stores the server order for the up and down buttons.
            appendList.setAppendNameList(appStatus.getAppendNameList());
            tb_appList.repaint();
        }
    }
    /**
     * 获取追加资源详细信息
     * 
     * @param app 追加资源
     * @return 以分号分隔的服务及脚本信息
     */
    private String getAppendApplicationInfoString(struct_append_application app)
    {
        // Builds a semicolon-joined summary: first the NT services when osType is 0, then
        // whichever start, stop and agent scripts are set. Example: services S1 and S2, start
        // script a.sh, no stop script and agent g give S1;S2;a.sh;g. The agent script gets no
        // trailing semicolon.
        String info = "";
        if (0 == osType)
        {
            Vector<RoseObject> list = app.getNtService().getNTServiceVec();
            for (int i = 0; i < list.size(); i++)
            {
                info += ((RoseObject) (list.get(i))).tag_s + ";";
            }
        }

        if (!RoseString.isNull(app.getUserdef().getStartScript()))
        {
            info += app.getUserdef().getStartScript() + ";";
        }

        if (!RoseString.isNull(app.getUserdef().getStopScript()))
        {
            info += app.getUserdef().getStopScript() + ";";
        }

        if (!RoseString.isNull(app.getUserdef().getAgentScript()))
        {
            info += app.getUserdef().getAgentScript();
        }
        return info;
    }

    /**
     * 按了OK按钮
     */
    void btn_ok_actionPerformed(ActionEvent e)
    {
        // Disposing fires the window-closed event, so this path also unregisters the message
        // handlers.
        setVisible(false);
        dispose();
    }
    /**
     * 窗口被关闭行为
     */
    void this_windowClosed(WindowEvent e)
    {
        // Removes the six handlers added in registerMsg, so later server messages no longer reach
        // the disposed dialog.
        unregisterMsg();

    }
    /**
     * 处理键盘事件
     */
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
    {
        // Only key presses act; releases return at once, so each key is handled once.
        if (keyID == KeyEvent.KEY_RELEASED)
        {
            return;
        }

        if (keyCode == KeyEvent.VK_ESCAPE)
        {
            // ESCAPE时关闭对话框
            setVisible(false);
            dispose();
        }
        else if (keyCode == KeyEvent.VK_ENTER && source == btn_ok)
        {
            // 进入按钮行为, 这里的操作和OK是一样的
            setVisible(false);
            dispose();
        }
    }
    /**
     * 获得服务器序号
     * 
     * @param serverId
     * @return
     */
    private int getServerIndex(int serverId)
    {
        // Maps the IO server id carried by a message to table column 1 or 2. A result of -1 means
        // the message concerns another server, and callers ignore it.
        int srvIndex = -1;
        if (serverId == mIoSrvId1)
        {
            srvIndex = 1;
        }
        else if (serverId == mIoSrvId2)
        {
            srvIndex = 2;
        }
        return srvIndex;
    }
    /**
     * NODE掉线
     */
    public void append_app_handle_server_disconnect(Object owner, MsgParam arg, MsgOut result)
    {
        // A disconnect of either of this job's servers closes the dialog outright.
        if (-1 == getServerIndex(arg.tag_i))
        {
            return;
        }

        setVisible(false);
        dispose();
    }
    /**
     * 服务未运行
     */
    public void append_app_handle_ha_died(Object owner, MsgParam arg, MsgOut result)
    {
        if (-1 == getServerIndex(arg.tag_i))
        {
            return;
        }
        // Only the operable and force flags are recomputed when HA stops.
        refreshOperableState();
    }
    /**
     * 服务运行
     */
    public void append_app_handle_ha_running(Object owner, MsgParam arg, MsgOut result)
    {
        if (-1 == getServerIndex(arg.tag_i))
        {
            return;
        }
        // HA coming back can change both flag sets, so both are recomputed.
        refreshOperableState();
        refreshServerState();
    }
    /**
     * 服务空闲或者繁忙
     * @param owner
     * @param arg
     * @param result
     */
    public void append_app_handle_ha_busy_or_idle(Object owner, MsgParam arg, MsgOut result)
    {
        if (-1 == getServerIndex(arg.tag_i))
        {
            return;
        }
        // A busy/idle notice affects only the idle flag.
        refreshServerState();
    }
    /**
     * 追加资源状态变更
     */
    public void append_app_handle_append_app_status(Object owner, MsgParam arg, MsgOut result)
    {
        // Messages about servers other than the two shown are dropped.
        final int srvIndex = getServerIndex(arg.tag_i);
        if (srvIndex < 0)
        {
            return;
        }

        // The status is read from the model of the IOServer carried in arg.extend, and applied
        // only when it belongs to this job. The table update and the button refresh are posted to
        // the Swing event thread.
        final struct_append_application_status appStatus = ((IOServer) arg.extend).get_model().getAppStatus(m_jobName);
        if (appStatus != null && RoseString.isEqual(appStatus.getJobName(), m_jobName))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    refreshAppendStatus(appStatus, srvIndex);
                    setBtnState();
                }
            });
        }
    }
    /**
     * 追加资源删除 
     * @param appMark
     */
    private void append_app_handel_append_app_delete(struct_append_application_mark appMark, int srvIndex)
    {
        // Deletion reuses the add/modify path: the job's whole status is read again, so a deleted
        // append drops out in pass 1 of refreshAppendStatus.
        append_app_handle_append_app_add_or_mod(null, srvIndex);
    }
    /**
     * 追加资源添加或者修改
     * @param appSet
     * @param srvIndex
     */
    private void append_app_handle_append_app_add_or_mod(struct_append_application_set appSet, int srvIndex)
    {
        // The job's status is read back from the server that pushed the change, kept as that
        // server's status and shown in its column.
        struct_append_string jobName = new struct_append_string();
        jobName.setString(m_jobName);
        // srvIndex 1 selects the first cluster server; any other value selects the second.
        ClusterHostServer srv = RoseSys.getCluHostServer(1 == srvIndex ? mCluSrvId1 : mCluSrvId2);
        PrServerCmdResult out = RoseSys.executeCluHostServerCommand(2391, jobName, srv);
        if (out != null && !out.isFailed())
        {
            final struct_append_application_status appStatus = (struct_append_application_status) out.getObject();
            // The fresh status is stored in that server's model, so later cached reads in
            // initAppendApplicationStatus see it.
            srv.getIoServer().get_model().setAppStatus(appStatus);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    refreshAppendStatus(appStatus, srvIndex);
                }
            });
        }
    }
    /**
     * 追加资源变更通知消息处理
     */
    public void append_app_handle_append_app_change(Object owner, MsgParam arg, MsgOut result)
    {
        // Changes reported by servers other than the two shown are ignored.
        final int srvIndex = getServerIndex(arg.tag_i);
        if (srvIndex < 0)
        {
            return;
        }

        // tag_b selects the payload type: true carries a mark for a deletion, false carries a set
        // for an add or modify.
        if (arg.tag_b)
        { // 删除
            append_app_handel_append_app_delete((struct_append_application_mark) arg.tag_o, srvIndex);
        }
        else
        { // 添加，更改
            append_app_handle_append_app_add_or_mod((struct_append_application_set) arg.tag_o, srvIndex);
        }

        // This button refresh is queued after any table update posted above. Both go through the
        // same event queue in order, so it sees the new rows.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setBtnState();
            }
        });
    }
    /**
     * 消息注册
     */
    private void registerMsg()
    {
        // Handlers are named by string, and each string matches a public method above, so a
        // handler and its string must be renamed together.
        MsgCenter.msg_handle_register(4103, this, "append_app_handle_server_disconnect");
        MsgCenter.msg_handle_register(5137, this, "append_app_handle_ha_died");
        MsgCenter.msg_handle_register(5153, this, "append_app_handle_ha_running");
        MsgCenter.msg_handle_register(5121, this, "append_app_handle_ha_busy_or_idle");
        MsgCenter.msg_handle_register(5632, this, "append_app_handle_append_app_status");
        MsgCenter.msg_handle_register(5633, this, "append_app_handle_append_app_change");
    }
    /**
     * 消息注销
     */
    private void unregisterMsg()
    {
        // Unregisters the same six ids that registerMsg registers; the two lists must stay in
        // step.
        MsgCenter.msg_handle_unregister(4103, this);
        MsgCenter.msg_handle_unregister(5137, this);
        MsgCenter.msg_handle_unregister(5153, this);
        MsgCenter.msg_handle_unregister(5121, this);
        MsgCenter.msg_handle_unregister(5632, this);
        MsgCenter.msg_handle_unregister(5633, this);
    }
    /**
     * 右键按下事件
     */
    void tb_appList_mousePressed(MouseEvent e)
    {
        // A single right-click selects the row under the pointer. The row is the y offset divided
        // by the 20-pixel row height, so y=45 gives row 2.
        if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() <= 1)
        {
            Point p = e.getPoint();
            int row = p.y / tb_appList.getRowHeight();
            if (tb_appList.getSelectedRow() != row)
            {
                tb_appList.getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }
    /**
     * 添加按钮事件
     */
    void btn_add_actionPerformed(ActionEvent e)
    {
        PrServerCmdResult out;
       
        // The limit is checked against the rows shown: at most 32 appends per job.
        if (tb_appList.getRowCount() < 32)
        {
            struct_append_string jobName = new struct_append_string();
            jobName.setString(m_jobName);
            // Command 2385 fetches the job's full append list from the first server. The list
            // feeds the service filter, and a failed fetch stops the add before the dialog opens.
            out = RoseSys.executeCluHostServerCommand(2385, jobName, RoseSys.getCluHostServer(mCluSrvId1));
            if (out == null || out.isFailed())
            {
                Dlg.showMessage(
                    this, 
                    GuiLanguage.msg_box_get_all_append_faild.toString(), 
                    0, 
                    GuiLanguage.msgbox_title_error.tag_s, 
                    0
                );
                return;
            }
            
            DlgNewAppendApplication dlgApp = new DlgNewAppendApplication(this, false, m_jobName);
            dlgApp.initBase(mCluSrvId1, jobType);
            if(0 == osType)
            {
                // NT services already used by other appends or by the job are merged and filtered
                // out of the choices.
                Vector <struct_append_application> appList = ((struct_append_application_list) out.getObject()).getAppendList();
                List<String> list = RoseSys.getAllServiceNameFromAppendAppList(appList);
                dlgApp.filter(RoseSys.merger(usedNtServices, list));
            }
            dlgApp.setIsCreate();
            // null means there is no existing append. The second argument is the flag that
            // btn_mod_actionPerformed derives from started, busy or non-operable state, and here
            // it is false.
            dlgApp.initialize(null, false);
            
            RoseTools.toCenter(dlgApp);
            dlgApp.setVisible(true);
            if (dlgApp.isCancel())
            {
                return;
            }
            // The table is not touched here. Rows are added only by refreshAppendStatus, which
            // also overwrites cnt with the server count.
            cnt++;
        }
        else
        {
            // At or above the limit, only an error message is shown and focus returns to the add
            // button.
            Dlg.showMessage(
                this, 
                GuiLanguage.msg_box_over_max_count.tag_s, 
                0,
                GuiLanguage.msgbox_title_error.tag_s,
                0
            );
            btn_add.requestFocusInWindow();
        }
    }
    /**
     * 修改按钮事件
     */
    void btn_mod_actionPerformed(ActionEvent e)
    {
        // Nothing to modify without a selection.
        int index = tb_appList.getSelectedRow();
        if (index < 0)
        {
            return;
        }

        PrServerCmdResult out;
        struct_append_string jobName = new struct_append_string();
        jobName.setString(m_jobName);
        out = RoseSys.executeCluHostServerCommand(2385, jobName, RoseSys.getCluHostServer(mCluSrvId1));
        if (out == null || out.isFailed())
        {
            Dlg.showMessage(
                this, 
                GuiLanguage.msg_box_get_all_append_faild.toString(), 
                0, 
                GuiLanguage.msgbox_title_error.tag_s, 0
            );
            return;
        }
      
        // The selected append is taken out of the fetched list, so only other appends' services
        // are filtered and its own services stay selectable.
        Vector<struct_append_application> appList = ((struct_append_application_list) out.getObject()).getAppendList();
        struct_append_application app = null;
        for (int i = 0; i < appList.size(); i++)
        {
            String appendName = appList.get(i).getAppendName();
            if (appendName.equals(((RoseObject) model_appList.getValueAt(tb_appList.getSelectedRow(), 0)).tag_s))
            {
                app = appList.get(i);
                appList.remove(i);
                break;
            }
        }
        
        // If the selected name is no longer on the server, the edit dialog is not opened.
        if (app == null)
        {
            return;
        }
        
        DlgNewAppendApplication dlgApp = new DlgNewAppendApplication(this, true, m_jobName);
        dlgApp.initBase(mCluSrvId1, jobType);
        if (0 == osType)
        {
            List<String> list = RoseSys.getAllServiceNameFromAppendAppList(appList);
            dlgApp.filter(RoseSys.merger(usedNtServices, list));
        }
        // The second argument is true when the selected append is started (as last computed by
        // btnStatusSet), a server is busy, or the pair is not operable.
        dlgApp.initialize(app, isStarted || !isServerIdle || !operable);
        
        RoseTools.toCenter(dlgApp);
        dlgApp.setVisible(true);
        if (dlgApp.isCancel())
        {
            return;
        }
    }
    /**
     * 删除按钮事件
     */
    void btn_del_actionPerformed(ActionEvent e)
    {
        PrServerCmdResult out;
        // Confirmation comes first; any answer other than 0 cancels the delete.
        if(Dlg.showConfirm(this, GuiLanguage.msg_box_notify_del_append_faild, 0,
            GuiLanguage.msgbox_title_query, 3, 0) != 0)
        {
            return;
        }
        // With no selection or an empty name cell, delete and modify are disabled and nothing is
        // sent.
        int index = tb_appList.getSelectedRow();
        if (index < 0)
        {
            btn_del.setEnabled(false);
            btn_mod.setEnabled(false);
            return;
        }

        RoseObject appObj = (RoseObject) model_appList.getValueAt(index, 0);
        if (appObj == null)
        {
            btn_del.setEnabled(false);
            btn_mod.setEnabled(false);
            return;
        }

        struct_append_application_mark appDel = new struct_append_application_mark();
        appDel.setJobName(m_jobName);
        appDel.setAppendName(appObj.tag_s);
        // Command 2388 goes to the first server with the job and append names.
        out = RoseSys.executeCluHostServerCommand(2388, appDel, RoseSys.getCluHostServer(mCluSrvId1));
        // Only a non-null failed result is handled as a failure: it is printed, and delete and
        // modify are disabled. A null result is not handled here, so it reaches the decrement
        // below like a success.
        if (out != null && out.isFailed())
        {
            System.out.println(GuiLanguage.msg_box_delete_append_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
            btn_del.setEnabled(false);
            btn_mod.setEnabled(false);
            return;
        }

        cnt--;
        
    }
    /**
     * 启动按钮事件
     */
    void btn_start_actionPerformed(ActionEvent e)
    {
        PrServerCmdResult out;
        // Start needs a selected row with a name cell.
        int index = tb_appList.getSelectedRow();
        if (index < 0)
        {
            return;
        }

        RoseObject appObj = (RoseObject) model_appList.getValueAt(index, 0);
        if (appObj == null)
        {
            return;
        }
        // queryCmd picks the normal or the forced command, and returns -1 when the user declines a
        // forced operation.
        int cmd = queryCmd(true);
        if(-1 == cmd)
        {
            return;
        }
        struct_append_application_mark appOn = new struct_append_application_mark();
        appOn.setJobName(m_jobName);
        appOn.setAppendName(appObj.tag_s);
        // The command is sent to the first server only. A null result is ignored and a failure is
        // only printed. The row's status changes only when refreshAppendStatus runs.
        out = RoseSys.executeCluHostServerCommand(cmd, appOn, RoseSys.getCluHostServer(mCluSrvId1));
        if (out == null)
        {
            return;
        }
        if (out.isFailed())
        {
            System.out.println(GuiLanguage.msg_box_online_append_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
            return;
        }
    }
    /**
     * 停止按钮事件 
     */
    void btn_stop_actionPerformed(ActionEvent e)
    {
        PrServerCmdResult out;
        int index = tb_appList.getSelectedRow();
        if (index < 0)
        {
            return;
        }

        RoseObject appObj = (RoseObject) model_appList.getValueAt(index, 0);
        if (appObj == null)
        {
            return;
        }
        // Uses the same normal or forced choice as start; a declined confirmation aborts the stop.
        int cmd = queryCmd(false);
        if(-1 == cmd)
        {
            return;
        }
        
        struct_append_application_mark appOn = new struct_append_application_mark();
        appOn.setJobName(m_jobName);
        appOn.setAppendName(appObj.tag_s);
        // As with start, the result is not shown in the table; only a failure is printed.
        out = RoseSys.executeCluHostServerCommand(cmd, appOn, RoseSys.getCluHostServer(mCluSrvId1));
        if (out == null)
        {
            return;
        }
        if (out.isFailed())
        {
            System.out.println(GuiLanguage.msg_box_offline_append_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
            return;
        }
    }
    /**
     * 查询启动或停止所用的命令，强制操作时需用户确认
     * @param isStart 是否启动
     * @return 命令号，用户取消时为-1
     */
    private int queryCmd(boolean isStart)
    {
        // Forced mode applies only when force is possible but normal operation is not, meaning the
        // first server is operable and the second is unreachable. The user must confirm in a
        // separate dialog.
        if (isForceOperable && !operable)
        {
            String desc = GuiLanguageTools.getResource("MSG_CFM_OPERATION");
            String title = GuiLanguageTools.getResource("TITLE_FOR_DANGEROUS_OP");
            DlgConfirm dlgCfm = new DlgConfirm(desc, title);
            RoseTools.toCenter(dlgCfm);
            dlgCfm.setVisible(true);
            if (dlgCfm.isConfirmed())
            {
                // Confirmed forced starts and stops use 2460 and 2461 instead of the normal 2389
                // and 2390.
                return isStart ? 2460 : 2461;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            return isStart ? 2389 : 2390;
        }
    }

    /**
     * 上移按钮事件
     * @param e
     */
    void btn_up_actionPerformed(ActionEvent e)
    {
        PrServerCmdResult out;
        // Only appendList is reordered and sent, and the selection moves ahead of the table rows,
        // which are rewritten when the next status refresh applies the server order. Example:
        // names [A,B,C] with B selected (i=1) become [B,A,C], and row 0 is selected.
        if (tb_appList.getSelectedRow() != -1)
        {
            Vector<String> nameList = appendList.getAppendNameList();
            String appendName = tb_appList.getValueAt(tb_appList.getSelectedRow(), 0).toString();
            for (int i = 0; i < appendList.getAppendCount(); i++)
            {
                // The first entry cannot move up, so a match at index 0 is skipped.
                if (nameList.get(i).equals(appendName) && i != 0)
                {
                    nameList.remove(i);
                    nameList.insertElementAt(appendName, i - 1);
                    // 设置光标行号
                    tb_appList.setRowSelectionInterval(i - 1, i - 1);
                    appendList.setAppendNameList(nameList);
                    struct_append_application_order_set appendOrderSet = new struct_append_application_order_set();
                    struct_append_string jobName = new struct_append_string();
                    jobName.setString(m_jobName);
                    appendOrderSet.setAppendOrder(appendList);
                    appendOrderSet.setJobName(jobName);
                    // Command 2392 sends the whole order, with the job name, to the first server.
                    out = RoseSys.executeCluHostServerCommand(2392, appendOrderSet, RoseSys.getCluHostServer(mCluSrvId1));
                    // On a null or failed result, the swap and the selection are undone, so
                    // appendList keeps the previous order.
                    if (out == null || out.isFailed())
                    {
                        nameList.remove(i - 1);
                        nameList.insertElementAt(appendName, i);
                        tb_appList.setRowSelectionInterval(i, i);
                        appendList.setAppendNameList(nameList);
                        if (out != null)
                        {
                            System.out.println(GuiLanguage.msg_box_online_append_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
                        }
                        return;
                    }

                    return;
                }
            }
        }
    }
    /**
     * 下移按钮事件
     * @param e
     */
    void btn_down_actionPerformed(ActionEvent e)
    {

        PrServerCmdResult out;
        if (tb_appList.getSelectedRow() != -1)
        {
            Vector<String> nameList = appendList.getAppendNameList();
            String appendName = tb_appList.getValueAt(tb_appList.getSelectedRow(), 0).toString();
            for (int i = 0; i < appendList.getAppendCount(); i++)
            {
                // The last entry cannot move down. Example: [A,B,C] with A selected becomes
                // [B,A,C], and row 1 is selected.
                if (nameList.get(i).equals(appendName) && i != appendList.getAppendCount() - 1)
                {
                    nameList.remove(i);
                    nameList.insertElementAt(appendName, i + 1);
                    // 设置光标行号
                    tb_appList.setRowSelectionInterval(i + 1, i + 1);
                    appendList.setAppendNameList(nameList);
                    struct_append_application_order_set appendOrderSet = new struct_append_application_order_set();
                    struct_append_string jobName = new struct_append_string();
                    jobName.setString(m_jobName);
                    appendOrderSet.setAppendOrder(appendList);
                    appendOrderSet.setJobName(jobName);
                    out = RoseSys.executeCluHostServerCommand(2392, appendOrderSet, RoseSys.getCluHostServer(mCluSrvId1));
                    // On failure the move is reversed in the same way as in
                    // btn_up_actionPerformed.
                    if (out == null || out.isFailed())
                    {
                        nameList.remove(i + 1);
                        nameList.insertElementAt(appendName, i);
                        tb_appList.setRowSelectionInterval(i, i);
                        appendList.setAppendNameList(nameList);
                        if (out != null)
                        {
                            System.out.println(GuiLanguage.msg_box_online_append_faild.toString() + "[0x" + Integer.toHexString(out.getError()) + "]");
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }
    /**
     * 表项改变监听事件
     */
    private void btnStatusSet()
    {
        int selectRowIndex = tb_appList.getSelectedRow();
        
        if( -1 != selectRowIndex)
        {
            // Modify needs only a selection. Up and down also need idle, operable servers and a
            // row that is not at the top or bottom edge respectively.
            btn_mod.setEnabled(true);
            btn_up.setEnabled(selectRowIndex != 0 && isServerIdle && operable);
            btn_down.setEnabled(selectRowIndex != tb_appList.getRowCount()-1 && isServerIdle && operable);

            RoseObject objValue1 = (RoseObject) model_appList.getValueAt(selectRowIndex, 1);
            RoseObject objValue2 = (RoseObject) model_appList.getValueAt(selectRowIndex, 2);
            
            boolean isAttached = false;
            boolean isDetached = false;

            // isStarted is reset here and read later by btn_mod_actionPerformed. It describes the
            // row seen by the last call that had a selection.
            isStarted = false;

            // A tag of -1 marks an NA cell and is skipped. Otherwise bit 0 set means attached and
            // clear means detached, and any other set bit means started. Example: 3 is attached
            // and started, 1 is attached only, and 2 is detached.
            if (-1 != objValue1.tag_i)
            {
                if (0 == (objValue1.tag_i & 0x01))
                {
                    isDetached = true;
                }
                else
                {
                    isAttached = true;
                    if (0 != (objValue1.tag_i & 0xfffffffe))
                    {
                        isStarted = true;
                    }
                }
            }

            if (-1 != objValue2.tag_i)
            {
                if (0 == (objValue2.tag_i & 0x01))
                {
                    isDetached = true;
                }
                else
                {
                    isAttached = true;
                    if (0 != (objValue2.tag_i & 0xfffffffe))
                    {
                        isStarted = true;
                    }
                }
            }

            // Start and stop are also allowed in forced mode but still need idle servers. Start
            // needs some server detached and stop some server attached, so both can be enabled
            // when the two servers differ.
            boolean isEnabled = (operable || isForceOperable) && isServerIdle;
            
            btn_attach.setEnabled(isDetached && isEnabled);
            btn_detach.setEnabled(isAttached && isEnabled);
            // Delete requires normal operation, idle servers, and no started state on either
            // server.
            btn_del.setEnabled(operable && isServerIdle && (!isStarted));
        }
        else
        {
            // Without a selection, every row-dependent button is disabled; add is left to
            // setBtnState.
            btn_del.setEnabled(false);
            btn_mod.setEnabled(false);
            btn_attach.setEnabled(false);
            btn_detach.setEnabled(false);
            btn_up.setEnabled(false);
            btn_down.setEnabled(false);
        }
    }
    
    /**
     * 鼠标监听事件
     */
    class dlg_append_application_table_mouseListener implements MouseListener
    {
        public void mouseClicked(MouseEvent mouseEvent)
        {
        }

        /**
         * Presses on the table refresh all button state through setBtnState, which includes add.
         */
        public void mousePressed(MouseEvent mouseEvent)
        {
            Object obj = mouseEvent.getSource();
            if (obj == tb_appList)
            {
                setBtnState();
            }
        }

        public void mouseReleased(MouseEvent mouseEvent)
        {
        }

        public void mouseEntered(MouseEvent mouseEvent)
        {
        }

        public void mouseExited(MouseEvent mouseEvent)
        {
        }
    }
    /**
     * 获取一个不重名的APP名称
     * 
     * @return app name;
     */
    public String getUnusedName()
    {
        // The first candidate is APP# followed by the row count, so two rows give APP#2. Each
        // collision builds the next candidate from index and then increments it, until no row name
        // matches.
        String prefix = "APP#";
        boolean isFound = false;
        int index = 0;
        index = tb_appList.getRowCount();
        String appName = prefix + index;
        // When osType is 0, names are compared case-insensitively, so app#2 would collide with
        // APP#2.
        boolean ignoreCase = 0 == osType;

        while (true)
        {
            for (int i = 0; i < tb_appList.getRowCount(); i++)
            {
                String value = tb_appList.getValueAt(i, 0).toString();
                if (RoseString.isEqual(value, appName, ignoreCase))
                {
                    isFound = true;
                    break;
                }
            }
            if (!isFound)
            {
                return appName;
            }
            appName = prefix + (index++);
            isFound = false;
        }
    }
    /**
     * 获取帮助页索引
     */
    @Override
    public String getHelpPageIndex()
    {
        // osType 0 selects the general service operation page; any other type selects the Linux
        // variant.
        return 0 == osType ? PRCCShowCurrentHelp.APP_SERVICE_OPERATION : PRCCShowCurrentHelp.APP_SERVICE_OPERATION_FOR_LINUX;
    }
}
