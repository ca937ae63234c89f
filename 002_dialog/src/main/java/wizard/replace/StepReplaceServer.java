/*
 * Asks for the address and port of the server that will replace the active one, connects to it and
 * hands it to the DlgReplace parent. checkValid resolves the typed name to an IP. doWork skips
 * everything when that IP already belongs to the chosen server; otherwise it clears the parent's
 * data and runs doConnect through RoseTools.executeAsyncMethod. doConnect reuses a server that is
 * already known or installs a new one via MsgCenter, checks group and compatibility against
 * actSrv, and records the outcome in workResult. checkWorkResult then logs in if needed, and
 * pressing Enter in a text field drives the same sequence and moves to the next step.
 */
package wizard.replace;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.comp.RLabel;

import gui.GuiCenter;
import gui.GuiConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;

import network.SocketAddr;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class StepReplaceServer extends StepPanel implements InterfaceKeyEvent
{
	private static final long  serialVersionUID = 1L;

	private final Dimension    PORT_TF_SIZE     = new Dimension(50, 25);

	private final Dimension    IP_TF_SIZE       = new Dimension(150, 25);

	private RLabel             taDes            = new RLabel();

	private JLabel             lbServerIP       = new JLabel();

	private RTextField2        tfServerIP       = new RTextField2();

	private JLabel             lbPort           = new JLabel();

	private RTextField2        tfPort           = new RTextField2();

	/**
	 * ioSrv is the replacement server picked by doConnect; actSrv is the active server given to
	 * initialize.
	 */
	private IOServer           ioSrv            = null;

	private IOServer           actSrv           = null;

	/**
	 * Resolved address set by checkValid and used by doWork and the Enter handler.
	 */
	private String             ip               = null;

	private int                clusterId;

	/**
	 * Outcome of doConnect: tag_b is success, tag_i a result code and tag_o the message to show on
	 * failure.
	 */
	private RoseObject workResult = null;

	private DlgReplace parent = null;

	public StepReplaceServer(int stepIndex, DlgReplace parent)
	{
		super(stepIndex);
		this.parent = parent;
		updateComponents();
		installComponents();
		loadLanguage();
	}

	/**
	 * Invoked by name from doWork, so its name and parameter types (String, Integer) must match
	 * the params array there. Message 4097 connects to the address, and the returned server is
	 * looked up by host ID among those already registered.
	 */
	public void doConnect(String ip, Integer port)
	{
		workResult = new RoseObject();

		SocketAddr socketAddr = new SocketAddr(ip, port);
		MsgObject msg = new MsgObject(4097, this, socketAddr);
		MsgOut result = MsgCenter.send_message(msg);
		if (result.is_successful())
		{
			IOServer tmpSrv = (IOServer) result.get_object();
			IOServer ioSrv = RoseSys.getServerByHostId(tmpSrv.get_host_id());
			if (null != ioSrv)
			{
				// 检查2个服务器是不是同一组
				String errMsg;
				// A known server in the same group as the active one is rejected. Otherwise any
				// incompatibility text from RoseSys becomes the error, and null means the server
				// is accepted.
				if (RoseSys.isInSameGroup(ioSrv, actSrv))
				{
					errMsg = GuiLanguage.msgbox_two_server_is_smae_group.tag_s;
				}
				else
				{
					errMsg = RoseSys.get2ServerNotCompatibleMsgStr(actSrv, ioSrv);
				}
				if (null == errMsg)
				{
					// The registered instance is kept and the temporary one from the connect is
					// destroyed.
					tmpSrv.destroy();
					this.ioSrv = ioSrv;
					workResult.tag_b = true;
				}
				else
				{
					workResult.tag_b = false;
					workResult.tag_i = 0;
					workResult.tag_o = errMsg;
				}
			}
			else
			{
				// An unknown server is installed with message 4098 under clusterId. On success it
				// is saved to the GUI config before the compatibility check, so it stays saved
				// even if that check then fails.
				msg = new MsgObject(4098, this);
				msg.tag_o = tmpSrv;
				msg.tag_i = clusterId;
				result = MsgCenter.send_message(msg);
				if (!result.is_successful())
				{
					workResult.tag_b = false;
					workResult.tag_i = result.get_result();
					workResult.tag_o = GuiLanguage.msgbox_install_server_failed;
					GuiCenter.addErrorLog(true, 49, result.get_result(), tmpSrv.getServerName(), null);
				}
				else
				{
					this.ioSrv = tmpSrv;
					saveSrvConfig(tmpSrv);

					String errMsg = RoseSys.get2ServerNotCompatibleMsgStr(tmpSrv, actSrv);
					if (null == errMsg)
					{
						workResult.tag_b = true;
						if (RoseConst.isReplicator)
						{
							tmpSrv.setCreateSrc(1);
							msg = new MsgObject(4118, this);
							msg.tag_o = tmpSrv;
							MsgCenter.post_message(msg);
						}
					}
					else
					{
						workResult.tag_b = false;
						workResult.tag_i = 0;
						workResult.tag_o = errMsg;
					}
				}
			}
		}
		else
		{
			RoseObject msgObj;
			int ret = result.get_result();
			// Result code 0x1F9 is reported as server-too-busy with its code reset to 0; any other
			// failure is reported as server-not-found with the original code.
			if (ret == 0x1F9)
			{
				ret = 0;
				msgObj = GuiLanguage.msgbox_server_too_busy;
			}
			else
			{
				msgObj = GuiLanguage.msgbox_server_no_exist;
			}
			workResult.tag_b = false;
			workResult.tag_i = ret;
			workResult.tag_o = msgObj;
		}
	}

	private void saveSrvConfig(IOServer ioSrv)
	{
		GuiConfig.insertServer(ioSrv);
		GuiConfig.commit();
	}

	@Override
	public boolean initialize(RoseObject param)
	{
		clusterId = param.tag_i;
		actSrv = (IOServer) param.tag_o;
		setInitialized(true);
		return true;
	}

	public IOServer getReplaceServer()
	{
		return ioSrv;
	}

	private void installComponents()
	{
		add(taDes, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(lbServerIP, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(tfServerIP, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		add(lbPort, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(tfPort, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
	}

	private void updateComponents()
	{
		tfPort.setDigtalInput();
		tfPort.setMaximumSize(PORT_TF_SIZE);
		tfPort.setMinimumSize(PORT_TF_SIZE);
		tfPort.setPreferredSize(PORT_TF_SIZE);
		// The port field accepts 1025 to 65535, with 7330 as its default.
		tfPort.setInputRange(1025, 65535, 7330);

		tfServerIP.setMaximumSize(IP_TF_SIZE);
		tfServerIP.setMinimumSize(IP_TF_SIZE);
		tfServerIP.setPreferredSize(IP_TF_SIZE);

		// 初始化焦点
		tfServerIP.requestFocusInWindow();
	}

	@Override
	protected void loadLanguage()
	{
		Object list[][] = { { taDes, "TXT_DES_REPLACE_ADD_SERVER" }, { lbServerIP, "LB_REPLACE_SERVER" },
				{ lbPort, "LB_REPLACE_PORT" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	@Override
	public String getStepName()
	{
		return GuiLanguageTools.getResource("STR_REPLACE_SERVER");
	}

	@Override
	public boolean checkValid()
	{
		ip = tfServerIP.getText();
		if (RoseString.isNull(ip))
		{
			Dlg.showMessage(this, GuiLanguage.msgbox_server_name_or_ip_can_not_be_emtpy, 0,
					GuiLanguage.msgbox_title_error.toString(), 0);
			tfServerIP.requestFocusInWindow();
			return false;
		}
		return checkIpValid();
	}

	@Override
	public void doWork()
	{
		// When the resolved IP already belongs to ioSrv this returns early, leaving the work
		// status and the parent's replace server as they were.
		if (RoseSys.isIpBelongToServer(ip, ioSrv))
		{// no change
			return;
		}
		else
		{// changed
			parent.clearData();

			// An empty port field falls back to 7330, matching the field's default.
			int port = RoseString.isNull(tfPort.getText()) ? 7330 : Integer.parseInt(tfPort.getText());

			Object params[] = { ip, port };
			RoseTools.executeAsyncMethod(parent, this, "doConnect", params);
			// workResult is read right after the call returns; on failure the message is shown and
			// the parent is not updated.
			setWorkSuccessfully(workResult.tag_b);
			if (workResult.tag_b)
			{
			}
			else
			{
				Dlg.showMessage(this, workResult.tag_o, workResult.tag_i, GuiLanguage.msgbox_title_error, 0);
				return;
			}
		}
		parent.setReplaceSrv(ioSrv);
	}

	@Override
	public void clearData()
	{
	}

	@Override
	public boolean checkWorkResult()
	{
		// A replacement server that is not logged on triggers a login, and a failed login makes
		// this check fail.
		if (null != ioSrv && !ioSrv.get_logon_model().is_logon())
		{
			// 如果服务器未登录，自动进行用户登录
			if (!RoseSys.doLogin(parent, ioSrv))
			{
				return false;
			}
		}
		return super.checkWorkResult();
	}

	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
	{
		// 响应回车键
		if ((keyCode == KeyEvent.VK_ENTER) && (source instanceof RTextField2))
		{
			if (checkValid())
			{
				// Mirrors doWork. An unchanged server is simply marked successful; otherwise the
				// parent is cleared and the success flag reset to false before doWork runs, so a
				// stale true cannot pass checkWorkResult.
				if (RoseSys.isIpBelongToServer(ip, ioSrv))
				{
					setWorkSuccessfully(true);
				}
				else
				{
					parent.clearData();
					setWorkSuccessfully(false);
					doWork();
				}
				if (checkWorkResult())
				{
					parent.doNext();
				}
			}
		}
	}

	private boolean checkIpValid()
	{
		try
		{
			ip = InetAddress.getByName(ip).getHostAddress();
			return true;
		}
		catch (UnknownHostException e)
		{
			// On failure it beeps, shows the error and selects the field text so the user can
			// retype it.
			Toolkit.getDefaultToolkit().beep();
			Dlg.showMessage(this, GuiLanguage.msgbox_resolve_name_fail, 0,
					GuiLanguage.msgbox_title_error.toString(), 0);
			tfServerIP.requestFocusInWindow();
			tfServerIP.selectAll();
		}
		return false;
	}
}
