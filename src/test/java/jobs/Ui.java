package jobs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Works the program's windows as a user does, from the test thread: finds shown windows and their
 * components, clicks buttons, menu items and pop-up items, fills fields. A click that may open a
 * modal dialog runs later on the event thread, so the test thread can answer the dialog.
 */
public class Ui {
	/** how long a window or a state is waited for */
	static final long WAIT_MS = 20000;

	public interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * On the event thread c runs at once, since invokeAndWait there throws. An exception from c is
	 * rethrown on the calling thread as it is.
	 */
	static <T> T edt(final Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return c.call();
		}
		final Object[] r = new Object[1];
		final Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					r[0] = c.call();
				} catch (Exception x) {
					e[0] = x;
				}
			}
		});
		if (e[0] != null) {
			throw e[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Waits until the check holds; fails with what after WAIT_MS. */
	static void waitFor(String what, Check check) throws Exception {
		// Checks every 100 ms until WAIT_MS has passed. An exception or failed assert in the check
		// counts as not yet; the last one goes into the failure message with the titles of every
		// shown window.
		long end = System.currentTimeMillis() + WAIT_MS;
		Throwable last = null;
		while (System.currentTimeMillis() < end) {
			try {
				if (check.holds()) {
					return;
				}
			} catch (Exception e) {
				last = e;
			} catch (AssertionError e) {
				last = e;
			}
			Thread.sleep(100);
		}
		StringBuilder windows = new StringBuilder();
		for (Window w : shown()) {
			windows.append(" \"").append(title(w)).append('"');
		}
		throw new AssertionError("waited in vain: " + what + (last == null ? "" : " (" + last + ")") + "; shown:"
				+ windows);
	}

	static String title(Window w) {
		// Windows that are neither frames nor dialogs get an empty title, so only an empty title
		// can find them.
		return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
	}

	/** The shown windows, newest last. */
	static List<Window> shown() throws Exception {
		return edt(new Callable<List<Window>>() {
			public List<Window> call() {
				List<Window> l = new ArrayList<Window>();
				for (Window w : Window.getWindows()) {
					if (w.isShowing()) {
						l.add(w);
					}
				}
				return l;
			}
		});
	}

	/** The newest shown window of that title, or null. */
	static Window find(String title) throws Exception {
		List<Window> l = shown();
		// Searched from the end, so the newest of windows of equal title wins, such as a second
		// Error box.
		for (int i = l.size() - 1; i >= 0; i--) {
			if (title.equals(title(l.get(i)))) {
				return l.get(i);
			}
		}
		return null;
	}

	/** Waits for a shown window of that title. */
	static Window window(final String title) throws Exception {
		final Window[] w = new Window[1];
		waitFor("window \"" + title + "\"", new Check() {
			public boolean holds() throws Exception {
				return (w[0] = find(title)) != null;
			}
		});
		return w[0];
	}

	/** The texts of a message box's labels. */
	static String text(Container w) throws Exception {
		StringBuilder b = new StringBuilder();
		for (javax.swing.JLabel l : all(w, javax.swing.JLabel.class)) {
			b.append(l.getText() == null || "null".equals(l.getText()) ? "" : l.getText() + " ");
		}
		return b.toString().trim();
	}

	/** Fails when an error box shows. */
	static void noError() throws Exception {
		Window e = find("Error");
		if (e != null) {
			throw new AssertionError("error shown: " + text(e));
		}
	}

	/** Waits until no window of that title shows. */
	static void closed(final String title) throws Exception {
		waitFor("window \"" + title + "\" closed", new Check() {
			public boolean holds() throws Exception {
				return find(title) == null;
			}
		});
	}

	/** The components of a type in a container, in the order they are laid out. */
	static <T> List<T> all(final Container root, final Class<T> type) throws Exception {
		return edt(new Callable<List<T>>() {
			public List<T> call() {
				List<T> l = new ArrayList<T>();
				collect(root, type, l);
				return l;
			}
		});
	}

	private static <T> void collect(Component c, Class<T> type, List<T> l) {
		if (type.isInstance(c)) {
			l.add(type.cast(c));
		}
		// A JMenu keeps its items in its pop-up menu, not among its children. They are walked here
		// so that button() can find menu items.
		if (c instanceof JMenu) {
			for (Component k : ((JMenu) c).getMenuComponents()) {
				collect(k, type, l);
			}
		} else if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				collect(k, type, l);
			}
		}
	}

	/** The i-th showing component of a type in a container. */
	static <T extends Component> T get(Container root, Class<T> type, int i) throws Exception {
		List<T> l = new ArrayList<T>();
		for (T c : all(root, type)) {
			// Hidden components are skipped, so index i counts showing ones only, from 0 in layout
			// order.
			if (c.isShowing()) {
				l.add(c);
			}
		}
		if (l.size() <= i) {
			throw new AssertionError("no " + type.getSimpleName() + " #" + i + " in " + root.getClass().getName());
		}
		return l.get(i);
	}

	/** The showing button, check box or menu item of that text in a container. */
	static AbstractButton button(Container root, String text) throws Exception {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			// A menu item is accepted while not showing, since items of a closed menu never show.
			if (text.equals(b.getText()) && (b.isShowing() || b instanceof JMenuItem)) {
				return b;
			}
		}
		throw new AssertionError("no button \"" + text + "\" in " + root.getClass().getName());
	}

	/** Clicks it on the event thread, later: a modal dialog it opens can be answered. */
	static void click(final AbstractButton b) throws Exception {
		// Enabled is checked first, so that a click on a disabled button fails here and not later
		// in a vain wait.
		if (!edt(new Callable<Boolean>() {
			public Boolean call() {
				return b.isEnabled();
			}
		})) {
			throw new AssertionError("\"" + b.getText() + "\" is disabled");
		}
		// doClick runs later, not inside invokeAndWait: a modal dialog it opens would block this
		// thread until answered.
		later(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
		// The pause lets the click begin before the next step looks for its result.
		Thread.sleep(100);
	}

	static void click(Container root, String text) throws Exception {
		click(button(root, text));
	}

	/** Waits for a window of that title and clicks one of its buttons. */
	static void answer(String title, String button) throws Exception {
		click(window(title), button);
	}

	/** Types text into a field and leaves it, as a user does. */
	static void type(final JTextComponent t, final String text) throws Exception {
		edt(new Callable<Void>() {
			public Void call() {
				// setText alone does not mean the field was left. The focus-lost listeners are
				// called directly, so fields that take their value on focus loss see the text.
				t.setText(text);
				for (java.awt.event.FocusListener l : t.getFocusListeners()) {
					l.focusLost(new java.awt.event.FocusEvent(t, java.awt.event.FocusEvent.FOCUS_LOST));
				}
				return null;
			}
		});
	}

	static void select(final AbstractButton b, final boolean on) throws Exception {
		edt(new Callable<Void>() {
			public Void call() {
				// Clicks only when the state differs, so selecting twice leaves it as asked.
				if (b.isSelected() != on) {
					b.doClick(0);
				}
				return null;
			}
		});
	}

	/** The item of the main window's menu bar under that path, e.g. "Job(A)", "Bring Online". */
	static JMenuItem menuItem(final JFrame main, final String... path) throws Exception {
		return edt(new Callable<JMenuItem>() {
			public JMenuItem call() {
				JMenuItem cur = null;
				// The last match of equal texts wins. getItem gives null for separators, which are
				// skipped.
				for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
					if (path[0].equals(main.getJMenuBar().getMenu(i).getText())) {
						cur = main.getJMenuBar().getMenu(i);
					}
				}
				for (int at = 1; at < path.length && cur != null; at++) {
					JMenu m = (JMenu) cur;
					cur = null;
					for (int i = 0; i < m.getItemCount(); i++) {
						if (m.getItem(i) != null && path[at].equals(m.getItem(i).getText())) {
							cur = m.getItem(i);
						}
					}
				}
				if (cur == null) {
					throw new AssertionError("no menu item " + java.util.Arrays.toString(path));
				}
				return cur;
			}
		});
	}

	/** Clicks a menu bar item once the rules of the focused box enable it. */
	static void menu(JFrame main, String... path) throws Exception {
		final JMenuItem item = menuItem(main, path);
		// The item is found once; then only its enabled state is polled, as the program enables
		// items by the focused box.
		waitFor(java.util.Arrays.toString(path) + " enabled", new Check() {
			public boolean holds() throws Exception {
				return enabled(item);
			}
		});
		click(item);
	}

	static boolean enabled(final Component c) throws Exception {
		return edt(new Callable<Boolean>() {
			public Boolean call() {
				return c.isEnabled();
			}
		});
	}

	/** Presses and releases a mouse button on a component, as a click on it. */
	static void mouse(final Component c, final boolean right) throws Exception {
		edt(new Callable<Void>() {
			public Void call() {
				int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
				int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
				// The click point is at most (20,10), nearer the middle on small components: a 30
				// by 12 box gets (15,6).
				int x = Math.min(20, c.getWidth() / 2), y = Math.min(10, c.getHeight() / 2);
				long now = System.currentTimeMillis();
				// Press and release both carry the pop-up flag, so a pop-up opens whether the look
				// and feel shows it on press or on release.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, right, button));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, mask, x, y, 1, right, button));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, mask, x, y, 1, false, button));
				return null;
			}
		});
		Thread.sleep(100);
	}

	/** Right-clicks a component and returns the item of the pop-up menu it shows, by path. */
	static JMenuItem popupItem(Component c, final String... path) throws Exception {
		mouse(c, true);
		return popupItem(path);
	}

	/** Right-clicks the first row of a tree that shows that text and returns the item of its pop-up menu. */
	static JMenuItem rowItem(final JTree t, final String row, final String item) throws Exception {
		edt(new Callable<Void>() {
			public Void call() {
				for (int i = 0; i < t.getRowCount(); i++) {
					if (row.equals(t.getPathForRow(i).getLastPathComponent().toString().trim())) {
						Rectangle r = t.getRowBounds(i);
						// The row is hit 5 pixels in from its left edge, halfway down its height.
						for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
							t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(),
									InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
						}
						return null;
					}
				}
				throw new AssertionError("no row " + row + " in the tree");
			}
		});
		return popupItem(item);
	}

	/** The item of a shown pop-up menu, by path. */
	static JMenuItem popupItem(final String... path) throws Exception {
		final JMenuItem[] item = new JMenuItem[1];
		waitFor("pop-up item " + path[path.length - 1], new Check() {
			public boolean holds() throws Exception {
				for (Window w : shown()) {
					for (JPopupMenu p : all(w, JPopupMenu.class)) {
						// Only pop-ups that show are searched, and a found item is kept: a later
						// pop-up without a match does not clear it.
						JMenuItem m = p.isShowing() ? inPopup(p, path, 0) : null;
						item[0] = m != null ? m : item[0];
					}
				}
				return item[0] != null;
			}
		});
		return item[0];
	}

	/** The shown item of a pop-up menu by path (a menu may hold hidden items of the same text). */
	private static JMenuItem inPopup(JPopupMenu p, String[] path, int at) {
		for (Component k : p.getComponents()) {
			// Hidden items are skipped, since a menu may hold several items of the same text.
			if (k instanceof JMenuItem && k.isVisible() && path[at].equals(((JMenuItem) k).getText())) {
				if (at == path.length - 1) {
					return (JMenuItem) k;
				}
				// A path element before the last must be a submenu; any other item ends the search
				// with null.
				if (k instanceof JMenu) {
					return inPopup(((JMenu) k).getPopupMenu(), path, at + 1);
				}
			}
		}
		return null;
	}

	/** Right-clicks a component and clicks an item of its pop-up menu. */
	static void popup(Component c, String... path) throws Exception {
		click(popupItem(c, path));
	}
}
