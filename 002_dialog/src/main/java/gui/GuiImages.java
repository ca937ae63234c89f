/*
 * Holds the GUI's shared image icons as public static fields and fills them once, when the class
 * is first initialized, by passing classpath resource paths to loadImageIcon. A few fields load in
 * their own initializers; the rest are declared null and then assigned in the single static block,
 * which runs after every field initializer above it because Java runs static initializers and
 * static blocks in textual order. Several groups load only when a RoseConst flag is set, so those
 * fields stay null otherwise. An image that cannot be loaded leaves its field null and is reported
 * through GuiCenter.printf; callers read the fields directly.
 */
package gui;

import javax.swing.ImageIcon;

import sys.RoseConst;

/**
 * A class-wide icon registry with no instances. Every non-final field can be reassigned by any
 * caller, and the new image is then seen by every later reader of that field. The first access to
 * any static member other than the int constants initializes the class and runs all the loading
 * below. ImageIcon waits for each image while it is being constructed, so every unconditional icon
 * is read at that moment, on whatever thread touched the class first.
 */
public class GuiImages {
	// icon resource / about.png
	public static ImageIcon versionIcon = null;
	// icon resource / background.png
	public static ImageIcon background = null;
	// icon resource / rcc-title.png
	public static ImageIcon icon_prcc_title = null;

	/**
	 * Assigned only in the static block, and only when RoseConst.isOemHIK or
	 * RoseConst.isOemHIK_MINI is true. If both flags are true, the isOemHIK_MINI branch runs
	 * second and its image replaces the first. If neither is true the field stays null, so any
	 * code that paints it must handle null.
	 */
	public static ImageIcon icon_tool_bar_bg = null;

	/**
	 * Each toolbar action below has an _enable image and, in most cases, a _disable image. All of
	 * them load unconditionally from images/sixteen/toolbar, so both states exist no matter which
	 * RoseConst flags are set. The wizard and about entries have only an enable image, so nothing
	 * here supplies a disabled look for them.
	 */
	public static ImageIcon icon_tool_bar_wizard_enable = null;
	public static ImageIcon icon_tool_bar_new_job_enable = null;
	public static ImageIcon icon_tool_bar_new_job_disable = null;
	public static ImageIcon icon_tool_bar_modify_job_enable = null;
	public static ImageIcon icon_tool_bar_modify_job_disable = null;
	public static ImageIcon icon_tool_bar_bring_in_job_enable = null;
	public static ImageIcon icon_tool_bar_bring_in_job_disable = null;
	public static ImageIcon icon_tool_bar_bring_out_job_enable = null;
	public static ImageIcon icon_tool_bar_bring_out_job_disable = null;
	public static ImageIcon icon_tool_bar_take_over_job_enable = null;
	public static ImageIcon icon_tool_bar_take_over_job_disable = null;
	public static ImageIcon icon_tool_bar_fail_over_job_enable = null;
	public static ImageIcon icon_tool_bar_fail_over_job_disable = null;
	public static ImageIcon icon_tool_bar_verify_data_enable = null;
	public static ImageIcon icon_tool_bar_verify_data_disable = null;
	public static ImageIcon icon_tool_bar_stop_verify_data_enable = null;
	public static ImageIcon icon_tool_bar_stop_verify_data_disable = null;
	public static ImageIcon icon_tool_bar_force_start_job_enable = null;
	public static ImageIcon icon_tool_bar_force_start_job_disable = null;
	public static ImageIcon icon_tool_bar_about_enable = null;
	public static ImageIcon icon_tool_bar_real_time_res_mon_enable = null;
	public static ImageIcon icon_tool_bar_real_time_res_mon_disable = null;
	public static ImageIcon icon_tool_bar_history_res_mon_enable = null;
	public static ImageIcon icon_tool_bar_history_res_mon_disable = null;

	/**
	 * These three are final and load in their own initializers, before the static block runs, so
	 * they are set once and cannot be replaced. They come from images/optimizeIcon/toolbar even
	 * when RoseConst.isCenterViewRep is false, unlike the opt_icon_toolbar_* images from the same
	 * directory, which that flag gates.
	 */
	public static final ImageIcon menu_bg = loadImageIcon("images/optimizeIcon/toolbar/menubar.png");
	public static final ImageIcon toolbar_bg = loadImageIcon("images/optimizeIcon/toolbar/toolbar.png");
	public static final ImageIcon toolbar_focuse = loadImageIcon("images/optimizeIcon/toolbar/toolbar_focus.png");

	// wizard run panel
	// wizard step selected image
	public static ImageIcon icon_wizard_step_sel = null;
	/**
	 * Assigned in the static block from images/wizard together with the selected-step image above
	 * it. The two are separate loads, so one can be null while the other succeeds if only one file
	 * is missing.
	 */
	public static ImageIcon icon_wizard_step_not_sel = null;

	public static ImageIcon icon_wizard_main_left = null;

	// event image
	public static ImageIcon icon_event_error = null;
	/**
	 * The event severity icons (error, warning, information, debug) load unconditionally from
	 * images/sixteen. Note that the debug one is named image_ rather than icon_.
	 */
	public static ImageIcon icon_event_warning = null;
	public static ImageIcon icon_event_information = null;
	public static ImageIcon image_event_debug = null;

	// view detail tree node icon
	public static ImageIcon icon_view_detail_expand_tree_node = null;
	/**
	 * The expand, collapse and leaf images for the detail tree load together from
	 * images/sixteen/viewdetail, so a tree renderer can rely on all three existing whenever the
	 * files are present.
	 */
	public static ImageIcon icon_view_detail_collaps_tree_node = null;
	public static ImageIcon icon_view_detail_leaf_tree_node = null;

	/**
	 * Five shadow pieces load from images/backgroupnandshadow: the right and bottom edges, plus
	 * the right-top, left-bottom and right-bottom corners. No top or left edge piece is declared
	 * or loaded.
	 */
	public static ImageIcon icon_shadow_border_right_top = null;
	public static ImageIcon icon_shadow_border_right = null;
	public static ImageIcon icon_shadow_border_left_bottom = null;
	public static ImageIcon icon_shadow_border_bottom = null;
	public static ImageIcon icon_shadow_border_right_bottom = null;

	public static ImageIcon icon_server_title_round_left_background = null;
	public static ImageIcon icon_server_title_round_mid_background = null;
	public static ImageIcon icon_server_title_round_right_background = null;

	public static ImageIcon icon_server_title_round_left_focus_background = null;
	public static ImageIcon icon_server_title_round_mid_focus_background = null;
	public static ImageIcon icon_server_title_round_right_focus_background = null;

	/**
	 * Loaded from view_unit_background.png. The focus in the field name does not appear in the
	 * file name, so look up the resource by the path in the static block rather than by this name.
	 */
	public static ImageIcon icon_view_unit_focus_background = null;

	public static ImageIcon icon_view_background_sel = null;
	public static ImageIcon icon_view_background_sel_focus = null;
	public static ImageIcon icon_view_background_owner_sel = null;
	public static ImageIcon icon_view_background_owner_sel_focus = null;
	public static ImageIcon icon_view_background_not_sel = null;
	public static ImageIcon icon_view_background_owner_not_sel = null;

	/**
	 * The server status icons cover three login modes: admin, monitor and unlogon. On and off
	 * images exist for all three modes, and ha_error images exist for all three (the unlogon one
	 * loads server_hadied.png). ha_busy images exist only for admin and monitor, so there is no
	 * busy image for the unlogon mode.
	 */
	public static ImageIcon icon_server_admin_ha_busy = null;

	public static ImageIcon icon_server_monitor_ha_busy = null;

	public static ImageIcon icon_server_admin_ha_error = null;

	public static ImageIcon icon_server_monitor_ha_error = null;

	public static ImageIcon icon_server_unlogon_ha_error = null;

	public static ImageIcon icon_server_on_unlogon = null;

	public static ImageIcon icon_server_on_admin = null;

	public static ImageIcon icon_server_on_monitor = null;

	public static ImageIcon icon_server_off_unlogon = null;

	public static ImageIcon icon_server_off_admin = null;

	public static ImageIcon icon_server_off_monitor = null;

	/**
	 * Ok, error and unknown triples for three kinds of link: network cards, socket private nets
	 * and rs232 private nets. All nine load unconditionally from images/view/nic and
	 * images/view/privatenet.
	 */
	public static ImageIcon view_icon_nic_ok = null;
	public static ImageIcon view_icon_nic_error = null;
	public static ImageIcon view_icon_nic_unknown = null;
	public static ImageIcon view_icon_private_net_socket_ok = null;
	public static ImageIcon view_icon_private_net_socket_error = null;
	public static ImageIcon view_icon_private_net_socket_unknown = null;
	public static ImageIcon view_icon_private_net_rs232_ok = null;
	public static ImageIcon view_icon_private_net_rs232_error = null;
	public static ImageIcon view_icon_private_net_rs232_unknown = null;

