/*
 * Builds a Swing right-click menu of job commands and converts between its items and integer
 * command ids. The constructor lays the items out once, choosing between two layouts from
 * RoseConst flags, then applies localized labels and a key table. A click on an item is matched by
 * identity to an id and passed to actionTBMCommand inherited from RPopupMenuManager. The same ids,
 * sent back through setTBMEnable and setTBMVisible, enable or show the matching items, so callers
 * and this class share one numbering: id 1 is Bring In both when clicked and when enabled.
 */
package view;

import gui.MenyKey;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import sys.RoseConst;
import sys.RoseProduct;

import util.RoseObject;
import util.RoseString;

/**
 * Every item is a field created at declaration, so the listeners, the id switches and the language
 * tables can all refer to the same instances by identity.
 */
public class ViewPopMenuAppService extends RPopupMenuManager {
	private static final long serialVersionUID = 8708460744994290764L;

	/**
	 * Read once when the class loads, so a change to RoseProduct.SUPPORT_JOB_UPDATE after that has
	 * no effect on later menus; it only decides whether the Update Online submenu is added to the
	 * full layout.
	 */
	private final static boolean isSupportJobUpdate = (RoseProduct.SUPPORT_JOB_UPDATE == 1);

	/**
	 * The separators are held as fields, unlike those from addSeparator(), so that
	 * setMenuVisibleState can hide them together with the items they divide; they are added only
	 * in the full layout.
	 */
	private JSeparator sepConnection        = new JSeparator();
	private JSeparator sepAppService1       = new JSeparator();
	private JSeparator sepAppService2       = new JSeparator();

	/**
	 * Top-level job actions; the English labels and mnemonics set in jbInit serve until
	 * installMutiLanguage replaces the labels.
	 */
	private JMenuItem miPopBringIn          = new JMenuItem();
	private JMenuItem miPopBringOut         = new JMenuItem();
	private JMenuItem miPopDetach           = new JMenuItem();
	private JMenuItem miPopTakeOver         = new JMenuItem();
	private JMenuItem miPopFailOver         = new JMenuItem();
	private JMenuItem miSwitch              = new JMenuItem();

	/**
	 * Each JMenu below groups the JMenuItems declared after it; the submenus themselves send no
	 * command and are only enabled or shown.
	 */
	private JMenu     mnPopUpdateOnline      = new JMenu();
	private JMenuItem miPopUpdateStart     = new JMenuItem();
	private JMenuItem miPopUpdateFinish    = new JMenuItem();

	private JMenu     mnPopFullMirror      = new JMenu();
	private JMenuItem miPopFullMirrorResume = new JMenuItem();
	private JMenuItem miPopFullMirrorPause  = new JMenuItem();
	private JMenuItem miPopFullMirrorStop   = new JMenuItem();
	private JMenuItem miPopFullMirrorStart  = new JMenuItem();

	private JMenu     mnPopVerify          = new JMenu();
	private JMenuItem miPopVerifyStart     = new JMenuItem();
	private JMenuItem miPopVerifyStop      = new JMenuItem();

	private JMenu     mnPopTransmit          = new JMenu();
	private JMenuItem miPopTransPause      = new JMenuItem();
	private JMenuItem miPopTransResume      = new JMenuItem();

	private JMenu     mnPopTarget            = new JMenu();
	private JMenuItem miPopTargetPause      = new JMenuItem();
	private JMenuItem miPopTargetResume     = new JMenuItem();

	/**
	 * These items share SymActionListener, except the snapshot, extend parameter and append
	 * entries, which are wired to separate adapters in jbInit.
	 */
	private JMenuItem miPopAppServiceModify         = new JMenuItem();
	private JMenuItem miPopAppServiceClearErrFlag   = new JMenuItem();
	private JMenuItem miPopAppServiceDelete         = new JMenuItem();
	private JMenuItem miPopForceStart               = new JMenuItem();
	private JMenuItem miPopForceStop                = new JMenuItem();
	private JMenuItem miPopForceDetach              = new JMenuItem();
	private JMenuItem miPopSynData                  = new JMenuItem();
	private JMenu     mnPopSnapshot 				= new JMenu();

	private JMenuItem miPopConnectionExtendParam    = new JMenuItem();
	private JMenuItem miPopSnapshortTake      		= new JMenuItem();
	private JMenuItem miPopSnapshortManage          = new JMenuItem();
	private JMenuItem miPopSnapshortRecover         = new JMenuItem();
	private JMenuItem miPopSnapshortSet             = new JMenuItem();
	private JMenuItem miPopSnapshortStopRecover     = new JMenuItem();
	private JMenuItem miPopAppendApp				= new JMenuItem();

