/*
 * Edits a StructResIp's third-party IP settings: a semicolon-separated IP list, max-lost and
 * timeout counts, and three checkboxes for arbitration, stopping the application and probing.
 * setData copies a struct into the widgets, isDataValid checks the list, and buildData writes the
 * widgets back into a caller-supplied struct. Every checkbox change goes through one
 * ItemListenerEx into handCheckBoxSelectEvent. That handler keeps the two number fields enabled
 * only while arbitration or probing is selected, and the stop option enabled only while
 * arbitration is selected. Listeners are attached before customizeStartStrategy runs, so
 * setSelected calls in setData and resetData also update that enabled state.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.StructResIp;

import sys.RoseConst;

import util.RoseString;
import util.RoseTools;

public class PanelResIp extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private RLabel lbDesc = new RLabel();
	
	private RTextField2 tfIpList = new RTextField2();
	
	private JLabel lbMaxLost = new JLabel();
	
	private JLabel lbTimeout = new JLabel();
	
	private RTextField2 rtfMaxLost = new RTextField2(5);
	
	private RTextField2 rtfTimeout = new RTextField2(5);

	private JCheckBox cbStartArbitral = new JCheckBox();
	
	private JCheckBox cbStopApplication = new JCheckBox();
	
	private JCheckBox cbStartProbe = new JCheckBox();

	/**
	 * Chosen once by the constructor and read only by customizeStartStrategy, where it decides
	 * whether arbitration starts preselected in remote wizard mode.
	 */
	private boolean isForWizard = true;
	
	public PanelResIp(boolean isForWizard) {
		
		this.isForWizard = isForWizard;
		
		setLayout(new GridBagLayout());
		
		// The border title follows the global mode flag, not isForWizard.
		if(RoseConst.isSupportWizardRemoteMode) {
			setBorder(new TitledBorder(GuiLanguageTools.getResource("TEXT_ISOLATION_ARBITRAL_IP")));
		} else {
			setBorder(new TitledBorder(GuiLanguageTools.getResource("TB_ISOLATION_IP_LIST")));
		}
		
		installComponents();
		updateComponents();
	}
	
	private void installComponents() {
		
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description takes a whole row;
		// the IP field, both labels and both number fields then share the next row, which
		// rtfTimeout ends.
		add(lbDesc, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		
		add(tfIpList, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
		
		add(lbMaxLost, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 17, 2, 0), 0, 0));
		
		add(rtfMaxLost, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
		
		add(lbTimeout, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 0), 0, 0));
		
		add(rtfTimeout, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.1, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 2), 0, 0));
		
		// Each checkbox gets its own row; the stop option is indented 20 pixels to sit under
		// arbitration.
		add(cbStartArbitral,
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 2), 0, 0));
		
		add(cbStopApplication, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0, 
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 20, 0, 2), 0, 0));

		// REMAINDER width and height with weighty 1 make this last checkbox take the spare
		// vertical space, anchored NORTHWEST so the rows stay packed at the top.
		add(cbStartProbe, 
				new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0, 1, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
	}
	
	/**
	 * Order matters: listeners are attached before customizeStartStrategy, so its preselection of
	 * arbitration fires handCheckBoxSelectEvent and re-enables the fields it has just disabled.
	 */
	private void updateComponents() {
		
		setTextForComponents();
		setStyleForTextFields();
		setRangeForTextFields();
		addListenerForCheckBoxs();
		customizeStartStrategy();
	}
	
	private void setTextForComponents() {
		
		lbDesc.setText(GuiLanguageTools.getResource("LB_ISOLATION_IP_LIST_DESCRIPTION"));
		lbMaxLost.setText(GuiLanguageTools.getResource("LB_PROBE_IP_MAX_LOST"));
		lbTimeout.setText(GuiLanguageTools.getResource("LB_PROBE_IP_TIMEOUT"));
		cbStartArbitral.setText(GuiLanguageTools.getResource("CB_THIRD_IP_ARBITRAL"));
		cbStopApplication.setText(GuiLanguageTools.getResource("CB_THIRD_IP_ACT_STOP"));
		cbStartProbe.setText(GuiLanguageTools.getResource("CB_THIRD_IP_PROBO"));
	}
	
	private void setStyleForTextFields() {
		
		tfIpList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		tfIpList.addShowSpecialString("", GuiLanguageTools.getResource("TEXT_TIP_DNS_REDIRECTION_INPUT"));
	}
	
	private void setRangeForTextFields() {
		
		rtfMaxLost.setDigtalInput();
		// Both fields take digits only; the third argument matches the value resetThirdIp writes
		// back as the default (3 here, 1 for the timeout).
		rtfMaxLost.setInputRange(0, 20, 3);
		
		rtfTimeout.setDigtalInput();
		rtfTimeout.setInputRange(0, 10, 1);
	}
	
	private void addListenerForCheckBoxs() {
		
		ItemListenerEx itemListener = new ItemListenerEx();

		cbStartArbitral.addItemListener(itemListener);
		cbStopApplication.addItemListener(itemListener);
		cbStartProbe.addItemListener(itemListener);
	}
	
	/**
	 * Starts with both number fields and the stop option disabled, the state that matches no
	 * checkbox being selected.
	 */
	private void customizeStartStrategy() {
		
		setMaxLostAndTimeoutEnable(false);
		cbStopApplication.setEnabled(false);
		
		if(RoseConst.isSupportWizardRemoteMode && isForWizard) {
			cbStartArbitral.setSelected(true);
		}
	}
	
	/**
	 * Each setSelected fires the item listener when it changes the state, so the enabled fields
	 * follow the loaded flags; an unchanged checkbox fires nothing.
	 */
	public void setData(StructResIp resIp) {
		
		tfIpList.setText(resIp.getThirdIpListStr());
		rtfMaxLost.setText(resIp.getThirdMaxLost() + "");
		rtfTimeout.setText(resIp.getThirdTimeout() + "");
		cbStartArbitral.setSelected(resIp.getThirdFlag_arbitral());
		cbStopApplication.setSelected(resIp.getThirdFlag_actStop());
		cbStartProbe.setSelected(resIp.getThirdFlag_probe());
	}
	
	/**
	 * Entries are not checked here, so callers run isDataValid first; Integer.valueOf throws
	 * NumberFormatException if a number field is empty or not numeric.
	 */
	public void buildData(StructResIp resIp) {
		
		String[] ipArray = tfIpList.getText().trim().split(";");
		
		// When the first entry counts as null for RoseString.isNull, the struct's existing IP list
		// is left untouched rather than cleared.
		if(null != ipArray && ipArray.length > 0 && !RoseString.isNull(ipArray[0])) {
			resIp.setThirdIpList(ipArray);
		}
		
		resIp.setThirdMaxLost(Integer.valueOf(rtfMaxLost.getText()));
		resIp.setThirdTimeout(Integer.valueOf(rtfTimeout.getText()));
		
		// The flag is reset to 0, then each selected checkbox's setter is applied in turn.
		resIp.setThirdFlag(0);
		
		if(cbStartArbitral.isSelected()) {
			resIp.setThirdFlag_arbitral();
		}
		
		if(cbStopApplication.isSelected()) {
			resIp.setThirdFlag_actStop();
		}
		
		if(cbStartProbe.isSelected()) {
			resIp.setThirdFlag_probe();
		}
	}
	
	public boolean isDataValid() {
		
		return isThirdIpValid();
	}
	
	private boolean isThirdIpValid() {

		String[] ipArray = tfIpList.getText().trim().split(";");
		
		if(ipArray.length > 4) {
			Dlg.showMessageDialog(
					this, 
					RoseString.convertFormatString(GuiLanguageTools.getResource("MSGBOX_ISOLATION_IP_COUNT_OVERFLOW"), 
												   new String[] {"4"}),
					GuiLanguage.msgbox_title_error.tag_s, 
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Stops at the first malformed entry, naming it in the message and returning focus to the
		// list field.
		for(String ipStr : ipArray) {
			
			if(!RoseString.isNull(ipStr) && !RoseTools.isValidIpString(ipStr)) {
				
				Dlg.showMessage(
						this, 
						"[" + ipStr + "] " + GuiLanguage.msgbox_invlid_ip_address, 
						null, 
						JOptionPane.ERROR_MESSAGE, 
						GuiLanguage.msgbox_title_error, 
						0);
				
				tfIpList.requestFocus();
				return false;
			}
		}
		
		return true;
	}
	
	public void resetData() {
		
		resetThirdIp();
	}
	
	/**
	 * Checkboxes are cleared first so their deselection events fire before customizeStartStrategy
	 * reapplies the initial enabled state and any wizard preselection.
	 */
	private void resetThirdIp() {
		
		cbStartArbitral.setSelected(false);
		cbStopApplication.setSelected(false);
		cbStartProbe.setSelected(false);
		customizeStartStrategy();
		tfIpList.setText("");
		rtfMaxLost.setText("3");
		rtfTimeout.setText("1");
	}
	
	private void handCheckBoxSelectEvent(ItemEvent e) {
		
		// A state change of 1 is ItemEvent.SELECTED; any other value counts as deselected.
		boolean isSelected = (1 == e.getStateChange());
		
		Object source = e.getSource();
		
		// Arbitration alone decides whether the stop option can be used, and disabling it keeps
		// its selection. The number fields stay enabled while either arbitration or probing is
		// checked, so unchecking one leaves them on if the other is still selected.
		if(source == cbStartArbitral) {
			
			cbStopApplication.setEnabled(isSelected);
			setMaxLostAndTimeoutEnable(isSelected || cbStartProbe.isSelected());
			
		} else if(source == cbStopApplication) {
			
		} else {
			// Only cbStartProbe reaches this branch, since the listener is attached to just the
			// three checkboxes.
			setMaxLostAndTimeoutEnable(isSelected || cbStartArbitral.isSelected());
		}
	}
	
	private void setMaxLostAndTimeoutEnable(boolean enabled) {
		
		rtfMaxLost.setEnabled(enabled);
		rtfTimeout.setEnabled(enabled);
	}
	
	private class ItemListenerEx implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			
			Object source = e.getSource();
			// Only checkbox events are forwarded; the handler tells the three apart by their
			// source.
			if(source instanceof JCheckBox) {
				handCheckBoxSelectEvent(e);
			}
		}
	}
}
