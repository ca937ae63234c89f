/*
 * Builds the event-log settings panel. It reads the current settings from a service through a
 * shared command executor, shows one tab per optional feature the service reports, and writes back
 * only the parts the user changed. The call order is getLogInfoPanel, then initialize, then
 * checkValidate or commit. initialize decodes each reply into a field that becomes the baseline.
 * commit builds fresh structures from the sub-panels, compares each with its baseline and sends a
 * write command only where they differ. commit does nothing until initialize has completed every
 * read.
 */
package lvPanel;

import base.InterfaceExtExec;

import config.InterfaceConfigLog;
import config.InterfaceLogConfigPanel;

import extend.lvComponent.LvComponentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import lvLanguage.LvLanguage;
import lvLanguage.LvLanguageTools;

import lvStruct.LvEventDllEvtFunc;
import lvStruct.LvEventDllEvtSrvInfo;
import lvStruct.LvEventDllMsgLogConfList;
import lvStruct.LvEventDllMsgParam;
import lvStruct.LvEventDllMsgParamGet;
import lvStruct.LvEventDllMsgSupportable;
import lvStruct.LvEventDllVersion;
import lvStruct.LvSendData;

import lvSys.LvSys;

import lvUtil.LvString;

import rseStruct.RseStructByte;

public class LvPnlLogInfo implements InterfaceLogConfigPanel
{

    /**
     * Root container. putComponent gives it a BorderLayout, and initialize later adds either the
     * bare service-info panel or the tab pane.
     */
    private JPanel pnl = (JPanel)LvComponentFactory.getComponent(JPanel.class);

    private LvPnlServiceInfo pnlServiceInfo = new LvPnlServiceInfo();

    private LvPnlMailSet pnlMailSet = null;
    
    private LvPnlSMSSet pnlSMSSet = null;
    
    private LvPnlSNMPSet pnlSNMPSet = null;
    
    private LvPnlLogConfig pnlLogConf = null;

    private JTabbedPane tabPnl = (JTabbedPane)LvComponentFactory
            .getComponent(JTabbedPane.class);

    private boolean isSupportMail = false;

    private boolean isSupportSMS = false;

    private boolean isSupportLogConf = false;
    
    /**
     * Overwritten in initialize from the service reply, so the initial true only matters before
     * initialize runs.
     */
    private boolean isSupportSNMP = true;

    /**
     * evtSrvInfo, evtFunc, param and logConfList hold the values read in initialize. commit
     * compares its freshly built structures against them to decide which writes to send.
     */
    private LvEventDllEvtSrvInfo evtSrvInfo = null;

    private LvEventDllEvtFunc evtFunc = null;

    private LvEventDllMsgParam param = null;

    private LvEventDllMsgLogConfList logConfList = null;

    private LvEventDllMsgSupportable supportAble = null;

    /**
     * Static, so it is shared by every instance: each getLogInfoPanel call replaces it, and any
     * earlier panel then sends its commands through the newest executor.
     */
    private static InterfaceExtExec exec = null;
    
    /**
     * Set only after every read in initialize has succeeded. commit returns 0 without touching the
     * service while it is false.
     */
    private boolean initSucc = false;

    /**
     * Stores the executor before the version check. When LvSys.isValidVerionNumber rejects it, the
     * result is null, yet the static executor has still been replaced.
     */
    public static LvPnlLogInfo getLogInfoPanel( InterfaceExtExec exec, Integer productVersion )
    {
        LvPnlLogInfo.exec = exec;
        if ( LvSys.isValidVerionNumber( exec ) )
            return new LvPnlLogInfo( productVersion );
        else
            return null;
    }

    private LvPnlLogInfo( int productVersion )
    {
        // All sub-panels are created here even if the service later reports a feature as
        // unsupported, so setAllEnabled and reloadMultiLanguage can call them unconditionally.
        pnlMailSet = new LvPnlMailSet( productVersion );
        pnlSMSSet = new LvPnlSMSSet();
        pnlSNMPSet = new LvPnlSNMPSet();
        pnlLogConf = new LvPnlLogConfig();

        putComponent();
    }

    private void putComponent()
    {
        pnl.setLayout( new BorderLayout() );
    }

