package dialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructJobBind;
import struct.StructJobBindList;
import struct.snapshot.MR_Integer;

import sys.RoseSys;

/**
 * The bound jobs of a cluster (jobs that move between the servers together). OK sends the change
 * to the small server: each binding taken out is deleted (2419 with its id), each new one is
 * added (2417); the servers tell the center of each change.
 */
public class DlgBindJobList extends DlgJobPairList {
	private static final long serialVersionUID = 1L;

	private IOServer server;
	private Vector<StructJobBind> oldBinds = new Vector<StructJobBind>();
	private boolean isPreview = false;

	public DlgBindJobList(Frame owner) {
		super(owner, "MI_POP_BIND_JOB");
	}

	/** The list is shown only: the servers are not ready for a change. */
	public void setIsPreview() {
		isPreview = true;
		setReadOnly();
	}

	public void initilze(int clusterId, int smallCluSrvId, int bigCluSrvId) {
		ClusterHostServer cluSrv = RoseSys.getCluHostServer(smallCluSrvId);
		server = null == cluSrv ? null : cluSrv.getIoServer();
		// Without the small server the list stays empty and read only.
		if (null == server) {
			setReadOnly();
			return;
		}
		setJobs(cluSrv.getAppServerObjects());
		StructJobBindList binds = server.get_model().getJobBindList();
		if (null != binds) {
			oldBinds.addAll(binds.getBindList());
		}
		for (StructJobBind bind : oldBinds) {
			addRow(bind.getJobName1(), bind.getJobName2());
		}
		// setIsPreview may come before this call, so setReadOnly runs again once the rows are in.
		if (isPreview) {
			setReadOnly();
		}
	}

	@Override
	protected boolean commit() {
		PrServerCmdResult out;
		// All deletions go before the additions. The first failed command ends the commit, and
		// commands already sent are not undone.
		for (StructJobBind bind : oldBinds) {
			if (indexOf(bind.getJobName1(), bind.getJobName2()) < 0) {
				out = PrRawServerAsync.exec_server_cmd(2419, new MR_Integer(bind.getBindId()), true, server, false);
				if (out.isFailed()) {
					return failed(out);
				}
			}
		}
		for (int row = 0; row < model.getRowCount(); row++) {
			String job1 = (String) model.getValueAt(row, 0);
			String job2 = (String) model.getValueAt(row, 1);
			// isOld matches a pair in either order, so job1/job2 swapped counts as the same
			// binding and is not sent again.
			if (!isOld(job1, job2)) {
				out = PrRawServerAsync.exec_server_cmd(2417, new StructJobBind(job1, job2), true, server, false);
				if (out.isFailed()) {
					return failed(out);
				}
			}
		}
		return true;
	}

	private boolean isOld(String job1, String job2) {
		for (StructJobBind bind : oldBinds) {
			if ((job1.equals(bind.getJobName1()) && job2.equals(bind.getJobName2()))
					|| (job1.equals(bind.getJobName2()) && job2.equals(bind.getJobName1()))) {
				return true;
			}
		}
		return false;
	}

	private boolean failed(PrServerCmdResult out) {
		Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_CMD_EXC_FAILED"), out.getError(),
				GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
