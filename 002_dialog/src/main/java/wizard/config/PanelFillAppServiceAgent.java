/*
 * Wizard step that shows a bold localized title above a PanelAgent and hands validation, clearing,
 * focus, the instance name and the resulting StructResAgent to that inner panel. initData passes
 * the app service type, the instance name and the IO server to the agent panel's initialize.
 * dealData does no processing of its own and only repeats validation with tips shown.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.PRCCShowCurrentHelp;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import language.GuiLanguageTools;

import panel.PanelAgent;

import server.IOServer;

import struct.StructResAgent;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

public class PanelFillAppServiceAgent extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long serialVersionUID = -7621232150669546721L;
	
	private JLabel lbTitle 	= new JLabel();
	private PanelAgent pnlAgent = new PanelAgent();
	
	public PanelFillAppServiceAgent(InterfWizardParent parent, int index)
	{
		super(parent, index);
		installComponents();
		updateComponents();
	}
	
	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		return pnlAgent.checkDataValidity(showTipBox);
	}

	@Override
	public boolean dealData(boolean needCheckData)
	{
		// needCheckData is ignored: the step always validates with tip boxes enabled.
		return checkDataValidity(true);
	}
	
	@Override
	public boolean adjustfocus()
	{
		// Focus placement is left to the agent panel, and the call always reports success.
		pnlAgent.setMonScriptForFocus();
		return true;
	}

    @Override
	public void clearData()
	{
		pnlAgent.clearData();
	}
    
    public void setSid(String instanceName)
    {
    	pnlAgent.setSid(instanceName);
    }
    
    /**
     * Init data according to the app service type
     * @param appType app service type
     * @param instaceName instance name
     * @param ioSrv IO server object
     */
    public void initData(int appType, String instaceName, IOServer ioSrv)
    {
    	pnlAgent.initialize(appType, instaceName, ioSrv);
    }
	/**
	 * Get resource agent object
	 * @return StructResAgent object
	 */
	public StructResAgent getResAgent()
	{
		return pnlAgent.getResAgent();
	}

	@Override
	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_FILL_SERVICE_AGENT;
	}
	
	private void installComponents()
	{
		// In GridBagConstraints, -1 is RELATIVE and a width of 0 is REMAINDER, so the title and
		// the agent panel each take a full row. The agent panel's height of REMAINDER and weights
		// of 1.0 let it fill the remaining space.
		setLayout(new GridBagLayout());
		// title
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
		
		// agent panel
		add(pnlAgent, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,0,0,0), 0, 0));
	}
	
	private void updateComponents()
	{
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(GuiLanguageTools.getResource("LB_TITLE_PANEL_APP_SERVICE_AGENT"));
	}
}
