/*
 * Keeps a Swing table of chosen services and a cache of still-available services in step for a
 * dialog panel. initialize fills the cache with the services the master and slave share. Adding
 * rows removes the matching names from the cache, and clearData and deleteNtService put a row's
 * app service back, which moves a service between the two. Table columns are fixed: 0 is the
 * service object, 1 the start timeout, 2 the stop timeout, 3 the start type, 4 the start order and
 * 5 the priority. getData reads the rows into a StructResNTService, and isDataValid runs checks
 * that may open dialogs owned by the panel.
 */
package manager;

import dialog.Dlg;

import entities.NtService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import language.GuiLanguage;

import model.NtServiceTableModel;

import server.IOServer;

import struct.StructResBase;
import struct.StructResNTService;
import struct.struct_app_service;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseOemTools;
import util.RoseString;

public class NtServicesManager {
	private final String TYPE_TELESKY_VSMP_MYSQL = "VSMP_MySQL";
	private final String MSSQL_PUBLISH = "mssql_publish";

	private IOServer curServer;
	/**
	 * Services not yet in the table; it stays null until initialize or getAppServiceCache, which
	 * creates an empty list when needed.
	 */
	private List<struct_app_service> appServiceCache;
	private NtServiceTableModel dataModel = new NtServiceTableModel();
	/**
	 * Parent component for the confirm and error dialogs.
	 */
	private JPanel owner;

	public NtServicesManager(JPanel owner) {
		this.owner = owner;
	}

	/**
	 * 通过源和目标获取其上公有的服务名列表作为可用列表
	 * 
	 * @param master
	 * @param slave
	 */
	public void initialize(IOServer master, IOServer slave) {
		curServer = master;

		// Replaces the cache as a whole; rows already in the table are not taken out of the new
		// list here, and filter is what drops names already chosen.
		appServiceCache = RoseSys.getClusterNtServices(master, slave);
	}

	public void updateCurServerInfo(IOServer ioSrv) {
		curServer = ioSrv;
	}

	/**
	 * 过滤掉已经选择的服务
	 * 
	 * @param filterSrvNames
	 */
	public void filter(List<String> filterSrvNames) {
		if (null == filterSrvNames || filterSrvNames.isEmpty()) {
			return;
		}

		// 过滤掉已经选择的服务
		for (String selSrvName : filterSrvNames) {
			// Each call removes at most one cache entry for the name.
			removeFromCache(selSrvName);
		}
	}

	/**
	 * 设置默认值
	 * 
	 * @param jobType
	 * @param modelName
	 */
	public void setDefaultValue(int jobType, String modelName) {
		// With nothing available there is nothing to preselect, so the table is left as it is and
		// clearData is not called.
		if (null == appServiceCache || appServiceCache.isEmpty()) {
			return;
		}

		clearData(); // 清除原有数据

		// The OEM route picks defaults out of the cache itself; otherwise getDefaultNts asks
		// RoseOemTools for the job type, and addData numbers priorities after the table's current
		// last one.
		if (RoseOemTools.isSetDefaultNtsForOem(StructResBase.getJobTypeString(jobType))) {
			// OEM复制软件并且支持OEM服务
			updateDataModelAndCache(RoseOemTools.getOemDefaultAppServices(appServiceCache));
		} else {

			// 如果不需要设计缺省值，则跳过
			if (RoseOemTools.isSetDefaultNtsForJobType(jobType)) {
				addData(getDefaultNts(jobType, modelName));
			}
		}
	}

	/**
	 * 设置从中转换而来的服务列，服务顺序等信息
	 * 
	 * @param resNtServices
	 */
	public void setData(StructResNTService resNtServices) {
		// 清除原有数据
		clearData();

		// 转换并更新NtServices服务列表至NtServicesTableModel
		List<NtService> ntServiceList = convert2NtServiceList(resNtServices);
		// Rows keep the stored start order and priority rather than being renumbered, and their
		// names are taken out of the cache.
		updateDataModelAndCache(ntServiceList);
	}

