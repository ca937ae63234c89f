/*
 * Edits the shutdown-takeover settings of a resource dataset in a Swing panel: a checkbox in the
 * titled border switches the policy on, with an optional takeover delay, three mutually exclusive
 * takeover modes and, under the logic mode, a difference threshold, an update timeout and a
 * backup-connection option. The constructor lays out the widgets, then labels them, sets numeric
 * input, attaches listeners, groups the radio buttons and picks build-flag defaults. setData
 * copies a dataset into the widgets and buildData writes them back. Enablement cascades from the
 * master checkbox to the mode buttons to the difference fields, and action listeners confirm risky
 * choices.
 */
package panel;

import com.rose.swing.RTextField2;
import com.rose.swing.RTitledBorderPanel;

import dialog.DlgConfirm;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import language.GuiLanguageTools;

import struct.StructResDataset;

import sys.RoseConst;

import util.RoseTools;

public class PanelPolicy extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Master switch drawn inside the titled border; its item events enable or disable every other
	 * widget through setChildrenEnable.
	 */
	private JCheckBox        checkBox                = new JCheckBox();
	private JCheckBox        cbTakeoverDelay          = new JCheckBox();
	private RTextField2       rtfTakeoverDelay         = new RTextField2(5);
	private JLabel           lbTakeoverDelayUnit      = new JLabel();

	private JRadioButton     rbSameTakeover            = new JRadioButton();
	private JRadioButton     rbLogicTakeover          = new JRadioButton();
	private JRadioButton     rbUnconditionalTakeover            = new JRadioButton();
	
	/**
	 * Last accepted takeover mode, restored when a confirmation dialog is declined; every default
	 * branch of customizeShutdownTakePolicy sets it, and setData does not change it.
	 */
	private JRadioButton oldSelectedRadioButton = null;
	
	private JCheckBox        cbDiffTakeover          = new JCheckBox();
	private JCheckBox        cbStartBackupConnect         = new JCheckBox();
	private JLabel           lbDifference             = new JLabel();
	private RTextField2       rtfDifference            = new RTextField2(5);
	private JLabel           lbDifferenceUnit         = new JLabel();
	private JLabel           lbDataUpdateTimeout = new JLabel();
	private RTextField2       rtfDataUpdateTimeout      = new RTextField2(5);
	private JLabel           lbDataUpdateTimeoutUnit = new JLabel();
	
	/**
	 * Gates the three mode buttons: setChildrenEnable ANDs it in, so they stay disabled until
	 * handDataBindEvent(true) is called.
	 */
	private boolean          isBindData              = false;
	/**
	 * Read only when choosing defaults, where together with the wizard remote mode flag it
	 * pre-ticks the delay box.
	 */
	private boolean          isForWizard             = true;

	public PanelPolicy(boolean isForWizard)
	{
		this.isForWizard = isForWizard;
		this.setLayout(new GridBagLayout());

		// The master checkbox lives in the border, so the panel never adds it to its own layout.
		this.setBorder(new RTitledBorderPanel(checkBox, this));
		
		this.installComponents();
		// Runs after installComponents, and its last step picks defaults only after listeners are
		// attached, so those default selections already fire item events that set enablement.
		this.updateComponents();
	}

	private void installComponents()
	{
		this.installTakeoverOpportunityPart();
		this.installSameTakeoverPart();
		this.installLogicTakeoverPart();
		this.installUnconditionalTakeoverPart();
	}

	private void installTakeoverOpportunityPart()
	{
		// 接管时机部分
		JPanel panel1 = new JPanel(new GridBagLayout());
		// In these constraints -1 is RELATIVE and 0 is REMAINDER: the box takes one cell, the
		// field sits next to last, and the unit label ends the row and takes the spare width.
		panel1.add(cbTakeoverDelay, new GridBagConstraints(-1, -1, 1, 0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,0));
		panel1.add(rtfTakeoverDelay, new GridBagConstraints(-1, -1, -1, 0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0,0));
		panel1.add(lbTakeoverDelayUnit, new GridBagConstraints(-1, -1, 0, 0, 1d, 1d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,0));
		// The delay row is nested in its own panel, which spans the full width of this panel as
		// one row.
		this.add(panel1, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
	}

	private void installSameTakeoverPart()
	{
		this.add(rbSameTakeover, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0,0));
	}

	private void installLogicTakeoverPart()
	{
		this.add(rbLogicTakeover, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0,0));
		
		this.add(cbDiffTakeover, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0,0));

		// Label, field and unit form one row (width 1, RELATIVE, REMAINDER); the left insets of
		// 10, 20 and 30 show nesting under the logic mode.
		this.add(lbDifference, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0,0));
		this.add(rtfDifference, new GridBagConstraints(-1, -1, -1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
		this.add(lbDifferenceUnit, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,0));

		this.add(lbDataUpdateTimeout, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0,0));
		this.add(rtfDataUpdateTimeout, new GridBagConstraints(-1, -1, -1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0,0,0), 0,0));
		this.add(lbDataUpdateTimeoutUnit, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0,0));

		
		this.add(cbStartBackupConnect, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0,0));
	}

	private void installUnconditionalTakeoverPart()
	{
		// As the last row with weights of 1 and REMAINDER height, this button absorbs the spare
		// space, keeping the rows above packed at the top.
		this.add(rbUnconditionalTakeover, new GridBagConstraints(-1, -1, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,10,0,0), 0,0));
	}
	
	private void updateComponents()
	{
		this.setTextForComponents();
		this.setSizeForTextFields();
		this.setRangeForTextFields();
		this.addListenerForComponents();
		this.addRadioButtonsToButtonGroup();
		this.customizeShutdownTakePolicy();
	}
	
	private void setTextForComponents()
	{
		// The border title key depends on the wizard remote mode flag.
		if(RoseConst.isSupportWizardRemoteMode)
			checkBox.setText(GuiLanguageTools.getResource("TEXT_SHUTDOWN_TAKEOVER"));
		else
			checkBox.setText(GuiLanguageTools.getResource("TB_TAKE_OVER_POLICY"));
		
		cbTakeoverDelay.setText(GuiLanguageTools.getResource("LB_NEW_JOB_SHUTDOWN_TIMEOUT_BEF"));
		lbTakeoverDelayUnit.setText(GuiLanguageTools.getResource("LB_NEW_JOB_SHUTDOWN_TIMEOUT_AFT"));
		
		rbSameTakeover.setText(GuiLanguageTools.getResource("RB_SAME"));
		rbLogicTakeover.setText(GuiLanguageTools.getResource("RB_LOGIC"));
		rbUnconditionalTakeover.setText(GuiLanguageTools.getResource("RB_NONE"));
		
		cbDiffTakeover.setText(GuiLanguageTools.getResource("RB_DIFFERENCE"));
		cbStartBackupConnect.setText(GuiLanguageTools.getResource("CB_CNN_LOGIC"));
		lbDifference.setText(GuiLanguageTools.getResource("LB_SIZEBEF"));
		lbDifferenceUnit.setText(GuiLanguageTools.getResource("LB_SIZEEND"));
		lbDataUpdateTimeout.setText(GuiLanguageTools.getResource("LB_TIMEBEF"));
		lbDataUpdateTimeoutUnit.setText(GuiLanguageTools.getResource("LB_TIMEEND"));
	}
	
	private void setSizeForTextFields()
	{
	}
	
	private void setRangeForTextFields()
	{
		// buildData parses these fields with Integer.parseInt, so they must hold integer text
		// whenever their boxes are ticked.
		rtfTakeoverDelay.setDigtalInput();
		rtfTakeoverDelay.setInputRange(10, 10000, 45);

		rtfDifference.setDigtalInput();
		// A lower bound of 1 keeps a stored difference nonzero, which is how setData tells
		// logic-with-difference apart from the same-data mode.
		rtfDifference.setInputRange(1, Integer.MAX_VALUE, 1);
		
		rtfDataUpdateTimeout.setDigtalInput();
		rtfDataUpdateTimeout.setInputRange(1, 65535, 30);
	}
	
	private void addListenerForComponents()
	{
		// One listener serves all buttons and routes by source type: radio buttons to
		// handRadioButtonSelectEvent, everything else to handCheckBoxSelectEvent.
		ItemListenerEx itemListener = new ItemListenerEx();
		checkBox.addItemListener(itemListener);
		cbTakeoverDelay.addItemListener(itemListener);
		cbDiffTakeover.addItemListener(itemListener);

		rbSameTakeover.addItemListener(itemListener);
		rbLogicTakeover.addItemListener(itemListener);
		rbUnconditionalTakeover.addItemListener(itemListener);
		
		ActionListenerEx actionListener = new ActionListenerEx();
		// Confirmation for the logic mode is wired only in wizard remote mode. Action events come
		// from user clicks, not setSelected, so the selections made by setData and the defaults
		// never open dialogs.
		if(RoseConst.isSupportWizardRemoteMode)
			rbLogicTakeover.addActionListener(actionListener);
		rbUnconditionalTakeover.addActionListener(actionListener);
		cbStartBackupConnect.addActionListener(actionListener);
	}
	
	private void addRadioButtonsToButtonGroup()
	{
		// 三个接管策略单选按钮互斥
		ButtonGroup btnGroup = new ButtonGroup();
		// The group deselects the previous button, which fires a DESELECTED item event that
		// handRadioButtonSelectEvent ignores.
		btnGroup.add(rbSameTakeover);
		btnGroup.add(rbLogicTakeover);
		btnGroup.add(rbUnconditionalTakeover);
	}
	
	/** 定制接管策略 */
	private void customizeShutdownTakePolicy()
	{
		checkBox.setSelected(true);
		
		// Delay defaults to on only for the wizard in remote mode.
		if (RoseConst.isSupportWizardRemoteMode && isForWizard)
			cbTakeoverDelay.setSelected(true);

		// Under this flag the logic mode with backup connection is preselected and the same-data
		// mode is disabled.
		if(RoseConst.isOEMHytera)
		{
			rbLogicTakeover.setSelected(true);
			cbStartBackupConnect.setSelected(true);
			oldSelectedRadioButton = rbLogicTakeover;
			rbSameTakeover.setEnabled(false);
		}
		else
		{
			if(RoseConst.isOemNone||RoseConst.isOemThunder||RoseConst.isOemHIK_Kylin)
			{
				rbLogicTakeover.setSelected(true);
				oldSelectedRadioButton = rbLogicTakeover;
			}
			else if(RoseConst.isOemAnchor||RoseConst.isOemGoldWind||RoseConst.isOemEagle)
			{
				rbLogicTakeover.setSelected(true);
				cbStartBackupConnect.setSelected(true);
				oldSelectedRadioButton = rbLogicTakeover;
			}
			else
			{
				// Any flag combination not matched above falls back to the same-data mode.
				rbSameTakeover.setSelected(true);
				oldSelectedRadioButton = rbSameTakeover;
			}
		}
	}
	
	/** 初始化 */
	public void initialize(boolean isBind)
	{
		this.handDataBindEvent(isBind);
	}

	/** 数据绑定事件 */
	public void  handDataBindEvent(boolean isBind)
	{
		isBindData = isBind;
		
		// With the master box off nothing changes here; the new bind state takes effect on the
		// next master toggle through setChildrenEnable.
		if(checkBox.isSelected())
		{
			this.setTakeoverStrategyPartEnable(isBindData);
		}
	}
	
	/** 设定该部件可用性  */
	public void setEnable(boolean enabled)
	{
		checkBox.setEnabled(enabled);
		this.setChildrenEnable(enabled);
	}
	
	/** 设定数据 */
	public void setData(StructResDataset resDataset)
	{
		// Decodes the mode: data-same 0 with strict value 0 is same-data; 0 with a nonzero value
		// is logic plus difference; 1 is logic; 2 is unconditional; other codes leave the
		// selection as it was. Example: 0 and 500 select logic, tick difference, and the field
		// shows 500.
		checkBox.setSelected(resDataset.isShutdownTake());
		
		// 数据一致策略
		if (resDataset.getShutdownTakeDataSame() == 0)
		{
			if (resDataset.getdwDataStrictSameValue() == 0)
			{
				rbSameTakeover.setSelected(true);
			}
			else
			{
				rbLogicTakeover.setSelected(true);
				cbDiffTakeover.setSelected(true);
			}
		}
		else if (resDataset.getShutdownTakeDataSame() == 1)
		{
			rbLogicTakeover.setSelected(true);
		}
		else if (resDataset.getShutdownTakeDataSame() == 2)
		{
			rbUnconditionalTakeover.setSelected(true);
		}
		
		// 接管延时部分
		if (resDataset.getShutdownTakeTime() == 0)
		{
			cbTakeoverDelay.setSelected(false);
		}
		else
		{
			cbTakeoverDelay.setSelected(true);
			rtfTakeoverDelay.setText(String.valueOf(resDataset.getShutdownTakeTime()));
		}
		
		// 数据差异部分
		if (this.cbDiffTakeover.isSelected())
		{
			rtfDifference.setText(Integer.toString(resDataset.getdwDataStrictSameValue()));
			rtfDataUpdateTimeout.setText(Integer.toString(resDataset.getDataStrictSameTime()));
		}
		
		cbStartBackupConnect.setSelected(resDataset.isShutdownTakeCnn());
	}
	
	/** 创建数据 */
	public void buildData(StructResDataset resDataset)
	{
		// Encodes the reverse of setData, so the two must change together.
		resDataset.setShutdownTake(checkBox.isSelected());
		
		// 延时
		if (cbTakeoverDelay.isSelected())
		{
			// parseInt throws NumberFormatException on empty or non-digit text.
			resDataset.setShutdownTakeTime(Integer.parseInt(rtfTakeoverDelay.getText()));
		}
		else
		{
			resDataset.setShutdownTakeTime(0);
		}
		
		// 数据一致策略
		if (rbSameTakeover.isSelected())
		{
			// Backup connection is cleared for same-data here, and for every mode it is then set
			// or cleared from the backup-connection box below.
			resDataset.setShutdownTakeCnn(false);
			resDataset.setShutdownTakeDataSame((byte) 0);
			resDataset.setDataStrictSameTime(0);
			resDataset.setdwDataStrictSameValue(0);
		}
		else if (rbLogicTakeover.isSelected())
		{
			// Logic mode is code 1, but with the difference box ticked it is stored as code 0 with
			// the nonzero threshold, the form setData decodes back to logic plus difference.
			resDataset.setShutdownTakeDataSame((byte) 1);
			if (this.cbDiffTakeover.isSelected())
			{
				resDataset.setDataStrictSameTime(Integer.parseInt(rtfDataUpdateTimeout.getText()));
				resDataset.setdwDataStrictSameValue(Integer.parseInt(rtfDifference.getText()));
				resDataset.setShutdownTakeDataSame((byte) 0);
			}
		}
		else
		{// 不判断数据差异
			resDataset.setShutdownTakeDataSame((byte) 2);
		}
		
		if (cbStartBackupConnect.isSelected())
		{
			resDataset.setShutdownTakeCnn(true);
		}
		else
		{
			resDataset.setShutdownTakeCnn(false);
		}
	}
	
	/** 供内部使用，设定子部件可用性 */
	private void setChildrenEnable(boolean enable)
	{
		// The delay part follows the master state alone, while the mode part also needs the bind
		// flag.
		this.setTakeoverDelayPartEnable(enable);
		this.setTakeoverStrategyPartEnable(enable && isBindData);
	}
	
	/** 设定延时部分可用性 */
	private void setTakeoverDelayPartEnable(boolean enable)
	{
		cbTakeoverDelay.setEnabled(enable);
		// The delay field needs both the part enabled and its own box ticked.
		rtfTakeoverDelay.setEnabled(enable&&cbTakeoverDelay.isSelected());
		lbTakeoverDelayUnit.setEnabled(enable);
	}
	
	private void setTakeoverStrategyPartEnable(boolean enable)
	{
		rbSameTakeover.setEnabled(enable&&!RoseConst.isOEMHytera);
		rbLogicTakeover.setEnabled(enable);
		// The unconditional mode also requires RoseTools.showNoneTakeOver to equal 1.
		rbUnconditionalTakeover.setEnabled(enable&&!RoseConst.isOEMHytera && RoseTools.showNoneTakeOver == 1 );
		
		boolean isLogicTakeoverSelected = rbLogicTakeover.isSelected();
		// The logic sub-options are usable only when the mode part is enabled and the logic mode
		// is the selected one.
		this.setLogicTakeoverPartEnable(enable&&isLogicTakeoverSelected);
	}
	
	private void setLogicTakeoverPartEnable(boolean enable)
	{
		cbDiffTakeover.setEnabled(enable);
		cbStartBackupConnect.setEnabled(enable);
		
		boolean isDifferenceSelected = cbDiffTakeover.isSelected();
		this.setDataDifferencePartEnable(enable&&isDifferenceSelected);
	}
	
	private void setDataDifferencePartEnable( boolean enable )
	{
		rtfDifference.setEnabled(enable);
		lbDifference.setEnabled(enable);
		lbDifferenceUnit.setEnabled(enable);
		rtfDataUpdateTimeout.setEnabled(enable);
		lbDataUpdateTimeout.setEnabled(enable);
		lbDataUpdateTimeoutUnit.setEnabled(enable);
	}
	
	private void confirmStartBackupConnect()
	{
		// The message key depends on remote mode; declining unticks the box, and setSelected fires
		// no action event, so no second dialog follows.
		String res = RoseConst.isSupportWizardRemoteMode?"TEXT_DATA_COVERAGE":"CFM_SINGLE_START";
		boolean isConfirmed = showConfirmDialog(res);
		if (!isConfirmed)
		{
			cbStartBackupConnect.setSelected(false);
		}
	}
	
	private void confirmLogicTakeover()
	{
		boolean isConfirmed = showConfirmDialog("TEXT_LOGIC_TAKEOVER_RISK");
		// Reselecting the previous button through the group deselects logic, and its item events
		// disable the logic sub-options again.
		if (!isConfirmed && null!=oldSelectedRadioButton )
		{
			oldSelectedRadioButton.setSelected(true);
		}
		else
		{
			// Accepting records logic as the confirmed mode and ticks backup connection without
			// triggering its own confirmation.
			oldSelectedRadioButton = rbLogicTakeover;

			cbStartBackupConnect.setSelected(true);
		}	
	}
	
	private void confirmUnconditionalTakeover()
	{
		boolean isConfirmed = showConfirmDialog("CFM_SINGLE_START");
		if (!isConfirmed && null!=oldSelectedRadioButton )
		{
			oldSelectedRadioButton.setSelected(true);
		}
		else
		{
			this.oldSelectedRadioButton = rbUnconditionalTakeover;

		}	
	}
	
	/** 显示确认对话框  */
	private boolean showConfirmDialog(String resContent)
	{
		String desc = GuiLanguageTools.getResource(resContent);
		String title = GuiLanguageTools.getResource("TITLE_WARN_DATA_RISK");		
		DlgConfirm dlgCfm = new DlgConfirm(desc, title);
		
		// The dialog is centered and shown, and its answer is read once setVisible returns.
		RoseTools.toCenter(dlgCfm);
		dlgCfm.setVisible(true);
		return dlgCfm.isConfirmed();
	}
	
	private void handRadioButtonSelectEvent(ItemEvent e)
	{
		// 1 is ItemEvent.SELECTED; deselection events return early so each mode change is handled
		// once.
		boolean isSelected = 1 == e.getStateChange();
		if(!isSelected)
			return;
		
		Object source = e.getSource();
		if (source == rbSameTakeover)
		{
			// Only the same-data mode records itself here; logic and unconditional are recorded in
			// their confirm methods after the user accepts.
			oldSelectedRadioButton = rbSameTakeover;
			
			this.setLogicTakeoverPartEnable(false);
		}
		else if (source == rbLogicTakeover)
		{
			this.setLogicTakeoverPartEnable(true);
		}
		else
		{// rbUnconditionalTakeover
			this.setLogicTakeoverPartEnable(false);
		}
	}
	
	private void handCheckBoxSelectEvent(ItemEvent e)
	{
		Object source = e.getSource();
		// For checkboxes both directions matter, so the state is passed on as a boolean.
		boolean isSelected = 1 == e.getStateChange();
		if (source == checkBox)
		{
			this.setChildrenEnable(isSelected);
		}
		else if (source == cbTakeoverDelay)
		{
			// The delay field follows its box directly, without checking the master switch.
			rtfTakeoverDelay.setEnabled(isSelected);
		}
		else if (source == cbDiffTakeover)
		{
			this.setDataDifferencePartEnable(isSelected);
		}
	}
	
	
	private class ItemListenerEx implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			Object source = e.getSource();
			if (source instanceof JRadioButton)
			{
				handRadioButtonSelectEvent(e);
			}
			else
			{
				handCheckBoxSelectEvent(e);
			}
		}
		
	}
	
	private class ActionListenerEx implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if(source == rbLogicTakeover)
			{
				// The check against the last accepted mode avoids asking again when the already
				// confirmed mode is clicked.
				if(rbLogicTakeover.isSelected() && oldSelectedRadioButton != rbLogicTakeover )
				{
					confirmLogicTakeover();
				}
			}
			else if(source == rbUnconditionalTakeover)
			{
				if(rbUnconditionalTakeover.isSelected() && oldSelectedRadioButton != rbUnconditionalTakeover )
				{
					confirmUnconditionalTakeover();
				}
			}
			else  //cbStartBackupConnect
			{
				if(cbStartBackupConnect.isSelected())
				{
					confirmStartBackupConnect();
				}
			}
		}
		
	}
	
}
