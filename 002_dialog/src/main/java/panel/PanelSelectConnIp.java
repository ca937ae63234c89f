/*
 * A Swing panel for choosing which IP addresses of two IO servers, a "small" and a "big" one, a
 * connection uses. The mode is fixed once, in the constructor, by RoseConst.isSupportMultiConnect.
 * Single mode shows two combo boxes filled from each server's HA NIC list. Multi mode shows a
 * two-column table of ordered IP pairs, edited through add, modify, delete, up and down buttons,
 * plus an auto-switch check box. Callers should call initServerInfo before initialize, because the
 * loaders that initialize runs read both servers. getSelectIpPairs and checkData then read the
 * result in either mode, and updateIpSelButtonStatus re-derives which controls are enabled after
 * every table edit or selection change.
 */
package panel;

import dialog.Dlg;
import dialog.DlgDatasetRepIPSelecte;

import gui.GuiMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import rose.RLUDButton;

import server.IOServer;

import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructSysNic;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

/**
 * Holds both mode layouts as fields, but only one of them is added to the panel.
 */
public class PanelSelectConnIp extends JPanel {
	private static final long serialVersionUID = 5556400411441474024L;
	/**
	 * Single-mode container: label and combo for the small server, then label and combo for the
	 * big server, all on one row.
	 */
	private JPanel pnlSingleIpSupport = new JPanel();
	private JLabel lb_sel_ip = new JLabel();
	private JLabel lb_data_ip1 = new JLabel();
	private JComboBox<RoseObject> cb_data_ip1 = new JComboBox<>();
	private JLabel lb_data_ip2 = new JLabel();
	private JComboBox<RoseObject> cb_data_ip2 = new JComboBox<>();

	/**
	 * Multi-mode container: the pair table, the up/down column and the add/delete/modify column.
	 */
	private JPanel pnlMultIpSupport = new JPanel();
	private JScrollPane srcolTbl = new JScrollPane();
	private UneditableTable tblIpSelect = new UneditableTable();
	private JPanel btAreaOrder = new JPanel();
	private RLUDButton btOrderUp = new RLUDButton();
	private RLUDButton btOrderDown = new RLUDButton();

	private JPanel btAreaAction = new JPanel();
	private JButton btOrderAdd = new JButton();
	private JButton btOrderDel = new JButton();
	private JButton btOrderMod = new JButton();

	/**
	 * Read by isConnAutoSwitch, set from the connection in InitMultiConnIpData and cleared by
	 * clearData.
	 */
	private JCheckBox cbConnIpAutoSwitch = new JCheckBox();

	/**
	 * When true, updateIpSelButtonStatus leaves every input disabled, and InitSingleConnIpData
	 * skips automatic pairing.
	 */
	private boolean isPreview = false;
	/**
	 * Only changes the heading text in initialize.
	 */
	private boolean isWizard = false;
	/**
	 * The last value passed to updateIpSelButtonStatus, which the button handlers and the
	 * selection listener pass back in.
	 */
	private boolean isBindData = false;
	/**
	 * Set by initServerInfo. The small server feeds combo 1 and table column 0, the big server
	 * combo 2 and column 1.
	 */
	private IOServer smallServer, bigServer;
	private StructNewConnection conn = null;
	/**
	 * Previous addresses. Index i of each list forms table row i in multi mode; element 0 picks
	 * the default combo item in single mode.
	 */
	private Vector<StructIpAddr> oldBigServerIP = null,
			oldSmallServerIP = null;

	/**
	 * Cells can't be edited in place, so rows change only through the button handlers and their
	 * dialogs.
	 */
	private class UneditableTable extends JTable {
		private static final long serialVersionUID = -4845475430229157493L;

		public boolean isCellEditable(int rowIndex, int colIndex) {
			return false;
		}
	}

