/*
 * Edits the active address groups of a new job in a table and turns them into an address resource.
 * initData must run first: it stores the job type, the two servers and the OS type of the first
 * server, rebuilds the columns and card pickers when either server object changed, and puts one
 * default row into an empty table. checkDataValidity checks every row and, for the DNS job type,
 * the DNS fields; buildActiveIp then writes the groups onto a StructResIp, and the getters give
 * the rows as text. clearData empties everything and forgets the servers, so the next initData
 * counts them as changed.
 */
package wizard.config;

import Interface.InterfaceHelpOnline;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;

import struct.StructResIp;
import struct.StructSysNic;

import sys.RoseConst;

import util.RoseString;
import util.RoseTools;

import wizard.InterfWizardParent;
import wizard.WizardStepPanel;
import wizard.replace.ReplaceManager;

/**
 * Configuration wizard step (DlgWizard): the active (virtual) IP addresses of the new job. Each row
 * is one group: its addresses and masks (comma separated), the host alias (Windows), the card of
 * each server and whether the address replaces the card's own. DNS jobs (type 8) also give the
 * DNS redirection addresses and the DNS server of each server.
 */
public class PanelActiveIp extends WizardStepPanel implements InterfaceHelpOnline, ActionListener
{
	private static final long serialVersionUID = 1L;

	private static final int  COL_IP           = 0;
	private static final int  COL_MASK         = 1;
	/** DlgWizard reads the alias from this column */
	private static final int  COL_ALIAS        = 2;
	private static final int  COL_NIC1         = 3;
	private static final int  COL_NIC2         = 4;
	private static final int  COL_REPLACE      = 5;
	/** most DNS redirection addresses */
	private static final int  MAX_DNS_COUNT    = 4;
	/** the job type that redirects DNS */
	private static final int  JOB_TYPE_DNS     = 8;

