package oem.dialog;

import gui.GuiMain;

import oem.utils.HikMiniTools;

import struct.param.StructJobParam;

import wizard.config.DlgWizard;

/**
 * Configuration wizard of the mini OEM build (RoseSys.configureWizard under
 * RoseConst.isOemHIK_MINI): the standard wizard in the skin's colors. The job parameters it is
 * opened with (servers, and the job when one is changed) are not taken over: the standard wizard
 * starts from the servers the user picks in it.
 */
public class DlgHikMiniWizard extends DlgWizard
{
	private static final long serialVersionUID = 1L;

	public DlgHikMiniWizard(boolean modal, StructJobParam param)
	{
		super(GuiMain.instance(), -1);
		setModal(modal);
		// Styled after the base constructor has built the content, so that its components are
		// there to be walked.
		HikMiniTools.initComponentStyle(getContentPane());
	}
}
