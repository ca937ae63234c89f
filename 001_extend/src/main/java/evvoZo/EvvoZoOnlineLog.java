package evvoZo;

import base.InterfaceExtExec;

import drameFen.DrameFenTools;

import extend.lvComponent.LvComponentFactory;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import lvSys.LvSys;

import notify.InterfaceNotify;

import rseStruct.RseStructByte;

import valteVik.ValteVikDisplayListLog;
import valteVik.ValteVikLogInfo;
import valteVik.ValteVikLogRecord;

/**
 * The online log: the log messages servers send while the program runs, in the language chosen.
 * On a logon it loads that server's message texts (it is the log part's InterfaceNotify).
 */
public class EvvoZoOnlineLog implements InterfaceNotify
{
	/** The most messages kept; older ones are dropped. */
	public static final int MAX_LOG_COUNT = 1000;

	private static EvvoZoOnlineLog pnlOnlineLog = null;

	private JPanel pnl = (JPanel) LvComponentFactory.getComponent(JPanel.class);
	private DefaultListModel<ValteVikDisplayListLog> logs = new DefaultListModel<ValteVikDisplayListLog>();
	private JList<ValteVikDisplayListLog> list = new JList<ValteVikDisplayListLog>(logs);

	public static synchronized EvvoZoOnlineLog getPnlOnlineLog()
	{
		if (null == pnlOnlineLog)
		{
			pnlOnlineLog = new EvvoZoOnlineLog();
		}
		return pnlOnlineLog;
	}

	private EvvoZoOnlineLog()
	{
		pnl.setLayout(new BorderLayout());
		pnl.add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public JPanel getPanel()
	{
		return pnl;
	}

	/**
	 * Adds a message a server sent: data holds a ValteVikLogRecord.
	 */
	public void addOnlineLog(byte[] data, String serverName)
	{
		ValteVikLogRecord record = new ValteVikLogRecord();
		if (!record.toObject(new RseStructByte(data)))
		{
			return;
		}
		final ValteVikDisplayListLog log = record.getDisplayLog(serverName);
		log.setTimeString(record.getTimeString());
		log.installMutilLanguage();
		if (!log.shouldDisplay())
		{
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				logs.addElement(log);
				while (logs.size() > MAX_LOG_COUNT)
				{
					logs.remove(0);
				}
				list.ensureIndexIsVisible(logs.size() - 1);
			}
		});
	}

	/**
	 * Makes every message's text again in the current language.
	 */
	public void reloadMultiLanguage()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				for (int i = 0; i < logs.size(); i++)
				{
					logs.get(i).installMutilLanguage();
				}
				list.repaint();
			}
		});
	}

	/**
	 * EVENT_LOGON from a server (an InterfaceExtExec): loads its message texts when its log is one
	 * this viewer reads, so that its messages show in words.
	 */
	public void notifyEvent(Object source, int event)
	{
		if (EVENT_LOGON != event || !(source instanceof InterfaceExtExec))
		{
			return;
		}
		InterfaceExtExec exec = (InterfaceExtExec) source;
		ValteVikLogInfo logInfo = LvSys.getLogInfo(exec);
		if (LvSys.isValidVerionNumber(logInfo))
		{
			DrameFenTools.setInterface(exec);
			DrameFenTools.reload(logInfo);
		}
	}
}
