package model;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumnModel;

import language.GuiLanguageTools;

import sys.RoseConst;

/**
 * The table of the services a job starts (NtServicesManager): one row per service with the
 * columns 0 service (NtService), 1 start timeout, 2 stop timeout, 3 start type, 4 start order,
 * 5 priority. The timeouts and the start order can be edited, each within its range; the
 * priority is changed by moving rows (RowMoveParam).
 */
public class NtServiceTableModel extends ModelPartialReadonlyTable {
	private static final long serialVersionUID = 1L;

	private static final int COL_START_TIMEOUT = 1;
	private static final int COL_STOP_TIMEOUT = 2;
	private static final int COL_START_ORDER = 4;

	/** language keys of the column titles, and the titles used when a key has no text */
	private static final String[][] COLUMNS = {
			{ "TH_NT_SERVICE_NAME", "Service" },
			{ "TH_NT_SERVICE_START_TIMEOUT", "Start timeout (s)" },
			{ "TH_NT_SERVICE_STOP_TIMEOUT", "Stop timeout (s)" },
			{ "TH_NT_SERVICE_START_TYPE", "Start type" },
			{ "TH_NT_SERVICE_START_ORDER", "Start order" },
			{ "TH_NT_SERVICE_PRIORITY", "Priority" } };

	public NtServiceTableModel() {
		// Start timeout, stop timeout and start order are the only editable columns. Service,
		// start type and priority are read-only.
		super(new int[] { COL_START_TIMEOUT, COL_STOP_TIMEOUT, COL_START_ORDER });
		Object[] titles = new Object[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++) {
			String text = GuiLanguageTools.getResource(COLUMNS[i][0]);
			// A key without text falls back to the English title in COLUMNS.
			titles[i] = (null == text) ? COLUMNS[i][1] : text;
		}
		setColumnIdentifiers(titles);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Every column but the service holds Integer values, so the table renders and edits them
		// as numbers.
		return (0 == column) ? Object.class : Integer.class;
	}

	/**
	 * Sets the column widths of table (which shows this model) and the editors that keep the
	 * timeouts and the start order in their ranges.
	 */
	public void initTableView(JTable table) {
		// getColumn takes view positions. They must still match the model columns when this is
		// called, before the user can move columns.
		TableColumnModel columns = table.getColumnModel();
		columns.getColumn(0).setPreferredWidth(160);
		columns.getColumn(COL_START_TIMEOUT).setCellEditor(
				new RangeEditor(RoseConst.NT_SERVICE_START_TIME_OUT_MIN, RoseConst.NT_SERVICE_START_TIME_OUT_MAX));
		columns.getColumn(COL_STOP_TIMEOUT).setCellEditor(
				new RangeEditor(RoseConst.NT_SERVICE_STOP_TIME_OUT_MIN, RoseConst.NT_SERVICE_STOP_TIME_OUT_MAX));
		// The start order takes any non-negative int.
		columns.getColumn(COL_START_ORDER).setCellEditor(new RangeEditor(0, Integer.MAX_VALUE));
	}

	/**
	 * Edits a whole number; a text that is no number in min..max is not taken (the editor stays
	 * open with a red border).
	 */
	private static class RangeEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		private final int min;
		private final int max;

		RangeEditor(int min, int max) {
			super(new JTextField());
			this.min = min;
			this.max = max;
			((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			((JTextField) getComponent()).setBorder(new LineBorder(Color.black));
			// The border is reset to black each time editing starts, which clears a red one left
			// by a refused value.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public Object getCellEditorValue() {
			// Gives an Integer, as getColumnClass declares, not the field's text. stopCellEditing
			// lets editing end only when this is not null.
			return getValue();
		}

		@Override
		public boolean stopCellEditing() {
			// Returning false keeps the editor open, and the table does not take the value.
			if (null == getValue()) {
				((JTextField) getComponent()).setBorder(new LineBorder(Color.red));
				return false;
			}
			return super.stopCellEditing();
		}

		/** the number in the editor, null when it is none or out of range */
		private Integer getValue() {
			try {
				// With min 0, " 15 " gives 15 because the text is trimmed. "-1" gives null, and so
				// does a number too large for an int, because parsing fails.
				int value = Integer.parseInt(((JTextField) getComponent()).getText().trim());
				return (value < min || value > max) ? null : Integer.valueOf(value);
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * What moving the priority group of the selected row up or down takes: the model rows of the
	 * selected group and of the group it passes, their priorities, where the selected group goes
	 * in the model and the view row to select afterwards.
	 */
	public static class RowMoveParam {
		/**
		 * The fields named Model are rows of the model. newSelViewIndex is a row of the view.
		 */
		private int selPriority;
		private int selPriorityModelStartIndex;
		private int selPriorityModelEndIndex;
		private int toPriority;
		private int toPriorityModelStartIndex;
		private int toPriorityModelEndIndex;
		private int toModelIndex;
		private int newSelViewIndex;

		public int getSelPriority() {
			return selPriority;
		}

		public void setSelPriority(int selPriority) {
			this.selPriority = selPriority;
		}

		public int getSelPriorityModelStartIndex() {
			return selPriorityModelStartIndex;
		}

		public void setSelPriorityModelStartIndex(int index) {
			this.selPriorityModelStartIndex = index;
		}

		public int getSelPriorityModelEndIndex() {
			return selPriorityModelEndIndex;
		}

		public void setSelPriorityModelEndIndex(int index) {
			this.selPriorityModelEndIndex = index;
		}

		public int getToPriority() {
			return toPriority;
		}

		public void setToPriority(int toPriority) {
			this.toPriority = toPriority;
		}

		public int getToPriorityModelStartIndex() {
			return toPriorityModelStartIndex;
		}

		public void setToPriorityModelStartIndex(int index) {
			this.toPriorityModelStartIndex = index;
		}

		public int getToPriorityModelEndIndex() {
			return toPriorityModelEndIndex;
		}

		public void setToPriorityModelEndIndex(int index) {
			this.toPriorityModelEndIndex = index;
		}

		public int getToModelIndex() {
			return toModelIndex;
		}

		public void setToModelIndex(int toModelIndex) {
			this.toModelIndex = toModelIndex;
		}

		public int getNewSelViewIndex() {
			return newSelViewIndex;
		}

		public void setNewSelViewIndex(int newSelViewIndex) {
			this.newSelViewIndex = newSelViewIndex;
		}
	}
}
