/*
 * Edits the process resources of one job and returns them as a StructProcRes: a table of process
 * command lines with an account for each, TCP and UDP port lists separated by ';', and two numeric
 * waits. initialize loads the account choices and the fields. The add and delete buttons change
 * the table. checkDataValid and then getStructProcRes read everything back. A flag list runs
 * parallel to the table rows and must gain or lose an entry with each row, because
 * getStructProcRes reads it by row index. Each public reader first ends any open cell edit, so
 * typed but uncommitted text is counted.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructProcData;
import struct.StructProcRes;
import struct.StructScriptAccounts;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;

/**
 * The process resources of a job or append application: the processes that must run (command
 * line and the account it runs under), the TCP and UDP ports that must answer (separated by ';'),
 * how long the processes may take to appear and how long a lost port is waited for.
 */
public class PanelProcRes extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/** most processes and most ports of each kind (counts are one byte) */
	private static final int MAX_COUNT = 255;

	private TitledBorder tProc = new TitledBorder("");
	/**
	 * Column 0 holds the command line and column 1 the account; the column headers are set in
	 * installMultiLanguage.
	 */
	private DefaultTableModel procModel = new DefaultTableModel(0, 2);
	private JTable tbProc = new JTable(procModel);
	private JButton btnAdd = new JButton();
	private JButton btnDel = new JButton();

	private TitledBorder tPort = new TitledBorder("");
	private JLabel lbTcp = new JLabel();
	private JLabel lbUdp = new JLabel();
	private RTextField2 tfTcp = new RTextField2();
	private RTextField2 tfUdp = new RTextField2();

	private JLabel lbProcTimeout = new JLabel();
	private JLabel lbErrDelay = new JLabel();
	private RTextField2 tfProcTimeout = new RTextField2(6);
	private RTextField2 tfErrDelay = new RTextField2(6);

	/**
	 * Editable, so an account the server does not offer can still be typed; it is used as the
	 * editor of the account column.
	 */
	private JComboBox<String> cbAccount = new JComboBox<String>();

	/** flags of the loaded processes by row; new rows get 2 (run in the background) */
	private List<Integer> procFlags = new ArrayList<Integer>();

	public PanelProcRes() {
		putComponents();
		installMultiLanguage();
	}

	private void putComponents() {
		tbProc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbProc.getTableHeader().setReorderingAllowed(false);
		cbAccount.setEditable(true);
		// Every account cell is edited through this one combo, so each offers the accounts that
		// initialize loaded last.
		tbProc.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbAccount));
		btnAdd.addActionListener(this);
		btnDel.addActionListener(this);

		// Port fields accept only digits and ';'. The length cap allows MAX_COUNT ports of up to
		// five digits plus a separator each, 255 * 6 = 1530 characters.
		for (RTextField2 tf : new RTextField2[] {tfTcp, tfUdp}) {
			tf.setIncludeLimit(false);
			tf.setLimitedCharacters("0123456789;".toCharArray());
			tf.setMaxInputLength(MAX_COUNT * 6);
		}
		tfProcTimeout.setInputRange(RoseConst.PROC_RES_WAIT_TIME_MIN, RoseConst.PROC_RES_WAIT_TIME_MAX, RoseConst.PROC_RES_WAIT_TIME_DEF);
		tfErrDelay.setInputRange(RoseConst.PROC_RES_ERR_DELAY_MIN, RoseConst.PROC_RES_ERR_DELAY_MAX, RoseConst.PROC_RES_ERR_DELAY_DEF);

		JPanel pnlProc = new JPanel(new GridBagLayout());
		pnlProc.setBorder(tProc);
		// The table spans the three rows beside the buttons; the empty label in row 2 takes the
		// vertical weight so the buttons stay at the top.
		pnlProc.add(new JScrollPane(tbProc), new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		pnlProc.add(btnAdd, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlProc.add(btnDel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlProc.add(new JLabel(), new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlProc.add(lbProcTimeout, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlProc.add(tfProcTimeout, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		JPanel pnlPort = new JPanel(new GridBagLayout());
		pnlPort.setBorder(tPort);
		pnlPort.add(lbTcp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(tfTcp, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(lbUdp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(tfUdp, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(lbErrDelay, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlPort.add(tfErrDelay, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		setLayout(new GridBagLayout());
		add(pnlProc, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		add(pnlPort, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{btnAdd, "BTN_ADD"},
			{btnDel, "BTN_DELETE"},
			{lbTcp, "LB_PROC_RES_TCP_PORT"},
			{lbUdp, "LB_PROC_RES_UDP_PORT"},
			{lbProcTimeout, "LB_PROC_RES_WAIT_TIME"},
			{lbErrDelay, "LB_PROC_RES_ERR_DELAY"},
			{tProc, "TB_PROC_RES_PROCESS"},
			{tPort, "TB_PROC_RES_PORT"},
		});
		// The headers go to the model, which owns the column identifiers, and are set after the
		// language install so they use the current resources.
		procModel.setColumnIdentifiers(new Object[] {
				GuiLanguageTools.getResource("TH_PROC_RES_PROCESS"),
				GuiLanguageTools.getResource("TH_PROC_RES_ACCOUNT")});
	}

	/**
	 * Shows procRes (defaults when null); the accounts of ioSrv are offered for the processes.
	 */
	public void initialize(StructProcRes procRes, IOServer ioSrv) {
		// The empty first item lets a process have no account; the list is rebuilt from the given
		// server on every call.
		cbAccount.removeAllItems();
		cbAccount.addItem("");
		StructScriptAccounts accounts = RoseSys.getScriptAccounts(ioSrv);
		if (null != accounts) {
			for (String account : accounts.getAccounts()) {
				cbAccount.addItem(account);
			}
		}

		procModel.setRowCount(0);
		procFlags.clear();
		// With no stored resources a blank structure is shown, with the error delay set explicitly
		// so its field starts at the RoseConst default.
		if (null == procRes) {
			procRes = new StructProcRes();
			procRes.setPortErrDelay(RoseConst.PROC_RES_ERR_DELAY_DEF);
		}
		StructProcData[] procList = procRes.getProcList();
		// Rows are taken up to getProcCount, not the array length, and none are taken when the
		// array is null; each row's flag goes to procFlags at the same index.
		for (int i = 0; null != procList && i < procRes.getProcCount(); i++) {
			procModel.addRow(new Object[] {procList[i].getScript(), procList[i].getAccount()});
			procFlags.add(procList[i].getScriptFlag());
		}
		tfTcp.setText(procRes.getTcpString());
		tfUdp.setText(procRes.getUdpString());
		tfProcTimeout.setText(String.valueOf(procRes.getProcTimeout()));
		tfErrDelay.setText(String.valueOf(procRes.getPortErrDelay()));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Ends any open cell edit first, so typed text is stored in the model before rows are
		// added or removed.
		stopEditing();
		if (e.getSource() == btnAdd) {
			// A 256th row is refused with an error message.
			if (procModel.getRowCount() >= MAX_COUNT) {
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSGBOX_PROC_RES_MAX_COUNT"), 0, GuiLanguage.msgbox_title_error, 0);
				return;
			}
			procModel.addRow(new Object[] {"", ""});
			// Keeps procFlags the same length as the model.
			procFlags.add(2);
			int row = procModel.getRowCount() - 1;
			tbProc.setRowSelectionInterval(row, row);
			// Opens the command-line cell of the new row so it can be typed at once.
			tbProc.editCellAt(row, 0);
			tbProc.requestFocusInWindow();
		} else if (e.getSource() == btnDel) {
			int row = tbProc.getSelectedRow();
			if (row >= 0) {
				procModel.removeRow(row);
				// remove(int) removes by index here, matching the row just removed from the model.
				procFlags.remove(row);
			}
		}
	}

	private void stopEditing() {
		if (tbProc.isEditing()) {
			tbProc.getCellEditor().stopCellEditing();
		}
	}

	private String cell(int row, int column) {
		Object value = procModel.getValueAt(row, column);
		// A null cell reads as "". Text is trimmed, so a command line of spaces counts as blank.
		return null == value ? "" : value.toString().trim();
	}

	/**
	 * True when no process and no port is given.
	 */
	public boolean isEmpty() {
		stopEditing();
		// Only the table and the two port fields count; the time fields are not looked at.
		return 0 == procModel.getRowCount() && RoseString.isNull(tfTcp.getText().trim())
				&& RoseString.isNull(tfUdp.getText().trim());
	}

	/**
	 * Every process needs its command line; the ports must be numbers 1..65535, at most 255 of
	 * each kind. Shows the first fault.
	 */
	public boolean checkDataValid() {
		stopEditing();
		// Rows are checked before the ports, and the first row with a blank command line is
		// selected.
		for (int i = 0; i < procModel.getRowCount(); i++) {
			if (RoseString.isNull(cell(i, 0))) {
				Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
				tbProc.setRowSelectionInterval(i, i);
				return false;
			}
		}
		if (null == parsePorts(tfTcp.getText())) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			tfTcp.requestFocusInWindow();
			return false;
		}
		if (null == parsePorts(tfUdp.getText())) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			tfUdp.requestFocusInWindow();
			return false;
		}
		// parseInt gives -1 for text that is not a number, so both negative and non-numeric input
		// such as "" or "12a" fail here.
		if (parseInt(tfProcTimeout.getText()) < 0 || parseInt(tfErrDelay.getText()) < 0) {
			Dlg.showMessage(this, GuiLanguage.msg_box_value_is_invalidate, 0, GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		return true;
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			// -1 marks unreadable text; callers treat any negative result as invalid.
			return -1;
		}
	}

	/**
	 * @return the ports of "80;443" (an empty array for no text), null when one is not a port or
	 *         there are too many
	 */
	private static int[] parsePorts(String text) {
		String trimmed = text.trim();
		// One trailing ';' is dropped, so "80;443;" reads as "80;443".
		if (trimmed.endsWith(";")) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		// Empty or blank text means no ports, not an error, and gives an empty array.
		if (RoseString.isNull(trimmed)) {
			return new int[0];
		}
		int[] ports;
		try {
			// A NumberFormatException from the split makes the whole text invalid.
			ports = StructProcRes.parseStr2Array(trimmed);
		} catch (NumberFormatException e) {
			return null;
		}
		// More than MAX_COUNT entries is refused; 256 ports return null.
		if (ports.length > MAX_COUNT) {
			return null;
		}
		for (int port : ports) {
			// Port 0 and values above 65535 are refused, so "0;80" returns null.
			if (port < 1 || port > 65535) {
				return null;
			}
		}
		return ports;
	}

	/**
	 * The process resources as entered; call checkDataValid first.
	 */
	public StructProcRes getStructProcRes() {
		stopEditing();
		StructProcRes procRes = new StructProcRes();
		List<StructProcData> procList = new ArrayList<StructProcData>();
		for (int i = 0; i < procModel.getRowCount(); i++) {
			StructProcData data = new StructProcData();
			data.setScript(cell(i, 0));
			data.setAccount(cell(i, 1));
			// The flag is read by row index, which relies on procFlags matching the model row for
			// row.
			data.setScriptFlag(procFlags.get(i));
			procList.add(data);
		}
		procRes.setProcList(procList);
		int[] tcp = parsePorts(tfTcp.getText());
		int[] udp = parsePorts(tfUdp.getText());
		// Both an empty list and an invalid one are stored as null, never as an empty array.
		procRes.setTcpPort(null == tcp || 0 == tcp.length ? null : tcp);
		procRes.setUdpPort(null == udp || 0 == udp.length ? null : udp);
		int timeout = parseInt(tfProcTimeout.getText());
		// A time that is not a number falls back to the RoseConst default instead of failing.
		procRes.setProcTimeout(timeout < 0 ? RoseConst.PROC_RES_WAIT_TIME_DEF : timeout);
		int delay = parseInt(tfErrDelay.getText());
		procRes.setPortErrDelay(delay < 0 ? RoseConst.PROC_RES_ERR_DELAY_DEF : delay);
		return procRes;
	}
}
