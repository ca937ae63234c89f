package extend;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFileChooser;

import sys.SysDefine;

/**
 * The program's file chooser: a JFileChooser whose parts all show in the program's font.
 */
public class RFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public RFileChooser() {
		super();
		// Runs once, over the parts present now. Parts the chooser builds later keep their own
		// font.
		setFontOfAll(this);
	}

	/**
	 * Recurses through every Container, so nested panels and their children get the font too.
	 */
	private static void setFontOfAll(Component comp) {
		comp.setFont(SysDefine.GLOABLE_FONT);
		if (comp instanceof Container) {
			for (Component child : ((Container) comp).getComponents()) {
				setFontOfAll(child);
			}
		}
	}
}
