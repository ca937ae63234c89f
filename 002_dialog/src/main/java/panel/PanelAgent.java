/*
 * Edits the agent of a job: three script selectors (start, stop, monitor), a check interval, and
 * an application group with instance, user and install folder. A caller first runs one of the
 * initialize overloads, which fetch the server's script accounts through setServer and fill the
 * selectors through initScripts; this needs a server, so with none the selectors keep what they
 * held and getResAgent writes empty scripts. initialize with an existing agent keeps it as
 * oldAgent. isDataUpdated compares the fields against oldAgent, and getResAgent copies its restart
 * settings and licence into the agent it builds. checkDataValidity is meant to run before
 * getResAgent reads the fields.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructResAgent;
import struct.StructScriptAccounts;
import struct.StructServerResource;
import struct.StructServerResourceEx;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;

/**
 * The agent of a job: its start, stop and monitor (agent) scripts with their timeouts, accounts
 * and flags, how often the agent checks, and for database jobs the instance (SID), the user and
 * the install folder of the application. The restart settings of the agent stay with the caller.
 */
public class PanelAgent extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * All three selectors get the same account list, the one setServer fetched for the current
	 * server.
	 */
	private PanelSelSrvRes pnlStartScript = new PanelSelSrvRes();
	private PanelSelSrvRes pnlStopScript = new PanelSelSrvRes();
	private PanelSelSrvRes pnlAgentScript = new PanelSelSrvRes();

	private JLabel lbCheckInterval = new JLabel();
	private RTextField2 tfCheckInterval = new RTextField2(6);

	private TitledBorder tApp = new TitledBorder("");
	private JPanel pnlApp = new JPanel(new GridBagLayout());
	private JLabel lbSid = new JLabel();
	private JLabel lbUser = new JLabel();
	private JLabel lbInstall = new JLabel();
	private RTextField2 tfSid = new RTextField2();
	private RTextField2 tfUser = new RTextField2();
	private RTextField2 tfInstall = new RTextField2();

	private IOServer ioSrv = null;
	private ArrayList<String> scriptAccounts = null;
	/**
	 * Job type of the last initialize, which clearData reuses; the default 5 is one of the types
	 * initCompState treats as not a database job.
	 */
	private int appType = 5;
	/** the agent shown by the last initialize, null for a new one */
	private StructResAgent oldAgent = null;

	public PanelAgent() {
		putComponents();
		installMultiLanguage();
	}

	private void putComponents() {
		pnlStartScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		pnlStartScript.setTimeoutRange(RoseConst.APP_SERVICE_START_TIME_OUT_MIN, RoseConst.APP_SERVICE_START_TIME_OUT_MAX, RoseConst.APP_SERVICE_START_TIME_OUT_DEF);
		pnlStopScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		pnlStopScript.setTimeoutRange(RoseConst.APP_SERVICE_STOP_TIME_OUT_MIN, RoseConst.APP_SERVICE_STOP_TIME_OUT_MAX, RoseConst.APP_SERVICE_STOP_TIME_OUT_DEF);
		pnlAgentScript.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);
		// Only the monitor selector shows the restart-on-error box and the error delay, here
		// limited to 0 to 3600 with its own default.
		pnlAgentScript.setCbMonErrRestartVisible(true);
		pnlAgentScript.setErrDelayVisible(true);
		pnlAgentScript.setTimeoutRange(RoseConst.APP_SERVICE_AGENT_TIME_OUT_MIN, RoseConst.APP_SERVICE_AGENT_TIME_OUT_MAX, RoseConst.APP_SERVICE_AGENT_TIME_OUT_DEF);
		pnlAgentScript.setErrDelayRange(0, 3600, RoseConst.APP_SERVICE_AGENT_ERR_DELAY_DEF);
		tfCheckInterval.setInputRange(RoseConst.APP_SERVICE_CHECK_INTERVAL_MIN, RoseConst.APP_SERVICE_CHECK_INTERVAL_MAX, RoseConst.APP_SERVICE_CHECK_INTERVAL_DEF);
		// Instance and user are limited to one character less than
		// StructResAgent.MAX_ITEM_NAME_LEN.
		tfSid.setMaxInputLength(StructResAgent.MAX_ITEM_NAME_LEN - 1);
		tfUser.setMaxInputLength(StructResAgent.MAX_ITEM_NAME_LEN - 1);
		tfInstall.setMaxInputLength(RoseConst.U8_STR_LENGTH_MAX);

		pnlApp.setBorder(tApp);
		pnlApp.add(lbSid    , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlApp.add(tfSid    , new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlApp.add(lbUser   , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlApp.add(tfUser   , new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlApp.add(lbInstall, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlApp.add(tfInstall, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		setLayout(new GridBagLayout());
		add(pnlStartScript , new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
		add(pnlStopScript  , new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
		add(pnlAgentScript , new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
		add(lbCheckInterval, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 2), 0, 0));
		add(tfCheckInterval, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 2), 0, 0));
		// Only the application group has a vertical weight, so it takes any extra height below the
		// other rows.
		add(pnlApp         , new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
	}

	private void installMultiLanguage() {
		pnlStartScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_START_SCRIPT")));
		pnlStopScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_STOP_SCRIPT")));
		pnlAgentScript.setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_AGENT_SCRIPT")));
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbCheckInterval, "LB_CHECK_INTERVAL"},
			{lbSid, "LB_AGENT_SID"},
			{lbUser, "LB_AGENT_USER"},
			{lbInstall, "LB_AGENT_INSTALL"},
			{tApp, "TB_AGENT_APPLICATION"},
		});
	}

	/**
	 * A new agent for the job type, with instance name sid, on ioSrv.
	 */
	public void initialize(int appType, String sid, IOServer ioSrv) {
		// setServer has to come first because initScripts, reached through initialize(int),
		// returns early without a server; oldAgent is cleared so the agent counts as new.
		setServer(ioSrv);
		oldAgent = null;
		initialize(appType);
		// Set after initialize(appType), which empties tfSid.
		tfSid.setText(null == sid ? "" : sid);
	}

	/**
	 * Shows the agent of an existing job; a null agent counts as a new one.
	 */
	public void initialize(int appType, StructResAgent agent, IOServer ioSrv) {
		if (null == agent) {
			// A null agent goes down the new-agent path with an empty instance name.
			initialize(appType, "", ioSrv);
			return;
		}
		setServer(ioSrv);
		oldAgent = agent;
		this.appType = appType;
		initCompState(appType);

		// Each script of the agent becomes a resource for its selector; the monitor uses the Ex
		// form so that it also carries the error delay.
		StructServerResource start = new StructServerResource(agent.getStartScript(), agent.getStartScriptFlag(), agent.getStartTimeOut());
		start.setSpecifiedAccount(agent.getStartScriptAccount());
		StructServerResource stop = new StructServerResource(agent.getStopScript(), agent.getStopScriptFlag(), agent.getStopTimeOut());
		stop.setSpecifiedAccount(agent.getStopScriptAccount());
		StructServerResourceEx mon = new StructServerResourceEx(agent.getAgentScript(), agent.getAgentScriptFlag(), agent.getAgentTimeOut());
		mon.setSpecifiedAccount(agent.getAgentScriptAccount());
		mon.setErrDelay(agent.getAgentErrDelay());
		initScripts(start, stop, mon);

		// A stored interval of 0 is shown as APP_SERVICE_CHECK_INTERVAL_DEF; any other value is
		// shown as it is.
		tfCheckInterval.setText(String.valueOf(0 == agent.getbAgentCheckInterval() ? RoseConst.APP_SERVICE_CHECK_INTERVAL_DEF : agent.getbAgentCheckInterval()));
		tfSid.setText(nonNull(agent.getSID()));
		tfUser.setText(nonNull(agent.getUser()));
		tfInstall.setText(nonNull(agent.getInstall()));
	}

	/**
	 * Defaults for the job type on the server of the last initialize: empty scripts with their
	 * default timeouts, and the application fields the type uses.
	 */
	public void initialize(int jobType) {
		this.appType = jobType;
		initCompState(jobType);
		// Of the three default resources, only the monitor gets an explicit flag and error delay;
		// start and stop get only their default timeouts.
		StructServerResourceEx mon = new StructServerResourceEx(RoseConst.APP_SERVICE_AGENT_TIME_OUT_DEF);
		mon.setFlag(2);
		mon.setErrDelay(RoseConst.APP_SERVICE_AGENT_ERR_DELAY_DEF);
		initScripts(new StructServerResource(RoseConst.APP_SERVICE_START_TIME_OUT_DEF),
				new StructServerResource(RoseConst.APP_SERVICE_STOP_TIME_OUT_DEF), mon);
		tfCheckInterval.setText(String.valueOf(RoseConst.APP_SERVICE_CHECK_INTERVAL_DEF));
		tfSid.setText("");
		tfUser.setText("");
		tfInstall.setText("");
	}

	private void setServer(IOServer ioSrv) {
		// Accounts are fetched again only when a different, non-null server arrives; a null server
		// still replaces this.ioSrv but leaves the old account list in place.
		if (null != ioSrv && ioSrv != this.ioSrv) {
			StructScriptAccounts accounts = RoseSys.getScriptAccounts(ioSrv);
			scriptAccounts = (null == accounts) ? null : accounts.getAccounts();
		}
		this.ioSrv = ioSrv;
	}

	private void initScripts(StructServerResource start, StructServerResource stop, StructServerResourceEx mon) {
		// Without a server the selectors are not touched and keep their previous content.
		if (null == ioSrv) {
			return;
		}
		pnlStartScript.initialize(ioSrv, start, scriptAccounts);
		pnlStopScript.initialize(ioSrv, stop, scriptAccounts);
		pnlAgentScript.initialize(ioSrv, mon, scriptAccounts);
	}

	private static String nonNull(String s) {
		return null == s ? "" : s;
	}

	/**
	 * The instance, user and install fields are for database jobs only; other types (user
	 * defined, IIS, Exchange, load balancing) hide them.
	 */
	public void initCompState(int jobType) {
		// Types 5, 7, 8 and 10 hide the group and every other type shows it; for example jobType 3
		// gives isDb true.
		boolean isDb = (5 != jobType && 7 != jobType && 8 != jobType && 10 != jobType);
		pnlApp.setVisible(isDb);
		// Relays out the panel, since hiding or showing the group changes its height.
		revalidate();
	}

	public void setSid(String sid) {
		tfSid.setText(null == sid ? "" : sid);
	}

	public void setMonScriptForFocus() {
		// Focus goes to the monitor script selector.
		pnlAgentScript.requestFocus();
	}

	/**
	 * Empties every field; the server and the accounts stay.
	 */
	public void clearData() {
		// oldAgent is cleared first so that isDataUpdated reports a change afterwards and
		// getResAgent falls back to defaults.
		oldAgent = null;
		initialize(appType);
	}

	public void setAllEnable(boolean b) {
		pnlStartScript.setEnable(b);
		pnlStopScript.setEnable(b);
		pnlAgentScript.setEnable(b);
		tfCheckInterval.setEnabled(b);
		tfSid.setEnabled(b);
		tfUser.setEnabled(b);
		tfInstall.setEnabled(b);
	}

	/**
	 * A script that is given must be a valid script of the server. Shows the fault when
	 * showTipBox is set.
	 */
	public boolean checkDataValidity(boolean showTipBox) {
		// With no server the scripts are not checked and the data counts as valid.
		if (null == ioSrv) {
			return true;
		}
		PanelSelSrvRes[] panels = {pnlStartScript, pnlStopScript, pnlAgentScript};
		for (PanelSelSrvRes pnl : panels) {
			// An empty path is accepted; only a given path is checked. Focus moves to the first
			// faulty selector even when no message is shown.
			if (!pnl.isPathNull() && !pnl.checkDataValid()) {
				if (showTipBox) {
					Dlg.showMessage(this, GuiLanguage.msgbox_agent_params_error, 0, GuiLanguage.msgbox_title_error, 0);
				}
				pnl.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * True when what is shown differs from the agent of the last initialize (always for a new
	 * one).
	 */
	public boolean isDataUpdated() {
		// A new agent always counts as changed.
		if (null == oldAgent) {
			return true;
		}
		StructResAgent agent = getResAgent();
		// Besides equals, the check interval, error delay and script flag are compared directly,
		// so a change in any of these three is reported whatever equals covers.
		return !agent.equals(oldAgent) || agent.getbAgentCheckInterval() != oldAgent.getbAgentCheckInterval()
				|| agent.getAgentErrDelay() != oldAgent.getAgentErrDelay()
				|| agent.getScriptFlag() != oldAgent.getScriptFlag();
	}

	/**
	 * A new agent from the fields. Restart settings and licence are taken over from the agent of
	 * the last initialize (defaults for a new one).
	 */
	public StructResAgent getResAgent() {
		StructResAgent agent = new StructResAgent();
		// These settings are not edited here; they are carried over so that saving the agent keeps
		// them. A new agent keeps the values StructResAgent starts with.
		if (null != oldAgent) {
			agent.setRestartCount(oldAgent.getRestartCount());
			agent.setRestartReset(oldAgent.isRestartReset());
			agent.setRecoverTimeout(oldAgent.getRecoverTimeout());
			agent.setRestartDelayTime(oldAgent.getRestartDelayTime());
			agent.setLicense(oldAgent.getLicense());
		}
		// Without a server only the three script paths are set, all empty; their timeouts, flags
		// and accounts stay at the StructResAgent defaults.
		if (null != ioSrv) {
			StructServerResource start = pnlStartScript.getServerResource();
			agent.setStartScript(start.getCombinationString());
			agent.setStartTimeOut(start.getTimeOut());
			agent.setStartScriptFlag(start.getFlag());
			agent.setStartScriptAccount(start.getSpecifiedAccount());

			StructServerResource stop = pnlStopScript.getServerResource();
			agent.setStopScript(stop.getCombinationString());
			agent.setStopTimeOut(stop.getTimeOut());
			agent.setStopScriptFlag(stop.getFlag());
			agent.setStopScriptAccount(stop.getSpecifiedAccount());

			StructServerResourceEx mon = pnlAgentScript.getServerResourceEx();
			agent.setAgentScript(mon.getCombinationString());
			agent.setAgentTimeOut(mon.getTimeOut());
			agent.setAgentErrDelay(mon.getErrDelay());
			agent.setAgentScriptFlag(mon.getFlag());
			agent.setAgentScriptAccount(mon.getSpecifiedAccount());
		} else {
			agent.setStartScript("");
			agent.setStopScript("");
			agent.setAgentScript("");
		}
		String interval = tfCheckInterval.getText().trim();
		// A blank interval becomes APP_SERVICE_CHECK_INTERVAL_DEF; otherwise Integer.parseInt
		// needs the field to hold a whole number and throws on anything else.
		agent.setbAgentCheckInterval(RoseString.isNull(interval) ? RoseConst.APP_SERVICE_CHECK_INTERVAL_DEF : Integer.parseInt(interval));
		// Instance, user and install folder are stored trimmed, so text made only of spaces is
		// saved as empty.
		agent.setSID(tfSid.getText().trim());
		agent.setUser(tfUser.getText().trim());
		agent.setInstall(tfInstall.getText().trim());
		return agent;
	}
}
