package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.IPEditor;
import com.rose.swing.RTextField2;
import java.awt.event.ItemEvent;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import panel.PanelAgent;
import panel.PanelArbitralGroup;
import panel.PanelNtServiceList;
import panel.PanelPolicy;
import panel.PanelProcRes;
import panel.PanelResIp;
import panel.PanelSelectConnIp;
import panel.PanelUseSmartSynSkill;
import server.IOServer;
import struct.StructIpAddr;
import struct.StructResBase;
import struct.StructSysNic;
import struct.StructUpgrade;
import struct.param.StructParamNic;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseOemTools;
import util.RoseString;
import util.RoseTools;

public class DlgNewJob extends JDialog implements InputStringInterface, Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface
{
	private int server1ColumnIndex;
	private int server2ColumnIndex;
	private Vector<String> redirectoryDnsServerIP = new Vector<String>(4, 1);
    private int activeCluSrvID = -1;
    private String smallServerName = null;
    private Vector<StructIpAddr> smallServerIP = new Vector<StructIpAddr>();
    private String bigServerName = null;
    private int     osType = 3;
    private Vector<StructIpAddr> bigServerIP = new Vector<StructIpAddr>();
    private boolean IsNewJob = false; //是否新建任务
    private int jobType = -1;
    private int appType = 0;
    private boolean DiplayFinish = false;

    private RTextField2 tf_job_name = new RTextField2();
    private JComboBox<RoseObject>       cb_type = new JComboBox<RoseObject>();
    private JComboBox<String> cmbUpgradeSign = new JComboBox<String>();
    private JPanel          pl_active_ip = new JPanel(); //Pancl「Active IP」

    private JPanel          pl_bind_data = new JPanel();

    private JPanel          pl_Policy = new JPanel();
	private PanelProcRes		pnlProcRes = new PanelProcRes();
    private PanelPolicy     pnlPolicy = new PanelPolicy(false);
    private JPanel          pl_PolicyRestart = new JPanel();
    private PanelAgent          pnlAgent = new PanelAgent();
	private ModelPartialReadonlyTable model_table_file_shared;
    
   private DefaultComboBoxModel<RoseObject> model_cb_type = new DefaultComboBoxModel<RoseObject>();
   private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
   private PanelResIp pnlResIp = new PanelResIp(false);

    private PanelArbitralGroup plArbitral = new PanelArbitralGroup();
    private RTextField2 tfArpIpList = new RTextField2();
    private JPanel pnl_res_disk = new JPanel(new java.awt.GridBagLayout());
    private PanelNtServiceList pnlNt = new PanelNtServiceList(this);
   
    private String FileSharedString = null;
    private String AliasString = null;
   
    private JCheckBox       cb_bind_data = new JCheckBox();
    private JPanel panel_dns_server = new JPanel();
    private RTextField2 tf_dns_server = new RTextField2();
    private IPEditor   tf_dns_server_left = new IPEditor();
    private IPEditor   tf_dns_server_right = new IPEditor();
    private JButton btn_modify = new JButton();
    private JButton btn_add = new JButton();
    private JTable tb_active_ip = new JTable();

    /**
     * Returns -1 when every check passes; otherwise returns how many validation stages passed
     * before the first failure. Each stage adds one, so a caller can use the count as the index of
     * the failing page. The count always increases by one after the service stage, even when
     * osType is not 0. The optional share-disk and arbitral-disk steps shift the later indices
     * only when osType is 0.
     */
    private int CheckValidate()
    {
        int result = 0;
        if (!CheckGeneral())return result;
        result++;
        if (!CheckIp())  return result;
        result++;
        if (!CheckData())return result;
        result++;
		 if (!chekcPolicy()) return result;
		 result++;
       // These steps count only when osType is 0. The share-disk and arbitral-disk steps have no
       // check of their own and only advance the count when their feature flags are on.
       if (0 == osType)
       {
       	if(RoseConst.isSupportShareDisk)result++;
           if(RoseConst.isSupportArbitralDisk)
		   	result++;
           
		   if (!pnlNt.isDataValid(StructResBase.getJobTypeString(jobType)))
			{
				return result;
			}
		   result++;
       }
       result++;
		 if (RoseConst.isSupportProcRes && 0 == osType)
		{
			if (!pnlProcRes.checkDataValid())
			{
				return result;
			}
			result++;		
		}

        if (!pnlAgent.checkDataValidity(true))
        {
            return result;
        }
        result++;

        return -1;
    }
   


