/*
 * Builds a right-click menu of cluster items whose exact set depends on two RoseConst flags, and
 * routes each item's click to the inherited actionTBMCommand with a fixed integer id. The same ids
 * drive the setTBM and isTBM overrides, which go through switch methods to enable, show, select or
 * read single items; id 0 stands for a group of items. Construction runs jbInit to set default
 * texts and add items, then installMutiLanguage, which installs language keys and then mnemonics,
 * and finally registers one shared listener on every item.
 */
package view;

import gui.MenyKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import sys.RoseConst;

import util.RoseObject;

public class ViewPopMenuClusterUnit extends RPopupMenuManager
{
	private static final long serialVersionUID = -4090686626701137194L;

	JMenuItem mi_create_private_net = new JMenuItem();
	
	JMenuItem mi_create_app_service = new JMenuItem();
	JMenuItem mi_change_tow_server = new JMenuItem();

	JMenuItem miBindJob = new JMenuItem();
	/**
	 * Check-box items whose selected state is read and set under ids 34 and 35.
	 */
	JCheckBoxMenuItem mi_show_online_message = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mi_show_view_detail = new JCheckBoxMenuItem();
	
	private JMenuItem miDeleteCluster = new JMenuItem();

	public ViewPopMenuClusterUnit() 
	{
		// An exception from jbInit is only printed, and construction still continues to
		// put_components.
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	    put_components();
	}

	private void jbInit() throws Exception 
	{
		mi_create_private_net.setText("Create Private Net");
		
		miBindJob.setText("Bind Job");
		mi_create_app_service.setText("Create Application Service");
		mi_change_tow_server.setText("Change Two Server");
		mi_show_online_message.setText("Show Online Mesage");
		mi_show_view_detail.setText("Show View Detail");

		miDeleteCluster.setText("Delete Cluster");
		
		add(mi_create_private_net);
		add(mi_create_app_service);
		// The bind item is added only when job binding is supported, yet it still gets a listener,
		// a language key and a mnemonic, and id 37 still reaches it.
		if(RoseConst.isSupportJobBind)
		{
			add(miBindJob);
		}
		this.addSeparator();
		add(mi_change_tow_server);
		add(mi_show_online_message);
		add(mi_show_view_detail);
		// In center view mode the two check-box items stay in the menu but start hidden, and only
		// then is the delete item appended after a second separator.
		if(RoseConst.isCenterViewRep)
		{			
			mi_show_online_message.setVisible(false);
			mi_show_view_detail.setVisible(false);
			this.addSeparator();
			add(miDeleteCluster);
		}
	}

	private void put_components()
	{
		// Language keys are installed before listeners are registered, and menu_key_setup runs at
		// the end of installMutiLanguage, so mnemonics follow the labels.
		installMutiLanguage();
		addListener();
	}

	private void addListener() {
		
		// One listener instance serves all seven items and tells them apart by event source.
		SymActionListen symAction=new SymActionListen();
		mi_create_private_net.addActionListener(symAction);
		mi_create_app_service.addActionListener(symAction);
		mi_change_tow_server.addActionListener(symAction);
		miBindJob.addActionListener(symAction);
		mi_show_online_message.addActionListener(symAction);
		mi_show_view_detail.addActionListener(symAction);
		miDeleteCluster.addActionListener(symAction);
		
	}
	private void menu_key_setup()
	{
		// Pairs each item with a key code for MenyKey; the show-detail and delete items both use
		// VK_D.
		RoseObject[] key_define=
			{
				new RoseObject(mi_create_private_net,KeyEvent.VK_C),
				new RoseObject(mi_create_app_service,KeyEvent.VK_A),
				new RoseObject(miBindJob,KeyEvent.VK_B),
				new RoseObject(mi_change_tow_server,KeyEvent.VK_P),
				new RoseObject(mi_show_online_message,KeyEvent.VK_M),
				new RoseObject(mi_show_view_detail,KeyEvent.VK_D),
				new RoseObject(miDeleteCluster,KeyEvent.VK_D),
			};
		MenyKey.setup(key_define);
	}
	
	public void installMutiLanguage()
	{
		Object[][] list={
				{mi_create_private_net,"MN_POP_CREATE_PRIVATE_NET"},
			    {miBindJob,"MI_POP_BIND_JOB"},
				{mi_create_app_service,"MI_POP_CREATE_APP_SERVICE"},
				{mi_change_tow_server,"MI_POP_CHANGE_TOW_SERVER"},
				{mi_show_online_message,"MI_POP_SHOW_ONLINE_MESSAGE"},
				{mi_show_view_detail,"MI_POP_SHOW_VIEW_DETAIL"},
				{miDeleteCluster,"MI_POP_SHOW_DEL_CLUSTER"},
		};
		GuiLanguageTools.installMultiLanguage(list);
		// Calling this public method again also repeats the mnemonic setup.
		menu_key_setup();
	}
	
	public boolean isMenuSelected(int menuID)
	{
		// Only ids 34 and 35 map to check-box items; any other id reports false.
		switch(menuID)
		{
		case 34:
			return mi_show_online_message.isSelected();
		case 35:
			return mi_show_view_detail.isSelected();
		default:
			return false;
		}
	}
	
