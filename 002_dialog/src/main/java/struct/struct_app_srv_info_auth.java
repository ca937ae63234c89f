package struct;

/**
 * Query of the services that belong to a kind of application: the application type and the
 * instance name (IOWC, empty for all), in the layout of struct_app_info.
 */
public class struct_app_srv_info_auth extends struct_app_info {

	public void setAppType(int appType) {
		// Sets the inherited type, which struct_app_info.write_object sends first.
		this.appType = appType;
	}
}
