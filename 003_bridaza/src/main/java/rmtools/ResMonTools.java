package rmtools;

import rmintfpanel.ResMonHistoryPanel;

import rmlanguage.RmLanguageTools;

import rseComponent.RseAbstractComponents;

import sys.RoseSys;
import sys.SysDefine;

import rmpanel.RmPnlResMonView;

import rmsys.RmComponentFactory;
import rmsys.RmConst;
import rmsys.RmSys;

/**
 * What the program calls to set up the resource monitor and to get its views.
 */
public class ResMonTools
{
	/**
	 * Sets the resource monitor up with the program's components, font and build flag. The part is
	 * compiled with the program, so nothing is read from libDir.
	 *
	 * @return true when the resource monitor can be used
	 */
	public static boolean loadResMonBean(String libDir, RseAbstractComponents components)
	{
		// Always returns true, so callers never see a failure from this method; libDir is not
		// used.
		RmComponentFactory.setComponents(components);
		RmSys.setDefaultFontStyle(SysDefine.GLOABLE_FONT);
		RmConst.setResMonFlag(RoseSys.getFlagForResMonitor());
		return true;
	}

	/**
	 * Shows the resource monitor's texts in a language of the program.
	 */
	public static void selectLanguage(String language)
	{
		RmLanguageTools.select_language(language);
	}

	/**
	 * A new view of the stored values.
	 */
	public static ResMonHistoryPanel getHistoryRecordPanel()
	{
		// The flag selects the view: false here for stored values, true in getRealTimePanel for
		// live ones. Each call builds a new panel.
		return new RmPnlResMonView(false);
	}

	/**
	 * A new view of the live values.
	 */
	public static ResMonHistoryPanel getRealTimePanel()
	{
		return new RmPnlResMonView(true);
	}
}
