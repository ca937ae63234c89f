package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import panel.PanelPolicy;
import panel.PanelResIp;

import struct.StructResDataset;
import struct.StructResIp;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard, remote mode with servers apart): the monitoring strategy of
 * the new job, its isolation (third party) addresses (PanelResIp) and its switch policy
 * (PanelPolicy).
 */
public class PanelStrategy extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long serialVersionUID = 1L;

	private JLabel            lbTitle          = new JLabel();
	private PanelResIp        pnlResIp         = new PanelResIp(true);
	private PanelPolicy       pnlPolicy        = new PanelPolicy(true);

	public PanelStrategy(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguageTools.getResource("TEXT_SET_REMOTE_POLICY");
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(pnlResIp, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(pnlPolicy, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(new JPanel(), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
	}

	/** @param isBind whether the job binds data, which some policies need */
	public void initData(boolean isBind)
	{
		// Only the policy is set up. The isolation addresses keep what the user entered.
		pnlPolicy.initialize(isBind);
	}

	/** The job's data binding was switched on or off on the data step. */
	public void responseBindDataEvent(boolean isBind)
	{
		pnlPolicy.handDataBindEvent(isBind);
	}

	/** Puts the strategy on the job's address and data set resources. */
	public void buildData(StructResIp resIp, StructResDataset resDataset)
	{
		pnlResIp.buildData(resIp);
		// Both panels write into the structures given. Nothing new is returned.
		pnlPolicy.buildData(resDataset);
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		// Only the addresses are checked, and the tip box flag is not passed on. The policy is not
		// checked here.
		return pnlResIp.isDataValid();
	}

	@Override
	public void clearData()
	{
		pnlResIp.resetData();
		// The policy is reset as if the job did not bind data. The binding state must come back
		// through initData or responseBindDataEvent.
		pnlPolicy.initialize(false);
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_POLICY;
	}
}
