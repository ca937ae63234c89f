package zallavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rmbase.ResMonHost;
import rmdialog.RmDlgAddMonitorItem;
import rmintfpanel.ResMonConfig;
import rmstruct.RmDelMonitorItem;
import rmstruct.RmStructResMonSetting;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResMonitorList;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructSetMonitorResult;
import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;
import bridaza.RmSys;

/**
 * The settings path: a process item is added through the Add menu and its dialog, committed,
 * read back, removed, committed, and the host's list read back again.
 */
public class RmPnlSetMonitorItemTest {

	/** A host that keeps the items it is sent and answers from them. */
	static class ItemHost implements ResMonHost {
		final ArrayList<RmStructResMonitorItem> items = new ArrayList<RmStructResMonitorItem>();

		public int executeCommand(RseAbstractStruct send, RseStructByte recv) {
			RmStructResSysCmd cmd = new RmStructResSysCmd();
			cmd.toObject(send.toByteArray());
			RseAbstractStruct reply = null;
			switch (cmd.getCommand()) {
			case 262:
				RmStructResMonitorItem item = (RmStructResMonitorItem) cmd.readData(new RmStructResMonitorItem());
				assertTrue(item.isNew());
				items.add(item);
				RmStructSetMonitorResult result = new RmStructSetMonitorResult();
				result.setGuid(item.getGuid());
				reply = result;
				break;
			case 263:
				RmStructResMonitorList list = new RmStructResMonitorList();
				list.setMonitorItemList(new ArrayList<RmStructResMonitorItem>(items));
				reply = list;
				break;
			case 264:
				RmDelMonitorItem del = (RmDelMonitorItem) cmd.readData(new RmDelMonitorItem());
				for (int i = items.size() - 1; i >= 0; i--) {
					if (Arrays.equals(items.get(i).getGuid(), del.getGuid())) {
						items.remove(i);
					}
				}
				break;
			case 265:
				reply = new RmStructResMonSetting();
				break;
			case 272:
				break;
			default:
				return 65555;
			}
			recv.setByteArray(new RmStructResSysCmd(cmd.getCommand(), reply).toByteArray().getByteArray());
			return 0;
		}

		public String getHostName() {
			return "host1";
		}
	}

	static class Config implements ResMonConfig {
		public String getDefaultDataSavePath() {
			return "/sysres/data/";
		}

		public String[] getPrivateData() {
			return new String[] { "job1" };
		}

		public String[] getMountpointList() {
			return new String[] { "/mnt/data" };
		}
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = RmPnlSetMonitorItem.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) {
				return type.cast(comp);
			}
			if (comp instanceof Container) {
				T t = find((Container) comp, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void addedItemIsSetAndDeletedOnTheHost() throws Exception {
		RmSys.g_bAlreadyCheckVersion = false;
		final ItemHost host = new ItemHost();
		final Config config = new Config();
		final RmPnlSetMonitorItem[] pnl = new RmPnlSetMonitorItem[1];
		onEdt(new Runnable() {
			public void run() {
				RmPnlResMonConfig parent = new RmPnlResMonConfig();
				parent.initialize(host, config, null);
				pnl[0] = new RmPnlSetMonitorItem(parent);
				pnl[0].initialize(host, config, null);
			}
		});
		assertEquals(0, pnl[0].getMonitorItemList().getMonitorItemList().size());

		// Add > Process opens the modal dialog; it is filled in and confirmed from here.
		final AbstractButton menuProcess = (AbstractButton) field(pnl[0], "menuProcess");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				menuProcess.doClick();
			}
		});
		RmDlgAddMonitorItem dlg = null;
		for (int i = 0; i < 100 && dlg == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof RmDlgAddMonitorItem && w.isShowing()) {
					dlg = (RmDlgAddMonitorItem) w;
				}
			}
		}
		final RmDlgAddMonitorItem shown = dlg;
		onEdt(new Runnable() {
			public void run() {
				find(shown.getContentPane(), JTextField.class).setText("httpd");
				shown.getRootPane().getDefaultButton().doClick();
			}
		});

		final int[] ret = new int[1];
		onEdt(new Runnable() {
			public void run() {
				ret[0] = pnl[0].commit();
			}
		});
		assertEquals(1, ret[0]);
		assertEquals(1, host.items.size());
		RmStructResMonitorItem item = host.items.get(0);
		assertEquals(2, item.getMonitorType());
		assertEquals("httpd", item.getPrivateData());
		assertEquals(30 * 60, item.getInterval());
		assertFalse(RmSys.isInvalidGuid(item.getGuid()));

		// Read back, select the row and remove it.
		onEdt(new Runnable() {
			public void run() {
				pnl[0].initialize(host, config, null);
				assertEquals("httpd", pnl[0].getMonitorItemList().getMonitorItemList().get(0).getPrivateData());
				find(pnl[0], JTable.class).setRowSelectionInterval(0, 0);
				try {
					((AbstractButton) field(pnl[0], "btnRemove")).doClick();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				ret[0] = pnl[0].commit();
				pnl[0].initialize(host, config, null);
			}
		});
		assertEquals(1, ret[0]);
		assertEquals(0, host.items.size());
		assertEquals(0, pnl[0].getMonitorItemList().getMonitorItemList().size());
	}
}
