/*
 * Client-side connection to one server, built on the raw socket server and adding login, license
 * checks, HA status and data loading. Storage goes to a data model, login state to a logon model,
 * and server-message processing to a message handler. On connect it loads base data, posts a
 * reconnect message and may auto-login. Login replies return through after_cmd_accomplished into
 * action_after_cmd_login, which checks the license, loads data and posts messages through
 * MsgCenter. A periodic timer refreshes connection status while logged on and probes the HA
 * service while it is not alive. Auto-login and server-message handling are queued on TaskTaker
 * and come back through task_performed.
 */
package server;

import base.InterfaceExtExec;

import config.LvGetComponents;

import extend.query.QueryLog2;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiLicCenterState;
import gui.GuiMain;
import gui.GuiOnlineLog;

import java.util.List;
import java.util.Vector;

import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;
import msg.task.TaskListener;
import msg.task.TaskParam;
import msg.task.TaskTaker;
import msg.timer.PRCCTimer;
import msg.timer.PRCCTiming;
import msg.timer.TimerManager;

import network.PRCCSocket;
import network.SocketAddr;
import network.SocketSerializable;

import notify.InterfaceNotify;

import query.InterfaceQueryLog;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

import struct.StructGetLicense;
import struct.StructHAGroupInfo;
import struct.StructStructByte;
import struct.param.param_gui_server_config;
import struct.struct_append_application_status;
import struct.struct_client_login;
import struct.struct_connection_status;
import struct.struct_host_alias;
import struct.struct_set_timeout;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import sys.RoseConst;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * Serves as its own timer target (timer_action), task listener (task_performed) and
 * external-execution interface (executeCommand on raw buffers, getErrorString).
 */
public class IOServer extends PrRawServer implements TaskListener, PRCCTiming, InterfaceExtExec
{
	/**    Constants.		*/
    public static final int NULL_ID	= 0;
    public static final int NULL_DS_ID	= -1;
    public static final int NULL_CONN_ID	= -1;
    
    /**
     * Guards the timer reference, reads and writes of the logon model's login struct,
     * event-notification setup and HA status updates; destroy nulls the timer under it so later
     * holders see null and skip.
     */
    private Object lock = new Object();
    /**
     * Only stored and returned by setCreateSrc and getCreateSrc; nothing else in this class reads
     * it.
     */
    private int mCrtSrc = 0;
    
	/**    Members.                           */
    private IOServerModel				_data_model	= null;		// 数据模型
    private IOServerLogonModel			_logon_model = null;	// 登录模型
    private IOServerMsgHandle			_msg_handle = null;		// 事件处理
    /**
     * Created in the constructor, started in runup, removed and nulled in destroy; every later use
     * checks for null under lock because destroy may already have run.
     */
    private PRCCTimer						timer_refresh_connection_status = null;
    /**
     * Starts true and is only read and written through its accessors in this class.
     */
    private boolean isFirstHAStart = true;  

    /**
     * Created by loadLogInfo on a successful login or a data reload; checkDllState does nothing
     * while it is null.
     */
    private QueryLog2 query = null;
    
	/**    Methods.    */
    public IOServer( SocketAddr sa )
    {
        // The base class must exist first because the models and timer below take this, and the
        // timer name uses get_server_io_id.
        super( sa );
        
        _data_model = new IOServerModel( this );
        _logon_model = new IOServerLogonModel( this );
        
        _msg_handle = new IOServerMsgHandle( this );
        
        // Period of 2000 ms; set_connection_status_refresh_interval can change it later but never
        // to less than 2 seconds.
        timer_refresh_connection_status = new PRCCTimer( this, 2000L ); // default 2 second
        timer_refresh_connection_status.set_name( "io_server timer: " + get_server_io_id() );
        timer_refresh_connection_status.set_overlapped( false );
        
        // set server name
        set_server_name( sa.get_name() );
    }
    
    
    /**
     *  加载所有的基础数据
     * @return  0: success, error code: fail
     */
    private int _server_base_data_init()
    {
        // The results of the sync and of HA group loading are ignored; only load_sys_info's error
        // decides the return, and a nonzero value makes runup and socket_connected disconnect.
        _data_model.data_sync_from_server();
        _data_model.load_ha_group_info(); 
        return _data_model.load_sys_info();
    }
    
