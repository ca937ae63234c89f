/*
 * Applies the smart sync settings entered in PanelUseSmartSynSkill to an active and a standby
 * cluster host server, in that order. initialize must provide both server ids, both connection ids
 * and the default file type before OK is used. OK starts disabled until setBtnOkEnabled turns it
 * on, and the panel is given this dialog as its parent. On OK the panel validates its data, then
 * doSetSmartSync runs, asynchronously when possible. It sends command 72 to the active host and
 * then to the standby host, logging each result, and callers read isSetSmartSyncSucc after the
 * dialog hides.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import gui.GuiCenter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import panel.PanelUseSmartSynSkill;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.struct_intelligent_sync_tech;

import sys.RoseSys;

import util.RoseTools;

public class DlgSmartSyncTechnology extends JDialog implements InterfaceKeyEvent{

	private static final long serialVersionUID = 1L;
	
	private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();
	private JPanel pnlBtn = new JPanel();

	private JButton btnOK = new JButton();
	private JButton btnCancel = new JButton();

	/**
	 * cluster host server ids
	 */
	private int activeCluSrvId =-1;
	/**
	 * Both ids stay -1 until initialize sets them.
	 */
	private int standbyCluSrvId = -1;
	
	private int activeConnectId;
	private int standbyConnectId;
	
	private boolean isSetSmartSyncSucc = false;
	 
	public DlgSmartSyncTechnology(Window parent){
		super(parent);
		putComponent();
		installMultiLanguage();
		addListener();
	}
	
	/**
	 * the method to init the conotroller in the ui 
	 */
	private void putComponent() {
		this.setSize(455, 150);
		this.setModal(true);
		
		btnOK.setMnemonic('0');
		btnCancel.setMnemonic('C');
		
		this.setTitle(GuiLanguageTools.getResource("TITLE_SMART_SYNC"));
		this.setTitle(GuiLanguageTools.getResource("DLG_TITLE_SET_SMART_SYNC"));
		this.setLayout(new GridBagLayout());		
		this.add(pnlSmartSync, new GridBagConstraints(0, 0, 1, 1, 1, 1, 
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 
				new Insets(2, 2, 2, 2), 0, 0));
		this.add(pnlBtn, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 2, 2, 2), 0, 0));	
		pnlBtn.setLayout(new GridBagLayout());
		// This empty panel takes all the extra width (weightx 1), which pushes OK and Cancel to
		// the right edge.
		pnlBtn.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
				new Insets(2,2,2,2), 0, 0));
		pnlBtn.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(2,2,2,2), 0, 0));
		pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, 
				new Insets(2,2,2,2), 0, 0));
		
		// OK stays disabled until setBtnOkEnabled(true) is called.
		btnOK.setEnabled(false);
		
		pnlSmartSync.setSmartParent(this);
	}
	/**
	 * @install multi language
	 */
	private void installMultiLanguage() {
		Object[][] list = new Object[][] {
			{btnOK,"BTN_OK"},
			{btnCancel,"BTN_CANCEL"}
		};
		GuiLanguageTools.installMultiLanguage(list);
	}
	
	/**
	 * @register listener
	 */
	private void addListener(){
		DlgSmartSyncTechnology.SysActionListener l 
				= new DlgSmartSyncTechnology.SysActionListener();
		btnOK.addActionListener(l);
		btnCancel.addActionListener(l);
	}
	
	/**
	 * @init the variables 
	 */
	public void initialize(int activeSrvId, int standbyCluSrvId, int activeConnectId,
			int standbyConnectId, int appType){
		activeCluSrvId = activeSrvId;
		this.standbyCluSrvId = standbyCluSrvId;
		this.activeConnectId = activeConnectId;
		this.standbyConnectId = standbyConnectId;
		pnlSmartSync.setDefaultFileType(appType);
	}

	private void btnOK_actionPerformed(){
		// Invalid panel data stops here, with no server command sent.
		if(!pnlSmartSync.checkDataValid()){
			return;
		}
		// When RoseTools cannot run the call asynchronously, it runs directly on the current
		// thread instead.
		if(!RoseTools.executeAsyncMethod(this,"doSetSmartSync")){
			doSetSmartSync();
		}
	}
	
	public void doSetSmartSync(){
		ClusterHostServer activeHost = RoseSys.getCluHostServer(activeCluSrvId);
		ClusterHostServer standbyHost = RoseSys.getCluHostServer(standbyCluSrvId);
		// A missing host ends the call silently: the flag keeps its last value and the dialog
		// stays visible.
		if(null == activeHost || null == standbyHost){
			return;
		}
		// The same struct goes to both hosts, and only its connection id changes, narrowed to
		// short.
		struct_intelligent_sync_tech struct1 = pnlSmartSync.getIntellSyncTech();
		struct1.setCnnId((short)activeConnectId);
		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(
				72,struct1,activeHost);
		// A failure on the active host stops the call before the standby host is contacted, and
		// the dialog stays open.
		if(!out.isSuccessful()){				
			isSetSmartSyncSucc = false;
			GuiCenter.addErrorLog(true, 173, 
					out.getError(),activeHost.getServerName(),"GUI");
			return;
		}
		GuiCenter.addInformationLog(true, 172, 
				0,activeHost.getServerName(),"GUI");
		
		struct1.setCnnId((short)standbyConnectId);
		 out = RoseSys.executeCluHostServerCommand(
				72,struct1,standbyHost);
		if(!out.isSuccessful()){				
			isSetSmartSyncSucc = false;
			GuiCenter.addErrorLog(true, 173, 
					out.getError(),standbyHost.getServerName(),"GUI");
			return;
		}
		GuiCenter.addInformationLog(true, 172, 
				0,standbyHost.getServerName(),"GUI");
		// Set true only after both hosts succeed, and then the dialog is hidden, not disposed.
		isSetSmartSyncSucc = true;
		
		DlgSmartSyncTechnology.this.setVisible(false);
	}
	
	public void setBtnOkEnabled( boolean isEnable ) {
		btnOK.setEnabled(isEnable);
	}
	
	public boolean isSetSmartSyncSucc(){
		return isSetSmartSyncSucc;
	}

	/**
	 * Cancel only hides the dialog and leaves the result flag unchanged.
	 */
	private void btnCancel_actionPerformed(){
		this.setVisible(false);
	}
	
	class SysActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			Object source = e.getSource();
			if(source == btnOK){
				btnOK_actionPerformed();
			}else if(source == btnCancel){
				btnCancel_actionPerformed();
			}
		}
	}

	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source){
		// Escape also disposes the dialog, while the Cancel button only hides it.
		if (keyCode == KeyEvent.VK_ESCAPE){
			this.setVisible(false);
			this.dispose();
		}
	}

}
