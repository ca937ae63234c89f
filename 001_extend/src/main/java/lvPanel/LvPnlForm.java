package lvPanel;

import extend.lvComponent.LvComponentFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import lvLanguage.LvLanguageTools;

/**
 * Base of the log settings tabs that are forms: rows of a label and a field, or a check box, named
 * by text keys; the checks of the fields tell the user which field is wrong.
 */
abstract class LvPnlForm
{
	/**
	 * Made by LvComponentFactory so it has the program's font.
	 */
	protected JPanel pnl = (JPanel) LvComponentFactory.getComponent(JPanel.class);
	//labels and check boxes with the keys of their texts
	private Map<JComponent, String> texts = new LinkedHashMap<JComponent, String>();
	//the label of each field
	private Map<JComponent, JLabel> labels = new LinkedHashMap<JComponent, JLabel>();
	private int rows = 0;

	LvPnlForm()
	{
		pnl.setLayout(new GridBagLayout());
	}

	public JPanel getPanel()
	{
		return pnl;
	}

	protected <T extends JComponent> T addRow(String key, T comp)
	{
		JLabel lbl = (JLabel) LvComponentFactory.getComponent(JLabel.class);
		texts.put(lbl, key);
		// Keyed by field so invalid can put the field's label into its message.
		labels.put(comp, lbl);
		// The label column has weight 0 and the field column weight 1, so fields take the extra
		// width.
		pnl.add(lbl, new GridBagConstraints(0, rows, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		pnl.add(comp, new GridBagConstraints(1, rows++, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
		return comp;
	}

	protected JCheckBox addCheck(String key)
	{
		JCheckBox chk = (JCheckBox) LvComponentFactory.getComponent(JCheckBox.class);
		texts.put(chk, key);
		// A check box spans both columns and has no label entry, so invalid gives it no name.
		pnl.add(chk, new GridBagConstraints(0, rows++, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 6, 5, 10), 0, 0));
		return chk;
	}

	/** Ends the rows, so that they stay at the top; then shows the texts. */
	protected void endRows()
	{
		// This empty cell takes all extra height (weight 1), which keeps the rows at the top.
		pnl.add(new JLabel(), new GridBagConstraints(0, rows, 2, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		installMultiLanguage();
	}

	protected static JTextField textField()
	{
		return (JTextField) LvComponentFactory.getComponent(JTextField.class);
	}

	protected static JSpinner numberSpinner(int value, int min, int max)
	{
		JSpinner spn = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
		// The "#" pattern shows no grouping separators, e.g. 1000 and not 1,000.
		spn.setEditor(new JSpinner.NumberEditor(spn, "#"));
		return spn;
	}

	protected static int getInt(JSpinner spn)
	{
		return ((Number) spn.getValue()).intValue();
	}

	protected static boolean isEmpty(JTextField txt)
	{
		return 0 == txt.getText().trim().length();
	}

	/** Tells the user that comp holds no valid value and puts the focus there; gives false. */
	protected boolean invalid(JComponent comp)
	{
		JLabel lbl = labels.get(comp);
		// A field not added by addRow has no label, and the message ends with the general text.
		LvComponentFactory.showErrorDialog(LvLanguageTools.getResource("MSGBOX_LOG_CONFIG_INVALID_VALUE")
				+ ((null == lbl) ? "" : " " + lbl.getText()));
		comp.requestFocusInWindow();
		return false;
	}

	/** Takes the typed text of spn; false (after telling the user) when it is no valid number. */
	protected boolean checkSpinner(JSpinner spn)
	{
		try
		{
			spn.commitEdit();
			return true;
		}
		catch (ParseException e)
		{
			return invalid(spn);
		}
	}

	public void installMultiLanguage()
	{
		for (Map.Entry<JComponent, String> e : texts.entrySet())
		{
			String text = LvLanguageTools.getResource(e.getValue());
			// texts holds only labels and check boxes, so anything that is not a label is a check
			// box.
			if (e.getKey() instanceof JLabel)
			{
				((JLabel) e.getKey()).setText(text);
			}
			else
			{
				((AbstractButton) e.getKey()).setText(text);
			}
		}
	}

	public void setAllEnabled(boolean b)
	{
		for (Component c : pnl.getComponents())
		{
			c.setEnabled(b);
		}
	}
}