	/**
	 * An exception from jbInit is printed and construction goes on, so the localized texts are
	 * still installed.
	 */
	public PanelSelectConnIp() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		put_components();
	}

	/**
	 * Clears only the table rows and the check box; the single-mode combos keep their items.
	 */
	public void clearData(){
		if(null != tblIpSelect.getModel()){
			((DefaultTableModel)tblIpSelect.getModel()).setRowCount(0);
			cbConnIpAutoSwitch.setSelected(false);
		}
	}
	
	public void initServerInfo(IOServer smallServer,IOServer bigServer){
		this.smallServer = smallServer;
		this.bigServer = bigServer;
	}
	
	/**
	 * The last two int arguments are never read. Nothing is loaded when conn is null, and the
	 * loaders dereference smallServer and bigServer, so initServerInfo must come first.
	 */
	public void initialize(boolean isWizard, boolean isPreview,boolean isBindData,
			StructNewConnection conn,Vector<StructIpAddr> oldSmallServerIP,Vector<StructIpAddr> oldBigServerIP,int/*not used*/ smallServerCnntID, int/*not used*/bigServerCnntID) {
		this.isWizard = isWizard;
		this.isPreview = isPreview;
		this.isBindData = isBindData;
		this.conn = conn;
		this.oldSmallServerIP = oldSmallServerIP;
		this.oldBigServerIP = oldBigServerIP; 
		if (conn != null && isWizard) {
			lb_sel_ip.setText(lb_sel_ip.getText() + "("
					+ conn.getConnectionName() + ")");
		}
		if(null != conn){
			if (RoseConst.isSupportMultiConnect)
				InitMultiConnIpData();
			else
				InitSingleConnIpData();
		}
	}

	public IOServer getBigServer() {
		return bigServer;
	}

	public IOServer getSmallServer() {
		return smallServer;
	}

	/**
	 * In these constraints, gridx/gridy -1 means RELATIVE, and gridwidth -1 means RELATIVE while 0
	 * means REMAINDER. Anchor 17 is WEST, and fill 0, 1 and 2 are NONE, BOTH and HORIZONTAL.
	 */
	private void jbInit() {
		SymActionListener l = new SymActionListener();
		pnlSingleIpSupport.setLayout(new GridBagLayout());
		pnlMultIpSupport.setLayout(new GridBagLayout());
		btAreaOrder.setLayout(new GridBagLayout());
		btAreaAction.setLayout(new GridBagLayout());
		this.setLayout(new GridBagLayout());
		// init single server support
		pnlSingleIpSupport.add(lb_data_ip1, new GridBagConstraints(-1, -1, 1, 1,
				0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		// With widths 1, 1, RELATIVE and REMAINDER, the four single-mode components share one row,
		// and only combo 2's REMAINDER ends it.
		pnlSingleIpSupport.add(cb_data_ip1, new GridBagConstraints(-1, -1, 1, 1,
				1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		pnlSingleIpSupport.add(lb_data_ip2, new GridBagConstraints(-1, -1, -1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		pnlSingleIpSupport.add(cb_data_ip2, new GridBagConstraints(-1, -1, 0, 1,
				1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		// init multi-server support
		CreateTableHeader();
		srcolTbl.setViewportView(tblIpSelect);
		btOrderUp.setDirection(0);
		btOrderDown.setDirection(1);
		if(RoseConst.isOemHIK){
			btOrderUp.setBorder(null);
			btOrderDown.setBorder(null);
			srcolTbl.setBorder(new LineBorder(Color.GRAY, 1));
		}
		
		btOrderUp.setMaximumSize(RoseConst.BTN_MAX_SIZE);
		btOrderUp.setMinimumSize(RoseConst.BTN_MIN_SIZE);
		btOrderUp.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btOrderDown.setMaximumSize(RoseConst.BTN_MAX_SIZE);
		btOrderDown.setMinimumSize(RoseConst.BTN_MIN_SIZE);
		btOrderDown.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		
		btOrderUp.addActionListener(l);
		btOrderDown.addActionListener(l);
		btOrderUp.setMnemonic('U');
		btOrderDown.setMnemonic('W');
		// Each order button has REMAINDER width, so Up and Down stack vertically. The add, delete
		// and modify buttons below stack the same way.
		btAreaOrder.add(btOrderUp,
				new GridBagConstraints(-1, -1, 0, 1, 1, 1, 17, 0,
						new Insets(1, 2, 1, 2), 0, 0));
		
		btAreaOrder.add(btOrderDown,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 1, 17, 0,
						new Insets(1, 2, 1, 2), 0, 0));

		btOrderAdd.setMargin(new Insets(0, 5, 0, 5));
		btOrderDel.setMargin(new Insets(0, 5, 0, 5));
		btOrderMod.setMargin(new Insets(0, 5, 0, 5));
		btOrderAdd.addActionListener(l);
		btOrderDel.addActionListener(l);
		btOrderMod.addActionListener(l);
		btOrderAdd.setMnemonic('A');
		btOrderDel.setMnemonic('E');
		btOrderMod.setMnemonic('F');
		btAreaAction.add(btOrderAdd,
				new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0,
						GridBagConstraints.WEST, 2, new Insets(2, 2, 2, 2), 0, 0));
		btAreaAction.add(btOrderDel,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 1.0,
						GridBagConstraints.WEST, 2, new Insets(2, 2, 2, 2), 0, 0));
		btAreaAction.add(btOrderMod, new GridBagConstraints(-1, -1, 0, 1, 0.0,
				1.0, GridBagConstraints.WEST, 2, new Insets(2, 2, 2, 2), 0, 0));
		pnlMultIpSupport.add(srcolTbl,
				new GridBagConstraints(-1, -1, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, 1, new Insets(2, 0, 2, 2), 0, 0));
		pnlMultIpSupport.add(btAreaOrder,
				new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 2), 0, 0));
		pnlMultIpSupport.add(btAreaAction,
				new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
						GridBagConstraints.WEST, 0, new Insets(2, 2, 2, 2), 0, 0));
		pnlMultIpSupport.setPreferredSize(new Dimension(60, 80));
		this.add(lb_sel_ip,
				new GridBagConstraints(-1, -1, 0, 1, 1, 0, GridBagConstraints.WEST, 0,
						new Insets(2, 2, 2, 2), 0, 0));
		// Checked only here, so switching the flag later doesn't change which layout is shown.
		if (RoseConst.isSupportMultiConnect){
			this.add(pnlMultIpSupport,
					new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0,
							GridBagConstraints.NORTHWEST, 1, new Insets(2, 2, 2, 2), 0, 0));
			this.add(cbConnIpAutoSwitch,
					new GridBagConstraints(-1, -1, 0, 1, 0, 0,
							GridBagConstraints.WEST, 2, new Insets(2, 0, 2, 2), 0, 0));
		}
		else
			this.add(pnlSingleIpSupport,
					new GridBagConstraints(-1, -1, 0, 1, 1, 1,
							GridBagConstraints.NORTHWEST, 2, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Creates the model with two placeholder column names, which InitMultiConnIpData replaces with
	 * the server names. Single selection keeps every row operation on one row.
	 */
	private void CreateTableHeader() {
		DefaultTableModel mode = new DefaultTableModel();
		tblIpSelect.setModel(mode);
		mode.setColumnIdentifiers(new Object[]{"Small Server","Big Server"});
		JTableHeader tbHeader = tblIpSelect.getTableHeader();
		tbHeader.setReorderingAllowed(false);
		tbHeader.setResizingAllowed(false);
		tblIpSelect.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		tblIpSelect.getSelectionModel().addListSelectionListener(
				new InnerListSelectionListener());
		// set render
		tblIpSelect.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(){
			private static final long serialVersionUID = -4326078861219313450L;

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				String text = "";
				if (value != null && value instanceof RoseObject) {
					StructIpAddr ip = (StructIpAddr) ((RoseObject) value).tag_o;
					if(null != ip){
						int ioServerId = ((RoseObject) value).tag_i;
						IOServer server = RoseSys.getIoServerById(ioServerId);
						text = ip.getIpString() + " "+ getServerIpNic(server,ip);
					}
				}
				return super.getTableCellRendererComponent(table, text,
						isSelected, hasFocus, row, column);
			}
		});
		// Shared by both combos and uses the same "ip nicname" format. Unlike the table renderer,
		// it does not check tag_o for null.
		DefaultListCellRenderer render = new DefaultListCellRenderer() {
			private static final long serialVersionUID = 5235429719965978510L;

			@Override
			public Component getListCellRendererComponent(JList<?> list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				String text = "";
				if (value != null && value instanceof RoseObject) {
					StructIpAddr ip = (StructIpAddr) ((RoseObject) value).tag_o;
					int ioServerId = ((RoseObject) value).tag_i;
					IOServer server = RoseSys.getIoServerById(ioServerId);
					text = ip.getIpString() + " "+ getServerIpNic(server,ip);
				}
				JLabel lb = (JLabel) super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
				return lb;
			}
		};

		cb_data_ip2.setRenderer(render);
		cb_data_ip1.setRenderer(render);
	}

	/**
	 * Scans the server's HA NICs in order and returns the show name of the first NIC whose IP
	 * strings exactly match the searched address. It returns "" when the server, its model or its
	 * NIC list is null, or when nothing matches.
	 */
	private String getServerIpNic(IOServer server, StructIpAddr ipSearch) {
		Vector<StructSysNic> sysNics;
		if(null !=server && null != server.get_model() && null != (sysNics = server.get_model().getHANicList())){
			for (StructSysNic nic : sysNics) {
			Vector<String> ipStrList = nic.getIpStringList();
			for (String str : ipStrList) { 
				if (str.equals(ipSearch.getIpString())){ 
					return nic.getShowName();
				}
			} 
		}
		}
		return "";
	}

	private void put_components() {
		initMultiLanguage();
	}

	/**
	 * Pairs each component with the language key whose text GuiLanguageTools installs on it.
	 */
	void initMultiLanguage() {
		Object[][] list = { { btOrderAdd, "BTN_ADD" },
				{ btOrderDel, "BTN_DELETE" }, { btOrderMod, "BTN_MODIFY" },
				{ lb_sel_ip, "LB_NEW_JOB_SEL_IP" },
				{ cbConnIpAutoSwitch,"CB_CONNIP_AUTO_SWITCH"}};
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Rebuilds the combo from every address of every HA NIC. Within a NIC, the first getIpv4Count
	 * indices are IPv4 and the rest IPv6; for example, with 2 IPv4 and 1 IPv6 address, indices 0
	 * and 1 load as IPv4 and index 2 as IPv6.
	 */
	private void installIP(IOServer server,JComboBox<RoseObject> cbData, Vector<StructIpAddr>defaultIP){
		if(server == null) return;
		cbData.removeAllItems();
		Vector<StructSysNic> nics = server.get_model().getHANicList();
		StructSysNic nic = null;
		StructIpAddr ipAddr = null;
		RoseObject item = null;
		if(null == nics) return;
		for (int nicIndex = 0; nicIndex < nics.size(); nicIndex++) {
			nic = nics.elementAt(nicIndex);
			for (int ipIndex = 0; ipIndex < nic.getIpCount(); ipIndex++) {
				ipAddr = new StructIpAddr();
				if (ipIndex < nic.getIpv4Count()){
					ipAddr.setIPV4Address(nic.getIPV4(ipIndex));
				}
				else{
					ipAddr.setIPV6Address(nic.getIP6Array(ipIndex));
				}
				// Each item pairs the NIC's prefix length for that index with the new address.
				item = new RoseObject(nic.getPrefixLen(ipIndex), ipAddr);
				cbData.addItem(item);
			}
		}
		// Only the first default address is looked for; the first combo item equal to it is
		// selected. With no defaults, index 0 is selected.
		if(null != defaultIP && 0 != defaultIP.size()){
			ipAddr = defaultIP.elementAt(0);
			for (int index = 0; index < cbData.getItemCount(); index++) {
				item = (RoseObject) cbData.getItemAt(index);
				if(ipAddr.isEqual((StructIpAddr)item.tag_o)){
					cbData.setSelectedIndex(index);
					return;
				}
			}
		}
		else cbData.setSelectedIndex(0);
	}
	
	/**
	 * Tries to select a source and target ip address pair that lies in the same net segment.
	 */
	private void adjustSourceTargetIP() {
		RoseObject itemObj1;
		RoseObject itemObj2;
		StructIpAddr ip1, ip2;
		int selCount = 0, selIndex = 0;
		boolean flag = false;
		int cnt1 = cb_data_ip1.getItemCount(), cnt2 = cb_data_ip2.getItemCount();
		if (cnt1 == 0 || cnt2 == 0) {
			if(cnt2>0) cb_data_ip2.setSelectedIndex(0);
			return;			
		}
		
		selIndex = cb_data_ip1.getSelectedIndex();
		selCount = (selIndex == -1 ? 0:1);
		flag = selCount > 0;
		
		// The first pass tries the item already selected in combo 1 (i becomes -1), and the first
		// address in combo 2 on the same segment is then selected. For example, with a selection
		// at index 0 and no match, flag is cleared and the loop goes on to try each item from
		// index 0. With a selection at index 2, flag stays set, so the method returns after trying
		// only that item.
		for (int i = 0; i < cnt1; i++) {
			// Turns the first index 0 into -1, which stands for "use the selected item".
			if(flag) i = i - 1;
			
			itemObj1 = (RoseObject) (i == -1 ? cb_data_ip1.getSelectedItem() : cb_data_ip1.getItemAt(i));
			ip1 = (StructIpAddr) itemObj1.tag_o;
			if(selIndex == (selCount - 1)) flag = false;
			
			if (ip1 == null) continue;
			for (int j = 0; j < cnt2; j++) {
				itemObj2 = (RoseObject) cb_data_ip2.getItemAt(j);
				ip2 = (StructIpAddr) itemObj2.tag_o;
				if (ip2 == null) continue;
				if (RoseTools.isSameNetSegment(ip1.getIpString(),ip2.getIpString())){					
					if(i!=-1) cb_data_ip1.setSelectedIndex(i);
					cb_data_ip2.setSelectedIndex(j);
					flag = true;
					break;
				}
			}
			if (flag) return;
		}
	}

	
	/** retrieve all ip address for single connection support platform */
	private void InitSingleConnIpData() {
	
		// Both server names are dereferenced here, so both servers must be set.
		cb_data_ip1.removeAllItems();
		cb_data_ip2.removeAllItems();
		lb_data_ip1.setText(smallServer.getServerName()+":");
		lb_data_ip2.setText(bigServer.getServerName()+":");
		
		installIP(smallServer,cb_data_ip1,oldSmallServerIP);
		installIP(bigServer, cb_data_ip2, oldBigServerIP);
		
		// without previous ip addresses, try to select an ip pair in the same net segment
		if(!isPreview && oldSmallServerIP == null && null == oldBigServerIP)
			adjustSourceTargetIP();
	}

	/** retrieve and install ip address for multi-connection support platform */
	private void InitMultiConnIpData() {
		// set table title
		JTableHeader tbHeader = tblIpSelect.getTableHeader();
		TableColumnModel colModel = tbHeader.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		column.setHeaderValue(smallServer.getServerName());
		column = colModel.getColumn(1);
		column.setHeaderValue(bigServer.getServerName());
		tbHeader.setReorderingAllowed(false);
		tbHeader.setResizingAllowed(false);
		
		// With either old list missing, the rows and the check box are left as they were.
		if(oldSmallServerIP == null || null== oldBigServerIP) return;

		DefaultTableModel mode = (DefaultTableModel) tblIpSelect.getModel();
		mode.setRowCount(0);
		cbConnIpAutoSwitch.setSelected((conn != null ? conn.isConnIpAutoSwitch(): false));
		// Rows are built by index from the small list, so the big list needs at least as many
		// entries. Each cell keeps the server io id that the renderer uses to look up the NIC
		// name.
		for (int i = 0; i < oldSmallServerIP.size(); i++) {
			Vector<RoseObject> rowPair = new Vector<RoseObject>();
			RoseObject obj = null;
			obj = new RoseObject(smallServer.get_server_io_id(),oldSmallServerIP.get(i));
			rowPair.add(obj); 
			obj = new RoseObject(bigServer.get_server_io_id(),oldBigServerIP.get(i));
			rowPair.add(obj);
			mode.addRow(rowPair); 
		}

	}

	/**
	 * Routes each button's click to its handler by comparing the event source.
	 */
	private class SymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == btOrderUp) {
				btn_orderUp_actionPerformed(e);
			} else if (source == btOrderDown) {
				btn_orderDown_actionPerformed(e);
			} else if (source == btOrderAdd) {
				btn_orderAdd_actionPerformed(e);
			} else if (source == btOrderDel) {
				btn_orderDel_actionPerformed(e);
			} else if (source == btOrderMod) {
				btn_orderMod_actionPerformed(e);
			}
		}
	}

	/**
	 * Copies the selected row's two cells, removes the row and inserts the copy one position
	 * higher; for example, row 2 moves to 1. The top row, or no selection, is ignored.
	 */
	public void btn_orderUp_actionPerformed(ActionEvent e) {
		int index = this.tblIpSelect.getSelectedRow();
		DefaultTableModel model = (DefaultTableModel) tblIpSelect.getModel();
		if (index == -1 || index == 0)
			return;
		Vector<RoseObject>  row = new Vector<RoseObject>(); 
		row.add((RoseObject)tblIpSelect.getValueAt(index, 0));
		row.add((RoseObject)tblIpSelect.getValueAt(index, 1));
		model.removeRow(index);
		model.insertRow(--index, row);
		updateIpSelButtonStatus(this.isBindData);
	}

	/**
	 * Mirrors the up handler. With 3 rows, row 1 moves to 2, and the last row is ignored.
	 */
	public void btn_orderDown_actionPerformed(ActionEvent e) {
		int index = this.tblIpSelect.getSelectedRow(), cnt = this.tblIpSelect
				.getRowCount();
		DefaultTableModel model = (DefaultTableModel) tblIpSelect.getModel();
		if (index == -1 || index == (cnt - 1))
			return;
		Vector<RoseObject>  row = new Vector<RoseObject>(); 
		row.add((RoseObject)tblIpSelect.getValueAt(index, 0));
		row.add((RoseObject)tblIpSelect.getValueAt(index, 1));
		model.removeRow(index);
		model.insertRow(++index, row);
		updateIpSelButtonStatus(this.isBindData);
	}

	public void btn_orderDel_actionPerformed(ActionEvent e) {
		int index = this.tblIpSelect.getSelectedRow();
		DefaultTableModel model = (DefaultTableModel) tblIpSelect.getModel();
		if (index == -1)
			return;		
		model.removeRow(index);
		updateIpSelButtonStatus(this.isBindData);
	}

	/**
	 * The dialog starts with no initial pair, and its result is read as soon as setVisible
	 * returns. Passing index -1 to CheckIpPairInvliad checks the new pair against every row.
	 */
	public void btn_orderAdd_actionPerformed(ActionEvent e) { 
		DlgDatasetRepIPSelecte dlg = new DlgDatasetRepIPSelecte(GuiMain.instance());
		dlg.initialize(this.smallServer, this.bigServer, null);
		dlg.pack();
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		if (dlg.isOk()) {
			Vector<StructIpAddr> newVale = dlg.getNewValue();
			if (newVale == null || CheckIpPairInvliad(newVale, -1, false, true))
				return;
			addRowData(newVale);
		}
		RoseSys.dialogShowFinished();
		updateIpSelButtonStatus(this.isBindData);
	}

	/**
	 * Passing the selected index lets the row being edited be saved unchanged without being
	 * reported as its own duplicate.
	 */
	public void btn_orderMod_actionPerformed(ActionEvent e) { 
		DlgDatasetRepIPSelecte dlg = new DlgDatasetRepIPSelecte(SwingUtilities.getWindowAncestor(this));
		int index = this.tblIpSelect.getSelectedRow();
		if (index == -1)
			return;		
		Vector<StructIpAddr> oldVale = getRowData(index);
		dlg.initialize(this.smallServer, this.bigServer, oldVale);
		dlg.pack();
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
		if (dlg.isOk()) {
			Vector<StructIpAddr> newVale = dlg.getNewValue();
			if (null == newVale || CheckIpPairInvliad(newVale, index, true, true))
				return;			 
			setRow(index,newVale);
		}
		updateIpSelButtonStatus(this.isBindData);
	}

	/**
	 * Disables everything first, then re-enables inputs only when bindData is set and the panel is
	 * not a preview. Delete and Modify need a selected row, Up needs one that isn't first, and
	 * Down one that isn't last; for example, with 3 rows and row 0 selected, Up stays off and Down
	 * turns on.
	 */
	public void updateIpSelButtonStatus(boolean bindData) {
		int index = tblIpSelect.getSelectedRow(), 
			cnt = tblIpSelect.getRowCount();
		this.isBindData = bindData;
		cb_data_ip1.setEnabled(false);
		cb_data_ip2.setEnabled(false);
		pnlMultIpSupport.setEnabled(bindData);
		srcolTbl.setEnabled(bindData);
		tblIpSelect.setEnabled(bindData);
		btAreaOrder.setEnabled(bindData);
		btAreaAction.setEnabled(bindData);
		btOrderUp.setEnabled(false);
		btOrderDown.setEnabled(false);
		btOrderAdd.setEnabled(false);
		btOrderDel.setEnabled(false);
		btOrderMod.setEnabled(false);
		cbConnIpAutoSwitch.setEnabled(false);
		if (bindData && !this.isPreview) {
			cbConnIpAutoSwitch.setEnabled(true);
			cb_data_ip1.setEnabled(true);
			cb_data_ip2.setEnabled(true);
			btOrderAdd.setEnabled(true);			
			// control Modify and Remove button
			if(index>=0){
				btOrderDel.setEnabled(true);
				btOrderMod.setEnabled(true);
				if(index>0) btOrderUp.setEnabled(true); 
				if(index >=0 && index < (cnt - 1)) btOrderDown.setEnabled(true); 
			}
		}
	}

	/** retrieve selected ip address pairs */
	private Vector<Vector<StructIpAddr>> getCombSelectIpPairs(){
		Vector<Vector<StructIpAddr>> ipPairs = new Vector<Vector<StructIpAddr>>();
		Vector<StructIpAddr> smallPart = new Vector<StructIpAddr>(), 
			BigPart = new Vector<StructIpAddr>();		
		RoseObject itemObj1 = (RoseObject) cb_data_ip1.getSelectedItem();
		RoseObject itemObj2 = (RoseObject) cb_data_ip2.getSelectedItem();
		StructIpAddr ip1 = itemObj1 == null ? null : (StructIpAddr) itemObj1.tag_o;
		StructIpAddr ip2 = itemObj2 == null ? null : (StructIpAddr) itemObj2.tag_o; 
		smallPart.add(ip1);
		BigPart.add(ip2);
		ipPairs.add(smallPart); 
		ipPairs.add(BigPart);
		return ipPairs;
	}
	
	/**
	 * Element 0 of the pair goes to the small-server column and element 1 to the big-server
	 * column.
	 */
	private void setRow(int index,Vector<StructIpAddr> row){
		RoseObject smalObj = new RoseObject(row.get(0),smallServer.get_server_io_id());
		RoseObject bigObj = new RoseObject(row.get(1),bigServer.get_server_io_id());
		tblIpSelect.setValueAt(smalObj, index, 0);
		tblIpSelect.setValueAt(bigObj, index, 1);
	}
	
	/**
	 * Appends the pair as a new last row, in the same column order as setRow.
	 */
	private void addRowData(Vector<StructIpAddr> row){
		DefaultTableModel mode = (DefaultTableModel) tblIpSelect.getModel();
		Vector<RoseObject> rowData = new Vector<RoseObject>();
		RoseObject smalObj = null,bigObj=null;
		smalObj = new RoseObject(row.get(0),smallServer.get_server_io_id());
		bigObj = new RoseObject(row.get(1),bigServer.get_server_io_id());
		rowData.add(smalObj);
		rowData.add(bigObj);
		mode.addRow(rowData);
	}
	
	/**
	 * Reads the addresses back from tag_o of both cells, giving the pair in the order the edit
	 * dialog receives it.
	 */
	private Vector<StructIpAddr> getRowData(int index){
		Vector<StructIpAddr> row = new Vector<StructIpAddr>();
		RoseObject smalObj,bigObj;
		smalObj = (RoseObject) tblIpSelect.getValueAt(index, 0);
		bigObj = (RoseObject)tblIpSelect.getValueAt(index, 1);
	
		row.add((StructIpAddr) smalObj.tag_o);
		row.add((StructIpAddr) bigObj.tag_o);
		return row;
	}
	
	/** retrieve selected ip address pairs from table*/
	private Vector<Vector<StructIpAddr>> getTableSelectIpPairs(){
		Vector<Vector<StructIpAddr>> ipPairs = new Vector<Vector<StructIpAddr>>();
		Vector<StructIpAddr> smallPart = new Vector<StructIpAddr>(),
		BigPart = new Vector<StructIpAddr>();
		RoseObject smalObj,bigObj;
		for(int i=0;i<tblIpSelect.getRowCount();i++){
			 smalObj = (RoseObject) tblIpSelect.getValueAt(i, 0);
			 bigObj = (RoseObject)tblIpSelect.getValueAt(i, 1);
			 smallPart.add((StructIpAddr)smalObj.tag_o);
			 BigPart.add((StructIpAddr)bigObj.tag_o); 
		}
		ipPairs.add(smallPart); 
		ipPairs.add(BigPart);
		return ipPairs;
	}
	
	
	/**
	 * Checks in this order: the first source address, then the first target address, both
	 * reporting an error with an optional "[job]" prefix, then equal list lengths, which fails
	 * without a message. The segment check runs only in single mode.
	 */
	public boolean checkData(String jobName,boolean isShowMsgBox) {
		Vector<Vector<StructIpAddr>> ipPairs = getSelectIpPairs();
		if(null == ipPairs || 2 != ipPairs.size() ) return false;
		Vector<StructIpAddr> srcIps =  ipPairs.get(0);
		if(0 == srcIps.size() || null == srcIps.get(0) || RoseString.isNull(srcIps.get(0).getIpString())){
			if(isShowMsgBox){
				String msg = jobName == null ? "" : "[" + jobName + "] ";
				Dlg.showMessage(this, msg+ GuiLanguage.msgbox_source_server_ip_can_not_be_empty, 0,
						GuiLanguage.msgbox_title_error.toString(), 0);
			}
			return false;
		}
		Vector<StructIpAddr> targetIps =  ipPairs.get(1);
		if(0 == targetIps.size() || null == targetIps.get(0) || RoseString.isNull(targetIps.get(0).getIpString())){
			if(isShowMsgBox){
				String msg = jobName == null ? "" : "[" + jobName + "] ";
				Dlg.showMessage(this,msg+  GuiLanguage.msgbox_target_server_ip_can_not_be_empty, 0,
						GuiLanguage.msgbox_title_error.toString(), 0);
			}
			return false;
		} 
		if(srcIps.size() != targetIps.size()) return false;
		if(!RoseConst.isSupportMultiConnect && !checkInSameNetSegment(jobName,isShowMsgBox)) return false;
		return true;
	}
	
	/**
	 * Reads both combos' selected items, so each must have one. Mismatched IP types fail with an
	 * error. Addresses on different segments ask for confirmation, and any reply but 0 returns
	 * focus here and fails.
	 */
	private boolean checkInSameNetSegment(String jobName,boolean isShowMsgBox){
		RoseObject srcIp = (RoseObject) cb_data_ip1.getSelectedItem();
		RoseObject targetIp = (RoseObject) cb_data_ip2.getSelectedItem();
		StructIpAddr srcStructIp = (StructIpAddr) srcIp.tag_o;
		StructIpAddr tarStructIp = (StructIpAddr) targetIp.tag_o;
		if (srcStructIp.getIpType() != tarStructIp.getIpType()) {
			if(isShowMsgBox)
			Dlg.showMessage(this, GuiLanguage.msg_box_ip_diff_when_create_path,
					0, GuiLanguage.msgbox_title_error, 0);
			return false;
		}

		if (!RoseTools.isInSameNetSegment(srcStructIp, srcIp.tag_i,
				tarStructIp, targetIp.tag_i)) {
			int reply = -1;		
			String[] param = null;
			if(null != jobName){				
				String msg ="[" + jobName + "] ";
				param = new String[]{msg};
			}
			reply = Dlg.showConfirm(GuiMain.instance(),
				    GuiLanguage.msgbox_tip_conn_ip_pair_not_same_segment, param,
					0, GuiLanguage.msgbox_title_query,
					0);
					if (reply != 0)  {
						requestFocus();
						return false;
					}  
		}
		return true;
	}
	
	/**
	 * Hides the mode from callers: both branches return the same two-list shape, small first.
	 */
	public Vector<Vector<StructIpAddr>> getSelectIpPairs(){
		return !RoseConst.isSupportMultiConnect?getCombSelectIpPairs():getTableSelectIpPairs();
	}
	
	/**
	 * Returns true when both addresses of the pair equal an existing row's, showing an error if
	 * shotTip is set. In modify mode the row at index is skipped.
	 */
	private boolean CheckIpPairInvliad(Vector<StructIpAddr> pair,int index,boolean isModify,boolean shotTip){
		RoseObject smalObj,bigObj;
		StructIpAddr ip1,ip2;
		for(int i=0;i<tblIpSelect.getRowCount();i++){
			if(isModify && index == i) continue;
			 smalObj = (RoseObject) tblIpSelect.getValueAt(i, 0);
			 bigObj = (RoseObject)tblIpSelect.getValueAt(i, 1);
			 ip1 = (StructIpAddr)smalObj.tag_o;
			 ip2 = (StructIpAddr)bigObj.tag_o;
			if(pair.get(0).isEqual(ip1) && pair.get(1).isEqual(ip2)){
				if(shotTip)
				Dlg.showMessage(this, GuiLanguage.msgbox_target_server_ip_repeate,
						0, GuiLanguage.msgbox_title_error.tag_s, 0);
				return true;
			}
		}
		return false;
	}

	public boolean isConnAutoSwitch() {
		return cbConnIpAutoSwitch.isSelected();
	}

	/**
	 * Keeps the buttons in step with the selected row, using the last stored bindData.
	 */
	private class InnerListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			updateIpSelButtonStatus(isBindData);
		}
	}

}
