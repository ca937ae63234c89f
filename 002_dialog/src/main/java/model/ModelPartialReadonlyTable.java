package model;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells can be edited only in the columns it is made with (all of them when
 * made without); setEditable(false) makes all of it read-only (a preview).
 */
public class ModelPartialReadonlyTable extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	/** the columns that can be edited, null for all */
	private final int[] editableColumns;
	private boolean editable = true;

	/**
	 * Every cell can be edited.
	 */
	public ModelPartialReadonlyTable() {
		super();
		editableColumns = null;
	}

	/**
	 * @param editableColumns the only columns that can be edited, null for none (a table that is
	 *        only changed by the program)
	 */
	public ModelPartialReadonlyTable(int[] editableColumns) {
		super();
		// Null becomes an empty list, so no column can be edited. In the no-argument constructor,
		// null means all columns. The array is cloned so later changes by the caller do not alter
		// which columns are editable.
		this.editableColumns = (null == editableColumns) ? new int[0] : editableColumns.clone();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// setEditable(false) wins over the column list.
		if (!editable) {
			return false;
		}
		if (null == editableColumns) {
			return true;
		}
		for (int editableColumn : editableColumns) {
			if (editableColumn == column) {
				return true;
			}
		}
		return false;
	}
}
