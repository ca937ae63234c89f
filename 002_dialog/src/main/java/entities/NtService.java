package entities;

import struct.struct_app_service;

import sys.RoseConst;

/**
 * A service chosen for a job, as a row of the job's service table: the service, its start and
 * stop timeouts, its start order on the remote server and its priority.
 */
public class NtService {
	/** name of the service */
	private String name;
	/** the service as the server lists it, null when it is not there */
	private struct_app_service appService;
	/** start timeout in seconds */
	private int startTimeout;
	/** stop timeout in seconds */
	private int stopTimeout;
	/** start order on the remote server */
	private int startOrder;
	/** priority, 1 first */
	private int priority;

	/**
	 * A service known by its name only, with the default timeouts for that name.
	 */
	public NtService(String name) {
		// A null name becomes empty, so the default lookups and toString never see null.
		this.name = name == null ? "" : name;
		startTimeout = RoseConst.getNTServiceDefaultStartTimeOut(this.name);
		stopTimeout = RoseConst.getNTServiceDefaultStopTimeOut(this.name);
	}

	/**
	 * A service of the server's list, with the default timeouts for its name.
	 */
	public NtService(struct_app_service appService) {
		// appService must not be null: its name is read before the field is set.
		this(appService.getServiceName());
		this.appService = appService;
	}

	public String getName() {
		return name;
	}

	public struct_app_service getAppService() {
		return appService;
	}

	public void setAppService(struct_app_service appService) {
		this.appService = appService;
	}

	/**
	 * @return the start type of the service (3 on demand), -1 when it is not on the server
	 */
	public int getStartType() {
		// Any service without an appService reads -1, whether made by name or set to null later.
		return appService == null ? -1 : appService.getStartType();
	}

	public int getStartTimeout() {
		return startTimeout;
	}

	/**
	 * Timeouts are kept as given; no range check is made on them.
	 */
	public void setStartTimeout(int startTimeout) {
		this.startTimeout = startTimeout;
	}

	public int getStopTimeout() {
		return stopTimeout;
	}

	public void setStopTimeout(int stopTimeout) {
		this.stopTimeout = stopTimeout;
	}

	/**
	 * startOrder and priority stay 0 until set; neither constructor gives them a value.
	 */
	public int getStartOrder() {
		return startOrder;
	}

	public void setStartOrder(int startOrder) {
		this.startOrder = startOrder;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		return name;
	}
}
