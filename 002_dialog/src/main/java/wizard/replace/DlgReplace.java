package wizard.replace;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import dialog.Dlg;

import gui.GuiMain;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import language.GuiLanguage;
import language.GuiLanguageTools;

import renderer.RenderWizardStepTree;

import server.ClusterHostServer;
import server.IOServer;

import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.struct_app_service_object;

import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

import wizard.render.WizardLayout;

/**
 * The replace-server wizard (server pop-up menu "Replace Server"): the server of a cluster that is
 * gone is replaced by a new one. The user names the new server, picks the connection addresses of
 * the jobs on it; the cluster is then made again of the staying and the new server with the jobs
 * (ReplaceManager), and the last step shows the result.
 */
public class DlgReplace extends RDialog implements ActionListener, InterfaceKeyEvent
{
	private static final long serialVersionUID = 1L;

	private static final int  STEP_SERVER      = 0;
	private static final int  STEP_JOB_LIST    = 1;
	private static final int  STEP_DETAIL      = 2;

	private StepReplaceServer stepServer       = new StepReplaceServer(STEP_SERVER, this);
	private StepJobList       stepJobList      = new StepJobList(STEP_JOB_LIST, this);
	private StepDetail        stepDetail       = new StepDetail(STEP_DETAIL);
	private StepPanel         steps[]          = { stepServer, stepJobList, stepDetail };

	private JLabel            lbTitle          = new JLabel();
	private JPanel            pnlSwap          = new JPanel();
	private CardLayout        swapManager      = new CardLayout();
	private DefaultMutableTreeNode root        = new DefaultMutableTreeNode();
	private JTree             trStep           = new JTree(new DefaultTreeModel(root));
	private JButton           btnPrevious      = new JButton();
	private JButton           btnNext          = new JButton();
	private JButton           btnFinish        = new JButton();
	private JButton           btnCancel        = new JButton();
	private JLabel            lbClose          = new JLabel();

	private int               current          = STEP_SERVER;
	/** the server that stays in the cluster */
	private IOServer          actSrv           = null;
	/** the server that comes in place of the old one */
	private IOServer          replaceSrv       = null;
	private StructHAGroupInfo groupInfo        = null;
	private Vector<struct_app_service_object> jobs = null;
	/** set once the old cluster is released; there is no way back then */
	private ReplaceManager    manager          = null;

	public DlgReplace()
	{
		super(GuiMain.getDlgParent(), true);
		// Closing the window goes through cancel(), which asks first while the old cluster is
		// still there.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
		jbInit();
		installMultiLanguage();
	}

	private void jbInit()
	{
		pnlSwap.setLayout(swapManager);
		for (StepPanel step : steps)
		{
			// The card name is the step index as text, which showStep uses to show it. Tree nodes
			// are added in the same order, so root.getChildAt(step) is that step's node.
			pnlSwap.add(step, String.valueOf(step.getStepIndex()));
			root.add(new DefaultMutableTreeNode(step.getStepName()));
		}
		// The tree only shows where the wizard is. showStep sets its selection, and a disabled
		// JTree takes no mouse input.
		trStep.setEnabled(false);
		WizardLayout.install(this, trStep, new RenderWizardStepTree(), lbTitle, pnlSwap,
				new JButton[] { btnPrevious, btnNext, btnFinish, btnCancel }, this);
	}

