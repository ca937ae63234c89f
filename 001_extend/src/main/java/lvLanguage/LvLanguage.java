package lvLanguage;

import language.LanguageResource;

import util.RoseObject;

/**
 * The fixed texts of the server-log viewer (error boxes, online-log messages) as static holders
 * whose tag_s (also toString()) is the text in the viewer's current language; each field's key in
 * the viewer's language files is its name. LvLanguageTools.select_language refreshes them in
 * place.
 */
public class LvLanguage {

	public static final RoseObject msgbox_create_log_view_failed = new RoseObject();
	public static final RoseObject msgbox_destroy_log_view_failed = new RoseObject();
	public static final RoseObject msgbox_download_res_file_failed = new RoseObject();
	public static final RoseObject msgbox_get_evt_func_failed = new RoseObject();
	public static final RoseObject msgbox_get_evt_log_conf_failed = new RoseObject();
	public static final RoseObject msgbox_get_evt_msg_param_failed = new RoseObject();
	public static final RoseObject msgbox_get_evt_srv_info_failed = new RoseObject();
	public static final RoseObject msgbox_get_evt_srv_version_failed = new RoseObject();
	public static final RoseObject msgbox_get_log_info_failed = new RoseObject();
	public static final RoseObject msgbox_get_log_prop_failed = new RoseObject();
	public static final RoseObject msgbox_get_log_view_failed = new RoseObject();
	public static final RoseObject msgbox_set_evt_func_failed = new RoseObject();
	public static final RoseObject msgbox_set_evt_log_conf_failed = new RoseObject();
	public static final RoseObject msgbox_set_evt_msg_param_failed = new RoseObject();
	public static final RoseObject msgbox_set_evt_srv_info_failed = new RoseObject();
	public static final RoseObject online_message_system_error = new RoseObject();
	public static final RoseObject online_message_unknow_error_code = new RoseObject();

	static {
		// Runs on first use of the class, so every field has its text in cur_language from the
		// start. The fields are final: select_language changes these same objects, so references
		// kept elsewhere stay current.
		LanguageResource.install_texts(LvLanguage.class, LvLanguageTools::getResource);
	}
}