	/**
	 * These eleven fields mirror the icon_server_* set above, including the lack of a busy image
	 * for unlogon, but load the _dummy variant of each file from images/sixteen/server. The two
	 * sets are therefore parallel and separate objects.
	 */
	public static ImageIcon visual_server_on_unlogon = null;
	public static ImageIcon visual_server_on_monitor = null;
	public static ImageIcon visual_server_on_admin = null;
	public static ImageIcon visual_server_off_unlogon = null;
	public static ImageIcon visual_server_off_monitor = null;
	public static ImageIcon visual_server_off_admin = null;
	public static ImageIcon visual_server_hadied_monitor = null;
	public static ImageIcon visual_server_hadied_admin = null;
	public static ImageIcon visual_server_hadied = null;
	public static ImageIcon visual_server_habusy_monitor = null;
	public static ImageIcon visual_server_habusy_admin = null;

	/**
	 * Loaded from the GIF images/other/waitSync.gif. It is the only icon in this class tied to
	 * waiting for an asynchronous command to end.
	 */
	public static ImageIcon wait_async_cmd_end = null;

	// small app service icon
	public static ImageIcon icon_view_small_app_service_Active_Active_dataset_Source = null;
	/**
	 * The names combine a state pair (Active, Standby, Down, Out, Unknown, will-active), a dataset
	 * role (Source or Target) and sometimes a Pause variant. The _no_ds fields load the matching
	 * -no-ds file. Every one loads unconditionally from images/view/appservice. Not every
	 * combination is declared, so a caller that picks a field by state must fall back on its own
	 * for pairs that are missing.
	 */
	public static ImageIcon icon_view_small_app_service_Standby_Standby_dataset_Target = null;
	public static ImageIcon icon_view_small_app_service_Standby_Standby_dataset_Target_Pause = null;
	public static ImageIcon icon_view_small_app_service_Active_Down_dataset_Source = null;
	public static ImageIcon icon_view_small_app_service_Active_Down_dataset_Target = null;
	public static ImageIcon icon_view_small_app_service_Active_Down_dataset_Target_Pause = null;
	public static ImageIcon icon_view_small_app_service_Standby_Down_dataset_Source = null;
	public static ImageIcon icon_view_small_app_service_Standby_Down_dataset_Target = null;
	public static ImageIcon icon_view_small_app_service_Standby_Down_dataset_Target_Pause = null;
	public static ImageIcon icon_view_small_app_service_Active_Out_dataset_Source = null;
	public static ImageIcon icon_view_small_app_service_Standby_Out_dataset_Target = null;
	public static ImageIcon icon_view_small_app_service_Standby_Active_dataset_Source = null;
	public static ImageIcon icon_view_small_app_service_Unknown_dataset_Source = null;
	public static ImageIcon icon_view_small_app_service_Unknown_dataset_Target = null;
	public static ImageIcon icon_view_small_app_service_Unknown_dataset_Target_Pause = null;
	public static ImageIcon icon_view_small_app_service_will_Active_dataset_source = null;
	public static ImageIcon icon_view_small_app_service_active_active_source_no_ds = null;
	public static ImageIcon icon_view_small_app_service_active_down_source_no_ds = null;
	public static ImageIcon icon_view_small_app_service_active_down_target_no_ds = null;
	public static ImageIcon icon_view_small_app_service_active_out_source_no_ds = null;
	public static ImageIcon icon_view_small_app_service_standby_active_source_no_ds = null;
	public static ImageIcon icon_view_small_app_service_standby_down_target_no_ds = null;
	public static ImageIcon icon_view_small_app_service_standby_out_target_no_ds = null;
	public static ImageIcon icon_view_small_app_service_standby_standby_target_no_ds = null;
	public static ImageIcon icon_view_small_app_service_unknown_target_no_ds = null;
	public static ImageIcon icon_view_small_app_service_unknown_source_no_ds = null;
	public static ImageIcon icon_view_small_app_service_will_active_source_no_ds = null;

	/**
	 * The standby stop-error image comes in two variants, with and without the dataset marking,
	 * loaded from standby-stop-error.png and standby-stop-error-no-ds.png.
	 */
	public static ImageIcon icon_view_small_app_service_standby_stop_error = null;
	public static ImageIcon icon_view_small_app_service_standby_stop_error_no_ds = null;

	// dir tree icons
	public static final int CELL_TYPE_DRIVE = 1;
	/**
	 * CELL_TYPE_DRIVE, CELL_TYPE_DIR and CELL_TYPE_FILE are compile-time constants holding the
	 * distinct values 1, 2 and 3. Java inlines them where they are used, so reading them does not
	 * initialize this class and does not trigger any image loading.
	 */
	public static final int CELL_TYPE_DIR = 2;
	public static final int CELL_TYPE_FILE = 3;

	/**
	 * The dir tree icons load from numbered file names under images/sixteen. ICON_dir and
	 * ICON_file read the same two files as dssts_d and dssts_f, but each call creates its own
	 * ImageIcon, so the pairs are distinct objects that merely look alike.
	 */
	public static ImageIcon ICON_root = null;
	public static ImageIcon ICON_drive = null;
	public static ImageIcon ICON_dir = null;
	public static ImageIcon ICON_file = null;
	public static ImageIcon ICON_expand = null;

	/**
	 * svrIcon and the dssts_* icons all load from images/sixteen/ds. The three numbered dssts_
	 * fields are GIFs, while dssts_d and dssts_f are PNGs shared by file name with ICON_dir and
	 * ICON_file.
	 */
	public static ImageIcon svrIcon = null;
	public static ImageIcon dssts_11 = null;
	public static ImageIcon dssts_22 = null;
	public static ImageIcon dssts_33 = null;
	public static ImageIcon dssts_d = null;
	public static ImageIcon dssts_f = null;

	/**
	 * Most log panel images come in pairs: a shown background and a _hide background for each
	 * filter (service type, log type, time, other), plus the G-Hide and G-Show buttons. license
	 * sits in this group but loads from images/dialog.
	 */
	public static ImageIcon log_service_type = null;
	public static ImageIcon log_time = null;
	public static ImageIcon log_log_type = null;
	public static ImageIcon log_button_hide = null;
	public static ImageIcon log_button_down = null;
	public static ImageIcon log_other = null;
	public static ImageIcon license = null;
	public static ImageIcon log_time_hide = null;
	public static ImageIcon log_log_type_hide = null;
	public static ImageIcon log_service_type_hide = null;
	public static ImageIcon log_other_hide = null;

	// icon for server tree node
	public static ImageIcon cluster_error_normal = null;
	/**
	 * Each cluster status (error, normal, warning, unknown) has a normal and a selected image from
	 * images/new_view_icon/cluster. The two unknown files are spelled differently from each other,
	 * cluster_unknow_normal.png and cluster_unkonw_selected.png, and each lookup must match its
	 * file exactly.
	 */
	public static ImageIcon cluster_error_selected = null;
	public static ImageIcon cluster_normal_normal = null;
	public static ImageIcon cluster_normal_selected = null;
	public static ImageIcon cluster_warning_normal = null;
	public static ImageIcon cluster_warning_selected = null;
	public static ImageIcon cluster_unknown_normal = null;
	public static ImageIcon cluster_unknown_selected = null;

	/**
	 * The zoom toolbar images, enlarge and narrow, each in an enable and a disable state. All four
	 * load unconditionally from images/new_view_icon/toolbar.
	 */
	public static ImageIcon enlarge_enable = null;
	public static ImageIcon enlarge_disable = null;
	public static ImageIcon narrow_enable = null;
	public static ImageIcon narrow_disable = null;

	/**
	 * The left tree's root, group and server nodes each have normal, unknown, warn and error
	 * images. The field suffix warn maps to files ending _warning.png. Server nodes add an
	 * unknown_unlogin image, which loads srv_unlogin.png.
	 */
	public static ImageIcon root_normal = null;
	public static ImageIcon root_unknown = null;
	public static ImageIcon root_warn = null;
	public static ImageIcon root_error = null;

	public static ImageIcon grp_normal = null;
	public static ImageIcon grp_unknown = null;
	public static ImageIcon grp_warn = null;
	public static ImageIcon grp_error = null;

	public static ImageIcon srv_normal = null;
	public static ImageIcon srv_unknown_unlogin = null;
	public static ImageIcon srv_unknown = null;
	public static ImageIcon srv_warn = null;
	public static ImageIcon srv_error = null;

	/**
	 * The same five server states as srv_*, loaded from the _dummy files, so virtual and real
	 * server nodes can be drawn apart in the same tree.
	 */
	public static ImageIcon virtual_srv_normal = null;
	public static ImageIcon virtual_srv_unknown_unlogin = null;
	public static ImageIcon virtual_srv_unknown = null;
	public static ImageIcon virtual_srv_warn = null;
	public static ImageIcon virtual_srv_error = null;

