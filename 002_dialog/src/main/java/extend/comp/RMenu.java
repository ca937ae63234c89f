package extend.comp;

import javax.swing.JMenu;

/**
 * A menu of the main window's menu bar (RMenuBar): its title is not opaque, so the menu bar's
 * background shows behind it.
 */
public class RMenu extends JMenu {
	private static final long serialVersionUID = 1L;

	public RMenu() {
		super();
		// Set once here; a later setOpaque(true) would cover the bar image.
		setOpaque(false);
	}
}
