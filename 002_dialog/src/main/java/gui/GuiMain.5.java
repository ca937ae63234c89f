package gui;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import extend.comp.RMenu;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import server.IOServer;
import server.IOServerEventNotification;
import struct.param.param_gui_server_config;

import sys.RoseConst;

import util.RoseObject;
import util.RoseTools;
import view.ViewMainPanel;

public class GuiMain extends JFrame implements Runnable, MsgClient, IOServerEventNotification, InterfaceKeyEvent,InterfaceHelpOnline{

   	/**
   	 * This holds -1 until initFrameContent computes the real divider position.
   	 */
   	int dividerLocation=-1;

	ViewMainPanel   viewMainPanel;

    /////////////////////// menu
    // system
    JMenu     mn_system                  = new RMenu();
    // view
    JMenu     mn_view                    = new RMenu();
    // tools
    JMenu     mn_tools                   = new RMenu();
    //help
    JMenu     mn_help                    = new RMenu();
    // exit
    JMenuItem mi_exit                    = new JMenuItem();
    JMenuItem mi_option                  = new JMenuItem();
    private JMenuItem mi_license_mgr     = new JMenuItem();
    JMenu     mn_language                = new JMenu();
    JMenuItem mi_verify_log              = new JMenuItem();
    JMenuItem mi_fault_warning           = new JMenuItem();
    JMenuItem mi_center_license          = new JMenuItem();
    JMenuItem mi_backup_configure        = new JMenuItem();
    JMenuItem mi_recover_configure       = new JMenuItem();
    JMenuItem mi_lock                    = new JMenuItem();
    JMenuItem mi_about                   = new JMenuItem();

    JSplitPane sp_main = new JSplitPane();

    JCheckBoxMenuItem mi_property_detail = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_online_msg      = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_show_group_name = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_english         = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_japanese        = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_chinese         = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mi_korean          = new JCheckBoxMenuItem();

    JMenu     mi_wizard                  = new JMenu();
    JMenuItem mi_wizard_config           = new JMenuItem();
    JMenuItem miSampleConfig             = new JMenuItem();
    JMenuItem mi_communicate             = new JMenuItem();
    JMenu     mn_private_net             = new RMenu();
    JMenuItem mi_pnet_create             = new JMenuItem();
    JMenuItem mi_pnet_delete             = new JMenuItem();
    JMenu     mn_app_service             = new RMenu();
    JMenu     mn_app_data                = new RMenu();
    JMenuItem mi_app_service_create      = new JMenuItem();
    JMenuItem mi_app_service_modify      = new JMenuItem();
    JMenuItem mi_app_service_delete      = new JMenuItem();
    JMenuItem mi_app_service_bring_in    = new JMenuItem();
    JMenuItem mi_app_service_bring_out   = new JMenuItem();
    JMenu     mn_updateOnline            = new JMenu();
    JMenuItem mi_updateOnlineStart   = new JMenuItem();
    JMenuItem mi_updateOnlineFinish   = new JMenuItem();
    JMenuItem mi_app_service_switch      = new JMenuItem();

    JMenuItem mi_real_time_res_mon      = new JMenuItem();
    JMenuItem mi_history_res_mon = new JMenuItem();

    JMenuItem mi_app_service_force_start = new JMenuItem();
    JMenuItem mi_app_service_force_bringout = new JMenuItem();
    JMenuItem mi_app_service_force_detach = new JMenuItem();

    JMenuItem mi_app_service_syn_data    = new JMenuItem();
    JMenuItem mi_help                    = new JMenuItem();
    JMenu     mn_full_mirror             = new JMenu();
    JMenuItem mi_full_mirror_start       = new JMenuItem();
    JMenuItem mi_full_mirror_stop        = new JMenuItem();
    JMenuItem mi_full_mirror_resume      = new JMenuItem();
    JMenuItem mi_full_mirror_pause       = new JMenuItem();
    JMenu     mn_verify                  = new JMenu();
    JMenuItem mi_verify_stop             = new JMenuItem();
    JMenuItem mi_verify_start            = new JMenuItem();
    JMenu     mn_transmit                = new JMenu();
    JMenuItem mi_resume_trans            = new JMenuItem();
    JMenuItem mi_pause_trans             = new JMenuItem();
    JMenu     mn_target_write            = new JMenu();
    JMenuItem mi_resume_target_write     = new JMenuItem();
    JMenuItem mi_pause_target_write      = new JMenuItem();
    JMenu     mn_server                  = new RMenu();
    JMenuItem mi_server_property         = new JMenuItem();
    JMenuItem mi_server_logout           = new JMenuItem();
    JMenuItem mi_server_login            = new JMenuItem();
    JMenuItem mi_del_group               = new JMenuItem();
    JMenuItem mi_create_cluster        = new JMenuItem();
    JMenuItem miDeleteCluster           = new JMenuItem();


 