	public void setMenuSelectState(int menuID,boolean isSelect)
	{
		switch(menuID)
		{
	    
		case 34:
			mi_show_online_message.setSelected(isSelect);
			break;
		case 35:
			mi_show_view_detail.setSelected(isSelect);
			break;
		default:
			break;
		}
	}
	public void setMenuEnableState(int menuID,boolean isEnable)
	{
		switch(menuID)
		{
	    
		case 0:
			//setEnable all except the private net item
			setMenuEnableState(33,isEnable);	
			setMenuEnableState(32, isEnable);
			setMenuEnableState(34,isEnable);		
			setMenuEnableState(37,isEnable);
			setMenuEnableState(35,isEnable);
			setMenuEnableState(39, isEnable);
			break;
		case 32:
			mi_create_app_service.setEnabled(isEnable);
			break;
		case 33:
			mi_change_tow_server.setEnabled(isEnable);
			break;
		case 34:
			mi_show_online_message.setEnabled(isEnable);
			break;
		case 35:
			mi_show_view_detail.setEnabled(isEnable);
			break;
		case 36:
			mi_create_private_net.setEnabled(isEnable);
			break;
		case 37:
			miBindJob.setEnabled(isEnable);
			break;
		case 39:
			miDeleteCluster.setEnabled(isEnable);;
			break;	
			
		default:
			break;
		}
	}
	public void setMenuVisibleState(int menuID,boolean isVisable)
	{
		switch(menuID)
		{
	    
		case 0:
			//set visibility of all 
			setMenuVisibleState(33,isVisable);	
			setMenuVisibleState(32,isVisable);
			setMenuVisibleState(37, isVisable);
			if(RoseConst.isCenterViewRep)
			{
				miDeleteCluster.setVisible(isVisable);;
			}
			else
			{
				mi_show_online_message.setVisible(isVisable);		
				mi_show_view_detail.setVisible(isVisable);
			}	
			break;
		case 32:
			mi_create_app_service.setVisible(isVisable);
			break;
		case 33:
			mi_change_tow_server.setVisible(isVisable);
			break;
		case 34:
			mi_show_online_message.setVisible(isVisable);
			break;
		case 35:
			// In center view mode requests for ids 35 and 36 are ignored.
			if(!RoseConst.isCenterViewRep)
			{
				mi_show_view_detail.setVisible(isVisable);
			}
			break;
		case 36:
			if(!RoseConst.isCenterViewRep)
			{	
			mi_create_private_net.setVisible(isVisable);
			}
			break;
		case 37:
			miBindJob.setVisible(isVisable);
			break;
		case 39:
			// Id 39 changes the delete item only in center view mode.
			if(RoseConst.isCenterViewRep)
			{
				miDeleteCluster.setVisible(isVisable);
			}
			
		default:
			break;
		}
	}

	/**
	 * The four overrides pass the inherited id-based calls to this class's switch methods with the
	 * id unchanged.
	 */
	@Override
	public void setTBMVisible(int id, boolean flag) {
		
		setMenuVisibleState(id, flag);
		
	}

	@Override
	public boolean isTBMSelected(int id) {
		
		return isMenuSelected(id);
	}

	@Override
	public void setTBMSelected(int id, boolean sel) {
		
		setMenuSelectState(id, sel);
	}

	@Override
	public void setTBMEnable(int id, boolean en) {

		setMenuEnableState(id, en);
	}
	class SymActionListen implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Dispatch compares the source by reference with the item fields; a source that
			// matches none of them is ignored.
			Object obj=e.getSource();
			if(obj==mi_create_private_net)
			{
				mi_HBT_actionPerformed(e);
			}
			else if(obj==mi_create_app_service)
			{
				mi_create_app_service_actionPerformed(e);
			}
			else if(obj==mi_change_tow_server)
			{
				mi_change_tow_server_actionPerformed(e);
			}
			else if(obj==mi_show_online_message)
			{
				mi_show_online_message_actionPerformed(e);
			}
			else if(obj==mi_show_view_detail)
			{
				mi_show_view_detail_actionPerformed(e);
			}		
			else if(obj==miBindJob)
			{
				miBindJobactionPerformed(e);
			}
			else if(obj==miDeleteCluster)
			{
				miDeleteClusterActionPerformed(e);
			}
		}
	}

	void mi_HBT_actionPerformed(ActionEvent e) 
	{
	    // The create private net item sends id 30, while enable and visibility requests reach that
	    // item under id 36.
	    this.actionTBMCommand(30);
	}
	
	void mi_create_app_service_actionPerformed(ActionEvent e) 
	{
		actionTBMCommand(32);
	}

	void miBindJobactionPerformed(ActionEvent e)
	{
		actionTBMCommand(37);
	}

	void mi_change_tow_server_actionPerformed(ActionEvent e) 
	{
		actionTBMCommand(33);
	}

	void mi_show_online_message_actionPerformed(ActionEvent e) 
	{
		actionTBMCommand(34);
	}
	void mi_show_view_detail_actionPerformed(ActionEvent e) 
	{
		actionTBMCommand(35);
	}

	private void miDeleteClusterActionPerformed(ActionEvent e)
	{
		actionTBMCommand(39);
	}

}