	/**
	 * jbInit must run before installMutiLanguage, because the language step overwrites the
	 * placeholder texts set here and then applies the key table to the finished items.
	 */
	public ViewPopMenuAppService() {
		jbInit();
		installMutiLanguage();
	}

	private void jbInit() {
		// One listener instance serves every item it is attached to and tells them apart by event
		// source.
		SymActionListener listener = new SymActionListener();

		miPopBringIn.setMnemonic('I');
		miPopBringIn.setText("Bring In");
		miPopBringIn.addActionListener(listener);

		miPopBringOut.setMnemonic('O');
		miPopBringOut.setText("Bring Out");
		miPopBringOut.addActionListener(listener);

		miPopDetach.setMnemonic('E');
		miPopDetach.setText("Detach");
		miPopDetach.addActionListener(listener);

		miPopTakeOver.setMnemonic('T');
		miPopTakeOver.setText("Take Over");
		miPopTakeOver.addActionListener(listener);

		miPopFailOver.setMnemonic('F');
		miPopFailOver.setText("Fail Over");
		miPopFailOver.addActionListener(listener);

		miSwitch.setMnemonic('S');
		miSwitch.setText("Switch");
		miSwitch.addActionListener(listener);

		mnPopUpdateOnline.setMnemonic('U');
		mnPopUpdateOnline.setText("Update Online");

		miPopUpdateStart.setMnemonic('S');
		miPopUpdateStart.setText("Start");
		miPopUpdateStart.addActionListener(listener);

		miPopUpdateFinish.setMnemonic('F');
		miPopUpdateFinish.setText("Finish");
		miPopUpdateFinish.addActionListener(listener);

		mnPopFullMirror.setMnemonic('M');
		mnPopFullMirror.setText("Full Mirror");

		miPopFullMirrorStart.setMnemonic('S');
		miPopFullMirrorStart.setText("Start");
		miPopFullMirrorStart.addActionListener(listener);

		miPopFullMirrorStop.setMnemonic('T');
		miPopFullMirrorStop.setText("Stop");
		miPopFullMirrorStop.addActionListener(listener);

		miPopFullMirrorPause.setMinimumSize(new Dimension(0, 0));
		miPopFullMirrorPause.setMnemonic('P');
		miPopFullMirrorPause.setText("Pause");
		miPopFullMirrorPause.addActionListener(listener);

		miPopFullMirrorResume.setToolTipText("");
		miPopFullMirrorResume.setMnemonic('R');
		miPopFullMirrorResume.setText("Resume");
		miPopFullMirrorResume.addActionListener(listener);

		mnPopVerify.setMnemonic('V');
		mnPopVerify.setText("Verify");

		miPopVerifyStart.setMnemonic('S');
		miPopVerifyStart.setText("Start");
		miPopVerifyStart.addActionListener(listener);

		miPopVerifyStop.setMnemonic('T');
		miPopVerifyStop.setText("Stop");
		miPopVerifyStop.addActionListener(listener);

		miPopTransPause.setText("Pause");;
		miPopTransPause.addActionListener(listener);

		mnPopTransmit.setMnemonic('R');
		mnPopTransmit.setText("Transmit");

		miPopTransResume.setText("Resume");
		miPopTransResume.addActionListener(listener);

		miPopTargetPause.setMnemonic('P');
		miPopTargetPause.setText("Pause");
		miPopTargetPause.addActionListener(listener);

		miPopTargetResume.setMnemonic('R');
		miPopTargetResume.setText("Resume");
		miPopTargetResume.addActionListener(listener);

		mnPopTarget.setMnemonic('G');
		mnPopTarget.setText("Target");

		miPopAppServiceModify.setMnemonic('O');
		miPopAppServiceModify.setText("Modify / Preview");
		miPopAppServiceModify.addActionListener(listener);

		miPopAppServiceClearErrFlag.setMnemonic('C');
		miPopAppServiceClearErrFlag.setText("Clear Error Flag");
		miPopAppServiceClearErrFlag.addActionListener(listener);

		miPopAppServiceDelete.setMnemonic('D');
		miPopAppServiceDelete.setText("Delete");
		miPopAppServiceDelete.addActionListener(listener);

		miPopForceStart.setMnemonic('F');
		miPopForceStart.setText("Force Start");
		miPopForceStart.addActionListener(listener);
		// Force Start begins disabled and stays so until setMenuEnableState receives id 8; the
		// bulk id 0 does not touch it.
		miPopForceStart.setEnabled(false);

		// Force Stop and Force Detach get no text here; their labels come only from the
		// full-layout language table.
		miPopForceStop.setMnemonic('S');
		miPopForceStop.addActionListener(listener);
		miPopForceStop.setEnabled(false);

		miPopForceDetach.setMnemonic('L');
		miPopForceDetach.addActionListener(listener);
		miPopForceDetach.setEnabled(false);

		mnPopSnapshot.setMnemonic('N');
		mnPopSnapshot.setText("Snapshort");

		miPopConnectionExtendParam.setMnemonic('E');
		miPopConnectionExtendParam.setText("Extend paramater");
		// Extend parameter shares the snapshot adapter type, so its click is routed through
		// mi_snapshort_actionPerformed, which maps it to id 26.
		miPopConnectionExtendParam.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		miPopSnapshortTake.setMnemonic('T');
		miPopSnapshortTake.setText("take snapshort");
		miPopSnapshortTake.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		miPopSnapshortManage.setMnemonic('M');
		miPopSnapshortManage.setText("snapshort manage");
		miPopSnapshortManage.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		miPopSnapshortRecover.setMnemonic('R');
		miPopSnapshortRecover.setText("snapshort recover");
		miPopSnapshortRecover.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		// The mnemonic of the set item follows the flag, and so does its label: without advanced
		// snapshots installMutiLanguage relabels it with the manage resource and 'M' matches that
		// label.
		if (RoseConst.isSupportSnapshotAdvance) {
			miPopSnapshortSet.setMnemonic('S');
		} else {
			miPopSnapshortSet.setMnemonic('M');
		}
		miPopSnapshortSet.setText("snapshort set");
		miPopSnapshortSet.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		miPopSnapshortStopRecover.setMnemonic('p');
		miPopSnapshortStopRecover.setText("snapshort recover status");
		miPopSnapshortStopRecover.addActionListener(new view_pop_menu_app_service_mi_snapshort_actionAdapter(this));

		miPopAppendApp.setMnemonic('A');
		miPopAppendApp.setText("Append App");
		miPopAppendApp.addActionListener(new view_pop_menu_app_service_mi_append_app_actionAdapter(this));

		// With advanced snapshots the submenu lists take, manage, recover, recover status and set;
		// otherwise it holds only the set item.
		if (RoseConst.isSupportSnapshotAdvance) {
			mnPopSnapshot.add(miPopSnapshortTake);
			mnPopSnapshot.add(miPopSnapshortManage);
			mnPopSnapshot.add(miPopSnapshortRecover);
			mnPopSnapshot.add(miPopSnapshortStopRecover);
		}
		mnPopSnapshot.add(miPopSnapshortSet);

		miPopSynData.setMnemonic('S');
		miPopSynData.setText("Select Data Source");
		miPopSynData.addActionListener(listener);

		// The HIK_MINI layout is shorter and uses anonymous separators, so visibility cases 23 and
		// 24 cannot hide its separators; it also omits Detach, the takeover items and the submenus
		// other than Verify.
		if (RoseConst.isOemHIK_MINI) {
			add(miPopBringIn);
			add(miPopBringOut);
			add(miSwitch);
			addSeparator();

			add(mnPopVerify);
			add(miPopSynData);
			addSeparator();

			add(miPopAppServiceModify);
			add(miPopForceStart);
			addSeparator();

			add(miPopAppServiceDelete);
		} else {
			add(miPopBringIn);
			add(miPopBringOut);
			add(miPopDetach);
			add(sepAppService1);
			add(miPopTakeOver);
			add(miPopFailOver);
			if (isSupportJobUpdate) {
				add(mnPopUpdateOnline);
			}

			add(sepAppService2);
			add(mnPopFullMirror);
			add(mnPopVerify);
			add(mnPopTransmit);
			add(mnPopTarget);

			add(sepConnection);
			add(miPopForceStart);
			if (RoseConst.isSupportForceStop) {
				add(miPopForceStop);
				add(miPopForceDetach);
				// This separator is anonymous, so it stays visible when ids 80 and 81 hide the two
				// force items.
				addSeparator();
			}
			add(miPopAppServiceModify);
			if(RoseConst.isSupportSnapshot)
				add(mnPopSnapshot);
			if(RoseConst.isSupportExtendParam)
				add(miPopConnectionExtendParam);
			if(RoseConst.isSupportAppendAPP){
				add(miPopAppendApp);
			}
			add(miPopSynData);
			addSeparator();

			add(miPopAppServiceClearErrFlag);
			add(miPopAppServiceDelete);
		}

		// Submenus are filled after the top level is built; Update Online is filled even when it
		// was not added, so its items still exist for the id switches.
		mnPopUpdateOnline.add(miPopUpdateStart);
		mnPopUpdateOnline.add(miPopUpdateFinish);

		mnPopFullMirror.add(miPopFullMirrorStart);
		mnPopFullMirror.add(miPopFullMirrorStop);
		// The separator splits start and stop from pause and resume inside Full Mirror.
		mnPopFullMirror.addSeparator();

		mnPopFullMirror.add(miPopFullMirrorPause);
		mnPopFullMirror.add(miPopFullMirrorResume);

		mnPopVerify.add(miPopVerifyStart);
		mnPopVerify.add(miPopVerifyStop);

		mnPopTransmit.add(miPopTransPause);
		mnPopTransmit.add(miPopTransResume);

		mnPopTarget.add(miPopTargetPause);
		mnPopTarget.add(miPopTargetResume);
	}

