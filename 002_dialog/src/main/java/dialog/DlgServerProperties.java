/*
 * Builds a modal, tabbed server-options dialog whose tab set is fixed at construction from the
 * HA-alive flag, the OS type and several RoseConst feature flags. initialize must come next: it
 * loads every created panel for one server id and then centers and shows the dialog later on the
 * event thread. OK first validates the log, disk and resource-monitor panels and then commits the
 * panels, closing only when every commit succeeds. The same null checks and flags decide which
 * panels are loaded, committed, validated and matched to a help page.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import extend.PRCCShowCurrentHelp;

import factory.UIFactories;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import panel.PanelResMonConfig;
import panel.PanelSrvOptBuffer;
import panel.PanelSrvOptDisk;
import panel.PanelSrvOptGenerate;
import panel.PanelSrvOptLicense;
import panel.PanelSrvOptLog;
import panel.PanelSrvOptNetwork;
import panel.PanelSrvSafe;

import sys.RoseConst;

import util.RoseTools;

public class DlgServerProperties
	extends JDialog
	implements InterfaceKeyEvent, InterfaceHelpOnline,
	           ActionListener
{
	private static final long serialVersionUID = 1L;
	private static final int DLG_WIDTH = 515;
	private static final int DLG_HEIGHT = 600;

	private PanelSrvOptGenerate pnlGenerate = new PanelSrvOptGenerate();
	private PanelSrvOptLicense pnlLicense = null;
	private PanelSrvOptDisk pnlDisk = new PanelSrvOptDisk();
	private PanelSrvOptNetwork pnlNetwork = new PanelSrvOptNetwork();
	private PanelSrvOptBuffer pnlBuffer = new PanelSrvOptBuffer();
	private PanelSrvOptLog pnlLog = new PanelSrvOptLog();
	/**
	 * Left null unless putComponent creates it, so every later use checks for null first.
	 */
	private PanelSrvSafe pnlSafe = null;
	/**
	 * Also null unless created; it is given this dialog as its owner when it is built.
	 */
	private PanelResMonConfig pnlResMonCfg = null;
	private JTabbedPane tbPnl = new JTabbedPane();

	private JButton btnOK = null;
	private JButton btnCancel = null;
	/**
	 * 0 picks the Windows-style layout: the safe tab is possible, the height is 600 and the buffer
	 * help page is the plain one. Any other value gives a height of 625 and the Linux buffer help
	 * page.
	 */
	private int osType = 3;

	/**
	 * The tab set is decided here once, so the isHaAlive value passed in fixes which panels exist
	 * for the dialog's whole life.
	 */
	public DlgServerProperties(Window parent,boolean isHaAlive,int osType)
	{
		super(parent);
		this.osType=osType;
		putComponent(isHaAlive);
	}

	private void putComponent(boolean isHaAlive)
	{
		if(RoseConst.isOemHIK)
		{
			tbPnl.setUI(UIFactories.createTabedPanelUI());
		}
		tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_GENERAL"),pnlGenerate);

		if (isHaAlive)
		{
			pnlLicense = new PanelSrvOptLicense();
			if(RoseConst.ONLY_SUPPORT_CENTER_LIC)
			{
				pnlLicense.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
			}
			tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_LICENSE"),pnlLicense);
		}

		tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_DISK"),pnlDisk);
		tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_NETWORK"),pnlNetwork);
		tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_PAGEFILE"),pnlBuffer);

		// The safe tab needs all three conditions: osType 0, a live HA and shared-disk support.
		if(0==osType)
		{
			if (isHaAlive&&RoseConst.isSupportShareDisk)
			{
				pnlSafe = new PanelSrvSafe();
				tbPnl.add(GuiLanguageTools.getResource("DLG_SRV_PPT_SAFE_TAB"), pnlSafe);
			}
		}

		// pnlLog is always constructed, but it is only shown, loaded, validated and committed when
		// this flag is set.
		if(RoseConst.isSupportViewServerLog)
		{
			tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_LOGFILE"),pnlLog);
		}

		if (isHaAlive&&RoseConst.isSupportSysersMonitor)
		{
				pnlResMonCfg = new PanelResMonConfig(this);
				if(RoseConst.isOemHIK)
				{
					pnlResMonCfg.setPreferredSize(new Dimension(515,550)) ;
				}
			tbPnl.add(GuiLanguageTools.getResource("TABTITLE_SERVER_OPTIONS_RESOURCE_MONITOR"), pnlResMonCfg);
		}

		// Must run before the button panel is filled, because btnOK and btnCancel stay null until
		// initButtons creates them.
		initButtons();

		Container c = getContentPane();
		c.setLayout(new GridBagLayout());
		c.add(tbPnl, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
		JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,0));
		btnPnl.add(btnOK);
		btnPnl.add(btnCancel);
	    c.add(btnPnl, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5),0,0));

	    setTitle(GuiLanguageTools.getResource("DLG_TITLE_SERVER_OPTIONS"));
	    setResizable(false);
		setModal(true);
		getRootPane().setDefaultButton(btnOK);
		int width = DLG_WIDTH;
		int height = DLG_HEIGHT;
		// With the OEM flag, the size follows the packed preferred size plus 12 px of height.
		// Otherwise the width is 515 and the height is 600 or 625 depending on osType.
		if(RoseConst.isOemHIK)
		{
			Dimension size = getPreferredSize();
			width = (int)size.getWidth();
			height = (int)(size.getHeight()+12);
		}
		else
		{
			height = (0==osType) ? DLG_HEIGHT : 625;
		}
		setSize(width,height);
	}

	private void initButtons()
	{
		btnOK = new JButton(GuiLanguageTools.getResource("BTN_OK"));
		btnOK.setMnemonic('O');
		btnOK.addActionListener(this);
		btnCancel = new JButton(GuiLanguageTools.getResource("BTN_CANCEL"));
		btnCancel.setMnemonic('C');
		btnCancel.addActionListener(this);
	}

	/**
	 *
	 * @param ioServerId Integer
	 * @param canModify Boolean
	 * @return boolean
	 */
	public boolean initialize(Integer ioServerId,Boolean canModify)
	{
		// A non-modifiable view can still be browsed and cancelled, but it cannot be committed.
		btnOK.setEnabled(canModify);
		pnlGenerate.initialize(ioServerId);
		if (null != pnlLicense)
		{
			pnlLicense.initialize(ioServerId);
		}
		pnlDisk.initialize(ioServerId);

		// pnlGenerate must be initialized first, because the network panel is fed its network card
		// list.
		pnlNetwork.initialize(ioServerId,pnlGenerate.getNetworkCardList());

		pnlBuffer.initialize(ioServerId);

		if(RoseConst.isSupportViewServerLog)
		{
			pnlLog.initialize(ioServerId);

		}
		if (null != pnlSafe)
		{
			pnlSafe.initialize(ioServerId);
		}


		if (null != pnlResMonCfg)
		{
			pnlResMonCfg.initialize(ioServerId);
		}
		// Showing is deferred, so initialize returns true at once, even though the modal
		// setVisible later blocks until the dialog closes.
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				RoseTools.toCenter(DlgServerProperties.this);
				DlgServerProperties.this.setVisible(true);
			}
		});
		return true;
	}



	public void commit()
	{
		// The log, safe and resource-monitor commits run unconditionally before the chain below.
		// The chain short-circuits: if pnlGenerate.commit fails, the disk, network and buffer
		// panels are not committed.
		boolean commitLog = true;
		if(RoseConst.isSupportViewServerLog)
		{
			commitLog = pnlLog.commit();
		}
		boolean commitSafe = (pnlSafe == null) ? true : pnlSafe.commit();
		boolean commitResMon = (pnlResMonCfg == null) ? true : pnlResMonCfg.commit();
		if (pnlGenerate.commit()&&
		pnlDisk.commit()&&
		pnlNetwork.commit() &&
		pnlBuffer.commit() &&
		commitLog &&
		commitSafe &&
		commitResMon)
		{
			// When any commit returns false the dialog stays open, so the user can correct the
			// values and press OK again.
			dispose();
		}
	}

	/**
	 * Closes the dialog when Escape is pressed.
	 *
	 * @param keyID int
	 * @param keyCode int
	 * @param keyChar char
	 * @param source Object
	 */
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,
								   Object source)
	{
		switch (keyID)
		{
		case KeyEvent.KEY_PRESSED:
            switch(keyCode)
            {
            case KeyEvent.VK_ESCAPE:
                // Escape closes the dialog without committing anything.
                dispose();
                break;
            }
		}
	}

	/**
	 * getHelpPageIndex
	 *
	 * @return String
	 */
	public String getHelpPageIndex()
	{
		// Each panel field is compared by identity. Tabs that were never created have null fields,
		// and the selected component of a non-empty pane cannot match them.
		Component component = tbPnl.getSelectedComponent();

		if(component == pnlGenerate)
			return PRCCShowCurrentHelp.SERVER_OPTION_GENERAL;
		else if(component == pnlLicense)
			return PRCCShowCurrentHelp.SERVER_OPTION_LICENSE;
		else if(component == pnlDisk)
			return PRCCShowCurrentHelp.SERVER_OPTION_DISK;
		else if(component == pnlNetwork)
			return PRCCShowCurrentHelp.SERVER_OPTION_NETWORK;
		else if (component == pnlBuffer)
		{
			return (0==osType)?PRCCShowCurrentHelp.SERVER_OPTION_BUFFER:PRCCShowCurrentHelp.SERVER_OPTION_BUFFER_FOR_LINUX;
		}
		else if (component == pnlSafe)
		{
			return PRCCShowCurrentHelp.SERVER_OPTION_SAFE;
		}
		else if(component == pnlLog)
		{
			return pnlLog.getHelpPageIndex();
		}
		else if (component == pnlResMonCfg)
		{
			return PRCCShowCurrentHelp.SERVER_OPTION_SYSTEM_RESOURCE_MONITOR;
		}
		// Reached only when the selected tab matches no known panel.
		return null;
	}

	/**
	 * actionPerformed
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == btnOK)
		{
			boolean isLogValid = true;
			if(RoseConst.isSupportViewServerLog)
			{
				isLogValid = pnlLog.checkDataValid();
			}
			boolean isResMonValid = (pnlResMonCfg == null) ? true : pnlResMonCfg.checkValidate();
			// Only these three panels are checked before commit; the other panels report problems
			// through their own commit results.
			if (!isLogValid||
				!pnlDisk.isValide()||
				!isResMonValid)
				return;
			commit();
		}
		else if (source == btnCancel)
		{
			dispose();
		}
	}

}
