/*
 * Two-item pop-up menu that reports the user's choice as a CmdType value to the ViewPairServerList
 * given by setParent. Until setParent is called, clicks do nothing. updateLanguage sets the item
 * texts; it is called from the constructor and again as a language observer.
 */
package view;

import Interface.LangauageObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import language.GuiLanguageTools;

/**
 * Pop-up menu of a cluster in the group list (ViewPairServerList): open the cluster's view, or
 * rename the cluster.
 */
public class ViewPopMenuViewPairServer extends JPopupMenu implements LangauageObserver
{
	private static final long serialVersionUID = 1L;

	/** the commands of the menu, handled by ViewPairServerList.popupAction */
	public enum CmdType
	{
		SWITCH_VIEW, MODIFY_CLUSTER_NAME
	}

	private JMenuItem miSwitchView = new JMenuItem();
	private JMenuItem miModifyName = new JMenuItem();
	private ViewPairServerList parent = null;

	public ViewPopMenuViewPairServer()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		updateLanguage();
	}

	private void jbInit() throws Exception
	{
		SymActionListener l = new SymActionListener();
		miSwitchView.addActionListener(l);
		miModifyName.addActionListener(l);
		// The mnemonics are fixed letters and are not taken from the language keys that
		// updateLanguage installs.
		miSwitchView.setMnemonic('O');
		miModifyName.setMnemonic('R');
		add(miSwitchView);
		addSeparator();
		add(miModifyName);
	}

	public void setParent(ViewPairServerList parent)
	{
		this.parent = parent;
	}

	@Override
	public void updateLanguage()
	{
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{miSwitchView, "MI_POP_SWITCH_VIEW"},
			{miModifyName, "MI_POP_RENAME"}
		});
	}

	class SymActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// With no parent set, the click is dropped.
			if (parent == null)
				return;
			if (e.getSource() == miSwitchView)
				parent.popupAction(CmdType.SWITCH_VIEW);
			else if (e.getSource() == miModifyName)
				parent.popupAction(CmdType.MODIFY_CLUSTER_NAME);
		}
	}
}