    @Override
    public int runup()
    {
        // If the base runup fails, the timer is never started and no base data is loaded.
        int error = super.runup();
        if( error != 0 ) return error;

        // start timer
        synchronized( lock )
        {
            if( timer_refresh_connection_status != null )
            {
                // The first tick is requested before base data loads; timer_action guards itself
                // with is_online.
                timer_refresh_connection_status.start_immediately();
            }
        }
        
        // On a base-data failure the socket is dropped and the thread pauses 100 ms before
        // returning the error, the same recovery socket_connected uses.
        error = _server_base_data_init();
        if( error != 0 )
        {
            sock.disconnect();
            RoseTools.sleep( 100 );
            return error;
        }
        
        return 0;
    }

    public void destroy()
    {
        // stop timer and cancel tasks
        synchronized( lock )
        {
            if( timer_refresh_connection_status != null )
            {
                // Order matters: the timer is removed before the socket is closed, auto-reconnect
                // is turned off and sock is nulled. socket_connected reads a null sock as
                // abandoned reconnection and closes any late connection. A second destroy call
                // skips this block but still calls super.destroy(true).
                TimerManager.remove_timer( timer_refresh_connection_status );
                timer_refresh_connection_status = null;
                sock.close();
                sock.set_auto_reconnect( false );
                sock = null;
            }
        }
        
        super.destroy( true );
    }
    
    // set the interval of connection status refreshing, minimum 2 seconds
    public void set_connection_status_refresh_interval( int seconds )
    {
        // Example: 0 or 1 is raised to 2, giving a 2000 ms delay; 5 gives 5000 ms.
        if( seconds < 2 ) seconds = 2;        // minimum 2
        
        synchronized( lock )
        {
            if( timer_refresh_connection_status != null )
            {
                timer_refresh_connection_status.set_delay( seconds * 1000 );
            }
        }
    }

    // make timer executed immediately
    public int refresh_connecton_status_immediately()
    {
        synchronized( lock )
        {
            if( timer_refresh_connection_status != null )
            {
                // Runs the tick without waiting for the period; 0 is returned even when destroy
                // has already removed the timer.
                timer_refresh_connection_status.execute_immediately();
            }
        }
        
        return 0;
    }

    public void timer_action()
    {
        // A tick does nothing while disconnected. Status refresh needs a logged-on user, but the
        // HA probe below runs whenever the model reports HA not alive, logged on or not.
        if( !is_online() ) return;

        if( get_logon_model().is_logon() )
        {
            timer_action_refresh_connection_status();
        }
        
        /* 检查HA服务是否启动正常  */
        if( !_data_model.is_ha_alive() )
        {
            timer_action_check_ha_state();
        }
    }
    
    public boolean isFirstHAStart()
    {
        return isFirstHAStart;
    }
    
    public void setFirstHAStart( boolean isFirst )
    {
        isFirstHAStart = isFirst;
    }
    
    private int timer_action_check_ha_state()
    {
        // An 8-byte zero-filled payload; only the success of command 2309 is used, never its reply
        // data.
        byte[] buf = new byte[8];
        buf[0] = 0;

        StructStructByte aByte = new StructStructByte( buf );
        // On success the message handler is told the HA service started; on failure nothing
        // happens and the next tick probes again while HA is still not alive. The method returns 0
        // in either case.
        PrServerCmdResult out = executeCommand( 2309, aByte );
        if( out.isSuccessful() )
        {
            if( _msg_handle != null )
            {
                _msg_handle.ha_service_start_event();
            }
        }
        
        return 0;
    }
    
    private int timer_action_refresh_connection_status()
    {
        // Repeats the guards of timer_action: 573 is returned when offline, without a logon model
        // or logged out; otherwise the error from load_connection_status.
        if( !is_online() || _logon_model == null || !_logon_model.is_logon() ) return 573;
        
        // load and post
        int error = _data_model.load_connection_status();
        
        return error;
    }
    
    public void post_update_connection_status_message( Vector<struct_connection_status> src_list, Vector<struct_target_connection_status> tgt_list )
    {
        // Uses send_message, unlike the other notifications in this class, which use post_message.
        // The source list travels in tag_o, the target list in extend and the io id in tag_i.
        MsgObject mobj = new MsgObject( 4107, this );
        mobj.tag_o = src_list;
        mobj.tag_i = get_server_io_id();
        mobj.extend = tgt_list;
        MsgCenter.send_message( mobj );
    }
    
