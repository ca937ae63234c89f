/*
 * Builds the right-click menu for an I/O server node and turns each menu choice into a numbered
 * command sent through the inherited actionTBMCommand. The constructor lays the items out in one
 * of two orders, depending on RoseConst.isOemHIK_MINI. It then installs their localized text and
 * key bindings. One inner listener compares each event's source with the item fields and calls the
 * matching handler. The same numbers are accepted back by setMenuEnableState, through
 * setTBMEnable, to grey out single items. The move-to item instead opens a dialog at the location
 * last given to setPoint.
 */
package view;

import dialog.DlgMoveSrv;

import gui.MenyKey;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import sys.RoseConst;

import util.RoseObject;

public class ViewPopMenuIOServerUnit extends RPopupMenuManager  {

	private static final long serialVersionUID = 1L;
	private JMenuItem mi_refresh = new JMenuItem() ; //刷新
	private JMenuItem mi_update_sysinfo = new JMenuItem() ; //更新系统信息
	private JMenuItem mi_logon = new JMenuItem() ; //登陆
	private JMenuItem mi_logout= new JMenuItem() ; //注销
	private JMenuItem mi_config_wizard = new JMenuItem() ; //修改配置
	private JMenuItem mi_server_log = new JMenuItem() ; //日志
	private JMenuItem mi_comunicate = new JMenuItem() ; //通讯参数
	private JMenuItem mi_set_license = new JMenuItem() ; //获取/延期license
	private JMenuItem mi_server_option = new JMenuItem() ; //配置
	private JMenuItem mi_server_remove = new JMenuItem() ; //删除
	private JMenuItem mi_server_clear_config = new JMenuItem() ; //清空配置参数
	private JMenuItem mi_move_to = new JMenuItem() ; //move to
	
	/**
	 * Screen location for the move-to dialog, and null until setPoint is called.
	 */
	private Point point=null;
	
	//----------------------------------------------------------------------
	public ViewPopMenuIOServerUnit() {
		// A failure inside jbInit is only printed, so put_components still runs and applies text
		// and keys to whatever items were set up.
		try{
			jbInit() ;
		}
		catch(Exception ex) {
			ex.printStackTrace() ;
		}
		
		put_components();
	}

	//----------------------------------------------------------------------
	public void setPoint(Point point){
		this.point = point;
	}
	
	/**
	 * Gives the items their English fallback text and one shared listener, then adds them to the
	 * menu; add order is display order.
	 */
	private void jbInit() throws Exception{

		SymActionListener l = new SymActionListener();
		
		mi_refresh.setText("Refresh") ;
		mi_refresh.addActionListener(l) ;
		
		mi_update_sysinfo.setText("Update") ;
		mi_update_sysinfo.addActionListener(l) ;
		
		mi_logon.setText("Logon") ;
		mi_logon.addActionListener(l) ;
		
		mi_logout.setText("Logout") ;
		mi_logout.addActionListener(l) ;
		
		mi_server_option.setText("Server Option") ;
		mi_server_option.addActionListener(l) ;
		
		mi_set_license.setText("Set License") ;
		mi_set_license.addActionListener(l) ;
		
		mi_config_wizard.setText("Configure Wizard") ;
		mi_config_wizard.addActionListener(l) ;
		
		mi_comunicate.setText("Communicate") ;
		mi_comunicate.addActionListener(l) ;		
		
		mi_server_log.setText("Show Log" ) ;
		mi_server_log.addActionListener(l) ;	
		
		mi_server_remove.setText("Remove") ;
		mi_server_remove.addActionListener(l) ;

		// The clear-config and move-to items get no English text here, so their labels come only
		// from installMutiLanguage.
		mi_server_clear_config.addActionListener(l) ;	
		
		mi_move_to.addActionListener(l) ;
		// The HIK_MINI layout uses its own short item list; the other layout never adds
		// mi_set_license.
		if (RoseConst.isOemHIK_MINI) {
			addHikMiniItem();
		} else {
			add(mi_refresh) ;
			add(mi_update_sysinfo) ;
			addSeparator() ;  // 分隔条
			add(mi_logon) ;
			add(mi_logout) ;
			addSeparator() ;  // 分隔条
			add(mi_config_wizard) ;

			add(mi_server_log) ;  // 查看日志
			
			addSeparator() ;  // 分隔条
			add(mi_comunicate) ;
			add(mi_server_option) ;
			addSeparator() ;  // 分隔条
		    add(mi_server_clear_config) ;
			add(mi_server_remove) ;
			// Move-to is only reachable when host grouping is supported.
			if(RoseConst.SUPPORT_GROUPING_HOST) {
				addSeparator();
				add(mi_move_to);
			}
		}
	}

