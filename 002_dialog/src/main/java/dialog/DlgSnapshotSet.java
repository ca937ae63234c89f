/*
 * Shows and saves a snapshot schedule for a pair of connections on two cluster host servers
 * through a PanelCnnSnapshot. The constructor only builds the dialog; init_snapshort_set must be
 * called before showing it to load the current schedule with command 167, which becomes the
 * baseline for OK. OK validates the panel and closes without sending when nothing changed.
 * Otherwise it writes the schedule with command 168 to the first server and then, retargeted to
 * otherConnectId, to the second. Without RoseConst.isSupportSnapshotAdvance nothing is loaded and
 * OK only closes.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import extend.PRCCShowCurrentHelp;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.PanelCnnSnapshot;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_SnapshotSchedule;
import struct.struct_connection_id;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

public class DlgSnapshotSet extends RDialog implements InterfaceKeyEvent ,InterfaceHelpOnline
{

	private static final long serialVersionUID = 1L;

	// components
	private PanelCnnSnapshot pl;

	/**
	 * Connection id and cluster server id on each side; the "other" pair receives the second save
	 * in btnOkActionPreformed.
	 */
	private int connectId = 0;
	private int otherConnectId = 0;
	private int clusterSrvId = -1;
	private int otherClusterSrvId = -1;

	/**
	 * When false, setAllEnable keeps OK disabled, and Enter then does nothing because it checks
	 * btnOk.isEnabled.
	 */
	private boolean canModify = false;

	private JButton btnOk = new JButton();
	private JButton btnCancle = new JButton();

	/**
	 * Schedule loaded in init_snapshort_set; OK compares the panel's schedule with it so an
	 * unchanged schedule is not sent.
	 */
	private MR_SnapshotSchedule snapshotSch = null;

	public DlgSnapshotSet(Frame parent, int clusterSrvId, int otherClusterSrvId, int connectId, int otherConnectId, boolean canModify)
	{
		super(parent);
		this.clusterSrvId = clusterSrvId;
		this.otherClusterSrvId = otherClusterSrvId;
		this.connectId = connectId;
		this.otherConnectId = otherConnectId;
		this.canModify = canModify;
		setModal(true);
		initComponent();
		initLayout();
		initDlgSize();
		setResizable(false);
		// Runs after initComponent, so its translated title replaces the fixed one set there.
		installMutilanguage();
		RoseTools.toCenter(this);
	}

	private void initComponent()
	{
		pl = new PanelCnnSnapshot(this, clusterSrvId, canModify);
		btnOk.addActionListener(new btnOkActionListener());
		btnCancle.addActionListener(new btnCancleActionListener());
		btnOk.setMnemonic('O');
		btnCancle.setMnemonic('C');

		setTitle("Snapshot Set");
	}

	private void initLayout()
	{
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(pl, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(btnOk, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		getContentPane().add(btnCancle, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 10), 0, 0));
	}

	private void initDlgSize()
	{
		// The width also sizes the storage panel in init_snapshort_set, whose preferred width is
		// getWidth() - 20, so 380 when the advanced mode is on.
		int width = RoseConst.isSupportSnapshotAdvance ? 400 : 250;
		setSize(width, 100);
	}

	/**
	 * Does nothing unless advanced snapshots are supported and the first server exists. A loaded
	 * schedule is given connectId as its TSD id before it fills the panel. installSnapshotStorage
	 * runs even when the command failed, so the storage part of the panel is always set up on this
	 * path.
	 */
	public void init_snapshort_set()
	{
		ClusterHostServer clusterSrv = RoseSys.getCluHostServer(clusterSrvId);
		if (RoseConst.isSupportSnapshotAdvance && null != clusterSrv)
		{
			pl.setPrimaryPanelVisible(false);
			pl.setStoragePanelVisible(true);
			Dimension d = new Dimension(this.getWidth() - 20, 150);
			pl.setStoragePanelPreSize(d);
			struct_connection_id connectIdStruct = new struct_connection_id();
			connectIdStruct.setConnID(connectId);
			PrServerCmdResult out = RoseSys.executeCluHostServerCommand(167, connectIdStruct, clusterSrv);
			snapshotSch = (MR_SnapshotSchedule) out.getObject();
			if (out.isSuccessful())
			{
				if (null != snapshotSch)
				{
					snapshotSch.setTsdID(connectId);
					pl.initFromStruct(snapshotSch);
				}
			}
			pl.installSnapshotStorage();
		} else
		{
			return;
		}
	}

	public void installMutilanguage()
	{
		Object obj[][] =
		{
		{ btnOk, "BTN_OK" },
		{ btnCancle, "BTN_CANCEL" } };
		if (RoseConst.isSupportSnapshotAdvance)
		{
			setTitle(GuiLanguageTools.getResource("TABTITLE_SNAPSHORT"));
		} else
		{
			setTitle(GuiLanguageTools.getResource("DLG_SNAPSHOT_MANAGER"));
		}
		GuiLanguageTools.installMultiLanguage(obj);
	}

	/**
	 * OK stays disabled whenever canModify is false, whatever b is.
	 */
	public void setAllEnable(boolean b)
	{
		pl.setAllEnable(b);
		btnOk.setEnabled(b && canModify);
	}

	public void btnOkActionPreformed()
	{
		if (!RoseConst.isSupportSnapshotAdvance)
		{
			dispose();
			return;
		}
		// An invalid schedule shows the MSG_INTERVAL_NOT_ZERO text as an error and keeps the
		// dialog open.
		if (!pl.isScheduleSnapshotValid())
		{
			String errMsg = GuiLanguageTools.getResource("MSG_INTERVAL_NOT_ZERO");
			Dlg.showMessage(this, errMsg, 0, GuiLanguage.msgbox_title_error, 0);
			return;
		}

		// 未作修改
		MR_SnapshotSchedule schedule = pl.getSnapshotSch();
		// Equal to the baseline from init_snapshort_set means the dialog closes with no command
		// sent.
		if (schedule.equals(snapshotSch))
		{
			dispose();
			return;
		}
		ClusterHostServer clusterSrv = RoseSys.getCluHostServer(clusterSrvId);
		ClusterHostServer otherClusterSrv = RoseSys.getCluHostServer(otherClusterSrvId);
		// Both servers must be known; if either is missing the click does nothing and the dialog
		// stays open.
		if (null != clusterSrv && null != otherClusterSrv)
		{
			PrServerCmdResult out = RoseSys.executeCluHostServerCommand(168, schedule, clusterSrv);
			if (out.isSuccessful())
			{
				// The same struct is retargeted after the first save, so the first server got the
				// panel's id and the second gets otherConnectId.
				schedule.setTsdID(otherConnectId);
				out = RoseSys.executeCluHostServerCommand(168, schedule, otherClusterSrv);
				// A failed save on either server keeps the dialog open; the second server's
				// failure is told.
				if (!out.isSuccessful())
				{
					Dlg.showMessage(this, GuiLanguage.msg_box_set_snapshort_faild + "(" + otherClusterSrv.getServerName() + ")",
							out.getError(), GuiLanguage.msgbox_title_error, 0);
					return;
				}
				// Reached only when both saves succeeded.
				dispose();
			}
		} else
		{
			return;
		}
	}

	public void btnCancleActionPreformed()
	{
		dispose();
	}

	class btnOkActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			btnOkActionPreformed();
		}
	}

	class btnCancleActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			btnCancleActionPreformed();
		}
	}

	/**
	 * Enter saves only while OK is enabled; Escape closes without saving.
	 */
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
	{
		if (KeyEvent.KEY_RELEASED == keyID)
			return;

		if (KeyEvent.VK_ESCAPE == keyCode)
		{
			dispose();
		} else if (KeyEvent.VK_ENTER == keyCode && btnOk.isEnabled())
		{
			btnOkActionPreformed();
		}
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_SERVICE_OPERATION;
	}
}
