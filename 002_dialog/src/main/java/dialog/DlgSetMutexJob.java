package dialog;

import javax.swing.JOptionPane;

import gui.GuiMain;

import language.GuiLanguageTools;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructHAMutexPair;

/**
 * The mutually exclusive jobs of a server (pairs of jobs that must not run on it at the same
 * time). OK sends the whole list to the server (2463).
 */
public class DlgSetMutexJob extends DlgJobPairList {
	private static final long serialVersionUID = 1L;

	private IOServer ioSrv;

	public DlgSetMutexJob(IOServer ioSrv) {
		super(GuiMain.instance(), "TITLE_CONFIGURE_MUTEX");
		this.ioSrv = ioSrv;
		// ioSrv must not be null; its job list fills the choices.
		setJobs(ioSrv.get_model().get_ha_job_list());
	}

	/** Shows the pairs the server has now. */
	public void initialzie(StructHAMutexPair mutexPair) {
		// A null pair list shows an empty table.
		for (int i = 0; null != mutexPair && i < mutexPair.getCount(); i++) {
			addRow(mutexPair.getJobName1(i), mutexPair.getJobName2(i));
		}
	}

	@Override
	protected boolean commit() {
		StructHAMutexPair pairs = new StructHAMutexPair();
		// Every row is sent, in table order; an empty table sends an empty list.
		for (int row = 0; row < model.getRowCount(); row++) {
			pairs.addPair((String) model.getValueAt(row, 0), (String) model.getValueAt(row, 1));
		}
		PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(2463, pairs, true, ioSrv, false);
		if (out.isFailed()) {
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_CMD_EXC_FAILED"), out.getError(),
					GuiLanguageTools.getResource("TITLE_CONFIGURE_MUTEX"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
