/*
 * Pairs an optional app service with an optional dataset for one view entry, guarding both
 * references with a private lock so that any thread may set, clear or query them. When both are
 * present, the app service takes priority for the name, the name match and the connection-line
 * check. The dataset answers only when the app service is absent. Once both have been cleared,
 * needRemove reports true.
 */
package struct.param;

import struct.struct_app_service_object;
import struct.struct_client_dataset;

public class param_view_app_service {

	private Object lock = new Object();
	private struct_app_service_object appServiceData = null;
	private struct_client_dataset dsData = null;
	
	public String getName() {
		synchronized (lock) {
			if (appServiceData != null) {
				return appServiceData.getBase().getName();
			} 
			
			if (dsData != null) {
				return dsData.getDatasetName();
			}
			
			return null;
		}
	}
	
	public boolean isThis(String name) {
		synchronized (lock) {
			if (name == null) {
				return false;
			}
			
			// With neither set, no name can match; this check also keeps the else branch below
			// from dereferencing a null dataset.
			if (appServiceData == null && dsData == null) {
				return false;
			}
			
			if (appServiceData != null) {
				return appServiceData.isThis(name);
			} else {
				return dsData.isThis(name);
			}
		}
	}

	public void setAppServiceData(struct_app_service_object data) {
		synchronized (lock) {
			appServiceData = data;
		}
	}
	
	public void removeDataset() {
		synchronized (lock) {
			dsData = null;
		}
	}
	
	public void removeAppService() {
		synchronized (lock) {
			appServiceData = null;
		}
	}
	
	public boolean needRemove()	{
		synchronized (lock) {
			return appServiceData == null && dsData == null;
		}
	}
	
	public struct_app_service_object getAppServiceData() {
		synchronized (lock) {
			// Returns the held reference; the lock covers only this read, not the caller's later
			// use of the object.
			return appServiceData;
		}
	}
	
	public boolean isOnlyDataset() {
		synchronized (lock) {
			return appServiceData == null && dsData != null;
		}
	}
	
	public boolean isOnlyAppService() {
		synchronized (lock) {
			return appServiceData != null && dsData == null;
		}
	}
	
	public void setDsData(struct_client_dataset data) {
		synchronized (lock) {
			dsData = data;
		}
	}
	
	public int getDatasetID() {
		synchronized (lock) {
			if (dsData == null) {
				return -1;
			}
			return dsData.getDatasetID();
		}
	}

	public struct_client_dataset getDsData() {
		synchronized (lock) {
			return dsData;
		}
	}
	
	public boolean isCnntLineNeedDisplay() {
		synchronized (lock) {
			if (appServiceData != null) {
				return appServiceData.isUseConn();
			} else {
				// A dataset alone always shows the line; when an app service is present, its own
				// isUseConn decides instead.
				if (dsData != null) {
					return true;
				}
			}
			
			return false;
		}
	}
	
	public boolean isExistSharedDisk() {
		synchronized (lock) {
			if (appServiceData != null) {
				return appServiceData.isExistSharedDisk();
			}
			
			return false;
		}
	}

	public boolean isAppServiceBindData() {
		synchronized (lock) {
			if (appServiceData == null) {
				return false;
			}
			return appServiceData.isUseConn();
		}
	}
}
