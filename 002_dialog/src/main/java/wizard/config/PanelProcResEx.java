/*
 * Wizard step that shows a bold title above a PanelProcRes and returns that panel's StructProcRes
 * as the step's data. initialize looks the IO server up by id and initializes the inner panel only
 * when the server is found, so an unknown id leaves the panel as it was. Validation runs only when
 * tip boxes are requested, and dealData passes its flag straight through, so dealData(false)
 * always succeeds without checking.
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

import panel.PanelProcRes;

import server.IOServer;

import struct.StructProcRes;

import sys.RoseSys;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

public class PanelProcResEx extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long serialVersionUID = 1L;

	private JLabel lbTitle = new JLabel();
	private PanelProcRes pnlProcRes = new PanelProcRes();	

	public PanelProcResEx(InterfWizardParent parent, int step)
	{
		super(parent, step);
		installComponents();
		updateComponents();
	}
	
	public void initialize(int ioSrvId)
	{
		IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
		if (null != ioSrv)
		{
			// The first argument is passed as null; only the resolved server is supplied.
			pnlProcRes.initialize(null, ioSrv);
		}
	}
	
	public StructProcRes getData()
	{
		return pnlProcRes.getStructProcRes();
	}
	
	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		if (showTipBox)
		{
			return pnlProcRes.checkDataValid();
		}
		
		return true;
	}

	@Override
	public boolean dealData(boolean needCheckData)
	{
		return checkDataValidity(needCheckData);
	}
	
	private void installComponents()
	{
		// Both components use RELATIVE placement with a REMAINDER width, so each takes its own
		// row; only the process panel grows with the step.
		setLayout(new GridBagLayout());
		
		// Title
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,2,2,2), 0, 0));
		// Proc res
		add(pnlProcRes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2,2,2,2), 0, 0));
	}

	private void updateComponents()
	{
		lbTitle.setText(GuiLanguageTools.getResource("TEXT_PROC_RES"));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
	}

	@Override
	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.WIZARD_CONFIG_PROCESS_RESOURCE;
	}
}
