package gui;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.ToolButton;
import extend.comp.RToolButton;

import gui.action.ActionActive;
import gui.action.ActionEcho;
import gui.action.ActionObject;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import msg.MsgClient;
import server.IOServerEventNotification;

import sys.RoseConst;

public class GuiMain extends JFrame
    implements Runnable, MsgClient, IOServerEventNotification, InterfaceKeyEvent, InterfaceHelpOnline{

    JMenuItem mi_verify_log = new JMenuItem();
	
	JMenuItem mi_fault_warning = new JMenuItem();
	
	JMenuItem mi_center_license = new JMenuItem();

	JMenuItem mi_backup_configure = new JMenuItem();
	
	JMenuItem mi_recover_configure = new JMenuItem();
	
	ToolButton btn_job_new = new RToolButton();
	
	JMenuItem mi_communicate = new JMenuItem();
	
	/* PNET */
	JMenuItem mi_pnet_create = new JMenuItem();
	JMenuItem mi_pnet_delete = new JMenuItem();
	
	/* APP */
	JMenuItem mi_app_service_create = new JMenuItem();
	JMenuItem mi_app_service_modify = new JMenuItem();
	JMenuItem mi_app_service_delete = new JMenuItem();
	JMenuItem mi_app_service_bring_in = new JMenuItem();
	JMenuItem mi_app_service_bring_out = new JMenuItem();

	JMenu mn_updateOnline = new JMenu();
	JMenuItem mi_updateOnlineStart = new JMenuItem();
	JMenuItem mi_updateOnlineFinish = new JMenuItem();
	JMenuItem mi_app_service_switch = new JMenuItem();
	JMenuItem mi_app_service_force_start = new JMenuItem();
	JMenuItem mi_app_service_force_bringout = new JMenuItem();
	JMenuItem mi_app_service_force_detach = new JMenuItem();

	JMenuItem mi_app_service_syn_data = new JMenuItem();    //数据同步
	JMenu mn_full_mirror = new JMenu();
	JMenuItem mi_full_mirror_start = new JMenuItem();
	JMenuItem mi_full_mirror_stop = new JMenuItem();
	JMenuItem mi_full_mirror_resume = new JMenuItem();
	JMenuItem mi_full_mirror_pause = new JMenuItem();
	
	/* Data verify */
	JMenu mn_verify = new JMenu();
	JMenuItem mi_verify_stop = new JMenuItem();
	JMenuItem mi_verify_start = new JMenuItem();
	
	/* Data transmission control */
	JMenu mn_transmit = new JMenu();
	JMenuItem mi_resume_trans = new JMenuItem();
	JMenuItem mi_pause_trans = new JMenuItem();

	/* Target write control */
	JMenu mn_target_write = new JMenu();
	JMenuItem mi_resume_target_write = new JMenuItem();
	JMenuItem mi_pause_target_write = new JMenuItem();
	
	/* Service Identification And Register */
	JMenuItem mi_server_property = new JMenuItem();
	JMenuItem mi_server_logout = new JMenuItem();
	JMenuItem mi_server_login = new JMenuItem();
	
	private ToolButton btn_switch = new RToolButton();
	ToolButton btn_job_modify = new RToolButton();
	ToolButton btn_job_bring_in = new RToolButton();
	ToolButton btn_job_bring_out = new RToolButton();
	ToolButton btn_job_move_right = new RToolButton();
	ToolButton btn_job_move_left = new RToolButton();
	ToolButton btn_data_verify = new RToolButton();
	ToolButton btn_data_stop_verify = new RToolButton();
	ToolButton btn_force_start = new RToolButton();

	JMenuItem mi_del_group= new JMenuItem();

	/* Registers the enable conditions of the menu items and tool buttons */
	private void setup_menu_manager(){
		ActionObject ao = new ActionObject();
		ActionActive aa = new ActionActive();
		// Registers the freshly created, still unconfigured object with the ActionActive before
		// the first block resets both.
		aa.setup_action(ao);
		
	    /* Service Identification And Register */
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_login, aa);
		
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_logout, aa);
		
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_communicate, aa);

		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_server_property, aa);
		
		ao.reset(); aa.reset();
		ao.setup_bit(0, 1);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(43, 1);
		ao.setup_bit(14, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_del_group, aa);
		
		/* PNET create */
		ao.reset(); aa.reset();
		// Create shares its conditions with the other PNET and APP blocks, except that bits 18 and
		// 19 take 2 here.
		ao.setup_bit(0, 16777231);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(18, 2);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(19, 2);
		ao.setup_bit(42, 1);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_pnet_create, aa);
		
		/* PNET delete */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 4);
		ao.setup_bit(37, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(30, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		// Bit 30 is set again with a new value after rule 0 has been registered. Any later rule
		// therefore sees 2, not the 1 that rule 0 was built with.
		ao.setup_bit(30, 2);
		ao.setup_bit(32, 4);
		aa.setup_action(1, ao);
		ao.setup_bit(31, 2);
		ao.setup_bit(32, 1);
		ao.setup_bit(33, 2);
		aa.setup_action(2, ao);
		// Rule 3 repeats rule 2 except that bit 32 becomes 2.
		ao.setup_bit(31, 2);
		ao.setup_bit(32, 2);
		ao.setup_bit(33, 2);
		aa.setup_action(3, ao);
		ActionEcho.add_action_receiver(mi_pnet_delete, aa);
		
		/* Full mirror menu */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 67108866);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 67108866);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(36, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_full_mirror, aa);
		
		/* Start full mirror */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(21, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_start, aa);
		
		/* Pause full mirror */
		ao.setup_bit(21, 2);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_pause, aa);
		/* resume full mirror */
		ao.setup_bit(21, 4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_full_mirror_resume, aa);
		
		/* stop full mirror */
		ao.setup_bit(21, 2);
		aa.setup_action(ao);
		ao.setup_bit(21, 4);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_full_mirror_stop, aa);
		
		/* Data verify */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(21, 1);
		ao.setup_bit(45, 1);
		ao.setup_bit(36, 2);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_verify, aa);
		
		// Only aa is reset here. The verify start rule keeps all of the mn_verify bits, changes
		// bit 0 and adds bit 22.
		aa.reset();
		ao.setup_bit(20, 1);
		ao.setup_bit(22, 1);
		ao.setup_bit(22, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(0, 2);
		aa.setup_action(ao);
		
		// The menu item and the tool button are registered with the same aa, so they always share
		// one rule.
		ActionEcho.add_action_receiver(mi_verify_start, aa);
		ActionEcho.add_action_receiver(this.btn_data_verify, aa);
		
		aa.reset();
		// Verify stop starts from an empty object, so only bits 22 and 45 apply to it.
		ao.reset();
		ao.setup_bit(22, 1);
		ao.setup_bit(22, 3);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
		
		ActionEcho.add_action_receiver(mi_verify_stop, aa);
		ActionEcho.add_action_receiver(btn_data_stop_verify, aa);
		
		/* Data transmission control */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 1);
		ao.setup_bit(45, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_transmit, aa);
		
		// Pause and resume transmission are opposites on bit 36: pause requires 2 and resume
		// requires 1. Both also require bit 45.
		ao.reset();
		aa.reset();
		ao.setup_bit(36, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_pause_trans, aa);
		
		ao.reset();
		aa.reset();
		ao.setup_bit(36, 1);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_resume_trans, aa);
    	
		/* Target write control */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 16777233);
		ao.setup_bit(45, 1);
		ao.setup_id(4);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_target_write, aa);
		
		// Pause and resume target write are opposites on bit 23: pause requires 2 and resume
		// requires 1.
		ao.reset();
		aa.reset();
		ao.setup_bit(23, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_pause_target_write, aa);		
		
		ao.reset();
		aa.reset();
		ao.setup_bit(23, 1);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_resume_target_write, aa);
    	
		/* APP service create */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 16777231);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(28, 2);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(29, 2);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(32, 2);
		aa.setup_action(ao);
		// Rule 1 is the same as rule 0 except that bit 32 is 4 instead of 2.
		ao.setup_bit(32, 4);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_app_service_create, aa);
		ActionEcho.add_action_receiver(this.btn_job_new, aa);
		
		/* APP service modify */
		ao.reset(); aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(34, 67108865);
		ao.setup_id(4);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_app_service_modify, aa);
    	ActionEcho.add_action_receiver(this.btn_job_modify, aa);
    	
		/* APP service delete */
		ao.reset(); aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(32, 67108865);
		// On this build flag the delete rule is split into two alternatives on bit 35, using 64
		// and 128. Otherwise a single rule is registered without bit 35.
		if( RoseConst.isOemKorea )
		{
			ao.setup_bit(35, 64);
			aa.setup_action(ao);
			ao.setup_bit(35, 128);
			aa.setup_action(1, ao);
		}
		else{
			aa.setup_action(ao);
		}
		ActionEcho.add_action_receiver(mi_app_service_delete, aa);

		/* APP service bring in */
		ao.reset();
		aa.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(35, 64);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		aa.setup_action(ao);
		// Bring in accepts bit 35 equal to 64 or 128, one value for each of its two rules. All
		// other bits are shared.
		ao.setup_bit(35, 128);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_app_service_bring_in, aa);
		ActionEcho.add_action_receiver(this.btn_job_bring_in, aa);		
		
		/* APP service bring out */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(35, 1);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		// Bring out registers six rules that differ only in bit 35, with the values 1, 16, 8, 2, 4
		// and 32.
		aa.setup_action(ao);
		ao.setup_bit(35, 16);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 2);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 4);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(5, ao);
		ActionEcho.add_action_receiver(mi_app_service_bring_out, aa);
		ActionEcho.add_action_receiver(this.btn_job_bring_out, aa);		
		
		/* Online update menu */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mn_updateOnline, aa);		
		
		/* APP service switch */
		aa.reset();
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		ao.setup_bit(35, 1);
		aa.setup_action(ao);
		ao.setup_bit(35, 16);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 2);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 4);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(5, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(6, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(7, ao);
		ActionEcho.add_action_receiver(mi_app_service_switch, aa);
		
		// This rule is registered under index 1, with no rule set at index 0.
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(46, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(mi_updateOnlineStart, aa);
		
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(46, 2);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_updateOnlineFinish, aa);
		
		/* Move job left */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_id(4);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(25, 2);
		ao.setup_bit(35, 16777301);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(ao);
		ao.setup_bit(25, 1);
		ao.setup_bit(35, 16777386);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(btn_job_move_left, aa);
		
		/* Move job right */
		aa.reset();
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_id(4);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(36, 2);
		ao.setup_bit(23, 2);
		ao.setup_bit(32, 67108865);
		// This value for bit 35 is overwritten a few lines later, before any setup_action call.
		ao.setup_bit(35, 128);
		ao.setup_bit(44, 2);
		ao.setup_bit(45, 1);
		ao.setup_bit(25, 2);
		ao.setup_bit(35, 16777386);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(ao);
		ao.setup_bit(25, 1);
		ao.setup_bit(35, 16777301);
		ao.setup_bit(47, 2);
		ao.setup_bit(48, 1);
		aa.setup_action(1, ao);
		ActionEcho.add_action_receiver(btn_job_move_right, aa);
		// This reset matters because the next block of APP rules does not reset aa when the flag
		// is false.
		aa.reset();
		
		// btn_switch receives a rule only under this build flag. Otherwise it is never registered
		// here.
		if( RoseConst.isOemHIK_MINI )
		{
			ao.reset();
			ao.setup_bit(0, 2);
			ao.setup_id(4);
			ao.setup_bit(3, 1);
			ao.setup_bit(6, 1);
			ao.setup_bit(9, 1);
			ao.setup_bit(12, 1);
			ao.setup_bit(15, 1);
			ao.setup_bit(41, 1);
			ao.setup_bit(4, 1);
			ao.setup_bit(7, 1);
			ao.setup_bit(10, 1);
			ao.setup_bit(13, 1);
			ao.setup_bit(16, 1);
			ao.setup_bit(42, 1);
			ao.setup_bit(37, 1);
			ao.setup_bit(36, 2);
			ao.setup_bit(23, 2);
			ao.setup_bit(32, 67108865);
			ao.setup_bit(44, 2);
			ao.setup_bit(45, 1);
			ao.setup_bit(35, 16777471);
			aa.setup_action(ao);
			ActionEcho.add_action_receiver(btn_switch, aa);
			aa.reset();
		}
		
		/* APP service force start */
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(4, 2);
		ao.setup_bit(35, 2);
		aa.setup_action(ao);
		ao.setup_bit(35, 8);
		aa.setup_action(1, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(2, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(3, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(4, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(5, ao);
		ao.setup_bit(3, 2);
		ao.setup_bit(4, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(6, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(7, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(8, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(9, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(10, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(11, ao);
		
		// The second base adds bit 37 equal to 2 and does not set bits 3 and 4.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 2);
		ao.setup_bit(37, 2);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(12, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(13, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(14, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(15, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(16, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(17, ao);
		
		// The third base changes bit 34 to 4 and adds conditions on bits 20 and 24.
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 4);
		ao.setup_bit(20, 67108865);
		ao.setup_bit(24, 67108868);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(4, 2);
		ao.setup_bit(35, 2);
		aa.setup_action(18, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(19, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(20, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(21, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(22, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(23, ao);
		ao.setup_bit(3, 2);
		ao.setup_bit(4, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(24, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(25, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(26, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(27, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(28, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(29, ao);
		
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(32, 1);
		ao.setup_id(4);
		ao.setup_bit(34, 4);
		ao.setup_bit(37, 2);
		ao.setup_bit(20, 67108865);
		ao.setup_bit(24, 67108868);
		ao.setup_bit(2, 1);
		ao.setup_bit(5, 1);
		ao.setup_bit(8, 1);
		ao.setup_bit(11, 1);
		ao.setup_bit(14, 1);
		ao.setup_bit(40, 1);
		ao.setup_bit(35, 2);
		aa.setup_action(30, ao);
		ao.setup_bit(35, 8);
		aa.setup_action(31, ao);
		ao.setup_bit(35, 32);
		aa.setup_action(32, ao);
		ao.setup_bit(35, 64);
		aa.setup_action(33, ao);
		ao.setup_bit(35, 128);
		aa.setup_action(34, ao);
		ao.setup_bit(35, 256);
		aa.setup_action(35, ao);
		ActionEcho.add_action_receiver(mi_app_service_force_start, aa);
		ActionEcho.add_action_receiver(btn_force_start, aa);
		aa.reset();
		
		/* APP service force bring out / detach */
		if( RoseConst.isSupportForceStop )
		{
			ao.reset();
			ao.setup_bit(0, 2);
			ao.setup_bit(32, 1);
			ao.setup_bit(2, 1);
			ao.setup_bit(5, 1);
			ao.setup_bit(8, 1);
			ao.setup_bit(11, 1);
			ao.setup_bit(14, 1);
			ao.setup_bit(40, 1);
			ao.setup_bit(35, 2);
			aa.setup_action(1, ao);
			ao.setup_bit(35, 2);
			aa.setup_action(2, ao);
			ao.setup_bit(35, 4);
			aa.setup_action(3, ao);
			ao.setup_bit(35, 8);
			aa.setup_action(4, ao);
			ao.setup_bit(35, 16);
			aa.setup_action(5, ao);
			ao.setup_bit(35, 32);
			aa.setup_action(6, ao);
			ao.setup_bit(35, 256);
			aa.setup_action(7, ao);
			ao.setup_bit(41, 2);
			ao.setup_bit(3, 2);
			aa.setup_action(8, ao);
			ao.setup_bit(42, 2);
			ao.setup_bit(4, 2);
			aa.setup_action(9, ao);
			ActionEcho.add_action_receiver(mi_app_service_force_bringout, aa);
			ActionEcho.add_action_receiver(mi_app_service_force_detach, aa);
			aa.reset();
		}
		
		/* Data synchronization */
		ao.reset();
		ao.setup_bit(0, 2);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(15, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(16, 1);
		ao.setup_bit(42, 1);
		ao.setup_bit(37, 1);
		ao.setup_bit(20, 2);
		ao.setup_bit(32, 67108865);
		ao.setup_bit(34, 4);
		ao.setup_bit(45, 1);
		ao.setup_bit(46, 1);
		ao.setup_bit(47, 2);
		aa.setup_action(ao);
		ActionEcho.add_action_receiver(mi_app_service_syn_data, aa);
		
		/* Backup configuration */
		aa.reset(); ao.reset();
		// The bit 0 condition applies only when the replicator flag is set. The remaining bits
		// apply either way.
		if( RoseConst.isReplicator )
			ao.setup_bit(0, 16777229);
		ao.setup_bit(37, 1);
		ao.setup_bit(3, 1);
		ao.setup_bit(6, 1);
		ao.setup_bit(9, 1);
		ao.setup_bit(12, 1);
		ao.setup_bit(41, 1);
		ao.setup_bit(4, 1);
		ao.setup_bit(7, 1);
		ao.setup_bit(10, 1);
		ao.setup_bit(13, 1);
		ao.setup_bit(42, 1);
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_backup_configure, aa);
    	
		/* Recover configuration */
		aa.reset(); ao.reset();
		// When the replicator flag is set, the recover rule is registered with an object that has
		// no bits set since the reset.
		if(!RoseConst.isReplicator)
		{
			ao.setup_bit(0, 16777229);
			ao.setup_bit(3, 1);
			ao.setup_bit(6, 1);
			ao.setup_bit(9, 1);
			ao.setup_bit(12, 1);
			ao.setup_bit(41, 1);
			ao.setup_bit(4, 1);
			ao.setup_bit(7, 1);
			ao.setup_bit(10, 1);
			ao.setup_bit(13, 1);
			ao.setup_bit(42, 1);
		}
		aa.setup_action(ao);
    	ActionEcho.add_action_receiver(mi_recover_configure, aa);
    	
		// Leaves aa empty after the last registration.
		aa.reset();
		
		// These three items get their own listener instances instead of an ActionEcho rule, so the
		// rules above do not govern them.
		mi_verify_log.addActionListener(new SymActionListener());		
		mi_fault_warning.addActionListener(new SymActionListener());
		mi_center_license.addActionListener(new SymActionListener());
	}
}
