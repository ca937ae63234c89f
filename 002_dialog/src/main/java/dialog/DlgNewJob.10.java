package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RSpinner;

import gui.GuiCenter;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelPolicy;
import panel.PanelSelectConnIp;
import panel.PanelSingleStart;
import panel.PanelUseSmartSynSkill;

import server.ClusterHostServer;
import server.IOServer;
import struct.struct_app_service_create;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * Dialog for creating and modifying a job.
 */
public class DlgNewJob extends JDialog 
		implements InputStringInterface,Runnable,InterfaceInputFileShared,InterfaceHelpOnline,InterfaceKeyEvent ,InputIpAndMaskInterface 
{
	private PanelSingleStart pnlSingleStart = new PanelSingleStart();
	private String jobName = null;
	private int activeCluSrvID = -1;
	private String activeServer = null;
	private int cluSrvID;
	private boolean IsNewJob = false;
	private int jobType = -1;
	private int appType = 0;
	private boolean isPreview = false;
	private ModelPartialReadonlyTable alias_model;
	private ModelPartialReadonlyTable model_table_file_shared;
	private JButton btn_file_shared_delete = new JButton();
	private JTable tb_file_shared = new JTable();
	private JButton btn_alias_delete = new JButton();
	private JButton btn_alias_modify = new JButton();
	private JTable tb_alias = new JTable();
	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();
	private String MutilAliasString = "Alias";
	private JButton btn_file_shared_modify = new JButton();
	private JComboBox<RoseObject> cb_active_server = new JComboBox<>();
	private JCheckBox cb_verify_take_over = new JCheckBox();
	private JCheckBox cb_start_cnn_take_over = new JCheckBox();
	private PanelPolicy pnlPolicy = new PanelPolicy(false);
	private PanelAgent pnlAgent = new PanelAgent();
	private DefaultComboBoxModel<RoseObject> model_cb_switch_back = new DefaultComboBoxModel<>();
	private DlgNewActiveIp dlg_ip_input;
	private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
	private JTable tb_disk_list = new JTable();
	private JButton btn_mod_disk = new JButton();
	private JButton btn_del_disk = new JButton();

	private boolean initFinished = false;
	struct_app_service_create jobCreate;
	DlgFileSharedInput dlgFileShared;
	private DlgInputString dlgInputString;
	private JButton btn_modify = new JButton();
	private JTable tb_active_ip = new JTable();
	private JButton btn_delete = new JButton();
	
	/**
	 * 更新当前运行的服务器ID
	 * @return
	 */
	private boolean ensureActiveServerChanged(){
		RoseObject item = (RoseObject)model_cb_switch_back.getSelectedItem();
		// Returns true only when a different server is selected, so callers refresh the dependent
		// panels only on a real change.
		if (null != item && activeCluSrvID != item.tag_i){
			//更新当前
			activeCluSrvID = item.tag_i;
			return true;
		}
		return false;
	}
	
	/**
	 * 刷新高速服务面板
	 */
	private void refreshSingleStartPanel(){
		//刷新高速服务器面板
		if (RoseConst.isSupportSingleStart){
			pnlSingleStart.respondActSrvChanged(activeCluSrvID);
		}
	}//~refreshSingleStartPanel()
	
	/**
	 * 按当前运行的服务器刷新Agent面板
	 */
	private void refreshAgentPanel(){
		// When no cluster host server matches the ID, the agent panel keeps its old data.
		ClusterHostServer newActiveServer = RoseSys.getCluHostServer(activeCluSrvID);
		if (null != newActiveServer){
			pnlAgent.clearData();
			pnlAgent.initialize(appType, "", newActiveServer.getIoServer());
		}
	}

	private boolean check_input_ip(String ip) 
	{
		if(	RoseTools.isValidIpString(ip) )
		{
			return true;
		}

		Dlg.showMessage(dlg_ip_input,"[" + ip + "] " + GuiLanguage.msg_box_value_is_invalidate.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
		return false;
	}

	/**
	 * Unlike adding, modifying only rejects null or blank names, with no message and no
	 * invalid-character check.
	 */
	private boolean check_modify_alias(String name)
	{
		if(name == null)
			return false;
		name =name.trim();
		if(name.equals(""))
		{
			return false;
		}
        
		return true;
	}

	private boolean check_add_alias(String name)
	{
		if(name == null)
			return false;
		name =name.trim();
		if(name.equals(""))
		{
			Dlg.showMessage(dlgInputString,GuiLanguage.msg_box_host_alias_can_not_be_empty.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
			return false;
		}
        
		// The first invalid character found is named in the error message, and the check stops
		// there.
		int cnt = RoseConst.Alias_FileSharedName_Invalid_Char.length;
		for(int i = 0;i < cnt; i++)
		{
			int index =  name.indexOf(RoseConst.Alias_FileSharedName_Invalid_Char[i]);
			if(index != -1)
			{
				Dlg.showMessage(dlgInputString,GuiLanguage.msg_box_host_alias_include_invalid_character.tag_s + " " + RoseConst.Alias_FileSharedName_Invalid_Char[i],0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;
			}
		}
		return true;	
	}
	
	public boolean modify_a_alias(String name)
	{
		if(RoseString.isNull(name))
			return false;

		int cnt = alias_model.getRowCount();
		String alias;
		int sel = tb_alias.getSelectedRow();
		// The selected row is skipped so that keeping an alias unchanged is not reported as a
		// duplicate of itself.
		for(int i = 0;i < cnt;i++)
		{
			if(i != sel)
			{
				alias = (String)tb_alias.getValueAt(i,1);
				if(name.equals(alias))
				{
					Dlg.showMessage(dlgInputString,"[" + name + "] " + GuiLanguage.msg_box_host_alias_alread_exist.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
					return false;
				}
			}
		}
		tb_alias.setValueAt(name,sel,1);
		tb_alias.repaint();
		return true;
	}
	
	public boolean add_a_alias(String name)
	{
		if(RoseString.isNull(name))
			return false;

		
		int cnt = tb_alias.getRowCount();	
		int cnt_active_ip = model_acticve_ip.getRowCount();
		// Once there are at least as many aliases as active IPs, the user is asked before adding
		// another; a reply of 1 cancels. The check is skipped while the alias table is empty.
		if(cnt >= cnt_active_ip && cnt != 0)
		{
			int reply = Dlg.showConfirm(dlgInputString,GuiLanguage.msg_box_host_alias_more_than_activeip.tag_s,0,GuiLanguage.msgbox_title_warn.tag_s,2,0);
			if(reply == 1)
				return false;
		}   	     
		 	     
		String alias;
		for(int i = 0;i < cnt;i++)
		{
			alias = (String)tb_alias.getValueAt(i,1);
			if(name.equals(alias))
			{
				Dlg.showMessage(dlgInputString,"[" + name + "] " + GuiLanguage.msg_box_host_alias_alread_exist.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;
			}
		}

		Vector<String> vec = new Vector<String>(2,1);
		// The first column is the generated name MutilAliasString plus the one-based position, so
		// the third alias added becomes "Alias3".
		vec.add(this.MutilAliasString + (cnt + 1));
		vec.add(name);
		alias_model.addRow(vec);	
		return true;
	}
	
	/**
	 * Flag 0 checks an IP, 1 checks an alias to add and 2 checks an alias to modify; any other
	 * flag is rejected.
	 */
	public boolean checkInputStringValid(int flag,String string)
	{
		switch(flag)
		{
			case 0:	return check_input_ip(string);
			case 1:	return check_add_alias(string);
			case 2:	return check_modify_alias(string);
			
		}
		return false;
	}
	
	public boolean DealInputEvent(int flag,String string)
	{
		switch(flag)
		{
			case 1:
	    		return add_a_alias(string);
			case 2:
				return modify_a_alias(string);
		}
		return false;
	}
	
	/**
	 * For flags 0, 1 and 2 the input dialog stays open after invalid input so the user can correct
	 * it; other flags let it close.
	 */
	public boolean InputInvalidDisposeDialog(int flag)
	{
		switch(flag)
		{
			case 0:		//dlg_ip_input
			case 1:		//add
			case 2:		//modify
				return false;
		}
		return true;
	}
	
	void btn_alias_add_actionPerformed(ActionEvent e) {
		dlgInputString = new DlgInputString(GuiMain.getDlgParent(),"FR_INPUT_ADD_ALIAS",this,1);
		RoseTools.toCenter(dlgInputString);
		dlgInputString.setVisible(true);
		
		
	}

	void btn_alias_modify_actionPerformed(ActionEvent e) {
		int row = tb_alias.getSelectedRow();
		if(row == -1)
			return;
		String string = (String)alias_model.getValueAt(row,1);
		
		dlgInputString = new DlgInputString(GuiMain.getDlgParent(),"FR_INPUT_MODIFY_ALIAS",this,2);
		dlgInputString.initValue(string);
		RoseTools.toCenter(dlgInputString);
		dlgInputString.setVisible(true);
		
		
	}

	void btn_alias_delete_actionPerformed(ActionEvent e) {
		int row = tb_alias.getSelectedRow();
		int cnt = tb_alias.getRowCount();
		if(row < 0)
			return;
		alias_model.removeRow(row);

		// Removing a row shifts every later row up one, so each alias from the removed position on
		// is renamed to MutilAliasString plus its new one-based number; with rows Alias1..Alias4
		// and row 1 removed, the old Alias3 and Alias4 become Alias2 and Alias3.
		for(int i = row;i < cnt - 1;i++)
			alias_model.setValueAt(MutilAliasString + (i + 1),i,0);
		
		// cnt was read before the removal, so cnt == 1 means the table is now empty and there is
		// no row left to select.
		if(cnt == 1)
		{
			btn_alias_delete.setEnabled(false);
			btn_alias_modify.setEnabled(false);
			return;
		}
		// After a removal the selection moves to the row above the removed one, or stays on row 0
		// when the first row was removed.
		if(row == 0)
			tb_alias.setRowSelectionInterval(0,0);
		else
			tb_alias.setRowSelectionInterval(row - 1,row - 1);		
	}

	private boolean createDataset = false;
	private boolean createConnect = false;
		
	public void run() {
		//仲裁盘检测
		createConnect = false; 
		createDataset = false;
		if(RoseConst.isSupportArbitralDisk && !isNewGroupArbitralSucess())
		{
			btn_ok.setEnabled(true);
			btn_cancel.setEnabled(true);
			return;
		}
		
		// Each later step runs only when every earlier one returned 0, so errorNo holds the code
		// of the first step that failed; with data binding off only the service command runs.
		int errorNo  = executeAppServiceCommand();
		//绑定数据集 
		if(0 == errorNo && cb_bind_data.isSelected())
		{
			errorNo = executeDatasetCommand();
			if(errorNo == 0)
			{
				errorNo = executeConnectionCommand();
				if(errorNo == 0)
				{
					errorNo = executeSmartSync();
					//数据校验
					if(errorNo == 0){
						errorNo = executeDifVerifyCmd();
					}
				}
			}
		}	
		
		// On failure the buttons are re-enabled so the user can retry or cancel; they are not
		// touched on success because the dialog is disposed.
		if(0 != errorNo){
			String logString;
			if(IsNewJob){
				logString = GuiLanguage.msg_box_create_job_error.tag_s;
			}else{
				logString = GuiLanguage.msg_box_modify_job_error.tag_s;
			}
			Dlg.showMessage(this,logString,errorNo,GuiLanguage.title_create_new_job.tag_s,0);
			rollback();
			btn_ok.setEnabled(true);
			btn_cancel.setEnabled(true);
		}
		else { 
			int logCode;
			if(IsNewJob){
				// The log code differs for creating (113) and modifying (111) a job.
				logCode = 113;
			}else{
				logCode = 111;
			}
			GuiCenter.addInformationLog(true,logCode,0,activeServer,jobName);
			dispose();
			//将作业加入服务
			RoseSys.bringInAppService(cluSrvID, jobCreate);
		}	
	}


	private void rollback()
	{
		// Undo runs in reverse order of creation: the connection is removed before the dataset,
		// and the job itself is removed last and only when it was newly created here. A failed
		// connection delete stops the rollback so the dataset it depends on is kept.
		if(createConnect)
		{
			if(!deleteConnection())
				return;
		}//~if(createConnect)
		
		if(createDataset)
		{
			// The job is deleted only after its dataset is gone; a modified (not new) job is never
			// deleted by rollback.
			if(deleteDataset())
				if(IsNewJob)
					deleteJob();
		}
	}
	

	void btn_file_shared_add_actionPerformed(ActionEvent e) {
		IOServer ioServer = RoseSys.getIOServerByClusterServerId(cluSrvID);
		if(null == ioServer)
			return;
		
		dlgFileShared = new DlgFileSharedInput(GuiMain.getDlgParent(),this,ioServer.get_server_io_id(),0,"FR_ADD_FILE_SHARED");
		RoseTools.toCenter(dlgFileShared);
		dlgFileShared.setVisible(true);	
	}

	void cb_active_server_itemStateChanged(ItemEvent e) {
		// Only the newly selected item is handled, and events fired while the dialog is still
		// being built are ignored.
		if(e.getStateChange() == ItemEvent.DESELECTED || !initFinished)
			return;


		RoseObject obj = (RoseObject)cb_active_server.getSelectedItem();
		if(obj == null)
			return;
		
		this.cluSrvID = obj.tag_i; 
		this.activeServer = obj.tag_s;
	}

	void btn_file_shared_delete_actionPerformed(ActionEvent e) {
		int row = tb_file_shared.getSelectedRow();
		int cnt = tb_file_shared.getRowCount();
		if(row >= 0)
		{
			model_table_file_shared.removeRow(row);	
		}

		// cnt was read before the removal, so cnt == 1 means the last share was just removed and
		// both buttons are disabled.
		if(cnt == 1)
		{
			btn_file_shared_delete.setEnabled(false);
			btn_file_shared_modify.setEnabled(false);
			return;
		}
		if(row == 0)
			tb_file_shared.setRowSelectionInterval(0,0);
		else
			tb_file_shared.setRowSelectionInterval(row - 1,row - 1);		
	}

	class SymListSelection implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == tb_active_ip.getSelectionModel())
				tb_active_ip_valueChanged(event);
			else if (object == tb_alias.getSelectionModel())
				tb_alias_select_value_changed(event);
			else if (object == tb_file_shared.getSelectionModel())
				tb_file_shared_select_value_changed(event);	
			else if (object == tb_disk_list.getSelectionModel())
				tb_disk_list_select_value_changed(event);
			
		}
	}
	void tb_active_ip_valueChanged(ListSelectionEvent event) {
		int row = tb_active_ip.getSelectedRow();
		btn_modify.setEnabled(row >= 0);
		btn_delete.setEnabled(row >= 0);
		
		appUpdateOperateLimit();
	}
	
	void tb_alias_select_value_changed(ListSelectionEvent event) {
		if(isPreview)
			return;
		int row = tb_alias.getSelectedRow();
		btn_alias_delete.setEnabled(row >= 0);
		btn_alias_modify.setEnabled(row >= 0);
	}
	
	void tb_file_shared_select_value_changed(ListSelectionEvent event) {
		if(isPreview)
			return;
		int row = tb_file_shared.getSelectedRow();
		btn_file_shared_delete.setEnabled(row >= 0);
		btn_file_shared_modify.setEnabled(row >= 0);
		// While a cell is being edited, the table is revalidated and repainted so the editor
		// matches the new selection.
		if(tb_file_shared.isEditing())
		{
			tb_file_shared.invalidate();
			tb_file_shared.validate();
			tb_file_shared.repaint();
		}
	}
	
	void tb_disk_list_select_value_changed(ListSelectionEvent event) {
		int index = tb_disk_list.getSelectedRow();
		// In preview mode the disk buttons stay disabled whatever the selection.
		btn_mod_disk.setEnabled(index >=0 && !isPreview);
		btn_del_disk.setEnabled(index >=0 && !isPreview);
		
		appUpdateOperateLimit();
	}

	void btn_file_shared_modify_actionPerformed(ActionEvent e) {
		IOServer ioServer = RoseSys.getIOServerByClusterServerId(cluSrvID);
		int row = tb_file_shared.getSelectedRow();
		if(null == ioServer || row < 0)
			return;
		
		String name = (String)model_table_file_shared.getValueAt(row,0);
		String path = (String)model_table_file_shared.getValueAt(row,1);
	
		dlgFileShared = new DlgFileSharedInput(GuiMain.getDlgParent(),this,ioServer.get_server_io_id(),1,"FR_MODIFY_FILE_SHARED");
		dlgFileShared.initNameAndPath(name, path);
		RoseTools.toCenter(dlgFileShared);
		dlgFileShared.setVisible(true);	
	}

	public boolean addFileSharedNameAndPath(int OPType,String SharedName,String sharedPath)
	{
		int row = tb_file_shared.getSelectedRow();
		String name,path;
		// Names and paths are compared ignoring case, so "Data" and "data" count as the same
		// share. When modifying (OPType 1) the row being edited is skipped.
		for(int i = model_table_file_shared.getRowCount() - 1;i >= 0;i--)
		{
			name = (String)model_table_file_shared.getValueAt(i,0);
			path = (String)model_table_file_shared.getValueAt(i,1);

			//修改时跳过当前选中行
			if(OPType == 1 && i == row)
				continue;

			if(name.toLowerCase().equals(SharedName.toLowerCase()))
			{
				Dlg.showMessage(dlgFileShared," [" + SharedName + "] " + GuiLanguage.msg_box_file_shared_name_repeat.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;	
			}

			if(path.toLowerCase().equals(sharedPath.toLowerCase()))
			{
				Dlg.showMessage(dlgFileShared," [" + sharedPath + "] " + GuiLanguage.msg_box_file_shared_path_repeat.tag_s,0,GuiLanguage.msgbox_title_error.tag_s,0);
				return false;	
			}
		}
			
		// OPType 1 overwrites the selected row in place; any other value appends a new row.
		if(OPType == 1)
		{
			model_table_file_shared.setValueAt(SharedName,row,0);
			model_table_file_shared.setValueAt(sharedPath,row,1);
		}
		else{
			Vector<Object> vec = new Vector<Object>(2,1);
			vec.add(SharedName);
			vec.add(sharedPath);
			model_table_file_shared.addRow(vec);
		}

		return true;
	}
	
	private GridLayout gridLayout2 = new GridLayout();
	private JPanel jPanel16 = new JPanel();
	private BorderLayout borderLayout14 = new BorderLayout();

	private BorderLayout borderLayout28 = new BorderLayout();
	private JPanel jPanel59 = new JPanel();
	private BorderLayout borderLayout31 = new BorderLayout();
	private JPanel jPanel54 = new JPanel();
	private JPanel jPanel48 = new JPanel();

	private BorderLayout borderLayout15 = new BorderLayout();
	private JPanel jPanel53 = new JPanel();
	private JPanel jPanel42 = new JPanel();
	private JRadioButton rb_sync = new JRadioButton();
	private BorderLayout borderLayout21 = new BorderLayout();
	private JPanel jPanel39 = new JPanel();
	private GridLayout gridLayout7 = new GridLayout();

	private JPanel jPanel41 = new JPanel();
	private JPanel jPanel43 = new JPanel();
	private GridLayout gridLayout9 = new GridLayout();
	private GridLayout gridLayout8 = new GridLayout();
	private JPanel jPanel57 = new JPanel();
	private JPanel jPanel58 = new JPanel();
	private JPanel jPanel46 = new JPanel();

	private BorderLayout borderLayout22 = new BorderLayout();
	private JRadioButton rb_async = new JRadioButton();	
	private JScrollPane sp_data_rule = new JScrollPane();
	private BorderLayout borderLayout25 = new BorderLayout();
	private BorderLayout borderLayoutIpSel = new BorderLayout();


	private JPanel jPanel36 = new JPanel();

	PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();

	private JLabel lb_sync_time_unit = new JLabel();
	private JPanel jPanel51 = new JPanel();
	private BorderLayout borderLayout26 = new BorderLayout();

	private JPanel jPanel44 = new JPanel();
	private JPanel jPanel56 = new JPanel();
	private BorderLayout borderLayout19 = new BorderLayout();

	
	private JLabel lb_async_timeout = new JLabel();
	private JLabel lb_sel_rule = new JLabel();
	private JLabel lb_sel_model = new JLabel();

	
	private BorderLayout borderLayout29 = new BorderLayout();
	private JPanel jPanel47 = new JPanel();

	private BorderLayout borderLayout17 = new BorderLayout();
	private BorderLayout borderLayout20 = new BorderLayout();
	private JPanel jPanel40 = new JPanel();
	private JPanel jPanel49 = new JPanel();

	private JPanel jPanel38 = new JPanel();
	private BorderLayout borderLayout27 = new BorderLayout();
	private BorderLayout borderLayout16 = new BorderLayout();
	private BorderLayout borderLayout18 = new BorderLayout();

	private GridLayout gridLayout10 = new GridLayout();
	private JLabel lb_async_time_unit = new JLabel();
	private JPanel jPanel50 = new JPanel();

	private JPanel jPanel18 = new JPanel();
	private JPanel jPanel17 = new JPanel();
	private BorderLayout borderLayout23 = new BorderLayout();
	private BorderLayout borderLayout24 = new BorderLayout();

	private JCheckBox cb_sync_timeout = new JCheckBox();
	
	private JTable tb_rules = new JTable();
	private JPanel jPanel45 = new JPanel();
	private JPanel jPanel60 = new JPanel();
	private BorderLayout borderLayout30 = new BorderLayout();
	private JCheckBox cb_bind_data = new JCheckBox();

	private JPanel jPanel61 = new JPanel();
	private JPanel jPanel62 = new JPanel();
	private BorderLayout borderLayout32 = new BorderLayout();
	private JPanel jPanel63 = new JPanel();
	private BorderLayout borderLayout33 = new BorderLayout();
	private JPanel jPanel64 = new JPanel();
	private JPanel jPanel65 = new JPanel();
	private FlowLayout flowLayout3 = new FlowLayout();
	private JPanel jPanel66 = new JPanel();
	private JPanel jPanel67 = new JPanel();
	private BorderLayout borderLayout34 = new BorderLayout();
	private RSpinner tf_sync_timeout = new RSpinner();
	private RSpinner tf_async_timeout = new RSpinner();
	private BorderLayout borderLayout35 = new BorderLayout();
	private JPanel jPanel68 = new JPanel();
	private FlowLayout flowLayout4 = new FlowLayout();
	private JPanel jPanel69 = new JPanel();
	private JButton btn_rule_define = new JButton();

	private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();
	
	void cb_bind_data_actionPerformed(ActionEvent e) {
		if(isPreview)
			return;
		
		boolean isSelected = cb_bind_data.isSelected();
		// Binding data while single start is on needs confirmation: a reply of 2 cancels the
		// binding, and a reply of 0 turns single start off.
		if(isSelected && pnlSingleStart.isSingleStart()){
			int replay = Dlg.showConfirm(this, GuiLanguageTools.getResource("TXT_CFM_DATA_SINGLE_START"), 0, 
					GuiLanguage.msgbox_title_message, 1);
			if(replay==2){
				cb_bind_data.setSelected(false);
				return;
			}
			pnlSingleStart.setSingleStart(replay != 0);
		}
	}
	
	void cb_bind_data_itemStateChanged(ItemEvent e) {
		if(isPreview)
			return;

		boolean isSelected = cb_bind_data.isSelected();
		// For job type 10 the takeover checkboxes, policy panel and single-start panel are left as
		// they are; only smart sync, the rule button and the data page follow the checkbox.
		if(10 != this.jobType){
			cb_verify_take_over.setEnabled(isSelected);
			cb_start_cnn_take_over.setEnabled(isSelected);
			//支持应用管理策略
			pnlPolicy.handDataBindEvent(isSelected);
			//高速启动
			pnlSingleStart.updateBindData(isSelected);
		}
		//支持高速复制
		pnlSmartSync.setEnabled(isSelected);

		//参数定义按钮
		btn_rule_define.setEnabled(isSelected);
			
		adjustDataPageEnableState(isSelected);
	}

}
