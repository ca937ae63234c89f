package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.ImagePanel;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import gui.GuiConfig;
import gui.GuiImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import language.GuiLanguageTools;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import sys.SysProductInfo;
import sys.SysWindowRegistry;

import util.RoseString;

/**
 * About Dialog...
 */
public class DlgAbout extends JDialog implements InterfaceKeyEvent, ActionListener, HyperlinkListener{

	private static final long serialVersionUID = 1L;
	/**
	 * Background panel that holds every field except in the TeleSky layout; initOther sets its
	 * preferred size to the image size.
	 */
	private ImagePanel  pnlImage = new ImagePanel();
	/**
	 * Non-editable HTML panes used as clickable links; JEditorPane fires hyperlink events only
	 * when it is not editable.
	 */
	private JEditorPane epMail = new JEditorPane();
	private JEditorPane epWeb = new JEditorPane();
	private RLabel lbProduct = new RLabel();
	private JLabel lbVersion = new JLabel();
	private RLabel lbCopyRight = new RLabel();
	private JLabel lbLicenseTo = new JLabel();
	private JLabel lbUser = new JLabel();
	private JLabel lbCompany = new JLabel();
	private JButton btnClose = new JButton();
	
	public DlgAbout(Frame parent) {
		super(parent);
		installComponents();
		updateComponents();
		setModal(true);
		setResizable(false);
		initialize();
		
		// TeleSky uses a fixed 400 by 200 size. For other builds, pack runs last so it sees the
		// preferred size set from the image in initialize.
		if (RoseConst.isOemTeleSky) {
			setSize(400, 200);
		} else {
			pack();
		}
	}
	