    /**
     * Builds "name;path;name;path;" from the two columns of the shared-file table. For example,
     * rows (docs, D:\a) and (logs, E:\b) give "docs;D:\a;logs;E:\b;". An empty table leaves the
     * string as "" and counts as valid.
     */
    private boolean ConstructFileSharedString()
    {
        int cnt = model_table_file_shared.getRowCount();
        FileSharedString = "";
        if (cnt == 0) return true;

        String sharedName;
        String path;
        for (int i = 0; i < cnt; i++)
        {
            sharedName = (String)model_table_file_shared.getValueAt(i, 0);
            path = (String)model_table_file_shared.getValueAt(i, 1);
            FileSharedString += sharedName + ";";
            FileSharedString += path + ";";
        }

        // Fails when the result is over 1024 bytes in the platform default encoding. Multi-byte
        // characters therefore use up the limit faster than the character count suggests.
        if (FileSharedString.getBytes().length > 1024)
        {
            return false;
        }
        return true;
    }

   //填写生成同步数据的Mirror Alias : Alias1;Alias2;……
   //当空白时填“*”
    private boolean ConstructHostAlias()
    {
        AliasString = "";
        String string;
        int cnt = model_acticve_ip.getRowCount();
        if (cnt == 0) return true;

        for (int i = 0; i < cnt; i++)
        {
            if (model_acticve_ip.getValueAt(i, 2).toString().equals("")) //默认
                string = "*";
            else
                string = (String)model_acticve_ip.getValueAt(i, 2);

            AliasString += string + ";";
        }

        // The same byte-length rule applies here, with a 512-byte limit. For example, three
        // aliases "a", "" and "bb" produce "a;*;bb;", which is 7 bytes.
        if (AliasString.getBytes().length > 512)
        {
            return false;
        }
        else
            return true;
    }

    PanelSelectConnIp pnlSelConnIp = new PanelSelectConnIp();

    private PanelUseSmartSynSkill pnlSmartSync = new PanelUseSmartSynSkill();

