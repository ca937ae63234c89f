import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import gui.GuiMain;

import org.junit.Test;

public class ControlCenterStartTest {

	@Test
	public void programStartsWithItsMainWindowAndMenus() throws Exception {
		final List<Throwable> failures = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				failures.add(e);
			}
		});
		ControlCenter.main(new String[0]);

		final GuiMain[] main = new GuiMain[1];
		for (int i = 0; i < 300 && main[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Frame f : Frame.getFrames()) {
						if (f instanceof GuiMain && f.isVisible()) {
							main[0] = (GuiMain) f;
						}
					}
				}
			});
		}
		assertNotNull("the main window was not shown", main[0]);
		final JMenuBar[] bar = new JMenuBar[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bar[0] = main[0].getJMenuBar();
			}
		});
		assertNotNull(bar[0]);
		assertTrue("menus: " + bar[0].getMenuCount(), bar[0].getMenuCount() >= 7);
		for (int i = 0; i < bar[0].getMenuCount(); i++) {
			assertTrue("menu " + i + " has no text", bar[0].getMenu(i).getText().trim().length() > 0);
		}
		Thread.sleep(1000);
		assertTrue("exception on the event thread: " + failures, failures.isEmpty());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}
}
