/*
 * Shows only a description label, whose text comes from a language resource key installed in the
 * constructor; the step name comes from a fixed language tag.
 */
package wizard.backuprestore;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * First step of the restore wizard (DlgRestore): tells what the wizard does.
 */
public class PanelWelcome extends WizardStepPanel
{
	private static final long serialVersionUID = 1L;

	private RLabel taDes = new RLabel();

	public PanelWelcome(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_welcom.tag_s;
		setLayout(new GridBagLayout());
		add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		// This empty panel has weighty 1.0, so it takes the spare height and holds the label at
		// the top.
		add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		Object list[][] = { { taDes, "LB_DES_RESTORE_WELCOME" } };
		GuiLanguageTools.installMultiLanguage(list);
	}
}
