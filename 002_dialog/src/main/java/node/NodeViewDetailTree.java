/*
 * Models one labelled row of a detail tree view whose kind is fixed at construction by an integer
 * type code. That code chooses both the label (toString, mostly a localized GuiLanguage or
 * GuiLanguageTools string) and the icon (getDisplayTreeIcon). The row's value lives in a separate
 * NodeViewDetailValue attached through setListNode and reached through the inherited ListNode
 * field, so getValue, setValue and isThisValue have no effect or return null or false until one is
 * attached. A few kinds show their stored name instead of a fixed label. The extra int and string
 * slots let callers carry data, and one int slot picks the active-server icon.
 */
package node;

import extend.ExpandTreeTrNode;

import gui.GuiImages;

import javax.swing.Icon;

import language.GuiLanguage;
import language.GuiLanguageTools;

public class NodeViewDetailTree extends ExpandTreeTrNode {

	private static final long serialVersionUID = -7599871897541769659L;

	/**
	 * Type codes are neither contiguous nor declared in numeric order (11 sits among the dataset
	 * codes, 33 before 32, 90 and 91 among the 50s). Each must stay distinct because toString and
	 * getDisplayTreeIcon switch on them. A new code needs a case in toString or it is labelled
	 * "Not Select", and a case in getDisplayTreeIcon or it gets no icon.
	 */
	public final static int TYPE_NODE_INVALID  = -1;
	public final static int TYPE_NODE_ROOT     = 0;

	public final static int TYPE_NODE_HOST_NAME = 1;
	public final static int TYPE_NODE_HOST_CONN_IP = 2;
	public final static int TYPE_NODE_HOST_CONN_PORT = 3;

	public final static int TYPE_NODE_NET_WORK = 5;
	public final static int TYPE_NODE_IP = 6;
	public final static int TYPE_NODE_PATH_HANDLE = 7;

	public final static int TYPE_NODE_PATH = 8;
	public final static int TYPE_NODE_PATH_TYPE     = 9;
	public final static int TYPE_NODE_PATH_PRIORITY = 10;

	public final static int TYPE_NODE_PATH_CHECK_INTERVAL = 12;
	public final static int TYPE_NODE_PATH_MAX_LOST_TIMES = 13;
	public final static int TYPE_NODE_NIC_NAME = 14;

	public final static int TYPE_NODE_DATASET_RULE_SET = 11;
	public final static int TYPE_NODE_DATASET_EXCLUDE  = 33;
	public final static int TYPE_NODE_DATASET_INCLUDE  = 32;

	public final static int TYPE_NODE_BIND_DATA        = 15;

	public final static int TYPE_NODE_CNNT_CONNECTION  = 16;
	public final static int TYPE_NODE_CONN_SOURCE_IP   = 17;
	public final static int TYPE_NODE_CONN_TARGET_IP   = 18;
	public final static int TYPE_NODE_CONN_SEND_SPEED  = 19;
	public final static int TYPE_NODE_CONN_BAND_WIDTH  = 20;

	public final static int TYPE_NODE_MIRROR			= 21;
	public final static int TYPE_NODE_MIRROR_LEFT_BYTE	= 22;
	public final static int TYPE_NODE_MIRROR_LEFT_TIME	= 23;
	public final static int TYPE_NODE_MIRROR_NEED_VERIFY= 24;

	public final static int TYPE_NODE_REPLICATION		= 25;
	public final static int TYPE_NODE_REP_SEND_BYTE		= 26;
	public final static int TYPE_NODE_REP_QUEUE			= 27;
	public final static int TYPE_NODE_REP_MODEL			= 28;

	public final static int TYPE_NODE_TARGET			= 29;
	public final static int TYPE_NODE_TARGET_PAGEFILE	= 30;

	public final static int TYPE_NODE_TARGET_ORPHAN_TRAVERSE_CNT	= 31;

