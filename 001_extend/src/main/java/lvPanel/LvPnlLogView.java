/*
 * Builds a filter row, a read-only table and a page bar, then drives a server log view through
 * LvSys. refreshData turns the check boxes and time spinners into cond and hands "loadView" to
 * run. run passes the method name to the async executor, or calls the method directly when there
 * is none, and then calls showPage. loadView and loadPage share view, page, cond, gotoType and
 * gotoNo with the event-thread code: the event thread writes the request fields before run, and
 * the loaders write view and page. initialize must come before any query, since every path returns
 * early while query is null.
 */
package lvPanel;

import base.InterfaceExtAsyncExec;

import extend.lvComponent.LvComponentFactory;
import extend.lvThread.ThreadExport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import lvDlg.LvDlgDoAsyncExport;

import lvLanguage.LvLanguageTools;

import lvSys.LvSys;

import query.InterfaceLogPanel;
import query.InterfaceQueryLog;

import lvStruct.LvDisplayListLog;
import lvStruct.LvLogGotoPage;
import lvStruct.LvLogQueryCond;
import lvStruct.LvLogRecord;
import lvStruct.LvLogView;
import lvStruct.LvLogViewPage;

/**
 * The panel of the log window: filters (message types, time range), one page of a server log
 * view at a time with its page buttons, and the export of the whole view to a text file. The
 * server requests run through the async executor the window gives.
 */
public class LvPnlLogView implements InterfaceLogPanel, ActionListener
{
	/**
	 * Index i here matches COLUMN_WIDTHS[i]; index 2, the source column, is left out of the table
	 * when the view has no source.
	 */
	private static final String[] COLUMN_KEYS = { "PANEL_LOG_VIEW_TC_NO", "PANEL_LOG_VIEW_TC_TYPE",
			"PANEL_LOG_VIEW_TC_SOURCE", "PANEL_LOG_VIEW_TC_TIME", "PANEL_LOG_VIEW_TC_DESP" };
	private static final int[] COLUMN_WIDTHS = { 60, 60, 100, 150, 700 };
	/**
	 * Each entry is a type flag ORed into the query mask, in the same order as chkTypes.
	 */
	private static final int[] TYPES = { LvDisplayListLog.LOG_INFORMATION, LvDisplayListLog.LOG_WARNING,
			LvDisplayListLog.LOG_ERROR, LvDisplayListLog.LOG_DEBUG };

	private JPanel pnl = (JPanel) LvComponentFactory.getComponent(JPanel.class);
	private JCheckBox[] chkTypes = new JCheckBox[TYPES.length];
	private JCheckBox chkTime = (JCheckBox) LvComponentFactory.getComponent(JCheckBox.class);
	private JSpinner spnBegin = new JSpinner(new SpinnerDateModel());
	private JSpinner spnEnd = new JSpinner(new SpinnerDateModel());
	private JButton btnQuery = (JButton) LvComponentFactory.getComponent(JButton.class);
	private JButton btnExport = (JButton) LvComponentFactory.getComponent(JButton.class);
	/**
	 * In order first, previous, next, last, matched by index with the page types in
	 * actionPerformed.
	 */
	private JButton[] btnPages = new JButton[4];
	private JLabel lblPage = (JLabel) LvComponentFactory.getComponent(JLabel.class);
	private DefaultTableModel tableModel = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private JTable table = (JTable) LvComponentFactory.getComponent(JTable.class);

	private InterfaceQueryLog query = null;
	private InterfaceExtAsyncExec asyncExec = null;
	/**
	 * False only after a disconnected state; it blocks refreshData and disables every control.
	 */
	private boolean connected = true;
	private LvLogView view = null;
	private LvLogViewPage page = null;
	//what loadView and loadPage ask for
	private LvLogQueryCond cond = null;
	/**
	 * Written by goPage just before run("loadPage"); gotoNo carries a page number only with
	 * PAGE_NUMBER, and 0 otherwise.
	 */
	private int gotoType = LvLogGotoPage.PAGE_FIRST;
	private int gotoNo = 0;

