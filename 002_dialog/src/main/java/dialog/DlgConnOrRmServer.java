/*
 * Builds a modal dialog that either adds a server together with every HA partner reachable from
 * it, or removes a server together with the cluster partners that RoseSys records for it. In add
 * mode the add-server panel calls respondAddServer, which walks HA group info depth-first,
 * connecting unknown partners and filling the servers map and the list view. In remove mode the
 * caller must call initRmSrvList before showing the dialog. OK starts a background thread whose
 * run method either registers and announces each collected server, or sends a removal message for
 * each one. Cancel, Escape or closing the window undo uncommitted additions through clearData,
 * except for partners recorded in kept.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import Interface.InterfaceServerManager;

import com.rose.swing.ImagePanel;

import gui.GuiConfig;
import gui.GuiImages;
import gui.GuiLicCenterState;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;

import oem.utils.HikMiniTools;

import panel.PaneAddServer;
import panel.PanelServerList;

import server.ClusterHostManager;
import server.ClusterManager;
import server.IOServer;

import struct.StructHAGroupInfo;
import struct.StructOneServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;

public class DlgConnOrRmServer extends JDialog implements InterfaceHelpOnline, InterfaceKeyEvent, Runnable, ActionListener, InterfaceServerManager
{
    private static final long serialVersionUID = 1L;
    /**
     * Chosen at construction and fixed afterwards: true hides the add panel, uses the remove
     * title, makes OK the default button and makes run call doRemove.
     */
    private boolean isRemove = false;
    /**
     * Keyed by host ID, so a partner reached through several paths is stored once. It holds the
     * starting server plus every partner found, and it is the set that doAdd, doRemove and
     * clearData iterate.
     */
    private HashMap<String, IOServer> servers = null;
    // host IDs of partners that were already in the program: Cancel leaves them there
    private Set<String> kept = new HashSet<String>();

    private PaneAddServer pnlConnSrv = new PaneAddServer(this, this);
    private PanelServerList serverList = new PanelServerList();
    private JPanel btAreaBottom = new JPanel();
    private JButton btOk = new JButton();
    private JButton btCancel = new JButton();

    private TitledBorder tbConnSrv = new TitledBorder("");
    private TitledBorder tbSrvList = new TitledBorder("");
    /**
     * Only created by the OEM layout; point is shared with HikMiniTools.doDrag, which moves the
     * undecorated window.
     */
    private ImagePanel bgPanel = null;
    private Point point = null;

    /**
     * Set only by doCancel, so a dialog closed through the window system reports false.
     */
    private boolean isCanceled = false;
    /**
     * Set when OK starts the worker thread; from then on doCancel and clearData return at once, so
     * nothing can undo the map while run iterates it.
     */
    private volatile boolean isWorking = false;
    /**
     * Last server handed over by the add panel through respondAddServer and exposed by
     * getInputSrv.
     */
    private IOServer ioSrv = null;

    public DlgConnOrRmServer(Window parent, boolean isRemove)
    {
        super(parent);
        this.isRemove = isRemove;
        this.servers = new HashMap<String, IOServer>();
        // Both layouts place the same component fields, so the language texts installed afterwards
        // apply to whichever layout was built.
        if(RoseConst.isOemHIK_MINI)
        {
            initLayout();
        }
        else
        {
            putComponents();
        }
        installMutilLanguage();
    }

    public IOServer getInputSrv()
    {
        return this.ioSrv;
    }

    private void initLayout()
    {
        // Remove mode shows only the list, so the dialog is 230 px high. Add mode puts the connect
        // panel above the list, which raises the height to 330 and shrinks the list's top inset
        // from 20 to 10.
        int width = 420;
        int height = 230;
        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        point = new Point();
        bgPanel = new ImagePanel();
        bgPanel.setBakgroudImgae(GuiImages.hik_mini_dlg_bg);
        bgPanel.setLayout(new BorderLayout());
        this.add(bgPanel);
        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        bgPanel.add(pnl, BorderLayout.CENTER);
        // The window has no title bar, so dragging the inner panel moves the dialog, with
        // positions tracked through the shared point.
        HikMiniTools.doDrag(pnl, this, point);
        btAreaBottom.setLayout(new BasicOptionPaneUI.ButtonAreaLayout(true, 5));
        btAreaBottom.add(btOk);
        btAreaBottom.add(btCancel);

        int topPad = 20;
        if (!isRemove)
        {
            // A gridx and gridy of -1 mean RELATIVE and a gridwidth of 0 means REMAINDER, so each
            // added component takes a full row below the previous one.
            pnl.add(pnlConnSrv, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(23, 14, 0, 18), 0, 0));
            topPad = 10;
            height = 330;
        }
        pnl.add(serverList, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(topPad, 14, 4, 18), 0, 0));
        pnl.add(btAreaBottom, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 14, 14, 18), 0, 0));
        btOk.setMnemonic('O');
        btCancel.setMnemonic('C');
        btOk.addActionListener(this);
        btCancel.addActionListener(this);
        pnlConnSrv.setBorder(HikMiniTools.getTitleBoder(pnlConnSrv, null, GuiLanguageTools.getResource("TITLE_INPUT_ADD_SRV_IP")));
        serverList.setBorder(HikMiniTools.getTitleBoder(pnlConnSrv, null, GuiLanguageTools.getResource("TITLE_SRV_LST_RELATED")));
        if(!isRemove)
        {
            // In add mode Enter triggers the panel's connect button rather than OK, so pressing
            // Enter after typing an address connects instead of committing.
            getRootPane().setDefaultButton(pnlConnSrv.getButtonConnect());
        }
        else
        {
            getRootPane().setDefaultButton(btOk);
        }
        HikMiniTools.initComponentStyle(pnl);
        setSize(width, height);
    }

    private void putComponents()
    {
        setSize(400, 300);
        setModal(true);
        setResizable(false);
        this.setLayout(new GridBagLayout());
        btAreaBottom.setLayout(new GridBagLayout());
        // A RELATIVE width with weightx 1 gives OK the spare space and keeps it right-aligned next
        // to Cancel, which ends the row.
        btAreaBottom.add(btOk, new GridBagConstraints(-1, -1, -1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 5), 0, 0));
        btAreaBottom.add(btCancel, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
        if(!isRemove)
        {
            this.add(pnlConnSrv, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 8), 0, 0));
        }
        this.add(serverList, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 4, 4, 8), 0, 0));
        this.add(btAreaBottom, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 4, 8), 0, 0));
        btOk.setMnemonic('O');
        btCancel.setMnemonic('C');
        btOk.addActionListener(this);
        btCancel.addActionListener(this);
        pnlConnSrv.setBorder(tbConnSrv);
        serverList.setBorder(tbSrvList);
        if(!isRemove)
        {
            getRootPane().setDefaultButton(pnlConnSrv.getButtonConnect());
        }
        else
        {
            getRootPane().setDefaultButton(btOk);
        }
    }

    private void installMutilLanguage()
    {
        // Each pair is a component and its resource key; the window title key is chosen by mode.
        Object[][] list = { { btOk, "BTN_OK" }, { btCancel, "BTN_CANCEL" }, { tbConnSrv, "TITLE_INPUT_ADD_SRV_IP" }, { tbSrvList, "TITLE_SRV_LST_RELATED" } };
        GuiLanguageTools.installMultiLanguage(list);
        if(this.isRemove)
        {
            Object[][] title = { { this, "MI_POP_SERVER_REMOVE" } };
            GuiLanguageTools.installMultiLanguage(title);
        }
        else
        {
            Object[][] title = { { this, "DLG_CONN_GROUP_SERVERS" } };
            GuiLanguageTools.installMultiLanguage(title);
        }
    }

    public boolean isCanceled()
    {
        return isCanceled;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if(src == btOk)
        {
            doAction();
        }
        else if(src == btCancel)
        {
            doCancel();
        }
    }

    /**
     * Runs on the worker thread started by doAction. dispose comes after the work, so the modal
     * dialog stays up with OK and connect disabled until all messages have been sent.
     */
    public void run()
    {
        if(isRemove)
        {
            doRemove();
        }
        else
        {
            doAdd();
        }
        dispose();
    }

    /**
     * Escape takes the same path as Cancel, so it is also ignored while the worker runs.
     */
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
    {
        if(keyCode == KeyEvent.VK_ESCAPE)
        {
            doCancel();
        }
    }

    /**
     * The super call comes first so normal window handling still runs. Closing then clears
     * uncommitted additions like Cancel does, but isCanceled stays false.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            clearData();
        }
    }

    /**
     * Callback from PaneAddServer with a connected server: it stores the server, then rebuilds the
     * map and list from its HA partners and returns initConnSrvList's code.
     */
    public int respondAddServer(IOServer ioSrv)
    {
        this.ioSrv = ioSrv;

        return initConnSrvList(ioSrv);
    }

    /**
     * Ignores the name and always answers 1.
     */
    public int respondAddServerExist(String serverName)
    {
        // 服务器已添加
        return 1;
    }

    public String getHelpPageIndex()
    {
        return null;
    }

    /**
     * OK and the connect button are disabled before the thread starts, which keeps a second click
     * from launching another worker or changing the map while it is iterated.
     */
    private void doAction()
    {
        isWorking = true;
        btOk.setEnabled(false);
        pnlConnSrv.getButtonConnect().setEnabled(false);
        new Thread(this).start();
    }

    private void doCancel()
    {
        if(isWorking)
        {
            return;
        }
        clearData();
        isCanceled = true;
        dispose();
    }

    /**
     * For each collected server, writes it to GuiConfig and commits at once, sets creation source
     * 1, sends message 4118 with the server and that source, then message 5153 with its io ID.
     * Cluster relations are adjusted once after the loop, over all servers.
     */
    private void doAdd()
    {
        if(this.servers.isEmpty())
        {
            return;
        }

        Set<String> hostIdSet = this.servers.keySet();
        Iterator<String> it = hostIdSet.iterator();
        while(it.hasNext())
        {
            String key = it.next();
            IOServer server = servers.get(key);
            GuiConfig.insertServer(server.getServerName(), server.get_host_id(), server.get_sock_info().get_ip(), server.get_sock_info().get_port(), server.get_model().isVirtualMachine());
            GuiConfig.commit();
            MsgObject obj = new MsgObject(4118, this, this);
            server.setCreateSrc(1);
            obj.tag_o = server;
            obj.tag_i = server.getCreateSrc();
            MsgCenter.send_message(obj);
            obj = new MsgObject(5153, this);
            obj.tag_i = server.get_server_io_id();
            obj.extend = server;
            MsgCenter.send_message(obj);
        }
        ClusterManager.getInstance().adjustClusterWithIoServerRelation();
    }

    /**
     * Sends message 4099 for each server and collects the io IDs in map order, then removes them
     * all from the license center view in one call. For example, three servers fill a
     * three-element array at indexes 0, 1 and 2.
     */
    private void doRemove()
    {
        if(this.servers.isEmpty())
        {
            return;
        }

        int index = 0;
        int[] srvIdArray = new int[servers.size()];
        Set<String> hostIdSet = this.servers.keySet();
        Iterator<String> it = hostIdSet.iterator();
        while(it.hasNext())
        {
            String key = it.next();
            IOServer server = servers.get(key);
            MsgObject msgObj = new MsgObject(4099, this);
            msgObj.tag_i = server.get_server_io_id();
            msgObj.tag_o = server;
            MsgCenter.send_message(msgObj);
            srvIdArray[index++] = msgObj.tag_i;
        }

        // update gui;
        GuiLicCenterState.remove(srvIdArray);
    }

    /**
     * Remove-mode setup: the list gets the server and all its cluster partners, and false is
     * returned only when the map ends up empty.
     */
    public boolean initRmSrvList(IOServer ioServer)
    {
        initRelatedServersByConfig(ioServer);

        if(servers.isEmpty())
        {
            return false;
        }
        Set<String> hostIdSet = this.servers.keySet();
        Iterator<String> it = hostIdSet.iterator();
        while(it.hasNext())
        {
            String key = it.next();
            IOServer relatedServer = servers.get(key);
            RoseObject roseObj = new RoseObject();
            roseObj.tag_o = relatedServer;
            roseObj.tag_s = relatedServer.getServerName();
            serverList.addElement(roseObj);
        }

        return true;
    }

    /**
     * When adding, the servers collected so far are taken back out of the RoseSys list, because
     * nothing was committed; partners that were in the program before stay. When removing, the map
     * only mirrors existing servers, so only the map and the list view are cleared.
     */
    private void clearData()
    {
        // Returning while the worker runs keeps the map intact for doAdd or doRemove.
        if(isWorking)
        {
            return;
        }
        if(!isRemove && !servers.isEmpty())
        {
            // Removing kept IDs through keySet also drops them from the map, so a partner that was
            // known before the dialog is neither taken out of RoseSys nor deleted from GuiConfig.
            servers.keySet().removeAll(kept);
            Set<String> hostIdSet = servers.keySet();
            Iterator<String> it = hostIdSet.iterator();
            while(it.hasNext())
            {
                String key = it.next();
                RoseSys.removeIOServerFromList(servers.get(key));
                GuiConfig.deleteServer(key);
            }
            GuiConfig.commit();
        }

        // Both modes end with an empty map and an empty list view, ready for the next walk.
        servers.clear();
        serverList.clear();
    }

    private int initConnSrvList(IOServer ioSrv)
    {
        initRelatedServers(ioSrv);

        if(servers.isEmpty())
        {
            return 1;
        }
        Set<String> hostIdSet = this.servers.keySet();
        Iterator<String> it = hostIdSet.iterator();
        while(it.hasNext())
        {
            String key = it.next();
            IOServer relatedServer = servers.get(key);
            RoseObject roseObj = new RoseObject();
            roseObj.tag_o = relatedServer;
            roseObj.tag_s = relatedServer.getServerName();
            serverList.addElement(roseObj);
        }

        // The list is filled only after the walk finishes; invalidate marks it for relayout with
        // its new rows.
        serverList.invalidate();

        return 0;
    }

    /**
     * A server that RoseSys already knows is returned as it is and remembered in kept so Cancel
     * leaves it alone. Otherwise TryMirrorPartner attempts a connection, and a null result makes
     * pushInStack skip the partner.
     */
    private IOServer tryConnectRemoteServer(StructOneServer remoteServerInfo)
    {
        IOServer remoteSrv = RoseSys.getServerByHostId(remoteServerInfo.getHostID());
        if(null != remoteSrv)
        {
            kept.add(remoteSrv.get_host_id());
            return remoteSrv;
        }

        return ClusterHostManager.TryMirrorPartner(this, remoteServerInfo, 0);
    }

    /**
     * A depth-first walk over cluster relations held by RoseSys. Servers are marked when popped,
     * so one can be pushed several times and the check on pop drops repeats. For example, if A
     * lists B and C and B lists C, C is recorded on its first pop and skipped on its second.
     */
    private boolean initRelatedServersByConfig(IOServer ioServer)
    {
        // In remove mode clearData only empties the map and the list.
        clearData();
        servers.put(ioServer.get_host_id(), ioServer);

        Stack<IOServer> serverStack = new Stack<IOServer>();
        List<IOServer> relatedServers = null;
        relatedServers = RoseSys.getIOServerListByIdFromClusterList(ioServer.get_host_id());
        pushInStack(serverStack, relatedServers);
        while(!serverStack.isEmpty())
        {
            IOServer topIoServer = serverStack.pop();
            if(null != servers.get(topIoServer.get_host_id()))
            {// 集群信息里面也可能有环！对此略加解释：假设第一次加入服务器A，通过集群关系把服务器B和C也加入，而B&C的集群关系中有一个环；
                // 这时用C去寻找集群关系中的其他服务器时会成功找到所有B和C的伙伴，但是其中肯定包含有刚刚加入进来的A——那么这个伙伴又将被加入服务器栈等待进一步寻找。由于B和C有环，因此这个伙伴又是A，这是就会由于死循环操作而跑死!
                continue;
            }

            servers.put(topIoServer.get_host_id(), topIoServer);

            relatedServers = RoseSys.getIOServerListByIdFromClusterList(topIoServer.get_host_id());
            pushInStack(serverStack, relatedServers);
        }

        return true;
    }
    
    private void initRelatedServers(IOServer ioServer)
    {
        // In add mode this discards the servers from a previous connect attempt, removing them
        // from RoseSys and GuiConfig unless they are in kept.
        clearData();
        servers.put(ioServer.get_host_id(), ioServer);

        // An offline server, or one whose HA info fails to load with a non-zero code or comes back
        // empty, ends the walk with only itself in the map. Inside the loop the same tests skip a
        // partner, which stays in the map but adds no further partners.
        if(!ioServer.is_online())
        {
            return;
        }

        int ret = ioServer.get_model().load_ha_group_info();
        if(0 != ret)
        {
            return;
        }

        Vector<StructHAGroupInfo> groupInfoList = ioServer.get_model().get_ha_group_list();
        if(null == groupInfoList || 0 == groupInfoList.size())
        {
            return;
        }

        Stack<IOServer> serverStack = new Stack<IOServer>();
        // Partners go into the map as they are pushed, so a host already in the map is not
        // connected or pushed again.
        pushInStack(serverStack, groupInfoList, servers);

        while(!serverStack.isEmpty())
        {
            IOServer topServer = serverStack.pop();
            if(!topServer.is_online())
            {
                continue;
            }

            ret = topServer.get_model().load_ha_group_info();
            if(0 != ret)
            {
                continue;
            }

            groupInfoList = topServer.get_model().get_ha_group_list();
            if(null == groupInfoList || 0 == groupInfoList.size())
            {
                continue;
            }

            pushInStack(serverStack, groupInfoList, servers);
        }
    }

    // 对在serverMap中没有找到其HostID的伙伴，尝试连接后压入栈并记录到serverMap中
    private void pushInStack(Stack<IOServer> serverStack, Vector<StructHAGroupInfo> groupInfoList, Map<String, IOServer> serverMap)
    {
        for(StructHAGroupInfo groupInfo : groupInfoList)
        {
            if(null == serverMap.get(groupInfo.getRemoteHostID()))
            {// 在table中没有找到其伙伴信息
                IOServer remoteServer = tryConnectRemoteServer(groupInfo.getRemoteServerInfo());
                // A failed connection leaves the partner out of both the stack and the map, so it
                // is tried again if another group names it.
                if(null != remoteServer)
                {
                    serverStack.push(remoteServer);
                    serverMap.put(remoteServer.get_host_id(), remoteServer);
                }
            }
        }
    }

    private void pushInStack(Stack<IOServer> serverStack, List<IOServer> serverList)
    {
        // A null list from RoseSys means no relations. Duplicates are not filtered here; the
        // caller drops them when they are popped.
        if(null == serverList)
        {
            return;
        }

        for(IOServer ioServer : serverList)
        {
            serverStack.push(ioServer);
        }
    }
}