	public final static int TYPE_NODE_APPLICATION_SERVICE 		= 35;
	public final static int TYPE_NODE_APP_GENERAL 				= 36;
	public final static int TYPE_NODE_APP_TYPE 					= 37;
	public final static int TYPE_NODE_APP_ACTIVE_HOST 			= 38;
	public final static int TYPE_NODE_APP_STATE 				= 39;
	public final static int TYPE_NODE_APP_GROUP_ID 				= 40;
	public final static int TYPE_NODE_APP_ACTIVE_IP 			= 41;
	public final static int TYPE_NODE_APP_ACTIVE_IP_LIST 		= 42;
	public final static int TYPE_NODE_NIC 						= 43;
	public final static int TYPE_NODE_HOST 						= 44;
	public final static int TYPE_NODE_APP_NT_SERVICE_LIST 		= 45;
	public final static int TYPE_NODE_APP_NT_SERVICE_NAME 		= 46;
	public final static int TYPE_NODE_APP_FILE_SHARED_LIST 		= 47;
	public final static int TYPE_NODE_FILE_SHARED_NAME 			= 48;
	public final static int TYPE_NODE_APP_ALIAS_LIST 			= 49;
	public final static int TYPE_NODE_APP_ALIAS 		        = 50;
	public final static int TYPE_NODE_APP_SYS_RES_MON 		    = 51;
	public final static int TYPE_NODE_APPEND_APP 				= 52;

	/**
	 * These two codes sit apart from the 35 to 54 application range, and toString takes their
	 * labels from GuiLanguageTools resource keys rather than GuiLanguage fields.
	 */
	public final static int TYPE_NODE_APP_MAIN 					= 90;
	public final static int TYPE_NODE_APP_SHARE_DISK 			= 91;

	public final static int TYPE_NODE_APP_APPEND_APP_LIST 		= 53;
	public final static int TYPE_NODE_APP_APPEND_APP_ONE 		= 54;


	public final static int TYPE_NODE_SNAPSHORT_RECOVER_PERCENT	= 60;
	public final static int TYPE_NODE_SNAPSHORT_RECOVER_SIZE	= 61;
	public final static int TYPE_NODE_SNAPSHORT_RECOVER_FINISH_SIZE	= 62;
	public final static int TYPE_NODE_SNAPSHORT_RECOVER_FILES	= 63;
	public final static int TYPE_NODE_SNAPSHORT_RECOVER_FINISH_FILES	= 64;

	public final static int TYPE_NODE_ARBITRAL_DISK_SOURCE	= 70;
	public final static int TYPE_NODE_ARBITRAL_DISK_NAME	= 71;
	public final static int TYPE_NODE_ARBITRAL_DISK_SERVERS = 72;

	public final static int TYPE_NODE_OPTIMIZE_NIC_LIST	    = 80;
	public final static int TYPE_NODE_OPTIMIZE_NIC	    	= 81;
	public final static int TYPE_NODE_OPTIMIZE_HBT_LIST	    = 82;
	public final static int TYPE_NODE_OPTIMIZE_HBT	    	= 83;
	public final static int TYPE_NODE_OPTIMIZE_HBT_STATE	= 84;
	public final static int TYPE_NODE_OPTIMIZE_NIC_STATE	= 85;
	public final static int TYPE_NODE_OPTIMIZE_ACTIVE_SERVER	= 86;

	/**
	 * Fixed for the node's lifetime because only the constructors assign it; it defaults to
	 * TYPE_NODE_INVALID and also decides whether setText takes effect.
	 */
	private int node_type = TYPE_NODE_INVALID;

	/**
	 * Defaults to 0 until setServerID is called; nothing in this class reads it besides the
	 * getter.
	 */
	private int serverID;
	/**
	 * Label text returned by toString for the name-bearing kinds and compared by isThis; it can be
	 * null when the first constructor receives null.
	 */
	private String string = null;

	/**
	 * Caller-owned extra slots that are stored and returned unchanged; of these, only append_i_1
	 * is read inside the class, by getDisplayTreeIcon, where its default of -1 selects the plain
	 * server icon.
	 */
	private String append_s    = null;
	private int    append_i_1  = -1;
	private int    append_i_2  = -1;

