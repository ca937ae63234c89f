/*
 * Builds a grid whose rows depend on osType 0 and the product switches, fills two multi-select
 * card lists from the HA cards of two servers, and optionally loads an existing entry to change.
 * doOk validates every field first and only then hands the parts to the owner by place number, so
 * a rejected input sends nothing and leaves the dialog open. The number of addresses of the whole
 * job (initData) and of the entry loaded (initIpData or initIpDataForLinux) must be set before OK
 * for the limit check to count correctly.
 */
package dialog;

import Interface.InputIpAndMaskInterface;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import node.NodeNicList;

import server.ClusterHostServer;

import struct.StructSysNic;
import struct.param.StructParamNic;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * One entry of the active (virtual) IP addresses of a job: one or more addresses (comma
 * separated) with their mask, the network cards of each server that may carry them (none chosen:
 * any card), and as the product allows: replacing the card's address, using it as the source
 * address (Windows), a virtual MAC and a host alias (Windows). The owner checks an address or MAC
 * against its other entries and takes the parts (InputIpAndMaskInterface); opType 0 adds an
 * entry, 1 changes the selected one.
 */
public class DlgNewActiveIp extends DlgOkCancel {
	private static final long serialVersionUID = 1L;

	private JLabel lbIp = new JLabel();
	private JTextField tfIp = new JTextField(24);
	private JLabel lbMask = new JLabel();
	private JTextField tfMask = new JTextField(24);
	private JLabel lbNic1 = new JLabel();
	private JList<RoseObject> lsNic1 = new JList<RoseObject>();
	private JLabel lbNic2 = new JLabel();
	private JList<RoseObject> lsNic2 = new JList<RoseObject>();
	private JLabel lbAlias = new JLabel();
	private JTextField tfAlias = new JTextField(24);
	private JCheckBox cb_replace = new JCheckBox();
	private JCheckBox cbSource = new JCheckBox();
	private JLabel lbMac = new JLabel();
	private JTextField tfMac = new JTextField(24);

	private InputIpAndMaskInterface owner;
	private int opType;
	private int osType;
	/** addresses of all entries, and of the entry changed here */
	private int activeIpCount = 0;
	private int oldIpCount = 0;

	public DlgNewActiveIp(Window parent, String title, InputIpAndMaskInterface owner, int opType, int osType) {
		super(parent);
		this.owner = owner;
		this.opType = opType;
		this.osType = osType;
		setTitle(title);
		JPanel pnl = new JPanel(new GridBagLayout());
		int y = 0;
		grid(pnl, lbIp, 0, y, 1, false);
		grid(pnl, tfIp, 1, y++, 1, true);
		grid(pnl, lbMask, 0, y, 1, false);
		grid(pnl, tfMask, 1, y++, 1, true);
		grid(pnl, lbNic1, 0, y, 1, false);
		grid(pnl, nicPane(lsNic1), 1, y++, 1, true);
		grid(pnl, lbNic2, 0, y, 1, false);
		grid(pnl, nicPane(lsNic2), 1, y++, 1, true);
		// Alias row only when osType is 0; the source checkbox below also needs that, and doOk
		// sends places 3 and 5 under the same conditions.
		if (0 == osType) {
			grid(pnl, lbAlias, 0, y, 1, false);
			grid(pnl, tfAlias, 1, y++, 1, true);
		}
		if (RoseConst.isSupportVirtualMacAddress) {
			grid(pnl, lbMac, 0, y, 1, false);
			grid(pnl, tfMac, 1, y++, 1, true);
		}
		if (RoseConst.isSupportReplaceIP) {
			// Checkboxes span both columns, so they start in column 0 with no label.
			grid(pnl, cb_replace, 0, y++, 2, false);
			cb_replace.addActionListener(new dlg_new_active_ip_cb_replace_actionAdapter(this));
		}
		if (0 == osType && RoseConst.isSupportSourceIp) {
			grid(pnl, cbSource, 0, y++, 2, false);
		}
		// Keys are given for every row, including rows that may not have been added to the grid.
		putComponent(pnl, null, new Object[][] { { lbIp, "LB_SERVICE_DETAIL_IP" },
				{ lbMask, "LB_SERVICE_DETAIL_SUBNET_MASK" }, { lbAlias, "LB_ALIAS" },
				{ lbMac, "LB_VIRTUAL_MAC" }, { cb_replace, "CB_REPLACE_IP" }, { cbSource, "CB_SOURCE_IP" } });
		pack();
	}