    // returns 0 on success, otherwise the error code
    public int set_heartbeat_param( int seconds )
    {
        struct_set_timeout hb = new struct_set_timeout();
        // The timeout is split across three missed beats with integer division: 30 seconds gives a
        // 10-second interval, 4 gives 1 and 2 gives 0.
        int hb_max_missed = 3;
        int hb_interval = seconds / hb_max_missed;
        
        // The base-class call comes first. On -268374014, 0 is returned without sending command
        // 112; any other nonzero error is returned, also without sending it.
        int error = super.set_heartbeat_param( hb_interval, hb_max_missed );

        // this error code counts as success
        if( error != 0 )
        {
            if( error == -268374014 )
            {
                return 0;
            }
            
            return error;
        }
        
        hb.HB_interval = hb_interval;
        hb.HB_max_missed = hb_max_missed;
        // Reached only after base success; the server gets the same interval and miss count, and
        // the command's result is not checked.
        exec_server_cmd( 112, hb, false );

        return 0;
    }
    
    public void set_event_notification( IOServerEventNotification notification )
    {
        synchronized( lock )
        {
            // Taken under lock so it cannot interleave with HA status updates that also go through
            // the data model.
            _data_model.set_event_notification( notification );
        }
    }

    // -----------------------------------------------  DO  LOGIN
    private PrServerCmdResult _do_login()
    {
        int error = 0;
        
        // try to auto-login( use latest logon information )
        if( !_logon_model.try_to_auto_login() )
        {
        	// When the logon model refuses an auto-login, a failed result with 20481 is returned;
        	// task_performed logs nothing for that code. This return comes before the try, so
        	// auto_login_accomplished is not called for a refused attempt.
        	PrServerCmdResult result = new PrServerCmdResult( 1, null );
            result.set_error_code( 20481 );
            
            return result;
        }
        
        try
        {
            struct_client_login _login_struct;
            synchronized( lock )
            {
                // Credentials come from the logon model first; if its username is empty they fall
                // back to the per-host GUI config, but only when that config records logon info.
                _login_struct = _logon_model.get_login_struct();
                String userName = _logon_model.get_username();
                String password = _logon_model.get_password();
                byte accType = _logon_model.getAccType();
                if( RoseString.isNull( userName ) )
        		{
                    param_gui_server_config gsc = GuiConfig.getServerConfig( get_host_id() );
                    if( null != gsc && gsc.isRecordLogonInfo() )
                    {
                    	userName = gsc.getUserName();
                    	password = gsc.getPassword();
                    	accType = gsc.getUserType();
                    }
        		}
                
                // With no username from either source, 32767 is returned and no command is sent;
                // the finally block still marks the auto-login accomplished.
                if( RoseString.isNull( userName ) )
                {
                	PrServerCmdResult result = new PrServerCmdResult( 1, null );
                    result.set_error_code( 32767 );
                    
                    return result;
                }
				// Fills the model's own login struct object, which is then passed to
				// executeCommand; before_cmd_execute and after_cmd_accomplished test that object
				// with is_auto_login_struct.
				_login_struct.setType( accType );
                _login_struct.setUsername( userName );
                _login_struct.setPassword( password );
            }
            
            // do login
            PrServerCmdResult result = executeCommand( 1, _login_struct );
            // The reply payload replaces the local reference; a successful reply whose license is
            // invalid is returned as error 523 even though the server accepted the login.
            _login_struct = ( struct_client_login )result.getObject();
            if( result.isSuccessful() && !_login_struct.isValidLicense() )
            {
                result.set_error_code( 523 );
                
                return result;
            }
            
            error = result.getError();
            return result;
        }
        finally
        {
            // Runs on every exit from the try, including the 32767 and 523 returns and exceptions,
            // so an auto-login that started always clears the logon model's auto-login state.
            _logon_model.auto_login_accomplished();
        }
    }
    
    public int setup_default_login_info( String username, String password, byte type )
    {
        // Only stores the credentials for a later _do_login; nothing is sent and 0 is always
        // returned.
        _logon_model.set_username( username );
        _logon_model.set_password( password );
        _logon_model.setAccType( type );
        return 0;
    }
    
    public int do_login_automatically( String serverName )
    {
        // Queues the login on TaskTaker instead of running it here; serverName travels as tag_o
        // and becomes the text of the log entry in task_performed.
        TaskTaker.working_start( this, TASK_DO_LOGIN_AUTOMATICALLY, serverName );
        return 0;
    }
    