    /**
     * Returns 0 on success, or the executor's nonzero code from the first failing read after
     * showing an error dialog. Tabs are added before the later reads, so a failure there leaves
     * the panel built but initSucc false.
     */
    public int initialize( InterfaceConfigLog icl )
    {

        int ret = 0;
        // One request object and one reply buffer are reused for every command. Each reply is
        // decoded into its structure before the next command overwrites the buffer.
        RseStructByte recvBuffer = new RseStructByte();
        LvSendData send = new LvSendData();

        //get struct data
        send
                .setCmdId( 12358 );

        if ( ( ret = exec.executeCommand( send, recvBuffer ) ) != 0 )
        {

            LvComponentFactory
                    .showErrorDialog( LvLanguage.msgbox_get_evt_msg_param_failed.toString(),
                                            LvString.getErrString( ret, exec ) );
            return ret;
        }

        supportAble = new LvEventDllMsgSupportable();
        supportAble.toObject( recvBuffer );

        isSupportMail = supportAble.isSupportMail();
        isSupportSMS = supportAble.isSupportSMS();

        // Log-list support comes from the caller's configuration, not from the service reply.
        isSupportLogConf = icl
                .isSupportLogConfig();
        
        isSupportSNMP = supportAble.isSupportSNMP();
        // With no optional feature the service-info panel is placed directly with no tab pane,
        // which checkValidate and getSelectTab must allow for.
        if ( !isSupportMail && !isSupportSMS && !isSupportLogConf && !isSupportSNMP)
        {
            pnl.add( pnlServiceInfo.getPanel(), BorderLayout.CENTER );
        }
        else
        {

            pnl.add( tabPnl, BorderLayout.CENTER );
            // Tabs are added in the order service info, mail, SMS, SNMP, log list. getSelectTab
            // relies on this order when it turns an index into an id.
            tabPnl.addTab( LvLanguageTools
                    .getResource( "PANEL_LOG_CONFIG_TAB_SERVICE_INFO" ),
                                  pnlServiceInfo.getPanel() );

            if ( isSupportMail )
                tabPnl.addTab( LvLanguageTools
                        .getResource( "PANEL_LOG_CONFIG_TAB_MAIL_SET" ),
                                      pnlMailSet.getPanel() );

            if ( isSupportSMS )
                tabPnl.addTab( LvLanguageTools
                        .getResource( "PANEL_LOG_CONFIG_TAB_SMS_SET" ),
                                      pnlSMSSet.getPanel() );

            // The SNMP tab title is the fixed text "SNMP".
            if ( isSupportSNMP )
                tabPnl.addTab( "SNMP" ,
                                      pnlSNMPSet.getPanel() );//no language support
  

            if ( isSupportLogConf )
                tabPnl.addTab( LvLanguageTools
                        .getResource( "PANEL_LOG_CONFIG_TAB_LOG_LIST" ),
                                      pnlLogConf.getPanel() );
        }
               
               
        
        LvEventDllMsgParamGet msgParamGet = new LvEventDllMsgParamGet();
        LvEventDllVersion vern = null;

        //get service version
        send
                .setCmdId( 8230 );
        ret = exec.executeCommand( send, recvBuffer );
        if ( ret != 0 )
        {
            LvComponentFactory
                    .showErrorDialog( LvLanguage.msgbox_get_evt_srv_version_failed.toString(),
                                            LvString.getErrString( ret, exec ) );
            return ret;
        }

        vern = new LvEventDllVersion();
        vern.toObject( recvBuffer );

        //get service event info
        send
                .setCmdId( 8226 );

        ret = exec.executeCommand( send, recvBuffer );
        if ( ret != 0 )
        {
            LvComponentFactory
                    .showErrorDialog( LvLanguage.msgbox_get_evt_srv_info_failed.toString(),
                                            LvString.getErrString( ret, exec ) );
            return ret;
        }
        evtSrvInfo = new LvEventDllEvtSrvInfo();
        evtSrvInfo.toObject( recvBuffer );

        //get event func
        send
                .setCmdId( 4098 );
        ret = exec.executeCommand( send, recvBuffer );
        if ( ret != 0 )
        {
            LvComponentFactory
                    .showErrorDialog( LvLanguage.msgbox_get_evt_func_failed.toString(),
                                            LvString.getErrString( ret, exec ) );
            return ret;
        }
        evtFunc = new LvEventDllEvtFunc();
        evtFunc.toObject( recvBuffer );

        //get mail, SMS and SNMP params
        if ( isSupportMail || isSupportSMS || isSupportSNMP)
        {
            send
                    .setCmdId( 77892 );

            msgParamGet.setGetMail( true );

            msgParamGet.setGetSMS( true );
            
            msgParamGet.setGetSNMP( true );
            send.setSendStruct( msgParamGet );
            ret = exec.executeCommand( send, recvBuffer );
            if ( ret != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_get_evt_msg_param_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                return ret;
            }
            param = new LvEventDllMsgParam();
            param.toObject( recvBuffer );
        }

        //get log config 
        if ( isSupportLogConf )
        {
            send
                    .setCmdId( 77890 );

            ret = exec.executeCommand( send, recvBuffer );
            if ( ret != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_get_evt_log_conf_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                return ret;
            }
            logConfList = new LvEventDllMsgLogConfList();
            logConfList.toObject( recvBuffer );
        }

        // The service-info panel is always initialized, while the others are initialized only when
        // their feature is supported. param and logConfList stay null otherwise.
        pnlServiceInfo.initialize( icl, vern, evtSrvInfo, evtFunc
                .isDispatch(), evtFunc.isServiceSync() );

        if ( isSupportMail )
            pnlMailSet.initialize( icl, param.getMailParam(), evtFunc
                    .isSendMail(), exec  );
        
        if ( isSupportSMS )
            pnlSMSSet.initialize( icl, param.getSMSParam(), evtFunc
                    .isSendSMS(), exec );
        if ( isSupportLogConf )
        {
            // The panel receives logConfList.clone(), while the field itself stays as the baseline
            // that commit compares with equals.
            pnlLogConf.initialize( icl, logConfList.clone(), supportAble, exec );
        }
        
        if( isSupportSNMP )
            pnlSNMPSet.initialize(icl, param.getSNMPParam(), evtFunc.isSendSNMP(), exec );

        initSucc = true;
        return 0;
    }

