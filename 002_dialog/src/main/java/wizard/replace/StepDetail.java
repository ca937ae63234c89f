/*
 * Builds the final, read-only summary page of the replace wizard as a text log. initialize takes a
 * RoseObject whose tag_o is the active server, extend is the standby server and list is an array
 * of StepDetailParam. It writes both server names, then each job's active IPs with the NIC alias
 * on each server. For jobs that use a connection it also writes the connection IP pairs and the
 * dataset rule paths. Every line goes through addLine into taDes, and clearData empties taDes
 * first so a repeated initialize does not append a second copy.
 */
package wizard.replace;

import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import language.GuiLanguageTools;

import server.IOServer;

import struct.StructNewConnection;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_dataset_rule;

import util.RoseObject;

public class StepDetail extends StepPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Per-job bundle read by initialize, holding the job, its dataset and its connection; the
	 * dataset and connection are read only when the job's isUseConn is true.
	 */
	public static class StepDetailParam
	{
		private struct_app_service_object job;
		private struct_client_dataset     dataset;
		private StructNewConnection       conn;

		public StepDetailParam()
		{
		}

		public StepDetailParam(struct_app_service_object job, struct_client_dataset dataset, StructNewConnection conn)
		{
			this.job = job;
			this.dataset = dataset;
			this.conn = conn;
		}

		public struct_app_service_object getJob()
		{
			return job;
		}

		public struct_client_dataset getDataset()
		{
			return dataset;
		}

		public StructNewConnection getConn()
		{
			return conn;
		}

		public void setJob(struct_app_service_object job)
		{
			this.job = job;
		}

		public void setDataset(struct_client_dataset dataset)
		{
			this.dataset = dataset;
		}

		public void setConn(StructNewConnection conn)
		{
			this.conn = conn;
		}
	}

	/**
	 * lbDes gets the LB_FINISH text from loadLanguage; taDes holds the growing summary and is
	 * shown inside spBox.
	 */
	private JLabel      lbDes      = new JLabel();
	private JLabel      lbFinish   = new JLabel();
	private RLabel      taDes      = new RLabel();
	private JScrollPane spBox      = new JScrollPane();

	public StepDetail(int stepIndex)
	{
		super(stepIndex);
		updateComponents();
		installComponents();
		loadLanguage();
	}

	/**
	 * Rebuilds the whole text on each call from the old text plus s plus a newline, then moves the
	 * caret to the end so the scroll pane follows the newest line. Example: text "A\n" with s "B"
	 * gives "A\nB\n" and caret 4.
	 */
	public void addLine(String s)
	{
		s = taDes.getText() + s + '\n';
		taDes.setText(s);
		taDes.setCaretPosition(s.length());
	}

	@Override
	public boolean initialize(RoseObject param)
	{
		clearData();

		IOServer actSrv = (IOServer) param.tag_o;
		IOServer stdSrv = (IOServer) param.extend;

		String actSrvName = actSrv.getServerName();
		String stdSrvName = stdSrv.getServerName();

		addLine(GuiLanguageTools.getResource("DETAIL_TXT_ACTIVE_SERVER") + actSrvName);
		addLine(GuiLanguageTools.getResource("DETAIL_TXT_STANDBY_SERVER") + stdSrvName);

		addLine("---------------------------------------");

		// The cast requires param.list to be a StepDetailParam array; one block is written per
		// entry, in array order.
		StepDetailParam params[] = (StepDetailParam[]) param.list;
		for (int index = 0; index < params.length; index++)
		{
			StepDetailParam sp = params[index];
			struct_app_service_object job = sp.getJob();
			addLine(GuiLanguageTools.getResource("DETAIL_TXT_JOB_NAME") + job.getName());

			addLine(GuiLanguageTools.getResource("DETAIL_TXT_ACTIVE_IP"));

			for (int i = 0; i < job.getIp().getActiveIpCount(); i++)
			{
				// Each active IP becomes one line of the form "    [ip,mask]
				// [active:alias,standby:alias]".
				StringBuilder msgBuilder = new StringBuilder("    [");
				msgBuilder.append(job.getIp().getActiveIpString(i)).append(',');
				msgBuilder.append(job.getIp().getGroupMaskString(i)).append("]");

				msgBuilder.append("  [");

				// NIC name index 1 is resolved against the active server and index 0 against the
				// standby server; swapping them would print each alias under the wrong server.
				String nicAlias = ReplaceManager.getNicAliasName(job.getIp().getNicName(i, 1), actSrv);
				msgBuilder.append(actSrvName).append(':').append(nicAlias).append(',');

				nicAlias = ReplaceManager.getNicAliasName(job.getIp().getNicName(i, 0), stdSrv);
				msgBuilder.append(stdSrvName).append(':').append(nicAlias).append("]");

				addLine(msgBuilder.toString());
			}

			if (job.isUseConn())
			{
				addLine("---------------------------------------");

				addLine(GuiLanguageTools.getResource("DETAIL_TXT_CONNECT_IP"));
				StructNewConnection conn = sp.getConn();
				// The source and target lists are read with the same index, so the target list
				// needs at least getSourceIpCount entries; each pair prints as two indented lines,
				// source first.
				for (int srcIpIndex = 0; srcIpIndex < conn.getSourceIpCount(); srcIpIndex++)
				{
					addLine("    " + conn.getSourceIP().elementAt(srcIpIndex).getIpString());
					addLine("    " + conn.getTargetIP().elementAt(srcIpIndex).getIpString());
				}

				addLine("---------------------------------------");

				addLine(GuiLanguageTools.getResource("DETAIL_TXT_DATA_SET"));
				struct_client_dataset dataset = sp.getDataset();
				// Each element is cast to struct_dataset_rule, so the rule vector must hold only
				// that type.
				for (int ruleIndex = 0; ruleIndex < dataset.getDRVector().size(); ruleIndex++)
				{
					addLine("    " + ((struct_dataset_rule) dataset.getDRVector().elementAt(ruleIndex)).getPath());
				}
			}
		}
		return true;
	}

	private void installComponents()
	{
		// A gridwidth of 0 (REMAINDER) puts each component on its own row; only spBox has weight,
		// so it takes all spare space.
		add(lbDes, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		add(spBox, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(lbFinish, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
	}

	private void updateComponents()
	{
		spBox.setBorder(BorderFactory.createLoweredBevelBorder());
		spBox.setViewportView(taDes);
	}

	@Override
	protected void loadLanguage()
	{
		Object list[][] = { { lbDes, "LB_FINISH" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	@Override
	public String getStepName()
	{
		return GuiLanguageTools.getResource("STR_STEP_NAME_FINISH");
	}

	@Override
	public boolean checkValid()
	{
		return true;
	}

	@Override
	public void clearData()
	{
		// Emptying the text before the base reset keeps initialize from stacking a second summary
		// under the first.
		taDes.setText("");
		super.clearData();
	}

	@Override
	public void doWork()
	{
		// This page has nothing to execute, so the step always reports success.
		setWorkSuccessfully(true);
	}
}