	/**
	 * Builds a table that pairs each item with a character and hands it to MenyKey.setup; the
	 * character sets repeat within a table (for example 'S' appears more than once), and which
	 * table is used follows the same HIK_MINI flag as the layout.
	 */
	private void menu_key_setup() {
		RoseObject key_define[];
		if (RoseConst.isOemHIK_MINI) {
			key_define = new RoseObject[]{
				new RoseObject(miPopBringIn,                'A'),
				new RoseObject(miPopBringOut,               'O'),
				new RoseObject(miSwitch,                    'W'),
				new RoseObject(miPopAppServiceDelete,       'D'),
				new RoseObject(miPopAppServiceModify,       'P'),
				new RoseObject(miPopForceStart,             'F'),
				new RoseObject(miPopSynData,                'S'),

				new RoseObject(mnPopVerify,                 'V'),
				new RoseObject(miPopVerifyStart,            'S'),
				new RoseObject(miPopVerifyStop,             'O'),
			};
		} else {
			key_define = new RoseObject[]{
				new RoseObject(miPopBringIn,                'I'),
				new RoseObject(miPopBringOut,               'O'),
				new RoseObject(miPopDetach,                 'E'),
				new RoseObject(miPopTakeOver,               'T'),
				new RoseObject(miPopFailOver,               'F'),
				new RoseObject(miSwitch,                    'S'),

				new RoseObject(mnPopUpdateOnline,           'U'),
				new RoseObject(miPopUpdateStart,            'S'),
				new RoseObject(miPopUpdateFinish,           'F'),

				new RoseObject(miPopAppServiceClearErrFlag, 'C'),
				new RoseObject(miPopAppServiceDelete,       'D'),
				new RoseObject(miPopAppServiceModify,       'P'),
				new RoseObject(miPopForceStart,             'C'),
				new RoseObject(miPopSynData,                'S'),

				new RoseObject(mnPopFullMirror,             'M'),
				new RoseObject(miPopFullMirrorStart,        'S'),
				new RoseObject(miPopFullMirrorStop,         'T'),
				new RoseObject(miPopFullMirrorPause,        'P'),
				new RoseObject(miPopFullMirrorResume,       'R'),

				new RoseObject(mnPopVerify,                 'V'),
				new RoseObject(miPopVerifyStart,            'S'),
				new RoseObject(miPopVerifyStop,             'T'),

				new RoseObject(mnPopTarget,                 'W'),
				new RoseObject(miPopTargetPause,            'P'),
				new RoseObject(miPopTargetResume,           'R'),

				new RoseObject(mnPopTransmit,               'N'),
				new RoseObject(miPopTransPause,             'P'),
				new RoseObject(miPopTransResume,            'R'),
			};
		}
		// Runs after the labels are installed, because installMutiLanguage calls this method last.
		MenyKey.setup(key_define);
	}