	// Tool bar icon
	public static ImageIcon opt_icon_toolbar_job_wizard = null;
	/**
	 * Every opt_icon_* field from here down to the heartbeat, nic, arrow and detail icons,
	 * together with the view_server_* borders and nic_heartbeat_select_background, is assigned
	 * only inside the RoseConst.isCenterViewRep block. When that flag is false at class
	 * initialization, they all stay null for the life of the class.
	 */
	public static ImageIcon opt_icon_toolbar_job_wizard_disable = null;
	public static ImageIcon opt_icon_toolbar_job_new = null;
	public static ImageIcon opt_icon_toolbar_job_new_disable = null;
	public static ImageIcon opt_icon_toolbar_job_modify = null;
	public static ImageIcon opt_icon_toolbar_job_modify_disable = null;
	public static ImageIcon opt_icon_toolbar_bring_in = null;
	public static ImageIcon opt_icon_toolbar_bring_in_disable = null;
	public static ImageIcon opt_icon_toolbar_bring_out = null;
	public static ImageIcon opt_icon_toolbar_bring_out_disable = null;
	public static ImageIcon opt_icon_toolbar_failover = null;
	public static ImageIcon opt_icon_toolbar_failover_disable = null;
	public static ImageIcon opt_icon_toolbar_takeover = null;
	public static ImageIcon opt_icon_toolbar_takeover_disable = null;
	public static ImageIcon opt_icon_toolbar_force_to_start = null;
	public static ImageIcon opt_icon_toolbar_force_to_start_disable = null;
	public static ImageIcon opt_icon_toolbar_start_verify = null;
	public static ImageIcon opt_icon_toolbar_start_verify_disable = null;
	public static ImageIcon opt_icon_toolbar_stop_verify = null;
	public static ImageIcon opt_icon_toolbar_stop_verify_disable = null;
	public static ImageIcon opt_icon_toolbar_help = null;
	public static ImageIcon opt_icon_toolbar_help_disable = null;

	/**
	 * These eight focus pieces frame a server box: three along the top, three along the bottom,
	 * and one each for the left and right sides. They load only under RoseConst.isCenterViewRep.
	 */
	public static ImageIcon opt_icon_view_server_border_top_left_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_top_mid_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_top_right_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_bottom_left_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_bottom_mid_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_bottom_right_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_left_focus_background = null;
	public static ImageIcon opt_icon_view_server_border_right_focus_background = null;

	public static ImageIcon opt_icon_view_server_title_round_left_focus_background = null;
	public static ImageIcon opt_icon_view_server_title_round_mid_focus_background = null;
	public static ImageIcon opt_icon_view_server_title_round_right_focus_background = null;

	/**
	 * The normal title pieces pair with the focus title pieces above. The normal set also has left
	 * and right border pieces and a rounded bottom row. There are no normal top or bottom corner
	 * pieces to match the focus border set.
	 */
	public static ImageIcon opt_icon_view_server_title_round_left_normal_background = null;
	public static ImageIcon opt_icon_view_server_title_round_mid_normal_background = null;
	public static ImageIcon opt_icon_view_server_title_round_right_normal_background = null;
	public static ImageIcon opt_icon_view_server_border_left_normal_background = null;
	public static ImageIcon opt_icon_view_server_border_right_normal_background = null;
	public static ImageIcon opt_icon_view_server_bottom_round_left_normal_background = null;
	public static ImageIcon opt_icon_view_server_bottom_round_mid_normal_background = null;
	public static ImageIcon opt_icon_view_server_bottom_round_right_normal_background = null;

	/**
	 * Center borders in normal and select states for the left and right sides, plus bottom pieces
	 * in normal and select states for the left, mid and right. All ten load only under
	 * RoseConst.isCenterViewRep.
	 */
	public static ImageIcon view_server_center_left_normal_border = null;
	public static ImageIcon view_server_center_right_normal_border = null;
	public static ImageIcon view_server_center_left_select_border = null;
	public static ImageIcon view_server_center_right_select_border = null;

	public static ImageIcon view_server_bottom_left_normal_background = null;
	public static ImageIcon view_server_bottom_left_select_background = null;
	public static ImageIcon view_server_bottom_mid_normal_background = null;
	public static ImageIcon view_server_bottom_mid_select_background = null;
	public static ImageIcon view_server_bottom_right_normal_background = null;
	public static ImageIcon view_server_bottom_right_select_background = null;

	/**
	 * Three heartbeat states (error, normal, part_error), each in three looks: sel, focus and
	 * plain. The sel files are named _Select with a capital S, and the exact case has to be kept
	 * for the lookup to work.
	 */
	public static ImageIcon opt_icon_view_heartbeat_error_sel = null;
	public static ImageIcon opt_icon_view_heartbeat_error_focus = null;
	public static ImageIcon opt_icon_view_heartbeat_error = null;
	public static ImageIcon opt_icon_view_heartbeat_normal_sel = null;
	public static ImageIcon opt_icon_view_heartbeat_normal_focus = null;
	public static ImageIcon opt_icon_view_heartbeat_normal = null;
	public static ImageIcon opt_icon_view_heartbeat_part_error_sel = null;
	public static ImageIcon opt_icon_view_heartbeat_part_error_focus = null;
	public static ImageIcon opt_icon_view_heartbeat_part_error = null;

	/**
	 * The owner badges for online, will and offline app services, loaded from view_center/Owner
	 * only under RoseConst.isCenterViewRep.
	 */
	public static ImageIcon opt_icon_view_app_service_online_owner = null;
	public static ImageIcon opt_icon_view_app_service_will_owner = null;
	public static ImageIcon opt_icon_view_app_service_offline_owner = null;

	/**
	 * The metro variants cross online/offline with active/standby and add will_active. They come
	 * from the same Owner directory as the owner badges but from shorter file names.
	 */
	public static ImageIcon opt_icon_view_app_service_metro_online_active = null;
	public static ImageIcon opt_icon_view_app_service_metro_online_standby = null;
	public static ImageIcon opt_icon_view_app_service_metro_offline_active = null;
	public static ImageIcon opt_icon_view_app_service_metro_offline_standby = null;
	public static ImageIcon opt_icon_view_app_service_metro_will_active = null;

	/**
	 * App service status images load from the "Resource Group" directory, whose name contains a
	 * space that must stay in the path. The two write_pause images cover the ok and error cases.
	 */
	public static ImageIcon opt_icon_view_app_service_online = null;
	public static ImageIcon opt_icon_view_app_service_offline = null;
	public static ImageIcon opt_icon_view_app_service_online_error = null;
	public static ImageIcon opt_icon_view_app_service_offline_error = null;
	public static ImageIcon opt_icon_view_app_service_write_pause_error = null;
	public static ImageIcon opt_icon_view_app_service_write_pause_ok = null;

	/**
	 * A single selection background for NIC heartbeats, loaded last in the isCenterViewRep block.
	 */
	public static ImageIcon nic_heartbeat_select_background = null;

	/**
	 * NIC status images cross three states (ok, error, part_error) with three looks (plain, focus,
	 * sel), nine fields in all, loaded under RoseConst.isCenterViewRep.
	 */
	public static ImageIcon opt_icon_view_nic_status_ok = null;
	public static ImageIcon opt_icon_view_nic_status_error = null;
	public static ImageIcon opt_icon_view_nic_status_part_error = null;
	public static ImageIcon opt_icon_view_nic_status_ok_focus = null;
	public static ImageIcon opt_icon_view_nic_status_error_focus = null;
	public static ImageIcon opt_icon_view_nic_status_part_error_focus = null;
	public static ImageIcon opt_icon_view_nic_status_ok_sel = null;
	public static ImageIcon opt_icon_view_nic_status_error_sel = null;
	public static ImageIcon opt_icon_view_nic_status_part_error_sel = null;

	/**
	 * The select, focus and unselect backgrounds for app service boxes. Check the paths in the
	 * static block to see which file each field actually receives.
	 */
	public static ImageIcon opt_icon_view_app_service_select_backgroud = null;
	public static ImageIcon opt_icon_view_app_service_focus_backgroud = null;
	public static ImageIcon opt_icon_view_app_service_unselect_backgroud = null;

	/**
	 * No assignment to this field appears in this class. The similarly named
	 * opt_icon_view_center_share_disk_arrays is the one that loads disk_arrays.png.
	 */
	public static ImageIcon opt_icon_view_app_service_disk_arrays = null;

	/**
	 * Connection line arrowheads, crossing two directions (right, left) with four link states
	 * (err, pause, stop, start), eight fields in all.
	 */
	public static ImageIcon opt_icon_view_cnn_arrow_right_err = null;
	public static ImageIcon opt_icon_view_cnn_arrow_right_pause = null;
	public static ImageIcon opt_icon_view_cnn_arrow_right_stop = null;
	public static ImageIcon opt_icon_view_cnn_arrow_right_start = null;
	public static ImageIcon opt_icon_view_cnn_arrow_left_err = null;
	public static ImageIcon opt_icon_view_cnn_arrow_left_pause = null;
	public static ImageIcon opt_icon_view_cnn_arrow_left_stop = null;
	public static ImageIcon opt_icon_view_cnn_arrow_left_start = null;

	public static ImageIcon opt_icon_view_center_share_disk_arrays = null;

	/**
	 * Property icons for the right-hand detail view, grouped by what they describe: heartbeat,
	 * data connection, mirror, replicator, target, job, file share, alias, resources, app
	 * extensions, NIC and server. All load from images/optimizeIcon/view_right under
	 * RoseConst.isCenterViewRep.
	 */
	public static ImageIcon opt_icon_view_detail_hbt = null;
	public static ImageIcon opt_icon_view_detail_hbt_type = null;
	public static ImageIcon opt_icon_view_detail_hbt_status = null;
	public static ImageIcon opt_icon_view_detail_hbt_interval = null;
	public static ImageIcon opt_icon_view_detail_hbt_max_miss_cnt = null;
	public static ImageIcon opt_icon_view_detail_hbt_prority = null;
	public static ImageIcon opt_icon_view_detail_hbt_server = null;