    public int do_logout_automatically()
    {
        // do logout
        executeCommand( 2, null );
        // Local logout state is cleared whatever the command returned, unlike
        // action_after_cmd_logout, which acts only on success; 4102 is then posted with this
        // server.
        _logon_model.user_logout();
        MsgObject mobj = new MsgObject( 4102, this );
        mobj.tag_i = get_server_io_id();
        mobj.tag_o = this;
        MsgCenter.post_message( mobj );
        
        return 0;
    }
    
    
    /*    =====================================================================
                            Reload All 
       =====================================================================*/
    
    @Override
    public int socket_disconnected( PRCCSocket sock )
    {
    	// Data, license and logon flags are cleared only when the base class accepts the
    	// disconnect, so a reconnect starts from an empty model and needs a new login.
    	int error = super.socket_disconnected( sock );
    	if( error != 0 ) return error;
        
        /*  clear all data    */
        _data_model.clear_all_data();
        _data_model.clearLicense();
        _logon_model.set_valid_license( false );
        _logon_model.setLogonStatus( false );
        
        // Posted after the state is cleared, so receivers already see the server as logged out and
        // unlicensed.
        MsgObject mobj = new MsgObject( 4103, this );
        mobj.tag_o = this;
        mobj.tag_i = get_server_io_id();
        MsgCenter.post_message( mobj );
        
        return 0;
    }

    @Override
    public int socket_connected( PRCCSocket sock )
    {
    	/*	已放弃重连	*/
		if( null == this.sock ){
			// The parameter socket is closed because this.sock is null, which happens after
			// destroy; 0 is returned without any setup.
			sock.close();
			return 0;
		}
		
        /*   引用上级方法	*/
        int error = super.socket_connected( sock );
        if( error != 0 ) 
        {
        	sock.disconnect();
        	RoseTools.sleep( 100 );
        	return error;
        }
        
        /*  get dynamic basic data */
        error = _server_base_data_init();
        // Base data must load before the reconnect message is posted and before any auto-login; on
        // failure the same disconnect-and-pause recovery as runup applies.
        if( error != 0 )
        {
        	sock.disconnect();
        	RoseTools.sleep( 100 );
        	return error;
        }
        
        /*   通知UI	*/
        _post_msg_reconnected();
        
        /*   自动登录   */
        if( _logon_model.is_logon_auto_retry() )
        {
            // Auto-login runs only when retry is enabled, then either without limit or while the
            // counter is below the maximum. With a maximum of 3 and no reset in between, the
            // fourth reconnect skips it. Unlike do_login_automatically, _do_login runs directly on
            // the connecting call.
            if( _logon_model.is_always_retry() 
                || _logon_model.get_auto_login_cnt() < _logon_model.get_max_retry_cnt() )
            {
                _logon_model.inc_auto_login_cnt();
                _do_login();
            }
        }

        return 0;
    }

    @Override
    public int socket_closed( PRCCSocket sock )
    {
    	return super.socket_closed( sock );    	
    }

    @Override
    public int socket_io_exception( PRCCSocket sock, Exception e )
    {           
        return super.socket_io_exception( sock, e );
    }
    
    @SuppressWarnings( "deprecation" )
	private void _post_msg_reconnected()
    {
    	// The license is loaded before message 4104 is posted; tag_b carries the current logon
    	// state.
    	_data_model.loadLicense();
        
    	MsgObject mobj = new MsgObject( 4104, this );
        mobj.tag_o = this;
        mobj.tag_i = get_server_io_id();
        mobj.tag_b = get_logon_model().is_logon();
        MsgCenter.post_message( mobj );
    }
    
    private void _post_msg_logon_succ()
    {
        // 通知 连接的服务端 情况
        MsgObject mobj = new MsgObject( 4109, this );
        mobj.tag_i = get_server_io_id();	// server id
        mobj.tag_o = this;
        // tag_s carries the current server name, which an alias message in handle_server_msg may
        // have changed.
        mobj.tag_s = getServerName(); 
        MsgCenter.post_message( mobj );
    }

