/*
 * Shows a table of NT services and edits it through buttons for add, delete, move up, move down
 * and concurrency. The table model and the data live in NtServicesManager; this panel mostly
 * forwards its public data calls to that manager and turns button clicks or Enter presses into
 * manager calls. Rows are grouped by the priority value in view column 5, and rows that share a
 * priority form one group that Up and Down move as a whole. Pending cell edits are committed
 * before data is read, cleared or validated. Button enablement follows the current selection and
 * the editable flag.
 */
package panel;

import dialog.DlgConcurrentNtService;
import dialog.DlgSelectAppService;

import entities.NtService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.GuiLanguageTools;

import manager.NtServicesManager;

import model.NtServiceTableModel;

import server.IOServer;

import struct.StructResNTService;
import struct.struct_app_service;

import sys.RoseConst;

import util.RoseTools;

public class PanelNtServiceList extends JPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Preferred size given to the scroll pane that wraps the table.
     */
    private final Dimension PRE_SIZE = new Dimension(500, 300);
    private JTable table = new JTable();

    private JButton btnConcurrence = new JButton();
    private JButton btnUp = new JButton();
    private JButton btnDown = new JButton();
    private JButton btnAdd = new JButton();
    private JButton btnDelete = new JButton();

    /**
     * Created with this panel as its argument; it owns the table model installed in updateTable.
     */
    private NtServicesManager ntServiceMgr;

    /**
     * While false, selection changes no longer re-enable the Concurrence, Up, Down and Delete
     * buttons.
     */
    private boolean editable = true;
    /**
     * Owner passed to the add and concurrency dialogs.
     */
    private JDialog parent;

    /**
     * The manager must exist before installComponents and updateComponents run, because
     * updateTable takes the table model from it.
     */
    public PanelNtServiceList(JDialog parent) {
        this.parent = parent;
        ntServiceMgr = new NtServicesManager(this);
        setLayout(new GridBagLayout());
        installComponents();
        updateComponents();
    }

    public void initialize(IOServer curServer, IOServer remoteServer) {
        ntServiceMgr.initialize(curServer, remoteServer);
    }

    public void filter(List<String> serviceNameList) {
        ntServiceMgr.filter(serviceNameList);
    }

    public void setData(StructResNTService resNtServices) {
        ntServiceMgr.setData(resNtServices);
    }

    public void setData(List<struct_app_service> appServiceList) {
        ntServiceMgr.setData(appServiceList);
    }

    public void setDefaultValue(int jobType, String instanceName) {
        ntServiceMgr.setDefaultValue(jobType, instanceName);
    }

    public StructResNTService getData() {
        // Stop the editing cell so as to get the row values.
        ensureStopEditing();
        return ntServiceMgr.getData();
    }

    public void clearData() {
        // Commits any in-progress cell edit first, so the edit is not left pending against rows
        // being cleared.
        ensureStopEditing();
        ntServiceMgr.clearData();
    }

    public boolean isDataValid(String jobType) {
        // Validation runs on the model, so a value still in the cell editor must be committed
        // first or it would be checked against the old value.
        ensureStopEditing();
        return ntServiceMgr.isDataValid(jobType);
    }
    
    public List<struct_app_service> getAppServiceList() {
        return ntServiceMgr.getAppServiceCache();
    }
    
    public boolean isEmpty() {
        // Counts view rows, which is what every other row index in this panel refers to.
        return 0 == table.getRowCount();
    }

    public void setFocusForAddButton() {
        btnAdd.requestFocusInWindow();
    }

    /**
     * Add follows the flag; the other buttons are disabled while not editable and follow the
     * selection rules once editing is allowed.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        btnAdd.setEnabled(editable);
        if (editable) {
            updateButtonsStatus();
        }
        else {
            disableButtons();
        }
        ntServiceMgr.getDataModel().setEditable(editable);
    }

    public void updateCurServerInfo(IOServer curServer) {
        ntServiceMgr.updateCurServerInfo(curServer);
    }

    /**
     * Reads the dialog's result once setVisible returns; a null or empty result adds nothing,
     * otherwise the list goes to the manager.
     */
    private void add() {
        DlgSelectAppService dlg = new DlgSelectAppService(parent);
        dlg.initialize(table.getRowCount());
        dlg.setData(ntServiceMgr.getAppServiceCache());
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);

        if (null == dlg.getData() || dlg.getData().isEmpty()) {
            return;
        }
        ntServiceMgr.addData(dlg.getData());
    }

    private void delete() {
        int[] selectRows = table.getSelectedRows();

        // getSelectedRows is ascending, so walking it backwards deletes higher rows first; when
        // view and model order match, the lower model indexes still to be deleted are not shifted
        // by earlier removals.
        for (int index = selectRows.length - 1; index >= 0; index--) {
            int modelIndex = table.convertRowIndexToModel(selectRows[index]);
            ntServiceMgr.deleteNtService(modelIndex);
        }
    }

    private void up() {
        move(true);
    }

    private void down() {
        move(false);
    }

    /**
     * The parameters are computed from the table before anything changes, since getParam reads
     * priorities from the current rows; afterwards the moved row is reselected at its new view
     * position.
     */
    private void move(boolean isUp) {
        NtServiceTableModel.RowMoveParam param = getParam(isUp, 1);
        ntServiceMgr.switchPriority(param);
        ntServiceMgr.move(param);

        int newSelectRow = param.getNewSelViewIndex();
        table.getSelectionModel().setSelectionInterval(newSelectRow, newSelectRow);
    }

    /**
     * Example with view priorities [1,2,2,3] in model order: moving row 1 down gives a selected
     * group of 1..2, a target priority of 3 at 3..3, a toModelIndex of 1+(3-2)=2 and a new
     * selection of 2; moving row 2 up gives a target priority of 1 at 0..0, a toModelIndex of 0
     * and a new selection of 2+(0-1)=1.
     */
    private NtServiceTableModel.RowMoveParam getParam(boolean isUp, int step) {
        NtServiceTableModel.RowMoveParam param = new NtServiceTableModel.RowMoveParam();

        int selectRow = table.getSelectedRow();
        int selPriority = getPriority(selectRow);
        param.setSelPriority(selPriority);

        int selPriorityViewStartIndex = getPriorityViewStartIndex(selPriority);
        int selPriorityViewEndIndex = getPriorityViewEndIndex(selPriority);
        int selPriorityModelStartIndex = table.convertRowIndexToModel(selPriorityViewStartIndex);
        int selPriorityModelEndIndex = table.convertRowIndexToModel(selPriorityViewEndIndex);

        // When the view is ordered opposite to the model, the converted ends come out reversed;
        // swapping keeps the model start at or below the model end.
        if (selPriorityModelStartIndex > selPriorityModelEndIndex) {
            param.setSelPriorityModelStartIndex(selPriorityModelEndIndex);
            param.setSelPriorityModelEndIndex(selPriorityModelStartIndex);
        }
        else {
            param.setSelPriorityModelStartIndex(selPriorityModelStartIndex);
            param.setSelPriorityModelEndIndex(selPriorityModelEndIndex);
        }

        int toPriority;
        // Up reads the row just above the group's first view row, Down the row just below its
        // last. updateButtonsStatus only enables these buttons when the selected group is not the
        // first or last group, so the neighbour index lies inside the table.
        if (isUp) {
            toPriority = getPriority(selPriorityViewStartIndex - step);
        }
        else {
            toPriority = getPriority(selPriorityViewEndIndex + step);
        }
        param.setToPriority(toPriority);

        int toPriorityViewStartIndex = getPriorityViewStartIndex(toPriority);
        int toPriorityViewEndIndex = getPriorityViewEndIndex(toPriority);
        int toPriorityModelStartIndex = table.convertRowIndexToModel(toPriorityViewStartIndex);
        int toPriorityModelEndIndex = table.convertRowIndexToModel(toPriorityViewEndIndex);

        if (toPriorityModelStartIndex > toPriorityModelEndIndex) {
            param.setToPriorityModelStartIndex(toPriorityModelEndIndex);
            param.setToPriorityModelEndIndex(toPriorityModelStartIndex);
        }
        else {
            param.setToPriorityModelStartIndex(toPriorityModelStartIndex);
            param.setToPriorityModelEndIndex(toPriorityModelEndIndex);
        }

        int toModelIndex;
        if (isUp) {
            toModelIndex = toPriorityModelStartIndex;
        }
        else {
            // Moving down, the group's start advances by how far the target group's end lies past
            // the selected group's end, which is the size of the target group when the two groups
            // are adjacent.
            toModelIndex = selPriorityModelStartIndex + (toPriorityModelEndIndex - selPriorityModelEndIndex);
        }
        param.setToModelIndex(toModelIndex);

        // Applies the same offset as the model start to the selected view row to find where the
        // selection lands after the move.
        int moveStep = toModelIndex - selPriorityModelStartIndex;
        param.setNewSelViewIndex(selectRow + moveStep);
        return param;
    }

    /**
     * Column 5 is a view column index; header reordering is disabled in updateTable, so it keeps
     * pointing at the priority column.
     */
    private int getPriority(int row) {
        return (Integer) table.getValueAt(row, 5);
    }

    /**
     * Returns the first view row holding the priority; with no match it returns 0, which cannot be
     * told apart from a match on row 0.
     */
    private int getPriorityViewStartIndex(int priority) {
        int rowCount = table.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            int value = (Integer) table.getValueAt(row, 5);
            if (value == priority) {
                return row;
            }
        }

        return 0;
    }

    /**
     * Scans from the bottom for the last view row holding the priority, again falling back to 0
     * when nothing matches.
     */
    private int getPriorityViewEndIndex(int priority) {
        int rowCount = table.getRowCount();
        for (int row = rowCount - 1; row >= 0; row--) {
            int value = (Integer) table.getValueAt(row, 5);
            if (value == priority) {
                return row;
            }
        }

        return 0;
    }

    /**
     * Column 0 holds the NtService object; the list is built in view order and covers every row,
     * not just the selection.
     */
    private void concurrence() {
        int rowCount = table.getRowCount();
        List<NtService> ntServiceList = new ArrayList<>();
        for (int row = 0; row < rowCount; row++) {
            ntServiceList.add((NtService) table.getValueAt(row, 0));
        }

        DlgConcurrentNtService dlg = new DlgConcurrentNtService(parent);
        dlg.setData(getConcurrentParam(table.getSelectedRow()), ntServiceList);
        RoseTools.toCenter(dlg);
        dlg.setVisible(true);

        // A null result leaves the table untouched; any other list replaces all rows through
        // resetData.
        ntServiceList = dlg.getData();
        if (null != ntServiceList) {
            ntServiceMgr.resetData(ntServiceList);
        }
    }

    private DlgConcurrentNtService.ConcurrentParam getConcurrentParam(int selectRow) {
        // With no selection the dialog receives a null parameter; the Concurrence button itself is
        // only enabled when exactly one row is selected.
        if (selectRow < 0) {
            return null;
        }

        DlgConcurrentNtService.ConcurrentParam param = new DlgConcurrentNtService.ConcurrentParam();
        param.setSelectRow(selectRow);

        int concurrentPriority = getPriority(selectRow);
        param.setConcurrentPriority(concurrentPriority);

        int concurrentStartRow = getPriorityViewStartIndex(concurrentPriority);
        int concurrentEndRow = getPriorityViewEndIndex(concurrentPriority);
        param.setConcurrentStartRow(concurrentStartRow);
        param.setConcurrentEndRow(concurrentEndRow);

        return param;
    }

    private void ensureStopEditing() {
        // Stopping the editor writes the typed value into the model, so readers see it and the
        // editor is not left open over rows that move.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private void installComponents() {
        JScrollPane panel = new JScrollPane();
        panel.setViewportView(table);
        panel.setPreferredSize(PRE_SIZE);
        panel.getViewport().setBackground(Color.WHITE);

        // The scroll pane ends its row and takes all extra space; the buttons follow on one row
        // below it.
        add(panel, new GridBagConstraints(GridBagConstraints.RELATIVE,
                                          GridBagConstraints.RELATIVE,
                                          GridBagConstraints.REMAINDER,
                                          GridBagConstraints.RELATIVE,
                                          1,
                                          1,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(1, 10, 10, 10),
                                          0,
                                          0));
        add(btnConcurrence, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0, 0, 0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(1, 10, 10, 0), 0, 0));
        add(btnUp, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 10, 0), 0, 0));
        // A weightx of 1 lets Down absorb the spare width, which pushes Add and Delete to the
        // right edge.
        add(btnDown, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 0, 1, 0, GridBagConstraints.WEST,
                                            GridBagConstraints.NONE, new Insets(1, 5, 10, 0), 0, 0));
        add(btnAdd, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0,
                                           GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 0, 10, 0), 0, 0));
        // A gridwidth of 0 is REMAINDER, so Delete closes the button row.
        add(btnDelete, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 5, 10, 10), 0, 0));
    }

    private void updateComponents() {
        updateTable();
        updateButtons();
    }

    private void updateTable() {
        table.setModel(ntServiceMgr.getDataModel());
        // Column indexes 0 and 5 are read directly with getValueAt, so columns must not be moved
        // by the user.
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new NtServiceListSelectListener());

        // The data model configures the columns of this table after it has been installed.
        ntServiceMgr.getDataModel().initTableView(table);
        
        // Row height depends on the RoseConst.isOemHIK flag: 25 pixels when it is set, 20
        // otherwise.
        if (RoseConst.isOemHIK) {
            table.setRowHeight(25);
        }
        else {
            table.setRowHeight(20);
        }
    }

    private void updateButtons() {
        setSizeForButtons();
        // The buttons start disabled because no row is selected yet; Add is not touched here.
        disableButtons();
        setTextForButtons();
        addListenerForButtons();
    }

    private void setSizeForButtons() {
        btnConcurrence.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnConcurrence.setMinimumSize(RoseConst.BTN_MIN_SIZE);

        btnUp.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnUp.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        btnUp.setPreferredSize(RoseConst.BTN_PRE_SIZE);

        btnDown.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnDown.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        btnDown.setPreferredSize(RoseConst.BTN_PRE_SIZE);

        btnAdd.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnAdd.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        btnAdd.setPreferredSize(RoseConst.BTN_PRE_SIZE);

        btnDelete.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        btnDelete.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        btnDelete.setPreferredSize(RoseConst.BTN_PRE_SIZE);
    }

    private void disableButtons() {
        btnConcurrence.setEnabled(false);
        btnUp.setEnabled(false);
        btnDown.setEnabled(false);
        btnDelete.setEnabled(false);
    }
    
    private void addListenerForButtons() {
        NtServiceActionListener actionListener = new NtServiceActionListener();
        btnConcurrence.addActionListener(actionListener);
        btnUp.addActionListener(actionListener);
        btnDown.addActionListener(actionListener);
        btnAdd.addActionListener(actionListener);
        btnDelete.addActionListener(actionListener);

        NtServiceKeyListener keyListener = new NtServiceKeyListener();
        btnConcurrence.addKeyListener(keyListener);
        btnUp.addKeyListener(keyListener);
        btnDown.addKeyListener(keyListener);
        btnAdd.addKeyListener(keyListener);
        btnDelete.addKeyListener(keyListener);
    }

    private void setTextForButtons() {
        btnConcurrence.setMnemonic('R');
        btnConcurrence.setText(GuiLanguageTools.getResource("TEXT_CONCURRENCE"));

        btnUp.setMnemonic('U');
        btnUp.setText(GuiLanguageTools.getResource("BTN_UP"));

        btnDown.setMnemonic('W');
        btnDown.setText(GuiLanguageTools.getResource("BTN_DOWN"));

        btnAdd.setMnemonic('A');
        btnAdd.setText(GuiLanguageTools.getResource("BTN_ADD"));

        btnDelete.setMnemonic('D');
        btnDelete.setText(GuiLanguageTools.getResource("BTN_DEL"));
    }

    private void responseSelectEvent(ListSelectionEvent e) {
        // Skips intermediate events while a selection is being dragged, and leaves the buttons off
        // while the panel is not editable.
        if (e.getValueIsAdjusting() || !editable) {
            return;
        }
        
        updateButtonsStatus();
    }

    /**
     * Delete works on any selection, Concurrence needs exactly one row, and Up and Down also need
     * the selected row to be outside the first or last priority group.
     */
    private void updateButtonsStatus() {
        int[] selectRows = table.getSelectedRows();
        int length = selectRows.length;
        if (0 == length) {
            btnConcurrence.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
            btnDelete.setEnabled(false);
        }
        else {
            btnDelete.setEnabled(true);

            btnConcurrence.setEnabled(length == 1);
            btnUp.setEnabled(length == 1 && !isFirstSelected(selectRows[0]));
            btnDown.setEnabled(length == 1 && !isLastSelected(selectRows[0]));
        }
    }

    private boolean isFirstSelected(int selectRow) {
        // The selected row counts as first when its priority equals that of view row 0, so every
        // member of the top group disables Up.
        int firstIndex = table.convertRowIndexToModel(0);
        int selectIndex = table.convertRowIndexToModel(selectRow);
        return ntServiceMgr.isPriorityEqual(firstIndex, selectIndex);
    }

    private boolean isLastSelected(int selectRow) {
        // Same test against the last view row, which controls the Down button.
        int lastIndex = table.convertRowIndexToModel(table.getRowCount() - 1);
        int selectIndex = table.convertRowIndexToModel(selectRow);
        return ntServiceMgr.isPriorityEqual(lastIndex, selectIndex);
    }

    private class NtServiceListSelectListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            responseSelectEvent(e);
        }
    }

    private class NtServiceActionListener implements ActionListener {
        /**
         * Commits pending edits before dispatching, so moves and dialogs work on committed values;
         * any source other than the first four buttons is treated as Delete.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            ensureStopEditing();

            Object source = e.getSource();
            if (source == btnConcurrence) {
                concurrence();
            }
            else if (source == btnUp) {
                up();
            }
            else if (source == btnDown) {
                down();
            }
            else if (source == btnAdd) {
                add();
            }
            else {
                delete();
            }
        }
    }

    /**
     * Pressing Enter on a focused button runs the same action as a click; all other keys are
     * ignored.
     */
    private class NtServiceKeyListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            if (KeyEvent.VK_ENTER != e.getKeyCode()) {
                return;
            }

            Object source = e.getSource();
            if (source == btnConcurrence) {
                concurrence();
            }
            else if (source == btnUp) {
                up();
            }
            else if (source == btnDown) {
                down();
            }
            else if (source == btnAdd) {
                add();
            }
            else {
                delete();
            }
        }
    }
}
