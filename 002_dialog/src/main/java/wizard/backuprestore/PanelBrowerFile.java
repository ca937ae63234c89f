package wizard.backuprestore;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructGroupDisk;
import struct.StructPathObject;
import struct.StructSysInfo;

import util.RoseString;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;

/**
 * Restore wizard step (DlgRestore): the user picks the configuration file DlgBackup wrote; the
 * step reads it (BackupConfigFile) and hands its servers, private networks, arbitration disk groups
 * and jobs to the wizard.
 */
public class PanelBrowerFile extends WizardStepPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private RLabel           taDes       = new RLabel();
	private JLabel           lbPath      = new JLabel();
	private JTextField       tfPath      = new JTextField();
	private JButton          btnBrowse   = new JButton();

	private BackupConfigFile config      = null;
	/** the path the configuration was read from */
	private String           readPath    = null;
	/** set when the configuration was read again, so the job step is filled again */
	private boolean          isReloadJob = false;

	public PanelBrowerFile(InterfWizardParent parent, int step)
	{
		super(parent, step);
		btnBrowse.addActionListener(this);
		setLayout(new GridBagLayout());
		add(taDes, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(lbPath, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(tfPath, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		add(btnBrowse, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(new JPanel(), new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		Object list[][] = { { taDes, "LB_DES_CONFIG_FILE" }, { lbPath, "LB_PATH" }, { btnBrowse, "BTN_BROWSE" } };
		GuiLanguageTools.installMultiLanguage(list);
		stepName = GuiLanguageTools.getResource("STR_STEP_NAME_CONFIG_FILE");
	}

	public void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(tfPath.getText().trim());
		if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(this))
		{
			tfPath.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	public String getFilePath()
	{
		return tfPath.getText().trim();
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		if (RoseString.isNull(getFilePath()))
		{
			if (showTipBox)
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_SELECT_CONFIG_FILE"), 0,
						GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		// Reads only when the path differs from the one last read. Moving back and forth between
		// steps then keeps the changes the wizard made to what was read; readConfigAgain forces a
		// fresh read.
		if (!getFilePath().equals(readPath))
		{
			readConfig(showTipBox);
		}
		// A failed read of the same path is not retried here, so this stays false until the path
		// is changed.
		return isReadFileSuc();
	}

	/**
	 * Reads the file again: the wizard changes what it read for the servers picked, and needs it
	 * as written when the servers change.
	 */
	public void readConfigAgain()
	{
		readConfig(true);
	}

	private void readConfig(boolean showTipBox)
	{
		// The path is recorded before the read, so a failing file counts as read and is not tried
		// again on each check.
		readPath = getFilePath();
		// Cleared first, so a failed read never leaves the previous file's configuration in place.
		config = null;
		BackupConfigFile file = new BackupConfigFile();
		BufferedReader input = null;
		try
		{
			// The file is decoded as UTF-8.
			input = new BufferedReader(new InputStreamReader(new FileInputStream(readPath), "UTF-8"));
			file.read(input);
			// Only a configuration with exactly two servers is taken. Any other count leaves
			// config null and is reported like a read error.
			if (2 == file.getServers().size())
			{
				config = file;
				// Stays true until setIsReloadJob(false), so the job step knows to refill its
				// list.
				isReloadJob = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// A close failure is ignored; whether the read succeeded is already decided.
			try
			{
				if (null != input)
				{
					input.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		if (null == config && showTipBox)
		{
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_READ_CONFIG_FILE_FAILED"),
					new String[] { readPath }, 0, GuiLanguage.msgbox_title_error, 0);
		}
	}

	public boolean isReadFileSuc()
	{
		return null != config;
	}

	/** @return the servers of the configuration, the small one first */
	public List<StructSysInfo> getServerSysInfoList()
	{
		return null == config ? new Vector<StructSysInfo>() : config.getServers();
	}

	public Vector<StructPathObject> getHeartBeatList()
	{
		// Null when nothing was read, unlike the server and disk group lists, which come back
		// empty.
		return null == config ? null : config.getPaths();
	}

	public Vector<JobStructConfig> getJobList()
	{
		return null == config ? null : config.getJobs();
	}

	public Vector<StructGroupDisk> getGroupDiskList()
	{
		return null == config ? new Vector<StructGroupDisk>() : config.getGroups();
	}

	/**
	 * @param isSmall true for the first server of the configuration, false for the second
	 */
	public String getServerHostId(boolean isSmall)
	{
		// Call only after a successful read; with nothing read the list is empty and get throws.
		return getServerSysInfoList().get(isSmall ? 0 : 1).getHostId();
	}

	/** @return the name the configuration gives the server of hostId, "" when none */
	public String getServerName(String hostId)
	{
		for (StructSysInfo server : getServerSysInfoList())
		{
			if (RoseString.isEqual(server.getHostId(), hostId))
			{
				return server.getServerName();
			}
		}
		return "";
	}

	public boolean getIsReloadJob()
	{
		return isReloadJob;
	}

	public void setIsReloadJob(boolean isReloadJob)
	{
		this.isReloadJob = isReloadJob;
	}
}
