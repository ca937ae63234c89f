package dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import language.GuiLanguage;

import struct.struct_app_service;

import sys.RoseConst;

/**
 * Chooses services of the servers to add to a job: the services not in the job yet, several at a
 * time. The job may hold at most MAX_NTSERVICE_COUNT services. getData() is the choice, null when
 * the dialog was cancelled.
 */
public class DlgSelectAppService extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JList<struct_app_service> lsService = new JList<struct_app_service>();
	/**
	 * 0 until initialize is called.
	 */
	private int rowCount = 0;
	private List<struct_app_service> selected = null;

	public DlgSelectAppService(JDialog owner) {
		super(owner);
		lsService.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane sp = new JScrollPane(lsService);
		sp.setPreferredSize(new Dimension(300, 260));
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(sp, BorderLayout.CENTER);
		putComponent(pnl, "DLG_TITLE_SELECT_NT_SERVICE", null);
		pack();
	}

	/** @param rowCount services the job has already */
	public void initialize(int rowCount) {
		this.rowCount = rowCount;
	}

	/** The services that can be chosen. */
	public void setData(List<struct_app_service> services) {
		lsService.setListData(services.toArray(new struct_app_service[services.size()]));
	}

	@Override
	protected void doOk() {
		List<struct_app_service> choice = lsService.getSelectedValuesList();
		// For example 3 services in the job and 2 chosen need MAX_NTSERVICE_COUNT of at least 5.
		if (rowCount + choice.size() > RoseConst.MAX_NTSERVICE_COUNT) {
			Dlg.showMessage(this, GuiLanguage.msg_box_over_max_count, 0, GuiLanguage.msgbox_title_error,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// An OK with nothing chosen gives an empty list, not null; null means cancelled.
		selected = choice;
		close(true);
	}

	public List<struct_app_service> getData() {
		return selected;
	}
}