	/**
	 * A null name is kept as is, so toString returns null for the kinds that show the stored name,
	 * and isThis always returns false.
	 */
	public NodeViewDetailTree(String name, int nodetype) {
		super();
		string = name;
		this.node_type = nodetype;
	}

	/**
	 * Starts with an empty label rather than null, so name-showing kinds render as empty text and
	 * isThis("") returns true.
	 */
	public NodeViewDetailTree(int nodetype) {
		super();
		node_type = nodetype;
		string = "";
	}

	/**
	 * Attaches the value node that getValue, setValue and isThisValue read through the inherited
	 * ListNode field; until this is called, those methods return null or false, or do nothing.
	 */
	public void setListNode(NodeViewDetailValue node) {
		super.setListNode(node);
	}

	public int getNodeType() {
		return this.node_type;
	}

	/**
	 * Changes the label only when node_type is negative, and among the declared codes only
	 * TYPE_NODE_INVALID (-1) is negative. For every other kind the call is silently ignored, so a
	 * typed node's name must be passed to the constructor instead.
	 */
	public void setText(String str) {
		if (this.node_type < 0)
			string = str;
	}

	public String getText() {
		return string;
	}

	public void setServerID(int id) {
		serverID = id;
	}

	public int getServerID() {
		return serverID;
	}

	public void setAppendInt1(int int1) {
		append_i_1 = int1;
	}

	public int getAppendInt1() {
		return append_i_1;
	}

	public void setAppendInt2(int int2) {
		append_i_2 = int2;
	}

	public int getAppendInt2() {
		return append_i_2;
	}

	public void setAppendString(String str) {
		append_s = str;
	}

	public String getAppendString() {
		return append_s;
	}

	//get Value
	public String getValue() {
		// With no value node attached, null is reported rather than an exception being raised.
		if (ListNode == null)
			return null;

		return ListNode.getText();
	}

	//set value
	public void setValue(String value) {
		// Without an attached value node the new value is dropped with no error.
		if (ListNode == null)
			return;

		ListNode.setText(value);
	}

	/**
	 * Case-insensitive match against the attached value's text, so "ON" matches "on". It returns
	 * false for a null argument or no attached node, and also when the value text is null, because
	 * equalsIgnoreCase(null) is false.
	 */
	public boolean isThisValue(String value) {
		if ( (value != null) && (ListNode != null))
			return value.equalsIgnoreCase(getValue());
		else
			return false;
	}

	/**
	 * Case-sensitive match against the label text, unlike isThisValue's case-insensitive match
	 * against the value; false if either side is null.
	 */
	public boolean isThis(String name) {
		if ( (string == null) || (name == null))
			return false;
		else
			return string.equals(name);
	}