    @SuppressWarnings( "deprecation" )
	private int action_after_cmd_login( SocketSerializable struct, PrServerCmdResult result )
    {
        // Called from after_cmd_accomplished for command 1. A failed command and a reply whose
        // result is 0 both mark the logon failed, yet 0 is returned.
        if( result.isFailed() )
        {
            _logon_model.logon_failed();
            return 0;
        }
        
        // 登录成功，判断e-License
        struct_client_login login = ( struct_client_login )result.getObject();
        if( 0 == login.getResult() ){
        	    _logon_model.logon_failed();
                return 0;
        }
        
        // The query-log object is created before the license is checked, so checkDllState in
        // postMsgAndCheckLogInfo later finds it set.
        loadLogInfo();
        
        // Credentials and account type are copied from the request struct into the reply before
        // logon_setup stores the reply.
        struct_client_login param = ( struct_client_login )struct;
        login.setUsername( param.getUserName() );
        login.setPassword( param.getPassword() );
        login.setType( param.getType() );
        
        _logon_model.logon_setup( login );
        boolean isLicenseValid = login.isValidLicense();
        // Keeps the state the server reported. isLicenseValid may later become true through
        // message 4101, but data_load below runs only when the server itself reported a valid
        // license.
        boolean isOldLicValid = isLicenseValid;
        if( !isLicenseValid && _logon_model.is_need_check_license() )
        {
            // With an invalid license that still needs checking, 4101 is sent and its result
            // decides. Nonzero marks the license invalid, fails the logon, turns off auto-retry
            // and returns that code. Zero accepts the license.
            MsgObject mobj = new MsgObject( 4101, this );
            mobj.tag_o = this;
            mobj.tag_i = get_server_io_id();
            mobj.tag_b = isLicenseValid;
            MsgOut mout = MsgCenter.send_message( mobj );
            int ret = mout.get_result();
            if( 0 != ret )
            {
                _logon_model.set_valid_license( false );
                _logon_model.logon_failed(); // login failed
                _logon_model.set_logon_auto_retry( false );
                return ret;
            }
            else
            {
                isLicenseValid = true;
                login.setLicenseState( true );
            }
        }
        
        // Reached after a server-valid license or an accepted 4101; auto-retry is turned back on
        // for later reconnects.
        _logon_model.set_valid_license( isLicenseValid );
        _logon_model.set_check_license_flag( true );
        _logon_model.set_logon_auto_retry( true );

        // load basic data and services
        if( isLicenseValid )
        {
            // load base data
        	int ret = 0;
        	// When the license was accepted only through 4101, no data is loaded here; ret stays
        	// 0, so the success messages are still posted.
        	if(isOldLicValid){
        		ret = _data_model.data_load( new RoseObject() );
        	}
            
            // failed
            if( 0 != ret )
            {
                _logon_model.logon_failed();
                return ret;
            }
            
            postMsgAndCheckLogInfo();
        }
        
        return 0;
    }
    
    public void postMsgAndCheckLogInfo(){
    	// Order: license state broadcast, then notification component check, then the
    	// logon-success message 4109.
    	bcastCenterLicenseState();
    	checkDllState();
        _post_msg_logon_succ();
    }

	public void bcastCenterLicenseState(){
		StructGetLicense lic = _logon_model.load_license();
        // Nothing is broadcast when the logon model returns no license.
        if( null != lic ){
        	GuiLicCenterState.addLicAppendState( lic, get_server_io_id(), getServerName() );
        }
    }
    
    public boolean isValidLicense(){
    	return _logon_model.is_valid_license();
    }

    private int action_after_cmd_logout( SocketSerializable struct, PrServerCmdResult result )
    {
        // Only a successful logout clears the state and turns off auto-retry, so after a failed
        // logout the user stays logged on.
        if( result.isSuccessful() )
        {
            _logon_model.logout();
            _logon_model.set_valid_license( false );
            _logon_model.set_logon_auto_retry( false );

            MsgObject mobj = new MsgObject( 4102, this );
            mobj.tag_i = get_server_io_id();
            mobj.tag_o = this;
            MsgCenter.post_message( mobj );
        }

        return 0;
    }
    
    @SuppressWarnings( "deprecation" )
	private int action_after_cmd_set_license( SocketSerializable struct, PrServerCmdResult result )
    {
        // On success the model's skip-license count is reset when the model exists, and the
        // license is marked valid.
        if( result.isSuccessful() )
        {
        	if( get_model() != null ){
        		get_model().resetSkipLicenseCount();
        	}
        	
            _logon_model.set_valid_license( true );
            if( _logon_model.is_logon() )
            { /*  正常登录状态    */
            }
        }

        return 0;
    }