	/**
	 * Public so the labels can be refreshed after construction; each call reinstalls the texts,
	 * redoes the snapshot set override and reruns the key setup.
	 */
	public void installMutiLanguage() {
		// Each row pairs a component with a resource key for GuiLanguageTools; only items present
		// in the chosen layout are listed.
		if (RoseConst.isOemHIK_MINI) {
			// The HIK_MINI table labels the verify start and stop items with the same keys as the
			// full table, so they read as verify actions rather than Bring In and Bring Out.
			Object key[][] = {
				{miPopBringIn,                 "TOOL_BAR_TIP_JOB_BRING_IN"},
				{miPopBringOut,                "TOOL_BAR_TIP_JOB_BRING_OUT"},
				{miSwitch,                     "MI_MAIN_MENU_APP_SERVICE_SWITCH"},

				{miPopAppServiceDelete,        "MI_POP_JOB_DELETE"},
				{miPopAppServiceModify,        "MI_POP_JOB_MODIFY_OR_PREVIEW"},
				{miPopForceStart,              "MI_POP_JOB_FORCE_START"},
				{miPopSynData,                 "MI_POP_JOB_SYN_DATA"},

				{mnPopVerify,                  "MN_POP_VERIFY"},
				{miPopVerifyStart,             "MI_POP_VERIFY_START"},
				{miPopVerifyStop,              "MI_POP_VERIFY_STOP"},
			};
			GuiLanguageTools.installMultiLanguage(key);
		} else {
			// The full table also names items that may not have been added because their feature
			// flag is off, so their labels are ready whichever flags hold.
			Object key[][] = {
				{miPopBringIn,                 "MI_POP_JOB_BRING_IN"},
				{miPopBringOut,                "MI_POP_JOB_BRING_OUT"},
				{miPopDetach,                  "MI_POP_JOB_DETACH"},
				{miPopTakeOver,                "MI_POP_JOB_TAKE_OVER"},
				{miPopFailOver,                "MI_POP_JOB_FILA_OVER"},
				{mnPopUpdateOnline,            "MN_POP_JOB_UPDATE_ONLINE"},
				{miPopUpdateStart,             "MN_POP_JOB_UPDATE_START"},
				{miPopUpdateFinish,            "MN_POP_JOB_UPDATE_FINISH"},

				{miPopAppServiceClearErrFlag,  "MI_POP_JOB_CLEAR_ERROR_FLAG"},
				{miPopAppServiceDelete,        "MI_POP_JOB_DELETE"},
				{miPopAppServiceModify,        "MI_POP_JOB_MODIFY_OR_PREVIEW"},
				{miPopForceStart,              "MI_POP_JOB_FORCE_START"},
				{miPopForceStop,               "MI_POP_JOB_FORCE_STOP"},
				{miPopForceDetach,             "MI_POP_JOB_FORCE_DETACH"},

				{miPopSynData,                 "MI_POP_JOB_SYN_DATA"},

				{mnPopFullMirror,              "MN_POP_FULL_MIRROR"},
				{miPopFullMirrorStart,         "MI_POP_FULL_MIRROR_START"},
				{miPopFullMirrorStop,          "MI_POP_FULL_MIRROR_STOP"},
				{miPopFullMirrorPause,         "MI_POP_FULL_MIRROR_PAUSE"},
				{miPopFullMirrorResume,        "MI_POP_FULL_MIRROR_RESUME"},

				{mnPopVerify,                  "MN_POP_VERIFY"},
				{miPopVerifyStart,             "MI_POP_VERIFY_START"},
				{miPopVerifyStop,              "MI_POP_VERIFY_STOP"},

				{mnPopTarget,                  "MN_POP_TARGET"},
				{miPopTargetPause,             "MI_POP_TARGET_PAUSE"},
				{miPopTargetResume,            "MI_POP_TARGET_RESUME"},

				{mnPopTransmit,                "MN_POP_TRANSMIT"},
				{miPopTransPause,              "MI_POP_TRANS_PAUSE"},
				{miPopTransResume,             "MI_POP_TRANS_RESUME"},

				{mnPopSnapshot,                "MN_POP_JOB_SNAPSHOT"},
				{miPopConnectionExtendParam,   "MI_POP_CONNECTION_EXTEND_PARAMETER"},
				{miPopSnapshortManage,     	   "MI_POP_JOB_SNAPSHOT_MANAGE"},
				{miPopSnapshortTake,  		   "MI_POP_JOB_SNAPSHOT_TAKE"},
				{miPopSnapshortRecover,        "MI_POP_JOB_SNAPSHOT_RECOVER"},
				{miPopSnapshortSet,            "MI_POP_JOB_SNAPSHOT_SET"},
				{miPopSnapshortStopRecover,    "MI_POP_JOB_SNAPSHOT_STOP_RECOVER"},
				{miPopAppendApp,			   "MI_POP_JOB_APPEND_APP"},
			};
			GuiLanguageTools.installMultiLanguage(key);

			// Overrides the label installed just above: without advanced snapshots the set item is
			// the only snapshot entry and is shown with the manage text.
			if (!RoseConst.isSupportSnapshotAdvance)
				miPopSnapshortSet.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_MANAGE"));
		}

		menu_key_setup();
	}