	public static ImageIcon opt_icon_view_detail_data = null;
	public static ImageIcon opt_icon_view_detail_data_cnn = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_dataset = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_dataset_inc = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_dataset_exc = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_src_ip = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_tgt_ip = null;
	public static ImageIcon opt_icon_view_detail_data_cnn_speed = null;

	public static ImageIcon opt_icon_view_detail_data_mirror = null;
	public static ImageIcon opt_icon_view_detail_data_mirror_left_byte = null;
	public static ImageIcon opt_icon_view_detail_data_mirror_left_time = null;
	public static ImageIcon opt_icon_view_detail_data_mirror_need_verify = null;

	public static ImageIcon opt_icon_view_detail_data_replicator = null;
	public static ImageIcon opt_icon_view_detail_data_replicator_sent_byte = null;
	public static ImageIcon opt_icon_view_detail_data_replicator_queue_left_byte = null;
	public static ImageIcon opt_icon_view_detail_data_replicator_mode = null;

	public static ImageIcon opt_icon_view_detail_data_target = null;
	public static ImageIcon opt_icon_view_detail_data_target_pagefile_used = null;

	public static ImageIcon opt_icon_view_detail_job = null;
	public static ImageIcon opt_icon_view_detail_job_general = null;
	public static ImageIcon opt_icon_view_detail_job_type = null;
	public static ImageIcon opt_icon_view_detail_job_status = null;
	public static ImageIcon opt_icon_view_detail_job_active_server = null;
	public static ImageIcon opt_icon_view_detail_job_active_ip = null;
	public static ImageIcon opt_icon_view_detail_job_active_ip_srv = null;
	public static ImageIcon opt_icon_view_detail_job_active_ip_srv_netcard = null;
	public static ImageIcon opt_icon_view_detail_job_nt_service = null;

	public static ImageIcon opt_icon_view_detail_job_fileshare = null;
	public static ImageIcon opt_icon_view_detail_job_fileshare_dir = null;

	public static ImageIcon opt_icon_view_detail_job_alias = null;
	public static ImageIcon opt_icon_view_detail_job_alias_name = null;

	public static ImageIcon opt_icon_view_detail_job_res_main = null;
	public static ImageIcon opt_icon_view_detail_job_res_sys_mon = null;

	public static ImageIcon opt_icon_view_detail_app_ext_list = null;
	public static ImageIcon opt_icon_view_detail_app_ext = null;

	public static ImageIcon opt_icon_view_detail_netcard_state = null;
	public static ImageIcon opt_icon_view_detail_netcard_ip = null;

	public static ImageIcon opt_icon_view_detail_server = null;
	public static ImageIcon opt_icon_view_detail_server_ip = null;
	public static ImageIcon opt_icon_view_detail_server_port = null;
	public static ImageIcon opt_icon_view_detail_disk_group = null;

	/**
	 * Left-view job status and show/hide sign icons, assigned only when RoseConst.isReplicator is
	 * true. This gate is independent of isCenterViewRep.
	 */
	public static ImageIcon opt_view_left_job_active_bringin_error = null;
	public static ImageIcon opt_view_left_job_active_bringin_ok = null;
	public static ImageIcon opt_view_left_job_active_bringout = null;
	public static ImageIcon opt_view_left_job_standby_bringin_error = null;
	public static ImageIcon opt_view_left_job_standby_bringin_ok = null;
	public static ImageIcon opt_view_left_job_standby_bringout = null;
	public static ImageIcon opt_view_left_sign_hide_focus = null;
	public static ImageIcon opt_view_left_sign_hide_normal = null;
	public static ImageIcon opt_view_left_sign_show_focus = null;
	public static ImageIcon opt_view_left_sign_show_normal = null;

	/**
	 * Dialog borders, the dialog background and main-window buttons, assigned only under
	 * RoseConst.isOemHIK_MINI, the same flag that picks the alternate toolbar background.
	 */
	public static ImageIcon hik_mini_simple_dlg_border_job = null;
	public static ImageIcon hik_mini_simple_dlg_border_servers = null;
	public static ImageIcon hik_mini_simple_dlg_border_heartbeat = null;
	public static ImageIcon hik_mini_simple_dlg_border_act_ip = null;
	public static ImageIcon hik_mini_simple_dlg_border_rep_ip = null;
	public static ImageIcon hik_mini_simple_dlg_border_snmp = null;
	public static ImageIcon hik_mini_dlg_bg = null;
	public static ImageIcon hik_mini_main_toolbar_bg = null;
	public static ImageIcon hik_mini_main_toolbar_cnn_srv = null;
	public static ImageIcon hik_mini_main_toolbar_language = null;
	public static ImageIcon hik_mini_main_btn_close = null;
	public static ImageIcon hik_mini_main_btn_mini = null;

	// select icon
	public static ImageIcon icon_check_box_select = loadImageIcon("images/other/checkbox_select.gif");
	/**
	 * These check box images are not final, yet they load in their own initializers before the
	 * static block runs. A caller that reassigns them changes every check box drawn afterwards.
	 */
	public static ImageIcon icon_check_box_unselect = loadImageIcon("images/other/checkbox_unselect.gif");

	// dialog imgs
	public static final ImageIcon ICON_WARN = loadImageIcon("images/dialog/warning.png");

