package extend.comp;

import gui.GuiMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

/**
 * The language button of the tool bar: it shows a menu of languages (JCheckBoxMenuItemEx) under
 * itself, the current language checked. Choosing another language switches the program to it
 * (GuiMain.reloadLanguage, which also saves the choice).
 */
public class LanguageButton extends RToolButton {
	private static final long serialVersionUID = 1L;

	private final JPopupMenu popupMenu = new JPopupMenu();
	private final ButtonGroup group = new ButtonGroup();
	/**
	 * -1 matches no item, so nothing is checked until setLanguageType is called.
	 */
	private int languageType = -1;

	public LanguageButton() {
		super();
	}

	/**
	 * Adds a language to the menu, after those added before.
	 */
	public void addMenuItem(final JCheckBoxMenuItemEx item) {
		popupMenu.add(item);
		group.add(item);
		// Items added after setLanguageType get their check mark here.
		item.setSelected(item.getLanguageType() == languageType);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int type = item.getLanguageType();
				// Choosing the language already in use does nothing and causes no reload.
				if (type == languageType) {
					return;
				}
				// The check marks are updated before the reload, so the menu already shows the new
				// language.
				setLanguageType(type);
				GuiMain.instance().reloadLanguage(type);
			}
		});
	}

	/**
	 * Checks the menu item of the current language (none when it has no item).
	 */
	public void setLanguageType(int languageType) {
		this.languageType = languageType;
		// Cleared first, so a type that has no item leaves every item unchecked.
		group.clearSelection();
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			Object comp = popupMenu.getComponent(i);
			// Other components of the menu, such as separators, are skipped.
			if (comp instanceof JCheckBoxMenuItemEx && ((JCheckBoxMenuItemEx) comp).getLanguageType() == languageType) {
				((JCheckBoxMenuItemEx) comp).setSelected(true);
			}
		}
	}

	/**
	 * Shows (under the button) or hides the menu of languages.
	 */
	public void setPopupMenuVisible(boolean visible) {
		// show needs the button on screen; otherwise the menu is hidden instead.
		if (visible && isShowing()) {
			popupMenu.show(this, 0, getHeight());
		} else {
			popupMenu.setVisible(false);
		}
	}
}
