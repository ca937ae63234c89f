/*
 * Builds the popup menu for the left tree. It always offers a connect-server entry, and it adds
 * add, rename and delete group entries when host grouping is supported. The connect entry opens
 * DlgConnOrRmServer directly. The group entries send commands 100, 101 and 102 through the
 * inherited actionTBMCommand. setTBMResponser also records the node type and shows rename and
 * delete only for type 1.
 */
package view;

import Interface.InterfaceTBMResponser;

import dialog.DlgConnOrRmServer;

import gui.GuiMain;
import gui.MenyKey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import sys.RoseConst;

import util.RoseObject;
import util.RoseTools;

/**
 * Left tree pop menu. <BR>
 */
public class ViewPopMenuLeftTree extends RPopupMenuManager {

	/**
	 * Generated serial version ID.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final int OP_ADD_GROUP = 0;
	public static final int OP_RENAME_GROUP = 1;
	public static final int OP_DEL_GROUP = 2;
	private JMenuItem miConnClusSrv = new JMenuItem();
	/**
	 * Set as the connect item's mnemonic in putComponent: 'A' for HIK_MINI, otherwise 'C'.
	 */
	private char mnemonic = RoseConst.isOemHIK_MINI ? 'A':'C';
	private JMenuItem addItem = new JMenuItem();
	private JPopupMenu.Separator renameSeparator = new JPopupMenu.Separator();
	private JMenuItem renameItem = new JMenuItem();
	private JPopupMenu.Separator delSeparator = new JPopupMenu.Separator();
	private JMenuItem delItem = new JMenuItem();
	/**
	 * Stays -1 until setTBMResponser or setNodeType assigns a type.
	 */
	private int nodeType = -1;
	/**
	 * Coordinates kept for callers through the getters and setters; nothing in this class reads
	 * them.
	 */
	private int pointX;
	private int pointY;

	/**
	 * Class constructor.
	 */
	public ViewPopMenuLeftTree() {

		// installMutiLanguage, which also runs menu_key_setup, comes before putComponent, so the
		// setMnemonic calls in putComponent run after MenyKey.setup.
		installMutiLanguage() ;
		putComponent();
	}

	@Override
	public void setTBMResponser(int type, InterfaceTBMResponser TBMResponser) {
		super.setTBMResponser(type, TBMResponser);
		nodeType = type;
		// Only type 1 shows rename and delete with their separators; type 0, for example, hides
		// all four. When grouping is off these components are never added to the menu.
		boolean canModAndDel = 1 == type ;
		renameSeparator.setVisible(canModAndDel);
		renameItem.setVisible(canModAndDel);
		delSeparator.setVisible(canModAndDel);
		delItem.setVisible(canModAndDel);
	}

	public int getNodeType() {
		return nodeType ;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public int getPointX() {
		return pointX;
	}
	public void setPointX(int pointX) {
		this.pointX = pointX;
	}
	public int getPointY() {
		return pointY;
	}
	public void setPointY(int pointY) {
		this.pointY = pointY;
	}

	private void putComponent(){
		miConnClusSrv.setMnemonic(mnemonic);
		addItem.setMnemonic('A');
		renameItem.setMnemonic('R');
		delItem.setMnemonic('D');
		// The connect item is added in every case, and the group items only with
		// SUPPORT_GROUPING_HOST.
		this.add(miConnClusSrv);
		if(RoseConst.SUPPORT_GROUPING_HOST) {
			addSeparator();
			this.add(addItem);
			this.add(renameSeparator);
			this.add(renameItem);
			this.add(delSeparator);
			this.add(delItem);
		}
		addActionListen();
	}
	
	private void menu_key_setup(){
		RoseObject[] key_define={
          new RoseObject(miConnClusSrv,'C'),
          new RoseObject(addItem,'A'),
          new RoseObject(renameItem,'R'),
          new RoseObject(delItem,'D')
		} ;
		MenyKey.setup(key_define) ;			
	}
	
	public void installMutiLanguage(){
		Object[][] list={
				 {miConnClusSrv,"MI_POP_SERVER_CONN"},
				 {addItem,"MI_POP_ADD_GROUP"},
				 {renameItem,"MI_POP_RENAME"},
				 {delItem,"MI_POP_DELETE"}
			   };
		GuiLanguageTools.installMultiLanguage(list);
		menu_key_setup();		
	}

	/**
	 * Registers the action listener on each menu item.
	 */
	private void addActionListen() {

		SymAction lSymAction = new SymAction() ;
		miConnClusSrv.addActionListener(lSymAction);
		addItem.addActionListener(lSymAction);
		renameItem.addActionListener(lSymAction);
		delItem.addActionListener(lSymAction);
	
	}

	// 打开弹出式菜单
	public void showPopupMenu(Component co, int x, int y) {
		show(co, x, y);
	}
	
	//----------------------------------------------------------------------
	private void miConnServerActionPerfromed(ActionEvent e){
		// The owner is the main window and the dialog is centered on screen; dispose runs as soon
		// as setVisible returns.
		DlgConnOrRmServer dlg = new DlgConnOrRmServer(GuiMain.instance(),false);
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		dlg.dispose();
	}
	
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Sends the fixed group command numbers 100, 101 and 102; the connect item opens its
			// dialog instead of sending a command.
			Object obj = e.getSource() ;
				if (obj == miConnClusSrv) {
					miConnServerActionPerfromed(e);
				}else if(obj == addItem){
					actionTBMCommand(100) ; // add group
				}else if (obj == renameItem){
					actionTBMCommand(101) ; // rename group
				} else if (obj == delItem) {
					actionTBMCommand(102) ; // delete group
				}
		}
	}
}
