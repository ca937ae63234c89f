package gui;

import UIObjects.UILicenseAppendState;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import struct.StructGetLicense;

import util.RoseString;
import util.RoseTools;

/**
 * State of the license centers the servers take their license from. Each license a server
 * reports (logon or message 10656) replaces the notice kept for that server: none while the
 * center license is connected, got and its key present, otherwise the first of the three that
 * fails. The license center window (menu) lists the notices; a new one also goes to the online
 * messages.
 */
public class GuiLicCenterState
{
	/**
	 * The notices, at most one per io server id, in the order they last changed. Every access
	 * holds this list's lock, and that includes the dialog's refresh on the event thread.
	 */
	private static final List<UILicenseAppendState> states = new ArrayList<UILicenseAppendState>();

	/**
	 * Built on first show and then reused. Its close button only hides it.
	 */
	private static DlgLicCenterState dialog = null;

	/**
	 * Takes the license the server with the given io id reported.
	 */
	public static void addLicAppendState(StructGetLicense lic, int ioSrvId, String serverName)
	{
		if (lic == null)
		{
			return;
		}
		UILicenseAppendState state = null;
		// Only a center license that is not OK makes a notice. Any other report clears this
		// server's old notice below and adds none.
		if (lic.isCenterLic() && !lic.isCenterLicenseOK())
		{
			int type;
			// The checks run in this order, so the notice names the first step that fails:
			// connection, then getting the license, then the key.
			if (!lic.isStateConnected())
				type = UILicenseAppendState.CONN_STATE_MSG;
			else if (!lic.isStateGot())
				type = UILicenseAppendState.GETTED_STATE_MSG;
			else
				type = UILicenseAppendState.UKEY_OK_MSG;
			state = new UILicenseAppendState(serverName, ioSrvId, type);
			String center = lic.getCenterHost();
			// The host name comes first. The IP is used only when no name came and the IP is
			// nonzero; otherwise the center stays as the name was.
			if (RoseString.isNull(center) && lic.getCenterIp() != 0)
				center = RoseTools.ipv4ToString(lic.getCenterIp());
			state.setCenterHostIp(center);
		}

		boolean isNew = false;
		synchronized (states)
		{
			// The old notice is removed first, so each server keeps one entry. A new notice goes
			// to the end of the list.
			UILicenseAppendState old = find(ioSrvId);
			if (old != null)
			{
				states.remove(old);
			}
			if (state != null)
			{
				// a notice already shown for the same fault is not repeated
				isNew = (old == null || !old.getMsg().equals(state.getMsg()));
				states.add(state);
			}
		}
		// isNew is true only when a notice was built, so state is not null here.
		if (isNew)
		{
			final String source = serverName;
			final String msg = state.getMsg();
			// addLog changes the table model, so it is posted to the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					GuiOnlineLog.addLog(GuiCenter.LOG_WARNING, source, msg);
				}
			});
		}
		refreshDialog();
	}

	/**
	 * Drops the notices of the removed servers.
	 */
	public static void remove(int[] srvIds)
	{
		if (srvIds == null)
		{
			return;
		}
		synchronized (states)
		{
			for (int id : srvIds)
			{
				UILicenseAppendState old = find(id);
				if (old != null)
				{
					states.remove(old);
				}
			}
		}
		refreshDialog();
	}

	public static void showLicenseCenterStateDialog()
	{
		if (dialog == null)
		{
			dialog = new DlgLicCenterState();
		}
		// Refresh before showing, because refreshDialog skips the dialog while it is hidden and
		// its rows may be stale.
		dialog.refresh();
		RoseTools.toCenter(dialog);
		dialog.setVisible(true);
	}

	/**
	 * This method takes no lock itself; both callers hold the states lock around it.
	 */
	private static UILicenseAppendState find(int ioSrvId)
	{
		for (UILicenseAppendState s : states)
		{
			if (s.getSrvId() == ioSrvId)
				return s;
		}
		return null;
	}

	private static void refreshDialog()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A hidden or never-built dialog is left alone; showing it refreshes it.
				if (dialog != null && dialog.isVisible())
				{
					dialog.refresh();
				}
			}
		});
	}

	/**
	 * The license center window: time, server and state of each notice.
	 */
	private static class DlgLicCenterState extends RDialog implements ActionListener
	{
		private static final long serialVersionUID = 1L;

		private ModelPartialReadonlyTable model = new ModelPartialReadonlyTable();
		private JTable table = new JTable(model);
		private JButton btnClose = new JButton();

		DlgLicCenterState()
		{
			// Not modal, so the main window stays usable while the dialog is open.
			super(GuiMain.instance(), "", false);
			try
			{
				jbInit();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			installMultiLanguage();
		}

		private void jbInit() throws Exception
		{
			model.setEditable(false);
			table.getTableHeader().setReorderingAllowed(false);
			btnClose.setMnemonic('C');
			btnClose.addActionListener(this);
			JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnlBtn.add(btnClose);
			getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
			getContentPane().add(pnlBtn, BorderLayout.SOUTH);
			setSize(560, 300);
		}

		private void installMultiLanguage()
		{
			GuiLanguageTools.installMultiLanguage(new Object[][] {
				{this, "LICENSE_CENTER_TITLE"},
				{btnClose, "BTN_CLOSE"}
			});
			model.setColumnIdentifiers(new Object[] {
				GuiLanguageTools.getResource("TB_LIC_CENTER_TIME"),
				GuiLanguageTools.getResource("TB_LIC_CENTER_SERVER"),
				GuiLanguageTools.getResource("TB_LIC_CENTER_STATE")
			});
		}

		void refresh()
		{
			// The texts are set again on each refresh, so a language switch shows up the next time
			// the dialog opens.
			installMultiLanguage();
			model.setRowCount(0);
			synchronized (states)
			{
				for (UILicenseAppendState s : states)
				{
					model.addRow(new Object[] { s.getTime(), s.getSrvName(), s.getMsg() });
				}
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			setVisible(false);
		}
	}
}
