/*
 * Shows one log window per I/O server, kept in a static map keyed by the server's I/O id, so
 * repeated getInstance calls reuse the same frame. The constructor builds the log panel through
 * LvGetComponents and registers message handlers. initialize must then hand the panel its query
 * source and the async executor. Hiding the frame uninitializes the panel. Disconnect and
 * reconnect messages for the matching server id switch the panel state, and a release message
 * drops the map entry, unregisters the handlers and disposes the frame.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import base.InterfaceExtAsyncExec;

import config.LvGetComponents;

import extend.PRCCShowCurrentHelp;
import extend.async.PRCCAsyncExec;

import gui.GuiImages;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JFrame;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import query.InterfaceLogPanel;
import query.InterfaceQueryLog;

import rose.async.RDefaultLabelDialog;

import server.IOServer;
import server.IOServerManager;

import util.RoseTools;

public class DlgShowServerLog extends JFrame implements InterfaceKeyEvent,MsgClient,InterfaceHelpOnline {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Entries are added only by getInstance and removed only when a release message for that
	 * server id arrives.
	 */
	public static HashMap<Integer,DlgShowServerLog> dlgMap=new HashMap<Integer,DlgShowServerLog>();
	private int ioServerId;
	private InterfaceLogPanel logPnl = null;
	private InterfaceQueryLog query = null;
	
	public static DlgShowServerLog getInstance(int ioServerId) {
		return getInstance(IOServerManager.getInstance().findServerByIoId(ioServerId));
	}
	
	/**
	 * Returns null for a null server, or after showing a message when the server offers no query
	 * interface; otherwise it returns the cached or newly created frame.
	 */
	public static DlgShowServerLog getInstance(IOServer ioServer) {
		if (null == ioServer){
			return null;
		}
		
		int ioServerId = ioServer.get_server_io_id();
		DlgShowServerLog dlg = dlgMap.get(ioServerId);
		if(dlg == null){
			InterfaceQueryLog query = ioServer.getQueryLogInterface();
			if (null == query){
				Dlg.showMessage(null, GuiLanguage.msgbox_lvbean_not_exist_or_unmatch, 0,
						GuiLanguage.msgbox_title_sorry.toString(), 0);
				return null;
			}
			dlg = new DlgShowServerLog(query, ioServerId);
			dlgMap.put(ioServerId, dlg);
		}
		
		return dlg;
	}
	
	/**
	 * Runs the named method through PRCCAsyncExec behind a label dialog, and returns false only if
	 * starting the call or showing the dialog throws.
	 */
	private InterfaceExtAsyncExec asyncExec = new InterfaceExtAsyncExec() {
		@Override
		public boolean execAsyncMethod(Object obj,String method,Object[] args) {
			RDefaultLabelDialog dlg = new RDefaultLabelDialog(DlgShowServerLog.this);
			dlg.setShowText(GuiLanguageTools.getResource("MSGBOX_ASYNC_TIP"));
			try{
				new PRCCAsyncExec(dlg,obj,method,args).execute();
				dlg.setVisible(true);
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	};
	
	private DlgShowServerLog(InterfaceQueryLog query,int ioServerId) {
		// Exceptions are printed and swallowed, so getInstance still caches the frame even if
		// building it failed.
		try{
			this.ioServerId = ioServerId;
			this.query = query;			
			logPnl = (InterfaceLogPanel) LvGetComponents.getComponents(6, new Object[0]);
			getContentPane().add(logPnl.getPanel());
			setSize(RoseTools.getScreenWidth() - 200, RoseTools.getScreenHeight() - 100);
			setIconImage(GuiImages.icon_prcc_title.getImage());
			registerMsg();
			reloadMultiLanguage();
			RoseTools.toCenter(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initialize() {
		logPnl.initialize(query,asyncExec);
	}
	
	public void reloadMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] { { this,"DLG_SHOW_SERVER_LOG" } });
		// The title depends on query, which is why the constructor assigns query before it calls
		// this method.
		setTitle(GuiLanguageTools.getResource("DLG_TITLE_REPLICATOR_LOG")+" - "+query.getLogSourceString());
		logPnl.reloadMultiLanguage();
	}
	
	public void setPanelState(int state) {
		logPnl.setPanelState(state);
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Only hiding triggers cleanup: component request 100 is made with the query and the panel
		// is uninitialized, and a later show does not initialize it again by itself.
		if( !b ) {
			try{
				LvGetComponents.getComponents(100,new Object[]{query});
				logPnl.unInitialize();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
		if(keyCode == KeyEvent.VK_F5){
			logPnl.refreshData();
		}
	}
	
	public void handle_server_disconnect(Object owner, MsgParam arg, MsgOut result) {
		// Every registered frame receives these messages, and tag_i picks out the frame for the
		// affected server: state 1 on disconnect, 2 on reconnect.
		if(ioServerId == arg.tag_i)
			logPnl.setPanelState(1);
	}
	
	public void handle_server_reconnected(Object owner, MsgParam arg, MsgOut result) {
		if(ioServerId == arg.tag_i)
			logPnl.setPanelState(2);
	}
	
	public void handle_release_server(Object owner, MsgParam arg, MsgOut result) {
		if(ioServerId == arg.tag_i){
			// The frame matching the id removes itself from the shared map, so the next
			// getInstance for that server builds a new frame.
			DlgShowServerLog dlg = dlgMap.remove(ioServerId);
			if(dlg != null) {
				dlg.unregisterMsg();
				dlg.dispose();
			}
		}
	}
	
	public void handle_reload_language(Object owner, MsgParam arg, MsgOut result) {
		reloadMultiLanguage();
	}
	
	// the handlers are looked up by their method names
	public void registerMsg() {
		MsgCenter.msg_handle_register(4103,this, "handle_server_disconnect");
		MsgCenter.msg_handle_register(4104,this, "handle_server_reconnected");
		MsgCenter.msg_handle_register(4099,this, "handle_release_server");
		MsgCenter.msg_handle_register(5380,this, "handle_reload_language");
	}
	
	/**
	 * Must mirror the four ids in registerMsg, or MsgCenter would keep calling handlers on a
	 * disposed frame.
	 */
	public void unregisterMsg(){
		MsgCenter.msg_handle_unregister(4103,this);
		MsgCenter.msg_handle_unregister(4104,this);
		MsgCenter.msg_handle_unregister(4099,this);
		MsgCenter.msg_handle_unregister(5380,this);
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_LOG;
	}

}
