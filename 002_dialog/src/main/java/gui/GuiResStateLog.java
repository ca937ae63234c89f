/*
 * Shows a single always-on-top window listing high-availability status logs, kept current by
 * handlers that the message center calls by method name. Each table row keeps the
 * StructHAStatusLog itself in column 0, with time, class and content in columns 1 to 3; the
 * renderer and the server-name sorter both work on that column 0 object. Rows are added and
 * removed only inside SwingUtilities.invokeLater tasks. Service events first drop the server's
 * service logs, then add one status entry unless findLog already finds the same element id for
 * that server. Clearing the selection removes UI logs from the table only, and also asks
 * ResStateLogManager to delete service logs.
 */
package gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import language.GuiLanguageTools;

import manager.ResStateLogManager;

import model.ModelPartialReadonlyTable;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import renderer.RenderResStateLog;

import server.IOServer;

import struct.StructHAStatusLog;

import sys.RoseConst;

import util.RoseTools;

/**
 * 高可用状态日志窗口
 * 
 */

public class GuiResStateLog extends JFrame implements ActionListener, ListSelectionListener, MsgClient {

	/**
	 * Holder idiom: the window, and its message registrations, are created the first time
	 * getInstance runs, and the class loader guarantees only one instance.
	 */
	private static final class ClassHolder {
		private static final GuiResStateLog INSTANCE = new GuiResStateLog();
	}
	
	public static GuiResStateLog getInstance() {
		return ClassHolder.INSTANCE;
	}

