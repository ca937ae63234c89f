package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelNtServiceList;

import server.IOServer;

import struct.StructResBase;
import struct.StructResNTService;

import sys.RoseSys;

import util.RoseString;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard, Windows servers): the services the new job starts and stops
 * (a PanelNtServiceList), proposed for its type; services other jobs use are not offered.
 */
public class PanelSelectNtService extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long  serialVersionUID = 1L;

	private JLabel             lbTitle          = new JLabel();
	private RLabel             taDes            = new RLabel();
	private PanelNtServiceList pnlNt;

	private int                activeId         = 0;
	private int                standbyId        = 0;
	private int                jobType          = -1;
	private String             instanceName     = null;

	public PanelSelectNtService(InterfWizardParent parent, int step)
	{
		super(parent, step);
		pnlNt = new PanelNtServiceList((JDialog) parent);
		stepName = GuiLanguage.wizard_navigation_set_nt_service.tag_s;
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(pnlNt, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SET_NT_SERVICE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Lists the services of the servers and proposes those of the job type, unless the user has
	 * chosen for the same servers, type and instance already.
	 */
	public void initData(int activeServerID, int standbyServerID, int jobType, String appInstanceName)
	{
		// The step keeps the user's choices when it is reached again for the same servers, job
		// type and instance. A cleared step (init not finished) always reloads.
		if (isInitFinished() && activeId == activeServerID && standbyId == standbyServerID && this.jobType == jobType
				&& RoseString.isEqual(instanceName, appInstanceName))
		{
			return;
		}
		// The inputs are stored before the server lookup. If a server is unknown, init stays
		// unfinished, so the next call tries again even with the same inputs.
		activeId = activeServerID;
		standbyId = standbyServerID;
		this.jobType = jobType;
		instanceName = appInstanceName;
		IOServer curServer = RoseSys.getIoServerById(activeServerID);
		IOServer remoteServer = RoseSys.getIoServerById(standbyServerID);
		if (null == curServer || null == remoteServer)
		{
			return;
		}
		pnlNt.clearData();
		pnlNt.initialize(curServer, remoteServer);
		// An instance name that RoseString.isNull accepts reaches the list as null.
		pnlNt.setDefaultValue(jobType, RoseString.isNull(appInstanceName) ? null : appInstanceName);
		// This runs after the defaults are set, so it works on the services already proposed.
		pnlNt.filter(RoseSys.queryAllJobUsedNtServices(curServer, remoteServer));
		setInitFinished(true);
	}

	/** @return the services of the job */
	public StructResNTService getData()
	{
		return pnlNt.getData();
	}

	/**
	 * Without the tip box the step always passes. The list is checked only when it can tell the
	 * user what is wrong.
	 */
	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		// the list tells the user itself what is wrong
		return !showTipBox || pnlNt.isDataValid(StructResBase.getJobTypeString(jobType));
	}

	@Override
	public void clearData()
	{
		pnlNt.clearData();
		// The flag is reset so the next initData reloads the list, even for the same servers.
		setInitFinished(false);
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_NT_SERVICE;
	}
}
