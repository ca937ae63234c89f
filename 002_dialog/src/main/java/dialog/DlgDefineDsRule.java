/*
 * Wraps a PanelDefineDsRule rule editor in a dialog with OK and Cancel buttons and a normally
 * hidden checkbox that sets the reserved-application flag on all rules. The caller sets flags with
 * setAuthFlags(), loads rules with initial(), shows the dialog, then reads isCancled(),
 * getRuleVec() and isRevAppRules(). initial() skips reloading the panel when the server id is
 * unchanged, auth is off, and either the last close was OK or the user did not edit the rules. The
 * OK and Cancel handlers set isCanceled, which drives that skip on the next call. The help page
 * depends on the server type that initial() records.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import extend.PRCCShowCurrentHelp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import panel.PanelDefineDsRule;

import server.IOServer;

import struct.struct_dataset_rule;

import sys.RoseSys;
import sys.SysTools;

public class DlgDefineDsRule  extends JDialog  implements InterfaceKeyEvent,InterfaceHelpOnline{

	private static final long serialVersionUID = 5924519224827954288L;
    
	/**
	 * Stays -1 until initial() stores a server id; auth also starts true, so the first initial()
	 * call never takes the early return.
	 */
	private int ioServerId = -1;
	/**
	 * Replaced from the IO server in initial(); getHelpPageIndex() picks its first page only when
	 * this is 0.
	 */
	private int osType = 3;
	/**
	 * Starts true and is written only by the OK and Cancel handlers; initial() reads it to decide
	 * whether the panel must be reloaded.
	 */
	private boolean isCanceled = true;
	
	
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    PanelDefineDsRule pl_sel_rule = new PanelDefineDsRule(this,450,130);
    
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JButton btn_ok = new JButton();
    JButton btn_cancel = new JButton();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    /**
     * Starts true so the first initial() reloads the panel; setAuthFlags() sets it to authAgain ||
     * force.
     */
    boolean auth = true;
    FlowLayout flowLayout1 = new FlowLayout();
    JCheckBox cb_appresv = new JCheckBox();
    /**
     * Set just before initial() clears the checkbox in code, so the item listener skips that one
     * event instead of pushing the change to the panel.
     */
    boolean isInit = false;
    FlowLayout flowLayout2 = new FlowLayout();

    
    public DlgDefineDsRule(Window parentDlg,String title,boolean modal) {
    	super((Window)parentDlg,title);
    	setModal(modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        put_components();
    } 
    
    /**
     * Changes the state only if the box is disabled or force is true; for example,
     * setCbappEnable(false, false) on an enabled box does nothing.
     */
    public void setCbappEnable(boolean isEnable,boolean force)
    {
    	if (!cb_appresv.isEnabled() || force) cb_appresv.setEnabled(isEnable);
    }
    
    public void resetAuth() {
    	pl_sel_rule.resetAuth();
    }
    
    /**
     * Acts only while the box is hidden, so a shown box stays shown until OK or Cancel hides it
     * again.
     */
    public void setCbappVisable(boolean isVis)
    {
    	if (!cb_appresv.isVisible())
        cb_appresv.setVisible(isVis);
    }
    
    public void setCbappSelect(boolean isSelect)
    {
    	cb_appresv.setSelected(isSelect); 
    }
    
    public DlgDefineDsRule(JFrame parentFr,String title,boolean modal) {
    	super(parentFr,title,modal);
        try
        {
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        put_components();
    }
    
    private void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        jPanel4.setLayout(borderLayout2);
        jPanel6.setLayout(flowLayout2);
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(0);
        btn_ok.setMnemonic('O');
        btn_ok.setText("OK");
        btn_ok.addActionListener(new dlg_define_ds_rule_btn_ok_actionAdapter(this));
        btn_cancel.setMnemonic('C');
        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(new dlg_define_ds_rule_btn_cancel_actionAdapter(this));
        jPanel10.setLayout(borderLayout4);
        jPanel9.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setVgap(0);
        cb_appresv.setToolTipText("");
        cb_appresv.setText("cb_");
        cb_appresv.setVisible(false);
        cb_appresv.addItemListener(new dlg_define_ds_rule_cb_appresv_itemAdapter(this));
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.WEST);
        panel1.add(jPanel2, BorderLayout.NORTH);
        panel1.add(jPanel3, BorderLayout.EAST);
        panel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel4.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(btn_ok, null);
        jPanel6.add(btn_cancel, null);
        jPanel4.add(jPanel8, BorderLayout.SOUTH);
        jPanel4.add(jPanel9, BorderLayout.NORTH);
        jPanel9.add(cb_appresv, null);
        panel1.add(jPanel10, BorderLayout.CENTER);
        jPanel10.add(pl_sel_rule, BorderLayout.CENTER);
    }
    
    /**
     * Sizes the dialog to 640x403 and makes that size the minimum, so the user cannot shrink it
     * below the packed layout.
     */
    private void put_components() {
        SysTools.setDialogSize(this,640,403);
        setMinimumSize(getSize());
        installMutiLanuage();
    }
    
    
    private void installMutiLanuage()
    {
    	Object[][] list = { 
    			{this,"DLG_DEFINE_DS_RULE_TITLE"},
    			{btn_ok,"BTN_OK"},
    			{btn_cancel,"BTN_CANCEL"},
    			{cb_appresv,"CB_APP_RULES_REV"}
        };
        GuiLanguageTools.installMultiLanguage(list);
    }
    
    /**
     * 设置应用类型和应用主机组
     * @param appType
     * @param ioServerId
     * @return true 初始化成功，否则，初始化失败
     */
    public boolean initial(int appType,int ioServerId,Vector<struct_dataset_rule> vec ,boolean isRevAppRules)
    {
    	// All three conditions must hold to reuse the panel as it is; a change of server, a
    	// pending auth, or a cancel after user edits forces a reload.
    	if (this.ioServerId == ioServerId &&   	//服务器相同
    			!auth  &&						//并且没有授权变化
    			(!isCanceled || !pl_sel_rule.ruleChangedByUser())){//1.上一次不是取消的，2.或者规则没有被用户改变
    		return true;
    	}
    	
    	// Stored before the server lookup, so a false return below still records the new id.
    	this.ioServerId = ioServerId;
    	// With no rules to load, a checked box is cleared; Swing fires an item event for that
    	// change, and isInit makes the listener ignore it.
    	if (vec.size() <= 0 && cb_appresv.isSelected()) {
    		isInit = true;
    		cb_appresv.setSelected(false);//强制刷新
    	}
    	
    	IOServer ioSrv = RoseSys.getIoServerById(ioServerId);
    	if (null == ioSrv) return false;
    	
    	osType = ioSrv.get_server_type();
    	// The result of the panel's own initialisation becomes the result of this call.
    	return pl_sel_rule.initial(appType, ioServerId,isRevAppRules,vec);
    }
    
    public void setAuthFlags(boolean authAgain,boolean force)
    {
    	if (authAgain || force)
    		auth = true;
    	else auth = false;
    }
    
    public String getAppInstanceName(){
    	return pl_sel_rule.getAppInstanceName();
    }
    
    public boolean isCancled()
    {
    	return isCanceled;
    }
    
    public Vector<struct_dataset_rule> getRuleVec()
    {
    	return pl_sel_rule.getRuleList();
    }
    
    public int isRevAppRules(){
    	return pl_sel_rule.isRevAppRules();
    }
    
    public void clearRuleVec()
    {
    	pl_sel_rule.clearRuleVec();
    }
    
    public int getCurrentAppType()
    {
    	return pl_sel_rule.getCurrentAppType();
    }
    
    public short getAppType()
    {
    	return 0;
    }
    
    /**
     * Clearing the panel's changed flag lets the next initial() with the same server and no auth
     * skip the reload.
     */
    void btn_ok_actionPerformed(ActionEvent e) {
    	isCanceled = false;
    	pl_sel_rule.setRuleChangedFlag(false);
    	cb_appresv.setVisible(false);
    	dispose();
    }
    
    void btn_cancel_actionPerformed(ActionEvent e) {
    	// Unchecking a checked box fires the item listener, which calls setAppResverdForAll(false)
    	// on the panel before the dialog closes.
    	cb_appresv.setSelected(false);
    	cb_appresv.setVisible(false);
    	isCanceled = true;
    	dispose();
    }
    
    /**
     * The panel's return value decides the final state: a new check stays only if
     * setAppResverdForAll(true) returns true, and an uncheck stays only if
     * setAppResverdForAll(false) returns true. Reverting the box fires this listener again with
     * the opposite state.
     */
    void cb_appresv_itemStateChanged(ItemEvent e) {
    	if (isInit) {isInit = false;return;}
    	if (cb_appresv.isSelected()) {
    		cb_appresv.setSelected(pl_sel_rule.setAppResverdForAll(true));
    	}
    	else {
    		cb_appresv.setSelected(!pl_sel_rule.setAppResverdForAll(false));
    	}
    }
    
	@Override
	public void responeKeyboardEvent(int keyID,int keyCode,char keyChar,Object source) {
		if (keyID==KeyEvent.KEY_TYPED)return;
		
	    if (keyCode==KeyEvent.VK_ESCAPE)
	    {
	      btn_cancel_actionPerformed(null);
	    }
	    else if (keyCode==KeyEvent.VK_ENTER)
	    {
          if (source==btn_cancel) //cancel has focus,cacel pressed
          {
          	btn_cancel_actionPerformed(null);
          }
          else
          {
	          // Enter confirms only while OK is enabled; otherwise the key is ignored.
	          if (btn_ok.isEnabled())
	          {
	              btn_ok_actionPerformed(null);
	          }
          }
	    }
	}
	@Override
	public String getHelpPageIndex() {
		// Every osType other than 0, including the initial 3 before initial() runs, selects the
		// Linux help page.
		if (0==osType) {
			return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA_RULE;
		} else {
			return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA_RULE_FOR_LINUX;
		}
	}
}


/**
 * The three adapters forward each event unchanged to the dialog's package-private handler.
 */
class dlg_define_ds_rule_btn_ok_actionAdapter implements java.awt.event.ActionListener {
  DlgDefineDsRule adaptee;

  dlg_define_ds_rule_btn_ok_actionAdapter(DlgDefineDsRule adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_ok_actionPerformed(e);
  }
}

class dlg_define_ds_rule_btn_cancel_actionAdapter implements java.awt.event.ActionListener {
  DlgDefineDsRule adaptee;

  dlg_define_ds_rule_btn_cancel_actionAdapter(DlgDefineDsRule adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_cancel_actionPerformed(e);
  }
}

class dlg_define_ds_rule_cb_appresv_itemAdapter implements java.awt.event.ItemListener {
  DlgDefineDsRule adaptee;

  dlg_define_ds_rule_cb_appresv_itemAdapter(DlgDefineDsRule adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cb_appresv_itemStateChanged(e);
  }
}
