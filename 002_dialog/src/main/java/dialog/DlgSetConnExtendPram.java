/*
 * Edits one replication link's extended parameters: encryption, a bandwidth limit, a compression
 * level and a snapshot switch-back flag. initialize reads them from the first cluster host with
 * command 62 and stores both hosts' server and connection ids. OK writes one parameter block to
 * both hosts with command 61, swapping in each side's connection id. The checkboxes drive field
 * enabling through actionPerformed. Cancel, Escape and a fully successful OK hide the dialog
 * rather than dispose of it.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;

import gui.GuiCenter;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.StructCnnExtendParam;
import struct.struct_connection_id;

import sys.RoseSys;
import sys.SysTools;

import util.RoseObject;

/**
 * 设置链路扩展参数
 */
public class DlgSetConnExtendPram extends RDialog implements InterfaceKeyEvent, ActionListener
{
	private static final long serialVersionUID = 1L;
	private JCheckBox cb_snapshort = new JCheckBox();
	private JLabel lb_snapshortSpace = new JLabel();
	/**
	 * Accepts 300 up to Integer.MAX_VALUE and starts at 1024. initialize then overwrites it with
	 * the server's value.
	 */
	private RSpinner tf_snapshortSpace = new RSpinner() ;
	private JLabel lbMaxSnapshortSpace = new JLabel();
	private JCheckBox cbIsEncrypt = new JCheckBox();
	private JCheckBox cbBandwidthLimit = new JCheckBox();
	private RTextField2 tfBandwidthLimit = new RTextField2();
	private JLabel lbKB = new JLabel();
	private JLabel lbCompressLevel = new JLabel();
	private JCheckBox cbTarSwitchBack = new JCheckBox();
	private JComboBox<RoseObject> cbCompressLevel = new JComboBox<RoseObject>();
	private DefaultComboBoxModel<RoseObject> modelCompressLevel = new DefaultComboBoxModel<RoseObject>();
	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();

	/**
	 * Set to -1 here and filled by initialize; btn_ok_actionPerformed needs both server ids to
	 * resolve to hosts.
	 */
	private int smallCluSrvId = -1, bigCluSrvId = -1;
	/**
	 * The same link has a different connection id on each host, so both are kept; the first one is
	 * also used for the read.
	 */
	private int smallonnectId = -1, bigConnectId = -1;

	public DlgSetConnExtendPram(Frame parent,int osType)
	{
		super(parent);

		// Layout failures are printed and construction continues, so the listeners and sizing
		// below still run.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		cbBandwidthLimit.addActionListener(this);
        cb_snapshort.addActionListener(this);
		btn_ok.addActionListener(this);
		btn_cancel.addActionListener(this);

		put_components();
	}

