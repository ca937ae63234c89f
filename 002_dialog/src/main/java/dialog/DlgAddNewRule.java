/*
 * Shows a small dialog where the user enters a path and ticks Include and Rescurse, then hands
 * these to an InterfaceAddNewRule parent as a new rule. The constructor stores the parent, server
 * id and path separator, builds the layout in jbInit, then sizes the dialog and loads language
 * texts. OK checks the path with RoseTools.checkpathvalid and then against a 255-character limit,
 * and shows a message for each error code. On success it calls parent.addAExpandRule and closes
 * only when that call returns true. Enter and Escape are routed through responeKeyboardEvent and
 * the checkbox key adapters into the same OK and Cancel handlers.
 */
package dialog;

import Interface.InterfaceAddNewRule;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import sys.SysTools;

import util.RoseTools;

public class DlgAddNewRule extends RDialog implements InterfaceKeyEvent
{
	private static final long serialVersionUID = -1865207157781314410L;
	
	/**
	 * Path separator given by the caller; it is passed to checkpathvalid so the path is validated
	 * for that system's format.
	 */
	private char sysSep;
	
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
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel12 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel lb_path = new JLabel();
    JTextField tf_path = new JTextField();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel14 = new JPanel();
    JCheckBox cb_rescurse = new JCheckBox();
    JCheckBox cb_include = new JCheckBox();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout8 = new BorderLayout();

    /**
     * Receives the accepted rule; when null, OK still validates but never closes the dialog,
     * because dispose is only reached inside the parent check.
     */
    InterfaceAddNewRule parent = null;
    int serverID = -1; // 机器编号

    public DlgAddNewRule(Dialog frame,
						 boolean modal,
						 InterfaceAddNewRule parent,
						 int    serverId,
						 char   systemSep)
    {
	// The title starts empty and is filled later by installMutiLanguage through the
	// DLG_ADD_NEW_RULE_TITLE key.
	super(frame,"",modal);

	this.parent = parent;
	this.serverID = serverId;
	sysSep = systemSep;
	
	try
	{
	    // If jbInit throws, the trace is printed and construction goes on, so put_components still
	    // runs on a partly built dialog.
	    jbInit();
	    pack();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	// Runs after pack, so the size set by setDialogSize is applied last.
	put_components();
    }

    //Component initialization
    private void jbInit() throws Exception
    {
	panel1.setLayout(borderLayout1);
	jPanel4.setLayout(borderLayout2);
	jPanel6.setLayout(borderLayout3);
	// The grid has one row by default, so OK and Cancel get equal widths with a 5-pixel gap.
	jPanel7.setLayout(gridLayout1);
	gridLayout1.setColumns(2);
	gridLayout1.setHgap(5);


	btn_ok.setMargin(new Insets(0,14,0,14));
	btn_ok.setMnemonic('O');
	btn_ok.setText("OK");
	btn_ok.addActionListener(new dlg_add_new_rule_btn_ok_actionAdapter(this));

	btn_cancel.setMargin(new Insets(0,14,0,14));
	btn_cancel.setMnemonic('C');
	btn_cancel.setText("Cancel");
	btn_cancel.addActionListener(new dlg_add_new_rule_btn_cancel_actionAdapter(this));

	jPanel10.setLayout(borderLayout4);
	jPanel12.setLayout(borderLayout5);
	lb_path.setDisplayedMnemonic('P');
	lb_path.setLabelFor(tf_path);
	lb_path.setText("Path:");
	borderLayout5.setHgap(5);
	tf_path.setText("");
	jPanel13.setLayout(borderLayout6);
	cb_rescurse.setMnemonic('R');
	// Both checkboxes start ticked; setIncludeState can change Include before the dialog is shown.
	cb_rescurse.setSelected(true);
	cb_rescurse.setText("Rescurse");
	// Enter pressed on either checkbox submits the dialog through these adapters.
	cb_rescurse.addKeyListener(new dlg_add_new_rule_cb_rescurse_keyAdapter(this));

	cb_include.setMnemonic('I');
	cb_include.setSelected(true);
	cb_include.setText("Include");
	cb_include.addKeyListener(new dlg_add_new_rule_cb_include_keyAdapter(this));
	jPanel11.setLayout(borderLayout7);
	jPanel14.setLayout(borderLayout8);
	// The window's close button does nothing, so the dialog only closes through Cancel, Escape or
	// a successful OK.
	this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	this.getContentPane().add(panel1);
	// Empty panels on the north, west and east act as margins around the path row in the centre
	// and the button row in the south.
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
	panel1.add(jPanel10, BorderLayout.CENTER);
	jPanel10.add(jPanel12, BorderLayout.CENTER);
	// The path row puts the label on the left, the stretching text field in the middle, and the
	// two checkboxes on the right.
	jPanel12.add(lb_path, BorderLayout.WEST);
	jPanel12.add(jPanel13, BorderLayout.CENTER);
	jPanel13.add(tf_path, BorderLayout.CENTER);
	jPanel13.add(jPanel14, BorderLayout.EAST);
	jPanel14.add(jPanel11, BorderLayout.CENTER);
	jPanel11.add(cb_include, BorderLayout.WEST);
	jPanel11.add(cb_rescurse, BorderLayout.EAST);
    }


    private void put_components()
    {
		SysTools.setDialogSize(this,520,78);

	installMutiLanguage();
    }
    
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
    	// Key releases are ignored so each keystroke acts only once, on the press.
    	if(keyID == KeyEvent.KEY_RELEASED)
    		return;
    	
    	if(keyCode == KeyEvent.VK_ESCAPE) {
    		// Escape cancels only while OK is enabled.
    		if(btn_ok.isEnabled())
    			btn_cancel_actionPerformed(null);
    	}
    	else if(keyCode == KeyEvent.VK_ENTER) {
    		// Enter on a button is left to that button's own action; from any other source it
    		// moves focus to OK and submits.
    		if(!(source instanceof JButton) && btn_ok.isEnabled()) {
    			btn_ok.requestFocusInWindow();
    			btn_ok_actionPerformed(null);
    		}
    	}
    }

