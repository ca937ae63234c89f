/*
 * A modal dialog that collects a file share name and a path, chosen from a remote directory
 * browser on an IO server, and passes them to an InterfaceInputFileShared callback. On OK the name
 * must be non-empty, then trimmed and free of every entry in
 * RoseConst.Alias_FileSharedName_Invalid_Char, and the path must be non-empty. The pair then goes
 * to addFileSharedNameAndPath together with OPType, and the dialog closes only if that call
 * returns true. The path field is read-only, so initNameAndPath() and the browse button are its
 * only sources. Escape cancels through both a KeyAdapter on the fields and buttons and
 * responeKeyboardEvent(), which also routes Enter by the focused component.
 */
package dialog;

import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RTextFieldForSun;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseString;

public class DlgFileSharedInput extends JDialog implements InterfaceKeyEvent {

	private static final long serialVersionUID = -6009851593959132883L;
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel8 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JButton btn_ok = new JButton();
	JButton btn_cancel = new JButton();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	GridLayout gridLayout2 = new GridLayout();
	JLabel lb_name = new JLabel();
	JLabel lb_path = new JLabel();
	JPanel jPanel12 = new JPanel();
	GridLayout gridLayout3 = new GridLayout();
	JPanel jPanel13 = new JPanel();
	JPanel jPanel14 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel jPanel15 = new JPanel();
	
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel17 = new JPanel();
	JPanel jPanel18 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	JButton btn_path = new JButton();
	JPanel jPanel20 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	RTextFieldForSun tf_name = new RTextFieldForSun();
	RTextFieldForSun tf_path = new RTextFieldForSun();
	/**
	 * Attached to both text fields and all three buttons in put_components(); it only reacts to
	 * Escape.
	 */
	KeyBoardAdapter SBoardAdapter = new KeyBoardAdapter();
	 /**
	  * A value of 0 turns the browse button into a no-op.
	  */
	 int serverID ;
	/**
	 * When null, OK returns at once and the dialog stays open.
	 */
	InterfaceInputFileShared parent;
	/**
	 * Used as the parent of the remote directory dialog opened by the browse button.
	 */
	Frame owner ;
	/**
	 * Passed unchanged to the callback so the receiver can tell which operation the input is for.
	 */
	int OPType = 0;
	public DlgFileSharedInput(Frame own,InterfaceInputFileShared parentInput,
			int ioServerId,int optype,String ResourceKey) {
		super(own);
		owner = own;
		  try
		    {
		      jbInit();
		      pack();
		    }
		    catch(Exception ex)
		    {
		      ex.printStackTrace();
		    }
		  // These fields are assigned after jbInit(), which does not read them; the resource title
		  // replaces the empty title that jbInit() sets.
		  parent = parentInput;
		  OPType = optype;
		  serverID = ioServerId;
		  setTitle(GuiLanguageTools.getResource(ResourceKey));
		  put_components();
	}
	