	/**
	 * Adds five items: logon, logout, the config wizard, set license and remove.
	 */
	private void addHikMiniItem() {
		add(mi_logon);
		add(mi_logout);
		addSeparator();
		add(mi_config_wizard);
		addSeparator(); 
		add(mi_set_license);
		addSeparator(); 
		add(mi_server_remove);
	}

	//-----------------------------------------------------------------------
	private void put_components(){
		installMutiLanguage();
	}
	
	private void menu_key_setup(){
		// The config wizard uses key 'G' in the HIK_MINI layout and 'W' otherwise.
		char cfg_key = RoseConst.isOemHIK_MINI ? 'G':'W';
		RoseObject[] key_define={		
				new RoseObject(mi_refresh,'F'),
				new RoseObject(mi_update_sysinfo,'U'),
				new RoseObject(mi_logon,'I'),
				new RoseObject(mi_logout,'O'),
				new RoseObject(mi_config_wizard,cfg_key),
				new RoseObject(mi_server_log,'L'),
				new RoseObject(mi_comunicate,'M'),
				new RoseObject(mi_server_option,'P'),
				new RoseObject(mi_set_license,'S'),
				new RoseObject(mi_server_remove,'R'),
				new RoseObject(mi_server_clear_config,'C'),
				new RoseObject(mi_move_to,'T')
		};
		MenyKey.setup(key_define) ;
	}

	/**
	 * Maps each item to a language key for GuiLanguageTools. The HIK_MINI branch covers only its
	 * five items and uses GUI_CONFIG for the wizard. Key bindings are applied afterwards, through
	 * menu_key_setup.
	 */
	public void installMutiLanguage(){
		if (RoseConst.isOemHIK_MINI) {
			Object[][] list={ 
					{mi_logon,"MI_POP_SERVER_LOGON"},
					{mi_logout,"MI_POP_SERVER_LOGOUT"},
					{mi_config_wizard,"GUI_CONFIG"},
					{mi_set_license,"LB_PANEL_VERIFY_LICENSE_TITLE"},
					{mi_server_remove,"MI_POP_SERVER_REMOVE"},};
			GuiLanguageTools.installMultiLanguage(list);
		} else {
			Object[][] list={ 
					{this.mi_refresh,"MI_POP_SERVER_REFRESH"},
					{this.mi_update_sysinfo,"MN_MAIN_MENU_UPDATE_HASYSINFO"},
					{this.mi_logon,"MI_POP_SERVER_LOGON"},
					{this.mi_logout,"MI_POP_SERVER_LOGOUT"},
					{this.mi_config_wizard,"MI_POP_SERVER_CONFIG_WIZARD"},
					{this.mi_server_log,"MI_POP_SERVER_SHOW_LOG"},
					{this.mi_comunicate,"MI_POP_SERVER_COMMUNICATE"},
					{this.mi_server_option,"MI_POP_SERVER_SERVER_OPTION"},
					{this.mi_server_remove,"MI_POP_SERVER_REMOVE"},
					{this.mi_server_clear_config,"MI_MAIN_MENU_SERVER_CLEAN_UP_CONFIGURE"},
					{this.mi_move_to,"MENU_ITEM_MOVE_TO"}};
			GuiLanguageTools.installMultiLanguage(list);			
		}
		menu_key_setup();
	}
	//----------------------------------------------------------------------
	void mi_refresh_actionPerformed(ActionEvent e){
		// Each handler sends the same number that setMenuEnableState uses for its item, for
		// example 45 for refresh and 57 for update.
		actionTBMCommand(45) ;
	}

	void mi_update_actionPerformed(ActionEvent e){
		actionTBMCommand(57) ;
	}
	
	void mi_logon_actionPerformed(ActionEvent e){
		actionTBMCommand(46) ;
	}

	void mi_logout_actionPerformed(ActionEvent e){
		actionTBMCommand(47) ;
	}

	void mi_create_job_actionPerformed(ActionEvent e){
		actionTBMCommand(48) ;
	}
	
	void mi_config_wizard_actionPerformed(ActionEvent e){
		actionTBMCommand(49) ;
	}
	
