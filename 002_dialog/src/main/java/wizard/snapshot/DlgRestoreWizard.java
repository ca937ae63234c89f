package wizard.snapshot;

import com.rose.swing.RDialog;

import dialog.Dlg;

import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import language.GuiLanguage;
import language.GuiLanguageTools;

import node.snapshot.special_node_sync_data;

import renderer.RenderWizardStepTree;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.MR_SnapshotGUID;
import struct.snapshot.SnapshotRecover;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;

import sys.RoseSys;

import view.ViewJobState;

import wizard.render.WizardLayout;

/**
 * The wizard that restores the data of a job from a snapshot (job pop-up menu): the job is brought
 * offline (PanelWelcome), the user picks the snapshot and the data in it (PanelSelectData) and
 * sees what will be restored (PanelFinishInfo). On Finish the wizard starts the recovery on the
 * job's connection; the one who opens it may add to each step and to Finish (the
 * InterfWizardParent methods).
 */
public abstract class DlgRestoreWizard extends RDialog implements InterfWizardParent, ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each step's value is both its position in steps and its card name in plSwap; showStep and
	 * leaveForward rely on the two matching.
	 */
	private static final int  STEP_WELCOME     = 0;
	private static final int  STEP_SELECT_DATA = 1;
	private static final int  STEP_FINISH      = 2;

	private PanelWelcome      plWelcome;
	private PanelSelectData   plSelectData;
	private PanelFinishInfo   plFinish;
	private WizardStepPanel   steps[];
	/** the steps the user has got to */
	private boolean           arrived[];

	private JLabel            lbTitle          = new JLabel();
	private JPanel            plSwap           = new JPanel();
	private CardLayout        swapManager      = new CardLayout();
	private DefaultMutableTreeNode root        = new DefaultMutableTreeNode();
	JTree                     tr_step          = new JTree(new DefaultTreeModel(root));
	private JButton           btnPrevious      = new JButton();
	private JButton           btnNext          = new JButton();
	private JButton           btnFinish        = new JButton();
	private JButton           btnCancel        = new JButton();

	private int               current          = STEP_WELCOME;
	/** set while the wizard itself changes the tree selection */
	private boolean           selecting        = false;

	private struct_app_service_object job;
	private int               cluSrvId;
	private int               cnnId;

	/**
	 * @param jobState the state of the job
	 * @param job the job to restore
	 * @param cluSrvId the cluster server whose snapshots are used, otherCluSrvId the other one
	 * @param cnnId the connection of the job on cluSrvId, otherCnnId on the other server
	 */
	public DlgRestoreWizard(GuiMain parent, ViewJobState jobState, struct_app_service_object job, int cluSrvId,
			int otherCluSrvId, int cnnId, int otherCnnId, boolean isBothLogon, int clusterId)
	{
		super(parent, true);
		this.job = job;
		this.cluSrvId = cluSrvId;
		this.cnnId = cnnId;
		plWelcome = new PanelWelcome(this, STEP_WELCOME);
		plSelectData = new PanelSelectData(this, STEP_SELECT_DATA);
		plFinish = new PanelFinishInfo(this, STEP_FINISH);
		steps = new WizardStepPanel[] { plWelcome, plSelectData, plFinish };
		arrived = new boolean[steps.length];

		// The panels get their data before jbInit puts them in the card layout and before the
		// first showStep.
		plWelcome.initalize(cluSrvId, job.getName(), cnnId, isBothLogon, clusterId);
		plSelectData.initialize(getDatasetRules(), cluSrvId, cnnId, new int[] { cnnId, otherCnnId }, clusterId);

		// Closing the window asks the same question as Cancel instead of closing at once.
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
		showStep(STEP_WELCOME);
	}

	/** The rules of the data set the job's connection uses: the data the snapshots hold. */
	private MR_DataSetRuleList getDatasetRules()
	{
		MR_DataSetRuleList rules = new MR_DataSetRuleList();
		ClusterHostServer server = RoseSys.getCluHostServer(cluSrvId);
		// With no server, or no dataset for the job's connection, the rule list stays empty.
		Vector<struct_client_dataset> datasets = null == server ? null : server.get_source_dataset_list();
		if (null != datasets)
		{
			for (struct_client_dataset ds : datasets)
			{
				// Only the first dataset matching the job's connection name is used.
				if (ds.isThis(job.getUsedConnName()))
				{
					rules.getRuleList().addAll(ds.getDRVector());
					break;
				}
			}
		}
		return rules;
	}

	private void jbInit()
	{
		plSwap.setLayout(swapManager);
		for (WizardStepPanel step : steps)
		{
			// The card name is the step index as a string, which showStep uses to swap to it.
			plSwap.add(step, String.valueOf(step.getStepIndex()));
		}
		tr_step.addTreeSelectionListener(new dlg_wizard_tr_step_treeSelectionAdapter(this));
		tr_step.addMouseMotionListener(new dlg_wizard_tr_step_mouseMotionAdapter(this));
		WizardLayout.install(this, tr_step, new RenderWizardStepTree(), lbTitle, plSwap,
				new JButton[] { btnPrevious, btnNext, btnFinish, btnCancel }, this);
	}

	private void installMultiLanguage()
	{
		Object list[][] = { { this, "DLG_TITLE_SNAPSHORT_RECOVER" }, { btnPrevious, "BTN_PREVIOUS" },
				{ btnNext, "BTN_NEXT" }, { btnFinish, "BTN_FINSHED" }, { btnCancel, "BTN_CANCEL" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/** The main window the wizard belongs to. */
	@Override
	public GuiMain getParent()
	{
		return (GuiMain) super.getParent();
	}

	/** Lets a step hold the user while it waits for the server (see DlgWaiteCmdFinish). */
	public void setNextButtonEnable(boolean enable)
	{
		btnNext.setEnabled(enable);
	}

	private void showStep(int step)
	{
		current = step;
		arrived[step] = true;
		lbTitle.setText(steps[step].getStepName());
		swapManager.show(plSwap, String.valueOf(step));
		// the tree shows the steps got to
		selecting = true;
		// Nodes are added in order, from the first one missing up to the first step not yet
		// reached. Steps are reached one at a time, so node i is always step i and
		// getChildAt(step) below exists.
		for (int i = root.getChildCount(); i < steps.length && arrived[i]; i++)
		{
			((DefaultTreeModel) tr_step.getModel()).insertNodeInto(new DefaultMutableTreeNode(steps[i].getStepName()), root, i);
		}
		tr_step.expandPath(new TreePath(root.getPath()));
		tr_step.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(step)).getPath()));
		selecting = false;
		// Previous is off on the first step, Next is off on the last, and Finish works only on the
		// last.
		btnPrevious.setEnabled(step > STEP_WELCOME);
		btnNext.setEnabled(step < STEP_FINISH);
		btnFinish.setEnabled(STEP_FINISH == step);
	}

	/** Leaves the current step forward (to step), when it and the one who opened the wizard agree. */
	private boolean leaveForward(int step)
	{
		// Every step from current up to the one before the target must pass its own check and
		// updateData. The first refusal stops the move, and the current step stays shown.
		for (int i = current; i < step; i++)
		{
			if (!steps[i].checkDataValidity(true) || 0 != updateData(steps[i], true))
			{
				return false;
			}
			// The summary is rebuilt just before the Finish step is entered, so it shows the
			// selection as it is now.
			if (STEP_FINISH == i + 1)
			{
				plFinish.showSelection(plSelectData);
			}
		}
		return true;
	}

	private void next()
	{
		if (leaveForward(current + 1))
		{
			showStep(current + 1);
		}
	}

	private void previous()
	{
		// Going back does not call checkDataValidity; only the opener's updateData can keep the
		// user on the step.
		if (0 == updateData(steps[current], false))
		{
			showStep(current - 1);
		}
	}

	private void finish()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// executeCommand runs only after recover returns 0. A nonzero result from either one shows
		// the error and keeps the wizard open.
		int ret = recover();
		if (0 == ret)
		{
			ret = executeCommand();
		}
		// The cursor is reset before the message, so the error box does not show a wait cursor.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (0 != ret)
		{
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_SNAPSHORT_RECOVER_FAILED"), ret,
					GuiLanguage.msgbox_title_error, 0);
			return;
		}
		exitWizard();
		dispose();
	}

	/**
	 * Starts the recovery of the picked data of the snapshot on the job's connection: command 172.
	 * The snapshot family runs 169 take, 173 stop restoring and 174 describe; 173 ends a recovery,
	 * so the command beside it, 172, starts one. It runs until it ends or Stop Restoring (173).
	 * @return 0, or the error of the command
	 */
	private int recover()
	{
		SnapshotRecover recover = new SnapshotRecover();
		// The connection id is narrowed to a short by this cast.
		recover.setSrcCnnId((short) cnnId);
		recover.setGuid(plSelectData.getSnapshotGUID());
		recover.getRules().getRuleList().addAll(plSelectData.getRuleVec());
		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(172, recover, RoseSys.getCluHostServer(cluSrvId));
		// When no result comes back, 32767 is returned so the caller still sees a failure.
		return null == out ? 32767 : out.getError();
	}

	private void cancel()
	{
		int ret = Dlg.showConfirm(this, GuiLanguageTools.getResource("MES_EXIT_NOW"), 0,
				GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"), 3, 2);
		// Any answer other than 0 keeps the wizard open.
		if (0 != ret)
		{
			return;
		}
		exitWizard();
		dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == btnNext)
		{
			next();
		}
		else if (source == btnPrevious)
		{
			previous();
		}
		else if (source == btnFinish)
		{
			finish();
		}
		else if (source == btnCancel)
		{
			cancel();
		}
	}

	/** The user picked a step in the tree: one got to before. */
	void tr_step_valueChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getNewLeadSelectionPath();
		// This skips selections made by showStep itself and a cleared selection.
		if (selecting || null == path)
		{
			return;
		}
		int step = root.getIndex((DefaultMutableTreeNode) path.getLastPathComponent());
		if (step == current)
		{
			return;
		}
		// Going back only asks updateData. Going forward checks every step in between, as Next
		// does.
		boolean may = step < current ? 0 == updateData(steps[current], false) : leaveForward(step);
		if (may)
		{
			showStep(step);
		}
		else
		{
			// Showing current again puts the tree selection back on the current step after a
			// refused move.
			showStep(current);
		}
	}

	void tr_step_mouseMoved(MouseEvent e)
	{
		TreePath path = tr_step.getPathForLocation(e.getX(), e.getY());
		TreePath selPath = tr_step.getSelectionPath();
		// The hand cursor appears only over a step node other than the selected one.
		boolean other = null != path && null != selPath && path.getLastPathComponent() != selPath.getLastPathComponent();
		tr_step.setCursor(new Cursor(other ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The step where the user picks the snapshot and the data of it to restore.
	 */
	public static class PanelSelectData extends WizardStepPanel
	{
		private static final long   serialVersionUID = 1L;

		private RLabel              taDes            = new RLabel();
		private sp_recover_dataset_tree spTree       = new sp_recover_dataset_tree();

		public PanelSelectData(InterfWizardParent parent, int step)
		{
			super(parent, step);
			setLayout(new GridBagLayout());
			add(taDes, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			add(spTree, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			Object list[][] = { { taDes, "TA_SNAPSHORT_SELECT_DATA_DES" } };
			GuiLanguageTools.installMultiLanguage(list);
			stepName = GuiLanguageTools.getResource("TITLE_SNAPSHORT_SELECT_DATA");
		}

		void initialize(MR_DataSetRuleList rules, int cluSrvId, int cnnId, int cnnIds[], int clusterId)
		{
			spTree.init(rules, cluSrvId, cnnId, cnnIds, clusterId);
		}

		@Override
		public boolean checkDataValidity(boolean showTipBox)
		{
			// With nothing picked, the wizard cannot leave this step forward.
			if (getRuleVec().isEmpty())
			{
				if (showTipBox)
				{
					Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_SNAPSHORT_SELECT_NOTHING"), 0,
							GuiLanguage.msgbox_title_error, 0);
				}
				return false;
			}
			return true;
		}

		/** @return the rules of the data picked to restore */
		public Vector<struct_dataset_rule> getRuleVec()
		{
			return spTree.getRuleVec();
		}

		/** @return the GUID of the snapshot whose data is picked (the checked one), or null */
		MR_SnapshotGUID getSnapshotGUID()
		{
			// Every child of the root must be a special_node_sync_data holding an MR_SnapshotGUID,
			// or the casts below fail.
			TreeNode root = (TreeNode) spTree.m_dsTree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
			{
				special_node_sync_data node = (special_node_sync_data) root.getChildAt(i);
				// The first snapshot with any data ticked wins, even when it is only partly
				// ticked.
				if (node.isSelected() || node.isHalfSelected())
				{
					return (MR_SnapshotGUID) node.getUserObject();
				}
			}
			return null;
		}

		/** @return the volumes of the snapshot picked */
		public List<String> getSelectedVolumes()
		{
			TreePath path = spTree.m_dsTree.getSelectionPath();
			// A path shorter than 2 is the root alone, so no snapshot is picked and the list is
			// empty.
			return null == path || path.getPathCount() < 2 ? new Vector<String>() : spTree.getSelectedVolumes();
		}
	}

	/**
	 * The last step: what will be restored.
	 */
	public static class PanelFinishInfo extends WizardStepPanel
	{
		private static final long serialVersionUID = 1L;

		private JTextArea          taInfo           = new JTextArea();

		public PanelFinishInfo(InterfWizardParent parent, int step)
		{
			super(parent, step);
			setLayout(new GridBagLayout());
			taInfo.setEditable(false);
			add(new JScrollPane(taInfo), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			stepName = GuiLanguageTools.getResource("STR_STEP_NAME_FINISH");
		}

		void showSelection(PanelSelectData data)
		{
			StringBuilder text = new StringBuilder(GuiLanguageTools.getResource("TITLE_BORDER_SNAPSHOT"));
			text.append(":\n");
			for (String volume : data.getSelectedVolumes())
			{
				text.append("    ").append(volume).append('\n');
			}
			text.append(GuiLanguageTools.getResource("text_snapshort_recover_files")).append(":\n");
			for (struct_dataset_rule rule : data.getRuleVec())
			{
				// A "+" marks a rule that includes its path and a "-" one that excludes it.
				text.append(rule.isInclude() ? "    + " : "    - ").append(rule.getPath()).append('\n');
			}
			taInfo.setText(text.toString());
			// This scrolls back to the top after the text is replaced.
			taInfo.setCaretPosition(0);
		}
	}
}
