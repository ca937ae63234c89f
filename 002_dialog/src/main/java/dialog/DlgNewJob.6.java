package dialog;

import Interface.InputIpAndMaskInterface;
import Interface.InputStringInterface;
import Interface.InterfaceHelpOnline;
import Interface.InterfaceInputFileShared;
import Interface.InterfaceKeyEvent;

import com.rose.swing.IPEditor;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import model.ModelPartialReadonlyTable;

import network.PRCCSocket;

import node.NodeNicList;

import panel.PanelAgent;
import panel.PanelArbitralGroup;
import panel.PanelPolicy;
import panel.PanelSingleStart;

import server.ClusterHostServer;
import struct.StructIpAddr;
import struct.StructNewConnection;
import struct.StructResArbitral;
import struct.StructResDataset;
import struct.StructResIp;
import struct.param.StructParamNic;
import struct.struct_app_service_create;
import struct.struct_app_service_object;
import struct.struct_dataset_rule;
import struct.struct_intelligent_sync_tech;
import struct.struct_res_disk_data;
import struct.struct_two_string;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class DlgNewJob extends JDialog implements InputStringInterface,
		Runnable, InterfaceInputFileShared, InterfaceHelpOnline, InterfaceKeyEvent, InputIpAndMaskInterface {

	private PanelSingleStart pnlSingleStart = new PanelSingleStart();
	private JCheckBox cbErrorSwitch = new JCheckBox();
	private JCheckBox cbSyncTime = new JCheckBox();

	private String jobName = null;
	private int useTargetLock = 0;

	private Vector<String> redirectoryDnsServerIP = new Vector<String>(4, 1);
	private Vector<String> oldRedirectoryDnsServerIP = null;

	/* 用于集群(本地)的数据 */
	private String smallServerHostID = null;
	private int smallServerCnntID = -1;
	private int smallServerDsID = -1;
	private String smallServerName = null;
	private Vector<StructIpAddr> smallServerIP = new Vector<StructIpAddr>();
	private Vector<StructIpAddr> oldSmallServerIP = new Vector<StructIpAddr>();

	/* 用于节点(远程)的数据 */
	private String bigServerHostID = null;
	private int bigServerCnntID = -1;
	private int bigServerDsID = -1;
	private String bigServerName = null;
	private int osType = 3;
	private Vector<StructIpAddr> bigServerIP = new Vector<StructIpAddr>();
	private Vector<StructIpAddr> oldBigServerIP = new Vector<StructIpAddr>();

	private boolean old_job_use_conn = false;
	private boolean oldErrorSwitch = true;
	private int old_async_timeout = 0;
	private int cluSrvID;
	private boolean isConnectionChanged = false;

	private int jobType = -1;
	private struct_app_service_object job = null;
	// 连接
	private StructNewConnection conn = null;

	private struct_intelligent_sync_tech smartSyncTech = null;
	private struct_intelligent_sync_tech modifySmartSyncTech = new struct_intelligent_sync_tech();

	private ModelPartialReadonlyTable model_table_file_shared;
	// 数据集的策略列表
	private Vector<struct_dataset_rule> new_rule_vector = new Vector<struct_dataset_rule>(10, 2);
	private Vector<struct_dataset_rule> old_rule_vector = new Vector<struct_dataset_rule>(10, 2);
	private Vector<struct_dataset_rule> old_rule_vector_other = new Vector<struct_dataset_rule>(10, 2);

	// 界面部件声明
	private JButton btn_ok = new JButton();
	private JButton btn_cancel = new JButton();
	private JTabbedPane tb_main = new JTabbedPane();
	private RTextField2 tf_job_name = new RTextField2();
	// 数据集验证的相关布组件
	private JCheckBox cb_verify_bring_in = new JCheckBox();
	private JCheckBox cb_verify_take_over = new JCheckBox();
	private PanelPolicy pnlPolicy = new PanelPolicy(false);
	// 运维选项
	private RTextField2 tf_restart_time = new RTextField2();// 重启次数
	private JRadioButton rbNotResetRestartTime = new JRadioButton("不清除当前重启次数");// 清除重启次数
	private JRadioButton rbResetInterval = new JRadioButton("超过时间间隔");// 重启计时器时间
	private RTextField2 tf_reset_interval = new RTextField2();// 清除重启次数时间间隔
	private RTextField2 tfRestartDelayTime = new RTextField2();// 重启延迟时间
	// 服务策略相关UI
	private PanelAgent pnlAgent = new PanelAgent();
	private ModelPartialReadonlyTable model_acticve_ip = new ModelPartialReadonlyTable(null);
	private PanelArbitralGroup plArbitral = new PanelArbitralGroup();

	private JTable tb_disk_list = new JTable();
	private ModelPartialReadonlyTable tb_disk_model = new ModelPartialReadonlyTable();
	private JCheckBox cb_bind_data = new JCheckBox();
	private RSpinner tf_async_timeout = new RSpinner();
	private IPEditor tf_dns_server_left = new IPEditor();
	private IPEditor tf_dns_server_right = new IPEditor();
	private JCheckBox cb_targetLock = new JCheckBox();

	private boolean CheckFileSharedWhethereChanged() {
		Vector<struct_two_string> old_vec = job.getFileShare().getFileSharedVec();
		int cnt = model_table_file_shared.getRowCount();
		String name;
		String path;
		// Go on only when old and new lists are both non-empty or both empty. If exactly one side
		// is empty, that alone counts as a change and the method returns true.
		if (((old_vec != null && old_vec.size() > 0) || cnt <= 0)
				&& (cnt > 0 || old_vec == null || old_vec.size() <= 0)) {
			for (int i = 0; i < cnt; i++) {
				name = (String) model_table_file_shared.getValueAt(i, 0);
				path = (String) model_table_file_shared.getValueAt(i, 1);
				struct_two_string fileShareObj;
				boolean nameSame = false;
				boolean pathSame = false;
				// Walk backwards so that remove(j) cannot shift an entry that has not been visited
				// yet. Matched entries are removed from the job's own vector, so each old share
				// can pair with only one row.
				for (int j = old_vec.size() - 1; j >= 0; j--) {
					fileShareObj = old_vec.elementAt(j);
					nameSame = fileShareObj.string1IsSame(name);
					pathSame = fileShareObj.string2IsSame(path);
					// A row that matches an old share on only the name or only the path is an
					// edited share, so it reports a change at once.
					if (nameSame || pathSame) {
						if (!nameSame || !pathSame) {
							return true;
						}
						old_vec.remove(j);
						break;
					}
				}

				// No old share matched this row, so it is a new share.
				if (!nameSame) {// 如果模型里的名称没有和原来的相同,则表示有变化
					return true;
				}
			}

			// Old shares left unmatched were deleted in the dialog.
			if (old_vec != null && old_vec.size() > 0)// 到剩下的每一项都没有和新设置中的项目相同时， 表示有变化
				return true;
			return false;
		}
		return true;
	}

	private boolean CheckAliasWhethereChanged() {
		Vector<String> old_vec = job.getAlias().getAliasNameVec();
		int cnt = model_acticve_ip.getRowCount();
		String alias;
		// Same emptiness rule as the file-share check. The inner loop also removes matched aliases
		// from the job's vector.
		if (((old_vec != null && old_vec.size() > 0) || cnt <= 0) && (cnt > 0 || old_vec == null || old_vec.size() <= 0)) {
			for (int i = 0; i < cnt; i++) {
				alias = (String) model_acticve_ip.getValueAt(i, 2);
				// Stored aliases use "*" for an empty one, so a blank cell must be turned into "*"
				// before comparing.
				if (alias.equals("")) {// 空别名按 * 比较
					alias = "*";
				}
				boolean find = false;
				for (int j = old_vec.size() - 1; j >= 0; j--) {
					if (alias.equals(old_vec.elementAt(j))) {
						old_vec.remove(j);
						find = true;
						break;
					}
				}

				if (!find) {// 如果模型里的名称没有和原来的相同,则表示有变化
					return true;
				}
			}

			if (old_vec != null && old_vec.size() > 0)// 到剩下的每一项都没有和新设置中的项目相同时， 表示有变化
				return true;
			return false;
		}
		return true;
	}

	private boolean isAgentChanged() {
		if (pnlAgent.isDataUpdated()) {
			return true;
		}
		long value;
		// The text fields must already hold valid integers. Integer.valueOf throws
		// NumberFormatException on blank or non-numeric text.
		value = Integer.valueOf(tf_restart_time.getText()).intValue();
		if (value != job.getAgent().getRestartCount()) {
			return true;
		}
		// The interval is only compared when the "do not reset" option is not chosen. Otherwise
		// the field is ignored.
		if (rbNotResetRestartTime.isSelected() == false) {
			value = Integer.valueOf(tf_reset_interval.getText()).intValue();
			if (value != job.getAgent().getRecoverTimeout()) {
				return true;
			}
		}
		// XOR is true when the dialog's reset choice and the stored flag differ.
		if (rbResetInterval.isSelected() ^ job.getAgent().isRestartReset()) {
			return true;
		}

		int restartDelayTime = Integer.valueOf(tfRestartDelayTime.getText());
		if (job.getAgent().getRestartDelayTime() != restartDelayTime) {
			return true;
		}

		return false;
	}

	// 检查共享磁盘信息是否变化
	private boolean shareDiskIsChanged() {
		int shutdown = Integer.parseInt(tf_shutdownTime.getText());
		if (shutdown != job.getDiskRes().getShudownTakeWaitTime()) {
			return true;
		}
		Vector<struct_res_disk_data> diskList = job.getDiskRes().getDiskList();
		struct_res_disk_data diskOld;
		struct_res_disk_data diskNew;
		if (tb_disk_list.getRowCount() != diskList.size()) {
			return true;
		}

		// 逐个比较每一条数据
		for (int i = 0; i < diskList.size(); i++) {
			diskOld = diskList.get(i);

			// Column 0 holds a RoseObject whose tag_o is the disk struct.
			diskNew = (struct_res_disk_data) ((RoseObject) tb_disk_model.getValueAt(i, 0)).tag_o;// 列表中是放在第一列的

			if (!diskOld.getActiveDevName().equals(diskNew.getActiveDevName()))
				return true;

			if (!diskOld.getActiveDiskId().equals(diskNew.getActiveDiskId()))
				return true;

			if (!diskOld.getActiveDiskIdStr().equals(diskNew.getActiveDiskIdStr()))
				return true;

			if (diskOld.getActiveDiskNo() != diskNew.getActiveDiskNo())
				return true;

			if (diskOld.getCheckTimeout() != diskNew.getCheckTimeout())
				return true;

			if (diskOld.getDiskFlag() != diskNew.getDiskFlag())
				return true;

			if (diskOld.getFsCheckType() != diskNew.getFsCheckType())
				return true;

			if (diskOld.getHardLock() != diskNew.getHardLock())
				return true;

			if (!diskOld.getMountPoint().equals(diskNew.getMountPoint()))
				return true;

			if (diskOld.getMountPointCnt() != diskNew.getMountPointCnt())
				return true;

			if (!diskOld.getStandbyDevName().equals(diskNew.getStandbyDevName()))
				return true;

			if (!diskOld.getStandbyDiskId().equals(diskNew.getStandbyDiskId()))
				return true;

			if (!diskOld.getStandbyDiskIdStr().equals(diskNew.getStandbyDiskIdStr()))
				return true;

			if (diskOld.getStandbyDiskNo() != diskNew.getStandbyDiskNo())
				return true;
		}

		return false;
	}

	private boolean isArbitralDiskChanged() {
		StructResArbitral diskList = job.getArbitral();
		if (plArbitral.getStruct().equals(diskList))
			return false;

		return true;
	}

	private boolean isConnectionChanged() {
		// IPs are compared by position, so the same addresses in a different order count as a
		// change.
		if (oldSmallServerIP.size() != smallServerIP.size())
			return true;

		if (oldBigServerIP.size() != bigServerIP.size())
			return true;

		for (int i = 0; i < smallServerIP.size(); i++) {
			if (!oldSmallServerIP.elementAt(i).getIpString().equals(smallServerIP.elementAt(i).getIpString()))
				return true;
		}

		for (int i = 0; i < bigServerIP.size(); i++) {
			if (!oldBigServerIP.elementAt(i).getIpString().equals(bigServerIP.elementAt(i).getIpString()))
				return true;
		}

		return false;
	}

	private boolean isJobDataChanged() {
		if (cb_bind_data.isSelected() != old_job_use_conn)
			return true;
		if (cbErrorSwitch.isSelected() != oldErrorSwitch)
			return true;
		if (Integer.parseInt(tf_async_timeout.getValue().toString()) != old_async_timeout)
			return true;
		// Smart-sync settings only take part when the feature is supported.
		if (RoseConst.isSupportIntelligentTech) {
			if (!modifySmartSyncTech.equals(smartSyncTech))
				return true;
		}

		// 比较数据集策略，按旧策略列表中较长的一个进行比较
		boolean isDatasetRulesChanged = false;
		// The longer of the two old rule lists is passed to the comparison.
		if (old_rule_vector.size() > old_rule_vector_other.size()) {
			isDatasetRulesChanged = RoseSys.checkDsRulesChanged(old_rule_vector, new_rule_vector);
		} else {// old_rule_vector.size()<=old_rule_vector_other.size()
			isDatasetRulesChanged = RoseSys.checkDsRulesChanged(old_rule_vector_other, new_rule_vector);
		}
		if (!isDatasetRulesChanged)
			return true;

		StructResDataset dataSet = job.getDataset();
		if (dataSet.isSyncTime() != cbSyncTime.isSelected()) {
			return true;
		}
		if (pnlSingleStart.isDataChange(dataSet)) {
			return true;
		}
		// When the dataset was not bound before, the verify and shutdown-takeover settings are not
		// compared.
		if (!old_job_use_conn) {// 原数据集没有绑定数据，不用进行以下的对比
			return false;
		}

		if (dataSet.isVerifyBringIn() != cb_verify_bring_in.isSelected()
				|| dataSet.isVerifyTakeOver() != cb_verify_take_over.isSelected())
			return true;
		try {
			return isShutdownTakeoverPolicyChanged(dataSet);// 最后比较关机接管策略
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制数据集并填入界面上的策略，判断关机接管策略是否变化
	 */
	private boolean isShutdownTakeoverPolicyChanged(StructResDataset dataSet) {
		StructResDataset copy = (StructResDataset) (RoseTools.cloneStruct(
				dataSet, getSocket()));
		// If the clone is null, for example when no host server is found for cluSrvID and the
		// socket is null, this reports no change.
		if (null == copy) {
			return false;
		} else {
			// The dialog's policy values are written into the copy, so equals() compares old
			// values against the edited ones.
			pnlPolicy.buildData(copy);
			return !dataSet.equals(copy);
		}
	}

	private PRCCSocket getSocket() {
		ClusterHostServer hostServer = RoseSys.getCluHostServer(cluSrvID);
		if (null == hostServer)
			return null;
		return hostServer.getSocket();
	}

	// 计算所有的IP地址数量。
	private int getActiveIpCount() {
		int cnt = 0;
		String ip;
		for (int i = 0; i < model_acticve_ip.getRowCount(); i++) {
			ip = getActiveIp(i);
			// The limit -1 keeps trailing empty fields, so "a,b," counts as 3 addresses and an
			// empty cell counts as 1.
			cnt += ip.split(",", -1).length;
		}
		return cnt;
	}

	// 得到IP地址列表中的某一行的IP地址。
	// @参数 第几行.
	private String getActiveIp(int i) {
		return model_acticve_ip.getValueAt(i, 0).toString();
	}

	// 得到IP地址列表中的某一行的别名。
	// @参数 第几行.
	private String getAlias(int i) {
		return model_acticve_ip.getValueAt(i, 2).toString();
	}

	private String getActiveIpNetmask(int i) {
		return model_acticve_ip.getValueAt(i, 1).toString();
	}

	private String getActiveIpNicInnerNames(int row, int col) {
		return getActiveIpNicNames(row, col, true);
	}

	private String getActiveIpNicDisplaceNames(int row, int col) {
		return getActiveIpNicNames(row, col, false);
	}

	private Vector<String> getActiveIpNicDisplayNameList(int i, int si) {
		String nic = getActiveIpNicDisplaceNames(i, si);
		return new Vector<String>( Arrays.asList(nic.split(",")));
	}

	private Vector<String> getActiveIpNicInnerNameList(int i, int si) {
		String nic = getActiveIpNicInnerNames(i, si);
		return new Vector<String> (Arrays.asList(nic.split(",")));
	}

	/**
	 *
	 * @param row
	 * @param col
	 * @return * 表示不限制网卡
	 */
	private String getActiveIpNicNames(int row, int col, boolean innerName) {
		String value = "";
		StructParamNic paramNic;
		// On osType 0 the table has one extra column before the NIC columns, so NIC column col
		// sits at 3+col instead of 2+col.
		if (0 == osType)
			paramNic = (StructParamNic) model_acticve_ip.getValueAt(row,
					3 + col);
		else
			paramNic = (StructParamNic) model_acticve_ip.getValueAt(row,
					2 + col);

		if (paramNic != null) {
			Vector<NodeNicList> nicList = paramNic.getNicList();
			int nicSize = nicList.size();
			for (int i = 0; i < nicSize; i++) {
				NodeNicList nic = (NodeNicList) nicList.get(i);
				if (innerName) {
					value += nic.InnerName;
				} else {
					value += nic.ExtenerName;
				}
				if (i != nicSize - 1)
					value += ",";
			}
		}

		// An empty NIC list is returned as "*", meaning no NIC restriction.
		if (RoseString.isNull(value))
			value = "*";

		return value;
	}

	/**
	 * 得到IP地址列表中的某一行的替换IP地址
	 *
	 * @param i
	 *            行号
	 * @return 是否替换该IP
	 */
	private boolean getActiveIpReplace(int i) {
		if (!RoseConst.isSupportReplaceIP) {
			return false;
		}
		// The replace-IP column is 5 on osType 0 and 4 otherwise, following the same one-column
		// shift.
		if (0 == osType) {
			return RoseString
					.isEqual((String) model_acticve_ip.getValueAt(i, 5), "yes");
		} else {
			return RoseString
					.isEqual((String) model_acticve_ip.getValueAt(i, 4), "yes");
		}
	}


	/**
	 * 返回第index行中，是否选中源IP选项框
	 * @param index 行数
	 * @return 是否选中
	 */
	private boolean isSourceIp(int index){
		// The source-IP column only exists on osType 0. On other systems this is always false.
		if(RoseConst.isSupportSourceIp && 0 == osType){
			return RoseString.isEqual((String) model_acticve_ip.getValueAt(index, getSourceIpColumnIndex()), "yes");
		}
		return false;

	}


	/**
	 * 取得虚拟MAC地址
	 *
	 * @param i
	 *            行号
	 * @return
	 */
	private String getactiveipMac(int i) {
		if (RoseConst.isSupportVirtualMacAddress) {
			return (String) model_acticve_ip.getValueAt(i, getVirtualMacAddrColumnIndex());
		}
		return "";
	}

	/**
	 * The MAC column comes after the optional columns. On osType 0 with both replace-IP and
	 * source-IP supported it is 5+1+1 = 7. On other systems it is 5 with replace-IP and 4 without.
	 */
	private int getVirtualMacAddrColumnIndex() {
		if (0 == osType) {
			int index = 5;
			if (RoseConst.isSupportReplaceIP) {
				index++;
			}
			if (RoseConst.isSupportSourceIp) {
				index++;
			}

			return index;
		} else {
			return RoseConst.isSupportReplaceIP ? 5 : 4;
		}
	}

	private int getSourceIpColumnIndex(){
		// This is only valid for osType 0. It gives 6 when the replace-IP column precedes it and 5
		// otherwise.
		return RoseConst.isSupportReplaceIP? 6 : 5;

	}


	/**
	 * @return 是否资源地址信息发生变化
	 */
	private boolean isResIpChanged() {
		// 地址信息变化
		StructResIp resIp = job.getIp();
		StructResIp newIp = new StructResIp();
		// A fresh struct is built from the dialog and compared with equals(), so every field that
		// buildResIpStruct fills takes part.
		buildResIpStruct(newIp);
		return !resIp.equals(newIp);
	}

	private boolean isDNSIpChanged() {
		// 地址信息变化
		if (jobType == 8) {
			if(redirectoryDnsIPChanged(oldRedirectoryDnsServerIP, redirectoryDnsServerIP)){
				return true;
			}
			// 界面上的 0.0.0.0 视为空
			String old_string = job.getServer1DnsIP();
			String new_string = tf_dns_server_left.getText();
			if (new_string.equals("0.0.0.0")) {
				new_string = "";
			}
			if (!old_string.equals(new_string)) {
				return true;
			}
			old_string = job.getServer2DnsIP();
			new_string = tf_dns_server_right.getText();
			if (new_string.equals("0.0.0.0")) {
				new_string = "";
			}
			if (!old_string.equals(new_string)) {
				return true;
			}
		}
		return false;
	}

	// 判断DNS地址列表是否变化，空列表视为有变化
	private boolean redirectoryDnsIPChanged(Vector<String> old_vec, Vector<String> new_vec){
		int old_cnt, new_cnt;
		if(old_vec == null)
			old_cnt = 0;
		else
			old_cnt = old_vec.size();
		if(new_vec == null)
			new_cnt = 0;
		else
			new_cnt = new_vec.size();

		// An empty old list always counts as changed, even when the new list is empty too.
		if(new_cnt != old_cnt || old_cnt == 0){
			return true;
		}

		// This only tests that each new entry appears somewhere in the old list. Order is ignored.
		// With equal sizes, new [a,a] against old [a,b] reports no change.
		for (int i = 0; i < new_cnt; i++) {
			String string1 = new_vec.elementAt(i);
			boolean find = false;
			for (int j = 0; j < old_cnt; j++) {
				String string2 = old_vec.elementAt(j);
				if (string1.equals(string2)) {
					find = true;
					break;
				}
			}
			if(!find)
				return true;
		}
		return false;
	}

	private void initHAConnDefaultValue() {
		conn.setConnectionID(-1);
		conn.setMirrorStartAtOnce(false);
		conn.setReplicationStartAtOnce(false);
		conn.setFilesSecurity(1);
		// These defaults are set first for every system, and the osType branch below then
		// overrides part of them.
		conn.setRemirrorBitMap(1, true);//同步位图
		conn.setRemirrorMethods(1, 0, true,0);
		conn.setMapType(0);
		conn.setMapPath(null);

		if (0 == osType) {

			conn.setRemirrorBitMap(1, true);
			// On osType 0 the remirror method is set again with the third flag false, replacing
			// the true set above.
			conn.setRemirrorMethods(1, 0, false, 0);
		} else {
			conn.setRemirrorOnSourceStartup(  true );
			conn.setRemirrorModeOnReconnect(  0 );
			conn.setRemirrorByIfNewer(  false );
			conn.setRemirrorAlwaysWithBCS();
		}
	}

	// 根据输入的数据构造一个连接结构。
	private void buildConnectionValue(boolean isSmallServer) {
		// Source and target swap depending on which side the dialog is editing. The connection and
		// dataset IDs always come from the source side.
		if (isSmallServer) {// 是主机成员
			conn.setConnectionID(smallServerCnntID);
			conn.setSourceIP(smallServerIP);
			conn.setTargetIP(bigServerIP);
			conn.setTargetHostID(bigServerHostID);
			conn.setTargetName(bigServerName);
			conn.setDatasetID(smallServerDsID);
		} else {// 当前服务器为节点
			conn.setConnectionID(bigServerCnntID);
			conn.setSourceIP(bigServerIP);
			conn.setTargetIP(smallServerIP);
			conn.setTargetHostID(smallServerHostID);
			conn.setTargetName(smallServerName);
			conn.setDatasetID(bigServerDsID);
		}
		conn.setDatasetName(jobName);
		conn.setOrphanedFileMoveTo(null);
	}

	private String FileSharedString = null;
	private String AliasString = null;
	struct_app_service_create jobCreate;
	DlgFileSharedInput dlgFileShared;

	private DlgInputString dlgInputString;

	void btnOk_actionPerformed(ActionEvent event) {
		// 检查是否输入了错误的内容。
		int index = CheckValidate();
		// CheckValidate returns the index of the tab holding the first invalid input, or a
		// negative value when everything is valid. The dialog jumps to that tab and stays open.
		if (index >= 0) {
			tb_main.setSelectedIndex(index);
			return;
		}

		jobName = tf_job_name.getText().trim();

		// The dataset, connection and smart-sync structs are only built for a bound job. Each
		// build step returns false to abort, leaving the dialog open for correction.
		if (cb_bind_data.isSelected()) {// 是HA结构
			if (cb_targetLock.isSelected()) {
				useTargetLock = 1;
			}
			buildDatasetStruct(new_rule_vector);
			if (!buildConnectStruct()) {
				return;
			}
			if (!buildSmartSyncStruct()) {
				return;
			}
		}

		if (!buildAppServieStruct()) {
			return;
		}

		// 应用按钮置灰
		btn_ok.setEnabled(false);
		btn_cancel.setEnabled(false);

		new Thread(this).start();
	}

}