	/**
	 * The literal label and button texts set here are mapped again to resource keys in
	 * initMutilLanguage().
	 */
	private void jbInit() throws Exception
	  {
	    panel1.setLayout(borderLayout1);
	    jPanel4.setLayout(borderLayout2);
	    jPanel7.setLayout(borderLayout3);
	    jPanel8.setLayout(gridLayout1);
	    gridLayout1.setColumns(2);
	    gridLayout1.setHgap(5);
	    btn_ok.setMnemonic('O');
	    btn_ok.setText("确定(O)");
	    btn_ok.addActionListener(new dlg_file_shared_input_btn_ok_actionAdapter(this));
	    btn_cancel.setMnemonic('C');
	    btn_cancel.setText("取消(C)");
	    btn_cancel.addActionListener(new dlg_file_shared_input_btn_cancel_actionAdapter(this));
	    jPanel5.setLayout(borderLayout4);
	    jPanel11.setLayout(gridLayout2);
	    gridLayout2.setColumns(1);
	    gridLayout2.setHgap(0);
	    gridLayout2.setRows(2);
	    gridLayout2.setVgap(5);
	    lb_name.setText("共享名：");
	    lb_path.setText("路径：");
	    jPanel12.setLayout(gridLayout3);
	    gridLayout3.setColumns(1);
	    gridLayout3.setRows(2);
	    gridLayout3.setVgap(5);
	    jPanel13.setLayout(borderLayout5);
	    jPanel14.setLayout(borderLayout6);
	    jPanel15.setLayout(flowLayout1);
	    flowLayout2.setVgap(0);
	    flowLayout2.setHgap(16);
	    jPanel17.setLayout(flowLayout2);
	    jPanel18.setLayout(borderLayout8);
	    btn_path.setPreferredSize(new Dimension(20, 17));
	    btn_path.setText("...");
	    btn_path.addActionListener(new dlg_file_shared_input_btn_path_actionAdapter(this));
	    flowLayout1.setHgap(16);
	    tf_name.setText("");
	    tf_name.addComponentListener(new dlg_file_shared_input_tf_name_componentAdapter(this));
	    // Enabled but not editable, with a white background and black disabled text: the user can
	    // see and focus the path but not type it.
	    tf_path.setBackground(Color.white);
	    tf_path.setEnabled(true);
	    tf_path.setDisabledTextColor(Color.black);
	    tf_path.setEditable(false);
	    this.setModal(true);
	    this.setTitle("");
	    getContentPane().add(panel1);
	    panel1.add(jPanel1, BorderLayout.NORTH);
	    panel1.add(jPanel2, BorderLayout.WEST);
	    panel1.add(jPanel3, BorderLayout.EAST);
	    panel1.add(jPanel4, BorderLayout.SOUTH);
	    jPanel4.add(jPanel6, BorderLayout.EAST);
	    jPanel4.add(jPanel7, BorderLayout.CENTER);
	    jPanel7.add(jPanel8, BorderLayout.EAST);
	    panel1.add(jPanel5, BorderLayout.CENTER);
	    jPanel8.add(btn_ok, null);
	    jPanel8.add(btn_cancel, null);
	    jPanel7.add(jPanel9, BorderLayout.NORTH);
	    jPanel7.add(jPanel10, BorderLayout.SOUTH);
	    jPanel5.add(jPanel11, BorderLayout.WEST);
	    jPanel11.add(lb_name, null);
	    jPanel11.add(lb_path, null);
	    jPanel5.add(jPanel12, BorderLayout.CENTER);
	    jPanel12.add(jPanel13, null);
	    jPanel13.add(jPanel15, BorderLayout.EAST);
	    jPanel13.add(tf_name, BorderLayout.CENTER);
	    jPanel12.add(jPanel14, null);
	    jPanel14.add(jPanel18, BorderLayout.EAST);
	    jPanel18.add(jPanel17, BorderLayout.NORTH);
	    jPanel18.add(jPanel20, BorderLayout.EAST);
	    jPanel20.add(btn_path, null);
	    jPanel14.add(tf_path, BorderLayout.CENTER);
	    btn_path.setMargin(new Insets(0,3,-3,3));
	  }
	
	private void put_components()
	{
	       // The fixed 352x106 size is applied after pack(); then the Escape handler is attached
	       // to every focusable control.
	       SysTools.setDialogSize(this,352,106);
	       tf_name.addKeyListener(SBoardAdapter);
	       tf_path.addKeyListener(SBoardAdapter);
	       btn_cancel.addKeyListener(SBoardAdapter);
	       btn_ok.addKeyListener(SBoardAdapter);
	       btn_path.addKeyListener(SBoardAdapter);
	       initMutilLanguage();
	 }
	
	private void initMutilLanguage()
	 {
		 Object[][] list = { 
				 {lb_name,"LB_NAME"},
				 {lb_path,"LB_PATH"},
				 {btn_cancel,"BTN_CANCEL"},
				 {btn_ok,"BTN_OK"},
		 		};
	  GuiLanguageTools.installMultiLanguage(list);
	 }
	
	/**
	 * Prefills both fields, for example to edit an existing share; the path is shown as given,
	 * without the fullrulepath() step the browse button applies.
	 */
	public void initNameAndPath(String name,String path)
	{
		tf_name.setText(name);
		tf_path.setText(path);
	}
	
	
	void btn_path_actionPerformed(ActionEvent e) {
		// Without a server there is nothing to browse, so the click is ignored.
		if(serverID == 0) return;
		DlgRemoteDirectory dlg = RoseSys.showRemoteDir(owner, serverID);
		// The result is read as soon as setVisible(true) returns; if the user cancels there, the
		// current path is kept.
		dlg.setVisible(true);
		if(!dlg.isCanceled())
		{
			String dirpath = dlg.getSelectedPath();
			
			 // The chosen directory goes through SysTools.fullrulepath() before it is shown, so a
			 // typed-in value can never bypass this step.
			 dirpath = SysTools.fullrulepath(dirpath);
		     tf_path.setText(dirpath);
		}
	}
	void btn_ok_actionPerformed(ActionEvent e) {
		if(parent == null) return;
		String name = tf_name.getText();
		String path = tf_path.getText();
		// The emptiness check runs on the raw text; the invalid-character check runs only after
		// trimming, so surrounding spaces never count as invalid.
		if(RoseString.isNull(name))
		{
			Dlg.showMessage(this,GuiLanguage.msg_box_file_shared_name_not_be_empty.tag_s,0,
                    GuiLanguage.msgbox_title_error.tag_s,0);
			tf_name.requestFocus();
			return;
		}
		name = name.trim();
		if(stringIsInvalid(name,true))
		{
			Dlg.showMessage(this,GuiLanguage.msg_box_file_shared_name_include_invalid_character.tag_s,0,
                    GuiLanguage.msgbox_title_error.tag_s,0);
			tf_name.requestFocus();
			return;
		}
		
		if(RoseString.isNull(path))
		{
			Dlg.showMessage(this,GuiLanguage.msg_box_file_shared_path_not_be_empty.tag_s,0,
                    GuiLanguage.msgbox_title_error.tag_s,0);
			// Focus goes to the browse button rather than the path field, because the field cannot
			// be typed into.
			btn_path.requestFocus();
			return;
		}
		path = path.trim();
		// A false return means the callback rejected the pair; selecting the name lets the user
		// overwrite it at once, and the dialog stays open.
		if(!parent.addFileSharedNameAndPath(OPType,name,path))
		{
			tf_name.requestFocus();
			tf_name.selectAll();
			return;
		}
		
		dispose();	

	}
	