	public LvPnlLogView()
	{
		JPanel pnlFilter = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < TYPES.length; i++)
		{
			chkTypes[i] = (JCheckBox) LvComponentFactory.getComponent(JCheckBox.class);
			// Every type except debug is checked at the start.
			chkTypes[i].setSelected(LvDisplayListLog.LOG_DEBUG != TYPES[i]);
			pnlFilter.add(chkTypes[i]);
		}
		spnBegin.setEditor(new JSpinner.DateEditor(spnBegin, "yyyy-MM-dd HH:mm:ss"));
		spnEnd.setEditor(new JSpinner.DateEditor(spnEnd, "yyyy-MM-dd HH:mm:ss"));
		// The range starts 86,400,000 ms (24 hours) before now; the end spinner keeps the model's
		// default, the current time.
		spnBegin.setValue(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		pnlFilter.add(chkTime);
		pnlFilter.add(spnBegin);
		pnlFilter.add(new JLabel("-"));
		pnlFilter.add(spnEnd);
		pnlFilter.add(btnQuery);
		btnQuery.addActionListener(this);

		JPanel pnlPages = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] pageNames = { "|<", "<", ">", ">|" };
		for (int i = 0; i < btnPages.length; i++)
		{
			btnPages[i] = (JButton) LvComponentFactory.getComponent(JButton.class);
			btnPages[i].setText(pageNames[i]);
			btnPages[i].addActionListener(this);
			pnlPages.add(btnPages[i]);
			// Puts the page label between the "<" and ">" buttons.
			if (1 == i)
			{
				pnlPages.add(lblPage);
			}
		}
		pnlPages.add(btnExport);
		btnExport.addActionListener(this);

		table.setModel(tableModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		pnl.setLayout(new BorderLayout());
		pnl.add(pnlFilter, BorderLayout.NORTH);
		pnl.add(new JScrollPane(table), BorderLayout.CENTER);
		pnl.add(pnlPages, BorderLayout.SOUTH);
		// With query still null, this builds the empty columns and leaves every control disabled.
		reloadMultiLanguage();
	}

	public JPanel getPanel()
	{
		return pnl;
	}

