package Event;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;
import extend.PRCCShowCurrentHelp;

/**
 * Listens to the key events of the whole program: each key pressed or released goes to the
 * window it happens in when that window takes keys (InterfaceKeyEvent); F1 opens the help page
 * of a window that has one (InterfaceHelpOnline).
 */
public class PRCCAwtEvent implements AWTEventListener {

	/**
	 * KEY_TYPED and all non-key events are dropped, so a window only ever gets pressed and
	 * released keys.
	 */
	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof KeyEvent)) {
			return;
		}
		KeyEvent e = (KeyEvent) event;
		if (e.getID() != KeyEvent.KEY_PRESSED && e.getID() != KeyEvent.KEY_RELEASED) {
			return;
		}
		Object source = e.getSource();
		Window window = null;
		if (source instanceof Window) {
			window = (Window) source;
		} else if (source instanceof Component) {
			// A key in a component that is in no window is dropped below.
			window = SwingUtilities.getWindowAncestor((Component) source);
		}
		if (window == null) {
			return;
		}
		// F1 pressed goes only to the help and never reaches the window's own handler; F1 released
		// still does.
		if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F1
				&& window instanceof InterfaceHelpOnline) {
			PRCCShowCurrentHelp.showCurrentHelpPage(((InterfaceHelpOnline) window).getHelpPageIndex());
			return;
		}
		if (window instanceof InterfaceKeyEvent) {
			((InterfaceKeyEvent) window).responeKeyboardEvent(e.getID(), e.getKeyCode(),
					e.getKeyChar(), source);
		}
	}
}