    /**
     * This check applies only when data binding is selected. The connection-IP pairs are taken
     * only after the panel check passes, so smallServerIP and bigServerIP keep their previous
     * contents whenever binding is off or that check fails.
     */
    private boolean CheckData()
    {
        if (!cb_bind_data.isSelected()) return true;
        if (!pnlSelConnIp.checkData(null, true))
        {
            return false;
        }
        smallServerIP.clear();
        bigServerIP.clear();
        Vector<Vector<StructIpAddr>> ipVector = pnlSelConnIp.getSelectIpPairs();
        // Index 0 holds the small server's IPs and index 1 the big server's. These vectors replace
        // the ones cleared just above.
        smallServerIP = ipVector.get(0);
        bigServerIP  = ipVector.get(1);

        if (!pnlSmartSync.checkDataValid())
        {
            return false;
        }

        if (checkRulesValidity())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns false as soon as any active IP in the table equals an address already on one of the
     * server's HA NICs. nic_list stays null when the host has no IOServer, so the loop below
     * expects a server to be present.
     */
    private boolean CheckActiveIp(int cluSrvId)
    {
        int ip_count;
        Vector<StructSysNic> nic_list = null;
    	IOServer server1 = RoseSys.getCluHostServer(cluSrvId).getIoServer();
    	if (null != server1)
    	{
    		nic_list = server1.get_model().getHANicList();
    	}
        for (int index_a = 0; index_a < model_acticve_ip.getRowCount(); index_a++)
        {
            String activeIp = getActiveIp(index_a);
            for (int index_n = 0; index_n < nic_list.size(); index_n++)
            {
                StructSysNic nic = nic_list.elementAt(index_n);
                ip_count = nic.getIpCount();
                for (int index_i = 0; index_i < ip_count; index_i++)
                {
                    if( nic.getIpString(index_i).equals(activeIp))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Each NIC may be the replacement target of only one active-IP row per server. Column 0 holds
	 * the small server and column 1 the big server. NICs seen in earlier replace rows are
	 * collected in nicR1 and nicR2. On the first duplicate, its display names are reported, the
	 * failing row is selected, and focus moves to Modify.
	 */
	private boolean checkIpReplae()
    {
    	Vector<String> nicR1 = new Vector<String>(0, 1);
		Vector<String> nicR2 = new Vector<String>(0, 1);
		
		String nicError1 = "";
		String nicError2 = "";
		boolean error1;
		boolean error2;
		Vector<String> nicDis, nicInner;
		boolean isReplace;
		String message;
		int i, j;
		for (i = 0; i < model_acticve_ip.getRowCount(); i++)
        {
        	isReplace = getActiveIpReplace(i);
        	if (isReplace)
			{
				nicDis = getActiveIpNicDisplayNameList(i, 0);
				nicInner = getActiveIpNicInnerNameList(i, 0);
				// Inner names are used for matching and display names for the message. The two
				// lists are read by the same index j, so they must be parallel.
				for (j = 0; j < nicInner.size(); j++) {
					if (nicR1.contains(nicInner.elementAt(j))) {
						if (!RoseString.isNull(nicError1))
							nicError1 += ",";
						nicError1 += nicDis.elementAt(j);
					}
				}
				nicR1.addAll(nicInner);
				nicDis = getActiveIpNicDisplayNameList(i, 1);
				nicInner = getActiveIpNicInnerNameList(i, 1);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicR2.contains(nicInner.elementAt(j))) {
						if (!RoseString.isNull(nicError2))
							nicError2 += ",";
						nicError2 += nicDis.elementAt(j);
					}
				}
				nicR2.addAll(nicInner);
                error1 = !RoseString.isNull(nicError1);
                error2 = !RoseString.isNull(nicError2);
                if (error1 || error2)
                {
					message = (error1 ? (smallServerName + ":" + nicError1 + (error2 ? "  " : "")) : "")
							+ (error2 ? (bigServerName + ":" + nicError2) : "");
                    Dlg.showMessage(this,
                                    GuiLanguage.msg_box_active_ip_replace_error.tag_s,
                                    new String[]{message},
                                    0,
                                    GuiLanguage.msgbox_title_error.tag_s,
                                    0);
                    tb_active_ip.getSelectionModel().setSelectionInterval(i, i);
                    btn_modify.requestFocusInWindow();
                    return false;
                }
			}
        }
		return true;
	}
    
    /**
     * This follows the same rule as checkIpReplae, applied to rows that have a virtual MAC. A NIC
     * may carry a custom MAC for only one row per server. The check is skipped entirely when
     * virtual MAC support is off.
     */
    private boolean checkIpMac()
    {
    	if(!RoseConst.isSupportVirtualMacAddress)
    		return true;
		Vector<String> nicM1 = new java.util.Vector<String>(0, 1);
		Vector<String> nicM2 = new java.util.Vector<String>(0, 1);
		String macError1 = "";
		String macError2 = "";
		boolean error1;
		boolean error2;
		Vector<String> nicDes, nicInner;
		String mac;
		String message;
		int i, j;
		for (i = 0; i < model_acticve_ip.getRowCount(); i++) {
			mac = getactiveipMac(i);
			if (!RoseString.isNull(mac)) {
				nicDes = getActiveIpNicDisplayNameList(i, 0);
				nicInner = getActiveIpNicInnerNameList(i, 0);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicM1.contains(nicInner.get(j))) {
						if (!RoseString.isNull(macError1))
							macError1 += ",";
						macError1 += nicDes.get(j);
					}
				}
				nicM1.addAll(nicInner);
				nicDes = getActiveIpNicDisplayNameList(i, 1);
				nicInner = getActiveIpNicInnerNameList(i, 1);
				for (j = 0; j < nicInner.size(); j++) {
					if (nicM2.contains(nicInner.get(j))) {
						if (!RoseString.isNull(macError2))
							macError2 += ",";
						macError2 += nicDes.get(j);
					}
				}
				nicM2.addAll(nicInner);
                error1 = !RoseString.isNull(macError1);
				error2 = !RoseString.isNull(macError2);
				if (error1 || error2) 
				{
					message = (error1 ? (smallServerName + ":" + macError1 + (error2 ? "  " : "")) : "")
							+ (error2 ? (bigServerName + ":" + macError2) : "");
                    Dlg.showMessage(this,
                    		GuiLanguage.msg_box_active_ip_mac_error.tag_s,
                                    new String[]{message},
                                    0,
                                    GuiLanguage.msgbox_title_error.tag_s,
                                    0);
					tb_active_ip.getSelectionModel().setSelectionInterval(i, i);
					btn_modify.requestFocusInWindow();
					return false;
				}
			}
        }
		return true;
	}
    private boolean chekcPolicy()
    {
    	return true;
    }
    
    /**
     * Checks run in a fixed order: per-server active-IP count, replace conflicts, MAC conflicts,
     * resource IPs, ARP list, and finally the DNS redirection settings for job type 8. The first
     * failure stops the sequence and shows its own message.
     */
    private boolean CheckIp()
    {
    	if (RoseConst.isNeedActiveIP)
		{
			if (!checkActiveIpCountOfServer(true))
			{
				return false;
			}
		}
    	if (!checkIpReplae())
    	{
			return false;
		}

    	if (!checkIpMac())
    	{
			return false;
		}
		
		if (!pnlResIp.isDataValid())
		{
			return false;
		}
       if(!tfArpIpList.getText().equals(""))
       {
       	// The ARP list is split on ";" and may hold at most 8 entries. Any entry that strToIpv4
       	// turns into 0 is rejected. Because of that, an empty segment such as the one between ";;"
       	// also fails.
       	String ipStrList[] = tfArpIpList.getText().trim().split(";");
       	if(ipStrList != null && 8 < ipStrList.length)
		{
			Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_ARP_IP_OVER_FLOW"),0,GuiLanguage.msgbox_title_message.tag_s,0);
			return false;
		}
		for(int i = 0; i < ipStrList.length; i++)
		{
			if(0 == RoseTools.strToIpv4(ipStrList[i]))
			{
				Dlg.showMessage(this, GuiLanguageTools.getResource("MSG_ARP_IP_A_IP_IS_ERROR"),0,GuiLanguage.msgbox_title_message.tag_s,0);
				return false;
			}
		}
       }

        if(jobType == 8)
        {
            // The list is rebuilt from the text on every check, so stale entries from an earlier
            // attempt never remain. Leaving the field empty, or leaving the tip text in it, means
            // no redirection.
            redirectoryDnsServerIP.removeAllElements();
            String tempStr = tf_dns_server.getText();
            if( RoseString.isNull(tempStr) ||
                tempStr.equals(GuiLanguage.text_tip_dns_redirection_input.tag_s))
            {
                return true;
            }
            String strIp = null;
            int    pos   = 0;
            int    dns_serverCount = 0;
            while(tempStr.equals("") == false)
            {
                if( (pos=tempStr.indexOf(";")) == -1 )
                {
                    strIp  = tempStr;
                    tempStr = "";
                }
                else
                {
                    strIp = tempStr.substring(0,pos);
                    tempStr = tempStr.substring(pos+1);
                }

                if( RoseString.isNull(strIp) )continue;
                strIp = strIp.trim();

                if( !RoseString.isNull(strIp) && !RoseTools.isValidIpString(strIp) )
                {
                    Dlg.showMessage(this,("[" + strIp + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server.requestFocus();
                    return false;
                }

                redirectoryDnsServerIP.add(strIp);
                dns_serverCount++;

                // The count is checked after the add. The fifth valid IP triggers the error, but
                // that fifth IP is still in redirectoryDnsServerIP when false is returned.
                if( dns_serverCount > 4)
                {
                    Dlg.showMessage(this
                        ,GuiLanguage.msgbox_dns_redirectory_ip_count_must_less_or_equal_than_4
                        ,0
                        ,GuiLanguage.msgbox_title_error
                        ,0);
                    return false;
                }
            }//end while

            String server1DnsIP = tf_dns_server_left.getText();
            if( !RoseString.isNull(server1DnsIP) &&
                !server1DnsIP.equals("0.0.0.0") &&
                !RoseTools.isValidIpString(server1DnsIP))
            {
                    Dlg.showMessage(this,("[" + server1DnsIP + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server_left.requestFocus();
                    return false;
            }
            if( server1DnsIP.equals("0.0.0.0") )
            {
                server1DnsIP = "";
            }

            String server2DnsIP = tf_dns_server_right.getText();
            if( !RoseString.isNull(server2DnsIP) &&
                !server2DnsIP.equals("0.0.0.0") &&
                !RoseTools.isValidIpString(server2DnsIP))
            {
                    Dlg.showMessage(this,("[" + server2DnsIP + "] " + GuiLanguage.msgbox_invlid_ip_address)
                                    ,null
                                    ,0
                                    ,GuiLanguage.msgbox_title_error
                                    ,0);

                    tf_dns_server_right.requestFocus();
                    return false;
            }
            if( server2DnsIP.equals("0.0.0.0") )
            {
                server2DnsIP = "";
            }

            // The two per-server DNS IPs must be either both set or both empty. Setting only one
            // is an error.
            if( RoseString.isNull(server1DnsIP) ^ RoseString.isNull(server2DnsIP) )
            {
                Dlg.showMessage(this,
                                GuiLanguage.msgbox_server_dns_not_allowed_set_one_server,
                                0,
                                GuiLanguage.msgbox_title_error,
                                0);
                return false;
            }

        }//end if DNS 重定向

        return true;
    }

	/**
	 * Job type 10 (load balancing) needs no active IP. All other types need at least one row with
	 * NICs selected in each server's column. When showTipBox is true, the message names the server
	 * that has none.
	 */
	private boolean checkActiveIpCountOfServer(boolean showTipBox)
	{
		if (10 == this.jobType)
		{
			return true;
		}
		if (0 == this.getActiveIpCountOfServer(server1ColumnIndex))
		{
			if (showTipBox)
			{
                Dlg.showMessage(this, GuiLanguage.msg_box_active_ip_must_more_than_one.tag_s,
                        new String[] {smallServerName}, 0, GuiLanguage.msgbox_title_error.tag_s,
                        0);
				btn_add.requestFocusInWindow();
			}
			return false;
		}
		if (0 == this.getActiveIpCountOfServer(server2ColumnIndex))
		{
			if (showTipBox)
			{
                Dlg.showMessage(this, GuiLanguage.msg_box_active_ip_must_more_than_one.tag_s,
                        new String[] {bigServerName}, 0, GuiLanguage.msgbox_title_error.tag_s,
                        0);
				btn_add.requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

    private int getActiveIpCountOfServer(int index)
    {
        int rowCount = model_acticve_ip.getRowCount();
        if (0 >= rowCount)
        {
            return 0;
        }

        int count = 0;
        StructParamNic nic;
        for (int i = 0; i < rowCount; i++)
        {
            // Assumes every cell in a server column is a StructParamNic. A row counts for a server
            // when its NIC list is non-empty.
            nic = (StructParamNic)model_acticve_ip.getValueAt(i, index);
            if (nic.getNicList().size() > 0)
            {
                count++;
            }
        }
        return count;
    }

    private boolean CheckGeneral()
    {
        String string = tf_job_name.getText().trim();
        // A job name may not be empty after trimming, and may not contain a space anywhere in the
        // middle.
        if (string.equals("") || (string.indexOf(" ")!= -1) )
        {
            Dlg.showMessage(DlgNewJob.this
                            ,GuiLanguage.msg_box_job_name_not_allowd_empty_or_include_space.tag_s
                            ,0
                            ,GuiLanguage.msgbox_title_error.tag_s
                            ,0);
            tf_job_name.requestFocus();
            return false;
        }
		if(RoseConst.isSupportJobUpgrade)
		{
			String upgradeSign = getSelectUpgradeSign();
			if(StructUpgrade.isExceedMaxLength(upgradeSign))
			{
				Dlg.showMessage(this,GuiLanguageTools.getResource("UPGRADE_SING_LENGTH_LIMITED"),
						0, GuiLanguage.msgbox_title_error, 0);
				cmbUpgradeSign.requestFocusInWindow();
				return false;
			}				
		}

        return true;
    }

    class SymFocus extends java.awt.event.FocusAdapter
    {
        public void focusGained(java.awt.event.FocusEvent event)
        {
            Object object = event.getSource();
            if (object == tf_job_name)
                    tfJobName_focusGained(event);
        }
    }


    void tfJobName_focusGained(java.awt.event.FocusEvent event)
    {
        tf_job_name.selectAll();
    }



    class SymComponent extends java.awt.event.ComponentAdapter
    {
        public void componentShown(java.awt.event.ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == DlgNewJob.this)
                dlgNewJob_componentShown(event);
        }

        public void componentResized(java.awt.event.ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == DlgNewJob.this)
                dlgNewJob_componentResized(event);
        }
    }

    void dlgNewJob_componentResized(java.awt.event.ComponentEvent event)
    {
    	// Keeps the dialog at a minimum size of 726x720. Any resize below either dimension resets
    	// both dimensions.
    	if (this.getWidth() < 726 || this.getHeight() < 720)
    	{
    		this.setSize(726, 720);
    	}
    }

    private JCheckBox       cb_verify_bring_in = new JCheckBox();

    void cbVerifyBringIn_itemStateChanged(java.awt.event.ItemEvent event)
    {
        // Only a deselect after the dialog has been shown asks for confirmation, so initial setup
        // does not trigger the prompt. The prompt runs on a new thread. Its answer re-sets the
        // checkbox, which fires this handler again. A reply of 0 confirms the removal; any other
        // reply re-checks the box.
        if ((event.getStateChange() != ItemEvent.SELECTED) && DiplayFinish)
            new Thread()
            {
                public void run()
                {
                    int reply = Dlg.showConfirm(DlgNewJob.this,
                                                GuiLanguage.msg_box_remove_verify_at_bring_in_operate_tip.tag_s,
                                                0,
                                                GuiLanguage.msgbox_title_warn.tag_s,
                                                2,
                                                0);
                    if (reply == 0)
                        cb_verify_bring_in.setSelected(false);
                    else
                        cb_verify_bring_in.setSelected(true);
                }
            }.start();
    }

    void dlgNewJob_componentShown(java.awt.event.ComponentEvent event)
    {
        DiplayFinish = true;
    }

    private void responseJobTypeChanged(ItemEvent e)
    {
        if (ItemEvent.SELECTED == e.getStateChange())
        {
            RoseObject pItem = (RoseObject)cb_type.getSelectedItem();
            // Re-selecting the current type does nothing, so data is not cleared twice.
            if (jobType == pItem.tag_i)
            {
                return;
            }
            panel_dns_server.setVisible(8 == pItem.tag_i);
            // 新建时切换业务类型清空数据
            boolean needUpdatePanelAgent = false;
            if (this.IsNewJob)
            {
                // For a new job, type 11 asks for confirmation before any data is cleared. If the
                // user declines, the combo is reverted to the old type and nothing else changes.
                if(11 == pItem.tag_i)
                {
                    cb_type.setPopupVisible(false);
                    if(!handMSSQLExJob())return;
                    needUpdatePanelAgent = true;
                }
                clearAllData();
            }
            // LoadBalancing
            if (10 == pItem.tag_i)
            {
                if (this.IsNewJob)
                {
                    this.resetActiveIpData();
                }
                handLoadBalancing(false);
            }
            else
            {
                // When leaving type 10, panels that load balancing disabled are re-enabled. This
                // is checked against the old jobType, which is why it must run before jobType is
                // assigned below.
                if (10 == this.jobType)
                {
                    handLoadBalancing(true);
                }
                if (5 != pItem.tag_i)
                {
                    if (this.IsNewJob)
                    {
                        this.cb_bind_data.setSelected(true);
                        this.pnlNt.setDefaultValue(pItem.tag_i, null);
                    }
                }
            }

            // jobType is updated only after the branches above, because they compare the new type
            // with the old one.
            this.jobType = pItem.tag_i;
            this.appType = this.jobType;
            pnlAgent.initCompState(this.jobType);
            if (this.IsNewJob)
            {
                // For a new job, the agent panel is reinitialised when osType is not 0, or after
                // the type-11 confirmation, so the default SID matches the new type.
                if (0 != osType || needUpdatePanelAgent)
                {
                    this.pnlAgent.initialize(this.jobType);
                    this.pnlAgent.setSid(RoseOemTools.getDefaultSid(this.osType, this.appType));
                }
                this.pnlSmartSync.setDefaultFileType(this.jobType);
            }
        }
    }


    private boolean handMSSQLExJob()
	{
        String msg = GuiLanguageTools.getResource("MSG_ABOUT_MSSQL_EX");
		int ret =Dlg.showConfirm(this,msg,0,GuiLanguage.msgbox_title_message,2);
		if(0 == ret)
		{
			return true;
		}
		// Reverts to the item whose tag matches the current jobType. If no item matches, it falls
		// back to index 0.
		cb_type.setSelectedIndex(this.getJobTypeItemIndex());
		return false;
	}

    private int getJobTypeItemIndex()
    {
        RoseObject item;
        for(int i = model_cb_type.getSize() - 1; 0 <= i; i--)
        {
            item = model_cb_type.getElementAt(i);
            if(item.tag_i == this.jobType)
            {
                return i;
            }
        }
        return 0;
    }
    
    private void handLoadBalancing(boolean enabled)
    {
        RoseTools.setPanelEnabled(pl_active_ip, enabled);
        if (!RoseConst.isSupportUpdate)
            RoseTools.setPanelEnabled(pl_bind_data, enabled);
        RoseTools.setPanelEnabled(pl_Policy, pl_PolicyRestart,enabled);
        this.pnlPolicy.setEnabled(enabled);
        if (0 == osType)
        {
            RoseTools.setPanelEnabled(this.pnl_res_disk,enabled);
            if(RoseConst.isSupportArbitralDisk)
                RoseTools.setPanelEnabled(this.plArbitral, enabled);
        }
        if (enabled)
        {
            // Re-applies the bind-data checkbox state after re-enabling, so that sub-panels the
            // checkbox turns off stay off.
            this.cb_bind_data_itemStateChanged(null);
        }
    }

    private void actSrvChanged(ItemEvent e)
    {
        if (ItemEvent.SELECTED != e.getStateChange())
            return;

        if (this.IsNewJob)
        {
            if (this.ensureActiveServerChanged())
            {
                this.refreshSingleStartPanel();
                this.refreshAgentPanel();
                if (0 == osType)
                {
                    IOServer server = RoseSys.getIOServerByClusterServerId(this.activeCluSrvID);
					if (null != server) {
						pnlNt.updateCurServerInfo(server);
					}
                }
            }
        }
    }

}
