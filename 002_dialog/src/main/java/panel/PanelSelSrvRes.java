/*
 * Edits a StructServerResource, or its Ex subtype with an error delay: script path with a remote
 * file browser, parameters, timeout, error delay and a monitor-failure restart option. For server
 * type 0 only, it also offers run-in-background and a specified account picked from a combo box.
 * The owner first calls the setters that shape the panel (visibility, ranges, input lengths), then
 * initialize, which stores the IOServer and the original resource. Later getServerResource or
 * getServerResourceEx build a fresh struct from the widgets, and isDataUpdated compares it with
 * that original. checkDataValid and browser both use the stored IOServer, so they need initialize
 * to have run.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.DlgRemoteDirectory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import server.IOServer;

import struct.StructServerResource;
import struct.StructServerResourceEx;

import sys.RoseConst;

import util.RoseString;
import util.RoseTools;

public class PanelSelSrvRes extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private JLabel lbPath = new JLabel();
	
	private RTextField2 rtfPath = new RTextField2();
	
	private JButton btnBrowser = new JButton();
	
	private JPanel pnlTimeout = new JPanel();
	
	private JLabel lbTimeout = new JLabel();
	
	private RTextField2 rtfTimeout = new RTextField2();
	
	private JLabel lbGap = new JLabel();
	
	private JLabel lbErrDelay = new JLabel();

	private RTextField2 rtfErrDelay = new RTextField2();
	
	private JLabel lbParam = new JLabel();
	
	private RTextField2 rtfParam = new RTextField2();
	
	private JPanel pnlCfg = new JPanel();
	
	private JCheckBox cbUser = new JCheckBox();
	
	private JCheckBox cbRunBack = new JCheckBox();
	
	private JCheckBox cbFailRestart = new JCheckBox();
	
	private JComboBox<String> cmbAccounts = new JComboBox<String>();
	
	private DefaultComboBoxModel<String> accountsCmbModel = new DefaultComboBoxModel<String>();
	
	/**
	 * Set only by initialize; checkDataValid and browser dereference it.
	 */
	private IOServer ioSrv = null;
	
	/**
	 * Original passed to initialize, kept as the baseline for isDataUpdated and isDataUpdatedEx;
	 * it stays null if initialize got no resource.
	 */
	private StructServerResource oldServerResource = null;
	
	/**
	 * Read only in initialize, so setErrDelayVisible must come before initialize to take effect.
	 */
	private boolean showErrDelay = false;
	
	public PanelSelSrvRes() {
		
		installComponents();
		updateComponenets();
	}
	
	/**
	 * Refills the account list without selecting a specified account and without changing whether
	 * the combo is enabled.
	 */
	public void updateAccountComboboxDataModel(ArrayList<String> accounts) {
		initAccountComboboxDataModel(accounts, null);
	}
	
	public void initialize(IOServer ioSrv, StructServerResource serverResource, ArrayList<String> accounts) {
		
		this.ioSrv = ioSrv;
		
		int type = ioSrv.get_server_type();
		
		// Background and account options exist only for server type 0; any other type hides the
		// whole config panel.
		pnlCfg.setVisible(0 == type);
		
		// Stays empty when no resource is given, which leaves the account combo disabled.
		String specifiedAccount = "";
		
		if(null != serverResource) {
			
			oldServerResource = serverResource;
			
			rtfPath.setText(serverResource.getPath());
			rtfParam.setText(serverResource.getParam());
			rtfTimeout.setText(String.valueOf(serverResource.getTimeOut()));
			cbUser.setSelected(serverResource.isAccountSpecified());
			cbRunBack.setSelected(serverResource.isExecuteInBackground());
			cbFailRestart.setSelected(serverResource.isRestartNTWhileMonitorFailure());
			
			specifiedAccount = serverResource.getSpecifiedAccount();
			
			// The error-delay row appears only when the resource is the Ex subtype and
			// setErrDelayVisible(true) came earlier; with a null resource its visibility is left
			// as it was.
			if(serverResource instanceof StructServerResourceEx && showErrDelay) {
				
				lbErrDelay.setVisible(true);
				rtfErrDelay.setVisible(true);
				
				rtfErrDelay.setText(String.valueOf(((StructServerResourceEx)serverResource).getErrDelay()));
				
			} else {
				
				lbErrDelay.setVisible(false);
				rtfErrDelay.setVisible(false);
			}
		}

		initAcountCombobox(accounts, specifiedAccount);
	}
	
	private void initAcountCombobox(ArrayList<String> accounts, String specifiedAccount) {
		
		initAccountComboboxDataModel(accounts, specifiedAccount);
		initAccountComboboxState(specifiedAccount);
	}
	
	/**
	 * removeAllElements clears the selection, and DefaultComboBoxModel.addElement selects the
	 * first element added when nothing is selected, so the first account is the default unless a
	 * specified account overrides it.
	 */
	private void initAccountComboboxDataModel(ArrayList<String> accounts, String specifiedAccount) {
		
		resetAccountCombobox();
		
		// With no accounts the model stays empty, so getServerResource finds no selection and
		// writes no account.
		if(null == accounts || accounts.isEmpty()) { return; }
		
		int count = accounts.size();
		
		for(int index = 0; index < count; index++) {
			
			String account = accounts.get(index);
			accountsCmbModel.addElement(account);
		}
		
		if(!RoseString.isNull(specifiedAccount)) {
			accountsCmbModel.setSelectedItem(specifiedAccount);
		}
	}
	
	private void initAccountComboboxState(String specifiedAccount) {
		
		// Uses cbUser.isEnabled rather than isSelected, so a specified account enables the combo
		// unless setEnable(false) ran earlier.
		cmbAccounts.setEnabled(!RoseString.isNull(specifiedAccount) && cbUser.isEnabled());
	}
	
	private void resetAccountCombobox() {
		accountsCmbModel.removeAllElements();
	}
	
	public boolean isPathNull() {
		return RoseString.isNull(rtfPath.getText().trim());
	}
	
	/**
	 * Quotes are stripped so a quoted path is judged by its content; the rule depends on the
	 * server type, which needs ioSrv from initialize.
	 */
	public boolean checkDataValid() {

		String path = rtfPath.getText().trim();
		path = RoseString.removeQuotes(path);
		
		return RoseString.isValidScript(path, ioSrv.get_server_type());
	}
	
	/**
	 * Overrides JComponent.requestFocus so focus goes to the path field rather than the panel.
	 */
	public void requestFocus() {
		rtfPath.requestFocusInWindow();
	}
	
	/**
	 * Builds a fresh struct from the widgets and compares it with the one from initialize through
	 * equals.
	 */
	public boolean isDataUpdated() {
		return !(getServerResource().equals(oldServerResource));
	}
	
	public boolean isDataUpdatedEx() {
		return !(getServerResourceEx().equals(oldServerResource));
	}
	
	public String getPath() {
		return rtfPath.getText().trim();
	}
	
	/**
	 * The timeout is written only when its field is non-empty, and Integer.parseInt throws
	 * NumberFormatException on other non-numeric text. The account is written only while cbUser is
	 * checked and the model has a selection; isAccountSpecified is not set directly here.
	 */
	public StructServerResource getServerResource() {
		
		StructServerResource serverResource = new StructServerResource();

		serverResource.setPath(rtfPath.getText().trim());
		serverResource.setParam(rtfParam.getText().trim());
		
		String timeOut = rtfTimeout.getText().trim();
		if(!RoseString.isNull(timeOut)) {
			serverResource.setTimeOut(Integer.parseInt(timeOut));
		}
		
		serverResource.setExecuteInBackground(cbRunBack.isSelected());
		serverResource.setRestartNTWhileMonitorFailure(cbFailRestart.isSelected());
		
		Object selectedItem = accountsCmbModel.getSelectedItem();
		
		if(cbUser.isSelected() && null != selectedItem) {
			serverResource.setSpecifiedAccount(selectedItem.toString());
		}
		
		return serverResource;
	}
	
	/**
	 * Same steps as getServerResource plus the error delay, which is read even while its row is
	 * hidden.
	 */
	public StructServerResourceEx getServerResourceEx() {
		
		StructServerResourceEx serverResource = new StructServerResourceEx();

		serverResource.setPath(rtfPath.getText().trim());
		serverResource.setParam(rtfParam.getText().trim());
		
		String timeOut = rtfTimeout.getText().trim();
		if(!RoseString.isNull(timeOut)) {
			serverResource.setTimeOut(Integer.parseInt(timeOut));
		}
		
		String delay = rtfErrDelay.getText().trim();
		if(!RoseString.isNull(delay)) {
			serverResource.setErrDelay(Integer.parseInt(delay));
		}
		
		serverResource.setExecuteInBackground(cbRunBack.isSelected());
		serverResource.setRestartNTWhileMonitorFailure(cbFailRestart.isSelected());
		
		Object selectedItem = accountsCmbModel.getSelectedItem();
		
		if(cbUser.isSelected() && null != selectedItem) {
			serverResource.setSpecifiedAccount(selectedItem.toString());
		}
		
		return serverResource;
	}
	
	/**
	 * lbGap ends the row with weightx 1 and is shown in place of the timeout panel, so the two are
	 * always opposite.
	 */
	public void setTimeoutVisible(boolean isVisible) {
		
		pnlTimeout.setVisible(isVisible);
		lbGap.setVisible(!isVisible);
	}
	
	public void setCbMonErrRestartVisible(boolean isVisible) {
		cbFailRestart.setVisible(isVisible);
	}
	
	/**
	 * Only stores the flag; the row's visibility changes in the next initialize call.
	 */
	public void setErrDelayVisible(boolean isVisible) {
		this.showErrDelay = isVisible;
		
	}
	
	public void setMaxInputLength(int maxLen) {
		
		rtfPath.setMaxInputLength(maxLen);
		rtfParam.setMaxInputLength(maxLen);
	}
	
	public void setTimeoutRange(int min, int max, int def) {
		 rtfTimeout.setInputRange(min, max, def);
	}
	
	public void setErrDelayRange(int min, int max, int def) {
		 rtfErrDelay.setInputRange(min, max, def);
	}
	
	/**
	 * Here the combo follows cbUser's selection rather than the rule in initAccountComboboxState,
	 * so setEnable(true) with cbUser checked enables it even with no specified account.
	 */
	public void setEnable(boolean isEnable) {
		
		rtfPath.setEnabled(isEnable);
		
		btnBrowser.setEnabled(isEnable);
		
		rtfTimeout.setEnabled(isEnable);
		
		rtfErrDelay.setEnabled(isEnable);
		
		rtfParam.setEnabled(isEnable);
		
		cbUser.setEnabled(isEnable);
		
		cbRunBack.setEnabled(isEnable);
		
		cbFailRestart.setEnabled(isEnable);
		
		cmbAccounts.setEnabled(isEnable && cbUser.isSelected());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// One listener serves the browse button and cbUser, both registered in updateComponenets.
		if(e.getSource() == btnBrowser) {
			
			browser();
		} else if(e.getSource() == cbUser) {
			
			changeAccountsComboboxState();
		}
	}
	
	private void browser() {
		
		DlgRemoteDirectory dlg = new DlgRemoteDirectory(
				SwingUtilities.getWindowAncestor(this), ioSrv.get_server_io_id(),
				3, null, false);

		// Type 0 uses backslashes and other types slashes, the same type test that shows the
		// config panel.
		String splitor = 0 == ioSrv.get_server_type() ? "\\" : "/";
		String defPath = ioSrv.get_model().getHASysInfo().getHaHomePath() + "bin" + splitor;
		String filePath = rtfPath.getText().trim();
		
		// An empty field opens the browser at defPath; a relative entry, once its quotes are
		// removed, is resolved against defPath, so "start.sh" becomes defPath + "start.sh".
		if(RoseString.isNull(filePath)) {
			
			filePath = defPath;
		} else {
			
			filePath = RoseString.removeQuotes(filePath);
			
			if(!RoseString.isAbsolutePath(filePath, ioSrv.get_server_type())) {
				
				filePath = defPath + filePath;
			}
		}
		
		dlg.setSelectFile(filePath);
		
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		
		if(!dlg.isCanceled()) {
			
			filePath = dlg.getSelectedPath();

			// A chosen file under defPath is stored relative to it: with defPath "/opt/ha/bin/",
			// picking "/opt/ha/bin/start.sh" writes "start.sh"; other paths stay absolute, and a
			// cancelled dialog leaves the field untouched.
			int index = filePath.indexOf(defPath);
			if(0 == index) { filePath = filePath.substring(defPath.length()); }
			
			rtfPath.setText(filePath);
		}
	}
	
	private void changeAccountsComboboxState() {
		cmbAccounts.setEnabled(cbUser.isSelected());
	}
	
	/**
	 * Builds four stacked rows: path label with a sub-panel holding field and browse button;
	 * parameter label with a sub-panel holding field, timeout panel and gap label; error delay
	 * with the restart option; then the config panel.
	 */
	private void installComponents() {
		
		setLayout(new GridBagLayout());
		
		add(lbPath, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		pnl.add(rtfPath, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 1, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(btnBrowser, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 0), 0, 0));
		
		add(pnl, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 2, 5), 0, 0));
		
		add(lbParam, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		
		pnl = new JPanel(new GridBagLayout());
		pnl.add(rtfParam, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 1, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		
		installTimeoutPanel();
		
		// A gridwidth of -1 is RELATIVE, making the timeout panel next-to-last in its row so that
		// lbGap can end it.
		pnl.add(pnlTimeout, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, -1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 2, 0), 0, 0));
		
		pnl.add(lbGap, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));

		
		add(pnl, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 5), 0, 0));

		pnl = new JPanel(new GridBagLayout());

		pnl.add(lbErrDelay, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnl.add(rtfErrDelay, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 4, 5), 0, 0));
		
		pnl.add(cbFailRestart, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 4, 5), 0, 0));
		// An empty label with REMAINDER width and height and weight 1 takes the spare space, so
		// the real widgets stay packed to the left.
		pnl.add(new JLabel(), 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1, 1, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		add(pnl, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		installCfgPanel();
		
		// REMAINDER height with weighty 1 gives the config panel the leftover vertical space below
		// the other rows.
		add(pnlCfg, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1, 1, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	}
	
	private void installTimeoutPanel() {
		
		pnlTimeout.setLayout(new GridBagLayout());
		
		pnlTimeout.add(lbTimeout, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlTimeout.add(rtfTimeout, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1, 1, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	}
	
	private void installCfgPanel() {
		
		pnlCfg.setLayout(new GridBagLayout());
		
		pnlCfg.add(cbRunBack, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		pnlCfg.add(cbUser, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pnlCfg.add(cmbAccounts, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	}
	
	private void updateComponenets() {
		
		lbPath.setText(GuiLanguageTools.getResource("LB_DLG_REMOTE_DIRECTOR_PATH"));
		
		btnBrowser.setMnemonic('B');
		btnBrowser.addActionListener(this);
		btnBrowser.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnBrowser.setText(GuiLanguageTools.getResource("BTN_BROWSE"));

		lbTimeout.setText(GuiLanguageTools.getResource("LB_SCRIPT_TIMEOUT"));
		rtfTimeout.setColumns(10);
		rtfTimeout.setDigtalInput();

		// Hidden by default because the timeout panel starts visible; setTimeoutVisible keeps the
		// two opposite.
		lbGap.setVisible(false);
		lbParam.setText(GuiLanguageTools.getResource("TEXT_EXC_PARAM"));
		
		lbErrDelay.setText(GuiLanguageTools.getResource("LB_ERROR_DELAY"));
		rtfErrDelay.setColumns(10);
		rtfErrDelay.setDigtalInput();

		cbUser.setText(GuiLanguageTools.getResource("CB_ASSIGN_ACCOUNT"));
		cbUser.addActionListener(this);
		
		cbRunBack.setText(GuiLanguageTools.getResource("CB_BACKGROUND"));
		
		// Hidden until setCbMonErrRestartVisible(true); getServerResource still reads its
		// selection while it is hidden.
		cbFailRestart.setVisible(false);
		cbFailRestart.setText(GuiLanguageTools.getResource("CB_AGENT_FAIL_RESTART_NT"));
		
		// The combo shares accountsCmbModel, so the init and reset methods change its contents
		// through the model.
		cmbAccounts.setPreferredSize(new Dimension(100, 20));
		cmbAccounts.setModel(accountsCmbModel);
	}
}
