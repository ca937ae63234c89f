/*
 * Keeps a read-only table of folder shares, a name and a path for each row, for the server given
 * to initData. The add and modify buttons open DlgFileSharedInput in mode 0 or 1, and the dialog
 * hands what the user entered back to addFileSharedNameAndPath, which rejects a name or path
 * another row already has and then adds or rewrites the row. getFileSharedString joins the rows
 * into one string, and checkDataValidity limits that string's byte length. The modify callback
 * writes to the row still selected, so the selection must not change while the dialog is open.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;

import dialog.Dlg;
import dialog.DlgFileSharedInput;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructResFileShare;

import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Configuration wizard step (DlgWizard, Windows servers): the folders the new job shares, each
 * given a share name and a path on the active server in the file share dialog.
 */
public class PanelFileShared extends WizardStepPanel implements InterfaceHelpOnline, InterfaceInputFileShared,
		ActionListener
{
	private static final long serialVersionUID = 1L;

	private JLabel            lbTitle          = new JLabel();
	private RLabel            taDes            = new RLabel();
	private DefaultTableModel shareModel       = new DefaultTableModel(0, 2)
	{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// No cell is editable, so rows change only through the dialog callback, where the
			// duplicate checks run, or through delete.
			return false;
		}
	};
	private JTable            tbShare          = new JTable(shareModel);
	private JButton           btnAdd           = new JButton();
	private JButton           btnModify        = new JButton();
	private JButton           btnDelete        = new JButton();
	/**
	 * The last dialog opened; addFileSharedNameAndPath shows its errors over it.
	 */
	private DlgFileSharedInput dlgInput        = null;
	/**
	 * Zero until initData runs; passed to each dialog opened.
	 */
	private int               serverId         = 0;

	public PanelFileShared(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_set_file_shared.tag_s;
		btnAdd.addActionListener(this);
		btnModify.addActionListener(this);
		btnDelete.addActionListener(this);
		tbShare.getTableHeader().setReorderingAllowed(false);
		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		// The table spans three grid rows, one for each button beside it.
		add(new JScrollPane(tbShare), new GridBagConstraints(0, 2, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		JButton buttons[] = { btnAdd, btnModify, btnDelete };
		for (int i = 0; i < buttons.length; i++)
		{
			// The first button gets a top inset of 10 and the others 5; the last button's weighty
			// of 1.0 takes the spare height and keeps the buttons at the top.
			add(buttons[i], new GridBagConstraints(1, 2 + i, 1, 1, 0.0, 2 == i ? 1.0 : 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(0 == i ? 10 : 5, 5, 2, 2), 0, 0));
		}
		shareModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("LB_NAME"),
				GuiLanguageTools.getResource("LB_PATH") });
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		lbTitle.setText(stepName);
		Object list[][] = { { taDes, "EP_WIZARD_SET_FILE_SHARED" }, { btnAdd, "BTN_ADD" },
				{ btnModify, "BTN_MODIFY" }, { btnDelete, "BTN_DELETE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/** @param activeServerID the server whose folders are shared */
	public void initData(int activeServerID)
	{
		// Shares belong to the server they were entered for, so a different server clears the
		// rows; the same server keeps them.
		if (serverId != activeServerID)
		{
			clearData();
			serverId = activeServerID;
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Read before branching: add needs no selection, while modify and delete do nothing
		// without one.
		int row = tbShare.getSelectedRow();
		if (e.getSource() == btnAdd)
		{
			dlgInput = new DlgFileSharedInput(GuiMain.getDlgParent(), this, serverId, 0, "FR_ADD_FILE_SHARED");
		}
		else if (row < 0)
		{
			return;
		}
		else if (e.getSource() == btnModify)
		{
			dlgInput = new DlgFileSharedInput(GuiMain.getDlgParent(), this, serverId, 1, "FR_MODIFY_FILE_SHARED");
			// The row's values are shown for editing; they are Strings because rows are written
			// only by the callback.
			dlgInput.initNameAndPath((String) shareModel.getValueAt(row, 0), (String) shareModel.getValueAt(row, 1));
		}
		else
		{
			// The row goes at once, without confirmation, and no dialog is shown.
			shareModel.removeRow(row);
			return;
		}
		RoseTools.toCenter(dlgInput);
		dlgInput.setVisible(true);
	}

	/** Called by the file share dialog with what the user entered. */
	public boolean addFileSharedNameAndPath(int OPType, String SharedName, String sharedPath)
	{
		// In modify mode the selected row is the one being rewritten, and it is skipped so that
		// keeping its own name or path passes.
		int row = tbShare.getSelectedRow();
		for (int i = 0; i < shareModel.getRowCount(); i++)
		{
			if (1 == OPType && i == row)
			{
				continue;
			}
			Object msg = null;
			// Both checks ignore case, and the name is checked first. With rows (A, C:\a) and (B,
			// C:\b), adding (a, C:\c) fails on the name; modifying row 0 to (A, C:\b) fails on the
			// path of row 1.
			if (SharedName.equalsIgnoreCase((String) shareModel.getValueAt(i, 0)))
			{
				msg = " [" + SharedName + "] " + GuiLanguage.msg_box_file_shared_name_repeat.tag_s;
			}
			else if (sharedPath.equalsIgnoreCase((String) shareModel.getValueAt(i, 1)))
			{
				msg = " [" + sharedPath + "] " + GuiLanguage.msg_box_file_shared_path_repeat.tag_s;
			}
			if (null != msg)
			{
				Dlg.showMessage(dlgInput, msg, 0, GuiLanguage.msgbox_title_error, 0);
				return false;
			}
		}
		if (1 == OPType)
		{
			shareModel.setValueAt(SharedName, row, 0);
			shareModel.setValueAt(sharedPath, row, 1);
		}
		else
		{
			shareModel.addRow(new Object[] { SharedName, sharedPath });
		}
		return true;
	}

	/** @return the shares as the job keeps them: name and path of each, ";" separated; null for none */
	public String getFileSharedString()
	{
		// An empty table gives null rather than an empty string, which checkDataValidity accepts.
		if (0 == shareModel.getRowCount())
		{
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shareModel.getRowCount(); i++)
		{
			// A separator follows every value, the last one too, so two rows give name1, path1,
			// name2 and path2, each followed by StructResFileShare.DIVIDE_STRING.
			text.append(shareModel.getValueAt(i, 0)).append(StructResFileShare.DIVIDE_STRING);
			text.append(shareModel.getValueAt(i, 1)).append(StructResFileShare.DIVIDE_STRING);
		}
		return text.toString();
	}

	/** The shares must fit the 1024 bytes the job keeps them in (as the job dialog checks). */
	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		String shares = getFileSharedString();
		// getBytes uses the platform's default charset, so a character outside ASCII can count for
		// more than one byte toward the 1024.
		if (null != shares && shares.getBytes().length > 1024)
		{
			if (showTipBox)
			{
				Dlg.showMessage(this, GuiLanguage.msg_box_file_shared_name_too_long.tag_s, 0,
						GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		return true;
	}

	@Override
	public void clearData()
	{
		// Only the rows are cleared; serverId is kept.
		shareModel.setRowCount(0);
	}

	public String getHelpPageIndex()
	{
		return PRCCShowCurrentHelp.APP_SHARE_FILE;
	}
}