	static {
		// The static block runs once, after all field initializers above, and its assignments
		// replace their null values. A null-initialized field moved below this block would be
		// reset to null after loading, because initializers run in the order they appear in the
		// file.
		icon_prcc_title = loadImageIcon("images/mainframe/rcc-title.png");

		versionIcon = loadImageIcon("images/twentyfour/about.png");
		background = loadImageIcon("images/twentyfour/background.png");

		// The RoseConst flags are read once, right here. Changing a flag after this class has been
		// initialized does not load the gated images and does not clear the ones already loaded.
		if (RoseConst.isOemHIK) {
			icon_tool_bar_bg = loadImageIcon("images/sixteen/toolbar/toolbar_bg.png");
		}
		if (RoseConst.isOemHIK_MINI) {
			icon_tool_bar_bg = loadImageIcon("images/hik_mini/toolbar_bg.png");
		}

		// Every image in this block is loaded by its own call. A missing file nulls only its own
		// field and does not stop the rest of the block.
		icon_tool_bar_wizard_enable = loadImageIcon("images/sixteen/toolbar/NewWiz.png");
		icon_tool_bar_new_job_enable = loadImageIcon("images/sixteen/toolbar/NewJob_Enable.png");
		icon_tool_bar_new_job_disable = loadImageIcon("images/sixteen/toolbar/NewJob_Disable.png");
		icon_tool_bar_modify_job_enable = loadImageIcon("images/sixteen/toolbar/Modify_Job.png");
		icon_tool_bar_modify_job_disable = loadImageIcon("images/sixteen/toolbar/Modify_Job_Dis.png");
		icon_tool_bar_bring_in_job_enable = loadImageIcon("images/sixteen/toolbar/BringIn_Enable.png");
		icon_tool_bar_bring_in_job_disable = loadImageIcon("images/sixteen/toolbar/BringIn_Disable.png");
		icon_tool_bar_bring_out_job_enable = loadImageIcon("images/sixteen/toolbar/BringOut_Enable.png");
		icon_tool_bar_bring_out_job_disable = loadImageIcon("images/sixteen/toolbar/BringOut_Disable.png");
		icon_tool_bar_take_over_job_enable = loadImageIcon("images/sixteen/toolbar/TakeOver.png");
		icon_tool_bar_take_over_job_disable = loadImageIcon("images/sixteen/toolbar/TakeOver_Disable.png");
		icon_tool_bar_fail_over_job_enable = loadImageIcon("images/sixteen/toolbar/FailOver_Enable.png");
		icon_tool_bar_fail_over_job_disable = loadImageIcon("images/sixteen/toolbar/FailOver_Disable.png");
		icon_tool_bar_verify_data_enable = loadImageIcon("images/sixteen/toolbar/Verify_Enable.png");
		icon_tool_bar_verify_data_disable = loadImageIcon("images/sixteen/toolbar/Verify_Disable.png");
		icon_tool_bar_stop_verify_data_enable = loadImageIcon("images/sixteen/toolbar/Stop_Verify.png");
		// The file name Stop_VerifDisable_.png is used exactly as written. Renaming either the
		// file or this string alone would leave the field null.
		icon_tool_bar_stop_verify_data_disable = loadImageIcon("images/sixteen/toolbar/Stop_VerifDisable_.png");
		icon_tool_bar_force_start_job_enable = loadImageIcon("images/sixteen/toolbar/ForceStart.png");
		icon_tool_bar_force_start_job_disable = loadImageIcon("images/sixteen/toolbar/forcestart_disable.png");
		icon_tool_bar_about_enable = loadImageIcon("images/sixteen/toolbar/Help.png");
		icon_tool_bar_real_time_res_mon_enable = loadImageIcon("images/sixteen/toolbar/real_time_resource_monitoring.png");
		icon_tool_bar_real_time_res_mon_disable = loadImageIcon("images/sixteen/toolbar/real_time_resource_monitoring_disable.png");

		icon_tool_bar_history_res_mon_enable = loadImageIcon("images/sixteen/toolbar/resource_monitoring_history.png");
		icon_tool_bar_history_res_mon_disable = loadImageIcon("images/sixteen/toolbar/resource_monitoring_history_disable.png");

		// wizard step image
		icon_wizard_step_not_sel = loadImageIcon("images/wizard/wizard_step_not_sel.png");
		icon_wizard_step_sel = loadImageIcon("images/wizard/wizard_step_sel.png");
		icon_wizard_main_left = loadImageIcon("images/wizard/wizard_left.png");

		// The event severity icons load from the root of images/sixteen, not from a subdirectory.
		icon_event_error = loadImageIcon("images/sixteen/event_error.png");
		icon_event_warning = loadImageIcon("images/sixteen/event_warning.png");
		icon_event_information = loadImageIcon("images/sixteen/event_info.png");
		image_event_debug = loadImageIcon("images/sixteen/event_debug.png");

		icon_view_detail_expand_tree_node = loadImageIcon("images/sixteen/viewdetail/tree-expand.png");
		icon_view_detail_collaps_tree_node = loadImageIcon("images/sixteen/viewdetail/tree-collaps.png");
		icon_view_detail_leaf_tree_node = loadImageIcon("images/sixteen/viewdetail/tree-leaf.png");

		// All shadow pieces and rounded title pieces come from the directory
		// images/backgroupnandshadow, spelled exactly as written.
		icon_shadow_border_right_top = loadImageIcon("images/backgroupnandshadow/right-top-border.png");
		icon_shadow_border_right = loadImageIcon("images/backgroupnandshadow/right-border.png");
		icon_shadow_border_left_bottom = loadImageIcon("images/backgroupnandshadow/left-bottom-border.png");
		icon_shadow_border_bottom = loadImageIcon("images/backgroupnandshadow/bottom-border.png");
		icon_shadow_border_right_bottom = loadImageIcon("images/backgroupnandshadow/right-bottom-border.png");

		icon_server_title_round_left_background = loadImageIcon("images/backgroupnandshadow/server_title_round_left_background.png");
		icon_server_title_round_mid_background = loadImageIcon("images/backgroupnandshadow/server_title_round_mid_background.png");
		icon_server_title_round_right_background = loadImageIcon("images/backgroupnandshadow/server_title_round_right_background.png");

		icon_server_title_round_left_focus_background = loadImageIcon("images/backgroupnandshadow/server_title_round_left_focus_background.png");
		icon_server_title_round_mid_focus_background = loadImageIcon("images/backgroupnandshadow/server_title_round_mid_focus_background.png");
		icon_server_title_round_right_focus_background = loadImageIcon("images/backgroupnandshadow/server_title_round_right_focus_background.png");

		icon_view_unit_focus_background = loadImageIcon("images/backgroupnandshadow/view_unit_background.png");

		// The assignments here follow a different order from the declarations. Order does not
		// matter within the block, since no load depends on another.
		icon_view_background_sel = loadImageIcon("images/view/backgroup-sel.png");
		icon_view_background_owner_sel = loadImageIcon("images/view/backgroup-owner-sel.png");
		icon_view_background_sel_focus = loadImageIcon("images/view/backgroup-sel-focus.png");
		icon_view_background_owner_sel_focus = loadImageIcon("images/view/backgroup-owner-sel-focus.png");
		icon_view_background_not_sel = loadImageIcon("images/view/backgroup-not-sel.png");
		icon_view_background_owner_not_sel = loadImageIcon("images/view/backgroup-owner-not-sel.png");

		// These calls fill the icon_server_* fields; the busy and error variants use the hadied
		// and habusy file names.
		icon_server_admin_ha_error = loadImageIcon("images/sixteen/server/server_hadiedadmin.png");
		icon_server_monitor_ha_error = loadImageIcon("images/sixteen/server/server_hadiedmonitor.png");
		icon_server_admin_ha_busy = loadImageIcon("images/sixteen/server/server_habusyadmin.png");
		icon_server_monitor_ha_busy = loadImageIcon("images/sixteen/server/server_habusymonitor.png");
		icon_server_unlogon_ha_error = loadImageIcon("images/sixteen/server/server_hadied.png");
		icon_server_on_unlogon = loadImageIcon("images/sixteen/server/server-on-unlogon.png");
		icon_server_on_admin = loadImageIcon("images/sixteen/server/server-on-admin.png");
		icon_server_on_monitor = loadImageIcon("images/sixteen/server/server-on-monitor.png");
		icon_server_off_unlogon = loadImageIcon("images/sixteen/server/server-off-unlogon.png");
		icon_server_off_admin = loadImageIcon("images/sixteen/server/server-off-admin.png");
		icon_server_off_monitor = loadImageIcon("images/sixteen/server/server-off-monitor.png");

		// Fills the nine nic and private-net ok, error and unknown fields.
		view_icon_nic_ok = loadImageIcon("images/view/nic/nic_normal.png");
		view_icon_nic_error = loadImageIcon("images/view/nic/nic_error.png");
		view_icon_nic_unknown = loadImageIcon("images/view/nic/nic_unknown.png");
		view_icon_private_net_socket_ok = loadImageIcon("images/view/privatenet/pnet_normal.png");
		view_icon_private_net_socket_error = loadImageIcon("images/view/privatenet/pnet_error.png");
		view_icon_private_net_socket_unknown = loadImageIcon("images/view/privatenet/pnet_unknown.png");
		view_icon_private_net_rs232_ok = loadImageIcon("images/view/privatenet/rspnet_normal.png");
		view_icon_private_net_rs232_error = loadImageIcon("images/view/privatenet/rspnet_error.png");
		view_icon_private_net_rs232_unknown = loadImageIcon("images/view/privatenet/rspnet_unknown.png");

		// Some paths use unusual spellings, such as acttive-, unkown- and
		// standby-down-targe-no-ds. Each must equal its resource name character for character, or
		// its field stays null.
		icon_view_small_app_service_Active_Active_dataset_Source = loadImageIcon("images/view/appservice/active-active-source.png");
		icon_view_small_app_service_Standby_Standby_dataset_Target = loadImageIcon("images/view/appservice/standby-standby-target.png");
		icon_view_small_app_service_Standby_Standby_dataset_Target_Pause = loadImageIcon("images/view/appservice/standby-standby-target-pause.png");
		icon_view_small_app_service_Active_Down_dataset_Source = loadImageIcon("images/view/appservice/active-down-source.png");
		icon_view_small_app_service_Active_Down_dataset_Target = loadImageIcon("images/view/appservice/active-down-target.png");
		icon_view_small_app_service_Active_Down_dataset_Target_Pause = loadImageIcon("images/view/appservice/active-down-target-pause.png");
		icon_view_small_app_service_Standby_Down_dataset_Source = loadImageIcon("images/view/appservice/standby-down-source.png");
		icon_view_small_app_service_Standby_Down_dataset_Target = loadImageIcon("images/view/appservice/standby-down-target.png");
		icon_view_small_app_service_Standby_Down_dataset_Target_Pause = loadImageIcon("images/view/appservice/standby-down-target-pause.png");
		icon_view_small_app_service_Active_Out_dataset_Source = loadImageIcon("images/view/appservice/acttive-out-source.png");
		icon_view_small_app_service_Standby_Out_dataset_Target = loadImageIcon("images/view/appservice/standby-out-target.png");
		icon_view_small_app_service_Standby_Active_dataset_Source = loadImageIcon("images/view/appservice/standby-active-source.png");
		icon_view_small_app_service_Unknown_dataset_Source = loadImageIcon("images/view/appservice/unkown-source.png");
		icon_view_small_app_service_Unknown_dataset_Target = loadImageIcon("images/view/appservice/unknown-target.png");
		icon_view_small_app_service_Unknown_dataset_Target_Pause = loadImageIcon("images/view/appservice/unknown-target-pause.png");
		icon_view_small_app_service_will_Active_dataset_source = loadImageIcon("images/view/appservice/will-active-source.png");
		icon_view_small_app_service_active_active_source_no_ds = loadImageIcon("images/view/appservice/active-active-source-no-ds.png");
		icon_view_small_app_service_active_down_source_no_ds = loadImageIcon("images/view/appservice/active-down-source-no-ds.png");
		icon_view_small_app_service_active_down_target_no_ds = loadImageIcon("images/view/appservice/active-down-target-no-ds.png");
		icon_view_small_app_service_active_out_source_no_ds = loadImageIcon("images/view/appservice/acttive-out-source-no-ds.png");
		icon_view_small_app_service_standby_active_source_no_ds = loadImageIcon("images/view/appservice/standby-active-source-no-ds.png");
		icon_view_small_app_service_standby_down_target_no_ds = loadImageIcon("images/view/appservice/standby-down-targe-no-ds.png");
		icon_view_small_app_service_standby_out_target_no_ds = loadImageIcon("images/view/appservice/standby-out-target-no-ds.png");
		icon_view_small_app_service_standby_standby_target_no_ds = loadImageIcon("images/view/appservice/standby-standby-target-no-ds.png");
		icon_view_small_app_service_unknown_target_no_ds = loadImageIcon("images/view/appservice/unknown-target-no-ds.png");
		icon_view_small_app_service_unknown_source_no_ds = loadImageIcon("images/view/appservice/unkown-source-no-ds.png");
		icon_view_small_app_service_will_active_source_no_ds = loadImageIcon("images/view/appservice/will-active-no-ds.png");

		icon_view_small_app_service_standby_stop_error = loadImageIcon("images/view/appservice/standby-stop-error.png");
		icon_view_small_app_service_standby_stop_error_no_ds = loadImageIcon("images/view/appservice/standby-stop-error-no-ds.png");

		// dir tree icons
		ICON_root = loadImageIcon("images/sixteen/group/1102.png");
		// ICON_drive is a GIF while its neighbours are PNGs; the file extension has to match the
		// real resource.
		ICON_drive = loadImageIcon("images/sixteen/dir/2001.gif");
		ICON_dir = loadImageIcon("images/sixteen/ds/124.png");
		ICON_file = loadImageIcon("images/sixteen/ds/125.png");
		ICON_expand = loadImageIcon("images/sixteen/dir/2002.png");

		// svrIcon and the dssts_ GIFs load from the same images/sixteen/ds directory used by the
		// dir tree icons.
		svrIcon = loadImageIcon("images/sixteen/ds/1371.png");
		dssts_11 = loadImageIcon("images/sixteen/ds/168.gif");
		dssts_22 = loadImageIcon("images/sixteen/ds/167.gif");
		dssts_33 = loadImageIcon("images/sixteen/ds/166.gif");

		// These two reload the same files as ICON_dir and ICON_file, producing separate ImageIcon
		// objects of the same images.
		dssts_d = loadImageIcon("images/sixteen/ds/124.png");
		dssts_f = loadImageIcon("images/sixteen/ds/125.png");

		// ClassLoader.getResource takes these names with their spaces as they are. "log_service
		// type _background.png" has a space on each side of "type", and both spaces must be kept.
		log_service_type = loadImageIcon("images/thirtytwo/log_service type _background.png");
		log_log_type = loadImageIcon("images/thirtytwo/log_log type_background.png");
		log_time = loadImageIcon("images/thirtytwo/log_specify date_background.png");
		log_button_hide = loadImageIcon("images/thirtytwo/G-Hide.png");
		log_button_down = loadImageIcon("images/thirtytwo/G-Show.png");
		log_other = loadImageIcon("images/thirtytwo/log_other_background.png");
		// The license image is loaded alongside the log images but lives in images/dialog.
		license = loadImageIcon("images/dialog/license.png");

		log_other_hide = loadImageIcon("images/thirtytwo/log_other_background_hide.png");
		log_service_type_hide = loadImageIcon("images/thirtytwo/log_service type _background_hide.png");
		log_log_type_hide = loadImageIcon("images/thirtytwo/log_log type_background_hide.png");
		log_time_hide = loadImageIcon("images/thirtytwo/log_specify date_background_hide.png");

		// Each of these _dummy file names adds a suffix to a server image loaded above, so the two
		// stay paired by base name.
		visual_server_on_unlogon = loadImageIcon("images/sixteen/server/server-on-unlogon_dummy.png");
		visual_server_on_monitor = loadImageIcon("images/sixteen/server/server-on-monitor_dummy.png");
		visual_server_on_admin = loadImageIcon("images/sixteen/server/server-on-admin_dummy.png");
		visual_server_off_unlogon = loadImageIcon("images/sixteen/server/server-off-unlogon_dummy.png");
		visual_server_off_monitor = loadImageIcon("images/sixteen/server/server-off-monitor_dummy.png");
		visual_server_off_admin = loadImageIcon("images/sixteen/server/server-off-admin_dummy.png");

		visual_server_hadied_monitor = loadImageIcon("images/sixteen/server/server_hadiedmonitor_dummy.png");
		visual_server_hadied_admin = loadImageIcon("images/sixteen/server/server_hadiedadmin_dummy.png");
		visual_server_hadied = loadImageIcon("images/sixteen/server/server_hadied_dummy.png");
		visual_server_habusy_monitor = loadImageIcon("images/sixteen/server/server_habusymonitor_dummy.png");
		visual_server_habusy_admin = loadImageIcon("images/sixteen/server/server_habusyadmin_dummy.png");

		// The file is a GIF in images/other.
		wait_async_cmd_end = loadImageIcon("images/other/waitSync.gif");

		// With RoseConst.isCenterViewRep false, none of these optimizeIcon images are loaded. Code
		// that paints them must run only under the same flag or must check for null.
		if (RoseConst.isCenterViewRep) {
			opt_icon_toolbar_job_wizard = loadImageIcon("images/optimizeIcon/toolbar/NewWiz.png");
			opt_icon_toolbar_job_wizard_disable = loadImageIcon("images/optimizeIcon/toolbar/NewWiz_dis.png");
			opt_icon_toolbar_job_new = loadImageIcon("images/optimizeIcon/toolbar/new_job.png");
			opt_icon_toolbar_job_new_disable = loadImageIcon("images/optimizeIcon/toolbar/new_job_dis.png");
			opt_icon_toolbar_job_modify = loadImageIcon("images/optimizeIcon/toolbar/Modify_Job.png");
			opt_icon_toolbar_job_modify_disable = loadImageIcon("images/optimizeIcon/toolbar/Modify_Job_dis.png");
			opt_icon_toolbar_bring_in = loadImageIcon("images/optimizeIcon/toolbar/bringin.png");
			opt_icon_toolbar_bring_in_disable = loadImageIcon("images/optimizeIcon/toolbar/bringin_dis.png");
			opt_icon_toolbar_bring_out = loadImageIcon("images/optimizeIcon/toolbar/bringout.png");
			opt_icon_toolbar_bring_out_disable = loadImageIcon("images/optimizeIcon/toolbar/bringout_dis.png");
			opt_icon_toolbar_failover = loadImageIcon("images/optimizeIcon/toolbar/failover.png");
			opt_icon_toolbar_failover_disable = loadImageIcon("images/optimizeIcon/toolbar/failover_dis.png");
			opt_icon_toolbar_takeover = loadImageIcon("images/optimizeIcon/toolbar/takeover.png");
			opt_icon_toolbar_takeover_disable = loadImageIcon("images/optimizeIcon/toolbar/takeover_dis.png");
			opt_icon_toolbar_force_to_start = loadImageIcon("images/optimizeIcon/toolbar/forced_to_start.png");
			opt_icon_toolbar_force_to_start_disable = loadImageIcon("images/optimizeIcon/toolbar/forced_to_start_dis.png");
			opt_icon_toolbar_start_verify = loadImageIcon("images/optimizeIcon/toolbar/verify.png");
			opt_icon_toolbar_start_verify_disable = loadImageIcon("images/optimizeIcon/toolbar/verify_dis.png");
			opt_icon_toolbar_stop_verify = loadImageIcon("images/optimizeIcon/toolbar/stop_verify.png");
			opt_icon_toolbar_stop_verify_disable = loadImageIcon("images/optimizeIcon/toolbar/stop_verify_dis.png");
			opt_icon_toolbar_help = loadImageIcon("images/optimizeIcon/toolbar/help.png");
			opt_icon_toolbar_help_disable = loadImageIcon("images/optimizeIcon/toolbar/help_dis.png");

			opt_icon_view_server_border_top_left_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_top_left_focus_background.png");
			opt_icon_view_server_border_top_mid_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_top_mid_focus_background.png");
			opt_icon_view_server_border_top_right_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_top_right_focus_background.png");
			opt_icon_view_server_border_bottom_left_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_bottom_left_focus_background.png");
			opt_icon_view_server_border_bottom_mid_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_bottom_mid_focus_background.png");
			opt_icon_view_server_border_bottom_right_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_bottom_right_focus_background.png");
			opt_icon_view_server_border_left_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_left_focus_background.png");
			opt_icon_view_server_border_right_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_border_focus_background/server_border_right_focus_background.png");

			opt_icon_view_server_border_left_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_border_normal_background/server_border_left_normal_background.png");
			opt_icon_view_server_border_right_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_border_normal_background/server_border_right_normal_background.png");

			// The focus title fields read the _Select_ files. Resource lookup inside a jar is case
			// sensitive, so the mix of Select and normal in these names has to match the files
			// exactly.
			opt_icon_view_server_title_round_left_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_left_Select_background.png");
			opt_icon_view_server_title_round_mid_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_mid_Select_background.png");
			opt_icon_view_server_title_round_right_focus_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_right_Select_background.png");

			opt_icon_view_server_title_round_left_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_left_normal_background.png");
			opt_icon_view_server_title_round_mid_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_mid_normal_background.png");
			opt_icon_view_server_title_round_right_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_title_round_background/server_title_round_right_normal_background.png");

			opt_icon_view_server_bottom_round_left_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_round_normal_background/server_bottom_round_left_normal_background.png");
			opt_icon_view_server_bottom_round_mid_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_round_normal_background/server_bottom_round_mid_normal_background.png");
			opt_icon_view_server_bottom_round_right_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_round_normal_background/server_bottom_round_right_normal_background.png");

			opt_icon_view_heartbeat_error_sel = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_error_Select.png");
			opt_icon_view_heartbeat_error_focus = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_error_focus.png");
			opt_icon_view_heartbeat_error = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_error_normal.png");

			opt_icon_view_heartbeat_normal_sel = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_normal_Select.png");
			opt_icon_view_heartbeat_normal_focus = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_normal_focus.png");
			opt_icon_view_heartbeat_normal = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_normal.png");

			opt_icon_view_heartbeat_part_error_sel = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_part_error_Select.png");
			opt_icon_view_heartbeat_part_error_focus = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_part_error_focus.png");
			opt_icon_view_heartbeat_part_error = loadImageIcon("images/optimizeIcon/view_center/view_heart_beat/view_heart_beat_part_error_normal.png");

			opt_icon_view_app_service_online_owner = loadImageIcon("images/optimizeIcon/view_center/Owner/view_app_service_online_owner.png");
			opt_icon_view_app_service_will_owner = loadImageIcon("images/optimizeIcon/view_center/Owner/view_app_service_will_owner.png");
			opt_icon_view_app_service_offline_owner = loadImageIcon("images/optimizeIcon/view_center/Owner/view_app_service_offline_owner.png");

			opt_icon_view_app_service_metro_online_active = loadImageIcon("images/optimizeIcon/view_center/Owner/online_active.png");
			opt_icon_view_app_service_metro_online_standby = loadImageIcon("images/optimizeIcon/view_center/Owner/online_standby.png");
			opt_icon_view_app_service_metro_offline_active = loadImageIcon("images/optimizeIcon/view_center/Owner/offline_active.png");
			opt_icon_view_app_service_metro_offline_standby = loadImageIcon("images/optimizeIcon/view_center/Owner/offline_standby.png");
			opt_icon_view_app_service_metro_will_active = loadImageIcon("images/optimizeIcon/view_center/Owner/will_active.png");

			// The "Resource Group" directory name includes a space, and that space is part of the
			// resource path.
			opt_icon_view_app_service_online = loadImageIcon("images/optimizeIcon/view_center/Resource Group/view_res_group_online.png");
			opt_icon_view_app_service_offline = loadImageIcon("images/optimizeIcon/view_center/Resource Group/view_res_group_offline.png");
			opt_icon_view_app_service_online_error = loadImageIcon("images/optimizeIcon/view_center/Resource Group/view_res_group_online_error.png");
			opt_icon_view_app_service_write_pause_error = loadImageIcon("images/optimizeIcon/view_center/Resource Group/view_res_group_online_write_pause_error.png");
			opt_icon_view_app_service_write_pause_ok = loadImageIcon("images/optimizeIcon/view_center/Resource Group/view_res_group_online_write_pause_ok.png");

			opt_icon_view_nic_status_ok = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_normal.png");
			opt_icon_view_nic_status_error = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_error_normal.png");
			opt_icon_view_nic_status_part_error = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_part_error_normal.png");
			opt_icon_view_nic_status_ok_focus = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_normal_focus.png");
			opt_icon_view_nic_status_error_focus = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_part_error_focus.png");
			opt_icon_view_nic_status_part_error_focus = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_part_error_focus.png");
			opt_icon_view_nic_status_ok_sel = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_normal_select.png");
			opt_icon_view_nic_status_error_sel = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_part_error_select.png");
			opt_icon_view_nic_status_part_error_sel = loadImageIcon("images/optimizeIcon/view_center/view_network_card/view_network_card_part_error_select.png");

			opt_icon_view_app_service_select_backgroud = loadImageIcon("images/optimizeIcon/view_center/view_app_service/view_app_service_focus_backgroup.png");
			opt_icon_view_app_service_focus_backgroud = loadImageIcon("images/optimizeIcon/view_center/view_app_service/view_app_service_select_backgroup.png");
			opt_icon_view_app_service_unselect_backgroud = loadImageIcon("images/optimizeIcon/view_center/view_app_service/view_app_service_unSelect_backgroup.png");

			opt_icon_view_cnn_arrow_right_err = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_right_err.png");
			opt_icon_view_cnn_arrow_right_pause = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_right_pause.png");
			opt_icon_view_cnn_arrow_right_stop = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_right_stop.png");
			opt_icon_view_cnn_arrow_right_start = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_right_start.png");

			opt_icon_view_cnn_arrow_left_err = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_left_err.png");
			opt_icon_view_cnn_arrow_left_pause = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_left_pause.png");
			opt_icon_view_cnn_arrow_left_stop = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_left_stop.png");
			opt_icon_view_cnn_arrow_left_start = loadImageIcon("images/optimizeIcon/view_center/arrow/view_cnn_line_arrowhead_left_start.png");

			opt_icon_view_center_share_disk_arrays = loadImageIcon("images/optimizeIcon/view_center/disk_arrays.png");

			// The detail icons load from images/optimizeIcon/view_right, one subdirectory per
			// property group.
			opt_icon_view_detail_hbt = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/private_net.png");
			opt_icon_view_detail_hbt_type = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/heartbeat_type.png");
			opt_icon_view_detail_hbt_status = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/heartbeat_status.png");
			opt_icon_view_detail_hbt_interval = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/interval.png");
			opt_icon_view_detail_hbt_max_miss_cnt = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/max_breaking.png");
			opt_icon_view_detail_hbt_prority = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/priority.png");
			opt_icon_view_detail_hbt_server = loadImageIcon("images/optimizeIcon/view_right/Property_heartbeat/server.png");

			opt_icon_view_detail_data = loadImageIcon("images/optimizeIcon/view_right/Property_job/databese.png");
			opt_icon_view_detail_data_cnn = loadImageIcon("images/optimizeIcon/view_right/Property_job/connect.png");
			opt_icon_view_detail_data_cnn_dataset = loadImageIcon("images/optimizeIcon/view_right/Property_job/data_rule.png");
			opt_icon_view_detail_data_cnn_dataset_inc = loadImageIcon("images/optimizeIcon/view_right/Property_job/include.png");
			opt_icon_view_detail_data_cnn_dataset_exc = loadImageIcon("images/optimizeIcon/view_right/Property_job/exclude.png");
			opt_icon_view_detail_data_cnn_src_ip = loadImageIcon("images/optimizeIcon/view_right/Property_job/source_ip.png");
			opt_icon_view_detail_data_cnn_tgt_ip = loadImageIcon("images/optimizeIcon/view_right/Property_job/target_ip.png");
			opt_icon_view_detail_data_cnn_speed = loadImageIcon("images/optimizeIcon/view_right/Property_job/speed.png");

			opt_icon_view_detail_data_mirror = loadImageIcon("images/optimizeIcon/view_right/Property_job/mirror.png");
			opt_icon_view_detail_data_mirror_left_byte = loadImageIcon("images/optimizeIcon/view_right/Property_job/remaining_bytes.png");
			opt_icon_view_detail_data_mirror_left_time = loadImageIcon("images/optimizeIcon/view_right/Property_job/remaining_time.png");
			opt_icon_view_detail_data_mirror_need_verify = loadImageIcon("images/optimizeIcon/view_right/Property_job/check.png");

			opt_icon_view_detail_data_replicator = loadImageIcon("images/optimizeIcon/view_right/Property_job/replication.png");
			opt_icon_view_detail_data_replicator_sent_byte = loadImageIcon("images/optimizeIcon/view_right/Property_job/sent_bytes.png");
			opt_icon_view_detail_data_replicator_queue_left_byte = loadImageIcon("images/optimizeIcon/view_right/Property_job/remaining_bytes_queue.png");
			opt_icon_view_detail_data_replicator_mode = loadImageIcon("images/optimizeIcon/view_right/Property_job/replication_type.png");

			opt_icon_view_detail_data_target = loadImageIcon("images/optimizeIcon/view_right/Property_job/target.png");
			opt_icon_view_detail_data_target_pagefile_used = loadImageIcon("images/optimizeIcon/view_right/Property_job/buffer_pool.png");

			opt_icon_view_detail_job = loadImageIcon("images/optimizeIcon/view_right/Property_job/job.png");
			opt_icon_view_detail_job_general = loadImageIcon("images/optimizeIcon/view_right/Property_job/job_general.png");
			opt_icon_view_detail_job_type = loadImageIcon("images/optimizeIcon/view_right/Property_job/job_type.png");
			opt_icon_view_detail_job_status = loadImageIcon("images/optimizeIcon/view_right/Property_job/job_status.png");
			opt_icon_view_detail_job_active_server = loadImageIcon("images/optimizeIcon/view_right/Property_job/active_server.png");
			opt_icon_view_detail_job_active_ip = loadImageIcon("images/optimizeIcon/view_right/Property_job/active_ip.png");
			opt_icon_view_detail_job_active_ip_srv = loadImageIcon("images/optimizeIcon/view_right/Property_job/server.png");
			opt_icon_view_detail_job_active_ip_srv_netcard = loadImageIcon("images/optimizeIcon/view_right/Property_job/local_ip.png");
			opt_icon_view_detail_job_nt_service = loadImageIcon("images/optimizeIcon/view_right/Property_job/NT_service.png");

			opt_icon_view_detail_job_fileshare = loadImageIcon("images/optimizeIcon/view_right/Property_job/shared.png");
			opt_icon_view_detail_job_fileshare_dir = loadImageIcon("images/optimizeIcon/view_right/Property_job/files.png");

			opt_icon_view_detail_job_alias = loadImageIcon("images/optimizeIcon/view_right/Property_job/serverbyname.png");
			opt_icon_view_detail_job_alias_name = loadImageIcon("images/optimizeIcon/view_right/Property_job/bynamelist.png");

			opt_icon_view_detail_job_res_main = loadImageIcon("images/optimizeIcon/view_right/Property_job/res_main.png");
			opt_icon_view_detail_job_res_sys_mon = loadImageIcon("images/optimizeIcon/view_right/Property_job/res_sys_mon.png");

			opt_icon_view_detail_app_ext_list = loadImageIcon("images/optimizeIcon/view_right/Property_app_ext/app_ext_list.png");
			opt_icon_view_detail_app_ext = loadImageIcon("images/optimizeIcon/view_right/Property_app_ext/app_ext.png");

			opt_icon_view_detail_netcard_state = loadImageIcon("images/optimizeIcon/view_right/Property_nic/nic_name.png");
			opt_icon_view_detail_netcard_ip = loadImageIcon("images/optimizeIcon/view_right/Property_nic/ip.png");

			opt_icon_view_detail_server = loadImageIcon("images/optimizeIcon/view_right/Property_server/server.png");
			opt_icon_view_detail_server_ip = loadImageIcon("images/optimizeIcon/view_right/Property_server/Communication_IP.png");
			opt_icon_view_detail_server_port = loadImageIcon("images/optimizeIcon/view_right/Property_server/Communication_port.png");
			opt_icon_view_detail_disk_group = loadImageIcon("images/optimizeIcon/view_right/Property_server/diskpack.png");

			// The center borders use files named Server_Border_ with a capital S and B, and a mix
			// of Select and select casing.
			view_server_center_left_normal_border = loadImageIcon("images/optimizeIcon/view_center/server_center_border/Server_Border_left_normal.png");
			view_server_center_right_normal_border = loadImageIcon("images/optimizeIcon/view_center/server_center_border/Server_Border_right_normal.png");

			view_server_center_left_select_border = loadImageIcon("images/optimizeIcon/view_center/server_center_border/Server_Border_left_Select.png");
			view_server_center_right_select_border = loadImageIcon("images/optimizeIcon/view_center/server_center_border/Server_Border_right_select.png");

			view_server_bottom_left_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_left_normal_background.png");
			view_server_bottom_left_select_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_left_select_background.png");

			view_server_bottom_mid_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_mid_normal_background.png");
			view_server_bottom_mid_select_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_mid_select_background.png");

			view_server_bottom_right_normal_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_right_normal_background.png");
			view_server_bottom_right_select_background = loadImageIcon("images/optimizeIcon/view_center/server_bottom_background/server_bottom_round_right_select_background.png");

			// This is the last image gated by isCenterViewRep.
			nic_heartbeat_select_background = loadImageIcon("images/optimizeIcon/view_center/NIC_heartbeat_select.png");
		}

		// This block is independent of isCenterViewRep, so it can run with or without the
		// center-view images loaded.
		if (RoseConst.isReplicator) {
			opt_view_left_job_active_bringin_error = loadImageIcon("images/optimizeIcon/view_left/job/active_bringin_error.png");
			opt_view_left_job_active_bringin_ok = loadImageIcon("images/optimizeIcon/view_left/job/active_bringin_ok.png");
			opt_view_left_job_active_bringout = loadImageIcon("images/optimizeIcon/view_left/job/active_bringout.png");
			opt_view_left_job_standby_bringin_error = loadImageIcon("images/optimizeIcon/view_left/job/standby_bringin_error.png");
			opt_view_left_job_standby_bringin_ok = loadImageIcon("images/optimizeIcon/view_left/job/standby_bringin_ok.png");
			opt_view_left_job_standby_bringout = loadImageIcon("images/optimizeIcon/view_left/job/standby_bringout.png");
			opt_view_left_sign_hide_focus = loadImageIcon("images/optimizeIcon/view_left/sign/hide_focus.png");
			opt_view_left_sign_hide_normal = loadImageIcon("images/optimizeIcon/view_left/sign/hide_normal.png");
			opt_view_left_sign_show_focus = loadImageIcon("images/optimizeIcon/view_left/sign/show_focus.png");
			opt_view_left_sign_show_normal = loadImageIcon("images/optimizeIcon/view_left/sign/show_normal.png");

		}
		// This block is gated by the same flag that chose icon_tool_bar_bg above. These
		// assignments are not affected by isOemHIK.
		if (RoseConst.isOemHIK_MINI) {
			hik_mini_simple_dlg_border_job = loadImageIcon("images/hik_mini/job.png");
			hik_mini_simple_dlg_border_servers = loadImageIcon("images/hik_mini/servers.png");
			hik_mini_simple_dlg_border_heartbeat = loadImageIcon("images/hik_mini/heartbeat.png");
			hik_mini_simple_dlg_border_act_ip = loadImageIcon("images/hik_mini/act_ip.png");
			hik_mini_simple_dlg_border_rep_ip = loadImageIcon("images/hik_mini/rep_ip.png");
			hik_mini_simple_dlg_border_snmp = loadImageIcon("images/hik_mini/snmp.png");
			hik_mini_dlg_bg = loadImageIcon("images/hik_mini/dlg_bg.png");

			hik_mini_main_toolbar_cnn_srv = loadImageIcon("images/hik_mini/cnn_server.png");
			hik_mini_main_toolbar_language = loadImageIcon("images/hik_mini/language.png");

			hik_mini_main_btn_close = loadImageIcon("images/hik_mini/close.png");
			hik_mini_main_btn_mini = loadImageIcon("images/hik_mini/mini.png");
		}

		// From here to the end of the block, every load is unconditional again, so cluster and
		// left tree icons exist whatever the flags are.
		cluster_error_normal = loadImageIcon("images/new_view_icon/cluster/cluster_error_normal.png");
		cluster_error_selected = loadImageIcon("images/new_view_icon/cluster/cluster_error_selected.png");
		cluster_normal_normal = loadImageIcon("images/new_view_icon/cluster/cluster_normal_normal.png");
		cluster_normal_selected = loadImageIcon("images/new_view_icon/cluster/cluster_normal_selected.png");
		cluster_warning_normal = loadImageIcon("images/new_view_icon/cluster/cluster_warning_normal.png");
		cluster_warning_selected = loadImageIcon("images/new_view_icon/cluster/cluster_warning_selected.png");
		cluster_unknown_normal = loadImageIcon("images/new_view_icon/cluster/cluster_unknow_normal.png");
		cluster_unknown_selected = loadImageIcon("images/new_view_icon/cluster/cluster_unkonw_selected.png");

		enlarge_enable = loadImageIcon("images/new_view_icon/toolbar/enlarge_enable.png");
		enlarge_disable = loadImageIcon("images/new_view_icon/toolbar/enlarge_disable.png");
		narrow_enable = loadImageIcon("images/new_view_icon/toolbar/narrow_enable.png");
		narrow_disable = loadImageIcon("images/new_view_icon/toolbar/narrow_disable.png");

		// The root, group and server tree images all come from images/new_view_icon/left_tree.
		root_normal = loadImageIcon("images/new_view_icon/left_tree/root_normal.png");
		root_unknown = loadImageIcon("images/new_view_icon/left_tree/root_unknown.png");
		root_warn = loadImageIcon("images/new_view_icon/left_tree/root_warning.png");
		root_error = loadImageIcon("images/new_view_icon/left_tree/root_error.png");

		grp_normal = loadImageIcon("images/new_view_icon/left_tree/group_normal.png");
		grp_unknown = loadImageIcon("images/new_view_icon/left_tree/group_unknown.png");
		grp_warn = loadImageIcon("images/new_view_icon/left_tree/group_warning.png");
		grp_error = loadImageIcon("images/new_view_icon/left_tree/group_error.png");

		srv_normal = loadImageIcon("images/new_view_icon/left_tree/srv_normal.png");
		srv_unknown_unlogin = loadImageIcon("images/new_view_icon/left_tree/srv_unlogin.png");
		srv_unknown = loadImageIcon("images/new_view_icon/left_tree/srv_unknown.png");
		srv_warn = loadImageIcon("images/new_view_icon/left_tree/srv_warning.png");
		srv_error = loadImageIcon("images/new_view_icon/left_tree/srv_error.png");

		// The virtual server images are the _dummy variants of the srv_* files above.
		virtual_srv_normal = loadImageIcon("images/new_view_icon/left_tree/srv_normal_dummy.png");
		virtual_srv_unknown_unlogin = loadImageIcon("images/new_view_icon/left_tree/srv_unlogin_dummy.png");
		virtual_srv_unknown = loadImageIcon("images/new_view_icon/left_tree/srv_unknown_dummy.png");
		virtual_srv_warn = loadImageIcon("images/new_view_icon/left_tree/srv_warning_dummy.png");
		virtual_srv_error = loadImageIcon("images/new_view_icon/left_tree/srv_error_dummy.png");
	}

	/**
	 * Resolves name against the classpath root, so names have no leading slash. It returns a new
	 * ImageIcon for each call, or null when loading threw. The same path passed twice yields two
	 * separate objects.
	 */
	public static ImageIcon loadImageIcon(String name) {
		ImageIcon icon = null;
		try {
			// Resources are looked up through the system class loader rather than this class's own
			// loader, so the images must be on the class path that loader sees.
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			// getResource returns null for a name it cannot find. The ImageIcon(URL) constructor
			// then throws on that null, and the catch below absorbs it, leaving icon null. An
			// exception from getSystemClassLoader is absorbed the same way.
			icon = new ImageIcon(loader.getResource(name));
		} catch (Exception E) {
		}
		// Only a thrown exception leaves icon null. A file that exists but does not decode still
		// yields a non-null icon, so it is not reported here.
		if (icon == null)
			GuiCenter.printf("Get Icon <" + name + "> Faild!\n");
		// Returning null rather than throwing keeps the static block going past a missing file, so
		// one absent image never stops the class from initializing.
		return icon;
	}

}
