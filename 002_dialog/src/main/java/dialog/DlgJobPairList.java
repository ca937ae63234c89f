package dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_app_service_object;

import util.RoseString;

/**
 * Base of the dialogs that keep a list of pairs of jobs (bound jobs, mutually exclusive jobs): the
 * pairs in a table, two lists of jobs to make a new pair from, Add and Delete. A pair of a job
 * with itself or a pair already listed (either way round) is refused; OK hands the list to
 * commit.
 */
abstract class DlgJobPairList extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JComboBox<String> cbJob1 = new JComboBox<String>();
	private JComboBox<String> cbJob2 = new JComboBox<String>();
	private JButton btnAdd = new JButton();
	private JButton btnDelete = new JButton();
	/**
	 * Cells cannot be edited, so a pair changes only through Add and Delete, and the checks of
	 * addPair cover every row.
	 */
	protected DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable table = new JTable(model);

	DlgJobPairList(Window owner, String titleKey) {
		super(owner);
		JPanel pnlAdd = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlAdd.add(cbJob1);
		pnlAdd.add(cbJob2);
		pnlAdd.add(btnAdd);
		pnlAdd.add(btnDelete);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(420, 160));
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(sp, BorderLayout.CENTER);
		pnl.add(pnlAdd, BorderLayout.SOUTH);
		ActionListener listener = new ActionListener() {
			// One listener serves both buttons: any source other than Add is Delete, which does
			// nothing when no row is selected.
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == btnAdd) {
					addPair();
				} else if (table.getSelectedRow() >= 0) {
					model.removeRow(table.getSelectedRow());
				}
			}
		};
		btnAdd.addActionListener(listener);
		btnDelete.addActionListener(listener);
		putComponent(pnl, titleKey, new Object[][] { { btnAdd, "BTN_ADD" }, { btnDelete, "BTN_DELETE" } });
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("TH_JOB_PAIR_1"),
				GuiLanguageTools.getResource("TH_JOB_PAIR_2") });
		pack();
	}

	/** Puts the jobs that pairs can be made of in the two lists. */
	protected void setJobs(Vector<struct_app_service_object> jobs) {
		// A null vector leaves both lists empty. Each job goes into both lists, in the same order.
		for (int i = 0; null != jobs && i < jobs.size(); i++) {
			cbJob1.addItem(jobs.get(i).getName());
			cbJob2.addItem(jobs.get(i).getName());
		}
	}

	protected void addRow(String job1, String job2) {
		model.addRow(new Object[] { job1, job2 });
	}

	/** Shows the list only. */
	protected void setReadOnly() {
		cbJob1.setEnabled(false);
		cbJob2.setEnabled(false);
		btnAdd.setEnabled(false);
		btnDelete.setEnabled(false);
		// Cancel stays enabled, so the read-only list can still be closed.
		btnOk.setEnabled(false);
	}

	private void addPair() {
		String job1 = (String) cbJob1.getSelectedItem();
		String job2 = (String) cbJob2.getSelectedItem();
		String key = null;
		// A null pick (an empty list) gets the same-job message, as no pair can be made from it.
		if (null == job1 || null == job2 || RoseString.isEqual(job1, job2)) {
			key = "MSG_BOX_JOB_PAIR_SAME_JOB";
		} else if (indexOf(job1, job2) >= 0) {
			key = "MSG_BOX_JOB_PAIR_EXIST";
		}
		if (null != key) {
			Dlg.showMessage(this, GuiLanguageTools.getResource(key), 0, GuiLanguage.msgbox_title_error,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		addRow(job1, job2);
	}

	/** @return the row of the pair of the two jobs in either order, -1 when none */
	protected int indexOf(String job1, String job2) {
		for (int row = 0; row < model.getRowCount(); row++) {
			Object a = model.getValueAt(row, 0);
			Object b = model.getValueAt(row, 1);
			// equals is called on the arguments, so a null cell never throws. job1 and job2 must
			// not be null.
			if ((job1.equals(a) && job2.equals(b)) || (job1.equals(b) && job2.equals(a))) {
				return row;
			}
		}
		return -1;
	}

	@Override
	protected void doOk() {
		// A failed commit leaves the dialog open with its list, so the user can try again or
		// cancel.
		if (commit()) {
			close(true);
		}
	}

	/** Sends the list of pairs in the table to the server; false (after a message) when it failed. */
	protected abstract boolean commit();
}
