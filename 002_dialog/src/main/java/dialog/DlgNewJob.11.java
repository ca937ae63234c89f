package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.IPEditor;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;
import extend.comp.RLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelNtServiceList;
import panel.PanelSelectConnIp;
import server.IOServer;
import struct.struct_dataset_rule;
import struct.struct_res_disk_data;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

public class DlgNewJob extends JDialog implements InputStringInterface, Runnable,
                                                  InterfaceInputFileShared,
                                                  InterfaceHelpOnline,InterfaceKeyEvent ,InputIpAndMaskInterface
{

  private JCheckBox        cbErrorSwitch = new JCheckBox();
  private JCheckBox       cbSyncTime = new JCheckBox();
  private int        osType = 3;
  private int cluSrvID;
  
  private int appType = 0;

  private Vector<struct_dataset_rule> new_rule_vector=new Vector<struct_dataset_rule>(10, 2);
  private boolean isAppRevRules=true;

  private JButton btn_file_shared_add = new JButton();
  private JButton btn_file_shared_delete = new JButton();
  private JButton btn_alias_delete = new JButton();
  private JButton btn_alias_add = new JButton();
  private JButton btn_alias_modify = new JButton();
  private TitledBorder title_border_host_alias;
  private TitledBorder title_border_file_shared;
  private JButton btn_ok = new JButton();
  private JButton btn_cancel = new JButton();
  private JButton btn_file_shared_modify = new JButton();
  private JTabbedPane tb_main = new JTabbedPane();
  private JLabel lb_job_name = new JLabel();
  private JLabel lb_type = new JLabel();
  private JLabel lb_group_id = new JLabel();
  private  JLabel lb_active_server = new  JLabel();
  private JComboBox<RoseObject> cb_type = new JComboBox<RoseObject>();
  private JCheckBox cb_switch_back = new JCheckBox();
  private JCheckBox cb_verify_bring_in = new JCheckBox();
  private JCheckBox cb_verify_take_over = new JCheckBox();
  
  private RLabel lbNotice = new RLabel();
  private JLabel lbRestartTime = new JLabel("最大重启次数");
  private JRadioButton rbNotResetRestartTime = new JRadioButton("不清除当前重启次数");
  private JRadioButton rbResetInterval = new JRadioButton("超过时间间隔");
  private RTextField2 tf_reset_interval = new RTextField2();
  private JLabel lbIntervalUnit = new JLabel("秒，将自动清除重启次数计数");
  
  private PanelAgent pnlAgent = new PanelAgent();
  
  private TitledBorder  tb_border_active_ip = new TitledBorder("");
  private TitledBorder  tb_holding_nic = new TitledBorder("");


  JLabel lbErrorDelayTime = new JLabel();
  private RLabel lbArpIp = new RLabel();
  
  private JLabel lb_shutdownTime=new JLabel();
  private JLabel lb_timeUnit=new JLabel("S");
  

  private JTable tb_disk_list = new JTable();
  private JButton btn_add_disk = new JButton();
  private JButton btn_mod_disk = new JButton();
  private JButton btn_del_disk = new JButton();
  private ModelPartialReadonlyTable  tb_disk_model = new ModelPartialReadonlyTable();

  private PanelNtServiceList  pnlNt = new PanelNtServiceList(this);


  private JRadioButton rb_sync = new JRadioButton();
  private JRadioButton rb_async = new JRadioButton();
  private JScrollPane sp_data_rule = new JScrollPane();
  PanelSelectConnIp  pnlSelConnIp=new PanelSelectConnIp();
  private JLabel lb_sync_time_unit = new JLabel();
  private JLabel lb_async_timeout = new JLabel();
  private JLabel lb_sel_rule = new JLabel();

  private JLabel lb_sel_model = new JLabel();
  private JLabel lb_async_time_unit = new JLabel();
  private JCheckBox cb_sync_timeout = new JCheckBox();
  private JTable tb_rules = new JTable();
  private JCheckBox cb_bind_data = new JCheckBox();
  private RSpinner tf_sync_timeout = new RSpinner();
  private RSpinner tf_async_timeout = new RSpinner();
  private JButton btn_rule_define = new JButton();


  /**
   * Sync options are active only when rb_sync is both selected and enabled; the sync spinner
   * additionally needs cb_sync_timeout checked. Async controls follow rb_async the same way.
   */
  private void adjustDataModelEnableState(){
     boolean bSync = (rb_sync.isSelected()&& rb_sync.isEnabled());
     boolean bAsync = (rb_async.isSelected()&& rb_async.isEnabled());
     
     cb_sync_timeout.setEnabled(bSync);
     tf_sync_timeout.setEnabled(bSync && cb_sync_timeout.isSelected());
     lb_sync_time_unit.setEnabled(bSync);

     lb_async_timeout.setEnabled(bAsync);
     tf_async_timeout.setEnabled(bAsync);
     lb_async_time_unit.setEnabled(bAsync);
  }


  /**
   * Enables or disables the data tab controls together with bind_data, then recomputes the mode
   * controls, which must come last because it reads the radio button states set here.
   */
  private void adjustDataPageEnableState(boolean bind_data){
     pnlSelConnIp.updateIpSelButtonStatus(bind_data);
	  lb_sel_model.setEnabled(bind_data);
	  lb_sel_rule.setEnabled(bind_data);
	  sp_data_rule.setEnabled(bind_data);
	  tb_rules.setEnabled(bind_data);
	  cb_targetLock.setEnabled(bind_data);
	  cb_DelOrphan.setEnabled(bind_data);
	  cbDifVerify.setEnabled(bind_data);
	  // This enabling is later overridden by adjustDataModelEnableState.
	  tf_sync_timeout.setEnabled(bind_data);
	  
	  if(bind_data==true){
	  	if(0 == osType || 2 == osType){
            // synchronous mode is not available for these system types
	  		rb_sync.setEnabled(false);
	  		// Forcing async here keeps a selected, enabled mode, so the sync controls do not
	  		// remain active while rb_sync is disabled.
	  		rb_async.setSelected(true);
	  	}else{
	        rb_sync.setEnabled(true);
	  	}
        	rb_async.setEnabled(true);		
	  }else{
		rb_sync.setEnabled(false);
		rb_async.setEnabled(false);	
	  }
	  adjustDataModelEnableState();
  }

  /**
   * Only applies while sync is selected; in async mode the spinner stays as
   * adjustDataModelEnableState left it.
   */
  void cb_sync_timeout_itemStateChanged(ItemEvent e)
  {
   if(rb_sync.isSelected()){
     if(cb_sync_timeout.isSelected()){
       tf_sync_timeout.setEnabled(true);
     }
     else{
       tf_sync_timeout.setEnabled(false);
     }
   }
  }
  private DlgDefineDsRule dlgDefineRule = null;


  private JPanel panel_dns_server = new JPanel();
  private BorderLayout borderLayout40 = new BorderLayout();
  private JPanel jPanel73 = new JPanel();
  private JPanel jPanel74 = new JPanel();
  private TitledBorder title_border_dns_redirect;
  private JLabel lb_dns_server = new JLabel();
  private JLabel lb_dns_server_right = new JLabel();
  private JPanel jPanel311 = new JPanel();
  private FlowLayout flowLayout16 = new FlowLayout();
  private GridLayout gridLayout11 = new GridLayout();
  private BorderLayout borderLayout210 = new BorderLayout();
  private JPanel jPanel312 = new JPanel();
  private JPanel jPanel210 = new JPanel();
  private JLabel lb_dns_server_left = new JLabel();
  private BorderLayout borderLayout111 = new BorderLayout();
  private GridLayout gridLayout12 = new GridLayout();
  private BorderLayout borderLayout112 = new BorderLayout();

  private RTextField2 tf_dns_server = new RTextField2();
  private IPEditor tf_dns_server_left = new IPEditor();
  private JPanel jPanel212 = new JPanel();
  private IPEditor tf_dns_server_right = new IPEditor();


  private BorderLayout borderLayout38 = new BorderLayout();
  private JPanel jPanel75 = new JPanel();
  private BorderLayout borderLayout41 = new BorderLayout();
  private JPanel jPanel72 = new JPanel();
  private JPanel jPanel77 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  private FlowLayout flowLayout5 = new FlowLayout();
  private FlowLayout flowLayout6 = new FlowLayout();
  private FlowLayout flowLayout7 = new FlowLayout();
  private FlowLayout flowLayout8 = new FlowLayout();
  private FlowLayout flowLayout9 = new FlowLayout();
  private JPanel jPanel82 = new JPanel();
  private BorderLayout borderLayout43 = new BorderLayout();
  private JPanel jPanel83 = new JPanel();
  private FlowLayout flowLayout11 = new FlowLayout();
  private JCheckBox cb_targetLock = new JCheckBox();
  private JCheckBox cb_DelOrphan = new JCheckBox();
  private JCheckBox cbDifVerify = new JCheckBox();
  private JPanel pl_targetLockFill = new JPanel();
  private JPanel jPanel79 = new JPanel();
  private BorderLayout borderLayout44 = new BorderLayout();
  private JPanel jPanel55 = new JPanel();
  private JButton btn_modify = new JButton();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton btn_add = new JButton();
  private JScrollPane jScrollPane5 = new JScrollPane();
  private FlowLayout flowLayout2 = new FlowLayout();
  private JTable tb_active_ip = new JTable();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel78 = new JPanel();
  private JButton btn_delete = new JButton();

  /**
   * Opens the rule dialog on clones of the current rules, so cancelling leaves new_rule_vector
   * untouched. The dialog is created once and reused on later calls.
   */
  void btn_rule_define_actionPerformed(ActionEvent e)
  {
    if(dlgDefineRule == null){
      dlgDefineRule = new DlgDefineDsRule(this,"Sel Rules",true);
    }else{
    	dlgDefineRule.setCbappSelect(false);
    }
    Vector<struct_dataset_rule> vec=new Vector<struct_dataset_rule>(10,2);
    struct_dataset_rule rule;
    for(int i = 0 ; i < new_rule_vector.size() ; i++){
    	 rule =  new_rule_vector.elementAt(i);

    	 vec.add( rule.Clone() );
    }
    
    // Reads the selected type again each time, so the rules are edited for the current application
    // type.
    appType=((RoseObject) cb_type.getSelectedItem()).tag_i;
    IOServer ioServer = RoseSys.getCluHostServer(cluSrvID).getIoServer();
    int cluIoSrvID = ioServer.get_server_io_id();
    if( dlgDefineRule.initial(appType, cluIoSrvID ,vec,isAppRevRules)){

      RoseTools.toCenter(dlgDefineRule);
      // The dialog is modal (the constructor is given true), so the code after this runs only
      // after it closes.
      dlgDefineRule.setVisible(true);
      
      dlgDefineRule.setAuthFlags( false , true );
      
      if(dlgDefineRule.isCancled())return;
      // Only a return value of 4 counts as reversed application rules.
      isAppRevRules = (dlgDefineRule.isRevAppRules() == 4)?true:false;
      vec = dlgDefineRule.getRuleVec();
      
      // The stored rules are replaced only when checkDsRulesChanged returns false.
      if (RoseSys.checkDsRulesChanged(vec, new_rule_vector)) return; 

      new_rule_vector.removeAllElements();
      // A null result from the dialog leaves the rule list empty.
      if(vec!=null)
	      new_rule_vector.addAll(vec); 
      installDataRule(vec);
      // Defaults for the service panel are filled in only for server type 0 and only when that
      // panel is still empty, so entries made by hand are kept.
      if((0 == ioServer.get_server_type()) && (pnlNt.isEmpty()==true)){
          pnlNt.setDefaultValue(appType,dlgDefineRule.getAppInstanceName());
      }
      if(dlgDefineRule.getAppInstanceName().length() > 0){
          pnlAgent.setSid(dlgDefineRule.getAppInstanceName());
      }
    }
  }
    /**
     * Requires at least one rule. Except when osType is 1, it also rejects any rule whose first
     * character appears anywhere in a shared disk mount point.
     */
    boolean checkRulesValidity()
    {
        if(new_rule_vector.size()==0)
        {
            Toolkit.getDefaultToolkit().beep();
            Dlg.showMessage(this, GuiLanguage.msgbox_have_a_include_rule, 0,
                    GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // For osType 1 the drive-letter clash check is skipped.
        if(1==osType) return true;
        final int num = new_rule_vector.size();
        for(int i = 0 ; i < num ; i++){
            struct_dataset_rule rule = new_rule_vector.get(i);
            for( int j = 0 ; j < tb_disk_list.getRowCount() ; j++){
            	struct_res_disk_data diskNew = (struct_res_disk_data)(((RoseObject) tb_disk_model.getValueAt(j,0)).tag_o);
                // Takes only the first character of the rule path, upper-cased. An empty rule path
                // would throw here.
                char disk1 = rule.getPath().charAt(0);
                disk1 = Character.toUpperCase( disk1 );
                String mountPoint = diskNew.getMountPoint();
                for(int m = 0; m < mountPoint.length();m++){
                    char disk2 = mountPoint.charAt(m);
                        // disk1 is upper-case but the mount point characters are compared as they
                        // are, so a lower-case letter in the mount point never matches.
                        if(disk1 == disk2){
                            Dlg.showMessage(this, GuiLanguage.msgbox_munt_point_and_rule_is_same, 0,
                            GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                }
            }
        }

        return true;
    }

  /**
   * Merges rule dr into vector: removes dr first, drops it if a longer ancestor rule already
   * covers it or if it is an exclude with no ancestor, then reconciles rules on the same path and,
   * when kept, inserts dr at index 0.
   */
  void optimizeRulesCollection (struct_dataset_rule dr, Vector<struct_dataset_rule> vector)
  {
	int   i;
	String path = dr.getPath();
	boolean isInclude = dr.isInclude();
	// A path ending in the separator (or an empty path) counts as isFile here; every other path
	// does not.
	boolean isFile = ( path.lastIndexOf (File.separatorChar) == (path.length() - 1) );
	int v_count = 0;
	int    location = -1;
	int    pathLen = 0;
	
	struct_dataset_rule ds_L = null;
	struct_dataset_rule ds = null;
	boolean againadd = true;

	vector.removeElement (dr);
	v_count = vector.size ();

	// > step 1: check if current rule covered by another rule
	for (i = 0; i < v_count; i++) {
	    ds_L = vector.elementAt (i);
	    if ( (path.indexOf (ds_L.getPath ()) == 0)
		&& !path.equals (ds_L.getPath ()) && (ds_L.getPath ().length () > pathLen)) {
		pathLen = ds_L.getPath ().length ();
		location = i;
	    }
	}
	// Each branch drops dr when the nearest ancestor already produces the same effect, for example
	// a recursive exclude ancestor makes a nested exclude redundant.
	if (location != -1) {
	    ds_L = vector.elementAt (location);
	    if ( !ds_L.isInclude () && ds_L.isRecsub () && !isInclude) {
		againadd = false;
	    }
	    else if (ds_L.isInclude () && ds_L.isRecsub () && isInclude) {
		againadd = false;
	    }
	    else if (!ds_L.isInclude () && !ds_L.isRecsub () && isInclude && dr.isRecsub ()) {
		againadd = false;
	    }
	    else if (ds_L.isInclude () && !ds_L.isRecsub () && !isInclude) {

		againadd = false;
	    }
	}
	else if ( !isInclude) {
	    againadd = false;
	}
	if ( !againadd) {
	    return;
	}

	// > step 2: resolve conflicts with rules on the same path
	for (i = 0; i < v_count; i++) {
	    ds = vector.elementAt (i);
	    if (ds.getPath ().equals (path)) {

		// Here the same include/exclude kind makes dr a duplicate, and the opposite kind replaces
		// the old rule with dr.
		if (isFile
		&& ( (isInclude && ds.isInclude ()) || (!isInclude && !ds.isInclude ()))) {
		    againadd = false;
		}
		else if (isFile) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		}
		else if (isInclude && dr.isRecsub () && ds.isInclude () && ds.isRecsub ()) {

		    againadd = false;
		}
		// delete old add new
		else if (isInclude && dr.isRecsub () && ds.isInclude () && !ds.isRecsub ()) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		}
		else if (isInclude && !dr.isRecsub () && ds.isInclude () && ds.isRecsub ()) {

		    againadd = false;
		}
		else if (isInclude && ds.isInclude ()) {

		    againadd = false;
		}
		// delete old, do not add new
		else if ( (isInclude && dr.isRecsub () && !ds.isInclude () && ds.isRecsub ())
		     || ( !isInclude && dr.isRecsub () && ds.isInclude () && ds.isRecsub ())) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		    againadd = false;
		}
		// delete old, do not add new
		else if ( (isInclude && !dr.isRecsub () && !ds.isInclude ())
			 || ( !isInclude && ds.isInclude () && !ds.isRecsub ())) {
		    vector.removeElement (ds);
		    i--;
		    v_count--;
		    againadd = false;
		}
	    }
	}

	if (againadd) {
	    // Kept rules go to the front, so the newest rule comes before older ones in vector.
	    vector.insertElementAt (dr, 0);
	}
	return;
  }

/**
 * Validates a rule path for the local separator style and shows an error dialog on the first
 * problem found; null or blank is rejected before any other check.
 */
boolean checkpathvalid(String path){
		if (path == null || path.trim().length()==0){
			Toolkit.getDefaultToolkit().beep();
			Dlg.showMessageDialog(this, GuiLanguage.msgbox_rule_path_is_null,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	// With '/' as the separator, the path must be absolute, beginning with "/".
    	if ( File.separatorChar == '/' && path.indexOf("/") != 0)
        {
                Toolkit.getDefaultToolkit().beep();
                Dlg.showMessageDialog(this, GuiLanguage.msgbox_invalid_rule_path ,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
                return false;
        }
        if (File.separatorChar == '/' && path != null)
		{
        	// Backslash is an escape that must be followed by '\\', '*' or '?'; the pair is
        	// consumed together, so "a\\*b" passes but a trailing '\\' fails.
        	for (int i = 0;i < path.length();i++){
        		if (path.charAt(i) == '\\'){
        			if (i+1 == path.length() || (path.charAt(i+1) != '\\' && path.charAt(i+1) != '*' && path.charAt(i+1) != '?')){
        	            Toolkit.getDefaultToolkit().beep();
        	            Dlg.showMessageDialog(this, GuiLanguage.msgbox_character_pair_error);
        	            return false;
        			}else
        				i++;
        		}
        	}
		} 
        else{
	        // Otherwise ':' may appear only at index 1, and '"', '<', '>', '|' and '/' are all
	        // rejected.
	        if (( File.separatorChar != '/' && path.indexOf("/") != -1)
	                             || (path.indexOf(":") != -1 && path.lastIndexOf(":") != 1)
	                             || path.indexOf("\"") != -1
	                             || path.indexOf("<") != -1
	                             || path.indexOf(">") != -1
	                             || path.indexOf("|") != -1 ){
	            Toolkit.getDefaultToolkit().beep();
	            Dlg.showMessageDialog(this, GuiLanguage.msgbox_filename_include_particular_character,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
	        else if ((Character.toUpperCase(path.charAt(0)) < 'C') 
	                         || (Character.toUpperCase(path.charAt(0)) > 'Z')       
	                         || (path.indexOf(":\\") != 1))
	        {
	            Toolkit.getDefaultToolkit().beep();
	            Dlg.showMessage(this, GuiLanguage.msgbox_have_a_include_rule,0,
	                            GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
        }
    return true;
  } 

    void initMultiLanguage(){
        Object[][] list = new Object[][]{
                {lbArpIp,"LB_ARP_IP_LIST"},
                {btn_add,"BTN_ADD"},
                {btn_delete,"BTN_DEL"},
                {btn_modify,"BTN_MODIFY"},
                {btn_ok,"BTN_OK"},
                {btn_cancel,"BTN_CANCEL"},
                {btn_file_shared_add,"BTN_ADD"},
                {btn_file_shared_modify,"BTN_MODIFY"},
                {btn_file_shared_delete,"BTN_DEL"},

                {btn_alias_add,"BTN_ADD"},
                {btn_alias_modify,"BTN_MODIFY_I"},
                {btn_alias_delete,"BTN_DEL_L"},

                {lb_job_name,"LB_NAME"},
                {lb_type,"LB_TYPE"},
                {lb_group_id,"LB_GROUP_ID"},
                {lb_active_server,"LB_DEFAULT_SERVER"},
                {cb_switch_back,"CB_SWITCH_BACK"},
                {tb_border_active_ip,"TB_ACTIVE_IP"},
                {tb_holding_nic,"TB_HOLDING_NIC"},
                {lb_dns_server,"LB_DNS_SERVER"},


                {cb_verify_bring_in,"CB_VERIFY_BRING_IN"},
                {cb_verify_take_over,"CB_VERIFY_TAKE_OVER"},
                {cbErrorSwitch,"DLG_CNN_FAILOVER_CB_AUTO_FIALOVER"},
                {cbSyncTime,"TEXT_SWITCH_SYNC_TIME"},
                {lbRestartTime, "LB_RESTART_TIMES"},
                {title_border_file_shared,"TITLE_BORDER_FILE_SHARED"},
                {title_border_host_alias,"TITLE_BORDER_HOST_ALIAS"},
                {title_border_dns_redirect,"TITLE_BORDER_DNS_REDIRECT"},
                {cb_targetLock, "CB_TARGETLOCK"},
                {cb_DelOrphan, "CB_DELORPHAN"},
                {cbDifVerify, "USE_VERIFY_DIFFERENCE"},
	            {cb_bind_data,"CB_NEW_JOB_BIND_DATA"},
	            {lb_sel_model,"LB_NEW_JOB_SEL_MODEL"},
	            {rb_sync,"RB_NEW_JOB_SYNC"},
	            {cb_sync_timeout,"CB_NEW_JOB_SYNC_TIMEOUT"},
	            {lb_sync_time_unit,"LB_NEW_JOB_SYNC_TIME_UNIT"},
	            {rb_async,"RB_NEW_JOB_ASYNC"},
	            {lb_async_timeout,"LB_NEW_JOB_ASYNC_TIMEOUT"},
	            {lb_async_time_unit,"LB_NEW_JOB_ASYNC_TIME_UNIT"},
	            {lb_sel_rule,"LB_NEW_JOB_SEL_RULE"},
	            {btn_rule_define,"BTN_MODIFY"},
	            {btn_add_disk,"BTN_ADD"},
	            {btn_mod_disk,"BTN_MODIFY"},
	            {btn_del_disk,"BTN_DELETE"},
	            {lb_shutdownTime,"LB_SHUTDOWN_TIME"},
	            {lb_timeUnit,"LB_SERVER_OPTIONS_DISK_CHECK_INTERVAL_SECOND"},
	            {lbErrorDelayTime,"LB_ERROR_DELAY_TIME"},
	            {lbNotice,"TA_POLICY_RESTART_NOTICE"},
	            {lbRestartTime,"LB_MAX_RESTART_TIME"},
	            {rbNotResetRestartTime,"RB_NOT_CLEAR_CURRENT_RESTART_TIME"},
	            {rbResetInterval,"LB_CREAR_RESTART_TIME_INTERVAL"},
	            {lbIntervalUnit,"LB_CLEAR_CURRENT_RESTART_TIME_UNIT"}
        };
        GuiLanguageTools.installMultiLanguage(list);
        // Title order must match the tab order in tb_main, because titles are applied by position.
        Object[] List={	"TABTITLE_GENERAL",
			"TABTITLE_IP",
			"TABTITLE_DATA",
			"TABTITLE_POLICY",
			"TABTITLE_SHARE_DISK",
			"TABTITLE_ARBITRAL_DISK",
			"TABTITLE_NT_SERVICE",
			"TABTITLE_FILE_SHARED_AND_ALIAS",
			"TEXT_PROC_RES",
			"TABTITLE_AGENT"
		};
        Object[] SimpleList={	"TABTITLE_GENERAL",
    			"TABTITLE_IP",
    			"TABTITLE_DATA",
    			"TABTITLE_POLICY",
    			"TABTITLE_NT_SERVICE"
    		};
        // The simple configuration has only five tabs, so it uses the shorter title list.
        if(!RoseConst.isSupportSimpleConfig)
        	GuiLanguageTools.install_tabbed_panel_title_multi_language(tb_main,List);
        else
        	GuiLanguageTools.install_tabbed_panel_title_multi_language(tb_main,SimpleList);
    }

	/**
	 * Selecting the do-not-reset option locks the interval field, since that interval is then not
	 * used.
	 */
	void cbNotResetRestartTime_itemStateChanged(ItemEvent e){
		boolean b = rbNotResetRestartTime.isSelected();
		tf_reset_interval.setEditable(!b);
		
	}
}
