package gui.action;

/**
 * State of the focused view that decides which menu items and tool buttons are enabled. A view
 * fills it and hands it to ActionBuilder.post_action; each ActionObject rule tests it slot by slot
 * through get_value.
 *
 * <p>Slots (get_value): a boolean gives 1 for true and 2 for false; a count or state gives one
 * bit for its value; 0 means unknown and matches no plain condition.
 * <pre>
 *  0 focused object: server 1, job 2, private net 4, cluster 8, nic 16, group 32
 *  2/3/4 online, 5/6/7 logged on, 8/9/10 logged on as admin, 11/12/13 valid licence,
 *  14/15/16 HA idle, 17/18/19 path count at max, 27/28/29 job count at max,
 *  40/41/42 HA alive: each for this server / the left server / the right server
 * 20 the job's connection (1 started, its transmit paused too; 2 stopped; 0 no line)
 * 21 full mirror state (1 not mirroring, verifying too; 2 mirroring; 4 paused)
 * 22 verify running            23 target write paused          24 target state (bit of it)
 * 25 server on the left        30 selected path not ok         31 no local ok path
 * 32 ok paths (1 none, 2 one, 4 more)      33 server has jobs
 * 34 job data (1 dataset only, 2 job without data, 4 job with data)
 * 35 job state (bit of state - 48)         36 transmit paused  37 two servers in one group
 * 43 server in a group  44 job detached  45 job ok  46 job not updating online
 * 47 job of type 10     48 both servers logged on
 * </pre>
 */
public class ActionData
{
	/** type of the view that filled it (InterfaceFocus TYPE_ codes), -1 for none */
	public int object_type = -1;
	/** id of the view that filled it */
	public int object_id = 0;
	/**
	 * A view that has just taken focus sets this; ActionBuilder then lets through only later posts
	 * with the same type and id.
	 */
	public boolean focus_changed = false;

	/* server */
	public int server_logon_count = 0;
	public boolean server_is_online = false;
	public boolean server_is_logon = false;
	/** 2 admin, 1 user, 0 none */
	public int server_logon_level = 0;
	public boolean server_is_valid_license = false;
	public boolean server_ha_is_idle = false;
	public boolean ha_is_alive = false;
	public boolean is_in_group = false;
	/** 0 left, 1 right, -1 unknown */
	public int server_align = -1;

	public boolean server_left_is_oneline = false;
	public boolean server_left_is_logon = false;
	public int server_left_logon_level = 0;
	public boolean server_left_is_valid_license = false;
	public boolean server_left_ha_is_idle = false;
	public boolean ha_left_is_alive = false;

	public boolean server_right_is_oneline = false;
	public boolean server_right_is_logon = false;
	public int server_right_logon_level = 0;
	public boolean server_right_is_valid_license = false;
	public boolean server_right_ha_is_idle = false;
	public boolean ha_right_is_alive = false;

	/* cluster and paths */
	public boolean server_twos_in_same_group = false;
	public int path_count = 0;
	public int path_ok_count = 0;
	public boolean path_count_reach_max = false;
	public boolean path_left_count_reach_max = false;
	public boolean path_right_count_reach_max = false;
	public boolean path_selected_is_ok = false;
	public boolean local_path_count_equal_0 = false;

	/* jobs */
	public int job_count = 0;
	public boolean job_count_reach_max = false;
	public boolean job_left_count_reach_max = false;
	public boolean job_right_count_reach_max = false;
	/**
	 * Slot 35 takes this minus 48, so values 48 to 71 map to bits 0 to 23. For example, 50 gives 1
	 * << 2 = 4. Anything else, -1 included, is unknown.
	 */
	public int job_state = -1;
	public boolean job_is_ok = false;
	public boolean job_doing_updateOnline = false;
	/** 0 dataset without job, 1 job without data, 2 job with data, -1 unknown */
	public int job_with_dataset = -1;
	public boolean job_detached = false;
	/** -1 for a job of type 10, 1 for the others */
	public int job_type = 0;

	/* connection of the job */
	public int connection_full_mirror_status = -1;
	/**
	 * Read by slot 20 only while connection_is_have_line is true.
	 */
	public int connection_status = -1;
	public boolean connection_transmit_paused = false;
	public int connection_target_state = -1;
	public boolean connection_target_write_paused = false;
	public boolean connection_is_have_line = false;
	public boolean connection_verify_doing = false;

	/**
	 * object_id stays 0 until the view sets it.
	 */
	public ActionData(int type)
	{
		object_type = type;
	}

	public void set_server_align(int align)
	{
		server_align = align;
	}

	/**
	 * True when this state carries the part of the given view type: a job, nic or private net
	 * view also fills the state of its server (type 4).
	 */
	public boolean has_part(int type)
	{
		if (type == object_type)
			return true;
		// Object types 1 to 3 are job, nic and private net (see slot 0), and each of them carries
		// its server's state too.
		return type == 4 && object_type >= 1 && object_type <= 3;
	}

