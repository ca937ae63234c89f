package panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import server.IOServer;
import server.IOServerManager;

import util.RoseObject;

/**
 * The list of servers an add or remove takes along (the servers related to the one chosen):
 * each item a RoseObject with the server name in tag_s and the IOServer in tag_o, shown with the
 * server's state icon.
 */
public class PanelServerList extends JPanel {
	private static final long serialVersionUID = 1L;

	private DefaultListModel<RoseObject> model = new DefaultListModel<RoseObject>();
	private JList<RoseObject> lstServer = new JList<RoseObject>(model);

	public PanelServerList() {
		lstServer.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel lb = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Only items holding an IOServer get a state icon. Any other value is drawn by the
				// default renderer alone.
				if (value instanceof RoseObject && ((RoseObject) value).tag_o instanceof IOServer) {
					IOServerManager mgr = IOServerManager.getInstance();
					// The state is read each time a row is painted, so a repaint shows the
					// server's current state.
					lb.setIcon(mgr.getServerStateIcon(mgr.getServerState((IOServer) ((RoseObject) value).tag_o)));
				}
				return lb;
			}
		});
		setLayout(new BorderLayout());
		add(new JScrollPane(lstServer), BorderLayout.CENTER);
	}

	/**
	 * Adds one server. Callers may run on a worker thread, so the model is changed on the event
	 * thread.
	 */
	public void addElement(final RoseObject item) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.addElement(item);
			}
		});
	}

	public void clear() {
		// Clearing is queued like adding. A clear followed by adds from the same thread therefore
		// runs in that order, since invokeLater keeps the order of posting.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.clear();
			}
		});
	}
}
