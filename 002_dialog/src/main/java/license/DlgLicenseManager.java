/*
 * Lists the servers that are online and logged on, each wrapped in a RoseObject whose tag_o holds
 * its IOServer, and shows the license page of the selected one. The constructor builds the layout,
 * then sets the texts, then fills the list. Picking the first row, or the row chosen through
 * selectServer, fires valueChanged, which hands that server's io id to
 * PanelSrvOptLicense.initialize. Closing the window ends the panel's message registrations.
 */
package license;

import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import gui.GuiImages;

import language.GuiLanguageTools;

import panel.PanelSrvOptLicense;

import server.IOServer;
import server.IOServerManager;

import util.RoseObject;

/**
 * License manager: the logged-on servers on the left, the license page of the selected one on the
 * right (PanelSrvOptLicense: host id, expiry and setting a license file, which the server checks).
 * LicenseManager opens it on one server when that server reports no valid license.
 */
public class DlgLicenseManager extends RDialog implements ActionListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/** the servers by name, each a RoseObject holding its IOServer in tag_o */
	private JList<RoseObject> lstServer = new JList<RoseObject>();
	private PanelSrvOptLicense pnlLicense = new PanelSrvOptLicense();
	private JSplitPane spMain = new JSplitPane();
	private JButton btnClose = new JButton();

	public DlgLicenseManager(Frame parent)
	{
		super(parent, "", true);
		try
		{
			// A failure here is only printed, so the window may still open partly built.
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		installMultiLanguage();
		// This must follow jbInit: its first selection fires valueChanged, which needs the
		// listener added in jbInit and the panel already placed.
		initialize();
	}

	private void jbInit() throws Exception
	{
		lstServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstServer.setCellRenderer(new ServerRenderer());
		lstServer.addListSelectionListener(this);
		JScrollPane spServer = new JScrollPane(lstServer);
		spServer.setPreferredSize(new Dimension(160, 0));

		pnlLicense.setBorder(BorderFactory.createEtchedBorder());
		spMain.setLeftComponent(spServer);
		spMain.setRightComponent(pnlLicense);
		spMain.setDividerSize(2);
		spMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		btnClose.setMnemonic('C');
		btnClose.addActionListener(this);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnClose);

		getContentPane().add(spMain, BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// windowClosed fires after dispose, whether from the title bar (DISPOSE_ON_CLOSE) or the
		// Close button, so the panel stops taking messages once the window is gone.
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				pnlLicense.unregisterMsg();
			}
		});
		setSize(560, 300);
	}

	private void installMultiLanguage()
	{
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{this, "LICENSE_MANAGER"},
			{btnClose, "BTN_CLOSE"}
		});
	}

	private void initialize()
	{
		Vector<RoseObject> list = new Vector<RoseObject>();
		// The list is read once, when the window opens; a server that logs on later is not added.
		for (IOServer server : IOServerManager.getInstance().getOnlineAndLogonIoSrvList())
		{
			list.add(new RoseObject(server.getServerName(), server));
		}
		lstServer.setListData(list);
		if (lstServer.getModel().getSize() > 0)
		{
			lstServer.setSelectedIndex(0);
		}
		else
		{
			// With no servers there is nothing to select, so valueChanged never runs and the panel
			// is hidden here instead.
			pnlLicense.setVisible(false);
		}
	}

	/**
	 * Selects the server with the given io id; false when it is not in the list.
	 */
	public boolean selectServer(int ioSrvId)
	{
		for (int i = 0; i < lstServer.getModel().getSize(); i++)
		{
			// A match replaces the first-row selection made by initialize, and valueChanged loads
			// that server's page.
			if (((IOServer) lstServer.getModel().getElementAt(i).tag_o).get_server_io_id() == ioSrvId)
			{
				lstServer.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// While a selection is still being dragged, events are skipped, so the panel is
		// initialised once per settled choice.
		if (e.getValueIsAdjusting())
			return;
		RoseObject item = lstServer.getSelectedValue();
		IOServer server = item == null ? null : (IOServer) item.tag_o;
		pnlLicense.setVisible(server != null);
		if (server != null)
		{
			pnlLicense.initialize(server.get_server_io_id());
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only btnClose registers this listener, so any action closes the window.
		dispose();
	}

	/**
	 * Shows a server by name with the license mark of its current state.
	 */
	private static class ServerRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			IOServer server = value == null ? null : (IOServer) ((RoseObject) value).tag_o;
			// The name string, not the RoseObject, is passed on, so the cell shows the server's
			// name.
			super.getListCellRendererComponent(list, server == null ? "" : server.getServerName(),
					index, isSelected, cellHasFocus);
			if (server != null)
			{
				// The license state is read at each paint, so the icon follows the server's latest
				// answer whenever the list repaints.
				setIcon(server.isValidLicense() ? GuiImages.license : GuiImages.ICON_WARN);
			}
			return this;
		}
	}
}
