/*
 * Builds a five-item popup menu for creating, modifying and deleting an arbitral disk and for
 * creating and deleting an Hbt, all wired to one listener. Each click passes a fixed id (70, 71,
 * 72, 30 or 40) to the inherited actionTBMCommand. setMenuVisable and setMenuEnabel accept the
 * same ids, with 0 meaning all five items. The constructor sets default texts, then mnemonics,
 * then language keys, in that order.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

/**
 * 视图面板中关于焦点状态下的右键选单的选单项
 */
public class ViewPopMenuFocusDetail extends RPopupMenuManager
{

    private static final long serialVersionUID = 1L;
	JMenuItem miCreateArbitralDisk = new JMenuItem();
	JMenuItem miModifyArbitralDisk = new JMenuItem();
	JMenuItem miDeleteArbitralDisk = new JMenuItem();
	
	private JMenuItem miCreateHbt = new JMenuItem();
	private JMenuItem miDeleteHbt = new JMenuItem();
	
	public ViewPopMenuFocusDetail()
	{
	    // A single listener is shared by all five items and tells them apart by event source.
	    SymActionListener symAction=new SymActionListener();
		miCreateArbitralDisk.setText("create");
		miModifyArbitralDisk.setText("modify");
		miDeleteArbitralDisk.setText("delete");
		miCreateHbt.setText("Create");
		miDeleteHbt.setText("Delete");
		
		miCreateArbitralDisk.setVisible(true);
		miModifyArbitralDisk.setVisible(true);
		miDeleteArbitralDisk.setVisible(true);
		miCreateHbt.setVisible(true);
		miDeleteHbt.setVisible(true);
		
		miCreateArbitralDisk.addActionListener(symAction);
		miModifyArbitralDisk.addActionListener(symAction);
		miDeleteArbitralDisk.addActionListener(symAction);
		miCreateHbt.addActionListener(symAction);
		miDeleteHbt.addActionListener(symAction);
		
		add(miCreateArbitralDisk);
		add(miModifyArbitralDisk);
		add(miDeleteArbitralDisk);
		add(miCreateHbt);
		add(miDeleteHbt);
		
		setMenuKey();
		initMutilLanguge();
	}

	private void setMenuKey()
	{
		// The Hbt items reuse the mnemonics 'C' and 'D' of the create and delete disk items.
		miCreateArbitralDisk.setMnemonic('C');
		miModifyArbitralDisk.setMnemonic('M');
		miDeleteArbitralDisk.setMnemonic('D');
		miCreateHbt.setMnemonic('C');
		miDeleteHbt.setMnemonic('D');
	}
	
	public void initMutilLanguge()
	{
		// Both Hbt items are mapped to the create and delete arbitral disk keys rather than keys
		// of their own.
		Object [][] list = {
				{miCreateArbitralDisk,"MI_CREATE_ARBITRAL_DISK"},
				{miModifyArbitralDisk,"MI_MODIFY_ARBITRAL_DISK"},
				{miDeleteArbitralDisk,"MI_DELETE_ARBITRAL_DISK"},
				{miCreateHbt,"MI_CREATE_ARBITRAL_DISK"},
				{miDeleteHbt,"MI_DELETE_ARBITRAL_DISK"}
				
		};
		
		GuiLanguageTools.installMultiLanguage(list);	
	}
	
	public void setMenuVisable(int menuId, boolean isVisable)
	{
		// Unknown ids fall to default and change nothing; id 0 affects all five items at once, so
		// setMenuVisable(0, false) hides every item.
		switch(menuId)
		{
			case 0:				
				miCreateArbitralDisk.setVisible(isVisable);
				miModifyArbitralDisk.setVisible(isVisable);
				miDeleteArbitralDisk.setVisible(isVisable);
				miCreateHbt.setVisible(isVisable);
				miDeleteHbt.setVisible(isVisable);
				break;
				
			case 70:
				miCreateArbitralDisk.setVisible(isVisable);
				break;
			case 72:
				miDeleteArbitralDisk.setVisible(isVisable);
				break;
			case 71:
				miModifyArbitralDisk.setVisible(isVisable);
				break;
			case 30:
				miCreateHbt.setVisible(isVisable);
				break;
	
			case 40:
				miDeleteHbt.setVisible(isVisable);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Takes the same ids as setMenuVisable, so one id controls both the visibility and the enabled
	 * state of an item.
	 */
	public void setMenuEnabel(int menuId, boolean isEnable)
	{
		switch(menuId)
		{
			case 0:				
				miCreateArbitralDisk.setEnabled(isEnable);
				miModifyArbitralDisk.setEnabled(isEnable);
				miDeleteArbitralDisk.setEnabled(isEnable);
				miCreateHbt.setEnabled(isEnable);
				miDeleteHbt.setEnabled(isEnable);
				break;
				
			case 70:
				miCreateArbitralDisk.setEnabled(isEnable);
				break;
			case 72:
				miDeleteArbitralDisk.setEnabled(isEnable);
				break;
			case 71:
				miModifyArbitralDisk.setEnabled(isEnable);
				break;
			case 30:
				miCreateHbt.setEnabled(isEnable);
				break;
	
			case 40:
				miDeleteHbt.setEnabled(isEnable);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 *监听器，检查用户操作对视图面板中关于焦点状态下的右键选单的动作并作相应的反应 
	 */
	class SymActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			// Sources are compared by reference; an event from any other component triggers no
			// command.
			Object source = e.getSource();
		    if(source == miCreateArbitralDisk){
		        actionTBMCommand(70);
		    }
		    else if(source == miDeleteArbitralDisk){
		        actionTBMCommand(72);
		    }
		    else if(source == miModifyArbitralDisk)
		    {
		        actionTBMCommand(71);
		    }	
		    else if(source == miCreateHbt)
		    {
		        actionTBMCommand(30);
		    }
		    else if(source == miDeleteHbt)
		    {
		        actionTBMCommand(40);
		    }
		}		
	}
}
