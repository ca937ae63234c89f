/*
 * Collects two different aliases for a pair of I/O servers and sends each alias to its own server.
 * init must run first. It stores both servers and labels the two rows with each server's IP. OK
 * validates the text fields, then sends command 12 to the first server, and to the second server
 * only if the first does not report failure. On full success it clears the cancel flag and
 * disposes, so callers can then read isCancel and getAlias. The Escape and Enter keys call the
 * same handlers as the two buttons.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import extend.comp.RLabel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.struct_host_alias;

import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

public class DlgSetServerAlias extends RDialog
		implements InterfaceKeyEvent, ActionListener {
	private static final long serialVersionUID = 1L;
	public static final int ALIAS1 = 0;
	public static final int ALIAS2 = 1;

	private RLabel taDes = new RLabel();
	private JLabel lbSign1 = new JLabel();
	private JTextField tfAlias1 = new JTextField();
	private JLabel lbSign2 = new JLabel();
	private JTextField tfAlias2 = new JTextField();
	private JButton btnOk = new JButton();
	private JButton btnCancel = new JButton();
	/**
	 * Stays true unless both server commands succeed, so Cancel, Escape or closing the window all
	 * read as a cancel.
	 */
	private boolean isCancel = true;

	private IOServer ioSrv1 = null;
	private IOServer ioSrv2 = null;
	private struct_host_alias alias1;
	private struct_host_alias alias2;

	public DlgSetServerAlias(Dialog parent) {
		super(parent, "", true);
		putComponent();
	}

	public DlgSetServerAlias(Frame parent) {
		super(parent, "", true);
		putComponent();
	}

	private void putComponent() {
		taDes.setBorder(null);
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout(new GridBagLayout());
		pnlMain.add(taDes, new GridBagConstraints(0, 0, 2, 1, 1, 1, 10, 1,
				new Insets(20, 10, 5, 10), 0, 0));
		pnlMain.add(lbSign1, new GridBagConstraints(0, 1, 1, 1, 0, 0, 16, 0,
				new Insets(5, 10, 5, 2), 0, 0));
		pnlMain.add(tfAlias1, new GridBagConstraints(1, 1, 1, 1, 1, 0, 16, 2,
				new Insets(5, 2, 5, 10), 0, 0));
		pnlMain.add(lbSign2, new GridBagConstraints(0, 2, 1, 1, 0, 0, 16, 0,
				new Insets(5, 10, 5, 2), 0, 0));
		pnlMain.add(tfAlias2, new GridBagConstraints(1, 2, 1, 1, 1, 0, 16, 2,
				new Insets(5, 2, 5, 10), 0, 0));

		btnOk.setMnemonic('O');
		btnCancel.setMnemonic('C');
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnOk);
		pnlBtn.add(btnCancel);

		getContentPane().add(pnlMain, BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		installMutilLanguage();
		setSize(300, 200);
		RoseTools.toCenter(this);
		
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
	}

	private void installMutilLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{this,"DLG_SET_HOST_ALIAS_TITLE"},
			{taDes,"DLG_SET_HOST_ALIAS_DES"},
			{btnOk,"BTN_OK"},
			{btnCancel,"BTN_CANCEL"}
		});
	}

	/**
	 * Resolves both ids through RoseSys, and returns false if either one gives no server.
	 */
	public boolean init(int ioSrvId1, int ioSrvId2) {
		return init(RoseSys.getIoServerById(ioSrvId1),
				    RoseSys.getIoServerById(ioSrvId2));
	}
	
	public boolean init(IOServer ioSrv1, IOServer ioSrv2) {
		// A false return leaves any earlier servers and row labels in place.
		if (null == ioSrv1 || null == ioSrv2){
			return false;
		}
		
		this.ioSrv1 = ioSrv1;
		this.ioSrv2 = ioSrv2;
		lbSign1.setText(ioSrv1.get_sock_info().get_ip());
		lbSign2.setText(ioSrv2.get_sock_info().get_ip());
		return true;
	}
	
	public boolean isCancel() {
		return isCancel;
	}

	private void btnCancelActionPerformed() {
		setVisible(false);
		dispose();
	}

	private void btnOKActionPerformed() {
		// Trimming happens before the checks, so " a" and "a" count as the same alias and are
		// rejected together.
		String alias1Str = tfAlias1.getText().trim();
		String alias2Str = tfAlias2.getText().trim();

		// Empty or identical aliases keep the dialog open for correction, and no server is
		// contacted.
		if (RoseString.isNull(alias1Str) || RoseString.isNull(alias2Str)
				|| RoseString.isEqual(alias1Str, alias2Str)) {
			Dlg.showMessage(this, GuiLanguage.msg_host_alias_not_null_or_same, 0,GuiLanguage.msgbox_title_message,0);
			return;
		}

		struct_host_alias alias1 = new struct_host_alias();
		struct_host_alias alias2 = new struct_host_alias();
		alias1.setAlias(alias1Str);
		alias2.setAlias(alias2Str);
		
		// The fields are assigned before sending, so getAlias returns these values even when a
		// command then fails.
		this.alias1 = alias1;
		this.alias2 = alias2;
		boolean excSuccessful = true;
		PrServerCmdResult out;
		// If this first call fails, out keeps its error for the message below and the second
		// server is never contacted.
		out = PrRawServerAsync.exec_server_cmd(12,alias1, true, ioSrv1,true);
		if(out.isFailed()){
			excSuccessful = false;
		}else{
			out = PrRawServerAsync.exec_server_cmd(12,alias2, true, ioSrv2,true);
			excSuccessful = out.isSuccessful();
		}
		
		if (excSuccessful) {
			isCancel = false;
			dispose();
		} else {
			Dlg.showMessage(this, GuiLanguage.msg_set_host_alias_faild, out.getError(), 
								GuiLanguage.msgbox_title_message, 0);
		}
	}
	
	/**
	 * Returns null for any index other than ALIAS1 or ALIAS2, and null for both until OK has
	 * reached the send step.
	 */
	public struct_host_alias getAlias(int aliasIndex){
		if(aliasIndex == ALIAS1){
			return alias1;
		} else if(ALIAS2 == aliasIndex){
			return alias2;
		}
		return null;
	}
	
	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source){
		if (keyCode == KeyEvent.VK_ESCAPE){
			btnCancelActionPerformed();
		}else if(keyCode == KeyEvent.VK_ENTER){
			//--------既是回车也是按下事件,可以通过控件区分,这里我们容许独立对待按钮控件------------
			if(source instanceof JButton){
				return;
			}
			btnOKActionPerformed();
		}		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events are told apart by comparing the source with each button, because one listener
		// serves both buttons.
		Object obj = e.getSource();
		if(obj == btnOk){
			btnOKActionPerformed();
		}else if(obj == btnCancel){
			btnCancelActionPerformed();
		}
	}	
}