    @SuppressWarnings( "deprecation" )
	private int action_after_cmd_get_license( SocketSerializable struct, PrServerCmdResult result )
    {
        // Data reloads only when the reply succeeded, carries a date, the local license is valid
        // and a user is logged on; if any of these fails, 0 is returned without loading.
        if( result.isSuccessful() )
        {
            StructGetLicense license = ( StructGetLicense )result.getObject();
            // In the VM product build, a non-empty center user is shown in the main window title.
            if( RoseConst.IS_VM_PRODUCT && !RoseString.isNull( license.getCenterUser() ) )
            {
            	GuiMain.instance().refreshTitle( license.getCenterUser() );
            }
            
            if( RoseString.isNull( license.getDate() ) ){
            	return 0;
            }
            
            if( !_logon_model.is_valid_license() ){
            	return 0;
            }
            
            if( _logon_model.is_logon() )
            { /*  正常登录状态    */
                _data_model.data_load( new RoseObject() );
            }
        }

        return 0;
    }
    
    public void reloadData(){
    	// Creates the query-log object if no login has created it yet, then reloads data with a
    	// new RoseObject.
    	if( null == query ){
    		loadLogInfo();
    	}
    	_data_model.data_load( new RoseObject() );
    }
    
    public void reload_all_data_beacause_license_change_ok( RoseObject res )
    {
    	// Same as reloadData except that the caller's result object is passed to data_load, and
    	// 5154 is then posted with tag_b true.
    	if( query == null ){
    		loadLogInfo();
    	}
    	
        _data_model.data_load( res );
        
        // post message
        MsgObject mobj = new MsgObject( 5154, this );
        mobj.tag_i = get_server_io_id();
        mobj.tag_o = this;
        mobj.tag_b = true;
        MsgCenter.post_message( mobj );
    }

    
    /*    =====================================================================
                            命令重写
       =====================================================================*/
    public void after_cmd_accomplished( int cmd_code, SocketSerializable struct, PrServerCmdResult result )
    {
    	// The base class runs first. Command 1 goes to login handling, 2 to logout, 2336 to
    	// action_after_cmd_get_license and 2337 to action_after_cmd_set_license; other codes are
    	// ignored.
    	super.after_cmd_accomplished( cmd_code, struct, result );
        	
        switch( cmd_code )
        {
            case 1:
            	synchronized( lock )
            	{
	                // While a user login is in progress, the reply to an auto-login struct is
	                // dropped entirely: no login handling and no user_login_notify call.
	                if( _logon_model.is_user_login_doing() )
	                {
	                    // skip the auto-login result while a user login is in progress
	                    if( _logon_model.is_auto_login_struct( struct ) )
	                    {
	                        break;
	                    }
	                }
            	}

                try
                {
                    // An exception here is printed and ends the method, so
                    // user_login_notify(false) is not called for that reply.
                    action_after_cmd_login( struct, result );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    return;
                }

                synchronized( lock )
                {
                    // Pairs with user_login_notify(true) in before_cmd_execute; auto-login structs
                    // trigger neither call.
                    if( !_logon_model.is_auto_login_struct( struct ) )
                    	_logon_model.user_login_notify( false );
                }
                break;

            case 2:
                action_after_cmd_logout( struct, result );
                break;
                
            case 2336:
                action_after_cmd_get_license( struct, result );
                break;

            case 2337:
                action_after_cmd_set_license( struct, result );
                break;

            default:
                break;
        }
    }
    
