package dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import entities.NtService;

/**
 * Chooses the services of a job that start at the same time: the ticked services get one priority
 * and move together to the place of the first of them, the others keep their order and their
 * groups; priorities are then counted again from 1. getData() is the new list, null when the
 * dialog was cancelled.
 */
public class DlgConcurrentNtService extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	/** The row chosen in the job's table and the rows that share its priority. */
	public static class ConcurrentParam {
		private int selectRow;
		private int concurrentPriority;
		private int concurrentStartRow;
		private int concurrentEndRow;

		public void setSelectRow(int selectRow) {
			this.selectRow = selectRow;
		}

		public void setConcurrentPriority(int concurrentPriority) {
			this.concurrentPriority = concurrentPriority;
		}

		public void setConcurrentStartRow(int concurrentStartRow) {
			this.concurrentStartRow = concurrentStartRow;
		}

		public void setConcurrentEndRow(int concurrentEndRow) {
			this.concurrentEndRow = concurrentEndRow;
		}
	}

	private JLabel lbDes = new JLabel();
	/**
	 * The row that cannot be unticked; -1 means none, so every tick can change.
	 */
	private int fixedRow = -1;
	private DefaultTableModel model = new DefaultTableModel(0, 3) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			// Only the tick column can be edited, and the chosen row always stays ticked.
			return 0 == column && row != fixedRow;
		}

		public Class<?> getColumnClass(int column) {
			// Boolean in column 0 makes the table draw and edit it as a check box.
			return 0 == column ? Boolean.class : Object.class;
		}
	};
	private List<NtService> services = new ArrayList<NtService>();
	private List<NtService> result = null;

	public DlgConcurrentNtService(JDialog owner) {
		super(owner);
		JTable table = new JTable(model);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(380, 240));
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(lbDes, BorderLayout.NORTH);
		pnl.add(sp, BorderLayout.CENTER);
		putComponent(pnl, "DLG_TITLE_CONCURRENT_NT_SERVICE", new Object[][] { { lbDes, "LB_CONCURRENT_NT_SERVICE_DES" } });
		model.setColumnIdentifiers(new Object[] { "", GuiLanguageTools.getResource("LB_NAME"),
				GuiLanguageTools.getResource("LB_PRIVATE_NET_PRIORITY") });
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		pack();
	}

	/**
	 * @param param the chosen row and its group, which start ticked; null when no row is chosen
	 * @param list the services in the order of the job's table
	 */
	public void setData(ConcurrentParam param, List<NtService> list) {
		services = list;
		if (null != param) {
			fixedRow = param.selectRow;
		}
		for (int row = 0; row < list.size(); row++) {
			boolean ticked = null != param && row >= param.concurrentStartRow && row <= param.concurrentEndRow
					&& list.get(row).getPriority() == param.concurrentPriority;
			// The chosen row starts ticked even when its priority is outside its group's.
			model.addRow(new Object[] { ticked || row == fixedRow, list.get(row), list.get(row).getPriority() });
		}
	}

	private boolean isTicked(int row) {
		return Boolean.TRUE.equals(model.getValueAt(row, 0));
	}

	@Override
	protected void doOk() {
		int first = -1;
		// first stays -1 when nothing is ticked; every row then keeps its place and its group.
		for (int row = 0; row < services.size() && first < 0; row++) {
			first = isTicked(row) ? row : -1;
		}
		List<NtService> order = new ArrayList<NtService>();
		List<Integer> rows = new ArrayList<Integer>();
		for (int row = 0; row < services.size(); row++) {
			// All ticked rows go in at the place of the first one; later ticked rows are skipped
			// by the else below.
			if (row == first) {
				for (int t = row; t < services.size(); t++) {
					if (isTicked(t)) {
						rows.add(t);
					}
				}
			} else if (!isTicked(row)) {
				rows.add(row);
			}
		}
		// count the priorities again: the ticked ones share one, the others keep their groups
		int priority = 0;
		int lastOld = -1;
		boolean groupDone = false;
		int[] newPriority = new int[rows.size()];
		// Example: old priorities 1,2,2,3 with rows 0 and 3 ticked give the order 0,3,1,2 and the
		// new priorities 1,1,2,2.
		for (int i = 0; i < rows.size(); i++) {
			NtService service = services.get(rows.get(i));
			if (isTicked(rows.get(i))) {
				if (!groupDone) {
					priority++;
					groupDone = true;
				}
				// After the ticked group, the next unticked row always starts a new priority, even
				// when its old one matches a row before the group.
				lastOld = -1;
			} else if (service.getPriority() != lastOld) {
				priority++;
				lastOld = service.getPriority();
			}
			newPriority[i] = priority;
			order.add(service);
		}
		// The services are changed in place; this happens only on OK, so a cancel leaves their
		// priorities as they were.
		for (int i = 0; i < order.size(); i++) {
			order.get(i).setPriority(newPriority[i]);
		}
		result = order;
		close(true);
	}

	public List<NtService> getData() {
		return result;
	}
}
