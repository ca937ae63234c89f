/*
 * Shows a description and two mutually exclusive radio buttons, one for each server, and reports
 * the chosen one as an index. The constructor builds the layout with the first button already
 * ticked. initalize must then put the server names on the buttons and mark the step initialized,
 * and getActSrvIndex turns the ticked button into 0 or 1.
 */
package wizard.backuprestore;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import language.GuiLanguageTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Restore wizard step (DlgRestore): the user picks which server of the cluster runs the restored
 * jobs by default.
 */
public class PanelSelectHost extends WizardStepPanel
{
	private static final long serialVersionUID = 1L;

	private RLabel       taDes       = new RLabel();
	private JRadioButton rbSmall     = new JRadioButton();
	private JRadioButton rbBig       = new JRadioButton();
	private boolean      initialized = false;

	public PanelSelectHost(InterfWizardParent parent, int step)
	{
		super(parent, step);
		// Grouping the buttons lets only one be ticked at a time, and rbSmall starts ticked, so
		// getActSrvIndex returns 0 until the user picks the other server.
		ButtonGroup group = new ButtonGroup();
		group.add(rbSmall);
		group.add(rbBig);
		rbSmall.setSelected(true);
		setLayout(new GridBagLayout());
		add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(rbSmall, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 0, 5), 0, 0));
		add(rbBig, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 0, 5), 0, 0));
		// The empty panel has weighty 1.0, so it takes all the spare height and keeps the label
		// and buttons at the top.
		add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		Object list[][] = { { taDes, "LB_DES_SELECT_HOST" } };
		GuiLanguageTools.installMultiLanguage(list);
		stepName = GuiLanguageTools.getResource("STR_STEP_NAME_SELECT_HOST");
	}

	/**
	 * @param smallName the server first in the configuration, bigName the second
	 */
	public void initalize(String smallName, String bigName)
	{
		rbSmall.setText(smallName);
		rbBig.setText(bigName);
		initialized = true;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/** @return 0 when the first server runs the jobs, 1 when the second */
	public int getActSrvIndex()
	{
		return rbSmall.isSelected() ? 0 : 1;
	}
}