	private void installComponents() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout(0,0));
		c.add(pnlImage);
		
		pnlImage.setLayout(new GridBagLayout());
		
		// Transparent filler in row 6 with weighty 1 that takes all spare vertical space, pushing
		// the links and button to the bottom.
		JPanel plFill = new JPanel();
		plFill.setOpaque(false);
		
		// Flags are tested in this order, so TDWY or Nic wins over Txt and TeleSky. Note that
		// updateComponents tests only isOemNic, so TDWY gets this layout with default colors.
		if( RoseConst.isOemTDWY || RoseConst.isOemNic ){
			installOemNicComponents(plFill);
		} else if( RoseConst.isOemTxt ){
			installOemTxtComponents(plFill);
		} else if ( RoseConst.isOemTeleSky ) {
			installOemTeleSkyComponents();
		} else{
			installOtherComponents(plFill);

		}
	}

	/**
	 * @param plFill
	 */
	private void installOemNicComponents(JPanel plFill) {
		// Text rows start 200 pixels down, below the upper part of the background image, with a
		// 40-pixel indent; each label spans both grid columns.
		pnlImage.add(lbProduct, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(200, 40, 0, 0), 0, 0));
		pnlImage.add(lbVersion, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 40, 0, 0), 0, 0));
		pnlImage.add(lbCopyRight, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbLicenseTo, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbUser, new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbCompany, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(plFill, new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 150, 0, 0), 0, 0));
		// Links sit in column 0 of rows 7 and 8, and the close button shares row 8 in column 1,
		// anchored east.
		pnlImage.add(epMail, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 20, 0, 0), 0, 0));
		pnlImage.add(epWeb, new GridBagConstraints(0, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 20, 20, 0), 0, 0));
		pnlImage.add(btnClose, new GridBagConstraints(1, 8, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 20, 20), 0, 0));
	}

	private void installOemTeleSkyComponents() {
		Container c = getContentPane();
		// Removes the image panel just added by installComponents, so this layout has no
		// background image and shows only product, version and close button.
		c.removeAll();
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
		// RELATIVE positions with gridwidth 0 (REMAINDER) put each component on its own row in add
		// order. The button's weights of 1 give it the leftover space, so it sits at the bottom
		// right.
		pnl.add(lbProduct, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 20, 0, 0), 0,
				0));
		
		pnl.add(lbVersion, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 20, 0, 0), 0, 
				0));
		
		pnl.add(btnClose, new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1, 1,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 20, 20, 20), 0, 
				0));
		
		c.add(pnl, BorderLayout.CENTER);
	}
	
	/**
	 * @param plFill
	 */
	private void installOemTxtComponents(JPanel plFill) {
		// Same rows as the Nic layout, but starting 220 pixels down, and the company label is
		// indented 150 instead of 40.
		pnlImage.add(lbProduct, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(220, 40, 0, 0), 0, 0));
		pnlImage.add(lbVersion, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 40, 0, 0), 0, 0));
		pnlImage.add(lbCopyRight, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbLicenseTo, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbUser, new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 40, 0, 0), 0, 0));
		pnlImage.add(lbCompany, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 150, 0, 0), 0, 0));
		pnlImage.add(plFill, new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 150, 0, 0), 0, 0));
		pnlImage.add(epMail, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 0, 0), 0, 0));
		pnlImage.add(epWeb, new GridBagConstraints(0, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 20, 0), 0, 0));
		// Close button spans rows 7 and 8 (gridheight 2) beside the two links.
		pnlImage.add(btnClose, new GridBagConstraints(1, 7, 1, 2, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 20, 20), 0, 0));
	}
	
	
	private void installOtherComponents(JPanel plFill) {
		// Default layout indents text 150 pixels from the left, starting near the top.
		pnlImage.add(lbProduct, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 150, 0, 0), 0, 0));
		pnlImage.add(lbVersion, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 150, 0, 0), 0, 0));
		if (!RoseConst.isOemNone)
			pnlImage.add(lbCopyRight, new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 150, 0, 0), 0, 0));
		// A larger 20-pixel gap separates the licensing rows from the product block.
		pnlImage.add(lbLicenseTo, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 20, 150, 0, 0), 0, 0));
		pnlImage.add(lbUser, new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 150, 0, 0), 0, 0));
		pnlImage.add(lbCompany, new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 150, 0, 0), 0, 0));
		pnlImage.add(plFill, new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 150, 0, 0), 0, 0));
		
		if (!RoseConst.isOemNone && !RoseConst.isOemHIK) {
			pnlImage.add(epMail, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 20, 0, 0), 0, 0));
			pnlImage.add(epWeb, new GridBagConstraints(0, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 20, 20, 0), 0, 0));
		}
		pnlImage.add(btnClose, new GridBagConstraints(1, 8, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 20, 20), 0, 0));
	}
	
	private void updateComponents() {
		lbLicenseTo.setText(GuiLanguageTools.getResource("LB_ABOUT_LICENSED_TO"));
		// One shared listener serves both panes, switching the dialog cursor to a hand while the
		// mouse is over either link.
		SymMouseListener ml = new SymMouseListener();
		epMail.addMouseListener(ml);
		epWeb.addMouseListener(ml);
		epMail.addHyperlinkListener(this);
		epWeb.addHyperlinkListener(this);
		epMail.setFont(new Font("SansSerif", Font.ITALIC, 12));
		epMail.setOpaque(false);
		epMail.setEditable(false);
		// The HTML content type makes the anchor text set in initOther render as links.
		epMail.setContentType("text/html");
		epMail.setFocusable(false);
		
		epWeb.setFont(new Font("SansSerif", Font.ITALIC, 12));
		epWeb.setOpaque(false);
		epWeb.setEditable(false);
		epWeb.setContentType("text/html");
		epWeb.setFocusable(false);
		btnClose.setText(GuiLanguageTools.getResource("BTN_REPLICATOR_LOG_CLOSE"));
		btnClose.addActionListener(this);
		btnClose.setMnemonic('C');
		btnClose.setOpaque(false);
		// Makes Enter close the dialog as well.
		getRootPane().setDefaultButton(btnClose);
		setTitle(GuiLanguageTools.getResource("DLG_TITLE_ABOUT"));
		
		// Nic and Txt draw all labels in white, TeleSky enlarges the product and version fonts,
		// and other builds keep the look-and-feel defaults.
		if (RoseConst.isOemNic) {
			updateOemNicComponents();
		} else if (RoseConst.isOemTxt) {
			updateOemTxtComponents();
		} else if ( RoseConst.isOemTeleSky ) {
			updateOemTeleSkyComponents();
		}
	}

	private void updateOemTxtComponents() {
		updateComponentsForeground(Color.WHITE);
	}
	
	private void updateOemNicComponents() {
		updateComponentsForeground(Color.WHITE);
	}

	private void updateOemTeleSkyComponents() {
		// deriveFont keeps the italic style and changes only the size, so the version uses
		// 18-point italic under the 30-point product name.
		Font font = new Font("SansSerif", Font.ITALIC, 30);
		
		lbProduct.setFont(font);
		
		font = font.deriveFont(18.0f);
		lbVersion.setFont(font);
	}

	/**
	 * @param color
	 */
	private void updateComponentsForeground(Color color) {
		lbProduct.setForeground(color);
		lbVersion.setForeground(color);
		lbCopyRight.setForeground(color);
		lbLicenseTo.setForeground(color);
		lbUser.setForeground(color);
		lbCompany.setForeground(color);
	}

	private void initialize() {
		initOther();
	}
	
	private void initOther() {
		// If no icon is returned, the panel gets neither a background nor a preferred size, and
		// pack sizes the dialog from its components alone.
		ImageIcon sImage = GuiImages.loadImageIcon("images/twentyfour/about.png");
		if (null != sImage) {
			pnlImage.setBakgroudImgae(sImage);;
			pnlImage.setPreferredSize(new Dimension(sImage.getImage().getWidth(this),
					sImage.getImage().getHeight(this)));
		}
		String version = getVersion();
		lbVersion.setText(version);
		lbUser.setText(GuiConfig.getUserName());
		lbCompany.setText(GuiConfig.getCompanyName());

		// HIK builds blank the licensed-to label and put a fixed support text in place of the
		// configured user name, overriding the values set just above.
		if (RoseConst.isOemHIK) {
			lbLicenseTo.setText("");
			lbUser.setText("support@vendor.example");
		}

		String sName = null;
		String copyRight = null;
		sName = SysProductInfo.getAboutName();
		copyRight= "Copyright (C) Sample Vendor Inc.";
		epWeb.setText("<html><body><i><a href=http://www.vendor.example>www.vendor.example</a></i></body></html>");
		epMail.setText("<html><body><i><a href=mailto:support@vendor.example>support@vendor.example</i></body></html>");
		lbProduct.setText(sName);
		lbCopyRight.setText(copyRight);
	}
	
	private String getVersion() {
		// Version is major.minor.phase, so 3, 1 and 2 give "3.1.2"; beta builds append a localized
		// suffix.
		String version = "" + RoseProduct.PRCC_VERSION_MAJOR + "."
						+ RoseProduct.PRCC_VERSION_MINOR + "."
						+ RoseProduct.PRCC_VERSION_PHASE;
		if (RoseProduct.PRCC_VERSION_WITH_BETA)
			version += GuiLanguageTools.getResource("LB_ABOUT_VERSION_WITH_BETA");
		String build = RoseString.paddingLeft("" + RoseProduct.PRCC_BUILD_NUMBER, 4, '0');
		String minVersion = "";
		// Only on Windows is the MinVersion value read from the registry; it is appended straight
		// after the version with no separator. Elsewhere it stays empty.
		if (SysDefine.isCurOSWindows) {
			String regKey = "SOFTWARE\\Enterprise\\MirrorHA\\CurrentVersion";
			minVersion = SysWindowRegistry.queryAppointRegValue(SysWindowRegistry.getSystemRoot(), regKey, "MinVersion");
		}
		String versionPrefix = GuiLanguageTools.getResource("LB_ABOUT_VERSION_INFORMATION");
		if( !"".equals(""))
			return versionPrefix + ": " + "" + minVersion + " (Build " + build + ")";
		// For example, version 3.1.2 with an empty minVersion yields "<prefix>: 3.1.2 (Build
		// <build>)".
		return versionPrefix + ": " + version + minVersion + " (Build " + build + ")";
	}
	
	public void responeKeyboardEvent(int type, int keyCode, char kChar,
			Object source) {
		// Only Escape closes the dialog; the event type, character and source are ignored.
		if (keyCode == KeyEvent.VK_ESCAPE) {
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Sets the cursor on the enclosing dialog rather than on the pane, so the hand shows while the
	 * mouse is over either link area.
	 */
	class SymMouseListener extends MouseAdapter {
		public void mouseEntered(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		
		public void mouseExited(MouseEvent e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	

	public void actionPerformed(ActionEvent e) {
		// Only btnClose registers this listener; the source check keeps any other source from
		// closing the dialog.
		if (e.getSource() == btnClose){
			setVisible(false);
			dispose();
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only click activation acts. Hover ENTERED and EXITED events are ignored, since
		// SymMouseListener handles the cursor.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			PRCCShowCurrentHelp.showHtmlPage(e.getURL().toString());
		}
	}
	
	
}
