/*
 * Hosts an authentication form that is chosen by application type and records whether the user
 * confirmed it. After construction, the caller must call initial, which picks the Oracle, SQL
 * Server or example panel, sets the title and size, and centres the window. OK closes the dialog
 * only when the panel's checkDataInvalid(true) returns true, and then clears isCanceled. After the
 * dialog closes, the caller reads isCanceled, then getAppAuthData or getObjectName, which read the
 * same panel again.
 */
package dialog;

import Interface.InterfaceAuthApp;
import Interface.InterfaceGetAppData;
import Interface.InterfaceKeyEvent;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import panel.PanelAppAuthExample;
import panel.PanelAppAuthOracle;
import panel.PanelAppAuthSqlServer;

import struct.struct_appAuth;
import struct.struct_app_auth_info;
import struct.struct_app_list;

import sys.RoseSys;

import util.RoseTools;

public class DlgAppAuth
    extends JDialog implements InterfaceKeyEvent
{
	private static final long serialVersionUID = -6626692041417855013L;

	/**
	 * Application type code copied from the app info in initial and written into the result by
	 * getAppAuthData.
	 */
	private int AppType = 0;
    
    private String serverName = null;

    private struct_app_list appData = null;

    /**
     * Stays null until initial runs, so getObjectName needs initial to have been called first.
     */
    private InterfaceAuthApp authPanel = null;



    /**
     * Starts true and is cleared only by OK with valid data, so Cancel, Escape or closing the
     * window all leave it true.
     */
    private boolean isCanceled = true;
    InterfaceGetAppData parent = null;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JButton btn_ok = new JButton();
    JButton btn_cancel = new JButton();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel pl_swap = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();



    public DlgAppAuth(InterfaceGetAppData parent, Frame frame, String title
                      , boolean modal)
    {
	// This constructor does not call pack; initial later sets an explicit size in both cases.
	super(frame, title, modal);
	this.parent = parent;
	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	put_components();
    }

    public DlgAppAuth(InterfaceGetAppData parent, Dialog frame, String title
                      , boolean modal)
    {
	super(frame, title, modal);
	this.parent = parent;
	try {
	    jbInit();
	    pack();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	put_components();
    }



    //Component initialization
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jPanel4.setLayout(borderLayout2);
        jPanel6.setLayout(borderLayout3);
        jPanel7.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(1);
        btn_ok.setMnemonic('O');
        btn_ok.setText("OK");
        btn_ok.addActionListener(new dlg_app_logon_btn_ok_actionAdapter(this));
        btn_cancel.setMnemonic('C');
        btn_cancel.setText("Cancel");
        btn_cancel.addActionListener(new dlg_app_logon_btn_cancel_actionAdapter(this));
        // pl_swap fills the centre and receives the type-specific authentication panel in initial.
        pl_swap.setLayout(borderLayout4);


        getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.NORTH);
        panel1.add(jPanel2, BorderLayout.WEST);
        panel1.add(jPanel3, BorderLayout.EAST);
        panel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jPanel5, BorderLayout.EAST);
        jPanel4.add(jPanel6, BorderLayout.CENTER);
        jPanel6.add(jPanel7, BorderLayout.EAST);
        jPanel7.add(btn_ok, null);
        jPanel7.add(btn_cancel, null);

        jPanel4.add(jPanel8, BorderLayout.SOUTH);
        jPanel4.add(jPanel9, BorderLayout.NORTH);
        panel1.add(pl_swap, BorderLayout.CENTER);
    }

  

    private void put_components()
    {
    	installMutiLanguage();
    }
    
    
    /**
     * 安装多语言，并且将需要一起改变语言的放到list
     */
    private void installMutiLanguage(){
        Object[][] list = {{(Object)this,"DLG_APP_AUTH_TITEL"},
        				   {(Object)btn_ok,"BTN_OK"},
        				   {(Object)btn_cancel,"BTN_CANCEL"}};
        
        GuiLanguageTools.installMultiLanguage(list);
    }

    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
    	// Presses only; Escape cancels while Cancel is enabled, and Enter from any source other
    	// than a button tries OK.
    	if(keyID == KeyEvent.KEY_RELEASED)
    		return;
    	
    	if(keyCode == KeyEvent.VK_ESCAPE) {
    		if(btn_cancel.isEnabled())
    			btn_cancel_actionPerformed(null);
    	}
    	else if(keyCode == KeyEvent.VK_ENTER) {
    		if(!(source instanceof JButton) && btn_ok.isEnabled()) {
    			btn_ok_actionPerformed(null);
    		}
    	}
    }
    

    public void initial(boolean isModify, int ioServerId, struct_app_auth_info appInfo, String appObjectName)
    {
    	int width = 0;
    	int height= 0;
    	AppType = appInfo.getAppTypeCode();
    	serverName = RoseSys.getServerNameByIoSrvId(ioServerId);
    	
    	// For example, a title "Auth", server "S1" and app "Ora" give "Auth [ S1 - Ora]".
    	String titleString = super.getTitle() + " [ "
    						 + serverName 
    						 + " - "
    						 + appInfo.getAppName()
                             + "]";
    	this.setTitle(titleString);

    	// Codes 1 and 3 share the Oracle panel at 290x220, code 6 uses the SQL Server panel at
    	// 336x300, and every other code gets the example panel at 434x140 with the app's demo
    	// text.
    	switch( AppType ){
    		case 1: //Oracle数据库
    		case 3: //Oracle Financials
    			authPanel = new PanelAppAuthOracle();
    			 width = 290;
    			height = 220;
    			break;
    		case 6://sql server数据库
    			authPanel = new PanelAppAuthSqlServer();
    			 width = 336;
    			height = 300;
    			break;
    		default : 
    			authPanel =  new PanelAppAuthExample();
    			authPanel.setExampleStr(appInfo.getAppAuthDemo());
    			 width = 434;
    			height = 140;
    			break;	
    			
    	}
    	// The cast requires each panel type to be a JPanel as well as an InterfaceAuthApp.
    	pl_swap.add((JPanel)authPanel, BorderLayout.CENTER);

    	// A fixed size per panel type is set after the panel is added, then the window is centred.
    	this.setSize(width, height);
    	//窗口居中显示
        RoseTools.toCenter(this);

        // In modify mode the panel is given the existing object name.
        if(isModify)
        	authPanel.setModifyAppDs(true, appObjectName);
    }
    
    public String getObjectName() {
    	return authPanel.getObjectName();
    }
    

    /**
     * The panel is asked again here; the dialog closes only when the check returns true, and
     * isCanceled is cleared just before that.
     */
    void btn_ok_actionPerformed(ActionEvent e)
    {
    	//检查是否填写正确。
    	if (authPanel != null && authPanel.checkDataInvalid(true) == true)
        {
            this.isCanceled = false;
            dispose();

        }
    	else
    		return;
    }
    
    /**
     * 得到应用认证所填的数据
     * @return struct_appAuth 如果错误，则返回为空
     */
    public struct_appAuth getAppAuthData(){
    	// Re-validates the panel and returns null if there is no panel or the check fails;
    	// otherwise it copies the type code and each entered field into a new struct.
    	if(authPanel == null || 
    	   authPanel.checkDataInvalid(true) == false)
    		return null;
    	
    	struct_appAuth appAuthData = new struct_appAuth();
    	appAuthData.setAppTypeCode(AppType);
    	appAuthData.setAppAuthTypeCode(authPanel.getAuthTypeCode());
    	appAuthData.setMemo(authPanel.getMemoStr());
    	appAuthData.setuserName(authPanel.getUserName());
    	appAuthData.setPass(authPanel.getPassword());
    	appAuthData.setAppObjName(authPanel.getObjectName());
    	
    	return appAuthData;
    }


    public boolean isCanceled()
    {
        return isCanceled;
    }

    public struct_app_list getAppData()
    {
        return this.appData;
    }

    void btn_cancel_actionPerformed(ActionEvent e)
    {
        dispose();
    }
    
    
}
