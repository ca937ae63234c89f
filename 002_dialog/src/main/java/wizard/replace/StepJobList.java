/*
 * Lets the user pick connection IPs for each job connection that the replace moves to another
 * server. initialize reads the small server from tag_o, the big server from extend and the
 * connection IDs from list. fetchConnByIds loads each connection from the big server and applies
 * fixed defaults. initConnectionPanel then builds one PanelSelectConnIp per connection, with its
 * source IPs matched on the small server. connections and pnlConns stay index-aligned, so
 * checkValid and getConnections pair panel i with connection i, and fetch failures reach
 * initialize through exCmdResult rather than as exceptions.
 */
package wizard.replace;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelSelectConnIp;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructIpAddr;
import struct.StructNewConnection;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

public class StepJobList extends StepPanel
{
	private static final long serialVersionUID = 1L;

	private RLabel           taDescribe           = new RLabel();

	private JLabel           lbJoblist            = new JLabel();

	private JPanel           pnlJobConnIp         = new JPanel();

	private JScrollPane      spnlJobAll           = new JScrollPane();

	/**
	 * Parallel to connections: panel i edits connection i.
	 */
	private PanelSelectConnIp pnlConns[] = null;

	private StructNewConnection[] connections = null;

	private Integer connIdArray[] = null;

	/**
	 * Error handed from fetchConnByIds to initialize; tag_o is the server error and tag_i the
	 * message to show.
	 */
	private RoseObject exCmdResult = null;

	private DlgReplace parent = null;

	public StepJobList(int stepIndex, DlgReplace parent)
	{
		super(stepIndex);
		this.parent = parent;
		updateComponents();
		installComponents();
		loadLanguage();
	}

	@Override
	public boolean initialize(RoseObject param)
	{
		IOServer smSrv = (IOServer) param.tag_o;
		IOServer bigSrv = (IOServer) param.extend;
		connIdArray = (Integer[]) param.list;

		// With no IDs no panels are built, yet the step still counts as initialized and returns
		// true.
		if ((null == connIdArray) || (0 == connIdArray.length))
		{
			// 没有job 存在,则无需选择连接IP
		}
		else
		{
			initConnectionPanel(smSrv, bigSrv);

			if (null != exCmdResult)
			{
				// exCmdResult is cleared before it is shown so a later initialize is not blocked
				// by a stale error; returning false here skips setInitialized.
				RoseObject obj = exCmdResult;
				exCmdResult = null;
				Dlg.showMessage(getParent(), obj.tag_o, obj.tag_i, GuiLanguage.msgbox_title_error, 0);
				return false;
			}
		}
		setInitialized(true);
		return true;
	}

	/**
	 * Returns null when no panels exist. Otherwise each connection gets the panel's big server as
	 * its target host, plus the chosen IP pairs: element 0 of the pair vector holds the source IPs
	 * and element 1 the target IPs. The map is keyed by connection name, so when two connections
	 * share a name only the later one remains.
	 */
	public HashMap<String, StructNewConnection> getConnections()
	{
		if (null == pnlConns)
		{
			return null;
		}

		int count = pnlConns.length;
		HashMap<String, StructNewConnection> connMap = new HashMap<String, StructNewConnection>(count);
		for (int index = 0; index < count; index++)
		{
			PanelSelectConnIp pnlSelectConnIp = pnlConns[index];

			StructNewConnection conn = connections[index];

			conn.setTargetHostID(pnlSelectConnIp.getBigServer().get_host_id());
			conn.setTargetName(pnlSelectConnIp.getBigServer().getServerName());

			Vector<Vector<StructIpAddr>> connIps = pnlSelectConnIp.getSelectIpPairs();
			conn.setSourceIP(connIps.elementAt(0));
			conn.setTargetIP(connIps.elementAt(1));

			connMap.put(conn.getConnectionName(), conn);
		}
		return connMap;
	}