	private void jbInit()
	{
		cb_snapshort.setMnemonic('S');
        cb_snapshort.setText("Snapshort");
        lb_snapshortSpace.setText("Snapshort space");
        tf_snapshortSpace.setMinimumNum(300);
        tf_snapshortSpace.setMaximumNum(Integer.MAX_VALUE);
        tf_snapshortSpace.setValue(1024);

        JPanel plSnapshot = new JPanel();
        plSnapshot.setLayout(new GridBagLayout());
        plSnapshot.setBorder(new TitledBorder(GuiLanguageTools.getResource("TITLE_BORDER_SNAPSHOT")));
        // cbTarSwitchBack carries the snapshot-enabled flag: initialize sets it from the server
        // and OK sends it back.
        plSnapshot.add(cbTarSwitchBack, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 2, 5), 0, 0));

        JPanel plConnection = new JPanel();
        plConnection.setLayout(new GridBagLayout());
        plConnection.setBorder(new TitledBorder(GuiLanguageTools.getResource("TITLE_BORDER_CONN")));
		cbIsEncrypt.setText("Encrypt");
		// The field holds KB/s; OK multiplies the value by 1024 before sending it.
		tfBandwidthLimit.setInputRange(0, 0x3ffff, 0);
		cbCompressLevel.setModel(modelCompressLevel);

		// The tags 0 to 3 equal the model positions, so initialize can select by index and OK can
		// send tag_i directly.
		RoseObject obj = new RoseObject(GuiLanguageTools.getResource("TXT_COMPREASS_LEVEL_NONE"), 0);
		modelCompressLevel.addElement(obj);
		obj = new RoseObject(GuiLanguageTools.getResource("TXT_COMPREASS_LEVEL_FAST"), 1);
		modelCompressLevel.addElement(obj);
		obj = new RoseObject(GuiLanguageTools.getResource("TXT_COMPREASS_LEVEL_NORMAL"), 2);
		modelCompressLevel.addElement(obj);
		obj = new RoseObject(GuiLanguageTools.getResource("TXT_COMPREASS_LEVEL_SMALL"), 3);
		modelCompressLevel.addElement(obj);

		lbKB.setText("KB/S");

        plConnection.add(cbIsEncrypt, new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 5), 0, 0));
        plConnection.add(cbBandwidthLimit, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 0), 0, 0));
        plConnection.add(tfBandwidthLimit, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 5), 0, 0));
        plConnection.add(lbKB, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 5), 0, 0));
        plConnection.add(lbCompressLevel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 2, 0), 0, 0));
        plConnection.add(cbCompressLevel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 5), 0, 0));
        plConnection.add(new JLabel(), new GridBagConstraints(0, 3, 3, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 0, 2, 5), 0, 0));
        JPanel pnlMain = new JPanel(new GridBagLayout());
		pnlMain.add(plConnection, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
		                        new Insets(5, 5, 2, 5), 0, 0));
		btn_ok.setMnemonic('O');
		btn_ok.setText("确定(O)");
		btn_cancel.setMnemonic('C');
		btn_cancel.setText("取消(C)");

		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 3));
		pnlBtn.add(btn_ok);
		pnlBtn.add(btn_cancel);

		getRootPane().setDefaultButton(btn_ok);

		setLayout(new GridBagLayout());
		add(pnlMain, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                new Insets(2, 5, 2, 2), 0, 0));
		add(pnlBtn, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                new Insets(2, 5, 2, 2), 0, 0));
	}

	private void put_components()
	{
		setResizable(false); //对话框大小是否可改变
		SysTools.setDialogSize(this,300,180); //设置对话框大小

		// Stays disabled until cb_snapshort is ticked; actionPerformed mirrors the checkbox state
		// onto both components.
		lb_snapshortSpace.setEnabled(false);
		tf_snapshortSpace.setEnabled(false);

		installMutiLauguage();
	}

	private void installMutiLauguage()
	{
		// lb_snapshortSpace and lbMaxSnapshortSpace share the same resource key.
		Object[][] list = new Object[][] {
			{this, "DLG_TITLE_CONNECTION_EXTEND_PATAM"},
			{btn_ok, "BTN_OK"},
			{btn_cancel, "BTN_CANCEL"},
			{cb_snapshort, "CB_USE_SNAPSHOT"},
			{lb_snapshortSpace, "LB_MAX_SNAPSHOT_SPACE"},
			{lbMaxSnapshortSpace, "LB_MAX_SNAPSHOT_SPACE"},
			{cbIsEncrypt, "CB_CONN_EXTEND_PARAM_IS_ENCRYPT"},
			{cbBandwidthLimit, "LB_CONN_EXTEND_PARAM_BANDWIDTH_LIMIT"},
			{lbCompressLevel, "LB_CONN_EXTEND_PARAM_COMPRESS_LEVEL"},
			{cbTarSwitchBack, "CB_CONN_EXTEND_PARAM_TAR_SWITCH_BACK"},
		};

		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Returns false after showing an error when the read fails, and returns false silently when no
	 * parameter object comes back. Callers should only show the dialog on true.
	 */
	public boolean initialize(int cluSrvId1,int cluSrvId2, int smallConnectId, int bigConnectId, boolean canModify)
	{
		struct_connection_id connId = new struct_connection_id();
		smallCluSrvId = cluSrvId1;
		bigCluSrvId = cluSrvId2;
		smallonnectId = smallConnectId;
		this.bigConnectId = bigConnectId;
		connId.setConnID(smallConnectId);
		// 62: 读取链路扩展参数
		PrServerCmdResult out = RoseSys.executeCluHostServerCommand(62, connId, RoseSys.getCluHostServer(cluSrvId1));
		if(out.isFailed())
		{
			Dlg.showMessage(this, GuiLanguage.msg_box_get_snapshort_faild, out.getError(),
			                                                         GuiLanguage.msgbox_title_error, 0);
			return false;
		}

		StructCnnExtendParam extParam = (StructCnnExtendParam)out.getObject();
		if(extParam == null)
			return false;
		cbTarSwitchBack.setSelected(extParam.isSnapshortEnabled());
		tf_snapshortSpace.setValue(extParam.getMaxSnapshortSpace());
		cbIsEncrypt.setSelected(extParam.getIsEncrypt());
		int bandWidthLimit = extParam.getBandwidthLimit();
        // A limit of 0 means no limit: the checkbox is cleared and the field disabled. Otherwise
        // bytes per second become KB/s; for example, 5120 shows as 5, and integer division drops
        // any remainder, so 1500 shows as 1.
        if(0 == bandWidthLimit)
        {
            cbBandwidthLimit.setSelected(false);
            tfBandwidthLimit.setEnabled(false);
        }
        else
        {
            cbBandwidthLimit.setSelected(true);
            tfBandwidthLimit.setText((bandWidthLimit / 1024) + "");    //已加入了范围控制，这里不用再去处理范围问题
        }

		// A level outside 0 to 3 leaves the combo box's current selection unchanged, which is the
		// first entry after construction.
		switch (extParam.getCompressLevel())
		{
			case 0:
			{
				cbCompressLevel.setSelectedIndex(0);
				break;
			}
			case 1:
			{
				cbCompressLevel.setSelectedIndex(1);
				break;
			}

			case 2:
			{
				cbCompressLevel.setSelectedIndex(2);
				break;
			}
			case 3:
			{
				cbCompressLevel.setSelectedIndex(3);
				break;
			}
		}
		// setCheckboxEnable leaves out the combo box and OK, so they are set separately here.
		setCheckboxEnable(canModify);
	    cbCompressLevel.setEnabled(canModify);
        btn_ok.setEnabled(canModify);
		return true;
	}

	/**
	 * Hides the dialog on Escape while cancelling is allowed.
	 *
	 * @param keyID int
	 * @param keyCode int
	 * @param keyChar char
	 * @param source Object
	 */
	public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
	{
		// Key code 27 is Escape. Because the dialog is hidden rather than disposed, it can be
		// shown again.
		if (keyCode == 27 && btn_cancel.isEnabled())
		{
			setVisible(false);
		}
	}

	/**
	 * actionPerformed
	 *
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object obj = event.getSource();
        if (obj==btn_ok)
        {
            btn_ok_actionPerformed();
        }
        else if (obj==btn_cancel)
        {
        	this.setVisible(false);
        }
        else if( obj == cb_snapshort )
        {
            lb_snapshortSpace.setEnabled( cb_snapshort.isSelected() );
            tf_snapshortSpace.setEnabled( cb_snapshort.isSelected() );
        }
        else if( obj == cbBandwidthLimit)
        {
            tfBandwidthLimit.setEnabled( cbBandwidthLimit.isSelected() );
        }
	}

	private void btn_ok_actionPerformed()
	{
        // If either id does not resolve to a host, OK does nothing and the dialog stays open with
        // no message.
        ClusterHostServer smallHostServer = RoseSys.getCluHostServer(smallCluSrvId);
        ClusterHostServer bigHostServer = RoseSys.getCluHostServer(bigCluSrvId);
        if(null == smallHostServer || null == bigHostServer) // 如果有一个为空那就有问题
        {
            return;
        }
        StructCnnExtendParam extParam = new StructCnnExtendParam();
        extParam.setUseAll();
        // The same object is sent twice: first with the first host's connection id, then with the
        // second's.
        extParam.setConnectId((short)smallonnectId);
        extParam.setSnapshortEnabled(cbTarSwitchBack.isSelected());
	    // The snapshot space comes from the spinner, which initialize loads from the server even
	    // though it is not placed in the layout.
	    extParam.setMaxSnapshortSpace(Integer.parseInt(tf_snapshortSpace.getValue().toString())); // 这里不管有没有snapshot功能，都进行传值
        int bandwidthLimit = 0;
        // A ticked box with an empty field also sends 0. A typed value of 5 is sent as 5120.
        if (cbBandwidthLimit.isSelected() && tfBandwidthLimit.getText().trim().length() > 0)             //如果带宽控制没有选，就传0去
		    bandwidthLimit = Integer.parseInt(tfBandwidthLimit.getText().trim()) * 1024;
	    extParam.setBandwidthLimit(bandwidthLimit);
        extParam.setCompressLevel(((RoseObject)cbCompressLevel.getSelectedItem()).tag_i);
        extParam.setIsEncrypt(cbIsEncrypt.isSelected());
        // 61: 设置链路扩展参数，两端主机都要设置
        PrServerCmdResult out =RoseSys.executeCluHostServerCommand(61,extParam, smallHostServer);
        if(out.isFailed())
        {
            Dlg.showMessage(this, GuiLanguage.msg_box_set_snapshort_faild + "(" + smallHostServer.getServerName() + ")",
                out.getError(), GuiLanguage.msgbox_title_error, 0);
            return;
        }
        // Each successful write is logged with that host's name and the text returned in the
        // result's error field.
        GuiCenter.addInformationLog(true, 170, out.getError(), smallHostServer.getServerName(), null);
        extParam.setConnectId((short)bigConnectId);
        out =RoseSys.executeCluHostServerCommand(61,extParam, bigHostServer);
        if(out.isFailed())
        {
            Dlg.showMessage(this, GuiLanguage.msg_box_set_snapshort_faild + "(" + bigHostServer.getServerName() + ")",
                out.getError(), GuiLanguage.msgbox_title_error, 0);
            return;
        }
        GuiCenter.addInformationLog(true, 170, out.getError(), bigHostServer.getServerName(), null);
        setVisible(false);
    }

    /**
     * Covers only the four checkboxes, cb_snapshort included, even though it is not placed in the
     * visible layout.
     */
    private void setCheckboxEnable(boolean enabled)
    {
        cbIsEncrypt.setEnabled(enabled);
        cb_snapshort.setEnabled(enabled);
        cbBandwidthLimit.setEnabled(enabled);
        cbTarSwitchBack.setEnabled(enabled);
    }
}
