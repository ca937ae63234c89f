/*
 * Builds a two-item pop-up menu and sends both item clicks through one listener to
 * RPopupMenuManager's command handler, as command number 30 or 40. setTBMEnable maps the same
 * numbers back to the items, so the caller can enable or disable each one by command.
 */
package view;

import gui.MenyKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import util.RoseObject;

/**
 * Pop-up menu of a private network view (ViewAtomicPrivateNet): create a private network (command
 * 30) and delete this one (command 40).
 */
public class ViewPopMenuPrivateNet extends RPopupMenuManager
{
	private static final long serialVersionUID = 1L;

	private JMenuItem mi_create = new JMenuItem();
	private JMenuItem mi_delete = new JMenuItem();

	public ViewPopMenuPrivateNet()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		installMutiLanguage();
	}

	private void jbInit() throws Exception
	{
		SymActionListener l = new SymActionListener();
		// These English texts are replaced by installMutiLanguage, which the constructor calls
		// after jbInit.
		mi_create.setText("Create Private Network");
		mi_create.addActionListener(l);
		mi_delete.setText("Delete");
		mi_delete.addActionListener(l);
		add(mi_create);
		addSeparator();
		add(mi_delete);
	}

	public void installMutiLanguage()
	{
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{mi_create, "MN_POP_CREATE_PRIVATE_NET"},
			{mi_delete, "MI_POP_DELETE"}
		});
		MenyKey.setup(new RoseObject[] {
			new RoseObject(mi_create, 'C'),
			new RoseObject(mi_delete, 'D')
		});
	}

	@Override
	public void setTBMEnable(int id, boolean enable)
	{
		switch (id)
		{
		case 30:
			mi_create.setEnabled(enable);
			break;
		case 40:
			mi_delete.setEnabled(enable);
			break;
		// Any other command id is ignored, so the menu's items keep their state.
		default:
			break;
		}
	}

	class SymActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == mi_create)
				actionTBMCommand(30);
			else if (e.getSource() == mi_delete)
				actionTBMCommand(40);
		}
	}
}
