/*
 * Edits one resource monitor item in a modal dialog. The constructor builds a form whose object
 * row depends on the monitor type: a mount point combo for type 3, a text field for types 2 and 4
 * (with a browse button for 4), and no object row for any other type. initialize must run before
 * the dialog is shown, filling the form from an item and the names already in use. A valid OK
 * builds an edited copy of the item, clears isCancel and closes; the caller then reads isCanecl
 * and getMonitorItem.
 */
package rmdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import rmintfpanel.ResChooseFileDialog;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

import rmstruct.RmStructResMonitorItem;

import rmpanel.RmPnlSetMonitorItem;

import rmsys.RmComponentFactory;
import rmsys.RmConst;
import rmsys.RmString;
import rmsys.RmSys;

/**
 * Adds or modifies one monitor item: what is watched (process name, mount point or path), which
 * values, how often, and whether history is kept.
 */
public class RmDlgAddMonitorItem extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** The label of the watched object of each monitor type (index = type). */
	private static final String[] OBJECT_KEYS = {null, null, "DLG_ADD_ITEM_PROCESS", "DLG_ADD_ITEM_MOUNT_POINT", "DLG_ADD_ITEM_PATH"};
	/** Seconds of one unit of the interval combo: s, m, h. */
	private static final int[] UNIT_SECONDS = {1, 60, 3600};

	/**
	 * Fixed at construction; it picks the object row, the value check boxes from
	 * RmConst.getSubmitBits and which checks OK makes.
	 */
	private byte monitorType;
	/**
	 * Null until initialize; only a valid OK replaces it, so after Cancel getMonitorItem still
	 * returns the item passed to initialize.
	 */
	private RmStructResMonitorItem item = null;
	/**
	 * Starts true and is cleared only by a valid OK, so Cancel and closing the window both leave
	 * it true.
	 */
	private boolean isCancel = true;
	/**
	 * When null, initialize hides the browse button, so its click branch is never reached.
	 */
	private ResChooseFileDialog itfChooseFileDlg = null;
	//已被其他监视项使用的进程名或路径
	private ArrayList<String> usedNames = new ArrayList<String>();

	private JTextField tfName = new JTextField(20);
	private JComboBox<String> cbMountPoint = new JComboBox<String>();
	private JButton btnBrowse = new JButton("...");
	private JPanel pnlSubmit = new JPanel(new GridBagLayout());
	/**
	 * One check box per entry of getSubmitBits, in the same order, so index i here always pairs
	 * with bits[i].
	 */
	private ArrayList<JCheckBox> cbSubmits = new ArrayList<JCheckBox>();
	/**
	 * Counts units of cbUnit, from 1 to 9999; OK multiplies it by UNIT_SECONDS to get seconds.
	 */
	private JSpinner spInterval = new JSpinner(new SpinnerNumberModel(30, 1, 9999, 1));
	private JComboBox<String> cbUnit = new JComboBox<String>(new String[] {"s", "m", "h"});
	private JCheckBox cbHistory = new JCheckBox(RmLanguageTools.getResource("DLG_ADD_ITEM_SAVE_HISTORY"));
	private JButton btnOK = new JButton(RmLanguageTools.getResource("BTN_OK"));
	private JButton btnCancel = new JButton(RmLanguageTools.getResource("BTN_CANCEL"));

	public RmDlgAddMonitorItem(Window owner, byte monitorType)
	{
		// Application-modal, so setVisible blocks the caller until dispose, after which the
		// results can be read.
		super(owner, RmConst.getResMonitorItemString(monitorType), ModalityType.APPLICATION_MODAL);
		this.monitorType = monitorType;
		putComponent();
		RmSys.updateFont(this, RmConst.DEFAULT_FONT);
	}

	private void putComponent()
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		int row = 0;
		// Only these three types get an object row; type 3 picks from a combo, the others type a
		// name.
		if (monitorType == 2 || monitorType == 3 || monitorType == 4)
		{
			JComponent field = (monitorType == 3) ? cbMountPoint : tfName;
			addRow(pnl, row++, new JLabel(RmLanguageTools.getResource(OBJECT_KEYS[monitorType])), field);
			if (monitorType == 4)
			{
				// Column 2 of row 0 sits right of the object field, which addRow placed in row 0
				// because row started at 0.
				pnl.add(btnBrowse, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 3, 3), 0, 0));
				btnBrowse.addActionListener(this);
			}
		}

		pnlSubmit.setBorder(new TitledBorder(RmLanguageTools.getResource("DLG_ADD_ITEM_VALUES")));
		int[] bits = RmConst.getSubmitBits(monitorType);
		for (int i = 0; i < bits.length; i++)
		{
			JCheckBox cb = new JCheckBox(RmConst.getResMonitorSubmitString(monitorType, bits[i]));
			cbSubmits.add(cb);
			pnlSubmit.add(cb, new GridBagConstraints(0, i, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
		}
		// Spans all three columns and holds the only vertical weight, so extra height goes to the
		// value list.
		pnl.add(pnlSubmit, new GridBagConstraints(0, row++, 3, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));

		JPanel pnlInterval = new JPanel(new GridBagLayout());
		pnlInterval.add(spInterval, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
		pnlInterval.add(cbUnit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		addRow(pnl, row++, new JLabel(RmLanguage.resInterval.tag_s), pnlInterval);

		pnl.add(cbHistory, new GridBagConstraints(0, row++, 3, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

		JPanel pnlBtn = new JPanel();
		pnlBtn.add(btnOK);
		pnlBtn.add(btnCancel);
		pnl.add(pnlBtn, new GridBagConstraints(0, row, 3, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));

		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		// Enter in any field runs OK.
		getRootPane().setDefaultButton(btnOK);
		setContentPane(pnl);
	}

	/**
	 * Label in column 0 at its natural width; field in column 1 taking the spare width.
	 */
	private void addRow(JPanel pnl, int row, JLabel label, JComponent field)
	{
		pnl.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		pnl.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
	}

	/**
	 * Fills the dialog from item before it is shown.
	 *
	 * @param isModify true when item is an item of the table being changed
	 * @param vecProcessName the process names of all process items
	 * @param vecPathStr the paths of all file items
	 */
	public void initialize(RmPnlSetMonitorItem parent, RmStructResMonitorItem item,
			ResChooseFileDialog itfChoolseFileDlg, boolean isModify,
			ArrayList<String> vecProcessName, ArrayList<String> vecPathStr)
	{
		this.item = item;
		this.itfChooseFileDlg = itfChoolseFileDlg;
		btnBrowse.setVisible(itfChoolseFileDlg != null);

		// Copies the list so removing this item's own name leaves the caller's list unchanged;
		// process names for type 2, paths for every other type.
		usedNames = new ArrayList<String>((monitorType == 2) ? vecProcessName : vecPathStr);
		// remove drops only the first equal entry, so a name listed twice still counts as used.
		if (isModify)
		{
			//修改时，本项自己的名称不算重复
			usedNames.remove(item.getPrivateData());
		}

		if (monitorType == 3)
		{
			// The choices come from the parent panel; the setSelectedItem below takes effect only
			// if the item's own mount point is among them.
			for (String mnt : parent.getCanAddMountPoint(isModify))
			{
				cbMountPoint.addItem(mnt);
			}
			if (isModify)
			{
				cbMountPoint.setSelectedItem(item.getPrivateData());
			}
		}
		else
		{
			tfName.setText(item.getPrivateData());
		}

		// A new item starts with every value chosen.
		int[] bits = RmConst.getSubmitBits(monitorType);
		for (int i = 0; i < bits.length; i++)
		{
			// A submit of 0 ticks every box; otherwise box i is ticked when its bit is set, e.g.
			// submit 5 with bits {1, 2, 4} ticks the first and third.
			cbSubmits.get(i).setSelected(item.getSubmit() == 0 || (item.getSubmit() & bits[i]) != 0);
		}

		// Picks the largest unit that divides the interval exactly, from h down to s: 7200 gives h
		// (7200 % 3600 is 0), while 90 fails for h and for m (90 % 60 is 30) and falls to s.
		int unit = UNIT_SECONDS.length - 1;
		while (unit > 0 && item.getInterval() % UNIT_SECONDS[unit] != 0)
		{
			unit--;
		}
		cbUnit.setSelectedIndex(unit);
		// An interval of 0 divides by 3600, so it lands on h and 0 / 3600 is 0; max lifts that to
		// 1, which would show as 1 h.
		spInterval.setValue(Math.max(1, item.getInterval() / UNIT_SECONDS[unit]));
		cbHistory.setSelected(item.isSaveHistory());

		// Packs after filling so the size fits the texts and mount points just set.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Whether the dialog was closed without OK.
	 */
	public boolean isCanecl()
	{
		return isCancel;
	}

	/**
	 * The item as set in the dialog (a new object; the item given to initialize is unchanged).
	 */
	public RmStructResMonitorItem getMonitorItem()
	{
		return item;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == btnOK)
		{
			btnOK_actionPerformed();
		}
		else if (e.getSource() == btnCancel)
		{
			// Closes with isCancel still true and item unchanged.
			dispose();
		}
		else if (e.getSource() == btnBrowse)
		{
			// Opens the chooser at the trimmed current text; a null result leaves the field as it
			// was.
			String path = itfChooseFileDlg.chooseFile(this, tfName.getText().trim());
			if (path != null)
			{
				tfName.setText(path);
			}
		}
	}

	private void btnOK_actionPerformed()
	{
		// Type 1 has no object, so its name stays empty.
		String name = "";
		if (monitorType == 3)
		{
			name = (String)cbMountPoint.getSelectedItem();
		}
		else if (monitorType != 1)
		{
			name = tfName.getText().trim();
		}

		// ORs the bit of each ticked box, e.g. with bits {1, 2, 4}, ticking the first and third
		// gives 5.
		long submit = 0;
		int[] bits = RmConst.getSubmitBits(monitorType);
		for (int i = 0; i < bits.length; i++)
		{
			if (cbSubmits.get(i).isSelected())
			{
				submit |= bits[i];
			}
		}

		// Checks run in this order and only the first failure is shown: empty object, name already
		// used (types 2 and 4 only), no value ticked.
		String errKey = null;
		if (monitorType != 1 && RmString.isNull(name))
		{
			errKey = "MSGBOX_ITEM_OBJECT_EMPTY";
		}
		else if ((monitorType == 2 || monitorType == 4) && usedNames.contains(name))
		{
			errKey = "MSGBOX_ITEM_OBJECT_EXIST";
		}
		else if (submit == 0)
		{
			errKey = "MSGBOX_ITEM_NO_VALUE";
		}
		if (errKey != null)
		{
			RmComponentFactory.showMessageDialog(this, RmLanguageTools.getResource(errKey), RmLanguage.msgbox_error.tag_s
					,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		// Edits a copy and swaps it into item only after every check passes, so a failed OK leaves
		// item as it was.
		RmStructResMonitorItem newItem = item.copy();
		newItem.setMonitorType(monitorType);
		newItem.setPrivateData(name);
		newItem.setSubmit(submit);
		// Converts back to seconds, e.g. 2 with m gives 2 × 60 = 120.
		newItem.setInterval(((Number)spInterval.getValue()).intValue() * UNIT_SECONDS[cbUnit.getSelectedIndex()]);
		newItem.setSaveHistory(cbHistory.isSelected());
		item = newItem;
		isCancel = false;
		dispose();
	}
}