	public int get_value(int slot)
	{
		switch (slot)
		{
		case 0:
			// The bits do not follow the type numbers. For example, type 4 (server) gives 1, and
			// type 2 (nic) gives 16.
			switch (object_type)
			{
			case 4: return 1;
			case 1: return 2;
			case 3: return 4;
			case 5: return 8;
			case 2: return 16;
			case 6: return 32;
			default: return 0;
			}
		case 2: return bool(server_is_online);
		case 3: return bool(server_left_is_oneline);
		case 4: return bool(server_right_is_oneline);
		case 5: return bool(server_is_logon);
		case 6: return bool(server_left_is_logon);
		case 7: return bool(server_right_is_logon);
		case 8: return level(server_logon_level);
		case 9: return level(server_left_logon_level);
		case 10: return level(server_right_logon_level);
		case 11: return bool(server_is_valid_license);
		case 12: return bool(server_left_is_valid_license);
		case 13: return bool(server_right_is_valid_license);
		case 14: return bool(server_ha_is_idle);
		case 15: return bool(server_left_ha_is_idle);
		case 16: return bool(server_right_ha_is_idle);
		case 17: return bool(path_count_reach_max);
		case 18: return bool(path_left_count_reach_max);
		case 19: return bool(path_right_count_reach_max);
		// Without a line the slot is unknown. Otherwise status 1 gives 1 and any other status
		// gives 2.
		case 20: return connection_is_have_line ? bool(connection_status == 1) : 0;
		// the view passes the states other than its full-mirror codes (0, 1, 2) on unchanged
		case 21: return state(connection_full_mirror_status > 2 ? 0 : connection_full_mirror_status);
		case 22: return bool(connection_verify_doing);
		case 23: return bool(connection_target_write_paused);
		case 24: return state(connection_target_state);
		// Align 0 gives 1, align 1 gives 2, and -1 or any other value gives unknown.
		case 25: return server_align == 0 ? 1 : (server_align == 1 ? 2 : 0);
		case 27: return bool(job_count_reach_max);
		case 28: return bool(job_left_count_reach_max);
		case 29: return bool(job_right_count_reach_max);
		// a path that is not OK may always be deleted; an OK one only while another stays
		case 30: return bool(!path_selected_is_ok);
		case 31: return bool(local_path_count_equal_0);
		// Zero or negative gives 1, exactly one gives 2, and two or more give 4.
		case 32: return path_ok_count <= 0 ? 1 : (path_ok_count == 1 ? 2 : 4);
		case 33: return bool(job_count > 0);
		// 0 gives 1, 1 gives 2, 2 gives 4, and -1 gives 0 (unknown).
		case 34: return state(job_with_dataset);
		case 35: return state(job_state - 48);
		case 36: return bool(connection_transmit_paused);
		case 37: return bool(server_twos_in_same_group);
		case 40: return bool(ha_is_alive);
		case 41: return bool(ha_left_is_alive);
		case 42: return bool(ha_right_is_alive);
		case 43: return bool(is_in_group);
		case 44: return bool(job_detached);
		case 45: return bool(job_is_ok);
		case 46: return bool(!job_doing_updateOnline);
		case 47: return bool(job_type == -1);
		case 48: return bool(server_logon_count >= 2);
		// Slots 1, 26, 38, 39 and anything above 48 are always unknown, so a plain condition on
		// them never holds.
		default: return 0;
		}
	}

	private static int bool(boolean b)
	{
		// A boolean slot is never 0 (unknown), and a condition of 3 on it always holds.
		return b ? 1 : 2;
	}

	private static int level(int logonLevel)
	{
		// Admin (2) gives 1, user (1) gives 2, and none (0) gives unknown.
		return logonLevel == 2 ? 1 : (logonLevel == 1 ? 2 : 0);
	}

	private static int state(int value)
	{
		// A value from 0 to 23 gives one bit: 0 gives 1, 2 gives 4, and 23 gives 0x800000, which
		// stays inside the 24-bit mask of ActionObject. A value outside that range gives 0.
		return (value < 0 || value > 23) ? 0 : (1 << value);
	}

	public ActionData Clone()
	{
		// The constructor sets object_type; copy_from copies every other field.
		ActionData data = new ActionData(object_type);
		data.copy_from(this);
		return data;
	}

