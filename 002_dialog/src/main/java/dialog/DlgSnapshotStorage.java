/*
 * Edits the snapshot storage settings of one volume on one cluster host server through a
 * PanelSetSnapshotStorage, then writes the result into the selected row of a table owned by the
 * caller. The caller builds the dialog, calls initialize with the volume string, current settings
 * and table, then calls LoadConfig. LoadConfig fetches NTFS volumes with command 160 when the
 * server's OS type is 0 and passes everything to the panel. OK sends the panel's settings with
 * command 162, updates the table row for a Windows or Linux server, and hides the dialog.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import extend.PRCCShowCurrentHelp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import language.GuiLanguageTools;

import panel.PanelSetSnapshotStorage;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_NTFSVolumes;
import struct.snapshot.MR_SnapshotStorage;

import sys.RoseSys;

import util.RoseObject;

public class DlgSnapshotStorage extends RDialog implements InterfaceKeyEvent ,InterfaceHelpOnline
{

	private static final long serialVersionUID = 1L;

	/**
	 * Text shown for a zero limit in the table; stays "Unlimit" until installMultiLanguage
	 * replaces it with the translated RB_SNAPSHOT_STORAGE_UNLIMIT.
	 */
	private String strUnlimit = "Unlimit";

	private PanelSetSnapshotStorage pl_storage;

	private int mCluSrvId = -1;
	/**
	 * These three are set by initialize and handed to the panel in LoadConfig, so initialize must
	 * run first or the panel gets nulls.
	 */
	private MR_SnapshotStorage m_oldSnapshotStorage = null;
	private String m_volStr = null;
	private JTable m_table = null;

	private JButton btnOk = new JButton();
	private JButton btnCancel = new JButton();

	public DlgSnapshotStorage(JDialog dlg, int clusterSrvId)
	{
		super(dlg);
		this.mCluSrvId = clusterSrvId;
		putCompents();
		init();
	}

	protected void init()
	{
		this.setModal(true);
		this.setSize(420, 200);
		this.setResizable(false);
		// Placeholder title; installMultiLanguage, called from initialize, replaces it with the
		// translated title plus the server name in brackets.
		this.setTitle("Snapshot Storage");
	}

	protected void putCompents()
	{

		pl_storage = new PanelSetSnapshotStorage(mCluSrvId);
		JPanel plWrap = new JPanel();

		SymActionListener SymAction = new SymActionListener();
		btnOk.addActionListener(SymAction);
		btnCancel.addActionListener(SymAction);

		btnOk.setMnemonic('O');
		btnCancel.setMnemonic('C');

		plWrap.setLayout(new GridBagLayout());
		pl_storage.setBorder(new TitledBorder(""));

		plWrap.add(pl_storage, new GridBagConstraints(0, 0, 3, 1, 1.00, 1.00, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		plWrap.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		plWrap.add(btnOk, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		plWrap.add(btnCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		getContentPane().add(plWrap);
	}

	public void installMultiLanguage()
	{
		Object obj[][] =
		{
		{ btnOk, "BTN_OK" },
		{ btnCancel, "BTN_CANCEL" } };

		this.setTitle(GuiLanguageTools.getResource("DLG_SNAPSHOT_STORAGE") + "[" + RoseSys.getServerNameByCluSrvId(mCluSrvId) + "]");
		GuiLanguageTools.installMultiLanguage(obj);
		strUnlimit = GuiLanguageTools.getResource("RB_SNAPSHOT_STORAGE_UNLIMIT");
	}

	public void initialize(String volStr, MR_SnapshotStorage snapshotStorage, JTable table)
	{
		m_volStr = volStr;
		m_oldSnapshotStorage = snapshotStorage;
		m_table = table;
		installMultiLanguage();
	}

	public void LoadConfig()
	{
		MR_NTFSVolumes volumes = null;

		// For any other OS type volumes stays null, and it also stays null when the command fails.
		if (0 == RoseSys.getOSType(mCluSrvId))
		{// Windows
			PrServerCmdResult out = RoseSys.executeCluHostServerCommand(160, null, RoseSys.getCluHostServer(mCluSrvId));
			if (out.isSuccessful())
			{
				volumes = (MR_NTFSVolumes) out.getObject();
			}
		}

		pl_storage.initialize(this, volumes, m_volStr, m_oldSnapshotStorage, m_table);
	}

	/**
	 * With no server found the click is ignored and the dialog stays up. A null from
	 * GetSnapshotStorage sends nothing but still hides the dialog. A failed command 162 beeps and
	 * keeps the dialog open; only a success updates the table.
	 */
	protected void btnOkActionPerformend()
	{
		ClusterHostServer hostSrv = RoseSys.getCluHostServer(mCluSrvId);
		if (null == hostSrv)
		{
			return;
		}

		MR_SnapshotStorage snapstorage = pl_storage.GetSnapshotStorage();
		if (snapstorage != null)
		{
			PrServerCmdResult out = RoseSys.executeCluHostServerCommand(162, snapstorage, hostSrv);
			if (!(out.isSuccessful()))
			{
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Server type 0 uses the Windows layout with four columns; any other type uses the
			// Linux layout.
			if (0 == hostSrv.get_server_type())
			{ // windows
				updateTableForWin(snapstorage);
			} else
			{ // linux
				updateTableForLinux(snapstorage);
			}
		}
		this.setVisible(false);
	}

	/**
	 * With no selected row the table is left as it is, though OK still hides the dialog. Drive
	 * values are cast to chars, so a drive holding the letter D shows as "D:\". MaxSpace 0 shows
	 * strUnlimit, and 512 shows "512M". Column 0's RoseObject is built with the struct as well as
	 * the label.
	 */
	private void updateTableForWin(MR_SnapshotStorage snapstorage)
	{
		int rowIndex = m_table.getSelectedRow();
		if (-1 == rowIndex)
			return;

		char volArr[] =
		{ (char) snapstorage.getSnapshotVolumeDrive() };
		char storageArr[] =
		{ (char) snapstorage.getSnapshotStorageDrive() };

		String strMaxSpace;
		if (0 == snapstorage.getMaxSpace())
		{
			strMaxSpace = this.strUnlimit;
		} else
		{
			strMaxSpace = snapstorage.getMaxSpace() + "M";
		}
		m_table.getModel().setValueAt(new RoseObject(snapstorage, 0, new String(volArr) + ":\\", false), rowIndex, 0);
		m_table.getModel().setValueAt(new RoseObject(new String(storageArr) + ":\\", false), rowIndex, 1);
		m_table.getModel().setValueAt(new RoseObject(strMaxSpace, false), rowIndex, 2);
		m_table.getModel().setValueAt(new RoseObject(snapstorage.getAllocatedSpace() + "M", false), rowIndex, 3);
	}

	/**
	 * Only columns 0 and 2 are rewritten: the mount point together with the struct, and the max
	 * count, where 0 shows strUnlimit and 10 shows "10".
	 */
	private void updateTableForLinux(MR_SnapshotStorage snapstorage)
	{
		int rowIndex = m_table.getSelectedRow();
		if (-1 == rowIndex)
			return;

		String strMaxCount = this.strUnlimit;
		if (0 == snapstorage.getMaxCount())
		{
			strMaxCount = this.strUnlimit;
		} else
		{
			strMaxCount = String.valueOf(snapstorage.getMaxCount());
		}
		m_table.getModel().setValueAt(new RoseObject(snapstorage.getSrcMountPoint(), snapstorage), rowIndex, 0);
		m_table.getModel().setValueAt(new RoseObject(strMaxCount), rowIndex, 2);
	}

	/**
	 * Hides rather than disposes, as OK does; Escape in responeKeyboardEvent also disposes.
	 */
	protected void btnCancelActionPerformend(ActionEvent actionEvent)
	{
		this.setVisible(false);
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_SERVICE_OPERATION;
	}

	class SymActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Any source other than btnOk counts as Cancel.
			Object obj = actionEvent.getSource();

			if (obj == btnOk)
			{
				btnOkActionPerformend();
			} else
			{
				btnCancelActionPerformend(actionEvent);
			}
		}
	}

	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
	{
		if (KeyEvent.KEY_RELEASED == keyID)
			return;

		if (KeyEvent.VK_ESCAPE == keyCode)
		{
			this.setVisible(false);
			this.dispose();
		} else if (KeyEvent.VK_ENTER == keyCode)
		{
			btnOkActionPerformend();
		}
	}
}
