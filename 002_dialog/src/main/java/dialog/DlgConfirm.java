/*
 * Asks the user to confirm by typing a random code that is shown inside the description text. The
 * code is generated once while the dialog is built and placed into the description through
 * convertFormatString. A document listener enables OK only while the trimmed text in the field
 * equals the code. The dialog is modal; when it closes, the caller reads isConfirmed, which only
 * OK or Enter with OK enabled sets to true.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import language.GuiLanguageTools;

import sys.RoseConst;

import util.RoseString;

public class DlgConfirm extends RDialog implements ActionListener, InterfaceKeyEvent
{
	private static final long serialVersionUID = 1L;

	private RLabel lbDesc = new RLabel();
	
	private RTextField2 tfCheckCode = new RTextField2();
	
	private JButton btnOK = new JButton();
	
	private JButton btnCancel = new JButton();
	
	private String desc = null;
	
	/**
	 * Generated once in updateComponents; every comparison in tfValueChange is made against this
	 * value.
	 */
	private String checkCode = null;
	
	/**
	 * Stays false unless OK is used while enabled, so Cancel, Escape and the close button all
	 * report no confirmation.
	 */
	private boolean isConfirmed = false;
	
	public DlgConfirm()
	{
		this(null);
	}
	
	public DlgConfirm(String desc)
	{
		this(desc, null);
	}
	
	public DlgConfirm(String desc, String title)
	{
		super(GuiMain.instance());
		this.desc = desc;
		
		// Layout comes first, then the code is generated and the description is formatted, so the
		// label text is fixed during construction.
		installComponents();
		updateComponents();
		
		setModal(true);
		setResizable(false);
		setSize(300, 150);
		if(null != title)
			setTitle(title);
	}

	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == btnOK)
		{
			isConfirmed = true;
			this.dispose();
		}
		else if(e.getSource() == btnCancel)
			this.dispose();
	}

	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) 
	{
		// Presses only; Escape cancels, Enter on Cancel cancels, and Enter on OK or the code field
		// confirms only while OK is enabled. Enter on any other component is ignored.
		if(keyID == KeyEvent.KEY_RELEASED)
			return;
    	
		if(keyCode == KeyEvent.VK_ESCAPE)
			this.dispose();
		else if(keyCode == KeyEvent.VK_ENTER)
		{
			if(source == btnCancel)
				this.dispose();
			else if((source == btnOK) || (source == tfCheckCode))
			{
				if(!btnOK.isEnabled())
					return;
				isConfirmed = true;
				this.dispose();
			}
		}
	}
	
	public boolean isConfirmed()
	{
		return isConfirmed;
	}
	
	public void setDesc(String desc)
	{
		// Only stores the text; the label is not refreshed, because formatting happens once in
		// updateComponents.
		this.desc = desc;
	}
	
	private void tfValueChange()
	{
		// Surrounding spaces are trimmed before the comparison, so a typed " X " matches a code
		// "X".
		String tfValue = tfCheckCode.getText().trim();
		btnOK.setEnabled((null != tfValue) && RoseString.isEqual(tfValue, checkCode));
	}
	
	private void installComponents()
	{
		this.setLayout(new GridBagLayout());
		
		// A grid width of 0 ends the row, so the label fills the first row and the field sits
		// right-aligned on the next. OK's weight pushes it right, and Cancel closes the last row
		// beside it.
		this.add(lbDesc, 		new GridBagConstraints(-1, -1, 0, 1, 0, 1, GridBagConstraints.WEST,	GridBagConstraints.HORIZONTAL, 		new Insets(10, 10, 0, 10), 0, 0));
		this.add(tfCheckCode,	new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.EAST, 	GridBagConstraints.NONE, 		new Insets(10, 0, 0, 10), 0, 0));
		this.add(btnOK, 		new GridBagConstraints(-1, -1, 1, 1, 1, 0, GridBagConstraints.EAST, 	GridBagConstraints.NONE, 		new Insets(10, 0, 10, 5), 0, 0));
		this.add(btnCancel, 	new GridBagConstraints(-1, -1, 0, 0, 0, 0, GridBagConstraints.WEST, 	GridBagConstraints.NONE, 		new Insets(10, 0, 10, 10), 0, 0));
	}
	
	private void updateComponents()
	{
		checkCode = RoseString.getRandomString();
		
		String[] params = {checkCode};
		desc = RoseString.convertFormatString(desc, params);
		lbDesc.setText(desc);
		lbDesc.setFocusable(true);
		lbDesc.setColumns(33);
		
		tfCheckCode.setColumns(8);
		tfCheckCode.getDocument().addDocumentListener(new TFValueChangeListener());
		
		btnOK.setMnemonic('O');
		// OK starts disabled and is enabled only by a matching entry in the code field.
		btnOK.setEnabled(false);
		btnOK.addActionListener(this);
		btnOK.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnOK.setText(GuiLanguageTools.getResource("BTN_OK"));
		
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnCancel.setText(GuiLanguageTools.getResource("BTN_CANCEL"));
	}
	
	/**
	 * Every insert, remove or attribute change in the field re-runs the match check.
	 */
	private class TFValueChangeListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent documentEvent) 
		{
			tfValueChange();
		}

		public void removeUpdate(DocumentEvent documentEvent) 
		{
			tfValueChange();
		}

		public void changedUpdate(DocumentEvent documentEvent) 
		{
			tfValueChange();
		}
	}
}
