package wizard.config;

import Interface.InterfaceHelpOnline;

import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

import language.GuiLanguageTools;

import panel.PanelArbitralGroup;

import server.IOServer;

import struct.StructGroupDisk;
import struct.StructResArbitral;
import struct.StructRsbGUID;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard): the arbitration disk groups of the new job, ticked among
 * the groups of the cluster (a PanelArbitralGroup).
 */
public class PanelArbitralDisk extends WizardStepPanel implements InterfaceHelpOnline
{
	private static final long  serialVersionUID = 1L;

	private JLabel             lbTitle          = new JLabel();
	private RLabel             taDes            = new RLabel();
	private PanelArbitralGroup pnlArbitral      = new PanelArbitralGroup();

	public PanelArbitralDisk(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguageTools.getResource("TITLE_ARBITRAL_DISK");
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(pnlArbitral, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SET_ARBITRAL_DISK" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Lists the arbitration disk groups of the two servers, the ones ticked before staying ticked.
	 * @param server1 the small server of the cluster, server2 the big one
	 */
	public void initial(IOServer server1, IOServer server2, StructRsbGUID guid)
	{
		// The ticks are read before pnlArbitral.initial runs, so a second visit to this step keeps
		// what the user ticked. The first visit has no ticks to keep and passes null.
		StructResArbitral ticked = isInitFinished() ? pnlArbitral.getStruct() : null;
		pnlArbitral.initial(server1, server2, guid);
		// The list comes from server1's model. Server2's groups are used only when server1 has
		// none. The groups are copied into a new Vector, so the panel never holds the model's own
		// vector.
		Vector<StructGroupDisk> exist = new Vector<StructGroupDisk>(server1.get_model().getArbitralDiskList().getGroupDisk());
		if (exist.isEmpty())
		{
			exist = new Vector<StructGroupDisk>(server2.get_model().getArbitralDiskList().getGroupDisk());
		}
		pnlArbitral.setExistArbitralList(exist);
		// This runs after setExistArbitralList, so the earlier ticks are applied to the list just
		// set.
		pnlArbitral.initialData(ticked);
		setInitFinished(true);
	}

	/** @return the groups ticked */
	public Vector<StructGroupDisk> getGroupDiskList()
	{
		return pnlArbitral.getGroupDiskList();
	}

	/** @return the groups of the servers */
	public Vector<StructGroupDisk> getExistArbitralList()
	{
		return pnlArbitral.getExistArbitralList();
	}

	/** @return the job's arbitration part */
	public StructResArbitral getStruct()
	{
		return pnlArbitral.getStruct();
	}

	@Override
	public void clearData()
	{
		// Only the group list is dropped. The init-finished flag is left as it is, so the next
		// initial still reads the ticks back.
		pnlArbitral.setExistArbitralList(null);
	}

	public String getHelpPageIndex()
	{
		return pnlArbitral.getHelpPageIndex();
	}
}
