/*
 * Holds the program's fixed texts as one public static final RoseObject per text and fills them
 * all from the current language once, when the class is first used. Class initialization runs in
 * textual order: the holders are created first, then the single instance, then the static block,
 * which calls reinitLanguage. That method hands the class and GuiLanguageTools::getResource to
 * LanguageResource.install_texts, which is left to find and fill the fields. Code elsewhere reads
 * the holders directly or through instance(), and calls reinitLanguage on that instance after the
 * language changes.
 */
package language;

import util.RoseObject;

/**
 * The program's fixed texts (message boxes, titles, tree and table labels) as static holders whose
 * tag_s (also toString()) is the text in the current language; each field's key in the language
 * files is its name. reinitLanguage() refreshes them in place after a language switch, so holders
 * kept elsewhere show the new text too.
 */
public class GuiLanguage {

	/**
	 * Each field is final, so the holder object behind a name never changes; only what it carries
	 * is refreshed. A dialog that keeps a reference to one of these holders therefore needs no new
	 * lookup after a language switch.
	 */
	public static final RoseObject TH_NAME = new RoseObject();
	public static final RoseObject TH_VIEW_DETAIL_PROPERTY = new RoseObject();
	public static final RoseObject TH_VIEW_DETAIL_VALUE = new RoseObject();
	/**
	 * The field names appear sorted in character-code order, with capitals before lower case and
	 * '_' before letters, so "msg_" sorts ahead of "msgb". Keeping a new field in that order makes
	 * a duplicate or a missing entry easy to spot.
	 */
	public static final RoseObject app_include_tring = new RoseObject();
	/**
	 * Since keys follow the field names, renaming any field here changes the key it is looked up
	 * under, so the language files have to change with it.
	 */
	public static final RoseObject msg_box_active_ip_error = new RoseObject();
	public static final RoseObject msg_box_active_ip_mac_error = new RoseObject();
	public static final RoseObject msg_box_active_ip_must_more_than_one = new RoseObject();
	public static final RoseObject msg_box_active_ip_replace_error = new RoseObject();
	/**
	 * The start, stop, pause and resume confirmations below each have their own holder.
	 */
	public static final RoseObject msg_box_configm_pause_full_mirror = new RoseObject();
	public static final RoseObject msg_box_configm_pause_target_write_disk = new RoseObject();
	public static final RoseObject msg_box_configm_pause_transmit = new RoseObject();
	public static final RoseObject msg_box_configm_resume_full_mirror = new RoseObject();
	public static final RoseObject msg_box_configm_resume_target_write_disk = new RoseObject();
	public static final RoseObject msg_box_configm_resume_transmit = new RoseObject();
	public static final RoseObject msg_box_configm_start_full_mirror = new RoseObject();
	public static final RoseObject msg_box_configm_start_job = new RoseObject();
	public static final RoseObject msg_box_configm_start_verify = new RoseObject();
	public static final RoseObject msg_box_configm_stop_full_mirror = new RoseObject();
	public static final RoseObject msg_box_configm_stop_verify = new RoseObject();
	public static final RoseObject msg_box_confirm_bring_in_job = new RoseObject();
	public static final RoseObject msg_box_confirm_bring_out_job = new RoseObject();
	public static final RoseObject msg_box_confirm_clear_config = new RoseObject();
	public static final RoseObject msg_box_confirm_delete_group = new RoseObject();
	public static final RoseObject msg_box_confirm_delete_job = new RoseObject();
	public static final RoseObject msg_box_confirm_delete_path = new RoseObject();
	public static final RoseObject msg_box_confirm_detach = new RoseObject();
	public static final RoseObject msg_box_confirm_exit_relation = new RoseObject();
	public static final RoseObject msg_box_confirm_fail_over_job = new RoseObject();
	public static final RoseObject msg_box_confirm_resume_group = new RoseObject();
	public static final RoseObject msg_box_confirm_take_over_job = new RoseObject();
	public static final RoseObject msg_box_confirm_update_online_job = new RoseObject();
	/**
	 * Failure and validation messages follow in the same sorted order; a new message takes its
	 * place by name rather than by what it is about.
	 */
	public static final RoseObject msg_box_create_append_faild = new RoseObject();
	public static final RoseObject msg_box_create_job_error = new RoseObject();
	public static final RoseObject msg_box_delete_append_faild = new RoseObject();
	public static final RoseObject msg_box_each_file_type_length_must_more_than_0 = new RoseObject();
	public static final RoseObject msg_box_file_shared_name_include_invalid_character = new RoseObject();
	public static final RoseObject msg_box_file_shared_name_not_be_empty = new RoseObject();
	public static final RoseObject msg_box_file_shared_name_repeat = new RoseObject();
	public static final RoseObject msg_box_file_shared_name_too_long = new RoseObject();
	public static final RoseObject msg_box_file_shared_path_not_be_empty = new RoseObject();
	public static final RoseObject msg_box_file_shared_path_repeat = new RoseObject();
	public static final RoseObject msg_box_file_type_maxinum_100 = new RoseObject();
	public static final RoseObject msg_box_get_all_append_faild = new RoseObject();
	public static final RoseObject msg_box_get_snapshort_faild = new RoseObject();
	public static final RoseObject msg_box_get_status_faild = new RoseObject();
	public static final RoseObject msg_box_host_alias_alread_exist = new RoseObject();
	public static final RoseObject msg_box_host_alias_can_not_be_empty = new RoseObject();
	public static final RoseObject msg_box_host_alias_include_invalid_character = new RoseObject();
	public static final RoseObject msg_box_host_alias_more_than_activeip = new RoseObject();
	public static final RoseObject msg_box_host_alias_too_long = new RoseObject();
	public static final RoseObject msg_box_ip_alread_exist = new RoseObject();
	public static final RoseObject msg_box_ip_diff_when_create_path = new RoseObject();
	public static final RoseObject msg_box_job_name_not_allowd_empty_or_include_space = new RoseObject();
	public static final RoseObject msg_box_job_name_not_null = new RoseObject();
	public static final RoseObject msg_box_job_name_repeat = new RoseObject();
	public static final RoseObject msg_box_k3_not_install = new RoseObject();
	public static final RoseObject msg_box_list_disk_faild = new RoseObject();
	public static final RoseObject msg_box_mac_alread_exist = new RoseObject();
	public static final RoseObject msg_box_modify_job_error = new RoseObject();
	public static final RoseObject msg_box_need_script_or_nt = new RoseObject();
	public static final RoseObject msg_box_notify_del_append_faild = new RoseObject();
	public static final RoseObject msg_box_nt_service_not_only_demand = new RoseObject();
	public static final RoseObject msg_box_offline_append_faild = new RoseObject();
	public static final RoseObject msg_box_online_append_faild = new RoseObject();
	public static final RoseObject msg_box_over_max_count = new RoseObject();
	public static final RoseObject msg_box_remove_verify_at_bring_in_operate_tip = new RoseObject();
	public static final RoseObject msg_box_rtx_not_install = new RoseObject();
	public static final RoseObject msg_box_rule_length = new RoseObject();
	public static final RoseObject msg_box_rxt_nt_not_select = new RoseObject();
	public static final RoseObject msg_box_set_snapshort_faild = new RoseObject();
	public static final RoseObject msg_box_telesky_nt_not_select = new RoseObject();
	public static final RoseObject msg_box_transform_pause_cannot_stop_verify = new RoseObject();
	public static final RoseObject msg_box_value_is_invalidate = new RoseObject();
	public static final RoseObject msg_box_wizard_not_have_normal_private_net_and_count_arrive_max = new RoseObject();
	public static final RoseObject msg_host_alias_not_null_or_same = new RoseObject();
	public static final RoseObject msg_set_host_alias_faild = new RoseObject();
	/**
	 * The msgbox_ group is a separate run from msg_box_ above, because the two prefixes sort apart
	 * and not together.
	 */
	public static final RoseObject msgbox_active_server_nic_not_found = new RoseObject();
	public static final RoseObject msgbox_active_server_parameter_not_found = new RoseObject();
	public static final RoseObject msgbox_agent_params_error = new RoseObject();
	public static final RoseObject msgbox_character_pair_error = new RoseObject();
	public static final RoseObject msgbox_dns_redirectory_ip_count_must_less_or_equal_than_4 = new RoseObject();
	public static final RoseObject msgbox_filename_include_particular_character = new RoseObject();
	public static final RoseObject msgbox_get_default_parameter_faild = new RoseObject();
	public static final RoseObject msgbox_have_a_include_rule = new RoseObject();
	public static final RoseObject msgbox_install_server_failed = new RoseObject();
	public static final RoseObject msgbox_invalid_rule_path = new RoseObject();
	public static final RoseObject msgbox_invlid_ip_address = new RoseObject();
	public static final RoseObject msgbox_lvbean_not_exist_or_unmatch = new RoseObject();
	public static final RoseObject msgbox_munt_point_and_rule_is_same = new RoseObject();
	public static final RoseObject msgbox_must_logon_as_administrator = new RoseObject();
	public static final RoseObject msgbox_new_dataset_failed = new RoseObject();
	public static final RoseObject msgbox_os_path_format_error = new RoseObject();
	public static final RoseObject msgbox_resolve_name_fail = new RoseObject();
	public static final RoseObject msgbox_rule_path_is_null = new RoseObject();
	public static final RoseObject msgbox_server_dns_not_allowed_set_one_server = new RoseObject();
	public static final RoseObject msgbox_server_error = new RoseObject();
	public static final RoseObject msgbox_server_name_or_ip_can_not_be_emtpy = new RoseObject();
	public static final RoseObject msgbox_server_no_exist = new RoseObject();
	public static final RoseObject msgbox_server_too_busy = new RoseObject();
	public static final RoseObject msgbox_source_server_ip_can_not_be_empty = new RoseObject();
	public static final RoseObject msgbox_target_server_ip_can_not_be_empty = new RoseObject();
	public static final RoseObject msgbox_target_server_ip_repeate = new RoseObject();
	public static final RoseObject msgbox_tip_conn_ip_pair_not_same_segment = new RoseObject();
	/**
	 * Titles for the message boxes. Keep them with the msgbox_ texts so the sorted order of names
	 * stays unbroken.
	 */
	public static final RoseObject msgbox_title_error = new RoseObject();
	public static final RoseObject msgbox_title_message = new RoseObject();
	public static final RoseObject msgbox_title_query = new RoseObject();
	public static final RoseObject msgbox_title_sorry = new RoseObject();
	public static final RoseObject msgbox_title_warn = new RoseObject();
	public static final RoseObject msgbox_tow_server_is_not_smae_group = new RoseObject();
	public static final RoseObject msgbox_tow_server_not_smae_group_will_release_group = new RoseObject();
	public static final RoseObject msgbox_two_server_is_smae_group = new RoseObject();
	public static final RoseObject msgbox_two_server_relationshhip_is_incomplete = new RoseObject();
	public static final RoseObject msgbox_user_not_in_group_error = new RoseObject();
	public static final RoseObject msgbox_user_or_passwd_error = new RoseObject();
	public static final RoseObject msgbox_wizard_config_faild = new RoseObject();
	public static final RoseObject recurse_tring = new RoseObject();
	/**
	 * status_init_ texts sit apart from the msg_box_ and msgbox_ groups, again because of the sort
	 * by name.
	 */
	public static final RoseObject status_init_conn_status = new RoseObject();
	public static final RoseObject status_init_group_infor = new RoseObject();
	public static final RoseObject status_init_ha_status = new RoseObject();
	public static final RoseObject status_init_job_list = new RoseObject();
	public static final RoseObject status_init_nt_service_list = new RoseObject();
	public static final RoseObject status_init_path_list = new RoseObject();
	public static final RoseObject status_init_source_dataset_list = new RoseObject();
	public static final RoseObject status_init_target_dataset_list = new RoseObject();
	/**
	 * These names use "tree", but as plain holders they carry no tree structure; a label is only a
	 * text under its key.
	 */
	public static final RoseObject string_view_detail_tree_hbt_list = new RoseObject();
	public static final RoseObject string_view_detail_tree_hbt_state = new RoseObject();
	public static final RoseObject string_view_detail_tree_nic_list = new RoseObject();
	public static final RoseObject string_view_detail_tree_nic_state = new RoseObject();
	public static final RoseObject succ_disable_smart_sync = new RoseObject();
	public static final RoseObject succ_enable_smart_sync = new RoseObject();
	/**
	 * The text_ group runs to the end of the text_tip_ entries. Later fields, such as title_ and
	 * wizard_, follow by name order.
	 */
	public static final RoseObject text_app_service_active_ip = new RoseObject();
	public static final RoseObject text_app_service_alias = new RoseObject();
	public static final RoseObject text_app_service_data_bind = new RoseObject();
	public static final RoseObject text_app_service_file_shared = new RoseObject();
	public static final RoseObject text_app_service_flag = new RoseObject();
	public static final RoseObject text_app_service_general = new RoseObject();
	public static final RoseObject text_app_service_general_active_server = new RoseObject();
	public static final RoseObject text_app_service_general_groupId = new RoseObject();
	public static final RoseObject text_app_service_general_state = new RoseObject();
	public static final RoseObject text_app_service_general_type = new RoseObject();
	public static final RoseObject text_app_service_host_alias = new RoseObject();
	public static final RoseObject text_app_service_nt_service = new RoseObject();
	public static final RoseObject text_cnnt_connect_bandwidth = new RoseObject();
	public static final RoseObject text_cnnt_connect_speed = new RoseObject();
	public static final RoseObject text_cnnt_connection_state = new RoseObject();
	public static final RoseObject text_cnnt_mirror_left_bytes = new RoseObject();
	public static final RoseObject text_cnnt_mirror_left_time = new RoseObject();
	public static final RoseObject text_cnnt_mirror_need_verify = new RoseObject();
	public static final RoseObject text_cnnt_mirror_state = new RoseObject();
	public static final RoseObject text_cnnt_rep_model = new RoseObject();
	public static final RoseObject text_cnnt_rep_queue_bytes = new RoseObject();
	public static final RoseObject text_cnnt_rep_sent_byte = new RoseObject();
	public static final RoseObject text_cnnt_rep_state = new RoseObject();
	public static final RoseObject text_cnnt_target_orphan_traverse_cnt = new RoseObject();
	public static final RoseObject text_cnnt_target_pagefile_used = new RoseObject();
	public static final RoseObject text_cnnt_target_side = new RoseObject();
	public static final RoseObject text_dataset_rule_exclude = new RoseObject();
	public static final RoseObject text_dataset_rule_include = new RoseObject();
	public static final RoseObject text_dataset_rule_set = new RoseObject();
	public static final RoseObject text_host_connect_ip = new RoseObject();
	public static final RoseObject text_host_connect_port = new RoseObject();
	public static final RoseObject text_host_server = new RoseObject();
	public static final RoseObject text_host_tree_root = new RoseObject();
	public static final RoseObject text_nic_handle = new RoseObject();
	public static final RoseObject text_nic_name = new RoseObject();
	public static final RoseObject text_private_net_handle = new RoseObject();
	public static final RoseObject text_private_net_interval = new RoseObject();
	public static final RoseObject text_private_net_list = new RoseObject();
	public static final RoseObject text_private_net_maxmiss = new RoseObject();
	public static final RoseObject text_private_net_priority = new RoseObject();
	public static final RoseObject text_private_net_type = new RoseObject();
	public static final RoseObject text_snapshort_recover_files = new RoseObject();
	public static final RoseObject text_snapshort_recover_finish_files = new RoseObject();
	public static final RoseObject text_snapshort_recover_finish_size = new RoseObject();
	public static final RoseObject text_snapshort_recover_percent = new RoseObject();
	public static final RoseObject text_snapshort_recover_size = new RoseObject();
	public static final RoseObject text_source_ip = new RoseObject();
	public static final RoseObject text_target_ip = new RoseObject();
	public static final RoseObject text_tip_dns_redirection_input = new RoseObject();
	public static final RoseObject text_tip_smart_sync_file_type_input = new RoseObject();
	/**
	 * Titles that share a form may differ only in this text.
	 */
	public static final RoseObject title_create_new_job = new RoseObject();
	public static final RoseObject title_modify_job = new RoseObject();
	public static final RoseObject title_preview_job = new RoseObject();
	public static final RoseObject unrecurse_tring = new RoseObject();
	public static final RoseObject unsucc_disable_smart_sync = new RoseObject();
	public static final RoseObject unsucc_enable_smart_sync = new RoseObject();
	/**
	 * The wizard_detail_info_ holders come in start / succ / faild sets for each step, and each
	 * set member is a separate key that must exist in every language file.
	 */
	public static final RoseObject wizard_detail_info_all_configure_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_app_service_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_app_service_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_conn_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_conn_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_dataset_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_dataset_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_create_private_net_faild = new RoseObject();
	public static final RoseObject wizard_detail_info_create_private_net_succ = new RoseObject();
	public static final RoseObject wizard_detail_info_end_configure = new RoseObject();
	public static final RoseObject wizard_detail_info_server_off_line_or_ha_trouble = new RoseObject();
	public static final RoseObject wizard_detail_info_start_configure = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_app_service = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_conn = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_dataset = new RoseObject();
	public static final RoseObject wizard_detail_info_start_create_private_net = new RoseObject();
	/**
	 * wizard_navigation_ entries continue the sorted run to the last field. A new field that sorts
	 * after this point goes below them, before the instance declaration.
	 */
	public static final RoseObject wizard_navigation_display_detail = new RoseObject();
	public static final RoseObject wizard_navigation_select_active_server = new RoseObject();
	public static final RoseObject wizard_navigation_select_standby_server = new RoseObject();
	public static final RoseObject wizard_navigation_select_wizard_type = new RoseObject();
	public static final RoseObject wizard_navigation_set_acitve_ip = new RoseObject();
	public static final RoseObject wizard_navigation_set_agent_parameter = new RoseObject();
	public static final RoseObject wizard_navigation_set_disk = new RoseObject();
	public static final RoseObject wizard_navigation_set_file_shared = new RoseObject();
	public static final RoseObject wizard_navigation_set_job_data = new RoseObject();
	public static final RoseObject wizard_navigation_set_nt_service = new RoseObject();
	public static final RoseObject wizard_navigation_set_private_net_general_param = new RoseObject();
	public static final RoseObject wizard_navigation_welcom = new RoseObject();

	/**
	 * Created after every holder above. Moving this line or the static block ahead of the field
	 * declarations would let reinitLanguage run while some holders are still null.
	 */
	private static final GuiLanguage instance = new GuiLanguage();

	static {
		// Runs exactly once, during class initialization, which is triggered by the first access
		// to any field or to instance(). It follows both the holders and the instance in the
		// source, so instance is not null here and every holder already exists.
		instance.reinitLanguage();
	}

	/**
	 * Returns the shared object created at class load. Calling reinitLanguage on it is the shown
	 * way to refresh every holder after a language switch.
	 */
	public static GuiLanguage instance() {
		return instance;
	}

	/**
	 * Reads every text again from the current language (GuiLanguageTools).
	 */
	public void reinitLanguage() {
		// Passing the class lets install_texts work on the static fields above, and the method
		// reference is passed again on each call, so a later call reads through
		// GuiLanguageTools.getResource anew. Nothing is returned; the result is only what
		// install_texts leaves in the holders.
		LanguageResource.install_texts(GuiLanguage.class, GuiLanguageTools::getResource);
	}
}
