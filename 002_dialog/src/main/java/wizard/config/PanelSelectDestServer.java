package wizard.config;

import language.GuiLanguage;
import language.GuiLanguageTools;

import wizard.InterfWizardParent;

/**
 * Configuration wizard step (DlgWizard): the user picks the standby server of the new job; the
 * active server picked before is not listed.
 */
public class PanelSelectDestServer extends PanelSelectSourceServer
{
	private static final long serialVersionUID = 1L;

	public PanelSelectDestServer(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_select_standby_server.tag_s;
		// This replaces the title that the superclass constructor set for the active server step.
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SELECT_STANDBY_SERVER" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * @param activeServerID the active server, not listed
	 * @param standbyServerID the standby server picked before, 0 for none
	 */
	public void initData(int activeServerID, int standbyServerID)
	{
		// excludeId must be set before fillList runs, so the list it builds leaves the active
		// server out.
		excludeId = activeServerID;
		fillList(standbyServerID);
	}
}