	private void installComponents()
	{
		add(taDescribe, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 5), 0, 0));
		add(lbJoblist, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 3, 5), 0, 0));
		add(spnlJobAll, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
	}

	private void updateComponents()
	{
		spnlJobAll.setBorder(BorderFactory.createLoweredBevelBorder());
		spnlJobAll.setOpaque(false);

		pnlJobConnIp.setLayout(new GridBagLayout());
		spnlJobAll.setViewportView(pnlJobConnIp);
	}

	@Override
	protected void loadLanguage()
	{
		Object list[][] = { { lbJoblist, "LB_JOB_LIST" }, { taDescribe, "LB_DES_JOB" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	@Override
	public String getStepName()
	{
		return GuiLanguageTools.getResource("STR_STEP_NAME_JOB");
	}

	@Override
	public boolean checkValid()
	{
		if (null != pnlConns)
		{
			// Stops at the first panel whose checkData fails.
			for (int index = 0; index < pnlConns.length; index++)
			{
				// 检查连接IP输入的有效性
				if (pnlConns[index].checkData(connections[index].getConnectionName(), true))
				{
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void doWork()
	{
		setWorkSuccessfully(true);
	}

	@Override
	public void clearData()
	{
		pnlJobConnIp.removeAll();
		super.clearData();
	}

	/**
	 * Invoked by name from initConnectionPanel through RoseTools.executeAsyncMethod, so its name
	 * and single IOServer parameter must match that call. Each ID is sent with command 50 as a
	 * connection holding only that ID. On the first failure the error is stored in exCmdResult and
	 * the loop ends, leaving the later entries null.
	 */
	public void fetchConnByIds(IOServer ioSrv)
	{
		int length = connIdArray.length;
		connections = new StructNewConnection[length];
		for (int index = 0; index < length; index++)
		{
			StructNewConnection conn = new StructNewConnection();
			conn.setConnectionID(connIdArray[index]);
			PrServerCmdResult out = ioSrv.exec_server_cmd(50, conn, true);
			if (out.isFailed())
			{
				exCmdResult = new RoseObject(out.getError(), GuiLanguage.msgbox_get_default_parameter_faild);
				return;
			}
			conn = (StructNewConnection) out.getObject();
			initCnnDefValue(conn, ioSrv.get_server_type());

			connections[index] = conn;
			// Waits for the server to go idle before the next request.
			RoseSys.waitIoSrvIdle(ioSrv);
		}
	}

	/**
	 * Turns off immediate mirror and replication start and clears any mapping; the remirror
	 * settings then depend on osType.
	 */
	private void initCnnDefValue(StructNewConnection conn, int osType)
	{
		conn.setMirrorStartAtOnce(false);
		conn.setReplicationStartAtOnce(false);
		conn.setFilesSecurity(1);
		conn.setRemirrorBitMap(1, true);
		conn.setRemirrorMethods(1, 0, true, 0);
		conn.setMapType(0);
		conn.setMapPath(null);

		if (0 == osType)
		{
			// For osType 0 this second setRemirrorMethods call overrides the earlier one, changing
			// its third argument from true to false.
			conn.setRemirrorBitMap(1, true);
			conn.setRemirrorMethods(1, 0, false, 0);
		}
		else
		{
			conn.setRemirrorOnSourceStartup(true);
			conn.setRemirrorModeOnReconnect(0);
			conn.setRemirrorByIfNewer(false);
			conn.setRemirrorAlwaysWithBCS();
		}
	}

	private void initConnectionPanel(IOServer smSrv, IOServer bigSrv)
	{
		// The outcome is read right after this returns: exCmdResult on failure, connections
		// otherwise.
		RoseTools.executeAsyncMethod(parent, this, "fetchConnByIds", bigSrv);
		if (null != exCmdResult)
		{
			return;
		}

		final int length = connections.length;
		pnlConns = new PanelSelectConnIp[length];
		for (int index = 0; index < length; index++)
		{
			PanelSelectConnIp pnlConn = new PanelSelectConnIp();
			pnlConns[index] = pnlConn;
			pnlConn.initServerInfo(smSrv, bigSrv);

			StructNewConnection conn = connections[index];
			// The pre-selected source IPs come from getMatchedIp, while conn's own source IPs are
			// passed as the original list.
			pnlConn.initialize(true, false, true, conn, getMatchedIp(conn.getSourceIP(), smSrv),
					conn.getSourceIP(), -1, conn.getConnectionID());
			pnlConn.updateIpSelButtonStatus(true);

			// Only the last panel gets vertical weight, so the panels stack at the top; with three
			// panels, indices 0 and 1 get 0 and index 2 gets 1.0.
			double weighty = (index == length - 1) ? 1.0 : 0;
			pnlJobConnIp.add(pnlConn, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0,
					1, 1.0, weighty, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0),
					0, 0));
		}
		repaint();
	}

	/**
	 * Returns a vector of the same size and order as ipList; an address with no match on ioSrv
	 * stays as an empty StructIpAddr so positions keep lining up.
	 */
	private Vector<StructIpAddr> getMatchedIp(Vector<StructIpAddr> ipList, IOServer ioSrv)
	{
		int size = ipList.size();
		Vector<StructIpAddr> matchedIps = new Vector<StructIpAddr>(size);
		for (int index = 0; index < size; index++)
		{
			StructIpAddr matchedIp = new StructIpAddr();
			StructIpAddr ipAddr = ipList.get(index);
			if (ipAddr.isIPV4())
			{
				int ip = RoseTools.findMatchedIpV4(ioSrv, ipAddr.getIPV4());
				// -1 marks no IPv4 match, as null does for IPv6 below.
				if (-1 != ip)
				{
					matchedIp.setIPV4Address(ip);
				}
			}
			else
			{
				byte ip[] = RoseTools.findMatchedIpV6(ioSrv, ipAddr.getIPV6());
				if (null != ip)
				{
					matchedIp.setIPV6Address(ip);
				}
			}
			matchedIps.add(matchedIp);
		}
		return matchedIps;
	}
}