	/**
	 * Label shown in the tree. Name-bearing kinds (invalid, shared name, host, NIC, NT service
	 * name, disk name, single appended app, disk servers, active server) return the stored string.
	 * The root returns empty text, most other kinds return a localized constant, and a type code
	 * with no case falls through to "Not Select".
	 */
	public String toString() {
		switch (node_type) {
		case TYPE_NODE_INVALID:
		case TYPE_NODE_FILE_SHARED_NAME:
		case TYPE_NODE_HOST:
		case TYPE_NODE_NIC:
		case TYPE_NODE_APP_NT_SERVICE_NAME:
		case TYPE_NODE_ARBITRAL_DISK_NAME:
		case TYPE_NODE_APP_APPEND_APP_ONE:
			return string;

		case TYPE_NODE_ROOT:
			return "";

		case TYPE_NODE_HOST_NAME:
			return GuiLanguage.text_host_server.tag_s;

		case TYPE_NODE_HOST_CONN_IP:
			return GuiLanguage.text_host_connect_ip.tag_s;

		case TYPE_NODE_HOST_CONN_PORT:
			return GuiLanguage.text_host_connect_port.tag_s;

		case TYPE_NODE_NET_WORK:
			return GuiLanguage.text_nic_handle.tag_s;

		// This label is a fixed literal and is not taken from the language tables.
		case TYPE_NODE_IP:
			return "IP";

		case TYPE_NODE_PATH_HANDLE:
			return GuiLanguage.text_private_net_list.tag_s;

		case TYPE_NODE_PATH:
			 return GuiLanguage.text_private_net_handle.tag_s;

		case TYPE_NODE_NIC_NAME:
			return GuiLanguage.text_nic_name.tag_s;

		case TYPE_NODE_PATH_CHECK_INTERVAL:
			return GuiLanguage.text_private_net_interval.tag_s;

		case TYPE_NODE_PATH_MAX_LOST_TIMES:
			return GuiLanguage.text_private_net_maxmiss.tag_s;

		case TYPE_NODE_PATH_TYPE:
			return GuiLanguage.text_private_net_type.tag_s;

		case TYPE_NODE_PATH_PRIORITY:
			return GuiLanguage.text_private_net_priority.tag_s;

		case TYPE_NODE_DATASET_RULE_SET:
			return GuiLanguage.text_dataset_rule_set.tag_s;

		case TYPE_NODE_DATASET_EXCLUDE:
			return GuiLanguage.text_dataset_rule_exclude.tag_s;

		case TYPE_NODE_DATASET_INCLUDE:
			return GuiLanguage.text_dataset_rule_include.tag_s;

		case TYPE_NODE_CNNT_CONNECTION:
			return GuiLanguage.text_cnnt_connection_state.tag_s;

		case TYPE_NODE_BIND_DATA:
			return GuiLanguage.text_app_service_data_bind.tag_s;

		case TYPE_NODE_CONN_SOURCE_IP:
			return GuiLanguage.text_source_ip.tag_s;

		case TYPE_NODE_CONN_TARGET_IP:
			return GuiLanguage.text_target_ip.tag_s;

		case TYPE_NODE_CONN_SEND_SPEED:
			return GuiLanguage.text_cnnt_connect_speed.tag_s;

		case TYPE_NODE_CONN_BAND_WIDTH:
			return GuiLanguage.text_cnnt_connect_bandwidth.tag_s;

		case TYPE_NODE_MIRROR:
			return GuiLanguage.text_cnnt_mirror_state.tag_s;

		case TYPE_NODE_MIRROR_LEFT_BYTE:
			return GuiLanguage.text_cnnt_mirror_left_bytes.tag_s;

		case TYPE_NODE_MIRROR_LEFT_TIME:
			return GuiLanguage.text_cnnt_mirror_left_time.tag_s;

		case TYPE_NODE_MIRROR_NEED_VERIFY:
			return GuiLanguage.text_cnnt_mirror_need_verify.tag_s;

		case TYPE_NODE_REPLICATION:
			return GuiLanguage.text_cnnt_rep_state.tag_s;

		case TYPE_NODE_REP_SEND_BYTE:
			return GuiLanguage.text_cnnt_rep_sent_byte.tag_s;

		case TYPE_NODE_REP_QUEUE:
			return GuiLanguage.text_cnnt_rep_queue_bytes.tag_s;

		case TYPE_NODE_REP_MODEL:
			return GuiLanguage.text_cnnt_rep_model.tag_s;

		case TYPE_NODE_TARGET:
			return GuiLanguage.text_cnnt_target_side.tag_s;

		case TYPE_NODE_TARGET_PAGEFILE:
			return GuiLanguage.text_cnnt_target_pagefile_used.tag_s;

		case TYPE_NODE_TARGET_ORPHAN_TRAVERSE_CNT:
			return GuiLanguage.text_cnnt_target_orphan_traverse_cnt.tag_s;

		case TYPE_NODE_APPLICATION_SERVICE:
			return GuiLanguage.text_app_service_flag.tag_s;

		case TYPE_NODE_APP_GENERAL:
			return GuiLanguage.text_app_service_general.tag_s;

		case TYPE_NODE_APP_TYPE:
			return GuiLanguage.text_app_service_general_type.tag_s;

		case TYPE_NODE_APP_ACTIVE_HOST:
			return GuiLanguage.text_app_service_general_active_server.tag_s;

		case TYPE_NODE_APP_STATE:
			return GuiLanguage.text_app_service_general_state.tag_s;

		case TYPE_NODE_APP_GROUP_ID:
			return GuiLanguage.text_app_service_general_groupId.tag_s;

		case TYPE_NODE_APP_ACTIVE_IP:
			return GuiLanguage.text_app_service_active_ip.tag_s;

		// The IP list node and the single active-IP node share one label, so they differ only by
		// position in the tree.
		case TYPE_NODE_APP_ACTIVE_IP_LIST:
			return GuiLanguage.text_app_service_active_ip.tag_s;

		case TYPE_NODE_APP_NT_SERVICE_LIST:
			return GuiLanguage.text_app_service_nt_service.tag_s;

		case TYPE_NODE_APP_FILE_SHARED_LIST:
			return GuiLanguage.text_app_service_file_shared.tag_s;

		case TYPE_NODE_APP_ALIAS_LIST:
			return GuiLanguage.text_app_service_host_alias.tag_s;

		case TYPE_NODE_APP_ALIAS:
			// Numbered by 1-based position under the parent: the third alias child gets the alias
			// text followed by 3. The node must already be added to a parent when the label is
			// built, and the number shifts if earlier siblings are inserted or removed.
			int no = getParent().getIndex(this) +1 ;
			return GuiLanguage.text_app_service_alias.tag_s + no;

		case TYPE_NODE_APP_SYS_RES_MON:
			return GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_RESOURCE_MONITOR");

		// Both append kinds share one resource title.
		case TYPE_NODE_APPEND_APP:
		case TYPE_NODE_APP_APPEND_APP_LIST:
			return GuiLanguageTools.getResource("DLG_APPEND_TITLE");

		case TYPE_NODE_APP_MAIN:
			return GuiLanguageTools.getResource("MSG_JOB_MAIN_PART_RES");

		case TYPE_NODE_APP_SHARE_DISK:
			return GuiLanguageTools.getResource("TABTITLE_SHARE_DISK");

		case TYPE_NODE_SNAPSHORT_RECOVER_PERCENT:
			return GuiLanguage.text_snapshort_recover_percent.tag_s;

		case TYPE_NODE_SNAPSHORT_RECOVER_SIZE:
			return GuiLanguage.text_snapshort_recover_size.tag_s;

		case TYPE_NODE_SNAPSHORT_RECOVER_FINISH_SIZE:
			return GuiLanguage.text_snapshort_recover_finish_size.tag_s;

		case TYPE_NODE_SNAPSHORT_RECOVER_FILES:
			return GuiLanguage.text_snapshort_recover_files.tag_s;

		case TYPE_NODE_SNAPSHORT_RECOVER_FINISH_FILES:
			return GuiLanguage.text_snapshort_recover_finish_files.tag_s;

		case TYPE_NODE_ARBITRAL_DISK_SOURCE:
			return GuiLanguageTools.getResource("TXT_DISK_GROUP");

		// Like the kinds grouped at the top, these two show the stored name.
		case TYPE_NODE_ARBITRAL_DISK_SERVERS:
			return string;

		case TYPE_NODE_OPTIMIZE_NIC_LIST:
			return GuiLanguage.string_view_detail_tree_nic_list.tag_s;

		case TYPE_NODE_OPTIMIZE_NIC:
			// Reuses the NIC handle label, as TYPE_NODE_NET_WORK does.
			return GuiLanguage.text_nic_handle.tag_s;

		case TYPE_NODE_OPTIMIZE_HBT_LIST:
			return GuiLanguage.string_view_detail_tree_hbt_list.tag_s;

		case TYPE_NODE_OPTIMIZE_HBT:
			// Reuses the private-net handle label, as TYPE_NODE_PATH does.
			return GuiLanguage.text_private_net_handle.tag_s;

		case TYPE_NODE_OPTIMIZE_HBT_STATE:
			return GuiLanguage.string_view_detail_tree_hbt_state.tag_s;

		case TYPE_NODE_OPTIMIZE_NIC_STATE:
			return GuiLanguage.string_view_detail_tree_nic_state.tag_s;

		case TYPE_NODE_OPTIMIZE_ACTIVE_SERVER:
			return string;
		}

		return"Not Select";
	}


