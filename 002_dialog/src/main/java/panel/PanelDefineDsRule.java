package panel;

import Interface.InterfaceAddNewRule;
import Interface.InterfaceGetAppData;

import dialog.Dlg;
import dialog.DlgAddNewRule;
import dialog.DlgAppAuth;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import node.NodeRuleAttr;

import renderer.RendererAttributesCell;

import server.IOServer;
import server.PrServerCmdResult;

import struct.struct_appAuth;
import struct.struct_appDataInfo;
import struct.struct_app_auth_info;
import struct.struct_dataset_rule;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

/**
 * The rules of a job's data set on one server: the paths taken in or left out, with or without
 * their sub-folders. Rules are added by hand (DlgAddNewRule) or taken from the data of the job's
 * application: after a logon to the application (DlgAppAuth) the server tells its data paths
 * (command 133), which become application rules. The application rules may be kept reserved.
 */
public class PanelDefineDsRule extends JPanel implements InterfaceAddNewRule, InterfaceGetAppData, ActionListener {
	private static final long serialVersionUID = 1L;

	/** the value of isRevAppRules when the application rules are kept */
	private static final int REV_APP_RULES = 4;

	/**
	 * Used as the parent of the dialogs only when it is a Dialog; otherwise they get no parent.
	 */
	private Window owner = null;

