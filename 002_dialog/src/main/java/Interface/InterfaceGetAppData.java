package Interface;

import struct.struct_appAuth;
import struct.struct_appDataInfo;

/**
 * The owner of the application logon dialog (DlgAppAuth): with the entered authorization it
 * reads the application's data again.
 */
public interface InterfaceGetAppData {

	/**
	 * @return the application's data, null when it could not be read
	 */
	struct_appDataInfo ExecuteRefreshAppData(struct_appAuth auth);
}