    /**
     * Checks the sub-panels in tab order and stops at the first invalid one, selecting its tab so
     * the user sees the problem.
     */
    public boolean checkValidate()
    {
        if ( !pnlServiceInfo.checkDataValid() )
        {
            // The tab pane is only in use when at least one optional feature is supported, so
            // selection is skipped otherwise.
            if ( isSupportMail || isSupportSMS || isSupportLogConf || isSupportSNMP )
                tabPnl.setSelectedComponent( pnlServiceInfo.getPanel() );
            return false;
        }
        if ( isSupportMail && !pnlMailSet.checkDataValid() )
        {

            tabPnl.setSelectedComponent( pnlMailSet.getPanel() );
            return false;
        }
        if ( isSupportSMS && !pnlSMSSet.checkValid() )
        {
            tabPnl.setSelectedComponent( pnlSMSSet.getPanel() );
            return false;
        }
        if( isSupportLogConf && !pnlLogConf.checkValid() )
        {
            tabPnl.setSelectedComponent( pnlLogConf.getPanel() );
            return false;
        }
        if( isSupportSNMP && !pnlSNMPSet.checkValid() )
        {
            tabPnl.setSelectedComponent( pnlSNMPSet.getPanel() );
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when not initialized or nothing changed, -1 when validation fails, 1 when at least
     * one write was sent, and a negative executor code when a write fails. Writes already sent
     * before a failure are not undone.
     */
    public int commit()
    {
        if (!initSucc){
            return 0;
        }
        
        if ( !checkValidate() )
        {
            return -1;
        }


        boolean isSendCmd = false;

        //data to commander
        LvEventDllEvtSrvInfo evtSrvInfo = null;
        LvEventDllEvtFunc evtFunc = null;
        LvEventDllMsgParam param = null;
        LvEventDllMsgLogConfList logConfList = null;

        //temp data
        LvSendData send = new LvSendData();
        RseStructByte recvBuffer = new RseStructByte();
        int ret = 0;

        //evtSrvInfo
        evtSrvInfo = pnlServiceInfo.getEventServerStruct();

        //evtFunc
        evtFunc = new LvEventDllEvtFunc();
        evtFunc.setDispatch(pnlServiceInfo.isDispatch() );
        evtFunc.setServiceSync(pnlServiceInfo.isServiceSync());

        if ( isSupportMail )
            evtFunc.setSendMail( pnlMailSet.isSendMail() );

        if ( isSupportSMS )
            evtFunc.setSendSMS( pnlSMSSet.isSendSMS() );
        
        if( isSupportSNMP )
            evtFunc.setSendSNMP( pnlSNMPSet.isSendSNMP() );

        //param
        if ( isSupportMail || isSupportSMS || isSupportSNMP)
        {
            param = new LvEventDllMsgParam();
            if ( isSupportMail )
                param.setMailParam( pnlMailSet.getMailParam() );

            if ( isSupportSMS )
                param.setSMSParam( pnlSMSSet.getSMSParam() );
            if(isSupportSNMP){
            	param.setSNMPParam(pnlSNMPSet.getSNMPParam());
            }
        }

        //logconfig
        if ( isSupportLogConf )
        {
            logConfList = pnlLogConf.getLogConfig();
        }

        // The write goes out only when the edited service info differs from the value read in
        // initialize.
        if ( evtSrvInfo != null && !evtSrvInfo.equals( this.evtSrvInfo ) )
        {
            send
                    .setCmdId( 8225 );
            send.setSendStruct( evtSrvInfo );
            if ( ( ret = exec.executeCommand( send, recvBuffer ) ) != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_set_evt_srv_info_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                // A positive executor code is negated so every failure is negative and cannot be
                // mistaken for 0 or 1. For example, ret 5 becomes -5, while ret -3 stays -3.
                return ( ret > 0 ) ? -ret : ret;
            }
            isSendCmd = true;
        }

        // This uses the same feature condition under which initialize read this.param and commit
        // built param, so both are non-null here.
        if ( ( isSupportMail || isSupportSMS || isSupportSNMP)  && !param.compareAndBitmap( this.param ) )
        {
            send
                    .setCmdId( 12355 );
            send.setSendStruct( param );
            if ( ( ret = exec.executeCommand( send, recvBuffer ) ) != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_set_evt_msg_param_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                return ( ret > 0 ) ? -ret : ret;
            }
            isSendCmd = true;
        }

        // The function flags are always compared, since dispatch and service-sync settings exist
        // regardless of optional features.
        if ( !evtFunc.compareAndBitmap( this.evtFunc ) )
        {
            send
                    .setCmdId( 4097 );
            send.setSendStruct( evtFunc );

            if ( ( ret = exec.executeCommand( send, recvBuffer ) ) != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_set_evt_func_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                return ( ret > 0 ) ? -ret : ret;
            }
            isSendCmd = true;
        }

        // logConfList comes from the log panel's getLogConfig and is compared by equals with the
        // list read in initialize.
        if ( isSupportLogConf && !logConfList.equals( this.logConfList ) )
        {
            send
                    .setCmdId( 12353 );
            send.setSendStruct( logConfList );
            if ( ( ret = exec.executeCommand( send, recvBuffer ) ) != 0 )
            {
                LvComponentFactory
                        .showErrorDialog( LvLanguage.msgbox_set_evt_log_conf_failed.toString(),
                                                LvString.getErrString( ret, exec ) );
                return ( ret > 0 ) ? -ret : ret;
            }
            isSendCmd = true;
        }

        return ( isSendCmd ) ? 1 : 0;

    }

    /**
     * Applies to every sub-panel, including those whose tab was never shown.
     */
    public void setAllEnabled( boolean b )
    {
        pnlServiceInfo.setAllEnabled( b );
        pnlMailSet.setAllEnabled( b );
        pnlSMSSet.setAllEnabled( b );
        pnlSNMPSet.setAllEnabled(b);
        pnlLogConf.setAllEnabled( b );
    }

    public JPanel getPanel()
    {
        return pnl;
    }

    public void reloadMultiLanguage()
    {
        pnlServiceInfo.installMutiLauguage();
        pnlMailSet.installMutiLauguage();
        pnlSMSSet.installMultiLanguage();
        pnlLogConf.installMultiLanguage();
    }

    // ids: 1 service info, 2 mail, 3 SMS, 4 SNMP, 5 log config
    public int getSelectTab()
    {
        // Turns the tab index into a fixed id by counting which optional tabs come before it. For
        // example, with mail unsupported but SMS and SNMP supported, the tabs are service, SMS,
        // SNMP. Index 1 then yields 3, and index 2 fails the mail-and-SMS test but passes the SNMP
        // test and yields 4.
        int index = tabPnl.getSelectedIndex();
        switch (index)
        {
        case 0:
            return 1;
        case 1:
            if ( isSupportMail )
            {
                return 2;
            }
            else if( isSupportSMS )
            {
                return 3;
            }
            else if(isSupportSNMP)
            {
                return 4;
            }
            else
            {
                return 5;
            }
        case 2:
            if ( isSupportMail && isSupportSMS )
            {
                return 3;
            }
            else if( isSupportSNMP && ( isSupportMail || isSupportSMS ) )
            {
                return 4;
            }
            else
            {
                return 5;
            }
        case 3:
        	// Index 3 is SNMP only when mail, SMS and SNMP all precede the log list; otherwise it
        	// is the log list.
        	if(isSupportSNMP && isSupportMail && isSupportSMS){
        		return 4;
        	}else{
        		return 5;
        	}
        case 4:
            // Index 4 exists only when all four optional tabs are shown, so it is always the log
            // list.
            return 5;
        }
        // Reached for index -1, which is what the tab pane reports when no tab is selected,
        // including when initialize placed the service panel without tabs.
        return 0;

    }
}