	/**
	 * 转换其他工程数据体系而来的服务
	 * 
	 * @param appServiceList
	 */
	public void setData(List<struct_app_service> appServiceList) {
		// 清除原有数据
		clearData();

		// 转换并更新NtServices服务列表至NtServicesTableModel
		addData(appServiceList);
	}

	/**
	 * 添加应用服务
	 * 
	 * @param appServiceList
	 */
	public void addData(List<struct_app_service> appServiceList) {

		// 转换并更新NtServices服务列表至NtServicesTableModel
		List<NtService> ntServiceList = convert2NtServiceList(appServiceList);
		updateDataModelAndCache(ntServiceList);
	}

	/**
	 * 更新服务列表
	 */
	public void resetData(List<NtService> ntServiceList) {

		/**
		 * 重新更新NtServicesTableModel
		 */
		dataModel.setRowCount(0); // 清空原数据
		// Rows are rebuilt from the list without touching the cache, so rows dropped here are not
		// returned to the available list.
		for (NtService nt : ntServiceList) {
			dataModel.addRow(convert2RowData(nt));
		}
	}

	/**
	 * 获得配置信息
	 * 
	 * @return
	 */
	public StructResNTService getData() {
		StructResNTService resNt = new StructResNTService();

		/***************************************** 更新资源中的NT服务信息(服务、起始顺序、优先级) **********************************/
		// 根据表中的NT服务名、启动顺序以及优先级获得相对应的顺序关系，供同步时使用
		int rowCount = dataModel.getRowCount();
		// Table row order becomes the service order in the result. Column 3 is not written. The
		// priority is taken from the NtService object rather than column 5, and updateDataModel
		// keeps both in step.
		for (int row = 0; row < rowCount; row++) {
			NtService ntService = (NtService) dataModel.getValueAt(row, 0);
			int startTimeOut = (Integer) dataModel.getValueAt(row, 1); // 启动超时
			int stopTimeOut = (Integer) dataModel.getValueAt(row, 2); // 停止超时
			int startOrder = (Integer) dataModel.getValueAt(row, 4); // 远程起始顺序
			resNt.addAService(ntService.getName(), // NT服务名
					startTimeOut, stopTimeOut, startOrder, ntService.getPriority()); // 优先级
		}

		return resNt;
	}

	/**
	 * 切换优先级
	 * 
	 * @param param
	 */
	public void switchPriority(NtServiceTableModel.RowMoveParam param) {

		// 处理移到目标优先级
		updateDataModel(param.getToPriorityModelStartIndex(), param.getToPriorityModelEndIndex(),
				param.getSelPriority());

		// 处理所选定的优先级
		updateDataModel(param.getSelPriorityModelStartIndex(), param.getSelPriorityModelEndIndex(),
				param.getToPriority());
	}

	/**
	 * 更新优先级同时，级联更新NtService
	 * 
	 * @param start
	 * @param end
	 * @param priority
	 */
	private void updateDataModel(int start, int end, int priority) {
		// 处理移到目标优先级
		for (int row = start; row <= end; row++) {
			// Both the cell and the NtService's own priority change, since getData and
			// isPriorityEqual read the object, not the cell; start and end are inclusive model
			// indexes.
			dataModel.setValueAt(priority, row, 5);
			updateNtService(row, priority);
		}
	}

	/**
	 * 指定渲染NtService，级联更新
	 * 
	 * @param row
	 * @param priority
	 */
	private void updateNtService(int row, int priority) {
		Object ntService = dataModel.getValueAt(row, 0);
		// instanceof already rules out null; a cell that is not an NtService is skipped.
		if (null != ntService && ntService instanceof NtService) {
			NtService nt = (NtService) ntService;
			nt.setPriority(priority);
		}
	}

