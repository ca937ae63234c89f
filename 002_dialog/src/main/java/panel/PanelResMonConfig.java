package panel;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

import resource.monitor.ResMonConfigInstance;
import resource.monitor.ResMonServerManager;

import rmpanel.RmPnlResMonConfig;

/**
 * The resource-monitor tab of the server properties: the resource monitor's settings panel over
 * the server being edited.
 */
public class PanelResMonConfig extends JPanel
{
	private static final long serialVersionUID = 1L;

	private RmPnlResMonConfig pnlConfig = new RmPnlResMonConfig();

	/**
	 * @param owner the dialog the tab sits in
	 */
	public PanelResMonConfig(Window owner)
	{
		// The owner is not used; the tab only lays out the settings panel.
		setLayout(new BorderLayout());
		add(pnlConfig, BorderLayout.CENTER);
	}

	/**
	 * Reads the settings of the server; false when the server is not known.
	 */
	public boolean initialize(int ioServerId)
	{
		ResMonConfigInstance config = new ResMonConfigInstance();
		// An unknown server leaves the settings panel without settings, and the caller gets false.
		if (!config.initialize(ioServerId))
		{
			return false;
		}
		// No chooser of server paths is handed over: paths are typed.
		pnlConfig.initialize(ResMonServerManager.getResMonServer(ioServerId), config, null);
		return true;
	}

	public boolean checkValidate()
	{
		return pnlConfig.checkValidate();
	}

	/**
	 * Saves what changed; false when the server refused it (the error was shown).
	 */
	public boolean commit()
	{
		// The settings panel reports a refusal as a negative number; zero and above count as
		// saved.
		return pnlConfig.commit() >= 0;
	}
}