    public void before_cmd_execute( int cmd_code, SocketSerializable struct )
    {
        // Only command 1 is handled: a struct that is not the auto-login struct marks the start of
        // a user login before the command is sent.
        switch( cmd_code )
        {
            case 1:
            	synchronized( lock )
            	{
	                // post message( is not auto-login )
	                if( !_logon_model.is_auto_login_struct( struct ) )
	                {
	                    _logon_model.user_login_notify( true );
	                }
            	}
                break;       
        }
    }
    
    
    public int handle_server_msg( int cmd, SocketSerializable struct )
    {
        // Any result other than -268374015 from the base class is returned unchanged; only that
        // code continues to the handling below.
        int error = super.handle_server_msg( cmd, struct );
        if( error != -268374015 ) return error;
        
        // if it is not loged, skip it
        if( !_logon_model.is_logon() ){
        	// Without a logon, only the seven listed codes continue; every other message is
        	// dropped with 0.
        	switch( cmd ){
        		case 8204:
        		case 10499:
        		case 10500:
        		case 10513:
        		case 10514:
        		case 10516:
        		case 10572:
        			break;
        		default:
        			return 0;	/*	其他消息不处理	*/
        	}
        }
        
        if( cmd == 8275 ){
        	GuiOnlineLog.addOnlineLog( (StructStructByte)struct, getServerName() );
        }
        
        /*   更新HA状态						*/  
        if( cmd == 10496 ){
        	// The status is stored and the idle comparison runs under one lock, so no other lock
        	// holder runs between updateHAStatus and the change check.
        	synchronized( lock )
            {
        		struct_status_info statusInfo = ((struct_status_info)struct);
        		_data_model.updateHAStatus( statusInfo );
        		
        		handHAStatusChange( statusInfo );
            }
        }

        // 收到追加应用状态，更新model中数据
        if( cmd == 10583 )
        {
        	get_model().setAppStatus( (struct_append_application_status)struct );
        }
        
        // 设备ID改名，需要更新本地服务器的域名
        if( cmd == 8204 )
        {
        	// The alias becomes this server's name before the model resyncs from the server.
        	struct_host_alias alias = (struct_host_alias)struct;
        	
        	set_server_name( alias.getAlias() );
        	get_model().data_sync_from_server();
        }
        
        // Every message that gets this far, including those handled above, is also queued to
        // TaskTaker and handed to the message handler in task_performed.
        RoseObject param = new RoseObject( cmd, struct );
        TaskTaker.working_start( this, TASK_HANDLE_SERVER_MSG, param );
        
        return 0;
    }
    
    private void handHAStatusChange(struct_status_info statusInfo){
    	// 5134 is posted for every non-null status; 5121 only when the idle flag differs from the
    	// model's, after the model is updated. Example: model idle false and status idle true
    	// posts both and stores true; the same status again posts only 5134.
    	if( null != statusInfo ){
			MsgObject mobj = new MsgObject(5134, this);
            mobj.tag_o = statusInfo;
            mobj.tag_i = get_server_io_id();
            mobj.extend = this;
            MsgCenter.post_message(mobj);
            boolean _new_idle = statusInfo.isServerIdle();
        	boolean _old_idle = _data_model.is_ha_server_idle();
        	if( _new_idle != _old_idle ){
        		_data_model.set_ha_server_idle( statusInfo.isServerIdle() );
        		mobj = new MsgObject(5121, this);
                mobj.tag_o = statusInfo;
                mobj.tag_i = get_server_io_id();
                mobj.extend = this;
                MsgCenter.post_message(mobj);
        	}
		}
	}

	/*    ==============================  DATA  ============================= */
    public IOServerModel get_model()
    {
        return _data_model;
    }
    
    public IOServerLogonModel get_logon_model()
    {
        return _logon_model;
    }
    
    public int change_server_communication_parameter( String ip, int port )
    {
        // An unchanged ip and port return -268374014 without touching the socket. Otherwise the
        // address from get_sock_info is updated, an online socket is stopped, and restart_socket's
        // result is returned.
        SocketAddr _sa = get_sock_info();
        
        if( ip.equals( _sa.get_ip() ) && port == _sa.get_port() )
        {
            return -268374014;
        }
        
        _sa.set_ip( ip );
        _sa.set_port( port );
        
        if( is_online() )
        {
            stop_socket();
        }
        
        int error = restart_socket();
        return error;
    }
    
    /*	===================================================================	*
     *  					Implementation of TaskListener					    *
     *	===================================================================	*/
    private static final int TASK_DO_LOGIN_AUTOMATICALLY	= 1;
    /**
     * Its task carries a RoseObject whose tag_i is the message code and tag_o the struct, as built
     * in handle_server_msg.
     */
    static final int TASK_HANDLE_SERVER_MSG		= 3;
    static final int TASK_DO_SERVER_START			= 5;
    
