/*
 * Provides a modal dialog for creating or editing one append application (a named entry with
 * start, stop and agent scripts, and on Windows NT services and process resources), which the
 * cluster server saves. The owner constructs it, calls initBase to bind a cluster server and
 * suggest a name, calls initialize with an existing entry or null, and optionally calls
 * setIsCreate and filter before showing it. On OK, checkValid checks the input, getAppendStruct
 * gathers the panels into a new struct, and the struct is sent with command 2386 when creating or
 * 2387 when an edited entry has changed. isCancel tells the owner whether the dialog closed
 * through a successful OK.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import extend.PRCCShowCurrentHelp;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelNtServiceList;
import panel.PanelProcRes;
import panel.PanelSelSrvRes;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.StructProcRes;
import struct.StructResNTService;
import struct.StructScriptAccounts;
import struct.StructServerResource;
import struct.StructServerResourceEx;
import struct.struct_append_application;
import struct.struct_append_application_set;
import struct.struct_append_userdef;

import sys.RoseConst;
import sys.RoseSys;

public class DlgNewAppendApplication extends RDialog implements InterfaceKeyEvent, InterfaceHelpOnline, ActionListener {

	private static final long serialVersionUID = 1L;
	private JLabel lb_name = new JLabel();
	private RTextField2 tf_name = new RTextField2();
	private JPanel pnlUserdef = new JPanel();
	private PanelSelSrvRes pnlStartScript = new PanelSelSrvRes();
	private PanelSelSrvRes pnlStopScript = new PanelSelSrvRes();
	private PanelSelSrvRes pnlAgentScript = new PanelSelSrvRes();
	
	private PanelNtServiceList pnlNtServices = new PanelNtServiceList(this);
	private JCheckBox cbJustMonitor = new JCheckBox();
	private JCheckBox cbBothStart = new JCheckBox();
	private JCheckBox cbBeforeStart = new JCheckBox();
	private JTabbedPane tabPanel = new JTabbedPane();
	private PanelProcRes pnlProcRes = new PanelProcRes();
	
	/**
	 * Entry passed to initialize when editing; the OK handler compares against it to decide
	 * whether a modify command is needed, so it must be non-null whenever isCreate is false.
	 */
	private struct_append_application app = null;
	private JLabel lb_checkInterval = new JLabel();
	private RTextField2 tf_checkInterval = new RTextField2();
	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();
	private boolean isModify = false;
	/**
	 * Stays true when the dialog closes through Cancel, Escape or the window close box; only a
	 * fully successful OK sets it false.
	 */
	private boolean m_isCancel = true;	// 是否是按下"取消"按钮离开
	/**
	 * Remains -1 until initBase runs; initialize and the OK handler look up the cluster server
	 * with this id.
	 */
	private int cluSrvId1 = -1;
	private ClusterHostServer host = null;
	private DlgAppendApplication parent;
	private String JobName = new String();
	/**
	 * Chooses the OK path: true sends command 2386 for every save, false sends 2387 only when the
	 * entry differs from the one being edited.
	 */
	private boolean isCreate = false;
	/**
	 * Overwritten in the constructor with the parent's OS type before jbInit reads it; 0 selects
	 * the Windows layout, tabs and extra saved fields.
	 */
	private int osType = 3;

	public DlgNewAppendApplication(java.awt.Dialog parent, boolean isModify, String JobName) {
		super(parent, "Append Application", true);

		// The cast throws ClassCastException unless the owner is a DlgAppendApplication; the
		// parent also supplies the OS type here and the suggested name in initBase.
		this.parent = (DlgAppendApplication) parent;
		osType = this.parent.getOSType();
		this.isModify = isModify;
		this.JobName = JobName;
		// Any layout exception is printed and construction continues, so the dialog may open
		// partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateSrciptPanels();
		installMutilLanguage();
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		// 0 == osType: Windows, which also shows the NT service tab
		if (0 == osType)
			this.setSize(500, 550);
		else
			this.setSize(500, 360);

		lb_name.setText("Name");

		// Name input is capped at 31 characters, and the three extra characters are registered
		// with the field's character filter.
		tf_name.setMaxInputLength(31);
		tf_name.addLimitChar('_');
		tf_name.addLimitChar('-');
		tf_name.addLimitChar('#');
		tf_name.setIncludeLimit(true);

		lb_checkInterval.setText("Check Interval");
		tf_checkInterval.setColumns(5);
		// Check interval accepts 1 to 120, starting from the library default constant.
		tf_checkInterval.setInputRange(1,
				120, RoseConst.APP_SERVICE_CHECK_INTERVAL_DEF);

		btn_ok.setText("OK");
		btn_ok.addActionListener(this);
		btn_ok.setMnemonic('O');
		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(this);
		btn_cancel.setMnemonic('C');

		pnlUserdef.setLayout(new GridBagLayout());
		pnlUserdef.add(pnlStartScript, new GridBagConstraints(0, 0, 4, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 2, 0, 2), 0, 0));
		pnlUserdef.add(pnlStopScript, new GridBagConstraints(0, 1, 4, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 2, 0, 2), 0, 0));
		pnlUserdef.add(pnlAgentScript, new GridBagConstraints(0, 2, 4, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 2, 0, 2), 0, 0));
		pnlUserdef.add(lb_checkInterval, new GridBagConstraints(0, 3, 1, 1,
				0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 0), 0, 0));
		pnlUserdef.add(tf_checkInterval, new GridBagConstraints(1, 3, 1, 1,
				0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 180, 0));

		if (0 == osType)
			tabPanel.add(pnlNtServices, GuiLanguageTools.getResource("TABTITLE_NT_SERVICE"));
		
		// The process resource tab needs three conditions: the feature flag, Windows, and no
		// simple-config mode.
		if (RoseConst.isSupportProcRes && 0 == osType && !RoseConst.isSupportSimpleConfig)
			tabPanel.add(pnlProcRes, GuiLanguageTools.getResource("TEXT_PROC_RES"));
		
		// In simple-config mode the script tab is not added, so the script panels are never shown.
		if (!RoseConst.isSupportSimpleConfig)
			tabPanel.add(pnlUserdef, GuiLanguageTools.getResource("TABTITLE_AGENT"));

		JPanel pnlButton = new JPanel(new GridBagLayout());
		// OK takes all the spare width and anchors EAST, which pushes both buttons to the right
		// edge; Cancel's gridwidth 0 (REMAINDER) ends the row.
		pnlButton.add(btn_ok, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		pnlButton.add(btn_cancel, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 2, 0, 2), 0, 0));

		JPanel pnlMain = new JPanel(new GridBagLayout());
		pnlMain.add(lb_name, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 2), 0, 0));
		pnlMain.add(tf_name, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 5), 0, 0));
		pnlMain.add(tabPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 5, 0, 5), 0, 0));

		JPanel pnlFlag = new JPanel();
		pnlFlag.setLayout(new GridBagLayout());

		// The both-start checkbox is laid out only for replicator builds that are not the Korean
		// OEM; otherwise it exists but is never shown.
		if (RoseConst.isReplicator && !RoseConst.isOemKorea) {
			pnlFlag.add(cbBothStart, new GridBagConstraints(
					GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
					1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}
		// gridwidth and gridheight 0 (REMAINDER) make this checkbox fill the rest of the flag
		// panel.
		pnlFlag.add(cbBeforeStart, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pnlMain.add(pnlFlag, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		pnlMain.add(pnlButton, new GridBagConstraints(0, 4, 2, 2, 1.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 10, 5), 0, 0));

		getContentPane().add(pnlMain);
		setResizable(false);
	}

	/**
	 * Sets limits on the three script panels: start and stop timeouts range from 10 to 3600 with a
	 * default of 10 for Hytera builds (library constants otherwise), while the agent timeout
	 * ranges from 0 to 1000 with a default of 20, and its error delay ranges from 0 to 3600.
	 */
	private void updateSrciptPanels() {
		int stopDefTimeout;
		int startDefTimeout;
		if (RoseConst.isOEMHytera) {
			stopDefTimeout = 10;
			startDefTimeout = 10;
		} else {
			startDefTimeout = RoseConst.APP_SERVICE_START_TIME_OUT_DEF;
			stopDefTimeout = RoseConst.APP_SERVICE_STOP_TIME_OUT_DEF;
		}

		pnlStartScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		pnlStartScript.setTimeoutRange(10, 3600, startDefTimeout);
		pnlStartScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_START_SCRIPT")));

		pnlStopScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		pnlStopScript.setTimeoutRange(10, 3600, stopDefTimeout);
		pnlStopScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_STOP_SCRIPT")));

		pnlAgentScript.setCbMonErrRestartVisible(true);
		pnlAgentScript.setErrDelayVisible(true);
		pnlAgentScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		
		pnlAgentScript.setTimeoutRange(0, 1000, 20);
		pnlAgentScript.setErrDelayRange(0, 3600, RoseConst.APP_SERVICE_AGENT_ERR_DELAY_DEF);
		pnlAgentScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_AGENT_SCRIPT")));
	}

	private void installMutilLanguage() {
		// The title key depends on isModify, so the same dialog reads as add or modify.
		String title = isModify ? "DLG_APPEND_TITLE_MODIFY" : "DLG_APPEND_TITLE_ADD";
		// The Korean OEM uses a different label key for the just-monitor checkbox.
		String justMonitorKey = RoseConst.isOemKorea ? "JUST_MONITOR" : "TEXT_NON_CRITICAL_RESOURCE";
		// Each row pairs a component with the resource key whose localized text it receives.
		Object[][] list = {
				{ this, title },
				{ btn_ok, "BTN_OK" },
				{ btn_cancel, "BTN_CANCEL" },
				{ lb_checkInterval, "LB_CHECK_INTERVAL" },
				{ lb_name, "LB_NAME" },
				{ cbJustMonitor, justMonitorKey },
				{ cbBothStart, "TEXT_BOTH_START" },
				{cbBeforeStart, "TXT_BEFORE_MAIN_RESOURCE_START"},
		};
		GuiLanguageTools.installMultiLanguage(list);
	}

	public boolean isCancel() {
		return m_isCancel;
	}

	/**
	 * Must run before initialize, because the script initializers call host.getIoServer() without
	 * a null check and the proc-res lookup uses cluSrvId1.
	 */
	public void initBase(int cluSrvId, int jobType) {
		// 用来获取HostServer信息
		cluSrvId1 = cluSrvId;
		host = RoseSys.getCluHostServer(cluSrvId);

		// job type 10 always starts on both sides
		if (10 == jobType) {
			cbBothStart.setEnabled(false);
			cbBothStart.setSelected(true);
		}

		// Suggests a free name from the parent; initialize replaces it when an existing entry is
		// edited.
		tf_name.setText(parent.getUnusedName());

		if (0 == osType) {
			if(null != host)
				pnlNtServices.initialize(host.getIoServer(), host.getRemoteIoServer());
		}
	}
	public void setIsCreate() {
		this.isCreate = true;
	}
	/**
	 * With a null app, every panel receives defaults (a new entry); with an app, the name becomes
	 * read-only and the panels are filled from the app. isStarted disables editing and the OK
	 * button, so a running entry can only be viewed.
	 */
	public void initialize(struct_append_application app, boolean isStarted) {

		StructProcRes procRes = null;
		struct_append_userdef userdef = null;
		StructResNTService resNtService = null;

		if (null != app) {
			tf_name.setEnabled(false);
			this.app = app;
			procRes = app.getProcRes();
			tf_name.setText(app.getAppendName());
			cbJustMonitor.setSelected(app.isJustMonitor());
			cbBothStart.setSelected(app.isBothStart());
			cbBeforeStart.setSelected(app.isBeforeStart());
			resNtService = app.getNtService();
			// Reads the interval from app.getUserdef() directly, since the local userdef is
			// assigned only afterwards.
			tf_checkInterval.setText(app.getUserdef().getCheckInterval() + "");

			if (isStarted)
				setAllEnable(false);

			userdef = app.getUserdef();
		}
		if (0 == osType) {
			if(RoseConst.isSupportProcRes)
				pnlProcRes.initialize(procRes,RoseSys.getIOServerByClusterServerId(cluSrvId1));
			if (null != resNtService)
				pnlNtServices.setData(resNtService);
		}

		initializeScriptPage(userdef);
	}
	
	public void filter(List<String> usedNtServiceList){
		pnlNtServices.filter(usedNtServiceList);
	}

	/**
	 * The account list stays null when no host is bound or the server reports no script accounts;
	 * it is passed as is to all three panels.
	 */
	private void initializeScriptPage(struct_append_userdef userDef) {

		ArrayList<String> scriptAccountList = null;

		if (null != host) {
			StructScriptAccounts scriptAccounts = RoseSys.getScriptAccounts(host.getIoServer());
			if (null != scriptAccounts)
				scriptAccountList = scriptAccounts.getAccounts();
		}

		initializeStartScript(userDef, scriptAccountList);
		initializeStopScript(userDef, scriptAccountList);
		initializeAgentScript(userDef, scriptAccountList);
	}

	/**
	 * A null userDef yields an empty start script carrying only the default timeout; otherwise the
	 * stored script, flag, timeout and account are copied into the panel.
	 */
	private void initializeStartScript(struct_append_userdef userDef, ArrayList<String> scriptAccounts) {

		StructServerResource serverResource;
		if (null == userDef) {
			serverResource = new StructServerResource(RoseConst.APP_SERVICE_START_TIME_OUT_DEF);
		} else {
			serverResource = new StructServerResource(userDef.getStartScript(),
					userDef.getStartScriptFlag(), userDef.getStartTimeout());
			serverResource.setSpecifiedAccount(userDef.getStartScriptAccount());
		}
		pnlStartScript.initialize(host.getIoServer(), serverResource, scriptAccounts);
	}

	private void initializeStopScript(struct_append_userdef userDef, ArrayList<String> scriptAccounts) {
		StructServerResource serverResource;
		if (null == userDef) {
			serverResource = new StructServerResource(RoseConst.APP_SERVICE_STOP_TIME_OUT_DEF);
		} else {
			serverResource = new StructServerResource(userDef.getStopScript(),
					userDef.getStopScriptFlag(), userDef.getStopTimeout());
			serverResource.setSpecifiedAccount(userDef.getStopScriptAccount());
		}
		pnlStopScript.initialize(host.getIoServer(), serverResource, scriptAccounts);
	}

	private void initializeAgentScript(struct_append_userdef userDef, ArrayList<String> scriptAccounts) {
		StructServerResourceEx serverResource;
		if (null == userDef) {
			// Defaults for a new agent script are a timeout of 20 (matching the range default in
			// updateSrciptPanels), flag 2, and the library's default error delay.
			serverResource = new StructServerResourceEx(20);
			serverResource.setFlag(2);
			serverResource.setErrDelay(RoseConst.APP_SERVICE_AGENT_ERR_DELAY_DEF);
		} else {
			serverResource = new StructServerResourceEx(userDef.getAgentScript(),
					userDef.getAgentScriptFlag(), userDef.getAgentTimeout());
			serverResource.setSpecifiedAccount(userDef.getAgentScriptAccount());
			serverResource.setErrDelay(userDef.getAgentErrDelay());
		}
		pnlAgentScript.setErrDelayVisible(true);
		pnlAgentScript.initialize(host.getIoServer(), serverResource, scriptAccounts);
	}

	/**
	 * Always builds a new struct from the current widget state and never modifies the edited
	 * entry. On non-Windows systems, the script flags, accounts, NT services and process resources
	 * are not copied, so they keep the struct's defaults.
	 */
	public struct_append_application getAppendStruct() {
		struct_append_application app = new struct_append_application();

		app.setAppendName(tf_name.getText().trim());
		app.setJustMonitor(cbJustMonitor.isSelected());
		app.setBothStart(cbBothStart.isSelected());
		app.setBeforeStart(cbBeforeStart.isSelected());

		StructServerResource startScriptData = pnlStartScript.getServerResource();
		app.getUserdef().setStartScript(startScriptData.getCombinationString());
		app.getUserdef().setStartTimeout(startScriptData.getTimeOut());
		
		StructServerResource stopScriptData = pnlStopScript.getServerResource();
		app.getUserdef().setStopScript(stopScriptData.getCombinationString());
		app.getUserdef().setStopTimeout(stopScriptData.getTimeOut());
		
		StructServerResourceEx agentScriptData = pnlAgentScript.getServerResourceEx();
		app.getUserdef().setAgentScript(agentScriptData.getCombinationString());
		app.getUserdef().setAgentTimeout(agentScriptData.getTimeOut());
		app.getUserdef().setAgentErrDelay(agentScriptData.getErrDelay());
		// Integer.parseInt throws NumberFormatException if the field holds anything but an
		// integer.
		app.getUserdef().setCheckInterval(Integer.parseInt(tf_checkInterval.getText()));

		if (0 == osType) {
			app.setResNtService(pnlNtServices.getData());
			if(RoseConst.isSupportProcRes)
				app.setProcRes(pnlProcRes.getStructProcRes());
			
			app.getUserdef().setStartScriptFlag(startScriptData.getFlag());
			app.getUserdef().setStartScriptAccount(startScriptData.getSpecifiedAccount());

			app.getUserdef().setStopScriptFlag(stopScriptData.getFlag());
			app.getUserdef().setStopScriptAccount(stopScriptData.getSpecifiedAccount());
			
			app.getUserdef().setAgentScriptFlag(agentScriptData.getFlag());
			app.getUserdef().setAgentScriptAccount(agentScriptData.getSpecifiedAccount());
		}

		return app;
	}

	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, java.lang.Object source) {

		// Releases are ignored so each key press acts only once.
		if (KeyEvent.KEY_RELEASED == keyID)
			return;

		// Escape, or Enter while Cancel has focus, closes the dialog without touching m_isCancel,
		// so it counts as a cancel.
		if (KeyEvent.VK_ESCAPE == keyCode || ((KeyEvent.VK_ENTER == keyCode) && (source == btn_cancel))) {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * When the server reports failure, the error is shown and the dialog stays open for
	 * correction; a null result is treated as success. For an edit where equals finds no change,
	 * no command is sent but the dialog still closes as OK.
	 */
	void btn_ok_actionPerformed(ActionEvent e) {
		if (!checkValid())
			return;

		struct_append_application app = getAppendStruct();
		if (app == null)
			return;

		if (isCreate) {
			struct_append_application_set appNew = new struct_append_application_set();
			appNew.setJobName(JobName);
			appNew.setAppend(app);

			ClusterHostServer clusterServer = RoseSys.getCluHostServer(cluSrvId1);
			PrServerCmdResult out = clusterServer.exeClusterServerAsyncCmd(
					2386, appNew, true, false);
			if (out != null && out.isFailed()) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_CREAT_APPEND_FAILD"), out
						.getError(), GuiLanguageTools.getResource("DLG_APPEND_TITLE"), 0);
				return;
			}
		} else {
			// Requires initialize to have been called with a non-null app; comparing with the
			// rebuilt struct avoids sending an unchanged entry.
			if (!this.app.equals(app)) {
				struct_append_application_set appNew = new struct_append_application_set();
				appNew.setJobName(JobName);

				appNew.setAppend(app);

				ClusterHostServer clusterServer = RoseSys.getCluHostServer(cluSrvId1);
				PrServerCmdResult out = clusterServer.exeClusterServerAsyncCmd(
						2387, appNew, true, false);
				if (out != null && out.isFailed()) {
					Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_MODIFY_APPEND_FAILD"), out
							.getError(), GuiLanguageTools.getResource("DLG_APPEND_TITLE"), 0);
					return;
				}
			}
		}

		this.m_isCancel = false; // 按下"确定"退出
		this.setVisible(false);
		this.dispose();
	}
	
	void btn_cancel_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Besides a non-blank name, at least one of process resources, scripts or NT services must be
	 * present (the Thunder OEM skips this rule). Any filled section must also be valid. Example:
	 * on Linux with all three script paths empty, isEmpty stays true, MSGBOX_NEED_SCRIPT is shown,
	 * and focus moves to the script tab.
	 */
	private boolean checkValid() {
		if (!checkAppendName())
			return false;

		boolean isEmpty = true;
		
		// An empty process-resource panel is skipped, not validated, so it neither blocks saving
		// nor counts as content.
		if (RoseConst.isSupportProcRes && 0 == osType && !pnlProcRes.isEmpty()){
			if(!pnlProcRes.checkDataValid())
				return false;
			isEmpty = false;
		}
		
		if (!isScriptEmpty()) {
			if (!checkScriptValid()) {
				Dlg.showMessage(this, GuiLanguage.msgbox_agent_params_error,
						0, GuiLanguage.msgbox_title_error
								.toString(), 0);
				return false;
			}
			isEmpty = false;
		}
		if (0 == osType &&  !pnlNtServices.isEmpty())
			isEmpty = false;

		if (isEmpty && !RoseConst.isOemThunder) {

			if (0 == osType)
				Dlg.showMessage(this, GuiLanguage.msg_box_need_script_or_nt.tag_s,
						0, GuiLanguage.msgbox_title_error.tag_s,
						0);
			else
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_NEED_SCRIPT"),
						0, GuiLanguage.msgbox_title_error.tag_s,
						0);
			resetFocus();
			return false;
		}

		return true;
	}

	private boolean checkAppendName() {
		// Whitespace-only names such as "   " are rejected because the text is trimmed before
		// comparison.
		if (tf_name.getText() == null || tf_name.getText().trim().equals("")) {
			Dlg.showMessage(this, GuiLanguage.msg_box_job_name_not_null.tag_s,
					0, GuiLanguage.msgbox_title_error.tag_s,
					0);
			resetFocus();
			return false;
		}

		return true;
	}

	/**
	 * Moves focus to where content can be added: the NT service add button on Windows, otherwise
	 * the start-script panel on the script tab.
	 */
	private void resetFocus() {

		if (0 == osType) {
			setFocusForAddNtButton();
		} else {
			setFocusForScriptPanel();
		}
	}

	private void setFocusForAddNtButton() {
		tabPanel.setSelectedComponent(pnlNtServices);
		pnlNtServices.setFocusForAddButton();
	}

	private void setFocusForScriptPanel() {
		tabPanel.setSelectedComponent(pnlUserdef);
		pnlStartScript.requestFocus();
	}

	/**
	 * True only when all three script paths are empty; a single path is enough to trigger
	 * validation of the three panels.
	 */
	private boolean isScriptEmpty() {
		return pnlStartScript.isPathNull() && pnlStopScript.isPathNull()
				&& pnlAgentScript.isPathNull();
	}

	private boolean checkScriptValid() {
		return pnlStartScript.checkDataValid() && pnlStopScript.checkDataValid()
				&& pnlAgentScript.checkDataValid();
	}

	/**
	 * Leaves the name field, Cancel, the NT service panel and the process-resource panel
	 * unchanged; disabling also overrides the locked both-start state set in initBase.
	 */
	public void setAllEnable(boolean b) {
		btn_ok.setEnabled(b);
		pnlStartScript.setEnable(b);
		pnlStopScript.setEnable(b);
		pnlAgentScript.setEnable(b);
		tf_checkInterval.setEnabled(b);
		cbJustMonitor.setEnabled(b);
		cbBothStart.setEnabled(b);
		cbBeforeStart.setEnabled(b);
	}

	@Override
	public String getHelpPageIndex() {
		// The help page follows the OS type: Windows gets its own page, and every other type
		// shares the second one.
		return (0 == osType) ? PRCCShowCurrentHelp.APP_SERVICE_OPERATION
				: PRCCShowCurrentHelp.APP_SERVICE_OPERATION_FOR_LINUX;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btn_ok)
			btn_ok_actionPerformed(e);
		else if (source == btn_cancel)
		  btn_cancel_actionPerformed(e);
	}
}