	/**
	 * The first query runs once the window is up (it is shown after this call).
	 */
	public void initialize(InterfaceQueryLog query, InterfaceExtAsyncExec asyncExec)
	{
		this.query = query;
		this.asyncExec = asyncExec;
		this.connected = true;
		// Deferred, so the first query runs after the caller has shown the window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				refreshData();
			}
		});
	}

	/**
	 * Forgets the query and its view (the window has the query released, which destroys the view).
	 */
	public void unInitialize()
	{
		query = null;
		asyncExec = null;
		view = null;
		page = null;
		showPage();
	}

	public void reloadMultiLanguage()
	{
		for (int i = 0; i < TYPES.length; i++)
		{
			chkTypes[i].setText(LvLogRecord.getTypeString(TYPES[i]));
		}
		chkTime.setText(LvLanguageTools.getResource("PANEL_LOG_VIEW_TIME_RANGE"));
		btnQuery.setText(LvLanguageTools.getResource("PANEL_LOG_VIEW_BTN_QUERY"));
		btnExport.setText(LvLanguageTools.getResource("PANEL_LOG_VIEW_BTN_EXPORT"));
		showPage();
	}

	/**
	 * Disconnected: everything is disabled. Reconnected: the log is queried anew (the old view is
	 * destroyed then).
	 */
	public void setPanelState(final int state)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// Any state other than disconnected counts as connected again.
				connected = (STATE_DISCONNECTED != state);
				if (STATE_RECONNECTED == state)
				{
					refreshData();
				}
				updateButtons();
			}
		});
	}

	public void refreshData()
	{
		if (null == query || !connected)
		{
			return;
		}
		// A new condition for each query, so filters changed later do not touch a view already
		// created.
		cond = new LvLogQueryCond();
		int mask = 0;
		for (int i = 0; i < TYPES.length; i++)
		{
			// With only the first two boxes checked, the mask is TYPES[0] | TYPES[1]; with none
			// checked it is 0.
			mask |= chkTypes[i].isSelected() ? TYPES[i] : 0;
		}
		cond.setTypeMask(mask);
		if (chkTime.isSelected())
		{
			// Times go to the condition in whole seconds: 90,500 ms becomes 90.
			cond.setTimeRange(((Date) spnBegin.getValue()).getTime() / 1000, ((Date) spnEnd.getValue()).getTime() / 1000);
		}
		run("loadView");
	}

	/**
	 * Run by the async executor: replaces the view by one for cond and reads its first page.
	 */
	public void loadView()
	{
		// Reads the field once, because unInitialize may null it on the event thread while this
		// runs in the executor.
		InterfaceQueryLog q = query;
		if (null == q)
		{
			return;
		}
		// The previous view is destroyed on the server before its replacement is made.
		if (null != view)
		{
			LvSys.destroyLogView(q, view.getViewIndex());
		}
		// Cleared first, so that a failed create leaves no stale page shown.
		page = null;
		view = LvSys.createLogView(q, cond);
		if (null != view)
		{
			page = LvSys.gotoPage(q, view.getViewIndex(), LvLogGotoPage.PAGE_FIRST, 0);
		}
	}

	/**
	 * Run by the async executor: moves the view by gotoType and gotoNo.
	 */
	public void loadPage()
	{
		InterfaceQueryLog q = query;
		if (null == q || null == view)
		{
			return;
		}
		LvLogViewPage p = LvSys.gotoPage(q, view.getViewIndex(), gotoType, gotoNo);
		// A failed move keeps the page already shown.
		if (null != p)
		{
			page = p;
		}
	}

	private void run(String method)
	{
		if (null != asyncExec)
		{
			// The executor calls the named public method on this panel with no arguments.
			asyncExec.execAsyncMethod(this, method, new Object[0]);
		}
		else if ("loadView".equals(method))
		{
			loadView();
		}
		else
		{
			loadPage();
		}
		// Runs as soon as the request is handed on, whether or not the executor has finished it.
		showPage();
	}

	private void goPage(int type, int pageNo)
	{
		gotoType = type;
		gotoNo = pageNo;
		run("loadPage");
	}

	/**
	 * Shows the current page: the source column only when the view's records have one.
	 */
	private void showPage()
	{
		boolean hasSource = null != view && view.isHasSource();
		Vector<String> columns = new Vector<String>();
		for (int i = 0; i < COLUMN_KEYS.length; i++)
		{
			// Index 2 is the source column.
			if (2 != i || hasSource)
			{
				columns.add(LvLanguageTools.getResource(COLUMN_KEYS[i]));
			}
		}
		tableModel.setDataVector(new Vector<Vector<Object>>(), columns);
		// c counts only the shown columns: without a source, the time key (i = 3) sets the width
		// of table column 2 to 150.
		for (int i = 0, c = 0; i < COLUMN_KEYS.length; i++)
		{
			if (2 != i || hasSource)
			{
				table.getColumnModel().getColumn(c++).setPreferredWidth(COLUMN_WIDTHS[i]);
			}
		}
		if (null != page)
		{
			for (LvLogRecord record : page.getRecords())
			{
				// A record without display text shows an empty cell.
				String text = record.getDisplayLog(null).toString();
				Vector<Object> row = new Vector<Object>();
				row.add(record.getRecordNo());
				row.add(record.getTypeString());
				if (hasSource)
				{
					row.add(record.getSource());
				}
				row.add(record.getTimeString());
				row.add((null == text) ? "" : text);
				tableModel.addRow(row);
			}
		}
		// "0 / 0" while there is no page, e.g. before the first query or after a failed create.
		lblPage.setText((null == page) ? "0 / 0" : page.getPageNo() + " / " + page.getPageCount());
		updateButtons();
	}

	private void updateButtons()
	{
		boolean enabled = connected && null != query;
		// The page buttons need a view with at least one page, and export also needs a current
		// page.
		boolean hasPages = enabled && null != view && view.getPageCount() > 0;
		for (JCheckBox chk : chkTypes)
		{
			chk.setEnabled(enabled);
		}
		chkTime.setEnabled(enabled);
		spnBegin.setEnabled(enabled);
		spnEnd.setEnabled(enabled);
		btnQuery.setEnabled(enabled);
		for (JButton btn : btnPages)
		{
			btn.setEnabled(hasPages);
		}
		btnExport.setEnabled(hasPages && null != page);
	}

	/**
	 * Writes every page of the view to a file chosen by the user, then puts the view back on the
	 * page shown.
	 */
	private void export()
	{
		JFileChooser chooser = new JFileChooser();
		if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(pnl))
		{
			return;
		}
		// The box gets one step per page of the view; execute shows it modally, so this line waits
		// until the export thread closes it.
		LvDlgDoAsyncExport dlg = new LvDlgDoAsyncExport(SwingUtilities.getWindowAncestor(pnl),
				btnExport.getText(), view.getPageCount());
		ThreadExport thread = new ThreadExport(dlg, view.isHasSource(), table);
		thread.initliaze(query, view.getViewIndex(), chooser.getSelectedFile().getPath(), query.getResource());
		dlg.execute(thread);
		// Reads the page number only after the export is over, and moves the view back to that
		// page.
		goPage(LvLogGotoPage.PAGE_NUMBER, page.getPageNo());
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == btnQuery)
		{
			refreshData();
		}
		else if (source == btnExport)
		{
			export();
		}
		else
		{
			// Matched with btnPages by index; a page button sends its type with page number 0.
			int[] types = { LvLogGotoPage.PAGE_FIRST, LvLogGotoPage.PAGE_PREVIOUS,
					LvLogGotoPage.PAGE_NEXT, LvLogGotoPage.PAGE_LAST };
			for (int i = 0; i < btnPages.length; i++)
			{
				if (source == btnPages[i])
				{
					goPage(types[i], 0);
				}
			}
		}
	}
}