	/**
	 * Returns false at once when isSharedName is false. Otherwise it returns true as soon as any
	 * entry of the invalid-character table occurs in the string, and false after checking every
	 * entry.
	 */
	private boolean stringIsInvalid(String string,boolean isSharedName)
	{
		if(!isSharedName) return false;
		int cnt = RoseConst.Alias_FileSharedName_Invalid_Char.length;
		for(int i = 0;i < cnt;i++)
		{
			int index = string.indexOf(RoseConst.Alias_FileSharedName_Invalid_Char[i]);
			if(index != -1) return true;
		}
		
		return false;
	}
	void btn_cancel_actionPerformed(ActionEvent e) {
		dispose();	
	}
	
	/**
	 * Fired through the component listener added in jbInit(), so the name field gets focus when it
	 * becomes visible.
	 */
	void tf_name_componentShown(ComponentEvent e) {
		tf_name.requestFocus();
	}
	
	/**
	 * Overrides only keyPressed, so keyPressEvent() never receives KEY_TYPED events from it.
	 */
	class KeyBoardAdapter extends KeyAdapter 
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			keyPressEvent(e);
		}
	}
	/**
	 * Handles Escape only; Enter from these components reaches the dialog through
	 * responeKeyboardEvent().
	 */
	void keyPressEvent(KeyEvent e) {
		
		if(e.getID()==KeyEvent.KEY_TYPED)return;
		
		 if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		 {
			btn_cancel_actionPerformed(null);		 
		 }
	}
	
	/* (non-Javadoc)
	 * @see Interface.InterfaceKeyEvent#responeKeyboardEvent(int, int, char, java.lang.Object)
	 */
	@Override
	public void responeKeyboardEvent(int keyID,int keyCode,char keyChar,Object source) 
	{
		if (keyID==KeyEvent.KEY_TYPED)return;
		
	    if (keyCode==KeyEvent.VK_ESCAPE)
	    {
	      btn_cancel_actionPerformed(null);
	    }
	    else if (keyCode==KeyEvent.VK_ENTER)
	    {
          // Enter routes by the focused component: Cancel closes, the browse button opens the
          // directory browser, and any other component submits only while OK is enabled.
          if (source==btn_cancel) //cancel has focus,cacel pressed
          {
          	btn_cancel_actionPerformed(null);
          }
          else if (source ==btn_path)
          {
          	btn_path_actionPerformed(null);
          }
          else
          {
	          if (btn_ok.isEnabled())
	          {
	              btn_ok_actionPerformed(null);
	          }
          }
	    }
	}
	
}



//////////// 事件适配器 ///////////////////////

class dlg_file_shared_input_btn_ok_actionAdapter implements java.awt.event.ActionListener {
  DlgFileSharedInput adaptee;

  dlg_file_shared_input_btn_ok_actionAdapter(DlgFileSharedInput adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_ok_actionPerformed(e);
  }
}

/**
 * Each adapter forwards its event unchanged to the matching package-private handler in the dialog.
 */
class dlg_file_shared_input_btn_cancel_actionAdapter implements java.awt.event.ActionListener {
  DlgFileSharedInput adaptee;

  dlg_file_shared_input_btn_cancel_actionAdapter(DlgFileSharedInput adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_cancel_actionPerformed(e);
  }
}

class dlg_file_shared_input_tf_name_componentAdapter extends ComponentAdapter {
  DlgFileSharedInput m_dlg;

  dlg_file_shared_input_tf_name_componentAdapter(DlgFileSharedInput adaptee) {
	  this.m_dlg = adaptee;
  }
  public void componentShown(ComponentEvent e) {
    m_dlg.tf_name_componentShown(e);
  }
}


class dlg_file_shared_input_btn_path_actionAdapter implements java.awt.event.ActionListener {
  DlgFileSharedInput adaptee;

  dlg_file_shared_input_btn_path_actionAdapter(DlgFileSharedInput adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btn_path_actionPerformed(e);
  }
}