	public void move(NtServiceTableModel.RowMoveParam param) {
		// Only row positions change here; priority values change only through switchPriority.
		dataModel.moveRow(param.getSelPriorityModelStartIndex(), param.getSelPriorityModelEndIndex(), param.getToModelIndex());
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		final int initRowCount = dataModel.getRowCount();

		if (0 == initRowCount) {
			return; // 如果当前没有值，直接退出
		}

		// Rows are removed from the last index down so that the remaining indexes stay valid, and
		// each row's app service goes back to the cache before its row is removed.
		for (int index = initRowCount - 1; index >= 0; index--) {
			NtService ntService = (NtService) dataModel.getValueAt(index, 0);
			if (null != ntService && null != ntService.getAppService()) {
				// 重新返回原列表框中
				getAppServiceCache().add(ntService.getAppService());
			}
			dataModel.removeRow(index); // 先删除
		}
	}

	/**
	 * 是否有效
	 * 
	 * @param jobType
	 * @return
	 */
	public boolean isDataValid(String jobType) {

		// Checks run in order and stop at the first failure, so declining the start-type
		// confirmation skips the OEM checks; each OEM check runs only when its RoseConst flag is
		// set, and more than one can apply.
		if (!confirmStartType()) {
			return false;
		}

		if (RoseConst.isOemTxt) {
			if (!isDataValidOfOemTxt()) {
				return false;
			}
		}

		if (RoseConst.isOemRtx) {
			if (!isDataValidOfOemRxt()) {
				return false;
			}
		}

        if (RoseConst.isOemTeleSky && !isDataValidOfOemTeleSky(jobType)) {
            return false;
        }

		if (RoseConst.isOemK3) {
			if (!isDataValidOfOemK3()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断所传两个优先级是否一致
	 * 
	 * @param row
	 * @param selectRow
	 * @return
	 */
	public boolean isPriorityEqual(int row, int selectRow) {
		// Compares the priorities held by the NtService objects in column 0, using model row
		// indexes.
		NtService firstNt = (NtService) dataModel.getValueAt(row, 0);
		NtService secondNt = (NtService) dataModel.getValueAt(selectRow, 0);
		return firstNt.getPriority() == secondNt.getPriority();
	}

	/**
	 * 删除选定的服务
	 * 
	 * @param selModelRow
	 */
	public void deleteNtService(int selModelRow) {
		// 入参简单验证
		if (selModelRow < 0 || selModelRow >= dataModel.getRowCount()) {
			// Indexes out of range are ignored, including -1 when no row is selected.
			return;
		}

		// 1.获取所选定的服务
		NtService ntService = (NtService) dataModel.getValueAt(selModelRow, 0);

		// 2.返回子可用的列表中
		if (null != ntService.getAppService()) {
			// A service rebuilt from a stored resource has no app service if its name was not in
			// the cache; then nothing goes back to the cache.
			add2Cache(ntService.getAppService());
		}

		// 3.在表格中删除
		dataModel.removeRow(selModelRow);
	}

	public NtServiceTableModel getDataModel() {
		return dataModel;
	}

	public List<struct_app_service> getAppServiceCache() {
		if (null == appServiceCache) {
			appServiceCache = new ArrayList<struct_app_service>();
		}

		return appServiceCache;
	}

	private List<struct_app_service> getDefaultNts(int jobType, String modelName) {
		// 非OEM或普通同步软件
		List<struct_app_service> return_value = RoseOemTools.getDefaultNts(jobType, modelName, curServer);

		// 在Anchor中添加mssql_publish服务
		if (jobType == 6 && RoseConst.isOemAnchor) {
			// 获得合适的服务缓存
			struct_app_service appService = queryAppServiceCache(MSSQL_PUBLISH);
			if (null != appService) {
				// Put at index 0 so it comes first and gets the lowest new priority when addData
				// numbers the list.
				return_value.add(0, appService);
			}
		}

		return return_value;
	}

	/**
	 * 更新数据到数据模型中
	 * 
	 * @param ntServiceList
	 */
	private void updateDataModelAndCache(List<NtService> ntServiceList) {
		// Rows are appended in list order, and each name is removed from the cache so the service
		// does not show in both places.
		for (NtService nt : ntServiceList) {
			// 更新到NtServicesTableModel
			dataModel.addRow(convert2RowData(nt));
			// 删除NtService
			removeFromCache(nt.getName());
		}
	}

	/**
	 * 启动方式不全为 3 时，需要与用户确认
	 * 
	 */
	private boolean confirmStartType() {
		int rowCount = dataModel.getRowCount();

		for (int row = 0; row < rowCount; row++) {
			int startType = (Integer) dataModel.getValueAt(row, 3);
			// The first row whose start type is not 3 opens one confirmation for the whole table:
			// answer 0 accepts, any other answer rejects. An empty table, or one where every row
			// is 3, passes with no dialog.
			if (3 != startType) {
				// 如果用户选择否时，则返回

				int ret = Dlg.showConfirm(owner, GuiLanguage.msg_box_nt_service_not_only_demand);
				if (ret == 0) {
					// 继续向下执行
					return true;
				} else {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Txt专用处理
	 * 
	 * @return
	 */
	private boolean isDataValidOfOemTxt() {
		final int rowCount = dataModel.getRowCount();

		// Passes as soon as any row's upper-cased name starts with the fixed prefix; otherwise it
		// shows an error and fails, so an empty table fails.
		for (int row = 0; row < rowCount; row++) {
			NtService ntService = (NtService) dataModel.getValueAt(row, 0);
			if (ntService.getName().toUpperCase().startsWith("RTX")) {
				return true;
			}
		}

		Dlg.showErrMsg(owner, GuiLanguage.msg_box_rxt_nt_not_select, 0);

		return false;
	}

	/**
	 * telesky专用处理
	 * 
	 * @return
	 */
    private boolean isDataValidOfOemTeleSky(String jobType) {

        // 如果非首次，则跳过
        if (!"".equals(jobType)) {
            return true;
        }

        // 如果包含专有服务，则通过
        if (containsTeleSkyNtService()) {
            return true;
        }

        // 未选定专有服务，提示用户确认
        int ret =
                Dlg.showConfirm(owner, GuiLanguage.msg_box_telesky_nt_not_select,
                        0, GuiLanguage.msgbox_title_query,
                        2);

        // Only answer 0 from the confirm dialog lets validation go on.
        return (0 == ret);
    }

	private boolean containsTeleSkyNtService() {
		// 1.遍历列表
		final int rowCount = dataModel.getRowCount();
		NtService ntService = null;

		// 2.在表格中查询是否含有该专用服务
		for (int index = 0; index < rowCount; index++) {
			ntService = (NtService) dataModel.getValueAt(index, 0);
			// String.equals makes this an exact, case-sensitive match against the constant.
			if (TYPE_TELESKY_VSMP_MYSQL.equals(ntService.getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * RTX专用处理
	 * 
	 * @return
	 */
	private boolean isDataValidOfOemRxt() {
		final int rowCount = dataModel.getRowCount();

		for (int row = 0; row < rowCount; row++) {
			NtService ntService = (NtService) dataModel.getValueAt(row, 0);
			if (ntService.getName().toUpperCase().startsWith("")) {
				return true;
			}
		}

		Dlg.showErrMsg(owner, GuiLanguage.msg_box_rtx_not_install, 0);

		return false;
	}

	private boolean isDataValidOfOemK3() {
		// This check searches the available-service cache rather than the table, passing only
		// while one of the two names is still in the cache.
		for (struct_app_service service : getAppServiceCache()) {
			String serviceName = service.getServiceName();
			if ("KDSvrMgr".equals(serviceName) || "KDSvrMgrService".equals(serviceName)) {
				return true;
			}
		}

		Dlg.showErrMsg(owner, GuiLanguage.msg_box_k3_not_install, 0);

		return false;

	}

	private Object[] convert2RowData(NtService ntService) {
		// This column order must match the indexes read in getData, confirmStartType,
		// updateDataModel and the other row readers.
		Object[] rowDataModel = new Object[6];
		rowDataModel[0] = ntService;
		rowDataModel[1] = ntService.getStartTimeout();
		rowDataModel[2] = ntService.getStopTimeout();
		rowDataModel[3] = ntService.getStartType();
		rowDataModel[4] = ntService.getStartOrder();
		rowDataModel[5] = ntService.getPriority();

		return rowDataModel;
	}

	private List<NtService> convert2NtServiceList(StructResNTService resNtServices) {
		List<NtService> list = new ArrayList<NtService>();

		NtService ntService = null;
		RoseObject obj = null;
		String name = null;
		int count = resNtServices.getNTServiceVec().size();
		for (int index = 0; index < count; index++) {
			obj = (RoseObject) resNtServices.getNTServiceVec().elementAt(index);
			if (null != obj) { // 由于有可能在源端删除了服务，这时obj为空
				name = obj.tag_s;
				ntService = new NtService(name);
				// The cache lookup may return null; the entry is later taken out of the cache by
				// updateDataModelAndCache.
				ntService.setAppService(queryAppServiceCache(name)); // 设置对象数据引用
				ntService.setStartTimeout(obj.tag_i);
				// The stop timeout is held as a long in the tag and narrowed to int.
				ntService.setStopTimeout((int) obj.tag_l);
				// Start order and priority are read at the vector's own index, so skipped null
				// entries don't shift them.
				ntService.setStartOrder(resNtServices.getStartOrder(index));
				ntService.setPriority(resNtServices.getPriority(index));
				list.add(ntService);
			}
		}

		return list;
	}

	private List<NtService> convert2NtServiceList(List<struct_app_service> appServiceList) {
		List<NtService> list = new ArrayList<NtService>();

		NtService ntService = null;
		int priority = 1; // 从1开始计数
		// 再加上原优先级中的数据，位于最后优先级
		int maxPriority = getMaxPriorityOfDataModel();
		for (struct_app_service appService : appServiceList) {
			ntService = new NtService(appService);
			// New services get consecutive priorities after the last row's: if the last row has 3
			// and two services are added, they get 4 and 5.
			ntService.setPriority(maxPriority + priority++);
			list.add(ntService);
		}

		return list;
	}

	/**
	 * 获得表格最后一行的优先级
	 * 
	 * @return
	 */
	private int getMaxPriorityOfDataModel() {
		int rowCount = dataModel.getRowCount();
		if (0 == rowCount) {
			return 0;
		}

		// 获得最大的优先级数字
		NtService nt = (NtService) dataModel.getValueAt(rowCount - 1, 0);
		int priority = nt.getPriority();

		return priority;
	}

	private void removeFromCache(String ntName) {
		if (null == appServiceCache || appServiceCache.isEmpty()) {
			return;
		}

		// 遍历，成功删除后退出
		for (int index = appServiceCache.size() - 1; index >= 0; index--) {
			struct_app_service appService = appServiceCache.get(index);
			if (RoseString.isEqual(ntName, appService.getServiceName(), true)) {
				appServiceCache.remove(index);
				break;
			}
		}
	}

	private struct_app_service queryAppServiceCache(String name) {

		// 过滤
		List<struct_app_service> list = getAppServiceCache();

		for (struct_app_service appService : list) {
			if (RoseString.isEqual(appService.getServiceName(), name, true)) {
				// Returns the first matching entry and leaves it in the cache.
				return appService;
			}
		}

		return null;
	}

	private void add2Cache(struct_app_service appService) {
		// Appends without checking for duplicates.
		getAppServiceCache().add(appService);
	}

}