	/**
	 * Lets several cards be chosen, shows three rows, and fixes the scroll area at 200 by 60.
	 */
	private static JScrollPane nicPane(JList<RoseObject> ls) {
		ls.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ls.setVisibleRowCount(3);
		JScrollPane sp = new JScrollPane(ls);
		sp.setPreferredSize(new Dimension(200, 60));
		return sp;
	}

	/** Lists the HA network cards of the two servers; activeIpCount is the addresses of the job. */
	public void initData(int clusterId, int smallCluSrvId, String smallServerName, int bigCluSrvId,
			String bigServerName, int activeIpCount) {
		this.activeIpCount = activeIpCount;
		lbNic1.setText(smallServerName + ":");
		lbNic2.setText(bigServerName + ":");
		fillNic(lsNic1, RoseSys.getCluHostServer(smallCluSrvId));
		fillNic(lsNic2, RoseSys.getCluHostServer(bigCluSrvId));
	}

	private static void fillNic(JList<RoseObject> ls, ClusterHostServer cluSrv) {
		Vector<RoseObject> items = new Vector<RoseObject>();
		// A server that is not found gives an empty list rather than an error.
		Vector<StructSysNic> nics = null == cluSrv ? null : cluSrv.getHANicList();
		for (int i = 0; null != nics && i < nics.size(); i++) {
			items.add(new RoseObject(nics.get(i).getShowName(), nics.get(i)));
		}
		ls.setListData(items);
	}

	/** The entry to change (Windows). nic1 and nic2 are inner card names, comma separated, or "*". */
	public void initIpData(String ip, String mask, String alias, String nic1, String nic2, boolean replace,
			boolean isSource, String mac) {
		initIpDataForLinux(ip, mask, nic1, nic2, replace, mac);
		tfAlias.setText(alias);
		cbSource.setSelected(isSource);
	}

	/** The entry to change (not Windows). */
	public void initIpDataForLinux(String ip, String mask, String nic1, String nic2, boolean replace, String mac) {
		tfIp.setText(ip);
		tfMask.setText(mask);
		oldIpCount = ip.split(",", -1).length;
		selectNic(lsNic1, nic1);
		selectNic(lsNic2, nic2);
		cb_replace.setSelected(replace);
		tfMac.setText(mac);
	}

	private static void selectNic(JList<RoseObject> ls, String names) {
		Vector<String> inner = new Vector<String>();
		// A row is selected when its card's inner name equals one of the trimmed names; "*" or any
		// name with no matching card selects nothing, which doOk later sends as an empty card set.
		for (String name : names.split(",")) {
			inner.add(name.trim());
		}
		Vector<Integer> indices = new Vector<Integer>();
		for (int i = 0; i < ls.getModel().getSize(); i++) {
			if (inner.contains(((StructSysNic) ls.getModel().getElementAt(i).tag_o).getInnerName())) {
				indices.add(i);
			}
		}
		int[] selected = new int[indices.size()];
		for (int i = 0; i < selected.length; i++) {
			selected[i] = indices.get(i);
		}
		ls.setSelectedIndices(selected);
	}

	/** Replacing the address of a card needs the card: a list with none chosen gets its first. */
	void cd_replace_itemStateChanged(ActionEvent e) {
		if (cb_replace.isSelected()) {
			if (lsNic1.isSelectionEmpty() && lsNic1.getModel().getSize() > 0) {
				lsNic1.setSelectedIndex(0);
			}
			if (lsNic2.isSelectionEmpty() && lsNic2.getModel().getSize() > 0) {
				lsNic2.setSelectedIndex(0);
			}
		}
	}

