/*
 * Hosts a PanelSnapshotManager in a modal dialog for one cluster host server. The calls go in
 * order: construct with an OS type, call initialize with the server id, target dataset id and
 * modify permission, then call LoadConfig. LoadConfig runs reloadData asynchronously through the
 * main GUI to fetch snapshot volumes and fill the panel. The title is set from
 * installMultiLanguage once a server id is known. OK and Close both only hide the dialog.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import extend.PRCCShowCurrentHelp;

import gui.GuiMain;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import language.GuiLanguageTools;

import panel.PanelSnapshotManager;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_SnapshotVolumeAll;
import struct.struct_dataset_id;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

public class DlgSnapshotManage extends JDialog implements InterfaceKeyEvent, InterfaceHelpOnline {

	private static final long serialVersionUID = 1L;
	private boolean canModify = true;
	private int mCluSrvId = -1;
	private struct_dataset_id m_tgtID = new struct_dataset_id();
	private int osType = 0;

	private PanelSnapshotManager content;
	private JButton btnClose = new JButton();
	private JButton btnOk = new JButton();

	public DlgSnapshotManage(Frame parent, int osType) {
		super(parent);
		this.osType = osType;
		putCompents();
	}

	/**
	 * Called from putCompents before the layout is built; it gives a fixed 420x400 modal window.
	 */
	protected void init() {
		setTitle("Snapshot Storage");
		setModal(true);
		setSize(420, 400);
		setResizable(false);
	}

	protected void putCompents() {
		this.init();
		getContentPane().setLayout(new GridBagLayout());
		
		content = new PanelSnapshotManager(this, osType);
		
		btnClose.setMnemonic('C');
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				btnCloseActionListener();
			}
		});
		
		btnOk.setMnemonic('O');
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				btnOkActionListener();
			}
		});

		getContentPane().add(
				content,
				new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(
				new JLabel(),
				new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		getContentPane().add(
				btnOk,
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		
		getContentPane().add(
				btnClose,
				new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		RoseTools.toCenter(this);

	}

	public void installMultiLanguage() {
		Object[][] list = { 
				{ btnClose, "BTN_CLOSE" },
				{ btnOk, "BTN_OK" }
		};
		// The server name is prefixed only after initialize has replaced the -1 server id.
		if(mCluSrvId != -1){
			this.setTitle(RoseSys.getCluHostServer(mCluSrvId).getServerName()+" "+GuiLanguageTools.getResource("DLG_SNAPSHOT_MANAGER"));
		}
		GuiLanguageTools.installMultiLanguage(list);
	}

	public void initialize(int cluSrvId, int tgtID, boolean canModify) {
		mCluSrvId = cluSrvId;
		// The target id is narrowed to short, and -1 means no specific dataset.
		m_tgtID.setID((short)tgtID);
		this.canModify = canModify;
		// Without modify permission the OK button is disabled, and canModify is also passed on to
		// the panel at reload.
		btnOk.setEnabled(canModify);
		setTitle(getTitle());

	}
	
	public void LoadConfig() {
		RoseTools.executeAsyncMethod(GuiMain.instance(),this, "reloadData");
	}
	
	public void reloadData() {
		MR_SnapshotVolumeAll snapshotVolumeAll = new MR_SnapshotVolumeAll();
		ClusterHostServer server = RoseSys.getCluHostServer(mCluSrvId);
		// With no server the panel is not refreshed at all.
		if(null == server){
			 return;
		}
		// Without advanced snapshot support, or when the command fails, the panel receives the
		// empty MR_SnapshotVolumeAll created above.
		if (RoseConst.isSupportSnapshotAdvance) {
			int cmd = -1;
			struct_dataset_id dsId = null;
			// For example, target -1 sends command 163 with a null dataset id, while target 5
			// sends command 164 with m_tgtID.
			if(-1 == m_tgtID.getID()){
				cmd = 163;				
			}else{
				cmd = 164;
				dsId = m_tgtID;
			}
			PrServerCmdResult out = server.exeClusterServerAsyncCmd(cmd, dsId, true, false);
			if (out.isSuccessful()) {
				snapshotVolumeAll = (MR_SnapshotVolumeAll) out.getObject();
			}
		}
		content.initSnapshotManager(mCluSrvId, snapshotVolumeAll, canModify);
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.APP_SERVICE_OPERATION;
	}

	public short getSrcCnnId() {
		// Returns the id stored by initialize, for example -1 when no dataset was chosen.
		return m_tgtID == null ? -1 : m_tgtID.getID();
	}

	protected void btnCloseActionListener() {
		setVisible(false);
	}
	
	protected void btnOkActionListener() {
		setVisible(false);
	}
	
	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source){
		// Key releases are ignored, so Escape acts once, on press, and it disposes the dialog,
		// while the buttons only hide it.
		if(keyID == KeyEvent.KEY_RELEASED){
			return;
		}
		if (keyCode == KeyEvent.VK_ESCAPE){
			this.setVisible(false);
			this.dispose();
		}	
	}

}
