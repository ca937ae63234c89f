/*
 * Lets the user enter a snapshot description, then either takes a new snapshot or changes the
 * description of an existing one on a cluster host server. A caller builds the dialog, calls one
 * of the two initialize overloads and shows it. OK runs doSave through
 * RoseTools.executeAsyncMethod, and doSave picks create when no guid was given and modify
 * otherwise. Both paths send a struct through exec and write the outcome into retObj. save shows
 * retObj in a message box, and getResult hands it back, or null once the command failed.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import extend.PRCCShowCurrentHelp;
import extend.comp.JTextFieldEx;
import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

import language.GuiLanguage;
import language.GuiLanguageTools;

import network.SocketSerializable;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.Snapshot;
import struct.snapshot.SnapshotMod;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class DlgSnapshotOption extends RDialog implements ActionListener, InterfaceKeyEvent, InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	/**
	 * Limit handed to setMaxInputLength on the description field.
	 */
	private static final int MAX_LENGTH = 63;

	private RLabel lbDesc = new RLabel();
	private RTextField2 rtfDesc = new JTextFieldEx();
	private JButton btnOk = new JButton();
	private JButton btnCancel = new JButton();

	/**
	 * Set only by the three-argument initialize; null makes doSave call create, non-null makes it
	 * call modify.
	 */
	private byte guid[] = null;
	/**
	 * Connection ids sent with the snapshot: srcCnnId goes to clusterSrvId, and destCnnId goes to
	 * destClusterSrvId only on the isOemKunLong path of create.
	 */
	private int srcCnnId;
	private int destCnnId;
	private int clusterSrvId;
	private int destClusterSrvId;

	/**
	 * Description shown when the dialog opened; OK with the same trimmed text does nothing.
	 */
	private String oldDesc = null;

	private RoseObject retObj = null; // for synchornizer

	public DlgSnapshotOption(Window parent, String title, int clusterSrvId) {
		super(parent, true);
		installComponents();
		updateComponents();
		this.clusterSrvId = clusterSrvId;
		setTitle(GuiLanguageTools.getResource(title));
		this.setSize(251, 125);
	}

	/**
	 * Prepares modify mode: stores the snapshot guid and its current description, and puts that
	 * text in the field so the unchanged check in actionPerformed compares against it.
	 */
	public void initialize(byte data[], short cnnId, String desc) {
		guid = data;
		srcCnnId = cnnId;
		oldDesc = desc;
		rtfDesc.setText(desc);
	}

	/**
	 * Prepares create mode: guid stays null, and the destination ids are used only when
	 * RoseConst.isOemKunLong is set.
	 */
	public void initialize(int srcCnnId, int destCnnId, int destClusterSrvId) {
		this.srcCnnId = srcCnnId;
		this.destCnnId = destCnnId;
		this.destClusterSrvId = destClusterSrvId;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnOk) {
			String desc = rtfDesc.getText().trim();
			// An unchanged description returns here, sends nothing and leaves the dialog open.
			if (RoseString.isEqual(desc, oldDesc)) {
				return;
			}
			save();
		} else if (source == btnCancel)
			dispose();
	}

	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
		// Only press and typed events go on; Escape closes without saving.
		if (KeyEvent.KEY_RELEASED == keyID)
			return;
		if (KeyEvent.VK_ESCAPE == keyCode) {
			dispose();
		}
	}

	/**
	 * Public because executeAsyncMethod invokes it by the name "doSave"; renaming it breaks save.
	 */
	public void doSave() {
		if (null == guid) {
			create();
		} else {
			modify();
		}
	}

	public RoseObject getResult() {
		return retObj;
	}

	/**
	 * Reads retObj right after executeAsyncMethod, so it needs doSave to have filled retObj by the
	 * time that call returns. When tag_b is set (the two-server path, whose message already went
	 * through Dlg.getErrorMessage), error number 0 is passed instead of tag_i. A nonzero tag_i
	 * clears retObj so getResult reports failure, and the dialog closes in both cases.
	 */
	private void save() {
		RoseTools.executeAsyncMethod(this, this, "doSave");
		int errNo = retObj.tag_b ? 0 : retObj.tag_i;
		Dlg.showMessage(this, retObj.tag_s, errNo, retObj.tag_o, (int) retObj.tag_l);
		if (0 != retObj.tag_i) {
			retObj = null; // fail
		}
		dispose();
	}

	private void create() {
		Snapshot snapshot = new Snapshot();
		snapshot.setDesc(rtfDesc.getText().trim());
		snapshot.setSrcCnnId((short) srcCnnId);
		retObj = new RoseObject();

		String msg;
		// The same command 169 is sent to each server involved.
		int cmd = 169;
		int ret = exec(snapshot, cmd, clusterSrvId);
		if (0 == ret) {
			msg = GuiLanguageTools.getResource("MSG_TAKE_SNAPSHORT_SUCCESS");
		} else {
			msg = GuiLanguageTools.getResource("MSG_TAKE_SNAPSHORT_FIALE");
		}

		// With isOemKunLong the snapshot is also taken on the destination server, reusing the
		// struct with destCnnId. ret keeps the source error if the source failed, else takes the
		// destination's. Example: source 0 and destination 5 give ret 5, a success line under the
		// source server name, a failure line with error 5 under the destination name, the error
		// title, and a null result.
		if (RoseConst.isOemKunLong) {
			String srcSrvName = RoseSys.getServerNameByCluSrvId(clusterSrvId);
			String destSrvName = RoseSys.getServerNameByCluSrvId(destClusterSrvId);
			snapshot.setSrcCnnId((short) destCnnId);
			int tmp = exec(snapshot, cmd, destClusterSrvId);
			if (0 == ret)
				ret = tmp;
			else {
				// When the source failed, its error text is folded into msg before the server name
				// is put in front.
				msg = Dlg.getErrorMessage(msg, null, ret);
			}

			msg = "(" + srcSrvName + ") " + msg + "\n" + "(" + destSrvName + ") ";
			if (0 == tmp) {
				msg += GuiLanguageTools.getResource("MSG_TAKE_SNAPSHORT_SUCCESS");
			} else {
				msg += GuiLanguageTools.getResource("MSG_TAKE_SNAPSHORT_FIALE");
				msg = Dlg.getErrorMessage(msg, null, tmp);
			}
			retObj.tag_b = true;
		}
		retObj.tag_i = ret;
		retObj.tag_s = msg;
		// tag_l is 1 on success and 0 on failure and goes to Dlg.showMessage as its last argument.
		if (0 == ret) {
			retObj.tag_o = GuiLanguage.msgbox_title_message;
			retObj.tag_l = 1l;
		} else {
			retObj.tag_o = GuiLanguage.msgbox_title_error;
			retObj.tag_l = 0l;
		}

	}

	/**
	 * Sends command 174 to clusterSrvId only, with the guid, the new trimmed description and the
	 * source connection id.
	 */
	private void modify() {
		SnapshotMod snapshot = new SnapshotMod();
		snapshot.setDesc(rtfDesc.getText().trim());
		snapshot.setGuid(guid);
		snapshot.setSrcCnnId((short) srcCnnId);
		retObj = new RoseObject();

		int ret = exec(snapshot, 174, clusterSrvId);
		retObj.tag_i = ret;
		String msg;
		if (0 == ret) {
			msg = "MSG_BOX_SET_SPNASHOT_SUC";
			retObj.tag_o = GuiLanguage.msgbox_title_message;
			retObj.tag_l = 1L;
		} else {
			msg = "MSG_BOX_SET_SPNASHOT_FAILED";
			retObj.tag_o = GuiLanguage.msgbox_title_error;
			retObj.tag_l = 0L;
		}
		retObj.tag_s = GuiLanguageTools.getResource(msg);
	}

	/**
	 * Returns 32767 without sending when the server is unknown or offline; otherwise returns the
	 * server's error value, which both callers treat as success when 0.
	 */
	private int exec(SocketSerializable snapshot, int cmd, int clusterSrvId) {
		ClusterHostServer clusterSrv = RoseSys.getCluHostServer(clusterSrvId);
		if (null == clusterSrv || !clusterSrv.isServerOnline()) {
			return 32767;
		}
		PrServerCmdResult result = clusterSrv.execClusterHostCmd(cmd, snapshot, true);
		return result.getError();
	}

	/**
	 * GridBagConstraints -1 is RELATIVE and 0 is REMAINDER. The label and the field each fill a
	 * row. OK takes all spare weight and anchors east, so it sits beside Cancel at the right, and
	 * Cancel ends the last row.
	 */
	private void installComponents() {
		this.setLayout(new GridBagLayout());
		this.add(lbDesc, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));
		this.add(rtfDesc, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 5), 0, 0));
		this.add(btnOk, new GridBagConstraints(-1, -1, -1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 0), 0, 0));
		this.add(btnCancel, new GridBagConstraints(-1, -1, 0, 0, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 5, 10, 5), 0, 0));
	}

	private void updateComponents() {
		lbDesc.setText(GuiLanguageTools.getResource("TEXT_ENTER_DESC"));
		rtfDesc.setMaxInputLength(MAX_LENGTH);

		btnOk.setMnemonic('O');
		btnOk.addActionListener(this);
		btnOk.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnOk.setText(GuiLanguageTools.getResource("BTN_OK"));

		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(this);
		btnCancel.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnCancel.setText(GuiLanguageTools.getResource("BTN_CANCEL"));

		// With OK as default button, Enter reaches actionPerformed; responeKeyboardEvent itself
		// handles only Escape.
		getRootPane().setDefaultButton(btnOk);
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.APP_SERVICE_OPERATION;
	}
}
