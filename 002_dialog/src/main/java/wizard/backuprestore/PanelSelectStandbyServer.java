package wizard.backuprestore;

import language.GuiLanguage;
import language.GuiLanguageTools;

import wizard.InterfWizardParent;

/**
 * Restore wizard step (DlgRestore, restoring onto other servers): the user picks the second server
 * of the cluster; the first one picked is not listed (initalize(first)).
 */
public class PanelSelectStandbyServer extends PanelSelectActiveServer
{
	private static final long serialVersionUID = 1L;

	public PanelSelectStandbyServer(InterfWizardParent parent, int step)
	{
		super(parent, step);
		// Replaces the step name and description the super constructor set.
		stepName = GuiLanguage.wizard_navigation_select_standby_server.tag_s;
		Object list[][] = { { taDes, "LB_DES_SELECT_STANDBY_SERVER" } };
		// Installed after the super constructor's text, so this text is the one shown.
		GuiLanguageTools.installMultiLanguage(list);
	}
}
