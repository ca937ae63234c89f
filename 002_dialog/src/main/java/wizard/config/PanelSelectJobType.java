/*
 * Collects the job type, name, group id and, depending on RoseConst, an upgrade sign and a network
 * mode. initialData refills the type list only when the OS type changes and proposes a job name
 * from the servers held by the wizard's two server steps, so it must run after those steps have a
 * selection. The combo's item listener and the radio buttons' action listener record in
 * typeChanged which kind of control the user changed last, then call contentChanged.
 * checkDataValidity checks the type, the name and the upgrade sign, and the getters hand the
 * values to the wizard.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructUpgrade;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseOemTools;
import util.RoseString;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard): the type and name of the new job, its group id, its
 * upgrade sign (when jobs can be upgraded) and, in the remote wizard mode, whether the servers are
 * in one local network (0) or apart (1).
 */
public class PanelSelectJobType extends WizardStepPanel implements InterfaceHelpOnline, ItemListener,
		ActionListener
{
	private static final long  serialVersionUID = 1L;

	private JLabel             lbTitle          = new JLabel();
	private RLabel             taDes            = new RLabel();
	private JLabel             lbType           = new JLabel();
	private JComboBox<RoseObject> cbType        = new JComboBox<RoseObject>();
	private JLabel             lbName           = new JLabel();
	private RTextField2        tfName           = new RTextField2();
	private JLabel             lbGroupId        = new JLabel();
	private RTextField2        tfGroupId        = new RTextField2();
	private JLabel             lbUpgradeSign    = new JLabel();
	private JTextField         tfUpgradeSign    = new JTextField();
	private JRadioButton       rbLocalNetwork   = new JRadioButton();
	private JRadioButton       rbRemoteNetwork  = new JRadioButton();

	private DlgWizard          parent           = null;
	/** the os type the type list was made for, -1 before */
	private int                osType           = -1;
	/** whether the last change was of the type, not of the network mode */
	private boolean            typeChanged      = false;

	public PanelSelectJobType(InterfWizardParent parent, int step)
	{
		super(parent, step);
		// The cast requires the parent to be a DlgWizard, whose server step panels initialData
		// reads.
		this.parent = (DlgWizard) parent;
		stepName = RoseConst.isSupportWizardRemoteMode ? GuiLanguageTools.getResource("TEXT_SELECT_APP_AND_NETWORK")
				: GuiLanguage.wizard_navigation_select_wizard_type.tag_s;
		jbInit();
		installMultiLanguage();
	}

	private void jbInit()
	{
		// a job name as the job dialog (DlgNewJob) takes it: at most 31 letters, digits, '_', '-', '#'
		tfName.setMaxInputLength(31);
		tfName.addLimitChar('_');
		tfName.addLimitChar('-');
		tfName.addLimitChar('#');
		tfName.setIncludeLimit(true);
		tfGroupId.setDigtalInput();
		// The group id takes digits only, within 0 to 255, and starts at 0.
		tfGroupId.setInputRange(0, 255, 0);
		tfGroupId.setText("0");
		ButtonGroup group = new ButtonGroup();
		group.add(rbLocalNetwork);
		group.add(rbRemoteNetwork);
		// Local is the default, so getNetworkMode gives 0 until remote is picked, even when the
		// radio buttons are not shown.
		rbLocalNetwork.setSelected(true);
		cbType.addItemListener(this);
		rbLocalNetwork.addActionListener(this);
		rbRemoteNetwork.addActionListener(this);

		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 10, 2), 0, 0));
		JLabel labels[] = { lbType, lbName, lbGroupId, lbUpgradeSign };
		java.awt.Component fields[] = { cbType, tfName, tfGroupId, tfUpgradeSign };
		// Without job upgrade support the upgrade sign row is left out of the layout, and
		// getUpgradeSign reads the field's empty text.
		int count = RoseConst.isSupportJobUpgrade ? 4 : 3;
		for (int i = 0; i < count; i++)
		{
			add(labels[i], new GridBagConstraints(0, 2 + i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
			add(fields[i], new GridBagConstraints(1, 2 + i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 2), 0, 0));
		}
		if (RoseConst.isSupportWizardRemoteMode)
		{
			// The radio buttons take grid rows 6 and 7, below the field rows 2 to 5.
			add(rbLocalNetwork, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(15, 2, 0, 0), 0, 0));
			add(rbRemoteNetwork, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0));
		}
		// The empty panel takes the spare space, keeping the fields at the top.
		add(new JPanel(), new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
	}

	private void installMultiLanguage()
	{
		Object list[][] = { { taDes, "EP_WIZARD_SELECT_JOB_TYPE" }, { lbType, "LB_TYPE" }, { lbName, "GROUP_NAME" },
				{ lbGroupId, "LB_GROUP_ID" }, { lbUpgradeSign, "TEXT_UPGRADE_SIGN" },
				{ rbLocalNetwork, "RB_WIZARD_NETWORK_LOCAL" }, { rbRemoteNetwork, "RB_WIZARD_NETWORK_REMOTE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Lists the job types of the servers' OS and proposes a free job name.
	 * @param serverType the OS type of the active server
	 */
	public void initialData(int serverType)
	{
		// The same OS type as last time keeps the list and its selection.
		if (osType != serverType)
		{
			osType = serverType;
			// Adding the first item to an empty combo selects it and fires an item event; with the
			// listener removed, the refill is not counted as a type change by the user.
			cbType.removeItemListener(this);
			cbType.removeAllItems();
			RoseOemTools.initJobType(cbType, serverType);
			cbType.addItemListener(this);
		}
		// A name is proposed when the field is empty or on the first call; after that, a name the
		// user typed is kept when the step is entered again.
		if (RoseString.isNull(tfName.getText()) || !isInitFinished())
		{
			tfName.setText(RoseSys.getUsbaleJobName(parent.pl_select_active_server.getServerID(),
					parent.pl_select_standby_server.getServerID()));
		}
		setInitFinished(true);
	}

	/** @return the job type picked, -1 when none */
	public int getAppServiceType()
	{
		RoseObject type = (RoseObject) cbType.getSelectedItem();
		// The type is the tag_i of the selected item; an empty list gives -1.
		return null == type ? -1 : type.tag_i;
	}

	public String getAppServiceName()
	{
		return tfName.getText().trim();
	}

	public int getGroupID()
	{
		// Empty text counts as group 0.
		return RoseString.isNull(tfGroupId.getText()) ? 0 : Integer.parseInt(tfGroupId.getText().trim());
	}

	public String getUpgradeSign()
	{
		return tfUpgradeSign.getText().trim();
	}

	/** @return 1 when the servers are apart (remote network), 0 when in one local network */
	public int getNetworkMode()
	{
		return rbRemoteNetwork.isSelected() ? 1 : 0;
	}

	/** @return true when the user's last change was of the type, false of the network mode */
	public boolean isJobTypeChanged()
	{
		return typeChanged;
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		String name = getAppServiceName();
		String msg = null;
		// The first failing check wins: a missing type, then an empty name or one with a space,
		// then an upgrade sign too long, checked only when upgrades are supported.
		if (-1 == getAppServiceType())
		{
			msg = GuiLanguage.msg_box_value_is_invalidate.tag_s;
		}
		else if (RoseString.isNull(name) || -1 != name.indexOf(' '))
		{
			msg = GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space.tag_s;
		}
		else if (RoseConst.isSupportJobUpgrade && StructUpgrade.isExceedMaxLength(getUpgradeSign()))
		{
			msg = GuiLanguageTools.getResource("UPGRADE_SING_LENGTH_LIMITED");
		}
		if (null != msg && showTipBox)
		{
			Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
			// Focus goes to the name field for any error, a type error included.
			tfName.requestFocus();
		}
		// Returns false on error even when no message is shown.
		return null == msg;
	}

	@Override
	public boolean adjustfocus()
	{
		tfName.requestFocus();
		return true;
	}

	@Override
	public void clearData()
	{
		// The type list and osType stay, so the next initialData with the same OS keeps the list,
		// and the emptied name gets a new proposal.
		tfName.setText("");
		tfGroupId.setText("0");
		tfUpgradeSign.setText("");
		rbLocalNetwork.setSelected(true);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A JComboBox fires DESELECTED for the old item and SELECTED for the new one; counting
		// only SELECTED calls contentChanged once per change.
		if (ItemEvent.SELECTED == e.getStateChange())
		{
			typeChanged = true;
			contentChanged();
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// A click on either radio button counts as a network mode change, even on the one already
		// selected.
		typeChanged = false;
		contentChanged();
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_GENERAL;
	}
}
