package struct;

import java.util.Vector;

/**
 * The data (files and folders) of an application object, as the server finds them, in the layout
 * of struct_app_list: a count, 4 pad bytes, then the strings (IOWC).
 */
public class struct_appDataInfo extends struct_app_list {

	/**
	 * Returns the inherited list itself, not a copy.
	 */
	public Vector<String> getDataPaths() {
		return appNames;
	}
}
