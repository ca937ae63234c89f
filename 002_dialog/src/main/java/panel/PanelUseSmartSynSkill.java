/*
 * A panel whose titled border carries a checkbox that turns smart sync on, with a labelled text
 * field below it for a semicolon-separated list of file types. The constructor lays out the
 * components, installs the localized texts, then attaches the checkbox listener. Layout and
 * listener both run the same sync method, which keeps the label and the field in step with the
 * checkbox. Callers load state with iniitFromStruct or setDefaultFileType, check it with
 * checkDataValid and read it back with getIntellSyncTech.
 */
package panel;

import com.rose.swing.RTextField2;
import com.rose.swing.RTitledBorderPanel;

import dialog.Dlg;
import dialog.DlgSmartSyncTechnology;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_intelligent_sync_tech;

import sys.RoseProduct;

import util.RoseString;

public class PanelUseSmartSynSkill extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private JCheckBox cbUseSmattSynSkill = new JCheckBox();
	private RTitledBorderPanel pnlTitleBorder = new RTitledBorderPanel(cbUseSmattSynSkill, this);
	private JPanel pnlFileType = new JPanel();
	private JLabel lbFileType = new JLabel();
	private RTextField2 tfFile = new RTextField2();
	
	/**
	 * Characters passed to the file type field as its limited set after setExcludeLimit: space,
	 * both slashes, colon, the two wildcards, double quote, the angle brackets and pipe.
	 */
	private char[] excludeLimitChar = {' ', '\\', '/', ':', '*', '?', '\"', '>', '<', '|' };
	/**
	 * Dialog whose OK button follows the checkbox. It stays null until setSmartParent is called,
	 * so the sync method skips it before then.
	 */
	private DlgSmartSyncTechnology dlgSmartParent;
	
	public PanelUseSmartSynSkill()
	{
		putComponent();
		initMultiLanguage();
		addListener();
	}
	private void putComponent()
	{
		lbFileType.setDisplayedMnemonic('T');
		lbFileType.setLabelFor(tfFile);
		
		tfFile.setExcludeLimit();
		tfFile.setLimitedCharacters(excludeLimitChar);
		tfFile.addShowSpecialString("", GuiLanguage.text_tip_smart_sync_file_type_input.tag_s);
		tfFile.setMaxInputLength(3000);
		
		pnlFileType.setLayout(new GridBagLayout());
		pnlFileType.add(lbFileType, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlFileType.add(tfFile, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		
		setLayout(new GridBagLayout());
		setBorder(pnlTitleBorder);
		add(pnlFileType, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 1, 1, 1), 0, 0));
		
		// Runs the sync once so the field starts enabled or disabled to match the initial checkbox
		// state; the parent dialog is not set yet at this point.
		cbUseSmattSynSkill_itemStateChanged();
	}
	
	private void initMultiLanguage()
	{
		Object[][] list = {
				{cbUseSmattSynSkill, "INTEL_TECH_ENABLE_INTEL_TECH"}, 
				{lbFileType, "INTEL_TECH_FORCE_BCS_VERIFY"},	
		};
		GuiLanguageTools.installMultiLanguage(list);
	}
	
	public void setSmartParent(DlgSmartSyncTechnology parent)
	{
		dlgSmartParent = parent;
	}
	
	private void addListener()
	{
		cbUseSmattSynSkill.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				cbUseSmattSynSkill_itemStateChanged();
			}});
	}
	private void cbUseSmattSynSkill_itemStateChanged()
	{
		// The field is usable only when the checkbox is both ticked and enabled, while the OK
		// button below follows the tick alone.
		boolean b = cbUseSmattSynSkill.isSelected() && cbUseSmattSynSkill.isEnabled();
		lbFileType.setEnabled(b);
		tfFile.setEnabled(b);
		
		if (dlgSmartParent != null)
			dlgSmartParent.setBtnOkEnabled(cbUseSmattSynSkill.isSelected());
	}
	
	@Override
	public void setEnabled(boolean enable) {
		
		// When enable is true and the checkbox is unticked, neither branch runs, so the label and
		// the field keep their current enabled state.
		cbUseSmattSynSkill.setEnabled(enable);
		if( enable && cbUseSmattSynSkill.isSelected() ) {
			
			lbFileType.setEnabled(true);
			tfFile.setEnabled(true);	
		}else if( !enable){
			
			lbFileType.setEnabled(false);
			tfFile.setEnabled(false);		
		}
		repaint();
	}
	
	public struct_intelligent_sync_tech getIntellSyncTech()
	{
		struct_intelligent_sync_tech struct = new struct_intelligent_sync_tech();
		
		struct.setEnable( ( cbUseSmattSynSkill.isSelected() ) );
		// The text is trimmed before it is stored, although checkDataValid inspects the untrimmed
		// text.
		struct.setFileTypeStr(tfFile.getText().trim());
		
		return struct;
	}
	
	public void iniitFromStruct(struct_intelligent_sync_tech struct)
	{
		cbUseSmattSynSkill.setSelected(struct.isEnable());
		
		tfFile.setText(struct.getFileTypeStr());
	}
	
	public void setDefaultFileType(int appType)
	{
		boolean isSelected = true;
		String defFileType = "";
		// The file type text depends on appType. Types 6 and 11 share one list, types 5 and 10 get
		// an empty string, and so does any value not listed.
		switch (appType) {
		case 1:
			defFileType = ".CTL;.LOG;.DBF";
			break;
		case 6:
		case 11:
			defFileType = ".mdf;.ldf;.ndf";
			break;
		case 8:
			isSelected = false;
			defFileType = ".chk;.log;.jrs;.edb";
			break;
		case 5:
		case 10:
			isSelected = false;
			break;
		default:
			break;
		}
		isSelected = false;
		
		cbUseSmattSynSkill.setSelected(isSelected);
		tfFile.setText(defFileType);
	}
	
	public void setSelect(boolean isSelect){
		
		cbUseSmattSynSkill.setSelected(isSelect);
	}
	
	public boolean checkDataValid()
	{
		return checkDataValid(true);
	}
	
	public boolean checkDataValid(boolean isShowMsgBox)
	{
		// Validation runs only when the product flag is nonzero and the checkbox is ticked; in
		// every other case it passes.
		if (RoseProduct.SUPPORT_INTELLIGENT_TECH != 0) {
			if (cbUseSmattSynSkill.isSelected()) {
				String fileTypeStr = tfFile.getText();
				// When RoseString.isNull accepts the text, an empty list counts as valid.
				if (RoseString.isNull(fileTypeStr))
					return true;
				
				// String.split drops trailing empty pieces. So ".log;" yields one entry and
				// passes, while text made only of semicolons, such as ";;", yields zero entries
				// and is rejected.
				String[] fileList = fileTypeStr.split(";");
				if (fileList.length == 0) {
					if (isShowMsgBox) {
						Dlg.showMessage(this, 
								GuiLanguage.msg_box_each_file_type_length_must_more_than_0.tag_s, 
								0,
			                    GuiLanguage.msgbox_title_message.tag_s, 0);
					}
					return false;
				}
				
				// More than 100 entries fail; for example, 101 types joined by 100 semicolons are
				// rejected.
				if (fileList.length > 100) {
					if (isShowMsgBox) {
						Dlg.showMessage(this, 
								GuiLanguage.msg_box_file_type_maxinum_100.tag_s, 
								0,
			                    GuiLanguage.msgbox_title_message.tag_s, 0);
					}
					return false;
				}
				
				// An empty piece inside the list fails: "a;;b" splits into "a", "" and "b".
				for (int i=0; i<fileList.length; i++) {
					if (fileList[i].length() < 1) {
						if (isShowMsgBox) {
							Dlg.showMessage(this, 
									GuiLanguage.msg_box_each_file_type_length_must_more_than_0.tag_s, 
									0,
				                    GuiLanguage.msgbox_title_message.tag_s, 0);
						}
						return false;
					}
				}
			}
		}
		return true;
	}
}
