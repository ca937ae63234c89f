package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;
import com.rose.swing.RTextField2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;
import panel.PanelNtServiceList;
import panel.PanelResIp;
import struct.struct_dataset_rule;

import sys.RoseConst;

import util.RoseObject;
import util.RoseTools;

public class DlgNewJob extends JDialog implements InputStringInterface, Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent,InputIpAndMaskInterface {
    private int smallCluSrvID = -1;
    private String smallServerName = null;
    private int bigCluSrvID = -1;
    private String bigServerName = null;
    private int clusterId = -1;
    private int osType = 3;

    private ModelPartialReadonlyTable data_rule_model = new ModelPartialReadonlyTable(null);
    private Vector<struct_dataset_rule> new_rule_vector = new Vector<>(10, 2);
    private JComboBox<RoseObject> cb_active_server = new JComboBox<>();
    private DlgNewActiveIp dlg_ip_input;
    private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
    private PanelResIp pnlResIp = new PanelResIp(false);
    RTextField2 tfErrorDelayTime = new RTextField2();
    private RTextField2 tfArpIpList = new RTextField2();

    //NT业务
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
    private JRadioButton rb_sync = new JRadioButton();
    private JRadioButton rb_async = new JRadioButton();
    private JCheckBox cb_sync_timeout = new JCheckBox();
    private JCheckBox cb_bind_data = new JCheckBox();
    private JButton btn_rule_define = new JButton();
    private DlgDefineDsRule dlgDefineRule = null;

    private void clearAllData() {
        // The rule table model and new_rule_vector are cleared together, so table rows and pending
        // rules never drift apart.
        if (data_rule_model != null) {
            data_rule_model.setRowCount(0);
            new_rule_vector.clear();
        }
        // Only an osType of 0 fills the NT service panel, so only that case clears it; osType
        // starts at 3.
        if (0 == osType) {
            pnlNt.clearData();
        }
        if (dlgDefineRule != null) {
            dlgDefineRule.resetAuth();
        }

    }