    public int task_performed( TaskParam param )
    {
        int error;
        // Dispatches on the task id given to TaskTaker.working_start; unknown ids return 504.
        switch( param.tag_i )
        {
            case TASK_DO_LOGIN_AUTOMATICALLY:
            {
            	boolean sendLog = true;
                // login automatically
                PrServerCmdResult out = _do_login();
                
            	error = out.getError();
            	// Success with logon error type 0 logs entry 47 with the server name and ADMIN or
            	// MONITOR. Success with another error type logs 48 with error 0. Failure logs 48
            	// with its code, except 20481.
            	if( 0 == error && out.isSuccessful() )
            	{
            		if( ( (struct_client_login)out.getObject() ).getLogonErrType() == 0 ){
            			GuiCenter.addInformationLog( sendLog, 47,
            					0, param.tag_o.toString() + " : " + ( ( ( struct_client_login )out.getObject() ).isLogonAdmin() ? "ADMIN" : "MONITOR" ), null);
                    }else{
                    	GuiCenter.addErrorLog( sendLog, 48, error, param.tag_o.toString(), null );
                    }
            	}else{
                    if( error != 20481 ){
                        GuiCenter.addErrorLog( sendLog, 48, error, param.tag_o.toString(), null );
                    }
                }
                break;
            }
            
            case TASK_HANDLE_SERVER_MSG:
            {
                RoseObject _p = ( RoseObject )param.tag_o;
                
                error = _msg_handle.handle_server_msg( _p.tag_i, (SocketSerializable)_p.tag_o );
                break;
            }
            
            default:
                error = 504;
                break;
        }

        return error;
    }

    public InterfaceQueryLog getQueryLogInterface(){
    	// Needs loadLogInfo to have run first (on login or reload), since query starts as null.
    	return query.getQuery();
    }
    
    private void checkDllState(){
    	// Does nothing until the query-log object exists; otherwise fetches component 51 and
    	// notifies it with event 1, printing an IllegalArgumentException instead of passing it on.
    	if( query == null ) return;
    	
    	try{
			InterfaceNotify notify = 
				(InterfaceNotify)LvGetComponents.getComponents( 51, new Object[0] );
			notify.notifyEvent( this, 1 );
		}catch( IllegalArgumentException e ){
			e.printStackTrace();
		}
    }
    
    private void loadLogInfo(){
    	query = new QueryLog2( this );
    }
    
	public int executeCommand( RseAbstractStruct sendBuffer,
			RseStructByte recvBuffer ) {
		StructStructByte send = null;
		StructStructByte recv = null;
		// The struct's bytes are sent as command 83. recvBuffer gets the reply bytes only on
		// success and when both it and the reply are non-null, so on failure it keeps its old
		// contents.
		send = new StructStructByte(sendBuffer.toByteArray().getByteArray());
		PrServerCmdResult ret = executeCommand( 83, send );
		
		if(ret.isSuccessful())
		{
			recv = (StructStructByte) ret.getObject();
			if(null != recvBuffer && null != recv){
				recvBuffer.setByteArray(recv.getBytes());
			}
		}
		return ret.getError();
	}

	public String getErrorString(int errno) {
		// Looks up the resource ERROR_<errno>, for example ERROR_523; when it is missing, the
		// number itself is returned as text, "523".
		String errStr = GuiLanguageTools.getResource("ERROR_" + errno);
		if(RoseString.isNull(errStr)){
			errStr = errno+"";
		}
		return errStr;
	}
	
	public int getNodeId(){
		return _data_model.getNodeId();
	}

	public PRCCSocket getSocket(){
		return sock;
	}

	public int getCreateSrc() {
		return mCrtSrc;
	}

	public void setCreateSrc(int crtSrc) {
		this.mCrtSrc = crtSrc;
	}
	
	public final void connRelatedSrvs(){
		_msg_handle.connRelatedSrvs();
	}
	
	@Override
	public boolean equals( Object obj )
	{
		// Servers are equal when their host ids are equal; obj is cast to IOServer without a type
		// check, so callers pass an IOServer or null.
		if( null == obj )
		{
			return false;
		}
		return get_host_id().equals( ( ( IOServer )obj ).get_host_id() );
	}
	
	public boolean checkContainsGroup( StructHAGroupInfo group )
	{
		// Matches by GUID against the model's HA group list; null or invalid input and a missing
		// or empty list all give false.
		if( null == group || !group.isValid() )
		{
			return false;
		}
		
		List<StructHAGroupInfo> grpInfoList = get_model().get_ha_group_list();
		
		if( null == grpInfoList || grpInfoList.isEmpty() )
		{
			return false;
		}
		
		for( StructHAGroupInfo grpInfo : grpInfoList )
		{
			if( grpInfo.getGuid().isEqual( group.getGuid() ) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isVirtualMachine()
	{
		// Reads the system info that load_sys_info fills during base-data init.
		return _data_model.get_sys_info().isVirtualMachine();
	}
	
	public boolean isNotSupportMixedCluster()
	{
		return _data_model.get_sys_info().isNotSupportMixedCluster();
	}
}