	/**
	 * Inserts at model row 0, so in model order the newest log is on top; refresh is called on the
	 * caller's thread, before the queued insert has run.
	 */
	public void addLog(final StructHAStatusLog log) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Object[] rowData =  new Object[] {
					log, log.getDateTime(), log.getElemClass(), log.getContent()
				};
				tableModel.insertRow(0, rowData);
			}
		});
		ResStateLogManager.refresh();
	}
	
	/**
	 * 资源移除时，移除相应的资源错误日志
	 */
	public void removeLog(final int ioSrvId, final int elemSign) {
		// Scans from the last model row and removes only the first row whose server id and element
		// sign both match, then stops.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {// 删除日志
					StructHAStatusLog log = (StructHAStatusLog)tableModel.getValueAt(i, 0);
					if (ioSrvId != log.getIoSrv().get_server_io_id() || elemSign != log.getElemSign()) {
						continue;					}
					tableModel.removeRow(i);
					break;
				}
			}
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Clearing runs off the event thread through RoseTools by the method name "doClear", so
		// that name must stay in step with the method below.
		if (e.getSource() == btnClear) {
			RoseTools.executeAsyncMethod(this, this, "doClear");
		} else if (e.getSource() == btnClose) {
			setVisible(false);
		} else if (e.getSource() == cbRealTime) {
			GuiConfig.setRealtimeNotify(cbRealTime.isSelected());
			GuiConfig.commit();
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The clear button is enabled only while at least one row is selected.
		btnClear.setEnabled(0 < tbResStateLog.getSelectedRowCount());
	}

	private class WindowAdapterEx extends WindowAdapter {
        @Override
		public void windowClosing(WindowEvent e) {
            setVisible(false);
        }
    }
	
    /**
     * Selected indices are view indices under the row sorter, so each is converted to a model
     * index before reading column 0; UI logs are only dropped from the table, while service logs
     * also go through ResStateLogManager.
     */
    public void doClear() {
    	int[] selectRows = tbResStateLog.getSelectedRows();
    	if (0 == selectRows.length) {
    		return;
    	}
    	List<StructHAStatusLog> uiLogList = new ArrayList<StructHAStatusLog>();
    	List<StructHAStatusLog> serviceLogList = new ArrayList<StructHAStatusLog>();
    	for (int i = selectRows.length - 1; i >= 0; i--) {
    		int rowIndex = tbResStateLog.convertRowIndexToModel(selectRows[i]);
    		StructHAStatusLog log = (StructHAStatusLog) tableModel.getValueAt(rowIndex, 0);
    		if (log.isUILog()) {// ui日志
    			uiLogList.add(log);
    		} else {// 服务日志
    			serviceLogList.add(log);
    		}
    	}
    	removeLogList(uiLogList);
    	removeLogsOnIOServer(serviceLogList);
    }

	/**
	 * 服务上线
	 */
	public void dealLogonMsg(Object client, MsgParam arg, MsgOut result) {
		// A message with no server object is ignored; otherwise the manager is asked to add logs
		// for that server.
		IOServer ioSrv = (IOServer)arg.tag_o;
		if (null == ioSrv) {
			return;
		}
		ResStateLogManager.addLog(ioSrv);
	}
	
	/**
	 * 服务下线
	 */
	public void dealLogoutMsg(Object client, MsgParam arg, MsgOut result) {
		// Drops only the server's service logs; its UI logs stay.
		removeServiceLogs(arg.tag_i);
	}
	
	/**
	 * HA异常结束
	 */
	public void dealHADieMsg(Object client, MsgParam arg, MsgOut result) {
		// Order matters: the server's service logs are cleared first, then the duplicate check
		// keeps at most one 65538 entry per server id. The server comes from arg.extend here, not
		// tag_o.
		removeServiceLogs(arg.tag_i);
		if (findLog(arg.tag_i, 65538)) {
			return;
		}
		IOServer ioSrv = (IOServer)arg.extend;
		String[] params = new String[]{ioSrv.getServerName()};
		StructHAStatusLog log = new StructHAStatusLog(65538, 7);
		log.setElemType(3);
		log.setParams(params);
		log.setIoSrv(ioSrv);
		addLog(log);
	}
	
	/**
	 * HA拉起
	 */
	public void dealHAStartMsg(Object client, MsgParam arg, MsgOut result) {
		// The logon handling runs for every start message, but when tag_b is set no start entry is
		// added.
		dealLogonMsg(client, arg, result);// 服务拉起记录到高可用日志中
		if (arg.tag_b) {// HA重新启动
			return;
		}
		if (findLog(arg.tag_i, 65539)) {
			return;
		}
		IOServer ioSrv = (IOServer)arg.extend;
		String[] params = new String[]{ioSrv.getServerName()};
		StructHAStatusLog log = new StructHAStatusLog(65539, 7);
		log.setElemType(1);
		log.setParams(params);
		log.setIoSrv(ioSrv);
		addLog(log);
	}
	
	/**
	 * 服务连接断
	 */
	public void dealDisConnMsg(Object client, MsgParam arg, MsgOut result) {
		// Same pattern as the HA die handler, but the server object is read from tag_o.
		removeServiceLogs(arg.tag_i);
		if (findLog(arg.tag_i, 65536)) {
			return;
		}
		IOServer ioSrv = (IOServer)arg.tag_o;
		String[] params = new String[]{ioSrv.getServerName()};
		StructHAStatusLog log = new StructHAStatusLog(65536, 7);
		log.setElemType(3);
		log.setParams(params);
		log.setIoSrv(ioSrv);
		addLog(log);
	}
	
	/**
	 * 服务连接重建
	 */
	public void dealReConnMsg(Object client, MsgParam arg, MsgOut result) {
		// Unlike disconnect, reconnect leaves existing service logs in place and only adds its
		// entry if missing.
		if (findLog(arg.tag_i, 65537)) {
			return;
		}
		IOServer ioSrv = (IOServer)arg.tag_o;
		String[] params = new String[]{ioSrv.getServerName()};
		StructHAStatusLog log = new StructHAStatusLog(65537, 7);
		log.setElemType(1);
		log.setParams(params);
		log.setIoSrv(ioSrv);
		addLog(log);
	}
	
	/**
	 * 授权信息改变
	 */
	public void dealLicenseChanged(Object client, MsgParam argv, MsgOut result) {
		// Registered for three message ids. A valid licence yields element 65541 with type 1; an
		// invalid one first clears the server's service logs and yields 65540 with type 3.
		IOServer ioSrv = (IOServer)argv.tag_o;
		if (null == ioSrv) {
			return;
		}
		String[] params = new String[]{ioSrv.getServerName()};
		int elem = 0;
		int type = 0;
		boolean isLicenseValid = argv.tag_b;
		if (isLicenseValid) {/** 授权有效 */
			elem = 65541;
			type = 1;
		} else {/** 授权无效 */
			removeServiceLogs(argv.tag_i);
			elem = 65540;
			type = 3;
		}
		// An existing entry with the same id only triggers a refresh; no second row is added.
		if (findLog(argv.tag_i, elem)) {
			ResStateLogManager.refresh();
			return;
		}
		StructHAStatusLog log = new StructHAStatusLog(elem, 7);
		log.setElemType(type);
		log.setParams(params);
		log.setIoSrv(ioSrv);
		addLog(log);
		// Resource logs are fetched again only when the licence is valid and the server is logged
		// on.
		if (isLicenseValid && ioSrv.get_logon_model().is_logon()) {// 获取资源错误日志
			ResStateLogManager.addLog(ioSrv);
		}
	}
	
    /**
     * 移除服务
     */
    public void dealRemoveSrvMsg(Object client, MsgParam argv, MsgOut result) {
    	// Passing true also removes UI logs, so every row for that server id goes.
    	removeLogList(argv.tag_i, true);
    }
	
	public void dealReloadLangueMsg(Object client, MsgParam arg, MsgOut result) {
		updateComponentsText();
	}
	
	public void notifyServiceStatus() {
		// Restores an iconified or maximized window first; the window is placed at the top right
		// only when it was hidden, so an open window keeps its position.
		if (getExtendedState() != JFrame.NORMAL) {
			setExtendedState(JFrame.NORMAL);
		}
		if (isVisible()) {
			return;
		}
		RoseTools.toTopRight(this);
		setVisible(true);
	}
	
	public boolean isRealtimeNotification() {
		return cbRealTime.isSelected();
	}
	
	/**
	 * log比较器，根据服务名比较
	 */
	private class LogComparator implements Comparator<StructHAStatusLog> {
        @Override
		public int compare(StructHAStatusLog o1, StructHAStatusLog o2) {
            if (null == o1) {
                return (null == o2) ? 0 : -1;
            }
            if (null == o2) {
                return 1;
            }
            String srvName1 = (o1.getIoSrv() == null) ? "" : o1.getIoSrv().getServerName();
            String srvName2 = (o2.getIoSrv() == null) ? "" : o2.getIoSrv().getServerName();
            return srvName1.compareTo(srvName2);
        }
    }
	
	/**
	 * Field initializers run before this body, so the components exist here. Handlers are
	 * registered last, after the table and model are fully set up.
	 */
	private GuiResStateLog() {
		installComponents();
		updateComponents();
		setSize(WIDTH, HEIGHT);
		setAlwaysOnTop(true);
		addWindowListener(new WindowAdapterEx());
		registerMsg();
	}
	
	/**
	 * 删除log集合中的日志
	 * 
	 * @param logs
	 */
	private void removeLogList(final List<StructHAStatusLog> logs) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Each log in the list removes at most one equal row; the inner loop scans
				// backwards so a removeRow never shifts a row still to be visited.
				for (int i = logs.size() - 1; i >= 0; i--) {// 删除日志
					for (int j = tableModel.getRowCount() - 1; j >= 0; j--) {
						StructHAStatusLog log = (StructHAStatusLog)tableModel.getValueAt(j, 0);
						if (!log.equals(logs.get(i))) {
							continue;
						}
						tableModel.removeRow(j);
						break;
					}
				}
			}
		});
	}
	
	/**
	 * 删除服务上的日志，并从列表中移除
	 * 
	 * @param logs
	 */
	private void removeLogsOnIOServer(List<StructHAStatusLog> logs) {
		// The manager deletes the logs on the service side first; the table rows are then removed
		// on the event thread.
		ResStateLogManager.removeServiceLogs(logs);
		removeLogList(logs);
	}
	
	/**
	 * 删除特定服务的日志
	 *
	 * @param ioSrvId
	 */
	private void removeLogList(final int ioSrvId, final boolean isRmUILog) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Unlike removeLog, this loop does not stop at a match: it removes every row of
				// the server, skipping UI logs unless isRmUILog is true.
				for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {// 删除日志
					StructHAStatusLog log = (StructHAStatusLog)tableModel.getValueAt(i, 0);
					if (ioSrvId != log.getIoSrv().get_server_io_id() || (log.isUILog() && !isRmUILog)) {
						continue;
					}
					tableModel.removeRow(i);
				}
			}
		});
	}
	
	private void removeServiceLogs(final int ioSrvId) {
		removeLogList(ioSrvId, false);
	}
	
	
	/**
	 * 查找重复的日志
	 * 
	 * @param ioSrvId 服务ID
	 * @param elemId 目录项id
	 * @return 是否存在
	 */
	private boolean findLog(int ioSrvId, int elemId) {
		// Reads the model directly on the calling thread, so only rows already inserted by earlier
		// invokeLater tasks are found.
		int rowNum = tableModel.getRowCount();
		for (int i = rowNum - 1; i >= 0; i--) {
			StructHAStatusLog log = (StructHAStatusLog)tableModel.getValueAt(i, 0);
			if (ioSrvId != log.getIoSrv().get_server_io_id() || elemId != log.getElemId()) {
				continue;
			}
			return true;
		}
		return false;
	}
	
	private void installComponents() {
		this.setLayout(new GridBagLayout());
		JScrollPane pnlScroll = new JScrollPane();
		pnlScroll.setPreferredSize(new Dimension(WIDTH, 250));
		pnlScroll.setViewportView(tbResStateLog);
		// A gridwidth of 0 (REMAINDER) lets the table span the whole first row; in the button row,
		// the check box's weightx of 1.0 takes the spare width and pushes both buttons to the
		// right.
		add(pnlScroll, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		
		add(cbRealTime, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		add(btnClear, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		add(btnClose, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
	}
	
	private void updateComponents() {
		tableModel.setEditable(false);
		tbResStateLog.setModel(tableModel);
		tbResStateLog.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tbResStateLog.getSelectionModel().addListSelectionListener(this);
		tbResStateLog.setDefaultRenderer(Object.class, new RenderResStateLog());
		tbResStateLog.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The model gets its four columns before the column widths below are set, because
		// getColumn(0..3) needs those columns to exist in the column model.
		tableModel.setColumnCount(4);
		tbResStateLog.setRowHeight(20);
		tbResStateLog.getColumnModel().getColumn(0).setPreferredWidth(90);
		tbResStateLog.getColumnModel().getColumn(1).setPreferredWidth(130);
		tbResStateLog.getColumnModel().getColumn(2).setPreferredWidth(80);
		tbResStateLog.getColumnModel().getColumn(3).setPreferredWidth(200);
		
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(tableModel);
		// Only column 0 gets a custom comparator, so sorting by the server column compares server
		// names rather than the log objects.
		sorter.setComparator(0, new LogComparator());
		tbResStateLog.setRowSorter(sorter);
		
		cbRealTime.addActionListener(this);
		cbRealTime.setSelected(GuiConfig.isRealtimeNotify());
		cbRealTime.setText(GuiLanguageTools.getResource("TEXT_REAL_TIME_NOTIFY"));
		btnClear.setEnabled(false);
		btnClear.addActionListener(this);
		btnClear.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		btnClose.addActionListener(this);
		btnClose.setPreferredSize(RoseConst.BTN_PRE_SIZE);
		updateComponentsText();
	}
	
	private void updateComponentsText() {
		setTitle(GuiLanguageTools.getResource("TEXT_WARN_AND_FAULT"));
		cbRealTime.setText(GuiLanguageTools.getResource("TEXT_REAL_TIME_NOTIFY"));
		btnClear.setText(GuiLanguageTools.getResource("ONLINE_LOG_MI_LOG_CLEAR"));
		btnClose.setText(GuiLanguageTools.getResource("BTN_CLOSE"));
		updateTable();
	}
	
	private void updateTable() {
		final String[] tableName = { 
				GuiLanguageTools.getResource("MN_MAIN_MENU_SERVER"),
				GuiLanguageTools.getResource("TEXT_TIME"),
				GuiLanguageTools.getResource("TEXT_TYPE"),
				GuiLanguageTools.getResource("TEXT_CONTENT")
		};	
		int i;
		// tableName has exactly four entries, matching the four columns set in updateComponents.
		for (i = 0; i < tableModel.getColumnCount(); i++) {// 设置列名称
			tbResStateLog.getTableHeader().getColumnModel().getColumn(i).setHeaderValue(tableName[i]);
		}
		StructHAStatusLog log;
		// Recomputes the class and content text of every row after a language change; time and
		// column 0 are left unchanged.
		for (i = 0; i < tableModel.getRowCount(); i++) {// 设置每一行的类型和内容
			log = (StructHAStatusLog)tableModel.getValueAt(i, 0);
			tableModel.setValueAt(log.getElemClass(), i, 2);
			tableModel.setValueAt(log.getContent(), i, 3);
		}
	}
	
    private void registerMsg() {
        // Handlers are looked up by name string, so each string must match a public method of this
        // class exactly.
        MsgCenter.msg_handle_register(4109, this, "dealLogonMsg");
        MsgCenter.msg_handle_register(4102, this, "dealLogoutMsg");
        MsgCenter.msg_handle_register(5137, this, "dealHADieMsg");
        MsgCenter.msg_handle_register(5135, this, "dealHAStartMsg");
        MsgCenter.msg_handle_register(4103, this, "dealDisConnMsg");
        MsgCenter.msg_handle_register(4104, this, "dealReConnMsg");
        MsgCenter.msg_handle_register(6400, this, "dealLicenseChanged");
        MsgCenter.msg_handle_register(5154, this, "dealLicenseChanged");
        MsgCenter.msg_handle_register(4101, this, "dealLicenseChanged");
        MsgCenter.msg_handle_register(4099, this, "dealRemoveSrvMsg");
        MsgCenter.msg_handle_register(5380, this, "dealReloadLangueMsg");
    }

	private JTable tbResStateLog = new JTable();
	private ModelPartialReadonlyTable tableModel = new ModelPartialReadonlyTable();
	private JCheckBox cbRealTime = new JCheckBox();
	private JButton btnClear = new JButton();
	private JButton btnClose = new JButton();

	/**
	 * These hide the ImageObserver WIDTH and HEIGHT flags inherited through JFrame, so inside this
	 * class WIDTH means 500 and HEIGHT means 300.
	 */
	public static final int WIDTH = 500;
	public static final int HEIGHT = 300;

	private static final long serialVersionUID = 1L;
	
}
