package rmlanguage;

import language.LanguageResource;

import util.RoseObject;

/**
 * The fixed texts of the resource monitor (message boxes, table headers, questions) as static
 * holders whose tag_s (also toString()) is the text in the monitor's current language; each field's
 * key in the monitor's language files is its name. RmLanguageTools.select_language refreshes them
 * in place.
 */
public class RmLanguage {

	public static final RoseObject msgbox_check_version_error = new RoseObject();
	public static final RoseObject msgbox_delete_monitor_item_failed = new RoseObject();
	public static final RoseObject msgbox_error = new RoseObject();
	public static final RoseObject msgbox_set_monitor_item_failed = new RoseObject();
	public static final RoseObject resAllHost = new RoseObject();
	public static final RoseObject resDelMonitorItemQuestion = new RoseObject();
	public static final RoseObject resDelResmConfTip = new RoseObject();
	public static final RoseObject resHistory = new RoseObject();
	public static final RoseObject resInterval = new RoseObject();
	public static final RoseObject resItem = new RoseObject();
	public static final RoseObject resQuestion = new RoseObject();
	public static final RoseObject resType = new RoseObject();

	static {
		// Runs when RmLanguage is first used, so the texts start in whatever language
		// RmLanguageTools holds then. The fields are final, so code that keeps a holder, such as a
		// table header, sees later refreshes.
		LanguageResource.install_texts(RmLanguage.class, RmLanguageTools::getResource);
	}
}
