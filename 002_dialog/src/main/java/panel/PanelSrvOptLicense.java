/*
 * Shows a server's license state and lets the user copy the host id or load a license file into
 * the server. Construction creates the components, lays them out, wires listeners and captions,
 * and registers for a license-changed message. RoseConst.ONLY_SUPPORT_CENTER_LIC chooses between
 * two layouts: one with a status icon, a description and warning rows, and one with a host id, the
 * expiry date and a file button. initialize stores the server id and fetches the license through a
 * server command; the same refresh runs whenever the message arrives for that id. A chosen file is
 * applied by setLicense on a background thread, which refreshes the page and pops up a summary of
 * the validity date.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.RFileChooser;
import extend.comp.RLabel;

import gui.GuiCenter;
import gui.GuiImages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import server.IOServer;
import server.PrServerCmdResult;

import struct.StructGetLicense;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;
import util.RoseTools;

/**
 * 软件授权选择界面
 */
public class PanelSrvOptLicense extends JPanel implements InterfaceHelpOnline
														, MsgClient
														, ActionListener{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by all instances and loaded on first use by the static getters below.
	 */
	private static ImageIcon licAuthorizedIcon = null;
	private static ImageIcon licUnauthorizedIcon = null;
	private static ImageIcon licUnavailableIcon = null;
	
	/**
	 * The status and warning components are created only in center-license mode; in the other mode
	 * they stay null.
	 */
	private JLabel licStatusIcon = null;
	private JLabel licStatusDesc = null;
	
	private JLabel licWarningIcon = null;
	private RLabel licWarningDesc = null;
	
	private JLabel lbIcon = new JLabel();
	/**
	 * The host id label and field are created only when center-license mode is off.
	 */
	private JLabel lbHostId = null;
	private JLabel lbExpireDate = new JLabel();
	private RReadOnlyTextField tfHostId = null;
	private JLabel lbLicCenter = new JLabel();
	private RReadOnlyTextField tfLicCenter = new RReadOnlyTextField();
	
	private JPopupMenu popupmenu        = new JPopupMenu();
	private JMenuItem miCopy	        = new JMenuItem();

	private RTextField2 tfExpireDate    = new RTextField2();
	private JButton btnSelectFile   = new JButton();

	/**
	 * Id of the server whose license is shown. initialize sets it, and incoming license-changed
	 * messages are matched against it.
	 */
	private int ioServerId = 0;
	/**
	 * Copied from the server on each page update, and cleared when setting a license returns no
	 * result.
	 */
	private boolean isValidLicense = false;
	private Object setLock = new Object();
	
	/**
	 * The order matters. initComponents creates the mode-dependent components that putComponent
	 * and initListener then add and wire. Message registration comes last, after every component
	 * the handler updates exists.
	 */
	public PanelSrvOptLicense() {
		this.initComponents();
		this.putComponent();
		this.initListener();
		this.installMultiLanguage();
		
		this.registerMsg();
	}

	/**
	 * The button and the copy menu item share this panel as their listener, so the event source
	 * decides which action runs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnSelectFile) {
			this.btnSelectFileAction();
		} else if (e.getSource() == miCopy) {
			this.copyActionPerformed();
		}
	}

	private void initComponents() {
		this.miCopy.setMnemonic(KeyEvent.VK_C);
		this.popupmenu.add(miCopy);
		
		lbIcon.setIcon(GuiImages.license);
		
		this.tfExpireDate.setEditable(false);
		this.tfLicCenter.setEditable(false);
		// installMultiLanguage later replaces this text with the localized caption followed by "
		// (S)", matching this mnemonic.
		this.btnSelectFile.setText("Set license"); 
		this.btnSelectFile.setMnemonic('S');
		
		// Center-license mode hides the license icon and creates the status and warning
		// components. Otherwise the host id components are created, with the short caption "ID:"
		// when RoseConst.isOemHIK_MINI is set.
		if (RoseConst.ONLY_SUPPORT_CENTER_LIC){
			lbIcon.setVisible(false);
			licStatusIcon = new JLabel();
			licStatusDesc = new JLabel();
			
			licWarningIcon = new JLabel(GuiImages.ICON_WARN);
			licWarningDesc = new RLabel();
			licWarningDesc.setText(GuiLanguageTools.getResource("LIC_UNAVAILABLE_WARNING"));
		} else {
			String text = RoseConst.isOemHIK_MINI
					? "ID:"
					: GuiLanguageTools.getResource("LB_SERVER_OPTIONS_HOST_ID");
			lbHostId = new JLabel(text);
			tfHostId = new RReadOnlyTextField();
			tfHostId.setOpaque(false);
		}
	}

	private void putComponent() {
		this.setLayout(new GridBagLayout());
		if (RoseConst.ONLY_SUPPORT_CENTER_LIC) {
			// Components use relative positions, and a REMAINDER width ends its row. That yields,
			// in reading order, an icon/description row, then the nested expiry and center panel,
			// then the warning row.
			this.add(this.licStatusIcon, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			this.add(this.licStatusDesc, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
			
			JPanel pnl = new JPanel();
			pnl.setLayout(new GridBagLayout());
			pnl.setOpaque(false);
			pnl.add(this.lbExpireDate, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			pnl.add(this.tfExpireDate, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
			pnl.add(this.lbLicCenter, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			pnl.add(this.tfLicCenter, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
			this.add(pnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
			
			this.add(this.licWarningIcon, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			this.add(this.licWarningDesc, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));
			
			// A gridwidth and gridheight of 0 equal REMAINDER. With weight 1.0 both ways this
			// empty filler takes all leftover space and pushes the rows to the top.
			this.add(new JPanel(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0,  0,  0,  0), 0, 0));
			
		} else {
			this.add(this.lbIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			this.add(this.lbHostId, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			this.add(this.tfHostId, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 10), 0, 0));
			this.add(this.lbExpireDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			this.add(this.tfExpireDate, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 10), 0, 0));

			// The button spans three columns with weight in both directions and a NORTHEAST
			// anchor, so it sits at the right below the expiry row.
			this.add(this.btnSelectFile, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 2, 2, 10), 0, 0));
		}
	}

	private void initListener() {
		this.btnSelectFile.addActionListener(this);
		this.miCopy.addActionListener(this);

		// The popup with select-all is attached only outside HIK mini and center modes. The
		// center-mode check also keeps tfHostId, which is null there, from being used.
		if(!RoseConst.isOemHIK_MINI && !RoseConst.ONLY_SUPPORT_CENTER_LIC){
			tfHostId.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					PanelSrvOptLicense.this.tfHostId.selectAll();
					PanelSrvOptLicense.this.popupmenu.show(PanelSrvOptLicense.this.tfHostId, e.getX(), e.getY());
				}
			});
		}
	}
	
	private void installMultiLanguage() {
		// The button caption is set here rather than in the table below because it appends the
		// mnemonic hint.
		this.btnSelectFile.setText(GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE") + " (S)");
		GuiLanguageTools.installMultiLanguage(new Object[][] {
			{lbExpireDate,"LB_SERVER_OPTIONS_LICENSE_DATE"},
			{miCopy,"ONLINE_LOG_MI_LOG_COPY"},
			
			{lbLicCenter, "LB_LIC_CENTER"},
		});
	}
	
	/**
	 * Returns false when no server has the stored id or no license comes back, and leaves the page
	 * unchanged in that case.
	 */
	private boolean inner_updateServerLicense() {
		IOServer server = RoseSys.getIoServerById(ioServerId);
		if (null == server) {
			return false;
		}
		
		StructGetLicense license = this.executeGetLicenseCommand(server);
		if (null == license) {
			return false;
		}
		
		this.updatePageData(license, server);
		return true;
	}
	
	/**
	 * On failure this logs an error naming the server and returns null. Otherwise the result
	 * object is cast to StructGetLicense.
	 */
	private StructGetLicense executeGetLicenseCommand(IOServer server) {
		PrServerCmdResult out = server.exec_server_cmd(2336,null,true);
		if (out.isFailed()) {
			GuiCenter.addErrorLog(true,78, out.getError()
					, server.getServerName(), null);
			return null; 
		}

		return (StructGetLicense)out.getObject();
	}
	
	/**
	 * The text depends on the server's current validity flag as well as the license, both handed
	 * to RoseString.
	 */
	private String getExpireDate(IOServer server, StructGetLicense license) {
		return RoseString.getLicenseExpireDate(server.isValidLicense(), license, "-");
	}
	
	/**
	 * Synchronized because it runs both on the refresh path and from setLicense on a background
	 * thread, so the two updates cannot interleave on this panel.
	 */
	private synchronized void updatePageData(final StructGetLicense license, final IOServer server) {
		isValidLicense = server.isValidLicense();
		if (RoseConst.ONLY_SUPPORT_CENTER_LIC){
			this.updateLicenseStatusIconAndDescrible(license);
			// The warning row is visible only while the license is not valid.
			this.licWarningIcon.setVisible(!this.isValidLicense);
			this.licWarningDesc.setVisible(!this.isValidLicense);
		} else {
			tfHostId.setText(license.getHostId());
		}
		
		tfExpireDate.setText(this.getExpireDate(server, license));
		// An expired license is shown in red. A null foreground returns the field to the inherited
		// colour, so a field that was red goes back to normal after a later refresh.
		if (license.isExpire()) {
			tfExpireDate.setForeground(Color.RED);
		} else {
			tfExpireDate.setForeground(null);
		}
		
		// 中心授权信息
		if (3 == license.getLicenseType()) {
			this.tfLicCenter.setText(license.getCenterHost() + " " + RoseTools.ipv4ToString(license.getCenterIp()));
			this.lbLicCenter.setVisible(true);
			this.tfLicCenter.setVisible(true);
		} else {
			this.lbLicCenter.setVisible(false);
			this.tfLicCenter.setVisible(false);
		}
	}
	
	/**
	 * Uses isValidLicense as just set by updatePageData. Valid gives the authorized icon and text.
	 * Otherwise an invalid date gives unauthorized, and anything else gives unavailable.
	 */
	private void updateLicenseStatusIconAndDescrible(final StructGetLicense license) {
		if (isValidLicense) {
			this.licStatusIcon.setIcon(getLicAuthorizedIcon());
			this.licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_AUTHORIZED"));
		} else {
			if (license.isInvalidDate()) {
				this.licStatusIcon.setIcon(getLicUnauthorizedIcon());
				this.licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_UNAUTHORIZED"));
			} else {
				this.licStatusIcon.setIcon(getLicUnavailableIcon());
				this.licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_UNAVAILABLE"));
			}
		}
	}
	
	/**
	 * Loads the icon once and then reuses it for every panel.
	 */
	private static ImageIcon getLicAuthorizedIcon() {
		if (null == licAuthorizedIcon) {
			licAuthorizedIcon = GuiImages.loadImageIcon("images/thirtytwo/licensed.png");
		}
		return licAuthorizedIcon;
	}
	
	private static ImageIcon getLicUnauthorizedIcon() {
		if (null == licUnauthorizedIcon) {
			licUnauthorizedIcon = GuiImages.loadImageIcon("images/thirtytwo/unlicensed.png");
		}
		return licUnauthorizedIcon;
	}
	
	private static ImageIcon getLicUnavailableIcon() {
		if (null == licUnavailableIcon) {
			licUnavailableIcon = GuiImages.loadImageIcon("images/thirtytwo/unlicensed.png");
		}
		return licUnavailableIcon;
	}
	
	
	/**
	 * Always returns true, even when the refresh fails; in that case the fields keep their
	 * previous contents.
	 */
	public boolean initialize(int ioSrvId) {
		this.ioServerId = ioSrvId;
		this.inner_updateServerLicense();
		return true; 
	}
	
	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_OPTION_LICENSE;
	}

	/**
	 * A missing system clipboard ends the action silently. The copy happens only when the popup
	 * was opened over the host id field.
	 */
	private void copyActionPerformed() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (null == clipboard) {
			return;
		}
		
		if (this.popupmenu.getInvoker() == tfHostId) {
			StringSelection temp = new StringSelection(this.tfHostId.getText());
			clipboard.setContents(temp, temp);
		}
	}
	
	/**
	 * Opens the chooser that RoseSys prepares from the trimmed host id, and returns if the dialog
	 * is cancelled or no file is chosen. Otherwise the file path is handed to
	 * RoseTools.executeAsyncMethod together with the name "setLicense", so that method must keep
	 * its name and String parameter.
	 */
	private void btnSelectFileAction() {
		RFileChooser dlgChooseFile = RoseSys.showSelectLicenseDialog(this, tfHostId.getText().trim());
		int flag = dlgChooseFile.showOpenDialog(PanelSrvOptLicense.this);
		File file = dlgChooseFile.getSelectedFile();
		if (flag != JFileChooser.APPROVE_OPTION || file == null) {
			return; 
		}

		// 在后台线程中设置授权
		RoseTools.executeAsyncMethod(this, "setLicense", file.getPath());
		return;
	}
	
	public boolean isValidLicense() {
		return this.isValidLicense;
	}
	
	/**
	 * Reached through MsgCenter by the method name given in registerMsg. Messages whose tag_i
	 * differs from this panel's server id are ignored.
	 */
	public void handle_license_changed(Object msgowner, MsgParam param, MsgOut out) {
		if (this.ioServerId != param.tag_i) {
			return;
		}
		
		this.inner_updateServerLicense();
	}
	
	/**
	 * Runs on the background thread started by btnSelectFileAction. With no server it returns at
	 * once. When doSetLicense yields nothing, the validity flag is cleared and neither the page
	 * refresh nor the popup happens.
	 */
	public void setLicense(final String filePath) {
		IOServer ioSrv = RoseSys.getIoServerById(this.ioServerId);
		if (null == ioSrv) {
			return;
		}
		StructGetLicense getLicense = RoseSys.doSetLicense(ioSrv
				, filePath);
		if (null == getLicense) {
			this.isValidLicense = false;
			return;
		}

		this.updatePageData(getLicense, ioSrv);
		this.popupTipInfo(getLicense);
	}
	
	/**
	 * Builds an HTML message. A date of "99999999" selects the permanent-license wording, and any
	 * other date shows the limited-time wording followed by the date formatted by
	 * RoseString.parseExpireDate.
	 */
	private void popupTipInfo(final StructGetLicense getLicense) {
		String validityDate = getLicense.getDate();
		StringBuilder msg = new StringBuilder("<html><p>");
		if ("99999999".equals(validityDate)) {
			// Set up for: Permanent license is valid.
			msg.append(GuiLanguageTools.getResource("MSG_SET_UP_FOR"));
			msg.append(" ").append("<strong>");
			msg.append(GuiLanguageTools.getResource("MSG_PERMANENT_LICENSE"));
			msg.append("</strong></p></html>");
		} else {
			// Your license has limited time, followed by the validity date.
			msg.append(GuiLanguageTools.getResource("MSG_LICENSE_HAS"));
			msg.append(" ").append("<strong>");
			msg.append(GuiLanguageTools.getResource("MSG_LIMITED_TIME"));
			msg.append("<br>");
			msg.append(GuiLanguageTools.getResource("MSG_VALIDITY_DATE"));
			msg.append(RoseString.parseExpireDate(validityDate, "-"));
			msg.append("</strong></p></html>");
			
		}
		Dlg.showMessage(this, msg, 0, GuiLanguage.msgbox_title_message, 1);
	}
	
	// 开始消息监听
	private void registerMsg() {
		MsgCenter.msg_handle_register(6400, 
				this, "handle_license_changed");
	}
	
	/**
	 * Pairs with registerMsg; until this is called, MsgCenter keeps delivering license-changed
	 * messages to the panel.
	 */
	public void unregisterMsg() {
		MsgCenter.msg_handle_unregister(6400, this);
	}
}
