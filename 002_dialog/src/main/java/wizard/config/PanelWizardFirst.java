/*
 * Welcome step of the configuration wizard: a bold title showing the step's name over a translated
 * description text, with online help pointing at the main help index.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * First step of the configuration wizard (DlgWizard): tells what the wizard sets up.
 */
public class PanelWizardFirst extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long serialVersionUID = 1L;

	private JLabel lbTitle = new JLabel();
	private RLabel taDes   = new RLabel();

	public PanelWizardFirst(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_welcom.tag_s;
		setLayout(new GridBagLayout());
		// Relative placement (-1, -1) with gridwidth 0 (REMAINDER) puts each component on a row of
		// its own, one under the other.
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		// This empty panel carries the only vertical weight, so it takes all spare height and
		// keeps the title and text at the top.
		add(new JPanel(), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_WELCOME" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.GUIMAIN_INDEX;
	}
}