	/**
	 * Only id 6, the Modify / Preview item, can be relabelled; any other id is ignored.
	 */
	public void setMenuText(int menuID, String text) {
		// A text that RoseString.isNull rejects leaves the current label as it is.
		if (RoseString.isNull(text)) {
			return;
		}

		switch (menuID) {
			case 6:
				miPopAppServiceModify.setText(text);
				break;
			default:
				break;
		}
	}

	// menuID values are the command ids also passed to actionTBMCommand
	public void setMenuEnableState(int menuID, boolean enable) {
		switch (menuID) {
			// Id 0 toggles the main job items, their submenus and the update items together, but
			// leaves Switch, the three force items, the snapshot entries, Extend parameter and
			// Append App as they were.
			case 0:
				miPopBringIn.setEnabled(enable);
				miPopBringOut.setEnabled(enable);
				miPopDetach.setEnabled(enable);
				miPopTakeOver.setEnabled(enable);
				miPopFailOver.setEnabled(enable);

				mnPopUpdateOnline.setEnabled(enable);
				miPopUpdateStart.setEnabled(enable);
				miPopUpdateFinish.setEnabled(enable);

				miPopAppServiceClearErrFlag.setEnabled(enable);
				miPopAppServiceDelete.setEnabled(enable);
				miPopAppServiceModify.setEnabled(enable);
				miPopSynData.setEnabled(enable);

				miPopFullMirrorStart.setEnabled(enable);
				miPopFullMirrorStop.setEnabled(enable);
				miPopFullMirrorPause.setEnabled(enable);
				miPopFullMirrorResume.setEnabled(enable);

				miPopVerifyStart.setEnabled(enable);
				miPopVerifyStop.setEnabled(enable);

				miPopTargetPause.setEnabled(enable);
				miPopTargetResume.setEnabled(enable);

				miPopTransPause.setEnabled(enable);
				miPopTransResume.setEnabled(enable);

				mnPopFullMirror.setEnabled(enable);
				mnPopVerify.setEnabled(enable);
				mnPopTransmit.setEnabled(enable);
				mnPopTarget.setEnabled(enable);
				break;
			case 1:
				miPopBringIn.setEnabled(enable);
				break;
			case 2:
				miPopBringOut.setEnabled(enable);
				break;
			case 3:
				miPopTakeOver.setEnabled(enable);
				break;
			case 4:
				miPopFailOver.setEnabled(enable);
				break;
			// Ids 1 to 22 follow the same numbers that SymActionListener sends, so enabling an id
			// affects the item that would send it.
			case 5:
				miPopAppServiceDelete.setEnabled(enable);
				break;
			case 6:
				miPopAppServiceModify.setEnabled(enable);
				break;
			case 7:
				miPopSynData.setEnabled(enable);
				break;
			case 8:
				miPopForceStart.setEnabled(enable);
				break;
			case 9:
				miPopFullMirrorStart.setEnabled(enable);
				break;
			case 10:
				miPopFullMirrorStop.setEnabled(enable);
				break;
			case 11:
				miPopFullMirrorPause.setEnabled(enable);
				break;
			case 12:
				miPopFullMirrorResume.setEnabled(enable);
				break;
			case 13:
				miPopVerifyStart.setEnabled(enable);
				break;
			case 14:
				miPopVerifyStop.setEnabled(enable);
				break;
			case 15:
				miPopTargetPause.setEnabled(enable);
				break;
			case 16:
				miPopTargetResume.setEnabled(enable);
				break;
			case 17:
				miPopTransPause.setEnabled(enable);
				break;
			case 18:
				miPopTransResume.setEnabled(enable);
				break;
			case 19:
				mnPopFullMirror.setEnabled(enable);
				break;
			case 20:
				mnPopVerify.setEnabled(enable);
				break;
			case 21:
				mnPopTransmit.setEnabled(enable);
				break;
			case 22:
				mnPopTarget.setEnabled(enable);
				break;
			// Ids 26 to 32 and 60 to 81 also match the ids sent by the click handlers, for example
			// 61 for take snapshot and 80 for Force Stop.
			case 26:
				miPopConnectionExtendParam.setEnabled(enable);
				break;
			case 27:
				miPopAppendApp.setEnabled(enable);
				break;
			case 28:
				miPopUpdateStart.setEnabled(enable);
				break;
			case 29:
				miPopUpdateFinish.setEnabled(enable);
				break;
			case 30:
				mnPopUpdateOnline.setEnabled(enable);
				break;
			case 31:
				miPopAppServiceClearErrFlag.setEnabled(enable);
				break;
			case 32:
				miPopDetach.setEnabled(enable);
				break;
			case 60:
				mnPopSnapshot.setEnabled(enable);
				break;
			case 61:
				miPopSnapshortTake.setEnabled(enable);
				break;
			case 63:
				miPopSnapshortRecover.setEnabled(enable);
				break;
			case 64:
				miPopSnapshortSet.setEnabled(enable);
				break;
			case 65:
				miPopSnapshortStopRecover.setEnabled(enable);
				break;
			case 80:
				miPopForceStop.setEnabled(enable);
				break;

			case 81:
				miPopForceDetach.setEnabled(enable);
				break;
			// Unknown ids are ignored without error.
			default:
				break;
		}
	}