	void mi_show_log_actionPerformed(ActionEvent e){
		actionTBMCommand(53) ;
	}
	
	void mi_server_option_actionPerformed(ActionEvent e){
		actionTBMCommand(50) ;
	}	

	void mi_comunicate_actionPerformed(ActionEvent e){
		actionTBMCommand(51) ;
		
	}
	
	void mi_remove_actionPerformed(ActionEvent e){
		actionTBMCommand(55) ;
	}
	
	void mi_clear_actionPerformed(ActionEvent e){	
		actionTBMCommand(52);
	}
	
	/**
	 * Places the new DlgMoveSrv at the point from setPoint, so setPoint must be called before this
	 * item fires.
	 */
	private void moveTo(){
		DlgMoveSrv dlg = new DlgMoveSrv();
		dlg.setLocation(point);
		dlg.setVisible(true);
	}
	//----------------------------------------------------------------------
	public void setMenuEnableState(int menuID, boolean enable) {

		// 如果是将Menu全部设置为可用或不可用,参数menuID应该传 0
		switch (menuID) {
		
			// Menu ID 0 switches the listed items together; remove and move-to keep their current
			// state.
			case 0:
				mi_refresh.setEnabled(enable) ;
				mi_update_sysinfo.setEnabled(enable) ;
				mi_logon.setEnabled(enable) ;
				mi_logout.setEnabled(enable) ;
				mi_config_wizard.setEnabled(enable) ;
				mi_server_log.setEnabled(enable) ;
				mi_server_option.setEnabled(enable) ;
				mi_set_license.setEnabled(enable);
				mi_comunicate.setEnabled(enable) ;
				mi_server_clear_config.setEnabled(enable) ;
				break ;
				
			case 45:
				mi_refresh.setEnabled(enable) ;
				break ;
				
			case 46 :
				mi_logon.setEnabled(enable) ;
				break ;
				
			case 47 :
				mi_logout.setEnabled(enable) ;
				break ;	
				
			case 49:
				mi_config_wizard.setEnabled(enable) ;
				break ;	
				
			// The set-license item is enabled or disabled together with server option, because it
			// also sends command 50.
			case 50:
				mi_server_option.setEnabled(enable) ;
				mi_set_license.setEnabled(enable);
				break ;	
	
			case 51:
				mi_comunicate.setEnabled(enable) ;
			case 55:
				mi_server_remove.setEnabled(enable) ;
				break ;	
				
			case 52 :
				mi_server_clear_config.setEnabled(enable) ;
				break ;		
				
			case 53:
				mi_server_log.setEnabled(enable) ;
				break ;		

			case 57:
				mi_update_sysinfo.setEnabled(enable) ;
				break ;		
			case 59:
				mi_move_to.setEnabled(enable);
				break;
			default :
				break ;
		} 
	}

	/**
	 * Lets the command machinery in the base class toggle items through the same IDs as
	 * setMenuEnableState.
	 */
	@Override
	public void setTBMEnable(int id, boolean enable) {
		setMenuEnableState(id, enable);
	}

	//----------------------------------------------------------------------
	// 监听事件处理
	private class SymActionListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Dispatches by comparing the event source with each item field in turn; a source that
			// matches no item does nothing.
			Object obj = e.getSource() ;
			if (obj == mi_refresh) {
				mi_refresh_actionPerformed(e) ;
			}
			else if( obj == mi_update_sysinfo ){
				mi_update_actionPerformed(e) ;
			}
			else if (obj == mi_logon) {
				mi_logon_actionPerformed(e) ;
			}
			else if (obj == mi_logout) {
				mi_logout_actionPerformed(e) ;
			}
			else if (obj == mi_config_wizard) {
				mi_config_wizard_actionPerformed(e) ;
			}
			else if (obj == mi_server_log) {
				mi_show_log_actionPerformed(e) ;
			}
			else if (obj == mi_server_option) {
				mi_server_option_actionPerformed(e) ;
			}
			else if(obj == mi_set_license){
				// Set license reuses the server-option handler, so both send command 50.
				mi_server_option_actionPerformed(e) ;
			}
			else if (obj == mi_comunicate) {
				mi_comunicate_actionPerformed(e) ;
			}
			else if (obj == mi_server_remove) {
				mi_remove_actionPerformed(e) ;
			}
			else if (obj == mi_server_clear_config) {
				mi_clear_actionPerformed(e) ;
			}
			else if (obj == mi_move_to){
				moveTo();
			}
		}

	}
}
