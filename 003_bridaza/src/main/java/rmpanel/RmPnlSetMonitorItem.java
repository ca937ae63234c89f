/*
 * Builds and runs the monitor-item tab of the resource-monitor configuration window. The tab holds
 * a single-selection table in which each row carries one RmStructResMonitorItem, with add, modify
 * and remove buttons and an add popup menu. initialize loads the host's item list with command 263
 * and rebuilds the process-name and path lists. After that, user edits change only the table and
 * two pending lists: deletions in arrayDelMonitorItem and changed existing items in
 * arrayAddOrModifyMonitorItem. commit sends deletions first with command 264, then new and changed
 * items with command 262, and wakes threads waiting on RmSys.refreshMonitor_obj; the parent
 * RmPnlResMonConfig supplies mount points and is told about event references and new GUIDs.
 */
package rmpanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rmbase.ResMonHost;

import rmdialog.RmDlgAddMonitorItem;
import rmdialog.RmDlgResmTest;

import rmimages.RmImages;

import rmintfpanel.ResChooseFileDialog;
import rmintfpanel.ResMonConfig;

import rmlanguage.RmLanguage;
import rmlanguage.RmLanguageTools;

import rmstruct.RmDelMonitorItem;
import rmstruct.RmStructResMonitorItem;
import rmstruct.RmStructResMonitorList;
import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructSetMonitorResult;

import rmsys.RmComponentFactory;
import rmsys.RmConst;
import rmsys.RmObject;
import rmsys.RmString;
import rmsys.RmSys;

/**
 * 资源监控配置窗口中，"监控项"对应的标签页
 */
public class RmPnlSetMonitorItem extends JPanel implements ActionListener,ListSelectionListener
{

	private static final long serialVersionUID = 1L;
	
    /**
     * Starts with an empty title; installMultiLanguage sets the real title from the language
     * resources.
     */
    private TitledBorder tbPanel = new TitledBorder("");
    
    //"监视项配置"标签页，左边编辑JTable及其滚动条
    private JScrollPane spTable = (JScrollPane)RmComponentFactory.getComponent(JScrollPane.class);
    private JTable tableMonitor = (JTable)RmComponentFactory.getComponent(JTable.class);
    /**
     * Each row stores the whole item object in column 0 only; the other three columns stay null,
     * and InnerTableCellRender builds their text from the column 0 object.
     */
    private DefaultTableModel tbModel = new DefaultTableModel();

    //"监视项配置"标签页，右边的按钮区域
    private JPanel pnlBtn = (JPanel)RmComponentFactory.getComponent(JPanel.class);
    private JButton btnAdd = (JButton)RmComponentFactory.getComponent(JButton.class);
    private JButton btnModify = (JButton)RmComponentFactory.getComponent(JButton.class);
    private JButton btnRemove = (JButton)RmComponentFactory.getComponent(JButton.class);

    //"监视项配置"标签页，"添加"按钮按下时出现的Menu
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem menuWholeMachine = (JMenuItem)RmComponentFactory.getComponent(JMenuItem.class);
    private JMenuItem menuMountPoint = (JMenuItem)RmComponentFactory.getComponent(JMenuItem.class);
    private JMenuItem menuProcess = (JMenuItem)RmComponentFactory.getComponent(JMenuItem.class);
    private JMenuItem menuFile = (JMenuItem)RmComponentFactory.getComponent(JMenuItem.class);
    /**
     * Built with a fixed label instead of through the factory and the language table;
     * actionPerformed routes it to menuResGroup_actionPerformed.
     */
    JMenuItem menuResGroup = new JMenuItem("资源组"); //资源组测试结果

    /**
     * host and resConfig are set by initialize and cleared by unInitialize; commit, getMonitorItem
     * and menuResGroup_actionPerformed pass host to RmSys, so they must run between those two
     * calls.
     */
    private ResMonHost host = null;
    private ResMonConfig resConfig = null;
    //从父窗口取得的全部挂载点数据
    private String[] volString = null;

    //所有监视项清单
    private RmStructResMonitorList cfgMonitorList;
    //进程类监视项对应的进程名列表
    private ArrayList<String>  vecProcessName = new ArrayList<String>();
    //目录类监视项对应的路径列表
    private ArrayList<String>  vecPathStr = new ArrayList<String>();

    //存放需要删除的监视项
    ArrayList<RmDelMonitorItem> arrayDelMonitorItem = new ArrayList<RmDelMonitorItem>();
    //存放需要新增/修改的监视项
    ArrayList<RmStructResMonitorItem> arrayAddOrModifyMonitorItem = new ArrayList<RmStructResMonitorItem>();

	//公共的文件选择对话框
    private ResChooseFileDialog itfChoolseFileDlg = null;

	//保存父窗口的引用
	private RmPnlResMonConfig resMonConfig;

