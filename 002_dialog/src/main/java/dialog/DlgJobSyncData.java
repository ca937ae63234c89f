/*
 * Dialog for choosing which of two cluster host servers supplies the data when a job's data is
 * synchronized between them. After construction, Initial() must be called with the job name and
 * both server ids: it decides which server is active from the job's HA state and labels two radio
 * buttons with the two directions. Choosing a direction opens a confirmation dialog and waits for
 * it on a background thread; if it is confirmed, doSyncDataCommand() sends the command id given to
 * the constructor, with the job name and the chosen source node id, to that server and then
 * closes. Cancel, Escape, Enter on Cancel and closing the window all dispose without syncing.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.ImagePanel;

import extend.comp.RLabel;

import gui.GuiCenter;
import gui.GuiImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import language.GuiLanguageTools;

import oem.utils.HikMiniConst;
import oem.utils.HikMiniTools;

import rose.RLine;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.StructAnsiString;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysTools;

import util.RoseString;
import util.RoseTools;

/**
 * 
 *         同步主从机数据对话框
 */
public class DlgJobSyncData 
	extends JDialog
	implements InterfaceKeyEvent
{
	private static final long serialVersionUID = -3502723288986110931L;
	/**
	 * Both are null until Initial() succeeds; the radio button handlers read them, so Initial()
	 * must run before the dialog is shown.
	 */
	private ClusterHostServer activeServer = null;
	private ClusterHostServer otherServer  = null;
	private String jobName = null;	// 切换的JOB名称
	private int cmdId;				// 执行同步的命令
	
	//远程桌面 定制对话框背景以及拖动所需变量
	private ImagePanel bgPanel = null;
	
	/**
	 * Shared with HikMiniTools.doDrag so the undecorated dialog can be dragged by its background.
	 */
	private Point point = null;
	
	
	public DlgJobSyncData(Frame parent, int cmdId) {
		super(parent);
		// One of two layouts is chosen by RoseConst.isOemHIK_MINI; an exception from either is
		// printed and the dialog is still finished below.
		try {
			//远程桌面 定制对话框设置
			if(RoseConst.isOemHIK_MINI){
				initLayout();
			}
			else{
				jbInit();
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are added after the layout because both layouts add the same button and radio
		// button fields.
		this.cmdId = cmdId;
		
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		btn_cancel.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		rb_active_other.addItemListener(lSymItem);
		rb_other_active.addItemListener(lSymItem);
		
		this.put_components();
	}

	
	private void initLayout() {
		// Borderless modal layout on an image background; closing is left to the buttons and keys,
		// since the window has no title bar.
		SysTools.setDialogSize(this, 421, 240);
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setUndecorated(true);
		
		point = new Point();
		bgPanel = new ImagePanel();
		bgPanel.setBakgroudImgae(GuiImages.hik_mini_dlg_bg);
		bgPanel.setLayout(new BorderLayout());
		add(bgPanel);

		// The background panel doubles as the drag handle.
		HikMiniTools.doDrag(bgPanel, this, point);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
		ta_tip.setText("The data of source and target maybe not same,in order to assure the security of data,please select host which data is right as source server.This will synchronize data from source to target,the data of target will be overcast.server that you selected will be  defined as active server.");
		pnl.add(ta_tip, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(25, 10, 0, 10), 0, 0));
		
		rb_active_other.setFont((new Font("Dialog", Font.BOLD, 13)));
		pnl.add(rb_active_other, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 25, 0, 0), 0, 0));
		
		rb_other_active.setFont((new Font("Dialog", Font.BOLD, 13)));
		pnl.add(rb_other_active, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 25, 0, 0), 0, 0));
		
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setForeground(HikMiniConst.fontColor);
		separator.setOpaque(true);
		
		RLine line = new RLine();
		line.setOpaque(false);
		line.setForeground(HikMiniConst.fontColor);
		pnl.add(separator, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		
		pnl.add(btn_cancel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
				0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
		
		HikMiniTools.initComponentStyle(pnl);
		bgPanel.add(pnl);
	}

	/**
	 * Default layout: nested border, flow and grid panels with the tip text in the centre, the two
	 * radio buttons stacked below it and Cancel at the bottom right.
	 */
	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout(0, 0));
		setVisible(false);
		JPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("West", JPanel1);
		JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("East", JPanel2);
		JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("North", JPanel3);
		JPanel4.setLayout(new BorderLayout(0, 0));
		getContentPane().add("South", JPanel4);
		JPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		JPanel4.add("East", JPanel9);
		JPanel10.setLayout(new BorderLayout(0, 0));
		JPanel4.add("Center", JPanel10);
		JPanel8.setLayout(new GridLayout(1, 2, 10, 0));
		JPanel10.add("East", JPanel8);
		btn_cancel.setText("Cancel");
		btn_cancel.setActionCommand("Cancel");
		JPanel8.add(btn_cancel);
		JPanel11.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
		JPanel4.add("South", JPanel11);
		JPanel12.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
		JPanel4.add("North", JPanel12);
		JPanel5.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", JPanel5);
		JPanel7.setLayout(new BorderLayout(0, 0));
		JPanel5.add("Center", JPanel7);
		ta_tip
				.setText("The data of source and target maybe not same,in order to assure the security of data,please select host which data is right as source server.This will synchronize data from source to target,the data of target will be overcast.server that you selected will be  defined as active server.");
		JPanel7.add("Center", ta_tip);
		JPanel15.setLayout(new BorderLayout(0, 0));
		JPanel5.add("South", JPanel15);
		
		// Two stacked one-pixel top lines, a darker one over a lighter one, separate the radio
		// buttons from the area below.
		JPanel17.setBorder(thread);
		JPanel17.setLayout(new BorderLayout(0, 0));
		JPanel15.add("South", JPanel17);
		
		JPanel18.setLayout(new BorderLayout(0, 0));
		JPanel15.add("North", JPanel18);
		JPanel13.setLayout(new BorderLayout(0, 0));
		JPanel18.add("Center", JPanel13);
		JPanel6.setLayout(new GridLayout(2, 1, 0, 2));
		JPanel13.add(JPanel6, "Center");
		JPanel6.add(rb_active_other);
		rb_active_other.setFont((new Font("Dialog", Font.BOLD, 13)));
		JPanel6.add(rb_other_active);
		rb_other_active.setFont((new Font("Dialog", Font.BOLD, 13)));
		JPanel16.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 7));
		JPanel18.add("West", JPanel16);
		JPanel19.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
		JPanel18.add("South", JPanel19);
		setTitle("Sync Data");
		setModal(true);
		SysTools.setDialogSize(this, 421, 209); 
	}

	/**
	 * Adds the window insets to the size recorded before the peer was created, so content keeps
	 * its planned size, e.g. 421x209 with insets 30 top, 4 left, 4 right and 4 bottom becomes
	 * 429x243.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// The flag makes the adjustment happen once even if addNotify is called again.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			// Each content-pane component is shifted by the left and top insets.
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	public DlgJobSyncData(String title, int cmdId) {
		this(cmdId);
		setTitle(title);
	}

	public DlgJobSyncData(int cmdId) {
		this((Frame) null, cmdId);
	}

	/**
	 * Every time the dialog is shown it is moved to 50,50.
	 */
	public void setVisible(boolean b) {
		if (b) {
			this.setLocation(50, 50);
		}
		super.setVisible(b);
	}

	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DlgJobSyncData.this)
				dlg_job_sync_data_WindowClosing(event);
		}
	}

	void dlg_job_sync_data_WindowClosing(WindowEvent event) {
		dispose();
	}

	JPanel JPanel1 = new JPanel();
	JPanel JPanel2 = new JPanel();
	JPanel JPanel3 = new JPanel();
	JPanel JPanel4 = new JPanel();
	JPanel JPanel9 = new JPanel();
	JPanel JPanel10 = new JPanel();
	JPanel JPanel8 = new JPanel();
	JButton btn_cancel = new JButton();
	JPanel JPanel11 = new JPanel();
	JPanel JPanel12 = new JPanel();
	JPanel JPanel5 = new JPanel();
	JPanel JPanel7 = new JPanel();
	RLabel ta_tip	 = new RLabel();
	JPanel JPanel15 = new JPanel();
	JPanel JPanel17 = new JPanel();
	JPanel JPanel18 = new JPanel();
	JPanel JPanel13 = new JPanel();
	JPanel JPanel6 = new JPanel();
	JRadioButton rb_active_other = new JRadioButton();
	JRadioButton rb_other_active = new JRadioButton();
	JPanel JPanel16 = new JPanel();
	JPanel JPanel19 = new JPanel();
	Border inner = BorderFactory.createMatteBorder(1,
			0, 0, 0, new Color(230, 230, 230));
	Border thread = BorderFactory.createCompoundBorder(BorderFactory
			.createMatteBorder(1, 0, 0, 0, new Color(146, 146, 146)), inner);

	//	 定制对话框
	private void put_components(){
		this.InstallMutilLanguage();
	}
	
	/**
	 * Passes pairs of component and resource key to GuiLanguageTools for the title, tip and Cancel
	 * button.
	 */
	private void InstallMutilLanguage() {
		Object[][] objs = { 
				{ this, 				"DLG_TITLE_SYNC_DATA" }, 
				{ ta_tip, 				"TIP_SYNC_DIALOG" }, 
				{ btn_cancel, 			"BTN_CANCEL" },
				};
		GuiLanguageTools.installMultiLanguage(objs);
	}

	/**
	 *  初使化参数
	 * @param jobName	JOB名称，非空
	 * @param cluSrvId 服务器ID
	 * @param otherCluSrvId 另一台服务器ID
	 * @return 参数有效时返回true
	 */
	public boolean Initial(String jobName, int cluSrvId, int otherCluSrvId)
	{
		// Returns false without changing any state when the job name fails RoseString.isNull or
		// when either id finds no cluster host server.
		ClusterHostServer server = RoseSys.getCluHostServer(cluSrvId);
		ClusterHostServer otherServer = RoseSys.getCluHostServer(otherCluSrvId);
		if ((RoseString.isNull(jobName))
				|| (null == server)
				|| (null == otherServer)
				){
			return false;
		}

		this.jobName = jobName;
		
		struct_status_info status = server.getHaStatusInfo();
		
		// The state is read from the first server's HA status only; the other server's role is
		// inferred from it.
		int state = status.getAppServiceState(jobName);
		
		// 这些状态表示该服务器为活动机
		if ((state == 48) 
				|| (state == 56)
				|| (state == 52) 
				|| (state == 51)
				|| (state == 54)
				|| (state == 50)){
			this.activeServer = server;
			this.otherServer = otherServer;
		} else {
			this.activeServer = otherServer;
			this.otherServer = server;
		}

		Font font = rb_active_other.getFont();
		
		String activeServerName     = activeServer.getServerName();
		String otherServerName      = this.otherServer.getServerName();
		// Widths are measured in pixels with the radio button's font so that the two labels can be
		// aligned.
		int activeServerLen         = RoseString.getStringLength(rb_active_other, activeServerName, font);
		int otherServerLen          = RoseString.getStringLength(rb_active_other, otherServerName, font);
		int spaceLen                = RoseString.getStringLength(rb_active_other, " ", font);
		
		int len                     = activeServerLen > otherServerLen?activeServerLen:otherServerLen;
		String text                 = activeServerName;
		
		// Spaces are appended until the pixel width reaches the longer name, e.g. names of 80 and
		// 60 pixels with a 4-pixel space: the shorter name gets 5 spaces (60, 64, 68, 72, 76), so
		// both separators start at about the same place.
		for (int i = activeServerLen; i < len; i += spaceLen){
			text += " ";
		}
		
		text += " \u2500\u2500\u2500> ";

		text += otherServerName;
		this.rb_active_other.setText(text);
		
		text = otherServerName;
		for (int i = otherServerLen; i < len; i += spaceLen){
			text += " ";
		}
		text += " \u2500\u2500\u2500> ";
        
		text += activeServerName;
		// The second button shows the opposite direction: other server to active server.
		this.rb_other_active.setText(text);
			
		return true;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == btn_cancel)
				btn_cancel_actionPerformed(event);
		}
	}

	void btn_cancel_actionPerformed(ActionEvent event) {
		dispose();
	}
	
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent itemEvent) {
			Object object = itemEvent.getSource();
			if (object == rb_active_other)
				rb_active_other_itemStateChanged(itemEvent);
			else if (object == rb_other_active)
				rb_other_active_itemStateChanged(itemEvent);
		}
	}

	/**
	 * Only the selecting transition acts; the event that comes when the button is deselected
	 * returns here.
	 */
	void rb_active_other_itemStateChanged(ItemEvent itemEvent)
	{
		if (! this.rb_active_other.isSelected()){
			return;
		}
		
		// Source first: the active server is offered as the source and the other server as the
		// target.
		showSyncDataSelect(activeServer.getServerName(), otherServer.getServerName());
	}

	void rb_other_active_itemStateChanged(ItemEvent itemEvent)
	{
		if (! this.rb_other_active.isSelected()){
			return;
		}
		
		showSyncDataSelect(otherServer.getServerName(), activeServer.getServerName());
	}
	
	/**
	 *   显示数据同步选择对话框
	 *   @param source - 源服务器
	 *   @param target - 目标服务器
	 */
	void showSyncDataSelect(String source, String target)
	{
		
		// Shows the confirmation dialog for the chosen source and target, centred on screen.
		final DlgJobSyncDataSelectServer dlg_select = new DlgJobSyncDataSelectServer(this);
		
		dlg_select.initData(source, target);
		
		RoseTools.toCenter(dlg_select);
		
		// The wait runs on a separate thread and checks every 100 ms until the confirmation dialog
		// is no longer showing.
		new Thread(new Runnable(){
			public void run() {
				dlg_select.setVisible(true);
				
				while (dlg_select.isShowing()){ // 等待选择对话框关闭
					RoseTools.sleep(100);
				}
				
				// Cancelling clears both radio buttons so the same direction can be chosen again;
				// otherwise the sync runs.
				if (dlg_select.isCancel())
				{
					rb_active_other.setSelected(false);
					rb_other_active.setSelected(false);
				} else {
					doSyncDataCommand();
				}
				
			}}).start();
		
	}
	
	/**
	 *   执行同步数据命令
	 */
	void doSyncDataCommand()
	{
		StructAnsiString OneString = new StructAnsiString();
		ClusterHostServer server = null;
		// The source is whichever radio button is still selected; with neither selected an error
		// is shown and nothing is sent.
		if (this.rb_active_other.isSelected())
		{
			server = activeServer;
		} else if (rb_other_active.isSelected())
		{
			server = otherServer;
		} else
		{
			Dlg.showMessage(this, "Not select source server!", 0, "Error", 0);
			return;
		}

		// The argument is the job name, a space and the source's HA group node id in hexadecimal,
		// e.g. job "db" and node id 26 give "db 1a".
		OneString.setString(jobName + " " + Integer.toHexString(server.getHAGroupNodeId()));
		
		// The command id is the one given to the constructor, and it is sent to the chosen source
		// server.
		PrServerCmdResult out = server.exeClusterServerAsyncCmd(cmdId, OneString, true, true);
		// Success and failure are both written to the GUI log with the server name; a failure also
		// records the returned error.
		if (out.isSuccessful()){
			GuiCenter.addInformationLog(true, 109, 0, server.getServerName(), null);
		}else{
			GuiCenter.addErrorLog(true, 108, out.getError(), server.getServerName(), null);
		}
		
		// The dialog closes after either outcome.
		dispose();
	}

	/**
	 * Escape closes from anywhere; Enter closes only when the key event comes from the Cancel
	 * button, and key-release events are ignored.
	 */
	@Override
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,
			Object source) {
		// 402: key released
		if( keyID == 402 )
			return;
		
		// 27: escape
		if( keyCode == 27 )
		{
			//  关闭对话框
			this.btn_cancel_actionPerformed( null );
		}
		// 10: enter
		else if( (keyCode == 10)
				&& (source == this.btn_cancel) )
		{
			this.btn_cancel_actionPerformed( null );
		}
		
	}
	
}