	@Override
	protected void doOk() {
		String[] ips = tfIp.getText().split(",");
		StringBuilder ipText = new StringBuilder();
		for (int i = 0; i < ips.length; i++) {
			ips[i] = ips[i].trim();
			if (!RoseTools.isValidIpString(ips[i])) {
				invalid(ips[i]);
				return;
			}
			ipText.append(0 == i ? "" : ",").append(ips[i]);
		}
		String mask = tfMask.getText().trim();
		// Accepts a dotted mask or a prefix length 0 to 128: \d{1,2} covers 0–99, 1[01]\d 100–119,
		// 12[0-8] 120–128, so "24" passes and "129" fails.
		if (!RoseTools.isValidIpv4String(mask) && !mask.matches("\\d{1,2}|1[01]\\d|12[0-8]")) {
			invalid(mask);
			return;
		}
		String mac = tfMac.getText().trim();
		// An empty MAC is allowed; otherwise six hex pairs joined by "-" or ":", which may be
		// mixed.
		if (!"".equals(mac) && !mac.matches("([0-9A-Fa-f]{2}[-:]){5}[0-9A-Fa-f]{2}")) {
			invalid(mac);
			return;
		}
		String alias = tfAlias.getText().trim();
		if (RoseString.containsChar(alias, RoseConst.Alias_FileSharedName_Invalid_Char)) {
			error(GuiLanguage.msg_box_host_alias_include_invalid_character.toString());
			return;
		}
		// Example: the job has 5 addresses, the entry being changed had 2 and now lists 3, so 5 -
		// 2 + 3 = 6 is compared with the limit; when adding, nothing is subtracted.
		int count = activeIpCount - (1 == opType ? oldIpCount : 0) + ips.length;
		if (count > RoseConst.ACTIVE_IP_MAX_COUNT) {
			error(GuiLanguage.msg_box_over_max_count.toString());
			return;
		}
		if (cb_replace.isSelected() && (lsNic1.isSelectionEmpty() || lsNic2.isSelectionEmpty())) {
			error(GuiLanguageTools.getResource("MSG_BOX_REPLACE_IP_NEED_NIC"));
			return;
		}
		// The owner checks each address (kind 0) and the MAC (kind 4) against its other entries; a
		// false answer stops OK with the dialog still open.
		for (String ip : ips) {
			if (!owner.CheckIsValid(0, opType, ip, mask)) {
				return;
			}
		}
		if (!"".equals(mac) && !owner.CheckIsValid(4, opType, mac, null)) {
			return;
		}
		// Places 0, 1, 2 and 4 are always sent, 4 even when the MAC is empty; 3 and 5 only under
		// the same conditions that showed their rows.
		put(0, ipText.toString(), mask);
		put(1, paramNic(lsNic1), paramNic(lsNic2));
		put(2, cb_replace.isSelected() ? "yes" : "no", null);
		if (0 == osType && RoseConst.isSupportSourceIp) {
			put(3, cbSource.isSelected() ? "yes" : "no", null);
		}
		put(4, mac, null);
		if (0 == osType) {
			put(5, alias, null);
		}
		close(true);
	}

	/**
	 * opType 0 adds; any other value changes the selected entry.
	 */
	private void put(int place, Object obj1, Object obj2) {
		if (0 == opType) {
			owner.DealAddNetAndMask(place, obj1, obj2);
		} else {
			owner.ModifyNetAndMask(place, obj1, obj2);
		}
	}

	/**
	 * Each chosen card becomes inner name, alias name and its first address, or "" when it has
	 * none; no selection gives an empty set.
	 */
	private static StructParamNic paramNic(JList<RoseObject> ls) {
		StructParamNic paramNic = new StructParamNic();
		List<RoseObject> selected = ls.getSelectedValuesList();
		for (RoseObject item : selected) {
			StructSysNic nic = (StructSysNic) item.tag_o;
			paramNic.addNicNode(new NodeNicList(nic.getInnerName(), nic.getAliasName(),
					nic.getIpCount() > 0 ? nic.getIpString(0) : ""));
		}
		return paramNic;
	}

	private void invalid(String value) {
		error("[" + value + "] " + GuiLanguage.msg_box_value_is_invalidate);
	}

	private void error(String msg) {
		Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_error, JOptionPane.ERROR_MESSAGE);
	}
}