    //////////////////////////////////////////////////////////////////
    private void initFrameContent(){
	    this.setIconImage(GuiImages.icon_prcc_title.getImage());

	    // The split divider starts at 70% of the screen height for this frame's graphics
	    // configuration, and the int cast drops the fraction. For example, a height of 1080 gives
	    // 756.
	    dividerLocation=(int)(0.7 * RoseTools.getScreenHeight( this.getGraphicsConfiguration( )));
	    sp_main.setDividerLocation( dividerLocation );

		viewMainPanel = new ViewMainPanel( );
		// The main view fills the top side of the split pane.
		sp_main.add( viewMainPanel,JSplitPane.TOP );
    }
    private void loadServerConfig( ){

        // The work runs in this class's run() on a new thread, so this method returns at once
        // without waiting for the load to finish.
        Thread thread = new Thread( this );
    	thread.start();
    }
    @Override
    public void server_event_notify( IOServer server , int event_id , RoseObject obj){
    	// 1: host id changed, 2: server name changed, 3: initial logon step
    	switch( event_id ){
    	case	1:
    			dealHostIDChangedEvent( obj );
    		break;
    	case	2:
    			dealServerNameChangedEvent( obj );
    		break;
    	case 	3:
    			// Only the logon step event uses the server argument. The other two events find
    			// their config through obj.tag_s.
    			dealInitLogonStepEvent( server.getServerName( ) , obj );
    		break;
    	}
    }
    private void dealServerNameChangedEvent(RoseObject obj){
    	// obj.tag_s is the key that finds the stored server config, and obj.tag_o must be a String
    	// or the cast below throws. When no config matches, the event is dropped and nothing is
    	// committed.
    	param_gui_server_config gsc= GuiConfig.getServerConfig( obj.tag_s );
    	if( gsc == null)
    		return;
    	gsc.setServerName( (String )obj.tag_o );

    	// The config is committed after every single change, so each rename is saved on its own.
    	GuiConfig.commit( );
    }
    private void dealHostIDChangedEvent( RoseObject obj ){
    	param_gui_server_config gsc= GuiConfig.getServerConfig( obj.tag_s );
    	if( gsc == null)
    		return;
    	// Same rule as the server name event: tag_s selects the config, tag_o carries the new host
    	// id as a String, and an unknown key is ignored.
    	gsc.setHostID( (String )obj.tag_o );

    	GuiConfig.commit( );
    }
    private void dealInitLogonStepEvent( String serverName,RoseObject obj ){

    	// bit 0x10000 marks the end of a step, the rest is the step itself
    	int step = obj.tag_i & ~0x10000;
  		// An error is logged only when tag_b is false. This happens whether or not the end bit is
  		// set, so a failed step can log at both its start and its end. Step 256 and any step not
  		// listed here log nothing.
  		if( !obj.tag_b ){
  			switch( step ){
	      	case    1:
	      	case	2:
	      		// Steps 1 and 2 share one error code, and so do steps 4 and 8. The status text
	      		// below still tells 4 and 8 apart.
	      		GuiCenter.addErrorLog( true,130,0,serverName,null );
	      		break;
	      	case  4:
	      	case  8:
	      		GuiCenter.addErrorLog( true,131,0,serverName,null );
	      		break;
	      	case  16:
	      		GuiCenter.addErrorLog( true,133,0,serverName,null );
	      		break;
	      	case  32:
	      		GuiCenter.addErrorLog( true,134,0,serverName,null );
	      		break;
	      	case  64:
	      		GuiCenter.addErrorLog( true,135,0,serverName,null );
	      		break;
	      	case	128:
	      		GuiCenter.addErrorLog( true,136,0,serverName,null );
	      		break;
  			}

  		}

  		// isStatus is true only when the end bit was set in tag_i, because masking it off changed
  		// the value. For example, 0x10004 gives true and the status bar is cleared, while 4 gives
  		// false and the step's text is shown.
  		boolean isStatus=(step != obj.tag_i );

		if(isStatus){
			// step finished: clear the status bar
			GuiCenter.setStateText( "");
		}else{
					// status bar
		    switch( step){
		      	// The text is the string in obj.tag_s followed by two spaces and the localized
		      	// step label. An unlisted step leaves the status bar as it was.
		      	case    1:
		      	case	2:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_conn_status.tag_s);
		      		break;
		      	case  4:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_source_dataset_list.tag_s);
		      		break;
		      	case  8:
		      		GuiCenter.setStateText(obj.tag_s + "  " + GuiLanguage.status_init_target_dataset_list.tag_s);
		      		break;
		      	case  16:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_group_infor.tag_s);
		      		break;
		      	case  32:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_path_list.tag_s);
		      		break;
		      	case  64:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_job_list.tag_s);
		      		break;
		      	case	128:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_ha_status.tag_s);
		      		break;
		      	case	256:
		      		GuiCenter.setStateText( obj.tag_s + "  " + GuiLanguage.status_init_nt_service_list.tag_s);
		      		break;
		      }
	    }
    }
    private void registeMessage(){
    	// The handler is named by a string, so renaming that method without changing this string
    	// breaks the registration for message 5122.
    	MsgCenter.msg_handle_register( 5122 , this , "gui_main_deal_online_msg_event" );
    }
    ////////////////////
    private void installMultiLanguage(){

    	// The delete group item takes a different label key depending on isCenterViewRep. The item
    	// itself stays the same.
    	String delGroupLanguage= RoseConst.isCenterViewRep ? "MI_POP_SHOW_EXIT_CLUSTER" : "MI_MAIN_MENU_SERVER_CLEAN_UP_CONFIGURE";
    	// Each row pairs a component with a language key. A component left out of this table gets
    	// no localized text.
    	Object[][] list ={
			    	{	mn_system							,"MN_MAIN_MENU_SYSTEM"						},
			    	{	mi_wizard							,"MN_MAIN_MENU_WIZARD"						},
			    	{	mi_wizard_config 					,"MI_MAIN_MENU_WIZARD_CONFIG"				},
			    	{	miSampleConfig 						,"MI_MAIN_MENU_WIZARD_SAMPLE_CONFIG"		},
			    	{	mi_option							,"MI_MAIN_MENU_OPTION"						},
			    	{	mi_create_cluster					,"MI_MAIN_MENU_CREATE_CLUSTER"				},
			    	{	miDeleteCluster  			        ,"MI_MAIN_MENU_DELETE_CLUSTER"	            },
			    	{	mi_license_mgr						,"LICENSE_MANAGER"							},
			    	{	mi_exit								,"MI_MAIN_MENU_EXIT"						},
			    	{	mn_server							,"MN_MAIN_MENU_SERVER"						},
			    	{	mi_server_login						,"MI_MAIN_MENU_SERVER_LOGIN"				},
			    	{	mi_server_logout					,"MI_MAIN_MENU_SERVER_LOGOUT"				},
			    	{	mi_communicate						,"MI_MAIN_MENU_COMMUNICATE"					},
			    	{	mi_server_property					,"MI_MAIN_MENU_SERVER_PROPERTY"				},
			    	{	mi_del_group	            		,delGroupLanguage							},
			    	{	mn_private_net						,"MN_MAIN_MENU_PRIVATE_NET"					},
			    	{	mi_pnet_create						,"MN_MAIN_MENU_PNET_CREATE"					},
			    	{	mi_pnet_delete						,"MI_MAIN_MENU_PNET_DELETE"					},
			    	{	mn_app_data							,"MN_MAIN_MENU_APP_DATA"					},
			    	{	mn_full_mirror						,"MN_MAIN_MENU_FULL_MIRROR"					},
			    	{	mi_full_mirror_pause				,"MI_MAIN_MENU_FULL_MIRROR_PAUSE"			},
			    	{	mi_full_mirror_resume				,"MI_MAIN_MENU_FULL_MIRROR_RESUME"			},
			    	{	mi_full_mirror_stop					,"MI_MAIN_MENU_FULL_MIRROR_STOP"			},
			    	{	mi_full_mirror_start				,"MI_MAIN_MENU_FULL_MIRROR_START"			},
			    	{	mn_verify							,"MN_MAIN_MENU_VERIFY"						},
			    	{	mi_verify_start						,"MI_MAIN_MENU_VERIFY_START"				},
			    	{	mi_verify_stop						,"MI_MAIN_MENU_VERIFY_STOP"					},
			    	{	mn_transmit							,"MN_MAIN_MENU_TRANSMIT"					},
			    	{	mi_pause_trans						,"MI_MAIN_MENU_PAUSE_TRANS"					},
			    	{	mi_resume_trans						,"MI_MAIN_MENU_RESUME_TRANS"				},
			    	{	mn_target_write						,"MN_MAIN_MENU_TARGET_WRITE"				},
			    	{	mi_pause_target_write				,"MI_MAIN_MENU_PAUSE_TARGET_WRITE"			},
			    	{	mi_resume_target_write				,"MI_MAIN_MENU_RESUME_TARGET_WRITE"			},
			    	{	mn_app_service						,"MN_MAIN_MENU_APP_SERVICE"					},
			    	{	mi_app_service_bring_in				,"MI_MAIN_MENU_APP_SERVICE_BRING_IN"		},
			    	{	mi_app_service_bring_out			,"MI_MAIN_MENU_APP_SERVICE_BRING_OUT"		},
			    	{	mn_updateOnline			     		,"MN_POP_JOB_UPDATE_ONLINE"     			},
			    	{	mi_updateOnlineStart			    ,"MN_POP_JOB_UPDATE_START"     			    },
			    	{	mi_updateOnlineFinish			    ,"MN_POP_JOB_UPDATE_FINISH"     			},
			    	{	mi_app_service_create				,"MI_MAIN_MENU_APP_SERVICE_CREATE"			},
			    	{	mi_app_service_delete				,"MI_MAIN_MENU_APP_SERVICE_DELETE"			},
			    	{	mi_app_service_force_start			,"MI_MAIN_MENU_APP_SERVICE_FORCE_START" 	},
			    	{	mi_app_service_force_bringout       ,"MI_POP_JOB_FORCE_STOP"                },
			    	{	mi_app_service_force_detach         ,"MI_POP_JOB_FORCE_DETACH"              },

			    	{	mi_app_service_modify				,"MI_MAIN_MENU_APP_SERVICE_MODIFY"			},
			    	{	mi_app_service_switch				,"MI_MAIN_MENU_APP_SERVICE_SWITCH"			},
			    	{	mi_app_service_syn_data				,"MI_MAIN_MENU_APP_SERVICE_SYN_DATA"		},

			    	{	mn_view								,"MN_MAIN_MENU_VIEW"						},
			    	{	mi_online_msg						,"MI_MAIN_MENU_ONLINE_MSG"					},
			    	{	mi_show_group_name       			,"SHOW_CLUSTER_NAME"            			},
			    	{	mi_property_detail  				,"MI_MAIN_MENU_PROPERTY_DETAIL"				},
			    	{	mn_tools							,"MN_MAIN_MENU_TOOLS"						},
			    	{	mn_language							,"MN_MAIN_MENU_LANGUAGE"					},
			    	{	mi_chinese							,"MI_MAIN_MENU_CHINESE"						},
			    	{	mi_english							,"MI_MAIN_MENU_ENGLISH"						},
			    	{	mi_korean							,"MI_MAIN_MENU_KOREAN"						},
			    	{	mi_japanese							,"MI_MAIN_MENU_JAPANESE"					},

			    	{	mi_real_time_res_mon					,"MAIN_MI_RESOURCE_MONITORING"			},
			    	{	mi_history_res_mon					,"MAIN_MI_RESOURCE_MONITOR_LOG"				},
			    	{	mi_verify_log						,"MI_MAIN_MENU_VERIFY_LOG"					},
			    	{	mi_fault_warning					,"MENU_WARN_AND_FAULT"				        },
			    	{	mi_center_license					,"LICENSE_CENTER_TITLE"					    },
			    	{	mi_backup_configure					,"MI_MAIN_MENU_BACKUP_CONFIGURE"			},
			    	{	mi_recover_configure				,"MI_MAIN_MENU_RECOVER_CONFIGURE"			},
			    	{	mi_lock								,"MI_MAIN_MENU_LOCK"						},
			    	{	mn_help								,"MN_MAIN_MENU_HELP"						},
                    {	mi_help								,"MI_MAIN_MENU_HELP"						},
			    	{	mi_about							,"MI_MAIN_MENU_ABOUT"						}
    	};

    	// The localized texts are installed before the menu keys are set up and before the toolbar
    	// and title are updated below.
    	GuiLanguageTools.installMultiLanguage( list );
    	menu_key_setup( );

    	// Both OEM flags take the branch that sets toolbar text. Every other build resets the
    	// toolbar tip strings instead.
    	if( RoseConst.isOemHIK || RoseConst.isOemHIK_MINI ){
    		setTextForToolBar( );
    	}else{
    		if( !RoseConst.isOemHIK_MINI )
    			reSetToolBarTipString( );
    	}

    	// The main title is reset last, after every language dependent text above has been
    	// installed.
    	reSetMainTitle( );
    }

}
