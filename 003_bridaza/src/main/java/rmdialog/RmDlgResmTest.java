/*
 * Lets the user pick one resource group of a host, run a test on it and see the items the host
 * returns. initialize must be called before the dialog is shown: it stores the host and fills the
 * group combo from resConfig, disabling Test when there are no groups. Each Test press checks the
 * host version, sends command 269 with the group name through RmSys.executeCommand, clears the
 * table and, on success, adds one read-only row per returned monitor item.
 */
package rmdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rmbase.ResMonHost;

import rmintfpanel.ResMonConfig;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResMonitorList;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructResmTest;

import rmsys.RmComponentFactory;
import rmsys.RmConst;
import rmsys.RmObject;
import rmsys.RmSys;

/**
 * Tests the devices of one resource group on the host; the host then watches them as local device
 * items, which the dialog lists.
 */
public class RmDlgResmTest extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until initialize; Test uses it for the version check and for the command.
	 */
	private ResMonHost host = null;

	private JComboBox<String> cbGroup = new JComboBox<String>();
	private JButton btnTest = new JButton(RmLanguageTools.getResource("DLG_RESM_TEST_BTN_TEST"));
	private JButton btnClose = new JButton(RmLanguageTools.getResource("BTN_CLOSE"));
	private DefaultTableModel tbModel = new DefaultTableModel(new Object[] {RmLanguage.resType, RmLanguage.resItem}, 0)
	{
		private static final long serialVersionUID = 1L;

		// Every cell is read-only; the table only shows results.
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};

	public RmDlgResmTest()
	{
		setTitle(RmLanguageTools.getResource("DLG_RESM_TEST_TITLE"));
		// Modal, so showing it blocks the caller until Close disposes it.
		setModal(true);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.add(new JLabel(RmLanguageTools.getResource("DLG_RESM_TEST_GROUP")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		pnl.add(cbGroup, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
		pnl.add(btnTest, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		// Spans the three columns with both weights set, so the table takes all spare room.
		pnl.add(new JScrollPane(new JTable(tbModel)), new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
		pnl.add(btnClose, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		setContentPane(pnl);

		btnTest.addActionListener(this);
		btnClose.addActionListener(this);
		RmSys.updateFont(this, RmConst.DEFAULT_FONT);
		setSize(450, 300);
	}

	/**
	 * Lists the resource groups of the host to choose from.
	 */
	public void initialize(ResMonHost host, ResMonConfig resConfig)
	{
		this.host = host;
		for (String group : resConfig.getPrivateData())
		{
			cbGroup.addItem(group);
		}
		// With no groups Test stays disabled, so the test branch below never runs on an empty
		// combo.
		btnTest.setEnabled(cbGroup.getItemCount() > 0);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnClose)
		{
			dispose();
			return;
		}
		// On false nothing is sent and the table keeps the rows of the last test.
		if (!RmSys.isVersionSupported(host, this))
		{
			return;
		}

		RmStructResmTest test = new RmStructResmTest();
		test.setGroupName((String)cbGroup.getSelectedItem());
		RmObject out = RmSys.executeCommand(host, new RmStructResSysCmd(269, test)); //测试资源组
		// Cleared before the result is checked, so a failed test leaves an empty table rather than
		// the previous rows.
		tbModel.setRowCount(0);
		// A nonzero tag_i is the error code, shown next to the failure text through
		// RmConst.getErrorString.
		if (out.tag_i != 0)
		{
			RmComponentFactory.showMessageDialog(this, RmLanguageTools.getResource("MSGBOX_RESM_TEST_FAILED") + " [" + RmConst.getErrorString(out.tag_i) + "]"
					,RmLanguage.msgbox_error.tag_s, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		RmStructResMonitorList list = (RmStructResMonitorList)out.tag_o;
		// A success with no list leaves the table empty.
		if (list == null)
		{
			return;
		}
		for (RmStructResMonitorItem item : list.getMonitorItemList())
		{
			// One row per item: the name of its monitor type and its private data.
			tbModel.addRow(new Object[] {RmConst.getResMonitorItemString(item.getMonitorType()), item.getPrivateData()});
		}
	}
}
