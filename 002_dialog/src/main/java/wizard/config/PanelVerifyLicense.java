package wizard.config;

import Interface.InterfaceHelpOnline;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelSrvOptLicense;

import struct.struct_client_login;

import sys.RoseSys;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard), shown when a server picked has no valid license: the
 * license of each server, where the user can give the server a license file. The step is left only
 * when both servers say their license is valid; the client decides nothing about it.
 */
public class PanelVerifyLicense extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long  serialVersionUID = 1L;

	private JLabel             lbTitle          = new JLabel();
	private RLabel             taDes            = new RLabel();
	private JTabbedPane        tpServers        = new JTabbedPane();
	/**
	 * Index 0 is always the active server and 1 the standby one, here, in serverIds and logon, and
	 * for the tabs added in the constructor.
	 */
	private PanelSrvOptLicense pnlLicenses[]    = { new PanelSrvOptLicense(), new PanelSrvOptLicense() };
	/** the io ids of the active and the standby server */
	private int                serverIds[]      = { 0, 0 };
	/** whether the active and the standby server are online */
	private boolean            logon[]          = { false, false };

	public PanelVerifyLicense(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguageTools.getLicenseInfoLanguage();
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(tpServers, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		tpServers.addTab("", pnlLicenses[0]);
		tpServers.addTab("", pnlLicenses[1]);
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_VERIFY_LICENSE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Whether a server of the pair has no valid license, so the step must be shown; remembers the
	 * pair for the step.
	 * @param clusterId the cluster the wizard works on, -1 for none; the servers' own license
	 *            state decides either way
	 */
	public boolean needCheckLicense(int serverID1, int serverID2, int clusterId)
	{
		// The pair is stored even when both licenses are valid, so initData and the check always
		// see the last pair asked about.
		serverIds[0] = serverID1;
		serverIds[1] = serverID2;
		return !RoseSys.isLicenseValid(serverID1) || !RoseSys.isLicenseValid(serverID2);
	}

	/**
	 * @param isActive true for the active server, false for the standby one
	 * @param isLogon whether the server is online
	 * @param host its log-on data
	 */
	public void setServerInfo(boolean isActive, boolean isLogon, struct_client_login host)
	{
		// true goes to index 0 and false to 1, matching serverIds.
		logon[isActive ? 0 : 1] = isLogon;
	}

	/** Shows the licenses of the two servers. */
	public void initData()
	{
		for (int i = 0; i < serverIds.length; i++)
		{
			// setTitleAt needs the tab at i. The two tabs added in the constructor match
			// serverIds' two entries.
			tpServers.setTitleAt(i, RoseSys.getServerNameByIoSrvId(serverIds[i]));
			pnlLicenses[i].initialize(serverIds[i]);
		}
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		for (int i = 0; i < serverIds.length; i++)
		{
			String name = RoseSys.getServerNameByIoSrvId(serverIds[i]);
			String msg = null;
			String params[] = null;
			// Offline is tested first, so an offline server reports that rather than a license
			// error. The loop stops at the first failing server, active first.
			if (!logon[i])
			{
				msg = GuiLanguageTools.getResource("FSF_WIZARD_SEVER_NOT_ONLIN_OR_NOT_LOGIN");
				params = new String[] { name };
			}
			else if (!RoseSys.isLicenseValid(serverIds[i]))
			{
				// Only the offline message takes the name as a parameter. Here the name is put in
				// front of the text.
				msg = name + " " + GuiLanguageTools.getResource("ERROR_523");
			}
			if (null != msg)
			{
				if (showTipBox)
				{
					// Selecting the tab shows the failing server's license behind the message.
					tpServers.setSelectedIndex(i);
					Dlg.showMessage(this, msg, params, 0, GuiLanguage.msgbox_title_error, 0);
				}
				return false;
			}
		}
		return true;
	}

	/** The license panels listen to license changes while the wizard is open only. */
	@Override
	public void removeNotify()
	{
		// Both panels are unregistered whenever this panel leaves the component tree.
		super.removeNotify();
		for (PanelSrvOptLicense pnlLicense : pnlLicenses)
		{
			pnlLicense.unregisterMsg();
		}
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.SERVER_OPTION_LICENSE;
	}
}