    /**
     * 安装多语言，并且将需要一起改变语言的放到list
     */
    private void installMutiLanguage(){
        // Each pair binds a component to a language resource key; the entry for this dialog sets
        // its title.
        Object[][] list = {{(Object)this,"DLG_ADD_NEW_RULE_TITLE"},
                           {(Object)lb_path,"LB_PATH_DLG_ADD_NEW_RULE"},
                           {(Object)cb_include,"CB_INCLUDE_DLG_ADD_NEW_RULE"},
                           {(Object)cb_rescurse,"CB_RECURSE_DLG_ADD_NEW_RULE"},
                           	{(Object)btn_ok,"BTN_OK"},
                           	{(Object)btn_cancel,"BTN_CANCEL"}};
        GuiLanguageTools.installMultiLanguage(list);
    }
    
    public void setIncludeState(boolean include)
    {
	cb_include.setSelected(include);
    }

    public void setPath(String path)
    {
	// A null path is ignored, and the field keeps its current text.
	if (path != null)
	    tf_path.setText(path);
    }

    private int checkPathLength(String path,int maxLen){
    	
    	// Returns 6, the code the OK handler reports as too long; with maxLen 255, a 256-character
    	// path gives 6 and a 255-character path gives 0.
    	if(path.length() > maxLen)
    		return 6;
    	
    	return 0;
    }
    

    void btn_ok_actionPerformed(ActionEvent e)
    {
	boolean success = false;
	String path = tf_path.getText();

	// A result of 0 means the path passed; the length check runs only then, so a format error is
	// reported before a length error.
	int res = RoseTools.checkpathvalid(this,true,path, sysSep);
	if(res == 0)
		res = checkPathLength(path,255);
	if (res != 0)
	{
	    // Codes 1 to 6 each show their own message; any other nonzero code shows nothing but still
	    // refocuses the field and returns.
	    switch( res )
	    {
	    	case 1: 
	    		Dlg.showMessage(this,GuiLanguage.msgbox_rule_path_is_null,0,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE); 
	    		break;
	    	case 2: 
	    		Dlg.showMessage(this,GuiLanguage.msgbox_invalid_rule_path,0,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE); 
	    		break;	
	    	case 3:
	    		Dlg.showMessage(this,GuiLanguage.msgbox_character_pair_error,0,GuiLanguage.msgbox_title_error,JOptionPane.INFORMATION_MESSAGE); 
	    		break;
	    	case 4:
	    		Dlg.showMessage(this,GuiLanguage.msgbox_filename_include_particular_character,0,GuiLanguage.msgbox_title_error.toString(),JOptionPane.ERROR_MESSAGE); 
	    		break;	
	    	case 5:
	    		Dlg.showMessage(this,GuiLanguage.msgbox_os_path_format_error,0,GuiLanguage.msgbox_title_error,JOptionPane.ERROR_MESSAGE); 
	    		break;	
	    	case 6:
	    		Dlg.showConfirm(this,GuiLanguage.msg_box_rule_length.tag_s,
	    				0,
	    				GuiLanguage.msgbox_title_error.tag_s,
	    				0, 
	    				-1);
	    		break;
	    }
	    
		// Focus goes back to the path field, and the return keeps the dialog open so the user can
		// correct the path.
		tf_path.requestFocus();
		    
		return;
	}

	if (parent != null)
	{
	    // Sends the path, the Include and Rescurse states and a fixed false; the dialog stays open
	    // for another try if the parent reports failure.
	    success = parent.addAExpandRule(path,
	    		cb_include.isSelected(),
								     	cb_rescurse.isSelected(),
								     	false);
	    
	    if (success) dispose();
	}
    }

    void btn_cancel_actionPerformed(ActionEvent e)
    {
	dispose();
    }


    void cb_include_keyPressed(KeyEvent e)
    {
	// Acts only on the key press, so Enter triggers OK once, not again on release.
	if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) btn_ok_actionPerformed(null);
    }

    void cb_rescurse_keyPressed(KeyEvent e)
    {
	if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getID() == KeyEvent.KEY_PRESSED) btn_ok_actionPerformed(null);
    }
}
