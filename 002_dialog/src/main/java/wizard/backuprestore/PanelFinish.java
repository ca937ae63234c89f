package wizard.backuprestore;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import struct.StructPathObject;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Last step of the restore wizard (DlgRestore): lists the private networks and jobs that will be
 * made, and then what the restore does, line by line.
 */
public class PanelFinish extends WizardStepPanel
{
	private static final long serialVersionUID = 1L;

	private RLabel    taDes  = new RLabel();
	private JTextArea taInfo = new JTextArea();

	public PanelFinish(InterfWizardParent parent, int step)
	{
		super(parent, step);
		taInfo.setEditable(false);
		setLayout(new GridBagLayout());
		add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(new JScrollPane(taInfo), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		Object list[][] = { { taDes, "LB_DES_RESTORE_FINISH" } };
		GuiLanguageTools.installMultiLanguage(list);
		stepName = GuiLanguageTools.getResource("STR_STEP_NAME_FINISH");
	}

	/** Shows what will be restored. */
	public void initalze(Vector<StructPathObject> pathList, Vector<JobStructConfig> jobList)
	{
		// The text is cleared at once, but the lines below are appended later on the event thread,
		// in call order.
		taInfo.setText("");
		AddString(GuiLanguageTools.getResource("WIZARD_PAGE_PRIVATE_NET") + ":", true);
		// Neither list may be null; PanelBrowerFile gives null paths and jobs when no file was
		// read.
		for (StructPathObject path : pathList)
		{
			AddString("    " + path.GetName() + " (" + path.getPathTypeString() + ")", true);
		}
		AddString(GuiLanguageTools.getResource("LB_JOB_LIST"), true);
		for (JobStructConfig job : jobList)
		{
			AddString("    " + job.getJob().getName(), true);
		}
		AddString("", true);
	}

	/**
	 * Adds a text, on a line of its own when newLine; may be called from any thread.
	 */
	public void AddString(final String text, final boolean newLine)
	{
		// Queued on the event thread, so calls from any thread append in the order they were made.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				taInfo.append(newLine ? text + "\n" : text);
				// Keeps the view on the last line as lines are added.
				taInfo.setCaretPosition(taInfo.getDocument().getLength());
			}
		});
	}
}
