/*
 * Builds a read-only panel that shows a server's host name, IP addresses, operating-system text
 * and its service, driver and HA versions. The constructor lays out two titled sub-panels and
 * binds label and border captions to language resource keys. No data appears until initialize is
 * called with a server id. initialize looks up the server, runs a server command and copies the
 * returned system-info structure into the fields. It also keeps the NIC array so
 * getNetworkCardList can hand it out later, while commit only reports success because nothing here
 * can be edited.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RReadOnlyTextArea;
import com.rose.swing.RReadOnlyTextField;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructNetworkNic;
import struct.StructSysInfo;

/**
 * 服务器通用属性面板
 */
public class PanelSrvOptGenerate extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both titled borders start with empty text; installMultiLanguage fills in their titles.
	 */
	private TitledBorder tSrv       = new TitledBorder("");
	private JLabel lbSrvIcon        = new JLabel();
	private JLabel lbSrvName        = new JLabel();
	private JLabel lbIPList         = new JLabel();
	private JLabel lbOSInfo         = new JLabel();
	private RReadOnlyTextField tfSrvName= new RReadOnlyTextField();
	private JComboBox<String> cbIPList  = new JComboBox<String>();
	private RReadOnlyTextArea taOSInfo  = new RReadOnlyTextArea();
	
	private TitledBorder tVer       = new TitledBorder("");
	private JLabel lbVerIcon        = new JLabel();
	private JLabel lbSrvVer         = new JLabel();
	private JLabel lbDrvVer         = new JLabel();
	private JLabel lbHAVer          = new JLabel();
	private RReadOnlyTextField tfSrvVer = new RReadOnlyTextField();
	private RReadOnlyTextField tfDrvVer = new RReadOnlyTextField();
	private RReadOnlyTextField tfHAVer  = new RReadOnlyTextField();
	
	/**
	 * Set by initialize from the system info and left null until a call gets that far.
	 */
	private StructNetworkNic[] nicList = null; 

	/**
	 * Every component is created where its field is declared, so putComponent and
	 * installMultiLanguage only arrange and caption them.
	 */
	public PanelSrvOptGenerate() {
		this.putComponent();
		this.installMultiLanguage();
	}

	/**
	 * In each sub-panel the icon in column 0 spans all rows (4 in the host panel, 3 in the version
	 * panel), so labels and fields sit beside it in columns 1 and 2. Only the field column has
	 * horizontal weight, so extra width goes to the fields.
	 */
	private void putComponent() {
		lbSrvIcon.setIcon(GuiImages.loadImageIcon("images/dialog/3203.png"));
		lbVerIcon.setIcon(GuiImages.loadImageIcon("images/dialog/version.png"));
		
		// Wrapping on word boundaries lets long OS text grow downward within the width the layout
		// gives it, instead of widening the panel.
		this.taOSInfo.setLineWrap(true);
		this.taOSInfo.setWrapStyleWord(true);
		
		JPanel pnlSrv = new JPanel(new GridBagLayout());
		pnlSrv.setBorder(this.tSrv);
		pnlSrv.add(lbSrvIcon, new GridBagConstraints(0, 0, 1, 4, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(lbSrvName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(tfSrvName, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(lbIPList , new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(cbIPList , new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		// weighty 1.0 on the OS row gives that row any extra vertical space inside the host
		// sub-panel.
		pnlSrv.add(lbOSInfo , new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(taOSInfo , new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		
		JPanel pnlVer = new JPanel(new GridBagLayout());
		pnlVer.setBorder(this.tVer);
		pnlVer.add(lbVerIcon, new GridBagConstraints(0, 0, 1, 3, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(lbSrvVer , new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfSrvVer , new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(lbDrvVer , new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfDrvVer , new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(lbHAVer  , new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfHAVer  , new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST  , GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		
		this.setLayout(new GridBagLayout());
		this.add(pnlSrv, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5), 0, 0));
		// The version sub-panel has weighty 1.0 and the host panel has 0, so leftover height goes
		// to the lower panel and the host panel keeps its preferred height at the top.
		this.add(pnlVer, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5), 0, 0));
	}
	
	/**
	 * Each pair maps a component to a resource key; the labels and both titled borders get their
	 * text this way.
	 */
	private void installMultiLanguage() {
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbSrvName,"LB_SERVER_OPTIONS_HOST_NAME"},
			{lbIPList,"LB_SERVER_OPTIONS_IP_LIST"},
			{lbOSInfo,"LB_SERVER_OPTIONS_OS_INFORMATION"},
			
			{lbSrvVer,"LB_SERVER_OPTIONS_SERVICE_VERSION"},
			{lbDrvVer,"LB_SERVER_OPTIONS_DRIVER_VERSION"},
			{lbHAVer,"LB_SERVER_OPTIONS_HA_VERSION"},
			
			{tSrv,"TB_SERVER_OPTIONS_HOST_INFORMATION"},
			{tVer,"TB_SERVER_OPTIONS_VERSION_INFORMATION"},
		}
		);
	}
	
	/**
	 * Returns false when no server has the id, when the command fails (after logging an error that
	 * names the server), or when the result carries no object. It returns true only after every
	 * field has been filled.
	 */
	public boolean initialize(int serverId) {
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false; //server doesn't exists.
		}
		
		// The result object is cast to StructSysInfo below, so this command must return that type.
		PrServerCmdResult out = server.exec_server_cmd(7,null,true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true,57, out.getError()
					, server.getServerName(), null);
			return false;
		}

		StructSysInfo info = (StructSysInfo) out.getObject();
		if (info == null) {
			return false;
		}
		
		this.tfSrvName.setText(info.getServerName());
		
		// Every address of each NIC goes into one combo list in NIC order. For example, NICs
		// holding two and one addresses yield three entries.
		nicList = info.getNetworkIpList();
		for (int i=0; i<info.getNicCount(); i++) {
			String[] ipList = nicList[i].getIpStringList();
			for (String ipStr : ipList) {
				this.cbIPList.addItem(ipStr);	
			}
		}		
		
		// Preselects the first entry when there is at least one NIC, so the combo shows a value
		// instead of a blank.
		if (nicList.length > 0) {
			this.cbIPList.setSelectedIndex(0);
		}
		
		this.taOSInfo.setText(info.getOSInfo());
		this.tfSrvVer.setText(info.getServiceVersion());
		this.tfDrvVer.setText(info.getDriverVersion());
		this.tfHAVer.setText(info.getHAVersion());
		
		return true;
	}
	
	/**
	 * Returns the array kept by the last initialize that reached the NIC step, or null before
	 * that.
	 */
	public StructNetworkNic[] getNetworkCardList() {
		return nicList;
	}
	
	/**
	 * Always true, since no field on this panel can be edited.
	 */
	public boolean commit() {
		return true; //readonly
	}
	
	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_OPTION_GENERAL;
	}
	
}