	private void installMultiLanguage()
	{
		Object list[][] = { { this, "STR_REPLACE_SERVER" }, { btnPrevious, "BTN_PREVIOUS" }, { btnNext, "BTN_NEXT" },
				{ btnFinish, "BTN_FINSHED" }, { btnCancel, "BTN_CANCEL" }, { lbClose, "BTN_CLOSE" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * @param clusterId the cluster of the server to replace
	 * @param cluSrvId the cluster server to replace
	 * @return false when the other server of the cluster is not there to take the new one in
	 */
	public boolean init(int clusterId, int cluSrvId)
	{
		ClusterHostServer oldSrv = RoseSys.getCluHostServer(cluSrvId);
		// The other server of the cluster stays in it and takes the new server in.
		ClusterHostServer staySrv = RoseSys.getOtherCluHostServer(cluSrvId);
		if (null == oldSrv || null == staySrv)
		{
			return false;
		}
		actSrv = staySrv.getIoServer();
		groupInfo = staySrv.getHostGroupInfo();
		// actSrv is checked for null before it is asked whether it is online and logged on.
		if (null == actSrv || null == groupInfo || !actSrv.is_online() || !actSrv.get_logon_model().is_logon())
		{
			Dlg.showMessage(GuiMain.instance(), GuiLanguageTools.getResource("FSF_WIZARD_SEVER_NOT_ONLIN_OR_NOT_LOGIN"),
					new String[] { staySrv.getServerName() }, 0, GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		jobs = staySrv.getAppServerObjects();
		RoseObject param = new RoseObject(clusterId, actSrv);
		if (!stepServer.initialize(param))
		{
			return false;
		}
		showStep(STEP_SERVER);
		return true;
	}

	/** Called by StepReplaceServer when it has the new server. */
	public void setReplaceSrv(IOServer ioSrv)
	{
		replaceSrv = ioSrv;
	}

	/** Empties the steps after the server step, which has another server now. */
	public void clearData()
	{
		// The server step itself keeps its data, because it has just chosen the new server.
		for (int i = STEP_SERVER + 1; i < steps.length; i++)
		{
			steps[i].clearData();
		}
	}

	/** Leaves the current step forward: checks it, lets it work and shows the next one. */
	public void doNext()
	{
		StepPanel step = steps[current];
		if (!step.checkValid())
		{
			return;
		}
		step.doWork();
		if (!step.checkWorkResult())
		{
			return;
		}
		int next = current + 1;
		// The detail step is not initialized with the job list parameter: doReplace does the
		// replace and fills it.
		if (STEP_DETAIL == next)
		{
			if (!doReplace())
			{
				return;
			}
		}
		else if (!steps[next].isInitialized() && !steps[next].initialize(getJobListParam()))
		{
			return;
		}
		showStep(next);
	}

	private RoseObject getJobListParam()
	{
		RoseObject param = new RoseObject(replaceSrv, 0);
		param.extend = actSrv;
		Vector<Integer> connIds = new Vector<Integer>();
		for (struct_app_service_object job : jobs)
		{
			// Jobs without a connection, and jobs whose connection name the staying server no
			// longer knows (-1), are left out.
			int connId = job.isUseConn() ? actSrv.get_model().get_connection_id(job.getUsedConnName()) : -1;
			if (-1 != connId)
			{
				connIds.add(connId);
			}
		}
		param.list = connIds.toArray(new Integer[connIds.size()]);
		return param;
	}

	/**
	 * Releases the old cluster, makes the new one and the jobs on it; the detail step then shows
	 * them. Once the old cluster is gone there is no way back.
	 */
	private boolean doReplace()
	{
		// The confirmation and the release run only while manager is null. After a later failure,
		// Next starts again at making the new cluster.
		if (null == manager)
		{
			String msg = GuiLanguageTools.getResource("MSGBOX_CONFIRM_REPLACE_SERVER");
			// Any answer but 0 leaves the job list step shown with nothing changed.
			if (0 != Dlg.showConfirm(this, msg, new String[] { actSrv.getServerName(), replaceSrv.getServerName() },
					0, GuiLanguage.msgbox_title_query, 0))
			{
				return false;
			}
			HashMap<String, StructNewConnection> connMap = stepJobList.getConnections();
			ReplaceManager releasing = new ReplaceManager(actSrv, replaceSrv, groupInfo, jobs, connMap);
			// The error is read right after this call, so this relies on executeAsyncMethod
			// returning only once releaseOldCluster is done.
			RoseTools.executeAsyncMethod(this, releasing, "releaseOldCluster");
			// On failure manager stays null, so the next Next asks again and runs the release
			// again.
			if (!showError(releasing))
			{
				return false;
			}
			// the old cluster is gone: from here on Next only retries making the new one
			manager = releasing;
			btnPrevious.setEnabled(false);
		}
		// When the user cancels the cluster dialog there is nothing to roll back; the step stays
		// and Next may try again.
		if (!manager.createNewCluster(this))
		{
			return false;
		}
		RoseTools.executeAsyncMethod(this, manager, "createJobs");
		if (!showError(manager))
		{
			// The new cluster is taken back, but manager is kept, so Next makes a new cluster and
			// the jobs again.
			RoseTools.executeAsyncMethod(this, manager, "rollback");
			return false;
		}
		RoseObject param = new RoseObject(0, null);
		// the detail step shows the cards of cluster index 1 under tag_o and of index 0 under extend
		boolean actSmall = manager.getNewGroup().isSmallServer(actSrv.get_host_id());
		param.tag_o = actSmall ? replaceSrv : actSrv;
		param.extend = actSmall ? actSrv : replaceSrv;
		param.list = manager.getResults().toArray(new StepDetail.StepDetailParam[0]);
		return stepDetail.initialize(param);
	}

	private boolean showError(ReplaceManager manager)
	{
		RoseObject error = manager.getError();
		if (null != error)
		{
			Dlg.showMessage(this, error.tag_o, error.tag_i, GuiLanguage.msgbox_title_error, 0);
			return false;
		}
		return true;
	}

	private void doPrevious()
	{
		// Once manager is set, the old cluster is gone and going back is refused.
		if (current > STEP_SERVER && null == manager)
		{
			showStep(current - 1);
		}
	}

	private void showStep(int step)
	{
		current = step;
		lbTitle.setText(steps[step].getStepName());
		swapManager.show(pnlSwap, String.valueOf(step));
		trStep.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(step)).getPath()));
		btnPrevious.setEnabled(step > STEP_SERVER && null == manager);
		btnNext.setEnabled(step < STEP_DETAIL);
		btnFinish.setEnabled(STEP_DETAIL == step);
		if (null != manager)
		{
			// lbClose only carries the translated Close text for the cancel button.
			btnCancel.setText(lbClose.getText());
		}
	}

	private void cancel()
	{
		// once the old cluster is released there is nothing to take back: the dialog only closes
		if (null == manager && 0 != Dlg.showConfirm(this, GuiLanguageTools.getResource("MES_EXIT_NOW"), 0,
				GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"), 3, 2))
		{
			return;
		}
		dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == btnNext)
		{
			doNext();
		}
		else if (source == btnPrevious)
		{
			doPrevious();
		}
		else if (source == btnFinish)
		{
			// All the work was done in doReplace; Finish only closes.
			dispose();
		}
		else if (source == btnCancel)
		{
			cancel();
		}
	}

	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
	{
		// Only key presses act, so one Escape does not cancel twice.
		if (KeyEvent.KEY_RELEASED == keyID)
		{
			return;
		}
		// Escape counts as Cancel only while the button is enabled. Other keys go to the current
		// step when it takes them.
		if (KeyEvent.VK_ESCAPE == keyCode && btnCancel.isEnabled())
		{
			cancel();
		}
		else if (steps[current] instanceof InterfaceKeyEvent)
		{
			((InterfaceKeyEvent) steps[current]).responeKeyboardEvent(keyID, keyCode, keyChar, source);
		}
	}
}
