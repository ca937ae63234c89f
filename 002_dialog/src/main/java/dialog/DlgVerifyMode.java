/*
 * Modal dialog that lets the user choose full, smart or difference verification for a connection;
 * the smart and difference buttons appear only when their RoseConst flags are on. The constructor
 * builds and labels the controls. initialize must then be called with the server and connection
 * ids, because it asks the active cluster host server whether smart sync is enabled and whether
 * difference verify is in use. Selecting smart while smart sync is off opens
 * DlgSmartSyncTechnology to set it up, and so does pressing OK with smart chosen. OK closes the
 * dialog only when checkValide passes; callers then read isCancel and getVerifyModel.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import gui.GuiCenter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.struct_connection_id;
import struct.struct_dif_verify;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

public class DlgVerifyMode extends JDialog implements InterfaceKeyEvent {
	/**
	 * Codes returned by getVerifyModel; MODEL_DIF is also what is reported when neither the full
	 * nor the smart button is selected.
	 */
	public static final byte MODEL_FULL = 0;
	public static final byte MODEL_SMART = 1;
	public static final byte MODEL_DIF = 2;//difference verify

	private static final long serialVersionUID = 1L;
	private JPanel pnlModel = new JPanel();
	private TitledBorder titleBorder =
		new TitledBorder(
			BorderFactory.createEtchedBorder(
				Color.white,
				new Color(148, 145, 140)),
			"Verigy Mode");
	private ButtonGroup btnGroup = new ButtonGroup();
	private JRadioButton rbFullBCS = new JRadioButton();
	private JRadioButton rbSmart = new JRadioButton();
	private JPanel pnlBtn = new JPanel();
	private JButton btnOK = new JButton();
	private JButton btnCancel = new JButton();

	/**
	 * Set by initialize and passed on to the server queries and to DlgSmartSyncTechnology; they
	 * stay 0 until initialize runs.
	 */
	private int activeCluSrvId;
	private int standbyCluSrvId;
	private int activeConnectId;
	private int standbyConnectId;
	private int appType;

	/**
	 * Starts true and only a validated OK sets it false, so closing by Cancel, Escape or the
	 * window frame reads as cancelled.
	 */
	private boolean isCancel = true;
	/**
	 * Filled from the server by initSmartVerify and updated after each DlgSmartSyncTechnology run;
	 * checkValide refuses smart mode while it is false.
	 */
	private boolean isSmartSyncOK = false;//is smart sync setting OK ?

	private JRadioButton rbDifVerify = new JRadioButton();
	/**
	 * Filled by initDifVerify or setIsUsedDifVerify; checkValide refuses difference mode while it
	 * is false.
	 */
	private boolean isUsedDifVerify = false;//is set other settings when use difference verify

	public DlgVerifyMode(Window parent) {
		super(parent);
		putComponent();
		installMultiLanguage();
		addListener();
	}

	private void putComponent() {
		this.setSize(330, 120);
		this.setModal(true);
		this.setTitle(GuiLanguageTools.getResource("DLG_TITLE_SELECT_VERIFY_MODE"));

		btnOK.setMnemonic('O');
		btnOK.setMaximumSize(RoseConst.BTN_MAX_SIZE);
		btnOK.setMinimumSize(RoseConst.BTN_MIN_SIZE);
		btnOK.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnCancel.setMnemonic('C');
		btnCancel.setMaximumSize(RoseConst.BTN_MAX_SIZE);
		btnCancel.setMinimumSize(RoseConst.BTN_MIN_SIZE);
		btnCancel.setPreferredSize(RoseConst.BTN_PRE_SIZE);

		rbFullBCS.setMnemonic('B');
		rbFullBCS.setFocusPainted(false);
		rbSmart.setMnemonic('S');
		rbSmart.setFocusPainted(false);

		btnGroup.add(rbFullBCS);
		// Optional buttons join the group only when their feature flag is on, matching the buttons
		// placed in pnlModel below.
		if (RoseConst.isSupportIntelligentTech) {
			btnGroup.add(rbSmart);
		}
		if (RoseConst.isSupportDifVerify) {
			rbDifVerify.setMnemonic('V');
			rbDifVerify.setFocusPainted(false);
			btnGroup.add(rbDifVerify);
		}

		// Full mode starts selected, and a grouped radio button is not cleared by clicking it
		// again, so one button stays selected.
		btnGroup.setSelected(rbFullBCS.getModel(), true);

		this.setLayout(new GridBagLayout());
		this.add(pnlModel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.add(pnlBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		pnlModel.setBorder(titleBorder);
		// The column count equals the number of buttons added below: both flags on gives 3, either
		// one alone gives 2 (3-1 or 2), both off gives 1 (2-1).
		int column = RoseConst.isSupportDifVerify ? 3 : 2;
		column = RoseConst.isSupportIntelligentTech ? column : column - 1;
		pnlModel.setLayout(new GridLayout(1, column));
		pnlModel.add(rbFullBCS);
		if (RoseConst.isSupportIntelligentTech) {
			pnlModel.add(rbSmart);
		}
		if (RoseConst.isSupportDifVerify) {
			pnlModel.add(rbDifVerify);
		}

		pnlBtn.setLayout(new GridBagLayout());
		// An empty panel with all the horizontal weight takes the spare width, pushing OK and
		// Cancel to the right.
		pnlBtn.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlBtn.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	}

	private void installMultiLanguage() {
		// rbSmart and rbDifVerify get their texts even when their feature is off and they are
		// never shown.
		Object[][] list = {
			{ titleBorder, "TITLE_BORDER_VERIFY_MODE" },
			{ rbFullBCS, "RB_FULL_BCS_VERIFY" },
			{ rbSmart, "RB_SMART_VERIFY" },
			{ rbDifVerify, "VERIFY_DIFFERENCE" },
			{ btnOK, "BTN_OK" },
			{ btnCancel, "BTN_CANCEL" }
		};
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Opens the setup dialog with the stored ids only while smart sync is off, then records
	 * whether that dialog reports success; initialize must have run first so the ids are set.
	 */
	private void rbSmart_ItemStateChanged() {
		if (!isSmartSyncOK) {
			DlgSmartSyncTechnology dlgSerSmartSync = new DlgSmartSyncTechnology(this);
			dlgSerSmartSync.initialize(this.activeCluSrvId, this.standbyCluSrvId, this.activeConnectId, this.standbyConnectId, this.appType);
			RoseTools.toCenter(dlgSerSmartSync);
			dlgSerSmartSync.setVisible(true);
			isSmartSyncOK = dlgSerSmartSync.isSetSmartSyncSucc();
		} else {
			isSmartSyncOK = true;
		}
	}

	private void addListener() {
		rbSmart.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// ItemEvents fire on deselection too, so this check opens the setup dialog only
				// when smart becomes selected.
				if (rbSmart.isSelected()) {
					rbSmart_ItemStateChanged();
				}
			}
		});

		SysActionListener l = new SysActionListener();
		btnOK.addActionListener(l);
		btnCancel.addActionListener(l);
	}

	/**
	 * 
	 * @param activeCluSrvId
	 * @param standbyCluSrvId
	 * @param activeConnectId
	 * @param standbyConnectId
	 * @param appType
	 * @return boolean 
	 */
	public boolean initialize(int activeCluSrvId, int standbyCluSrvId, int activeConnectId, int standbyConnectId, int appType) {
		// The ids are stored first because both init queries read them. The method returns false
		// as soon as an enabled feature's query fails, and in that case the later query is not
		// run.
		this.activeCluSrvId = activeCluSrvId;
		this.standbyCluSrvId = standbyCluSrvId;
		this.activeConnectId = activeConnectId;
		this.standbyConnectId = standbyConnectId;
		this.appType = appType;
		if (RoseConst.isSupportIntelligentTech) {
			if (!initSmartVerify()) {
				return false;
			}
		}
		if (RoseConst.isSupportDifVerify) {
			if (!initDifVerify()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @return boolean 
	 */
	public boolean isCancel() {
		return isCancel;
	}
	/**
	 * 
	 * @return boolean 
	 */
	public boolean isFullBCSMode() {
		return rbFullBCS.isSelected();
	}
	/**
	 * Full is checked first, then smart; any other state is reported as difference verify.
	 */
	public byte getVerifyModel() {
		if (rbFullBCS.isSelected()) {
			return MODEL_FULL;
		} else if (rbSmart.isSelected()) {
			return MODEL_SMART;
		}
		return MODEL_DIF;
	}
	/**
	 * initialize overwrites this flag when difference verify is supported and its query succeeds,
	 * so a call made before initialize may be lost.
	 */
	public void setIsUsedDifVerify(boolean isUsedDifVerify) {
		this.isUsedDifVerify = isUsedDifVerify;
	}

	/**
	 * 
	 * @return boolean 
	 */
	private boolean initSmartVerify() {
		// get the related server
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(this.activeCluSrvId);
		// A missing server returns false without logging, unlike a failed command below.
		if (null == cluSrv) {
			return false;
		}

		// get whether is support smart verify/sync
		struct_connection_id idStruct = new struct_connection_id();
		// The id is narrowed to short and must fit in -32768..32767; for example, 40000 would be
		// sent as -25536.
		idStruct.setConnID((short) activeConnectId);

		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(73, idStruct, cluSrv);
		if (out.isFailed()) {
			// On failure the error is logged under the server's name and isSmartSyncOK keeps its
			// current value.
			GuiCenter.addErrorLog(true, 171, 0, cluSrv.getServerName(), "GUI");
			return false;
		}

		// Assumes a successful result carries a struct_intelligent_sync_tech.
		struct_intelligent_sync_tech intelligentSyncTech = (struct_intelligent_sync_tech) out.getObject();
		isSmartSyncOK = intelligentSyncTech.isEnable();
		return true;
	}
	/**
	 * Uses the same lookup, id narrowing and failure handling as initSmartVerify, but sends the
	 * command to the server's IO server and reads a struct_dif_verify from the result.
	 */
	private boolean initDifVerify() {
		// get the related server
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(this.activeCluSrvId);
		if (null == cluSrv) {
			return false;
		}

		// get whether difference verify is used
		struct_connection_id cnnId = new struct_connection_id();
		cnnId.setConnID((short) activeConnectId);

		PrServerCmdResult out = cluSrv.getIoServer().executeCommand(75, cnnId);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true, 185, 0, cluSrv.getServerName(), "GUI");
			return false;
		}

		struct_dif_verify difVerify = (struct_dif_verify) out.getObject();
		isUsedDifVerify = difVerify.isUsed();
		return true;
	}

	/**
	 * 
	 * @return boolean 
	 */
	private boolean checkValide() {
		// Full mode always passes; smart and difference pass only while their flag is set.
		if (rbFullBCS.isSelected()) {
			return true;
		}
		if (rbSmart.isSelected()) {
			if (!isSmartSyncOK) {
				// Reopens the setup dialog but still returns false, so even a successful setup
				// needs a second OK press to close.
				rbSmart_ItemStateChanged();
				return false;
			}
			return true;
		}
		if (rbDifVerify.isSelected()) {
			if (!isUsedDifVerify) {
				String errMsg = GuiLanguageTools.getResource("DLG_MSG_NOT_USED_DIFF_VERIFY");
				String title = GuiLanguageTools.getResource("DLG_TITLE_DIFF_VERIFY");
				// Without the message resource no dialog is shown, but OK is still refused.
				if (null != errMsg) {
					Dlg.showMessage(this, errMsg, 0, title, 0);
				}
				return false;
			}
			return true;
		}
		return true;
	}

	private void btnOK_actionPerformed() {
		// When validation fails the dialog stays open and isCancel keeps its value.
		if (checkValide()) {
			isCancel = false;
			setVisible(false);
		}
	}

	private void btnCancel_actionPerformed() {
		isCancel = true;
		setVisible(false);
	}

	/**
	 * One listener serves both buttons and tells them apart by the event source.
	 */
	class SysActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == btnOK) {
				btnOK_actionPerformed();
			} else if (source == btnCancel) {
				btnCancel_actionPerformed();
			}
		}
	}

	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
		// Escape hides and disposes without touching isCancel, so the caller sees true unless OK
		// had passed earlier.
		if (keyCode == KeyEvent.VK_ESCAPE) {
			setVisible(false);
			dispose();
		}
	}
}
