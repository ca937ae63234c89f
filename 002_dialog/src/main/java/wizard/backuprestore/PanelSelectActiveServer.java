package wizard.backuprestore;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;

import sys.RoseSys;

import util.RoseObject;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Restore wizard step (DlgRestore, restoring onto other servers): the user picks the first server
 * of the cluster among the servers that are logged on as administrator with a running HA service.
 */
public class PanelSelectActiveServer extends WizardStepPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Protected so that PanelSelectStandbyServer can give the label its own text.
	 */
	protected RLabel                   taDes       = new RLabel();
	private DefaultListModel<RoseObject> listModel = new DefaultListModel<RoseObject>();
	private JList<RoseObject>          lsServer    = new JList<RoseObject>(listModel);
	private boolean                    initalized  = false;

	public PanelSelectActiveServer(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_select_active_server.tag_s;
		lsServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLayout(new GridBagLayout());
		add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(new JScrollPane(lsServer), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		Object list[][] = { { taDes, "LB_DES_SELECT_ACTIVE_SERVER" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Lists the usable servers.
	 * @param exclude a server not to list (the one picked on an earlier step), null for none
	 */
	public void initalize(IOServer exclude)
	{
		listModel.clear();
		Vector<RoseObject> servers = IOServerManager.getInstance().getStateOKServerList();
		for (RoseObject server : servers)
		{
			// Servers are matched by id (tag_i against the excluded server's io id), so the
			// excluded server is left out even though it is a different object.
			if (null == exclude || server.tag_i != exclude.get_server_io_id())
			{
				listModel.addElement(server);
			}
		}
		if (!listModel.isEmpty())
		{
			// The first server is preselected so Next works without a click. An empty list leaves
			// nothing selected, and checkDataValidity then fails.
			lsServer.setSelectedIndex(0);
		}
		// The wizard can test this to fill the list only once; clear() resets it so the list is
		// built again.
		initalized = true;
	}

	public boolean isInitalized()
	{
		return initalized;
	}

	/** Empties the list, so that it is filled again when the step is shown. */
	public void clear()
	{
		listModel.clear();
		initalized = false;
	}

	/** @return the server picked, null when none is */
	public IOServer getIoServer()
	{
		RoseObject server = lsServer.getSelectedValue();
		// Null when nothing is selected; the id is resolved through RoseSys.
		return null == server ? null : RoseSys.getIoServerById(server.tag_i);
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		if (null == getIoServer())
		{
			if (showTipBox)
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_SELECT_A_SERVER"), 0,
						GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		return true;
	}
}