	private JLabel            lbTitle          = new JLabel();
	private RLabel            taDes            = new RLabel();
	private DefaultTableModel ipModel          = new DefaultTableModel(0, 6)
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column)
		{
			// Declaring the replace column Boolean makes the table draw and edit it as a check
			// box; every other column is plain text.
			return COL_REPLACE == column ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// The alias column is editable only while osType is 0; every other column always is.
			// osType is read on each call, so the rule follows the latest initData.
			return COL_ALIAS != column || 0 == osType;
		}
	};
	private JTable            tbIp             = new JTable(ipModel);
	private JButton           btnAdd           = new JButton();
	private JButton           btnDelete        = new JButton();
	private JCheckBox         cbSkipDisk       = new JCheckBox();
	private JPanel            pnlDns           = new JPanel(new GridBagLayout());
	private JLabel            lbDnsRedirect    = new JLabel();
	private JTextField        tfDnsRedirect    = new JTextField();
	private JLabel            lbDnsServer      = new JLabel();
	private JLabel            lbDnsServer1     = new JLabel();
	private JTextField        tfDnsServer1     = new JTextField();
	private JLabel            lbDnsServer2     = new JLabel();
	private JTextField        tfDnsServer2     = new JTextField();

	/**
	 * -1 never equals the DNS type, so the DNS check stays off until initData sets the real type.
	 */
	private int               jobType          = -1;
	/**
	 * This is only the value used before initData, which replaces it with the first server's type.
	 */
	private int               osType           = 3;
	/** the two servers, in the order of the job's cards (index 0 the small one) */
	private IOServer          servers[]        = { null, null };

	public PanelActiveIp(InterfWizardParent parent, int step)
	{
		super(parent, step);
		stepName = GuiLanguage.wizard_navigation_set_acitve_ip.tag_s;
		jbInit();
		installMultiLanguage();
	}

	private void jbInit()
	{
		btnAdd.addActionListener(this);
		btnDelete.addActionListener(this);
		tbIp.getTableHeader().setReorderingAllowed(false);
		tbIp.setRowHeight(22);

		pnlDns.add(lbDnsRedirect, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		pnlDns.add(tfDnsRedirect, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 0), 0, 0));
		pnlDns.add(lbDnsServer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		pnlDns.add(lbDnsServer1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnlDns.add(tfDnsServer1, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		pnlDns.add(lbDnsServer2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		pnlDns.add(tfDnsServer2, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		// The DNS fields stay hidden until initData sees the DNS job type.
		pnlDns.setVisible(false);

		setLayout(new GridBagLayout());
		add(lbTitle, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(taDes, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		add(new JScrollPane(tbIp), new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 2, 2, 2), 0, 0));
		add(btnAdd, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 2, 2), 0, 0));
		add(btnDelete, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 2, 2), 0, 0));
		add(pnlDns, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 2, 2), 0, 0));
		// The skip-disk box is shown only when arbitration or shared disks are supported and not
		// hidden, and the wizard is in neither remote nor simple mode; otherwise the user cannot
		// tick it.
		boolean diskOffered = RoseConst.isSupportArbitralDisk && !RoseConst.isHideArbitralDisk
				|| RoseConst.isSupportShareDisk && !RoseConst.isHideShareDisk;
		if (diskOffered && !RoseConst.isSupportWizardRemoteMode && !RoseConst.isSupportSimpleConfig)
		{
			add(cbSkipDisk, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 2, 2, 2), 0, 0));
		}
		lbTitle.setFont(new Font("Dialog", Font.BOLD, 20));
		// stepName was set in the constructor before jbInit ran, so the title already has its text
		// here.
		lbTitle.setText(stepName);
	}

	private void installMultiLanguage()
	{
		Object list[][] = { { taDes, "EP_WIZARD_SET_ACTIVE_IP" }, { btnAdd, "BTN_ADD" }, { btnDelete, "BTN_DELETE" },
				{ cbSkipDisk, "CB_WIZARD_SKIP_SET_DISK" }, { lbDnsRedirect, "TB_DNS_SERVER" },
				{ lbDnsServer, "LB_DNS_SERVER" } };
		GuiLanguageTools.installMultiLanguage(list);
		tfDnsRedirect.setToolTipText(GuiLanguageTools.getResource("TEXT_TIP_DNS_REDIRECTION_INPUT"));
	}

	/**
	 * @param jobType the type of the new job
	 * @param server1 the server of card index 0 (the small one), server2 the other
	 */
	public void initData(int jobType, IOServer server1, IOServer server2)
	{
		// This compares references. Passing the same server objects again keeps the rows the user
		// typed, while new objects drop them, because the card columns and pickers belong to the
		// old servers.
		boolean serversChanged = server1 != servers[0] || server2 != servers[1];
		this.jobType = jobType;
		// The OS type comes from the first server only. It drives alias editing, the address
		// resource and the help page.
		this.osType = server1.get_server_type();
		servers[0] = server1;
		servers[1] = server2;
		pnlDns.setVisible(JOB_TYPE_DNS == jobType);
		lbDnsServer1.setText(server1.getServerName());
		lbDnsServer2.setText(server2.getServerName());
		if (serversChanged)
		{
			ipModel.setRowCount(0);
			ipModel.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("TB_ACTIVE_IP"),
					GuiLanguageTools.getResource("LB_SERVICE_DETAIL_SUBNET_MASK"),
					GuiLanguageTools.getResource("LB_ALIAS"), server1.getServerName(), server2.getServerName(),
					GuiLanguageTools.getResource("CB_REPLACE") });
			// setColumnIdentifiers makes the table rebuild its columns, which drops any cell
			// editors, so the card pickers must be set after it, never before.
			tbIp.getColumnModel().getColumn(COL_NIC1).setCellEditor(new DefaultCellEditor(getNicCombo(server1)));
			tbIp.getColumnModel().getColumn(COL_NIC2).setCellEditor(new DefaultCellEditor(getNicCombo(server2)));
		}
		// Runs even when the servers are unchanged, so a table the user emptied gets one row back.
		if (0 == ipModel.getRowCount())
		{
			addRow();
		}
		setInitFinished(true);
	}

	private JComboBox<String> getNicCombo(IOServer ioSrv)
	{
		JComboBox<String> combo = new JComboBox<String>();
		for (String nic : getNics(ioSrv))
		{
			combo.addItem(nic);
		}
		return combo;
	}

	private Vector<String> getNics(IOServer ioSrv)
	{
		Vector<String> names = new Vector<String>();
		Vector<StructSysNic> nics = ioSrv.get_model().getHANicList();
		for (int i = 0; null != nics && i < nics.size(); i++)
		{
			names.add(nics.get(i).getInnerName());
		}
		return names;
	}

	private void addRow()
	{
		Vector<String> nics1 = getNics(servers[0]);
		Vector<String> nics2 = getNics(servers[1]);
		ipModel.addRow(new Object[] { "", "255.255.255.0", "", nics1.isEmpty() ? "" : nics1.get(0),
				nics2.isEmpty() ? "" : nics2.get(0), Boolean.FALSE });
	}

	public void actionPerformed(ActionEvent e)
	{
		// Stopping the edit first commits the typed value to its own row before rows are added or
		// removed.
		stopEditing();
		if (e.getSource() == btnAdd)
		{
			// Add does nothing once RoseConst.ACTIVE_IP_MAX_COUNT rows exist.
			if (ipModel.getRowCount() < RoseConst.ACTIVE_IP_MAX_COUNT)
			{
				addRow();
			}
		}
		else if (tbIp.getSelectedRow() >= 0)
		{
			// Any other source, the Delete button, removes the selected row; with nothing selected
			// it does nothing.
			ipModel.removeRow(tbIp.getSelectedRow());
		}
	}

	private void stopEditing()
	{
		if (tbIp.isEditing())
		{
			tbIp.getCellEditor().stopCellEditing();
		}
	}

	private String getText(int row, int column)
	{
		Object value = ipModel.getValueAt(row, column);
		// An empty cell (null) reads as "", so callers never see null.
		return null == value ? "" : value.toString().trim();
	}

	private String[] split(String text)
	{
		String parts[] = text.split(",");
		for (int i = 0; i < parts.length; i++)
		{
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	private boolean isReplace(int row)
	{
		// Both null and FALSE count as not replacing.
		return Boolean.TRUE.equals(ipModel.getValueAt(row, COL_REPLACE));
	}

	@Override
	public boolean checkDataValidity(boolean showTipBox)
	{
		stopEditing();
		String msg = null;
		// An empty table is an error only when RoseConst.isNeedActiveIP is set; the message names
		// the first server.
		if (0 == ipModel.getRowCount() && RoseConst.isNeedActiveIP)
		{
			msg = RoseString.convertFormatString(GuiLanguage.msg_box_active_ip_must_more_than_one.tag_s,
					new String[] { servers[0].getServerName() });
		}
		// This set spans all rows, so an address repeated in any two groups, or twice in one
		// group, is rejected.
		Set<String> ips = new HashSet<String>();
		// Keys are the column number plus the card name, e.g. "3eth0" and "4eth0", so the same
		// card name on the two servers does not clash. Two replacing rows on the same card of the
		// same server do clash.
		Set<String> replacedNics = new HashSet<String>();
		// The null == msg guards stop every loop at the first error, so only one message is shown.
		for (int row = 0; null == msg && row < ipModel.getRowCount(); row++)
		{
			String rowIps[] = split(getText(row, COL_IP));
			String masks[] = split(getText(row, COL_MASK));
			// For example, two addresses with one mask give lengths 2 and 1 and fail here.
			if (rowIps.length != masks.length)
			{
				msg = "[" + getText(row, COL_IP) + "] " + GuiLanguage.msgbox_invlid_ip_address;
			}
			for (int i = 0; null == msg && i < rowIps.length; i++)
			{
				if (!RoseTools.isValidIpString(rowIps[i]))
				{
					msg = "[" + rowIps[i] + "] " + GuiLanguage.msgbox_invlid_ip_address;
				}
				else if (!ips.add(rowIps[i]))
				{
					msg = "[" + rowIps[i] + "] " + GuiLanguage.msg_box_ip_alread_exist;
				}
			}
			for (int col = COL_NIC1; null == msg && col <= COL_NIC2; col++)
			{
				if (RoseString.isNull(getText(row, col)))
				{
					// col - COL_NIC1 is 0 or 1 and picks the server whose card is missing.
					msg = servers[col - COL_NIC1].getServerName() + GuiLanguage.msgbox_active_server_nic_not_found;
				}
				else if (isReplace(row) && !replacedNics.add(col + getText(row, col)))
				{
					msg = RoseString.convertFormatString(GuiLanguage.msg_box_active_ip_replace_error.tag_s,
							new String[] { getText(row, col) });
				}
			}
		}
		// The DNS fields are checked only after every row has passed.
		if (null == msg && JOB_TYPE_DNS == jobType)
		{
			msg = checkDns();
		}
		if (null != msg)
		{
			// With showTipBox false the caller gets the result without a message box.
			if (showTipBox)
			{
				Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, 0);
			}
			return false;
		}
		return true;
	}

	private String checkDns()
	{
		Vector<String> dnsIps = getRedirectoryDnsIPVec();
		if (dnsIps.size() > MAX_DNS_COUNT)
		{
			return GuiLanguage.msgbox_dns_redirectory_ip_count_must_less_or_equal_than_4.tag_s;
		}
		for (String ip : dnsIps)
		{
			if (!RoseTools.isValidIpString(ip))
			{
				return "[" + ip + "] " + GuiLanguage.msgbox_invlid_ip_address;
			}
		}
		String dns1 = getServer1DnsIP();
		String dns2 = getServer2DnsIP();
		// The DNS servers must be given for both servers or for neither; one filled and one empty
		// is an error.
		if (RoseString.isNull(dns1) != RoseString.isNull(dns2))
		{
			return GuiLanguage.msgbox_server_dns_not_allowed_set_one_server.tag_s;
		}
		if (!RoseString.isNull(dns1) && (!RoseTools.isValidIpString(dns1) || !RoseTools.isValidIpString(dns2)))
		{
			return GuiLanguage.msgbox_invlid_ip_address.tag_s;
		}
		return null;
	}

	/**
	 * Puts the groups of the table on the job's address resource; as in the job dialog (DlgNewJob)
	 * the groups that replace the card's own addresses come first.
	 */
	public void buildActiveIp(StructResIp resIp)
	{
		stopEditing();
		// The old groups are cleared first, so each call writes the table afresh instead of adding
		// to it.
		resIp.clearIpList();
		for (int pass = 0; pass < 2; pass++)
		{
			for (int row = 0; row < ipModel.getRowCount(); row++)
			{
				// Pass 0 takes only replacing rows and pass 1 only the others. Rows A (plain), B
				// (replacing) and C (plain) are written in the order B, A, C.
				if (isReplace(row) != (0 == pass))
				{
					continue;
				}
				int flag = isReplace(row) ? StructResIp.GROUP_FLAG_REPLACE : 0;
				// The MAC is given as "" here, and the flag marks replacing groups with
				// GROUP_FLAG_REPLACE.
				resIp.addActiveIp(split(getText(row, COL_IP)), split(getText(row, COL_MASK)), getText(row, COL_NIC1),
						getText(row, COL_NIC2), "", flag, osType);
			}
		}
	}

	/**
	 * @param side 0 for the card of the first server, 1 for the second
	 * @return for each group the server's name and the card it uses
	 */
	public Vector<String> getDetailString(int side)
	{
		Vector<String> details = new Vector<String>();
		for (int row = 0; row < ipModel.getRowCount(); row++)
		{
			// Side 0 reads column 3 and side 1 reads column 4, matching servers[side].
			String nic = getText(row, COL_NIC1 + side);
			details.add(servers[side].getServerName() + ": " + ReplaceManager.getNicAliasName(nic, servers[side]));
		}
		return details;
	}

	/** @return for each group its addresses and masks */
	public Vector<String> getActiveIpList()
	{
		Vector<String> list = new Vector<String>();
		for (int row = 0; row < ipModel.getRowCount(); row++)
		{
			list.add(getText(row, COL_IP) + "/" + getText(row, COL_MASK));
		}
		return list;
	}

	/** @return for each group whether its addresses replace the card's own ("true"/"false") */
	public Vector<String> getReplaceFlagList()
	{
		Vector<String> list = new Vector<String>();
		for (int row = 0; row < ipModel.getRowCount(); row++)
		{
			list.add(String.valueOf(isReplace(row)));
		}
		return list;
	}

	public JTable getActiveIPTable()
	{
		// The edit is stopped so a caller reading the table sees the value still being typed.
		stopEditing();
		return tbIp;
	}

	/** @return whether the user leaves the disks of the job out */
	public boolean isSkipSetDisk()
	{
		return cbSkipDisk.isSelected();
	}

	public Vector<String> getRedirectoryDnsIPVec()
	{
		Vector<String> list = new Vector<String>();
		// Empty pieces are skipped, so an empty field gives an empty list.
		for (String ip : split(tfDnsRedirect.getText()))
		{
			if (!RoseString.isNull(ip))
			{
				list.add(ip);
			}
		}
		return list;
	}

	public String getServer1DnsIP()
	{
		return tfDnsServer1.getText().trim();
	}

	public String getServer2DnsIP()
	{
		return tfDnsServer2.getText().trim();
	}

	@Override
	public void clearData()
	{
		stopEditing();
		ipModel.setRowCount(0);
		cbSkipDisk.setSelected(false);
		tfDnsRedirect.setText("");
		tfDnsServer1.setText("");
		tfDnsServer2.setText("");
		// Forgetting the servers makes the next initData treat them as changed and rebuild the
		// columns and pickers.
		servers[0] = null;
		servers[1] = null;
	}

	public String getHelpPageIndex()
	{
		// The help page follows the OS type from the last initData.
		return 0 == osType ? PRCCShowCurrentHelp.APP_ACTIVE_IP : PRCCShowCurrentHelp.APP_ACTIVE_IP_FOR_LINUX;
	}
}
