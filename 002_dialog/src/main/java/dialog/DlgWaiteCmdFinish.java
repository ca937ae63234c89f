/*
 * Modal wait dialog for a DlgRestoreWizard that polls a cluster host server every 3 seconds until
 * a connection's application service reaches a target state, then re-enables the wizard's Next
 * button and hides itself. The constructor lays out a centred message label and starts the polling
 * thread, which reads cluSrvId, type, cnnID and clusterId from the dialog. Each pass maps cnnID to
 * a connection name and reads that name's service state. Polling stops with an error message when
 * both server views of the cluster unit are idle before the target state appears.
 */
package dialog;

import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import server.ClusterHostServer;

import struct.struct_connection_status;
import struct.struct_status_info;

import sys.RoseSys;

import view.ViewClusterUnit;

import wizard.snapshot.DlgRestoreWizard;

public class DlgWaiteCmdFinish extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Values for type: 0 waits for state 54 or 55; any other value except -1 waits for 54 only.
	 */
	public static final int SERVER_BRING_IN_OR_OUT = 0;
	public static final int SERVER_IS_OWNER = 1;
	/**
	 * A value of -1 here or in type makes the thread hide the dialog at once without polling.
	 */
	private int cluSrvId = -1;
	private int type = -1;
	private int cnnID;
	private RLabel lbMes = new RLabel();
	private DlgRestoreWizard parent = null;
	private int clusterId = -1;

	public DlgWaiteCmdFinish(Component parent, String mes, String title, int cluSrvId, int type, int cnnID, int clusterId) {
		// parent must be a DlgRestoreWizard; any other Component throws ClassCastException here.
		super((DlgRestoreWizard) parent);
		this.parent = (DlgRestoreWizard) parent;
		this.cluSrvId = cluSrvId;
		this.type = type;
		this.cnnID = cnnID;
		this.clusterId = clusterId;

		setTitle(title);
		lbMes.setText(mes);
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(lbMes, new GridBagConstraints(1, 1, 1, 1, 0.6, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(new JPanel(), new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(new JPanel(), new GridBagConstraints(2, 1, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(new JPanel(), new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.setSize(200, 100);
		this.setModal(true);

		// Polling starts before the caller shows the dialog, and the thread hides the dialog when
		// polling ends.
		reFreshThread thread = new reFreshThread(this);
		thread.start();
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}
	class reFreshThread extends Thread {
		private DlgWaiteCmdFinish dlg;
		public reFreshThread(DlgWaiteCmdFinish dlg) {
			this.dlg = dlg;
		}
		public void run() {
			ViewClusterUnit cluUnit = null;
			boolean isStop = false;
			// The cluster unit is looked up once and reused by every pass for the idle checks.
			cluUnit = parent.getParent().getClusterUnitByCluId(clusterId);
			if (cluSrvId == -1 || type == -1) {
				dlg.setVisible(false);
			} else {
				if (type == SERVER_BRING_IN_OR_OUT) {
					while (!isStop) {
						try {
							// An interrupt only ends the current sleep early; the loop keeps
							// polling.
							Thread.sleep(3000);
						} catch (InterruptedException ex) {}

						// The server and its connection list are fetched again on each pass.
						ClusterHostServer server = RoseSys.getCluHostServer(cluSrvId);
						String cnnName = null;
						Vector<struct_connection_status> list = server.getConnSrcStatus();
						// If several connections share cnnID, the last one's name wins; with no
						// match cnnName stays null.
						for (int j = 0; j < list.size(); j++) {
							struct_connection_status conn = (struct_connection_status) list.get(j);
							if (cnnID == conn.getConnectID()) {
								cnnName = conn.getConnectName();
							}
						}
						struct_status_info status = server.getHaStatusInfo();
						// For example, state 55 ends this branch as success, while the other
						// branch accepts only 54.
						if (status.getAppServiceState(cnnName) == 54 || status.getAppServiceState(cnnName) == 55) {
							parent.setNextButtonEnable(true);
							isStop = true;
						} else {
							// If both sides are idle before the target state appears, that counts
							// as failure: the message is shown, Next is re-enabled, the dialog is
							// hidden and the loop is left.
							if (cluUnit.GetViewServer().isServerIdle() && cluUnit.GetRightServerUnit().isServerIdle()) {
								Dlg.showMessage(GuiMain.instance(), GuiLanguageTools.getResource("MSG_BRING_OUT_JOB_FAILED"), 0, GuiLanguageTools.getResource("TITLE_ERROR"), 0);

								parent.setNextButtonEnable(true);
								dlg.setVisible(false);
								break;
							} else {
								isStop = false;
							}
						}

					}
				} else {
					while (!isStop) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ex) {}

						ClusterHostServer server = RoseSys.getCluHostServer(cluSrvId);
						String cnnName = null;
						Vector<struct_connection_status> list = server.getConnSrcStatus();
						for (int j = 0; j < list.size(); j++) {
							struct_connection_status conn = (struct_connection_status) list.get(j);
							if (cnnID == conn.getConnectID()) {
								cnnName = conn.getConnectName();
							}
						}
						struct_status_info status = server.getHaStatusInfo();
						// Mirrors the branch above with the test inverted: any state but 54 leads
						// to the idle check.
						if (status.getAppServiceState(cnnName) != 54) {
							if (cluUnit.GetViewServer().isServerIdle() && cluUnit.GetRightServerUnit().isServerIdle()) {
								Dlg.showMessage(GuiMain.instance(), GuiLanguageTools.getResource("MSG_FAIL_OVER_FAILED"), 0, GuiLanguageTools.getResource("TITLE_ERROR"), 0);
								parent.setNextButtonEnable(true);
								dlg.setVisible(false);
								break;
							} else {
								isStop = false;
							}
						} else {
							parent.setNextButtonEnable(true);
							isStop = true;
						}

					}
				}
				// Runs after both success and the failure break; after a failure the dialog is
				// already hidden.
				dlg.setVisible(false);
			}
		}
	}
}