    /**
     * 构造函数
     */
    public RmPnlSetMonitorItem(RmPnlResMonConfig resMonConfig)
    {
    	//保存父窗口的引用
    	this.resMonConfig = resMonConfig;

    	// Order matters: putComponent creates the four column identifiers, and adjustTableColumn
    	// then reads columns 0 to 3 from the column model, which it could not do before they
    	// exist.
    	putComponent();
    	adjustTableColumn();
		installMultiLanguage();  //安装多语言
		initListeners();  //初始化消息处理对象

		RmSys.updateFont(this, RmConst.DEFAULT_FONT);
    }

    /**
     * 放置控件
     */
    private void putComponent()
    {
    	spTable.getViewport().setBackground(Color.white);
    	spTable.setViewportView(tableMonitor);

    	tableMonitor.setModel(tbModel);
    	tableMonitor.setRowHeight(20);
        tableMonitor.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	tableMonitor.getTableHeader().setReorderingAllowed(false);  //不可改变列的位置

    	// Four headers, while addRow elsewhere passes a single value; DefaultTableModel pads the
    	// missing cells, so every row still has four columns.
    	tbModel.setColumnIdentifiers(new Object[]{RmLanguage.resType,RmLanguage.resHistory,RmLanguage.resInterval,RmLanguage.resItem});
        //设置自定义的表格渲染器
    	tableMonitor.setDefaultRenderer(Object.class, new InnerTableCellRender());
    	tableMonitor.setDefaultEditor(Object.class,null); //表格不可编辑

    	btnAdd.setMargin(new Insets(2,2,2,2));
    	btnModify.setMargin(new Insets(2,2,2,2));
    	btnRemove.setMargin(new Insets(2,2,2,2));

    	btnAdd.setMnemonic(KeyEvent.VK_I);
    	btnModify.setMnemonic(KeyEvent.VK_M);
    	btnRemove.setMnemonic(KeyEvent.VK_D);

    	btnAdd.setMaximumSize(RmConst.DIM_BUTTON_MAX_SIZE);
    	btnAdd.setMinimumSize(RmConst.DIM_BUTTON_MIN_SIZE);
    	btnAdd.setPreferredSize(RmConst.DIM_BUTTON_PRE_SIZE);
    	btnModify.setMaximumSize(RmConst.DIM_BUTTON_MAX_SIZE);
    	btnModify.setMinimumSize(RmConst.DIM_BUTTON_MIN_SIZE);
    	btnModify.setPreferredSize(RmConst.DIM_BUTTON_PRE_SIZE);
    	btnRemove.setMaximumSize(RmConst.DIM_BUTTON_MAX_SIZE);
    	btnRemove.setMinimumSize(RmConst.DIM_BUTTON_MIN_SIZE);
    	btnRemove.setPreferredSize(RmConst.DIM_BUTTON_PRE_SIZE);

        btnAdd.setHorizontalTextPosition(SwingConstants.LEFT);
    	btnAdd.setIcon(RmImages.icon_menu);

        //设置菜单项的快捷键，以ALT+这些字母，就可以直接使用Menu了
        menuWholeMachine.setMnemonic(KeyEvent.VK_A);
        menuMountPoint.setMnemonic(KeyEvent.VK_M);
        menuProcess.setMnemonic(KeyEvent.VK_P);
        menuFile.setMnemonic(KeyEvent.VK_F);

        popupMenu.add(menuWholeMachine);
        popupMenu.add(menuProcess);
        // The mount-point and file entries are added only when RmConst.IsVerisonKorea() returns
        // false; adjustMenuState may still hide the entries that are added, by supported type.
        if(!RmConst.IsVerisonKorea())
        {
	        popupMenu.add(menuMountPoint);
	        popupMenu.add(menuFile);
        }

    	pnlBtn.setLayout(new GridBagLayout());
    	// The three buttons stack in grid column 0, rows 0 to 2, and stretch horizontally to a
    	// common width.
    	pnlBtn.add(btnAdd,
    	            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
    				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    	pnlBtn.add(btnModify,
    	            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
    				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    	pnlBtn.add(btnRemove,
    	            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
    	// An empty panel takes all the vertical weight, so spare height goes below the buttons and
    	// they stay at the top.
    	pnlBtn.add(new JPanel(),
    	            new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    	setBorder(tbPanel);
    	setLayout(new GridBagLayout());
    	// The table grows in both directions; the button column to its right only stretches
    	// vertically.
    	add(spTable,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
    				,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    	add(pnlBtn,
    	        new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
    				,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 3, 3, 3), 0, 0));
    }

    /**
     * 用以调整监视项清单对应的表格列宽及其他属性
     */
    private void adjustTableColumn()
    {
    	JTableHeader tbHeader = tableMonitor.getTableHeader();
    	tbHeader.setReorderingAllowed(false);
    	//设置列头文字居中
    	DefaultTableCellRenderer hr = (DefaultTableCellRenderer)tbHeader.getDefaultRenderer();
    	hr.setHorizontalAlignment(SwingConstants.CENTER);

    	TableColumnModel columnModel = tableMonitor.getColumnModel();

    	columnModel.getColumn(0).setPreferredWidth(20);
    	columnModel.getColumn(1).setPreferredWidth(10);
    	columnModel.getColumn(2).setPreferredWidth(15);
    	// Column 3 lists submit names, which can be the longest text, so it gets a minimum width
    	// instead of a preferred one.
    	columnModel.getColumn(3).setMinWidth(100);
	}

    /**
     * 安装多语言，对对话框内的各个组件设置正确的中文或日文
     */
    private void installMultiLanguage()
    {

    	//{组件,资源项名称}
    	Object[][] list = { {btnAdd,"DLG_CONFIG_BTN_ADD"}
    						,{btnModify,"DLG_CONFIG_BTN_MODIFY"}
    						,{btnRemove,"DLG_CONFIG_BTN_REMOVE"}
    						,{tbPanel,"DLG_TITLE_BORDER_SET_MONITOR"}
    						,{menuWholeMachine,"MENU_ALL_HOST"}
    						,{menuMountPoint,"MENU_MOUNT_POINT"}
    						,{menuProcess,"MENU_PROCESS"}
    						,{menuFile,"MENU_FILE"}

    					  };
    	// Each {component, key} pair sets that component's text or title from the named language
    	// resource.
    	RmLanguageTools.installMultiLanguage(list);
    }

    /**
     * 窗口显示后，调用本函数进行初始化 <br>
     * 1.实现获取监视项的基本数据，并放入表格中 <br>
     * 2.实现其他数据(比如是进程类监视数据等)的获取<br>
     */
	public void initialize(ResMonHost host,ResMonConfig resConfig,ResChooseFileDialog itfChoolseFileDlg)
	{

		// Must run before commit or any add/modify action, since those use host, the file dialog
		// and volString.
		this.host = host;
		this.resConfig = resConfig;
		this.itfChoolseFileDlg = itfChoolseFileDlg;

		//这两个列表在提交时才需要
		arrayDelMonitorItem.clear();
		// Pending deletions and changes from an earlier session are dropped, so a reopened window
		// starts with nothing to send.
		arrayAddOrModifyMonitorItem.clear();

		//从父窗口获取挂载点的数据
		volString = resMonConfig.getMountpointList();

    	// The table is reloaded first, then the button states are recomputed, because the reload
    	// leaves no row selected.
    	getMonitorItem();
        tableValueChanged();

	}

	/**
	 * 清除表格数据及相关引用
	 */
	public void unInitialize()
	{
		// Only the rows and references are cleared; the pending lists and the process/path lists
		// stay until the next initialize.
		tbModel.setRowCount(0);
		host = null;
		resConfig = null;
		volString = null;
		cfgMonitorList = null;
	}

	/**
	 * "确定"按钮按下后,所调用的命令
	 *
	 * @return 0 未修改；1 已修改；-1 出错
	 */
	public int commit()
	{
		// Stays 0 when both pending lists are empty and nothing is sent.
		int retValue = 0;
		RmObject out = null;

		RmStructSetMonitorResult resultStruct = null;
		//资源配置参数
		RmStructResSysCmd cmd = null;
		//在错误返回状态为32，64位内，当前设置错误的Item类型值
        long errMonitorSubmits;
        //直接拿来比较提交项，最多有32位
        long submit;

		int errNo = 0;
		String errMonitorSubmitStr = "";
		String errNoStr = "";
		String errStr = "";
		RmDelMonitorItem delItem = null;
		RmStructResMonitorItem item = null;

		// Returns -1 before any command is sent if the host's version is not supported.
		if(!RmSys.isVersionSupported(host,this))
		{
			return -1;
		}

		//删除被删除的项目
		for(int i=0;i < arrayDelMonitorItem.size();i++)
		{
			delItem = (RmDelMonitorItem)arrayDelMonitorItem.get(i);
			cmd = new RmStructResSysCmd(264, delItem); //删除监视项
			out = RmSys.executeCommand(host, cmd);
			// Any nonzero status stops the commit at once: deletions already sent stay done on the
			// host, and the remaining deletions and all changes are not sent.
			if(out.tag_i != 0)
			{
				// Looks up the message for "ERROR_" plus the code and falls back to the key
				// itself, so status 5 with no resource shows "[ERROR_5]".
				errNoStr = RmLanguageTools.getResource("ERROR_"+out.tag_i);
				if(RmString.isNull(errNoStr))
				{
					errNoStr = "ERROR_"+out.tag_i;
				}

				RmComponentFactory.showMessageDialog(this, RmLanguage.msgbox_delete_monitor_item_failed.tag_s+" ["+errNoStr+"]"
	            		                                    ,RmLanguage.msgbox_error.tag_s,JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_OPTION, null);
	            return -1;
			}
			retValue = 1;
		}

		//设置新增及修改的项目
		getNewAddMonitorItem();
		// getNewAddMonitorItem has just appended every new row with a fresh GUID, so this loop
		// sends the edited existing items followed by all new ones.
		for(int i=0;i < arrayAddOrModifyMonitorItem.size();i++)
		{
			item = (RmStructResMonitorItem)arrayAddOrModifyMonitorItem.get(i);
			cmd = new RmStructResSysCmd(262, item); //设置监视项
			out = RmSys.executeCommand(host, cmd);

			// Failure is checked in two stages: the command status in tag_i, then, if that is 0,
			// the result code in the returned RmStructSetMonitorResult.
			errNo = out.tag_i;
		    if(errNo == 0)
		    {
		    	resultStruct = (RmStructSetMonitorResult)out.tag_o;
		    	errNo = resultStruct.getResult();
		    	if(errNo != 0)
		    	{
		    		//获取返回错误时错误的监视项类型
		    		errMonitorSubmits = resultStruct.getErrSubmit();
		    		// Scans bits 0 to 31 of the error mask and stops at the lowest set bit; for a
		    		// mask of 0b0110 it stops at index 1 with submit 2 and builds the item type
		    		// name followed by the name for submit 2.
		    		for(byte index=0;index<32;index++)
		    		{
		    			submit = errMonitorSubmits & (1<<index);
		    			if(submit != 0)
		    			{
		    				//记下第一项错误的提交，即可中断循环
		    				errMonitorSubmitStr = errMonitorSubmitStr + RmConst.getResMonitorItemString(item.getMonitorType());
		    				errMonitorSubmitStr = errMonitorSubmitStr + RmConst.getResMonitorSubmitString(item.getMonitorType(), (int)submit);
							break;
		    			}
		    		}
		    	}
		    }
		    if(errNo != 0)
		    {
				errNoStr = RmLanguageTools.getResource("ERROR_"+errNo);
				if(RmString.isNull(errNoStr))
				{
					errNoStr = "ERROR_"+errNo;
				}

				//在显示的信息中填入"错误的监视项类型"
				String[] paramList = new String[1];
				paramList[0] = errMonitorSubmitStr;
    			// The message placeholder gets the type/submit text, which stays empty when the
    			// failure came from tag_i or no bit in 0 to 31 was set.
    			errStr = RmString.convertFormatString(RmLanguage.msgbox_set_monitor_item_failed.tag_s, paramList);
    			
				RmComponentFactory.showMessageDialog(this, errStr +"["+errNoStr+"]"
	            		                                    ,RmLanguage.msgbox_error.tag_s,JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_OPTION, null);
	            // As with deletions, the first failure ends the commit; items sent before it
	            // remain applied on the host.
	            return -1;
		    }

		    resultStruct = (RmStructSetMonitorResult)out.tag_o;
		    // Passes the item's type, submit and private data with the GUID from the host's result
		    // to the parent, so the parent can update the event conditions that match them.
		    resMonConfig.updateEventItemCondGuid(item.getMonitorType(),(byte)item.getSubmit(), item.getPrivateData(), resultStruct.getGuid());
		    retValue = 1;
		}

		// Waiting threads are woken only if something was queued. The lists keep their contents
		// after commit; only initialize clears them.
		if(arrayDelMonitorItem.size() > 0 || arrayAddOrModifyMonitorItem.size() > 0)
		{
			synchronized(RmSys.refreshMonitor_obj)
			{
				RmSys.refreshMonitor_obj.notifyAll();
			}
		}
		return retValue;
	}

	/**
	 * 记录当前界面显示的监视项，哪些项目是新增加的，需要设置到主机去
	 */
	private void getNewAddMonitorItem()
	{
	    RmStructResMonitorItem item;
	    for(int i=0;i<tbModel.getRowCount();i++)
		{
	    	item = (RmStructResMonitorItem)tbModel.getValueAt(i, 0);
	    	// An invalid GUID marks a row never stored on the host; giving it a real GUID here
	    	// also means a later call will not pick it up again.
	    	if(RmSys.isInvalidGuid(item.getGuid()))
	    	{
	    		item.setIsNew(true);
	    		item.setGuid(RmSys.createGuid());
	    		arrayAddOrModifyMonitorItem.add(item);
	    	}
		}
	}

	/**
	 * 获取监视项的基本数据
	 */
	private void getMonitorItem()
	{
		// Command 263 fetches the list; on a nonzero status an empty list is used, so the table
		// just ends up empty and no error is shown.
		RmStructResSysCmd cmd = new RmStructResSysCmd(263, null); //获取监视项列表
		RmObject out = RmSys.executeCommand(host, cmd);
		if(out.tag_i == 0)
		{
			cfgMonitorList = (RmStructResMonitorList)out.tag_o;
		}
		else
		{
			cfgMonitorList = new RmStructResMonitorList();
		}

        //清空进程名及路径列表
		vecPathStr.clear();
		vecProcessName.clear();

        tbModel.setRowCount(0);
        ArrayList<RmStructResMonitorItem> monitorItemVec = cfgMonitorList.getMonitorItemList();
        if(monitorItemVec != null)
        {
        	byte monitorType;
        	for(RmStructResMonitorItem item : monitorItemVec )
            {
        		// Rows of type 5 with submit 1 are skipped, so they never appear in the table and
        		// getMonitorItemList does not return them either.
        		monitorType = item.getMonitorType();
        		//本地硬盘需要把最后一项删掉
        		if(monitorType == 5
        				&& item.getSubmit() == 1)
        		{
        			continue;
        		}
                tbModel.addRow(new Object[] {item });

                //记录进程名
                if(monitorType == 2)
                {
                	// These two lists mirror the table's process and path entries and are handed
                	// to RmDlgAddMonitorItem on every add and modify.
                	vecProcessName.add(item.getPrivateData());
                }
                //记录路径
        		else if(monitorType == 4)
        		{
        			vecPathStr.add(item.getPrivateData());
        		}
            }
        }
	}

	/**
	 * 取得所有监视项类型为[进程]的名称
	 *
	 * @return
	 */
	public ArrayList<String> getProcNameList()
	{
		// Returns the field itself, not a copy, so callers see later edits and any change they
		// make affects this panel.
		return vecProcessName;
	}

	/**
	 * 取得所有监视项类型为[目录]的路径
	 *
	 * @return
	 */
	public ArrayList<String> getPathList()
	{
		return vecPathStr;
	}

	  /**
	   * Rebuilds a list from the table rows in display order, including new rows that have not
	   * been committed and still carry an invalid GUID.
	   */
	  public RmStructResMonitorList getMonitorItemList()
	  {

	  	RmStructResMonitorList list = new RmStructResMonitorList();
	  	ArrayList<RmStructResMonitorItem> vecMonitorItem = new ArrayList<RmStructResMonitorItem>();

	  	RmStructResMonitorItem item = null;
	  	for(int i=0;i<tbModel.getRowCount();i++)
	  	{
	  		item = (RmStructResMonitorItem)tbModel.getValueAt(i, 0);
	  		vecMonitorItem.add(item);
	  	}

	  	list.setMonitorItemList(vecMonitorItem);

        return list;
	  }

	  private void initListeners()
	  {
		  	btnAdd.addActionListener(this);
		  	btnModify.addActionListener(this);
		  	btnRemove.addActionListener(this);
		  	menuFile.addActionListener(this);
		  	menuMountPoint.addActionListener(this);
		  	menuProcess.addActionListener(this);
		  	menuWholeMachine.addActionListener(this);
		  	menuResGroup.addActionListener(this);

		  	// Every selection change calls valueChanged, which refreshes the modify/remove button
		  	// states.
		  	tableMonitor.getSelectionModel().addListSelectionListener(this);  //增加Model监听
            // Double-clicking a row opens the modify dialog.
            tableMonitor.addMouseListener(new MyMouserListener());
	  }



	/**
	 * 根据所支持的监视项类型及表格中已有的监视项，调整"添加"菜单各项的状态
	 */
	private void adjustMenuState()
	{
		// setVisible(false) is never undone in this class, so an unsupported type stays hidden for
		// the life of the panel.
		if(!RmConst.isSupportMonitorType((byte)1))
		{
			menuWholeMachine.setVisible(false);
		}
		else
		{
			// The whole-machine item may appear only once: the entry is disabled when any row
			// already has type 1.
			boolean isExist = false;
	    	for(int i=0;i<tbModel.getRowCount();i++)
	    	{
	    		RmStructResMonitorItem item = (RmStructResMonitorItem)tbModel.getValueAt(i, 0);
	    		if(item.getMonitorType() == 1)
	    		{
	    			//只出现一次，不允许再增加
	    			isExist = true;
			    	menuWholeMachine.setEnabled(false);	    			
	    		}
	    	}
		    menuWholeMachine.setEnabled(!isExist);	    		
		}

		if(!RmConst.isSupportMonitorType((byte)3))
		{
			menuMountPoint.setVisible(false);
		}
		else
		{
			// Enabled only when at least one mount point from the parent is not yet used by a
			// type-3 row.
			ArrayList<String> array = getCanAddMountPoint(false);
			menuMountPoint.setEnabled(array.size() > 0);
		}

		if(!RmConst.isSupportMonitorType((byte)2))
		{
			menuProcess.setVisible(false);
		}

		if(!RmConst.isSupportMonitorType((byte)4))
		{
			menuFile.setVisible(false);
		}
	}


	  /**
	   * "添加"按钮被按下后
	   */
	  private void btnAdd_actionPerformed()
	  {

		  int btnWidth = btnAdd.getWidth();
		  // The menu state is recomputed on every click, so it reflects rows added or removed
		  // since the last time.
		  adjustMenuState();
		  // Coordinates are relative to pnlBtn, the button's parent, so the menu opens just right
		  // of the button, aligned with its top edge.
		  popupMenu.show(pnlBtn, btnAdd.getX() + btnWidth, btnAdd.getY());
	  }

	  /**
	   * "修改"按钮被按下后
	   */
	  private void btnModify_actionPerformed()
	  {
		    //选中行的索引
		    int row = tableMonitor.getSelectedRow();
		    // With no selection, nothing happens; this also covers a double-click on an empty
		    // area.
		    if(row == -1)
		    {
		    	return;
		    }

		    //当前选择项的类型
		    RmStructResMonitorItem item = (RmStructResMonitorItem)tbModel.getValueAt(row, 0);

		    //若当前项为本地设备(资源配置)，则忽略处理
		    if(item.getMonitorType() == 5)
		    {
		    	// Type-5 items cannot be edited; tableValueChanged disables the button for them,
		    	// and this check also stops the double-click path.
		    	return;
		    }

		    RmDlgAddMonitorItem dlg = new RmDlgAddMonitorItem(SwingUtilities.getWindowAncestor(this),item.getMonitorType());
		    // true puts the dialog in modify mode; the process and path lists let it check the
		    // edited value against existing entries.
		    dlg.initialize(this,item,itfChoolseFileDlg,true,vecProcessName,vecPathStr);
		    dlg.setVisible(true);
		    if (!dlg.isCanecl())
		    {
			    RmStructResMonitorItem itemModify=dlg.getMonitorItem();
			    // The row is replaced even for new items; those need no list entry, because commit
			    // collects them by their invalid GUID.
			    tbModel.setValueAt(itemModify, row, 0);

				// Only items already on the host that differ from the original, by equals, are
				// queued; if the same GUID is already queued, it is replaced in place, so only the
				// latest version is sent.
				if(!RmSys.isInvalidGuid(itemModify.getGuid()) && !item.equals(itemModify))
				{
					itemModify.setIsNew(false);

					//判断是否已经存在于改变列表中
					boolean isExistModify = false;
					RmStructResMonitorItem existItemModify = null;
					for(int i=0;i<arrayAddOrModifyMonitorItem.size();i++)
					{
						existItemModify = (RmStructResMonitorItem)arrayAddOrModifyMonitorItem.get(i);
						if(Arrays.equals(existItemModify.getGuid(), itemModify.getGuid()))
						{
				    		arrayAddOrModifyMonitorItem.set(i,itemModify);
				    		isExistModify = true;
				    		break;
						}
					}
					if(!isExistModify)
					{
						arrayAddOrModifyMonitorItem.add(itemModify);
					}

				}

			    tableMonitor.repaint();

			    ArrayList<String> strList = null;
			    byte type = item.getMonitorType();
				boolean needUpdateProceccOrPath = false;
			    if(type == 2)
			    {
			    	needUpdateProceccOrPath = true;
			    	strList = vecProcessName;
			    }
			    else if(type == 4)
			    {
			    	needUpdateProceccOrPath = true;
			    	strList = vecPathStr;
			    }

			    if(needUpdateProceccOrPath)
			    {
			    	// Replaces the first list entry equal to the old private data with the edited
			    	// value, keeping the list in step with the table.
			    	String oldPrivateStr = (String)item.getPrivateData();
			    	for(int i=0;i<strList.size();i++)
			    	{
			    		if(RmString.isEqual(oldPrivateStr, strList.get(i)))
			    		{
			    			strList.set(i, (String)itemModify.getPrivateData());
			    			break;
			    		}
			    	}
			    }
		    }
	  }

	  /**
	   * "删除"按钮被按下后
	   */
	  private void btnRemove_actionPerformed()
	  {
		    //选中行的索引
		    int row = tableMonitor.getSelectedRow();
		    if(row == -1)
		    {
		    	return;
		    }
		    boolean isRealDel = false;

		    //当前选择项的类型
		    RmStructResMonitorItem item = (RmStructResMonitorItem)tbModel.getValueAt(row, 0);

			// A valid GUID means the item exists on the host and needs a queued delete command;
			// otherwise the row only has to be dropped locally.
			if(!RmSys.isInvalidGuid(item.getGuid()))
			{
				isRealDel = true;
			}

			if(isRealDel)
			{
			  //本地设备(资源配置)
			  if(item.getMonitorType() == 5)
			  {
				  // Type-5 items need an extra confirmation; answering no leaves the table and all
				  // lists unchanged.
				  int ret = RmComponentFactory.showConfirmDialog(RmLanguage.resDelResmConfTip.tag_s
						  , RmLanguage.resQuestion.tag_s
						  , JOptionPane.YES_NO_OPTION
						  , JOptionPane.QUESTION_MESSAGE);
			      if(ret != JOptionPane.YES_OPTION)
			      {
			          return;
			      }
			  }

			  // If parent events refer to this GUID, the user must agree before those events are
			  // removed from the parent.
			  if(resMonConfig.isEventUseThisMonitor(item.getGuid()))
			  {
				  int ret = RmComponentFactory.showConfirmDialog(RmLanguage.resDelMonitorItemQuestion.tag_s
						  , RmLanguage.resQuestion.tag_s
						  , JOptionPane.YES_NO_OPTION
						  , JOptionPane.QUESTION_MESSAGE);
			      if(ret != JOptionPane.YES_OPTION)
			      {
			          return;
			      }
			      resMonConfig.delEventUseThisMonitor(item.getGuid());
			  }

			  // setIsDeleteEvent(true) is sent with the GUID in the command 264 request at commit
			  // time.
			  RmDelMonitorItem delItem  = new RmDelMonitorItem();
			  delItem.setIsDeleteEvent(true);
			  delItem.setGuid(item.getGuid());
			  arrayDelMonitorItem.add(delItem);
			  //从修改列表中去掉该项的未提交修改
			  for(int i=arrayAddOrModifyMonitorItem.size()-1;i>=0;i--)
			  {
				  // Walks backwards so that removing an entry does not shift an unchecked one into
				  // the current index.
				  if(Arrays.equals(arrayAddOrModifyMonitorItem.get(i).getGuid(), item.getGuid()))
				  {
					  arrayAddOrModifyMonitorItem.remove(i);
				  }
			  }
			}
			else
			{
				// A new item has no valid GUID yet, so the parent matches the events to drop by
				// type, submit and private data instead.
				resMonConfig.delEventUseThisMonitor(item.getMonitorType(),(int)item.getSubmit(),item.getPrivateData());
			}

			tbModel.removeRow(row);
		    // Keeps the selection on the same index, or on the previous row if the last row was
		    // removed: with 3 rows, removing index 2 leaves 2 rows and selects index 1.
		    if(row == tbModel.getRowCount())
		    {
		        row--;
		    }
		    tableMonitor.getSelectionModel().setSelectionInterval(row, row);

		    //从进程名或路径列表中删除条目
		    if(item.getMonitorType() == 2)
		    {
		    	// ArrayList.remove(Object) drops only the first equal entry, matching one list
		    	// entry per removed row.
		    	vecProcessName.remove(item.getPrivateData());
		    }
		    else if(item.getMonitorType() == 4)
		    {
		    	vecPathStr.remove(item.getPrivateData());
		    }
	  }

	  private void menu_actionPerformed(byte monitorType)
	  {
		    RmDlgAddMonitorItem dlg = new RmDlgAddMonitorItem(SwingUtilities.getWindowAncestor(this),monitorType);
		    RmStructResMonitorItem item = new RmStructResMonitorItem();
		    // Defaults for a new item: an interval of 1800 seconds, which the table shows as
		    // "30m", and an invalid GUID that marks it as new until commit.
		    item.setInterval(30*60);
		    item.setGuid(RmConst.INVALID_GUID);
		    item.setFlag((byte)1);
		    dlg.initialize(this,item,itfChoolseFileDlg,false,vecProcessName,vecPathStr);
		    dlg.setVisible(true);
		    if(!dlg.isCanecl())
		    {
			    RmStructResMonitorItem itemNew = dlg.getMonitorItem();
			    // The new row goes only into the table; commit later finds it by its invalid GUID.
			    tbModel.addRow(new Object[] {itemNew });
		    tableMonitor.repaint();
		    if(monitorType == 2)
		    {
		    	vecProcessName.add(itemNew.getPrivateData());
		    }
		    else if(monitorType == 4)
		    {
		    	vecPathStr.add(itemNew.getPrivateData());
		    }
		    }
	  }

	  private void menuResGroup_actionPerformed()
	  {
		  RmDlgResmTest dlg = new RmDlgResmTest();
		  dlg.initialize(this.host, this.resConfig);
		  RmSys.toCenter(dlg);
	      dlg.setVisible(true);

	      // Reloads the table and the process/path lists from the host after the test dialog
	      // closes, so rows added here but not yet committed are replaced by the host's list.
	      getMonitorItem();
	  }

	  /**
	   * 设置本面板所有控件状态
	   *
	   * @param b
	   */
	  public void setAllEnabled(boolean b)
	  {
		  spTable.setEnabled(b);

		  // Disabling clears the selection, so tableValueChanged then disables modify and remove.
		  if(!b)
		  {
			  //清除所有选择行
		      int selectRow = tableMonitor.getSelectedRow();
		      if(selectRow != -1)
		      {
		    	  tableMonitor.removeRowSelectionInterval(0, selectRow);
		      }
		  }
		  tableMonitor.setEnabled(b);
		  btnAdd.setEnabled(b);
		  btnRemove.setEnabled(b);
		  btnModify.setEnabled(b);
	      // Runs last and overrides the modify/remove states just set, so those buttons also
	      // depend on a selection and on the item type.
	      tableValueChanged();
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		    // Dispatches by component identity; menu entries map to types 4 (file), 3 (mount
		    // point), 2 (process) and 1 (whole machine).
		    Object source = e.getSource();
		    if(btnAdd == source)
		    {
		        btnAdd_actionPerformed();
		    }
		    else if(btnModify == source)
		    {
		        btnModify_actionPerformed();
		    }
		    else if(btnRemove == source)
		    {
		        btnRemove_actionPerformed();
		    }
		    else if(menuFile == source)
		    {
		        menu_actionPerformed((byte)4);
		    }
		    else if(menuMountPoint == source)
		    {
		        menu_actionPerformed((byte)3);
		    }
		    else if(menuProcess == source)
		    {
		        menu_actionPerformed((byte)2);
		    }
		    else if(menuWholeMachine == source)
		    {
		        menu_actionPerformed((byte)1);
		    }
		    else if(menuResGroup == source)
			{
		        menuResGroup_actionPerformed();
			}
	  }

  /**
   * 用于表格渲染
   */
  private class InnerTableCellRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      // Uses the superclass label to get the selection and focus colors, then resets the alignment
      // and icon, because the same label is reused for every cell.
      JLabel lb = (JLabel) super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);

      lb.setHorizontalAlignment(SwingConstants.CENTER);
      lb.setIcon(null);

      String valueStr = "";
      // Every column reads the item from column 0, since the other cells hold null.
      RmStructResMonitorItem monitorItem = (RmStructResMonitorItem)table.getValueAt(row, 0);
      byte monitorType = monitorItem.getMonitorType();

      if (column == 0) //Type
      {
    	  // Type 1 shows the all-host text; every other type shows its private data string.
    	  if(monitorType == 1)
    	  {
    		  valueStr = RmLanguage.resAllHost.tag_s;
    	  }
    	  else
    	  {
              valueStr = (String)monitorItem.getPrivateData();
    	  }
      }
      else if(column == 1) //History
      {
    	  boolean isSaveHistory = monitorItem.isSaveHistory();
    	  // The history column shows only an icon; its text stays empty.
    	  lb.setIcon(isSaveHistory?RmImages.icon_selectd:RmImages.icon_disselected);
      }
      else if(column == 2) //Interval
      {
    	  String timeStr = "";
    	  int time = monitorItem.getInterval();
    	  // Uses the largest whole unit: 7200 gives "2h", 1800 gives "30m" and 90 gives "90s".
    	  if(time%3600 == 0)
    	  {
    		  timeStr = time/3600+"h";
    	  }
    	  else if(time%60 == 0)
    	  {
    		  timeStr = time/60+"m";
    	  }
    	  else
    	  {
    		  timeStr = time+"s";
    	  }
    	  valueStr = timeStr;
        }
        else if (column == 3) //Item
        {
        	int count = 0;
        	String monitorStr = "";

        	int submit = (int)monitorItem.getSubmit();
        	// Lists the names of the set submit bits, skipping bits with no name, and stops at a
        	// third named bit; with names A, B and C set, the cell shows "A,B...".
        	for(int i=0;i< 32;i++)
        	{
        		int bit = 1;
        		bit = bit << i;
        		if((bit & submit) != 0)
        		{
	        		if(count == 2)
	        		{
	        			count++;
	        			break;
	        		}

	        		monitorStr = RmConst.getResMonitorSubmitString(monitorType, bit);
	        		if(!RmString.isNull(monitorStr))
	        		{
						valueStr += ","+RmConst.getResMonitorSubmitString(monitorType, bit);
						count++;
	        		}
        		}
        	}
        	//去掉开头的逗号
        	if(valueStr.length() > 0)
        	{
        		// Every name was added with a leading comma, so the first character is dropped.
        		valueStr = valueStr.substring(1);
        	}
        	if(count > 2)
        	{
        		valueStr += "...";
        	}
      }

      lb.setText(valueStr);

      return lb;
    }
  }