	/**
	 * Uses the same ids as setMenuEnableState, plus group ids 23 and 24 that exist only for
	 * visibility.
	 */
	public void setMenuVisibleState(int menuID, boolean visible) {
		switch (menuID) {
			case 1:
				miPopBringIn.setVisible(visible);
				break;
			case 2:
				miPopBringOut.setVisible(visible);
				break;
			case 3:
				miPopTakeOver.setVisible(visible);
				break;
			case 4:
				miPopFailOver.setVisible(visible);
				break;

			case 5:
				miPopAppServiceDelete.setVisible(visible);
				break;
			case 6:
				miPopAppServiceModify.setVisible(visible);
				break;
			case 7:
				miPopSynData.setVisible(visible);
				break;
			case 8:
				miPopForceStart.setVisible(visible);
				break;

			case 9:
				miPopFullMirrorStart.setVisible(visible);
				break;
			case 10:
				miPopFullMirrorStop.setVisible(visible);
				break;
			case 11:
				miPopFullMirrorPause.setVisible(visible);
				break;
			case 12:
				miPopFullMirrorResume.setVisible(visible);
				break;

			case 13:
				miPopVerifyStart.setVisible(visible);
				break;
			case 14:
				miPopVerifyStop.setVisible(visible);
				break;
			case 15:
				miPopTargetPause.setVisible(visible);
				break;
			case 16:
				miPopTargetResume.setVisible(visible);
				break;
			case 17:
				miPopTransPause.setVisible(visible);
				break;
			case 18:
				miPopTransResume.setVisible(visible);
				break;

			case 19:
				mnPopFullMirror.setVisible(visible);
				break;
			case 20:
				mnPopVerify.setVisible(visible);
				break;
			case 21:
				mnPopTransmit.setVisible(visible);
				break;
			case 22:
				mnPopTarget.setVisible(visible);
				break;
			// Id 23 hides or shows the four data submenus and the separator before the force
			// items; with visible false in the full layout, Force Start then follows the second
			// separator directly.
			case 23:
				mnPopFullMirror.setVisible(visible);
				mnPopVerify.setVisible(visible);
				mnPopTransmit.setVisible(visible);
				mnPopTarget.setVisible(visible);
				sepConnection.setVisible(visible);
				break;
			// Id 24 toggles the main job actions, Modify, Select Data Source and all three field
			// separators, while Delete, Clear Error Flag and the submenus keep their state.
			case 24:
				miPopBringIn.setVisible(visible);
				miPopBringOut.setVisible(visible);
				miPopDetach.setVisible(visible);

				miPopTakeOver.setVisible(visible);
				miPopFailOver.setVisible(visible);
				miPopAppServiceModify.setVisible(visible);
				miPopSynData.setVisible(visible);
				sepConnection.setVisible(visible);
				sepAppService1.setVisible(visible);
				sepAppService2.setVisible(visible);
				break;
			case 31:
				miPopAppServiceClearErrFlag.setVisible(visible);
				break;
			case 32:
				miPopDetach.setVisible(visible);
				break;

			case 60:
				mnPopSnapshot.setVisible(visible);
				break;

			case 63:
				miPopSnapshortRecover.setVisible(visible);
				break;

			case 65:
				miPopSnapshortStopRecover.setVisible(visible);
				break;
			case 80:
				miPopForceStop.setVisible(visible);
				break;

			case 81:
				miPopForceDetach.setVisible(visible);
				break;
			default:
				break;
		}
	}