	/**
	 * Icon for the row chosen by type code. Kinds without a case return null, which means no icon
	 * from this method. These include the root, NET_WORK, PATH_HANDLE, PATH, NIC_NAME,
	 * CONN_BAND_WIDTH, APP_GROUP_ID, the snapshot kinds, and the NIC and HBT list headers.
	 */
	public Icon getDisplayTreeIcon() {
		switch (node_type) {
			case TYPE_NODE_HOST_NAME:
				return GuiImages.opt_icon_view_detail_server;

			//host connect addr
			case TYPE_NODE_HOST_CONN_IP:
				return GuiImages.opt_icon_view_detail_server_ip;

			case TYPE_NODE_HOST_CONN_PORT:
				return GuiImages.opt_icon_view_detail_server_port;


			case TYPE_NODE_IP:
				return GuiImages.opt_icon_view_detail_netcard_ip;

			case TYPE_NODE_PATH_TYPE:
				return GuiImages.opt_icon_view_detail_hbt_type;

			case TYPE_NODE_PATH_PRIORITY:
				return GuiImages.opt_icon_view_detail_hbt_prority;

			case TYPE_NODE_DATASET_RULE_SET:
				return GuiImages.opt_icon_view_detail_data_cnn_dataset;

			case TYPE_NODE_PATH_CHECK_INTERVAL:
				return GuiImages.opt_icon_view_detail_hbt_interval;

			case TYPE_NODE_PATH_MAX_LOST_TIMES:
				return GuiImages.opt_icon_view_detail_hbt_max_miss_cnt;

			case TYPE_NODE_BIND_DATA:
				return GuiImages.opt_icon_view_detail_data;

			case TYPE_NODE_CNNT_CONNECTION:
				return GuiImages.opt_icon_view_detail_data_cnn;

			case TYPE_NODE_CONN_SOURCE_IP:
				return GuiImages.opt_icon_view_detail_data_cnn_src_ip;

			case TYPE_NODE_CONN_TARGET_IP:
				return GuiImages.opt_icon_view_detail_data_cnn_tgt_ip;

			case TYPE_NODE_CONN_SEND_SPEED:
				return GuiImages.opt_icon_view_detail_data_cnn_speed;

			case TYPE_NODE_MIRROR:
				return GuiImages.opt_icon_view_detail_data_mirror;

			case TYPE_NODE_MIRROR_LEFT_BYTE:
				return GuiImages.opt_icon_view_detail_data_mirror_left_byte;

			case TYPE_NODE_MIRROR_LEFT_TIME:
				return GuiImages.opt_icon_view_detail_data_mirror_left_time;

			case TYPE_NODE_MIRROR_NEED_VERIFY:
				return GuiImages.opt_icon_view_detail_data_mirror_need_verify;

			case TYPE_NODE_REPLICATION:
				return GuiImages.opt_icon_view_detail_data_replicator;

			case TYPE_NODE_REP_SEND_BYTE:
				return GuiImages.opt_icon_view_detail_data_replicator_sent_byte;

			case TYPE_NODE_REP_QUEUE:
				return GuiImages.opt_icon_view_detail_data_replicator_queue_left_byte;

			case TYPE_NODE_REP_MODEL:
				return GuiImages.opt_icon_view_detail_data_replicator_mode;

			case TYPE_NODE_TARGET:
				return GuiImages.opt_icon_view_detail_data_target;

			case TYPE_NODE_TARGET_PAGEFILE:
				return GuiImages.opt_icon_view_detail_data_target_pagefile_used;

			case TYPE_NODE_DATASET_INCLUDE:
				return GuiImages.opt_icon_view_detail_data_cnn_dataset_inc;

			case TYPE_NODE_DATASET_EXCLUDE:
				return GuiImages.opt_icon_view_detail_data_cnn_dataset_exc;

			case TYPE_NODE_APPLICATION_SERVICE:
				return GuiImages.opt_icon_view_detail_job;

			case TYPE_NODE_APP_GENERAL:
				return GuiImages.opt_icon_view_detail_job_general;

			case TYPE_NODE_APP_TYPE:
				return GuiImages.opt_icon_view_detail_job_type;

			case TYPE_NODE_APP_ACTIVE_HOST:
				return GuiImages.opt_icon_view_detail_job_active_server;

			case TYPE_NODE_APP_STATE:
				return GuiImages.opt_icon_view_detail_job_status;

			case TYPE_NODE_APP_ACTIVE_IP:
			case TYPE_NODE_APP_ACTIVE_IP_LIST:
				return GuiImages.opt_icon_view_detail_job_active_ip;

			case TYPE_NODE_NIC:
				return GuiImages.opt_icon_view_detail_job_active_ip_srv_netcard;

			case TYPE_NODE_HOST:
				return GuiImages.opt_icon_view_detail_server;

			case TYPE_NODE_APP_NT_SERVICE_LIST:
				return GuiImages.opt_icon_view_detail_job_nt_service;

			case TYPE_NODE_APP_FILE_SHARED_LIST:
				return GuiImages.opt_icon_view_detail_job_fileshare;

			case TYPE_NODE_FILE_SHARED_NAME:
				return GuiImages.opt_icon_view_detail_job_fileshare_dir;

			case TYPE_NODE_APP_ALIAS_LIST:
				return GuiImages.opt_icon_view_detail_job_alias;

			case TYPE_NODE_APP_ALIAS:
				return GuiImages.opt_icon_view_detail_job_alias_name;

			case TYPE_NODE_APP_SYS_RES_MON:
				return GuiImages.opt_icon_view_detail_job_res_sys_mon;

			// Returned explicitly, which gives the same result as falling through to the default
			// null.
			case TYPE_NODE_APPEND_APP:
				return null;

			case TYPE_NODE_APP_MAIN:
				return GuiImages.opt_icon_view_detail_job_res_main;

			case TYPE_NODE_APP_APPEND_APP_LIST:
				return GuiImages.opt_icon_view_detail_app_ext_list;

			case TYPE_NODE_APP_APPEND_APP_ONE:
				return GuiImages.opt_icon_view_detail_app_ext;

			// The shared-disk kind reuses the main-resource icon, so the two rows look alike.
			case TYPE_NODE_APP_SHARE_DISK:
				return GuiImages.opt_icon_view_detail_job_res_main;

			case TYPE_NODE_ARBITRAL_DISK_NAME:
				return GuiImages.opt_icon_view_detail_disk_group;

			case TYPE_NODE_OPTIMIZE_HBT:
				return GuiImages.opt_icon_view_detail_hbt;

			case TYPE_NODE_OPTIMIZE_HBT_STATE:
				return GuiImages.opt_icon_view_detail_hbt_status;

			case TYPE_NODE_OPTIMIZE_NIC_STATE:
				return GuiImages.opt_icon_view_detail_netcard_state;

			case TYPE_NODE_OPTIMIZE_ACTIVE_SERVER:
				// append_i_1 acts as a flag here: 1 selects the active-IP server icon, while any
				// other value, including the default -1, selects the plain server icon.
				if(append_i_1 == 1)
					return GuiImages.opt_icon_view_detail_job_active_ip_srv;

				return GuiImages.opt_icon_view_detail_server;
		}

		// Reached by every kind without a case above, so the caller must cope with a null icon.
		return null;
	}
}