  /**
   * 更新"修改"和"删除"按钮的状态
   */
  private void tableValueChanged()
  {
  		int selectRow = tableMonitor.getSelectedRow();
  		RmStructResMonitorItem item = null;
  		if(selectRow != -1)
  		{
  			item = (RmStructResMonitorItem)tableMonitor.getValueAt(selectRow, 0);
  		}

  		// Buttons are enabled only with a selected row and an enabled table.
  		boolean isEnabled = item != null && tableMonitor.isEnabled();

  		//本地设备(资源配置)只能删除，不能修改
  		if(item != null && item.getMonitorType() == 5)
  		{
  			btnModify.setEnabled(false);
  			btnRemove.setEnabled(isEnabled);
  		}
  		else
  		{
  			btnModify.setEnabled(isEnabled);
  			btnRemove.setEnabled(isEnabled);
  		}
  }

  	/**
  	 * 增加ListSelectionListener的事件处理方法
  	 */
	public void valueChanged(ListSelectionEvent e)
	{
		tableValueChanged();
	}

	/**
	 * 取得仍可添加的，当前不被任何挂载点监视项占用的挂载点
	 *
	 * @param isModify true 修改；false 添加
	 * @return
	 */
	public ArrayList<String> getCanAddMountPoint(boolean isModify)
	{
		ArrayList<String> array = new ArrayList<String>();

        // In modify mode the selected row is skipped so its own mount point stays available. With
        // volumes "/" and "/data" and the selected type-3 row on "/data", modify returns both and
        // add returns only "/".
        int excludeRow = isModify?tableMonitor.getSelectedRow() : -1;
		// volString comes from the parent in initialize and must be non-null before this runs.
		for(String vol : volString)
		{
			boolean isExist = false;
			for(int i=0;i<tbModel.getRowCount();i++)
			{
				//修改时跳过当前选中行
				if(i == excludeRow)
				{
					continue;
				}
				RmStructResMonitorItem item = (RmStructResMonitorItem)tbModel.getValueAt(i, 0);
				if(item.getMonitorType() == 3 &&
						RmString.isEqual(vol, (String)item.getPrivateData()))
				{
					isExist = true;
					break;
				}
			}
			if(!isExist)
			{
				array.add(vol);
			}
		}

		return array;
	}

	/**
	 * 针对JTable添加鼠标双击事件处理
	 */
    private class MyMouserListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            // A double-click calls the modify handler directly, without checking whether the
            // modify button is enabled.
            if (e.getClickCount() == 2)
            {
            	RmPnlSetMonitorItem.this.btnModify_actionPerformed();
            }
        }
      }
}
