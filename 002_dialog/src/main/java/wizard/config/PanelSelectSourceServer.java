package wizard.config;

import Interface.InterfaceHelpOnline;

import dialog.Dlg;
import dialog.DlgServerLogon;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;

import struct.struct_client_login;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard): the user picks the active server of the new job among the
 * online servers. A server not logged on as administrator is logged on when the step is left; as
 * at every logon, a server without a valid license is not logged on.
 */
public class PanelSelectSourceServer extends WizardStepPanel implements InterfaceHelpOnline, ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	protected JLabel                     lbTitle   = new JLabel();
	protected RLabel                     taDes     = new RLabel();
	private DefaultListModel<RoseObject> listModel = new DefaultListModel<RoseObject>();
	private JList<RoseObject>            lsServer  = new JList<RoseObject>(listModel);
	/** the server not to list (the active one, on the standby step) */
	protected int                        excludeId = 0;
	/** set while the list is filled, when the selection changes are not the user's */
	private boolean                      filling   = false;

	public PanelSelectSourceServer(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_select_active_server.tag_s;
		lsServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lsServer.addListSelectionListener(this);
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(new JScrollPane(lsServer), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SELECT_ACTIVE_SERVER" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Lists the servers and selects the one picked before.
	 * @param activeServerID the server picked before, 0 for none
	 */
	public void initData(int activeServerID)
	{
		fillList(activeServerID);
	}

	/** Lists the servers again (a server came or went), keeping the one selected. */
	public void refreshServerList()
	{
		// The selection is read before fillList clears the model, which would lose it.
		fillList(getServerID());
	}

	protected void fillList(int selectId)
	{
		// Clearing and refilling the model changes the selection. The flag keeps those changes
		// from reaching contentChanged.
		filling = true;
		listModel.clear();
		// Stays 0 when selectId is not listed (offline, excluded or 0), so the first server is
		// selected. With online servers of ids 3 and 5 and selectId 7, id 3 is selected.
		int select = 0;
		for (IOServer ioSrv : IOServerManager.getInstance().getServerList())
		{
			if (ioSrv.get_server_io_id() == excludeId || !ioSrv.is_online())
			{
				continue;
			}
			if (ioSrv.get_server_io_id() == selectId)
			{
				// This is the size before the add, which is the index of the element added next.
				select = listModel.size();
			}
			listModel.addElement(new RoseObject(ioSrv.getServerName(), ioSrv.get_server_io_id()));
		}
		// An empty list leaves nothing selected, so getServerID returns 0 and the check fails.
		if (!listModel.isEmpty())
		{
			lsServer.setSelectedIndex(select);
		}
		filling = false;
	}

	/** @return the io id of the server picked, 0 when none is */
	public int getServerID()
	{
		RoseObject server = lsServer.getSelectedValue();
		// tag_i is the io id stored by fillList.
		return null == server ? 0 : server.tag_i;
	}

	public String getSelectServerName()
	{
		RoseObject server = lsServer.getSelectedValue();
		return null == server ? null : server.tag_s;
	}

	/** @return the log-on data of the server picked */
	public struct_client_login getHostInfo()
	{
		IOServer ioSrv = RoseSys.getIoServerById(getServerID());
		// An unknown server gives an empty log-on struct, never null.
		return null == ioSrv ? new struct_client_login() : ioSrv.get_logon_model().get_login_struct();
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		IOServer ioSrv = RoseSys.getIoServerById(getServerID());
		// Online is asked again because the server may have gone offline since the list was
		// filled.
		if (null == ioSrv || !ioSrv.is_online())
		{
			if (showTipBox)
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_SELECT_A_SERVER"), 0,
						GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		return true;
	}

	/**
	 * Logs the server picked on as administrator when it is not.
	 */
	@Override
	public boolean dealData(boolean needCheckData)
	{
		if (!super.dealData(needCheckData))
		{
			return false;
		}
		IOServer ioSrv = RoseSys.getIoServerById(getServerID());
		// No logon takes place when the step is left without checks, when the server is gone, or
		// when it is already logged on as administrator.
		if (!needCheckData || null == ioSrv || ioSrv.get_logon_model().is_logon_admin())
		{
			return true;
		}
		DlgServerLogon dlg = new DlgServerLogon(SwingUtilities.getWindowAncestor(this), null);
		dlg.initialize(ioSrv);
		dlg.setNeedCheckLicense(true, true);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		// A logon that succeeds without administrator rights still keeps the user on the step.
		return dlg.isLogonSucc() && ioSrv.get_logon_model().is_logon_admin();
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Fill changes and intermediate adjusting events are ignored, so each finished user
		// selection is reported once.
		if (!filling && !e.getValueIsAdjusting())
		{
			contentChanged();
		}
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.GUIMAIN_INDEX;
	}
}