	/**
	 * A field added to this class must also be added here and in is_same, or copies and
	 * comparisons will miss it.
	 */
	private void copy_from(ActionData d)
	{
		object_id = d.object_id;
		focus_changed = d.focus_changed;
		server_logon_count = d.server_logon_count;
		server_is_online = d.server_is_online;
		server_is_logon = d.server_is_logon;
		server_logon_level = d.server_logon_level;
		server_is_valid_license = d.server_is_valid_license;
		server_ha_is_idle = d.server_ha_is_idle;
		ha_is_alive = d.ha_is_alive;
		is_in_group = d.is_in_group;
		server_align = d.server_align;
		server_left_is_oneline = d.server_left_is_oneline;
		server_left_is_logon = d.server_left_is_logon;
		server_left_logon_level = d.server_left_logon_level;
		server_left_is_valid_license = d.server_left_is_valid_license;
		server_left_ha_is_idle = d.server_left_ha_is_idle;
		ha_left_is_alive = d.ha_left_is_alive;
		server_right_is_oneline = d.server_right_is_oneline;
		server_right_is_logon = d.server_right_is_logon;
		server_right_logon_level = d.server_right_logon_level;
		server_right_is_valid_license = d.server_right_is_valid_license;
		server_right_ha_is_idle = d.server_right_ha_is_idle;
		ha_right_is_alive = d.ha_right_is_alive;
		server_twos_in_same_group = d.server_twos_in_same_group;
		path_count = d.path_count;
		path_ok_count = d.path_ok_count;
		path_count_reach_max = d.path_count_reach_max;
		path_left_count_reach_max = d.path_left_count_reach_max;
		path_right_count_reach_max = d.path_right_count_reach_max;
		path_selected_is_ok = d.path_selected_is_ok;
		local_path_count_equal_0 = d.local_path_count_equal_0;
		job_count = d.job_count;
		job_count_reach_max = d.job_count_reach_max;
		job_left_count_reach_max = d.job_left_count_reach_max;
		job_right_count_reach_max = d.job_right_count_reach_max;
		job_state = d.job_state;
		job_is_ok = d.job_is_ok;
		job_doing_updateOnline = d.job_doing_updateOnline;
		job_with_dataset = d.job_with_dataset;
		job_detached = d.job_detached;
		job_type = d.job_type;
		connection_full_mirror_status = d.connection_full_mirror_status;
		connection_status = d.connection_status;
		connection_transmit_paused = d.connection_transmit_paused;
		connection_target_state = d.connection_target_state;
		connection_target_write_paused = d.connection_target_write_paused;
		connection_is_have_line = d.connection_is_have_line;
		connection_verify_doing = d.connection_verify_doing;
	}

	/**
	 * Compares every field, focus_changed included.
	 */
	public boolean is_same(ActionData d)
	{
		if (d == null)
			return false;
		// Because focus_changed is compared, a focus post and a plain post of the same state
		// differ.
		return object_type == d.object_type
			&& object_id == d.object_id
			&& focus_changed == d.focus_changed
			&& server_logon_count == d.server_logon_count
			&& server_is_online == d.server_is_online
			&& server_is_logon == d.server_is_logon
			&& server_logon_level == d.server_logon_level
			&& server_is_valid_license == d.server_is_valid_license
			&& server_ha_is_idle == d.server_ha_is_idle
			&& ha_is_alive == d.ha_is_alive
			&& is_in_group == d.is_in_group
			&& server_align == d.server_align
			&& server_left_is_oneline == d.server_left_is_oneline
			&& server_left_is_logon == d.server_left_is_logon
			&& server_left_logon_level == d.server_left_logon_level
			&& server_left_is_valid_license == d.server_left_is_valid_license
			&& server_left_ha_is_idle == d.server_left_ha_is_idle
			&& ha_left_is_alive == d.ha_left_is_alive
			&& server_right_is_oneline == d.server_right_is_oneline
			&& server_right_is_logon == d.server_right_is_logon
			&& server_right_logon_level == d.server_right_logon_level
			&& server_right_is_valid_license == d.server_right_is_valid_license
			&& server_right_ha_is_idle == d.server_right_ha_is_idle
			&& ha_right_is_alive == d.ha_right_is_alive
			&& server_twos_in_same_group == d.server_twos_in_same_group
			&& path_count == d.path_count
			&& path_ok_count == d.path_ok_count
			&& path_count_reach_max == d.path_count_reach_max
			&& path_left_count_reach_max == d.path_left_count_reach_max
			&& path_right_count_reach_max == d.path_right_count_reach_max
			&& path_selected_is_ok == d.path_selected_is_ok
			&& local_path_count_equal_0 == d.local_path_count_equal_0
			&& job_count == d.job_count
			&& job_count_reach_max == d.job_count_reach_max
			&& job_left_count_reach_max == d.job_left_count_reach_max
			&& job_right_count_reach_max == d.job_right_count_reach_max
			&& job_state == d.job_state
			&& job_is_ok == d.job_is_ok
			&& job_doing_updateOnline == d.job_doing_updateOnline
			&& job_with_dataset == d.job_with_dataset
			&& job_detached == d.job_detached
			&& job_type == d.job_type
			&& connection_full_mirror_status == d.connection_full_mirror_status
			&& connection_status == d.connection_status
			&& connection_transmit_paused == d.connection_transmit_paused
			&& connection_target_state == d.connection_target_state
			&& connection_target_write_paused == d.connection_target_write_paused
			&& connection_is_have_line == d.connection_is_have_line
			&& connection_verify_doing == d.connection_verify_doing;
	}
}