    /**
     * Empties the active IP table and resets the ARP list, the error delay (back to "0") and the
     * resource IP panel.
     */
    private void resetActiveIpData() {
        model_acticve_ip.setRowCount(0);
        tfArpIpList.setText("");
        tfErrorDelayTime.setText("0");
        pnlResIp.resetData();
    }

    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        // Only presses are handled; returning on release keeps one keystroke from firing an action
        // twice.
        if (keyID == KeyEvent.KEY_RELEASED) {
            return;
        }
        // Escape cancels only while the cancel button is enabled, so a disabled cancel cannot be
        // bypassed from the keyboard.
        if (keyCode == KeyEvent.VK_ESCAPE) {
            if (btn_cancel.isEnabled()) {
                btnCancel_actionPerformed(null);
            }
        } else if (keyCode == KeyEvent.VK_ENTER) {
            if (source == btn_add) {
                btn_add_actionPerformed(null);
            } else if (source == btn_delete) {
                btn_delete_actionPerformed(null);
            } else if (source == btn_modify) {
                btn_modify_actionPerformed(null);
            } else if (source == btn_cancel) {
                btnCancel_actionPerformed(null);
            } else if (source == btn_alias_add) {
                btn_alias_add_actionPerformed(null);
            } else if (source == btn_alias_delete) {
                btn_alias_delete_actionPerformed(null);
            } else if (source == btn_alias_modify) {
                btn_alias_modify_actionPerformed(null);
            } else if (source == btn_file_shared_add) {
                btn_file_shared_add_actionPerformed(null);
            } else if (source == btn_file_shared_delete) {
                btn_file_shared_delete_actionPerformed(null);
            } else if (source == btn_file_shared_modify) {
                btn_file_shared_modify_actionPerformed(null);
            } else if (source == btn_rule_define) {
                btn_rule_define_actionPerformed(null);
            } else {
                if (btn_ok.isEnabled()) {
                    btnOk_actionPerformed(null);
                }
            }
        }

    }

    private JButton btn_file_shared_add = new JButton();
    private JButton btn_file_shared_delete = new JButton();

    private JButton btn_alias_delete = new JButton();
    private JButton btn_alias_add = new JButton();
    private JButton btn_alias_modify = new JButton();
    private JButton btn_ok = new JButton();
    private JButton btn_cancel = new JButton();
    private JButton btn_file_shared_modify = new JButton();

    /**
     * Routes button clicks to their handlers by comparing the event source with each field by
     * identity.
     */
    private class SymActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == btn_file_shared_add) {
                btn_file_shared_add_actionPerformed(e);
            } else if (source == btn_file_shared_delete) {
                btn_file_shared_delete_actionPerformed(e);
            } else if (source == btn_alias_add) {
                btn_alias_add_actionPerformed(e);
            } else if (source == btn_alias_delete) {
                btn_alias_delete_actionPerformed(e);
            } else if (source == btn_alias_modify) {
                btn_alias_modify_actionPerformed(e);
            } else if (source == btn_file_shared_modify) {
                btn_file_shared_modify_actionPerformed(e);
            } else if (source == btn_rule_define) {
                btn_rule_define_actionPerformed(e);
            } else if (source == btn_add) {
                btn_add_actionPerformed(e);
            } else if (source == btn_modify) {
                btn_modify_actionPerformed(e);
            } else if (source == btn_delete) {
                btn_delete_actionPerformed(e);
            } else if (source == cb_bind_data) {
                cb_bind_data_actionPerformed(e);
            }
        }

    }

    private class SymItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            Object source = e.getSource();
            if (source == cb_active_server) {
                cb_active_server_itemStateChanged(e);
            } else if (source == rb_sync) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    adjustDataModelEnableState();
                }
            } else if (source == rb_async) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    adjustDataModelEnableState();
                }
            } else if (source == cb_sync_timeout) {
                cb_sync_timeout_itemStateChanged(e);
            } else if (source == cb_bind_data) {
                cb_bind_data_itemStateChanged(e);
            }
        }

    }

    /**
     * Removes the selected active IP row and moves the selection to a neighbouring row so delete
     * and modify keep a target.
     */
    void btn_delete_actionPerformed(ActionEvent e) {
        int row = tb_active_ip.getSelectedRow();
        // cnt is the row count before removal; cnt == 1 means the table is now empty, so delete
        // and modify are disabled.
        int cnt = tb_active_ip.getRowCount();
        if (row < 0 || row >= model_acticve_ip.getRowCount()) {
            return;
        }
        model_acticve_ip.removeRow(row);
        if (cnt == 1) {
            btn_delete.setEnabled(false);
            btn_modify.setEnabled(false);
        } else {
            // After removing row 0 the next row moves up to index 0; otherwise the row above the
            // removed one is selected.
            if (row == 0) {
                tb_active_ip.setRowSelectionInterval(0, 0);
            } else {
                tb_active_ip.setRowSelectionInterval(row - 1, row - 1);
            }
        }
        cnt--;
        // The table holds at most 4 rows and at most 8 active IPs in total; after deleting from 4
        // rows, cnt drops to 3 and add is enabled again unless the IP count is still 8 or more.
        btn_add.setEnabled(cnt < 4 && getActiveIpCount() < 8);
    }

    void btn_add_actionPerformed(ActionEvent e) {
        // Mode 0 of the IP dialog means add; the dialog reports back through DealAddNetAndMask.
        dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_ADD_IP_AND_MASK"),this,0,osType);
        dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
        RoseTools.toCenter(dlg_ip_input);
        dlg_ip_input.setVisible(true);
    }

    /**
     * Fills a modify-mode (1) IP dialog from the given row; rows out of range are ignored.
     */
    void btn_modify_initData(int row) {
        // osType 0 rows also carry an alias and a source-IP flag, so the dialog is filled through
        // initIpData; other types use initIpDataForLinux without them.
        if (0 == osType) {
            if (row == -1 || row >= model_acticve_ip.getRowCount()) {
                return;
            }
            dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_MODIFY_IP_AND_MASK"),this,1,osType);

            String ip = getActiveIp(row);
            String alias = getAlias(row);
            String mask = getActiveIpNetmask(row);
            String nic1 = getActiveIpNicInnerNames(row, 0);
            String nic2 = getActiveIpNicInnerNames(row, 1);
            boolean replace = getActiveIpReplace(row);
            boolean isSource = isSourceIp(row);
            String mac = getactiveipMac(row);
            dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
            dlg_ip_input.initIpData(ip, mask, alias, nic1, nic2, replace, isSource, mac);
        } else {
            if (row == -1 || row >= model_acticve_ip.getRowCount()) {
                return;
            }
            dlg_ip_input = new DlgNewActiveIp(this, GuiLanguageTools.getResource("FR_MODIFY_IP_AND_MASK"),this,1,osType);

            String ip = getActiveIp(row);
            String mask = getActiveIpNetmask(row);
            String nic1 = getActiveIpNicInnerNames(row, 0);
            String nic2 = getActiveIpNicInnerNames(row, 1);
            boolean replace = getActiveIpReplace(row);
            String mac = getactiveipMac(row);
            dlg_ip_input.initData(clusterId, smallCluSrvID, smallServerName, bigCluSrvID, bigServerName, getActiveIpCount());
            dlg_ip_input.initIpDataForLinux(ip, mask, nic1, nic2, replace, mac);
        }
    }

    void btn_modify_actionPerformed(ActionEvent e) {
        int row = tb_active_ip.getSelectedRow();
        if (row == -1 || row >= model_acticve_ip.getRowCount()) {
            return;
        }
        btn_modify_initData(row);
        RoseTools.toCenter(dlg_ip_input);
        dlg_ip_input.setVisible(true);
    }

    private JButton btn_modify = new JButton();
    private JButton btn_add = new JButton();
    private JTable tb_active_ip = new JTable();
    private JButton btn_delete = new JButton();

    @Override
    public void DealAddNetAndMask(int OPlace, Object obj1, Object obj2) {
        // Column layout for osType 0: 0 IP, 1 mask, 2 alias (step 5), 3 and 4 NICs (step 1), then
        // the optional replace, source-IP and virtual MAC columns in that order.
        if(0 == osType){
            if (OPlace == 0) {
                Vector<String> vec = new Vector<>(2, 1);
                vec.add(obj1.toString());
                vec.add(obj2.toString());
                // One empty cell per fixed column after IP and mask; each feature flag adds its
                // column, so the row width matches the table's column count.
                vec.add("");
                vec.add("");
                vec.add("");
                if(RoseConst.isSupportReplaceIP){
                    vec.add("");
                }
                if(RoseConst.isSupportSourceIp){
                    vec.add("");
                }
                if(RoseConst.isSupportVirtualMacAddress){
                    vec.add("");
                }
                model_acticve_ip.addRow(vec);
                // The same limits as in delete: at most 4 rows or 8 active IPs.
                if (model_acticve_ip.getRowCount() >= 4 || getActiveIpCount() >= 8) {
                    btn_add.setEnabled(false);
                }
            }else if(OPlace == 1){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 3);
                model_acticve_ip.setValueAt(obj2, index, 4);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, 5);
                }
            }else if(3 == OPlace){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, getSourceIpColumnIndex());
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, getVirtualMacAddrColumnIndex());
                }
            }else if(OPlace == 5){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 2);
            }
        } else {
            // Column layout for other osTypes: 0 IP, 1 mask, 2 and 3 NICs, then optional replace
            // and virtual MAC columns; there is no alias or source-IP column.
            if (OPlace == 0) {
                Vector<String> vec = new Vector<>(2, 1);
                vec.add(obj1.toString());
                vec.add(obj2.toString());
                vec.add("");
                vec.add("");
                if(RoseConst.isSupportReplaceIP){
                    vec.add("");
                }
                if(RoseConst.isSupportVirtualMacAddress){
                    vec.add("");
                }
                model_acticve_ip.addRow(vec);
                if (model_acticve_ip.getRowCount() >= 4 || getActiveIpCount() >= 8) {
                    btn_add.setEnabled(false);
                }
            }else if(OPlace == 1){
                int index = model_acticve_ip.getRowCount() - 1;
                model_acticve_ip.setValueAt(obj1, index, 2);
                model_acticve_ip.setValueAt(obj2, index, 3);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, 4);
                }
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    int index = model_acticve_ip.getRowCount() - 1;
                    model_acticve_ip.setValueAt(obj1, index, getVirtualMacAddrColumnIndex());
                }
            }
        }
    }

    @Override
    public void ModifyNetAndMask(int OPlace, Object obj1, Object obj2) {
        int row = tb_active_ip.getSelectedRow();
        if(row == -1){
            return;
        }
        if(0 == osType){
            if(OPlace == 0){
                model_acticve_ip.setValueAt(obj1, row, 0);
                model_acticve_ip.setValueAt(obj2, row, 1);
            }else if(OPlace == 1){
                model_acticve_ip.setValueAt(obj1, row, 3);
                model_acticve_ip.setValueAt(obj2, row, 4);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    model_acticve_ip.setValueAt(obj1, row, 5);
                }
            }else if(3 == OPlace){
                model_acticve_ip.setValueAt(obj1, row, getSourceIpColumnIndex());
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    model_acticve_ip.setValueAt(obj1, row, getVirtualMacAddrColumnIndex());
                }
            }else if(OPlace == 5){
                model_acticve_ip.setValueAt(obj1, row, 2);
            }
        }else{
            if(OPlace == 0){
                model_acticve_ip.setValueAt(obj1, row, 0);
                model_acticve_ip.setValueAt(obj2, row, 1);
            }else if(OPlace == 1){
                model_acticve_ip.setValueAt(obj1, row, 2);
                model_acticve_ip.setValueAt(obj2, row, 3);
            }else if(OPlace == 2){
                if(RoseConst.isSupportReplaceIP){
                    model_acticve_ip.setValueAt(obj1, row, 4);
                }
            }else if(OPlace == 4){
                if(RoseConst.isSupportVirtualMacAddress){
                    model_acticve_ip.setValueAt(obj1, row, getVirtualMacAddrColumnIndex());
                }
            }
        }
    }

    @Override
    public boolean CheckIsValid(int OPlace,int Otype, Object obj1, Object obj2) {
        int row = -1;
        Vector<String> string = new Vector<>(0, 1);
        if(Otype == 1){
            row = tb_active_ip.getSelectedRow();
        }
        int cnt = model_acticve_ip.getRowCount();
        for (int i = 0; i < cnt; i++) {
            if (i != row) {
                string.clear();
                String message;
                // OPlace 4 checks the MAC column. Every other step checks IP values, so obj1 must
                // be an IP whenever OPlace is not 4.
                if(OPlace == 4){
                    string.add(getactiveipMac(i));
                    message = GuiLanguage.msg_box_mac_alread_exist.tag_s;
                } else {
                    // A row's IP cell can hold several comma-separated IPs; the -1 limit keeps
                    // trailing empty entries, so "a,b," splits into "a", "b" and "".
                    string.addAll(Arrays.asList(getActiveIp(i).split(",", -1)));
                    message = GuiLanguage.msg_box_ip_alread_exist.tag_s;
                }

                // The match is exact and case-sensitive, so a MAC in different letter case is not
                // reported as a duplicate.
                if (string.contains(obj1.toString())) {

                    Dlg.showMessage(dlg_ip_input, "[" + obj1.toString() + "] " + message, 0, GuiLanguage.msgbox_title_error.tag_s, 0);
                    return false;
                }
            }
        }
        return true;
    }
}