	/**
	 * The inherited enable hook forwards to setMenuEnableState, so callers that only know the
	 * RPopupMenuManager type reach the same id switch.
	 */
	@Override
    public void setTBMEnable(int id, boolean enable) {
        setMenuEnableState(id, enable);
    }

	/**
	 * The inherited visibility hook forwards to setMenuVisibleState with the same id.
	 */
	@Override
    public void setTBMVisible(int id, boolean visible) {
        setMenuVisibleState(id, visible);
    }

	/**
	 * Maps the source of a click to its command id through an identity chain; a source that
	 * matches none of the items does nothing.
	 */
	class SymActionListener implements ActionListener {
		@Override
        public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == miPopBringIn) {
				ViewPopMenuAppService.this.actionTBMCommand(1);
			} else if (source == miPopBringOut) {
				ViewPopMenuAppService.this.actionTBMCommand(2);
			} else if (source == miPopDetach) {
				ViewPopMenuAppService.this.actionTBMCommand(32);
			} else if (source == miPopTakeOver) {
				ViewPopMenuAppService.this.actionTBMCommand(3);
			} else if (source == miPopFailOver) {
				ViewPopMenuAppService.this.actionTBMCommand(4);
			} else if (source == miSwitch) {
				// Switch sends 25, an id that neither setMenuEnableState nor setMenuVisibleState
				// handles.
				ViewPopMenuAppService.this.actionTBMCommand(25);
			} else if (source == miPopUpdateStart) {
				ViewPopMenuAppService.this.actionTBMCommand(28);
			} else if (source == miPopUpdateFinish) {
				ViewPopMenuAppService.this.actionTBMCommand(29);
			} else if (source == miPopFullMirrorStart) {
				ViewPopMenuAppService.this.actionTBMCommand(9);
			} else if (source == miPopFullMirrorStop) {
				ViewPopMenuAppService.this.actionTBMCommand(10);
			} else if (source == miPopFullMirrorPause) {
				ViewPopMenuAppService.this.actionTBMCommand(11);
			} else if (source == miPopFullMirrorResume) {
				ViewPopMenuAppService.this.actionTBMCommand(12);
			} else if (source == miPopVerifyStart) {
				ViewPopMenuAppService.this.actionTBMCommand(13);
			} else if (source == miPopVerifyStop) {
				ViewPopMenuAppService.this.actionTBMCommand(14);
			} else if (source == miPopTransPause) {
				ViewPopMenuAppService.this.actionTBMCommand(17);
			} else if (source == miPopTransResume) {
				ViewPopMenuAppService.this.actionTBMCommand(18);

			} else if (source == miPopTargetPause) {
				ViewPopMenuAppService.this.actionTBMCommand(15);
			} else if (source == miPopTargetResume) {
				ViewPopMenuAppService.this.actionTBMCommand(16);
			} else if (source == miPopAppServiceModify) {
				ViewPopMenuAppService.this.actionTBMCommand(6);
			} else if (source == miPopForceStart) {
				ViewPopMenuAppService.this.actionTBMCommand(8);
			} else if (source == miPopForceStop) {
				ViewPopMenuAppService.this.actionTBMCommand(80);
			} else if (source == miPopForceDetach) {
				ViewPopMenuAppService.this.actionTBMCommand(81);
			} else if (source == miPopSynData) {
				ViewPopMenuAppService.this.actionTBMCommand(7);
			} else if (source == miPopAppServiceDelete) {
				ViewPopMenuAppService.this.actionTBMCommand(5);
			} else if (source == miPopAppServiceClearErrFlag) {
				ViewPopMenuAppService.this.actionTBMCommand(31);
			}
		}
	}

	/**
	 * Handles the five snapshot items and Extend parameter by identity, mapping take, manage,
	 * recover, set and recover status to 61 to 65 and Extend parameter to 26.
	 */
	void mi_snapshort_actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == miPopSnapshortTake) {
			actionTBMCommand(61);
		} else if (obj == miPopSnapshortManage) {
			actionTBMCommand(62);
		} else if (obj == miPopSnapshortRecover) {
			actionTBMCommand(63);
		} else if (obj == miPopSnapshortSet) {
			actionTBMCommand(64);
		} else if (obj == miPopSnapshortStopRecover) {
			actionTBMCommand(65);
		} else if (obj == miPopConnectionExtendParam) {
			actionTBMCommand(26);
		}
	}

	/**
	 * The source is not checked: every call sends 27, the id Append App also uses in
	 * setMenuEnableState.
	 */
	void mi_append_app_actionPerformed(ActionEvent e) {
		actionTBMCommand(27);
	}
}