	private JLabel lbApp = new JLabel();
	private JButton btnAppData = new JButton();
	private DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Cells are read only; rules change only through add and delete.
			return false;
		}
	};
	private JTable tbRule = new JTable(model);
	private JButton btnAdd = new JButton();
	private JButton btnDel = new JButton();
	private JPopupMenu popMenu = new JPopupMenu();
	private JMenuItem miAddRule = new JMenuItem();
	private JMenuItem miDelRule = new JMenuItem();

	private int appType = 5;
	private int ioServerId = -1;
	private int osType = 0;
	private boolean isRevAppRules = false;
	private boolean ruleChanged = false;
	private String appInstanceName = "";
	/** the rules, in the order of the table rows */
	private Vector<struct_dataset_rule> rules = new Vector<struct_dataset_rule>();

	public PanelDefineDsRule(Window owner, int width, int height) {
		this.owner = owner;
		// Must run before putComponents: setColumnIdentifiers rebuilds the table's columns, which
		// would drop the renderer that putComponents puts on column 1.
		installMultiLanguage();
		putComponents(width, height);
	}

	private void putComponents(int width, int height) {
		tbRule.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbRule.getTableHeader().setReorderingAllowed(false);
		// Column 1 holds the NodeRuleAttr that refreshTable builds.
		tbRule.getColumnModel().getColumn(1).setCellRenderer(new RendererAttributesCell());
		JScrollPane sp = new JScrollPane(tbRule);
		sp.setPreferredSize(new Dimension(width, height));
		MouseAdapter popup = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		};
		tbRule.addMouseListener(popup);
		// The scroll pane gets the listener too, so the menu also opens on the empty space below
		// the last row.
		sp.addMouseListener(popup);

		miAddRule.addActionListener(new panel_define_ds_rule_mi_add_rule_actionAdapterEx(this));
		miDelRule.addActionListener(this);
		popMenu.add(miAddRule);
		popMenu.add(miDelRule);
		btnAdd.addActionListener(new panel_define_ds_rule_mi_add_rule_actionAdapterEx(this));
		btnDel.addActionListener(this);
		btnAppData.addActionListener(this);

		JPanel pnlApp = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pnlApp.add(lbApp);
		pnlApp.add(btnAppData);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		pnlBtn.add(btnAdd);
		pnlBtn.add(btnDel);

		setLayout(new BorderLayout(0, 5));
		add(pnlApp, BorderLayout.NORTH);
		add(sp, BorderLayout.CENTER);
		add(pnlBtn, BorderLayout.SOUTH);
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{btnAppData, "BTN_APP_DATA"},
			{btnAdd, "BTN_ADD"},
			{btnDel, "BTN_DELETE"},
			{miAddRule, "DLG_ADD_NEW_RULE_TITLE"},
			{miDelRule, "BTN_DELETE"},
		});
		model.setColumnIdentifiers(new Object[] {
				GuiLanguageTools.getResource("TH_DATA_RULE_PATH"),
				GuiLanguageTools.getResource("TH_DATA_RULE_ATTR")});
	}

	private void showPopup(MouseEvent e) {
		// Press and release are both checked because the popup trigger comes on press on some
		// platforms and on release on others.
		if (e.isPopupTrigger()) {
			int row = tbRule.rowAtPoint(e.getPoint());
			// A right click on a row selects it first, so the delete item acts on the row under
			// the mouse. A click below the rows keeps the old selection.
			if (row >= 0) {
				tbRule.setRowSelectionInterval(row, row);
			}
			miDelRule.setEnabled(tbRule.getSelectedRow() >= 0);
			popMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Shows the rules vec of the job for application type appType on server ioServerId; false
	 * when the server is not known.
	 */
	public boolean initial(int appType, int ioServerId, boolean isRevAppRules, Vector<struct_dataset_rule> vec) {
		IOServer ioSrv = RoseSys.getIoServerById(ioServerId);
		if (null == ioSrv) {
			return false;
		}
		this.appType = appType;
		this.ioServerId = ioServerId;
		this.osType = ioSrv.get_server_type();
		this.isRevAppRules = isRevAppRules;
		this.ruleChanged = false;
		String appName = struct_app_auth_info.getAppName(appType);
		lbApp.setText(null == appName ? "" : appName);
		btnAppData.setVisible(null != appName && 5 != appType);
		// A new vector, so adding or removing rules never changes the caller's vec; the rule
		// objects are shared.
		rules = new Vector<struct_dataset_rule>();
		if (null != vec) {
			rules.addAll(vec);
		}
		refreshTable();
		return true;
	}

	private void refreshTable() {
		model.setRowCount(0);
		for (struct_dataset_rule rule : rules) {
			NodeRuleAttr attr = new NodeRuleAttr();
			attr.include = rule.isInclude();
			attr.recurse = rule.isRecsub();
			attr.hidden = !rule.isVisiable();
			model.addRow(new Object[] {rule.getPath(), attr});
		}
	}

	private char getSeparator() {
		return (0 == osType) ? '\\' : '/';
	}

	void mi_add_rule_actionPerformed(ActionEvent e) {
		// this is passed as the InterfaceAddNewRule the dialog reports to.
		DlgAddNewRule dlg = new DlgAddNewRule((owner instanceof Dialog) ? (Dialog) owner : null, true, this,
				ioServerId, getSeparator());
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == btnDel || src == miDelRule) {
			int row = tbRule.getSelectedRow();
			if (row >= 0) {
				// The table rows follow rules one to one, because refreshTable rebuilds them in
				// the same order and no sorter is set. So the selected row is also the index into
				// rules.
				rules.remove(row);
				ruleChanged = true;
				refreshTable();
			}
		} else if (src == btnAppData) {
			addAppData();
		}
	}

	/**
	 * Adds a rule the user entered; false (with a message) when a rule of that path exists.
	 */
	@Override
	public boolean addAExpandRule(String path, boolean include, boolean recurse, boolean isOut) {
		for (struct_dataset_rule rule : rules) {
			// The second argument is true only when osType is 0, the same test getSeparator uses.
			if (rule.isSamePath(path, 0 == osType)) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_RULE_PATH_EXISTS"), 0, GuiLanguage.msgbox_title_error, 0);
				return false;
			}
		}
		struct_dataset_rule rule = new struct_dataset_rule();
		rule.setPath(path);
		rule.setInclude(include);
		rule.setRecsub(recurse);
		// A path that ends with the separator is a folder rule. With osType 0, "C:\data\" is one
		// and "C:\data" is not.
		rule.setDirRule(path.endsWith(String.valueOf(getSeparator())));
		rules.add(rule);
		ruleChanged = true;
		refreshTable();
		return true;
	}

	/**
	 * Logs on to the application and takes its data paths in as application rules.
	 */
	private void addAppData() {
		struct_app_auth_info info = new struct_app_auth_info();
		info.setAppTypeCode(appType);
		info.setAppName(lbApp.getText());
		info.setAppAuthTypeCode(new int[8]);
		DlgAppAuth dlg = new DlgAppAuth(this, (owner instanceof Dialog) ? (Dialog) owner : null,
				GuiLanguageTools.getResource("DLG_APP_AUTH_TITEL"), true);
		dlg.initial(false, ioServerId, info, appInstanceName);
		dlg.setVisible(true);
		if (dlg.isCanceled()) {
			return;
		}
		struct_appAuth auth = dlg.getAppAuthData();
		if (null == auth) {
			return;
		}
		RoseObject result = new RoseObject();
		// executeAsyncMethod calls doRefreshAppData by its name, so renaming it or changing its
		// parameters breaks this only at run time. result is read as soon as the call returns.
		RoseTools.executeAsyncMethod(owner, this, "doRefreshAppData", auth, result);
		// tag_o stays null when the server is not known or command 133 failed; tag_i then holds
		// the error that is shown.
		struct_appDataInfo data = (struct_appDataInfo) result.tag_o;
		if (null == data) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("LOCAL_LOGMSG_138"), result.tag_i, GuiLanguage.msgbox_title_error, 0);
			return;
		}
		// The instance name is kept only after a successful read, and it is given to the next
		// logon dialog.
		appInstanceName = dlg.getObjectName();
		for (String path : data.getDataPaths()) {
			boolean known = false;
			for (struct_dataset_rule rule : rules) {
				// A data path already in rules is skipped, whether it was entered by hand or taken
				// before, so asking twice adds nothing twice.
				known |= rule.isSamePath(path, 0 == osType);
			}
			if (known) {
				continue;
			}
			struct_dataset_rule rule = new struct_dataset_rule();
			rule.setPath(path);
			rule.setInclude(true);
			rule.setRecsub(true);
			rule.setDirRule(path.endsWith(String.valueOf(getSeparator())));
			rule.setApp(true);
			rules.add(rule);
		}
		// Set even when every data path was already known.
		ruleChanged = true;
		refreshTable();
	}

	/**
	 * Called by name through executeAsyncMethod: puts the data (or null) in result.tag_o and the
	 * error in result.tag_i.
	 */
	public void doRefreshAppData(struct_appAuth auth, RoseObject result) {
		IOServer ioSrv = RoseSys.getIoServerById(ioServerId);
		if (null == ioSrv) {
			// The server may have gone since initial; 502 is then the error shown.
			result.tag_i = 502;
			return;
		}
		PrServerCmdResult out = ioSrv.exec_server_cmd(133, auth, true);
		result.tag_i = out.getError();
		if (out.isSuccessful()) {
			result.tag_o = out.getObject();
		}
	}

	/**
	 * Reads the application's data with the logon auth (command 133); null when it failed.
	 */
	@Override
	public struct_appDataInfo ExecuteRefreshAppData(struct_appAuth auth) {
		RoseObject result = new RoseObject();
		doRefreshAppData(auth, result);
		return (struct_appDataInfo) result.tag_o;
	}

	/**
	 * The next application data asks for the logon again.
	 */
	public void resetAuth() {
		appInstanceName = "";
	}

	public String getAppInstanceName() {
		return appInstanceName;
	}

	public boolean ruleChangedByUser() {
		return ruleChanged;
	}

	public void setRuleChangedFlag(boolean b) {
		ruleChanged = b;
	}

	public Vector<struct_dataset_rule> getRuleList() {
		// A copy of the list: changes to it do not reach the panel, but the rule objects are
		// shared.
		return new Vector<struct_dataset_rule>(rules);
	}

	public void clearRuleVec() {
		// Does not set ruleChanged.
		rules.clear();
		refreshTable();
	}

	public int getCurrentAppType() {
		return appType;
	}

	/**
	 * @return 4 when the application rules are kept reserved, else 0
	 */
	public int isRevAppRules() {
		return isRevAppRules ? REV_APP_RULES : 0;
	}

	/**
	 * Keeps (or stops keeping) the application rules reserved. Keeping them needs at least one
	 * application rule; returns whether the rules are now kept as asked.
	 */
	public boolean setAppResverdForAll(boolean b) {
		if (b) {
			boolean hasApp = false;
			for (struct_dataset_rule rule : rules) {
				hasApp |= rule.isApp();
			}
			if (!hasApp) {
				return false;
			}
		}
		// Clearing is always allowed. ruleChanged is set even when b equals the old value.
		isRevAppRules = b;
		ruleChanged = true;
		return true;
	}
}
